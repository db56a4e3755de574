/*
 * Cuts one texture region into a grid of equal frames and plays a chosen sequence of them. The
 * constructor flattens the grid row by row into frames, and playFrames or singleFrame sets the
 * sequence of frame numbers. act() steps the sequence index once per frameTime, and draw() shows
 * the frame that index points at, sized to the actor. Listeners hear each frame number as it comes
 * up, and onComplete when a non-looping sequence runs out.
 */
package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Sprite sheet player: the region is cut in a grid of frames, read row by row, and a list of
 * frame numbers is played at a set rate, once or looping.
 */
public class Clip extends Actor {

	/**
	 * onFrame receives the frame number taken from the sequence, not the position within it.
	 */
	public interface ClipListener {
		void onFrame(int num);

		void onComplete();
	}

	/**
	 * Flat frame number is row * columns + column, so with 3 columns, row 1 column 2 is frame 5.
	 */
	private final TextureRegion[] frames;
	private final Array<ClipListener> listeners = new Array<ClipListener>();
	/**
	 * Starts as {0}, so draw shows frame 0 before any play call.
	 */
	private int[] sequence = {0};
	private int index;
	private boolean loop;
	private boolean playing;
	private float frameTime = 1 / 12f;
	private float time;

	public Clip(TextureRegion region, int frameW, int frameH) {
		TextureRegion[][] grid = region.split(frameW, frameH);
		// The column count comes from the first row; an empty split gives no frames at all.
		int columns = grid.length > 0 ? grid[0].length : 0;
		frames = new TextureRegion[grid.length * columns];
		for (int row = 0; row < grid.length; row++) {
			System.arraycopy(grid[row], 0, frames, row * columns, columns);
		}
		setSize(frameW, frameH);
	}

	public void setFPS(int fps) {
		frameTime = 1f / fps;
	}

	public void playFrames(int[] frames, boolean loop) {
		sequence = frames;
		this.loop = loop;
		index = 0;
		time = 0;
		playing = true;
		// The first frame is announced at once, before any act() call.
		for (ClipListener listener : listeners) listener.onFrame(sequence[0]);
	}

	public void playFrames(int from, int to, boolean loop) {
		// Both ends are included: from 2 to 5 gives {2, 3, 4, 5}.
		int[] frames = new int[to - from + 1];
		for (int i = 0; i < frames.length; i++) frames[i] = from + i;
		playFrames(frames, loop);
	}

	public void singleFrame(int frame) {
		sequence = new int[] {frame};
		index = 0;
		playing = false;
	}

	public void addListener(ClipListener listener) {
		listeners.add(listener);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		time += delta;
		// A loop rather than an if, so a long delta steps several frames: at 1/12 s per frame a
		// delta of 0.2 steps twice and keeps about 0.033 s.
		while (playing && time >= frameTime) {
			time -= frameTime;
			// Looping wraps the index with the modulo; a finished sequence keeps its index on the
			// last frame, which draw keeps showing.
			if (index + 1 < sequence.length || loop) {
				index = (index + 1) % sequence.length;
				for (ClipListener listener : listeners) listener.onFrame(sequence[index]);
			} else {
				playing = false;
				for (ClipListener listener : listeners) listener.onComplete();
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(frames[sequence[index]], getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());
	}
}
