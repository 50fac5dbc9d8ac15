package net.talrolor.core;

import de.talvevex.gdxfacebook.b.h;

import net.brironor.core.GameState;

public final class GameFacebookConfig extends h {
    public GameFacebookConfig() {
        super();

        // Read once at construction, so GameState.fbAppId must already be set.
        b = GameState.fbAppId;
        a = ".fbSession";
    }
}
