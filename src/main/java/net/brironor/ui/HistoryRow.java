/*
 * Builds one 1140 by 80 row of a history table. It has a background chosen by mod, three divider
 * lines that split the row into four columns, mode and sender stacked in the first column, and
 * amount, time and amount2 in the other three. Every position is a fixed pixel offset within the
 * row.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

public final class HistoryRow extends Group
{
	private Image				background;

    public HistoryRow(int mod, String sender, String mode, long amount, String time, long amount2)
    {
    	// Only mod 0 selects the first background; any other value, including negatives, selects
    	// the second.
    	if(mod == 0)
    	{
    		this.background = new Image(Assets.ninePatch("naptien-lichsuchan"));
    	}
    	else
    	{
    		this.background = new Image(Assets.ninePatch("naptien-lichsule"));
    	}

        this.background.setWidth(1140);
        this.background.setHeight(80);
        this.addActor(this.background);

       Image line1 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
       Image line2 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
       Image line3 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
       // The dividers at x 200, 515 and 830 are the column edges; each value label below starts
       // about 20 pixels to the right of one of them.
       line1.setPosition(200,10);
       line2.setPosition(515,10);
       line3.setPosition(830,10);

       this.addActor(line1);
       this.addActor(line2);
       this.addActor(line3);

        Label senderLabel = new Label(sender, Assets.instance.skin, "utm-avo-25bold-white");
        Label hidedLabel = new Label(mode, Assets.instance.skin, "utm-avo-25bold-white",new Color(0x00f6ffff));
      senderLabel.setFontScale(0.8f);
        hidedLabel.setFontScale(0.8f);
		// mode sits on the upper line of the first column and sender on the lower line.
		hidedLabel.setPosition(60,40);
		senderLabel.setPosition(42,12);

		this.addActor(senderLabel);
		this.addActor(hidedLabel);
        // amount and amount2 go through CardUtils.formatWithDots, while time is shown exactly as
        // passed in.
        Label senderLabel1 = new Label(CardUtils.formatWithDots(amount), Assets.instance.skin, "utm-avo-25bold-white");
        Label senderLabel2 = new Label(time, Assets.instance.skin, "utm-avo-25bold-white");
        Label senderLabel3 = new Label(CardUtils.formatWithDots(amount2), Assets.instance.skin, "utm-avo-25bold-white");
		senderLabel1.setWidth(295);
		senderLabel2.setWidth(295);
		// The last column is narrower so that it ends inside the row: 852 + 275 = 1127, which is
		// under the 1140 background width.
		senderLabel3.setWidth(275);
        senderLabel1.setFontScale(1.2f);
        senderLabel2.setFontScale(1.2f);
        senderLabel3.setFontScale(1.2f);
        senderLabel1.setAlignment(Align.center);
        senderLabel2.setAlignment(Align.center);
        senderLabel3.setAlignment(Align.center);
		senderLabel1.setPosition(220,20);
        senderLabel2.setPosition(534,20);
		senderLabel3.setPosition(852,20);
		this.addActor(senderLabel1);
		this.addActor(senderLabel2);
		this.addActor(senderLabel3);
    }
}
