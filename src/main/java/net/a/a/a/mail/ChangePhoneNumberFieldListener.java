/*
 * Click listener on the phone label that opens the dialog's label editor for it.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// Click vào vùng nhập số điện thoại
final class ChangePhoneNumberFieldListener extends ClickListener {
	/**
	 * Passes the phone label with 13 to inputHandler; the OTP fields use 6 instead.
	 */
	ChangePhoneNumberFieldListener(AccountDialog accountDialog, final Label label1) {
		super();
		dialog = accountDialog;
		phoneField = label1;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		dialog.inputHandler.showLabelEditor(phoneField, 13);
	}

	final AccountDialog dialog;
	/**
	 * Set once in the constructor and passed to showLabelEditor on every click.
	 */
	final Label phoneField;
}
