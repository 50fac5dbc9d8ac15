package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.talrolor.core.Assets;

/**
 * Background and text group. The label is centred over the chosen background by subtracting half
 * its width from half the image width.
 */
public final class TaixiuButton extends Group {

    /**
     * TaixiuButton constructor
     * @param idx the button style: 1 uses the bet background, 2 the keypad background, any other value shows only the text
     * @param name the text shown on the button
     */
    public TaixiuButton(int idx, String name) {
        Image betImage = new Image(Assets.instance.skin.getDrawable("taixiu-btn-muccuoc"));
        Label label = new Label(name, Assets.instance.skin, "utm-avo-25bold-white", new Color(1751673087));
        Image keypadImage = new Image(Assets.instance.skin.getDrawable("taixiu-btn-banphim"));
        // Alignment 1 is centre. The 1.2 scale stays only for styles other than 1 and 2, which get
        // no background and no fixed label width.
        label.setAlignment(1);
        label.setFontScale(1.2f);
        if (idx == 1) {
            label.setWidth(150.0f);
            label.setWrap(true);
            label.setFontScale(1.5f);
            label.setPosition((betImage.getWidth() / 2.0f) - (label.getWidth() / 2.0f), 35.0f);
            addActor(betImage);
        } else if (idx == 2) {
            label.setWidth(50.0f);
            label.setWrap(true);
            label.setFontScale(1.5f);
            label.setPosition((keypadImage.getWidth() / 2.0f) - (label.getWidth() / 2.0f), 35.0f);
            addActor(keypadImage);
        }
        addActor(label);
    }
}
