/*
 * Drives the Sam and Sam solo tables by feeding server replies and awaiting the static state each
 * table screen keeps. joinTable takes the lobby button's x, the desk list and table classes and
 * any extra seats, so one helper serves both games. deal and playRound take their awaited
 * condition as a Callable for the same reason, since each game names its phases differently.
 * drawnInOrder checks that a hand's cards rise in z order from first to last, and TienlenTableTest
 * reuses it. Each test relies on the replies arriving in the order a round produces them.
 */
package net.brironor.screen;

import static net.brironor.screen.BacayTableTest.receive;
import static net.brironor.screen.BacayTableTest.seat;
import static net.brironor.screen.BacayTableTest.toast;
import static net.brironor.screen.LobbyDialogsTest.await;
import static net.brironor.screen.LobbyDialogsTest.game;
import static net.brironor.screen.LobbyDialogsTest.onRenderThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

import net.a.a.effects.CardMessageHandler;
import net.a.a.effects.GameStates;
import net.a.a.effects.SamScreen;
import net.a.a.f.lobby.DeskScreen;
import net.brironor.core.GameState;
import net.brironor.sam.SamSoloScreen;
import net.brironor.sam.SamTableScreen;

/**
 * Sam's and Sam solo's tables as the program joins them: the main lobby's button opens the desk
 * list, whose join reply opens the table; then a round's replies in the server's order, the call
 * window and turns, a refused play and leaving, through the tables' own message handling. Runs on
 * LobbyDialogsTest's headless program, as BacayTableTest does.
 */
public class SamTableTest extends OnTheHeadlessProgram {
	/**
	 * The match id that every reply after the join carries.
	 */
	static final int MATCH = 601;
	/**
	 * OWNER owns the table and begins every deal; OTHER is the extra seat one test adds.
	 */
	static final long OWNER = 9001, OTHER = 9002;
	/**
	 * Ten card ids, already quoted so they go straight into the deal and result replies.
	 */
	static final String HAND = "'1#2#3#4#5#6#7#8#9#10'";

	/** Main lobby -> the button at layout x (lower row) -> the desk list's join reply with these seats. */
	static DeskScreen<?> joinTable(float x, Class<?> deskList, Class<?> table, String seats) throws Exception {
		LobbyScreen lobby = LobbyDialogsTest.enterLobby();
		// The tap lands at x on the lobby's lower button row, and the await takes whichever desk
		// list class the caller names.
		LobbyDialogsTest.tap(lobby.uiStage, x, 364);
		await(() -> deskList.isInstance(game.startScreen));
		// seats goes between OWNER's seat and the local player's, so a non-empty value must end
		// with a comma, as the callers pass it.
		receive("{'mid':1105,'code':1,'match_id':" + MATCH + ",'min_bet':100,'roomOwner_id':" + OWNER
				+ ",'startTime':1,'newtime':1,'roundTime':5,'isPlaying':false,'table_values':[" + seat(OWNER, "lan", 5000) + ","
				+ seats + seat(GameState.account.uid, GameState.account.username, 100000) + "]}");
		await(() -> table.isInstance(game.startScreen));
		return (DeskScreen<?>) game.startScreen;
	}

	/** The deal (1112) to the seats in this order (the owner begins), awaited until the call window is open. */
	static void deal(String ids, Callable<Boolean> window) throws Exception {
		// Turns the comma-separated ids into the order array: "9001,9002" becomes
		// [{'id':9001},{'id':9002}].
		receive("{'mid':1112,'code':1,'match_id':" + MATCH + ",'begin_uid':" + OWNER + ",'cards':" + HAND
				+ ",'match_number':1,'order':[{'id':" + ids.replace(",", "},{'id':") + "}]}");
		// The caller's condition is what marks the call window as open for its game.
		await(window, 200);
	}

	/**
	 * A round's replies after the deal, in the server's order: the window's end, the owner's lead, the
	 * player's turn, the end (the owner won, the player's ten cards left): its money on the seats.
	 */
	static void playRound(DeskScreen<?> table, Callable<Boolean> myTurn) throws Exception {
		long me = GameState.account.uid;
		// The first reply closes the window with isNewRound and gives OWNER the lead; the second
		// is OWNER's lead of card 16, passing the turn to the local player.
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'isNewRound':true,'next_id':" + OWNER + "}");
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + OWNER + ",'cards':'16','next_id':" + me + "}");
		// The result is sent only after the local player's turn has shown.
		await(myTurn);
		// OWNER wins: CashList gives it 6000 and the local player 99000, and result gives +1000
		// and -1000, with the local player's ten cards left.
		receive("{'mid':1114,'code':1,'match_id':" + MATCH + ",'idWin':" + OWNER + ",'type':1,'lastCards':'17','CashList':[{'uid':"
				+ OWNER + ",'cash':6000},{'uid':" + me + ",'cash':99000}],'result':[{'uid':" + OWNER
				+ ",'money':1000,'cards':'','note':''},{'uid':" + me + ",'money':-1000,'cards':" + HAND + ",'note':''}],'HetTienList':[]}");
		await(() -> !GameState.session.playing);
		// The panel shows OWNER's cash from CashList, and the session's matchMoney takes the local
		// player's money from result.
		assertEquals(6000, table.findDeskPanel(OWNER).money);
		assertEquals(-1000, GameState.session.findPlayer(me).matchMoney);
	}

	/** The hand's cards draw in the hand's order, each over the one before it. */
	static boolean drawnInOrder(List<? extends Actor> cards) {
		// Starts at the second card and compares each card with the one before, so an empty or
		// one-card list counts as in order.
		for (int i = 1; i < cards.size(); i++)
			if (cards.get(i).getZIndex() < cards.get(i - 1).getZIndex())
				return false;
		return true;
	}

	@Test
	public void aSamRoundFromTheDealToTheResultShown() throws Exception {
		// x 264 opens Sam's desk list, whose screen is a CardMessageHandler; OTHER's seat ends
		// with the comma joinTable needs.
		DeskScreen<?> table = joinTable(264, CardMessageHandler.class, SamScreen.class, seat(OTHER, "hoa", 5000) + ",");
		// The owner comes from the join reply's roomOwner_id.
		assertEquals(OWNER, GameState.session.ownerId);
		// dealt one by one, sorted, then the call window
		deal(OWNER + "," + OTHER + "," + GameState.account.uid,
				() -> SamScreen.screenState == GameStates.AWAITING_ACTION && SamScreen.mainHand.cards.size() == 10);
		LobbyDialogsTest.tap(table.uiStage, 1700, 70);
		await(() -> drawnInOrder(SamScreen.mainHand.cards));
		// On Sam's table the local player's turn shows as SAM_CALLED.
		playRound(table, () -> SamScreen.screenState == GameStates.SAM_CALLED);
		// Sam's table puts the result in account.cash, while the solo table puts it in
		// account.money; both reach 99000.
		assertEquals(99000, GameState.account.cash);
	}

	@Test
	public void aSoloRoundFromTheDealToTheResultShown() throws Exception {
		// x 904 opens Sam solo's desk list; with no extra seats, only OWNER and the local player
		// sit.
		DeskScreen<?> table = joinTable(904, SamSoloScreen.class, SamTableScreen.class, "");
		deal(OWNER + "," + GameState.account.uid,
				() -> SamTableScreen.state3 == GameStates.BET_DONE && SamTableScreen.ownSeat.cards.size() == 10);
		LobbyDialogsTest.tap(table.uiStage, 1700, 70);
		await(() -> drawnInOrder(SamTableScreen.ownSeat.cards));
		// The solo table's turn phase is MY_TURN.
		playRound(table, () -> SamTableScreen.state3 == GameStates.MY_TURN);
		assertEquals(99000, GameState.account.money);
	}

	@Test
	public void theCallTurnsAndARefusedPlay() throws Exception {
		final DeskScreen<?> table = joinTable(264, CardMessageHandler.class, SamScreen.class, "");
		final long me = GameState.account.uid;
		deal(OWNER + "," + me, () -> SamScreen.screenState == GameStates.AWAITING_ACTION);
		// The player calls Sam: the caller's turn.
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + me + ",'sam_call':true}");
		// sam_call with curr_id set to the local player puts the turn with it.
		await(() -> GameState.session.turnId == me);
		// A play the server refuses is told at the table.
		receive("{'mid':1104,'code':0,'match_id':" + MATCH + ",'curr_id':" + me + ",'message':'Beat the table'}");
		await(() -> toast(table).equals("Beat the table"));
		// The player's play leaves the hand, the turn passes; the others pass, the player leads again.
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + me + ",'cards':'3','next_id':" + OWNER + "}");
		// Card 3 leaves the hand, and with the turn passed to OWNER the phase reads NO_SAM.
		await(() -> SamScreen.screenState == GameStates.NO_SAM);
		// Ten dealt less the one played leaves 9.
		assertEquals(9, SamScreen.mainHand.cards.size());
		// OWNER's fold with isNewRound and next_id set to the local player gives the lead back,
		// and the phase returns to SAM_CALLED.
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + OWNER + ",'isFold':true,'isNewRound':true,'next_id':"
				+ me + "}");
		await(() -> SamScreen.screenState == GameStates.SAM_CALLED);
	}

	@Test
	public void leavingRegisteredTakenBackOthersLeavingAndLeavingNow() throws Exception {
		final DeskScreen<?> table = joinTable(904, SamSoloScreen.class, SamTableScreen.class, "");
		long me = GameState.account.uid;
		// action 1 with code 1 registers a leave, and code 0 clears it.
		receive("{'mid':1103,'code':1,'action':1,'uid':" + me + ",'isPlaying':true}");
		await(() -> GameState.leaveRegistered);
		receive("{'mid':1103,'code':0,'action':1,'uid':" + me + ",'isPlaying':true}");
		await(() -> !GameState.leaveRegistered);
		// OWNER leaves between rounds and names the local player as owner; the session and the
		// table both drop OWNER.
		receive("{'mid':1103,'code':1,'action':0,'uid':" + OWNER + ",'isPlaying':false,'newOwner':" + me + "}");
		await(() -> GameState.session.findPlayer(OWNER) == null);
		assertEquals(me, GameState.session.ownerId);
		assertTrue(onRenderThread(() -> table.findDeskPanel(OWNER) == null));
		receive("{'mid':1103,'code':1,'action':0,'uid':" + me + ",'isPlaying':false}");
		// The local player's own leave returns to the Sam solo desk list.
		await(() -> game.startScreen instanceof SamSoloScreen);
	}
}
