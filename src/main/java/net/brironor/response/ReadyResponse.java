/*
 * Reads a ready reply from a JSON Message, keeping only success, message, match id and uid, and
 * renders them back as text.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class ReadyResponse {

	private boolean success;
	public int uid;
	private String message;
	private int matchId;

	public ReadyResponse(Message msg) {
		if (msg.has("code"))
			this.success = msg.getInt("code") == 1;
		if (msg.has("message"))
			this.message = msg.getString("message");
		if (msg.has("match_id"))
			this.matchId = msg.getInt("match_id");

		if (msg.has("uid"))
			this.uid = msg.getInt("uid");

	}

	public String toString() {
		String j = "BINReadyResponse = {";
		j += "\"code\":\"" + this.success + "\",";
		j += " message\":\"" + this.message + "\",";
		j += " matchID\":\"" + this.matchId + "\",";
		// Values the message lacked show as their defaults, for example uid 0 or message null.
		j += " uid\":\"" + this.uid + "}";
		return j;
	}
}
