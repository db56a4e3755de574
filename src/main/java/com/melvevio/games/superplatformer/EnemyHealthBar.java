/*
 * Enemy HP bar made of a nine-patch frame with a fill inset 2 pixels from its corner. setValue
 * scales the fill's width from a full width of 99.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class EnemyHealthBar extends Group{
	private float fullWidth = 99;
	private Image bar;
	private Image gate;
	
	public EnemyHealthBar(){
		NinePatch gatePatch = new NinePatch(SuperPlatformer.atlas.findRegion("enemy_gate_hp"), 6, 6, 6, 6);
		gate = new Image(gatePatch);
		gate.setX(0);
		gate.setY(0);
		addActor(gate);
		
		NinePatch barPatch = new NinePatch(SuperPlatformer.atlas.findRegion("enemy_bar_hp"), 1, 1, 1, 1);
		bar = new Image(barPatch);
		addActor(bar);
		bar.setX(2);
		bar.setY(2);
		
		setSize(gate.getWidth(),gate.getHeight());
	}
	
	public void setValue(float ratio){
		float w = ratio * fullWidth;
		// A ratio of 0.01 gives a width of 0.99, which is under 2, so the fill is hidden. A ratio
		// of 0.5 gives 49.5 and stays visible. The width is set in both cases.
		if(w<2){
			bar.setVisible(false);
		}else{
			bar.setVisible(true);
		}
		
		bar.setWidth(w);
	}

}
