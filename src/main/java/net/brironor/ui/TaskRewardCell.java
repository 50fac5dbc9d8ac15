/*
 * Shows one reward tier: a selection toggle as the backdrop, the points figure with a coin icon
 * beside it, and the coin amount with a localized suffix below. The public fields and labels let
 * other code read the values, switch the toggle or change the text after construction. selected
 * starts false and is not changed here.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

public final class TaskRewardCell extends Group {
    public int rank;
    public int coins;
    public int points;
    public boolean selected = false;

    public ImageToggle toggle;
    public Label pointsLabel;
    public Label coinsLabel;

    private Image coinIcon;

    /**
     * Expects at least three values, read in order as rank, coins and points; fewer throws
     * ArrayIndexOutOfBoundsException, and any extra values are ignored.
     */
    public TaskRewardCell(int... values) {
        this.rank = values[0];
        this.coins = values[1];
        this.points = values[2];

        toggle = new ImageToggle("nhiemvu-unselect", "nhiemvu-select", true);
        toggle.layoutSecondaryImage(0, -5);
        // With touch disabled, the toggle never handles taps itself, so its state must be switched
        // from code.
        toggle.setTouchable(Touchable.disabled);
        // Centering the origin makes any scale or rotation applied to the toggle happen about its
        // middle.
        toggle.setOrigin(Align.center);

        addActor(toggle);

        pointsLabel = new Label(CardUtils.formatWithDots(points),
                Assets.instance.skin, "roboto-bold-29-white", new Color(0xfbf825ff));
        pointsLabel.setPosition(15, 75);
        pointsLabel.setWidth(110);
        pointsLabel.setAlignment(Align.center);
        addActor(pointsLabel);

        coinsLabel = new Label(CardUtils.formatWithDots(coins) + " "
                + Assets.localize("str-d"), Assets.instance.skin,
                "roboto-bold-29-white", new Color(0xfbf825ff));
        coinsLabel.setPosition(10, 9);
        // Wrapping within 170 units lets a long amount flow onto a second line instead of running
        // past the cell.
        coinsLabel.setWrap(true);
        coinsLabel.setFontScale(0.8f);
        coinsLabel.setWidth(170);
        coinsLabel.setAlignment(Align.center);
        addActor(coinsLabel);

        coinIcon = new Image(Assets.instance.skin.getDrawable("coin"));
        // The icon sits just right of pointsLabel, which spans x 15 to 125, and is drawn at 37
        // percent of its size.
        coinIcon.setPosition(130, 75);
        coinIcon.setScale(0.37f);
        addActor(coinIcon);
    }
}
