/*
 * Drives a boss enemy that walks left toward the hero, then picks close or distant attacks,
 * guards, warps between three fixed x positions and dashes, all through countdown timers ticked in
 * update. attackHero stages each attack by filling the inherited damage fields and setting
 * attackAnimation. When that timer runs out, update sends the attack to the level, then repeats it
 * through multiAttack or meteorAttack, or rolls a follow-up warp in afterAttack. Hits arrive
 * through attackedBy, which may knock back, guard, warp or die, and every animation change goes
 * through chState.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Akainu extends Enemy{

	protected static final int IDE = 0;
	protected static final int WALK = 1;
	private static final int WARP = 2;
	private static final int ATTACKED = 3;
	private static final int GUARD = 4;
	private static final int DIE = 5;
	private static final int MELEE_ATTACK = 10;
	private static final int MELEE2_ATTACK = 11;
	private static final int RANGE_ATTACK = 12;
	private static final int SKILL1_ATTACK = 13;
	private static final int SKILL2_ATTACK = 14;

	protected float speed = 550;
	
	/**
	 * -1 matches no state constant, so the first chState call always starts a clip.
	 */
	protected int state = -1;
	/**
	 * Frame indices into the clip sheet; at 12 FPS a repeated index holds that frame for an extra
	 * tick, so the 8-entry melee list lasts about 0.67 s.
	 */
	protected int[] ideFrames = {0, 0, 1, 1, 2, 2, 1, 0};
	protected int[] walkFrames = {8, 8, 9, 9};
	protected int[] warpFrames = {10, 10, 11, 11};
	protected int[] attackedFrames = {4,4, 5,5};
	protected int[] dieFrames =  {4, 5, 6,6,6,6, 7};
	protected int guardFrame = 3;
	protected int[] meleeAttackFrames = {12,12, 13, 13,14,14, 15,15};
	protected int[] meleeAttack2Frames =  {16,17,18,19, 19};
	protected int[] rangeAttackFrames = {24,25,25,26,26,27,27,27,27};
	protected int[] skill1AttackFrames = {20,21,21, 22,22, 23,23,23,23,23,23,23,23};
	protected int[] skill2AttackFrames = {28, 28, 29,29, 30,30,30,30, 31, 31, 31, 31, 31, 31, 31};
	
	/**
	 * The two engagement distances; range is always one of these, picked in the constructor and in
	 * randomRange.
	 */
	private int[] randomRange = {175, 450};
	
	

	/**
	 * Countdown in seconds to the next attack roll; update holds it at 0.25 while walking and
	 * pushes it back after each roll and each chained hit.
	 */
	private float nextAttackTime = 0.25f;
	
	private float dashTime;
	private float dashDelays;
	private float warpDelays;
	private float attackAnimation;
	private float guardDelays;
	
	private float effectDelays;

	private float meteorDelays;
	private float meteorAmount;
	
	
	/**
	 * multiAmount counts the extra hits still to fire after the first, spaced by multiDelays;
	 * meteorAmount does the same for meteors.
	 */
	private float multiDelays;
	private float multiAmount;
	
	/**
	 * While waitTime is above zero, update does not start walking.
	 */
	private float waitTime;
	private float touchDelays;
	
	private float showHpTime;
	protected boolean waitingOnComplete;
	
	
	protected Clip clip;
	
	public Akainu() {
		super();
			
		fullHealth = 7500;
		health = fullHealth ;
		sp = 1;
		// floor(random * 2) gives index 0 or 1, so the starting range is 175 or 450.
		range = randomRange[(int)Math.floor((float)Math.random() * randomRange.length)];
		
		def = 6;
		exp = 500;	
		
		noGravity = false;
		
		// The sheet region is cut into 250x250 frames, while the body is sized 50x120.
		clip = new Clip(SuperPlatformer.atlas.findRegion("emAkainu"), 250,250);
		
		setSize(50,120);
		setClip(clip);
		
		clip.setFPS(12);
		
		
		clip.addListener(new Clip.ClipListener() {

			@Override
			public void onFrame(int num) {}

			@Override
			public void onComplete() {
				// Releases the lock that chState sets for one-shot animations.
				waitingOnComplete = false;
			}
		});
	}
	
	
	public void attackHero() {
		// Within 200 px: 50% heavy punch, 40% lighter punch, 10% a three-hit lava strike (the
		// first hit plus multiAmount 2).
		if(checkRangeAttack(200)){			
			float randomSkill = (float)Math.random() * 100;
			if(randomSkill >= 50){
				damage = (int)((float)Math.random() * 15) + 30;	
				damageSpeed = 500;
				damageTime = 0.25f;				
				damageRadius = 25;
				damageNoGravity = true;
								
				damageX = getX();
				damageY = getY();
						
				attackImage = "";
				attackSound = "eatk_atk";
				attackExpImage = 2;
				
				chState(MELEE_ATTACK, true);
				
				attackAnimation =  0.25f; // delay before deploy attack				
				
				setEffect(getX() - 75, getY(), "eatk_akainu_punch", 0, 0.5f);
				effectDelays = 0.2f;
				
			}else if(randomSkill > 10){
				damage = (int)((float)Math.random() * 15) + 25;	
				damageSpeed = 500;
				damageTime = 0.25f;				
				damageRadius = 25;
				damageNoGravity = true;
								
				damageX = getX();
				damageY = getY();
						
				attackImage = "";
				attackSound = "eatk_atk";
				attackExpImage = 2;
				
				chState(MELEE2_ATTACK, true);
				
				attackAnimation =  0.15f; // delay before deploy attack				
				
				
				
			}else{
				damage = (int)((float)Math.random() * 15) + 20;	
				damageSpeed = 0;
				damageTime = 0.25f;				
				damageRadius = 40;
				damageNoGravity = true;
								
				damageX = getX()  - 75;
				damageY = getY();
						
				attackImage = "";
				attackSound = "eatk_atk";
				attackExpImage = 2;
				
				multiDelays = 0.15f;
				multiAmount = 2;
				
				
				chState(SKILL1_ATTACK, true);
				
				attackAnimation =  0.6f; // delay before deploy attack				
				
				setEffect(getX() - 100, 20 + getY(), "eatk_akainu_lava", 0, 0.75f);
				effectDelays = 0.4f;
				
				// Adds a second before the next attack roll, on top of the delay update adds after
				// attackHero returns.
				nextAttackTime += 1; 
				
			}
		}else{
			// Farther out: 70% a travelling wave, 20% a meteor shower of 7 to 11 drops, 10% a
			// five-hit eruption after moving to x 1750.
			float randomSkill = (float)Math.random() * 100;
			if(randomSkill >= 30){
				damage = (int)((float)Math.random() * 40) + 40;	
				damageSpeed = 400;
				damageTime = 5f;					
				damageRadius = 100;
				damageNoGravity = true;
								
				damageX = getX()  - 150;
				damageY = getY();
				
				attackImage = "";
				attackSound = "eatk_wave";
				attackExpImage = 2;
				
				chState(RANGE_ATTACK, true);
				
				attackAnimation =  0.3f; // delay before deploy attack
				
				setEffect(getX() - 150, 40 + getY(), "eatk_akainu_punch2", -400, 2f);
				effectDelays = 0.3f;
				
				nextAttackTime += 0.5f;	
				
			}else if(randomSkill >= 10){
				chState(SKILL1_ATTACK, true);	
				
				damage = (int)((float)Math.random() * 20) + 20;	
				damageSpeed = 250;
				damageTime = 5f;					
				damageRadius = 25;
				damageNoGravity = false;
								
				// The first meteor starts 100 px right of the hero and 600 high with gravity on;
				// meteorAttack places the later ones.
				damageX = hero.getX()  + 100;
				damageY =  600;
				
				attackImage = "eatk_akainu_meteor";
				attackSound = "eatk_wave";
				attackExpImage = 2;
				
				meteorDelays = 0.125f;
				meteorAmount = (int)((float)Math.random() * 5) + 6;
				
				attackAnimation =  0.4f; // delay before deploy attack
				nextAttackTime += 1;		
				
				
			}else{
				chState(SKILL2_ATTACK, true);	
				
				// The move comes before damageX is read, so the hits start 150 px left of x 1750.
				setX(1750);
				
				damage = (int)((float)Math.random() * 20) + 30;	
				damageSpeed = 0;
				damageTime = 5f;					
				damageRadius = 100;
				damageNoGravity = true;
								
				damageX = getX()  - 150;
				damageY = getY();
				
				attackImage = "";
				attackSound = "eatk_wave";
				attackExpImage = 2;
				
				multiDelays = 0.1f;
				multiAmount = 4;				
					
				attackAnimation =  0.4f; // delay before deploy attack
				
				setEffect(getX() - 160, 50 + getY(), "eatk_akainu_unti", 0, 1f);
				effectDelays = 0.4f;
				
				nextAttackTime += 1;
			}
		}
	}
	
	public void afterAttack(){
		// A dash, warp or attack still pending ends the call, so no second warp is scheduled over
		// them.
		if(dashDelays > 0 || warpDelays > 0 || attackAnimation > 0){
			return;
		}
		// Warp chance after a finished attack: 25% when the hero is within 200 px, 50% otherwise.
		if(checkRangeAttack(200)){			
			if((float)Math.random() * 100 <= 25){
				warpDelays = 0.5f;
			}
		}else{
			if((float)Math.random() * 100 <= 50){
				warpDelays = 0.5f;
			}
		}
		
	}
	
	public void afterDamage(){
		if(guardDelays > 0 || warpDelays > 0){
			return;
		}
	
		// About a quarter of hits get a reaction; of those, a quarter schedule a guard in 1.25 s
		// and the rest a warp in 1 s, about 6% and 19% of hits overall.
		if((float)Math.random() * 100 >= 25){
			return;
		}
		if((float)Math.random() * 100 >= 75){
			guardDelays = 1.25f;
		}else{
			warpDelays = 1.0f;
		}
	}
	
		
	private void multiAttack(){
		// Re-arms the deploy timer for the next hit with the same damage fields and delays the
		// next attack roll past it; multiDelays 0.15 adds 0.25 to nextAttackTime.
		attackAnimation = multiDelays; // delay before deploy attack
		nextAttackTime = nextAttackTime + multiDelays + 0.1f;		
		multiAmount -- ;
	}

	private void meteorAttack(){
		int[] xx = {-50,50,0,25,-25,80,-80};
		damage = (int)((float)Math.random() * 20) + 20;
		
		// With the hero at 1000 and offset 25, damageX is 1125; damageY stays 600 from attackHero.
		damageX = hero.getX() + 150 - xx[(int)((float)Math.random() * xx.length)];
		
		attackAnimation = meteorDelays; // delay before deploy attack
		nextAttackTime = nextAttackTime + meteorDelays + 0.1f;		
		meteorAmount -- ;	
	}
	
	public void setHero(Hero hero){
		this.hero = hero;
	}
	
	public void setLevel(Level level){
		this.level = level;
	}
	
	public void setEffect(float x, float y, String image, float speed, float time){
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
				// With the hero out of range, the boss walks left at speed unless waitTime, a dash
				// or a pending warp holds it.
				if(waitTime <= 0 && dashTime <= 0 && warpDelays <= 0){
					chState(WALK);		
					setVX(-speed);
					
					nextAttackTime = 0.25f;
				}
				
			}else{
				if(dashTime <= 0){
					// An unforced call does not cut off a one-shot attack or hit animation that is
					// still playing.
					if(isGuard()){
						chState(GUARD);
					}else{
						chState(IDE);	
					}
					

				}
			}
			
			if(nextAttackTime > 0) {
				nextAttackTime -= delta;			
				if(nextAttackTime <= 0) {
					// The roll reschedules even when the attack is blocked; a random part of 0.4
					// with a fresh 0.25 s melee adds 0.25 + 0.4 + 0.25 = 0.9 s to the slightly
					// negative remainder.
					if(checkRangeAttack() && !isGuard() && attackAnimation <= 0 && warpDelays <= 0) {						
						attackHero();					
					}
					
					nextAttackTime += (float)((0.25 + Math.random() * 1) + attackAnimation);
				}
			}			
			
			if(attackAnimation > 0) {
				attackAnimation -= delta;			
				if(attackAnimation <= 0) {
					
					SuperPlatformer.media.playSound(attackSound);
					
					// Deploys whatever attackHero, multiAttack or meteorAttack last staged, facing
					// by isMoveRight.
					level.enemysAttack(isMoveRight, 
							damageX,damageY, attackImage, 
							damage, damageHealth, damageSpeed, 
							damageRadius, damageTime, damageNoGravity, attackExpImage, damageSpin);
					
					// Chained hits come first; afterAttack runs only once both counters are spent.
					if(multiAmount > 0){
						multiAttack();						
					}else if(meteorAmount > 0){
						meteorAttack();
					}else{
						afterAttack();	
					}
					
				}
			}
			
			// Spawns the visual staged by setEffect on its own delay, apart from the damage timer.
			if(effectDelays > 0) {
				effectDelays -= delta;			
				if(effectDelays <= 0) {
					level.enemysEffect(effectX, effectY, effectImage, effectSpeed, effectTime);			
				}
			}
			
			if(guardDelays > 0) {
				guardDelays -= delta;			
				if(guardDelays <= 0) {
					chState(GUARD);	
					// Sets the inherited guardTime to 1.25 s once the delayed guard starts.
					guardTime = 1.25f;				
				}
			}
			
			if(warpDelays > 0) {
				warpDelays -= delta;			
				if(warpDelays <= 0) {
					// After the warp, a new range is picked, and the boss faces or warps away from
					// the hero from its new spot.
					warp();
					
					randomRange();
					checkIfSeeHero();
				}
			}
			
			if(dashDelays > 0) {
				dashDelays -= delta;			
				if(dashDelays <= 0) {
					// A dash lasts 0.7 s and starts with an upward push of 450.
					dashTime = 0.7f;
					setVY(450);
				}
			}
			
			if(dashTime > 0) {
				dashTime -= delta;	
				
				chState(WALK, true);
				// During a dash the boss backs off right at 1.5 × speed (825) while the hero is
				// within 400 px, and hops again whenever it lands.
				if(checkRangeAttack(400)){
					moveBack(1.5f);
				}
				if(!isInAir()){
					setVY(300);	
				}
				
				
				// At the end of a dash, a new range is picked, with a 50% chance of a warp 0.25 s
				// later.
				if(dashTime <= 0){
					randomRange();
					if((float)Math.random() * 100 <= 50){
						warpDelays = 0.25f;
					}
				}
			}
			
			if(showHpTime > 0) {
				showHpTime -= delta;				
				// The HP bar is redrawn each frame above the sprite while the timer runs, then
				// hidden once it expires.
				level.enemysShowHp(this.getHealthRate() , getX(), getTop() + 60);			
				if(showHpTime <= 0)	level.enemysHideHp();
				
			}
			
			if(touchDelays > 0){
				touchDelays -= delta;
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

	@Override
	public void onSkipUpdate() {
		// Unless dieRemove() returns true, clears any staged attack and its chains, then warps;
		// attackAnimation is zeroed first because warp refuses while it is above zero.
		if( dieRemove()) return;
		attackAnimation = 0;
		multiAmount = 0;
		meteorAmount = 0;
		warp();
	}
	
	@Override
	public void attackedBy(Attack attack){
		super.attackedBy(attack);
		
		if(health > 0){	
			
			
			// A hit the boss survives shows the HP bar for 5 s and pauses walking for 0.75 s.
			showHpTime = 5f;
			
			waitTime = 0.75f;
			justAttackedTime = 0.1f;
			
			afterDamage();
			
			// Knockback strength comes from the attack; ATTACKED is not forced, so it does not cut
			// off a one-shot animation.
			knockback(attack.getCashRange());
			
			if(!isGuard()){
				chState(ATTACKED);
			}			 
		}else{
			die();
		}
	}
	
	public void knockback(int range){
		// range is used directly as horizontal velocity; at 1000 or more the boss is stunned for
		// 1.5 s and then guards for 1 s (30%) or warps after 0.5 s.
		setVX(range);
		
		if(range >= 1000){
			waitTime = 1.5f;
			if((float)Math.random() * 100 <= 30){
				chState(GUARD);	
				guardTime = 1;	
			}else{
				warpDelays = 0.5f;
			}
		}
	}
	
	@Override
	public void touchHero(Hero hero){
		// Contact has a 2 s cooldown; outside it, any staged attack and its chained hits are
		// cancelled, and in 25% of touches a dash starts 0.1 s later.
		if(touchDelays > 0){
			
		}else{
			attackAnimation = 0;
			multiAmount = 0;
			meteorAmount = 0;
		
			
			touchDelays = 2;
			
			if((float)Math.random() * 100 <= 25){
				dashDelays = 0.1f;
				
			}
			
		}
		
	}
	
	
	public void checkIfSeeHero(){
		// distX is positive when the hero is to the right; a hero behind within rangeX makes the
		// boss cancel everything and warp, and a hero ahead within rangeX makes it face left.
		float distX = hero.getX() - getX();
		if(hero.getX() > getX() && distX < rangeX && distX > 0){
			attackAnimation = 0;
			multiAmount = 0;
			meteorAmount = 0;
			warp();

		}else if(hero.getX() < getX() && distX > -rangeX && distX < 0){
			isMoveRight = false;
			this.setScaleX(1);

		}
	}
	
	private void moveBack(float xSpeed){
		this.setScaleX(1);
		// speed is positive here, so the boss moves right, away from a hero on its left.
		setVX(speed * xSpeed);
	}
	
	private void warp(){
		// A staged attack blocks warping, so callers that must warp zero attackAnimation first.
		if(attackAnimation > 0){
			return;
		}
		
		chState(WARP, true);
		SuperPlatformer.media.playSound("eatk_warp");
		waitTime = 0.5f;
		// 30% x 1600, 40% x 1750, 30% x 1900.
		float random = (float)Math.random() * 100;
		if(random > 70){
			setX(1600);
		}else if(random > 30){
			setX(1750);
		}else{
			setX(1900);
			waitTime = 0.5f;
		}
	}
	
	/**
	 * True when the hero is within range px on either side; a boss at 1650 and a hero at 1500 give
	 * -150, inside both 175 and 450.
	 */
	private boolean checkRangeAttack(){
		float space = hero.getX() - getX();
		if( space <= range && space >= -range) return true;
		return false;
	}
	
	/**
	 * The parameter shadows the range field, so this tests a fixed distance such as 200 or 400.
	 */
	private boolean checkRangeAttack(int range){
		
		if( getRangeAttack() <= range && getRangeAttack() >= -range) return true;
		return false;
	}
	
	private float getRangeAttack(){
		return hero.getX() - getX();
	}
	
	private void randomRange(){
		// A coin flip between 175 and 450, overridden to 175 when the hero is already within 200
		// px.
		if((float)Math.random() * 100 >= 50){
			range = 175;
		}else{
			range = 450;
		}
		
		if(checkRangeAttack(200)){
			range = 175;
		}
	}

	@Override
	protected void die(){
		super.die();
		// DIE is forced so it cuts off any one-shot animation; the fling 3000 right and 750 up
		// then plays over the die frames.
		chState(DIE, true);	
		level.enemysHideHp();
		level.enemysExplosion(this);
		
		setVX(3000);
		setVY(750);		
		
		SuperPlatformer.media.playSound("enemy_die");
	}
	
	private float getHealthRate(){
		return health / fullHealth;
	}

	protected void chState(int newstate){
		chState(newstate, false);
	}
	
	protected void chState(int newstate, boolean forced){
		// Asking for the current state does nothing, so looping clips are not restarted every
		// frame.
		if(state != newstate){


			// While a one-shot clip plays, unforced changes are dropped; a forced change ends the
			// wait and takes over.
			if(waitingOnComplete){
				if(forced){
					waitingOnComplete = false;
				}else{
					return;
				}
			}

			int oldState = state;
			state = newstate; 
			
			switch (state){
				case IDE: 
					clip.playFrames(ideFrames, true);
					break;
				case WALK: 
					clip.playFrames(walkFrames, true);
					break;					
				case WARP: 
					// One-shot clips lock the state until the listener's onComplete; IDE and WALK
					// loop, and GUARD shows one frame without locking.
					clip.playFrames(warpFrames, false);
					waitingOnComplete = true;
					break;				
				case MELEE_ATTACK:
					clip.playFrames(meleeAttackFrames, false);
					waitingOnComplete = true;
					break;
				case MELEE2_ATTACK:
					clip.playFrames(meleeAttack2Frames, false);
					waitingOnComplete = true;
					break;					
				case RANGE_ATTACK: 
					clip.playFrames(rangeAttackFrames, false);
					waitingOnComplete = true;
					break;	
				case SKILL1_ATTACK: 
					clip.playFrames(skill1AttackFrames, false);
					waitingOnComplete = true;
					break;		
				case SKILL2_ATTACK: 
					clip.playFrames(skill2AttackFrames, false);
					waitingOnComplete = true;
					break;						
				case ATTACKED:
					clip.playFrames(attackedFrames, false);	
					waitingOnComplete = true;
					break;
				case GUARD:
					clip.singleFrame(guardFrame);
					break;
				case DIE: 
					// DIE plays once but sets no lock.
					clip.playFrames(dieFrames, false);					
					break;					
				default:
					// An unknown state keeps the previous state and clip.
					state = oldState;
					break;	
			}
		}		
	}	
	
}
