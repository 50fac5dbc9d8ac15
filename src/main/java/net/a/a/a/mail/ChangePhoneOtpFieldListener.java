/*
 * Click listener on the phone change OTP label that opens the dialog's label editor for it.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// Click vào vùng nhập OTP
final class ChangePhoneOtpFieldListener extends ClickListener {
	/**
	 * Passes the given OTP label with 6 to inputHandler; it is used by the sub-tab 4 OTP field.
	 */
	ChangePhoneOtpFieldListener(AccountDialog accountDialog, final Label label1) {
		super();
		dialog = accountDialog;
		otpField = label1;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		dialog.inputHandler.showLabelEditor(otpField, 6);
	}

	final AccountDialog dialog;
	/**
	 * Set once in the constructor and passed to showLabelEditor on every click.
	 */
	final Label otpField;
}
