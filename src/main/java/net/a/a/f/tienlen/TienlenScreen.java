/*
 * Runs a Tien Len table screen that network messages and the frame loop drive together.
 * countPlayers takes each batch of messages, reads each one's mid and builds the matching
 * response, then hands it to onPlayCards, onRoundStart, onNetEvent or an inline block. Those
 * handlers move cards, update money and set the static screenState. render then walks the timed
 * states frame by frame: the ready wait, dealing, auto-arrange, first turn and the next-round
 * countdown. show picks the first state and builds the buttons, badges and card pool, then calls
 * onEnter, which builds the seats and mySeat that every later findSeat call needs. seats,
 * cardPool, playedCards and the three badges are shared by the handlers and render, so a change in
 * one path shows up in the others.
 */
package net.a.a.f.tienlen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import net.renvatec.request.CardPool;
import net.renvatec.request.PlayerData;
import net.renvatec.request.RequestBuilder;
import net.talrolor.core.input.InputHandler;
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
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.CounterLabel;
import net.brironor.ui.EffectGroup;
import net.brironor.ui.TaiXiuBetPanel;
import net.brironor.ui.NumberImages;
import net.brironor.ui.ParticleBurst;
import net.ui.widgets.actions.TouchActions;
import net.brironor.core.GameHelper;
import net.brironor.core.GameState;
import net.talrolor.json.Message;

/**
 * Screen for a four-seat Tien Len table. The local player is always seat 0 (mySeat). The others
 * are seats 1, 2 and 3, drawn at the right, top and left, matching the moveToRightTable,
 * moveToTopTable and moveToLeftTable animations. The game state is the static screenState, set by network handlers
 * and advanced by render.
 */
public final class TienlenScreen extends DeskScreen<CardEffectGroup> {
    /**
     * Tag passed to every Gdx.app.log call here; the static block sets it.
     */
    static String logTag;
    /**
     * Static and cleared to null by the constructor. onEnter must assign it before
     * findSeat, which reads it unguarded, is called.
     */
    public static CardEffectGroup mySeat;
    /**
     * State that RESUME hands over to. show sets it to START when a player rejoins with time left,
     * and onRoundStart sets it to NEXT_ROUND_WAIT. render reads it only in RESUME, and only START
     * gets special handling there.
     */
    public static int nextScreenState;
    /**
     * Static, so it outlives any one screen instance. show overwrites it on entry, except that a
     * PLAYING value is kept while the session is playing.
     */
    public static int screenState;
    /**
     * Created in show. Its click sends buildShowCards with no cards and the flag set, then hides
     * itself and releaseButton until the next turn message makes them visible again.
     */
    Image dealButton;
    /**
     * Created in show. Its click sends the key of the selected hand cards, or shows a toast
     * instead when nothing is selected.
     */
    Image releaseButton;
    /**
     * Card-count badges for seats 1, 2 and 3. During dealing, render adds 1 for each card dealt.
     * onPlayCards subtracts 1 for each card played. They are forced to "13" at DEALT and reset and
     * hidden at round end or when a player leaves.
     */
    private CounterLabel seat1Badge;
    private CounterLabel seat2Badge;
    private CounterLabel seat3Badge;
    /**
     * Created in onLayoutReady; its click calls rearrangeCards.
     */
    private Image arrangeButton;
    /**
     * Panels of the other players only; mySeat is kept apart from this list. addSeat adds only
     * seats that have a live player record, so the empty placeholders never enter it. findSeat and
     * seatDirection search this list by playerId.
     */
    private Vector<CardEffectGroup> seats;
    /**
     * Source of every card actor, taken by id, by name or as a back card. resetRound and the deal
     * handler throw it away and build a fresh one for each round.
     */
    private TienlenDeck cardPool;
    /**
     * Cards moved onto the table this round, from any seat. resetRound and a fresh deal replace it
     * with a new list. clearPlayedCards calls showFace on each entry.
     */
    public List<TienlenCard> playedCards;
    /**
     * Back cards that onEnter shows for seats already in play on a rejoin; onRoundStart hides
     * them.
     */
    public List<TienlenCard> tableCards;

    /**
     * Point where each dealt card starts before its deal animation moves it to its row.
     */
    private float cardX = 830;
    private float cardY = 400;
    /**
     * Money from the last play that carried money, held here until the server starts a new round.
     * The payer then loses the whole pot and the payee gains it less GameState.feePercent.
     */
    private long pendingPot = 0;
    private int pendingPayerId = 0;
    private int pendingPayeeId = 0;
    /**
     * Ids of the cards of the last play and their count, which a tap on a hand card matches
     * (TienlenCard.selectAndRaise); a pass leaves none.
     */
    public static int[] playedIndices = new int[13];
    /**
     * Number of valid entries in playedIndices. It is reset before each turn message is parsed.
     */
    public static int playedCount = 0;
    /** Sort of the last arrange: 1 by value, 2 groups first (CardUtils.sortCards). */
    private int sortMode;

    /**
     * Builds a seat panel for one position. A null record or an out player gives an empty
     * placeholder panel that stays out of seats. Otherwise it builds a filled panel whose state
     * holds the player's handCount and whose waiting marker is on for an observer, and adds it to
     * seats. The panel is returned either way, so the caller can position it and add it to the
     * stage.
     */
    private CardEffectGroup addSeat(PlayerData record, int seatOffset) {
        CardEffectGroup seat;
        if (record == null || record.isOut) {
            seat = new CardEffectGroup(seatOffset, overlayStage);
            seat.seatIndex = seatOffset;
        } else {
            seat = new CardEffectGroup(record.playerId, seatOffset, record.userName, record.money, camera, record);
            seat.seatIndex = seatOffset;
            seat.state = record.handCount;
            if (record.isObserve) {
                seat.setWaitingVisible(true);
            }
            seats.add(seat);
        }
        return seat;
    }

    /**
     * Handles the end-of-match message. It moves the winner's last play to the table and applies
     * the cash and result lists. It removes players who ran out of money, moves the owner marker,
     * then reveals each hand and shows the result effects. Last it sets ROUND_OVER and calls
     * resetRound, which removes those actors after a delay. lastTick is bumped before the match
     * check, so even an ignored message counts.
     */
    private void onRoundStart(EndMatchResponse endMatch) {
        lastTick++;
        try {
            if (endMatch.matchId != GameState.session.matchId || !endMatch.success) {
                return;
            }
            // The match is no longer playing from here on. resetRound and the next-round logic in
            // render read this flag.
            GameState.session.playing = false;
            newGame = true;
            long winnerId = endMatch.idWin;
            int resultType = endMatch.type;

            // Hides the ready panel and the three card badges while the result is on screen.
            readyPanel.setVisible(false);
            seat1Badge.setVisible(false);
            seat2Badge.setVisible(false);
            seat3Badge.setVisible(false);

            // Hides the back cards shown for rejoining seats, so they don't sit over the revealed
            // hands.
            for(TienlenCard cardImg : tableCards) {
                cardImg.setVisible(false);
            }

            // lastCards holds the winner's final play as card names joined by '#'. Each name is
            // turned into a locked, visible card actor on the stage.
            String roundCards = endMatch.lastCards;
            List<TienlenCard> roundCardImgs = new ArrayList<>();

            if(roundCards != null && !roundCards.equals("")) {
                String[] roundCardNames = roundCards.split("#");

                for(String cardName : roundCardNames) {
                    TienlenCard img = cardPool.showCardByName(cardName);
                    img.setVisible(true);
                    img.isLock = true;

                    roundCardImgs.add(img);
                    uiStage.addActor(img);
                }
            }

            if(roundCardImgs.size() > 0)
            {
                // Centres the play on the table. For example, 3 cards get slots -1, 0 and 1, and 4
                // cards get slots -2 to 1.
                int index = -(roundCardImgs.size() / 2);

                // One random offset from 0 to 99 is shared by every card of this play, so the
                // cards land together, shifted as a group.
                Random r = new Random();
                int randomOffset = r.nextInt(100);

                // When the local player won, the cards run from last to first to the table and
                // leave the local hand list.
                if(GameState.account.uid == winnerId) {
                    for(int j = roundCardImgs.size() - 1; j >= 0; j--) {
                        TienlenCard img = roundCardImgs.get(j);
                        uiStage.addActor(img);
                        img.toFront();
                        TienlenCard.moveToTable(img, index, randomOffset);
                        mySeat.cards.remove(img);
                        index++;

                        playedCards.add(img);
                    }
                } else {
                    // When another player won, each card moves to the table from that player's
                    // side. seatDirection gives 1, 2 or 3 for the animation, and any other result
                    // leaves the card where it is.
                    for(TienlenCard img : roundCardImgs) {
                        playedCards.add(img);
                        uiStage.addActor(img);

                        int cardSeat = seatDirection(winnerId);

                        if(cardSeat == 1) {
                            TienlenCard.moveToRightTable(img, index, randomOffset);
                        }

                        if(cardSeat == 2) {
                            TienlenCard.moveToTopTable(img, index, randomOffset);
                        }

                        if(cardSeat == 3) {
                            TienlenCard.moveToLeftTable(img, index, randomOffset);
                        }

                        index++;
                    }
                }
            }

            // Applies the new balances. An entry for the local account also updates
            // GameState.account. The session record and the visible seat are updated whenever they
            // exist. Null entries are skipped.
            for(CashList cash : endMatch.cashList) {
                if(cash != null) {
                    long uid = cash.uid;

                    if(cash.uid == GameState.account.uid) {
                        GameState.account.money = cash.cash;
                    }

                    PlayerData player = GameState.session.findPlayer(cash.uid);

                    if(player != null) {
                        player.money = cash.cash;
                    }

                    CardEffectGroup panel = findSeat(uid);

                    if(panel != null) {
                        panel.money = cash.cash;
                        panel.refreshMoney();
                    }
                }
            }

            // Stores each player's match money, remaining cards and note on the session record for
            // the reveal loop below. A uid with no session record is skipped.
            for(ResultList outCard : endMatch.resultList) {
                PlayerData p = GameState.session.findPlayer(outCard.uid);

                if(p != null) {
                    p.matchMoney = outCard.money;
                    p.remainCard = outCard.cards;
                    p.focusCards = outCard.note;
                }
            }

            // Players listed as out of money are removed from the table. For the local player, the
            // screen switches to TienlenBoardScreen after 3 s. For another player, the panel is
            // removed after 5 s and its cards after 4 s. Each one is also marked out in the
            // session, so resetRound drops that seat.
            for(OutOffMoneyResponse out : endMatch.outOfMoneyList) {
                long uid = out.uid;

                if(uid == GameState.account.uid) {
                    Gdx.app.log(logTag, "-------------- i am out --------------------------");
                    mySeat.isOut = true;

                    // The low-money toast shows only when the player has not already registered to
                    // leave and money is under maxBet * minHeight. For example, maxBet 1000 and
                    // minHeight 5 warn below 5000.
                    if(GameState.leaveRegistered == false) {
                        if(GameState.account.money < GameState.session.maxBet * GameState.minHeight) {
                            showToast(Assets.localize("game-sc-thoat"), 500);
                        }
                    }

                    mySeat.addAction(Actions.sequence(Actions.delay(3), Actions.run(new Runnable() {
                        @Override
                        public final void run() {
                            game.setScreen(new TienlenBoardScreen(game));
                        }
                    })));
                } else {
                    CardEffectGroup panel = findSeat(uid);

                    if(panel != null) {
                        panel.isOut = true;
                        panel.addAction(Actions.sequence(Actions.delay( 5), Actions.removeActor()));

                        for(TienlenCard img : panel.cards) {
                            if(img != null) {
                                img.addAction(Actions.sequence(Actions.delay( 4), Actions.removeActor()));
                            }
                        }
                    }
                }

                PlayerData player = GameState.session.findPlayer(uid);

                if(player != null) {
                    player.isOut = true;
                }
            }

            // A positive newOwner moves ownership and shows the owner marker on that player's
            // seat, if one is found.
            if(endMatch.newOwner > 0) {
                GameState.session.ownerId = endMatch.newOwner;
                CardEffectGroup ownerPanel = findSeat(GameState.session.ownerId);

                if(ownerPanel != null) {
                    ownerPanel.setOwnerVisible(true);
                }
            }

            // Hides the back cards every other seat held, before the real hands are laid out
            // below.
            for(CardEffectGroup p : seats) {
                if(p != null && p.cards != null) {
                    for(TienlenCard dc : p.cards) {
                        dc.setVisible(false);
                    }
                }
            }

            // Reveals each non-observing player's hand. The cards move to that player's side, and
            // each player gets a result badge and a score popup.
            for(PlayerData p : GameState.session.players) {
                if(p != null && !p.isObserve) {
                    int seatType = seatDirection(p.playerId);

                    // Hands arrive as int lists. Hidden ids are removed from the card list, and
                    // for other seats they are also passed to showCardExcept.
                    if(p.remainCard != null && !p.remainCard.equals("")) {
                        int[] hideCards = null;
                        if(p.focusCards != null && p.focusCards.length() > 0) {
                            hideCards = net.brironor.core.CardUtils.parseIntList(p.focusCards);
                        }

                        int[] cards = net.brironor.core.CardUtils.parseIntList(p.remainCard);

                        if(hideCards != null && hideCards.length > 0) {
                            cards = net.brironor.core.CardUtils.excludeValues(hideCards, cards);
                        }

                        // The local hand is laid out again only for these result types; for any
                        // other type it stays as it is.
                        if(p.playerId == GameState.account.uid) {
                            if(resultType == 6 || resultType == 8 || resultType == 10 || resultType == 7 || resultType == 9 || resultType == 11 || resultType ==12 || resultType == 13) {
                                int zidx = 0;

                                for (int i : cards) {
                                    TienlenCard dc = cardPool.showCard(i);
                                    dc.setZIndex(zidx);
                                    dc.setVisible(true);
                                    dc.isLock = true;
                                    dc.setPosition(cardX, cardX);
                                    uiStage.addActor(dc);
                                    dc.toFront();
                                    TienlenCard.moveToRow(dc, zidx);

                                    zidx++;
                                }
                            }
                        } else if(seatType == 2) {
                            int cardIndex = 1;
                            int index = -(cards.length / 2);

                            for(int i : cards) {
                                TienlenCard dc = cardPool.showCardExcept(i, hideCards);
                                dc.setZIndex(cardIndex);
                                dc.setVisible(true);
                                dc.isLock = true;
                                dc.setScale(0.45f);
                                dc.setPosition(1000, 710);
                                uiStage.addActor(dc);
                                TienlenCard.moveToTopRow(dc, index);
                                cardIndex++;
                                index++;
                            }
                        } else {
                            // The side seats' cards start at scale 0.45, at x 1550 for the right
                            // seat or 160 for the left, and fan out from there.
                            int index = -(cards.length / 2);
                            List<TienlenCard> ref = new ArrayList<>();

                            for (int i : cards) {
                                TienlenCard dc = cardPool.showCardExcept(i, hideCards);
                                ref.add(dc);

                                dc.setVisible(true);
                                dc.isLock = true;
                                dc.setScale(0.45f);

                                if (seatType == 1) {
                                    dc.setPosition(1550, 400);
                                    TienlenCard.moveToRightRow(dc, index);
                                } else  if (seatType == 3) {
                                    dc.setPosition(160, 400);
                                    TienlenCard.moveToLeftRow(dc, index);
                                }

                                uiStage.addActor(dc);

                                index++;
                            }

                            // Reversing before the z-index pass gives the first card the highest
                            // z-index, so it draws on top. For example, with 3 cards the z-indexes
                            // are 7, 6 and 5.
                            Collections.reverse(ref);

                            int z = 5;

                            for(TienlenCard dc : ref) {
                                dc.setZIndex(z);
                                z++;
                            }
                        }
                    }

                    CardEffectGroup panel = findSeat(p.playerId);

                    // The winner's panel shows the result type when it is 5 to 13, and 0 for any
                    // other type; every other player's panel shows 1.
                    if (p.playerId == winnerId) {
                        if(resultType == 5 || resultType ==6 || resultType == 7 || resultType ==8 || resultType == 9 || resultType ==10 || resultType == 11 || resultType ==12 || resultType == 13) {
                            panel.showResult(resultType);
                        } else {
                            panel.showResult(0);
                        }
                    } else {
                        panel.showResult(1);
                    }

                    // Score popups use fixed screen points per seat. The last argument is 40
                    // everywhere except the top seat, which uses -40.
                    if (seatType == 0) {
                        CardUtils.showScoreEffect(uiStage, p.matchMoney, p.playerId == winnerId, 800, 100, 40);
                    }

                    if (seatType == 1) {
                        CardUtils.showScoreEffect(uiStage, p.matchMoney, p.playerId == winnerId, 1400, 520, 40);
                    }

                    if (seatType == 2) {
                        CardUtils.showScoreEffect(uiStage, p.matchMoney, p.playerId == winnerId, 1000, 930, -40);
                    }

                    if (seatType == 3) {
                        CardUtils.showScoreEffect(uiStage, p.matchMoney, p.playerId == winnerId, 230, 520, 40);
                    }
                }
            }

            // Full-screen effect: the winner sees the result type, or 0 outside 5 to 13. A loser
            // who is not a bot sees the type for 6 to 13, or 1 otherwise. A bot loser sees
            // nothing.
            if (GameState.account.uid == winnerId) {
                if(resultType == 5 || resultType == 6 || resultType == 7 || resultType == 8 || resultType == 9 || resultType == 10 || resultType == 11 || resultType == 12 || resultType == 13) {
                    CardUtils.showEffect(uiStage, resultType);
                } else {
                    CardUtils.showEffect(uiStage, 0);
                }
            } else if(!mySeat.isBot) {
                if (resultType == 6 || resultType == 7 || resultType == 8 || resultType == 9 || resultType == 10 || resultType == 11 || resultType == 12 || resultType == 13) {
                    CardUtils.showEffect(uiStage, resultType);
                } else {
                    Gdx.app.log(logTag, "--------------------------- fefectType null ---------------------");
                    CardUtils.showEffect(uiStage, 1);
                }
            }

            // render turns ROUND_OVER into NEXT_ROUND_WAIT on the next frame. That state then
            // waits for the startTime countdown before FINISHED.
            TienlenScreen.screenState = TienlenState.ROUND_OVER;
            TienlenScreen.nextScreenState = TienlenState.NEXT_ROUND_WAIT;

            Gdx.app.log(logTag, "================= bat dau doi van moi ==============================================");

            // resetRound only schedules removal of the cards and effects after 6 s, so the
            // revealed hands stay visible during that time.
            resetRound();
        }  catch (Exception ex) {
            // Any exception ends the rest of the handling for this message, with only a stack
            // trace printed.
            ex.printStackTrace();
        }
    }

    /**
     * Handles one turn message. It ignores other matches and shows the server message when the
     * move is rejected. It moves the played cards to the table from the right side, or marks the
     * seat passed on a fold. A play with money is held as the pending pot. On a new round it pays
     * out the pot and clears passes. It then gives the turn timer to the next player and lays out
     * the local hand again. It returns true only when an exception was caught.
     */
    private boolean onPlayCards(TurnResponse p) {
        try {
            if (p.matchId != GameState.session.matchId) {
                return false;
            }

            if(!p.success) {
                showToast(p.message, 500);
                return false;
            }

            // Unlocks the local hand so its cards can be tapped again after the last action.
            for(TienlenCard dc : mySeat.cards) {
                dc.isLock = false;
            }

            // Before a new play lands, every card already on the table is marked; a fold leaves
            // them unmarked.
            if(p.cards != null && p.cards.length() > 0) {
                for(TienlenCard c : playedCards) {
                    if(c != null) {
                        c.setMarked(true);
                    }
                }
            }

            // Cleared first, so a fold leaves no ids for TienlenCard.selectAndRaise to match.
            playedCount = 0;
            playedIndices = new int[13];

            long playerId = p.currId;
            long nextPlayerId = p.nextId;
            String playedCardNames = p.cards;

            // A fold only marks the seat passed, once; no cards move.
            if(p.isFold) {
                SoundManager.playSound(127);

                CardEffectGroup playerSeat = findSeat(playerId);

                if(playerSeat != null && !playerSeat.isPassed) {
                    playerSeat.setPassed(true);
                }
            } else {
                List<TienlenCard> playedCardImgs = new ArrayList<>();

                if(playedCardNames != null && !playedCardNames.equals("")) {
                    String[] cardNameArr = playedCardNames.split("#");

                    for(String cardName : cardNameArr) {
                        TienlenCard img = cardPool.showCardByName(cardName);
                        img.setVisible(true);
                        img.isLock = true;

                        playedCardImgs.add(img);
                        uiStage.addActor(img);
                        img.toFront();

                        // Records each played card's id in the 13-slot array, in the order the
                        // names arrive.
                        playedIndices[playedCount] = img.index;
                        playedCount++;
                    }
                }

                if(playedCardImgs.size() > 0) {
                    int index = -(playedCardImgs.size() / 2);

                    Random r = new Random();
                    int randomOffset = r.nextInt(100);

                    // The local player's own play runs from last to first to the table and drops
                    // out of the local hand list.
                    if(GameState.account.uid == playerId) {
                        Gdx.app.log(logTag, "--------------- tao danh cho nay ----------");

                        for(int j = playedCardImgs.size() - 1; j >= 0; j--) {
                            TienlenCard img = playedCardImgs.get(j);
                            TienlenCard.moveToTable(img, index, randomOffset);
                            mySeat.cards.remove(img);
                            index++;

                            playedCards.add(img);
                        }
                    } else {

                        // If no seat matches the player, the method returns here, and the turn and
                        // timer updates below are skipped.
                        CardEffectGroup playerSeat = findSeat(playerId);

                        if(playerSeat == null) {
                            return false;
                        }

                        // The top seat's cards move from last to first; each card played lowers
                        // that seat's badge by one.
                        if(playerSeat.seatIndex == 2) {
                            for(int j = playedCardImgs.size() - 1; j >= 0; j--) {
                                TienlenCard img = playedCardImgs.get(j);

                                TienlenCard.moveToTopTable(img, index, randomOffset);
                                seat2Badge.add(-1);
                                index++;

                                playedCards.add(img);
                            }
                        } else {
                            // Side seats move their cards in list order; the badge of the seat
                            // that played drops once per card.
                            for(TienlenCard img : playedCardImgs) {
                                playedCards.add(img);
                                if (playerSeat.seatIndex == 1) {
                                    TienlenCard.moveToRightTable(img, index, randomOffset);
                                    seat1Badge.add(-1);
                                }
                                if (playerSeat.seatIndex == 3) {
                                    TienlenCard.moveToLeftTable(img, index, randomOffset);
                                    seat3Badge.add(-1);
                                }
                                index++;
                            }
                        }
                    }

                    // A play that carries money is held as the pending pot with its payer and
                    // payee until the next new round. The effect and sound picked depend on the
                    // number of cards played: 4, 6 and 8 have their own, and any other count uses
                    // the default sound.
                    long pot = p.money;

                    if(pot > 0) {
                        pendingPot = pot;
                        pendingPayerId = p.lostId;
                        pendingPayeeId = p.winId;

                        if(p.money > 0) {
                            switch (playedCardImgs.size()) {
                                case 4: {
                                    SoundManager.playSound(133);

                                    CardUtils.showEffect(uiStage, 133);
                                    break;
                                }
                                case 6: {
                                    CardUtils.showEffect(uiStage, 132);
                                    SoundManager.playSound(132);
                                    break;
                                }
                                case 8: {
                                    CardUtils.showEffect(uiStage, 128);
                                    SoundManager.playSound(128);
                                    break;
                                }
                                default: {
                                    SoundManager.playSound(129);
                                    break;
                                }
                            }
                        } else {
                            SoundManager.playSound(129);
                        }

                        // Each card pops to scale 0.65 at x = ro * 85 + 900, y 460, waits 1.5 s,
                        // then settles at scale 0.45 at x = ro * 65 + 880 - offset, y = 420 +
                        // offset. For example, 2 cards with offset 30 pop at x 815 and 900, then
                        // settle at 785 and 850, y 450.
                        int ro = -(playedCardImgs.size() / 2);

                        for(int i = 0; i < playedCardImgs.size(); i++) {
                            TienlenCard c = playedCardImgs.get(i);
                            uiStage.addActor(c);
                            c.toFront();

                            // cards pop up in the middle of the table, then settle onto the played pile
                            SequenceAction seq = Actions.sequence(Actions.delay(0.25f), Actions.parallel(Actions.scaleTo(0.65f, 0.65f, 0.1f), Actions.moveTo(ro * 85 + 900, 460)), Actions.delay(1.5f), Actions.parallel(Actions.scaleTo(0.45f, 0.45f, 0.1f), Actions.moveTo(ro * 65 + 880 - randomOffset, 420 + randomOffset)));
                            c.addAction(Actions.sequence(seq, Actions.removeAction(seq)));

                            ro++;
                        }
                    } else {
                        SoundManager.playSound(129);
                    }
                }
            }

            // isNewRound means everyone passed. The table round is over and the next player leads
            // freely.
            boolean nextRound = p.isNewRound;

            if(nextRound) {
                // Payout: the payer loses the whole pot and the payee gains pot - pot * feePercent
                // / 100, in integer arithmetic. For example, pot 1000 with feePercent 5 pays 950.
                // Popups appear at (800, 270) for the local player and at a fixed point for each
                // other seat.
                if(pendingPot > 0) {
                    try {
                        CardEffectGroup payerSeat = findSeat(pendingPayerId);
                        CardEffectGroup payeeSeat = findSeat(pendingPayeeId);

                        if(payerSeat != null) {
                            payerSeat.addMoney( -pendingPot);
                        }

                        if(payeeSeat != null) {
                            payeeSeat.addMoney(pendingPot - (pendingPot * GameState.feePercent) / 100);
                        }

                        if (pendingPayerId == GameState.account.uid) {
                            CardUtils.showScoreEffect(uiStage, pendingPot, false, 800, 270, 40);
                        } else if (pendingPayeeId == GameState.account.uid) {
                            CardUtils.showScoreEffect(uiStage, pendingPot - (pendingPot * GameState.feePercent) / 100, true, 800, 270, 40);
                        }

                        int seatType = seatDirection(pendingPayerId);

                        if (seatType == 1) {
                            CardUtils.showScoreEffect(uiStage, pendingPot, false, 1400, 520, 40);
                        }
                        if (seatType == 2) {
                            CardUtils.showScoreEffect(uiStage, pendingPot, false, 820, 780, -40);
                        }
                        if (seatType == 3) {
                            CardUtils.showScoreEffect(uiStage, pendingPot, false, 230, 520, 40);
                        }

                        seatType = seatDirection(pendingPayeeId);
                        if (seatType == 1) {
                            CardUtils.showScoreEffect(uiStage, pendingPot - (pendingPot * GameState.feePercent) / 100, true, 1400, 520, 40);
                        }
                        if (seatType == 2) {
                            CardUtils.showScoreEffect(uiStage, pendingPot - (pendingPot * GameState.feePercent) / 100, true, 820, 780, -40);
                        }
                        if (seatType == 3) {
                            CardUtils.showScoreEffect(uiStage, pendingPot - (pendingPot * GameState.feePercent) / 100, true, 230, 520, 40);
                        }
                    } catch (Exception e) {
                    }

                    // Cleared, so the same pot can't be paid twice on a later new round.
                    pendingPot = 0;
                    pendingPayeeId = 0;
                    pendingPayerId = 0;
                }

                // Every seat, the local one included, loses its passed flag, so everyone may play
                // in the new table round.
                for(CardEffectGroup s : seats) {
                    if(s != null) {
                        s.setPassed(false);
                    }
                }

                mySeat.setPassed(false);
                SoundManager.playSound(134);

                clearPlayedCards();

                // When the local player leads the new round, only the play button is shown. The
                // pass button stays hidden, because leading can't be passed.
                if(nextPlayerId == GameState.account.uid) {
                    TienlenScreen.screenState = TienlenState.MY_TURN;

                    if(mySeat != null) {
                        // Two or more timeouts in a row halve the turn time. For example, a
                        // turnTime of 20 gives 10.
                        if (mySeat.timeoutCount >= 2) {
                            mySeat.setCardState(true, GameState.turnTime / 2);
                        } else {
                            mySeat.setCardState(true, GameState.turnTime);
                        }
                    }

                    releaseButton.setVisible(true);
                }
                else
                {
                    releaseButton.setVisible(false);
                    dealButton.setVisible(false);

                    TienlenScreen.screenState = TienlenState.OTHER_TURN;
                }

            }  else {
                // In a normal turn, the local player gets both buttons; otherwise both are hidden
                // and the state becomes OTHER_TURN.
                if(nextPlayerId == GameState.account.uid) {
                    TienlenScreen.screenState = TienlenState.MY_TURN;
                    if(mySeat != null) {
                        if (mySeat.timeoutCount >= 2) {
                            mySeat.setCardState(true, GameState.turnTime / 2);
                        } else {
                            mySeat.setCardState(true, GameState.turnTime);
                        }
                    }

                    releaseButton.setVisible(true);
                    dealButton.setVisible(true);
                } else {

                    releaseButton.setVisible(false);
                    dealButton.setVisible(false);

                    TienlenScreen.screenState = TienlenState.OTHER_TURN;
                }
            }

            {
                // Counts consecutive timeouts for the player who just acted. Any action that isn't
                // a timeout sets the count back to 0, which the halved timer above depends on.
                boolean timeout = p.isTimeOut;
                CardEffectGroup playerSeat = findSeat(playerId);

                if(playerSeat != null) {
                    if(timeout) {
                        playerSeat.timeoutCount++;
                    } else {
                        playerSeat.timeoutCount = 0;
                    }
                }
            }

            // The local player has just acted, so the local turn timer is stopped.
            if(mySeat != null && mySeat.playerId == playerId) {
                mySeat.updateCard(false);
            }

            // Only the seat whose turn is next gets a running timer; every other seat's timer is
            // stopped. Seats are matched by playerId, so a seat with no player never matches.
            for(CardEffectGroup s : seats) {
                if(s.playerId == nextPlayerId) {
                    Gdx.app.log(logTag,"-------- time out time " + s.timeoutCount);
                    if(s.timeoutCount >= 2) {
                        s.setCardState(true, GameState.turnTime / 2);
                    } else {
                        s.setCardState(true, GameState.turnTime);
                    }
                } else {
                    s.updateCard(false);
                }
            }

            // After the local player plays, the hand is laid out again so the remaining cards
            // close the gaps.
            if(playerId == GameState.account.uid) {
                layoutHand();
            }

            // Rejected moves and normal turns both return false; countPlayers ignores the result.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns 0 for the local account, the seatIndex (1 to 3) of the other seat that matches, or
     * -1 when no seat matches. It compares against the account uid, so it doesn't read mySeat.
     */
    private int seatDirection(long playerId) {

        if(GameState.account.uid == playerId) {
            return 0;
        } else {
            for(CardEffectGroup p : seats) {
                if(p.playerId == playerId) {
                    return p.seatIndex;
                }
            }

            return -1;
        }
    }

    /**
     * Returns mySeat, the matching seat from seats, or null when no seat has that playerId.
     */
    private CardEffectGroup findSeat(long playerId) {
        if ( mySeat.playerId == playerId) {
            return mySeat;
        } else {
            for(CardEffectGroup panel : seats) {
                if(panel.playerId == playerId) {
                    return panel;
                }
            }

            return null;
        }
    }

    /**
     * Builds a fresh card pool. The old pool must be cleared first, as resetRound and the deal
     * handler do.
     */
    private void createCardPool() {
        cardPool = new TienlenDeck();
    }

    /**
     * Slots follow list order, so sorting or removing cards then calling this redraws the hand.
     * toFront brings each card to the front in slot order (re-adding leaves it in place).
     */
    private void layoutHand() {
        for(int i = 0; i < mySeat.cards.size(); i++) {
            mySeat.cards.get(i).isLock = false;
            mySeat.cards.get(i).pos = i;
            mySeat.cards.get(i).moveToSlot(i);
            uiStage.addActor(mySeat.cards.get(i));
            mySeat.cards.get(i).toFront();
            // Cards are made touchable again, so the new layout can be tapped and dragged.
            mySeat.cards.get(i).setTouchable(Touchable.enabled);
        }
    }

    /**
     * Sets the buttons to match screenState and runs one-time actions for some states. IDLE adds
     * the ready panel with a waiting message. FIRST_TURN starts the first player's timer and picks
     * MY_TURN or OTHER_TURN. The other states listed only hide both buttons, and any state not
     * listed changes nothing here.
     */
    private void updateStateView() {
        if (TienlenScreen.screenState == TienlenState.IDLE) {

            newGame = false;
            uiStage.addActor(readyPanel);

            readyPanel.startCountdown(0);
            readyPanel.showWaitingMessage();

            releaseButton.setVisible(false);
            dealButton.setVisible(false);

        } else if (TienlenScreen.screenState == TienlenState.FINISHED) {

            releaseButton.setVisible(false);
            dealButton.setVisible(false);

        } else if (TienlenScreen.screenState == TienlenState.FIRST_TURN) {

            showParticleBurst();

            // Starts the timer on the seat whose playerId equals session.roomId, which the deal
            // handler sets from the message's beginUid.
            for (CardEffectGroup p : seats) {
                if (p.playerId == GameState.session.roomId) {
                    p.setCardState(true, GameState.turnTime);
                }
            }

            // When the local player starts, only the play button is shown, because the first move
            // can't be a pass.
            if (GameState.session.roomId == GameState.account.uid) {

                TienlenScreen.screenState = TienlenState.MY_TURN;
                mySeat.setCardState(true, GameState.turnTime);
                releaseButton.setVisible(true);
                dealButton.setVisible(false);

            } else {

                TienlenScreen.screenState = TienlenState.OTHER_TURN;
                releaseButton.setVisible(false);
                dealButton.setVisible(false);
            }

            // Unlocks the dealt hand, which stayed locked during dealing and arranging.
            for(TienlenCard dc : mySeat.cards) {
                dc.isLock = false;
            }
        } else if (TienlenScreen.screenState == TienlenState.OTHER_TURN) {
            releaseButton.setVisible(false);
            dealButton.setVisible(false);
        } else if (TienlenScreen.screenState == TienlenState.PLAYING) {
            releaseButton.setVisible(false);
            dealButton.setVisible(false);
        } else if (TienlenScreen.screenState == TienlenState.ROUND_OVER) {
            releaseButton.setVisible(false);
            dealButton.setVisible(false);
        } else if (TienlenScreen.screenState == TienlenState.NEXT_ROUND_WAIT) {
            releaseButton.setVisible(false);
            dealButton.setVisible(false);
        }
    }

    /**
     * Calls showFace on every card played this round; the list itself is kept.
     */
    private void clearPlayedCards() {
        for(TienlenCard c : playedCards) {
            c.showFace();
        }
    }

    /**
     * Switches between the two sorts on each call: sortMode goes up by one, and after a sort with
     * mode 2 it wraps to 0. For example, the deal sets it to 0, the automatic arrange then sorts
     * with 1, the next button press sorts with 2 and wraps, and the press after that sorts with 1
     * again.
     */
    private void rearrangeCards() {
        sortMode++;

        CardUtils.sortCards(mySeat.cards, sortMode);

        if(sortMode == 2) {
            sortMode = 0;
        }

        layoutHand();
    }

    /**
     * Clears the table for the next round. Badges are reset and hidden, and table actors are
     * removed after 6 s. Hands, timers and the played list are emptied. Seats of players who left
     * are dropped, the remaining players are reset, and a new card pool is built. The ready panel
     * is scheduled to reappear.
     */
    private void resetRound() {
        seat3Badge.reset();
        seat2Badge.reset();
        seat1Badge.reset();

        seat1Badge.setVisible(false);
        seat2Badge.setVisible(false);
        seat3Badge.setVisible(false);

        // Iterates over a copy of the stage's actors. Removal is only scheduled as a delayed
        // action, so these actors stay on the stage for another 6 s.
        SnapshotArray<Actor> array = new SnapshotArray<>(uiStage.getActors());

        for (Actor actor : array) {
            if (actor instanceof NumberImages || actor instanceof EffectGroup || actor instanceof TienlenCard || actor instanceof ParticleBurst) {
                actor.addAction(Actions.sequence(Actions.delay(6), Actions.removeActor(actor)));
            }
        }

        statusImage.setVisible(false);

        mySeat.cards.clear();
        mySeat.setWaitingVisible(false);
        mySeat.setStatusVisible(false);

        // pendingCount back to 0, so the next deal starts again at extraIds[0].
        pendingCount = 0;
        readyTimer = 0;
        idleTimer = 0;

        playedCards = new ArrayList<>();

        for(CardEffectGroup p : seats) {
            if (p != null) {
                p.cards.clear();
                p.setWaitingVisible(false);
                p.setStatusVisible(false);
                p.getColor().a = 1.0f;
            }
        }

        // Players still seated, and the local player even when out, are reset and stop observing.
        // Any other out player loses their seat; when findSeat returns null, Vector.remove changes
        // nothing.
        for(PlayerData p : GameState.session.players) {
            if (p != null) {
                if (!p.isOut || p.playerId == GameState.account.uid) {
                    p.resetState();
                    p.isObserve = false;
                } else {
                    CardEffectGroup panel = findSeat(p.playerId);
                    seats.remove(panel);
                }
            }
        }

        // Runs after the seat removals above, because findSeat and the loop need the leaving
        // players' records until then.
        GameState.session.clearLeftPlayers();

        if(cardPool != null) {
            cardPool.clear();
        }

        cardPool = null;
        playedCount = 0;
        playedIndices = new int[13];

        // Only asks the JVM to collect garbage; the new pool is built straight after.
        System.gc();
        createCardPool();

        readyPanel.startCountdown(0);
        readyPanel.clearActions();
        // The countdown reappears startTime + 2 seconds later. For example, startTime 5 gives 7
        // s.
        readyPanel.addAction(Actions.sequence(Actions.delay( GameState.startTime + 2), Actions.visible(true)));
    }

    /**
     * Handles one batch of messages, reading each message's mid and building the matching
     * response. Unknown mids are skipped. After each handled message except 1801 and 2006,
     * addBoardActors runs. The try is outside the loop, so one exception drops the rest of the
     * batch. It always returns -1.
     */
    @Override
    public final int countPlayers(Vector<Message> msgs) {
        try {
            // Iterates while holding the vector's lock, so other code that also locks it can't
            // change the list during the loop.
            synchronized (msgs) {
                for(Message m : msgs) {
                    int mid = m.getInt("mid");

                    switch(mid) {
                        // Leave-registration and player-left messages go to onNetEvent, then the
                        // buttons are updated for the new state.
                        case 1103: {
                            CancelResponse p20 = new CancelResponse(m);
                            onNetEvent(p20);
                            updateStateView();
                            break;
                        }
                        case 1104: {
                            // A turn message; the boolean result is not used.
                            TurnResponse turn = new TurnResponse(m);
                            onPlayCards(turn);
                            break;
                        }
                        case 1106: {
                            JoinedResponse joinResp = new JoinedResponse(m);

                            // Only a successful join for the current match is seated; otherwise
                            // only the button update below runs.
                            if (joinResp.success && joinResp.matchId == GameState.session.matchId) {
                                PlayerData player = GameState.session.seatPlayer(joinResp);

                                // first free seat from 1 to 3, or 0 when all are taken
                                int seatPos = 0;

                                for (int i = 1; i < 4; i++) {
                                    boolean occupied = false;
                                    for (CardEffectGroup info : seats) {
                                        if (info != null && info.seatIndex == i) {
                                            occupied = true;
                                        }
                                    }

                                    if (!occupied) {
                                        seatPos = i;
                                        break;
                                    }
                                }

                                // With all three positions taken, seatPos stays 0; the panel then
                                // gets seatIndex 0 and no screen position.
                                CardEffectGroup panel = addSeat(player, seatPos);

                                if (panel.seatIndex == 1) {
                                    panel.setPosition(1715, 464);
                                } else if (panel.seatIndex == 2) {
                                    panel.setPosition(890, 885);
                                } else if (panel.seatIndex == 3) {
                                    panel.setPosition(50, 464);
                                }

                                if (panel.playerId == GameState.session.ownerId) {
                                    panel.setOwnerVisible(true);
                                }

                                // A player joining during play is dimmed to alpha 0.7 and marked
                                // waiting. Before play, the waiting mark shows only when timeLeft
                                // is greater than startTime.
                                if(GameState.session.playing) {
                                    panel.getColor().a = 0.7f;
                                    panel.setWaitingVisible(true);
                                } else {
                                    if(GameState.session.timeLeft > GameState.startTime) {
                                        panel.setWaitingVisible(true);
                                    }
                                }

                                SoundManager.playSound(116);

                                panel.setZIndex(0);
                                uiStage.addActor(panel);

                                // When a second player arrives at an idle table, the old cards,
                                // numbers and effects are removed after 2 s and the local hand
                                // list is cleared. Then, 5 s later, screenState becomes START, and
                                // render takes it from there to a new round.
                                if(GameState.session.countPlayers() == 2 && !GameState.session.playing) {
                                    SnapshotArray<Actor> array = new SnapshotArray<>(uiStage.getActors());

                                    for (Actor a : array) {
                                        if (a instanceof TienlenCard) {
                                            if (a != null) {
                                                a.addAction(Actions.sequence(Actions.delay( 2), Actions.removeActor(a)));
                                            }
                                        }
                                    }

                                    for (Actor a : array) {
                                        if (a instanceof NumberImages) {
                                            a.addAction(Actions.sequence(Actions.delay(  2), Actions.removeActor(a)));
                                        }
                                    }

                                    for (Actor a : array) {
                                        if (a instanceof EffectGroup) {
                                            a.addAction(Actions.sequence(Actions.delay( 2), Actions.removeActor(a)));
                                        }
                                    }

                                    if (mySeat.cards != null) {
                                        mySeat.cards.clear();
                                    }

                                    panel.addAction(Actions.sequence(Actions.delay(5), Actions.run(new Runnable() {
                                        @Override
                                        public final void run() {
                                            newGame = false;
                                            TienlenScreen.screenState = TienlenState.START;
                                        }
                                    })));
                                }
                            }

                            updateStateView();
                            break;
                        }
                        case 1108: {
                            StartResponse ep = new StartResponse(m);

                            // Start message: START is set only when the countdown has reached 0 or
                            // below; a positive countTime changes nothing.
                            if (ep.success && ep.countTime <= 0) {
                                screenState = TienlenState.START;
                            }

                            updateStateView();
                            break;
                        }
                        case 1110: {
                            ReadyResponse respData = new ReadyResponse(m);
                            // This response is passed to the inherited onPlayerLeave.
                            onPlayerLeave(respData);
                            updateStateView();
                            break;
                        }
                        case 1112: {
                            PokerResponse dr = new PokerResponse(m);
                            // Set to 0, so the automatic arrange after dealing sorts with mode 1
                            // (see rearrangeCards).
                            sortMode = 0;

                            if (dr.matchId == GameState.session.matchId) {

                                // When the previous match isn't marked playing, the table is
                                // cleared at once, much like resetRound but without the 6 s delay.
                                // Out players' panels are also removed here. If the local player
                                // is out, setScreen switches to the board screen, but this handler
                                // still runs to the end.
                                if(!GameState.session.playing) {
                                    if(mySeat.isOut) {
                                        game.setScreen(new TienlenBoardScreen(game));
                                    }

                                    seat3Badge.reset();
                                    seat2Badge.reset();
                                    seat1Badge.reset();

                                    seat1Badge.setVisible(false);
                                    seat2Badge.setVisible(false);
                                    seat3Badge.setVisible(false);

                                    SnapshotArray<Actor> array = new SnapshotArray<>(uiStage.getActors());

                                    for (Actor actor : array) {
                                        if (actor instanceof NumberImages) {
                                            actor.addAction(Actions.removeActor(actor));
                                        }
                                    }

                                    for (Actor actor : array) {
                                        if (actor instanceof EffectGroup) {
                                            actor.addAction(Actions.removeActor(actor));
                                        }
                                    }

                                    for (Actor actor : array) {
                                        if (actor instanceof TienlenCard) {
                                            actor.addAction(Actions.removeActor(actor));
                                        }
                                    }

                                    for (Actor actor : array) {
                                        if (actor instanceof EffectGroup) {
                                            Gdx.app.log(logTag, "remove rank");
                                            actor.addAction(Actions.removeActor(actor));
                                        }
                                    }

                                    for (Actor actor : array) {
                                        if (actor instanceof ParticleBurst) {
                                            actor.addAction(Actions.removeActor(actor));
                                        }
                                    }

                                    statusImage.setVisible(false);

                                    mySeat.cards.clear();
                                    mySeat.setWaitingVisible(false);

                                    pendingCount = 0;
                                    readyTimer = 0;
                                    idleTimer = 0;

                                    playedCards = new ArrayList<>();

                                    for (CardEffectGroup p : seats) {
                                        if (p != null) {
                                            p.cards.clear();
                                            p.setWaitingVisible(false);
                                        }
                                    }

                                    for (PlayerData p : GameState.session.players) {
                                        if (p != null) {
                                            if (p.isOut) {
                                                // A panel for each out player is looked up, hidden
                                                // and removed from both the stage and seats.
                                                CardEffectGroup panel = findSeat(p.playerId);

                                                panel.setVisible(false);
                                                panel.addAction(Actions.removeActor());
                                                seats.remove(panel);
                                            }
                                        }
                                    }

                                    GameState.session.clearLeftPlayers();

                                    // Runs after clearLeftPlayers, so only the remaining players
                                    // are reset and stop observing.
                                    for (PlayerData p : GameState.session.players) {
                                        if (p != null) {
                                            p.resetState();
                                            p.isObserve = false;
                                        }
                                    }

                                    if (cardPool != null) {
                                        cardPool.clear();
                                    }
                                    cardPool = null;
                                    playedCount = 0;
                                    playedIndices = new int[13];

                                    for (CardEffectGroup p : seats) {
                                        if (p != null) {
                                            p.setWaitingVisible(false);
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

                                // From here on the match counts as playing. roomId stays -1 until
                                // a positive beginUid names the first player.
                                GameState.session.playing = true;
                                GameState.session.lastActionId = -1;
                                GameState.session.roomId = -1;

                                seat1Badge.reset();
                                seat2Badge.reset();
                                seat3Badge.reset();

                                Vector<Long> playerIds = dr.orderIds;

                                // The session's players array is rebuilt in the deal order;
                                // onEnter then seats the players from it.
                                GameState.session.players = GameHelper.arrangeSeats(playerIds);

                                if (dr.beginUid > 0) {
                                    GameState.session.roomId = dr.beginUid;
                                } else {
                                    GameState.session.roomId = -1;
                                }

                                if (dr.cards != null) {
                                    String[] cardArr = dr.cards.split("#");

                                    // extraIds is replaced on every deal. Empty entries are
                                    // skipped. An entry that fails to parse becomes 0, so every
                                    // later card keeps its position in the deal.
                                    CardPool.extraIds = new Vector<>();

                                    for (String s : cardArr) {
                                        if (s != null) {
                                            try {
                                                if (!s.equals("")) {
                                                    CardPool.extraIds.add(Integer.valueOf(s));
                                                }
                                            } catch (Exception e) {
                                                CardPool.extraIds.add(0);

                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                // A positive matchNumber replaces the session's playerLimit, which
                                // show reads on the next entry.
                                if (dr.matchNumber > 0) {
                                    GameState.session.playerLimit = dr.matchNumber;
                                }
                            } else {
                                // A deal for another match leaves this switch here, so onEnter and
                                // DEALING are skipped, but addBoardActors still runs after the
                                // switch.
                                Gdx.app. log(logTag ,"-------------- match id not valid ------------------");
                                break;
                            }

                            // onEnter rebuilds the seats from the newly arranged players. DEALING
                            // then lets render deal one card per tick from extraIds.
                            onEnter();

                            screenState = TienlenState.DEALING;
                            updateStateView();

                            break;
                        }
                        case 1114: {
                            // An end-of-match message is handled by onRoundStart, then the buttons
                            // are updated for ROUND_OVER.
                            onRoundStart(new EndMatchResponse(m));
                            updateStateView();
                            break;
                        }
                        case 1210:
                            UserInfoResponse dataPacket = new UserInfoResponse(m);
                            // User info for the local account is skipped; only other players' info
                            // is applied.
                            if (dataPacket.userInfo.uid != GameState.account.uid) {
                                onUserInfo(dataPacket);
                            }

                            break;
                        case 1300: {
                            ChatResponse chat = new ChatResponse(m);

                            // Unsuccessful chat responses are dropped.
                            if(!chat.success) {
                                break;
                            }

                            onChatMessage(chat);

                            break;
                        }
                        case 1801: {
                            TaixiuMiniResponse data = new TaixiuMiniResponse(m);

                            // Mini-game updates count only for the local account's own successful
                            // result in the current session index. Actions 7, 8 and 9 are ignored.
                            // Action 3 deducts the bet only when the seat can cover it. Actions 5
                            // and 6 add the payout of entry page - 1, so page must be at least
                            // 1.
                            if (data.action == 7 || data.action == 8 || data.action == 9 || miniGamePanel == null || !GameState.miniGameJoined || data.code != 1 || data.moneyType != miniGamePanel.page || data.uid != GameState.account.uid) {
                                break;
                            }

                            if (data.action == 3) {
                                if (mySeat.money >= TaiXiuBetPanel.selectedBet) {
                                    mySeat.money -= TaiXiuBetPanel.selectedBet;
                                }

                                // The account balance is set from the seat even when the bet was
                                // not deducted.
                                GameState.account.money = mySeat.money;
                                mySeat.refreshMoney();

                            } else if (data.action == 5) {
                                int idx = miniGamePanel.page - 1;
                                long w = miniGamePanel.levels.get(idx).streak;

                                mySeat.money += w;
                                GameState.account.money = mySeat.money;
                                mySeat.refreshMoney();
                            } else  if (data.action == 6) {
                                int idx = miniGamePanel.page - 1;
                                long w = miniGamePanel.levels.get(idx).score;

                                mySeat.money += w;
                                GameState.account.money = mySeat.money;
                                mySeat.refreshMoney();
                            }

                            break;
                        }
                        case 2006: {
                            // Recharge messages are applied only in coinMode with code 1; they set
                            // the local seat's money to the returned cash.
                            if (GameState.coinMode) {
                                RechargeResponse rr = new RechargeResponse(m);

                                if (rr.code == 1) {
                                    mySeat.money = rr.cash;
                                    mySeat.refreshMoney();
                                }
                            }
                            break;
                        }
                        default:
                            // continue skips the addBoardActors call below for messages that are
                            // not handled here.
                            continue;
                    }

                    if(m.getInt("mid") != 1801 && m.getInt("mid") != 2006) {
                        addBoardActors();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The value returned is always -1, whatever the batch held.
        return -1;
    }

    @Override
    public final InputProcessor createInputProcessor() {
        // overlayStage gets input first, then uiStage, then the InputHandler; InputMultiplexer
        // stops at the first processor that handles an event.
        InputHandler inputProcessor = new InputHandler();
        return new InputMultiplexer(overlayStage, uiStage, inputProcessor);
    }

    @Override
    public final PlayerSeat findDeskPanel(long playerId) {
        // Exposes findSeat to the base class under the PlayerSeat type.
        return findSeat(playerId);
    }

    /**
     * Action 1 switches the leave registration: a success registers the player, anything else
     * cancels it. The seat's out marker follows, and for the local player a toast shows and the
     * menu panel closes. Any other action means the player left the table. The turn passes to
     * nextId, a new owner's marker moves, and the seat, its cards and its badge are removed. If
     * one player remains outside play, the state goes to IDLE.
     */
    @Override
    public final void onNetEvent(CancelResponse p) {
        long playerId = p.uid;

        if(p.action == 1) {
            CardEffectGroup panel = findSeat(playerId);

            if(p.success) {
                if(playerId == GameState.account.uid) {
                    showToast("Bạn đã đăng ký rời bàn thành công",400);

                    GameState.leaveRegistered = true;

                    if(menuPanel != null) {
                        // The menu panel is removed from the stage and its field cleared, so it is
                        // built again the next time it is needed.
                        menuPanel.addAction(Actions.removeActor(menuPanel));
                        menuPanel = null;
                        System.gc();
                    }
                }

                if(panel != null) {
                    panel.setOutVisible(true);
                }
            } else {
                if(playerId == GameState.account.uid) {
                    showToast("Bạn đã hủy đăng ký rời bàn thành công", 400);

                    GameState.leaveRegistered = false;

                    if(menuPanel != null) {
                        menuPanel.addAction(Actions.removeActor(menuPanel));
                        menuPanel = null;
                        System.gc();
                    }
                }

                if(panel != null) {
                    panel.setOutVisible(false);
                }
            }

            return;
        }

        // The local player leaving switches straight to the board screen; nothing else here runs.
        if(playerId == GameState.account.uid) {
            game.setScreen(new TienlenBoardScreen(game));
            return;
        }

        if(p.nextId > 0) {
            long nextPlayer = p.nextId;

            if(GameState.account.uid == nextPlayer) {
                TienlenScreen.screenState = TienlenState.MY_TURN;
                mySeat.updateCard(true);
                releaseButton.setVisible(true);
                // The pass button is shown only when the handed-over turn is not the lead of a new
                // round.
                if(!p.isNewRound) {
                    dealButton.setVisible(true);
                }
            } else {
                CardEffectGroup panel = findSeat(nextPlayer);
                panel.setCardState(true, GameState.turnTime);
                TienlenScreen.screenState = TienlenState.OTHER_TURN;
            }
        }

        if(p.newOwner > 0) {
            Gdx.app.log(logTag, "============ has new owner ===========");

            GameState.session.ownerId = p.newOwner;

            if(GameState.account.uid == GameState.session.ownerId) {
                readyPanel.refreshStartButton();
                mySeat.setOwnerVisible(true);
                showToast(Assets.localize("game-sc-chuphong"), 500);
            } else {
                mySeat.setOwnerVisible(false);
            }

            // Only the new owner's seat keeps the owner marker; every other seat's marker is
            // hidden.
            for(CardEffectGroup p_ : seats) {
                if(p_ != null) {
                    if(p_.playerId == GameState.session.ownerId) {
                        p_.setOwnerVisible(true);
                    } else {
                        p_.setOwnerVisible(false);
                    }
                }
            }
        }

        // The session record is marked out before removal, in case other code reads it during
        // removePlayer.
        PlayerData player = GameState.session.findPlayer(playerId);

        if(player != null) {
            player.isOut = true;
        }

        CardEffectGroup panel = findSeat(playerId);

        if(panel != null) {
            // The leaving seat's badge is reset and hidden; the other badges keep their counts.
            if(panel.seatIndex == 1) {
                seat1Badge.reset();
                seat1Badge.setVisible(false);
            }
            if(panel.seatIndex == 2) {
                seat2Badge.reset();
                seat2Badge.setVisible(false);
            }
            if(panel.seatIndex == 3) {
                seat3Badge.reset();
                seat3Badge.setVisible(false);
            }

            if(panel != null) {
                for(TienlenCard img : panel.cards) {
                    if(img != null) {
                        img.setVisible(false);
                        img.addAction(Actions.removeActor());
                    }
                }

                seats.remove(panel);
                // The panel is made fully transparent and invisible at once, and also taken off
                // the stage by an action.
                panel.getColor().a = 0.0f;
                panel.setVisible(false);
                panel.addAction(Actions.removeActor(panel));
            }
        }

        // The player is removed from the session before the count below, so the count no longer
        // includes them.
        GameState.session.removePlayer(playerId);
        GameState.session.clearLeftPlayers();

        System.gc();

        if(GameState.session.countPlayers() == 1) {
            // With one player left and no match playing, the table goes IDLE, unless it is in
            // NEXT_ROUND_WAIT.
            if(!GameState.session.playing && TienlenScreen.screenState != TienlenState.NEXT_ROUND_WAIT) {
                TienlenScreen.screenState = TienlenState.IDLE;
            }
        }
    }

    @Override
    public final void onLayoutReady() {
        String title = "BÀN TIẾN LÊN : " + GameState.session.matchId;
        String subtitle = "MỨC CƯỢC : " + GameState.session.maxBet;

        arrangeButton = ButtonFactory.createPressableImage("btn-arrange");
        arrangeButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                rearrangeCards();
            }
        });

        arrangeButton.setPosition(1650, 20);
        uiStage.addActor(arrangeButton);

        showDialog(title, subtitle);
    }

    /**
     * Lays out the other three seats around the local player's place: seat k shows
     * players[(mySeatIndex + k) % 4]. For example, with mySeatIndex 2, seat 1 is players[3], seat 2
     * is players[0] and seat 3 is players[1]. The players array must hold four entries. It
     * rebuilds seats, clears and recreates the seat actors, recreates mySeat, and restores the
     * table and hand from the session when joining mid-game.
     */
    @Override
    public final void onEnter() {
        PlayerData[] players = GameState.session.players;

        // The old seat list is emptied before a new one takes its place; its panels are removed
        // from the stage further down.
        if(seats != null) {
            seats.clear();
        }

        seats = new Vector<>();

        // the other three seats are laid out relative to the local player's seat
        if(players != null) {
            // Only mySeatIndex values 0 to 3 produce seats; any other value leaves seats empty.
            if(GameState.session.mySeatIndex == 0) {
                addSeat(players[1], 1);
                addSeat(players[2], 2);
                addSeat(players[3], 3);
            }
            if(GameState.session.mySeatIndex == 1) {
                addSeat(players[2], 1);
                addSeat(players[3], 2);
                addSeat(players[0], 3);
            }
            if(GameState.session.mySeatIndex == 2) {
                addSeat(players[3], 1);
                addSeat(players[0], 2);
                addSeat(players[1], 3);
            }
            if(GameState.session.mySeatIndex == 3) {
                addSeat(players[0], 1);
                addSeat(players[1], 2);
                addSeat(players[2], 3);
            }
        }

        // Every seat panel on the stage is hidden and taken off at once, the old mySeat included,
        // so only the panels built below remain.
        SnapshotArray<Actor> array = new SnapshotArray<>(uiStage.getActors());

        for (Actor actor : array) {
            if (actor instanceof CardEffectGroup) {
                actor.setVisible(false);
                actor.addAction(Actions.removeActor());
                actor.remove();
            }
        }

        System.gc();

        // Empty placeholder panels are drawn at the three places whether or not anyone sits there.
        // They are never added to seats.
        CardEffectGroup panel1 = addSeat((PlayerData) null, 1);
        CardEffectGroup panel2 = addSeat((PlayerData) null, 2);
        CardEffectGroup panel3 = addSeat((PlayerData) null, 3);

        panel1.setPosition(1706, 456);
        panel2.setPosition(881, 876);
        panel3.setPosition(41, 456);

        uiStage.addActor(panel1);
        uiStage.addActor(panel2);
        uiStage.addActor(panel3);

        Gdx.app.log(logTag, "------------------------- createUserInfo -------------------------");

        // The local seat gets a fresh PlayerData holding only the display name; money and uid come
        // from GameState.account.
        PlayerData me = new PlayerData();
        me.userName = GameState.account.displayName;

        mySeat = new CardEffectGroup(GameState.account.uid, 0, GameState.account.displayName, GameState.account.money, camera, me);

        int seatNum = 2;

        for(final CardEffectGroup panel : seats) {
            if(panel != null) {

                panel.addListener(new ClickListener() {
                    @Override
                    public final void clicked(InputEvent event, float x, float y) {
                        uiStage.addActor(panel);
                    }
                });

                // Real seat panels sit at 1715/890/50, a few pixels off the placeholders at
                // 1706/881/41.
                if (panel.seatIndex == 1) {
                    panel.setPosition(1715, 464);
                } else if (panel.seatIndex == 2) {
                    panel.setPosition(890, 885);
                } else if (panel.seatIndex == 3) {
                    panel.setPosition(50, 464);
                }

                panel.setZIndex(0);
                uiStage.addActor(panel);

                // A rejoin during play shows one back card and a badge with the seat's cards left
                // (state, set from handCount in addSeat). The back-card id is seatNum * 5, with
                // seatNum starting at 2 and counted per entry, so each seat gets a distinct id
                // (10, 15, 20).
                if ((screenState == TienlenState.PLAYING || screenState == TienlenState.RESUME) && (!panel.isPassed && !panel.isBot)) {

                    TienlenCard cardImg = cardPool.showCardOrBack(seatNum * 5);
                    cardImg.isLock = true;
                    cardImg.setVisible(true);

                    uiStage.addActor(cardImg);
                    tableCards.add(cardImg);

                    if (panel.seatIndex == 1) {
                        seat1Badge.setVisible(true);
                        seat1Badge.add(panel.state);
                        cardImg.setPosition(1550, 400);
                        uiStage.addActor(seat1Badge);
                        seat1Badge.toFront();
                    } else if (panel.seatIndex == 2) {
                        seat2Badge.setVisible(true);
                        seat2Badge.add(panel.state);
                        cardImg.setPosition(1000, 810);
                        uiStage.addActor(seat2Badge);
                        seat2Badge.toFront();
                    } else if (panel.seatIndex == 3) {
                        seat3Badge.setVisible(true);
                        seat3Badge.add(panel.state);
                        cardImg.setPosition(160, 400);
                        uiStage.addActor(seat3Badge);
                        seat3Badge.toFront();
                    }
                }
            }
            seatNum++;
        }

        if(mySeat != null) {
            mySeat.setPosition(55, 60);
            mySeat.setZIndex(0);
            uiStage.addActor(mySeat);

            // When resuming, the local player is treated as a bot. Dealing still fills the local
            // hand, but the loser effect in onRoundStart is skipped. The waiting marker and status
            // image are shown.
            if(screenState == TienlenState.RESUME) {
                mySeat.isBot = true;
                mySeat.setWaitingVisible(true);
                statusImage.setVisible(true);
            }
        }

        // On a rejoin during play with the local player holding the turn, the play button shows,
        // and the pass button too unless the session's isReady is set.
        if (screenState == TienlenState.PLAYING) {
            if(GameState.session.roomId == GameState.account.uid) {
                releaseButton.setVisible(true);
                uiStage.addActor(releaseButton);
                releaseButton.toFront();
                if(!GameState.session.isReady) {
                    dealButton.setVisible(true);
                }
            }

            // dealerName (the join's lastCards) restores the cards already on the table into the
            // played pile, and tableTitle (the join's cards) restores the local hand. Each string
            // is cleared after use, so a later call of this method does not lay them out again.
            if(GameState.session.dealerName != null && !GameState.session.dealerName.equals("")) {
                String[] cardIds = GameState.session.dealerName.split("#");
                List<TienlenCard> cards = new ArrayList<>();

                for(String cardId : cardIds) {
                    TienlenCard cardImg = cardPool.showCardByName(cardId);
                    cardImg.setVisible(true);
                    cardImg.isLock = true;
                    cards.add(cardImg);
                    uiStage.addActor(cardImg);
                }

                if(cards.size() > 0) {
                    int index = -(cards.size() / 2);

                    Random r = new Random();
                    int randomOffset = r.nextInt(100);

                    for (int j = cards.size() - 1; j >= 0; j--) {
                        TienlenCard img = cards.get(j);
                        img.setPosition(960, 540);
                        TienlenCard.moveToTable(img, index, randomOffset);

                        mySeat.cards.remove(img);
                        index++;
                        playedCards.add(img);
                    }
                }
            }

            // Cleared even when it was empty, so the table restore runs only once.
            GameState.session.dealerName = "";

            if(GameState.session.tableTitle != null && !GameState.session.tableTitle.equals("")) {
                String[] cardIds = GameState.session.tableTitle.split("#");

                int zidx = 0;

                for(String s : cardIds) {
                    TienlenCard cardImg = cardPool.showCardByName(s);
                    cardImg.setZIndex(zidx);
                    cardImg.pos = zidx;
                    cardImg.setVisible(true);
                    mySeat.cards.add(cardImg);
                    uiStage.addActor(cardImg);

                    cardImg.enableDrag(uiStage, mySeat.cards, cardImg);
                    TienlenCard.dealToRow(cardImg, zidx);

                    zidx++;
                }

                layoutHand();
            }

            GameState.session.tableTitle = "";

            // findSeat is called twice here; both calls return the same owner seat.
            if(findSeat(GameState.session.ownerId) != null) {
                findSeat(GameState.session.ownerId).setOwnerVisible(true);
            }
        }

        // The turn holder's timer resumes from the session's remaining time. timeLeft is then
        // zeroed, so it is not used again.
        if((screenState == TienlenState.PLAYING || screenState == TienlenState.RESUME)) {
            CardEffectGroup panel = findSeat(GameState.session.roomId);
            if(panel != null) {
                panel.setCardState(true, GameState.session.timeLeft);
            }

            GameState.session.timeLeft = 0;
        }

        // The floating button is added again after the seats, so it draws above them.
        uiStage.addActor(floatingButton);

        addBoardActors();
    }

    @Override
    public final void showParticleBurst() {
        // The burst is reset, added to the stage and started; resetRound and the deal handler
        // remove it with the other effects.
        ParticleBurst pf = new ParticleBurst();
        pf.reset();
        uiStage.addActor(pf);
        pf.start();
    }

    /**
     * Drives the per-frame part of the state machine. The network handlers jump to a state, and
     * this method walks the timed chain START → START_WAIT → PREPARE or IDLE, PREPARE →
     * PREPARE_WAIT → READY, DEALING → DEALT → ARRANGE → FIRST_TURN, and ROUND_OVER →
     * NEXT_ROUND_WAIT → FINISHED → START or IDLE. readyTimer is advanced only after the state
     * checks, so a state set this frame sees the old time.
     */
    @Override
    public final void render(float delta) {
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // 16384 is GL_COLOR_BUFFER_BIT, so only the colour buffer is cleared, to transparent
        // black.
        Gdx.gl.glClear(16384);
        tickTimer(delta);
        if (TienlenScreen.screenState == TienlenState.START) {
            // START sets ready and zeroes the timer; the first START_WAIT frame then records the
            // time as idleTimer.
            ready = true;
            readyTimer = 0;
            TienlenScreen.screenState = TienlenState.START_WAIT;
        } else if (TienlenScreen.screenState == TienlenState.START_WAIT) {
            if(ready) {
                idleTimer = readyTimer;
                ready = false;
            } else {
                // More than 1 s after START, PREPARE is entered with two or more players,
                // otherwise IDLE.
                if(readyTimer - idleTimer > 1) {
                    idleTimer = readyTimer;

                    if (GameState.session.countPlayers() > 1) {
                        TienlenScreen.screenState = TienlenState.PREPARE;
                    } else {
                        TienlenScreen.screenState = TienlenState.IDLE;
                    }
                }
            }
        } else if (TienlenScreen.screenState == TienlenState.RESUME) {
            // A resumed session waits until timeLeft - timeLimit seconds have passed before
            // starting. For example, timeLeft 20 and timeLimit 5 start after 15 s. Any other
            // pending state goes straight to PLAYING.
            if(TienlenScreen.nextScreenState == TienlenState.START)
            {
                if(readyTimer > GameState.session.timeLeft - GameState.timeLimit) {
                    TienlenScreen.screenState = TienlenScreen.nextScreenState;
                    newGame = true;
                }
            } else {
                TienlenScreen.screenState = TienlenState.PLAYING;
            }
        } else if (TienlenScreen.screenState == TienlenState.PREPARE) {
            ready = true;
            readyTimer = 0;
            TienlenScreen.screenState = TienlenState.PREPARE_WAIT;
        } else if (TienlenScreen.screenState == TienlenState.PREPARE_WAIT) {
            // refreshReady runs each frame while ready is set. Then, once the countdown has
            // expired, the ready panel is hidden and the state becomes READY, which has no branch
            // here.
            if(ready) {
                refreshReady();
            } else if(timeTracker.isExpired()) {
                readyPanel.setVisible(false);
                TienlenScreen.screenState = TienlenState.READY;
            }
        } else if (TienlenScreen.screenState == TienlenState.DEALING) {
            if(readyPanel.isVisible()) {
                readyPanel.setVisible(false);
            }

            // deals one card to every seat per tick
            if(readyTimer - idleTimer > 0.1D) {
                // extraIds and its size are read again on each tick, so a new deal is picked up at
                // once.
                Vector<Integer> seq = CardPool.extraIds;
                int size = seq.size();

                newGame = true;

                // Each tick gives the local hand the card at extraIds[pendingCount], and gives
                // every other seated, non-passed, non-bot panel one back card. Back-card ids are
                // offset by 0, 13 and 26 for seats 1, 2 and 3, so the seats never share a pool
                // card. With 13 entries in extraIds, dealing takes 14 ticks of at least 0.1 s
                // each; the fourteenth tick switches to DEALT.
                if(pendingCount < size) {
                    int index = seq.get(pendingCount);
                    TienlenCard cardImg = cardPool.showCard(index);
                    cardImg.isLock = true;
                    cardImg.setZIndex(pendingCount);
                    cardImg.pos = pendingCount;

                    cardImg.setVisible(true);
                    mySeat.cards.add(cardImg);
                    SoundManager.playSound(138);

                    cardImg.setPosition(cardX, cardY);
                    uiStage.addActor(cardImg);
                    cardImg.enableDrag(uiStage, mySeat.cards, cardImg);

                    TienlenCard.moveToRow(cardImg, pendingCount);

                    for(final CardEffectGroup panel : seats) {
                        if (panel == null || panel.isPassed || panel.isBot) {
                            continue;
                        }

                        if (panel.seatIndex == 1) {
                            TienlenCard cardImg2 = cardPool.showCardOrBack(pendingCount);
                            cardImg2.setPosition(cardX, cardY);
                            panel.cards.add(cardImg2);
                            uiStage.addActor(cardImg2);
                            if(!seat1Badge.isVisible()) {
                                seat1Badge.setVisible(true);
                            }
                            seat1Badge.add(1);
                            uiStage.addActor(seat1Badge);
                            seat1Badge.toFront();
                            TienlenCard.moveToRightRow(cardImg2, 0);
                        } else if (panel.seatIndex == 2) {
                            TienlenCard cardImg2 = cardPool.showCardOrBack(pendingCount + 13);
                            cardImg2.setPosition(cardX, cardY);
                            panel.cards.add(cardImg2);
                            uiStage.addActor(cardImg2);

                            if(!seat2Badge.isVisible()) {
                                seat2Badge.setVisible(true);
                            }
                            seat2Badge.add(1);
                            uiStage.addActor(seat2Badge);
                            seat2Badge.toFront();
                            TienlenCard.moveOutOfTable(cardImg2);
                        }else if (panel.seatIndex == 3) {
                            TienlenCard cardImg2 = cardPool.showCardOrBack(pendingCount + 26);
                            cardImg2.setPosition(cardX, cardY);
                            panel.cards.add(cardImg2);
                            uiStage.addActor(cardImg2);

                            if(!seat3Badge.isVisible()) {
                                seat3Badge.setVisible(true);
                            }
                            seat3Badge.add(1);
                            uiStage.addActor(seat3Badge);
                            seat3Badge.toFront();
                            TienlenCard.moveToLeftRow(cardImg2, 0);
                        }

                        // The seat panel is brought to the front so it draws over the back card
                        // just dealt to it.
                        panel.toFront();
                    }

                    // A tick with a card still to deal moves on to the next one. The tick after
                    // the last card switches to DEALT and calls updateStateView.
                    pendingCount++;
                } else {
                    TienlenScreen.screenState = TienlenState.DEALT;
                    updateStateView();
                }

                // The gap is measured from the last tick, so cards come at least 0.1 s apart.
                idleTimer = readyTimer;
            }
        } else if (TienlenScreen.screenState == TienlenState.DEALT) {
            ready = true;
            readyTimer = 0;
            TienlenScreen.screenState = TienlenState.ARRANGE;
            // The badges are set to "13" however many back cards were actually dealt.
            seat1Badge.setText("13");
            seat2Badge.setText("13");
            seat3Badge.setText("13");
        } else if (TienlenScreen.screenState == TienlenState.ARRANGE) {
            if(ready) {
                idleTimer = readyTimer;
                ready = false;
            } else if(readyTimer - idleTimer > 0.5D) {
                rearrangeCards();
                idleTimer = readyTimer;
                TienlenScreen.screenState = TienlenState.FIRST_TURN;
                updateStateView();
            }
        } else if (TienlenScreen.screenState == TienlenState.ROUND_OVER) {
            // ROUND_OVER lasts one frame; the ready flag makes NEXT_ROUND_WAIT start its countdown
            // on the next frame.
            TienlenScreen.screenState = TienlenState.NEXT_ROUND_WAIT;
            ready = true;
        } else if (TienlenScreen.screenState == TienlenState.NEXT_ROUND_WAIT) {
            if(ready) {
                ready = false;
                // The countdown runs for startTime seconds, cut to an int.
                timeTracker.start((int) GameState.startTime);
            } else if(timeTracker.isExpired()) {
                TienlenScreen.screenState = TienlenState.FINISHED;
            }
        } else if (TienlenScreen.screenState == TienlenState.FINISHED) {
            // When the countdown ends, a table with one player or fewer outside play goes IDLE;
            // otherwise START begins a new round.
            if(GameState.session.countPlayers() <= 1 && !GameState.session.playing) {
                TienlenScreen.screenState = TienlenState.IDLE;
                updateStateView();
            } else {
                TienlenScreen.screenState = TienlenState.START;
                updateStateView();
            }
        }

        // readyTimer grows by the frame time after the state checks; every wait above is measured
        // against it.
        readyTimer += delta;

        // The base class render runs after the state logic has changed what is visible.
        super.render(delta);
    }

    /**
     * Picks the first state before building anything. A spectator resumes, unless already PLAYING.
     * A player rejoining a match in progress resumes when more than timeLimit seconds remain,
     * otherwise starts at once. A waiting session idles, and anything else starts. onEnter
     * must run last because it uses the buttons, the badges and the card pool created above it.
     */
    @Override
    public final void show() {
        super.show();
        // Starting at 1 makes the first press of the arrange button sort with mode 2.
        sortMode = 1;

        if(GameState.session.playing) {
            if(screenState != TienlenState.PLAYING) {
                screenState = TienlenState.RESUME;
            }
            readyPanel.setVisible(false);

        } else if(GameState.session.playerLimit > 0) {
            if(GameState.session.timeLeft > GameState.timeLimit) {
                screenState = TienlenState.RESUME;
                nextScreenState = TienlenState.START;
            } else {
                screenState = TienlenState.START;
            }
        } else if(GameState.session.countPlayers() < 2) {
            TienlenScreen.screenState = TienlenState.IDLE;
        } else {
            screenState = TienlenState.START;
        }

        // The card pool and the base UI are built before the buttons, because onEnter and the
        // click handlers use them.
        createCardPool();

        buildUi();

        releaseButton = ButtonFactory.createPressableImage("btn-release");
        releaseButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                Gdx.app.log(logTag, "===================== drop ================");

                try {

                    // The key is built from the local hand's selected cards; an empty key sends
                    // nothing and shows a toast.
                    String c = CardUtils.buildSelectionKey(TienlenScreen.mySeat.cards);

                    if(c.length() == 0) {
                        showToast("Bạn chọn quân bài để đánh", 500);

                        Gdx.app.log(logTag, "================= danh bai " + c + " ====================");

                    } else {
                        Gdx.app.log(logTag, "================= danh bai " + c + " ====================");

                        // Sends the play with the false flag; the answer arrives as a turn message
                        // in onPlayCards.
                        BaseGame.sharedStore.send(RequestBuilder.buildShowCards(GameState.account.uid, GameState.session.matchId, c, false));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dealButton = ButtonFactory.createPressableImage("btn-boluot");
        dealButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                Gdx.app.log("Card Screen", "deal card");

                // Sends a pass: no cards and the flag set. Both buttons are hidden until the
                // server's next turn message.
                BaseGame.sharedStore.send(RequestBuilder.buildShowCards(GameState.account.uid, GameState.session.matchId, null, true));

                dealButton.addAction(TouchActions.delayTouch(1));
                dealButton.setVisible(false);
                releaseButton.setVisible(false);
            }
        });

        releaseButton.setPosition(1020, 270);
        dealButton.setPosition(655, 270);

        releaseButton.setVisible(false);
        dealButton.setVisible(false);

        // Badges are created here, before onEnter, which fills them for seats already in play on a
        // rejoin.
        seat1Badge = new CounterLabel();
        seat2Badge = new CounterLabel();
        seat3Badge = new CounterLabel();

        seat1Badge.setVisible(false);
        seat2Badge.setVisible(false);
        seat3Badge.setVisible(false);

        seat1Badge.setPosition(1670, 552);
        seat2Badge.setPosition(1125, 972);
        seat3Badge.setPosition(285, 552);

        uiStage.addActor(seat1Badge);
        uiStage.addActor(seat2Badge);
        uiStage.addActor(seat3Badge);

        uiStage.addActor(releaseButton);
        uiStage.addActor(dealButton);

        SoundManager.playSound(116);

        // The buttons are set for the state chosen above before onEnter builds the seats.
        updateStateView();

        onEnter();
    }

    static {
        // Runs once per class load, so the first screen starts IDLE; later screens get their state
        // from show.
        logTag = "TienlenScreen";
        screenState = TienlenState.IDLE;
        nextScreenState = TienlenState.IDLE;
    }

    /**
     * mySeat is cleared so no seat from an earlier screen is used; onEnter builds the new one. The
     * lists are made here because onEnter adds to tableCards and playedCards.
     */
    public TienlenScreen(BaseGame game) {
        super(game);
        seats = new Vector<>();
        playedCards = new ArrayList<>();
        tableCards = new ArrayList<>();

        TienlenScreen.mySeat = null;
    }

}
