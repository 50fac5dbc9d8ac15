/*
 * Builds one row of a transfer history table as a scene2d Group. Each row has a background strip
 * chosen by row parity, divider images, and labels for index, name, money, type and the created
 * time split into date and time. Every child sits at absolute coordinates inside a 1783 by 106
 * strip, so when a column moves, its divider x positions and label boxes must move with it. The
 * two constructors repeat the same steps with different column maps. Nothing changes after
 * construction. The time string is parsed with the pattern yyyy-MM-dd HH:mm:ss and then formatted
 * by CardUtils.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

/**
 * One history row. The first constructor has five columns including type. The second drops type
 * and widens the name and value columns.
 */
public final class TransferHistoryRow extends Group {
	/**
	 * Set first in both constructors and sized to 1783 by 106; the Group's own width and height
	 * are never set, so they stay zero.
	 */
	private Image background;

	public TransferHistoryRow(int number, String roomName, long userMoney, int type, String createdTime2Str) {

		// Backgrounds alternate by parity. A negative odd number gives -1 here, so it takes the
		// even background.
		if ((number % 2) == 1) {
			background = new Image(Assets.ninePatch("naptien-lichsuchan"));
		} else {
			background = new Image(Assets.ninePatch("naptien-lichsule"));
		}
		background.setHeight(106);
		background.setWidth(1783);

		addActor(background);

		Image a02 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
		Image a03 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
		Image a04 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
		Image a05 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
		a02.setHeight(83);
		a03.setHeight(83);
		a04.setHeight(83);
		a05.setHeight(83);
		// Dividers at x 149, 624, 1107 and 1464 bound the five columns; at y 10 with height 83
		// each leaves 10 units below and 13 above in the 106-high strip.
		a02.setPosition(149, 10);
		a03.setPosition(624, 10);
		a04.setPosition(1107, 10);
		a05.setPosition(1464, 10);
		addActor(a02);
		addActor(a03);
		addActor(a04);
		addActor(a05);

		// The displayed index is one-based.
		Label a01Label = new Label((number + 1) + "", Assets.instance.skin, "utm-avo-25bold-white");
		a01Label.setFontScale(1.3f);
		a01Label.setPosition(65, 38);
		addActor(a01Label);

		Label a02Label = new Label(roomName, Assets.instance.skin, "utm-avo-25bold-white", new Color(0x00EAFFFF));
		// Alignment 1 is Align.center, so the name is centred in a 422-wide box from x 165 to 587,
		// inside the dividers at 149 and 624.
		a02Label.setAlignment(1);
		a02Label.setWidth(422);
		a02Label.setFontScale(1.4f);
		a02Label.setPosition(165, 38);

		// value
		Image a03Img = new Image(Assets.instance.skin.getDrawable("coin"));
		// Scaling changes how the coin is drawn but not its reported width; the amount label
		// starts at x 800, to the right of the coin at 726.
		a03Img.setScale(0.65f);
		a03Img.setPosition(726, 21);

		Label a03Label = new Label(CardUtils.formatWithDots(userMoney), Assets.instance.skin, "utm-avo-25bold-white");
		a03Label.setAlignment(Align.left);
		a03Label.setWidth(300);
		a03Label.setFontScale(1.4f);
		a03Label.setPosition(800, 38);

		Image a04Img = new Image(Assets.instance.skin.getDrawable("coin"));
		a04Img.setScale(0.65f);
		a04Img.setPosition(1187, 21);

		// type is printed with the same dot grouping as the money column.
		Label a04Label = new Label(CardUtils.formatWithDots(type), Assets.instance.skin, "utm-avo-25bold-white");
		a04Label.setAlignment(Align.left);
		a04Label.setWidth(200);
		a04Label.setFontScale(1.4f);
		a04Label.setPosition(1265, 38);

		// time
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// If parsing fails, the current time is kept, so the row shows "now" instead of failing.
		Date createdTime = new Date();

		try {
			// The parse uses the default time zone, and text after the seconds is ignored because
			// parsing starts at the beginning and need not consume the whole string. A null string
			// throws NullPointerException, which this catch does not handle.
			createdTime = sdf.parse(createdTime2Str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// formatDate and formatTime read the same Date, so the date and time labels always
		// describe one instant.
		Label a05Label = new Label(CardUtils.formatDate(createdTime), Assets.instance.skin, "utm-avo-25bold-white");

		Label a06Label = new Label(CardUtils.formatTime(createdTime), Assets.instance.skin, "utm-avo-25bold-white",
				new Color(0x00EAFFFF));

		a05Label.setPosition(1550, 20);
		a06Label.setPosition(1585, 56);
		// Only the date label is scaled down. The time label above it keeps full size.
		a05Label.setFontScale(0.9f);

		// These are added after the divider lines so they draw over them.
		addActor(a02Label);
		addActor(a03Img);
		addActor(a03Label);
		addActor(a04Img);
		addActor(a04Label);
		addActor(a05Label);
		addActor(a06Label);
	}

	/**
	 * This variant has no type column: three value columns split by two dividers.
	 */
	public TransferHistoryRow(int number, String roomName, long userMoney, String createdTime2Str) {

		// Same parity rule and background size as the five-column row.
		if ((number % 2) == 1) {
			background = new Image(Assets.ninePatch("naptien-lichsuchan"));
		} else {
			background = new Image(Assets.ninePatch("naptien-lichsule"));
		}
		background.setHeight(106);
		background.setWidth(1783);

		addActor(background);

		Image a02 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
		Image a04 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
		a02.setHeight(83);
		a04.setHeight(83);
		// Dividers at 593 and 1374 close the name box (x 10 to 590) and the money box (x 933 to
		// 1369); this variant has no index label and no divider after it.
		a02.setPosition(593, 10);
		a04.setPosition(1374, 10);

		Label a02Label = new Label(roomName, Assets.instance.skin, "utm-avo-25bold-white", new Color(0x00EAFFFF));
		a02Label.setAlignment(1);
		a02Label.setWidth(580);
		a02Label.setFontScale(1.4f);
		a02Label.setPosition(10, 38);

		// value
		Image a03Img = new Image(Assets.instance.skin.getDrawable("coin"));
		a03Img.setScale(0.65f);
		a03Img.setPosition(852, 21);

		Label a03Label = new Label(CardUtils.formatWithDots(userMoney), Assets.instance.skin, "utm-avo-25bold-white");
		a03Label.setAlignment(Align.left);
		a03Label.setWidth(436);
		a03Label.setFontScale(1.4f);
		a03Label.setPosition(933, 38);

		// time
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date createdTime = new Date();

		try {
			createdTime = sdf.parse(createdTime2Str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Label a05Label = new Label(CardUtils.formatDate(createdTime), Assets.instance.skin, "utm-avo-25bold-white");

		Label a06Label = new Label(CardUtils.formatTime(createdTime), Assets.instance.skin, "utm-avo-25bold-white",
				new Color(0x00EAFFFF));

		// Date and time sit 50 and 55 units further left than in the five-column row.
		a05Label.setPosition(1500, 20);
		a06Label.setPosition(1530, 56);
		a05Label.setFontScale(0.9f);

		// background is already the only child here, so re-adding it keeps it first and drawn
		// underneath.
		addActor(background);
		addActor(a02);
		addActor(a04);
		addActor(a02Label);
		addActor(a03Img);
		addActor(a03Label);
		addActor(a05Label);
		addActor(a06Label);
	}
}
