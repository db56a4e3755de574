package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;

/**
 * Dropped meat: bounces and slides toward the hero like a log pose, and adds its amount of
 * potions when picked up.
 */
public class PotionStock extends Logpose {
	private final int amount;

	public PotionStock(int amount) {
		this.amount = amount;
		Clip clip = new Clip(SuperPlatformer.atlas.findRegion("item_potion"), 50, 50);
		clip.setFPS(6);
		// The frames rise to 3 and fall back to 0; seven frames at 6 per second last about 1.17
		// seconds.
		clip.playFrames(new int[] {0, 1, 2, 3, 2, 1, 0}, true);
		setClip(clip);
	}

	public int getAmount() {
		return amount;
	}
}
