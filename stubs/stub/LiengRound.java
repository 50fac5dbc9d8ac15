// Stand-in for the game server's Lieng round (game id 13, up to six seats), beside Tables, which
// seats the players, handles leaving and ends the round (finish). Written from the Lieng table's
// handlers (net.brironor.ui.table.TableScreen) and the reply classes they read: 1112 deals three
// cards to each seat (the client is sent its own, ids 1-52 as the deck's card_N, thirteen a suit)
// and takes the table's bet from every seat (order, begin_uid, min_bet, max_bet, potMoney); then
// each player in turn calls, raises, goes all in or folds (1104 in: money, isFold; out: curr_id,
// next_id, money, potMoney, min_bet the next player's call, max_bet the most every player still in
// can match, betDes 1 call, 2 raise, 3 all in, 0 fold). The bets end when every player still in has
// matched the highest stake or one is left; 1114 shows the hands: sap (three of a rank, 12) over
// lieng (a run, 11) over anh (three faces, 10) over points (the sum mod 10, faces and tens count 0);
// the best takes the pot, a tie shares it. Its own players call, raise now and then and fold now and
// then; a player of this run whose turn runs out folds.
package stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

class LiengRound implements Tables.Round {
    static final int TURN_SECONDS = 20;
    final Tables tables;
    final Map<Tables.Desk, Hand> hands = new HashMap<Tables.Desk, Hand>();

    /** A hand at a desk: the seats in turn order, who folded, who acted since the last raise. */
    static class Hand {
        final List<Tables.Seat> order = new ArrayList<Tables.Seat>();
        final Set<Tables.Seat> folded = new HashSet<Tables.Seat>();
        final Set<Tables.Seat> acted = new HashSet<Tables.Seat>();
        int turn;
        /** The highest stake beyond the table's bet (each seat's is its raise). */
        long stake;
        long pot;
        long turnAt;
    }

    LiengRound(Tables tables) {
        this.tables = tables;
    }

    @Override
    public void start(Tables.Desk desk) {
        if (desk.playing) {
            return;
        }
        List<Integer> deck = new ArrayList<Integer>();
        for (int id = 1; id <= 52; id++) {
            deck.add(id);
        }
        Collections.shuffle(deck, GameServer.random);
        Hand hand = new Hand();
        JsonArray order = new JsonArray();
        for (Tables.Seat seat : desk.seated()) {
            seat.observer = false;
            seat.raise = 0;
            seat.cards = new int[] {deck.remove(0), deck.remove(0), deck.remove(0)};
            seat.point = code(seat.cards);
            seat.addMoney(-desk.minBet);
            hand.pot += desk.minBet;
            hand.order.add(seat);
            Message id = new Message();
            id.put("id", (int) seat.uid);
            order.add(id);
        }
        desk.playing = true;
        desk.phase = Tables.BETTING;
        desk.round++;
        hands.put(desk, hand);
        for (Tables.Seat seat : hand.order) {
            if (seat.conn != null) {
                Message reply = GameServer.reply(1112, 1, null);
                reply.put("match_id", desk.matchId);
                reply.put("order", order);
                reply.put("begin_uid", (int) hand.order.get(0).uid);
                reply.put("cards", Tables.cardText(seat.cards));
                reply.put("match_number", desk.round);
                reply.put("min_bet", desk.minBet);
                reply.put("max_bet", cap(hand, hand.order.get(0)));
                reply.put("potMoney", (int) hand.pot);
                tables.server.send(seat.conn, reply);
            }
        }
        GameServer.log("table " + desk.matchId + ": Lieng hand " + desk.round + ", " + hand.order.size() + " players");
        turnTo(desk, hand, 0);
    }

    /** Sap 12, lieng 11, anh 10, else the points. */
    static int code(int[] cards) {
        int[] v = new int[3];
        for (int i = 0; i < 3; i++) {
            v[i] = (cards[i] - 1) % 13 + 1;
        }
        java.util.Arrays.sort(v);
        if (v[0] == v[2]) {
            return 12;
        }
        if (v[1] == v[0] + 1 && v[2] == v[1] + 1) {
            return 11;
        }
        if (v[0] > 10) {
            return 10;
        }
        return ((v[0] < 10 ? v[0] : 0) + (v[1] < 10 ? v[1] : 0) + (v[2] < 10 ? v[2] : 0)) % 10;
    }

    /** What a seat may put in at most: the stake every player still in can reach, less its own. */
    static long cap(Hand hand, Tables.Seat seat) {
        long most = Long.MAX_VALUE;
        for (Tables.Seat other : hand.order) {
            if (!hand.folded.contains(other)) {
                most = Math.min(most, other.raise + other.money());
            }
        }
        return most - seat.raise;
    }

    void turnTo(Tables.Desk desk, Hand hand, int turn) {
        hand.turn = turn;
        hand.turnAt = System.currentTimeMillis();
        if (hand.order.get(turn).account != null) {
            desk.waitFor(TURN_SECONDS + 3);
        } else {
            desk.stepAt = 0;
        }
    }

    /** The player to act ran out of time: a fold. */
    @Override
    public void step(Tables.Desk desk) {
        Hand hand = hands.get(desk);
        if (hand != null && desk.playing) {
            act(desk, hand, hand.order.get(hand.turn), true, 0);
        }
    }

    @Override
    public Message play(Tables.Desk desk, Tables.Seat seat, Message request) {
        Hand hand = hands.get(desk);
        if (GameServer.num(request, "mid") != 1104) {
            return null;
        }
        if (hand == null || !desk.playing || hand.order.get(hand.turn) != seat) {
            return Tables.refuse(desk, seat, "It is not your turn");
        }
        return act(desk, hand, seat, request.has("isFold") && request.getBoolean("isFold"), GameServer.num(request, "money"));
    }

    /** A call, raise, all in or fold of the seat to act; a refusal, or null once told to the desk. */
    Message act(Tables.Desk desk, Hand hand, Tables.Seat seat, boolean fold, long money) {
        long call = hand.stake - seat.raise;
        long cap = cap(hand, seat);
        String des = "1";
        if (fold) {
            money = 0;
            des = "0";
            hand.folded.add(seat);
        } else if (money < call) {
            return Tables.refuse(desk, seat, "The call is " + call);
        } else if (money > cap) {
            return Tables.refuse(desk, seat, "At most " + cap + " this turn");
        } else if (money > call) {
            des = money == cap ? "3" : "2";
        }
        seat.raise += money;
        seat.addMoney(-money);
        hand.pot += money;
        if (seat.raise > hand.stake) {
            hand.stake = seat.raise;
            hand.acted.clear();
        }
        hand.acted.add(seat);
        int next = -1;
        if (hand.order.size() - hand.folded.size() > 1) {
            for (int i = 1; i < hand.order.size() && next < 0; i++) {
                int index = (hand.turn + i) % hand.order.size();
                Tables.Seat other = hand.order.get(index);
                if (!hand.folded.contains(other) && other.money() > 0
                        && !(hand.acted.contains(other) && other.raise == hand.stake)) {
                    next = index;
                }
            }
        }
        Tables.Seat nextSeat = next < 0 ? null : hand.order.get(next);
        Message reply = GameServer.reply(1104, 1, null);
        reply.put("match_id", desk.matchId);
        reply.put("curr_id", (int) seat.uid);
        reply.put("next_id", nextSeat == null ? 0 : (int) nextSeat.uid);
        reply.put("money", (int) money);
        reply.put("potMoney", (int) hand.pot);
        reply.put("min_bet", nextSeat == null ? 0 : (int) (hand.stake - nextSeat.raise));
        reply.put("max_bet", nextSeat == null ? 0 : (int) cap(hand, nextSeat));
        reply.put("isFold", fold);
        reply.put("betDes", des);
        desk.broadcast(reply);
        if (nextSeat != null) {
            turnTo(desk, hand, next);
        } else {
            showdown(desk, hand);
        }
        return null;
    }

    /** The best hand still in takes the pot (a tie shares it). */
    void showdown(Tables.Desk desk, Hand hand) {
        List<Tables.Seat> best = new ArrayList<Tables.Seat>();
        for (Tables.Seat seat : hand.order) {
            if (hand.folded.contains(seat)) {
                continue;
            }
            if (!best.isEmpty() && seat.point > best.get(0).point) {
                best.clear();
            }
            if (best.isEmpty() || seat.point == best.get(0).point) {
                best.add(seat);
            }
        }
        Map<Tables.Seat, Long> won = new LinkedHashMap<Tables.Seat, Long>();
        for (Tables.Seat seat : hand.order) {
            long share = best.contains(seat) ? hand.pot / best.size() : 0;
            seat.addMoney(share);
            won.put(seat, share - desk.minBet - seat.raise);
        }
        tables.finish(desk, won);
    }

    /** The join: the money at the table (pre_money, the buy-in), a turn's time. */
    @Override
    public void joined(Tables.Desk desk, Tables.Seat seat, Message reply) {
        reply.put("pre_money", (int) seat.money());
        reply.put("totalTime", TURN_SECONDS);
    }

    /** A seat at the end of the hand (1114): its new balance, hand type and fold. */
    @Override
    public void result(Tables.Desk desk, Tables.Seat seat, Message row) {
        Hand hand = hands.get(desk);
        row.put("pre_money", seat.money());
        row.put("cardsType", seat.point);
        row.put("isFold", hand != null && hand.folded.contains(seat));
    }

    /** The end of the hand (1114): its pot. */
    @Override
    public void ended(Tables.Desk desk, Message reply) {
        Hand hand = hands.remove(desk);
        reply.put("potMoney", hand == null ? 0 : (int) hand.pot);
    }

    /** This stand-in's player to act plays after a moment: mostly a call, now and then a raise or a fold. */
    @Override
    public void tick(Tables.Desk desk, long now) {
        Hand hand = hands.get(desk);
        if (hand == null || !desk.playing) {
            return;
        }
        Tables.Seat seat = hand.order.get(hand.turn);
        if (seat.account != null || now - hand.turnAt < 2500) {
            return;
        }
        long call = hand.stake - seat.raise;
        long cap = cap(hand, seat);
        int pick = Tables.random(10);
        if (pick == 0 && call > 0) {
            act(desk, hand, seat, true, 0);
        } else if (pick < 3 && hand.stake < desk.minBet * 4 && cap >= call + desk.minBet) {
            act(desk, hand, seat, false, call + desk.minBet);
        } else {
            act(desk, hand, seat, false, Math.min(call, cap));
        }
    }

    @Override
    public String rules() {
        return "Lieng: every player puts in the table's bet and gets three cards. In turn each calls the highest"
                + " stake, raises it, goes all in or folds, until all still in have matched it. Three of a rank"
                + " (sap) beats a run (lieng), which beats three faces (anh), which beat points (the sum mod 10,"
                + " faces and tens count 0). The best hand takes the pot, a tie shares it. " + TURN_SECONDS
                + " s a turn.";
    }
}
