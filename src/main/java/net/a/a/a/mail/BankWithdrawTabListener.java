/*
 * Click listener for the second bank tab, which shows the account history panel.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Marks the second tab as selected and loads history before clearing, so the history panel is
 * built with it.
 */
final class BankWithdrawTabListener extends ClickListener {
	BankWithdrawTabListener(AccountDialog accountDialog) {
		super();
		dialog = accountDialog;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		dialog.overviewTab.setSelectedWidget(false);
		// withdrawTab is the widget marked here, while historyTab belongs to BankGuideTabListener.
		dialog.withdrawTab.setSelectedWidget(true);
		dialog.historyTab.setSelectedWidget(false);
		// These two calls run before the content is cleared, so the panel built afterwards can use
		// what they set up.
		dialog.onAccountHistoryButtonClick();
		dialog.loadAccountHistory();
		// subTab is set before clearBankContent and the build call, the same order as the other
		// tabs.
		dialog.subTab = 2;
		dialog.clearBankContent();
		dialog.buildHistoryPanel();
	}

	final AccountDialog dialog;
}
