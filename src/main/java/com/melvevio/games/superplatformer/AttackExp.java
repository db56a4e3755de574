/*
 * An animation-only entity that plays an explosion clip and fires COMPELTED when the clip
 * completes. Each effect method discards the current clip, builds a new one from a different atlas
 * region with its own completion listener, and sets frameEnd. start then plays from frame 0 to
 * frameEnd, so an effect method should run before start, because frameEnd stays 0 until one does.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class AttackExp extends Entity{
	public static final int COMPELTED = 1;
	private int frameEnd;
	private Clip clip;
	
	public AttackExp() {
		
		noGravity = true;
		noCollision = true;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("attack_exp"),100,100);
		clip.setFPS(12);
		setClip(clip);

		// The listener belongs to this clip only, which is why each effect method attaches a new
		// one to its replacement clip.
		clip.addListener(new Clip.ClipListener(){

			@Override
			public void onComplete() {
				fire(new MessageEvent(COMPELTED));
				
			}

			@Override
			public void onFrame(int num) {				
				
			}
			
		});
		
	}
	
	public void effectRandom() {
		setClip(null);
		clip = new Clip(SuperPlatformer.atlas.findRegion("attack_exp"),100,100);
		clip.setFPS(12);
		clip.addListener(new Clip.ClipListener(){

			@Override
			public void onComplete() {
				fire(new MessageEvent(COMPELTED));
				
			}

			@Override
			public void onFrame(int num) {				
				
			}
			
		});
		setClip(clip);
		// The 100 by 100 sheet ends at frame 2, while the 300 by 300 critical and die sheets end
		// at 4.
		frameEnd = 2;
	}
	
	public void effectCritical() {
		setClip(null);
		clip = new Clip(SuperPlatformer.atlas.findRegion("attack_exp_critical"),300,300);
		clip.setFPS(12);
		clip.addListener(new Clip.ClipListener(){

			@Override
			public void onComplete() {
				fire(new MessageEvent(COMPELTED));
				
			}

			@Override
			public void onFrame(int num) {				
				
			}
			
		});
		setClip(clip);
		frameEnd = 4;
		
	}
	public void effectDie() {
		setClip(null);
		clip = new Clip(SuperPlatformer.atlas.findRegion("attack_exp_die"),300,300);
		clip.setFPS(12);
		clip.addListener(new Clip.ClipListener(){

			@Override
			public void onComplete() {
				fire(new MessageEvent(COMPELTED));
				
			}

			@Override
			public void onFrame(int num) {				
				
			}
			
		});
		setClip(clip);
		frameEnd = 4;
		
	}
	public void setFlip(boolean moveRight){
		if(moveRight){
			setScale(1);
		}else{
			setScale(-1);
		}
	}
	public void start(){
		clip.playFrames(0, frameEnd,false);		
	}
}
