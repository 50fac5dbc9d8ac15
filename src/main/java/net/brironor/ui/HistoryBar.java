/*
 * Draws one fixed-layout history row: a 1093 by 80 nine-patch background, six vertical dividers, a
 * line along the top edge, and seven wrapped, centred labels filled from the constructor
 * arguments. All sizes and positions are fixed pixel values, so the parent places the row without
 * resizing it.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import net.talrolor.core.Assets;

public final class HistoryBar extends Group {
    private Image divider1;
    private Image divider6;
    private Image divider5;
    private Image divider4;
    private Image divider3;
    private Image divider2;
    private Image background;
    private Label label6;
    private Label label5;
    private Label label4;
    private Label label3;
    private Label label2;
    private Label label1;
    private Label label0;

    /**
     * Needs at least seven strings; fewer throws ArrayIndexOutOfBoundsException at the first
     * missing index, and extra ones are ignored.
     */
    public HistoryBar(String... strings) {
        background = new Image(Assets.ninePatch("nhiemvu-nen"));
        background.setWidth(1093);
        background.setHeight(80);
        this.addActor(background);

        // Dividers
        divider1 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        divider2 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        divider3 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        divider4 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        divider5 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        divider6 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));

        // At 120 the dividers are taller than the 80-high background, so they extend 40 pixels
        // above the row.
        divider1.setHeight(120);
        divider2.setHeight(120);
        divider3.setHeight(120);
        divider4.setHeight(120);
        divider5.setHeight(120);
        divider6.setHeight(120);

        // These x positions are the column boundaries: the first column spans 0 to 355 and the
        // others are 121 to 128 wide.
        divider1.setPosition(355, 0);
        divider2.setPosition(482, 0);
        divider3.setPosition(610, 0);
        divider4.setPosition(731, 0);
        divider5.setPosition(857, 0);
        divider6.setPosition(985, 0);

        this.addActor(divider1);
        this.addActor(divider2);
        this.addActor(divider3);
        this.addActor(divider4);
        this.addActor(divider5);
        this.addActor(divider6);

        Image topLine = new Image(Assets.ninePatch("ungtien-lichsu-line"));
        topLine.setWidth(1093);
        // y 80 is the top edge of the background.
        topLine.setPosition(0, 80);
        this.addActor(topLine);

        // The first column's label is 350 wide; the other six are 115 wide.
        label0 = new Label(strings[0], Assets.instance.skin, "roboto-bold-29-white");
        label0.setFontScale(0.9f);
        label0.setWrap(true);
        label0.setWidth(350);
        label0.setAlignment(1);
        label0.setPosition(0, 20);

        this.addActor(label0);

        label1 = new Label(strings[1], Assets.instance.skin, "roboto-bold-29-white");
        label1.setFontScale(0.9f);
        label1.setWrap(true);
        label1.setWidth(115);
        label1.setAlignment(1);
        // Each narrow label starts a little right of its divider, e.g. 365 after the divider at
        // 355, and its 115 width ends at 480, before the next divider at 482.
        label1.setPosition(365, 20);
        this.addActor(label1);

        label2 = new Label(strings[2], Assets.instance.skin, "roboto-bold-29-white");
        label2.setFontScale(0.9f);
        label2.setWrap(true);
        label2.setWidth(115);
        label2.setAlignment(1);
        label2.setPosition(490, 20);
        this.addActor(label2);

        label3 = new Label(strings[3], Assets.instance.skin, "roboto-bold-29-white");
        label3.setFontScale(0.9f);
        label3.setWrap(true);
        label3.setWidth(115);
        label3.setAlignment(1);
        label3.setPosition(615, 20);
        this.addActor(label3);

        label4 = new Label(strings[4], Assets.instance.skin, "roboto-bold-29-white");
        label4.setFontScale(0.9f);
        label4.setWrap(true);
        label4.setWidth(115);
        label4.setAlignment(1);
        label4.setPosition(740, 20);

        this.addActor(label4);

        label5 = new Label(strings[5], Assets.instance.skin, "roboto-bold-29-white");
        label5.setFontScale(0.9f);
        label5.setWrap(true);
        label5.setWidth(115);
        label5.setAlignment(1);
        label5.setPosition(865, 20);
        this.addActor(label5);

        label6 = new Label(strings[6], Assets.instance.skin, "roboto-bold-29-white");
        label6.setFontScale(0.9f);
        label6.setWrap(true);
        label6.setWidth(115);
        label6.setAlignment(1);
        // This label spans 990 to 1105, running 12 pixels past the 1093 background width.
        label6.setPosition(990, 20);

        this.addActor(label6);

    }
}
