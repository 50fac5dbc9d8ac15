package net.brironor.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.IntBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import net.a.a.f.table.BacayBoardScreen;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.brironor.ui.GameHud;
import net.brironor.desktop.PlaceholderFiles;
import net.renvatec.request.RequestBuilder;
import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.MainGame;
import net.talrolor.core.network.client.NetworkClient;
import net.talrolor.core.network.client.NetworkClientTest;
import net.talrolor.json.Message;

/**
 * The lobby's dialogs as a player uses them, logged in from the login screen, against the
 * stand-in game server: the mail box (a mail opened from the list and deleted through the confirm
 * popup, a new mail counted as it arrives), the recharge window, options (logout), news, the
 * Tai Xiu mini game, a transfer, an award exchange and the profile's safe. Runs the program headless
 * from its start (config, socket) with placeholder files and a GL that draws nothing.
 */
public class LobbyDialogsTest {
	static HeadlessApplication app;
	static stub.GameServer server;
	static MainGame game;

	@BeforeClass
	public static void start() throws Exception {
		server = new stub.GameServer(freePort());
		server.start();
		// The splash screen's config request reaches the stand-in through the proxy setting.
		int httpPort = freePort();
		server.startHttp(httpPort);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(httpPort));
		game = new MainGame(new stub.PhoneStandIn());
		app = new HeadlessApplication(new ApplicationAdapter() {
			@Override
			public void create() {
				Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
						new Class<?>[] { GL20.class }, (proxy, method, args) -> {
							// Queries answer 1: shaders compile, ids are valid.
							if (args != null && method.getName().startsWith("glGet"))
								for (Object arg : args)
									if (arg instanceof IntBuffer)
										((IntBuffer) arg).put(((IntBuffer) arg).position(), 1);
							if (method.getName().equals("glCheckFramebufferStatus"))
								return GL20.GL_FRAMEBUFFER_COMPLETE;
							Class<?> type = method.getReturnType();
							return type == int.class ? 1 : type == String.class ? "" : type == boolean.class ? false
									: type == float.class ? 0f : null;
						});
				Gdx.files = new PlaceholderFiles(Gdx.files);
				game.create();
			}

			@Override
			public void render() {
				game.render();
			}
		});
		// The splash screen loads, fetches the config and connects, then opens the login screen.
		await(() -> game.startScreen instanceof LoginScreen && NetworkClient.isConnected());
		NetworkClient.send(NetworkClientTest.register("carol01", "secret3"));
		onRenderThread(() -> {
			// Saved credentials of an earlier run may have logged in already.
			if (game.startScreen instanceof LoginScreen)
				((LoginScreen) game.startScreen).login("carol01", "secret3");
			return null;
		});
		await(() -> game.startScreen instanceof LobbyScreen);
	}

	/** A fresh main lobby, as the login screen enters it. */
	static LobbyScreen enterLobby() throws Exception {
		LobbyScreen lobby = onRenderThread(() -> {
			game.setScreen(new LobbyScreen(game));
			return (LobbyScreen) game.startScreen;
		});
		resize();
		return lobby;
	}

	/** The screen a button of a fresh main lobby opens. */
	static <T> T openFromLobby(float x, float y, final Class<T> type) throws Exception {
		tap(enterLobby().uiStage, x, y);
		await(() -> type.isInstance(game.startScreen));
		resize();
		return type.cast(game.startScreen);
	}

	static void resize() throws Exception {
		onRenderThread(() -> {
			game.startScreen.resize(1920, 1080);
			return null;
		});
	}

	static int freePort() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		NetworkClient.disconnect();
		server.stop(1000);
		app.exit();
	}

	static <T> T onRenderThread(Callable<T> job) throws Exception {
		FutureTask<T> task = new FutureTask<T>(job);
		Gdx.app.postRunnable(task);
		return task.get(20, TimeUnit.SECONDS);
	}

	/** A tap at a point of the 1920x1080 layout, as the input system would deliver it. */
	static void tap(final Stage stage, final float x, final float y) throws Exception {
		onRenderThread(() -> {
			Vector2 point = stage.stageToScreenCoordinates(new Vector2(x, y));
			stage.touchDown((int) point.x, (int) point.y, 0, 0);
			stage.touchUp((int) point.x, (int) point.y, 0, 0);
			return null;
		});
	}

	static void await(Callable<Boolean> condition) throws Exception {
		await(condition, 200);
	}

	static void await(Callable<Boolean> condition, int tries) throws Exception {
		for (int i = 0; i < tries && !onRenderThread(condition); i++) {
			Thread.sleep(50);
		}
		assertTrue(onRenderThread(condition));
	}

	@Test
	public void openReadAndDeleteAMail() throws Exception {
		final LobbyScreen lobby = enterLobby();
		await(() -> GameState.mailCount == 1);

		tap(lobby.uiStage, 1710, 970);
		await(() -> lobby.mailPopup.items != null && lobby.mailPopup.items.size() == 1);
		assertEquals("Welcome", lobby.mailPopup.mails.get(0).title);

		tap(lobby.overlayStage, 720, 790);
		await(() -> lobby.mailPopup.mode == 2);
		assertEquals(0, GameState.mailCount);

		tap(lobby.overlayStage, 1479, 174);
		await(() -> lobby.mailPopup.loader.getY() == 0);
		tap(lobby.overlayStage, 684, 384);
		await(() -> lobby.mailPopup.mode == 1 && lobby.mailPopup.mails.isEmpty());

		// Another player's transfer brings a mail; the lobby counts it as it arrives (notice 1006).
		WebSocketClient dave = new WebSocketClient(new URI("ws://127.0.0.1:" + server.getPort() + "/websocket")) {
			public void onOpen(ServerHandshake handshake) {
			}

			public void onMessage(String message) {
			}

			public void onClose(int code, String reason, boolean remote) {
			}

			public void onError(Exception ex) {
			}
		};
		assertTrue(dave.connectBlocking(5, TimeUnit.SECONDS));
		// Framed the way the client frames its own requests.
		Method frame = NetworkClient.class.getDeclaredMethod("buildFrame", Message.class);
		frame.setAccessible(true);
		dave.send((String) frame.invoke(null, NetworkClientTest.register("dave001", "secret4")));
		dave.send((String) frame.invoke(null, RequestBuilder.buildLogin("dave001", "secret4", 0)));
		dave.send((String) frame.invoke(null, RequestBuilder.buildTransfer("carol01", 5000, "thanks", "")));
		await(() -> GameState.mailCount == 1);
		dave.close();
	}

	@Test
	public void rechargeWindowOpensOnTheCardForm() throws Exception {
		final RankingScreen ranking = openFromLobby(1560, 40, RankingScreen.class);
		tap(ranking.uiStage, 1560, 40);
		// The login's allow_card_charge opens the card form, which asks for the card history.
		await(() -> ranking.settingsPanel.mode == 1 && ranking.settingsPanel.rechargeHistory != null);
	}

	@Test
	public void optionsLogOutToTheLoginScreen() throws Exception {
		final LobbyScreen lobby = enterLobby();
		tap(lobby.uiStage, 1850, 1000);
		await(() -> lobby.optionsWindow != null && !lobby.optionsWindow.hasActions());
		// Closed and opened again, the options show once more.
		tap(lobby.overlayStage, 1500, 830);
		// A pressed button takes no taps for 0.26 s.
		Thread.sleep(300);
		tap(lobby.uiStage, 1850, 1000);
		await(() -> lobby.overlayStage.getActors().contains(lobby.optionsWindow, true) && !lobby.optionsWindow.hasActions());
		tap(lobby.overlayStage, 887, 300);
		await(() -> lobby.confirmDialog.window != null && !lobby.confirmDialog.window.hasActions());
		tap(lobby.overlayStage, 684, 384);
		// The logout goes through a screen transition, which leaves startScreen as it was.
		final Field current = BaseGame.class.getDeclaredField("current");
		current.setAccessible(true);
		await(() -> current.get(game) instanceof LoginScreen);
		onRenderThread(() -> {
			((LoginScreen) current.get(game)).login("carol01", "secret3");
			return null;
		});
		await(() -> current.get(game) instanceof LobbyScreen && current.get(game) != lobby);
	}

	@Test
	public void newsListFromTheServer() throws Exception {
		final LobbyScreen lobby = enterLobby();
		tap(lobby.uiStage, 1130, 1000);
		// Notices, events and the guide, each tab with its items.
		await(() -> lobby.newsDialog.items != null && lobby.newsDialog.items.size() == 3);
		assertEquals("Hotline", lobby.newsDialog.items.get(0).data.get(0).title);
	}

	/** Opens the Tai Xiu table from the floating button's menu, as a player does. */
	static GameHud openTaiXiu(final LobbyScreen lobby) throws Exception {
		onRenderThread(() -> {
			Vector2 point = lobby.overlayStage.stageToScreenCoordinates(
					new Vector2(lobby.floatingButton.getX() + 20, lobby.floatingButton.getY() + 20));
			lobby.overlayStage.touchDown((int) point.x, (int) point.y, 0, 0);
			lobby.overlayStage.touchUp((int) point.x, (int) point.y, 0, 0);
			return null;
		});
		Thread.sleep(500);
		// The corner of the icon that its result badge leaves free.
		tap(lobby.overlayStage, 750, 570);
		await(() -> GameState.miniGameJoined && lobby.miniGamePanel.levels != null);
		// The chip panel slides in, then is brought to the front.
		Thread.sleep(1000);
		return lobby.miniGamePanel;
	}

	@Test
	public void taiXiuBetIsTakenFromTheBalance() throws Exception {
		final LobbyScreen lobby = enterLobby();
		openTaiXiu(lobby);
		// A round's betting phase comes within one round of the stand-in.
		await(() -> GameScreen.state == GameStateValue.BETTING && GameHud.countdown > 3, 1400);
		final long cash = onRenderThread(() -> GameState.account.cash);
		tap(lobby.overlayStage, 476, 500);
		tap(lobby.overlayStage, 681, 184);
		tap(lobby.overlayStage, 454, 184);
		await(() -> GameState.account.cash == cash - 1000);
	}

	@Test
	public void xiuWinShowsTheDiceAndTheBalance() throws Exception {
		final LobbyScreen lobby = enterLobby();
		final GameHud hud = openTaiXiu(lobby);
		final Message result = new Message();
		result.put("mid", 1801);
		result.put("code", 1);
		result.put("action", 6);
		result.put("money_type", 1);
		result.put("uid", GameState.account.uid);
		result.put("type", 0);
		result.put("bet_money", 1000L);
		result.put("win_money", 1960L);
		result.put("real_money", 77777L);
		result.put("result", 0);
		result.put("dice", "1#3#4#8");
		result.put("count_time", 12);
		result.put("history", "[]");
		onRenderThread(() -> {
			// Held so that no push of the stand-in is handled in between.
			synchronized (GameState.messages) {
				GameState.messages.add(result);
				lobby.processMessages();
				GameState.messages.remove(result);
				assertEquals("8", hud.titleLabel.getText().toString());
				assertEquals(77777L, GameState.account.cash);
			}
			return null;
		});
	}
	@Test
	public void transferSendsMoneyToAnotherPlayer() throws Exception {
		NetworkClient.send(NetworkClientTest.register("erin001", "secret5"));
		final RechargeScreen transfer = openFromLobby(1200, 60, RechargeScreen.class);
		// The transfer limits (2003) arrive with the screen.
		await(() -> transfer.minAmount > 0);
		final long cash = GameState.account.cash;
		// An amount typed in its input box is cut to the 18 digits that a long holds.
		tap(transfer.uiStage, 500, 680);
		type(transfer.overlayStage, "99999999999999999999");
		tapOpened(transfer.overlayStage, 1750, 760);
		assertEquals("999999999999999999", onRenderThread(() -> transfer.amountField.getText()));
		// The amount typed into its field; the recipient's input box then fills the fee lines.
		onRenderThread(() -> {
			transfer.amountField.setText("5000");
			return null;
		});
		tap(transfer.uiStage, 500, 815);
		type(transfer.overlayStage, "erin001");
		tapOpened(transfer.overlayStage, 1750, 760);
		tap(transfer.uiStage, 538, 142);
		// The confirm popup's OK sends the transfer (1206); its reply sets the balance.
		tapOpened(transfer.overlayStage, 660, 340);
		await(() -> GameState.account.cash == cash - 5000);
	}

	@Test
	public void advanceCashAsksForTheVipLevel() throws Exception {
		final GameScreen desks = openFromLobby(264, 624, BacayBoardScreen.class);
		tap(desks.uiStage, 470, 20);
		await(() -> desks.rewardPanel.ungToggle != null && desks.rewardPanel.levelInfos != null);
		// A VIP level above the player's turns the advance off, whatever the player's level.
		BacayTableTest.receive("{'mid':2020,'code':1,'data':[],'min_vip':" + (GameState.account.vipLevel + 1) + "}");
		await(() -> !desks.rewardPanel.ungToggle.isTouchable());
	}

	@Test
	public void awardExchangeBuysAPrizeWithXu() throws Exception {
		final AwardScreen award = openFromLobby(880, 20, AwardScreen.class);
		// The prize list (1509) is handled and the tabs turn touchable again.
		await(() -> award.listPane != null && award.tabVip.isTouchable());
		final long cash = GameState.account.cash;
		// The All tab draws the phone cards (type 1) by carrier; the first costs 12000 Xu.
		tap(award.uiStage, 330, 560);
		tapOpened(award.overlayStage, 660, 290);
		await(() -> GameState.account.cash == cash - 12000);
		// The VIP tab lists the items (type 2); the first costs 24000 Xu.
		tap(award.uiStage, 1024, 1006);
		await(() -> award.pricePane != null);
		tap(award.uiStage, 510, 520);
		tapOpened(award.overlayStage, 660, 290);
		await(() -> GameState.account.cash == cash - 36000);
	}

	@Test
	public void profileSafeTakesMoneyInOnceThePhoneIsConfirmed() throws Exception {
		final LobbyScreen lobby = enterLobby();
		tap(lobby.uiStage, 90, 80);
		await(() -> lobby.profileDialog != null);
		// A phone, then the OTP the stand-in sends to it after a wrong one confirms it (1998).
		NetworkClient.send(RequestBuilder.buildChangePassword("", "", "", "0912345678"));
		NetworkClient.send(RequestBuilder.buildOtpVerify("0"));
		await(() -> otpOf("carol01") != null);
		NetworkClient.send(RequestBuilder.buildOtpVerify(otpOf("carol01")));
		await(() -> GameState.account.verified == 1 && GameState.account.otpEnabled == 1);
		// Security tab, safe, "put in" with 10000.
		tap(lobby.overlayStage, 880, 900);
		tap(lobby.overlayStage, 330, 620);
		tap(lobby.overlayStage, 950, 615);
		onRenderThread(() -> {
			find(lobby.overlayStage.getRoot(), Assets.localize("wdip-nsc")).setName("10000");
			return null;
		});
		final long safe = GameState.account.safeBalance;
		tap(lobby.overlayStage, 950, 200);
		// The safe's reply (1996) moves the money and shows the safe's new balance.
		await(() -> GameState.account.safeBalance == safe + 10000);
		assertEquals(CardUtils.formatWithDots(safe + 10000), lobby.profileDialog.totalLabel.getText().toString());
		// OTP off again (1997) with the code the stand-in sends after a wrong one.
		NetworkClient.send(RequestBuilder.buildOtpConfirm(0, "0"));
		await(() -> otpOf("carol01") != null);
		NetworkClient.send(RequestBuilder.buildOtpConfirm(0, otpOf("carol01")));
		await(() -> GameState.account.otpEnabled == 0);
		// The details panel: the verified phone is locked, so an email is sent without it (1123).
		final Object carol = ((Map<?, ?>) field(server, "accountsByName")).get("carol01");
		final Actor ok = onRenderThread(() -> {
			lobby.profileDialog.clearContent();
			lobby.profileDialog.buildInfoPanel();
			find(lobby.overlayStage.getRoot(), Assets.localize("wdip-ndcem")).setText("carol@example.com");
			return (Actor) field(lobby.profileDialog, "confirmButton");
		});
		final Vector2 at = new Vector2();
		await(() -> lobby.overlayStage.hit(ok.localToStageCoordinates(at.set(5, 5)).x, at.y, true) == ok);
		tap(lobby.overlayStage, at.x, at.y);
		await(() -> "carol@example.com".equals(field(carol, "email")));
		assertEquals("0912345678", field(carol, "phone"));
	}

	@Test
	public void missionsExchangePointsForCoins() throws Exception {
		final RankingScreen ranking = openFromLobby(1560, 40, RankingScreen.class);
		Object carol = ((Map<?, ?>) field(server, "accountsByName")).get("carol01");
		Field points = carol.getClass().getDeclaredField("points");
		points.setAccessible(true);
		points.setInt(carol, 1);
		onRenderThread(() -> {
			ranking.hub.setOpen(true);
			return null;
		});
		// The login's allow_convert_action_point shows the fourth tab: the exchange options (2023).
		tapOpened(ranking.overlayStage, 1400, 880);
		await(() -> ((List<?>) field(ranking.hub, "rewardCells")).size() == 4);
		// The balance the stand-in holds (others' transfers in this run included).
		final long cash = (Long) field(carol, "realMoney");
		// The first option (1 point for 100), the exchange button, the confirm popup's OK (2024).
		final Actor first = onRenderThread(() -> (Actor) ((List<?>) field(ranking.hub, "rewardCells")).get(0));
		final Vector2 cell = new Vector2();
		// Once the list is laid out, a tap at the cell's middle lands on it.
		await(() -> {
			Actor hit = ranking.overlayStage.hit(first.localToStageCoordinates(cell.set(95, 65)).x, cell.y, true);
			return hit != null && hit.isDescendantOf(first);
		});
		tap(ranking.overlayStage, cell.x, cell.y);
		tap(ranking.overlayStage, 1480, 260);
		await(() -> ((Actor) field(ranking.hub, "popup")).getY() == 0);
		tap(ranking.overlayStage, 680, 380);
		await(() -> GameState.account.cash == cash + 100);
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** A tap once the window on the stage has scaled in. */
	static void tapOpened(final Stage stage, float x, float y) throws Exception {
		await(() -> {
			for (Actor actor : stage.getActors())
				if (actor instanceof Window && actor.isVisible() && actor.getScaleX() == 1)
					return true;
			return false;
		});
		tap(stage, x, y);
	}

	static void type(final Stage stage, final String text) throws Exception {
		onRenderThread(() -> {
			for (char c : text.toCharArray())
				stage.keyTyped(c);
			return null;
		});
	}

	/** The OTP the stand-in would send by SMS to the account's phone. */
	static String otpOf(String name) throws Exception {
		Field accounts = stub.GameServer.class.getDeclaredField("accountsByName");
		accounts.setAccessible(true);
		Object account = ((Map<?, ?>) accounts.get(server)).get(name);
		Field otp = account.getClass().getDeclaredField("otp");
		otp.setAccessible(true);
		return (String) otp.get(account);
	}

	static Label find(Group group, String text) {
		for (Actor child : group.getChildren()) {
			if (child instanceof Label && ((Label) child).getText().toString().equals(text))
				return (Label) child;
			if (child instanceof Group && find((Group) child, text) != null)
				return find((Group) child, text);
		}
		return null;
	}
}
