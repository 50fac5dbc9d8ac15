/*
 * Abstract lobby screen that lists game desks grouped by minimum bet, shows a chat list, a rank
 * panel and lobby buttons, and turns server messages into UI changes. show builds the fixed layout
 * and must run before any message is handled, because it creates tabButtons, fadeOverlay and
 * chatPanel, which later code uses. render requests the lobby list shortly after start and again
 * every 15 seconds through changeMode. Each frame it calls processMessages, which hands
 * GameState.messages to handleMessages when GameState.updated is set. A desk-list message (mid
 * 1201) derives the distinct bet levels; rebuildTabs rebuilds the scrolling bet tab strip when
 * those levels change, and buildCardPane fills the desk grid for the selected level.
 */
package net.a.a.f.lobby;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.talrolor.core.input.InputMultiplexerHelper;
import net.renvatec.request.RequestBuilder;
import net.talrolor.core.network.client.NetworkClient;
import net.brironor.response.ChatData;
import net.brironor.response.GetHistoryChatResponse;
import net.brironor.response.ChatResponse;
import net.brironor.response.DoiDiemHoatDongResponse;
import net.brironor.response.DoiDiemResponse;
import net.brironor.response.GuideResponse;
import net.brironor.response.InviteResponse;
import net.brironor.response.JoinRoomMsg;
import net.brironor.response.LinkFacebookResponse;
import net.brironor.response.NotificationResponse;
import net.brironor.response.PlayerInfoMsg;
import net.brironor.response.TableListResponse;
import net.brironor.response.TableUpdateMsg;
import net.brironor.response.TopResponse;
import net.brironor.screen.AwardScreen;
import net.brironor.screen.GameScreen;
import net.brironor.screen.RechargeScreen;
import net.brironor.core.GameState;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.ChatScrollPane;
import net.brironor.ui.GiftButtonGroup;
import net.brironor.ui.HighlightLabel;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.LabelButton;
import net.brironor.ui.PlainImageGroup;
import net.brironor.ui.RankPanel;
import net.brironor.ui.ScrollingNotice;
import net.brironor.ui.SeatView;
import net.brironor.ui.SpeechBubble;
import net.ui.widgets.actions.TouchActions;
import net.a.a.a.mail.ChatIcons;
import net.brironor.app.ui.mail.MissionDialog;
import net.a.a.a.mail.WithdrawDialog;
import net.a.a.a.mail.NoticePopup;
import net.talrolor.json.Message;

/**
 * Keeps the lobby widgets as fields so the message handlers and the rebuild methods can replace
 * and reorder them after show has created them.
 */
public abstract class LobbyScreen extends GameScreen {
	/**
	 * Text for the header label and the rank panel; show reads it, so it must be set before show
	 * for it to appear.
	 */
	protected String title = "";
	protected ChatIcons chatIcons;
	protected Table scrollTable;
	protected ScrollPane itemScroll;
	protected ChatScrollPane messageScroll;
	protected Table messageTable;
	/**
	 * A RankPanel that is parked above the screen at y = designHeight while hidden and slid down
	 * to 0 when the ranking button is tapped.
	 */
	RankPanel chatPanel;
	protected ImageToggle firstTabButton;
	/**
	 * Scrolling notice built from GameState.notice; render advances it each frame, and a 1602
	 * message with code 1012 replaces it.
	 */
	private ScrollingNotice floatingBadge;
	private Table tabBar;
	private ScrollPane tabScroll;
	/**
	 * Pieces of tabKeyList split on '#'; the trailing piece is empty and is skipped when the tabs
	 * are built.
	 */
	private String[] tabKeys;
	/**
	 * Selectable tabs in strip order, including ALL but not the blank padding labels at each end;
	 * created at the end of show, and rebuildTabs clears it, so show must run first.
	 */
	private ArrayList<HighlightLabel> tabButtons;
	/**
	 * True until render has sent the first user-detail and lobby requests.
	 */
	protected boolean loading = true;
	/**
	 * Seconds of rendered frames since the last lobby request; reset to 0 after each request.
	 */
	protected float elapsedTime = 0;
	/**
	 * Blocks a second hideChat while one is animating: an overlay click clears it, and the end of
	 * the slide-out sets it again.
	 */
	boolean canToggleChat = true;
	/**
	 * Number of distinct minimum bets in the last desk list; drives tab spacing and the starting
	 * scroll position.
	 */
	private int tabCount = 0;
	/**
	 * Distinct minimum bets in first-seen order, each followed by '#', e.g. "100#500#".
	 */
	private String tabKeyList = "";
	/**
	 * tabKeyList as of the last strip rebuild; rebuildTabs compares the two to choose between a
	 * full rebuild and a plain desk reload.
	 */
	private String lastTabKeyList = "";
	/**
	 * Full-screen dimmer shown behind the rank panel; clicking it hides the panel.
	 */
	Image fadeOverlay;
	private Image chatBackground;
	private Image logoImage;
	protected ImageToggle secondTabButton;
	protected ImageToggle thirdTabButton;
	protected Image playButton;
	protected Image chatButton;
	protected GiftButtonGroup awardButton;
	/**
	 * Chat bubbles, oldest first; new chat is appended, and the front is trimmed once the list
	 * passes 30 entries.
	 */
	protected LinkedList<SpeechBubble> messages = new LinkedList<SpeechBubble>();

	/**
	 * Sends a quick-play request for the current game and player at the given minimum bet; the
	 * play button passes 0. Any exception from building or sending is printed and swallowed, so a
	 * failed send gives no feedback here.
	 */
	public static void sendAction(int minBet) {
		try {
			NetworkClient store = BaseGame.sharedStore;
			store.send(RequestBuilder.buildQuickPlay(GameState.gameId, GameState.account.uid, minBet, 0, true));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Rebuilds the bet-level tab strip when the set of levels has changed;
	 * otherwise only reloads the desks of the selected level. */
	private void rebuildTabs() {
		try {
			// A full rebuild happens only when the set of bet levels differs from the last one
			// built; otherwise the strip and its selection stay, and only the desk grid is
			// refreshed.
			if (!lastTabKeyList.equals(tabKeyList)) {
				// With limit tabCount + 1 the trailing '#' yields one empty last piece: "100#500#"
				// with tabCount 2 gives ["100", "500", ""].
				tabKeys = tabKeyList.split("#", tabCount + 1);
				lastTabKeyList = tabKeyList;
				tabButtons.clear();
				// The old strip is removed through an action, so it leaves the stage on the next
				// act rather than at once.
				if (tabBar != null)
					tabBar.addAction(Actions.removeActor());
				if (tabScroll != null)
					tabScroll.addAction(Actions.removeActor());
				tabBar = new Table();
				tabBar.setHeight(68);
				tabBar.defaults().expandY();
				int i = 0;
				for (String tab : tabKeys) {
					if (!tab.equals("")) {
						i++;
						// A blank 150-wide label goes before the first tab and another after the
						// last; neither is in tabButtons, so neither can be selected or snapped
						// to.
						if (i == 1) {
							HighlightLabel label = new HighlightLabel();
							tabBar.add(label).width(150).height(68);
						}
						// ALL is inserted before the piece at position length/2 + 1 when the
						// length is odd, or length/2 when it is even. Example: ["100","500",""]
						// has length 3, so ALL goes before "500", giving tabs 100, ALL, 500, with
						// ALL highlighted.
						if (tabKeys.length % 2 == 1) {
							if (i == (tabKeys.length / 2) + 1) {
								HighlightLabel label = new HighlightLabel("ALL");
								label.setHighlighted(true);
								tabBar.add(label).width(230).height(68);
								tabButtons.add(label);
							}
						} else {
							if (i == (tabKeys.length / 2)) {
								HighlightLabel label = new HighlightLabel("ALL");
								label.setHighlighted(true);
								tabBar.add(label).width(230).height(68);
								tabButtons.add(label);
							}
						}
						final HighlightLabel tab2 = new HighlightLabel(tab);
						tab2.setHighlighted(false);
						tabBar.add(tab2).width(230).height(68);
						tabButtons.add(tab2);
					}
				}
				HighlightLabel end = new HighlightLabel();
				tabBar.add(end).width(150).height(68);
				// Loads the desks for the tab that starts highlighted (ALL, which maps to bet 0,
				// meaning every desk) and gives each tab its scroll position.
				for (final HighlightLabel tab : tabButtons) {
					if (tab.highlighted) {
						if (tab.text.equals("ALL")) {
							buildCardPane(0);
						} else {
							buildCardPane(Integer.parseInt(tab.text));
						}
					}
					// spacing is the scroll percent the strip is set to when this tab is chosen:
					// index / tabCount. With tabs 100, ALL, 500 and tabCount 2 that is 0, 0.5 and
					// 1.0.
					tab.spacing = tabButtons.indexOf(tab) * (1f / tabCount);
					// A click scrolls the strip to this tab, highlights it alone and reloads the
					// desk grid for its bet, with ALL mapped to 0.
					tab.addListener(new ClickListener() {
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							tabScroll.setScrollPercentX(tab.spacing);
							tab.setHighlighted(true);
							if (tab.text.equals("ALL")) {
								buildCardPane(0);
							} else {
								buildCardPane(Integer.parseInt(tab.text));
							}
							for (HighlightLabel l : tabButtons) {
								if (l != tab) {
									l.setHighlighted(false);
								}
							}
						}
					});
				}
				tabScroll = new ScrollPane(tabBar, Assets.instance.skin);
				tabScroll.setZIndex(1);
				tabScroll.setWidth(570);
				tabScroll.setHeight(68);
				tabScroll.setPosition(57, 843);
				tabScroll.layout();
				// Starts the strip on ALL. For an even tabCount, ALL's spacing is 0.5. For an odd
				// tabCount, integer division gives (tabCount / 2) / tabCount; with 3 levels that
				// is 1 * (1/3) ≈ 0.333, which is ALL's spacing.
				if (tabCount % 2 == 0) {
					tabScroll.setScrollPercentX(0.5f);
				} else {
					tabScroll.setScrollPercentX(tabCount / 2 * (1f / tabCount));
				}
				// touchDown returns true because scene2d only sends touchUp to a listener that
				// handled the matching touchDown.
				uiStage.addListener(new InputListener() {

					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						return true;
					}

					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						// Tabs take no touches until the delayed snap below has run.
						for (final HighlightLabel aTab : tabButtons) {
							aTab.setTouchable(Touchable.disabled);
						}
						// once the strip has settled, snap to the nearest tab and select it
						tabScroll.addAction(Actions.sequence(Actions.delay(1.15f), Actions.run(new Runnable() {
							public void run() {
								// Finds the neighbouring pair of tabs whose spacings bracket the
								// current scroll percent and picks the nearer one; a tie picks the
								// left. Example: spacings 0 and 0.5 with scroll 0.4 give 0.4 >
								// 0.1, so the right tab is chosen, scrolled to 0.5 and its desks
								// loaded. A tab that is already highlighted is left as is.
								for (int i = 0; i < tabButtons.size() - 1; i++) {
									float scroll = tabScroll.getScrollPercentX();
									float start = tabButtons.get(i).spacing;
									float end = tabButtons.get(i + 1).spacing;
									if (start <= scroll && end >= scroll) {
										HighlightLabel theTab;
										if (scroll - start > end - scroll) {
											theTab = tabButtons.get(i + 1);
										} else {
											theTab = tabButtons.get(i);
										}
										if (!theTab.highlighted) {
											tabScroll.setScrollPercentX(theTab.spacing);
											theTab.setHighlighted(true);
											if (theTab.text.equals("ALL")) {
												buildCardPane(0);
											} else {
												buildCardPane(Integer.parseInt(theTab.text));
											}
											for (HighlightLabel l : tabButtons) {
												if (l != theTab) {
													l.setHighlighted(false);
												}
												l.setTouchable(Touchable.enabled);
											}
										}
									}
								}
								// Every tab is re-enabled, whether or not a snap happened.
								for (final HighlightLabel aTab : tabButtons) {
									aTab.setTouchable(Touchable.enabled);
								}
							}
						})));
					}
				});
				uiStage.addActor(tabScroll);

				// Adding an actor that is already on the stage leaves it in place; toFront moves
				// it to the end of the draw order. This keeps the overlay and the rank panel above
				// the freshly added tab strip.
				uiStage.addActor(fadeOverlay);
				uiStage.addActor(chatPanel);
				fadeOverlay.toFront();
				chatPanel.toFront();
				// addBoardActors runs only when overlayStage holds neither a PlainImageGroup nor
				// the fade overlay.
				boolean rebuild = true;
				for (Actor a : overlayStage.getActors()) {
					if (a instanceof PlainImageGroup || a == fadeOverlay) {
						rebuild = false;
						break;
					}
				}
				if (rebuild) {
					addBoardActors();
				}
			} else {
				// Same levels as before, so only the desks of the highlighted tab are reloaded.
				for (final HighlightLabel a : tabButtons) {
					if (a.highlighted) {
						if (a.text.equals("ALL")) {
							buildCardPane(0);
						} else {
							buildCardPane(Integer.parseInt(a.text));
						}
					}
				}
			}
		} catch (Exception e) {
			// A non-numeric tab text from parseInt, or any other error, is printed, and the rest
			// of the rebuild is skipped.
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the chat table from messages, one left-aligned bubble per row. The scroll pane is
	 * created and added to the stage only the first time, at 52,422 and 440x405. ScrollPane clamps
	 * the percent in setScrollPercentY(100) to the bottom, so the newest bubble shows; only
	 * vertical scrolling is allowed.
	 */
	private void refreshMessages() {
		if (messageTable == null) {
			messageTable = new Table();
		}
		messageTable.pad(8).defaults().expandX().space(4);
		messageTable.clear();
		messageTable.clearChildren();
		for (SpeechBubble bubble : messages) {
			messageTable.add(bubble).height(bubble.iconHeight).padTop(30).align(Align.left);
			messageTable.row();
		}
		if (messageScroll == null) {
			messageScroll = new ChatScrollPane(messageTable, Assets.instance.skin);
			messageScroll.setZIndex(1);
			int layoutMode = GameState.layoutMode;
			messageScroll.setWidth(440);
			messageScroll.setHeight(405);
			messageScroll.setPosition(52, 422);
			uiStage.addActor(messageScroll);
		}
		messageScroll.layout();
		messageScroll.setScrollPercentY(100);
		messageScroll.setScrollingDisabled(true, false);
	}

	public LobbyScreen(BaseGame game) {
		super(game);
	}

	@Override
	public final InputProcessor createInputProcessor() {
		// The multiplexer offers each event to overlayStage, then uiStage, then the helper,
		// stopping at the first that handles it, so overlay dialogs take touches before the lobby
		// widgets.
		InputMultiplexerHelper helper = new InputMultiplexerHelper(game, new net.brironor.screen.LobbyScreen(game));
		return new InputMultiplexer(overlayStage, uiStage, helper);
	}

	/**
	 * Builds a new desk grid for one bet level (0 means all desks), swaps it in for the previous
	 * pane, then restores the draw order of the widgets that must stay above it, and returns the
	 * new pane.
	 */
	protected final ScrollPane buildCardPane(int tab) {
		final Table table = new Table();
		if (GameState.deskList != null && GameState.deskList.deskInfos != null) {
			int count = 1;
			for (final DeskInfo desk : GameState.deskList.deskInfos) {
				// The seat count depends on the game id: 7 for 3, 6 for 1 and 13, 5 for 2, 2 for
				// 17 and 19, and 4 otherwise.
				if (desk.minBet == tab || tab == 0) {
					int seats = 4;
					if (GameState.gameId == 3) {
						seats = 7;
					}
					if (GameState.gameId == 1) {
						seats = 6;
					}
					if (GameState.gameId == 19 || GameState.gameId == 17) {
						seats = 2;
					}
					if (GameState.gameId == 2) {
						seats = 5;
					}
					if (GameState.gameId == 13) {
						seats = 6;
					}
					final SeatView seat = new SeatView(desk, seats);
					// A tap plays a short shrink-and-back pulse. The desk the player is already at
					// shows a toast; game ids 3, 2 and 13 go to onCardSelected; any other game
					// sends a quick-play request at this desk's minimum bet.
					seat.addListener(new ClickListener() {
						public void clicked(InputEvent event, float x, float y) {
							seat.setOrigin(Align.center);
							seat.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
							if (seat.isCurrent) {
								showToast(Assets.localize("bs-mes1"), 500);
							} else if (GameState.gameId == 3 || GameState.gameId == 2 || GameState.gameId == 13) {
								onCardSelected(desk);
							} else {
								sendAction(desk.minBet);
							}
						}
					});
					table.add(seat).width(300).height(200).padRight(10).padLeft(10).padTop(20).padBottom(20);
					// A new row starts after every fourth desk, so 9 desks give rows of 4, 4 and
					// 1.
					if (count % 4 == 0 && count > 1) {
						table.row();
					}
					count++;
				}
			}
		}
		// The previous pane is removed through an action and leaves the stage on the next act; the
		// new one goes into a fresh scrollTable at 573,178.
		if (itemScroll != null) {
			itemScroll.addAction(Actions.removeActor(itemScroll));
		}
		itemScroll = new ScrollPane(table, Assets.instance.skin);
		itemScroll.setWidth(1280);
		itemScroll.setHeight(645);
		itemScroll.setZIndex(1);
		scrollTable = new Table();
		scrollTable.setWidth(1280);
		scrollTable.setHeight(645);
		scrollTable.add(itemScroll).expand().align(Align.topLeft);
		scrollTable.setPosition(573, 178);
		uiStage.addActor(scrollTable);
		// A z-index past the last index moves the actor to the top, so the award button and
		// spinner are raised over the new desk pane. addActor leaves an actor already on the
		// stage in place; toFront raises the chat button over the chat list, and the overlay and
		// the rank panel higher still.
		awardButton.setZIndex(uiStage.getActors().size + 1);
		spinner.setZIndex(uiStage.getActors().size + 1);
		uiStage.addActor(chatButton);
		chatButton.toFront();
		try {
			// chatBackground and logoImage are created in show only when allowChat is "0"; errors
			// here are printed, and the reordering continues.
			if (GameState.allowChat.equals("0")) {
				uiStage.addActor(chatBackground);
				uiStage.addActor(logoImage);
				chatBackground.toFront();
				logoImage.toFront();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		uiStage.addActor(fadeOverlay);
		uiStage.addActor(chatPanel);
		fadeOverlay.toFront();
		chatPanel.toFront();
		// If a PlainImageGroup is already on uiStage, it is raised to the top and the method
		// returns at once; addBoardActors runs only when none is found.
		boolean rebuild = true;
		for (Actor a : uiStage.getActors()) {
			if (a instanceof PlainImageGroup) {
				rebuild = false;
				uiStage.addActor(a);
				a.setZIndex(uiStage.getActors().size + 1);
				return itemScroll;
			}
		}
		if (rebuild) {
			addBoardActors();
		}
		return itemScroll;
	}

	/**
	 * Dispatches each queued server message by its integer mid, holding the lock on the list for
	 * the whole pass. One try wraps the loop, so an exception from any message is printed and the
	 * rest of this batch is skipped; processMessages clears the queue afterwards either way.
	 */
	public void handleMessages(Vector<Message> msgs) {
		try {
			synchronized (msgs) {
				for (Message msg : msgs) {
					switch (msg.getInt("mid")) {
						case 1201 :
							TableListResponse table = new TableListResponse(msg);
							spinner.setLoading(false);
							GameState.lastMid = 1201;
							GameState.deskList.loadFrom(table);
							// Rebuilds the distinct bet levels from the new desk list. Example:
							// minBets 100, 500, 100 give "100#500#" with tabCount 2. Adding '#' on
							// both sides in the check matches whole values only, so 10 is not
							// found inside "#100#".
							DeskInfo[] desks = GameState.deskList.deskInfos;
							tabKeyList = "";
							tabCount = 0;
							for (DeskInfo desk : desks) {
								if (!("#" + tabKeyList).contains("#" + String.valueOf(desk.minBet) + "#")) {
									tabKeyList = tabKeyList + desk.minBet + "#";
									tabCount++;
								}
							}
							rebuildTabs();
							break;
						case 1300 :
							ChatResponse response = new ChatResponse(msg);
							try {
								// Chat is updated only when allowChat is "1" and the server
								// reports success; the message goes both to chatIcons and to the
								// bubble list.
								if (GameState.allowChat.equals("1")) {
									if (response.success) {
										chatIcons.addMessage(response.message, response.srcName, response.uid);
										SpeechBubble label = new SpeechBubble(response.message, response.srcName, response.uid);
										messages.addLast(label);
										if (messages.size() > 30) {
											messages.removeFirst();
										}
										refreshMessages();
										// Windows are moved to the front (addActor alone leaves them in
										// place) so open dialogs stay above the message list, which
										// refreshMessages may have just added.
										for (Actor a : uiStage.getActors()) {
											if (a instanceof Window) {
												uiStage.addActor(a);
												a.toFront();
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 2019 :
							// Replaces the bubble list with the history. A sender whose username
							// matches the account gets the account uid; others get 0. The trim
							// below removes one bubble from the front when the list passes 30.
							GetHistoryChatResponse response2 = new GetHistoryChatResponse(msg);
							messages.clear();
							for (ChatData data : response2.data) {
								SpeechBubble bubble = new SpeechBubble(data.message, data.username,
										data.username.equals(GameState.account.username) ? GameState.account.uid : 0);
								messages.addLast(bubble);
							}
							if (messages.size() > 30) {
								messages.removeFirst();
							}
							refreshMessages();
							for (Actor a : uiStage.getActors()) {
								if (a instanceof Window) {
									uiStage.addActor(a);
								}
							}
							break;
						case 1101 :
							InviteResponse inviteResponse = new InviteResponse(msg);
							if (GameState.isSortEnabled() && !GameState.inviteShown) {
								// an invite is not shown while another dialog is open
								boolean foundOpen = false;
								for (Actor a : overlayStage.getActors()) {
									if (a instanceof Window) {
										foundOpen = true;
										break;
									}
								}
								if (!foundOpen) {
									if (inviteResponse.success) {
										// Time is in whole seconds since the epoch. The first
										// invite seen sets GameState.startTime, and an invite is
										// shown only once its time offset past that start has been
										// reached. Example: startTime 1000 and time 30 mean it
										// shows from second 1030 on. inviteShown then blocks
										// further invites until show resets it.
										final long elapsed = System.currentTimeMillis() / 1000;
										if (GameState.startTime == 0)
											GameState.startTime = elapsed;
										if (inviteResponse.time + GameState.startTime <= elapsed) {
											new WithdrawDialog(uiStage, overlayStage, inviteResponse.sourceUsername, inviteResponse.money,
													inviteResponse.minBet, inviteResponse.avatar).display(true, true);
											GameState.inviteShown = true;
										}
									}
								}
							}
							break;
						case 1602 :
							NotificationResponse notificationResponse = new NotificationResponse(msg);
							// Code 1012 rebuilds the notice from GameState.notice, but only when
							// one already exists; x is 470 when layoutMode is 1, else 670.
							if (notificationResponse.code == 1012) {
								if (floatingBadge != null) {
									floatingBadge.addAction(Actions.removeActor());
									floatingBadge = new ScrollingNotice(GameState.notice);
									floatingBadge.setScale(0.9f);
									uiStage.addActor(floatingBadge);
									if (GameState.layoutMode == 1) {
										floatingBadge.setPosition(470, 855);
									} else {
										floatingBadge.setPosition(670, 855);
									}
								}
							}
							break;
						case 1208 :
							TopResponse response3 = new TopResponse(msg);
							chatPanel.loadRecords(response3);
							// rebuildList is called only when the panel's rows are not null.
							if (chatPanel.rows != null) {
								chatPanel.rebuildList();
							}
							break;
						case 2042 :
							GuideResponse guideResponse = new GuideResponse(msg);
							// The popup shows only for code 1 with non-empty content; any other
							// reply shows the hs-dcn toast.
							if (guideResponse.code == 1 && !guideResponse.content.equals("")) {
								NoticePopup popup = new NoticePopup(uiStage, overlayStage, guideResponse.content);
								popup.show(true);
							} else {
								showToast(Assets.localize("hs-dcn"), 770);
							}
							break;
						case 2024 :
							DoiDiemResponse res = new DoiDiemResponse(msg);
							// The server's message is shown whatever the code; only code 1 applies
							// the result and closes hub.
							showToast(res.message, 770);
							if (res.code == 1) {
								MissionDialog.applyRedeemResult(res);
								hub.close();
							}
							break;
						case 2023 :
							DoiDiemHoatDongResponse res2 = new DoiDiemHoatDongResponse(msg);
							// Cases 2023, 2026, 2025 and 2028 update parts of hub only on code 1;
							// other codes are ignored without feedback.
							if (res2.code == 1) {
								hub.setAmount(res2.currentPoint);
								hub.activityRewards = res2.data;
								hub.buildRewardList();
							}
							break;
						case 2026 :
							JoinRoomMsg res3 = new JoinRoomMsg(msg);
							if (res3.code == 1) {
								hub.setAmountAndVip(res3.currentPoint, res3.minVip);
								hub.checkInDays = res3.data;
								hub.showVipRewards(res3, res3.minVip);
							}
							break;
						case 2025 :
							PlayerInfoMsg res4 = new PlayerInfoMsg(msg);
							if (res4.code == 1) {
								hub.missions = res4.data;
								hub.buildMissionRows();
							}
							break;
						case 2028 :
							TableUpdateMsg res5 = new TableUpdateMsg(msg);
							if (res5.code == 1) {
								hub.dailyMissions = res5.data;
								hub.setAmountAndMessage(res5.currentPoint, res5.rule);
								hub.buildMissionList();
							}
							break;
						case 2027 :
							LinkFacebookResponse res6 = new LinkFacebookResponse(msg);
							// Here hub is closed before the toast whatever the code; only code 1
							// applies the result.
							hub.close();
							showToast(res6.message, 770);
							if (res6.code == 1) {
								MissionDialog.applyLinkResult(res6);
							}
							break;
						default :
							break;
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void processMessages() {
		if (GameState.updated) {
			GameState.updated = false;
			handleMessages(GameState.messages);
			super.processMessages();
			GameState.messages.clear();
			if (GameState.activeTab == 0) {
				firstTabButton.setSelectedWidget(true);
			} else if (GameState.activeTab == 2) {
				secondTabButton.setSelectedWidget(true);
			} else if (GameState.activeTab == 3) {
				thirdTabButton.setSelectedWidget(true);
			}
		}
	}

	/**
	 * Desk taps in game 3, 2 or 13 call this instead of sending a quick-play request; it does
	 * nothing here.
	 */
	public void onCardSelected(DeskInfo desk) {

	}

	/**
	 * Shows the spinner, stores the mode in GameState.maxRetries so render's periodic refresh
	 * repeats it, and requests the lobby list for that mode. The top tabs pass 1 to 3, or 4 to 6
	 * with coinMode.
	 */
	public final void changeMode(int mode) {
		spinner.setLoading(true);
		GameState.maxRetries = mode;
		NetworkClient store = BaseGame.sharedStore;
		store.send(RequestBuilder.buildLobbyQuery(mode));
	}

	/**
	 * Both animations take 0.5 s. The overlay goes to alpha 0.7 and is then hidden. The panel
	 * swings down to -designHeight, then is parked back at +designHeight and hidden so the next
	 * open can slide it down again. canToggleChat becomes true only at the end, so overlay taps
	 * during the slide do nothing.
	 */
	public final void hideChat() {
		fadeOverlay.addAction(Actions.sequence(Actions.alpha(0.7f, 0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				fadeOverlay.setVisible(false);
			}
		})));
		Interpolation transition = Interpolation.swing;
		chatPanel.addAction(Actions.sequence(Actions.moveTo(0, -GameConfig.designHeight, 0.5f, transition), Actions.run(new Runnable() {
			@Override
			public void run() {
				chatPanel.setPosition(0, GameConfig.designHeight);
				chatPanel.setVisible(false);
				canToggleChat = true;
			}
		})));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// After more than 0.1 s of frames, the user-detail request and then the lobby list for the
		// stored mode go out once. After that, the lobby list is requested again each time more
		// than 15 s have passed.
		if (loading) {
			if (elapsedTime > 0.1f) {
				NetworkClient client = BaseGame.sharedStore;
				client.send(RequestBuilder.buildUserDetail(GameState.account.uid));
				loading = false;
				changeMode(GameState.maxRetries);
				elapsedTime = 0;
			}
		} else if (elapsedTime > 15) {
			changeMode(GameState.maxRetries);
			elapsedTime = 0;
		}
		elapsedTime += delta;
		processMessages();
		super.render(delta);
		try {
			// Exceptions from advancing the notice are ignored, and the frame still completes.
			if (floatingBadge != null) {
				floatingBadge.advance();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void show() {
		chatIcons = new ChatIcons(uiStage, overlayStage, game);
		super.show();
		final Table mainTable = new Table();
		mainTable.setBackground(Assets.ninePatch("bg-nomal"));
		Image bg = new Image(Assets.instance.skin.getDrawable("bg-bot"));

		Image group1 = new Image(Assets.ninePatch("inner-phongcho"));
		group1.setWidth(1335);
		group1.setHeight(658);
		group1.setPosition(545, 170);

		Image group1copy = new Image(Assets.ninePatch("inner-phongcho"));
		int layoutMode = GameState.layoutMode;
		group1copy.setWidth(460);
		group1copy.setHeight(510);
		group1copy.setPosition(40, 320);
		Image group1copy2 = new Image(Assets.ninePatch("inner-phongcho"));
		group1copy2.setWidth(600);
		group1copy2.setHeight(79);
		group1copy2.setPosition(40, 840);

		mainTable.addActor(group1);
		mainTable.addActor(group1copy);
		mainTable.addActor(bg);
		mainTable.addActor(group1copy2);

		// The clear comes after chatIcons and super.show, so anything they put on uiStage is
		// removed here.
		uiStage.clear();
		Stack stack = new Stack();
		uiStage.addActor(stack);
		stack.setSize(GameConfig.designWidth, GameConfig.designHeight);
		stack.add(mainTable);

		Image bg2 = new Image(Assets.instance.skin.getDrawable("bg-top"));
		bg2.setPosition(0, 928);
		uiStage.addActor(bg2);

		final Label titleLabel = new Label(title, Assets.instance.skin, "utm-avo-25bold-white", new Color(0xff9600ff));

		final ImageButton backButton = new ImageButton(Assets.instance.skin, "backScreen");
		backButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(new net.brironor.screen.LobbyScreen(game));
			}
		});
		backButton.setPosition(-10, 940);

		uiStage.addActor(backButton);

		Image horizontalLine = new Image(Assets.instance.skin.getDrawable("horizontal-line"));
		horizontalLine.setPosition(670, 955);

		thirdTabButton = new ImageToggle(new LabelButton(Assets.localize("b-tb-dg"), "btn-usl", 1.4f, -1),
				new LabelButton(Assets.localize("b-tb-dg"), "btn-sl", 1.4f, -1), true);
		thirdTabButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Tapping the tab that is already selected sends nothing. With coinMode the mode is
				// 6, otherwise 3; the other two tabs use 5/2 and 4/1.
				if (!thirdTabButton.selected) {
					thirdTabButton.setSelectedWidget(true);
					firstTabButton.setSelectedWidget(false);
					secondTabButton.setSelectedWidget(false);
					if (GameState.coinMode) {
						changeMode(6);
					} else {
						changeMode(3);
					}
					spinner.setLoading(true);
					GameState.activeTab = 3;
				}
			}
		});

		secondTabButton = new ImageToggle(new LabelButton(Assets.localize("b-tb-ct"), "btn-usl", 1.4f, -1),
				new LabelButton(Assets.localize("b-tb-ct"), "btn-sl", 1.4f, -1), true);
		secondTabButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (!secondTabButton.selected) {
					secondTabButton.setSelectedWidget(true);
					firstTabButton.setSelectedWidget(false);
					thirdTabButton.setSelectedWidget(false);
					if (GameState.coinMode) {
						changeMode(5);
					} else {
						changeMode(2);
					}
					spinner.setLoading(true);
					GameState.activeTab = 2;
				}
			}
		});

		firstTabButton = new ImageToggle(new LabelButton(Assets.localize("b-tb-ts"), "btn-usl", 1.4f, -1),
				new LabelButton(Assets.localize("b-tb-ts"), "btn-sl", 1.4f, -1), true);
		firstTabButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!firstTabButton.selected) {
					firstTabButton.setSelectedWidget(true);
					thirdTabButton.setSelectedWidget(false);
					secondTabButton.setSelectedWidget(false);
					if (GameState.coinMode) {
						changeMode(4);
					} else {
						changeMode(1);
					}
					spinner.setLoading(true);
					GameState.activeTab = 0;

				}
			}
		});

		// All three mode tabs start unselected; processMessages selects the one for
		// GameState.activeTab once messages arrive.
		firstTabButton.setSelectedWidget(false);
		secondTabButton.setSelectedWidget(false);
		thirdTabButton.setSelectedWidget(false);

		titleLabel.setFontScale(2.3f);
		titleLabel.setAlignment(Align.center);
		titleLabel.setWidth(515);
		titleLabel.setHeight(100);
		titleLabel.setPosition(140, 955);

		firstTabButton.setPosition(753 + 4, 940);
		secondTabButton.setPosition(1086 + 4, 940);
		thirdTabButton.setPosition(1417, 940);
		uiStage.addActor(titleLabel);

		// The mode tabs show only when allowTableMoney is "1". With "0" the title moves to x 700;
		// any other value leaves the tabs off and the title at x 140.
		if (GameState.allowTableMoney.equals("1")) {
			uiStage.addActor(firstTabButton);
			uiStage.addActor(secondTabButton);
			uiStage.addActor(thirdTabButton);
			uiStage.addActor(horizontalLine);
		} else if (GameState.allowTableMoney.equals("0")) {
			titleLabel.setPosition(700, 955);
		}

		playButton = ButtonFactory.createPressableImage("phongcho-btn-choingay");
		int currentLayoutMode = GameState.layoutMode;

		// Starts off screen at x -450 and swings in to x 50 over 1.5 s.
		playButton.setPosition(-450, 170);
		Interpolation transition = Interpolation.swing;
		playButton.addAction(Actions.moveTo(50, 170, 1.5f, transition));
		playButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				sendAction(0);
				playButton.addAction(TouchActions.delayTouch(1f));
			}
		});
		uiStage.addActor(playButton);

		LabelButton homeButton = new LabelButton();
		homeButton.setLabelScaled(Assets.localize("btn-nc"), "btn-home-nc", 1.3f);
		homeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				settingsPanel.show(true, false);
			}
		});

		awardButton = new GiftButtonGroup();
		awardButton.setPosition(660 + 160, -76);
		awardButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				awardButton.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.04f), Actions.scaleTo(1f, 1f, 0.03f)));
				// Only awardEnabled "1" opens the award screen; with "2" the button is visible but
				// shows awardMessage, or a default toast when that is empty.
				if (GameState.awardEnabled.equals("1")) {
					game.setScreen(new AwardScreen(game));
				} else {
					if (GameState.awardMessage.equals("")) {
						showToast(Assets.localize("hs-cnddbt"), 770);
					} else {
						showToast(GameState.awardMessage, 770);
					}
				}
			}
		});
		uiStage.addActor(awardButton);

		if (GameState.awardEnabled.equals("1") || GameState.awardEnabled.equals("2")) {
			awardButton.setVisible(true);
		} else {
			// For values other than "1" and "2", the button is hidden and a wrapped text label
			// takes its place.
			awardButton.setVisible(false);
			Label labelHome = new Label(Assets.localize("text-allow-award"), Assets.instance.skin, "utm-avo-45-bold-white");
			labelHome.setFontScale(1.8f);
			labelHome.setWidth(320);
			labelHome.setHeight(100);
			labelHome.setAlignment(Align.center);
			labelHome.setWrap(true);
			labelHome.setPosition(800, 20);
			uiStage.addActor(labelHome);
		}

		LabelButton ungButton = new LabelButton();
		ungButton.setLabelScaled(Assets.localize("btn-ung"), "ungbtn", 1.0f);
		ungButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (GameState.guideEnabled.equals("1")) {
					rewardPanel.setPopupOpen(true);
				}
			}
		});

		final Image guideButton = ButtonFactory.createPressableImage("home-huongdan");
		guideButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				NetworkClient store = BaseGame.sharedStore;
				store.send(RequestBuilder.buildGameviewGet());
			}
		});

		// ungButton and guideButton share 460,10, and exactly one is visible: guideButton for "0"
		// or "2", ungButton otherwise. ungButton opens rewardPanel only when guideEnabled is "1".
		if (GameState.guideEnabled.equals("0") || GameState.guideEnabled.equals("2")) {
			ungButton.setVisible(false);
			guideButton.setVisible(true);
		} else {
			ungButton.setVisible(true);
			guideButton.setVisible(false);
		}

		LabelButton taskButton = new LabelButton();
		taskButton.setLabelScaled(Assets.localize("btn-ch"), "btn-ct", 1.0f);
		taskButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (GameState.tienLen2Enabled.equals("1")) {
					game.setScreen(new RechargeScreen(game));
				}
			}
		});
		Image taskImage = ButtonFactory.createPressableImage("home-nhiemvu-2");
		taskImage.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// hub opens only when panelEnabled is "1"; otherwise inboxMessage is shown, or a
				// default toast when it is empty.
				if (GameState.panelEnabled.equals("1")) {
					hub.setOpen(true);
				} else {
					if (!GameState.inboxMessage.equals("")) {
						showToast(GameState.inboxMessage, 770);
					} else {
						showToast(Assets.localize("hs-nt-kcnvn"), 770);
					}
				}
			}
		});
		// taskButton and taskImage share 1150,10: taskImage is visible for "0" or "2", taskButton
		// otherwise, and taskButton opens the recharge screen only for "1".
		if (GameState.tienLen2Enabled.equals("0") || GameState.tienLen2Enabled.equals("2")) {
			taskButton.setVisible(false);
			taskImage.setVisible(true);
		} else {
			taskButton.setVisible(true);
			taskImage.setVisible(false);
		}
		taskImage.setPosition(1150, 10);
		uiStage.addActor(taskImage);
		chatButton = ButtonFactory.createPressableImage("phongcho-btn-chat");

		chatButton.setPosition(160, 315);
		chatButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				chatIcons.setOpen(true, true, 1);
			}
		});
		uiStage.addActor(chatButton);
		// When allowChat is "0", a plain panel and a logo cover the chat area; buildCardPane
		// raises both again after each desk reload.
		if (GameState.allowChat.equals("0")) {
			chatBackground = new Image(Assets.ninePatch("bg-nomal"));
			chatBackground.setWidth(493);
			chatBackground.setHeight(528);
			chatBackground.setPosition(26, 312);
			uiStage.addActor(chatBackground);

			logoImage = new Image(Assets.instance.skin.getDrawable("logo"));
			logoImage.setPosition(80, 450);
			logoImage.setScale(1.5f);
			uiStage.addActor(logoImage);

		}

		taskButton.setPosition(1150, 10);
		homeButton.setPosition(1540, 10);
		ungButton.setPosition(460, 10);
		guideButton.setPosition(460, 10);

		uiStage.addActor(homeButton);
		uiStage.addActor(ungButton);
		uiStage.addActor(guideButton);
		uiStage.addActor(taskButton);
		// fadeOverlay and chatPanel are created here, and buildCardPane and rebuildTabs assume
		// both exist.
		fadeOverlay = new Image(Assets.ninePatch("blackbg"));
		fadeOverlay.setWidth(GameConfig.designWidth);
		fadeOverlay.setHeight(GameConfig.designHeight);
		fadeOverlay.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (canToggleChat) {
					hideChat();
					canToggleChat = false;
				}
			}
		});
		fadeOverlay.setVisible(false);
		fadeOverlay.setPosition(0, 0);

		chatPanel = new RankPanel(this, title, GameState.gameId);
		chatPanel.setVisible(false);
		// Starts hidden and parked just above the screen.
		chatPanel.setPosition(0, GameConfig.designHeight);

		Image image = new Image(Assets.instance.skin.getDrawable("btn-top-phongcho"));
		image.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Shows the panel, slides it to 0,0 over 0.5 s, and sets its coin and gold toggles
				// from GameState.coinMode before requesting data.
				chatPanel.setVisible(true);
				Interpolation transition = Interpolation.swing;
				chatPanel.addAction(Actions.moveTo(0, 0, 0.5f, transition));
				fadeOverlay.setVisible(true);
				// Fades the overlay in from 0 to 0.7 while the panel slides down from its parked
				// spot above the screen. Coin or gold mode follows coinMode, and the request
				// carries 1 when coinMode is set, 2 otherwise.
				fadeOverlay.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0.7f, 0.5f)));
				RankPanel panel = chatPanel;
				if (GameState.coinMode) {
					panel.coinMode = true;
					panel.coinButton.setSelectedImage(true);
					panel.goldButton.setSelectedImage(false);
				} else {
					panel.coinMode = false;
					panel.coinButton.setSelectedImage(false);
					panel.goldButton.setSelectedImage(true);
				}
				NetworkClient store = BaseGame.sharedStore;
				store.send(RequestBuilder.buildGameLeave(GameState.gameId, GameState.coinMode ? 1 : 2));
			}
		});
		image.setPosition(1750, 930);
		// The rank button is hidden when either showRanking or allowTableMoney is "0".
		if (GameState.showRanking.equals("0") || GameState.allowTableMoney.equals("0")) {
			image.setVisible(false);
		}
		uiStage.addActor(image);
		GameState.account.avatarWidget.setPosition(90 + 16, 10 + 80);
		uiStage.addActor(GameState.account.avatarWidget);

		// Game info is requested only when chat is allowed.
		if (GameState.allowChat.equals("1")) {
			NetworkClient store = BaseGame.sharedStore;
			store.send(RequestBuilder.buildGameInfoQuery((long) GameState.gameId));
		}
		// The spinner is positioned and added again at the end of show; the later position,
		// 1200,550, is the one that holds.
		spinner.setPosition(1210, 500);
		spinner.setLoading(true);
		uiStage.addActor(spinner);
		GameState.reloadRequired = false;
		floatingBadge = new ScrollingNotice(GameState.notice);
		floatingBadge.setScale(0.9f);
		uiStage.addActor(floatingBadge);
		if (GameState.layoutMode == 1) {
			floatingBadge.setPosition(840 / 2 + 50, 855);

		} else {
			floatingBadge.setPosition(670, 855);

		}
		uiStage.addActor(chatPanel);
		GameState.inGame = false;
		GameState.inviteShown = false;
		// Created last; a 1201 message handled before this point would find it null inside
		// rebuildTabs.
		tabButtons = new ArrayList<HighlightLabel>();
		spinner.setPosition(1200, 550);
		uiStage.addActor(spinner);
		spinner.setLoading(true);

	}

}
