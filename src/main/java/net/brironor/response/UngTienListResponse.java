/*
 * Holds a list reply from a Message: a code, help text, a Vector of AdvanceCashData from "data",
 * and the utRemain, totalNt, vip, minCash and minVip values. Each key is copied only when present,
 * and data stays null if "data" is absent. equals and hashCode use all eight fields, including the
 * private vip.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class UngTienListResponse {
	public int code;
	public String helpContent;
	public Vector<AdvanceCashData> data;
	public String utRemain;
	public int totalNt;
	private int vip;
	public int minCash;
	public int minVip;

	public UngTienListResponse(Message m) {
		if (m.has("code")) {
			code = m.getInt("code");
		}
		if (m.has("help_content")) {
			helpContent = m.getString("help_content");
		}
		if (m.has("data")) {
			JsonArray messageArray = m.getArray("data");
			data = new Vector<>();
			for (int index = 0; index < messageArray.items.size(); ++index) {
				AdvanceCashData item = new AdvanceCashData(
						messageArray.get(index));
				data.add(item);
			}
		}
		if (m.has("ut_remain")) {
			// utRemain is kept as a String, while the other numeric values are ints.
			utRemain = m.getString("ut_remain");
		}
		if (m.has("total_nt")) {
			totalNt = m.getInt("total_nt");
		}
		if (m.has("vip")) {
			vip = m.getInt("vip");
		}
		if (m.has("min_cash")) {
			minCash = m.getInt("min_cash");
		}
		if (m.has("min_vip")) {
			minVip = m.getInt("min_vip");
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

		// Primitive mismatches only clear equal and checking goes on, while any String or data
		// mismatch returns false at once; either way the result is true only when all eight fields
		// match.
		UngTienListResponse other = (UngTienListResponse) v;
		if (code != other.code) {
			equal = false;
		}

		if (data == null) {
			if (other.data != null) {
				return false;
			}
		} else if (!data.equals(other.data)) {
			return false;
		}
		if (helpContent == null) {
			if (other.helpContent != null) {
				return false;
			}
		} else if (!helpContent.equals(other.helpContent)) {
			return false;
		}
		if (minCash != other.minCash) {
			equal = false;
		}

		if (minVip != other.minVip) {
			equal = false;
		}

		if (totalNt != other.totalNt) {
			equal = false;
		}
		if (utRemain == null) {
			if (other.utRemain != null) {
				return false;
			}
		} else if (!utRemain.equals(other.utRemain)) {
			return false;
		}
		if (vip != other.vip) {
			equal = false;
		}

		return equal;
	}

	@Override
	public int hashCode() {
		// Each step multiplies by 31 and adds the next field's hash in a fixed order, e.g. code 1
		// gives 31 + 1 = 32 before data is mixed in.
		int result = 1;
		result = 31 * result + code;
		result = 31 * result + (data == null ? 0 : data.hashCode());
		result = 31 * result + (helpContent == null ? 0 : helpContent.hashCode());
		result = 31 * result + minCash;
		result = 31 * result + minVip;
		result = 31 * result + totalNt;
		result = 31 * result + (utRemain == null ? 0 : utRemain.hashCode());
		result = 31 * result + vip;
		return result;
	}

	@Override
	public String toString() {
		return "BINGetListUngTienRespon [code=" + code + ", help_content=" + helpContent + ", data=" + data + ", ut_remain=" + utRemain + ", total_nt=" + totalNt + ", vip=" + vip + ", min_cash=" + minCash + ", min_vip=" + minVip + "]";
	}
}
