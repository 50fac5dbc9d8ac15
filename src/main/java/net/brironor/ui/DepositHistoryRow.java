/*
 * Lays out one fixed-width row of a deposit history list, with three vertical separator lines
 * between its sections. The row shows a truncated description, a coin icon with the dot-formatted
 * amount, the date and time split from one string, and a status image. Everything is built and
 * positioned in the constructor.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

/**
 * Row component for deposit/transaction history display.
 * Shows transaction details with amount, time, date, and status.
 */
public final class DepositHistoryRow extends Group {
    private Image background;
    private Label timeLabel;
    private Label dateLabel;
    private Image statusImage;

    public DepositHistoryRow(int rowNumber, int amount, int status, String dateTime, String description) {
        // Odd row numbers get one nine-patch and even ones the other, so consecutive rows
        // alternate backgrounds.
        if (rowNumber % 2 == 1) {
            background = new Image(Assets.ninePatch("naptien-lichsuchan"));
        } else {
            background = new Image(Assets.ninePatch("naptien-lichsule"));
        }
        background.setHeight(106);
        background.setWidth(1783);
        addActor(background);

        Image separator1 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        Image separator2 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        Image separator3 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        separator1.setHeight(83);
        separator2.setHeight(83);
        separator3.setHeight(83);

        separator1.setPosition(795, 10);
        separator2.setPosition(1153, 10);
        separator3.setPosition(1415, 10);

        addActor(separator1);
        addActor(separator2);
        addActor(separator3);

        String displayDescription = description;
        // A description over 50 characters keeps its first 50 and gains an ellipsis; null skips
        // the cut.
        if(description != null && description.length() > 50) {
            displayDescription = description.substring(0, 50) + "...";
        }

        Label infoLabel = new Label(displayDescription, Assets.instance.skin, "utm-avo-25bold-white",new Color(0xEAFFFF));
        Image coinIcon = new Image(Assets.instance.skin.getDrawable("coin"));
        coinIcon.setScale(0.65f);
        coinIcon.setPosition(850, 20);
        addActor(coinIcon);

        Label amountText = new Label(CardUtils.formatWithDots(amount), Assets.instance.skin, "utm-avo-25bold-white");
        amountText.setFontScale(1.3f);
        // Alignment 8 is libGDX Align.left, so the amount starts at the left edge of its 228-unit
        // box.
        amountText.setAlignment(8);
        amountText.setPosition(925, 35);
        amountText.setWidth(228);

        // After trimming, dateTime must contain a space: part 0 becomes the date label and part 1
        // the time label. A value with no space makes the index-1 lookup throw
        // ArrayIndexOutOfBoundsException.
        String[] dateTimeParts = dateTime.trim().split(" ");
        timeLabel = new Label(dateTimeParts[1], Assets.instance.skin, "utm-avo-25bold-white",new Color(0xEAFFFF));
        timeLabel.setPosition(1225, 22);
        dateLabel = new Label(dateTimeParts[0], Assets.instance.skin, "utm-avo-25bold-white",new Color(0xEAFFFF));

        dateLabel.setPosition(1240, 60);
        addActor(timeLabel);
        addActor(dateLabel);

        // Status 0 selects one image; every other status value selects the other.
        if (status == 0) {
            statusImage = new Image(Assets.instance.skin.getDrawable("statusnaptien2"));
        } else {
            statusImage = new Image(Assets.instance.skin.getDrawable("statusnaptien1"));
        }

        // These calls replace the date, time and third-separator positions set earlier, so the
        // values here are the ones that take effect.
        statusImage.setPosition(1670, 33);
        dateLabel.setPosition(1200, 35);
        timeLabel.setPosition(1380, 35);
        separator3.setPosition(1580, 10);

        infoLabel.setPosition(10, 35);
        // The description centres across 780 units, ending just left of the first separator at
        // 795.
        infoLabel.setAlignment(1);
        infoLabel.setWidth(780);
        infoLabel.setFontScale(1.3f);

        addActor(infoLabel);
        addActor(amountText);
        addActor(statusImage);
    }
}
