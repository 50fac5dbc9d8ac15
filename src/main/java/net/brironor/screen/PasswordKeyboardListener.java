/*
 * Opens the on-screen keyboard for the password field. The keyboard helper gets the field and its
 * current text and is put into password mode, and then the system keyboard is shown whatever
 * visible says.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

final class PasswordKeyboardListener implements TextField.OnscreenKeyboard {
    final RegisterScreen screen;

    PasswordKeyboardListener(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void show(boolean visible) {
        this.screen.keyboardHelper.showWithText(
                this.screen.passwordField, this.screen.passwordField.getText());
        this.screen.keyboardHelper.enablePasswordMode();
        Gdx.input.setOnscreenKeyboardVisible(true);
    }
}
