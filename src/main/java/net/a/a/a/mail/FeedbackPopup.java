/*
 * Shows and hides a modal feedback form made of a full-size scene2d Window on one stage and a
 * PlainImageGroup on another. showPopup is the single entry point: each call first sweeps earlier
 * popup actors off both stages, then either builds the window (a subject TextField, a multi-line
 * TextArea and a send button) and zooms it in, or tears it down. The close button routes back
 * through showPopup(false), and both text inputs hand editing to one InputHelper built from the
 * same two stages. Sending passes the two texts to RequestBuilder.buildFeedback and queues the
 * result on BaseGame.sharedStore.
 */
package net.a.a.a.mail;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;

import com.badlogic.gdx.Gdx;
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
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.renvatec.request.MailInfo;
import net.renvatec.request.RequestBuilder;
import net.brironor.screen.GameScreen;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.PlainImageGroup;

public final class FeedbackPopup {
    public TextField inputField;
    public TextArea contentArea;
    @SuppressWarnings("WeakerAccess")
    Window popupWindow;
    private Label titleLabel;
    private Image closeButton;
    private Image innerBackground;
    private Image backgroundImage;
    private Stage windowStage;
    @SuppressWarnings("WeakerAccess")
    GameScreen messenger;
    private Stage backStage;
    int tabIndex = 0;
    public Vector<MailInfo> items = new Vector<MailInfo>();
    InputHelper keyboardHelper;
    @SuppressWarnings("WeakerAccess")
    BaseGame game;

    public FeedbackPopup(Stage backStage, Stage windowStage, BaseGame delegate, GameScreen messenger) {
        this.backStage = backStage;
        this.messenger = messenger;
        this.game = delegate;
        this.windowStage = windowStage;
        // Created once per popup object and reused by both text inputs across every rebuild of the
        // window.
        this.keyboardHelper = new InputHelper(backStage, windowStage);
    }

    /**
     * With show true, makes the popup visible, building it when popupWindow is null; with show
     * false, clears the window and drops the reference. Both branches start with the same sweep,
     * so hiding takes the window off windowStage before it is cleared.
     */
    public final void showPopup(boolean show) {
        // Groups are hidden at once but removed through a removeActor action, so they leave the
        // stage on its next act rather than from inside this loop.
        for (Actor actor : backStage.getActors()) {
            if (actor instanceof PlainImageGroup) {
                actor.setVisible(false);
                actor.addAction(removeActor(actor));
            }
        }

        // Every Window on windowStage is removed, not only this popup's, so opening this popup
        // also closes any other window there.
        for (Actor actor : windowStage.getActors()) {
            if (actor instanceof Window) {
                windowStage.getActors().removeValue(actor, true);
            }
        }

        if (show) {
            // After a hide the field is null and the form is rebuilt; a second show without a hide
            // reuses the existing window, which the sweep has just removed, and re-adds it below.
            if (popupWindow == null) {
                popupWindow = new Window("", Assets.instance.skin);

                popupWindow.setWidth(1920);
                popupWindow.setHeight(1080);

                // The group is added to backStage only when the window is built; a reused window
                // gets no new group, and the sweep has already scheduled the old one for removal.
                final PlainImageGroup group = new PlainImageGroup();
                group.setPosition(-300, -100);

                backStage.addActor(group);
                popupWindow.setBackground(new TextureRegionDrawable(Assets.instance.regions.overlay));

                popupWindow.pack();

                popupWindow.setTouchable(Touchable.enabled);

                backgroundImage = new Image(Assets.ninePatch("poopup-bg"));
                backgroundImage.setWidth(1480);
                backgroundImage.setHeight(896);
                // Centred on the design size by subtracting half the image size, 740 horizontally
                // and 448 vertically.
                backgroundImage.setPosition(GameConfig.designWidth / 2f - backgroundImage.getWidth() / 2
                        , GameConfig.designHeight / 2f - backgroundImage.getHeight() / 2);
                popupWindow.addActor(backgroundImage);

                closeButton = ButtonFactory.createPressableImage("icon-close");
                closeButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        showPopup(false);
                    }
                });
                closeButton.setPosition(1640, 925);
                popupWindow.addActor(closeButton);

                innerBackground = new Image(Assets.ninePatch("inner-bg"));
                innerBackground.setWidth(1420);
                innerBackground.setHeight(615);
                innerBackground.setPosition(GameConfig.designWidth / 2f - innerBackground.getWidth() / 2
                        , 240);
                popupWindow.addActor(innerBackground);

                titleLabel = new Label(Assets.localize("wdgy-tt")
                        , Assets.instance.skin
                        , "utm-avo-45-bold-white"
                        , new Color(0xfbf825ff));
                titleLabel.setFontScale(1.3f);
                titleLabel.setWidth(300);
                titleLabel.setAlignment(Align.center);
                // With a fixed width of 300 and centre alignment, x is (designWidth - 300) / 2, so
                // the text is centred within that box whatever the localized string.
                titleLabel.setPosition((GameConfig.designWidth - titleLabel.getWidth()) / 2, 885);

                popupWindow.addActor(titleLabel);

                final Label desc = new Label(Assets.localize("wdgy-str")
                        , Assets.instance.skin
                        , "default-font"
                        , new Color(0xffd200ff));
                desc.setWidth(1137);
                desc.setHeight(75);
                desc.setWrap(true);
                desc.setFontScale(0.9f);
                desc.setAlignment(Align.center);
                // y works out to 700 (885 - 140 - 45), placing the description below the title at
                // 885.
                desc.setPosition(393, 885 - 140 - 45);
                popupWindow.addActor(desc);

                final Image title = new Image(Assets.ninePatch("thongbao-bg1"));
                title.setWidth(1137);
                title.setHeight(100);
                // This frame sits at y 580 (885 - 180 - 125) and backs the subject field, which is
                // placed 10 above it.
                title.setPosition(393, 885 - 180 - 125);
                popupWindow.addActor(title);

                inputField = new TextField(null, Assets.instance.skin, "login");

                inputField.setMessageText(Assets.localize("wdgy-dt"));

                // The callback ignores visible and always asks for the on-screen keyboard, then
                // hands this field to keyboardHelper with 3, the same value the content area
                // passes.
                inputField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
                    @Override
                    public void show(boolean visible) {
                        Gdx.input.setOnscreenKeyboardVisible(true);
                        keyboardHelper.showTextEditor(inputField, 3);
                    }
                });

                inputField.setWidth(1100);
                inputField.setHeight(80);
                // x 410 and y 590 inset the 1100-wide field inside the 1137-wide frame at 393,
                // 580.
                inputField.setPosition(410, 885 - 180 - 125 + 10);
                popupWindow.addActor(inputField);

                final Image content = new Image(Assets.ninePatch("thongbao-bg1"));
                content.setWidth(1137);
                content.setHeight(250);
                content.setPosition(393, 300);
                popupWindow.addActor(content);

                contentArea = new TextArea(null, Assets.instance.skin, "login");

                contentArea.setMessageText(Assets.localize("wdgy-nd"));
                contentArea.setPrefRows(10);

                contentArea.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
                    @Override
                    public void show(boolean visible) {
                        Gdx.input.setOnscreenKeyboardVisible(true);
                        keyboardHelper.showTextEditor(contentArea, 3);
                    }
                });

                contentArea.setWidth(1100);
                contentArea.setHeight(230);
                // Same layout as the subject field: the 230-high area sits 10 above the 250-high
                // frame at y 300, 17 in from its left edge.
                contentArea.setPosition(410, 310);
                popupWindow.addActor(contentArea);

                final Image send = ButtonFactory.createPressableImage("btn-guigopy");
                send.setPosition((GameConfig.designWidth - send.getWidth()) / 2, 110);
                popupWindow.addActor(send);

                send.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Both texts are read at click time and sent without checks; an empty
                        // field goes out as an empty string, since the message text is only a hint
                        // and not part of getText.
                        BaseGame.sharedStore.send(RequestBuilder.buildFeedback(inputField.getText()
                                , contentArea.getText()));
                    }
                });
            }

            popupWindow.setVisible(true);
            windowStage.addActor(popupWindow);
            // show is always true in this branch, so touch is always Touchable.enabled.
            Touchable touch = show ? Touchable.enabled : Touchable.disabled;
            Interpolation.SwingOut interpolation = Interpolation.swingOut;
            // Scaling about 960, 540, the popup grows from 0.8 to full size over 0.2 seconds with
            // a swing-out overshoot; touchability is set before the scale starts.
            popupWindow.setOrigin(960, 540);
            popupWindow.setScale(0.8f);
            ScaleToAction action = Actions.scaleTo(1, 1, 0.2f, interpolation);
            popupWindow.addAction(Actions.sequence(Actions.touchable(touch), action));
        } else {
            // Drops children, actions and the reference, so the next show rebuilds the form from
            // scratch.
            popupWindow.clear();
            popupWindow.clearChildren();
            popupWindow.clearActions();
            popupWindow = null;

            System.gc();
        }
    }
}
