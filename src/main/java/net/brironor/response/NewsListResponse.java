/*
 * Reads a code and a list of entries from a decoded message, building one LetterResponse per
 * element of the data array in array order. When data is absent the list stays null rather than
 * empty. equals and hashCode treat that null as a value distinct from an empty list.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class NewsListResponse {
	
	public Vector<LetterResponse> data;
	public int code;

	public NewsListResponse(Message _messageData) {

		if (_messageData.has("code")) {
			code = _messageData.getInt("code");
		}

		if (_messageData.has("data")) {
			JsonArray ma = _messageData.getArray("data");
			// An empty data array yields an empty Vector, not null.
			data = new Vector<LetterResponse>();
			for (int i = 0; i < ma.items.size(); i++) {
				LetterResponse s = new LetterResponse(ma.get(i));
				data.add(s);
			}
		}

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		// The list part of the hash comes from Vector.hashCode, which combines each element's own
		// hashCode in order.
		result = prime * result + ((data == null) ? 0 : data.hashCode());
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
		NewsListResponse other = (NewsListResponse) obj;
		if (code != other.code)
			return false;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "BINThongbaoRespon [code=" + code + ", data=" + data + "]";
	}
}
