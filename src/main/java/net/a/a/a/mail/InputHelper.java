/*
 * Shows a full-screen modal popup with one text field, used to edit a value shown elsewhere in the
 * UI, and then checks, stores or sends what was typed. There are four entry points:
 * showLabelEditor, showTextEditor, prepareInput and showWithText. Each one fills the same reused
 * window with backgrounds, the field, and an enter and a cancel button placed at one spot. Each
 * also adds a PlainImageGroup overlay to a stage, gives the field keyboard focus and scales the
 * window in. bindTextChange keeps only one of the two buttons visible, depending on whether the
 * field is blank. Confirming, cancelling or tapping the backdrop ends in dismiss or
 * dismissFromStage; both empty the window through reset and remove the overlay groups.
 */
package net.a.a.a.mail;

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
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.talrolor.core.network.client.NetworkClient;
import net.renvatec.request.RequestBuilder;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.PlainImageGroup;

public final class InputHelper {
    /**
     * True from the end of a show method's setup until reset runs. Callers can read it to tell
     * whether a popup is open.
     */
    public boolean showing;
    /**
     * Created anew by every show method. The listeners in bindTextChange and validateInput read
     * this field, so they always act on the field of the popup that is open now.
     */
    TextField inputField;
    /**
     * Both buttons are placed at (1700, 705). Only one is visible at a time, so the same spot
     * reads as enter when there is text and as cancel when the field is blank.
     */
    Image enterButton;
    Image cancelButton;
    private Image popupBg;
    private Image innerBg;
    /**
     * Created once in the constructor and reused by every show. reset removes its children, so
     * each show starts from an empty window.
     */
    private Window window;
    /**
     * Holds the overlay for prepareInput and showWithText; dismissFromStage removes those overlays
     * from here.
     */
    private Stage stage;
    /**
     * Hosts the popup window for every show method. It also holds the overlay for showLabelEditor
     * and showTextEditor, which dismiss clears.
     */
    private Stage parentStage;
    /**
     * Replaced on each show. Removal goes by type, through the stage's actor list, not through
     * this reference.
     */
    private PlainImageGroup overlay;
    /**
     * Percentage used by prepareInput. A value of 10 means 10 percent of the entered amount is
     * added. It is set to GameState.defaultRate when the popup opens and switched to
     * GameState.boostedRate when the first field matches an entry of GameState.slotNames.
     */
    public long rate;

    /**
     * Only builds the empty window; nothing is shown until one of the show methods runs.
     */
    public InputHelper(Stage stage, Stage parentStage) {
        showing = false;
        window = new Window("", Assets.instance.skin);
        this.stage = stage;
        this.parentStage = parentStage;
    }

    /**
     * DigitsOnlyFilter rejects every typed character that is not a digit, so Long.parseLong later
     * sees only digits. Text set through setText is not filtered.
     */
    private static void applyDigitsFilter(TextField field) {
        field.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
    }

    /**
     * Shared teardown for dismiss and dismissFromStage. It removes everything the last show added
     * to the window and marks the popup as closed.
     */
    private void reset() {
        window.clear();
        window.clearChildren();
        // Pending actions, such as the opening scale animation, are cleared before the removal is
        // queued. Doing it in the other order would discard the removal again.
        window.clearActions();
        showing = false;
        // Removal is queued as an action, so the window leaves its stage on the stage's next act
        // rather than during the click handler that called this.
        window.addAction(Actions.removeActor(window));
        System.gc();
    }

    // Swaps the cancel and enter buttons depending on whether the field holds text.
    private void bindTextChange() {
        // Fires on every edit. Text that is only whitespace counts as empty because of the trim,
        // so in that case the cancel button is brought back.
        inputField.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                if (inputField.getText().trim().toString().length() != 0) {
                    // The visible button spins once in 0.08 s while shrinking to 10 percent over
                    // 0.2 s. Only then is it hidden and the other button shown, so the swap
                    // happens after the shrink ends.
                    cancelButton.addAction(Actions.sequence(Actions.parallel(Actions.rotateBy(360f, 0.08f), Actions.scaleTo(0.1f, 0.1f, 0.2f)), Actions.run(new Runnable() {
                        @Override
                        public final void run() {
                            cancelButton.setVisible(false);
                            // Scale is restored after hiding; otherwise the button would reappear
                            // at 10 percent size on the next swap.
                            cancelButton.setScale(1f, 1f);
                            enterButton.setVisible(true);
                        }
                    })));
                } else {
                    enterButton.addAction(Actions.sequence(Actions.parallel(Actions.rotateBy(360f, 0.08f), Actions.scaleTo(0.1f, 0.1f, 0.2f)), Actions.run(new Runnable() {
                        @Override
                        public final void run() {
                            enterButton.setVisible(false);
                            enterButton.setScale(1f, 1f);
                            cancelButton.setVisible(true);
                        }
                    })));
                }
            }
        });
    }

    /**
     * Acts on the current inputField, so it only works after a show method has created it.
     * showLabelEditor calls it for modes 8, 9 and 10.
     */
    public final void enablePasswordMode() {
        inputField.setPasswordMode(true);
        inputField.setPasswordCharacter('*');
    }

    // id is 1 when confirmed with the enter button and 0 when the backdrop is tapped.
    public final void validateInput(int mode, Label errorLabel, Label valueLabel, int id) {
        switch (mode) {

            case 1:
                // An empty field, or a call that did not come from the enter button, saves
                // nothing. Only a backdrop tap (id 0) closes the popup in that case. Any other id
                // leaves it open.
                if (inputField.getText().toString().equals("") || (id != 1)) {
                    if (id == 0) {
                        dismiss();
                        Gdx.input.setOnscreenKeyboardVisible(false);
                    }
                } else if (inputField.getText().toString().trim().length() > 20) {
                    errorLabel.setText(Assets.localize("wdip-mes1"));
                } else if (inputField.getText().trim().length() < 12) {
                    errorLabel.setText(Assets.localize("wdip-mes2"));
                } else {
                    valueLabel.setText(inputField.getText().trim());
                    valueLabel.setColor(Color.WHITE);
                    dismiss();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                break;

            case 2:
                // Unlike mode 1, the length checks here use the untrimmed text, so surrounding
                // spaces count toward the 4-to-20 range. The stored value is still trimmed.
                if (inputField.getText().toString().equals("") || (id != 1)) {
                    if (id == 0) {
                        dismiss();
                        Gdx.input.setOnscreenKeyboardVisible(false);
                    }
                } else if (inputField.getText().length() < 4) {
                    errorLabel.setText(Assets.localize("wdip-mes3"));
                } else if (inputField.getText().length() > 20) {
                    errorLabel.setText(Assets.localize("wdip-mes4"));
                } else {
                    valueLabel.setText(inputField.getText().trim());
                    valueLabel.setColor(Color.WHITE);
                    dismiss();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                break;

            case 3:
                // The id is not checked in this mode, so a backdrop tap with text also commits. An
                // empty field leaves the popup open.
                if (!inputField.getText().toString().equals("")) {
                    if (inputField.getText().trim().length() > 20) {
                        errorLabel.setText(Assets.localize("wdip-mes5"));
                    } else {
                        valueLabel.setText(inputField.getText().trim());
                        valueLabel.setColor(Color.WHITE);
                        dismiss();
                        Gdx.input.setOnscreenKeyboardVisible(false);
                    }
                }
                break;

            case 4:
            case 11:
            case 13:
                // An empty field is accepted here: the caller's label gets a localized
                // placeholder, a fixed colour and font scale 1.4, and the popup closes. The id is
                // not checked, so a backdrop tap commits too.
                if (inputField.getText().toString().equals("")) {
                    valueLabel.setText(Assets.localize("wdip-nsdt"));
                    valueLabel.setColor(new Color(2054847231));
                    valueLabel.setFontScale(1.4F);
                    dismiss();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                } else if (!CardUtils.isPhone(inputField.getText().toString().trim())) {
                    errorLabel.setText(Assets.localize("wdip-mes6"));
                } else if (inputField.getText().toString().trim().length() < 10) {
                    errorLabel.setText(Assets.localize("wdip-mes7"));
                } else if (inputField.getText().toString().trim().length() > 11) {
                    errorLabel.setText(Assets.localize("wdip-mes8"));
                } else {
                    valueLabel.setText(inputField.getText().trim());
                    valueLabel.setColor(Color.WHITE);
                    dismiss();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                break;
            case 5:
            case 12:
                // Empty input puts this mode's own placeholder on the label, as in modes 4, 11 and
                // 13. Any other text must pass CardUtils.isEmail before it is copied.
                if (inputField.getText().toString().equals("")) {
                    valueLabel.setText(Assets.localize("wdip-ndcem"));
                    valueLabel.setColor(new Color(2054847231));
                    valueLabel.setFontScale(1.4F);
                    dismiss();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                } else if (inputField.getText().trim().length() > 0 && !CardUtils.isEmail(inputField.getText().toString())) {
                    errorLabel.setText(Assets.localize("wdip-mes9"));
                } else {
                    valueLabel.setText(inputField.getText().trim());
                    valueLabel.setColor(Color.WHITE);
                    dismiss();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                break;
            case 6:
                // At most 10 trimmed characters; empty text neither errors nor closes the popup.
                if (inputField.getText().toString().trim().length() > 10) {
                    errorLabel.setText(Assets.localize("wdip-mes10"));
                } else if (!inputField.getText().toString().equals("")) {
                    valueLabel.setText(inputField.getText().trim());
                    valueLabel.setColor(Color.WHITE);
                    dismiss();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                break;
            case 7:
            case 14:
                // Dots are stripped before counting, so at most 11 digits pass. That always fits
                // in a long for the parse below. For example, "1.234.567" counts as 7.
                if (inputField.getText().toString().trim().replace(".", "").length() >= 12) {
                    errorLabel.setText(Assets.localize("wdip-mes11"));
                } else if (!inputField.getText().toString().equals("")) {
                    // The label's name keeps the raw typed text. The label itself shows the
                    // CardUtils.formatWithDots rendering of the parsed number, and showLabelEditor
                    // reads the raw value back from the name.
                    valueLabel.setName(inputField.getText().toString());
                    valueLabel.setText(CardUtils.formatWithDots(Long.parseLong(inputField.getText().toString().trim().replace(".", ""))));
                    dismiss();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                break;
            case 8:
            case 9:
            case 10:
                // Up to 30 characters. The label shows one asterisk per character of the untrimmed
                // text, so "abc" becomes "***" while the name holds "abc".
                if (inputField.getText().toString().trim().length() > 30) {
                    errorLabel.setText(Assets.localize("wdip-mes12"));
                } else if (!inputField.getText().toString().equals("")) {
                    // The real value is kept in the label's name; only asterisks are shown.
                    valueLabel.setName(inputField.getText().toString());
                    String str = "";
                    for (int i = 0; i < inputField.getText().toString().length(); i++) {
                        str = str + "*";
                    }
                    valueLabel.setText(str);
                    valueLabel.setColor(Color.WHITE);
                    dismiss();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                break;
        }
    }

    /**
     * Opens the popup to edit a Label. The mode chooses how the label's current text is prefilled,
     * which input filter applies, and which validateInput rules run on enter or on a backdrop tap.
     * The overlay group goes on parentStage, so the popup is closed with dismiss.
     */
    public final void showLabelEditor(final Label field, final int mode) {
        if (window != null) {
            Gdx.input.setOnscreenKeyboardVisible(true);
            window.setWidth(1920);
            window.setHeight(1080);
            overlay = new PlainImageGroup();
            overlay.setPosition(-300f, -100f);
            parentStage.addActor(overlay);
            // This local Image shadows the overlay field from here on. It is a translucent dimming
            // layer inside the window, while the PlainImageGroup added just above stays on
            // parentStage.
            Image overlay = new Image(Assets.ninePatch("blackbg"));
            overlay.setWidth(GameConfig.designWidth);
            overlay.setHeight(GameConfig.designHeight);
            overlay.addAction(Actions.alpha(0.1f));
            window.addActor(overlay);
            window.setBackground(new TextureRegionDrawable(Assets.instance.regions.windowBackground));
            window.pack();
            window.setTouchable(Touchable.enabled);
            popupBg = new Image(Assets.ninePatch("poopup-bg"));
            popupBg.setAlign(Align.center);
            popupBg.setWidth(1800);
            popupBg.setHeight(170);
            popupBg.setPosition(60, 680);
            window.addActor(popupBg);
            innerBg = new Image(Assets.ninePatch("inner-bg"));
            innerBg.setAlign(Align.center);
            innerBg.setWidth(1570);
            innerBg.setHeight(115);
            innerBg.setPosition(100, 705);
            window.addActor(innerBg);
            // Starts empty. validateInput writes its error messages here, because it receives this
            // label as errorLabel.
            final Label valueLabel = new Label("", Assets.instance.skin, "utm-avo-25bold-white", Color.ORANGE);
            valueLabel.setWidth(700);
            valueLabel.setHeight(50);
            valueLabel.setFontScale(1.4F);
            valueLabel.setAlignment(Align.center);
            valueLabel.setPosition(GameConfig.designWidth / 2.0F - valueLabel.getWidth() / 2.0F, 885);
            window.addActor(valueLabel);
            inputField = new TextField(null, Assets.instance.skin, "login");
            // For modes outside both switch groups, the label's visible text is used unchanged.
            String str = field.getText().toString();

            // Placeholder texts are not copied into the input field.
            switch (mode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 11:
                case 12:
                case 13:
                case 14:
                    // If the label shows one of these localized placeholder texts, the field
                    // starts empty instead, so the user does not edit the placeholder.
                    if (!field.getText().toString().equals(Assets.localize("wdip-nmt")) && !field.getText().toString().equals(Assets.localize("wdip-nsr")) && !field.getText().toString().equals(Assets.localize("wdgc-mgc")) && !field.getText().toString().equals(Assets.localize("wdgc-sdtkbb")) && !field.getText().toString().equals(Assets.localize("wdgc-em")) && !field.getText().toString().equals(Assets.localize("str-nmotp")) && !field.getText().toString().equals(Assets.localize("wdip-nsdt")) && !field.getText().toString().equals(Assets.localize("wdip-ndcem")) && !field.getText().toString().equals(Assets.localize("wdip-nsdtm")) && !field.getText().toString().equals(Assets.localize("wdip-nsctn"))) {
                        str = field.getText().toString();
                    } else {
                        str = "";
                    }
                    break;
                case 7:
                case 8:
                case 9:
                case 10:
                    if (!field.getText().toString().equals(Assets.localize("wdip-nsc")) && !field.getText().toString().equals(Assets.localize("wdip-nmkc")) && !field.getText().toString().equals(Assets.localize("wdip-nmkm")) && !field.getText().toString().equals(Assets.localize("wdip-nmkm"))) {
                        // For these modes the visible text is formatted or masked, so the raw
                        // value that validateInput stored in the label's name is prefilled.
                        str = field.getName();
                    } else {
                        str = "";
                    }
                    break;
            }
            inputField.setText(str);
            // Whenever the field asks for the on-screen keyboard it is always shown, whatever
            // visibility is requested.
            inputField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
                @Override
                public final void show(boolean visible) {
                    Gdx.input.setOnscreenKeyboardVisible(true);
                }
            });
            bindTextChange();
            inputField.setWidth(1330);
            inputField.setHeight(70);
            inputField.setPosition(130, 726);
            // Number-style modes get the digits filter, and modes 8 to 10 get masked entry. These
            // match the validateInput groups that parse or mask the text.
            switch (mode) {
                case 1:
                case 4:
                case 7:
                case 11:
                case 13:
                case 14:
                    applyDigitsFilter(inputField);
                    break;
                case 8:
                case 9:
                case 10:
                    enablePasswordMode();
                    break;
            }
            window.addActor(inputField);
            cancelButton = ButtonFactory.createPressableImage("btn-cacel2");
            cancelButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    dismiss();
                    // Closing with an empty field in mode 7 or 14 puts that mode's placeholder
                    // back on the label. Other modes leave the label as it was.
                    if (inputField.getText().toString().equals("")) {
                        if (mode == 7) {
                            field.setText(Assets.localize("wdip-nsc"));
                        } else if (mode == 14) {
                            field.setText(Assets.localize("wdip-nsctn"));
                        }
                    }
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            });
            cancelButton.setPosition(1700, 705);
            cancelButton.setOrigin(Align.center);
            window.addActor(cancelButton);
            enterButton = ButtonFactory.createPressableImage("btn-enter");
            enterButton.addListener(new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    // Popup label first, caller's label second. This matches validateInput's
                    // (errorLabel, valueLabel) order; id 1 marks the enter button.
                    validateInput(mode, valueLabel, field, 1);
                }
            });
            // Because of the shadowing above, this listener is on the dimming Image inside the
            // window. Tapping it runs validateInput with id 0, which closes without saving in
            // modes 1 and 2 but commits in most other modes.
            overlay.addListener(new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    validateInput(mode, valueLabel, field, 0);
                }
            });
            // The starting state is chosen from the prefilled text. For example, a prefilled
            // "0912" shows enter, and an empty field shows cancel; bindTextChange takes over from
            // the first edit.
            enterButton.setZIndex(1);
            enterButton.setPosition(1700, 705);
            enterButton.setOrigin(Align.center);
            window.addActor(enterButton);
            showing = true;
            // Focus is set on parentStage because the window holding the field is added there.
            parentStage.setKeyboardFocus(inputField);
            // libGDX clamps the cursor to the text length, so 100 puts the cursor at the end of
            // any prefill up to 100 characters.
            inputField.setCursorPosition(100);
            if (inputField.getText().trim().toString().length() != 0) {
                enterButton.setVisible(true);
                cancelButton.setVisible(false);
            } else {
                enterButton.setVisible(false);
                cancelButton.setVisible(true);
            }
        }
        window.setVisible(true);
        parentStage.addActor(window);
        window.toFront();
        Touchable touchable = Touchable.enabled;
        Interpolation interpolation = Interpolation.swingOut;
        // The origin is the centre of the 1920x1080 window, so the pop-in grows from the screen
        // centre. It starts at 0.8 and eases to full size over 0.2 s with swingOut.
        window.setOrigin(960, 540);
        window.setScale(0.8F);
        ScaleToAction scaleTo = Actions.scaleTo(1.0F, 1.0F, 0.2F, interpolation);
        // Touch is enabled before the scale animation starts, so the popup accepts taps while it
        // is still growing.
        window.addAction(Actions.sequence(Actions.touchable(touchable), scaleTo));

    }

    /**
     * Edits free text that starts from a TextField's content. In every mode except 3, confirming
     * sends the text over the network and leaves the field untouched; in mode 3 confirming copies
     * the text back into the field. The overlay goes on parentStage and has no listener, so the
     * popup closes only through its buttons.
     */
    public final void showTextEditor(final TextField field, int mode) {
        if (window != null) {
            Gdx.input.setOnscreenKeyboardVisible(true);
            window.setWidth(1920);
            window.setHeight(1080);
            overlay = new PlainImageGroup();
            overlay.setPosition(-300f, -100f);
            parentStage.addActor(this.overlay);
            window.setBackground(new TextureRegionDrawable(Assets.instance.regions.windowBackground));
            window.pack();
            window.setTouchable(Touchable.enabled);
            popupBg = new Image(Assets.ninePatch("poopup-bg"));
            popupBg.setAlign(Align.center);
            popupBg.setWidth(1800);
            popupBg.setHeight(170);
            popupBg.setPosition(60, 680);
            window.addActor(popupBg);
            innerBg = new Image(Assets.ninePatch("inner-bg"));
            innerBg.setAlign(Align.center);
            innerBg.setWidth(1570);
            innerBg.setHeight(115);
            innerBg.setPosition(100, 705);
            window.addActor(innerBg);
            final Label label = new Label("", Assets.instance.skin, "utm-avo-25bold-white", Color.ORANGE);
            label.setWidth(700);
            label.setHeight(50);
            label.setFontScale(1.4F);
            label.setAlignment(Align.center);
            label.setPosition(GameConfig.designWidth / 2.0F - label.getWidth() / 2.0F, 885);
            window.addActor(label);
            inputField = new TextField(null, Assets.instance.skin, "login");
            // The localized hint is shown while the field is empty.
            inputField.setMessageText(Assets.localize("wdip-mes"));
            inputField.setText(field.getText());
            inputField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
                @Override
                public final void show(boolean visible) {
                    Gdx.input.setOnscreenKeyboardVisible(true);
                }
            });
            bindTextChange();
            inputField.setWidth(1330);
            inputField.setHeight(70);
            inputField.setPosition(130, 726);
            window.addActor(inputField);
            cancelButton = ButtonFactory.createPressableImage("btn-cacel2");
            cancelButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Cancelling here clears the caller's field, not just the popup.
                    field.setText("");
                    dismiss();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            });
            cancelButton.setPosition(1700, 705);
            cancelButton.setOrigin(Align.center);
            window.addActor(cancelButton);
            // The enter button's image and action depend on the mode, but its position, z-order
            // and origin are set the same way for both branches below.
            if (mode != 3) {
                enterButton = ButtonFactory.createPressableImage("chat-enter");
                enterButton.addListener(new ClickListener() {
                    @Override
                    public final void clicked(InputEvent event, float x, float y) {
                        NetworkClient client = BaseGame.sharedStore;
                        // The typed text is sent untrimmed, together with the mode, as a broadcast
                        // request built by RequestBuilder. The popup closes right after the send
                        // call returns.
                        NetworkClient.send(RequestBuilder.buildBroadcast(inputField.getText(), mode));
                        dismiss();
                        Gdx.input.setOnscreenKeyboardVisible(false);
                    }
                });
            } else {
                enterButton = ButtonFactory.createPressableImage("btn-enter");
                enterButton.addListener(new ClickListener() {
                    @Override
                    public final void clicked(InputEvent event, float x, float y) {
                        // Mode 3 only writes the text back locally; nothing is sent.
                        field.setText(inputField.getText());
                        Gdx.input.setOnscreenKeyboardVisible(false);
                        dismiss();
                    }
                });
            }
            enterButton.setZIndex(1);
            enterButton.setPosition(1700, 705);
            enterButton.setOrigin(Align.center);
            window.addActor(enterButton);
            showing = true;
            parentStage.setKeyboardFocus(inputField);
            inputField.setCursorPosition(1000);
            if (inputField.getText().trim().toString().length() != 0) {
                enterButton.setVisible(true);
                cancelButton.setVisible(false);
            } else {
                enterButton.setVisible(false);
                cancelButton.setVisible(true);
            }
        }
        window.setVisible(true);
        parentStage.addActor(window);
        Touchable touchable = Touchable.enabled;
        Interpolation interpolation = Interpolation.swingOut;
        window.setOrigin(960, 540);
        window.setScale(0.8F);
        ScaleToAction scaleTo = Actions.scaleTo(1.0F, 1.0F, 0.2F, interpolation);
        window.addAction(Actions.sequence(Actions.touchable(touchable), scaleTo));
    }

    /**
     * Edits one of two linked values and recomputes two derived labels. Mode 1 edits firstField,
     * whose match against GameState.slotNames chooses the rate. Mode 2 edits the numeric amount in
     * secondField. Enter and a backdrop tap both commit the same way, and the overlay goes on
     * stage, so closing uses dismissFromStage.
     */
    public final void prepareInput(final TextField firstField, final TextField secondField, final Label firstLabel, final Label secondLabel, final int mode) {
        if (window != null) {
            Gdx.input.setOnscreenKeyboardVisible(true);
            window.setWidth(1920);
            window.setHeight(1080);
            overlay = new PlainImageGroup();
            overlay.setPosition(-300f, -100f);
            // This click handler matches the enter button's below, so tapping outside the box
            // commits the value instead of discarding it.
            overlay.addListener(new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    if (mode == 1) {
                        if (!inputField.getText().equals("")) {
                            firstField.setText(inputField.getText().trim());
                        } else {
                            firstField.setText("");
                        }
                        // The loop stops on the first name equal to the typed text, with
                        // boostedRate set. Every non-matching entry before that sets defaultRate.
                        // If slotNames is empty, rate keeps its previous value.
                        for (int i = 0; i < GameState.slotNames.length; i++) {
                            if (inputField.getText().equals(GameState.slotNames[i])) {
                                rate = GameState.boostedRate;
                                break;
                            } else {
                                rate = GameState.defaultRate;
                            }
                        }
                        // First label gets the percentage, second label the amount plus percentage.
                        if (!inputField.getText().equals("") && !secondField.getText().equals("") && !secondField.getText().equals("0")) {
                            // Integer percentage: with secondField "5000" and rate 10, the first
                            // label shows formatWithDots(500) and the second formatWithDots(5500).
                            // Division truncates, so 15 at rate 10 gives 1 and 16.
                            firstLabel.setText(CardUtils.formatWithDots((Long.parseLong(secondField.getText()) * rate) / 100));
                            secondLabel.setText(CardUtils.formatWithDots(((Long.parseLong(secondField.getText()) * rate) / 100) + Long.parseLong(secondField.getText())));
                        }
                    } else if (mode == 2) {
                        // secondField is updated before the rate check, so the check and the
                        // labels below use the new amount.
                        if (inputField.getText().equals("")) {
                            secondField.setText("");
                        } else {
                            secondField.setText(inputField.getText().trim());
                        }
                        if (secondField.getText() != null && !secondField.getText().equals("")) {
                            if (secondField.getText().length() < 20) {
                                // In mode 2 this branch only switches to boostedRate. It never
                                // resets to default, so the rate set when the popup opened or by
                                // earlier listeners stays otherwise.
                                for (int i = 0; i < GameState.slotNames.length; i++) {
                                    if (firstField.getText().equals(GameState.slotNames[i])) {
                                        rate = GameState.boostedRate;
                                    }
                                }
                            }
                        }
                        if (!inputField.getText().equals("")) {
                            // Here the amount comes from the popup field itself. The digits filter
                            // and the 18-character cap keep Long.parseLong from meeting non-digits
                            // or too many digits.
                            firstLabel.setText(CardUtils.formatWithDots((Long.parseLong(inputField.getText()) * rate) / 100));
                            secondLabel.setText(CardUtils.formatWithDots((Long.parseLong(inputField.getText()) * rate) / 100 + Long.parseLong(inputField.getText())));
                        }
                    }
                    dismissFromStage();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            });
            // Added to stage rather than parentStage, which is why this popup's handlers call
            // dismissFromStage.
            stage.addActor(overlay);
            window.setBackground(new TextureRegionDrawable(Assets.instance.regions.windowBackground));
            window.pack();
            window.setTouchable(Touchable.enabled);
            popupBg = new Image(Assets.ninePatch("poopup-bg"));
            popupBg.setAlign(Align.center);
            popupBg.setWidth(1800);
            popupBg.setHeight(170);
            popupBg.setPosition(60, 680);
            window.addActor(popupBg);
            innerBg = new Image(Assets.ninePatch("inner-bg"));
            innerBg.setAlign(Align.center);
            innerBg.setWidth(1570);
            innerBg.setHeight(115);
            innerBg.setPosition(100, 705);
            window.addActor(innerBg);
            // Reset at every open, so a boosted rate from the previous popup does not carry over
            // until a match sets it again.
            rate = GameState.defaultRate;
            inputField = new TextField(null, Assets.instance.skin, "login");
            inputField.setMessageText(Assets.localize("wdip-mes"));
            if (mode == 1) {
                inputField.setText(firstField.getText());
                inputField.addListener(new ChangeListener() {
                    @Override
                    public final void changed(ChangeEvent event, Actor actor) {
                        // While the first value is edited, rate falls back to defaultRate if
                        // firstField's current text differs from any entry in slotNames and the
                        // second field holds fewer than 20 characters. firstField itself changes
                        // only on commit.
                        if (secondField.getText() != null && !secondField.getText().equals("")) {
                            if (secondField.getText().length() < 20) {
                                for (int i = 0; i < GameState.slotNames.length; i++) {
                                    if (!firstField.getText().equals(GameState.slotNames[i])) {
                                        rate = GameState.defaultRate;
                                    }
                                }
                            }
                        }
                    }
                });
            } else if (mode == 2) {
                inputField.setText(secondField.getText());
                // Digits only, so the amount can always be parsed when it is committed.
                applyDigitsFilter(inputField);
                inputField.addListener(new ChangeListener() {
                    @Override
                    public final void changed(ChangeEvent event, Actor actor) {
                        // The amount is capped at 18 digits, which a long always holds, by
                        // truncating the text.
                        if (inputField.getText().length() > 18) {
                            inputField.setText(inputField.getText().substring(0, 18));
                        } else {
                            if (secondField.getText() != null && !secondField.getText().equals("")) {
                                if (secondField.getText().length() < 20) {
                                    for (int i = 0; i < GameState.slotNames.length; i++) {
                                        if (firstField.getText().equals(GameState.slotNames[i])) {
                                            rate = GameState.boostedRate;
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
            bindTextChange();
            inputField.setWidth(1330);
            inputField.setHeight(70);
            inputField.setPosition(130, 726);
            window.addActor(inputField);
            cancelButton = ButtonFactory.createPressableImage("btn-cacel2");
            cancelButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Cancelling blanks only the first derived label. The two fields and the
                    // second label keep their values.
                    firstLabel.setText("");
                    dismissFromStage();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            });
            cancelButton.setPosition(1700, 705);
            cancelButton.setOrigin(Align.center);
            window.addActor(cancelButton);
            enterButton = ButtonFactory.createPressableImage("btn-enter");
            enterButton.addListener(new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    if (mode == 1) {
                        if (!inputField.getText().equals("")) {
                            firstField.setText(inputField.getText().trim());
                        } else {
                            firstField.setText("");
                        }
                        for (int i = 0; i < GameState.slotNames.length; i++) {
                            if (inputField.getText().equals(GameState.slotNames[i])) {
                                rate = GameState.boostedRate;
                                break;
                            } else {
                                rate = GameState.defaultRate;
                            }
                        }
                        if (!inputField.getText().equals("") && !secondField.getText().equals("") && !secondField.getText().equals("0")) {
                            firstLabel.setText(CardUtils.formatWithDots((Long.parseLong(secondField.getText()) * rate) / 100));
                            secondLabel.setText(CardUtils.formatWithDots((Long.parseLong(secondField.getText()) * rate) / 100 + Long.parseLong(secondField.getText())));
                        }
                    } else if (mode == 2) {
                        if (inputField.getText().equals("")) {
                            secondField.setText("");
                        } else {
                            secondField.setText(inputField.getText().trim());
                        }
                        if (secondField.getText() != null && !secondField.getText().equals("")) {
                            if (secondField.getText().length() < 20) {
                                for (int i = 0; i < GameState.slotNames.length; i++) {
                                    if (firstField.getText().equals(GameState.slotNames[i])) {
                                        rate = GameState.boostedRate;
                                    }
                                }
                            }
                        }
                        if (!inputField.getText().equals("")) {
                            firstLabel.setText(CardUtils.formatWithDots((Long.parseLong(inputField.getText()) * rate) / 100));
                            secondLabel.setText(CardUtils.formatWithDots((Long.parseLong(inputField.getText()) * rate) / 100 + Long.parseLong(inputField.getText())));
                        }
                    }
                    dismissFromStage();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            });
            enterButton.setZIndex(1);
            enterButton.setPosition(1700, 705);
            enterButton.setOrigin(Align.center);
            window.addActor(enterButton);
            showing = true;
            parentStage.setKeyboardFocus(inputField);
            inputField.setCursorPosition(100);
            if (inputField.getText().trim().toString().length() != 0) {
                enterButton.setVisible(true);
                cancelButton.setVisible(false);
            } else {
                enterButton.setVisible(false);
                cancelButton.setVisible(true);
            }
        }
        window.setVisible(true);
        parentStage.addActor(window);
        Touchable touchable = Touchable.enabled;
        Interpolation interpolation = Interpolation.swingOut;
        window.setOrigin(960, 540);
        window.setScale(0.8F);
        ScaleToAction scaleTo = Actions.scaleTo(1.0F, 1.0F, 0.2F, interpolation);
        window.addAction(Actions.sequence(Actions.touchable(touchable), scaleTo));
    }

    /**
     * Edits the given TextField through the popup, starting from the supplied text. Enter and a
     * backdrop tap both write the trimmed text back, and cancel clears the target. The overlay
     * goes on stage, so closing uses dismissFromStage.
     */
    public final void showWithText(final TextField slider, String text) {
        if (window != null) {
            Gdx.input.setOnscreenKeyboardVisible(true);
            window.setWidth(1920);
            window.setHeight(1080);
            overlay = new PlainImageGroup();
            overlay.addListener(new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    // The text is trimmed before it is written back, so leading and trailing
                    // spaces typed in the popup are dropped.
                    slider.setText(inputField.getText().trim());
                    dismissFromStage();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            });
            overlay.setPosition(-300f, -100f);
            stage.addActor(overlay);
            window.setBackground(new TextureRegionDrawable(Assets.instance.regions.windowBackground));
            window.pack();
            window.setTouchable(Touchable.enabled);
            popupBg = new Image(Assets.ninePatch("poopup-bg"));
            popupBg.setAlign(Align.center);
            popupBg.setWidth(1800);
            popupBg.setHeight(170);
            popupBg.setPosition(60, 680);
            window.addActor(popupBg);
            innerBg = new Image(Assets.ninePatch("inner-bg"));
            innerBg.setAlign(Align.center);
            innerBg.setWidth(1570);
            innerBg.setHeight(115);
            innerBg.setPosition(100, 705);
            window.addActor(innerBg);
            inputField = new TextField(null, Assets.instance.skin, "login");
            inputField.setMessageText(Assets.localize("wdip-mes"));
            inputField.setText(text);
            inputField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
                @Override
                public final void show(boolean visible) {
                    Gdx.input.setOnscreenKeyboardVisible(true);
                }
            });
            inputField.setWidth(1330);
            inputField.setHeight(70);
            inputField.setPosition(130, 726);
            bindTextChange();
            window.addActor(inputField);
            enterButton = ButtonFactory.createPressableImage("btn-enter");
            enterButton.addListener(new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    slider.setText(inputField.getText().trim());
                    dismissFromStage();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            });
            enterButton.setZIndex(1);
            enterButton.setPosition(1700, 705);
            enterButton.setOrigin(Align.center);
            window.addActor(enterButton);
            showing = true;
            parentStage.setKeyboardFocus(inputField);
            inputField.setCursorPosition(100);
            // The cancel button is built after focus is set, but it is added before the visibility
            // choice below. That choice sees both buttons, just as in the other show methods.
            cancelButton = ButtonFactory.createPressableImage("btn-cacel2");
            cancelButton.setOrigin(Align.center);
            cancelButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    slider.setText("");
                    dismissFromStage();
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            });
            cancelButton.setPosition(1700, 705);
            window.addActor(cancelButton);
            if (inputField.getText().trim().toString().length() != 0) {
                enterButton.setVisible(true);
                cancelButton.setVisible(false);
            } else {
                enterButton.setVisible(false);
                cancelButton.setVisible(true);
            }
        }
        window.setVisible(true);
        parentStage.addActor(window);
        Touchable touchable = Touchable.enabled;
        Interpolation interpolation = Interpolation.swingOut;
        window.setOrigin(960, 540);
        window.setScale(0.8F);
        ScaleToAction scaleTo = Actions.scaleTo(1.0F, 1.0F, 0.2F, interpolation);
        window.addAction(Actions.sequence(Actions.touchable(touchable), scaleTo));
    }

    /**
     * Closes popups whose overlay was put on stage. Every PlainImageGroup on that stage is hidden
     * at once and queued for removal, not just this helper's overlay.
     */
    public final void dismissFromStage() {
        reset();
        // Removal goes through actions, so the actor array is not changed while it is being
        // iterated.
        for (Actor actor : stage.getActors()) {
            if (actor instanceof PlainImageGroup) {
                actor.setVisible(false);
                actor.addAction(Actions.removeActor(actor));
                Gdx.input.setOnscreenKeyboardVisible(false);
            }
        }
    }

    /**
     * Closes popups whose overlay was put on parentStage, queuing removal of every PlainImageGroup
     * there. Unlike dismissFromStage, it does not hide them first, so they stay visible until the
     * stage next acts.
     */
    public final void dismiss() {
        reset();
        for (Actor actor : parentStage.getActors()) {
            if (actor instanceof PlainImageGroup) {
                actor.addAction(Actions.removeActor(actor));
                Gdx.input.setOnscreenKeyboardVisible(false);
            }
        }
    }
}
