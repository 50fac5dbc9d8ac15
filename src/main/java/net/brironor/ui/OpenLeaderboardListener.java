/*
 * Click handler that brings TaixiuPanel onto the hud's overlay stage and takes down
 * TaiXiuSessionPanel and TaiXiuPanel. TaiXiuPanel and TaixiuPanel are separate singletons, and
 * each keeps its own flag for whether it is open.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.BaseGame;
import net.brironor.core.GameState;
import net.renvatec.request.RequestBuilder;

public final class OpenLeaderboardListener extends ClickListener {
    final GameHud hud;
    
    public OpenLeaderboardListener(final GameHud hud) {
        super();
        this.hud = hud;
    }
    
    @Override
    public final void clicked(final InputEvent inputEvent, final float x, final float y) {
        super.clicked(inputEvent, x, y);
        
        // Opens the info panel (its constructor builds it) and adds it only when not already
        // opened. The two other panels are
        // removed. On page 1 it sets coin mode and requests records with code 8.
        
        if (!TaixiuPanel.getInstance().opened) {
            this.hud.overlayStage.addActor(TaixiuPanel.getInstance());
            TaixiuPanel.getInstance().opened = true;
        }
        // Removals run as actions on the hud's next act, but the flags are cleared now. The
        // listener that opens each panel therefore adds it again on its next click.
        this.hud.addAction(Actions.removeActor(TaiXiuSessionPanel.getInstance()));
        TaiXiuSessionPanel.getInstance().showing = false;
        this.hud.addAction(Actions.removeActor(TaiXiuPanel.getInstance()));
        TaiXiuPanel.getInstance().shown = false;
        
        if (this.hud.page == 1) {
            TaixiuPanel.getInstance().setCoinMode(true);
            // Only page 1 sends a request; on other pages the panel opens without asking for
            // records.
            BaseGame.sharedStore.send(RequestBuilder.buildBetRecord(8, 0, 0L, 1, 0L, 0));
        }
    }
}
