/*
 * Enemy projectile that flies without gravity or land collision and, instead of removing itself,
 * fires a MessageEvent for whoever listens to take it out. setAttack sets its stats,
 * setImageAttack picks its visual, and launch gives it a horizontal velocity from speed and
 * facing. Hits on land, walls or the hero, or its health reaching zero, fire REMOVE. A lifetime
 * running out or a skipped update fires REMOVE_NO_EXP. expStyle is only stored here, for the
 * event's handler to read through getExpStyle.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class EnemyAttack extends Entity{
	/**
	 * Event codes: REMOVE is sent on collisions and destruction, REMOVE_NO_EXP on timeout and
	 * skipped updates.
	 */
	public static final int REMOVE = 1;
	public static final int REMOVE_NO_EXP = 2;
	
	private float health = 10;
	private float speed = 400f;
	private float damage = 1;
	private float radius = 10;
	private int expStyle = 1;
	/**
	 * Remaining lifetime, in the units of update's delta. It counts down only while positive, so 0
	 * or less never expires.
	 */
	private float time;
	
	private Image img;
	
	public EnemyAttack() {
		setRadius(radius);
		noGravity = true;
		noLandCollision = true;
		
		// Default placeholder visual until setImageAttack chooses another.
		img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
		setImage(img);
		
		this.airFriction = 0;
		this.friction=0;
		this.aFriction = 0;
		this.restitution = 1f;
		this.edgeUpdateLimRatio = 0.7f;
	}
	
	/**
	 * Clears both the image and the clip first, so only the newly chosen visual is attached. Known
	 * names get a Clip cut into fixed-size frames; for example "eatk_kizaru_arrow" uses 60x20
	 * frames at 6 fps and plays 0,1,2 once. Looping clips list each index twice, so each frame is
	 * held for two ticks. "eatk_kuma_unti" draws from the region "eatk_kuma_unti2", and any other
	 * name falls back to attack_null.
	 */
	public void setImageAttack(String image){
		setImage(null);
		setClip(null);
		if(image == ""){
		Image img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
		setImage(img);
		}else if( image == "eatk_akainu_meteor"){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_akainu_meteor"), 50, 100);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,0,1,1}, true);
		}else if(image == "eatk_crocodile_wave"){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_crocodile_wave"), 200, 200);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,0,1,1}, true);
		}else if(image == "eatk_enel_wave"){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_enel_wave"), 75, 75);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,0,1,1}, true);
		}else if(image == "eatk_enel_unti"){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_enel_unti"), 200, 200);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,0,1,1, 2,2,3,3}, true);
		}else if(image == "eatk_kizaru_arrow"){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_kizaru_arrow"), 60, 20);
			clip.setFPS(6);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2}, false);
		}else if(image == "eatk_kizaru_lasor"){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_kizaru_lasor"), 150, 50);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3}, false);
		}else if(image == "eatk_kuma_lasor"){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_kuma_lasor"), 100, 100);
			clip.setFPS(24);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3,4,5}, false);
		}else if(image == "eatk_kuma_unti"){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_kuma_unti2"), 30, 30);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,0,1,1}, true);
		}else if(image == "eatk_kuma_wave"){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_kuma_wave"), 40, 120);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2}, false);
		}else if(image == "eatk_roblucci_wave"){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_roblucci_wave"), 175, 50);
			clip.setFPS(6);
			setClip(clip);
			clip.playFrames(new int[]{0,0,1,1,2,2}, true);
		}else if(image == "eatk_roblucci_wave2"){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_roblucci_wave2"), 75, 200);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{1,1,0}, false);
		}else{
		Image img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
		setImage(img);
		
		}
	}
	
	/**
	 * Passing noGravity true turns gravity off. A time of 0 or less means no lifetime limit.
	 */
	public void setAttack(float health, float damage, float speed,float radius, boolean noGravity, int expStyle, float spin, float time){
		this.health = health;
		this.damage = damage;
		this.speed = speed;
		this.noGravity = noGravity;
		this.expStyle = expStyle;
		this.time = time;
		// Radius goes through setRadius, so the radius field keeps its default of 10.
		setRadius(radius);
		// Rotation is reset to 0 before spin is applied as angular speed, so the spin starts from
		// an upright pose.
		setRotation(0);
		setASpeed(spin);
	}
	
	public void hitLand(Entity ent){
		fire(new MessageEvent(REMOVE));
	}
	
	public void hitWall(Entity ent){
		fire(new MessageEvent(REMOVE));
	}
	
	public void hitHero(){
		// Zeroing time stops update's countdown, so no later REMOVE_NO_EXP follows this REMOVE.
		time = 0;
		fire(new MessageEvent(REMOVE));
	}
	
	/**
	 * With health 10 and damage 4, REMOVE fires on the third hit (10 → 6 → 2 → -2). Each further
	 * hit below zero fires REMOVE again.
	 */
	public void hitDamage(float damage){
		health-=damage;
		if(health<=0){
			fire(new MessageEvent(REMOVE));
		}
	}
	
	public void launch(boolean toRight){
		// Clears any earlier velocity, including the vertical part, so only the horizontal speed
		// remains. Scale -1 mirrors the sprite when it moves right.
		setV(0, 0);
		if(toRight){
			setScaleX(-1);
			setVX(speed);
		}else{
			setScaleX(1);
			setVX(-speed);
		}
	}
	
	public float getDamage(){
		return damage;
	}
	
	public int getExpStyle(){
		return expStyle;
	}
	
	/**
	 * With time 0.5 and delta 0.2 per frame, time goes 0.3, 0.1, -0.1, and REMOVE_NO_EXP fires on
	 * the third frame. It fires only once because time is no longer positive. super.update still
	 * runs on that frame.
	 */
	public void update(float delta){
		if(time>0){
			time -= delta;
			if(time <=0){
				fire(new MessageEvent(REMOVE_NO_EXP));
			}
		}
		super.update(delta);
	}
	
	public void onSkipUpdate(){
		fire(new MessageEvent(REMOVE_NO_EXP));
	}

}
