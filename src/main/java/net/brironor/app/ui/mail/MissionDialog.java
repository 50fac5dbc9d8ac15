/*
 * Builds and runs a full-screen scene2d popup with four tabs, laid out at fixed design
 * coordinates. setOpen(true) removes any earlier blocker and window, builds the frame, then calls
 * buildTabs. buildTabs selects the tab held in currentTab, forcing the third when missionFlag is
 * "0", and builds that tab's page. Each page builder adds its static widgets, sends one request
 * through BaseGame.sharedStore and shows the shared game spinner. The public list builders then
 * render the public vectors into scroll panes, and each shows its panel only if its tab is still
 * current. clearTabContent and clearPageContent queue removal of page widgets, and setOpen(false)
 * drops the window.
 */
package net.brironor.app.ui.mail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.FacebookManager;
import net.talrolor.core.GameConfig;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.brironor.response.DailyMission;
import net.brironor.response.DiemDanhData;
import net.brironor.response.DoiDiemHoatDongData;
import net.brironor.response.DoiDiemResponse;
import net.brironor.response.JoinRoomMsg;
import net.brironor.response.LinkFacebookResponse;
import net.brironor.response.Mission;
import net.brironor.screen.GameScreen;
import net.brironor.ui.ConfirmDialog;
import net.brironor.ui.HistoryBar;
import net.brironor.ui.HistoryEntry;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.LabelButton;
import net.brironor.ui.MissionRow;
import net.brironor.ui.PlainImageGroup;
import net.brironor.ui.TaskRewardCell;
import net.brironor.ui.ButtonFactory;
import net.renvatec.request.RequestBuilder;

/**
 * Not an actor itself: it owns the window field and adds and removes that window's children. Every
 * non-static builder therefore needs window to be non-null, which holds after setOpen(true) and
 * before setOpen(false).
 */
public final class MissionDialog {
    /**
     * Column headers of the mission table. buildMissionPage creates them again each time it runs,
     * and nothing else reads them.
     */
    private Label headerLabel1;
    private Label headerLabel2;
    private Label headerLabel3;
    private Label headerLabel4;
    private Label headerLabel5;
    private Label headerLabel6;
    /**
     * Assigned three times: by buildMissionPage (first the side-box caption, then the last column
     * header) and by buildVipPage. It holds whichever label was created last.
     */
    private Label totalLabel;
    /**
     * Summary line under the mission table. buildMissionList writes the type-1 entry into it, so
     * buildMissionPage must have created it before the list is built.
     */
    private Label resultLabel;
    private Label countLabel;
    /**
     * Created by buildVipPage. setAmountAndVip writes "VIP n" into it, so that call throws a
     * NullPointerException until buildVipPage has run once.
     */
    private Label vipLabel;
    private Label vipProgressLabel;
    /**
     * The most recent scroll pane of each list, kept so the next rebuild of that list can queue
     * its removal.
     */
    private ScrollPane missionScroll;
    private ScrollPane missionRowScroll;
    private ScrollPane vipScroll;
    private ScrollPane rewardScroll;
    private Table missionTable;
    private Table missionRowTable;
    private Table vipTable;
    private Table rewardTable;
    /**
     * Tab toggles created by buildTabs. The tab listeners and the redeem buttons on the pages call
     * setSelectedWidget on all four, so buildTabs must run before any page is built.
     */
    ImageToggle missionTab, walletTab, vipTab, historyTab;
    /**
     * Created again by buildMissionPage, buildVipPage and buildHistoryPage. The set* methods write
     * to it, and the history redeem button parses whichever label is current.
     */
    Label amountLabel;
    /**
     * Inputs of the list builders, assigned from outside. A null dailyMissions, missions or
     * checkInDays makes its builder throw. A null activityRewards only leaves the reward grid
     * empty.
     */
    public Vector<DailyMission> dailyMissions;
    public Vector<Mission> missions;
    public Vector<DiemDanhData> checkInDays;
    public Vector<DoiDiemHoatDongData> activityRewards;
    /**
     * Cells of the current reward grid. It is a new list on each open, cleared at the start of
     * buildRewardList, and read by the cell listeners and the history redeem button.
     */
    ArrayList<TaskRewardCell> rewardCells;
    /**
     * A new instance is created on each open. Every mission row click calls login(false) on it.
     */
    public FacebookManager facebookManager;
    /**
     * Dimming overlay behind the confirm popup. It stays hidden until the redeem button fades it
     * in.
     */
    Image blackBackground;
    /**
     * While hidden, the popup is parked at y = designHeight, above the visible area, so that
     * showing it means sliding it down to y = 0.
     */
    ConfirmDialog popup;
    /**
     * Rank of the selected reward cell, recorded when the history redeem button opens the confirm
     * popup.
     */
    public int selectedRank;
    /**
     * Catch area added to uiStage below the window; clicking it hides the onscreen keyboard.
     * setOpen removes every PlainImageGroup on uiStage, not only this one, and the clear methods
     * skip PlainImageGroup children of window.
     */
    private PlainImageGroup blocker;
    private Image closeButton;
    private Image popupBg;
    private Image innerBg;
    private Image line1;
    private Image line2;
    private Image line3;
    private Image line4;
    private Image line5;
    private Image line6;
    /**
     * Selected tab, 1 to 4. The list builders compare against it, so a list built while another
     * tab is showing stays hidden. It keeps its value between opens unless setOpen(false) runs.
     */
    public int currentTab = 1;
    /**
     * Created up front so that the first clear() call in each list builder has a table to clear.
     * Each build then replaces the panel with a new Table.
     */
    private Table missionPanel = new Table();
    private Table missionRowPanel = new Table();
    private Table vipPanel = new Table();
    private Table rewardPanel = new Table();
    /**
     * Text shown in the rules view. It is read when the rules button is clicked, and stays empty
     * until setAmountAndMessage succeeds.
     */
    String pendingMessage = "";
    /**
     * Replaced by a new Window in setOpen(true) and set to null by setOpen(false).
     */
    public Window window = new Window("", Assets.instance.skin);
    private Stage uiStage;
    /**
     * Supplies the shared spinner and showToast.
     */
    GameScreen game;
    private Stage popupStage;

    /**
     * Only stores the two stages and the screen; nothing is built until setOpen(true).
     */
    public MissionDialog(Stage stage, Stage stage2, GameScreen screen) {
        uiStage = stage;
        game = screen;
        popupStage = stage2;
    }

    /**
     * Formats the value with dot separators, for example 1250000 becomes "1.250.000". This needs
     * amountLabel, which one of the page builders creates.
     */
    public final void setAmount(int coins) {
        amountLabel.setText(CardUtils.formatWithDots((long) coins));
    }

    public final void setAmountAndVip(int coins, int vipLevel) {
        amountLabel.setText(CardUtils.formatWithDots((long) coins));
        vipLabel.setText("VIP " + vipLevel);
    }

    /**
     * Any exception, such as amountLabel still being null, is swallowed. Because the assignment
     * comes after setText, pendingMessage then keeps its old value.
     */
    public final void setAmountAndMessage(int coins, String str) {
        try {
            amountLabel.setText(CardUtils.formatWithDots((long) coins));
            pendingMessage = str;
        } catch (Exception e) {
        }
    }

    /**
     * Renders checkInDays as a horizontal strip of HistoryEntry cells, one per day. An entry is
     * passed true only when avatarId is no greater than the account's vipLevel and
     * response.totalDate is at least the entry's day. For example, with vipLevel 2, avatarId 1 and
     * totalDate 3, days 1 to 3 are true and day 4 is false; avatarId 3 would make every entry
     * false.
     */
    public final void showVipRewards(JoinRoomMsg response, int avatarId) {
        // The old pane is removed by an action, so it disappears on the next act rather than at
        // once.
        if (vipScroll != null) {
            vipScroll.addAction(Actions.removeActor(vipScroll));
        }
        // Empties the old panel, which stays an empty child of window while a new panel replaces
        // the field below.
        vipPanel.clear();
        vipTable = new Table();
        vipTable.defaults().expandY().padLeft(9.0f);
        Iterator<DiemDanhData> it = checkInDays.iterator();
        while (it.hasNext()) {
            DiemDanhData diemDanhData = it.next();
            // Each cell is 125 by 340 and aligned with Align.left (8), so the strip fills from the
            // left.
            vipTable.add(new HistoryEntry((avatarId > GameState.account.vipLevel || response.totalDate < diemDanhData.day) ? false : true, diemDanhData.day, diemDanhData.point)).width(125.0f).height(340.0f).align(8);
        }
        vipScroll = new ScrollPane(vipTable, Assets.instance.skin);
        // Starts the strip scrolled fully to the left.
        vipScroll.setScrollPercentX(0.0f);
        vipPanel = new Table();
        // The panel starts at x 467, just right of the vertical separator that buildVipPage places
        // at x 465.
        vipPanel.setPosition(467.0f, 310.0f);
        vipPanel.setWidth(945.0f);
        vipPanel.setHeight(340.0f);
        vipPanel.add(vipScroll).expand().align(8);
        window.addActor(vipPanel);
        // The strip may be built after the user has moved to another tab; it is then kept but
        // hidden.
        if (currentTab == 3) {
            vipPanel.setVisible(true);
        } else {
            vipPanel.setVisible(false);
        }
    }

    /**
     * Both branches first remove the blocker and any window left from an earlier open. The true
     * branch then builds the frame, tabs, overlay and popup, and scales the window in. The false
     * branch clears the window and drops it.
     */
    public final void setOpen(boolean flag) {
        // Every PlainImageGroup is hidden at once, because its queued removal only takes effect on
        // the next act.
        Iterator<Actor> it = uiStage.getActors().iterator();
        while (it.hasNext()) {
            Actor next = it.next();
            if (next instanceof PlainImageGroup) {
                next.setVisible(false);
                next.addAction(Actions.removeActor(next));
            }
        }
        // Window actors are removed from popupStage immediately, matched by identity.
        Iterator<Actor> it2 = popupStage.getActors().iterator();
        while (it2.hasNext()) {
            Actor next2 = it2.next();
            if (next2 instanceof Window) {
                popupStage.getActors().removeValue(next2, true);
            }
        }
        if (flag) {
            facebookManager = new FacebookManager();
            window = new Window("", Assets.instance.skin);
            rewardCells = new ArrayList<>();
            blocker = new PlainImageGroup();
            // The blocker is offset by (-300, -100) from the stage origin.
            blocker.setPosition(-300.0f, -100.0f);
            blocker.addListener(new ClickListener() {
                @Override
                public final void clicked(InputEvent inputEvent, float x, float y) {
                    super.clicked(inputEvent, x, y);
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            });
            uiStage.addActor(blocker);
            window.setWidth(1920.0f);
            window.setHeight(1080.0f);
            window.setBackground(new TextureRegionDrawable(Assets.instance.regions.popupBackground));
            popupBg = new Image(Assets.ninePatch("poopup-bg"));
            popupBg.setWidth(1480.0f);
            popupBg.setHeight(896.0f);
            // The frame is centred on the design size. If that size is 1920 by 1080, matching the
            // window size above, popupBg lands at (220, 92).
            popupBg.setPosition((GameConfig.designWidth / 2.0f) - (popupBg.getWidth() / 2.0f), (GameConfig.designHeight / 2.0f) - (popupBg.getHeight() / 2.0f));
            window.addActor(popupBg);
            innerBg = new Image(Assets.ninePatch("inner-bg"));
            innerBg.setWidth(1400.0f);
            innerBg.setHeight(700.0f);
            // The inner background is centred horizontally but anchored 40 above popupBg's bottom
            // edge instead of centred vertically. At 1920 by 1080 it sits at (260, 132).
            innerBg.setPosition((GameConfig.designWidth / 2.0f) - (innerBg.getWidth() / 2.0f), ((GameConfig.designHeight / 2.0f) - (popupBg.getHeight() / 2.0f)) + 40.0f);
            window.addActor(innerBg);
            closeButton = ButtonFactory.createPressableImage("icon-close");
            closeButton.addListener(new ClickListener() {
                @Override
                public final void clicked(InputEvent inputEvent, float x, float y) {
                    // Clears GameState.openDialogId before closing.
                    GameState.openDialogId = 0;
                    MissionDialog.this.setOpen(false);
                }
            });
            closeButton.setPosition(1640.0f, 925.0f);
            window.addActor(closeButton);
            // Must run after the window exists. It builds the first page, so the overlay and
            // popup, added after it, draw above that page's widgets.
            buildTabs();
            blackBackground = new Image(Assets.ninePatch("blackbg"));
            blackBackground.setWidth(GameConfig.designWidth);
            blackBackground.setHeight(GameConfig.designHeight);
            blackBackground.setVisible(false);
            blackBackground.setPosition(0.0f, 0.0f);
            // The popup receives this dialog, whose close and hideOverlay methods put it away
            // again.
            popup = new ConfirmDialog(this);
            popup.setPosition(0.0f, GameConfig.designHeight);
            popup.setVisible(false);
            window.addActor(blackBackground);
            window.addActor(popup);
            Window window2 = window;
            window2.setVisible(true);
            popupStage.addActor(window2);
            // flag is true on this branch, so the window ends up touchable.
            Touchable touchable = flag ? Touchable.enabled : Touchable.disabled;
            Interpolation.SwingOut swingOut = Interpolation.swingOut;
            // Scales from 0.8 to 1 around the window centre over 0.2 seconds with swingOut, which
            // briefly overshoots.
            window2.setOrigin(960.0f, 540.0f);
            window2.setScale(0.8f);
            window2.addAction(Actions.sequence(Actions.touchable(touchable), Actions.scaleTo(1.0f, 1.0f, 0.2f, swingOut)));
        } else {
            // Requires an open window: once window is null, a further setOpen(false) throws at
            // this call.
            window.clear();
            window.clearChildren();
            window.clearActions();
            window = null;
            // Resetting the tab means the next open starts on the first tab, or the third when missionFlag is "0".
            currentTab = 1;
            // Asks the JVM for a collection; the JVM may ignore the request.
            System.gc();
        }
    }

    /**
     * Creates the four toggles and their listeners, then selects currentTab and builds its page.
     * The rules view's back button also calls it, after clearPageContent has queued removal of the
     * old toggles, so it then rebuilds both the tabs and the current page.
     */
    final void buildTabs() {
        missionTab = new ImageToggle(new LabelButton(Assets.localize("nv-ngay"), "btn-usl", 1.4f, -1), new LabelButton(Assets.localize("nv-ngay"), "btn-sl", 1.4f, -1), true);
        window.addActor(missionTab);
        // Clicking a tab that is already selected does nothing, so its page is not rebuilt.
        // Otherwise the click selects only this toggle, clears the tab content and builds the
        // page.
        missionTab.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (!missionTab.selected) {
                    missionTab.setSelectedWidget(true);
                    walletTab.setSelectedWidget(false);
                    vipTab.setSelectedWidget(false);
                    historyTab.setSelectedWidget(false);
                    currentTab = 1;
                    clearTabContent();
                    buildMissionPage();
                }
            }
        });
        walletTab = new ImageToggle(new LabelButton(Assets.localize("nv-nv"), "btn-usl", 1.4f, -1), new LabelButton(Assets.localize("nv-nv"), "btn-sl", 1.4f, -1), true);
        window.addActor(walletTab);
        walletTab.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (!walletTab.selected) {
                    missionTab.setSelectedWidget(false);
                    walletTab.setSelectedWidget(true);
                    vipTab.setSelectedWidget(false);
                    historyTab.setSelectedWidget(false);
                    currentTab = 2;
                    clearTabContent();
                    buildWalletPage();
                }
            }
        });
        vipTab = new ImageToggle(new LabelButton(Assets.localize("nv-dd"), "btn-usl", 1.4f, -1), new LabelButton(Assets.localize("nv-dd"), "btn-sl", 1.4f, -1), true);
        window.addActor(vipTab);
        vipTab.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (!vipTab.selected) {
                    missionTab.setSelectedWidget(false);
                    walletTab.setSelectedWidget(false);
                    vipTab.setSelectedWidget(true);
                    historyTab.setSelectedWidget(false);
                    currentTab = 3;
                    clearTabContent();
                    buildVipPage();
                }
            }
        });
        historyTab = new ImageToggle(new LabelButton(Assets.localize("nv-ddd"), "btn-usl", 1.4f, -1), new LabelButton(Assets.localize("nv-ddd"), "btn-sl", 1.4f, -1), true);
        // The history toggle is shown only when redeemFlag is "1". It is still created and still
        // receives setSelectedWidget calls, so the other listeners need no null check.
        if (GameState.redeemFlag.equals("1")) {
            window.addActor(historyTab);
        }
        historyTab.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                if (!historyTab.selected) {
                    missionTab.setSelectedWidget(false);
                    walletTab.setSelectedWidget(false);
                    vipTab.setSelectedWidget(false);
                    historyTab.setSelectedWidget(true);
                    currentTab = 4;
                    clearTabContent();
                    buildHistoryPage();
                }
            }
        });
        // Tabs sit 350 apart on one row at y 840.
        missionTab.setPosition(300.0f, 840.0f);
        walletTab.setPosition(650.0f, 840.0f);
        vipTab.setPosition(1000.0f, 840.0f);
        historyTab.setPosition(1350.0f, 840.0f);
        // With missionFlag "0", tab 1 or 2 is replaced by tab 3, while tab 4 is kept. For example,
        // currentTab 2 becomes 3.
        if (GameState.missionFlag.equals("0") && (currentTab == 1 || currentTab == 2)) {
            currentTab = 3;
        }
        // A currentTab outside 1 to 4 selects no toggle and builds no page.
        switch (currentTab) {
            case 1:
                missionTab.setSelectedWidget(true);
                walletTab.setSelectedWidget(false);
                vipTab.setSelectedWidget(false);
                historyTab.setSelectedWidget(false);
                currentTab = 1;
                clearTabContent();
                buildMissionPage();
                break;
            case 2:
                missionTab.setSelectedWidget(false);
                walletTab.setSelectedWidget(true);
                vipTab.setSelectedWidget(false);
                historyTab.setSelectedWidget(false);
                currentTab = 2;
                clearTabContent();
                buildWalletPage();
                break;
            case 3:
                missionTab.setSelectedWidget(false);
                walletTab.setSelectedWidget(false);
                vipTab.setSelectedWidget(true);
                historyTab.setSelectedWidget(false);
                currentTab = 3;
                clearTabContent();
                buildVipPage();
                break;
            case 4:
                missionTab.setSelectedWidget(false);
                walletTab.setSelectedWidget(false);
                vipTab.setSelectedWidget(false);
                historyTab.setSelectedWidget(true);
                currentTab = 4;
                clearTabContent();
                buildHistoryPage();
                break;
        }
        // With the first two tabs hidden, the remaining tabs move left
        if (GameState.missionFlag.equals("0")) {
            missionTab.setVisible(false);
            walletTab.setVisible(false);
            vipTab.setPosition(300.0f, 840.0f);
            // The history toggle moves only when it is shown.
            if (GameState.redeemFlag.equals("1")) {
                historyTab.setPosition(650.0f, 840.0f);
            }
        }
    }

    /**
     * Lays out the first tab's page: a rules button, a side box showing the amount, an optional
     * redeem button, and the table frame with six separators and seven column headers. It then
     * adds the result label, sends the rank query and shows the spinner. The rows are drawn later
     * by buildMissionList inside this frame.
     */
    final void buildMissionPage() {
        final Image pressableImage = ButtonFactory.createPressableImage("nhiemvu-btn-thele");
        // Opens the rules view. It first clears everything but the frame, including the tabs, then
        // shows a title, a back button and pendingMessage in a scroll pane.
        pressableImage.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                // Origin Align.right (16); the button briefly shrinks to 95% and back.
                pressableImage.setOrigin(16);
                pressableImage.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.05f), Actions.scaleTo(1.0f, 1.0f, 0.05f)));
                MissionDialog dialog = MissionDialog.this;
                dialog.clearPageContent();
                Label label = new Label(Assets.localize("wdnv-tl"), Assets.instance.skin, "utm-avo-45-bold-white", new Color(-67623425));
                label.setFontScale(1.3f);
                label.setWidth(300.0f);
                label.setAlignment(1);
                // Horizontally centred: the label is 300 wide, so x is half the design width minus
                // 150.
                label.setPosition((GameConfig.designWidth / 2.0f) - (label.getWidth() / 2.0f), 870.0f);
                dialog.window.addActor(label);
                final Image image = new Image(Assets.instance.skin.getDrawable("homthu-btn-quaylai"));
                image.setPosition(255.0f, 845.0f);
                dialog.window.addActor(image);
                // Back clears the rules view, then rebuilds the tabs, which also rebuilds the page
                // for currentTab.
                image.addListener(new ClickListener() {
                    @Override
                    public final void clicked(InputEvent inputEvent2, float x2, float y2) {
                        image.setOrigin(1);
                        image.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.05f), Actions.scaleTo(1.0f, 1.0f, 0.05f)));
                        MissionDialog.this.clearPageContent();
                        MissionDialog.this.buildTabs();
                    }
                });
                Image image2 = new Image(Assets.ninePatch("poopup-inner"));
                image2.setWidth(1335.0f);
                image2.setHeight(630.0f);
                image2.setPosition(290.0f, 165.0f);
                dialog.window.addActor(image2);
                // pendingMessage is read at click time, so a message set while the page is open
                // still appears the next time rules are opened.
                Label label2 = new Label(dialog.pendingMessage, Assets.instance.skin, "utm-avo-25bold-white");
                label2.setFontScale(1.2f);
                label2.setWrap(true);
                Table table = new Table();
                table.defaults().expandX();
                // The text wraps within 1283, and the scroll pane is aligned to the top
                // (Align.top, 2) so long text scrolls from its first line.
                table.add(label2).width(1283.0f);
                ScrollPane scrollPane = new ScrollPane(table, Assets.instance.skin);
                Table table2 = new Table();
                table2.setWidth(1283.0f);
                table2.setHeight(580.0f);
                table2.setPosition(315.0f, 192.0f);
                table2.add(scrollPane).expand().align(2);
                dialog.window.addActor(table2);
            }
        });
        pressableImage.setPosition(1415.0f, 630.0f);
        window.addActor(pressableImage);
        Image image = new Image(Assets.ninePatch("nhiemvu-bgnhiemvu2"));
        image.setWidth(190.0f);
        image.setHeight(160.0f);
        image.setPosition(1435.0f, 440.0f);
        window.addActor(image);
        Image image2 = new Image(Assets.ninePatch("ungtien-lichsu-line"));
        image2.setWidth(150.0f);
        image2.setPosition(1455.0f, 510.0f);
        window.addActor(image2);
        totalLabel = new Label(Assets.localize("wdnv-dht"), Assets.instance.skin, "roboto-bold-29-white");
        totalLabel.setFontScale(0.8f);
        totalLabel.setWidth(200.0f);
        totalLabel.setAlignment(1);
        totalLabel.setPosition(1430.0f, 520.0f);
        window.addActor(totalLabel);
        amountLabel = new Label("0", Assets.instance.skin, "roboto-bold-29-white", new Color(-67623425));
        amountLabel.setFontScale(1.2f);
        amountLabel.setWidth(200.0f);
        amountLabel.setAlignment(1);
        amountLabel.setPosition(1430.0f, 460.0f);
        window.addActor(amountLabel);
        // Only when redeemFlag is "1". The button jumps to tab 4 exactly as the history tab does,
        // but without checking whether that tab is already selected.
        if (GameState.redeemFlag.equals("1")) {
            LabelButton labelButton = new LabelButton(Assets.localize("nv-ddd"), "nv-btn-dd", 1.2f, -1);
            labelButton.addListener(new ClickListener() {
                @Override
                public final void clicked(InputEvent inputEvent, float x, float y) {
                    super.clicked(inputEvent, x, y);
                    MissionDialog.this.missionTab.setSelectedWidget(false);
                    MissionDialog.this.walletTab.setSelectedWidget(false);
                    MissionDialog.this.vipTab.setSelectedWidget(false);
                    MissionDialog.this.historyTab.setSelectedWidget(true);
                    MissionDialog.this.currentTab = 4;
                    MissionDialog.this.clearTabContent();
                    MissionDialog.this.buildHistoryPage();
                }
            });
            labelButton.setPosition(1430.0f, 320.0f);
            window.addActor(labelButton);
        }
        Image image3 = new Image(Assets.ninePatch("nhiemvu-bgnhiemvu1"));
        image3.setWidth(1105.0f);
        image3.setHeight(630.0f);
        image3.setPosition(290.0f, 165.0f);
        window.addActor(image3);
        // Six vertical separators between the seven columns, at x 650 to 1280 and about 127 apart.
        line1 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        line2 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        line3 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        line4 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        line5 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        line6 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        line1.setHeight(120.0f);
        line2.setHeight(120.0f);
        line3.setHeight(120.0f);
        line4.setHeight(120.0f);
        line5.setHeight(120.0f);
        line6.setHeight(120.0f);
        line1.setPosition(650.0f, 675.0f);
        line2.setPosition(777.0f, 675.0f);
        line3.setPosition(905.0f, 675.0f);
        line4.setPosition(1026.0f, 675.0f);
        line5.setPosition(1152.0f, 675.0f);
        line6.setPosition(1280.0f, 675.0f);
        window.addActor(line1);
        window.addActor(line2);
        window.addActor(line3);
        window.addActor(line4);
        window.addActor(line5);
        window.addActor(line6);
        headerLabel1 = new Label(Assets.localize("nv-nv"), Assets.instance.skin, "roboto-bold-29-white");
        headerLabel1.setFontScale(1.1f);
        headerLabel1.setWrap(true);
        headerLabel1.setWidth(200.0f);
        headerLabel1.setAlignment(1);
        headerLabel1.setPosition(380.0f, 715.0f);
        window.addActor(headerLabel1);
        headerLabel2 = new Label(Assets.localize("wdnv-mc"), Assets.instance.skin, "roboto-bold-29-white");
        headerLabel2.setFontScale(0.8f);
        headerLabel2.setWrap(true);
        headerLabel2.setWidth(55.0f);
        headerLabel2.setAlignment(1);
        headerLabel2.setPosition(680.0f, 715.0f);
        window.addActor(headerLabel2);
        headerLabel3 = new Label(Assets.localize("wdnv-cn"), Assets.instance.skin, "roboto-bold-29-white");
        headerLabel3.setFontScale(0.8f);
        headerLabel3.setWrap(true);
        headerLabel3.setWidth(100.0f);
        headerLabel3.setAlignment(1);
        headerLabel3.setPosition(790.0f, 715.0f);
        window.addActor(headerLabel3);
        headerLabel4 = new Label(Assets.localize("b-tb-ct"), Assets.instance.skin, "roboto-bold-29-white");
        headerLabel4.setFontScale(0.8f);
        headerLabel4.setWrap(true);
        headerLabel4.setWidth(70.0f);
        headerLabel4.setAlignment(1);
        headerLabel4.setPosition(940.0f, 715.0f);
        window.addActor(headerLabel4);
        headerLabel5 = new Label(Assets.localize("wdnv-tb"), Assets.instance.skin, "roboto-bold-29-white");
        headerLabel5.setFontScale(0.8f);
        headerLabel5.setWrap(true);
        headerLabel5.setWidth(60.0f);
        headerLabel5.setAlignment(1);
        headerLabel5.setPosition(1059.0f, 715.0f);
        window.addActor(headerLabel5);
        headerLabel6 = new Label(Assets.localize("wdnv-td"), Assets.instance.skin, "roboto-bold-29-white");
        headerLabel6.setFontScale(0.8f);
        headerLabel6.setWrap(true);
        headerLabel6.setWidth(70.0f);
        headerLabel6.setAlignment(1);
        headerLabel6.setPosition(1180.0f, 715.0f);
        window.addActor(headerLabel6);
        // Reassigns totalLabel, so from here on the field refers to the column header rather than
        // the side-box caption.
        totalLabel = new Label(Assets.localize("wdnv-dhtd"), Assets.instance.skin, "roboto-bold-29-white");
        totalLabel.setFontScale(0.8f);
        totalLabel.setWrap(true);
        totalLabel.setWidth(100.0f);
        totalLabel.setAlignment(1);
        totalLabel.setPosition(1290.0f, 715.0f);
        window.addActor(totalLabel);
        resultLabel = new Label(Assets.localize("wdnv-nt"), Assets.instance.skin, "roboto-bold-29-white");
        resultLabel.setFontScale(1.1f);
        resultLabel.setColor(new Color(-67623425));
        resultLabel.setWrap(true);
        resultLabel.setWidth(700.0f);
        resultLabel.setAlignment(1);
        resultLabel.setPosition(500.0f, 180.0f);
        window.addActor(resultLabel);
        // The rank request is sent only after every widget exists, so whatever fills the table
        // finds resultLabel ready.
        BaseGame.sharedStore.send(RequestBuilder.buildRankQuery());
        // addActor moves the shared spinner from any previous parent into this window, and toFront
        // keeps it above the page.
        game.spinner.setPosition(900.0f, 450.0f);
        window.addActor(game.spinner);
        game.spinner.setLoading(true);
        game.spinner.setVisible(true);
        game.spinner.toFront();
    }

    /**
     * Rebuilds the mission table from dailyMissions. Type-1 entries write the result label; every
     * other entry becomes one HistoryBar row, 1093 by 80. The panel is shown only while tab 1 is
     * current.
     */
    public final void buildMissionList() {
        if (missionScroll != null) {
            missionScroll.addAction(Actions.removeActor(missionScroll));
        }
        missionPanel.clear();
        missionTable = new Table();
        missionTable.defaults().expandX().padTop(5.0f);
        Iterator<DailyMission> it = dailyMissions.iterator();
        while (it.hasNext()) {
            DailyMission next = it.next();
            // Type 1 is the summary entry shown in the result label, not a table row
            if (next.type == 1) {
                // When currentMatch is "1/1", levelTargets is parsed as a long and shown with
                // dots. A value that is not a number throws NumberFormatException out of this
                // method.
                if (next.currentMatch.equals("1/1")) {
                    resultLabel.setText(Assets.localize("wdnv-str1") + " " + CardUtils.formatWithDots(Long.parseLong(next.levelTargets)) + " " + Assets.localize("wdnv-str2") + " " + next.currentPoint + " " + Assets.localize("wdnv-dhn"));
                } else {
                    // Otherwise, a currentPoint of 0 shows one fixed message; any other value
                    // shows the formatted points.
                    if (next.currentPoint == 0) {
                        resultLabel.setText(Assets.localize("wdnv-lnvdnt"));
                        resultLabel.setColor(new Color(-67623425));
                    } else if (!next.currentMatch.equals("1/1")) {
                        resultLabel.setText(Assets.localize("wdnv-str3") + " " + Assets.localize("text").toUpperCase() + " " + Assets.localize("wdnv-bknn") + " " + CardUtils.formatWithDots(next.currentPoint) + " " + Assets.localize("wdnv-d"));
                        resultLabel.setColor(new Color(-67623425));
                    }
                }
            } else if (next.levelTargets.equals("")) {
                missionTable.add(new HistoryBar(next.name, "", "", "", "", next.currentMatch, "" + next.currentPoint)).width(1093.0f).height(80.0f).align(2);
                missionTable.row();
            } else {
                // The suffix always adds at least four extra pieces. For example, "100-200"
                // becomes "100-200- - - - -", which splits into 100, 200 and four single spaces,
                // so indexes 0 to 3 exist and unused levels show as a space.
                String[] split = (next.levelTargets + "- - - - -").split("-");
                if (split.length < 5) {
                    for (int i = 0; i < 5 - split.length; i++) {
                        split[split.length + i] = "";
                    }
                }
                // Only the first four pieces are used; any further levels are ignored.
                missionTable.add(new HistoryBar(next.name, split[0], split[1], split[2], split[3], next.currentMatch, "" + next.currentPoint)).width(1093.0f).height(80.0f).align(2);
                missionTable.row();
            }
        }
        missionScroll = new ScrollPane(missionTable, Assets.instance.skin);
        // Starts the list scrolled to the top.
        missionScroll.setScrollPercentY(0.0f);
        missionPanel = new Table();
        missionPanel.setPosition(295.0f, 235.0f);
        missionPanel.setWidth(1093.0f);
        missionPanel.setHeight(450.0f);
        missionPanel.add(missionScroll).expand().align(2);
        window.addActor(missionPanel);
        if (currentTab == 1) {
            missionPanel.setVisible(true);
        } else {
            missionPanel.setVisible(false);
        }
    }

    /**
     * The second tab's page has no static widgets: it only sends the VIP query and centres the
     * spinner 100 below the middle. Its rows come from buildMissionRows.
     */
    final void buildWalletPage() {
        BaseGame.sharedStore.send(RequestBuilder.buildVipQuery());
        game.spinner.setPosition((GameConfig.designWidth / 2.0f) - (game.spinner.getWidth() / 2.0f), ((GameConfig.designHeight / 2.0f) - (game.spinner.getHeight() / 2.0f)) - 100.0f);
        window.addActor(game.spinner);
        game.spinner.setLoading(true);
        game.spinner.setVisible(true);
        game.spinner.toFront();
    }

    /**
     * Rebuilds one MissionRow per mission, each 1330 by 85. All rows share one listener that calls
     * facebookManager.login(false). The panel is shown only while tab 2 is current.
     */
    public final void buildMissionRows() {
        if (missionRowScroll != null) {
            missionRowScroll.addAction(Actions.removeActor(missionRowScroll));
        }
        missionRowPanel.clear();
        missionRowTable = new Table();
        missionRowTable.defaults().expandX().padTop(20.0f);
        ClickListener rewardClickListener = new ClickListener() {
            @Override
            public final void clicked(InputEvent inputEvent, float x, float y) {
                super.clicked(inputEvent, x, y);
                MissionDialog.this.facebookManager.login(false);
            }
        };
        // A null missions vector throws here.
        for (Mission mission : missions) {
            missionRowTable.add(new MissionRow(rewardClickListener, mission.name, mission.currentMatch, mission.totalMatch, mission.money, mission.type)).width(1330.0f).height(85.0f).align(2);
            missionRowTable.row();
        }
        missionRowScroll = new ScrollPane(missionRowTable, Assets.instance.skin);
        missionRowScroll.setScrollPercentY(0.0f);
        missionRowPanel = new Table();
        missionRowPanel.setPosition(293.0f, 170.0f);
        missionRowPanel.setWidth(1330.0f);
        missionRowPanel.setHeight(630.0f);
        missionRowPanel.add(missionRowScroll).expand().align(2);
        window.addActor(missionRowPanel);
        if (currentTab == 2) {
            missionRowPanel.setVisible(true);
        } else {
            missionRowPanel.setVisible(false);
        }
    }

    /**
     * Builds the third tab's frame: the same side box and redeem button as the first tab, a
     * background, count and VIP captions, and a progress line. It then adds a vertical separator,
     * sends the server-time query and shows the spinner. The day strip comes from showVipRewards.
     */
    public final void buildVipPage() {
        Image image = new Image(Assets.ninePatch("nhiemvu-bgnhiemvu2"));
        image.setWidth(190.0f);
        image.setHeight(160.0f);
        image.setPosition(1435.0f, 440.0f);
        window.addActor(image);
        Image image2 = new Image(Assets.ninePatch("ungtien-lichsu-line"));
        image2.setWidth(150.0f);
        image2.setPosition(1455.0f, 510.0f);
        window.addActor(image2);
        totalLabel = new Label(Assets.localize("wdnv-dht"), Assets.instance.skin, "roboto-bold-29-white");
        totalLabel.setFontScale(0.8f);
        totalLabel.setWidth(200.0f);
        totalLabel.setAlignment(1);
        totalLabel.setPosition(1430.0f, 520.0f);
        window.addActor(totalLabel);
        amountLabel = new Label("0", Assets.instance.skin, "roboto-bold-29-white", new Color(-67623425));
        amountLabel.setFontScale(1.2f);
        amountLabel.setWidth(200.0f);
        amountLabel.setAlignment(1);
        amountLabel.setPosition(1430.0f, 460.0f);
        window.addActor(amountLabel);
        if (GameState.redeemFlag.equals("1")) {
            LabelButton labelButton = new LabelButton(Assets.localize("nv-ddd"), "nv-btn-dd", 1.2f, -1);
            labelButton.setPosition(1430.0f, 320.0f);
            labelButton.addListener(new ClickListener() {
                @Override
                public final void clicked(InputEvent inputEvent, float x, float y) {
                    super.clicked(inputEvent, x, y);
                    MissionDialog.this.missionTab.setSelectedWidget(false);
                    MissionDialog.this.walletTab.setSelectedWidget(false);
                    MissionDialog.this.vipTab.setSelectedWidget(false);
                    MissionDialog.this.historyTab.setSelectedWidget(true);
                    MissionDialog.this.currentTab = 4;
                    MissionDialog.this.clearTabContent();
                    MissionDialog.this.buildHistoryPage();
                }
            });
            window.addActor(labelButton);
        }
        Image image3 = new Image(Assets.ninePatch("nhiemvu-nendiemdanh"));
        image3.setWidth(1138.0f);
        image3.setPosition(280.0f, 300.0f);
        window.addActor(image3);
        countLabel = new Label(Assets.localize("wdnv-dc"), Assets.instance.skin, "roboto-bold-29-white");
        countLabel.setFontScale(0.9f);
        countLabel.setWidth(150.0f);
        countLabel.setAlignment(1);
        countLabel.setPosition(310.0f, 590.0f);
        window.addActor(countLabel);
        vipLabel = new Label(Assets.localize("wdnv-v"), Assets.instance.skin, "roboto-bold-29-white");
        vipLabel.setFontScale(1.3f);
        vipLabel.setWidth(100.0f);
        vipLabel.setAlignment(1);
        vipLabel.setPosition(330.0f, 460.0f);
        window.addActor(vipLabel);
        // The VIP level is read once here, so the line does not change later while the page is
        // open.
        vipProgressLabel = new Label(Assets.localize("wdnv-vht") + " " + GameState.account.vipLevel, Assets.instance.skin, "utm-avo-25bold-white", new Color(-67623425));
        vipProgressLabel.setFontScale(0.9f);
        vipProgressLabel.setWrap(true);
        vipProgressLabel.setWidth(150.0f);
        vipProgressLabel.setAlignment(1);
        vipProgressLabel.setPosition(300.0f, 400.0f);
        window.addActor(vipProgressLabel);
        Image image4 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        image4.setHeight(345.0f);
        image4.setPosition(465.0f, 305.0f);
        window.addActor(image4);
        BaseGame.sharedStore.send(RequestBuilder.buildServerTimeQuery());
        game.spinner.setPosition(900.0f, 450.0f);
        window.addActor(game.spinner);
        game.spinner.setLoading(true);
        game.spinner.setVisible(true);
        game.spinner.toFront();
    }

    /**
     * Builds the fourth tab: a left frame 860 wide for the reward grid, explanatory labels on the
     * right, an amount box and an optional redeem button. It then sends the wallet query.
     */
    public final void buildHistoryPage() {
        Image image = new Image(Assets.ninePatch("poopup-inner"));
        image.setWidth(860.0f);
        image.setHeight(630.0f);
        image.setPosition(290.0f, 165.0f);
        window.addActor(image);
        // The spinner is brought to the front before the labels are added, so labels added after
        // it draw above it.
        game.spinner.setPosition(700.0f, 500.0f);
        window.addActor(game.spinner);
        game.spinner.setLoading(true);
        game.spinner.setVisible(true);
        game.spinner.toFront();
        Label label = new Label(Assets.localize("wdnv-p"), Assets.instance.skin, "utm-avo-25bold-white");
        label.setFontScale(1.0f);
        label.setWidth(354.0f);
        label.setHeight(134.0f);
        label.setWrap(true);
        // Align.left (8): the right-column text is left-aligned.
        label.setAlignment(8);
        label.setPosition(1200.0f, 530.0f);
        window.addActor(label);
        Label label2 = new Label(Assets.localize("wdnv-rsdhd"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-67623425));
        label2.setFontScale(1.0f);
        label2.setWidth(350.0f);
        label2.setHeight(25.0f);
        label2.setWrap(true);
        label2.setAlignment(8);
        label2.setPosition(1200.0f, 470.0f);
        window.addActor(label2);
        Label label3 = new Label(Assets.localize("wdnv-hnt"), Assets.instance.skin, "utm-avo-25bold-white");
        label3.setFontScale(1.0f);
        label3.setWidth(300.0f);
        label3.setHeight(25.0f);
        label3.setWrap(true);
        label3.setAlignment(8);
        label3.setPosition(1200.0f, 437.0f);
        window.addActor(label3);
        Label label4 = new Label(Assets.localize("wdnv-ht"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-67623425));
        label4.setFontScale(1.0f);
        label4.setWidth(354.0f);
        label4.setHeight(25.0f);
        label4.setWrap(true);
        label4.setAlignment(8);
        label4.setPosition(1427.0f, 437.0f);
        window.addActor(label4);
        Image image2 = new Image(Assets.ninePatch("ungtien-vip-bg"));
        image2.setWidth(430.0f);
        image2.setHeight(65.0f);
        image2.setPosition(1190.0f, 330.0f);
        window.addActor(image2);
        Label label5 = new Label(Assets.localize("wdnv-dht") + " ", Assets.instance.skin, "roboto-bold-29-white");
        label5.setFontScale(1.0f);
        label5.setWidth(200.0f);
        label5.setAlignment(8);
        label5.setPosition(1210.0f, 340.0f);
        window.addActor(label5);
        amountLabel = new Label("0", Assets.instance.skin, "roboto-bold-29-white", new Color(-67623425));
        amountLabel.setFontScale(1.1f);
        amountLabel.setWidth(200.0f);
        amountLabel.setAlignment(1);
        amountLabel.setPosition(1400.0f, 340.0f);
        window.addActor(amountLabel);
        if (GameState.redeemFlag.equals("1")) {
            LabelButton labelButton = new LabelButton(Assets.localize("nv-ddd"), "nv-btn-dd", 1.2f, -1);
            labelButton.setPosition(1425.0f, 215.0f);
            labelButton.addListener(new ClickListener() {
                @Override
                public final void clicked(InputEvent inputEvent, float x, float y) {
                    super.clicked(inputEvent, x, y);
                    boolean z = false;
                    // The amount is parsed with its dots removed, for example "1.250" gives 1250.
                    // A zero amount shows a toast and stops. Text that is not a number throws.
                    if (Integer.parseInt(MissionDialog.this.amountLabel.getText().toString().replace(".", "").trim()) == 0) {
                        MissionDialog.this.game.showToast(Assets.localize("wdnvhttd"), 770);
                        return;
                    }
                    // Every selected cell records its rank and opens the popup. The cell listeners
                    // leave at most one cell selected, so one click opens the popup at most once.
                    Iterator<TaskRewardCell> it = MissionDialog.this.rewardCells.iterator();
                    while (it.hasNext()) {
                        TaskRewardCell next = it.next();
                        if (next.selected) {
                            z = true;
                            MissionDialog.this.selectedRank = next.rank;
                            MissionDialog.this.blackBackground.setVisible(true);
                            // The overlay fades from 0 to 0.7 alpha over 0.3 seconds while the
                            // popup slides from y = designHeight down to 0.
                            MissionDialog.this.blackBackground.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.alpha(0.7f, 0.3f)));
                            MissionDialog.this.popup.setMessage(Assets.localize("wddqcf-bcccmd") + " " + CardUtils.formatWithDots(next.coins) + " " + Assets.localize("wdnv-ddn") + " " + CardUtils.formatWithDots(next.points) + " " + GameState.currencyName + " ?");
                            MissionDialog.this.popup.setVisible(true);
                            Interpolation.Swing swing = Interpolation.swing;
                            MissionDialog.this.popup.addAction(Actions.moveTo(0.0f, 0.0f, 0.3f, swing));
                        }
                    }
                    // No cell is selected, so a toast is shown instead of the popup.
                    if (!z) {
                        MissionDialog.this.game.showToast(Assets.localize("wdnv-cgmd"), 770);
                    }
                }
            });
            window.addActor(labelButton);
        }
        // Sent last, after the page and amountLabel exist.
        BaseGame.sharedStore.send(RequestBuilder.buildWalletQuery());
    }

    /**
     * Rebuilds the reward grid from activityRewards, with four TaskRewardCells per row. Cells are
     * added only while tab 4 is current; otherwise the panel is built empty and hidden. Requires
     * rewardCells, which setOpen(true) creates.
     */
    public final void buildRewardList() {
        if (rewardScroll != null) {
            rewardScroll.addAction(Actions.removeActor(rewardScroll));
        }
        rewardPanel.clear();
        rewardCells.clear();
        rewardTable = new Table();
        rewardTable.defaults().expandX().padTop(30.0f).padLeft(17.0f);
        // An exception while building cells is printed, and the panel is still built with the
        // cells made so far.
        try {
            if (activityRewards != null && currentTab == 4) {
                Iterator<DoiDiemHoatDongData> it = activityRewards.iterator();
                int i = 0;
                while (it.hasNext()) {
                    final DoiDiemHoatDongData next = it.next();
                    final TaskRewardCell taskRewardCell = new TaskRewardCell(next.id, next.point, next.money);
                    taskRewardCell.addListener(new ClickListener() {
                        @Override
                        public final void clicked(InputEvent inputEvent, float x, float y) {
                            super.clicked(inputEvent, x, y);
                            // Marks this cell selected and replaces its points label with one in a
                            // different colour. Every other cell in rewardCells is then deselected
                            // and given a label in the default colour.
                            taskRewardCell.toggle.setSelectedImage(true);
                            TaskRewardCell taskRewardCell2 = taskRewardCell;
                            taskRewardCell2.pointsLabel.addAction(Actions.removeActor());
                            taskRewardCell2.pointsLabel = new Label(CardUtils.formatWithDots(taskRewardCell2.points), Assets.instance.skin, "roboto-bold-29-white", new Color(469972479));
                            taskRewardCell2.pointsLabel.setPosition(15.0f, 75.0f);
                            taskRewardCell2.pointsLabel.setWidth(110.0f);
                            taskRewardCell2.pointsLabel.setAlignment(1);
                            taskRewardCell2.addActor(taskRewardCell2.pointsLabel);
                            taskRewardCell2.selected = true;
                            Iterator<TaskRewardCell> it2 = MissionDialog.this.rewardCells.iterator();
                            while (it2.hasNext()) {
                                TaskRewardCell next2 = it2.next();
                                if (next2 != taskRewardCell) {
                                    next2.toggle.setSelectedImage(false);
                                    next2.pointsLabel.addAction(Actions.removeActor());
                                    next2.pointsLabel = new Label(CardUtils.formatWithDots(next2.points), Assets.instance.skin, "roboto-bold-29-white", new Color(-67623425));
                                    next2.pointsLabel.setPosition(15.0f, 75.0f);
                                    next2.pointsLabel.setWidth(110.0f);
                                    next2.pointsLabel.setAlignment(1);
                                    next2.addActor(next2.pointsLabel);
                                    next2.selected = false;
                                }
                            }
                        }
                    });
                    taskRewardCell.setOrigin(1);
                    rewardTable.add(taskRewardCell).width(190.0f).height(130.0f);
                    rewardCells.add(taskRewardCell);
                    // i counts cells in the current row. For example, ten rewards give rows of 4,
                    // 4 and 2.
                    i++;
                    if (i == 4) {
                        rewardTable.row();
                        i = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        rewardScroll = new ScrollPane(rewardTable, Assets.instance.skin);
        rewardScroll.setZIndex(1);
        rewardScroll.setWidth(840.0f);
        rewardScroll.setHeight(610.0f);
        rewardPanel.setPosition(290.0f, 175.0f);
        rewardPanel.setWidth(840.0f);
        rewardPanel.setHeight(610.0f);
        rewardPanel.add(rewardScroll).expand().align(2);
        window.addActor(rewardPanel);
        // The overlay and the confirm popup are moved last so they sit above the reward panel.
        // addActor leaves an existing child in place; toFront moves it to the end of the list.
        window.addActor(blackBackground);
        window.addActor(popup);
        blackBackground.toFront();
        popup.toFront();
        // Visibility uses the same tab check as the other lists. The cells themselves are only
        // made when currentTab is 4.
        if (currentTab == 4) {
            rewardPanel.setVisible(true);
        } else {
            rewardPanel.setVisible(false);
        }
    }

    /**
     * Cancel and close of the confirm panel (net.brironor.ui.ConfirmDialog) land here.
     */
    public final void close() {
        hideOverlay();
    }

    /**
     * Fades the overlay out over 0.1 seconds. The popup stays where it is until the run step hides
     * both and parks the popup at y = designHeight again, ready to slide in next time.
     */
    public final void hideOverlay() {
        blackBackground.addAction(Actions.sequence(Actions.alpha(0.0f, 0.1f), Actions.run(new Runnable() {
            @Override
            public final void run() {
                blackBackground.setVisible(false);
                popup.setVisible(false);
                popup.setPosition(0.0f, GameConfig.designHeight);
            }
        })));
    }

    /**
     * Queues removal of every child except the frame, the blocker-type groups and the four
     * toggles, so removal takes effect on the next act. This includes the overlay and popup, which
     * buildRewardList adds back, and the shared spinner.
     */
    public final void clearTabContent() {
        for (Actor actor : window.getChildren()) {
            if (!((actor instanceof PlainImageGroup) || actor == closeButton || actor == popupBg || actor == innerBg || actor == missionTab || actor == walletTab || actor == vipTab || actor == historyTab)) {
                actor.addAction(Actions.removeActor(actor));
            }
        }
    }

    /**
     * Same as clearTabContent, but the tab toggles are removed too. The rules view uses it, and
     * its back button has buildTabs make new toggles.
     */
    public final void clearPageContent() {
        for (Actor actor : window.getChildren()) {
            if (!((actor instanceof PlainImageGroup) || actor == closeButton || actor == popupBg || actor == innerBg)) {
                actor.addAction(Actions.removeActor(actor));
            }
        }
    }

    /**
     * Static: it touches only GameState and the request store, so it works whether or not the
     * dialog is open.
     */
    public static void applyLinkResult(LinkFacebookResponse response) {
        // A realMoney of -1 leaves the stored money unchanged. The mission list is asked for
        // either way.
        if (response.realMoney != -1) {
            // Stores the new cash and updates the avatar widget to match.
            GameState.account.cash = response.realMoney;
            GameState.account.avatarWidget.setCoins(GameState.account.cash);
        }
        // The same request that the second tab sends when it opens.
        BaseGame.sharedStore.send(RequestBuilder.buildVipQuery());
    }

    /**
     * Unlike applyLinkResult, there is no -1 check: cash is always overwritten with realMoney.
     */
    public static void applyRedeemResult(DoiDiemResponse response) {
        GameState.account.cash = response.realMoney;
        GameState.account.avatarWidget.setCoins(GameState.account.cash);
        // The same request that the fourth tab sends.
        BaseGame.sharedStore.send(RequestBuilder.buildWalletQuery());
    }
}
