/*
 * Builds the award exchange screen and keeps it in step with server replies. show() lays out a
 * header, four tabs, a balance box and a hidden history header, then asks for the first award
 * list. Replies collect in GameState.messages, and processMessages applies them each frame before
 * render draws. Depending on the reply, it rebuilds a card grid, the rules text or the history
 * rows, or updates the balance. The tabIndex field links the two halves: a tab click sets it,
 * disables the other tabs and sends a request, and the list reply builds the grid only for the tab
 * it names, then re-enables the tabs after a short delay. Clicking a card opens an OTP dialog
 * through showPurchaseDialog, which checks the balance and minAmount before it sends a claim.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;

import java.io.File;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.talrolor.core.SavedSettings;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.talrolor.core.input.InputMultiplexerHelper;
import net.brironor.response.Award;
import net.brironor.response.AwardHistory;
import net.brironor.response.AwardResponse;
import net.brironor.response.DeleteAwardResponse;
import net.brironor.response.GetAwardListResponse;
import net.brironor.response.GiftHistory;
import net.brironor.response.OtpResponse;
import net.brironor.response.TaixiuMiniResponse;
import net.brironor.ui.CurrencyCard;
import net.brironor.ui.DepositHistoryRow;
import net.brironor.ui.DynamicLabel;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.LabelButton;
import net.a.a.a.mail.OtpDialog;
import net.talrolor.json.Message;
import net.talrolor.json.PacketException;
import net.renvatec.request.RequestBuilder;

/**
 * Màn hình đổi thưởng — liệt kê quà theo tab, quy định và lịch sử nhận. Hỗ trợ OTP.
 */
public final class AwardScreen extends GameScreen {
    /**
     * Besides showing the coin icon, this image hosts the delayed actions that re-enable the tabs
     * after a reply. scene2d runs actions only on actors that are on a stage and act each frame.
     */
    private Image coinImage;
    private Image moneyBackground;
    /**
     * Scroll pane holding the grid for tab 1. It is rebuilt on each list reply while tabIndex is
     * 1, and removed when another grid or the history tab is chosen. pricePane plays the same role
     * for tab 2, and cardPane holds the history rows.
     */
    ScrollPane listPane;
    ScrollPane pricePane;
    ScrollPane cardPane;
    /**
     * Shows the player's cash with dot grouping. Claim, history-action and OTP replies update it,
     * as well as GameState.account.cash.
     */
    private DynamicLabel balanceLabel;
    private Table cardTable;
    private Image historyBackground;
    private Image dividerLine1;
    private Image dividerLine2;
    private Image dividerLine3;
    private Label vipLabel;
    private Label rechargeLabel;
    private Label timeLabel;
    private Label totalLabel;
    private Label noticeLabel2;
    /**
     * Replaced by a new dialog on each card click. The claim-success branch of processMessages
     * calls showDialog on the latest one with the last flag false.
     */
    private OtpDialog purchaseDialog;
    /**
     * Holds the rules text in a scroll pane. It is created on the first list reply only, and the
     * tab listeners then toggle its visibility. Those listeners dereference it, so the tabs that
     * hide it must not be clickable before that reply.
     */
    Table noticeTable;
    ImageToggle tabVip;
    ImageToggle tabAll;
    ImageToggle tabRules;
    ImageToggle tabHistory;
    /**
     * Latest gift list received for the history tab, kept as the reply gave it.
     */
    public Vector<GiftHistory> items;
    /**
     * Rules text from the most recent list reply; the label inside noticeTable is built from it
     * once, when that table is first created.
     */
    private String noticeText = "";
    /**
     * Which tab's content the next reply should build: 1 for the general grid, 2 for the VIP grid,
     * 3 for the rules, 4 for the history. The list handler builds nothing for 3 or 4.
     */
    int tabIndex = 1;
    /**
     * Cash that must remain after a claim, set from awardRemain. showPurchaseDialog refuses a
     * claim that would leave less, and the field stays 0 until the first list reply arrives.
     */
    private int minAmount = 0;
    BaseGame game3;

    /**
     * Keeps the game in game3 for the listeners and reloads the saved image setting before the
     * check below.
     */
    public AwardScreen(BaseGame game) {
        super(game);
        this.game3 = game;
        SavedSettings.INSTANCE.loadSaveImage();
        // game.initialize() runs only when both conditions hold: the file at the localized path is
        // missing on disk, and saveImage is false.
        if(!new File(Assets.localize("filename")).exists() && !SavedSettings.INSTANCE.saveImage){
            game.initialize();
        }
    }

    /**
     * InputMultiplexer offers each event to its processors in order until one handles it. Dialogs
     * on overlayStage therefore get input before the widgets on uiStage, and the helper built with
     * a fresh LobbyScreen only sees events that both stages leave unhandled.
     */
    @Override
    public InputProcessor createInputProcessor() {
        return new InputMultiplexer(this.overlayStage, this.uiStage, new InputMultiplexerHelper(this.game3, new LobbyScreen(this.game3)));
    }

    /**
     * Opens a fresh OtpDialog for one award and wires its confirm button to the checks below. The
     * two branches differ only in the OTP: with otpEnabled == 1 the label must hold something
     * other than the localized prompt, and its text is sent; otherwise an empty string is sent.
     * Both branches refuse when cash is below amount, or when the remainder would fall under
     * minAmount. For example, cash 500000, amount 300000 and minAmount 250000 leave 200000, which
     * shows the minimum-balance toast.
     */
    public void showPurchaseDialog(final int amount, final int type, final String image, final String code, final String des) {
        this.purchaseDialog = new OtpDialog(this.uiStage, this.overlayStage, this.game3, this);
        ClickListener listener = new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(GameState.account.otpEnabled == 1) {
                    // An OTP label that still shows the prompt text means no code was entered, so
                    // nothing is sent.
                    if(AwardScreen.this.purchaseDialog.otpLabel.getText().toString().equals(Assets.localize("str-nmotp"))) {
                        AwardScreen.this.showToast(Assets.localize("str-vlnotpt"), 770);
                    } else if(GameState.account.cash < amount) {
                        AwardScreen.this.showToast(Assets.localize("gs-str-bkdcddt"), 770);
                    } else if(GameState.account.cash - amount < AwardScreen.this.minAmount) {
                        AwardScreen.this.showToast(Assets.localize("gs-str-scsdtplh") + " " + CardUtils.formatWithDots((long)AwardScreen.this.minAmount) + " " + Assets.localize("text"), 770);
                    } else {
                    	// No local balance change is made here. processMessages updates cash only
                    	// from a reply with code 1 under mid 1508.
                    	BaseGame.sharedStore.send(RequestBuilder.buildAwardClaim(type, AwardScreen.this.purchaseDialog.otpLabel.getText().toString()));
                    }
                } else if(GameState.account.cash < amount) {
                    AwardScreen.this.showToast(Assets.localize("gs-str-bkdcddt"), 770);
                } else if(GameState.account.cash - amount < AwardScreen.this.minAmount) {
                    AwardScreen.this.showToast(Assets.localize("gs-str-scsdtplh") + " " + CardUtils.formatWithDots((long)AwardScreen.this.minAmount) + " " + Assets.localize("text"), 770);
                } else {
                	BaseGame.sharedStore.send(RequestBuilder.buildAwardClaim(type, ""));
                }

            }
        };
        // The trailing true is the opposite of the false passed when a successful claim reply
        // arrives.
        this.purchaseDialog.showDialog(code, image, des, amount, listener, true);
    }

    /**
     * Shows or hides the whole history header at once: its background, the three dividers and the
     * four column titles. Only the history tab listener calls it with true.
     */
    public void setHistoryLabelsVisible(boolean visible) {
        this.historyBackground.setVisible(visible);
        this.dividerLine1.setVisible(visible);
        this.dividerLine2.setVisible(visible);
        this.dividerLine3.setVisible(visible);
        this.vipLabel.setVisible(visible);
        this.rechargeLabel.setVisible(visible);
        this.timeLabel.setVisible(visible);
        this.totalLabel.setVisible(visible);
    }

    @Override
    public void processMessages() {
        // The base class's processing runs first, then this screen's own batch.
        super.processMessages();
        // Messages are handled once per updated flag. The flag is cleared first, and the whole
        // batch is handled in this one frame.
        if(GameState.updated) {
            GameState.updated = false;
            if(GameState.messages != null) {
                // Kept as a local reference; the loop walks the shared vector directly, and that
                // same vector is cleared after the batch.
                Vector<Message> pendingMessages = GameState.messages;

                try {
                    for(Message message : pendingMessages) {
                        // Every handled message stops the spinner, whatever its mid, including
                        // ones the switch ignores.
                        this.spinner.setLoading(false);

                        switch(message.getInt("mid")) {
                            // Claim result: the server message is toasted. With code 1, the new
                            // realMoney is written to the label, the account and the avatar so
                            // that all three agree. The dialog is then called with no content and
                            // false.
                            case 1508:
                                AwardResponse awardListResp3 = new AwardResponse(message);
                                this.showToast(awardListResp3.message, 600);
                                if(awardListResp3.code == 1) {
                                    this.balanceLabel.setNumberValue(awardListResp3.realMoney);
                                    GameState.account.cash = awardListResp3.realMoney;
                                    GameState.account.avatarWidget.setCoins(awardListResp3.realMoney);
                                    this.purchaseDialog.showDialog(null, null, null, 0, null, false);
                                }
                                break;
                            case 1509:
                                // Award list reply. A null list skips grid building, but
                                // awardRemain and the rules text are still stored below.
                                GetAwardListResponse awardListResp2 = new GetAwardListResponse(message);
                                Vector<Award> awardList = awardListResp2.awardList;
                                if(awardList != null) {
                                    try {
                                        // The grid of the open tab is built once, as soon as the list has an entry
                                        for(Award listed : awardList) {
                                            // Tab 1 grid: placeholder cards get no cell and are
                                            // not counted, and a row break follows every fourth
                                            // added card. For example, six real cards give one row
                                            // of four and one of two.
                                            if(this.tabIndex == 1) {
                                                Table scrollTopOnCardChange1 = new Table();
                                                scrollTopOnCardChange1.pad(10.0F).defaults().expandX().space(4.0F);
                                                int i = 0;

                                                for(final Award award : awardList) {
                                                    if(award != null) {
                                                        CurrencyCard card1 = new CurrencyCard(award.code, award.money, award.cash);
                                                        card1.addListener(new ClickListener() {
                                                            public void clicked(InputEvent event, float x, float y) {
                                                                // award.cash is the price checked against the
                                                                // balance, and awardId becomes the claim id sent on
                                                                // confirm.
                                                                AwardScreen.this.showPurchaseDialog(award.cash, award.awardId, "", award.code, award.description);
                                                            }
                                                        });
                                                        if(!card1.isPlaceholder) {
                                                            scrollTopOnCardChange1.add(card1).width(400.0F).height(210.0F).padBottom(100.0F).padLeft(30.0F).padTop(20.0F);
                                                            ++i;
                                                        }

                                                        if(i == 4) {
                                                            scrollTopOnCardChange1.row();
                                                            i = 0;
                                                        }

                                                        card1.isPlaceholder = false;
                                                    }
                                                }

                                                // The pane is created before the old panes are
                                                // removed but added to the stage only afterwards, so
                                                // the snapshot loop below cannot catch it.
                                                this.listPane = new ScrollPane(scrollTopOnCardChange1, Assets.instance.skin);

                                                // Walks a copy of the stage's children and queues
                                                // removal actions, so no child list changes while it
                                                // is being walked. Removal happens when the stage
                                                // next acts. ScrollPanes nested inside tables, such
                                                // as the rules and history panes, are not direct
                                                // children and are left alone.
                                                for(Actor child3 : new SnapshotArray<Actor>(this.uiStage.getActors())) {
                                                    if(child3 instanceof ScrollPane) {
                                                        child3.addAction(Actions.removeActor(child3));
                                                    }
                                                }

                                                this.listPane.setZIndex(1);
                                                this.listPane.setHeight(725.0F);
                                                this.listPane.setWidth(1840.0F);
                                                this.listPane.setPosition(42.0F, 160.0F);
                                                this.uiStage.addActor(this.listPane);
                                                // After 0.3 seconds the other three tabs become
                                                // clickable again. They were disabled by the tab
                                                // click, or in show, so they stay untouchable until
                                                // the new grid is on the stage.
                                                this.coinImage.addAction(Actions.sequence(Actions.delay(0.3F), Actions.run(new Runnable() {
                                                    public void run() {
                                                        AwardScreen.this.tabHistory.setTouchable(Touchable.enabled);
                                                        AwardScreen.this.tabVip.setTouchable(Touchable.enabled);
                                                        AwardScreen.this.tabRules.setTouchable(Touchable.enabled);
                                                    }
                                                })));
                                                // The grid is kept visible only while tabAll is the
                                                // selected tab.
                                                if(!this.tabAll.selected) {
                                                    this.listPane.setVisible(false);
                                                }

                                                // addActor first detaches an actor from its old
                                                // parent, so re-adding floatingButton moves it to
                                                // the top of the draw order, above the new pane.
                                                this.uiStage.addActor(this.floatingButton);
                                                this.addBoardActors();
                                                break;
                                            }

                                            // Tab 2 grid: every entry gets a cell, four per row,
                                            // in cells of 400 by 430 instead of the 400 by 210
                                            // used for tab 1. Its cards pass award.image to the
                                            // dialog.
                                            if(this.tabIndex == 2) {
                                                Table row = new Table();
                                                row.defaults().pad(10.0F).expandX().expandY().space(1.0F);
                                                int i = 0;

                                                for(final Award award : awardList) {
                                                    CurrencyCard card = new CurrencyCard(award.description, award.image, award.cash);
                                                    card.addListener(new ClickListener() {
                                                        public void clicked(InputEvent event, float x, float y) {
                                                            super.clicked(event, x, y);
                                                            AwardScreen.this.showPurchaseDialog(award.cash, award.awardId, award.image, award.code, award.description);
                                                        }
                                                    });
                                                    row.add(card).width(400.0F).height(430.0F).padBottom(20.0F).padLeft(30.0F).padTop(20.0F);
                                                    ++i;
                                                    if(i == 4) {
                                                        row.row();
                                                        i = 0;
                                                    }
                                                }

                                                this.pricePane = new ScrollPane(row, Assets.instance.skin);

                                                for(Actor child2 : new SnapshotArray<Actor>(this.uiStage.getActors())) {
                                                    if(child2 instanceof ScrollPane) {
                                                        child2.addAction(Actions.removeActor(child2));
                                                    }
                                                }

                                                this.pricePane.setZIndex(1);
                                                this.pricePane.setHeight(725.0F);
                                                this.pricePane.setWidth(1840.0F);
                                                this.pricePane.setPosition(42.0F, 160.0F);
                                                this.uiStage.addActor(this.pricePane);
                                                this.coinImage.addAction(Actions.sequence(Actions.delay(0.3F), Actions.run(new Runnable() {
                                                    public void run() {
                                                        AwardScreen.this.tabHistory.setTouchable(Touchable.enabled);
                                                        AwardScreen.this.tabAll.setTouchable(Touchable.enabled);
                                                        AwardScreen.this.tabRules.setTouchable(Touchable.enabled);
                                                    }
                                                })));
                                                if(!this.tabVip.selected) {
                                                    this.pricePane.setVisible(false);
                                                }

                                                this.uiStage.addActor(this.floatingButton);
                                                this.addBoardActors();
                                                break;
                                            }
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }

                                // Stored even when the list is null, so minAmount and the rules
                                // text follow the latest reply from either grid tab.
                                this.minAmount = awardListResp2.awardRemain;
                                this.noticeText = awardListResp2.awardRules;
                                // The rules view is built on the first list reply only. It starts
                                // hidden, and only the tabRules listener shows it.
                                if(this.noticeTable == null) {
                                    this.noticeLabel2 = new Label(this.noticeText, Assets.instance.skin, "utm-avo-25bold-white", new Color(15400959));
                                    this.noticeLabel2.setWrap(true);
                                    this.noticeLabel2.setFontScale(1.6F);
                                    Table row1 = new Table();
                                    row1.defaults().expandX();
                                    row1.add(this.noticeLabel2).width(1787.0F);
                                    ScrollPane verticalScrollPane = new ScrollPane(row1, Assets.instance.skin);
                                    this.noticeTable = new Table();
                                    this.noticeTable.setWidth(1787.0F);
                                    this.noticeTable.setHeight(687.0F);
                                    this.noticeTable.setPosition(67.0F, 182.0F);
                                    this.noticeTable.add(verticalScrollPane).expand().align(2);
                                    this.uiStage.addActor(this.noticeTable);
                                    this.noticeTable.setVisible(false);
                                }
                                break;
                            case 1801:
                                // Balance refresh after another action: unless action is 7, 8 or
                                // 9, a reply with code 1 redraws the label from account cash,
                                // which this handler does not itself change.
                                TaixiuMiniResponse awardHistory1 = new TaixiuMiniResponse(message);
                                if(awardHistory1.action != 7 && awardHistory1.action != 8 && awardHistory1.action != 9 && awardHistory1.code == 1) {
                                    this.balanceLabel.setDisplayText(CardUtils.formatWithDots(GameState.account.cash));
                                }
                                break;
                            case 1994:
                                // With code 1, the account cash and the avatar take the returned
                                // cash, and an event query is sent. This is the same request the
                                // history tab sends, so the history is fetched again.
                                DeleteAwardResponse left = new DeleteAwardResponse(message);
                                this.showToast(left.message, 770);
                                if(left.code == 1) {
                                	BaseGame.sharedStore.send(RequestBuilder.buildEventQuery());
                                    GameState.account.cash = left.cash;
                                    GameState.account.avatarWidget.setCoins(left.cash);
                                    this.balanceLabel.setDisplayText(CardUtils.formatWithDots(GameState.account.cash));
                                }
                                break;
                            case 1995:
                                OtpResponse awardListHistoryResp;
                                awardListHistoryResp = new OtpResponse(message);
                                // Only the label changes here; the account cash is left as it was.
                                if(awardListHistoryResp.success) {
                                    this.balanceLabel.setDisplayText(CardUtils.formatWithDots(awardListHistoryResp.cash));
                                }
                                break;
                            case 2013:
                                // History reply: the previous cardPane is queued for removal, and
                                // a fresh table of rows is built, one DepositHistoryRow per gift,
                                // numbered by its index.
                                AwardHistory awardHistory = new AwardHistory(message);
                                Vector<GiftHistory> gifts = awardHistory.gifts;
                                if(this.cardPane != null) {
                                    this.cardPane.addAction(Actions.removeActor(this.cardPane));
                                }

                                this.spinner.setLoading(false);
                                this.cardTable = new Table();
                                this.cardTable.setHeight(60.0F);
                                this.cardTable.defaults().expandX().expandY().space(1.0F);
                                this.items = gifts;

                                for(int i = 0; i < gifts.size(); ++i) {
                                    // A PacketException on one row is printed and that row is
                                    // skipped; the loop goes on with the next index.
                                    try {
                                        this.cardTable.add(new DepositHistoryRow(i, gifts.get(i).money, gifts.get(i).result, gifts.get(i).time, gifts.get(i).description)).width(1790.0F).height(120.0F).align(2);
                                        this.cardTable.row();
                                    } catch (PacketException packetException) {
                                        packetException.printStackTrace();
                                    }
                                }

                                this.cardPane = new ScrollPane(this.cardTable, Assets.instance.skin);
                                // layout() sizes the content first, so setting the scroll to 0
                                // puts the view at the first row.
                                this.cardPane.layout();
                                this.cardPane.setScrollPercentY(0.0F);
                                this.cardPane.setWidth(1800.0F);
                                this.cardPane.setHeight(600.0F);
                                // The pane sits inside its own table, so the ScrollPane sweep in
                                // the list handler does not reach it; only the explicit removals
                                // of cardPane do.
                                Table historyTable = new Table();
                                historyTable.setPosition(60.0F, 160.0F);
                                historyTable.setWidth(1810.0F);
                                historyTable.setHeight(600.0F);
                                historyTable.add(this.cardPane).expand().align(2);
                                // The three other tabs, disabled by the history click, become
                                // clickable again 0.3 seconds later.
                                this.coinImage.addAction(Actions.sequence(Actions.delay(0.3F), Actions.run(new Runnable() {
                                    public void run() {
                                        AwardScreen.this.tabAll.setTouchable(Touchable.enabled);
                                        AwardScreen.this.tabVip.setTouchable(Touchable.enabled);
                                        AwardScreen.this.tabRules.setTouchable(Touchable.enabled);
                                    }
                                })));
                                this.uiStage.addActor(historyTable);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception var15) {
                    var15.printStackTrace();
                }
            }

            // Clearing after handling keeps the same messages from being applied again when the
            // flag is next set.
            GameState.messages.clear();
        }

    }

    @Override
    public void dispose() {
        // Both stages are disposed here, before the base class's dispose.
        this.overlayStage.dispose();
        this.uiStage.dispose();
        super.dispose();
    }

    @Override
    public void render(float delta) {
        // Clears the frame to black, then applies pending replies before super.render draws, so a
        // reply changes the stage in the same frame it is read.
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        Gdx.gl.glClear(16384);
        this.processMessages();
        super.render(delta);
    }

    /**
     * Builds the whole screen and sends the request for tab 1, which matches the initial tabIndex
     * of 1. The spinner stays on until the first reply is handled.
     */
    @Override
    public void show() {
        super.show();
        BaseGame.sharedStore.send(RequestBuilder.buildCodeVerify(1));
        
        this.spinner.setPosition(950.0F, 550.0F);
        Table root = new Table();
        root.setBackground(Assets.ninePatch("bg-nomal"));
        Image topBarImage = new Image(Assets.instance.skin.getDrawable("bg-top"));
        Label topBarText = new Label(Assets.localize("gs-ch"), Assets.instance.skin, "utm-avo-45-bold-white", new Color(-67623425));
        Image topBarLine = new Image(Assets.instance.skin.getDrawable("horizontal-line"));
        Image innerBgImage = new Image(Assets.ninePatch("inner-bg"));
        innerBgImage.setWidth(1850.0F);
        innerBgImage.setHeight(750.0F);
        innerBgImage.setPosition(35.0F, 150.0F);
        topBarText.setFontScale(1.3F);
        topBarText.setPosition(177.0F, 977.0F);
        topBarLine.setPosition(585.0F, 950.0F);
        topBarImage.setPosition(0.0F, 928.0F);
        root.addActor(topBarImage);
        root.addActor(topBarText);
        root.addActor(topBarLine);
        root.addActor(innerBgImage);
        root.setFillParent(true);
        // Clearing drops actors left from any earlier show, so calling show again does not stack
        // duplicates. The spinner and floatingButton are added back at the end.
        this.uiStage.clear();
        Stack stack = new Stack();
        stack.setSize(GameConfig.designWidth, GameConfig.designHeight);
        stack.add(root);
        this.uiStage.addActor(stack);
        ImageButton backBtn = new ImageButton(Assets.instance.skin, "backScreen");
        backBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Leaving builds a new LobbyScreen rather than returning to an earlier one.
                AwardScreen.this.game3.setScreen(new LobbyScreen(AwardScreen.this.game3));
            }
        });
        this.tabAll = new ImageToggle(new LabelButton(Assets.localize("lc-tab-tc"), "btn-usl", 1.4F, -1), new LabelButton(Assets.localize("lc-tab-tc"), "btn-sl", 1.4F, -1), true);
        this.tabVip = new ImageToggle(new LabelButton(Assets.localize("vp"), "btn-usl", 1.4F, -1), new LabelButton(Assets.localize("vp"), "btn-sl", 1.4F, -1), true);
        this.tabRules = new ImageToggle(new LabelButton(Assets.localize("tb-quydinh"), "btn-usl", 1.4F, -1), new LabelButton(Assets.localize("tb-quydinh"), "btn-sl", 1.4F, -1), true);
        this.tabHistory = new ImageToggle(new LabelButton(Assets.localize("tb-lichsu"), "btn-usl", 1.4F, -1), new LabelButton(Assets.localize("tb-lichsu"), "btn-sl", 1.4F, -1), true);
        // tabAll starts selected, so its listener ignores clicks until another tab is chosen.
        this.tabAll.setSelectedWidget(true);
        this.tabVip.setSelectedWidget(false);
        // Switching to tab 1 sets tabIndex before sending, so the reply builds the general grid.
        // It disables the other tabs until that grid is built and queues removal of the VIP and
        // history panes; the reply itself replaces listPane.
        this.tabAll.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(!AwardScreen.this.tabAll.selected) {
                    AwardScreen.this.tabIndex = 1;
                    AwardScreen.this.noticeTable.setVisible(false);
                    AwardScreen.this.tabHistory.setTouchable(Touchable.disabled);
                    AwardScreen.this.tabVip.setTouchable(Touchable.disabled);
                    AwardScreen.this.tabRules.setTouchable(Touchable.disabled);
                    AwardScreen.this.tabAll.setSelectedWidget(true);
                    AwardScreen.this.tabVip.setSelectedWidget(false);
                    AwardScreen.this.tabRules.setSelectedWidget(false);
                    AwardScreen.this.tabHistory.setSelectedWidget(false);
                    AwardScreen.this.setHistoryLabelsVisible(false);
                    BaseGame.sharedStore.send(RequestBuilder.buildCodeVerify(1));
                    AwardScreen.this.spinner.setLoading(true);
                    if(AwardScreen.this.pricePane != null) {
                        AwardScreen.this.pricePane.addAction(Actions.removeActor(AwardScreen.this.pricePane));
                    }
                    if(AwardScreen.this.cardPane != null) {
                        AwardScreen.this.cardPane.addAction(Actions.removeActor(AwardScreen.this.cardPane));
                    }
                }
            }
        });
        // Mirror of the tab 1 listener for tab 2: it sends request code 2 and removes listPane and
        // cardPane; the reply replaces pricePane.
        this.tabVip.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(!AwardScreen.this.tabVip.selected) {
                    AwardScreen.this.tabIndex = 2;
                    AwardScreen.this.noticeTable.setVisible(false);
                    AwardScreen.this.tabAll.setTouchable(Touchable.disabled);
                    AwardScreen.this.tabHistory.setTouchable(Touchable.disabled);
                    AwardScreen.this.tabRules.setTouchable(Touchable.disabled);
                    AwardScreen.this.tabAll.setSelectedWidget(false);
                    AwardScreen.this.tabVip.setSelectedWidget(true);
                    AwardScreen.this.tabRules.setSelectedWidget(false);
                    AwardScreen.this.tabHistory.setSelectedWidget(false);
                    AwardScreen.this.setHistoryLabelsVisible(false);
                    BaseGame.sharedStore.send(RequestBuilder.buildCodeVerify(2));
                    AwardScreen.this.spinner.setLoading(true);
                    if(AwardScreen.this.listPane != null) {
                        AwardScreen.this.listPane.addAction(Actions.removeActor(AwardScreen.this.listPane));
                    }
                    if(AwardScreen.this.cardPane != null) {
                        AwardScreen.this.cardPane.addAction(Actions.removeActor(AwardScreen.this.cardPane));
                    }
                }
            }
        });
        // The rules tab sends no request and disables no tabs. The text is already in noticeTable,
        // so it only removes the three panes and shows the table.
        this.tabRules.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(!AwardScreen.this.tabRules.selected) {
                    AwardScreen.this.tabIndex = 3;
                    AwardScreen.this.tabAll.setSelectedWidget(false);
                    AwardScreen.this.tabVip.setSelectedWidget(false);
                    AwardScreen.this.tabRules.setSelectedWidget(true);
                    AwardScreen.this.tabHistory.setSelectedWidget(false);
                    AwardScreen.this.setHistoryLabelsVisible(false);
                    if(AwardScreen.this.pricePane != null) {
                        AwardScreen.this.pricePane.addAction(Actions.removeActor(AwardScreen.this.pricePane));
                    }
                    if(AwardScreen.this.listPane != null) {
                        AwardScreen.this.listPane.addAction(Actions.removeActor(AwardScreen.this.listPane));
                    }
                    if(AwardScreen.this.cardPane != null) {
                        AwardScreen.this.cardPane.addAction(Actions.removeActor(AwardScreen.this.cardPane));
                    }
                    AwardScreen.this.noticeTable.setVisible(true);
                }
            }
        });
        // Disables the other tabs until the history reply re-enables them, removes both grids,
        // shows the header and sends the event query. The old cardPane is removed by the history
        // handler once the reply is read.
        this.tabHistory.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(!AwardScreen.this.tabHistory.selected) {
                    AwardScreen.this.tabIndex = 4;
                    AwardScreen.this.noticeTable.setVisible(false);
                    AwardScreen.this.tabAll.setTouchable(Touchable.disabled);
                    AwardScreen.this.tabVip.setTouchable(Touchable.disabled);
                    AwardScreen.this.tabRules.setTouchable(Touchable.disabled);
                    AwardScreen.this.tabAll.setSelectedWidget(false);
                    AwardScreen.this.tabVip.setSelectedWidget(false);
                    AwardScreen.this.tabRules.setSelectedWidget(false);
                    AwardScreen.this.tabHistory.setSelectedWidget(true);
                    if(AwardScreen.this.pricePane != null) {
                        AwardScreen.this.pricePane.addAction(Actions.removeActor(AwardScreen.this.pricePane));
                    }
                    if(AwardScreen.this.listPane != null) {
                        AwardScreen.this.listPane.addAction(Actions.removeActor(AwardScreen.this.listPane));
                    }
                    AwardScreen.this.setHistoryLabelsVisible(true);
                    BaseGame.sharedStore.send(RequestBuilder.buildEventQuery());
                }
            }
        });
        // Only tabAll stays touchable until the first list reply, and since it is selected its
        // click does nothing. The reply that creates noticeTable is also the one that queues their
        // re-enabling.
        this.tabVip.setTouchable(Touchable.disabled);
        this.tabRules.setTouchable(Touchable.disabled);
        this.tabHistory.setTouchable(Touchable.disabled);
        this.tabAll.setPosition(637.0F, 940.0F);
        this.tabVip.setPosition(961.0F, 940.0F);
        this.tabRules.setPosition(1286.0F, 940.0F);
        this.tabHistory.setPosition(1607.0F, 940.0F);
        backBtn.setPosition(-10.0F, 940.0F);
        this.uiStage.addActor(this.tabAll);
        this.uiStage.addActor(this.tabVip);
        this.uiStage.addActor(this.tabRules);
        this.uiStage.addActor(this.tabHistory);
        this.uiStage.addActor(backBtn);
        this.moneyBackground = new Image(Assets.ninePatch("bg-money"));
        this.coinImage = new Image(Assets.instance.skin.getDrawable("coin"));
        // The starting text comes from the account cash at show time; replies update it later.
        this.balanceLabel = new DynamicLabel(CardUtils.formatWithDots(GameState.account.cash), Assets.instance.skin, "utm-avo-45-bold-white", Color.GOLD);
        this.moneyBackground.setWidth(450.0F);
        this.moneyBackground.setHeight(80.0F);
        this.balanceLabel.setPosition(1530.0F, 47.0F);
        this.moneyBackground.setPosition(1420.0F, 35.0F);
        this.coinImage.setPosition(1395.0F, 25.0F);
        this.uiStage.addActor(this.moneyBackground);
        this.uiStage.addActor(this.coinImage);
        this.uiStage.addActor(this.balanceLabel);
        this.historyBackground = new Image(Assets.ninePatch("naptien-lichsubg"));
        this.historyBackground.setWidth(1783.0F);
        this.historyBackground.setHeight(113.0F);
        this.historyBackground.setPosition(70.0F, 760.0F);
        this.uiStage.addActor(this.historyBackground);
        this.dividerLine1 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        this.dividerLine2 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        this.dividerLine3 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        this.dividerLine1.setPosition(867.0F, 770.0F);
        this.dividerLine2.setPosition(1222.0F, 770.0F);
        this.dividerLine3.setPosition(1486.0F, 770.0F);
        this.dividerLine1.setHeight(83.0F);
        this.dividerLine2.setHeight(83.0F);
        this.dividerLine3.setHeight(83.0F);
        this.uiStage.addActor(this.dividerLine1);
        this.uiStage.addActor(this.dividerLine2);
        this.uiStage.addActor(this.dividerLine3);
        // Column titles for the history header, all in the same style and scale and placed at the
        // same height.
        this.vipLabel = new Label(Assets.localize("vp"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
        this.vipLabel.setPosition(365.0F, 797.0F);
        this.vipLabel.setFontScale(1.5F);
        this.rechargeLabel = new Label(Assets.localize("gs-r-gqd"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
        this.rechargeLabel.setPosition(915.0F, 797.0F);
        this.rechargeLabel.setFontScale(1.5F);
        this.timeLabel = new Label(Assets.localize("str-tg"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
        this.timeLabel.setPosition(1248.0F, 797.0F);
        this.timeLabel.setFontScale(1.5F);
        this.totalLabel = new Label(Assets.localize("gs-tt"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-6946561));
        this.totalLabel.setPosition(1516.0F, 797.0F);
        this.totalLabel.setFontScale(1.5F);
        // These three calls override the positions set above, so timeLabel, dividerLine3 and
        // totalLabel end at x 1340, 1650 and 1700.
        this.timeLabel.setPosition(1340.0F, 797.0F);
        this.dividerLine3.setPosition(1650.0F, 770.0F);
        this.totalLabel.setPosition(1700.0F, 797.0F);
        this.uiStage.addActor(this.vipLabel);
        this.uiStage.addActor(this.rechargeLabel);
        this.uiStage.addActor(this.timeLabel);
        this.uiStage.addActor(this.totalLabel);
        // The history header starts hidden and appears only when the history tab is chosen.
        this.setHistoryLabelsVisible(false);
        this.uiStage.addActor(this.spinner);
        this.spinner.setLoading(true);
        // floatingButton is added last, after the spinner, so it draws above everything this
        // method placed.
        this.uiStage.addActor(this.floatingButton);
        this.addBoardActors();
    }
}
