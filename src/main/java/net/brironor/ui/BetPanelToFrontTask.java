/*
 * Runnable that makes the HUD's overlay a child of the HUD and raises it above every other child,
 * so it draws on top and is hit-tested first.
 */
package net.brironor.ui;

public final class BetPanelToFrontTask implements Runnable {
    final GameHud hud;
    
    public BetPanelToFrontTask(final GameHud hud) {
        this.hud = hud;
    }
    
    @Override
    public final void run() {
        // Adds the overlay to the HUD. If it is already a child, addActor leaves it in place;
        // toFront moves it above the board image added after it.
        this.hud.addActor(this.hud.overlay);
        this.hud.overlay.toFront();
    }
}
