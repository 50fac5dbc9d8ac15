/*
 * A wide 1361-px ranking row built once from a GameData record, a zero-based rank and a rank type.
 * The rank picks the background nine-patch and logo, and rank plus one is drawn in yellow near the
 * logo. The currency icon follows GameState.coinMode. rankType 1 to 3 picks a localized type name
 * appended to a localized prefix. Money and play count are formatted with dots, and the name is
 * cut to 11 characters.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.renvatec.request.GameData;

public final class TopRankRow extends Group {
	private Image background;
	private Image logo;
	private String playerName = "";
	private Label rankLabel;

	public TopRankRow(GameData data, int ranking, int rankType) {
		setWidth(1361);
		setHeight(148);
		// Rank 0 gets top-row-bg1 with xephanglogo. Ranks 1 and 2 get top-row-bg23 with
		// xephanglogo2. Every other rank gets top-row-bg4 with xephanglogo2.
		if (ranking == 0) {
			background = new Image(Assets.ninePatch("top-row-bg1"));
			logo = new Image(Assets.instance.skin.getDrawable("xephanglogo"));
		} else if (ranking == 1 || ranking == 2) {
			background = new Image(Assets.ninePatch("top-row-bg23"));
			logo = new Image(Assets.instance.skin.getDrawable("xephanglogo2"));
		} else {
			background = new Image(Assets.ninePatch("top-row-bg4"));
			logo = new Image(Assets.instance.skin.getDrawable("xephanglogo2"));
		}
		// The background is stretched to 150 px, 2 px taller than the row's own height of 148.
		background.setWidth(1361);
		background.setHeight(150);
		addActor(background);

		// logo
		logo.setPosition(20, 14);
		logo.setOrigin(1);
		// Scaling about the center (origin 1) grows the logo evenly on all sides from its set
		// position.
		logo.setScale(1.3f);
		addActor(logo);

		// rank value
		rankLabel = new Label("" + (ranking + 1), Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFBF825FF));
		// A fixed 40 px box with centered text keeps "1" and "10" in the same spot.
		rankLabel.setWidth(40);
		rankLabel.setAlignment(1);
		rankLabel.setPosition(65, 63.5f);
		addActor(rankLabel);

		Image moneyBG = new Image(Assets.ninePatch("bg-money"));
		moneyBG.setWidth(320);
		moneyBG.setHeight(60);
		moneyBG.setPosition(1010, 66);
		addActor(moneyBG);

		ImageToggle currencyIcon = new ImageToggle("gold", "coin", true);
		// The currency icon follows GameState.coinMode, the same flag RankPanel copies into
		// coinMode, not rankType.
		if (GameState.coinMode) {
			currencyIcon.setSelectedImage(true);
		} else {
			currencyIcon.setSelectedImage(false);
		}
		currencyIcon.setPosition(980, 65);
		currencyIcon.setScale(0.6f);
		addActor(currencyIcon);

		// The avatar here is 124 px, larger than the 100 px one used in RankItem.
		AvatarWidget mk = new AvatarWidget(data.avatar, 124, 124, 1, data.vipLevel, 1.4f);
		mk.setPosition(230, 75);
		addActor(mk);

		playerName = data.username;

		// Names over 11 characters are cut to their first 11 with no ellipsis. data.username must not be
		// null.
		if (data.username.length() > 11) {
			playerName = data.username.substring(0, 11);
		}

		Label t2 = new Label(playerName, Assets.instance.skin, "utm-avo-42");
		t2.setFontScale(1.2f);
		t2.setPosition(335, 80);
		addActor(t2);

		String vip = "";
		if (data.vipLevel != 0) {
			vip = Assets.localize("p-tb-v") + " " + data.vipLevel;
		}
		// A level-0 row keeps an empty VIP label.
		vip = vip.trim();

		String type = "";
		// Worked cases: rankType 2 uses "b-tb-ct". Any value other than 1 to 3, such as 0, leaves
		// type empty, so t4 shows the prefix followed by a trailing space.
		switch (rankType) {
		case 1:
			type = Assets.localize("b-tb-dg");
			break;
		case 2:
			type = Assets.localize("b-tb-ct");
			break;
		case 3:
			type = Assets.localize("b-tb-cn");
			break;
		}

		Label t3 = new Label(vip, Assets.instance.skin, "utm-avo-25bold-white", Color.SKY);
		t3.setPosition(335, 20);
		addActor(t3);

		Label t4 = new Label(Assets.localize("wdp-cd") + " " + type, Assets.instance.skin, "utm-avo-25bold-white");
		t4.setFontScale(0.8f);
		t4.setPosition(480, 20);
		addActor(t4);

		// goldAmount

		Label mc = new Label(CardUtils.formatWithDots(data.money), Assets.instance.skin, "utm-avo-42");
		mc.setPosition(1055, 65);
		mc.setFontScale(0.9f);
		addActor(mc);

		// num plays
		Image m2 = new Image(Assets.instance.skin.getDrawable("top-cup"));
		m2.setPosition(1090, 20);
		addActor(m2);

		Label m3 = new Label(CardUtils.formatWithDots(data.numPlays), Assets.instance.skin, "utm-avo-25bold-white");
		m3.setPosition(1135, 18);
		addActor(m3);
	}
}
