/*
 * Holds a safe-history reply read from a JSON Message as a code, a message and one data string.
 * Equality, hashing and toString all cover all three fields.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class SafeHistoryResponse {
	/**
	 * code and message are private, yet they still decide equality and hashing alongside the
	 * public data.
	 */
	private int code;
	private String message;
	public String data;

	public SafeHistoryResponse(Message msg) {
		if (msg.has("code"))
			this.code = msg.getInt("code");
		if (msg.has("message"))
			this.message = msg.getString("message");
		if (msg.has("data"))
			this.data = msg.getString("data");
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		// A null data or message contributes 0 to the hash. This matches equals, which treats two
		// nulls as equal.
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		result = prime * result + ((message == null) ? 0 : message.hashCode());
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
		SafeHistoryResponse other = (SafeHistoryResponse) obj;
		if (code != other.code)
			return false;
		// Equality is checked null-safely: when data is null, only another null data matches.
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "BINSafeHistoryResponse [code=" + code + ", message=" + message + ", data=" + data + "]";
	}

}
