/*
 * Builds one 1340-wide leaderboard line: a striped background, the one-based rank, the player
 * name, the formatted amount, and two divider lines between the columns. Every actor is created
 * and positioned in the constructor.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

public final class TaixiuRow extends Group {
    /**
     * Both backgrounds are always added, and the constructor shows at most one of them according
     * to oddOrEven.
     */
    private Image oddBackground = new Image(Assets.ninePatch("taixiubg2"));
    private Image evenBackground = new Image(Assets.ninePatch("taixiubg3"));
    private Image leftLine = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
    private Image rightLine = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
    private Label rankLabel;
    private Label nameLabel;
    private Label amountLabel;

    /**
     * TaixiuRow constructor
     * @param oddOrEven the position of row, Is odd or even position
     * @param rank the zero-based rank of player record
     * @param amount the amount of record
     * @param playerName the player name record
     */
    public TaixiuRow(int oddOrEven, int rank, long amount, String playerName) {
        // Rank arrives zero-based, so index 0 shows as 1.
        this.rankLabel = new Label("" + (rank + 1), Assets.instance.skin, "utm-avo-25bold-white", Color.WHITE);
        this.nameLabel = new Label(playerName, Assets.instance.skin, "utm-avo-25bold-white", Color.WHITE);
        this.amountLabel = new Label(CardUtils.formatWithDots(amount), Assets.instance.skin, "utm-avo-25bold-white", Color.WHITE);
        this.rankLabel.setPosition(10.0f, 12.0f);
        this.nameLabel.setPosition(360.0f, 12.0f);
        this.amountLabel.setPosition(830.0f, 12.0f);
        this.leftLine.setPosition(320.0f, 0.0f);
        this.rightLine.setPosition(810.0f, 0.0f);
        // Align 1 is center, so each text is centered inside the width set below: rank across 10
        // to 310, name across 360 to 760, amount across 830 to 1330.
        this.rankLabel.setAlignment(1);
        this.nameLabel.setAlignment(1);
        this.amountLabel.setAlignment(1);
        this.oddBackground.setWidth(1340.0f);
        this.evenBackground.setWidth(1340.0f);
        this.rankLabel.setWidth(300.0f);
        this.nameLabel.setWidth(400.0f);
        this.amountLabel.setWidth(500.0f);
        // TaixiuPanel passes index % 2, so the first row (0) shows taixiubg3 and the second row
        // shows taixiubg2; any other value leaves the row without a background.
        if (oddOrEven == 1) {
            this.oddBackground.setVisible(true);
            this.evenBackground.setVisible(false);
        } else if (oddOrEven == 0) {
            this.oddBackground.setVisible(false);
            this.evenBackground.setVisible(true);
        } else {
            this.oddBackground.setVisible(false);
            this.evenBackground.setVisible(false);
        }
        // Backgrounds are added first so they are drawn behind the text, and the divider lines are
        // added last so they are drawn over everything else.
        addActor(this.oddBackground);
        addActor(this.evenBackground);
        addActor(this.rankLabel);
        addActor(this.nameLabel);
        addActor(this.amountLabel);
        addActor(this.leftLine);
        addActor(this.rightLine);
    }
}
