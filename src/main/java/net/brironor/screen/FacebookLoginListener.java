package net.brironor.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import net.talrolor.core.FacebookManager;
import net.brironor.core.GameState;

/**
 * Starts a Facebook login from the register screen.
 */
final class FacebookLoginListener extends InputListener {
    final RegisterScreen screen;

    FacebookLoginListener(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y,
                             int pointer, int button) {
        // Login starts only when the config named a Facebook app id. A null or empty id does nothing.
        if (GameState.fbAppId != null
                && !GameState.fbAppId.equals("")) {
            FacebookManager fbManager = new FacebookManager();
            fbManager.login(true);
        }
        // Always reports the touch as handled, even when no login starts.
        return true;
    }
}
