package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.a.a.a.mail.ChatIcons;

/**
 * This class represents chat bubble that displays received or transmitted
 * message in the conversation
 */
public final class ChatBubble extends Group {

	/**
	 * GlyphLayout of the bubble. It is used to calculate width and height of
	 * the message
	 */
	private GlyphLayout layout = new GlyphLayout();

	/** Current count of the lines in the message */
	private int lineCount = 1;

	/** Smiley image if message is just a smiley */
	private Image emoteImage;

	/** True if the message if a text, not a smiley */
	private boolean plainText = true;

	private int spacing = 0;

	/** Create new instance of ChatBubble */
	public ChatBubble(final String message) {
		super();

		layout.setText(Assets.instance.skin.getFont("utm-avo-25bold-white"), message);
		// Width is text width plus 100, clamped to 100..230. At the cap, lineCount 1 gives height
		// 118 instead of 70.
		float width = layout.width + 100;
		if (width < 100) {
			width = 100;
		}
		float height = 70;
		if (width > 230) {
			width = 230;
			height = 118 * lineCount - 70 * (lineCount - 1);
		}

		NinePatchDrawable patch = Assets.ninePatch("chat-ingame");
		Table table = new Table();
		table.setBackground(patch);
		table.setWidth(width);
		table.setHeight(height);

		setWidth(width + 5);
		setHeight(height);

		// A message equal to an icon name shows that icon instead of text. It grows from 0.7 to
		// 1.4, then settles at 1 over 0.4 s.
		for (int i = 0; i < ChatIcons.icons.length; i++) {
			if (ChatIcons.icons[i].equals(message)) {
				emoteImage = new Image(Assets.instance.skin.getDrawable(ChatIcons.icons[i]));
				emoteImage.setPosition(getX() + 20, getY() - 20);
				emoteImage.setScale(0.7f);
				emoteImage.setOrigin(Align.center);
				Interpolation swingIn = Interpolation.swingIn;
				emoteImage.addAction(Actions.sequence(Actions.scaleTo(1.4f, 1.4f, 0.2f),
						Actions.scaleTo(1f, 1f, 0.2f, swingIn)));
				addActor(emoteImage);
				plainText = false;
			}
		}

		// Only text messages get the nine-patch background.
		if (plainText) {
			addActor(table);

			String msg;
			// Messages over 30 characters are cut to their first 29; exactly 30 stays whole.
			if (message.length() > 30) {
				msg = message.substring(0, 29);
			} else {
				msg = message;
			}

			Label label = new Label(msg, Assets.instance.skin, "utm-avo-25bold-white", new Color(
					0x72798AFF));
			label.setWrap(true);
			label.setWidth(200);
			label.setAlignment(Align.center);
			label.setOrigin(Align.center);
			label.setPosition(getX() + 10, getHeight() / 2 - label.getHeight() / 2);
			addActor(label);
		}
	}
}
