package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Single text label whose group size follows the label so callers can lay it out.
 */
public class ModeLabel extends Group {
    public ModeLabel(String text){

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = SuperPlatformer.font2;
        style.fontColor = new Color(0x000000ff);

        Label.LabelStyle stylecolor = new Label.LabelStyle();
        stylecolor.font = SuperPlatformer.fontbasic;
        stylecolor.fontColor = new Color(0xE60000FF);

        Label scoreLbl = new Label(text,style);
        scoreLbl.setFontScale(1.25f);
        scoreLbl.setX(0);
        scoreLbl.setY(0);
        addActor(scoreLbl);

        // Width adds 25 units of padding after the text; height matches the label.
        setSize(scoreLbl.getWidth()+25,scoreLbl.getHeight());
    }

}
