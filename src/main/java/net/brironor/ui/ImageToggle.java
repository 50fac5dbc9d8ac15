/*
 * Holds two or three pressable visuals whose visibility shows an on or off state. Each constructor
 * fills a different set of fields: a primary/secondary Image pair, three images from
 * ButtonFactory, or a primary/secondary LabelButton pair. The layout and selection methods work
 * only with the set their constructor filled, since the other fields stay null and throw
 * NullPointerException. Clicks only animate and play sound; visibility and selected change only
 * through setSelectedImage, setSelectedWidget or setPrimaryShown.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import net.talrolor.core.Assets;
import net.talrolor.core.SoundManager;

public final class ImageToggle extends Group {
    /**
     * Written only by setSelectedImage and setSelectedWidget.
     */
    public boolean selected;
    private Image secondaryImage;
    private Image primaryImage;
    /**
     * Package-private and set only by the four-argument constructor.
     */
    Image firstImage;
    Image secondImage;
    Image thirdImage;
    private LabelButton primaryWidget;
    private LabelButton secondaryWidget;

    /**
     * Both images start hidden, so nothing shows until a selection method runs.
     */
    public ImageToggle(String primary, String secondary){
        primaryImage = new Image(Assets.instance.skin.getDrawable(primary));
        secondaryImage = new Image(Assets.instance.skin.getDrawable(secondary));
        primaryImage.setOrigin(Align.center);
        secondaryImage.setOrigin(Align.center);

        // A click on either image pulses both together so the pair acts as one control; only the
        // primary's listener plays sound.
        secondaryImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                secondaryImage.addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.05f),Actions.scaleTo(1f,1f,0.05f)));
                primaryImage.addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.05f),Actions.scaleTo(1f,1f,0.05f)));
            }
        });

        primaryImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundManager.instance.playSound(137);

                secondaryImage.addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.05f),Actions.scaleTo(1f,1f,0.05f)));
                primaryImage.addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.05f),Actions.scaleTo(1f,1f,0.05f)));
            }
        });

        // The secondary is added after the primary, so it draws on top when both are visible.
        addActor(primaryImage);
        addActor(secondaryImage);

        primaryImage.setVisible(false);
        secondaryImage.setVisible(false);
    }

    public ImageToggle(String imL, String imM, String imR, int mode){
        firstImage = ButtonFactory.createPressableImage(imL);
        // The middle drawable goes to thirdImage and the right one to secondImage.
        thirdImage = ButtonFactory.createPressableImage(imM);
        secondImage = ButtonFactory.createPressableImage(imR);

        // Mode 0 hides all three, 1 shows only the first, 2 shows first and third, and 3 shows
        // first and second. Modes 2 and 3 also make all three untouchable. Any other mode leaves
        // all three visible and touchable.
        if(mode==0){
            firstImage.setVisible(false);
            secondImage.setVisible(false);
            thirdImage.setVisible(false);//Không có cái nào lúc đầu
        }else if(mode==1){
            firstImage.setVisible(true);
            secondImage.setVisible(false);
            thirdImage.setVisible(false);
        }else if(mode==2){
            firstImage.setVisible(true);
            secondImage.setVisible(false);
            thirdImage.setVisible(true);
            firstImage.setTouchable(Touchable.disabled);
            secondImage.setTouchable(Touchable.disabled);
            thirdImage.setTouchable(Touchable.disabled);
        }else if(mode==3){
            firstImage.setVisible(true);
            secondImage.setVisible(true);
            thirdImage.setVisible(false);
            firstImage.setTouchable(Touchable.disabled);
            secondImage.setTouchable(Touchable.disabled);
            thirdImage.setTouchable(Touchable.disabled);
        }

        firstImage.setPosition(-45,-45);
        thirdImage.setPosition(-42,-45);
        secondImage.setPosition(-45,-45);


        addActor(firstImage);
        addActor(secondImage);
        addActor(thirdImage);

    }
    public  ImageToggle(String primary, String secondary,boolean primaryFirst){
        primaryImage = new Image(Assets.instance.skin.getDrawable(primary));
        secondaryImage = new Image(Assets.instance.skin.getDrawable(secondary));
        primaryImage.setOrigin(Align.center);
        secondaryImage.setOrigin(Align.center);

        secondaryImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                secondaryImage.addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.05f),Actions.scaleTo(1f,1f,0.05f)));
                primaryImage.addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.05f),Actions.scaleTo(1f,1f,0.05f)));
            }
        });

        primaryImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundManager.instance.playSound(137);

                secondaryImage.addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.05f),Actions.scaleTo(1f,1f,0.05f)));
                primaryImage.addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.05f),Actions.scaleTo(1f,1f,0.05f)));
            }
        });

        // selected is still false during construction, so this always hides the secondary.
        if(!selected){
            secondaryImage.setVisible(false);
        }else{
            secondaryImage.setVisible(true);
        }

        // Actors added later draw on top, so primaryFirst puts the secondary above the primary.
        if(primaryFirst){
            addActor(primaryImage);
            addActor(secondaryImage);
        }else{
            addActor(secondaryImage);
            addActor(primaryImage);
        }

        secondaryImage.setVisible(false);

        primaryImage.setOrigin(Align.center);
        secondaryImage.setOrigin(Align.center);
    }

    public ImageToggle(LabelButton p, LabelButton s, boolean primaryFirst){
        primaryWidget = p;
        secondaryWidget = s;

        primaryWidget.setOrigin(Align.center);
        secondaryWidget.setOrigin(Align.center);

        secondaryWidget.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The click point, local to the clicked widget, becomes the origin of both
                // widgets, so the pulse scales around the touch. That origin stays until the next
                // click.
                primaryWidget.setOrigin(x,y);
                secondaryWidget.setOrigin(x,y);
                secondaryWidget.addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.05f),Actions.scaleTo(1f,1f,0.05f)));
                primaryWidget.addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.05f),Actions.scaleTo(1f,1f,0.05f)));
            }
        });

        primaryWidget.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SoundManager.instance.playSound(137);
                primaryWidget.setOrigin(x,y);
                secondaryWidget.setOrigin(x,y);
                secondaryWidget.addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.05f),Actions.scaleTo(1f,1f,0.05f)));
                primaryWidget.addAction(Actions.sequence(Actions.scaleTo(0.8f,0.8f,0.05f),Actions.scaleTo(1f,1f,0.05f)));
            }
        });

        if(!selected){
            secondaryWidget.setVisible(false);
        }else{
            secondaryWidget.setVisible(true);
        }

        if(primaryFirst){
            addActor(primaryWidget);
            addActor(secondaryWidget);
        }else{
            addActor(secondaryWidget);
            addActor(primaryWidget);
        }

        secondaryWidget.setVisible(false);

        // Centred origins at construction; the click handlers later replace them.
        primaryWidget.setOrigin(Align.center);
        secondaryWidget.setOrigin(Align.center);
    }

    public void layoutFirstImage(){
        // Places the first image 18 pixels right of and above the group's centre. Set the group
        // size first, because a 0 size puts it at (18,18).
        firstImage.setPosition(this.getWidth()/2+18,this.getHeight()/2+18);
    }
    public void layoutImages(){
        thirdImage.setPosition(this.getWidth()/2+18,this.getHeight()/2+18);
        secondImage.setPosition(this.getWidth()/2+18,this.getHeight()/2+18);
    }
    /**
     * Offsets are from the group's centre, e.g. a 100 by 100 group with x=-10, y=5 puts the image
     * at (40,55).
     */
    public void layoutSecondaryImage(float x, float y){
        secondaryImage.setPosition(this.getWidth()/2+x,this.getHeight()/2+y);
    }

    public void layoutSecondaryWidget(){
        // Offset -20 on both axes from the group's centre, which depends on the group size set
        // beforehand.
        secondaryWidget.setPosition(this.getWidth()/2+-20,this.getHeight()/2+-20);
    }

    /**
     * Both branches leave the primary visible (sel when true, !sel when false), so only the
     * secondary follows sel, drawn above or below the primary according to add order.
     */
    public void setSelectedImage(boolean sel){
        if(sel){
            primaryImage.setVisible(sel);
        }else {
            primaryImage.setVisible(!sel);
        }

        secondaryImage.setVisible(sel);
        selected=sel;
    }
    public void setSelectedWidget(boolean sel){
        if(sel){
            primaryWidget.setVisible(sel);
        }else {
            primaryWidget.setVisible(!sel);
        }

        secondaryWidget.setVisible(sel);
        selected=sel;
    }

    /**
     * A disabled toggle is drawn greyed out; touch handling stays with the caller (setTouchable).
     */
    public void setEnabled(boolean enabled){
        // Greys the group and passes the state on: LabelButton children use their own setEnabled,
        // and other children copy the group colour.
        setColor(enabled ? Color.WHITE : Color.GRAY);
        for (int i = 0; i < getChildren().size; i++) {
            if (getChildren().get(i) instanceof LabelButton)
                ((LabelButton) getChildren().get(i)).setEnabled(enabled);
            else
                getChildren().get(i).setColor(getColor());
        }
    }

    /**
     * Shows exactly one of the two images and leaves selected unchanged.
     */
    public void setPrimaryShown(boolean bol){
        if(bol){
            primaryImage.setVisible(true);
            secondaryImage.setVisible(false);
        }else{
            primaryImage.setVisible(false);
            secondaryImage.setVisible(true);
        }
    }
}
