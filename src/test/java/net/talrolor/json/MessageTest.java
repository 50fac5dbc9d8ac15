/*
 * Checks the client's Message JSON type on its own. The tests cover BinLoginResponse reading login
 * replies, PacketException for absent keys and bad JSON, and a built message surviving toString
 * and parse unchanged.
 */
package net.talrolor.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import net.brironor.response.BinLoginResponse;

public class MessageTest {

	@Test
	public void loginReplyIsReadThroughTheResponseClass() {
		BinLoginResponse ok = new BinLoginResponse(new Message(
				"{\"mid\":1000,\"code\":1,\"message\":\"hi\",\"uid\":42,\"name\":\"alice\",\"cash\":5000000000}"));
		assertEquals(1, ok.code);
		assertEquals(42, ok.uid);
		assertEquals("alice", ok.username);
		// 5000000000 is above the int range, so cash must be read as a long.
		assertEquals(5000000000L, ok.cash);

		// uid 42 is present but is read as 0 because code is 0: the reply's other fields are read
		// only on success.
		BinLoginResponse failed = new BinLoginResponse(new Message("{\"mid\":1000,\"code\":0,\"uid\":42}"));
		assertEquals(0, failed.code);
		assertEquals(0, failed.uid);
		assertNull(failed.username);
	}

	@Test
	public void missingKeyThrowsAndHasGuardsIt() {
		Message message = new Message("{\"mid\":1000}");
		assertFalse(message.has("code"));
		try {
			message.getInt("code");
			fail("a missing key must throw");
		} catch (PacketException expected) {
		}
		try {
			new Message("not json");
			fail("bad JSON must throw");
		} catch (PacketException expected) {
		}
	}

	@Test
	public void builtMessageSurvivesToStringAndParse() {
		// put returns the message itself, which allows the chained calls.
		JsonArray requests = new JsonArray().add(new Message().put("mid", 1210).put("uid", 7L));
		Message sent = new Message().put("sessionid", "").put("ok", true).put("requests", requests);
		// A second put on the same key replaces the first value: false is read back.
		sent.put("ok", false);

		Message read = new Message(sent.toString());
		assertEquals("", read.getString("sessionid"));
		assertFalse(read.getBoolean("ok"));
		JsonArray items = read.getArray("requests");
		assertEquals(1, items.items.size());
		assertEquals(1210, items.get(0).getInt("mid"));
		assertEquals(7L, items.get(0).getLong("uid"));
		// toString writes compact JSON, without spaces or line breaks.
		assertTrue(sent.toString().indexOf(' ') < 0 && sent.toString().indexOf('\n') < 0);
	}
}
