/*
 * One-shot explosion animation. setStyle picks a sprite sheet and a last frame index, attaches the
 * clip, and hooks a listener that fires COMPELTED when the clip completes. start then plays frames
 * 0 to frameEnd once at 18 fps. setStyle must run before start, because start uses the clip that
 * setStyle creates.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class EnemyAttackExp extends Entity{
	public static final int COMPELTED = 1;
	
	private Clip clip;
	private int frameEnd; 
	
	public EnemyAttackExp(){
		noGravity = true;
		noCollision = true;
	}
	
	/**
	 * Styles 1 to 5 end at frame 5, and styles 6 and 7 end at frame 3. Any other value uses the
	 * "eatkExp" sheet and leaves frameEnd unchanged.
	 */
	public void setStyle(int style){
		if(style == 1){
			clip = new Clip(SuperPlatformer.atlas.findRegion("eatkExp"), 200, 200);
			frameEnd =5;
			
		}else if(style == 2){
			clip = new Clip(SuperPlatformer.atlas.findRegion("eatkExp2"), 150, 150);
			frameEnd =5;
		}else if(style == 3){
			clip = new Clip(SuperPlatformer.atlas.findRegion("eatkExp3"), 200, 200);
			frameEnd =5;
		}else if(style == 4){
			clip = new Clip(SuperPlatformer.atlas.findRegion("eatkExp4"), 250, 250);
			frameEnd =5;
		}else if(style == 5){
			clip = new Clip(SuperPlatformer.atlas.findRegion("eatkExp5"), 200, 200);
			frameEnd =5;
		}else if(style == 6){
			clip = new Clip(SuperPlatformer.atlas.findRegion("eatkExp6"), 500, 500);
			frameEnd =3;
		}else if(style == 7){
			clip = new Clip(SuperPlatformer.atlas.findRegion("eatkExp7"), 400, 400);
			frameEnd =3;
		}else{
			clip = new Clip(SuperPlatformer.atlas.findRegion("eatkExp"), 200, 200);
			
		}
		setClip(clip);
		// The listener goes on the new clip, which is replaced on every setStyle call.
		clip.addListener(new Clip.ClipListener(){
			public void onFrame(int num){};
			
			public void onComplete(){
				EnemyAttackExp.this.fire(new MessageEvent(COMPELTED));
			}
		});
	}
	
	public void start(){
		clip.setFPS(18);
		clip.playFrames(0, frameEnd, false);
	}

}
