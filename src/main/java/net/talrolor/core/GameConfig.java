/*
 * Static app settings: package and bundle ids, version 1 / "1.0", a 1920×1080 (16:9) design size,
 * a gravity of 9.81 pointing down the y axis, and a default volume of 0.5.
 */
package net.talrolor.core;

import com.badlogic.gdx.math.Vector2;

/**
 * Cấu hình game app
 */
public final class GameConfig {

    public static String packageName = "example.studio.cardgame";
    public static String bundleId = "example.studio.cardgame";
    public static int versionCode = 1;
    public static String versionName = "1.0";

    public static float designWidth = 1920;
    public static float designHeight = 1080;

    public static final Vector2 gravity = new Vector2(0, -9.81f);
    public static float defaultVolume = 0.5f;

}
