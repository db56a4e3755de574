/*
 * Moves between the menu screens by taps and escape, and checks the screen class after each move
 * and the ids tracked since. tapTo and escTo share one pattern: mark the size of ids, act, step
 * one frame, then compare the current screen and the new ids. The tests expect Home to track 2,
 * Map 3, Setting 4, Ready 5 and Credit 6. Setting's toggles and its reset dialog are checked
 * against the saved data and the audio log, and the map's buttons against the story progress.
 */
package com.melvevio.games.superplatformer;

import static com.melvevio.games.superplatformer.Desktop.*;
import static com.melvevio.games.superplatformer.SuperPlatformer.data;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.screens.Credit;
import com.melvevio.games.superplatformer.screens.Home;
import com.melvevio.games.superplatformer.screens.Map;
import com.melvevio.games.superplatformer.screens.Ready;
import com.melvevio.games.superplatformer.screens.Setting;

/** Home, Credit, Setting (with the reset dialog) and the story map, driven by taps and keys. */
public class ScreensTest {

	/** Taps the actor, lets the answer show, and checks the screen and the ids tracked. */
	private static StageGame tapTo(Actor actor, Class<?> expected, Integer... tracked) {
		// The mark makes since return only the ids this tap caused.
		int mark = ids.size();
		tap(actor);
		step(DT);
		assertTrue("expected " + expected.getSimpleName() + ", got " + screen(), expected.isInstance(screen()));
		assertEquals(Arrays.asList(tracked), since(mark));
		return screen();
	}

	private static StageGame escTo(Class<?> expected, Integer... tracked) {
		int mark = ids.size();
		// The screen must handle escape, not only change after it.
		assertTrue(screen().keyDown(Input.Keys.ESCAPE));
		step(DT);
		assertTrue("expected " + expected.getSimpleName() + ", got " + screen(), expected.isInstance(screen()));
		assertEquals(Arrays.asList(tracked), since(mark));
		return screen();
	}

	@Test
	public void desktopStartShowsHomeAndTracksIt() throws Exception {
		gl(() -> {
			// The first screen is Home, and its 2 is the first id tracked.
			assertTrue("first screen " + first, first instanceof Home);
			assertEquals(Integer.valueOf(2), ids.get(0));
		});
	}

	@Test
	public void homeOpensEachScreenAndEscapeComesBack() throws Exception {
		gl(() -> {
			// Setting's back action gives a Home to start from.
			StageGame home = go(new Setting(), Setting.ON_BACK);
			// The Story image sits inside its button, so the tap goes to the parent; free mode's
			// Ready has levelId 0.
			Ready ready = (Ready) tapTo(find(home.getRoot(), "btn_mStory").getParent(), Ready.class, 5);
			assertEquals(0, ready.levelId);
			assertTrue(texts(ready.getRoot()).contains("Pacifista Mode"));
			home = tapTo(find(ready.getRoot(), "btn_mHome"), Home.class, 2);

			Object[][] routes = {{"btn_mTournament", Map.class, 3}, {"btn_mSetting", Setting.class, 4},
					{"btn_mCredit", Credit.class, 6}, {"btn_mStory", Ready.class, 5}};
			for (Object[] route : routes) {
				Actor button = find(home.getRoot(), (String) route[0]);
				// Some menu entries are ImageButtons themselves, others are images inside one.
				tapTo(button instanceof ImageButton ? button : button.getParent(), (Class<?>) route[1], (Integer) route[2]);
				home = escTo(Home.class, 2);
			}
		});
	}

	@Test
	public void creditGoesHomeByItsButtonAndByEscape() throws Exception {
		gl(() -> {
			StageGame setting = go(new Home(), Home.ON_SETTING);
			StageGame credit = tapTo(find(setting.getRoot(), "btn_mCredit"), Credit.class, 6);
			tapTo(find(credit.getRoot(), "btn_dHome"), Home.class, 2);
			go(new Home(), Home.ON_CREDIT);
			escTo(Home.class, 2);
		});
	}

	private static boolean on(ToggleButton toggle, String region) {
		// On means the _on image shows and the _off image is hidden.
		return find(toggle, region + "_on").isVisible() && !find(toggle, region + "_off").isVisible();
	}

	@Test
	public void settingTogglesAreSavedShownAndApplied() throws Exception {
		gl(() -> {
			data.setHeroStat("agi", 0);
			// Music plays first, so muting it has something to pause.
			SuperPlatformer.media.playMusic("level1");
			StageGame setting = go(new Home(), Home.ON_SETTING);
			List<ToggleButton> toggles = all(setting.getRoot(), ToggleButton.class);
			assertEquals(3, toggles.size());
			assertTrue(on(toggles.get(0), "btn_dSound") && on(toggles.get(1), "btn_dMusic") && on(toggles.get(2), "btn_dVibrate"));

			tap(toggles.get(0));
			assertTrue(data.isSoundMuted());
			int heard = audio.size();
			tap(toggles.get(1));
			assertTrue(data.isMusicMuted());
			// Sound is already muted at this point, so muting music only pauses it and no click is
			// heard.
			assertEquals("music paused, no click heard", Arrays.asList("Music.pause"), audio.subList(heard, audio.size()));
			tap(toggles.get(2));
			assertFalse(data.isVibrateON());

			// A new Setting screen reads the saved toggles and shows all three off.
			setting = go(new Home(), Home.ON_SETTING);
			toggles = all(setting.getRoot(), ToggleButton.class);
			assertFalse(on(toggles.get(0), "btn_dSound") || on(toggles.get(1), "btn_dMusic") || on(toggles.get(2), "btn_dVibrate"));
			tap(toggles.get(1));
			assertFalse(data.isMusicMuted());
			assertEquals("Music.play", audio.get(audio.size() - 1));
			tap(toggles.get(0));
			assertFalse(data.isSoundMuted());
			heard = audio.size();
			// With sound back on, tapping a toggle plays a click.
			tap(toggles.get(0));
			assertTrue("a click is heard while sound is on", audio.subList(heard, audio.size()).contains("Sound.play"));
			SuperPlatformer.media.stopAllMusic();

			Level level = level(1);
			quiet(level);
			int mark = ids.size();
			// With vibration off, a hit that lowers the hero's health tracks no 105.
			level.hero.hurt(20);
			assertTrue(level.hero.getHpRatio() < 1);
			assertFalse("no vibration while it is off", since(mark).contains(105));
		});
	}

	private static List<Integer> saved() {
		return Arrays.asList(data.getMoney(), data.getPotion(), data.getBuff(), data.getGuard(), data.getLogpose(),
				data.getHeroSkill(1), data.getHeroSkill(2), data.getHeroSkill(3), data.getHeroSkill(4),
				data.getHeroStat("vit"), data.getHeroStat("str"), data.getHeroStat("agi"), data.getHeroStat("point"),
				data.getHeroLv(), data.getHeroExp(), data.getLevelProgress(), data.getWave(), data.getWaveProgress(),
				data.getScore());
	}

	@Test
	public void resetDialogRestoresStartValuesOnOkAndNothingOnCancel() throws Exception {
		gl(() -> {
			List<Integer> start = saved();
			// The start values: no money or items, skills at 1, stats 5 with no points, hero level
			// 1 and no progress, wave or score.
			assertEquals(Arrays.asList(0, 0, 0, 0, 0, 1, 1, 1, 1, 5, 5, 5, 0, 1, 0, 0, 0, 0, 0), start);
			data.setMoney(50);
			data.setPotion(3);
			data.setBuff(1);
			data.setGuard(1);
			data.setLogpose(2);
			for (int i = 1; i <= 4; i++) data.setHeroSkill(i, 4 + i);
			data.setHeroStat("vit", 9);
			data.setHeroStat("str", 8);
			data.setHeroStat("agi", 7);
			data.setHeroStat("point", 4);
			data.setHeroLv(6);
			data.setHeroExp(30);
			data.setLevelProgress(4);
			data.setWave(7);
			data.setWaveProgress(9);
			data.setScore(12);
			List<Integer> played = saved();

			StageGame setting = go(new Home(), Home.ON_SETTING);
			// Cancel comes first so the played values must survive it; OK then restores the start
			// values.
			for (String button : new String[] {"btn_uCancel", "btn_uOk"}) {
				tap(find(setting.getRoot(), "btn_dReset"));
				List<ResetDialog> dialogs = all(setting.getRoot(), ResetDialog.class);
				assertEquals(1, dialogs.size());
				tap(find(dialogs.get(0), button));
				step(DT);
				assertTrue("the dialog closes", all(setting.getRoot(), ResetDialog.class).isEmpty());
				assertEquals(button.equals("btn_uOk") ? start : played, saved());
				assertTrue(screen() instanceof Setting);
			}
		});
	}

	/** The map's ten level buttons, in level order. */
	private static List<Actor> levels(StageGame map) {
		List<Actor> levels = new ArrayList<Actor>();
		for (Actor button : all(map.getRoot(), ImageButton.class)) {
			// A level button is an image button that shows either btn_mLevel (open) or btn_mLock
			// (locked); the map must have exactly 10.
			if (open(button) || !shows(button, "btn_mLock").isEmpty()) levels.add(button);
		}
		assertEquals(10, levels.size());
		return levels;
	}

	private static boolean open(Actor level) {
		return !shows(level, "btn_mLevel").isEmpty();
	}

	@Test
	public void mapOpensLevelsOneByOneAndReadyNamesTheBoss() throws Exception {
		gl(() -> {
			StageGame map = go(new Home(), Home.ON_MAP);
			List<Actor> levels = levels(map);
			// At progress 0 only level 1 is open, and tapping locked level 2 changes no screen and
			// tracks nothing.
			for (int i = 0; i < 10; i++) assertEquals("level " + (i + 1), i == 0, open(levels.get(i)));
			int mark = ids.size();
			tap(levels.get(1));
			step(DT);
			assertSame("a locked level does not open", map, screen());
			assertTrue(since(mark).isEmpty());

			data.setLevelProgress(3);
			map = go(new Home(), Home.ON_MAP);
			levels = levels(map);
			for (int i = 0; i < 10; i++) {
				// A progress of 3 opens levels 1 to 4.
				assertEquals("level " + (i + 1), i <= 3, open(levels.get(i)));
			}
			Ready ready = (Ready) tapTo(levels.get(3), Ready.class, 5);
			assertEquals(4, ready.levelId);
			assertTrue(texts(ready.getRoot()).contains("Vs Roblucci"));
			// Home on a story level's Ready leads back to the Map.
			map = tapTo(find(ready.getRoot(), "btn_mHome"), Map.class, 3);

			data.setLevelProgress(10);
			map = go(new Home(), Home.ON_MAP);
			String[] bosses = {"Coby", "Crocodile", "Enel", "Roblucci", "Smoker", "Kuma", "Drake", "Kizaru", "Akainu", "Blackbeard"};
			for (int i = 0; i < 10; i++) {
				// The buttons are looked up again each time, as every pass goes through a new Map.
				ready = (Ready) tapTo(levels(map).get(i), Ready.class, 5);
				assertEquals(i + 1, ready.levelId);
				assertTrue(texts(ready.getRoot()).contains("Vs " + bosses[i]));
				map = go(ready, Ready.ON_BACK_MAP);
			}
		});
	}
}
