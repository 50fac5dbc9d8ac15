package net.talrolor.core;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Locale;

public final class BundleManager {

    ObjectMap<String, I18NBundle> bundles;

    String currentLocale;

    public BundleManager() {
        bundles = new ObjectMap<String, I18NBundle>();
        currentLocale = null;
    }

    public final I18NBundle getBundle(String locale) {
        // Returns null for an unknown locale and leaves currentLocale unchanged. A null locale
        // throws NullPointerException.
        return bundles.containsKey(locale = locale.toLowerCase()) ? bundles.get(currentLocale = locale) : null;
    }

    /** Loads the bundle at the given base file for the locale and keeps it under the name. */
    public final void addBundle(String name, FileHandle file, Locale locale) {
        bundles.put(name.toLowerCase(), I18NBundle.createBundle(file, locale));
    }
}
