// Stand-in for the game server's Sam rounds (Sam, game id 12, four seats; Sam solo, 17, two seats),
// a Tables.Round beside Ba Cay's. Ten cards each from a shuffled deck (1112: the own hand, the
// turn order, who begins), then a window in which a player may call Sam or refuse to (1104
// sam_call, isFold true = refuse); a caller leads at once, else the one named begins (1104
// isNewRound). Plays (1104 cards "id#id", or isFold = pass) go round the table: a play is cards
// of one rank or a run of three or more ranks (a two ends no run), and beats the table's play of
// the same kind and count with a higher top card; who passed sits out until everyone else has
// passed, then the last to play leads again. A turn not taken in TURN_SECONDS is played for the
// player (lowest card, or a pass). The first to play out wins: each other player pays the bet per
// card left; a caller who plays out takes SAM_BETS bets from each, a caller beaten ends the round
// and pays SAM_BETS bets to each. 1114 lists the winner's last play, balances, money and hands.
// Card ids are 1..52 in blocks of 13 per suit, the first two of a block an ace and a two, as the
// client's card utilities read them. This stand-in's players never call and play the lowest play
// that beats the table, or pass.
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

/**
 * Keeps one Game per desk. The start method deals and opens the call window, play takes a call or
 * a play, apply moves cards and the turn, and end settles through Tables.finish. The step method
 * runs when the desk's wait runs out, at the window's close or an expired turn. The tick method
 * moves past a departed seat or plays for account-less seats after botAt.
 */
class SamRound implements Tables.Round {
    static final int CALLING = 11, TURNS = 12;
    /** Cards each, seconds of the call window (the desk list's roundTime), of a turn, a bet's multiple for a call. */
    static final int HAND = 10, CALL_SECONDS = 10, TURN_SECONDS = 30, SAM_BETS = 20;

    final Tables tables;
    final Map<Tables.Desk, Game> games = new HashMap<Tables.Desk, Game>();

    /** One round at a desk. */
    static class Game {
        final List<Tables.Seat> order = new ArrayList<Tables.Seat>();
        final Map<Tables.Seat, List<Integer>> hands = new HashMap<Tables.Seat, List<Integer>>();
        final Set<Tables.Seat> passed = new HashSet<Tables.Seat>();
        int turn;
        /** The play to beat (null: the one whose turn it is leads), who made it, the caller. */
        List<Integer> last;
        Tables.Seat lastBy;
        Tables.Seat caller;
        long botAt;
        /** The round's end: who played out, the money each seat won. */
        Tables.Seat winner;
        Map<Tables.Seat, Long> won;
    }

    SamRound(Tables tables) {
        this.tables = tables;
    }

    /** 3 lowest .. king, ace, two highest: 0..12. */
    static int rank(int card) {
        int r = (card - 1) % 13;
        // Card 1 (an ace) gives 11, card 2 (a two) gives 12 and card 3 gives 0.
        return r < 2 ? r + 11 : r - 2;
    }

    static String text(List<Integer> cards) {
        StringBuilder text = new StringBuilder();
        for (int card : cards) {
            text.append(text.length() > 0 ? "#" : "").append(card);
        }
        return text.toString();
    }

    /** Cards of one rank (1), a run (2), or not a play (0). */
    static int kind(List<Integer> cards) {
        List<Integer> ranks = new ArrayList<Integer>();
        for (int card : cards) {
            ranks.add(rank(card));
        }
        Collections.sort(ranks);
        if (ranks.get(0).equals(ranks.get(ranks.size() - 1))) {
            return 1;
        }
        for (int i = 1; i < ranks.size(); i++) {
            // A run needs consecutive ranks and no two (rank 12); two cards of different rank are
            // never a play.
            if (ranks.get(i) != ranks.get(i - 1) + 1 || ranks.get(i) == 12) {
                return 0;
            }
        }
        return ranks.size() >= 3 ? 2 : 0;
    }

    static int top(List<Integer> cards) {
        int top = 0;
        for (int card : cards) {
            // The value is rank times four plus the suit block, so cards of equal rank are ordered
            // by suit.
            top = Math.max(top, rank(card) * 4 + (card - 1) / 13);
        }
        return top;
    }

    static boolean beats(List<Integer> play, List<Integer> last) {
        return kind(play) > 0 && (last == null
                || (kind(play) == kind(last) && play.size() == last.size() && top(play) > top(last)));
    }

    /** The join (1100, 1105): the call window (roundTime) and a turn's seconds (totalTime, the seats' turn clocks). */
    @Override
    public void joined(Tables.Desk desk, Tables.Seat seat, Message reply) {
        reply.put("roundTime", CALL_SECONDS);
        reply.put("totalTime", TURN_SECONDS);
    }

    @Override
    public void start(Tables.Desk desk) {
        if (desk.active().size() < 2 && desk.seated().size() < 2) {
            return;
        }
        Game previous = games.get(desk);
        Game game = new Game();
        games.put(desk, game);
        List<Integer> deck = new ArrayList<Integer>();
        for (int card = 1; card <= 52; card++) {
            deck.add(card);
        }
        Collections.shuffle(deck, GameServer.random);
        JsonArray order = new JsonArray();
        for (Tables.Seat seat : desk.seated()) {
            seat.observer = false;
            game.order.add(seat);
            game.hands.put(seat, new ArrayList<Integer>(deck.subList(0, HAND)));
            deck.subList(0, HAND).clear();
            Message id = new Message();
            id.put("id", (int) seat.uid);
            order.add(id);
        }
        // the last round's winner begins, else the first seat
        int begin = previous != null && previous.lastBy != null ? Math.max(0, game.order.indexOf(previous.lastBy)) : 0;
        game.turn = begin;
        desk.playing = true;
        desk.round++;
        desk.phase = CALLING;
        for (Tables.Seat seat : game.order) {
            if (seat.conn != null) {
                Message reply = GameServer.reply(1112, 1, null);
                reply.put("match_id", desk.matchId);
                reply.put("begin_uid", (int) game.order.get(begin).uid);
                reply.put("cards", text(game.hands.get(seat)));
                reply.put("match_number", desk.round);
                reply.put("order", order);
                tables.server.send(seat.conn, reply);
            }
        }
        GameServer.log("table " + desk.matchId + ": Sam round " + desk.round + " dealt, " + game.order.get(begin).name + " begins");
        // the client deals and sorts (about 2 s), then opens its window of roundTime
        desk.waitFor(CALL_SECONDS + 3);
    }

    @Override
    public void step(Tables.Desk desk) {
        Game game = games.get(desk);
        if (desk.phase == CALLING) {
            // nobody called: the one named in 1112 begins
            desk.phase = TURNS;
            Message reply = turnReply(desk, null);
            reply.put("isNewRound", true);
            next(desk, game, reply, game.turn);
        } else if (desk.phase == TURNS) {
            // the turn ran out: played for the player
            Tables.Seat seat = game.order.get(game.turn);
            List<Integer> hand = game.hands.get(seat);
            // A player who leads plays the lowest-ranked card; otherwise the null list passes.
            List<Integer> lowest = game.last == null ? hand.subList(0, 1) : null;
            if (lowest != null) {
                lowest = new ArrayList<Integer>(lowest);
                for (int card : hand) {
                    if (rank(card) < rank(lowest.get(0))) {
                        lowest.set(0, card);
                    }
                }
            }
            Message reply = apply(desk, game, seat, lowest);
            if (reply != null) {
                reply.put("isTimeOut", true);
                desk.broadcast(reply);
            }
        }
    }

    @Override
    public Message play(Tables.Desk desk, Tables.Seat seat, Message request) {
        Game game = games.get(desk);
        boolean fold = request.has("isFold") && request.getBoolean("isFold");
        if (request.has("sam_call") && request.getBoolean("sam_call")) {
            if (desk.phase != CALLING || seat.observer || game == null || game.caller != null) {
                return Tables.refuse(desk, seat, "Sam can be called only in the window after the deal");
            }
            Message reply = turnReply(desk, seat);
            reply.put("sam_call", true);
            if (fold) {
                // refused to call: only the player's buttons close
                reply.put("nonCall", true);
                return reply;
            }
            game.caller = seat;
            GameServer.log("table " + desk.matchId + ": " + seat.name + " calls Sam");
            desk.phase = TURNS;
            desk.broadcast(reply);
            game.turn = game.order.indexOf(seat);
            turnStarted(desk, game);
            return null;
        }
        if (desk.phase != TURNS || game == null || game.order.get(game.turn) != seat) {
            return Tables.refuse(desk, seat, "It is not your turn");
        }
        List<Integer> cards = null;
        if (!fold) {
            cards = new ArrayList<Integer>();
            for (String id : GameServer.str(request, "cards").split("#")) {
                try {
                    if (!cards.contains(Integer.valueOf(id.trim()))) {
                        cards.add(Integer.valueOf(id.trim()));
                    }
                } catch (NumberFormatException e) {
                    return Tables.refuse(desk, seat, "Choose the cards to play");
                }
            }
            if (!game.hands.get(seat).containsAll(cards)) {
                return Tables.refuse(desk, seat, "Those cards are not in your hand");
            }
            if (!beats(cards, game.last)) {
                return Tables.refuse(desk, seat, game.last == null ? "Play cards of one rank or a run of three or more"
                        : "Beat the table's play: as many cards, of its kind, higher");
            }
        } else if (game.last == null) {
            return Tables.refuse(desk, seat, "You lead: play a card");
        }
        Message reply = apply(desk, game, seat, cards);
        if (reply != null) {
            desk.broadcast(reply);
        }
        return null;
    }

    static Message turnReply(Tables.Desk desk, Tables.Seat seat) {
        Message reply = GameServer.reply(1104, 1, null);
        reply.put("match_id", desk.matchId);
        if (seat != null) {
            reply.put("curr_id", (int) seat.uid);
        }
        return reply;
    }

    /** A play (cards) or a pass (null) of the seat whose turn it is; the 1104 to send, or null when the round ended. */
    Message apply(Tables.Desk desk, Game game, Tables.Seat seat, List<Integer> cards) {
        Message reply = turnReply(desk, seat);
        if (cards == null) {
            reply.put("isFold", true);
            game.passed.add(seat);
        } else {
            game.hands.get(seat).removeAll(cards);
            reply.put("cards", text(cards));
            Tables.Seat beaten = game.lastBy;
            game.last = cards;
            game.lastBy = seat;
            // The round ends when the player empties their hand, or when someone other than the
            // caller beats the caller's play.
            if (game.hands.get(seat).isEmpty() || (game.caller != null && beaten == game.caller && seat != game.caller)) {
                reply.put("next_id", 0);
                desk.broadcast(reply);
                end(desk, game, seat);
                return null;
            }
        }
        int next = game.turn;
        do {
            next = (next + 1) % game.order.size();
        } while (game.passed.contains(game.order.get(next)) && game.order.get(next) != game.lastBy);
        if (game.order.get(next) == game.lastBy) {
            // everyone else passed: the last to play leads again
            game.passed.clear();
            game.last = null;
            reply.put("isNewRound", true);
        }
        next(desk, game, reply, next);
        return reply;
    }

    /** The turn goes to order[index]; the reply names it (next_id) and is sent here when it is a call's or the window's. */
    void next(Tables.Desk desk, Game game, Message reply, int index) {
        game.turn = index;
        reply.put("next_id", (int) game.order.get(index).uid);
        // Replies that carry curr_id are broadcast by whoever called apply, or by tick, so only
        // the reply closing the window is sent here.
        if (!reply.has("curr_id")) {
            desk.broadcast(reply);
        }
        turnStarted(desk, game);
    }

    void turnStarted(Tables.Desk desk, Game game) {
        game.botAt = System.currentTimeMillis() + 1500;
        desk.waitFor(TURN_SECONDS);
    }

    /** The winner played out (or beat the caller): money moves, 1114, the shared end of round. */
    void end(Tables.Desk desk, Game game, Tables.Seat winner) {
        Map<Tables.Seat, Long> won = new LinkedHashMap<Tables.Seat, Long>();
        for (Tables.Seat seat : game.order) {
            if (desk.find(seat.uid) != null) {
                won.put(seat, 0L);
            }
        }
        for (Tables.Seat seat : won.keySet()) {
            if (seat == winner) {
                continue;
            }
            // Without a caller, each loser pays the bet per card left, so a bet of 10 with 3 cards
            // pays 30. A winning caller collects SAM_BETS bets from each player, and a beaten
            // caller pays SAM_BETS bets to every other seat.
            if (game.caller == null) {
                Tables.settle(won, seat, winner, desk.minBet * game.hands.get(seat).size());
            } else if (game.caller == winner) {
                Tables.settle(won, seat, winner, desk.minBet * SAM_BETS);
            } else if (seat == game.caller) {
                for (Tables.Seat other : won.keySet()) {
                    if (other != seat) {
                        Tables.settle(won, seat, other, desk.minBet * SAM_BETS);
                    }
                }
            }
        }
        game.winner = winner;
        game.won = won;
        GameServer.log("table " + desk.matchId + ": Sam round " + desk.round + " won by " + winner.name
                + (game.caller != null ? " (" + game.caller.name + " called Sam)" : ""));
        tables.finish(desk, won);
    }

    /** Sam's 1114 keys: the winner, the rule (1, a round played out), its last play, balances, money and hands left. */
    @Override
    public void ended(Tables.Desk desk, Message reply) {
        Game game = games.get(desk);
        JsonArray cash = new JsonArray();
        JsonArray result = new JsonArray();
        JsonArray broke = new JsonArray();
        for (Tables.Seat seat : game == null ? new ArrayList<Tables.Seat>() : game.order) {
            if (desk.find(seat.uid) == null) {
                continue;
            }
            Message row = new Message();
            row.put("uid", (int) seat.uid);
            row.put("cash", (int) seat.money());
            cash.add(row);
            row = new Message();
            row.put("uid", (int) seat.uid);
            row.put("money", game.won != null && game.won.containsKey(seat) ? (long) game.won.get(seat) : 0L);
            row.put("cards", text(game.hands.get(seat)));
            row.put("note", "");
            result.add(row);
            if (seat.money() < desk.minBet * Tables.MIN_MONEY_FACTOR) {
                row = new Message();
                row.put("uid", (int) seat.uid);
                broke.add(row);
            }
        }
        reply.put("idWin", game == null || game.winner == null ? 0 : (int) game.winner.uid);
        reply.put("type", 1);
        reply.put("lastCards", game == null || game.winner == null ? "" : text(game.last));
        reply.put("CashList", cash);
        reply.put("result", result);
        reply.put("HetTienList", broke);
    }

    @Override
    public void tick(Tables.Desk desk, long now) {
        Game game = games.get(desk);
        if (game == null || desk.phase != TURNS) {
            return;
        }
        Tables.Seat seat = game.order.get(game.turn);
        if (desk.find(seat.uid) == null) {
            // the player whose turn it was left: the turn goes on without the seat
            game.order.remove(game.turn);
            game.passed.remove(seat);
            Message reply = turnReply(desk, seat);
            reply.put("isFold", true);
            // After the removal, game.turn already indexes the following seat, and the modulo
            // wraps past the end.
            int index = game.turn % game.order.size();
            while (game.passed.contains(game.order.get(index)) && game.order.get(index) != game.lastBy) {
                index = (index + 1) % game.order.size();
            }
            if (game.lastBy == seat || game.order.get(index) == game.lastBy) {
                game.passed.clear();
                game.last = null;
                reply.put("isNewRound", true);
            }
            next(desk, game, reply, index);
            desk.broadcast(reply);
            return;
        }
        if (seat.account != null || now < game.botAt) {
            return;
        }
        Message reply = apply(desk, game, seat, botPlay(game.hands.get(seat), game.last));
        if (reply != null) {
            desk.broadcast(reply);
        }
    }

    /** The lowest play of the table's kind and count that beats it (any lowest card when leading), or null. */
    static List<Integer> botPlay(List<Integer> hand, List<Integer> last) {
        List<Integer> sorted = new ArrayList<Integer>(hand);
        Collections.sort(sorted, (a, b) -> rank(a) * 4 + (a - 1) / 13 - rank(b) * 4 - (b - 1) / 13);
        if (last == null) {
            return new ArrayList<Integer>(sorted.subList(0, 1));
        }
        for (int i = 0; i + last.size() <= sorted.size(); i++) {
            List<Integer> play = new ArrayList<Integer>();
            for (int card : sorted.subList(i, sorted.size())) {
                // Starting at sorted position i, cards are picked one rank higher each time for a
                // run, or of the same rank for a set, until the table's count is reached.
                int wanted = play.isEmpty() ? rank(card) : rank(play.get(play.size() - 1)) + (kind(last) == 2 ? 1 : 0);
                if (play.size() < last.size() && rank(card) == wanted) {
                    play.add(card);
                }
            }
            if (play.size() == last.size() && beats(play, last)) {
                return play;
            }
        }
        return null;
    }

    @Override
    public String rules() {
        return "Sam: ten cards each. After the deal a player may call Sam (" + CALL_SECONDS + " s): the caller leads and"
                + " must play out without being beaten. A play is cards of one rank or a run of three or more (no two"
                + " in a run), beating the table's play of the same kind and count; a pass sits out until the others"
                + " have passed. The first to play out wins the bet for each card left in the others' hands; a Sam"
                + " call wins or pays " + SAM_BETS + " bets to each player.";
    }
}
