/*
 * Click handler that makes the bottom side the chosen one in the shared GameHud state. It starts
 * the bottom cell pulsing and stops the pulse the top listener stored in topPulse. It clears the
 * top stake only when the top cell still accepts touches.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;

public final class SelectBottomSideListener extends ClickListener {
    final GameHud hud;
    
    public SelectBottomSideListener(final GameHud hud) {
        super();
        this.hud = hud;
    }
    
    @Override
    public final void clicked(final InputEvent inputEvent, final float x, final float y) {
        super.clicked(inputEvent, x, y);
        
        // Selects the bottom side. The pulse starts only on the first press and is kept in
        // bottomPulse so it can be removed later. The top side is deselected, and selectedSide 0
        // means bottom.
        this.hud.bottomScoreCell.setOrigin(x, y);
        
        if (!this.hud.bottomPressed) {
            this.hud.bottomScoreCell.setAmount(0L);
            
            // One cycle dims to 0.6 over 0.2 s, waits 0.1 s, returns to 1 over 0.3 s and waits 0.2
            // s, so it repeats every 0.8 s until removed.
            this.hud.bottomPulse = Actions.forever(Actions.sequence(
                    Actions.alpha(0.6f, 0.2f),
                    Actions.delay(0.1f),
                    Actions.alpha(1.0f, 0.3f),
                    Actions.delay(0.2f)
            ));
            this.hud.bottomScoreCell.addAction(this.hud.bottomPulse);
            
            this.hud.bottomPressed = true;
        }
        
        if (this.hud.topPressed) {
            // alpha(1) with no duration restores full opacity in one step, so the top cell is not
            // left dimmed partway through a pulse.
            this.hud.topScoreCell.addAction(Actions.parallel(Actions.alpha(1.0f), Actions.removeAction(this.hud.topPulse)));
            this.hud.topPressed = false;
        }
        
        // Same rule as resetButtons: a locked top cell keeps its stake and shows "- - -".
        if (!this.hud.topScoreCell.isTouchable()) {
            this.hud.topScoreCell.setText("- - -");
        }
        else {
            this.hud.topScore = 0L;
            this.hud.topScoreCell.setText(Assets.localize("txmini-a-dc"));
        }
        this.hud.selectedSide = 0;
    }
}
