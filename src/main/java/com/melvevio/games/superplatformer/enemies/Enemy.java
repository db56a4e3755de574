package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

/**
 * Base of the enemies: health and defence, guarding, and the settings of the next attack and
 * effect that a subclass hands to its level.
 */
public class Enemy extends Entity {
	protected Hero hero;
	protected Level level;

	protected float health;
	protected float fullHealth;
	protected float sp;
	protected float def;
	protected int exp;
	/**
	 * Distance to the hero at which the enemy stops walking and attacks.
	 */
	protected float range;
	/**
	 * Distance within which a hero seen behind or ahead makes the enemy react.
	 */
	protected float rangeX = 250;
	protected boolean isMoveRight;
	protected boolean hasDied;
	protected float guardTime;
	protected float justAttackedTime;

	protected float damage;
	/**
	 * Hit points of the attack itself, which the hero's attacks can break.
	 */
	protected float damageHealth = 10;
	protected float damageSpeed;
	protected float damageRadius;
	protected float damageTime;
	protected boolean damageNoGravity;
	protected float damageX;
	protected float damageY;
	protected float damageSpin;
	/**
	 * These are empty by default, and Media plays nothing for an empty sound name.
	 */
	protected String attackImage = "";
	protected String attackSound = "";
	protected int attackExpImage = 1;

	protected float effectX;
	protected float effectY;
	protected String effectImage;
	protected float effectSpeed;
	protected float effectTime;

	public void setHero(Hero hero) {
		this.hero = hero;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public int getExp() {
		return exp;
	}

	public boolean isDead() {
		return hasDied;
	}

	protected boolean isGuard() {
		// Guarding lasts while guardTime is positive; at zero or below the enemy can be hit.
		return guardTime > 0;
	}

	/**
	 * The attack's damage less the defence comes off the health, unless the enemy guards and the
	 * attack does not break guards.
	 */
	public void attackedBy(Attack attack) {
		if (hasDied || (isGuard() && !attack.isBlockAttack())) return;
		// Damage below the defence does nothing rather than healing. For example, 5 against a
		// defence of 8 leaves health as it is, and 12 against 8 takes 4.
		health -= Math.max(0, attack.getDamage() - def);
	}

	/**
	 * The dead body no longer touches anything and falls through the land out of view.
	 */
	protected void die() {
		hasDied = true;
		noCollision = true;
		noLandCollision = true;
	}

	/**
	 * Once dead, the body is taken out of its level.
	 */
	protected boolean dieRemove() {
		// The result tells the caller whether the body was removed on this call.
		if (hasDied) level.removeEntity(this);
		return hasDied;
	}

	public void touchHero(Hero hero) {
	}

	public void checkIfSeeHero() {
	}

	public void drop() {
	}
}
