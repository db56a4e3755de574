/*
 * Builds a 480x240 confirmation asking whether to reset game data, laid out like the logpose
 * prompt with two text lines and OK and Cancel buttons that straddle the bottom edge. Cancel fires
 * a MessageEvent with ON_CLOSE straight away. OK first rewrites the saved progress through
 * SuperPlatformer.data and then fires the same ON_CLOSE, so the event alone does not tell a
 * listener whether a reset happened.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.melvevio.MessageEvent;

public class ResetDialog extends Group {
    private Image bg = new Image(SuperPlatformer.atlas.findRegion("dialog_bg"));

    private ImageButton OkBtn;
    private ImageButton CancelBtn;

    public final static int ON_CLOSE = 1;

    public ResetDialog(){

        bg.setSize(480,240);
        bg.setPosition(0,0);
        bg.setColor(255,255,255,0.75f);
        addActor(bg);

        // Sizing the group to the panel makes getX(Align.center) below return 240, the panel
        // middle, because the group still sits at 0,0 during construction.
        setSize(bg.getWidth(),bg.getHeight());

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = SuperPlatformer.font1;
        style.fontColor = new Color(0xffffffff);

        Label text1 = new Label("Do you want",style);
        text1.setFontScale(.85f);
        text1.setPosition(bg.getX(Align.center)-text1.getWidth()/2+20,bg.getY(Align.center)-text1.getHeight()/2+30);
        addActor(text1);

        Label text2 = new Label("reset game data ?",style);
        text2.setFontScale(.85f);
        text2.setPosition(bg.getX(Align.center)-text2.getWidth()/2+30,text1.getY()-text2.getHeight()+10);
        addActor(text2);

        OkBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uOk")),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uOk")));



        // The OK button ends 10 pixels left of center and hangs half its height below the panel's
        // bottom edge.
        OkBtn.setPosition(getX(Align.center)-OkBtn.getWidth()-10,-OkBtn.getHeight()/2+10);
        OkBtn.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                resetData();
            }
        });
        addActor(OkBtn);

        CancelBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uCancel")),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uCancel")));

        CancelBtn.setPosition(getX(Align.center)+10,-CancelBtn.getHeight()/2+10);
        CancelBtn.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                fire(new MessageEvent(ON_CLOSE));
            }
        });
        addActor(CancelBtn);
    }

    /**
     * Returns the save to a fresh-game state. It clears level and wave progress, score and the
     * current wave, sets vit, str and agi back to 5 with 0 unspent points, and puts skills 1 to 4
     * back to level 1. It also sets the hero to level 1 with 0 exp and sets logpose, buff, guard,
     * potion and money to 0.
     */
    private void resetData(){

        SuperPlatformer.data.resetLevelProgress();
        SuperPlatformer.data.resetWaveProgress();
        SuperPlatformer.data.resetScore(0);
        SuperPlatformer.data.resetWave();
        SuperPlatformer.data.setHeroStat("vit",5);
        SuperPlatformer.data.setHeroStat("str",5);
        SuperPlatformer.data.setHeroStat("agi",5);
        SuperPlatformer.data.setHeroStat("point",0);
        SuperPlatformer.data.setHeroSkill(1,1);
        SuperPlatformer.data.setHeroSkill(2,1);
        SuperPlatformer.data.setHeroSkill(3,1);
        SuperPlatformer.data.setHeroSkill(4,1);

        SuperPlatformer.data.setHeroLv(1);
        SuperPlatformer.data.setHeroExp(0);
        SuperPlatformer.data.setLogpose(0);
        SuperPlatformer.data.setBuff(0);
        SuperPlatformer.data.setGuard(0);
        SuperPlatformer.data.setPotion(0);
        SuperPlatformer.data.setMoney(0);

        // The event is fired only after every write above, so whatever handles ON_CLOSE already
        // reads the reset values.
        fire(new MessageEvent(ON_CLOSE));
    }


}
