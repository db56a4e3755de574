/*
 * Opens the Ready screen from Home and checks, tap by tap, how money, items, skill levels and
 * stats change in the saved data and on screen. items reads the four item counts in the order of
 * the shop's item buttons, so each index lines up with the buttons tapped. moneyShown reads the
 * first label in the HeroStage panel, which must follow the saved money after each purchase. The
 * prices and caps appear only as numbers in the asserts, each worked from the start money. The
 * last test follows Start into the level the screen was opened for.
 */
package com.melvevio.games.superplatformer;

import static com.melvevio.games.superplatformer.Desktop.*;
import static com.melvevio.games.superplatformer.SuperPlatformer.data;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.control.BuyButton;
import com.melvevio.games.superplatformer.control.ItemButton;
import com.melvevio.games.superplatformer.control.SkillButton;
import com.melvevio.games.superplatformer.control.StatusButton;
import com.melvevio.games.superplatformer.levels.Level3;
import com.melvevio.games.superplatformer.levels.LevelFree;
import com.melvevio.games.superplatformer.screens.Home;
import com.melvevio.games.superplatformer.screens.Map;

/** The Ready screen: its shop, skill and status panels, its money label and its Start button. */
public class ReadyTest {

	private static StageGame ready() {
		// Home's icon-selected action leads to the Ready screen whose Start opens free mode.
		return go(new Home(), Home.ON_ICON_SELECTED);
	}

	private static List<Integer> items() {
		return Arrays.asList(data.getPotion(), data.getBuff(), data.getGuard(), data.getLogpose());
	}

	/** The HeroStage label that shows the saved money. */
	private static String moneyShown(StageGame ready) {
		// The first label found in the first HeroStage.
		return all(all(ready.getRoot(), HeroStage.class).get(0), Label.class).get(0)
				.getText().toString();
	}

	@Test
	public void buyingSpendsMoneyUpToEachItemsCap() throws Exception {
		gl(() -> {
			data.setMoney(35);
			StageGame ready = ready();
			assertEquals("35", moneyShown(ready));
			List<ItemButton> items = all(ready.getRoot(), ItemButton.class);
			BuyButton buy = all(ready.getRoot(), BuyButton.class).get(0);
			// Every count goes past its item's cap, so the later taps must be refused: 6 potions
			// end at 5, 2 buffs at 1, 2 guards at 1, 4 log poses at 3.
			int[] taps = {6, 2, 2, 4};
			for (int i = 0; i < 4; i++) {
				tap(items.get(i));
				for (int n = 0; n < taps[i]; n++) tap(buy);
			}
			assertEquals(Arrays.asList(5, 1, 1, 3), items());
			// 35 − 5 − 3 − 3 − 15 leaves 9.
			assertEquals("5 potions x1 + buff 3 + guard 3 + 3 log poses x5", 9, data.getMoney());
			assertEquals("9", moneyShown(ready));
			assertTrue(texts(ready.getRoot()).containsAll(Arrays.asList("5 / 5", "1 / 1", "3 / 3", "Log Pose")));
		});
	}

	@Test
	public void buyingNeedsAnItemChosenAndItsPrice() throws Exception {
		gl(() -> {
			data.setMoney(4);
			StageGame ready = ready();
			List<ItemButton> items = all(ready.getRoot(), ItemButton.class);
			BuyButton buy = all(ready.getRoot(), BuyButton.class).get(0);
			// With no item chosen, the buy button spends nothing.
			tap(buy);
			assertEquals("nothing chosen", 4, data.getMoney());
			tap(items.get(3));
			tap(buy);
			assertEquals("a log pose costs 5", 4, data.getMoney());
			// The buff takes 3 of the 4, the potion the last 1.
			tap(items.get(1));
			tap(buy);
			tap(items.get(0));
			tap(buy);
			assertEquals("the last coin buys a potion", 0, data.getMoney());
			assertEquals(Arrays.asList(1, 1, 0, 0), items());
			// With no money left, a further potion is not bought.
			tap(buy);
			assertEquals(Arrays.asList(1, 1, 0, 0), items());
			assertEquals("0", moneyShown(ready));
		});
	}

	@Test
	public void skillUpgradesCostLevelTimesFiveUpToLevelTen() throws Exception {
		gl(() -> {
			data.setMoney(200);
			data.setHeroSkill(2, 9);
			data.setHeroSkill(3, 10);
			StageGame ready = ready();
			HeroSkill panel = all(ready.getRoot(), HeroSkill.class).get(0);
			// The skill panel stays hidden until the Skill button is tapped.
			assertFalse(shown(panel));
			tap(find(ready.getRoot(), "btn_mSkill"));
			assertTrue(shown(panel));
			List<SkillButton> skills = all(panel, SkillButton.class);
			// Skill 1 starts at level 1: going to 2 costs 5 and to 3 costs 10, so 200 drops to
			// 185.
			tap(skills.get(0));
			tap(skills.get(0));
			assertEquals(3, data.getHeroSkill(1));
			assertEquals("5 + 10", 185, data.getMoney());
			// Skill 2 at level 9 costs 45 to raise, leaving 140; at 10 it can rise no more, nor
			// can skill 3.
			tap(skills.get(1));
			assertEquals(10, data.getHeroSkill(2));
			assertEquals(140, data.getMoney());
			tap(skills.get(1));
			tap(skills.get(2));
			assertEquals("capped at 10", Arrays.asList(10, 10, 140), Arrays.asList(data.getHeroSkill(2), data.getHeroSkill(3), data.getMoney()));
			assertEquals("140", moneyShown(ready));
			// Raising skill 1 from 3 costs 15, one more than the 14 left.
			data.setMoney(14);
			tap(skills.get(0));
			assertEquals("level 3 costs 15", Arrays.asList(3, 14), Arrays.asList(data.getHeroSkill(1), data.getMoney()));
			assertTrue(texts(panel).containsAll(Arrays.asList("Lv 3", "15", "Lv 10", "Max")));
		});
	}

	@Test
	public void statPointsRaiseTheDerivedStatsUntilNoneAreLeft() throws Exception {
		gl(() -> {
			data.setHeroStat("point", 2);
			StageGame ready = ready();
			tap(find(ready.getRoot(), "btn_mStatus"));
			HeroStatus panel = all(ready.getRoot(), HeroStatus.class).get(0);
			assertTrue(shown(panel));
			List<StatusButton> stats = all(panel, StatusButton.class);
			assertTrue(texts(panel).containsAll(Arrays.asList("2", "200", "105", "10", "105", "10%", "5%")));
			// Vitality and agility take the two points; the strength tap finds none left and stays
			// at 5.
			tap(stats.get(0));
			tap(stats.get(2));
			tap(stats.get(1));
			assertEquals(Arrays.asList(6, 5, 6, 0), Arrays.asList(data.getHeroStat("vit"), data.getHeroStat("str"),
					data.getHeroStat("agi"), data.getHeroStat("point")));
			List<String> shown = texts(panel);
			// The panel now shows 0 points and the new values; 200 and 5% are gone.
			assertTrue(shown.toString(), shown.containsAll(Arrays.asList("0", "6", "210", "105", "106", "11%", "6%")));
			assertFalse(shown.toString(), shown.contains("200") || shown.contains("5%"));
		});
	}

	@Test
	public void startOpensTheLevelOfTheReadyScreen() throws Exception {
		gl(() -> {
			StageGame ready = ready();
			int mark = ids.size();
			// From free mode's Ready, Start opens LevelFree and tracks only 1.
			tap(find(ready.getRoot(), "btn_dStart"));
			step(DT);
			assertTrue(screen() instanceof LevelFree);
			assertEquals(Arrays.asList(1), since(mark));

			// A Map with levelId 3 leads by its level action to the Ready screen of story level 3.
			Map map = new Map();
			map.levelId = 3;
			ready = go(map, Map.ON_LEVEL);
			tap(find(ready.getRoot(), "btn_dStart"));
			step(DT);
			assertTrue(screen() instanceof Level3);
			assertEquals(3, ((Level) screen()).getId());
		});
	}
}
