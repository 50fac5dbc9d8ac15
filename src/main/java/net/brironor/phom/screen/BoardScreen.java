/*
 * Turns server replies to creating a match (mid 1100) and joining one (mid 1105) into a switch to
 * the Phỏm game screen, and shows the server's message as a toast when a reply reports failure.
 * Both success paths reset PhomScreen.state2 to WAITING before the session is set up, and the
 * new-match path also clears the session's playing flag. Each batch is then passed on to the lobby
 * handler while the lock on the message vector is still held.
 */
package net.brironor.phom.screen;

import java.util.Vector;

import net.talrolor.core.BaseGame;
import net.brironor.response.JoinResponse;
import net.brironor.response.MatchNewResponse;
import net.a.a.f.lobby.LobbyScreen;
import net.brironor.core.GameHelper;
import net.brironor.core.GameState;
import net.talrolor.json.Message;

/**
 * Phỏm board screen
 */
public final class BoardScreen extends LobbyScreen {

	private static String screenName = "PhomBoardScreen";
	
	public BoardScreen(BaseGame g) {
		super(g) ;
		this.title = "PHỎM";
	}
	
	@Override
	public final void handleMessages(Vector<Message> msgs) {
		try {
			synchronized (msgs) {
				for(Message m : msgs) {
					switch(m.getInt("mid")) {
					case 1100: {
						MatchNewResponse response = new MatchNewResponse(m);
						if(!response.success) {
							showToast(response.message, 500);
						} else {
							PhomScreen.state2 = ScreenState.WAITING; // reset game phase
							GameHelper.setupSession(response);
							GameState.session.playing = false;
							game.setScreen(new PhomScreen(game));
						}
						break;
					}
					case 1105: {
						JoinResponse response = new JoinResponse(m);
						if(!response.success) {
							showToast(response.message, 500);
						} else {
							PhomScreen.state2 = ScreenState.WAITING; // reset game phase
							// The screen is built before startSession runs, but it is shown only
							// if a session exists afterwards.
							final PhomScreen screen = new PhomScreen(game);
							GameHelper.startSession(response);
							if(GameState.session != null) {
								game.setScreen(screen);
							}
						}
						break;
					}
					} // end switch
				}
				super.handleMessages(msgs);
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
}
