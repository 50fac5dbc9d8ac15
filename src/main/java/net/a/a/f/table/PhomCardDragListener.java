package net.a.a.f.table;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

/**
 * Moves the card with the pointer, but only while its state is 2.
 */
final class PhomCardDragListener extends DragListener {
    final PhomCard owner;
    final PhomCard card;
    final Stage stage;

    PhomCardDragListener(PhomCard owner, PhomCard card, Stage stage) {
        this.owner = owner;
        this.card = card;
        this.stage = stage;
    }

    @Override
    public final void drag(InputEvent event, float x, float y, int pointer) {
        if (this.card.state == 2) {
            this.card.state = 2;
            // Adding the card to the stage lifts it out of its group; toFront draws it on top
            // (re-adding leaves it in place). The offset is measured from the press point.
            this.stage.addActor(this.card);
            this.card.toFront();
            this.card.setOrigin(1);
            this.card.moveBy(x - this.owner.touchX, y - this.owner.touchY);
        }
    }
}
