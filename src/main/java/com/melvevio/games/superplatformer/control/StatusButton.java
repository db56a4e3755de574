/*
 * Displays one hero stat as a large amount centred on a background, with a smaller caption below
 * it and a plus icon on the top edge that starts hidden. setStatus swaps the amount text and
 * setPlusIcon toggles the icon.
 */
package com.melvevio.games.superplatformer.control;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class StatusButton extends Group {
	
	private Label status,amount;
	private Image bg,plusIcon;
	
	

	public StatusButton(String statustype,String statusamount) {

		bg = new Image(SuperPlatformer.atlas.findRegion("hero_status_bg"));
		bg.setPosition(0, 0);
		this.addActor(bg);

		this.setSize(bg.getWidth(), bg.getHeight());
		
		plusIcon = new Image(SuperPlatformer.atlas.findRegion("hero_status_plus"));
		// Centred horizontally and straddling the top edge, half above the background.
		plusIcon.setPosition( this.getX(Align.center)-plusIcon.getWidth()/2,bg.getTop()-plusIcon.getHeight()/2);
		plusIcon.setVisible(false);
		this.addActor(plusIcon);
		
		
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = SuperPlatformer.font1;
		labelStyle.fontColor = new Color(0x000000ff);

		status = new Label(statustype,labelStyle);
		status.setFontScale(0.75f);
		// The caption is shifted 15 pixels right of centre and sits on the bottom edge.
		status.setPosition( bg.getX(Align.center)-status.getWidth()/2+15, 0);
		this.addActor(status);
		
		amount = new Label(statusamount,labelStyle);
		amount.setFontScale(1.5f);
		amount.setPosition( bg.getX(Align.center)-amount.getWidth()/2, bg.getY(Align.center)-10);
		this.addActor(amount);
		

	}
	
	public void setStatus(String text) {
		// Only the amount changes; its position was set from the constructor text's width and is
		// not recomputed.
		amount.setText(text);
	}
	
	public void setPlusIcon(boolean show) {
		if(show)
			plusIcon.setVisible(true);
		else
			plusIcon.setVisible(false);
	}

}
