/*
 * Drives a boss enemy that picks melee, projectile, guard and teleport moves at random around the
 * hero and plays matching animation frames. Each update counts down a set of separate timers
 * (attack decision, pending hit, effect, guard, warp, dash, skill, HP display) and acts when one
 * crosses zero, so moves are scheduled by setting a timer rather than done at once. attackHero
 * fills the inherited damage fields and sets attackAnimation; when that timer runs out, update
 * spawns the hit through the level, then either chains follow-up hits or calls afterAttack, which
 * may schedule a guard or a warp. chState gates animation changes: attack, hit and warp clips hold
 * their state until the clip's completion listener clears waitingOnComplete, unless the change is
 * forced. setHero and setLevel must be called before update, because update and the range checks
 * read hero and level.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Kizaru extends Enemy {
    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int WARP = 2;
    private static final int ATTACKED = 3;
    private static final int GUARD = 4;
    private static final int DIE = 5;
    /**
     * Attack states are numbered from 10, away from the movement states; chState's default case
     * rejects any code that is not listed.
     */
    private static final int MELEE_ATTACK = 10;
    private static final int MELEE2_ATTACK = 11;
    private static final int RANGE_ATTACK = 12;
    private static final int SKILL1_ATTACK = 13;
    private static final int SKILL2_ATTACK = 14;
    /**
     * Set by chState for one-shot clips and cleared by the clip's onComplete listener; while it is
     * true, only a forced chState can switch animations.
     */
    protected boolean waitingOnComplete;
    protected float speed = 300f;
    protected int state = -1;

    /**
     * Each entry is a frame index into the 250x250 sheet, so a repeated index holds that frame for
     * one more tick at 12 fps.
     */
    protected int[] ideFrames = {0,0,1,1,2,2,1,0};

    protected int[] walkFrames = {8,8,9,9};

    protected int[] warpFrames = {8,8,9,10,11,8};

    protected int[] attackedFrames = {4,4,5,5};

    protected int[] dieFrames = {4,5,6,6,6,6,7};

    protected int guardFrame = 3;

    protected int[] meleeAttackFrames = {12,13,14,15};

    protected int[] meleeAttack2Frames = {16,17,18,19};

    /**
     * Nine entries at 12 fps play for about 0.75 s, which is longer than the 0.45 s or 0.7 s delay
     * before the ranged hit actually spawns.
     */
    protected int[] rangeAttackFrames = {20,20,21,21,22,23,23,23,23};

    protected int[] skill1AttackFrames = {24,24,24,24,24,24,24,24,25,26,26,27,27};
    protected int[] skill2AttackFrames = {8,8,9,9,9,28,28,29,29,30,30,31,31,31,31};

    private float showHpTime;
    private float waitTime;
    /**
     * Countdown to spawning the prepared hit; while it is above zero a warp is refused and no new
     * attack is chosen.
     */
    private float attackAnimation;
    /**
     * Countdown to the next attack decision; update adds a random 0.25–1.25 s plus the pending
     * attackAnimation after each decision.
     */
    private float nextAttackTime;
    private float guardDelays;
    private float touchDelays;
    private float warpDelays;
    private float dashDelays;
    private float dashTime;
    private float skillDelays;
    private float multiDelays;
    private float multiAmount;
    private float waveDelays;
    /**
     * Number of extra orb shots still to fire after the current one; each expired attackAnimation
     * consumes one through waveAttack.
     */
    private float waveAmount;
    private float effectDelays;
    /**
     * The two engagement distances; the constructor and randomRange choose between them, and warp
     * sets them directly.
     */
    private int[] randomRange = {175,450};

    protected Clip clip;

    public Kizaru() {
        fullHealth = 5000;
        health = 5000;
        sp = 1;
        // Math.floor(random * 2) gives index 0 or 1, so the starting range is 175 or 450 with
        // equal odds.
        range = randomRange[(int) Math.floor(Math.random() * randomRange.length)];
        // A short first delay, so the first attack decision comes a quarter second after spawning.
        nextAttackTime = 0.25f;
        def = 5f;
        exp = 300;
        noGravity = false;

        clip = new Clip(SuperPlatformer.atlas.findRegion("emKizaru"),250,250);
        setSize(50f, 130f);
        setClip(clip);
        clip.setFPS(12);
        // The only wiring that ends a one-shot animation lock; without onComplete clearing the
        // flag, unforced state changes would stay blocked.
        clip.addListener(new Clip.ClipListener() {
            public void onFrame(int num) {
            }

            public void onComplete() {
                waitingOnComplete = false;
            }
        });
    }
    /**
     * Called only when the attack timer expires with the hero inside range. Within 200 px: a draw
     * of 25 or more (75%) is a punch, 10–25 (15%) is the skill1 shot, below 10 (10%) is a guard.
     * Farther: above 25 is a laser, 10–25 is an orb volley, below 10 is the teleport slam.
     */
    public void attackHero() {
        if(checkRangeAttack(200)){
            float RandomSkill = (float) (Math.random() * 100);
            // Damage works out as 20–34 here, 40–59 for skill1, 30–49 for the laser, 12–19 per orb
            // and 50–129 for the slam.
            if(RandomSkill >= 25){
                // หมัดติดพลัง
                damage = (int) (Math.random() * 15) + 20;
                damageSpeed = 500;
                damageTime = 0.25f;
                damageRadius = 25f;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_atk";
                attackExpImage = 1;
                // This picks MELEE_ATTACK or MELEE2_ATTACK with equal odds; the two constants must
                // stay adjacent.
                chState((int)(Math.random() * 2 + MELEE_ATTACK), true);
                attackAnimation = 0.15f;
            }else if (RandomSkill >= 10){
                // ปืนท้าพัง
                damage = (int) (Math.random() * 20) + 40;
                damageSpeed = 500;
                damageTime = 0.25f;
                damageRadius = 25f;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "hero_pistol";
                attackExpImage = 3;
                chState(SKILL1_ATTACK, true);
                attackAnimation = 0.8f;
                // The effect is placed 55 px to the left of the enemy, at the same time as the
                // skill1 animation starts.
                level.enemysEffect(getX() - 55 , getY() , "eatk_kizaru_effect" , 0 , 0.6f);
            }else{
                chState(GUARD);
                guardTime = 1.25f;
            }
        }else {
            float RandomSkill = (float) (Math.random() * 100);
            if(RandomSkill > 25){
                // ยิงแสง
                damage = (int) (Math.random() * 20) + 30;
                damageSpeed = 600;
                damageTime = 5.0f;
                damageRadius = 70f;
                damageNoGravity = true;
                damageX = getX() - 50;
                damageY = getY() + 10;
                attackImage = "eatk_kizaru_lasor";
                attackSound = "eatk_lasor";
                attackExpImage = 3;
                chState(RANGE_ATTACK, true);
                attackAnimation = 0.45f;
            }else if (RandomSkill >= 10){
                //ยิงลูกแก้ว
                damage = (int) (Math.random() * 8) + 12;
                damageSpeed = 800;
                damageTime = 5.0f;
                damageRadius = 20f;
                damageNoGravity = true;
                damageX = getX() - 50;
                damageY = getY() + 20;
                attackImage = "eatk_kizaru_arrow";
                attackSound = "eatk_lasor";
                attackExpImage = 3;
                // Five follow-ups after the first orb, 0.05 s apart: with attackAnimation 0.7 the
                // orbs land at 0.7, 0.75, … 0.95 s.
                waveAmount = 5;
                waveDelays = 0.05f;
                chState(RANGE_ATTACK, true);
                attackAnimation = 0.7f;
                // The flash is stored by setEffect and only shown when effectDelays expires after
                // 0.4 s, through update.
                setEffect(getX() - 80, 30 + getY() , "eatk_kizaru_effect2" , 0 , 0.4f);
                effectDelays = 0.4f;
            }else{
                // หมัดตก
                damage = (int) (Math.random() * 80) + 50;
                damageSpeed = 500;
                damageTime = 0.25f;
                damageRadius = 25f;
                damageNoGravity = true;
                attackImage = "";
                attackSound = "hero_pistol";
                attackExpImage = 3;
                // This branch leaves damageX and damageY alone; they are filled when skillDelays
                // expires after 0.2 s, after the move to x 1600, before the hit fires at 1 s.
                chState(SKILL2_ATTACK, true);
                attackAnimation = 1f;
                skillDelays = 0.2f;
                // Pushes the next decision back by one more second, on top of what update adds
                // after this call.
                nextAttackTime++;
            }
        }
    }
    /**
     * Skipped while a guard or warp is already pending. Near the hero, two separate draws give a
     * 70% chance of nothing, 9% guard (0.3 × 0.3) and 21% warp; farther away, a warp is scheduled
     * 70% of the time.
     */
    public void afterAttack(){
        if( !(guardDelays > 0) && !(warpDelays > 0)){
            if(checkRangeAttack(200)) {
                if ((float) (Math.random() * 100) >= 30) {
                    return;
                }
                if ((float) (Math.random() * 100) >= 70) {
                    guardDelays = 1;
                } else {
                    warpDelays = 0.5f;
                }
            }else{
                if ((float) (Math.random() * 100) >= 30) {
                    warpDelays = 0.5f;
                }
            }
        }
    }
    /**
     * Uses the same odds as the near case of afterAttack: 9% guard, 21% warp, otherwise nothing,
     * and nothing if one is already pending.
     */
    public void afterDamage(){
        if(!(guardDelays > 0) && !(warpDelays > 0)){
            if((float) (Math.random() * 100) >= 30){
                return;
            }
            if ((float) (Math.random() * 100) >= 70) {
                guardDelays = 1;
            } else {
                warpDelays = 0.5f;
            }
        }
    }
    private void multiAttack() {
        attackImage = null;
        attackSound = "";
        // Reuses the pending-hit timer, so the next hit spawns multiDelays later with the same
        // damage fields and no image or sound.
        attackAnimation = multiDelays;
        // Adds the chain delay plus 0.1 s to the decision timer, so no new attack is chosen while
        // the chain is still firing.
        nextAttackTime += multiDelays + 0.1f;
        multiAmount--;
    }
    private void waveAttack(){
        // The x and y offsets are drawn independently, so any x offset can pair with any y offset;
        // x -50 places the orb at getX() - 80.
        int[] x = {0, -30, -50, -15, -10};
        int[] y = {0 , 30, -15, 20, -40};

        damage = (int) (Math.random() * 8) + 12;
        damageX = getX() - 30 + x[(int) (Math.random() * x.length)];
        damageY = getY() + y[(int) (Math.random() * y.length)];
        attackAnimation = waveDelays;
        nextAttackTime += waveDelays + 0.1f;
        waveAmount--;
    }

    public void setHero(Hero hero){
        this.hero = hero;
    }
    public void setLevel(Level level){
        this.level = level;
    }
    /**
     * Only stores the effect parameters; the effect is created when effectDelays expires in
     * update.
     */
    public void setEffect(float x , float y , String image , float speed , float time){
        effectX = x;
        effectY = y;
        effectImage = image;
        effectSpeed = speed;
        effectTime = time;
    }

    @Override
    public void update(float delta) {

        if (!hasDied) {
            // สถานะสารเดิน
            if (!checkRangeAttack()) {
                // Out of range and not recovering, dashing or already warping: schedule a warp in
                // 0.5 s and reset the decision timer to 1 s.
                if (waitTime <= 0 && dashTime <= 0 && warpDelays <= 0){
                    warpDelays = 0.5f;
                    nextAttackTime = 1.0f;
                    chState(IDE);
                }
            } else if (dashTime <= 0){
                // Both calls are unforced, so they never cut off an attack, hit or warp clip that
                // is still playing.
                if(isGuard()){
                    chState(GUARD);
                }else{
                    chState(IDE);
                }
            }
            // สถานะการโจมตี
            if (nextAttackTime > 0) {
                nextAttackTime -= delta;
                if (nextAttackTime <= 0) {
                    // เช็คการสั่งโจมตี
                    if (checkRangeAttack() && !isGuard() && attackAnimation <= 0 && warpDelays <= 0)
                        attackHero();
                    // Adds to the possibly negative remainder, so overshoot carries over; with
                    // attackAnimation 0.45 the next decision comes 0.7–1.7 s later.
                    nextAttackTime += (float) ((Math.random() * 1) + 0.25 + attackAnimation);
                }
            }

            // Attack สั่งโจมตี -> สร้าง Object เพื่อโจมตี
            if (attackAnimation > 0) {
                attackAnimation -= delta;
                if (attackAnimation <= 0) {
                    SuperPlatformer.media.playSound(attackSound);
                    // Spawns the hit with whatever damage fields were last set, so attackHero,
                    // waveAttack and the skill timer must set them before this timer runs out.
                    level.enemysAttack(isMoveRight, damageX ,damageY , attackImage,damage ,damageHealth ,damageSpeed,damageRadius ,damageTime ,damageNoGravity ,attackExpImage, damageSpin);
                    // Follow-up hits are chained here. While multiAmount or waveAmount is above
                    // zero, the next shot reuses this timer and afterAttack is deferred until the
                    // chain ends. A wave with waveAmount 5 fires its first hit plus five more.
                    if(multiAmount > 0){
                        multiAttack();
                    }else if (waveAmount > 0){
                        waveAttack();
                    }else {
                        afterAttack();
                    }
                }
            }

            // สร้าง Object ต่างๆ
            if (effectDelays > 0) {
                effectDelays -= delta;
                if (effectDelays <= 0)
                    level.enemysEffect(effectX,effectY,effectImage,effectSpeed,effectTime);
            }

            // กดป้องกัน
            if (guardDelays > 0) {
                guardDelays -= delta;
                // The guard is unforced, so it waits if a locked clip is playing, but guardTime is
                // still set to 1.25 s.
                if (guardDelays <= 0){
                    chState(GUARD);
                    guardTime = 1.25f;
                }
            }

            // สถานะวาป
            if (warpDelays > 0) {
                warpDelays -= delta;
                if (warpDelays <= 0) {
                    // checkIfSeeHero runs after the new position is set; if the hero is close on
                    // the right it cancels attacks and warps again.
                    warp();
                    checkIfSeeHero();
                }
            }

            // สถาณะพุ่งสักพัก
            if (dashDelays > 0) {
                dashDelays -= delta;
                if (dashDelays <= 0) {
                    dashTime = 0.7f;
                    // Starts the dash with an upward push; while dashTime lasts the enemy hops
                    // whenever it lands and backs off at 450 (300 × 1.5) when within 450 px.
                    setVY(450);
                }
            }
            if (dashTime > 0) {
                dashTime -= delta;
                chState(WALK, true);
                if(checkRangeAttack(450))moveBack(1.5f);
                if (!isInAir()) setVY(300);
                if (dashTime <= 0 ){
                    // When the dash ends, a new range is picked, and there is a 50% chance of a
                    // warp 0.25 s later.
                    randomRange();
                    if((float) (Math.random() * 100) <= 50){
                        warpDelays = 0.25f;
                    }
                }
            }
            if(skillDelays > 0){
                skillDelays -= delta;
                if(skillDelays <= 0){
                    // teleport
                    setX(1600.0f);
                    // Anchors the slam's hit point to the new position, so the hit set up in
                    // attackHero lands there.
                    damageX = getX();
                    damageY = getY();
                }
            }

            // และอื่นๆอีกเล็กน้อย
            if (showHpTime > 0) {
                showHpTime -= delta;
                // The bar follows the enemy every frame, 60 px above its top, and is hidden once
                // the 5 s set by attackedBy runs out.
                level.enemysShowHp(this.getHealthRate(),this.getX(),this.getTop()+60 );
                if (showHpTime <= 0)  level.enemysHideHp();
            }
            if (touchDelays > 0) {
                touchDelays -= delta;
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
        // Called even after death, so the parent's movement and animation still run during the
        // death clip.
        super.update(delta);
    }

    /**
     * Unless the parent reports the body removable, pending hits and chains are cancelled so that
     * warp is not refused, and the enemy relocates.
     */
    public void onSkipUpdate() {
        if (!this.dieRemove()) {
            attackAnimation = 0;
            multiAmount = 0;
            waveAmount = 0;
            warp();
        }
    }

    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
        if (health > 0) {
            showHpTime = 5;
            // waitTime keeps update from scheduling an out-of-range warp for 0.75 s after a hit.
            waitTime = 0.75f;
            justAttackedTime = 0.1f;
            afterDamage();
            // Applied before the hit animation is chosen, so a strong knockback can already have
            // switched to GUARD, which the isGuard check then respects.
            knockback(attack.getCashRange());
            if (!isGuard()) {
                chState(ATTACKED);
            }   // เช็คว่าป้องกันอยู่หรือป่าว
        }
        else  die();
    }

    public void knockback(int range){
        // The knockback value is used directly as horizontal velocity; values of 1000 or more also
        // stun for 1.5 s and give a 30% chance of a 1 s guard.
        setVX(range);
        if(range >= 1000){
            waitTime = 1.5f;
            if((float) (Math.random() * 100) <= 30){
                chState(GUARD);
                guardTime = 1;
            }
        }
    }
    public void touchHero(Hero hero) {     // โดนฮีโร่ชน
        // A 2 s cooldown stops repeated contact from cancelling attacks or warping every frame.
        if (!(touchDelays > 0)) {
            attackAnimation = 0;
            multiAmount = 0;
            waveAmount = 0;
            touchDelays = 2;
            if ((float) (Math.random() * 100) <= 50) warp();
        }
    }

    public void checkIfSeeHero() {
        float distX = hero.getX() - getX();
        // A hero within rangeX to the right cancels pending hits and warps again; a hero within
        // rangeX to the left only sets the facing.
        if (hero.getX() > getX() && distX < rangeX && distX > 0) {
            // เช็คใกล้แล้ว้ป่าว
            attackAnimation = 0;
            multiAmount = 0;
            waveAmount = 0;
            warp();
        } else if (hero.getX() < getX() && distX > -rangeX && distX < 0) {
            isMoveRight = false;
            setScaleX(1);
        }
    }

    private void moveBack(float Xspeed){
        setScaleX(1);
        this.setVX(speed * Xspeed);
    }

    private void warp() {
        // Refused while a hit is pending, so callers that must move the enemy zero attackAnimation
        // first.
        if (!(attackAnimation > 0)) {
            chState(WARP, true);
            SuperPlatformer.media.playSound("eatk_warp");
            waitTime = 0.5f;
            float random = (float) (Math.random() * 100);
            // 40% land at x 1600 with range 175, 30% at x 1800 and 30% at x 1950, both with range
            // 450.
            if (random >= 60 ){
                setX(1600);
                range = 175;
            } else if (random >= 30){
                setX(1800);
                range = 450;
            } else {
                setX(1950);
                range = 450;
            }
        }
    }
    /**
     * Compares the signed distance with the range field; at range 175 a hero 180 px away on either
     * side is out of range.
     */
    private boolean checkRangeAttack(){
        // สำหรับเช็คว่าห่างเกินไปป่าว
        float space = hero.getX() - this.getX();
        return space <= range && space >= -range;
    }
    /**
     * The parameter hides the field, so callers such as checkRangeAttack(200) test a fixed
     * distance whatever range currently holds.
     */
    private boolean checkRangeAttack(int range){
        // สำหรับเช็คว่าห่างเกินไปป่าว
        return getRangeAttack() <= range && getRangeAttack() >= -range;
    }
    private float getRangeAttack(){
        // สำหรับเช็คว่าห่างเกินไปป่าว
        return hero.getX() - this.getX() ;
    }
    /**
     * A 75/25 split between 175 and 450, but a hero already within 200 px always gives 175.
     */
    private void randomRange(){
        if((float) (Math.random() * 100) >= 25){
            range = 175;
        }else {
            range = 450;
        }
        if(checkRangeAttack(200))range = 175;
    }

    protected void die() {
        super.die();
        chState(DIE,true);
        level.enemysHideHp();
        level.enemysExplosion(this);
        // The large velocities throw the body aside while the unforced-looping DIE clip plays
        // once.
        setVX(3000);
        setVY(750);
        SuperPlatformer.media.playSound("enemy_die");
    }

    private float getHealthRate() {
        // The ratio passed to the HP bar each frame.
        return health/ fullHealth;
    }

    protected void chState(int newstate) {
        chState(newstate,false);
    }

    protected void chState(int newstate,boolean forced) {
        // Asking for the current state again does nothing, so looping clips are not restarted
        // every frame.
        if (state != newstate ) {
            // An unforced change during a locked clip is dropped; a forced change clears the lock
            // and may set it again below.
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
                // An unknown code restores the previous state, so state only holds values with a
                // matching clip.
                default:
                    state = oldState;
                    break;
            }
        }
    }

}
