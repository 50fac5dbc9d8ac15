/*
 * Handles a click that moves the HUD to page 2 and takes both panels out of coin mode, mirroring
 * the page-1 listener. It reads levels.get(1), so levels must hold at least two entries before
 * this runs.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class SwitchToGoldPageListener extends ClickListener {
    final GameHud hud;
    
    public SwitchToGoldPageListener(final GameHud hud) {
        super();
        this.hud = hud;
    }
    
    @Override
    public final void clicked(final InputEvent inputEvent, final float x, final float y) {
        super.clicked(inputEvent, x, y);

        // Switches to page 2. reset runs first so no side or stake carries over. page is set
        // before refresh and setMode read levels[1]. wins is used as the status, and source 2
        // subtracts the time since the entry was stamped.
        this.hud.reset();

        // setOrigin(1) is Align.center, so any scale or rotation later applied to the icon pivots
        // on its centre.
        this.hud.levelTwoIcon.setOrigin(1);
        this.hud.levelTwoIcon.setVisible(true);
        this.hud.levelOneIcon.setVisible(false);
        TaiXiuPanel.getInstance().setCoinMode(false);
        TaixiuPanel.getInstance().setCoinMode(false);

        this.hud.page = 2;
        this.hud.refresh(this.hud.levels.get(this.hud.page - 1).wins, 2);
        this.hud.setMode(this.hud.levels.get(this.hud.page - 1).wins, 2);
    }
}
