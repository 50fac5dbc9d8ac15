package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class AccountDialog$12 extends ClickListener {
	/**
	 * Closes the dialog on click; it does not call super.clicked as most other listeners here do.
	 */
	AccountDialog$12(AccountDialog accountDialog) {
		super();
		dialog = accountDialog;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		dialog.setOpen(false);
	}

	final AccountDialog dialog;
}
