/*
 * Click listener that returns the dialog to its profile view and then sends an avatar change
 * request for the picked avatar.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.BaseGame;
import net.brironor.core.GameState;
import net.renvatec.request.RequestBuilder;

final class AvatarConfirmListener extends ClickListener {
    final AccountDialog dialog;

    AvatarConfirmListener(AccountDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Same switch to tab 1 as the profile tab click.
        dialog.currentTab = 1;
        dialog.clearContent();
        dialog.removeProfileTabs();
        dialog.buildProfilePanel();
        dialog.buildTabs();
        // The avatar change is sent only when an avatar was picked; with none, the panel still
        // rebuilds but no request goes out.
        if (dialog.avatarButton != null) {
            // The id comes from the widget kept by AvatarSelectListener. That is the last widget
            // clicked, even if a second click unchecked it, so an unchecked avatar is still sent.
            int avatarId = dialog.avatarButton.avatarId;
            // The request pairs the account uid with the avatar id and goes out through
            // BaseGame.sharedStore.
            BaseGame.sharedStore.send(RequestBuilder.buildAvatarChange(GameState.account.uid, avatarId));
        }
    }
}
