/*
 * Shows and hides a gift-code redemption form, built as a fresh scene2d Window on every show, with
 * a PlainImageGroup placed on a second stage. showPopup first sweeps earlier popup actors off both
 * stages, then builds the window: a gift box with animated sparkles, three tappable Labels that
 * stand in for name, phone and email inputs, an OK button, a back button and a close button. The
 * labels start with localized placeholder text; tapping one opens keyboardHelper's label editor,
 * and the shared clickCount field lets the window's own listener tell those taps from taps
 * elsewhere. OK validates the name and sends a redeem request through BaseGame.sharedStore.
 */
package net.a.a.a.mail;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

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
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.renvatec.request.RequestBuilder;
import net.brironor.screen.GameScreen;
import net.brironor.core.GameState;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.GiftCodeButton;
import net.brironor.ui.PlainImageGroup;
import net.talrolor.json.Message;

public final class GiftCodePopup {
    public Label nameLabel;
    public Label phoneLabel;
    public Label emailLabel;
    @SuppressWarnings("WeakerAccess")
    Window window;
    private PlainImageGroup group;
    private Stage windowStage;

    @SuppressWarnings("WeakerAccess")
    BaseGame game;

    @SuppressWarnings("WeakerAccess")
    GameScreen messenger;

    private Stage backStage;
    /**
     * Shared by the three label listeners and the window listener; it only takes the values 0, 1
     * and 2 and is reset to 0 each time a tap reaches the window.
     */
    int clickCount = 0;
    int inputMode = 4;
    long lastTick = GameState.totalCoins;

    public GiftCodePopup(Stage backStage, Stage windowStage, BaseGame game, GameScreen messenger) {
        this.backStage = backStage;
        this.game = game;
        this.windowStage = windowStage;
        this.messenger = messenger;
        // Built once per popup object, so the same helper serves every window this class builds.
        this.keyboardHelper = new InputHelper(backStage, windowStage);
    }

    InputHelper keyboardHelper;

    /**
     * With show true, builds a new window on every call and zooms it in; with show false, clears
     * the current window and drops the reference. Both paths start by sweeping the two stages, so
     * the old window is off windowStage before anything else happens.
     */
    public final void showPopup(boolean show) {
        // Each PlainImageGroup on backStage is hidden and taken out of the stage's actor array
        // straight away.
        for (Actor actor : backStage.getActors()) {
            if (actor instanceof PlainImageGroup) {
                actor.setVisible(false);
                backStage.getActors().removeValue(actor, true);
            }
        }

        // Any Window on windowStage is removed, including one left by another popup.
        for (Actor actor : windowStage.getActors()) {
            if (actor instanceof Window) {
                windowStage.getActors().removeValue(actor, true);
            }
        }

        if (show) {
            window = new Window("", Assets.instance.skin);

            window.setWidth(1920);
            window.setHeight(1080);

            // The group is only positioned here; it joins backStage at the end of the show branch,
            // and the next call's sweep removes it again.
            group = new PlainImageGroup();
            group.setPosition(-300, -100);

            window.setBackground(new TextureRegionDrawable(Assets.instance.regions.overlay));

            final Image background = new Image(Assets.ninePatch("poopup-bg"));
            background.setWidth(1480);
            background.setHeight(896);
            background.setPosition(GameConfig.designWidth / 2f - background.getWidth() / 2
                    , GameConfig.designHeight / 2f - background.getHeight() / 2);
            window.addActor(background);

            final Image close = ButtonFactory.createPressableImage("icon-close");
            close.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    showPopup(false);
                }
            });
            close.setPosition(1640, 925);
            window.addActor(close);

            final Image innerBack = new Image(Assets.ninePatch("inner-bg"));
            innerBack.setWidth(1400);
            innerBack.setHeight(576);
            innerBack.setPosition(264, 260);
            window.addActor(innerBack);

            final Label title = new Label(Assets.localize("lc-gico")
                    , Assets.instance.skin
                    , "utm-avo-45-bold-white"
                    , new Color(0xfbf825ff));
            title.setFontScale(1.3f);
            title.setWidth(300);
            title.setAlignment(Align.center);
            title.setPosition(GameConfig.designWidth / 2f - title.getWidth() / 2, 870);
            window.addActor(title);

            final GiftCodeButton btn = new GiftCodeButton();

            final Image ico = new Image(Assets.instance.skin.getDrawable("gc-box"));

            // sparkles around the gift box; two repeating bursts follow below
            Random random1 = new Random();
            // Ten sparkles are placed once: nextInt(350) + 300 gives x from 300 to 649 and
            // nextInt(350) + 350 gives y from 350 to 699, around the gift box placed at 335, 400.
            for (int index = 0; index < 10; index++) {
                final Image fire = new Image(Assets.instance.skin.getDrawable("gc-st-pt"));
                fire.setScale(0.2f);
                final int randomX = random1.nextInt(350) + 300;
                final int randomY = random1.nextInt(350) + 350;
                fire.setOrigin(Align.center);
                fire.setPosition(randomX, randomY);

                // All three run together: a grow from 0.2 to 0.8 over a random 0 to 1 second, an
                // endless 360-degree turn every 3 seconds, and a timeline that waits up to a
                // second, fades to 0.3 alpha over 2 seconds, shrinks back to 0.2 and then removes
                // the sparkle from the window.
                fire.addAction(parallel(
                        Actions.scaleTo(0.8f, 0.8f, random1.nextFloat())
                        , forever(Actions.rotateBy(360, 3))
                        , sequence(
                                Actions.delay(random1.nextFloat())
                                , Actions.alpha(0.3f, 2f)
                                , Actions.scaleTo(0.2f, 0.2f, 0.5f)
                                , removeActor(fire)
                        )
                ));

                window.addActor(fire);
            }

            // Every 1.3 seconds, for as long as the window keeps this action, ten more sparkles
            // spawn in the same 350 by 350 area and grow to full scale 1 instead of 0.8.
            window.addAction(forever(sequence(
                    delay(1.3f)
                    , Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Random random3 = new Random();
                            for (int index1 = 0; index1 < 10; index1++) {
                                final Image fire1 = new Image(Assets.instance.skin.getDrawable("gc-st-pt"));
                                fire1.setScale(0.2f);
                                final int randomX = random3.nextInt(350) + 300;
                                final int randomY = random3.nextInt(350) + 350;
                                fire1.setOrigin(Align.center);
                                fire1.setPosition(randomX, randomY);

                                fire1.addAction(parallel(
                                        Actions.scaleTo(1f, 1f, random3.nextFloat())
                                        , forever(Actions.rotateBy(360, 3))
                                        , sequence(
                                                delay(random3.nextFloat())
                                                , Actions.alpha(0.3f, 2f)
                                                , Actions.scaleTo(0.2f, 0.2f, 0.5f)
                                                , removeActor(fire1)
                                        )
                                ));

                                window.addActor(fire1);
                            }
                        }
                    })
            )));

            // A second, slower spawner: every 2 seconds ten sparkles with a wider spread, x 300 to
            // 699 and y 350 to 749, grow to 0.5 and fade to 0.1 alpha over 4 seconds, so they
            // linger longer than the other bursts.
            window.addAction(forever(sequence(
                    delay(2f)
                    , Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Random random2 = new Random();
                            for (int index2 = 0; index2 < 10; index2++) {
                                final Image fire1 = new Image(Assets.instance.skin.getDrawable("gc-st-pt"));
                                fire1.setScale(0.2f);
                                final int randomX = random2.nextInt(400) + 300;
                                final int randomY = random2.nextInt(400) + 350;
                                fire1.setOrigin(Align.center);
                                fire1.setPosition(randomX, randomY);

                                fire1.addAction(parallel(
                                        Actions.scaleTo(0.5f, 0.5f, random2.nextFloat())
                                        , forever(Actions.rotateBy(360, 3))
                                        , sequence(
                                                delay(random2.nextFloat())
                                                , Actions.alpha(0.1f, 4f)
                                                , Actions.scaleTo(0.2f, 0.2f, 0.5f)
                                                , removeActor(fire1)
                                        )
                                ));

                                window.addActor(fire1);
                            }
                        }
                    })
            )));

            btn.setPosition(70, 100);
            ico.setPosition(335, 400);
            btn.setScale(2.1f);
            ico.setScale(0.9f);
            window.addActor(btn);
            window.addActor(ico);

            // Each of the three rows is an 850 by 110 Table holding a 100-square icon cell and
            // then a 730-wide label cell padded 10 from it; the rows sit at y 640, 490 and 340,
            // 150 apart.
            final Table inputName = new Table();
            inputName.setWidth(850);
            inputName.setHeight(110);
            inputName.setBackground(Assets.ninePatch("ct-bg1"));
            final Image nic1 = new Image(Assets.instance.skin.getDrawable("gc-srr"));
            inputName.add(nic1).width(100).height(100);

            // The label's starting text is the localized placeholder; the OK handler compares
            // against the same key to tell an untouched field from typed input.
            nameLabel = new Label(Assets.localize("wdgc-mgc")
                    , Assets.instance.skin
                    , "default");
            nameLabel.setColor(new Color(0x7a7a7aff));
            inputName.add(nameLabel).width(730).height(50).padLeft(10);

            inputName.setPosition(770, 640);
            window.addActor(inputName);

            final Table inputPhone = new Table();
            inputPhone.setWidth(850);
            inputPhone.setHeight(110);
            inputPhone.setBackground(Assets.ninePatch("ct-bg1"));
            final Image nic2 = new Image(Assets.instance.skin.getDrawable("gc-llac"));
            inputPhone.add(nic2).width(100).height(100);

            phoneLabel = new Label(Assets.localize("wdgc-sdtkbb")
                    , Assets.instance.skin
                    , "default");
            phoneLabel.setColor(new Color(0x7a7a7aff));

            inputPhone.add(phoneLabel).width(730).height(50).padLeft(10);
            inputPhone.setPosition(770, 490);
            window.addActor(inputPhone);

            final Table inputEmail = new Table();
            inputEmail.setWidth(850);
            inputEmail.setHeight(110);
            inputEmail.setBackground(Assets.ninePatch("ct-bg1"));
            final Image nic3 = new Image(Assets.instance.skin.getDrawable("gc-e"));
            inputEmail.add(nic3).width(100).height(100);

            emailLabel = new Label(Assets.localize("wdgc-em")
                    , Assets.instance.skin
                    , "default");
            emailLabel.setColor(new Color(0x7a7a7aff));

            inputEmail.add(emailLabel).width(730).height(50).padLeft(10);
            inputEmail.setPosition(770, 340);

            window.addActor(inputEmail);

            Image ok = ButtonFactory.createScaledImage("btn-ok", 1.2f);
            ok.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Checks run in order: the placeholder or an empty name, then a
                    // whitespace-only name, both show the same toast with 800; a name of 5 to 20
                    // characters sends the request; any other length shows a different toast. For
                    // example "abc" reaches the last toast, while "  abc", five characters with
                    // two leading spaces, passes, because length is measured before trimming.
                    if (nameLabel.getText().toString().equals(Assets.localize("wdgc-mgc"))
                            || nameLabel.getText().toString().isEmpty()) {
                        messenger.showToast(Assets.localize("wdgc-gckddt"), 800);
                    } else if (nameLabel.getText().toString().trim().isEmpty()) {
                        messenger.showToast(Assets.localize("wdgc-gckddt"), 800);
                    } else if (!nameLabel.getText().toString().equals(Assets.localize("wdgc-mgc"))
                            && nameLabel.getText().length() >= 5 && nameLabel.getText().length() <= 20) {
                        // Only the name is validated; phone and email are read as they stand.
                        final String username = nameLabel.getText().toString();
                        final String phone = phoneLabel.getText().toString();
                        final String email = emailLabel.getText().toString();

                        // placeholder texts are sent as empty values
                        Message message = RequestBuilder.buildGiftCodeRedeem(username
                                , (phone.equals(Assets.localize("wdgc-sdtkbb")) ? "" : phone)
                                , (email.equals(Assets.localize("wdgc-em")) ? "" : email));
                        BaseGame.sharedStore.send(message);
                    } else {
                        messenger.showToast(Assets.localize("wdgc-gckcx"), 800);
                    }
                }
            });

            // Opens the label editor for this label with 3 and leaves clickCount at 1 whatever it
            // held before; the same tap then bubbles to the window listener, which raises it to 2
            // and so leaves the keyboard shown.
            nameLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    Gdx.input.setOnscreenKeyboardVisible(true);
                    keyboardHelper.showLabelEditor(nameLabel, 3);
                    clickCount = 0;
                    clickCount++;
                }
            });

            // Same as the name label, passing 4 to the editor.
            phoneLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    Gdx.input.setOnscreenKeyboardVisible(true);
                    keyboardHelper.showLabelEditor(phoneLabel, 4);
                    clickCount = 0;
                    clickCount++;
                }
            });

            // Same as the name label, passing 5 to the editor.
            emailLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    Gdx.input.setOnscreenKeyboardVisible(true);
                    keyboardHelper.showLabelEditor(emailLabel, 5);
                    clickCount = 0;
                    clickCount++;
                }
            });

            // pack resizes the window to its preferred size, replacing the 1920 by 1080 set above,
            // so the centring below uses the packed width and height.
            window.pack();

            window.setPosition((GameConfig.designWidth - window.getWidth()) / 2,
                    (GameConfig.designHeight - window.getHeight()) / 2);

            window.setTouchable(Touchable.enabled);

            // a tap on the window outside the input labels hides the on-screen keyboard
            window.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A tap elsewhere in the window finds clickCount at 0, makes it 1 and hides
                    // the keyboard; a tap on an input label arrives with clickCount already 1,
                    // makes it 2 and leaves the keyboard up. Either way the count is reset for the
                    // next tap.
                    clickCount++;
                    if (clickCount == 1) {
                        Gdx.input.setOnscreenKeyboardVisible(false);
                    }
                    clickCount = 0;
                }
            });

            ok.setPosition((GameConfig.designWidth - ok.getWidth()) / 2, 120);
            window.addActor(ok);

            final Image back = new Image(Assets.instance.skin.getDrawable("homthu-btn-quaylai"));
            back.setPosition(255, 845);
            window.addActor(back);
            back.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // showPopup(false) runs first; its sweep removes every Window on windowStage,
                    // so whatever the settings panel shows afterwards is left in place.
                    showPopup(false);
                    messenger.settingsPanel.show(true, false);
                }
            });

            // The window joins windowStage only after every child and listener is attached, and
            // after the opening sweep, so it is the only Window there at this point.
            backStage.addActor(group);
            windowStage.addActor(window);
            // show is always true in this branch, so touch is always enabled; the window starts at
            // 0.8 scale about 960, 540 and reaches full size in 0.2 seconds with a swing-out
            // overshoot.
            Touchable touch = show ? Touchable.enabled : Touchable.disabled;
            Interpolation.SwingOut interpolation = Interpolation.swingOut;
            window.setOrigin(960, 540);
            window.setScale(0.8f);
            ScaleToAction action = Actions.scaleTo(1, 1, 0.2f, interpolation);
            window.addAction(Actions.sequence(Actions.touchable(touch), action));
        } else {
            // These calls drop the window's children and actions, which ends the two endless
            // sparkle spawners; nulling the field means the next show builds a fresh window.
            window.clear();
            window.clearChildren();
            window.clearActions();
            window = null;
            System.gc();
        }
    }
}
