/*
 * Input listener for EventPopup's event scroll pane. touchDown records the scroll percent, and
 * touchUp compares it to tell a drag from a tap. After a drag, a delayed Runnable snaps the pane
 * to the nearest event item and selects the tab at that item's slotIndex. The Runnable reads
 * popup.eventItems and popup.tabs and writes popup.scrollEndX, so eventItems must be sorted by
 * ratio and tabs must be in slotIndex order.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import net.brironor.ui.ImageToggle;
import net.brironor.ui.ListSlot;

public final class EventScrollSnapListener extends InputListener {
    /**
     * The popup whose scroll fields, item list and tab list are read and written.
     */
    final EventPopup popup;

    public EventScrollSnapListener(final EventPopup popup) {
        super();
        this.popup = popup;
    }

    @Override
    public final boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // The scroll position at press time lets touchUp tell a drag from a plain tap.
        popup.scrollStartX = popup.eventScroll.getScrollPercentX();
        // Returning true claims the touch, so this listener also receives the matching touchUp.
        return true;
    }

    @Override
    public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        // A tap with no scroll change never snaps.
        if (popup.eventScroll.getScrollPercentX() == popup.scrollStartX) return;
        // After the scroll settles, snap to the nearest item and highlight its tab.
        popup.eventScroll.addAction(Actions.sequence(Actions.delay(1.1f), Actions.run(new Runnable() {
            public void run() {
                popup.scrollEndX = popup.eventScroll.getScrollPercentX();
                // Items must be in ascending ratio order. With fewer than two items nothing snaps.
                for (int i = 0; i < popup.eventItems.size() - 1; ++i) {
                    float x1 = popup.eventItems.get(i).ratio;
                    float x2 = popup.eventItems.get(i + 1).ratio;
                    // Both bounds are inclusive. A rest exactly on a shared ratio matches two
                    // neighbouring pairs, and both pick the same right-hand item. A rest outside
                    // the first and last ratios matches no pair and does not snap.
                    if (x1 <= popup.scrollEndX && x2 >= popup.scrollEndX) {
                        ListSlot slot;
                        // The item nearer to the resting position wins, and a tie goes to the left
                        // item. For example, with ratios 0.0 and 0.5 and a rest at 0.3, the scroll
                        // snaps to 0.5.
                        if (popup.scrollEndX - x1 > x2 - popup.scrollEndX)
                            slot = popup.eventItems.get(i + 1);
                        else
                            slot = popup.eventItems.get(i);

                        // Only the pane moves; scrollEndX keeps the pre-snap value.
                        popup.eventScroll.setScrollPercentX(slot.ratio);
                        EventPopup eventPopup = popup;
                        final int tabIndex = slot.slotIndex;
                        // Every tab is set on each pass, so only the tab at tabIndex ends up
                        // selected; a tabIndex past the end of tabs leaves every tab unselected.
                        for (final ImageToggle toggle : eventPopup.tabs) {
                            // A tab is matched by its position in tabs, not by its own data, so
                            // tabs must stay in slotIndex order.
                            if (eventPopup.tabs.indexOf(toggle) == tabIndex) {
                                toggle.setSelectedImage(true);
                            } else {
                                toggle.setSelectedImage(false);
                            }
                        }
                    }
                }
            }
        })));
    }
}
