package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Saved data of the game, kept in libGDX Preferences; the defaults are the start values that a
 * reset of the game data restores.
 */
public class Data {
	/**
	 * All values share one preferences file of this name.
	 */
	private final Preferences prefs = Gdx.app.getPreferences("superplatformer");

	private int get(String key, int start) {
		return prefs.getInteger(key, start);
	}

	private void set(String key, int value) {
		prefs.putInteger(key, value);
		// Each change is written at once.
		prefs.flush();
	}

	private void set(String key, boolean value) {
		prefs.putBoolean(key, value);
		prefs.flush();
	}

	public int getMoney() {
		// Money kept across levels. A level adds its run money when it ends.
		return get("money", 0);
	}

	public void setMoney(int money) {
		set("money", money);
	}

	public int getHeroLv() {
		// The hero starts at level 1 with 0 experience; Hero.addExp keeps the two in step.
		return get("heroLv", 1);
	}

	public void setHeroLv(int lv) {
		set("heroLv", lv);
	}

	public int getHeroExp() {
		return get("heroExp", 0);
	}

	public void setHeroExp(int exp) {
		set("heroExp", exp);
	}

	/**
	 * vit, str and agi start at 5, the unspent stat points at 0.
	 */
	public int getHeroStat(String stat) {
		// Any other stat key also starts at 5.
		return get("stat_" + stat, "point".equals(stat) ? 0 : 5);
	}

	public void setHeroStat(String stat, int value) {
		set("stat_" + stat, value);
	}

	public int getHeroSkill(int id) {
		// Every skill starts at level 1. Hero treats 0 or less as not learned.
		return get("skill" + id, 1);
	}

	public void setHeroSkill(int id, int lv) {
		set("skill" + id, lv);
	}

	public int getPotion() {
		return get("potion", 0);
	}

	public void setPotion(int amount) {
		set("potion", amount);
	}

	public int getBuff() {
		return get("buff", 0);
	}

	public void setBuff(int amount) {
		set("buff", amount);
	}

	public int getGuard() {
		return get("guard", 0);
	}

	public void setGuard(int amount) {
		set("guard", amount);
	}

	public int getLogpose() {
		return get("logpose", 0);
	}

	public void setLogpose(int amount) {
		set("logpose", amount);
	}

	public boolean isSoundMuted() {
		return prefs.getBoolean("soundMute", false);
	}

	public void setSoundMute(boolean mute) {
		set("soundMute", mute);
	}

	public boolean isMusicMuted() {
		return prefs.getBoolean("musicMute", false);
	}

	public void setMusicMute(boolean mute) {
		set("musicMute", mute);
	}

	public boolean isVibrateON() {
		// Vibration starts on, while sound and music start unmuted.
		return prefs.getBoolean("vibrate", true);
	}

	public void setVibrate(boolean on) {
		set("vibrate", on);
	}

	/**
	 * The highest story level completed; the map opens the one after it.
	 */
	public int getLevelProgress() {
		return get("levelProgress", 0);
	}

	public void setLevelProgress(int level) {
		set("levelProgress", level);
	}

	/**
	 * Back to no story level completed.
	 */
	public void resetLevelProgress() {
		set("levelProgress", 0);
	}

	/**
	 * The best wave reached in free mode.
	 */
	public int getWaveProgress() {
		return get("waveProgress", 0);
	}

	public void setWaveProgress(int wave) {
		set("waveProgress", wave);
	}

	public void resetWaveProgress() {
		set("waveProgress", 0);
	}

	/**
	 * The wave reached in the last free mode run.
	 */
	public int getWave() {
		return get("wave", 0);
	}

	public void setWave(int wave) {
		set("wave", wave);
	}

	public void resetWave() {
		set("wave", 0);
	}

	/**
	 * The most enemies killed in one run.
	 */
	public int getScore() {
		return get("score", 0);
	}

	public void setScore(int score) {
		set("score", score);
	}

	public void resetScore(int score) {
		set("score", score);
	}

}
