package net.talrolor.core;

import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;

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
        return bundles.containsKey(locale.toLowerCase()) ? bundles.get(currentLocale = locale) : null;
    }
}
