/*
 * Runs the client's socket code against a GameServer on a free local port inside a headless libGDX
 * application, and checks what reaches GameState.messages. start binds the server, connects the
 * client and waits for the handshake reply. stop disconnects, stops the server and exits the
 * application. Tests send through NetworkClient and take their reply from the shared queue with
 * awaitReply, which removes it, so a later wait for the same mid sees only newer replies. The
 * server keeps its accounts for the whole class, so each test registers a name of its own.
 */
package net.talrolor.core.network.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import net.brironor.core.GameState;
import net.brironor.response.BinLoginResponse;
import net.brironor.response.OpenIdLoginResponse;
import net.brironor.response.RegisterResponse;
import net.renvatec.request.RequestBuilder;
import net.talrolor.core.FacebookManager;
import net.talrolor.core.LoginHandler;
import net.talrolor.core.network.security.TokenHasher;
import net.talrolor.json.Message;

/** The client's socket layer and login path, against the stand-in game server on this machine. */
public class NetworkClientTest {
	static HeadlessApplication app;
	static stub.GameServer server;

	@BeforeClass
	public static void start() throws Exception {
		app = new HeadlessApplication(new ApplicationAdapter() {
		});
		int port;
		// Port 0 lets the system pick a free port. The probe socket is closed again so that
		// GameServer can bind the same port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		server = new stub.GameServer(port);
		server.start();
		// WebSocketServer.start runs the server on its own thread and returns at once. The pause
		// gives it time to listen before connect.
		Thread.sleep(300);
		NetworkClient.connect("127.0.0.1", port);
		// The handshake (mid 99) goes out on open; its reply lands in the queue.
		assertNotNull("handshake reply", awaitReply(99));
	}

	@AfterClass
	public static void stop() throws Exception {
		NetworkClient.disconnect();
		// Waits up to 1000 ms for the server's connections to close.
		server.stop(1000);
		app.exit();
	}

	/**
	 * Polls up to 100 times, 50 ms apart, so it gives up after about 5 s and returns null.
	 * Assertions on its result fail then instead of hanging.
	 */
	public static Message awaitReply(int mid) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			synchronized (GameState.messages) {
				for (Message message : GameState.messages) {
					if (message.getInt("mid") == mid) {
						// Removing inside the for-each is followed at once by return, so the
						// iteration never continues over the changed list. The queue's lock is
						// held for both the scan and the removal.
						GameState.messages.remove(message);
						return message;
					}
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * GameServer's register checks access_token against a hash of username followed by password,
	 * so the same concatenation is hashed here. The server refuses a username shorter than 4
	 * characters or outside [A-Za-z0-9_.], and a password shorter than 4.
	 */
	public static Message register(String username, String password) {
		Message message = new Message();
		message.put("access_token", TokenHasher.hash(username + password));
		message.put("mid", 1115);
		message.put("username", username);
		message.put("password", password);
		message.put("type", 3);
		return message;
	}

	@Test
	public void plainAndGzipRepliesReachTheQueue() throws Exception {
		// Reset first, so that the assertion below proves this call set it.
		GameState.updated = false;
		byte[] json = "{\"responses\":[{\"mid\":4242,\"code\":1}]}".getBytes(StandardCharsets.UTF_8);
		// A new byte array is zero-filled, so the first byte is the plain marker 0, followed by
		// the JSON.
		byte[] plain = new byte[json.length + 1];
		System.arraycopy(json, 0, plain, 1, json.length);
		NetworkClient.handleMessage(plain);
		assertTrue(GameState.updated);
		assertEquals(4242, GameState.lastMid);
		assertEquals(1, awaitReply(4242).getInt("code"));

		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		// Marker 1, then the gzip stream. Closing the gzip stream writes its trailer. Closing a
		// ByteArrayOutputStream has no effect, so toByteArray still gives the whole frame.
		zipped.write(1);
		try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
			gzip.write("{\"responses\":[{\"mid\":4243},{\"mid\":4244}]}".getBytes(StandardCharsets.UTF_8));
		}
		NetworkClient.handleMessage(zipped.toByteArray());
		assertNotNull(awaitReply(4243));
		assertNotNull(awaitReply(4244));
	}

	@Test
	public void registerThenLoginFillsTheAccount() throws Exception {
		// A name can be registered once per server run. A second register of the same name gets a
		// code 0 reply saying it is taken.
		NetworkClient.send(register("alice01", "secret1"));
		assertEquals(1, new RegisterResponse(awaitReply(1115)).code);

		NetworkClient.send(RequestBuilder.buildLogin("alice01", "secret1", 0));
		BinLoginResponse reply = new BinLoginResponse(awaitReply(1000));
		assertEquals(1, reply.code);
		// Fills GameState.account from the reply, checked field by field below.
		LoginHandler.applyLoginResponse(reply, "alice01", "secret1", 0);
		assertEquals("alice01", GameState.account.username);
		assertEquals(reply.uid, GameState.account.uid);
		// The server's login reply puts the account's coin balance in "cash".
		assertEquals(reply.cash, GameState.account.cash);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		NetworkClient.send(register("bob0001", "secret2"));
		// The register reply is taken off the queue, so it cannot be mistaken for a later one.
		awaitReply(1115);
		NetworkClient.send(RequestBuilder.buildLogin("bob0001", "wrong", 0));
		BinLoginResponse reply = new BinLoginResponse(awaitReply(1000));
		// GameServer refuses with a reply of mid, code 0 and message only, so no name is read and
		// a message is present.
		assertTrue(reply.code != 1);
		assertNull(reply.username);
		assertNotNull(reply.message);
	}

	@Test
	public void facebookSignInLogsInWithItsId() throws Exception {
		// The config reply sets the app id; the sign-in stand-in answers with this user.
		GameState.fbAppId = "1234567890123456";
		// Without facebook.id the sign-in in d reports a cancel and no 2007 request is made.
		System.setProperty("facebook.id", "fb4242");
		System.setProperty("facebook.name", "Frank");
		System.setProperty("facebook.email", "frank@example.com");
		new FacebookManager().login(true);
		OpenIdLoginResponse reply = new OpenIdLoginResponse(awaitReply(2007));
		assertEquals(1, reply.code);
		// The server names a new social account after the part of its email before @. A name
		// already taken gets the next uid appended.
		assertEquals("frank", reply.username);
	}
}
