/*
 * Sends an OTP confirm request through BaseGame.sharedStore, choosing its form from
 * GameState.account.otpEnabled as it is at click time. When that value is 1, the code typed into
 * otpCodeLabel goes out with flag 0. With any other value, flag 1 goes out with an empty code.
 * After either send, otpToggle is made untouchable, so further clicks on it no longer reach this
 * listener.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.renvatec.request.RequestBuilder;
import net.brironor.core.GameState;

/**
 * Sends buildOtpConfirm with flag 0 and the code when A.s is 1; otherwise sends flag 1 and an
 * empty code.
 */
final class OtpToggleListener extends ClickListener {
	OtpToggleListener(AccountDialog accountDialog) {
		super();
		dialog = accountDialog;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		if (GameState.account.otpEnabled == 1) {
			// Text still equal to the placeholder means no code was typed, so a message is shown
			// instead of a request.
			if (!dialog.otpCodeLabel.getText().toString()
					.equals(Assets.localize("str-nmotp"))) {
				BaseGame.sharedStore
						.send(RequestBuilder.buildOtpConfirm(0,
								dialog.otpCodeLabel.getText().toString()));
				// otpToggle stays untouchable after the send; this listener never enables it
				// again.
				dialog.otpToggle.setTouchable(Touchable.disabled);
			} else {
				dialog.game
						.showToast(Assets.localize("wdp-mes9"), 770);
			}
		} else {
			// Any value other than 1, such as 0 or 2, takes this branch, which needs no code
			// typed.
			BaseGame.sharedStore.send(RequestBuilder.buildOtpConfirm(1,
					""));
			dialog.otpToggle.setTouchable(Touchable.disabled);
		}
	}

	final AccountDialog dialog;
}
