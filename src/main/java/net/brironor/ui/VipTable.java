/*
 * Lays out a VIP level table on fixed screen coordinates. The no-argument constructor draws the
 * grid: a header band, eleven row bands, six column dividers and seven localized column titles.
 * The other constructor draws only one row of values, placed by its row index at the height of the
 * matching band.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

public final class VipTable extends Group {
	public Image rowImage;
	public Label valueLabel;

	public VipTable() {
		Image vipbg1 = new Image(Assets.ninePatch("vipbg1"));
		vipbg1.setWidth(1306);
		vipbg1.setHeight(60);
		vipbg1.setPosition(305, 734);
		this.addActor(vipbg1);

		// Rows sit 50 apart with 47-pixel bands, so i = 1 lands at y 684 and i = 11 at y 184; odd
		// rows use vipbg2, even rows vipbg3, and the eleventh row vipbg4.
		for (int i = 1; i <= 11; ++i) {
			if ((i % 2 == 1) && (i != 11)) {
				rowImage = new Image(Assets.ninePatch("vipbg2"));
				rowImage.setWidth(1306);
				rowImage.setHeight(47);
				rowImage.setPosition(305, 734 - i * 50);
				this.addActor(rowImage);
			} else if ((i % 2 == 0) && (i != 11)) {
				rowImage = new Image(Assets.ninePatch("vipbg3"));
				rowImage.setWidth(1306);
				rowImage.setHeight(47);
				rowImage.setPosition(305, 734 - i * 50);
				this.addActor(rowImage);
			} else {
				rowImage = new Image(Assets.ninePatch("vipbg4"));
				rowImage.setWidth(1306);
				rowImage.setHeight(47);
				rowImage.setPosition(305, 734 - i * 50);
				this.addActor(rowImage);
			}
		}

		// The dividers run from y 180 to 795, covering the header band (734 to 794) and every row
		// band, and split the table into columns starting at x 305, 397, 600, 810, 1010, 1220 and
		// 1425.
		Image vipbg6 = new Image(Assets.ninePatch("vipbg6"));
		vipbg6.setWidth(2);
		vipbg6.setHeight(615);
		vipbg6.setPosition(397, 180);
		this.addActor(vipbg6);

		vipbg6 = new Image(Assets.ninePatch("vipbg6"));
		vipbg6.setWidth(2);
		vipbg6.setHeight(615);
		vipbg6.setPosition(600, 180);
		this.addActor(vipbg6);

		vipbg6 = new Image(Assets.ninePatch("vipbg6"));
		vipbg6.setWidth(2);
		vipbg6.setHeight(615);
		vipbg6.setPosition(810, 180);
		this.addActor(vipbg6);

		vipbg6 = new Image(Assets.ninePatch("vipbg6"));
		vipbg6.setWidth(2);
		vipbg6.setHeight(615);
		vipbg6.setPosition(1010, 180);
		this.addActor(vipbg6);

		vipbg6 = new Image(Assets.ninePatch("vipbg6"));
		vipbg6.setWidth(2);
		vipbg6.setHeight(615);
		vipbg6.setPosition(1220, 180);
		this.addActor(vipbg6);

		vipbg6 = new Image(Assets.ninePatch("vipbg6"));
		vipbg6.setWidth(2);
		vipbg6.setHeight(615);
		vipbg6.setPosition(1425, 180);
		this.addActor(vipbg6);

		// Each title sits at y 745 near the left edge of its column and wraps within its set
		// width.
		Label titleVip = new Label(Assets.localize("p-tb-v"), Assets.instance.skin, "roboto-bold-29-white",
			new Color(0x7B4D65FF));
		titleVip.setFontScale(0.9f);
		titleVip.setWrap(true);
		titleVip.setWidth(60);
		titleVip.setAlignment(Align.center);
		titleVip.setPosition(321, 745);
		this.addActor(titleVip);

		Label titleBv = new Label(Assets.localize("tbv-a-dkn"), Assets.instance.skin, "roboto-bold-29-white",
			new Color(0x7B4D65FF));
		titleBv.setFontScale(0.9f);
		titleBv.setWrap(true);
		titleBv.setWidth(180);
		titleBv.setAlignment(Align.center);
		titleBv.setPosition(400, 745);
		this.addActor(titleBv);

		Label titleType = new Label(Assets.localize("tbv-a-rtd"), Assets.instance.skin, "roboto-bold-29-white",
			new Color(0x7B4D65FF));
		titleType.setFontScale(0.9f);
		titleType.setWrap(true);
		titleType.setWidth(180);
		titleType.setAlignment(Align.center);
		titleType.setPosition(620, 745);
		this.addActor(titleType);

		Label titleAS = new Label(Assets.localize("tbv-a-scsr"), Assets.instance.skin, "roboto-bold-29-white",
			new Color(0x7B4D65FF));
		titleAS.setFontScale(0.9f);
		titleAS.setWrap(true);
		titleAS.setWidth(180);
		titleAS.setAlignment(Align.center);
		titleAS.setPosition(820, 745);
		this.addActor(titleAS);

		Label titleUAT = new Label(Assets.localize("lsut-u"), Assets.instance.skin, "roboto-bold-29-white",
			new Color(0x7B4D65FF));
		titleUAT.setFontScale(0.9f);
		titleUAT.setWrap(true);
		titleUAT.setWidth(180);
		titleUAT.setAlignment(Align.center);
		titleUAT.setPosition(1030, 745);
		this.addActor(titleUAT);

		Label titless = new Label(Assets.localize("tbv-a-lsuc"), Assets.instance.skin, "roboto-bold-29-white",
			new Color(0x7B4D65FF));
		titless.setFontScale(0.9f);
		titless.setWrap(true);
		titless.setWidth(170);
		titless.setAlignment(Align.center);
		titless.setPosition(1240, 745);
		this.addActor(titless);

		Label titlePBB = new Label(Assets.localize("tbv-a-pcc"), Assets.instance.skin, "roboto-bold-29-white",
			new Color(0x7B4D65FF));
		titlePBB.setFontScale(0.9f);
		titlePBB.setWrap(true);
		titlePBB.setWidth(180);
		titlePBB.setAlignment(Align.center);
		titlePBB.setPosition(1430, 745);
		this.addActor(titlePBB);
	}

	/**
	 * vipOrders[0] is the zero-based row index and vipOrders[1] to vipOrders[6] are the shown
	 * values, so fewer than seven ints throws ArrayIndexOutOfBoundsException; invitemoney is
	 * compared with equals, so null throws NullPointerException.
	 */
	public VipTable(String invitemoney, int... vipOrders) {
		for (int i = 1; i <= 7; ++i) {
			if (i < 7) {
				valueLabel = new Label(CardUtils.formatShort(vipOrders[i], 0), Assets.instance.skin,
					"roboto-bold-29-white", new Color(0x00EAFFFF));
				valueLabel.setFontScale(0.95f);
				valueLabel.setWrap(true);
				switch (i) {
					case 1:
						valueLabel.setWidth(40);
						// Row index 0 gives y 688, four pixels above the top band at 684, and each
						// further index moves down one 50-pixel band.
						valueLabel.setPosition(330, 738 - (vipOrders[0] + 1) * 50);
						break;
					case 2:
						valueLabel.setWidth(205);
						// Value 2 starts at 2 * 205 - 15 = 395, the second column; the default
						// formula puts value 3 at 805 and value 4 at 1010, leaving the column at
						// 600 for the invite money added last.
						valueLabel.setPosition(i * 205 - 15, 738 - (vipOrders[0] + 1) * 50);
						break;
					case 5:
					case 6:
						// The fifth and sixth values get a percent sign and land at x 1215 and
						// 1420.
						valueLabel.setText(valueLabel.getText() + "%");
						valueLabel.setWidth(205);
						valueLabel.setPosition(205 * i + 190, 738 - (vipOrders[0] + 1) * 50);
						break;
					default:
						valueLabel.setWidth(205);
						valueLabel.setPosition(205 * i + 190, 738 - (vipOrders[0] + 1) * 50);
						break;
				}
			} else {
				// The string "0K" is replaced by a dash placeholder.
				if (invitemoney.equals("0K")) {
					valueLabel = new Label("- - -", Assets.instance.skin, "roboto-bold-29-white", new Color(0x00EAFFFF));
				} else {
					valueLabel = new Label(invitemoney, Assets.instance.skin, "roboto-bold-29-white",
						new Color(0x00EAFFFF));
				}
				valueLabel.setFontScale(0.95f);
				valueLabel.setWrap(true);
				valueLabel.setWidth(205);
				valueLabel.setPosition(600, 738 - (vipOrders[0] + 1) * 50);
			}
			valueLabel.setAlignment(Align.center);
			this.addActor(valueLabel);
		}
	}
}
