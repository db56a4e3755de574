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
	
	private Image bg,iconImg;

	public BuyButton() {
		 bg	= new Image(SuperPlatformer.atlas.findRegion("btn_dBuy"));
		 bg.setPosition(0, 0);
		 this.addActor(bg);
		 
		 this.setSize(bg.getWidth(), bg.getHeight());
		


	}
	
	public void setIcon(String icon){
		// On the first call iconImg is still null, so nothing is removed; later calls drop the
		// previous icon before adding the new one.
		this.removeActor(iconImg);
		iconImg = new Image(SuperPlatformer.atlas.findRegion(icon));
		iconImg.setPosition(bg.getX(Align.center)-iconImg.getWidth()/2,bg.getY(Align.center)-iconImg.getHeight()/2);
		this.addActor(iconImg);
	}

}
