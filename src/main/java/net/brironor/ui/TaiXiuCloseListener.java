/*
 * Ends the HUD session on click. It notifies the server, queues removal of the HUD and the three
 * singleton panels, and resets the shared flags in GameState, GameHud and the panels that record
 * whether each one is open.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.BaseGame;
import net.brironor.core.GameState;
import net.renvatec.request.RequestBuilder;

public final class TaiXiuCloseListener extends ClickListener {
    final GameHud hud;
    
    public TaiXiuCloseListener(final GameHud hud) {
        super();
        this.hud = hud;
    }
    
    @Override
    public final void clicked(final InputEvent inputEvent, final float x, final float y) {
        // Closes the HUD. Sends an all-zero record request, then removes the HUD and all three
        // panels. Their open flags are cleared so the next open adds them again.
        BaseGame.sharedStore.send(RequestBuilder.buildBetRecord(0, 0, 0L, 0, 0L, 0));
        // The removals are queued on the HUD's actions, so they take effect on its next act(),
        // after every flag below has already been cleared.
        this.hud.addAction(Actions.removeActor(GameHud.getInstance()));
        GameState.miniGameJoined = false;
        GameHud.getInstance().active = false;
        this.hud.game.blackBackground.setVisible(false);
        // Both press flags are cleared so that no earlier press carries into the next opening.
        this.hud.topPressed = false;
        this.hud.bottomPressed = false;
        this.hud.addAction(Actions.removeActor(TaixiuPanel.getInstance()));
        TaixiuPanel.getInstance().opened = false;
        this.hud.addAction(Actions.removeActor(TaiXiuPanel.getInstance()));
        TaiXiuPanel.getInstance().shown = false;
        this.hud.addAction(Actions.removeActor(TaiXiuSessionPanel.getInstance()));
        TaiXiuSessionPanel.getInstance().showing = false;
        GameState.panelOpen = false;
    }
}
