/*
 * A boss enemy that walks in from the right, picks close or ranged attacks by random rolls, and
 * releases each hit through the level after a delay. update drives everything each frame. It
 * counts nextAttackTime down to call attackHero, then counts attackAnimation down to send the
 * stored damage values, and chains further hits while multiAmount stays positive. Other countdown
 * fields schedule later warps, guards, dashes and effects; afterAttack, afterDamage and touchHero
 * set them. chState swaps animation frames, and the clip listener clears waitingOnComplete so
 * one-shot animations can finish before a non-forced state change.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Enel extends Enemy {

	/**
	 * State ids read by chState: 0 to 5 are movement states and 10 to 15 are attack animations.
	 */
	protected static final int IDE = 0;
	protected static final int WALK = 1; 
	
	private static final int WARP = 2;	
	private static final int ATTACKED = 3;
	private static final int GUARD = 4;
	private static final int DIE = 5;
	
	private static final int MELEE_ATTACK = 10;
	private static final int MELEE2_ATTACK = 11;
	private static final int RANGE_ATTACK = 12;
	private static final int RANGE2_ATTACK = 13;
	private static final int SKILL1_ATTACK = 14;
	private static final int SKILL2_ATTACK = 15;

	private float touchDelays;
	/**
	 * Set by chState for one-shot clips; cleared by the clip's onComplete callback or by a forced
	 * state change.
	 */
	protected boolean waitingOnComplete;
	protected float speed = 550;

	/**
	 * Starts at -1, which matches no state id, so the first chState call always plays its frames.
	 */
	protected int state =-1;
	/**
	 * Entries index frames of the 250 by 250 sheet; at 12 FPS this eight-entry idle loop lasts
	 * about 0.67 seconds.
	 */
	protected int[] ideFrames = {0,0,1,1,2,2,1,0};
	protected int[] walkFrames = {8,8,9,9};
	protected int[] warpFrames = {10,10,11,11};
	
	protected int[] attackedFrames = {4,4,5,5};
	protected int[] dieFrames = {4,5,6,6,6,6,7};
	protected int guardFrame = 3;
	
	protected int[] meleeAttackFrames = {12,13,14,15};
	protected int[] meleeAttack2Frames = {16,17,18,19};
	
	protected int[] rangeAttackFrames = {20,21,20,21,20,21,20,20};
	protected int[] rangeAttack2Frames = {22,23,22,23,22,23,22,23,22,23,22,22};
	protected int[] skill1AttackFrames = {11,11,27,27,28,28,29,29,30,30,28,29,30,28,29,30,27,27,11,11};
	protected int[] skill2AttackFrames = {24,24,25,25,24,24,25,25,24,24,25,25,26,26,27,27
			                             ,26,26,27,27,26,26,27,27,26,26};

	/**
	 * Countdowns in seconds: update subtracts delta from each and acts once when it crosses zero.
	 */
	private float waitTime,dashTime,warpDelays,dashDelays,multiAmount,guardDelays;
	private float effectDelays;
	private float attackAnimation;
	private float multiDelays;
	/**
	 * The attack range is either the close value or the far value; randomRange switches between
	 * them.
	 */
	private int[] randomRange = {175, 450};
	private float nextAttackTime=0.25f;
	private float showHpTime;
	protected Clip clip;
	
	public Enel(){
		super();
		fullHealth = 2000f;
		health = 2000f;
		sp =1;
		// Math.random()*2 floors to 0 or 1, so the two ranges have equal odds.
		range = randomRange[(int)Math.floor((float)Math.random()*randomRange.length)];
		
		def = 1;
		exp = 100;
		noGravity = false;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("emEnel"),250,250);
		setSize(50,140);
		setClip(clip);
		clip.setFPS(12);
		clip.addListener(new Clip.ClipListener(){
			@Override
			public void onFrame(int num) {}

			@Override
			public void onComplete() {
				waitingOnComplete = false;
			}});
	}
	
	
	/**
	 * RandomSkill lies in [0,100). Within 200 units: 80% melee, 10% thunder skill, 10% guard.
	 * Farther away: 70% wave, 25% triple thunder, 5% four-shot burst. The damage fields are only
	 * stored here; update sends them when attackAnimation runs out.
	 */
	public void attackHero(){
	
		if (checkRangeAttack(200)){
			float RandomSkill = (float)Math.random()*100;
			if (RandomSkill >= 20){
				// Math.random()*10 truncates to 0..9, so damage is 10 to 19.
				damage = (int)((float)Math.random()*10)+ 10;
				damageSpeed = 500;
				damageTime = 0.25f;
				damageRadius = 25;
				damageNoGravity = true;
				damageX = getX();
				damageY = getY();
				attackImage = "";
				attackSound = "eatk_atk";
				attackExpImage = 1;
				// Random*2 truncates to 0 or 1, so this picks MELEE_ATTACK or MELEE2_ATTACK with
				// equal odds; these two must stay adjacent constants.
				chState((int)((float)Math.random()*2+MELEE_ATTACK),true);
				attackAnimation = 0.15f;
			}else if (RandomSkill >= 10){
			      damage = (int)((float)Math.random()*10)+ 15;
			      damageSpeed = 500;
			      damageTime = 0.25f;
			      damageRadius = 25;
			      damageNoGravity = true;
			      damageX = getX();
			      damageY = getY();
			      attackImage = "";
			      attackSound = "eatk_thunder";
			      attackExpImage = 1;
			      // Two follow-ups give three hits in all, each 0.15 seconds after the one before.
			      multiAmount = 2;
			      multiDelays = 0.15f;
			      chState(SKILL1_ATTACK,true);
			      attackAnimation = 0.7f;
			      // Only stores the bolt effect; update shows it when effectDelays reaches zero.
			      setEffect(hero.getX(),370,"eatk_enel_bolt",0,1.5f);
			      effectDelays = 0.4f;
			 }else{
			      chState(GUARD);
			      guardTime = 0.5f;
			 }
		}else{
			float RandomSkill = (float)Math.random()*100;
			 if (RandomSkill >= 30){
			      damage = (int)((float)Math.random()*10)+ 15;
			      damageSpeed = 500;
			      damageTime = 5;
			      damageRadius = 30;
			      damageNoGravity = true;
			      damageX = getX();
			      damageY = getY()+10;
			      attackImage = "eatk_enel_wave";
			      attackSound = "eatk_thunder";
			      attackExpImage = 1;
			      chState(RANGE_ATTACK,true);
			      attackAnimation = 0.15f;
			 }else if (RandomSkill >= 5){
			      damage = (int)((float)Math.random()*5)+ 5;
			      damageSpeed = 500;
			      damageTime = 5;
			      damageRadius = 25;
			      damageNoGravity = true;
			      damageX = hero.getX();
			      damageY = 350;
			      attackImage = "eatk_enel_wave";
			      attackSound = "eatk_thunder";
			      attackExpImage = 1;
			      multiAmount = 3;
			      multiDelays = 0.1f;
			      chState(RANGE2_ATTACK,true);
			      attackAnimation = 0.8f;
			      setEffect(hero.getX(),360,"eatk_enel_thunder",0,0.5f);
			      // These two side effects appear at once, 70 units either side of the stored
			      // effect point, using the fields setEffect just wrote. The center one waits for
			      // effectDelays.
			      level.enemysEffect(effectX+70, effectY+100, effectImage, effectSpeed, 0.4f); 
			      level.enemysEffect(effectX-70,effectY+100 , effectImage, effectSpeed, 0.4f); 
			      effectDelays = 0.4f;
			 }else{
			      damage = (int)((float)Math.random()*5)+ 8;
			      damageSpeed = 250;
			      damageTime = 5;
			      damageRadius = 75;
			      damageNoGravity = true;
			      damageX = getX()-100;
			      damageY = getY();
			      multiAmount = 4;
			      multiDelays = 0.05f;
			      // The long pause and the pending warp keep update from starting a new attack
			      // until the warp has happened.
			      nextAttackTime = 1.5f;
			      warpDelays = 1.5f;
			      attackImage = "eatk_enel_unti";
			      attackSound = "eatk_thunder";
			      attackExpImage = 4;
			      chState(RANGE2_ATTACK,true);
			      attackAnimation = 1;	
			 }
		} 
	}
	
	public void afterAttack(){
	 // Rolls a warp only when no dash or warp is already pending: 20% chance up close, 75% from
	 // range.
	 if (!(dashDelays>0) && !(warpDelays>0)){
	 // Runs only when no dash or warp is already pending.
	 if (checkRangeAttack(200)){
			if ((float)Math.random()*100 <= 20){warpDelays = 0.75f;}  
		}else{
			if ((float)Math.random()*100 <= 75){warpDelays = 0.75f;}
		}}
	}  
	
	/**
	 * A 25% chance to react to a hit. Of those, 60% guard after 2 seconds and 40% warp after 1
	 * second, unless a guard or warp is already pending.
	 */
	public void afterDamage(){
		if (!(guardDelays>0) && !(warpDelays>0)){
		    if ((float)Math.random()*100 < 25){
			if ((float)Math.random()*100 >= 40){
			    guardDelays = 2;
			}else{
			    warpDelays = 1;
			}}	
		}
	}  
	
	/**
	 * Re-arms attackAnimation with multiDelays so update fires another hit with the same damage
	 * fields. The image is cleared, so follow-up hits carry none.
	 */
	private void multiAttack(){
	    attackImage = "";
	    attackAnimation = multiDelays;
	    // Pushes the next attack roll past the remaining chained hits.
	    nextAttackTime = nextAttackTime + multiDelays + 0.15f;
	    multiAmount -=1;
	}
	
	public void setHero(Hero hero){
		this.hero = hero;
	}
	
	public void setLevel(Level level) {
		this.level = level;
	}
	
	public void setEffect(float x , float y ,String image,float speed , float time){
		this.effectX = x;
		this.effectY = y;
		this.effectImage = image;
		this.effectSpeed = speed;
		this.effectTime = time;
	}
	
	@Override
	public void update(float delta){
		if (!hasDied){
			// While the hero is out of range and nothing is pending, the boss walks left.
			// nextAttackTime is held at 0.25 each frame, so the first roll comes 0.25 seconds
			// after it reaches range.
			if (!checkRangeAttack()){
				if ((waitTime <= 0) && (dashTime <= 0) && (warpDelays <= 0)){
				    chState(WALK);
					setVX(-speed);
					nextAttackTime = 0.25f;
		    	}
			}else if (dashTime<=0){
			if (isGuard()){
			    chState(GUARD);
			}else{
			    chState(IDE);
			}}
			
			if (nextAttackTime > 0){
				nextAttackTime -=delta;
					if (nextAttackTime <= 0){
						 // The timer is re-armed even when the roll is skipped, so the check
						 // repeats later.
						 if (checkRangeAttack() && !isGuard()){
							if ((attackAnimation <= 0) && (warpDelays<=0)){
						    	attackHero();	
							}
						 }
						 // Adds the overshoot, which is at most zero. For example, random 0.5,
						 // attackAnimation 0.15 and overshoot -0.01 give 0.25+0.5+0.15-0.01 = 0.89
						 // seconds.
						 nextAttackTime = (float)(Math.random()*1+0.25+attackAnimation) + nextAttackTime;   
					}	
			}
           
	    	if (attackAnimation > 0){
	    	    attackAnimation-=delta;
	        	if (attackAnimation<=0){
	        	SuperPlatformer.media.playSound(attackSound);
	    		    level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage,damageHealth, damageSpeed, damageRadius, damageTime, damageNoGravity,attackExpImage,damageSpin);
	    		    // A positive multiAmount chains another hit; afterAttack runs only after the
	    		    // last one.
	    		    if (multiAmount > 0){
	    		        multiAttack();
	    		    }else{
	    		      afterAttack(); 
	    		    }
	    		}		
	    	}
			
	    	if (effectDelays > 0){
			    effectDelays-=delta;
				if (effectDelays <= 0){
					level.enemysEffect(effectX, effectY, effectImage, effectSpeed, effectTime); 
				}	
			}

			if (guardDelays > 0){
				guardDelays -=delta;
				if (guardDelays <= 0){
				    chState(GUARD);
				    guardTime = 1;
				}
			}
			
			if (warpDelays > 0){
				warpDelays -=delta;
				if (warpDelays <= 0){
					// After moving, the boss re-picks its range and may warp again or turn to face
					// the hero.
					warp();
					randomRange();
					checkIfSeeHero();
				}
			}
			
		    if (dashDelays > 0){
    		    dashDelays-=delta;
        		if (dashDelays <= 0){
        			// An expired dash delay starts a 0.7 second dash.
        			dashTime = 0.7f;
        		}	
    		}
		    
    		if (dashTime > 0){
    			dashTime-=delta;
    			chState(WALK,true);
			// While dashing within 450 units, the boss backs off at 1.75 times its walking speed.
			if (checkRangeAttack(450)){
				moveBack(1.75f);
			}
			if (dashTime <= 0){
				randomRange();
			}}
    		
    		if (showHpTime > 0){
			showHpTime -=delta;
    		// The bar is redrawn every frame while the timer runs, and hidden when it ends.
    		level.enemysShowHp(getHealthRate(),getX(),getTop()+60);
    		    if (showHpTime<=0){
    				level.enemysHideHp();
    			}
    		}
			
			if (touchDelays > 0) {
				touchDelays-=delta;
			}
			
			if (guardTime > 0){
				guardTime -=delta;
			}
			
			if (justAttackedTime > 0){
				justAttackedTime -=delta;
			}
			
			if (waitTime > 0){
				waitTime -=delta;		
			}
		}
		// super.update is called whether or not hasDied is set.
		super.update(delta);
		
	}
	
	@Override
	public void onSkipUpdate(){
		if (!dieRemove()){
		    // Cancels any pending or chained hit first, because warp does nothing while
		    // attackAnimation is positive.
		    attackAnimation = 0;
		    multiAmount = 0;
		    warp();
		}
	}
	
	@Override
	public void attackedBy(Attack attack){	
		super.attackedBy(attack);
		if(health > 0){
			showHpTime = 5;
			waitTime = 0.75f;
			justAttackedTime = 0.1f;
			afterDamage();
			// The push-back speed is the value returned by the attack's getCashRange.
			knockback(attack.getCashRange());
			if (!isGuard()){
			    chState(ATTACKED);
			}
		}else{
			die();
		}
	}
	
	
	public void knockback(int range){
		setVX(range);
		// Pushes of 1000 or more stall walking for 1.5 seconds instead of 0.75.
		if (range>=1000){
			waitTime = 1.5f;
		}
	
	}
	
	@Override
	public void touchHero(Hero hero) { 
		// A two-second cooldown limits the reaction. Each contact cancels pending hits, and half
		// of the reactions also warp.
		if (!(touchDelays >0)){
		    attackAnimation = 0;
		    multiAmount = 0;
		   	touchDelays = 2;
		   	if ((float)Math.random()*100 <= 50){
		   	    warp();
		   	}
		}
	}

	public void checkIfSeeHero() {
		float distX = hero.getX()-getX();
		// If the hero is to the right within rangeX, the boss warps away. If the hero is to the
		// left, the boss faces left.
		if( hero.getX() > getX() && distX < rangeX  && distX >0 ){
			attackAnimation = 0;
			multiAmount = 0;
			warp();
		}else if (hero.getX() < getX() && distX > -rangeX  && distX <0 ){
			isMoveRight=false;
			setScaleX(1);
		}
	}
	
	private void moveBack(float Xspeed){
		setScaleX(1);
		setVX(speed*Xspeed);
	}
	
	// jumps to one of three fixed x positions, unless an attack is pending
	private void warp(){
		if (!(attackAnimation > 0)){ 
		   chState(WARP,true);
		   SuperPlatformer.media.playSound("eatk_warp");
		   waitTime = 0.5f;
		   // random lies in [0,100): 40% go to 1750, 45% to 1950 and 15% to 1600.
		   float random = (float)Math.random()*100;
		   if (random > 60){
		       setX(1750);
		   }else if (random > 15){
		       setX(1950);
		   }else{
		       setX(1600);
		   }
		}
	}
	
	/**
	 * Uses the range field, 175 or 450. The overload below takes its own limit, and its parameter
	 * shadows the field.
	 */
	private boolean checkRangeAttack(){
		float space = hero.getX()-getX();
		 return ((space <= range  && space >=-range));
	}
	
	private boolean checkRangeAttack(int range){
		return(getRangeAttack() <= range  && getRangeAttack() >= -range);
	}
	
	private float getRangeAttack(){
	return hero.getX()-getX();
	}
	
	/**
	 * A 50/50 pick between far and close, overridden to close whenever the hero is within 200
	 * units.
	 */
	private void randomRange(){
			if ((float)Math.random()*100 >= 50){
			range =randomRange[0];
			}else{
			range =randomRange[1];	
			}
			if (checkRangeAttack(200)){
			 range = randomRange[0];
			}
	}
	
	@Override
	protected void die(){
		super.die();
		chState(DIE,true);
		level.enemysHideHp();
		level.enemysExplosion(this);
		// Launches the body right and upward after the death animation starts.
		setVX(3000);
		setVY(750);
		SuperPlatformer.media.playSound("enemy_die");
	}
	
	private float getHealthRate(){
		// For example, 500 health out of 2000 gives 0.25.
		return (health / fullHealth);
	}

	
	protected void chState(int newstate){		
		chState(newstate,false);	
	}
	
	// a non-looping animation blocks state changes until it completes, unless forced
	protected void chState(int newstate,boolean forced){
		
		// Repeating the current state returns early, so the clip does not restart even when the
		// change is forced.
		if (state == newstate) return;
		
		if (waitingOnComplete){
			if(forced) waitingOnComplete=false;
			else return;
		}
			
		int oldState = state;
		state = newstate;
		
		switch(state){
		case IDE:
			clip.playFrames(ideFrames,true);
			break;
		case WALK:
			clip.playFrames(walkFrames,true);
			break;
		case WARP:
			clip.playFrames(warpFrames,false);
			waitingOnComplete = true;
			break;
		case ATTACKED:
			clip.playFrames(attackedFrames,false);
			waitingOnComplete = true;
			break;
		case GUARD:
			// Guard is a held single frame and sets no wait, so any later change replaces it.
			clip.singleFrame(guardFrame);
			break;
		case DIE:
			// The death clip sets no wait, so a later non-forced change can still interrupt it.
			clip.playFrames(dieFrames,false);
			break;
		case MELEE_ATTACK:
			clip.playFrames(meleeAttackFrames,false);
			waitingOnComplete = true;
			break;
		case MELEE2_ATTACK:
			clip.playFrames(meleeAttack2Frames,false);
			waitingOnComplete = true;
			break;
		case RANGE_ATTACK:
			clip.playFrames(rangeAttackFrames,false);
			waitingOnComplete = true;
			break;
		case RANGE2_ATTACK:
			clip.playFrames(rangeAttack2Frames,false);
			waitingOnComplete = true;
			break;	
		case SKILL1_ATTACK:
			clip.playFrames(skill1AttackFrames,false);
			waitingOnComplete = true;
			break;	
		case SKILL2_ATTACK:
			clip.playFrames(skill2AttackFrames,false);
			waitingOnComplete = true;
			break;
		default:
			// An unknown id leaves both the state and the clip unchanged.
			state = oldState;
			break;
		}
		
	}

}
