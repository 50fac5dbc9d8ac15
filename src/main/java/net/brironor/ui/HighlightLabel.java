package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

/**
 * This class is similar to normal {@link Label} but it displays two labels
 * instead. Each Label is for rendering in specific state.
 */
public final class HighlightLabel extends Group {

	/** Text to display on label */
	public String text;
	/**
	 * May be the shortened form of text; text itself keeps the value passed in.
	 */
	public String displayText;

	/** True if the label is highlighted */
	public boolean highlighted;

	private Label normalLabel;
	private Label highlightLabel;

	public float spacing;

	/** Create empty instance of HighlightLabel without parameters */
	public HighlightLabel() {

	}

	/**
	 * Create new instance of HighlightLabel
	 *
	 */
	public HighlightLabel(final String text) {

		this.text = text;
		this.displayText = text;

		// Text of four or more characters must parse as a long, or the constructor throws
		// NumberFormatException. Shorter text is shown unchanged.
		if (!text.equals("") && !text.equals("ALL") && text.length() > 3) {
			displayText = CardUtils.shortNumber(Long.parseLong(displayText));
		}

		// Both labels share size, scale and wrap, so they overlap exactly and differ only in
		// colour. Both start hidden until setHighlighted is called.
		normalLabel = new Label(displayText, Assets.instance.skin,
				"utm-avo-25bold-white", new Color(0xFBF825FF));
		normalLabel.setAlignment(Align.center);
		normalLabel.setFontScale(2f);
		normalLabel.setWidth(230f);
		normalLabel.setHeight(68f);
		normalLabel.setWrap(true);
		normalLabel.setVisible(false);

		addActor(normalLabel);

		highlightLabel = new Label(displayText, Assets.instance.skin,
				"utm-avo-25bold-white", new Color(0x584C68FF));
		highlightLabel.setAlignment(Align.center);
		highlightLabel.setFontScale(2f);
		highlightLabel.setWidth(230f);
		highlightLabel.setHeight(68f);
		highlightLabel.setWrap(true);
		highlightLabel.setVisible(false);

		addActor(highlightLabel);
	}

	/**
	 * Change highlight state of the label
	 *
	 * @param value
	 *            True shows the first label, false shows the second one
	 */
	public final void setHighlighted(final boolean value) {
		highlighted = value;
		if (value) {
			normalLabel.setVisible(true);
			highlightLabel.setVisible(false);
		} else {
			normalLabel.setVisible(false);
			highlightLabel.setVisible(true);
		}
	}
}
