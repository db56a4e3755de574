/*
 * Runs a story level spawning from a one-entry enemy list. update, while state is 1, counts
 * enemiesDelays down and calls randomEnemies at zero, which creates the enemy and draws another
 * delay. Killing the boss switches to the "gameover" music, adds 10 money when a roll in [0, 100)
 * is at most 75, and schedules "level_completed" after 2.5 s.
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Level8 extends Level {

    private String levelEnemies[] = { "kizaru"};
    private float[] levelconfig = { 0.75f, 2f, 25 }; //create delay range and enemies clear

    public Level8() {
        super(8);
        enemieWaveClear = (int) levelconfig[2];
    }

    @Override
    protected void init() {
        levelBg = new Image(SuperPlatformer.atlas.findRegion("bg_game"));
        tmxFile = "tiled/level.tmx";

        SuperPlatformer.media.playMusic(levelMusic[(int) Math.floor((float) Math.random() * levelMusic.length)]);
    }

    @Override
    protected void heroKillBoss() {

        super.heroKillBoss();

        SuperPlatformer.media.stopAllMusic();
        SuperPlatformer.media.playMusic("gameover");

        float itemR = (float)Math.random()*100;
        if (itemR<=75) {
            money+=10;
        }

        delayCall("level_completed",2.5f);
    }

    @Override
    protected void updateWave() {
        //leave empty here
    }

    private void randomEnemies() {
        createEnemies(levelEnemies[enemiesNum]);
        // The delay is uniform in [0.75, 2) s, from levelconfig[0] plus a share of the 1.25 s
        // span.
        enemiesDelays = (float)Math.random()*(levelconfig[1]-levelconfig[0])+levelconfig[0];
        enemiesNum++;

        // Always true with a single entry, so each spawn leaves the delay at 0 and the index at 0,
        // halting the countdown.
        if (enemiesNum >= levelEnemies.length) {
            enemiesDelays = 0;
            enemiesNum = 0;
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
