/*
 * A short-lived hitbox entity for the hero's attacks that ignores gravity and friction. One launch
 * method sets its velocity and one on-method sets its damage, cashRange, lifetime, collision flags
 * and radius. Each on-method overwrites damage, so the multiplier methods must be called after it.
 * While it lives, update counts its time down and fires REMOVE_NO_EXP when the time runs out, as
 * onSkipUpdate also does, while touching a wall or land fires REMOVE.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Attack extends Entity{

	/**
	 * Read by others through isBlockAttack; every on-method resets it, and onSkill2, onSkill4 and
	 * onSpecial1 turn it on.
	 */
	private  boolean blockAttack;
	private  boolean criticalAttack;

	/**
	 * Used only as the vertical speed in launchDown and launchUnti; launchDown overwrites it, so a
	 * later launchUnti dives at that value instead of 750.
	 */
	private  float speed = 750; 
	private  float damage = 5;
	
	/** 
	 * ระยะทางที่จะถอยหลัง
	 */
	private  int cashRange = 750;
	
	private int radius = 50;
	/**
	 * Message codes passed in fired MessageEvents: REMOVE on wall or land contact, REMOVE_NO_EXP
	 * on timeout or skipped update.
	 */
	public static final int REMOVE = 1;
	public static final int REMOVE_NO_EXP = 2;
	private  boolean moveRight = true;
	
	/**
	 * Starts inert, with the placeholder image and every collision off, until an on-method turns
	 * collisions back on.
	 */
	public  Attack() {
		
		Image img =new Image(SuperPlatformer.atlas.findRegion("attack_null"));
		setImage(img);
		setRadius(radius);

		noGravity = true;
		noCollision = true;
		noLandCollision = true;
		maxSpeedX = 1250;

		edgeUpdateLimRatio = 0.1f;
		restitution = 0; 
		airFriction = 0; 
		friction = 0;
		
	}
	
	public  void launch() {
		// Zeroing both components first drops any vertical velocity from an earlier launch; the
		// fixed 750 ignores the speed field.
		setV(0,0);
		setVX(750);
	}
	public  void launchSpeed(float speeds) {
		setV(0,0);
		setVX(speeds);
	}
	public  void launchDown(float speeds) {
		setV(0,0);
		speed = speeds;
		setScaleX(1);
		setVY(-speed);
	}
	/**
	 * Mirrors and tilts the sprite toward the travel side, e.g. toRight with speeds 900 gives VX
	 * 900, rotation 20 and VY -750 while speed is untouched.
	 */
	public  void launchUnti(boolean toRight,float speeds) {
		setV(0,0);
		if(toRight){
			setScaleX(1);
			setVX(speeds);
			this.setRotation(20);
		}else{
			setScaleX(-1);
			setVX(-speeds);
			this.setRotation(-20); 
		}
		setVY(-speed);
	}
	/**
	 * Auto attack
	 */
	public void onAttack(){
		// The random part adds 0 to 4, so a str of 10 gives damage between 15 and 19.
		damage =  SuperPlatformer.data.getHeroStat("str") + 5 + (int)((float)Math.random()*5);
		cashRange = 0;
		// Lifetime in seconds that update counts down before firing REMOVE_NO_EXP.
		time = 0.125f;
		// Collisions must be re-enabled here because the constructor turns them off; without them
		// hitWall and hitLand cannot end the attack.
		noCollision = false;	
		noLandCollision = false;			
		blockAttack = false;
		criticalAttack = false;
		
		setRadius(25);

	}
	/**
	 * Same setup as onAttack but with damage, cashRange and lifetime supplied by the caller.
	 */
	public void onExtra(float damages,int cashranges,float times){
		damage =  damages;
		cashRange = cashranges;
		time = times;
		noCollision = false;	
		noLandCollision = false;			
		blockAttack = false;
		criticalAttack = false;
		
		setRadius(25);

	}
	
	/**
	 * Skill 1  ยิงไกล ระยะ  750  
	 */
	public void onSkill1(){
		// With str 10 and skill level 2 this gives 10 + 30 plus 0 to 9, so 40 to 49.
		damage = (int)((float)Math.random()*10) + (SuperPlatformer.data.getHeroStat("str") + SuperPlatformer.data.getHeroSkill(1)*15);
		cashRange = 750;
		time = 0.5f;
		noCollision = false;	
		// The skill setups keep land collision off, unlike onAttack, onExtra and onBreserk.
		noLandCollision = true;			
		blockAttack = false;
		criticalAttack = true;		
		
		setRadius(25);

	}
	
	/**
	 * Skill 2 Unti  ยิงไกล ระยะ  1,500
	 */
	public void onSkill2(){
		// With str 10 and skill level 1 this gives 20 + 10 + 25 plus 0 to 29, so 55 to 84.
		damage = (int)((float)Math.random()*30) + 20 + (SuperPlatformer.data.getHeroStat("str") + SuperPlatformer.data.getHeroSkill(2)*25);
		cashRange = 1500;
		time = 0.125f;
		noCollision = false;	
		noLandCollision = true;			
		blockAttack = true;
		criticalAttack = false;
		
		setRadius(75);

	}
	
/**
 * Skill 3  atk ทำดาเมจน้อยถอยไกล ระยะ  25  
 */
public void onSkill3(){
	damage = (int)((float)Math.random()*10) + (SuperPlatformer.data.getHeroStat("str")/2 + SuperPlatformer.data.getHeroSkill(3));
	cashRange = 25;
	time = 0.15f;
	noCollision = false;	
	noLandCollision = true;			
	blockAttack = false;
	criticalAttack = false;
	
	setRadius(25);

}
	
	/**
	 * Skill 4  การุง ทำดาเมจสูง ระยะ  50  
	 */
	public void onSkill4(){
		damage = (int)((float)Math.random()*50) + (SuperPlatformer.data.getHeroStat("str") + 30);
		cashRange = 50;
		time = 0.3f;
		noCollision = false;	
		noLandCollision = true;			
		blockAttack = true;
		criticalAttack = false;
		
		setRadius(75);

	}
	
	/**
	 * Skill 5  เมทตรอก ระยะ  1,250 
	 */
	public void onSpecial1(){
		// The sum of the first three skill levels is scaled by 10, e.g. levels 1, 2 and 3 add 60
		// on top of str + 40.
		damage = (int)((float)Math.random()*20) + (SuperPlatformer.data.getHeroStat("str") + 40 + 
				(SuperPlatformer.data.getHeroSkill(1) + 
				SuperPlatformer.data.getHeroSkill(2) + 
				SuperPlatformer.data.getHeroSkill(3))*10);
		cashRange = 1250;
		time = 0.12f;
		noCollision = false;	
		noLandCollision = true;			
		blockAttack = true;
		criticalAttack = false;
		
		setRadius(50);

	}
	
	/**
	 * Skill 6  เดอะวิล ระยะ  1,500 
	 */
	public void onSpecial2(){
		damage = (int)((float)Math.random()*20) + (SuperPlatformer.data.getHeroStat("str") + SuperPlatformer.data.getHeroSkill(1)*20);
		cashRange = 1500;
		time = 0.5f;
		noCollision = false;	
		noLandCollision = true;			
		blockAttack = false;
		criticalAttack = true;
		
		setRadius(25);

	}
	
	/**
	 * Skill breserk
	 */
	public void onBreserk(){
		damage =  SuperPlatformer.data.getHeroStat("str") + 5;
		cashRange = 0;
		time = 0.12f;
		blockAttack = false;
		noCollision = false;	
		noLandCollision = false;			

		criticalAttack = false;
		setRadius(30);

	}
	
	
	/**
	 * Unlike a timeout, wall contact fires REMOVE rather than REMOVE_NO_EXP.
	 */
	@Override
	public void hitWall(Entity ent) {
		fire(new MessageEvent(REMOVE));
	}
	@Override
	public void hitLand(Entity land) {
		super.hitLand(land);
		fire(new MessageEvent(REMOVE));
	}
	/**
	 * Multiplies whatever damage is current, so it must follow the on-method that sets the base
	 * value, e.g. 20 becomes 40.
	 */
	public void doubleDamage() {
		damage *= 2;
	}
	public void bonusDamage(float damageMultiplier) {
			damage *= damageMultiplier;
	}
	/**
	 * Scales damage like bonusDamage and also marks the hit critical.
	 */
	public void criticalDamage(float damageMultiplier) {
		damage *= damageMultiplier;
		criticalAttack = true;
}
	public void setDamage(int damages){
		this.damage = damages;
	}
	public float getDamage(){
		return damage;
	}
	public void setCashRange(int range){
		cashRange = range;
	}
	public int getCashRange(){
		return cashRange;
	}
	/**
	 * Clears both the clip and the image first so that only one visual remains. Values other than
	 * 0, 1 and 2 leave the attack with no visual.
	 */
	public void setEffect(int effect){
		setClip(null);
		setImage(null);
		if(effect==1){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("attack_effect"),100, 100);
			clip.setFPS(15); 
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3,4},false);
		}else if(effect==2){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("attack_unti"),200, 120);
			clip.setFPS(15); 
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,0,1,2,0,1,1,2,0,1,1},false);
		}else if(effect==0){
			Image img =new Image(SuperPlatformer.atlas.findRegion("attack_null"));
			setImage(img);
		}

	}
	public boolean isMoveRight() {
		return moveRight;
	}    

	public boolean isBlockAttack() {
		return blockAttack;
	}
	public boolean isCriticalAttack() {
		return criticalAttack;
	}
	@Override
	public void onSkipUpdate() {
		fire(new MessageEvent(REMOVE_NO_EXP));
	}

	
	private float time = 0;
	public void update(float delta){
		// The guard means a time of 0 never expires, and after firing once time stays at or below
		// 0, so the event fires only once; e.g. 0.125 with delta 1/60 fires on the eighth update.
		if(time>0){
			time-=delta;
			if(time<=0){
				fire(new MessageEvent(REMOVE_NO_EXP));
			}
		}
		super.update(delta);
	}
	
}
