/*
 * Builds the pre-level screen for one level. A left dialog holds a HeroStage, and a right dialog
 * holds three panels (items, skills, status) stacked at the same spot, only one of them visible at
 * a time. Tab buttons above the right dialog switch panels through hideTab. The panels report back
 * through MessageListener: item and skill updates call herostage.updateMoney, and HeroStage's
 * start message becomes ON_START via call. The back button and the Escape or Back key raise
 * ON_BACK_HOME when levelId is 0 and ON_BACK_MAP otherwise.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.MessageListener;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.HeroItem;
import com.melvevio.games.superplatformer.HeroSkill;
import com.melvevio.games.superplatformer.HeroStage;
import com.melvevio.games.superplatformer.HeroStatus;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Ready extends StageGame{
    public static final int ON_START = 1;
    public static final int ON_BACK_HOME = 2;
    public static final int ON_BACK_MAP = 3;
    /**
     * Level this screen prepares; 0 selects the home route for going back, and any other value
     * selects the map route.
     */
    public int levelId;
    /**
     * The panels are fields so that hideTab and the tab buttons can toggle them after
     * construction.
     */
    private HeroItem heroitem;
    private HeroSkill heroskill;
    private HeroStatus herostatus;
    /**
     * Assigned after the item and skill listeners are registered; those listeners read it only
     * when a message arrives, so it must be set before any panel sends ON_UPDATE.
     */
    private HeroStage herostage;

    public Ready(int levelId){
        this.levelId = levelId;
        NinePatch bgPatch = new NinePatch(SuperPlatformer.atlas.findRegion("bg_game"), 2, 2, 2, 2);
        Image readyBg = new Image(bgPatch);
        fillScreen(readyBg,true,false);
        addChild(readyBg);


        Group DialogRight = new Group();
        Image dialogRightBg = new Image(SuperPlatformer.atlas.findRegion("dialog_Right"));
        DialogRight.addActor(dialogRightBg);
        // The group takes the background's size, so getRight and getTop, which place the tab
        // buttons, match the dialog's edges.
        DialogRight.setSize(dialogRightBg.getWidth(),dialogRightBg.getHeight());
        // Right-aligned 10 from the screen edge and 50 from the bottom; for example, on an
        // 800-wide screen a 300-wide dialog lands at x 490.
        DialogRight.setPosition(getWidth() - DialogRight.getWidth() - 10,50);

        heroitem = new HeroItem();
        // Child positions are relative to the group: centered horizontally and 30 above its
        // bottom.
        heroitem.setPosition(dialogRightBg.getWidth()/2 -  heroitem.getWidth()/2,30);
        heroitem.addListener(new MessageListener(){
            @Override
            protected void receivedMessage(int indicator, Actor sender) {
               if(indicator == HeroItem.ON_UPDATE){
                   // An item change is reflected on the left side by asking the stage to update
                   // its money.
                   herostage.updateMoney();
               }
            }
        });
        DialogRight.addActor(heroitem);

        heroskill = new HeroSkill();
        heroskill.setPosition(dialogRightBg.getWidth()/2 -  heroitem.getWidth()/2,30);
        // Starts hidden, so the item panel is the one shown first.
        heroskill.setVisible(false);
        heroskill.addListener(new MessageListener(){
            @Override
            protected void receivedMessage(int indicator, Actor sender) {
                if(indicator == HeroSkill.ON_UPDATE){
                    herostage.updateMoney();
                }
            }
        });
        DialogRight.addActor(heroskill);

        herostatus = new HeroStatus();
        herostatus.setPosition(dialogRightBg.getWidth()/2 -  herostatus.getWidth()/2,30);
        herostatus.setVisible(false);
        DialogRight.addActor(herostatus);
        addChild(DialogRight);

        //DialogLeft
        Group DialogLeft = new Group();
        Image dialogLeftBg = new Image(SuperPlatformer.atlas.findRegion("dialog_Left"));
        DialogLeft.addActor(dialogLeftBg);
        DialogLeft.setSize(dialogLeftBg.getWidth(),dialogLeftBg.getHeight());
        DialogLeft.setPosition(10,50);

        // HeroStage receives the level id, and its ON_START message is passed on as this screen's
        // ON_START.
        herostage = new HeroStage(levelId);
        herostage.setPosition(0,0);
        herostage.addListener(new MessageListener(){
            @Override
            protected void receivedMessage(int indicator, Actor sender) {
                if(indicator == HeroStage.ON_START){
                    call(ON_START);
                }
            }
        });
        DialogLeft.addActor(herostage);
        addChild(DialogLeft);

        ImageButton backBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mHome")),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mHome")));
        // The back button sits 40 in from the dialog's right edge and 13 below its top. The tab
        // buttons share this y and line up to the left with 8-pixel gaps.
        backBtn.setPosition(DialogRight.getRight() - backBtn.getWidth() - 40, DialogRight.getTop() -backBtn.getHeight() -13);
        backBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SuperPlatformer.media.playSound("click");
                // Same routing rule as keyDown: level 0 goes home, any other level goes back to
                // the map.
                if (Ready.this.levelId == 0) {
                    call(ON_BACK_HOME);
                } else {
                    call(ON_BACK_MAP);
                }
            }
        });
        addChild(backBtn);

        ImageButton skillBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mSkill")),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mSkill")));
        skillBtn.setPosition(backBtn.getX() - skillBtn.getWidth() - 8, DialogRight.getTop() -backBtn.getHeight() -13);
        skillBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // hideTab runs first and then one panel is shown, so exactly one panel stays
                // visible whatever was showing before.
                hideTab();
                heroskill.setVisible(true);
                SuperPlatformer.media.playSound("click");
            }
        });
        addChild(skillBtn);

        ImageButton statusBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mStatus")),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mStatus")));
        statusBtn.setPosition(skillBtn.getX() - statusBtn.getWidth() - 8, DialogRight.getTop() -backBtn.getHeight() -13);
        statusBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideTab();
                herostatus.setVisible(true);
                SuperPlatformer.media.playSound("click");
            }
        });
        addChild(statusBtn);

        ImageButton itemBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mItem")),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_mItem")));
        itemBtn.setPosition(statusBtn.getX() - itemBtn.getWidth() - 8, DialogRight.getTop() -backBtn.getHeight() -13);
        itemBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideTab();
                heroitem.setVisible(true);
                SuperPlatformer.media.playSound("click");

            }
        });
        addChild(itemBtn);
    }

    @Override
    public boolean keyDown(int keyCode) {
        boolean handled;
        if(keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK){
            // Escape and the Android Back key follow the same route as the back button; other keys
            // go to the base class.
            call(levelId == 0 ? ON_BACK_HOME : ON_BACK_MAP);
            SuperPlatformer.media.playSound("click");
            handled = true;
        }
        else{
            handled = super.keyDown(keyCode);
        }
        return handled;
    }

    /**
     * Hides all three panels; each tab button shows its chosen panel right after calling this.
     */
    private void hideTab(){
        heroitem.setVisible(false);
        herostatus.setVisible(false);
        heroskill.setVisible(false);
    }
}
