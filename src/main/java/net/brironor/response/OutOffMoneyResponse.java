/*
 * Keeps only the uid from a Message, left at 0 when the key is absent, and prints it in a
 * JSON-like string under the label id.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class OutOffMoneyResponse {
	public int uid;
	
	public OutOffMoneyResponse(Message msg) {
		if (msg.has("uid"))
			uid = msg.getInt("uid");
	}
	
	@Override
	public final String toString() {
		return "BINOutOffMoney ={\"id\":\"" + uid + "\"}";
	}
}
