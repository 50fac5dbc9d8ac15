/*
 * Shows an integer counter through a DynamicLabel, kept in count by reset and add, while setText
 * shows any text without touching count.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

/** This class displays a counter value */
public final class CounterLabel extends Group {

	/**
	 * Public for reading; writing it directly does not refresh the label.
	 */
	public int count = 0;

	private DynamicLabel valueLabel;

	/** Create new instance of CounterLabel */
	public CounterLabel() {
		valueLabel = new DynamicLabel("", Assets.instance.skin, "utm-avo-45-bold-white");
		valueLabel.setPosition(getWidth() / 2 - valueLabel.getWidth() / 2 - 12, getHeight() / 2
				- valueLabel.getHeight() / 2 - 10);
		valueLabel.setAlignment(Align.center);
		valueLabel.setOrigin(Align.center);
		addActor(valueLabel);
	}

	public final void reset() {
		count = 0;
		valueLabel.setDisplayText("" + count);
	}

	public final void add(final int value) {
		count += value;
		valueLabel.setDisplayText("" + count);
	}

	public final void setText(String text) {
		// Single-character text sits 10 units left of center, and longer text is shifted a further
		// 7 units left.
		if (text.length() == 1) {
			valueLabel.setPosition(getWidth() / 2 - valueLabel.getWidth() / 2 - 10,
					getHeight() / 2 - valueLabel.getHeight() / 2 - 10);
		} else {
			valueLabel.setPosition(getWidth() / 2 - valueLabel.getWidth() / 2 - 17,
					getHeight() / 2 - valueLabel.getHeight() / 2 - 10);
		}
		valueLabel.setDisplayText(text);
	}

	@Override
	public final void setVisible(final boolean visible) {
		// Every visibility change, showing or hiding, resets the count to 0 and displays "0".
		super.setVisible(visible);
		reset();
	}
}
