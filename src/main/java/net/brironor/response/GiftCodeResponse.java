/*
 * Holds the fields of one gift-code reply read from a Message, with value-based equality, hashing
 * and a text form. The constructor copies each key only if the message has it, so absent keys
 * leave the Java defaults of 0 or null. equals and hashCode use the same five fields, so two
 * replies that compare equal also hash alike.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class GiftCodeResponse {
	public int code;
	public String message;
	public long cash;
	public long valueGiftCode;
	public int moneyType;

	public GiftCodeResponse(Message v) {
		if (v.has("code")) {
			code = v.getInt("code");
		}
		if (v.has("message")) {
			message = v.getString("message");
		}
		if (v.has("cash")) {
			cash = v.getLong("cash");

		}
		// The JSON key here is "value", not the field name.
		if (v.has("value")) {
			valueGiftCode = v.getLong("value");
		}
		if (v.has("money_type")) {
			moneyType = v.getInt("money_type");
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
		// Returns true only when all five fields match; a differing cash or code skips the rest,
		// and a differing message returns at once.
		GiftCodeResponse other = (GiftCodeResponse) v;
		if (cash != other.cash) {
			equal = false;
		} else if (code != other.code) {
			equal = false;
		} else {
			if (message == null) {
				if (other.message != null) {
					return false;
				}
			} else if (!message.equals(other.message)) {
				return false;
			}
			if (moneyType != other.moneyType) {
				equal = false;
			} else if (valueGiftCode != other.valueGiftCode) {
				equal = false;
			}
		}

		return equal;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// Folds the 64-bit cash into an int by XOR of its high and low halves, e.g. cash 5 gives 5
		// ^ 0 = 5.
		result = 31 * result + (int) (cash ^ (cash >>> 32));
		result = 31 * result + code;
		result = 31 * result + ((message == null) ? 0 : message.hashCode());
		result = 31 * result + moneyType;
		result = 31 * result + (int) (valueGiftCode ^ (valueGiftCode >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return "BINGiftCodeResponse [code=" + code + ", message=" + message + ", cash=" + cash + ", valueGiftCode=" + valueGiftCode + ", moneyType=" + moneyType + "]";
	}
}
