/*
 * Builds scene2d images and image buttons from skin drawables named in Assets, each with a click
 * listener that plays a sound and runs a short scale pulse. The Image variants also make
 * themselves untouchable for clickDelay seconds after the pulse, which throttles repeat clicks.
 * The ImageButton variants only animate. A centred origin makes each pulse scale around the middle
 * instead of the bottom-left corner.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import net.talrolor.core.Assets;
import net.talrolor.core.SoundManager;

public final class ButtonFactory {
    /**
     * Shared by every image built here and read at click time, so changing it affects existing
     * images on their next click.
     */
    private static float clickDelay = 0.2f;

    public static Image createPressableImage(String imageName){
        final Image img = new Image(Assets.instance.skin.getDrawable(imageName));

        img.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundManager.instance.playSound(137);
                img.setOrigin(Align.center);
                // Squeezes to 80% over 0.03s and back over 0.03s, then blocks touches for
                // clickDelay. With the 0.2s default, clicks are ignored from about 0.06s to 0.26s
                // after the first.
                img.addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.03f),Actions.scaleTo(1f,1f,0.03f),Actions.touchable(Touchable.disabled), Actions.delay(clickDelay), Actions.touchable(Touchable.enabled)));
            }
        });
        return img;
    }

    public static Image createScaledImage(String imageName, final float scale){
        final Image img = new Image(Assets.instance.skin.getDrawable(imageName));
        img.setScale(scale);
        img.setOrigin(Align.center);

        // The press dips 0.3 below the rest scale, e.g. scale 1.5 pulses to 1.2 and back. A scale
        // of 0.3 or less gives a zero or negative press scale.
        final float scaleReduction = scale-0.3f;

        img.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundManager.instance.playSound(137);
                img.setOrigin(Align.center);
                img.addAction(Actions.sequence(Actions.scaleTo(scaleReduction,scaleReduction,0.03f),Actions.scaleTo(scale,scale,0.03f),Actions.touchable(Touchable.disabled), Actions.delay(clickDelay), Actions.touchable(Touchable.enabled)));
            }
        });
        return img;
    }

    public static Image createPulseImage(String imageName, final float scale, final float duration){
        // Starts from a pressable image, so that listener stays attached and a click also runs its
        // sound and 0.8 squeeze alongside this pulse.
        final Image img = createPressableImage(imageName);
        img.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                img.setOrigin(Align.center);
                SoundManager.instance.playSound(137);
                SequenceAction s = Actions.sequence(Actions.touchable(Touchable.disabled), Actions.delay(clickDelay), Actions.touchable(Touchable.enabled));
                // Grows to scale over duration and back to 1 over another duration, then runs the
                // touch lock. For example, scale 1.2 with duration 0.1 takes 0.2s before the 0.2s
                // lock.
                img.addAction(Actions.sequence(Actions.scaleTo(scale, scale, duration), Actions.scaleTo(1, 1, duration),s));
            }
        });

        return img;
    }



    public static ImageButton createImageButton(String upImg, String downImg, String disabledImg){
        Drawable up = Assets.instance.skin.getDrawable(upImg);
        Drawable down = Assets.instance.skin.getDrawable(downImg);
        Drawable disabled = Assets.instance.skin.getDrawable(disabledImg);

        final ImageButton b = new ImageButton(up,down,disabled);

        // setOrigin(Align.center) uses the image's size at call time, so the click handler repeats
        // it to follow any later resize by the button's layout.
        b.getImage().setOrigin(Align.center);

        b.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playSound(137);
                super.clicked(event, x, y);
                b.getImage().setOrigin(Align.center);
                b.getImage().addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.04f),Actions.scaleTo(1f,1f,0.04f)));
            }
        });

        return b;
    }

    /**
     * Up, down and disabled share one drawable, so pressing or disabling changes nothing visually
     * and the scale pulse is the only feedback.
     */
    public static ImageButton createSimpleImageButton(String name){
        Drawable up=Assets.instance.skin.getDrawable(name);
        Drawable down=Assets.instance.skin.getDrawable(name);
        Drawable disabled=Assets.instance.skin.getDrawable(name);

        final ImageButton b=new ImageButton(up,down,disabled);

        b.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundManager.instance.playSound(137);
                b.getImage().setOrigin(Align.center);
                b.getImage().addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.04f),Actions.scaleTo(1f,1f,0.04f)));
            }
        });

        return b;
    }


}
