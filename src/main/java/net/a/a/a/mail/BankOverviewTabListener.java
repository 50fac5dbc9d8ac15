/*
 * Click listener for the first bank tab; it keeps the same order as the other two tab listeners:
 * select the tab widget, set subTab, clear, then build.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class BankOverviewTabListener extends ClickListener {
	/**
	 * Marks the first tab as selected, sets subTab 1, then rebuilds the content area as the OTP
	 * panel.
	 */
	BankOverviewTabListener(AccountDialog accountDialog) {
		super();
		dialog = accountDialog;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		dialog.overviewTab.setSelectedWidget(true);
		dialog.withdrawTab.setSelectedWidget(false);
		dialog.historyTab.setSelectedWidget(false);
		dialog.subTab = 1;
		// Clearing first removes the previous tab's panel before the OTP panel is built.
		dialog.clearBankContent();
		dialog.buildOtpPanel();
	}

	final AccountDialog dialog;
}
