/*
 * Owns the application lifecycle: create fills the static fields that other classes reach through
 * SuperPlatformer, then queues the Home screen. Screens report back through call, which picks the
 * next screen from the reporting screen's type and its code. show stores that screen in next, and
 * render swaps it in before drawing, disposing the old one and giving the new one the window size
 * and input. The statics must be set before any screen or Media is used, because those read them.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.levels.Level1;
import com.melvevio.games.superplatformer.levels.Level10;
import com.melvevio.games.superplatformer.levels.Level2;
import com.melvevio.games.superplatformer.levels.Level3;
import com.melvevio.games.superplatformer.levels.Level4;
import com.melvevio.games.superplatformer.levels.Level5;
import com.melvevio.games.superplatformer.levels.Level6;
import com.melvevio.games.superplatformer.levels.Level7;
import com.melvevio.games.superplatformer.levels.Level8;
import com.melvevio.games.superplatformer.levels.Level9;
import com.melvevio.games.superplatformer.levels.LevelFree;
import com.melvevio.games.superplatformer.screens.Credit;
import com.melvevio.games.superplatformer.screens.Home;
import com.melvevio.games.superplatformer.screens.Map;
import com.melvevio.games.superplatformer.screens.Ready;
import com.melvevio.games.superplatformer.screens.Setting;
import com.melvevio.games.superplatformer.tracker.GameTracker;

/**
 * The game: loads the shared atlas, fonts, data and media, shows one screen at a time and moves
 * between them by the codes they report, telling the tracker each screen.
 */
public class SuperPlatformer implements ApplicationListener, StageGame.Callback {
	public static TextureAtlas atlas;
	public static Data data;
	public static Media media;
	public static BitmapFont font1;
	public static BitmapFont font2;
	public static BitmapFont fontbasic;
	public static GameTracker tracker;

	private StageGame screen;
	private StageGame next;

	public SuperPlatformer(GameTracker tracker) {
		SuperPlatformer.tracker = tracker;
	}

	@Override
	public void create() {
		atlas = new TextureAtlas(Gdx.files.internal("game.atlas"));
		font1 = new BitmapFont();
		font1.getData().setScale(1.6f);
		font2 = new BitmapFont();
		font2.getData().setScale(1.3f);
		fontbasic = new BitmapFont();
		data = new Data();
		media = new Media();
		// Catching the back key stops the system from handling it, so a screen can report it
		// instead; Home turns ON_BACK into an exit.
		Gdx.input.setCatchKey(com.badlogic.gdx.Input.Keys.BACK, true);
		// Screen ids sent to the tracker here and in call: 1 for a level, 2 Home, 3 Map, 4
		// Setting, 5 Ready and 6 Credit.
		show(new Home(), 2);
	}

	/**
	 * The new screen takes over at the start of the next frame.
	 */
	private void show(StageGame screen, int trackId) {
		screen.setCallback(this);
		next = screen;
		tracker.trackScreen(trackId);
	}

	public StageGame getScreen() {
		// While a swap is pending this returns the queued screen, so a caller between show and the
		// next render sees the new one.
		return next != null ? next : screen;
	}

	@Override
	public void call(StageGame from, int code) {
		if (from instanceof Home) {
			if (code == Home.ON_ICON_SELECTED) show(new Ready(((Home) from).levelId), 5);
			else if (code == Home.ON_MAP) show(new Map(), 3);
			else if (code == Home.ON_SETTING) show(new Setting(), 4);
			else if (code == Home.ON_CREDIT) show(new Credit(), 6);
			else if (code == Home.ON_BACK) Gdx.app.exit();
		} else if (from instanceof Credit) {
			if (code == Credit.ON_BACK) show(new Home(), 2);
		} else if (from instanceof Setting) {
			if (code == Setting.ON_BACK) show(new Home(), 2);
			else if (code == Setting.ON_CREDIT) show(new Credit(), 6);
		} else if (from instanceof Map) {
			if (code == Map.ON_LEVEL) show(new Ready(((Map) from).levelId), 5);
			else if (code == Map.ON_BACK) show(new Home(), 2);
		} else if (from instanceof Ready) {
			if (code == Ready.ON_START) show(createLevel(((Ready) from).levelId), 1);
			else if (code == Ready.ON_BACK_HOME) show(new Home(), 2);
			else if (code == Ready.ON_BACK_MAP) show(new Map(), 3);
		} else if (from instanceof Level) {
			// Whatever code a level reports, its music stops and event 106 is sent; any code other
			// than ON_READY or ON_MAP leads Home.
			media.stopAllMusic();
			tracker.trackEvent(106);
			if (code == Level.ON_READY) show(new Ready(((Level) from).getId()), 5);
			else if (code == Level.ON_MAP) show(new Map(), 3);
			else show(new Home(), 2);
		}
	}

	/**
	 * Ids 1 to 10 give the matching level; any other id, such as 0 or 11, gives LevelFree.
	 */
	private Level createLevel(int id) {
		switch (id) {
		case 1: return new Level1();
		case 2: return new Level2();
		case 3: return new Level3();
		case 4: return new Level4();
		case 5: return new Level5();
		case 6: return new Level6();
		case 7: return new Level7();
		case 8: return new Level8();
		case 9: return new Level9();
		case 10: return new Level10();
		default: return new LevelFree();
		}
	}

	@Override
	public void render() {
		// Because the swap happens here, a screen that reports during its own frame is disposed
		// only on the next frame, after its render has returned.
		if (next != null) {
			if (screen != null) screen.dispose();
			screen = next;
			next = null;
			// Sizing the viewport at the swap fits the new screen to the window without waiting
			// for a resize event.
			screen.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
			Gdx.input.setInputProcessor(screen);
		}
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Delta is capped at 1/30 s, so after a 0.2 s stall the screen is still stepped by only
		// about 0.033 s.
		screen.render(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
	}

	@Override
	public void resize(int width, int height) {
		// Before the first render there is no screen yet, and the swap in render applies the size
		// instead.
		if (screen != null) screen.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		if (screen != null) screen.dispose();
		media.stopAllMusic();
		atlas.dispose();
		font1.dispose();
		font2.dispose();
		fontbasic.dispose();
	}
}
