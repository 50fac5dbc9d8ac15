/*
 * Click handler for the OTP code label of the account dialog. It asks dialog.inputHandler to open
 * an editor on dialog.otpCodeLabel, passing 6 as the second argument.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// Click vào vùng nhập OTP
final class OtpCodeFieldListener extends ClickListener {
	/**
	 * Opens input for the shared otpCodeLabel with 6; the phone field elsewhere uses 13.
	 */
	OtpCodeFieldListener(AccountDialog accountDialog) {
		super();
		dialog = accountDialog;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		dialog.inputHandler.showLabelEditor(dialog.otpCodeLabel, 6);
	}

	final AccountDialog dialog;
}
