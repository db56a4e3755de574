package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;

/**
 * Dropped coin: bounces and slides toward the hero like a log pose.
 */
public class Coin extends Logpose {

	public Coin() {
		Clip clip = new Clip(SuperPlatformer.atlas.findRegion("item_coin"), 50, 50);
		clip.setFPS(6);
		// Frame 0 closes and opens the list, so it holds for two ticks at each loop.
		clip.playFrames(new int[] {0, 1, 2, 3, 2, 1, 0}, true);
		setClip(clip);
	}
}
