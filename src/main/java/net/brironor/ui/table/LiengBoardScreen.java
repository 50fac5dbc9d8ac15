/*
 * Lobby screen for the Liêng game that, after the base class handles each batch, watches for two
 * server replies and moves to a TableScreen when entering a table succeeds; a failure shows the
 * server's message as a toast. Picking a desk opens a bet popup instead of joining directly.
 */
package net.brironor.ui.table;

import com.badlogic.gdx.Gdx;

import java.util.Vector;

import net.talrolor.core.BaseGame;
import net.brironor.core.GameHelper;
import net.brironor.core.GameState;
import net.brironor.response.JoinResponse;
import net.brironor.response.MatchNewResponse;
import net.a.a.f.lobby.DeskInfo;
import net.a.a.f.lobby.LobbyScreen;
import net.a.a.a.mail.PokerBetPopup;
import net.talrolor.json.Message;

public final class LiengBoardScreen extends LobbyScreen {
	private static String TAG = "LiengBoardScreen";

	private PokerBetPopup table;

	public LiengBoardScreen(BaseGame game) {
		super(game);
		title = "LIÊNG";
	}

	@Override
	public void handleMessages(Vector<Message> messages) {
		super.handleMessages(messages);
		try {
			// The Vector is locked for the whole loop so no other thread can change it
			// mid-iteration; any exception ends the batch and is only printed.
			synchronized (messages) {
				for (Message m : messages) {
					int mid = m.getInt("mid");
					switch (mid) {
					case 1100: {
						MatchNewResponse r = new MatchNewResponse(m);
						if (!r.success) {
							showToast(r.message, 500);
							Gdx.app.log(TAG, "loi vao ban choi " + r.message);
						}
						if (r.success) {
							// The static phase is set before the table screen is built, so the new
							// screen starts in WAITING.
							TableScreen.phase = Phase.WAITING;
							GameHelper.setupSession(r);
							GameState.session.playing = false;
							game.setScreen(new TableScreen(game));
						}
					}
						break;

					case 1105: {
						JoinResponse r = new JoinResponse(m);
						Gdx.app.log(TAG, r.toString());
						if (!r.success) {
							showToast(r.message, 500);
							Gdx.app.log(TAG, "loi vao ban choi " + r.message);
						}
						if (r.success) {
							TableScreen.phase = Phase.WAITING;
							TableScreen s = new TableScreen(game);

							GameHelper.startSession(r);
							// The owner marks read ownerId, which applyRoomInfo sets from Ba Cay's newChuong only.
							GameState.session.ownerId = r.newOwner;
							if (GameState.session != null)
								game.setScreen(s);
						}
					}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCardSelected(DeskInfo selectedTable) {
		// A new popup is made on each selection, replacing the earlier reference.
		table = new PokerBetPopup(uiStage, overlayStage);
		table.showBet(true, selectedTable);
	}
	
}
