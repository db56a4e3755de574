/*
 * Shows one hero skill row: a background, the given icon, a level label, the skill name, an
 * upgrade price, and a plus icon shown below level 10. setSkillLv updates the level text, plus
 * icon and price together.
 */
package com.melvevio.games.superplatformer.control;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class SkillButton extends Group {

	private Image bg, plusIcon;
	private Label lvLabel, skillLabel, priceLabel;
	private String skillPrice;

	public SkillButton(int skillid, Image skillicon, String skillname,
			int skilllv) {

		// This starting price text is replaced at the end of the constructor by setSkillLv, which
		// derives the price from skilllv instead.
		skillPrice = "" + SuperPlatformer.data.getHeroSkill(skillid) * 5;
		bg = new Image(SuperPlatformer.atlas.findRegion("hero_skill_bg"));
		bg.setPosition(0, 0);
		this.addActor(bg);

		this.setSize(bg.getWidth(), bg.getHeight());

		skillicon.setPosition(0, 3);
		this.addActor(skillicon);

		plusIcon = new Image(SuperPlatformer.atlas.findRegion("hero_status_plus"));
		// The group has not been positioned yet, so its centre x is half its width; the icon sits
		// 12 pixels right of that, just below the vertical centre.
		plusIcon.setPosition(this.getX(Align.center) + 12, this.getY(Align.center)
				- plusIcon.getHeight());
		this.addActor(plusIcon);

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = SuperPlatformer.font1;
		labelStyle.fontColor = new Color(0x000000ff);

		Label.LabelStyle priceStyle = new Label.LabelStyle();
		priceStyle.font = SuperPlatformer.font1;
		priceStyle.fontColor = new Color(0xffb400ff);

		lvLabel = new Label("Lv " + skilllv, labelStyle);
		lvLabel.setFontScale(0.8f);
		lvLabel.setPosition(skillicon.getRight() + 15, bg.getY(Align.center) - 5);
		this.addActor(lvLabel);

		skillLabel = new Label(skillname, labelStyle);
		skillLabel.setFontScale(0.6f);
		skillLabel.setPosition(200, lvLabel.getY() + 2.5f);
		this.addActor(skillLabel);

		priceLabel = new Label(skillPrice, priceStyle);
		priceLabel.setFontScale(0.6f);
		priceLabel.setPosition(skillicon.getRight() + 60, 0);
		this.addActor(priceLabel);

		setSkillLv(skilllv);

	}

	public void setSkillLv(int lv) {

		lvLabel.setText("Lv " + lv);
		setPlusIcon(lv);
		setSkillPrice(lv);

	}

	public void setSkillPrice(int lv) {
		// Level 10 or more shows Max; below that the price is the level times 5, so level 3 shows
		// 15.
		if (lv >= 10)
			priceLabel.setText("Max");
		else
			priceLabel.setText("" + lv * 5);

	}

	public void setPlusIcon(int lv) {
		if (lv < 10)
			plusIcon.setVisible(true);
		else
			plusIcon.setVisible(false);

	}

}
