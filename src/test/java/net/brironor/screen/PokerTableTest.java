/*
 * Drives the Poker table by feeding server replies and awaiting the static table state, seats and
 * stage that its handlers leave. joinTable taps the lobby, sends the join reply and returns the
 * table. deal sends the deal and waits past DEALING, so every test joins before it deals. seat, id
 * and turn build reply fragments, and canCall probes the stage where the call button sits to tell
 * whether the player may act. Results are read from static fields on TableScreen and GameState, so
 * the replies must follow the order a hand produces them in.
 */
package net.brironor.screen;

import static net.brironor.screen.BacayTableTest.receive;
import static net.brironor.screen.BacayTableTest.toast;
import static net.brironor.screen.LobbyDialogsTest.await;
import static net.brironor.screen.LobbyDialogsTest.game;
import static net.brironor.screen.LobbyDialogsTest.onRenderThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import net.brironor.core.GameState;
import net.brironor.ui.PayoutPanel;
import net.brironor.ui.PokerSlider;
import net.brironor.ui.effect.MenuCodes;
import net.brironor.ui.effect.PokerBoardScreen;
import net.brironor.ui.effect.PokerBoardView;
import net.brironor.ui.effect.TableScreen;

/**
 * Poker's table as the program joins it: the main lobby's Poker button opens the desk list,
 * whose join reply opens the table; then a hand's replies in the order the server sends them,
 * the table's phases, a refused play and leaving. Runs on LobbyDialogsTest's headless program.
 */
public class PokerTableTest extends OnTheHeadlessProgram {
	/**
	 * The match id that every reply after the join carries.
	 */
	static final int MATCH = 701;
	/**
	 * The uids of the two other seats; A is named room owner in the join reply.
	 */
	static final long A = 9001, B = 9002;

	/**
	 * Builds one table_values seat whose cash and pre_money both take money.
	 */
	static String seat(long uid, String name, long money) {
		return "{'uid':" + uid + ",'username':'" + name + "','cash':" + money + ",'pre_money':" + money + "}";
	}

	/** Main lobby -> Poker -> the desk list's join reply: a table with A, B and the player, between hands or not. */
	static TableScreen joinTable(boolean playing) throws Exception {
		// The tap at this layout point must open Poker's desk list, which the await confirms by
		// screen type and GameState.layoutMode 3.
		LobbyDialogsTest.tap(LobbyDialogsTest.enterLobby().uiStage, 904, 624);
		await(() -> game.startScreen instanceof PokerBoardScreen && GameState.layoutMode == 3);
		// isPlaying and done_boc_bai both take playing, so one flag decides whether the table
		// opens between hands or during one.
		receive("{'mid':1105,'code':1,'match_id':" + MATCH + ",'min_bet':100,'roomOwner_id':" + A + ",'pre_money':10000,'isPlaying':"
				+ playing + ",'done_boc_bai':" + playing + ",'table_values':[" + seat(A, "lan", 5000) + "," + seat(B, "hoa", 5000) + ","
				+ seat(GameState.account.uid, GameState.account.username, 10000) + "]}");
		// mySeat must be set as well as the screen, because tests read money and hand from it at
		// once.
		await(() -> game.startScreen instanceof TableScreen && TableScreen.mySeat != null);
		GameState.startTime = 1;
		return (TableScreen) game.startScreen;
	}

	/** A deal: A deals, then the blinds; first to act and the player's own cards. */
	static void deal(String order, long first) throws Exception {
		// potMoney 150 is the two blinds: 50, half of min_bet 100, and the full 100. cards gives
		// the player its two cards, 1 and 14.
		receive("{'mid':1112,'code':1,'match_id':" + MATCH + ",'potMoney':150,'min_bet':100,'max_bet':4900,'order':[" + order
				+ "],'begin_uid':" + first + ",'cards':'1#14','match_number':1}");
		// Leaving DEALING with both cards in hand shows the deal was laid out before the caller
		// asserts on the phase.
		await(() -> TableScreen.tableState != MenuCodes.DEALING && TableScreen.mySeat.hand.size() == 2, 200);
	}

	static String id(long uid) {
		return "{'id':" + uid + "}";
	}

	/**
	 * Builds a 1104 play reply. more is pasted in as it is, so it must start with a comma, as
	 * every caller's does.
	 */
	static String turn(long uid, long money, String des, long pot, String more) {
		return "{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + uid + ",'money':" + money + ",'betDes':'" + des
				+ "','potMoney':" + pot + more + "}";
	}

	/** The call button takes taps (the action buttons are touchable on the player's turn only). */
	static boolean canCall(TableScreen table) {
		// The stage hit runs with touchable set, so a call button that is not touchable yields no
		// button at this point.
		Actor hit = table.uiStage.hit(360, 150, true);
		// The hit may land on the button or on one of its children, such as its image, so both
		// count.
		return hit != null && (hit instanceof ImageButton || hit.getParent() instanceof ImageButton);
	}

	@Test
	public void aHandFromTheDealToTheResultShown() throws Exception {
		final TableScreen table = joinTable(false);
		assertNotNull(table.statusPanel);
		// The join reply gave the local seat 10000.
		assertEquals(10000, TableScreen.mySeat.money);
		long me = GameState.account.uid;
		// With the order A, B, local player and A dealing, B posts 50 and the local player 100, so
		// another seat acts first.
		deal(id(A) + "," + id(B) + "," + id(me), A);
		// the blinds: B half the bet, the player the bet
		assertEquals(MenuCodes.OTHER_TURN, TableScreen.tableState);
		// bestScore is the player's 10000 less its 100 blind.
		assertEquals(9900, GameState.bestScore);
		// A adds 100, taking the pot from 150 to 250, and B adds 50, taking it to 300; next_id
		// then hands the turn to the player, whose call button takes taps.
		receive(turn(A, 100, "1", 250, ",'next_id':" + B + ",'min_bet':50,'max_bet':4950"));
		receive(turn(B, 50, "1", 300, ",'next_id':" + me + ",'min_bet':0,'max_bet':9900"));
		await(() -> canCall(table));
		// The player's play with money 0 carries three board cards and isNewRound. B then folds,
		// which leaves A and the local player.
		receive(turn(me, 0, "4", 300, ",'cards':'2#3#4','isNewRound':true,'next_id':" + B + ",'min_bet':0,'max_bet':4900"));
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + B + ",'isFold':true,'money':0,'potMoney':300,'next_id':" + A + "}");
		// The result gives the local player pre_money 10200 with +200 and A 4900 with -100;
		// focusCards lists the player's five best.
		receive("{'mid':1114,'code':1,'match_id':" + MATCH + ",'potMoney':300,'poker':'5#6','player_list':[{'uid':" + A
				+ ",'pre_money':4900,'money':-100,'cards':'7#8','cardsType':52},{'uid':" + B + ",'pre_money':4900,'money':-100,"
				+ "'cards':'9#10','isFold':true},{'uid':" + me + ",'pre_money':10200,'money':200,'cards':'1#14','cardsType':53,"
				+ "'focusCards':'1#14#2#3#4'}]}");
		// RESULT_WAIT is the phase the result reply leaves.
		await(() -> TableScreen.tableState == MenuCodes.RESULT_WAIT);
		assertEquals(10200, GameState.bestScore);
		assertEquals(10200, TableScreen.mySeat.money);
		// The local seat's seat field takes the result's cardsType, 53.
		assertEquals(53, TableScreen.mySeat.seat);
		assertEquals(4900, ((PokerBoardView) table.findDeskPanel(A)).money);
		// Once the hand is over, the call button no longer takes taps.
		assertFalse(onRenderThread(() -> canCall(table)));
	}

	@Test
	public void phasesFromTheCountdownToTheNextOne() throws Exception {
		// Joining while a hand runs: the player watches it, marked as waiting.
		joinTable(true);
		// Joining with isPlaying true puts the table in PLAYING and sets isBot on the local seat.
		await(() -> TableScreen.tableState == MenuCodes.PLAYING);
		assertTrue(TableScreen.mySeat.isBot);
		// A result that names only A ends the watched hand; the local player is not in it.
		receive("{'mid':1114,'code':1,'match_id':" + MATCH + ",'player_list':[{'uid':" + A + ",'pre_money':5100,'money':100}]}");
		// the result's wait, then the start countdown
		await(() -> TableScreen.tableState == MenuCodes.READY_DONE, 200);

		// Joining between hands: the countdown; a hand of two deals and opens with the player.
		joinTable(false);
		// The second joinTable enters from the lobby again, and this table opens straight into
		// READY_DONE.
		await(() -> TableScreen.tableState == MenuCodes.READY_DONE, 200);
		// In a two-seat order with the local player first and as begin_uid, the deal ends in
		// MY_TURN.
		deal(id(GameState.account.uid) + "," + id(A), GameState.account.uid);
		assertEquals(MenuCodes.MY_TURN, TableScreen.tableState);
	}

	@Test
	public void aRefusedPlayAndLeaving() throws Exception {
		final TableScreen table = joinTable(false);
		long me = GameState.account.uid;
		// The local player begins, so the refusal below arrives during its own turn.
		deal(id(A) + "," + id(B) + "," + id(me), me);
		// A play the server refuses: its reason is shown, and it is still the player's turn.
		receive("{'mid':1104,'code':0,'match_id':" + MATCH + ",'curr_id':" + me + ",'message':'100 to call'}");
		await(() -> toast(table).equals("100 to call"));
		// The action buttons stay touchable, which shows the refusal did not end the turn.
		assertTrue(onRenderThread(() -> canCall(table)));
		// the blinds were taken once
		assertEquals(9900, GameState.bestScore);

		// A leave registered for the hand's end, then taken back.
		receive("{'mid':1103,'code':1,'action':1,'uid':" + me + ",'isPlaying':true}");
		// Registering a leave for the hand's end sets GameState.leaveRegistered.
		await(() -> GameState.leaveRegistered);
		receive("{'mid':1103,'code':0,'action':1,'uid':" + me + ",'isPlaying':true}");
		await(() -> !GameState.leaveRegistered);
		// The owner leaves: the seat goes, the table passes to the one named.
		receive("{'mid':1103,'code':1,'action':0,'uid':" + A + ",'isPlaying':true,'newOwner':" + me + "}");
		// A's leave removes its panel.
		await(() -> table.findDeskPanel(A) == null);
		// newOwner names the local player, so the session's owner becomes it.
		assertEquals(me, GameState.session.ownerId);
		// The player leaves: back at the desk list.
		receive("{'mid':1103,'code':1,'action':0,'uid':" + me + ",'isPlaying':true}");
		// The local player's own leave returns to the desk list even though isPlaying is true.
		await(() -> game.startScreen instanceof PokerBoardScreen);
	}

	@Test
	public void theRaiseSlidersMarksComeBackOverItWhenItGoesDown() throws Exception {
		final TableScreen table = joinTable(false);
		// A two-seat deal with the local player first makes the raise button usable.
		deal(id(GameState.account.uid) + "," + id(A), GameState.account.uid);
		// The raise button opens the panel; the slider is drawn up past the 25% mark and back down.
		await(() -> canCall(table));
		// resize sets the stage to the layout's size, so the stage points below land where the
		// panel and slider are drawn.
		LobbyDialogsTest.resize();
		LobbyDialogsTest.tap(table.uiStage, 1700, 40);
		// Finds the raise panel among the stage's top-level actors, or null if there is none.
		final Group panel = onRenderThread(() -> {
			for (Actor actor : table.uiStage.getActors())
				if (actor instanceof PayoutPanel)
					return (Group) actor;
			return null;
		});
		// Waiting for x 1470 lets the panel come to rest before the slider is found and touched.
		await(() -> panel.getX() == 1470);
		final Actor slider = onRenderThread(() -> {
			for (Actor child : panel.getChildren())
				if (child instanceof PokerSlider)
					return child;
			return null;
		});
		onRenderThread(() -> {
			// Points near the slider's top and bottom at x 130 are mapped from its own coordinates
			// to screen coordinates, because the stage's touch methods take screen coordinates.
			Vector2 top = table.uiStage.stageToScreenCoordinates(slider.localToStageCoordinates(new Vector2(130, 510)));
			Vector2 bottom = table.uiStage.stageToScreenCoordinates(slider.localToStageCoordinates(new Vector2(130, 20)));
			// Press at the top, drag to the bottom and release, all on the render thread, so the
			// slider goes up past the 25% mark and back down.
			table.uiStage.touchDown((int) top.x, (int) top.y, 0, 0);
			table.uiStage.touchDragged((int) bottom.x, (int) bottom.y, 0);
			table.uiStage.touchUp((int) bottom.x, (int) bottom.y, 0, 0);
			return null;
		});
		// The 25% mark's point draws over the slider again.
		assertTrue(onRenderThread(() -> {
			// The mark's point is found by its position in the panel, 358,363, and must draw above
			// the slider after the drag.
			for (Actor child : panel.getChildren())
				if (child.getX() == 358 && child.getY() == 363)
					return child.getZIndex() > slider.getZIndex();
			return false;
		}));
	}
}
