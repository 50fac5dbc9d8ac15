/*
 * MainGame relays its hooks here: initialize calls onLoggedOut, onEvent calls onUserUpdated and
 * onStart calls onLoggedIn.
 */
package net.talrolor.core;

public interface FacebookListener {

    void onLoggedOut();

    void onUserUpdated(String avatar, String nick);

    void onLoggedIn();
}
