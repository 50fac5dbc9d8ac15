// Stand-in for the game server's Poker round (game id 3, up to seven seats), a Round of Tables.
// Written from what the client's Poker table reads: 1112 deals the hand (the dealer, small and
// big blind in "order", the blinds in the pot, the first to act, each player its own two cards),
// 1104 is a play ("money" put in, "isFold") and its answer to everyone (the amount, the pot, the
// next to act with what it needs to call and all it has, betDes 1 call, 2 raise, 3 all-in,
// 4 check, the board cards a closed betting round turns: three, one, one), and 1114 ends the hand
// (the board cards still hidden, each seat's cards, hand, balance and win). Blinds are half the
// desk's bet and the bet. Each seat plays with its buy-in (Tables.join).
// A play out of turn or short of the call is refused. The stand-in's players check, call, now and
// then raise by the bet, and fold to calls above a quarter of what they have; a player of this
// run who lets its turn pass checks or folds. Cards are 1-52 (13 a suit, 2 to ace).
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

/**
 * Keeps one Hand per desk from start until step. The play method checks a request and act applies
 * it, moving the turn or turning board cards when a betting round closes. The tick method folds
 * seats that left and plays for timed-out or account-less seats. The step method splits the pots
 * and calls Tables.finish before removing the Hand, since result and ended return early without
 * it.
 */
class PokerRound implements Tables.Round {
    static final int DEAL_SECONDS = 4, PLAY_SECONDS = 2, TURN_SECONDS = 30, SHOW_SECONDS = 2;

    /** One hand at a desk. */
    static class Hand {
        List<Tables.Seat> seats;
        int dealer;
        int turn;
        long bet;
        long actAt;
        final Map<Tables.Seat, Long> street = new HashMap<Tables.Seat, Long>();
        final Map<Tables.Seat, Long> total = new LinkedHashMap<Tables.Seat, Long>();
        final Set<Tables.Seat> folded = new HashSet<Tables.Seat>();
        final Set<Tables.Seat> acted = new HashSet<Tables.Seat>();
        final List<Integer> board = new ArrayList<Integer>();
        int shown;
        /** The best five cards of each seat still in, once the hand ends. */
        Map<Tables.Seat, int[]> best;

        long street(Tables.Seat seat) {
            return street.containsKey(seat) ? street.get(seat) : 0;
        }

        long pot() {
            long pot = 0;
            for (long money : total.values()) {
                pot += money;
            }
            return pot;
        }

        /** Still in the hand and able to bet. */
        boolean open(Tables.Seat seat) {
            return !folded.contains(seat) && seat.money() > 0;
        }
    }

    final Tables tables;
    final Map<Tables.Desk, Hand> hands = new HashMap<Tables.Desk, Hand>();

    PokerRound(Tables tables) {
        this.tables = tables;
    }

    @Override
    public void start(Tables.Desk desk) {
        List<Tables.Seat> seats = desk.seated();
        if (seats.size() < 2) {
            return;
        }
        desk.playing = true;
        desk.phase = Tables.BETTING;
        desk.round++;
        desk.stepAt = 0;
        Hand hand = new Hand();
        hand.seats = seats;
        hands.put(desk, hand);
        List<Integer> deck = new ArrayList<Integer>();
        for (int card = 1; card <= 52; card++) {
            deck.add(card);
        }
        Collections.shuffle(deck, GameServer.random);
        int n = seats.size();
        // Because desk.round was just incremented, the dealer moves one seat per hand: round 5
        // with three seats gives dealer 2 and small blind 0.
        hand.dealer = desk.round % n;
        // two players: the dealer posts the small blind
        int small = n == 2 ? hand.dealer : (hand.dealer + 1) % n;
        for (Tables.Seat seat : seats) {
            seat.observer = false;
            seat.cards = new int[] {deck.remove(0), deck.remove(0)};
            hand.total.put(seat, 0L);
        }
        for (int i = 0; i < 5; i++) {
            hand.board.add(deck.remove(0));
        }
        put(hand, seats.get(small), Math.min(desk.minBet / 2, seats.get(small).money()));
        put(hand, seats.get((small + 1) % n), Math.min(desk.minBet, seats.get((small + 1) % n).money()));
        hand.bet = desk.minBet;
        // With two seats, small + 2 wraps back to the small blind, who then acts first, because
        // next takes the index modulo the seat count.
        Tables.Seat first = next(hand, small + 2);
        hand.turn = seats.indexOf(first);
        JsonArray order = new JsonArray();
        for (int i : new int[] {hand.dealer, small, (small + 1) % n}) {
            Message id = new Message();
            id.put("id", (int) seats.get(i).uid);
            order.add(id);
        }
        for (Tables.Seat seat : seats) {
            if (seat.conn != null) {
                Message reply = GameServer.reply(1112, 1, null);
                reply.put("match_id", desk.matchId);
                reply.put("potMoney", (int) hand.pot());
                reply.put("min_bet", (int) desk.minBet);
                reply.put("max_bet", (int) first.money());
                reply.put("order", order);
                reply.put("begin_uid", (int) first.uid);
                reply.put("cards", Tables.cardText(seat.cards));
                reply.put("match_number", desk.round);
                tables.server.send(seat.conn, reply);
            }
        }
        // the client deals the cards first
        hand.actAt = System.currentTimeMillis() + (DEAL_SECONDS + (first.conn != null ? TURN_SECONDS : 0)) * 1000L;
        GameServer.log("table " + desk.matchId + ": hand " + desk.round + ", " + first.name + " to act");
    }

    static void put(Hand hand, Tables.Seat seat, long money) {
        seat.addMoney(-money);
        hand.street.put(seat, hand.street(seat) + money);
        hand.total.put(seat, hand.total.get(seat) + money);
    }

    /** The first seat from index from on that still has to act in this betting round, or null. */
    static Tables.Seat next(Hand hand, int from) {
        for (int i = 0; i < hand.seats.size(); i++) {
            Tables.Seat seat = hand.seats.get((from + i) % hand.seats.size());
            if (hand.open(seat) && (!hand.acted.contains(seat) || hand.street(seat) < hand.bet)) {
                return seat;
            }
        }
        return null;
    }

    @Override
    public Message play(Tables.Desk desk, Tables.Seat seat, Message request) {
        Hand hand = hands.get(desk);
        long money = GameServer.num(request, "money");
        boolean fold = request.has("isFold") && request.getBoolean("isFold");
        String refused = null;
        if (hand == null || desk.phase != Tables.BETTING || hand.seats.get(hand.turn) != seat) {
            refused = "It is not your turn";
        } else if (!fold && money > seat.money()) {
            refused = "Not enough " + GameServer.REAL_MONEY_NAME;
        } else if (!fold && money < hand.bet - hand.street(seat) && money < seat.money()) {
            refused = (hand.bet - hand.street(seat)) + " to call";
        }
        if (refused != null) {
            return Tables.refuse(desk, seat, refused);
        }
        act(desk, hand, seat, fold, money);
        return null;
    }

    /** A play taken: everyone is told, then the next seat, the next betting round or the result. */
    void act(Tables.Desk desk, Hand hand, Tables.Seat seat, boolean fold, long money) {
        long call = hand.bet - hand.street(seat);
        Message reply = GameServer.reply(1104, 1, null);
        reply.put("match_id", desk.matchId);
        reply.put("curr_id", (int) seat.uid);
        reply.put("isFold", fold);
        if (fold) {
            hand.folded.add(seat);
            money = 0;
        } else {
            put(hand, seat, money);
            reply.put("betDes", seat.money() == 0 ? "3" : money == 0 ? "4" : money > call ? "2" : "1");
            if (hand.street(seat) > hand.bet) {
                hand.bet = hand.street(seat);
            }
        }
        hand.acted.add(seat);
        reply.put("money", (int) money);
        int in = 0;
        int open = 0;
        for (Tables.Seat s : hand.seats) {
            in += hand.folded.contains(s) ? 0 : 1;
            open += hand.open(s) ? 1 : 0;
        }
        Tables.Seat next = in > 1 ? next(hand, hand.turn + 1) : null;
        // When fewer than two seats can still bet, no further betting round opens; the hand goes
        // to showing and ended reveals the unturned board.
        if (next == null && in > 1 && open > 1 && hand.shown < 5) {
            // the betting round is closed: the next board cards, a new round from the dealer's left
            int count = hand.shown == 0 ? 3 : 1;
            reply.put("cards", Tables.cardText(toArray(hand.board.subList(hand.shown, hand.shown + count))));
            reply.put("isNewRound", true);
            hand.shown += count;
            hand.street.clear();
            hand.acted.clear();
            hand.bet = 0;
            next = next(hand, hand.dealer + 1);
        }
        reply.put("potMoney", (int) hand.pot());
        if (next != null) {
            hand.turn = hand.seats.indexOf(next);
            hand.actAt = System.currentTimeMillis() + (next.conn != null ? TURN_SECONDS : PLAY_SECONDS) * 1000L;
            reply.put("next_id", (int) next.uid);
            reply.put("min_bet", (int) (hand.bet - hand.street(next)));
            reply.put("max_bet", (int) next.money());
        } else {
            desk.phase = Tables.SHOWING;
            desk.waitFor(SHOW_SECONDS);
        }
        desk.broadcast(reply);
    }

    static int[] toArray(List<Integer> cards) {
        int[] array = new int[cards.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = cards.get(i);
        }
        return array;
    }

    /** The hand's end: the best hands share each pot their stakes reach; Tables.finish sends 1114 (with result and ended). */
    @Override
    public void step(Tables.Desk desk) {
        Hand hand = hands.get(desk);
        if (hand == null) {
            desk.playing = false;
            desk.phase = Tables.WAITING;
            return;
        }
        hand.best = new LinkedHashMap<Tables.Seat, int[]>();
        List<Long> levels = new ArrayList<Long>();
        for (Tables.Seat seat : hand.seats) {
            if (!hand.folded.contains(seat)) {
                int[] seven = Arrays.copyOf(toArray(hand.board), 7);
                seven[5] = seat.cards[0];
                seven[6] = seat.cards[1];
                hand.best.put(seat, best(seven));
                levels.add(hand.total.get(seat));
            }
        }
        Collections.sort(levels);
        Map<Tables.Seat, Long> won = new LinkedHashMap<Tables.Seat, Long>();
        for (Tables.Seat seat : hand.seats) {
            won.put(seat, -hand.total.get(seat));
        }
        long below = 0;
        for (int l = 0; l < levels.size(); l++) {
            // the last pot takes all stakes above the one before
            long level = levels.get(l), top = l == levels.size() - 1 ? Long.MAX_VALUE : level;
            long pot = 0;
            for (long stake : hand.total.values()) {
                pot += Math.min(stake, top) - Math.min(stake, below);
            }
            List<Tables.Seat> winners = new ArrayList<Tables.Seat>();
            for (Tables.Seat seat : hand.best.keySet()) {
                long score = score(hand.best.get(seat));
                if (hand.total.get(seat) >= level && (winners.isEmpty() || score >= score(hand.best.get(winners.get(0))))) {
                    if (!winners.isEmpty() && score > score(hand.best.get(winners.get(0)))) {
                        winners.clear();
                    }
                    winners.add(seat);
                }
            }
            for (int i = 0; i < winners.size(); i++) {
                // The remainder of an uneven split goes to the first winner in seat order.
                long share = pot / winners.size() + (i == 0 ? pot % winners.size() : 0);
                winners.get(i).addMoney(share);
                won.put(winners.get(i), won.get(winners.get(i)) + share);
            }
            below = level;
        }
        // the seats that left during the hand have no row
        won.keySet().removeIf(seat -> desk.find(seat.uid) != seat);
        tables.finish(desk, won);
        hands.remove(desk);
    }

    /** A seat's row of 1114: the balance, a fold, the hand shown and a winner's five cards. */
    @Override
    public void result(Tables.Desk desk, Tables.Seat seat, Message row) {
        Hand hand = hands.get(desk);
        if (hand == null || hand.best == null) {
            return;
        }
        row.put("pre_money", (int) seat.money());
        row.put("isFold", hand.folded.contains(seat));
        if (hand.best.size() > 1 && hand.best.containsKey(seat)) {
            // Dividing by 15^5 (759375) leaves the hand kind, which is sent offset by 52.
            row.put("cardsType", 52 + (int) (score(hand.best.get(seat)) / 759375));
            if (row.getLong("money") > 0) {
                row.put("focusCards", Tables.cardText(hand.best.get(seat)));
            }
        }
    }

    /** 1114: the pot, the owner and, when hands are shown, the board cards still hidden. */
    @Override
    public void ended(Tables.Desk desk, Message reply) {
        Hand hand = hands.get(desk);
        if (hand == null || hand.best == null) {
            return;
        }
        reply.put("potMoney", (int) hand.pot());
        reply.put("newOwner", (int) desk.ownerId);
        if (hand.best.size() > 1) {
            reply.put("poker", Tables.cardText(toArray(hand.board.subList(hand.shown, 5))));
        }
    }

    /** The join: the money at the table (pre_money, the buy-in). */
    @Override
    public void joined(Tables.Desk desk, Tables.Seat seat, Message reply) {
        reply.put("pre_money", (int) seat.money());
    }

    /** The best five of seven cards. */
    static int[] best(int[] seven) {
        int[] best = null;
        for (int a = 0; a < 7; a++) {
            for (int b = a + 1; b < 7; b++) {
                int[] five = new int[5];
                for (int i = 0, j = 0; i < 7; i++) {
                    if (i != a && i != b) {
                        five[j++] = seven[i];
                    }
                }
                if (best == null || score(five) > score(best)) {
                    best = five;
                }
            }
        }
        return best;
    }

    /**
     * Five cards' rank: the kind (0 high card, 1 pair, 2 two pairs, 3 three of a kind, 4 straight,
     * 5 flush, 6 full house, 7 four of a kind, 8 straight flush) times 15^5, then the values by
     * count and value in base 15.
     */
    static long score(int[] five) {
        int[] count = new int[15];
        boolean flush = true;
        for (int card : five) {
            count[(card - 1) % 13 + 2]++;
            flush &= (card - 1) / 13 == (five[0] - 1) / 13;
        }
        List<Integer> values = new ArrayList<Integer>();
        for (int n = 4; n > 0; n--) {
            for (int value = 14; value >= 2; value--) {
                if (count[value] == n) {
                    values.add(value);
                }
            }
        }
        boolean straight = values.size() == 5 && (values.get(0) - values.get(4) == 4 || values.get(0) == 14 && values.get(1) == 5);
        // The ace-low straight moves the ace to the end as 1, so it ranks below a six-high
        // straight.
        if (straight && values.get(0) == 14 && values.get(1) == 5) {
            values.remove(0);
            values.add(1);
        }
        int first = count[values.get(0)], second = values.size() > 1 ? count[values.get(1)] : 0;
        int kind = straight && flush ? 8 : first == 4 ? 7 : first == 3 && second == 2 ? 6 : flush ? 5 : straight ? 4
                : first == 3 ? 3 : first == 2 && second == 2 ? 2 : first == 2 ? 1 : 0;
        long score = kind;
        for (int i = 0; i < 5; i++) {
            score = score * 15 + (i < values.size() ? values.get(i) : 0);
        }
        return score;
    }

    /** A seat that left the desk folds; the seat to act plays when its time comes. */
    @Override
    public void tick(Tables.Desk desk, long now) {
        Hand hand = hands.get(desk);
        if (hand == null || desk.phase != Tables.BETTING) {
            return;
        }
        Tables.Seat seat = hand.seats.get(hand.turn);
        for (Tables.Seat s : hand.seats) {
            if (desk.find(s.uid) != s && s != seat) {
                hand.folded.add(s);
            }
        }
        long call = hand.bet - hand.street(seat);
        if (desk.find(seat.uid) != seat) {
            act(desk, hand, seat, true, 0);
        } else if (now < hand.actAt) {
            return;
        } else if (seat.account != null) {
            GameServer.log("table " + desk.matchId + ": " + seat.name + "'s time is up");
            // A timed-out player checks when nothing is owed and folds otherwise.
            act(desk, hand, seat, call > 0, 0);
        } else if (call >= seat.money()) {
            act(desk, hand, seat, Tables.random(3) > 0, seat.money());
        } else if (Tables.random(8) == 0 && seat.money() > call + desk.minBet) {
            act(desk, hand, seat, false, call + desk.minBet);
        } else {
            act(desk, hand, seat, call * 4 > seat.money(), call);
        }
    }

    @Override
    public String rules() {
        return "Poker: two cards each, five on the board (three, then one, then one), a betting round before each"
                + " and after the last. Blinds are half the table's bet and the bet; check, call, raise, fold or all-in."
                + " The best five of seven cards win, each pot shared among the best hands its stakes reach.";
    }
}
