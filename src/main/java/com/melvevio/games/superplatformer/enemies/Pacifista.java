/*
 * Runs one melee-and-laser enemy frame by frame through a set of countdown timers that update
 * decrements and acts on as each reaches zero. attackHero picks an attack and stores its damage
 * settings, and the attackAnimation countdown later hands them to the level, after which
 * afterAttack may schedule a guard, a warp or a new engagement range. attackedBy, knockback and
 * touchHero react to contact by setting the same timers. chState maps each state code to clip
 * frames, and one-shot sequences lock the state until the clip listener clears the lock. setHero
 * and setLevel must be called before update, which reads both.
 */
package com.melvevio.games.superplatformer.enemies;

import com.badlogic.gdx.utils.Align;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Coin;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.Logpose;
import com.melvevio.games.superplatformer.PotionStock;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Pacifista extends Enemy{
	
	protected static final int IDE=0,WALK=1,WARP=2,ATTACKED=3,GUARD=4,DIE=5;
	/**
	 * Attack codes start at 10 so the chState switch never confuses them with the movement codes 0
	 * to 5.
	 */
	private static final int MELEE_ATTACK=10,MELEE2_ATTACK=11,RANGE_ATTACK=12,SKILL1_ATTACK=13,SKILL2_ATTACK=14,SKILL3_ATTACK=15;
	protected float speed=500;
	/**
	 * -1 matches no case, so the first chState call always takes effect.
	 */
	protected int state=-1;
	/**
	 * Frame indices into the 250x250 cells of the atlas region; a repeated index holds that cell
	 * one more tick, so at 12 FPS the two 0s show for about 0.17 s.
	 */
	protected int[] ideFrames = new int[] {0,0,1,1,2,2,1,0};
	protected int[] walkFrames = new int[] { 11 };
	protected int[] warpFrames = new int[] { 8,8,9,7,7,10};
	protected int[] attackedFrames = new int[] { 4,4,5,5};
	protected int[] dieFrames = new int[] { 4,5,6,6,6,6,7};
	protected int guardFrame= 3;
	protected int[] meleeAttackFrames = new int[] { 12,13,14,15};
	protected int[] meleeAttack2Frames = new int[] { 16,17,18,19};
	protected int[] rangeAttackFrames = new int[] { 20,20,23,23,23,15,15};
	protected int[] skill1AttackFrames = new int[] { 24,25,26,26,27,27};
	protected int[] skill2AttackFrames = new int[] { 28,28,29,30,29,30,29,30,31,31};
	protected int[] skill3AttackFrames = new int[] { 32,32,33,33,33,33,34,34,35,35,36,36,37,37,38,38,39,39,39,39};
	protected Clip clip;
	/**
	 * True while a one-shot sequence plays; set in chState, cleared by onComplete or by a forced
	 * change.
	 */
	protected boolean waitingOnComplete;
	/**
	 * Countdowns in seconds: a positive value means something is pending, and update fires it when
	 * the value reaches zero.
	 */
	private float dashDelays,dashTime,showHpTime, waitTime,attackAnimation, warpDelays,effectDelays,touchDelays,guardDelays;
	/**
	 * Engagement distances; the constructor picks one, and randomRange and warp overwrite range
	 * later.
	 */
	private int[] randomRange=new int[] { 175,450 };
	/**
	 * Seconds until the next attack roll; reset to 0.25 while walking.
	 */
	private float nextAttackTime=0.25f;
	
	private float multiDelays,multiAmount,waveDelays,waveAmount;

	
	public Pacifista() {

		
		fullHealth=300;
		health=300;
		sp=1;
		
		// floor(random*2) gives index 0 or 1, each about half the time.
		range=randomRange[(int) Math.floor((float)Math.random() * randomRange.length)];
		
		def=2;
		exp=15;

		noGravity=false;

		clip = new Clip(SuperPlatformer.atlas.findRegion("emKuma"),250,250);
		setSize(50,140);
		setClip(clip);
		clip.setFPS(12);
		
		clip.addListener(new Clip.ClipListener() {
			
			@Override
			public void onFrame(int num) {
				
			}
			
			@Override
			public void onComplete() {
				waitingOnComplete=false;
			}
		});
	}
	public void attackHero() {
		// Within 200 units the hero gets melee or a guard (60/25/15 percent weights). Farther away
		// the hero gets a laser (about 85 percent) or the fast skill shot.
		if (checkRangeAttack(200)) {
		float RandomSkill=(float)Math.random()*100;
		if(RandomSkill>=40){	
		// 10 to 19 damage.
		damage=10+(int)((float)Math.random()*10);
		damageSpeed=500;
		damageTime=0.25f;
		damageRadius=25;
		damageNoGravity=true;
		damageX=getX();
		damageY=getY();
		attackImage="";
		attackSound="eatk_atk";
		attackExpImage=1;
		chState(MELEE_ATTACK,true);
		// The hit is not sent yet: update releases it when this delay runs out, so melee lands
		// 0.15 s after the animation starts.
		attackAnimation=0.15f;
		
		}else if(RandomSkill>=15){
		damage=20+(int)((float)Math.random()*10);	
		damageSpeed=500;
		damageTime=0.25f;
		damageRadius=25;
		damageNoGravity=true;
		damageX=getX();
		damageY=getY();
		attackImage="";
		attackSound="eatk_kuma";
		attackExpImage=1;
		chState(MELEE2_ATTACK,true);
		attackAnimation=0.35f;
	
		}else{
		// Not forced, so a running one-shot animation keeps playing and the guard frame is
		// skipped.
		chState(GUARD);
		guardTime=1.25f;
		}
		}else{
		float RandomSkill=(float)Math.random()*100;
		if(RandomSkill>15){
			damage=15+(int)((float)Math.random()*15);
			damageSpeed=500;
			damageTime=5;
			damageRadius=70;
			damageNoGravity=true;
			// The laser starts 90 units left of and 15 below the enemy.
			damageX=getX()-90;
			damageY=getY()-15;
			attackImage="eatk_kizaru_lasor";
			attackSound="eatk_lasor";
			attackExpImage=1;
			chState(RANGE_ATTACK,true);
			attackAnimation=0.45f;
			
			setEffect(getX()-80, getY()+15, "eatk_kizaru_effect", 0, 0.3f);
			// The flash is only stored here; update sends it to the level 0.15 s later.
			effectDelays=0.15f;
			
		}else{
			// 20 to 39 damage.
			damage=20+(int)((float)Math.random()*20);	
			damageSpeed=1600;
			damageTime=5;
			damageRadius=30;
			damageNoGravity=false;
			damageX=getX();
			damageY=getY()+50;
			attackImage="eatk_kuma_lasor";
			attackSound="eatk_lasor";
			attackExpImage=3;
			chState(SKILL2_ATTACK,true);
			attackAnimation=0.75f;
		}
		}	
	}
	/**
	 * Within 200 units, 85 percent of hits cause no reaction; the other 15 percent split 25/75,
	 * giving about 3.75 percent guard and 11.25 percent warp overall. The empty branch adds
	 * nothing while a guard or warp is already pending.
	 */
	public void afterAttack() {
		if (guardDelays > 0 || warpDelays > 0) {
		}else if(checkRangeAttack(200)){
		    	if((float)Math.random()*100 >=15){
		    	return;
		    	}
		    	if((float)Math.random()*100 >=75){
		    	guardDelays=1.5f;
		    	}else{
		    	warpDelays=0.5f;
		    	}
		    	
		    }else{
		    	if((float)Math.random()*100 >=50){
		    			randomRange();
		    	}		    	
		    }
	}
	/**
	 * Same guard/warp split as afterAttack, with no distance check.
	 */
	public void afterDamage() {
		if (guardDelays > 0 || warpDelays > 0) {
		}else if((float)Math.random()*100 >=15){
	    	return;
	    	}else if((float)Math.random()*100 >=75){
	    		guardDelays=1.5f;
	    	}else{
	    		warpDelays=0.5f;
	    	}
	}
	/**
	 * Queues another release after multiDelays and pushes nextAttackTime back by that delay plus
	 * 0.1 s, so no new attack is rolled during the chain.
	 */
	private void multiAttack() {
		attackImage=null;
		attackSound="";
		attackAnimation=multiDelays;
		nextAttackTime+=multiDelays + 0.1f;
		multiAmount--;
	}
	private void waveAttack() {
		attackAnimation=waveDelays;
		nextAttackTime+=waveDelays + 0.1f;
		waveAmount--;
	}
	
	
	public void setHero(Hero hero) {
		this.hero = hero;
	}

	public void setLevel(Level level) {
		this.level = level;
	}
	public void setEffect(float x,float y,String image,float speed,float time) {
		effectX=x;
		effectY=y;
		effectImage=image;
		effectSpeed=speed;
		effectTime=time;
	}
	
	public void update(float delta) {
		
		if (!hasDied){
			// Out of range with nothing pending, it walks left, since VX is -500.
			if(!checkRangeAttack()){
				if(waitTime <= 0 && dashTime <= 0 && warpDelays <=0){
					chState(WALK);
					setVX(-speed);
					nextAttackTime=0.25f;
				}
			}else{
				if (dashTime <= 0) {
					if(isGuard()){
					chState(GUARD);
					}else{
					chState(IDE);	
					}
				}				
			}
			if (nextAttackTime > 0) {
					nextAttackTime-= delta;
					if (nextAttackTime <= 0) {
						// Even when this check fails, the timer below is re-armed, so attack rolls
						// keep repeating.
						if (checkRangeAttack() && !isGuard() && attackAnimation<=0 && warpDelays<=0) {
							attackHero();	
						}
						// Adding the interval to the negative leftover keeps timing drift low;
						// after a 0.15 s melee the next roll comes in 0.4 to 1.4 s.
						nextAttackTime += (float)(Math.random() * 1f + 0.25f + attackAnimation);				
					}
			}
			if (attackAnimation > 0) {
				attackAnimation-= delta;
				if (attackAnimation <= 0) {
					SuperPlatformer.media.playSound(attackSound);
					// Sends the stored hit; a follow-up chain takes precedence over afterAttack.
					level.enemysAttack(isMoveRight,damageX, damageY,attackImage,damage, damageHealth, damageSpeed,damageRadius,damageTime, damageNoGravity,attackExpImage,damageSpin);
					if (multiAmount > 0) {
						multiAttack();
					}else if (waveAmount > 0) {
						waveAttack();
					}else {
						afterAttack();
					}
				}
			}
			if (effectDelays> 0) {
				effectDelays-=delta;
				if (effectDelays <= 0) {
					level.enemysEffect(effectX,effectY,effectImage,effectSpeed,effectTime);
				}
			}
			if(guardDelays > 0) {
				guardDelays-=delta;
				if(guardDelays <= 0) {
					chState(GUARD);
					guardTime=1.25f;
				}
			}
			if (warpDelays >0) {
				warpDelays-=delta;
				if(warpDelays<=0){
					warp();
					// After landing, the enemy re-checks the hero and may warp again or turn to
					// face left.
					checkIfSeeHero();
				}
			}			
			
			
			if(dashDelays > 0) {
				dashDelays-= delta;
				if (dashDelays <=0) {
					// Starts a 0.7 s dash with an upward kick of 450.
					dashTime=0.7f;
					setVY(450);
				}
			}
			
			if (dashTime > 0) {
				dashTime-= delta;
				chState(WALK,true);
				// While dashing, it retreats at 750 when the hero is within 450, and hops at 300
				// whenever it is grounded.
				if(checkRangeAttack(450)){
				moveBack(1.5f);
				}
				
				if (!isInAir()) {
					setVY(300);
				}
				if(dashTime <=0) {
					// When the dash ends, range is re-rolled, and half the time a warp follows in
					// 0.25 s.
					randomRange();
					if((float)Math.random()*100<=50 ){
						warpDelays=0.25f;
					}
				}
			}
			
			if (showHpTime>0) {
				showHpTime-=delta;
				
				level.enemysShowHp(this.getHealthRate(), this.getX(), this.getTop()+60);
				
				if (showHpTime<=0) {
					level.enemysHideHp();
				}
			}
		
			
			
			if(touchDelays > 0) touchDelays-=delta;
			if(guardTime > 0) guardTime-=delta;
			if (justAttackedTime>0) justAttackedTime-=delta;
			if(waitTime >0) waitTime-=delta;
			
			
			
		}
		

		// Runs even after death.
		super.update(delta);
	}

	public void onSkipUpdate() {
		if (!dieRemove()) {
			// Clearing the pending hit lets warp pass its attackAnimation check.
			attackAnimation=0;
			warp();
		}
	}
	
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		// health is read after super.attackedBy returns.
		if(health>0){
			showHpTime=5;
			waitTime=0.75f;
			justAttackedTime=0.1f;
			afterDamage();
			this.knockback(attack.getCashRange());
		// While guarding, the guard frame stays instead of the hurt animation.
		if(!isGuard()){
		chState(ATTACKED);
		}
		}else{
			die();
		}
	}
	
	public void knockback(int range) {
		// The attack's range value is used directly as horizontal velocity; at 1000 or more the
		// enemy pauses 1.5 s and has a 30 percent chance of guarding 1 s.
		setVX(range);
		if(range >= 1000){
		waitTime=1.5f;
			if((float)Math.random()*100<=30){
			   chState(GUARD);
			   guardTime=1f;
			}
		}
	}
	
	public void touchHero(Hero hero) {
		// A 2 s cooldown; resetting attackAnimation drops the stored hit, because update only
		// releases it on a countdown from a positive value.
		if (touchDelays > 0) return;
		attackAnimation=0;
		touchDelays=2;
		if ((float)Math.random()*100 <= 15) {
			warp();
		}
	}
	public void checkIfSeeHero() {
		float distX = hero.getX() - getX();
		// A hero to the right within rangeX triggers another warp; a hero to the left makes the
		// enemy face left.
		if ( hero.getX() > getX() && distX < rangeX && distX > 0) {
		attackAnimation=0;
		warp();
		}else
		if ( hero.getX() < getX() && distX > -rangeX && distX < 0) {
			isMoveRight= false;
			setScaleX(1f);			
		}
	}
	private void moveBack(float Xspeed) {
		setScaleX(1f);
		setVX(speed * Xspeed);			
	}
	private void warp() {
		// Does nothing while a hit is pending. Otherwise it moves to x 1800 or 1950 with even
		// odds, and waitTime stops walking for 0.5 s.
		if(attackAnimation <=0){
			chState(WARP,true);
			SuperPlatformer.media.playSound("eatk_warp");
			waitTime=0.5f;
			if((float)Math.random()*100 >=50){
				setX(1800);
				range=450;
			}else{
				setX(1950);
				range=450;
			}
		}
	}
	private boolean checkRangeAttack() {
		float space = hero.getX() - getX();
		// Signed hero distance must lie within plus or minus range.
		return space<=range && space >=-range;
	}
	private boolean checkRangeAttack(int range) {
		return getRangeAttack()<=range && getRangeAttack() >=-range;
	}
	private float getRangeAttack() {
		return hero.getX() - getX();
		
	}
	
	private void randomRange() {
		// 75 percent close (175), 25 percent far (450), but always close when the hero is within
		// 200.
		if((float)Math.random()*100 >=25){
		range=175;
		}else{
		range=450;
		}
		if(checkRangeAttack(200)){
		range=175;
		}
	}
	
	protected void die() {
		super.die();
		chState(DIE,true);
		
		level.enemysHideHp();
		
		level.enemysExplosion(this);
		
		// Throws the body up and to the right.
		setVX(3000);
		setVY(750);
		
		SuperPlatformer.media.playSound("enemy_die");
	}
	
	public void drop() {
		// 10 percent chance of any drop; inside it, coin 90, potion 5 and Logpose 5 percent, so
		// about 9, 0.5 and 0.5 percent overall.
		if((float)Math.random()*100 <=10){
			float RandomDrop=(float)Math.random()*100;
		if(RandomDrop>10){
			Coin coin = new Coin();
			coin.setX(this.getX());
			coin.setY(this.getY(Align.center));
			coin.checkIfSeeHero(hero);
			level.addEntity(coin);
		}else if(RandomDrop > 5){
			PotionStock drop = new PotionStock(1);
			drop.setX(this.getX());
			drop.setY(this.getY(Align.center));
			drop.checkIfSeeHero(hero);
			level.addEntity(drop);
		}else{
			Logpose drop = new Logpose();
			drop.setX(this.getX());
			drop.setY(this.getY(Align.center));
			drop.checkIfSeeHero(hero);
			level.addEntity(drop);
		}
		}
	}
	
	private float getHealthRate() {
		return health/fullHealth;
	}
	
	protected void chState(int newstate) {
		chState(newstate,false);
	}
	protected void chState(int newstate, boolean forced) {
		// An early return keeps looping clips from restarting every frame.
		if (state == newstate) return;
		if (waitingOnComplete) {
			// Only a forced change can break a running one-shot lock.
			if (forced) waitingOnComplete=false;
			else return;
		}
		int oldState = this.state;
		this.state  = newstate;
		switch (state) {
			
		case IDE:
			clip.playFrames(ideFrames, true);
			break;
		case WALK:
			clip.playFrames(walkFrames, true);
			break;
		case WARP:
			clip.playFrames(warpFrames, false);
			waitingOnComplete=true;
			break;
		case ATTACKED:
			clip.playFrames(attackedFrames, false);
			waitingOnComplete=true;
			break;
		case DIE:
			clip.playFrames(dieFrames, false);
			break;
		case GUARD:
			// A single frame, so a guard sets no lock.
			clip.singleFrame(guardFrame);
			break;
		case MELEE_ATTACK:
			clip.playFrames(meleeAttackFrames, false);
			waitingOnComplete=true;
			break;
		case MELEE2_ATTACK:
			clip.playFrames(meleeAttack2Frames, false);
			waitingOnComplete=true;
			break;	
		case RANGE_ATTACK:
			clip.playFrames(rangeAttackFrames, false);
			waitingOnComplete=true;
			break;
		case SKILL1_ATTACK:
			clip.playFrames(skill1AttackFrames, false);
			waitingOnComplete=true;
			break;
			
		case SKILL2_ATTACK:
			clip.playFrames(skill2AttackFrames, false);
			waitingOnComplete=true;
			break;
			
		case SKILL3_ATTACK:
			clip.playFrames(skill3AttackFrames, false);
			waitingOnComplete=true;
			break;		
			
		default:
			// Unknown codes leave the previous state in place.
			state=oldState;	
			break;
		}
	}
}
