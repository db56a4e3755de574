/*
 * Drives whole levels through the Desktop harness on the GL thread: each test opens a level by id,
 * steps time, then checks the level's state, the saved data, the texts and buttons shown and the
 * ids tracked since a mark taken from ids. The tests treat state 1 as play, state 2 as the result
 * screen ("Level Completed" or "Level Failed") and state 3 as the wait for the log pose answer.
 * playing opens a level and waits until play starts. drop and dying build on it: one places
 * pickups on the hero, the other kills the hero while two skills are running. Saved data is always
 * set before the level opens.
 */
package com.melvevio.games.superplatformer;

import static com.melvevio.games.superplatformer.Desktop.*;
import static com.melvevio.games.superplatformer.SuperPlatformer.data;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.enemies.Coby;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.enemies.Kizaru;
import com.melvevio.games.superplatformer.enemies.Kuma;
import com.melvevio.games.superplatformer.enemies.Pacifista;
import com.melvevio.games.superplatformer.panel.ItemCounter;
import com.melvevio.games.superplatformer.screens.Home;
import com.melvevio.games.superplatformer.screens.Map;
import com.melvevio.games.superplatformer.screens.Ready;

/** The fight: free mode waves, a story level's end and result, drops and the hero's death. */
public class LevelTest {

	/**
	 * Opens the level, steps half a second and requires state 1, so every caller starts from a
	 * level in play.
	 */
	private static Level playing(int id) {
		Level level = level(id);
		step(0.5f);
		assertEquals(1, level.state);
		return level;
	}

	@Test
	public void freeModeKillsAdvanceTheWaves() throws Exception {
		gl(() -> {
			Level level = playing(0);
			// Free mode starts at wave 1 with one enemy to clear and none killed yet.
			assertEquals(Arrays.asList(1, 1, 0), Arrays.asList(level.wave, level.enemieWaveClear, level.enemieWaveKill));
			assertTrue("the first enemy comes", until(() -> all(level.getRoot(), Pacifista.class).size() == 1, 2f));
			// Called here as a kill would call it: with 1 to clear, this single kill ends wave 1,
			// and wave 2 starts needing 2 kills, 2 seconds before its enemies and with its name
			// shown.
			level.updateWave();
			assertEquals(Arrays.asList(2, 2, 0), Arrays.asList(level.wave, level.enemieWaveClear, level.enemieWaveKill));
			assertEquals(2, level.enemiesDelays, 0);
			assertTrue(texts(level.getRoot()).contains("Wave 2"));
			// The first kill of wave 2 is only counted (1 of 2); the second reaches 2 and opens
			// wave 3, which needs 3.
			level.updateWave();
			assertEquals(Arrays.asList(2, 1), Arrays.asList(level.wave, level.enemieWaveKill));
			level.updateWave();
			assertEquals(Arrays.asList(3, 3, 0), Arrays.asList(level.wave, level.enemieWaveClear, level.enemieWaveKill));
		});
	}

	@Test
	public void freeModeBossWavesWaitForTheirBoss() throws Exception {
		gl(() -> {
			// A vitality of 5000 keeps the hero alive while the boss waves spawn enemies for many
			// frames.
			data.setHeroStat("vit", 5000);
			Level level = playing(0);
			int[] bossWaves = {16, 19, 20};
			Class<?>[] bosses = {Kizaru.class, Kuma.class, Kizaru.class};
			for (int i = 0; i < 3; i++) {
				// Setting the wave before the boss wave with one kill left makes a single
				// updateWave enter it; its clear count then reads 0, since a boss wave does not
				// end on a kill count.
				level.wave = bossWaves[i] - 1;
				level.enemieWaveClear = 1;
				level.updateWave();
				assertEquals(Arrays.asList(bossWaves[i], 0), Arrays.asList(level.wave, level.enemieWaveClear));
				Enemy last = null;
				// Each pass cuts the spawn delay to half a frame so the next frame spawns, keeps
				// what was spawned and counts one kill; the loop stops once the level sets no
				// positive delay, or after 30 passes.
				for (int spawned = 0; spawned < 30 && level.enemiesDelays > 0; spawned++) {
					level.enemiesDelays = DT / 2;
					last = spawned(level);
					level.updateWave();
				}
				assertTrue("wave " + bossWaves[i] + " ends with its boss", bosses[i].isInstance(last));
				assertEquals("ordinary kills do not end a boss wave", bossWaves[i], level.wave);
				// Only the boss kill moves the wave on, here from 16 to 17, then 19 to 20 and 20
				// to 21.
				level.heroKillBoss();
				assertEquals(bossWaves[i] + 1, level.wave);
			}
			assertEquals(1, level.state);
			// After the last boss wave the run ends about a second later, and the reached wave
			// becomes both the saved wave and the saved best.
			step(1.05f);
			assertEquals("the run ends after the last wave", 2, level.state);
			assertEquals(level.wave, data.getWave());
			assertEquals(level.wave, data.getWaveProgress());
		});
	}

	/** Steps one frame and answers the enemy the level added in it, if any. */
	private static Enemy spawned(Level level) {
		// Counts the enemies before and after one frame; when the count grows, the last enemy
		// found is taken as the new one.
		int before = all(level.getRoot(), Enemy.class).size();
		step(DT);
		List<Enemy> after = all(level.getRoot(), Enemy.class);
		return after.size() > before ? after.get(after.size() - 1) : null;
	}

	@Test
	public void freeModeEndSavesTheWaveAndKeepsTheBest() throws Exception {
		gl(() -> {
			// A best of 9 and a score of 3 are set first, so the test can show that ending at wave
			// 5 lowers neither.
			data.setWaveProgress(9);
			data.setScore(3);
			Level level = playing(0);
			quiet(level);
			level.wave = 5;
			int mark = ids.size();
			// In free mode, escape ends the run at once: one frame later the level shows its
			// result, and exactly 102 then 103 are tracked.
			assertTrue(level.keyDown(Input.Keys.ESCAPE));
			step(DT);
			assertEquals(2, level.state);
			assertEquals(Arrays.asList(5, 9, 3), Arrays.asList(data.getWave(), data.getWaveProgress(), data.getScore()));
			assertEquals(Arrays.asList(102, 103), since(mark));
			List<String> shown = texts(level.getRoot());
			assertTrue(shown.toString(), shown.contains("Wave 5"));
			assertFalse(shows(level.getRoot(), "btn_dRetry").isEmpty());
			// The free mode result offers a retry but no way to the map.
			assertTrue("no map in free mode", shows(level.getRoot(), "btn_dMap").isEmpty());
		});
	}

	@Test
	public void storyBossDeathCompletesTheLevelAndSavesIt() throws Exception {
		gl(() -> {
			// A strength of 100000 lets a held attack kill the first boss within a second.
			data.setHeroStat("str", 100000);
			data.setMoney(7);
			Level level = playing(1);
			assertTrue("the boss comes", until(() -> !all(level.getRoot(), Enemy.class).isEmpty(), 2f));
			List<Enemy> enemies = all(level.getRoot(), Enemy.class);
			assertEquals(1, enemies.size());
			assertTrue(enemies.get(0) instanceof Coby);
			Enemy boss = enemies.get(0);
			// The attack image sits inside its control, so the press goes to the parent.
			Actor attack = find(level.getRoot(), "btn_cAttack").getParent();
			press(attack);
			assertTrue("the boss dies", until(() -> {
				// Each frame the living boss is moved 60 units ahead of the hero, into reach of
				// the attack; once it stops colliding the test takes it as dead.
				if (!boss.noCollision) boss.setPosition(level.hero.getX() + 60, level.hero.getY());
				return boss.noCollision;
			}, 1f));
			release(attack);
			int mark = ids.size();
			// The level waits after the boss dies: it is still in play at 2.4 seconds and shows
			// its result by 2.6.
			step(2.4f);
			assertEquals("the level waits before it ends", 1, level.state);
			step(0.2f);
			assertEquals(2, level.state);
			assertEquals(Arrays.asList(101, 103), since(mark));
			// Coins picked up in the level are added to the 7 already saved.
			assertEquals(7 + level.money, data.getMoney());
			assertEquals("Coby's 50 exp make level 2", Arrays.asList(2, 0, 3),
					Arrays.asList(data.getHeroLv(), data.getHeroExp(), data.getHeroStat("point")));
			assertEquals(1, data.getLevelProgress());
			assertTrue(texts(level.getRoot()).contains("Level Completed"));
		});
	}

	@Test
	public void completingAnEarlierLevelKeepsTheProgress() throws Exception {
		gl(() -> {
			data.setLevelProgress(5);
			Level level = playing(2);
			// Ends level 2 directly by its delayed call; a progress already at 5 is not lowered to
			// 2.
			level.delayCall("level_completed", 0);
			step(DT);
			assertEquals(2, level.state);
			assertEquals(5, data.getLevelProgress());
		});
	}

	@Test
	public void resultButtonsLeadToReadyMapAndHome() throws Exception {
		gl(() -> {
			// Each row holds a result button, the screen it must open and the screen id it must
			// track after 104 and 106.
			Object[][] buttons = {{"btn_dRetry", Ready.class, 5}, {"btn_dMap", Map.class, 3}, {"btn_dHome", Home.class, 2}};
			for (Object[] button : buttons) {
				// A new level 4 for each row, as every tap leaves the level.
				Level level = playing(4);
				quiet(level);
				level.delayCall("level_failed", 0);
				step(DT);
				// A failed level leaves the story progress at 0.
				assertEquals(0, data.getLevelProgress());
				assertTrue(texts(level.getRoot()).contains("Level Failed"));
				int mark = ids.size();
				tap(find(level.getRoot(), (String) button[0]));
				step(DT);
				assertTrue(((Class<?>) button[1]).isInstance(screen()));
				assertEquals(Arrays.asList(104, 106, (Integer) button[2]), since(mark));
				// Retry opens Ready for the same level, id 4.
				if (screen() instanceof Ready) assertEquals(4, ((Ready) screen()).levelId);
			}
		});
	}

	@Test
	public void escapeGivesUpThenLeavesTheResult() throws Exception {
		gl(() -> {
			Level level = playing(4);
			int mark = ids.size();
			// The first escape gives up the level and shows its result; the second leaves the
			// result for Home, and the ids show both steps in order.
			level.keyDown(Input.Keys.ESCAPE);
			step(DT);
			assertEquals(2, level.state);
			level.keyDown(Input.Keys.ESCAPE);
			step(DT);
			assertTrue(screen() instanceof Home);
			assertEquals(Arrays.asList(102, 103, 104, 106, 2), since(mark));
		});
	}

	private static void drop(Level level, Entity drop) {
		// The drop starts 30 units above the hero; one frame must be enough for the pickup, which
		// the test sees as the drop leaving the stage.
		drop.setPosition(level.hero.getX(), level.hero.getY() + 30);
		level.addEntity(drop);
		step(DT);
		assertNull("picked up", drop.getParent());
	}

	@Test
	public void dropsArePickedUpWithinTheirCaps() throws Exception {
		gl(() -> {
			// With 4 potions saved, the first potion drop reaches the cap of 5 and the second is
			// not counted.
			data.setPotion(4);
			Level level = playing(1);
			quiet(level);
			Actor logposeIcon = find(all(level.getRoot(), ItemCounter.class).get(0),
					"hero_item_iLogpose");
			assertFalse(logposeIcon.isVisible());
			drop(level, new Coin());
			drop(level, new Coin());
			assertEquals(2, level.money);
			drop(level, new PotionStock(1));
			drop(level, new PotionStock(1));
			assertEquals(5, data.getPotion());
			// The first log pose makes its counter icon visible; at 3 saved, a further log pose
			// leaves the count at 3.
			drop(level, new Logpose());
			assertEquals(1, data.getLogpose());
			assertTrue(logposeIcon.isVisible());
			data.setLogpose(3);
			drop(level, new Logpose());
			assertEquals(3, data.getLogpose());
			// The counters show 2 coins and x5 potions.
			assertTrue(texts(level.getRoot()).containsAll(Arrays.asList("2", "x5")));
		});
	}

	/**
	 * Agility 0 is set before the level opens; skills 3 and 4 start before the fatal hit, so a
	 * test can check that death stops them, and logposes decides whether a dialog asks to use one.
	 */
	private static Level dying(int logposes) {
		data.setHeroStat("agi", 0);
		data.setLogpose(logposes);
		Level level = playing(1);
		quiet(level);
		level.hero.onSkill3();
		level.hero.onSkill4();
		level.hero.hurt(100000);
		assertTrue(level.hero.isDead());
		step(DT);
		return level;
	}

	@Test
	public void deathWithALogPoseAsksToUseIt() throws Exception {
		gl(() -> {
			Level level = dying(2);
			// With log poses left, death opens one LogposeDialog and the level waits in state 3,
			// even two seconds later.
			assertEquals(3, level.state);
			List<LogposeDialog> dialogs = all(level.getRoot(), LogposeDialog.class);
			assertEquals(1, dialogs.size());
			step(2f);
			assertEquals("the level waits for the answer", 3, level.state);
			// OK revives the hero at full health and returns the level to play.
			tap(find(dialogs.get(0), "btn_uOk"));
			step(DT);
			assertEquals(1, level.state);
			assertFalse(level.hero.isDead());
			assertEquals(1, level.hero.getHpRatio(), 0);
			int[] frames = {0};
			// A listener on the hero's first clip counts its frames for a second; more than 8
			// shows the revived hero is animated again.
			all(level.hero, Clip.class).get(0).addListener(new Clip.ClipListener() {
				public void onFrame(int num) {
					frames[0]++;
				}

				public void onComplete() {
				}
			});
			step(1f);
			assertTrue("the revived hero loops its idle frames: " + frames[0], frames[0] > 8);
			// One of the two log poses was used, and the dialog has left the stage.
			assertEquals(1, data.getLogpose());
			assertNull(dialogs.get(0).getParent());

			// The second death has one log pose; Cancel keeps it, and the level fails with 102
			// then 103.
			level = dying(1);
			int mark = ids.size();
			tap(find(level.getRoot(), "btn_uCancel"));
			step(DT);
			assertEquals(2, level.state);
			assertEquals("a declined log pose is kept", 1, data.getLogpose());
			assertEquals(Arrays.asList(102, 103), since(mark));
			assertTrue(all(level.getRoot(), LogposeDialog.class).isEmpty());
		});
	}

	@Test
	public void deathWithoutALogPoseFailsTheLevel() throws Exception {
		gl(() -> {
			Level level = dying(0);
			assertTrue(all(level.getRoot(), LogposeDialog.class).isEmpty());
			// Without a log pose no dialog opens; 0.4 seconds on, no Attack is left on the stage,
			// and the result shows between 1.4 and 1.6 seconds.
			step(0.4f);
			assertTrue("the gatling and the charged blow stop", all(level.getRoot(), Attack.class).isEmpty());
			step(1f);
			assertEquals(1, level.state);
			step(0.2f);
			assertEquals(2, level.state);
			assertTrue(texts(level.getRoot()).contains("Level Failed"));
		});
	}

	@Test
	public void escapeLeavesTheLogPoseQuestionWaiting() throws Exception {
		gl(() -> {
			Level level = dying(1);
			int mark = ids.size();
			// Escape is handled, yet it changes nothing while the log pose question waits: the
			// dialog stays, state 3 holds and no id is tracked.
			assertTrue(level.keyDown(Input.Keys.ESCAPE));
			step(0.5f);
			assertEquals(3, level.state);
			assertEquals(1, all(level.getRoot(), LogposeDialog.class).size());
			assertTrue(since(mark).isEmpty());
		});
	}
}
