/*
 * Runs one card table match on screen from two sources: batches of server messages handled in
 * countPlayers, and a per-frame state machine in render that reads the static state3. The message
 * handlers update the shared GameState session and account data, the seat actors, and card actors
 * taken from a CardTable pool. They also move state3 so that render deals cards, opens the sam
 * window, and after onTableState and clearRound counts down to the next round. render measures
 * every wait with readyTimer against idleTimer. show has to run first: it builds the buttons,
 * countdown and samPopup, and then calls onEnter, which creates ownSeat, and most handlers
 * dereference ownSeat without checking it.
 */
package net.brironor.sam;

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

import net.talrolor.json.Message;
import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.SoundManager;
import net.brironor.core.GameState;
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
import net.brironor.response.SeatOrderResponse;
import net.brironor.response.StartResponse;
import net.brironor.response.TaixiuMiniResponse;
import net.brironor.response.TurnResponse;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.CountdownPanel;
import net.brironor.ui.CounterLabel;
import net.brironor.ui.EffectGroup;
import net.brironor.ui.NumberImages;
import net.brironor.ui.ParticleBurst;
import net.brironor.ui.TaiXiuBetPanel;
import net.ui.widgets.actions.TouchActions;
import net.renvatec.request.CardPool;
import net.renvatec.request.PlayerData;
import net.renvatec.request.RequestBuilder;
import net.talrolor.core.input.InputHandler;
import net.a.a.f.lobby.DeskScreen;
import net.a.a.f.lobby.PlayerSeat;
import net.a.a.effects.Card;
import net.a.a.effects.CardTable;
import net.a.a.effects.ComboEffectActor;
import net.a.a.effects.EffectUtils;
import net.a.a.effects.GameStates;

public final class SamTableScreen extends DeskScreen<ComboEffectActor> {
    /**
     * Counter shown near the opponent seat. DEALT adds 1 for each card back dealt to the top seat,
     * onEnter adds that seat's handCount on rejoin, and each card that seat plays adds -1, so
     * count follows the opponent's cards in hand.
     */
    private CounterLabel countdown;
    /**
     * Source of every card actor, looked up by name or numeric id. resetCardPool replaces it in
     * show and in clearRound, and the 1112 handler also replaces it, so a fresh pool backs each
     * deal.
     */
    private CardTable cardPool;
    /**
     * Cards laid on the table this round. They are marked when a new play arrives and revealed
     * when a new round starts; clearRound and the 1112 handler swap in a new empty list.
     */
    public List<Card> playedCards = new ArrayList<>();
    public List<Card> pendingCards = new ArrayList<>();
    /**
     * Static, so it is shared by the class rather than the instance. The constructor resets it to
     * null and onEnter assigns the player's own seat, and findSeat and most handlers use it
     * unchecked, so they rely on onEnter having run.
     */
    public static ComboEffectActor ownSeat = null;
    private Image reportSamButton;
    private Image cancelSamButton;
    private CountdownPanel samPopup;
    /**
     * Tag for every Gdx.app.log call here; it is static so that the static sendSamReport can also
     * log with it.
     */
    static String logTag = "SamSoloScreen";
    Image skipButton;
    Image releaseButton;
    private Image arrangeButton;
    /**
     * Current state of the render state machine. Message handlers and render both write it, and
     * showWaitBanner reads it, showing the ready panel only in IDLE.
     */
    public static int state3 = GameStates.IDLE;
    /**
     * Read only by the STARTING case: show sets it to READY when a later match must wait for
     * joinTime, and onTableState sets it to IDLE_RESET at match end.
     */
    public static int nextState = GameStates.IDLE;
    /**
     * Opponent seats that hold a player. The empty placeholder seat from createSeat(null) is never
     * added, so findSeat and getSeatType only search filled seats plus ownSeat.
     */
    private List<ComboEffectActor> seats = new ArrayList<>();
    /**
     * Start point of every card dealt in the DEALT state, for both the own hand and the opponent's
     * card backs.
     */
    private float cardX = 830;
    private float cardY = 400;

    /**
     * Builds an opponent seat actor with seat index 2, the top position in getSeatType and the
     * banner layouts. Null data or a player marked isOut gives an empty placeholder on
     * overlayStage that is not tracked. Any other data gives a filled seat that is appended to
     * seats.
     */
    private ComboEffectActor createSeat(PlayerData data) {
        ComboEffectActor seat;
        if (data == null || data.isOut) {
            seat = new ComboEffectActor(2, overlayStage);
            seat.seatIndex = 2;
        } else {
            seat = new ComboEffectActor(data.playerId, 2, data.userName, data.money, camera, data);
            seat.seatIndex = 2;
            // The seat's state carries the player's hand count, which onEnter adds to countdown
            // when joining a match already in progress.
            seat.state = data.handCount;
            if (data.isObserve) seat.setWaitingVisible(true);
            seats.add(seat);
        }
        return seat;
    }

    /**
     * Applies an end-of-match message (mid 1114) when its matchId is the current match. It settles
     * balances, lays out the final and remaining cards, shows results, banners and effects, and
     * then hands over to clearRound and the ROUND_OVER state.
     */
    private void onTableState(EndMatchResponse stateMsg) {
        // lastTick counts every end message received, including ones for another match that are
        // otherwise ignored.
        lastTick++;
        try {
            int matchId = stateMsg.matchId;
            if (GameState.session.matchId == matchId) {
                // Turn and sam controls are hidden and the session is marked not playing before
                // any result is drawn, so no further play can be sent for this match.
                samPopup.setVisible(false);
                reportSamButton.setVisible(false);
                cancelSamButton.setVisible(false);
                releaseButton.setVisible(false);
                skipButton.setVisible(false);
                GameState.session.playing = false;
                newGame = true;
                ownSeat.setBaoMotVisible(false);
                ownSeat.setStatusVisible(false);
                ownSeat.updateCard(false);

                long winId = stateMsg.idWin;
                int type = stateMsg.type;
                readyPanel.setVisible(false);
                countdown.setVisible(false);
                String lastCards = stateMsg.lastCards;
                // lastCards is a '#'-separated list of card names, for example "a#b#c" gives three
                // card actors. Each is taken from the pool, made visible, locked against touch and
                // brought to the front.
                List<Card> pl = new ArrayList<>();
                if (lastCards != null && !lastCards.equals("")) {

                    String[] ss = lastCards.split("#");

                    for (String cardId : ss) {
                        Card card = cardPool.showCardByName(cardId);
                        card.setVisible(true);
                        card.locked = true;
                        pl.add(card);
                        uiStage.addActor(card);
                        card.toFront();
                    }
                }
                if (pl.size() > 0) {
                    // Cards spread evenly around the centre: index starts at -(n/2), so 3 cards
                    // use offsets -1, 0, 1 and 4 cards use -2, -1, 0, 1. y is a random vertical
                    // offset from 0 to 99 shared by the whole group.
                    int index = -(pl.size() / 2);
                    Random r = new Random();
                    int y = r.nextInt(100);
                    if (GameState.account.uid == winId) {
                        // When the own player made the last play, the cards are walked from last
                        // to first, moved to the tray, taken out of the own hand and recorded as
                        // played.
                        for (int i = pl.size() - 1; i >= 0; i--) {
                            Card card = pl.get(i);
                            Card.moveToTray(card, index, y);
                            ownSeat.cards.remove(card);
                            index++;
                            playedCards.add(card);
                        }
                    } else {
                        for (Card card : pl) {

                            playedCards.add(card);
                            uiStage.addActor(card);
                            // For another winner the placement follows the seat type: 1 right, 2
                            // top, 3 left. Any other value, including -1 for an unknown uid,
                            // leaves the card where the pool placed it.
                            int st = getSeatType(winId);
                            if (st == 1)
                                Card.placeRight(card, index, y);
                            if (st == 2)
                                Card.placeTop(card, index, y);
                            if (st == 3)
                                Card.placeLeft(card, index, y);

                            index++;
                        }
                    }
                }

                // Each cashList entry sets the new balance in three places: the account when it is
                // the own uid, the session player data, and the seat panel, which then redraws its
                // money. Null entries are skipped.
                for (CashList switchData : stateMsg.cashList) {
                    if (switchData != null) {
                        long uidSc = switchData.uid;
                        if (uidSc == GameState.account.uid)
                            GameState.account.money = switchData.cash;
                        PlayerData player = GameState.session.findPlayer(switchData.uid);
                        if (player != null) player.money = switchData.cash;
                        ComboEffectActor playerPanel = findSeat(uidSc);
                        if (playerPanel != null) {
                            playerPanel.money = switchData.cash;
                            playerPanel.refreshMoney();
                        }
                    }
                }

                // toiList carries the seat order of each player for the next match; null entries
                // and unknown uids are skipped.
                for (SeatOrderResponse data : stateMsg.toiList) {
                    if (data != null) {
                        PlayerData player = GameState.session.findPlayer(data.uid);
                        if (player != null) player.order = data.seatOrder;
                    }
                }
                // resultList entries are read without a null check; they store each player's
                // remaining cards and match money, which the loop over session players below reads
                // back.
                for (ResultList data : stateMsg.resultList) {

                    PlayerData player = GameState.session.findPlayer(data.uid);
                    if (player != null) {
                        player.remainCard = data.cards;
                        player.matchMoney = data.money;
                    }

                }
                // Players in outOfMoneyList are removed from the table. Each one is also flagged
                // isOut so that clearRound removes the seat and its data.
                for (OutOffMoneyResponse outData : stateMsg.outOfMoneyList) {
                    long uidOut = outData.uid;

                    // The own player returns to SamSoloScreen after 3 seconds. The toast shows
                    // only when not registered to leave and money is below maxBet * minHeight.
                    if (uidOut == GameState.account.uid) {
                        ownSeat.active = true;
                        // With maxBet 100 and minHeight 5 the limit is 500, so a balance of 400
                        // shows the toast and 600 does not.
                        if (!GameState.leaveRegistered && GameState.account.money < GameState.session.maxBet * GameState.minHeight) {
                            showToast(Assets.localize("game-sc-thoat"), 500);
                        }
                        ownSeat.addAction(Actions.sequence(Actions.delay(3), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                game.setScreen(new SamSoloScreen(game));
                            }
                        })));
                    } else {
                        ComboEffectActor seat = null;
                        seat = findSeat(uidOut);
                        if (seat != null) {

                            seat.active = true;
                            // The seat and its cards all leave the stage after the same 3 second
                            // delay, so the result animations can finish first.
                            seat.addAction(Actions.sequence(Actions.delay(3), Actions.removeActor()));
                            for (Card card : seat.cards) {
                                if (card != null)
                                    card.addAction(Actions.sequence(Actions.delay(3), Actions.removeActor()));
                            }
                        }
                    }
                    PlayerData data = GameState.session.findPlayer(uidOut);
                    if (data != null) {
                        data.isOut = true;
                    }
                }
                // A positive newOwner replaces the session owner and turns on the owner marker of
                // that seat; zero or less keeps the current owner.
                if (stateMsg.newOwner > 0) {
                    GameState.session.ownerId = stateMsg.newOwner;
                    ComboEffectActor dp = findSeat(GameState.session.ownerId);
                    if (dp != null) dp.setOwnerVisible(true);
                }

                // Every filled opponent seat has its cards hidden and its markers and timer
                // cleared before the remaining hands are laid out below.
                for (ComboEffectActor seatPanel : seats) {
                    if (seatPanel != null && !seatPanel.empty) {
                        if (seatPanel.cards != null) {
                            for (Card card : seatPanel.cards) {
                                card.setVisible(false);
                            }
                        }
                        seatPanel.setBaoMotVisible(false);

                        seatPanel.setStatusVisible(false);
                        seatPanel.updateCard(false);
                    }
                }


                // Each playing player, skipping observers, goes through three steps: the remaining
                // cards are laid out, a result is chosen for the seat, and a score banner is
                // placed at the seat's position.
                for (PlayerData playData : GameState.session.players) {
                    if (playData == null || playData.isObserve) continue;
                    int seatType = getSeatType(playData.playerId);
                    long uid = playData.playerId;
                    if (playData.remainCard != null && !playData.remainCard.equals("")) {
                        Gdx.app.log(logTag, "------------- remain card --------- " + playData.remainCard);
                        String ids[] = playData.remainCard.split("#");
                        if (uid == GameState.account.uid) {
                            // The own remaining cards are shown only for types 6 to 13. For type 6
                            // they are made visible in place. For the other types each card is put
                            // on the stage and dealt to hand slots 0, 1, 2 and so on.
                            if (type == 6 || type == 8 || type == 10 || type == 7 || type == 9 || type == 11 || type == 12 || type == 13) {

                                int index = 0;

                                for (String cid : ids) {
                                    Card card = cardPool.showCardByName(cid);
                                    card.setVisible(true);
                                    card.locked = true;
                                    if (type != 6) {
                                        card.setPosition(cardX, cardX);
                                        uiStage.addActor(card);
                                        card.toFront();
                                        Card.dealCard(card, index);

                                        index++;
                                    }
                                }
                            }
                        } else {
                            // Opponent cards are centred with the same -(n/2) start as the played
                            // cards, scaled to 0.45, and started from the seat's corner of the
                            // table.
                            int index = 0;
                            index = -(ids.length / 2);

                            if (seatType == 2) {
                                for (String cid : ids) {
                                    Card card = cardPool.showCardByName(cid);
                                    card.setVisible(true);
                                    card.locked = true;
                                    card.setScale(0.45f);
                                    card.setPosition(1000, 710);
                                    uiStage.addActor(card);
                                    Card.moveToCenter(card, index);

                                    index++;
                                }
                            } else {
                                // Side seats start at 1550,400 for the right and 160,400 for the
                                // left. A seat type that is neither 1 nor 3 leaves the cards
                                // scaled but not moved, and they are still added to the stage.
                                ArrayList<Card> cl = new ArrayList<>();
                                for (String cid : ids) {
                                    Card card = cardPool.showCardByName(cid);
                                    cl.add(card);
                                    card.setVisible(true);
                                    card.locked = true;
                                    card.setScale(0.45f);
                                    if (seatType == 1) {
                                        card.setPosition(1550, 400);
                                        Card.moveToRight(card, index);
                                    } else if (seatType == 3) {
                                        card.setPosition(160, 400);
                                        Card.moveToLeft(card, index);
                                    }

                                    index++;
                                }
                                // added in reverse so the first card ends up on top
                                Collections.reverse(cl);
                                for (Card card : cl) {

                                    uiStage.addActor(card);
                                }
                            }
                        }
                    }
                    ComboEffectActor seat = findSeat(playData.playerId);
                    // Winner: types 5 and 7 to 13 pass the type itself, type 6 and any unlisted
                    // type pass 0, and type 2 passes 1. Non-winner: type 4, 5 or 6 with negative
                    // match money gets a click listener instead of a result, type 2 shows 0, and
                    // everything else shows 1.
                    if (playData.playerId == winId) {
                        if (type == 5 || type == 7 || type == 8 || type == 9 || type == 10 || type == 11 || type == 12 || type == 13)
                            seat.showResult(type);
                        else if (type == 6) seat.showResult(0);
                        else if (type == 2) seat.showResult(1);
                        else seat.showResult(0);
                    } else {
                        if ((type == 4 || type == 5 || type == 6) && playData.matchMoney < 0) {
                            seat.createSeatClickListener();
                        } else if (type == 5 && playData.matchMoney < 0) {
                            seat.showResult(type);
                        } else if (type == 2) {
                            seat.showResult(0);
                        } else seat.showResult(1);
                    }

                    // Banner sign: the winner normally gets a positive banner and everyone else a
                    // negative one, and types 2 and 5 swap the two. Positions are own seat
                    // 800,100, right 1400,520, top 1000,930 and left 230,520; the top seat passes
                    // -40 where the others pass 40.
                    if (seatType == 0) {
                        if (playData.playerId == winId) {
                            if (type == 2 || type == 5)
                                EffectUtils.addScoreBanner(uiStage, playData.matchMoney, false, 800, 100, 40);
                            else
                                EffectUtils.addScoreBanner(uiStage, playData.matchMoney, true, 800, 100, 40);
                        } else {
                            if (type == 2 || type == 5)
                                EffectUtils.addScoreBanner(uiStage, playData.matchMoney, true, 800, 100, 40);
                            else
                                EffectUtils.addScoreBanner(uiStage, playData.matchMoney, false, 800, 100, 40);
                        }
                    }
                    if (seatType == 1) {

                        if (playData.playerId == winId) {
                            if (type == 2 || type == 5)
                                EffectUtils.addScoreBanner(uiStage, playData.matchMoney, false, 1400, 520, 40);
                            else EffectUtils.addScoreBanner(uiStage, playData.matchMoney, true, 1400, 520, 40);

                        } else {
                            if (type == 2 || type == 5)
                                EffectUtils.addScoreBanner(uiStage, playData.matchMoney, true, 1400, 520, 40);
                            else EffectUtils.addScoreBanner(uiStage, playData.matchMoney, false, 1400, 520, 40);
                        }

                    }
                    if (seatType == 2) {

                        if (playData.playerId == winId) {
                            if (type == 2 || type == 5)
                                EffectUtils.addScoreBanner(uiStage, playData.matchMoney, false, 1000, 930, -40);
                            else EffectUtils.addScoreBanner(uiStage, playData.matchMoney, true, 1000, 930, -40);

                        } else {
                            if (type == 2 || type == 5)
                                EffectUtils.addScoreBanner(uiStage, playData.matchMoney, true, 1000, 930, -40);
                            else EffectUtils.addScoreBanner(uiStage, playData.matchMoney, false, 1000, 930, -40);
                        }

                    }
                    if (seatType == 3) {
                        if (playData.playerId == winId) {
                            if (type == 2 || type == 5)
                                EffectUtils.addScoreBanner(uiStage, playData.matchMoney, false, 230, 520, 40);
                            else EffectUtils.addScoreBanner(uiStage, playData.matchMoney, true, 230, 520, 40);
                        } else {
                            if (type == 2 || type == 5)
                                EffectUtils.addScoreBanner(uiStage, playData.matchMoney, true, 230, 520, 40);
                            else EffectUtils.addScoreBanner(uiStage, playData.matchMoney, false, 230, 520, 40);
                        }

                    }
                }
                // Own winner: types 7 to 13 play their own effect, type 2 plays effect 1, and
                // every other type plays effect 0. The braceless if on isBot governs the whole
                // else-if chain that follows, so a bot own seat plays no effect when it did not
                // win.
                if (GameState.account.uid == winId) {
                    if (type == 7 || type == 8 || type == 9 || type == 10 || type == 11 || type == 12 || type == 13) {
                        EffectUtils.addEffect(uiStage, type);
                    } else if (type == 2) {
                        EffectUtils.addEffect(uiStage, 1);
                    } else
                        EffectUtils.addEffect(uiStage, 0);
                } else {
                    if (!ownSeat.isBot)
                        if (type == 7 || type == 8 || type == 9 || type == 10 || type == 11 || type == 12 || type == 13) {
                            EffectUtils.addEffect(uiStage, type);
                        } else if (type == 6 && ownSeat.money < 0) {
                            EffectUtils.addEffect(uiStage, 1);
                        } else if (type == 2) {
                            EffectUtils.addEffect(uiStage, 0);
                        } else {
                            Gdx.app.log(logTag, "--------------------------- fefectType null ---------------------");
                            EffectUtils.addEffect(uiStage, 1);
                        }
                }
                // ROUND_OVER makes render move to IDLE_RESET with ready set, and after startTime
                // seconds on to NEW_ROUND.
                state3 = GameStates.ROUND_OVER;
                nextState = GameStates.IDLE_RESET;
                Gdx.app.log(logTag, "================= bat dau doi van moi ==============================================");
                // Runs last because it empties the hands, seats and card pool that every step
                // above still reads.
                clearRound();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Static so listeners can call it. It reads uid and matchId from GameState at send time.
     */
    public static void sendSamReport(boolean cancel) {
        // The flag only changes the log line here; the same value is passed as the cancel argument
        // of the request.
        if (cancel) {
            Gdx.app.log(logTag, "-------------- huy bao sam --------------");

        } else {
            Gdx.app.log(logTag, "-------------  bao sam ------------");

        }
        BaseGame.sharedStore.send(RequestBuilder.buildSamCall(GameState.account.uid, GameState.session.matchId, cancel));
    }

    /**
     * Applies a turn message (mid 1104): either a sam declaration or cancellation, or a normal
     * play, fold or turn change. It returns true only on the cancellation path or after an
     * exception, and false on a mismatched match, a failed message or an unknown seat.
     */
    private boolean handlePlayMessage(TurnResponse stateMsg) {
        boolean updateInfo = false;
        List<Card> ml;
        int index;
        int i;
        String dt;
        try {
            // The message object is its own lock, so two threads applying the same response take
            // turns.
            synchronized (stateMsg) {
                int matchId = stateMsg.matchId;
                if (matchId != GameState.session.matchId) return false;

                // A failed play is answered with the server's message as a toast and changes
                // nothing else.
                if (!stateMsg.success) {
                    showToast(stateMsg.message, 500);
                    return false;
                }
                // samCall with nonCall false means currId has declared sam. Only that player's
                // seat shows the declaration, their timer starts, and turnId becomes them.
                if (stateMsg.samCall) {
                    if (!stateMsg.nonCall) {
                        samPopup.setVisible(false);
                        long nextId = stateMsg.currId;
                        reportSamButton.setVisible(false);
                        cancelSamButton.setVisible(false);
                        if (nextId == GameState.account.uid) {
                            ownSeat.setBaoSamVisible(true);
                            // The declaring own player gets the sam marker alone, all markers on
                            // other seats go off, the cards unlock and the turn timer starts.
                            // Release is shown and skip stays hidden, so the declarer has to play.
                            for (ComboEffectActor seatPanel : seats) {
                                seatPanel.setBaoSamVisible(false);
                            }
                            for (Card card : ownSeat.cards) {
                                card.locked = false;
                            }
                            ownSeat.setCardState(true, GameState.turnTime);
                            releaseButton.setVisible(true);
                            skipButton.setVisible(false);
                        } else {
                            for (ComboEffectActor seatPanel : seats) {
                                if (seatPanel == null) continue;
                                if (seatPanel.playerId == nextId) {
                                    seatPanel.setBaoSamVisible(true);
                                    seatPanel.setCardState(true, GameState.turnTime);
                                } else {
                                    seatPanel.setBaoSamVisible(false);
                                }
                            }
                            ownSeat.setBaoSamVisible(false);
                        }
                        // Own cards unlock in both branches, so the player can select cards
                        // whoever declared.
                        for (Card card : ownSeat.cards) {
                            card.locked = false;
                        }

                        GameState.session.turnId = nextId;
                    } else {
                        Gdx.app.log(logTag, "---------------- bao huy sam -----------------");
                        // In this branch currId is the player who turned sam down; only that
                        // player's own buttons are hidden, and any other player's window stays
                        // open.
                        long uidTk = stateMsg.currId;
                        if (GameState.account.uid == uidTk) {
                            Gdx.app.log(logTag, "---------------- STATE_WAIT_BAOSAM_END -----------------");
                            reportSamButton.setVisible(false);
                            cancelSamButton.setVisible(false);
                        }
                        updateInfo = true;
                    }
                } else {
                    // Any normal play closes the sam window for everyone, including the popup's
                    // running countdown actions.
                    reportSamButton.setVisible(false);
                    cancelSamButton.setVisible(false);
                    samPopup.clearActions();
                    samPopup.setVisible(false);
                    // Cards already on the table are marked only when the new play carries cards;
                    // a fold leaves them as they are.
                    if (stateMsg.cards != null && stateMsg.cards.length() > 0) {
                        for (Card card : playedCards) {
                            if (card != null) card.setMarked(true);
                        }

                    }
                    // deskTimes receives one pool index per card of this play, with sessionCount
                    // as the fill position; the array has 13 slots.
                    sessionCount = 0;
                    deskTimes = new int[13];
                    long uidDanh = stateMsg.currId;
                    long nextId = stateMsg.nextId;
                    dt = stateMsg.cards;

                    // A fold plays its sound and shows the status marker on the folding seat; it
                    // places no cards and moves no money.
                    if (stateMsg.isFold) {
                        SoundManager.playSound(127);
                        ComboEffectActor seatPanel = null;
                        seatPanel = findSeat(uidDanh);
                        if (seatPanel != null && !seatPanel.empty) {
                            seatPanel.setStatusVisible(true);
                        }

                    } else {
                        ml = new ArrayList<>();
                        if (dt != null && !dt.equals("")) {

                            String[] ss = dt.split("#");
                            for (String cardId : ss) {
                                Card card = cardPool.showCardByName(cardId);
                                card.setVisible(true);
                                card.locked = true;
                                ml.add(card);
                                uiStage.addActor(card);
                                card.toFront();
                                deskTimes[sessionCount] = card.index;
                                sessionCount++;
                            }
                        }

                        if (ml.size() > 0) {
                            index = -(ml.size() / 2);
                            Random r = new Random();
                            i = r.nextInt(100);
                            // An own play is drawn last card first into the tray. Each card leaves
                            // the own hand, so layoutHand below closes the gaps.
                            if (GameState.account.uid == uidDanh) {

                                for (int j = ml.size() - 1; j >= 0; j--) {
                                    Card card = ml.get(j);
                                    Card.moveToTray(card, index, i);
                                    ownSeat.cards.remove(card);
                                    index++;
                                    playedCards.add(card);
                                }
                            } else {
                                // Only the top seat, index 2, places an opponent's play, and each
                                // card lowers countdown by one. If uidDanh has no seat the method
                                // returns false at once, so the timer and turn updates below are
                                // skipped.
                                ComboEffectActor seatPanel = null;
                                seatPanel = findSeat(uidDanh);
                                if (seatPanel == null) return false;
                                if (seatPanel.seatIndex == 2) {
                                    for (int j = ml.size() - 1; j >= 0; j--) {
                                        Card card = ml.get(j);
                                        Card.placeTop(card, index, i);
                                        countdown.add(-1);
                                        index++;
                                        playedCards.add(card);
                                    }
                                }
                            }
                            // A positive money value moves money between players in the middle of
                            // the match. The full score is shown for lostId, and winId gets score
                            // minus feePercent, using integer division: score 1000 at 5 percent
                            // gives 950, and score 30 at 5 percent gives 30 - 150/100 = 29.
                            long score = stateMsg.money;
                            if (score > 0) {

                                long winId = stateMsg.winId;
                                long loseId = stateMsg.lostId;
                                int actionType = stateMsg.action;
                                // Here the seat found for loseId pays the full score and the seat
                                // found for winId receives the net amount after the fee.
                                ComboEffectActor winPanel = findSeat(loseId);
                                ComboEffectActor losePanel = findSeat(winId);
                                winPanel.addMoney(-score);
                                losePanel.addMoney(score - (score * GameState.feePercent / 100));
                                if (loseId == GameState.account.uid) {
                                    EffectUtils.addScoreBanner(uiStage, score, false, 800, 270, 40);
                                } else
                                if (winId == GameState.account.uid) {
                                    EffectUtils.addScoreBanner(uiStage, score - (score * GameState.feePercent / 100), true, 800, 270, 40);
                                }

                                // Banners at the seats' table positions, first the loss for lostId
                                // and then the gain for winId; seat type 0, the own seat, was
                                // covered just above, and -1 draws nothing.
                                int seatType = getSeatType(loseId);
                                if (seatType == 1)
                                    EffectUtils.addScoreBanner(uiStage, score, false, 1400, 520, 40);
                                if (seatType == 2)
                                    EffectUtils.addScoreBanner(uiStage, score, false, 820, 780, -40);
                                if (seatType == 3)
                                    EffectUtils.addScoreBanner(uiStage, score, false, 230, 520, 40);
                                seatType = getSeatType(winId);
                                if (seatType == 1)
                                    EffectUtils.addScoreBanner(uiStage, score - (score * GameState.feePercent / 100), true, 1400, 520, 40);
                                if (seatType == 2)
                                    EffectUtils.addScoreBanner(uiStage, score - (score * GameState.feePercent / 100), true, 820, 780, -40);
                                if (seatType == 3)
                                    EffectUtils.addScoreBanner(uiStage, score - (score * GameState.feePercent / 100), true, 230, 520, 40);

                                if (stateMsg.money > 0) {


                                    // Action 4 has its own sound and effect. Otherwise the number
                                    // of cards played chooses: 4, 6 and 8 cards each have a sound
                                    // and effect, and any other count only plays the default
                                    // sound.
                                    if (actionType == 4) {
                                        SoundManager.playSound(133);
                                        EffectUtils.addEffect(uiStage, 133);
                                    } else
                                        switch (ml.size()) {
                                            default:

                                                SoundManager.playSound(129);
                                                break;
                                            case 4:

                                                SoundManager.playSound(130);
                                                EffectUtils.addEffect(uiStage, 130);
                                                break;
                                            case 6:

                                                EffectUtils.addEffect(uiStage, 132);
                                                SoundManager.playSound(132);
                                                break;
                                            case 8:

                                                EffectUtils.addEffect(uiStage, 131);
                                                SoundManager.playSound(131);
                                                break;
                                        }
                                } else SoundManager.playSound(129);
                                // The played cards wait 0.25 s, then grow to 0.65 and line up
                                // around x 900 with 85 px steps. After 1.5 s they shrink to 0.45
                                // and settle around 880 - i with 65 px steps at y 420 + i. With 3
                                // cards and i = 20 the first row is 815, 900, 985 and the final
                                // row is 795, 860, 925 at y 440.
                                index = -(ml.size() / 2);
                                for (int j = 0; j < ml.size(); j++) {
                                    Card card = ml.get(j);
                                    uiStage.addActor(card);
                                    card.toFront();
                                    SequenceAction sequenceAction = Actions.sequence(Actions.delay(0.25f), Actions.parallel(Actions.scaleTo(0.65f, 0.65f, 0.1f), Actions.moveTo(900 + index * 85, 460)), Actions.delay(1.5f), Actions.parallel(Actions.scaleTo(0.45f, 0.45f, 0.1f), Actions.moveTo(880 - i + index * 65, 420 + i)));
                                    // Once the sequence ends it is removed from the card, so it
                                    // does not stay on the card's action list.
                                    card.addAction(Actions.sequence(sequenceAction, Actions.removeAction(sequenceAction)));
                                    index++;
                                }
                            } else SoundManager.playSound(129);

                        }
                    }
                    {
                        // timeoutCount counts consecutive timed-out turns for the seat that just
                        // acted, and any turn taken in time resets it to zero.
                        boolean timeOut = stateMsg.isTimeOut;
                        ComboEffectActor seatPanel = null;
                        seatPanel = findSeat(uidDanh);
                        if (seatPanel != null) {
                            if (timeOut)
                                seatPanel.timeoutCount++;
                            else seatPanel.timeoutCount = 0;
                        }
                    }
                    if (ownSeat != null && ownSeat.playerId == uidDanh) {
                        ownSeat.updateCard(false);
                    }
                    // The next player's seat starts its timer, halved after two or more timeouts
                    // in a row (turnTime 20 gives 10). Every other seat stops its timer.
                    for (ComboEffectActor seatPanel : seats) {
                        if (seatPanel.playerId == nextId) {
                            Gdx.app.log(logTag, "-------- time out time " + seatPanel.timeoutCount);
                            if (seatPanel.timeoutCount >= 2) {
                                seatPanel.setCardState(true, GameState.turnTime / 2);
                            } else seatPanel.setCardState(true, GameState.turnTime);
                        } else seatPanel.updateCard(false);
                        if (seatPanel.playerId == uidDanh) {

                            if (seatPanel.seatIndex == 2) {

                                // After the top seat plays, a countdown of exactly 1 turns on that
                                // seat's one-card marker.
                                if (countdown.count == 1) {

                                    seatPanel.setBaoMotVisible(true);
                                }
                            }
                        }

                    }
                    // A new round clears every fold status, unlocks the own cards and reveals the
                    // previous plays. On the own turn only release is shown, because a round
                    // cannot be skipped; in a running round both release and skip are shown.
                    if (stateMsg.isNewRound) {
                        Gdx.app.log(logTag, "-------------------------- sam new round -------------------------");
                        for (ComboEffectActor seatPanel : seats) {
                            if (seatPanel != null)
                                seatPanel.setStatusVisible(false);
                        }
                        ownSeat.setStatusVisible(false);
                        for (Card card : ownSeat.cards) {
                            card.locked = false;
                        }
                        SoundManager.playSound(134);
                        releasePlayedCards();
                        samPopup.setVisible(false);
                        if (nextId == GameState.account.uid) {
                            state3 = GameStates.MY_TURN;
                            if (ownSeat != null) {
                                if (ownSeat.timeoutCount >= 2) {
                                    ownSeat.setCardState(true, GameState.turnTime / 2);
                                } else ownSeat.setCardState(true, GameState.turnTime);
                            }
                            releaseButton.setVisible(true);
                            if (playedCards.size() > 0)
                                skipButton.setVisible(false);
                            else {
                                skipButton.setVisible(false);
                            }

                        } else {
                            releaseButton.setVisible(false);
                            skipButton.setVisible(false);
                            state3 = GameStates.OTHER_TURN;
                        }


                    } else {
                        if (nextId == GameState.account.uid) {
                            state3 = GameStates.MY_TURN;
                            if (ownSeat != null) {
                                if (ownSeat.timeoutCount >= 2) {
                                    ownSeat.setCardState(true, GameState.turnTime / 2);
                                } else ownSeat.setCardState(true, GameState.turnTime);
                            }
                            releaseButton.setVisible(true);
                            skipButton.setVisible(true);


                        } else {
                            releaseButton.setVisible(false);
                            skipButton.setVisible(false);
                            state3 = GameStates.OTHER_TURN;
                        }
                    }
                    // After the own play the remaining hand is laid out again, so the cards shift
                    // left to fill the removed slots.
                    if (uidDanh == GameState.account.uid) {
                        layoutHand();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and reported to the caller as true.
            e.printStackTrace();
            return true;
        }
        return updateInfo;
    }

    public SamTableScreen(BaseGame game) {
        super(game);
        ownSeat = null;
    }


    /**
     * Returns 0 for the own uid, the seat index for a known opponent (2 for every seat createSeat
     * builds), and -1 when no seat matches.
     */
    private int getSeatType(long uid) {
        if (GameState.account.uid == uid) return 0;
        else {
            for (ComboEffectActor seat : seats) {
                if (seat.playerId == uid) {
                    return seat.seatIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Checks ownSeat first, then the tracked opponent seats, and returns null when neither
     * matches. It requires ownSeat to be set.
     */
    private ComboEffectActor findSeat(long uid) {

        if (ownSeat.playerId != uid) {
            for (ComboEffectActor seatPanel : seats) {
                if (seatPanel.playerId == uid) {
                    return seatPanel;
                }
            }
        } else
            return ownSeat;
        return null;
    }

    /**
     * Clears the old pool's cards before dropping it, so the next deal draws from a fresh
     * CardTable.
     */
    private void resetCardPool() {

        if (cardPool != null) cardPool.clear();
        cardPool = null;
        cardPool = new CardTable();
    }

    /**
     * Unlocks every own card, sets pos to its list position and moves it to its slot. toFront puts
     * each card on top in turn (re-adding leaves it in place), so drawing order follows the list.
     */
    private void layoutHand() {
        for (int i = 0; i < ownSeat.cards.size(); i++) {
            ownSeat.cards.get(i).locked = false;
            ownSeat.cards.get(i).pos = i;
            ownSeat.cards.get(i).moveToSlot(i);
            uiStage.addActor(ownSeat.cards.get(i));
            ownSeat.cards.get(i).toFront();
        }
    }

    /**
     * Does something only in IDLE: the ready panel is re-added, faded from transparent to opaque
     * over one second and set to its waiting message, and the turn buttons are hidden. Nearly
     * every message handler calls it afterwards.
     */
    private void showWaitBanner() {
        if (state3 == GameStates.IDLE) {
            newGame = false;
            uiStage.addActor(readyPanel);
            readyPanel.getColor().a = 0;
            readyPanel.addAction(Actions.alpha(1.0f, 1.0f));
            readyPanel.startCountdown(0);
            readyPanel.showWaitingMessage();
            releaseButton.setVisible(false);
            skipButton.setVisible(false);

        }
    }

    /**
     * Reveals every card played this round; a new round in handlePlayMessage calls it.
     */
    private void releasePlayedCards() {
        for (Card card : playedCards) {
            card.reveal();
        }
    }

    /**
     * deskIndex cycles the sort mode. show sets it to 1, so the first call sorts in mode 2 and
     * wraps to 0, and the next call sorts in mode 1. A deal message resets it to 0, so the
     * automatic sort after dealing uses mode 1 and the arrange button then alternates 2, 1, 2.
     */
    private void arrangeHand() {
        deskIndex++;
        EffectUtils.sortByMode(ownSeat.cards, deskIndex);
        if (deskIndex == 2) {
            deskIndex = 0;
        }
        layoutHand();
    }

    /**
     * Resets the table for the next match. Cards, number images, bursts and effect groups stay
     * visible for 6 more seconds before removal. Leaving players' seats go after 3 seconds and
     * leave seats at once; other players get their data refreshed and waiting cleared. The ready
     * panel reappears after startTime + 2 seconds.
     */
    private void clearRound() {

        countdown.reset();
        countdown.setVisible(false);
        // Iterates a snapshot of the stage actors and gives each matching actor a delayed removal.
        // They stay drawn until the 6 seconds pass.
        SnapshotArray<Actor> actors = new SnapshotArray<>(uiStage.getActors());
        for (Actor actor : actors) {
            if (actor instanceof NumberImages || actor instanceof ParticleBurst || actor instanceof EffectGroup || actor instanceof Card) {
                actor.addAction(Actions.sequence(Actions.delay(6), Actions.removeActor(actor)));
            }
        }
        statusImage.setVisible(false);
        // The hand lists are emptied, but the card actors themselves only leave the stage through
        // the delayed removal above.
        ownSeat.cards.clear();
        ownSeat.setWaitingVisible(false);
        pendingCount = 0;
        readyTimer = 0;
        idleTimer = 0;
        playedCards = new ArrayList<>();
        // The pool is cleared and dropped here and rebuilt by resetCardPool further down, after
        // the seat loops, which no longer need it.
        if (cardPool != null) cardPool.clear();
        cardPool = null;
        for (ComboEffectActor seat : seats) {
            if (seat != null) {
                seat.cards.clear();
                seat.setWaitingVisible(false);

                seat.updateCard(false);
            }
        }
        for (PlayerData data : GameState.session.players) {
            if (data != null) {
                if (data.isOut) {

                    // A departing player's seat leaves the stage after 3 seconds but is taken out
                    // of seats at once, so findSeat stops returning it straight away.
                    ComboEffectActor seat = findSeat(data.playerId);

                    seat.addAction(Actions.sequence(Actions.delay(3f), Actions.removeActor(seat)));
                    seats.remove(seat);
                } else {
                    data.resetState();
                    data.isObserve = false;
                }
            }
        }

        // Session players flagged as out are dropped only after their seats were handled above,
        // because that loop reads isOut.
        GameState.session.clearLeftPlayers();
        sessionCount = 0;
        deskTimes = new int[13];
        System.gc();
        resetCardPool();

        readyPanel.startCountdown(0);
        readyPanel.clearActions();
        // The ready panel becomes visible again after startTime + 2 seconds, for example 7 seconds
        // when startTime is 5.
        readyPanel.addAction(Actions.sequence(Actions.delay(GameState.startTime + 2),
                Actions.visible(true)));


    }

    /**
     * Handles a batch of server messages in order, holding the vector's lock for the whole batch
     * and dispatching on the integer "mid". Unknown ids go straight to the next message. After
     * every handled message except 1801 and 2006, addBoardActors runs. It returns 1 even when an
     * exception ends the batch early.
     */
    @Override
    public int countPlayers(Vector<Message> messages) {

        try {

            synchronized (messages) {

                ComboEffectActor dp;
                for (Message response : messages) {
                    int msgType = response.getInt("mid");

                    switch (msgType) {

                        // A leave request or registration change (mid 1103) is applied by
                        // onNetEvent; afterwards the waiting banner refreshes.
                        case 1103:
                            onNetEvent(new CancelResponse(response));
                            showWaitBanner();
                            break;
                        case 1104:
                            handlePlayMessage(new TurnResponse(response));
                            break;


                        case 1106:
                            // Join (mid 1106): the player is seated in session data and gets a top
                            // seat. The seat is faded to 0.7 with the waiting marker while a match
                            // is playing, or shows the marker alone when joinTime is above
                            // startTime.
                            JoinedResponse joinData = new JoinedResponse(response);

                            if (joinData.success) {
                                if (joinData.matchId == GameState.session.matchId) {
                                    PlayerData playData = GameState.session.seatPlayer(joinData);
                                    dp = createSeat(playData);
                                    dp.setPosition(890, 885);
                                    if (dp.playerId == GameState.session.ownerId) dp.setOwnerVisible(true);
                                    if (GameState.session.playing) {
                                        dp.getColor().a = 0.7f;
                                        dp.setWaitingVisible(true);
                                    } else {
                                        if (GameState.session.joinTime > GameState.startTime)
                                            dp.setWaitingVisible(true);
                                    }
                                    SoundManager.playSound(116);
                                    dp.setZIndex(0);
                                    uiStage.addActor(dp);
                                    // When the second active player arrives between matches,
                                    // leftover cards, number images and effect groups leave after
                                    // 2 seconds. state3 becomes READY, so render starts the
                                    // countdown to dealing.
                                    if (GameState.session.countActivePlayers() == 2 && !GameState.session.playing) {
                                        SnapshotArray<Actor> actors = new SnapshotArray<>(uiStage.getActors());
                                        for (Actor actor : actors) {
                                            if (actor instanceof Card && actor != null) {
                                                actor.addAction(Actions.sequence(Actions.delay(2), Actions.removeActor()));
                                            }
                                        }
                                        for (Actor actor : actors) {
                                            if (actor instanceof NumberImages) {
                                                actor.addAction(Actions.sequence(Actions.delay(2), Actions.removeActor()));
                                            }
                                        }
                                        for (Actor actor : actors) {
                                            if (actor instanceof EffectGroup) {
                                                actor.addAction(Actions.sequence(Actions.delay(2), Actions.removeActor()));
                                            }
                                        }
                                        newGame = false;

                                        state3 = GameStates.READY;
                                    }
                                }
                            }
                            showWaitBanner();

                            break;


                        case 1110:
                            // Handled by the base class's onPlayerLeave, then the waiting banner
                            // refreshes.
                            onPlayerLeave(new ReadyResponse(response));
                            showWaitBanner();

                            break;
                        case 1108:
                            // A successful start message with no time left (countTime 0 or less)
                            // moves straight to COUNTDOWN; otherwise the state is kept.
                            StartResponse startData = new StartResponse(response);

                            if (startData.success) {
                                if (startData.countTime <= 0) {
                                    state3 = GameStates.COUNTDOWN;
                                }
                            }
                            showWaitBanner();

                            break;


                        // Deal (mid 1112). deskIndex 0 makes the automatic sort after dealing use
                        // mode 1. If the previous match has not been cleared yet, its leftovers
                        // are removed at once, with no delay, before the new hand is set up.
                        case 1112:
                            PokerResponse pokerData = new PokerResponse(response);
                            deskIndex = 0;
                            int matchId = pokerData.matchId;

                            if (matchId == GameState.session.matchId) {
                                if (matchId == GameState.session.matchId) {
                                    if (!GameState.session.playing) {
                                        // An own seat marked active, as onTableState does for an
                                        // own player out of money, switches to the other screen,
                                        // but the cleanup below still runs on this screen.
                                        if (ownSeat.active) {
                                            game.setScreen(new SamSoloScreen(game));
                                        }
                                        countdown.reset();
                                        countdown.setVisible(false);
                                        SnapshotArray<Actor> actors = new SnapshotArray<>(uiStage.getActors());
                                        for (Actor actor : actors) {
                                            if (actor instanceof NumberImages) {
                                                actor.addAction(Actions.removeActor(actor));
                                            }
                                        }
                                        for (Actor actor : actors) {
                                            if (actor instanceof EffectGroup) {
                                                actor.addAction(Actions.removeActor(actor));
                                            }
                                        }
                                        for (Actor actor : actors) {
                                            if (actor instanceof Card) {
                                                actor.addAction(Actions.removeActor(actor));
                                            }
                                        }
                                        for (Actor actor : actors) {
                                            if (actor instanceof EffectGroup) {
                                                Gdx.app.log(logTag, "remove rank");
                                                actor.addAction(Actions.removeActor(actor));
                                            }
                                        }
                                        for (Actor actor : actors) {
                                            if (actor instanceof ParticleBurst) {
                                                actor.addAction(Actions.removeActor(actor));
                                            }
                                        }
                                        statusImage.setVisible(false);
                                        ownSeat.cards.clear();
                                        ownSeat.setWaitingVisible(false);
                                        pendingCount = 0;
                                        readyTimer = 0;
                                        idleTimer = 0;
                                        playedCards = new ArrayList<>();

                                        for (ComboEffectActor seat : seats) {
                                            if (seat != null) {
                                                seat.cards.clear();
                                                seat.setWaitingVisible(false);
                                            }
                                        }
                                        // Seats of players marked out are hidden and removed at
                                        // once; only after that does clearLeftPlayers drop their
                                        // data, because this loop reads isOut.
                                        for (PlayerData data1 : GameState.session.players) {
                                            if (data1 != null && data1.isOut) {
                                                ComboEffectActor seat = findSeat(data1.playerId);
                                                seat.setVisible(false);
                                                seat.addAction(Actions.removeActor());
                                                seats.remove(seat);
                                            }
                                        }

                                        GameState.session.clearLeftPlayers();

                                        for (PlayerData data1 : GameState.session.players) {
                                            if (data1 != null) {
                                                data1.resetState();
                                                data1.isObserve = false;
                                            }
                                        }

                                        sessionCount = 0;
                                        deskTimes = new int[13];
                                        for (ComboEffectActor seat : seats) {
                                            if (seat != null) {
                                                seat.setWaitingVisible(false);
                                            }

                                        }
                                        System.gc();
                                        resetCardPool();


                                    }
                                    try {
                                        readyPanel.clearActions();
                                        readyPanel.setVisible(false);
                                    } catch (Exception e) {

                                    }
                                    // The session is marked playing and the turn moves to beginUid
                                    // when it is positive; -1 stands for no known turn.
                                    GameState.session.playing = true;
                                    GameState.session.lastActionId = -1;
                                    GameState.session.turnId = -1;
                                    countdown.reset();
                                    if (pokerData.beginUid > 0)
                                        GameState.session.turnId = pokerData.beginUid;
                                    else
                                        GameState.session.turnId = -1;

                                    // The '#'-separated card ids become CardPool.extraIds, which
                                    // the DEALT state deals one by one. Empty tokens are skipped
                                    // and a non-numeric token is stored as 0, so "12#5##40" gives
                                    // [12, 5, 40].
                                    if (pokerData.cards != null) {
                                        String[] ids = pokerData.cards.split("#");
                                        CardPool.extraIds = new Vector<>();
                                        for (String id : ids) {
                                            if (id != null) {
                                                try {
                                                    if (!id.equals("")) {
                                                        CardPool.extraIds.add(Integer.valueOf(id));
                                                    }
                                                } catch (Exception e) {
                                                    CardPool.extraIds.add(0);
                                                    e.printStackTrace();
                                                }

                                            }

                                        }
                                    }

                                    // A positive matchNumber replaces the session's playerLimit,
                                    // which show reads when choosing the starting state.
                                    if (pokerData.matchNumber > 0)
                                        GameState.session.playerLimit = pokerData.matchNumber;
                                } else {
                                    Gdx.app.log(logTag, "-------------- match id not valid ------------------");
                                }
                            }
                            // DEALT starts the one-card-per-tick deal in render.
                            if (matchId == GameState.session.matchId) state3 = GameStates.DEALT;
                            showWaitBanner();
                            break;


                        case 1114:

                            // End of match (mid 1114): onTableState applies the results, then the
                            // waiting banner refreshes.
                            onTableState(new EndMatchResponse(response));
                            showWaitBanner();
                            break;

                        case 1300:
                            onChatMessage(new ChatResponse(response));
                            break;
                        case 2006:
                            // A top-up (mid 2006) in coin mode with code 1 sets the own seat's
                            // displayed balance to the new cash amount.
                            if (GameState.coinMode) {
                                RechargeResponse data3 = new RechargeResponse(response);
                                if (data3.code == 1) {
                                    ownSeat.money = data3.cash;
                                    ownSeat.refreshMoney();
                                }
                            }
                            break;
                        case 1801:

                            TaixiuMiniResponse miniData = new TaixiuMiniResponse(response);
                            // Mini game updates (mid 1801) change the own balance only for the own
                            // uid, code 1 and the panel's current page; actions 7, 8 and 9 are
                            // ignored. Action 3 deducts the selected bet when the seat can cover
                            // it, and actions 5 and 6 add the page level's streak or score. The
                            // account balance is then set from the seat.
                            if (miniData.action != 7 && miniData.action != 8 && miniData.action != 9) {
                                if (miniGamePanel != null && GameState.miniGameJoined) {
                                    if (miniData.code == 1) {
                                        if (miniData.moneyType == miniGamePanel.page) {
                                            if (miniData.uid == GameState.account.uid) {
                                                if (miniData.action == 3) {
                                                    if (ownSeat.money >= TaiXiuBetPanel.selectedBet)
                                                        ownSeat.money -= TaiXiuBetPanel.selectedBet;
                                                    GameState.account.money = (ownSeat.money);
                                                    ownSeat.refreshMoney();
                                                } else if (miniData.action == 5) {
                                                    // page is 1-based here: page 1 reads
                                                    // levels.get(0).
                                                    ownSeat.money += miniGamePanel.levels.get(miniGamePanel.page - 1).streak;
                                                    GameState.account.money = (ownSeat.money);
                                                    ownSeat.refreshMoney();
                                                } else if (miniData.action == 6) {
                                                    ownSeat.money += miniGamePanel.levels.get(miniGamePanel.page - 1).score;
                                                    GameState.account.money = (ownSeat.money);
                                                    ownSeat.refreshMoney();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            continue;
                    }


                    // Board actors are re-added after each table message, but not after the mini
                    // game and top-up messages, which only change money.
                    if (response.getInt("mid") != 1801 && response.getInt("mid") != 2006)
                        addBoardActors();
                }

            }

        } catch (Exception e) {
            // An exception ends the rest of the batch; the messages already handled keep their
            // effects.
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public InputProcessor createInputProcessor() {
        InputHandler adapter = new InputHandler();
        // Multiplexer order makes overlayStage see input first, then uiStage, and the plain
        // handler last.
        InputMultiplexer multiplexer = new InputMultiplexer(overlayStage, uiStage, adapter);

        return multiplexer;
    }

    @Override
    public PlayerSeat findDeskPanel(long accountId) {
        // Lets the base class find a seat by account id through the same own-then-opponents
        // search.
        return findSeat(accountId);
    }

    /**
     * Action 1 toggles the leave registration: success registers, failure cancels it. Any other
     * action means uid has left the table.
     */
    @Override
    public void onNetEvent(CancelResponse data) {
        long uid = data.uid;
        if (data.action == 1) {
            ComboEffectActor seatPanel = findSeat(uid);
            if (data.success) {
                if (uid == GameState.account.uid) {
                    showToast("Bạn đã đăng ký rời bàn thành công", 500);
                    GameState.leaveRegistered = true;
                    // After either toggle the menu panel is removed and dropped, so a later menu
                    // opens fresh and shows the new registration state.
                    if (menuPanel != null) {
                        menuPanel.addAction(Actions.removeActor(menuPanel));
                        menuPanel = null;
                        System.gc();
                    }
                }
                // The out marker on the seat follows the registration for every player, not only
                // the own one.
                if (seatPanel != null) seatPanel.setOutVisible(true);
            } else {
                if (uid == GameState.account.uid) {
                    showToast("Bạn đã hủy đăng ký rời bàn thành công", 500);
                    GameState.leaveRegistered = false;
                    if (menuPanel != null) {
                        menuPanel.addAction(Actions.removeActor(menuPanel));
                        menuPanel = null;
                        System.gc();
                    }
                }
                if (seatPanel != null)
                    seatPanel.setOutVisible(false);
            }
        } else {
            // A leave for the own uid switches to the other screen at once; the other fields of
            // the message are not applied here.
            if (uid == GameState.account.uid) {
                game.setScreen(new SamSoloScreen(game));

            } else {
                // A positive nextId passes the turn: on the own uid the release and skip buttons
                // appear, otherwise that seat's timer starts with the full turnTime.
                if (data.nextId > 0) {
                    long nextId = data.nextId;
                    if (GameState.account.uid == nextId) {
                        state3 = GameStates.MY_TURN;
                        releaseButton.setVisible(true);
                        skipButton.setVisible(true);
                    } else {
                        ComboEffectActor seat = findSeat(nextId);
                        seat.setCardState(true, GameState.turnTime);
                        state3 = GameStates.OTHER_TURN;
                    }

                }
                // A positive newOwner moves the owner marker: the own seat and every opponent seat
                // show it only when their uid equals the new ownerId.
                if (data.newOwner > 0) {
                    Gdx.app.log(logTag, "============ has new owner ===========");
                    GameState.session.ownerId = data.newOwner;
                    if (GameState.account.uid == GameState.session.ownerId) {
                        ownSeat.setOwnerVisible(true);
                        showToast(Assets.localize("game-sc-chuphong"), 500);
                    } else ownSeat.setOwnerVisible(false);
                    for (ComboEffectActor seat : seats) {
                        if (seat != null) {
                            if (seat.playerId == GameState.session.ownerId) seat.setOwnerVisible(true);
                            else seat.setOwnerVisible(false);
                        }
                    }
                }
                // The leaver is flagged out, their cards vanish at once, and the seat leaves seats
                // immediately but stays drawn for 3 seconds before fading out over 0.4 s.
                PlayerData data1 = GameState.session.findPlayer(uid);
                if (data1 != null) {
                    data1.isOut = true;
                }
                ComboEffectActor seat = findSeat(uid);
                if (seat != null) {
                    countdown.reset();
                    countdown.setVisible(false);
                    if (seat != null) {
                        for (Card card : seat.cards) {
                            if (card != null) {
                                card.setVisible(false);
                                card.addAction(Actions.removeActor());
                            }
                        }

                        seats.remove(seat);


                        seat.addAction(Actions.sequence(Actions.delay(3f), Actions.alpha(0.0f, 0.4f), Actions.removeActor(seat)));

                    }

                }
                GameState.session.removePlayer(uid);
                GameState.session.clearLeftPlayers();
                System.gc();
                // With one active player left between matches the table returns to IDLE, unless
                // render is already in IDLE_RESET counting down to the next round.
                if (GameState.session.countActivePlayers() == 1 && !GameState.session.playing) {
                    if (state3 != GameStates.IDLE_RESET)
                        state3 = GameStates.IDLE;
                }
            }
        }
    }

    @Override
    public void onLayoutReady() {
        String mtext = "BÀN SÂM : " + GameState.session.matchId;
        String mlevel = "MỨC CƯỢC : " + GameState.session.maxBet;
        // The arrange button re-sorts the own hand with the next mode on each click; a dialog then
        // shows the table id and bet level.
        arrangeButton = ButtonFactory.createPressableImage("btn-arrange");
        arrangeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                arrangeHand();
            }

        });
        arrangeButton.setPosition(1650, 20);
        uiStage.addActor(arrangeButton);
        showDialog(mtext, mlevel);
    }

    /**
     * Rebuilds the seats from session data and removes old seat actors. The opponent comes from
     * players[1] when mySeatIndex is 0 and players[0] when it is 1, so players needs at least two
     * entries for side 0.
     */
    @Override
    public void onEnter() {
        Gdx.app.log(logTag, "=============== setupPlayView ================");

        PlayerData[] dataSwitches = GameState.session.players;

        seats = new ArrayList<>();
        // Existing seat actors are hidden and taken off the stage before new ones are built, so
        // re-entering never leaves duplicate seats.
        SnapshotArray<Actor> actors = new SnapshotArray<>(uiStage.getActors());
        for (Actor actor : actors) {
            if (actor instanceof ComboEffectActor) {
                actor.setVisible(false);
                actor.addAction(Actions.removeActor());
                actor.remove();
            }
        }
        System.gc();
        if (dataSwitches != null) {
            // For mySeatIndex 0 the opponent is players[1] and for 1 it is players[0]; any other
            // value creates no opponent seat.
            if (GameState.session.mySeatIndex == 0) {
                createSeat(dataSwitches[1]);
            }

            if (GameState.session.mySeatIndex == 1) {
                createSeat(dataSwitches[0]);
            }
        }
        ComboEffectActor dp2;
        // The empty placeholder seat sits at 881,876, just off the filled seat position 890,885,
        // and is never added to seats.
        dp2 = createSeat(null);
        dp2.setPosition(881, 876);
        uiStage.addActor(dp2);
        for (ComboEffectActor seat : seats) {
            if (seat != null) {
                seat.setPosition(890, 885);
                seat.setZIndex(0);
                uiStage.addActor(seat);
                // When joining a match already in progress, each opponent gets one card back drawn
                // with pool id 15, and countdown adds the seat's hand count.
                if (state3 == GameStates.JOINED) {
                    Card card = cardPool.getCardOrBack(15);
                    card.setPosition(1000, 820);
                    seat.cards.add(card);
                    uiStage.addActor(card);
                    if (!countdown.isVisible()) countdown.setVisible(true);
                    countdown.add(seat.state);
                    uiStage.addActor(countdown);
                    countdown.toFront();

                }
            }
        }


        Gdx.app.log(logTag, "------------------------- createUserInfo -------------------------");
        PlayerData userData = new PlayerData();
        userData.avatar = GameState.account.avatar;

        // ownSeat is built from the account, with a PlayerData that carries only the avatar.
        ownSeat = new ComboEffectActor(GameState.account.uid, 0, GameState.account.username, GameState.account.money, camera, userData);

        ownSeat.setPosition(55, 60);
        ownSeat.setZIndex(0);
        ownSeat.setVisible(true);
        uiStage.addActor(ownSeat);
        ownSeat.toFront();
        if (state3 == GameStates.JOINED) {

            // A positive session startTime is passed to findSeat as a uid. The matching seat shows
            // the sam marker and a timer with timeLeft, and the own turn gets release, plus skip
            // unless isReady is set.
            if (GameState.session.startTime > 0) {
                if (GameState.session.turnId == GameState.account.uid) {
                    releaseButton.setVisible(true);
                    if (!GameState.session.isReady)
                        skipButton.setVisible(true);
                }
                dp2 = findSeat(GameState.session.startTime);
                if (dp2 != null) {
                    dp2.setBaoSamVisible(true);
                    dp2.setCardState(true, GameState.session.timeLeft);
                }
            } else if (GameState.session.isEnded && !GameState.session.nonCall) {
                samPopup.setVisible(true);
                samPopup.startCountdown(GameState.session.timeLeft);
                cancelSamButton.setVisible(true);
                reportSamButton.setVisible(true);
            } else if (GameState.session.turnId == GameState.account.uid) {
                releaseButton.setVisible(true);
                if (!GameState.session.isReady)
                    skipButton.setVisible(true);
            }
            dp2 = findSeat(GameState.session.turnId);
            if (dp2 != null)
                dp2.setCardState(true, GameState.turnTime);
            // dealerName holds the last play as '#'-separated card names. The cards are replayed
            // from 1080,960 into the centred table row, and the field is then emptied so a later
            // onEnter does not replay them.
            if (GameState.session.dealerName != null && !GameState.session.dealerName.equals("")) {
                List<Card> ml = new ArrayList<>();
                String[] ids = GameState.session.dealerName.split("#");
                for (String cid : ids) {
                    Card card = cardPool.showCardByName(cid);
                    card.setVisible(true);
                    card.locked = true;
                    ml.add(card);
                    playedCards.add(card);
                    uiStage.addActor(card);
                }
                if (ml.size() > 0) {
                    int index = -(ml.size() / 2);
                    Random r = new Random();
                    int y = r.nextInt(100);
                    for (int i = ml.size() - 1; i >= 0; i--) {

                        Card card = ml.get(i);
                        card.setPosition(1080, 960);
                        Card.dealToPlayer(card, index, y);
                        ownSeat.cards.remove(card);
                        index++;
                        playedCards.add(card);
                    }
                }
            }
            GameState.session.dealerName = "";
            // tableTitle holds the own hand as '#'-separated names. Each card becomes draggable
            // within the hand, is dealt to its slot and is finally laid out; the field is then
            // emptied.
            if (GameState.session.tableTitle != null && !GameState.session.tableTitle.equals("")) {
                int index = 0;
                String[] ids = GameState.session.tableTitle.split("#");
                for (String cardId : ids) {
                    Card card = cardPool.showCardByName(cardId);
                    card.locked = true;
                    card.setZIndex(index);
                    card.pos = index;
                    card.setVisible(true);
                    ownSeat.cards.add(card);
                    uiStage.addActor(card);
                    card.enableDrag(uiStage, ownSeat.cards, card);
                    Card.dealCard(card, index);
                    index++;
                }

                layoutHand();
            }
            GameState.session.tableTitle = "";

        }
        // The owner marker is set after all seats exist, so it can reach either the own seat or an
        // opponent.
        ComboEffectActor d3 = findSeat(GameState.session.ownerId);
        if (d3 != null)
            d3.setOwnerVisible(true);

        // timeLeft is zeroed once the resumed timers have read it.
        GameState.session.timeLeft = 0;
        uiStage.addActor(floatingButton);

        addBoardActors();

    }

    @Override
    public void showParticleBurst() {
        // A new burst is created for each call and started on the stage; it is not reused.
        ParticleBurst upEffect = new ParticleBurst();
        upEffect.reset();
        uiStage.addActor(upEffect);
        upEffect.start();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The switch runs before readyTimer advances, so a state entered this frame first sees a
        // timer from the next frame; waits are measured as readyTimer - idleTimer in seconds.
        tickTimer(delta);
        switch (state3) {
            // Entered from ROUND_OVER with ready set. The first frame zeroes both timers; later
            // frames wait until more than startTime have passed before starting a new round.
            case GameStates.IDLE_RESET: {
                if (ready) {
                    readyTimer = 0;
                    idleTimer = readyTimer;
                    ready = false;
                } else {
                    // With startTime 5 this switches on the first frame after readyTimer passes
                    // 5.
                    if (readyTimer - idleTimer > GameState.startTime) {

                        state3 = GameStates.NEW_ROUND;
                    }
                }
                break;
            }
            // READY lasts one frame: it resets readyTimer and hands to DEALING with ready set.
            case GameStates.READY: {
                ready = true;
                readyTimer = 0;
                state3 = GameStates.DEALING;
                break;
            }
            // DEALING takes a baseline on its first frame. After more than 1 second it goes to
            // COUNTDOWN when more than one player is active, otherwise to IDLE.
            case GameStates.DEALING: {
                if (ready) {
                    idleTimer = readyTimer;
                    ready = false;
                } else {
                    if (readyTimer - idleTimer > 1.0f) {
                        idleTimer = readyTimer;
                        if (GameState.session.countActivePlayers() > 1) {

                            state3 = GameStates.COUNTDOWN;

                        } else {
                            state3 = GameStates.IDLE;
                        }
                    }
                }
                break;
            }
            // Waits until the screen has been open longer than joinTime - newTime seconds: with
            // joinTime 10 and newTime 3 that is 7 seconds. Any nextState other than READY goes
            // straight to JOINED.
            case GameStates.STARTING: {
                if (nextState == GameStates.READY) {
                    if (readyTimer > GameState.session.joinTime - GameState.newTime) {

                        state3 = nextState;
                        newGame = true;

                    }
                } else state3 = GameStates.JOINED;
                break;
            }
            // COUNTDOWN lasts one frame: it resets readyTimer and hands to SHOW_CARDS with ready
            // set.
            case GameStates.COUNTDOWN: {

                ready = true;
                readyTimer = 0;
                state3 = GameStates.SHOW_CARDS;
                break;
            }

            // While ready is set, refreshReady runs each frame. Once ready is clear and
            // timeTracker has expired, the ready panel hides and the state becomes REVEAL, which
            // has no case here, so render then leaves the state unchanged.
            case GameStates.SHOW_CARDS: {
                if (ready) {

                    refreshReady();
                } else {
                    if (timeTracker.isExpired()) {
                        readyPanel.setVisible(false);
                        state3 = GameStates.REVEAL;
                    }
                }
                break;
            }
            case GameStates.DEALT: {
                // deals one card per tick to the own hand and a card back to the opponent
                if (readyTimer - idleTimer > 0.1) {

                    // The deal advances one index every 0.1 s: pendingCount picks the next id from
                    // extraIds. Ten ids therefore take about a second before TIMER_RUNNING.
                    Vector<Integer> cardIds = CardPool.extraIds;

                    int len = cardIds.size();

                    newGame = true;
                    if (pendingCount < len) {
                        int id = cardIds.get(pendingCount);
                        Card card = cardPool.showCard(id);
                        card.locked = true;
                        card.setZIndex(pendingCount);
                        card.pos = pendingCount;
                        card.setVisible(true);
                        ownSeat.cards.add(card);
                        SoundManager.playSound(138);
                        card.setPosition(cardX, cardY);
                        uiStage.addActor(card);
                        card.enableDrag(uiStage, ownSeat.cards, card);
                        Card.dealCard(card, pendingCount);

                        // Each filled top seat that is not a bot receives a matching card back,
                        // using pool id pendingCount + 13. Each one raises countdown by one and is
                        // sent away from the deal point.
                        for (ComboEffectActor seat : seats) {
                            if (seat != null && !seat.empty && !seat.isBot) {
                                if (seat.seatIndex == 2) {
                                    Card cardBack = cardPool.getCardOrBack(pendingCount + 13);
                                    cardBack.setPosition(cardX, cardY);
                                    seat.cards.add(cardBack);
                                    uiStage.addActor(cardBack);
                                    if (!countdown.isVisible()) countdown.setVisible(true);
                                    countdown.add(1);
                                    uiStage.addActor(countdown);
                                    countdown.toFront();
                                    Card.sendAway(cardBack);

                                }
                                seat.toFront();
                            }
                        }

                        pendingCount++;
                    } else {
                        state3 = GameStates.TIMER_RUNNING;
                        showWaitBanner();
                    }
                    idleTimer = readyTimer;
                }

                break;
            }
            // TIMER_RUNNING lasts one frame: it shows "10" on the counter and moves to SHOW_DIALOG
            // with ready set.
            case GameStates.TIMER_RUNNING: {
                ready = true;
                readyTimer = 0;
                state3 = GameStates.SHOW_DIALOG;
                String value = "10";
                countdown.setText(value);
                break;
            }
            case GameStates.SHOW_DIALOG: {
                if (ready) {
                    idleTimer = readyTimer;
                    ready = false;
                } else {
                    // Half a second after the deal finishes the hand is sorted and a burst is
                    // played; the state ends as BET_PHASE.
                    if (readyTimer - idleTimer > 0.5) {
                        arrangeHand();
                        idleTimer = readyTimer;
                        state3 = GameStates.HAND_ARRANGED;
                        showParticleBurst();
                        state3 = GameStates.BET_PHASE;
                    }
                }
                break;
            }
            // BET_PHASE lasts one frame: it starts the sam timer and moves to BET_DONE, which
            // hides both sam buttons once roundTime has elapsed.
            case GameStates.BET_PHASE: {
                timeTracker.start(GameState.roundTime);
                samPopup.setVisible(true);
                samPopup.startCountdown(GameState.roundTime);
                cancelSamButton.setVisible(true);
                reportSamButton.setVisible(true);
                state3 = GameStates.BET_DONE;
                break;
            }

            // Once roundTime has expired the state becomes BET_CLOSED, which has no case here, and
            // waits there until a message changes it.
            case GameStates.BET_DONE: {
                if (timeTracker.isExpired()) {
                    state3 = GameStates.BET_CLOSED;
                    cancelSamButton.setVisible(false);
                    reportSamButton.setVisible(false);
                }
                break;
            }
            // The next round starts at READY when more than one player is active or a match is
            // marked playing; otherwise the table idles.
            case GameStates.NEW_ROUND: {
                if ((GameState.session.countActivePlayers() > 1 || GameState.session.playing)) {
                    state3 = GameStates.READY;
                } else state3 = GameStates.IDLE;
                showWaitBanner();
                break;
            }
            // ROUND_OVER lasts one frame: it sets ready so that IDLE_RESET takes its baseline on
            // the next frame.
            case GameStates.ROUND_OVER: {
                state3 = GameStates.IDLE_RESET;
                ready = true;
                break;
            }

        }
        readyTimer += delta;

        super.render(delta);
    }


    /**
     * State is chosen before the UI is built. Watchers go to STARTING unless already JOINED. Later
     * matches with joinTime above newTime wait in STARTING for READY. An owner idles,
     * and anything else is READY at once. The buttons, countdown and samPopup must exist before
     * showWaitBanner and onEnter use them.
     */
    @Override
    public void show() {
        super.show();
        // Starts the sort cycle so that a manual arrange before any deal uses mode 2.
        deskIndex = 1;
        if (GameState.session.playing) {
            if (state3 != GameStates.JOINED) state3 = GameStates.STARTING;
            readyPanel.setVisible(false);
        } else if (GameState.session.playerLimit > 1) {
            if (GameState.session.joinTime > GameState.newTime) {
                state3 = GameStates.STARTING;
                nextState = GameStates.READY;
            } else state3 = GameStates.READY;
        } else if (GameState.session.isOwner()) {
            state3 = GameStates.IDLE;
        } else state3 = GameStates.READY;
        // The card pool is created before buildUi and onEnter, which take cards from it.
        resetCardPool();
        buildUi();

        releaseButton = ButtonFactory.createPressableImage("btn-release");

        releaseButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                try {
                    // The hand is turned into a combo key. An empty key shows a toast and sends
                    // nothing; otherwise the key goes out as a show-cards request with the skip
                    // flag false.
                    String ids = EffectUtils.buildComboKey(ownSeat.cards);
                    if (ids.length() == 0) {
                        showToast("Bạn chọn quân bài để đánh", 500);
                        Gdx.app.log(logTag, "================= danh bai " + ids + " ====================");
                    } else {
                        BaseGame.sharedStore.send(RequestBuilder.buildShowCards(GameState.account.uid, GameState.session.matchId, ids, false));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        skipButton = ButtonFactory.createPressableImage("btn-boluot");
        skipButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Skipping sends a show-cards request with no ids and the skip flag true. It
                // blocks touch on the button for one second and hides both turn buttons until the
                // next turn message shows them again.
                BaseGame.sharedStore.send(RequestBuilder.buildShowCards(GameState.account.uid, GameState.session.matchId, null, true));
                skipButton.addAction(TouchActions.delayTouch(1));
                skipButton.setVisible(false);
                releaseButton.setVisible(false);
            }

        });

        reportSamButton = ButtonFactory.createPressableImage("btn-huysam");
        reportSamButton.setPosition(655, 270);
        reportSamButton.addListener(new ClickListener() {


            @Override
            public void clicked(InputEvent event, float x, float y) {
                // This button sends the cancel flag true; the other sam button below sends false.
                // They sit on the same spots as skip and release, which are never shown at the
                // same time as them.
                sendSamReport(true);

            }
        });
        reportSamButton.setVisible(false);

        cancelSamButton = ButtonFactory.createPressableImage("btn-baosam");
        cancelSamButton.setPosition(1020, 270);
        cancelSamButton.addListener(new ClickListener() {


            @Override
            public void clicked(InputEvent event, float x, float y) {
                sendSamReport(false);
            }
        });
        cancelSamButton.setVisible(false);

        uiStage.addActor(cancelSamButton);
        uiStage.addActor(reportSamButton);
        releaseButton.setPosition(1020, 270);

        skipButton.setPosition(655, 270);
        releaseButton.setVisible(false);
        skipButton.setVisible(false);


        // The opponent counter starts hidden at 1125,972; the deal and rejoin paths make it
        // visible.
        countdown = new CounterLabel();
        countdown.setVisible(false);
        countdown.setPosition(1125, 972);
        uiStage.addActor(countdown);
        // Needs releaseButton and skipButton to exist already, since in IDLE it hides them.
        showWaitBanner();
        uiStage.addActor(releaseButton);
        uiStage.addActor(skipButton);

        samPopup = new CountdownPanel(camera);
        samPopup.setVisible(false);
        // Centres the popup on a 1920x1080 layout and shifts it 50 px right and up; for example a
        // width of 400 gives x = 960 - 200 + 50 = 810.
        samPopup.setPosition((960 - (samPopup.getWidth() / 2)) + 50, (540 - (samPopup.getHeight() / 2)) + 50);
        uiStage.addActor(samPopup);

        SoundManager.playSound(116);
        // onEnter comes last because it uses countdown, samPopup and the turn buttons, and it
        // creates ownSeat for the message handlers.
        onEnter();
    }
}
