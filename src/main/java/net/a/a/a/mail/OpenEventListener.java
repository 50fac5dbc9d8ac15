/*
 * Opens one entry of the event popup. A click checks the first five characters of the trimmed slot
 * subtitle. If they contain "http", the untrimmed subtitle is opened as a URI. Otherwise the list
 * views and the divider are hidden, the back button and the inner background are shown, and a new
 * DescriptionPanel built from the subtitle and title is placed in the popup window.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.brironor.ui.DescriptionPanel;
import net.brironor.ui.ListSlot;

public final class OpenEventListener extends ClickListener {
    final EventPopup popup;
    final ListSlot slot;

    public OpenEventListener(EventPopup popup, ListSlot slot) {
        super();
        this.popup = popup;
        this.slot = slot;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);

        // Links open in the browser; any other content is shown in the detail panel.
        String content = this.slot.subtitle.trim();
        String prefix = content.length() > 5 ? content.substring(0, 5) : content;
        if (prefix.contains("http")) {
            Gdx.net.openURI(slot.subtitle);
        } else {
            // If building the detail view throws, the error is printed and the click does nothing
            // more.
            try {
                popup.eventScroll.setVisible(false);
                popup.detailScroll.setVisible(false);
                popup.divider.setVisible(false);
                popup.innerBackground.setVisible(true);

                popup.backButton.setVisible(true);
                popup.emptyImage.setVisible(false);

                // Each click makes a new panel; the back button removes the current one.
                popup.detailView = new DescriptionPanel(this.slot.subtitle, this.slot.title);
                popup.detailView.setPosition(288f, 159f);

                popup.window.addActor(popup.detailView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
