/*
 * Builds a 390 by 460 panel previewing the hero with money, level and experience progress, a start
 * button and the opponent for the given stage id. Values are read from SuperPlatformer.data once,
 * in the constructor, and only the money label can be refreshed later, through updateMoney. The
 * start button fires a MessageEvent carrying ON_START, which listeners on this group or its
 * ancestors handle.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.melvevio.MessageEvent;
import com.melvevio.games.superplatformer.panel.ExpBar;

public class HeroStage extends Group {
	
	public static final int ON_START = 1; 
	
	private Image bg;
	private Image moneyBg;
	
	private Label moneyLbl;
	private Label heroLv;
	private float heroExp = SuperPlatformer.data.getHeroExp();	
	/**
	 * Experience needed is level times 50, so at level 3 with 75 exp the bar is filled to 75 / 150
	 * = 0.5.
	 */
	private float heroNextLvExp = SuperPlatformer.data.getHeroLv() * 50;
	private ExpBar expBar;
	/**
	 * Indexed directly by the constructor's id, so id must lie between 0 and 16 or construction
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String[] enemy  = {"","Coby","Crocodile","Enel","Roblucci","Smoker","Kuma","Drake","Kizaru","Akainu","Blackbeard","","","","","",""};
	private Label vsLbl;
	public HeroStage(int id) {		
		
		setSize(390,460);
		
		LabelStyle moneyStyle = new LabelStyle();
		moneyStyle.font = SuperPlatformer.fontbasic;		
		moneyStyle.fontColor = new Color(0xfff600ff);
		
		LabelStyle LabelLv = new LabelStyle();
		LabelLv.font = SuperPlatformer.font1;		
		LabelLv.fontColor = new Color(0x000000ff);
		
		LabelStyle LabelStat = new LabelStyle();
		LabelStat.font = SuperPlatformer.font1;		
		LabelStat.fontColor = new Color(0xd30000ff);
		
		NinePatch patch = new NinePatch(SuperPlatformer.atlas.findRegion("dialog_bg"),0,0,0,0);				
		bg = new Image( patch);	
		bg.setSize(330,160);
		// The group's x is still 0 here, so getX(Align.center) is half the panel width: bg lands
		// at x = 195 - 165 = 30 and y = 460 - 160 - 65 = 235.
		bg.setPosition(getX(Align.center)-bg.getWidth()/2,getHeight()-bg.getHeight()-65);						
		// Color components are clamped to 1, so this is white at 10% opacity.
		bg.setColor(255,255,255,0.1f);
		addActor(bg);
		
		//set Hero View
		HeroViewChar hero = new HeroViewChar();
		hero.setPosition(bg.getX(Align.center),bg.getY(Align.center));			
		addActor(hero);
		
		//set Money BG
		moneyBg = new Image(SuperPlatformer.atlas.findRegion("hero_view_money"));
		moneyBg.setPosition(bg.getX(Align.center), bg.getY()-moneyBg.getHeight()/2);
		moneyBg.setColor(255,255,255,0.75f);
		addActor(moneyBg);
		
		//set Money Label
		moneyLbl = new Label(""+SuperPlatformer.data.getMoney(),moneyStyle);
		moneyLbl.setFontScale(1.25f);
		// Centered using the size measured at creation; updateMoney changes the text without
		// re-centering it.
		moneyLbl.setX(moneyBg.getX(Align.center)-moneyLbl.getWidth()/2 );
		moneyLbl.setY(moneyBg.getY(Align.center)-moneyLbl.getHeight()/2 );
		addActor(moneyLbl);
		
		
		//set Hero lv
		heroLv = new Label("Lv "+SuperPlatformer.data.getHeroLv(),LabelLv);
		heroLv.setX(40);
		heroLv.setY(bg.getTop()+5);
		addActor(heroLv);
		
		//set exp Bar
		expBar = new ExpBar();
		// While the bar's y is 0, expBar.getY(Align.center) is half its height, so this centers
		// the bar vertically on the level label.
		expBar.setPosition(bg.getRight()-expBar.getWidth()-15, heroLv.getY(Align.center)-expBar.getY(Align.center));
		expBar.setValue(heroExp/heroNextLvExp);
		addActor(expBar);
		
		ImageButton btnStart = new ImageButton(
				new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_dStart")),
				new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("btn_dStart_down")));
		
		btnStart.setX(getX(Align.center) - btnStart.getWidth()/2);
		btnStart.setY(30);
				
		btnStart.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x,float y){
				SuperPlatformer.media.playSound("level_completed");				
				// fire resolves to the enclosing HeroStage, so the event's target is the panel,
				// not the button.
				fire(new MessageEvent(ON_START));
			}
		});
		
		addActor(btnStart);
		
		// Id 0 gets the Pacifista Mode text; any other id names its enemy, e.g. id 3 gives "Vs
		// Enel".
		if (id==0)
			vsLbl = new Label("Pacifista Mode"+enemy[id],LabelStat);
		else
		vsLbl = new Label("Vs "+enemy[id],LabelStat);
		vsLbl.setPosition(getWidth()/2-vsLbl.getWidth()/2,btnStart.getTop()+20);
		addActor(vsLbl);
	}
	
	public void updateMoney(){
		moneyLbl.setText(""+SuperPlatformer.data.getMoney());	
	}

}
