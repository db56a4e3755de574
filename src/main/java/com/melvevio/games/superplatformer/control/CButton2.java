/*
 * Extends CButton with a glow image that pulses while the button is ready. setButton decides
 * readiness, setEffect shows or hides the glow, and act animates the glow's alpha each frame
 * before the base act runs.
 */
package com.melvevio.games.superplatformer.control;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class CButton2 extends CButton {

	private boolean isEffect;
	private float alpha = 1;
	private Image effect;
	private boolean alphaUp;

	public CButton2(Image up, Image down, float minHeight) {
		super(up, down, minHeight);

		effect = new Image(SuperPlatformer.atlas.findRegion("btn_cEffect"));
		effect.setPosition(this.getWidth() / 2 - effect.getWidth() / 2,
				this.getHeight() / 2 - effect.getHeight() / 2);
		this.addActor(effect);
		effect.setVisible(false);

	}

	@Override
	public void setButton(boolean sp, float cd) {

		// Ready only when sp is true and cd is zero or below; otherwise the up and down images get
		// alpha 0 and the glow is hidden.
		if (sp && cd <= 0) {
			up.setColor(255, 255, 255, 1);
			down.setColor(255, 255, 255, 1);
			setEffect(true);
		} else {
			up.setColor(255, 255, 255,0);
			down.setColor(255, 255, 255,0);
			setEffect(false);
		}
	}

	

	public void setEffect(boolean effect) {

		isEffect = effect;
		if (isEffect) {
			this.effect.setVisible(true);
		} else {
			this.effect.setVisible(false);
		}

	}

	@Override
	public void act(float delta) {

		if (isEffect) {

			// pulse the effect's alpha between 0 and 1
			if (alphaUp) {
				// At 3 per second a full sweep between 0 and 1 takes about a third of a second;
				// alpha starts at 1 falling and keeps its value while the glow is off.
				alpha += 3  * delta;

				if (alpha > 1) {
					alpha = 1;
					alphaUp = false;
				}

			} else {
				alpha -= 3  * delta;
				if (alpha < 0) {
					alpha = 0;
					alphaUp = true;
				}
			}

			effect.setColor(1, 1, 1, alpha);

		}

		super.act(delta);
	}

}
