/*
 * Builds a full-screen notice window from GameState.noticeMessage and animates it in. The window
 * has two buttons that close it: one then opens the player panel, the other sends the stored
 * notice action to the client. Two stages are used: a click-catching PlainImageGroup goes on
 * stage, and the Window goes on windowStage. Every show call first sweeps every PlainImageGroup
 * off stage and every Window off windowStage, so a new call replaces the old popup and a hide call
 * relies on that sweep. All children are rebuilt on each visible call and kept in fields until a
 * hide call sets window to null.
 */
package net.a.a.a.mail;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.touchable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.core.GameState;
import net.brironor.screen.GameScreen;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.LabelButton;
import net.brironor.ui.PlainImageGroup;

public final class AccountActivationPopup {

    /**
     * Stage that receives the blocker group; the sweep at the top of show hides every
     * PlainImageGroup on it and queues its removal.
     */
    private Stage stage;

    /**
     * Holds the window built by the latest visible call that found a message; a hide call sets it
     * to null.
     */
    public Window window;

    /**
     * Closes the popup and, when the building call passed isAlert, then calls
     * listener.showPlayerPanel.
     */
    private Image confirmButton;

    /**
     * Outer panel, 974x500, centred on the design size; the two inner panels and the labels are
     * drawn over it.
     */
    private Image background;

    /**
     * innerBg is added before vipInnerBg, so vipInnerBg is drawn on top of it.
     */
    private Image innerBg;

    private Image vipInnerBg;

    /**
     * Closes the popup, then passes GameState.noticeActionType and noticeActionData to
     * client.onEvent.
     */
    private LabelButton khButton;

    private Label titleLabel;

    private Label messageLabel;

    /**
     * Catches clicks on stage, not inside the window; a click on it hides the onscreen keyboard.
     */
    private PlainImageGroup blocker;

    /**
     * Receives the notice action when khButton is clicked.
     */
    BaseGame client;

    /**
     * Its showPlayerPanel runs after confirmButton closes an alert popup.
     */
    GameScreen listener;

    /**
     * Stage that holds the Window; it is the second constructor argument, and the sweep removes
     * every Window from it.
     */
    private Stage windowStage;

    /**
     * Only stores references; nothing is built or shown until show is called with visible true and
     * a non-empty message.
     */
    public AccountActivationPopup(Stage stage, Stage stage2, BaseGame client, GameScreen listener) {
        super();
        this.stage = stage;
        this.client = client;
        this.listener = listener;
        windowStage = stage2;
    }

    /**
     * Shows the notice popup with the current notice message, or tears it
     * down when visible is false.
     */
    public final void show(final boolean visible, final boolean isAlert) {
        // Every PlainImageGroup on the stage is hidden at once, whichever popup added it. Removal
        // is deferred to a removeActor action that runs on the stage's next act.
        for (final Actor e : stage.getActors()) {
            if (e instanceof PlainImageGroup) {
                e.setVisible(false);
                e.addAction(removeActor(e));
            }
        }

        // Every Window on windowStage is dropped, not only this popup's. At most one such window
        // stays on screen, and a hide call relies on this loop to take its window off the stage.
        for (final Actor e : windowStage.getActors()) {
            if (e instanceof Window) {
                windowStage.getActors().removeValue(e, true);
            }
        }

        if (visible) {
            // A null or empty message builds nothing, but any earlier popup has already been
            // cleared by the loops above.
            if (GameState.noticeMessage != null && !GameState.noticeMessage.equals("")) {
                // The window title is empty; the visible heading is titleLabel, added later as a
                // child.
                window = new Window("", Assets.instance.skin);
                // Set only when a popup is actually built and never cleared in this class.
                GameState.noticeShown = true;
                // backdrop that hides the on-screen keyboard when tapped
                blocker = new PlainImageGroup();
                // Placed at -300, -100, to the lower left of the stage origin.
                blocker.setPosition(-300, -100);
                blocker.addListener(new ClickListener() {

                    @Override
                    public void clicked(final InputEvent event, final float x,
                                        final float y) {
                        super.clicked(event, x, y);
                        Gdx.input.setOnscreenKeyboardVisible(false);
                    }
                });
                stage.addActor(blocker);
                // The window covers the full 1920x1080 space, which is the coordinate space of
                // every fixed position below.
                window.setWidth(1920);
                window.setHeight(1080);
                window.setBackground(new TextureRegionDrawable(
                        Assets.instance.regions.windowBackground));

                background = new Image(Assets.ninePatch("poopup-bg"));
                background.setWidth(974);
                background.setHeight(500);
                // Centred on the design size. For a 1920x1080 design this gives x = 960 - 487 =
                // 473 and y = 540 - 250 = 290.
                background.setPosition(GameConfig.designWidth / 2f
                        - background.getWidth() / 2, GameConfig.designHeight
                        / 2f - background.getHeight() / 2);
                window.addActor(background);

                innerBg = new Image(Assets.ninePatch("inner-bg"));
                innerBg.setWidth(917);
                innerBg.setHeight(284);
                // Inner panels and labels use fixed coordinates in the 1920x1080 window space, not
                // offsets from the background.
                innerBg.setPosition(500,
                        395);
                window.addActor(innerBg);

                vipInnerBg = new Image(Assets.ninePatch("vip-innnerbg"));
                vipInnerBg.setWidth(875);
                vipInnerBg.setHeight(245);
                vipInnerBg.setPosition(522,
                        415);
                window.addActor(vipInnerBg);

                titleLabel = new Label("THÔNG BÁO", Assets.instance.skin,
                        "utm-avo-25bold-white", new Color(-67623425));
                titleLabel.setFontScale(2);
                titleLabel.setWidth(200);
                titleLabel.setAlignment(Align.center);
                // Centred horizontally. For a design width of 1920 and a label width of 200, x =
                // 960 - 100 = 860.
                titleLabel.setPosition(
                        GameConfig.designWidth / 2f - titleLabel.getWidth() / 2,
                        711);
                window.addActor(titleLabel);

                // The text is copied when the popup is built, so later changes to noticeMessage do
                // not update an open popup.
                messageLabel = new Label(GameState.noticeMessage, Assets.instance.skin,
                        "roboto-bold-29-white");
                messageLabel.setFontScale(1.5f);
                messageLabel.setWidth(750);
                messageLabel.setHeight(145);
                // Wrapping needs the fixed 750 width set above; without it the text would run as
                // one line past the panel.
                messageLabel.setWrap(true);
                messageLabel.setAlignment(Align.center);
                messageLabel.setPosition(
                        587, 465);
                window.addActor(messageLabel);

                confirmButton = ButtonFactory.createPressableImage("btn-desau");
                confirmButton.addListener(new ClickListener() {

                    @Override
                    public void clicked(final InputEvent event, final float x,
                                        final float y) {

                        // The popup is torn down before acting. isAlert is the value from the call
                        // that built this popup.
                        AccountActivationPopup.this.show(false, false);
                        if (isAlert)
                            listener.showPlayerPanel();
                    }
                });
                // confirmButton at x 1020 and khButton at x 660 share y 290, which is the bottom
                // edge of background, so the two sit side by side on the panel's lower edge.
                confirmButton.setPosition(1020,
                        290);
                window.addActor(confirmButton);

                khButton = new LabelButton(Assets.localize("wdp-kh"),
                        "btn-kh", 1.1f, -1);
                khButton.addListener(new ClickListener() {

                    @Override
                    public void clicked(final InputEvent event, final float x,
                                        final float y) {
                        AccountActivationPopup.this.show(false, false);
                        // noticeActionType and noticeActionData are read when the button is
                        // clicked, not when the popup was built.
                        client.onEvent(GameState.noticeActionType, GameState.noticeActionData);
                    }
                });
                khButton.setPosition(
                        660,
                        290);
                window.addActor(khButton);

                // The window is added only after all its children are in place and after the
                // sweep, so it is the only Window on windowStage.
                window.setVisible(true);
                windowStage.addActor(window);

                // visible is always true in this branch, so this is always Touchable.enabled.
                final Touchable start_state = visible ? Touchable.enabled
                        : Touchable.disabled;
                final Interpolation interpolator = Interpolation.swingOut;
                // With the origin at the centre, the 0.8 to 1 scale grows from the middle.
                // swingOut overshoots slightly before settling within 0.2 s.
                window.setOrigin(1920 / 2, 1080 / 2);
                // At scale 0.8 the window first appears 1536x864 around its centre, then grows to
                // full size.
                window.setScale(0.8f);
                final ScaleToAction action = scaleTo(1f, 1f, 0.2f,
                        interpolator);
                // Touch is enabled before the scale runs, so the window accepts input while it
                // animates.
                window.addAction(sequence(touchable(start_state), action));
            }
        } else {
            // Requires a window from an earlier visible call. The loop above has already detached
            // it from windowStage, so this only empties it.
            window.clear();
            window.clearChildren();
            window.clearActions();
            // window stays null until the next visible call that finds a non-empty message.
            window = null;
            System.gc();
        }
    }
}
