/*
 * Runs one card table for a five-seat game: server messages come in through countPlayers, and
 * render advances a phase machine kept in the static state5. The local player is drawn on mySeat
 * at the bottom. Opponents sit on boards in seats, at seat indices 1 to 4, rotated from the
 * session's player array. show must run before anything else: it builds the pot panel, deck,
 * countdown and buttons, then calls onEnter. onEnter, message handling and startRound all depend
 * on those objects. state5, nextState and mySeat are static, so a new screen starts from whatever
 * phase the previous one left in state5.
 */
package net.a.a.f.xito;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.talrolor.core.SoundManager;
import net.brironor.core.GameHelper;
import net.brironor.core.GameState;
import net.talrolor.core.input.InputHandler;
import net.renvatec.request.CardPool;
import net.renvatec.request.PlayerData;
import net.renvatec.request.RequestBuilder;
import net.brironor.response.CancelResponse;
import net.brironor.response.ChatResponse;
import net.brironor.response.EndMatchResponse;
import net.brironor.response.JoinedResponse;
import net.brironor.response.PlayerInfo;
import net.brironor.response.PokerResponse;
import net.brironor.response.ReadyResponse;
import net.brironor.response.RechargeResponse;
import net.brironor.response.StartResponse;
import net.brironor.response.TurnResponse;
import net.a.a.f.lobby.DeskScreen;
import net.a.a.f.lobby.PlayerSeat;
import net.brironor.ui.AltImageGroup;
import net.brironor.ui.BetPanel;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.CoinEffectLayer;
import net.brironor.ui.ChooseCardCountdown;
import net.brironor.ui.DynamicLabel;
import net.brironor.ui.EffectGroup;
import net.brironor.ui.NumberImages;
import net.brironor.ui.ParticleBurst;
import net.brironor.ui.XitoPotPanel;
import net.ui.widgets.actions.TouchActions;
import net.talrolor.json.Message;

/**
 * A DeskScreen whose boards are XitoHandBoard. GameState.session is the shared record of the match
 * that every handler reads and writes.
 */
public final class GameScreen extends DeskScreen<XitoHandBoard> {

	private static String logTag = "XitoScreen";
	/**
	 * Created at the end of show. Turn messages spawn coins through it, and round resets clear
	 * them.
	 */
	private CoinEffectLayer handAnimator;
	/**
	 * Stage point where each dealt card is placed before it animates to a hand or seat.
	 */
	private float centerX = 860;
	private float centerY = 590;
	/**
	 * Replaced by resetCardPanel after every round. Cards are fetched by string with getCard, by
	 * value through cards[], or as fresh backs with newCardBack.
	 */
	private XitoDeck cardPanel;
	/**
	 * Opponent boards only, never mySeat, and only occupied seats, because createSeat adds just
	 * those. onEnter swaps in a new Vector each time.
	 */
	private List<XitoHandBoard> seats = new ArrayList<XitoHandBoard>();
	/**
	 * Current phase of the machine in render. The constructor does not reset it.
	 */
	public static int state5 = XitoState.IDLE;
	/**
	 * Target phase for WAITING_NEXT in render. show sets it to START, startRound sets it to
	 * RESULT, and a two-card deal message sets it to DEALT.
	 */
	public static int nextState = XitoState.IDLE;
	/**
	 * Shows the pot through setTotal and the amount to follow through setFollow.
	 */
	private XitoPotPanel clock;
	/**
	 * Local player's board, always at seat index 0. The constructor nulls it so onEnter builds a
	 * new one for each screen.
	 */
	public static XitoHandBoard mySeat;
	// Read by GameMenuPanel: true lets the player leave at once during a round, false asks first.
	public static boolean canLeave;
	/**
	 * Opens and closes infoPanel. Its user object is the open flag, and setControlsEnabled(false)
	 * resets that flag to closed.
	 */
	public ImageButton toggleButton;
	ImageButton postButton;
	private ImageButton dropButton;
	private ImageButton theoButton;
	private ImageButton passButton;
	/**
	 * Shows the hand label of my own cards as turn messages deal them, and is emptied on every
	 * round reset.
	 */
	private DynamicLabel statusLabel;
	/**
	 * Choose-card window. It is built once and reused until a round reset removes it and sets it
	 * to null.
	 */
	private Window popup;
	/**
	 * Countdown actor placed inside popup. render configures it before the popup is shown.
	 */
	private ChooseCardCountdown rollView;
	/**
	 * Parked off screen at x 2000 while closed, and slid to x 1590 when the toggle opens it.
	 */
	private BetPanel infoPanel = new BetPanel(this);
	/**
	 * Deal step counter for DEALING. Each step serves slot turnIndex % (seats + 1), where slot 0
	 * is my hand.
	 */
	private int turnIndex = 0;
	// Cleared when a turn message arrives.
	private int turnTimer = 0;

	/**
	 * Nulling mySeat here makes the next onEnter create the local board with this screen's camera.
	 */
	public GameScreen(BaseGame game) {
		super(game);
		mySeat = null;
	}

	/**
	 * With show false, only an existing popup is affected: it is removed from its stage along with
	 * every AltImageGroup on both stages, but the field keeps the window. With show true, the
	 * window is built on first use from the two card values, then added to overlayStage again and
	 * faded in. Callers that hide pass 0 for both cards, because the values are only unboxed while
	 * building.
	 */
	public void showPopup(boolean show, boolean animate, final Integer cardFirt, final Integer cardSecond) {
		Image img1 = null;
		Image img2 = null;

		if (!show) {
			if (popup != null) {
				popup.addAction(Actions.removeActor(popup));
				for (Actor act : uiStage.getActors()) {
					if (act instanceof AltImageGroup) {
						act.setVisible(false);
						act.addAction(Actions.removeActor(act));
					}
				}
				for (Actor act : overlayStage.getActors()) {
					if (act instanceof AltImageGroup) {
						act.setVisible(false);
						act.addAction(Actions.removeActor(act));
					}
				}
			}
		} else {
			if (popup == null) {
				// Unboxing happens only on the build path, so both Integers must be non-null when
				// show is true and no popup exists yet.
				final int card1 = cardFirt;
				final int card2 = cardSecond;
				popup = new Window("", Assets.instance.skin);
				Image img = new Image(Assets.ninePatch("poopup-bg"));
				img.setWidth(742);
				img.setHeight(575);
				img.setPosition(590, 253);
				popup.addActor(img);

				Image img16 = new Image(Assets.ninePatch("inner-bg"));
				img16.setWidth(672);
				img16.setHeight(402);
				img16.setPosition(626, 287);
				popup.addActor(img16);

				final Label lbChoose = new Label("CHỌN QUÂN BÀI", Assets.instance.skin,
						"utm-avo-25bold-white", new Color(0xFF9600FF));
				lbChoose.setFontScale(1.7f);
				lbChoose.setWidth(500);
				lbChoose.setAlignment(Align.center);
				lbChoose.setPosition(GameConfig.designWidth / 2.0f - lbChoose.getWidth() / 2, 735);
				popup.addActor(lbChoose);
				Image lineImage = new Image(Assets.instance.skin.getDrawable("horizontal-line"));
				lineImage.setHeight(330);
				lineImage.setPosition(959, 323);
				popup.addActor(lineImage);

				// Values map to drawables in blocks of 13: 1 to 13 use suffix d, 14 to 26 use c,
				// 27 to 39 use a, and 40 to 52 use b. For example, 30 gives "card_30_a_big". Both
				// values must lie in 1 to 52, or no image exists for the listeners below.
				if (card1 > 0 && card1 <= 13) {
					img1 = new Image(Assets.instance.skin.getDrawable("card_" + card1 + "_d_big"));
				}
				if (card1 >= 14 && card1 <= 26) {
					img1 = new Image(Assets.instance.skin.getDrawable("card_" + card1 + "_c_big"));
				}

				if (card1 >= 27 && card1 <= 39) {
					img1 = new Image(Assets.instance.skin.getDrawable("card_" + card1 + "_a_big"));
				}

				if (card1 >= 40 && card1 <= 52) {
					img1 = new Image(Assets.instance.skin.getDrawable("card_" + card1 + "_b_big"));
				}

				if (card2 > 0 && card2 <= 13) {
					img2 = new Image(Assets.instance.skin.getDrawable("card_" + card2 + "_d_big"));
				}
				if (card2 >= 14 && card2 <= 26) {
					img2 = new Image(Assets.instance.skin.getDrawable("card_" + card2 + "_c_big"));
				}

				if (card2 >= 27 && card2 <= 39) {
					img2 = new Image(Assets.instance.skin.getDrawable("card_" + card2 + "_a_big"));
				}

				if (card2 >= 40 && card2 <= 52) {
					img2 = new Image(Assets.instance.skin.getDrawable("card_" + card2 + "_b_big"));
				}

				// Clicking a card sends a show-card request for that value in this match, hides
				// the popup and moves state5 to PLAYING without waiting for the server.
				img1.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						BaseGame.sharedStore.send(RequestBuilder.buildShowCard(GameState.account.uid, GameState.session.matchId, card1));
						showPopup(false, false, card1, card2);
						state5 = XitoState.PLAYING;
					}
				});

				img2.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						BaseGame.sharedStore.send(RequestBuilder.buildShowCard(GameState.account.uid, GameState.session.matchId, card2));
						showPopup(false, false, card1, card2);
						state5 = XitoState.PLAYING;
					}
				});

				// pack runs before the full-screen size is set, so the window ends up at 1920 by
				// 1080. The cards and countdown are placed in that coordinate space.
				popup.pack();
				popup.setWidth(1920);
				popup.setHeight(1080);
				img1.setPosition(687, 346);
				img2.setPosition(1024, 346);
				popup.addActor(img1);
				popup.addActor(img2);
				popup.addActor(rollView);
				rollView.setVisible(true);
				popup.setPosition((GameConfig.designWidth - popup.getWidth()) / 2,
						(GameConfig.designHeight - popup.getHeight()) / 2);

				popup = popup;
			}

			// Starting an invisible popup at alpha 0 makes the fade below run from transparent.
			if (!popup.isVisible()) {
				popup.getColor().a = 0.0f;
				popup.setVisible(true);
			}

			// One group goes to each stage, both brought to the front. The popup is added after
			// the overlay group so it draws above it. Hiding removes these groups again.
			AltImageGroup gr1 = new AltImageGroup();
			gr1.setPosition(0, 0);
			overlayStage.addActor(gr1);
			gr1.toFront();

			gr1 = new AltImageGroup();
			gr1.setPosition(0, 0);
			uiStage.addActor(gr1);
			gr1.toFront();

			overlayStage.addActor(popup);
			popup.toFront();

			// This branch only runs with show true, so the target is alpha 1 with touch enabled.
			// The fade takes 0.15 s when animate is set and is instant otherwise.
			final float targetAlpha = show ? 1 : 0;
			final float duration = animate ? 0.15f : 0;
			final Touchable touchTarget = show ? Touchable.enabled : Touchable.disabled;
			// Touchability is applied before the fade starts, so the cards respond during the
			// fade-in.
			popup.addAction(Actions.sequence(Actions.touchable(touchTarget), Actions.alpha(targetAlpha, duration)));
		}
	}

	/**
	 * Shows the table dialog with match id and bet level, then centres statusImage horizontally
	 * plus 120 px and 430 px below the vertical centre.
	 */
	@Override
	public void onLayoutReady() {
		showDialog("BÀN \tXÌ TỐ : " + GameState.session.matchId, "MỨC CƯỢC : " + GameState.session.maxBet);
		statusImage.setPosition((GameConfig.designWidth - statusImage.getWidth()) / 2 + 120,
				(GameConfig.designHeight - statusImage.getHeight()) / 2 - 430);
	}

	/**
	 * Rebuilds the whole table from GameState.session: opponent boards, placeholders, my board,
	 * and the cards of a round already in progress. The message handler also calls it after a new
	 * deal, so it must tolerate being run again on a populated stage.
	 */
	@Override
	public void onEnter() {
		PlayerData[] players = GameState.session.players;
		if (seats != null)
			seats.clear();
		seats = new Vector<XitoHandBoard>();
		if (players != null) {
			// Rotation: the player at array index (mySeatIndex + k) mod 5 gets seat k, for k from
			// 1 to 4. For example, mySeatIndex 3 puts players 4, 0, 1 and 2 at seats 1 to 4. The
			// array needs five entries, and any other mySeatIndex creates no opponents.
			if (GameState.session.mySeatIndex == 0) {
				createSeat(players[1], 1);
				createSeat(players[2], 2);
				createSeat(players[3], 3);
				createSeat(players[4], 4);
			}

			if (GameState.session.mySeatIndex == 1) {
				createSeat(players[2], 1);
				createSeat(players[3], 2);
				createSeat(players[4], 3);
				createSeat(players[0], 4);
			}

			if (GameState.session.mySeatIndex == 2) {
				createSeat(players[3], 1);
				createSeat(players[4], 2);
				createSeat(players[0], 3);
				createSeat(players[1], 4);
			}

			if (GameState.session.mySeatIndex == 3) {
				createSeat(players[4], 1);
				createSeat(players[0], 2);
				createSeat(players[1], 3);
				createSeat(players[2], 4);
			}

			if (GameState.session.mySeatIndex == 4) {
				createSeat(players[0], 1);
				createSeat(players[1], 2);
				createSeat(players[2], 3);
				createSeat(players[3], 4);
			}
		}

		// Iterates a snapshot because remove changes the stage's child array. mySeat is also a
		// XitoHandBoard, so it is taken off here and re-added further down.
		for (Actor act : new SnapshotArray<Actor>(uiStage.getActors())) {
			if (act instanceof XitoHandBoard) {
				act.setVisible(false);
				act.remove();
			}
		}

		System.gc();
		// Empty placeholder boards fill all four spots first. Occupied boards are added later and
		// draw over them, 10 px further inside.
		XitoHandBoard board1 = createSeat(null, 1);
		XitoHandBoard board2 = createSeat(null, 2);
		XitoHandBoard board3 = createSeat(null, 3);
		XitoHandBoard board4 = createSeat(null, 4);
		board1.setPosition(1710, 370);
		board2.setPosition(1710, 660);
		board3.setPosition(55, 660);
		board4.setPosition(55, 370);
		uiStage.addActor(board1);
		uiStage.addActor(board2);
		uiStage.addActor(board3);
		uiStage.addActor(board4);

		Gdx.app.log(logTag, "------------------------- createUserInfo -------------------------" + GameState.bestScore);
		// mySeat is built only once per screen. Later onEnter calls keep its cards, money and
		// flags.
		if (mySeat == null) {
			PlayerData me = new PlayerData();
			me.avatar = GameState.account.avatar;
			mySeat = new XitoHandBoard(GameState.account.uid, 0, GameState.account.username, GameState.bestScore, camera, me);
		}

		for (XitoHandBoard seat : seats) {
			if (seat != null) {
				if (seat.seatIndex == 1)
					seat.setPosition(1720, 380);
				else if (seat.seatIndex == 2)
					seat.setPosition(1720, 670);
				else if (seat.seatIndex == 3)
					seat.setPosition(55 + 10, 670);
				else if (seat.seatIndex == 4)
					seat.setPosition(55 + 10, 370 + 10);

				if (seat.playerId == GameState.session.ownerId) {
					seat.setOwner(true);
				}

				uiStage.addActor(seat);
			}

			// Restores a round in progress for each active, non-bot seat. A back card goes to slot
			// 0. When state (the hand count) is 2 and no cards are face up, a second back card
			// goes to slot 1. Face-up cards from message take slots 1, 2 and so on. A hand count
			// of 5 adds a back card at slot 4.
			if ((state5 == XitoState.PLAYING || state5 == XitoState.WAITING_NEXT) && !seat.empty && !seat.isBot) {
				clock.setVisible(true);

				XitoCard cardStartGame1 = cardPanel.newCardBack();
				cardStartGame1.isLock = true;
				cardStartGame1.setVisible(true);
				XitoCard.setSeatPosition(cardStartGame1, 0, seat.seatIndex);

				// actionVisible is the fold flag set by turn and end messages, so a folded seat's
				// cards are dimmed.
				if (seat.actionVisible)
					cardStartGame1.dim();

				uiStage.addActor(cardStartGame1);
				seat.cards.add(cardStartGame1);
				XitoCard.moveToSeat(cardStartGame1, 0, seat.seatIndex);

				if (seat.state == 2 && (seat.message == null || seat.message.length() == 0)) {
					XitoCard cardStartGame2 = cardPanel.newCardBack();
					cardStartGame2.isLock = true;
					cardStartGame2.setVisible(true);
					XitoCard.setSeatPosition(cardStartGame2, 1, seat.seatIndex);
					uiStage.addActor(cardStartGame2);
					seat.cards.add(cardStartGame2);
					XitoCard.moveToSeat(cardStartGame2, 1, seat.seatIndex);
				}

				// draw the face-up cards
				if (seat.message != null && seat.message.length() > 0) {
					String[] cards = seat.message.split("#");
					int order = 0;
					for (int i = 0; i < cards.length; i++) {
						String cardString = cards[i];
						XitoCard card = null;
						card = cardPanel.getCard(cardString);
						if (seat.actionVisible) {
							card.dim();
						}
						order++;
						XitoCard.setSeatPosition(card, order, seat.seatIndex);
						card.isLock = true;
						card.pos = pendingCount;
						card.setVisible(true);
						seat.cards.add(card);
						uiStage.addActor(card);
						XitoCard.moveToSeat(card, order, seat.seatIndex);
					}
				}

				if (seat.state == 5) {
					XitoCard cardStartGame2 = cardPanel.newCardBack();
					cardStartGame2.isLock = true;
					cardStartGame2.setVisible(true);
					XitoCard.setSeatPosition(cardStartGame2, 4, seat.seatIndex);
					uiStage.addActor(cardStartGame2);
					seat.cards.add(cardStartGame2);
					XitoCard.moveToSeat(cardStartGame2, 4, seat.seatIndex);
				}

				// Seats 1 and 2 sit on the right edge. Bringing cards to front from last to first
				// leaves the first card on top.
				if (seat.seatIndex == 1 || seat.seatIndex == 2) {
					for (int i = seat.cards.size() - 1; i >= 0; i--) {
						seat.cards.get(i).toFront();
					}
				}

				// session.roomId holds the id of the player whose turn it is, taken from beginUid.
				// That board's turn timer restarts at the full turn time.
				XitoHandBoard board = findSeat(GameState.session.roomId);
				if (board != null) {
					board.startTurnTimer(true, GameState.turnTime);
				}
			}

		}

		// In WAITING_NEXT, marking mySeat as isBot keeps me out of countActiveSeats and the result
		// code until the next round.
		if (mySeat != null) {
			if (GameState.session.isOwner())
				mySeat.setOwner(true);
			mySeat.setPosition(660, 60);
			mySeat.setVisible(true);
			uiStage.addActor(mySeat);
			if (state5 == XitoState.WAITING_NEXT) {
				uiStage.addActor(statusImage);
				statusImage.setVisible(true);
				mySeat.isBot = true;
				mySeat.setWaitingVisible(true);
			}

		}

		// Rebuilds my hand from tableTitle, a "#"-list that must hold at least two entries. The
		// hidden card is dimmed and kept first.
		if (state5 == XitoState.PLAYING) {
			if (GameState.session.tableTitle != null && !GameState.session.tableTitle.equals("")) {
				String[] cardString = null;
				HashMap<String, String> set = new HashMap<String, String>();
				set.put(GameState.session.hiddenCard, GameState.session.hiddenCard);
				String[] cards2 = GameState.session.tableTitle.split("#");
				cardString = new String[cards2.length];
				// the hidden card always goes first
				for (int i = 0; i < cards2.length; i++) {
					if (i != 0 && i != 1)
						cardString[i] = cards2[i];
					else {
						if (i == 0 && !cards2[i].equals(GameState.session.hiddenCard)) {
							cardString[i] = cards2[i + 1];
							cardString[i + 1] = cards2[i];
						} else if (i == 0 && cards2[i].equals(GameState.session.hiddenCard)) {
							cardString[i] = cards2[i];
							cardString[i + 1] = cards2[i + 1];
						}
					}
				}

				XitoCard card = null;
				int i = 0;
				for (String cardNumber : cardString) {
					card = cardPanel.getCard(cardNumber);
					if (card != null) {
						card.isLock = true;
						card.setZIndex(i);
						card.pos = i;
						card.setVisible(true);
						card.markImage.setVisible(false);

						if (set.containsKey(cardNumber)) {
							card.dim();
						}

						mySeat.cards.add(card);
						uiStage.addActor(card);

						XitoCard.setHandPosition(card, i);
						i++;
					}

				}

				// Session minBet holds the pot total and roundId holds the amount to follow, as
				// the turn handler sets them.
				clock.setTotal(GameState.session.minBet);
				clock.setFollow(GameState.session.roundId);
				mySeat.showResult(GameState.session.findPlayer(GameState.account.uid).cardType);

				if (GameState.session.roomId == GameState.account.uid) {
					setControlsEnabled(true);
				}
			}
			// Emptying tableTitle stops a later onEnter call from adding the same cards to my hand
			// again.
			GameState.session.tableTitle = "";
		}

		if (state5 == XitoState.PLAYING || state5 == XitoState.WAITING_NEXT) {
			XitoHandBoard board = findSeat(GameState.session.roomId);
			if (board != null) {
				board.startTurnTimer(true, GameState.turnTime);
			}
			GameState.session.turnCounter = 0;
		}

		// In libGDX, re-adding an existing child moves it to the end of the draw order. This keeps
		// the floating button and board actors above the boards and cards added here.
		uiStage.addActor(floatingButton);
		addBoardActors();
	}

	/**
	 * Returns a board in every case. Occupied seats whose player is not out get a data board,
	 * which is added to seats. Anything else gets an empty placeholder built against overlayStage,
	 * which is not added to seats.
	 */
	private XitoHandBoard createSeat(PlayerData data, int floatNumber) {
		XitoHandBoard seat = null;

		if (data != null && !data.isOut) {
			seat = new XitoHandBoard(data.playerId, floatNumber, data.userName, data.money, camera, data);
			seat.seatIndex = floatNumber;
			// state takes the player's hand count and message takes the "#"-list of visible cards.
			// onEnter reads both to rebuild cards.
			seat.state = data.handCount;
			seat.message = data.visibleCards;
			if (state5 == XitoState.PLAYING) {
				seat.showResult(data.cardType);
			}
			// updateTimer is given the player's current bet, the same value that turn messages
			// later pass as the amount bet.
			seat.updateTimer(data.bet);
			if (data.isObserve) {
				seat.setWaitingVisible(true);
			}
			seats.add(seat);
		} else {
			seat = new XitoHandBoard(floatNumber, this.overlayStage);
			seat.seatIndex = floatNumber;

		}

		return seat;
	}

	/**
	 * Sets the touch state of the five bet buttons. With flag false, the bet panel is closed,
	 * every button is checked, and only theo and post take the shared touch state at the end. With
	 * flag true, theo and post open, and toggle and drop open only below the all-in cap.
	 */
	private void setControlsEnabled(boolean flag) {
		Touchable touchState = Touchable.enabled;
		if (!flag) {
			touchState = Touchable.disabled;
			toggleButton.setUserObject(null);
			infoPanel.setVisible(false);
			infoPanel.addAction(Actions.parallel(Actions.moveTo(2000, 130, 0.5f), Actions.alpha(0)));

			dropButton.setChecked(true);
			theoButton.setChecked(true);
			toggleButton.setChecked(true);
			postButton.setChecked(true);
			passButton.setChecked(true);

			dropButton.setTouchable(Touchable.disabled);
			toggleButton.setTouchable(Touchable.disabled);
		} else {
			theoButton.setChecked(false);
			// When the call already equals the all-in cap (bankLimit), the toggle and drop buttons stay off even
			// on my turn.
			if (GameState.session.roundId == GameState.session.bankLimit) {
				toggleButton.setChecked(true);
				dropButton.setChecked(true);
				dropButton.setTouchable(Touchable.disabled);
				toggleButton.setTouchable(Touchable.disabled);
			} else {
				toggleButton.setChecked(false);
				dropButton.setChecked(false);
				dropButton.setTouchable(Touchable.enabled);
				toggleButton.setTouchable(Touchable.enabled);
			}

			postButton.setChecked(false);
		}

		// Pass opens only on my turn with nothing to follow. With roundId 0 it becomes touchable,
		// and with roundId 200 it stays checked and untouchable.
		if (GameState.session.roundId == 0 && flag) {
			passButton.setChecked(false);
			passButton.setTouchable(touchState);
		}

		else {
			passButton.setChecked(true);
			passButton.setTouchable(Touchable.disabled);
		}
		theoButton.setTouchable(touchState);
		postButton.setTouchable(touchState);
	}

	/**
	 * Handles the queued server messages by their "mid" field while holding the vector's monitor.
	 * It always returns 1. An exception anywhere stops the rest of the batch and is only printed.
	 * Unknown ids continue to the next message without the shared refresh at the end.
	 */
	@Override
	public int countPlayers(Vector<Message> messages) {
		try {
			synchronized (messages) {
				for (Message st : messages) {
					int mid = st.getInt("mid");

					switch (mid) {
					// A successful start with no countdown jumps to START, which render then
					// carries through START_WAIT into the ready phases.
					case 1108:
					{
						StartResponse startResponse = new StartResponse(st);

						if (startResponse.success) {
							if (startResponse.countTime <= 0) {
								// A start with countTime 0 or less goes straight to START. A
								// positive wait leaves the state unchanged.
								newGame = false;
								state5 = XitoState.START;
							}
						}

						break;
					}
					// A new deal for this match. It clears every trace of the last round, rebuilds
					// seat order from orderIds, loads my card values into CardPool.extraIds,
					// charges the ante and hands control to DEALING in render.
					case 1112: {
						PokerResponse pokerResponse = new PokerResponse(st);

						if (pokerResponse.matchId != GameState.session.matchId)
							break;

						GameState.session.lastActionId = -1;
						GameState.session.roomId = -1;

						pendingCount = 0;
						if (mySeat.active)
							game.setScreen(new XitoBoardScreen(game));

						statusImage.setVisible(false);

						// Removal is queued as an action so it runs on the actor's next act, not
						// during this iteration.
						for (Actor act : new SnapshotArray<Actor>(uiStage.getActors())) {
							if (act instanceof XitoCard || act instanceof EffectGroup || act instanceof NumberImages || act instanceof ParticleBurst) {
								act.addAction(Actions.removeActor(act));
							}
						}

						if (clock != null) {
							clock.setTotal(0);
							clock.setFollow(0);
							clock.setVisible(false);

						}

						if (CardPool.extraIds != null) {
							CardPool.extraIds.clear();
						}

						handAnimator.clearCoins();

						turnIndex = 0;
						mySeat.cards.clear();
						pendingCount = 0;
						readyTimer = 0;
						idleTimer = 0;
						mySeat.setWaitingVisible(false);
						mySeat.reset();
						GameState.session.clearLeftPlayers();
						for (PlayerData data : GameState.session.players) {
							if (data != null) {
								data.resetState();
								data.isObserve = false;
							}
						}

						for (XitoHandBoard seat : seats) {
							if (seat != null) {
								seat.cards.clear();
								seat.setWaitingVisible(false);
								seat.actionVisible = false;
								seat.reset();
							}
						}

						if (popup != null) {
							popup.addAction(Actions.removeActor(popup));
							popup = null;
						}

						statusLabel.setDisplayText("");
						if (cardPanel != null) {
							cardPanel.clear();
						}
						System.gc();
						resetCardPanel();

						elapsed = 0;

						if (pokerResponse.matchId == GameState.session.matchId) {

							try {
								readyPanel.clearActions();
								readyPanel.setVisible(false);
							} catch (Exception e) {
							}

							statusImage.setVisible(false);

							long pot = pokerResponse.potMoney;
							GameState.session.playing = true;
							clock.setTotal(pot);

							Vector<Long> ids = pokerResponse.orderIds;
							// The player array is replaced by GameHelper.arrangeSeats from the new
							// order. The onEnter call below then rotates seats from it.
							PlayerData[] pids = GameHelper.arrangeSeats(ids);
							GameState.session.players = pids;

							if (pokerResponse.beginUid > 0) {
								GameState.session.roomId = pokerResponse.beginUid;
								XitoHandBoard board = findSeat(GameState.session.roomId);
								if (board != null)
									board.startTurnTimer(true, GameState.turnTime);
							} else {
								GameState.session.roomId = -1;
							}

							// Each "#" entry becomes an Integer. A non-numeric entry is stored as
							// 0 and its stack trace printed. DEALING later indexes the deck with
							// these values.
							if (pokerResponse.cards != null && pokerResponse.cards.length() > 0) {
								String[] cards = pokerResponse.cards.split("#");
								CardPool.extraIds = new Vector<Integer>();
								for (String cardValue : cards) {
									try {
										CardPool.extraIds.add(Integer.valueOf(cardValue));
									} catch (Exception e) {
										CardPool.extraIds.add(Integer.valueOf(0));
										e.printStackTrace();
									}
								}

								// Exactly two cards makes nextState DEALT.
								if (cards.length == 2) {
									nextState = XitoState.DEALT;
								}

							}

							if (pokerResponse.matchNumber > 0) {
								GameState.session.playerLimit = pokerResponse.matchNumber;
							}
						}

						else {
							Gdx.app.log(logTag, "-------------- match id not valid ------------------");
						}

						if (pokerResponse.matchNumber > 0) {
							GameState.session.playerLimit = pokerResponse.matchNumber;
						}
						GameState.session.minBet = pokerResponse.potMoney;
						clock.setTotal(pokerResponse.potMoney);
						infoPanel.updateBets(GameState.session.minBet, GameState.session.roundId);
						mySeat.updateTimer(GameState.session.maxBet);
						// Every player pays the table's bet level (maxBet) as ante. My local balance is
						// lowered to match.
						mySeat.addMoney(-1 * GameState.session.maxBet);
						GameState.bestScore -= GameState.session.maxBet;
						onEnter();

						for (XitoHandBoard seat : seats) {
							seat.updateTimer(GameState.session.maxBet);
							seat.addMoney(-1 * GameState.session.maxBet);
							seat.isBot = false;
						}

						mySeat.isBot = false;

						for (int i = 0; i < GameState.session.players.length; i++) {
							if (GameState.session.players[i] != null)
								GameState.session.players[i].isObserve = false;
						}
						// Set last, after onEnter has already read the old phase for its rebuild.
						state5 = XitoState.DEALING;
						break;
					}
					case 1104: {
						handleTurnMessage(new TurnResponse(st));
						break;
					}
					case 1114: {

						EndMatchResponse result = new EndMatchResponse(st);
						Gdx.app.log(logTag, result.toString());
						if (result.success) {
							startRound(result);
						}

						break;
					}
					case 1110: {

						onPlayerLeave(new ReadyResponse(st));

						break;
					}
					case 1103: {
						onNetEvent(new CancelResponse(st));
						break;
					}
					case 1300:
						ChatResponse reponse = new ChatResponse(st);
						if (reponse.success)
							onChatMessage(reponse);
						else
							break;
						break;
					case 1106: {
						// A player joined this match. The board takes the first free seat index
						// and is shown as waiting when it joined mid-round or with more than
						// startTime left on the table countdown.
						JoinedResponse joined = new JoinedResponse(st);

						if (joined.success) {
							if (joined.matchId != GameState.session.matchId)
								break;

							PlayerData user = GameState.session.seatPlayer(joined);

							// first seat index (1..4) not taken yet, 0 when all are taken
							int index = 1;
							for (; index < 5; index++) {
								boolean check = false;
								for (XitoHandBoard seat : seats) {
									if (seat != null && seat.seatIndex == index) {
										check = true;
									}
								}
								if (!check) {
									break;
								}
							}

							if (index >= 5)
								index = 0;

							XitoHandBoard seat = createSeat(user, index);

							if (seat.seatIndex == 1) {
								seat.setPosition(1720, 380);
							} else if (seat.seatIndex == 2) {
								seat.setPosition(1720, 670);
							} else if (seat.seatIndex == 3) {
								seat.setPosition(65, 670);
							} else if (seat.seatIndex == 4) {
								seat.setPosition(65, 380);
							}

							if (seat.playerId == GameState.session.ownerId) {
								seat.setOwner(true);
							}

							if (GameState.session.playing) {
								// A mid-round joiner is drawn at 70% opacity. startRound restores
								// every seat to full opacity.
								seat.getColor().a = 0.70f;
								seat.setWaitingVisible(true);
							} else {
								if (GameState.session.timeLeft > GameState.startTime)
									seat.setWaitingVisible(true);
							}

							SoundManager.instance.playSound(116);
							seat.setZIndex(0);
							uiStage.addActor(seat);

							// When this join makes two players and no round is running, cards and
							// effects left on the table are removed after 2 s and the pot is
							// cleared.
							if (GameState.session.countPlayers() == 2 && !GameState.session.playing) {
								for (Actor act : new SnapshotArray<Actor>(uiStage.getActors())) {
									if (act instanceof XitoCard || act instanceof NumberImages || act instanceof EffectGroup) {
										if (act != null)
											act.addAction(Actions.sequence(Actions.delay(2), Actions.removeActor()));
									}
								}

								if (clock != null) {
									clock.setTotal(0);
									clock.setFollow(0);
									clock.setVisible(false);
								}

								if (mySeat.cards != null)
									mySeat.cards.clear();
							}
						}
						break;
					}
					// Ignored outside coin mode. Only code 1 updates my shown balance to cash.
					case 2006:
						if (!GameState.coinMode)
							break;
						RechargeResponse rechargeResponse = new RechargeResponse(st);
						if (rechargeResponse.code == 1) {
							mySeat.money = rechargeResponse.cash;
							mySeat.refreshMoney();
						}
						break;
					default:
						continue;
					}

					// Chat messages skip the control refresh. Every handled message re-adds the
					// floating button and board actors to keep them on top.
					if (1300 != st.getInt("mid"))
						refreshControls();
					uiStage.addActor(floatingButton);
					addBoardActors();
				}
			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return 1;
	}

	/**
	 * Returns true after a card reveal or when an exception was caught, and false otherwise,
	 * including for other matches and failed messages. A failure shows the server message as a
	 * toast for 500.
	 */
	private boolean handleTurnMessage(TurnResponse data) {
		try {
			if (data.matchId != GameState.session.matchId)
				return false;

			if (!data.success) {
				showToast(data.message, 500);
				return false;
			}

			// Every turn message first unlocks my cards. Cards handled below are locked again as
			// they are placed.
			for (XitoCard card : mySeat.cards) {
				card.isLock = false;
			}

			long time = data.potMoney;
			long actorId = data.currId;
			long nextActor = data.nextId;
			long bet = data.money;

			// A card reveal. For me, my hand is reordered around the revealed value, the first
			// card is dimmed and the popup closes. For an opponent, the back card at index 1 is
			// swapped for the face card, scaled down and animated by seat position.
			if (data.isShow) {
				int seatIndex = seatIndexOf(actorId);
				String value = data.cards;
				XitoCard card = cardPanel.getCard(value);

				int cardValue = -1;
				card.setVisible(true);
				card.isLock = true;

				if (actorId == GameState.account.uid) {
					for (int i = 0; i < mySeat.cards.size(); i++) {
						cardValue = Integer.parseInt(value);
						if (mySeat.cards.size() >= 2) {
							NoticeBanner.reorderByGroup(mySeat.cards, cardValue);
							mySeat.cards.get(0).dim();
							relayoutCards();
						}
					}

					mySeat.setTurnTimerVisible(false);
					showPopup(false, false, 0, 0);
					state5 = XitoState.PLAYING;
				} else {
					XitoHandBoard seat = findSeat(actorId);
					if (seat != null) {
						// The opponent's hand must already hold at least two cards. Otherwise
						// get(1) throws and the outer catch returns true.
						XitoCard test = seat.cards.get(1);
						if (test != null) {
							test.setVisible(false);
							seat.cards.remove(1);
						}
						card.setScale(0.5233645f);
						uiStage.addActor(card);
						seat.cards.add(card);
						seat.toFront();
					}

					if (seatIndex == 1) {
						XitoCard.revealAtSeat1(card);
					} else if (seatIndex == 2) {
						XitoCard.revealAtSeat2(card);
					} else if (seatIndex == 3) {
						XitoCard.revealAtSeat3(card);
					} else if (seatIndex == 4) {
						XitoCard.revealAtSeat4(card);
					}

				}
				SoundManager.instance.playSound(136);
				return true;

			} else {
				// A betting action. The pot goes to the clock and to session.minBet, the amount to
				// follow goes to roundId, and the all-in cap goes to bankLimit. requestPlay,
				// requestRaise and requestFollow compute their bets from these values.
				turnTimer = 0;
				long lastBet_ = time;
				clock.setTotal(time);
				long currentBet = data.minBet;
				clock.setFollow(currentBet);
				GameState.session.roundId = currentBet;
				GameState.session.minBet = lastBet_;
				GameState.session.bankLimit = data.maxBet;

				int index = seatIndexOf(actorId);

				// Coins spawn from the actor's seat index, which is 0 for me and -1 for an unknown
				// id.
				if (bet > 0)
					handAnimator.spawnCoins(index, bet, GameState.session.maxBet);

				// The actor's board, scoped so that the deal loop below can name its boards seat.
				{
				XitoHandBoard seat = findSeat(actorId);

				if (data.isFold && seat != null) {
					seat.actionVisible = true;
					seat.setFolded(true);
					for (XitoCard card : seat.cards) {
						card.setCardState(true);
					}
				}

				if (seat != null) {
					String actionString = data.betDes;
					if (actionString != null && !actionString.equals("")) {
						// betDes values "1" to "4" select the call, raise, all-in and check
						// images. Any other non-empty value plays the check sound. Each image
						// fades in over 1.5 s, holds 2 s and fades out over 3 s.
						if (actionString.equals("1")) {
							SoundManager.instance.playSound(106);
							if (!seat.callImage.isVisible()) {
								seat.callImage.getColor().a = 0.0f;
								seat.callImage.setVisible(true);
							}

							seat.callImage.addAction(Actions.sequence(Actions.alpha(1, 1.5f), Actions.delay(2), Actions.alpha(0, 3)));
						} else if (actionString.equals("2")) {
							SoundManager.instance.playSound(106);
							if (!seat.raiseImage.isVisible()) {
								seat.raiseImage.getColor().a = 0.0f;
								seat.raiseImage.setVisible(true);
							}

							seat.raiseImage.addAction(Actions.sequence(Actions.alpha(1, 1.5f), Actions.delay(2), Actions.alpha(0, 3)));
						} else if (actionString.equals("3")) {
							if (!seat.allInImage.isVisible()) {
								seat.allInImage.getColor().a = 0.0f;
								seat.allInImage.setVisible(true);
							}

							seat.allInImage.addAction(Actions.sequence(Actions.alpha(1, 1.5f), Actions.delay(2), Actions.alpha(0, 3)));
						} else if (actionString.equals("4")) {
							SoundManager.instance.playSound(107);
							if (!seat.checkImage.isVisible()) {
								seat.checkImage.getColor().a = 0.0f;
								seat.checkImage.setVisible(true);
							}
							seat.checkImage.addAction(Actions.sequence(Actions.alpha(1, 1.5f), Actions.delay(2), Actions.alpha(0, 3)));
						} else {
							SoundManager.instance.playSound(107);
							if (!seat.checkImage.isVisible()) {
								seat.checkImage.getColor().a = 0.0f;
								seat.checkImage.setVisible(true);
							}
							seat.checkImage.setVisible(false);
							seat.checkImage.addAction(Actions.sequence(Actions.alpha(1, 1.5f), Actions.delay(2), Actions.alpha(0, 3)));
						}

					}

					// The bet leaves the actor's balance and becomes their shown bet. For example,
					// my bet of 200 with bestScore 4700 leaves 4500.
					seat.addMoney(-1 * bet);
					seat.updateTimer(bet);

					if (seat.playerId == GameState.account.uid) {
						GameState.bestScore -= bet;
					}
				}
				}

				// A new betting round sets every board's shown bet back to 0, mine included.
				if (data.isNewRound) {
					for (XitoHandBoard board : seats) {
						board.updateTimer(0);
						board.resetBet();
					}
					mySeat.updateTimer(0);
					mySeat.resetBet();
				}

				// Deals each listed player's new cards from the table centre, skipping folded
				// seats. My cards go to my hand face up and are relaid out. An opponent's cards
				// are face up only when isVisible is set.
				for (PlayerInfo player : data.playerList) {
					long id = player.userId;

					String cards = player.cards;
					int action = player.cardsType;
					boolean result = data.isVisible;

					String label = NoticeBanner.labelOf(action);

					XitoHandBoard seat2 = findSeat(id);

					if (seat2 != null && !seat2.actionVisible) {
						if (seatIndexOf(id) == 0) {
							statusLabel.setDisplayText(label);
						}

						String[] cards2 = cards.split("#");
						for (String s : cards2) {
							XitoCard card = null;
							if (id == GameState.account.uid) {
								card = cardPanel.getCard(s);
							} else {
								// Opponents' cards go face up only when isVisible is set.
								// Otherwise each non-empty entry becomes a back card.
								if (result)
									card = cardPanel.getCard(s);
								else if (s != null && !s.equals("")) {
									// The parsed value is not used. A non-numeric entry throws,
									// and the outer catch ends the whole message.
									Integer.parseInt(s);
									card = cardPanel.newCardBack();
									card.setVisible(true);
								}
							}

							if (card != null) {
								statusPanel.startSpeaking();
								// pendingCount counts every card dealt this round and becomes the
								// card's pos.
								pendingCount++;
								card.isLock = true;
								card.pos = pendingCount;
								card.setVisible(true);
								uiStage.addActor(card);

								card.setPosition(centerX, centerY);

								if (id == GameState.account.uid) {
									XitoCard.moveToHand(card, mySeat.cards.size());
									mySeat.cards.add(card);
									relayoutCards();
								}

								for (XitoHandBoard seat : seats) {

									if (seat != null && seat.playerId == id) {
										if (seat.seatIndex == 1) {
											XitoCard.dealToSeat1(card, seat.cards.size());
											// toFront on cards from last to first leaves the first
											// card on top for seats 1 and 2.
											for (int i = seat.cards.size() - 1; i >= 0; i--) {
												uiStage.addActor(seat.cards.get(i));
												seat.cards.get(i).toFront();
											}
										} else if (seat.seatIndex == 2) {
											XitoCard.dealToSeat2(card, seat.cards.size());
											for (int i = seat.cards.size() - 1; i >= 0; i--) {
												uiStage.addActor(seat.cards.get(i));
												seat.cards.get(i).toFront();
											}
										} else if (seat.seatIndex == 3) {
											XitoCard.dealToSeat3(card, seat.cards.size());
										} else if (seat.seatIndex == 4) {
											XitoCard.dealToSeat4(card, seat.cards.size());
										}
										seat.cards.add(card);
									}
									// Runs for every opponent board, matching or not, and lifts
									// each board above the card just added.
									seat.toFront();
								}

							}
						}
					}
				}

				// Only the next actor's board shows a turn timer. My controls open only when that
				// actor is me.
				if (nextActor == GameState.account.uid) {
					SoundManager.instance.playSound(118);
					mySeat.startTurnTimer(true, GameState.turnTime);
					setControlsEnabled(true);
					statusPanel.startPleading();
				} else {
					setControlsEnabled(false);
					mySeat.setTurnTimerVisible(false);
				}

				if (mySeat != null) {
					// Re-adding mySeat after my own action lifts it above the coins and cards just
					// placed.
					if (mySeat.playerId == actorId) {
						uiStage.addActor(mySeat);
					}
				}

				for (XitoHandBoard board : seats) {
					if (board.playerId == nextActor) {
						board.startTurnTimer(true, GameState.turnTime);
					} else {
						board.setTurnTimerVisible(false);
					}
				}

				return false;
			}

		} catch (Exception exception) {
			exception.printStackTrace();
			return true;
		}

	}

	/**
	 * Returns 0 for me, the board's seat index for an opponent, and -1 when no board matches.
	 */
	private int seatIndexOf(long uid) {
		if (GameState.account.uid == uid)
			return 0;

		for (XitoHandBoard panel : seats) {
			if (panel.playerId == uid)
				return panel.seatIndex;
		}

		return -1;
	}

	/**
	 * Checks mySeat before the opponent list and returns null for an unknown id. mySeat must
	 * already exist.
	 */
	private XitoHandBoard findSeat(long id) {
		if (mySeat.playerId == id)
			return mySeat;

		XitoHandBoard broad = null;
		for (XitoHandBoard board : seats) {
			if (board.playerId == id) {
				broad = board;
				break;
			}
		}
		return broad;
	}

	/**
	 * Static and reads only GameState, so any panel can call it without a screen.
	 */
	public static void requestPlay(float ratio) {

		// A ratio of 0 sends the all-in cap (bankLimit) without a balance check.
		if (ratio == 0) {
			BaseGame.sharedStore.send(RequestBuilder.buildFoldBet(GameState.account.uid, GameState.session.matchId,
					GameState.session.bankLimit, false));
		} else {
			// Bet = (pot + call) * ratio + call, truncated to long. With pot 1000,
			// call 200 and ratio 0.5 this is 1200 * 0.5 + 200 = 800. Nothing is sent when it
			// exceeds the balance.
			long money = (long) ((GameState.session.minBet + GameState.session.roundId) * ratio
					+ GameState.session.roundId);

			if (money <= GameState.bestScore) {
				BaseGame.sharedStore.send(RequestBuilder
						.buildFoldBet(GameState.account.uid, GameState.session.matchId, money, false));
			}
		}
	}

	/**
	 * Sends the all-in cap with no balance check, the same amount as requestPlay with ratio 0.
	 */
	public static void requestDrop() {
		BaseGame.sharedStore.send(RequestBuilder.buildFoldBet(GameState.account.uid, GameState.session.matchId,
				GameState.session.bankLimit, false));
	}

	/**
	 * Raises by one bet level on top of the amount to follow.
	 */
	public static void requestRaise() {
		// With a call of 200 and a bet level of 100 this asks for 300. Nothing is sent above the
		// balance.
		long money = GameState.session.roundId + GameState.session.maxBet;
		if (money <= GameState.bestScore)
			BaseGame.sharedStore.send(RequestBuilder
					.buildFoldBet(GameState.account.uid, GameState.session.matchId, money, false));
	}

	/**
	 * Follows by sending the current amount to follow, with no balance check.
	 */
	public static void requestFollow() {
		BaseGame.sharedStore.send(RequestBuilder.buildFoldBet(GameState.account.uid, GameState.session.matchId,
				GameState.session.roundId, false));
	}

	/**
	 * Gives the DeskScreen base its board lookup, which returns null for an unknown id.
	 */
	@Override
	public PlayerSeat findDeskPanel(long id) {
		return findSeat(id);
	}

	/**
	 * Action 1 is the register-to-leave reply. A success sets GameState.leaveRegistered and the
	 * board's flag, anything else clears them, and for me the menu panel is removed either way.
	 * Any other action means a player left the table.
	 */
	@Override
	public void onNetEvent(CancelResponse data) {
		long uid = data.uid;
		if (data.action == 1) {
			XitoHandBoard seat = findSeat(uid);

			if (data.success) {
				if (uid == GameState.account.uid) {
					this.showToast("Bạn đã đăng ký rời bàn thành công", 400);
					GameState.leaveRegistered = true;
					if (menuPanel != null) {
						menuPanel.addAction(Actions.removeActor(menuPanel));
						menuPanel = null;
						System.gc();
					}
				}
				if (seat != null)
					seat.setLeaveRegistered(true);
			} else {
				if (uid == GameState.account.uid) {
					this.showToast("Bạn đã hủy đăng ký rời bàn thành công", 400);
					GameState.leaveRegistered = false;

					if (menuPanel != null) {
						menuPanel.addAction(Actions.removeActor(menuPanel));
						menuPanel = null;
						System.gc();
					}
				}
				if (seat != null)
					seat.setLeaveRegistered(false);
			}
		} else {
			// My own departure returns to the lobby screen. Another player's departure passes on
			// their turn timer, moves ownership, and fades out their board and cards.
			if (uid == GameState.account.uid) {
				game.setScreen(new XitoBoardScreen(game));
			} else {
				// A positive nextId starts that player's turn timer.
				if (data.nextId > 0) {
					long cuid = data.nextId;
					if (GameState.account.uid == cuid) {
						mySeat.startTurnTimer(true, GameState.turnTime);
					} else {
						XitoHandBoard seat = findSeat(cuid);
						seat.startTurnTimer(true, GameState.turnTime);
					}
				}

				// Every board's owner flag is rewritten so only the new owner keeps it. The start
				// button is refreshed when the new owner is me.
				if (data.newOwner > 0) {
					Gdx.app.log(logTag, "============ has new owner ===========");
					GameState.session.ownerId = data.newOwner;
					if (GameState.account.uid == GameState.session.ownerId) {
						readyPanel.refreshStartButton();
						mySeat.setOwner(true);
						showToast(Assets.localize("game-sc-chuphong"), 500);
					} else {
						mySeat.setOwner(false);
					}

					for (XitoHandBoard seat : seats) {
						if (seat != null) {
							if (seat.playerId == GameState.session.ownerId) {
								seat.setOwner(true);
							} else {
								seat.setOwner(false);
							}
						}

					}
				}

				PlayerData pd = GameState.session.findPlayer(uid);
				if (pd != null) {
					pd.isOut = true;
				}

				XitoHandBoard seat = findSeat(uid);
				if (seat != null) {
					for (XitoCard card : seat.cards) {
						if (card != null)
							card.addAction(Actions.sequence(Actions.delay(5), Actions.alpha(0, 0.4f), Actions.removeActor()));
					}
					// The board leaves seats immediately so later lookups skip it. Its fade, 5 s
					// delay then 0.4 s, runs on the stage.
					seats.remove(seat);
					seat.addAction(Actions.sequence(Actions.delay(5), Actions.alpha(0, 0.4f), Actions.removeActor(seat)));
				}

				GameState.session.removePlayer(uid);
				GameState.session.clearLeftPlayers();
				System.gc();

				// A lone player outside a round falls back to IDLE, except when results are still
				// on screen.
				if (GameState.session.countPlayers() == 1) {
					if (!GameState.session.playing) {
						if (state5 != XitoState.RESULT)
							state5 = XitoState.IDLE;
					}
				}

			}
		}
	}

	/**
	 * Advances at most one phase step per frame. Entering phases set ready and zero readyTimer,
	 * and the following phase consumes ready on its first frame. readyTimer grows by delta only
	 * after the machine runs, so each step sees the total up to the previous frame.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		tickTimer(delta);
		if (state5 == XitoState.START) {
			ready = true;
			readyTimer = 0;
			state5 = XitoState.START_WAIT;
		} else if (state5 == XitoState.START_WAIT) {
			if (ready) {
				idleTimer = readyTimer;
				ready = false;
			} else {
				if (readyTimer - idleTimer > 1) {
					idleTimer = readyTimer;
					state5 = XitoState.READY;
				}
			}
		} else if (state5 == XitoState.WAITING_NEXT) {
			if (nextState == XitoState.START) {
				// Waits out the part of the table countdown before the start delay. With timeLeft
				// 10 and newTime 3, this switches to START once readyTimer passes 7.
				if (readyTimer > GameState.session.timeLeft - GameState.newTime) {
					state5 = nextState;
					newGame = true;
				}
			} else {
				state5 = XitoState.PLAYING;
			}
		} else if (state5 == XitoState.READY) {
			ready = true;
			readyTimer = 0;
			state5 = XitoState.READY_COUNTDOWN;
		} else if (state5 == XitoState.READY_COUNTDOWN) {
			// The countdown expiry is checked only after ready has been cleared.
			if (ready) {
				refreshReady();
			} else if (timeTracker.isExpired()) {
				readyPanel.setVisible(false);
				state5 = XitoState.READY_DONE;
			}
		} else if (state5 == XitoState.READY_DONE) {
			readyPanel.setVisible(false);
		} else if (state5 == XitoState.DEALING) {
			if (readyPanel.isVisible())
				readyPanel.setVisible(false);

			// Deals one card per step, with steps more than 0.1 s apart. CardPool.extraIds must be
			// set, which the deal message does.
			if (readyTimer - idleTimer > 0.1f) {
				Vector<Integer> cardPool = CardPool.extraIds;
				int poolSize = cardPool.size();
				elapsed = 0;
				newGame = true;

				// one card per step, going round my hand and then each seat
				int seatTotal = seats.size();
				// For example, with 2 opponents and 2 pool cards the slots run 0, 1, 2, 0, 1, 2,
				// 0. My cards 0 and 1 go out at steps 0 and 3. Each opponent gets a back card at
				// the same position right after mine. At step 6 pendingCount equals the pool size,
				// which moves the phase to DEALT.
				int slot = turnIndex % (seatTotal + 1);

				if (slot == 0) {
					if (pendingCount < poolSize) {
						int val = cardPool.get(pendingCount).intValue();
						XitoCard card = null;

						// The deck is indexed directly by card value, so every value in
						// CardPool.extraIds must be a valid index into cardPanel.cards.
						card = cardPanel.cards[val];
						if (card != null)
							card.setVisible(true);

						card.setPosition(centerX, centerY);

						card.isLock = true;
						card.pos = pendingCount;
						card.setVisible(true);
						mySeat.cards.add(card);
						uiStage.addActor(card);
						SoundManager.instance.playSound(138);
						XitoCard.moveToHand(card, pendingCount);
						pendingCount++;
					} else {
						state5 = XitoState.DEALT;
						statusPanel.resetState(false);
					}
				} else {
					XitoHandBoard seat = seats.get(slot - 1);
					if (seat != null && !seat.empty && !seat.isBot) {
						XitoCard card = cardPanel.newCardBack();
						seat.cards.add(card);
						uiStage.addActor(card);
						card.setPosition(centerX, centerY);
						// pendingCount was just raised by my card, so pendingCount - 1 gives the
						// opponent's back card the same slot as my latest card.
						XitoCard.moveToSeat(card, pendingCount - 1, seat.seatIndex);
						seat.toFront();
					}

				}

				turnIndex++;

				idleTimer = readyTimer;
				statusPanel.resetState(true);
			}
		} else if (state5 == XitoState.DEALT) {
			ready = true;
			readyTimer = 0;
			// After a 1 s pause in CHOOSE_CARD, my countdown starts and the popup opens with my
			// first two cards, so my hand must hold at least two. When timeTracker expires, the
			// phase moves to TURN.
			state5 = XitoState.CHOOSE_CARD;
			statusPanel.resetState(false);
			idleTimer = readyTimer;
		} else if (state5 == XitoState.CHOOSE_CARD) {
			if (ready) {
				if (readyTimer > 1) {
					// set up the countdown shown in the choose-card popup
					ChooseCardCountdown countdown = this.rollView;
					int seconds = GameState.roundTime;
					countdown.duration = seconds;
					countdown.lastSecond = seconds;
					countdown.elapsed = 0;
					// A round time of 0 hides the countdown text and stops and hides its backdrop.
					if (seconds == 0) {
						countdown.timerLabel.setVisible(false);
						countdown.backdrop.duration = 0;
						countdown.backdrop.setRunning(false);
						countdown.backdrop.setVisible(false);
					} else {
						countdown.backdrop.duration = seconds;
						countdown.backdrop.setRunning(true);
						countdown.backdrop.setVisible(true);
					}
					ready = false;
					mySeat.startTurnTimer(true, GameState.roundTime);
					showPopup(true, true, mySeat.cards.get(0).index, mySeat.cards.get(1).index);
					clock.setVisible(true);
					timeTracker.start(GameState.roundTime);
				}
			} else if (timeTracker.isExpired()) {
				// refreshControls in TURN opens my controls when session.roomId is my id.
				state5 = XitoState.TURN;
				refreshControls();
			}
		} else if (state5 == XitoState.ROUND_END) {
			state5 = XitoState.RESULT;
			ready = true;
		} else if (state5 == XitoState.RESULT) {
			if (ready) {
				ready = false;
				// The result pause lasts startTime, truncated to whole seconds. A new round starts
				// only with more than one player, otherwise the table goes IDLE.
				timeTracker.start((int) GameState.startTime);
			} else if (timeTracker.isExpired()) {
				state5 = XitoState.RESULT_DONE;
			}
		} else if (state5 == XitoState.RESULT_DONE) {
			if (GameState.session.countPlayers() > 1) {
				state5 = XitoState.START;
				refreshControls();
			} else {
				state5 = XitoState.IDLE;
				refreshControls();
			}
		}

		// super.render draws the stages after the phase step.
		readyTimer += delta;
		super.render(delta);
	}

	/**
	 * Handles an end-of-match message for this match. It copies each player's result, marks
	 * players who lack money as out, shows remaining hands and win or loss banners, and then
	 * schedules the table reset. The cleanup after the try runs even when an exception cut the
	 * results short.
	 */
	private void startRound(final EndMatchResponse data) {

		lastTick++;

		try {
			if (data.matchId != GameState.session.matchId)
				return;

			GameState.session.playing = false;
			this.setControlsEnabled(false);
			showPopup(false, false, 0, 0);
			readyPanel.setVisible(false);
			newGame = true;

			if (data.newOwner > 0) {
				GameState.session.ownerId = data.newOwner;
				XitoHandBoard seat = findSeat(GameState.session.ownerId);
				if (seat != null) {
					seat.setOwner(true);
				}
			}

			Vector<PlayerInfo> players = data.playerList;

			int count = 0;
			for (PlayerInfo p : players) {
				long id = p.userId;

				PlayerData user = GameState.session.findPlayer(id);
				XitoHandBoard broad = findSeat(id);

				if (broad != null) {
					// actionIndex takes the hand type, which showResult later displays.
					broad.actionIndex = p.cardsType;
					broad.hideActions();
				}

				// My bestScore is overwritten with the server's preMoney, discarding the local
				// deductions made during the round.
				if (id == GameState.account.uid) {
					GameState.bestScore = p.preMoney;
				}

				if (user != null) {
					if (p.isFold) {
						count++;
					}

					user.point = p.point;
					user.matchMoney = p.money;
					user.remainCard = p.cards;
					user.cardType = p.cardsType;
					user.focusCards = p.focusCards;
					broad.actionVisible = p.isFold;
					user.money = p.preMoney;

					broad.money = p.preMoney;
					broad.refreshMoney();

					broad.updateTimer(0);
					if (broad.actionVisible)
						broad.setFolded(true);

					if (p.notEnoughMoney) {
						user.isOut = true;

						if (id == GameState.account.uid) {
							Gdx.app.log(logTag, "-------------- i am out --------------------------");
							mySeat.active = true;

							if (!GameState.leaveRegistered
									&& GameState.account.money < GameState.session.maxBet * GameState.minHeight) {
								showToast(Assets.localize("game-sc-thoat"), 500);
							}

							mySeat.addAction(Actions.sequence(Actions.delay(4), Actions.run(new Runnable() {
								@Override
								public void run() {
									game.setScreen(new XitoBoardScreen(game));
								}
							})));
						} else {
							broad = findSeat(id);
							if (broad != null) {
								broad.active = true;
								broad.addAction(Actions.sequence(Actions.delay(6), Actions.removeActor()));
								for (XitoCard card : broad.cards) {
									if (card != null)
										card.addAction(Actions.sequence(Actions.delay(6), Actions.removeActor()));
								}
							}

						}
					}
				}
			}

			if (!mySeat.actionVisible && !mySeat.isBot)
				mySeat.showResult(mySeat.actionIndex);

			mySeat.setTurnTimerVisible(false);

			// Players still in the round: non-bot boards including mine, minus folds. For example,
			// 3 players with 1 fold gives 2, which means a showdown. Below 2, no hands are
			// revealed and only money results show.
			int activeSeats = this.countActiveSeats() - count;
			if (activeSeats >= 2) {
				for (XitoHandBoard broad : seats) {
					if (broad != null) {
						if (!broad.actionVisible) {
							if (broad.cards != null) {

								for (XitoCard card : broad.cards) {
									card.setVisible(false);
								}
								broad.cards.clear();

								if (!broad.isBot && broad.actionIndex != 0) {
									broad.showResult(broad.actionIndex);
								}
							}

						}
						broad.setTurnTimerVisible(false);
					}
				}
			}

			// Every deck card goes to state true first, so only the focus cards below get state
			// false.
			for (XitoCard card : cardPanel.cards) {
				if (card != null)
					card.setCardState(true);
			}

			for (PlayerData user : GameState.session.players) {
				if (user != null && !user.isObserve) {
					int index_ = seatIndexOf(user.playerId);
					long uid = user.playerId;
					XitoHandBoard broad = findSeat(user.playerId);
					if (broad != null) {
						if (activeSeats >= 2) {
							if (user.remainCard != null && !user.remainCard.equals("") && !broad.actionVisible) {
								String[] cards = user.remainCard.split("#");
								if (uid == GameState.account.uid) {
									// Only cards not already in my hand are appended, each moving
									// to the next hand slot.
									for (String cardString : cards) {
										XitoCard card = cardPanel.getCard(cardString);
										if (!mySeat.cards.contains(card)) {
											XitoCard.setSeatPosition(card, mySeat.cards.size(), 0);
											card.isLock = true;
											card.pos = mySeat.cards.size() + 1;
											card.setVisible(true);

											mySeat.cards.add(card);
											uiStage.addActor(card);
											SoundManager.instance.playSound(138);
											XitoCard.moveToHand(card, mySeat.cards.size() - 1);
										}
									}
								} else {
									// Opponent cards are laid from slot 0 at scale 0.45 and dealt
									// to the seat's animation by index.
									int i = 0;
									for (String cardString : cards) {
										XitoCard card = cardPanel.getCard(cardString);
										XitoCard.setSeatPosition(card, i, index_);
										card.setVisible(true);
										card.isLock = true;
										card.setScale(0.45f);
										uiStage.addActor(card);
										card.toFront();
										broad.cards.add(card);
										if (index_ == 1) {
											XitoCard.dealToSeat1(card, i);
										} else if (index_ == 2) {
											XitoCard.dealToSeat2(card, i);
										} else if (index_ == 3) {
											XitoCard.dealToSeat3(card, i);
										} else if (index_ == 4) {
											XitoCard.dealToSeat4(card, i);
										}
										i++;
									}
								}

								if (broad.seatIndex == 1) {
									for (int i = broad.cards.size() - 1; i >= 0; i--) {
										uiStage.addActor(broad.cards.get(i));
										broad.cards.get(i).toFront();
									}
								} else if (broad.seatIndex == 2) {
									for (int i = broad.cards.size() - 1; i >= 0; i--) {
										uiStage.addActor(broad.cards.get(i));
										broad.cards.get(i).toFront();
									}
								}
							}

							if (user.focusCards != null && user.focusCards.length() > 0) {
								String[] markedCards = user.focusCards.split("#");
								for (String val : markedCards) {
									cardPanel.getCard(val).setCardState(false);
								}
							}
						}

						// My banner depends on the sign of matchMoney: positive, zero or negative.
						if (uid == GameState.account.uid) {
							if (user.matchMoney > 0) {
								handAnimator.collectCoins(index_);
								NoticeBanner.showBanner(uiStage, 0);
								NoticeBanner.showScoreFloat(uiStage, user.matchMoney, true, 800, 150, 40);
							} else if (user.matchMoney == 0) {
								NoticeBanner.showBanner(uiStage, 3);
							} else {
								NoticeBanner.showScoreFloat(uiStage, user.matchMoney, false, 800, 150, 40);
								NoticeBanner.showBanner(uiStage, 1);
							}
						}

						// seat 1
						if (index_ == 1) {
							if (user.matchMoney > 0) {
								handAnimator.collectCoins(index_);
								NoticeBanner.showScoreFloat(uiStage, user.matchMoney, true, 1567, 480, 40);
							} else {
								NoticeBanner.showScoreFloat(uiStage, user.matchMoney, false, 1567, 480, 40);
							}
						}

						// seat 2
						if (index_ == 2) {
							if (user.matchMoney > 0) {
								handAnimator.collectCoins(index_);
								NoticeBanner.showScoreFloat(uiStage, user.matchMoney, true, 1500, 780, -40);
							} else {
								NoticeBanner.showScoreFloat(uiStage, user.matchMoney, false, 1500, 780, -40);
							}
						}

						// seat 3
						if (index_ == 3) {
							if (user.matchMoney > 0) {
								handAnimator.collectCoins(index_);
								NoticeBanner.showScoreFloat(uiStage, user.matchMoney, true, 300, 780, 40);
							} else {
								NoticeBanner.showScoreFloat(uiStage, user.matchMoney, false, 300, 780, 40);
							}
						}

						// seat 4
						if (index_ == 4) {
							if (user.matchMoney > 0) {
								handAnimator.collectCoins(index_);
								NoticeBanner.showScoreFloat(uiStage, user.matchMoney, true, 300, 480, 40);
							} else {
								NoticeBanner.showScoreFloat(uiStage, user.matchMoney, false, 300, 480, 40);
							}
						}
					}
				}

			}
			// render moves ROUND_END to RESULT on its next frame and starts the result pause
			// there.
			state5 = XitoState.ROUND_END;
			nextState = XitoState.RESULT;
			Gdx.app.log(logTag, "================= bat dau doi van moi ==============================================");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		statusImage.setVisible(false);
		// Cards and effects stay for 6 s so results remain visible, then they are removed.
		for (Actor act : new SnapshotArray<Actor>(uiStage.getActors())) {
			if (act instanceof NumberImages || act instanceof EffectGroup || act instanceof ParticleBurst || act instanceof XitoCard) {
				act.addAction(Actions.sequence(Actions.delay(6), Actions.removeActor(act)));
			}

		}

		if (clock != null) {
			clock.setTotal(0);
			clock.setFollow(0);
			clock.setVisible(false);
			clock.addAction(Actions.sequence(Actions.delay(6), Actions.visible(false)));
		}

		if (CardPool.extraIds != null)
			CardPool.extraIds.clear();

		handAnimator.clearCoins();
		turnIndex = 0;
		mySeat.cards.clear();
		pendingCount = 0;
		readyTimer = 0;
		idleTimer = 0;
		mySeat.setWaitingVisible(false);
		mySeat.reset();
		GameState.session.clearLeftPlayers();
		readyPanel.startCountdown(0);

		readyPanel.clearActions();
		// The ready panel reappears after startTime plus 2 s, once the result pause has passed.
		readyPanel.addAction(Actions.sequence(Actions.delay(GameState.startTime + 2), Actions.visible(true)));

		for (XitoHandBoard seat : seats) {
			if (seat != null) {
				seat.reset();
				seat.startTurnTimer(false, 0);
				// Full opacity undoes the 70% fade given to mid-round joiners.
				seat.getColor().a = 1;
			}
		}

		for (PlayerData data2 : GameState.session.players) {
			if (data2 != null) {
				data2.resetState();
				data2.isObserve = false;
			}
		}

		if (popup != null) {
			popup.addAction(Actions.removeActor(popup));
			popup = null;
		}

		statusLabel.setDisplayText("");

		if (cardPanel != null) {
			cardPanel.clear();
		}

		System.gc();

		// A fresh deck is built for the next round. Actors from the old deck stay on stage until
		// their delayed removal.
		resetCardPanel();
	}

	/**
	 * Chooses the opening phase, then builds the pot panel, deck, countdown, buttons and coin
	 * layer. The order matters: onEnter and setControlsEnabled use these objects, so both run
	 * last.
	 */
	@Override
	public void show() {
		super.show();
		// A round in progress waits in WAITING_NEXT, unless state5 was already PLAYING from an
		// earlier screen.
		if (GameState.session.playing) {
			if (state5 != XitoState.PLAYING)
				state5 = XitoState.WAITING_NEXT;

			readyPanel.setVisible(false);
		} else {
			// For example, timeLeft 10 and newTime 3 waits in WAITING_NEXT, while timeLeft 2
			// starts at once. Without a player limit, the owner idles and everyone else starts.
			if (GameState.session.playerLimit > 0) {
				if (GameState.session.timeLeft > GameState.newTime) {
					state5 = XitoState.WAITING_NEXT;
					nextState = XitoState.START;
				} else {
					state5 = XitoState.START;
				}
			} else {
				if (GameState.session.isOwner()) {
					state5 = XitoState.IDLE;
				} else {
					state5 = XitoState.START;
				}
			}
		}

		clock = new XitoPotPanel();

		clock.setPosition(960, 550);
		clock.setVisible(false);

		buildUi();
		resetCardPanel();

		rollView = new ChooseCardCountdown(camera);
		rollView.setVisible(false);
		rollView.setPosition(750, 740);

		toggleButton = ButtonFactory.createImageButton("btn-tothem", "btn-tothem", "btn-tothem-disable");
		toggleButton.setZIndex(100);
		toggleButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A null user object means the bet panel is closed, and 1 means open. Bringing
				// the buttons to the front after the panel keeps them drawn over it.
				if (toggleButton.getUserObject() == null) {
					infoPanel.updateBets(GameState.session.minBet, GameState.session.roundId);
					toggleButton.setUserObject(1);
					infoPanel.setVisible(true);
					infoPanel.setTouchable(Touchable.enabled);
					infoPanel.addAction(Actions.parallel(Actions.moveTo(1590, 130, 0.3f),
							Actions.alpha(1)));
					infoPanel.setZIndex(0);
					infoPanel.getColor().a = 0;
					infoPanel.toFront();
					toggleButton.toFront();
					passButton.toFront();
					dropButton.toFront();
					toggleButton.setChecked(false);
				} else {
					toggleButton.setUserObject(null);
					toggleButton.setChecked(false);

					infoPanel.setOrigin(Align.center);
					infoPanel.addAction(Actions.parallel(Actions.moveTo(2000, 130, 0.3f),
							Actions.alpha(0, 0.2f)));
					infoPanel.setTouchable(Touchable.disabled);
				}

			}
		});

		// Sends amount 0 with the flag true, then blocks this button's touch for 5 through
		// TouchActions.
		postButton = ButtonFactory.createImageButton("btn-upbo2", "btn-upbo2", "btn-upbo2-disable");
		postButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.log("Up bo ", "--------------- acction up bai ------------------");
				BaseGame.sharedStore.send(RequestBuilder.buildFoldBet(GameState.account.uid, GameState.session.matchId, 0, true));
				postButton.addAction(TouchActions.delayTouch(5));
			}
		});

		dropButton = ButtonFactory.createImageButton("btn-tattay2", "btn-tattay2",
				"btn-tattay2-disable");
		dropButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.log(logTag, "===================== drop ================");
				requestDrop();
			}
		});

		theoButton = ButtonFactory.createImageButton("btn-theo", "btn-theo", "btn-theo-disable");
		theoButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.log(logTag, "===================== drop ================");
				requestFollow();
			}
		});

		passButton = ButtonFactory.createImageButton("btn-nhuongto", "btn-nhuongto",
				"btn-nhuongto-disable");
		// Sends amount 0 with the flag false.
		passButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.log(logTag, "===================== drop ================");
				BaseGame.sharedStore.send(RequestBuilder.buildFoldBet(GameState.account.uid, GameState.session.matchId, 0, false));
				postButton.addAction(TouchActions.delayTouch(5));
			}
		});

		toggleButton.setPosition(1400, 125);
		theoButton.setPosition(385, 125);
		postButton.setPosition(385, 20);
		passButton.setPosition(1400, 20);
		dropButton.setPosition(1680, 20);

		statusLabel = new DynamicLabel("", Assets.instance.skin,
				"utm-avo-25bold-white", new Color(0xFF9600FF));
		statusLabel.setPosition(820, 270);

		infoPanel.setPosition(2000, 130);
		infoPanel.setVisible(true);
		uiStage.addActor(clock);
		uiStage.addActor(statusLabel);
		uiStage.addActor(toggleButton);
		uiStage.addActor(postButton);
		uiStage.addActor(dropButton);
		uiStage.addActor(theoButton);
		uiStage.addActor(passButton);
		uiStage.addActor(infoPanel);

		SoundManager.instance.playSound(116);
		dropButton.setVisible(true);
		theoButton.setVisible(true);
		passButton.setVisible(true);
		toggleButton.setVisible(true);
		postButton.setVisible(true);
		// Controls start closed. Turn messages and the TURN phase open them.
		setControlsEnabled(false);
		handAnimator = new CoinEffectLayer(uiStage);
		onEnter();
	}

	/**
	 * The overlay stage comes first, so the popup handles touches before the table stage and
	 * InputHandler.
	 */
	@Override
	public InputProcessor createInputProcessor () {
		InputHandler handler = new InputHandler ();
		return new InputMultiplexer(overlayStage, uiStage, handler);
	}

	/**
	 * Each round starts from a new deck object. Cards from the old one are removed by their own
	 * actions.
	 */
	private void resetCardPanel() {
		cardPanel = new XitoDeck();
		cardPanel.setOrigin(Align.center);
	}

	/**
	 * Renumbers pos to match list order after a reorder or a new card.
	 */
	private void relayoutCards() {
		XitoCard card = null;
		for (int i = 0; i < mySeat.cards.size(); i++) {
			mySeat.cards.get(i).pos = i;
			card = mySeat.cards.get(i);
			// Card i moves to x = baseX + spacingX * i in 0.15 s, keeping its y. toFront puts
			// later cards on top (re-adding leaves them in place).
			card.addAction(Actions.moveTo(XitoCard.baseX + XitoCard.spacingX * i, card.getY(), 0.15f));
			uiStage.addActor(mySeat.cards.get(i));
			card.toFront();
		}
	}

	/**
	 * Only IDLE and TURN do anything here. IDLE fades the ready panel in over 1 s with the waiting
	 * message and closes controls. TURN shows the current actor's timer and opens my controls if
	 * the actor is me.
	 */
	private void refreshControls() {
		if (GameScreen.state5 == XitoState.IDLE) {
			newGame = false;
			uiStage.addActor(readyPanel);
			readyPanel.getColor().a = 0;
			readyPanel.addAction(Actions.alpha(1, 1));
			readyPanel.startCountdown(0);
			readyPanel.showWaitingMessage();
			setControlsEnabled(false);
		} else if (GameScreen.state5 == XitoState.TURN) {
			for (XitoHandBoard seat : seats) {
				if (seat.playerId == GameState.session.roomId)
					seat.setTurnTimerVisible(true);
			}

			if (GameState.session.roomId == GameState.account.uid) {
				if (mySeat != null)
					mySeat.setTurnTimerVisible(true);
				setControlsEnabled(true);
			}
		}

	}

	private int countActiveSeats() {
		int num = 0;
		for (XitoHandBoard seat : seats) {
			if (seat != null && !seat.isBot)
				num++;
		}

		if (!mySeat.isBot) {
			return num + 1;
		}

		return num;
	}

}
