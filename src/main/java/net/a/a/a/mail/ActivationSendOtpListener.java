/*
 * Click listener that requests a new activation code. It resets the OTP label to its placeholder
 * and locks the dialog's otpSendButton for 30 seconds. Then, if the phone label holds at least 10
 * characters, it passes GameState.transferCode and transferRef to app.onEvent.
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

final class ActivationSendOtpListener extends ClickListener {
	/**
	 * Note the order: label1 is the OTP field and label2 the phone field, the reverse of ChangePhoneConfirmListener.
	 */
	ActivationSendOtpListener(AccountDialog accountDialog, final Label label1, final Label label2) {
		super();
		dialog = accountDialog;
		otpField = label1;
		phoneField = label2;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		// Resetting to the placeholder makes ActivationConfirmListener refuse the old code until a
		// new one is entered.
		otpField.setText(Assets.localize("str-nmotp"));
		otpField.setColor(new Color(0x7a7a7aff));
		// The button is locked for 30 seconds before validation, so a rejected short number still
		// starts the lock.
		dialog.otpSendButton.setSelectedWidget(true);
		dialog.otpSendButton.setTouchable(Touchable.disabled);
		// ActivationSendOtpUnlocker undoes the two steps above after the delay. The action lives
		// on the button, so clearing the button's actions before then would leave it locked.
		dialog.otpSendButton.addAction(Actions.sequence(Actions.delay(30F), Actions.run(new ActivationSendOtpUnlocker(this))));
		String phoneNum = phoneField.getText().toString();
		// A number shorter than 10 characters, for example 9 digits, shows a message and no
		// request is sent.
		if (phoneNum != null && phoneNum.length() < 10)
			dialog.game.showToast(Assets.localize("wdp-mes6"), 770);
		else
			dialog.app.onEvent(GameState.transferCode, GameState.transferRef);
	}

	final AccountDialog dialog;
	final Label otpField;
	final Label phoneField;
}
