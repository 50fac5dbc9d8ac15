/*
 * Swaps the game to a new LobbyScreen when the back button is clicked, using the BaseGame
 * reference that the recharge screen stores.
 */
package net.brironor.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class BackClickListener extends ClickListener {
    final RechargeScreen screen;
    BackClickListener(RechargeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.screen.game2.setScreen(new LobbyScreen(this.screen.game2));
    }
}
