/*
 * A Label that keeps its wanted text in a field and copies it into the displayed text on every
 * act, so the setters take effect on the next frame rather than at once.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import net.brironor.core.CardUtils;

public final class DynamicLabel extends Label {

    private String text;

    public DynamicLabel(CharSequence text, LabelStyle style) {
        super(text, style);
        this.text = text.toString();
    }

    public DynamicLabel(CharSequence text, Skin skin, String fontName) {
        super(text, skin, fontName);
        this.text = text.toString();
    }

    public DynamicLabel(CharSequence text, Skin skin, String fontName, Color color) {
        super(text, skin, fontName);
        this.setColor(color);
        this.text = text.toString();
    }

    public void setNumberValue(long val){
        // Stores the string from CardUtils.formatWithDots; it appears on the next act.
        text = CardUtils.formatWithDots(val);
    }

    public void setDisplayText(String text){
        // Null is ignored and the previous text stays.
        if(text != null){
            this.text = text;
        }
    }

    @Override
    public void act(float delta) {
        setText(text);
        super.act(delta);
    }
}
