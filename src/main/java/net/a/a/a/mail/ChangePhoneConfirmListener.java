/*
 * Click listener for the phone change form. It checks the OTP and phone labels against their
 * placeholders. When both hold real input, it sends a phone verification request with their text
 * through BaseGame.sharedStore.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.renvatec.request.RequestBuilder;
import net.brironor.core.GameState;

// Nút kích hoạt
final class ChangePhoneConfirmListener extends ClickListener {
	ChangePhoneConfirmListener(AccountDialog accountDialog, final Label label1,
			final Label label2) {
		super();
		dialog = accountDialog;
		// label1 is the phone label and label2 the OTP label.
		phoneField = label1;
		otpField = label2;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		// statusChanged is set before validation, so it changes even when the checks below
		// return early.
		dialog.statusChanged = true;
		// caption is trimmed for the placeholder check, but the request sends the untrimmed label
		// text.
		dialog.caption = phoneField.getText().toString().trim();
		// The OTP is checked before the phone number, so with both empty only the OTP message
		// appears.
		if (otpField.getText().toString().equals(Assets.localize("str-nmotp"))) {
			dialog.game.showToast(Assets.localize("str-vlnotpt"), 770);
			return;
		}
		// Only the untouched wdip-nsdtm placeholder is refused here; unlike
		// ActivationSendOtpListener, no length check is made.
		if (dialog.caption.equals(Assets.localize("wdip-nsdtm"))) {
			dialog.game.showToast(
					Assets.localize("wdp-mes12"), 770);
			return;
		} else {
			// The OTP text is the first argument and the phone text the second.
			BaseGame.sharedStore.send(RequestBuilder.buildPhoneVerify(otpField.getText().toString(),
					phoneField.getText().toString()));
			return;
		}
	}

	final AccountDialog dialog;
	final Label phoneField;
	final Label otpField;
}
