package net.brironor.screen;

import static net.brironor.screen.BacayTableTest.receive;
import static net.brironor.screen.BacayTableTest.seat;
import static net.brironor.screen.BacayTableTest.toast;
import static net.brironor.screen.LobbyDialogsTest.await;
import static net.brironor.screen.LobbyDialogsTest.game;
import static net.brironor.screen.LobbyDialogsTest.onRenderThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.brironor.core.GameState;
import net.brironor.phom.screen.BoardScreen;
import net.brironor.phom.screen.PhomScreen;
import net.brironor.phom.screen.ScreenState;

/**
 * Phom's table as the program joins it: the main lobby's Phom button opens the desk list, whose
 * join reply opens the table; then a round's replies in the server's order, the phases the table's
 * handlers set, refusals and leaving. Runs on LobbyDialogsTest's headless program.
 */
public class PhomTableTest extends OnTheHeadlessProgram {
	static final int MATCH = 601;
	static final long RIGHT = 9101, TOP = 9102;

	static BoardScreen deskList() throws Exception {
		LobbyDialogsTest.tap(LobbyDialogsTest.enterLobby().uiStage, 1224, 624);
		await(() -> game.startScreen instanceof BoardScreen && GameState.gameId == 4);
		return (BoardScreen) game.startScreen;
	}

	/** The desk list's join, then the deal (1112): my nine cards, the top seat begins with ten. */
	static PhomScreen dealt() throws Exception {
		deskList();
		long me = GameState.account.uid;
		receive("{'mid':1105,'code':1,'match_id':" + MATCH + ",'min_bet':100,'roomOwner_id':" + me + ",'startTime':1,'newtime':1,"
				+ "'isPlaying':false,'table_values':[" + seat(me, GameState.account.username, 100000) + "," + seat(RIGHT, "lan", 5000)
				+ "," + seat(TOP, "hoa", 5000) + "]}");
		await(() -> game.startScreen instanceof PhomScreen);
		receive("{'mid':1112,'code':1,'match_id':" + MATCH + ",'cards':'1#2#3#14#27#5#19#33#46','order':[{'id':" + me + "},{'id':"
				+ RIGHT + "},{'id':" + TOP + "}],'begin_uid':" + TOP + ",'match_number':1,'u':false}");
		await(() -> PhomScreen.state2 == ScreenState.DEALT, 200);
		assertEquals(9, PhomScreen.mySeat.handCards.size());
		return (PhomScreen) game.startScreen;
	}

	@Test
	public void aRoundFromTheDealToTheResultsShown() throws Exception {
		final PhomScreen table = dealt();
		long me = GameState.account.uid;
		receive("{'mid':1127,'code':1,'match_id':" + MATCH + ",'uid':" + RIGHT + ",'phoms':'20#21#22'}");
		// The top seat discards the ace that makes a phom with my two aces: I may eat it.
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + TOP + ",'card':40,'next_id':" + me
				+ ",'canEat':true,'deck':8,'u':false}");
		await(() -> PhomScreen.state2 == ScreenState.CAN_EAT && PhomScreen.selectedCardId == 40);
		receive("{'mid':1126,'code':1,'match_id':" + MATCH + ",'uid':" + me + ",'prePlayer':" + TOP
				+ ",'card':40,'money':100,'haBaiFlag':true,'phom':'14#27#40'}");
		await(() -> PhomScreen.state2 == ScreenState.LAY_DOWN && PhomScreen.mySeat.handCards.size() == 10);
		assertEquals(4900, table.findDeskPanel(TOP).money);
		receive("{'mid':1127,'code':1,'match_id':" + MATCH + ",'uid':" + me + ",'phoms':'14#27#40','guiBai':[{'card':19,'guiId':"
				+ RIGHT + ",'phomId':0}]}");
		await(() -> PhomScreen.mySeat.handCards.size() == 7 && table.pendingCards.size() == 1);
		// my 6 (card 19) goes to the right seat's 7-8-9 of its suit
		receive("{'mid':1128,'code':1,'match_id':" + MATCH + ",'source_uid':" + me + ",'dest_uid':" + RIGHT + ",'phomId':0,'cards':'19'}");
		await(() -> PhomScreen.mySeat.handCards.size() == 6 && table.pendingCards.isEmpty());
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + me + ",'card':46,'next_id':" + RIGHT
				+ ",'canEat':false,'deck':8,'u':false}");
		await(() -> PhomScreen.state2 == ScreenState.OTHER_TURN && PhomScreen.mySeat.discardPile.size() == 1);
		receive("{'mid':1114,'code':1,'match_id':" + MATCH + ",'idWin':" + me + ",'player_list':[{'uid':" + me
				+ ",'cash':100300,'money':200,'cards':'1#2#3#5#19#33','point':0,'win_order':1},{'uid':" + RIGHT
				+ ",'cash':4800,'money':-200,'cards':'8#9','point':17,'win_order':3},{'uid':" + TOP
				+ ",'cash':4900,'money':-100,'cards':'4','point':4,'win_order':2}]}");
		await(() -> !GameState.session.playing && PhomScreen.state2 == ScreenState.RESULT_SHOWN);
		assertEquals(100300, GameState.account.money);
		assertEquals(4800, table.findDeskPanel(RIGHT).money);
		assertEquals(-200, table.findDeskPanel(RIGHT).moneyChange);
		assertEquals(2, table.findDeskPanel(TOP).rank);
	}

	@Test
	public void drawsAndOthersTurnsSetThePhase() throws Exception {
		dealt();
		long me = GameState.account.uid;
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + TOP + ",'card':50,'next_id':" + me
				+ ",'canEat':false,'deck':8,'u':false}");
		await(() -> PhomScreen.state2 == ScreenState.MY_TURN);
		// a draw without a phom to lay down: discard
		receive("{'mid':1125,'code':1,'match_id':" + MATCH + ",'uid':" + me + ",'card':6,'deck':7}");
		await(() -> PhomScreen.state2 == ScreenState.DISCARD && PhomScreen.mySeat.handCards.size() == 10);
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + me + ",'card':6,'next_id':" + RIGHT
				+ ",'canEat':false,'deck':7,'u':false}");
		await(() -> PhomScreen.state2 == ScreenState.OTHER_TURN);
		// the last draw, with the phom the server names: lay down
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + TOP + ",'card':51,'next_id':" + me
				+ ",'canEat':false,'deck':5,'u':false}");
		await(() -> PhomScreen.state2 == ScreenState.MY_TURN);
		receive("{'mid':1125,'code':1,'match_id':" + MATCH + ",'uid':" + me + ",'card':4,'deck':4,'haBaiFlag':true,'phom':'1#2#3#4'}");
		await(() -> PhomScreen.state2 == ScreenState.LAY_DOWN);
		// another seat lays down
		receive("{'mid':1127,'code':1,'match_id':" + MATCH + ",'uid':" + RIGHT + ",'phoms':'8#9#10'}");
		await(() -> PhomScreen.state2 == ScreenState.OTHER_LAID_DOWN);
		// my turn with a U to declare and nothing to eat: the declaration is offered
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + RIGHT + ",'card':52,'next_id':" + me
				+ ",'canEat':false,'deck':4,'u':true}");
		await(() -> PhomScreen.state2 == ScreenState.DECLARE_PHOM);
	}

	@Test
	public void chatLinesAtTheDeskListShowOnce() throws Exception {
		BacayTableTest.twoChatLinesInOneBatch(LobbyDialogsTest.openFromLobby(1224, 624, BoardScreen.class));
	}

	@Test
	public void aNewDeskWaitsUntilASecondPlayerSits() throws Exception {
		deskList();
		receive("{'mid':1100,'code':1,'match_id':" + MATCH + ",'min_bet':100,'ownerCash':100000,'capacity':4}");
		await(() -> game.startScreen instanceof PhomScreen && PhomScreen.state2 == ScreenState.WAITING);
		receive("{'mid':1106,'code':1,'match_id':" + MATCH + ",'uid':" + RIGHT + ",'username':'lan','cash':5000}");
		await(() -> GameState.session.countPlayers() == 2 && PhomScreen.state2 == ScreenState.COUNTDOWN);
	}

	@Test
	public void refusalsAreToldWhereTheyWereMade() throws Exception {
		// The desk list: a refused join stays there with the server's reason.
		final BoardScreen desks = deskList();
		receive("{'mid':1105,'code':0,'message':'You need 2500 Gold to sit at this table'}");
		await(() -> toast(desks).startsWith("You need"));
		assertTrue(game.startScreen == desks);
		// The table: a discard out of turn and a lay-down that is no phom.
		final PhomScreen table = dealt();
		receive("{'mid':1104,'code':0,'match_id':" + MATCH + ",'message':'It is not your turn'}");
		await(() -> toast(table).equals("It is not your turn"));
		receive("{'mid':1127,'code':0,'match_id':" + MATCH + ",'message':'Those cards are not a phom'}");
		await(() -> toast(table).equals("Those cards are not a phom"));
		assertEquals(ScreenState.DEALT, onRenderThread(() -> PhomScreen.state2).intValue());
		// A refused chat line leaves the rest of its batch handled: here the turn passing to me.
		receive("{'mid':1300,'code':0,'message':'Empty message'}", "{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + TOP
				+ ",'card':50,'next_id':" + GameState.account.uid + ",'canEat':false,'deck':8,'u':false}");
		await(() -> PhomScreen.state2 == ScreenState.MY_TURN);
	}

	@Test
	public void leavingRegisteredOthersLeavingAndLeavingNow() throws Exception {
		final PhomScreen table = dealt();
		long me = GameState.account.uid;
		receive("{'mid':1103,'code':1,'action':1,'uid':" + me + ",'isPlaying':true}");
		await(() -> GameState.leaveRegistered);
		receive("{'mid':1103,'code':0,'action':1,'uid':" + me + ",'isPlaying':true}");
		await(() -> !GameState.leaveRegistered);
		// The top seat leaves during its turn: the turn passes to me, its seat goes.
		receive("{'mid':1103,'code':1,'action':0,'uid':" + TOP + ",'next_id':" + me + ",'isPlaying':true}");
		await(() -> GameState.session.findPlayer(TOP) == null && PhomScreen.state2 == ScreenState.DISCARD);
		assertTrue(onRenderThread(() -> table.findDeskPanel(TOP) == null));
		receive("{'mid':1103,'code':1,'action':0,'uid':" + me + ",'isPlaying':false}");
		await(() -> game.startScreen instanceof BoardScreen);
	}
}
