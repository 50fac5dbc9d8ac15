/*
 * Builds and animates a modal dialog for choosing a poker bet, then sends a quick-play request
 * with the chosen amount. showBet is the single entry point: each call first clears earlier
 * blocker groups from one stage and windows from the other, then either assembles a fresh
 * full-screen window or fades the current one out. The slider's bounds come from the room's
 * minimum bet (or the global default bet when no room is given) and the player's balance.
 * Confirming turns the slider's amount into a request sent through the shared store and closes the
 * popup. The auto-money toggle lives in a field so its state carries over between showings, while
 * the window and slider are rebuilt on every visible call.
 */
package net.a.a.a.mail;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.touchable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.renvatec.request.RequestBuilder;
import net.a.a.f.lobby.DeskInfo;
import net.brironor.ui.BetSlider;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.DynamicLabel;
import net.brironor.ui.PlainImageGroup;
import net.talrolor.json.Message;

public final class PokerBetPopup {

    /**
     * Rebuilt on every visible call; the hide branch animates whichever window was built most
     * recently.
     */
    private Window window;

    private Image bg;

    private ImageButton autoButton;

    /**
     * Added to stage rather than parentStage, and found again for removal only by its
     * PlainImageGroup type at the start of the next showBet.
     */
    private PlainImageGroup blocker;

    /**
     * Holds the blocker; the cleanup loop removes every PlainImageGroup here, not only ones this
     * class added.
     */
    private Stage stage;

    /**
     * Holds the window; the cleanup loop removes every Window here, not only ones this class
     * added.
     */
    private Stage parentStage;

    /**
     * Reset inside the same click handler, so between clicks it is always 0.
     */
    int clickCount = 0;

    /**
     * The plus, minus and OK handlers read this at click time, so they act on the slider of the
     * latest showing.
     */
    BetSlider betStepper;

    DeskInfo room;

    /**
     * Never reset by showBet, so the toggle survives closing and reopening; it is sent as the last
     * argument of the quick-play request.
     */
    boolean autoMoney = true;

    public PokerBetPopup(Stage stage, Stage parentStage) {
        this.stage = stage;
        this.parentStage = parentStage;
    }

    /**
     * Shows the bet popup for the given room (or the default bet when room is
     * null), or fades it out when visible is false.
     */
    public final void showBet(final boolean visible, DeskInfo room) {
        // The hide path passes null, so closing the popup also clears the stored room.
        this.room = room;
        // Clearing old actors first keeps repeated calls from stacking blockers or dialogs.
        for (final Actor e : stage.getActors()) {
            if (e instanceof PlainImageGroup) {
                e.setVisible(false);
                stage.getActors().removeValue(e, true);
            }
        }

        for (final Actor e : parentStage.getActors()) {
            if (e instanceof Window) {
                parentStage.getActors().removeValue(e, true);
            }
        }

        if (visible) {
            GameState.betPopupShown = true;

            this.room = room;

            // The window covers the fixed 1920x1080 design area, and all child positions below are
            // absolute coordinates inside it.
            window = new Window("", Assets.instance.skin);
            window.setWidth(1920);
            window.setHeight(1080);
            window.setBackground(new TextureRegionDrawable(
                    Assets.instance.regions.windowBackground));

            bg = new Image(Assets.ninePatch("poopup-bg"));
            bg.setWidth(1468);
            bg.setHeight(888);
            // Centres the panel; for a 1920x1080 design size this puts it at (226, 96).
            bg.setPosition(GameConfig.designWidth / 2f - bg.getWidth() / 2,
                    GameConfig.designHeight / 2f - bg.getHeight() / 2);
            window.addActor(bg);

            Image betBackground = new Image(Assets.ninePatch("inner-bg"));
            betBackground.setWidth(1420);
            betBackground.setHeight(522);
            betBackground.setPosition(250, 250);
            window.addActor(betBackground);

            final ImageButton exitButton = new ImageButton(
                    Assets.instance.skin, "icon-close");
            exitButton.addListener(new ClickListener() {

                @Override
                public void clicked(final InputEvent event, final float x,
                                    final float y) {
                    // Closing goes through the same method, which fades the window out and clears
                    // betPopupShown.
                    showBet(false, null);
                }
            });

            window.setWidth(1920);
            window.setHeight(1080);
            // Size is set again before pack so the window keeps the full design area, and the
            // centring uses the packed size.
            window.pack();
            window.setPosition(
                    (GameConfig.designWidth - window.getWidth()) / 2,
                    (GameConfig.designHeight - window.getHeight()) / 2);

            // coinMode picks which balance funds the bet: the coins (cash) when true, money
            // otherwise.
            long totalMoney = GameState.coinMode ? GameState.account.cash
                    : GameState.account.money;
            // Without a room the slider runs from the default bet to that bet times maxHeight,
            // ignoring the balance.
            if (room == null) {
                long step = GameState.bet;
                betStepper = new BetSlider(step, (step * GameState.maxHeight));
            } else {
                // the slider's upper bound is capped by the table's bet limit
                if (totalMoney > room.minBet * GameState.maxHeight)
                    totalMoney = room.minBet * GameState.maxHeight;
                betStepper = new BetSlider(room.minBet, totalMoney);
            }

            window.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Because the count is reset right after, every click on the window reaches 1
                    // and hides the on-screen keyboard.
                    clickCount++;
                    if (clickCount == 1)
                        Gdx.input.setOnscreenKeyboardVisible(false);

                    clickCount = 0;

                }
            });
            Image betIcon = new Image(Assets.instance.skin
                    .getDrawable("coin-join-poker"));

            String bTableTxt = "";
            // Title suffix: a localized default with no room, the upper-cased room name when it is
            // non-empty, otherwise a localized fallback.
            if (room == null) {
                bTableTxt = Assets.localize("wdpkj-cn");
            } else if (room.roomName != null && !room.roomName.equals("")) {
                bTableTxt = room.roomName.toUpperCase();
            } else {
                bTableTxt = Assets.localize("wdpkj-tt");
            }
            DynamicLabel titleLabel = new DynamicLabel(
                    Assets.localize("wdpkj-b") + " " + bTableTxt,
                    Assets.instance.skin, "utm-avo-42");

            Label lblChat = new Label(Assets.localize("wdpkj-cht"),
                    Assets.instance.skin, "utm-avo-42");
            lblChat.setFontScale(.9f);

            // These first values are always replaced in the branch below, which picks the balance
            // matching coinMode.
            Image processImage = new Image(Assets.instance.skin
                    .getDrawable("join-coin-bg"));
            Label accountLabel = new Label(
                    CardUtils.formatWithDots(GameState.account.money),
                    Assets.instance.skin, "utm-avo-45-bold-white");
            if (GameState.coinMode) {
                processImage = new Image(Assets.instance.skin
                        .getDrawable("join-coin-bg"));
                accountLabel = new Label(CardUtils.formatWithDots(GameState.account.cash),
                        Assets.instance.skin, "utm-avo-45-bold-white");
            } else {
                processImage = new Image(Assets.instance.skin
                        .getDrawable("user-info"));
                processImage.setScale(1.15f, 1.1f);
                accountLabel = new Label(CardUtils.formatWithDots(GameState.account.money),
                        Assets.instance.skin, "utm-avo-45-bold-white");
            }

            accountLabel.setFontScale(0.8f);

            Label moneyStep = new DynamicLabel(Assets.localize("wdiv-mc"),
                    Assets.instance.skin, "utm-avo-42");
            moneyStep.setFontScale(.8f);
            Label betLabel;
            if (room == null) {
                betLabel = new Label("0", Assets.instance.skin,
                        "utm-avo-45-bold-white");
            } else {
                // Game type 3 shows the blinds as half and full minimum bet, so a minBet of 1000
                // reads "500/1000".
                if (GameState.gameType == 3)
                    betLabel = new Label(room.minBet / 2 + "/" + (room.minBet),
                            Assets.instance.skin, "utm-avo-45-bold-white");
                else
                    betLabel = new Label(String.valueOf(room.minBet),
                            Assets.instance.skin, "utm-avo-45-bold-white");
            }
            betLabel.setFontScale(.9f);

            Image stepTxtBg = new Image(Assets.instance.skin
                    .getDrawable("bt-bet"));
            autoButton = new ImageButton(Assets.instance.skin,
                    "poker-auto-money");

            // The button starts in the remembered state; ImageButton flips its own checked flag on
            // click, keeping it in step with the field.
            autoButton.setChecked(autoMoney);

            autoButton.addListener(new ClickListener() {

                @Override
                public void clicked(final InputEvent event, final float x,
                                    final float y) {
                    // Only the field changes here; the request reads it when OK is pressed.
                    autoMoney = !autoMoney;

                }
            });

            ImageButton loseButton = ButtonFactory
                    .createSimpleImageButton("lose-poker");
            loseButton.addListener(new ClickListener() {

                @Override
                public void clicked(final InputEvent event, final float x,
                                    final float y) {

                    // Moves the slider one unit down; any limit on the value is left to the slider
                    // itself.
                    float min = betStepper.slider.value - 1;
                    betStepper.slider.setValue(min);

                }
            });

            ImageButton plusButton = ButtonFactory
                    .createSimpleImageButton("plus-poker");
            plusButton.addListener(new ClickListener() {

                @Override
                public void clicked(final InputEvent event, final float x,
                                    final float y) {
                    // Moves the slider one unit up, mirroring the minus button.
                    float max = betStepper.slider.value + 1;
                    betStepper.slider.setValue(max);

                }
            });

            Image btnOk = ButtonFactory.createPressableImage("btn-ok");
            btnOk.addListener(new ClickListener() {

                @Override
                public void clicked(final InputEvent event, final float x,
                                    final float y) {

                    // The slider amount is truncated to int and also stored in GameState.bestScore
                    // before sending.
                    int betValue = (int) betStepper.betAmount;
                    boolean bt = autoMoney;

                    GameState.bestScore = betValue;
                    Message rq;
                    // With no room, 0 is sent as the table's minimum bet.
                    if (room == null)
                        rq = RequestBuilder.buildQuickPlay(GameState.gameType, GameState.account.uid, 0, betValue, bt);
                    else
                        rq = RequestBuilder.buildQuickPlay(GameState.gameType, GameState.account.uid, room.minBet, betValue, bt);
                    BaseGame.sharedStore.send(rq);
                    // The popup closes right after the request is queued, without waiting for a
                    // reply.
                    showBet(false, null);
                }
            });

            Label confirmLabel = new Label(Assets.localize("wdpkj-cmv"),
                    Assets.instance.skin, "utm-avo-42");

            // set position all elemWnts
            betIcon.setPosition(760, 910);
            confirmLabel.setPosition(GameConfig.designWidth / 2f
                    - confirmLabel.getWidth() / 2, 480);

            // Close button sits at the panel's top-right; the slider lies between the minus and
            // plus buttons on one row at y 375.
            exitButton.setPosition(1630, 925);
            titleLabel.setPosition(
                    GameConfig.designWidth / 2f - titleLabel.getWidth() / 2, 790);

            betLabel.setPosition(360, 610);
            stepTxtBg.setPosition(300, 600);

            moneyStep.setPosition(365, 680);

            loseButton.setPosition(300, 375);
            plusButton.setPosition(1550, 375);
            betStepper.setPosition(410, 375);

            lblChat.setPosition(1300, 675);
            accountLabel.setPosition(1355, 610);

            processImage.setPosition(1272, 600);

            btnOk.setPosition(1400, 120);
            autoButton.setPosition(250, 150);

            // Add order is draw order, so the title and confirm label added last are drawn above
            // the backgrounds.
            window.addActor(betIcon);
            window.addActor(stepTxtBg);
            window.addActor(betLabel);
            window.addActor(processImage);
            window.addActor(accountLabel);
            window.addActor(lblChat);
            window.addActor(loseButton);
            window.addActor(plusButton);
            window.addActor(betStepper);
            window.addActor(moneyStep);
            window.addActor(btnOk);
            window.addActor(exitButton);
            window.addActor(autoButton);
            window.addActor(titleLabel);

            window.addActor(confirmLabel);

            // The blocker goes on the other stage at a negative offset.
            blocker = new PlainImageGroup();
            blocker.setPosition(-300, -100);
            stage.addActor(blocker);
            parentStage.addActor(window);

            // In this branch visible is true, so the window always starts touchable.
            final Touchable start_state = visible ? Touchable.enabled
                    : Touchable.disabled;
            final Interpolation interpolator = Interpolation.swingOut;
            // Scaling about the centre makes the window grow from 0.8 to full size in place over
            // 0.2 seconds, with swingOut overshooting slightly.
            window.setOrigin(1920 / 2, 1080 / 2);
            window.setScale(0.8f);
            final ScaleToAction action = scaleTo(1f, 1f, 0.2f,
                    interpolator);
            window.addAction(sequence(touchable(start_state), action));

        } else {
            GameState.betPopupShown = false;
            // Here visible is false, so the target opacity is 0 and the window becomes
            // untouchable.
            final float destination_opacity = visible ? 1f : 0f;

            final Touchable end_state = (visible) ? Touchable.enabled
                    : Touchable.disabled;
            // Touch is disabled before the 0.3-second fade so clicks during the fade are ignored;
            // this uses the window from an earlier visible call.
            window.addAction(sequence(touchable(end_state), alpha(destination_opacity, 0.3f)));
        }
    }
}
