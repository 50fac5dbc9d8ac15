/*
 * Drives the Lieng table the way BacayTableTest drives Ba Cay, reusing its receive, seat and
 * toast. Replies go into GameState.messages, and the tests check TableScreen.phase, the session
 * and GameState.bestScore, which here follows the account's money on the table. joinTable brings
 * 20000 to a table of three. deal starts a hand with a chosen first player.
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

import org.junit.Test;

import net.brironor.core.GameState;
import net.brironor.ui.table.LiengBoardScreen;
import net.brironor.ui.table.Phase;
import net.brironor.ui.table.TableScreen;

/**
 * Lieng's table as the program joins it: the main lobby's Lieng button opens the desk list, whose
 * join reply opens the table; then a hand's replies in the server's order, and the phase changes,
 * the refused play and leaving the table's handlers hold. Runs on LobbyDialogsTest's headless
 * program, logged in against the stand-in.
 */
public class LiengTableTest extends OnTheHeadlessProgram {
	static final int MATCH = 601;
	/**
	 * OWNER is roomOwner_id in the join reply, and OTHER is the second seated player.
	 */
	static final long OWNER = 9001, OTHER = 9002;

	/** Main lobby -> Lieng -> the desk list's join reply: a table of three, the money brought 20000. */
	static TableScreen joinTable() throws Exception {
		// The lobby button at (584, 364) opens the Lieng desk list, and gameId 13 confirms it.
		LobbyDialogsTest.tap(LobbyDialogsTest.enterLobby().uiStage, 584, 364);
		await(() -> game.startScreen instanceof LiengBoardScreen && GameState.gameId == 13);
		// pre_money 20000 is the money brought to the table, which bestScore starts from.
		receive("{'mid':1105,'code':1,'match_id':" + MATCH + ",'min_bet':100,'roomOwner_id':" + OWNER
				+ ",'startTime':1,'newtime':1,'pre_money':20000,'isPlaying':false,'table_values':[" + seat(OWNER, "lan", 5000)
				+ "," + seat(OTHER, "hoa", 5000) + "," + seat(GameState.account.uid, GameState.account.username, 20000) + "]}");
		await(() -> game.startScreen instanceof TableScreen);
		return (TableScreen) game.startScreen;
	}

	/**
	 * Fixes the seat order owner, other, account, with begin_uid naming who acts first. Each deal
	 * comes with min_bet 100, max_bet 4900 and a pot of 300.
	 */
	static void deal(long first) throws Exception {
		receive("{'mid':1112,'code':1,'match_id':" + MATCH + ",'order':[{'id':" + OWNER + "},{'id':" + OTHER + "},{'id':"
				+ GameState.account.uid + "}],'begin_uid':" + first + ",'cards':'1#14#27','match_number':1,'min_bet':100,"
				+ "'max_bet':4900,'potMoney':300}");
	}

	@Test
	public void aHandFromTheDealToTheResultShown() throws Exception {
		final TableScreen table = joinTable();
		long me = GameState.account.uid;
		assertEquals(OWNER, GameState.session.ownerId);
		deal(OWNER);
		await(() -> TableScreen.phase == Phase.OTHER_TURN && TableScreen.mySeat.cards.size() == 3);
		// 20000 brought less the 100 each seat put into the 300 pot gives 19900 once dealt.
		assertEquals(19900, GameState.bestScore);
		// Each 1104 reply moves the turn from curr_id to next_id. The owner bets 100, then the
		// other player folds, which passes the turn to the account.
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + OWNER + ",'next_id':" + OTHER
				+ ",'money':100,'potMoney':400,'min_bet':100,'max_bet':4800,'isFold':false,'betDes':'2'}");
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + OTHER + ",'next_id':" + me
				+ ",'money':0,'potMoney':400,'min_bet':100,'max_bet':4800,'isFold':true,'betDes':'0'}");
		// The turn reaching the account's uid switches the phase to MY_TURN.
		await(() -> TableScreen.phase == Phase.MY_TURN && GameState.session.roundId == 100);
		// next_id 0 ends the betting. The account's own 100 takes bestScore from 19900 to 19800.
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + me + ",'next_id':0,'money':100,"
				+ "'potMoney':500,'min_bet':0,'max_bet':0,'isFold':false,'betDes':'1'}");
		await(() -> GameState.bestScore == 19800);
		// The result gives each seat's pre_money, win or loss, cards, cardsType and fold flag. The
		// account's pre_money 20300 becomes bestScore, and the owner's 4800 becomes its session
		// balance.
		receive("{'mid':1114,'code':1,'match_id':" + MATCH + ",'potMoney':500,'player_list':[{'uid':" + OWNER
				+ ",'pre_money':4800,'money':-200,'cards':'2#3#4','cardsType':11,'isFold':false},{'uid':" + OTHER
				+ ",'pre_money':4900,'money':-100,'cards':'5#6#20','cardsType':1,'isFold':true},{'uid':" + me
				+ ",'pre_money':20300,'money':300,'cards':'1#14#27','cardsType':12,'isFold':false}]}");
		await(() -> !GameState.session.playing);
		assertEquals(20300, GameState.bestScore);
		// The balance the next hand's seat is built with, and the hand type shown (a run).
		assertEquals(4800, GameState.session.findPlayer(OWNER).money);
		// The owner's panel takes handRank 11 from the result's cardsType.
		assertEquals(11, onRenderThread(() -> table.findDeskPanel(OWNER).handRank).intValue());
		await(() -> TableScreen.phase == Phase.RESULT_WAIT);
	}

	@Test
	public void phasesAndARefusedPlay() throws Exception {
		final TableScreen table = joinTable();
		long me = GameState.account.uid;
		// A joiner who does not own the table counts down to the next hand.
		await(() -> TableScreen.phase == Phase.READY_WAIT || TableScreen.phase == Phase.READY_DONE);
		deal(me);
		await(() -> TableScreen.phase == Phase.MY_TURN);
		// A refused play with code 0 only shows its message, and the phase stays MY_TURN.
		receive("{'mid':1104,'code':0,'match_id':" + MATCH + ",'curr_id':" + me + ",'message':'The call is 100'}");
		await(() -> toast(table).equals("The call is 100"));
		assertEquals(Phase.MY_TURN, onRenderThread(() -> TableScreen.phase).intValue());
	}

	@Test
	public void leavingRegisteredTheOwnerLeavingAndLeavingNow() throws Exception {
		final TableScreen table = joinTable();
		long me = GameState.account.uid;
		// Action 1 is a leave registered with code 1 and withdrawn with code 0, tracked in
		// GameState.leaveRegistered.
		receive("{'mid':1103,'code':1,'action':1,'uid':" + me + ",'isPlaying':true}");
		await(() -> GameState.leaveRegistered);
		receive("{'mid':1103,'code':0,'action':1,'uid':" + me + ",'isPlaying':true}");
		await(() -> !GameState.leaveRegistered);
		// The owner leaves: the seat goes and the table passes to the one the server names.
		receive("{'mid':1103,'code':1,'action':0,'uid':" + OWNER + ",'isPlaying':false,'newOwner':" + me + "}");
		await(() -> GameState.session.findPlayer(OWNER) == null);
		assertTrue(GameState.session.isOwner());
		// Unlike Ba Cay's table, the owner's panel is removed rather than given to another player.
		assertTrue(onRenderThread(() -> table.findDeskPanel(OWNER)) == null);
		receive("{'mid':1103,'code':1,'action':0,'uid':" + me + ",'isPlaying':false}");
		await(() -> game.startScreen instanceof LiengBoardScreen);
	}
}
