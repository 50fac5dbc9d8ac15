/*
 * Hooks the note field's on-screen keyboard: InputHelper.showWithText gets the field and its
 * current text, then the system keyboard opens whatever the visible argument is.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

final class NoteKeyboardListener implements TextField.OnscreenKeyboard {
    final RechargeScreen screen;
    NoteKeyboardListener(RechargeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void show(boolean visible) {
        this.screen.transferHelper.showWithText(this.screen.noteField, this.screen.noteField.getText());
        Gdx.input.setOnscreenKeyboardVisible(true);
    }
}
