/*
 * Shows a 360 × 160 message panel that switches between two nine-patch backgrounds stacked at the
 * group's origin. The fail background is visible from construction until setSuccess(true) swaps
 * the two. The message label is drawn over both.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

/**
 * The NotificationBox
 */
public final class NotificationBox extends Group {

    /** The success background. */
    private Image successBackground;

    /** The fail background. */
    private Image failBackground;

    /** The label. */
    private Label messageLabel;

    /**
     * Instantiates a new notification box.
     *
     * @param message the message
     */
    public NotificationBox(String message) {
        successBackground = new Image(Assets.ninePatch("thongbao-bg2"));
        successBackground.setWidth(360);
        successBackground.setHeight(160);
        successBackground.setVisible(false);
        addActor(successBackground);

        failBackground = new Image(Assets.ninePatch("thongbao-bg1"));
        failBackground.setWidth(360);
        failBackground.setHeight(160);
        addActor(failBackground);
        // Messages longer than 40 characters keep the first 40 plus "...", so a 45-character text
        // becomes 43 characters; message must be non-null because length() is called on it.
        if (message.length() > 40)
            message = message.substring(0, 40) + "...";
        messageLabel = new Label(message, Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFFBA00FF));
        messageLabel.setWidth(336f);
        messageLabel.setHeight(138f);
        // The 336 × 138 label sits 10 in from the corner, leaving margins of 14 on the right and
        // 12 at the top.
        messageLabel.setPosition(10, 10);
        messageLabel.setWrap(true);
        messageLabel.setFontScale(1.2f);
        messageLabel.setAlignment(Align.center);
        addActor(messageLabel);
    }

    /**
     * Shows the success or the fail background.
     *
     * @param success the success
     */
    public void setSuccess(boolean success) {
        // Exactly one background is visible after each call.
        if (success) {
            successBackground.setVisible(true);
            failBackground.setVisible(false);

        } else {
            successBackground.setVisible(false);
            failBackground.setVisible(true);
        }
    }
}
