/*
 * Click handler that makes the top side the chosen one, mirroring the bottom listener with the
 * cells swapped. It shares pulse actions with that listener through the hud's topPulse and
 * bottomPulse fields. The pressed flags keep only one side pulsing at a time.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;

public final class SelectTopSideListener extends ClickListener {
    final GameHud hud;
    
    public SelectTopSideListener(final GameHud hud) {
        super();
        this.hud = hud;
    }
    
    @Override
    public final void clicked(final InputEvent inputEvent, final float x, final float y) {
        super.clicked(inputEvent, x, y);
        
        // Selects the top side. The pulse starts only on the first press and is kept in topPulse
        // so it can be removed later. The bottom side is deselected, and selectedSide 1 means top.
        this.hud.topScoreCell.setOrigin(x, y);
        
        if (!this.hud.topPressed) {
            // The amount is zeroed only on the first press, so clicking an already selected top
            // side again keeps whatever the cell shows.
            this.hud.topScoreCell.setAmount(0L);
            
            this.hud.topPulse = Actions.forever(Actions.sequence(
                    Actions.alpha(0.6f, 0.2f),
                    Actions.delay(0.1f),
                    Actions.alpha(1.0f, 0.3f),
                    Actions.delay(0.2f)
            ));
            this.hud.topScoreCell.addAction(this.hud.topPulse);
            
            this.hud.topPressed = true;
        }
        
        if (this.hud.bottomPressed) {
            // bottomPulse is the action the bottom listener stored, and removing that exact
            // instance stops its loop. alpha(1) then snaps the cell back from any dimmed point.
            this.hud.bottomScoreCell.addAction(Actions.parallel(Actions.alpha(1.0f), Actions.removeAction(this.hud.bottomPulse)));
            this.hud.bottomPressed = false;
        }
        
        // Same rule as resetButtons: a locked bottom cell keeps its stake and shows "- - -".
        if (!this.hud.bottomScoreCell.isTouchable()) {
            this.hud.bottomScoreCell.setText("- - -");
        }
        else {
            this.hud.bottomScore = 0L;
            this.hud.bottomScoreCell.setText(Assets.localize("txmini-a-dc"));
        }
        this.hud.selectedSide = 1;
    }
}
