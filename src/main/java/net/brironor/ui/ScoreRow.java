/*
 * One ScoreBoard row with name, amount and total columns at x 30, 280 and 460; ScoreBoard finds it
 * by key and updates its values.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.HashMap;

import net.talrolor.core.Assets;

/** This class represents single row in the ScoreBoard */
public final class ScoreRow extends Group {

	private int mode = 0;
	/**
	 * Matched against the mode argument of ScoreBoard.addRecord; key -1 marks the summary row.
	 */
	long key;
	long total;
	long amount;

	private Label nameLabel;
	private Label amountLabel;
	Label totalLabel;

	/**
	 * Maps each index to the amount last recorded for it, so ScoreBoard can swap an old
	 * contribution out of total when the same index is reported again.
	 */
	HashMap<Long, Long> valuesByKey = new HashMap<Long, Long>();

	/**
	 * Create new instance of ScoreRow
	 *
	 */
	public ScoreRow(long key, String name, long amount, long off, int channel) {

		mode = channel;

		this.key = key;

		// The off argument seeds the total column.
		total = off;
		this.amount = amount;

		String limitedName;

		if (name != null && name.length() > 10) {
			limitedName = name.substring(0, 10);
		} else {
			limitedName = name;
		}

		nameLabel = new Label(limitedName, Assets.instance.skin,
				"utm-avo-25bold-white", Color.SKY);
		amountLabel = new Label(String.valueOf(amount), Assets.instance.skin,
				"utm-avo-25bold-white");
		totalLabel = new Label(String.valueOf(off), Assets.instance.skin,
				"utm-avo-25bold-white");

		nameLabel.setPosition(30, 5);
		amountLabel.setPosition(280, 5);
		totalLabel.setPosition(460, 5);
		addActor(nameLabel);
		addActor(amountLabel);
		addActor(totalLabel);
	}

	public final void setAmount(long amount) {
		this.amount = amount;
		amountLabel.setText(String.valueOf(amount));
	}

	/**
	 * Keeps the field and the label in step; ScoreBoard also writes total and totalLabel directly,
	 * bypassing this.
	 */
	public final void setTotal(long total) {
		this.total = total;
		totalLabel.setText(String.valueOf(total));
	}
}
