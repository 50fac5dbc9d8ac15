/*
 * Tells a click from a drag on a card. A press records the start, and the release either toggles
 * selection if the card never moved or, after a drag, snaps the card back or discards it. Press
 * data is stored on owner, while the position checks read card.
 */
package net.a.a.f.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class PhomCardTouchListener extends InputListener {
    final PhomCard owner;
    final PhomCard card;

    PhomCardTouchListener(PhomCard owner, PhomCard card) {
        this.owner = owner;
        this.card = card;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        this.owner.touchX = x;
        this.owner.touchY = y;
        this.owner.dragStartX = this.card.getX();
        this.owner.dragStartY = this.card.getY();
        this.card.state = 2;
        PhomCard.selectedCard = this.card;
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (this.card.getX() == this.owner.dragStartX && this.owner.dragStartY == this.card.getY()) {
            this.card.state = 1;
            Gdx.app.log(PhomCard.TAG, " click");
            this.owner.toggleSelected();
        } else if (this.card.state == 2) {
            this.card.setOrigin(1);
            // If the card stays within a fifth of its size on both axes (35 units across for width
            // 175), it slides back over 0.3 s; beyond either limit it is discarded.
            if (!(Math.abs(this.card.getX() - this.owner.dragStartX) > this.card.getWidth() / 5.0f) &&
                    !(Math.abs(this.card.getY() - this.owner.dragStartY) > this.card.getHeight() / 5.0f)) {
                this.card.addAction(Actions.moveTo(this.owner.dragStartX, this.owner.dragStartY, 0.3f));
            } else {
                PhomCard.discardCard(this.card);
            }
        }
    }
}
