/*
 * Runnable that makes all five tab toggles of a ControlPanel touchable again, the same step the
 * panel's delayed inline runnables perform after a tab click disables them; the tabs must exist
 * before run.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class TabEnabler implements Runnable {
    final ControlPanel panel;
    
    public TabEnabler(final ControlPanel controlPanel) {
        this.panel = controlPanel;
    }
    
    @Override
    public final void run() {
        this.panel.tabSsButton.setTouchable(Touchable.enabled);
        this.panel.tabTcButton.setTouchable(Touchable.enabled);
        this.panel.tabTgButton.setTouchable(Touchable.enabled);
        this.panel.tabIaButton.setTouchable(Touchable.enabled);
        this.panel.tabLsButton.setTouchable(Touchable.enabled);
    }
}
