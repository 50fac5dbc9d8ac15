/*
 * Holds one transfer record read from a decoded message: result, note, receiver, amount, sender,
 * time and fee. Each is taken only when its key is present. result, note and from are private and
 * unread except by equals, hashCode and toString. equals and hashCode cover all seven fields in
 * the same alphabetical order.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class TransferHistory {
	
	private int result;
	private String note;
	public String receiver;
	/**
	 * money is read with getLong while fee is read with getInt, so amounts beyond the int range
	 * fit here but not in fee.
	 */
	public long money;
	private String from;
	public String time;
	public int fee;
	
	public TransferHistory(Message messageData) {
		if (messageData.has("result")) {
			this.result = messageData.getInt("result");
		}

		if (messageData.has("note")) {
			this.note = messageData.getString("note");
		}

		if (messageData.has("receiver")) {
			this.receiver = messageData.getString("receiver");
		}

		if (messageData.has("money")) {
			this.money = messageData.getLong("money");
		}

		if (messageData.has("from")) {
			this.from = messageData.getString("from");
		}

		// time is kept as the raw string from the message, with no parsing into a date.
		if (messageData.has("time")) {
			this.time = messageData.getString("time");
		}

		if (messageData.has("fee")) {
			this.fee = messageData.getInt("fee");
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// The accumulator is named result_1, so the field result is not hidden and can be added by
		// name below.
		int result_1 = 1;
		result_1 = prime * result_1 + fee;
		result_1 = prime * result_1 + ((from == null) ? 0 : from.hashCode());
		result_1 = prime * result_1 + (int) (money ^ (money >>> 32));
		result_1 = prime * result_1 + ((note == null) ? 0 : note.hashCode());
		result_1 = prime * result_1
				+ ((receiver == null) ? 0 : receiver.hashCode());
		result_1 = prime * result_1 + result;
		result_1 = prime * result_1 + ((time == null) ? 0 : time.hashCode());
		return result_1;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TransferHistory other = (TransferHistory) obj;
		if (fee != other.fee)
			return false;
		if (from == null) {
			if (other.from != null)
				return false;
		} else if (!from.equals(other.from))
			return false;
		if (money != other.money)
			return false;
		if (note == null) {
			if (other.note != null)
				return false;
		} else if (!note.equals(other.note))
			return false;
		if (receiver == null) {
			if (other.receiver != null)
				return false;
		} else if (!receiver.equals(other.receiver))
			return false;
		if (result != other.result)
			return false;
		if (time == null) {
			if (other.time != null)
				return false;
		} else if (!time.equals(other.time))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// After the fields, the string appends getClass(), which prints as "class" followed by the
		// full class name, then hashCode(), then super.toString(). Object.toString prints the
		// class name, an @ sign and the hex of hashCode(). Since hashCode is overridden here, that
		// hex repeats the same value: a hashCode of 255 appears again as @ff.
		return "BINTranferHistory [result=" + result + ", note=" + note + ", receiver=" + receiver + ", money=" + money + ", from=" + from + ", time=" + time + ", fee=" + fee + ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
	}
}
