/*
 * Runs one enemy that walks left toward the hero and, once the hero is within its current range,
 * fights with timed melee, multi-hit, slash and ranged attacks, guards, dashes and warps to one of
 * three fixed x positions. Control runs through update(delta), which each frame counts down a set
 * of timers. attackHero only arms the shared damage fields and a wind-up; the hit reaches the
 * level when that wind-up runs out. Hits, knockback and touches likewise only set delays, and
 * update later turns those into a guard, warp or dash. chState picks sprite frames and blocks
 * unforced changes until a non-looping animation reports completion.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Drake extends Enemy
{
    /**
     * State codes read by the chState switch; any other value leaves the state unchanged.
     */
    private static final int ATTACKED = 3;
    private static final int DIE = 5;
    private static final int GUARD = 4;
    protected static final int IDE = 0;
    private static final int MELEE2_ATTACK = 11;
    private static final int MELEE_ATTACK = 10;
    private static final int RANGE_ATTACK = 12;
    private static final int SKILL1_ATTACK = 13;
    private static final int SKILL2_ATTACK = 14;
    protected static final int WALK = 1;
    private static final int WARP = 2;
    /**
     * Wind-up countdown: when it reaches zero, update releases the attack armed in the damage
     * fields, and while it is positive warp returns without moving.
     */
    private float attackAnimation;
    private float dashDelays;
    private float dashTime;
    private float effectDelays;
    private float guardDelays;
    /**
     * Extra hits left in a chain; update calls multiAttack instead of afterAttack while this is
     * positive.
     */
    private float multiAmount;
    private float multiDelays;
    private float showHpTime;
    private float touchDelays;
    /**
     * While positive, update will not start walking, even with the hero out of range.
     */
    private float waitTime;
    /**
     * Set by chState for non-looping animations and cleared by the clip's onComplete callback or
     * by a forced change; while set, unforced chState calls are ignored.
     */
    protected boolean waitingOnComplete = false;
    private float warpDelays;
    /**
     * Walking uses -speed, so the enemy moves left; moveBack uses a positive multiple of it.
     */
    protected float speed = 550f;
    /**
     * Starts at -1, which matches no state code, so the first chState call is never skipped as a
     * repeat.
     */
    protected int state = -1;

    /**
     * Indexes into the sprite sheet; at 12 fps a doubled entry holds that frame for two ticks.
     */
    protected int[] ideFrames = new int[]{0,0,1,1,2,2,1,0};
    protected int[] walkFrames = new int[]{8,8,9,9};
    protected int[] warpFrames = new int[]{10,10,11,11};
    protected int[] attackedFrames = new int[]{4,4,5,5};
    protected int[] dieFrames = new int[]{4,5,6,6,6,6,7};
    protected int guardFrame = 3;
    protected int[] meleeAttackFrames = new int[]{12,13,14,15};
    protected int[] meleeAttack2Frames = new int[]{16,17,18,19};
    protected int[] rangeAttackFrames = new int[]{24,25,20,20,21,21,22,22,22,22,23,23,23,23};
    protected int[] skill1AttackFrames = new int[]{24,24,25,25,26,26,27,27,28,28};
    protected int[] skill2AttackFrames = new int[]{29,29,30,30,30,30,30,30,30,30,31,31};
    /**
     * The two ranges the constructor chooses between; the randomRange method sets the same two
     * values from literals.
     */
    private int[] randomRange = new int[]{175,325};
    /**
     * Time left until update next tries to attack; walking resets it to 0.25 s, so the first
     * attack comes 0.25 s after the hero enters range.
     */
    private float nextAttackTime = 0.25f;

    protected Clip clip;

    public void attackHero()
    {
        // Checks the signed gap hero.x - x against ±200, not the range field. A roll of 0 to 100
        // then gives melee 70%, multi-hit 10%, slash 10% and guard 10%.
        if (checkRangeAttack(200))
        {
            float RandomSkill = (float) Math.random() * 100;

            if (RandomSkill >= 30)
            {
                // Melee damage comes out between 15 and 29.
                damage = (int)((float) Math.random() * 15) + 15;
                damageSpeed = 500f;
                damageTime = 0.25f;
                damageRadius = 25f;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_atk";
                attackExpImage = 1;

                // Picks MELEE_ATTACK or MELEE2_ATTACK with equal odds; this depends on those two
                // codes being consecutive.
                chState((int)((float) Math.random() * 2) + MELEE_ATTACK, true);

                attackAnimation = 0.15f;

            }
            else if (RandomSkill >= 20)
            {
                damage = (int)((float) Math.random() * 15) + 5;
                damageSpeed = 500f;
                damageTime = 0.25f;
                damageRadius = 25f;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_atk";
                attackExpImage = 1;
                // Four extra hits after the first, so five hits land in all: 4, 3, 2, 1 and 0
                // remain as each hit fires.
                multiAmount = 4f;
                multiDelays = 0.1f;

                chState(SKILL2_ATTACK,true);

                attackAnimation = 0.15f;
                // The visual effect shows 100 units to the left after 0.2 s, through the
                // effectDelays countdown in update.
                setEffect(getX() - 100, getY(), "eatk_drake_multi", 0f, 0.75f);
                effectDelays = 0.2f;
            }
            else if (RandomSkill >= 10)
            {
                // The slash does 30 to 49 damage with zero projectile speed and the widest close
                // radius, 60.
                damage = (int)((float) Math.random() * 20) + 30;
                damageSpeed = 0f;
                damageTime = 0.25f;
                damageRadius = 60f;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_atk";
                attackExpImage = 1;

                chState(SKILL1_ATTACK, true);

                attackAnimation = 0.6f;
                setEffect(getX() - 75, getY(),"eatk_drake_slash", 0f, 0.55f);
                effectDelays = 0.4f;
                // Called from update right after the timer expired, so this extra second stacks
                // with the 0.25 to 1.25 s that update adds next.
                nextAttackTime += 1f;
            }
            else
            {
                // An unforced change, so an attack animation still waiting on completion keeps
                // showing, though guardTime is set anyway.
                chState(GUARD);
                guardTime = 1.25f;
            }
                    
        }
        else if (checkRangeAttack(350))
        {
            damage = (int)((float) Math.random() * 40) + 60;
            damageSpeed = 400f;
            damageTime = 5f;
            damageRadius = 50f;
            damageNoGravity = true;
            damageX = getX() - 50;
            damageY = getY() - 20f;
            attackImage = "";
            attackSound = "eatk_wave";
            attackExpImage = 1;

            chState(RANGE_ATTACK, true);

            attackAnimation = 0.4f;
            setEffect(getX() - 50, getY(),"eatk_drake_unti", -400f, 0.75f);
            effectDelays = 0.4f;
            nextAttackTime += 0.75f;
        }

    }
    public void afterAttack()
    {
        // Does nothing while a dash, warp or wind-up is still pending, so a reaction is not
        // stacked on one already queued.
        if ((dashDelays > 0) || (warpDelays > 0) || (attackAnimation > 0))
        {
            return;
        }

        if (checkRangeAttack(200))
        {
            // 30% chance to react; within it, 30% dash and 70% warp, which is about 9% dash and
            // 21% warp overall.
            if (((float) Math.random() * 100) < 30)
            {
                if (((float) Math.random() * 100) >= 70)
                {
                    dashDelays = 0.5f;
                }
                else
                {
                    warpDelays = 0.5f;
                }
            }
        }
        else
        {
            // Beyond 200 units every finished attack is followed by a warp.
            warpDelays = 0.5f;
        }
    
    }
    public void afterDamage()
    {
        if ((guardDelays > 0) || (warpDelays > 0))
        {
            return;
        }

        // Same split as afterAttack: about 9% a guard after 1.25 s and 21% a warp after 1 s.
        if (((float) Math.random() * 100) < 30)
        {
            if (((float) Math.random() * 100) >= 70)
            {
                guardDelays = 1.25f;
            }
            else
            {
                warpDelays = 1f;
            }
        }
    }
    /**
     * Each extra hit rerolls damage between 5 and 19 and rearms the wind-up with multiDelays, so
     * with multiAmount 4 and 0.1 s the chain lasts about 0.4 s after the first hit.
     */
    private void multiAttack()
    {
        damage = (int)((float) Math.random() * 15) + 5;
        attackAnimation = multiDelays;
        nextAttackTime = nextAttackTime + multiDelays + 0.1f;
        multiAmount -= 1f;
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
        if (!hasDied)
        {
            // Uses the range field, 175 or 325, rather than a fixed distance.
            if (!checkRangeAttack())
            {
                if ((waitTime <= 0) && (dashTime <= 0) && (warpDelays <= 0))
                {
                    chState(WALK);
                    setVX(-speed);
                    nextAttackTime = 0.25f;
                }
            }

            else if (dashTime <= 0)
            {
                if (isGuard())
                {
                    chState(GUARD);
                }
                else
                {
                    chState(IDE);
                }
            }

            if (nextAttackTime > 0)
            {
                nextAttackTime -= delta;
                if (nextAttackTime <= 0)
                {
                    if (checkRangeAttack())
                    {
                        if (!isGuard() && attackAnimation <= 0 && warpDelays <= 0)
                        {
                            attackHero();
                        }
                    }

                    // Adds 0.25 to 1.25 s plus any wind-up still left. For example, after a melee
                    // with 0.15 s of wind-up, the next try comes 0.4 to 1.4 s later.
                    nextAttackTime += (float) ((Math.random() * 1) + 0.25 + attackAnimation);
                }
            }
            if (attackAnimation > 0)
            {
                attackAnimation -= delta;
                if (attackAnimation <= 0)
                {
                    SuperPlatformer.media.playSound(attackSound);
                    // Sends the values attackHero stored, so the damage fields must stay untouched
                    // until the wind-up ends.
                    level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHealth, damageSpeed, damageRadius, damageTime, damageNoGravity, attackExpImage, damageSpin);

                    if (multiAmount > 0)
                    {
                        multiAttack();
                    }
                    else
                    {
                        afterAttack();
                    }
                }
            }
            if (effectDelays > 0)
            {
                effectDelays -= delta;

                if (effectDelays <= 0)
                {
                    level.enemysEffect(effectX, effectY, effectImage, effectSpeed, effectTime);
                }
            }
            if (guardDelays > 0)
            {
                guardDelays -= delta;

                if (guardDelays <= 0)
                {
                    chState(GUARD);
                    guardTime = 1.25f;
                }
            }
            if (warpDelays > 0)
            {
                warpDelays -= delta;

                // After moving, the enemy picks a new range and checks facing; checkIfSeeHero may
                // warp again if the hero ends up to the right.
                if (warpDelays <= 0)
                {
                    warp();
                    randomRange();
                    checkIfSeeHero();
                }
            }
            if (dashDelays > 0)
            {
                dashDelays -= delta;

                if (dashDelays <= 0)
                {
                    dashTime = 0.7f;
                    setVY(450f);
                }
            }
            // Every dash frame forces the WALK frames and, within 400 units, sets vx to 1.5 × 550
            // = 825. It also sets vy to 300 each time the enemy touches ground.
            if (dashTime > 0)
            {
                dashTime -= delta;

                chState(WALK, true);

                if (checkRangeAttack(400))
                {
                    moveBack(1.5f);
                }

                if (!isInAir())
                {
                    setVY(300f);
                }

                // When the dash ends, the enemy picks a new range and warps after 0.25 s half the
                // time.
                if (dashTime <= 0)
                {
                    randomRange();

                    if (((float) Math.random() * 100) <= 50)
                    {
                        warpDelays = 0.25f;
                    }
                }
            }
            if (showHpTime > 0)
            {
                showHpTime -= delta;

                // Sent every frame while the timer runs, so the bar follows the enemy's position.
                level.enemysShowHp(getHealthRate(), getX(), getTop() + 60f);
                if (showHpTime <= 0)
                {
                    level.enemysHideHp();
                }
            }
            if (touchDelays > 0)
            {
                touchDelays -= delta;
            }
            if (guardTime > 0)
            {
                guardTime -= delta;
            }
            if (justAttackedTime > 0)
            {
                justAttackedTime -= delta;
            }
            if (waitTime > 0)
            {
                waitTime -= delta;
            }
        }

        // Runs even after death, so base movement still applies to the die push.
        super.update(delta);
    }

    public void onSkipUpdate()
    {
        // Unless dieRemove() returns true, drops any pending hit or chain and warps.
        if (!dieRemove())
        {
            attackAnimation = 0f;
            multiAmount = 0f;
            warp();
        }
    }

    public void attackedBy(Attack attack)
    {
        super.attackedBy(attack);

        // Health is checked after the base class has applied the hit.
        if (health > 0)
        {
            showHpTime = 5f;
            waitTime = 0.75f;
            justAttackedTime = 0.1f;

            // Called before knockback, so a heavy knockback's warpDelays of 0.5 replaces the 1 s
            // that afterDamage may set.
            afterDamage();

            knockback(attack.getCashRange());

            if (!isGuard())
            {
                chState(ATTACKED);
            }
        }
        else
        {
            die();
        }
    }
    public void knockback(int range)
    {
        // The attack's range value is used directly as horizontal velocity.
        setVX(range);

        // At 1000 or more, walking pauses for 1.5 s; then comes a 30% chance of an immediate 1 s
        // guard, otherwise a warp after 0.5 s.
        if (range >= 1000)
        {
            waitTime = 1.5f;

            if (((float) Math.random() * 100) <= 30)
            {
                chState(GUARD);

                guardTime = 1f;
            }
            else
            {
                warpDelays = 0.5f;
            }
        }
    }
    public void touchHero(Hero hero)
    {
        // Two-second cooldown between touch reactions.
        if (touchDelays > 0)
        {
            return;
        }

        // Cancels any pending hit or chain, so contact interrupts an attack; half the time a dash
        // follows 0.1 s later.
        attackAnimation = 0f;
        multiAmount = 0f;
        touchDelays = 2f;

        if (((float) Math.random() * 100) <= 50)
        {
            dashDelays = 0.1f;
        }
    }
    public void checkIfSeeHero()
    {
        float distX = hero.getX() - getX();

        // With the hero to the right within rangeX, the enemy cancels its attacks and warps away.
        // With the hero to the left, it faces left.
        if ((hero.getX() > getX()) && (distX < rangeX) && (distX > 0))
        {
            attackAnimation = 0f;
            multiAmount = 0f;
            warp();
        }
        else if ((hero.getX() < getX()) && (distX > -rangeX) && (distX < 0))
        {
            isMoveRight = false;
            setScaleX(1f);
        }

    }
    private void moveBack(float Xspeed)
    {
        // Sets the same scaleX of 1 used when facing left, while moving right.
        setScaleX(1f);
        setVX(speed * Xspeed);
    }

    private void warp()
    {
        // Skipping during a wind-up keeps the queued hit from firing after the enemy has moved
        // away.
        if (attackAnimation > 0)
        {
            return;
        }

        chState(WARP, true);

        SuperPlatformer.media.playSound("eatk_warp");

        waitTime = 0.5f;

        // A roll above 70 gives x = 1600 (30%), above 30 gives 1750 (40%), otherwise 1900 (30%).
        float random = ((float) Math.random() * 100);

        if (random > 70)
        {
            setX(1600);
        }
        else if (random > 30)
        {
            setX(1750);
        }
        else
        {
            setX(1900);
            waitTime = 0.5f;
        }
    }
    private boolean checkRangeAttack()
    {
        float space = hero.getX() - getX();
        return (space <= range) && (space >= -range);
    }
    /**
     * The parameter shadows the range field, so callers test fixed distances here.
     */
    private boolean checkRangeAttack(int range)
    {
        return (getRangeAttack() <= range) && (getRangeAttack() >= -range);
    }
    private float getRangeAttack()
    {
        return hero.getX() - getX();
    }
    private void randomRange()
    {
        // 80% chance of 175 and 20% of 325, but a hero within 200 units always gets 175.
        if (((float) Math.random() * 100) >= 20)
        {
            range = 175;
        }
        else
        {
            range = 325;
        }

        if (checkRangeAttack(200))
        {
            range = 175;
        }
    }
    protected void die()
    {
        super.die();
        // Forced so the death animation overrides any locked animation.
        chState(DIE, true);
        level.enemysHideHp();
        level.enemysExplosion(this);
        setVX(3000f);
        setVY(750f);
        SuperPlatformer.media.playSound("enemy_die");        
    }

    private float getHealthRate()
    {
        // A fraction of full health; for example, 1000 of 4000 gives 0.25.
        return health / fullHealth;
    }

    protected void chState(int newstate){
        chState(newstate, false);
    }

    protected void chState(int newstate,boolean forced){
        // Asking for the current state does nothing, so looping animations are not restarted every
        // frame.
        if (state != newstate){
            if (waitingOnComplete) {
                if (!forced)
                    return;
                else
                    waitingOnComplete = false;
            }
            int oldState = state;
            state = newstate;
            switch (state){
                case IDE:
                    clip.playFrames(ideFrames, true);
                    break;
                case WALK:
                    clip.playFrames(walkFrames, true);
                    break;
                case WARP:
                    clip.playFrames(warpFrames, false);
                    waitingOnComplete = true;
                    break;
                case ATTACKED:
                    clip.playFrames(attackedFrames, false);
                    waitingOnComplete = true;
                    break;
                case GUARD:
                    clip.singleFrame(guardFrame);
                    break;
                case DIE:
                    clip.playFrames(dieFrames, false);
                    break;
                case MELEE_ATTACK:
                    clip.playFrames(meleeAttackFrames, false);
                    waitingOnComplete = true;
                    break;
                case MELEE2_ATTACK:
                    clip.playFrames(meleeAttack2Frames, false);
                    waitingOnComplete = true;
                    break;
                case RANGE_ATTACK:
                    clip.playFrames(rangeAttackFrames, false);
                    waitingOnComplete = true;
                    break;
                case SKILL1_ATTACK:
                    clip.playFrames(skill1AttackFrames, false);
                    waitingOnComplete = true;
                    break;
                case SKILL2_ATTACK:
                    clip.playFrames(skill2AttackFrames, false);
                    waitingOnComplete = true;
                    break;
                
                default:
                    // An unknown code restores the previous state. If the call was forced, the
                    // lock has already been cleared.
                    state = oldState;

            }

        }
    }

    public Drake()
    {
        fullHealth = 4000f;
        health = 4000f;
        sp = 1f;
        // Picks 175 or 325 with equal odds.
        range = randomRange[(int)Math.floor( ((float) Math.random() * randomRange.length) )];
        def = 3f;
        exp = 200;
        noGravity = false;

        // The sprite sheet is cut into 250×250 frames, while the body is only 50×140.
        clip = new Clip(SuperPlatformer.atlas.findRegion("emDrake"), 250, 250);



        setSize(50f, 140f);
        setClip(clip);

        clip.setFPS(12);

        clip.addListener(new Clip.ClipListener(){
            @Override
            public void onFrame(int num)
            {

            }

            @Override
            public void onComplete()
            {
                // Releases the lock set for non-looping animations, letting unforced state changes
                // through again.
                waitingOnComplete = false;
            }
        });
    }


}
