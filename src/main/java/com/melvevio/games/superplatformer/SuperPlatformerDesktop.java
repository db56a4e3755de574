/*
 * Starts the game on the desktop in a 1024 by 600 window titled Super Platformer. It passes itself
 * as the tracker, so each screen id and event id the game reports is written to the application
 * log under this class's tag.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.melvevio.games.superplatformer.tracker.GameTracker;

/**
 * Desktop start: runs the game in a window; its tracker logs the screen and event ids.
 */
public class SuperPlatformerDesktop implements GameTracker {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Super Platformer");
		config.setWindowedMode(1024, 600);
		new Lwjgl3Application(new SuperPlatformer(new SuperPlatformerDesktop()), config);
	}

	@Override
	public void trackScreen(int id) {
		Gdx.app.log("SuperPlatformerDesktop", "trackScreen, id=" + id);
	}

	@Override
	public void trackEvent(int id) {
		Gdx.app.log("SuperPlatformerDesktop", "trackEvent, id=" + id);
	}
}
