/*
 * Returns from registration to the login screen when its actor is clicked. Each click builds a new
 * LoginScreen on the shared game and passes it to setScreen together with a FadeTransition made
 * from 0.35f.
 */
package net.brironor.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.brironor.screen.transition.FadeTransition;

final class BackListener extends ClickListener {
    final RegisterScreen screen;

    BackListener(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        FadeTransition screenTransition = FadeTransition
                .create(0.35f);

        screen.game.setScreen(new LoginScreen(this.screen.game),
                screenTransition);
    }
}
