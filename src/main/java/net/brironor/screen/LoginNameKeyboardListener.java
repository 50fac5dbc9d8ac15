/*
 * Opens the on-screen keyboard for the username field by passing the field and its current text to
 * the screen's keyboard helper. Unlike the two password listeners, it does not call
 * enablePasswordMode.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

final class LoginNameKeyboardListener implements TextField.OnscreenKeyboard {
    final RegisterScreen screen;

    LoginNameKeyboardListener(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void show(boolean visible) {
        // Whatever value visible has, the keyboard is shown.
        this.screen.keyboardHelper.showWithText(
                this.screen.usernameField,
                this.screen.usernameField.getText());
        Gdx.input.setOnscreenKeyboardVisible(true);
    }
}
