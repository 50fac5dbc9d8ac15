/*
 * Opens GameState.externalUrl through Gdx.net when the link label is clicked, after first playing
 * a short press animation on that label.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.brironor.core.GameState;

final class UrlClickListener extends ClickListener {
    final RegisterScreen screen;
    final Label label;

    UrlClickListener(RegisterScreen screen, Label label) {
        this.screen = screen;
        this.label = label;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // Centering the origin makes the pulse shrink toward the label's middle: 95 percent over
        // 0.05 s, then back over 0.05 s, 0.1 s in all.
        this.label.setOrigin(Align.center);
        this.label.addAction(Actions.sequence(
                Actions.scaleTo(0.95f, 0.95f, .05f),
                Actions.scaleTo(1f, 1f, .05f)));

        // Reads GameState.externalUrl at click time, not the label's text.
        Gdx.net.openURI(GameState.externalUrl);
    }
}
