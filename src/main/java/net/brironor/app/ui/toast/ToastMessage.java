/*
 * Builds a toast as a group: a nine-patch background sized to the measured text plus padding, with
 * the text centred on the group's own origin so the group can be placed by its centre.
 */
package net.brironor.app.ui.toast;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import net.talrolor.core.Assets;

public final class ToastMessage extends Group {
    /**
     * One layout is shared by all instances and reset on each construction; it is used only to
     * measure the text.
     */
    private static GlyphLayout textLayout = new GlyphLayout();
    NinePatchDrawable background = Assets.ninePatch("toast");

    public ToastMessage(String text) {
        // Set the background
        Table table = new Table();
        table.setBackground(background);

        // Get the size (width and height) of the content
        textLayout.setText(Assets.instance.skin.getFont("default-font"), text);
        float width = textLayout.width, height = textLayout.height;
        // The box is padded 25 on each side and 20 above and below, and because a new group sits
        // at 0, 0 it is centred there; for example, text measuring 200 by 30 gives a 250 by 70
        // table at −125, −35.
        table.setWidth(width + 50);
        table.setHeight(height + 40);
        table.setPosition(getX() - table.getWidth() / 2, getY() - table.getHeight() / 2);

        Label label = new Label(text, Assets.instance.skin, "default-font", Color.WHITE);
        label.setAlignment(1);
        label.setPosition(getX() - label.getWidth() / 2, getY() - label.getHeight() / 2);


        addActor(table);
        addActor(label);
    }
}
