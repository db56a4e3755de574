/*
 * Shows and spends the hero's attribute points: three StatusButtons for VIT, STR and AGI, the
 * remaining point count, and six derived stats laid out in a two-column grid. Clicking a button
 * calls upgradeStatus, which moves one point into that attribute in SuperPlatformer.data and then
 * refreshes every label from the stored data. Derived values live in the int fields, so setStat
 * must run before the stat labels are built or refreshed, and checkStatusPoint toggles the plus
 * icons whenever the point count changes.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.melvevio.games.superplatformer.control.StatusButton;

public class HeroStatus extends Group{

	private Image bg;
	private Image descbg;
	private StatusButton vitBtn;
	private StatusButton strBtn;
	private StatusButton agiBtn;
	private Label statPoint;

	private Label hpStat;
	private Label spStat;
	private Label atkStat;
	private Label gpStat;
	private Label criStat;
	private Label fleeStat;

	private int hp;
	private int sp;
	private int atk;
	private int gp;
	private int cri;
	private int flee;

	public HeroStatus()	{



		bg = new Image(SuperPlatformer.atlas.findRegion("dialog_bg"));
		bg.setPosition(0,0);						
		bg.setColor(255,255,255,0.1f);
		addActor(bg);
		// The panel takes the background image's size, and later layout reads getHeight, so this
		// must run before the buttons are placed.
		setSize(bg.getWidth(),bg.getHeight());

		//set desc bg
		NinePatch despatch = new NinePatch(SuperPlatformer.atlas.findRegion("dialog_bg"),60,60,60,60);
		descbg = new Image(despatch);
		descbg.setSize(420,130);
		descbg.setPosition(bg.getX(Align.center) - descbg.getWidth()/2, 20);
		descbg.setColor(255,255,255,0.1f);
		addActor(descbg);

		//add vit
		vitBtn = new StatusButton("VIT", SuperPlatformer.data.getHeroStat("vit")+"");
		// With the group's x at 0, getX(Align.center) is half its width, so VIT is centered 25 px
		// below the top; STR and AGI sit 15 px to either side of it.
		vitBtn.setPosition(getX(Align.center)-vitBtn.getWidth()/2,getHeight()-vitBtn.getHeight()-25);
		vitBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x,float y){
				upgradeStatus("vit");
			}
		});
		addActor(vitBtn);

		//add str
		strBtn = new StatusButton("STR", SuperPlatformer.data.getHeroStat("str")+"");
		strBtn.setPosition(vitBtn.getX() - strBtn.getWidth() - 15,getHeight()-strBtn.getHeight()-25);
		strBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x,float y){
				upgradeStatus("str");
			}
		});
		addActor(strBtn);

		//add agi
		agiBtn = new StatusButton("AGI", SuperPlatformer.data.getHeroStat("agi")+"");
		agiBtn.setPosition(vitBtn.getRight() + 15,getHeight()-agiBtn.getHeight()-25);
		agiBtn.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x,float y){
				upgradeStatus("agi");
			}
		});
		addActor(agiBtn);


		LabelStyle nameStyle = new LabelStyle();
		nameStyle.font = SuperPlatformer.fontbasic;
		nameStyle.fontColor = new Color(0x000000ff);
		LabelStyle valueStyle = new LabelStyle();
		valueStyle.font = SuperPlatformer.fontbasic;
		valueStyle.fontColor = new Color(0xec0000ff);


		Label pointLabel = new Label(" Point ",nameStyle);
		pointLabel.setFontScale(1f);
		// The label's right edge ends 20 px past the center, and the point value follows 10 px
		// further right.
		pointLabel.setX(getX(Align.center) - pointLabel.getWidth() + 20);
		pointLabel.setY(vitBtn.getY() - 25);
		addActor(pointLabel);

		statPoint = new Label(""+SuperPlatformer.data.getHeroStat("point"),valueStyle);
		statPoint.setFontScale(1f);
		statPoint.setX(pointLabel.getRight() + 10 );
		statPoint.setY(vitBtn.getY() - 25);
		addActor(statPoint);

		//hp
		Label hpLabel = new Label(" MaxHp",nameStyle);
		hpLabel.setFontScale(1.1f);				
		hpLabel.setX(descbg.getX() + 10 );
		hpLabel.setY(descbg.getTop() - 45);
		addActor(hpLabel);

		//sp
		Label spLabel = new Label(" MaxSp",nameStyle);
		spLabel.setFontScale(1.1f);				
		spLabel.setX(descbg.getX(Align.center) + 10 );
		spLabel.setY(hpLabel.getY());
		addActor(spLabel);

		//atk
		Label dmLabel = new Label(" Damage",nameStyle);
		dmLabel.setFontScale(1.1f);				
		dmLabel.setX(descbg.getX() + 10 );
		// Rows are offset from the previous label's top, so the vertical step is 70 minus the
		// label height.
		dmLabel.setY((hpLabel.getTop() - 70));
		addActor(dmLabel);

		//def
		Label gpLabel = new Label(" Guard",nameStyle);
		gpLabel.setFontScale(1.1f);				
		gpLabel.setX(descbg.getX(Align.center) + 10 );
		gpLabel.setY(dmLabel.getY());
		addActor(gpLabel);

		//critical
		Label criLabel = new Label(" Critical",nameStyle);
		criLabel.setFontScale(1.1f);				
		criLabel.setX(descbg.getX() + 10 );
		criLabel.setY(dmLabel.getTop() - 70);
		addActor(criLabel);

		//Flee
		Label fleeLabel = new Label(" Flee",nameStyle);
		fleeLabel.setFontScale(1.1f);				
		fleeLabel.setX(descbg.getX(Align.center) + 10 );
		fleeLabel.setY(criLabel.getY());
		addActor(fleeLabel);

		// Must precede the value labels, which read hp, sp, atk, gp, cri and flee and would
		// otherwise show 0.
		setStat();

		hpStat = new Label(hp+"",valueStyle);
		hpStat.setFontScale(1.1f);				
		// Values sit 150 px right of their column's start: left column from descbg's left edge,
		// right column from its center.
		hpStat.setX(descbg.getX() + 150 );
		hpStat.setY(hpLabel.getY());
		addActor(hpStat);

		spStat = new Label(sp+"",valueStyle);
		spStat.setFontScale(1.1f);				
		spStat.setX(descbg.getX(Align.center) + 150 );
		spStat.setY(spLabel.getY());
		addActor(spStat);

		atkStat = new Label(""+atk,valueStyle);
		atkStat.setFontScale(1.1f);				
		atkStat.setX(descbg.getX() + 150 );
		atkStat.setY(dmLabel.getY());
		addActor(atkStat);

		gpStat = new Label(""+gp,valueStyle);
		gpStat.setFontScale(1.1f);				
		gpStat.setX(descbg.getX(Align.center) + 150 );
		gpStat.setY(gpLabel.getY());
		addActor(gpStat);

		criStat = new Label(cri+"%",valueStyle);
		criStat.setFontScale(1.1f);				
		criStat.setX(descbg.getX() + 150 );
		criStat.setY(criLabel.getY());
		addActor(criStat);

		fleeStat = new Label(flee+"%",valueStyle);
		fleeStat.setFontScale(1.1f);				
		fleeStat.setX(descbg.getX(Align.center) + 150 );
		fleeStat.setY(fleeLabel.getY());
		addActor(fleeStat);

		// Sets the initial plus icons to match the saved point count.
		checkStatusPoint();
	}

	/**
	 * Shows the plus icon on all three buttons while at least one point remains, hides it on all
	 * at 0.
	 */
	private void checkStatusPoint() {

		if (SuperPlatformer.data.getHeroStat("point")>0){
			strBtn.setPlusIcon(true);
			vitBtn.setPlusIcon(true);
			agiBtn.setPlusIcon(true);
		}else{
			strBtn.setPlusIcon(false);
			vitBtn.setPlusIcon(false);
			agiBtn.setPlusIcon(false);		
		}
	}

	/**
	 * STR feeds both sp and atk, AGI feeds gp, cri and flee; e.g. vit 5, str 3, agi 4 give hp 200,
	 * sp 103, atk 8, gp 104, cri 9, flee 4.
	 */
	private void setStat(){
		hp = SuperPlatformer.data.getHeroStat("vit") * 10 + 150 ;
		sp =  SuperPlatformer.data.getHeroStat("str") + 100 ;		
		gp =  SuperPlatformer.data.getHeroStat("agi") + 100 ;

		atk =  SuperPlatformer.data.getHeroStat("str") +5 ;

		cri =  SuperPlatformer.data.getHeroStat("agi") + 5;
		flee =  SuperPlatformer.data.getHeroStat("agi");
	}

	/**
	 * Only rewrites text from the fields; call setStat first or stale values appear.
	 */
	private void updateStat(){

		hpStat.setText(hp+"");
		spStat.setText(sp+"");	
		gpStat.setText(gp+"");		
		atkStat.setText(""+atk);
		criStat.setText(cri+"%");
		fleeStat.setText( flee+"%");		
	}

	/**
	 * Expects "vit", "str" or "agi"; with 0 points nothing changes. E.g. 2 points and str 3 become
	 * 1 point and str 4, raising atk to 9 and sp to 104.
	 */
	private void upgradeStatus(String stat) {
		if (SuperPlatformer.data.getHeroStat("point") >0){
			SuperPlatformer.data.setHeroStat(stat,SuperPlatformer.data.getHeroStat(stat)+1);
			SuperPlatformer.data.setHeroStat("point",SuperPlatformer.data.getHeroStat("point")-1);
			SuperPlatformer.media.playSound("coin");	

			statPoint.setText(SuperPlatformer.data.getHeroStat("point")+"");
			vitBtn.setStatus(SuperPlatformer.data.getHeroStat("vit")+"");
			strBtn.setStatus(SuperPlatformer.data.getHeroStat("str")+"");
			agiBtn.setStatus(SuperPlatformer.data.getHeroStat("agi")+"");
			// Runs after the point is spent, so the icons disappear as the last point is used.
			checkStatusPoint();
			setStat();
			updateStat();
		}
	}
}
