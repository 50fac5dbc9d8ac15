/*
 * Keeps the client-side state of one table and its per-seat PlayerData array. applyRoomInfo
 * handles a join reply: it copies table values into fields and GameState statics, then replaces
 * the seat array with capacity new slots filled in list order. seatPlayer, removePlayer and
 * clearLeftPlayers keep the seats current as players arrive and leave. The query methods read the
 * array or compare stored ids with GameState.account.uid. countPlayers, removePlayer,
 * countActivePlayers and findPlayer read players without a null check, so they need applyRoomInfo
 * to have run.
 */
package net.renvatec.request;

import java.util.Vector;

import net.brironor.core.GameState;
import net.brironor.response.ChuongCard;
import net.brironor.response.Didem;
import net.brironor.response.JoinResponse;
import net.brironor.response.JoinedResponse;
import net.brironor.response.KecuaItem;
import net.brironor.response.PlayerInfo;

/**
 * Client model of one table. players is a fixed-size seat array where null means an empty seat.
 * applyRoomInfo writes card lists through GameState.session.players, so they land here only when
 * this object is GameState.session.
 */
public final class CardPool {
    public String roomName;
    public String tableTitle;
    /**
     * Set from the join reply's isBoc; applyRoomInfo always makes mustDraw its opposite.
     */
    public boolean playing;

    public boolean isBanned = false;
    public boolean isEnded = false;
    public boolean nonCall = false;
    public long startTime = 0L;
    public int timeLeft = 0;
    /**
     * Replaced by the reply's orderList on join, so this initial empty Vector lasts only until
     * then.
     */
    public Vector<Long> removedIds = new Vector<Long>();
    public int playerCount = 0;
    public boolean isLocked;
    public boolean isPaused;
    public String password;
    public boolean isReady;
    public boolean hasDealer = false;
    public long lastTick = 0L;
    /**
     * Set together with chuongId whenever the reply's chuongId is positive; isOwner compares it
     * with the account uid.
     */
    public long ownerId;
    public Vector<KecuaItem> seats;
    public Vector<Didem> viewers;
    /** Ba Cay's chuong (banker): the join's, start's, deal's and result's newChuong. */
    public long chuongId;
    /** Phom: the own player has not drawn yet this turn (the join's done_boc_bai unset). */
    public boolean mustDraw;
    public long bankLimit = 0L;
    public long minBet = 0L;
    public long maxBet = 0L;
    /** The table's bet level (Poker: the big blind of the hand). */
    public long betLevel = 0L;
    public long roundId;
    /**
     * applyRoomInfo first sets this from the reply's newOwner, then overwrites it with the userId
     * of any listed player flagged isOwner. isMyTurn compares it with the account uid.
     */
    public long turnId;
    public int matchId = 0;
    public int mySeatIndex = 0;
    public int playerLimit;
    public int roomLevel;
    public int pendingCount = 0;
    public int blindLevel = 0;
    public int tableStatus;
    public boolean isFull = false;
    public long joinTime = 0L;
    public static int sessionCount = 0;
    public int dealerSeat;
    public int seatCount = 0;
    public Vector<ChuongCard> events;
    /**
     * round, stage and potValue are copied from the isOwner player's avatar, level and cash during
     * applyRoomInfo.
     */
    public int round = 1;
    public int stage = 1;
    public long potValue = 0L;
    public boolean isDone;

    public String dealerName;

    public long lastActionId = -1;
    public int bankerPos;
    public String ownerTitle;
    public String ownerName;
    /**
     * Null until applyRoomInfo allocates capacity slots; the seat methods below index straight
     * into it.
     */
    public PlayerData[] players;
    /**
     * Stays -1 until a join reply carries a positive turnId, which is then stored here.
     */
    public long roomId;
    public long[] seatTimes;
    public Vector<Long> timeStamps;
    public static Vector<Integer> extraIds;
    /** Name of a match the local player created (GameHelper.setupSession). */
    public String matchName;
    /** The server's seat order, as given to GameHelper.arrangeSeats. */
    public long[] playerIds;
    /** Cards dealt to the local player this hand (Lieng table, mid 1112). */
    public int cardCount;
    /** The card of the local player's hand (tableTitle on a join) kept face down (Xi To). */
    public String hiddenCard;
    /** Reset when a running hand is rebuilt on entering the table (Xi To). */
    public int turnCounter;

    /**
     * Gives ids and counters their start values and allocates events. players, seatTimes and
     * timeStamps stay null until something fills them.
     */
    public CardPool() {
        matchId = 0;
        dealerName = "";
        dealerSeat = 0;
        turnId = 0;
        ownerId = 0;
        ownerName = "";
        ownerTitle = "";
        players = null;

        roomId = -1;
        playerLimit = 0;
        lastActionId = -1;
        seatTimes = null;
        timeStamps = null;
        events = new Vector<ChuongCard>();
    }

    /**
     * Counts occupied seats, including observers and players marked isOut; countActivePlayers
     * skips observers. For seats [A, null, B observing], this returns 2.
     */
    public int countPlayers() {
        int count = 0;
        for(int i = 0; i < this.players.length; ++i) {
            if(this.players[i] != null) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Returns the seat holder for the joining uid, or null when no seat is free or anything
     * throws. One pass returns an already seated match at once with isOut cleared. On the way, it
     * frees the seats of isOut players found before that match. A new player then takes the lowest
     * free seat. Example: with seats [A out, B, null], newcomer C frees seat 0 in the pass and
     * gets seatPos 0.
     */
    public PlayerData seatPlayer(JoinedResponse jinfo) {
        PlayerData player = null;

        try {
            int firstSeat = 0;
            long uid = jinfo.uid;
            int i;
            for(i = 0; i < this.players.length; ++i) {
                // already seated: bring the player back
                if(this.players[i] != null && this.players[i].playerId == uid) {
                    this.players[i].isOut = false;
                    return this.players[i];
                }
                // clear seats of players who left
                if(this.players[i] != null && this.players[i].isOut) {
                    this.players[i] = null;
                }
            }
            player = new PlayerData();
            player.isOut = false;
            player.isReady = false;
            player.playerId = uid;
            player.userName = jinfo.username;
            player.level = jinfo.level;
            player.handCount = 0;
            player.vip = jinfo.vip;
            player.money = jinfo.cash;
            player.preMoney = jinfo.preMoney;
            // Reads hasDealer from GameState.session rather than this object, so the newcomer
            // seats as an observer whenever the session table has it set.
            if(GameState.session.hasDealer) {
                player.isObserve = true;
            }
            player.avatar = jinfo.avatar;

            // take the first free seat
            for(i = firstSeat; i < this.players.length; ++i) {
                if(this.players[i] == null) {
                    this.players[i] = player;
                    player.seatPos = i;
                    return player;
                }
            }
            // Reached only when every seat is taken.
            player = null;
        } catch (Exception e) {
            e.printStackTrace();
            player = null;
        }
        return player;
    }

    /**
     * Frees every seat holding playerId, not just the first one; an unknown id changes nothing.
     */
    public void removePlayer(long playerId) {
        for(int i = 0; i < this.players.length; ++i) {
            if(this.players[i] != null && this.players[i].playerId == playerId) {
                this.players[i] = null;
            }
        }

    }

    /**
     * Fills this table from a join reply and rebuilds players with capacity slots. Any exception
     * is printed and ends the method, keeping whatever was already written. An error inside the
     * seat loop leaves the earlier seats filled.
     */
    public void applyRoomInfo(JoinResponse jinfo, int capacity) {
        try {
            Vector<PlayerInfo> players;

            // These GameState values are overwritten only by positive reply values, so a 0 or
            // negative value keeps the previous one.
            if(jinfo.startTime > 0) {
                GameState.gameStartTime = jinfo.startTime;
            }
            if(jinfo.endTime > 0) {
                GameState.endTime = jinfo.endTime;
            }
            if(jinfo.newTime > 0) {
                GameState.newTime = jinfo.newTime;
            }
            if(jinfo.finesMoney > 0) {
                GameState.finesMoney = jinfo.finesMoney;
            }
            if(jinfo.minPreMoney > 0) {
                GameState.minHeight = jinfo.minPreMoney;
            }
            if(jinfo.maxPreMoney > 0) {
                GameState.maxHeight = jinfo.maxPreMoney;
            }
            if(jinfo.callTime > 0) {
                GameState.callTime = jinfo.callTime;
            }
            if(jinfo.roundTime > 0) {
                GameState.roundTime = jinfo.roundTime;
            }
            if(jinfo.turnId > 0) {
                this.roomId = jinfo.turnId;
            }
            this.isReady = jinfo.isNewRound;
            if(jinfo.chuongId > 0) {
                this.ownerId = jinfo.chuongId;
                this.chuongId = jinfo.chuongId;
            }
            this.isDone = jinfo.isInvite;

            this.matchId = jinfo.matchId;
            this.playerLimit = jinfo.matchNum;
            this.maxBet = jinfo.minBet;

            this.roomLevel = jinfo.deck;
            this.dealerName = jinfo.lastCards;
            this.tableTitle = jinfo.cards;
            this.dealerSeat = jinfo.zoneId;
            this.seats = jinfo.kecuaList;
            this.viewers = jinfo.didemList;

            GameState.zoneId = jinfo.zoneId;
            GameState.turnTime = jinfo.totalTime;
            GameState.bestScore = jinfo.preMoney;
            if(jinfo.time > 0) {
                this.timeLeft = jinfo.time;
            }

            this.turnId = jinfo.newOwner;

            this.hasDealer = jinfo.isViewer;
            this.minBet = jinfo.potMoney;
            this.roundId = jinfo.minTo;
            this.bankLimit = jinfo.maxTo;

            this.roomName = jinfo.visibleCards;
            this.playing = jinfo.isBoc;
            this.mustDraw = !jinfo.isBoc;
            this.isBanned = jinfo.isAn;
            this.isEnded = jinfo.samCall;
            this.nonCall = jinfo.nonCall;
            this.startTime = jinfo.samId;
            this.isPaused = jinfo.canU;
            this.isLocked = jinfo.haBai;
            this.password = jinfo.phom;
            this.removedIds = jinfo.orderList;

            players = jinfo.playerList;

            try {
                // A player's seat index is its position in playerList, so the list order is the
                // seat order. Slots from the list size up to capacity - 1 stay null, and a list
                // longer than capacity throws when the seat reaches capacity.
                this.players = new PlayerData[capacity];
                for(int seat = 0; seat < players.size(); ++seat) {
                    this.players[seat] = new PlayerData();
                    PlayerInfo info = players.get(seat);
                    this.players[seat].isOut = info.isOutGame;
                    this.players[seat].playerId = info.userId;
                    this.players[seat].isReady = info.ready;
                    this.players[seat].userName = info.username;
                    this.players[seat].level = info.level;
                    // handCount keeps the new PlayerData default of 0 unless the reply gives a
                    // positive count.
                    if(info.numHand > 0) {
                        this.players[seat].handCount = info.numHand;
                    }
                    if(info.visibleCards != null) {
                        this.players[seat].visibleCards = info.visibleCards;

                    }
                    this.players[seat].money = info.cash;
                    this.players[seat].isFold = info.isFold;
                    this.players[seat].isObserve = info.isViewer;
                    this.players[seat].avatar = info.avatar;
                    this.players[seat].vip = info.vip;
                    this.players[seat].seatPos = seat;
                    this.players[seat].preMoney = info.preMoney;
                    this.players[seat].bet = info.totalMoney;

                    // playedCards holds '#'-separated card numbers, so "3#17#42" gives
                    // removedCards [3, 17, 42]. An item that is not an integer is printed and
                    // skipped, and an empty string leaves removedCards null.
                    if(info.playedCards != null) {
                        String cards = info.playedCards;
                        if(cards.length() > 0) {
                            String[] parts = cards.split("#");
                            GameState.session.players[seat].removedCards = new Vector<Integer>();
                            String[] items = parts;
                            int count = parts.length;

                            for(int k = 0; k < count; ++k) {
                                String part = items[k];

                                try {
                                    GameState.session.players[seat].removedCards.add(Integer.valueOf(part));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }


                    // Same '#' format as playedCards, filling eatCards instead.
                    if(info.eatedCards != null) {
                        String eatCards = info.eatedCards;
                        if(eatCards.length() > 0) {
                            String[] parts = eatCards.split("#");
                            GameState.session.players[seat].eatCards = new Vector<Integer>();
                            String[] items = parts;
                            int count = parts.length;

                            for(int k = 0; k < count; ++k) {
                                String part = items[k];

                                try {
                                    GameState.session.players[seat].eatCards.add(Integer.valueOf(part));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                    // Groups are separated by ';' and cards by '#', and a group with fewer than
                    // three cards is dropped. So "1#2#3;4#5" yields the single group [1, 2, 3].
                    if(info.phoms != null) {
                        String phom = info.phoms;

                        if(phom != null && phom.length() > 0) {
                            String[] groups = phom.split(";");
                            GameState.session.players[seat].downCards = new Vector<Vector<Integer>>();
                            String[] groupItems = groups;
                            int groupCount = groups.length;

                            for(int g = 0; g < groupCount; ++g) {
                                String groupText = groupItems[g];
                                String[] cardParts = groupText.split("#");
                                if(cardParts.length > 2) {
                                    Vector<Integer> group = new Vector<Integer>();
                                    String[] cardItems = cardParts;
                                    int cardCount = cardParts.length;

                                    for(int j = 0; j < cardCount; ++j) {
                                        String card = cardItems[j];

                                        try {
                                            group.add(Integer.valueOf(card));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    GameState.session.players[seat].downCards.add(group);
                                }
                            }
                        }
                    }

                    // Only the player flagged isOwner supplies round, stage, turnId, ownerName and
                    // potValue; when several are flagged, the last one in list order wins.
                    if(info.isOwner) {
                        this.round = info.avatar;
                        this.stage = info.level;
                        this.turnId = info.userId;
                        this.ownerName = info.username;
                        this.potValue = info.cash;
                    }

                    // For the local account, cash is synced and mySeatIndex holds the local seat
                    // index.
                    if(GameState.account.uid == info.userId) {
                        GameState.account.cash = info.cash;
                        GameState.session.mySeatIndex = seat;
                    }
                }

                if(GameState.zoneId == 6 || GameState.zoneId == 1) {
                    PlayerData banker = new PlayerData();
                    banker.playerId = this.turnId;
                    banker.isReady = true;
                    banker.userName = this.ownerTitle;
                    banker.level = this.stage;
                    banker.money = this.potValue;
                    banker.avatar = this.round;
                    banker.vip = this.bankerPos;
                    banker.isObserve = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts occupied seats whose player is not observing; with [A, null, B observing] this gives
     * 1.
     */
    public int countActivePlayers() {
        int c = 0;
        for(PlayerData player: this.players) {
            if (player != null && !player.isObserve) {
                c++;
            }
        }
        return c;
    }

    /**
     * Returns the player in the lowest seat with this id, or null when none matches.
     */
    public PlayerData findPlayer(long playerId) {
        for(int i = 0; i < this.players.length; ++i) {
            if(this.players[i] != null && this.players[i].playerId == playerId) {
                return this.players[i];
            }
        }
        return null;
    }

    /**
     * turnId may come from the reply's newOwner or from the owner player in the list, whichever
     * applyRoomInfo wrote last.
     */
    public boolean isMyTurn() {
        return this.turnId == GameState.account.uid;
    }

    public boolean isOwner() {
        return this.ownerId == GameState.account.uid;
    }

    /**
     * chuongId changes only on a positive reply value, so a reply without one keeps the previous
     * banker.
     */
    public boolean isChuong() {
        return this.chuongId == GameState.account.uid;
    }

    /**
     * Frees every seat whose player is marked isOut, and does nothing while players is null.
     * Unlike seatPlayer's pass, it always covers all seats.
     */
    public void clearLeftPlayers() {
        if(this.players != null) {
            for(int i = 0; i < this.players.length; ++i) {
                if(this.players[i] != null && this.players[i].isOut) {
                    this.players[i] = null;
                }
            }
        }
    }
}
