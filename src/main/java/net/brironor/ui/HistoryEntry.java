/*
 * Builds one column of a history strip: a divider on its right, an index caption at the top and a
 * value caption in the middle, plus a highlight and a done marker only when hasChecked is true.
 * All layout uses fixed local coordinates, and nothing changes after construction.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

public final class HistoryEntry extends Group {
    private Label indexLabel;
    private Image checkImage;
    private Image doneImage;
    private Label valueLabel;

    public HistoryEntry(boolean hasChecked, int index, int value) {
        Image leftLine = new Image(
                Assets.instance.skin.getDrawable("lichsu-line"));
        leftLine.setHeight(340);
        leftLine.setWidth(5);
        leftLine.setPosition(-8, 0);

        Image rightLine = new Image(
                Assets.instance.skin.getDrawable("lichsu-line"));
        rightLine.setHeight(340);
        rightLine.setWidth(5);
        // At x 120 and 340 units tall, this line marks the right side of the column.
        rightLine.setPosition(120, 0);
        addActor(rightLine);

        // The caption is the localized "str-n" text, a space and the index; for index 3 it ends in
        // " 3".
        indexLabel = new Label(Assets.localize("str-n") + " " + index,
                Assets.instance.skin, "roboto-bold-29-white");
        indexLabel.setFontScale(0.9f);
        indexLabel.setWidth(100);
        indexLabel.setAlignment(Align.center);
        indexLabel.setPosition(10, 280);
        addActor(indexLabel);

        checkImage = new Image(
                Assets.ninePatch("nhiemvu-selec-diemdanh"));
        checkImage.setWidth(128);
        checkImage.setHeight(255);
        checkImage.setPosition(-7, 0);

        doneImage = new Image(Assets.instance.skin
                .getDrawable("nhiemvu-btn-hoanthanh"));
        doneImage.setPosition(10, 13);

        // The highlight and marker are added before valueLabel, so the value text draws over them;
        // checked entries also get a different text color from unchecked ones.
        if (hasChecked) {
            addActor(checkImage);
            addActor(doneImage);
            valueLabel = new Label(value + " " + Assets.localize("str-d"),
                    Assets.instance.skin, "roboto-bold-29-white", new Color(0x1c0335ff));
        } else {
            valueLabel = new Label(value + " " + Assets.localize("str-d"),
                    Assets.instance.skin, "roboto-bold-29-white", new Color(0xfbf825ff));
        }

        // Both branches share this layout, and only the text color differs between them.
        valueLabel.setFontScale(0.9f);
        valueLabel.setWidth(100);
        valueLabel.setAlignment(Align.center);
        valueLabel.setPosition(13, 140);
        addActor(valueLabel);
    }
}
