/*
 * Defines a bouncing, animated pickup that keeps moving at speed 200 toward whichever side the
 * hero was last seen on. checkIfSeeHero sets the direction and update applies it every frame.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Logpose extends Entity{
	
	public static final int REMOVE = 1;
		
	private Clip clip;		
	private int speed=200;	
	private boolean isMoveRight;
	
	public Logpose() {
						
		clip = new Clip(SuperPlatformer.atlas.findRegion("item_Logpose"),50,50);
		clip.setFPS(6);
		
		// Loops forward then back for a ping-pong animation.
		clip.playFrames(new int[]{0,1,2,3,2,1,0},true);						
		setClip(clip);
		
		setRadius(25);		
		restitution = 0.85f;
		
	}
	
	public void setFloating(boolean floating){		
		noGravity = floating;
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);

		if(isMoveRight)
			setVX(speed);
		else
			setVX(-speed);
	}

	/**
	 * Equal x keeps the previous direction.
	 */
	public void checkIfSeeHero(Hero hero) {
		
		if (hero.getX() > this.getX()){
			isMoveRight = true;			
		}else if (hero.getX() < this.getX()){
			isMoveRight = false;
		}
	}

}
