/*
 * Shows a tappable quick-message bubble: a background with the message centred in a 570 by 45
 * label, plus a short press pulse on each click. The text is also kept in the public message
 * field.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

public final class QuickMessage extends Group {
	public String message = "";

	public QuickMessage(String msg) {
		message = msg;
		Image background = new Image(Assets.instance.skin.getDrawable("quck-msg-bg"));
		Label title = new Label(msg, Assets.instance.skin, "utm-avo-25bold-white", new Color(0x486fff));
		title.setWidth(570);
		title.setHeight(45);
		title.setFontScale(1.5f);
		title.setPosition(25, 35);
		title.setAlignment(Align.center);
		addActor(background);
		addActor(title);
		addListener(new ClickListener() {

			@Override
			public final void clicked(InputEvent e, float x, float y) {
				// Shrinks the group to 0.8 and back to 1 over 0.2 seconds, pivoting on its origin,
				// which this class leaves at the default.
				addAction(Actions.sequence(Actions.scaleTo(.8f, .8f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
			}
		});

	}
}
