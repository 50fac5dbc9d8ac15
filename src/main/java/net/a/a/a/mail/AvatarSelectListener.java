/*
 * Click listener on one avatar widget. It keeps dialog.avatarButton pointing at the most recently
 * clicked widget, and picking a new widget unchecks the previous pick. AvatarConfirmListener later
 * reads avatarButton.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.brironor.ui.AvatarWidget;

final class AvatarSelectListener extends ClickListener {
    final AccountDialog dialog;
    /**
     * The widget this listener is attached to; it is compared by identity with
     * dialog.avatarButton.
     */
    final AvatarWidget widget;

    AvatarSelectListener(AccountDialog dialog, AvatarWidget widget) {
        super();
        this.dialog = dialog;
        this.widget = widget;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // avatarButton always ends up as the last clicked widget. Clicking it again only toggles
        // it; clicking another first unchecks the previous one if it is selected.
        if (this.widget == dialog.avatarButton) {
            this.widget.toggleCheck();
        } else if (dialog.avatarButton == null) {
            this.widget.toggleCheck();
            dialog.avatarButton = this.widget;
        } else {
            // This check is needed because toggling a previous pick that was already unchecked
            // would check it again.
            if (dialog.avatarButton.selected) {
                dialog.avatarButton.toggleCheck();
            }
            this.widget.toggleCheck();
            dialog.avatarButton = this.widget;
        }
    }
}
