/*
 * Switches the recharge screen to its second tab: it disables the card and transfer tabs, requests
 * filter type 5 and rebuilds the stage with tabIndex 2.
 */
package net.brironor.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.BaseGame;
import net.talrolor.core.network.client.NetworkClient;
import net.renvatec.request.RequestBuilder;

final class HistoryTabClickListener extends ClickListener {
    final RechargeScreen screen;

    HistoryTabClickListener(RechargeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        this.screen.cardTab.setTouchable(Touchable.disabled);
        this.screen.transferTab.setTouchable(Touchable.disabled);
        NetworkClient client = BaseGame.sharedStore;
        // processMessages turns the 2012 reply with type 5 into the list, then makes the two
        // disabled tabs touchable again.
        NetworkClient.send(RequestBuilder.buildTypeFilter(5));
        this.screen.uiStage.clear();
        this.screen.tabIndex = 2;
        this.screen.buildLayout();
    }
}
