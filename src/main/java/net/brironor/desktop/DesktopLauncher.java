/*
 * Starts the desktop client. It picks a host and port, sets them as Java's HTTP proxy properties,
 * and registers a purchase manager. It then opens a window that runs MainGame inside
 * PlaceholderApplication.
 */
package net.brironor.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.pay.PurchaseSystem;

import net.talrolor.core.MainGame;

/**
 * Starts the client in a desktop window. The server setting is the stand-in's config address,
 * given as arguments (host httpPort) or as -Dstub.host / -Dstub.httpPort (default 127.0.0.1 8080).
 * It becomes Java's HTTP proxy, so the config GET to the example host reaches the stand-in.
 */
public final class DesktopLauncher {

    public static void main(String[] args) {
        // A command-line argument wins over the system property, which wins over the built-in
        // default. Passing only a host keeps the port from -Dstub.httpPort or 8080.
        String host = args.length > 0 ? args[0] : System.getProperty("stub.host", "127.0.0.1");
        String port = args.length > 1 ? args[1] : System.getProperty("stub.httpPort", "8080");
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", port);

        // IapPlatform picks the manager up through PurchaseSystem.hasManager().
        PurchaseSystem.setManager(new stub.UnpaidPurchaseManager());

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Card game");
        // The game is laid out for 1920x1080; the window shows it at two thirds.
        config.setWindowedMode(1920 * 2 / 3, 1080 * 2 / 3);
        // In integer math the window above is 1280 by 720. The Lwjgl3Application constructor runs
        // the main loop, so main returns only after the window closes.
        new PlaceholderApplication(new MainGame(new stub.PhoneStandIn()), config);
    }
}
