/*
 * Holds a transfer-history reply: type is always read from the Message, and the "history" array is
 * parsed into TransferHistory entries only for certain types. equals and hashCode cover both
 * fields.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class TransferHistoryResponse {
	public Vector<TransferHistory> history;
	public int type;

	public TransferHistoryResponse(Message m) {
		type = m.getInt("type");
		// Only type 5 or 8 loads history; for any other type, e.g. 3, history stays null and the
		// array is not read.
		if ((type == 5) || (type == 8)) {
			JsonArray messageArray = m.getArray("history");
			history = new Vector<>();
			for (int index = 0; index < messageArray.items.size(); ++index) {
				TransferHistory th = new TransferHistory(messageArray.get(index));
				history.add(th);
			}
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
		TransferHistoryResponse other = (TransferHistoryResponse) v;
		// Two null histories count as equal; otherwise Vector.equals compares the entries in
		// order.
		if (history == null) {
			if (other.history != null) {
				return false;
			}
		} else if (!history.equals(other.history)) {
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
		result = 31 * result + ((history == null) ? 0 : history.hashCode());
		result = 31 * result + type;
		return result;
	}

	@Override
	public String toString() {
		return "BINGetTransferHistoryRespon [type=" + type + ", history=" + history + "]";
	}
}
