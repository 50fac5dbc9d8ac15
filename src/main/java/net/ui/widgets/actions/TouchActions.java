/*
 * Supplies a reusable action that blocks touch on an actor for a set time.
 */
package net.ui.widgets.actions;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public final class TouchActions {
    /**
     * Disables touch, waits, then sets touch to enabled whatever it was before; for example,
     * delayTouch(0.5f) ignores taps for half a second once the action starts running.
     */
    public static SequenceAction delayTouch(float seconds) {
        return Actions.sequence(
                Actions.touchable(Touchable.disabled),
                Actions.delay(seconds),
                Actions.touchable(Touchable.enabled));
    }
}
