/*
 * Shows a credits screen: a stretched background, a centered dialog panel whose transparency
 * pulses, a stack of text labels and a home button. The constructor builds everything once, and
 * after that update only animates the panel's alpha each frame. Both the home button and the
 * Escape or Back key play the click sound and raise ON_BACK through call.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Credit extends StageGame {
    /**
     * Code passed to call when the user leaves this screen; Home numbers its ON_BACK differently,
     * so these values only mean something per screen.
     */
    public static final int ON_BACK = 1;
    /**
     * Current panel alpha; it starts at 0 and is pulled into the 0.4 to 1 range by the first
     * update.
     */
    private float hiliteAlpha;
    /**
     * Direction of the pulse; it starts false, so the first update pushes alpha below the 0.4
     * floor, clamps it there and turns it upward.
     */
    private boolean hiliteUp = false;
    private Image creditBg;

    public Credit() {
        // The 2-pixel borders of the nine-patch stay unscaled while its middle stretches to fill
        // the screen.
        NinePatch bgPatch = new NinePatch(SuperPlatformer.atlas.findRegion("bg_game"), 2, 2, 2, 2);
        Image bg = new Image(bgPatch);
        fillScreen(bg,true,false);
        addChild(bg);

        this.creditBg = new Image(SuperPlatformer.atlas.findRegion("dialog_bg"));
        // Centers the panel on both axes using its own natural size.
        this.creditBg.setPosition(getWidth() / 2 - this.creditBg.getWidth() / 2, getHeight() / 2 - this.creditBg.getHeight() / 2);
        // This tint lasts only until the first update, which replaces it with white at the pulsing
        // alpha.
        this.creditBg.setColor(255f,255f,255f,0.5f);
        addChild(this.creditBg);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = SuperPlatformer.font1;
        style.fontColor = new Color(Color.WHITE);

        Label text2 = new Label("              PixelTunesMaker", style);
        text2.setFontScale(0.75f);
        // Labels are laid out bottom-up: this one is anchored 120 below the screen center, and
        // each later label is centered a fixed gap above the previous label's top.
        text2.setPosition(getWidth()/2,getHeight() / 2 - 120f, Align.center);
        addChild(text2);

        Label text1 = new Label("    SoundTrack", style);
        text1.setFontScale(0.90f);
        text1.setPosition(getWidth()/2,text2.getTop() + 30, Align.center);
        addChild(text1);

         Label text4 = new Label("                    Alder , Birch , Cedar", style);
        text4.setFontScale(0.75f);
        text4.setPosition(getWidth()/2,text1.getTop() + 40, Align.center);
        addChild(text4);


        Label text3 = new Label("        Sprite sheet ripped by", style);
        text3.setFontScale(0.85f);
        text3.setPosition(getWidth()/2,text4.getTop() + 30, Align.center);
        addChild(text3);

       Label text5 = new Label("Credit", style);
       // The title keeps the default font scale of 1, so it is drawn larger than the other lines.
       text5.setPosition(getWidth()/2,text3.getTop() + 40, Align.center);

        addChild(text5);

        ImageButton btnHome = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_dHome")),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_dHome")));
        // Centered horizontally, 15 above the bottom edge.
        btnHome.setPosition(getWidth() / 2 - btnHome.getWidth() / 2, 15);
        btnHome.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                SuperPlatformer.media.playSound("click");
                call(ON_BACK);
            }
        });
        addChild(btnHome);
    }

    @Override
    public void update(float dt) {
        // Alpha moves 0.5 per second, so rising from 0.4 to 1 takes 1.2 seconds and falling back
        // takes another 1.2, a 2.4-second cycle.
        if (this.hiliteUp) {
            this.hiliteAlpha += dt / 2f;
            if (this.hiliteAlpha > 1) {
                this.hiliteAlpha = 1;
                this.hiliteUp = false;
            }
        } else {
            this.hiliteAlpha -= dt / 2f;
            if (this.hiliteAlpha < 0.4f) {
                this.hiliteAlpha = 0.4f;
                this.hiliteUp = true;
            }
        }
        this.creditBg.setColor(1f,1f,1f,this.hiliteAlpha);
    }

    @Override
    public boolean keyDown(int keyCode) {
        boolean handled;
        // Escape and the Android Back key act like the home button; any other key goes to the base
        // class so its handling is kept.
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
}
