package net.brironor.ui;

public final class GameHud$12 implements Runnable {
    final GameHud hud;
    
    public GameHud$12(final GameHud hud) {
        this.hud = hud;
    }
    
    @Override
    public final void run() {
        // Adds the overlay to the HUD. If it is already a child, it moves to the front.
        this.hud.addActor(this.hud.overlay);
    }
}
