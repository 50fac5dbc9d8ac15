/*
 * Click listener that closes its AccountDialog by calling setOpen(false).
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class AccountCloseListener extends ClickListener {
	/**
	 * Closes the dialog on click; it does not call super.clicked as most other listeners here do.
	 */
	AccountCloseListener(AccountDialog accountDialog) {
		super();
		dialog = accountDialog;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		dialog.setOpen(false);
	}

	/**
	 * The dialog to close; it is set once in the constructor.
	 */
	final AccountDialog dialog;
}
