/*
 * A high-health enemy that walks in from the right, picks attacks by chance when the hero is
 * within its range, and warps between two fixed x positions. Most of its behaviour is timer fields
 * that update counts down by delta and acts on when each crosses zero: a chosen attack only stores
 * its damage settings, and the hit goes to the level when attackAnimation expires. chState swaps
 * the Clip animation; non-looping states set waitingOnComplete, which the clip listener clears,
 * and until then only forced changes go through. setHero and setLevel must be called before
 * update, which uses both objects.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Crocodile extends Enemy
{
    /**
     * State ids handled by chState; attacks use 10 and up, and any value without a case is
     * rejected, leaving the old state.
     */
    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int WARP = 2;
    private static final int ATTACKED = 3;
    private static final int GUARD = 4;
    private static final int DIE = 5;
    private static final int MELEE_ATTACK = 10;
    private static final int MELEE2_ATTACK = 11;
    private static final int RANGE_ATTACK = 12;
    private static final int SKILL1_ATTACK = 13;
    private static final int SKILL2_ATTACK = 14;

    protected float speed = 400;

    private float showHpTime;
    private float waitTime;

    /**
     * Countdown until the stored hit is sent to the level; while positive it blocks new attack
     * choices and makes warp return early.
     */
    private float attackAnimation;

    private float warpDelays;
    private float guardDelays;
    private float dashDelays;
    private float dashTime;

    /**
     * multiAmount counts the extra storm hits still to come, each spaced multiDelays apart.
     */
    private float multiDelays;
    private float multiAmount;
    private float effectDelays;

    /**
     * Starts at -1 so the first chState call always differs from the current state and plays.
     */
    protected int state = -1;
    protected int[] ideFrames = new int[]{0,0,1,1,2,2,1,0};
    protected int[] walkFrames = new int[]{8,8,9,9};
    protected int[] warpFrames = new int[]{10,11,7};
    protected int[] attackedFrames = new int[]{4,4,5,5};
    protected int[] dieFrames = new int[]{4,5,6,6,6,6,7};
    protected int guardFrame = 3;
    protected boolean waitingOnComplete;

    protected int[] meleeAttackFrames = new int[]{12,13,14,15};
    protected int[] meleeAttack2Frames = new int[]{16,17,18,19};
    protected int[] rangeAttackFrames = new int[]{28,28,29,29,30,30,31,31};
    protected int[] skill1AttackFrames = new int[]{24,25,26,26,27,27,27};
    protected int[] skill2AttackFrames = new int[]{20,20,21,21,22,22,23,23,23,23,23,23,23,23};

    /**
     * Choices for range, the distance at which the enemy stops walking and starts attacking.
     */
    private int[] randomRange = new int[]{175,450};


    /**
     * Countdown to the next attack decision in update.
     */
    private float nextAttackTime = 0.25f;

    protected Clip clip;

    public Crocodile()
    {
        fullHealth = 1800;
        health = fullHealth;
        sp = 1;
        // Math.random()*2 floored is 0 or 1, so range starts at 175 or 450 with equal odds.
        range = randomRange[(int)Math.floor(((float)Math.random()*randomRange.length))];
        def = 2;
        exp = 100;
        noGravity = false;

        clip = new Clip(SuperPlatformer.atlas.findRegion("emCrocodile"),250,250);

        setSize(50,110);

        setClip(clip);

        clip.setFPS(12);

        // onComplete clears waitingOnComplete, so unforced chState calls work again once a
        // non-looping animation ends.
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                waitingOnComplete = false;
            }
        });
    }

    /**
     * Within 200 units, a roll of 0 to 100 chooses: 40 or more (60%) melee, 20 to 40 (20%) sand
     * skill, 10 to 20 (10%) storm, below 10 guard. Farther away, it always uses the ranged wave.
     * Each branch only sets damage fields; update delivers the hit later.
     */
    public void attackHero()
    {
        if (checkRangeAttack(200))
        {
            float RandomSkill = (float)Math.random()*100f;

            if (RandomSkill >= 40){
                damage = 15+(int)((float)Math.random()*10f);
                damageSpeed = 500;
                damageTime = 0.25f;
                damageRadius = 25;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();

                attackImage = "";
                attackSound = "eatk_atk";

                // MELEE_ATTACK + random*2, truncated, picks MELEE_ATTACK or MELEE2_ATTACK with
                // equal odds.
                chState((int)(MELEE_ATTACK+((float)Math.random()*2f)),true);
                attackAnimation = 0.15f;
            }
            else if (RandomSkill >= 20){
                damage = 25+(int)((float)Math.random()*15f);
                damageSpeed = 500;
                damageTime = 0.25f;
                damageRadius = 100;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();

                attackImage = "";
                attackSound = "eatk_sand";

                chState(SKILL1_ATTACK,true);
                attackAnimation = 0.35f;

                // The effect fires from update once effectDelays runs out, placed at the hero's x
                // when the attack was chosen.
                setEffect(hero.getX(),350f,"eatk_crocodile_sand",0,0.5f);
                effectDelays = 0.3f;

            }
            else if (RandomSkill >= 10){
                damage = 1+(int)((float)Math.random()*4f);
                damageSpeed = 0;
                damageTime = 0.25f;
                damageRadius = 70;
                damageNoGravity = true;
                damageX = hero.getX();
                damageY = 350;

                attackImage = "";
                attackSound = "eatk_atk";

                // The first storm hit lands after 0.5 s. Then multiAttack re-arms ten times at 0.1
                // s gaps, giving 11 hits in all, each at the hero's x captured here.
                multiAmount = 10;
                multiDelays = 0.1f;

                chState(SKILL2_ATTACK,true);
                attackAnimation = 0.5f;

                SuperPlatformer.media.playSound("eatk_sandstrom");

                setEffect(hero.getX(),350f,"eatk_crocodile_storm",0,1.5f);
                effectDelays = 0.4f;
            }
            else
            {
                // Not forced, so a non-looping animation still playing keeps its state.
                chState(GUARD);
                guardTime = 0.5f;
            }
        }
        else
        {
            // The wave starts 50 below the enemy's y and lives for 5 seconds.
            damage = 20+(int)((float)Math.random()*10);
            damageSpeed = 400;
            damageTime = 5f;
            damageRadius = 70;
            damageNoGravity = true;
            damageX = getX();
            damageY = getY() - 50;

            attackImage = "eatk_crocodile_wave";
            attackSound = "eatk_sand";

            chState(RANGE_ATTACK,true);
            attackAnimation = 0.5f;
        }

    }
    /**
     * Runs when the last hit of an attack lands. Near the hero there is a 25% chance to queue a
     * warp in 1 s; farther away, a 75% chance.
     */
    public void afterAttack()
    {
        if (dashDelays > 0 || warpDelays > 0) return;

        if (checkRangeAttack(200)){
            if ((float)Math.random() *100f <= 25) warpDelays = 1f;
        }
        else{
            if ((float)Math.random() *100f <= 75) warpDelays = 1f;
        }
    }

    /**
     * Half the time nothing happens. Otherwise a roll of 40 or more queues a guard in 2 s, else a
     * warp in 1 s: 30% guard and 20% warp overall.
     */
    public void afterDamage()
    {
        if (guardDelays > 0 || warpDelays > 0) return;

        if ((float)Math.random() *100f >= 50) return;

        if ((float)Math.random() *100f >= 40){
            guardDelays = 2f;
        }
        else warpDelays = 1f;
    }

    /**
     * Rerolls damage at 1 to 4 and re-arms attackAnimation for the next storm hit. It also pushes
     * nextAttackTime back by the gap plus 0.1 s, so no new attack is chosen mid-storm.
     */
    private void multiAttack()
    {
        damage = 1+(int)((float)Math.random()*4f);
        attackAnimation = multiDelays;
        nextAttackTime += multiDelays+0.1f;
        multiAmount--;
    }

    public void setHero(Hero hero)
    {
        this.hero = hero;
    }

    public void setLevel(Level level)
    {
        this.level = level;
    }

    public void setEffect(float x, float y, String image, float speed, float time)
    {
        effectX = x;
        effectY = y;
        effectImage = image;
        effectSpeed = speed;
        effectTime = time;
    }

    public void update(float delta)
    {
        if (!hasDied) {

            // Outside range, and not waiting, dashing or warping: walk with negative x velocity
            // and reset the decision timer to 0.25 s.
            if (!checkRangeAttack()) {
                if (waitTime <= 0 && dashTime <= 0 && warpDelays <= 0) {
                    chState(WALK);
                    setVX(-speed);
                    nextAttackTime = 0.25f;
                }
            } else {
                // Inside range it stands or guards, unless a dash is running.
                if (dashTime <= 0) {
                    if (isGuard()) chState(GUARD);
                    else chState(IDE);
                }
            }

            if (nextAttackTime > 0) {
                nextAttackTime -= delta;
                if (nextAttackTime <= 0) {
                    // The timer expires even when no attack is allowed; it is simply reset below.
                    if (checkRangeAttack() && !isGuard() && attackAnimation <= 0 && warpDelays <= 0)
                        attackHero();

                    // 0.25 to 1.25 s plus any pending animation. For example, a random 0.4 with
                    // 0.5 s pending gives 1.15 s.
                    nextAttackTime = (float) (0.25 + Math.random() * 1 + attackAnimation);
                }
            }

            if (attackAnimation > 0) {
                attackAnimation -= delta;

                if (attackAnimation <= 0) {
                    SuperPlatformer.media.playSound(attackSound);
                    // The hit uses the fields stored by attackHero or multiAttack.
                    level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHealth, damageSpeed, damageRadius, damageTime, damageNoGravity, attackExpImage, damageSpin);

                    if (multiAmount > 0) multiAttack();
                    else afterAttack();
                }
            }

            if (effectDelays > 0) {

                effectDelays -= delta;

                if (effectDelays <= 0) {
                    level.enemysEffect(effectX, effectY, effectImage, effectSpeed, effectTime);
                }
            }

            if (guardDelays > 0) {
                guardDelays -= delta;
                if (guardDelays <= 0) {
                    chState(GUARD);
                    guardTime = 1f;
                }
            }

            if (warpDelays > 0) {
                warpDelays -= delta;
                // After warping, range is rerolled and checkIfSeeHero may warp again.
                if (warpDelays <= 0) {
                    warp();
                    randomRange();
                    checkIfSeeHero();
                }
            }

            if (dashDelays > 0) {
                dashDelays -= delta;
                if (dashDelays <= 0) {
                    dashTime = 0.7f;
                }
            }

            if (dashTime > 0) {
                dashTime -= delta;
                chState(WALK, true);

                if (checkRangeAttack(450)) moveBack(1.75f);

                if (dashTime <= 0) {
                    randomRange();
                }
            }

            // The HP bar follows the enemy 60 above its top for showHpTime seconds, then hides.
            if (showHpTime > 0) {
                showHpTime -= delta;
                level.enemysShowHp(getHealthRate(), getX(), getTop() + 60);

                if (showHpTime <= 0) level.enemysHideHp();
            }

            if (guardTime > 0) {
                guardTime -= delta;
            }

            if (justAttackedTime > 0) {
                justAttackedTime -= delta;
            }

            if (waitTime > 0) {
                waitTime -= delta;
            }
        }

        // Runs after death as well, so super.update keeps working while the dying animation plays.
        super.update(delta);
    }

    /**
     * Unless dieRemove returns true, pending hits are cancelled first so warp is not blocked by
     * attackAnimation.
     */
    public void onSkipUpdate()
    {
        if (dieRemove()) return;

        attackAnimation = 0;
        multiAmount = 0;
        warp();
    }

    /**
     * A surviving hit shows HP for 5 s, blocks walking for 0.75 s, may queue a guard or warp, and
     * applies knockback. The ATTACKED animation is skipped while guarding.
     */
    public void attackedBy(Attack attack)
    {
        super.attackedBy(attack);

        if (health > 0)
        {
            showHpTime = 5;
            waitTime = 0.75f;
            justAttackedTime = 0.1f;

            afterDamage();
            knockback(attack.getCashRange());

            if (!isGuard()) chState(ATTACKED);
        }
        else die();
    }

    /**
     * The value becomes the x velocity directly; 1000 or more also blocks walking for 1.5 s.
     */
    public void knockback(int range)
    {
        setVX(range);
        if (range >= 1000) waitTime = 1.5f;
    }

    /**
     * Contact cancels any pending or storm hits, so warp is sure to run.
     */
    public void touchHero(Hero hero)
    {
        attackAnimation = 0;
        multiAmount = 0;
        warp();
    }
    /**
     * A hero to the right within rangeX triggers another warp. A hero to the left within rangeX
     * makes the enemy face left.
     */
    public void checkIfSeeHero()
    {
        float distX = hero.getX()-getX();

        if (hero.getX() > getX() && distX < rangeX && distX > 0)
        {
            attackAnimation = 0;
            multiAmount = 0;
            warp();
        }
        else if (hero.getX() < getX() && distX > -rangeX && distX < 0)
        {
            isMoveRight = false;
            setScaleX(1);
        }
    }

    private void moveBack(float Xspeed)
    {
        setScaleX(1);
        setVX(speed*Xspeed);
    }

    /**
     * Does nothing while a hit is pending. Otherwise it jumps to x 1900 or 2000 with equal odds
     * and blocks walking for 0.5 s.
     */
    private void warp()
    {
        if (attackAnimation > 0) return;

        chState(WARP,true);
        SuperPlatformer.media.playSound("eatk_warp");
        waitTime = 0.5f;

        if ((float)Math.random()*100f >= 50)
        {
            setX(1900);
        }
        else
        {
            setX(2000);
        }
    }

    /**
     * Uses the current range field, inclusive on both sides of the hero.
     */
    private boolean checkRangeAttack()
    {
        float space = hero.getX() - getX();

        return (space <= range && space >= -range);
    }

    private boolean checkRangeAttack(int range)
    {
        return getRangeAttack() <= range && getRangeAttack() >= -range;
    }

    private float getRangeAttack()
    {
        return hero.getX() - getX();
    }

    /**
     * 70% chance of 175, 30% of 450, but always 175 when the hero is within 200.
     */
    private void randomRange()
    {
        if ((float)Math.random()*100f >= 30){
            range = randomRange[0];
        }
        else range = randomRange[1];

        if (checkRangeAttack(200)) range = randomRange[0];
    }

    protected void die()
    {
        super.die();
        chState(DIE,true);

        level.enemysHideHp();
        level.enemysExplosion(this);
        setVX(3000);
        setVY(750);

        SuperPlatformer.media.playSound("enemy_die");
    }

    private float getHealthRate()
    {
        return health / fullHealth;
    }

    protected void chState(int newstate)
    {
        chState(newstate,false);
    }

    /**
     * Same state is a no-op. While a non-looping animation is still playing, unforced requests are
     * dropped and forced ones clear the flag. WARP, ATTACKED and the attack states wait for
     * completion; DIE does not loop but never sets the flag.
     */
    protected void chState(int newstate,boolean forced)
    {
        if (state != newstate)
        {
            if (waitingOnComplete)
            {
                if (!forced) return;
                waitingOnComplete = false;
            }

            int oldState = state;
            state = newstate;

            switch (state)
            {
                case IDE:
                    clip.playFrames(ideFrames,true);
                    break;
                case WALK:
                    clip.playFrames(walkFrames,true);
                    break;
                case WARP:
                    clip.playFrames(warpFrames,false);
                    waitingOnComplete = true;
                    break;
                case ATTACKED:
                    clip.playFrames(attackedFrames,false);
                    waitingOnComplete = true;
                    break;
                case GUARD:
                    clip.singleFrame(guardFrame);
                    break;
                case DIE:
                    clip.playFrames(dieFrames,false);
                    break;
                case MELEE_ATTACK:
                    clip.playFrames(meleeAttackFrames,false);
                    waitingOnComplete = true;
                    break;
                case MELEE2_ATTACK:
                    clip.playFrames(meleeAttack2Frames,false);
                    waitingOnComplete = true;
                    break;
                case RANGE_ATTACK:
                    clip.playFrames(rangeAttackFrames,false);
                    waitingOnComplete = true;
                    break;
                case SKILL1_ATTACK:
                    clip.playFrames(skill1AttackFrames,false);
                    waitingOnComplete = true;
                    break;
                case SKILL2_ATTACK:
                    clip.playFrames(skill2AttackFrames,false);
                    waitingOnComplete = true;
                    break;
                default:
                    state = oldState;
                    return;
            }
        }
    }
}
