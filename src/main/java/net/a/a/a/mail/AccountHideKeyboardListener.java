/*
 * Click listener that hides the onscreen keyboard whenever its actor is clicked.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// Ẩn bàn phím ảo
final class AccountHideKeyboardListener extends ClickListener {
	/**
	 * Attached as a click listener; every click on that actor hides the onscreen keyboard.
	 */
	AccountHideKeyboardListener(AccountDialog accountDialog) {
		super();
		dialog = accountDialog;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		// Gdx.input acts on the whole application, so the keyboard is hidden whichever field
		// opened it.
		Gdx.input.setOnscreenKeyboardVisible(false);
	}

	final AccountDialog dialog;
}
