/*
 * Hooks the recipient field's on-screen keyboard, handing both text fields and the spent and
 * available labels to InputHelper.prepareInput before opening the system keyboard.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

final class RecipientKeyboardListener implements TextField.OnscreenKeyboard {
    final RechargeScreen screen;
    RecipientKeyboardListener(RechargeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void show(boolean visible) {
        // The same call as in AmountKeyboardListener except for the last argument, which is 1
        // here.
        this.screen.transferHelper.prepareInput(this.screen.recipientField, this.screen.amountField, this.screen.spentLabel, this.screen.availableLabel, 1);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }
}
