/*
 * Builds a fixed 1344 by 644 panel showing a subtitle above a title in a scroll pane, with
 * localized default text where either string is null. The labels stack in a content table, the
 * scroll pane wraps that table, and the scroll pane sits at the top of an outer table that is the
 * group's only child.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

public final class DescriptionPanel extends Group {
	private Table root;
	private Table content;
	private Label subtitleLabel;
	private Label titleLabel;
	private ScrollPane scrollPane;

	public DescriptionPanel(String title, String subtitle) {
		this.root = new Table();
		this.root.clear();

		this.content = new Table();
		this.content.defaults().expandX();

		// Any exception while building the labels is printed and swallowed, so the scroll pane is
		// still built around whatever labels were added before the failure.
		try {
			subtitleLabel = new Label(Assets.localize("hs-dcn"), Assets.instance.skin, "default-font",
				new Color(0x00FFC0FF));
			if (subtitle != null) {
				subtitleLabel.setText(subtitle);
			}
			subtitleLabel.setWidth(1344);
			subtitleLabel.setHeight(105);
			subtitleLabel.setWrap(true);
			subtitleLabel.setFontScale(0.9f);
			subtitleLabel.setAlignment(Align.center);
			// Width and wrapping are set first so the preferred height is measured for text
			// wrapped at 1344; that height, not the 105 set above, sizes the cell.
			this.content.add(subtitleLabel).width(1344).height(subtitleLabel.getPrefHeight()).align(Align.top)
				.padTop(20);
			this.content.row();

			titleLabel = new Label(Assets.localize("skbva-nd"), Assets.instance.skin, "utm-avo-25bold-white",
				Color.WHITE);
			if (title != null) {
				titleLabel.setText(title);
			}
			titleLabel.setWidth(1344);
			titleLabel.setHeight(479);
			titleLabel.setWrap(true);
			titleLabel.setFontScale(1.2f);
			titleLabel.setAlignment(Align.topLeft);
			this.content.add(titleLabel).width(1344).height(titleLabel.getPrefHeight()).align(Align.topLeft)
				.padTop(30);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.scrollPane = new ScrollPane(this.content, Assets.instance.skin);
		this.scrollPane.setZIndex(1);
		this.scrollPane.setWidth(1344);
		this.scrollPane.setHeight(644);

		this.root.setPosition(0, 0);
		this.root.setWidth(1344);
		this.root.setHeight(644);
		this.root.add(this.scrollPane).expand().align(Align.top);

		this.addActor(this.root);
	}

}
