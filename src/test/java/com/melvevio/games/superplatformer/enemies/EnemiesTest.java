/*
 * Tests the eleven enemy classes by spawning each one by name into a level inside gl and driving
 * frames with step. The helpers settle a level, build an Attack with a set damage and
 * guard-breaking choice, and overwrite private float fields by reflection. The tests cover
 * spawning by name, damage less defence and guarding, deaths counted in wave text, and that a cut
 * chain of hits leaves exactly one new attack.
 */
package com.melvevio.games.superplatformer.enemies;

import static com.melvevio.games.superplatformer.Desktop.*;
import static com.melvevio.games.superplatformer.SuperPlatformer.data;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.junit.Test;

import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.EnemyAttack;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

/** The eleven enemies, each spawned by name in a running level. */
public class EnemiesTest {
	/**
	 * NAMES and TYPES are parallel: TYPES[n] is the class expected for NAMES[n]. The chain test
	 * starts at index 1, so pacifista must stay first.
	 */
	private static final String[] NAMES = {"pacifista", "coby", "crocodile", "enel", "roblucci", "smoker", "kuma",
			"drake", "kizaru", "akainu", "blackbeard"};
	private static final Class<?>[] TYPES = {Pacifista.class, Coby.class, Crocodile.class, Enel.class, Roblucci.class,
			Smoker.class, Kuma.class, Drake.class, Kizaru.class, Akainu.class, Blackbeard.class};

	/** A level without its own spawning, the hero standing on the ground. */
	private static Level fight(int id) {
		Level level = level(id);
		quiet(level);
		step(0.4f);
		return level;
	}

	private static Attack blow(float damage, boolean breaksGuard) {
		Attack attack = new Attack();
		// The guard test relies on the onSkill2 attack breaking a guard and the onAttack one not.
		if (breaksGuard) attack.onSkill2();
		else attack.onAttack();
		// Damage is cut to an int, so 62.7 becomes 62. Fractional defences would make the exact
		// health checks below drift.
		attack.setDamage((int) damage);
		return attack;
	}

	/** Sets the enemy's own private timer or count, where its class has one. */
	private static void set(Enemy enemy, String name, float value) throws Exception {
		// Only fields declared on the enemy's own class are seen, and an absent name is skipped.
		// This lets one call try "multiAmount", "waveAmount" and "meteorAmount" on every enemy. A
		// matching field that cannot take a float makes setFloat throw.
		for (Field field : enemy.getClass().getDeclaredFields()) {
			if (field.getName().equals(name)) {
				field.setAccessible(true);
				field.setFloat(enemy, value);
			}
		}
	}

	@Test
	public void aChainCutByContactOrWarpLeavesNoHitsForTheNextBlow() throws Exception {
		gl(() -> {
			Level level = fight(1);
			String[] ways = {"contact", "a skipped update", "a warp from the hero behind"};
			// every enemy but the pacifista has a multi-hit skill
			for (int i = 1; i < NAMES.length; i++) {
				for (int way = 0; way < ways.length; way++) {
					Enemy enemy = spawn(level, NAMES[i]);
					Hero hero = enemy.hero;
					float home = hero.getX();
					enemy.setPosition(home + 150, hero.getY());
					// its chained hits still to come, as its skill left them
					for (String chain : new String[] {"multi", "wave", "meteor"}) {
						set(enemy, chain + "Amount", 3);
						set(enemy, chain + "Delays", 0.1f);
					}
					set(enemy, "attackAnimation", 0.5f);
					if (way == 0) enemy.touchHero(hero);
					else if (way == 1) enemy.onSkipUpdate();
					else {
						hero.setX(enemy.getX() + 50);
						enemy.checkIfSeeHero();
					}
					// then one plain blow, with no new attack chosen meanwhile
					hero.setX(home);
					enemy.setPosition(home + 150, hero.getY());
					set(enemy, "attackAnimation", 0.1f);
					set(enemy, "nextAttackTime", 10);
					// The set is keyed by identity, so each attack object counts once even if it
					// overrides equals. Collecting every frame also counts attacks that are
					// removed before the 60 frames end.
					Set<EnemyAttack> blows = Collections.newSetFromMap(new IdentityHashMap<EnemyAttack, Boolean>());
					blows.addAll(all(level.getRoot(), EnemyAttack.class));
					int before = blows.size();
					for (int frame = 0; frame < 60; frame++) {
						step(DT);
						blows.addAll(all(level.getRoot(), EnemyAttack.class));
					}
					// Exactly one new attack means the plain blow fired and no leftover chained
					// hit came after it.
					assertEquals(NAMES[i] + " after " + ways[way], 1, blows.size() - before);
					enemy.remove();
				}
			}
		});
	}

	@Test
	public void eachEnemyComesByItsNameAndHurtsTheHero() throws Exception {
		for (int i = 0; i < NAMES.length; i++) {
			final int n = i;
			gl(() -> {
				// The high vitality keeps the hero alive for the whole wait, so only the hurt
				// check can end it.
				data.setHeroStat("vit", 1000);
				Level level = fight(1);
				Enemy enemy = spawn(level, NAMES[n]);
				assertTrue(NAMES[n] + " is " + enemy, TYPES[n].isInstance(enemy));
				assertSame(enemy.level, level);
				Hero hero = enemy.hero;
				enemy.setPosition(hero.getX() + 150, hero.getY());
				assertTrue(NAMES[n] + " never hurt the hero", until(() -> {
					// the player keeps about 200 away from it, as the teleporting ones never walk
					hero.move(enemy.getX() < hero.getX() - 200, enemy.getX() > hero.getX() + 200, false);
					return hero.getHpRatio() < 1;
				}, 20f));
			});
		}
	}

	@Test
	public void unknownNamesAddNoEnemy() throws Exception {
		gl(() -> {
			Level level = fight(1);
			// Names match exactly, so "Coby" with a capital fails like a stranger's name. null
			// must also give no enemy rather than throw.
			for (String name : new String[] {"", "Coby", "luffy", null}) assertNull(name, spawn(level, name));
		});
	}

	@Test
	public void eachEnemyLosesHealthLessDefenceUnlessItGuards() throws Exception {
		gl(() -> {
			Level level = fight(1);
			for (String name : NAMES) {
				Enemy enemy = spawn(level, name);
				assertEquals(name, enemy.fullHealth, enemy.health, 0);
				float health = enemy.health;
				enemy.guardTime = 0;
				// With health H, this blow does 50 above defence and leaves H-50. The next blow,
				// just under defence, must leave it unchanged, not add health back.
				enemy.attackedBy(blow(enemy.def + 50, false));
				assertEquals(name, health - 50, enemy.health, 0.001);
				enemy.attackedBy(blow(enemy.def - 1, false));
				assertEquals(name + ": no healing below the defence", health - 50, enemy.health, 0.001);
				enemy.guardTime = 0.3f;
				assertTrue(enemy.isGuard());
				enemy.attackedBy(blow(enemy.def + 50, false));
				assertEquals(name + " guards", health - 50, enemy.health, 0.001);
				// 0.35 s outlasts the 0.3 s guard. The unguarded blow after it brings health to
				// H-100, and the guard-breaking one to H-150.
				step(0.35f);
				assertFalse(name + "'s guard wears off", enemy.isGuard());
				enemy.attackedBy(blow(enemy.def + 50, false));
				enemy.guardTime = 1;
				enemy.attackedBy(blow(enemy.def + 50, true));
				assertEquals(name + ": a heavy blow breaks the guard", health - 150, enemy.health, 0.001);
				assertFalse(enemy.hasDied);
				enemy.remove();
			}
		});
	}

	@Test
	public void eachDeathIsCountedAndTheBodyLeaves() throws Exception {
		for (int i = 0; i < NAMES.length; i++) {
			final String name = NAMES[i];
			gl(() -> {
				Level level = fight(0);
				Enemy first = spawn(level, name);
				// Damage of health plus defence leaves exactly zero health, the smallest killing
				// blow.
				first.attackedBy(blow(first.health + first.def, false));
				assertTrue(name, first.hasDied);
				assertTrue(name, first.noCollision);
				// With the sideways speed stopped, the x read here should still hold once the body
				// has left. The final check tests this.
				first.setVX(0);
				float x = first.getX();
				assertTrue(name, texts(level.getRoot()).contains("Wave 2"));
				Enemy second = spawn(level, name);
				second.attackedBy(blow(second.health + second.def, true));
				assertTrue(name, second.hasDied);
				// The second pacifista death is expected to leave the count at Wave 2, while any
				// other enemy reaches Wave 3.
				String wave = name.equals("pacifista") ? "Wave 2" : "Wave 3";
				assertTrue(name + " makes " + wave, texts(level.getRoot()).contains(wave));
				assertTrue(name + " is removed", until(() -> {
					// the hero walks just ahead of the falling body, where a live one would react
					first.hero.setX(first.getX() + 100);
					first.hero.move(false, true, false);
					return first.getParent() == null && second.getParent() == null;
				}, 3f));
				assertEquals(name + " falls where it died", x, first.getX(), 0);
			});
		}
	}
}
