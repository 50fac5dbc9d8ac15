/*
 * A card actor built as a 175×235 group holding a centered shadow, face and back image, plus
 * static helpers that scale and animate cards to fixed table points. The layout fields (baseX,
 * cardSpacing, stepX, selectedScale) and selectedCard, lastSlot and lastOffset are static and
 * shared by every card. A press toggles selection through toggleSelected, which does nothing while
 * isLocked is true. The state field is written by the touch listener and read by the drag
 * listener.
 */
package net.a.a.f.table;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talrolor.core.Assets;

public final class PhomCard extends Group {
    static String TAG = "BacayCard";
    /**
     * Set by the touch listener to the card last pressed.
     */
    public static PhomCard selectedCard;
    /**
     * Reset to 780 by every constructor; it is the x of hand slot 0.
     */
    public static float baseX;
    /**
     * Gap between hand slots; stepX is the narrower gap used for the side rows.
     */
    public static int cardSpacing = 161;
    public static int stepX = 65;
    /**
     * Written only by moveToDropSlot.
     */
    static int lastSlot, lastOffset;
    static float selectedScale = 0.6f;
    /**
     * isLocked starts true, so a new card ignores toggleSelected until the flag is cleared.
     */
    public boolean isSelected = false, isDropped = false, isLocked = true;
    /**
     * Stays 0 until touched. The touch listener sets 2 on a press and 1 on a click, and the drag
     * listener moves the card only while the value is 2.
     */
    public int state = 0;
    public int pos = 0;
    /**
     * Press point and start position, recorded by the touch listener and compared on release.
     */
    float touchX;
    float touchY;
    float dragStartX;
    float dragStartY;
    public InputListener touchListener;
    private Image shadowImage;
    Image faceImage;
    Image backImage;
    private int suit;
    private int score;
    private int index;
    public int cardId;
    public long destId;

    public int phomId;
    public long sourceId;

    public PhomCard(TextureAtlas.AtlasRegion faceRegion, TextureAtlas.AtlasRegion cardBackRegion, int score, int suit,
                    int index) {
        this.setWidth(175.0f);
        this.setHeight(235.0f);
        // Origin near the centre, so scaling and rotation pivot there.
        this.setOrigin(87.0f, 117.0f);
        this.backImage = new Image(cardBackRegion);
        this.faceImage = new Image(faceRegion);
        this.shadowImage = new Image(Assets.instance.skin, "mini/above-card");
        this.shadowImage.setPosition(this.getWidth() / 2.0f - this.shadowImage.getWidth() / 2.0f,
                this.getHeight() / 2.0f - this.shadowImage.getHeight() / 2.0f);
        this.faceImage.setPosition(this.getWidth() / 2.0f - this.faceImage.getWidth() / 2.0f,
                this.getHeight() / 2.0f - this.faceImage.getHeight() / 2.0f);
        this.backImage.setPosition(this.getWidth() / 2.0f - this.backImage.getWidth() / 2.0f,
                this.getHeight() / 2.0f - this.backImage.getHeight() / 2.0f);
        // Only the face shows at first; the back, added last, draws over the face when made
        // visible.
        this.backImage.setVisible(false);
        this.addActor(this.shadowImage);
        this.addActor(this.faceImage);
        this.addActor(this.backImage);
        baseX = 780.0f;
        this.suit = suit;
        this.score = score;
        this.index = index;
        this.touchListener = new InputListener() {
            @Override
            public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                PhomCard.this.toggleSelected();
                return true;
            }
        };
        this.addListener(this.touchListener);
        if (this.shadowImage != null) {
            this.shadowImage.setVisible(false);
        }
    }

    /**
     * Clears rotation, then moves the card up 60 when it becomes selected or down 60 when
     * deselected, over 0.2 s, measured from its current position.
     */
    public final void toggleSelected() {
        if (!this.isLocked) {
            this.isSelected = !this.isSelected;
            this.setRotation(0.0f);
            if (this.isSelected) {
                this.addAction(Actions.moveTo(this.getX(), this.getY() + 60.0f, 0.2f));
            } else {
                this.addAction(Actions.moveTo(this.getX(), this.getY() - 60.0f, 0.2f));
            }
        }
    }

    /**
     * The unindexed moveTo helpers animate scale to selectedScale (0.6) and position to one fixed
     * point over 0.2 s; stepX * 0 adds nothing.
     */
    public static void moveToDiscard(PhomCard card) {
        card.addAction(Actions.scaleTo(selectedScale, selectedScale, 0.2f));
        card.addAction(Actions.moveTo(stepX * 0 + 1540, 340, 0.2f));
    }

    public static void moveToTop(PhomCard card) {
        card.addAction(Actions.scaleTo(selectedScale, selectedScale, 0.2f));
        card.addAction(Actions.moveTo(stepX * 0 + 1540, 660, 0.2f));
    }

    public static void moveToBottom(PhomCard card) {
        card.addAction(Actions.scaleTo(selectedScale, selectedScale, 0.2f));
        card.addAction(Actions.moveTo(stepX * 0 + 965, 785, 0.2f));
    }

    public static void moveToLeft(PhomCard card) {
        card.addAction(Actions.scaleTo(selectedScale, selectedScale, 0.2f));
        card.addAction(Actions.moveTo(stepX * 0 + 230, 660, 0.2f));
    }

    public static void moveToLowerLeft(PhomCard card) {
        card.addAction(Actions.scaleTo(selectedScale, selectedScale, 0.2f));
        card.addAction(Actions.moveTo(stepX * 0 + 230, 340, 0.2f));
    }


    /**
     * Scale animates to 0.8, but position jumps at once: slot 2 gives x = 780 + 2 × 161 = 1102, y
     * = 45.
     */
    public static void placeInHand(PhomCard card, int i) {
        card.addAction(Actions.scaleTo(0.8f, 0.8f, 0.2f));
        card.setPosition(baseX + (float) (cardSpacing * i), 45.0f);
    }

    /**
     * Place 0–5 selects one layout helper; any other value leaves the card untouched.
     */
    public static void placeBySide(PhomCard card, int numCardLeft, int place) {
        if (place == 0)
            moveToHand(card, numCardLeft);
        else if (place == 1)
            moveToRightSide(card, numCardLeft);
        else if (place == 2)
            moveToLeftSide(card, numCardLeft);
        else if (place == 3)
            moveToTopRightSide(card, numCardLeft);
        else if (place == 4)
            moveToUpperRight(card, numCardLeft);
        else if (place == 5)
            moveToLowerRight(card, numCardLeft);
    }

    public static void moveToHand(PhomCard card, int i) {
        card.addAction(Actions.scaleTo(0.8f, 0.8f, 0.2f));
        card.addAction(Actions.moveTo(baseX + (float) (cardSpacing * i), 45.0f, 0.2f));
    }

    /**
     * Sets position at once. Row 0 uses the hand spacing at y 10. Rows 1–5 add stepX per card to a
     * base x: row 1 with i = 3 gives 3 × 65 + 1430 = 1625, y 315. Other rows leave the card where
     * it is.
     */
    public static void setSlotPosition(PhomCard card, int i, int currentIndex) {
        if (currentIndex == 0)
            card.setPosition(baseX + (float) (cardSpacing * i), 10.0f);
        else if (currentIndex == 1)
            card.setPosition(stepX * i + 1430, 315);
        else if (currentIndex == 2)
            card.setPosition(stepX * i + 1430, 605);
        else if (currentIndex == 3)
            card.setPosition(stepX * i + 1030, 850);
        else if (currentIndex == 4)
            card.setPosition(stepX * i + 200, 605);
        else if (currentIndex == 5)
            card.setPosition(stepX * i + 200, 315);
    }

    /**
     * The side-row helpers set scale instantly and animate only the position.
     */
    public static void moveToRightSide(PhomCard card, int i) {
        card.setScale(selectedScale);
        card.addAction(Actions.moveTo(stepX * i + 1420, 340, 0.2f));
    }

    public static void moveToLeftSide(PhomCard card, int i) {
        card.setScale(selectedScale);
        card.addAction(Actions.moveTo(stepX * i + 1420, 660, 0.2f));
    }

    public static void moveToTopRightSide(PhomCard card, int i) {
        card.setScale(selectedScale);
        card.addAction(Actions.moveTo(stepX * i + 950, 785, 0.2f));
    }

    /**
     * Stores the target x, truncated to int, in lastSlot (slot 1 gives 941) and sets lastOffset to
     * 20, then animates scale to 0.75 and position to y 45.
     */
    public static void moveToDropSlot(PhomCard card, int slot) {
        card.addAction(Actions.scaleTo(0.75f, 0.75f, 0.2f));
        lastSlot = (int) (baseX + (float) (cardSpacing * slot));
        lastOffset = 20;
        card.addAction(Actions.moveTo(baseX + (float) (cardSpacing * slot), 45.0f, 0.2f));
    }

    /**
     * Rotates by −50° while fading out over 0.5 s; the sequence removes the card from its parent
     * only after both finish.
     */
    public static void discardCard(PhomCard card) {
        card.addAction(Actions.sequence(Actions.parallel(Actions.rotateBy(-50.0f, 0.5f), Actions.alpha(0f, 0.5f)),
                Actions.removeActor()));
    }

    public static void moveToUpperRight(PhomCard card, int i) {
        card.setScale(selectedScale);
        card.addAction(Actions.moveTo(stepX * i + 215, 660, 0.2f));
    }

    public static void moveToLowerRight(PhomCard card, int i) {
        card.setScale(selectedScale);
        card.addAction(Actions.moveTo(stepX * i + 215, 340, 0.2f));
    }

    /**
     * Compares eleven fields, including the mutable selection, lock and drop flags, but neither
     * state nor screen position.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        PhomCard other = (PhomCard) obj;
        if (this.cardId != other.cardId) {
            return false;
        } else if (this.destId != other.destId) {
            return false;
        } else if (this.index != other.index) {
            return false;
        } else if (this.isDropped != other.isDropped) {
            return false;
        } else if (this.isLocked != other.isLocked) {
            return false;
        } else if (this.isSelected != other.isSelected) {
            return false;
        } else if (this.phomId != other.phomId) {
            return false;
        } else if (this.pos != other.pos) {
            return false;
        } else if (this.score != other.score) {
            return false;
        } else if (this.sourceId != other.sourceId) {
            return false;
        } else return this.suit == other.suit;
    }

    @Override
    public final int hashCode() {
        int result = 31 + this.cardId;
        result = 31 * result + (int) (this.destId ^ this.destId >>> 32);
        result = 31 * result + this.index;
        result = 31 * result + (this.isDropped ? 1231 : 1237);
        result = 31 * result + (this.isLocked ? 1231 : 1237);
        result = 31 * result + (this.isSelected ? 1231 : 1237);
        result = 31 * result + this.phomId;
        result = 31 * result + this.pos;
        result = 31 * result + this.score;
        result = 31 * result + (int) (this.sourceId ^ this.sourceId >>> 32);
        result = 31 * result + this.suit;
        return result;
    }

    @Override
    public final String toString() {
        return "PhomCard [isSelected=" + this.isSelected + ", isDropped=" + this.isDropped + ", isLock="
                + this.isLocked + ", destId=" + this.destId + ", score=" + this.score + ", suit=" + this.suit
                + ", index=" + this.index + ", card=" + this.cardId + ", phomId=" + this.phomId
                + ", sourceId=" + this.sourceId + ", pos=" + this.pos + "]";
    }
}
