/*
 * Builds the story-map screen: a stretched background, a title, ten level buttons in two rows of
 * five, and a home button. Saved progress decides which levels are open. An open button plays a
 * click, stores its number in levelId and reports ON_LEVEL through call. The home button, ESCAPE
 * or BACK reports ON_BACK.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.SuperPlatformer;

/**
 * Story map: levels 1 to 10, each open once the one before it is completed; an open level reports
 * ON_LEVEL with its id in levelId.
 */
public class Map extends StageGame {
    public static final int ON_LEVEL = 1;
    public static final int ON_BACK = 2;
    public static final int LEVELS = 10;
    public int levelId;

    public Map() {
        NinePatch bgPatch = new NinePatch(SuperPlatformer.atlas.findRegion("bg_game"), 2, 2, 2, 2);
        Image mapBg = new Image(bgPatch);
        fillScreen(mapBg, true, false);
        addChild(mapBg);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = SuperPlatformer.font1;
        style.fontColor = new Color(0x1a2a3aff);

        Label title = new Label("STORY MODE", style);
        title.setPosition(getWidth() / 2, getHeight() - 50, Align.center);
        addChild(title);

        int progress = SuperPlatformer.data.getLevelProgress();
        for (int id = 1; id <= LEVELS; id++) {
            // Copied into a final local so each listener keeps its own number instead of the loop
            // variable.
            final int level = id;
            // A level is open when it is at most one past the saved progress: progress 0 opens
            // level 1 only, and progress 3 opens levels 1 to 4.
            boolean open = id <= progress + 1;
            String region = open ? "btn_mLevel" : "btn_mLock";
            ImageButton btn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion(region)));
            // (id - 1) % 5 - 2 runs from -2 to 2 across a row, so buttons sit 150 px apart from
            // centre - 300 to centre + 300; levels 1-5 sit at y 370 and levels 6-10 at y 200.
            btn.setPosition(getWidth() / 2 + ((id - 1) % 5 - 2) * 150, id <= 5 ? 370 : 200, Align.center);
            addChild(btn);
            // Locked buttons get no number and no listener, so touching them does nothing.
            if (!open) continue;

            Label number = new Label("" + id, style);
            number.setPosition(btn.getX(Align.center), btn.getY(Align.center), Align.center);
            // Keeps the number from taking touches so they reach the button beneath it.
            number.setTouchable(Touchable.disabled);
            addChild(number);
            btn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SuperPlatformer.media.playSound("click");
                    levelId = level;
                    call(ON_LEVEL);
                }
            });
        }

        ImageButton btnBack = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mHome")));
        btnBack.setPosition(15, 15);
        btnBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SuperPlatformer.media.playSound("click");
                call(ON_BACK);
            }
        });
        addChild(btnBack);
    }

    @Override
    public boolean keyDown(int keyCode) {
        if (keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK) {
            call(ON_BACK);
            SuperPlatformer.media.playSound("click");
            return true;
        }
        return super.keyDown(keyCode);
    }
}
