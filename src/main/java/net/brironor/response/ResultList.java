package net.brironor.response;

import net.talrolor.json.Message;

public final class ResultList {

	public int uid;
	public long money;
	public String note;
	public String cards;

	/**
	 * Package-private, so only classes in net.brironor.response can build one. note falls back to "",
	 * while cards stays null when missing.
	 */
	ResultList(Message msg) {
		if (msg.has("uid"))
			this.uid = msg.getInt("uid");
		if (msg.has("money")) {
			this.money = msg.getLong("money");
		}
		if (msg.has("note")) {
			this.note = msg.getString("note");
		} else {
			this.note = "";
		}
		if (msg.has("cards")) {
			this.cards = msg.getString("cards");
		}
	}

	public String toString() {
		String j = "BINResultList ={";
		j += "\"uid\":\"" + this.uid + "\"";
		j += ",\"money\":\"" + this.money + "\"";
		j += ",\"note\":\"" + this.note + "\"";
		j += ",\"cards\":\"" + this.cards + "\"";

		return j + "}";
	}
}
