/*
 * Shows a read-only 405 by 450 card of the hero: the character, a level badge, six stat readouts
 * on icon backgrounds in two columns, and the money total. setStat derives the numbers from
 * SuperPlatformer.data into fields, and the labels format them with their prefixes. updateView
 * recomputes and rewrites the stats and money, while the level label keeps its value from
 * construction.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;

public class HeroView extends Group{

	private Image bg;	
	private Image lvBg;	
	private Image hpBg;	
	private Image spBg;
	private Image atkBg;
	private Image aspdBg;
	private Image criBg;
	private Image freeBg;
	private Image MoneyBg;
	
	private Label heroLv;
	private Label hpStat;
	private Label spStat;
	private Label atkStat;
	private Label aspdStat;
	private Label criStat;
	private Label freeStat;	
	private Label Money;
	
	private int hp;
	private int sp;
	private int atk;
	private float aspd;
	private int cri;
	private int flee;
	
	public HeroView() {	
		
		setSize(405,450);
		
		// Runs before any label exists because each label's text is built from these fields.
		setStat();
		
		bg = new Image(SuperPlatformer.atlas.findRegion("hero_view_bg"));
		bg.setPosition(this.getX(Align.center)-bg.getWidth()/2 - 6,this.getHeight()-bg.getHeight()- 60);						
		addActor(bg);
		
		//Hero
		HeroViewChar hero = new HeroViewChar();
		hero.setPosition(bg.getX(Align.center),bg.getY(Align.center));			
		addActor(hero);
		//level bg
		lvBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_lvbg"));
		// The level badge is centered on the background's top-left corner, shifted 20 px inward.
		lvBg.setPosition(bg.getX()- lvBg.getWidth()/2 + 20, bg.getTop()-lvBg.getHeight()/2 - 20);
		addActor(lvBg);
		
		hpBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_iHp"));
		// Stat icons form two columns aligned to the background's left and right edges, 10 px
		// below it and 8 px apart.
		hpBg.setPosition(bg.getX() ,bg.getY()-hpBg.getHeight()-10);
		addActor(hpBg);
		
		spBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_iSp"));
		spBg.setPosition(bg.getRight()-spBg.getWidth(),bg.getY()-spBg.getHeight()-10);
		addActor(spBg);
		
		atkBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_iAtk"));
		atkBg.setPosition(bg.getX() ,hpBg.getY()-atkBg.getHeight()-8);
		addActor(atkBg);
		
		aspdBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_iAspd"));
		aspdBg.setPosition(bg.getRight()-aspdBg.getWidth(),spBg.getY()-aspdBg.getHeight()-8);
		addActor(aspdBg);		
		
		criBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_iCri"));
		criBg.setPosition(bg.getX()  ,atkBg.getY()-criBg.getHeight()-8);
		addActor(criBg);
		
		freeBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_iFree"));
		freeBg.setPosition(bg.getRight()-freeBg.getWidth(),aspdBg.getY()-freeBg.getHeight()-8);
		addActor(freeBg);
	
		//Money
		MoneyBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_money"));
		MoneyBg.setPosition(getWidth()-MoneyBg.getWidth()-22,  22);		
		addActor(MoneyBg);
		//Label Style 
		
		LabelStyle labelStyle = new LabelStyle();
		labelStyle.font = SuperPlatformer.font1;		
		labelStyle.fontColor = new Color(0xffffffFF);
		
		//Label Status
		heroLv = new Label(""+ SuperPlatformer.data.getHeroLv(),labelStyle);
		heroLv.setFontScale(.75f);
		heroLv.setX( lvBg.getX(Align.center));
		// x starts at the badge's center, so the number begins there rather than centered on it;
		// the +2 nudges it up.
		heroLv.setY( lvBg.getY(Align.center) - heroLv.getHeight()/2 + 2);
		addActor(heroLv);	
		
		hpStat = new Label("Hp  "+ hp,labelStyle);
		hpStat.setFontScale(0.65f);
		hpStat.setX( hpBg.getX(Align.center)-25);
		hpStat.setY( hpBg.getY(Align.center) - hpStat.getHeight()/2 + 2);
		addActor(hpStat);	
		
		spStat = new Label("Sp  "+ sp,labelStyle);
		spStat.setFontScale(0.65f);
		spStat.setX( spBg.getX(Align.center)-25);
		spStat.setY( spBg.getY(Align.center) - spStat.getHeight()/2 + 2);
		addActor(spStat);
		
		atkStat = new Label("Atk  "+ atk,labelStyle);
		atkStat.setFontScale(0.65f);
		atkStat.setX( atkBg.getX(Align.center)-25);
		atkStat.setY( atkBg.getY(Align.center) - atkStat.getHeight()/2 + 2);
		addActor(atkStat);
		
		// %.02f gives two decimals, e.g. 0.25, using the default locale's decimal separator.
		aspdStat = new Label("DS  "+ String.format("%.02f", aspd),labelStyle);
		aspdStat.setFontScale(0.65f);
		aspdStat.setX( aspdBg.getX(Align.center)-28);
		aspdStat.setY( aspdBg.getY(Align.center) - aspdStat.getHeight()/2 + 2);
		addActor(aspdStat);
		
		criStat = new Label("Cri "+cri+"%",labelStyle);
		criStat.setFontScale(0.65f);
		criStat.setX( criBg.getX(Align.center)-25);
		criStat.setY( criBg.getY(Align.center) - criStat.getHeight()/2 + 2);
		addActor(criStat);
		
		freeStat = new Label("Flee "+ flee + "%",labelStyle);
		freeStat.setFontScale(0.65f);
		freeStat.setX( freeBg.getX(Align.center)-28);
		freeStat.setY( freeBg.getY(Align.center) - freeStat.getHeight()/2 + 2);
		addActor(freeStat);
		
		//Money label
		Money = new Label(""+SuperPlatformer.data.getMoney(),labelStyle);
		Money.setFontScale(0.65f);
		Money.setX( MoneyBg.getX(Align.center)-15);
		Money.setY( MoneyBg.getY(Align.center) - Money.getHeight()/2);
		addActor(Money);
	}
	
	
	private void setStat(){
		hp = SuperPlatformer.data.getHeroStat("vit") * 10 + 150 ;
		// Fixed at 100, independent of any attribute.
		sp = 100;
		atk =  SuperPlatformer.data.getHeroStat("str") +5 ;
		// The float cast keeps the fraction: agi 20 gives 0.35 - 0.1 = 0.25, whereas int division
		// would give 0.35 for any agi below 200.
		aspd = 0.35f - (float)SuperPlatformer.data.getHeroStat("agi") / 200;
		cri =  SuperPlatformer.data.getHeroStat("agi") + 5;
		flee =  SuperPlatformer.data.getHeroStat("agi");
	
		// From agi 70 upward the value is zero or negative, e.g. agi 80 gives -0.05, so it is
		// clamped to 0.
		if (aspd<0)
			aspd = 0;
	}
	
	/**
	 * Call after attributes or money change.
	 */
	public void updateView(){
		
		setStat();
		
		hpStat.setText("Hp  "+ hp);
		spStat.setText("Sp  "+ sp);
		atkStat.setText("Atk  "+ atk);
		aspdStat.setText("DS  "+ String.format("%.02f", aspd));
		criStat.setText("Cri "+ cri+"%");
		freeStat.setText("Flee "+ flee + "%");
		Money.setText(""+SuperPlatformer.data.getMoney());
		
	}
	

}
