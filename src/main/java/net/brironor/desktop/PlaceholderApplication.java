/*
 * A Lwjgl3Application whose only change is createFiles. It wraps the standard Lwjgl3Files in
 * PlaceholderFiles, so every file lookup made through the application's Files passes through the
 * fallback logic.
 */
package net.brironor.desktop;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

/**
 * A desktop application whose internal files fall back to the placeholders of PlaceholderFiles.
 */
public final class PlaceholderApplication extends Lwjgl3Application {

    public PlaceholderApplication(ApplicationListener listener, Lwjgl3ApplicationConfiguration config) {
        super(listener, config);
    }

    @Override
    protected Files createFiles() {
        return new PlaceholderFiles(new Lwjgl3Files());
    }
}
