/*
 * Shows up to three item icons stacked from the top of an 80x240 group, all hidden at first. setDB
 * shows the icons whose counts in SuperPlatformer.data are positive, then resets the buff and
 * guard counts to 0 and leaves logpose as is. setLogpose updates only the logpose icon, showing or
 * hiding it from the current count.
 */
package com.melvevio.games.superplatformer.panel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class ItemCounter extends Group {

    private Image logposeIcon,buffIcon,guardIcon;

    public ItemCounter() {
        setSize(80,240);

        logposeIcon = new Image(SuperPlatformer.atlas.findRegion("hero_item_iLogpose"));
        // This places the top icon 5 pixels in from the left and 5 below the group's top edge.
        logposeIcon.setPosition(5,getHeight()-logposeIcon.getHeight()-5);
        logposeIcon.setScale(0.9f);
        logposeIcon.setVisible(false);
        addActor(logposeIcon);

        buffIcon = new Image(SuperPlatformer.atlas.findRegion("hero_item_iBuff"));
        // Each lower icon's top edge meets the previous icon's unscaled bottom edge, found by
        // subtracting its own height from that icon's y.
        buffIcon.setPosition(0,logposeIcon.getY()-buffIcon.getHeight());
        buffIcon.setVisible(false);
        addActor(buffIcon);

        guardIcon = new Image(SuperPlatformer.atlas.findRegion("hero_item_iGuard"));
        guardIcon.setPosition(0,buffIcon.getY()-guardIcon.getHeight());
        guardIcon.setVisible(false);
        addActor(guardIcon);
    }

    /**
     * setDB only ever shows icons; a later call with counts at 0 leaves icons that are already
     * shown still visible.
     */
    public void setDB() {
        if (SuperPlatformer.data.getLogpose() > 0)
            logposeIcon.setVisible(true);

        if (SuperPlatformer.data.getBuff() > 0) {
            buffIcon.setVisible(true);
            // The count is zeroed once the icon is shown, so the next setDB will not show it from
            // data again.
            SuperPlatformer.data.setBuff(0);
        }

        if (SuperPlatformer.data.getGuard() > 0) {
            guardIcon.setVisible(true);
            SuperPlatformer.data.setGuard(0);
        }
    }

    public void setLogpose() {
        if (SuperPlatformer.data.getLogpose() > 0)
            logposeIcon.setVisible(true);
        else
            logposeIcon.setVisible(false);
    }

}
