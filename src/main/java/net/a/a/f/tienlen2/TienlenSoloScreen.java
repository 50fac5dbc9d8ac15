/*
 * Drives a two-seat card table on top of DeskScreen, turning queued server messages and a
 * per-frame state machine into moving card actors, seat views and money displays. show() builds
 * the buttons, the counter label and the deck, then onEnter() lays out the local view and the
 * opponent views from GameState.session. countPlayers() drains incoming messages by their "mid"
 * and hands them to handlers that move cards, settle money and set the static state4. render()
 * advances state4 each frame, using readyTimer and idleTimer to pace dealing, auto-arranging and
 * the waits between matches. Static fields such as localPlayer, playedIds, state4 and pendingState
 * are shared between instances and with other classes, and resetTable() rebuilds the deck after
 * each match.
 */
package net.a.a.f.tienlen2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.SoundManager;
import net.brironor.core.GameState;
import net.talrolor.core.input.InputHandler;
import net.renvatec.request.CardPool;
import net.renvatec.request.PlayerData;
import net.renvatec.request.RequestBuilder;
import net.brironor.response.CancelResponse;
import net.brironor.response.CashList;
import net.brironor.response.ChatResponse;
import net.brironor.response.EndMatchResponse;
import net.brironor.response.JoinedResponse;
import net.brironor.response.OutOffMoneyResponse;
import net.brironor.response.PokerResponse;
import net.brironor.response.ReadyResponse;
import net.brironor.response.RechargeResponse;
import net.brironor.response.ResultList;
import net.brironor.response.StartResponse;
import net.brironor.response.TaixiuMiniResponse;
import net.brironor.response.TurnResponse;
import net.brironor.response.UserInfoResponse;
import net.a.a.f.lobby.DeskScreen;
import net.a.a.f.lobby.PlayerSeat;
import net.a.a.f.tienlen.CardEffectGroup;
import net.a.a.f.tienlen.CardUtils;
import net.brironor.client.screen.tienlen.PlayState;
import net.a.a.f.tienlen.TienlenCard;
import net.a.a.f.tienlen.TienlenDeck;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.CounterLabel;
import net.brironor.ui.EffectGroup;
import net.brironor.ui.NumberImages;
import net.brironor.ui.ParticleBurst;
import net.brironor.ui.TaiXiuBetPanel;
import net.ui.widgets.actions.TouchActions;
import net.talrolor.json.Message;

public final class TienlenSoloScreen extends DeskScreen<CardEffectGroup> {
	/**
	 * Sends the selected hand cards when clicked (listener set in show()). updateButtons hides it
	 * in the idle, restart, other-turn and match-end states.
	 */
	Image releaseButton;

	/**
	 * Created in onLayoutReady; each click calls toggleArrange, which re-sorts localPlayer.cards
	 * and lays them out again.
	 */
	private Image arrangeButton;

	/**
	 * Static, so it outlives this instance: the constructor nulls it and onEnter builds a fresh
	 * view for the account. findPlayerById reads its playerId with no null check, so onEnter has
	 * to run before any message handler.
	 */
	public static CardEffectGroup localPlayer;

	/**
	 * Sends a show-cards request with no cards and the flag set to true, then hides itself and
	 * releaseButton. handlePlayMessage shows it only when the turn continues a round; on a new
	 * round only releaseButton comes up.
	 */
	Image dealButton;

	/**
	 * Hands out card actors by id or by name. resetTable and message 1112 clear it, null it and
	 * build a new one through createCardPool before the next deal.
	 */
	private TienlenDeck cardPool;

	static String TAG = "TienlenSoloScreen";

	/**
	 * Tracks opponent cards: each card dealt to an opponent adds 1, each card an opponent plays
	 * adds -1, and the DEALT step sets its text to 13.
	 */
	private CounterLabel hintBar;

	/**
	 * Opponent views only; the local view lives in localPlayer. replacePlayerView locks it while
	 * scanning, and onEnter replaces it with a new Vector.
	 */
	private Vector<CardEffectGroup> players = new Vector<CardEffectGroup>();

	/**
	 * Cards laid on the table this match. A later play marks them, a new round turns them face up
	 * through endPlayedCards, and resetTable starts a new list.
	 */
	public List<TienlenCard> playedCards = new ArrayList<TienlenCard>();

	public List<TienlenCard> handCards = new ArrayList<TienlenCard>();

	/**
	 * Start point of each dealt card before TienlenCard.moveToRow animates it into the hand.
	 */
	private float handX = 830;
	private float handY = 400;

	/**
	 * Money from a play whose cp.money is above 0 waits here until a turn arrives with isNewRound.
	 * handlePlayMessage then subtracts it from the pendingWinnerId view (filled from cp.lostId),
	 * credits the pendingLoserId view (filled from cp.winId) with it minus feePercent, and zeroes
	 * all three fields.
	 */
	private long pendingScore = 0;

	private int pendingWinnerId = 0;

	private int pendingLoserId = 0;

	/**
	 * Ids of the cards of the last play and their count, which a tap on a hand card matches
	 * (TienlenCard.selectAndRaise); a pass leaves none.
	 */
	public static int[] playedIds = new int[13];
	/**
	 * Next free slot in playedIds. handlePlayMessage zeroes it before each accepted turn, and
	 * resetTable and message 1112 zero it between matches.
	 */
	public static int playedCount = 0;

	/** Sort of the last arrange: 1 by value, 2 groups first (CardUtils.sortCards). */
	private int arrangeMode;

	/**
	 * Current table phase. render turns it into a case through RenderCase, while message handlers
	 * and updateButtons set it directly. Because it is static, its value carries into the next
	 * instance until show() sets it.
	 */
	public static int state4 = PlayState.IDLE;

	/**
	 * Target phase for RESUME. show() puts START here when more than timeLimit remains on the
	 * countdown; with any other value RESUME goes to IN_PROGRESS.
	 */
	public static int pendingState = PlayState.IDLE;

	/**
	 * Clears the static localPlayer left by an earlier instance; onEnter, called at the end of
	 * show(), builds the view again.
	 */
	public TienlenSoloScreen(BaseGame game) {

		super(game);
		localPlayer = null;
	}

	/**
	 * Builds a view for a joining player and drops an empty placeholder at the same seat.
	 * createPlayerView has already appended the new view to players when the data is live, so only
	 * the placeholder is taken off the stage and out of the list. The new view sits at 890,885,
	 * the spot onEnter uses for opponents.
	 */
	private CardEffectGroup replacePlayerView(PlayerData pd) {
		CardEffectGroup mp = createPlayerView(pd);
		CardEffectGroup mpo = null;
		synchronized (players) {
			for (CardEffectGroup m : players) {
				if (m != null && m.seatIndex == mp.seatIndex && m.empty) {
					m.addAction(Actions.removeActor());
					mpo = m;

				}
			}

		}

		// Removing after the loop keeps Vector's fail-fast iterator from throwing
		// ConcurrentModificationException.
		players.remove(mpo);
		mp.setPosition(890, 885);
		return mp;
	}

	/**
	 * Handles the end-of-match message (1114), for this match only and only on success. It stops
	 * play, lays out the winner's last cards, copies the new cash to every holder, records each
	 * player's result, drops players who are out of money, moves the owner badge, reveals the
	 * cards left in each hand, and shows result badges and score pops. It then sets MATCH_END and
	 * schedules the table cleanup. Any exception stops the rest and is printed.
	 */
	private void handleDealMessage(EndMatchResponse en) {
		lastTick++;
		try {
			if (en.matchId == GameState.session.matchId && en.success) {

				GameState.session.playing = false;
				newGame = true;
				long winnerId = en.idWin;
				int fectType = en.type;

				readyPanel.setVisible(false);
				hintBar.setVisible(false);

				for (TienlenCard tc : handCards) {
					tc.setVisible(false);

				}
				String lastCards = en.lastCards;

				java.util.List<TienlenCard> cards = new ArrayList<TienlenCard>();
				if (lastCards != null && !lastCards.equals("")) {

					// Card names come joined by '#'; each becomes a locked, visible card actor on
					// uiStage.
					String[] linex = lastCards.split("#");
					for (String card : linex) {
						/** nhung quan bai da danh */
						TienlenCard vCard = cardPool.showCardByName(card);
						vCard.setVisible(true);
						vCard.isLock = true;

						cards.add(vCard);
						uiStage.addActor(vCard);

					}

				}
				if (cards.size() > 0) {
					// Centres the group: cardCount starts at minus half the size, so 5 cards get
					// offsets -2..2 and 4 cards get -2..1. A single xRandom from 0 to 99 is shared
					// by all the cards, so the group shifts as one.
					int cardCount = -(cards.size() / 2);
					Random rnd = new Random();
					int xRandom = rnd.nextInt(100);
					if (GameState.account.uid == winnerId) {

						// Walking backwards gives the last card the lowest offset and calls
						// toFront on the first card last, so that card ends up drawn on top. Each
						// card also leaves localPlayer.cards, so refreshHand no longer lays it
						// out.
						for (int i = cards.size() - 1; i >= 0; i--) {
							TienlenCard tc = cards.get(i);
							uiStage.addActor(tc);
							tc.toFront();
							TienlenCard.moveToTable(tc, cardCount, xRandom);

							localPlayer.cards.remove(tc);

							cardCount++;
							playedCards.add(tc);

						}

					}
					else {
						for (TienlenCard tc : cards) {
							playedCards.add(tc);

							uiStage.addActor(tc);

							// Seats 1, 2 and 3 pick the right, top and left table spots; seat 0,
							// or -1 from getSeatOf, moves nothing. Views made by createPlayerView
							// carry seat 2, so they take the top branch.
							int playerIdx = getSeatOf(winnerId);
							if (playerIdx == 1) {

								TienlenCard.moveToRightTable(tc, cardCount, xRandom);

							}
							if (playerIdx == 2) {

								TienlenCard.moveToTopTable(tc, cardCount, xRandom);

							}
							if (playerIdx == 3) {

								TienlenCard.moveToLeftTable(tc, cardCount, xRandom);
							}

							cardCount++;

						}

					}
				}
				// Each cash entry updates up to three copies of a balance: the account for the
				// local uid, the session PlayerData, and the seat view, which then redraws it.
				for (CashList cl : en.cashList) {
					if (cl != null) {
						/** lap danh sach tien */
						long uid = cl.uid;

						if (cl.uid == GameState.account.uid)

						{
							/** nguoi choi local */
							GameState.account.cash = cl.cash;
						}

						PlayerData sdo = GameState.session.findPlayer(cl.uid);
						if (sdo != null)

							sdo.money = cl.cash;

						CardEffectGroup mp = findPlayerById(uid);
						if (mp != null) {
							mp.money = cl.cash;
							mp.refreshMoney();
						}

					}
				}

				// Results are stored on PlayerData first; the loop over session.players further
				// down reads remainCard, matchMoney and focusCards back from there.
				for (ResultList rl : en.resultList) {
					PlayerData sdo = GameState.session.findPlayer(rl.uid);

					if (sdo != null) {

						sdo.remainCard = rl.cards;

						sdo.matchMoney = rl.money;

						sdo.focusCards = rl.note;

					}
				}
				// A local player out of money is flagged, warned when the cash check below holds
				// and no leave is registered, and sent to TienlenSoloBoardScreen after 3 seconds.
				// Another player's view and cards are removed after the same delay. The PlayerData
				// isOut flag lets resetTable later drop that view from players.
				for (OutOffMoneyResponse oom: en.outOfMoneyList) {

					if (oom.uid == GameState.account.uid) {
						com.badlogic.gdx.Gdx.app.log(TAG,"-------------- i am out --------------------------");
						localPlayer.isOut = true;
						// The message is shown only when cash falls below maxBet times
						// minHeight. For example, a bet level of 1000 and a factor of 4
						// trigger it under 4000.
						if (!GameState.leaveRegistered && GameState.account.cash < GameState.session.maxBet
								* GameState.minHeight) {
							showToast(Assets.localize("game-sc-thoat"), 500);

						}
						localPlayer.addAction(Actions.sequence(Actions.delay(3), Actions.run(new Runnable() {

							@Override
							public final void run() {

								game.setScreen(new TienlenSoloBoardScreen(game));

							}
						})));

					}
					else {
						CardEffectGroup mp = findPlayerById(oom.uid);
						if (mp != null) {

							mp.isOut = true;

							mp.addAction(Actions.sequence(Actions.delay(3), Actions.removeActor()));

							for (TienlenCard tc : mp.cards) {
								if (tc != null) {

									tc.addAction(Actions.sequence(Actions.delay(3), Actions.removeActor()));

								}

							}

						}
					}

					PlayerData spd = GameState.session.findPlayer(oom.uid);
					if (spd != null)

						spd.isOut = true;

				}
				// A newOwner above 0 means ownership moved; only the new owner's badge is turned
				// on here.
				if (en.newOwner > 0) {
					GameState.session.ownerId = en.newOwner;
					CardEffectGroup mp = findPlayerById(GameState.session.ownerId);
					if (mp != null)

						mp.setOwnerVisible(true);

				}
				// Hides every opponent card first, so only the cards the next loop reveals stay
				// visible.
				for (CardEffectGroup mpo : players) {
					if (mpo != null) {

						if (mpo.cards != null)

							for (TienlenCard tc : mpo.cards) {

								tc.setVisible(false);

							}

					}

				}

				/** lap tat ca cac user */
				for (PlayerData pd : GameState.session.players) {
					// Observers are skipped. For everyone else, remainCard lists the ids left in
					// hand, and the ids in focusCards are removed from xCards by excludeValues and
					// passed to showCardExcept as well.
					if (pd != null && !pd.isObserve) {
						int playerIdx = getSeatOf(pd.playerId);
						if (pd.remainCard != null && !pd.remainCard.equals("")) {
							int[] cFilter = null;

							if (pd.focusCards != null && pd.focusCards.length() > 0)
								cFilter = net.brironor.core.CardUtils.parseIntList(pd.focusCards);
							int[] xCards = net.brironor.core.CardUtils.parseIntList(pd.remainCard);
							if (cFilter != null && cFilter.length > 0) {

								xCards = net.brironor.core.CardUtils.excludeValues(cFilter, xCards);

							}

							if (pd.playerId == GameState.account.uid) {

								// The local remaining cards are revealed only for the fectType
								// values listed; for any other value they stay hidden.
								if (fectType == 6 || fectType == 8 || fectType == 10 || fectType == 7
										|| fectType == 9 || fectType == 11 || fectType == 12 || fectType == 13) {
									int count = 0;

									for (int xCard : xCards) {

										TienlenCard tc = cardPool.showCard(xCard);
										tc.setZIndex(count);
										tc.setVisible(true);
										tc.isLock = true;
										tc.setPosition(handX, handX);
										uiStage.addActor(tc);
										tc.toFront();
										TienlenCard.moveToRow(tc, count);

										count++;
									}

								}

							}
							else if (playerIdx == 2) {
								// Top-seat cards shrink to 0.45, start at 1000,710 and spread by
								// centred offsets; z-index follows deal order, starting at 1.
								int cardCount = -(xCards.length / 2);
								int count = 1;
								for (int xCard : xCards) {

									TienlenCard tc = cardPool.showCardExcept(xCard, cFilter);
									tc.setZIndex(count);
									tc.setVisible(true);
									tc.isLock = true;
									tc.setScale(0.45f);
									tc.setPosition(1000, 710);
									uiStage.addActor(tc);

									TienlenCard.moveToTopRow(tc, cardCount);
									cardCount++;

									count++;
								}

							}
							else {

								// Side seats start at 1550,400 for seat 1 or 160,400 for seat 3. A
								// view with any other seat still gets the scale and the stage
								// entry, but no move.
								int cardCount = -(xCards.length / 2);

								ArrayList<TienlenCard> zCards = new ArrayList<TienlenCard>();

								for (int xCard : xCards) {

									TienlenCard tc = cardPool.showCardExcept(xCard, cFilter);

									zCards.add(tc);

									tc.setVisible(true);
									tc.isLock = true;

									tc.setScale(0.45f);

									if (playerIdx == 1) {

										tc.setPosition(1550, 400);
										TienlenCard.moveToRightRow(tc, cardCount);

									}
									else if (playerIdx == 3) {

										tc.setPosition(160, 400);
										TienlenCard.moveToLeftRow(tc, cardCount);

									}
									uiStage.addActor(tc);
									cardCount++;
								}
								// Reversing before renumbering gives the last card z-index 5 and
								// the first card the highest index, so the first card draws on
								// top. For cards a, b, c the indices become c=5, b=6, a=7.
								Collections.reverse(zCards);
								int rCount = 5;
								for (TienlenCard zc : zCards) {

									zc.setZIndex(rCount);

									rCount++;
								}

							}

						}

						// The winner's badge uses fectType when it is 5 to 13 and 0 otherwise;
						// every other player gets 1.
						CardEffectGroup mp = findPlayerById(pd.playerId);
						if (pd.playerId == winnerId) {

							if (fectType == 5 || fectType == 6 || fectType == 7 || fectType == 8 || fectType == 9
									|| fectType == 10 || fectType == 11 || fectType == 12 || fectType == 13) {

								mp.showResult(fectType);

							}
							else {
								mp.showResult(0);
							}

						}
						else {

							mp.showResult(1);
						}

						/**
						 * kiểm tra nếu là user local thì hiện thị chuỗi điểm
						 */
						if (playerIdx == 0) {

							if (pd.playerId == winnerId) {
								CardUtils.showScoreEffect(uiStage, pd.matchMoney, true, 800, 200, 40);

							}
							else {
								CardUtils.showScoreEffect(uiStage, pd.matchMoney, false, 800, 200, 40);

							}

						}

						if (playerIdx == 1) {

							if (pd.playerId == winnerId) {
								CardUtils.showScoreEffect(uiStage, pd.matchMoney, true, 1400, 520, 40);

							}
							else {
								CardUtils.showScoreEffect(uiStage, pd.matchMoney, false, 1400, 520, 40);

							}

						}
						if (playerIdx == 2) {

							if (pd.playerId == winnerId) {
								CardUtils.showScoreEffect(uiStage, pd.matchMoney, true, 820, 780, -40);

							}
							else {
								CardUtils.showScoreEffect(uiStage, pd.matchMoney, false, 820, 780, -40);

							}

						}

						if (playerIdx == 3) {

							if (pd.playerId == winnerId) {
								CardUtils.showScoreEffect(uiStage, pd.matchMoney, true, 230, 520, 40);

							}
							else {
								CardUtils.showScoreEffect(uiStage, pd.matchMoney, false, 230, 520, 40);

							}

						}

					}

					/** kết thúc lặp danh sách người chơi */

				}
				// The two sides get different large effects. The winner sees fectType when it is 5
				// to 13, and a non-bot loser sees it when it is 6 to 13; otherwise 0 or 1 is
				// shown.
				if (GameState.account.uid == winnerId) {

					if (fectType == 5 || fectType == 6 || fectType == 7 || fectType == 8 || fectType == 9
							|| fectType == 10 || fectType == 11 || fectType == 12 || fectType == 13) {

						CardUtils.showEffect(uiStage, fectType);
					}
					else {

						CardUtils.showEffect(uiStage, 0);
					}

				}
				else {

					if (!localPlayer.isBot) {

						if (fectType == 6 || fectType == 7 || fectType == 8 || fectType == 9 || fectType == 10
								|| fectType == 11 || fectType == 12 || fectType == 13) {
							CardUtils.showEffect(uiStage, fectType);
						}
						else {
							Gdx.app.log(TAG,"--------------------------- fefectType null ---------------------");
							CardUtils.showEffect(uiStage, 1);

						}

					}

				}

				// The render loop turns MATCH_END into MATCH_END_WAIT, and that state starts
				// timeTracker.
				state4 = PlayState.MATCH_END;
				pendingState = PlayState.MATCH_END_WAIT;
				// resetTable runs at once, but its actor removals wait 6 seconds, so the results
				// stay on screen while MATCH_END_WAIT counts down.
				resetTable();
				Gdx.app.log(TAG,"================= bat dau doi van moi ==============================================");

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Applies one turn message (1104) for this match. It unlocks the hand and clears the last-play
	 * ids, then either marks a pass or moves the played cards to the table, holds any money until
	 * the round ends, and hands the turn on. It returns false when done or when the acting view is
	 * missing (which skips the turn switch), and true after a caught exception.
	 */
	private boolean handlePlayMessage(TurnResponse cp) {

		try {

			if (cp.matchId == GameState.session.matchId) {

				if (cp.success) {

					// Hand cards unlock on each accepted turn; refreshHand unlocks them as well
					// when the local player was the one who played.
					for (TienlenCard tienlenCard : localPlayer.cards) {
						tienlenCard.isLock = false;
					}
					// Cards already on the table are marked as soon as a play with cards arrives,
					// before the new cards join playedCards.
					if (cp.cards != null && cp.cards.length() > 0) {
						for (TienlenCard tc : playedCards)

							if (tc != null) {

								tc.setMarked(true);

							}

					}

					playedCount = 0;
					playedIds = new int[13];

					long currId = cp.currId;
					long nextId = cp.nextId;

					String cards = cp.cards;
					if (cp.isFold) {
						SoundManager.instance.playSound(127);
						CardEffectGroup cep = findPlayerById(currId);
						if (cep != null && !cep.empty)
							cep.setPassed(true);

					}
					else {
						java.util.List<TienlenCard> teCards = new ArrayList<TienlenCard>();
						if (cards != null && !cards.equals("")) {
							String[] cardx = cards.split("#");

							for (String card : cardx) {
								TienlenCard vCard = cardPool.showCardByName(card);
								vCard.setVisible(true);
								vCard.isLock = true;

								teCards.add(vCard);

								uiStage.addActor(vCard);
								vCard.toFront();

								// Each card's index goes into playedIds, so a tap on a hand card
								// can be compared with the last play.
								playedIds[playedCount] = vCard.index;
								playedCount++;

							}

						}
						if (teCards.size() > 0) {
							int cardCount = -(teCards.size() / 2);
							Random rnd = new Random();
							int xRandom = rnd.nextInt(100);
							// The local play uses the same layout as at match end: reversed order,
							// a shared xRandom, and removal from the hand.
							if (GameState.account.uid == currId) {
								Gdx.app.log(TAG,"--------------- tao danh cho nay ----------");

								for (int i = teCards.size() - 1; i >= 0; i--) {

									TienlenCard tc = teCards.get(i);

									TienlenCard.moveToTable(tc, cardCount, xRandom);
									localPlayer.cards.remove(tc);

									cardCount++;

									playedCards.add(tc);
								}

							}
							else {
								// Another player's cards go to the top spot, and each one takes 1
								// off hintBar.
								CardEffectGroup cep = findPlayerById(currId);
								if (cep != null) {
									for (int i = teCards.size() - 1; i >= 0; i--) {
										TienlenCard tc = teCards.get(i);
										TienlenCard.moveToTopTable(tc, cardCount, xRandom);
										hintBar.add(-1);

										cardCount++;
										playedCards.add(tc);
									}
								}
								else {

									return false;
								}
							}

							// A play with money starts a hold: the amount waits in the pending
							// fields, and the card count picks the effect. 8, 6 and 4 cards each
							// get their own effect and sound; any other count plays sound 129
							// only.
							if (cp.money > 0) {
								pendingScore = cp.money;
								pendingWinnerId = cp.lostId;
								pendingLoserId = cp.winId;
								if (cp.money > 0) {

									switch (teCards.size()) {
									case 8:

										CardUtils.showEffect(uiStage, 131);
										SoundManager.instance.playSound(131);
										break;
									case 6:

										CardUtils.showEffect(uiStage, 132);
										SoundManager.instance.playSound(132);

										break;
									case 4:
										SoundManager.instance.playSound(133);

										CardUtils.showEffect(uiStage, 133);

										break;
									default:

										SoundManager.instance.playSound(129);
										break;
									}

								}
								else {

									SoundManager.instance.playSound(129);
								}

								// After 0.25 s each card jumps, at scale 0.65, into a row centred
								// on x=900 with 85 px steps. It waits 1.5 s, then drops to scale
								// 0.45 on a tighter 65 px row shifted by xRandom. For 4 cards,
								// moveCount runs -2..1, so the cards first sit at x 730, 815, 900
								// and 985. removeAction then drops the finished sequence from the
								// card.
								int moveCount = -(teCards.size() / 2);

								for (int i = 0; i < teCards.size(); i++) {
									TienlenCard tc = teCards.get(i);
									uiStage.addActor(tc);
									tc.toFront();
									SequenceAction ca = Actions.sequence(Actions.delay(0.25f),
											Actions.parallel(Actions.scaleTo(0.65f, 0.65f, 0.1f),
													Actions.moveTo(900 + moveCount * 85, 460)),
											Actions.delay(1.5f),
											Actions.parallel(Actions.scaleTo(0.45f, 0.45f, 0.1f),
													Actions.moveTo(880 + moveCount * 65 - xRandom, 420 + xRandom)));
									tc.addAction(Actions.sequence(ca, Actions.removeAction(ca)));
									moveCount++;

								}

							}
							else {
								SoundManager.instance.playSound(129);

							}

						}

					}

					// A new round settles the held money. With a pending score of 1000 and
					// feePercent 5, the pendingWinnerId view loses 1000 and the pendingLoserId
					// view gains 1000 - 50 = 950. Integer division rounds the fee down, and the
					// pops at each seat show the same two amounts.
					if (cp.isNewRound) {
						if (pendingScore > 0) {
							CardEffectGroup winP = findPlayerById(pendingWinnerId);
							CardEffectGroup losP = findPlayerById(pendingLoserId);
							winP.addMoney(-pendingScore);
							losP.addMoney(pendingScore - (pendingScore * GameState.feePercent / 100));

							if (pendingWinnerId == GameState.account.uid) {

								CardUtils.showScoreEffect(uiStage, pendingScore, false, 800, 270, 40);

							}
							else if (pendingLoserId == GameState.account.uid)

							{

								CardUtils.showScoreEffect(uiStage,
										pendingScore - (pendingScore * GameState.feePercent / 100), true, 800,
										270, 40);

							}
							int sw = getSeatOf(pendingWinnerId);
							if (sw == 1) {
								CardUtils.showScoreEffect(uiStage, pendingScore, false, 1400, 520, 40);

							}
							if (sw == 2) {
								CardUtils.showScoreEffect(uiStage, pendingScore, false, 820, 780, -40);

							}
							if (sw == 3) {
								CardUtils.showScoreEffect(uiStage, pendingScore, false, 230, 520, 40);

							}
							int sl = getSeatOf(pendingLoserId);
							if (sl == 1) {

								CardUtils.showScoreEffect(uiStage,
										pendingScore - (pendingScore * GameState.feePercent / 100), true, 1400,
										520, 40);

							}
							if (sl == 2) {

								CardUtils.showScoreEffect(uiStage,
										pendingScore - (pendingScore * GameState.feePercent / 100), true, 820,
										780, -40);
							}
							if (sl == 3) {

								CardUtils.showScoreEffect(uiStage,
										pendingScore - (pendingScore * GameState.feePercent / 100), true, 230,
										520, 40);
							}

							pendingScore = 0;
							pendingLoserId = 0;
							pendingWinnerId = 0;

						}

						// Pass marks clear for every seat, and the table cards turn face up
						// through endPlayedCards before the next lead.
						for (CardEffectGroup mp : players) {
							if (mp != null)

								mp.setPassed(false);

						}
						localPlayer.setPassed(false);
						SoundManager.instance.playSound(134);
						endPlayedCards();

						// The player who leads a new round gets releaseButton only; on a
						// continuing round, handled below, that player gets both buttons.
						if (nextId == GameState.account.uid) {

							state4 = PlayState.MY_TURN;

							// Two or more timeouts halve the turn time, so a turnTime of 20 gives
							// 10. The count used here comes from earlier turns, because this
							// turn's timeout is counted only further down.
							if (localPlayer != null)

								if (localPlayer.timeoutCount >= 2) {
									localPlayer.setCardState(true, GameState.turnTime / 2);
								}
								else {
									localPlayer.setCardState(true, GameState.turnTime);
								}

							releaseButton.setVisible(true);

						}
						else {

							releaseButton.setVisible(false);
							dealButton.setVisible(false);

							state4 = PlayState.OTHER_TURN;
						}

					}
					else {

						if (nextId == GameState.account.uid) {
							state4 = PlayState.MY_TURN;

							if (localPlayer != null)
								if (localPlayer.timeoutCount >= 2) {
									localPlayer.setCardState(true, GameState.turnTime / 2);
								}
								else {
									localPlayer.setCardState(true, GameState.turnTime);
								}

							releaseButton.setVisible(true);
							dealButton.setVisible(true);

						}
						else {

							releaseButton.setVisible(false);
							dealButton.setVisible(false);
							state4 = PlayState.OTHER_TURN;
						}

					}

					// A timed-out turn adds one; any other turn resets it.
					{

						boolean isTimeOut = cp.isTimeOut;
						CardEffectGroup mp = findPlayerById(currId);
						if (mp != null) {

							if (isTimeOut) {
								/**
								 * nếu nhận tín hiệu timeout từ server thì cộng dồn lên 1
								 **/
								mp.timeoutCount++;

							}
							else {
								mp.timeoutCount = 0;
							}

						}

					}

					// The local player, when it just acted, gets updateCard(false). So does each
					// opponent other than the next player, who instead gets setCardState with the
					// same halving rule.
					if (localPlayer != null)
						if (localPlayer.playerId == currId)

							localPlayer.updateCard(false);

					for (CardEffectGroup mp : players) {

						if (mp.playerId == nextId) {

							Gdx.app.log(TAG,"-------- time out time " + mp.timeoutCount);

							if (mp.timeoutCount >= 2) {
								mp.setCardState(true, GameState.turnTime / 2);
							}
							else {
								mp.setCardState(true, GameState.turnTime);
							}

						}
						else
							mp.updateCard(false);

					}

					// Lays out the cards left after a local play again, so the gap closes and pos
					// follows the list order.
					if (currId == GameState.account.uid) {

						refreshHand();
						/** cap nhat lai vi tri cac quan bai tren tay */

					}

				}
				else {

					// A rejected turn leaves the state unchanged and shows the server message.
					showToast(cp.message, 500);

				}
			}

		} catch (Exception e) {

			e.printStackTrace();
			// This is the only path that returns true; the caller at message 1104 drops the value.
			return true;
		}
		return false;

	}

	/**
	 * Seat number for a uid: 0 for the account, the view's seatIndex for a listed opponent, and -1
	 * when no view matches.
	 */
	private int getSeatOf(long id) {
		int playerIdx = -1;

		if (GameState.account.uid == id) {

			playerIdx = 0;

		}
		else {

			for (CardEffectGroup mp : players) {

				if (mp.playerId == id) {

					playerIdx = mp.seatIndex;
					break;
				}
			}

		}
		return playerIdx;
	}

	/**
	 * Live data that is not out gives a full view that joins players and shows the waiting badge
	 * for an observer. Null or out data gives an empty placeholder built on overlayStage that is
	 * not added to players. Both get seat 2.
	 */
	private CardEffectGroup createPlayerView(PlayerData sdo) {

		CardEffectGroup mp;
		if (sdo != null && !sdo.isOut) {
			mp = new CardEffectGroup(sdo.playerId, 2, sdo.userName, sdo.money, camera, sdo);
			mp.seatIndex = 2;
			mp.state = sdo.handCount;
			if (sdo.isObserve)
				mp.setWaitingVisible(true);
			players.add(mp);

		}
		else {

			mp = new CardEffectGroup(2, overlayStage);
			mp.seatIndex = 2;
		}

		return mp;
	}

	/**
	 * Checks the local view first, then each opponent, and returns null when none matches. It
	 * reads localPlayer.playerId, so onEnter must already have run.
	 */
	private CardEffectGroup findPlayerById(long serverId) {

		if (localPlayer.playerId == serverId)
			return localPlayer;

		for (CardEffectGroup mp : players) {
			if (mp.playerId == serverId)
				return mp;

		}

		return null;

	}

	private void createCardPool() {

		cardPool = new TienlenDeck();
	}

	/**
	 * Unlocks every hand card, renumbers pos and moves it to its slot. toFront brings it back in
	 * front (adding it to the table again leaves it in place).
	 */
	private void refreshHand() {

		for (int i = 0; i < localPlayer.cards.size(); i++) {
			localPlayer.cards.get(i).isLock = false;
			localPlayer.cards.get(i).pos = i;
			localPlayer.cards.get(i).moveToSlot(i);
			uiStage.addActor(localPlayer.cards.get(i));
			localPlayer.cards.get(i).toFront();

		}

	}

	/**
	 * Syncs the two buttons with state4. The loop runs at most twice: only FIRST_TURN continues,
	 * after it switches state4 to MY_TURN or OTHER_TURN, and the second pass ends on a break. IDLE
	 * also resets newGame and shows readyPanel's waiting message with a zero countdown.
	 */
	private void updateButtons() {
		while (true)
			if (state4 == PlayState.IDLE) {
				newGame = false;
				readyPanel.startCountdown(0);
				readyPanel.showWaitingMessage();
				readyPanel.setVisible(true);

				releaseButton.setVisible(false);
				dealButton.setVisible(false);
				return;

			}
			else if (state4 == PlayState.RESTART) {

				releaseButton.setVisible(false);
				dealButton.setVisible(false);

				break;

			}
			else if (state4 == PlayState.FIRST_TURN) {

				// On the first turn of a deal, session.roomId holds the starting uid, set from
				// beginUid by message 1112. That opponent's timer starts; if the uid is the
				// account's, the local timer and releaseButton come up without dealButton.
				showParticleBurst();

				for (CardEffectGroup mp : players) {
					if (mp.playerId == GameState.session.roomId) {

						mp.setCardState(true, GameState.turnTime);
					}

				}

				if (GameState.session.roomId == GameState.account.uid) {
					state4 = PlayState.MY_TURN;
					/** cap nhat lai trang thai */
					localPlayer.setCardState(true, GameState.turnTime);
					releaseButton.setVisible(true);

					dealButton.setVisible(false);

				}
				else {
					state4 = PlayState.OTHER_TURN;

				}
				// Hand cards stay locked while dealing and are unlocked here so they can be
				// picked.
				for (TienlenCard tienlenCard : localPlayer.cards) {
					tienlenCard.isLock = false;

				}
				continue;

			}
			else if (state4 == PlayState.OTHER_TURN) {
				releaseButton.setVisible(false);
				dealButton.setVisible(false);

				break;

			}
			else if (state4 == PlayState.MATCH_END) {
				releaseButton.setVisible(false);
				dealButton.setVisible(false);

				break;

			}
			else if (state4 == PlayState.MATCH_END_WAIT) {
				releaseButton.setVisible(false);
				dealButton.setVisible(false);

				break;
			}
			else {
				break;
			}

	}

	private void endPlayedCards() {
		for (TienlenCard tc : playedCards) {
			tc.showFace();

		}

	}

	/**
	 * Steps arrangeMode before sorting and wraps 2 back to 0, so taps alternate between sort 2 and
	 * sort 1. show() starts at 1, so the first tap sorts by mode 2. Message 1112 sets 0, so the
	 * automatic arrange after dealing sorts by mode 1 and the next tap by mode 2.
	 */
	private void toggleArrange() {

		arrangeMode++;
		CardUtils.sortCards(localPlayer.cards, arrangeMode);
		if (arrangeMode == 2) {
			arrangeMode = 0;
		}
		refreshHand();

	}

	/**
	 * Clears the table after a match. Effect, number, card and particle actors are removed 6
	 * seconds later; hands and pacing counters are zeroed; out players lose their views; the
	 * others get their PlayerData reset. The deal ids and the deck are dropped and rebuilt, and
	 * readyPanel shows again after startTime plus 2 seconds.
	 */
	private void resetTable() {
		hintBar.reset();
		hintBar.setVisible(false);
		// The copy gives the loop a fixed list to walk while the stage's own array can change.
		SnapshotArray<Actor> actors = new SnapshotArray<Actor>(uiStage.getActors());
		for (Actor a : actors) {
			if ((a instanceof NumberImages) || a instanceof EffectGroup || a instanceof TienlenCard
					|| a instanceof ParticleBurst)
				a.addAction(Actions.sequence(Actions.delay(6), Actions.removeActor(a)));
		}

		localPlayer.cards.clear();
		localPlayer.setWaitingVisible(false);
		pendingCount = 0;
		readyTimer = 0;
		idleTimer = 0;
		playedCards = new ArrayList<TienlenCard>();

		for (CardEffectGroup mp : players) {
			if (mp != null) {
				mp.cards.clear();
				mp.setWaitingVisible(false);
				
				// Every opponent gets setCardState(false, 0), the same call that starts a turn
				// when given true and a time.
				mp.setCardState(false,0);

			}

		}

		// Views of out players leave players and, after 3 seconds, the stage. Players who stay get
		// resetState and lose the observer flag before the next match.
		for (PlayerData pd : GameState.session.players) {
			if (pd != null) {

				if (pd != null && pd.isOut) {
					CardEffectGroup cep = findPlayerById(pd.playerId);
					if (cep != null) {
						
						cep.setVisible(false);
						cep.addAction(Actions.sequence(Actions.delay(3), Actions.removeActor(cep)));
						players.remove(cep);

					}
				}
				else {

					pd.resetState();

					pd.isObserve = false;
				}

			}
		}
		GameState.session.clearLeftPlayers();
		if (CardPool.extraIds != null)
			CardPool.extraIds.clear();
		if (cardPool != null) {
			cardPool.clear();
		}

		cardPool = null;
		playedCount = 0;
		playedIds = new int[13];
		System.gc();
		createCardPool();
		readyPanel.startCountdown(0);
		readyPanel.clearActions();
		// The countdown timer appears again only after startTime plus 2 seconds.
		readyPanel.addAction(Actions.sequence(Actions.delay(GameState.startTime + 2), Actions.visible(true)));

	}

	/**
	 * Drains the queued messages while holding the vector's lock. It turns each "mid" into a typed
	 * response, calls that response's handler, then lets addBoardActors refresh the board; it
	 * returns -1 on every path. An exception ends the pass over the rest of the queue.
	 */
	@Override
	public final int countPlayers(Vector<Message> messages) {
		try {
			synchronized (messages) {

				for (Message mess : messages) {
					int mid = mess.getInt("mid");

					switch (mid) {

					// Message 1103 carries a leave request or a departure; onNetEvent below
					// applies it.
					case 1103: {
						CancelResponse cp = new CancelResponse(mess);

						onNetEvent(cp);

						updateButtons();
						break;

					}		
					// Message 1110 becomes a ReadyResponse for the inherited onPlayerLeave.
					case 1110: {
						ReadyResponse ze = new ReadyResponse(mess);

						onPlayerLeave(ze);
						updateButtons();
						break;

					}
					// Message 1108 starts the table only when its countdown is already zero or
					// less.
					case 1108: {

						StartResponse sp = new StartResponse(mess);

						if (sp.success && sp.countTime <= 0) {

							state4 = PlayState.START;

						}
						updateButtons();
						break;
					}

					
					// Message 1106 means a player joined this match. The new view replaces a seat
					// placeholder, shows the owner badge when it owns the table, and is placed
					// behind the other actors on uiStage.
					case 1106: {
						JoinedResponse jp = new JoinedResponse(mess);

						if (jp.success && jp.matchId == GameState.session.matchId) {
							/** co nguoi vao ban */

							CardEffectGroup mp = replacePlayerView(GameState.session.seatPlayer(jp));
							if (mp.playerId == GameState.session.ownerId) {
								mp.setOwnerVisible(true);
							}

							// Players who join during play, or while the countdown exceeds
							// startTime, sit out as waiting.
							if (GameState.session.playing) {

								// An alpha of 0.7 dims a player who joined during play.
								mp.getColor().a = 0.7f;
								mp.setWaitingVisible(true);

							}
							else if (GameState.session.timeLeft > GameState.startTime) {

								mp.setWaitingVisible(true);

							}

							SoundManager.instance.playSound(116);
							mp.setZIndex(0);
							uiStage.addActor(mp);

							// When a second player arrives between matches, leftover cards,
							// numbers and effects leave after 2 seconds and the local hand list
							// empties. One second later, an action on the new view sets state4 to
							// START.
							if (GameState.session.countPlayers() == 2) {
								if (!GameState.session.playing) {
									SnapshotArray<Actor> actors = new SnapshotArray<Actor>(uiStage.getActors());

									for (Actor a : actors) {
										if (a instanceof TienlenCard) {
											if (a != null) {

												a.addAction(Actions.sequence(Actions.delay(2), Actions.removeActor(a)));

											}
										}
									}
									for (Actor a : actors) {
										if (a instanceof NumberImages) {

											a.addAction(Actions.sequence(Actions.delay(2), Actions.removeActor(a)));
										}

									}
									for (Actor a : actors) {
										if (a instanceof EffectGroup) {

											a.addAction(Actions.sequence(Actions.delay(2), Actions.removeActor(a)));

										}

									}

									if (localPlayer.cards != null)
										localPlayer.cards.clear();

									mp.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {

										@Override
										public final void run() {

											newGame = false;

											state4 = PlayState.START;

										}
									})));
								}

							}

						}
						updateButtons();
						break;

					}

					// Message 1112 begins a deal. Between matches it clears the table at once,
					// without resetTable's 6-second delay, and goes to TienlenSoloBoardScreen if
					// the local player is out. It then marks play, records the starting uid and
					// the card ids, rebuilds the views through onEnter and enters DEALING. A
					// different matchId stops at the break, before onEnter.
					case 1112: {

						PokerResponse te = new PokerResponse(mess);
						arrangeMode = 0;
						if (te.matchId == GameState.session.matchId) {
							if (!GameState.session.playing) {
								if (localPlayer.isOut) {
									game.setScreen(new TienlenSoloBoardScreen(game));

								}
								hintBar.reset();
								hintBar.setVisible(false);
								SnapshotArray<Actor> actors = new SnapshotArray<Actor>(uiStage.getActors());
								for (Actor a : actors) {

									if (a instanceof NumberImages) {
										a.addAction(Actions.removeActor(a));
									}

								}
								for (Actor a : actors) {

									if (a instanceof EffectGroup) {
										a.addAction(Actions.removeActor(a));
									}

								}
								for (Actor a : actors) {

									if (a instanceof TienlenCard) {
										a.addAction(Actions.removeActor(a));
									}

								}
								for (Actor a : actors) {

									if (a instanceof EffectGroup) {
										com.badlogic.gdx.Gdx.app.log(TAG,"remove rank");
										a.addAction(Actions.removeActor(a));
									}

								}
								for (Actor a : actors) {

									if (a instanceof ParticleBurst) {
										a.addAction(Actions.removeActor(a));
									}

								}

								localPlayer.cards.clear();
								localPlayer.setWaitingVisible(false);
								pendingCount = 0;
								readyTimer = 0;
								idleTimer = 0;
								playedCards = new ArrayList<TienlenCard>();

								for (CardEffectGroup mp : players) {
									if (mp != null) {
										mp.cards.clear();
										mp.setWaitingVisible(false);

									}

								}

								for (PlayerData pd : GameState.session.players) {
									if (pd != null && pd.isOut) {

										CardEffectGroup mp = findPlayerById(pd.playerId);
										mp.setVisible(false);
										mp.addAction(Actions.removeActor());

										players.remove(mp);

									}

								}



								GameState.session.clearLeftPlayers();
								for (PlayerData pd : GameState.session.players) {
									if (pd != null) {

										pd.resetState();
										pd.isObserve = false;

									}
								}
								if (cardPool != null) {

									cardPool.clear();
								}
								cardPool = null;
								playedCount = 0;
								playedIds = new int[13];
								for (CardEffectGroup mp : players) {
									if (mp != null) {
										mp.setWaitingVisible(false);

									}

								}
								System.gc();
								createCardPool();

							}
							try {

								readyPanel.clearActions();
								readyPanel.setVisible(false);

							} catch (Exception e) {

							}
							GameState.session.playing = true;
							GameState.session.lastActionId = -1;

							GameState.session.roomId = -1;
							hintBar.reset();

							if (te.beginUid > 0)
								GameState.session.roomId = te.beginUid;
							else
								GameState.session.roomId = -1;
							if (te.cards != null) {
								String[] cards = te.cards.split("#");
								// Each '#'-separated id becomes an entry in CardPool.extraIds,
								// which DEALING in render reads one step at a time. A piece that
								// fails to parse is stored as 0; empty pieces are skipped.
								CardPool.extraIds = new Vector<Integer>();
								for (String stringCard : cards) {
									try {
										if (stringCard != null)
											if (!stringCard.equals(""))

												CardPool.extraIds.add(Integer.valueOf(stringCard));
									} catch (Exception ex) {
										CardPool.extraIds.add(0);
										ex.printStackTrace();
									}
								}

							}
							if (te.matchNumber > 0)
								GameState.session.playerLimit = te.matchNumber;

						}
						else {
							Gdx.app.log(TAG, "-------------- match id not valid ------------------");
							break;
						}
						// onEnter rebuilds every seat view before DEALING adds cards to them.
						onEnter();
						state4 = PlayState.DEALING;
						updateButtons();
						break;

					}
					case 1104: {

						handlePlayMessage(new TurnResponse(mess));

						break;
					}

					case 1300: {

						ChatResponse chat = new ChatResponse(mess);
						if (!chat.success)
							break;

						onChatMessage(chat);

						break;

					}

					// Mini-game results change the local money only when all of these hold: the
					// action is not 7, 8 or 9, a panel exists, the player joined, code is 1, and
					// both the page and the uid match. Action 3 subtracts selectedBet when the
					// money covers it; 5 adds the streak and 6 the score of level page - 1. Each
					// path copies the money to the account and redraws it.
					case 1801: {
						TaixiuMiniResponse tm = new TaixiuMiniResponse(mess);
						if (tm.action != 7 && tm.action != 8 && tm.action != 9 && miniGamePanel != null) {
							if (GameState.miniGameJoined && tm.code == 1) {

								if (tm.moneyType == miniGamePanel.page && tm.uid == GameState.account.uid) {

									if (tm.action == 3) {

										if (localPlayer.money >= TaiXiuBetPanel.selectedBet)
											localPlayer.money = localPlayer.money - TaiXiuBetPanel.selectedBet;
										GameState.account.cash = localPlayer.money;
										localPlayer.refreshMoney();

									}
									else if (tm.action == 5) {

										localPlayer.money = localPlayer.money + miniGamePanel.levels.get(miniGamePanel.page - 1).streak;
										GameState.account.cash = localPlayer.money;
										localPlayer.refreshMoney();

									}
									else if (tm.action == 6) {
										localPlayer.money = localPlayer.money + miniGamePanel.levels.get(miniGamePanel.page - 1).score;
										GameState.account.cash = localPlayer.money;
										localPlayer.refreshMoney();

									}

								}

							}
						}

					}

						break;

					// In coin mode, a recharge with code 1 replaces the local money.
					case 2006:
						if (GameState.coinMode) {
							RechargeResponse rc = new RechargeResponse(mess);
							if (rc.code == 1) {

								localPlayer.money = rc.cash;
								localPlayer.refreshMoney();

							}
						}
						break;

					// Profiles of other users go to onUserInfo; the account's own profile is
					// ignored here.
					case 1210: {

						UserInfoResponse up = new UserInfoResponse(mess);

						if (up.userInfo.uid != GameState.account.uid) {

							onUserInfo(up);

						}

						break;

					}

					case 1114: {

						EndMatchResponse en = new EndMatchResponse(mess);

						handleDealMessage(en);
						updateButtons();
						break;
					}

					// Unknown message ids skip addBoardActors as well.
					default:
						continue;

					}

					
					// Every handled message except 1801 and 2006 reaches addBoardActors, including
					// a rejected chat or a wrong-match deal that leaves through its break.
					if (mess.getInt("mid") != 1801 && mess.getInt("mid") != 2006) {
						addBoardActors();
					}

					
				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		return -1;

	}

	@Override
	public final InputProcessor createInputProcessor() {
		InputHandler wHandler = new InputHandler();

		// overlayStage gets each event first, then uiStage, then the handler. InputMultiplexer
		// stops at the first processor that handles the event.
		return new InputMultiplexer(overlayStage, uiStage, wHandler);

	}

	/**
	 * Resolves a seat for DeskScreen through findPlayerById, so the local view counts too.
	 */
	@Override
	public final PlayerSeat findDeskPanel(long id) {

		return findPlayerById(id);
	}

	/**
	 * Action 1 answers a leave request for the uid: success shows the out badge and, for the
	 * account, sets leaveRegistered; failure clears both. Any other action means the player left.
	 * The account returns to TienlenSoloBoardScreen; for another player the turn and ownership
	 * move on, the view and its cards are removed, and the table drops to IDLE when one player
	 * remains between matches.
	 */
	@Override
	public final void onNetEvent(CancelResponse np) {

		long uid = np.uid;
		if (np.action == 1) {

			CardEffectGroup pp = findPlayerById(uid);

			if (np.success) {

				if (uid == GameState.account.uid) {

					showToast("Bạn đã đăng ký rời bàn thành công", 500);
					GameState.leaveRegistered = true;

					if (menuPanel != null) {
						menuPanel.addAction(Actions.removeActor(menuPanel));
						menuPanel = null;
						System.gc();

					}

				}
				if (pp != null)
					pp.setOutVisible(true);
			}
			else {
				if (uid == GameState.account.uid) {
					showToast("Bạn đã hủy đăng ký rời bàn thành công", 500);
					GameState.leaveRegistered = false;

					if (menuPanel != null) {
						menuPanel.addAction(Actions.removeActor(menuPanel));
						menuPanel = null;
						System.gc();

					}

				}

				if (pp != null)
					pp.setOutVisible(false);

			}
		}
		else {

			if (uid == GameState.account.uid) {
				game.setScreen(new TienlenSoloBoardScreen(game));

			}
			else {
				// A nextId above 0 hands the turn on: the account switches to MY_TURN, and another
				// player gets a timer with the full turnTime.
				if (np.nextId > 0) {
					long nextId = np.nextId;
					if (GameState.account.uid == nextId) {
						state4 = PlayState.MY_TURN;
					}
					else {
						CardEffectGroup mp2 = findPlayerById(nextId);
						mp2.setCardState(true, GameState.turnTime);

						state4 = PlayState.OTHER_TURN;

					}

				}

				// Each view whose uid matches the new owner shows the badge, and all other views
				// hide it; the account also gets a toast when it is the new owner.
				if (np.newOwner > 0) {

					Gdx.app.log(TAG,"============ has new owner ===========");
					GameState.session.ownerId = np.newOwner;

					if (GameState.account.uid == GameState.session.ownerId) {
						localPlayer.setOwnerVisible(true);
						showToast(Assets.localize("game-sc-chuphong"), 500);

					}
					else {

						localPlayer.setOwnerVisible(false);
					}

					for (CardEffectGroup mp : players) {

						if (mp != null) {

							if (mp.playerId == GameState.session.ownerId)
								mp.setOwnerVisible(true);

							else

								mp.setOwnerVisible(false);

						}

					}

				}
				// The session data is flagged out before the view and its cards go; removePlayer
				// and clearLeftPlayers then drop the player from the session.
				PlayerData ps = GameState.session.findPlayer(uid);
				if (ps != null)
					ps.isOut = true;

				CardEffectGroup mp = findPlayerById(uid);

				if (mp != null) {

					hintBar.reset();
					hintBar.setVisible(false);
					if (mp != null) {

						for (TienlenCard tc : mp.cards) {

							if (tc != null) {
								tc.setVisible(false);

								tc.addAction(Actions.removeActor());

							}
						}

						players.remove(mp);
						mp.getColor().a = 0;
						mp.setVisible(false);
						mp.addAction(Actions.removeActor(mp));
					}

				}

				GameState.session.removePlayer(uid);
				GameState.session.clearLeftPlayers();

				System.gc();
				// The drop to IDLE is skipped during MATCH_END_WAIT, so that countdown still
				// reaches RESTART, which checks the player count itself.
				if (GameState.session.countPlayers() == 1 && !GameState.session.playing && state4 != PlayState.MATCH_END_WAIT)

				{

					state4 = PlayState.IDLE;

				}

			}

		}

	}
	

	

	/**
	 * Adds the arrange button at 1650,20 and opens a dialog showing the match id and maxBet.
	 */
	@Override
	public final void onLayoutReady() {
		String message = "BÀN TIẾN LÊN : " + GameState.session.matchId;
		String levelMessage = "MỨC CƯỢC : " + GameState.session.maxBet;

		arrangeButton = ButtonFactory.createPressableImage("btn-arrange");

		arrangeButton.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				toggleArrange();

			}
		});

		arrangeButton.setPosition(1650, 20);
		uiStage.addActor(arrangeButton);

		showDialog(message, levelMessage);
	}

	/**
	 * Rebuilds the seats: opponent views from the session, a placeholder, and a new local view.
	 * When state4 is IN_PROGRESS, it also restores each opponent's hand stub, the table cards from
	 * dealerName, the local hand from tableTitle, the buttons and the running timer. Those two
	 * strings and timeLeft are cleared once used, so a later call does not draw them again.
	 */
	@Override
	public final void onEnter() {
		/** tao giao dien user local */

		PlayerData[] dataList = GameState.session.players;

		if (players != null)
			players.clear();
		players = new Vector<CardEffectGroup>();

		Gdx.app.log(TAG, "=============== setupPlayView ================");

		if (dataList != null) {
			// Opponent data sits at index 1 when mySeatIndex is 0 and at index 0 when mySeatIndex
			// is 1. The array must therefore hold two slots.
			if (GameState.session.mySeatIndex == 0 && dataList.length > 0
					&& dataList[1] != null) {

				createPlayerView(dataList[1]);

			}

			if (GameState.session.mySeatIndex == 1 && dataList.length > 0
					&& dataList[0] != null) {

				createPlayerView(dataList[0]);

			}

		}

		// Old seat views are removed after the new ones are created but before the new ones are
		// added, so only the previous views are removed.
		SnapshotArray<Actor> actors = new SnapshotArray<Actor>(uiStage.getActors());
		for (Actor a : actors)


			if (a instanceof CardEffectGroup) {

				a.setVisible(false);
				a.addAction(Actions.removeActor());
				a.remove();

			}

		System.gc();

		// The placeholder from createPlayerView(null) goes onto uiStage at 881,876 but is not
		// added to players.
		CardEffectGroup mp = createPlayerView(null);
		mp.setPosition(881, 876);
		uiStage.addActor(mp);

		for (CardEffectGroup m : players) {
			if (m != null) {
				m.setPosition(890, 885);
				m.setZIndex(0);
				uiStage.addActor(m);

				if (state4 == PlayState.IN_PROGRESS) {
					// Mid-match, one card actor stands in for each opponent's hand, while hintBar
					// adds that opponent's card count taken from handCount.
					TienlenCard tc = cardPool.showCardOrBack(15);
					tc.setPosition(1000, 820);
					m.cards.add(tc);
					uiStage.addActor(tc);

					if (!hintBar.isVisible())
						hintBar.setVisible(true);

					hintBar.add(m.state);
					uiStage.addActor(hintBar);
					hintBar.toFront();
				}
			}
		}

		// The previous local view is removed through an action and replaced; the PlayerData given
		// to the new view carries only the avatar.
		if (localPlayer != null)

		{

			localPlayer.addAction(Actions.removeActor(localPlayer));

			localPlayer = null;
		}

		Gdx.app.log(TAG,"------------------------- createUserInfo -------------------------");

		PlayerData userProfile = new PlayerData();

		userProfile.avatar = GameState.account.avatar;
		localPlayer = new CardEffectGroup(GameState.account.uid, 0, GameState.account.displayName,
				GameState.account.cash, camera, userProfile);

		localPlayer.setPosition(55, 60);
		localPlayer.setZIndex(0);

		uiStage.addActor(localPlayer);

		if (state4 == PlayState.IN_PROGRESS) {

			if (GameState.session.dealerName != null && !GameState.session.dealerName.equals("")) {

				// dealerName holds the table cards as '#'-joined names. They start at 960,540 and
				// land in the same centred, reversed layout as a local play.
				List<TienlenCard> cards = new ArrayList<TienlenCard>();

				String[] linex = GameState.session.dealerName.split("#");
				for (String card : linex) {

					TienlenCard vCard = cardPool.showCardByName(card);
					vCard.setVisible(true);
					vCard.isLock = true;

					cards.add(vCard);
					uiStage.addActor(vCard);

				}

				if (cards.size() > 0) {

					int cardCount = -(cards.size() / 2);
					Random rnd = new Random();
					int xRandom = rnd.nextInt(100);

					for (int i = cards.size() - 1; i >= 0; i--)
					{
						TienlenCard tc = cards.get(i);

						tc.setPosition(960, 540);

						TienlenCard.moveToTable(tc, cardCount, xRandom);
						localPlayer.cards.remove(tc);

						cardCount++;

						playedCards.add(tc);

					}

				}
			}
			GameState.session.dealerName = "";

			if (GameState.session.tableTitle != null && !GameState.session.tableTitle.equals("")) {

				// tableTitle holds the local hand. Each card is locked, made draggable within
				// localPlayer.cards and dealt into row slot count; refreshHand then unlocks and
				// places them all.
				String[] cards = GameState.session.tableTitle.split("#");
				int count = 0;
				for (String card : cards) {
					TienlenCard vCard = cardPool.showCardByName(card);

					vCard.isLock = true;
					vCard.setZIndex(count);
					vCard.pos = count;
					vCard.setVisible(true);

					localPlayer.cards.add(vCard);
					uiStage.addActor(vCard);

					vCard.enableDrag(uiStage, localPlayer.cards, vCard);

					TienlenCard.dealToRow(vCard, count);
					count++;
				}

				refreshHand();
			}
			GameState.session.tableTitle = "";

			// roomId is the uid whose turn it is. The account gets releaseButton, plus dealButton
			// unless session.isReady, and that player's timer resumes with timeLeft.
			if (GameState.session.roomId == GameState.account.uid) {
				releaseButton.setVisible(true);

				uiStage.addActor(releaseButton);
				releaseButton.toFront();
				if (!GameState.session.isReady)
					dealButton.setVisible(true);
			}

			CardEffectGroup cep = findPlayerById(GameState.session.roomId);
			if (cep != null) {

				cep.setCardState(true, GameState.session.timeLeft);

			}

		}
		if (findPlayerById(GameState.session.ownerId) != null) {
			findPlayerById(GameState.session.ownerId).setOwnerVisible(true);
		}

		// timeLeft is used up here; show() reads it before calling onEnter, so the order of steps
		// in show() matters.
		GameState.session.timeLeft = 0;


		// floatingButton is added last so it is drawn above everything else.
		uiStage.addActor(floatingButton);

		addBoardActors();
	}

	@Override
	public final void showParticleBurst() {
		// Adds a fresh particle burst to uiStage; resetTable and message 1112 remove these actors
		// later.
		ParticleBurst ef = new ParticleBurst();
		ef.reset();
		uiStage.addActor(ef);
		ef.start();

	}

	/**
	 * Each frame clears the screen, ticks the timers, advances state4 by one step through
	 * RenderCase, adds delta to readyTimer, and lets DeskScreen draw. States that RenderCase does
	 * not list read 0 and fall to default; READY_DONE maps to case 6, which has no branch. Those
	 * states wait for a message or a handler to move them on.
	 */
	@Override
	public final void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 0.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		tickTimer(delta);
		switch (RenderCase.OF[state4 - 1]) {

		// START sets ready so that STARTING takes its first reading on the next frame.
		case 1: // START
			ready = true;
			readyTimer = 0;
			state4 = PlayState.STARTING;
			break;
			
		// The first STARTING frame stores readyTimer in idleTimer. Once more than a second has
		// passed, the table goes to READY when two or more players are seated and back to IDLE
		// otherwise.
		case 2: // STARTING
			if (ready) {
				idleTimer = readyTimer;
				ready = false;
			} else {

				if (readyTimer - idleTimer > 1) {
					idleTimer = readyTimer;

					if (GameState.session.countPlayers() > 1) {
						state4 = PlayState.READY;

					} else
						state4 = PlayState.IDLE;
				}

			}
			break;
		case 3: // RESUME
			if (pendingState == PlayState.START) {

				// Waits until readyTimer exceeds timeLeft minus timeLimit. With a timeLeft of 15
				// and a timeLimit of 5, the start comes after 10 seconds.
				if (readyTimer > GameState.session.timeLeft - GameState.timeLimit) {
					state4 = pendingState;
					newGame = true;

				}
			} else {
				state4 = PlayState.IN_PROGRESS;
			}

			break;

		case 4: // READY

			ready = true;
			readyTimer = 0;
			state4 = PlayState.READY_WAIT;

			break;

		// refreshReady runs while ready is set. After that the state waits for timeTracker to
		// expire, then hides readyPanel and moves to READY_DONE.
		case 5: // READY_WAIT
			if (ready) {

				refreshReady();
			} else {

				if (timeTracker.isExpired()) {

					readyPanel.setVisible(false);

					state4 = PlayState.READY_DONE;

				}

			}
			break;

		// Deals one card each time more than 0.1 s has passed since the last step. The local card
		// comes from extraIds[pendingCount], and each non-empty, non-bot opponent gets a card from
		// showCardOrBack(pendingCount + 13) that moves off the table while hintBar counts it. With
		// 13 ids the deal takes 13 steps, and the next step goes to DEALT.
		case 7: // DEALING

			if (readyPanel.isVisible()) {
				readyPanel.setVisible(false);
			}

			if (readyTimer - idleTimer > 0.100) {
				Vector<Integer> cards = CardPool.extraIds;
				int cardCount = cards.size();
				newGame = true;
				if (pendingCount < cardCount) {
					int xCardId = cards.get(pendingCount);
					TienlenCard vCard = cardPool.showCard(xCardId);
					vCard.isLock = true;
					vCard.setZIndex(pendingCount);
					vCard.pos = pendingCount;

					vCard.setVisible(true);
					localPlayer.cards.add(vCard);

					SoundManager.instance.playSound(138);

					vCard.setPosition(handX, handY);
					uiStage.addActor(vCard);

					vCard.enableDrag(uiStage, localPlayer.cards, vCard);

					TienlenCard.moveToRow(vCard, pendingCount);

					for (CardEffectGroup cep : players) {
						if (cep != null) {
							if (!cep.empty && !cep.isBot) {
								TienlenCard sc = cardPool.showCardOrBack(pendingCount + 13);
								sc.setPosition(handX, handY);
								cep.cards.add(sc);

								uiStage.addActor(sc);
								if (!this.hintBar.isVisible())
									this.hintBar.setVisible(true);

								hintBar.add(1);

								uiStage.addActor(hintBar);
								hintBar.toFront();
								TienlenCard.moveOutOfTable(sc);
								cep.toFront();

							}

						}

					}

					pendingCount++;

				} else {
					state4 = PlayState.DEALT;
					updateButtons();

				}

				// idleTimer restarts after every step, including the final one that switches the
				// state.
				idleTimer = readyTimer;

			}

			break;
		case 8: // DEALT

			ready = true;
			readyTimer = 0;
			state4 = PlayState.ARRANGING;
			hintBar.setText("13");

			break;
		// After a half-second pause the hand is sorted once through toggleArrange; FIRST_TURN then
		// lets updateButtons decide whose turn it is.
		case 9: // ARRANGING
			if (ready) {
				idleTimer = readyTimer;

				ready = false;
			} else {
				if (readyTimer - idleTimer > 0.50) {
					toggleArrange();
					idleTimer = readyTimer;
					state4 = PlayState.FIRST_TURN;
					updateButtons();
				}
			}

			break;
		case 10: // MATCH_END
			state4 = PlayState.MATCH_END_WAIT;
			ready = true;

			break;
		case 11: // MATCH_END_WAIT
			if (ready) {

				// timeTracker is started only on the first frame of this state. MATCH_END set
				// ready for that.
				timeTracker.start((int) GameState.startTime);

				ready = false;
			} else {

				if (timeTracker.isExpired()) {
					state4 = PlayState.RESTART;

				}

			}

			break;

		// After the wait, play restarts when more than one player remains or a match is already
		// running; otherwise the table idles.
		case 12: // RESTART
			if (GameState.session.countPlayers() > 1 || GameState.session.playing) {
				state4 = PlayState.START;
				updateButtons();

			} else {
				state4 = PlayState.IDLE;
				updateButtons();

			}

			break;
		default:
			break;
		}

		// readyTimer grows after the switch, so a state that zeroes readyTimer sees its first delta on
		// the next frame.
		readyTimer += delta;

		super.render(delta);

	}

	/**
	 * Chooses the opening phase, then builds the deck, the base UI, both action buttons and
	 * hintBar before onEnter, which may show releaseButton and add to hintBar mid-match.
	 */
	@Override
	public final void show() {
		super.show();

		// Starting at 1 makes the first toggle sort by mode 2.
		arrangeMode = 1;
		// A running match resumes through RESUME unless state4 already reads IN_PROGRESS; RESUME
		// then moves on according to pendingState.
		if (GameState.session.playing) {
			if (state4 != PlayState.IN_PROGRESS) {

				state4 = PlayState.RESUME;

			}
			readyPanel.setVisible(false);

		} else if (GameState.session.playerLimit > 0) {
			// If more than timeLimit remains on the countdown, the screen waits in RESUME before
			// starting.
			if (GameState.session.timeLeft > GameState.timeLimit) {
				state4 = PlayState.RESUME;
				pendingState = PlayState.START;

			} else {
				state4 = PlayState.START;

			}

		} else {

			// With no player limit set, two or more players start at once and fewer players idle.
			if (GameState.session.countPlayers() < 2) {
				state4 = PlayState.IDLE;
			} else
				state4 = PlayState.START;
		}

		createCardPool();
		buildUi();

		releaseButton = ButtonFactory.createPressableImage("btn-release");

		releaseButton.addListener(new ClickListener() {
			@Override

			public final void clicked(InputEvent event, float x, float y) {

				com.badlogic.gdx.Gdx.app.log(TAG,"===================== drop ================");

				/** code ban bai */
				try {

					// buildSelectionKey turns the selected hand cards into one string; an empty
					// string means nothing is selected, and no request is sent. The move itself is
					// applied when the 1104 reply reaches handlePlayMessage.
					String cardx = CardUtils.buildSelectionKey(localPlayer.cards);

					if (cardx.length() == 0) {
						showToast("Bạn chọn quân bài để đánh", 500);
						com.badlogic.gdx.Gdx.app.log(TAG,"================= danh bai " + cardx + " ====================");
					}
					else {
						com.badlogic.gdx.Gdx.app.log(TAG,"================= danh bai " + cardx + " ====================");
						BaseGame.sharedStore.send(RequestBuilder.buildShowCards(GameState.account.uid,
								GameState.session.matchId, cardx, false));
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

		});
		dealButton = ButtonFactory.createPressableImage("btn-boluot");
		dealButton.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				Gdx.app.log("Card Screen", "deal card");
				BaseGame.sharedStore
						.send(RequestBuilder.buildShowCards(GameState.account.uid, GameState.session.matchId, null,
								true));
				// Both buttons hide at once; handlePlayMessage shows them again on the account's
				// next turn.
				dealButton.addAction(TouchActions.delayTouch(1));
				dealButton.setVisible(false);
				releaseButton.setVisible(false);
			}
		});

		releaseButton.setPosition(1020, 270);

		dealButton.setPosition(655, 270);

		releaseButton.setVisible(false);

		dealButton.setVisible(false);

		// hintBar is created after buildUi and placed at 1125,972; onEnter and the deal both use
		// this one instance.
		hintBar = new CounterLabel();
		hintBar.setVisible(false);
		hintBar.setPosition(1125, 972);
		uiStage.addActor(hintBar);

		// updateButtons runs before onEnter; of its branches, only FIRST_TURN reads localPlayer.
		updateButtons();

		onEnter();

		uiStage.addActor(releaseButton);
		uiStage.addActor(dealButton);

		SoundManager.instance.playSound(116);

	}

	/** chuyen trang thai sang so case dung trong render */
	private static final class RenderCase {
		/**
		 * Maps each listed PlayState value to the case number that render switches on. The index
		 * is the value minus 1, so listed values run from 1 to values().length, and unlisted
		 * values keep 0.
		 */
		static final int[] OF = new int[PlayState.values().length];

		static {
			OF[PlayState.START - 1] = 1;
			OF[PlayState.STARTING - 1] = 2;
			OF[PlayState.RESUME - 1] = 3;
			OF[PlayState.READY - 1] = 4;
			OF[PlayState.READY_WAIT - 1] = 5;
			OF[PlayState.READY_DONE - 1] = 6;
			OF[PlayState.DEALING - 1] = 7;
			OF[PlayState.DEALT - 1] = 8;
			OF[PlayState.ARRANGING - 1] = 9;
			OF[PlayState.MATCH_END - 1] = 10;
			OF[PlayState.MATCH_END_WAIT - 1] = 11;
			OF[PlayState.RESTART - 1] = 12;
		}
	}

}
