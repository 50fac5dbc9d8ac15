/*
 * Switches the account dialog to its avatar view on click: it records tab 2, clears the old
 * content and the info tabs, builds the avatar panel, and then builds the tab row again.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class OpenAvatarPanelListener extends ClickListener {
    final AccountDialog dialog;

    public OpenAvatarPanelListener(AccountDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        dialog.currentTab = 2;
        dialog.clearContent();
        dialog.removeInfoTabs();
        dialog.buildAvatarPanel();
        dialog.buildTabs();
    }
}
