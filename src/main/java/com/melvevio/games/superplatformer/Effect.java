/*
 * A purely visual entity: gravity and every collision are off, so it moves only if launchSpeed
 * gives it a horizontal velocity. setEffect picks an animation, by atlas region name for the named
 * effects or by number for the skill effects, and each choice sets its own frame size, rate and
 * frame order. setTime arms an optional countdown, and when it runs out update fires REMOVE once.
 * Without setTime this class never fires REMOVE itself, which matters for the clips played with
 * the true flag.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Effect extends Entity{

	/**
	 * Fired only from update, when a countdown set by setTime reaches zero.
	 */
	public static final int REMOVE = 1;
	
	
	public  Effect() {		
		setRadius(50);

		noGravity = true;
		noCollision = true;
		noLandCollision = true;
		

		edgeUpdateLimRatio = 0.1f;
		restitution = 0; 
		airFriction = 0; 
		friction = 0;
		
	}
	

	/**
	 * Zeroing both components first drops any leftover vertical velocity.
	 */
	public  void launchSpeed(float speeds) {
		setV(0,0);
		setVX(speeds);
	}

	/**
	 * Only an exact name match builds a clip, and the name is used as the region to look up. Any
	 * other string leaves no clip, including null, because equals is called on the literal.
	 */
	public void setEffect(String effect){
		setClip(null);
		if("eatk_akainu_punch".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),200, 200);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3,4},false);
		}else if("eatk_akainu_punch2".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),300, 100);
			clip.setFPS(12);
			setClip(clip);
			// Frames 2 and 3 alternate seven times after the opening 0 and 1, stretching this
			// sequence to 16 entries.
			clip.playFrames(new int[]{0,1,2,3,2,3,2,3,2,3,2,3,2,3,2,3},false);
		}else if("eatk_akainu_lava".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),150, 250);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3,2,3,4,5,6,7},false);
		}else if("eatk_akainu_unti".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),250, 100);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,1,2,1,2,3,4},false);
		}else if("eatk_blackbeard_spin".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),75, 150);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3},true);
		}else if("eatk_blackbeard_unti".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),130, 400);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,0,1,1,2,2},false);
		}else if("eatk_crocodile_sand".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),200, 300);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,0,1,1,2,2,3,3},false);
		}else if("eatk_crocodile_storm".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),250, 250);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3,4,5,6,7},true);
		}else if("eatk_drake_multi".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),200, 100);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3},true);
		}else if("eatk_drake_slash".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),150, 150);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,1,2,2,3},false);
		}else if("eatk_drake_unti".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),200, 200);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3,4,3,4,3,4},false);
		}else if("eatk_enel_bolt".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),150, 150);
			// Both of these sheets run at 6 frames per second, half the rate of most named
			// effects.
			clip.setFPS(6);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3},true);
		}else if("eatk_enel_thunder".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),150, 400);
			clip.setFPS(6);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3,4,5},false);
		}else if("eatk_kizaru_effect".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),80, 80);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3},false);
		}else if("eatk_kizaru_effect2".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),200, 200);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3},false);
		}else if("eatk_kizaru_unti".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),100, 200);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2},false);
		}else if("eatk_kuma_unti".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),250, 250);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3,4,5},false);
		}else if("eatk_roblucci_unti".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),150, 300);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,1,2,3},false);
		}else if("eatk_smoker_jet".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),200, 200);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3,4,5},false);
		}else if("eatk_smoker_punch".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),300, 100);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3,4,4},false);
		}else if("eatk_smoker_unti".equals(effect)){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion(effect),150, 150);
			// At 4 frames per second this four-frame sequence is the slowest of the named effects.
			clip.setFPS(4);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3},false);
		}
		
	}
	/**
	 * Numbers 3 and 4 share one sheet: 3 shows only frame 0, while 4 plays frames 1 to 3. Number 5
	 * reuses the same sheet and frame order as Attack.setEffect(2), but at 24 instead of 15 frames
	 * per second. Numbers outside 1 to 6 leave no clip.
	 */
	public void setEffect(int effect){
		setClip(null);
		if(effect==1){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("skill1_effect"),250, 150);
			clip.setFPS(12);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3},false);
		}else if(effect==2){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("skill2_effect"),60, 250);
			clip.setFPS(24);
			setClip(clip);
			// Frame 0 is listed twice, so it is held for two ticks before the rest play.
			clip.playFrames(new int[]{0,0,1,2,3,4},false);
		}else if(effect==3){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("skill4_effect"),150, 250);
			clip.setFPS(24);
			setClip(clip);
			clip.playFrames(new int[]{0},false);
		}else if(effect==4){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("skill4_effect"),150, 250);
			clip.setFPS(24);
			setClip(clip);
			clip.playFrames(new int[]{1,2,3},false);
			
		}else if(effect==5){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("attack_unti"),200, 120);
			clip.setFPS(24);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,0,1,2,0,1,1,2,0,1,1},false);
		}else if(effect==6){
			Clip clip = new Clip(SuperPlatformer.atlas.findRegion("skill5_effect"),75, 150);
			clip.setFPS(24);
			setClip(clip);
			clip.playFrames(new int[]{0,1,2,3},false);
		}
	
	}
	/**
	 * Zero means no countdown, so the entity is not removed by update.
	 */
	private float time = 0;
	public void setTime(float playTime){
		time = playTime;
	}
	public void update(float delta){
		// Removal fires once, when time first drops to 0 or below; e.g. setTime(0.5) with delta
		// 0.25 fires on the second update.
		if(time>0){
			time-=delta;
			if(time<=0){
				fire(new MessageEvent(REMOVE));
			}
		}
		super.update(delta);
	}
	
}
