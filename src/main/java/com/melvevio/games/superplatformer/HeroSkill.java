/*
 * Skill upgrade panel with three SkillButtons stacked from the top and centered. Each click calls
 * upgradeSkill with that button's id. The level is capped at 10 and costs the current level times
 * 5. A success deducts money, raises the level, refreshes all three level displays, and fires
 * ON_UPDATE.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageEvent;
import com.melvevio.games.superplatformer.control.SkillButton;

public class HeroSkill extends Group{
	public static final int ON_UPDATE = 1;
	
	private Image bg;
	private SkillButton skill1Btn;
	private SkillButton skill2Btn;
	private SkillButton skill3Btn;
	
	public HeroSkill(){
		bg = new Image(SuperPlatformer.atlas.findRegion("dialog_bg"));
		bg.setPosition(0, 0);
		bg.setColor(255, 255, 255, 0.1f);
		addActor(bg);
		
		setSize(bg.getWidth(), bg.getHeight());
		
		skill1Btn = new SkillButton(1, new Image(SuperPlatformer.atlas.findRegion("btn_cSkill1")), 
				"Jet Pistol", SuperPlatformer.data.getHeroSkill(1));
		// The first button sits 20 below the top, and each next one is 10 below the previous.
		skill1Btn.setPosition(getWidth()/2 - skill1Btn.getWidth()/2 , getHeight() - skill1Btn.getHeight()-20 );
		skill1Btn.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				upgradeSkill(1);
			}
		});
		addActor(skill1Btn);
		
		skill2Btn = new SkillButton(2, new Image(SuperPlatformer.atlas.findRegion("btn_cSkill2")), 
				"Elephant Gun", SuperPlatformer.data.getHeroSkill(2));
		skill2Btn.setPosition(getWidth()/2 - skill2Btn.getWidth()/2 , skill1Btn.getY() - skill2Btn.getHeight()-10 );
		skill2Btn.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				upgradeSkill(2);
			}
		});
		addActor(skill2Btn);
		
		skill3Btn = new SkillButton(3, new Image(SuperPlatformer.atlas.findRegion("btn_cSkill3")), 
				"Jet Gatling", SuperPlatformer.data.getHeroSkill(3));
		skill3Btn.setPosition(getWidth()/2 - skill3Btn.getWidth()/2 , skill2Btn.getY() - skill3Btn.getHeight()-10 );
		skill3Btn.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				upgradeSkill(3);
			}
		});
		addActor(skill3Btn);
		
	}
	
	/**
	 * At level 3 the cost is 15, so money 20 becomes 5 and the level becomes 4. Level 0 upgrades
	 * for free. At 10 or above, or with too little money, nothing changes and no event fires.
	 */
	private void upgradeSkill(int id){
		if(SuperPlatformer.data.getHeroSkill(id)<10){
			int UpgradePrice = SuperPlatformer.data.getHeroSkill(id)*5;
			if(SuperPlatformer.data.getMoney() >= UpgradePrice){
				SuperPlatformer.data.setMoney(SuperPlatformer.data.getMoney() - UpgradePrice);
				SuperPlatformer.data.setHeroSkill(id, SuperPlatformer.data.getHeroSkill(id) + 1);
				SuperPlatformer.media.playSound("coin");
				// All three levels are reread from data, not only the upgraded one.
				skill1Btn.setSkillLv(SuperPlatformer.data.getHeroSkill(1));
				skill2Btn.setSkillLv(SuperPlatformer.data.getHeroSkill(2));
				skill3Btn.setSkillLv(SuperPlatformer.data.getHeroSkill(3));
				fire(new MessageEvent(ON_UPDATE));
			}
		}
	}

}
