/*
 * Both images are stacked in one group and only one is visible at a time; the button starts off. A
 * click plays the click sound, flips the state through setOn and then fires the event, so
 * listeners read the state after the flip.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageEvent;

/**
 * Two-state button showing its on or off image; a tap flips it and fires ON (1) or OFF (2).
 */
public class ToggleButton extends Group {
	public static final int ON = 1;
	public static final int OFF = 2;

	private final Image on;
	private final Image off;
	private boolean isOn;

	public ToggleButton(Image on, Image off) {
		this.on = on;
		this.off = off;
		addActor(on);
		addActor(off);
		setSize(on.getWidth(), on.getHeight());
		setOn(false);

		addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				SuperPlatformer.media.playSound("click");
				setOn(!isOn);
				fire(new MessageEvent(isOn ? ON : OFF));
			}
		});
	}

	/**
	 * Setting the state directly fires no event, so code can set an initial state without
	 * listeners reacting.
	 */
	public void setOn(boolean isOn) {
		this.isOn = isOn;
		on.setVisible(isOn);
		off.setVisible(!isOn);
	}
}
