/*
 * Handles a click only through shared state: singleton panels, a GameState flag, and a boolean on
 * each panel that records whether it is on the overlay stage. The hud supplies only the overlay
 * stage, its action queue and the current page.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.BaseGame;
import net.brironor.core.GameState;
import net.renvatec.request.RequestBuilder;

/**
 * Opens the main panel. Its layout is built once under taiXiuPanelBuilt, and it is added to the
 * overlay stage only when not already shown. The other two panels are removed so only one stays
 * open. On page 1 it switches to coin mode and requests records.
 */
public final class OpenBetHistoryListener extends ClickListener {
    final GameHud hud;

    public OpenBetHistoryListener(final GameHud hud) {
        super();
        this.hud = hud;
    }

    @Override
    public final void clicked(final InputEvent ie, final float x, final float y) {
        super.clicked(ie, x, y);

        // The flag outlives removal, so opening the panel again after a close re-adds the already
        // built panel without calling buildLayout again.
        if (!GameState.taiXiuPanelBuilt) {
            TaiXiuPanel.getInstance().buildLayout();
            GameState.taiXiuPanelBuilt = true;
        }

        if (!TaiXiuPanel.getInstance().shown) {
            this.hud.overlayStage.addActor(TaiXiuPanel.getInstance());
            TaiXiuPanel.getInstance().shown = true;
        }

        // The removal is queued on the hud and runs on its next act. The showing flag is cleared
        // now, so the matching open listener re-adds its panel on its next click.
        this.hud.addAction(Actions.removeActor(TaiXiuSessionPanel.getInstance()));
        TaiXiuSessionPanel.getInstance().showing = false;

        this.hud.addAction(Actions.removeActor(TaixiuPanel.getInstance()));
        TaixiuPanel.getInstance().opened = false;

        if (this.hud.page == 1) {
            TaiXiuPanel.getInstance().setCoinMode(true);
            BaseGame.sharedStore.send(
                    RequestBuilder.buildBetRecord(7, 0, 0L, 1, 0L, 0)
            );
        }
    }
}
