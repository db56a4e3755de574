/*
 * Builds the main menu: a stretched background, settings and credit buttons in the bottom corners,
 * and two mode icons with captions side by side above them. Each control plays the click sound and
 * raises one of the ON_* codes through call, and Escape or Back raises ON_BACK. The only state the
 * screen keeps is levelId, which the left mode icon sets to 0 before raising ON_ICON_SELECTED. The
 * two mode listeners are instance fields, and Java runs field initializers before the constructor
 * body, so they already exist when the constructor attaches them.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.ModeIcon;
import com.melvevio.games.superplatformer.ModeLabel;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Home extends StageGame {
    /**
     * Codes handed to call; a handler tells the user's choices apart by these values, so they must
     * stay distinct.
     */
    public static final int  ON_ICON_SELECTED = 1;
    public static final int  ON_BACK = 2;
    public static final int  ON_MAP = 3;
    public static final int  ON_SETTING = 4;
    public static final int  ON_TUTORIAL = 5;
    public static final int  ON_CREDIT = 6;
    /**
     * Level chosen from this menu; only the left mode icon writes it, always setting 0, which is
     * the value Ready maps to ON_BACK_HOME.
     */
    public int levelId;

    public Home() {

        NinePatch bgPatch = new NinePatch(SuperPlatformer.atlas.findRegion("bg_game"), 2, 2, 2, 2);
        Image homeBg = new Image(bgPatch);
        fillScreen(homeBg,true,false);
        addChild(homeBg);

        final ImageButton btnCredit = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mCredit")),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mCredit")));
        // Right-aligned with a 15-pixel margin from the screen edge.
        btnCredit.setX(getWidth() - btnCredit.getWidth() - 15);
        btnCredit.setY(15);
        btnCredit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SuperPlatformer.media.playSound("click");
                call(ON_CREDIT);
            }

        });
        addChild(btnCredit);

        final ImageButton btnSetting = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mSetting")),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mSetting")));
        btnSetting.setX(15);
        btnSetting.setY(15);
        btnSetting.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SuperPlatformer.media.playSound("click");
                call(ON_SETTING);
            }

        });
        addChild(btnSetting);

        ModeIcon btnFree = new ModeIcon("btn_mStory");
        // The left icon's right edge sits 25 left of center and the right icon's left edge 25
        // right of it, leaving a 50-pixel gap. Both rest 20 above the settings button's top.
        btnFree.setPosition(getWidth() / 2 - btnFree.getWidth() - 25, btnSetting.getTop() + 20);
        btnFree.addListener(readyListener);
        addChild(btnFree);

         ModeLabel freeLbl = new ModeLabel("Pacifista MODE");
        // The caption is centered under its icon, with the caption's top touching the icon's
        // bottom edge.
        freeLbl.setPosition(btnFree.getX(Align.center) - freeLbl.getWidth()/2,btnFree.getY()- freeLbl.getHeight());
        addChild(freeLbl);

        ModeIcon btnStory = new ModeIcon("btn_mTournament");
        btnStory.setPosition(getWidth() / 2 + 25, btnSetting.getTop() + 20);
        // Unlike the left icon, this one leaves levelId untouched and only raises ON_MAP.
        btnStory.addListener(mapListener);
        addChild(btnStory);

        ModeLabel storyLbl = new ModeLabel("STORY MODE");
        storyLbl.setPosition(btnStory.getX(Align.center) - storyLbl.getWidth()/2,btnStory.getY()- storyLbl.getHeight());
        addChild(storyLbl);
    }

    @Override
    public boolean keyDown(int keyCode) {
        boolean handled;
        // Escape and the Android Back key raise ON_BACK; any other key falls through to the base
        // class.
        if(keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK){
            call(ON_BACK);
            SuperPlatformer.media.playSound("click");
            handled = true;
        }
        else{
            handled = super.keyDown(keyCode);
        }
        return handled;
    }

    private ClickListener readyListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // levelId is set before call, so anything that reads it while handling
            // ON_ICON_SELECTED sees 0 and not a stale value.
            levelId = 0;
            call(ON_ICON_SELECTED);
            SuperPlatformer.media.playSound("click");
        }
    };

    private ClickListener mapListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            call(ON_MAP);
            SuperPlatformer.media.playSound("click");
        }
    };
}
