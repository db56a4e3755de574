/*
 * Shows a 250x250 icon made of an atlas image with a highlight overlay on top. The overlay's alpha
 * pulses for as long as the icon is highlighted. The constructor turns the highlight on, and act
 * advances the pulse each frame before updating the children.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ModeIcon extends Group{
    protected Image bg;
    protected Image hiliteImg;

    protected Image starLabel;

    protected Image star1;
    protected Image star2;
    protected Image star3;

    protected Image lockImg;
    private boolean hilited;
    private float alpha=1;
    private boolean alphaUp;

    public ModeIcon(String iconImage){
        setSize(250,250);



            bg =new Image(SuperPlatformer.atlas.findRegion(iconImage));
            bg.setPosition(0,0);
            addActor(bg);

            hiliteImg = new Image(SuperPlatformer.atlas.findRegion("btn_dhilite"));
            hiliteImg.setPosition(0,0);
            hiliteImg.setVisible(false);
            addActor(hiliteImg);


        // Every event that passes through the icon in the capture phase is retargeted to the icon
        // itself, so listeners see the ModeIcon rather than bg or hiliteImg as the target.
        addCaptureListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                event.setTarget(ModeIcon.this);
                return true;
            }
        });

        setHilite();
    }

    public void setHilite(){
        hilited = true;
        hiliteImg.setVisible(true);
    }






    /**
     * Alpha moves one unit per second and bounces between 0 and 1, starting at 1 and falling. For
     * example, alpha 0.1 with a delta of 0.2 gives minus 0.1, which is clamped to 0 and turned
     * upward, so a full fade out and back takes about two seconds.
     */
    public void act(float delta){
        if(hilited){
            if(alphaUp){
                alpha+=delta;
                if(alpha>1){
                    alpha=1;
                    alphaUp = false;
                }
            }else{
                alpha-=delta;
                if(alpha<0){
                    alpha=0;
                    alphaUp = true;
                }
            }
            hiliteImg.setColor(1,1,1,alpha);
        }

        super.act(delta);
    }
}
