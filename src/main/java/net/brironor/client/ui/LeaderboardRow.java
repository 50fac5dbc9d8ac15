/*
 * Builds one row as a Group: a 1350-wide background chosen by style, then six white labels at
 * fixed x positions, all at y 30.
 */
package net.brironor.client.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.talrolor.core.Assets;

/**
 * One line of the agent list, 1350 wide, under the columns of the agent list popup: number, name,
 * account, phone, Facebook and address.
 */
public final class LeaderboardRow extends Group {

    /**
     * @param style 1 shows the odd background and 0 the even one
     * @param rank the one-based position shown in the first column
     */
    public LeaderboardRow(int style, int rank, String displayName, String username, String phone, String facebook, String address) {
        // Any style other than 1, not only 0, gets the second background.
        Image background = new Image(Assets.ninePatch(style == 1 ? "taixiubg2" : "taixiubg3"));
        background.setWidth(1350.0f);
        addActor(background);
        // rank becomes text by concatenation and is never null. Any other null entry is turned
        // into an empty label below instead of being passed on.
        String[] texts = {"" + rank, displayName, username, phone, facebook, address};
        // These x offsets line up with texts by index, so the two arrays must keep the same
        // length. For example, index 3, the phone, starts at x 685.
        float[] columns = {25.0f, 165.0f, 395.0f, 685.0f, 905.0f, 1105.0f};
        for (int i = 0; i < texts.length; i++) {
            Label label = new Label(texts[i] == null ? "" : texts[i], Assets.instance.skin, "utm-avo-25bold-white", Color.WHITE);
            label.setPosition(columns[i], 30.0f);
            addActor(label);
        }
    }
}
