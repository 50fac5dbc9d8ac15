/*
 * Builds a draggable singleton panel that shows one past dice session and the bet list for a
 * match. buildLayout creates every fixed actor once. showSession fills the left side from a record
 * list held by GameHud and, in coin mode, asks the server for that match's bets. showRoomState
 * then rebuilds the bet list and, when the match changes, the page buttons. betMode, currentIndex,
 * lastSessionId and ballButtons are shared by these methods and the many click listeners, so the
 * panel's state after any call depends on the calls that came before it.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.brironor.response.MinigamePlayer;
import net.brironor.response.TaixiuMiniResponse;
import net.renvatec.request.BetItem;
import net.renvatec.request.RequestBuilder;

/**
 * One shared panel, built once by getInstance(), shows the history of past dice sessions and the
 * bet list for one match. Because it is reused, its state carries over from one opening to the
 * next.
 */
public final class TaiXiuSessionPanel extends Group{

	/**
	 * Created lazily by getInstance and never reset here, so all callers share this one panel.
	 */
	private static TaiXiuSessionPanel instance = null;
	private Image background;
	private Image closeButton;
	private Label titleLabel, moneyLabel, userNameLabel, resultLabel, sessionLabel, dateLabel, betLabel, totalLabel;
	private Label header1, header2, header3, header4, header5, countLabel1, countLabel2, countLabel3;
	private Image coinOnButton, coinOffButton, goldOnButton, goldOffButton, line1, line2, line3, line4, line5, line6, line7;
	private Image sessionPrevButton, sessionNextButton;
	private Table moneyTable;
	/**
	 * Set on every touchDown before any drag event of that press, so drag never reads a stale
	 * point from an earlier press.
	 */
	private float touchX;
	float touchY;

	/**
	 * Three die actors, set by showSession through showFace with the parsed face values.
	 */
	private DiceFaces dice1, dice2, dice3;
	/**
	 * Both panes start null. showRoomState creates them and queues removal of the previous pane
	 * and table each time it replaces one.
	 */
	private ScrollPane betListPane, sessionPane;
	private Table betTable, sessionTable;
	/**
	 * currentIndex is the position in the active record list. sessionCount is the number of page
	 * buttons the arrow handlers loop over, so it must not exceed ballButtons.size(), or get(i)
	 * throws.
	 */
	private int currentIndex, sessionCount;
	
	private Image sessionBg, prevButton, nextButton, taiImage, xiuImage, resultImage, diceBg, coinIcon, goldIcon,
	topPanelBg, bottomPanelBg;
	
	/**
	 * Set false by the close button below and by the HUD close listener.
	 */
	public boolean showing = false;
	/**
	 * Match number the page buttons were last built for. Page requests send it as the match id.
	 */
	long lastSessionId = 1;
	
	/**
	 * Set by the currency switches and by applyBetMode, and read by showSession, showRoomState and
	 * every request-sending handler.
	 */
	public int betMode;
	/**
	 * Vectors of BetItem rebuilt on every showRoomState; the one that matches response.moneyType
	 * is the one the list draws.
	 */
	public Vector<BetItem> coinBets;
	public Vector<BetItem> goldBets;
	
	/**
	 * Cleared and refilled only when showRoomState sees a new match number; with zero pages it
	 * stays empty.
	 */
	public ArrayList<PageButton> ballButtons;
	
	/**
	 * Wires dragging first, then sets coin mode, creates the empty bet lists and builds every
	 * child actor through buildLayout.
	 */
	protected TaiXiuSessionPanel() {
		this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The press point is kept in local coordinates. Since the group moves with the
                // finger, each drag delta is measured from this same point.
                touchX = x;
                touchY = y;
                // Returning the default false still lets the drag work, because DragListener takes
                // its own touchDown.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Dragging moves the whole panel, children included, because this listener sits on the
        // group itself rather than on one child.
        this.addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // The origin is recentred on each drag. moveBy shifts position only, so the origin
                // matters for scaling or rotation, not for the move.
                TaiXiuSessionPanel.this.setOrigin(Align.center);
                TaiXiuSessionPanel.this.moveBy(x - touchX, y - touchY);
            }
        });
		
        betMode = 1;
		coinBets = new Vector<BetItem>();
		goldBets = new Vector<BetItem>();
		ballButtons = new ArrayList<PageButton>();
		buildLayout();
	}

	/**
	 * Creates the panel on the first call and returns the same one afterwards. The first call also
	 * builds the whole layout.
	 */
	public static TaiXiuSessionPanel getInstance() {
		if (instance == null) {
			instance = new TaiXiuSessionPanel();
		}
		return instance;
	}

	// ============================================
	// == PUBLIC METHODS
	// ============================================

	
	public void showSession(int index, Vector<BetItem> betRecord) {		
		// The caller's index is kept so the prev and next arrows and the currency switches can
		// step from it later.
		currentIndex = index;

		// For example, if the same record object sits at positions 0 and 2, index 2 shows nothing,
		// because indexOf reports 0 for both.
		for(BetItem item:betRecord){
			
			// The loop shows only the element whose first indexOf position equals index. If index
			// is outside the list, only currentIndex changes.
			if (betRecord.indexOf(item) == index) {
				// The description is split into at most four parts: three die faces, then the
				// total. For example, "3#4#5#12" shows faces 3, 4 and 5 and a result of 12. A
				// description with fewer than four parts throws here.
				String[] stringArray = item.description.split("#", 4);
				// The total is placed on the label before it is parsed, so a non-numeric total
				// still reaches resultLabel and then throws at the parse below.
				resultLabel.setText(stringArray[3]);
				// A total above 10 shows the tai image, and 10 or less shows xiu. So 11 counts as
				// tai and 10 as xiu.
				if (Integer.parseInt(stringArray[3]) > 10) {
					taiImage.setVisible(true);
					xiuImage.setVisible(false);
				}
				else {
					taiImage.setVisible(false);
					xiuImage.setVisible(true);
				}
				
				// A non-numeric face part throws NumberFormatException here, after the result text
				// and the tai and xiu images have already changed.
				dice1.showFace(Integer.parseInt(stringArray[0]));
				dice2.showFace(Integer.parseInt(stringArray[1]));
				dice3.showFace(Integer.parseInt(stringArray[2]));
				
				
				// The label shows the localized prefix followed directly by matchNumber, with no
				// separator.
				sessionLabel.setText(Assets.localize("tx-lsp-p") + item.matchNumber);				
				if (betMode == 1) {
					// The detail request goes out only in coin mode (betMode 1). In gold mode the
					// bet list is left as it was.
					BaseGame.sharedStore.send(RequestBuilder.buildBetRecord(9, 0, 0L, 1, item.matchNumber, 0));
				}
				
				// This is the time of viewing, read from the clock now, not a time carried by the
				// record.
				Date date = new Date();	
				dateLabel.setText(CardUtils.formatDate(date));
			}
		}
	}

	/**
	 * Applies a room response in this order: best-player box, bet lists, totals, list table and,
	 * for a new match, page buttons.
	 */
	public void showRoomState(TaixiuMiniResponse response) {
		// Exceptions in the money block are swallowed, so a failure leaves whatever visibility the
		// block had reached.
		try {
			// A bestMoney of 0 clears the box. A non-zero value shows the box with the icon for
			// the current betMode.
			if(response.bestMoney!=0){
				betLabel.setText(CardUtils.formatWithDots(response.bestMoney));
				moneyTable.setVisible(true);
				moneyLabel.setVisible(true);
				if (betMode == 1) {
					coinIcon.setVisible(true);
				} else {
					goldIcon.setVisible(true);
				}
			} else {
				betLabel.setText("");
				moneyTable.setVisible(false);
				moneyLabel.setVisible(false);
				coinIcon.setVisible(false);
				goldIcon.setVisible(false);
			}
		} catch (Exception e) {
			
		}
		
		// This block runs after the money block and sets the same visibility. If bestMoney is
		// non-zero but bestPlayer is empty, the box ends up hidden. If bestPlayer throws, for
		// example on null, the box is hidden as well.
		try {
			if(!response.bestPlayer.equals("")){
				userNameLabel.setText(response.bestPlayer);
				moneyTable.setVisible(true);
				moneyLabel.setVisible(true);
				if (betMode == 1) {
					coinIcon.setVisible(true);
				} else {
					goldIcon.setVisible(true);
				}
			} else {
				userNameLabel.setText("");
				moneyTable.setVisible(false);
				moneyLabel.setVisible(false);
				coinIcon.setVisible(false);
				goldIcon.setVisible(false);
			}
		} catch (Exception e) {
			userNameLabel.setText("");
			moneyTable.setVisible(false);
			moneyLabel.setVisible(false);
			coinIcon.setVisible(false);
			goldIcon.setVisible(false);
		}
		
		// response.history must not be null, because it is read without a check.
		Vector<MinigamePlayer> temp = response.history;
		// Both lists are cleared before they are refilled. A moneyType other than 1 or 2 leaves
		// both lists empty.
		coinBets.removeAllElements();
		goldBets.removeAllElements();
		
		// Each MinigamePlayer is copied field by field into a new BetItem, and the other BetItem
		// fields keep their defaults.
		for(int i=0;i<temp.size();i++){
			MinigamePlayer info = temp.get(i);
			BetItem item = new BetItem();
			item.betTime = info.betTime;
			item.username = info.username;
			item.type = info.type;
			item.betMoney = info.betMoney;
			item.returnMoney = info.returnMoney;
			item.winMoney = info.winMoney;
			if(response.moneyType == 1){
				coinBets.add(item);	
			} else if(response.moneyType == 2){
				goldBets.add(item);
			}
		}
		
		// The three totals are formatted with dots whatever the moneyType.
		countLabel1.setText(CardUtils.formatWithDots(response.totalTaiMoney));
		countLabel2.setText(CardUtils.formatWithDots(response.totalXiuMoney));
		countLabel3.setText(CardUtils.formatWithDots(response.totalReturnMoney));
		int moneyType = response.moneyType;
		// Removal is queued as an action, so the old list leaves the stage on the next act() and
		// not at once.
		if(betListPane!=null){
			betListPane.addAction(Actions.removeActor(betListPane));
			betTable.addAction(Actions.removeActor(betTable));
		}
		
		// A fresh table is built on every call, so the list always matches this response and no
		// earlier rows are reused.
		betTable = new Table();
		betTable.setHeight(537);
		betTable.defaults().expandX();

		// Any moneyType other than 1 draws the gold list.
		if (moneyType == 1) {
			for (BetItem item: coinBets) {
				coinBets.indexOf(item);
				// Each row is 880 by 54, the same size as the placeholder rows built by
				// buildLayout.
				HistoryCell cell = new HistoryCell(item.betTime, item.username, item.type, item.betMoney, item.betMoney, item.returnMoney);
				betTable.add(cell).width(880).height(54).align(Align.top);
				betTable.row();
			}
		} else {
			for (BetItem item: goldBets) {
				coinBets.indexOf(item);
				HistoryCell cell = new HistoryCell(item.betTime, item.username, item.type, item.betMoney, item.betMoney, item.returnMoney);
				betTable.add(cell).width(880).height(54).align(Align.top);
				betTable.row();
			}
		}
		
    	betListPane = new ScrollPane(betTable, Assets.instance.skin);
		betListPane.setZIndex(1);
    	// layout() runs before the size is set, and the scroll is then reset to the top, so each
    	// new list starts at its first row.
    	betListPane.layout();
    	betListPane.setScrollPercentY(0);
		betListPane.setWidth(880);
		betListPane.setHeight(490);
		betListPane.setPosition(760, 172);
		// Once the wrapper table lays out the pane, the pane's own setPosition is overridden. The
		// wrapper's position and the top alignment decide where the list appears.
		Table row = new Table();
		row.setWidth(880);
		row.setHeight(490);
		row.setPosition(760, 230);
		row.add(betListPane).expand().align(Align.top);
		this.addActor(row);
		
		// Page buttons are rebuilt only when the match number changes. lastSessionId starts at 1,
		// so a first response with matchNum 1 builds no buttons.
		if(response.matchNum!=lastSessionId){
			// sessionCount is updated before the buttons exist; the loop below adds them within
			// the same call.
			int totalPage = response.totalPages;
			sessionCount = totalPage;
			ballButtons.clear();
			
			//Nút đổi trang
			{
				// Buttons are 70 wide and the pane is 550 wide. Seven buttons (490) fit and eight
				// (560) do not, so the arrows appear only from eight pages up.
				if(totalPage<=7){
					sessionPrevButton.setVisible(false);
					sessionNextButton.setVisible(false);
				} else {
					sessionPrevButton.setVisible(true);
					sessionNextButton.setVisible(true);
				}
			}
			
			// With zero pages the old buttons are already cleared and sessionCount is 0. The arrow
			// handlers then loop over nothing.
			if(totalPage == 0){
				try {
					if(sessionPane!=null){
						sessionPane.setVisible(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else {
				// For a new, non-empty match, the old pane and table are queued for removal before
				// the new ones are made. With zero pages the old pane is only hidden.
				if(sessionPane!=null){
					sessionPane.addAction(Actions.removeActor(sessionPane));
					sessionTable.addAction(Actions.removeActor(sessionTable));
				}
				
				// Page buttons are laid out in one table row, each 70 by 70, and scroll sideways
				// inside the 550-wide pane.
				sessionTable = new Table();
				sessionTable.setHeight(537);
				sessionTable.defaults().expandY();
				
				for(int i=1;i<=totalPage;i++){
					// Captured so the listener can skip the work when there is only one page.
					final int pages = totalPage;
					final PageButton button = new PageButton();
					// Only page 1 starts selected. Each button gets its page number through select
					// or deselect.
					if(i==1){
						button.select(i);
					} else {
						button.deselect(i);
					}
					
					// The handler deselects every button, asks for the clicked page in coin mode
					// and then selects that button. In gold mode only the selection moves.
					button.addListener(new ClickListener(){
						public void clicked (InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							if(pages!=1){
								// ballButtons index k-1 holds page k. The loop covers every button
								// built in this pass.
								for(int k=1;k<=totalPage;k++){
									ballButtons.get(k-1).deselect(ballButtons.get(k-1).page);
								}
								if (betMode == 1) {
									// lastSessionId is read at click time. It is set to this
									// response's matchNum at the end of this block, before any
									// click can happen.
									BaseGame.sharedStore.send(RequestBuilder.buildBetRecord(9, 0, 0L, 1, lastSessionId, button.page));
								}
								button.select(button.page);
							}
						}
					});
					
					sessionTable.add(button).width(70).height(70);
					// The list order matches page order, and both arrow handlers rely on that.
					ballButtons.add(button);
				}
				
				// The new pane is added directly to the panel at (940, 92), between the page
				// arrows at x 900 and x 1500.
				sessionPane = new ScrollPane(sessionTable, Assets.instance.skin);
				sessionPane.setZIndex(1);
				sessionPane.setWidth(550);
				sessionPane.setHeight(70);
				sessionPane.setPosition(940, 92);
				this.addActor(sessionPane);
				
			}
			// Recorded on both the zero-page path and the non-empty path, so a repeat of the same
			// match number skips this block and keeps the current buttons.
			lastSessionId = response.matchNum;
			
		}	
	}
	
	/**
	 * Creates, positions and adds every fixed actor, then a placeholder bet list. It runs from the
	 * constructor, so calling it again would add a second set of actors.
	 */
	public void buildLayout() {
		background = new Image(Assets.ninePatch("taixiu-bg"));
        background.setWidth(1630);
        background.setHeight(1050);
        this.addActor(background);
		
		closeButton = ButtonFactory.createPressableImage("icon-close");	
		closeButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// The panel leaves the stage on the next act(), but showing turns false at once.
				TaiXiuSessionPanel.this.addAction(Actions.removeActor(TaiXiuSessionPanel.getInstance()));
				TaiXiuSessionPanel.getInstance().showing = false;
			}
		});
		
		titleLabel = new Label(Assets.localize("tx-lsp-tt"), Assets.instance.skin, "utm-avo-45-bold-white");
		sessionBg = new Image(Assets.instance.skin.getDrawable("taixiu-phien-phien-bg"));
		sessionLabel = new Label(Assets.localize("tx-lsp-p"), Assets.instance.skin, "utm-avo-25bold-white");
		dateLabel = new Label("--/--/----", Assets.instance.skin, "utm-avo-25bold-white");
		
		prevButton = ButtonFactory.createPulseImage("taixiu-phien-left-btn", 0.8f, 0.01f);
		prevButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Prev moves toward the end of the record list, and next moves back toward index
				// 0. Each arrow hides itself at its end and shows the other one.
				if (currentIndex < GameHud.getInstance().topRecords.size() - 1) {
					currentIndex += 1;
					
					if (currentIndex == GameHud.getInstance().topRecords.size() - 1) {
						prevButton.setVisible(false);
					}
					
					nextButton.setVisible(true);
					
					// topRecords backs coin mode and bottomRecords backs gold mode in every
					// handler here.
					if (betMode == 1) {
						TaiXiuSessionPanel.getInstance().showSession(currentIndex, GameHud.getInstance().topRecords);
					} else {
						TaiXiuSessionPanel.getInstance().showSession(currentIndex, GameHud.getInstance().bottomRecords);
					}
				}				
			}
		});
		
		nextButton = ButtonFactory.createPulseImage("taixiu-phien-right-btn", 0.8f, 0.01f);
		nextButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (currentIndex > 0) {
					currentIndex -= 1;
					
					if (currentIndex == 0) {
						nextButton.setVisible(false);
					}
					
					prevButton.setVisible(true);
					
					if (betMode == 1) {
						TaiXiuSessionPanel.getInstance().showSession(currentIndex, GameHud.getInstance().topRecords);
					} else {
						TaiXiuSessionPanel.getInstance().showSession(currentIndex, GameHud.getInstance().bottomRecords);
					}
				}			
			}
		});
		
		taiImage = new Image(Assets.instance.skin.getDrawable("taixiu-tai-img"));
		xiuImage = new Image(Assets.instance.skin.getDrawable("taixiu-xiu-img"));
		
		resultImage = new Image(Assets.instance.skin.getDrawable("taixiu-ketqua"));
		// Starts with the text "17" until showSession sets the real total. Its width at this point
		// fixes its centred x below.
		resultLabel = new Label("17", Assets.instance.skin, "utm-avo-25bold-white");
		
		diceBg = new Image(Assets.instance.skin.getDrawable("taixiu-phien-dice-bg"));
		dice1 = new DiceFaces();
		dice2 = new DiceFaces();
		dice3 = new DiceFaces();
		moneyLabel = new Label(Assets.localize("tx-lsp-tnn"), Assets.instance.skin, "utm-avo-25bold-white");
		moneyTable = new Table();
		moneyTable.setBackground(Assets.ninePatch("bg-money"));
		coinIcon = new Image(Assets.instance.skin.getDrawable("coin"));
		goldIcon = new Image(Assets.instance.skin.getDrawable("gold"));
		
		userNameLabel = new Label("username", Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFFFF00FF));
		topPanelBg = new Image(Assets.ninePatch("taixiubg1"));
		line1 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
		line2 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
		line3 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
		line4 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
		header1 = new Label(Assets.localize("str-tg"), Assets.instance.skin, "utm-avo-25bold-white");
		header2 = new Label(Assets.localize("tx-lsp-ten"), Assets.instance.skin, "utm-avo-25bold-white");
		header3 = new Label(Assets.localize("tx-lsp-t"), Assets.instance.skin, "utm-avo-25bold-white");
		header4 = new Label(Assets.localize("tx-lsp-x"), Assets.instance.skin, "utm-avo-25bold-white");
		header5 = new Label(Assets.localize("tx-lsp-h"), Assets.instance.skin, "utm-avo-25bold-white");
		
		bottomPanelBg = new Image(Assets.ninePatch("taixiubg4"));
		line5 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
		line6 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
		line7 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
		
		sessionPrevButton = ButtonFactory.createPressableImage("taixiu-privious");
		sessionPrevButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The current page is the selected button's page, or 1 if none is selected.
				// Buttons are deselected only from the selected one onward, because page is still
				// 1 before it.
				int page = 1;

				for(int i=0;i<sessionCount;i++){
					if(ballButtons.get(i).isSelected()){
						page = ballButtons.get(i).page;
					}
					
					if(page > 1){
						ballButtons.get(i).deselect(ballButtons.get(i).page);
					}
				}
				
				if (betMode == 1) {
					BaseGame.sharedStore.send(RequestBuilder.buildBetRecord(9, 0, 0L, 1, lastSessionId, page-1));
				}
				if(page > 1){
					// Page p sits at index p-1, so the page before it is at index p-2.
					ballButtons.get(page-2).select(page-1);
				}
				// Scrolling follows only when the page is at least seven from the end. For
				// example, with 20 pages and page 10, the scroll is (10-8)/12 ≈ 0.17.
				if(page <= sessionCount - 7){
					sessionPane.setScrollPercentX((page - 8) * (1.0f/(sessionCount-8)));
				}
			}
		});
		
		sessionNextButton = ButtonFactory.createPressableImage("taixiu-next");
		sessionNextButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				// Uses the same scan as the prev arrow: page becomes the selected button's page,
				// and buttons are deselected only while page is below sessionCount. At the last
				// page the selected button stays selected and no request goes out.
				int page = 1;

				for(int i=0;i<sessionCount;i++){
					if(ballButtons.get(i).isSelected()){
						page = ballButtons.get(i).page;
					}

					if(page < sessionCount){
						ballButtons.get(i).deselect(ballButtons.get(i).page);
					}
				}

				if(page < sessionCount && betMode == 1){
					BaseGame.sharedStore.send(RequestBuilder.buildBetRecord(9, 0, 0L, 1, lastSessionId, page+1));
				}
				if(page < sessionCount){
					// Index page holds page+1, the next page.
					ballButtons.get(page).select(page+1);
				}
				// For example, with 20 pages and page 7, the scroll is (7-6)/12 ≈ 0.08.
				if(page >= 7){
					sessionPane.setScrollPercentX((page - 6) * (1.0f/(sessionCount-8)));
				}
			}
		});
		
		// An "on" image is the clickable one and shows while its mode is not active. Clicking it
		// swaps it for the matching "off" image, which has no listener.
		coinOnButton = new Image(Assets.instance.skin.getDrawable("taixiu-btn-coin2"));
		coinOnButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				// The switch images swap: coin on hides, coin off shows, and the gold pair turns
				// the other way, so only the gold switch can be clicked next.
				coinOnButton.setVisible(false);
				coinOffButton.setVisible(true);
				goldOnButton.setVisible(true);
				goldOffButton.setVisible(false);	
				coinIcon.setVisible(false);
				goldIcon.setVisible(false);
				
				// The best-player box is cleared before reloading, so the other currency's values
				// do not linger.
				betLabel.setText("");
				moneyTable.setVisible(false);
				moneyLabel.setVisible(false);
				userNameLabel.setText("");
				
				// betMode 1 is coin and 2 is gold. The value picks the record list, the icon and
				// whether detail requests are sent.
				betMode = 1;
				
				// Reloading topRecords at the kept currentIndex sends the detail request, since
				// betMode is already 1, as long as a record sits at that index.
				TaiXiuSessionPanel.getInstance().showSession(currentIndex, GameHud.getInstance().topRecords);
			}
		});
		coinOffButton = new Image(Assets.instance.skin.getDrawable("taixiu-btn-coin1"));
		
		goldOnButton = new Image(Assets.instance.skin.getDrawable("taixiu-btn-gold2"));
		// Mirrors the coin switch: it hides the box, sets betMode 2 and reloads the current index
		// from bottomRecords, which sends no request.
		goldOnButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				coinOnButton.setVisible(true);
				coinOffButton.setVisible(false);
				goldOnButton.setVisible(false);
				goldOffButton.setVisible(true);
				coinIcon.setVisible(false);
				goldIcon.setVisible(false);
				
				betLabel.setText("");
				moneyTable.setVisible(false);
				moneyLabel.setVisible(false);
				userNameLabel.setText("");
				
				betMode = 2;
				
				TaiXiuSessionPanel.getInstance().showSession(currentIndex, GameHud.getInstance().bottomRecords);		
			}
		});
		goldOffButton = new Image(Assets.instance.skin.getDrawable("taixiu-btn-gold1"));
		// Placeholder text until showRoomState fills it.
		betLabel = new Label("- - - - -", Assets.instance.skin, "utm-avo-25bold-white");
		totalLabel = new Label(Assets.localize("tx-lsp-tc"), Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFFFF00FF));
		
		countLabel1 = new Label("0", Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFFFF00FF));
		countLabel2 = new Label("0", Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFFFF00FF));
		countLabel3 = new Label("0", Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFFFF00FF));
		// The starting visibility matches coin mode: the coin off and gold on images show, and
		// only the coin icon is visible.
		coinOnButton.setVisible(false);
		goldOffButton.setVisible(false);
		goldIcon.setVisible(false);
		
		// Positions below are absolute in the panel's own coordinates, so dragging the panel moves
		// everything together.
		background.setPosition(150, -50);
		titleLabel.setPosition(730, 820);
		closeButton.setPosition(1625, 855);
		sessionBg.setPosition(300,  690);
		sessionLabel.setPosition(410, 737);
		dateLabel.setPosition(425, 700);
		
		prevButton.setPosition(299, 687);
		nextButton.setPosition(630, 687);
	
		taiImage.setPosition(410, 510);
		xiuImage.setPosition(410, 510);
		resultImage.setPosition(320, 450);
		// Centres the label horizontally over resultImage: 320 + image width / 2 - label width /
		// 2.
		resultLabel.setPosition(320 + resultImage.getWidth() / 2 - resultLabel.getWidth() / 2, 495);
		
		// Centres diceBg over sessionBg. It reads sessionBg's x, so sessionBg must already be
		// positioned, as it is above.
		diceBg.setPosition(sessionBg.getX() + sessionBg.getWidth() / 2 - diceBg.getWidth() / 2, 300);
		dice1.setPosition(337,  312);
		dice2.setPosition(468, 312);
		dice3.setPosition(600,  312);
		
		
		moneyLabel.setPosition(380, 240);
		moneyTable.setPosition(370, 170);
		coinIcon.setPosition(360, 160);
		goldIcon.setPosition(360, 160);
		
		
		// Both labels are centred on moneyLabel using userNameLabel's width from the text
		// "username". Both widths are measured before any font scale below is applied.
		userNameLabel.setPosition(380 + moneyLabel.getWidth() / 2 - userNameLabel.getWidth() / 2, 120);
		betLabel.setPosition(380 + moneyLabel.getWidth() / 2 - userNameLabel.getWidth() / 2, 180);
		
		totalLabel.setPosition(790, 180);

		countLabel1.setPosition(1130, 184);
		countLabel2.setPosition(1300, 184);
		countLabel3.setPosition(1480, 184);

		// Lines at 936, 1112, 1288 and 1464 split the 880-wide strip that starts at 760 into five
		// columns of 176, with one header label in each.
		topPanelBg.setPosition(760, 720);
		line1.setPosition(936, 720);
		line2.setPosition(1112, 720);
		line3.setPosition(1288, 720);
		line4.setPosition(1464, 720);
		header1.setPosition(780, 730);
		header2.setPosition(1000, 730);
		header3.setPosition(1180, 730);
		header4.setPosition(1350, 730);
		header5.setPosition(1510, 730);
		
		// The bottom strip at y 170 has only three lines, at the same x as the last three header
		// lines. So countLabel1 to countLabel3 fall in the last three columns.
		bottomPanelBg.setPosition(760, 170);
		line5.setPosition(1112, 170);
		line6.setPosition(1288, 170);
		line7.setPosition(1464, 170);
		
		sessionPrevButton.setPosition(900, 100);
		sessionNextButton.setPosition(1500, 100);
		
		// Each on image sits on top of its off image at the same spot. Visibility decides which
		// one shows and receives clicks.
		coinOnButton.setPosition(1200, 810);
		coinOffButton.setPosition(1200, 810);
		goldOnButton.setPosition(1420, 810);
		goldOffButton.setPosition(1420, 810);
		
		userNameLabel.setAlignment(Align.center);
		resultLabel.setAlignment(Align.center);
		sessionLabel.setAlignment(Align.left);
		dateLabel.setAlignment(Align.left);
		betLabel.setAlignment(Align.left);
		totalLabel.setAlignment(Align.center);
		countLabel1.setAlignment(Align.center);
		countLabel2.setAlignment(Align.center);
		countLabel3.setAlignment(Align.center);
		
		// Width 150 with centre alignment centres each total in its column; for example,
		// countLabel1 spans 1130 to 1280.
		totalLabel.setWidth(150);
		countLabel1.setWidth(150);
		countLabel2.setWidth(150);
		countLabel3.setWidth(150);
		
		titleLabel.setFontScale(1.3f);
		moneyLabel.setFontScale(1.1f);
        userNameLabel.setFontScale(1.28f);
        resultLabel.setFontScale(1.5f);
        sessionLabel.setFontScale(1.15f);
        dateLabel.setFontScale(1.15f);
        betLabel.setFontScale(1.15f);
        totalLabel.setFontScale(1.1f);
        countLabel1.setFontScale(1.1f);
		countLabel2.setFontScale(1.1f);
		countLabel3.setFontScale(1.1f);
    	header1.setFontScale(1.1f);
    	header2.setFontScale(1.1f);
    	header3.setFontScale(1.1f);
    	header4.setFontScale(1.1f);
    	header5.setFontScale(1.1f);
    	coinIcon.setScale(0.7f);
    	goldIcon.setScale(0.7f);
    	// moneyTable gets its size after its position, so its box spans 370 to 670 across and 170
    	// to 220 up.
    	moneyTable.setHeight(50);
    	moneyTable.setWidth(300);
    	
    	topPanelBg.setWidth(880);
    	bottomPanelBg.setWidth(880);
    	bottomPanelBg.setHeight(60);
    	
    
		// Add order is draw order, so later actors paint on top. The icons come after moneyTable
		// to sit over it, and the page arrows come last to sit over the list row.
		this.addActor(closeButton);
	    this.addActor(titleLabel);
	    this.addActor(sessionBg);
	    this.addActor(sessionLabel);
	    this.addActor(dateLabel);
	    this.addActor(prevButton);
	    this.addActor(nextButton);
	    this.addActor(taiImage);
	    this.addActor(xiuImage);
	    this.addActor(resultImage);
	    this.addActor(resultLabel);
	    this.addActor(diceBg);
	    this.addActor(dice1);
	    this.addActor(dice2);
	    this.addActor(dice3);
	    this.addActor(moneyLabel);
	    this.addActor(topPanelBg);
	    this.addActor(line1);
	    this.addActor(line2);
	    this.addActor(line3);
	    this.addActor(line4);
	    this.addActor(header1);
	    this.addActor(header2);
	    this.addActor(header3);
	    this.addActor(header4);
	    this.addActor(header5);
	    this.addActor(bottomPanelBg);
	    this.addActor(line5);
	    this.addActor(line6);
	    this.addActor(line7);
	    this.addActor(moneyTable);
	    this.addActor(coinIcon);
	    this.addActor(goldIcon);
	    this.addActor(userNameLabel);
	    this.addActor(betLabel);
        this.addActor(totalLabel);
        this.addActor(countLabel1);
        this.addActor(countLabel2); 
        this.addActor(countLabel3);
        
        // The currency switches reach the stage only in play mode 1. In other modes the mode is
        // set through applyBetMode alone.
        if(GameState.currencyMode == 1) {
        	this.addActor(coinOffButton);
        	this.addActor(coinOnButton);
        	this.addActor(goldOffButton);
        	this.addActor(goldOnButton);
        }
        
        // These are locals, not the fields. betListPane and betTable stay null until showRoomState
        // builds the first real list, so this placeholder list is never removed there.
        Table betTable = new Table();
		betTable.setHeight(537);
		betTable.defaults().expandX();
		// Nine placeholder rows with alternating styles: 9 × 54 = 486 fits the 490-high pane.
		for (int i = 0; i < 9; i++) {
			// HistoryCell(i % 2) gives the rows the style values 0, 1, 0 and so on.
			HistoryCell cell = new HistoryCell(i % 2);
			betTable.add(cell).width(880).height(54).align(Align.top);
			betTable.row();
		}
    	// The placeholder pane is built the same way as the list in showRoomState, so its rows
    	// occupy the spot the real list takes later.
    	ScrollPane betListPane = new ScrollPane(betTable, Assets.instance.skin);
		betListPane.setZIndex(1);
    	betListPane.layout();
    	betListPane.setScrollPercentY(0);
		betListPane.setWidth(880);
		betListPane.setHeight(490);
		betListPane.setPosition(760, 172);
		Table row = new Table();
		row.setWidth(880);
		row.setHeight(490);
		row.setPosition(760, 230);
		row.add(betListPane).expand().align(Align.top);
		this.addActor(row);
		// Anything showRoomState adds later, such as new list rows and the page pane, draws above
		// these arrows.
		this.addActor(sessionPrevButton);
		this.addActor(sessionNextButton);
	}
	
	
	/**
	 * Reads the HUD's page, so it must run after that page is set. Unlike the currency switches,
	 * it neither clears the box nor reloads a session.
	 */
	public void applyBetMode() {
		// HUD page 1 selects coin mode, and any other page selects gold. The switch images and
		// currency icon are set to match.
		if (GameHud.getInstance().page == 1) {
			betMode = 1;			
			coinOnButton.setVisible(false);
			coinOffButton.setVisible(true);
			goldOnButton.setVisible(true);
			goldOffButton.setVisible(false);
			coinIcon.setVisible(true);
			goldIcon.setVisible(false);
		} else {
			betMode = 2;
			coinOnButton.setVisible(true);
			coinOffButton.setVisible(false);
			goldOnButton.setVisible(false);
			goldOffButton.setVisible(true);
			coinIcon.setVisible(false);
			goldIcon.setVisible(true);
		}
	}

}
