package net.brironor.screen;

import static net.brironor.screen.LobbyDialogsTest.await;
import static net.brironor.screen.LobbyDialogsTest.game;
import static net.brironor.screen.LobbyDialogsTest.onRenderThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.a.a.f.table.BacayBoardScreen;
import net.a.a.f.table.PlayerView;
import net.a.a.f.table.SceneState;
import net.a.a.f.table.TableScreen;
import net.brironor.app.ui.toast.ToastMessage;
import net.brironor.core.GameState;
import net.brironor.ui.RankPanel;
import net.brironor.ui.SpeechBubble;
import net.brironor.ui.ThreeCardActions;
import net.talrolor.json.Message;

/**
 * Ba Cay's table as the program joins it: the main lobby's Ba Cay button opens the desk list,
 * whose join reply opens the table; then a round's replies in the order the server sends them,
 * and the refusals and leaving the table's handlers hold; the chat window's lines at the desk list
 * and the table, and the top list over a refreshed desk list. The replies go into the program's queue
 * as the socket thread puts them. Runs on LobbyDialogsTest's headless program, logged in against
 * the stand-in.
 */
public class BacayTableTest extends OnTheHeadlessProgram {
	static final int MATCH = 501;
	static final long BANKER = 9001, OTHER = 9002;

	/** Replies arriving from the server, in one batch. */
	static void receive(final String... batch) throws Exception {
		onRenderThread(() -> {
			for (String json : batch)
				GameState.messages.add(new Message(json.replace('\'', '"')));
			GameState.updated = true;
			return null;
		});
	}

	static String seat(long uid, String name, long cash) {
		return "{'uid':" + uid + ",'username':'" + name + "','cash':" + cash + "}";
	}

	/** Main lobby -> Ba Cay -> the desk list's join reply: a table with a banker and one other player. */
	static TableScreen joinTable() throws Exception {
		return joinTable(100);
	}

	static TableScreen joinTable(long minBet) throws Exception {
		LobbyScreen lobby = LobbyDialogsTest.enterLobby();
		LobbyDialogsTest.tap(lobby.uiStage, 264, 624);
		await(() -> game.startScreen instanceof BacayBoardScreen && GameState.gameId == 1);
		receive("{'mid':1105,'code':1,'match_id':" + MATCH + ",'min_bet':" + minBet + ",'roomOwner_id':" + BANKER + ",'newChuong':"
				+ BANKER + ",'startTime':1,'newtime':1,'isPlaying':false,'table_values':[" + seat(BANKER, "lan", 5000) + ","
				+ seat(OTHER, "hoa", 5000) + "," + seat(GameState.account.uid, GameState.account.username, 100000) + "]}");
		await(() -> game.startScreen instanceof TableScreen);
		return (TableScreen) game.startScreen;
	}

	/** The text of the toast on the screen's overlay, "" without one (on the render thread). */
	static String toast(GameScreen screen) {
		String text = "";
		for (Actor actor : screen.overlayStage.getActors())
			if (actor instanceof ToastMessage)
				for (Actor child : ((Group) actor).getChildren())
					if (child instanceof Label)
						text = ((Label) child).getText().toString();
		return text;
	}

	@Test
	public void aRoundFromTheBetsToTheResultShown() throws Exception {
		final TableScreen table = joinTable();
		assertEquals(BANKER, GameState.session.chuongId);
		receive("{'mid':1108,'code':1,'type':2,'count_time':2,'newChuong':" + BANKER + "}");
		await(() -> GameState.session.playing);
		receive("{'mid':1112,'code':1,'match_id':" + MATCH + ",'is_chuong':false,'cards':'1#12#23','count_time':2,'match_number':1}");
		await(() -> TableScreen.sceneState == SceneState.TURN, 200);
		assertEquals(3, TableScreen.hostCard.firstBetList.size());
		long me = GameState.account.uid;
		receive("{'mid':1114,'code':1,'match_id':" + MATCH + ",'player_list':[{'uid':" + BANKER
				+ ",'cash':4800,'money':-200,'cards':'4#14#3','point':1},{'uid':" + OTHER
				+ ",'cash':5100,'money':100,'cards':'19#28#39','point':6},{'uid':" + me
				+ ",'cash':100100,'money':100,'cards':'1#12#23','point':6}]}");
		await(() -> !GameState.session.playing);
		assertEquals(100100, GameState.account.money);
		assertEquals(100, TableScreen.hostCard.winAmount);
		assertEquals(4800, ((PlayerView) table.findDeskPanel(BANKER)).money);
		assertEquals(SceneState.FINISH, onRenderThread(() -> TableScreen.sceneState).intValue());
		// A second round, once the seats are laid anew: when its bets close, the round goes on with
		// the seats as the bets left them.
		await(() -> TableScreen.sceneState != SceneState.FINISH);
		receive("{'mid':1108,'code':1,'type':2,'count_time':1,'newChuong':" + BANKER + "}");
		await(() -> TableScreen.sceneState == SceneState.TURN);
		assertEquals(5000, ((PlayerView) table.findDeskPanel(OTHER)).money);
	}

	@Test
	public void aRaiseOnTheBankerStaysWithinTheSeatsFiveUnitsAndTheSeatShowsTheMoneyLeft() throws Exception {
		final TableScreen table = joinTable(10000);
		LobbyDialogsTest.resize();
		receive("{'mid':1108,'code':1,'type':2,'count_time':5,'newChuong':" + BANKER + "}");
		await(() -> GameState.session.playing);
		// The raise panel on the banker's seat: x1 to x4, the table's bet being the seat's fifth unit.
		final ThreeCardActions raise = onRenderThread(() -> {
			for (Actor actor : ((Group) table.findDeskPanel(BANKER)).getChildren())
				if (actor instanceof ThreeCardActions && ((ThreeCardActions) actor).btnPlace != null)
					return (ThreeCardActions) actor;
			return null;
		});
		Vector2 place = onRenderThread(() -> raise.btnPlace.localToStageCoordinates(new Vector2(64, 64)));
		LobbyDialogsTest.tap(table.uiStage, place.x, place.y);
		assertEquals(4, onRenderThread(() -> {
			int shown = 0;
			for (Actor actor : raise.getChildren())
				shown += actor.isVisible() && actor != raise.btnPlace ? 1 : 0;
			return shown;
		}).intValue());
		// The server takes a raise of four: the seat shows 100K less the bet and the raise.
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'action':2,'curr_id':" + GameState.account.uid
				+ ",'dest_uid':" + BANKER + ",'money':40000}");
		await(() -> LobbyDialogsTest.find(TableScreen.hostCard, "50K") != null);
		// And a bet of 10000 on the other player's hand: 40K.
		receive("{'mid':1104,'code':1,'match_id':" + MATCH + ",'action':5,'curr_id':" + GameState.account.uid
				+ ",'dest_uid':" + OTHER + ",'money':10000}");
		await(() -> LobbyDialogsTest.find(TableScreen.hostCard, "40K") != null);
	}

	@Test
	public void refusalsAreToldWhereTheyWereMade() throws Exception {
		// The desk list: a join the server refuses keeps the player there.
		LobbyScreen lobby = LobbyDialogsTest.enterLobby();
		LobbyDialogsTest.tap(lobby.uiStage, 264, 624);
		await(() -> game.startScreen instanceof BacayBoardScreen);
		final GameScreen desks = game.startScreen;
		receive("{'mid':1105,'code':0,'message':'You need 250000 Gold to sit at this table'}");
		await(() -> toast(desks).startsWith("You need"));
		assertTrue(game.startScreen == desks);

		// The table: a bet refused during the bets.
		final TableScreen table = joinTable();
		receive("{'mid':1108,'code':1,'type':2,'count_time':5,'newChuong':" + BANKER + "}");
		await(() -> GameState.session.playing);
		receive("{'mid':1104,'code':0,'match_id':" + MATCH + ",'action':5,'curr_id':" + GameState.account.uid
				+ ",'dest_uid':" + OTHER + ",'message':'Bets are closed'}");
		await(() -> toast(table).equals("Bets are closed"));
	}

	@Test
	public void leavingRegisteredOthersLeavingAndLeavingNow() throws Exception {
		final TableScreen table = joinTable();
		long me = GameState.account.uid;
		// A leave registered for the round's end, then taken back.
		receive("{'mid':1103,'code':1,'action':1,'uid':" + me + ",'isPlaying':true}");
		await(() -> GameState.isReady);
		receive("{'mid':1103,'code':0,'action':1,'uid':" + me + ",'isPlaying':true}");
		await(() -> !GameState.isReady);
		// The banker leaves: the seat goes, the bank and the table pass to the one the server names.
		receive("{'mid':1103,'code':1,'action':0,'uid':" + BANKER + ",'isPlaying':false,'newOwner':" + me
				+ ",'newChuong':" + me + "}");
		await(() -> GameState.session.findPlayer(BANKER) == null);
		assertEquals(me, GameState.session.ownerId);
		assertEquals(me, GameState.session.chuongId);
		assertTrue(onRenderThread(() -> table.findDeskPanel(BANKER).playerId != BANKER));
		// The player leaves: back at the desk list.
		receive("{'mid':1103,'code':1,'action':0,'uid':" + me + ",'isPlaying':false}");
		await(() -> game.startScreen instanceof BacayBoardScreen);
	}

	/** The name and the text of the last line in the chat window, as "name: text" (on the render thread). */
	static String lastLine(Group group) {
		String line = "";
		for (Actor actor : group.getChildren())
			if (actor instanceof SpeechBubble) {
				line = "";
				for (Actor child : ((Group) actor).getChildren())
					if (child instanceof Label)
						line += (line.isEmpty() ? "" : ": ") + ((Label) child).getText();
			} else if (actor instanceof Group && !lastLine((Group) actor).isEmpty())
				line = lastLine((Group) actor);
		return line;
	}

	/** The number of chat lines under the group (on the render thread). */
	static int lines(Group group) {
		int lines = 0;
		for (Actor actor : group.getChildren())
			lines += actor instanceof SpeechBubble ? 1 : actor instanceof Group ? lines((Group) actor) : 0;
		return lines;
	}

	/** Two chat lines in one batch at a desk list: the chat window shows each once. */
	static void twoChatLinesInOneBatch(final GameScreen desks) throws Exception {
		receive("{'mid':1300,'code':1,'message':'hi all','uid':" + OTHER + ",'username':'hoa'}",
				"{'mid':1300,'code':1,'message':'bye','uid':" + OTHER + ",'username':'hoa'}");
		LobbyDialogsTest.tap(desks.uiStage, 220, 330);
		await(() -> lastLine(desks.overlayStage.getRoot()).equals("hoa: bye"));
		assertEquals(2, onRenderThread(() -> lines(desks.overlayStage.getRoot())).intValue());
	}

	@Test
	public void theChatWindowShowsEachLinesNameAndText() throws Exception {
		twoChatLinesInOneBatch(LobbyDialogsTest.openFromLobby(264, 624, BacayBoardScreen.class));

		final TableScreen table = joinTable();
		LobbyDialogsTest.resize();
		receive("{'mid':1300,'code':1,'match_id':" + MATCH + ",'message':'good luck','uid':" + OTHER + ",'username':'hoa'}");
		LobbyDialogsTest.tap(table.overlayStage, 340, 990);
		await(() -> lastLine(table.overlayStage.getRoot()).equals("hoa: good luck"));
	}

	@Test
	public void theTopListStaysOverTheDesksWhenTheListRefreshes() throws Exception {
		GameState.lastMid = 0;
		final Stage desks = LobbyDialogsTest.openFromLobby(264, 624, BacayBoardScreen.class).uiStage;
		await(() -> GameState.lastMid == 1201);
		LobbyDialogsTest.tap(desks, 1800, 980);
		// The desk list twice more with the stand-in's bet levels: the second rebuilds only the desk pane.
		for (int list = 700; list <= 800; list += 100) {
			String rooms = "";
			for (int i = 0; i < 6; i++)
				rooms += (i == 0 ? "" : ",") + "{'room_id':" + (list + i) + ",'room_position':" + (i + 1)
						+ ",'capacity':6,'min_bet':" + new int[] { 100, 100, 500, 500, 1000, 1000 }[i] + ",'plays_number':2}";
			receive("{'mid':1201,'code':1,'maxRoom':6,'waiting_rooms':[" + rooms + "]}");
		}
		await(() -> GameState.deskList.deskInfos.length > 0 && GameState.deskList.deskInfos[0].roomId == 800);
		// A tap on the top list over a desk lands on the list.
		await(() -> {
			Actor hit = desks.hit(1642, 700, true);
			while (hit != null && !(hit instanceof RankPanel))
				hit = hit.getParent();
			return hit != null && hit.getY() == 0;
		});
	}
}
