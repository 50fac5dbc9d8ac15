/*
 * Reads a match-start reply from a JSON Message: a success flag, message, countdown, match number,
 * type and newChuong. toString renders most of these as quoted text.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class StartResponse {
	public boolean success;
	private String message;
	public int countTime;
	private int matchNum;
	public int type;
	public int newChuong;

	public StartResponse(Message msg) {
		if (msg.has("code"))
			this.success = msg.getInt("code") == 1;
		if (msg.has("message"))
			this.message = msg.getString("message");
		if (msg.has("count_time"))
			this.countTime = msg.getInt("count_time");
		if (msg.has("match_number"))
			this.matchNum = msg.getInt("match_number");
		if (msg.has("type"))
			this.type = msg.getInt("type");
		if (msg.has("newChuong"))
			this.newChuong = msg.getInt("newChuong");
	}

	public String toString() {
		// matchNum is private, so this string is the only place in this class where it is shown.
		String j = "BINStartResponse ={";
		j += "\"code\":\"" + this.success + "\"";
		j += ",\"message\":\"" + this.message + "\"";
		j += ",\"countTime\":\"" + this.countTime + "\"";
		j += ",\"matchNum\":\"" + this.matchNum + "\"";
		j += ",\"type\":\"" + this.type + "\"";
		return j + "}";
	}

}
