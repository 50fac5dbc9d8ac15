/*
 * Checks that GameHelper.startSession sizes the session's seat array by GameState.gameType, using
 * an empty join reply for each game type.
 */
package net.brironor.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.brironor.response.JoinResponse;
import net.talrolor.json.Message;

public class GameHelperTest {

	/**
	 * gameType is static state, so each call overwrites it. The empty table_values leaves the seat
	 * count as the only thing to check.
	 */
	private static int seatsAfterJoin(int gameType) {
		GameState.gameType = gameType;
		GameHelper.startSession(new JoinResponse(new Message("{\"mid\":1105,\"code\":1,\"table_values\":[]}")));
		return GameState.session.players.length;
	}

	/** Each game's table is set up once, with that game's seat count. */
	@Test
	public void joinSetsUpTheTableWithTheGamesSeats() {
		assertEquals(4, seatsAfterJoin(14));
		assertEquals(2, seatsAfterJoin(17));
		assertEquals(2, seatsAfterJoin(19));
		assertEquals(6, seatsAfterJoin(1));
	}
}
