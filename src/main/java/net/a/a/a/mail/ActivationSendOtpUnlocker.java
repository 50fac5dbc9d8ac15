/*
 * Runnable run at the end of ActivationSendOtpListener's delayed action; it reaches otpSendButton
 * through that listener's dialog.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Runs after the 30 second delay and unlocks otpSendButton so that an OTP can be requested again.
 */
final class ActivationSendOtpUnlocker implements Runnable {
	@Override
	public final void run() {
		// Touch is restored first, then the selected look is removed, undoing the lock in reverse
		// order.
		listener.dialog.otpSendButton.setTouchable(Touchable.enabled);
		listener.dialog.otpSendButton.setSelectedWidget(false);
	}

	ActivationSendOtpUnlocker( ActivationSendOtpListener obj )
	{
		listener = obj;
	}
	
	final ActivationSendOtpListener listener;
}
