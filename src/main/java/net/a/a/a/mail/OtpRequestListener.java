/*
 * Handles the OTP request button. Each click puts the grey placeholder back into otpCodeLabel and
 * passes GameState.transferCode and transferRef to dialog.app.onEvent. It then shows the button's
 * selected look and makes the button untouchable. A queued action waits 30 seconds and runs
 * OtpRequestUnlocker, which reverses both changes, so a second request can be made only after the
 * delay.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.brironor.core.GameState;

/**
 * Resets the OTP field to its placeholder, sends the request, then locks otpRequestButton for 30
 * seconds.
 */
final class OtpRequestListener extends ClickListener {
	OtpRequestListener(AccountDialog accountDialog) {
		super();
		dialog = accountDialog;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		dialog.otpCodeLabel.setText(Assets.localize("str-nmotp"));
		dialog.otpCodeLabel.setColor(new Color(0x7a7a7aff));
		dialog.app.onEvent(GameState.transferCode, GameState.transferRef);
		dialog.otpRequestButton.setSelectedWidget(true);
		dialog.otpRequestButton.setTouchable(Touchable.disabled);
		// The delay is an action on the button, so it counts down only while the button is acted
		// on.
		dialog.otpRequestButton.addAction(Actions.sequence(Actions.delay(30F),
				Actions.run(new OtpRequestUnlocker(this))));
	}

	final AccountDialog dialog;
}
