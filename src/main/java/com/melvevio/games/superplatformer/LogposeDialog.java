/*
 * Builds a 480x240 prompt asking whether to use the logpose, with an item icon at the top left,
 * two lines of text near the middle, and OK and Cancel buttons that straddle the bottom edge. Each
 * button fires a MessageEvent from this group: OK fires ON_USE and Cancel fires ON_CLOSE.
 * Listeners on the group or its ancestors decide what happens next, because the dialog does not
 * remove itself.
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

public class LogposeDialog extends Group {
    private Image bg = new Image(SuperPlatformer.atlas.findRegion("dialog_bg"));

    private ImageButton OkBtn;
    private ImageButton CancelBtn;

    /**
     * These are the codes carried by the fired MessageEvent, and a listener tells the two buttons
     * apart by these values.
     */
    public final static int ON_USE = 1;
    public final static int ON_CLOSE = 2;

    public LogposeDialog(){

        bg.setSize(480,240);
        bg.setPosition(0,0);
        bg.setColor(255,255,255,0.55f);
        addActor(bg);

        // The group takes the background's size so getX(Align.center) and getHeight below refer to the
        // 480x240 panel.
        setSize(bg.getWidth(),bg.getHeight());

        Image iLogpose = new Image(SuperPlatformer.atlas.findRegion("hero_item_iLogpose"));
        // The icon is inset 15 pixels from the left and top edges; y counts up from the bottom, so
        // height minus icon height minus 15 puts its top 15 pixels below the panel top.
        iLogpose.setPosition(15,getHeight()-iLogpose.getHeight()-15);
        addActor(iLogpose);


        Label.LabelStyle style = new Label.LabelStyle();
        style.font = SuperPlatformer.font1;
        style.fontColor = new Color(0xffffffff);

        Label text1 = new Label("Do you want",style);
        text1.setFontScale(.85f);
        // The line is centered on the panel middle (240,120) and then shifted 20 pixels right and
        // 30 pixels up.
        text1.setPosition(bg.getX(Align.center)-text1.getWidth()/2+20,bg.getY(Align.center)-text1.getHeight()/2+30);
        addActor(text1);

        Label text2 = new Label("to use logpose ?",style);
        text2.setFontScale(.85f);
        // The second line sits directly under the first, raised 10 pixels so the two lines overlap
        // slightly, and shifted 10 pixels further right than the first.
        text2.setPosition(bg.getX(Align.center)-text2.getWidth()/2+30,text1.getY()-text2.getHeight()+10);
        addActor(text2);

        OkBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uOk")),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uOk")));



        // getX(Align.center) reads the group's position in its parent, which is still 0 while the
        // constructor runs, so it gives 240, the local center. The OK button's right edge ends 10
        // pixels left of that center, and a y of minus half its height plus 10 hangs it over the
        // bottom edge.
        OkBtn.setPosition(getX(Align.center)-OkBtn.getWidth()-10,-OkBtn.getHeight()/2+10);
        OkBtn.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                fire(new MessageEvent(ON_USE));
            }
        });
        addActor(OkBtn);

        CancelBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uCancel")),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_uCancel")));

        // This mirrors the OK button, starting 10 pixels right of the center at the same height.
        CancelBtn.setPosition(getX(Align.center)+10,-CancelBtn.getHeight()/2+10);
        CancelBtn.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y){
                fire(new MessageEvent(ON_CLOSE));
            }
        });
        addActor(CancelBtn);
    }
}
