/*
 * Click listener that asks the GameHud it was given to show one localized notice on every click.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;

public final class TrendNoticeListener extends ClickListener {
    /**
     * Held for the listener's lifetime and used on every click.
     */
    final GameHud hud;
    
    public TrendNoticeListener(final GameHud hud) {
        super();
        this.hud = hud;
    }
    
    @Override
    public final void clicked(final InputEvent inputEvent, final float x, final float y) {
        super.clicked(inputEvent, x, y);
        // Shows the localized notice as a toast at height 770 on the overlay stage.
        this.hud.showMessage(Assets.localize("txmini-a-cnscsrm"), 770);
    }
}
