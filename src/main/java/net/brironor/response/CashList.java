package net.brironor.response;

import net.talrolor.json.Message;

public final class CashList {

	public int uid;

	public long cash;

	public CashList(Message DATA) {
		if (DATA.has("uid")) {
			this.uid = DATA.getInt("uid");
		}
		if (DATA.has("cash")) {
			// cash is read as a long into the long field.
			this.cash = DATA.getLong("cash");
		}
	}

	@Override
	public final String toString() {
		return "BINCashList = {\"uid\":\"" + this.uid + "\", cash\":\"" + this.cash
				+ "}";
	}
}
