/*
 * Lobby screen for the solo Sam table that turns two server replies into a switch to
 * SamTableScreen. A successful MatchNewResponse (mid 1100) or JoinResponse (mid 1105) sets
 * SamTableScreen.state3 to IN_TABLE, builds the shared GameState session through GameHelper and
 * shows a new table screen. A failed reply only shows its message as a toast. Every message then
 * also reaches LobbyScreen.handleMessages.
 */
package net.brironor.sam;

import com.badlogic.gdx.Gdx;

import java.util.Vector;

import net.talrolor.core.BaseGame;
import net.brironor.core.GameHelper;
import net.brironor.core.GameState;
import net.brironor.response.JoinResponse;
import net.brironor.response.MatchNewResponse;
import net.a.a.effects.GameStates;
import net.a.a.f.lobby.LobbyScreen;
import net.talrolor.json.Message;

public final class SamSoloScreen extends LobbyScreen {
    /**
     * Log tag used for every line this screen writes.
     */
    private static String TAG = "PokerCard";

    public SamSoloScreen(BaseGame g) {
        super(g);
        this.title = "SÂM LỐC SOLO";
    }

    @Override
    public final void handleMessages(Vector<Message> messages) {
        try {
            // Locks the vector, which its own methods also lock, so additions from other threads
            // wait until this batch and the super call finish.
            synchronized (messages) {
                for(Message m:messages) {
                    switch(m.getInt("mid")) {
                        case 1100:
                            //xử lý kết quả vào bàn chơi online
                            MatchNewResponse matchNewResponse = new MatchNewResponse(m);
                            Gdx.app.log(TAG, matchNewResponse.toString());
                            if (matchNewResponse.success) {
                                // Set before the table screen is built, so the new screen starts
                                // in IN_TABLE.
                                SamTableScreen.state3 = GameStates.IN_TABLE;
                                GameHelper.setupSession(matchNewResponse);
                                // A session missing after setupSession throws here, and the catch
                                // below drops the rest of the batch.
                                GameState.session.playing = false;
                                this.game.setScreen(new SamTableScreen(game));
                                break;
                            } else {
                                this.showToast(matchNewResponse.message, 500);
                            }
                            break;
                        case 1105:
                            //Vào bàn chơi
                            JoinResponse joinResponse = new JoinResponse(m);
                            Gdx.app.log(TAG, joinResponse.toString());
                            if (joinResponse.success) {
                                SamTableScreen.state3 = GameStates.IN_TABLE;
                                // On this path the screen is built before startSession runs and is
                                // shown only after the session fields are moved.
                                SamTableScreen gameScreen = new SamTableScreen(game);
                                GameHelper.startSession(joinResponse);
                                // applyRoomInfo puts the join's owner in turnId and its turn in roomId; the table reads them
                                // as ownerId and turnId
                                GameState.session.ownerId = GameState.session.turnId;
                                GameState.session.turnId = GameState.session.roomId;
                                if(GameState.session!=null) {
                                    this.game.setScreen(gameScreen);
                                }
                                break;
                            } else {
                                this.showToast(joinResponse.message, 500);
                                Gdx.app.log(TAG, "loi vao ban choi " + joinResponse.message);
                                break;
                            }
                    }
                }
                // Gets the full batch, including the messages already handled here.
                super.handleMessages(messages);
            }
        } catch (Exception e) {
            // Any exception ends the whole batch, skipping the lobby handler, and is only printed.
            e.printStackTrace();
        }
    }


}
