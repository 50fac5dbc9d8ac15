/*
 * Delayed callback queued by OtpRequestListener. It reaches the button through that listener's
 * dialog, restores touch first and then clears the selected look.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Runs after the 30 second delay and unlocks otpRequestButton again for the next request.
 */
final class OtpRequestUnlocker implements Runnable {
	@Override
	public final void run()
	{
		listener.dialog.otpRequestButton.setTouchable(Touchable.enabled);
		listener.dialog.otpRequestButton.setSelectedWidget(false);
	}

	OtpRequestUnlocker( OtpRequestListener obj )
	{
		listener = obj;
	}
	
	final OtpRequestListener listener;
}
