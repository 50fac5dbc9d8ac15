/*
 * Builds a fixed-layout confirmation popup: a centred frame and inner panel, a message label, and
 * OK, cancel and close buttons. The two constructors produce the same layout and differ only in
 * the message key and in the request OK sends through BaseGame.sharedStore. Cancel and close both
 * call the target's close, while OK sends its request without closing anything. setMessage can
 * replace the default localized text afterwards.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.renvatec.request.RequestBuilder;
import net.brironor.app.ui.mail.MissionDialog;
import net.a.a.a.mail.ConfirmTargetB;

public final class ConfirmDialog extends Group {
	/**
	 * Kept as a field so setMessage can change the text after construction.
	 */
	private Label message;

	public ConfirmDialog(final MissionDialog target) {
		Image popup = new Image(Assets.ninePatch("poopup-bg"));
		popup.setWidth(1060);
		popup.setHeight(490);
		// Centres the 1060x490 frame on the design resolution by subtracting half its size from
		// the screen centre.
		popup.setPosition(GameConfig.designWidth / 2.0f - popup.getWidth() / 2, GameConfig.designHeight / 2.0f - popup.getHeight() / 2);

		this.addActor(popup);

		Image bg = new Image(Assets.ninePatch("inner-bg"));
		bg.setWidth(990);
		bg.setHeight(290);
		// The inner panel is centred the same way, then raised 60px to leave room for the buttons
		// below it.
		bg.setPosition(GameConfig.designWidth / 2.0f - bg.getWidth() / 2, GameConfig.designHeight / 2.0f - bg.getHeight() / 2 + 60);
		this.addActor(bg);

		message = new Label(Assets.localize("cfa-bcccmd"), Assets.instance.skin, "utm-avo-25bold-white", new Color(0xff9600ff));
		message.setAlignment(Align.center);
		message.setFontScale(1.2f);
		message.setWidth(700);
		message.setPosition(600, 580);
		this.addActor(message);

		final Image okButton = ButtonFactory.createPressableImage("btn-ok");
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				super.clicked(event, x, y);
				// target.selectedRank is read at click time, so the request uses whatever rank the
				// target holds when OK is pressed, not the value at construction.
				BaseGame.sharedStore.send(RequestBuilder.buildItemQuery(target.selectedRank));
			}
		});
		final Image cancelButton = ButtonFactory.createPressableImage("btn-huy");
		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				target.close();
			}
		});

		final Image closeBtn = ButtonFactory.createPressableImage("icon-close");

		closeBtn.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				target.close();
			}
		});

		// Button positions are fixed coordinates rather than derived from the frame, so resizing
		// the frame does not move them.
		closeBtn.setPosition(1432, 726);

		okButton.setPosition(620, 320);

		cancelButton.setPosition(1080, 320);

		this.addActor(okButton);
		this.addActor(cancelButton);
		this.addActor(closeBtn);
	}

	public ConfirmDialog(final ConfirmTargetB target) {
		Image popup = new Image(Assets.ninePatch("poopup-bg"));
		popup.setWidth(1060);
		popup.setHeight(490);
		popup.setPosition(GameConfig.designWidth / 2.0f - popup.getWidth() / 2, GameConfig.designHeight / 2.0f - popup.getHeight() / 2);

		this.addActor(popup);

		Image bg = new Image(Assets.ninePatch("inner-bg"));
		bg.setWidth(990);
		bg.setHeight(290);
		bg.setPosition(GameConfig.designWidth / 2.0f - bg.getWidth() / 2, GameConfig.designHeight / 2.0f - bg.getHeight() / 2 + 60);
		this.addActor(bg);

		// Same layout as the other constructor, with a different message key.
		message = new Label(Assets.localize("cfa-bccc"), Assets.instance.skin, "utm-avo-25bold-white", new Color(0xff9600ff));
		message.setAlignment(Align.center);
		message.setFontScale(1.2f);
		message.setWidth(700);
		message.setPosition(600, 580);
		this.addActor(message);
		final Image okButton = ButtonFactory.createPressableImage("btn-ok");

		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				super.clicked(event, x, y);
				// selectedLevel is likewise read when OK is pressed; the second argument is always
				// 1 here.
				BaseGame.sharedStore.send(RequestBuilder.buildBalanceTransfer(target.selectedLevel, 1));
			}
		});

		final Image cancelButton = ButtonFactory.createPressableImage("btn-huy");
		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				target.close();
			}
		});

		final Image closeBtn = ButtonFactory.createPressableImage("icon-close");

		closeBtn.addListener(new ClickListener() {
			@Override
			public void clicked(final InputEvent event, final float x, final float y) {
				target.close();
			}
		});
		closeBtn.setPosition(1432, 726);

		okButton.setPosition(620, 320);

		cancelButton.setPosition(1080, 320);

		this.addActor(okButton);
		this.addActor(cancelButton);
		this.addActor(closeBtn);
	}

	/**
	 * Works for either variant; the label keeps its 700px width and centre alignment.
	 */
	public final void setMessage(final String message) {
		this.message.setText(message);
	}
}
