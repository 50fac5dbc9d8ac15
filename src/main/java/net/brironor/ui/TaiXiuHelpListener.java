/*
 * Sends a game-status request with code 18 on click, after storing the same code in
 * GameState.pendingRequest. The listener changes nothing on screen itself.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.BaseGame;
import net.brironor.core.GameState;
import net.renvatec.request.RequestBuilder;

public final class TaiXiuHelpListener extends ClickListener {
    final GameHud hud;
    
    public TaiXiuHelpListener(final GameHud hud) {
        super();
        this.hud = hud;
    }
    
    @Override
    public final void clicked(final InputEvent inputEvent, final float x, final float y) {
        super.clicked(inputEvent, x, y);
        // pendingRequest is set to 18 before a request with the same code is sent.
        GameState.pendingRequest = 18;
        BaseGame.sharedStore.send(RequestBuilder.buildGameStatus(18));
    }
}
