/*
 * Wraps one black text label, drawn in font2 at 1.25 scale, in a group sized to the text plus a
 * 25-pixel strip on its right.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ModeLabel extends Group {
    public ModeLabel(String text){

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = SuperPlatformer.font2;
        style.fontColor = new Color(0x000000ff);

        Label label = new Label(text,style);
        label.setFontScale(1.25f);
        label.setX(0);
        label.setY(0);
        addActor(label);

        setSize(label.getWidth()+25,label.getHeight());
    }

}
