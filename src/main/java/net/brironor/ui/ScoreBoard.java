package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.core.Assets;
import net.brironor.core.GameState;

/** This class represents the board at the right side that displays scores */
public final class ScoreBoard extends Group {
	/** Rows added to the board */
	List<ScoreRow> rows = new ArrayList<ScoreRow>();
	private Image banner;

	/** Create new ScoreBoard instance */
	public ScoreBoard() {
		// Both modes place the banner at the same spot; only the drawable differs.
		if(GameState.isSortEnabled())
		{
			banner = new Image(Assets.instance.skin.getDrawable("chuong-total"));
			banner.setPosition(1330, 20);
		}else{
			banner = new Image(Assets.instance.skin.getDrawable("bacay-thongke"));
			banner.setPosition(1330, 20);
		}
		addActor(banner);
	}

	/** Clear all rows in table */
	public final void clearRows() {
		rows.clear();
		// clearChildren also drops the banner, so it is added back.
		clearChildren(); // remove all rows
		addActor(banner);
	}

	/**
	 * Add new record to score board
	 *
	 * @param name 	 Display name of the row
	 * @param amount Amount of this row
	 * @param channel 0 or 1 updates the amount column, 2 updates the total column
	 * @param mode	 Key of the row to update or create
	 * @param index	 Key of the value stored inside the row
	 */
	public final void addRecord(String name, final long amount, int channel, final long mode, long index) {
		// Names over 10 characters are cut to 10; null passes through.
		String limitedName;
		if (name != null && name.length() > 10) {
			limitedName = name.substring(0, 10);
		} else {
			limitedName = name;
		}
		boolean added = false;
		// Every row whose key matches is updated. Any match, whatever the channel, prevents a new
		// row.
		for (Actor actor : getChildren()) {
			if (actor instanceof ScoreRow) {
				final ScoreRow row = (ScoreRow) actor;
				if (row.key == mode) {
					if (channel == 0) {
						row.setAmount(amount);
						added = true;
					} else if (channel == 1) {
						row.setAmount(amount);
						added = true;
					} else if (channel == 2) {
						if (GameState.isSortEnabled())
						{
							// Each index contributes one value to the total, and resending an
							// index swaps out its old value. Example: index 3 held 50 with total
							// 120; sending 80 makes the total 150.
							if (row.valuesByKey.containsKey(index)) {
								long lastValue = row.valuesByKey.get(index);
								row.total = row.total + amount - lastValue;
								row.valuesByKey.put(index, amount);
							} else {
								row.valuesByKey.put(index, amount);
								row.total += amount;
							}
							row.totalLabel.setText("" + row.total);
							added = true;
						}else{
							row.setTotal(amount);
						}
					}
					added = true;
				}
			}
		}

		final ScoreRow row;
		if (!added) {
			// Channels 0 and 1 fill the amount column; any other channel fills the total column.
			if (channel == 0) {
				row = new ScoreRow(mode, limitedName, amount, 0, channel);
			} else if (channel == 1) {
				row = new ScoreRow(mode, limitedName, amount, 0, channel);
			} else {
				row = new ScoreRow(mode, limitedName, 0, amount, channel);
			}
			rows.add(row);

			if (GameState.isSortEnabled()) {
				// Rows stack downward by list count: in sort mode at 220, 178, 136, otherwise at
				// 175, 125, 75.
				row.setPosition(1330, 220 - (rows.size() - 1) * 42);
			} else {
				row.setPosition(1330, 175 - (rows.size() - 1) * 50);
			}
			addActor(row);
		}

		final SnapshotArray<Actor> children = getChildren();
		long sum = 0, total = 0;

		for (Actor child : children) {
			if (child instanceof ScoreRow) {
				final ScoreRow r = (ScoreRow) child;
				// The row with key -1 is skipped here, so it never counts itself.
				if (r.key != -1) {
					sum += r.amount;
					total += r.total;
				}
			}
		}

		// The row with key -1 shows the sums of all other rows
		for (Actor child : children) {
			if (child instanceof ScoreRow) {
				final ScoreRow r = (ScoreRow) child;
				if (r.key == -1) {
					r.setAmount(sum);
					r.setTotal(total);
				}
			}
		}
	}

	@Override
	public final void setVisible(final boolean visible) {
		if(visible)
		{
			if (banner != null) {
				removeActor(banner);
			}
			if (GameState.isSortEnabled()) {
				rows.clear();
				clearChildren(); // remove all rows
				banner = new Image(Assets.instance.skin.getDrawable("chuong-total"));
				banner.setPosition(1330, 20);
				addActor(banner);
				ScoreRow tempRow = new ScoreRow(-1, "Tổng", 0, 0, -1);
				tempRow.setPosition(1330, 23);
				addActor(tempRow);
			} else {
				banner = new Image(Assets.instance.skin.getDrawable("bacay-thongke"));
				banner.setPosition(1330, 20);
				addActor(banner);
			}
		}
		super.setVisible(visible);
	}
}
