/*
 * Holds one list item image: the no-argument constructor shows a pressable placeholder, while the
 * other loads a remote image at 1398 by 615 and stores its title and subtitle. Only one of content
 * and emptyImage is set, and the other stays null.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class ListSlot extends Group {
    public int slotIndex;
    public float ratio;
    public String title;
    public String subtitle;

    private RemoteImage content;
    private Image emptyImage;

    public ListSlot() {
        emptyImage = ButtonFactory.createPressableImage("img-empty");
        addActor(emptyImage);
    }

    public ListSlot(final String imageUrl, final String versionUrl, final String title, final String subtitle) {
        content = new RemoteImage(imageUrl, versionUrl, 1398, 615);
        this.title = title;
        this.subtitle = subtitle;
        addActor(content);
    }
}
