/*
 * Click listener for the third bank tab. It marks historyTab as selected, clears the bank content
 * area, and shows GameState.aV as wrapped text in a scroll pane placed over a background panel.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.brironor.core.GameState;

/**
 * Third tab: sets subTab 3 and builds a scrollable, wrapped text panel inside the inner
 * background.
 */
final class BankGuideTabListener extends ClickListener {
	BankGuideTabListener(AccountDialog accountDialog) {
		super();
		dialog = accountDialog;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		// All three tab widgets are set on every click, so only this tab looks selected whichever
		// tab was active before.
		dialog.overviewTab.setSelectedWidget(false);
		dialog.withdrawTab.setSelectedWidget(false);
		dialog.historyTab.setSelectedWidget(true);
		dialog.subTab = 3;
		dialog.clearBankContent();

		// The background and the table are added directly to dialogWindow after clearBankContent,
		// so they are drawn above whatever is left in the window.
		Image bg = new Image(Assets.ninePatch("otp-bg-inner"));
		bg.setWidth(1160F);
		bg.setHeight(668F);
		bg.setPosition(483F, 152F);
		dialog.dialogWindow.addActor(bg);
		// The new label replaces any earlier hintLabel reference on the dialog.
		dialog.hintLabel = new Label(GameState.aV, Assets.instance.skin,
				"utm-avo-25bold-white", new Color(15400959));
		dialog.hintLabel.setFontScale(1.3F);
		dialog.hintLabel.setWrap(true);
		Table t = new Table();
		t.defaults().expandX();
		// The fixed 1120 width lets setWrap break lines, so the text grows only in height.
		t.add(dialog.hintLabel).width(1120F);
		// The pane scrolls only when the wrapped text is taller than the 630 height given to t2.
		ScrollPane scroll = new ScrollPane(t, Assets.instance.skin);
		Table t2 = new Table();
		t2.setWidth(1120F);
		t2.setHeight(630F);
		// Inset inside the background: 510-483=27 and 170-152=18; the right edge is 1630 of 1643,
		// the top 800 of 820.
		t2.setPosition(510F, 170F);
		// In libGDX, 2 is Align.top, so short text sits at the top of the panel.
		t2.add(scroll).expand().align(2);
		dialog.dialogWindow.addActor(t2);
	}

	final AccountDialog dialog;
}
