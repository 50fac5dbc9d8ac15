/*
 * Holds a result code and message text read from a server Message, with value equality, hashing
 * and a debug string over the two.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class GetGopyResponse {
	
	public int code;
	
	public String message;

	/**
	 * Each key is read only when it is present, so a missing code stays 0 and a missing message
	 * stays null. equals and hashCode both handle the null message.
	 */
	public GetGopyResponse(Message msg) {
		if(msg.has("code")){
			this.code = msg.getInt("code");
		}

		if(msg.has("message")){
			this.message = msg.getString("message");
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GetGopyResponse other = (GetGopyResponse) obj;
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
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BINGetGopY [code=" + code + ", message=" + message + "]";
	}

}
