/*
 * A lobby screen that reads each queued message by its mid: 1100 (new match) and 1105 (join) set
 * up the session and open a new SamScreen, or show the response's failure message as a toast.
 * Other mids pass unchanged, and after the loop the whole vector goes to
 * LobbyScreen.handleMessages.
 */
package net.a.a.effects;

import java.util.Vector;

import net.talrolor.core.BaseGame;
import net.brironor.core.GameHelper;
import net.brironor.core.GameState;
import net.brironor.response.JoinResponse;
import net.brironor.response.MatchNewResponse;
import net.a.a.f.lobby.LobbyScreen;
import net.talrolor.json.Message;

public final class CardMessageHandler extends LobbyScreen {
	public CardMessageHandler(BaseGame game) {
		super(game);
		title = "SÂM LỐC";
		
	}

	@Override
	public final void handleMessages(Vector<Message> messages) {
		try {
			// The vector's lock is held through the loop and the LobbyScreen pass, so code that
			// also locks it cannot change it mid-iteration.
			synchronized (messages) {
				for (Message msg : messages) {
					switch (msg.getInt("mid")) {
					case 1100: {
						MatchNewResponse res = new MatchNewResponse(msg);
						if (!res.success) {
							showToast(res.message, 500);
							continue;
						}
						SamScreen.screenState = GameStates.INITIAL;
						GameHelper.setupSession(res);
						GameState.session.playing = false;
						this.game.setScreen(new SamScreen(game));
						continue;
					}
					case 1105:
						JoinResponse res = new JoinResponse(msg);
						if (!res.success) {
							showToast(res.message, 500);
							continue;
						}
						SamScreen.screenState = GameStates.INITIAL;
						SamScreen g = new SamScreen(game);
						GameHelper.startSession(res);
						// applyRoomInfo puts the join's owner in turnId and its turn in roomId; the table reads them
						// as ownerId and turnId
						GameState.session.ownerId = GameState.session.turnId;
						GameState.session.turnId = GameState.session.roomId;
						
						if (GameState.session != null)
							game.setScreen(g);
						// break leaves only the switch, so the loop moves to the next message just
						// as continue would.
						break;
					default:
						continue;
					}
				}
				super.handleMessages(messages);
			}
		} catch (Exception ex) {
			// Any failure ends handling of the remaining messages and skips the LobbyScreen pass.
			ex.printStackTrace();
		}
	}
}
