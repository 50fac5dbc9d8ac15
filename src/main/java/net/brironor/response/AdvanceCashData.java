/*
 * Turns one decoded message into a value holding a fee, a name, a vip value and an advance-cash
 * limit. Each key is copied only when the message has it, so missing keys leave 0 or null. Two
 * instances are equal when all four fields match, and hashCode mixes the same four fields, so
 * equal instances hash alike.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class AdvanceCashData {
	
	public int fee;
	/**
	 * name is private with no getter, so outside the class it shows only through equals, hashCode
	 * and toString.
	 */
	private String name;
	public int vip;
	public int advanceCashLimit;
	
	public AdvanceCashData(Message messageData) {

		if (messageData.has("fee")) {
			this.fee = messageData.getInt("fee");
		}

		if (messageData.has("name")) {
			this.name = messageData.getString("name");
		}

		if (messageData.has("vip")) {
			this.vip = messageData.getInt("vip");
		}

		if (messageData.has("advance_cash_limit")) {
			this.advanceCashLimit = messageData.getInt("advance_cash_limit");
		}
	}

	@Override
	public int hashCode() {
		// The hash is built 31-based over the limit, fee, name and vip, in that order; with every
		// int at 0 and name null, the steps give 31, 961, 29791 and 923521.
		final int prime = 31;
		int result = 1;
		result = prime * result + advanceCashLimit;
		result = prime * result + fee;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + vip;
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
		AdvanceCashData other = (AdvanceCashData) obj;
		if (advanceCashLimit != other.advanceCashLimit)
			return false;
		if (fee != other.fee)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (vip != other.vip)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "BINUngTienData [fee=" + fee + ", name=" + name + ", vip=" + vip + ", advance_cash_limit=" + advanceCashLimit + "]";
	}
}
