/*
 * Holds one gift-history entry read from a Message, copying each of the five keys only when
 * present so missing ones stay 0 or null. equals and hashCode cover the same five fields, keeping
 * equal objects hashing alike.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class GiftHistory {

	public int id;
	public int money;
	public String description;
	public int result;
	public String time;

	public GiftHistory(Message v) {
		if (v.has("id")) {
			id = v.getInt("id");
		}
		if (v.has("money")) {
			money = v.getInt("money");
		}
		if (v.has("description")) {
			description = v.getString("description");
		}
		if (v.has("result")) {
			result = v.getInt("result");
		}
		if (v.has("time")) {
			time = v.getString("time");
		}
	}

	@Override
	public boolean equals(Object v) {

		boolean equal = true;

		if (this == v) {
			return true;
		}

		if (v == null) {
			return false;
		}

		if (getClass() != v.getClass()) {
			return false;
		}

		// description is checked first and returns false at once; the later fields only clear
		// equal, so the result is true only when all five match, with two null Strings counted as
		// equal.
		GiftHistory other = (GiftHistory) v;

		if (description == null) {
			if (other.description != null) {
				return false;
			}
		} else if (!description.equals(other.description)) {
			return false;
		}
		if (id != other.id) {
			equal = false;
		} else if (money != other.money) {
			equal = false;
		} else if (result != other.result) {
			equal = false;
		} else if (time == null) {
			if (other.time != null) {
				equal = false;
			}
		} else if (!time.equals(other.time)) {
			equal = false;
		}

		return equal;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + ((description == null) ? 0 : description.hashCode());
		result = 31 * result + id;
		result = 31 * result + money;
		// this.result names the field, since the local variable result shadows it here.
		result = 31 * result + this.result;
		result = 31 * result + ((time == null) ? 0 : time.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BINGiftHistory [id=" + id + ", money=" + money + ", description=" + description + ", result=" + result + ", time=" + time + "]";
	}
}
