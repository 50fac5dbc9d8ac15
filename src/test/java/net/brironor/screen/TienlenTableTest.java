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

import com.badlogic.gdx.math.Vector2;

import net.a.a.f.tienlen.CardEffectGroup;
import net.a.a.f.tienlen.TienlenCard;
import net.a.a.f.tienlen.TienlenBoardScreen;
import net.a.a.f.tienlen.TienlenScreen;
import net.a.a.f.tienlen.TienlenState;
import net.a.a.f.tienlen2.TienlenSoloBoardScreen;
import net.a.a.f.tienlen2.TienlenSoloScreen;
import net.brironor.client.screen.tienlen.PlayState;
import net.brironor.core.GameState;

/**
 * Tien Len's four-seat table and Tien Len solo as the program joins them: the main lobby's button
 * opens the desk list, whose join reply opens the table; then a round's replies in the server's
 * order (deal, plays and passes, results), the refusals, and leaving. On LobbyDialogsTest's
 * headless program, logged in against the stand-in.
 */
public class TienlenTableTest extends OnTheHeadlessProgram {
	static final int MATCH = 701;
	static final long LEFT = 9101, RIGHT = 9102;
	static final String HAND = "1#2#3#4#5#6#7#8#9#10#11#12#13";

	/** Main lobby -> the game's button (layout point) -> the desk list's join reply with these players. */
	static void join(float x, float y, Class<?> desks, Class<?> table, String players) throws Exception {
		LobbyDialogsTest.tap(LobbyDialogsTest.enterLobby().uiStage, x, y);
		await(() -> desks.isInstance(game.startScreen));
		receive("{'mid':1105,'code':1,'match_id':" + MATCH + ",'min_bet':100,'roomOwner_id':" + LEFT
				+ ",'startTime':1,'newtime':1,'isPlaying':false,'table_values':[" + players + ","
				+ seat(GameState.account.uid, GameState.account.username, 100000) + "]}");
		await(() -> table.isInstance(game.startScreen));
	}

	static TienlenScreen joinTienlen() throws Exception {
		join(1544, 624, TienlenBoardScreen.class, TienlenScreen.class, seat(LEFT, "lan", 5000) + "," + seat(RIGHT, "hoa", 5000));
		return (TienlenScreen) game.startScreen;
	}

	/** The deal, the local player leading: the hand dealt and laid out, the turn its own. */
	static String deal(String order) {
		return "{'mid':1112,'code':1,'match_id':" + MATCH + ",'cards':'" + HAND + "','order':[" + order + "],'begin_uid':"
				+ GameState.account.uid + ",'match_number':1}";
	}

	/** Joined and dealt, the local player leading: its turn, the stage at the layout's size. */
	static TienlenScreen dealtAndLeading() throws Exception {
		final TienlenScreen table = joinTienlen();
		receive(deal("{'id':" + LEFT + "},{'id':" + GameState.account.uid + "},{'id':" + RIGHT + "}"));
		await(() -> TienlenScreen.screenState == TienlenState.MY_TURN, 200);
		LobbyDialogsTest.resize();
		return table;
	}

	static String turn(long uid, long next, String cards, boolean newRound) {
		return "{'mid':1104,'code':1,'match_id':" + MATCH + ",'curr_id':" + uid + ",'next_id':" + next
				+ (cards == null ? ",'isFold':true" : ",'cards':'" + cards + "','isFold':false") + ",'isNewRound':" + newRound + "}";
	}

	@Test
	public void chatLinesAtTheDeskListShowOnce() throws Exception {
		BacayTableTest.twoChatLinesInOneBatch(LobbyDialogsTest.openFromLobby(1544, 624, TienlenBoardScreen.class));
	}

	@Test
	public void aRoundFromTheDealToTheResultShown() throws Exception {
		final TienlenScreen table = joinTienlen();
		long me = GameState.account.uid;
		receive(deal("{'id':" + LEFT + "},{'id':" + me + "},{'id':" + RIGHT + "}"));
		await(() -> TienlenScreen.screenState == TienlenState.MY_TURN, 200);
		assertEquals(13, TienlenScreen.mySeat.cards.size());
		// sorted on the deal: each card over the one to its left, so a tap where two overlap
		// lifts the right-hand one
		await(() -> SamTableTest.drawnInOrder(TienlenScreen.mySeat.cards));
		receive(turn(me, RIGHT, "3", false));
		await(() -> TienlenScreen.mySeat.cards.size() == 12 && TienlenScreen.screenState == TienlenState.OTHER_TURN);
		receive(turn(RIGHT, LEFT, null, false));
		final CardEffectGroup right = (CardEffectGroup) onRenderThread(() -> table.findDeskPanel(RIGHT));
		await(() -> right.isPassed);
		// Everyone else passed: a new hand of plays, led by the player, the passes cleared.
		receive(turn(LEFT, me, null, true));
		await(() -> TienlenScreen.screenState == TienlenState.MY_TURN && !right.isPassed);
		receive("{'mid':1114,'code':1,'match_id':" + MATCH + ",'idWin':" + LEFT + ",'type':0,'lastCards':'52','CashList':[{'uid':"
				+ LEFT + ",'cash':7300},{'uid':" + me + ",'cash':98800},{'uid':" + RIGHT + ",'cash':4900}],'result':[{'uid':" + LEFT
				+ ",'money':2300,'cards':''},{'uid':" + me + ",'money':-1200,'cards':'1#2#4#5#6#7#8#9#10#11#12#13'},{'uid':"
				+ RIGHT + ",'money':-1100,'cards':'14#15#16#17#18#19#20#21#22#23#24'}],'HetTienList':[]}");
		await(() -> !GameState.session.playing && TienlenScreen.screenState == TienlenState.NEXT_ROUND_WAIT);
		assertEquals(98800, GameState.account.money);
		assertEquals(7300, onRenderThread(() -> table.findDeskPanel(LEFT).money).longValue());
	}

	@Test
	public void aSoloRoundFromTheDealToTheResultShown() throws Exception {
		join(1224, 364, TienlenSoloBoardScreen.class, TienlenSoloScreen.class, seat(LEFT, "lan", 5000));
		final TienlenSoloScreen table = (TienlenSoloScreen) game.startScreen;
		long me = GameState.account.uid;
		receive(deal("{'id':" + LEFT + "},{'id':" + me + "}"));
		await(() -> TienlenSoloScreen.state4 == PlayState.MY_TURN, 200);
		assertEquals(13, TienlenSoloScreen.localPlayer.cards.size());
		await(() -> SamTableTest.drawnInOrder(TienlenSoloScreen.localPlayer.cards));
		receive(turn(me, LEFT, "3", false));
		await(() -> TienlenSoloScreen.localPlayer.cards.size() == 12 && TienlenSoloScreen.state4 == PlayState.OTHER_TURN);
		receive("{'mid':1114,'code':1,'match_id':" + MATCH + ",'idWin':" + LEFT + ",'type':0,'lastCards':'52','CashList':[{'uid':"
				+ LEFT + ",'cash':6200},{'uid':" + me + ",'cash':98800}],'result':[{'uid':" + LEFT + ",'money':1200,'cards':''},{'uid':"
				+ me + ",'money':-1200,'cards':'1#2#4#5#6#7#8#9#10#11#12#13'}],'HetTienList':[]}");
		await(() -> !GameState.session.playing && TienlenSoloScreen.state4 == PlayState.MATCH_END_WAIT);
		// the solo table plays the Xu balance, as its seat shows it
		assertEquals(98800, GameState.account.cash);
		assertEquals(6200, onRenderThread(() -> table.findDeskPanel(LEFT).money).longValue());
	}

	@Test
	public void aCardDraggedToAnotherPlaceInTheHandDrawsInItsNewPlace() throws Exception {
		final TienlenScreen table = dealtAndLeading();
		final TienlenCard moved = TienlenScreen.mySeat.cards.get(7);
		await(() -> moved.getX() == 930 && !moved.hasActions());
		// slot 7's uncovered strip dragged 450 to the left, over the others, between slots 2 and
		// 3, and dropped
		assertTrue(onRenderThread(() -> {
			Vector2 at = table.uiStage.stageToScreenCoordinates(new Vector2(960, 60));
			table.uiStage.touchDown((int) at.x, (int) at.y, 0, 0);
			for (int step = 1; step <= 9; step++) {
				at = table.uiStage.stageToScreenCoordinates(new Vector2(960 - 50 * step, 60));
				table.uiStage.touchDragged((int) at.x, (int) at.y, 0);
			}
			boolean over = true;
			for (TienlenCard card : TienlenScreen.mySeat.cards)
				over &= card.getZIndex() <= moved.getZIndex();
			table.uiStage.touchUp((int) at.x, (int) at.y, 0, 0);
			return over;
		}));
		await(() -> TienlenScreen.mySeat.cards.indexOf(moved) == 3);
		await(() -> SamTableTest.drawnInOrder(TienlenScreen.mySeat.cards));
	}

	@Test
	public void refusalsAreToldAndChangeNothing() throws Exception {
		// "Release" with no card chosen sends nothing; a play the server refuses leaves the hand
		// and the turn as they were.
		final TienlenScreen table = dealtAndLeading();
		LobbyDialogsTest.tap(table.uiStage, 1084, 334);
		await(() -> toast(table).startsWith("Bạn chọn"));
		receive("{'mid':1104,'code':0,'match_id':" + MATCH + ",'curr_id':" + GameState.account.uid
				+ ",'message':'Play 1 card(s) with a higher top card'}");
		await(() -> toast(table).startsWith("Play 1 card"));
		assertEquals(13, TienlenScreen.mySeat.cards.size());
		assertEquals(TienlenState.MY_TURN, TienlenScreen.screenState);
	}

	@Test
	public void leavingRegisteredOthersLeavingAndLeavingNow() throws Exception {
		final TienlenScreen table = joinTienlen();
		long me = GameState.account.uid;
		// A leave registered for the round's end, then taken back.
		receive("{'mid':1103,'code':1,'action':1,'uid':" + me + ",'isPlaying':true}");
		await(() -> GameState.leaveRegistered);
		receive("{'mid':1103,'code':0,'action':1,'uid':" + me + ",'isPlaying':true}");
		await(() -> !GameState.leaveRegistered);
		// A player leaves in a round whose turn it held: the turn passes to the one named.
		receive(deal("{'id':" + LEFT + "},{'id':" + me + "},{'id':" + RIGHT + "}"));
		await(() -> TienlenScreen.screenState == TienlenState.MY_TURN, 200);
		receive(turn(me, RIGHT, "3", false));
		await(() -> TienlenScreen.screenState == TienlenState.OTHER_TURN);
		receive("{'mid':1103,'code':1,'action':0,'uid':" + RIGHT + ",'next_id':" + me + ",'isPlaying':true}");
		await(() -> TienlenScreen.screenState == TienlenState.MY_TURN && table.findDeskPanel(RIGHT) == null);
		// The owner leaves after the round: the table passes on, and alone the player waits (IDLE).
		receive("{'mid':1114,'code':1,'match_id':" + MATCH + ",'idWin':" + me + ",'type':0,'CashList':[],'result':[]}");
		await(() -> !GameState.session.playing);
		receive("{'mid':1103,'code':1,'action':0,'uid':" + LEFT + ",'newOwner':" + me + ",'isPlaying':false}");
		await(() -> GameState.session.ownerId == me && GameState.session.countPlayers() == 1);
		await(() -> TienlenScreen.screenState == TienlenState.IDLE, 300);
		// The player leaves: back at the desk list.
		receive("{'mid':1103,'code':1,'action':0,'uid':" + me + ",'isPlaying':false}");
		await(() -> game.startScreen instanceof TienlenBoardScreen);
	}
}
