/*
 * Builds the settings screen as a scene2d stage: a stretched background, a left panel of sound,
 * music and vibrate toggles, and a right panel with a game-data reset button and an info box, plus
 * credit and home buttons. Each toggle reads its starting state from SuperPlatformer.data and
 * writes the new state back when it changes; sound and music changes also call
 * media.updateState(). Navigation is reported outward through call() with ON_CREDIT or ON_BACK.
 * Reset opens a ResetDialog on top of the right panel, and a listener removes that dialog when it
 * reports ON_CLOSE.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.melvevio.MessageListener;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.ResetDialog;
import com.melvevio.games.superplatformer.SuperPlatformer;
import com.melvevio.games.superplatformer.ToggleButton;

public class Setting extends StageGame {
    /**
     * Message codes passed to call(): ON_CREDIT from the credit button, and ON_BACK from the home
     * button and the Escape and Back keys.
     */
    public static final int ON_CREDIT = 1;
    public static final int ON_BACK = 2;

    /**
     * Both panels are kept as fields because later children are placed relative to them, and
     * resetdialog() centers its dialog over DialogRight after the constructor has finished.
     */
    private Group DialogLeft;
    private Group DialogRight;



    public Setting() {


        // The 2-pixel borders on every side keep the edges of the region intact while its middle
        // stretches to whatever size the image is given.
        NinePatch patch = new NinePatch(SuperPlatformer.atlas.findRegion("bg_game"),  2, 2, 2, 2);
        Image bg = new Image(patch);

        fillScreen(bg, true, false);
        addChild(bg);
        // Setting dialog.
        DialogLeft = new Group();
        Image dialogBg = new Image(SuperPlatformer.atlas.findRegion("dialog_Left"));
        dialogBg.setPosition(0,0);
        DialogLeft.setSize(dialogBg.getWidth()-10,dialogBg.getHeight());
        DialogLeft.setPosition(10, 50);
        DialogLeft.addActor(dialogBg);
        addChild(DialogLeft);
        //create label.
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = SuperPlatformer.font1;
        style.fontColor = new Color(0x555555ff);

        Label.LabelStyle stylewhite = new Label.LabelStyle();
        stylewhite.font = SuperPlatformer.fontbasic;
        stylewhite.fontColor = new Color(0xffffffff);


        Label settingLbl = new Label("Setting", style);
        settingLbl.setFontScale(1);
        settingLbl.setX(25);
        // Top-aligns the title 25 px below the panel's top edge: for a 400 px panel and a 40 px
        // label, y = 400 - 40 - 25 = 335.
        settingLbl.setY(DialogLeft.getHeight() - settingLbl.getHeight() - 25);
        DialogLeft.addActor(settingLbl);
        //create button.
        //sound button.
        ToggleButton soundBtn = new ToggleButton(new Image(SuperPlatformer.atlas.findRegion("btn_dSound_on")), new Image(SuperPlatformer.atlas.findRegion("btn_dSound_off")));
        soundBtn.setX(DialogLeft.getX(Align.center) + 40);
        soundBtn.setY(DialogLeft.getY(Align.center) - soundBtn.getHeight() / 2 + 40);
        // The toggle means "sound on" while the stored flag means "muted", so the flag is inverted
        // here and in the listener below.
        soundBtn.setOn(!SuperPlatformer.data.isSoundMuted());
        DialogLeft.addActor(soundBtn);

        soundBtn.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                // Only ToggleButton.ON and OFF change anything; any other message is ignored.
                // updateState() follows each change so the media layer picks up the new mute flag.
                if (message == ToggleButton.ON) {
                    SuperPlatformer.data.setSoundMute(false);
                    SuperPlatformer.media.updateState();
                } else if (message == ToggleButton.OFF) {
                    SuperPlatformer.data.setSoundMute(true);
                    SuperPlatformer.media.updateState();
                }
            }
        });

        //music button.
        ToggleButton musicBtn = new ToggleButton(new Image(SuperPlatformer.atlas.findRegion("btn_dMusic_on")), new Image(SuperPlatformer.atlas.findRegion("btn_dMusic_off")));
        musicBtn.setX(DialogLeft.getX(Align.center) + 40);
        // Music sits directly below sound with a 10 px gap, and vibrate below music in the same
        // way, so the three buttons form a column hanging from the sound button.
        musicBtn.setY(soundBtn.getY() - musicBtn.getHeight() - 10);
        musicBtn.setOn(!SuperPlatformer.data.isMusicMuted());
        DialogLeft.addActor(musicBtn);
        musicBtn.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                if (message == ToggleButton.ON) {
                    SuperPlatformer.data.setMusicMute(false);
                    SuperPlatformer.media.updateState();
                } else if (message == ToggleButton.OFF) {
                    SuperPlatformer.data.setMusicMute(true);
                    SuperPlatformer.media.updateState();
                }
            }
        });
        //Vibrate button
        ToggleButton vibrateBtn =  new ToggleButton(new Image(SuperPlatformer.atlas.findRegion("btn_dVibrate_on")), new Image(SuperPlatformer.atlas.findRegion("btn_dVibrate_off")));
        vibrateBtn.setX(DialogLeft.getX(Align.center) + 40);
        vibrateBtn.setY(musicBtn.getY() - vibrateBtn.getHeight() - 10);
        // Unlike sound and music, the vibrate flag is stored as "on", so it is used without
        // inversion.
        vibrateBtn.setOn(SuperPlatformer.data.isVibrateON());
        DialogLeft.addActor(vibrateBtn);
        vibrateBtn.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                // No media.updateState() call follows here; only the stored vibrate flag changes.
                if(message == ToggleButton.ON) {
                    SuperPlatformer.data.setVibrate(true);
                } else if(message == ToggleButton.OFF) {
                    SuperPlatformer.data.setVibrate(false);
                }
            }
        });
        // create Label.
        Label.LabelStyle style2 = new Label.LabelStyle();
        style2.font = SuperPlatformer.font1;
        style2.fontColor = new Color(0x555555ff);

        Label soundLbl = new Label("Sound", style2);
        soundLbl.setFontScale(0.8f);
        // Each label is placed a fixed distance left of its button (150 px instead of 125 for
        // "Vibrate") and vertically centered on it, with a 5 px upward nudge.
        soundLbl.setX(soundBtn.getX() - 125);
        soundLbl.setY(soundBtn.getY(Align.center) - soundLbl.getHeight() / 2 + 5);
        DialogLeft.addActor(soundLbl);
        Label musicLbl = new Label("Music", style2);
        musicLbl.setFontScale(0.8f);
        musicLbl.setX(musicBtn.getX() - 125);
        musicLbl.setY(musicBtn.getY(Align.center) - musicLbl.getHeight() / 2 + 5);
        DialogLeft.addActor(musicLbl);
        Label vibrateLbl = new Label("Vibrate", style2);
        vibrateLbl.setFontScale(0.8f);
        vibrateLbl.setX(vibrateBtn.getX() - 150);
        vibrateLbl.setY(vibrateBtn.getY(Align.center) - vibrateLbl.getHeight() / 2 + 5);
        DialogLeft.addActor(vibrateLbl);
        // Create Game Data Dialog.
        DialogRight = new Group();
        Image dialogRBg = new Image(SuperPlatformer.atlas.findRegion("dialog_Right"));
        dialogRBg.setPosition(0, 0);
        DialogRight.setSize(dialogRBg.getWidth(), dialogRBg.getHeight() );
        // Right-aligns the panel with a 10 px margin: on a 1280 px wide screen with a 600 px
        // panel, x = 1280 - 600 - 10 = 670.
        DialogRight.setPosition(getWidth() - DialogRight.getWidth() - 10, 50);
        DialogRight.addActor(dialogRBg);
        addChild(DialogRight);
        // Game Data
        Label resetLbl = new Label("Game Data", style);
        resetLbl.setFontScale(1);
        resetLbl.setX(35);
        resetLbl.setY(DialogRight.getHeight() - resetLbl.getHeight() - 25);
        DialogRight.addActor(resetLbl);
        ImageButton resetBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_dReset")), new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_dReset")));
        // Centered horizontally in the panel, with its top 110 px below the panel's top edge.
        resetBtn.setPosition(DialogRight.getWidth() / 2 - resetBtn.getWidth() / 2, DialogRight.getHeight() - resetBtn.getHeight() - 110);
        resetBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SuperPlatformer.media.playSound("click");
                // Each click builds and adds a new ResetDialog.
                resetdialog();
            }
        });
        DialogRight.addActor(resetBtn);
        // Credit Button.
       ImageButton creditBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mCredit")), new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mCredit")));
         // The credit button is added to the stage, not to DialogRight, so it uses DialogRight's
         // getRight()/getTop(), which are in stage coordinates, to sit 20 px inside the panel's
         // top-right corner.
         creditBtn.setX(DialogRight.getRight() - creditBtn.getWidth() - 20);
         creditBtn.setY(DialogRight.getTop() - creditBtn.getHeight() - 20);
         creditBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SuperPlatformer.media.playSound("click");
                call(ON_CREDIT);
            }
        });
        addChild(creditBtn);
        //Game board information.
        NinePatch despatch = new NinePatch(SuperPlatformer.atlas.findRegion("dialog_bg"), 0, 0, 0, 0);
        Image descbg = new Image(despatch);
        descbg.setSize(480, 170);
        descbg.setPosition(DialogRight.getWidth() / 2 - descbg.getWidth() / 2, 30);
        descbg.setColor(255, 255, 255, 0.4f);
        DialogRight.addActor(descbg);
        //Create Label
        Label gameLbl = new Label("V1.1 - Develop by Example Studio", stylewhite);
        gameLbl.setX(descbg.getX() + 15);
        gameLbl.setY(descbg.getTop() - gameLbl.getHeight() - 15);
        DialogRight.addActor(gameLbl);
        Label gameLbl2 = new Label("If you like it, please support us by rating it .", stylewhite);
        gameLbl2.setFontScale(0.75f);
        gameLbl2.setX(descbg.getX() + 15);
        gameLbl2.setY(gameLbl.getY() - gameLbl2.getHeight() - 5);
        DialogRight.addActor(gameLbl2);
//home button.
        ImageButton homeBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_dHome")), new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_dHome")));
        // Anchored to the screen's bottom-right corner, 30 px from the right edge and 15 px up.
        homeBtn.setPosition(getWidth() - homeBtn.getWidth() - 30, 15);
        homeBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
              SuperPlatformer.media.playSound("click");
                call(ON_BACK);
            }
        });
        addChild(homeBtn);

    }



    //Dialog reset data
    private void resetdialog()
    {
        // Creates a new dialog on every call. It is placed at a fixed height and listens for its
        // own close message so it can remove itself from the stage.
        ResetDialog resetdialog = new ResetDialog();

        // Centers the dialog horizontally over the right panel: with a panel center of 970 and a
        // dialog width of 400, x = 970 - 200 = 770, at y = 200.
        resetdialog.setPosition(DialogRight.getX(Align.center) - resetdialog.getWidth() / 2, 200);

        resetdialog.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor actor) {
                // ON_CLOSE closes the dialog. The listener detaches itself, so the dropped dialog
                // keeps no reference back to this screen.
                if (message == ResetDialog.ON_CLOSE) {
                    removeChild(actor);
                    actor.removeListener(this);
                }

            }
        });

        addChild(resetdialog);

    }


    @Override
    public boolean keyDown(int keycode) {
        
        // Escape on desktop and Back on Android both act like the home button. Returning true
        // consumes the key, and all other keys go to the superclass handler.
        if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
            call(ON_BACK);
            SuperPlatformer.media.playSound("click");
            return true;
        }
        return super.keyDown(keycode);
    }

}
