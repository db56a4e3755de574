package com.melvevio.games.superplatformer.control;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.melvevio.games.superplatformer.SuperPlatformer;

/**
 * Button made of a fixed background with one replaceable icon image centred over it; the group
 * takes the background's size.
 */
public class BuyButton extends Group {
	
	private Image bg,items;

	public BuyButton() {
		 bg	= new Image(SuperPlatformer.atlas.findRegion("btn_dBuy"));
		 bg.setPosition(0, 0);
		 this.addActor(bg);
		 
		 this.setSize(bg.getWidth(), bg.getHeight());
		


	}
	
	public void setIcon(String icon){
		// On the first call items is still null, so nothing is removed; later calls drop the
		// previous icon before adding the new one.
		this.removeActor(items);
		items = new Image(SuperPlatformer.atlas.findRegion(icon));
		items.setPosition(bg.getX(Align.center)-items.getWidth()/2,bg.getY(Align.center)-items.getHeight()/2);
		this.addActor(items);
	}

}
