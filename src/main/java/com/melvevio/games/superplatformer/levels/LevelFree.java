/*
 * Runs a sequence of 21 enemy waves, indexed by the inherited wave counter into two parallel
 * tables of spawn lists and configs. update counts enemiesDelays down while state is 1 and calls
 * randomEnemies, which spawns the wave's next enemy and sets a random delay from that wave's
 * range. The delay drops to 0 at the end of the list and stops spawning. A wave ends either in
 * updateWave, once its kill count is reached, or in heroKillBoss. Both paths reset the counters,
 * load the next wave's clear count, set a 2-second delay and call the base updateWave. Moving past
 * the last wave schedules "level_failed".
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class LevelFree extends Level {

    private String wave0[] = {""};
    /**
     * Each config is [min delay, max delay, kills to clear]; the third value is cast to int into
     * enemieWaveClear.
     */
    private float[] wave0config = {2f,5f,2}; //create delay range and enemies clear

    private String wave1[] = {"pacifista"};
    private float[] wave1config = {5f,10f,1}; //create delay range and enemies clear

    private String wave2[] = {"pacifista","pacifista"};
    private float[] wave2config = {7.5f,10f,2}; //create delay range and enemies clear

    private String wave3[] = {"pacifista","pacifista","pacifista"};
    private float[] wave3config = {7.5f,10f,3}; //create delay range and enemies clear

    private String wave4[] = {"pacifista","pacifista","pacifista","pacifista"};
    private float[] wave4config = {7.5f,10f,4}; //create delay range and enemies clear

    private String wave5[] = {"pacifista","pacifista","pacifista","pacifista","pacifista"};
    private float[] wave5config = {7.5f,10f,5}; //create delay range and enemies clear

    private String wave6[] = {"pacifista","pacifista","pacifista","pacifista","pacifista"};
    private float[] wave6config = {5f,7.5f,5}; //create delay range and enemies clear

    private String wave7[] = {"pacifista","pacifista","pacifista","pacifista","pacifista","pacifista"};
    private float[] wave7config = {5f,7.5f,6}; //create delay range and enemies clear

    private String wave8[] = {"pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista"};
    private float[] wave8config = {5f,7.5f,7}; //create delay range and enemies clear

    private String wave9[] = {"pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista"};
    private float[] wave9config = {5f,7.5f,8}; //create delay range and enemies clear

    private String wave10[] = {"pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista"};
    private float[] wave10config = {3f,5f,8}; //create delay range and enemies clear

    private String wave11[] = {"pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista"};
    private float[] wave11config = {3f,5f,9}; //create delay range and enemies clear

    private String wave12[] = {"pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista"};
    private float[] wave12config = {3f,5f,10}; //create delay range and enemies clear

    private String wave13[] = {"pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista"};
    private float[] wave13config = {2f,4f,10}; //create delay range and enemies clear

    private String wave14[] = {"pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista"};
    private float[] wave14config = {2f,4f,12}; //create delay range and enemies clear

    private String wave15[] = {"pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista"};
    private float[] wave15config = {2f,4f,15}; //create delay range and enemies clear

    private String wave16[] = {"pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","kizaru"};
    /**
     * A clear count of 0, as in waves 16, 19 and 20, makes updateWave skip kill counting, so these
     * waves advance only through heroKillBoss.
     */
    private float[] wave16config = {2f,4f,0}; //create delay range and enemies clear

    private String wave17[] = {"pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista"};
    private float[] wave17config = {2f,4f,18}; //create delay range and enemies clear

    private String wave18[] = {"pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista"};
    private float[] wave18config = {2f,4f,20}; //create delay range and enemies clear

    private String wave19[] = {"pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","kuma"};
    private float[] wave19config = {2f,4f,0}; //create delay range and enemies clear

    private String wave20[] = {"pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","pacifista","kizaru"};
    private float[] wave20config = {2f,4f,0}; //create delay range and enemies clear

    /**
     * Index i in enemiesSet must match index i in enemiesSetConfig; both hold 21 entries, waves 0
     * to 20.
     */
    protected String[][] enemiesSet = { wave0, wave1, wave2, wave3, wave4, wave5, wave6, wave7, wave8, wave9, wave10, wave11, wave12, wave13, wave14, wave15, wave16, wave17, wave18, wave19, wave20};
    protected float[][] enemiesSetConfig = { wave0config, wave1config, wave2config, wave3config, wave4config, wave5config, wave6config, wave7config, wave8config, wave9config, wave10config, wave11config, wave12config, wave13config, wave14config, wave15config, wave16config, wave17config, wave18config, wave19config, wave20config};

    public LevelFree() {
        super(0);
        // Field initializers run after super(0) returns and before this line, so enemiesSetConfig
        // is already filled here.
        enemieWaveClear = (int) enemiesSetConfig[wave][2];
    }

    @Override
    protected void init() {
        String bg[] = { "bg_game"};
        // With a one-element array the computed index is always 0.
        levelBg = new Image(SuperPlatformer.atlas.findRegion(bg[(int) Math.floor((float) Math.random() * bg.length)]));
        tmxFile = "tiled/level.tmx";

        SuperPlatformer.media.playMusic(levelMusic[(int) Math.floor((float) Math.random() * levelMusic.length)]);
    }

    @Override
    public void heroKillBoss() {
        super.heroKillBoss();

        SuperPlatformer.media.stopAllMusic();
        SuperPlatformer.media.playMusic(levelMusic[(int) Math.floor((float) Math.random() * levelMusic.length)]);
        // After the boss of wave 20, wave becomes 21, which equals enemiesSet.length, so
        // "level_failed" is scheduled and nothing is reset.
        wave++;

        if (wave >= enemiesSet.length) {
            delayCall("level_failed",1f);
            return;
        }
        else {
            // The counters are reset before super.updateWave, so the base call already sees the
            // new wave's values; the 2-second delay restarts the countdown in update.
            enemiesNum = 0;
            enemieWaveKill = 0;
            enemieWaveClear = (int) enemiesSetConfig[wave][2];
            enemiesDelays = 2;
            super.updateWave();
        }
    }

    @Override
    protected void updateWave() {
        // For example, wave 3 clears at 3: the third call makes enemieWaveKill 3, which advances
        // to wave 4 with enemieWaveClear 4.
        if (enemieWaveClear != 0) {
            enemieWaveKill ++;

            if (enemieWaveKill >= enemieWaveClear) {
                wave++;
                if (wave >= enemiesSet.length) {
                    delayCall("level_failed",1f);
                    return;
                }
                else {
                    enemiesNum = 0;
                    enemieWaveKill = 0;
                    enemieWaveClear = (int) enemiesSetConfig[wave][2];
                    enemiesDelays = 2;
                    super.updateWave();
                }
            }
        }
    }

    private void randomEnemies() {
        // Stops any spawn once wave has passed the last index, so enemiesSet is never read out of
        // bounds.
        if (wave < enemiesSet.length) {
            createEnemies(enemiesSet[wave][enemiesNum]);
            // For wave 1 ({5,10}), a random 0.2 gives 0.2*5+5 = 6 seconds.
            enemiesDelays = (float) Math.random()
                    * (enemiesSetConfig[wave][1] - enemiesSetConfig[wave][0]) + enemiesSetConfig[wave][0];
            enemiesNum++;

            // After the wave's last entry the delay is set to 0, so update spawns nothing more
            // until a wave change sets it back to 2.
            if (enemiesNum >= enemiesSet[wave].length) {
                enemiesDelays = 0;
                enemiesNum = 0;
            }
        }
    }

    @Override
    protected void update(float delta) {
        super.update(delta);

        if (state == 1) {
            if (enemiesDelays > 0) {
                enemiesDelays -= delta;
                if (enemiesDelays <= 0) {
                    randomEnemies();
                }
            }
        }
    }

}
