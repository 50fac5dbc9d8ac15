/*
 * Builds one fixed-layout entry of a 1345 by 80 history list, entirely in its constructor, from
 * the values passed in. Separator lines split the row into five columns: status icon, amount, coin
 * with gold, mode2, and the stacked shopName and accNumber.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

/**
 * One row of the top-up history. mode picks the row background, state picks the status icon, and
 * type changes the amount text and the label in the x 830 column.
 */
public final class RechargeHistoryRow extends Group
{
	private Label amountLabel;

    /**
     * mode2 goes in the centred column at x 830. shopName and accNumber are stacked in the last
     * column at x 1160, with accNumber on top.
     */
    public RechargeHistoryRow(int mode, int state,int amount,int gold,String mode2,String shopName,String accNumber,int type)
    {
        // Both backgrounds are created, but only the one that mode picks is added; both get the
        // same 1345 by 80 size.
        Image bgChan = new Image(Assets.ninePatch("naptien-lichsuchan"));
        Image bgLesson = new Image(Assets.ninePatch("naptien-lichsule"));

        Image line1 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        Image line4 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        Image line2 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        Image line3 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));

        // Only type 3 appends " $" to the amount.
        if(type == 3)
        this.amountLabel = new Label(CardUtils.formatWithDots(amount)+" $", Assets.instance.skin, "utm-avo-25bold-white");
        else
        this.amountLabel = new Label(CardUtils.formatWithDots(amount), Assets.instance.skin, "utm-avo-25bold-white");

        Image coin = ButtonFactory.createPressableImage("coin");
		// gold1 is left-aligned in a 200-wide box at x 600. It starts just right of the coin at x
		// 550 and ends at 800, before the separator at 810.
		Label gold1 = new Label(""+CardUtils.formatWithDots(gold), Assets.instance.skin, "utm-avo-25bold-white");
		Label shopNameLabel  = new Label(mode2, Assets.instance.skin, "utm-avo-25bold-white");
		Label shopAddressLabel  = new Label(shopName, Assets.instance.skin, "utm-avo-25bold-white");
		Label shopPhoneLabel  = new Label(accNumber, Assets.instance.skin, "utm-avo-25bold-white",new Color(0x00f6ffff));

		// Scaling both stacked labels to 0.8 lets one at y 32 and one at y 8 fit inside the
		// 80-pixel row.
		shopAddressLabel.setFontScale(0.8f);
		shopPhoneLabel.setFontScale(0.8f);

        // These separators split the row into columns at x 160, 510, 810 and 1110. The labels
        // below are placed between them.
        line1.setPosition(160,10);
        line2.setPosition(510,10);
        line3.setPosition(810,10);
        line4.setPosition(1110,10);

		shopNameLabel.setAlignment(Align.center);
		// A width of 280 from x 830 ends at 1110, so the centred mode2 text fills exactly the
		// column up to the fourth separator.
		shopNameLabel.setWidth(280);
		shopNameLabel.setPosition(830,20);

		// For type 2 the text is smaller and drops from y 20 to y 8.
		if(type == 2)
		{
			shopNameLabel.setFontScale(0.9f);
			shopNameLabel.setPosition(830,8);
		}

        this.amountLabel.setAlignment(Align.center);
        // A width of 300 from x 190 centres the amount between the first separator at 160 and the
        // second at 510.
        this.amountLabel.setWidth(300);
        
        shopAddressLabel.setAlignment(Align.center);
        // Starting at x 1160 with width 150, both stacked labels end at 1310, inside the 1345-wide
        // background.
        shopAddressLabel.setWidth(150);
		shopPhoneLabel.setAlignment(Align.center);
		shopPhoneLabel.setWidth(150);
		gold1.setAlignment(Align.left);
		gold1.setWidth(200);

        bgChan.setWidth(1345);
        bgChan.setHeight(80);
        bgLesson.setWidth(1345);
        bgLesson.setHeight(80);

		coin.setPosition(550,20);
        coin.setScale(0.45f);

        this.amountLabel.setPosition(190,20);
		gold1.setPosition(600,20);
		shopPhoneLabel.setPosition(1160,32);
		shopAddressLabel.setPosition(1160,8);

        // mode 0 picks one background and any other value picks the other. It is added before
        // everything else so it draws behind.
        if(mode == 0)
        this.addActor(bgChan);
        else
        this.addActor(bgLesson);

        this.addActor(line1);
        this.addActor(line2);
        this.addActor(line3);
        this.addActor(line4);
        this.addActor(coin);

        this.addActor(this.amountLabel);
        this.addActor(gold1);
        this.addActor(shopNameLabel);
        this.addActor(shopAddressLabel);
        this.addActor(shopPhoneLabel);

		// Only states 0, 1 and 2 have an icon; any other state shows none.
		if(state == 1)
		{
			// The icon is added last, at (60, 20) left of the first separator, so it draws above
			// the background and the lines.
			Image ima = new Image(Assets.instance.skin.getDrawable("statusnaptien1"));
			ima.setPosition(60,20);
			this.addActor(ima);
		}
		else if(state == 0)
		{
			// State 0 takes statusnaptien3, not statusnaptien1; the icon numbers do not follow the
			// state values.
			Image ima = new Image(Assets.instance.skin.getDrawable("statusnaptien3"));
			ima.setPosition(60,20);
			this.addActor(ima);
		}
		else if(state == 2)
		{
			Image ima = new Image(Assets.instance.skin.getDrawable("statusnaptien2"));
			ima.setPosition(60,20);
			this.addActor(ima);
		}
    }
}
