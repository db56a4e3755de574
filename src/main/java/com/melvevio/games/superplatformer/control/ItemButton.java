/*
 * Builds an item tile: a count plate at the bottom, an item background 5 pixels above it with the
 * icon centred on it, and a label centred on the plate whose text setItem replaces. A capture
 * listener makes the whole tile act as one event target, and getId and getIcon return the values
 * it was built with.
 */
package com.melvevio.games.superplatformer.control;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class ItemButton extends Group {

	private Label itemcount;
	private int id;
	private String icon;

	public ItemButton(int id,String icon,String text) {
		this.id = id;
		this.icon=icon;

		Image pricebg = new Image(SuperPlatformer.atlas.findRegion("hero_item_bgamount"));
		pricebg.setPosition(0, 0);
		this.addActor(pricebg);

		Image bg = new Image(SuperPlatformer.atlas.findRegion("hero_item_bgitem"));
		bg.setPosition(0, pricebg.getHeight() + 5);
		this.addActor(bg);

		Image itemicon = new Image(SuperPlatformer.atlas.findRegion(icon));
		itemicon.setPosition(
				bg.getX(Align.center) - itemicon.getWidth() / 2,
				bg.getY(Align.center) - itemicon.getHeight() / 2);
		this.addActor(itemicon);

		// Height covers both backgrounds plus the 5-pixel gap, so two 100-pixel images give 205.
		this.setSize(bg.getWidth(), bg.getHeight() + pricebg.getHeight() + 5);

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = SuperPlatformer.fontbasic;
		labelStyle.fontColor = new Color(0xffffffff);

		itemcount = new Label(text, labelStyle);
		itemcount.setPosition(
				pricebg.getX(Align.center) - itemcount.getWidth() / 2,
				pricebg.getY(Align.center) - itemcount.getHeight() / 2);
		this.addActor(itemcount);
		
		// report every event inside the group as targeting this button
		addCaptureListener(new EventListener() {
			
			@Override
			public boolean handle(Event event) {
				// Capture listeners on the group run for events on it or any child, so listeners
				// reading the target see this button rather than the image or label hit; returning
				// true marks the event handled.
				event.setTarget(ItemButton.this);
				return true;
			}
		});
		

	}
	
	public void setItem(String text) {
		itemcount.setText(text);
	}
	
	public int getId() {
		return id;
	}
	
	public String getIcon() {
		return icon;
	}

}
