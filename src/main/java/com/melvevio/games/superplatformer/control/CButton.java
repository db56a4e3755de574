package com.melvevio.games.superplatformer.control;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Touch control that shows its down image while held; its touch area is at least minHeight high.
 */
public class CButton extends Group {

	protected Image up;
	protected Image down;
	private boolean pressed;

	public CButton(Image up, Image down, float minHeight) {
		this.up = up;
		this.down = down;
		// A shorter image is centred in a taller box. For example, a 40 high image with minHeight
		// 80 sits at y 20, and the touch area stays 80 high.
		setSize(up.getWidth(), Math.max(up.getHeight(), minHeight));
		up.setY(getHeight() / 2 - up.getHeight() / 2);
		down.setY(up.getY());
		addActor(up);
		addActor(down);
		setPressed(false);

		addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				setPressed(true);
				// Returning true claims the touch, so touchUp still arrives if the finger slides
				// off the button.
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				setPressed(false);
			}
		});
	}

	private void setPressed(boolean pressed) {
		this.pressed = pressed;
		up.setVisible(!pressed);
		down.setVisible(pressed);
	}

	public boolean isPressed() {
		return pressed;
	}

	/**
	 * Shows whether the move behind the button can be used; the plain button is always shown.
	 */
	public void setButton(boolean sp, float cd) {
	}
}
