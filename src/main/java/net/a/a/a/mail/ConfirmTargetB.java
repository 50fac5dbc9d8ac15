/*
 * Builds and runs a scene2d popup for VIP-level cash advances. setPopupOpen(true) first clears
 * earlier popups, then puts a window on popupStage with a fixed frame and three tab toggles, and
 * fills the first tab through buildMainTab, which also sends a query through BaseGame.sharedStore.
 * The public levelInfos, historyEntries and rulesText fields are read when buildLevelList,
 * buildHistoryList and the rules tab run. Those builders need the popupWindow and levelCards that
 * setPopupOpen(true) creates. Every tab switch runs clearTabContent first, so each tab rebuilds
 * its widgets from scratch, while a shared black overlay and ConfirmDialog are shown by the ung
 * toggle and hidden again by close or fadeOutOverlay.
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
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.brironor.response.AdvanceCashData;
import net.brironor.response.WithdrawHistoryItem;
import net.brironor.screen.GameScreen;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.ConfirmDialog;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.LabelButton;
import net.brironor.ui.LockedCard;
import net.brironor.ui.PlainImageGroup;
import net.brironor.ui.WithdrawHistoryRow;
import net.renvatec.request.RequestBuilder;

/**
 * Holds every widget of one open popup in fields so the tab listeners, the list builders and the
 * confirm panel can reach the same actors. After setPopupOpen(false) sets popupWindow to null,
 * setPopupOpen(true) must run again before any builder is called.
 */
public final class ConfirmTargetB {
    /**
     * Gives buildMainTab the shared loading spinner, which it moves into this popup's window.
     */
    private GameScreen game;
    /**
     * The game stage. It receives the PlainImageGroup backdrop, and setPopupOpen sweeps it for
     * stale backdrops.
     */
    private Stage stage;
    /**
     * The stage that holds the popup window. setPopupOpen removes every Window on it before
     * opening or closing.
     */
    private Stage popupStage;
    
    private PlainImageGroup backdrop;
    private Image closeButton;
    private Image panelBackground;
    private Image innerBackground;
    private Image innerPanel;
    
    /**
     * Kept between calls so the next buildLevelList can schedule the old pane for removal before
     * it builds a new one.
     */
    private ScrollPane levelScroll;
    private ScrollPane historyScroll;
    private Table levelTable;
    private Table historyTable;
    
    /**
     * Lowest and highest fee found by the scan in buildLevelList. Only a VIP 0 account sees them,
     * as a range in percentLabel. With an empty levelInfos they keep the values from the previous
     * scan.
     */
    private int minPercent;
    private int maxPercent;
    
    private Image vipBadgeBackground;
    private Image vipIcon;
    private Label vipLabel;
    
    /**
     * Created anew on every open and set to null on close. Every builder adds actors to it, so it
     * must be non-null when they run.
     */
    public Window popupWindow;
    public ImageToggle ungToggle;
    public LabelButton claimButton;
    public Label historyCountLabel;
    public Label historyAmountLabel;
    public Label historyRateLabel;
    /**
     * Read by buildLevelList when the levels tab is current, one LockedCard per entry in list
     * order. A null value skips card building, and the pane is then built empty.
     */
    public Vector<AdvanceCashData> levelInfos;
    /**
     * Iterated by buildHistoryList without a null check, so it must be set before that method is
     * called.
     */
    public Vector<WithdrawHistoryItem> historyEntries;
    /**
     * Set together with selectedLevel by the ung toggle from the claimed card, then shown
     * formatted with dot separators in the confirm message.
     */
    public int selectedAmount;
    /**
     * Copied into a label each time the rules tab is opened, so a value set while that tab is
     * showing appears only after the tab is opened again.
     */
    public String rulesText = "";
    /**
     * Reused across level rebuilds. buildLevelList clears it and adds the new scroll pane, while
     * buildHistoryList replaces historyPanel with a new Table on every call.
     */
    public Table levelPanel = new Table();
    public Table historyPanel = new Table();
    public Label upperValueLabel;
    public Label lowerValueLabel;
    public Label claimLabel;
    public Label vipPointsLabel;
    public Image claimBackground;
    
    /**
     * Rebuilt by buildLevelList in the same order as levelInfos. Both the card click listener and
     * the ung toggle scan it.
     */
    ArrayList<LockedCard> levelCards;
    /**
     * Used by the claim label to open an editor for that label. It is built from both stages in
     * the constructor.
     */
    InputHelper actionHandler;
    ImageToggle mainTab;
    ImageToggle historyTab;
    ImageToggle rulesTab;
    // Active tab: 1 = levels, 2 = history, 3 = rules
    int currentTab = 1;
    /**
     * Taken from the position of the claimed card when the ung toggle is clicked, and shown in the
     * confirm message.
     */
    public int selectedLevel;
    /**
     * Full-screen dim layer shared by the confirm flow. It is faded to 0.7 alpha when the panel
     * slides in and faded to 0 in fadeOutOverlay.
     */
    Image blackOverlay;
    /**
     * Confirm panel that is parked above the screen at y = designHeight and slid to 0 when shown.
     * It receives this object so that its cancel and close actions can call close().
     */
    ConfirmDialog messagePanel;
    /**
     * Shows the fee of the selected or matching card, or the min to max range for VIP 0.
     * buildLevelList writes to it, so buildMainTab must have created it first.
     */
    Label percentLabel;
    
    /**
     * Only stores the stages and screen and builds the input helper. No widget exists until
     * setPopupOpen(true) runs.
     */
    public ConfirmTargetB(Stage gameStage, Stage popupStage, GameScreen game) {
        this.stage = gameStage;
        this.game = game;
        this.popupStage = popupStage;
        actionHandler = new InputHelper(gameStage, popupStage);
    }
    
    /**
     * Fills the levels tab with its right-hand info column: the inner panel, a VIP badge, three
     * caption rows with value labels, a VIP points strip, a hidden claim row and the ung toggle.
     * It ends by sending the mission query and showing the spinner. The level cards themselves
     * come later from buildLevelList. setPopupOpen and the main tab listener both call it after
     * the window frame exists.
     */
    final void buildMainTab() {
        this.innerPanel = new Image(Assets.ninePatch("poopup-inner"));
        this.innerPanel.setWidth(860f);
        this.innerPanel.setHeight(630f);
        this.innerPanel.setPosition(290f, 165f);
        this.popupWindow.addActor(this.innerPanel);
        this.vipBadgeBackground = new Image(Assets.ninePatch("ungtien-vip-bg"));
        this.vipBadgeBackground.setWidth(170f);
        this.vipBadgeBackground.setHeight(55f);
        this.vipBadgeBackground.setPosition(1220f, 710f);
        this.popupWindow.addActor(this.vipBadgeBackground);
        // The badge text reads the account's VIP level once, at build time. A level change shows
        // only after the tab is rebuilt.
        this.vipLabel = new Label("VIP " + GameState.account.vipLevel, Assets.instance.skin, "utm-avo-45-bold-white", new Color(-67623425));
        this.vipLabel.setFontScale(0.7f);
        this.vipLabel.setWidth(300f);
        // In libGDX alignment 1 is centre and 8 is left, so the badge text is centred over its 300
        // px width while the caption labels below are left-aligned.
        this.vipLabel.setAlignment(1);
        this.vipLabel.setPosition(1165f, 710f);
        this.popupWindow.addActor(this.vipLabel);
        this.vipIcon = new Image(Assets.instance.skin.getDrawable("ct-img-u"));
        this.vipIcon.setWidth(60f);
        this.vipIcon.setHeight(60f);
        this.vipIcon.setPosition(1190f, 710f);
        this.popupWindow.addActor(this.vipIcon);
        Label balanceLabel = new Label(Assets.localize("wdut-dku") + " ", Assets.instance.skin, "utm-avo-45-bold-white");
        balanceLabel.setFontScale(0.5f);
        balanceLabel.setWidth(300f);
        balanceLabel.setAlignment(8);
        balanceLabel.setPosition(1190f, 640f);
        this.popupWindow.addActor(balanceLabel);
        Label balanceLimitLabel = new Label(Assets.localize("wdut-pu") + " ", Assets.instance.skin, "utm-avo-45-bold-white");
        balanceLimitLabel.setFontScale(0.5f);
        balanceLimitLabel.setWidth(300f);
        balanceLimitLabel.setAlignment(8);
        balanceLimitLabel.setPosition(1190f, 590f);
        this.popupWindow.addActor(balanceLimitLabel);
        Label feeLabel = new Label(Assets.localize("wdut-slucl") + " ", Assets.instance.skin, "utm-avo-45-bold-white");
        feeLabel.setFontScale(0.5f);
        feeLabel.setWidth(300f);
        feeLabel.setAlignment(8);
        feeLabel.setPosition(1190f, 540f);
        this.popupWindow.addActor(feeLabel);
        // Starts as a blank space and is never written in this class. percentLabel starts at "0"
        // and buildLevelList overwrites it.
        this.upperValueLabel = new Label(" ", Assets.instance.skin, "utm-avo-45-bold-white", new Color(15400959));
        this.upperValueLabel.setFontScale(0.5f);
        this.upperValueLabel.setWidth(200f);
        this.upperValueLabel.setAlignment(8);
        this.upperValueLabel.setPosition(1450f, 640f);
        this.popupWindow.addActor(this.upperValueLabel);
        this.percentLabel = new Label("0", Assets.instance.skin, "utm-avo-45-bold-white", new Color(15400959));
        this.percentLabel.setFontScale(0.5f);
        this.percentLabel.setWidth(200f);
        this.percentLabel.setAlignment(8);
        this.percentLabel.setPosition(1380f, 590f);
        this.popupWindow.addActor(this.percentLabel);
        this.lowerValueLabel = new Label(" ", Assets.instance.skin, "utm-avo-45-bold-white", new Color(15400959));
        this.lowerValueLabel.setFontScale(0.5f);
        this.lowerValueLabel.setWidth(200f);
        this.lowerValueLabel.setAlignment(8);
        this.lowerValueLabel.setPosition(1460f, 540f);
        this.popupWindow.addActor(this.lowerValueLabel);
        Image vipPointsBackground = new Image(Assets.ninePatch("ungtien-vip-bg"));
        vipPointsBackground.setWidth(430f);
        vipPointsBackground.setHeight(65f);
        vipPointsBackground.setPosition(1190f, 450f);
        this.popupWindow.addActor(vipPointsBackground);
        Label vipPointsLabelText = new Label(Assets.localize("wdut-scbn") + " ", Assets.instance.skin, "roboto-bold-29-white");
        vipPointsLabelText.setFontScale(1.0f);
        vipPointsLabelText.setWidth(200f);
        vipPointsLabelText.setAlignment(8);
        vipPointsLabelText.setPosition(1210f, 460f);
        this.popupWindow.addActor(vipPointsLabelText);
        this.vipPointsLabel = new Label("0", Assets.instance.skin, "roboto-bold-29-white", new Color(-67623425));
        this.vipPointsLabel.setFontScale(1.0f);
        this.vipPointsLabel.setWidth(200f);
        this.vipPointsLabel.setAlignment(1);
        this.vipPointsLabel.setPosition(1410f, 460f);
        this.popupWindow.addActor(this.vipPointsLabel);
        this.claimBackground = new Image(Assets.ninePatch("ungtien-vip-bg"));
        this.claimBackground.setWidth(430f);
        this.claimBackground.setHeight(65f);
        this.claimBackground.setPosition(1190f, 360f);
        this.popupWindow.addActor(this.claimBackground);
        // The localized placeholder text doubles as the "nothing entered" marker. The claim button
        // compares the label text against that same localized string before it sends anything.
        this.claimLabel = new Label(Assets.localize("wdut-nsctn"), Assets.instance.skin, "default");
        this.claimLabel.setColor(new Color(2054847231));
        this.claimLabel.setFontScale(0.9f);
        this.claimLabel.setWidth(250f);
        this.claimLabel.setAlignment(8);
        this.claimLabel.setPosition(1210f, 370f);
        // Tapping the label opens the helper's editor on this label. The editor's result replaces
        // the label text that the claim button later parses.
        this.claimLabel.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                ConfirmTargetB.this.actionHandler.showLabelEditor(ConfirmTargetB.this.claimLabel, 14);
            }
        });
        this.popupWindow.addActor(this.claimLabel);
        this.claimButton = new LabelButton(Assets.localize("btn-tc"), "u-btn-tn", 1.2f, -1);
        this.claimButton.setPosition(1440f, 345f);
        this.claimButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                // A label still showing the placeholder sends nothing, so the amount parse only
                // runs on text the user has changed.
                if (!ConfirmTargetB.this.claimLabel.getText().toString().equals(Assets.localize("wdut-nsctn"))) {
                    // Dots are thousands separators from the display format and are stripped
                    // before parsing, so "1.500.000" sends 1500000. After trimming, text that is
                    // not digits and dots, or out of int range, is rejected and nothing is sent.
                    try {
                        BaseGame.sharedStore.send(RequestBuilder.buildBalanceTransfer(Integer.parseInt(ConfirmTargetB.this.claimLabel.getText().toString().trim().replace(".", "")), 2));
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
            }
        });
        this.popupWindow.addActor(this.claimButton);
        // The claim row is hidden when the tab is built. Its fields are public, so any later
        // display depends on code outside this method.
        this.claimBackground.setVisible(false);
        this.claimLabel.setVisible(false);
        this.claimButton.setVisible(false);
        // The toggle is built from an off button and an on button and starts selected. Its click
        // starts the confirm flow for the claimed card rather than switching any state.
        this.ungToggle = new ImageToggle(new LabelButton(Assets.localize("btn-ung"), "ung-btn-off", 1.2f, -1), new LabelButton(Assets.localize("btn-ung"), "ung-btn-on", 1.2f, -1), true);
        this.ungToggle.setSelectedWidget(true);
        this.ungToggle.setPosition(1170f, 220f);
        this.popupWindow.addActor(this.ungToggle);
        this.ungToggle.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                // Every card flagged as claimed runs the body. If several are flagged, the last
                // one in list order sets selectedLevel and selectedAmount, and the overlay and
                // panel animations are queued again for each.
                for (final LockedCard card : ConfirmTargetB.this.levelCards) {
                    if (card.claimed) {
                        ConfirmTargetB.this.selectedLevel = card.position;
                        ConfirmTargetB.this.selectedAmount = card.coins;
                        ConfirmTargetB.this.blackOverlay.setVisible(true);
                        // The alpha is forced to 0 before the 0.3 s fade to 0.7, so each show
                        // starts from fully transparent even if an earlier fade was cut short.
                        ConfirmTargetB.this.blackOverlay.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.alpha(0.7f, 0.3f)));
                        ConfirmTargetB.this.messagePanel.setMessage(String.valueOf(Assets.localize("wdut-bcccmu")) + " " + ConfirmTargetB.this.selectedLevel + Assets.localize("wdut-s") + " " + CardUtils.formatWithDots((long) ConfirmTargetB.this.selectedAmount));
                        ConfirmTargetB.this.messagePanel.setVisible(true);
                        // The panel slides from its parked position at y = designHeight down to 0
                        // with swing easing. fadeOutOverlay later puts it back at designHeight for
                        // the next slide.
                        ConfirmTargetB.this.messagePanel.addAction(Actions.moveTo(0.0f, 0.0f, 0.3f, Interpolation.swing));
                    }
                }
            }
        });
        // The mission query is sent each time the levels tab is built, including when the user
        // switches back to it from another tab.
        BaseGame.sharedStore.send(RequestBuilder.buildMissionQuery());
        this.game.spinner.setPosition(720.0f, 450.0f);
        this.popupWindow.addActor(this.game.spinner);
        this.game.spinner.setLoading(true);
        this.game.spinner.setVisible(true);
        // The spinner was just re-parented into this window after all the tab widgets. toFront
        // keeps it drawn above them.
        this.game.spinner.toFront();
    }
    
    /**
     * Opens or closes the popup. Both branches first remove every PlainImageGroup from the game
     * stage and every Window from the popup stage, so a second open never stacks on an earlier
     * popup. Opening builds a fresh window and frame with tab listeners and shows the levels tab.
     * Closing releases the existing window. The close button calls this method with false.
     */
    public final void setPopupOpen(final boolean open) {
        for (final Actor actor : this.stage.getActors()) {
            if (actor instanceof PlainImageGroup) {
                // The actor is hidden right away because removeActor is an action that takes
                // effect only when the stage next acts.
                actor.setVisible(false);
                actor.addAction(Actions.removeActor(actor));
            }
        }
        for (final Actor window : this.popupStage.getActors()) {
            if (window instanceof Window) {
                this.popupStage.getActors().removeValue(window, true);
            }
        }
        if (open) {
            // Every open starts on the levels tab. The tab fields, card list and window are
            // replaced, so nothing from an earlier open carries over.
            this.currentTab = 1;
            this.levelCards = new ArrayList<LockedCard>();
            this.popupWindow = new Window("", Assets.instance.skin);
            (this.backdrop = new PlainImageGroup()).setPosition(-300.0f, -100.0f);
            this.backdrop.addListener(new ClickListener() {
                @Override
                public void clicked(final InputEvent event, final float x, final float y) {
                    super.clicked(event, x, y);
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            });
            this.stage.addActor(this.backdrop);
            this.popupWindow.setWidth(1920.0f);
            this.popupWindow.setHeight(1080.0f);
            this.popupWindow.setBackground(new TextureRegionDrawable(Assets.instance.regions.windowBackground));
            this.panelBackground = new Image(Assets.ninePatch("poopup-bg"));
            this.panelBackground.setWidth(1480.0f);
            this.panelBackground.setHeight(896.0f);
            // Centred on the design size. For a 1920 by 1080 design, matching the window size set
            // above, x = 960 - 740 = 220 and y = 540 - 448 = 92.
            this.panelBackground.setPosition(GameConfig.designWidth / 2.0f - this.panelBackground.getWidth() / 2.0f, GameConfig.designHeight / 2.0f - this.panelBackground.getHeight() / 2.0f);
            this.popupWindow.addActor(this.panelBackground);
            this.innerBackground = new Image(Assets.ninePatch("inner-bg"));
            this.innerBackground.setWidth(1400.0f);
            this.innerBackground.setHeight(700.0f);
            // The vertical position uses the outer panel's height, not this image's height, so the
            // inner background sits 40 px above the outer panel's bottom edge. In the 1080-high
            // example that is y = 92 + 40 = 132.
            this.innerBackground.setPosition(GameConfig.designWidth / 2.0f - this.innerBackground.getWidth() / 2.0f, GameConfig.designHeight / 2.0f - this.panelBackground.getHeight() / 2.0f + 40.0f);
            this.popupWindow.addActor(this.innerBackground);
            (this.closeButton = ButtonFactory.createPressableImage("icon-close")).addListener(new ClickListener() {
                @Override
                public void clicked(final InputEvent event, final float x, final float y) {
                    ConfirmTargetB.this.setPopupOpen(false);
                }
            });
            this.closeButton.setPosition(1640.0f, 925.0f);
            this.popupWindow.addActor(this.closeButton);
            this.mainTab = new ImageToggle(new LabelButton(Assets.localize("btn-ung"), "btn-usl", 1.4f, -1), new LabelButton(Assets.localize("btn-ung"), "btn-sl", 1.4f, -1), true);
            this.mainTab.setPosition(485.0f, 840.0f);
            this.popupWindow.addActor(this.mainTab);
            this.mainTab.addListener(new ClickListener() {
                @Override
                public void clicked(final InputEvent event, final float x, final float y) {
                    super.clicked(event, x, y);
                    // Clicking a tab that is already selected does nothing. Otherwise all three
                    // toggles are set by hand, so exactly one shows as selected, and the old
                    // content is cleared before buildMainTab rebuilds the levels tab.
                    if (!ConfirmTargetB.this.mainTab.selected) {
                        ConfirmTargetB.this.mainTab.setSelectedWidget(true);
                        ConfirmTargetB.this.historyTab.setSelectedWidget(false);
                        ConfirmTargetB.this.rulesTab.setSelectedWidget(false);
                        ConfirmTargetB.this.currentTab = 1;
                        ConfirmTargetB.this.clearTabContent();
                        ConfirmTargetB.this.buildMainTab();
                    }
                }
            });
            this.historyTab = new ImageToggle(new LabelButton(Assets.localize("lc-tab-ls"), "btn-usl", 1.4f, -1), new LabelButton(Assets.localize("lc-tab-ls"), "btn-sl", 1.4f, -1), true);
            this.historyTab.setPosition(825.0f, 840.0f);
            this.popupWindow.addActor(this.historyTab);
            this.historyTab.addListener(new ClickListener() {
                @Override
                public void clicked(final InputEvent event, final float x, final float y) {
                    super.clicked(event, x, y);
                    if (!ConfirmTargetB.this.historyTab.selected) {
                        ConfirmTargetB.this.mainTab.setSelectedWidget(false);
                        ConfirmTargetB.this.historyTab.setSelectedWidget(true);
                        ConfirmTargetB.this.rulesTab.setSelectedWidget(false);
                        // currentTab is set before the content is built, so a buildLevelList or
                        // buildHistoryList that runs later hides or shows its panel for the tab
                        // now on screen.
                        ConfirmTargetB.this.currentTab = 2;
                        ConfirmTargetB.this.clearTabContent();
                        final Image mainImage = new Image(Assets.ninePatch("ungtien-lichsukhung"));
                        mainImage.setWidth(350.0f);
                        mainImage.setHeight(440.0f);
                        mainImage.setPosition(1250.0f, 330.0f);
                        ConfirmTargetB.this.popupWindow.addActor(mainImage);
                        final Image dividerImage1 = new Image(Assets.ninePatch("ungtien-lichsu-line"));
                        dividerImage1.setWidth(320.0f);
                        dividerImage1.setPosition(1260.0f, 620.0f);
                        ConfirmTargetB.this.popupWindow.addActor(dividerImage1);
                        final Image dividerImage2 = new Image(Assets.ninePatch("ungtien-lichsu-line"));
                        dividerImage2.setWidth(320.0f);
                        dividerImage2.setPosition(1260.0f, 480.0f);
                        ConfirmTargetB.this.popupWindow.addActor(dividerImage2);
                        final Label itemCountLabel = new Label(Assets.localize("wdut-tsu"), Assets.instance.skin, "roboto-bold-29-white");
                        itemCountLabel.setFontScale(1.2f);
                        itemCountLabel.setWidth(200f);
                        itemCountLabel.setAlignment(1);
                        itemCountLabel.setPosition(1330f, 715f);
                        ConfirmTargetB.this.popupWindow.addActor(itemCountLabel);
                        final Label totalAmountLabel = new Label(Assets.localize("wdut-tdt"), Assets.instance.skin, "roboto-bold-29-white");
                        totalAmountLabel.setFontScale(1.2f);
                        totalAmountLabel.setWidth(200f);
                        totalAmountLabel.setAlignment(1);
                        totalAmountLabel.setPosition(1330f, 570f);
                        ConfirmTargetB.this.popupWindow.addActor(totalAmountLabel);
                        final Label pendingBalanceLabel = new Label(Assets.localize("wdut-tcn"), Assets.instance.skin, "roboto-bold-29-white");
                        pendingBalanceLabel.setFontScale(1.2f);
                        pendingBalanceLabel.setWidth(200f);
                        pendingBalanceLabel.setAlignment(1);
                        pendingBalanceLabel.setPosition(1330f, 430f);
                        ConfirmTargetB.this.popupWindow.addActor(pendingBalanceLabel);
                        // The three big value labels start at "0". Their public fields let other
                        // code write the history totals into them once data is available.
                        ConfirmTargetB.this.historyAmountLabel = new Label("0", Assets.instance.skin, "roboto-bold-29-white", new Color(-67623425));
                        ConfirmTargetB.this.historyAmountLabel.setFontScale(2.0f);
                        ConfirmTargetB.this.historyAmountLabel.setWidth(200f);
                        ConfirmTargetB.this.historyAmountLabel.setAlignment(1);
                        ConfirmTargetB.this.historyAmountLabel.setPosition(1330f, 640f);
                        ConfirmTargetB.this.popupWindow.addActor(ConfirmTargetB.this.historyAmountLabel);
                        ConfirmTargetB.this.historyCountLabel = new Label("0", Assets.instance.skin, "roboto-bold-29-white", new Color(-67623425));
                        ConfirmTargetB.this.historyCountLabel.setFontScale(2.0f);
                        ConfirmTargetB.this.historyCountLabel.setWidth(200f);
                        ConfirmTargetB.this.historyCountLabel.setAlignment(1);
                        ConfirmTargetB.this.historyCountLabel.setPosition(1330f, 500f);
                        ConfirmTargetB.this.popupWindow.addActor(ConfirmTargetB.this.historyCountLabel);
                        ConfirmTargetB.this.historyRateLabel = new Label("0", Assets.instance.skin, "roboto-bold-29-white", new Color(-67623425));
                        ConfirmTargetB.this.historyRateLabel.setFontScale(2.0f);
                        ConfirmTargetB.this.historyRateLabel.setWidth(200f);
                        ConfirmTargetB.this.historyRateLabel.setAlignment(1);
                        ConfirmTargetB.this.historyRateLabel.setPosition(1330f, 350f);
                        ConfirmTargetB.this.popupWindow.addActor(ConfirmTargetB.this.historyRateLabel);
                        // These header widgets are stored in fields rather than locals. They form
                        // the column header strip of the history list, drawn above the rows that
                        // buildHistoryList places at y 160 to 710.
                        ConfirmTargetB.this.titleImage = new Image(Assets.ninePatch("ungtientitle"));
                        ConfirmTargetB.this.titleImage.setWidth(930.0f);
                        ConfirmTargetB.this.titleImage.setHeight(95.0f);
                        ConfirmTargetB.this.titleImage.setPosition(290.0f, 710.0f);
                        ConfirmTargetB.this.dividerLeft = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
                        ConfirmTargetB.this.dividerRight = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
                        ConfirmTargetB.this.headerLeftLabel = new Label(Assets.localize("str-tg"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
                        // The middle heading joins a localized prefix with the account username in
                        // upper case, read when the tab is opened.
                        ConfirmTargetB.this.headerMiddleLabel = new Label(String.valueOf(Assets.localize("wdut-s")) + " " + GameState.account.username.toUpperCase(), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
                        ConfirmTargetB.this.headerRightLabel = new Label(Assets.localize("wdut-hd"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
                        ConfirmTargetB.this.dividerLeft.setPosition(605.0f, 720.0f);
                        ConfirmTargetB.this.dividerRight.setPosition(910.0f, 720.0f);
                        ConfirmTargetB.this.dividerLeft.setHeight(72.0f);
                        ConfirmTargetB.this.dividerRight.setHeight(72.0f);
                        ConfirmTargetB.this.headerLeftLabel.setPosition(350.0f, 740.0f);
                        ConfirmTargetB.this.headerMiddleLabel.setPosition(690.0f, 740.0f);
                        ConfirmTargetB.this.headerRightLabel.setPosition(940.0f, 740.0f);
                        ConfirmTargetB.this.headerLeftLabel.setFontScale(1.5f);
                        ConfirmTargetB.this.headerMiddleLabel.setFontScale(1.5f);
                        ConfirmTargetB.this.headerRightLabel.setFontScale(1.5f);
                        ConfirmTargetB.this.popupWindow.addActor(ConfirmTargetB.this.titleImage);
                        ConfirmTargetB.this.popupWindow.addActor(ConfirmTargetB.this.dividerLeft);
                        ConfirmTargetB.this.popupWindow.addActor(ConfirmTargetB.this.dividerRight);
                        ConfirmTargetB.this.popupWindow.addActor(ConfirmTargetB.this.headerLeftLabel);
                        ConfirmTargetB.this.popupWindow.addActor(ConfirmTargetB.this.headerMiddleLabel);
                        ConfirmTargetB.this.popupWindow.addActor(ConfirmTargetB.this.headerRightLabel);
                        // The query goes out after the empty history frame is on screen. The rows
                        // appear only when buildHistoryList is called with historyEntries set.
                        BaseGame.sharedStore.send(RequestBuilder.buildFriendQuery());
                    }
                }
            });
            this.rulesTab = new ImageToggle(new LabelButton(Assets.localize("ut-tb-hd"), "btn-usl", 1.4f, -1), new LabelButton(Assets.localize("ut-tb-hd"), "btn-sl", 1.4f, -1), true);
            this.rulesTab.setPosition(1160.0f, 840.0f);
            this.popupWindow.addActor(this.rulesTab);
            this.rulesTab.addListener(new ClickListener() {
                @Override
                public void clicked(final InputEvent event, final float x, final float y) {
                    super.clicked(event, x, y);
                    if (!ConfirmTargetB.this.rulesTab.selected) {
                        ConfirmTargetB.this.mainTab.setSelectedWidget(false);
                        ConfirmTargetB.this.historyTab.setSelectedWidget(false);
                        ConfirmTargetB.this.rulesTab.setSelectedWidget(true);
                        ConfirmTargetB.this.currentTab = 3;
                        ConfirmTargetB.this.clearTabContent();
                        final Image rulesBackground = new Image(Assets.ninePatch("poopup-inner"));
                        rulesBackground.setWidth(1335.0f);
                        rulesBackground.setHeight(630.0f);
                        rulesBackground.setPosition(290.0f, 165.0f);
                        ConfirmTargetB.this.popupWindow.addActor(rulesBackground);
                        // The label wraps at the 1283 px cell width inside a ScrollPane, so long
                        // rules text scrolls vertically instead of overflowing the 580 px
                        // container.
                        final Label rulesLabel = new Label(ConfirmTargetB.this.rulesText, Assets.instance.skin, "utm-avo-25bold-white", new Color(15400959));
                        rulesLabel.setFontScale(1.2f);
                        rulesLabel.setWrap(true);
                        final Table rulesContent = new Table();
                        rulesContent.defaults().expandX();
                        rulesContent.add(rulesLabel).width(1283.0f);
                        final ScrollPane rulesScroll = new ScrollPane(rulesContent, Assets.instance.skin);
                        final Table rulesContainer = new Table();
                        rulesContainer.setWidth(1283.0f);
                        rulesContainer.setHeight(580.0f);
                        rulesContainer.setPosition(315.0f, 192.0f);
                        // In libGDX alignment 2 is top, so text shorter than the container sits at
                        // the top instead of being centred vertically.
                        rulesContainer.add(rulesScroll).expand().align(2);
                        ConfirmTargetB.this.popupWindow.addActor(rulesContainer);
                    }
                }
            });
            // currentTab was reset to 1 just above, so this selects the levels toggle and builds
            // that tab's column.
            switch (this.currentTab) {
                case 1: {
                    this.mainTab.setSelectedWidget(true);
                    this.historyTab.setSelectedWidget(false);
                    this.buildMainTab();
                    break;
                }
                case 2: {
                    this.mainTab.setSelectedWidget(false);
                    this.historyTab.setSelectedWidget(true);
                    break;
                }
            }
            // The overlay and confirm panel are added after all tab content so they draw on top.
            // buildLevelList re-adds them and brings them to the front after inserting its panel.
            this.blackOverlay = new Image(Assets.ninePatch("blackbg"));
            this.blackOverlay.setWidth(GameConfig.designWidth);
            this.blackOverlay.setHeight(GameConfig.designHeight);
            this.blackOverlay.setVisible(false);
            this.blackOverlay.setPosition(0.0f, 0.0f);
            this.messagePanel = new ConfirmDialog(this);
            // The panel is parked just above the visible area, which is where the ung toggle's
            // slide starts.
            this.messagePanel.setPosition(0.0f, GameConfig.designHeight);
            this.messagePanel.setVisible(false);
            this.popupWindow.addActor(this.blackOverlay);
            this.popupWindow.addActor(this.messagePanel);
            this.popupWindow = this.popupWindow;
            this.popupWindow.setVisible(true);
            this.popupStage.addActor(this.popupWindow);
            final Touchable touchState = open ? Touchable.enabled : Touchable.disabled;
            final Interpolation animation = Interpolation.swingOut;
            // The window scales around its centre point, 960, 540, which is half of its 1920 by
            // 1080 size. It grows from 0.8 to 1.0 in 0.2 s with swingOut easing, and touch is
            // enabled as the first step of the sequence.
            this.popupWindow.setOrigin(960.0f, 540.0f);
            this.popupWindow.setScale(0.8f);
            final ScaleToAction scaleAction = Actions.scaleTo(1.0f, 1.0f, 0.2f, animation);
            this.popupWindow.addAction(Actions.sequence(Actions.touchable(touchState), scaleAction));
        }
        else {
            // The window was already taken off popupStage by the loop above. Here its children,
            // actions and reference are dropped, so the popup must be reopened before any builder
            // runs again.
            this.popupWindow.clear();
            this.popupWindow.clearChildren();
            this.popupWindow.clearActions();
            this.popupWindow = null;
            this.currentTab = 1;
            System.gc();
        }
    }
    
    /**
     * Rebuilds the level grid from levelInfos. It first computes the fee range, then creates one
     * LockedCard per level, four to a row. Cards the account's VIP level reaches are unlocked and
     * clickable, and the card matching that level is pre-selected. The grid goes into a scroll
     * pane inside levelPanel, which is shown only when the levels tab is current. It needs
     * levelCards and percentLabel from setPopupOpen and buildMainTab.
     */
    public final void buildLevelList() {
        if (this.levelScroll != null) {
            this.levelScroll.addAction(Actions.removeActor(this.levelScroll));
        }
        this.levelPanel.clear();
        this.levelCards.clear();
        (this.levelTable = new Table()).defaults().expandX().padTop(10.0f).padLeft(10.0f).padRight(7.0f);
        try {
            if (this.levelInfos != null && this.currentTab == 1) {
                // Find the lowest and highest fee across all levels
                int index = 0;
                for (final AdvanceCashData item : this.levelInfos) {
                    if (index == 0) {
                        this.minPercent = this.levelInfos.get(index).fee;
                        this.maxPercent = this.levelInfos.get(index).fee;
                    }
                    if (index + 1 >= this.levelInfos.size()) {
                        break;
                    }
                    if (this.minPercent > this.levelInfos.get(index + 1).fee) {
                        this.minPercent = this.levelInfos.get(index + 1).fee;
                    }
                    if (this.maxPercent < this.levelInfos.get(index + 1).fee) {
                        this.maxPercent = this.levelInfos.get(index + 1).fee;
                    }
                    if (++index > this.levelInfos.size() - 2) {
                        break;
                    }
                }
                index = 0;
                for (final AdvanceCashData info : this.levelInfos) {
                    final LockedCard card = new LockedCard(info.vip, info.advanceCashLimit);
                    // A click selects this card and shows its fee. Every other card that is
                    // unlocked is deselected, its position label is replaced with a fresh "level"
                    // label, and its claimed flag is cleared, so after a click at most this card
                    // can still be flagged for the ung toggle.
                    card.addListener(new ClickListener() {
                        @Override
                        public void clicked(final InputEvent event, final float x, final float y) {
                            super.clicked(event, x, y);
                            card.toggle.setSelectedImage(true);
                            card.reveal();
                            ConfirmTargetB.this.percentLabel.setText(info.fee + " %");
                            for (final LockedCard item : ConfirmTargetB.this.levelCards) {
                                if (item != card) {
                                    item.toggle.setSelectedImage(false);
                                    if (item.selected) {
                                        item.positionLabel.addAction(Actions.removeActor());
                                        item.positionLabel = new Label(String.valueOf(Assets.localize("play-in-a-v")) + " " + item.position, Assets.instance.skin, "utm-avo-25bold-white", new Color(-67623425));
                                        item.positionLabel.setPosition(55.0f, 75.0f);
                                        item.positionLabel.setWidth(50.0f);
                                        item.addActor(item.positionLabel);
                                        item.claimed = false;
                                    }
                                }
                            }
                        }
                    });
                    // Cards start untouchable. Only those whose vip requirement the account meets
                    // are enabled below, so locked cards ignore clicks.
                    card.setTouchable(Touchable.disabled);
                    this.levelTable.add(card).width(190.0f).height(130.0f);
                    // A card unlocks when the account's VIP level is at or above the card's vip
                    // value. For a VIP 3 account, levels 0 to 3 unlock and 4 and up stay locked
                    // with their icon and overlay visible.
                    if (GameState.account.vipLevel >= info.vip) {
                        card.passwordIcon.setVisible(false);
                        card.lockOverlay.setVisible(false);
                        card.selected = true;
                        card.setTouchable(Touchable.enabled);
                    }
                    this.levelCards.add(card);
                    // Only a non-zero VIP level pre-selects its own card and shows that card's
                    // fee. A VIP 0 account instead gets the min to max range written after the
                    // loop.
                    if (GameState.account.vipLevel != 0 && GameState.account.vipLevel == info.vip) {
                        card.toggle.setSelectedImage(true);
                        card.reveal();
                        this.percentLabel.setText(info.fee + " %");
                    }
                    // The counter resets after every fourth card, so the grid breaks into rows of
                    // four. For example, ten levels give rows of 4, 4 and 2.
                    if (++index == 4) {
                        this.levelTable.row();
                        index = 0;
                    }
                }
                if (GameState.account.vipLevel == 0) {
                    // For fees 3 and 8 the label reads "3 %   -  8 %", with the spacing written
                    // here.
                    this.percentLabel.setText(this.minPercent + " %   -  " + this.maxPercent + " %");
                }
            }
        }
        catch (Exception e) {
            // Any exception in the card building is printed and swallowed. The code below still
            // builds the scroll pane from whatever cards were added before the failure.
            e.printStackTrace();
        }
        this.levelScroll = new ScrollPane(this.levelTable, Assets.instance.skin);
        // The z-index is set while the pane has no parent yet. Draw order above other tab content
        // comes from the addActor and toFront calls below.
        this.levelScroll.setZIndex(1);
        this.levelScroll.setWidth(840.0f);
        this.levelScroll.setHeight(610.0f);
        this.levelPanel.setPosition(300.0f, 175.0f);
        this.levelPanel.setWidth(840.0f);
        this.levelPanel.setHeight(610.0f);
        this.levelPanel.add(this.levelScroll).expand().align(2);
        this.popupWindow.addActor(this.levelPanel);
        // Calling addActor on a child already in this group leaves it in place; toFront moves it
        // to the end of the child list, so the overlay and confirm panel draw above the freshly
        // added level panel.
        this.popupWindow.addActor(this.blackOverlay);
        this.popupWindow.addActor(this.messagePanel);
        this.blackOverlay.toFront();
        this.messagePanel.toFront();
        // The panel is added even when another tab is showing, but it is hidden then, so a late
        // rebuild does not draw over the history or rules content.
        if (this.currentTab == 1) {
            this.levelPanel.setVisible(true);
        }
        else {
            this.levelPanel.setVisible(false);
        }
    }
    
    /**
     * Rebuilds the withdraw history as one 930 by 95 row per entry, stacked top down in a scroll
     * pane inside a fresh historyPanel. Like the level list, it is added to the window in every
     * case and made visible only when the history tab is current.
     */
    public final void buildHistoryList() {
        if (this.historyScroll != null) {
            this.historyScroll.addAction(Actions.removeActor(this.historyScroll));
        }
        this.historyPanel.clear();
        (this.historyTable = new Table()).defaults().expandX().padTop(16.0f);
        for (final WithdrawHistoryItem item : this.historyEntries) {
            // Each row receives the entry's money, time and type, and is aligned to the top of its
            // cell.
            this.historyTable.add(new WithdrawHistoryRow(item.money, item.time, item.type)).width(930.0f).height(95.0f).align(2);
            this.historyTable.row();
        }
        (this.historyScroll = new ScrollPane(this.historyTable, Assets.instance.skin)).setScrollPercentY(0.0f);
        (this.historyPanel = new Table()).setPosition(290.0f, 160.0f);
        this.historyPanel.setWidth(930.0f);
        this.historyPanel.setHeight(550.0f);
        this.historyPanel.add(this.historyScroll).expand().align(2);
        this.popupWindow.addActor(this.historyPanel);
        if (this.currentTab == 2) {
            this.historyPanel.setVisible(true);
        }
        else {
            this.historyPanel.setVisible(false);
        }
    }
    
    /**
     * Cancel and close of the confirm panel (net.brironor.ui.ConfirmDialog) land here.
     */
    public final void close() {
        fadeOutOverlay();
    }

    /**
     * Fades the overlay to 0 over 0.1 s, then hides both the overlay and the panel and parks the
     * panel back at y = designHeight. The next show from the ung toggle can then slide it in again
     * from the top.
     */
    public final void fadeOutOverlay() {
        this.blackOverlay.addAction(Actions.sequence(Actions.alpha(0.0f, 0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                ConfirmTargetB.this.blackOverlay.setVisible(false);
                ConfirmTargetB.this.messagePanel.setVisible(false);
                ConfirmTargetB.this.messagePanel.setPosition(0.0f, GameConfig.designHeight);
            }
        })));
    }
    
    /**
     * Removes every child of the window except the persistent frame: PlainImageGroups, the close
     * button, both backgrounds, the three tab toggles and the confirm panel. The black overlay,
     * the spinner and any list panels are not on that list, so they are removed as well. Removal
     * is scheduled as actions, which take effect when the stage next acts, so the children
     * collection is not changed during this loop and widgets added right after the call are not
     * affected.
     */
    public final void clearTabContent() {
        for (final Actor actor : this.popupWindow.getChildren()) {
            if (!(actor instanceof PlainImageGroup) && actor != this.closeButton && actor != this.panelBackground && actor != this.innerBackground && actor != this.mainTab && actor != this.historyTab && actor != this.rulesTab && actor != this.messagePanel) {
                actor.addAction(Actions.removeActor(actor));
            }
        }
    }
    
    /**
     * The history tab's header widgets, created anew each time that tab is opened and removed by
     * clearTabContent when another tab is chosen.
     */
    Image titleImage;
    Image dividerLeft;
    Image dividerRight;
    Label headerLeftLabel;
    Label headerMiddleLabel;
    Label headerRightLabel;
}
