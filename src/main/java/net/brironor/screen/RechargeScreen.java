/*
 * Runs a three-tab money transfer screen: tab 1 is a form with limits shown on the right, and tabs
 * 2 and 3 are lists loaded from the server. buildLayout rebuilds all of uiStage from tabIndex, and
 * the tab listeners set tabIndex and then call it. Server replies queue in GameState.messages, and
 * processMessages, called from render, dispatches them by mid to fill the labels and lists built
 * here. The form fields are package-visible so ConfirmClickListener can validate them and call
 * showConfirmPopup, whose OK button sends the transfer; a 1206 reply then resets the form.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Iterator;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.talrolor.core.input.InputMultiplexerHelper;
import net.talrolor.core.network.client.NetworkClient;
import net.renvatec.request.RequestBuilder;
import net.brironor.response.OtpResponse;
import net.brironor.response.TaixiuMiniResponse;
import net.brironor.response.TransferCashResponse;
import net.brironor.response.TransferHistory;
import net.brironor.response.TransferHistoryResponse;
import net.brironor.response.TransferResultMessage;
import net.brironor.response.UpdateInfoResponse;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.TransferHistoryRow;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.LabelButton;
import net.brironor.ui.PlainImageGroup;
import net.a.a.a.mail.CancelButtonListener;
import net.a.a.a.mail.CancelPopupListener;
import net.a.a.a.mail.CloseButtonListener;
import net.a.a.a.mail.CloseListener;
import net.a.a.a.mail.InputHelper;
import net.a.a.a.mail.OtpFieldListener;
import net.a.a.a.mail.OtpHelpListener;
import net.a.a.a.mail.OtpLinkListener;
import net.a.a.a.mail.OtpPopup;
import net.a.a.a.mail.SendOtpListener;
import net.a.a.a.mail.TransactionHistoryPopup;
import net.talrolor.json.Message;
import net.talrolor.json.PacketException;

public final class RechargeScreen extends GameScreen {
    /**
     * Opened by LogoutClickListener, and installed as chatPanel in show().
     */
    TransactionHistoryPopup historyPopup;
    /**
     * Shows cash; rewritten by replies 1206, 1602 and 1995 and by 1801 messages that pass their
     * filter.
     */
    private Label balanceLabel;
    /**
     * Starts as "0 " plus the currency and is passed to InputHelper by the recipient and amount
     * keyboard listeners; a successful 1206 reply sets it to "0".
     */
    Label availableLabel;
    /**
     * ConfirmClickListener parses this text with CardUtils.parseNumber and subtracts it from cash
     * in the remaining-limit check; its text also goes into the confirm popup.
     */
    Label spentLabel;
    private Label hintCardLabel;
    private Label hintPinLabel;
    private Label hintNameLabel;
    private Label limitLabel;
    /**
     * Each buildLayout recreates the three tabs; the listeners read these fields at click time, so
     * they act on the current instances.
     */
    ImageToggle cardTab;
    ImageToggle historyTab;
    ImageToggle transferTab;
    /**
     * Column dividers for tabs 2 and 3; tab 3 uses only the first two.
     */
    private Image dividerImageA;
    private Image dividerImageB;
    private Image dividerImageC;
    private Image dividerImageD;
    /**
     * Added last on tab 1, so it covers the right-hand labels until the 2003 branch of
     * processMessages hides it.
     */
    private Image rightPanelImage;
    /**
     * Each 2012 reply builds a new pane and stores it here, replacing the earlier reference.
     */
    private ScrollPane historyScrollPane;
    private ScrollPane transferScrollPane;
    /**
     * Value labels of the tab-1 right panel; they show "-----" until a 2003 reply writes the
     * limits into them.
     */
    private Label totalAmountLabel;
    private Label pendingCountLabel;
    private Label pendingAmountLabel;
    /**
     * Shown in place of the pending-fee caption and value when the 2003 reply's maxTransferMoney
     * is 0.
     */
    private Label emptyStateLabel;
    private Label pendingFeeLabel;
    private Label pendingFeeValueLabel;
    private Label maxCountLabel;
    /**
     * Limits from the latest 2003 reply, all 0 before one arrives; ConfirmClickListener checks the
     * amount against them, and a maxAmount of 0 means no upper bound.
     */
    int minAmount;
    int maxAmount;
    int remainingLimit;
    TextField recipientField;
    TextField amountField;
    TextField noteField;
    /** Selected tab: 1 = cardTab, 2 = historyTab, 3 = transferTab. */
    int tabIndex = 1;
    /** Text pre-filled in the recipient field. */
    public String recipientDefault = "";
    /**
     * The OtpPopup from the latest showConfirmPopup call; the OK listener reads its otpLabel, and
     * a successful 1206 reply dismisses it.
     */
    private OtpPopup popup;
    String wordPattern = "\\w+";
    /**
     * The same BaseGame passed to super, used for screen changes and popups.
     */
    BaseGame game2;
    /**
     * Shared by the keyboard listeners; the 2003 reply sets its rate from GameState.feePercent,
     * and ConfirmClickListener passes that rate to showConfirmPopup as feePercent.
     */
    InputHelper transferHelper;

    public RechargeScreen(BaseGame game) {
        super(game);
        this.game2 = game;
        // The popup and the InputHelper get the same two stages this screen uses, so buildLayout's
        // uiStage.clear also removes anything they have put on uiStage.
        this.historyPopup = new TransactionHistoryPopup(this.uiStage, this.overlayStage, game, this);
        this.transferHelper = new InputHelper(this.uiStage, this.overlayStage);
        NetworkClient client = BaseGame.sharedStore;
        // The announcement query goes out at construction; processMessages handles its reply from
        // render, and libGDX calls show() before the first render, so the tab-1 labels exist by
        // then.
        NetworkClient.send(RequestBuilder.buildAnnouncementQuery());
    }

    /**
     * Rebuilds the whole screen for tabIndex: it clears uiStage, adds the background, the back
     * button and the three tabs, then the selected tab's actors, and last the floating button and
     * board actors. Actors draw in the order they are added, so later ones cover earlier ones. Any
     * tabIndex other than 1, 2 or 3 leaves only the shared parts.
     */
    final void buildLayout() {
        com.badlogic.gdx.scenes.scene2d.ui.Table backgroundTable = new com.badlogic.gdx.scenes.scene2d.ui.Table();
        backgroundTable.setBackground(Assets.ninePatch("bg-nomal"));
        Image topImage = new Image(Assets.instance.skin.getDrawable("bg-top"));
        topImage.setPosition(0.0F, 928.0F);
        backgroundTable.addActor(topImage);
        backgroundTable.setFillParent(true);
        // Cleared before anything is added, so no actor from the previous tab survives; the tab
        // listeners also clear the stage before they call here.
        this.uiStage.clear();
        Stack stack = new Stack();
        stack.setSize(GameConfig.designWidth, GameConfig.designHeight);
        stack.add(backgroundTable);
        stack.setTouchable(Touchable.enabled);
        // A tap on any spot not covered by another actor hides the on-screen keyboard; the stack
        // is added first, so every later actor sits above it and receives its own touches.
        stack.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.input.setOnscreenKeyboardVisible(false);
            }
        });
        this.uiStage.addActor(stack);
        ImageButton backButton = new ImageButton(Assets.instance.skin, "backScreen");
        backButton.addListener(new BackClickListener(this));
        backButton.setPosition(-10.0F, 940.0F);
        this.uiStage.addActor(backButton);
        // Each tab toggles between an unselected (btn-usl) and a selected (btn-sl) LabelButton;
        // each branch below sets which one shows.
        this.cardTab = new ImageToggle(new LabelButton(Assets.localize("tb-ct"), "btn-usl", 1.3F, -1), new LabelButton(Assets.localize("tb-ct"), "btn-sl", 1.3F, -1), true);
        this.cardTab.addListener(new CardTabClickListener(this));
        this.historyTab = new ImageToggle(new LabelButton(Assets.localize("tb-lsc"), "btn-usl", 1.4F, -1), new LabelButton(Assets.localize("tb-lsc"), "btn-sl", 1.4F, -1), true);
        this.historyTab.addListener(new HistoryTabClickListener(this));
        this.transferTab = new ImageToggle(new LabelButton(Assets.localize("tb-lsn"), "btn-usl", 1.4F, -1), new LabelButton(Assets.localize("tb-lsn"), "btn-sl", 1.4F, -1), true);
        this.transferTab.addListener(new TransferTabClickListener(this));
        this.cardTab.setPosition(463.0F, 940.0F);
        this.historyTab.setPosition(825.0F, 940.0F);
        this.transferTab.setPosition(1185.0F, 940.0F);
        this.uiStage.addActor(this.cardTab);
        this.uiStage.addActor(this.historyTab);
        this.uiStage.addActor(this.transferTab);
        Image innerImage;
        Image stripImage;
        Image secondStripImage;
        Image amountIcon;
        Image coinImage;
        LabelButton confirmButton;
        if(this.tabIndex == 1) {
            this.cardTab.setSelectedWidget(true);
            this.historyTab.setSelectedWidget(false);
            this.transferTab.setSelectedWidget(false);
            innerImage = new Image(Assets.ninePatch("inner-bg"));
            innerImage.setWidth(1000.0F);
            innerImage.setHeight(865.0F);
            innerImage.setPosition(35.0F, 35.0F);
            stripImage = new Image(Assets.ninePatch("ct-bg1"));
            secondStripImage = new Image(Assets.ninePatch("ct-bg1"));
            stripImage.setPosition(100.0F, 755.0F);
            stripImage.setWidth(862.0F);
            secondStripImage.setPosition(100.0F, 620.0F);
            secondStripImage.setWidth(862.0F);
            Image recipientIcon = new Image(Assets.instance.skin.getDrawable("ct-img-u"));
            amountIcon = new Image(Assets.instance.skin.getDrawable("ct-img-c"));
            recipientIcon.setPosition(115.0F, 770.0F);
            amountIcon.setPosition(115.0F, 635.0F);
            // The text fields are new on every tab-1 build, so typed text is lost on a tab switch;
            // only recipientDefault is put back.
            this.recipientField = new TextField((String)null, Assets.instance.skin, "login");
            this.recipientField.setMessageText(Assets.localize("str-tnn"));
            this.recipientField.setOnscreenKeyboard(new RecipientKeyboardListener(this));
            this.recipientField.setText(this.recipientDefault);
            this.recipientField.setPosition(200.0F, 785.0F);
            this.recipientField.setWidth(750.0F);
            this.amountField = new TextField((String)null, Assets.instance.skin, "login");
            // Only digit characters can be typed, but a long number can still exceed int range in
            // ConfirmClickListener's parseInt.
            this.amountField.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
            this.amountField.setMessageText(Assets.localize("str-sc"));
            this.amountField.setOnscreenKeyboard(new AmountKeyboardListener(this));
            this.amountField.setPosition(200.0F, 650.0F);
            this.amountField.setWidth(750.0F);
            Image noteBackground = new Image(Assets.ninePatch("ct-bg2"));
            noteBackground.setWidth(862.0F);
            noteBackground.setHeight(130.0F);
            noteBackground.setPosition(100.0F, 460.0F);
            this.noteField = new TextField((String)null, Assets.instance.skin, "login");
            // Alignment 8 is libGDX Align.left, and the labels below use it too.
            this.noteField.setAlignment(8);
            this.noteField.setOnscreenKeyboard(new NoteKeyboardListener(this));
            this.noteField.setMessageText(Assets.localize("str-nndc"));
            this.noteField.setWidth(850.0F);
            this.noteField.setHeight(120.0F);
            this.noteField.setPosition(110.0F, 465.0F);
            this.hintNameLabel = new Label(Assets.localize("str-pdv"), Assets.instance.skin, "utm-avo-25bold-white");
            this.hintPinLabel = new Label(Assets.localize("str-scpt"), Assets.instance.skin, "utm-avo-25bold-white");
            this.hintCardLabel = new Label(Assets.localize("str-scht"), Assets.instance.skin, "utm-avo-25bold-white");
            Image moneyBackground = new Image(Assets.ninePatch("bg-money"));
            coinImage = new Image(Assets.instance.skin.getDrawable("coin"));
            coinImage.setScale(0.9F);
            // Takes GameState.account.cash at build time; later changes reach it only through
            // processMessages.
            this.balanceLabel = new Label(CardUtils.formatWithDots(GameState.account.cash), Assets.instance.skin, "utm-avo-25bold-white", new Color(282980351));
            // The confirm button carries the same tb-ct text as the first tab.
            confirmButton = new LabelButton();
            confirmButton.setSized(Assets.localize("tb-ct"), "btn-ct-bg", true, 1.5F);
            confirmButton.setPosition(220.0F, 80.0F);
            confirmButton.addListener(new ConfirmClickListener(this));
            // Built with "0 " plus the currency; a successful 1206 reply resets both labels to a
            // bare "0" without the currency.
            this.availableLabel = new Label("0 " + GameState.currency, Assets.instance.skin, "utm-avo-25bold-white", new Color(282980351));
            this.spentLabel = new Label("0 " + GameState.currency, Assets.instance.skin, "utm-avo-25bold-white", new Color(282980351));
            this.spentLabel.setWidth(200.0F);
            this.spentLabel.setAlignment(8);
            this.availableLabel.setWidth(200.0F);
            this.availableLabel.setAlignment(8);
            Label headingLabel = new Label(Assets.localize("str-qdct"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            headingLabel.setPosition(1100.0F, 835.0F);
            headingLabel.setFontScale(2.0F);
            this.uiStage.addActor(headingLabel);
            Label totalAmountCaption = new Label(Assets.localize("str-gdtt"), Assets.instance.skin, "utm-avo-25bold-white");
            totalAmountCaption.setPosition(1100.0F, 764.0F);
            this.uiStage.addActor(totalAmountCaption);
            // The "-----" placeholders stay until a 2003 reply sets real values.
            this.totalAmountLabel = new Label("-----", Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            this.totalAmountLabel.setAlignment(8);
            this.totalAmountLabel.setWidth(200.0F);
            this.totalAmountLabel.setPosition(1400.0F, 764.0F);
            this.uiStage.addActor(this.totalAmountLabel);
            Label pendingCountCaption = new Label(Assets.localize("str-pgd"), Assets.instance.skin, "utm-avo-25bold-white");
            pendingCountCaption.setPosition(1100.0F, 722.0F);
            this.uiStage.addActor(pendingCountCaption);
            this.pendingCountLabel = new Label("-----", Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            this.pendingCountLabel.setAlignment(8);
            this.pendingCountLabel.setWidth(200.0F);
            this.pendingCountLabel.setFontScale(1.2F);
            this.pendingCountLabel.setPosition(1324.0F, 722.0F);
            this.uiStage.addActor(this.pendingCountLabel);
            Label maxCountCaption = new Label(Assets.localize("str-pccdl"), Assets.instance.skin, "utm-avo-25bold-white");
            maxCountCaption.setPosition(1100.0F, 680.0F);
            this.uiStage.addActor(maxCountCaption);
            this.maxCountLabel = new Label("-----", Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            this.maxCountLabel.setAlignment(8);
            this.maxCountLabel.setWidth(200.0F);
            this.maxCountLabel.setFontScale(1.2F);
            this.maxCountLabel.setPosition(1440.0F, 680.0F);
            this.uiStage.addActor(this.maxCountLabel);
            Label pendingAmountCaption = new Label(Assets.localize("str-scsgdplh"), Assets.instance.skin, "utm-avo-25bold-white");
            pendingAmountCaption.setPosition(1100.0F, 638.0F);
            this.uiStage.addActor(pendingAmountCaption);
            this.pendingAmountLabel = new Label("-----", Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            this.pendingAmountLabel.setAlignment(8);
            this.pendingAmountLabel.setWidth(200.0F);
            this.pendingAmountLabel.setPosition(1650.0F, 638.0F);
            this.uiStage.addActor(this.pendingAmountLabel);
            this.emptyStateLabel = new Label(Assets.localize("str-kgh"), Assets.instance.skin, "utm-avo-25bold-white");
            this.emptyStateLabel.setPosition(1100.0F, 560.0F);
            this.uiStage.addActor(this.emptyStateLabel);
            this.pendingFeeLabel = new Label(Assets.localize("str-stctd"), Assets.instance.skin, "utm-avo-25bold-white");
            this.pendingFeeLabel.setPosition(1100.0F, 596.0F);
            this.uiStage.addActor(this.pendingFeeLabel);
            this.pendingFeeValueLabel = new Label("-----", Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            this.pendingFeeValueLabel.setWidth(200.0F);
            this.pendingFeeValueLabel.setPosition(1440.0F, 596.0F);
            this.uiStage.addActor(this.pendingFeeValueLabel);
            Label secondHeadingLabel = new Label(Assets.localize("str-chuy"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            secondHeadingLabel.setPosition(1100.0F, 486.0F);
            secondHeadingLabel.setFontScale(1.8F);
            this.uiStage.addActor(secondHeadingLabel);
            Label infoLabel = new Label(Assets.localize("str-tnntg"), Assets.instance.skin, "utm-avo-25bold-white");
            infoLabel.setPosition(1100.0F, 428.0F);
            this.uiStage.addActor(infoLabel);
            Label limitPrefixLabel = new Label(Assets.localize("str-cs1"), Assets.instance.skin, "utm-avo-25bold-white");
            limitPrefixLabel.setPosition(1100.0F, 316.0F);
            this.uiStage.addActor(limitPrefixLabel);
            Label limitSuffixLabel = new Label(" " + Assets.localize("str-cs2"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            limitSuffixLabel.setPosition(1175.0F, 316.0F);
            this.uiStage.addActor(limitSuffixLabel);
            Label limitCaption = new Label(Assets.localize("str-vtt"), Assets.instance.skin, "utm-avo-25bold-white");
            limitCaption.setPosition(1100.0F, 275.0F);
            this.uiStage.addActor(limitCaption);
            // The 2003 reply fills it with GameState.fee as text.
            this.limitLabel = new Label("", Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            this.limitLabel.setFontScale(1.2F);
            this.limitLabel.setWidth(20.0F);
            this.limitLabel.setAlignment(1);
            this.limitLabel.setPosition(1175.0F, 290.0F);
            this.uiStage.addActor(this.limitLabel);
            // An 800 by 920 nine-patch from (1100, 0), spanning the right-panel text it is drawn
            // over.
            this.rightPanelImage = new Image(Assets.ninePatch("bg-nomal"));
            this.rightPanelImage.setWidth(800.0F);
            this.rightPanelImage.setHeight(920.0F);
            this.rightPanelImage.setPosition(1100.0F, 0.0F);
            LabelButton historyButton = new LabelButton(Assets.localize("lc-dl"), "ung-btn-on", 1.4F, -1);
            historyButton.addListener(new LogoutClickListener(this));
            // The button is added to the stage even when hidden; a hidden actor gets no touches.
            if(GameState.downloadFlag.equals("1")) {
                historyButton.setVisible(true);
            } else {
                historyButton.setVisible(false);
            }

            this.balanceLabel.setFontScale(1.5F);
            this.balanceLabel.setAlignment(8);
            this.balanceLabel.setWidth(340.0F);
            moneyBackground.setWidth(430.0F);
            moneyBackground.setHeight(74.0F);
            moneyBackground.setPosition(530.0F, 245.0F);
            coinImage.setPosition(485.0F, 235.0F);
            this.hintNameLabel.setPosition(100.0F, 400.0F);
            this.hintPinLabel.setPosition(100.0F, 350.0F);
            this.hintCardLabel.setPosition(100.0F, 262.0F);
            this.balanceLabel.setPosition(620.0F, 262.0F);
            this.availableLabel.setPosition(360.0F, 350.0F);
            this.spentLabel.setPosition(280.0F, 400.0F);
            historyButton.setPosition(1340.0F, 80.0F);
            // Add order sets drawing order: background pieces first, fields and labels over them,
            // and rightPanelImage last.
            this.uiStage.addActor(innerImage);
            this.uiStage.addActor(stripImage);
            this.uiStage.addActor(secondStripImage);
            this.uiStage.addActor(recipientIcon);
            this.uiStage.addActor(amountIcon);
            this.uiStage.addActor(this.recipientField);
            this.uiStage.addActor(this.amountField);
            this.uiStage.addActor(confirmButton);
            this.uiStage.addActor(noteBackground);
            this.uiStage.addActor(this.noteField);
            this.uiStage.addActor(moneyBackground);
            this.uiStage.addActor(coinImage);
            this.uiStage.addActor(this.hintNameLabel);
            this.uiStage.addActor(this.hintPinLabel);
            this.uiStage.addActor(this.hintCardLabel);
            this.uiStage.addActor(this.balanceLabel);
            this.uiStage.addActor(this.availableLabel);
            this.uiStage.addActor(this.spentLabel);
            this.uiStage.addActor(historyButton);
            // Last on this tab, so it covers every right-panel label added above.
            this.uiStage.addActor(this.rightPanelImage);
        } else if(this.tabIndex == 2) {
            this.cardTab.setSelectedWidget(false);
            this.historyTab.setSelectedWidget(true);
            this.transferTab.setSelectedWidget(false);
            innerImage = new Image(Assets.ninePatch("inner-bg"));
            innerImage.setWidth(1850.0F);
            innerImage.setHeight(865.0F);
            innerImage.setPosition(35.0F, 35.0F);
            this.uiStage.addActor(innerImage);
            stripImage = new Image(Assets.ninePatch("naptien-lichsubg"));
            stripImage.setWidth(1783.0F);
            stripImage.setHeight(113.0F);
            stripImage.setPosition(70.0F, 760.0F);
            this.uiStage.addActor(stripImage);
            this.dividerImageA = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
            this.dividerImageB = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
            this.dividerImageC = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
            this.dividerImageD = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
            Label indexHeader = new Label(Assets.localize("str-stt"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            Label receiverHeader = new Label(Assets.localize("str-nn"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            Label amountHeader = new Label(Assets.localize("str-scc"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            Label feeHeader = new Label(Assets.localize("str-p"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            Label timeHeader = new Label(Assets.localize("str-tg"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            this.dividerImageA.setHeight(87.0F);
            this.dividerImageB.setHeight(87.0F);
            this.dividerImageC.setHeight(87.0F);
            this.dividerImageD.setHeight(87.0F);
            // Four dividers split the header strip into five columns; the first header sits left
            // of all of them, and each other header sits right of one.
            this.dividerImageA.setPosition(218.0F, 770.0F);
            this.dividerImageB.setPosition(693.0F, 770.0F);
            this.dividerImageC.setPosition(1175.0F, 770.0F);
            this.dividerImageD.setPosition(1532.0F, 770.0F);
            indexHeader.setPosition(120.0F, 797.0F);
            receiverHeader.setPosition(325.0F, 797.0F);
            amountHeader.setPosition(760.0F, 797.0F);
            feeHeader.setPosition(1320.0F, 797.0F);
            timeHeader.setPosition(1583.0F, 797.0F);
            indexHeader.setFontScale(1.5F);
            receiverHeader.setFontScale(1.5F);
            amountHeader.setFontScale(1.5F);
            feeHeader.setFontScale(1.5F);
            timeHeader.setFontScale(1.5F);
            this.uiStage.addActor(this.dividerImageA);
            this.uiStage.addActor(this.dividerImageB);
            this.uiStage.addActor(this.dividerImageC);
            this.uiStage.addActor(this.dividerImageD);
            this.uiStage.addActor(indexHeader);
            this.uiStage.addActor(receiverHeader);
            this.uiStage.addActor(amountHeader);
            this.uiStage.addActor(feeHeader);
            this.uiStage.addActor(timeHeader);
        } else if(this.tabIndex == 3) {
            this.cardTab.setSelectedWidget(false);
            this.historyTab.setSelectedWidget(false);
            this.transferTab.setSelectedWidget(true);
            innerImage = new Image(Assets.ninePatch("inner-bg"));
            innerImage.setWidth(1850.0F);
            innerImage.setHeight(865.0F);
            innerImage.setPosition(35.0F, 35.0F);
            this.uiStage.addActor(innerImage);
            stripImage = new Image(Assets.ninePatch("naptien-lichsubg"));
            stripImage.setWidth(1783.0F);
            stripImage.setHeight(113.0F);
            stripImage.setPosition(70.0F, 760.0F);
            this.uiStage.addActor(stripImage);
            this.dividerImageA = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
            this.dividerImageB = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
            Label receiverHeader = new Label(Assets.localize("str-ng"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            Label amountHeader = new Label(Assets.localize("str-scn"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            Label timeHeader = new Label(Assets.localize("str-tg"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            this.dividerImageA.setHeight(87.0F);
            this.dividerImageB.setHeight(87.0F);
            this.dividerImageA.setPosition(660.0F, 770.0F);
            this.dividerImageB.setPosition(1442.0F, 770.0F);
            receiverHeader.setPosition(250.0F, 797.0F);
            amountHeader.setPosition(909.0F, 797.0F);
            timeHeader.setPosition(1545.0F, 797.0F);
            receiverHeader.setFontScale(1.5F);
            amountHeader.setFontScale(1.5F);
            timeHeader.setFontScale(1.5F);
            this.uiStage.addActor(this.dividerImageA);
            this.uiStage.addActor(this.dividerImageB);
            this.uiStage.addActor(receiverHeader);
            this.uiStage.addActor(amountHeader);
            this.uiStage.addActor(timeHeader);
        }

        // Added after the tab content so they draw above it; the 2012 branches add them again
        // after each list for the same reason.
        this.uiStage.addActor(this.floatingButton);
        this.addBoardActors();
    }

    @Override
    public final InputProcessor createInputProcessor() {
        // The overlay stage comes first, so popups receive input before the form under them; the
        // helper, given a new LobbyScreen, gets only what both stages leave unhandled.
        InputMultiplexerHelper helper = new InputMultiplexerHelper(this.game2, new LobbyScreen(this.game2));
        return new InputMultiplexer(this.overlayStage, this.uiStage, helper);
    }

    /**
     * Builds and opens the confirmation window for a transfer that ConfirmClickListener has
     * already validated. When GameState.account.otpEnabled is 1, the window also carries OTP
     * controls; otherwise it shows the amount, the spent text and the recipient with OK and
     * cancel. One OK listener serves both layouts.
     */
    public final void showConfirmPopup(final int amount, final String recipient, String spentText, final String note, final long feePercent) {
        // Each call makes a new OtpPopup and replaces this.popup.
        this.popup = new OtpPopup(this.uiStage, this.overlayStage, this.game2, this);
        final OtpPopup otpPopup = this.popup;
        final long amountValue = (long)amount;
        final ClickListener okListener = new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Reads RechargeScreen.this.popup at click time, not the otpPopup captured above;
                // with OTP on, nothing is sent while the label still shows the str-nmotp text it
                // starts with.
                if(GameState.account.otpEnabled == 1) {
                    if(!RechargeScreen.this.popup.otpLabel.getText().toString().equals(Assets.localize("str-nmotp"))) {
                        NetworkClient client = BaseGame.sharedStore;
                        // Sends the int amount, with the recipient and note as typed; without OTP,
                        // an empty string fills the OTP argument.
                        NetworkClient.send(RequestBuilder.buildTransfer(recipient, amount, note, RechargeScreen.this.popup.otpLabel.getText().toString()));
                    } else {
                        RechargeScreen.this.showToast(Assets.localize("str-vlnotpt"), 770);
                    }
                } else {
                    NetworkClient client = BaseGame.sharedStore;
                    NetworkClient.send(RequestBuilder.buildTransfer(recipient, amount, note, ""));
                }

            }
        };
        Iterator actorIterator = otpPopup.overlayStage.getActors().iterator();

        // Remove any window that is still open on the popup stage.
        while(actorIterator.hasNext()) {
            Actor actor = (Actor)actorIterator.next();
            // Only Window actors are taken off; each is removed from the actor array at once, and
            // a removeActor action is also queued on it.
            if(actor instanceof Window) {
                actor.addAction(Actions.removeActor(actor));
                otpPopup.overlayStage.getActors().removeValue(actor, true);
            }
        }

        // The backdrop goes on the popup's stage field, while the window is added to its
        // overlayStage at the end.
        PlainImageGroup backdrop = new PlainImageGroup();
        backdrop.setPosition(-300.0F, -100.0F);
        otpPopup.stage.addActor(backdrop);
        if(GameState.account.otpEnabled == 1) {
            Window window = new Window("", Assets.instance.skin);
            window.setWidth(1920.0F);
            window.setHeight(1080.0F);
            window.setBackground(new TextureRegionDrawable(Assets.instance.regions.popupBackground));
            Image frameImage = new Image(Assets.ninePatch("poopup-bg"));
            frameImage.setWidth(1200.0F);
            frameImage.setHeight(680.0F);
            // Centres the frame on the design size: with a 1920 by 1080 design, the 1200 by 680
            // frame lands at (360, 200).
            frameImage.setPosition(GameConfig.designWidth / 2.0F - frameImage.getWidth() / 2.0F, GameConfig.designHeight / 2.0F - frameImage.getHeight() / 2.0F);
            window.addActor(frameImage);
            Image innerImage = new Image(Assets.ninePatch("inner-bg"));
            innerImage.setWidth(1130.0F);
            innerImage.setHeight(480.0F);
            // Centred like the frame, then raised by 60: with a 1920 by 1080 design, the 1130 by
            // 480 panel lands at (395, 360).
            innerImage.setPosition(GameConfig.designWidth / 2.0F - innerImage.getWidth() / 2.0F, GameConfig.designHeight / 2.0F - innerImage.getHeight() / 2.0F + 60.0F);
            window.addActor(innerImage);
            ImageButton closeButton = new ImageButton(Assets.instance.skin, "icon-close");
            closeButton.addListener(new CloseButtonListener(otpPopup));
            closeButton.setPosition(1500.0F, 820.0F);
            window.addActor(closeButton);
            Table detailTable = new Table();
            Label amountCaption = new Label(Assets.localize("wdfmcf-bcccmc") + " ", Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            Label amountLabel = new Label(CardUtils.formatWithDots(amountValue), Assets.instance.skin, "utm-avo-25bold-white", new Color(-67623425));
            Label amountCurrencyLabel = new Label(" " + GameState.currency, Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            Label spentCaption = new Label(Assets.localize("wdfmcf-pdv") + "                  ", Assets.instance.skin, "utm-avo-25bold-white",  new Color(-6946561));
            Label spentValueLabel = new Label(spentText, Assets.instance.skin, "utm-avo-25bold-white", new Color(-67623425));
            Label spentSuffixLabel = new Label(" " + GameState.currency + " " + Assets.localize("wdfmcf-ctk"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            // feePercent is the InputHelper rate; when it equals GameState.maxPercent, the suffix
            // switches from the wdfmcf-ctk text to the wdfmcf-cdl text.
            if(feePercent == GameState.maxPercent) {
                spentSuffixLabel.setText(" " + GameState.currency + " " + Assets.localize("wdfmcf-cdl"));
            }

            Label recipientLabel = new Label(recipient, Assets.instance.skin, "utm-avo-25bold-white", new Color(-67623425));
            amountCaption.setFontScale(1.5F);
            amountCurrencyLabel.setFontScale(1.5F);
            spentCaption.setFontScale(1.5F);
            spentSuffixLabel.setFontScale(1.5F);
            amountLabel.setFontScale(1.6F);
            spentValueLabel.setFontScale(1.6F);
            recipientLabel.setFontScale(1.8F);
            detailTable.add(amountCaption);
            detailTable.add(amountLabel);
            detailTable.add(amountCurrencyLabel);
            detailTable.row();
            // All rows of a Table share column widths, so these negative left pads pull the
            // second-row cells back over the first row's columns, while the recipient gets a
            // positive pad instead.
            detailTable.add(spentCaption).padLeft(-120.0F);
            detailTable.add(spentValueLabel).padLeft(-740.0F);
            detailTable.add(spentSuffixLabel).padLeft(-420.0F);
            detailTable.row();
            detailTable.add(recipientLabel).padLeft(320.0F);
            detailTable.setPosition(960.0F, 650.0F);
            window.addActor(detailTable);
            // The toggle's clicks go to SendOtpListener; OtpPopup keeps the toggle and otpLabel in
            // its fields for its own listeners.
            otpPopup.otpToggle = new ImageToggle(new LabelButton(Assets.localize("str-img"), "otp-btn-nhan-active", 1.0F, -1), new LabelButton(Assets.localize("str-img"), "otp-btn-nhan-unactive", 1.0F, -1), true);
            otpPopup.otpToggle.addListener(new SendOtpListener(otpPopup));
            otpPopup.otpToggle.setPosition(488.0F, 426.0F);
            window.addActor(otpPopup.otpToggle);
            Image otpBackground = new Image(Assets.ninePatch("dangki-textbox-bg"));
            otpBackground.setWidth(250.0F);
            otpBackground.setHeight(80.0F);
            otpBackground.setPosition(730.0F, 440.0F);
            window.addActor(otpBackground);
            // Starts with the str-nmotp text, which the OK listener treats as no OTP entered.
            otpPopup.otpLabel = new Label("", Assets.instance.skin, "roboto-bold-29-white");
            otpPopup.otpLabel.setText(Assets.localize("str-nmotp"));
            otpPopup.otpLabel.setColor(new Color(2054847231));
            otpPopup.otpLabel.setWidth(200.0F);
            otpPopup.otpLabel.setHeight(45.0F);
            otpPopup.otpLabel.setAlignment(8);
            otpPopup.otpLabel.setPosition(760.0F, 457.0F);
            window.addActor(otpPopup.otpLabel);
            otpPopup.otpLabel.addListener(new OtpFieldListener(otpPopup));
            Label otpLinkLabel = new Label(Assets.localize("str-kndo"), Assets.instance.skin, "utm-avo-25bold-white");
            otpLinkLabel.addListener(new OtpLinkListener(otpPopup));
            otpLinkLabel.setWidth(330.0F);
            otpLinkLabel.setHeight(70.0F);
            otpLinkLabel.setFontScale(0.9F);
            otpLinkLabel.setPosition(1050.0F, 450.0F);
            window.addActor(otpLinkLabel);
            Image otpHelpImage = new Image(Assets.instance.skin.getDrawable("otp-help"));
            otpHelpImage.addListener(new OtpHelpListener(otpPopup));
            otpHelpImage.setPosition(1360.0F, 452.0F);
            window.addActor(otpHelpImage);
            Table unitTable = new Table();
            unitTable.setWidth(152.0F);
            Label unitLabel = new Label(GameState.unitLabel + " " + Assets.localize("str-v"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-11645185));
            Label unitSuffixLabel = new Label(Assets.localize("str-o"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-1441537));
            unitLabel.setFontScale(0.9F);
            unitSuffixLabel.setFontScale(0.9F);
            unitTable.add(unitLabel);
            unitTable.add(unitSuffixLabel);
            unitTable.setPosition(525.0F, 422.0F);
            window.addActor(unitTable);
            Image okImage = ButtonFactory.createPressableImage("btn-ok");
            okImage.addListener(okListener);
            okImage.setPosition(600.0F, 220.0F);
            window.addActor(okImage);
            Image cancelImage = ButtonFactory.createPressableImage("btn-huy");
            cancelImage.addListener(new CancelPopupListener(otpPopup));
            cancelImage.setPosition(1050.0F, 220.0F);
            window.addActor(cancelImage);
            // Sized to the design first; pack() then resizes the window to its preferred size, and
            // the centring uses the packed size.
            window.setWidth(GameConfig.designWidth);
            window.setHeight(GameConfig.designHeight);
            window.pack();
            window.setPosition((GameConfig.designWidth - window.getWidth()) / 2.0F, (GameConfig.designHeight - window.getHeight()) / 2.0F);
            otpPopup.window = window;
        } else {
            otpPopup.window = new Window("", Assets.instance.skin);
            otpPopup.window.setWidth(1920.0F);
            otpPopup.window.setHeight(1080.0F);
            otpPopup.window.setBackground(new TextureRegionDrawable(Assets.instance.regions.popupBackground));
            Image frameImage = new Image(Assets.ninePatch("poopup-bg"));
            frameImage.setWidth(1200.0F);
            frameImage.setHeight(500.0F);
            frameImage.setPosition(GameConfig.designWidth / 2.0F - frameImage.getWidth() / 2.0F, GameConfig.designHeight / 2.0F - frameImage.getHeight() / 2.0F);
            otpPopup.window.addActor(frameImage);
            Image innerImage = new Image(Assets.ninePatch("inner-bg"));
            innerImage.setWidth(1130.0F);
            innerImage.setHeight(300.0F);
            innerImage.setPosition(GameConfig.designWidth / 2.0F - innerImage.getWidth() / 2.0F, GameConfig.designHeight / 2.0F - innerImage.getHeight() / 2.0F + 60.0F);
            otpPopup.window.addActor(innerImage);
            ImageButton closeButton = new ImageButton(Assets.instance.skin, "icon-close");
            // This layout uses CloseListener and CancelButtonListener; the OTP layout uses
            // CloseButtonListener and CancelPopupListener.
            closeButton.addListener(new CloseListener(otpPopup));
            closeButton.setPosition(1500.0F, 730.0F);
            otpPopup.window.addActor(closeButton);
            Table detailTable = new Table();
            Label amountCaption = new Label(Assets.localize("wdfmcf-bcccmc") + " ", Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            Label amountLabel = new Label(CardUtils.formatWithDots(amountValue), Assets.instance.skin, "utm-avo-25bold-white", new Color(-67623425));
            Label amountCurrencyLabel = new Label(" " + GameState.currency, Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            Label spentCaption = new Label(Assets.localize("wdfmcf-pdv") + "                  ", Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            Label spentValueLabel = new Label(spentText, Assets.instance.skin, "utm-avo-25bold-white", new Color(-67623425));
            Label spentSuffixLabel = new Label(" " + GameState.currency + " " + Assets.localize("wdfmcf-ctk"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
            if(feePercent == GameState.maxPercent) {
                spentSuffixLabel.setText(" " + GameState.currency + " " + Assets.localize("wdfmcf-cdl"));
            }

            Label recipientLabel = new Label(recipient, Assets.instance.skin, "utm-avo-25bold-white", new Color(-67623425));
            amountCaption.setFontScale(1.5F);
            amountCurrencyLabel.setFontScale(1.5F);
            spentCaption.setFontScale(1.5F);
            spentSuffixLabel.setFontScale(1.5F);
            amountLabel.setFontScale(1.6F);
            spentValueLabel.setFontScale(1.6F);
            recipientLabel.setFontScale(1.8F);
            detailTable.add(amountCaption);
            detailTable.add(amountLabel);
            detailTable.add(amountCurrencyLabel);
            detailTable.row();
            detailTable.add(spentCaption).padLeft(-120.0F);
            detailTable.add(spentValueLabel).padLeft(-740.0F);
            detailTable.add(spentSuffixLabel).padLeft(-420.0F);
            detailTable.row();
            detailTable.add(recipientLabel).padLeft(320.0F);
            detailTable.setPosition(960.0F, 600.0F);
            otpPopup.window.addActor(detailTable);
            Image okImage = ButtonFactory.createPressableImage("btn-ok");
            okImage.addListener(okListener);
            okImage.setPosition(600.0F, 310.0F);
            otpPopup.window.addActor(okImage);
            Image cancelImage = ButtonFactory.createPressableImage("btn-huy");
            cancelImage.addListener(new CancelButtonListener(otpPopup));
            cancelImage.setPosition(1050.0F, 310.0F);
            otpPopup.window.addActor(cancelImage);
            otpPopup.window.setWidth(GameConfig.designWidth);
            otpPopup.window.setHeight(GameConfig.designHeight);
            otpPopup.window.pack();
            otpPopup.window.setPosition((GameConfig.designWidth - otpPopup.window.getWidth()) / 2.0F, (GameConfig.designHeight - otpPopup.window.getHeight()) / 2.0F);
            otpPopup.window = otpPopup.window;
        }

        // The window opens at 0.8 scale about the centre (960, 540) and grows to full size over
        // 0.3 seconds with swingOut easing; the touchable action runs first in the sequence.
        otpPopup.overlayStage.addActor(otpPopup.window);
        com.badlogic.gdx.scenes.scene2d.Touchable enabled = Touchable.enabled;
        Interpolation.SwingOut swingOut = Interpolation.swingOut;
        otpPopup.window.setOrigin(960.0F, 540.0F);
        otpPopup.window.setScale(0.8F);
        ScaleToAction scaleAction = Actions.scaleTo(1.0F, 1.0F, 0.3F, swingOut);
        otpPopup.window.addAction(Actions.sequence(Actions.touchable(enabled), scaleAction));
    }

    /**
     * Called each frame from render. When GameState.updated is set, it reads GameState.messages in
     * order, switches on each message's "mid" value and, after the loop, clears the vector. Every
     * case ends in continue except an 1801 message that passes its filter, which breaks out of the
     * switch to refresh balanceLabel from cash.
     */
    @Override
    public final void processMessages() {
        super.processMessages();
        if(GameState.updated) {
            // Reset before reading, so this batch runs once unless the flag is set again.
            GameState.updated = false;
            if(GameState.messages != null) {
                Vector messages = GameState.messages;

                // An exception escaping any case ends the whole batch, and the clear below then
                // drops the unread messages.
                try {
                    Iterator messageIterator = messages.iterator();

                    // The nested while(true) loops act as one loop over the iterator, and break
                    // messageLoop is its normal exit.
                    messageLoop:
                    while(true) {
                        while(true) {
                            while(true) {
                                if(!messageIterator.hasNext()) {
                                    break messageLoop;
                                }

                                Message message = (Message)messageIterator.next();
                                switch(message.getInt("mid")) {
                                case 1123:
                                    // Shows the server's message on failure and the str-cntttc
                                    // text on success.
                                    UpdateInfoResponse updateInfo = new UpdateInfoResponse(message);
                                    if(!updateInfo.success) {
                                        this.showMessage(updateInfo.message);
                                    } else if(updateInfo.success) {
                                        this.showMessage(Assets.localize("str-cntttc"));
                                    }
                                    continue;
                                case 1206:
                                    // On failure, the server text is toasted. On success, the
                                    // popup closes, the two labels and three fields reset, and
                                    // cash and the avatar's coins take remainMoney; an exception
                                    // in any step is logged and skips the steps after it.
                                    TransferCashResponse transferCash = new TransferCashResponse(message);
                                    if(!transferCash.success) {
                                        this.showToast(transferCash.message, 500);
                                    } else {
                                        try {
                                            this.popup.dismiss();
                                            this.availableLabel.setText("0");
                                            this.spentLabel.setText("0");
                                            this.noteField.setText("");
                                            this.recipientField.setText("");
                                            this.amountField.setText("");
                                            if(transferCash.success) {
                                                this.showToast(Assets.localize("str-cctc"), 500);
                                                // Cash is replaced by the server's remainMoney
                                                // rather than reduced locally by the amount.
                                                GameState.account.cash = transferCash.remainMoney;
                                                this.balanceLabel.setText(CardUtils.formatWithDots(GameState.account.cash));
                                                GameState.account.avatarWidget.setCoins(GameState.account.cash);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    continue;
                                // Reads nothing from the message; it re-displays
                                // GameState.account.cash.
                                case 1602:
                                    this.balanceLabel.setText(CardUtils.formatWithDots(GameState.account.cash));
                                    continue;
                                case 1801:
                                    TaixiuMiniResponse taixiu = new TaixiuMiniResponse(message);
                                    // Messages with action 7, 8 or 9, or with a code other than 1,
                                    // are skipped; any other 1801 message refreshes the balance
                                    // after the switch.
                                    if(taixiu.action == 7 || taixiu.action == 8 || taixiu.action == 9 || taixiu.code != 1) {
                                        continue;
                                    }
                                    break;
                                // Displays otpResponse.cash on success without changing
                                // GameState.account.cash.
                                case 1995:
                                    OtpResponse otpResponse = new OtpResponse(message);
                                    if(otpResponse.success) {
                                        this.balanceLabel.setText(CardUtils.formatWithDots(otpResponse.cash));
                                    }
                                    continue;
                                case 2003:
                                    // Copies the transfer limits into GameState and this screen,
                                    // then shows them on the tab-1 right panel. The names change
                                    // on the way: taxTransferMoney becomes GameState.fee,
                                    // taxTransferUserToAgent becomes GameState.feePercent, and
                                    // minTransferVip becomes GameState.maxPercent.
                                    TransferResultMessage transferResult = new TransferResultMessage(message);
                                    int fee = transferResult.taxTransferMoney;
                                    // GameState.fee is the value ConfirmClickListener compares
                                    // with cash before anything else, and limitLabel shows it
                                    // below.
                                    GameState.fee = fee;
                                    int minAmountValue = transferResult.minTransferMoney;
                                    int feePercentValue = transferResult.taxTransferUserToAgent;
                                    int remainingLimitValue = transferResult.remainTransferMoney;
                                    int maxAmountValue = transferResult.maxTransferMoney;
                                    int maxPercentValue = transferResult.minTransferVip;
                                    GameState.feePercent = feePercentValue;
                                    GameState.maxPercent = maxPercentValue;
                                    this.minAmount = minAmountValue;
                                    this.maxAmount = maxAmountValue;
                                    this.remainingLimit = remainingLimitValue;
                                    if(this.transferHelper != null) {
                                        try {
                                            this.transferHelper.rate = GameState.feePercent;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // These labels come from the last tab-1 build; while another
                                    // tab is shown, they are off the stage and the new text is not
                                    // visible.
                                    this.totalAmountLabel.setText(CardUtils.formatWithDots((long)minAmountValue) + " " + GameState.currency);
                                    // The two count labels get the bare number plus the localized
                                    // pc text, not the dotted money format used for amounts.
                                    this.pendingCountLabel.setText(feePercentValue + Assets.localize("pc"));
                                    this.maxCountLabel.setText(maxPercentValue + Assets.localize("pc"));
                                    this.pendingAmountLabel.setText(CardUtils.formatWithDots((long)remainingLimitValue) + " " + GameState.currency);
                                    this.limitLabel.setText("" + GameState.fee);
                                    // A maxTransferMoney of 0 matches ConfirmClickListener's
                                    // no-upper-bound case: the empty-state text shows instead of
                                    // the pending-fee caption and value.
                                    if(maxAmountValue == 0) {
                                        this.emptyStateLabel.setVisible(true);
                                        this.pendingFeeLabel.setVisible(false);
                                        this.pendingFeeValueLabel.setVisible(false);
                                    } else {
                                        this.emptyStateLabel.setVisible(false);
                                        this.pendingFeeLabel.setVisible(true);
                                        this.pendingFeeValueLabel.setVisible(true);
                                        this.pendingFeeValueLabel.setText(CardUtils.formatWithDots((long)maxAmountValue) + " " + GameState.currency);
                                    }

                                    // Undoes CardTabClickListener's disabling; cardTab itself is
                                    // not changed here.
                                    this.historyTab.setTouchable(Touchable.enabled);
                                    this.transferTab.setTouchable(Touchable.enabled);
                                    // Off tab 1, all three are hidden whatever the value of
                                    // maxAmountValue.
                                    if(!this.cardTab.selected) {
                                        this.emptyStateLabel.setVisible(false);
                                        this.pendingFeeLabel.setVisible(false);
                                        this.pendingFeeValueLabel.setVisible(false);
                                    }

                                    // Uncovers the labels filled above.
                                    this.rightPanelImage.setVisible(false);
                                    continue;
                                case 2012:
                                    // Each reply builds a new row table and scroll pane and adds
                                    // them to uiStage; type 5 fills the history tab, type 8 fills
                                    // the third tab, and other types are ignored.
                                    TransferHistoryResponse historyResponse = new TransferHistoryResponse(message);
                                    if(historyResponse.type == 5) {
                                        Vector history = historyResponse.history;
                                        com.badlogic.gdx.scenes.scene2d.ui.Table rowTable = new com.badlogic.gdx.scenes.scene2d.ui.Table();
                                        rowTable.setHeight(60.0F);
                                        rowTable.defaults().expandX().expandY().space(1.0F);

                                        // One TransferHistoryRow per entry, numbered by index from
                                        // 0; a PacketException on one entry skips only that row.
                                        for(int index = 0; index < history.size(); ++index) {
                                            try {
                                                TransferHistory entry = (TransferHistory)history.get(index);
                                                String receiver = ((TransferHistory)history.get(index)).receiver;
                                                long money = entry.money;
                                                int entryFee = ((TransferHistory)history.get(index)).fee;
                                                String time = entry.time;
                                                rowTable.add(new TransferHistoryRow(index, receiver, money, entryFee, time)).width(1790.0F).height(120.0F).align(2);
                                                rowTable.row();
                                            } catch (PacketException exception) {
                                                exception.printStackTrace();
                                            }
                                        }

                                        Skin skin = Assets.instance.skin;
                                        this.historyScrollPane = new ScrollPane(rowTable, skin);
                                        // layout() runs before setScrollPercentY(0) so the pane
                                        // knows its content size; 0 shows the top of the list.
                                        this.historyScrollPane.layout();
                                        this.historyScrollPane.setScrollPercentY(0.0F);
                                        this.historyScrollPane.setWidth(1800.0F);
                                        this.historyScrollPane.setHeight(600.0F);
                                        // The container at (60, 41), 1810 by 720, holds the
                                        // 600-tall pane aligned to the top (Align.top is 2).
                                        com.badlogic.gdx.scenes.scene2d.ui.Table container = new com.badlogic.gdx.scenes.scene2d.ui.Table();
                                        container.setPosition(60.0F, 41.0F);
                                        container.setWidth(1810.0F);
                                        container.setHeight(720.0F);
                                        container.add(this.historyScrollPane).expand().align(2);
                                        this.uiStage.addActor(container);
                                        // Restores the two tabs that HistoryTabClickListener
                                        // disabled.
                                        this.cardTab.setTouchable(Touchable.enabled);
                                        this.transferTab.setTouchable(Touchable.enabled);
                                        // If the user left this tab before the reply arrived, the
                                        // list is still added to the current stage but hidden.
                                        if(!this.historyTab.selected) {
                                            this.historyScrollPane.setVisible(false);
                                        }

                                        // Added again so the floating button and board actors draw
                                        // above the new list.
                                        this.uiStage.addActor(this.floatingButton);
                                        this.addBoardActors();
                                    } else if(historyResponse.type == 8) {
                                        // Same as type 5, but the rows carry no fee, and the tabs
                                        // restored are the two that TransferTabClickListener
                                        // disabled.
                                        Vector history = historyResponse.history;
                                        com.badlogic.gdx.scenes.scene2d.ui.Table rowTable = new com.badlogic.gdx.scenes.scene2d.ui.Table();
                                        rowTable.setHeight(60.0F);
                                        rowTable.defaults().expandX().expandY().space(1.0F);

                                        for(int index = 0; index < history.size(); ++index) {
                                            try {
                                                String receiver = ((TransferHistory)history.get(index)).receiver;
                                                long money = ((TransferHistory)history.get(index)).money;
                                                String time = ((TransferHistory)history.get(index)).time;
                                                rowTable.add(new TransferHistoryRow(index, receiver, money, time)).width(1790.0F).height(120.0F).align(2);
                                                rowTable.row();
                                            } catch (PacketException exception) {
                                                exception.printStackTrace();
                                            }
                                        }

                                        Skin skin = Assets.instance.skin;
                                        this.transferScrollPane = new ScrollPane(rowTable, skin);
                                        this.transferScrollPane.layout();
                                        this.transferScrollPane.setScrollPercentY(0.0F);
                                        this.transferScrollPane.setWidth(1800.0F);
                                        this.transferScrollPane.setHeight(600.0F);
                                        com.badlogic.gdx.scenes.scene2d.ui.Table container = new com.badlogic.gdx.scenes.scene2d.ui.Table();
                                        container.setPosition(60.0F, 41.0F);
                                        container.setWidth(1810.0F);
                                        container.setHeight(720.0F);
                                        container.add(this.transferScrollPane).expand().align(2);
                                        this.uiStage.addActor(container);
                                        this.historyTab.setTouchable(Touchable.enabled);
                                        this.cardTab.setTouchable(Touchable.enabled);
                                        if(!this.transferTab.selected) {
                                            this.transferScrollPane.setVisible(false);
                                        }

                                        this.uiStage.addActor(this.floatingButton);
                                        this.addBoardActors();
                                    }
                                    continue;
                                default:
                                    continue;
                                }

                                // Reached only by an 1801 message that was not skipped.
                                this.balanceLabel.setText(CardUtils.formatWithDots(GameState.account.cash));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs whether or not the loop finished, so messages left unread by an exception are
            // discarded too.
            GameState.messages.clear();
        }

    }

    @Override
    public final void dispose() {
        // Disposes both stages before the base class; hide() disposes the same stages.
        this.overlayStage.dispose();
        this.uiStage.dispose();
        super.dispose();
    }

    @Override
    public final void hide() {
        // Releases both stages when the screen is hidden; this class does not recreate them.
        this.uiStage.dispose();
        this.overlayStage.dispose();
    }

    @Override
    public final void render(float delta) {
        // Clears to opaque black; 16384 is GL_COLOR_BUFFER_BIT. Messages are handled after uiStage
        // is drawn and before super.render.
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        Gdx.gl.glClear(16384);
        this.uiStage.draw();
        this.processMessages();
        super.render(delta);
    }

    @Override
    public final void show() {
        // buildLayout uses the current tabIndex, which is 1 on the first show.
        super.show();
        // The agent list (2003) goes to the popup this screen's agent button opens.
        chatPanel = historyPopup;
        this.buildLayout();
    }
}
