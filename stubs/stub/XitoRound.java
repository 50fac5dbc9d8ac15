// Stand-in for the game server's Xi To round (game id 2, five seats), beside Tables, which seats the
// players and ends the round (finish). Each player pays the table's bet and is dealt two cards
// (1112: its own cards, the order of the seats, who begins), then shows one of them face up (1104
// card, isShow; the other stays down; a player who has not chosen when the time is up shows the
// second). Then rounds of bets (1104 money, isFold: a check is 0, a call the amount to call, a raise
// more, up to the all-in cap, the least stack at the table, so that every player can call it); the
// bet that closes a round deals a card to each player still in (isNewRound, player_list: the third
// and fourth face up, the fifth face down). One player left, or five cards and the last round
// closed, ends the hand: the best poker hand of five cards takes the pot (1114). Its own players
// check, call, raise now and then and fold now and then.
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

public class XitoRound implements Tables.Round {
    /** The time to choose the card shown, sent as the join's roundTime; a turn of a player of this run. */
    static final int CHOOSE_SECONDS = 8, TURN_SECONDS = 20;
    /** The hand type codes the table shows: 52 high card, 53 pair ... 60 straight flush. */
    static final int HIGH_CARD = 52;

    final Tables tables;
    final Map<Tables.Desk, Hand> hands = new HashMap<Tables.Desk, Hand>();

    /** A hand at a desk: its players in turn order, their cards (ids 1-52) and bets. */
    static class Hand {
        final List<Tables.Seat> players = new ArrayList<Tables.Seat>();
        final Map<Tables.Seat, List<Integer>> cards = new HashMap<Tables.Seat, List<Integer>>();
        final Set<Tables.Seat> shown = new HashSet<Tables.Seat>();
        final Set<Tables.Seat> folded = new HashSet<Tables.Seat>();
        /** This round's bets, and what each player has put in the pot in the whole hand. */
        final Map<Tables.Seat, Long> bet = new HashMap<Tables.Seat, Long>();
        final Map<Tables.Seat, Long> paid = new HashMap<Tables.Seat, Long>();
        List<Integer> deck;
        long pot;
        /** The player whose turn it is, and how many have bet since the round's start or last raise. */
        Tables.Seat turn;
        int acted;
        int raises;
        /** When the next play of this stand-in's players is due (ms). */
        long botAt;

        List<Tables.Seat> in() {
            List<Tables.Seat> list = new ArrayList<Tables.Seat>(players);
            list.removeAll(folded);
            return list;
        }

        long high() {
            long high = 0;
            for (Tables.Seat seat : in()) {
                high = Math.max(high, bet.get(seat));
            }
            return high;
        }

        long toCall(Tables.Seat seat) {
            return high() - bet.get(seat);
        }

        /** The most a player may bet now: what the smallest stack still in can put in this round. */
        long cap(Tables.Seat seat) {
            long least = Long.MAX_VALUE;
            for (Tables.Seat other : in()) {
                least = Math.min(least, other.money() + bet.get(other));
            }
            return least - bet.get(seat);
        }
    }

    XitoRound(Tables tables) {
        this.tables = tables;
    }

    @Override
    public void start(Tables.Desk desk) {
        Hand hand = new Hand();
        hands.put(desk, hand);
        desk.stepAt = 0;
        desk.playing = true;
        desk.phase = Tables.SHOWING;
        desk.round++;
        hand.deck = new ArrayList<Integer>();
        for (int card = 1; card <= 52; card++) {
            hand.deck.add(card);
        }
        Collections.shuffle(hand.deck, GameServer.random);
        JsonArray order = new JsonArray();
        for (Tables.Seat seat : desk.seated()) {
            seat.observer = false;
            hand.players.add(seat);
            hand.cards.put(seat, new ArrayList<Integer>());
            deal(hand, seat);
            deal(hand, seat);
            hand.bet.put(seat, 0L);
            hand.paid.put(seat, 0L);
            pay(hand, seat, desk.minBet);
            order.add(new Message().put("id", (int) seat.uid));
        }
        hand.turn = hand.players.get(0);
        for (Tables.Seat seat : hand.players) {
            hand.bet.put(seat, 0L);
            if (seat.conn != null) {
                Message reply = GameServer.reply(1112, 1, null);
                reply.put("match_id", desk.matchId);
                reply.put("potMoney", (int) hand.pot);
                reply.put("order", order);
                reply.put("begin_uid", (int) hand.turn.uid);
                reply.put("cards", text(hand.cards.get(seat)));
                reply.put("match_number", desk.round);
                tables.server.send(seat.conn, reply);
            }
        }
        GameServer.log("table " + desk.matchId + ": hand " + desk.round + ", " + hand.players.size() + " players, pot " + hand.pot);
        // the client deals, waits a second, then gives CHOOSE_SECONDS to choose
        hand.botAt = System.currentTimeMillis() + 3000;
        desk.waitFor(CHOOSE_SECONDS + 4);
    }

    static void deal(Hand hand, Tables.Seat seat) {
        hand.cards.get(seat).add(hand.deck.remove(0));
    }

    static void pay(Hand hand, Tables.Seat seat, long money) {
        seat.addMoney(-money);
        hand.pot += money;
        hand.bet.put(seat, hand.bet.get(seat) + money);
        hand.paid.put(seat, hand.paid.get(seat) + money);
    }

    /** The choosing time is up: the players who have not chosen show their second card; or a turn timed out. */
    @Override
    public void step(Tables.Desk desk) {
        Hand hand = hands.get(desk);
        if (desk.phase == Tables.SHOWING) {
            for (Tables.Seat seat : hand.players) {
                if (!hand.shown.contains(seat)) {
                    show(desk, hand, seat, hand.cards.get(seat).get(1));
                }
            }
            openBets(desk, hand);
        } else {
            bet(desk, hand, hand.turn, 0, hand.toCall(hand.turn) > 0);
        }
    }

    void show(Tables.Desk desk, Hand hand, Tables.Seat seat, int card) {
        hand.shown.add(seat);
        // the card shown goes second, the one kept down first, as the table lays them out
        List<Integer> cards = hand.cards.get(seat);
        cards.remove(Integer.valueOf(card));
        cards.add(1, card);
        Message reply = GameServer.reply(1104, 1, null);
        reply.put("match_id", desk.matchId);
        reply.put("curr_id", (int) seat.uid);
        reply.put("card", card);
        reply.put("isShow", true);
        desk.broadcast(reply);
    }

    /** The first round of bets: a turn message naming no player, the next the first player still in. */
    void openBets(Tables.Desk desk, Hand hand) {
        desk.phase = Tables.BETTING;
        desk.stepAt = 0;
        hand.turn = hand.in().get(0);
        Message reply = turnReply(desk, hand, null, 0, false, "");
        next(desk, hand, reply, false);
    }

    Message turnReply(Tables.Desk desk, Hand hand, Tables.Seat seat, long money, boolean fold, String betDes) {
        Message reply = GameServer.reply(1104, 1, null);
        reply.put("match_id", desk.matchId);
        reply.put("curr_id", seat == null ? 0 : (int) seat.uid);
        reply.put("money", (int) money);
        reply.put("isFold", fold);
        reply.put("betDes", betDes);
        return reply;
    }

    /**
     * A bet of the player whose turn it is (0 with fold false is a check). The round closes when every
     * player still in has bet since its start or the last raise and all bets are equal: then a card
     * each, or the end of the hand.
     */
    void bet(Tables.Desk desk, Hand hand, Tables.Seat seat, long money, boolean fold) {
        long toCall = hand.toCall(seat);
        String betDes = fold ? "" : money == 0 ? "4" : money == hand.cap(seat) && money > toCall ? "3" : money > toCall ? "2" : "1";
        if (fold) {
            hand.folded.add(seat);
            money = 0;
        } else {
            pay(hand, seat, money);
            hand.acted = money > toCall ? 1 : hand.acted + 1;
            hand.raises += money > toCall ? 1 : 0;
        }
        GameServer.log("table " + desk.matchId + ": " + seat.name + (fold ? " folds" : betDes.equals("4") ? " checks" : " bets " + money));
        Message reply = turnReply(desk, hand, seat, money, fold, betDes);
        List<Tables.Seat> in = hand.in();
        if (in.size() < 2) {
            desk.broadcast(reply);
            end(desk, hand);
            return;
        }
        boolean open = hand.acted < in.size();
        for (Tables.Seat player : in) {
            open |= hand.toCall(player) > 0;
        }
        if (open) {
            hand.turn = following(hand, seat);
            next(desk, hand, reply, false);
            return;
        }
        if (hand.cards.get(in.get(0)).size() == 5) {
            desk.broadcast(reply);
            end(desk, hand);
            return;
        }
        // the round is closed: a card each and a new round from the first player still in
        for (Tables.Seat player : in) {
            deal(hand, player);
            hand.bet.put(player, 0L);
        }
        hand.acted = 0;
        hand.raises = 0;
        hand.turn = in.get(0);
        reply.put("isNewRound", true);
        next(desk, hand, reply, true);
    }

    static Tables.Seat following(Hand hand, Tables.Seat seat) {
        int at = hand.players.indexOf(seat);
        for (int i = 1; i <= hand.players.size(); i++) {
            Tables.Seat next = hand.players.get((at + i) % hand.players.size());
            if (!hand.folded.contains(next)) {
                return next;
            }
        }
        return seat;
    }

    /**
     * Sends the turn message naming the next player, what it has to call and its cap, to each player
     * of this run; with the new cards, its own face up and the others' fifth card face down.
     */
    void next(Tables.Desk desk, Hand hand, Message reply, boolean dealt) {
        reply.put("next_id", (int) hand.turn.uid);
        reply.put("min_bet", (int) hand.toCall(hand.turn));
        reply.put("max_bet", (int) hand.cap(hand.turn));
        reply.put("potMoney", (int) hand.pot);
        for (Tables.Seat to : desk.seated()) {
            if (to.conn == null) {
                continue;
            }
            if (dealt) {
                JsonArray list = new JsonArray();
                for (Tables.Seat seat : hand.in()) {
                    List<Integer> cards = hand.cards.get(seat);
                    Message row = new Message();
                    row.put("uid", (int) seat.uid);
                    row.put("cards", seat == to || cards.size() < 5 ? "" + cards.get(cards.size() - 1) : "0");
                    if (seat == to) {
                        row.put("cardsType", type(score(cards)));
                    }
                    list.add(row);
                }
                reply.put("player_list", list);
                reply.put("isVisible", hand.cards.get(hand.turn).size() < 5);
            }
            tables.server.send(to.conn, reply);
        }
        if (hand.turn.conn != null) {
            desk.waitFor(TURN_SECONDS);
        } else {
            desk.stepAt = 0;
            hand.botAt = System.currentTimeMillis() + 1500 + Tables.random(1500);
        }
    }

    /** The best hand takes the pot (equal hands share it); Tables.finish shows every hand and moves on. */
    void end(Tables.Desk desk, Hand hand) {
        List<Tables.Seat> in = hand.in();
        long best = -1;
        for (Tables.Seat seat : in) {
            best = Math.max(best, score(hand.cards.get(seat)));
        }
        List<Tables.Seat> winners = new ArrayList<Tables.Seat>();
        for (Tables.Seat seat : in) {
            if (in.size() == 1 || score(hand.cards.get(seat)) == best) {
                winners.add(seat);
            }
        }
        Map<Tables.Seat, Long> won = new LinkedHashMap<Tables.Seat, Long>();
        for (Tables.Seat seat : hand.players) {
            long share = winners.contains(seat) ? hand.pot / winners.size() : 0;
            seat.addMoney(share);
            won.put(seat, share - hand.paid.get(seat));
            List<Integer> cards = hand.cards.get(seat);
            seat.cards = new int[cards.size()];
            for (int i = 0; i < cards.size(); i++) {
                seat.cards[i] = cards.get(i);
            }
            seat.point = type(score(cards));
        }
        desk.stepAt = 0;
        tables.finish(desk, won);
    }

    /** The join: the money at the table (pre_money, the buy-in), the time to choose the card shown and a turn's. */
    @Override
    public void joined(Tables.Desk desk, Tables.Seat seat, Message reply) {
        reply.put("pre_money", (int) seat.money());
        reply.put("roundTime", CHOOSE_SECONDS);
        reply.put("totalTime", TURN_SECONDS);
    }

    @Override
    public void result(Tables.Desk desk, Tables.Seat seat, Message row) {
        Hand hand = hands.get(desk);
        if (hand == null || !hand.cards.containsKey(seat)) {
            return;
        }
        row.put("pre_money", seat.money());
        row.put("cardsType", seat.point);
        row.put("isFold", hand.folded.contains(seat));
        row.put("focusCards", text(focus(hand.cards.get(seat))));
    }

    /** A card to show, or a bet, from a player of this run: refused (1104 code 0, why) or played. */
    @Override
    public Message play(Tables.Desk desk, Tables.Seat seat, Message request) {
        Hand hand = hands.get(desk);
        boolean isShow = request.has("isShow") && request.getBoolean("isShow");
        boolean fold = request.has("isFold") && request.getBoolean("isFold");
        long money = GameServer.num(request, "money");
        int card = (int) GameServer.num(request, "card");
        String refused = null;
        if (request.getInt("mid") != 1104) {
            return null;
        } else if (!desk.playing || hand == null || !hand.players.contains(seat)) {
            refused = "You are not in this hand";
        } else if (isShow) {
            if (desk.phase != Tables.SHOWING || hand.shown.contains(seat)) {
                refused = "Your card is already shown";
            } else if (!hand.cards.get(seat).contains(card)) {
                refused = "That card is not in your hand";
            }
        } else if (desk.phase != Tables.BETTING) {
            refused = "Choose the card to show first";
        } else if (hand.turn != seat) {
            refused = "It is not your turn";
        } else if (!fold && money < hand.toCall(seat) && money < hand.cap(seat)) {
            refused = "Call " + hand.toCall(seat) + " or fold";
        } else if (!fold && money > hand.cap(seat)) {
            refused = "At most " + hand.cap(seat) + " now";
        }
        if (refused != null) {
            return Tables.refuse(desk, seat, refused);
        }
        if (isShow) {
            show(desk, hand, seat, card);
            if (hand.shown.size() == hand.players.size()) {
                openBets(desk, hand);
            }
        } else {
            bet(desk, hand, seat, money, fold);
        }
        return null;
    }

    /** This stand-in's players show a card a few seconds after the deal, and bet in their turn. */
    @Override
    public void tick(Tables.Desk desk, long now) {
        Hand hand = hands.get(desk);
        if (hand == null || now < hand.botAt) {
            return;
        }
        for (Tables.Seat seat : hand.players) {
            if (desk.find(seat.uid) != seat && !hand.folded.contains(seat)) {
                // a player who left folds (in its turn as a play, so that the turn moves on)
                hand.shown.add(seat);
                if (desk.phase == Tables.BETTING && hand.turn == seat) {
                    bet(desk, hand, seat, 0, true);
                    return;
                }
                hand.folded.add(seat);
            }
        }
        if (desk.phase == Tables.SHOWING) {
            for (Tables.Seat seat : hand.players) {
                if (seat.account == null && !hand.shown.contains(seat)) {
                    show(desk, hand, seat, hand.cards.get(seat).get(Tables.random(2)));
                }
            }
            if (hand.shown.size() == hand.players.size()) {
                openBets(desk, hand);
            }
            return;
        }
        Tables.Seat bot = hand.turn;
        if (bot.account != null || hand.folded.contains(bot)) {
            return;
        }
        long toCall = hand.toCall(bot);
        long cap = hand.cap(bot);
        int roll = Tables.random(8);
        if (roll == 0 && toCall > 0) {
            bet(desk, hand, bot, 0, true);
        } else if (roll == 1 && hand.raises < 2 && cap > toCall) {
            bet(desk, hand, bot, Math.min(cap, toCall + desk.minBet), false);
        } else {
            bet(desk, hand, bot, Math.min(cap, toCall), false);
        }
    }

    /** A score that orders hands of up to five cards: the type, then the ranks by count and height. */
    static long score(List<Integer> cards) {
        int[] count = new int[13];
        boolean flush = cards.size() == 5;
        for (int card : cards) {
            count[(card - 1) % 13]++;
            flush &= (card - 1) / 13 == (cards.get(0) - 1) / 13;
        }
        List<Integer> ranks = new ArrayList<Integer>();
        for (int n = 4; n > 0; n--) {
            for (int rank = 12; rank >= 0; rank--) {
                if (count[rank] == n) {
                    ranks.add(rank);
                }
            }
        }
        boolean straight = ranks.size() == 5 && ranks.get(0) - ranks.get(4) == 4;
        int top = count[ranks.get(0)];
        int second = ranks.size() > 1 ? count[ranks.get(1)] : 0;
        long score = straight && flush ? 8 : top == 4 ? 7 : top == 3 && second == 2 ? 6 : flush ? 5 : straight ? 4
                : top == 3 ? 3 : top == 2 && second == 2 ? 2 : top == 2 ? 1 : 0;
        for (int i = 0; i < 5; i++) {
            score = score * 13 + (i < ranks.size() ? ranks.get(i) : 0);
        }
        return score;
    }

    static int type(long score) {
        return HIGH_CARD + (int) (score / 371293);
    }

    /** The cards that make the hand: all five of a straight or flush, the ranks held twice or more, else the highest. */
    static List<Integer> focus(List<Integer> cards) {
        int type = type(score(cards));
        List<Integer> focus = new ArrayList<Integer>();
        int[] count = new int[13];
        for (int card : cards) {
            count[(card - 1) % 13]++;
        }
        for (int card : cards) {
            if (type == 56 || type == 57 || type == 60 || count[(card - 1) % 13] > 1) {
                focus.add(card);
            }
        }
        if (focus.isEmpty()) {
            focus.add(Collections.max(cards, (a, b) -> (a - 1) % 13 - (b - 1) % 13));
        }
        return focus;
    }

    static String text(List<Integer> cards) {
        StringBuilder text = new StringBuilder();
        for (int card : cards) {
            text.append(text.length() > 0 ? "#" : "").append(card);
        }
        return text.toString();
    }

    @Override
    public String rules() {
        return "Xi To: each player pays the table's bet and gets two cards, shows one of them within " + CHOOSE_SECONDS
                + " s, then bets: check, call, raise up to the least stack at the table, all in, or fold. Each closed"
                + " round of bets deals one more card (the third and fourth face up, the fifth face down). With five"
                + " cards the last round decides: the best poker hand takes the pot, equal hands share it.";
    }
}
