/*
 * Lobby screen that turns two server replies into a switch to the Tien Len table screen. Each
 * message is dispatched on its mid: 1100 is read as a MatchNewResponse and 1105 as a JoinResponse.
 * On success, the static TienlenScreen.screenState is set to START, the shared GameState session
 * is set up through GameHelper, and a new TienlenScreen replaces this one; a failed reply only
 * shows its message as a toast. Every message, handled here or not, then also goes to
 * LobbyScreen.handleMessages.
 */
package net.a.a.f.tienlen;

import com.badlogic.gdx.Gdx;

import java.util.Vector;

import net.talrolor.core.BaseGame;
import net.brironor.core.GameHelper;
import net.brironor.core.GameState;
import net.brironor.response.JoinResponse;
import net.brironor.response.MatchNewResponse;
import net.a.a.f.lobby.LobbyScreen;
import net.talrolor.json.Message;

public final class TienlenBoardScreen extends LobbyScreen {
	private static String TAG = TienlenBoardScreen.class.getSimpleName();

    public TienlenBoardScreen(BaseGame g) {
        super(g);
        this.title = "TIẾN LÊN ĐẾM LÁ";
		Gdx.app.log(TAG, "khoi tao TienlenBoardScreen");
    }

	@Override
	public final void handleMessages(Vector<Message> messages) {
		try {
			// Vector's own methods lock the vector itself, so other threads adding to it wait
			// until this loop and the super call are done.
			synchronized (messages) {
                for(Message m:messages) {
                    // Messages with any other mid match no case here and are left to the lobby
                    // handler below.
                    switch(m.getInt("mid")) {
                        case 1100:
                            //xử lý kết quả vào bàn chơi online
                            MatchNewResponse matchNewResponse = new MatchNewResponse(m);
                            Gdx.app.log(TAG, matchNewResponse.toString());
                            if (matchNewResponse.success) {
                                // screenState is set before the TienlenScreen is constructed, so
                                // the new screen already sees START.
                                TienlenScreen.screenState = TienlenState.START;
                                GameHelper.setupSession(matchNewResponse);
                                // The session must exist after setupSession; otherwise this line
                                // throws and the catch below drops the rest of the batch.
                                GameState.session.playing = false;
                                this.game.setScreen(new TienlenScreen(game));
                                // This break leaves only the switch, so later messages in the same
                                // batch are still handled after the screen change.
                                break;
                            } else {
                                this.showToast(matchNewResponse.message, 500);
                            }
                            break;
                        case 1105:
                            //Vào bàn chơi
                            JoinResponse joinResponse = new JoinResponse(m);
                            Gdx.app.log(TAG, "join match " + joinResponse.toString());
                            if (joinResponse.success) {
                                TienlenScreen.screenState = TienlenState.START;
                                // On this path the screen is built before startSession runs, and
                                // it is shown only if a session exists afterward.
                                TienlenScreen gameScreen = new TienlenScreen(game);
                                GameHelper.startSession(joinResponse);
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
                // Receives the full batch, including the 1100 and 1105 messages already acted on
                // above.
                super.handleMessages(messages);
			}
		} catch (Exception e) {
			// Any exception stops the loop and skips the lobby handler for this batch; it is only
			// printed.
			e.printStackTrace();
		}
	}

    
}
