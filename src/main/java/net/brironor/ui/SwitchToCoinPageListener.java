/*
 * Handles a click that moves the HUD to page 1. It clears the HUD, swaps the two level icons, puts
 * both panels into coin mode and then redraws from the first levels entry. page must be set before
 * refresh and setMode, since both index levels with page - 1.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class SwitchToCoinPageListener extends ClickListener {
    final GameHud hud;
    
    public SwitchToCoinPageListener(final GameHud hud) {
        super();
        this.hud = hud;
    }
    
    @Override
    public final void clicked(final InputEvent inputEvent, final float x, final float y) {
        super.clicked(inputEvent, x, y);
        // Switches back to page 1, mirroring the page-2 switch. refresh gets money type 1 so the
        // top markers are drawn.
        this.hud.reset();
        this.hud.levelTwoIcon.setVisible(false);
        this.hud.levelOneIcon.setVisible(true);
        TaiXiuPanel.getInstance().setCoinMode(true);
        TaixiuPanel.getInstance().setCoinMode(true);
        this.hud.page = 1;
        this.hud.refresh(this.hud.levels.get(this.hud.page - 1).wins, 1);
        this.hud.setMode(this.hud.levels.get(this.hud.page - 1).wins, 2);
    }
}
