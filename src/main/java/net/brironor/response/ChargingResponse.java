/*
 * Reads a Message into a code, a type and a Vector of Sms entries built one per element of the
 * data array, and defines equals, hashCode and toString over those three fields.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class ChargingResponse {
	private int code;
	public Vector<Sms> items;
	public int type;

	public ChargingResponse(Message DATA) {

		if (DATA.has("code")) {
			this.code = DATA.getInt("code");
		}
		// items stays null when data is absent, which equals handles by matching null with null;
		// an empty array gives an empty Vector instead, and a null list and an empty one are not
		// equal.
		if (DATA.has("data")) {
			JsonArray arr = DATA.getArray("data");
			items = new Vector<Sms>();
			for (int i = 0; i < arr.items.size(); i++) {
				Message data = arr.get(i);
				Sms g = new Sms(data);
				items.add(g);
			}
		}
		if (DATA.has("type")) {
			type = DATA.getInt("type");
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		ChargingResponse other = (ChargingResponse) obj;
		if (this.code != other.code) {
			return false;
		}
		if (this.items == null) {
			if (other.items != null) {
				return false;
			}
		} else if (!this.items.equals(other.items)) {
			return false;
		}
		if (this.type != other.type) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.code;
		result = prime * result + ((this.items == null) ? 0 : this.items.hashCode());
		result = prime * result + this.type;
		return result;
	}

	@Override
	public final String toString() {
		// items prints under the label data.
		return "BINChargingResponse [code=" + code + ", data=" + items + ", type=" + type + "]";
	}

}
