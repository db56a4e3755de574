package com.melvevio.games.platformerLib;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;

/**
 * A body that its World moves: its box is its position and size, its view (an Image or a Clip) is
 * centred on that box, and it overlaps other bodies by radius.
 */
public class Entity extends Group {
	public boolean noGravity;
	public boolean noCollision;
	public boolean noLandCollision;
	public float maxSpeedX = 3000;
	public float restitution = 0;
	/**
	 * Share of the horizontal speed lost per second on land; airFriction is the same in the air,
	 * aFriction for the spin.
	 */
	public float friction = 5;
	public float airFriction = 0.5f;
	public float aFriction = 1;
	/**
	 * A body farther outside the view than this share of the view's size gets onSkipUpdate instead
	 * of update.
	 */
	public float edgeUpdateLimRatio = 1;

	World world;
	/**
	 * Speeds are per second; World.move reads and changes them.
	 */
	float vx, vy, aSpeed;
	/**
	 * Recomputed by World.move on each step; starts true.
	 */
	boolean inAir = true;
	private float radius;
	private Actor view;

	public void setImage(Image image) {
		setView(image);
	}

	public void setClip(Clip clip) {
		setView(clip);
	}

	private void setView(Actor actor) {
		if (view != null) view.remove();
		view = actor;
		if (view != null) {
			addActor(view);
			placeView();
		}
	}

	@Override
	protected void sizeChanged() {
		// The centre origin lets rotation and a scaleX of -1 turn the body in place.
		setOrigin(getWidth() / 2, getHeight() / 2);
		placeView();
	}

	private void placeView() {
		if (view != null) view.setPosition(getWidth() / 2 - view.getWidth() / 2, getHeight() / 2 - view.getHeight() / 2);
	}

	/**
	 * The body becomes a square of twice the radius.
	 */
	public void setRadius(float radius) {
		// A radius of 0 or less falls back to the box in getRadius.
		this.radius = radius;
		setSize(radius * 2, radius * 2);
	}

	/**
	 * Without a set radius, half the longer side of the box.
	 */
	public float getRadius() {
		// A 50 by 110 body without a radius gives 55.
		return radius > 0 ? radius : Math.max(getWidth(), getHeight()) / 2;
	}

	public void setV(float vx, float vy) {
		this.vx = vx;
		this.vy = vy;
	}

	public void setVX(float vx) {
		this.vx = vx;
	}

	public void setVY(float vy) {
		this.vy = vy;
	}

	public float getVX() {
		return vx;
	}

	public float getVY() {
		return vy;
	}

	public void setASpeed(float aSpeed) {
		this.aSpeed = aSpeed;
	}

	public boolean isInAir() {
		return inAir;
	}

	/**
	 * Moves the body one step in its world; subclasses do their own work and then call this.
	 */
	public void update(float delta) {
		// A body not added through World.addEntity has no world and does not move.
		if (world != null) world.move(this, delta);
	}

	public void hitLand(Entity land) {
	}

	public void hitWall(Entity wall) {
	}

	public void onSkipUpdate() {
	}
}
