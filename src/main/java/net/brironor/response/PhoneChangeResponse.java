/*
 * Holds the code and message of a phone change reply, each copied from the Message only when its
 * key is present, so absent keys leave 0 and null. equals and hashCode use both fields, with null
 * messages equal to each other, so matching replies compare and hash alike.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class PhoneChangeResponse {

	public int code;
	public String message;

	/** ********************** Constructors *************************** */
	public PhoneChangeResponse(final Message msg) {

		if (msg.has("code"))
			code = msg.getInt("code");

		if (msg.has("message"))
			message = msg.getString("message");
	}

	/** **************************** Override ************************* */

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final PhoneChangeResponse other = (PhoneChangeResponse) obj;
		if (code != other.code)
			return false;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		// A null message adds 0, the same case that equals treats as matching another null.
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		return "BINPhoneChangeResponse [code=" + code + ", message=" + message
				+ "]";
	}
}
