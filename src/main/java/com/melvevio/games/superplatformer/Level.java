/*
 * Runs one fight on a level map. The constructor asks the subclass's init for background, map and
 * music, loads the map, dresses each land body with a nine-patch, places the hero at the spawn and
 * builds the HUD. Each frame, update turns keys and touch buttons into hero actions, lets World
 * update and move the bodies, then checkOverlaps sorts the entities by type and settles attacks,
 * enemy attacks, touches and pickups. Short-lived bodies leave through removeListener when they
 * fire a MessageEvent. The end passes through delayCall names into endLevel, which saves the
 * results once and shows a dialog whose buttons report ON_READY, ON_MAP or ON_HOME to the owner.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.melvevio.MessageEvent;
import com.melvevio.MessageListener;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.World;
import com.melvevio.games.superplatformer.control.CButton;
import com.melvevio.games.superplatformer.control.CButton2;
import com.melvevio.games.superplatformer.enemies.Akainu;
import com.melvevio.games.superplatformer.enemies.Blackbeard;
import com.melvevio.games.superplatformer.enemies.Coby;
import com.melvevio.games.superplatformer.enemies.Crocodile;
import com.melvevio.games.superplatformer.enemies.Drake;
import com.melvevio.games.superplatformer.enemies.Enel;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.enemies.Kizaru;
import com.melvevio.games.superplatformer.enemies.Kuma;
import com.melvevio.games.superplatformer.enemies.Pacifista;
import com.melvevio.games.superplatformer.enemies.Roblucci;
import com.melvevio.games.superplatformer.enemies.Smoker;
import com.melvevio.games.superplatformer.panel.ComboBar;
import com.melvevio.games.superplatformer.panel.ItemCounter;

/**
 * A fight on the level map: the hero, the enemies a subclass spawns, their attacks and effects,
 * the drops, the HUD and the end of the level with its result dialog. Id 0 is the free mode.
 */
public abstract class Level extends World {
	/**
	 * Codes that call() hands to the owner from the result dialog and the back key: retry, map and
	 * home.
	 */
	public static final int ON_READY = 1;
	public static final int ON_MAP = 2;
	public static final int ON_HOME = 3;

	protected Image levelBg;
	protected String tmxFile;
	protected String[] levelMusic = {"level1", "level2", "level3"};
	/**
	 * 1 while playing, 2 once ended, 3 while the log pose dialog waits.
	 */
	protected int state;
	protected int money;
	protected int wave;
	protected int enemiesNum;
	protected float enemiesDelays = 2;
	protected int enemieWaveClear;
	protected int enemieWaveKill;
	protected Hero hero;

	private final int id;
	private int exp;
	private int kills;
	private float seeHeroTime;
	private boolean potionHeld;

	private Image hpBar, spBar;
	private ComboBar comboBar;
	private ItemCounter itemCounter;
	private Label moneyLbl, potionLbl, waveLbl;
	private EnemyHealthBar enemyHp;
	private CButton btnLeft, btnRight, btnJump, btnAttack, btnPotion;
	private final CButton2[] skillBtn = new CButton2[4];

	public Level(int id) {
		this.id = id;
		// Free mode starts at wave 1, a story level at 0.
		wave = id == 0 ? 1 : 0;
		// init must come first, since levelBg and tmxFile are used right after it.
		init();
		fillScreen(levelBg, true, false);
		addChild(levelBg);
		// Moves the background behind the world group that World's constructor added.
		levelBg.toBack();

		loadMap(tmxFile);
		// Borders of 2 px keep the edges sharp while the land image stretches to each body's size.
		NinePatch landPatch = new NinePatch(SuperPlatformer.atlas.findRegion("land"), 2, 2, 2, 2);
		for (Entity land : lands) {
			Image img = new Image(landPatch);
			img.setSize(land.getWidth(), land.getHeight());
			land.setImage(img);
		}

		hero = new Hero(this);
		hero.setPosition(spawn.x, spawn.y);
		addEntity(hero);
		follow = hero;

		enemyHp = new EnemyHealthBar();
		enemyHp.setVisible(false);
		// The bar lives in world, so it scrolls with the enemies and takes world coordinates.
		world.addActor(enemyHp);

		createHud();
		itemCounter.setDB();
		state = 1;
	}

	public int getId() {
		return id;
	}

	/**
	 * Sets levelBg, tmxFile and the music.
	 */
	protected abstract void init();

	/**
	 * Draws the frame image, then the bar 2 px inside it; the returned bar gets its width set each
	 * frame.
	 */
	private Image bar(String gate, String bar, float y) {
		Image gateImg = new Image(SuperPlatformer.atlas.findRegion(gate));
		gateImg.setPosition(20, y);
		addChild(gateImg);
		Image barImg = new Image(new NinePatch(SuperPlatformer.atlas.findRegion(bar), 1, 1, 1, 1));
		barImg.setPosition(22, y + 2);
		addChild(barImg);
		return barImg;
	}

	private CButton button(CButton btn, float x, float y) {
		btn.setPosition(x, y);
		addChild(btn);
		return btn;
	}

	private Image image(String region) {
		return new Image(SuperPlatformer.atlas.findRegion(region));
	}

	private Image down(String region) {
		Image img = image(region);
		// A darkened copy that serves as the pressed look of a button.
		img.setColor(0.5f, 0.5f, 0.5f, 1);
		return img;
	}

	private void createHud() {
		hpBar = bar("panel_gate_hp", "panel_bar_hp", getHeight() - 44);
		spBar = bar("panel_gate_hp", "panel_bar_sp", getHeight() - 74);

		comboBar = new ComboBar();
		comboBar.setPosition(340, getHeight() - 40);
		addChild(comboBar);

		itemCounter = new ItemCounter();
		itemCounter.setPosition(20, getHeight() - 330);
		addChild(itemCounter);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = SuperPlatformer.font1;
		style.fontColor = new Color(Color.WHITE);

		Image moneyBg = image("hero_view_money");
		moneyBg.setPosition(getWidth() - moneyBg.getWidth() - 20, getHeight() - moneyBg.getHeight() - 20);
		addChild(moneyBg);
		moneyLbl = new Label("0", style);
		moneyLbl.setPosition(moneyBg.getX(Align.center), moneyBg.getY(Align.center), Align.center);
		addChild(moneyLbl);

		Label.LabelStyle dark = new Label.LabelStyle(style);
		dark.fontColor = new Color(0x1a2a3aff);
		waveLbl = new Label("Wave " + wave, dark);
		waveLbl.setPosition(440, getHeight() - 110);
		waveLbl.setVisible(id == 0);
		addChild(waveLbl);

		btnLeft = button(new CButton(image("btn_cLeft"), down("btn_cLeft"), 100), 20, 20);
		btnRight = button(new CButton(image("btn_cRight"), down("btn_cRight"), 100), 140, 20);
		btnJump = button(new CButton(image("btn_cJump"), down("btn_cJump"), 100), getWidth() - 240, 20);
		btnAttack = button(new CButton(image("btn_cAttack"), down("btn_cAttack"), 100), getWidth() - 120, 20);
		// Slots 1 to 3 match the skill numbers used by Hero; with width 1024 the buttons sit at x
		// 924, 814 and 704.
		for (int i = 1; i <= 3; i++) {
			String region = "btn_cSkill" + i;
			skillBtn[i] = new CButton2(image(region), down(region), 80);
			button(skillBtn[i], getWidth() - 110 * i + 10, 140);
		}
		btnPotion = button(new CButton(image("hero_item_iPotion"), down("hero_item_iPotion"), 64), getWidth() - 340, 30);
		potionLbl = new Label("", style);
		potionLbl.setPosition(btnPotion.getRight() - 10, btnPotion.getY());
		addChild(potionLbl);
	}

	@Override
	protected void update(float delta) {
		// Outside state 1 neither input nor bodies update, so the world stands still under a
		// dialog or the result.
		if (state != 1) return;
		hero.move(Gdx.input.isKeyPressed(Input.Keys.LEFT) || btnLeft.isPressed(),
				Gdx.input.isKeyPressed(Input.Keys.RIGHT) || btnRight.isPressed(),
				Gdx.input.isKeyPressed(Input.Keys.UP) || btnJump.isPressed());
		// Held keys call every frame; the hero's attack delay and cooldowns limit how often
		// anything fires.
		if (Gdx.input.isKeyPressed(Input.Keys.J) || btnAttack.isPressed()) hero.onAttack();
		if (Gdx.input.isKeyPressed(Input.Keys.U) || skillBtn[1].isPressed()) hero.onSkill1();
		if (Gdx.input.isKeyPressed(Input.Keys.I) || skillBtn[2].isPressed()) hero.onSkill2();
		if (Gdx.input.isKeyPressed(Input.Keys.O) || skillBtn[3].isPressed()) hero.onSkill3();
		if (Gdx.input.isKeyPressed(Input.Keys.K)) hero.onSkill4();
		// The potion is used only on the frame a press starts; potionHeld remembers the last
		// frame's state.
		boolean potion = Gdx.input.isKeyPressed(Input.Keys.P) || btnPotion.isPressed();
		if (potion && !potionHeld) hero.usePotion();
		potionHeld = potion;

		// Bodies move before the overlap checks, so hits use this frame's positions.
		super.update(delta);
		checkOverlaps(delta);

		// A full bar is 300 px wide, scaled by the ratio.
		hpBar.setWidth(300 * hero.getHpRatio());
		spBar.setWidth(300 * hero.getSpRatio());
		comboBar.setValue(hero.getComboRatio());
		moneyLbl.setText("" + money);
		potionLbl.setText("x" + SuperPlatformer.data.getPotion());
		for (int i = 1; i <= 3; i++) skillBtn[i].setButton(hero.hasSp(i), hero.getCooldown(i));
	}

	/**
	 * Reused every frame and cleared at the start of checkOverlaps.
	 */
	private final Array<Attack> attacks = new Array<Attack>();
	private final Array<EnemyAttack> enemyAttacks = new Array<EnemyAttack>();
	private final Array<Enemy> enemies = new Array<Enemy>();
	private final Array<Logpose> drops = new Array<Logpose>();

	private void checkOverlaps(float delta) {
		attacks.clear();
		enemyAttacks.clear();
		enemies.clear();
		drops.clear();
		// Hero, effects and explosions fit none of these tests and join no list.
		for (Actor actor : entities.getChildren()) {
			if (actor instanceof Attack) attacks.add((Attack) actor);
			else if (actor instanceof EnemyAttack) enemyAttacks.add((EnemyAttack) actor);
			else if (actor instanceof Enemy) enemies.add((Enemy) actor);
			else if (actor instanceof Logpose) drops.add((Logpose) actor);
		}

		// One attack can hit several enemies in a frame, each adding a combo, but it fires its
		// removal message once.
		for (Attack attack : attacks) {
			boolean hit = false;
			for (Enemy enemy : enemies) {
				if (overlaps(attack, enemy)) {
					enemy.attackedBy(attack);
					hero.addCombo();
					hit = true;
				}
			}
			for (EnemyAttack enemyAttack : enemyAttacks) {
				if (overlaps(attack, enemyAttack)) {
					// Player attacks also wear down enemy attacks by their own damage.
					enemyAttack.hitDamage(attack.getDamage());
					hit = true;
				}
			}
			if (hit) attack.fire(new MessageEvent(Attack.REMOVE));
		}
		for (EnemyAttack enemyAttack : enemyAttacks) {
			// The parent check skips enemy attacks already taken out of the level earlier in this
			// pass.
			if (enemyAttack.getParent() != null && overlaps(enemyAttack, hero)) {
				hero.hurt(enemyAttack.getDamage());
				enemyAttack.hitHero();
			}
		}

		// Enemies are asked to look for the hero at most every 0.5 s, and only while the hero
		// moves faster than 20.
		seeHeroTime -= delta;
		boolean see = seeHeroTime <= 0 && Math.abs(hero.getVX()) > 20;
		if (see) seeHeroTime = 0.5f;
		for (Enemy enemy : enemies) {
			// Once the hero is dead, no further touches or sight checks happen this frame.
			if (hero.isDead()) break;
			if (enemy.isDead()) continue;
			if (overlaps(hero, enemy)) enemy.touchHero(hero);
			if (see) enemy.checkIfSeeHero();
		}

		for (Logpose drop : drops) {
			// Drops out of reach get the hero to react to, and are not collected.
			if (!overlaps(hero, drop)) {
				drop.checkIfSeeHero(hero);
				continue;
			}
			removeEntity(drop);
			SuperPlatformer.media.playSound("coin");
			// Coins add to this run's money, saved only at the end; potions cap at 5 and log poses
			// at 3 in the saved data.
			if (drop instanceof Coin) {
				money++;
			} else if (drop instanceof PotionStock) {
				SuperPlatformer.data.setPotion(Math.min(5, SuperPlatformer.data.getPotion() + ((PotionStock) drop).getAmount()));
			} else {
				SuperPlatformer.data.setLogpose(Math.min(3, SuperPlatformer.data.getLogpose() + 1));
				itemCounter.setLogpose();
			}
		}
	}

	/**
	 * Adds the body to the level and removes it when it reports its end: attacks and enemy attacks
	 * leave an explosion unless they end without one.
	 */
	@Override
	public void addEntity(Entity entity) {
		// World links the body to this level first, so its update moves it.
		super.addEntity(entity);
		if (entity instanceof Attack || entity instanceof EnemyAttack || entity instanceof Effect
				|| entity instanceof AttackExp || entity instanceof EnemyAttackExp) {
			// Only these short-lived kinds get the removal listener; the hero and enemies leave
			// the level by other paths.
			entity.addListener(removeListener);
		}
	}

	private final MessageListener removeListener = new MessageListener() {
		@Override
		protected void receivedMessage(int message, Actor actor) {
			// A message from a body already removed is ignored, so it cannot explode twice.
			if (actor.getParent() == null) return;
			Entity entity = (Entity) actor;
			removeEntity(entity);
			// Any code but 1 removes the body without an explosion.
			if (message != 1) return;
			if (actor instanceof Attack) {
				Attack attack = (Attack) actor;
				AttackExp exp = new AttackExp();
				if (attack.isCriticalAttack()) exp.effectCritical();
				else exp.effectRandom();
				// The explosion faces the way the attack flew.
				exp.setFlip(attack.getScaleX() > 0);
				explode(exp, entity);
				exp.start();
			} else if (actor instanceof EnemyAttack) {
				EnemyAttackExp exp = new EnemyAttackExp();
				exp.setStyle(((EnemyAttack) actor).getExpStyle());
				explode(exp, entity);
				exp.start();
			}
		}
	};

	private void explode(Entity exp, Entity at) {
		// Centres the explosion on the body that ended.
		exp.setPosition(at.getX(Align.center), at.getY(Align.center), Align.center);
		addEntity(exp);
	}

	/**
	 * A new enemy of that name, in lower case, on the right of the arena; an unknown name adds
	 * nothing.
	 */
	protected void createEnemies(String name) {
		Enemy enemy;
		if ("pacifista".equals(name)) enemy = new Pacifista();
		else if ("coby".equals(name)) enemy = new Coby();
		else if ("crocodile".equals(name)) enemy = new Crocodile();
		else if ("enel".equals(name)) enemy = new Enel();
		else if ("roblucci".equals(name)) enemy = new Roblucci();
		else if ("smoker".equals(name)) enemy = new Smoker();
		else if ("kuma".equals(name)) enemy = new Kuma();
		else if ("drake".equals(name)) enemy = new Drake();
		else if ("kizaru".equals(name)) enemy = new Kizaru();
		else if ("akainu".equals(name)) enemy = new Akainu();
		else if ("blackbeard".equals(name)) enemy = new Blackbeard();
		else return;
		enemy.setHero(hero);
		enemy.setLevel(this);
		// Random x from 1600 to 1950, 100 above the spawn height so the enemy falls onto the land.
		enemy.setPosition(MathUtils.random(1600, 1950), spawn.y + 100);
		addEntity(enemy);
	}

	/**
	 * Enemies call this with world coordinates; every setting goes straight to the new
	 * EnemyAttack.
	 */
	public void enemysAttack(boolean toRight, float x, float y, String image, float damage, float health, float speed,
			float radius, float time, boolean noGravity, int expStyle, float spin) {
		EnemyAttack attack = new EnemyAttack();
		attack.setImageAttack(image);
		attack.setAttack(health, damage, speed, radius, noGravity, expStyle, spin, time);
		attack.setPosition(x, y);
		attack.launch(toRight);
		addEntity(attack);
	}

	public void enemysEffect(float x, float y, String image, float speed, float time) {
		Effect effect = new Effect();
		effect.setEffect(image);
		effect.setPosition(x, y);
		effect.launchSpeed(speed);
		effect.setTime(time);
		addEntity(effect);
	}

	public void enemysShowHp(float ratio, float x, float y) {
		enemyHp.setValue(ratio);
		// Bottom-centred 25 to the right of the given x.
		enemyHp.setPosition(x + 25, y, Align.bottom);
		enemyHp.setVisible(true);
	}

	public void enemysHideHp() {
		enemyHp.setVisible(false);
	}

	/**
	 * A dead enemy explodes and gives its experience; a boss, any enemy but a Pacifista, calls
	 * heroKillBoss, the others count for the wave.
	 */
	public void enemysExplosion(Enemy enemy) {
		AttackExp effect = new AttackExp();
		effect.effectDie();
		explode(effect, enemy);
		effect.start();
		exp += enemy.getExp();
		kills++;
		if (enemy instanceof Pacifista) updateWave();
		else heroKillBoss();
		// The drop comes after the explosion and the experience.
		enemy.drop();
	}

	/**
	 * The base version only hides the enemy bar.
	 */
	protected void heroKillBoss() {
		enemysHideHp();
	}

	/**
	 * The base version only refreshes the label from the current wave.
	 */
	protected void updateWave() {
		waveLbl.setText("Wave " + wave);
	}

	/**
	 * With a log pose held the player may spend it to go on; otherwise the level fails.
	 */
	void heroDied() {
		// Without a log pose the level fails 1.5 s later.
		if (SuperPlatformer.data.getLogpose() <= 0) {
			delayCall("level_failed", 1.5f);
			return;
		}
		// State 3 freezes update while the dialog waits for its answer.
		state = 3;
		LogposeDialog dialog = new LogposeDialog();
		dialog.setPosition(getWidth() / 2 - dialog.getWidth() / 2, getHeight() / 2 - dialog.getHeight() / 2);
		dialog.addListener(new MessageListener() {
			@Override
			protected void receivedMessage(int message, Actor actor) {
				// The dialog goes away on any answer.
				removeChild(actor);
				if (message == LogposeDialog.ON_USE) {
					SuperPlatformer.data.setLogpose(SuperPlatformer.data.getLogpose() - 1);
					itemCounter.setLogpose();
					hero.revive();
					state = 1;
				} else {
					// Delay 0 runs on the next render's delay pass, not at once.
					delayCall("level_failed", 0);
				}
			}
		});
		addChild(dialog);
	}

	@Override
	protected void onDelayCall(String name) {
		if ("level_completed".equals(name)) endLevel(true);
		else if ("level_failed".equals(name)) endLevel(false);
	}

	/**
	 * Saves the money, experience, level progress, waves and score, then shows the result.
	 */
	private void endLevel(boolean completed) {
		// Results are saved once, even if the end is asked for again by the back key or a later
		// delay.
		if (state == 2) return;
		state = 2;
		// This run's money is added to the saved total.
		SuperPlatformer.data.setMoney(SuperPlatformer.data.getMoney() + money);
		Hero.addExp(exp);
		// Level progress only rises.
		if (completed && id > SuperPlatformer.data.getLevelProgress()) SuperPlatformer.data.setLevelProgress(id);
		if (id == 0) {
			SuperPlatformer.data.setWave(wave);
			if (wave > SuperPlatformer.data.getWaveProgress()) SuperPlatformer.data.setWaveProgress(wave);
		}
		// The score holds the best kill count of any run.
		if (kills > SuperPlatformer.data.getScore()) SuperPlatformer.data.setScore(kills);
		SuperPlatformer.tracker.trackEvent(completed ? 101 : 102);
		showResult(completed);
		SuperPlatformer.tracker.trackEvent(103);
	}

	private void showResult(boolean completed) {
		Group dialog = new Group();
		Image bg = new Image(new NinePatch(SuperPlatformer.atlas.findRegion("dialog_bg"), 0, 0, 0, 0));
		bg.setSize(960, 520);
		dialog.addActor(bg);
		dialog.setSize(bg.getWidth(), bg.getHeight());
		dialog.setPosition(getWidth() / 2 - dialog.getWidth() / 2, getHeight() / 2 - dialog.getHeight() / 2);

		HeroView view = new HeroView();
		view.setPosition(20, 40);
		view.updateView();
		dialog.addActor(view);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = SuperPlatformer.font1;
		style.fontColor = new Color(Color.WHITE);
		// Free mode titles the wave reached whatever the outcome.
		String title = id == 0 ? "Wave " + wave : completed ? "Level Completed" : "Level Failed";
		// Best is read after the save above, so it already counts this run.
		String text = "Money +" + money + "\nExp +" + exp + "\nKills " + kills + "  Best " + SuperPlatformer.data.getScore();
		if (id == 0) text += "\nBest wave " + SuperPlatformer.data.getWaveProgress();
		Label titleLbl = new Label(title, style);
		titleLbl.setPosition(460, 430);
		dialog.addActor(titleLbl);
		Label textLbl = new Label(text, style);
		textLbl.setPosition(460, 400, Align.topLeft);
		dialog.addActor(textLbl);

		resultButton(dialog, "btn_dRetry", 440, ON_READY);
		// The map button is offered only in story levels.
		if (id != 0) resultButton(dialog, "btn_dMap", 610, ON_MAP);
		resultButton(dialog, "btn_dHome", 780, ON_HOME);
		addChild(dialog);
	}

	private void resultButton(Group dialog, String region, float x, final int code) {
		ImageButton btn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion(region)));
		btn.setPosition(x, 40);
		btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SuperPlatformer.media.playSound("click");
				SuperPlatformer.tracker.trackEvent(104);
				// Hands the code to the owner through the screen's callback.
				call(code);
			}
		});
		dialog.addActor(btn);
	}

	/**
	 * Back gives the level up while it runs, and goes home from its result; the log pose dialog
	 * waits for its answer.
	 */
	@Override
	public boolean keyDown(int keyCode) {
		// Both Escape and the Android back key count.
		if (keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK) {
			SuperPlatformer.media.playSound("click");
			if (state == 2) {
				SuperPlatformer.tracker.trackEvent(104);
				call(ON_HOME);
			} else if (state == 1) {
				// Giving up goes through the same failed path as a death; in state 3 the key is
				// taken but does nothing.
				delayCall("level_failed", 0);
			}
			return true;
		}
		return super.keyDown(keyCode);
	}
}
