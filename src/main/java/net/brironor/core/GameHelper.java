/*
 * Static helpers that turn the shared GameState.gameType code into a display name, a seat count
 * and a fresh CardPool for GameState.session, and that reorder that pool's players. startSession
 * and setupSession both discard the previous GameState.session before filling the new one.
 * startSession fills it from a join reply, while setupSession builds a newly created match with
 * the local account alone in seat 0. arrangeSeats then reads GameState.session.players and
 * GameState.account.uid and writes playerIds, seat positions and mySeatIndex back into the same
 * pool, so it must run only after the pool has a players array.
 */
package net.brironor.core;

import java.util.Vector;

import net.renvatec.request.CardPool;
import net.renvatec.request.PlayerData;
import net.brironor.response.JoinResponse;
import net.brironor.response.MatchNewResponse;

/**
 * Static helpers keyed by GameState.gameType. For each type, the number startSession passes to
 * CardPool.applyRoomInfo matches the player-array size setupSession allocates.
 */
public final class GameHelper {

    /**
     * Maps a game-type code to its display name. Codes 1 to 14, 17 to 19 and 1000 each have a
     * name, while 15, 16 and any other code fall to the default and give an empty name.
     */
    public static String getGameName(int i) {
        String s = "";
        switch (i) {
            case 1:
                s = "Ba Cây";
                break;

            case 2:
                s = "Xì Tố";
                break;

            case 3:
                s = "POKER";
                break;

            case 4:
                s = "Phỏm";
                break;

            case 5:
                s = "Tiến Lên";
                break;

            case 6:
                s = "Cờ Tướng";
                break;

            case 7:
                s = "Tiến Lên ĐL";
                break;

            case 8:
                s = "Tiến Lên Miền Bắc";
                break;

            case 9:
                s = "Caro";
                break;

            case 10:
                s = "Bầu Cua";
                break;

            case 11:
                s = "Game Chắn";
                break;

            case 12:
                s = "Sâm";
                break;

            case 13:
                s = "Liêng";
                break;

            case 14:
                s = "Mậu Binh";
                break;

            case 17:
                s = "Sâm SoLo";
                break;

            case 18:
                s = "Tài Xỉu";
                break;

            case 19:
                s = "Tiến lên SoLo";
                break;

            case 1000:
                s = "Oản Tù Tỳ";
                break;

            case 15:
            case 16:
            default:
                s = "";
                break;
        }
        return s;
    }

    /**
     * GameState.session is replaced before the type is checked, so the previous table state is
     * dropped even for unhandled types. Exceptions are printed and swallowed, which can leave the
     * new pool unstarted.
     */
    public static void startSession(JoinResponse joinResponse) {
        try {
            GameState.session = new CardPool();
            switch (GameState.gameType) {
                case 1:
                    GameState.session.applyRoomInfo(joinResponse, 6);
                    return;

                case 2:
                    GameState.session.applyRoomInfo(joinResponse, 5);
                    return;

                case 3:
                    GameState.session.applyRoomInfo(joinResponse, 7);
                    return;

                case 4:
                    GameState.session.applyRoomInfo(joinResponse, 4);
                    return;

                case 5:
                    GameState.session.applyRoomInfo(joinResponse, 4);
                    return;

                case 6:
                    GameState.session.applyRoomInfo(joinResponse, 2);
                    return;

                case 7:
                    GameState.session.applyRoomInfo(joinResponse, 4);
                    return;

                case 8:
                    GameState.session.applyRoomInfo(joinResponse, 4);
                    return;

                case 10:
                    GameState.session.applyRoomInfo(joinResponse, 6);
                    return;

                case 12:
                    GameState.session.applyRoomInfo(joinResponse, 4);
                    return;

                case 13:
                    GameState.session.applyRoomInfo(joinResponse, 6);
                    return;

                case 14:
                    GameState.session.applyRoomInfo(joinResponse, 4);
                    return;

                case 17:
                    GameState.session.applyRoomInfo(joinResponse, 2);
                    return;

                // Type 19 is the only case that breaks instead of returning, so it leaves the
                // switch and reaches the call below with a two-seat count, the same value type 17
                // uses.
                case 19:
                    break;

                // Types 9 and 11, and any code not listed, return here with the fresh pool left as
                // constructed and no room information applied.
                default:
                    return;
            }
            GameState.session.applyRoomInfo(joinResponse, 2);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void setupSession(MatchNewResponse matchnewresponse) {
        int i;
        try {
            GameState.session = new CardPool();

            // Picks the length of the players array, e.g. type 3 gives 7 seats. Types 9, 11, 15,
            // 16 and unlisted codes give 0, so the write to players[0] below throws inside the
            // inner try and the exception is printed. The pool is then left with an empty players
            // array and mySeatIndex unset.
            switch (GameState.gameType) {
                case 1:
                case 10:
                case 13:
                    i = 6;
                    break;

                case 2:
                    i = 5;
                    break;

                case 12:
                case 14:
                    i = 4;
                    break;

                case 5:
                    i = 4;
                    break;

                case 6:
                case 17:
                case 19:
                    i = 2;
                    break;

                case 3:
                    i = 7;
                    break;

                case 7:
                    i = 4;
                    break;

                case 4:
                    i = 4;
                    break;

                case 8:
                    i = 4;
                    break;

                case 9:
                case 11:
                case 15:
                case 16:
                default:
                    i = 0;
                    break;
            }
            CardPool cardPool = GameState.session;
            // The match name is the username prefixed with m_, so user an gives m_an.
            String matchName = "m_" + GameState.account.username;
            try {
                cardPool.matchId = matchnewresponse.matchId;
                cardPool.maxBet = matchnewresponse.minBet;
                cardPool.potValue = matchnewresponse.ownerCash;
                // The owner's cash becomes both the pot and the account balance. This assignment
                // has to come before seat 0 is filled, because seat 0 copies
                // GameState.account.money.
                GameState.account.money = cardPool.potValue;
                cardPool.playing = true;
                cardPool.ownerId = GameState.account.uid;
                GameState.turnTime = matchnewresponse.totalTime;
                cardPool.matchName = matchName;
                // the local player takes seat 0
                cardPool.players = new PlayerData[i];
                cardPool.players[0] = new PlayerData();
                cardPool.players[0].isReady = false;
                cardPool.players[0].playerId = GameState.account.uid;
                cardPool.players[0].isTurn = false;
                cardPool.players[0].userName = GameState.account.username;
                cardPool.players[0].displayName = GameState.account.displayName;
                cardPool.players[0].point = 0;
                cardPool.players[0].money = GameState.account.money;
                cardPool.players[0].isObserve = false;
                cardPool.players[0].avatar = GameState.account.avatar;
                cardPool.players[0].level = GameState.account.level;
                cardPool.mySeatIndex = 0;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
    }

    public static PlayerData[] arrangeSeats(Vector<Long> vector) {
        // The result has one slot per existing seat. GameState.session and its players array must
        // already be set, or this line throws a NullPointerException.
        PlayerData seatedPlayers[] = new PlayerData[GameState.session.players.length];
        // A null or empty list gives an all-null array and leaves playerIds and mySeatIndex
        // unchanged.
        if (vector == null || vector.size() == 0) {
            return seatedPlayers;
        }
        // The server's id list is stored on the pool in its given order, and that order decides
        // which seat each listed player ends up in below.
        GameState.session.playerIds = new long[vector.size()];
        for (int i = 0; i < vector.size(); i++) {
            GameState.session.playerIds[i] = vector.elementAt(i);
        }

        long seatIds[] = new long[GameState.session.players.length];
        for (int j = 0; j < seatIds.length; j++) {
            // Empty seats become id 0, so 0 means an empty seat throughout, and a player whose id
            // is 0 is treated as absent.
            seatIds[j] = GameState.session.players[j] != null ? GameState.session.players[j].playerId : 0L;
        }

        // Walks the seats in order and gives each occupied seat whose current id appears anywhere
        // in the server list the next unused list id, with k counting the ids handed out. Seats
        // whose id is not listed keep their id, and so does every seat once k reaches the list
        // length. Example: seat ids 10, 0, 20, 30 with list 20, 10 give 20, 0, 10, 30. Seat 0
        // takes 20, seat 1 is empty, seat 2 takes 10, and seat 3 keeps 30 because both list ids
        // are used.
        for (int k = 0, l = 0; l < GameState.session.players.length; l++) {
            if (seatIds[l] != 0L && k < GameState.session.playerIds.length) {
                boolean flag = false;
                // The scan covers the whole list with no early exit, so a duplicate id just sets
                // the flag again.
                for (long l1 : GameState.session.playerIds) {
                    if (seatIds[l] == l1) {
                        flag = true;
                    }
                }
                if (flag) {
                    seatIds[l] = GameState.session.playerIds[k];
                    k++;
                }
            }
        }

        // Writes the final seat index into each matched PlayerData, marks it as not spectating and
        // records the local user's seat as mySeatIndex. An id with no matching player leaves its
        // slot null.
        for (int j1 = 0; j1 < seatIds.length; j1++) {
            if (seatIds[j1] != 0L) {
                for (PlayerData playerData : GameState.session.players) {
                    if (playerData != null && playerData.playerId == seatIds[j1]) {
                        playerData.seatPos = j1;
                        playerData.isObserve = false;
                        seatedPlayers[j1] = playerData;
                        // If the local uid ends up in no seat, mySeatIndex keeps its earlier
                        // value.
                        if (seatIds[j1] == GameState.account.uid) {
                            GameState.session.mySeatIndex = j1;
                        }
                    }
                }
            }
        }

        return seatedPlayers;
    }
}
