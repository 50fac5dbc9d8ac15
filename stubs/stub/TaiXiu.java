// Stand-in for the game server's Tai Xiu (dice high/low) mini game, mid 1801. Two tables run the
// same round loop, one per money type (1 real money, 2 game money): betting (action 1, bets are
// action 3), bets closed (4), the bigger side's excess refunded (5), then three dice thrown by
// this stand-in (6): sum 11-18 is Tai (result 1, side 1), 3-10 is Xiu (result 0, side 0). Winners
// get twice their stake less the fee. Requests: action 0 leave, 2 join, 3 bet, 7 my bet history,
// 8 leaderboard, 9 session detail. Every push is per player: its own bet, balances and side.
package stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

public class TaiXiu {
    static final int LEAVE = 0, BETTING = 1, JOIN = 2, BET = 3, CLOSED = 4, REFUND = 5, RESULT = 6,
            HISTORY = 7, LEADERBOARD = 8, DETAIL = 9;
    static final int ACCEPTED = 11000, NOT_BETTING = 11001, NO_MONEY = 11002, TOO_SMALL = 11030,
            OTHER_SIDE = 11031, ERROR = 11999;
    static final long MIN_BET = 1000;
    static final int FEE_PERCENT = 2;
    static final int HISTORY_DOTS = 19;
    static final int PAGE = 10;
    /** Bet and session times as the Tai Xiu windows parse them. */
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");

    final GameServer server;
    final int betSeconds = Integer.getInteger("stub.taixiuBetSeconds", 40);
    final int closedSeconds = 3;
    final int refundSeconds = 3;
    final int resultSeconds = 12;

    long nextMatch = 1;
    final Table[] tables = {new Table(1), new Table(2)};

    static class Bet {
        GameServer.Account account;
        int side;
        long money;
        long refund;
        long win;
        String time;
    }

    static class Round {
        long match;
        final Map<Long, Bet> bets = new LinkedHashMap<Long, Bet>();
        int[] dice;
        int result = -1;
        String time;

        long total(int side) {
            long sum = 0;
            for (Bet bet : bets.values()) {
                if (bet.side == side) {
                    sum += bet.money;
                }
            }
            return sum;
        }

        int players(int side) {
            int count = 0;
            for (Bet bet : bets.values()) {
                if (bet.side == side) {
                    count++;
                }
            }
            return count;
        }

        long refunds() {
            long sum = 0;
            for (Bet bet : bets.values()) {
                sum += bet.refund;
            }
            return sum;
        }

        String dice() {
            return dice == null ? "" : dice[0] + "#" + dice[1] + "#" + dice[2] + "#" + (dice[0] + dice[1] + dice[2]);
        }
    }

    class Table {
        final int moneyType;
        int phase;
        long phaseEnd;
        Round round;
        final List<Round> finished = new ArrayList<Round>();
        final Map<Long, Long> winnings = new HashMap<Long, Long>();

        Table(int moneyType) {
            this.moneyType = moneyType;
        }

        int secondsLeft() {
            return (int) Math.max(0, (phaseEnd - System.currentTimeMillis() + 999) / 1000);
        }
    }

    public TaiXiu(GameServer server) {
        this.server = server;
    }

    void start() {
        synchronized (server) {
            for (Table table : tables) {
                newRound(table);
            }
        }
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    String rules() {
        return "Tai Xiu: bet on Tai (sum 11-18) or Xiu (sum 3-10) of three dice for " + betSeconds
                + " s; the bigger side's excess is refunded, winners get twice their stake less "
                + FEE_PERCENT + "%.";
    }

    void tick() {
        synchronized (server) {
            try {
                for (Table table : tables) {
                    if (System.currentTimeMillis() < table.phaseEnd) {
                        continue;
                    }
                    switch (table.phase) {
                        case BETTING:
                            setPhase(table, CLOSED, closedSeconds);
                            break;
                        case CLOSED:
                            refund(table);
                            setPhase(table, REFUND, refundSeconds);
                            break;
                        case REFUND:
                            throwDice(table);
                            setPhase(table, RESULT, resultSeconds);
                            break;
                        default:
                            newRound(table);
                            break;
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    void newRound(Table table) {
        table.round = new Round();
        table.round.match = nextMatch++;
        table.round.time = TIME.format(new Date());
        setPhase(table, BETTING, betSeconds);
    }

    void setPhase(Table table, int phase, int seconds) {
        table.phase = phase;
        table.phaseEnd = System.currentTimeMillis() + seconds * 1000L;
        broadcast(table, phase, 0);
    }

    /** Balances the two sides: the bigger side gets its excess back, in proportion to each bet. */
    void refund(Table table) {
        Round round = table.round;
        long tai = round.total(1);
        long xiu = round.total(0);
        int bigger = tai > xiu ? 1 : 0;
        long excess = Math.abs(tai - xiu);
        long biggerTotal = Math.max(tai, xiu);
        if (excess == 0 || biggerTotal == 0) {
            return;
        }
        for (Bet bet : round.bets.values()) {
            if (bet.side == bigger) {
                bet.refund = excess * bet.money / biggerTotal;
                credit(table, bet.account, bet.refund);
            }
        }
    }

    void throwDice(Table table) {
        Round round = table.round;
        round.dice = new int[]{1 + GameServer.random.nextInt(6), 1 + GameServer.random.nextInt(6),
                1 + GameServer.random.nextInt(6)};
        int sum = round.dice[0] + round.dice[1] + round.dice[2];
        round.result = sum > 10 ? 1 : 0;
        for (Bet bet : round.bets.values()) {
            long stake = bet.money - bet.refund;
            if (stake == 0) {
                continue;
            }
            if (bet.side == round.result) {
                bet.win = stake * 2 - stake * 2 * FEE_PERCENT / 100;
                credit(table, bet.account, bet.win);
            }
            long gain = bet.win - stake;
            Long before = table.winnings.get(bet.account.uid);
            table.winnings.put(bet.account.uid, (before == null ? 0 : before) + gain);
            bet.account.winnings += gain;
            bet.account.plays++;
            bet.account.points++;
            server.addExp(bet.account, 10);
            server.missionProgress(bet.account);
        }
        table.finished.add(round);
        if (table.finished.size() > 200) {
            table.finished.remove(0);
        }
    }

    void credit(Table table, GameServer.Account account, long money) {
        if (table.moneyType == 1) {
            account.realMoney += money;
        } else {
            account.gameMoney += money;
        }
    }

    static long balance(Table table, GameServer.Account account) {
        return table.moneyType == 1 ? account.realMoney : account.gameMoney;
    }

    /** Sends each player at this table the round as it stands for that player. */
    void broadcast(Table table, int action, long skipUid) {
        for (WebSocket conn : server.getConnections()) {
            GameServer.Session session = conn.getAttachment();
            if (session != null && session.account != null && session.taiXiuTypes.contains(table.moneyType)
                    && session.account.uid != skipUid) {
                server.send(conn, state(table, action, session.account, 0));
            }
        }
    }

    Message state(Table table, int action, GameServer.Account account, int responseCode) {
        Round round = table.round;
        Bet mine = round.bets.get(account.uid);
        Message reply = GameServer.reply(1801, 1, null);
        reply.put("action", action);
        reply.put("response_code", responseCode);
        reply.put("uid", account.uid);
        reply.put("match_number", round.match);
        reply.put("money_type", table.moneyType);
        reply.put("type", mine == null ? -1 : mine.side);
        reply.put("bet_money", mine == null ? 0L : mine.money);
        reply.put("return_money", mine == null ? 0L : mine.refund);
        reply.put("win_money", mine == null ? 0L : mine.win);
        reply.put("count_time", table.secondsLeft());
        reply.put("total_tai_money", round.total(1));
        reply.put("total_xiu_money", round.total(0));
        reply.put("total_tai_player", round.players(1));
        reply.put("total_xiu_player", round.players(0));
        reply.put("real_money", account.realMoney);
        reply.put("game_money", account.gameMoney);
        // "code" is the reply's status (1; 0 a refused bet, 2 a bet restored on joining), which
        // the client's screens check; "result" is the winning side once the dice are thrown
        // (GameHud pulses Tai for 1, Xiu for 0)
        if (round.dice != null) {
            reply.put("result", round.result);
            reply.put("dice", round.dice());
        }
        JsonArray dots = new JsonArray();
        List<Round> finished = table.finished;
        for (int i = Math.max(0, finished.size() - HISTORY_DOTS); i < finished.size(); i++) {
            Round old = finished.get(i);
            Message row = new Message();
            row.put("match_number", (int) old.match);
            row.put("bet_time", old.time);
            row.put("type", old.result);
            row.put("description", old.dice());
            dots.add(row);
        }
        reply.put("history", arrayText(dots));
        return reply;
    }

    /** The history key carries the JSON array as text. */
    static String arrayText(JsonArray array) {
        Message wrapper = new Message();
        wrapper.put("a", array);
        String json = wrapper.toString();
        return json.substring(json.indexOf('['), json.lastIndexOf(']') + 1);
    }

    Message handle(WebSocket conn, GameServer.Session session, Message request) {
        int action = (int) GameServer.num(request, "action");
        int moneyType = (int) GameServer.num(request, "money_type");
        Table table = moneyType == 2 ? tables[1] : tables[0];
        GameServer.Account me = session.account;
        switch (action) {
            case LEAVE: {
                session.taiXiuTypes.clear();
                Message reply = GameServer.reply(1801, 1, null);
                reply.put("action", LEAVE);
                return reply;
            }
            case JOIN: {
                if (moneyType != 1 && moneyType != 2) {
                    return error(action, ERROR, "No such table");
                }
                session.taiXiuTypes.add(moneyType);
                Message state = state(table, table.phase, me, 0);
                if (table.phase != BETTING || !table.round.bets.containsKey(me.uid)) {
                    return state;
                }
                // back in a round this player has bet in: the phase, then its side and stake (code 2)
                server.send(conn, state);
                Message restore = state(table, BET, me, ACCEPTED);
                restore.put("code", 2);
                return restore;
            }
            case BET:
                return bet(table, session, request);
            case HISTORY:
                return history(table, me, (int) GameServer.num(request, "page"));
            case LEADERBOARD:
                return leaderboard(table);
            case DETAIL:
                return detail(table, GameServer.num(request, "match_number"), (int) GameServer.num(request, "page"));
            default:
                return error(action, ERROR, "Unknown action " + action);
        }
    }

    static Message error(int action, int responseCode, String message) {
        Message reply = GameServer.reply(1801, 0, message);
        reply.put("action", action);
        reply.put("response_code", responseCode);
        return reply;
    }

    /** A refused bet: the round as it stands for the player, with code 0 and the reason. */
    Message refuse(Table table, GameServer.Account me, int responseCode, String message) {
        Message reply = state(table, BET, me, responseCode);
        reply.put("code", 0);
        reply.put("message", message);
        return reply;
    }

    Message bet(Table table, GameServer.Session session, Message request) {
        GameServer.Account me = session.account;
        int side = (int) GameServer.num(request, "type");
        long money = GameServer.num(request, "bet_money");
        if (table.phase != BETTING) {
            return refuse(table, me, NOT_BETTING, "Betting is closed");
        }
        if (side != 0 && side != 1) {
            return refuse(table, me, ERROR, "Side must be 0 (Xiu) or 1 (Tai)");
        }
        if (money < MIN_BET) {
            return refuse(table, me, TOO_SMALL, "The smallest bet is " + MIN_BET);
        }
        if (money > balance(table, me)) {
            return refuse(table, me, NO_MONEY, "Not enough money");
        }
        Bet bet = table.round.bets.get(me.uid);
        if (bet != null && bet.side != side) {
            return refuse(table, me, OTHER_SIDE, "You already bet on the other side");
        }
        if (bet == null) {
            bet = new Bet();
            bet.account = me;
            bet.side = side;
            bet.time = TIME.format(new Date());
            table.round.bets.put(me.uid, bet);
        }
        bet.money += money;
        credit(table, me, -money);
        session.taiXiuTypes.add(table.moneyType);
        broadcast(table, BET, me.uid);
        Message reply = state(table, BET, me, ACCEPTED);
        reply.put("message", "Bet " + money + " on " + (side == 1 ? "Tai" : "Xiu"));
        return reply;
    }

    Message history(Table table, GameServer.Account me, int page) {
        List<Message> rows = new ArrayList<Message>();
        for (int i = table.finished.size() - 1; i >= 0; i--) {
            Round round = table.finished.get(i);
            Bet bet = round.bets.get(me.uid);
            if (bet != null) {
                rows.add(betRow(round, bet));
            }
        }
        Message reply = page(rows, page);
        reply.put("action", HISTORY);
        reply.put("money_type", table.moneyType);
        return reply;
    }

    Message leaderboard(Table table) {
        List<Map.Entry<Long, Long>> sorted = new ArrayList<Map.Entry<Long, Long>>(table.winnings.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Message> rows = new ArrayList<Message>();
        for (Map.Entry<Long, Long> entry : sorted) {
            GameServer.Account account = server.accountsById.get(entry.getKey());
            if (entry.getValue() > 0 && account != null) {
                Message row = new Message();
                row.put("uid", (int) account.uid);
                row.put("username", account.username);
                row.put("win_money", entry.getValue());
                rows.add(row);
            }
        }
        Message reply = page(rows.subList(0, Math.min(rows.size(), 20)), 1);
        reply.put("action", LEADERBOARD);
        reply.put("money_type", table.moneyType);
        return reply;
    }

    Message detail(Table table, long match, int page) {
        Round round = null;
        for (Round r : table.finished) {
            if (r.match == match) {
                round = r;
            }
        }
        if (round == null) {
            return error(DETAIL, ERROR, "No finished session " + match);
        }
        List<Message> rows = new ArrayList<Message>();
        Bet best = null;
        for (Bet bet : round.bets.values()) {
            rows.add(betRow(round, bet));
            if (best == null || bet.win > best.win) {
                best = bet;
            }
        }
        Message reply = page(rows, page);
        reply.put("action", DETAIL);
        reply.put("money_type", table.moneyType);
        reply.put("match_number", round.match);
        reply.put("result", round.result);
        reply.put("dice", round.dice());
        reply.put("total_tai_money", round.total(1));
        reply.put("total_xiu_money", round.total(0));
        reply.put("total_tai_player", round.players(1));
        reply.put("total_xiu_player", round.players(0));
        reply.put("total_return_money", round.refunds());
        reply.put("best_player", best == null || best.win == 0 ? "" : best.account.username);
        reply.put("best_money", best == null ? 0L : best.win);
        return reply;
    }

    static Message betRow(Round round, Bet bet) {
        Message row = new Message();
        row.put("uid", (int) bet.account.uid);
        row.put("username", bet.account.username);
        row.put("match_number", (int) round.match);
        row.put("bet_time", bet.time);
        row.put("type", bet.side);
        row.put("bet_money", bet.money);
        row.put("return_money", bet.refund);
        row.put("win_money", bet.win);
        row.put("description", round.dice());
        return row;
    }

    /** One page (from 1) of rows in the history key, with total_pages. */
    static Message page(List<Message> rows, int page) {
        int pages = Math.max(1, (rows.size() + PAGE - 1) / PAGE);
        int index = Math.min(Math.max(page, 1), pages) - 1;
        JsonArray array = new JsonArray();
        for (int i = index * PAGE; i < rows.size() && i < (index + 1) * PAGE; i++) {
            array.add(rows.get(i));
        }
        Message reply = GameServer.reply(1801, 1, null);
        reply.put("total_pages", pages);
        reply.put("history", arrayText(array));
        return reply;
    }
}
