/*
 * Shows a bet amount as text over a fixed background image; callers push new values through
 * setMoney, which formats the number and replaces the label text.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

public final class BetMoneyPanel extends Group {
	private Image background = new Image(Assets.instance.skin.getDrawable("poker-betmoney-bg"));
	private DynamicLabel moneyLabel;

	public BetMoneyPanel() {
		addActor(background);
		moneyLabel = new DynamicLabel("0", Assets.instance.skin, "utm-avo-25bold-white", new Color(0x767676ff));
		moneyLabel.setWidth(150);
		moneyLabel.setFontScale(1.2f);
		moneyLabel.setAlignment(Align.center);
		moneyLabel.setPosition(20, 18);
		addActor(moneyLabel);
	}

	/**
	 * Only the label text is kept; the long is passed through CardUtils.formatWithDots before
	 * display.
	 */
	public final void setMoney(long money) {
		moneyLabel.setDisplayText(CardUtils.formatWithDots(money));
	}
}
