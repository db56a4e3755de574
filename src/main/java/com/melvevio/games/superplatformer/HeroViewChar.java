/*
 * Shows the hero's idle frames at 6 frames per second, with the clip shifted by half its size so
 * the group's position marks its centre.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.melvevio.games.Clip;

/**
 * The hero's idle animation, centred on the actor's position.
 */
public class HeroViewChar extends Group {

	public HeroViewChar() {
		Clip clip = new Clip(SuperPlatformer.atlas.findRegion("hero"), Hero.FRAME_SIZE, Hero.FRAME_SIZE);
		clip.setPosition(-clip.getWidth() / 2, -clip.getHeight() / 2);
		clip.setFPS(6);
		clip.playFrames(Hero.IDLE_FRAMES, true);
		addActor(clip);
	}
}
