/*
 * A boss enemy whose behaviour is driven by countdown timers that update() lowers every frame.
 * attackHero picks an attack by the distance to the hero and loads the inherited damage fields.
 * The shot is only sent to the level when attackAnimation runs out, and it can repeat for multi or
 * wave counts before afterAttack may schedule a guard or a warp. Hits go through attackedBy,
 * afterDamage and knockback, which set the same timers. chState swaps animation frames, and
 * one-shot animations lock out non-forced changes until the clip listener reports completion.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Kuma extends Enemy
{
    /**
     * State codes passed to chState; the attack codes 10 to 15 are consecutive, and attackHero's
     * melee choice depends on MELEE2_ATTACK directly following MELEE_ATTACK.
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
    private static final int SKILL3_ATTACK = 15;

    /**
     * Seconds until the prepared attack is released in update; while positive, warp() refuses to
     * run and no new attack is chosen.
     */
    private float attackAnimation;
    private float dashDelays;
    /**
     * While positive, update forces the WALK animation each frame, pushes the enemy back when the
     * hero is near and makes it hop whenever it lands.
     */
    private float dashTime;
    /**
     * Cooldown for touchHero, set to 2 seconds per contact.
     */
    private float touchDelays;
    /**
     * While positive, update will not schedule an out-of-range warp.
     */
    private float waitTime;
    private float showHpTime;
    private float warpDelays;
    private float guardDelays;
    private float waveDelays;
    /**
     * Extra wave shots still to fire after the current release; multiAmount is the same for the
     * multi-shot skill.
     */
    private float waveAmount;
    private float multiDelays;
    private float multiAmount;
    private float effectDelays;

    protected float speed = 300;

    protected int state = -1;
    /**
     * Frame indices into the clip, where a repeated index holds that frame for an extra tick. At
     * the 12 FPS set below, the eight-entry idle loop lasts two thirds of a second.
     */
    protected int ideFrames[], walkFrames[], warpFrames[], attackedFrames[], dieFrames[],guardFrame;
    protected int meleeAttackFrames[],meleeAttack2Frames[],rangeAttackFrames[],skill1AttackFrames[],skill2AttackFrames[],skill3AttackFrames[];
    private int[] randomRange;
    /**
     * True while a one-shot animation plays; only a forced chState may interrupt it.
     */
    protected boolean waitingOnComplete;
    /**
     * The first attack check comes a quarter second after creation, and the value is later
     * rescheduled in update.
     */
    private float nextAttackTime = 0.25f;

    protected Clip clip;

    public Kuma()
    {
        super();
        ideFrames = new int[] {0,0,1,1,2,2,1,0};
        walkFrames = new int[] {8,8,9,9};
        warpFrames = new int[] {8,8,9,7,7,10};
        attackedFrames = new int[] {4,4,5,5};
        dieFrames = new int[] {4,5,6,6,6,6,7};
        guardFrame = 3;
        meleeAttackFrames = new int[] {12,13,14,15};
        meleeAttack2Frames = new int[] {16,17,18,19};
        rangeAttackFrames = new int[] {20,20,21,21,22,23,23};
        skill1AttackFrames = new int[] {24,25,26,26,27,27};
        skill2AttackFrames = new int[] {28,28,29,30,29,30,29,30,31,31};
        skill3AttackFrames = new int[] {32,32,33,33,33,33,34,34,35,35,36,36,37,37,38,38,39,39,39,39};
        randomRange = new int[]{175,450};
        fullHealth = 4400;
        health = 4400;
        sp = 1;
        // floor(random * 2) is 0 or 1, so the starting range is 175 or 450 with equal odds.
        range = randomRange[(int)(Math.floor(Math.random() * randomRange.length))];
        def = 5;
        exp = 200;
        noGravity = false;

        clip = new Clip(SuperPlatformer.atlas.findRegion("emKuma"),250,250);

        setSize(50,140);
        setClip(clip);
        clip.setFPS(12);

        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Unlocks chState once a one-shot animation ends, so idle or guard can take over
                // again.
                waitingOnComplete = false;
            }
        });
    }


    /**
     * Picks an attack by distance. Within 200: 70% melee (MELEE_ATTACK or MELEE2_ATTACK at random), 10% skill1,
     * 20% guard. Farther: 85% wave, 8% laser, 7% skill3.
     */
    public void attackHero()
    {
        // The distance test uses a fixed 200, not the current range field.
        if(checkRangeAttack(200)){
            float RandomSkill = (float)(Math.random()*100);
            if(RandomSkill >= 30){
                // Melee damage is 20 to 34, and the values below are stored now but only sent when
                // attackAnimation reaches zero in update.
                damage = ((int)(Math.random()*15))+20;
                damageSpeed = 500;
                damageTime = 0.25f;
                damageRadius = 25;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_atk";
                attackExpImage = 1;

                // Random 0 or 1 plus MELEE_ATTACK picks MELEE_ATTACK or MELEE2_ATTACK.
                chState((int)(Math.random()*2)+MELEE_ATTACK,true);
                attackAnimation = 0.15f;
            }
            else if(RandomSkill >= 20){
                damage = ((int)(Math.random()*20))+30;
                damageSpeed = 500;
                damageTime = 0.25f;
                damageRadius = 25;
                damageNoGravity = true;
                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_kuma";
                attackExpImage = 1;

                chState(SKILL1_ATTACK,true);
                attackAnimation = 0.35f;
            }
            else{
                // This is a non-forced change, so it is ignored while a one-shot animation holds
                // waitingOnComplete.
                chState(GUARD);
                guardTime = 1.25f;
            }
        }
        else{
            float RandomSkill = (float)(Math.random()*100);
            if(RandomSkill > 15){
                damage = ((int)(Math.random()*10))+15;
                damageSpeed = 500;
                damageTime = 5f;
                damageRadius = 15;
                damageNoGravity = true;
                damageX = getX() - 50;
                damageY = getY() - 25;
                attackImage = "eatk_kuma_wave";
                attackSound = "eatk_wave";
                attackExpImage = 1;

                // One remaining wave shot means two waves in all: the first release, then one more
                // through waveAttack 0.15 s later.
                waveAmount = 1;
                waveDelays = 0.15f;
                chState(RANGE_ATTACK,true);
                attackAnimation = 0.25f;
            }
            else if(RandomSkill >= 7){
                damage = ((int)(Math.random()*20))+20;
                damageSpeed = 1600;
                damageTime = 5f;
                damageRadius = 30;
                damageNoGravity = false;
                damageX = getX();
                damageY = getY() + 40;
                attackImage = "eatk_kuma_lasor";
                attackSound = "eatk_lasor";
                attackExpImage = 3;

                chState(SKILL2_ATTACK,true);
                attackAnimation = 0.75f;
            }else{
                damage = ((int)(Math.random()*15))+15;
                damageSpeed = 300;
                damageTime = 5f;
                damageRadius = 30;
                damageNoGravity = true;
                damageX = getX() - 35;
                damageY = getY() + 2.5f;
                attackImage = "eatk_kuma_unti";
                attackSound = "hero_elephant";
                attackExpImage = 6;

                chState(SKILL3_ATTACK,true);
                attackAnimation = 1.25f;
                // Five remaining shots give six releases in all, each 0.05 s after the one before,
                // and the later ones use the image and sound that multiAttack sets.
                multiAmount = 5;
                multiDelays = 0.05f;
                SuperPlatformer.media.playSound("eatk_kuma");
                setEffect(getX(),getY()+120,"eatk_kuma_unti",0,0.75f);
                // The effect stored by setEffect is only spawned by update after this 0.2 s delay.
                effectDelays = 0.2f;
                // Adds one second on top of update's normal rescheduling, so the long skill is not
                // followed at once by another choice.
                nextAttackTime += 1;
            }
        }
    }

    public void afterAttack()
    {
        // Nothing is scheduled while a guard or warp is already pending.
        if(guardDelays > 0) return;
        if(warpDelays > 0) return;
        if(checkRangeAttack(200)){
            float RandomSkill = (float)(Math.random()*100);
            if(RandomSkill >= 30){
                return;
            }
            // Near the hero the outcome is 70% nothing, 6% guard and 24% warp; far away it is a
            // 50% warp.
            RandomSkill = (float)(Math.random()*100);
            if(RandomSkill >= 80){
                guardDelays = 1.5f;
            }
            else{
                warpDelays = 0.5f;
            }
        }
        else{
            float RandomSkill = (float)(Math.random()*100);
            if(RandomSkill >= 50){
                warpDelays = 0.5f;
            }
        }
    }

    public void afterDamage()
    {
        if(guardDelays > 0) return;
        if(warpDelays > 0) return;

        // Overall odds after a hit are 70% nothing, 21% guard in 1.5 s and 9% warp in 0.5 s.
        float RandomSkill = (float)(Math.random()*100);
        if(RandomSkill >= 30){
            return;
        }
        RandomSkill = (float)(Math.random()*100);
        if(RandomSkill >= 30){
            guardDelays = 1.5f;
        }
        else{
            warpDelays = 0.5f;
        }
    }

    private void multiAttack()
    {
        // Later shots of the burst send a null image and an empty sound name, so only the first
        // release has the skill image and sound.
        attackImage = null;
        attackSound = "";
        attackAnimation = multiDelays;
        // Each repeat also pushes the next attack choice back by its delay plus 0.1 s so it cannot
        // start mid-burst.
        nextAttackTime += multiDelays + 0.1f;
        multiAmount--;
    }

    private void waveAttack()
    {
        attackAnimation = waveDelays;
        nextAttackTime += waveDelays + 0.1f;
        waveAmount--;
    }

    public void setHero(Hero hero)
    {
        this.hero = hero;
    }

    public void setLevel(Level level)
    {
        this.level = level;
    }

    public void setEffect(float x,float y,String image,float speed,float time)
    {
        effectX = x;
        effectY = y;
        effectImage = image;
        effectSpeed = speed;
        effectTime = time;
    }

    public void update(float delta)
    {
        if(!hasDied)
        {
            // Out of range with no hit stun, dash or pending warp, a warp is scheduled in 0.5 s
            // and the next attack check is reset to one second.
            if(!checkRangeAttack()){
                if(waitTime <= 0 && dashTime <= 0 && warpDelays <= 0){
                    warpDelays = 0.5f;
                    nextAttackTime = 1f;
                    chState(IDE);
                }
            }
            else{
                // These changes are non-forced, so running attack, warp or hit animations are not
                // cut off.
                if(dashTime <= 0) {
                    if (isGuard()) {
                        chState(GUARD);
                    } else {
                        chState(IDE);
                    }
                }
            }
            if(nextAttackTime > 0)
            {
                nextAttackTime -= delta;
                if(nextAttackTime <= 0){
                    // When the timer expires but an attack cannot start, the timer is still
                    // rescheduled below, so the enemy keeps checking.
                    if(checkRangeAttack() && !isGuard() && attackAnimation <= 0 && warpDelays <= 0) {
                        attackHero();
                    }
                    // Adding to the slightly negative remainder keeps the overshoot; after a melee
                    // with 0.15 s of windup, the next check falls 0.4 to 1.4 s later.
                    nextAttackTime += (float)(0.25f+Math.random()*1+attackAnimation);
                }
            }
            // This block comes before the warp countdown so a release that ends this frame clears
            // attackAnimation before warp() checks it.
            if(attackAnimation > 0)
            {
                attackAnimation-=delta;
                if(attackAnimation <= 0)
                {
                    SuperPlatformer.media.playSound(attackSound);
                    level.enemysAttack(isMoveRight,damageX,damageY,attackImage,damage,damageHealth,damageSpeed,damageRadius,damageTime,damageNoGravity,attackExpImage,damageSpin);
                    // Multi shots take priority over wave shots, and afterAttack runs only after
                    // the last repeat.
                    if(multiAmount > 0) multiAttack();
                    else if(waveAmount > 0) waveAttack();
                    else
                        afterAttack();
                }
            }
            if(effectDelays > 0)
            {
                effectDelays -= delta;
                if(effectDelays <= 0)
                {
                    level.enemysEffect(effectX,effectY,effectImage,effectSpeed,effectTime);
                }
            }
            if(guardDelays > 0)
            {
                guardDelays -= delta;
                if(guardDelays <= 0)
                {
                    chState(GUARD);
                    guardTime = 1.25f;
                }
            }
            if(warpDelays > 0)
            {
                warpDelays -= delta;
                if(warpDelays <= 0)
                {
                    // Right after a warp the hero's side is checked, which may cancel everything
                    // and warp again at once.
                    warp();
                    checkIfSeeHero();
                }
            }
            if(dashDelays > 0)
            {
                dashDelays -=delta;
                if(dashDelays <= 0)
                {
                    dashTime = 0.7f;
                    setVY(450);
                }
            }
            if(dashTime > 0){
                dashTime-=delta;
                chState(WALK,true);
                // moveBack sets the horizontal speed to 300 × 1.5 = 450 while the hero is within
                // 450.
                if(checkRangeAttack(450)){
                    moveBack(1.5f);
                }
                if(!isInAir()) {
                    setVY(300);
                }
                // When the dash ends, a new range is rolled and a warp follows in 0.25 s half of
                // the time.
                if(dashTime <= 0){
                    randomRange();
                    float RandomSkill = (float)(Math.random()*100);
                    if(RandomSkill <= 50){
                        warpDelays  = 0.25f;
                    }
                }
            }
            // The health bar follows the enemy every frame for five seconds after a hit, 60 above
            // its top.
            if(showHpTime > 0)
            {
                showHpTime-=delta;
                level.enemysShowHp(getHealthRate(),getX(),getTop()+60);
                if(showHpTime <= 0)
                {
                    level.enemysHideHp();
                }
            }
            if(touchDelays > 0)
            {
                touchDelays-=delta;
            }
            if(guardTime > 0)
            {
                guardTime-=delta;
            }
            if(justAttackedTime > 0)
            {
                justAttackedTime -= delta;
            }
            if(waitTime > 0){
                waitTime-=delta;
            }
        }
        // The base update runs even after death, so inherited movement and the death animation
        // keep going.
        super.update(delta);
    }

    public void onSkipUpdate()
    {
        // When dieRemove() returns false, pending shots are cancelled and the enemy warps;
        // attackAnimation must be zeroed first or warp() would return early.
        if (!dieRemove()) {
            attackAnimation = 0;
            multiAmount = 0;
            waveAmount = 0;
            warp();
        }
    }

    public void attackedBy(Attack attack)
    {
        super.attackedBy(attack);
        // Surviving hits show health for 5 s, stall out-of-range warps for 0.75 s and may schedule
        // a guard or warp through afterDamage.
        if(health > 0)
        {
            showHpTime = 5;
            waitTime = 0.75f;
            justAttackedTime = 0.1f;
            afterDamage();
            knockback(attack.getCashRange());
            // A guarding enemy keeps its guard frame instead of the hit animation.
            if(!isGuard()) {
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
        // A knockback of 1000 or more stuns for 1.5 s and raises a one-second guard 30% of the
        // time.
        setVX(range);
        if(range >= 1000){
            waitTime = 1.5f;
            float RandomSkill = (float)(Math.random()*100);
            if(RandomSkill <= 30){
                chState(GUARD);
                guardTime = 1.0f;
            }
        }
    }

    public void touchHero(Hero hero)
    {
        // Contact cancels any pending release and bursts, then warps half the time, once per two
        // seconds.
        if(touchDelays > 0) return;
        attackAnimation = 0;
        multiAmount = 0;
        waveAmount = 0;
        touchDelays = 2;
        float RandomSkill = (float)(Math.random()*100);
        if(RandomSkill <= 50){
            warp();
        }
    }
    public void checkIfSeeHero(){
        float distX = hero.getX()-getX();
        // A hero on the right within rangeX triggers a cancel and warp; a hero on the left makes
        // the enemy face left instead.
        if(hero.getX() > getX() && distX < rangeX && distX > 0)
        {
            attackAnimation = 0;
            multiAmount = 0;
            waveAmount = 0;
            warp();
        }else if(hero.getX() < getX() && distX > -rangeX && distX < 0){
            isMoveRight = false;
            setScaleX(1);
        }
    }

    private void moveBack(float Xspeed){
        setScaleX(1);
        setVX(speed * Xspeed);
    }

    // Teleports to one of three fixed positions unless an attack is in progress
    private void warp(){
        if(attackAnimation > 0) return;
        chState(WARP,true);
        SuperPlatformer.media.playSound("eatk_warp");
        waitTime = 0.5f;
        float RandomSkill = (float)(Math.random()*100);
        // Odds are 40% to x = 1600 with range 175, 30% to 1800 and 30% to 1950, both with range
        // 450.
        if(RandomSkill >= 60){
            setX(1600);
            range = 175;
        }else if(RandomSkill >= 30){
            setX(1800);
            range = 450;
        }else{
            setX(1950);
            range = 450;
        }
    }

    private boolean checkRangeAttack()
    {
        float space = hero.getX()-getX();
        // True when the hero is within the current range field on either side.
        return (space <= range && space >= -range);
    }
    private boolean checkRangeAttack(int range)
    {
        // The parameter hides the range field, so this tests against the given distance only.
        return (getRangeAttack() <= range && getRangeAttack() >= -range);
    }
    private float getRangeAttack(){
        return hero.getX()-getX();
    }
    private void randomRange(){
        float RandomSkill = (float)(Math.random()*100);
        // Range is 175 with 75% odds and 450 with 25%, but a hero within 200 always forces 175.
        if(RandomSkill >= 25) {
            range = 175;
        }
        else {
            range = 450;
        }
        if(checkRangeAttack(200)){
            range = 175;
        }
    }

    protected void die()
    {
        super.die();
        // Forced so death replaces any running animation; DIE does not set waitingOnComplete.
        chState(DIE,true);
        level.enemysHideHp();
        level.enemysExplosion(this);
        // Sends the body flying with a large velocity as the explosion is spawned.
        setVX(3000);
        setVY(750);
        SuperPlatformer.media.playSound("enemy_die");
    }

    private float getHealthRate()
    {
        return health/fullHealth;
    }
    protected void chState(int newstate)
    {
        chState(newstate,false);
    }

    protected void chState(int newstate,boolean forced)
    {
        // Asking for the current state does nothing, so looping animations are not restarted every
        // frame.
        if(state != newstate) {
            // A forced change clears the lock, and the new animation may set it again below.
            if(waitingOnComplete) {
                if(!forced) return;
                waitingOnComplete = false;
            }

            int oldState = state;
            state = newstate;
            switch (state) {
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
                case SKILL3_ATTACK:
                    clip.playFrames(skill3AttackFrames,false);
                    waitingOnComplete = true;
                    break;
                // Unknown codes put the previous state back.
                default:
                    state = oldState;
                    break;
            }
        }
    }
}
