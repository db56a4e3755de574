package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.screens.Ready;
import com.melvevio.games.superplatformer.tracker.GameTracker;

/**
 * Test helper, not a test: starts the real game once per JVM on the lwjgl3 backend (under Xvfb),
 * with its preferences in a fresh temporary folder, and runs test bodies on the game's thread.
 * After start-up the backend renders only when asked, so the game moves only as a test steps it.
 */
public final class Desktop {
	/** Screen ids (1-7) and event ids (101-106) the game told its tracker, in order. */
	public static final List<Integer> ids = Collections.synchronizedList(new ArrayList<Integer>());
	/** "Music.play", "Sound.play", ...: the calls the game made on its sounds and music. */
	public static final List<String> audio = Collections.synchronizedList(new ArrayList<String>());
	public static SuperPlatformer game;
	private static Thread thread;
	/** The screen the game showed first. */
	public static StageGame first;
	/**
	 * One frame at 60 frames a second. step and until move time in whole frames of this length.
	 */
	public static final float DT = 1 / 60f;

	public interface Body {
		void run() throws Exception;
	}

	private Desktop() {
	}

	private static synchronized void start() throws Exception {
		// Only the first call starts the game; later calls reuse it.
		if (game != null) return;
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(512, 300);
		// Preferences go in a new temporary folder, so saved data from real play never reaches the
		// tests.
		config.setPreferencesConfig(Files.createTempDirectory("prefs").toString(), FileType.Absolute);
		final SuperPlatformerDesktop desktop = new SuperPlatformerDesktop();
		game = new SuperPlatformer(new GameTracker() {
			public void trackScreen(int id) {
				ids.add(id);
				desktop.trackScreen(id);
			}

			public void trackEvent(int id) {
				ids.add(id);
				desktop.trackEvent(id);
			}
		});
		// Lwjgl3Application runs its loop inside the constructor and returns only on exit, so it
		// gets its own thread. As a daemon, that thread does not keep the JVM alive.
		thread = new Thread(() -> new Lwjgl3Application(game, config), "lwjgl3");
		thread.setDaemon(true);
		thread.start();
		// Waits up to 3000 x 10 ms = 30 s for Gdx.app, and fails early if the thread has died.
		for (int i = 0; Gdx.app == null; i++) {
			assertTrue("lwjgl3 did not start", i < 3000 && thread.isAlive());
			Thread.sleep(10);
		}
		// When the JVM exits, the app is asked to stop, with up to 5 s for its thread to end.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			Gdx.app.exit();
			try {
				thread.join(5000);
			} catch (InterruptedException e) {
				// leaving anyway
			}
		}));
		onGl(() -> {
			first = game.getScreen();
			Gdx.graphics.setContinuousRendering(false);
			// Audio is swapped on the game thread before any test body runs, so every later sound
			// and music is recorded.
			Gdx.audio = record(com.badlogic.gdx.Audio.class, Gdx.audio);
		});
	}

	/** Wraps the backend's audio so each call on a sound or music is noted in {@link #audio}. */
	private static <T> T record(final Class<T> type, final T real) {
		// Calls on Audio itself are not logged. The Music and Sound it returns are wrapped too, so
		// their calls show up as e.g. "Music.play".
		return type.cast(Proxy.newProxyInstance(Desktop.class.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
			Object r;
			try {
				r = m.invoke(real, a);
			} catch (InvocationTargetException e) {
				// Throws the backend's own exception, not the reflection wrapper around it.
				throw e.getCause();
			}
			if (type != com.badlogic.gdx.Audio.class) audio.add(type.getSimpleName() + "." + m.getName());
			if (r instanceof Music) return record(Music.class, (Music) r);
			if (r instanceof Sound) return record(Sound.class, (Sound) r);
			return r;
		}));
	}

	/** Runs the body on the game's thread with clean saved data, rethrowing what it throws. */
	public static void gl(final Body body) throws Exception {
		start();
		onGl(() -> {
			Gdx.app.getPreferences("superplatformer").clear();
			Gdx.app.getPreferences("superplatformer").flush();
			body.run();
		});
	}

	private static void onGl(final Body body) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		// An array holds the error, because the lambda cannot assign a local variable.
		final Throwable[] error = new Throwable[1];
		Gdx.app.postRunnable(() -> {
			try {
				body.run();
			} catch (Throwable t) {
				error[0] = t;
			} finally {
				done.countDown();
			}
		});
		// Polls once a second for up to 240 s, and fails early if the game thread has died.
		for (int i = 0; !done.await(1, TimeUnit.SECONDS); i++) {
			assertTrue("the game thread did not answer", i < 240 && thread.isAlive());
		}
		// Errors such as failed asserts are rethrown unchanged, so JUnit reports the body's own
		// failure.
		if (error[0] instanceof Error) throw (Error) error[0];
		if (error[0] instanceof Exception) throw (Exception) error[0];
	}

	public static StageGame screen() {
		return game.getScreen();
	}

	/** The game's answer to a screen's code, as the screen would report it; the answer shows. */
	public static StageGame go(StageGame from, int code) {
		game.call(from, code);
		// from is disposed only when it is not the current input processor.
		if (from != Gdx.input.getInputProcessor()) from.dispose();
		// One render, so the answering screen is shown before it is returned.
		game.render();
		return screen();
	}

	public static Level level(int id) {
		return (Level) go(new Ready(id), Ready.ON_START);
	}

	/** Stops the level's own spawning. */
	public static void quiet(Level level) {
		// A zero delay stops the spawn countdown in the level's update.
		level.enemiesDelays = 0;
	}

	/** The level's createEnemies; answers the enemy it added, or null. */
	public static Enemy spawn(Level level, String name) {
		// Counting before and after tells a new enemy apart from those already there. The new one
		// is taken as the last in drawing order.
		int before = all(level.getRoot(), Enemy.class).size();
		level.createEnemies(name);
		List<Enemy> after = all(level.getRoot(), Enemy.class);
		return after.size() > before ? after.get(after.size() - 1) : null;
	}

	/** Steps the game frame by frame at 60 frames a second; a new screen takes over first. */
	public static void step(float seconds) {
		// Seconds round to whole frames: 0.4 s is 24 frames.
		for (int i = Math.round(seconds / DT); i > 0; i--) {
			// While a new screen has not yet taken input, game.render lets the game switch to it.
			// After that, the screen renders itself with a fixed DT.
			if (screen() != Gdx.input.getInputProcessor()) game.render();
			else screen().render(DT);
		}
	}

	/** Steps until the condition holds; false if it never did within the time. */
	public static boolean until(BooleanSupplier condition, float seconds) {
		for (int i = Math.round(seconds / DT); i > 0; i--) {
			if (condition.getAsBoolean()) return true;
			step(DT);
		}
		// The condition is checked once more after the last step.
		return condition.getAsBoolean();
	}

	/** Finger down on the actor's centre, as a player touches the screen. */
	public static void press(Actor actor) {
		touch(actor, true);
	}

	public static void release(Actor actor) {
		touch(actor, false);
	}

	public static void tap(Actor actor) {
		press(actor);
		release(actor);
	}

	private static void touch(Actor actor, boolean down) {
		Stage stage = actor.getStage();
		assertTrue("not on a stage: " + actor, stage != null);
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// Tests the hit at the centre, so the touch fails if another actor covers it or it is not
		// touchable.
		Actor hit = stage.hit(at.x, at.y, true);
		assertTrue("covered or hidden: " + actor, hit != null && hit.isDescendantOf(actor));
		// Stage touch calls take screen coordinates, so the stage point is converted back.
		stage.stageToScreenCoordinates(at);
		if (down) stage.touchDown(Math.round(at.x), Math.round(at.y), 0, 0);
		else stage.touchUp(Math.round(at.x), Math.round(at.y), 0, 0);
	}

	/** Every actor of the type under the root, in drawing order. */
	public static <T> List<T> all(Actor root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof Group) {
			for (Actor child : ((Group) root).getChildren()) found.addAll(all(child, type));
		}
		return found;
	}

	/** The Images and ImageButtons under the root that show this atlas region. */
	public static List<Actor> shows(Actor root, String region) {
		TextureRegion wanted = SuperPlatformer.atlas.findRegion(region);
		List<Actor> found = new ArrayList<Actor>();
		for (Actor actor : all(root, Actor.class)) {
			Drawable d = actor instanceof Image ? ((Image) actor).getDrawable()
					: actor instanceof ImageButton ? ((ImageButton) actor).getStyle().imageUp : null;
			if (d instanceof TextureRegionDrawable && ((TextureRegionDrawable) d).getRegion() == wanted) found.add(actor);
		}
		return found;
	}

	/** The first Image or ImageButton under the root that shows this atlas region. */
	public static Actor find(Actor root, String region) {
		List<Actor> found = shows(root, region);
		assertTrue("nothing shows " + region, !found.isEmpty());
		return found.get(0);
	}

	/** True when the actor and all its parents are visible. */
	public static boolean shown(Actor actor) {
		for (Actor a = actor; a != null; a = a.getParent()) {
			if (!a.isVisible()) return false;
		}
		return actor.getStage() != null;
	}

	/** The texts of the shown labels under the root. */
	public static List<String> texts(Actor root) {
		List<String> texts = new ArrayList<String>();
		for (Label label : all(root, Label.class)) {
			if (shown(label)) texts.add(label.getText().toString());
		}
		return texts;
	}

	public static List<Integer> since(int mark) {
		synchronized (ids) {
			// Copied under the list's lock, so the game thread can keep adding ids while a test
			// reads.
			return new ArrayList<Integer>(ids.subList(mark, ids.size()));
		}
	}
}
