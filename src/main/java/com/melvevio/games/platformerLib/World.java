/*
 * Runs the movement of Entities over a map read from Tiled. loadMap turns the map's land and wall
 * rectangles into still bodies inside the scrolled world group, and addEntity links a body to this
 * world so that Entity.update reaches move(). Each frame, update() chooses update or onSkipUpdate
 * for every entity by its distance from the view, then scrolls world to keep the followed body
 * centred. move() applies gravity, friction and speed caps, then settles walls on the horizontal
 * step and land on the vertical step separately.
 */
package com.melvevio.games.platformerLib;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.melvevio.games.StageGame;

/**
 * A screen that owns bodies: it pulls them down by gravity, caps and slows their speeds, stops
 * them on the land and walls of a Tiled map, skips the ones far out of view and scrolls its view
 * to follow one body.
 */
public class World extends StageGame {
	/**
	 * Units per second squared; maxSpeedY caps falling and rising alike.
	 */
	public float gravity = 1500;
	public float maxSpeedY = 1500;

	/**
	 * Scrolled to follow the followed body; holds the land and the entities layer.
	 */
	protected final Group world = new Group();
	protected final Group entities = new Group();
	protected final Array<Entity> lands = new Array<Entity>();
	protected final Array<Entity> walls = new Array<Entity>();
	protected final Rectangle spawn = new Rectangle();
	/**
	 * Map width in pixels, the tile count times the tile width; it bounds the scrolling.
	 */
	protected float mapWidth = WIDTH;
	protected Entity follow;

	public World() {
		addChild(world);
	}

	/**
	 * Reads the rectangles of the map's "land" and "wall" layers and the "hero" object of its
	 * "spawn" layer.
	 */
	protected void loadMap(String tmxFile) {
		TiledMap map = new TmxMapLoader().load(tmxFile);
		mapWidth = map.getProperties().get("width", Integer.class) * map.getProperties().get("tilewidth", Integer.class);
		addBodies(map.getLayers().get("land"), lands);
		addBodies(map.getLayers().get("wall"), walls);
		MapObject hero = map.getLayers().get("spawn").getObjects().get("hero");
		spawn.set(((RectangleMapObject) hero).getRectangle());
		map.dispose();
		// The entities layer is added after the land bodies, so entities draw over the land.
		world.addActor(entities);
	}

	private void addBodies(MapLayer layer, Array<Entity> bodies) {
		for (MapObject object : layer.getObjects()) {
			Rectangle r = ((RectangleMapObject) object).getRectangle();
			Entity body = new Entity();
			body.setBounds(r.x, r.y, r.width, r.height);
			bodies.add(body);
			world.addActor(body);
		}
	}

	public void addEntity(Entity entity) {
		entity.world = this;
		entities.addActor(entity);
	}

	public void removeEntity(Entity entity) {
		entity.remove();
	}

	/**
	 * True when the two bodies' circles overlap, neither being set to noCollision.
	 */
	public boolean overlaps(Entity a, Entity b) {
		if (a.noCollision || b.noCollision) return false;
		float dx = a.getX() + a.getWidth() / 2 - b.getX() - b.getWidth() / 2;
		float dy = a.getY() + a.getHeight() / 2 - b.getY() - b.getHeight() / 2;
		float r = a.getRadius() + b.getRadius();
		return dx * dx + dy * dy < r * r;
	}

	@Override
	protected void update(float delta) {
		// Scrolling shifts world left, so its negated x is the view's left edge in world
		// coordinates.
		float viewX = -world.getX();
		SnapshotArray<Actor> children = entities.getChildren();
		// The snapshot lets entities be removed during their update; the parent check skips those
		// removed earlier in this pass.
		Actor[] items = children.begin();
		for (int i = 0, n = children.size; i < n; i++) {
			if (!(items[i] instanceof Entity) || items[i].getParent() == null) continue;
			Entity e = (Entity) items[i];
			// Distance past the left or the right edge, negative while on screen: with width 1024
			// and ratio 1, a body whose right edge lies 1100 left of the view is skipped.
			float outX = Math.max(viewX - e.getRight(), e.getX() - viewX - getWidth());
			// Vertically the view does not scroll, so the band is 0 to the screen height.
			float outY = Math.max(-e.getTop(), e.getY() - getHeight());
			if (outX > e.edgeUpdateLimRatio * getWidth() || outY > e.edgeUpdateLimRatio * getHeight()) {
				e.onSkipUpdate();
			} else {
				e.update(delta);
			}
		}
		children.end();
		if (follow != null) {
			// The centre is clamped so the view never shows past the map: with map width 1920 and
			// screen 1024 it stays in 512..1408, and a hero at 1800 puts world at x -896.
			float x = MathUtils.clamp(follow.getX() + follow.getWidth() / 2, getWidth() / 2, mapWidth - getWidth() / 2);
			world.setX(getWidth() / 2 - x);
		}
	}

	void move(Entity e, float delta) {
		if (!e.noGravity) e.vy -= gravity * delta;
		// Friction is a share lost per second, floored at zero so it cannot reverse the speed:
		// friction 12 at 1/60 s keeps 0.8 of vx.
		e.vx *= Math.max(0, 1 - (e.inAir ? e.airFriction : e.friction) * delta);
		e.vx = MathUtils.clamp(e.vx, -e.maxSpeedX, e.maxSpeedX);
		e.vy = MathUtils.clamp(e.vy, -maxSpeedY, maxSpeedY);
		e.aSpeed *= Math.max(0, 1 - e.aFriction * delta);
		e.rotateBy(e.aSpeed * delta);

		e.moveBy(e.vx * delta, 0);
		for (Entity wall : walls) {
			if (e.getRight() > wall.getX() && e.getX() < wall.getRight() && e.getTop() > wall.getY() && e.getY() < wall.getTop()) {
				// The body is pushed out on the side where its centre lies, and its speed
				// reverses, scaled by restitution.
				e.setX(e.getX() + e.getWidth() / 2 < wall.getX() + wall.getWidth() / 2 ? wall.getX() - e.getWidth() : wall.getRight());
				e.vx = -e.vx * e.restitution;
				e.hitWall(wall);
			}
		}

		// The old y shows whether the body crossed a land top during this step.
		float oldY = e.getY();
		e.moveBy(0, e.vy * delta);
		e.inAir = true;
		// Rising bodies pass up through land, and noLandCollision bodies fall through; both stay
		// in the air.
		if (e.noLandCollision || e.vy > 0) return;
		for (Entity land : lands) {
			if (oldY >= land.getTop() && e.getY() < land.getTop() && e.getRight() > land.getX() && e.getX() < land.getRight()) {
				e.setY(land.getTop());
				e.vy = -e.vy * e.restitution;
				// Bounces slower than 60 are stopped, so the body settles instead of hopping
				// forever.
				if (e.vy < 60) e.vy = 0;
				e.inAir = e.vy > 0;
				e.hitLand(land);
				// Only the first land crossed is settled.
				return;
			}
		}
	}
}
