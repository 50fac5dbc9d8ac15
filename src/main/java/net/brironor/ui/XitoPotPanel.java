/*
 * Shows a pot box with two columns, total on the left and follow on the right, each a heading
 * label over a value label. setTotal and setFollow store the raw amount in package fields and push
 * its dot-grouped text to the matching value label. All children are placed around the panel
 * origin, so the panel is positioned by that origin.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

/**
 * Pot panel that shows total and follow amounts.
 */
public final class XitoPotPanel extends Group {
    /**
     * Raw amounts from the last setter calls. They start at 0, but the value labels start empty,
     * so nothing is shown until a setter runs.
     */
    long totalAmount = 0;
    long followAmount = 0;
    long extraAmount = 0;
    private GlyphLayout layout = new GlyphLayout();

    Image background = new Image(Assets.instance.skin.getDrawable("xito-pot-bg"));
    private DynamicLabel totalLabel;
    private DynamicLabel followLabel;
    private DynamicLabel totalValue;
    private DynamicLabel followValue;

    public XitoPotPanel() {
        // A new Group has zero size here. This therefore centres the background horizontally on
        // the panel origin and raises it 100 units.
        background.setPosition((getWidth() / 2 - background.getWidth() / 2), getHeight() / 2 - background.getHeight() / 2 + 100);

        totalLabel = new DynamicLabel("T\u1ed4NG", Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFF9600FF));
        followLabel = new DynamicLabel("THEO", Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFF9600FF));
        totalLabel.setFontScale(1.3f);
        followLabel.setFontScale(1.3f);
        totalLabel.setWidth(150);
        followLabel.setWidth(150);
        // Centred in 150-wide boxes: the total column spans x -80 to 70 and the follow column 100
        // to 250, with the values 35 units below the headings.
        totalLabel.setAlignment(1);
        followLabel.setAlignment(1);
        totalLabel.setPosition(-80, 100);
        followLabel.setPosition(100, 100);

        totalValue = new DynamicLabel("", Assets.instance.skin, "utm-avo-25bold-white");
        totalValue.setPosition(-80, 65);
        followValue = new DynamicLabel("", Assets.instance.skin, "utm-avo-25bold-white");
        followValue.setPosition(100, 65);
        totalValue.setFontScale(1.3f);
        followValue.setFontScale(1.3f);
        totalValue.setWidth(150);
        followValue.setWidth(150);
        totalValue.setAlignment(1);
        followValue.setAlignment(1);

        addActor(background);
        addActor(totalLabel);
        addActor(followLabel);
        addActor(totalValue);
        addActor(followValue);
    }

    /**
     * Keeps the raw amount and shows it with dot grouping.
     */
    public void setTotal(long amount) {
        totalAmount = amount;
        // For example, setTotal(1500000) stores 1500000, shows its dotted form and drops the value
        // scale from 1.3 to 0.9, while 999999 leaves it at 1.3.
        totalValue.setDisplayText(CardUtils.formatWithDots(amount));
        // Amounts of one million or more shrink the value to 0.9 scale. The scale only ever
        // decreases here, so a later, smaller amount stays at 0.9.
        if (amount >= 1000000) {
            totalValue.setFontScale(0.9f);
        }
    }

    public void setFollow(long amount) {
        followAmount = amount;
        followValue.setDisplayText(CardUtils.formatWithDots(amount));
        // Same rule as the total: once shrunk, the follow value stays at 0.9.
        if (amount >= 1000000) {
            followValue.setFontScale(0.9f);
        }
    }
}
