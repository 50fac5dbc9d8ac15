/*
 * Click listener that leaves the avatar picker without sending any request and returns the dialog
 * to its profile view on tab 1.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class AvatarBackListener extends ClickListener {
    final AccountDialog dialog;

    AvatarBackListener(AccountDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Switches to tab 1; the old profile tabs are removed before the profile panel and tab bar
        // are rebuilt.
        dialog.currentTab = 1;
        // Content is cleared before anything is rebuilt, and buildTabs runs last, after the
        // profile panel.
        dialog.clearContent();
        dialog.removeProfileTabs();
        dialog.buildProfilePanel();
        dialog.buildTabs();
    }
}
