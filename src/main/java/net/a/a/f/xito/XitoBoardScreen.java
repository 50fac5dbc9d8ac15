/*
 * Lobby screen for Xi To tables that turns new-match (mid 1100) and join-table (mid 1105) replies
 * into a shared session and a switch to the Xi To game screen. It also opens a bet popup when the
 * player picks a desk. The parent handler sees the batch first, then this class walks it while
 * holding the Vector's lock.
 */
package net.a.a.f.xito;

import com.badlogic.gdx.Gdx;

import java.util.Vector;

import net.a.a.a.mail.PokerBetPopup;
import net.a.a.f.lobby.DeskInfo;
import net.a.a.f.lobby.LobbyScreen;
import net.talrolor.json.Message;
import net.talrolor.core.BaseGame;
import net.brironor.core.GameState;
import net.brironor.core.GameHelper;
import net.brironor.response.JoinResponse;
import net.brironor.response.MatchNewResponse;

public final class XitoBoardScreen extends LobbyScreen {

	private static String tag = XitoBoardScreen.class.getSimpleName();

	public XitoBoardScreen(BaseGame game) {
		super(game);
		title = "XÌ TỐ";
		Gdx.app.log(tag, "khoi tao XitoBoardScreen");
	}

	@Override
	public void handleMessages(Vector<Message> messages) {
		// The parent lobby handler runs first and outside the try, so its exceptions are not
		// caught here.
		super.handleMessages(messages);
		try {
			// Holding the Vector's own monitor blocks other synchronized Vector calls, such as
			// adds from another thread, while the batch is walked.
			synchronized (messages) {
				for (Message message : messages) {
					switch (message.getInt("mid")) {
					// new match response
					case 1100: {
						MatchNewResponse data = new MatchNewResponse(message);
						Gdx.app.log(tag, data.toString());
						if (data.success == false) {
							showToast(data.message, 500);
						} else {
							// START is stored in a static field before the screen is constructed,
							// so it is already in place when the constructor runs.
							GameScreen.state5 = XitoState.START;
							GameHelper.setupSession(data);
							GameState.session.playing = false;
							game.setScreen(new GameScreen(game));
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
							continue;
						}
						GameHelper.startSession(data);
						// The screen switch happens only when startSession produced a session.
						if (GameState.session != null) {
							GameScreen.state5 = XitoState.START;
							game.setScreen(new GameScreen(game));
						}
					}
						break;

					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private PokerBetPopup board;

	@Override
	public void onCardSelected(DeskInfo gi) {
		// Each selection builds a fresh popup on the UI and overlay stages and replaces the
		// previous reference.
		board = new PokerBetPopup(uiStage, overlayStage);
		board.showBet(true,gi);
	}
}
