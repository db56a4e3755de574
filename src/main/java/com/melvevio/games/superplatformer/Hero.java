package com.melvevio.games.superplatformer;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

/**
 * The player's body: walks, jumps and fights with stats taken from the saved data. Its moves
 * create Attacks and Effects in its level.
 */
public class Hero extends Entity {
	/**
	 * Frames are 150-pixel square cells of the hero region. The body box is only 50 by 110, and
	 * the Clip is centred on it.
	 */
	public static final int FRAME_SIZE = 150;
	public static final int[] IDLE_FRAMES = {0, 1, 2, 1};
	private static final int[] WALK_FRAMES = {3, 4, 5, 6};
	private static final int[] JUMP_FRAMES = {7};
	private static final int[] FALL_FRAMES = {8};
	private static final int[] ATTACK_FRAMES = {9, 10, 11};
	private static final int[] ATTACK2_FRAMES = {12, 13, 14};
	private static final int[] SKILL_FRAMES = {16, 17, 18, 19};
	private static final int[] HURT_FRAMES = {20, 21};
	private static final int[] DIE_FRAMES = {22, 23, 24, 25};

	/**
	 * SP cost and cooldown of skills 1 to 4, then of the special dive (index 5).
	 */
	private static final int[] SKILL_SP = {0, 10, 30, 20, 40, 15};
	/**
	 * Index 0 matches no skill.
	 */
	private static final float[] SKILL_CD = {0, 1, 4, 3, 6, 1.5f};
	/**
	 * Hits in a row that start the berserk.
	 */
	public static final int COMBO_MAX = 20;
	private static final float SPEED = 350;
	private static final float JUMP = 750;

	private final Level level;
	private final Clip clip;
	private int[] frames;

	private float hp, fullHp, sp, fullSp, gp, fullGp;
	private final int cri, flee;
	private final float attackDelay;
	private final boolean buff, guardItem;

	private boolean moveRight = true;
	private boolean dead;
	private float attackTime, poseTime, hurtTime;
	private final float[] cooldown = new float[SKILL_SP.length];
	private int chain;
	private float chainTime;
	private int combo;
	private float comboTime;
	private int gatling;
	private float gatlingTime, skill4Time, breserkTime, breserkDelay;

	/**
	 * Reads the stats and the bought buff and guard items; the level shows and clears the items
	 * after this.
	 */
	public Hero(Level level) {
		this.level = level;
		int vit = SuperPlatformer.data.getHeroStat("vit");
		int str = SuperPlatformer.data.getHeroStat("str");
		int agi = SuperPlatformer.data.getHeroStat("agi");
		// With the starting stats of 5, this gives 200 HP, 105 SP, 105 GP, a 10% critical chance,
		// a 5% flee chance and 0.325 s between attacks. The attack delay reaches 0 at agi 70.
		fullHp = hp = vit * 10 + 150;
		fullSp = sp = str + 100;
		fullGp = gp = agi + 100;
		cri = agi + 5;
		flee = agi;
		attackDelay = Math.max(0, 0.35f - agi / 200f);
		buff = SuperPlatformer.data.getBuff() > 0;
		guardItem = SuperPlatformer.data.getGuard() > 0;

		clip = new Clip(SuperPlatformer.atlas.findRegion("hero"), FRAME_SIZE, FRAME_SIZE);
		clip.setFPS(12);
		setClip(clip);
		setSize(50, 110);
		friction = 12;
		play(IDLE_FRAMES, true);
	}

	private void play(int[] frames, boolean loop) {
		// The same array means it is already playing, so a held walk does not restart the clip.
		if (this.frames == frames) return;
		this.frames = frames;
		clip.playFrames(frames, loop);
	}

	private void pose(int[] frames, float time) {
		// Clearing first makes a pose restart even when its frames are already playing.
		this.frames = null;
		play(frames, false);
		poseTime = time;
	}

	/**
	 * Walks while a side is held and jumps from the land.
	 */
	public void move(boolean left, boolean right, boolean jump) {
		if (dead) return;
		if (left) {
			setVX(-SPEED);
			moveRight = false;
		} else if (right) {
			setVX(SPEED);
			moveRight = true;
		}
		setScaleX(moveRight ? 1 : -1);
		if (jump && !isInAir()) {
			setVY(JUMP);
			SuperPlatformer.media.playSound("hero_jump");
		}
	}

	private boolean ready(int skill) {
		// This takes the SP and starts the cooldown, so call it only when the skill is really
		// used. The dive (5) needs no learned level.
		if (dead || cooldown[skill] > 0 || sp < SKILL_SP[skill]) return false;
		if (skill <= 4 && SuperPlatformer.data.getHeroSkill(skill) <= 0) return false;
		sp -= SKILL_SP[skill];
		cooldown[skill] = SKILL_CD[skill];
		return true;
	}

	/**
	 * True when the skill can be used now by its level and SP.
	 */
	public boolean hasSp(int skill) {
		// Unlike ready, this spends nothing and ignores the cooldown.
		return sp >= SKILL_SP[skill] && SuperPlatformer.data.getHeroSkill(skill) > 0;
	}

	public float getCooldown(int skill) {
		return cooldown[skill];
	}

	/**
	 * A new attack of the hero in its level, facing as the hero faces.
	 */
	private Attack attack() {
		Attack attack = new Attack();
		attack.setScaleX(moveRight ? 1 : -1);
		level.addEntity(attack);
		return attack;
	}

	/**
	 * Places the attack in front of the hero, applies the buff and a critical roll, and sends it
	 * off.
	 */
	private void launch(Attack attack, float dx, float dy, float speed) {
		attack.setPosition(getX(Align.center) + (moveRight ? dx : -dx), getY(Align.center) + dy, Align.center);
		if (buff) attack.bonusDamage(1.5f);
		if (MathUtils.random(99) < cri) attack.criticalDamage(2);
		attack.launchSpeed(moveRight ? speed : -speed);
	}

	private void effect(int effect, float dx, float dy, float time) {
		Effect fx = new Effect();
		fx.setEffect(effect);
		fx.setPosition(getX(Align.center) + (moveRight ? dx : -dx), getY(Align.center) + dy, Align.center);
		fx.setScaleX(moveRight ? 1 : -1);
		fx.setTime(time);
		level.addEntity(fx);
	}

	/**
	 * Auto attack, at most once per attack delay: in the air it is the dive, every fourth hit of
	 * a chain on land is the extra blow.
	 */
	public void onAttack() {
		if (dead || attackTime > 0) return;
		// Set even for the dive, which may then fail for SP or cooldown.
		attackTime = attackDelay;
		if (isInAir()) {
			onSpecial1();
			return;
		}
		// A hit more than 1 s after the last one starts a new chain. Hits 2, 6, 10 and so on use
		// the second swing.
		chain = chainTime > 0 ? chain + 1 : 1;
		chainTime = 1;
		if (chain % 4 == 0) {
			onExtra();
			return;
		}
		Attack attack = attack();
		attack.onAttack();
		attack.setEffect(0);
		launch(attack, 30, 10, 750);
		pose(chain % 2 == 0 ? ATTACK2_FRAMES : ATTACK_FRAMES, 0.25f);
		SuperPlatformer.media.playSound("hero_attack");
	}

	public void onExtra() {
		Attack attack = attack();
		attack.onExtra(SuperPlatformer.data.getHeroStat("str") + 15, 500, 0.15f);
		attack.setEffect(1);
		launch(attack, 40, 10, 750);
		pose(ATTACK2_FRAMES, 0.25f);
		SuperPlatformer.media.playSound("hero_attack");
	}

	/**
	 * Jet Pistol; in the air it becomes the diagonal shot down.
	 */
	public void onSkill1() {
		if (isInAir()) {
			onSpecial2();
			return;
		}
		if (!ready(1)) return;
		Attack attack = attack();
		attack.onSkill1();
		attack.setEffect(1);
		launch(attack, 40, 10, 1250);
		effect(1, 100, 10, 0.35f);
		pose(SKILL_FRAMES, 0.35f);
		SuperPlatformer.media.playSound("hero_pistol");
	}

	/**
	 * Elephant Gun; in the air it becomes skill 4.
	 */
	public void onSkill2() {
		if (isInAir()) {
			onSkill4();
			return;
		}
		if (!ready(2)) return;
		Attack attack = attack();
		attack.onSkill2();
		attack.setEffect(2);
		launch(attack, 60, 10, 750);
		effect(2, 0, 40, 0.25f);
		pose(SKILL_FRAMES, 0.4f);
		SuperPlatformer.media.playSound("hero_elephant");
	}

	/**
	 * Jet Gatling: six quick blows.
	 */
	public void onSkill3() {
		if (!ready(3)) return;
		gatling = 6;
		gatlingTime = 0;
		effect(5, 90, 10, 0.55f);
		pose(SKILL_FRAMES, 0.55f);
	}

	/**
	 * A charge, then a heavy blow close in front.
	 */
	public void onSkill4() {
		if (!ready(4)) return;
		effect(3, 0, 40, 0.3f);
		skill4Time = 0.3f;
		pose(SKILL_FRAMES, 0.6f);
	}

	/**
	 * Dive from the air with a blow straight down.
	 */
	public void onSpecial1() {
		if (!ready(5)) return;
		Attack attack = attack();
		attack.onSpecial1();
		attack.setEffect(0);
		launch(attack, 10, -40, 0);
		attack.launchDown(1000);
		effect(6, 0, 0, 0.3f);
		setVY(-800);
		pose(ATTACK2_FRAMES, 0.3f);
		SuperPlatformer.media.playSound("hero_attack");
	}

	public void onSpecial2() {
		// Shares skill 1's SP cost and cooldown.
		if (!ready(1)) return;
		Attack attack = attack();
		attack.onSpecial2();
		attack.setEffect(1);
		launch(attack, 40, 0, 0);
		attack.launchUnti(moveRight, 1000);
		effect(1, 100, 0, 0.35f);
		pose(SKILL_FRAMES, 0.35f);
		SuperPlatformer.media.playSound("hero_pistol");
	}

	/**
	 * Five seconds of blows on their own, started by a full combo.
	 */
	public void onBreserk() {
		breserkTime = 5;
		breserkDelay = 0;
	}

	/**
	 * One more hit landed in a row; a full combo starts the berserk.
	 */
	public void addCombo() {
		combo++;
		comboTime = 2;
		if (combo >= COMBO_MAX) {
			combo = 0;
			onBreserk();
		}
	}

	public float getComboRatio() {
		// During berserk, the bar shows the time left out of 5 s.
		return breserkTime > 0 ? breserkTime / 5 : (float) combo / COMBO_MAX;
	}

	/**
	 * Meat restores half of the full HP.
	 */
	public void usePotion() {
		int potion = SuperPlatformer.data.getPotion();
		// One is taken from the saved stock.
		if (dead || potion <= 0) return;
		SuperPlatformer.data.setPotion(potion - 1);
		// Capped at full: with 200 full and 150 now, the result is 200.
		hp = Math.min(fullHp, hp + fullHp / 2);
		SuperPlatformer.media.playSound("coin");
	}

	/**
	 * An enemy's hit: fled by the flee chance, else half of it is taken by the guard while it
	 * lasts and the rest by the HP.
	 */
	public void hurt(float damage) {
		if (dead || hurtTime > 0) return;
		// Set before the flee roll, so a fled hit also gives 0.4 s without hits.
		hurtTime = 0.4f;
		if (MathUtils.random(99) < flee) return;
		// Damage 40 with 105 GP: 20 is guarded, GP drops to 85 and HP loses 20. With GP at 0, the
		// whole hit goes to HP.
		float guarded = Math.min(gp, damage / 2);
		gp -= guarded;
		hp -= damage - guarded;
		pose(HURT_FRAMES, 0.3f);
		SuperPlatformer.media.playSound("hero_hurt");
		if (SuperPlatformer.data.isVibrateON()) SuperPlatformer.tracker.trackEvent(105);
		if (hp <= 0) {
			hp = 0;
			dead = true;
			pose(DIE_FRAMES, 0);
			level.heroDied();
		}
	}

	public void revive() {
		dead = false;
		hp = fullHp;
		// Two seconds without hits after coming back.
		hurtTime = 2;
		// Cleared so that idle restarts over the death pose.
		frames = null;
		play(IDLE_FRAMES, true);
	}

	public boolean isDead() {
		return dead;
	}

	public float getHpRatio() {
		return hp / fullHp;
	}

	public float getSpRatio() {
		return sp / fullSp;
	}

	/**
	 * Adds experience; each level needs the level times 50 and gives three stat points.
	 */
	public static void addExp(int exp) {
		int lv = SuperPlatformer.data.getHeroLv();
		exp += SuperPlatformer.data.getHeroExp();
		// From level 1 with 0 exp, 120 exp gives level 2 with 70 left and 3 points; level 3 then
		// needs 100.
		while (exp >= lv * 50) {
			exp -= lv * 50;
			lv++;
			SuperPlatformer.data.setHeroStat("point", SuperPlatformer.data.getHeroStat("point") + 3);
		}
		SuperPlatformer.data.setHeroLv(lv);
		SuperPlatformer.data.setHeroExp(exp);
	}

	@Override
	public void update(float delta) {
		// Timers run below 0; only a value above 0 counts as active.
		for (int i = 0; i < cooldown.length; i++) cooldown[i] -= delta;
		attackTime -= delta;
		chainTime -= delta;
		hurtTime -= delta;
		if (comboTime > 0) {
			comboTime -= delta;
			if (comboTime <= 0) combo = 0;
		}
		if (!dead) {
			sp = Math.min(fullSp, sp + 5 * delta);
			gp = Math.min(fullGp, gp + (guardItem ? 10 : 5) * delta);
		}

		if (gatling > 0 && !dead) {
			gatlingTime -= delta;
			// The first blow comes at once, then one every 0.08 s, so six blows take about 0.4 s.
			if (gatlingTime <= 0) {
				gatlingTime = 0.08f;
				gatling--;
				Attack attack = attack();
				attack.onSkill3();
				attack.setEffect(0);
				launch(attack, 30, MathUtils.random(-20, 30), 750);
				SuperPlatformer.media.playSound("hero_attack");
			}
		}
		if (skill4Time > 0 && !dead) {
			skill4Time -= delta;
			// The blow lands 0.3 s after the charge effect.
			if (skill4Time <= 0) {
				Attack attack = attack();
				attack.onSkill4();
				attack.setEffect(0);
				launch(attack, 50, 10, 500);
				effect(4, 60, 40, 0.15f);
				SuperPlatformer.media.playSound("hero_elephant");
			}
		}
		if (breserkTime > 0 && !dead) {
			breserkTime -= delta;
			breserkDelay -= delta;
			if (breserkDelay <= 0) {
				breserkDelay = 0.15f;
				Attack attack = attack();
				attack.onBreserk();
				attack.setEffect(0);
				launch(attack, 30, 10, 750);
			}
		}

		// While a pose runs, the walk and air frames wait. A dead hero stays on its death pose.
		if (poseTime > 0) {
			poseTime -= delta;
		} else if (!dead) {
			if (isInAir()) {
				play(getVY() > 0 ? JUMP_FRAMES : FALL_FRAMES, true);
			} else {
				play(Math.abs(getVX()) > 20 ? WALK_FRAMES : IDLE_FRAMES, true);
			}
		}
		// The body moves last, after this frame's attacks were placed from the old position.
		super.update(delta);
	}
}
