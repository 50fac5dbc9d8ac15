/*
 * Holds a uid and a card number read from a Message; either key may be absent, which leaves that
 * field at 0.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class ChuongCard {
	public int uid;
	public int card;
	
	public ChuongCard(Message msg) {
		if (msg.has("uid")) {
			this.uid = msg.getInt("uid");
		}
		if (msg.has("card")) {
			this.card = msg.getInt("card");
		}
	}
	
	@Override
	public final String toString() {
		return "BINChuongCard = {\"uid\":\"" + this.uid + "\", card\":\"" + this.card + "}";
	}
	
}
