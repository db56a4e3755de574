/*
 * Draws a horizontal meter: a gate frame image, a nine-patch fill laid over its vertical middle,
 * and a combo label hung below. setValue sets the fill width as ratio times a full width of 480
 * and hides the fill when it is narrower than 2.
 */
package com.melvevio.games.superplatformer.panel;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class ComboBar extends Group {

    private float fullWidth;
    private Image gate,bar;

    public ComboBar() {
        fullWidth = 480;

        gate = new Image(SuperPlatformer.atlas.findRegion("panel_gate_xp"));
        addActor(gate);

        NinePatch barPatch = new NinePatch(SuperPlatformer.atlas.findRegion("panel_bar_xp"),1,1,5,5);
        bar = new Image(barPatch);
        // This centres a 480-wide fill on the gate; the offset is negative when the gate is
        // narrower than 480.
        bar.setX((gate.getWidth() - fullWidth)/2);
        bar.setY(gate.getHeight()/2 - bar.getHeight()/2);
        addActor(bar);

        setSize(gate.getWidth(),gate.getHeight());

        Image combo = new Image(SuperPlatformer.atlas.findRegion("panel_combo"));
        // A negative y puts the label 5 pixels below the group's bottom edge.
        combo.setPosition(20,-combo.getHeight()-5);
        addActor(combo);
    }

    public void setValue(float ratio) {
        // The ratio is not clamped; for example 0.5 gives 240, and 0.003 gives 1.44, which hides
        // the bar.
        float w = ratio*fullWidth;
        if (w < 2)
            bar.setVisible(false);
        else
            bar.setVisible(true);

        bar.setWidth(w);
    }

}
