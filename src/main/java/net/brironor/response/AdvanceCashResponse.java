/*
 * Holds the reply to an advance-cash request: a code, a message text, a real-money amount and a
 * type. Each is copied from the decoded message only when its key is present and otherwise stays
 * at 0 or null. equals compares all four fields after an exact class check, and hashCode combines
 * the same four, so the two stay consistent in hashed collections.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class AdvanceCashResponse {
	
	public int code;
	public String message;
	public int realMoney;
	public int type;
	
	public AdvanceCashResponse(Message messageData) {

		if (messageData.has("code")) {
			this.code = messageData.getInt("code");
		}

		if (messageData.has("message")) {
			this.message = messageData.getString("message");
		}

		// The wire key is real_money while the field is realMoney; the toString label uses
		// realMoney too.
		if (messageData.has("real_money")) {
			this.realMoney = messageData.getInt("real_money");
		}

		if (messageData.has("type")) {
			this.type = messageData.getInt("type");
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		// A null message adds 0, so a response with no message and every int at 0 hashes to 31^4 =
		// 923521.
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + realMoney;
		result = prime * result + type;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AdvanceCashResponse other = (AdvanceCashResponse) obj;
		if (code != other.code)
			return false;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		if (realMoney != other.realMoney)
			return false;
		if (type != other.type)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "BINUngTraTien [code=" + code + ", message=" + message + ", realMoney=" + realMoney + ", type=" + type + "]";
	}
}
