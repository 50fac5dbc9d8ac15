/*
 * Builds and runs a full-screen scene2d account window with three areas: a profile view with
 * avatar, password and contact sub-views, a bank area with OTP, withdraw and guide sub-tabs, and a
 * task list. Each view is drawn by a build method that adds positioned actors straight onto
 * dialogWindow. Switching views first queues the old actors for removal with clearContent or
 * clearBankContent, which spare the popup frame and the current tab toggles by identity.
 * currentTab and subTab record what is shown; they steer both the tab highlight and the public
 * methods that apply server data. Requests go out through BaseGame.sharedStore, and setOpen(true)
 * must run before anything else, since the other methods use dialogWindow and popupBackground.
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
import com.badlogic.gdx.utils.Align;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.talrolor.core.network.client.NetworkClient;
import net.renvatec.request.RequestBuilder;
import net.brironor.response.VipInfo;
import net.brironor.screen.GameScreen;
import net.brironor.ui.AvatarWidget;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.DynamicLabel;
import net.brironor.ui.HistoryRow;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.LabelButton;
import net.brironor.ui.PlainImageGroup;
import net.brironor.ui.VipTable;
import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;
import net.talrolor.json.PacketException;

public final class AccountDialog {
    public static boolean enabled = true;
    AvatarWidget avatarButton;
    /**
     * Level badges at the two ends of the VIP progress row; buildProfilePanel makes new ones on
     * every build.
     */
    private AvatarWidget vipCurrent;
    private AvatarWidget vipNext;
    /**
     * Shows the account's email, or a localized placeholder when there is none, whatever the field
     * name says; refresh pushes a newer email into it.
     */
    private DynamicLabel bankNameLabel;
    /**
     * Shows the account's phone, or the same placeholder when there is none.
     */
    private DynamicLabel accountNumberLabel;
    /**
     * Top tabs used while currentTab is 1, 5 or 6. buildTabs replaces these objects on each call,
     * and clearContent spares only the objects these fields hold at that moment.
     */
    private ImageToggle infoTab;
    private ImageToggle bankTab;
    private ImageToggle taskTab;
    /**
     * Top tabs used while currentTab is 2, 3 or 4, in that order.
     */
    private ImageToggle profileTab;
    private ImageToggle passwordTab;
    private ImageToggle detailsTab;
    /**
     * Side tabs of the bank view for subTab 1 (also 4 and 5), 2 and 3. clearBankContent keeps
     * them; clearContent does not.
     */
    ImageToggle overviewTab;
    ImageToggle withdrawTab;
    ImageToggle historyTab;
    private Image closeIcon;
    private Image goldBackground;
    private Image coinBackground;
    /**
     * Backdrop of the bank view. clearBankContent keeps it, so a sub-tab switch redraws only the
     * right-hand area.
     */
    private Image bankBackground;
    private Image confirmButton;
    private Image cancelButton;
    private Image phoneActivateIcon;
    /**
     * Shows account.goldBalance, not safeBalance, and is added to the window only when goldEnabled
     * is 1.
     */
    private Label safeBalanceLabel;
    /**
     * Null while closed. setOpen(true) creates it, and setOpen(false) clears and nulls it. refresh
     * and updateLevel check it for null; the build methods do not.
     */
    public Window dialogWindow;
    private Table historyTable;
    private Label otpNameLabel;
    /**
     * Code request button of the unverified layout in buildOtpPanel; otpRequestButton plays the
     * same part in the verified layout.
     */
    ImageToggle otpSendButton;
    ImageToggle otpRequestButton;
    /**
     * Code request button of the withdraw form. It starts locked and is unlocked by
     * togglePhoneInput for a verified account, or 30 seconds after its own click.
     */
    private ImageToggle otpResendButton;
    private Image loadingBackground;
    /**
     * Scroll pane that holds the avatar choices.
     */
    ScrollPane productScroll;
    private Image otpBackground;
    private Image otpHelpIcon;
    private Label otpFirstLabel;
    private Label otpSecondLabel;
    private Label otpInfoLabel;
    /**
     * Route choice in the withdraw form. The OK handler sends type 0 with an OTP code, checked
     * against safeBalance, when phoneCheckbox is selected. When emailCheckbox is selected it sends
     * type 1 with no code, checked against cash.
     */
    private ImageToggle emailCheckbox;
    private ImageToggle phoneCheckbox;
    public AvatarWidget profileAvatar;
    /**
     * Balances shown in the withdraw form; applyBalance overwrites both with the values it is
     * given.
     */
    public Label coinsLabel;
    public Label totalLabel;
    Label balanceSelfLabel;
    /**
     * Experience and its cap, placed side by side so they read as one "exp/max" string.
     */
    public Label quotaLabel;
    public Label quotaMaxLabel;
    /**
     * Popup frame, 888 high. The profile, task and bank backdrops take their y from its height, so
     * it must exist before they are built.
     */
    Image popupBackground;
    /**
     * Shows account.cash on the profile view.
     */
    public Label balanceLabel;
    /**
     * These three, with otpRequestButton, exist only after the verified branch of buildOtpPanel,
     * and updateOtpButtons uses all of them.
     */
    public ImageToggle otpToggle;
    public Label otpStatusLabel;
    public Label otpCodeLabel;
    ImageToggle actionButton;
    /**
     * Takes progressWidth as its width when it is built. A later change to progressWidth shows
     * only after a rebuild, unless this public bar is resized directly.
     */
    public Image progressBar;
    /**
     * Keyboard-hiding click catcher on the main stage. Every setOpen call first removes
     * PlainImageGroup actors from that stage, and a fresh build adds this one again.
     */
    PlainImageGroup overlay;
    /**
     * Two 7-pixel lines at the same spot. blueLine is a fixed 210 wide; lineImage takes lineWidth
     * and is added after blueLine, so it draws over it.
     */
    public Image lineImage;
    public Image blueLine;
    /**
     * Rule for new passwords. matches() needs the whole string to be word characters, which here
     * means letters, digits or underscore.
     */
    private String usernamePattern = "\\w+";
    /**
     * 1 profile, 2 avatar chooser, 3 password, 4 contact info, 5 bank, 6 task list. Values 1, 5
     * and 6 use the info/bank/task tab row, and 2 to 4 use the profile/password/details row.
     * setOpen(false) resets it to 1.
     */
    public int currentTab = 1;
    /**
     * Sub-view inside the bank view: 1 OTP panel, 2 withdraw form, 3 guide, 5 phone confirmation,
     * 6 withdraw history. buildBankPanel highlights the first side tab for 1, 4 and 5.
     */
    public int subTab = 1;
    /**
     * True means the next tap on that checkbox or its label selects it. The toggle methods flip
     * these flags, and the withdraw tab sets both to true before building the form.
     */
    boolean phoneExpanded = true;
    boolean emailExpanded = true;
    public float progressWidth = 1;
    public float lineWidth = 1;
    public String caption = "";
    /**
     * Mirrors the last argument passed to setOpen.
     */
    public boolean open = false;
    /**
     * The main stage hosts the keyboard overlay and the dialog stage hosts the window. setOpen
     * detaches any Window already on the dialog stage before adding this one.
     */
    private Stage mainStage;
    private Stage dialogStage;
    BaseGame app;
    GameScreen game;
    /**
     * Each tappable input label calls showLabelEditor on this helper with the label and its own
     * number.
     */
    InputHelper inputHandler;
    /**
     * The guide text of the third bank tab, built by BankGuideTabListener.
     */
    Label hintLabel;
    /**
     * Set by the change-phone button (ChangePhoneConfirmListener). GameScreen then copies caption, the new
     * phone number, into the account on the server's confirmation.
     */
    public boolean statusChanged;

    /**
     * Only stores references; no actor exists until setOpen(true) runs.
     */
    public AccountDialog(Stage main, Stage dialog, BaseGame baseGame, GameScreen screen) {
        mainStage = main;
        dialogStage = dialog;
        app = baseGame;
        game = screen;
        inputHandler = new InputHelper(main, dialog);
    }

    /**
     * Shows 17 avatar choices in a scroll pane. The row break comes after the 8th, so the rows
     * hold 8 and 9. A click on an avatar selects it (AvatarSelectListener); the back header and the OK
     * button return to the profile view, and OK also sends the picked avatar (AvatarConfirmListener).
     */
    void buildAvatarPanel() {
        // Same 1400x576 backdrop at (264, 260) as the password and contact views.
        Image innerBackground = new Image(Assets.ninePatch("inner-bg"));
        innerBackground.setWidth(1400);
        innerBackground.setHeight(576);
        innerBackground.setPosition(264, 260);
        dialogWindow.addActor(innerBackground);
        // The back header returns to the profile view. clearContent spares the current profile-row
        // tabs, so removeProfileTabs has to drop them explicitly. With currentTab back at 1,
        // buildTabs then makes the info row.
        Image header = new Image(Assets.instance.skin.getDrawable("homthu-btn-quaylai"));
        header.setPosition(255, 845);
        dialogWindow.addActor(header);
        header.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                currentTab = 1;
                clearContent();
                removeProfileTabs();
                buildProfilePanel();
                buildTabs();
            }
        }
        );

        // Centred horizontally: x = (designWidth - button width) / 2.
        Image okButton = ButtonFactory.createPressableImage("btn-ok");
        okButton.setPosition((GameConfig.designWidth - okButton.getWidth()) / 2f, 125);
        dialogWindow.addActor(okButton);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                new AvatarConfirmListener(AccountDialog.this).clicked(event, x, y);
            }
        }
        );
        // Holds 17 avatars of 250x250 with 1.5 spacing and 1 padding. The 9-wide second row is
        // about 2264 wide (9 x 250 + 8 x 1.5 + 2) against the 1388-wide pane, so the pane scrolls
        // sideways.
        Table vipTable = new Table();
        vipTable.pad(1f).defaults().expandX().space(1.5f);
        for (int j = 1; j < 18; ++j) {
            // Each widget gets index j, from 1 to 17. The listener captures this final widget so
            // AvatarSelectListener knows which one was tapped.
            final AvatarWidget avatar = new AvatarWidget(j, 250, 250);
            avatar.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    new AvatarSelectListener(AccountDialog.this, avatar).clicked(event, x, y);
                }
            }
            );
            avatar.avatar.setPosition(10, 10);
            vipTable.add(avatar).width(250).height(250);
            if (j == 8) {
                vipTable.row();
            }
        }
        productScroll = new ScrollPane(vipTable, Assets.instance.skin);
        productScroll.setZIndex(1);
        productScroll.setWidth(1388);
        productScroll.setHeight(600);
        productScroll.setPosition(270, 240);
        dialogWindow.addActor(productScroll);
    }

    /**
     * Creates fresh toggles on every call and adds them to the window, so the caller must first
     * remove the previous row with removeInfoTabs or removeProfileTabs. A currentTab outside 1 to
     * 6 builds nothing. The highlighted toggle follows currentTab. For the first row, the
     * bankTabEnabled and vipTabEnabled flags decide which tabs show and where they sit.
     */
    public final void buildTabs() {
        if (currentTab == 1 || currentTab == 5 || currentTab == 6) {

            infoTab = new ImageToggle(new LabelButton(Assets.localize("p-tb-cn"), "btn-usl", 1.4f, -1),
                    new LabelButton(Assets.localize("p-tb-cn"), "btn-sl", 1.4f, -1), true);
            // Rebuilds the profile view on every tap, even when it is already showing.
            infoTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    infoTab.setSelectedWidget(true);
                    bankTab.setSelectedWidget(false);
                    taskTab.setSelectedWidget(false);
                    currentTab = 1;
                    subTab = 1;
                    clearContent();
                    buildProfilePanel();
                }
            }
            );
            // The bank tab resets subTab to 1, so the bank view opens on the OTP panel.
            bankTab = new ImageToggle(new LabelButton(Assets.localize("p-tb-bm"), "btn-usl", 1.4f, -1),
                    new LabelButton(Assets.localize("p-tb-bm"), "btn-sl", 1.4f, -1), true);
            bankTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    infoTab.setSelectedWidget(false);
                    bankTab.setSelectedWidget(true);
                    taskTab.setSelectedWidget(false);
                    currentTab = 5;
                    subTab = 1;
                    clearContent();
                    buildBankPanel();
                }
            }
            );
            taskTab = new ImageToggle(new LabelButton(Assets.localize("p-tb-v"), "btn-usl", 1.4f, -1),
                    new LabelButton(Assets.localize("p-tb-v"), "btn-sl", 1.4f, -1), true);
            taskTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Acts only while the task tab is not already selected, so repeated taps do
                    // not resend the settings query.
                    if (taskTab.selected == false) {
                        infoTab.setSelectedWidget(false);
                        bankTab.setSelectedWidget(false);
                        taskTab.setSelectedWidget(true);
                        currentTab = 6;
                        subTab = 1;
                        clearContent();
                        // y = designHeight / 2 - 888 / 2 + 40, the same spot as the profile and
                        // bank backdrops.
                        Image innerBackground = new Image(Assets.ninePatch("inner-bg"));
                        innerBackground.setWidth(1400);
                        innerBackground.setHeight(700);
                        innerBackground.setPosition(GameConfig.designWidth / 2f - innerBackground.getWidth() / 2f,
                                GameConfig.designHeight / 2f - popupBackground.getHeight() / 2f + 40);
                        dialogWindow.addActor(innerBackground);
                        Image innerInner = new Image(Assets.ninePatch("nhiemvu-bgnhiemvu1"));
                        innerInner.setWidth(1317);
                        innerInner.setHeight(620);
                        innerInner.setPosition(300, 180);
                        dialogWindow.addActor(innerInner);
                        // Starts with an empty VipTable. addTransactions adds one table per entry,
                        // but only while currentTab is 6 and subTab is 1, which this tap has just
                        // set.
                        VipTable table = new VipTable();
                        dialogWindow.addActor(table);
                        // The spinner is moved into this window. clearContent does not spare it,
                        // so leaving the tab removes it.
                        game.spinner.setPosition(GameConfig.designWidth / 2f - game.spinner.getWidth() / 2f, 450);
                        dialogWindow.addActor(game.spinner);
                        game.spinner.setLoading(true);
                        game.spinner.setVisible(true);
                        game.spinner.toFront();
                        NetworkClient sfs = BaseGame.sharedStore;
                        sfs.send(RequestBuilder.buildSettingsQuery());
                    }
                }
            }
            );
            // Sets the highlight when the row is built from code rather than by a tap.
            if (currentTab == 1) {
                infoTab.setSelectedWidget(true);
                bankTab.setSelectedWidget(false);
                taskTab.setSelectedWidget(false);
            } else if (currentTab == 5) {
                infoTab.setSelectedWidget(false);
                bankTab.setSelectedWidget(true);
                taskTab.setSelectedWidget(false);
            } else if (currentTab == 6) {
                infoTab.setSelectedWidget(false);
                bankTab.setSelectedWidget(false);
                taskTab.setSelectedWidget(true);
            }
            // Both flags are compared as the strings "1" and "0". Both on: three tabs at x 500,
            // 818 and 1140. One off: two tabs at 680 and 1000. Both off: only the info tab, at
            // 820, and it ignores taps. Any other flag value matches no branch, so all three stay
            // visible at their default position.
            if (GameState.bankTabEnabled.equals("1") && GameState.vipTabEnabled.equals("1")) {
                infoTab.setVisible(true);
                bankTab.setVisible(true);
                taskTab.setVisible(true);
                infoTab.setPosition(500, 845);
                bankTab.setPosition(818, 845);
                taskTab.setPosition(1140, 845);
            } else if (GameState.bankTabEnabled.equals("1") && GameState.vipTabEnabled.equals("0")) {
                infoTab.setVisible(true);
                bankTab.setVisible(true);
                taskTab.setVisible(false);
                infoTab.setPosition(680, 845);
                bankTab.setPosition(1000, 845);
                taskTab.setPosition(0, 0);
            } else if (GameState.bankTabEnabled.equals("0") && GameState.vipTabEnabled.equals("1")) {
                infoTab.setVisible(true);
                bankTab.setVisible(false);
                taskTab.setVisible(true);
                infoTab.setPosition(680, 845);
                bankTab.setPosition(0, 0);
                taskTab.setPosition(1000, 845);
            } else if (GameState.bankTabEnabled.equals("0") && GameState.vipTabEnabled.equals("0")) {
                infoTab.setVisible(true);
                bankTab.setVisible(false);
                taskTab.setVisible(false);
                infoTab.setTouchable(Touchable.disabled);
                infoTab.setPosition(820, 845);
                taskTab.setPosition(0, 0);
                bankTab.setPosition(0, 0);
            }
            // Hidden tabs are added too, so the identity checks in clearContent and removeInfoTabs
            // still find them.
            dialogWindow.addActor(infoTab);
            dialogWindow.addActor(bankTab);
            dialogWindow.addActor(taskTab);
        } else if (currentTab == 2 || currentTab == 3 || currentTab == 4) {
            profileTab = new ImageToggle(new LabelButton(Assets.localize("p-tb-a"), "btn-usl", 1.4f, -1),
                    new LabelButton(Assets.localize("p-tb-a"), "btn-sl", 1.4f, -1), true);
            // In this row the first tab opens the avatar chooser (currentTab 2).
            profileTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    profileTab.setSelectedWidget(true);
                    passwordTab.setSelectedWidget(false);
                    detailsTab.setSelectedWidget(false);
                    currentTab = 2;
                    clearContent();
                    buildAvatarPanel();
                }
            }
            );
            passwordTab = new ImageToggle(new LabelButton(Assets.localize("p-tb-mk"), "btn-usl", 1.4f, -1),
                    new LabelButton(Assets.localize("p-tb-mk"), "btn-sl", 1.4f, -1), true);
            passwordTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The password view opens for a normal login, or for a non-normal login when
                    // passwordSettable is 1; in every other case with normalLogin 0 a toast is
                    // shown. A normalLogin other than 0 or 1 does nothing.
                    if (GameState.normalLogin == 1) {
                        profileTab.setSelectedWidget(false);
                        passwordTab.setSelectedWidget(true);
                        detailsTab.setSelectedWidget(false);
                        currentTab = 3;
                        clearContent();
                        buildPasswordPanel();
                    } else if (GameState.normalLogin == 0) {
                        if (GameState.passwordSettable == 1) {
                            profileTab.setSelectedWidget(false);
                            passwordTab.setSelectedWidget(true);
                            detailsTab.setSelectedWidget(false);
                            currentTab = 3;
                            clearContent();
                            buildPasswordPanel();
                        } else {
                            game.showToast(Assets.localize("wdp-mes1"), 770);
                        }
                    }
                }
            }
            );
            detailsTab = new ImageToggle(new LabelButton(Assets.localize("p-tb-tt"), "btn-usl", 1.4f, -1),
                    new LabelButton(Assets.localize("p-tb-tt"), "btn-sl", 1.4f, -1), true);
            detailsTab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    profileTab.setSelectedWidget(false);
                    passwordTab.setSelectedWidget(false);
                    detailsTab.setSelectedWidget(true);
                    currentTab = 4;
                    clearContent();
                    buildInfoPanel();
                }
            }
            );
            switch (currentTab) {
                case 2:
                    profileTab.setSelectedWidget(true);
                    passwordTab.setSelectedWidget(false);
                    detailsTab.setSelectedWidget(false);
                    break;
                case 3:
                    profileTab.setSelectedWidget(false);
                    passwordTab.setSelectedWidget(true);
                    detailsTab.setSelectedWidget(false);
                    break;
                case 4:
                    profileTab.setSelectedWidget(false);
                    passwordTab.setSelectedWidget(false);
                    detailsTab.setSelectedWidget(true);
                    break;
            }
            // This row always shows all three tabs at fixed positions.
            profileTab.setPosition(500, 845);
            passwordTab.setPosition(818, 845);
            detailsTab.setPosition(1140, 845);
            dialogWindow.addActor(profileTab);
            dialogWindow.addActor(passwordTab);
            dialogWindow.addActor(detailsTab);
        }
    }

    /**
     * Shows the withdraw form with new balances. It rebuilds the bank view, which starts on the
     * OTP panel, then repeats the withdraw tab's steps. buildHistoryPanel creates coinsLabel and
     * totalLabel from the old account values. Only after that are coins and safeBalance stored and
     * written into those labels. Done earlier, the setText calls would land on labels that the
     * rebuild then replaces.
     */
    public final void applyBalance(long coins, long safeBalance) {
        currentTab = 5;
        subTab = 1;
        clearContent();
        buildBankPanel();
        overviewTab.setSelectedWidget(false);
        withdrawTab.setSelectedWidget(true);
        historyTab.setSelectedWidget(false);
        emailExpanded = true;
        phoneExpanded = true;
        subTab = 2;
        clearBankContent();
        buildHistoryPanel();
        GameState.account.cash = coins;
        GameState.account.safeBalance = safeBalance;
        totalLabel.setText(CardUtils.formatWithDots(safeBalance));
        coinsLabel.setText(CardUtils.formatWithDots(coins));

    }

    /**
     * Adds one VipTable per entry, and only while the task list is showing; at any other time the
     * entries are dropped. The position comes from indexOf, which returns the first equal element,
     * so equal entries get the same position.
     */
    public final void addTransactions(Vector<VipInfo> infos) {
        if (currentTab == 6 && subTab == 1) {
            for (VipInfo info : infos) {
                VipTable vip = new VipTable(info.limitAwardToday, infos.indexOf(info), info.level, info.cash,
                        info.awardRemain, info.advanceCashLimit, info.advanceCashFee, info.transferCashFee);
                dialogWindow.addActor(vip);
            }
        }

    }

    /**
     * Fills the withdraw history under the header drawn by the history button's tap. Each call
     * adds a new holder table and does not remove one added earlier.
     */
    public final void buildHistory(JsonArray records) {
        historyTable = new Table();
        historyTable.setHeight(470);
        historyTable.defaults().expandX().space(1.0F);

        // Each record becomes one 1160x90 row at the top of the list.
        for (int index = 0; index < records.items.size(); ++index) {
            try {
                Message record = records.get(index);
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // A time that fails to parse leaves date at the current time, so the row still
                // appears.
                try {
                    date = format.parse(record.getString("time"));
                } catch (ParseException parseException) {
                    parseException.printStackTrace();
                }

                String time2 = CardUtils.formatDate(date);
                String timee = CardUtils.formatTime(date);
                String typeText = "";
                // Types 0 and 1 get their own localized text; any other type shows an empty
                // string.
                if (record.getInt("type") == 0) {
                    typeText = Assets.localize("wdp-hd-r");
                } else if (record.getInt("type") == 1) {
                    typeText = Assets.localize("wdp-hd-g");
                }

                // index % 2 passes 0, 1, 0, 1 by record position. A record that throws
                // PacketException is skipped but still uses up its index, so if record 1 fails,
                // the rows from records 0 and 2 both get 0.
                HistoryRow historyRow = new HistoryRow(index % 2, time2, timee, record.getLong("cash"), typeText,
                        record.getLong("safe_cash"));
                historyTable.add(historyRow).width(1160.0F).height(90.0F).align(Align.top);
                historyTable.row();
            } catch (PacketException packetException) {
                packetException.printStackTrace();
            }
        }

        ScrollPane pane = new ScrollPane(historyTable, Assets.instance.skin);
        // layout() runs first so the pane knows its scroll range before the percent is set; 0
        // keeps the view at the top of the list.
        pane.layout();
        pane.setScrollPercentY(0.0F);
        pane.setWidth(1160.0F);
        pane.setHeight(470.0F);
        Table table2 = new Table();
        // The holder spans y 154 to 624, just under the column-header image that starts at y 625.
        table2.setPosition(497.0F, 154.0F);
        table2.setWidth(1160.0F);
        table2.setHeight(470.0F);
        table2.add(pane).expand().align(Align.top);
        dialogWindow.addActor(table2);
    }

    /**
     * Opens or closes the window. Both paths first drop PlainImageGroup actors from the main stage
     * and any Window from the dialog stage. Opening builds the window only when dialogWindow is
     * null; that build adds the overlay, the tabs and the profile view and requests user details,
     * and the window is then shown and animated. Closing clears and nulls the window and resets
     * both tab numbers, so the next open builds everything again.
     */
    public final void setOpen(boolean isOpen) {
        open = isOpen;
        // Removal is queued as an action, so the stage's actor list is not changed while it is
        // being iterated; setVisible(false) hides the overlay until the action runs.
        for (Actor actor : mainStage.getActors()) {
            if (actor instanceof PlainImageGroup) {
                actor.setVisible(false);
                actor.addAction(Actions.removeActor(actor));
            }
        }

        for (Actor actor : dialogStage.getActors()) {
            if (actor instanceof Window) {
                dialogStage.getActors().removeValue(actor, true);
            }
        }
        if (isOpen) {
            if (dialogWindow == null) {
                // 1920x1080, whose centre is the (960, 540) origin used for the pop-in below.
                dialogWindow = new Window("", Assets.instance.skin);
                dialogWindow.setWidth(1920);
                dialogWindow.setHeight(1080);
                overlay = new PlainImageGroup();
                overlay.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        new AccountHideKeyboardListener(AccountDialog.this).clicked(event, x, y);
                    }
                }
                );
                mainStage.addActor(overlay);

                dialogWindow.setBackground(new TextureRegionDrawable(Assets.instance.regions.backgroundRegion));

                popupBackground = new Image(Assets.ninePatch("poopup-bg"));
                popupBackground.setWidth(1468);
                popupBackground.setHeight(888);
                popupBackground.setPosition(
                        GameConfig.designWidth / 2f - popupBackground.getWidth() / 2f,
                        GameConfig.designHeight / 2f - popupBackground.getHeight() / 2f);
                dialogWindow.addActor(popupBackground);
                closeIcon = ButtonFactory.createPressableImage("icon-close");
                // Close acts only while the window is visible.
                closeIcon.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (dialogWindow.isVisible()) {
                            setOpen(false);
                        }
                    }
                }
                );
                closeIcon.setPosition(1640, 925);

                dialogWindow.addActor(closeIcon);
                dialogWindow.pack();
                dialogWindow.setTouchable(Touchable.enabled);
                // Computed after pack() so the window is centred on its packed size.
                dialogWindow.setPosition((GameConfig.designWidth - dialogWindow.getWidth()) / 2f,
                        (GameConfig.designHeight - dialogWindow.getHeight()) / 2f);
                // currentTab is 1 here on a first build and after a close, so buildTabs makes the
                // info row to match the profile view.
                buildTabs();
                buildProfilePanel();
                // spinner is moved into this window on each fresh build and brought to the
                // front so it draws over the panel content.
                game.spinner.setPosition(GameConfig.designWidth / 2f - game.spinner.getWidth() / 2f, 450);
                dialogWindow.addActor(game.spinner);
                game.spinner.setLoading(true);
                game.spinner.setVisible(true);
                game.spinner.toFront();
                NetworkClient sfs = BaseGame.sharedStore;
                // The user details (1210) are requested only on a fresh build, not when an existing
                // window is shown again.
                sfs.send(RequestBuilder.buildUserDetail(GameState.account.uid));
            }
            dialogWindow.setVisible(true);

            dialogStage.addActor(dialogWindow);
            // Inside this branch isOpen is true, so this is always Touchable.enabled.
            Touchable touchable = isOpen ? Touchable.enabled : Touchable.disabled;

            // Pop-in animation
            Interpolation swingOut = Interpolation.swingOut;
            // Scales from the window centre, 0.8 to 1 over 0.2 seconds; the touchable action runs
            // first in the sequence.
            dialogWindow.setOrigin(960, 540);
            dialogWindow.setScale(0.8f);
            ScaleToAction scaleAction = Actions.scaleTo(1, 1, 0.2f, swingOut);
            dialogWindow.addAction(Actions.sequence(Actions.touchable(touchable), scaleAction));
        } else {
            // clear() drops the window's children, listeners and actions.
            dialogWindow.clear();
            dialogWindow.clearChildren();
            dialogWindow.clearActions();
            // The next open starts on the profile view.
            currentTab = 1;
            subTab = 1;
            dialogWindow = null;
            System.gc();
        }
    }

    /**
     * Draws the profile view: avatar, name, balances, VIP progress, contact rows and shortcuts
     * into the avatar, password and contact views. It needs popupBackground from setOpen. It also
     * needs the info row from buildTabs, because the confirm button's tap sets infoTab and bankTab
     * directly.
     */
    public final void buildProfilePanel() {
        Image innerBackground = new Image(Assets.ninePatch("inner-bg"));
        innerBackground.setWidth(1400);
        innerBackground.setHeight(700);
        // y = designHeight / 2 - 444 + 40 with the 888-high popup.
        innerBackground.setPosition(GameConfig.designWidth / 2f - innerBackground.getWidth() / 2f,
                GameConfig.designHeight / 2f - popupBackground.getHeight() / 2f + 40);
        dialogWindow.addActor(innerBackground);

        profileAvatar = new AvatarWidget(GameState.account.avatar, 300, 300, 1, GameState.account.vipLevel, 1.0f);
        // Tapping the avatar or its tab image opens the avatar chooser. removeInfoTabs runs
        // because clearContent spares the current info tabs, and buildTabs then builds the profile
        // row for currentTab 2.
        profileAvatar.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                currentTab = 2;
                clearContent();
                removeInfoTabs();
                buildAvatarPanel();
                buildTabs();
            }
        }
        );
        profileAvatar.setPosition(440, 670);
        dialogWindow.addActor(profileAvatar);

        Image profileBgActive = ButtonFactory.createPressableImage("profile-avata-tab-active");
        profileBgActive.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                currentTab = 2;
                clearContent();
                removeInfoTabs();
                buildAvatarPanel();
                buildTabs();
            }
        }
        );
        profileBgActive.setPosition(300, 400);
        dialogWindow.addActor(profileBgActive);

        Image changePasswordButton = ButtonFactory.createPressableImage("profile-matkhau-tab-active");
        // Same login check as the password tab in buildTabs.
        changePasswordButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (GameState.normalLogin == 1) {
                    currentTab = 3;
                    clearContent();
                    removeInfoTabs();
                    buildPasswordPanel();
                    buildTabs();
                } else if (GameState.normalLogin == 0) {
                    if (GameState.passwordSettable == 1) {
                        currentTab = 3;
                        clearContent();
                        removeInfoTabs();
                        buildPasswordPanel();
                        buildTabs();
                    } else {
                        game.showToast(Assets.localize("wdp-mes1"), 770);
                    }
                }
            }
        }
        );
        changePasswordButton.setPosition(300, 280);
        dialogWindow.addActor(changePasswordButton);

        Image infoTabActive = ButtonFactory.createPressableImage("profile-thongtin-tab-active");
        infoTabActive.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                currentTab = 4;
                clearContent();
                removeInfoTabs();
                buildInfoPanel();
                buildTabs();
            }
        }
        );
        infoTabActive.setPosition(300, 160);
        dialogWindow.addActor(infoTabActive);

        // A null or empty display name shows as an empty label.
        String name = GameState.account.displayName != null && !GameState.account.displayName.equals("")
                ? GameState.account.displayName
                : "";

        Label nameLabel = new Label(name, Assets.instance.skin, "utm-avo-45-bold-white");
        nameLabel.setPosition(658, 740);
        dialogWindow.addActor(nameLabel);

        coinBackground = new Image(Assets.ninePatch("bg-money"));
        coinBackground.setWidth(373);
        coinBackground.setHeight(62);
        coinBackground.setPosition(675f, 634f);

        Image coinIcon = new Image(Assets.instance.skin.getDrawable("coin"));
        coinIcon.setScale(.7f);
        coinIcon.setPosition(660f, 630f);

        goldBackground = new Image(Assets.ninePatch("bg-money"));
        goldBackground.setWidth(373);
        goldBackground.setHeight(62);
        goldBackground.setPosition(1240f, 634f);

        Image goldIcon = new Image(Assets.instance.skin.getDrawable("gold"));
        goldIcon.setScale(.7f);
        goldIcon.setPosition(1230f, 630f);

        balanceLabel = new Label(CardUtils.formatWithDots(GameState.account.cash),
                Assets.instance.skin, "utm-avo-25bold-white", new Color(296664831));

        // Shows goldBalance. The gold group is added below only when goldEnabled is 1, though this
        // label is always created.
        safeBalanceLabel = new Label(CardUtils.formatWithDots(GameState.account.goldBalance),
                Assets.instance.skin, "utm-avo-25bold-white", new Color(-36611841));

        balanceLabel.setFontScale(1.5f);
        safeBalanceLabel.setFontScale(1.5f);
        balanceLabel.setWidth(300);
        safeBalanceLabel.setWidth(300);
        balanceLabel.setAlignment(Align.left);
        safeBalanceLabel.setAlignment(Align.left);
        balanceLabel.setPosition(750, 650);
        safeBalanceLabel.setPosition(1320, 650);

        dialogWindow.addActor(coinBackground);
        dialogWindow.addActor(coinIcon);
        dialogWindow.addActor(balanceLabel);

        if (GameState.goldEnabled == 1) {
            dialogWindow.addActor(goldBackground);
            dialogWindow.addActor(goldIcon);
            dialogWindow.addActor(safeBalanceLabel);
        }

        Image tblVipSample = new Image(Assets.ninePatch("profile-vip-bg"));
        tblVipSample.setWidth(968);
        tblVipSample.setHeight(124);
        tblVipSample.setPosition(650f, 478f);
        dialogWindow.addActor(tblVipSample);
        // Level 20 shows that level at both ends. Level 0 passes true for the current badge. Any
        // other level shows the current and the next, e.g. level 5 shows 5 and 6.
        if (GameState.account.vipLevel == 20) {
            vipCurrent = new AvatarWidget(GameState.account.vipLevel, 670f, false);
            vipNext = new AvatarWidget(GameState.account.vipLevel, 1460f, false);
        } else {
            if (GameState.account.vipLevel == 0) {
                vipCurrent = new AvatarWidget(GameState.account.vipLevel, 670f, true);
                vipNext = new AvatarWidget(GameState.account.vipLevel + 1, 1460f, false);
            } else {
                vipCurrent = new AvatarWidget(GameState.account.vipLevel, 670f, false);
                vipNext = new AvatarWidget(GameState.account.vipLevel + 1, 1460f, false);
            }
        }
        dialogWindow.addActor(vipCurrent);
        dialogWindow.addActor(vipNext);
        // The right-aligned "exp/" ends at x 1300 (1150 + 150), and the left-aligned cap starts at
        // 1303, so the two read as one string.
        quotaLabel = new Label(CardUtils.formatWithDots(GameState.account.exp) + "/",
                Assets.instance.skin, "utm-avo-25bold-white");
        quotaMaxLabel = new Label(CardUtils.formatWithDots(GameState.account.expMax), Assets.instance.skin,
                "utm-avo-25bold-white", new Color(-36611841));
        quotaLabel.setWidth(150);
        quotaMaxLabel.setWidth(150);
        quotaLabel.setAlignment(Align.right);
        quotaMaxLabel.setAlignment(Align.left);
        quotaLabel.setPosition(1150, 545);
        quotaMaxLabel.setPosition(1303, 545);
        dialogWindow.addActor(quotaLabel);
        dialogWindow.addActor(quotaMaxLabel);

        // Progress track 600x30 at (830, 505). The fill starts 6 right and 3 up from the track's
        // corner and is 24 high, so it sits inside the track.
        loadingBackground = new Image(Assets.ninePatch("bg-loading"));
        loadingBackground.setWidth(600);
        loadingBackground.setHeight(30);
        loadingBackground.setPosition(830f, 505f);
        dialogWindow.addActor(loadingBackground);
        progressBar = new Image(Assets.ninePatch("bg-progress"));
        progressBar.setWidth(progressWidth);
        progressBar.setHeight(24);
        progressBar.setPosition(836f, 508f);
        dialogWindow.addActor(progressBar);

        Image phoneIcon = new Image(Assets.instance.skin.getDrawable("profile-icon-call"));
        phoneIcon.setPosition(686, 372f);
        dialogWindow.addActor(phoneIcon);

        Image infoImage = new Image(Assets.instance.skin.getDrawable("profile-icon-coin"));
        infoImage.setPosition(686, 266f);
        dialogWindow.addActor(infoImage);

        // When the VIP tab is off, a cover image is laid over the VIP row area, y 468 to 620.
        if (GameState.vipTabEnabled.equals("0")) {
            Image markWaiting = new Image(Assets.ninePatch("inner-phongcho"));
            markWaiting.setWidth(1030);
            markWaiting.setHeight(152);
            markWaiting.setPosition(607f, 468f);
            dialogWindow.addActor(markWaiting);
        }

        Image tblMarkXiu = new Image(Assets.ninePatch("bg-money"));
        tblMarkXiu.setWidth(510);
        tblMarkXiu.setHeight(65);
        tblMarkXiu.setPosition(715f, 175f);
        dialogWindow.addActor(tblMarkXiu);

        Image xiuImg = new Image(Assets.instance.skin.getDrawable("taixiu-xiu"));
        xiuImg.setScale(1.7f);
        xiuImg.setPosition(695f, 175f);
        dialogWindow.addActor(xiuImg);

        Image topImg = new Image(Assets.instance.skin.getDrawable("top-cup"));
        topImg.setScale(1.7f);
        topImg.setPosition(706f, 185f);
        dialogWindow.addActor(topImg);

        // Jumps to the bank view. No tab-row swap is needed because currentTab 5 uses the same row
        // as the profile view.
        LabelButton confirmButton = new LabelButton(Assets.localize("btn-xt"), "profile-btn-xacthuc", 1.1f, -1);
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);
                infoTab.setSelectedWidget(false);
                bankTab.setSelectedWidget(true);
                currentTab = 5;
                clearContent();
                buildBankPanel();
            }
        }
        );
        confirmButton.setPosition(1390, 350);
        dialogWindow.addActor(confirmButton);
        // Hidden for a verified account. It is also hidden when a phone is stored but the bank tab
        // is off or the phone is empty; with a null phone only the verified check applies.
        if (GameState.account.verified == 1) {
            confirmButton.setVisible(false);
        } else {
            confirmButton.setVisible(true);
        }

        if (GameState.account.phone != null
                && (GameState.bankTabEnabled.equals("0") || GameState.account.phone.equals(""))) {
            confirmButton.setVisible(false);
        }
        // Only when phoneActivation is "1". The button closes this dialog before showing the
        // notice popup.
        if (GameState.phoneActivation.equals("1")) {
            LabelButton verifyButton = new LabelButton(Assets.localize("btn-khsdt"), "profile-kichhoat-sdt", 1f, -1);

            verifyButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    setOpen(false);
                    game.noticePopup.show(true, true);
                }
            });
            verifyButton.setPosition(1350, 627);
            dialogWindow.addActor(verifyButton);

            Interpolation.Swing swing = Interpolation.swing;
            phoneActivateIcon = new Image(Assets.instance.skin.getDrawable("kichhoat-sdt"));
            phoneActivateIcon.setPosition(1580, 690);
            // The icon bobs forever: up to y 710 in 0.5 s with swing, back to 690 in 0.3 s, then a
            // 0.5 s rest, a 1.3 s cycle.
            phoneActivateIcon.addAction(Actions.forever(Actions.sequence(Actions.moveTo(1580, 710, 0.5f, swing),
                    Actions.moveTo(1580, 690, 0.3f), Actions.delay(0.5f))));
            phoneActivateIcon.setScale(1.4f);
            dialogWindow.addActor(phoneActivateIcon);
        }

        Label codeLabel = new Label(Assets.localize("wdp-t") + " " + GameState.account.bankCode + " "
                + Assets.localize("wdp-st"), Assets.instance.skin, "utm-avo-25bold-white");
        codeLabel.setFontScale(1.4f);
        codeLabel.setPosition(800, 190);
        dialogWindow.addActor(codeLabel);
        String email = GameState.account.email != null && !GameState.account.email.equals("")
                ? GameState.account.email
                : Assets.localize("wdp-ccn");
        bankNameLabel = new DynamicLabel(email, Assets.instance.skin, "utm-avo-25bold-white");
        bankNameLabel.setFontScale(1.4f);
        bankNameLabel.setPosition(800, 295);
        dialogWindow.addActor(bankNameLabel);
        String phone = GameState.account.phone != null && !GameState.account.phone.equals("")
                ? GameState.account.phone
                : Assets.localize("wdp-ccn");
        accountNumberLabel = new DynamicLabel(phone, Assets.instance.skin, "utm-avo-25bold-white");
        accountNumberLabel.setFontScale(1.4f);
        accountNumberLabel.setPosition(800, 395);
        dialogWindow.addActor(accountNumberLabel);
        Label statusLabel = new Label(Assets.localize("wdp-cd") + " ", Assets.instance.skin,
                "utm-avo-25bold-white");
        statusLabel.setFontScale(1.2f);
        statusLabel.setPosition(1260, 212);
        dialogWindow.addActor(statusLabel);
        // bankIndex must be a valid index into GameState.names, or this line throws.
        Label activeLabel = new Label(GameState.names[GameState.account.bankIndex], Assets.instance.skin,
                "utm-avo-25bold-white", new Color(-6946561));
        activeLabel.setFontScale(1.4f);
        activeLabel.setWidth(150);
        activeLabel.setPosition(1410, 212);
        dialogWindow.addActor(activeLabel);
        blueLine = new Image(Assets.ninePatch("poker-blue"));
        blueLine.setWidth(210);
        blueLine.setHeight(7);
        blueLine.setPosition(1260, 180f);
        dialogWindow.addActor(blueLine);
        // Added after blueLine at the same spot, so it draws over it.
        lineImage = new Image(Assets.ninePatch("nhiemvu-line"));
        lineImage.setWidth(lineWidth);
        lineImage.setHeight(7);
        lineImage.setPosition(1260, 180f);
        dialogWindow.addActor(lineImage);
    }

    /**
     * Password form with three tappable labels standing in for text fields. For a login that may
     * set its first password, the old-password row is hidden and the other two move up 160 to take
     * its place (655 and 495 instead of 495 and 335).
     */
    public final void buildPasswordPanel() {
        Image innerBackground = new Image(Assets.ninePatch("inner-bg"));
        innerBackground.setWidth(1400);
        innerBackground.setHeight(576);
        innerBackground.setPosition(264, 260);
        dialogWindow.addActor(innerBackground);
        Image header = new Image(Assets.instance.skin.getDrawable("homthu-btn-quaylai"));
        header.setPosition(255, 845);
        dialogWindow.addActor(header);
        header.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                currentTab = 1;
                clearContent();
                removeProfileTabs();
                buildProfilePanel();
                buildTabs();
            }
        }
        );
        Label infoLabel = new Label(Assets.localize("wdp-ptext"), Assets.instance.skin,
                "utm-avo-25bold-white", new Color(-2923009));
        infoLabel.setWidth(440);
        infoLabel.setHeight(128);
        infoLabel.setFontScale(1.2f);
        infoLabel.setWrap(true);
        infoLabel.setAlignment(Align.center);
        infoLabel.setPosition(300, 477);
        dialogWindow.addActor(infoLabel);

        Table tblOldpass = new Table();
        tblOldpass.setWidth(850);
        tblOldpass.setHeight(110);
        tblOldpass.setBackground(Assets.ninePatch("ct-bg1"));
        Image oldPassImage = new Image(Assets.instance.skin.getDrawable("profile-icon-matkhaucu"));
        tblOldpass.add(oldPassImage).width(100).height(100);
        final Label oldPasswordLabel = new Label(Assets.localize("wdip-nmkc"), Assets.instance.skin, "default");
        oldPasswordLabel.setColor(new Color(2054847231));
        tblOldpass.add(oldPasswordLabel).width(730).height(50).padLeft(10);
        tblOldpass.setPosition(760, 655);
        dialogWindow.addActor(tblOldpass);
        Table tblNwpass = new Table();
        tblNwpass.setWidth(850);
        tblNwpass.setHeight(110);
        tblNwpass.setBackground(Assets.ninePatch("ct-bg1"));
        Image newPassImage = new Image(Assets.instance.skin.getDrawable("profile-icon-matkhaumoi"));
        tblNwpass.add(newPassImage).width(100).height(100);
        final Label newPasswordLabel = new Label(Assets.localize("wdip-nmkm"), Assets.instance.skin, "default");
        newPasswordLabel.setColor(new Color(2054847231));
        tblNwpass.add(newPasswordLabel).width(730).height(50).padLeft(10);
        tblNwpass.setPosition(760, 495);
        dialogWindow.addActor(tblNwpass);
        Table tblConfPass = new Table();
        tblConfPass.setWidth(850);
        tblConfPass.setHeight(110);
        tblConfPass.setBackground(Assets.ninePatch("ct-bg1"));
        Image confPassImage = new Image(Assets.instance.skin.getDrawable("profile-icon-nhaplaimatkhau"));
        tblConfPass.add(confPassImage).width(100).height(100);
        final Label confirmPasswordLabel = new Label(Assets.localize("wdp-nlmkm"), Assets.instance.skin, "default");
        confirmPasswordLabel.setColor(new Color(2054847231));
        tblConfPass.add(confirmPasswordLabel).width(730).height(50).padLeft(10);
        tblConfPass.setPosition(760, 335);
        dialogWindow.addActor(tblConfPass);
        // Each label passes its own number (8, 9 or 10) to showLabelEditor and raises the
        // on-screen keyboard.
        oldPasswordLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                inputHandler.showLabelEditor(oldPasswordLabel, 8);
                Gdx.input.setOnscreenKeyboardVisible(true);
            }
        }
        );
        newPasswordLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                inputHandler.showLabelEditor(newPasswordLabel, 9);
                Gdx.input.setOnscreenKeyboardVisible(true);
            }
        }
        );
        confirmPasswordLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                inputHandler.showLabelEditor(confirmPasswordLabel, 10);
                Gdx.input.setOnscreenKeyboardVisible(true);
            }
        }
        );
        if (GameState.normalLogin == 0) {
            if (GameState.passwordSettable == 1) {
                tblOldpass.setVisible(false);
                tblNwpass.setPosition(760, 655);
                tblConfPass.setPosition(760, 495);
            }
        }
        Image okButton = ButtonFactory.createPressableImage("btn-ok");
        okButton.setPosition(660, 120);
        dialogWindow.addActor(okButton);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The typed passwords are kept in the labels' names
                String oldPassValue = oldPasswordLabel.getName();
                String newPassValue = newPasswordLabel.getName();
                String confirmPassValue = confirmPasswordLabel.getName();
                // Checks run in order: the new password is present; it has at least 6 characters
                // of [A-Za-z0-9_] ("abc12" and "abc 123" fail, "abc123" passes); the confirmation
                // is present. A login setting its first password with matching entries sends no
                // old password. Otherwise a stored old password is required, and the new one must
                // match the confirmation and differ from the old one.
                if (newPassValue != null && !newPassValue.trim().isEmpty()) {
                    if (newPassValue.length() > 5 && newPassValue.matches(usernamePattern)) {
                        if (confirmPassValue == null || confirmPassValue.equals("")) {
                            game.showToast(Assets.localize("wdp-mes3"), 770);
                        } else if (GameState.normalLogin == 0 && GameState.passwordSettable == 1
                                && newPassValue.equals(confirmPassValue)) {
                            NetworkClient sfs = BaseGame.sharedStore;
                            sfs.send(RequestBuilder.buildChangePassword("", "", newPassValue, ""));
                        } else {
                            if (!newPassValue.equals(confirmPassValue)) {
                                game.showToast(Assets.localize("wdp-nlmkkd"), 770);
                            }
                            if (oldPassValue != null && !oldPassValue.trim().isEmpty()) {
                                if (newPassValue.equals(confirmPassValue) && !newPassValue.equals(oldPassValue)) {
                                    NetworkClient sfs = BaseGame.sharedStore;
                                    sfs.send(
                                            RequestBuilder.buildChangePassword(oldPassValue, "", newPassValue, ""));
                                } else if (!newPassValue.equals(confirmPassValue)) {
                                    game.showToast(Assets.localize("wdp-nlmkkd"), 770);
                                } else if (newPassValue.equals(oldPassValue)) {
                                    game.showToast(Assets.localize("wdp-mkmvmkcgn"), 770);
                                }
                            } else {
                                game.showToast(Assets.localize("wdp-mkckddt"), 770);
                            }
                        }
                    } else {
                        game.showToast(Assets.localize("wdp-mes2"), 770);
                    }
                } else {
                    game.showToast(Assets.localize("wdp-mkmkddt"), 770);
                }
            }
        }
        );
        // Cancel leaves without sending, by the same steps as the back header.
        Image cancelImage = ButtonFactory.createPressableImage("btn-huy");
        cancelImage.setPosition(990, 120);
        cancelImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);
                currentTab = 1;
                clearContent();
                removeProfileTabs();
                buildProfilePanel();
                buildTabs();
            }
        }
        );
        dialogWindow.addActor(cancelImage);
    }

    /**
     * Contact form for adding a phone and an email. A locked field (a verified account's phone, or
     * an email already stored) gets a fixed text and another background and ignores taps. When
     * both fields are locked, OK and cancel are hidden.
     */
    public final void buildInfoPanel() {
        Image innerBackground = new Image(Assets.ninePatch("inner-bg"));
        innerBackground.setWidth(1400);
        innerBackground.setHeight(576);
        innerBackground.setPosition(264, 260);
        dialogWindow.addActor(innerBackground);
        Image header = new Image(Assets.instance.skin.getDrawable("homthu-btn-quaylai"));
        header.setPosition(255, 845);
        dialogWindow.addActor(header);
        header.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                currentTab = 1;
                clearContent();
                removeProfileTabs();
                buildProfilePanel();
                buildTabs();
            }
        }
        );
        Label infoLabel = new Label(Assets.localize("wdp-mes4"), Assets.instance.skin,
                "utm-avo-25bold-white", new Color(-6946561));
        infoLabel.setWidth(1340);
        infoLabel.setHeight(178f);
        infoLabel.setFontScale(1.5f);
        infoLabel.setAlignment(Align.center);
        infoLabel.setPosition(296, 620);
        dialogWindow.addActor(infoLabel);

        Table tblPhone = new Table();
        tblPhone.setWidth(850);
        tblPhone.setHeight(110);
        tblPhone.setBackground(Assets.ninePatch("ct-bg1"));
        Image phoneImage = new Image(Assets.instance.skin.getDrawable("gc-llac"));
        tblPhone.add(phoneImage).width(100).height(100);
        final Label phoneField = new Label("", Assets.instance.skin, "default");
        phoneField.setText(Assets.localize("wdip-nsdt"));
        phoneField.setColor(new Color(2054847231));
        tblPhone.add(phoneField).width(730).height(50).padLeft(10);
        tblPhone.setPosition(542, 472);
        dialogWindow.addActor(tblPhone);
        // Phone editor uses number 11; the email field below uses 12.
        phoneField.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                inputHandler.showLabelEditor(phoneField, 11);
            }
        }
        );
        Table tblEmail = new Table();
        tblEmail.setWidth(850);
        tblEmail.setHeight(110);
        tblEmail.setBackground(Assets.ninePatch("ct-bg1"));
        Image emailImage = new Image(Assets.instance.skin.getDrawable("gc-e"));
        tblEmail.add(emailImage).width(100).height(100);
        final Label emailField = new Label("", Assets.instance.skin, "default");
        emailField.setText(Assets.localize("wdip-ndcem"));
        emailField.setColor(new Color(2054847231));
        tblEmail.add(emailField).width(730).height(50).padLeft(10);
        tblEmail.setPosition(542, 308);
        dialogWindow.addActor(tblEmail);
        emailField.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                inputHandler.showLabelEditor(emailField, 12);
                Gdx.input.setOnscreenKeyboardVisible(true);
            }
        }
        );
        confirmButton = ButtonFactory.createPressableImage("btn-ok");
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                String emailValuee = emailField.getText().toString();
                String phoneValuee = phoneField.getText().toString();
                // Fields start with localized prompts, so an untouched or locked field is read as empty.
                if (phoneValuee.equals(Assets.localize("wdip-nsdt")) || GameState.account.verified == 1) {
                    phoneValuee = "";
                }
                if (emailValuee.equals(Assets.localize("wdip-ndcem"))) {
                    emailValuee = "";
                }
                // Needs at least one value. A phone must be empty or 10 to 12 characters long: 9
                // fails, 10 passes. The email is checked for format only when the account has none
                // yet and the entry is longer than 2, and it is sent only when the account has
                // none; otherwise the request carries the phone alone. Both go through the
                // password builder with the password arguments empty. account.email must be
                // non-null here.
                if (!emailValuee.trim().isEmpty() || !phoneValuee.trim().isEmpty()) {
                    if (phoneValuee == null || phoneValuee.length() == 0
                            || phoneValuee.length() >= 10 && phoneValuee.length() <= 12) {
                        if (GameState.account.email.length() == 0 && emailValuee != null && emailValuee.length() > 2
                                && !CardUtils.isEmail(emailValuee)) {
                            game.showToast(Assets.localize("wdp-mes7"), 770);
                        } else if (GameState.account.email.equals("")) {
                            NetworkClient sfs = BaseGame.sharedStore;
                            sfs.send(RequestBuilder.buildChangePassword("", emailValuee, "", phoneValuee));
                        } else {
                            NetworkClient sfs = BaseGame.sharedStore;
                            sfs.send(RequestBuilder.buildChangePassword("", "", "", phoneValuee));
                        }
                    } else {
                        game.showToast(Assets.localize("wdp-mes6"), 770);
                    }
                } else {
                    game.showToast(Assets.localize("wdp-mes5"), 770);
                }
            }
        }
        );
        confirmButton.setPosition(660, 120);
        dialogWindow.addActor(confirmButton);
        cancelButton = ButtonFactory.createPressableImage("btn-huy");
        cancelButton.setPosition(990, 120);
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);
                currentTab = 1;
                clearContent();
                removeProfileTabs();
                buildProfilePanel();
                buildTabs();
            }
        }
        );
        dialogWindow.addActor(cancelButton);
        if (GameState.account.verified == 1) {
            phoneField.setText(Assets.localize("wdp-sdtdkho"));
            phoneField.setTouchable(Touchable.disabled);
            tblPhone.setBackground(Assets.ninePatch("table-tranf-bg"));
            phoneField.setColor(new Color(-1));
        }
        if (GameState.account.email.length() != 0) {
            emailField.setText(GameState.account.email);
            emailField.setTouchable(Touchable.disabled);
            tblEmail.setBackground(Assets.ninePatch("table-tranf-bg"));
            emailField.setColor(new Color(-1));
        }
        if (GameState.account.verified == 1 && GameState.account.email.length() != 0) {
            confirmButton.setVisible(false);
            cancelButton.setVisible(false);
        }
    }

    /**
     * Bank view: backdrop, three side tabs and, to start, the OTP panel whatever subTab is.
     * Callers that want another sub-view, such as applyBalance, redraw the right-hand area after
     * this returns. subTab only picks the highlighted side tab, and for 6 none of the three
     * branches runs.
     */
    public final void buildBankPanel() {
        bankBackground = new Image(Assets.ninePatch("inner-bg"));
        bankBackground.setWidth(1400);
        bankBackground.setHeight(700);
        bankBackground.setPosition(GameConfig.designWidth / 2f - bankBackground.getWidth() / 2f,
                GameConfig.designHeight / 2f - popupBackground.getHeight() / 2f + 40);
        dialogWindow.addActor(bankBackground);
        overviewTab = new ImageToggle(new LabelButton(Assets.localize("p-tb-o"), "btn-s-usl", 1.4f, -1),
                new LabelButton(Assets.localize("p-tb-o"), "btn-s-sl", 1.4f, -1), true);
        // The first side tab returns to the OTP panel without rebuilding the side tabs.
        overviewTab.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                overviewTab.setSelectedWidget(true);
                withdrawTab.setSelectedWidget(false);
                historyTab.setSelectedWidget(false);
                subTab = 1;
                clearBankContent();
                buildOtpPanel();
            }
        }
        );

        withdrawTab = new ImageToggle(new LabelButton(Assets.localize("p-tb-ks"), "btn-s-usl", 1.4f, -1),
                new LabelButton(Assets.localize("p-tb-ks"), "btn-s-sl", 1.4f, -1), true);
        withdrawTab.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                overviewTab.setSelectedWidget(false);
                withdrawTab.setSelectedWidget(true);
                historyTab.setSelectedWidget(false);
                // Both flags are set to true so the first tap on either checkbox selects it.
                emailExpanded = true;
                phoneExpanded = true;
                subTab = 2;
                clearBankContent();
                buildHistoryPanel();
            }
        }
        );
        historyTab = new ImageToggle(new LabelButton(Assets.localize("p-tb-hd"), "btn-s-usl", 1.4f, -1),
                new LabelButton(Assets.localize("p-tb-hd"), "btn-s-sl", 1.4f, -1), true);
        historyTab.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                overviewTab.setSelectedWidget(false);
                withdrawTab.setSelectedWidget(false);
                historyTab.setSelectedWidget(true);
                subTab = 3;
                clearBankContent();
                // The guide text itself is built by BankGuideTabListener.
                new BankGuideTabListener(AccountDialog.this).clicked(event, x, y);
            }
        }
        );
        if (subTab == 1 || subTab == 4 || subTab == 5) {
            overviewTab.setSelectedWidget(true);
            withdrawTab.setSelectedWidget(false);
            historyTab.setSelectedWidget(false);
        } else if (subTab == 2) {
            overviewTab.setSelectedWidget(false);
            withdrawTab.setSelectedWidget(true);
            historyTab.setSelectedWidget(false);
        } else if (subTab == 3) {
            overviewTab.setSelectedWidget(false);
            withdrawTab.setSelectedWidget(false);
            historyTab.setSelectedWidget(true);
        }
        // Side tabs are stacked 128 apart.
        overviewTab.setPosition(270, 692);
        withdrawTab.setPosition(270, 564);
        historyTab.setPosition(270, 436);
        dialogWindow.addActor(overviewTab);
        dialogWindow.addActor(withdrawTab);
        dialogWindow.addActor(historyTab);
        buildOtpPanel();
    }

    /**
     * Two layouts. A verified account gets its phone, a change-phone button, an OTP request and
     * the OTP on/off toggle. An unverified account gets activation instructions and a send-code
     * button; a null or empty phone leaves that button locked.
     */
    public final void buildOtpPanel() {

        // Verified layout: the phone box on top, and the OTP request and on/off controls below.
        if (GameState.account.verified == 1) {
            Image tblSdt = new Image(Assets.ninePatch("otp-bg-inner"));
            tblSdt.setWidth(1160);
            tblSdt.setHeight(360);
            tblSdt.setPosition(482, 458);
            dialogWindow.addActor(tblSdt);
            Image tblBank = new Image(Assets.ninePatch("otp-bg-inner"));
            tblBank.setWidth(1160);
            tblBank.setHeight(287);
            tblBank.setPosition(482, 152);
            dialogWindow.addActor(tblBank);
            Label sdtdkLabel = new Label(Assets.localize("wdp-sdtddkho"), Assets.instance.skin,
                    "utm-avo-25bold-white", new Color(-6946561));
            sdtdkLabel.setPosition(648, 754);
            sdtdkLabel.setFontScale(1.4f);
            sdtdkLabel.setWidth(830);
            dialogWindow.addActor(sdtdkLabel);
            Image tblInner = new Image(Assets.ninePatch("dangki-textbox-bg"));
            tblInner.setWidth(925);
            tblInner.setHeight(113);
            tblInner.setPosition(605, 610);
            dialogWindow.addActor(tblInner);
            Label sodtLabel = new Label(GameState.account.phone, Assets.instance.skin,
                    "utm-avo-25bold-white", new Color(-1441537));
            sodtLabel.setPosition(605, 645);
            sodtLabel.setFontScale(1.8f);
            sodtLabel.setWidth(925);
            sodtLabel.setAlignment(Align.center);
            dialogWindow.addActor(sodtLabel);
            Image oDoiSdtBtn = ButtonFactory.createPressableImage("otp-btn-doisodienthoai");
            oDoiSdtBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    new OpenChangePhoneListener(AccountDialog.this).clicked(event, x, y);
                }
            }
            );

            oDoiSdtBtn.setPosition(890, 470);
            dialogWindow.addActor(oDoiSdtBtn);

            // Its text is set by updateOtpButtons from otpEnabled.
            otpStatusLabel = new Label("", Assets.instance.skin, "utm-avo-25bold-white",
                    new Color(-6946561));
            otpStatusLabel.setPosition(1400, 400);
            otpStatusLabel.setFontScale(1.4f);
            otpStatusLabel.setWidth(140);
            dialogWindow.addActor(otpStatusLabel);
            otpRequestButton = new ImageToggle(
                    new LabelButton(Assets.localize("str-img"), "otp-btn-nhan-active", 1.0f, -1),
                    new LabelButton(Assets.localize("str-img"), "otp-btn-nhan-unactive", 1.0f, -1), true);
            otpRequestButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    new OtpRequestListener(AccountDialog.this).clicked(event, x, y);
                }
            }
            );

            otpRequestButton.setPosition(585, 285);
            dialogWindow.addActor(otpRequestButton);
            Table labelsTable = new Table();
            labelsTable.setWidth(152);
            Label bankPrefixLabel = new Label(GameState.accountPrefix + " " + Assets.localize("str-v"),
                    Assets.instance.skin, "utm-avo-25bold-white", new Color(-11645185));
            Label nameLabel = new Label(Assets.localize("str-o"), Assets.instance.skin,
                    "utm-avo-25bold-white", new Color(-1441537));
            bankPrefixLabel.setFontScale(0.9f);
            nameLabel.setFontScale(0.9f);
            labelsTable.add(bankPrefixLabel);
            labelsTable.add(nameLabel);
            labelsTable.setPosition(630, 280);
            dialogWindow.addActor(labelsTable);
            Image tblOtpPass = new Image(Assets.ninePatch("dangki-textbox-bg"));
            tblOtpPass.setWidth(250);
            tblOtpPass.setHeight(80);
            tblOtpPass.setPosition(835, 300);
            dialogWindow.addActor(tblOtpPass);
            otpCodeLabel = new Label("", Assets.instance.skin, "roboto-bold-29-white");
            otpCodeLabel.setWidth(200f);
            otpCodeLabel.setHeight(45);
            otpCodeLabel.setColor(new Color(2054847231));
            otpCodeLabel.setAlignment(Align.left);
            otpCodeLabel.setPosition(864, 317);
            dialogWindow.addActor(otpCodeLabel);
            // OTP code editor uses number 6, as do the other OTP inputs in this dialog.
            otpCodeLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    inputHandler.showLabelEditor(otpCodeLabel, 6);
                }
            }
            );
            Label subLabel = new Label(Assets.localize("str-kndo"), Assets.instance.skin,
                    "utm-avo-25bold-white");
            // Help label and icon show a toast with supportPhone when it is non-empty. A null
            // supportPhone throws inside the try and is swallowed, so the tap does nothing.
            subLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    try {
                        if (!GameState.supportPhone.equals(""))
                            game.showToast(Assets.localize("lg-str1") + " " + GameState.supportPhone + " "
                                    + Assets.localize("wdfmcf-str1"), 770);
                    } catch (Exception ignored) {
                    }
                }
            }
            );

            subLabel.setWidth(330);
            subLabel.setHeight(70);
            subLabel.setFontScale(0.9f);
            subLabel.setPosition(1148, 305);
            dialogWindow.addActor(subLabel);
            Image infoImage = new Image(Assets.instance.skin.getDrawable("otp-help"));
            infoImage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    try {
                        if (!GameState.supportPhone.equals(""))
                            game.showToast(Assets.localize("lg-str1") + " " + GameState.supportPhone + " "
                                    + Assets.localize("wdfmcf-str1"), 770);
                    } catch (Exception ignored) {
                    }
                }
            }
            );
            infoImage.setPosition(1460, 308);

            dialogWindow.addActor(infoImage);
            otpToggle = new ImageToggle(
                    new LabelButton(Assets.localize("wdp-strbotp"), "otp-bat", 1.3f, -1),
                    new LabelButton(Assets.localize("wdp-strtotp"), "otp-tat", 1.3f, -1), true);
            // The click does not change otpEnabled here: OtpToggleListener sends the on/off request
            // (mid 1997) with the typed code, then updateOtpButtons re-applies what GameState holds.
            otpToggle.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    new OtpToggleListener(AccountDialog.this).clicked(event, x, y);
                    updateOtpButtons();
                }
            }
            );
            otpToggle.setPosition(890, 160);
            dialogWindow.addActor(otpToggle);
            // Sets the first OTP look from account.otpEnabled; it needs the widgets built just
            // above.
            updateOtpButtons();
        } else {
            Image tblOtpInfo = new Image(Assets.ninePatch("otp-bg-inner"));
            tblOtpInfo.setWidth(1160);
            tblOtpInfo.setHeight(668);
            tblOtpInfo.setPosition(483, 152);
            dialogWindow.addActor(tblOtpInfo);
            Label otpTitle = new Label(Assets.localize("wdp-bckho"), Assets.instance.skin,
                    "utm-avo-25bold-white");
            otpTitle.setFontScale(1.4f);
            otpTitle.setWidth(490);
            otpTitle.setPosition(818, 754);
            dialogWindow.addActor(otpTitle);
            Table labelsTable = new Table();
            labelsTable.setWidth(1030);
            Label msg1 = new Label(Assets.localize("wdp-str1"), Assets.instance.skin, "utm-avo-25bold-white",
                    new Color(-1441537));
            Label msg2 = new Label(Assets.localize("wdp-str2"), Assets.instance.skin, "utm-avo-25bold-white",
                    new Color(-1441537));
            Label msg3 = new Label(" " + Assets.localize("wdp-str3"), Assets.instance.skin,
                    "utm-avo-25bold-white", new Color(-6946561));
            msg1.setAlignment(Align.center);
            msg1.setFontScale(1.1f);
            msg2.setFontScale(1.1f);
            msg3.setFontScale(1.1f);
            labelsTable.add(msg2);
            labelsTable.add(msg3);
            // msg1 is added as a loose child rather than a cell, so it is placed by hand at (132,
            // 20) within the table, above the msg2/msg3 row.
            labelsTable.addActor(msg1);
            msg1.setPosition(132, 20f);
            labelsTable.setPosition(540, 665);
            dialogWindow.addActor(labelsTable);
            Image tblInner2 = new Image(Assets.ninePatch("dangki-textbox-bg"));
            tblInner2.setWidth(922);
            tblInner2.setHeight(112);
            tblInner2.setPosition(605, 509);
            dialogWindow.addActor(tblInner2);
            final Label sodtLabel = new Label("", Assets.instance.skin, "utm-avo-25bold-white");
            sodtLabel.setWidth(880);
            sodtLabel.setHeight(60);
            sodtLabel.setAlignment(Align.center);
            sodtLabel.setPosition(624, 535);
            sodtLabel.setFontScale(1.4f);

            // A stored phone shows at scale 1.8, larger than the 1.4 placeholder.
            try {
                if (GameState.account.phone != null && !GameState.account.phone.equals("")) {
                    sodtLabel.setText(GameState.account.phone);
                    sodtLabel.setFontScale(1.8f);
                } else {
                    sodtLabel.setText(Assets.localize("wdp-cnsdt"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            dialogWindow.addActor(sodtLabel);
            Image tblOtpNameInput = new Image(Assets.ninePatch("dangki-textbox-bg"));
            tblOtpNameInput.setWidth(250);
            tblOtpNameInput.setHeight(80);
            tblOtpNameInput.setPosition(830, 388);
            dialogWindow.addActor(tblOtpNameInput);
            final Label otpInputLabel = new Label("", Assets.instance.skin, "roboto-bold-29-white");
            otpInputLabel.setText(Assets.localize("str-nmotp"));
            otpInputLabel.setColor(new Color(2054847231));
            otpInputLabel.setWidth(200f);
            otpInputLabel.setHeight(45);
            otpInputLabel.setAlignment(Align.left);
            otpInputLabel.setPosition(860, 405);
            dialogWindow.addActor(otpInputLabel);
            otpInputLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    inputHandler.showLabelEditor(otpInputLabel, 6);
                }
            }
            );
            otpSendButton = new ImageToggle(
                    new LabelButton(Assets.localize("str-img"), "otp-btn-nhan-active", 1.0f, -1),
                    new LabelButton(Assets.localize("str-img"), "otp-btn-nhan-unactive", 1.0f, -1), true);
            otpSendButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Resets the code input to its prompt before the listener asks for a new code.
                    super.clicked(event, x, y);
                    otpInputLabel.setText(Assets.localize("str-nmotp"));
                    otpInputLabel.setColor(new Color(2054847231));
                    new ActivationSendOtpListener(AccountDialog.this, otpInputLabel, sodtLabel).clicked(event, x, y);
                }
            }
            );

            otpSendButton.setPosition(588, 374);
            dialogWindow.addActor(otpSendButton);
            Label subLabel2 = new Label(Assets.localize("str-kndo"), Assets.instance.skin,
                    "utm-avo-25bold-white");
            subLabel2.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    try {
                        if (!GameState.supportPhone.equals(""))
                            game.showToast(Assets.localize("lg-str1") + " " + GameState.supportPhone + " "
                                    + Assets.localize("wdfmcf-str1"), 770);
                    } catch (Exception ignored) {
                    }
                }
            }
            );
            subLabel2.setWidth(330);
            subLabel2.setHeight(70);
            subLabel2.setFontScale(0.9f);
            subLabel2.setPosition(1150, 395);
            dialogWindow.addActor(subLabel2);
            Image helpImage2 = new Image(Assets.instance.skin.getDrawable("otp-help"));
            helpImage2.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    try {
                        if (!GameState.supportPhone.equals(""))
                            game.showToast(Assets.localize("lg-str1") + " " + GameState.supportPhone + " "
                                    + Assets.localize("wdfmcf-str1"), 770);
                    } catch (Exception ignored) {
                    }
                }
            }
            );
            helpImage2.setPosition(1460, 400);

            dialogWindow.addActor(helpImage2);
            Table labelsTable2 = new Table();
            labelsTable2.setWidth(152);
            Label bankLabel = new Label(GameState.accountPrefix + " " + Assets.localize("str-v"),
                    Assets.instance.skin, "utm-avo-25bold-white", new Color(-11645185));
            Label nameLabel2 = new Label(Assets.localize("str-o"), Assets.instance.skin,
                    "utm-avo-25bold-white", new Color(-1441537));
            bankLabel.setFontScale(0.9f);
            nameLabel2.setFontScale(0.9f);
            labelsTable2.add(bankLabel);
            labelsTable2.add(nameLabel2);
            labelsTable2.setPosition(625, 370);
            dialogWindow.addActor(labelsTable2);
            Table vipLabelTable = new Table();
            vipLabelTable.setWidth(1000);
            Label vipHint = new Label(Assets.localize("wdp-str4"), Assets.instance.skin, "utm-avo-25bold-white",
                    new Color(-6946561));
            Label vipTag = new Label(" " + Assets.localize("wdp-kh") + " ", Assets.instance.skin,
                    "utm-avo-25bold-white", new Color(551793663));
            Label vipTxt = new Label(Assets.localize("wdp-str5"), Assets.instance.skin,
                    "utm-avo-25bold-white", new Color(-6946561));

            vipHint.setFontScale(1.1f);
            vipTag.setFontScale(1.1f);
            vipTxt.setFontScale(1.1f);
            vipLabelTable.add(vipHint);
            vipLabelTable.add(vipTag);
            vipLabelTable.add(vipTxt);
            vipLabelTable.setPosition(568, 288);
            dialogWindow.addActor(vipLabelTable);
            LabelButton otpButton = new LabelButton(Assets.localize("wdp-kh"), "o-btn-kh", 1.4f, -1);
            otpButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    new ActivationConfirmListener(AccountDialog.this, otpInputLabel).clicked(event, x, y);
                }
            }
            );
            otpButton.setPosition(890, 145);
            dialogWindow.addActor(otpButton);
            // With no phone on file, the send button shows selected, and both it and the code
            // input ignore taps.
            if (GameState.account.phone == null || GameState.account.phone.equals("")) {
                otpSendButton.setSelectedWidget(true);
                otpSendButton.setTouchable(Touchable.disabled);
                otpInputLabel.setTouchable(Touchable.disabled);
            } else {
                otpSendButton.setSelectedWidget(false);
                otpSendButton.setTouchable(Touchable.enabled);
                otpButton.setTouchable(Touchable.enabled);
                otpInputLabel.setTouchable(Touchable.enabled);
            }
        }
    }

    /**
     * Withdraw form: account name, coin and safe balances, a button to the history list, an amount
     * field, two route checkboxes, an OTP row for the phoneCheckbox route and an OK button. It
     * opens with the emailCheckbox image selected and the OTP row hidden. togglePhoneInput and
     * toggleEmailInput show and hide that row. Callers set phoneExpanded and emailExpanded to true
     * first.
     */
    public final void buildHistoryPanel() {
        Image otpInnerBg = new Image(Assets.ninePatch("otp-bg-inner"));
        otpInnerBg.setWidth(1160);
        otpInnerBg.setHeight(668);
        otpInnerBg.setPosition(483, 152);
        dialogWindow.addActor(otpInnerBg);
        Table titleTable = new Table();
        titleTable.setWidth(420);
        titleTable.setHeight(40);
        Label TTKLabel = new Label(Assets.localize("wdp-ttk") + " ", Assets.instance.skin,
                "utm-avo-25bold-white", new Color(-6946561));
        Label query = new Label(GameState.account.displayName, Assets.instance.skin,
                "utm-avo-25bold-white");
        TTKLabel.setFontScale(1.2f);
        query.setFontScale(1.2f);
        titleTable.add(TTKLabel);
        titleTable.add(query).width(300);
        titleTable.setPosition(505, 750);
        dialogWindow.addActor(titleTable);
        Image coinDeVang = new Image(Assets.instance.skin.getDrawable("coin"));
        coinDeVang.setScale(.5f);
        coinDeVang.setPosition(970, 745);
        dialogWindow.addActor(coinDeVang);

        coinsLabel = new Label(CardUtils.formatWithDots(GameState.account.cash),
                Assets.instance.skin, "utm-avo-25bold-white", new Color(1037893375));
        coinsLabel.setFontScale(1.2f);
        coinsLabel.setWidth(200);
        coinsLabel.setAlignment(Align.left);
        coinsLabel.setPosition(1030, 750);
        dialogWindow.addActor(coinsLabel);
        Table tableGoldel = new Table();
        tableGoldel.setWidth(570);
        tableGoldel.setHeight(40);
        Label goldlabel = new Label(Assets.localize("wdp-sctk") + " ", Assets.instance.skin,
                "utm-avo-25bold-white", new Color(-6946561));
        totalLabel = new Label(CardUtils.formatWithDots(GameState.account.safeBalance), Assets.instance.skin,
                "utm-avo-25bold-white", new Color(1037893375));
        goldlabel.setFontScale(1.2f);
        totalLabel.setFontScale(1.2f);
        tableGoldel.add(goldlabel);
        tableGoldel.add(totalLabel).width(230);
        tableGoldel.setPosition(490, 700);
        dialogWindow.addActor(tableGoldel);
        Image historyButton = ButtonFactory.createPressableImage("lichsu-actived");
        historyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                NetworkClient sfs = BaseGame.sharedStore;
                // Requests the withdraw history (2000), then swaps the form for the history header.
                // buildHistory adds its rows below that header.
                sfs.send(RequestBuilder.buildUserQuery(GameState.account.uid));

                // subTab 6 matches no side tab in buildBankPanel.
                subTab = 6;
                clearBankContent();
                Image historyBack = new Image(Assets.ninePatch("otp-bg-inner"));
                historyBack.setWidth(1160);
                historyBack.setHeight(668);
                historyBack.setPosition(483, 152);
                dialogWindow.addActor(historyBack);

                // historyType must be non-null for toUpperCase.
                Label csLabel = new Label(Assets.localize("wdp-lsr") + " " + GameState.historyType.toUpperCase(),
                        Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
                csLabel.setAlignment(Align.center);
                csLabel.setWidth(1160);
                csLabel.setHeight(45);
                csLabel.setFontScale(1.4f);
                csLabel.setPosition(490, 744);
                dialogWindow.addActor(csLabel);
                Image historyImg = new Image(Assets.ninePatch("naptien-lichsubg"));
                historyImg.setWidth(1142);
                historyImg.setHeight(88);
                historyImg.setPosition(495, 625);
                dialogWindow.addActor(historyImg);

                // Column dividers at x 696, 1010 and 1324, one between each pair of header labels
                // at 511, 735, 1075 and 1357.
                Image vline1 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
                Image vline2 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
                Image vline3 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
                vline1.setPosition(696, 636);
                vline2.setPosition(1010, 636);
                vline3.setPosition(1324, 636);
                dialogWindow.addActor(vline1);
                dialogWindow.addActor(vline2);
                dialogWindow.addActor(vline3);
                Label timeLabel = new Label(Assets.localize("str-tg"), Assets.instance.skin,
                        "utm-avo-25bold-white", new Color(-6946561));
                Label transferLabel = new Label(Assets.localize("wdp-cgd"), Assets.instance.skin,
                        "utm-avo-25bold-white", new Color(-6946561));
                Label tinnhan = new Label(Assets.localize("wdut-hd"), Assets.instance.skin,
                        "utm-avo-25bold-white", new Color(-6946561));
                Label statusLabel = new Label(Assets.localize("wdp-ctk"), Assets.instance.skin,
                        "utm-avo-25bold-white", new Color(-6946561));
                timeLabel.setFontScale(1.2f);
                transferLabel.setFontScale(1.2f);
                tinnhan.setFontScale(1.2f);
                statusLabel.setFontScale(1.2f);
                timeLabel.setPosition(511, 653);
                transferLabel.setPosition(735, 653);
                tinnhan.setPosition(1075, 653);
                statusLabel.setPosition(1357, 653);
                dialogWindow.addActor(timeLabel);
                dialogWindow.addActor(transferLabel);
                dialogWindow.addActor(tinnhan);
                dialogWindow.addActor(statusLabel);
            }
        }
        );
        historyButton.setPosition(1360, 690);
        dialogWindow.addActor(historyButton);
        Label amountLabel = new Label(Assets.localize("wdp-ctt") + " ", Assets.instance.skin,
                "utm-avo-25bold-white", new Color(-6946561));
        Label phoneLabel = new Label(Assets.localize("wdp-rc"), Assets.instance.skin, "utm-avo-25bold-white");
        // The route labels toggle just like their checkboxes.
        phoneLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                togglePhoneInput();
            }
        }
        );
        Label gcLabel = new Label(Assets.localize("wdp-gc"), Assets.instance.skin, "utm-avo-25bold-white");
        gcLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                toggleEmailInput();
            }
        }
        );
        gcLabel.setFontScale(1.2f);
        phoneLabel.setFontScale(1.2f);
        amountLabel.setFontScale(1.2f);
        amountLabel.setPosition(504, 610);
        phoneLabel.setPosition(1382, 600);
        gcLabel.setPosition(917, 600);
        phoneLabel.setWidth(150);
        phoneLabel.setHeight(50);
        phoneLabel.setAlignment(Align.center);
        gcLabel.setWidth(150);
        gcLabel.setHeight(50);
        gcLabel.setAlignment(Align.center);
        dialogWindow.addActor(amountLabel);
        dialogWindow.addActor(phoneLabel);
        dialogWindow.addActor(gcLabel);
        phoneCheckbox = new ImageToggle("otp-uncheckbox", "otp-checkedbox", true);
        emailCheckbox = new ImageToggle("otp-uncheckbox", "otp-checkedbox", true);
        phoneCheckbox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                togglePhoneInput();
            }
        }
        );
        phoneCheckbox.setPosition(1323, 595);
        dialogWindow.addActor(phoneCheckbox);
        emailCheckbox.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                toggleEmailInput();
            }
        }
        );
        emailCheckbox.setPosition(855, 595);
        dialogWindow.addActor(emailCheckbox);
        // Amount box, 690 wide at x 700. The amount label shares its x and width, so its centred
        // text sits inside the box.
        Image tblInput = new Image(Assets.ninePatch("dangki-textbox-bg"));
        tblInput.setWidth(690);
        tblInput.setHeight(112);
        tblInput.setPosition(700, 450);
        dialogWindow.addActor(tblInput);

        // The entered amount is kept in the label's name
        final Label a = new Label("", Assets.instance.skin, "roboto-bold-29-white");

        a.setText(Assets.localize("wdip-nsc"));
        a.setFontScale(1.4f);
        // The name starts at "0", which every amount check treats as no amount.
        a.setName("0");
        a.setWidth(690);
        a.setHeight(45);
        a.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                inputHandler.showLabelEditor(a, 7);
            }
        }
        );
        a.setAlignment(Align.center);
        a.setPosition(700, 488);
        dialogWindow.addActor(a);
        // OTP row of the phoneCheckbox route; it is hidden at the end of this method.
        otpBackground = new Image(Assets.ninePatch("dangki-textbox-bg"));
        otpBackground.setWidth(250);
        otpBackground.setHeight(80);
        otpBackground.setPosition(830, 340);
        dialogWindow.addActor(otpBackground);
        otpNameLabel = new Label("", Assets.instance.skin, "roboto-bold-29-white");
        otpNameLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                inputHandler.showLabelEditor(otpNameLabel, 6);
            }
        }
        );
        otpNameLabel.setText(Assets.localize("str-nmotp"));
        otpNameLabel.setColor(new Color(2054847231));
        otpNameLabel.setWidth(200f);
        otpNameLabel.setHeight(45);
        otpNameLabel.setAlignment(Align.left);
        otpNameLabel.setPosition(860, 357);
        dialogWindow.addActor(otpNameLabel);
        otpInfoLabel = new Label(Assets.localize("str-kndo"), Assets.instance.skin,
                "utm-avo-25bold-white");
        otpInfoLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                try {
                    if (!GameState.supportPhone.equals(""))
                        game.showToast(Assets.localize("lg-str1") + " " + GameState.supportPhone + " "
                                + Assets.localize("wdfmcf-str1"), 770);

                } catch (Exception ignored) {
                }
            }
        }
        );
        otpInfoLabel.setWidth(330);
        otpInfoLabel.setHeight(70);
        otpInfoLabel.setFontScale(0.9f);
        otpInfoLabel.setPosition(1150, 355);
        dialogWindow.addActor(otpInfoLabel);
        otpHelpIcon = new Image(Assets.instance.skin.getDrawable("otp-help"));
        otpHelpIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                try {
                    if (!GameState.supportPhone.equals(""))
                        game.showToast(Assets.localize("lg-str1") + " " + GameState.supportPhone + " "
                                + Assets.localize("wdfmcf-str1"), 770);
                } catch (Exception ignored) {
                }
            }
        }
        );

        otpHelpIcon.setPosition(1460, 356);
        dialogWindow.addActor(otpHelpIcon);
        otpResendButton = new ImageToggle(
                new LabelButton(Assets.localize("str-img"), "otp-btn-nhan-active", 1.0f, -1),
                new LabelButton(Assets.localize("str-img"), "otp-btn-nhan-unactive", 1.0f, -1), true);
        // Starts locked; togglePhoneInput unlocks it for a verified account.
        otpResendButton.setSelectedWidget(true);
        otpResendButton.setTouchable(Touchable.disabled);
        otpNameLabel.setTouchable(Touchable.disabled);
        otpResendButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                otpNameLabel.setText(Assets.localize("str-nmotp"));
                otpNameLabel.setColor(new Color(2054847231));
                // Acts only on the phoneCheckbox route. The amount must be present and not "0",
                // must parse as a long (anything else throws out of the handler) and must not
                // exceed safeBalance. Then the button locks for 30 seconds and app.onEvent
                // receives transferCode and transferRef.
                if (phoneCheckbox.selected) {

                    if (a.getName().length() != 0 && !a.getName().equals("0")) {
                        if (Long.parseLong(a.getName()) > GameState.account.safeBalance) {
                            game.showToast(Assets.localize("wdp-scrlhsctk"), 770);
                        } else if (a.getName() != null && !a.getName().equals("") && !a.getText().equals("0")) {

                            if (Long.parseLong(a.getName()) > GameState.account.safeBalance) {
                                a.setText("" + GameState.account.safeBalance);
                            }
                            otpResendButton.setSelectedWidget(true);
                            otpResendButton.setTouchable(Touchable.disabled);
                            // Re-enable the button after 30 seconds
                            otpResendButton.addAction(Actions.sequence(Actions.delay(30.0f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    otpResendButton.setTouchable(Touchable.enabled);
                                    otpResendButton.setSelectedWidget(false);
                                }
                            }
                            )));

                            app.onEvent(GameState.transferCode, GameState.transferRef);
                        }
                    } else {
                        game.showToast(Assets.localize("wdp-nscdth"), 770);
                    }
                }
            }
        }
        );

        otpResendButton.setPosition(589, 328);
        dialogWindow.addActor(otpResendButton);
        Table labelsTable3 = new Table();
        labelsTable3.setWidth(152);
        otpFirstLabel = new Label(GameState.accountPrefix + " " + Assets.localize("str-v"),
                Assets.instance.skin, "utm-avo-25bold-white", new Color(-11645185));
        otpSecondLabel = new Label(Assets.localize("str-o"), Assets.instance.skin,
                "utm-avo-25bold-white", new Color(-1441537));
        otpFirstLabel.setFontScale(0.9f);
        otpSecondLabel.setFontScale(0.9f);
        labelsTable3.add(otpFirstLabel);
        labelsTable3.add(otpSecondLabel);
        labelsTable3.setPosition(630, 320);
        dialogWindow.addActor(labelsTable3);
        Image okButton = ButtonFactory.createPressableImage("otp-btn-ok");
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Checks in order: verified account, amount present and not "0", then the route.
                // With safeBalance 50000 on the phoneCheckbox route, 60000 shows a toast and 40000
                // sends type 0 with the OTP label's text. The emailCheckbox route compares against
                // cash and sends type 1 with no code. With neither route selected, the amount text
                // resets to its prompt.
                if (GameState.account.verified != 1) {
                    game.showToast(Assets.localize("wdp-mes8"), 770);
                } else if (a.getName().toString().length() != 0 && !a.getName().toString().equals("0")) {
                    if (phoneCheckbox.selected) {
                        if (Long.parseLong(a.getName().toString()) > GameState.account.safeBalance) {
                            game.showToast(Assets.localize("wdp-scrlhsctk"), 770);
                        } else {
                            NetworkClient sfs = BaseGame.sharedStore;
                            sfs.send(RequestBuilder.buildOtpWithdraw(0, otpNameLabel.getText().toString(),
                                    Long.parseLong(a.getName().toString())));

                        }
                    } else if (emailCheckbox.selected) {
                        if (Long.parseLong(a.getName().toString()) > GameState.account.cash) {
                            game.showToast(Assets.localize("wdp-scglhschc"), 770);
                        } else {
                            NetworkClient sfs = BaseGame.sharedStore;
                            sfs.send(
                                    RequestBuilder.buildOtpWithdraw(1, "", Long.parseLong(a.getName().toString())));
                        }
                    } else {

                        a.setText(Assets.localize("wdip-nsc"));
                        game.showToast(Assets.localize("wdp-cttdth"), 770);
                    }
                } else {
                    game.showToast(Assets.localize("wdp-nscdth"), 770);
                }
            }
        }
        );

        okButton.setPosition(890, 165);
        dialogWindow.addActor(okButton);
        // Opens with the emailCheckbox look and the OTP row hidden.
        emailCheckbox.setSelectedImage(true);
        otpBackground.setVisible(false);
        otpNameLabel.setVisible(false);
        otpResendButton.setVisible(false);
        otpFirstLabel.setVisible(false);
        otpSecondLabel.setVisible(false);
        otpInfoLabel.setVisible(false);
        otpHelpIcon.setVisible(false);
    }

    /**
     * Applies account.otpEnabled to the verified-layout OTP widgets, so the verified branch of
     * buildOtpPanel must have run. Any value other than 0 or 1 leaves them as they are. On: status
     * text, code prompt and an enabled request button. Off: dashes in the code field and a locked
     * request button.
     */
    public final void updateOtpButtons() {
        if (GameState.account.otpEnabled == 1) {
            otpToggle.setSelectedWidget(false);
            otpStatusLabel.setText(Assets.localize("wdp-odb"));
            otpCodeLabel.setText(Assets.localize("str-nmotp"));
            otpCodeLabel.setColor(new Color(2054847231));
            otpRequestButton.setSelectedWidget(false);
            // Drops any actions queued on the request button, so none of them can change the state
            // set here.
            otpRequestButton.clearActions();
            otpRequestButton.setTouchable(Touchable.enabled);
            // This later call sets the final state: selected when OTP is on.
            otpToggle.setSelectedWidget(true);
        } else if (GameState.account.otpEnabled == 0) {
            otpToggle.setSelectedWidget(true);
            otpStatusLabel.setText(Assets.localize("wdp-odt"));
            otpCodeLabel.setText("");
            otpCodeLabel.setText("---------------");
            otpRequestButton.setSelectedWidget(true);
            otpRequestButton.clearActions();
            otpRequestButton.setTouchable(Touchable.disabled);
            // Final state: unselected when OTP is off.
            otpToggle.setSelectedWidget(false);
        }
    }

    /**
     * Rebuilds the profile view from GameState when the window exists. Both tab rows are removed
     * because either one may be on screen, then the info row is built for currentTab 1.
     */
    public final void refresh() {
        if (dialogWindow != null) {
            currentTab = 1;
            clearContent();
            removeProfileTabs();
            removeInfoTabs();
            buildProfilePanel();
            buildTabs();
            if (GameState.account.email != null && !GameState.account.email.equals("") && bankNameLabel != null) {
                bankNameLabel.setDisplayText(GameState.account.email);
            }
            if (GameState.account.phone != null && !GameState.account.phone.equals("") && accountNumberLabel != null) {
                accountNumberLabel.setDisplayText(GameState.account.phone);
            }
        }
    }

    /**
     * Queues removal of the info, bank and task toggles these fields hold, matched by identity, so
     * toggles from an earlier buildTabs call are not matched. Removal happens on the next act, so
     * the children list is not changed during this loop.
     */
    public final void removeInfoTabs() {
        for (Actor actor : dialogWindow.getChildren()) {
            if (actor == infoTab || actor == bankTab || actor == taskTab) {
                actor.addAction(Actions.removeActor(actor));
            }
        }
    }

    /**
     * Same as removeInfoTabs, for the profile, password and details toggles.
     */
    public final void removeProfileTabs() {
        for (Actor actor : dialogWindow.getChildren()) {
            if (actor == profileTab || actor == passwordTab || actor == detailsTab) {
                actor.addAction(Actions.removeActor(actor));
            }
        }
    }

    /**
     * Queues removal of everything except the frame and the current tab toggles. The bank
     * backdrop, the side tabs and the spinner go too, so switching top tabs wipes the bank view.
     * Removed actors stay in place until the next act.
     */
    public final void clearContent() {
        for (Actor actor : dialogWindow.getChildren()) {
            // Keeps the overlay, popup background, close icon and tabs
            if (!(actor instanceof PlainImageGroup) && actor != closeIcon && actor != popupBackground && actor != infoTab
                    && actor != bankTab && actor != taskTab && actor != profileTab && actor != passwordTab
                    && actor != detailsTab) {
                actor.addAction(Actions.removeActor(actor));
            }
        }
    }

    /**
     * Used for sub-view switches inside the bank view, so the side tabs and backdrop survive.
     */
    public final void clearBankContent() {
        for (Actor actor : dialogWindow.getChildren()) {
            // Also keeps the bank panel background and its side tabs
            if (!(actor instanceof PlainImageGroup) && actor != closeIcon && actor != popupBackground
                    && actor != bankBackground && actor != infoTab && actor != bankTab && actor != taskTab
                    && actor != profileTab && actor != passwordTab && actor != detailsTab && actor != overviewTab
                    && actor != withdrawTab && actor != historyTab) {
                actor.addAction(Actions.removeActor(actor));
            }
        }
    }

    /**
     * The withdraw tab (BankWithdrawTabListener) calls this and loadAccountHistory before building the
     * form: together they set both option flags, as the inline withdraw tab does.
     */
    final void onAccountHistoryButtonClick() {
        emailExpanded = true;
    }

    final void loadAccountHistory() {
        phoneExpanded = true;
    }

    /**
     * Called by GameScreen after a user-info reply (mid 1210). The profile view is rebuilt from
     * the new account values only while it is showing.
     */
    public final void updateLevel() {
        if (dialogWindow != null && currentTab == 1) {
            refresh();
        }
    }

    /**
     * Returns to the profile view while keeping the current tab row; infoTab and bankTab must
     * exist from buildTabs.
     */
    public final void resetToInfo() {
        infoTab.setSelectedWidget(true);
        bankTab.setSelectedWidget(false);
        currentTab = 1;
        subTab = 1;
        clearContent();
        buildProfilePanel();
    }

    /**
     * Phone-change confirmation inside the bank view. subTab 5 keeps the first side tab
     * highlighted on a rebuild. It shows bankPrefix with the display name and the transferCode, in
     * the same 1160x668 backdrop as the other bank sub-views.
     */
    public final void buildPhoneConfirm() {
        subTab = 5;
        clearBankContent();
        Image otpInnerBg = new Image(Assets.ninePatch("otp-bg-inner"));
        otpInnerBg.setWidth(1160);
        otpInnerBg.setHeight(668);
        otpInnerBg.setPosition(483, 152);
        dialogWindow.addActor(otpInnerBg);
        Label xacnhanLabel = new Label(Assets.localize("wdp-xnsdtm"), Assets.instance.skin,
                "utm-avo-25bold-white", new Color(-6946561));
        xacnhanLabel.setPosition(774, 694);
        xacnhanLabel.setFontScale(1.4f);
        xacnhanLabel.setAlignment(Align.center);
        xacnhanLabel.setWidth(554);
        xacnhanLabel.setHeight(80);
        dialogWindow.addActor(xacnhanLabel);
        Label guidanceLabel = new Label(Assets.localize("wdp-sdsdtmnttcp"), Assets.instance.skin,
                "utm-avo-25bold-white", new Color(-67623425));
        guidanceLabel.setPosition(600, 580);
        guidanceLabel.setFontScale(1f);
        guidanceLabel.setAlignment(Align.center);
        guidanceLabel.setWidth(920);
        guidanceLabel.setHeight(50);
        dialogWindow.addActor(guidanceLabel);
        Label messageLabel = new Label(
                GameState.bankPrefix + " " + GameState.account.displayName,
                Assets.instance.skin, "utm-avo-25bold-white");
        messageLabel.setPosition(550, 500);
        messageLabel.setFontScale(1.8f);
        messageLabel.setAlignment(Align.center);
        messageLabel.setWidth(959);
        messageLabel.setHeight(77);
        dialogWindow.addActor(messageLabel);
        Label orDialLabel = new Label(Assets.localize("wdp-gdxnsdtm"), Assets.instance.skin,
                "utm-avo-25bold-white", new Color(-67623425));
        orDialLabel.setPosition(530, 400);
        orDialLabel.setFontScale(1f);
        orDialLabel.setAlignment(Align.center);
        orDialLabel.setWidth(1065);
        orDialLabel.setHeight(80);
        dialogWindow.addActor(orDialLabel);
        Label transferCodeLabel = new Label(GameState.transferCode, Assets.instance.skin,
                "utm-avo-25bold-white");
        transferCodeLabel.setPosition(830, 402);
        transferCodeLabel.setFontScale(1.4f);
        transferCodeLabel.setAlignment(Align.center);
        transferCodeLabel.setWidth(100);
        transferCodeLabel.setHeight(80);
        dialogWindow.addActor(transferCodeLabel);
    }

    /**
     * First tap (phoneExpanded true): marks the phone checkbox, unmarks email and shows the OTP
     * row. For a verified account it also unlocks the resend button and code input. phoneExpanded
     * becomes false and emailExpanded true. A second tap unmarks phone, sets phoneExpanded back to
     * true, and locks and resets the OTP inputs; the row stays visible.
     */
    public final void togglePhoneInput() {
        if (this.phoneExpanded) {
            this.phoneCheckbox.setSelectedImage(true);
            this.emailCheckbox.setSelectedImage(false);
            this.emailExpanded = true;
            this.phoneExpanded = !this.phoneExpanded;
            this.otpBackground.setVisible(true);
            this.otpNameLabel.setVisible(true);
            this.otpResendButton.setVisible(true);
            this.otpFirstLabel.setVisible(true);
            this.otpSecondLabel.setVisible(true);
            this.otpInfoLabel.setVisible(true);
            this.otpHelpIcon.setVisible(true);
            if (GameState.account.verified == 1) {
                this.otpResendButton.setSelectedWidget(false);
                this.otpResendButton.setTouchable(Touchable.enabled);
                this.otpNameLabel.setTouchable(Touchable.enabled);
            } else {
                this.otpNameLabel.setTouchable(Touchable.disabled);
            }
        } else {
            this.phoneCheckbox.setSelectedImage(false);
            // phoneExpanded is false here, so this sets it to true.
            this.phoneExpanded = !this.phoneExpanded ? true : false;
            this.otpResendButton.setSelectedWidget(true);
            this.otpResendButton.setTouchable(Touchable.disabled);
            this.otpNameLabel.setTouchable(Touchable.disabled);
            this.otpNameLabel.setText(Assets.localize("str-nmotp"));
        }

    }

    /**
     * First tap marks email, unmarks phone, hides the OTP row and sets emailExpanded to false. A
     * second tap unmarks email and sets emailExpanded back to true. Either way the resend button
     * and code input end locked and the code text resets.
     */
    public final void toggleEmailInput() {
        if (this.emailExpanded) {
            this.phoneCheckbox.setSelectedImage(false);
            this.emailCheckbox.setSelectedImage(true);
            this.phoneExpanded = true;
            this.emailExpanded = !this.emailExpanded;
            this.otpBackground.setVisible(false);
            this.otpNameLabel.setVisible(false);
            this.otpResendButton.setVisible(false);
            this.otpFirstLabel.setVisible(false);
            this.otpSecondLabel.setVisible(false);
            this.otpInfoLabel.setVisible(false);
            this.otpHelpIcon.setVisible(false);
        } else {
            this.emailCheckbox.setSelectedImage(false);
            // emailExpanded is false here, so this sets it to true.
            this.emailExpanded = !this.emailExpanded ? true : false;
        }
        this.otpResendButton.setSelectedWidget(true);
        this.otpResendButton.setTouchable(Touchable.disabled);
        this.otpNameLabel.setTouchable(Touchable.disabled);
        this.otpNameLabel.setText(Assets.localize("str-nmotp"));
    }
}
