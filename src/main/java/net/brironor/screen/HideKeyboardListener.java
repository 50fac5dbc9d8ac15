/*
 * Hides the on-screen keyboard whenever its actor is clicked. RegisterScreen attaches it to the
 * full-screen background table, so a tap outside the fields closes the keyboard.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class HideKeyboardListener extends ClickListener {
    final RegisterScreen screen;

    HideKeyboardListener(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Gdx.input.setOnscreenKeyboardVisible(false);
    }
}
