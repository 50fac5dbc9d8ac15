/*
 * Builds a 940 × 633 scrollable text panel with a title, subtitle and body label stacked in a
 * table. Each label starts from a localized default string, which the matching argument replaces
 * when it is not null. The content table sits in a ScrollPane wrapped in an outer table, so text
 * taller than 633 scrolls.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

/**
 * The InfoDialog
 */
public final class InfoDialog extends Group {


    /** The outer table. */
    private Table outerTable = new Table();

    /** The title label. */
    private Label titleLabel;

    /** The content table. */
    private Table contentTable;

    /** The sub title label. */
    private Label subTitleLabel;

    /** The text label. */
    private Label text1;

    /** The container. */
    private ScrollPane scrollPane;


    /**
     * Instantiates a new info dialog.
     *
     * @param text     the text, or null for the default
     * @param label    the title, or null for the default
     * @param subLabel the sub title, or null for the default
     */
    public InfoDialog(String text, String label, String subLabel) {
        outerTable.clear();
        contentTable = new Table();
        // Every cell expands horizontally by default, so each row stretches across the content
        // width.
        contentTable.defaults().expandX();


        // Any exception while building the labels is printed and swallowed; the scroll pane below
        // is still built with whatever rows were added.
        try {
            titleLabel = new Label(Assets.localize("hs-dcn"), Assets.instance.skin,
                    "default-font", new Color(0x00FFC0FF));
            if (label != null) titleLabel.setText(label);
            // Width is set before the cell reads getPrefHeight, because a wrapped label measures
            // its height from its current width.
            titleLabel.setWidth(940);
            titleLabel.setHeight(100);
            titleLabel.setWrap(true);
            titleLabel.setFontScale(.9f);
            titleLabel.setAlignment(Align.center);
            contentTable.add(titleLabel).width(940).height(titleLabel.getPrefHeight())
                    .align(Align.top).padTop(20);

            // row() starts a new table line, which keeps the title, subtitle and body stacked
            // vertically.
            contentTable.row();

            subTitleLabel = new Label(Assets.localize("tbbv-a-tgdcn"), Assets.instance.skin,
                    "roboto-bold-29-white", Color.WHITE);
            if (subLabel != null) subTitleLabel.setText(subLabel);
            subTitleLabel.setWidth(237);
            subTitleLabel.setHeight(30);
            subTitleLabel.setWrap(true);
            subTitleLabel.setFontScale(.8f);
            subTitleLabel.setAlignment(Align.left);
            // The subtitle cell is 920 wide with a 20 left pad, matching the body cell so both
            // start at the same x.
            contentTable.add(subTitleLabel).width(920).height(subTitleLabel.getPrefHeight())
                    .align(Align.top).padTop(30).padLeft(20);

            contentTable.row();

            text1 = new Label(Assets.localize("tbbv-a-nddcn"), Assets.instance.skin,
                    "utm-avo-25bold-white", Color.WHITE);
            if (text != null) this.text1.setText(text);
            this.text1.setWidth(940);
            this.text1.setHeight(500);
            this.text1.setWrap(true);
            this.text1.setFontScale(1.2f);
            this.text1.setAlignment(Align.topLeft);
            // The body cell's height is the wrapped text's preferred height, which sets how far
            // the pane can scroll.
            contentTable.add(this.text1).width(920).height(this.text1.getPrefHeight())
                    .align(Align.topLeft).padTop(30).padLeft(20);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        scrollPane = new ScrollPane(contentTable, Assets.instance.skin);
        scrollPane.setZIndex(1);

        scrollPane.setWidth(940);
        scrollPane.setHeight(633);
        outerTable.setPosition(0, 0);
        outerTable.setWidth(940);
        outerTable.setHeight(633);
        // expand() with top alignment keeps the pane at the top of the outer table.
        outerTable.add(scrollPane).expand().align(Align.top);


        addActor(outerTable);
    }
}
