/*
 * Holds a code and a list of VipInfo entries read from the "data" array of a Message, with
 * equality and hashing over both.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class VipPolicy {
	public int code;
	public Vector<VipInfo> data;

	public VipPolicy(Message v) {
		if (v.has("code")) {
			code = v.getInt("code");
		}
		if (v.has("data")) {
			JsonArray messageArray = v.getArray("data");
			// data stays null when "data" is absent, but is an empty Vector for an empty array.
			data = new Vector<>();
			for (int index = 0; index < messageArray.items.size(); ++index) {
				VipInfo vipInfo = new VipInfo(messageArray.get(index));
				data.add(vipInfo);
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
		// A code mismatch decides the result at once; two null lists compare equal, otherwise
		// Vector.equals compares entries in order through VipInfo.
		VipPolicy other = (VipPolicy) v;
		if (code != other.code) {
			equal = false;
		} else if (data == null) {
			if (other.data != null) {
				equal = false;
			}
		} else if (!data.equals(other.data)) {
			equal = false;
		}
		return equal;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + code;
		result = 31 * result + (data == null ? 0 : data.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BINGetVipPolicy [code=" + code + ", data=" + data + "]";
	}
}
