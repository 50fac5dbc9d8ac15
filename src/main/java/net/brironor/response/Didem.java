/*
 * Carries a uid, a money amount and a dest_uid read from a Message; absent keys leave 0, and
 * toString shows uid and money.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class Didem {
	public int uid;
	public long money;
	public long destUid;
	
	public Didem(Message msg) {
		if (msg.has("uid")) {
			this.uid = msg.getInt("uid");
		}
		if (msg.has("money")) {
			this.money = msg.getLong("money");
		}
		if (msg.has("dest_uid")) {
			this.destUid = msg.getLong("dest_uid");
		}
	}

	@Override
	public final String toString() {
		return "BINDidem = {\"uid\":\"" + this.uid + "\", money\":\"" + this.money + "}";
	}

}
