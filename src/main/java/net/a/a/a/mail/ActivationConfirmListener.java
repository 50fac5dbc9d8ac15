/*
 * Click listener for the OTP confirm action. It checks that the account has a phone and that the
 * OTP label no longer shows its placeholder, then sends an OTP verification request through
 * BaseGame.sharedStore. In every other case it shows a toast.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.renvatec.request.RequestBuilder;
import net.brironor.core.GameState;

// Xác nhận OTP
final class ActivationConfirmListener extends ClickListener {
	/**
	 * label1 is the OTP label; its text is both checked and sent.
	 */
	ActivationConfirmListener(AccountDialog accountDialog, final Label label1) {
		super();
		dialog = accountDialog;
		otpField = label1;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		// A null or empty phone blocks verification before the OTP text is checked.
		if (GameState.account.phone == null || GameState.account.phone.equals(""))
			dialog.game.showToast(Assets.localize("wdp-mes11"), 770);
		else if (!otpField.getText().toString()
				.equals(Assets.localize("str-nmotp")))
			BaseGame.sharedStore.send(RequestBuilder
					.buildOtpVerify(otpField.getText().toString()));
		else
			dialog.game
					.showToast(Assets.localize("str-vlnotpt"), 770);
	}

	final AccountDialog dialog;
	/**
	 * Its text is compared with the localized str-nmotp placeholder, so an untouched field shows
	 * the str-vlnotpt toast and sends nothing.
	 */
	final Label otpField;
}
