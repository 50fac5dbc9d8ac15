/*
 * Drives the Xi To table of the headless program with made-up server replies and checks what its
 * screens and GameState hold afterwards. joinTable takes the lobby to the table with a 1105 join
 * reply, and deal feeds the 1112 deal. turn builds the body of a 1104 turn reply, which each
 * caller closes. Every reply carries MATCH and the seat uids OWNER, OTHER and the player's own.
 * Each step waits with await for the field it then relies on, so a later reply is never fed before
 * the earlier one shows.
 */
package net.brironor.screen;

import static net.brironor.screen.BacayTableTest.receive;
import static net.brironor.screen.BacayTableTest.seat;
import static net.brironor.screen.BacayTableTest.toast;
import static net.brironor.screen.LobbyDialogsTest.await;
import static net.brironor.screen.LobbyDialogsTest.game;
import static net.brironor.screen.LobbyDialogsTest.onRenderThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.a.a.f.lobby.DeskInfo;
import net.a.a.f.xito.XitoBoardScreen;
import net.a.a.f.xito.XitoHandBoard;
import net.a.a.f.xito.XitoState;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.brironor.ui.BetPanel;
import net.talrolor.core.Assets;
import net.renvatec.request.RequestBuilder;
import net.talrolor.core.network.client.NetworkClient;

/**
 * Xi To's table as the program joins it (main lobby, its button, the desk list's join reply), then
 * a round's replies in the order the server sends them, and the phases, refusals and leaving the
 * table's handlers hold. Runs on LobbyDialogsTest's headless program, logged in against the stand-in.
 */
public class XitoTableTest extends OnTheHeadlessProgram {
	/**
	 * The match id that every reply in these tests carries. OWNER sits first and owns the table,
	 * OTHER sits second and the player third, in both the join reply and the deal's order.
	 */
	static final int MATCH = 502;
	static final long OWNER = 9101, OTHER = 9102;

	/** Main lobby -> Xi To -> the join reply: the player and two others at a 100 table, the time to choose a card. */
	static net.a.a.f.xito.GameScreen joinTable(int chooseSeconds) throws Exception {
		LobbyScreen lobby = LobbyDialogsTest.enterLobby();
		LobbyDialogsTest.tap(lobby.uiStage, 584, 624);
		// The join reply is fed only once the desk list of game id 2 is up.
		await(() -> game.startScreen instanceof XitoBoardScreen && GameState.gameId == 2);
		// The player's seat starts at 100000, the same as pre_money, and the bestScore assertions
		// count down from there. The two others start at 5000. roundTime is the seconds given to
		// choose a card.
		receive("{'mid':1105,'code':1,'match_id':" + MATCH + ",'min_bet':100,'roomOwner_id':" + OWNER + ",'startTime':1,"
				+ "'newtime':1,'roundTime':" + chooseSeconds + ",'totalTime':20,'pre_money':100000,'isPlaying':false,"
				+ "'table_values':[" + seat(OWNER, "lan", 5000) + "," + seat(OTHER, "hoa", 5000) + ","
				+ seat(GameState.account.uid, GameState.account.username, 100000) + "]}");
		await(() -> game.startScreen instanceof net.a.a.f.xito.GameScreen);
		LobbyDialogsTest.resize();
		return (net.a.a.f.xito.GameScreen) game.startScreen;
	}

	/** The deal: two cards each (the player's 1 and 14), the ante paid, the first to bet named. */
	static void deal(long begins) throws Exception {
		long me = GameState.account.uid;
		// potMoney 300 is the 100 ante of each of the three seats. The player's two cards are 1
		// and 14, joined by #.
		receive("{'mid':1112,'code':1,'match_id':" + MATCH + ",'potMoney':300,'order':[{'id':" + OWNER + "},{'id':" + OTHER
				+ "},{'id':" + me + "}],'begin_uid':" + begins + ",'cards':'1#14','match_number':1}");
		await(() -> net.a.a.f.xito.GameScreen.state5 == XitoState.CHOOSE_CARD, 200);
	}

	/**
	 * Returns a 1104 turn reply without its closing brace, so callers append "}" or more fields
	 * and then "}". In the round below, money is what the actor put in and potMoney is the pot
	 * after it: 300 becomes 400, then 500, then 600 with 100 from each seat.
	 */
	static String turn(long actor, int money, String betDes, long next, int toCall, int pot) {
		return "{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + actor + ",'money':" + money + ",'betDes':'" + betDes
				+ "','next_id':" + next + ",'min_bet':" + toCall + ",'max_bet':4800,'potMoney':" + pot;
	}

	@Test
	public void aRoundFromTheDealToTheResultShown() throws Exception {
		final net.a.a.f.xito.GameScreen table = joinTable(30);
		long me = GameState.account.uid;
		deal(OWNER);
		// The ante of min_bet 100 has left the 100000: 99900.
		assertEquals(100000 - 100, GameState.bestScore);
		// Only OWNER and the player show a card here, the player's being 14, one of its two dealt
		// cards. The table reaches PLAYING after that.
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + OWNER + ",'card':20,'isShow':true}");
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + me + ",'card':14,'isShow':true}");
		await(() -> net.a.a.f.xito.GameScreen.state5 == XitoState.PLAYING);
		// OWNER puts in 100 and hands the turn to OTHER (pot 400). OTHER puts in 100 and hands it
		// to the player (pot 500). The toggle button turning touchable is the sign that the turn
		// is the player's.
		receive(turn(OWNER, 100, "2", OTHER, 100, 400) + "}");
		receive(turn(OTHER, 100, "1", me, 100, 500) + "}");
		await(() -> table.toggleButton.isTouchable());
		// The raise button opens the panel of amounts over the table.
		LobbyDialogsTest.tap(table.uiStage, 1464, 189);
		// The actor hit at that stage point having a BetPanel as its parent shows that the panel
		// opened.
		await(() -> table.uiStage.hit(1790, 900, true).getParent() instanceof BetPanel);
		// the call that closes the round deals a card each
		receive(turn(me, 100, "1", OWNER, 0, 600) + ",'isNewRound':true,'isVisible':true,'player_list':[{'uid':" + OWNER
				+ ",'cards':'27'},{'uid':" + OTHER + ",'cards':'40'},{'uid':" + me + ",'cards':'2','cardsType':53}]}");
		// Three cards now: the two dealt and card 2 from player_list. next_id is OWNER, so the
		// player's button stops being touchable.
		await(() -> net.a.a.f.xito.GameScreen.mySeat.cards.size() == 3 && !table.toggleButton.isTouchable());
		// The ante of 100 plus the call of 100: 100000 - 200.
		assertEquals(100000 - 200, GameState.bestScore);
		// The result gives each seat's pre_money after the hand and its win or loss. The two
		// others lose 200 each and the player wins 400.
		receive("{'mid':1114,'code':1,'match_id':" + MATCH + ",'player_list':[{'uid':" + OWNER
				+ ",'pre_money':4700,'money':-200,'cards':'5#20#27','cardsType':52},{'uid':" + OTHER
				+ ",'pre_money':4700,'money':-200,'cards':'6#21#40','cardsType':52},{'uid':" + me
				+ ",'pre_money':100400,'money':400,'cards':'1#14#2','cardsType':53,'focusCards':'1#14'}]}");
		await(() -> net.a.a.f.xito.GameScreen.state5 == XitoState.RESULT);
		assertFalse(GameState.session.playing);
		// The 99800 left plus the whole pot of 600 gives the result's pre_money of 100400.
		assertEquals(100400, GameState.bestScore);
		// The owner's panel shows pre_money 4700 from the result, read through onRenderThread.
		assertEquals(4700, onRenderThread(() -> table.findDeskPanel(OWNER).money).longValue());
	}

	@Test
	public void theChoiceRunningOutARefusedPlayAndAFold() throws Exception {
		// With one second to choose, the choice runs out almost at once.
		final net.a.a.f.xito.GameScreen table = joinTable(1);
		long me = GameState.account.uid;
		// The player chooses no card: when the time is up the table goes on, and the card the server
		// shows for it ends the choice.
		deal(me);
		// TURN is reached without any card shown, so the time running out alone moved the table
		// on.
		await(() -> net.a.a.f.xito.GameScreen.state5 == XitoState.TURN, 200);
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + me + ",'card':14,'isShow':true}");
		await(() -> net.a.a.f.xito.GameScreen.state5 == XitoState.PLAYING);
		// A play the server refuses is told at the table.
		receive("{'mid':1104,'code':0,'match_id':" + MATCH + ",'curr_id':" + me + ",'message':'At most 4800 now'}");
		await(() -> toast(table).equals("At most 4800 now"));
		// A fold: the seat is out of the hand, the turn passes on.
		receive(turn(me, 0, "4", OTHER, 0, 300) + "}");
		receive(turn(OTHER, 0, "", OWNER, 0, 300) + ",'isFold':true}");
		await(() -> ((XitoHandBoard) table.findDeskPanel(OTHER)).actionVisible);
		assertFalse(onRenderThread(() -> table.toggleButton.isTouchable()));
	}

	@Test
	public void theCoinButtonOpensTheRechargeWindowOnTheCardForm() throws Exception {
		final net.a.a.f.xito.GameScreen table = joinTable(30);
		LobbyDialogsTest.tap(table.uiStage, 1700, 1000);
		// The options reply (2018) lists the card operators; a tap on one names it on the card form.
		final Vector2 operator = new Vector2();
		await(() -> {
			Label cpvt = LobbyDialogsTest.find(table.overlayStage.getRoot(), "cpvt");
			// The hit test at that point must land inside the label's parent, and not on an actor
			// drawn over it, before the tap is made.
			Actor hit = cpvt == null ? null : table.overlayStage.hit(cpvt.localToStageCoordinates(operator.set(20, 20)).x, operator.y, true);
			return hit != null && hit.isDescendantOf(cpvt.getParent());
		});
		LobbyDialogsTest.tap(table.overlayStage, operator.x, operator.y);
		await(() -> LobbyDialogsTest.find(table.overlayStage.getRoot(), Assets.localize("textcpvt")) != null);
	}

	@Test
	public void leavingRegisteredOthersComingAndGoingAndLeavingNow() throws Exception {
		final net.a.a.f.xito.GameScreen table = joinTable(30);
		long me = GameState.account.uid;
		// A leave registered for the round's end, then taken back.
		receive("{'mid':1103,'code':1,'action':1,'uid':" + me + ",'isPlaying':true}");
		await(() -> GameState.leaveRegistered);
		receive("{'mid':1103,'code':0,'action':1,'uid':" + me + ",'isPlaying':true}");
		await(() -> !GameState.leaveRegistered);
		// The owner leaves: the seat goes, the table passes to the one the server names.
		receive("{'mid':1103,'code':1,'action':0,'uid':" + OWNER + ",'isPlaying':false,'newOwner':" + me + "}");
		await(() -> GameState.session.findPlayer(OWNER) == null);
		assertEquals(me, GameState.session.ownerId);
		assertTrue(onRenderThread(() -> table.findDeskPanel(OWNER) == null));
		// A player sits down (1106): a seat of its own.
		receive("{'mid':1106,'code':1,'match_id':" + MATCH + ",'uid':9103,'username':'mai','cash':8000}");
		await(() -> table.findDeskPanel(9103) != null);
		// A refused chat line leaves the rest of its batch handled: here another player sitting down.
		receive("{'mid':1300,'code':0,'message':'Empty message'}", "{'mid':1106,'code':1,'match_id':" + MATCH
				+ ",'uid':9104,'username':'tam','cash':8000}");
		await(() -> table.findDeskPanel(9104) != null);
		// The player leaves: back at the desk list.
		receive("{'mid':1103,'code':1,'action':0,'uid':" + me + ",'isPlaying':false}");
		await(() -> game.startScreen instanceof XitoBoardScreen);
	}

	@Test
	public void theBuyInShowsTheBalanceAndSitsWithTheAmountChosen() throws Exception {
		LobbyDialogsTest.tap(LobbyDialogsTest.enterLobby().uiStage, 584, 624);
		await(() -> game.startScreen instanceof XitoBoardScreen && GameState.gameId == 2 && GameState.minHeight == 5);
		final XitoBoardScreen board = (XitoBoardScreen) game.startScreen;
		LobbyDialogsTest.resize();
		// A desk with only minBet set, at 100, the base that the buy-in amount multiplies.
		final DeskInfo desk = new DeskInfo();
		desk.minBet = 100;
		// onCardSelected goes through onRenderThread. The wait below lets the top overlay actor
		// finish its actions before any tap reaches it.
		onRenderThread(() -> {
			board.onCardSelected(desk);
			return null;
		});
		await(() -> !board.overlayStage.getActors().peek().hasActions());
		// the balance the amount comes from, the coins (Xu); + raises the amount from 5 to 6 times the bet
		assertTrue(onRenderThread(() -> LobbyDialogsTest.find(board.overlayStage.getRoot(),
				CardUtils.formatWithDots(GameState.account.cash)) != null));
		LobbyDialogsTest.tap(board.overlayStage, 1614, 439);
		LobbyDialogsTest.tap(board.overlayStage, 1464, 184);
		// the stand-in seats the player with the amount chosen
		await(() -> game.startScreen instanceof net.a.a.f.xito.GameScreen);
		// 600 = 6 × the desk's minBet of 100, the amount after one tap on +.
		assertEquals(600, GameState.bestScore);
		// The test leaves the table itself with action 0 and waits until the desk list is back.
		NetworkClient.send(RequestBuilder.buildMatchAction(GameState.account.uid, GameState.session.matchId, 0));
		await(() -> game.startScreen instanceof XitoBoardScreen);
	}
}
