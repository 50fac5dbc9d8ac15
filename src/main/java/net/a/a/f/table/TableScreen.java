/*
 * Runs one card table screen: it turns server messages into seat, card, chip and timer changes on
 * uiStage, and advances a frame-driven scene state machine in render. countPlayers drains the
 * message queue and dispatches each message by its "mid" to handlers such as handleMoveEvent,
 * onNetEvent and onRoundUpdate. Those handlers read and write the shared GameState.session and the
 * static sceneState and defaultSceneState. render then moves sceneState one step per frame,
 * starting timers and dealing cards from cardPool, and hands off to LOBBY, which rebuilds every
 * panel through onEnter. The handlers rely on the timer, action board, log pane and card pool that
 * show creates.
 */
package net.a.a.f.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.talrolor.core.SoundManager;
import net.talrolor.core.input.InputHandler;
import net.brironor.response.CancelResponse;
import net.brironor.response.ChatResponse;
import net.brironor.response.ChuongCard;
import net.brironor.response.Didem;
import net.brironor.response.EndMatchResponse;
import net.brironor.response.JoinedResponse;
import net.brironor.response.KecuaItem;
import net.brironor.response.PlayerInfo;
import net.brironor.response.PokerResponse;
import net.brironor.response.ReadyResponse;
import net.brironor.response.RechargeResponse;
import net.brironor.response.StartResponse;
import net.brironor.response.TaixiuMiniResponse;
import net.brironor.response.TurnResponse;
import net.brironor.response.UserInfoResponse;
import net.renvatec.request.CardPool;
import net.renvatec.request.PlayerData;
import net.a.a.f.lobby.PlayerSeat;
import net.a.a.f.lobby.DeskScreen;
import net.brironor.core.GameState;
import net.brironor.ui.CountdownTimer;
import net.brironor.ui.EffectGroup;
import net.brironor.ui.NumberImages;
import net.brironor.ui.ParticleBurst;
import net.brironor.ui.RequestRow;
import net.brironor.ui.ScoreBoard;
import net.brironor.ui.TaiXiuBetPanel;
import net.talrolor.json.Message;

public final class TableScreen extends DeskScreen<PlayerView> {
	private static String logTag = "BacayCard";
	/**
	 * Source of card actors for deals and reveals; resetCardPool replaces it with a fresh deck in
	 * show, at each round start and at each round end.
	 */
	private CardDeck cardPool;
	/**
	 * Seconds accumulated by render after each frame; INTRO, BET and CHIP_DROP reset it to 0.
	 */
	private float stateTime;
	/**
	 * Value of stateTime at the last DEAL or CHIP_SPREAD step; the gap between the two paces those
	 * states.
	 */
	private float lastStateTime;
	/**
	 * Panel of the local player, rebuilt by onEnter at 550, 60. It is static, so the constructor
	 * clears it instead of carrying one over from an earlier screen.
	 */
	public static PlayerView hostCard;
	// Read by GameMenuPanel: true lets the player leave at once during a round, false asks first.
	public static boolean canLeave;
	/**
	 * Empty placeholder panels at the five fixed seat spots; seat3 is hidden while a real player
	 * sits in seat 3.
	 */
	private PlayerView seat1, seat2, seat3, seat4, seat5;

	public TableScreen(BaseGame game) {
		super(game);
		hostCard = null;
	}

	/**
	 * Countdown length from the last round-start message; SHOW starts its timer with it.
	 */
	private int tableState;
	/**
	 * Panels of real players in seats 1 to 5 only; the host panel and the placeholders are never
	 * added here. onEnter replaces the list with a Vector.
	 */
	private List<PlayerView> seatList = new ArrayList<PlayerView>();

	/**
	 * Builds the panel for one seat: a full panel for a present player, or an empty placeholder
	 * when the player is null or marked out.
	 */
	private PlayerView createSeat(PlayerData player, int index) {
		PlayerView panel = null;
		if (player != null && !player.isOut) {
			panel = new PlayerView(player.playerId, index, player.userName, player.money, camera, player);
			panel.seatIndex = index;
			panel.state = player.handCount;
			// Observers are shown with the fold marker from the start.
			if (player.isObserve) {
				panel.setFoldVisible(true);
			}
			// Only real panels join seatList, so lookups by id never return a placeholder.
			seatList.add(panel);
		} else {
			panel = new PlayerView(index, overlayStage);
			panel.seatIndex = index;
		}

		return panel;
	}

	/**
	 * Applies a round-end message: it copies each player's result into the session, removes
	 * leavers, reveals the other players' cards and shows amounts and banners. It then resets the
	 * table so a new round can start.
	 */
	private void onRoundUpdate(EndMatchResponse response) {
		// Results for another match are ignored.
		if (GameState.session.matchId == response.matchId) {
			if (logTable != null) {
				for (Actor actor : logTable.getChildren()) {
					if (actor instanceof RequestRow) {
						logTable.removeActor(actor);
					}
				}
			}
			GameState.session.playing = false;
			lastTick++;
			readyPanel.setVisible(false);
			timeTracker.setVisible(false);
			// Each result copies cash, match win, remaining cards and point into the session
			// player; the local account's money follows its own cash.
			for (PlayerInfo result : response.playerList) {
				long playerId = result.userId;
				PlayerData player = GameState.session.findPlayer(playerId);
				if (player != null) {
					player.money = result.cash;
					if (GameState.account.uid == playerId) {
						GameState.account.money = result.cash;
					}
					player.matchMoney = result.money;
					player.remainCard = result.cards;
					player.point = result.point;
					PlayerView panel = findSeat(playerId);
					if (panel != null) {
						panel.money = player.money;
						panel.refreshMoney();
					}
					// A player flagged as unable to pay is marked out and leaves the table.
					if (result.notEnoughMoney) {
						player.isOut = true;
						if (playerId == GameState.account.uid) {
							hostCard.active = true;
							// The toast shows only if the player has not registered to leave and
							// cannot cover maxBet times minHeight; for example, maxBet 1000 and
							// minHeight 5 need 5000.
							if (!GameState.isReady
									&& GameState.account.money < GameState.session.maxBet * GameState.minHeight) {
								showToast(Assets.localize("game-sc-thoat"), 500);
							}
							// After 4 s the screen switches to the board screen. continue skips
							// the leaver handling below, which applies only to other players.
							hostCard.addAction(Actions.sequence(Actions.delay(4f), Actions.run(new Runnable() {
								@Override
								public void run() {
									game.setScreen(new BacayBoardScreen(game));
								}
							})));
							continue;
						}
						PlayerView leaver = findSeat(playerId);
						if (leaver != null) {
							leaver.money = player.money;
							leaver.refreshMoney();
							leaver.active = true;
							// Other leavers stay visible with their cards for 5 s, then are
							// removed.
							leaver.addAction(Actions.sequence(Actions.delay(5f), Actions.removeActor()));
							for (PhomCard card : leaver.firstBetList) {
								if (card != null) {
									card.addAction(Actions.sequence(Actions.delay(5f), Actions.removeActor()));
								}
							}
						}
					}
				}
			}
			if (response.newOwner > 0) {
				GameState.session.ownerId = response.newOwner;
			}
			// A new chuong moves the bell: every bell is cleared first, then only the new chuong's
			// panel shows it.
			if (response.newChuong > 0) {
				GameState.session.chuongId = response.newChuong;
				for (PlayerView panel : seatList) {
					panel.setBellVisible(false);
				}
				hostCard.setBellVisible(false);
				PlayerView chuongView = findSeat(GameState.session.chuongId);
				if (chuongView != null) {
					chuongView.setBellVisible(true);
				}
			}
			// Other players' dealt cards and the host's mini cards are discarded here; the reveal
			// below builds new card actors from each remainCard string.
			for (PlayerView panel : seatList) {
				if (panel != null && panel.firstBetList != null && panel.playerId != GameState.account.uid) {
					for (PhomCard card : panel.firstBetList) {
						PhomCard.discardCard(card);
					}
				}
			}
			for (PhomCard card : hostCard.secondBetList) {
				PhomCard.discardCard(card);
			}
			for (int i = 0; i < GameState.session.players.length; i++) {
				PlayerData player = GameState.session.players[i];
				if (player != null && !player.isObserve) {
					int seat = seatIndexOf(player.playerId);
					// remainCard is a "#"-separated list of card names; the local player's own
					// cards are not re-dealt.
					if (player.remainCard != null && !player.remainCard.equals("") && player.playerId != GameState.account.uid) {
						String[] codes = player.remainCard.split("#");
						// Cards are laid from the last code to the first. With 3 codes, slot
						// starts at 3 / 2 - 1 = 0 and zIndex at 3, so codes[2] gets slot 0 and z
						// 3, and codes[0] gets slot 2 and z 1.
						int slot = codes.length / 2 - 1;
						int zIndex = codes.length;
						for (int k = codes.length - 1; k >= 0; k--) {
							String code = codes[k].trim();
							PhomCard card = cardPool.getCardByName(code);
							card.setZIndex(zIndex);
							card.setVisible(true);
							card.isLocked = true;
							card.setScale(PhomCard.selectedScale);
							uiStage.addActor(card);
							// Each seat has its own start point and layout helper; a seat of -1 or
							// 0 sets no position.
							if (seat == 1) {
								card.setPosition(1430f, 315f);
								PhomCard.moveToRightSide(card, slot);
							} else if (seat == 2) {
								card.setPosition(1430f, 605f);
								PhomCard.moveToLeftSide(card, slot);
							} else if (seat == 3) {
								card.setPosition(1070f, 850f);
								PhomCard.moveToTopRightSide(card, slot);
							} else if (seat == 4) {
								card.setPosition(200f, 605f);
								PhomCard.moveToUpperRight(card, slot);
							} else if (seat == 5) {
								card.setPosition(200f, 315f);
								PhomCard.moveToLowerRight(card, slot);
							}
							zIndex--;
							slot++;
						}
					}
					// The owning panel shows its point and win amount. The local player also gets
					// banner 0 when matchMoney is positive and banner 1 otherwise, including a
					// zero result.
					PlayerView panel = findSeat(player.playerId);
					if (panel != null) {
						panel.updateCard(false);
						panel.winAmount = player.matchMoney;
						panel.showResult(player.point);
						if (GameState.account.uid == panel.playerId) {
							if (player.matchMoney > 0) {
								Effects.showBanner(uiStage, 0);
							} else {
								Effects.showBanner(uiStage, 1);
							}
						}
					}
					// The amount appears at the player's seat index, which seatIndexOf gives as 0
					// for the local player.
					Effects.showAmount(uiStage, player.matchMoney, seat);
				}
			}
			// SPLIT moves to FINISH on the next frame. FINISH waits pendingSceneState seconds, set
			// to startTime below, before LOBBY re-enters the table. Once its timer ends, SHOW goes
			// to defaultSceneState, FINISH until the next round starts (1108).
			sceneState = SceneState.SPLIT;
			defaultSceneState = SceneState.FINISH;
			// Copies the actor list, then schedules every number, particle, effect, card and
			// request row currently on the stage for removal after 6 s.
			for (Actor actor : new SnapshotArray<Actor>(uiStage.getActors())) {
				if (actor instanceof NumberImages || actor instanceof ParticleBurst || actor instanceof EffectGroup
						|| actor instanceof PhomCard || actor instanceof RequestRow) {
					actor.addAction(Actions.sequence(Actions.delay(6f), Actions.removeActor(actor)));
				}
			}
			if (actionBoard != null) {
				// The action board keeps its rows for 5 s, then ActionBoardResetTask clears them.
				actionBoard.addAction(Actions.sequence(Actions.delay(5f), Actions.run(new ActionBoardResetTask(this))));
			}
			logTable.clear();
			logTable.clearChildren();
			logTable.clearActions();
			statusImage.setVisible(false);
			hostCard.setFoldVisible(false);
			hostCard.setCardVisible(false);
			// Deal counters and per-round clocks start again from zero for the next round's deal.
			hostCard.firstBetList.clear();
			pendingCount = 0;
			stateTime = 0;
			lastStateTime = 0;
			tableState = 0;
			GameState.session.clearLeftPlayers();
			for (PlayerView panel : seatList) {
				if (panel != null) {
					panel.firstBetList.clear();
					panel.setFoldVisible(false);
					panel.getColor().a = 1f;
				}
			}
			for (PlayerData player : GameState.session.players) {
				if (player != null) {
					player.resetState();
				}
			}
			pendingSceneState = (int) GameState.startTime;
			// A new log pane and card deck replace the ones used during the round.
			buildLogPane();
			resetCardPool();
			readyPanel.startCountdown(0);
			readyPanel.clearActions();
			// The ready panel reappears 2 s after the startTime wait; for example, startTime 10
			// shows it 12 s later.
			readyPanel.addAction(Actions.sequence(Actions.delay(GameState.startTime + 2), Actions.visible(true)));
			System.gc();
		}
	}

	@Override
	public final PlayerSeat findDeskPanel(long id) {
		return findSeat(id);
	}

	/**
	 * Returns hostCard for the local id and the matching seated panel for others.
	 */
	private PlayerView findSeat(long id) {
		if (GameState.account.uid != id) {
			for (PlayerView v : seatList) {
				if (v.playerId == id) {
					return v;
				}
			}
			// An unknown id gets a new placeholder panel with index -1 that is not on any stage,
			// so the result is never null.
			return new PlayerView(-1, overlayStage);
		} else {
			return hostCard;
		}
	}

	/**
	 * Clears the old deck and creates a fresh one with its origin centred.
	 */
	private void resetCardPool() {
		if (cardPool != null) {
			cardPool.clear();
			cardPool = null;
		}
		cardPool = new CardDeck();
		cardPool.setOrigin(Align.center);
	}

	@Override
	public final void show() {
		super.show();

		// Joining mid-round goes to PLAY, unless the state is already TURN, and hides the ready
		// panel; the other branches pick INTRO or IDLE.
		if (GameState.session.playing) {
			if (sceneState != SceneState.TURN) {
				sceneState = SceneState.PLAY;
			}
			readyPanel.setVisible(false);
		} else if (GameState.session.playerLimit > 0) {
			// A joinTime later than newTime enters as PLAY and sets INTRO as the state SHOW later
			// hands off to.
			if (GameState.session.joinTime > GameState.newTime) {
				sceneState = SceneState.PLAY;
				defaultSceneState = SceneState.INTRO;
			} else {
				sceneState = SceneState.INTRO;
			}
		} else if (GameState.session.isOwner()) {
			// The owner of a table that is not yet running waits in IDLE, where refreshScene shows
			// the waiting message.
			sceneState = SceneState.IDLE;
		} else {
			sceneState = SceneState.INTRO;
		}

		buildUi();
		resetCardPool();

		buildLogPane();

		SoundManager.instance.playSound(116);

		// refreshScene applies the IDLE or CARDS_LOCKED setup for the state chosen above.
		refreshScene();

		timeTracker = new CountdownTimer(camera);

		timeTracker.setWidth(350f);
		timeTracker.setHeight(350f);
		// Centres the 350 by 350 timer on 960, 540 and shifts it 50 right and up: x = 960 - 175 +
		// 50 = 835, and y = 540 - 175 + 50 = 415.
		timeTracker.setPosition(960f - timeTracker.getWidth() / 2 + 50, 540f - timeTracker.getHeight() / 2 + 50);

		uiStage.addActor(timeTracker);

		actionBoard = new ScoreBoard();
		actionBoard.setVisible(false);
		uiStage.addActor(actionBoard);

		// onEnter runs last because it uses the timer, action board and card pool created above.
		onEnter();

	}

	/**
	 * Returns 0 for the local player, the panel's seat 1 to 5 for a seated player, and -1 for
	 * anyone else.
	 */
	private int seatIndexOf(long id) {
		int status = -1;
		if (GameState.account.uid != id) {
			for (PlayerView v : seatList) {
				if (v.playerId == id) {
					return v.seatIndex;
				}
			}
		} else {
			return 0;
		}
		return status;
	}

	@Override
	public final int countPlayers(Vector<Message> messages) {
		int eventStatus = 1;
		try {
			// The queue is locked for the whole pass, so other threads that lock the same Vector
			// cannot change it during iteration.
			synchronized (messages) {
				for (Message evt : messages) {
					switch (evt.getInt("mid")) {
						case 1106: {
							// Only a successful join for this match seats a panel; refreshScene
							// below runs for every 1106 message.
							JoinedResponse response = new JoinedResponse(evt);
							if (response.success) {
								if (response.matchId == GameState.session.matchId) {
									PlayerData player = GameState.session.seatPlayer(response);
									PlayerView panel = null;
									// first free seat 1..5, 0 if all are taken
									boolean seated = false;
									int index = 0;
									// With seats 1 and 3 taken, s = 1 is found seated, s = 2 is
									// free, and index becomes 2.
									for (int s = 1; s < 6; s++) {
										seated = false;
										for (PlayerView v : seatList) {
											if (v != null && v.seatIndex == s) {
												seated = true;
											}
										}
										if (!seated) {
											index = s;
											break;
										}
									}
									panel = createSeat(player, index);
									// A real panel sits 8 units right and 8 up of its placeholder,
									// except at seat 3, whose spot differs and whose placeholder
									// is hidden.
									if (panel.seatIndex == 1) {
										panel.setPosition(1718, 375);
									} else if (panel.seatIndex == 2) {
										panel.setPosition(1718, 695);

									} else if (panel.seatIndex == 3) {
										panel.setPosition(809, 820);
										seat3.setVisible(false);
									} else if (panel.seatIndex == 4) {
										panel.setPosition(63, 695);

									} else if (panel.seatIndex == 5) {
										panel.setPosition(63, 375);

									}

									if (panel.playerId == GameState.session.ownerId) {
										panel.setOwnerVisible(true);
									}

									// Joining mid-round shows the panel at 70% opacity and folded;
									// between rounds it is folded only if joinTime is later than
									// startTime.
									if (GameState.session.playing) {
										panel.getColor().a = 0.7f;
										panel.setFoldVisible(true);
									} else {
										if (GameState.session.joinTime > GameState.startTime) {
											panel.setFoldVisible(true);
										}
									}
									SoundManager.instance.playSound(116);
									panel.setZIndex(0);
									uiStage.addActor(panel);

									// When this join brings the table to two active players
									// between rounds, leftover cards, numbers and effects are
									// removed after 2 s. One second after the join, the scene
									// restarts at INTRO with newGame cleared.
									if (GameState.session.countActivePlayers() == 2 && !GameState.session.playing) {
										SnapshotArray<Actor> actors = new SnapshotArray<Actor>(uiStage.getActors());
										for (Actor actor : actors) {
											if (actor instanceof PhomCard) {
												PhomCard card = (PhomCard) actor;
												if (card != null) {
													card.addAction(Actions.sequence(Actions.delay(2f), Actions.removeActor()));
												}
											}
										}
										for (Actor actor : actors) {
											if (actor instanceof NumberImages) {
												NumberImages images = (NumberImages) actor;
												images.addAction(Actions.sequence(Actions.delay(2f), Actions.removeActor()));
											}
										}

										for (Actor actor : actors) {
											if (actor instanceof EffectGroup) {
												EffectGroup images = (EffectGroup) actor;
												images.addAction(Actions.sequence(Actions.delay(2f), Actions.removeActor()));
											}
										}
										if (hostCard.firstBetList != null) {
											hostCard.firstBetList.clear();
										}
										panel.addAction(Actions.sequence(Actions.delay(1.0f), Actions.run(new Runnable() {
											@Override
											public void run() {
												newGame = false;
												sceneState = SceneState.INTRO;
											}
										})));
									}
								}
							}
						}
						refreshScene();

						break;
						case 1108: {
							// Round start: type 2 begins the betting round, while type 1 only sets
							// newGame and moves to SPLIT. countTime is kept for SHOW's timer.
							StartResponse response = new StartResponse(evt);
							if (response.success) {
								int status = response.type;
								tableState = response.countTime;
								if (status == 2) {
									GameState.session.playing = true;
									// The bets' countdown (SHOW) then leads into the round, as in the first round.
									defaultSceneState = SceneState.PLAY;
									SnapshotArray<Actor> actors = new SnapshotArray<Actor>(uiStage.getActors());

									if (response.newChuong > 0) {
										GameState.session.chuongId = response.newChuong;
									}

									// Cards left from the previous round are removed at once.
									for (Actor actor : actors) {
										if (actor instanceof PhomCard) {
											PhomCard card = (PhomCard) actor;
											card.addAction(Actions.removeActor(card));
										}
									}
									hostCard.setFoldVisible(false);

									readyPanel.clearActions();
									readyPanel.setVisible(false);

									timeTracker.start();
									timeTracker.setVisible(true);
									actionBoard.setVisible(true);

									// Every player except the chuong pays maxBet: its ke total
									// rises by maxBet, its chips fall by maxBet, and chips animate
									// to the chuong's seat.
									for (PlayerView panel : seatList) {
										if (panel != null) {
											panel.setFoldVisible(false);
										}
										if (panel.playerId != GameState.session.chuongId) {
											panel.updateKeTotal(GameState.session.maxBet);
											panel.refreshChips(-GameState.session.maxBet);
											Effects.animateChips(uiStage, panel, findSeat(GameState.session.chuongId), 20, 2);
										}
										// When the local player is not the chuong, only the
										// chuong's panel shows pane2 and the others show their
										// panels. When the local player is the chuong, each seat's
										// maxBet is recorded on the action board instead.
										if (hostCard.playerId != GameState.session.chuongId) {
											if (panel != null && panel.playerId == GameState.session.chuongId) {
												panel.setPane2Visible(true);
												panel.setPanelsVisible(false);
											} else {
												panel.setPane2Visible(false);
												panel.setPanelsVisible(true);
											}
										} else {
											actionBoard.addRecord(panel.displayName, GameState.session.maxBet,
													0, panel.playerId, 0);
										}
									}
									// REVEAL turns into SHOW on the next frame, and SHOW runs the
									// countdown of tableState seconds.
									sceneState = SceneState.REVEAL;

									// The host pays the same maxBet unless it is the chuong.
									if (hostCard.playerId != GameState.session.chuongId) {
										hostCard.updateKeTotal(GameState.session.maxBet);
										hostCard.refreshChips(-GameState.session.maxBet);
									}

									resetCardPool();

								} else if (status == 1) {
									newGame = true;
									sceneState = SceneState.SPLIT;
								}
							}
						}

						break;
						case 1103: {
							// Leave and leave-registration messages go to onNetEvent.
							CancelResponse response = new CancelResponse(evt);
							onNetEvent(response);
							refreshScene();
						}
						break;
						case 1110: {
							ReadyResponse response = new ReadyResponse(evt);
							// onPlayerLeave only marks another player as out in the session.
							onPlayerLeave(response);
						}

						break;
						case 1210: {
							UserInfoResponse response = new UserInfoResponse(evt);
							onUserInfo(response);
						}
						break;
						case 1112: {
							PokerResponse response = new PokerResponse(evt);
							if (response.matchId == GameState.session.matchId) {
								try {
									readyPanel.clearActions();
									readyPanel.setVisible(false);
								} catch (Exception e) {

								}

								// isChuong deals one card to each listed player to choose the
								// chuong; otherwise the message carries the local player's cards
								// for the deal.
								if (response.isChuong) {
									// ---- chia chuong ----
									for (PlayerView v : seatList) {
										v.setOwnerVisible(false);
										v.setBellVisible(false);
									}
									hostCard.setOwnerVisible(false);
									hostCard.setBellVisible(false);

									Vector<ChuongCard> chuongCards = response.chuongCards;
									Gdx.app.log(logTag, "============== chia chuong ===============");
									// Each card flies from the centre to its owner's seat and is
									// removed after 5 s. chuongId is overwritten by each card and
									// finally set from newChuong below.
									for (ChuongCard card : chuongCards) {
										long playerId = card.uid;
										int cardId = card.card;
										GameState.session.chuongId = playerId;
										PhomCard phomCard = cardPool.getCard(cardId);
										phomCard.isLocked = true;
										phomCard.setZIndex(pendingCount);
										phomCard.pos = pendingCount;
										phomCard.setVisible(true);
										phomCard.setPosition(960f, 540f);
										uiStage.addActor(phomCard);

										phomCard.addAction(Actions.sequence(Actions.delay(5f), Actions.removeActor()));

										if (playerId == hostCard.playerId) {
											hostCard.firstBetList.add(phomCard);
											PhomCard.moveToHand(phomCard, pendingCount);
										} else {
											for (PlayerView p : seatList) {
												if (p != null && p.playerId == playerId) {
													if (p.seatIndex == 1) {
														PhomCard.moveToDiscard(phomCard);
													} else if (p.seatIndex == 2) {
														PhomCard.moveToTop(phomCard);
													} else if (p.seatIndex == 3) {
														PhomCard.moveToBottom(phomCard);
													} else if (p.seatIndex == 4) {
														PhomCard.moveToLeft(phomCard);
													} else if (p.seatIndex == 5) {
														PhomCard.moveToLowerLeft(phomCard);
													}
													p.firstBetList.add(phomCard);
													p.toFront();
												}
											}
										}
									}
									GameState.session.events = chuongCards;

									// The new chuong also becomes the owner, and its panel gets
									// both the bell and the owner marker.
									long chuongId = response.newChuong;
									GameState.session.chuongId = chuongId;
									GameState.session.ownerId = chuongId;
									PlayerView panel = findSeat(chuongId);
									panel.setBellVisible(true);
									panel.setOwnerVisible(true);

									// SPLIT leads to FINISH, which waits pendingSceneState = 5 s
									// before LOBBY restarts the table.
									newGame = true;
									sceneState = SceneState.SPLIT;
									pendingSceneState = 5;
								} else {
									if (response.matchId == GameState.session.matchId) {
										if (response.cards != null) {
											// cards is a "#"-separated list of card ids. Each id
											// becomes an entry of CardPool.extraIds and adds one
											// to the local player's handCount; for example,
											// "12#40#7" gives [12, 40, 7] and handCount + 3. A
											// non-numeric id is stored as 0.
											String[] codes = response.cards.split("#");
											CardPool.extraIds = new Vector<Integer>();
											for (String code : codes) {
												GameState.session.players[GameState.session.mySeatIndex].handCount++;
												try {
													CardPool.extraIds.add(Integer.valueOf(code));
												} catch (Exception e) {
													CardPool.extraIds.add(0);
													e.printStackTrace();
												}
											}
											GameState.session.pendingCount = GameState.session.players[GameState.session.mySeatIndex].handCount;
										}
										GameState.session.playerLimit = response.matchNumber;

										for (PlayerView panel : seatList) {
											panel.setPane2Visible(false);
											panel.setPanelsVisible(false);
										}

										// The request log is emptied and taken off the stage for
										// the deal.
										logTable.clear();
										logTable.clearChildren();
										logTable.clearActions();
										logTable.addAction(Actions.removeActor());

										hostCard.setPane2Visible(false);
										hostCard.setPanelsVisible(false);
										// CHIP_SPREAD then deals the extraIds one by one in
										// render, while the timer runs countTime with second
										// argument 1.
										sceneState = SceneState.CHIP_SPREAD;
										timeTracker.restart(response.countTime, 1);
										timeTracker.start();
										timeTracker.setVisible(true);
										timeTracker.setPosition(900, 500);
										uiStage.addActor(timeTracker);
									}

								}
							}

						}
						break;
						case 1114: {
							onRoundUpdate(new EndMatchResponse(evt));
						}
						break;

						case 1104: {
							handleMoveEvent(new TurnResponse(evt));
						}
						break;

						case 1300:
							onChatMessage(new ChatResponse(evt));
							break;
						case 2006: {
							// In coin mode, a recharge with code 1 sets the host's money to the
							// new cash.
							if (GameState.coinMode) {
								RechargeResponse response = new RechargeResponse(evt);

								if (response.code == 1) {
									hostCard.money = response.cash;
									hostCard.refreshMoney();
								}
							}
							break;
						}

						case 1801: {
							TaixiuMiniResponse txResponse = new TaixiuMiniResponse(evt);
							// Actions 7, 8 and 9 are ignored. Other actions count only for the
							// local user, with a joined mini game, code 1 and a money type that
							// matches the panel's page.
							if (txResponse.action != 7 && txResponse.action != 8 && txResponse.action != 9) {
								if (miniGamePanel != null && GameState.miniGameJoined && txResponse.code == 1
										&& txResponse.moneyType == miniGamePanel.page) {
									if (txResponse.uid == GameState.account.uid) {
										// Action 3 takes the selected bet from the host's money
										// only when the money covers it. Actions 5 and 6 add the
										// streak or score of level page - 1; for example, page 1
										// reads levels.get(0). In each case the account money then
										// follows the host panel.
										if (txResponse.action == 3) {
											if (hostCard.money >= TaiXiuBetPanel.selectedBet) {
												hostCard.money = hostCard.money - TaiXiuBetPanel.selectedBet;
											}
											GameState.account.money = hostCard.money;
											hostCard.refreshMoney();
										} else if (txResponse.action == 5) {
											hostCard.money = hostCard.money + miniGamePanel.levels.get(miniGamePanel.page - 1).streak;
											GameState.account.money = hostCard.money;

											hostCard.refreshMoney();
										} else if (txResponse.action == 6) {
											hostCard.money = hostCard.money + miniGamePanel.levels.get(miniGamePanel.page - 1).score;
											GameState.account.money = hostCard.money;

											hostCard.refreshMoney();
										}
									}
								}
							}
							break;
						}

						// Unknown ids skip the addBoardActors call below.
						default:
							continue;
					}
					// Every handled message except 1801 and 2006 re-adds the board actors.
					if (evt.getInt("mid") != 1801 && evt.getInt("mid") != 2006)
						addBoardActors();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eventStatus;
	}

	@Override
	public final void onNetEvent(CancelResponse response) {

		long id = response.uid;
		if (response.action == 1) {
			PlayerView panel = findSeat(id);
			if (response.success) {
				if (id == GameState.account.uid) {
					showToast("Bạn đã đăng ký rời bàn thành công", 500);
					GameState.isReady = true;
					if (menuPanel != null) {
						menuPanel.addAction(Actions.removeActor(menuPanel));
						menuPanel = null;
						System.gc();
					}
				}
				if (panel != null) {
					panel.setOutVisible(true);
				}

			} else {
				if (id == GameState.account.uid) {
					showToast("Bạn hủy đã đăng ký rời bàn thành công", 500);
					GameState.isReady = false;
					if (menuPanel != null) {
						menuPanel.addAction(Actions.removeActor(menuPanel));
						menuPanel = null;
						System.gc();
					}
				}
				if (panel != null) {
					panel.setOutVisible(false);
				}
			}
		} else {
			// When the local player leaves, the screen goes straight to the board screen; the rest
			// of this branch handles other players.
			if (id == GameState.account.uid) {
				game.setScreen(new BacayBoardScreen(game));
			} else {
				if (response.newOwner > 0) {
					// has new owner
					Gdx.app.log(logTag, "============ has new owner ===========");
					int ownerId = response.newOwner;
					if (GameState.account.uid == ownerId) {
						readyPanel.refreshStartButton();
						hostCard.setOwnerVisible(true);
						showToast(Assets.localize("game-sc-chuphong"), 500);
					} else {
						hostCard.setOwnerVisible(false);
					}

					for (PlayerView panel : seatList) {
						if (panel != null) {
							if (panel.playerId == ownerId) {
								panel.setOwnerVisible(true);
							} else {
								panel.setOwnerVisible(false);
							}
						}
					}

					GameState.session.ownerId = ownerId;
				}

				if (response.chuong > 0) {
					Gdx.app.log(logTag, "============ has new chuong ===========");
					// The bell moves to the new chuong, shown either on the host panel or on the
					// matching seat.
					GameState.session.chuongId = response.chuong;

					if (GameState.account.uid == GameState.session.chuongId) {
						hostCard.setBellVisible(true);
					} else {
						hostCard.setBellVisible(false);
					}
					for (PlayerView panel : seatList) {
						if (panel != null) {
							if (panel.playerId == GameState.session.chuongId) {
								panel.setBellVisible(true);
							} else {
								panel.setBellVisible(false);
							}
						}
					}
				}

				// The leaver is marked out before the settlements are shown.
				PlayerData bot = GameState.session.findPlayer(id);
				if (bot != null) {
					bot.isOut = true;
				}
				// The chuong seat shows response.money. Each didem and kecua item is then
				// animated between the leaver, the chuong and that item's players.
				int index = seatIndexOf(GameState.session.chuongId);
				Effects.showAmount(uiStage, response.money, index);

				PlayerView chuongView = findSeat(GameState.session.chuongId);
				chuongView.refreshChips(response.money);

				if ((response.didemList != null) && (response.didemList.size() > 0)) {
					for (Didem item : response.didemList) {
						index = seatIndexOf(item.uid);
						Effects.showAmount(uiStage, item.money, index);
						// For each didem item, the leaver's name is recorded with type 1, and
						// chips animate from the leaver to the item's player.
						actionBoard.addRecord(findSeat(id).displayName, 0, 1,
								findSeat(id).playerId, 0);
						findSeat(item.uid).refreshChips(item.money);
						Effects.animateChips(uiStage, findSeat(id), findSeat(item.uid), item.money, 2);
					}
				}

				if ((response.kecuaList != null) && (response.kecuaList.size() > 0)) {
					for (KecuaItem item : response.kecuaList) {
						// An item placed by the leaver credits the chuong's chips and animates
						// from the item's target to the chuong. An item by someone else animates
						// from the leaver to that player and is recorded only when that player is
						// local.
						if (item.uid == id) {
							index = seatIndexOf(GameState.session.chuongId);
							PlayerView panel = findSeat(GameState.session.chuongId);
							panel.refreshChips(response.money);
							Effects.showAmount(uiStage, item.money, index);
							findSeat(item.destUid).showCardPack(item.uid, 0);
							Effects.animateChips(uiStage, findSeat(item.destUid), findSeat(GameState.session.chuongId),
									item.money, 2);
						} else {
							index = seatIndexOf(item.uid);
							Effects.showAmount(uiStage, item.money, index);
							if (findSeat(item.uid) != null) {
								findSeat(item.uid).addWinnings(item.destUid, 0);
								Effects.animateChips(uiStage, findSeat(id), findSeat(item.uid), item.money, 2);
							}
							if (item.uid == GameState.account.uid) {
								actionBoard.addRecord(findSeat(id).displayName, 0, 2, id, 0);
							}
						}
					}
				}

				PlayerView panel = findSeat(id);
				// A seat-3 leaver uncovers its placeholder and fades in 0.2 s; leavers at other
				// seats fade over 3 s.
				if (panel.seatIndex == 3) {
					seat3.setVisible(true);
				}

				if (panel != null) {
					if (panel != null) {
						for (PhomCard card : panel.firstBetList) {
							if (card != null) {
								card.addAction(Actions.removeActor());
							}
						}
					}

					// The panel leaves seatList at once, so later lookups no longer find it while
					// the fade runs.
					seatList.remove(panel);
					if (panel.seatIndex != 3) {
						panel.addAction(Actions.sequence(Actions.alpha(0, 3f), Actions.removeActor(panel)));
					} else {
						panel.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.removeActor(panel)));
					}
				}

				GameState.session.removePlayer(id);
				GameState.session.clearLeftPlayers();

				System.gc();
				// With one active player left between rounds, the table goes idle, unless a round
				// end is still waiting in FINISH.
				if (GameState.session.countActivePlayers() == 1 && !GameState.session.playing) {
					if (sceneState != SceneState.FINISH) {
						sceneState = SceneState.IDLE;
					}
				}
			}
		}
	}

	/**
	 * Applies a turn action of this match, one of 2 to 5, to panels, chips and the action board.
	 * It returns true only when an exception is caught.
	 */
	private boolean handleMoveEvent(TurnResponse response) {
		boolean end = false;
		try {
			if (response.matchId != GameState.session.matchId) {
				end = false;
			} else {
				int evt = response.action;
				long userId = response.currId;
				long bienId = response.toUid;
				if (response.success) {
					long betAmount = 0;
					// A zero or negative money value counts as a bet of 0.
					if (response.money > 0) {
						betAmount = (long) response.money;
					}

					// Action 2: the sender raises betAmount on top of maxBet. For example, maxBet
					// 1000 and money 500 take 1500 from its chips and set its ke total to 1500,
					// with chips animated to the chuong.
					if (evt == 2) {
						PlayerView senderPanel = findSeat(userId);
						senderPanel.refreshChips(-betAmount - GameState.session.maxBet);
						if (userId == GameState.account.uid) {
							PlayerView panel = findSeat(GameState.session.chuongId);
							panel.showKeEvent(2, betAmount);
						}
						senderPanel.updateKeTotal(GameState.session.maxBet + betAmount);
						if (GameState.session.chuongId == hostCard.playerId) {
							actionBoard.addRecord(senderPanel.displayName, betAmount + GameState.session.maxBet, 0, senderPanel.playerId,
									0);
						}
						Effects.animateChips(uiStage, senderPanel, findSeat(GameState.session.chuongId), betAmount, 2);
					} else if (evt == 3) {
						// Action 3: a request addressed to the local player replaces any log row
						// with the same name. A positive amount adds a new 600 by 80 RequestRow
						// and shows pane3, while zero only hides pane3.
						PlayerView senderPanel = findSeat(userId);
						if (response.toUid == hostCard.playerId) {
							if (logTable.findActor(senderPanel.tableName) != null) {
								removeLogEntry(senderPanel.tableName);
							}
							if (betAmount > 0) {
								logScroll.invalidate();
								RequestRow request = new RequestRow(senderPanel, response.money, logTable, this);
								request.setName(senderPanel.tableName);
								logTable.add(request).width(600).height(80);
								logTable.row();
								senderPanel.setPane3Visible(true);
							} else {
								senderPanel.setPane3Visible(false);
							}
						}
					} else if (evt == 4) {
						// Action 4: an approval records the bet and animates chips from bienId's
						// panel to the requester's. updateBienTotal runs on the sender's panel
						// when the local player is bienId, and on the host panel when the local
						// player sent it. A refusal shows pane3 again on the other party's panel.
						if (response.approve) {
							PlayerView senderPanel = findSeat(userId);
							if (bienId == GameState.account.uid) {
								Gdx.app.log(logTag, "----------- thang quai nao nhan dat cua cua minh ------------");

								actionBoard.addRecord(senderPanel.displayName, betAmount, 1, senderPanel.playerId, 0);

								senderPanel.updateBienTotal(bienId, betAmount);

								senderPanel.showKeEvent(4, betAmount);
								Effects.animateChips(uiStage, hostCard, senderPanel, betAmount, 4);

							} else if (userId == GameState.account.uid) {
								Gdx.app.log(logTag, "-----------  nhan dat cua cua thang x nao do ------------");
								PlayerView phomCardView = findSeat(bienId);
								actionBoard.addRecord(phomCardView.displayName, betAmount, 1, phomCardView.playerId, 0);

								phomCardView.showKeEvent(4, betAmount);
								Effects.animateChips(uiStage, phomCardView, senderPanel, betAmount, 4);

								hostCard.updateBienTotal(userId, betAmount);
							} else {
								PlayerView chuongPanel = findSeat(bienId);
								senderPanel = findSeat(userId);
								Effects.animateChips(uiStage, chuongPanel, senderPanel, betAmount, 4);
							}
						} else {
							if (userId == GameState.account.uid) {
								Gdx.app.log(logTag, "----------- khong nhan dat cua cua thang x nao do ------------");
								PlayerView phomCardView = findSeat(bienId);
								phomCardView.setPane3Visible(true);
							}
							if (bienId == GameState.account.uid) {
								Gdx.app.log(logTag, "thang chet nhat nao do khong nhan dat cua cua minh");
								PlayerView senderPanel = findSeat(userId);
								senderPanel.setPane3Visible(true);
							}
						}
					} else if (evt == 5) {
						// Action 5: the sender adds winnings against bienId. bienId's panel shows
						// pane5 only for a non-zero amount, shows its card pack, and receives
						// chips from the sender.
						PlayerView senderPanel = findSeat(userId);
						senderPanel.addWinnings(bienId, betAmount);

						PlayerView panel = findSeat(bienId);
						// When the local player is chuong, every action 5 is recorded with the
						// sender's id as the last argument.
						if (GameState.session.chuongId == hostCard.playerId) {
							actionBoard.addRecord(panel.displayName, betAmount, 2, panel.playerId, senderPanel.playerId);
						}
						if (panel != null) {
							if (userId == GameState.account.uid) {
								panel.showKeEvent(5, betAmount);
								actionBoard.addRecord(panel.displayName, betAmount, 2, panel.playerId, 0);
							}
							if (betAmount == 0) {
								panel.setPane5Visible(false);
							} else {
								panel.setPane5Visible(true);
							}

							panel.showCardPack(userId, betAmount);
						}

						Effects.animateChips(uiStage, senderPanel, panel, betAmount, 5);

					}
				} else {
					// On failure the server message is shown as a toast; a failed action 5 by the
					// local player also hides pane5 on the target's panel.
					end = false;
					showToast(response.message, 500);
					if (evt == 5) {
						PlayerView senderPanel = findSeat(bienId);
						if (senderPanel != null) {
							if (userId == GameState.account.uid) {
								senderPanel.setPane5Visible(false);
							}
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			end = true;
		}
		return end;
	}

	@Override
	public final void onPlayerLeave(ReadyResponse response) {
		// Only another player's session entry is marked out; the local player and unknown ids
		// change nothing.
		try {
			long senderId = response.uid;
			if (GameState.account.uid != senderId) {
				PlayerData player = GameState.session.findPlayer(senderId);
				if (player != null) {
					player.isOut = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the named request row, then rebuilds the log table and a new scroll pane with the
	 * same size, position and scroll setting as buildLogPane, keeping the remaining rows in order.
	 */
	public final void removeLogEntry(String playerId) {
		logTable.removeActor(logTable.findActor(playerId));
		SnapshotArray<Actor> actors = logTable.getChildren();
		logTable = new Table();
		// The rows are copied to temp first because adding an actor to the new table takes it out
		// of the old one, which would change the children array during the loop.
		SnapshotArray<Actor> temp = new SnapshotArray<Actor>();
		for (Actor a : actors) {
			temp.add(a);
		}

		for (Actor a : temp) {
			logTable.add(a).width(600).height(80);
			logTable.row();
		}

		logScroll.clear();
		logScroll.clearChildren();
		logScroll = new ScrollPane(logTable, Assets.instance.skin);
		logScroll.setZIndex(1);
		logScroll.layout();
		logScroll.setScrollPercentY(-1);
		logScroll.setWidth(605f);
		logScroll.setHeight(350f);
		logScroll.setPosition(710, 0);
		uiStage.addActor(logScroll);
	}

	@Override
	public final void onLayoutReady() {
		// Shows the dialog with the match id and maxBet, then places statusImage centred
		// horizontally, 10 units left, and 430 below the vertical centre.
		showDialog("BÀN BA CÂY : " + GameState.session.matchId, "MỨC CƯỢC : " + GameState.session.maxBet);

		statusImage.setPosition(((GameConfig.designWidth - statusImage.getWidth()) / 2) - 10,
				((GameConfig.designHeight - statusImage.getHeight()) / 2) - 430);
	}

	@Override
	public final void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		tickTimer(delta);
		switch (sceneState) {
			case SceneState.IDLE:

				break;
			case SceneState.INTRO:
				ready = true;
				stateTime = 0;
				sceneState = SceneState.DEAL;
				break;
			case SceneState.DEAL:
				// DEAL records its start on the first frame, then moves to BET once more than 1 s
				// of stateTime has passed.
				if (ready) {
					lastStateTime = stateTime;
					ready = false;
				} else {
					if (stateTime - lastStateTime > 1f) {
						lastStateTime = stateTime;
						sceneState = SceneState.BET;
					}
				}
				break;
			case SceneState.PLAY:
				sceneState = SceneState.TURN;

				break;

			case SceneState.BET: {
				// BET resets the clock and sets ready for PAY.
				ready = true;
				stateTime = 0;
				sceneState = SceneState.PAY;
			}
			break;
			case SceneState.PAY: {
				// PAY calls refreshReady on every frame that ready is true. Otherwise it waits for
				// the timer to expire, then hides the ready panel and moves to CHIP_DROP.
				if (ready) {
					refreshReady();
				} else {
					if (super.timeTracker.isExpired()) {
						readyPanel.setVisible(false);
						sceneState = SceneState.CHIP_DROP;
					}
				}
			}
			break;
			case SceneState.REVEAL:
				ready = true;
				sceneState = SceneState.SHOW;

				break;
			case SceneState.SHOW: {
				if (ready) {
					ready = false;

					// super.timeTracker, the base screen's timer, is the one SHOW and FINISH check
					// for expiry; this class's timeTracker is the visible countdown, restarted
					// alongside it.
					super.timeTracker.start(tableState);
					timeTracker.restart(tableState, 0);
					timeTracker.start();
					timeTracker.setVisible(true);
					timeTracker.setPosition(900, 500);

				} else {
					if (super.timeTracker.isExpired()) {
						readyPanel.setVisible(false);
						readyPanel.addAction(Actions.removeActor());
						timeTracker.setVisible(false);
						// defaultSceneState is PLAY after a round start and FINISH after a round
						// end, as set by the handlers.
						sceneState = defaultSceneState;
						refreshScene();
					}
				}
			}

			break;
			case SceneState.CHIP_DROP: {
				// CHIP_DROP resets the clock and stays until a handler changes sceneState.
				ready = true;
				stateTime = 0;
			}
			break;
			case SceneState.CHIP_SPREAD: {
				// CHIP_SPREAD deals one step every 0.1 s of stateTime: extraIds[pendingCount] goes
				// face up to the host with a matching mini card, and each seated, non-bot,
				// non-empty panel gets a card too. Once pendingCount reaches the list size, the
				// timer shows and the state becomes TURN.
				if (stateTime - lastStateTime > 0.1) {
					Vector<Integer> cardIds = CardPool.extraIds;
					int pilesize = cardIds.size();
					if (pendingCount < pilesize) {
						int code = cardIds.get(pendingCount);
						PhomCard phomCard = cardPool.getCard(code);
						if (phomCard != null) {
							phomCard.isLocked = true;
							phomCard.setZIndex(pendingCount);
							phomCard.pos = pendingCount;
							phomCard.setVisible(true);
							phomCard.setPosition(spawnX, spawnY);

							hostCard.firstBetList.add(phomCard);

							SoundManager.instance.playSound(138);

							uiStage.addActor(phomCard);

							// Mini and seat cards are picked by pendingCount + seatIndex * 6; for
							// example, the third card (pendingCount 2) for seat 2 uses 2 + 12 =
							// 14, which keeps seats apart while each has fewer than six cards.
							PhomCard miniCard = cardPool.getCardOrBack(pendingCount
									+ hostCard.seatIndex * 6);
							miniCard.setPosition(spawnX, spawnY);
							PhomCard.moveToDropSlot(miniCard, pendingCount);
							PhomCard.moveToDropSlot(phomCard, pendingCount);
							hostCard.secondBetList.add(miniCard);
							uiStage.addActor(miniCard);
							// The mini card's own touch listener is replaced by touch and drag
							// listeners bound to that card.
							miniCard.removeListener(miniCard.touchListener);
							miniCard.addListener(new PhomCardTouchListener(miniCard, miniCard));
							miniCard.addListener(new PhomCardDragListener(miniCard, miniCard, uiStage));

						}

						for (PlayerView p : seatList) {
							if (p != null && !p.isBot && !p.empty) {
								phomCard = cardPool.getCardOrBack(pendingCount + p.seatIndex * 6);
								uiStage.addActor(phomCard);
								phomCard.setPosition(spawnX, spawnY);
								if (p.seatIndex == 1) {
									PhomCard.moveToRightSide(phomCard, pendingCount);
								} else if (p.seatIndex == 2) {
									PhomCard.moveToLeftSide(phomCard, pendingCount);
								} else if (p.seatIndex == 3) {
									PhomCard.moveToTopRightSide(phomCard, pendingCount);
								} else if (p.seatIndex == 4) {
									PhomCard.moveToUpperRight(phomCard, pendingCount);
								} else if (p.seatIndex == 5) {
									PhomCard.moveToLowerRight(phomCard, pendingCount);
								}
								p.firstBetList.add(phomCard);
								p.toFront();
							}
						}
						pendingCount++;
					} else {
						timeTracker.setVisible(true);

						sceneState = SceneState.TURN;

					}
					lastStateTime = stateTime;
				}
				break;
			}

			case SceneState.SPLIT:

				sceneState = SceneState.FINISH;
				ready = true;

				break;
			case SceneState.FINISH: {
				if (ready) {
					ready = false;
					super.timeTracker.start(pendingSceneState);
				} else {
					if (super.timeTracker.isExpired()) {
						sceneState = SceneState.LOBBY;

					}
				}
			}

			break;
			case SceneState.LOBBY:
				// LOBBY restarts at INTRO when more than one player is active and at IDLE
				// otherwise, then rebuilds every panel through onEnter.
				if (GameState.session.countActivePlayers() > 1) {
					sceneState = SceneState.INTRO;
				} else {
					sceneState = SceneState.IDLE;
				}

				refreshScene();
				onEnter();

				break;
		}

		// stateTime advances after the switch, so a state that reset it this frame sees delta on
		// the next frame.
		stateTime += delta;
		super.render(delta);
	}

	@Override
	public final void onEnter() {
		PlayerData[] players = GameState.session.players;
		if (seatList != null) {
			seatList.clear();
		}
		seatList = new Vector<PlayerView>();
		// seats are numbered clockwise starting after this player's own index
		if (players != null) {
			// Seat s shows players[(mySeatIndex + s) % 6]; for example, mySeatIndex 2 puts
			// players[0] in seat 4.
			if (GameState.session.mySeatIndex == 0) {
				createSeat(players[1], 1);
				createSeat(players[2], 2);
				createSeat(players[3], 3);
				createSeat(players[4], 4);
				createSeat(players[5], 5);
			}
			if (GameState.session.mySeatIndex == 1) {
				createSeat(players[2], 1);
				createSeat(players[3], 2);
				createSeat(players[4], 3);
				createSeat(players[5], 4);
				createSeat(players[0], 5);
			}
			if (GameState.session.mySeatIndex == 2) {
				createSeat(players[3], 1);
				createSeat(players[4], 2);
				createSeat(players[5], 3);
				createSeat(players[0], 4);
				createSeat(players[1], 5);
			}
			if (GameState.session.mySeatIndex == 3) {
				createSeat(players[4], 1);
				createSeat(players[5], 2);
				createSeat(players[0], 3);
				createSeat(players[1], 4);
				createSeat(players[2], 5);

			}
			if (GameState.session.mySeatIndex == 4) {
				createSeat(players[5], 1);
				createSeat(players[0], 2);
				createSeat(players[1], 3);
				createSeat(players[2], 4);
				createSeat(players[3], 5);
			}
			if (GameState.session.mySeatIndex == 5) {
				createSeat(players[0], 1);
				createSeat(players[1], 2);
				createSeat(players[2], 3);
				createSeat(players[3], 4);
				createSeat(players[4], 5);
			}

		}

		// createSeat does not add panels to the stage, so this sweep removes only the earlier
		// panels, including the old host panel, before the new ones are added.
		SnapshotArray<Actor> actors = new SnapshotArray<Actor>(uiStage.getActors());
		for (Actor actor : actors) {
			if (actor instanceof PlayerView) {
				actor.setVisible(false);
				actor.addAction(Actions.removeActor());
				actor.remove();
			}
		}
		System.gc();

		// Placeholders are made with a null player, so none of them joins seatList.
		seat1 = createSeat(null, 1);
		seat2 = createSeat(null, 2);
		seat3 = createSeat(null, 3);
		seat4 = createSeat(null, 4);
		seat5 = createSeat(null, 5);

		seat1.setPosition(1710, 367);
		seat2.setPosition(1710, 687);
		seat3.setPosition(880, 892);
		seat4.setPosition(55, 687);
		seat5.setPosition(55, 367);

		uiStage.addActor(seat1);
		uiStage.addActor(seat2);
		uiStage.addActor(seat3);
		uiStage.addActor(seat4);
		uiStage.addActor(seat5);

		for (final PlayerView panel : seatList) {
			if (panel != null) {
				panel.addListener(new ClickListener() {

					// A click re-adds the panel to uiStage, which moves it to the top of the
					// drawing order.
					@Override
					public void clicked(InputEvent event, float x, float y) {
						uiStage.addActor(panel);
					}
				});
				if (panel.seatIndex == 1) {
					panel.setPosition(1718, 375);
				} else if (panel.seatIndex == 2) {
					panel.setPosition(1718, 695);

				} else if (panel.seatIndex == 3) {
					panel.setPosition(809, 820);
					seat3.setVisible(false);
				} else if (panel.seatIndex == 4) {
					panel.setPosition(63, 695);

				} else if (panel.seatIndex == 5) {
					panel.setPosition(63, 375);

				}

				if (panel.playerId == GameState.session.ownerId) {
					panel.setOwnerVisible(true);
				}
				if (panel.playerId == GameState.session.chuongId) {
					panel.setBellVisible(true);
					panel.setOwnerVisible(true);
				}
				uiStage.addActor(panel);

				// Mid-round with tableStatus 1, each seated non-bot panel gets three face-down
				// cards placed by its seat.
				if ((sceneState == SceneState.TURN || sceneState == SceneState.PLAY) && !panel.empty && !panel.isBot) {
					if (GameState.session.tableStatus == 1) {
						for (int i = 0; i < 3; i++) {
							PhomCard phomCard = cardPool.getCardOrBack(-1);
							phomCard.isLocked = true;
							phomCard.setVisible(true);
							PhomCard.setSlotPosition(phomCard, i, panel.seatIndex);
							uiStage.addActor(phomCard);
							panel.firstBetList.add(phomCard);
							PhomCard.placeBySide(phomCard, i, panel.seatIndex);
						}
					}
				}
			}
		}

		// A player entering during play gets the timer for the session's timeLeft, with second
		// argument 1 when tableStatus is 1 and 0 otherwise.
		if (sceneState == SceneState.PLAY) {
			if (GameState.session.tableStatus == 1) {
				timeTracker.restart(GameState.session.timeLeft, 1);
				timeTracker.setPosition(900, 500);
				timeTracker.start();
				timeTracker.setVisible(true);
			} else {
				timeTracker.setPosition(900, 500);
				timeTracker.restart(GameState.session.timeLeft, 0);
				timeTracker.start();
				timeTracker.setVisible(true);
			}
		}

		if (hostCard != null) {
			hostCard.addAction(Actions.removeActor(hostCard));
			hostCard = null;
		}
		// The host panel is rebuilt from the account each time, with a new PlayerData that holds
		// only the avatar.
		PlayerData player = new PlayerData();
		player.avatar = GameState.account.avatar;
		hostCard = new PlayerView(GameState.account.uid, 0, GameState.account.username,
				GameState.account.money, camera, player);

		if (GameState.session.isOwner()) {
			hostCard.setOwnerVisible(true);
		}
		if (GameState.session.isChuong()) {
			hostCard.setBellVisible(true);
		}
		hostCard.setPosition(550f, 60f);
		uiStage.addActor(hostCard);
		// Entering in PLAY shows the host as a bot with the fold marker and the status image.
		if (sceneState == SceneState.PLAY) {
			hostCard.isBot = true;
			hostCard.setFoldVisible(true);
			statusImage.setVisible(true);
		}

		// Entering in TURN restores the action board from the session's viewers and seats lists
		// and, when the local player is chuong, from every other player's bet.
		if (sceneState == SceneState.TURN) {

			if (actionBoard != null) {
				actionBoard.clearRows();
			}
			actionBoard.setVisible(true);
			if (GameState.session.viewers != null && (GameState.session.viewers.size() > 0)) {
				for (Didem d : GameState.session.viewers) {
					actionBoard.addRecord(findSeat(d.destUid).displayName, d.money, 1,
							findSeat(d.destUid).playerId, 0);

				}
			}

			if (GameState.session.seats != null && (GameState.session.seats.size() > 0)) {
				for (KecuaItem k : GameState.session.seats) {
					if (GameState.account.uid == k.uid) {
						findSeat(k.destUid).showKeEvent(5, k.money);
						actionBoard.addRecord(findSeat(k.destUid).displayName, k.money, 2, k.destUid, 0);
					}
					if (GameState.session.chuongId == hostCard.playerId) {
						actionBoard.addRecord(findSeat(k.destUid).displayName, k.money, 2, k.destUid, k.uid);
					}
				}
			}

			if (GameState.session.chuongId == hostCard.playerId) {
				for (PlayerData p : GameState.session.players) {
					if (p != null) {
						if (p.playerId != GameState.account.uid) {
							actionBoard.addRecord(p.userName, p.bet, 0, p.playerId, 0);
						}
					}
				}
			}

			// With an empty tableTitle, the timer starts with second argument 0 and the panes are
			// set as at a round start. The chuong panel shows the local bet minus maxBet; for
			// example, bet 1500 and maxBet 1000 show 500.
			if (GameState.session.tableTitle == null || GameState.session.tableTitle.equals("")) {
				timeTracker.setPosition(900, 500);
				timeTracker.restart(GameState.session.timeLeft, 0);
				timeTracker.start();
				timeTracker.setVisible(true);
				if (GameState.session.chuongId != hostCard.playerId) {
					for (PlayerView panel : seatList) {
						if (panel != null) {
							if (panel.playerId == GameState.session.chuongId) {
								panel.setPane2Visible(true);
								panel.setPanelsVisible(false);
								long outMoney = GameState.session.findPlayer(GameState.account.uid).bet;
								outMoney -= GameState.session.maxBet;
								panel.showKeEvent(2, outMoney);
							} else {
								panel.setPane2Visible(false);
								panel.setPanelsVisible(true);
							}
						}
					}
				} else {
					hostCard.setBellVisible(true);
					hostCard.setOwnerVisible(true);
				}
			}
			try {
				// A non-empty tableTitle is a "#"-separated list of the host's card names, laid
				// into the hand in order with matching z-index.
				if (GameState.session.tableTitle != null && !GameState.session.tableTitle.equals("")) {
					timeTracker.restart(GameState.session.timeLeft, 1);
					timeTracker.setPosition(900, 500);
					timeTracker.start();
					timeTracker.setVisible(true);
					String[] codes = GameState.session.tableTitle.split("#");
					int index = 0;
					for (String code : codes) {
						PhomCard phomCard = cardPool.getCardByName(code);
						phomCard.isLocked = true;
						phomCard.setZIndex(index);
						phomCard.pos = index;
						phomCard.setVisible(true);
						hostCard.firstBetList.add(phomCard);
						uiStage.addActor(phomCard);
						PhomCard.placeInHand(phomCard, index);
						index++;
					}
				}
			} catch (Exception e) {

			}

			// Cleared so that a later onEnter does not lay the same cards again.
			GameState.session.tableTitle = "";
		}

		if (sceneState == SceneState.TURN || sceneState == SceneState.PLAY) {
			// timeLeft is used only once; zeroing it keeps a later onEnter from reusing it.
			GameState.session.timeLeft = 0;
		}
		// The floating button is re-added last, so it draws above the rebuilt panels.
		uiStage.addActor(floatingButton);
		addBoardActors();
	}

	/**
	 * Creates an empty, 350-high request log inside a 605 by 350 scroll pane at 710, 0, replacing
	 * the logTable and logScroll fields.
	 */
	private void buildLogPane() {
		logTable = new Table();
		logTable.setHeight(350f);
		logTable.defaults().expandX().space(1);
		logScroll = new ScrollPane(logTable, Assets.instance.skin);
		logScroll.setZIndex(1);
		logScroll.layout();
		logScroll.setScrollPercentY(-1);
		logScroll.setWidth(605f);
		logScroll.setHeight(350f);
		logScroll.setPosition(710, 0);
		uiStage.addActor(logScroll);
	}

	/**
	 * Seconds that FINISH waits: 5 after a chuong deal, startTime after a round end.
	 */
	private int pendingSceneState = 0;

	/**
	 * Applies one-time setup for the current state. IDLE fades the ready panel in over 1 s with a
	 * zero countdown and the waiting message, and CARDS_LOCKED locks the host's cards; other
	 * states do nothing.
	 */
	private void refreshScene() {
		switch (sceneState) {
			case SceneState.IDLE:
				readyPanel.getColor().a = 0;
				readyPanel.addAction(Actions.alpha(1, 1f));
				readyPanel.startCountdown(0);
				readyPanel.showWaitingMessage();
				break;

			case SceneState.CARDS_LOCKED:
				for (PhomCard card : hostCard.firstBetList) {
					card.isLocked = true;
				}
				break;

		}
	}

	/**
	 * Both values are static, so they outlive a TableScreen and every instance shares them;
	 * defaultSceneState is where SHOW goes when its timer ends.
	 */
	public static int defaultSceneState = SceneState.PLAY;
	public static int sceneState = SceneState.IDLE;
	/**
	 * Deal origin for the cards in CHIP_SPREAD.
	 */
	private float spawnX = 830;
	private float spawnY = 400;

	@Override
	public final InputProcessor createInputProcessor() {
		// Each event goes to overlayStage, then uiStage, then the handler, stopping at the first
		// that handles it.
		InputHandler dealer = new InputHandler();
		return new InputMultiplexer(overlayStage, uiStage, dealer);
	}
	/**
	 * Board of bet records, created hidden in show and made visible once betting starts.
	 */
	ScoreBoard actionBoard;
	/**
	 * Visible countdown, created in show and restarted by the deal, round-start and entry paths.
	 */
	private CountdownTimer timeTracker;
	/**
	 * Scroll pane holding the request rows; buildLogPane and removeLogEntry replace it along with
	 * logTable.
	 */
	private ScrollPane logScroll;
	private Table logTable;
}
