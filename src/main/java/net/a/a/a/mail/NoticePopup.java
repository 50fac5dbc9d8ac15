/*
 * Shows a full-screen modal that presents one message in a scrollable, word-wrapped body under a
 * localized title naming the current game. show(true) first clears backdrop groups from the game
 * stage and windows from the popup stage. It then builds the window if none exists, adds it to the
 * popup stage and plays a short scale-in. show(false), which the close icon also calls, runs the
 * same clearing, then empties and drops the window so the next show(true) builds it again. The
 * message is read only while the window is being built.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.talrolor.core.GameConfig;
import net.brironor.core.GameHelper;
import net.brironor.core.GameState;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.PlainImageGroup;

public final class NoticePopup {
    Window window;
    private Table contentTable;
    private Image bgImage;
    private Image closeButton;
    private Image innerImage;
    private ScrollPane scrollPane;
    private Label titleLabel;
    private Label bodyLabel;
    int index = 0;
    float elapsed = 0;
    boolean shown = true;
    String message = "";

    private Stage gameStage, popupStage;

    public NoticePopup(Stage gameStage, Stage popupStage, String message) {
        this.gameStage = gameStage;
        this.popupStage = popupStage;
        this.message = message;
    }

    public final void show(boolean visible) {
        // Each backdrop group is hidden at once and its removal is queued for the stage's next
        // act, so the actor array stays unchanged while this loop walks it; a closing call relies
        // on this to take away the backdrop made when the window was built.
        for (Actor actor : gameStage.getActors()) {
            if (actor instanceof PlainImageGroup) {
                actor.setVisible(false);
                actor.addAction(Actions.removeActor(actor));
            }
        }

        // Remove other open popup windows
        for (Actor actor : popupStage.getActors()) {
            // The comparison is by identity, so this popup's own window is taken off the popup
            // stage here too; when closing, this is the step that detaches it before it is emptied
            // below.
            if (actor instanceof Window) {
                popupStage.getActors().removeValue(actor, true);
            }
        }

        if (visible) {
            // Create the popup window on first use.
            if (window == null) {
                window = new Window("", Assets.instance.skin);
                window.setWidth(1920f);
                window.setHeight(1080f);

                // The backdrop is kept in no field; the removal loop at the top of show finds it
                // by type when the popup is next shown or closed.
                PlainImageGroup backdrop = new PlainImageGroup();
                backdrop.setPosition(-300f, -100f);
                gameStage.addActor(backdrop);

                window.setBackground(new TextureRegionDrawable(Assets.instance.regions.popupOverlay));
                window.pack();
                window.setTouchable(Touchable.enabled);

                // Popup background
                bgImage = new Image(Assets.ninePatch("poopup-bg"));
                bgImage.setWidth(1480f);
                bgImage.setHeight(896f);
                // The panel is centred on the design area at x = designWidth/2 − 740 and y =
                // designHeight/2 − 448; with a 1920 by 1080 design that puts it at 220, 92.
                bgImage.setPosition(GameConfig.designWidth / 2.0f - bgImage.getWidth() / 2.0f, GameConfig.designHeight / 2.0f - bgImage.getHeight() / 2.0f);
                window.addActor(bgImage);

                // Button close
                closeButton = ButtonFactory.createPressableImage("icon-close");
                closeButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        show(false);
                    }
                });

                closeButton.setPosition(1640f, 925f);
                window.addActor(closeButton);

                innerImage = new Image(Assets.ninePatch("inner-bg"));
                innerImage.setWidth(1400);
                innerImage.setHeight(700);
                // The vertical offset uses the outer panel's height, not this panel's, so the
                // inner panel's bottom sits 40 above the outer panel's bottom instead of being
                // centred.
                innerImage.setPosition(GameConfig.designWidth / 2.0f - innerImage.getWidth() / 2.0f, GameConfig.designHeight / 2.0f - bgImage.getHeight() / 2.0f + 40);
                window.addActor(innerImage);

                String gameName = GameHelper.getGameName(GameState.currentGame);
                // The title is read once, at build time, from the current game; the int passed to
                // Color is packed RGBA8888.
                titleLabel = new Label(Assets.localize("ut-tb-hd") + " " + gameName.toUpperCase(), Assets.instance.skin, "utm-avo-45-bold-white", new Color(0xFBF825FF));
                titleLabel.setFontScale(1.3f);
                titleLabel.setWidth(300f);
                // Alignment 1 is Align.center, which centres the text inside the fixed 300-wide
                // box; the next line centres that box on the design width.
                titleLabel.setAlignment(1);
                titleLabel.setPosition((GameConfig.designWidth - titleLabel.getWidth()) / 2f, 880f);
                window.addActor(titleLabel);

                Table table = new Table();
                table.setHeight(500);
                table.defaults().expandY();
                // The message is set into the label only here, so changing the field while the
                // window exists has no effect until the window is rebuilt.
                bodyLabel = new Label(message, Assets.instance.skin, "utm-avo-25bold-white");
                bodyLabel.setWidth(1300f);
                // Wrapping at 1300 makes long text grow taller rather than wider, and once it is
                // taller than the 550-high pane the pane scrolls it.
                bodyLabel.setWrap(true);
                bodyLabel.setAlignment(Align.topLeft);
                table.add(bodyLabel).width(1300f).align(Align.top);

                scrollPane = new ScrollPane(table, Assets.instance.skin);
                scrollPane.setWidth(1300);
                scrollPane.setHeight(550);

                contentTable = new Table();
                // At 1300 wide from x 315 the content spans 315 to 1615, inside the 1400-wide
                // inner panel.
                contentTable.setPosition(315f, 170);
                contentTable.setWidth(1300f);
                contentTable.setHeight(620f);
                contentTable.add(scrollPane).expand().align(Align.top);

                window.addActor(contentTable);
            }

            window.setVisible(true);
            popupStage.addActor(window);

            // Start the animation.
            Touchable touchable = visible ? Touchable.enabled : Touchable.disabled;
            Interpolation scaleInterpolation = Interpolation.swingOut;
            // Origin 960, 540 is the centre of the 1920 by 1080 window, so the scale from 0.8 to 1
            // over 0.2 seconds grows out of the middle, and swingOut overshoots slightly before it
            // settles.
            window.setOrigin(960, 540);
            window.setScale(0.8f);
            ScaleToAction action = Actions.scaleTo(1, 1, .2f, scaleInterpolation);
            window.addAction(Actions.sequence(Actions.touchable(touchable), action));
        } else {
            // Clear and release the window.
            window.clear();
            window.clearChildren();
            window.clearActions();
            // By this point the loops above have already taken the window off the popup stage;
            // nulling it makes the next show(true) rebuild every part, and System.gc only requests
            // a collection.
            window = null;
            System.gc();
        }
    }
}
