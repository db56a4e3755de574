/*
 * Shop panel for four consumables. Clicking an ItemButton runs selectItem, which stores itemId,
 * price and amount from the arrays and shows the item's name and text. The buy button then calls
 * buyItem with that itemId. buyItem checks money and a per-item cap (potion 5, buff 1, guard 1,
 * log pose 3) before writing to SuperPlatformer.data. updateItem then refreshes the count labels
 * and fires ON_UPDATE. Nothing can be bought before a selection, because itemId starts at 0.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.melvevio.MessageEvent;
import com.melvevio.games.superplatformer.control.BuyButton;
import com.melvevio.games.superplatformer.control.ItemButton;

public class HeroItem extends Group{
	public static final int ON_UPDATE = 1;
	
	private int itemId = 0;
	private int price;
	private int amount;
	/**
	 * Indexed by item id. Index 0 means nothing is selected; ids 1 to 4 cost 1, 3, 3 and 5, and
	 * entries 5 to 8 are 0.
	 */
	private int[] priceArray = new int[]{0,1,3,3,5,0,0,0,0};
	/**
	 * Units added per purchase, also indexed by item id.
	 */
	private int[] amountArray = new int[]{0,1,1,1,1,1,1,1,1};
	
	
	private Image bg;
	private Image descbg;
	
	private String item1Text;
	private String item2Text;
	private String item3Text;
	private String item4Text;
	
	private ItemButton item1Btn;
	private ItemButton item2Btn;
	private ItemButton item3Btn;
	private ItemButton item4Btn;
	private BuyButton buyBtn;
	
	private Image pricebg;
	private Label priceLabel;
	private Label amountLabel;
	private Label nameLabel;
	private Label descLabel;
	
	
	public HeroItem() {
		bg = new Image(SuperPlatformer.atlas.findRegion("dialog_bg"));
		bg.setPosition(0, 0);
		bg.setColor(255, 255, 255, 0.1f);
		addActor(bg);
		
		setSize(bg.getWidth(), bg.getHeight());
		
		NinePatch despatch = new NinePatch(SuperPlatformer.atlas.findRegion("dialog_bg"), 30, 30, 30, 30);
		descbg = new Image(despatch);
		descbg.setSize(420, 160);
		descbg.setPosition(bg.getX(Align.center) - descbg.getWidth() / 2, 20);
		descbg.setColor(255, 255, 255, 0.4f);
		addActor(descbg);
		
		// Each text reads "owned / cap", with the same caps that buyItem enforces.
		item1Text = SuperPlatformer.data.getPotion() +" / "+ 5;
		item2Text = SuperPlatformer.data.getBuff() +" / "+ 1;
		item3Text = SuperPlatformer.data.getGuard() +" / "+ 1;
		item4Text = SuperPlatformer.data.getLogpose() +" / "+ 3;
		
		item1Btn = new ItemButton(1, "hero_item_iPotion", item1Text);
		// Buttons are laid out around the group's horizontal center: items 1 and 2 to its left,
		// item 3 just right of it, and item 4 after item 3.
		item1Btn.setPosition(getX(Align.center) - item1Btn.getWidth() - item1Btn.getWidth() - 15, descbg.getTop() + 10);
		item1Btn.addListener(itemListener);
		addActor(item1Btn);
		
		item2Btn = new ItemButton(2, "hero_item_iBuff", item2Text);
		item2Btn.setPosition(getX(Align.center) - item2Btn.getWidth() - 5, descbg.getTop() + 10);
		item2Btn.addListener(itemListener);
		addActor(item2Btn);
		
		item3Btn = new ItemButton(3, "hero_item_iGuard", item3Text);
		item3Btn.setPosition(getX(Align.center) + 5, descbg.getTop() + 10);
		item3Btn.addListener(itemListener);
		addActor(item3Btn);
		
		item4Btn = new ItemButton(4, "hero_item_iLogpose", item4Text);
		item4Btn.setPosition(item3Btn.getRight() + 10, descbg.getTop() + 10);
		item4Btn.addListener(itemListener);
		addActor(item4Btn);
		
		//buy btn
		Label.LabelStyle style = new Label.LabelStyle();
		style.font=SuperPlatformer.fontbasic;
		style.fontColor=new Color(0xffffffff);
		
		buyBtn = new BuyButton();
		buyBtn.setPosition(descbg.getX() + 20, descbg.getY(Align.center) - buyBtn.getHeight() /4);
		buyBtn.addListener(new ClickListener( ){
			public void clicked(InputEvent event, float x, float y){
				buyItem(itemId);
			}
		});
		addActor(buyBtn);
		
		pricebg = new Image(SuperPlatformer.atlas.findRegion("hero_item_bgprice"));
		pricebg.setPosition(buyBtn.getX(Align.center)-pricebg.getWidth()/2, buyBtn.getY()-pricebg.getHeight() -10);
		addActor(pricebg);
		
		// The blank strings give the labels a starting width, which the centering math below uses.
		priceLabel = new Label("      ", style);
		priceLabel.setX(pricebg.getX(Align.center) - priceLabel.getWidth()/2 +20);
		priceLabel.setY(pricebg.getY(Align.center) - priceLabel.getHeight()/2);
		addActor(priceLabel);
		
		amountLabel = new Label("   ", style);
		amountLabel.setX(buyBtn.getRight()+20);
		amountLabel.setY(pricebg.getY(Align.center) - priceLabel.getHeight()/2 );
		addActor(amountLabel);
		
		nameLabel = new Label("Please Select Item", style);
		nameLabel.setFontScale(1.25f);
		nameLabel.setX(buyBtn.getRight()+20);
		nameLabel.setY(buyBtn.getTop() - nameLabel.getHeight() +2.5f);
		addActor(nameLabel);
		
		descLabel = new Label("", style);
		descLabel.setFontScale(0.9f);
		descLabel.setX(buyBtn.getRight()+20);
		descLabel.setY(nameLabel.getY() - descLabel.getHeight() -15);
		addActor(descLabel);
		
	}
	
	/**
	 * Ids outside 1 to 4 but up to 8 still set itemId, price and amount, but leave the labels
	 * unchanged.
	 */
	private void selectItem(int id){
		itemId = id;
		price = priceArray[ id]; 
		amount = amountArray[ id];
		if(id==1){
			nameLabel.setText("Meat");
			descLabel.setText("Restores HP 50%");
			priceLabel.setText(price + "");
			amountLabel.setText("x"+amount);
		}else if(id==2){
			nameLabel.setText("Power Up");
			descLabel.setText("Increases damage 50%");
			priceLabel.setText(price + "");
			amountLabel.setText("x"+amount);
		}else if(id==3){
			nameLabel.setText("Defense Up");
			descLabel.setText("Guard regeneration x2");
			priceLabel.setText(price + "");
			amountLabel.setText("x"+amount);
		}else if(id==4){
			nameLabel.setText("Log Pose");
			descLabel.setText("can reborn");
			priceLabel.setText(price + "");
			amountLabel.setText("x"+amount);
		}
		
	}
	
	/**
	 * With 2 potions, money 4 and price 1, the purchase leaves money 3 and potions 3. Potions need
	 * no clamp, because the add happens only below 5 and amount is 1. When money is short, nothing
	 * runs at all.
	 */
	private void buyItem(int id){
		if(itemId > 0){
			if(SuperPlatformer.data.getMoney()>=price){
				if(id==1){
					if(SuperPlatformer.data.getPotion()<5){
						SuperPlatformer.data.setMoney(SuperPlatformer.data.getMoney() - price);
						SuperPlatformer.data.setPotion(SuperPlatformer.data.getPotion()+amount);
						SuperPlatformer.media.playSound("coin");
					}
				}else if(id==2){
					if(SuperPlatformer.data.getBuff()<1){
						SuperPlatformer.data.setMoney(SuperPlatformer.data.getMoney() - price);
						SuperPlatformer.data.setBuff(SuperPlatformer.data.getBuff()+amount);
						SuperPlatformer.media.playSound("coin");
						// Clamps the count back to its cap in case amount pushed it above 1.
						if(SuperPlatformer.data.getBuff()>1){
							SuperPlatformer.data.setBuff(1);
						}
					}
				}else if(id==3){
					if(SuperPlatformer.data.getGuard()<1){
						SuperPlatformer.data.setMoney(SuperPlatformer.data.getMoney() - price);
						SuperPlatformer.data.setGuard(SuperPlatformer.data.getGuard()+amount);
						SuperPlatformer.media.playSound("coin");
						if(SuperPlatformer.data.getGuard()>1){
							SuperPlatformer.data.setGuard(1);
						}
					}	
				}else if(id==4){
					if(SuperPlatformer.data.getLogpose()<3){
						SuperPlatformer.data.setMoney(SuperPlatformer.data.getMoney() - price);
						SuperPlatformer.data.setLogpose(SuperPlatformer.data.getLogpose()+amount);
						SuperPlatformer.media.playSound("coin");
						if(SuperPlatformer.data.getLogpose()>3){
							SuperPlatformer.data.setLogpose(3);
						}	
					}	
				}
				// This runs whenever money suffices, even if a cap blocked the purchase, so
				// ON_UPDATE can fire with no change.
				updateItem();
			}	
		}
		
	}
	private void updateItem(){
		item1Text = SuperPlatformer.data.getPotion() +" / "+5;
		item2Text = SuperPlatformer.data.getBuff() +" / "+1;
		item3Text = SuperPlatformer.data.getGuard() +" / "+1;
		item4Text = SuperPlatformer.data.getLogpose() +" / "+3;
		
		item1Btn.setItem(item1Text);
		item2Btn.setItem(item2Text);
		item3Btn.setItem(item3Text);
		item4Btn.setItem(item4Text);
		
		fire(new MessageEvent(ON_UPDATE));
	}
	
	/**
	 * One listener is shared by all four item buttons. As a field initializer it exists before the
	 * constructor body adds it. It reads the id and icon from the clicked button and mirrors the
	 * icon on the buy button.
	 */
	private ClickListener itemListener = new ClickListener(){
		public void clicked(InputEvent event, float x, float y){
			ItemButton item = (ItemButton)event.getTarget();
			selectItem(item.getId());
			buyBtn.setIcon(item.getIcon());
			SuperPlatformer.media.playSound("click");
		}
	};

	
}
