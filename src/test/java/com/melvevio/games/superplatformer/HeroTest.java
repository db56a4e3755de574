/*
 * Drives the hero inside a running level 1 through the Desktop helpers. Each test resets saved
 * data through gl, sets stats or items through data, and starts the level with fight. It then
 * presses HUD buttons or calls hero methods and steps frames before checking ratios, attacks and
 * tracker ids. HUD parts are found by the atlas region they show, so renaming a region or
 * reordering the HUD breaks these helpers.
 */
package com.melvevio.games.superplatformer;

import static com.melvevio.games.superplatformer.Desktop.*;
import static com.melvevio.games.superplatformer.SuperPlatformer.data;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.melvevio.games.superplatformer.control.CButton;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.panel.ItemCounter;
import com.melvevio.games.superplatformer.screens.Home;

/** The hero in a running story level: blows, skills, items, critical hits, fleeing and levels. */
public class HeroTest {

	/** A story level without its boss, the hero standing on the ground. */
	private static Level fight() {
		// quiet zeroes the spawn countdown, and the 0.4 s of frames lets the hero land so the
		// assertion below holds.
		Level level = level(1);
		quiet(level);
		step(0.4f);
		assertFalse(level.hero.isInAir());
		return level;
	}

	private static Attack lastAttack(Level level) {
		// all walks in drawing order, so the last Attack is the one added most recently.
		List<Attack> attacks = all(level.getRoot(), Attack.class);
		assertFalse("no attack", attacks.isEmpty());
		return attacks.get(attacks.size() - 1);
	}

	/** Holds the HUD button showing the region for one frame, then lets it go for one. */
	private static void hold(Level level, String region) {
		// The region is drawn by an image inside the button, hence getParent; press and release
		// fall on separate frames so the button sees each.
		Actor button = find(level.getRoot(), region).getParent();
		assertTrue(button instanceof CButton);
		press(button);
		step(DT);
		release(button);
		step(DT);
	}

	/** Width of the HUD bar drawn over the first (HP) or second (SP) gauge. */
	private static float bar(Level level, int which) {
		Group root = level.getRoot();
		// Takes the root child added right after the gauge image as its bar. Both bars are 300 px
		// when full, so a ratio of 0.8 gives 240 px.
		return root.getChildren().get(root.getChildren().indexOf(shows(root, "panel_gate_hp").get(which), true) + 1).getWidth();
	}

	@Test
	public void attackButtonSendsABlowThatHurtsAnEnemy() throws Exception {
		gl(() -> {
			Level level = fight();
			hold(level, "btn_cAttack");
			assertEquals(1, all(level.getRoot(), Attack.class).size());
			step(0.4f);
			assertTrue("a blow into the air fades", all(level.getRoot(), Attack.class).isEmpty());
			assertTrue(all(level.getRoot(), AttackExp.class).isEmpty());

			level.createEnemies("pacifista");
			Actor enemy = all(level.getRoot(), Enemy.class).get(0);
			enemy.setPosition(level.hero.getX() + 140, level.hero.getY());
			hold(level, "btn_cAttack");
			EnemyHealthBar health = all(level.getRoot(), EnemyHealthBar.class).get(0);
			assertTrue("its health shows", until(() -> shown(health), 0.2f));
			// The fill width over 99 px gives the health left, so one blow takes under a tenth but
			// not nothing.
			float left = health.getChildren().get(1).getWidth() / 99;
			assertTrue("health left " + left, left > 0.9f && left < 1);
			assertFalse(all(level.getRoot(), AttackExp.class).isEmpty());
			assertEquals(1f / Hero.COMBO_MAX, level.hero.getComboRatio(), 1e-6);
		});
	}

	@Test
	public void everyFourthBlowIsHeavyAndTwentyHitsStartTheBerserk() throws Exception {
		gl(() -> {
			Level level = fight();
			for (int blow = 1; blow <= 4; blow++) {
				level.hero.onAttack();
				// Blows are 0.34 s apart, and only the fourth carries a cash range of 500.
				assertEquals("blow " + blow, blow == 4 ? 500 : 0, lastAttack(level).getCashRange());
				step(0.34f);
			}
			// COMBO_MAX hits fill the combo to ratio 1. The next 300 frames (5 s) must then add at
			// least 30 new attacks, about one every 10 frames.
			for (int hit = 0; hit < Hero.COMBO_MAX; hit++) level.hero.addCombo();
			assertEquals(1, level.hero.getComboRatio(), 0);
			int blows = 0;
			for (int frame = 0; frame < 300; frame++) {
				int before = all(level.getRoot(), Attack.class).size();
				step(DT);
				if (all(level.getRoot(), Attack.class).size() > before) blows++;
			}
			assertTrue("berserk blows " + blows, blows >= 30);
			step(0.3f);
			assertTrue("the berserk ends", all(level.getRoot(), Attack.class).isEmpty());
		});
	}

	@Test
	public void skillsSpendSpAndWaitTheirCooldown() throws Exception {
		gl(() -> {
			data.setHeroSkill(3, 0);
			Level level = fight();
			Actor pistol = find(level.getRoot(), "btn_cSkill1");
			assertEquals(1, pistol.getColor().a, 0);
			hold(level, "btn_cSkill1");
			float sp = level.hero.getSpRatio();
			// One pistol shot costs 10 of 105 SP, ratio 95/105 ≈ 0.905, drawn as about 271 px.
			assertEquals("10 of 105 SP", 95 / 105f, sp, 0.002);
			assertFalse(all(level.getRoot(), Attack.class).isEmpty());
			assertEquals(300 * sp, bar(level, 1), 0.5);
			assertEquals("cooling down", 0, pistol.getColor().a, 0);
			hold(level, "btn_cSkill1");
			// The press during the cooldown spends nothing, and the ratio ends above the earlier
			// value.
			assertTrue("no second shot", level.hero.getSpRatio() > sp);
			step(1f);
			assertEquals(1, pistol.getColor().a, 0);
			sp = level.hero.getSpRatio();
			hold(level, "btn_cSkill1");
			assertEquals(sp - 10 / 105f, level.hero.getSpRatio(), 0.002);

			sp = level.hero.getSpRatio();
			// An unlearnt skill shows at alpha 0, and pressing it spends no SP.
			assertEquals("not learnt", 0, find(level.getRoot(), "btn_cSkill3").getColor().a, 0);
			hold(level, "btn_cSkill3");
			assertTrue(level.hero.getSpRatio() > sp);
		});
	}

	@Test
	public void meatRestoresHalfTheHpOncePerPressWhileAnyIsLeft() throws Exception {
		gl(() -> {
			data.setHeroStat("agi", 0);
			data.setPotion(3);
			Level level = fight();
			hold(level, "hero_item_iPotion");
			assertEquals("eaten at full HP too", 2, data.getPotion());
			assertEquals(1, level.hero.getHpRatio(), 0);
			int mark = ids.size();
			level.hero.hurt(240);
			assertEquals("half of 240 taken by the guard", 0.3f, level.hero.getHpRatio(), 1e-6);
			assertTrue("the hit vibrates", since(mark).contains(105));
			Actor meat = find(level.getRoot(), "hero_item_iPotion").getParent();
			// The press is held for 0.1 s (six frames), yet only one meat is used. 0.3 plus half
			// the HP gives 0.8, drawn at 240 px.
			press(meat);
			step(0.1f);
			release(meat);
			step(DT);
			assertEquals(0.8f, level.hero.getHpRatio(), 1e-6);
			assertEquals("one meat for one press", 1, data.getPotion());
			assertEquals(240, bar(level, 0), 0.5);
			assertTrue(texts(level.getRoot()).contains("x1"));
			hold(level, "hero_item_iPotion");
			assertEquals(1, level.hero.getHpRatio(), 0);
			assertEquals(0, data.getPotion());
			step(0.4f);
			level.hero.hurt(100);
			float hp = level.hero.getHpRatio();
			// With no meat left, a press after a fresh hit leaves the HP ratio unchanged.
			hold(level, "hero_item_iPotion");
			assertEquals("none left", hp, level.hero.getHpRatio(), 0);
		});
	}

	private static boolean shownInCounter(Level level, String region) {
		return find(all(level.getRoot(), ItemCounter.class).get(0), region).isVisible();
	}

	@Test
	public void powerUpMultipliesTheDamageByOneAndAHalf() throws Exception {
		gl(() -> {
			data.setHeroStat("str", 100);
			for (int buff = 0; buff <= 1; buff++) {
				data.setBuff(buff);
				Level level = fight();
				assertEquals("used up by the level", 0, data.getBuff());
				assertEquals(buff == 1, shownInCounter(level, "hero_item_iBuff"));
				level.hero.onAttack();
				Attack attack = lastAttack(level);
				// Undoes the 1.5x buff and the 2x critical, which should leave an integer from 105
				// to 109. For example, 163.5 with the buff and no critical gives 109.
				float base = attack.getDamage() / (buff == 1 ? 1.5f : 1) / (attack.isCriticalAttack() ? 2 : 1);
				assertTrue("str 100 + 5 + 0..4, got " + base, base >= 105 && base <= 109 && base == (int) base);
			}
		});
	}

	@Test
	public void defenseUpRegeneratesTheGuardTwiceAsFast() throws Exception {
		gl(() -> {
			data.setHeroStat("agi", 0);
			for (int guard = 0; guard <= 1; guard++) {
				data.setGuard(guard);
				Level level = fight();
				assertEquals(0, data.getGuard());
				assertEquals(guard == 1, shownInCounter(level, "hero_item_iGuard"));
				level.hero.hurt(200);
				assertEquals("the guard takes 100", 0.5f, level.hero.getHpRatio(), 1e-6);
				step(1f);
				level.hero.hurt(40);
				float regenerated = guard == 1 ? 10 : 5;
				// With defense up the expected ratio is (60 + 10) / 200 = 0.35, and without it (60
				// + 5) / 200 = 0.325, so the guard regained in that second doubles.
				assertEquals("guard after 1 s: " + regenerated, (60 + regenerated) / 200, level.hero.getHpRatio(), 0.001);
			}
		});
	}

	@Test
	public void agilityMakesEveryBlowCriticalFrom95AndEveryHitFledAt100() throws Exception {
		gl(() -> {
			data.setHeroStat("agi", 95);
			Level level = fight();
			for (int blow = 0; blow < 3; blow++) {
				level.hero.onAttack();
				Attack attack = lastAttack(level);
				assertTrue(attack.isCriticalAttack());
				assertTrue("twice 10..14: " + attack.getDamage(), attack.getDamage() >= 20 && attack.getDamage() <= 28);
				step(DT);
			}
			// The three blows came one frame apart and all three are still present, so none was
			// held back by a delay.
			assertEquals("no attack delay from agi 70 on", 3, all(level.getRoot(), Attack.class).size());
			data.setHeroStat("agi", 100);
			level = fight();
			int mark = ids.size();
			// At agi 100, five hits 0.45 s apart leave full HP and add no tracker ids, not even
			// the vibrate event 105.
			for (int hit = 0; hit < 5; hit++) {
				level.hero.hurt(50);
				step(0.45f);
			}
			assertEquals(1, level.hero.getHpRatio(), 0);
			assertTrue(since(mark).isEmpty());
		});
	}

	private static List<Integer> hero() {
		return Arrays.asList(data.getHeroLv(), data.getHeroExp(), data.getHeroStat("point"));
	}

	@Test
	public void experienceRaisesLevelsOfLevelTimesFiftyWithThreePointsEach() throws Exception {
		gl(() -> {
			Hero.addExp(49);
			assertEquals(Arrays.asList(1, 49, 0), hero());
			Hero.addExp(1);
			assertEquals(Arrays.asList(2, 0, 3), hero());
			Hero.addExp(260);
			// Leftover exp carries across levels: 260 pays 100 for level 3 and 150 for level 4,
			// leaving 10, and three levels at 3 points each give 9.
			assertEquals("100 for level 3, 150 for level 4", Arrays.asList(4, 10, 9), hero());
			assertTrue(texts(go(new Home(), Home.ON_ICON_SELECTED).getRoot()).contains("Lv 4"));
		});
	}
}
