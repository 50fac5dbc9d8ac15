/*
 * Shows two pot totals, each as a localized title above a value label, on a shared background.
 * setPotA and setPotB format the amount and switch that value label to a smaller font once the
 * amount reaches one million.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

public final class PotPanel extends Group {

	private GlyphLayout glyphLayout = new GlyphLayout();
	Image background = new Image(Assets.instance.skin.getDrawable("xito-pot-bg"));
	private DynamicLabel potATitle;
	private DynamicLabel potBTitle;
	private DynamicLabel potAValue;
	private DynamicLabel potBValue;

	public PotPanel() {
		// The group has no size yet, so the background is centred on the origin and raised by 100.
		background.setPosition((getWidth() / 2) - (background.getWidth() / 2),
				(getHeight() / 2) - (background.getHeight() / 2) + 100);

		potATitle = new DynamicLabel(Assets.localize("po-pot-a-tg"), Assets.instance.skin, "utm-avo-25bold-white",
				new Color(0xff9600ff));
		potBTitle = new DynamicLabel(Assets.localize("po-pot-a-to"), Assets.instance.skin, "utm-avo-25bold-white",
				new Color(0xff9600ff));
		potATitle.setFontScale(1.3f);
		potBTitle.setFontScale(1.3f);
		potATitle.setWidth(150);
		potBTitle.setWidth(150);
		potATitle.setAlignment(Align.center);
		potBTitle.setAlignment(Align.center);
		// Pot A's column starts 80 left of the origin and pot B's 100 to the right, each 150 wide
		// with centred text; titles sit at y 100 and values at y 65.
		potATitle.setPosition(-80, 100);
		potBTitle.setPosition(100, 100);

		potAValue = new DynamicLabel("", Assets.instance.skin, "utm-avo-25bold-white");
		potAValue.setPosition(-80, 65);
		potBValue = new DynamicLabel("", Assets.instance.skin, "utm-avo-25bold-white");
		potBValue.setPosition(100, 65);

		potAValue.setFontScale(1.3f);
		potBValue.setFontScale(1.3f);
		potAValue.setWidth(150);
		potBValue.setWidth(150);
		potAValue.setAlignment(Align.center);
		potBValue.setAlignment(Align.center);

		addActor(background);
		addActor(potATitle);
		addActor(potBTitle);
		addActor(potAValue);
		addActor(potBValue);
	}

	public final void setPotA(long money) {
		potAValue.setDisplayText(CardUtils.formatWithDots(money));
		// From 1,000,000 up, the scale drops from 1.3 to 0.9; nothing here sets 1.3 again, so a
		// later smaller amount keeps the smaller font.
		if (money >= 1_000_000) {
			potAValue.setFontScale(0.9f);
		}
	}

	public final void setPotB(long money) {
		potBValue.setDisplayText(CardUtils.formatWithDots(money));
		if (money >= 1_000_000) {
			potBValue.setFontScale(0.9f);
		}
	}
}
