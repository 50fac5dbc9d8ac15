/*
 * Builds one 930 by 95 withdrawal history row: the date and time split out of timeStamp, the
 * amount, and a status, with two divider lines between the columns. isSuccess 1 selects the first
 * background and one localized status text; any other value selects the second background and the
 * other text.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

public final class WithdrawHistoryRow extends Group
{
    public WithdrawHistoryRow(int amount,String timeStamp,int isSuccess)
    {
        Image bgUp = new Image(Assets.ninePatch("ungtien2"));
        Image bgDown = new Image(Assets.ninePatch("ungtien1"));

        Image line1 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
       	Image line2 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));

        Label amountLabel = new Label(CardUtils.formatWithDots(amount), Assets.instance.skin, "utm-avo-25bold-white");
        // The placeholder text is always replaced, because both branches below call setText before
        // the row is shown.
        Label statusLabel = new Label("ddd", Assets.instance.skin, "utm-avo-25bold-white");
        // The first 10 characters become the day and everything from index 11 becomes the time,
        // which skips the separator at index 10. A 19-character stamp gives the day from
        // characters 0 to 9 and the time from 11 to 18; a string shorter than 11 characters throws
        // here.
        Label dayLabel = new Label(timeStamp.substring(0,10), Assets.instance.skin, "utm-avo-25bold-white");
        Label timeLabel = new Label(timeStamp.substring(11,timeStamp.length()), Assets.instance.skin, "utm-avo-25bold-white");

        line1.setPosition(312,10);
        line2.setPosition(620,10);

        dayLabel.setAlignment(Align.center);
        dayLabel.setWidth(150);
        timeLabel.setAlignment(Align.center);
        timeLabel.setWidth(150);
        amountLabel.setAlignment(Align.center);
        amountLabel.setWidth(150);

        amountLabel.setFontScale(1.2f);
		statusLabel.setFontScale(1.2f);
		statusLabel.setAlignment(Align.center);
		statusLabel.setWidth(150);

		// Time and day share the first column, with time above (y 50) and day below (y 25).
		dayLabel.setPosition(92,25);
		timeLabel.setPosition(92,50);
		amountLabel.setPosition(400,30);
		statusLabel.setPosition(700,30);

        bgUp.setWidth(930);
        bgUp.setHeight(95);
        bgDown.setWidth(930);
        bgDown.setHeight(95);

        // The background is added before every other actor so that it is drawn underneath them.
        if(isSuccess == 1)
		{
			this.addActor(bgUp);
			statusLabel.setText(Assets.localize("lsut-u"));
		}
		else
		{
			this.addActor(bgDown);
			statusLabel.setText(Assets.localize("lsut-tn"));
		}
		this.addActor(line1);
		this.addActor(line2);
		this.addActor(amountLabel);
		this.addActor(statusLabel);
        this.addActor(timeLabel);
        this.addActor(dayLabel);
    }
}
