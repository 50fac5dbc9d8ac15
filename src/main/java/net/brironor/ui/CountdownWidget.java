/*
 * Shows a countdown number on a themed background; both children start hidden, and only setTime
 * reveals them, formatting positive times with dot separators.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

public final class CountdownWidget extends Group {
	public DynamicLabel label;
	public Image     icon;
	public long      time = 0;

	public CountdownWidget(int theme) {
		if (theme == 1)
			icon = new Image(Assets.instance.skin.getDrawable("to-bg"));
		else
			icon = new Image(Assets.instance.skin.getDrawable("to-bg1"));

		label = new DynamicLabel("", Assets.instance.skin, "utm-avo-25bold-white", Color.BLACK);
		label.setFontScale(0.9f);
		// The group has no size yet, so the label sits near (45, 20), less half its own size.
		label.setPosition(getWidth()/2 - label.getWidth()/2 + 45, getHeight()/2 - label.getHeight()/2 + 20);

		icon.setVisible(false);label.setVisible(false);
		addActor(icon);
		addActor(label);
	}

	public void setTime(long time) {
		setVisible(true);
		this.time = time;

		// Zero or negative input is stored as 0 and hides the children, though the group itself
		// stays visible.
		if (time <= 0) {
			this.time = 0;
			label.setVisible(false);
			icon.setVisible(false);
		}
		else {
			icon.setVisible(true);
			label.setVisible(true);
			label.setDisplayText(CardUtils.formatWithDots(this.time));
		}
	}
}
