package net.talrolor.core;

import de.talvevex.gdxfacebook.b.h;

import net.brironor.core.GameState;

public final class GameFacebookConfig extends h {
    public GameFacebookConfig() {
        super();

        // Read once at construction, so GameState.facebookAppId must already be set.
        b = GameState.facebookAppId;
        a = ".fbSession";
    }
}
