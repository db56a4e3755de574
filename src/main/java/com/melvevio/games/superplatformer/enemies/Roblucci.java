/*
 * Drives a boss enemy that walks left toward the hero until the hero is within its attack range,
 * then picks melee, chained, area or projectile attacks on a randomized timer. attackHero only
 * stores the damage parameters, starts an animation and arms a wind-up in attackAnimation. update
 * releases the hit through Level.enemysAttack when that wind-up ends, then may chain extra hits or
 * schedule a dash or warp. Guards, dashes, warps and delayed effects are delay fields that update
 * counts down each frame, so they fire on later frames. chState switches animations and lets
 * one-shot animations block unforced changes until the clip's completion callback clears
 * waitingOnComplete.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Roblucci extends Enemy{
	/**
	 * State codes passed to chState; a code without a case in its switch is reverted there.
	 */
	private static final int MELEE2_ATTACK = 11;


	private static final int MELEE_ATTACK = 10;
	private static final int RANGE_ATTACK = 12;

	private static final int SKILL1_ATTACK = 13;
	private static final int SKILL2_ATTACK = 14;
	private static final int SKILL3_ATTACK = 15;
	


	private static final int GUARD = 4;

	private static final int WARP = 2;
	private static final int ATTACKED = 3;
	private static final int DIE = 5;
	
	protected float speed = 600;

	protected static final int IDE = 0;
	protected static final int WALK = 1;
	
	/**
	 * -1 matches no state code, so the first chState call always starts an animation.
	 */
	protected int state = -1;
	/**
	 * Cell indices into the 250x250 clip. At 12 FPS these eight idle entries loop every two thirds
	 * of a second, and a repeated index holds a cell for two ticks.
	 */
	protected int[] ideFrames = new int[]{0,0,1,1,2,2,1,0};
	protected int[] walkFrames = new int[]{8,8,9,9};
	protected int[] warpFrames = new int[]{10,10,11,11};
	protected int[] attackedFrames = new int[]{4,4,5,5};
	protected int[] dieFrames = new int[]{4,5,6,6,6,6,7};
	protected int guardFrame = 3;
	
	protected int[] meleeAttackFrames = new int[]{12,13,14,15};
	protected int[] meleeAttack2Frames = new int[]{16,17,18,19};
	protected int[] rangeAttackFrames = new int[]{28,28,29,29,30,30,31,31};

	protected int[] skill1AttackFrames = new int[]{16,20,21,22,23,24,25}; //13
	protected int[] skill2AttackFrames = new int[]{26,26,27,27,32,32,32,33,33,33,33,34,34,35,35,33,33,32,27,26}; //14
	protected int[] skill3AttackFrames = new int[]{26,26,27,27,32,32,36,37,37,38,38,39,39,32,27,26}; //15
	
	/**
	 * The constructor picks one of these with equal chance; later values come from randomRange,
	 * which uses a 70/30 split.
	 */
	private int[] randomRange = new int[]{175,450};
	
	/**
	 * Seconds until the next attack decision; reset to 0.25 each frame the enemy walks because the
	 * hero is out of range.
	 */
	private float nextAttackTime = 0.25f;
	protected boolean waitingOnComplete;
	
	/**
	 * While positive, the enemy doesn't walk; set by warps, surviving hits and strong knockback.
	 */
	private float waitTime;

	protected Clip clip;

	
	private float showHpTime;

	/**
	 * multiAmount counts hits left after the first in a chain and multiDelays is the gap between
	 * them. The other delays count down to a scheduled effect, warp, guard or dash, and dashTime
	 * counts down to the dash's end.
	 */
	private float multiDelays,multiAmount;
	private float effectDelays,warpDelays,guardDelays,dashDelays,dashTime;

	
	/**
	 * Wind-up before the stored attack lands; while positive, no new attack is chosen and warp
	 * does nothing.
	 */
	private float attackAnimation;
	public Roblucci(){
		fullHealth = 2500;
		health = 2500;
		sp = 1;
		// Flooring random times 2 gives index 0 or 1.
		range = randomRange[(int)Math.floor((float)Math.random() * randomRange.length)];
		def = 4;
		exp = 150;
		noGravity = false;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("emRoblucci"),250,250);
		
		
		setSize(50, 110);
		setClip(clip);
		
		clip.setFPS(12);
		clip.addListener(new Clip.ClipListener() {
			
			@Override
			public void onFrame(int num) {}
			
			@Override
			public void onComplete() {
				// Lets the next unforced state change through once a one-shot animation ends.
				waitingOnComplete = false;
			}
		});
	}

	
	public void attackHero(){

		if(checkRangeAttack(200)){
			
			// Close-range roll over 0..100: 65% melee, 15% four-hit skill 1, 5% skill 2, 15%
			// guard.
			float RandomSkill = (float)Math.random() * 100;
			if(RandomSkill >= 35){
				damage = (int)((float)Math.random() * 15) + 15;
				damageSpeed = 500;
				damageTime = 0.25f;
				damageRadius = 25;
				damageNoGravity = true;
				damageX = getX();
				damageY =  getY();
				attackImage = "";
				attackSound = "eatk_atk";
				attackExpImage = 1;
				// Picks state 10, 11 or 12 with equal chance, so a close attack can also play the
				// range-attack animation.
				chState((int)((float)Math.random() * 3 + MELEE_ATTACK), true);
				attackAnimation = 0.15f;
			}else if(RandomSkill >= 20){
				damage = (int)((float)Math.random() * 15) + 10;
				damageSpeed = 500;
				damageTime = 0.25f;
				damageRadius = 25;
				damageNoGravity = true;
				damageX = getX();
				damageY =  getY();
				attackImage = "";
				attackSound = "eatk_atk";
				attackExpImage = 1;
				// Three hits follow the first. With a 0.35 s wind-up and 0.1 s gaps, they land at
				// about 0.35, 0.45, 0.55 and 0.65 s, all with the damage rolled here.
				multiAmount = 3;
				multiDelays = 0.1f;
				chState(SKILL1_ATTACK, true);
				attackAnimation = 0.35f;
			}else if(RandomSkill >= 15){
				damage = (int)((float)Math.random() * 30) + 30;
				damageSpeed = 0;
				damageTime = 0.25f;
				damageRadius = 50;
				damageNoGravity = true;
				// Strikes at the hero's x rather than the enemy's, with zero speed so it stays
				// where placed.
				damageX = hero.getX();
				damageY =  350;
				attackImage = "";
				attackSound = "hero_elephant";
				attackExpImage = 5;
				chState(SKILL2_ATTACK, true);
				attackAnimation = 1f;
				
				setEffect(30 + hero.getX(), 360, "eatk_roblucci_unti", 0, 0.55f);
				effectDelays = 0.8f;
				// Adds two seconds on top of the delay update adds after this call.
				nextAttackTime += 2;
			}else{
				
				chState(GUARD);
				guardTime = 1.25f;
				
			}
			
		}else{	
			float RandomSkill = (float)Math.random() * 100;
			// Beyond 200 units: 90% a wave projectile, 10% a faster, harder skill 3 wave.
			if(RandomSkill >= 10){
				damage = (int)((float)Math.random() * 10) + 20;
				damageSpeed = 500;
				damageTime = 5f;
				damageRadius = 70;
				damageNoGravity = true;
				damageX = getX() - 50;
				damageY =  getY() - 25;
				attackImage = "eatk_roblucci_wave";
				attackSound = "eatk_wave";
				attackExpImage = 1;

				chState(RANGE_ATTACK, true);
				attackAnimation = 0.25f;	
			}else{
				damage = (int)((float)Math.random() * 10) + 30;
				damageSpeed = 700;
				damageTime = 5f;
				damageRadius = 30;
				damageNoGravity = true;
				damageX = getX() - 50;
				damageY =  getY() - 25;
				attackImage = "eatk_roblucci_wave2";
				attackSound = "hero_elephant";
				attackExpImage = 1;
				chState(SKILL3_ATTACK, true);
				attackAnimation = 0.9f;
				nextAttackTime += 1.25f;
				
			}
			
		}
	}
	
	/**
	 * Runs after the last hit of an attack and does nothing 80% of the time. Within 200 units the
	 * rest splits 30/70 between dash and warp, so 6% dash and 14% warp overall; farther away it
	 * schedules a warp.
	 */
	public void afterAttack(){
		if(dashDelays > 0)return;
		if(warpDelays > 0)return;
		float RandomSkill = (float)Math.random() * 100;
		if(RandomSkill >= 20)return;
		if(checkRangeAttack(200)){
			
			RandomSkill = (float)Math.random() * 100;
			if(RandomSkill >= 70){

				dashDelays = 0.5f;
			}else{
			
				warpDelays = 0.5f;
			}
			
		}else{
			
			warpDelays = 0.75f;
		}
	}
	
	public void afterDamage(){
		if(guardDelays > 0)return;
		if(warpDelays > 0)return;
		float RandomSkill = (float)Math.random() * 100;
		// Half of the hits taken with no guard or warp pending lead to a reaction: 70% a guard
		// after 2 s, 30% a warp after 1 s.
		if(RandomSkill >= 50)return;
		
			RandomSkill = (float)Math.random() * 100;
			if(RandomSkill >= 30){

				guardDelays = 2f;
			}else{
				warpDelays = 1f;
			}
	}
	
	/**
	 * Re-arms the wind-up with the chain gap and pushes the next attack decision back by the gap
	 * plus 0.1 s.
	 */
	private void multiAttack(){
		attackAnimation = multiDelays;
		nextAttackTime = nextAttackTime + multiDelays + 0.1f;
		multiAmount--;
	}


	public void setHero(Hero hero){
		this.hero = hero;
	}
	
	public void setLevel(Level level){
		this.level = level;
	}
	
	/**
	 * Only stores the effect; update sends it to Level once effectDelays runs out.
	 */
	public void setEffect(float x,float y, String image, float speed,float time){
		effectX = x;
		effectY = y;
		effectImage = image;
		effectSpeed = speed;
		effectTime = time;
	}
	
	@Override
	public void update(float delta){
		
		if(!hasDied){
			
			if(!checkRangeAttack()){
				// Walking waits until recovery, any dash and any pending warp are over.
				if(waitTime <= 0 && dashTime <= 0 && warpDelays <= 0){
					chState(WALK);
					setVX(-speed);
					nextAttackTime = 0.25f;
				}
				
			}else{
				// A dash plays its own WALK animation, so the idle or guard choice is skipped.
				if(dashTime <= 0){
					if(isGuard()){
						chState(GUARD);
					}else{
						chState(IDE);
					}
				}
			}
			
			if(nextAttackTime > 0){
				nextAttackTime -= delta;
				if(nextAttackTime <= 0){
					
					if(checkRangeAttack()){
						if(!isGuard() && attackAnimation <= 0 && warpDelays <= 0){
							attackHero();
						}
					}
					
					// Added whether or not an attack was chosen. Example: a melee with a 0.15 s
					// wind-up sets the next decision 0.4 to 1.4 s later.
					nextAttackTime += (float)(Math.random() * 1.0 + 0.25 + attackAnimation);
					
				}
			}
			
			if(attackAnimation > 0){
				attackAnimation -= delta;
				if(attackAnimation <= 0){
					
					
					SuperPlatformer.media.playSound(attackSound);
					
					// The hit uses damageX and damageY captured in attackHero, not the current
					// position.
					level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHealth, damageSpeed, damageRadius, damageTime, damageNoGravity,attackExpImage, damageSpin);

					if(multiAmount > 0){
						multiAttack();
					}else{
						afterAttack();
					}
				}
			}
			
			if(effectDelays > 0){
				effectDelays -= delta;
				if(effectDelays <= 0){
					level.enemysEffect(effectX, effectY, effectImage, effectSpeed, effectTime);
				}
				
			}
			
			
			if(guardDelays > 0){
				guardDelays -= delta;
				if(guardDelays <= 0){
					chState(GUARD);
					guardTime = 1.25f;	
				}
			}
			
			if(warpDelays > 0){
				warpDelays -= delta;
				if(warpDelays <= 0){
					// warp does nothing while an attack winds up; the new range and the facing
					// check still run.
					warp();	
					randomRange();
					checkIfSeeHero();
				}
			}
			
			if(dashDelays > 0){
				dashDelays -= delta;
				if(dashDelays <= 0){
					dashTime = 0.7f;
					// The upward push starts the dash. While grounded, the dash below keeps it hopping.
					setVY(450);
				}
			}
			
			// For 0.7 s the enemy hops. Within 450 units of the hero it moves in +x at 1.5 times
			// speed (900), against its walking direction.
			if(dashTime > 0){
				dashTime -= delta;
				
				
				chState(WALK,true);
				if(checkRangeAttack(450)){
					moveBack(1.5f);
				}				
				
				if(!isInAir()){
					setVY(300);
				}
				// Dash end: pick a new range and, half the time, warp a quarter second later.
				if(dashTime <= 0){
					randomRange();
					if((float)Math.random()*100 <= 50){
						warpDelays = 0.25f;
					}	
				}
			}
			
			
			if(showHpTime > 0){
				showHpTime -= delta;
				
				// Redrawn every frame at the enemy's position until the 5 s set by a hit runs out.
				level.enemysShowHp(getHealthRate(),getX(),getTop() + 60);
				if(showHpTime <= 0){
					level.enemysHideHp();
				}
			}
			
			if(guardTime > 0){
				guardTime -= delta;
			}
			
			if(justAttackedTime > 0){
				justAttackedTime -= delta;
				
			}
			
			if(waitTime > 0){
				waitTime -= delta;
			}
		}
		
		super.update(delta);
	}
	
	/**
	 * Unless dieRemove returns true, cancels any pending attack and chain and warps.
	 * attackAnimation is cleared first because warp does nothing while it is positive.
	 */
	@Override
	public void onSkipUpdate(){
		if(!dieRemove()){
			attackAnimation = 0;
			multiAmount = 0;
			warp();
		}
	}
	
	/**
	 * Health is checked after the base handling of this hit. A surviving enemy shows its HP bar,
	 * stops walking for 0.75 s, may schedule a guard or warp, and is pushed by the attack's range.
	 */
	@Override
	public void attackedBy(Attack attack){
		super.attackedBy(attack);
		

		if(health > 0){
			showHpTime = 5f;
			waitTime = 0.75f;
			justAttackedTime = 0.1f;
			afterDamage();
			knockback(attack.getCashRange());
			if(!isGuard()){
				chState(ATTACKED);
			}
		}else{
			die();
		}
		
	}
	
	/**
	 * Uses the range directly as x velocity. At 1000 or more the enemy also stops walking for 1.5
	 * s and, with 30% chance, guards for 1 s.
	 */
	public void knockback(int range){
		
		setVX(range);
		
		if(range >= 1000){
			waitTime = 1.5f;
			if((float)Math.random() * 100 <= 30){
				chState(GUARD);
				guardTime = 1f;
			}
		}
		
	}
	
	@Override
	public void touchHero(Hero hero){
		 attackAnimation = 0;
		 multiAmount = 0;
		 warp();
	}
	
	/**
	 * Runs after a warp. A hero within rangeX on the +x side triggers another warp; one within
	 * rangeX on the -x side makes the enemy face that way.
	 */
	public void checkIfSeeHero(){
		float distX = hero.getX() - getX();
		if(hero.getX() > getX() && distX < rangeX && distX > 0){
			attackAnimation = 0;
			multiAmount = 0;
			warp();
			
		}else if(hero.getX() < getX() && distX > -rangeX && distX < 0){
			isMoveRight = false;
			setScaleX(1);
			
		}
	}
	
	private void moveBack(float Xspeed){
		setScaleX(1);
		setVX(speed * Xspeed);
	}
	
	/**
	 * Forces the warp animation, stops walking for 0.5 s and jumps to a fixed x: 1800 for rolls
	 * above 60 (40%), 1950 above 30 (30%), else 1600 (about 30%).
	 */
	private void warp(){
		
		if(attackAnimation > 0)return;
		
		chState(WARP, true);
		
		SuperPlatformer.media.playSound("eatk_warp");
		
		waitTime = 0.5f;
		
		float random = (float)Math.random() * 100;
		if(random > 60){
			setX(1800);
		}else if(random > 30){
			setX(1950);
		}else{
			setX(1600);
		}
		
	}
	
	/**
	 * Inclusive test of |hero.x - x| <= range using the range field; the int overload tests its
	 * own parameter instead.
	 */
	private boolean checkRangeAttack(){
		float space = hero.getX() - getX();
		
		if(space<= range && space >= -range){
			return true;
		}else{
			return false;
		}
			
		
	}
	private boolean checkRangeAttack(int range){
		if(getRangeAttack() <= range && getRangeAttack() >= -range){
			return true;
		}else{
			return false;
		}
			
		
	}
	private float getRangeAttack(){
		
		return hero.getX() - getX();
			
		
	}
	
	/**
	 * 70% 175 and 30% 450, but always 175 when the hero is within 200.
	 */
	private void randomRange(){
		
		if((float)Math.random() * 100 >= 30){
			range = 175;
		}else{
			range = 450;
		}
		
		if(checkRangeAttack(200)){
			range = 175;
		}
		
	}
	

	/**
	 * Forces the death animation past any blocking one, hides the HP bar and flings the body with
	 * fixed velocities.
	 */
	@Override
	protected void die(){
		super.die();
		chState(DIE,true);
		level.enemysHideHp();
		level.enemysExplosion(this);
		
		setVX(3000);
		setVY(750);
		
		SuperPlatformer.media.playSound("enemy_die");
	}
	private float getHealthRate(){
		return health/fullHealth;
	}
	
	protected void chState(int newstate){
		chState(newstate,false);
	}
	
	/**
	 * A change to the current state is ignored. While a one-shot animation blocks, only a forced
	 * change gets through, and it clears the block. IDE and WALK loop, GUARD shows one cell, DIE
	 * plays once without blocking, and the attack, warp and hit animations play once and block.
	 */
	protected void chState(int newstate,boolean forced){
		if(state == newstate)return;
		if(waitingOnComplete){
			if(forced){
				waitingOnComplete = false;
			}else{
				return;
			}
		}
		
		int oldState = state;
		state = newstate;
		
		switch(state){
			case IDE: clip.playFrames(ideFrames,true); break;
			case WALK: clip.playFrames(walkFrames,true); break;
			case WARP: clip.playFrames(warpFrames,false); waitingOnComplete = true; break;
			case ATTACKED: clip.playFrames(attackedFrames,false); waitingOnComplete = true; break;
			case GUARD: clip.singleFrame(guardFrame); break;
			case DIE: clip.playFrames(dieFrames,false); break;
			
			case MELEE_ATTACK: clip.playFrames(meleeAttackFrames,false); waitingOnComplete = true; break;
			case MELEE2_ATTACK: clip.playFrames(meleeAttack2Frames,false); waitingOnComplete = true; break;
			case RANGE_ATTACK: clip.playFrames(rangeAttackFrames,false); waitingOnComplete = true; break;
			case SKILL1_ATTACK: clip.playFrames(skill1AttackFrames,false); waitingOnComplete = true; break;
			case SKILL2_ATTACK: clip.playFrames(skill2AttackFrames,false); waitingOnComplete = true; break;
			case SKILL3_ATTACK: clip.playFrames(skill3AttackFrames,false); waitingOnComplete = true; break;
			default: state = oldState; break;
		}
	}

}
