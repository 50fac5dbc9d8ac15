/*
 * Click listener that shows a toast with GameState.supportPhone placed between two localized
 * strings.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.brironor.core.GameState;

/**
 * Shows a message containing GameState.N only if N is non-empty; a null N throws and is swallowed.
 */
final class ActivationSupportIconListener extends ClickListener {
	ActivationSupportIconListener(AccountDialog accountDialog) {
		super();
		dialog = accountDialog;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		try {
			// An empty supportPhone shows nothing. Any exception thrown while building or showing
			// the toast is caught below, and the click ends with no message.
			if (!GameState.supportPhone.equals(""))
				dialog.game.showToast((Assets.localize("lg-str1") + " "
						+ GameState.supportPhone + " " + Assets.localize("wdfmcf-str1")),
						770);
		} catch (Exception e) {
		}
	}

	final AccountDialog dialog;
}
