/*
 * Holds a recharge-history reply from a Message: code, type, message and a list of CardCashHistory
 * entries built from the "data" array. equals and hashCode use all four fields, so list equality
 * depends on how CardCashHistory compares.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class RechargeHistoryResponse {
	public int code;
	public int type;
	public Vector<CardCashHistory> data;
	public String message;

	public RechargeHistoryResponse(Message v) {
		if (v.has("code")) {
			code = v.getInt("code");
		}
		if (v.has("type")) {
			type = v.getInt("type");
		}
		if (v.has("data")) {
			JsonArray messageArray = v.getArray("data");
			// The Vector exists only when "data" is present; otherwise data stays null.
			data = new Vector<>();
			for (int index = 0; index < messageArray.items.size(); ++index) {
				CardCashHistory item = new CardCashHistory(messageArray.get(index));
				data.add(item);
			}
		}
		if (v.has("message")) {
			message = v.getString("message");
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
		// A code mismatch skips the data check, but message and type are still compared; the
		// result is true only when all four fields match.
		RechargeHistoryResponse other = (RechargeHistoryResponse) v;
		if (code != other.code) {
			equal = false;
		} else if (data == null) {
			if (other.data != null) {
				return false;
			}
		} else if (!data.equals(other.data)) {
			return false;
		}
		if (message == null) {
			if (other.message != null) {
				return false;
			}
		} else if (!message.equals(other.message)) {
			return false;
		}
		if (type != other.type) {
			equal = false;
		}
		return equal;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + code;
		// Vector.hashCode combines its elements' hashes in order, so it agrees with the
		// element-wise Vector.equals above.
		result = 31 * result + (data == null ? 0 : data.hashCode());
		result = 31 * result + (message == null ? 0 : message.hashCode());
		result = 31 * result + type;
		return result;
	}

	@Override
	public String toString() {
		return "BINGetRechargeHistoryRespon [code=" + code + ", type=" + type + ", message=" + message + ", data=" + data + "]";
	}
}
