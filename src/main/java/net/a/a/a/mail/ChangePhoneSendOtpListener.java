/*
 * Click listener that resets the OTP label to its placeholder and then passes
 * GameState.transferCode and transferRef to app.onEvent. It also locks the dialog's actionButton
 * until the button's next action update.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.brironor.core.GameState;

// Nút lấy OTP
final class ChangePhoneSendOtpListener extends ClickListener {
	ChangePhoneSendOtpListener(AccountDialog accountDialog, final Label label1) {
		super();
		dialog = accountDialog;
		otpField = label1;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		// Clears any earlier code back to the placeholder before a new one is requested.
		otpField.setText(Assets.localize("str-nmotp"));
		otpField.setColor(new Color(0x7a7a7aff));
		// Unlike ActivationSendOtpListener, the request goes out at once, with no phone length
		// check and before the lock is set.
		dialog.app.onEvent(GameState.transferCode, GameState.transferRef);
		// The selected look and disabled touch are set together here and undone together by the
		// Runnable below.
		dialog.actionButton.setSelectedWidget(true);
		dialog.actionButton.setTouchable(Touchable.disabled);
		// A zero delay unlocks actionButton on its next action update, so it is locked only
		// briefly, unlike the 30 second locks.
		dialog.actionButton.addAction(Actions.sequence(Actions.delay(0.0F),
				Actions.run(new Runnable() {
					@Override
					public final void run() {
						dialog.actionButton.setTouchable(Touchable.enabled);
						dialog.actionButton.setSelectedWidget(false);
					}
				})));
	}

	final AccountDialog dialog;
	final Label otpField;
}
