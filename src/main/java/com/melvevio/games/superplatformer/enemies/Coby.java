/*
 * Controls one enemy that walks while the hero is out of range and, once in range, picks a random
 * melee, multi-hit, wave or charging attack, and sometimes guards, dashes or warps. Each action is
 * a float countdown that update lowers by delta, and its effect fires when it crosses zero, such
 * as emitting the stored hit through the level or teleporting. attackHero writes the attack
 * parameters into the inherited damage fields, and update reads them back when attackAnimation
 * runs out. Every animation change goes through chState, which ignores unforced changes while a
 * one-shot clip is still playing.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

/**
 * Behavior comes from Math.random rolls and countdown timers; the state field only selects which
 * animation plays.
 */
public class Coby extends Enemy {
    /**
     * Animation state ids passed to chState for movement and reactions.
     */
    protected static final int IDE  	= 0;
    protected static final int WALK 	= 1;
    private static final int WARP   	= 2;
    private static final int ATTACKED 	= 3;
    private static final int GUARD 		= 4;
    private static final int DIE 		= 5;

    /**
     * Attack animation ids. multiAttack relies on MELEE_ATTACK and MELEE2_ATTACK being consecutive
     * values.
     */
    private static final int MELEE_ATTACK		= 10;
    private static final int MELEE2_ATTACK		= 11;
    private static final int RANGE_ATTACK		= 12;
    private static final int SKILL1_ATTACK		= 13;
    private static final int SKILL2_ATTACK		= 14;

    /**
     * Timers in seconds. A Delays timer fires its action when it reaches zero, while dashTime and
     * skillTime keep an action running until they reach zero.
     */
    private float warpDelays;
    private float multiDelays;
    /**
     * Extra hits still to come in a multi-hit attack; each multiAttack call uses one.
     */
    private float multiAmount;

    private float skill1Delays;
    private float guardDelays;
    private float waitTime;
    private float dashTime;
    private float dashDelays;
    private float skillTime;

    private float showHpTime;
    private float attackAnimation;
    private float effectDelays;

    protected float speed = 400;

    /**
     * True while a one-shot clip plays. chState sets it and the clip's onComplete listener clears
     * it.
     */
    protected boolean waitingOnComplete;
    /**
     * Starts at -1 so the first chState call never matches and always starts a clip.
     */
    protected int state = -1;

    /**
     * Atlas frame indices played at 12 FPS. The 8-entry idle loop lasts about 0.67 s, and a
     * repeated index holds that frame for two ticks.
     */
    protected int [] ideFrames = new int[] {0,0,1,1,2,2,1,0};
    protected int [] walkFrames = new int[] {8, 8, 9, 9};
    protected int [] warpFrames = new int[] {10,11};
    protected int [] attackedFrames = new int[] {4,4,5,5};
    protected int [] dieFrames = new int[] {4,5, 6,6,6,6, 7};
    protected int    guardFrame = 3;

    protected int [] meleeAttackFrames = new int[] {12,13,14,15};
    protected int [] meleeAttack2Frames = new int[] {20,21,22,23,24};
    protected int [] rangeAttackFrames = new int[] {20,21,22,23,24};
    /**
     * The wave attack opens with the warp frames 10 and 11.
     */
    protected int [] skill1AttackFrames = new int[] {10,10,10,11,11, 25,26,26,27,27, 28,29};
    protected int [] skill2AttackFrames = new int[] {16,17,17, 18,18,18,18,18,18,18, 18, 19,19,19,19,19,19,19,19,19,19 };

    /**
     * The two attack ranges. The constructor picks one and randomRange re-rolls between the same
     * values.
     */
    private int [] randomRange = new int[] {150, 450};

    protected Clip clip;

    /**
     * Seconds until update makes the next attack roll.
     */
    private float nextAttackTime = 0.25f;


    public Coby () {
        fullHealth  = 1400;
        health 		= 1400;

        sp          = 1;
        // Math.random is below 1, so random times 2 floors to index 0 or 1, giving range 150 or
        // 450 with equal odds.
        range 		= randomRange[ (int) Math.floor( (float)Math.random() * randomRange.length)];
        def 		= 1;
        exp 		= 50;


        noGravity = false;

        clip = new Clip(SuperPlatformer.atlas.findRegion("emCoby"),200, 200);
        setSize(50, 110);
        setClip(clip);
        clip.setFPS(12);

        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Lifts the animation lock so unforced chState calls work again.
                waitingOnComplete = false;
            }
        });
    }

    /**
     * Chooses and starts an attack but deals nothing itself. It stores the hit in the damage
     * fields, and update emits it through level.enemysAttack when attackAnimation, set last, runs
     * out.
     */
    public void attackHero () {

        // Close attacks need the hero within 200 on either side, whatever the current range field
        // holds.
        if (checkRangeAttack(200)) {

            // One roll from 0 to 100 chooses among four outcomes. Melee takes 50 and up (50
            // percent), melee 2 takes 20 to 50 (30 percent), multi-hit takes 10 to 20 (10
            // percent), and a 0.5 s guard takes the rest.
            float randomSkill = (float) Math.random() * 100;

            if (randomSkill >= 50.0f) {
                // Melee Attack
                damage      = 10 + ((int)((float)Math.random() * 10));
                damageSpeed = 500;
                damageTime  = 0.25f;
                damageRadius = 25;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_atk";

                chState (MELEE_ATTACK, true);
                attackAnimation = 0.15f;

            }else if (randomSkill >= 20.0f){
                // Melee Attack 2

                damage      = 15 + ((int)((float)Math.random() * 10));
                damageSpeed = 500;
                damageTime  = 0.25f;
                damageRadius = 25;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_atk";

                chState (MELEE2_ATTACK, true);
                attackAnimation = 0.25f;

            }else if (randomSkill >= 10.0f){
                // Multi-hit melee attack


                damage      = 3 + ((int)((float)Math.random() * 5));
                damageSpeed = 500;
                damageTime  = 0.25f;
                damageRadius = 25;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_atk";
                // Each time attackAnimation expires with multiAmount above zero, multiAttack
                // starts another hit and decrements it. The count goes 3, 2, 1, 0, then
                // afterAttack runs, so the attack lands four hits in all.
                multiAmount = 3.0f;
                multiDelays = 0.15f;

                chState (MELEE2_ATTACK, true);
                attackAnimation = 0.25f;
            }else {
                // The guard is not forced, so it is ignored while an earlier one-shot clip still
                // holds the lock.
                chState(GUARD);
                guardTime = 0.5f;
            }


        } else {
            // Beyond 200 units, a roll of 40 and up (60 percent) picks the wave attack and the
            // rest pick the charging skill.
            if ((float) Math.random() * 100 >= 40.0f) {
                //Range Attack
                damage      = 15 + ((int)((float)Math.random() * 10));
                damageSpeed = 600;
                damageTime  = 5.0f;
                damageRadius = 50;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_atk";

                chState (SKILL1_ATTACK, true);
                SuperPlatformer.media.playSound("eatk_wave");
                attackAnimation = 0.4f;
                // This fires at 0.2 s, before the 0.4 s hit, so the hit comes from the position it
                // sets.
                skill1Delays = 0.2f;

            }else{
                //Skill Attack

                damage      = 20 + ((int)((float)Math.random() * 10));
                damageSpeed = 600;
                damageTime  = 5.0f;
                damageRadius = 50;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_atk";

                chState (SKILL2_ATTACK, true);
                SuperPlatformer.media.playSound("eatk_wave");
                attackAnimation = 0.1f;
                // For 2 s update charges at 1.5 times speed (600 per second). While it runs,
                // walking, new attacks and afterAttack rolls are all blocked.
                skillTime = 2.0f;

            }

        }

    }

    /**
     * Runs after the last hit of an attack. It does nothing while a dash, warp or skill is
     * pending. Otherwise a 15 percent roll schedules a follow-up 1 s later: within 200 units it is
     * a dash (60 percent) or a warp, and farther away it is always a warp.
     */
    public void afterAttack () {
        if (dashDelays>0) return;
        if (warpDelays>0) return;
        if (skillTime>0) return;
        if ((float)Math.random() * 100 >= 15.0f) return;

        if (checkRangeAttack(200)) {
            if ((float) Math.random() * 100 >= 40.0f) {
                dashDelays = 1.0f;
            } else {
                warpDelays = 1.0f;
            }
        }else {
            warpDelays = 1.0f;
        }
    }

    /**
     * Runs after surviving a hit. Unless a guard or warp is pending, a 20 percent roll schedules a
     * guard in 2 s (60 percent) or a warp in 1 s.
     */
    public void afterDamage () {
        if (guardDelays>0) return;
        if (warpDelays>0) return;
        if ((float)Math.random() * 100 >= 20.0f) return;
        if ((float) Math.random() * 100 >= 40.0f) {
            guardDelays = 2.0f;
        }else {
            warpDelays = 1.0f;
        }
    }

    /**
     * Starts one extra hit. It reuses the stored hit position and settings but rolls new damage
     * from 5 to 9.
     */
    private void multiAttack () {
        // Random MELEE_ATTACK or MELEE2_ATTACK, so each extra hit plays either the melee or melee 2
        // animation.
        chState ((int) ((float)Math.random() * 2 + MELEE_ATTACK), true);

        damage = 5+(int)((float)Math.random() * 5);
        attackAnimation = multiDelays;
        // Moves the next attack roll back by the hit delay plus 0.1 s.
        nextAttackTime = nextAttackTime + multiDelays + 0.1f;

        multiAmount--;
    }

    public void setHero(Hero hero) {
        this.hero = hero;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Stores an effect that update passes to level.enemysEffect when effectDelays counts down to
     * zero.
     */
    public void setEffect (float x, float y, String image, float speed, float time) {
        effectX = x;
        effectY = y;

        effectImage = image;
        effectSpeed = speed;
        effectTime = time;

    }

    /**
     * Chooses movement first, then runs each countdown in turn. The base update runs even after
     * death.
     */
    @Override
    public void update(float delta) {

        if (!hasDied) {
            // Out of range, the enemy walks toward negative x only when no wait, dash, skill or
            // pending warp holds it. The attack roll is also reset to 0.25 s.
            if (!checkRangeAttack()) {
                if (waitTime <= 0 && dashTime <= 0 && skillTime <= 0 && warpDelays <= 0) {
                    chState(WALK);
                    setVX(-speed);
                    nextAttackTime = 0.25f;
                }

            } else {
                // In range and not dashing, it shows guard or idle. Both changes are unforced, so
                // an attack clip already playing continues.
                if (dashTime <= 0) {
                    if (isGuard()) {
                        chState(GUARD);
                    } else {
                        chState(IDE);
                    }
                }
            }

            if (nextAttackTime >0) {
                nextAttackTime -= delta;
                if (nextAttackTime <= 0) {
                    if (checkRangeAttack()) {
                        if (!isGuard()) {
                            if (attackAnimation <= 0 && dashDelays <= 0 && dashTime <= 0 && warpDelays <= 0 && skillTime <= 0) {
                                attackHero();
                            }
                        }
                    }
                    // The next roll is 0.5 to 1.5 s away plus any wind-up still running. For
                    // example, random 0.3 right after a 0.25 s melee 2 starts gives 1.05 s. It is
                    // rescheduled even when no attack started.
                    nextAttackTime = (float) ((Math.random() * 1) + 0.5f + attackAnimation);
                }
            }
            if (attackAnimation>0) {
                attackAnimation -= delta;

                // When the wind-up ends, the stored hit is emitted, with facing taken from
                // isMoveRight.
                if (attackAnimation <= 0) {

                    SuperPlatformer.media.playSound(attackSound);

                    level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHealth, damageSpeed, damageRadius, damageTime, damageNoGravity, attackExpImage, damageSpin);

                    if (multiAmount > 0) {
                        multiAttack();
                    } else {
                        afterAttack();
                    }
                }
            }

            if (effectDelays >0) {
                effectDelays -= delta;
                if (effectDelays<=0) {
                    level.enemysEffect (effectX, effectY, effectImage, effectSpeed, effectTime);
                }
            }

            // Wave attack: at 0.2 s the enemy jumps to x 1700 and slides toward negative x at
            // 1000, and the hit origin moves with it.
            if (skill1Delays>0) {
                skill1Delays -= delta;
                if (skill1Delays<=0) {
                    setX (1700f);
                    setVX(-1000f);
                    damageX = getX();
                    damageY = getY();
                }
            }

            if (guardDelays>0) {
                guardDelays -= delta;
                if (guardDelays<=0) {
                    chState(GUARD);
                    guardTime = 1f;
                }
            }

            // A pending warp teleports, re-rolls range, then checks where the hero now stands.
            if (warpDelays>0) {
                warpDelays -= delta;
                if (warpDelays<=0) {
                    warp();
                    randomRange();
                    checkIfSeeHero();
                }
            }



            // A pending dash becomes 0.8 s of dashing that starts with an upward speed of 450.
            if (dashDelays>0) {
                dashDelays -= delta;
                if (dashDelays<=0) {
                    dashTime = 0.8f;
                    setVY(450);
                }
            }

            // WALK is forced every frame, and chState ignores the repeats. The enemy backs off
            // toward positive x while the hero is within 500, and hops again at 300 whenever it is
            // on the ground. Range is re-rolled when the dash ends.
            if (dashTime>0) {
                dashTime -= delta;

                chState (WALK, true);
                if (checkRangeAttack(500))moveBack(1.0f);
                if (!isInAir())setVY(300);

                if (dashTime<=0) {
                    randomRange();
                }
            }

            if (skillTime>0) {
                skillTime -= delta;

                moveForward(1.5f);
            }

            // For 5 s after a hit the HP bar is moved above the enemy every frame, then hidden.
            if (showHpTime>0) {
                showHpTime -= delta;
                level.enemysShowHp(getHealthRate(), getX(), getTop() + 60);
                if (showHpTime<=0) {
                    level.enemysHideHp();
                }
            }

            if (guardTime>0) guardTime -= delta;
            if (justAttackedTime>0) justAttackedTime -= delta;
            if (waitTime>0) {
                waitTime-=delta;
            }

        }
        super.update(delta);
    }

    /**
     * Unless dieRemove returns true, it cancels any attack or skill and warps with a new range.
     */
    @Override
    public void onSkipUpdate() {

        if (!dieRemove()) {
            attackAnimation = 0;
            multiAmount = 0;
            skillTime = 0;
            warp ();
            randomRange();
        }
    }

    @Override
    public void attackedBy(Attack attack) {

        // The base class applies the hit first, so the health tested below is the value after
        // damage.
        super.attackedBy(attack);
        if (health > 0) {
            showHpTime = 5;
            waitTime = 0.75f;
            justAttackedTime = 0.1f;
            afterDamage();

            knockback(attack.getCashRange());

            // While guarding the enemy keeps its pose. Otherwise the hit reaction plays unforced,
            // so it does not cut off a running attack clip.
            if (!isGuard()) {
                chState (ATTACKED);
            }
        } else {
            die();
        }
    }

    /**
     * The value becomes the horizontal speed as it is, so positive values push toward positive x.
     * A knockback of 1000 or more also re-rolls range and stops walking for 1.5 s.
     */
    public void knockback (int range) {
        setVX(range);
        if (range>=1000) {
            randomRange();
            waitTime = 1.5f;
        }
    }

    /**
     * Contact cancels the attack and skill in progress and, if no dash is pending, starts a dash
     * after 0.1 s.
     */
    @Override
    public void touchHero(Hero hero) {
        attackAnimation = 0;
        multiAmount = 0;
        skillTime = 0;
        if (dashDelays <=0) {
            dashDelays = 0.1f;
        }
    }

    /**
     * If the hero is within rangeX on the positive-x side, it warps again, and clearing
     * attackAnimation first stops warp from returning early. If the hero is within rangeX on the
     * negative-x side, it turns to face that way.
     */
    public void checkIfSeeHero () {
        float distX = hero.getX()-getX();
        if (hero.getX()>getX() && distX<rangeX && distX>0) {
            attackAnimation = 0;
            multiAmount = 0;
            warp ();
        }else if (hero.getX()<getX() && distX>-rangeX && distX<0) {
            isMoveRight = false;
            setScaleX(1);
        }
    }

    private void moveForward (float Xspeed) {
        setScaleX (1);
        setVX(-speed*Xspeed);
    }

    private void moveBack(float Xspeed) {
        setScaleX (1);
        setVX(speed*Xspeed);
    }

    /**
     * Does nothing during a wind-up. Otherwise it moves to x 1900 or 2000 with equal odds and
     * stops walking for 0.5 s. When already in WARP, the clip is not restarted.
     */
    private void warp () {
        if (attackAnimation>0) return;
        chState (WARP, true);

        SuperPlatformer.media.playSound("eatk_warp");
        waitTime = 0.5f;

        if ((float)Math.random() * 100 >= 50.0f) {
            setX(1900);
        }else {
            setX(2000);
        }
    }

    /**
     * True when the hero is within the range field on either side, bounds included. For example,
     * range 150 and the hero exactly 150 to the left gives true.
     */
    private boolean checkRangeAttack (){
        float space = hero.getX()-getX();
        if (space <= range && space >= -range) {
            return true;
        }
        return false;
    }

    /**
     * Checks against the given distance instead; the parameter hides the range field.
     */
    private boolean checkRangeAttack (int range){
        if (getRangeAttack() <= range && getRangeAttack() >= -range) {
            return true;
        }
        return false;
    }

    private float getRangeAttack ()  {
        return hero.getX()-getX();
    }

    /**
     * Picks 150 with 70 percent odds and 450 otherwise, but forces 150 while the hero is within
     * 200.
     */
    private void randomRange () {
        if ((float)Math.random() * 100 >= 30.0f) {
            range = 150;
        }else {
            range = 450;
        }

        if (checkRangeAttack(200)) {
            range = 150;
        }
    }

    /**
     * After the base death handling, it forces the death clip over any lock, hides the HP bar,
     * spawns an explosion and flings the body toward positive x and upward.
     */
    @Override
    protected void die() {
        super.die();
        chState (DIE, true);
        level.enemysHideHp();
        level.enemysExplosion (this);
        setVX(3000);
        setVY(750);

        SuperPlatformer.media.playSound("enemy_die");
    }

    /**
     * Share of health left, shown on the HP bar.
     */
    private float getHealthRate () {
        return health/fullHealth;
    }

    protected void chState(int newstate) {
        chState(newstate, false);
    }

    /**
     * Repeating the current state does nothing, so looping clips are not restarted every frame.
     * While a one-shot clip holds the lock, only forced calls get through, and they clear it. The
     * warp, hit reaction and attack clips lock again, while DIE plays once without locking.
     */
    protected void chState(int newstate, boolean forced) {
        if (state == newstate) return;

        if (waitingOnComplete) {
            if (forced)
                waitingOnComplete = false;
            else
                return;
        }

        int oldState = state;
        state = newstate;

        switch (state) {
            case IDE:
                clip.playFrames( ideFrames , true);
                break;
            case WALK:
                clip.playFrames( walkFrames , true);

                break;
            case WARP:
                clip.playFrames( warpFrames , false);
                waitingOnComplete = true;
                break;
            case ATTACKED:
                clip.playFrames( attackedFrames , false);
                waitingOnComplete = true;
                break;
            case GUARD:
                clip.singleFrame(guardFrame);
                break;
            case DIE:
                clip.playFrames( dieFrames , false);
                break;
            case MELEE_ATTACK:
                clip.playFrames( meleeAttackFrames , false);
                waitingOnComplete = true;
                break;
            case MELEE2_ATTACK:
                clip.playFrames( meleeAttack2Frames , false);
                waitingOnComplete = true;
                break;
            case RANGE_ATTACK:
                clip.playFrames( rangeAttackFrames , false);
                waitingOnComplete = true;
                break;
            case SKILL1_ATTACK:
                clip.playFrames( skill1AttackFrames , false);
                waitingOnComplete = true;
                break;
            case SKILL2_ATTACK:
                clip.playFrames( skill2AttackFrames , false);
                waitingOnComplete = true;
                break;
            // An unknown id restores the previous state and leaves the clip untouched.
            default:
                state = oldState;
        }

    }
}
