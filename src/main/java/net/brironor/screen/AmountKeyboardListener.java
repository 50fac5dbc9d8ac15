/*
 * Hooks the amount field's on-screen keyboard so that focusing it first hands the form's fields
 * and labels to the screen's InputHelper, then opens the system keyboard.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

final class AmountKeyboardListener implements TextField.OnscreenKeyboard {
    final RechargeScreen screen;

    AmountKeyboardListener(RechargeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void show(boolean visible) {
        // Passes 2 where RecipientKeyboardListener passes 1, and ignores the visible argument.
        this.screen.transferHelper.prepareInput(this.screen.recipientField, this.screen.amountField, this.screen.spentLabel, this.screen.availableLabel, 2);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }
}
