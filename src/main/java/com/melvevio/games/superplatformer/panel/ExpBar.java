/*
 * Shows a progress fill over a frame image: the fill is a nine-patch with 1 px borders set 2 px
 * in, and setValue sizes it to the ratio times 156 px. A ratio of 0.5 gives 78 px, and ratios
 * above 1 cap at 156.
 */
package com.melvevio.games.superplatformer.panel;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.SuperPlatformer;

/**
 * Experience bar: a frame with a fill inset 2 px whose width follows the ratio.
 */
public class ExpBar extends Group {

    private float fullWidth = 156;
    private Image bar;

    public ExpBar() {
        Image gate = new Image(SuperPlatformer.atlas.findRegion("exp_gate"));
        addActor(gate);

        bar = new Image(new NinePatch(SuperPlatformer.atlas.findRegion("exp_bar"), 1, 1, 1, 1));
        bar.setPosition(2, 2);
        addActor(bar);

        setSize(gate.getWidth(), gate.getHeight());
    }

    public void setValue(float ratio) {
        float w = Math.min(ratio, 1) * fullWidth;
        // Below 2 px (a ratio under about 0.013, or negative) the fill is hidden rather than
        // drawn.
        bar.setVisible(w >= 2);
        bar.setWidth(w);
    }
}
