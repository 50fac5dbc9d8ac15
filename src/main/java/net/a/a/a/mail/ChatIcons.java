/*
 * Builds and runs a full-screen chat popup with three panes that share one area of the window: a
 * scrolling history of speech bubbles, a grid of emoji images and a grid of eight preset quick
 * messages. Below the panes sit two tab toggles and a text field. The window is built by
 * setOpen(true, ...) only when no window exists. Closing sets it to null, so the next open builds
 * everything again. Picking an emoji or a preset calls sendText, which broadcasts it with
 * sourceId. Incoming messages go through addMessage, which stores them and redraws the history
 * while a window exists. The constructor must run before setOpen because it fills the static icons
 * array that the emoji grid reads.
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
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.LinkedList;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.talrolor.core.network.client.NetworkClient;
import net.renvatec.request.RequestBuilder;
import net.brironor.core.GameState;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.PlainImageGroup;
import net.brironor.ui.QuickMessage;
import net.brironor.ui.SpeechBubble;

public final class ChatIcons {

    /**
     * Set back to zero when a message arrives and when the chat closes; this class never
     * increments it.
     */
    int          unreadCount  = 0;
    /**
     * Taken from the s argument of the setOpen call that builds the window, then attached to every
     * broadcast from sendText.
     */
    private int  sourceId     = 0;
    Window       window;
    TextField    inputField;
    ImageToggle  emojiTab;
    ImageToggle  messageTab;
    ScrollPane   emojiPane;
    ScrollPane   optionPane;
    ScrollPane   chatPane;
    private Table chatTable;
    private Table inputTable;
    InputHelper  inputHelper;
    /**
     * Oldest first. addMessage drops the head once the list passes 30, and layoutMessages draws
     * them in this order, so the newest is at the bottom.
     */
    private LinkedList<SpeechBubble> messages = new LinkedList<>();
    /**
     * Each flag is true while its pane is hidden, meaning the next click on that tab opens it. A
     * false value means the pane is showing and a click closes it.
     */
    boolean      emojiTabActive   = true, messageTabActive = true;
    PlainImageGroup backdrop;

    /**
     * Exactly eight entries are needed, because the quick-message loop in setOpen reads indexes 0
     * to 7.
     */
    public String[] messageTexts = {
            Assets.localize("wdc-mes1"),
            Assets.localize("wdc-mes2"),
            Assets.localize("wdc-mes3"),
            Assets.localize("wdc-mes4"),
            Assets.localize("wdc-mes5"),
            Assets.localize("wdc-mes6"),
            Assets.localize("wdc-mes7"),
            Assets.localize("wdc-mes8"),
    };

    /**
     * Static, so every construction overwrites it. Each entry is both a skin drawable name and the
     * text broadcast when that emoji is picked.
     */
    public static String[] icons;
    /**
     * Sets the length of icons and so the number of emoji cells in the grid.
     */
    private int emojiCount = 37;

    BaseGame game;
    Stage backgroundStage;
    Stage windowStage;

    public ChatIcons(Stage backgroundStage, Stage windowStage, BaseGame game) {
        this.backgroundStage = backgroundStage;
        this.windowStage = windowStage;
        this.game = game;
        inputHelper = new InputHelper(this.backgroundStage, this.windowStage);
        int i;
        icons = new String[emojiCount];
        // Numbering starts at 1: with emojiCount 37, icons[0] is the localized "wdc-emo" prefix
        // plus "1" and icons[36] is the prefix plus "37".
        for (i = 1; i <= icons.length; i++)
            icons[i - 1] = Assets.localize("wdc-emo") + i;

    }

    /**
     * Rebuilds the history table from scratch on each call, one bubble per row. The scroll pane is
     * created only once and then reused. The window must be non-null because the pane is added to
     * it at the end.
     */
    private void layoutMessages() {
        if (null == chatTable)
            chatTable = new Table();
        // pad and defaults run again on every call and set the same values each time, so repeating
        // them changes nothing.
        chatTable.pad(10).defaults().expandX().space(4);
        chatTable.clear();
        chatTable.clearChildren();
        for (SpeechBubble b : messages) {
            // type 1 is the player's own message, shown on the right
            if (b.type == 1)
                chatTable.add(b).height(b.getHeight()).padTop(60f).padRight(100f).align(Align.right);
            else
                chatTable.add(b).height(b.getHeight()).padTop(60f).padLeft(100f).align(Align.left);
            chatTable.row();
        }
        // chatTable and chatPane are not reset when the chat closes, so the history and its pane
        // carry over into the next window built.
        if (null == chatPane) {
            chatPane = new ScrollPane(chatTable, Assets.instance.skin);
            chatPane.setZIndex(1);
            chatPane.setWidth(1344f);
            chatPane.setHeight(580f);
            chatPane.setPosition(289f, 275f);
        }
        // Laying out first makes the pane measure the new rows, so scrolling to 100 percent then
        // reaches the newest bubble and not the old bottom.
        chatPane.layout();
        chatPane.setScrollPercentY(100f);
        chatPane.setScrollingDisabled(true, false);
        // In scene2d, addActor detaches an actor from its old parent, so calling this again, or on
        // a newly built window, moves the pane rather than duplicating it.
        window.addActor(chatPane);

    }

    public final void sendText(String text) {
        NetworkClient.send(RequestBuilder.buildBroadcast(text, sourceId));
    }

    /**
     * Null author or message is ignored. A bubble is type 1 when authorId equals the signed-in
     * account's uid and type 2 otherwise, which sets which side layoutMessages puts it on.
     */
    public final void addMessage(String author, String message, long authorId) {
        if (null == author || null == message) return;

        SpeechBubble m;
        if (authorId == GameState.account.uid) {
            m = new SpeechBubble(author, message, 1);
        } else {
            m = new SpeechBubble(author, message, 2);
        }
        messages.addLast(m);
        // keep only the latest 30 messages
        if (messages.size() > 30) messages.removeFirst();
        unreadCount = 0;
        // With a window open, a new message forces the history view. Both panes are hidden, both
        // tabs are unselected and both flags go back to true, so the next click on either tab
        // opens its pane.
        if (null != window) {
            layoutMessages();
            emojiPane.setVisible(false);
            optionPane.setVisible(false);
            emojiTabActive = true;
            messageTabActive = true;
            emojiTab.setSelectedImage(false);
            messageTab.setSelectedImage(false);
            chatPane.setVisible(true);
        }
    }

    /**
     * s becomes sourceId on a fresh build and also goes to the input helper. animate chooses a 0.2
     * s scale-in or an instant one. Calling with open false needs an existing window, because that
     * branch uses it directly.
     */
    public final void setOpen(boolean open, boolean animate, int s) {
        // Hides every PlainImageGroup on the background stage and every Window on the window
        // stage, not only this object's. Removal waits for an action, so the actor arrays are not
        // changed during the loops.
        for (Actor a : backgroundStage.getActors()) {
            if (a instanceof PlainImageGroup) {
                a.setVisible(false);
                a.addAction(Actions.removeActor(a));
            }
        }

        for (Actor a : windowStage.getActors()) {
            if (a instanceof Window) {
                a.setVisible(false);
                a.addAction(Actions.removeActor(a));
            }
        }
        if (open) {
            GameState.chatOpen = true;
            // Building happens only when there is no window. If one already exists, the steps
            // below just show it again, with its current pane and tab state.
            if (window == null) {
                sourceId = s;
                if (window != null) {
                    window.clearActions();
                    window.clearChildren();
                    window.clear();
                } else {
                    window = new Window("", Assets.instance.skin);
                }

                window.setWidth(1920);
                window.setHeight(1080);

                // Full-screen click catcher behind the popup. A tap outside the panel hides the
                // on-screen keyboard.
                backdrop = new PlainImageGroup();
                backdrop.setPosition(-300f, -100f);
                backdrop.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        Gdx.input.setOnscreenKeyboardVisible(false);
                    }
                });
                backgroundStage.addActor(backdrop);
                TextureRegionDrawable r = new TextureRegionDrawable(Assets.instance.regions.windowBackground);
                window.setBackground(r);

                Image popupBackground = new Image(Assets.ninePatch("poopup-bg"));
                popupBackground.setWidth(1480);
                popupBackground.setHeight(896);
                // Centers the panel in design space. The x is designWidth/2 minus 740, half of its
                // 1480 width, and the y is designHeight/2 minus 448.
                popupBackground.setPosition(GameConfig.designWidth / 2f - popupBackground.getWidth() / 2f,
                        GameConfig.designHeight / 2f - popupBackground.getHeight() / 2f);
                popupBackground.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        Gdx.input.setOnscreenKeyboardVisible(false);
                    }
                });
                window.addActor(popupBackground);

                Image closeButton = ButtonFactory.createPressableImage("icon-close");
                // GameState.chatOpen is cleared before the call, and the close path clears it
                // again.
                closeButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        GameState.chatOpen = false;
                        setOpen(false, true, 0);
                    }
                });
                closeButton.setPosition(1640, 925);
                window.addActor(closeButton);

                Image contentBackground = new Image(Assets.ninePatch("inner-bg"));
                contentBackground.setWidth(1400);
                contentBackground.setHeight(600);
                contentBackground.setPosition(260f, 265f);
                contentBackground.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        Gdx.input.setOnscreenKeyboardVisible(false);
                    }
                });
                window.addActor(contentBackground);

                Label chatLabel = new Label(Assets.localize("wdc-tt"),
                        Assets.instance.skin, "utm-avo-45-bold-white", new Color(0xfbf825ff));
                chatLabel.setFontScale(1.3f);
                chatLabel.setWidth(200);
                // Centers the title horizontally by its 200 px width.
                chatLabel.setPosition((GameConfig.designWidth - chatLabel.getWidth()) / 2f, 890);
                window.addActor(chatLabel);


                emojiTab = new ImageToggle("icon-emotion-chat", "btn-selector", false);
                messageTab = new ImageToggle("btn-message", "btn-selector", false);

                emojiTab.layoutSecondaryImage(30f, 125f);
                emojiTab.setPosition(260f, 120f);
                emojiTab.setSelectedImage(false);
                emojiTab.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // First click: select the emoji tab, show the emoji grid and hide the
                        // others. The message tab is unselected and its flag reset to true so the
                        // two tabs stay exclusive. Second click: hide the grid and return to
                        // history.
                        if (emojiTabActive) {
                            emojiTab.setSelectedImage(true);
                            messageTab.setSelectedImage(false);
                            emojiTabActive = !emojiTabActive;
                            messageTabActive = true;

                            emojiPane.setVisible(true);
                            optionPane.setVisible(false);
                            chatPane.setVisible(false);
                        } else {
                            emojiTab.setSelectedImage(false);
                            emojiTabActive = !emojiTabActive;
                            emojiPane.setVisible(false);
                            chatPane.setVisible(true);
                        }
                    }
                });

                messageTab.layoutSecondaryImage(30f, 125f);
                messageTab.setPosition(400f, 120f);
                // The window opens with the message tab selected and its flag false, to match the
                // quick-message pane shown at the end of the build. A first click on this tab
                // therefore closes it.
                messageTab.setSelectedImage(true);
                messageTabActive = false;
                messageTab.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (messageTabActive) {
                            emojiTab.setSelectedImage(false);
                            messageTab.setSelectedImage(true);
                            messageTabActive = !messageTabActive;
                            emojiTabActive = true;
                            emojiPane.setVisible(false);
                            optionPane.setVisible(true);
                            chatPane.setVisible(false);
                        } else {
                            messageTab.setSelectedImage(false);
                            messageTabActive = !messageTabActive;
                            optionPane.setVisible(false);
                            chatPane.setVisible(true);
                        }
                    }
                });
                window.addActor(messageTab);
                window.addActor(emojiTab);

                inputTable = new Table();
                inputTable.setZIndex(1);
                inputTable.setWidth(1100);
                inputTable.setHeight(93);
                inputTable.setBackground(Assets.ninePatch("bg-row-inner"));
                inputField = new TextField(null, Assets.instance.skin, "login");
                inputField.setMessageText(Assets.localize("wdc-nndc"));
                // Ignores the visible argument. Any request shows the system keyboard and passes
                // the field and s to the input helper, which handles editing.
                inputField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
                    @Override
                    public void show(boolean visible) {
                        Gdx.input.setOnscreenKeyboardVisible(true);
                        inputHelper.showTextEditor(inputField, s);
                    }
                });
                inputTable.add(inputField).width(1000);
                inputTable.setPosition(550f, 135f);
                window.addActor(inputTable);

                window.pack();

                Table emojiTable = new Table();
                int i;

                emojiTable.setWidth(1324f);
                emojiTable.setHeight(600f);
                emojiTable.padTop(20f).padBottom(30f);
                emojiTable.defaults().expandY();
                int e = 1;
                // Six cells per row. e starts at 1, reaches 6 on the sixth image, starts a row and
                // goes back to 1. With 37 icons that gives six full rows and one image alone on
                // the seventh.
                for (i = 0; i < icons.length; i++) {
                    Image image = new Image(Assets.instance.skin.getDrawable(icons[i]));
                    image.setScale(.8f);
                    image.setOrigin(Align.center);
                    image.setName(icons[i]);

                    image.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            emojiTab.setSelectedImage(false);
                            // The grid is only clickable while the emoji pane is showing, when the
                            // flag is false, so flipping it sets it back to true.
                            emojiTabActive = !emojiTabActive;
                            emojiPane.setVisible(false);
                            chatPane.setVisible(true);
                            sendText(image.getName());
                            // closeOnPick closes the window at once, with no animation, after
                            // sending.
                            if (GameState.closeOnPick) setOpen(false, false, 0);
                        }
                    });

                    emojiTable.add(image).width(220.5f).height(220f);
                    if (e == 6) {
                        emojiTable.row();
                        e = 0;
                    }
                    e++;
                }

                emojiPane = new ScrollPane(emojiTable, Assets.instance.skin);
                emojiPane.setWidth(1324f);
                emojiPane.setHeight(580f);
                emojiPane.setPosition(304f, 275f);
                window.addActor(emojiPane);
                emojiPane.setVisible(false);

                Table quickMessages = new Table();
                quickMessages.setWidth(1286f);
                quickMessages.setHeight(436f);
                quickMessages.defaults().expandY();
                int co = 1;
                // Two presets per row, with the same counter pattern as the emoji grid, giving
                // four rows for eight messages.
                for (i = 0; i < 8; i++) {
                    final QuickMessage qm = new QuickMessage(messageTexts[i]);
                    quickMessages.add(qm).width(643f).height(115f).align(Align.center);
                    if (co == 2) {
                        quickMessages.row();
                        co = 0;
                    }
                    co++;
                    qm.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            qm.setOrigin(Align.center);
                            messageTab.setSelectedImage(false);
                            // As with the emoji grid, this runs while the quick-message pane is
                            // showing, so the flip sets the flag back to true.
                            messageTabActive = !messageTabActive;
                            optionPane.setVisible(false);
                            chatPane.setVisible(true);
                            sendText(qm.message);
                            if (GameState.closeOnPick) setOpen(false, false, 0);
                        }
                    });
                }

                optionPane = new ScrollPane(quickMessages, Assets.instance.skin);
                optionPane.setWidth(1286f);
                optionPane.setHeight(500f);
                optionPane.setPosition(322f, 315f);
                window.addActor(optionPane);
                // Quick messages are the starting pane, which matches the message tab selected
                // earlier.
                optionPane.setVisible(true);

                // Creates or reuses chatPane and fills it with the stored history. It is hidden
                // straight away because the quick-message pane is the one shown first.
                layoutMessages();
                chatPane.setVisible(false);
            }


            window.setVisible(true);
            windowStage.addActor(window);
            float time;
            time = animate ? 0.2f : 0.0f;
            // open is always true in this branch, so the window becomes touchable before the scale
            // action starts.
            Touchable touchable = open ? Touchable.enabled : Touchable.disabled;
            Interpolation interpolation = Interpolation.swingOut;
            // The origin is the center of the 1920×1080 window, so it grows from 0.8 to 1 around
            // the middle of the screen.
            window.setOrigin(960, 540);
            window.setScale(0.8f);
            ScaleToAction scale = Actions.scaleTo(1f, 1f, time, interpolation);
            window.addAction(Actions.sequence(Actions.touchable(touchable), scale));

        } else {
            // Drops the window and every child built with it. The next open rebuilds the panes,
            // tabs and text field, while the history in chatPane and messages is kept.
            unreadCount = 0;
            window.clear();
            window.clearChildren();
            window.clearActions();
            window = null;
            // Only asks the JVM to collect garbage; it does not force a collection.
            System.gc();
            GameState.chatOpen = false;
        }
    }
}
