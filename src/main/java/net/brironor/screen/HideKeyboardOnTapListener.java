/*
 * Hides the on-screen keyboard on each click of its actor. RegisterScreen adds it to the
 * background table next to HideKeyboardListener, so one tap runs both.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class HideKeyboardOnTapListener extends ClickListener {
    final RegisterScreen screen;

    HideKeyboardOnTapListener(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Gdx.input.setOnscreenKeyboardVisible(false);
    }
}
