/*
 * One row of a ranking list, built once from a GameData record and its zero-based index. The index
 * picks one of three backgrounds and is shown plus one. The owning RankPanel's coinMode picks the
 * currency icon. The row shows an avatar with the VIP level, the name cut to 11 characters,
 * localized VIP text only for a nonzero level, and money and play counts formatted with dots.
 * Nothing updates after the constructor, so a changed mode or record needs a new row.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;
import net.renvatec.request.GameData;

public final class RankItem extends Group {
	private Image _bg;

	String playerName = "";

	/**
	 * The panel argument is only read for coinMode, and only once, here.
	 */
	public RankItem(RankPanel around, GameData data, int ranking) {
		setWidth(1361);
		setHeight(148);
		// Worked cases: index 0 gets top-bg1, index 1 or 2 gets top-bg23, and 3 and above (or any
		// negative value) gets top-bg4.
		if (ranking == 0) {
			_bg = new Image(Assets.instance.skin.getDrawable("top-bg1"));
		} else if (ranking == 1 || ranking == 2) {
			_bg = new Image(Assets.instance.skin.getDrawable("top-bg23"));
		} else {
			_bg = new Image(Assets.instance.skin.getDrawable("top-bg4"));
		}
		addActor(_bg);

		// Index 0 is displayed as "1". The 50 px width with alignment 1 (center) keeps one- and
		// two-digit ranks centered in the same box.
		Label ranking0 = new Label("" + (ranking + 1), Assets.instance.skin, "utm-avo-25bold-white");
		ranking0.setPosition(5, 33);
		ranking0.setWidth(50);
		ranking0.setAlignment(1);
		ranking0.setFontScale(1.4f);

		AvatarWidget mk = new AvatarWidget(data.avatar, 100, 100, 1, data.vipLevel, 1.4f);
		mk.setPosition(100, 55);

		playerName = data.username;

		// Names over 11 characters are cut to their first 11. data.username must not be null.
		if (data.username.length() > 11) {
			playerName = data.username.substring(0, 11);
		}

		// tên
		Label t2 = new Label(playerName, Assets.instance.skin, "utm-avo-42");
		t2.setPosition(150, 50);

		// vip string
		String vip = "";
		if (data.vipLevel != 0) {
			vip = Assets.localize("p-tb-v") + " " + data.vipLevel;
		}
		// Trimming keeps a level-0 row's text empty and removes any surrounding whitespace from
		// the joined text.
		vip = vip.trim();

		Label t3 = new Label(vip, Assets.instance.skin, "utm-avo-25bold-white", Color.SKY);
		t3.setPosition(460, 60);

		Image g1 = new Image(Assets.ninePatch("bg-money"));
		g1.setWidth(180);
		g1.setHeight(36);
		g1.setPosition(168, 10);

		ImageToggle g2 = new ImageToggle("gold", "coin", true);
		// This simply passes around.coinMode through to the toggle.
		if (around.coinMode) {
			g2.setSelectedImage(true);
		} else {
			g2.setSelectedImage(false);
		}
		g2.setPosition(150, 9);
		g2.setScale(0.38f);

		// num plays
		Image m2 = new Image(Assets.instance.skin.getDrawable("top-cup"));
		m2.setPosition(460, 17);

		Label mc = new Label(CardUtils.formatWithDots(data.money), Assets.instance.skin, "utm-avo-42");
		mc.setFontScale(0.65f);
		mc.setPosition(200, -2);

		Label m3 = new Label(CardUtils.formatWithDots(data.numPlays), Assets.instance.skin, "utm-avo-25bold-white");
		m3.setPosition(500, 12);

		// Children draw in the order they are added: background first, then money and text, and
		// the avatar last so it sits over the rest.
		addActor(ranking0);
		addActor(g1);
		addActor(g2);
		addActor(m2);
		addActor(m3);
		addActor(t3);
		addActor(mc);
		addActor(t2);

		// img
		addActor(mk);
	}
}
