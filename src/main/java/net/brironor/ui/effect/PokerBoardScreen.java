/*
 * Lobby screen for poker tables. It reacts to server message ids 1100 and 1105 by setting up a
 * session and switching to TableScreen, or shows the server's error text as a toast when the
 * request fails. Picking a desk opens a bet popup instead of joining directly.
 */
package net.brironor.ui.effect;

import com.badlogic.gdx.Gdx;

import java.util.Vector;

import net.talrolor.core.BaseGame;
import net.brironor.core.GameState;
import net.brironor.core.GameHelper;
import net.brironor.response.JoinResponse;
import net.brironor.response.MatchNewResponse;
import net.a.a.f.lobby.DeskInfo;
import net.a.a.f.lobby.LobbyScreen;
import net.a.a.a.mail.PokerBetPopup;
import net.talrolor.json.Message;

public final class PokerBoardScreen extends LobbyScreen {
	private static String LOG_TAG = "PokerBoardScreen";
	private PokerBetPopup board;

	public PokerBoardScreen(BaseGame game) {
		super(game);
		title = "POKER";
		Gdx.app.log(LOG_TAG, "khoi tao PokerBoardScreen");
	}

	/**
	 * Handle message from server
	 */
	@Override
	public final void handleMessages(Vector<Message> msgs) {
		// The base lobby sees the whole batch first; ids other than 1100 and 1105 get no handling
		// here.
		super.handleMessages(msgs);
		// Any exception, such as a message without mid, stops the rest of the batch and is only
		// printed.
		try {
			// Locking the Vector itself takes the same monitor its own methods use, so other
			// threads cannot add messages while this loop iterates.
			synchronized (msgs) {
				for (Message message : msgs) {
					switch (message.getInt("mid")) {
					case 1100: {
						MatchNewResponse response = new MatchNewResponse(message);
						Gdx.app.log(LOG_TAG, response.toString());
						if (!response.success) {
							showToast(response.message, 500);
						} else {
							// The session is set up before playing is cleared and before the table
							// screen is built.
							GameHelper.setupSession(response);
							TableScreen.tableState = TableState.GAME;
							GameState.session.playing = false;
							game.setScreen(new TableScreen(game));
						}
						break;
					}
					case 1105: {
						JoinResponse response = new JoinResponse(message);
						Gdx.app.log(LOG_TAG, response.toString());
						if (!response.success) {
							showToast(response.message, 500);
							Gdx.app.log(LOG_TAG,
									"loi vao ban choi " + response.message);
						} else {
							TableScreen.tableState = TableState.GAME;
							// The table screen is built before startSession runs.
							TableScreen tableScreen = new TableScreen(game);
							GameHelper.startSession(response);
							// The screen switches only if startSession left GameState.session
							// non-null. Otherwise the player stays in the lobby.
							if (GameState.session != null) {
								game.setScreen(tableScreen);
							}

						}
						break;
					}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onCardSelected(DeskInfo item) {
		// A new popup is made for each selection, and board keeps only the latest one.
		board = new PokerBetPopup(this.uiStage, overlayStage);
		board.showBet(true, item);
	}
}
