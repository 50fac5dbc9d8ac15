/*
 * Routes incoming network messages on a lobby screen. Replies to a match-create (id 1100) or join
 * (id 1105) request set up the shared game session and switch to the table screen. Every message
 * in the batch, handled here or not, is then passed to the lobby's own handler.
 */
package net.a.a.f.table;

import com.badlogic.gdx.Gdx;

import java.util.Vector;

import net.talrolor.core.BaseGame;
import net.brironor.core.GameHelper;
import net.brironor.core.GameState;
import net.brironor.response.JoinResponse;
import net.brironor.response.MatchNewResponse;
import net.a.a.f.lobby.LobbyScreen;
import net.talrolor.json.Message;

public final class BacayBoardScreen extends LobbyScreen {
    private static String TAG = "BacayBoardScreen";

    public BacayBoardScreen(BaseGame game) {
        super(game);
        title = "BA C\u00c2Y";
        Gdx.app.log(TAG, "khoi tao BacayBoardScreen");
    }

    @Override
    public final void handleMessages(Vector<Message> messages) {
        try {
            // The vector's lock is held for the loop and the super call, so other threads cannot
            // change the list while the enhanced for loop's iterator walks it.
            synchronized (messages) {
                for (Message msg : messages) {
                    switch (msg.getInt("mid")) {
                        case 1100:
                            MatchNewResponse response = new MatchNewResponse(msg);
                            Gdx.app.log(TAG, response.toString());
                            // On failure only a toast with the server's message appears, and this
                            // screen stays.
                            if (!response.success) {
                                showToast(response.message, 500);
                            } else {
                                // The static scene state is reset before the session is built and
                                // the TableScreen is constructed, so the new table starts from its
                                // initial state.
                                TableScreen.sceneState = SceneState.INITIAL;
                                GameHelper.setupSession(response);
                                GameState.session.playing = false;
                                game.setScreen(new TableScreen(this.game));
                            }
                            break;
                        case 1105:
                            JoinResponse joinResponse = new JoinResponse(msg);
                            Gdx.app.log(TAG, joinResponse.toString());
                            if (joinResponse.success) {
                                TableScreen.sceneState = SceneState.INITIAL;
                                // The TableScreen is built before startSession, but it is shown
                                // only if a non-null session exists afterwards; otherwise nothing
                                // happens and no toast appears.
                                TableScreen tableScreen = new TableScreen(game);
                                GameHelper.startSession(joinResponse);
                                if (GameState.session != null) {
                                    game.setScreen(tableScreen);
                                }
                                break;
                            }

                            showToast(joinResponse.message, 500);
                            Gdx.app.log(TAG, "loi vao ban choi " + joinResponse.message);
                            break;
                    }
                }
                // Runs after the loop, still under the lock and with the same list, so the lobby
                // handler also sees ids 1100 and 1105.
                super.handleMessages(messages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
