// Stand-in for the game server's Phom round (game id 4), beside Tables, which seats the players,
// chats and handles leaving. Cards are 1-52, 13 a suit (rank = (id - 1) % 13 + 1, ace low), as the
// client numbers them. The deal (1112) gives the first player ten cards and the others nine, and
// leaves four draws a seat less one in the deck; each seat then takes four turns: draw (1125) or
// eat the discard before it (1126, the discarder pays the eater the table's bet), on its last turn
// lay down its melds (1127) and send cards to others' melds (1128), then discard (1104, naming the
// next seat and whether it may eat). A meld is three or more of a rank or three or more in a row
// of a suit. After the last discard, 1114: the fewest points left in hand (a seat that laid no meld
// comes last) wins, and each other seat pays it its place less one times the bet. This stand-in's
// players eat when they can, lay down what melds they hold and discard their highest loose card;
// a player of this run whose turn runs out is played the same way.
package stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

class PhomRound implements Tables.Round {
    /** The desk's phases while a round runs (Tables' own are 0-3). */
    static final int PLAYING = 10, ENDING = 11;
    static final int TURNS = 4, TURN_SECONDS = 25, BOT_SECONDS = 2;

    final Tables tables;
    final Map<Tables.Desk, Game> games = new HashMap<Tables.Desk, Game>();

    /** One round at a desk. */
    static class Game {
        final List<Integer> deck = new ArrayList<Integer>();
        final List<Tables.Seat> order = new ArrayList<Tables.Seat>();
        final Map<Tables.Seat, List<Integer>> hands = new HashMap<Tables.Seat, List<Integer>>();
        final Map<Tables.Seat, List<List<Integer>>> laid = new HashMap<Tables.Seat, List<List<Integer>>>();
        final Map<Tables.Seat, Integer> discards = new HashMap<Tables.Seat, Integer>();
        /** The places at the end, 1 wins. */
        final Map<Tables.Seat, Integer> places = new HashMap<Tables.Seat, Integer>();
        Tables.Seat turn;
        Tables.Seat discarder;
        int discard;
        boolean drawn;
        long winner;
    }

    PhomRound(Tables tables) {
        this.tables = tables;
    }

    @Override
    public void start(Tables.Desk desk) {
        Game last = games.get(desk);
        Game game = new Game();
        games.put(desk, game);
        for (Tables.Seat seat : desk.seated()) {
            seat.observer = false;
            seat.cards = null;
        }
        game.order.addAll(desk.active());
        for (int card = 1; card <= 52; card++) {
            game.deck.add(card);
        }
        Collections.shuffle(game.deck, GameServer.random);
        // last round's winner begins
        game.turn = game.order.get(0);
        for (Tables.Seat seat : game.order) {
            if (last != null && seat.uid == last.winner) {
                game.turn = seat;
            }
        }
        JsonArray order = new JsonArray();
        for (Tables.Seat seat : game.order) {
            List<Integer> hand = new ArrayList<Integer>();
            for (int i = seat == game.turn ? 10 : 9; i > 0; i--) {
                hand.add(game.deck.remove(0));
            }
            game.hands.put(seat, hand);
            game.discards.put(seat, 0);
            Message id = new Message();
            id.put("id", (int) seat.uid);
            order.add(id);
        }
        game.deck.subList(TURNS * game.order.size() - 1, game.deck.size()).clear();
        game.drawn = true;
        desk.playing = true;
        desk.phase = PLAYING;
        desk.round++;
        for (Tables.Seat seat : game.order) {
            if (seat.conn != null) {
                Message reply = reply(desk, 1112);
                reply.put("cards", text(game.hands.get(seat)));
                reply.put("order", order);
                reply.put("begin_uid", (int) game.turn.uid);
                reply.put("match_number", desk.round);
                reply.put("u", false);
                tables.server.send(seat.conn, reply);
            }
        }
        GameServer.log("table " + desk.matchId + ": phom round " + desk.round + ", " + game.turn.name + " begins");
        // the client deals a card every 0.1 s and arranges the hand
        desk.waitFor(3 + wait(game.turn));
    }

    /** The turn's wait ran out: this stand-in's player plays on, a player of this run is played for. */
    @Override
    public void step(Tables.Desk desk) {
        Game game = games.get(desk);
        if (desk.phase == ENDING) {
            end(desk, game);
            return;
        }
        Tables.Seat seat = game.turn;
        if (!game.drawn) {
            if (seat.account == null && eatable(game, seat)) {
                eat(desk, game, seat);
            } else {
                draw(desk, game, seat);
            }
            if (seat.account == null) {
                desk.waitFor(1);
                return;
            }
        }
        List<List<Integer>> melds = melds(game.hands.get(seat));
        if (lastTurn(game, seat) && !game.laid.containsKey(seat) && !melds.isEmpty()) {
            layDown(desk, game, seat, melds);
        }
        discard(desk, game, seat, loosest(game.hands.get(seat)), seat.account != null);
    }

    /** A play of the player whose turn it is; the refusal, or null once every player is told. */
    @Override
    public Message play(Tables.Desk desk, Tables.Seat seat, Message request) {
        Game game = games.get(desk);
        int mid = request.getInt("mid");
        String refused = null;
        if (game == null || desk.phase != PLAYING || seat.observer) {
            refused = "The round has not started";
        } else if (seat != game.turn) {
            refused = "It is not your turn";
        } else if (mid == 1125 || mid == 1126) {
            if (game.drawn) {
                refused = "You have drawn already";
            } else if (mid == 1126 && !eatable(game, seat)) {
                refused = "That card makes no phom with your hand";
            } else if (mid == 1126) {
                eat(desk, game, seat);
            } else {
                draw(desk, game, seat);
            }
        } else if (mid == 1104) {
            int card = (int) GameServer.num(request, "card");
            if (!game.drawn) {
                refused = "Draw or eat first";
            } else if (!game.hands.get(seat).contains(card)) {
                refused = "That card is not in your hand";
            } else {
                discard(desk, game, seat, card, false);
            }
        } else if (mid == 1127) {
            List<List<Integer>> melds = new ArrayList<List<Integer>>();
            List<Integer> used = new ArrayList<Integer>();
            for (String meld : GameServer.str(request, "cards").split(";")) {
                List<Integer> cards = cards(meld);
                used.addAll(cards);
                melds.add(cards);
                if (!isMeld(cards)) {
                    refused = "Those cards are not a phom";
                }
            }
            if (!game.drawn || !lastTurn(game, seat) || game.laid.containsKey(seat)) {
                refused = "Lay down on your last turn, after drawing";
            } else if (refused == null && (!game.hands.get(seat).containsAll(used) || used.size() != new java.util.HashSet<Integer>(used).size())) {
                refused = "Those cards are not in your hand";
            }
            if (refused == null) {
                layDown(desk, game, seat, melds);
            }
        } else if (mid == 1128) {
            refused = send(desk, game, seat, (int) GameServer.num(request, "cards"), desk.find(GameServer.num(request, "dest_uid")),
                    (int) GameServer.num(request, "phom"));
        } else {
            return null;
        }
        if (refused == null) {
            return null;
        }
        Message reply = GameServer.fail(mid, refused);
        reply.put("match_id", desk.matchId);
        return reply;
    }

    /** The turns run on the desk's wait (step). */
    @Override
    public void tick(Tables.Desk desk, long now) {
    }

    @Override
    public String rules() {
        return "Phom: nine cards each, ten for the first player. On a turn draw from the deck or eat the card just discarded"
                + " if it makes a phom (three or more of a rank, or three or more in a row of a suit) with your cards; the"
                + " discarder pays the table's bet. On your fourth turn lay down your phoms and send cards to the phoms"
                + " laid by others, then discard. The fewest points left in hand win; no phom comes last.";
    }

    // ---------------------------------------------------------------- plays

    void draw(Tables.Desk desk, Game game, Tables.Seat seat) {
        int card = game.deck.remove(0);
        game.hands.get(seat).add(card);
        game.drawn = true;
        Message reply = reply(desk, 1125);
        reply.put("uid", (int) seat.uid);
        reply.put("deck", game.deck.size());
        tell(desk, seat, reply, own -> laying(game, seat, own.put("card", card)));
    }

    /** The discard before this seat joins its hand; the discarder pays the table's bet. */
    void eat(Tables.Desk desk, Game game, Tables.Seat seat) {
        long money = Math.min(desk.minBet, game.discarder.money());
        Tables.pay(game.discarder, seat, money);
        game.hands.get(seat).add(game.discard);
        game.drawn = true;
        Message reply = reply(desk, 1126);
        reply.put("uid", (int) seat.uid);
        reply.put("prePlayer", (int) game.discarder.uid);
        reply.put("card", game.discard);
        reply.put("money", money);
        GameServer.log("table " + desk.matchId + ": " + seat.name + " eats " + game.discard + " from " + game.discarder.name);
        game.discard = 0;
        tell(desk, seat, reply, own -> laying(game, seat, own));
    }

    /** On the last turn: the flag and melds that let the client lay them down. */
    void laying(Game game, Tables.Seat seat, Message own) {
        List<List<Integer>> melds = melds(game.hands.get(seat));
        if (lastTurn(game, seat) && !melds.isEmpty() && !game.laid.containsKey(seat)) {
            own.put("haBaiFlag", true);
            own.put("phom", text(melds));
        }
    }

    void layDown(Tables.Desk desk, Game game, Tables.Seat seat, List<List<Integer>> melds) {
        for (List<Integer> meld : melds) {
            game.hands.get(seat).removeAll(meld);
        }
        game.laid.put(seat, melds);
        Message reply = reply(desk, 1127);
        reply.put("uid", (int) seat.uid);
        reply.put("phoms", text(melds));
        // what the player can send to the melds laid before
        JsonArray sendable = new JsonArray();
        for (int card : game.hands.get(seat)) {
            for (Tables.Seat other : game.laid.keySet()) {
                List<List<Integer>> laid = game.laid.get(other);
                for (int i = 0; other != seat && i < laid.size(); i++) {
                    if (fits(laid.get(i), card)) {
                        Message item = new Message();
                        item.put("card", card);
                        item.put("guiId", (int) other.uid);
                        item.put("phomId", i);
                        sendable.add(item);
                    }
                }
            }
        }
        tell(desk, seat, reply, own -> own.put("guiBai", sendable));
    }

    /** 1128: a card of a player who has laid down goes to another player's meld it extends. */
    String send(Tables.Desk desk, Game game, Tables.Seat seat, int card, Tables.Seat owner, int index) {
        if (!game.laid.containsKey(seat) || !game.hands.get(seat).contains(card)) {
            return "Lay down first, then send a card from your hand";
        }
        if (owner == null || owner == seat || !game.laid.containsKey(owner) || index < 0 || index >= game.laid.get(owner).size()
                || !fits(game.laid.get(owner).get(index), card)) {
            return "That card does not fit that phom";
        }
        game.hands.get(seat).remove(Integer.valueOf(card));
        game.laid.get(owner).get(index).add(card);
        Message reply = reply(desk, 1128);
        reply.put("source_uid", (int) seat.uid);
        reply.put("dest_uid", (int) owner.uid);
        reply.put("phomId", index);
        reply.put("cards", "" + card);
        desk.broadcast(reply);
        return null;
    }

    /** The card goes to the seat's discards; the next seat is told whether it may eat it, or the round ends. */
    void discard(Tables.Desk desk, Game game, Tables.Seat seat, int card, boolean timedOut) {
        game.hands.get(seat).remove(Integer.valueOf(card));
        game.discards.put(seat, game.discards.get(seat) + 1);
        game.discard = card;
        game.discarder = seat;
        game.drawn = false;
        Tables.Seat next = game.order.get((game.order.indexOf(seat) + 1) % game.order.size());
        boolean over = game.discards.get(next) == TURNS;
        Message reply = reply(desk, 1104);
        reply.put("curr_id", (int) seat.uid);
        reply.put("card", card);
        reply.put("next_id", over ? 0 : (int) next.uid);
        reply.put("canEat", !over && eatable(game, next));
        reply.put("deck", game.deck.size());
        reply.put("u", false);
        reply.put("isTimeOut", timedOut);
        desk.broadcast(reply);
        game.turn = next;
        if (over) {
            desk.phase = ENDING;
            desk.waitFor(2);
        } else {
            desk.waitFor(wait(next));
        }
    }

    /** Points left in hand decide the places; a seat without a laid meld comes last. */
    void end(Tables.Desk desk, Game game) {
        List<Tables.Seat> places = new ArrayList<Tables.Seat>();
        for (Tables.Seat seat : game.order) {
            if (desk.find(seat.uid) == seat) {
                List<Integer> hand = game.hands.get(seat);
                seat.cards = new int[hand.size()];
                seat.point = 0;
                for (int i = 0; i < hand.size(); i++) {
                    seat.cards[i] = hand.get(i);
                    seat.point += rank(hand.get(i));
                }
                places.add(seat);
            }
        }
        Collections.sort(places, (a, b) -> game.laid.containsKey(a) != game.laid.containsKey(b) ? game.laid.containsKey(a) ? -1 : 1
                : Integer.compare(a.point, b.point));
        Map<Tables.Seat, Long> won = new LinkedHashMap<Tables.Seat, Long>();
        for (Tables.Seat seat : places) {
            won.put(seat, 0L);
        }
        for (int i = 0; i < places.size(); i++) {
            game.places.put(places.get(i), i + 1);
            if (i > 0) {
                Tables.settle(won, places.get(i), places.get(0), i * desk.minBet);
            }
        }
        game.winner = places.isEmpty() ? 0 : places.get(0).uid;
        tables.finish(desk, won);
    }

    /** The turn clock the table shows (GameState.turnTime). */
    @Override
    public void joined(Tables.Desk desk, Tables.Seat seat, Message reply) {
        reply.put("totalTime", TURN_SECONDS);
    }

    /** Each seat's place sets its result icon (win_order). */
    @Override
    public void result(Tables.Desk desk, Tables.Seat seat, Message row) {
        Game game = games.get(desk);
        if (game != null && game.places.containsKey(seat)) {
            row.put("win_order", game.places.get(seat));
        }
    }

    /** The winner's cup and the own announcement (idWin). */
    @Override
    public void ended(Tables.Desk desk, Message reply) {
        Game game = games.get(desk);
        if (game != null && game.winner != 0) {
            reply.put("idWin", (int) game.winner);
        }
    }

    // ---------------------------------------------------------------- helpers

    Message reply(Tables.Desk desk, int mid) {
        Message reply = GameServer.reply(mid, 1, null);
        reply.put("match_id", desk.matchId);
        return reply;
    }

    /** The reply goes to every player of this run at the desk, to the one who played with its own keys. */
    void tell(Tables.Desk desk, Tables.Seat seat, Message reply, Consumer<Message> own) {
        for (Tables.Seat other : desk.seated()) {
            if (other != seat && other.conn != null) {
                tables.server.send(other.conn, reply);
            }
        }
        if (seat.conn != null) {
            own.accept(reply);
            tables.server.send(seat.conn, reply);
        }
    }

    static int wait(Tables.Seat seat) {
        return seat.account == null ? BOT_SECONDS : TURN_SECONDS;
    }

    boolean lastTurn(Game game, Tables.Seat seat) {
        return game.discards.get(seat) == TURNS - 1;
    }

    boolean eatable(Game game, Tables.Seat seat) {
        if (game.discard == 0 || game.deck.isEmpty()) {
            return false;
        }
        List<Integer> hand = new ArrayList<Integer>(game.hands.get(seat));
        hand.add(game.discard);
        for (List<Integer> meld : melds(hand)) {
            if (meld.contains(game.discard)) {
                return true;
            }
        }
        return false;
    }

    static int rank(int card) {
        return (card - 1) % 13 + 1;
    }

    /** Sets of a rank first, then runs of a suit, from what is left. */
    static List<List<Integer>> melds(List<Integer> hand) {
        List<List<Integer>> melds = new ArrayList<List<Integer>>();
        List<Integer> left = new ArrayList<Integer>(hand);
        for (int rank = 13; rank >= 1; rank--) {
            List<Integer> set = new ArrayList<Integer>();
            for (int card : left) {
                if (rank(card) == rank) {
                    set.add(card);
                }
            }
            if (set.size() >= 3) {
                melds.add(set);
                left.removeAll(set);
            }
        }
        for (int suit = 0; suit < 4; suit++) {
            List<Integer> run = new ArrayList<Integer>();
            for (int rank = 1; rank <= 14; rank++) {
                if (rank <= 13 && left.contains(suit * 13 + rank)) {
                    run.add(suit * 13 + rank);
                    continue;
                }
                if (run.size() >= 3) {
                    melds.add(run);
                    left.removeAll(run);
                }
                run = new ArrayList<Integer>();
            }
        }
        return melds;
    }

    static boolean isMeld(List<Integer> cards) {
        List<List<Integer>> melds = melds(cards);
        return melds.size() == 1 && melds.get(0).size() == cards.size();
    }

    static boolean fits(List<Integer> meld, int card) {
        List<Integer> cards = new ArrayList<Integer>(meld);
        cards.add(card);
        return isMeld(cards);
    }

    /** The highest card outside the melds (the highest of all when every card is in one). */
    static int loosest(List<Integer> hand) {
        List<Integer> loose = new ArrayList<Integer>(hand);
        for (List<Integer> meld : melds(hand)) {
            loose.removeAll(meld);
        }
        if (loose.isEmpty()) {
            loose = hand;
        }
        int pick = loose.get(0);
        for (int card : loose) {
            if (rank(card) > rank(pick)) {
                pick = card;
            }
        }
        return pick;
    }

    static List<Integer> cards(String text) {
        List<Integer> cards = new ArrayList<Integer>();
        for (String id : text.split("#")) {
            if (!id.trim().isEmpty()) {
                cards.add(Integer.parseInt(id.trim()));
            }
        }
        return cards;
    }

    static String text(List<?> cards) {
        StringBuilder text = new StringBuilder();
        for (Object card : cards) {
            text.append(text.length() > 0 ? card instanceof List ? ";" : "#" : "").append(card instanceof List ? text((List<?>) card) : card);
        }
        return text.toString();
    }
}
