/*
 * Lobby screen for the solo Tien Len table list that watches server replies and moves to the play
 * screen. Replies with mid 1100 (new match) or 1105 (join table) set the static play state, build
 * the shared GameState session through GameHelper and switch to TienlenSoloScreen. The whole batch
 * then goes to the parent lobby handler.
 */
package net.a.a.f.tienlen2;

import com.badlogic.gdx.Gdx;

import java.util.Vector;

import net.talrolor.json.Message;
import net.talrolor.core.BaseGame;
import net.a.a.f.lobby.LobbyScreen;
import net.brironor.client.screen.tienlen.PlayState;
import net.brironor.core.GameState;
import net.brironor.core.GameHelper;
import net.brironor.response.JoinResponse;
import net.brironor.response.MatchNewResponse;

public final class TienlenSoloBoardScreen extends LobbyScreen {

	private static String tag = TienlenSoloBoardScreen.class.getSimpleName();

	public TienlenSoloBoardScreen(BaseGame game) {
		super(game);
		title = "TIẾN LÊN SOLO";
		Gdx.app.log(tag, "khoi tao TienlenSoloBoardScreen");
	}

	@Override
	public void handleMessages(Vector<Message> messages) {
		// An exception anywhere aborts the rest of the batch and also skips the parent handler,
		// since that call sits inside the same try.
		try {
			for (Message message : messages) {
				// Each message is dispatched on its integer mid field; mids other than 1100 and
				// 1105 are left for the parent handler.
				switch (message.getInt("mid")) {
				// new match response
				case 1100: {
					MatchNewResponse data = new MatchNewResponse(message);
					Gdx.app.log(tag, data.toString());
					if (data.success == false) {
						showToast(data.message, 500);
					} else {
						// The static state is set before the new screen is built, and playing is
						// cleared after setupSession so the new session starts with playing false.
						TienlenSoloScreen.state4 = PlayState.START;
						GameHelper.setupSession(data);
						GameState.session.playing = false;
						game.setScreen(new TienlenSoloScreen(game));
					}
				}
					break;

				// join table response
				case 1105: {
					JoinResponse data = new JoinResponse(message);
					Gdx.app.log(tag, data.toString());
					if (data.success == false) {
						showToast(data.message, 500);
						Gdx.app.log(tag, "loi vao ban choi " + data.message);
						// A failed join skips to the next message without leaving the lobby.
						continue;
					}

					// The screen is built before startSession runs, and it is shown only if that
					// call left a non-null session.
					TienlenSoloScreen screen = new TienlenSoloScreen(game);
					GameHelper.startSession(data);
					if (GameState.session != null) {
						TienlenSoloScreen.state4 = PlayState.START;
						game.setScreen(screen);
					}
				}
					break;
				}
			}
			super.handleMessages(messages);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
