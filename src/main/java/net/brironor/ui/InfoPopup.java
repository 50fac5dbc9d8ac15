/*
 * Builds a fixed info popup: a 535 by 300 nine-patch panel holding a title with the money type, a
 * localized line with the ipbb number, a red line with the wdp number, and one currency amount
 * with its icon. Every child is placed at absolute coordinates on the group rather than laid out
 * by the table, which serves only as the background.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;

public final class InfoPopup extends Group {
	public InfoPopup(String moneyType, long money, long coin, int ipbb, int wdp) {
		final NinePatchDrawable pu = Assets.ninePatch("info-pupup");
		final Table t = new Table();
		Label l = new Label(moneyType, Assets.instance.skin, "utm-avo-45-bold-white");
		final Label minIPBB = new Label(Assets.localize("play-in-a-v") + " ", Assets.instance.skin, "utm-avo-45-bold-white");
		final Label minIPBB2 = new Label(String.valueOf(ipbb), Assets.instance.skin, "utm-avo-45-bold-white");
		final Label wdp2 = new Label(Assets.localize("wdp-cd") + " ", Assets.instance.skin, "utm-avo-45-bold-white", new Color(0xFFFF5555));
		final Label wdp1 = new Label(String.valueOf(wdp), Assets.instance.skin, "utm-avo-45-bold-white", new Color(0xFFFF5555));
		final Label m = new Label(CardUtils.formatWithDots(money), Assets.instance.skin, "utm-avo-45-bold-white");
		final Label c = new Label(CardUtils.formatWithDots(coin), Assets.instance.skin, "utm-avo-45-bold-white");
		final Image mai = new Image(Assets.instance.skin.getDrawable("gold"));
		final Image coi = new Image(Assets.instance.skin.getDrawable("coin"));

		t.setBackground(pu);
		t.setWidth(535);
		t.setHeight(300);
		// Only the table's own alpha drops to 0.8; the labels and icons are siblings, not table
		// children, so they draw fully opaque.
		t.getColor().a = 0.8f;
		addActor(t);

		l.setPosition(50, 230);

		// All text but the title is drawn at 0.7 scale.
		minIPBB.setFontScale(0.7f);
		minIPBB2.setFontScale(0.7f);
		wdp1.setFontScale(0.7f);
		wdp2.setFontScale(0.7f);
		m.setFontScale(0.7f);
		c.setFontScale(0.7f);

		minIPBB.setPosition(50, 160);
		// Colors here use libGDX's RGBA8888 int form, so the last byte is alpha.
		minIPBB.setColor(new Color(0x1ABEFBFF));
		minIPBB2.setPosition(120, 160);
		wdp2.setPosition(50, 100);
		wdp1.setPosition(200, 100);
		// At 0.4 scale the icons sit at x 50 in two rows (y 75 and 25), with the amounts at x 100
		// a few pixels lower in the same rows.
		mai.setScale(0.4f);
		coi.setScale(0.4f);
		mai.setPosition(50, 75);
		coi.setPosition(50, 25);
		m.setColor(new Color(0xFDD158FF));
		m.setPosition(100, 68);
		c.setColor(new Color(0f, 234f, 255f, 1f));
		c.setPosition(100, 17);

		addActor(l);
		addActor(minIPBB);
		addActor(minIPBB2);
		addActor(wdp2);
		addActor(wdp1);
		// When GameState.coinMode is true, the coin icon and coin amount are added; otherwise the
		// gold pair is added. Only one pair is ever shown.
		if (GameState.coinMode) {
			addActor(coi);
			addActor(c);
		}
		else {
			addActor(mai);
			addActor(m);
		}

		minIPBB.setVisible(true);	minIPBB2.setVisible(true);
	}
}
