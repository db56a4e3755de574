package com.melvevio.games;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * One screen of the game: a scene2d Stage of a fixed virtual size, fitted to the window. It
 * reports its codes to its owner through call() and runs named calls after a delay.
 */
public class StageGame extends Stage {
	public static final float WIDTH = 1024;
	public static final float HEIGHT = 600;

	/**
	 * The owner of a screen, told each code the screen reports.
	 */
	public interface Callback {
		void call(StageGame screen, int code);
	}

	private Callback callback;
	private final Array<String> delayNames = new Array<String>();
	private final FloatArray delayTimes = new FloatArray();

	public StageGame() {
		// Actors are laid out in a 1024 by 600 space that FitViewport scales to the window with
		// letterboxing.
		super(new FitViewport(WIDTH, HEIGHT));
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void addChild(Actor actor) {
		addActor(actor);
	}

	public void removeChild(Actor actor) {
		actor.remove();
	}

	/**
	 * Stretches the actor over the whole screen, or, keeping its aspect, scales it to cover the
	 * screen; either way it is centred.
	 */
	public void fillScreen(Actor actor, boolean stretch, boolean keepAspect) {
		// keepAspect wins over stretch. With neither flag set, the actor is only centred.
		if (keepAspect) {
			// max covers the screen and crops the other side: 800 by 600 on 1024 by 600 scales by
			// 1.28 to 1024 by 768, with y at -84.
			float scale = Math.max(getWidth() / actor.getWidth(), getHeight() / actor.getHeight());
			actor.setSize(actor.getWidth() * scale, actor.getHeight() * scale);
		} else if (stretch) {
			actor.setSize(getWidth(), getHeight());
		}
		actor.setPosition(getWidth() / 2 - actor.getWidth() / 2, getHeight() / 2 - actor.getHeight() / 2);
	}

	protected void call(int code) {
		if (callback != null) callback.call(this, code);
	}

	/**
	 * Runs every frame after the actors have acted.
	 */
	protected void update(float delta) {
	}

	/**
	 * Hands the name to onDelayCall once the delay has passed.
	 */
	public void delayCall(String name, float delay) {
		delayNames.add(name);
		delayTimes.add(delay);
	}

	protected void onDelayCall(String name) {
	}

	public void render(float delta) {
		act(delta);
		update(delta);
		// Removing at i and stepping i back keeps the next entry from being skipped. A delay of 0
		// fires on the next render, and one added from onDelayCall is reached in this same pass.
		for (int i = 0; i < delayTimes.size; i++) {
			delayTimes.incr(i, -delta);
			if (delayTimes.get(i) <= 0) {
				String name = delayNames.removeIndex(i);
				delayTimes.removeIndex(i--);
				onDelayCall(name);
			}
		}
		getViewport().apply();
		draw();
	}
}
