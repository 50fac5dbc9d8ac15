/*
 * Shows ranked player lists in three tabs, a column of game buttons that picks the game for two of
 * those tabs, and lobby shortcuts to awards, missions, the guide and recharge. show() builds the
 * whole stage, wires the tab and game listeners and sends the first list request. Each tab method
 * drops the current list pane, starts the spinner and sends a request built from listType and, for
 * the first two tabs, selectedIndex. Replies arrive in GameState.messages and are handled each
 * frame by processMessages, called from render. List replies go through loadRoomList into
 * roomList, and rebuildRoomPane then draws the rows; the other replies feed the hub panel.
 * selectedIndex, tabMode and currentTab are the state that listeners, requests and rebuilds share.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.talrolor.core.input.InputMultiplexerHelper;
import net.renvatec.request.GameData;
import net.renvatec.request.RequestBuilder;
import net.brironor.response.DoiDiemHoatDongResponse;
import net.brironor.response.DoiDiemResponse;
import net.brironor.response.GuideResponse;
import net.brironor.response.JoinRoomMsg;
import net.brironor.response.LinkFacebookResponse;
import net.brironor.response.PlayerInfoMsg;
import net.brironor.response.TableUpdateMsg;
import net.brironor.response.TopResponse;
import net.brironor.response.UserInfo;
import net.brironor.core.GameState;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.GiftButtonGroup;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.LabelButton;
import net.brironor.ui.TopRankRow;
import net.a.a.a.mail.NoticePopup;
import net.brironor.app.ui.mail.MissionDialog;
import net.talrolor.json.Message;

public final class RankingScreen extends GameScreen {

    /**
     * Re-added and brought to the front on every rebuild, so it stays drawn above the newest room
     * pane.
     */
    GiftButtonGroup awardButton;
    ImageToggle tabDgButton;
    ImageToggle tabCtButton;
    ImageToggle tabCnButton;
    Table logoTable;
    /**
     * The list pane currently on screen. Every tab method schedules it for removal, and each
     * rebuild replaces it with a new one.
     */
    private ScrollPane roomPane;
    /**
     * Scrolling column of game buttons on the left. It is hidden on the third tab and shown on the
     * other two.
     */
    ScrollPane gamePane;
    /**
     * Made visible by a rebuild that finds roomList empty, and hidden again by one that finds
     * rows.
     */
    private Image noDataImage;

    private ImageToggle xitoButton;
    private ImageToggle bacayButton;
    private ImageToggle samLocButton;
    private ImageToggle samLocSoloButton;
    private ImageToggle tienLenButton;
    private ImageToggle tienLenSoloButton;
    private ImageToggle liengButton;
    private ImageToggle phomButton;
    private ImageToggle mauBinhButton;
    private ImageToggle pokerButton;

    /**
     * Sent with every tab request. It is private and assigned only here, so it is always 1.
     */
    private int listType = 1;
    /**
     * Records which tab request was sent last: 0 for the first tab, 1 for the second, 2 for the
     * third.
     */
    private int currentTab = -1;// cho không kiểm tra tab khi chạy lần đầu

    /**
     * Passed to every TopRankRow. The tab listeners set 1 for the third tab, 2 for the first and 3
     * for the second.
     */
    int tabMode = 2;
    /**
     * Game id of the chosen game button, sent with first and second tab requests. It starts at 1,
     * the id that show() gives bacayButton.
     */
    int selectedIndex = 1;

    /**
     * Looked up by selectedIndex in the tab listeners to re-highlight the chosen game. Length 20
     * covers the largest id used, 19.
     */
    ImageToggle[] gameButtons = new ImageToggle[20];

    /**
     * Game buttons in the order they were added. It drives the single-selection highlight and the
     * scroll offset of each click, and show() clears it before adding buttons again.
     */
    private ArrayList<ImageToggle> buttonList = new ArrayList<ImageToggle>();

    /**
     * Rows from the last list reply. It is never reassigned, so it is never null.
     */
    private Vector<GameData> roomList = new Vector<GameData>();

    public RankingScreen(BaseGame game) {
        super(game);
    }

    /**
     * index is the game id stored in selectedIndex on click. The position in buttonList is
     * separate and only drives the scroll offset.
     */
    private void addGameButton(final ImageToggle button, final int index, Table parent) {
        button.layoutSecondaryImage(5, 0);
        button.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!button.selected) {
                    // selectedIndex must be set before the tab reload below, because showFirstTab
                    // and showSecondTab send it in their requests.
                    selectedIndex = index;
                    // reload the list of the active tab for the chosen game
                    if (currentTab == 0) {
                        showFirstTab();
                    }
                    // On the third tab (currentTab 2) nothing is resent, since buildRoomFilter
                    // does not take selectedIndex. Only the highlight and scroll change.
                    if (currentTab == 1) {
                        showSecondTab();
                    }
                    int idx = 0;
                    for (ImageToggle child : buttonList) {
                        if (child == button) {
                            if (child == xitoButton) {
                                // Scroll offsets come from the button's position in buttonList,
                                // which is its add order in show(), not from its game id. Xito
                                // sits at position 1 and gets 1 × 0.062 = 0.062. Every other
                                // button gets (position × 2 − 1) × 0.062, so samLoc at position 2
                                // gets 0.186 and phom at 7 gets 0.806. Reordering the
                                // addGameButton calls changes where each click scrolls.
                                gamePane.setScrollPercentY(idx * 0.062f);
                            } else if (child == mauBinhButton) {
                                // Mau binh sits at position 8 and is set to 0.93, which is the
                                // value the formula would give: (8 × 2 − 1) × 0.062 = 0.93. Under
                                // the formula, bacay at position 0 would get −0.062 and poker at 9
                                // would get 1.054.
                                gamePane.setScrollPercentY(0.93f);
                            } else {
                                gamePane.setScrollPercentY((idx * 2 - 1) * 0.062f);
                            }

                            // Only the clicked button ends up highlighted; every other entry in
                            // buttonList is cleared in the same pass.
                            child.setSelectedImage(true);
                        } else {
                            child.setSelectedImage(false);
                        }
                        idx++;
                    }
                }
            }
        });
        // Each button gets its own 300 × 330 row, so the game list is a single column.
        parent.add(button).width(300).height(330);
        buttonList.add(button);
        parent.row();
    }

    /**
     * Copies the players of a top reply into roomList as GameData rows, one per player, in reply
     * order.
     */
    private void loadRoomList(TopResponse data) {
        try {
            Vector<UserInfo> uList = data.playerList;
            if (uList != null) {
                // The old rows are cleared only when the reply carries a player list; a null list
                // keeps the previous rows. An exception mid-loop leaves a partly filled list,
                // which the caller still renders.
                roomList.removeAllElements();
                long count = uList.size();
                // Rows keep the reply's order, so a row's index here becomes the zero-based rank
                // that rebuildRoomPane gives it.
                for (int i = 0; i < count; i++) {
                    UserInfo user = uList.get(i);
                    GameData item = new GameData();
                    item.uid = user.uid;
                    item.username = user.username;
                    item.level = user.level;
                    item.money = user.money;
                    item.numPlays = user.numPlays;
                    item.avatar = user.avatar;
                    item.vipLevel = user.vip;
                    roomList.add(item);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new scrolling list from roomList inside a fixed 1435 × 700 frame at (480, 192) and
     * returns the new pane.
     */
    private ScrollPane rebuildRoomPane() {

        // removeActor runs as an action, so the old pane leaves the stage on the next act, not
        // immediately.
        if (roomPane != null)
            roomPane.addAction(Actions.removeActor(roomPane));
        // Rows stack in one column, each 1361 × 148 with 15 below, in roomList order.
        Table roomTable = new Table();
        roomTable.setHeight(700);
        roomTable.pad(10).defaults().expandX().space(1);
        if (roomList != null && roomList.size() > 0) {
            noDataImage.setVisible(false);
            int rank = 0;
            TopRankRow rankRow = null;
            for (GameData room : roomList) {
                // rank is zero-based, so the first row gets 0. tabMode (1, 2 or 3, set by the tab
                // buttons) is passed to every row.
                rankRow = new TopRankRow(room, rank, tabMode);
                roomTable.add(rankRow).width(1361).height(148).padBottom(15).align(Align.top);
                roomTable.row();
                rank++;
            }
        } else {
            noDataImage.setVisible(true);
        }
        // A new pane is built on every call; the old one is never reused.
        roomPane = new ScrollPane(roomTable, Assets.instance.skin);
        roomPane.setZIndex(1);// day luon lay cac nut tren luon

        // layout runs before the scroll is reset, so the pane has measured its rows and the view
        // starts at the top.
        roomPane.layout();
        roomPane.setScrollPercentY(0);
        roomPane.setWidth(1435);
        roomPane.setHeight(700);
        // The wrapper table fixes where the list sits. The pane is aligned to its top, so a short
        // list starts at the top of the frame.
        Table al = new Table();
        al.setPosition(480, 192);
        al.setWidth(1435);
        al.setHeight(700);
        al.add(roomPane).expand().align(Align.top);
        // Each rebuild adds a new wrapper table. Only the old pane inside an earlier wrapper is
        // scheduled for removal, not the wrapper itself.
        uiStage.addActor(al);

        // addActor leaves an actor already on the stage in place; toFront moves it to the end of
        // the child list. This keeps the award button, spinner, floating button and board actors
        // drawn above the new room pane.
        uiStage.addActor(awardButton);
        awardButton.toFront();

        uiStage.addActor(spinner);
        spinner.toFront();
        uiStage.addActor(floatingButton);
        addBoardActors();
        return roomPane;
    }

    @Override
    public InputProcessor createInputProcessor() {
        InputMultiplexerHelper input = new InputMultiplexerHelper(game, new LobbyScreen(game));
        // InputMultiplexer offers each event to these processors in order until one handles it.
        // Overlay popups therefore get input before the lobby UI, and the helper only sees what
        // both stages leave.
        return new InputMultiplexer(overlayStage, uiStage, input);
    }

    @Override
    public void processMessages() {
        super.processMessages();
        // The flag is cleared first so each ready signal handles the batch once. The vector is
        // cleared after the loop even when a message threw, so messages after a failing one in the
        // same batch are dropped.
        if (GameState.updated) {
            GameState.updated = false;

            if (GameState.messages != null) {
                Vector<Message> messages = GameState.messages;
                try {
                    Iterator<Message> iterator = messages.iterator();
                    // Any batch stops the spinner, whether or not it holds a list reply.
                    spinner.setLoading(false);
                    while (iterator.hasNext()) {
                        Message message = iterator.next();
                        // mid picks the handler. Ids not listed fall to default and are ignored.
                        int mid = message.getInt("mid");
                        switch (mid) {
                            // 1207, 1208 and 1209 are handled the same way. roomList is never
                            // null, so every code-1 reply rebuilds the pane.
                            case 1207:
                                TopResponse getTop1 = new TopResponse(message);
                                if (getTop1.code == 1) {
                                    loadRoomList(getTop1);
                                    if (roomList != null) {
                                        rebuildRoomPane();
                                    }
                                }
                                break;
                            case 1208:
                                TopResponse getTop2 = new TopResponse(message);
                                if (getTop2.code == 1) {
                                    loadRoomList(getTop2);
                                    if (roomList != null) {
                                        rebuildRoomPane();
                                    }
                                }
                                break;
                            case 1209:
                                TopResponse getTop3 = new TopResponse(message);
                                if (getTop3.code == 1) {
                                    loadRoomList(getTop3);
                                    if (roomList != null) {
                                        rebuildRoomPane();
                                    }
                                }
                                break;
                            case 2025:
                                PlayerInfoMsg infoMsg = new PlayerInfoMsg(message);
                                // In this and the other hub cases, data is stored on the hub
                                // before the matching build call. A reply whose code is not 1
                                // changes nothing.
                                if (infoMsg.code == 1) {
                                    hub.missions = infoMsg.data;
                                    hub.buildMissionRows();
                                }
                                break;
                            case 2023:
                                DoiDiemHoatDongResponse data = new DoiDiemHoatDongResponse(message);
                                if (data.code == 1) {
                                    // The point balance is set before the reward list is rebuilt
                                    // from the new data.
                                    hub.setAmount(data.currentPoint);
                                    hub.activityRewards = data.data;
                                    hub.buildRewardList();
                                }
                                break;
                            case 2024:
                                DoiDiemResponse data2 = new DoiDiemResponse(message);
                                // The server message is toasted on success and failure alike; only
                                // code 1 applies the result.
                                showToast(data2.message, 770);
                                if (data2.code == 1) {
                                    // The redeem result is applied before the hub closes.
                                    MissionDialog.applyRedeemResult(data2);
                                    hub.close();
                                }
                                break;
                            case 2026:
                                JoinRoomMsg data3 = new JoinRoomMsg(message);
                                if (data3.code == 1) {
                                    // Point and VIP values are set before the check-in days are
                                    // stored and the VIP rewards are shown.
                                    hub.setAmountAndVip(data3.currentPoint, data3.minVip);
                                    hub.checkInDays = data3.data;
                                    hub.showVipRewards(data3, data3.minVip);
                                }
                                break;
                            case 2027:
                                LinkFacebookResponse data4 = new LinkFacebookResponse(message);
                                // The link view is closed before the outcome is checked.
                                hub.close();
                                showToast(data4.message, 770);
                                if (data4.code == 1) {
                                    MissionDialog.applyLinkResult(data4);
                                }
                                break;
                            case 2028:
                                TableUpdateMsg data5 = new TableUpdateMsg(message);
                                if (data5.code == 1) {
                                    hub.dailyMissions = data5.data;
                                    hub.setAmountAndMessage(data5.currentPoint, data5.rule);
                                    hub.buildMissionList();
                                }
                                break;
                            case 2042:
                                GuideResponse res = new GuideResponse(message);
                                // This is the reply to the request sent by huongdanButton.
                                if (res.code == 1) {
                                    // Empty guide content with code 1 gets the same toast as a
                                    // failed reply.
                                    if (!res.content.equals("")) {
                                        new NoticePopup(uiStage, overlayStage, res.content).show(true);
                                    } else {
                                        showToast("\u0110ang c\u1eadp nh\u1eadt!", 770);
                                    }
                                } else {
                                    showToast("\u0110ang c\u1eadp nh\u1eadt!", 770);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            GameState.messages.clear();
        }
    }

    /**
     * Same pattern as the other tabs: the spinner runs until the reply arrives, and selectedIndex
     * and listType go into the request.
     */
    public void showFirstTab() {
        if (roomPane != null)
            roomPane.addAction(Actions.removeActor(roomPane));
        spinner.setLoading(true);
        // The request carries the chosen game id and listType, so a new game pick means a new
        // request.
        BaseGame.sharedStore.send(RequestBuilder.buildGameLeave(selectedIndex, listType));
        currentTab = 0;
    }

    /**
     * The pane is dropped now and rebuilt when the reply arrives. currentTab records which list is
     * showing, so a game click reloads the same tab.
     */
    public void showSecondTab() {
        if (roomPane != null)
            roomPane.addAction(Actions.removeActor(roomPane));
        spinner.setLoading(true);
        BaseGame.sharedStore.send(RequestBuilder.buildGameSession(selectedIndex, listType));
        // currentTab is set after the send, so a click arriving during the wait already reloads
        // this tab.
        currentTab = 1;
    }

    /**
     * Requests the third list. It is built from listType alone, so the current game choice has no
     * effect on it. Unlike the other tabs, the spinner starts after the send, and it runs until
     * processMessages sees the next batch.
     */
    public void showThirdTab() {
        if (roomPane != null)
            roomPane.addAction(Actions.removeActor(roomPane));
        BaseGame.sharedStore.send(RequestBuilder.buildRoomFilter(listType));
        spinner.setLoading(true);
        currentTab = 2;
    }

    @Override
    public void render(float delta) {

        // Clears to opaque black before the stages draw.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Messages are handled before super.render so the changes they make are drawn in the same
        // frame.
        processMessages();
        super.render(delta);
    }

    @Override
    public void show() {
        super.show();
        // Created before anything else in show(), because rebuildRoomPane reads it further down.
        noDataImage = new Image(Assets.instance.skin.getDrawable("nodata-found"));
        noDataImage.setScale(2f);
        noDataImage.setVisible(false);
        noDataImage.setPosition(780, 400);
        Table bg = new Table();
        bg.setBackground(Assets.ninePatch("bg-nomal"));
        bg.setFillParent(true);
        // Drops actors left from an earlier show() before the background stack is added as the
        // first, bottom-most actor.
        uiStage.clear();
        Stack s = new Stack();
        // The background stack covers the full design size and is the first actor, so every later
        // actor draws over it.
        s.setSize(GameConfig.designWidth, GameConfig.designHeight);
        s.add(bg);
        uiStage.addActor(s);

        Image topbar = new Image(Assets.instance.skin.getDrawable("bg-top"));
        topbar.setPosition(0, 928);

        Label chart = new Label(Assets.localize("xh-tt"), Assets.instance.skin, "utm-avo-45-bold-white", new Color(0xFBF825FF));
        Image line = new Image(Assets.instance.skin.getDrawable("horizontal-line"));
        Image innerBg = new Image(Assets.ninePatch("inner-bg"));
        // The inner backing spans 490 to 1900 across and 180 to 905 up. It sits behind the list
        // frame that rebuildRoomPane places at 480 to 1915 and 192 to 892.
        innerBg.setWidth(1410);
        innerBg.setHeight(725);
        innerBg.setPosition(490, 180);
        chart.setFontScale(1.3f);
        chart.setPosition(200, 980);
        line.setPosition(650, 950);
        uiStage.addActor(topbar);
        uiStage.addActor(chart);
        uiStage.addActor(line);
        uiStage.addActor(innerBg);
        // Cleared before the buttons are added again, so a repeat show() does not keep stale
        // buttons that shift the scroll positions.
        buttonList.clear();

        Table gameList = new Table();
        gameList.pad(10).defaults().expandX().space(4);
        bacayButton = new ImageToggle("bacay-game", "bgicon-game", false);
        xitoButton = new ImageToggle("xito-game", "bgicon-game", false);
        samLocButton = new ImageToggle("samloc-game", "bgicon-game", false);
        samLocSoloButton = new ImageToggle("samlocsolo-game", "bgicon-game", false);
        tienLenButton = new ImageToggle("tienlen-game", "bgicon-game", false);
        tienLenSoloButton = new ImageToggle("tienlensolo-game", "bgicon-game", false);
        liengButton = new ImageToggle("lieng-game", "bgicon-game", false);
        phomButton = new ImageToggle("phom-game", "bgicon-game", false);
        mauBinhButton = new ImageToggle("maubinh-game", "bgicon-game", false);
        pokerButton = new ImageToggle("poker", "bgicon-game", false);

        // The add order here sets each button's buttonList position, and with it the click scroll
        // offset. The second argument is the game id stored in selectedIndex.
        addGameButton(bacayButton, 1, gameList);
        addGameButton(xitoButton, 2, gameList);
        addGameButton(samLocButton, 12, gameList);
        addGameButton(samLocSoloButton, 17, gameList);
        addGameButton(tienLenButton, 7, gameList);
        addGameButton(tienLenSoloButton, 19, gameList);
        addGameButton(liengButton, 13, gameList);
        addGameButton(phomButton, 4, gameList);
        addGameButton(mauBinhButton, 6, gameList);
        addGameButton(pokerButton, 3, gameList);

        gamePane = new ScrollPane(gameList, Assets.instance.skin);
        gamePane.setZIndex(2);// day luon len tren do pane phia duoi day
        // Only layoutMode 0 and 1 size and place the game pane; other values leave it at its
        // default size.
        if (GameState.layoutMode == 1) {
            gamePane.setWidth(484);
            gamePane.setHeight(700);
            gamePane.setPosition(-30, 140);
        } else if (GameState.layoutMode == 0) {
            gamePane.setWidth(484);
            gamePane.setHeight(785);
            gamePane.setPosition(-30, 140);
        }

        gamePane.debug();

        uiStage.addActor(gamePane);

        Image botbar = new Image(Assets.instance.skin.getDrawable("bg-bot"));
        botbar.setPosition(0, 0);

        uiStage.addActor(botbar);

        ImageButton btnBackB = new ImageButton(Assets.instance.skin, "backScreen");
        btnBackB.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                // A fresh LobbyScreen is created on every back press.
                game.setScreen(new LobbyScreen(game));
            }
        });

        // Each tab toggle pairs two LabelButtons with the same localized text, one in style
        // btn-usl and one in btn-sl.
        tabDgButton = new ImageToggle(new LabelButton(Assets.localize("b-tb-dg"), "btn-usl", 1.4f,-1),
                new LabelButton(Assets.localize("b-tb-dg"), "btn-sl", 1.4f,-1), true);
        tabCtButton = new ImageToggle(new LabelButton(Assets.localize("b-tb-ct"), "btn-usl", 1.4f,-1),
                new LabelButton(Assets.localize("b-tb-ct"), "btn-sl", 1.4f,-1), true);
        tabCnButton = new ImageToggle(new LabelButton(Assets.localize("b-tb-cn"), "btn-usl", 1.4f,-1),
                new LabelButton(Assets.localize("b-tb-cn"), "btn-sl", 1.4f,-1), true);

        tabDgButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click on the tab that is already selected is ignored, so its list is not
                // requested again.
                if (!tabDgButton.selected) {
                    tabDgButton.setSelectedWidget(true);
                    tabCtButton.setSelectedWidget(false);
                    tabCnButton.setSelectedWidget(false);
                    // Mode 1 is the third tab. The game list is hidden because its request carries
                    // no game id.
                    tabMode = 1;
                    showThirdTab();
                    gamePane.setVisible(false);
                    logoTable.setVisible(true);
                }
            }
        });
        tabCtButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!tabCtButton.selected) {
                    tabDgButton.setSelectedWidget(false);
                    tabCtButton.setSelectedWidget(true);
                    tabCnButton.setSelectedWidget(false);
                    // tabCt drives the first tab (mode 2) and tabCn the second (mode 3). Both
                    // bring the game list back because their requests use selectedIndex.
                    tabMode = 2;
                    showFirstTab();
                    gamePane.setVisible(true);
                    logoTable.setVisible(false);
                    // hasSelected stays true only when no entry in gameButtons is selected. Only
                    // then is the button stored at gameButtons[selectedIndex] highlighted.
                    boolean hasSelected = true;
                    for (int i = 0; i < gameButtons.length; i++) {
                        if (gameButtons[i] != null) {
                            if (gameButtons[i].selected) {
                                hasSelected = false;
                            }
                        }
                    }
                    // With bacay first chosen at id 1, gameButtons[1] is bacayButton, and it is
                    // highlighted when no game shows as selected.
                    if (hasSelected) {
                        gameButtons[selectedIndex].setSelectedImage(true);
                    }
                }
            }
        });
        tabCnButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!tabCnButton.selected) {
                    tabDgButton.setSelectedWidget(false);
                    tabCtButton.setSelectedWidget(false);
                    tabCnButton.setSelectedWidget(true);
                    tabMode = 3;
                    showSecondTab();
                    gamePane.setVisible(true);
                    logoTable.setVisible(false);
                    boolean hasSelected = true;
                    for (int i = 0; i < gameButtons.length; i++) {
                        if (gameButtons[i] != null) {
                            if (gameButtons[i].selected) {
                                hasSelected = false;
                            }
                        }
                    }
                    if (hasSelected) {
                        gameButtons[selectedIndex].setSelectedImage(true);
                    }
                }
            }
        });
        btnBackB.setPosition(-10, 940);
        uiStage.addActor(btnBackB);
        // initialTab "0" puts all three tabs on stage with the third selected. "1" leaves tabDg
        // off the stage and selects the first tab. Any other value leaves currentTab as it was (−1
        // on first run), so the block below highlights no tab.
        if (GameState.initialTab.equals("0")) {
            // The tabs are added to the stage in the order Ct, Cn, Dg, so tabDg is drawn last.
            currentTab = 2;
            tabDgButton.setPosition(750, 940);
            tabCtButton.setPosition(1125, 940);
            tabCnButton.setPosition(1500, 940);
            uiStage.addActor(tabCtButton);
            uiStage.addActor(tabCnButton);
            uiStage.addActor(tabDgButton);

        } else if (GameState.initialTab.equals("1")) {
            currentTab = 0;
            tabDgButton.setPosition(0, 0);
            tabCtButton.setPosition(930, 940);
            tabCnButton.setPosition(1370, 940);
            uiStage.addActor(tabCtButton);
            uiStage.addActor(tabCnButton);
        }
        // On a repeat show() with an initialTab other than "0" or "1", currentTab keeps the value
        // from the last tab request. The highlight then follows that tab.
        if (currentTab == 0) {
            tabDgButton.setSelectedWidget(false);
            tabCtButton.setSelectedWidget(true);
            tabCnButton.setSelectedWidget(false);
        } else if (currentTab == 1) {
            tabDgButton.setSelectedWidget(false);
            tabCtButton.setSelectedWidget(false);
            tabCnButton.setSelectedWidget(true);
        } else if (currentTab == 2) {
            tabDgButton.setSelectedWidget(true);
            tabCtButton.setSelectedWidget(false);
            tabCnButton.setSelectedWidget(false);
        }

        // Built after the tab listeners are attached. This is enough, because they only read
        // logoTable when clicked.
        logoTable = new Table();
        Image logo = new Image(Assets.instance.skin.getDrawable("logo"));
        // y centres the logo's unscaled height on the design height. The 1.5 scale grows it from
        // its bottom-left origin, so the scaled logo sits above centre.
        logo.setPosition(60, GameConfig.designHeight / 2f - logo.getHeight() / 2f);
        logo.setScale(1.5f);
        logoTable.addActor(logo);
        uiStage.addActor(logoTable);
        // Starts in the third-tab state, logo shown and game list hidden, to match the
        // showThirdTab call at the end of show(); the first-tab case there reverses this.
        logoTable.setVisible(true);
        gamePane.setVisible(false);
        LabelButton historyButton = new LabelButton();
        historyButton.setLabelScaled(Assets.localize("btn-nc"), "btn-home-nc", 1.3f);

        historyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                settingsPanel.show(true, false);
            }
        });
        awardButton = new GiftButtonGroup();
        awardButton.setPosition(820, -76);
        awardButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Press feedback: the button shrinks to 0.9 over 0.04 s, then returns to 1 over
                // 0.03 s.
                awardButton.addAction(Actions.sequence(
                        Actions.scaleTo(0.9f, 0.9f, 0.04f),
                        Actions.scaleTo(1, 1, 0.03f)));
                if (GameState.awardEnabled.equals("1")) {
                    game.setScreen(new AwardScreen(game));
                } else {
                    // Reached when awardEnabled is "2", or any other value, although the button is
                    // hidden then. The toast uses awardMessage, or a localized default when that
                    // is empty.
                    if (GameState.awardMessage.equals("")) {
                        showToast(Assets.localize("hs-cnddbt"), 770);
                    } else {
                        showToast(GameState.awardMessage, 770);
                    }
                }
            }
        });
        uiStage.addActor(awardButton);

        // "1" shows the button and opens AwardScreen on click. "2" shows it, but a click only
        // toasts. Any other value hides it and shows a notice label instead.
        if (GameState.awardEnabled.equals("1") || GameState.awardEnabled.equals("2")) {
            awardButton.setVisible(true);
        } else {
            awardButton.setVisible(false);
            Label miss = new Label(Assets.localize("text-allow-award"), Assets.instance.skin,
                    "utm-avo-45-bold-white");
            miss.setFontScale(1.8f);
            miss.setWidth(320);
            miss.setHeight(100);
            miss.setAlignment(1);
            miss.setWrap(true);
            miss.setPosition(800, 20);
            uiStage.addActor(miss);
        }
        LabelButton ungButton = new LabelButton();
        ungButton.setLabelScaled(Assets.localize("btn-ung"), "ungbtn", 1);
        ungButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (GameState.guideEnabled.equals("1")) {
                    rewardPanel.setPopupOpen(true);
                }
            }
        });

        Image huongdanButton = ButtonFactory.createPressableImage("home-huongdan");
        huongdanButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only sends the request. The popup or toast comes later, when processMessages
                // handles the 2042 reply.
                BaseGame.sharedStore.send(RequestBuilder.buildGameviewGet());
            }

        });
        // ungButton and huongdanButton share the spot (460, 10), and exactly one is visible. The
        // ung click checks guideEnabled is "1" again, which is the only case where it is shown.
        if (GameState.guideEnabled.equals("0") || GameState.guideEnabled.equals("2")) {
            ungButton.setVisible(false);
            huongdanButton.setVisible(true);
        } else {
            ungButton.setVisible(true);
            huongdanButton.setVisible(false);
        }

        LabelButton duaButton = new LabelButton();
        duaButton.setLabelScaled(Assets.localize("btn-ch"), "btn-ct", 1.0f);
        duaButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only "1" opens the recharge screen, and it is also the only value that makes
                // duaButton visible.
                if (GameState.tienLen2Enabled.equals("1")) {
                    game.setScreen(new RechargeScreen(game));
                }
            }
        });

        Image nhiemvuButton = ButtonFactory.createPressableImage("home-nhiemvu-2");
        nhiemvuButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // panelEnabled "1" opens the hub, whose replies are handled by the hub cases in
                // processMessages. Otherwise a toast uses noticeMessage, or a localized default
                // when that is empty.
                if (GameState.panelEnabled.equals("1")) {
                    hub.setOpen(true);
                } else {
                    if (!GameState.noticeMessage.equals("")) {
                        showToast(GameState.noticeMessage, 770);
                    } else {
                        showToast(Assets.localize("hs-nt-kcnvn"), 770);
                    }
                }
            }
        });

        // duaButton and nhiemvuButton share (1150, 10) the same way, with exactly one visible.
        if (GameState.tienLen2Enabled.equals("0") || GameState.tienLen2Enabled.equals("2")) {
            duaButton.setVisible(false);
            nhiemvuButton.setVisible(true);
        } else {
            duaButton.setVisible(true);
            nhiemvuButton.setVisible(false);
        }

        // Stage order sets draw order. nhiemvuButton goes on before the other bottom buttons, and
        // the rest are added below.
        nhiemvuButton.setPosition(1150, 10);
        uiStage.addActor(nhiemvuButton);
        duaButton.setPosition(1150, 10);
        historyButton.setPosition(1540, 10);
        ungButton.setPosition(460, 10);
        huongdanButton.setPosition(460, 10);
        // The avatar actor belongs to GameState.account. Adding it here moves it out of any group
        // that held it before.
        GameState.account.avatarWidget.setPosition(106, 90);
        uiStage.addActor(GameState.account.avatarWidget);
        uiStage.addActor(historyButton);
        uiStage.addActor(ungButton);
        uiStage.addActor(huongdanButton);
        uiStage.addActor(duaButton);
        // First build uses whatever roomList holds; it is empty on a fresh screen, so noDataImage
        // shows. noDataImage must already exist here, which is why it is created at the top of
        // show().
        rebuildRoomPane();
        spinner.setPosition(1200, 550);
        uiStage.addActor(spinner);
        uiStage.addActor(noDataImage);
        // showThirdTab runs here unless initialTab is "1", which shows the first tab with the game
        // list instead. The pane built just before is scheduled for removal and only comes back
        // when processMessages rebuilds it.
        if (GameState.initialTab.equals("1")) {
            // These are the same steps the tabCt listener runs, without changing the tab
            // highlight, which is already set above.
            tabMode = 2;
            showFirstTab();
            gamePane.setVisible(true);
            logoTable.setVisible(false);
        } else {
            showThirdTab();
        }

        // These slots are read by the tab listeners through selectedIndex, only on click, so
        // filling them after the listeners are attached is enough. Slots not set here stay null
        // and are skipped by the selection scan.
        gameButtons[0] = xitoButton;
        gameButtons[2] = xitoButton;
        gameButtons[1] = bacayButton;
        gameButtons[12] = samLocButton;
        gameButtons[17] = samLocSoloButton;
        gameButtons[7] = tienLenButton;
        gameButtons[19] = tienLenSoloButton;
        gameButtons[13] = liengButton;
        gameButtons[4] = phomButton;
        gameButtons[14] = mauBinhButton;
        gameButtons[3] = pokerButton;

    }

}
