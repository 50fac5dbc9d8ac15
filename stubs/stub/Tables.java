// Stand-in for the game server's card tables, beside GameServer, which hands it the table mids.
// The table side every game shares: desks per game id (the zone picked with 1107) and bet level,
// listed by 1201 per room class (the desk list's three tabs), seats taken by the client (1105
// quick play or a desk's level, an invite's match, 1100 when it opens a new desk) and by this
// stand-in's own players, chat sent back to the table (1300), invites from its players to a
// player in the desk list (1101), leaving (1103: action 1 registers a leave for the round's end,
// action 0 leaves now) and a round's skeleton: a start countdown (or the owner's 1108), a deal from
// a shuffled deck, the end of round with the money moved on the accounts.
// Ba Cay (game id 1) runs its round here: the first round picks the banker (chuong) by one card
// each (1112 is_chuong), then 1108 type 2 opens the bets (1104: 2 raise against the banker,
// 3 side bet asked of a player, 4 its answer, 5 a bet on another player's hand against the
// banker), 1112 deals each player three cards, 1114 shows all hands, points (sum mod 10, 0 counts
// 10) and money. The banker wins ties. Its own players make simple bets and answer side bets.
package stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

public class Tables {
    /** Bet levels of the desk list's three room classes (1201 "channel" 1/4, 2/5, 3/6). */
    static final long[][] LEVELS = {{100, 500, 1000}, {5000, 10000}, {50000, 100000}};
    /** Waits in seconds, sent as the desk list's and the join's startTime and newtime. */
    static final int START_SECONDS = 6, NEW_SECONDS = 4, BET_SECONDS = 15, SHOW_SECONDS = 8;
    /** A player needs this many times a desk's bet to sit down (minPreMoney), and brings at most MAX times it (maxPreMoney). */
    static final int MIN_MONEY_FACTOR = 5, MAX_MONEY_FACTOR = 100;
    /** How long an invite (1101) holds the desk for the invited player's quick play, and how long after a player's join no other player sits down (ms). */
    static final long INVITE_MS = 60000, JOIN_QUIET_MS = 3000;
    static final String[] NAMES = {"tuan", "lan", "hoa", "minh", "nam", "linh", "phuong", "dung", "hai", "mai"};
    static final int WAITING = 0, CHUONG = 1, BETTING = 2, SHOWING = 3;

    final GameServer server;
    final Map<Integer, Desk> desks = new LinkedHashMap<Integer, Desk>();
    final Map<GameServer.Account, Integer> zones = new HashMap<GameServer.Account, Integer>();
    final Map<GameServer.Account, Integer> deskListViews = new HashMap<GameServer.Account, Integer>();
    /** The last invite (1101) sent to each player: its desk's match id, game id and when it was sent (ms). */
    final Map<GameServer.Account, long[]> invites = new HashMap<GameServer.Account, long[]>();
    /** The rounds of the games other than Ba Cay, by game id, each in a file of its own. */
    final Map<Integer, Round> rounds = new HashMap<Integer, Round>();
    int nextMatchId = 101;
    long nextBotUid = 9001;

    /**
     * A game's round at a desk. The shared side seats the players, chats, invites and handles leaving;
     * a Round deals, takes the plays and ends with {@link Tables#finish}, which sets the desk WAITING.
     */
    interface Round {
        /** The desk has a player of this run and two or more seats: deal (desk.playing, a phase of its own). */
        void start(Desk desk);

        /** The desk's wait (Desk.waitFor) ran out while its phase is not WAITING. */
        void step(Desk desk);

        /** A table request of this game (1104 or a mid of its own) from a seated player; the reply or null. */
        Message play(Desk desk, Seat seat, Message request);

        /** Every second while the desk waits: this stand-in's players make their plays. */
        void tick(Desk desk, long now);

        /** The help text (2010). */
        String rules();

        /** The join reply (1100, 1105) to a player of this run: the keys this game's table reads besides the shared ones. */
        default void joined(Desk desk, Seat seat, Message reply) {
        }

        /** A seat's row of the end of round (1114): the keys this game's table reads besides finish's. */
        default void result(Desk desk, Seat seat, Message row) {
        }

        /** The end of round (1114) itself: the keys this game's table reads besides finish's. */
        default void ended(Desk desk, Message reply) {
        }
    }

    /** One seat: an account of this run (conn set) or one of this stand-in's players. */
    static class Seat {
        long uid;
        String name;
        int avatar;
        int level = 1;
        /** The money of one of this stand-in's players, or the buy-in of a player of this run (Xi To, Poker, Lieng). */
        long botMoney;
        boolean buyIn;
        GameServer.Account account;
        WebSocket conn;
        boolean observer;
        boolean leaveRegistered;
        int[] cards;
        long raise;
        int point;

        long money() {
            return account != null && !buyIn ? account.gameMoney : botMoney;
        }

        void addMoney(long amount) {
            if (account != null && buyIn) {
                account.realMoney += amount;
            } else if (account != null) {
                account.gameMoney += amount;
            }
            if (account == null || buyIn) {
                botMoney += amount;
            }
        }
    }

    /** A bet between two seats: 3/4 a side bet (from asks, to accepts), 5 from bets on to's hand. */
    static class SideBet {
        int action;
        Seat from;
        Seat to;
        long money;
        boolean accepted;
    }

    class Desk {
        int matchId;
        int gameId;
        long minBet;
        Seat[] seats;
        long ownerId;
        long chuongId;
        int phase = WAITING;
        boolean playing;
        int round;
        /** When the pending step runs (ms), 0 for none. */
        long stepAt;
        /** When a player of this run last sat down (ms). */
        long joinedAt;
        final List<SideBet> bets = new ArrayList<SideBet>();

        List<Seat> seated() {
            List<Seat> list = new ArrayList<Seat>();
            for (Seat seat : seats) {
                if (seat != null) {
                    list.add(seat);
                }
            }
            return list;
        }

        List<Seat> active() {
            List<Seat> list = new ArrayList<Seat>();
            for (Seat seat : seated()) {
                if (!seat.observer) {
                    list.add(seat);
                }
            }
            return list;
        }

        Seat find(long uid) {
            for (Seat seat : seated()) {
                if (seat.uid == uid) {
                    return seat;
                }
            }
            return null;
        }

        boolean hasHuman() {
            for (Seat seat : seated()) {
                if (seat.account != null) {
                    return true;
                }
            }
            return false;
        }

        /** Sends a message to every player of this run at the desk. */
        void broadcast(Message message) {
            for (Seat seat : seated()) {
                if (seat.conn != null) {
                    server.send(seat.conn, message);
                }
            }
        }

        void waitFor(int seconds) {
            stepAt = System.currentTimeMillis() + seconds * 1000L;
        }
    }

    public Tables(GameServer server) {
        this.server = server;
        rounds.put(2, new XitoRound(this));
        rounds.put(3, new PokerRound(this));
        rounds.put(13, new LiengRound(this));
        rounds.put(7, new TienlenRound(this));
        rounds.put(19, rounds.get(7));
        rounds.put(4, new PhomRound(this));
        rounds.put(12, new SamRound(this));
        rounds.put(17, new SamRound(this));
    }

    void start() {
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    static int capacity(int gameId) {
        switch (gameId) {
            case 1:
            case 13:
                return 6;
            case 2:
                return 5;
            case 3:
                return 7;
            case 17:
            case 19:
                return 2;
            default:
                return 4;
        }
    }

    /** The room class of a desk-list channel: 1/4, 2/5, 3/6 (0 lists the first). */
    static int roomClass(int channel) {
        return channel <= 0 ? 0 : (channel - 1) % 3;
    }

    Message handle(WebSocket conn, GameServer.Account me, Message request) {
        int mid = request.getInt("mid");
        if (mid == 1107) {
            zones.put(me, (int) GameServer.num(request, "zone"));
            return GameServer.reply(1107, 1, null);
        }
        if (mid == 1105) {
            return join(conn, me, request);
        }
        Desk desk = deskOf(me);
        if (desk == null || desk.matchId != GameServer.num(request, "match_id")) {
            return GameServer.fail(mid, "You are not at this table");
        }
        Seat seat = desk.find(me.uid);
        switch (mid) {
            case 1103:
                if (GameServer.num(request, "action") == 1 && desk.playing && !seat.observer) {
                    seat.leaveRegistered = !seat.leaveRegistered;
                    desk.broadcast(leaveReply(desk, seat, seat.leaveRegistered ? 1 : 0, 1));
                    return null;
                }
                leave(desk, seat);
                return null;
            case 1108:
                if (desk.playing || desk.ownerId != me.uid || desk.active().size() < 2) {
                    return GameServer.fail(1108, "The round can't start now");
                }
                startRound(desk);
                return null;
            case 1104:
                if (!rounds.containsKey(desk.gameId)) {
                    return bet(desk, seat, request);
                }
                return rounds.get(desk.gameId).play(desk, seat, request);
            default:
                return rounds.containsKey(desk.gameId) ? rounds.get(desk.gameId).play(desk, seat, request) : null;
        }
    }

    void joined(Desk desk, Seat seat, Message reply) {
        if (rounds.containsKey(desk.gameId)) {
            rounds.get(desk.gameId).joined(desk, seat, reply);
        }
    }

    Desk deskOf(GameServer.Account account) {
        for (Desk desk : desks.values()) {
            for (Seat seat : desk.seated()) {
                if (seat.account == account) {
                    return desk;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- desk list, invites

    /** The desks of the player's zone in the channel's room class, made with players on first view. */
    Message deskList(WebSocket conn, GameServer.Account me, Message request) {
        int zone = zones.containsKey(me) ? zones.get(me) : 1;
        long[] levels = LEVELS[roomClass((int) GameServer.num(request, "channel"))];
        List<Desk> shown = listed(zone, levels);
        if (shown.isEmpty()) {
            for (long level : levels) {
                for (int i = 0; i < 2; i++) {
                    Desk desk = newDesk(zone, level);
                    for (int b = 1 + random(2); b > 0; b--) {
                        seatBot(desk);
                    }
                }
            }
            shown = listed(zone, levels);
        }
        JsonArray rooms = new JsonArray();
        for (int i = 0; i < shown.size(); i++) {
            Desk desk = shown.get(i);
            Message room = new Message();
            room.put("room_id", desk.matchId);
            room.put("room_position", i + 1);
            room.put("capacity", desk.seats.length);
            room.put("min_bet", (int) desk.minBet);
            room.put("plays_number", desk.seated().size());
            rooms.add(room);
        }
        Message reply = GameServer.reply(1201, 1, null);
        reply.put("waiting_rooms", rooms);
        reply.put("maxRoom", shown.size());
        reply.put("min_bet", (int) levels[0]);
        reply.put("startTime", START_SECONDS);
        reply.put("newtime", NEW_SECONDS);
        reply.put("roundTime", SamRound.CALL_SECONDS);
        reply.put("minPreMoney", MIN_MONEY_FACTOR);
        reply.put("maxPreMoney", MAX_MONEY_FACTOR);
        // Every fourth look at the desk list brings an invite from a player at a desk the player can afford.
        int views = deskListViews.containsKey(me) ? deskListViews.get(me) + 1 : 1;
        deskListViews.put(me, views);
        if (views % 4 == 2 && deskOf(me) == null) {
            for (Desk desk : shown) {
                if (!desk.seated().isEmpty() && desk.seated().size() < desk.seats.length
                        && balance(me, desk.gameId) >= desk.minBet * MIN_MONEY_FACTOR) {
                    Seat from = desk.seated().get(0);
                    Message invite = GameServer.reply(1101, 1, null);
                    invite.put("source_uid", (int) from.uid);
                    invite.put("source_username", from.name);
                    invite.put("avatar", from.avatar);
                    invite.put("level", from.level);
                    invite.put("money", (long) desk.matchId);
                    invite.put("min_bet", (int) desk.minBet);
                    invite.put("room_id", desk.matchId);
                    invite.put("zone_id", desk.gameId);
                    invite.put("time", 0);
                    server.send(conn, invite);
                    invites.put(me, new long[] {desk.matchId, desk.gameId, System.currentTimeMillis()});
                    break;
                }
            }
        }
        return reply;
    }

    List<Desk> listed(int zone, long[] levels) {
        List<Desk> list = new ArrayList<Desk>();
        for (Desk desk : desks.values()) {
            for (long level : levels) {
                if (desk.gameId == zone && desk.minBet == level) {
                    list.add(desk);
                }
            }
        }
        return list;
    }

    Desk newDesk(int gameId, long minBet) {
        Desk desk = new Desk();
        desk.matchId = nextMatchId++;
        desk.gameId = gameId;
        desk.minBet = minBet;
        desk.seats = new Seat[capacity(gameId)];
        desks.put(desk.matchId, desk);
        return desk;
    }

    static int random(int bound) {
        return GameServer.random.nextInt(bound);
    }

    // ---------------------------------------------------------------- seats

    /** One of this stand-in's players sits down; the players of this run at the desk are told (1106). */
    Seat seatBot(Desk desk) {
        Seat seat = new Seat();
        seat.uid = nextBotUid++;
        seat.name = NAMES[(int) (seat.uid % NAMES.length)] + "_" + (seat.uid % 100);
        seat.avatar = 1 + random(10);
        seat.level = 1 + random(9);
        seat.botMoney = desk.minBet * (20 + random(60));
        seat.observer = desk.playing;
        sit(desk, seat);
        return seat;
    }

    void sit(Desk desk, Seat seat) {
        for (int i = 0; i < desk.seats.length; i++) {
            if (desk.seats[i] == null) {
                desk.seats[i] = seat;
                break;
            }
        }
        if (desk.ownerId == 0) {
            desk.ownerId = seat.uid;
        }
        if (seat.account != null) {
            desk.joinedAt = System.currentTimeMillis();
        }
        Message joined = GameServer.reply(1106, 1, null);
        joined.put("match_id", desk.matchId);
        joined.put("uid", (int) seat.uid);
        joined.put("username", seat.name);
        joined.put("avatar", seat.avatar);
        joined.put("level", seat.level);
        joined.put("vip", 0);
        joined.put("cash", (int) seat.money());
        joined.put("pre_money", (int) seat.money());
        for (Seat other : desk.seated()) {
            if (other != seat && other.conn != null) {
                server.send(other.conn, joined);
            }
        }
        if (!desk.playing && desk.stepAt == 0 && desk.hasHuman() && desk.active().size() > 1) {
            // the new round after the client's intro and its start countdown
            desk.waitFor(START_SECONDS + 3);
        }
    }

    /**
     * 1105: pre_money names a match (an invite's), else bet_money a level (0: any the player can
     * afford). The player sits at the fullest desk with a free seat (1105), or opens a new one
     * (1100), where this stand-in's players come to it. At Xi To, Poker and Lieng pre_money is the
     * buy-in, and a quick play without a level sits at the desk of a fresh invite.
     */
    /** The balance a player sits from: at Xi To, Poker and Lieng the Xu (the client's coins, which their buy-in window shows), elsewhere the Gold. */
    static long balance(GameServer.Account me, int zone) {
        return zone == 2 || zone == 3 || zone == 13 ? me.realMoney : me.gameMoney;
    }

    Message join(WebSocket conn, GameServer.Account me, Message request) {
        if (deskOf(me) != null) {
            return GameServer.fail(1105, "You are already at a table");
        }
        int zone = request.has("zone_id") ? (int) GameServer.num(request, "zone_id") : zones.containsKey(me) ? zones.get(me) : 1;
        long level = GameServer.num(request, "bet_money");
        boolean buyIn = zone == 2 || zone == 3 || zone == 13;
        long[] invite = invites.remove(me);
        // pre_money names an invite's match, but is the buy-in for Xi To, Poker and Lieng (PokerBetPopup), whose invite's OK
        // sends a quick play without a desk: that one sits at the desk of the invite just sent
        int matchId = !buyIn ? (int) GameServer.num(request, "pre_money") : level == 0 && invite != null && invite[1] == zone
                && System.currentTimeMillis() - invite[2] < INVITE_MS ? (int) invite[0] : 0;
        Desk desk = null;
        if (matchId > 0) {
            desk = desks.get(matchId);
            if (desk == null || desk.seated().size() == desk.seats.length) {
                return GameServer.fail(1105, "That table is full or closed");
            }
        } else {
            for (Desk d : desks.values()) {
                if (d.gameId == zone && (level == 0 ? balance(me, zone) >= d.minBet * MIN_MONEY_FACTOR : d.minBet == level)
                        && d.seated().size() < d.seats.length && (desk == null || d.seated().size() > desk.seated().size())) {
                    desk = d;
                }
            }
        }
        long minBet = desk != null ? desk.minBet : level > 0 ? level : LEVELS[0][0];
        if (balance(me, zone) < minBet * MIN_MONEY_FACTOR) {
            return GameServer.fail(1105, "You need " + minBet * MIN_MONEY_FACTOR + " " + (buyIn ? GameServer.REAL_MONEY_NAME
                    : GameServer.GAME_MONEY_NAME) + " to sit at this table");
        }
        Seat seat = new Seat();
        seat.uid = me.uid;
        seat.name = me.username;
        seat.avatar = me.avatar;
        seat.level = me.level;
        seat.account = me;
        seat.conn = conn;
        // the buy-in chosen (none: as much as the desk takes) within the balance; the seat plays it, the rest stays off the table
        seat.buyIn = buyIn;
        long chosen = GameServer.num(request, "pre_money");
        seat.botMoney = Math.min(balance(me, zone), chosen > 0 ? chosen : minBet * MAX_MONEY_FACTOR);
        if (desk == null) {
            desk = newDesk(zone, minBet);
            desk.ownerId = me.uid;
            sit(desk, seat);
            Message reply = GameServer.reply(1100, 1, null);
            reply.put("match_id", desk.matchId);
            reply.put("min_bet", (int) desk.minBet);
            reply.put("ownerCash", (int) seat.money());
            reply.put("capacity", desk.seats.length);
            joined(desk, seat, reply);
            server.send(conn, reply);
            return null;
        }
        seat.observer = desk.playing;
        sit(desk, seat);
        Message reply = GameServer.reply(1105, 1, null);
        reply.put("match_id", desk.matchId);
        reply.put("zone_id", desk.gameId);
        reply.put("min_bet", (int) desk.minBet);
        reply.put("capacity", desk.seats.length);
        reply.put("roomOwner_id", (int) desk.ownerId);
        if (desk.chuongId > 0) {
            reply.put("newChuong", (int) desk.chuongId);
        }
        reply.put("startTime", START_SECONDS);
        reply.put("newtime", NEW_SECONDS);
        reply.put("minPreMoney", MIN_MONEY_FACTOR);
        reply.put("isPlaying", desk.playing);
        reply.put("done_boc_bai", desk.playing);
        if (desk.stepAt > 0) {
            reply.put("time", (int) Math.max(1, (desk.stepAt - System.currentTimeMillis()) / 1000));
        }
        JsonArray players = new JsonArray();
        for (Seat s : desk.seated()) {
            Message row = new Message();
            row.put("uid", (int) s.uid);
            row.put("username", s.name);
            row.put("avatar", s.avatar);
            row.put("level", s.level);
            row.put("cash", (int) s.money());
            row.put("pre_money", (int) s.money());
            row.put("isObserve", s.observer);
            row.put("room_owner", s.uid == desk.ownerId);
            row.put("total_money", desk.minBet + s.raise);
            players.add(row);
        }
        reply.put("table_values", players);
        joined(desk, seat, reply);
        return reply;
    }

    /**
     * A player leaves now (1103 action 0 to everyone at the desk, the leaver included). During a
     * round the leaver's stake goes to the banker ("money") and the side bets are settled as lost
     * ("didem", "kecua"); a banker who leaves pays each stake back as lost.
     */
    void leave(Desk desk, Seat seat) {
        Message reply = leaveReply(desk, seat, 1, 0);
        Seat chuong = desk.find(desk.chuongId);
        if (desk.playing && !seat.observer && chuong != null) {
            long stake = desk.minBet + seat.raise;
            if (seat == chuong) {
                for (Seat other : desk.active()) {
                    if (other != seat) {
                        pay(seat, other, desk.minBet + other.raise);
                    }
                }
            } else {
                pay(seat, chuong, stake);
                reply.put("money", stake);
            }
            JsonArray didem = new JsonArray();
            JsonArray kecua = new JsonArray();
            for (SideBet bet : desk.bets) {
                if (bet.accepted && (bet.from == seat || bet.to == seat)) {
                    Seat other = bet.from == seat ? bet.to : bet.from;
                    pay(seat, other, bet.money);
                    didem.add(item(other.uid, seat.uid, bet.money));
                } else if (bet.action == 5 && bet.from == seat && chuong != seat) {
                    pay(seat, chuong, bet.money);
                    kecua.add(item(seat.uid, bet.to.uid, bet.money));
                }
            }
            reply.put("didem", didem);
            reply.put("kecua", kecua);
        }
        for (int i = 0; i < desk.seats.length; i++) {
            if (desk.seats[i] == seat) {
                desk.seats[i] = null;
            }
        }
        desk.bets.removeIf(bet -> bet.from == seat || bet.to == seat);
        long next = desk.active().isEmpty() ? 0 : desk.active().get(0).uid;
        if (seat.uid == desk.ownerId) {
            desk.ownerId = next;
            reply.put("newOwner", (int) next);
        }
        if (seat.uid == desk.chuongId) {
            desk.chuongId = next;
            reply.put("newChuong", (int) next);
        }
        desk.broadcast(reply);
        if (seat.conn != null) {
            server.send(seat.conn, reply);
        }
        GameServer.log("table " + desk.matchId + ": " + seat.name + " left");
        if (!desk.hasHuman() || desk.active().size() < 2) {
            if (desk.playing) {
                endRound(desk, false);
            }
            desk.stepAt = 0;
        }
    }

    /** 1103 (CancelResponse reads isPlaying without has()). */
    static Message leaveReply(Desk desk, Seat seat, int code, int action) {
        Message reply = GameServer.reply(1103, code, null);
        reply.put("action", action);
        reply.put("uid", (int) seat.uid);
        reply.put("match_id", desk.matchId);
        reply.put("isPlaying", desk.playing);
        return reply;
    }

    static Message item(long uid, long destUid, long money) {
        Message item = new Message();
        item.put("uid", (int) uid);
        item.put("dest_uid", destUid);
        item.put("money", money);
        return item;
    }

    /** A refused play (1104 code 0): the table shows its reason. */
    static Message refuse(Desk desk, Seat seat, String reason) {
        Message reply = GameServer.reply(1104, 0, reason);
        reply.put("match_id", desk.matchId);
        reply.put("curr_id", (int) seat.uid);
        return reply;
    }

    static void pay(Seat from, Seat to, long amount) {
        from.addMoney(-amount);
        to.addMoney(amount);
    }

    /** A player left the game socket: the seat is given up as a leave. */
    void closed(WebSocket conn) {
        for (Desk desk : new ArrayList<Desk>(desks.values())) {
            for (Seat seat : desk.seated()) {
                if (seat.conn == conn) {
                    seat.conn = null;
                    leave(desk, seat);
                }
            }
        }
    }

    /** Table chat: the line goes to the players at the sender's desk. False when not seated. */
    boolean chat(GameServer.Account me, Message request) {
        Desk desk = deskOf(me);
        String text = GameServer.str(request, "message").trim();
        if (desk == null || text.isEmpty()) {
            return false;
        }
        Message line = GameServer.reply(1300, 1, text);
        line.put("uid", me.uid);
        line.put("username", me.username);
        line.put("type", (int) GameServer.num(request, "type"));
        line.put("match_id", desk.matchId);
        desk.broadcast(line);
        return true;
    }

    String rules(int gameId) {
        if (rounds.containsKey(gameId)) {
            return rounds.get(gameId).rules();
        }
        return gameId != 1 ? null : "Ba Cay: the first round picks the banker by one card each. Each round opens "
                + BET_SECONDS + " s of bets: the table's bet against the banker, raises up to five times it, side bets"
                + " between players and bets on another player's hand. Three cards each, points are their sum mod 10"
                + " (0 counts 10), the banker wins ties.";
    }

    // ---------------------------------------------------------------- the round

    void tick() {
        synchronized (server) {
            try {
                long now = System.currentTimeMillis();
                for (Desk desk : new ArrayList<Desk>(desks.values())) {
                    if (desk.hasHuman() && desk.phase == WAITING && !desk.playing && desk.active().size() < 3
                            && desk.seated().size() < desk.seats.length && now - desk.joinedAt >= JOIN_QUIET_MS) {
                        // this stand-in's players keep a table with a player of this run going
                        seatBot(desk);
                    }
                    if (desk.stepAt == 0 || now < desk.stepAt) {
                        if (rounds.containsKey(desk.gameId) && desk.phase != WAITING) {
                            rounds.get(desk.gameId).tick(desk, now);
                        } else if (desk.phase == BETTING) {
                            botBets(desk, now);
                        }
                        continue;
                    }
                    desk.stepAt = 0;
                    step(desk);
                }
            } catch (RuntimeException e) {
                GameServer.log("table step failed: " + e);
                e.printStackTrace();
            }
        }
    }

    void step(Desk desk) {
        if (rounds.containsKey(desk.gameId) && desk.phase != WAITING) {
            rounds.get(desk.gameId).step(desk);
            return;
        }
        switch (desk.phase) {
            case WAITING:
            case CHUONG:
                if (desk.hasHuman() && desk.active().size() > 1) {
                    startRound(desk);
                }
                break;
            case BETTING:
                deal(desk);
                break;
            case SHOWING:
                endRound(desk, true);
                break;
            default:
                break;
        }
    }

    /** Ba Cay's round runs here, the other games' in their Round. */
    void startRound(Desk desk) {
        if (rounds.containsKey(desk.gameId)) {
            rounds.get(desk.gameId).start(desk);
            return;
        }
        if (desk.gameId != 1) {
            return;
        }
        desk.stepAt = 0;
        for (Seat seat : desk.seated()) {
            seat.observer = false;
            seat.raise = 0;
            seat.cards = null;
        }
        desk.bets.clear();
        if (desk.find(desk.chuongId) == null) {
            // one card each; the highest (rank, then suit) holds the bank
            List<Integer> deck = shuffledDeck();
            JsonArray cards = new JsonArray();
            Seat best = null;
            int bestCard = 0;
            for (Seat seat : desk.active()) {
                int card = deck.remove(0);
                if (best == null || rank(card) * 10 + card / 10 > rank(bestCard) * 10 + bestCard / 10) {
                    best = seat;
                    bestCard = card;
                }
                Message row = new Message();
                row.put("uid", (int) seat.uid);
                row.put("card", card);
                cards.add(row);
            }
            desk.chuongId = best.uid;
            desk.ownerId = best.uid;
            Message reply = GameServer.reply(1112, 1, null);
            reply.put("match_id", desk.matchId);
            reply.put("is_chuong", true);
            reply.put("chuong_card", cards);
            reply.put("newChuong", (int) desk.chuongId);
            desk.broadcast(reply);
            GameServer.log("table " + desk.matchId + ": banker " + best.name);
            desk.phase = CHUONG;
            // the client shows the cards 5 s, then its intro and its new-game countdown
            desk.waitFor(5 + 2 + NEW_SECONDS + 1);
            return;
        }
        desk.playing = true;
        desk.phase = BETTING;
        desk.round++;
        Message reply = GameServer.reply(1108, 1, null);
        reply.put("match_id", desk.matchId);
        reply.put("type", 2);
        reply.put("count_time", BET_SECONDS);
        reply.put("match_number", desk.round);
        reply.put("newChuong", (int) desk.chuongId);
        desk.broadcast(reply);
        desk.waitFor(BET_SECONDS + 1);
    }

    /** Ba Cay's 36 cards: id = suit * 10 + rank, rank 1-9 (the client's card numbering). */
    static List<Integer> shuffledDeck() {
        List<Integer> deck = new ArrayList<Integer>();
        for (int suit = 0; suit < 4; suit++) {
            for (int rank = 1; rank <= 9; rank++) {
                deck.add(suit * 10 + rank);
            }
        }
        Collections.shuffle(deck, GameServer.random);
        return deck;
    }

    static int rank(int card) {
        return card % 10;
    }

    static int points(int[] cards) {
        int sum = 0;
        for (int card : cards) {
            sum += rank(card);
        }
        return sum % 10 == 0 ? 10 : sum % 10;
    }

    static String cardText(int[] cards) {
        StringBuilder text = new StringBuilder();
        for (int card : cards) {
            text.append(text.length() > 0 ? "#" : "").append(card);
        }
        return text.toString();
    }

    /** Three cards each; a player of this run is sent its own (1112). */
    void deal(Desk desk) {
        List<Integer> deck = shuffledDeck();
        for (Seat seat : desk.active()) {
            seat.cards = new int[] {deck.remove(0), deck.remove(0), deck.remove(0)};
            seat.point = points(seat.cards);
            if (seat.conn != null) {
                Message reply = GameServer.reply(1112, 1, null);
                reply.put("match_id", desk.matchId);
                reply.put("is_chuong", false);
                reply.put("cards", cardText(seat.cards));
                reply.put("count_time", SHOW_SECONDS);
                reply.put("match_number", desk.round);
                server.send(seat.conn, reply);
            }
        }
        desk.bets.removeIf(bet -> bet.action == 3 && !bet.accepted);
        desk.phase = SHOWING;
        desk.waitFor(SHOW_SECONDS + 2);
    }

    /**
     * The stakes against the banker, the side bets and the bets on hands are paid; 1114 shows every
     * hand. Seats without the table's minimum, or with a leave registered, then leave.
     */
    void endRound(Desk desk, boolean show) {
        Seat chuong = desk.find(desk.chuongId);
        Map<Seat, Long> won = new LinkedHashMap<Seat, Long>();
        for (Seat seat : desk.active()) {
            won.put(seat, 0L);
        }
        if (show && chuong != null) {
            for (Seat seat : desk.active()) {
                if (seat != chuong) {
                    settle(won, seat.point > chuong.point ? chuong : seat, seat.point > chuong.point ? seat : chuong,
                            desk.minBet + seat.raise);
                }
            }
            for (SideBet bet : desk.bets) {
                if (bet.action == 5) {
                    boolean beats = bet.to.point > chuong.point;
                    settle(won, beats ? chuong : bet.from, beats ? bet.from : chuong, bet.money);
                } else if (bet.accepted && bet.from.point != bet.to.point) {
                    boolean higher = bet.from.point > bet.to.point;
                    settle(won, higher ? bet.to : bet.from, higher ? bet.from : bet.to, bet.money);
                }
            }
        }
        finish(desk, won);
    }

    /**
     * The end of a round: 1114 lists each seat's balance, win and cards; seats without the table's
     * minimum, or with a leave registered, then leave, and the next round waits for its countdown.
     */
    void finish(Desk desk, Map<Seat, Long> won) {
        desk.playing = false;
        desk.phase = WAITING;
        desk.bets.clear();
        JsonArray players = new JsonArray();
        List<Seat> leaving = new ArrayList<Seat>();
        for (Map.Entry<Seat, Long> entry : won.entrySet()) {
            Seat seat = entry.getKey();
            boolean broke = seat.money() < desk.minBet * MIN_MONEY_FACTOR;
            Message row = new Message();
            row.put("uid", (int) seat.uid);
            row.put("cash", (int) seat.money());
            row.put("money", (long) entry.getValue());
            row.put("cards", seat.cards == null ? "" : cardText(seat.cards));
            row.put("point", seat.cards == null ? -1 : seat.point);
            row.put("notEnoughMoney", broke);
            if (rounds.containsKey(desk.gameId)) {
                rounds.get(desk.gameId).result(desk, seat, row);
            }
            players.add(row);
            if (broke || seat.leaveRegistered) {
                leaving.add(seat);
            }
            if (seat.account != null) {
                seat.account.plays++;
                GameServer.log("table " + desk.matchId + ": " + seat.name + " " + (entry.getValue() >= 0 ? "+" : "")
                        + entry.getValue() + " (point " + seat.point + "), balance " + seat.money());
            }
        }
        Message reply = GameServer.reply(1114, 1, null);
        reply.put("match_id", desk.matchId);
        reply.put("player_list", players);
        if (rounds.containsKey(desk.gameId)) {
            rounds.get(desk.gameId).ended(desk, reply);
        }
        desk.broadcast(reply);
        for (Seat seat : leaving) {
            if (seat.leaveRegistered) {
                leave(desk, seat);
            } else {
                // the client leaves by itself after showing the result
                for (int i = 0; i < desk.seats.length; i++) {
                    if (desk.seats[i] == seat) {
                        desk.seats[i] = null;
                    }
                }
            }
        }
        if (desk.find(desk.chuongId) == null) {
            desk.chuongId = 0;
        }
        if (desk.hasHuman() && desk.active().size() > 1) {
            // the client shows the result startTime s, then its intro and its start countdown
            desk.waitFor(START_SECONDS + 2 + START_SECONDS + 1);
        }
    }

    static void settle(Map<Seat, Long> won, Seat loser, Seat winner, long amount) {
        amount = Math.min(amount, loser.money());
        pay(loser, winner, amount);
        won.put(loser, won.get(loser) - amount);
        won.put(winner, won.get(winner) + amount);
    }

    // ---------------------------------------------------------------- bets

    /**
     * 1104 from a player: "uid" is the seat the bet is made on (2 the banker, 3 the player asked,
     * 4 the player who asked, 5 the hand bet on), "money" the amount, "approve" the answer to 3.
     */
    Message bet(Desk desk, Seat seat, Message request) {
        int action = (int) GameServer.num(request, "action");
        long money = GameServer.num(request, "money");
        Seat target = desk.find(GameServer.num(request, "uid"));
        String refused = null;
        if (desk.phase != BETTING || seat.observer) {
            refused = "Bets are closed";
        } else if (target == null || target.observer || money < 0) {
            refused = "No such player in this round";
        } else if (action == 2 && (seat.uid == desk.chuongId || money > 5 * desk.minBet)) {
            refused = seat.uid == desk.chuongId ? "The banker takes the bets" : "At most five times the table's bet";
        } else if ((action == 3 || action == 5) && (target == seat || target.uid == desk.chuongId || seat.uid == desk.chuongId)) {
            refused = "The banker's hand is played against every stake";
        } else if (action != 4 && money + committed(desk, seat) - (action == 2 ? seat.raise : 0) > seat.money()) {
            refused = "Not enough " + GameServer.GAME_MONEY_NAME;
        }
        if (refused != null) {
            Message reply = refuse(desk, seat, refused);
            reply.put("action", action);
            reply.put("dest_uid", target == null ? 0 : (int) target.uid);
            return reply;
        }
        placeBet(desk, seat, target, action, money, !request.has("approve") || request.getBoolean("approve"));
        return null;
    }

    /** What a seat has at stake in this round besides the amount it changes. */
    static long committed(Desk desk, Seat seat) {
        long total = seat.uid == desk.chuongId ? 0 : desk.minBet + seat.raise;
        for (SideBet bet : desk.bets) {
            if (bet.from == seat || (bet.accepted && bet.to == seat)) {
                total += bet.money;
            }
        }
        return total;
    }

    void placeBet(Desk desk, Seat seat, Seat target, int action, long money, boolean approve) {
        Message reply = GameServer.reply(1104, 1, null);
        reply.put("match_id", desk.matchId);
        reply.put("action", action);
        reply.put("curr_id", (int) seat.uid);
        reply.put("dest_uid", (int) target.uid);
        reply.put("money", (int) money);
        if (action == 2) {
            seat.raise = money;
        } else if (action == 4) {
            SideBet asked = find(desk, 3, target, seat);
            if (asked == null || asked.accepted) {
                return;
            }
            asked.accepted = approve && money > 0 && money <= seat.money() - committed(desk, seat);
            if (!asked.accepted) {
                desk.bets.remove(asked);
            }
            reply.put("approve", asked.accepted);
        } else {
            SideBet bet = find(desk, action, seat, target);
            if (bet == null) {
                bet = new SideBet();
                bet.action = action;
                bet.from = seat;
                bet.to = target;
                desk.bets.add(bet);
            } else if (bet.accepted) {
                return;
            }
            bet.money = money;
            if (money == 0) {
                desk.bets.remove(bet);
            }
        }
        desk.broadcast(reply);
    }

    static SideBet find(Desk desk, int action, Seat from, Seat to) {
        for (SideBet bet : desk.bets) {
            if (bet.action == action && bet.from == from && bet.to == to) {
                return bet;
            }
        }
        return null;
    }

    /** Each second of the bets one of this stand-in's players may raise, ask a side bet or answer one. */
    void botBets(Desk desk, long now) {
        for (Seat bot : desk.active()) {
            if (bot.account != null) {
                continue;
            }
            for (SideBet bet : new ArrayList<SideBet>(desk.bets)) {
                if (bet.action == 3 && bet.to == bot && !bet.accepted && random(2) == 0) {
                    placeBet(desk, bot, bet.from, 4, bet.money, random(4) > 0);
                }
            }
            if (random(8) > 0 || bot.uid == desk.chuongId) {
                continue;
            }
            if (bot.raise == 0 && bot.money() > desk.minBet * 10 && desk.find(desk.chuongId) != null) {
                placeBet(desk, bot, desk.find(desk.chuongId), 2, desk.minBet * (1 + random(2)), true);
            } else {
                for (Seat human : desk.active()) {
                    if (human.account != null && human != bot && human.uid != desk.chuongId && find(desk, 3, bot, human) == null
                            && human.money() - committed(desk, human) >= desk.minBet) {
                        placeBet(desk, bot, human, 3, desk.minBet, true);
                        break;
                    }
                }
            }
        }
    }
}
