/*
 * Runs the client side of one card-game table: it lays out seat views for the local player and up
 * to six others, reacts to batches of server messages, and advances a per-frame state machine held
 * in the static tableState. countPlayers dispatches each message by its "mid" id. A new-deal
 * message resets the table, fills CardPool.extraIds with the deal order and sets DEALING. render
 * then deals one card per tick until the order is used up, then opens the first turn. Turn results
 * update bets and pass the turn. The end-of-match message shows results, schedules cleanup and
 * sets FINISHED, so render waits startTime seconds before restarting. GameState.session, the
 * static fields here and CardPool.extraIds are shared between these paths.
 */
package net.brironor.ui.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.talrolor.core.SoundManager;
import net.brironor.core.GameState;
import net.talrolor.core.input.InputHandler;
import net.talrolor.core.network.client.NetworkClient;
import net.renvatec.request.CardPool;
import net.renvatec.request.PlayerData;
import net.renvatec.request.RequestBuilder;
import net.renvatec.request.GameData;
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
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.CoinEffectLayer;
import net.brironor.ui.EffectGroup;
import net.brironor.ui.NumberImages;
import net.brironor.ui.ParticleBurst;
import net.brironor.ui.PayoutPanel;
import net.brironor.ui.PotPanel;
import net.brironor.ui.RewardCoin;
import net.talrolor.json.Message;

public final class TableScreen extends DeskScreen<PokerBoardView> {

	/**
	 * The local player's seat, always at seat index 0. Being static, it is shared by every
	 * instance of this screen; the constructor clears it and onEnter builds a fresh one, so
	 * seatById and the message handlers need onEnter to have run first.
	 */
	public static PokerBoardView mySeat;
	// Read by GameMenuPanel: true lets the player leave at once during a round, false asks first.
	public static boolean canLeave;
	/**
	 * Main table state, set by the message handlers and stepped once per frame by render; show
	 * picks its starting value from the session.
	 */
	public static int		tableState	= MenuCodes.IDLE;
	/**
	 * Secondary state: onTableUpdate sets it to RESULT_WAIT and show sets it to STARTING when
	 * spectating a numbered match.
	 */
	public static int		subState	= MenuCodes.IDLE;
	/**
	 * Coin animations: spawnCoins on each positive bet, clearCoins on every table reset; at the
	 * end of a match its RewardCoin actors fly to the winners.
	 */
	private CoinEffectLayer	effectLayer;
	/**
	 * Raise-amount panel: maxValue follows maxBet and its value starts at minBet. It is hidden by
	 * sliding it to x = 2000 with alpha 0 and shown at x = 1470.
	 */
	PayoutPanel				potPanel;
	/**
	 * Deck of card actors, looked up by name or by index. initChipPool replaces it after each
	 * hand, and its clear() runs during every reset.
	 */
	private CardDeck		chipPool;
	/**
	 * Shows the pot through setPotA and the current minimum bet through setPotB.
	 */
	private PotPanel		potLabel;
	private Image			background;
	/**
	 * The five action buttons, each sending one buildFoldBet request: tatButton sends maxBet,
	 * theoButton minBet, cuoButton 0, upBoButton 0 with the flag set, and toThemButton the raise
	 * panel's value.
	 */
	private ImageButton		tatButton;
	private ImageButton		theoButton;
	private ImageButton		cuoButton;
	private ImageButton		toThemButton;
	private ImageButton		upBoButton;
	/**
	 * Every card actor put on the table during the current hand, whether a centre card or a
	 * revealed hand. Used to toggle card marks, and cleared on every reset.
	 */
	public Vector<Card>		chips					= new Vector<Card>();
	/**
	 * Deal origin: cards dealt by render and by turn results start here before their move
	 * animation.
	 */
	private float			cardMidX				= 860;
	private float			cardMidY				= 590;
	/**
	 * Next centre slot for a face-up table card. It goes up by one per card and returns to 0 when
	 * a hand starts or ends.
	 */
	private int				dealIdx					= 0;
	/**
	 * Deal tick counter. Taken modulo (1 + memberSlots.size()), it picks who gets the next card,
	 * with 0 standing for the local player.
	 */
	private int				dealPlayerIdx			= 0;
	/**
	 * Seats of the other players that have data and are not out. Empty placeholder seats never
	 * enter this list.
	 */
	private List<PokerBoardView>	memberSlots			= new ArrayList<PokerBoardView>();
	/**
	 * True while the raise panel is closed, so the next toThemButton click opens it; false while
	 * it is open, so the next click sends the amount.
	 */
	private boolean			potPanelVisible			= true;
	/** Reset when an action result arrives; nothing reads it. */
	private int				pickedCount				= 0;

	/**
	 * mySeat is static, so a stale seat from an earlier instance is dropped here; onEnter, reached
	 * from show, builds the new one.
	 */
	public TableScreen(BaseGame game) {
		super(game);
		mySeat = null;
	}

	/**
	 * For present players, builds a filled seat from their id, name, preMoney and data, copies
	 * handCount into state, shows the waiting marker for observers, and registers the seat in
	 * memberSlots. For null or out players, it returns an unregistered empty placeholder built on
	 * overlayStage. Callers position the seat and add it to a stage.
	 */
	private PokerBoardView createSeat(PlayerData data, int pos) {
		PokerBoardView result = null;
		if (data != null && !data.isOut) {
			result = new PokerBoardView(data.playerId, pos, data.userName, data.preMoney, camera, data);
			result.seatIndex = pos;
			result.state = data.handCount;
			if (data.isObserve)
				result.setWaitingVisible(true);
			memberSlots.add(result);
		} else {
			result = new PokerBoardView(pos, overlayStage);
			result.seatIndex = pos;
		}
		return result;
	}

	/**
	 * Applies an end-of-match message. It reveals the remaining centre cards, updates each listed
	 * player's money, fold flag and cards, and sends out players who lack money. If at least two
	 * are still in, it reveals hands, moves coins to winners, marks the winning cards and sets
	 * FINISHED. The cleanup after the catch then runs: delayed removal of table actors, a session
	 * reset and a new deck.
	 */
	private void onTableUpdate(EndMatchResponse resp) {
		lastTick++;
		try {
			// The return leaves the whole method, so a message for another match also skips the
			// cleanup after the catch.
			if (resp.matchId != GameState.session.matchId) {
				return;
			}
			readyPanel.setVisible(false);
			if (resp.newOwner > 0)
				GameState.session.ownerId = resp.newOwner;
			if (resp.poker != null) {
				// A '#'-separated list of card names. Each card starts at (762, 902) and moves to
				// the next centre slot; for example, two names with dealIdx at 3 fill slots 3 and
				// 4 and leave dealIdx at 5.
				String copyChips = resp.poker;
				if (copyChips != null && copyChips.length() > 0) {
					String[] ns = copyChips.split("#");
					Card card = null;
					for (String cn : ns) {
						card = chipPool.getCardByName(cn);
						card.setPosition(762, 902);
						uiStage.addActor(card);
						chips.add(card);
						Card.moveToCenter(card, dealIdx);
						dealIdx++;
					}
				}
			}
			Vector copy = resp.playerList;

			int foldCount = 0;
			for (Object o : copy) {
				PlayerInfo info = (PlayerInfo) o;
				long mutId = info.userId;
				PlayerData data = GameState.session.findPlayer(mutId);
				PokerBoardView slot = seatById(mutId);
				// Only players known both to the session and to a seat view are updated; anyone
				// else in the list is ignored.
				if (data != null && slot != null) {
					data.cash = info.cash;
					data.money = info.money;
					data.remainCard = info.cards;
					slot.seat = info.cardsType;
					if (info.isFold)
						foldCount++;
					data.focusCards = info.focusCards;
					data.cash = info.preMoney;
					data.preMoney = info.preMoney;
					slot.money = info.preMoney;
					// isDealing carries this message's fold flag. The result, reveal and mark
					// steps below skip seats where it is set.
					slot.isDealing = info.isFold;
					slot.refreshMoney();
					// The local player's bestScore mirrors the money shown on their seat.
					if (mutId == GameState.account.uid)
						GameState.bestScore = info.preMoney;
					if (slot.isDealing) {
						slot.showFolded();
					}
					// A player who cannot cover the next hand is marked out. The local player
					// returns to PokerBoardScreen after 4 s; another player's seat and hand cards
					// are removed after 5 s.
					if (info.notEnoughMoney) {
						data.isOut = true;
						if (mutId == GameState.account.uid) {
							// Setting active also makes a new-deal message switch to
							// PokerBoardScreen if one arrives before the delayed switch.
							mySeat.active = true;
							if (!GameState.leaveRegistered
									&& GameState.account.cash < GameState.session.betLevel * GameState.minHeight) {
								// The toast appears only when no leave was registered and account
								// cash is below betLevel * minHeight.
								showToast(Assets.localize("game-sc-thoat"), 500);
							}
							mySeat.addAction(Actions.sequence(Actions.delay(4), Actions.run(new Runnable() {

								@Override
								public void run() {
									game.setScreen(new PokerBoardScreen(game));
								}
							})));
						} else {
							PokerBoardView fa = seatById(mutId);
							if (fa != null) {
								fa.active = true;
								fa.addAction(Actions.sequence(Actions.delay(5), Actions.removeActor()));
								for (Card chip : fa.hand) {
									if (chip != null)
										chip.addAction(Actions.sequence(Actions.delay(5), Actions.removeActor()));
								}
							}
						}
					}
				}
			}

			// The local result is shown unless the local player folded or is only watching
			// (onEnter sets isBot while spectating).
			if (!mySeat.isDealing && !mySeat.isBot) {
				mySeat.showResult(mySeat.seat);
			}
			for (PlayerSeat slot : memberSlots) {
				if (slot != null)
					((PokerBoardView) slot).updateCard(false);
			}
			// Stops the local seat's turn display, which handleTableState starts with
			// setCardState(true, turnTime).
			mySeat.setCardState(false, 0);

			// Hands are revealed only when at least two players are still in
			int l = countActiveSeats() - foldCount;
			// Example: four counted seats with two folds gives 4 - 2 = 2, so hands are revealed;
			// with three folds it gives 1, and nothing is revealed.
			boolean fa = l >= 2;
			if (fa) {
				for (PlayerSeat slot : memberSlots) {
					// The face-down hand cards of players still in are hidden, because their real
					// cards are laid out from remainCard below.
					if (slot != null && !((PokerBoardView) slot).isDealing && ((PokerBoardView) slot).hand != null) {
						for (Card chip : ((PokerBoardView) slot).hand) {
							chip.setVisible(false);
						}
						if (!((PokerBoardView) slot).isBot && ((PokerBoardView) slot).seat != 0)
							((PokerBoardView) slot).showResult(((PokerBoardView) slot).seat);
					}
					((PokerBoardView) slot).showAction("0");
				}
			}
			// Second pass in seat order: reveal the other players' cards when allowed, fly coins
			// to anyone who gained money, and show each player's change through Notifier.
			for (PlayerData data : GameState.session.players) {
				if (data != null && !data.isObserve) {
					int seatPos = seatIndexOf(data.playerId);
					long mutId = data.playerId;
					PokerBoardView slot = seatById(mutId);
					if (fa) {
						// remainCard is a '#'-separated list of card names. The local player is
						// skipped because their own cards are already face up.
						if (data.remainCard != null && !data.remainCard.equals("") && !slot.isDealing) {
							String[] dataCards = data.remainCard.split("#");
							if (mutId != GameState.account.uid) {
								Card chipCtrl = null;
								int pos = 0;
								for (String name : dataCards) {
									chipCtrl = chipPool.getCardByName(name);
									// Each revealed card is shrunk to 0.45 and locked, and gets a
									// z-index equal to its place in the hand.
									chipCtrl.setZIndex(pos);
									chipCtrl.setVisible(true);
									chipCtrl.isLocked = true;
									chipCtrl.setScale(0.45f);
									uiStage.addActor(chipCtrl);
									chips.add(chipCtrl);
									slot.hand.add(chipCtrl);
									// Each seat index has its own start point and its own move
									// function toward its seat; seat 0, the local player, never
									// gets here.
									if (seatPos == 1) {
										chipCtrl.setPosition(185, 250);
										Card.moveToBottomLeft(chipCtrl, pos);
									} else if (seatPos == 2) {
										chipCtrl.setPosition(185, 500);
										Card.moveToTopLeft(chipCtrl, pos);
									} else if (seatPos == 3) {
										chipCtrl.setPosition(390, 710);
										Card.moveToTopMid(chipCtrl, pos);
									} else if (seatPos == 4) {
										chipCtrl.setPosition(1295, 710);
										Card.moveToTopRight(chipCtrl, pos);
									} else if (seatPos == 5) {
										chipCtrl.setPosition(1550, 500);
										Card.moveToRightTop(chipCtrl, pos);
									} else if (seatPos == 6) {
										chipCtrl.setPosition(1550, 250);
										Card.moveToRightBottom(chipCtrl, pos);
									}
									pos++;
								}
								// Right-hand seats stack their cards in reverse order
								if (seatPos == 4 || seatPos == 5 || seatPos == 6) {
									// Walking the hand from last to first and calling toFront
									// leaves the first card on top.
									for (int i = slot.hand.size() - 1; i >= 0; i--) {
										uiStage.addActor(slot.hand.get(i));
										slot.hand.get(i).toFront();
									}
								}
							}
						}
					}
					CoinEffectLayer pot = effectLayer;
					long changeAmount = data.money;
					// A positive money value marks a winner. Every RewardCoin on the coin layer's
					// stage moves to that seat's target in 0.3 s, fades and is removed.
					if (changeAmount > 0) {
						int coinToX;
						int coinToY;
						if (seatPos == 0) {
							coinToX = 600;
							coinToY = 130;
						} else if (seatPos == 1) {
							coinToX = 130;
							coinToY = 360;
						} else if (seatPos == 2) {
							coinToX = 130;
							coinToY = 610;
						} else if (seatPos == 3) {
							coinToX = 340;
							coinToY = 830;
						} else if (seatPos == 4) {
							coinToX = 1570;
							coinToY = 750;
						} else if (seatPos == 5) {
							coinToX = 1790;
							coinToY = 830;
						} else if (seatPos == 6) {
							coinToX = 1790;
							coinToY = 360;
						} else {
							// Used when the seat lookup finds no seat (index -1), so the coins
							// leave the screen.
							coinToX = -100;
							coinToY = -100;
						}
						// Loops over a copy of the actor list, so removals on the live stage
						// cannot disturb the loop.
						SnapshotArray<Actor> ca = new SnapshotArray<Actor>(pot.stage.getActors());
						for (Actor a : ca) {
							if (a instanceof RewardCoin) {
								a.addAction(Actions.sequence(Actions.moveTo(coinToX, coinToY, 0.3f), Actions.alpha(0,
										0.1f), Actions.removeActor(a)));
							}
						}
					}

					// Runs for every non-observer, including zero and negative changes.
					Notifier.show(uiStage, data.money, seatPos);
				}
			}
			// Unless the local player folded, all table cards get their mark first; then the cards
			// in each winner's focusCards lose it, which sets the winning cards apart.
			if (!mySeat.isDealing) {
				for (Card card : chips) {
					card.setMarkVisible(true);
				}
				for (PlayerData data : GameState.session.players) {
					if (data != null && !data.isObserve) {
						if (data.focusCards != null && data.focusCards.length() > 0 && data.money > 0) {
							String cards[] = data.focusCards.split("#");
							Card card = null;
							for (String cardName : cards) {
								card = chipPool.getCardByName(cardName);
								card.setMarkVisible(false);
							}
						}
					}
				}
			}
			// render turns FINISHED into RESULT_WAIT on the next frame and waits startTime seconds
			// before the next match.
			tableState = MenuCodes.FINISHED;
			subState = MenuCodes.RESULT_WAIT;
		} catch (Exception e) {
			// An exception ends the result display early, but the cleanup below still runs.
			e.printStackTrace();
		}
		dealIdx = 0;
		statusImage.setVisible(false);
		// Table cards, numbers, effects and particle bursts stay visible for 6 s so the result can
		// be seen, and are then removed.
		SnapshotArray<Actor> actors = new SnapshotArray<Actor>(uiStage.getActors());
		for (Actor a : actors) {
			if (a instanceof NumberImages) {
				a.addAction(Actions.sequence(Actions.delay(6), Actions.removeActor(a)));
			} else if (a instanceof ParticleBurst) {
				a.addAction(Actions.sequence(Actions.delay(6), Actions.removeActor(a)));
			} else if (a instanceof EffectGroup) {
				a.addAction(Actions.sequence(Actions.delay(6), Actions.removeActor(a)));
			} else if (a instanceof Card) {
				a.addAction(Actions.sequence(Actions.delay(6), Actions.removeActor(a)));
			}

		}
		// extraIds is static and shared. It is cleared so that no deal runs until the next
		// new-match message rebuilds it.
		if (CardPool.extraIds != null) {
			CardPool.extraIds.clear();
		}
		// Leaves all five buttons checked and untouchable until the next turn is given to the
		// local player.
		setActionButtonsEnabled(false);

		// Slides the raise panel off screen in case it was left open.
		potPanel.addAction(Actions.parallel(Actions.moveTo(2000, 0, 0.5f), Actions.alpha(0f)));
		mySeat.hand.clear();
		mySeat.setWaitingVisible(false);

		// Resets the counters and timers that the render deal loop uses.
		pendingCount = 0;
		readyTimer = 0;
		idleTimer = 0;
		effectLayer.clearCoins();
		dealPlayerIdx = 0;
		mySeat.hideBoardOverlays();
		mySeat.showTimer(0);
		for (PlayerSeat slot : memberSlots) {
			if (slot != null) {
				((PokerBoardView) slot).hand.clear();
				((PokerBoardView) slot).hideBoardOverlays();
				((PokerBoardView) slot).setWaitingVisible(false);
				((PokerBoardView) slot).updateCard(false);
				((PokerBoardView) slot).showTimer(0);
				// Brings back full opacity for players who joined mid-hand at 0.7 alpha.
				slot.getColor().a = 1.0f;
			}
		}
		chips.clear();
		// The pot label and board image go away together with the table cards, after the same 6 s.
		potLabel.addAction(Actions.sequence(Actions.delay(6), Actions.visible(false)));
		background.addAction(Actions.sequence(Actions.delay(6), Actions.visible(false)));
		GameState.session.clearLeftPlayers();
		// Bet limits, pot and time left are cleared; the new-deal message sets them again.
		GameState.session.minBet = 0;
		GameState.session.betLevel = 0;
		GameState.session.maxBet = 0;
		GameState.session.potValue = 0;
		GameState.session.timeLeft = 0;
		if (GameState.session.players != null) {
			for (PlayerData data : GameState.session.players) {
				if (data != null)
					data.resetState();
			}
		}
		if (chipPool != null) {
			chipPool.clear();
		}
		System.gc();
		// A new deck is built, while the old card actors are still removed by their delayed
		// actions.
		initChipPool();
		readyPanel.startCountdown(0);
		readyPanel.clearActions();
		// The ready panel reappears 2 s after the result wait of startTime seconds.
		readyPanel.addAction(Actions.sequence(Actions.delay(GameState.startTime + 2), Actions.visible(true)));

	}

	/**
	 * Disabling checks all five buttons and makes them untouchable. Enabling unchecks four of them
	 * and leaves cuoButton to the bet rule below. Example: enabled with minBet 200 leaves
	 * cuoButton checked and disabled while the other four respond.
	 */
	private void setActionButtonsEnabled(boolean enabled) {

		Touchable touch = Touchable.enabled;
		if (!enabled) {
			touch = Touchable.disabled;
			tatButton.setChecked(true);
			theoButton.setChecked(true);
			toThemButton.setChecked(true);
			upBoButton.setChecked(true);
			cuoButton.setChecked(true);
		} else {
			tatButton.setChecked(false);
			theoButton.setChecked(false);
			toThemButton.setChecked(false);
			upBoButton.setChecked(false);

		}
		// Passing is only allowed while no bet has been placed
		if (GameState.session.minBet != 0 || !enabled) {
			cuoButton.setChecked(true);
			cuoButton.setTouchable(Touchable.disabled);
		} else {
			cuoButton.setChecked(false);
			cuoButton.setTouchable(touch);
		}

		tatButton.setTouchable(touch);
		theoButton.setTouchable(touch);
		toThemButton.setTouchable(touch);
		upBoButton.setTouchable(touch);
	}

	/**
	 * Applies a turn result. It returns true only when an exception was caught, and false
	 * otherwise. A failed result only shows the server message. A success applies the actor's fold
	 * or bet, refreshes pot and limits, deals any new centre cards, and hands the turn to nextId.
	 */
	private boolean onActionResult(TurnResponse resp) {
		boolean skeep = false;
		try {
			if (!resp.success) {
				showToast(resp.message, 500);
				skeep = false;
			} else {
				// Buttons are disabled before the match check, so a result for another match also
				// leaves them off.
				setActionButtonsEnabled(false);
				if (resp.matchId != GameState.session.matchId) {
					return false;
				}
				// The local hand is unlocked after any successful result.
				Iterator<Card> it = mySeat.hand.iterator();
				while (it.hasNext()) {
					Card chip = (Card) it.next();
					chip.isLocked = false;
				}
				pickedCount = 0;
				long mutId = resp.currId;
				long nextId = resp.nextId;
				long money = resp.money;
				PokerBoardView from = seatById(mutId);
				if (from != null) {
					// A fold plays a sound, sets isReady and shows the mark on each of the folded
					// player's cards.
					if (resp.isFold) {
						from.showFolded();
						SoundManager sound = SoundManager.instance;
						SoundManager.playSound(115);
						from.isReady = true;
						for (Card card : from.hand) {
							card.setMarkVisible(true);
						}
					}
					from.showAction(resp.betDes);
					// The bet is shown on the seat and then taken from its money. For the local
					// player, it is also taken from GameState.bestScore.
					from.showTimer(money);
					// Example: a seat showing 1000 that bets 200 shows 200 as its bet and 800 as
					// its money.
					from.addMoney(-money);
					if (from.playerId == GameState.account.uid) {
						GameState.bestScore = GameState.bestScore - money;
					}
				}
				// The pot and both bet limits come from the server. The raise panel is capped at
				// maxBet and starts at minBet.
				long pot = resp.potMoney;
				potLabel.setPotA(pot);
				GameState.session.minBet = resp.minBet;
				GameState.session.maxBet = resp.maxBet;
				potLabel.setPotB(GameState.session.minBet);
				potPanel.maxValue = resp.maxBet;
				potPanel.setValue(GameState.session.minBet);
				int seatIndex = seatIndexOf(mutId);
				// Checks and folds carry 0 and spawn no coins.
				if (money > 0)
					effectLayer.spawnCoins(seatIndex, money, GameState.session.betLevel);
				String copyChips = resp.cards;
				// Non-empty cards means new centre cards. They fly from the deal origin to the
				// next slots, and the raise panel is closed.
				if (copyChips != null && copyChips.length() > 0) {
					String[] ns = copyChips.split("#");
					Card card = null;
					for (String cn : ns) {
						card = chipPool.getCardByName(cn);
						card.setPosition(cardMidX, cardMidY);
						uiStage.addActor(card);
						chips.add(card);
						Card.moveToCenter(card, dealIdx);
						dealIdx++;
					}

					statusPanel.startSpeaking();
					potPanel.addAction(Actions.parallel(Actions.moveTo(2000, 0, 0.5f), Actions.alpha(0f)));
				}
				// setActionButtonsEnabled reads the minBet stored above, so cuoButton is enabled
				// only if this result left minBet at 0.
				if (nextId == GameState.account.uid) {
					SoundManager sound = SoundManager.instance;
					SoundManager.playSound(118);
					mySeat.updateCard(true);
					setActionButtonsEnabled(true);
					statusPanel.startPleading();
				} else {
					tableState = MenuCodes.OTHER_TURN;
				}
				if (mySeat != null && mySeat.playerId == mutId) {
					mySeat.updateCard(false);
				}
				// A new betting round clears the bet shown on every seat.
				if (resp.isNewRound) {
					for (PokerBoardView slot : memberSlots) {
						slot.showTimer(0);
					}
					mySeat.showTimer(0);
				}
				// Exactly the seat whose id equals nextId gets updateCard(true); all other member
				// seats get false.
				for (PokerBoardView slot : memberSlots) {
					if (slot.playerId == nextId) {
						slot.updateCard(true);
					} else {
						slot.updateCard(false);
					}
				}
				mySeat.toFront();
				skeep = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			skeep = true;
		}
		return skeep;
	}

	/**
	 * Returns 0 for the local player, the seat index of a matching member seat, or -1 when no seat
	 * matches.
	 */
	private int seatIndexOf(long id) {
		int pos = -1;
		if (GameState.account.uid == id)
			return 0;
		for (PlayerSeat mk : memberSlots) {
			if (((PokerBoardView) mk).playerId == id) {
				pos = ((PokerBoardView) mk).seatIndex;
				break;
			}
		}
		return pos;
	}

	/**
	 * Checks mySeat first and then memberSlots, and returns null when no seat matches. mySeat must
	 * already exist.
	 */
	private PokerBoardView seatById(long id) {
		PokerBoardView result = null;
		if (mySeat.playerId == id) {
			result = mySeat;
			return result;
		}
		for (PokerBoardView mk : memberSlots) {
			if (((PokerBoardView) mk).playerId == id) {
				result = mk;
				break;
			}
		}
		return result;
	}

	/**
	 * Sends maxBet as the amount.
	 */
	public static void sendTattay() {
		NetworkClient sharedStore = BaseGame.sharedStore;
		sharedStore.send(RequestBuilder.buildFoldBet(GameState.account.uid, GameState.session.matchId, GameState.session.maxBet, false));
	}

	/**
	 * Sends minBet as the amount.
	 */
	public static void sendTheo() {
		NetworkClient sharedStore = BaseGame.sharedStore;
		sharedStore.send(RequestBuilder.buildFoldBet(GameState.account.uid, GameState.session.matchId,
				GameState.session.minBet, false));
	}

	/**
	 * Sends 0 as the amount with the flag off.
	 */
	public static void sendNhuongTo() {
		NetworkClient sharedStore = BaseGame.sharedStore;
		sharedStore.send(RequestBuilder.buildFoldBet(GameState.account.uid, GameState.session.matchId, 0, false));
	}

	/**
	 * Sends 0 as the amount with the flag on; this is the only send here that sets it.
	 */
	public static void sendUpBo() {
		NetworkClient sharedStore = BaseGame.sharedStore;
		sharedStore.send(RequestBuilder.buildFoldBet(GameState.account.uid, GameState.session.matchId, 0, true));
	}

	/**
	 * Builds a new deck only. show adds the first deck to uiStage; the end-of-match and new-deal
	 * resets call this again.
	 */
	private void initChipPool() {
		chipPool = new CardDeck();
		chipPool.setOrigin(1);
	}

	@Override
	public final int countPlayers(Vector<Message> messages) {
		try {
			synchronized (messages) {
				for (Message msgIn : messages) {
					switch (msgIn.getInt("mid")) {
					// Leave registrations and departures, handled by onNetEvent.
					case 1103: {
						CancelResponse resp = new CancelResponse(msgIn);
						onNetEvent(resp);
						break;
					}
					case 1104: {
						TurnResponse presp3 = new TurnResponse(msgIn);
						onActionResult(presp3);
						break;
					}
					// A player joined: seat them in the first free display seat, dim them if a
					// hand is running, and start the pre-game sequence once a second player is
					// present.
					case 1106: {
						JoinedResponse resp2 = new JoinedResponse(msgIn);
						if (resp2.success) {

							if (resp2.matchId == GameState.session.matchId) {
								PlayerData data = GameState.session.seatPlayer(resp2);
								// First free seat from 1 to 6, or 0 when all are taken
								int pos = 0;
								// Example: with seats 1, 2 and 4 taken, the loop returns 3.
								for (int i = 1; i < 7; i++) {
									boolean ok = false;
									for (PokerBoardView p : memberSlots) {
										if (p != null && p.seatIndex == i) {
											ok = true;
										}
									}
									if (!ok) {
										pos = i;
										break;
									}
								}
								PokerBoardView slot = createSeat(data, pos);
								// Same seat coordinates as onEnter uses.
								if (slot.seatIndex == 1) {
									slot.setPosition(53, 298);
								} else if (slot.seatIndex == 2) {
									slot.setPosition(53, 548);
								} else if (slot.seatIndex == 3) {
									slot.setPosition(258, 759);
								} else if (slot.seatIndex == 4) {
									slot.setPosition(1508, 759);
								} else if (slot.seatIndex == 5) {
									slot.setPosition(1728, 548);
								} else if (slot.seatIndex == 6) {
									slot.setPosition(1728, 298);
								}
								if (slot.playerId == GameState.session.ownerId) {
									slot.setOwnerVisible(true);
								}
								// A player who joins during a match sits out at 0.7 alpha until
								// the next deal. A player who joins once timeLeft passes startTime is
								// also marked waiting.
								if (GameState.session.playing) {
									slot.getColor().a = 0.7f;
									slot.setWaitingVisible(true);
								} else if (GameState.session.timeLeft > GameState.startTime) {
									slot.setWaitingVisible(true);

								}
								SoundManager sound = SoundManager.instance;
								SoundManager.playSound(116);
								slot.setZIndex(0);
								uiStage.addActor(slot);
								// With exactly two players and no hand running, leftover cards,
								// numbers and effects go after 2 s. After 1 s the state becomes
								// STARTING, which render turns into START_DELAY and then the ready
								// countdown.
								if (GameState.session.countPlayers() == 2 && !GameState.session.playing) {
									SnapshotArray<Actor> actors = new SnapshotArray<Actor>(uiStage.getActors());

									for (Actor a : actors) {
										if (a instanceof Card && a != null) {
											a.addAction(Actions
													.sequence(Actions.delay(2), Actions.removeActor()));
										}
									}
									for (Actor a : actors) {
										if (a instanceof NumberImages) {
											a.addAction(Actions
													.sequence(Actions.delay(2), Actions.removeActor()));
										}
									}

									for (Actor a : actors) {
										if (a instanceof EffectGroup) {
											a.addAction(Actions
													.sequence(Actions.delay(2), Actions.removeActor()));
										}
									}

									if (mySeat.hand != null)
										mySeat.hand.clear();
									slot.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
										@Override
										public void run() {
											newGame = false;
											tableState = MenuCodes.STARTING;
										}
									})));
								}
							}
						}
						break;
					}
					case 1108:
						// Only the response object is built for this id; handleTableState and the
						// re-adding below still run.
						new StartResponse(msgIn);
						break;
					case 1110:
						new ReadyResponse(msgIn);
						break;
					case 1112: {
						// New deal. The table is cleared at once, without the 6 s delay used after
						// a match. Session bets, blind badges, the first turn and the deal order
						// are set, and then the state becomes DEALING.
						PokerResponse resp = new PokerResponse(msgIn);
						elapsed = 0;
						if (resp.matchId == GameState.session.matchId) {
							if (resp.matchId == GameState.session.matchId) {
								// active was set by the end-of-match step for a local player
								// without money.
								if (mySeat.active)
									game.setScreen(new PokerBoardScreen(game));
								dealIdx = 0;

								statusImage.setVisible(false);
								SnapshotArray<Actor> actors = new SnapshotArray<Actor>(
										uiStage.getActors());

								// Removal actions run on the next stage update, so the old actors
								// go away at once rather than after a delay.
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
									if (a instanceof ParticleBurst) {
										a.addAction(Actions.removeActor(a));
									}
								}
								for (Actor a : actors) {
									if (a instanceof Card) {
										a.addAction(Actions.removeActor(a));
									}
								}
								if (CardPool.extraIds != null) {
									CardPool.extraIds.clear();
								}
								potPanel.addAction(Actions.parallel(Actions.moveTo(2000, 0, 0.5f),
										Actions.alpha(0f)));
								mySeat.hand.clear();
								mySeat.setWaitingVisible(false);

								pendingCount = 0;
								readyTimer = 0;
								idleTimer = 0;
								effectLayer.clearCoins();
								dealPlayerIdx = 0;
								mySeat.showTimer(0);
								for (PlayerSeat slot : memberSlots) {
									if (slot != null) {
										((PokerBoardView) slot).hand.clear();
										((PokerBoardView) slot).hideBoardOverlays();
										((PokerBoardView) slot).showTimer(0);
									}
								}
								chips.clear();
								potLabel.setPotA(0);
								potLabel.setPotB(0);
								potLabel.setVisible(false);
								background.setVisible(false);
								GameState.session.clearLeftPlayers();
								GameState.session.minBet = 0;
								GameState.session.betLevel = 0;
								GameState.session.maxBet = 0;
								GameState.session.potValue = 0;
								GameState.session.timeLeft = 0;
								for (PlayerSeat slot : memberSlots) {
									if (slot != null) {
										((PokerBoardView) slot).hand.clear();
										((PokerBoardView) slot).setWaitingVisible(false);
									}
								}
								if (GameState.session.players != null) {
									for (PlayerData data : GameState.session.players) {
										if (data != null)
											data.resetState();
									}
								}
								if (chipPool != null) {
									chipPool.clear();
								}
								// This check runs before playing is set to true below.
								if (GameState.session.countPlayers() == 1 && !GameState.session.playing)
									tableState = MenuCodes.IDLE;
								System.gc();
								initChipPool();
								try {
									// Drops the delayed actions queued by the end-of-match step,
									// so the ready panel does not reappear later, and the board
									// image and pot label are not hidden in the middle of the new
									// hand.
									readyPanel.clearActions();
									readyPanel.setVisible(false);
									background.clearActions();
									potLabel.clearActions();

								} catch (Exception e) {

								}
								// playing marks a hand in progress. A successful end-of-match
								// message clears it.
								GameState.session.playing = true;
								// Stays -1 until beginUid supplies a player below.
								GameState.session.lastActionId = -1;
								GameState.session.turnId = -1;
								long pot = resp.potMoney;
								potLabel.setVisible(true);
								potLabel.setPotA(pot);
								background.setVisible(true);
								long minBet = resp.minBet;
								GameState.session.minBet = minBet;
								GameState.session.betLevel = minBet;
								long maxBet = resp.maxBet;
								GameState.session.maxBet = maxBet;
								Vector<Long> actives = resp.orderIds;
								int matchNumber = resp.matchNumber;
								if (matchNumber > 0)
									GameState.session.playerLimit = matchNumber;
								GameState.session.betLevel = minBet;
								potPanel.setValue(minBet);
								potLabel.setPotB(minBet);
								GameState.session.maxBet = maxBet;
								potPanel.maxValue = maxBet;
								GameState.session.potValue = pot;
								potLabel.setPotA(pot);
								// The first three ids get the 0, 1 and 2 seat badges; a hand of two
								// players sends only two ids.
								for (int i = 0; actives != null && i < actives.size() && i < 3; i++) {
									seatById(actives.get(i).longValue()).showBlind(i);
								}
								// The first player to act is highlighted only when
								// handleTableState runs at TURN_BEGIN, after the deal ends.
								if (resp.beginUid > 0) {
									GameState.session.turnId = resp.beginUid;
								} else {
									GameState.session.turnId = -1;
								}

								// The deal order is a '#'-separated list of pool card ids. An
								// entry that is not a number becomes 0; for example, "12#5#x"
								// gives [12, 5, 0].
								String cardText = resp.cards;
								if (cardText != null) {
									String dataChips[] = cardText.split("#");
									CardPool.extraIds = new Vector<Integer>();
									for (String chip : dataChips) {
										try {
											CardPool.extraIds.add(Integer.valueOf(chip));
										} catch (Exception ex) {
											CardPool.extraIds.add(Integer.valueOf(0));
											ex.printStackTrace();
										}
									}
								}
								GameState.session.playerLimit = matchNumber;
							}
							// Every seated player takes part in the new hand, so nobody is still
							// marked as observing.
							for (int i = 0; i < GameState.session.players.length; i++) {
								if (GameState.session.players[i] != null)
									GameState.session.players[i].isObserve = false;
							}
							// render starts dealing from extraIds on the next frame.
							tableState = MenuCodes.DEALING;
							statusPanel.resetState(true);
						}
						break;
					}
					case 1114: {
						// playing is cleared before the result step, so players who join during
						// the result wait are not dimmed as mid-hand.
						EndMatchResponse resp2 = new EndMatchResponse(msgIn);
						if (resp2.success) {
							GameState.session.playing = false;
							onTableUpdate(resp2);
						}
						break;
					}
					case 1300: {
						ChatResponse resp = new ChatResponse(msgIn);
						if (!resp.success) {
							// A failed chat response is skipped; the rest of the batch is still handled.
							break;
						}
						onChatMessage(resp);
						break;
					}
					case 1614:
						break;
					case 2006: {
						if (GameState.coinMode) {
							RechargeResponse resp = new RechargeResponse(msgIn);
							if (resp.code == 1) {
								mySeat.money = resp.cash;
								mySeat.refreshMoney();
							}
						}
						break;
					}
					default:
						continue;
					}
					// Chat messages never advance the table state.
					if (1300 != msgIn.getInt("mid")) {
						handleTableState();
					}
					// addActor on the same stage moves the actor to the end of the draw order,
					// which keeps these on top.
					uiStage.addActor(floatingButton);
					addBoardActors();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 1;
	}

	/**
	 * Only IDLE and TURN_BEGIN act here. TURN_BEGIN turns into OTHER_TURN when someone else opens.
	 * It turns into MY_TURN when the local player opens, so the blinds are taken once.
	 */
	private void handleTableState() {
		// While idle, this runs after every non-chat message: waiting message shown, countdown at
		// 0, buttons off.
		if (tableState == MenuCodes.IDLE) {
			newGame = false;
			readyPanel.startCountdown(0);
			readyPanel.showWaitingMessage();
			setActionButtonsEnabled(false);
		} else if (tableState == MenuCodes.TURN_BEGIN) {
			if (GameState.session.turnId == GameState.account.uid) {
				tableState = MenuCodes.MY_TURN;
				setActionButtonsEnabled(true);
				mySeat.setCardState(true, GameState.turnTime);
			} else {
				tableState = MenuCodes.OTHER_TURN;
				PokerBoardView slot = seatById(GameState.session.turnId);
				if (slot != null) {
					slot.setCardState(true, GameState.turnTime);
				}
			}
			// Every seat shows the current betLevel and is brought to the front.
			for (PlayerSeat slot : memberSlots) {
				((PokerBoardView) slot).showPot(GameState.session.betLevel);
				slot.toFront();
			}
			mySeat.showPot(GameState.session.betLevel);
			mySeat.toFront();
		}
	}

	/**
	 * Counts the member seats not marked isBot, plus one for the local player unless they are
	 * spectating. Example: three member seats with one bot and a playing local player gives 3.
	 */
	private int countActiveSeats() {
		int fa = 0;
		for (PokerBoardView slot : memberSlots) {
			if (slot != null && !((PokerBoardView) slot).isBot) {
				fa++;
			}
		}
		if (!mySeat.isBot) {
			fa = fa + 1;
		}
		return fa;
	}

	/**
	 * The multiplexer offers each event to overlayStage, then uiStage, then the InputHandler, and
	 * stops at the first one that handles it.
	 */
	@Override
	public final InputProcessor createInputProcessor() {
		InputHandler fa = new InputHandler();
		return new InputMultiplexer(overlayStage, uiStage, (InputProcessor) fa);
	}

	@Override
	public final PlayerSeat findDeskPanel(long userId) {
		return seatById(userId);
	}

	/**
	 * Action 1 answers a leave registration: success sets leaveRegistered and shows the seat's out
	 * marker, and any other answer clears both. Other actions mean a player left: the local player
	 * goes back to PokerBoardScreen; for anyone else the turn passes to nextId, ownership moves if
	 * needed, and their seat fades out after 3 s.
	 */
	@Override
	public final void onNetEvent(CancelResponse resp) {
		long mutId = resp.uid;
		if (resp.action == 1) {
			// Answer to a leave registration
			PokerBoardView member = this.seatById(mutId);
			if (resp.success) {
				if (mutId == GameState.account.uid) {
					showToast("Bạn đã đăng ký rời bàn thành công", 500);
					GameState.leaveRegistered = true;
					// The menu panel is closed after either answer.
					if (menuPanel != null) {
						menuPanel.addAction(Actions.removeActor(menuPanel));
						menuPanel = null;
						System.gc();
					}
				}
				if (member != null)
					member.setOutVisible(true);
			} else {
				if (mutId == GameState.account.uid) {
					showToast("Bạn đã hủy đăng ký rời bàn thành công", 500);
					GameState.leaveRegistered = false;
					if (menuPanel != null) {
						menuPanel.addAction(Actions.removeActor(menuPanel));
						menuPanel = null;
						System.gc();
					}
				}
				if (member != null)
					member.setOutVisible(false);
			}
		} else {
			if (mutId == GameState.account.uid) {
				game.setScreen(new PokerBoardScreen(game));
			} else {
				long mid = 0L;
				// A nextId of 0 leaves the turn state as it was.
				if (resp.nextId > 0) {
					mid = resp.nextId;
					if (GameState.account.uid == mid) {
						tableState = MenuCodes.MY_TURN;
					} else {
						PokerBoardView slot = seatById(mid);
						slot.setCardState(true, GameState.turnTime);
						tableState = MenuCodes.OTHER_TURN;
					}
				}
				if (resp.newOwner > 0) {
					GameState.session.ownerId = resp.newOwner;
					for (PokerBoardView slot : memberSlots) {
						if (slot != null) {
							// Exactly one seat keeps the owner badge: the one whose id matches the
							// new owner.
							if (slot.playerId == GameState.session.ownerId) {
								slot.setOwnerVisible(true);
							} else {
								slot.setOwnerVisible(false);
							}
						}
					}
					if (GameState.account.uid == GameState.session.ownerId) {
						readyPanel.refreshStartButton();
						mySeat.setOwnerVisible(true);
						showToast(Assets.localize("game-sc-chuphong"), 500);
					} else {
						mySeat.setOwnerVisible(false);
					}
				}
				PlayerData data = GameState.session.findPlayer(mutId);
				if (data != null)
					data.isOut = true;
				PokerBoardView fa = seatById(mutId);
				if (fa != null) {
					if (fa != null) {
						for (Card chip : fa.hand) {
							if (chip != null)
								chip.addAction(Actions.sequence(Actions.delay(3), Actions.removeActor()));
						}
						// The seat leaves memberSlots at once, so lookups and the deal rotation
						// stop counting it while its actor fades out.
						memberSlots.remove(fa);
						fa.addAction(Actions.sequence(Actions.delay(3), Actions.removeActor()));
					}
				}
				GameState.session.removePlayer(mutId);
				GameState.session.clearLeftPlayers();
				System.gc();
				// During RESULT_WAIT, the RESULT_DONE step of render decides between IDLE and a
				// restart instead.
				if (GameState.session.countPlayers() == 1 && !GameState.session.playing && tableState != MenuCodes.RESULT_WAIT) {
					tableState = MenuCodes.IDLE;
				}
			}
		}
	}

	@Override
	public final void onLayoutReady() {
		// The title shows the match id and maxBet.
		showDialog("BÀN POKER : " + GameState.session.matchId, "MỨC CƯỢC : "
				+ GameState.session.maxBet);
		// The status image is centred, then moved 120 right and 430 down.
		statusImage.setPosition((GameConfig.designWidth - statusImage.getWidth()) / 2.0F + 120.0F,
				(GameConfig.designHeight - statusImage.getHeight()) / 2.0F - 430.0F);
	}

	/**
	 * Rebuilds every seat view. The session's seven player slots are rotated so the local player
	 * is at the bottom, and then cards, pot and turn display are restored when entering a hand
	 * already in progress.
	 */
	@Override
	public final void onEnter() {
		PlayerData[] players = GameState.session.players;
		if (memberSlots != null)
			memberSlots.clear();
		// createSeat below refills this list with the filled seats.
		memberSlots = new Vector<PokerBoardView>();
		// Seats are rotated so that the local player always sits at the bottom
		if (players != null) {
			// Display seat k shows players[(mySeatIndex + k) % 7]. For example, with mySeatIndex
			// 2, seat 1 shows players[3] and seat 6 shows players[1].
			if (GameState.session.mySeatIndex == 0) {
				createSeat(players[1], 1);
				createSeat(players[2], 2);
				createSeat(players[3], 3);
				createSeat(players[4], 4);
				createSeat(players[5], 5);
				createSeat(players[6], 6);
			}
			if (GameState.session.mySeatIndex == 1) {
				createSeat(players[2], 1);
				createSeat(players[3], 2);
				createSeat(players[4], 3);
				createSeat(players[5], 4);
				createSeat(players[6], 5);
				createSeat(players[0], 6);
			}

			if (GameState.session.mySeatIndex == 2) {
				createSeat(players[3], 1);
				createSeat(players[4], 2);
				createSeat(players[5], 3);
				createSeat(players[6], 4);
				createSeat(players[0], 5);
				createSeat(players[1], 6);
			}
			if (GameState.session.mySeatIndex == 3) {
				createSeat(players[4], 1);
				createSeat(players[5], 2);
				createSeat(players[6], 3);
				createSeat(players[0], 4);
				createSeat(players[1], 5);
				createSeat(players[2], 6);
			}
			if (GameState.session.mySeatIndex == 4) {
				createSeat(players[5], 1);
				createSeat(players[6], 2);
				createSeat(players[0], 3);
				createSeat(players[1], 4);
				createSeat(players[2], 5);
				createSeat(players[3], 6);
			}
			if (GameState.session.mySeatIndex == 5) {
				createSeat(players[6], 1);
				createSeat(players[0], 2);
				createSeat(players[1], 3);
				createSeat(players[2], 4);
				createSeat(players[3], 5);
				createSeat(players[4], 6);
			}
			if (GameState.session.mySeatIndex == 6) {
				createSeat(players[0], 1);
				createSeat(players[1], 2);
				createSeat(players[2], 3);
				createSeat(players[3], 4);
				createSeat(players[4], 5);
				createSeat(players[5], 6);
			}
		}
		// Removes the seat views left from an earlier entry.
		SnapshotArray<Actor> actors = new SnapshotArray<Actor>(uiStage.getActors());
		for (Actor a : actors) {
			if (a instanceof PokerBoardView) {
				a.setVisible(false);
				a.addAction(Actions.removeActor());
				a.remove();
			}
		}
		System.gc();
		// Six unregistered placeholders. They are added before the filled seats, so they are drawn
		// beneath them.
		PokerBoardView s1 = createSeat(null, 1);
		PokerBoardView s2 = createSeat(null, 2);
		PokerBoardView s3 = createSeat(null, 3);
		PokerBoardView s4 = createSeat(null, 4);
		PokerBoardView s5 = createSeat(null, 5);
		PokerBoardView s6 = createSeat(null, 6);

		s1.setPosition(1720, 290);
		s2.setPosition(1720, 540);
		s3.setPosition(1500, 750);
		s4.setPosition(250, 750);
		s5.setPosition(45, 540);
		s6.setPosition(45, 290);
		uiStage.addActor(s1);
		uiStage.addActor(s2);
		uiStage.addActor(s3);
		uiStage.addActor(s4);
		uiStage.addActor(s5);
		uiStage.addActor(s6);
		if (mySeat != null) {
			mySeat.addAction(Actions.removeActor(mySeat));
			mySeat = null;
		}
		// The new local seat carries only the account's avatar in its data; its money comes from
		// bestScore.
		PlayerData mkx = new PlayerData();
		mkx.avatar = GameState.account.avatar;
		mySeat = new PokerBoardView(GameState.account.uid, 0, GameState.account.displayName, GameState.bestScore, camera, mkx);
		// Counts the filled seats from 1 to choose pool cards for face-down hands: the second
		// filled seat gets indices 14 and 15.
		int nqi = 1;
		for (PokerBoardView slot : memberSlots) {
			if (slot != null) {
				// Clicking a seat brings it above the other actors with toFront (re-adding does not).
				slot.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						uiStage.addActor(slot);
						slot.toFront();
					}
				});
				if (slot.seatIndex == 1) {
					slot.setPosition(53, 298);
				} else if (slot.seatIndex == 2) {
					slot.setPosition(53, 548);
				} else if (slot.seatIndex == 3) {
					slot.setPosition(258, 759);
				} else if (slot.seatIndex == 4) {
					slot.setPosition(1508, 759);
				} else if (slot.seatIndex == 5) {
					slot.setPosition(1728, 548);
				} else if (slot.seatIndex == 6) {
					slot.setPosition(1728, 298);
				}
				if (slot.playerId == GameState.session.ownerId) {
					slot.setOwnerVisible(true);
				}
				uiStage.addActor(slot);
				// When entering a hand in progress, each filled seat that is not a bot is given
				// two locked face-down cards.
				if ((tableState == MenuCodes.PLAYING || tableState == MenuCodes.SPECTATING)
						&& !slot.empty && !slot.isBot) {
					background.setVisible(true);
					potLabel.setVisible(true);
					Card card = chipPool.getCard(nqi * 7);
					card.isLocked = true;
					card.setVisible(true);
					Card.placeAt(card, 0, slot.seatIndex);
					uiStage.addActor(card);
					slot.hand.add(card);
					Card.dealTo(card, 0, slot.seatIndex);
					card = chipPool.getCard(nqi * 7 + 1);
					card.isLocked = true;
					card.setVisible(true);
					Card.placeAt(card, 1, slot.seatIndex);
					uiStage.addActor(card);
					slot.hand.add(card);
					Card.dealTo(card, 1, slot.seatIndex);
				}
				nqi++;
			}
		}
		if (mySeat != null) {
			if (GameState.session.isOwner()) {
				mySeat.setOwnerVisible(true);
			}
			mySeat.setPosition(650, 60);
			uiStage.addActor(mySeat);
			if (tableState == MenuCodes.SPECTATING) {
				uiStage.addActor(statusImage);
				statusImage.setVisible(true);
				// A spectating local player is marked isBot, so the result, reveal and seat-count
				// steps leave them out.
				mySeat.isBot = true;
				mySeat.setWaitingVisible(true);
			}
		}
		// Rejoining a hand: the action buttons come back if it is the local player's turn.
		if (tableState == MenuCodes.PLAYING) {
			if (GameState.session.turnId == GameState.account.uid) {
				setActionButtonsEnabled(true);
				statusPanel.startPleading();
			}
			// The local player's own cards are restored from tableTitle. The rejoin fields are
			// cleared after use so they are applied only once.
			if (GameState.session.tableTitle != null
					&& !GameState.session.tableTitle.equals("")) {
				String copyChips = GameState.session.tableTitle;
				if (copyChips != null && copyChips.length() > 0) {
					String[] ns = copyChips.split("#");
					Card card = null;
					int i = 0;
					for (String cn : ns) {
						card = chipPool.getCardByName(cn);
						card.isLocked = true;
						card.setZIndex(i);
						card.pos = i;
						card.setVisible(true);
						mySeat.hand.add(card);
						uiStage.addActor(card);
						Card.moveToSlot(card, i);
						i++;
					}
				}
			}
			// Raise panel limits are restored from the session.
			potPanel.maxValue = GameState.session.maxBet;
			potPanel.setValue(GameState.session.minBet);
			GameState.session.tableTitle = "";
		}

		if (tableState == MenuCodes.PLAYING || tableState == MenuCodes.SPECTATING) {
			potLabel.setPotA(GameState.session.potValue);
			potLabel.setPotB(GameState.session.minBet);
			// roomName holds the centre cards as '#'-separated names. Each card moves from (960,
			// 540) to the next slot, and dealIdx keeps counting so later centre cards follow on.
			if (GameState.session.roomName != null && !GameState.session.roomName.equals("")) {
				String copyChips = GameState.session.roomName;
				if (copyChips != null && copyChips.length() > 0) {
					String[] ns = copyChips.split("#");
					Card card = null;
					for (String cn : ns) {
						card = chipPool.getCardByName(cn);
						uiStage.addActor(card);
						card.setPosition(960, 540);
						Card.moveToCenter(card, dealIdx);
						card.isLocked = true;
						card.pos = dealIdx;
						card.setVisible(true);
						dealIdx++;
					}
				}
			}
			GameState.session.roomName = "";
			// Blind badges come from removedIds for the first three ids, as the new-deal message
			// does with orderIds.
			Vector<Long> actives = GameState.session.removedIds;
			for (int i = 0; actives != null && i < actives.size() && i < 3; i++) {
				seatById(actives.get(i)).showBlind(i);
			}
			// Restores the highlight of whoever's turn it is, using the stored timeLeft.
			PokerBoardView slot = seatById(GameState.session.turnId);
			if (slot != null) {
				slot.setCardState(true, GameState.session.timeLeft);
			}
			// timeLeft is used once here and then cleared.
			GameState.session.timeLeft = 0;
		}
		// Re-added last so they draw above the seats and cards.
		uiStage.addActor(floatingButton);
		addBoardActors();
	}

	@Override
	public final void showParticleBurst() {
		ParticleBurst sprout = new ParticleBurst();
		sprout.reset();
		uiStage.addActor(sprout);
		sprout.start();
	}

	@Override
	public final void render(float t) {
		Gdx.gl.glClearColor(0, 0f, 0, 0f);
		Gdx.gl.glClear(16384);
		tickTimer(t);

		if (tableState == MenuCodes.STARTING) {
			// ready tells the next frame to record the start time.
			ready = true;
			readyTimer = 0f;
			tableState = MenuCodes.START_DELAY;
		} else if (tableState == MenuCodes.START_DELAY) {
			// The first frame stores the start in idleTimer; the state changes once readyTimer has
			// gone more than 1 s past it, which is about 63 frames at 0.016 s each.
			if (ready) {
				idleTimer = readyTimer;
				ready = false;
			} else if (readyTimer - idleTimer > 1f) {
				idleTimer = readyTimer;
				tableState = MenuCodes.READY_BEGIN;
			}
		} else if (tableState == MenuCodes.SPECTATING) {
			// A spectator becomes a plain PLAYING table after one frame.
			tableState = MenuCodes.PLAYING;
		} else if (tableState == MenuCodes.READY_BEGIN) {
			ready = true;
			readyTimer = 0f;
			tableState = MenuCodes.READY_WAIT;
		} else if (tableState == MenuCodes.READY_WAIT) {
			// While ready stays true, refreshReady runs each frame; once it is false, the state
			// waits for timeTracker to expire.
			if (ready) {
				refreshReady();
			} else if (timeTracker.isExpired()) {
				readyPanel.setVisible(false);
				tableState = MenuCodes.READY_DONE;
			}
		} else if (tableState == MenuCodes.DEALING) {
			if (readyPanel.isVisible())
				readyPanel.setVisible(false);

			// One card every 0.12s, cycling through the local player and the other seats
			if (readyTimer - idleTimer > 0.12f) {
				Vector<Integer> dealOrder = CardPool.extraIds;
				elapsed = 0;
				int size = dealOrder.size();
				int playerCnt = 1 + memberSlots.size();
				// Example with two member seats: playerCnt is 3, so ticks 0, 3, 6 go to the local
				// player and ticks 1, 2, 4, 5 to the members. Each full cycle deals one card to
				// everyone, and the cycle that finds pendingCount equal to the order size ends the
				// deal.
				int seat = dealPlayerIdx % playerCnt;
				if (seat == 0) {
					if (pendingCount < size) {
						int chipId = dealOrder.get(pendingCount).intValue();
						// The local card comes from the pool by the id in the deal order; the
						// other seats' cards come from fixed index blocks below.
						Card chip = chipPool.cards[chipId];
						if (chip != null) {
							chip.setVisible(true);
						}
						chip.isLocked = true;
						chip.setZIndex(pendingCount);
						chip.pos = pendingCount;
						chip.setVisible(true);
						chip.setPosition(cardMidX, cardMidY);
						SoundManager sound = SoundManager.instance;
						SoundManager.playSound(138);
						mySeat.hand.add(chip);
						uiStage.addActor(chip);
						chips.add(chip);
						Card.dealToSlot(chip, pendingCount);
						pendingCount++;
					} else {
						// The turn opens at once instead of waiting for the next message.
						tableState = MenuCodes.TURN_BEGIN;
						handleTableState();
						statusPanel.resetState(false);
					}
				} else {
					PokerBoardView slot = memberSlots.get(seat - 1);
					// A skipped seat still uses up its tick.
					if (slot != null && !slot.empty) {
						// The local deal has already advanced pendingCount in this cycle, hence
						// the -1. Each memberSlots entry owns a block of six pool indices. For
						// example, the second entry's first card is index 6*1 + 0 = 6.
						Card chip = chipPool.getCard(6 * (seat - 1) + pendingCount - 1);
						slot.hand.add(chip);
						uiStage.addActor(chip);
						chip.setPosition(cardMidX, cardMidY);
						Card.dealTo(chip, pendingCount - 1, slot.seatIndex);
						slot.toFront();
					}
				}

				dealPlayerIdx++;
				// The next deal tick starts at least 0.12 s after this one.
				idleTimer = readyTimer;
			}
		} else if (tableState == MenuCodes.FINISHED) {
			tableState = MenuCodes.RESULT_WAIT;
			ready = true;
		} else if (tableState == MenuCodes.RESULT_WAIT) {
			if (ready) {
				ready = false;
				// The int cast drops any fraction of startTime.
				timeTracker.start((int) GameState.startTime);
			} else if (timeTracker.isExpired()) {
				tableState = MenuCodes.RESULT_DONE;
			}
		} else if (tableState == MenuCodes.RESULT_DONE) {
			// With one player or none left, the table goes idle, and handleTableState shows the
			// waiting message at once; otherwise the ready countdown starts again.
			if (GameState.session.countPlayers() <= 1)
				tableState = MenuCodes.IDLE;
			else
				tableState = MenuCodes.STARTING;
			handleTableState();
		}
		// Advanced after the state step, so a state that reset readyTimer to 0 sees it at t on the
		// next frame.
		readyTimer += t;
		super.render(t);
	}

	/**
	 * Chooses the initial state from the session. A hand in progress means spectating, unless
	 * already PLAYING. A numbered match spectates once timeLeft passes startTime. A seated
	 * player waits idle. SPECTATING becomes PLAYING on the first render frame.
	 */
	@Override
	public final void show() {
		super.show();
		if (GameState.session.playing) {
			if (tableState != MenuCodes.PLAYING)
				tableState = MenuCodes.SPECTATING;
			readyPanel.setVisible(false);
		} else if (GameState.session.playerLimit > 0) {
			if (GameState.session.timeLeft > GameState.startTime) {
				tableState = MenuCodes.SPECTATING;
				subState = MenuCodes.STARTING;
			} else {
				tableState = MenuCodes.STARTING;
			}
		} else if (GameState.session.isOwner()) {
			tableState = MenuCodes.IDLE;
		} else {
			tableState = MenuCodes.STARTING;

		}
		// The deck must exist before onEnter, which takes face-down and restored cards from it.
		initChipPool();
		buildUi();
		long bet = GameState.session.maxBet;
		GameData account = GameState.account;
		// The raise panel starts off screen; the first toThemButton click slides it to x = 1470.
		potPanel = new PayoutPanel(bet);
		potPanel.setPosition(2000, 0);
		toThemButton = ButtonFactory.createImageButton("btn-tothem", "btn-tothem", "btn-tothem-disable");
		toThemButton.setZIndex(100);
		toThemButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Re-adding moves the panel to the top on every click.
				uiStage.addActor(potPanel);
				// First click opens the raise panel, second click sends the chosen amount
				if (potPanelVisible) {
					// Re-adding these three buttons keeps them above the opened panel.
					uiStage.addActor(tatButton);
					uiStage.addActor(cuoButton);
					uiStage.addActor(toThemButton);
					potPanel.addAction(Actions.parallel(Actions.moveTo(1470, 0, 0.2f), Actions.alpha(1f)));
					potPanelVisible = !potPanelVisible;
					toThemButton.setChecked(false);
					potPanel.toFront();
					toThemButton.toFront();
				} else {
					potPanelVisible = !potPanelVisible;
					toThemButton.setChecked(false);
					potPanel.addAction(Actions.parallel(Actions.moveTo(2000, 0, 0.5f), Actions.alpha(0f)));
					NetworkClient sharedStore = BaseGame.sharedStore;
					// The second click closes the panel and sends its chosen value as the bet.
					sharedStore.send(RequestBuilder.buildFoldBet(GameState.account.uid, GameState.session.matchId,
							potPanel.value, false));
				}

			}
		});

		upBoButton = ButtonFactory.createImageButton("btn-upbo2", "btn-upbo2", "btn-upbo2-disable");
		upBoButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.log("Up bo ", "--------------- acction up bai ------------------");
				sendUpBo();
			}
		});
		tatButton = ButtonFactory.createImageButton("btn-tattay2", "btn-tattay2", "btn-tattay2-disable");
		tatButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				sendTattay();
			}
		});
		theoButton = ButtonFactory.createImageButton("btn-theo", "btn-theo", "btn-theo-disable");
		theoButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				sendTheo();
			}
		});
		cuoButton = ButtonFactory.createImageButton("btn-nhuongto", "btn-nhuongto", "btn-nhuongto-disable");
		cuoButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				sendNhuongTo();
			}
		});
		Drawable back = Assets.instance.skin.getDrawable("poker-fivecard-bg");
		background = new Image(back);
		// Centred horizontally at y = 570, and hidden until a hand starts.
		background.setPosition(GameConfig.designWidth / 2f - (background.getWidth() / 2f), 570);
		background.setVisible(false);

		uiStage.addActor(background);
		// theoButton and upBoButton form the left column at x = 335; tatButton and cuoButton sit
		// at x = 1360, and toThemButton at 1680.
		theoButton.setPosition(335, 125);
		upBoButton.setPosition(335, 20);
		toThemButton.setPosition(1680, 20);
		cuoButton.setPosition(1360, 20);
		tatButton.setPosition(1360, 125);
		potLabel = new PotPanel();
		potLabel.setPosition(960, 350);
		potLabel.setVisible(false);
		uiStage.addActor(potLabel);
		uiStage.addActor(readyPanel);
		uiStage.addActor(potPanel);
		uiStage.addActor(toThemButton);
		uiStage.addActor(upBoButton);
		uiStage.addActor(tatButton);
		uiStage.addActor(theoButton);
		uiStage.addActor(cuoButton);
		uiStage.addActor(chipPool);
		SoundManager sound = SoundManager.instance;
		SoundManager.playSound(116);
		// The coin layer is built on uiStage.
		effectLayer = new CoinEffectLayer(uiStage);
		// Buttons start off. onEnter then builds the seats, and handleTableState applies the
		// starting state once, which for IDLE shows the waiting message.
		setActionButtonsEnabled(false);
		onEnter();
		handleTableState();
	}
}
