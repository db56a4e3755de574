/*
 * Runs an enemy whose behaviour is a set of countdown timers that update ticks every frame. It
 * walks left until the hero is within its range, then one random roll picks a melee, multi-hit,
 * area or ranged attack, or a guard. An attack only stores its damage values and starts
 * attackAnimation; when that timer runs out, update hands the values to the level and then either
 * chains another hit or rolls a follow-up dash or warp. Hits taken through attackedBy queue
 * guards, warps and knockback the same way. chState switches animations, and one-shot clips block
 * unforced state changes until the clip listener reports completion.
 */
package com.melvevio.games.superplatformer.enemies;

import static java.lang.Math.floor;
import static java.lang.Math.random;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Smoker extends Enemy {

    /**
     * States 0 to 5 cover movement and reactions, and 10 to 14 cover attacks; chState maps each
     * state to its frames.
     */
    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int WARP = 2;

    private static final int ATTACKED = 3;
    private static final int GUARD = 4;
    private static final int DIE = 5;

    /**
     * The attack states are consecutive, so attackHero can reach 10, 11 or 12 by adding a
     * truncated random offset below 3.
     */
    private static final int MELEE_ATTACK = 10;
    private static final int MELEE2_ATTACK = 11;
    private static final int RANGE_ATTACK = 12;
    private static final int SKILL1_ATTACK = 13;
    private static final int SKILL2_ATTACK = 14;

    /**
     * Walking uses -speed and moveBack uses speed times a factor, so the same value drives both
     * directions.
     */
    protected float speed = 600f;

    /**
     * Starts at -1, which matches no state, so the first chState call always switches.
     */
    protected int state = -1;

    /**
     * The entries are cell indices in the 250x250 grid; a repeated index holds that cell for an
     * extra tick.
     */
    protected int[] ideFrames = new int[]{0,0,1,1,2,2,1,0};

    protected int[] walkFrames = new int[]{8, 8, 9, 9};
    protected int[] warpFrames = new int[]{10, 10, 11, 11};
    protected int[] attackedFrames = new int[]{4, 4, 5, 5};
    protected int[] dieFrames = new int[]{4, 5, 6, 6, 6, 6, 7};


    protected int guardFrame = 3;

    protected int[] meleeAttackFrames = new int[]{12, 13, 14, 15};
    protected int[] meleeAttack2Frames = new int[]{16, 17, 18, 19};
    protected int[] rangeAttackFrames = new int[]{20, 20, 21, 21, 22, 22, 22, 22, 22, 22, 23, 23};
    protected int[] skill1AttackFrames = new int[]{24, 24, 25, 25, 26, 26, 26, 26, 27, 27};
    protected int[] skill2AttackFrames = new int[]{28, 28, 28, 28, 29, 29, 30, 30, 31, 31};

    /**
     * Set by the one-shot states in chState; while it is true, only a forced change can replace
     * the state.
     */
    protected boolean waitingOnComplete;

    /**
     * The only two values range takes; the constructor picks each with equal odds.
     */
    private int[] randomRange = {175, 425};
    private float attackAnimation;

    /**
     * Seconds until the next attack decision in update.
     */
    private float nextAttackTime = 0.25f;
    private float showHpTime;

    /**
     * Each *Delays field counts down to a queued action, and update fires the action on the frame
     * it crosses zero; while a value is above zero it also marks that action as already queued.
     */
    private float effectDelays;

    /**
     * multiAmount is the number of extra hits left after the current one, and multiDelays is the
     * gap before each of them.
     */
    private float multiDelays;
    private float multiAmount;
    /**
     * dashTime is the length of an active dash, while dashDelays is the wait before one starts.
     */
    private float dashTime;

    private float dashDelays;
    private float warpDelays;
    private float guardDelays;
    /**
     * While positive, it keeps update from switching to walking.
     */
    private float waitTime;

    protected Clip clip;

    public Smoker() {
        super();

        fullHealth = 3200f;
        health = 3200f;
        sp = 1f;
        // floor(random * 2) gives index 0 or 1.
        range = randomRange[(int) floor((float) random() * randomRange.length)];
        def = 4f;
        exp = 150;

        noGravity = false;

        // Cells are 250x250, while the collision size set next is only 50x110.
        clip = new Clip(SuperPlatformer.atlas.findRegion("emSmoker"),250,250);
        setSize(50, 110);
        setClip(clip);
        clip.setFPS(12);

        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Releases the lock taken by a one-shot clip, so idle, walk and guard changes
                // apply again.
                waitingOnComplete = false;
            }
        });
    }

    /**
     * Stores the attack parameters and starts attackAnimation; the hit is delivered later by
     * update.
     */
    public void attackHero() {
        // Within 200 units, a roll of 0 to 100 picks the attack: 42 gives melee (70%), 20 the
        // multi-hit (15%), 12 the area skill (5%), and 5 a guard (10%).
        if(checkRangeAttack(200)) {
            float skillRoll = (float) random() * 100;
            if(skillRoll >= 30) {
                //Melee attack
                damage = 15+(int) ((float) random() * 15);
                damageSpeed = 500f;
                damageTime = 0.25f;
                damageRadius = 25f;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_atk";
                attackExpImage = 1;

                // A random value of 0.7 gives 10 + 2.1, which truncates to 12, so the result is
                // 10, 11 or 12.
                chState((int)(MELEE_ATTACK + (float) random() * 3), true);
                attackAnimation = 0.15f;
            } else if(skillRoll >= 15) {
                //Skill attack - multi hit
                damage = 5+(int) ((float) random() * 15);
                damageSpeed = 500f;
                damageTime = 0.25f;
                damageRadius = 25f;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_atk";
                attackExpImage = 1;

                multiAmount = 2f;
                multiDelays = 0.1f;

                chState(SKILL1_ATTACK, true);
                attackAnimation = 0.35f;

                //Effect above the hero
                setEffect(hero.getX() + 10, 360f,"eatk_smoker_jet", 0f, 0.55f);
                // setEffect only stores the effect; update spawns it once effectDelays runs out.
                effectDelays = 0.30f;
            } else if(skillRoll >= 10) {
                //Skill attack
                damage = 30+(int) ((float) random() * 10);
                damageSpeed = 0f;
                damageTime = 0.25f;
                damageRadius = 50f;
                damageNoGravity = true;
                damageX = hero.getX();
                damageY = 350f;
                attackImage = "";
                attackSound = "hero_elephant";
                attackExpImage = 5;

                // One extra hit means two hits in total.
                multiAmount = 1f;
                multiDelays = 0.1f;

                chState(SKILL2_ATTACK, true);
                attackAnimation = 0.75f;

                //Effect above the hero
                setEffect(hero.getX() + 10, 360f,"eatk_smoker_unti", 0f, 0.55f);
                effectDelays = 0.5f;
                // This is added before update re-arms the timer, so the next decision comes at
                // least 1.5 s later.
                nextAttackTime +=1.5f;
            } else {
                //guard < 10
                chState(GUARD);
                guardTime = 1.25f;
            }
        } else {
            //Range attack
            damage = 25+(int) ((float) random() * 10);
            damageSpeed = 500f;
            damageTime = 5f;
            damageRadius = 25f;
            damageNoGravity = true;
            damageX = getX() - 50;
            damageY = getY() - 20;
            attackImage = "eatk_smoker_punch";
            attackSound = "eatk_wave";
            attackExpImage = 1;

            chState(RANGE_ATTACK, true);
            attackAnimation = 0.25f;

            setEffect(getX() - 200, getY()+10, "eatk_smoker_punch", 0f, 0.55f);
            effectDelays = 0.2f;
            nextAttackTime +=0.25f;
        }

    }

    /**
     * Returns early if a dash or warp is already queued; otherwise, with the hero near, the odds
     * are 15% dash, 35% warp and 50% nothing.
     */
    public void afterAttack() {
        if(dashDelays  > 0f)  return;
        if(warpDelays  > 0f)  return;
        if((float) random() * 100 >= 50f) return;
        if(checkRangeAttack(200)) {
            if((float) random() * 100 >= 70f) {
                dashDelays = 0.5f;
            } else {
                warpDelays = 0.5f;
            }
        } else {
            warpDelays = 0.5f;
        }
    }

    /**
     * Returns early if a guard or warp is already queued; otherwise the odds are 25% guard after
     * 1.5 s, 25% warp after 1 s, and 50% nothing.
     */
    public void afterDamage() {
        if(guardDelays  > 0f)  return;
        if(warpDelays  > 0f)  return;
        if((float) random() * 100 >= 50f) return;

        if((float) random() * 100 >= 50f) {
            guardDelays = 1.5f;
        } else {
            warpDelays = 1.0f;
        }

    }

    /**
     * After the first hit of a three-hit chain, attackAnimation becomes 0.1, multiAmount drops to
     * 1, and the next decision is pushed back by 0.2 s.
     */
    private void multiAttack() {
        attackAnimation = multiDelays;
        nextAttackTime +=multiDelays + 0.1f;
        multiAmount --;
    }

    /**
     * update reads hero on every live frame, so it has to be set before then.
     */
    public void setHero(Hero hero) {
        this.hero = hero;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Only records the effect; update passes it to the level once effectDelays expires.
     */
    public void setEffect(float x, float y,  String image, float speed, float time) {
        effectX = x;
        effectY = y;
        effectImage = image;
        effectSpeed = speed;
        effectTime = time;
    }

    @Override
    public void update(float delta) {
        if(!hasDied) {
            if(!checkRangeAttack()) {
                //Walk
                if(waitTime <= 0f && dashTime <= 0f && warpDelays <= 0f) {
                    chState(WALK);
                    setVX(-speed);
                    // The reset runs every walking frame, so the first attack comes about 0.25 s
                    // after the hero enters range.
                    nextAttackTime = 0.25f;
                }
            } else {
                if(dashTime <= 0f) {
                    if (isGuard()) {
                        chState(GUARD);
                    } else {
                        chState(IDE);
                    }
                }
            }

            if(nextAttackTime > 0f) {
                nextAttackTime -= delta;
                if (nextAttackTime <= 0f) {
                    // The timer is re-armed even when these checks skip the attack.
                    if (checkRangeAttack() && !isGuard() && attackAnimation <= 0f && warpDelays <= 0f) {
                        attackHero();
                    }
                    // The added time includes attackAnimation, so after the 0.35 s skill the next
                    // decision is 0.6 to 1.6 s away.
                    nextAttackTime += (0.25d + random() * 1d) + attackAnimation;
                }
            }

            if(attackAnimation > 0f) {
                attackAnimation -= delta;
                if (attackAnimation <= 0f) {
                    SuperPlatformer.media.playSound(attackSound);
                    level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHealth, damageSpeed, damageRadius, damageTime, damageNoGravity, attackExpImage, damageSpin);
                    // A chain keeps calling multiAttack until multiAmount reaches 0; only the last
                    // hit rolls afterAttack.
                    if (multiAmount > 0) multiAttack();
                    else afterAttack();
                }
            }

            if(effectDelays > 0f) {
                effectDelays -= delta;
                if (effectDelays<= 0f) {
                    level.enemysEffect(effectX, effectY, effectImage, effectSpeed, effectTime);
                }
            }

            if(guardDelays > 0f) {
                guardDelays -= delta;
                if(guardDelays<=0f) {
                    chState(GUARD);
                    guardTime = 1.25f;
                }
            }

            if(warpDelays > 0f) {
                warpDelays -= delta;
                if(warpDelays<=0f) {
                    // warp returns early while an attack is pending, but range and facing are
                    // re-rolled either way.
                    warp();
                    randomRange();
                    checkIfSeeHero();
                }
            }

            if(dashDelays > 0f) {
                dashDelays -= delta;
                if(dashDelays<=0f) {
                    dashTime = 0.7f;
                    // The dash starts with an upward push; the dash block below repeats it with a
                    // smaller push whenever the enemy is on the ground.
                    setVY(450);
                }
            }

            if(dashTime > 0f) {
                dashTime -= delta;
                chState(WALK, true);
                // Within 450 units the dash moves right at 900 with scale 1, away from a hero on
                // its left.
                if(checkRangeAttack(450)) moveBack(1.5f);
                if(!isInAir()) setVY(300);
                if(dashTime<=0f) {
                    // At the end of a dash, range is re-rolled and a warp follows in 0.25 s with
                    // about 50% odds.
                    randomRange();
                    if((float) random() * 100 <= 50f) {
                        warpDelays = 0.25f;
                    }
                }
            }

            if(showHpTime > 0f) {
                showHpTime -= delta;
                // Redrawn every frame for 5 s after a hit, so the bar follows the enemy.
                level.enemysShowHp(getHealthRate(), getX(), getTop() + 60);
                if(showHpTime<=0f) {
                    level.enemysHideHp();
                }

            }

            if(guardTime>0f) {
                guardTime -= delta;
            }

            if(justAttackedTime>0f) {
                justAttackedTime -= delta;
            }

            if(waitTime>0f) {
                waitTime -= delta;
            }
        }

        // Runs even after death.
        super.update(delta);
    }

    /**
     * Unless dieRemove() returns true, this cancels the pending hit and chain so that warp is not
     * blocked.
     */
    public void onSkipUpdate() {
        if(!dieRemove()) {
            attackAnimation = 0f;
            multiAmount = 0f;
            warp();
        }
    }

    /**
     * Checks health after the parent call; a positive value leads to reactions, anything else to
     * die.
     */
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
        if (health > 0) {
            showHpTime = 5f;

            // Holds off walking for 0.75 s so knockback and reactions can play out.
            waitTime = 0.75f;
            justAttackedTime = 0.1f;

            afterDamage();

            knockback(attack.getCashRange());

            // The guard pose is kept; otherwise ATTACKED locks until its clip completes.
            if (!isGuard()) {
                chState(ATTACKED);
            }
        } else {
            die();
        }
    }

    /**
     * The value is applied directly as horizontal velocity; a knockback of 1200 also pauses
     * walking for 1.5 s and either guards at once (40%) or warps after 0.5 s.
     */
    public void knockback(int range) {
        setVX(range);

        if(range >= 1000) {
            waitTime = 1.5f;

            if((float) random() * 100 <= 40f) {
                chState(GUARD);
                guardTime = 1.0f;
            } else {
                warpDelays = 0.5f;
            }
        }
    }

    /**
     * Clearing attackAnimation first lets warp run and drops the queued hit.
     */
    public void touchHero(Hero hero) {
        attackAnimation = 0;
        multiAmount = 0;
        warp();
    }

    /**
     * If the hero is to the right within rangeX, the enemy warps again; if it is to the left
     * within rangeX, the enemy turns to face left.
     */
    public void checkIfSeeHero() {
        float distX = hero.getX() - getX();

        if(hero.getX() > getX() && distX < rangeX  && distX > 0) {
            attackAnimation = 0;
            multiAmount = 0;
            warp();
        } else if(hero.getX() < getX() && distX > -rangeX && distX < 0) {
            isMoveRight = false;
            setScaleX(1f);
        }
    }

    private void moveBack(float xSpeed) {
        setScaleX(1);
        setVX(speed * xSpeed);
    }

    /**
     * Moves to a fixed x with a forced WARP clip and pauses walking for 0.5 s.
     */
    private void warp() {
        // While a hit is queued, the warp is skipped entirely.
        if(attackAnimation > 0f) return;

        chState(WARP, true);
        SuperPlatformer.media.playSound("eatk_warp");

        waitTime = 0.5f;

        // The odds are 40% for 1800, 30% for 1900 and 30% for 1600.
        float random = (float) random() * 100;

        if(random > 60) {
            setX(1800);
        } else if(random > 30) {
            setX(1900);
        } else {
            setX(1600);
        }
    }

    private boolean checkRangeAttack() {
        float space = hero.getX() - getX();

        // A symmetric window around the enemy's own range; the hero counts on either side.
        return space <= range && space >= -range;
    }

    /**
     * The parameter shadows the field, so callers test fixed distances such as 200 or 450.
     */
    private boolean checkRangeAttack(int range) {
        return getRangeAttack() <= range && getRangeAttack() >= -range;
    }

    private float getRangeAttack() {
        return (hero.getX() - getX());
    }

    /**
     * Picks 175 with 80% odds and 425 with 20%, but forces 175 when the hero is already within
     * 200.
     */
    private void randomRange() {
        if((float) random() * 100 >= 20f) {
            range = 175;
        } else {
            range = 425;
        }

        if(checkRangeAttack(200)) {
            range = 175;
        }
    }

    protected void die() {
        super.die();

        // Forced so that it overrides any one-shot lock.
        chState(DIE, true);
        level.enemysHideHp();
        level.enemysExplosion(this);
        setVX(3000);
        setVY(750);

        SuperPlatformer.media.playSound("enemy_die");
    }

    private float getHealthRate() {
        // 1600 of 3200 gives 0.5 for the bar.
        return health/fullHealth;
    }

    protected void chState(int newstate)
    {
        chState(newstate, false);
    }

    /**
     * Does nothing if the state is unchanged. While locked, an unforced change is dropped; a
     * forced one clears the lock and proceeds.
     */
    protected void chState(int newstate, boolean forced)
    {
        if(state != newstate)
        {
            if(waitingOnComplete) {
                if(!forced) return;
                else waitingOnComplete = false;
            }

            int oldState = state;
            state = newstate;
            switch( state )
            {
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
                    clip.playFrames(meleeAttackFrames, false);
                    waitingOnComplete=true;
                    break;
                case MELEE2_ATTACK:
                    clip.playFrames(meleeAttack2Frames, false);
                    waitingOnComplete=true;
                    break;
                case RANGE_ATTACK:
                    clip.playFrames(rangeAttackFrames, false);
                    waitingOnComplete=true;
                    break;
                case SKILL1_ATTACK:
                    clip.playFrames(skill1AttackFrames, false);
                    waitingOnComplete=true;
                    break;
                case SKILL2_ATTACK:
                    clip.playFrames(skill2AttackFrames, false);
                    waitingOnComplete=true;
                    break;
                default :
                    // An unknown state restores the previous one and leaves the clip as it was.
                    state  = oldState;
            }

        }
    }

}
