/*
 * Shows a bet amount as a centred label over a textfield background and edits it with digit and
 * backspace input. After an edit it can write the new value into bottomScore or topScore on the
 * shared GameHud instance, chosen by the side argument. The label text is the only store of the
 * amount here; the hud fields are refreshed from it.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

public final class BetAmountField extends Group{
	private Image background = new Image(Assets.instance.skin.getDrawable("taixiu-textfield"));
	public Label amountLabel;
	
	public BetAmountField(long amount) {
		amountLabel = new Label( String.valueOf(amount), Assets.instance.skin,
				"utm-avo-25bold-white",new Color(0xFFFF00FF));

		background.setOrigin(Align.center);
		amountLabel.setAlignment(Align.center);
		amountLabel.setWidth(220);
		amountLabel.setPosition(background.getWidth()/2 - amountLabel.getWidth()/2,background.getY()+30);
		amountLabel.setFontScale(1.4f);
		background.setScale(1.2f);
		addActor(background);
		addActor(amountLabel);
	}
	

	/**
	 * Drops the last character, or falls back to "0" when one or no characters remain, e.g. "105"
	 * becomes "10" and "7" becomes "0". Side 0 writes bottomScore and side 1 topScore, and a text
	 * that fails to parse leaves the hud value unchanged.
	 */
	public void backspace(int side){
		if(amountLabel.getText().length() >= 2){
			amountLabel.setText(amountLabel.getText().toString().substring(0, amountLabel.getText().length()-1));
		}else{
			amountLabel.setText("0");
		}
		
		if (side == 0) {
			try {
				GameHud.getInstance().bottomScore = Long.parseLong(amountLabel.getText().toString());
			} catch (Exception e) {
				
			}
		}else if(side == 1){
			try {
				GameHud.getInstance().topScore = Long.parseLong(amountLabel.getText().toString());
			} catch (Exception e) {
				
			}
		}
	}
	// side 1 updates the bottom bet, side -1 the top bet
	public void  appendDigit(int side,String digit){
		String s = amountLabel.getText()+digit;
		if (s.length() > 12) {
			GameHud.getInstance().showMessage(Assets.localize("str-sckhl"), 770);
		}else {
			// Parsing and reprinting drops leading zeros, so "0" plus "5" shows "5" and "0" plus
			// "0" stays "0"; the 12-character cap keeps the value inside long range.
			amountLabel.setText(""+Long.parseLong(s.toString()));
			if (side == 1) {
				try {
					GameHud.getInstance().bottomScore = Long.parseLong(amountLabel.getText().toString());
				} catch (Exception e) {
					
				}
			}else if(side == -1){
				try {
					GameHud.getInstance().topScore = Long.parseLong(amountLabel.getText().toString());
				} catch (Exception e) {
					
				}
			}
		}
		
	}
	public void setAmount(long amount){
		amountLabel.setText(String.valueOf(amount));
	}
	public void setText(String text){
		amountLabel.setText(text);
	}
}
