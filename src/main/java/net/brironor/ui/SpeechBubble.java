/*
 * Builds a chat bubble showing the sender's shortened name with either a known chat icon or text.
 * The int constructor sizes a bubble from the measured text width, using wrapText's line count for
 * tall messages, and places the avatar and name on the side chosen by type. The long constructor
 * picks the label width from message length, right-aligns the bubble when id matches the current
 * account, and records iconHeight for the caller.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.GameState;
import net.a.a.a.mail.ChatIcons;

public final class SpeechBubble extends Group {
	private GlyphLayout layout = new GlyphLayout();
	private int lineCount = 1;
	private Image icon;
	private boolean noIcon = true;
	public int type = 0;
	private long value;
	private String content;
	public float iconHeight;

	public SpeechBubble(final String chat, final String name, final int type) {
		this.type = type;
		String dName = name;
		// Names over 10 characters become 7 characters plus '...', so 'PlayerNumberOne' becomes
		// 'PlayerN...'.
		if (name.length() > 10)
			dName = name.substring(0, 7) + "...";
		layout.setText(Assets.instance.skin.getFont("utm-avo-25bold-white"), chat);
		// wrapText must run before the height is computed below, since it sets lineCount.
		final String text = wrapText(chat);
		float w = layout.width + 120;
		float h = 118;
		if (w < 100)
			w = 100;
		if (w > 900) {
			w = 1100;
			// Wide text gets a fixed 1100 width and a height of 48 per line plus 70, so 3 lines
			// give 214.
			h = lineCount * 118 - (lineCount - 1) * 70;
		}
		
		final Label lbUName = new Label(dName, Assets.instance.skin, "utm-avo-25bold-white");
		lbUName.setWidth(200);
		lbUName.setFontScale(0.8f);
		lbUName.setAlignment(Align.center);
		
		AvatarWidget avatar = new AvatarWidget(1, 105, 105);
		NinePatchDrawable bg;

		// type 1 puts the avatar and name to the right of the bubble; any other type puts them to
		// the left.
		if (type == 1) {
			bg = Assets.ninePatch("chat-bg-popup");
			avatar.setPosition(w + 50, 50);
			lbUName.setPosition(w - 50, 100);
		} else {
			bg = Assets.ninePatch("chat-bg-popup2");
			avatar.setPosition(-45, 50);
			lbUName.setPosition(-145, 100);
		}

		Table bgChat = new Table();
		bgChat.setBackground(bg);
		bgChat.setWidth(w);
		bgChat.setHeight(h);

		this.setWidth(w + 5);
		this.setHeight(h);
		
		this.addActor(avatar);
		this.addActor(lbUName);

		// A message equal to an icon name shows that icon with a pop animation in place of the
		// bubble and text.
		for (int i = 0; i < ChatIcons.icons.length; i++) {
			if (ChatIcons.icons[i].equals(text)) {
				icon = new Image(Assets.instance.skin.getDrawable(ChatIcons.icons[i]));
				icon.setPosition(getX(), getY() - 20);
				icon.setScale(0.7f);
				icon.setOrigin(Align.center);
				icon.addAction(Actions.sequence(Actions.scaleTo(1.4f, 1.4f, 0.2f), Actions.scaleTo(0.7f, 0.7f, 0.2f)));
				this.addActor(icon);
				noIcon = false;
			}
		}
		if (noIcon) {
			this.addActor(bgChat);

			Label label = new Label(text, Assets.instance.skin, "roboto-bold-29-white", new Color(0x72798aff));
			label.setWrap(true);

			label.setWidth(1000);
			// getX and getY are still zero during construction, so these act as fixed local
			// offsets.
			label.setPosition(getX() + 50, getY() + 40);
			this.addActor(label);
		}
	}
	
	public SpeechBubble(final String chat, final String name, final long id) {
		this.value = id;
		this.content = name;
		String dName = name;
		if (name.length() > 10)
			dName = name.substring(0, 7) + "...";
		
		final Image bgChat = new Image(Assets.ninePatch("homthu-bg2"));
		
		final Label lbUName = new Label(dName, Assets.instance.skin, "utm-avo-25bold-white");
		lbUName.setFontScale(0.9f);
		lbUName.setWidth(200);
		lbUName.setAlignment(Align.center);
		
		for (int i = 0; i < ChatIcons.icons.length; i++) {
			if (ChatIcons.icons[i].equals(chat)) {
				icon = new Image(Assets.instance.skin.getDrawable(ChatIcons.icons[i]));
				if(id == GameState.account.uid) {
					icon.setPosition(190, getY() - 40);	
					lbUName.setPosition(280, icon.getHeight()/2-15);
				}
				else {
					icon.setPosition(100, getY() - 40);
					lbUName.setPosition(-20, icon.getHeight()/2-15);
				}				
				icon.setScale(0.6f);
				icon.setOrigin(Align.center);
				icon.addAction(Actions.sequence(Actions.scaleTo(0.7f, 0.7f, 0.2f), Actions.delay(0.05f), Actions.scaleTo(0.5f, 0.5f, 0.2f)));
				this.addActor(icon);
				noIcon = false;
				// iconHeight reports half the icon's height here, or the full bubble height when
				// the message is text.
				iconHeight = icon.getHeight()/2;
			}
		}
		if (noIcon) {
			final Label label = new Label(chat, Assets.instance.skin, "roboto-bold-29-white", new Color(0xf9ef4aff));
			label.setFontScale(0.8f);
			label.setWrap(true);
			// Width steps by message length: under 10 characters gives 150, 10 to 14 gives 200, 15
			// to 19 gives 250, and anything longer 300; height then follows the wrapped text.
			if(chat.length() < 10)
				label.setWidth(150);
			else if(10 <= chat.length() && chat.length() < 15)
				label.setWidth(200);
			else if(15 <= chat.length() && chat.length() < 20) 
				label.setWidth(250);
			else
				label.setWidth(300);
			label.setHeight(label.getPrefHeight());
			bgChat.setHeight(label.getHeight() + 25);
			bgChat.setWidth(label.getWidth() + 20);
			
			if(id == GameState.account.uid) {
				// The player's own messages are right-aligned to x 420, so a 220-wide bubble
				// starts at x 200.
				bgChat.setPosition(420 - bgChat.getWidth(), 0);
				lbUName.setPosition(bgChat.getWidth()-180+bgChat.getX(), bgChat.getHeight()-15);
			}
			else 
				lbUName.setPosition(-20, bgChat.getHeight()-15);
				

			label.setPosition(bgChat.getWidth() / 2 - label.getWidth() / 2 + bgChat.getX(), bgChat.getY() + 5);

			this.addActor(bgChat);
			this.addActor(label);
			iconHeight = bgChat.getHeight();
		}
		this.addActor(lbUName);
	}

	// Breaks the text after every MAX_LENGTH characters and counts the resulting lines
	private String wrapText(final String line) {
		final int MAX_LENGTH = 60;
		final char[] chars = line.toCharArray();
		int lineBreaker = 0;
		StringBuilder sb = new StringBuilder();
		String newline = System.getProperty("line.separator");
		for (char c : chars) {

			// The counter includes the current character, so with MAX_LENGTH 60 a break follows
			// the 61st character. A 130-character line breaks after characters 61 and 122, making
			// lineCount 3.
			lineBreaker++;
			switch (c) {
			// An existing newline restarts the count and adds a line.
			case '\n':
				lineCount++;
				lineBreaker = 0;
				break;
			}
			sb.append(c);
			if (lineBreaker > MAX_LENGTH) {
				lineCount++;
				sb.append(newline);
				lineBreaker = 0;
			}
		}
		
		return sb.toString();
	}
}
