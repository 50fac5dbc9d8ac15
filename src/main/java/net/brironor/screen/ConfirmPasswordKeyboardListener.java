/*
 * Opens the on-screen keyboard for the confirm-password field. It hands the field and its current
 * text to the screen's keyboard helper and then switches that helper into password mode.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

final class ConfirmPasswordKeyboardListener implements TextField.OnscreenKeyboard {
    final RegisterScreen screen;

    ConfirmPasswordKeyboardListener(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void show(boolean visible) {
        // The visible argument is never read, so every call shows the keyboard.
        this.screen.keyboardHelper.showWithText(
                this.screen.confirmPasswordField,
                this.screen.confirmPasswordField.getText());
        this.screen.keyboardHelper.enablePasswordMode();
        Gdx.input.setOnscreenKeyboardVisible(true);
    }
}
