/*
 * Builds an image-plus-label button in one of three ways. The one- and four-argument constructors
 * build it at once, while the empty constructor leaves it blank for setLabelScaled or setSized to
 * fill. setEnabled tints the whole group white or grey.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

public final class LabelButton extends Group {
	public Image background;
	private Label label;

	public LabelButton() {
	}

	public LabelButton(final String text) {
		background = new Image(Assets.ninePatch("bg-btn2"));
		background.setWidth(258);
		background.setHeight(150);
		this.addActor(background);
		final Label btnText = new Label(text, Assets.instance.skin, "utm-avo-25bold-white");
		btnText.setAlignment(Align.center);
		btnText.setFontScale(1.5f);
		btnText.setWidth(233);
		btnText.setHeight(56);
		btnText.setWrap(true);
		btnText.setPosition(15, 47);
		this.addActor(btnText);
	}

	public LabelButton(final String text, final String bgName, final float scale, final int color) {
		background = new Image(Assets.instance.skin.getDrawable(bgName));
		this.addActor(background);
		// Exactly 1.4f switches to the 45-size font drawn at 0.8, instead of scaling the 25-size
		// font.
		if (scale == 1.4f) {
			label = new Label(text, Assets.instance.skin, "utm-avo-45-bold-white", new Color(color));
			label.setFontScale(0.8f);
		} else {
			label = new Label(text, Assets.instance.skin, "utm-avo-25bold-white", new Color(color));
			label.setFontScale(scale);
		}
		label.setAlignment(Align.center);
		label.setWidth(240);
		label.setHeight(50);
		label.setWrap(true);
		// Centres the 240x50 label in the background; a 300x100 background puts it at (30, 25).
		label.setPosition((background.getWidth() - label.getWidth()) / 2, (background.getHeight() - label.getHeight()) / 2);
		addActor(label);
	}

	/**
	 * A disabled button is drawn greyed out; touch handling stays with the caller (setTouchable).
	 */
	public final void setEnabled(final boolean enabled) {
		setColor(enabled ? Color.WHITE : Color.GRAY);
		// Each child gets the group's new colour directly, so any tint of its own is overwritten
		// on every call.
		for (int i = 0; i < getChildren().size; i++)
			getChildren().get(i).setColor(getColor());
	}

	/**
	 * Each call adds a new background and label above any existing children, and background then
	 * refers to the newest image.
	 */
	public final void setLabelScaled(final String text, final String bgName, final float scale) {
		background = new Image(Assets.instance.skin.getDrawable(bgName));
		this.addActor(background);
		final Label btnText = new Label(text, Assets.instance.skin, "utm-avo-25bold-white");
		btnText.setAlignment(Align.center);
		btnText.setFontScale(scale);
		btnText.setWidth(205);
		btnText.setHeight(44);
		btnText.setWrap(true);
		btnText.setPosition(97, 37);
		this.addActor(btnText);
	}

	public final void setSized(final String text, final String bgName, final boolean big, final float textScale) {
		background = new Image(Assets.ninePatch(bgName));
		this.addActor(background);
		final Label label = new Label(text, Assets.instance.skin, "utm-avo-25bold-white");
		label.setAlignment(Align.center);
		label.setWrap(true);
		this.addActor(label);
		// big selects a 611x122 frame with a 480x73 text area; otherwise the frame is 159x112 with
		// a 94x59 text area.
		if (big) {
			background.setWidth(611);
			background.setHeight(122);
			label.setWidth(480);
			label.setHeight(73);
			label.setFontScale(textScale);
			label.setPosition(79, 25);
		} else {
			background.setWidth(159);
			background.setHeight(112);
			label.setWidth(94);
			label.setHeight(59);
			label.setFontScale(textScale);
			label.setPosition(33, 27);
		}
	}
}
