/*
 * Handles the button built on the first tab, which is visible only when GameState.downloadFlag is
 * "1": each click sends the announcement query and opens the screen's TransactionHistoryPopup.
 */
package net.brironor.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.BaseGame;
import net.talrolor.core.network.client.NetworkClient;
import net.renvatec.request.RequestBuilder;

final class LogoutClickListener extends ClickListener {
    final RechargeScreen screen;

    LogoutClickListener(RechargeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        NetworkClient client = BaseGame.sharedStore;
        NetworkClient.send(RequestBuilder.buildAnnouncementQuery());
        this.screen.historyPopup.show(true, 0);
    }
}
