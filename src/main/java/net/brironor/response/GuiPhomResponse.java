/*
 * Reads a reply from a Message into a mix of public and private fields and renders them as text.
 * There is no equals or hashCode, so instances compare by identity.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class GuiPhomResponse {
	private boolean success;
	private String message;
	public int matchId;
	public int sourceUid;
	public int destUid;
	public String cards;
	private String phom;
	public int phomId;
	private boolean canU;

	public GuiPhomResponse(Message m) {
		if (m.has("code")) {
			// success is true only for code 1; any other code, or no code at all, leaves it false.
			success = m.getInt("code") == 1;
		}
		if (m.has("message")) {
			message = m.getString("message");
		}
		if (m.has("match_id")) {
			matchId = m.getInt("match_id");
		}
		if (m.has("source_uid")) {
			sourceUid = m.getInt("source_uid");
		}
		if (m.has("dest_uid")) {
			destUid = m.getInt("dest_uid");
		}
		if (m.has("cards")) {
			cards = m.getString("cards");
		}
		if (m.has("phom")) {
			phom = m.getString("phom");
		}
		if (m.has("phomId")) {
			phomId = m.getInt("phomId");
		}
		if (m.has("u")) {
			canU = m.getBoolean("u");
		}
	}

	@Override
	public String toString() {
		// Builds a JSON-like text with each field as a quoted value, e.g. success true gives
		// "code":"true".
		String result = "BINGuiPhomResponse = {";
		result += "\"code\":\"" + success + "\", ";
		result += "message\":\"" + message + "\", ";
		result += "matchID\":\"" + matchId + "\", ";
		result += "uid\":\"" + sourceUid + "\", ";
		result += "dstuid\":\"" + destUid + "\", ";
		result += "cards\":\"" + cards + "\", ";
		result += "phom\":\"" + phom + "\", ";
		result += "phomId\":\"" + phomId + "\", ";
		result += "canU\":\"" + canU + "}";
		return result;
	}
}
