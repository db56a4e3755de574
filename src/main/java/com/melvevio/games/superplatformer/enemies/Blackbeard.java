/*
 * Drives a boss enemy that walks left toward the hero, attacks when in range, and escapes by
 * guarding, dashing and warping to fixed x positions. Each update counts down a set of float
 * timers, and a timer reaching zero sets off its action. Those actions are the hit landing, a
 * follow-up hit, a visual effect, a guard, a warp or a dash. attackHero only stores the hit's
 * parameters and a wind-up delay; the damage is sent to the level later in update. chState maps
 * each state to a clip animation and keeps one-shot animations from being cut short unless the
 * change is forced.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Blackbeard extends Enemy
{
    protected Clip clip;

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

    /**
     * Sets combat stats and loads the sprite sheet in 250x250 frames. state starts at -1, which
     * matches no constant, so the first chState call always plays an animation. The clip's
     * onComplete clears waitingOnComplete, which releases the lock that one-shot animations set in
     * chState.
     */
    public Blackbeard()
    {
        speed = 450;
        state = -1;

        nextAttackTime = 0.25f;
        fullHealth = 10000;
        health = 10000;
        sp = 1;
        range = 175;
        def = 4;
        exp = 1000;
        noGravity = false;

        clip = new Clip(SuperPlatformer.atlas.findRegion("emBlackbeard"),250,250);
        setSize(50,120);
        setClip(clip);
        clip.setFPS(12);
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
     * Unforced change, so it is ignored while a one-shot animation is still playing.
     */
    protected void chState(int newstate)
    {
        chState(newstate,false);
    }

    protected void chState(int newstate, boolean forced)
    {
        if (state != newstate)
        {
            // While the lock is held, only a forced change gets through, and it drops the lock.
            // Attack, hit and warp animations set the lock again so later unforced calls, such as
            // WALK or IDE from update, wait for onComplete.
            if (waitingOnComplete)
            {
                if (!forced)
                    return;
                else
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
                // DIE plays once but sets no lock, so nothing waits on it.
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
                // An unknown value restores the previous state. A forced call has already cleared
                // the lock by this point, though.
                default:
                    state = oldState;
            }
        }
    }

    public void setHero(Hero hero)
    {
        this.hero = hero;
    }
    public void setLevel(Level level)
    {
        this.level = level;
    }

    public void setEffect(float x, float y, String image,float speed,float time)
    {
        effectX = x;
        effectY = y;
        effectImage = image;
        effectSpeed = speed;
        effectTime = time;
    }

    /**
     * Picks one move from a roll in [0,100): 50% melee, 15% SKILL1, 15% multi-hit range, 10% heavy
     * hit at the hero, and 10% guard. It only stores the damage parameters and sets
     * attackAnimation as a wind-up. update delivers the hit once attackAnimation runs out.
     */
    public void attackHero()
    {
        final float RandomSkill = (float)Math.random() * 100;

       if(RandomSkill >= 50)//normal
       {
           //attack
           damage = 40 + (int)((float)Math.random()*20);
           damageSpeed = 500;
           damageTime = 0.25f;
           damageRadius = 25f;
           damageNoGravity = true;
           damageX = getX();
           damageY = getY();
           attackImage = "";
           attackSound = "eatk_atk";
           attackExpImage = 1;

           // random*2 is in [0,2), so adding 10 and truncating gives 10 or 11: one of the two
           // melee animations, chosen with equal odds.
           chState((int)((float)Math.random()*2 + MELEE_ATTACK),  true);
           attackAnimation = 0.15f;
       }
       else if(RandomSkill >= 35)// Skill 1
       {
           //attack
           damage = 60 + (int)((float)Math.random()*20);
           damageSpeed = 500;
           damageTime = 0.25f;
           damageRadius = 25f;
           damageNoGravity  = true;
           damageX = getX();
           damageY = getY();
           attackImage = "";
           attackSound = "eatk_atk";
           attackExpImage = 1;
           //

           chState(SKILL1_ATTACK,true);
           attackAnimation = 0.15f;
       }
       else if(RandomSkill >= 20)//Skill 2
       {
           //attack
           damage = 25 + (int)((float)Math.random()*25);
           damageSpeed = 500;
           damageTime = 0.25f;
           damageRadius = 25f;
           damageNoGravity  = true;
           damageX = getX();
           damageY = getY();
           attackImage = "";
           attackSound = "eatk_atk";
           attackExpImage = 1;
           //
           multiAmount = 4;
           multiDelays = 0.1f;

           //

           chState(RANGE_ATTACK,true);
           attackAnimation = 0.25f;


           // The spin effect appears 100 units left of and 25 above the boss, 0.25s after the
           // cast.
           setEffect(getX()-100, getY()+25, "eatk_blackbeard_spin", 0, 0.55f);
           effectDelays = 0.25f;
       }
       else if(RandomSkill >= 10)//Skill 3
       {
           //attack
           damage = 120+ (int)((float)Math.random()*80);
           damageSpeed = 0;
           damageTime = 0.25f;
           damageRadius = 25f;
           damageNoGravity  = true;
           // Aimed at the hero's position at cast time, with zero speed, so the hit lands where
           // the hero stood 0.9s earlier.
           damageX = hero.getX();
           damageY = hero.getY();
           attackImage = "";
           attackSound = "hero_elephant";
           attackExpImage = 7;
           //

           chState(SKILL2_ATTACK,true);
           attackAnimation = 0.9f;

           setEffect(getX()-115, getY(), "eatk_blackbeard_unti", 0, 0.55f);
           effectDelays = 0.60f;
           // Adds a second to the cooldown so this long animation is not followed straight away by
           // another attack.
           nextAttackTime  = nextAttackTime+1f;
       }
       else
       {
           // Not forced, so if a one-shot animation still holds the lock, the state stays as it is
           // while guardTime is still set.
           chState(GUARD);
           guardTime = 1.25f;
       }
    }


    /**
     * Gives a roughly 15% chance to schedule a guard 1.25s later. It does nothing if a guard is
     * already pending, so chances do not stack.
     */
    public void afterAttack()
    {
        if (guardDelays > 0)
        {
            return;
        }
        if ((float)Math.random() * 100 <= 15)
        {
            guardDelays = 1.25f;
        }
    }

    public void afterDamage()
    {
        if (guardDelays > 0)
            return;

        if ((float)Math.random() * 100 <= 15)
        {
            guardDelays = 1.25f;
        }
    }

    // follow-up hit of the multi-hit skill
    private void multiAttack()
    {
        damage = 25 + (int)((float)Math.random()*25);
        attackAnimation = multiDelays;
        nextAttackTime = nextAttackTime + multiDelays + 0.1f;
        multiAmount -= 1;
    }
    //============================================================================
    @Override
    public void update(float delta) {

        if (!hasDied)
        {
            if (!checkRangeAttack())
            {
                // Walks left only when no hit stun, dash or pending warp is active. It also resets
                // the attack timer so an attack comes 0.25s after the hero re-enters range.
                if (waitTime <= 0 && dashTime <= 0 && warpDelays <=0)
                {
                    chState(WALK);
                    setVX(-speed);
                    nextAttackTime = 0.25f;
                }
            }
            else
            {
                // A dash controls movement by itself, so in-range posing waits until it ends.
                if (dashTime <= 0)
                {
                    if (isGuard())
                        chState(GUARD);
                    else
                        chState(IDE);
                }
            }


            if (nextAttackTime > 0)
            {
                nextAttackTime -= delta;
                // The timer is re-armed whether or not an attack started: 0.5 to 1.5s plus any
                // wind-up still left. For example, with attackAnimation 0.25 the next check comes
                // 0.75 to 1.75s later.
                if (nextAttackTime <= 0 )
                {
                    if (checkRangeAttack() && !isGuard() && attackAnimation <= 0 && warpDelays <= 0)
                        attackHero();
                    nextAttackTime += (float)(Math.random()*1+0.5+attackAnimation);
                }
            }

            if (attackAnimation > 0)
            {
                attackAnimation -= delta;
                // The wind-up has ended, so the hit stored by attackHero or multiAttack is sent to
                // the level now, with the boss's current facing.
                if (attackAnimation <= 0)
                {
                    SuperPlatformer.media.playSound(attackSound);
                    level.enemysAttack(isMoveRight, damageX, damageY, attackImage,
                            damage, damageHealth, damageSpeed, damageRadius, damageTime, damageNoGravity ,attackExpImage , damageSpin);

                    if (multiAmount > 0)
                        multiAttack();
                    else
                        afterAttack();

                }
            }

            if (effectDelays > 0)
            {
                effectDelays -= delta;
                if (effectDelays <= 0)
                {
                    // Fires once, when the delay crosses zero. setEffect must have run before it,
                    // so the effect parameters are filled in.
                    level.enemysEffect(effectX, effectY, effectImage, effectSpeed, effectTime);
                }
            }

            if (guardDelays > 0)
            {
                guardDelays -= delta;
                if (guardDelays <= 0)
                {
                    // Unforced, so it may be ignored during an attack or hit animation, while
                    // guardTime still runs.
                    chState(GUARD);
                    guardTime = 1.25f;
                }
            }



            if (warpDelays > 0)
            {
                warpDelays -= delta;
                if (warpDelays <= 0)
                {
                    // After a warp, a new attack range is picked, and the hero's position may set
                    // off another warp or turn the boss to face left.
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
                    // Starts a 0.7s dash with an upward launch. Each frame of the dash then forces
                    // WALK, backs away when the hero is within 400 units, and hops whenever
                    // grounded.
                    dashTime = 0.7f;
                    setVY(450);//jump up
                }
            }

            if (dashTime > 0)
            {
                dashTime -= delta;

                chState(WALK,true);
                if (checkRangeAttack(400))
                {
                    moveBack(1.5f);
                }
                if (!isInAir())
                {
                    setVY(300);//jump up
                }
                // At the end of a dash, a new range is picked, with a 50% chance of warping 0.25s
                // later.
                if (dashTime <= 0)
                {
                    randomRange();
                    if ((float)Math.random() * 100 <= 50)
                    {
                        warpDelays = 0.25f;//Warp
                    }

                }
            }



            if (showHpTime > 0)
            {
                showHpTime -= delta;
                // The HP bar follows the boss every frame while the timer runs, 60 units above its
                // top.
                level.enemysShowHp(getHealthRate(), getX(), getTop()+60);
                if (showHpTime <= 0)
                    level.enemysHideHp();
            }

            if (touchDelays > 0) touchDelays -= delta;

            if (guardTime > 0) guardTime -= delta;

            if (justAttackedTime > 0) justAttackedTime -= delta;

            if (waitTime > 0) waitTime -= delta;


        }


        // Runs even after death, so the die() launch velocity still moves the body.
        super.update(delta);

    }//======================================================//

    /**
     * Unless dieRemove() returns true, cancels any pending hit or chain and warps away.
     */
    @Override
    public void onSkipUpdate() {
        if (!dieRemove())
        {
            attackAnimation = 0;
            multiAmount = 0;
            warp();
        }
    }

    /**
     * While alive, shows the HP bar for 5s and blocks walking for 1.5s. It then rolls a possible
     * guard and knocks the boss back by twice the attack's getCashRange. The hit animation plays
     * only when not guarding, and it is unforced, so it cannot interrupt an attack animation.
     */
    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);

        if (health > 0)
        {
            showHpTime = 5f;
            waitTime = 1.5f;
            justAttackedTime = 0.1f;
            afterDamage();

            knockback(attack.getCashRange()*2);

            if (! isGuard())
                chState(ATTACKED);

        }
        else
        {
            die();
        }
    }

    /**
     * Sets a positive x velocity equal to range. At 1000 or more, for example a getCashRange of
     * 500 doubled, the boss stays stunned for 2s and has a 25% chance to guard for 1s.
     */
    public void knockback(int range)
    {
        setVX(range);

        if (range >= 1000)
        {
            waitTime = 2;
            if ((float)Math.random() * 100 <= 25)
            {
                chState(GUARD);
                guardTime = 1;
            }
        }
    }

    /**
     * Contact is handled at most once every 2s. Each time it cancels any pending hit and has a 50%
     * chance to start a dash 0.1s later.
     */
    @Override
    public void touchHero(Hero hero) {
        if (touchDelays > 0) return;
        attackAnimation = 0;
        multiAmount = 0;
        touchDelays = 2;//2sec no touch

        if ((float)Math.random() * 100 <= 50)
            dashDelays = 0.1f;
    }

    /**
     * rangeX bounds both checks. If the hero is ahead to the right within it, any pending hit is
     * dropped and the boss warps. If the hero is behind to the left within it, the boss turns to
     * face left.
     */
    public void checkIfSeeHero()
    {
        float distX =  hero.getX() - getX();
        if (hero.getX() >  getX() &&
                distX < rangeX && distX > 0 )
        {
            attackAnimation = 0;
            multiAmount = 0;
            warp();

        }else if (hero.getX() < getX() &&
                distX > -rangeX && distX < 0)
        {
            isMoveRight = false;
            setScaleX(1);
        }
    }


    /**
     * Velocity is speed times the factor, for example 450 * 1.5 = 675, in the positive x
     * direction.
     */
    private void moveBack(float Xspeed)
    {
        setScaleX(1);//goLeft

        setVX(speed*Xspeed);
    }

    /**
     * Does nothing while a hit is winding up, so a queued attack is never moved to another spot.
     * Otherwise it forces the WARP animation and jumps to a fixed x: 1600 when the roll is above
     * 70, 1750 when it is above 30, and 1900 otherwise, with odds of 30%, 40% and 30%.
     */
    private void warp()
    {
        if (attackAnimation > 0) return;

        chState(WARP,true);
        SuperPlatformer.media.playSound("eatk_warp");

        waitTime = 0.5f;

        float random = (float)Math.random() * 100;

        if(random > 70)
        {
            setX(1600);
        }
        else if(random > 30)
        {
            setX(1750);
        }
        else
        {
            setX(1900);
            waitTime = 0.5f;
        }

    }

    /**
     * True when the hero's x is within plus or minus range of the boss's x. Only x is compared.
     */
    private boolean checkRangeAttack()
    {
        float space = (hero.getX() - getX());
        return space <= range && space >= -range ;
    }

    /**
     * The parameter hides the range field, so callers can test a fixed distance such as 200 or
     * 400.
     */
    private boolean checkRangeAttack(int range)
    {
        return getRangeAttack() <= range && getRangeAttack() >= -range;
    }

    private float getRangeAttack()
    {
        return hero.getX() - getX();
    }

    /**
     * Sets the attack range to 175 about 80% of the time and to 325 otherwise, but goes back to
     * 175 when the hero is within 200 units.
     */
    private void randomRange()
    {
        float random = (float)Math.random() * 100;
        if(random >= 20)
        {
            range = 175;
        }
        else
        {
            range = 325;
        }

        if (checkRangeAttack(200))
            range = 175;
    }

    /**
     * Forces the death animation past any lock, removes the HP bar, starts the explosion and
     * launches the body up and to the right.
     */
    @Override
    protected void die() {
        super.die();
        chState(DIE,true);
        level.enemysHideHp();
        level.enemysExplosion(this);
        setVX(3000);

        setVY(750);

        SuperPlatformer.media.playSound("enemy_die");
    }

    /**
     * Ratio of current to full health, passed to the HP bar.
     */
    private float getHealthRate()
    {
        return health/fullHealth;
    }


    //===========================Attribuies ===========//
    protected float speed;
    /**
     * Holds one of the state constants, or -1 before the first change.
     */
    protected int state;

    /**
     * Set by one-shot animations in chState and cleared by the clip's onComplete or by a forced
     * change.
     */
    protected boolean waitingOnComplete;

    /**
     * Frame indices into the sprite sheet. Repeating an index holds that frame for an extra tick
     * at 12 FPS.
     */
    protected int[] ideFrames = {0,0,1,1,2,2,1,0};
    protected int[] walkFrames = {8,8,9,9};
    protected int[] warpFrames = {8,8,9,9};
    protected int[] attackedFrames = {4,4,5,5};
    protected int[] dieFrames = {4,5,6,6,6,6,7};
    protected int guardFrame = 3;

    protected int[] meleeAttackFrames = { 16,17,18,19};
    protected int[] meleeAttack2Frames = { 20,21,22,23};
    protected int[] rangeAttackFrames = { 28,28,29,29,30,30,31,31,31,31,31,31};
    protected int[] skill1AttackFrames = { 24,24,25,25,26,26,27,27,27,27};
    protected int[] skill2AttackFrames = { 10,10,11,11,12,12,13,13,14,14,15,15,15,15,15,15,15,15,15,15};



    /**
     * Stun time after hits, knockback and warps. While it is above zero the boss does not walk.
     */
    private float waitTime ;

    private float showHpTime;
    private float touchDelays;

    private float nextAttackTime;
    /**
     * Wind-up left before the stored hit lands. Above zero also means a hit is pending, and warp
     * and new attacks wait for it.
     */
    private float attackAnimation;

    private float effectDelays;

    private float guardDelays;

    private float multiDelays;
    /**
     * Follow-up hits left in the multi-hit chain.
     */
    private float multiAmount;

    private float warpDelays;

    /**
     * Time left in the current dash.
     */
    private float dashTime;
    /**
     * Delay before a dash starts, set by touchHero.
     */
    private float dashDelays;

}
