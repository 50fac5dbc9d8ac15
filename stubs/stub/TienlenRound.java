// Stand-in for the game server's Tien Len rounds, beside Tables: Tien Len (game id 7, four seats)
// and Tien Len solo (game id 19, two seats) play the same round. 1112 deals each player thirteen
// cards (ids 1-52, the client's card numbering: rank (id - 1) % 13 from the ace, suit (id - 1) / 13)
// and names the order and who leads; 1104 plays cards ("id#id") or passes, answered to the whole
// table with who played, who is next and whether a new hand of plays opens (everyone else passed);
// a play must hold as many cards as the last one and a higher top card (3 lowest, 2 highest, suit
// breaks ties), and a player who leads can't pass. A player whose time runs out passes, or plays
// its lowest card when leading. The first to empty its hand wins: 1114 shows every hand, and each
// other player pays the table's bet per card left. Its own players lead their lowest card and answer
// a single or a pair with the lowest that beats it, else pass.
package stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

class TienlenRound implements Tables.Round {
    /** The desk's phase while cards are played (beside Tables' own phases). */
    static final int PLAYING = 10;
    static final int TURN_SECONDS = 20, DEAL_SECONDS = 3;

    final Tables tables;
    final Map<Tables.Desk, Hand> hands = new HashMap<Tables.Desk, Hand>();

    /** A desk's round: the players in turn order, whose turn, the cards to beat and who played them. */
    static class Hand {
        List<Tables.Seat> order;
        Tables.Seat turn;
        Tables.Seat lastPlayer;
        int[] top;
        final Set<Tables.Seat> passed = new HashSet<Tables.Seat>();
        long winnerUid;
        Map<Tables.Seat, Long> won;
    }

    TienlenRound(Tables tables) {
        this.tables = tables;
    }

    /** Tien Len's order of a card: 3 lowest, then up to the king, the ace, the 2; suit breaks ties. */
    static int value(int card) {
        return ((card - 1) % 13 + 11) % 13 * 4 + (card - 1) / 13;
    }

    static int high(int[] cards) {
        int best = -1;
        for (int card : cards) {
            best = Math.max(best, value(card));
        }
        return best;
    }

    @Override
    public void start(Tables.Desk desk) {
        Hand hand = hands.containsKey(desk) ? hands.get(desk) : new Hand();
        hands.put(desk, hand);
        desk.stepAt = 0;
        List<Integer> deck = new ArrayList<Integer>();
        for (int card = 1; card <= 52; card++) {
            deck.add(card);
        }
        Collections.shuffle(deck, GameServer.random);
        for (Tables.Seat seat : desk.seated()) {
            seat.observer = false;
            seat.cards = null;
        }
        hand.order = desk.active();
        hand.turn = desk.find(hand.winnerUid) != null ? desk.find(hand.winnerUid) : hand.order.get(0);
        hand.lastPlayer = null;
        hand.top = null;
        hand.won = null;
        hand.passed.clear();
        JsonArray order = new JsonArray();
        for (Tables.Seat seat : hand.order) {
            seat.cards = new int[13];
            for (int i = 0; i < 13; i++) {
                seat.cards[i] = deck.remove(0);
            }
            Message id = new Message();
            id.put("id", seat.uid);
            order.add(id);
        }
        desk.playing = true;
        desk.phase = PLAYING;
        desk.round++;
        for (Tables.Seat seat : hand.order) {
            if (seat.conn != null) {
                Message reply = GameServer.reply(1112, 1, null);
                reply.put("match_id", desk.matchId);
                reply.put("cards", Tables.cardText(seat.cards));
                reply.put("order", order);
                reply.put("begin_uid", (int) hand.turn.uid);
                reply.put("match_number", desk.round);
                tables.server.send(seat.conn, reply);
            }
        }
        GameServer.log("table " + desk.matchId + ": round " + desk.round + ", " + hand.turn.name + " leads");
        waitForTurn(desk, hand, DEAL_SECONDS);
    }

    /** The turn time the tables' clocks count down (GameState.turnTime). */
    @Override
    public void joined(Tables.Desk desk, Tables.Seat seat, Message reply) {
        reply.put("totalTime", TURN_SECONDS);
    }

    /** A player of this run has its turn time, this stand-in's players a second or two. */
    void waitForTurn(Tables.Desk desk, Hand hand, int extra) {
        desk.waitFor(extra + (hand.turn.account != null ? TURN_SECONDS : 1 + Tables.random(2)));
    }

    /** The turn's time ran out: a player of this run times out, one of this stand-in's plays. */
    @Override
    public void step(Tables.Desk desk) {
        Hand hand = hands.get(desk);
        if (desk.phase != PLAYING || hand == null) {
            return;
        }
        Tables.Seat seat = hand.turn;
        int[] cards = hand.top == null ? new int[] {lowest(seat.cards, -1)} : null;
        if (seat.account == null && hand.top != null) {
            cards = answer(seat.cards, hand.top);
        }
        act(desk, hand, seat, cards, seat.account != null);
    }

    /** The lowest card above the value given, 0 for none. */
    static int lowest(int[] cards, int above) {
        int best = 0;
        for (int card : cards) {
            if (value(card) > above && (best == 0 || value(card) < value(best))) {
                best = card;
            }
        }
        return best;
    }

    /** This stand-in's answer to a single or a pair: the lowest that beats it; null passes. */
    static int[] answer(int[] cards, int[] top) {
        if (top.length == 1) {
            int card = lowest(cards, high(top));
            return card == 0 ? null : new int[] {card};
        }
        int[] best = null;
        for (int a : cards) {
            for (int b : cards) {
                int[] pair = {a, b};
                if (top.length == 2 && a != b && (a - 1) % 13 == (b - 1) % 13 && high(pair) > high(top)
                        && (best == null || high(pair) < high(best))) {
                    best = pair;
                }
            }
        }
        return best;
    }

    @Override
    public Message play(Tables.Desk desk, Tables.Seat seat, Message request) {
        Hand hand = hands.get(desk);
        int[] cards = null;
        String refused = null;
        if (desk.phase != PLAYING || hand == null || seat != hand.turn) {
            refused = "It is not your turn";
        } else if (request.has("isFold") && request.getBoolean("isFold")) {
            refused = hand.top == null ? "You lead: play a card" : null;
        } else {
            String[] ids = GameServer.str(request, "cards").split("#");
            cards = new int[ids.length];
            for (int i = 0; i < ids.length && refused == null; i++) {
                cards[i] = ids[i].trim().matches("\\d+") ? Integer.parseInt(ids[i].trim()) : 0;
                if (!holds(seat.cards, cards[i]) || holds(Arrays.copyOf(cards, i), cards[i])) {
                    refused = "Those cards are not in your hand";
                }
            }
            if (refused == null && hand.top != null && (cards.length != hand.top.length || high(cards) <= high(hand.top))) {
                refused = "Play " + hand.top.length + " card(s) with a higher top card than the table's";
            }
        }
        if (refused != null) {
            return Tables.refuse(desk, seat, refused);
        }
        act(desk, hand, seat, cards, false);
        return null;
    }

    static boolean holds(int[] cards, int card) {
        for (int c : cards) {
            if (c == card) {
                return true;
            }
        }
        return false;
    }

    /** A play (cards) or a pass (null): the table is told, or the round ends with an empty hand. */
    void act(Tables.Desk desk, Hand hand, Tables.Seat seat, int[] cards, boolean timedOut) {
        if (cards != null) {
            int[] left = new int[seat.cards.length - cards.length];
            int n = 0;
            for (int card : seat.cards) {
                if (!holds(cards, card)) {
                    left[n++] = card;
                }
            }
            seat.cards = left;
            hand.top = cards;
            hand.lastPlayer = seat;
            if (left.length == 0) {
                end(desk, hand, seat);
                return;
            }
        } else {
            hand.passed.add(seat);
        }
        int at = hand.order.indexOf(seat);
        Tables.Seat next = seat;
        for (int i = 1; i <= hand.order.size(); i++) {
            next = hand.order.get((at + i) % hand.order.size());
            if (!hand.passed.contains(next) && desk.find(next.uid) != null) {
                break;
            }
        }
        boolean newRound = next == hand.lastPlayer;
        if (newRound) {
            hand.top = null;
            hand.passed.clear();
        }
        hand.turn = next;
        Message reply = GameServer.reply(1104, 1, null);
        reply.put("match_id", desk.matchId);
        reply.put("curr_id", (int) seat.uid);
        reply.put("next_id", (int) next.uid);
        if (cards != null) {
            reply.put("cards", Tables.cardText(cards));
        }
        reply.put("isFold", cards == null);
        reply.put("isNewRound", newRound);
        reply.put("isTimeOut", timedOut);
        desk.broadcast(reply);
        waitForTurn(desk, hand, 1);
    }

    /** The winner is paid the table's bet for each card another player holds; finish sends 1114. */
    void end(Tables.Desk desk, Hand hand, Tables.Seat winner) {
        hand.won = new LinkedHashMap<Tables.Seat, Long>();
        for (Tables.Seat seat : hand.order) {
            if (desk.find(seat.uid) != null) {
                hand.won.put(seat, 0L);
            }
        }
        for (Tables.Seat seat : hand.won.keySet()) {
            if (seat != winner) {
                Tables.settle(hand.won, seat, winner, desk.minBet * seat.cards.length);
            }
        }
        hand.winnerUid = winner.uid;
        GameServer.log("table " + desk.matchId + ": " + winner.name + " wins the round");
        tables.finish(desk, hand.won);
    }

    /** 1114: the winner and its last play, each balance, each hand left and its money, who is out of money. */
    @Override
    public void ended(Tables.Desk desk, Message reply) {
        Hand hand = hands.get(desk);
        if (hand == null || hand.won == null) {
            return; // a round ended by its players leaving
        }
        JsonArray cash = new JsonArray();
        JsonArray results = new JsonArray();
        JsonArray broke = new JsonArray();
        for (Map.Entry<Tables.Seat, Long> entry : hand.won.entrySet()) {
            Tables.Seat seat = entry.getKey();
            Message row = new Message();
            row.put("uid", (int) seat.uid);
            row.put("cash", (int) seat.money());
            cash.add(row);
            Message result = new Message();
            result.put("uid", (int) seat.uid);
            result.put("money", (long) entry.getValue());
            result.put("cards", Tables.cardText(seat.cards));
            results.add(result);
            if (seat.money() < desk.minBet * Tables.MIN_MONEY_FACTOR) {
                Message out = new Message();
                out.put("uid", (int) seat.uid);
                broke.add(out);
            }
        }
        reply.put("idWin", (int) hand.winnerUid);
        reply.put("type", 0);
        reply.put("lastCards", Tables.cardText(hand.top));
        reply.put("CashList", cash);
        reply.put("result", results);
        reply.put("HetTienList", broke);
    }

    @Override
    public void tick(Tables.Desk desk, long now) {
        // this stand-in's players play when their turn's wait runs out (step)
    }

    @Override
    public String rules() {
        return "Tien Len: thirteen cards each. The leader plays any cards; the others play as many cards with a"
                + " higher top card (3 lowest, 2 highest, suit breaks ties) or pass until the next hand of plays."
                + " The first to empty the hand wins the table's bet for each card the others hold.";
    }
}
