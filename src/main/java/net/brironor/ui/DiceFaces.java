/*
 * Shows one die face at a time by stacking six black face images at the group's origin and
 * toggling their visibility. showFace hides every face before revealing the one that matches its
 * value, so at most one face is visible. Values other than 1–6 leave the die blank.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talrolor.core.Assets;

/**
 * The DiceFaces
 */
public final class DiceFaces extends Group {

    /** The face 1. */
    private Image face1 = new Image(Assets.instance.skin.getDrawable("dice-01-black"));

    /** The face 2. */
    private Image face2 = new Image(Assets.instance.skin.getDrawable("dice-02-black"));

    /** The face 3. */
    private Image face3 = new Image(Assets.instance.skin.getDrawable("dice-03-black"));

    /** The face 4. */
    private Image face4 = new Image(Assets.instance.skin.getDrawable("dice-04-black"));

    /** The face 5. */
    private Image face5 = new Image(Assets.instance.skin.getDrawable("dice-05-black"));

    /** The face 6. */
    private Image face6 = new Image(Assets.instance.skin.getDrawable("dice-06-black"));

    /**
     * Instantiates a new dice faces.
     */
    public DiceFaces() {
        face1.setVisible(false);
        face2.setVisible(false);
        face3.setVisible(false);
        face4.setVisible(false);
        face5.setVisible(false);
        face6.setVisible(false);

        // 0 matches no face, so a new die starts blank.
        showFace(0);

        // All faces stay at (0, 0) and overlap exactly, so switching faces needs no repositioning.
        addActor(face1);
        addActor(face2);
        addActor(face3);
        addActor(face4);
        addActor(face5);
        addActor(face6);
    }

    /**
     * Hide all.
     */
    public void hideAll() {
        face1.setVisible(false);
        face2.setVisible(false);
        face3.setVisible(false);
        face4.setVisible(false);
        face5.setVisible(false);
        face6.setVisible(false);
    }

    /**
     * Show face.
     *
     * @param diceValue the dice value
     */
    public void showFace(int diceValue) {
        // Clearing first keeps a single face visible when the value changes; showing 3 then 5
        // leaves only face 5.
        hideAll();
        if (diceValue == 1)
            face1.setVisible(true);
        else if (diceValue == 2)
            face2.setVisible(true);
        else if (diceValue == 3)
            face3.setVisible(true);
        else if (diceValue == 4)
            face4.setVisible(true);
        else if (diceValue == 5)
            face5.setVisible(true);
        else if (diceValue == 6)
            face6.setVisible(true);
    }
}
