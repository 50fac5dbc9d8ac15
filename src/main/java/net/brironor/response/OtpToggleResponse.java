/*
 * Turns a server reply Message into a success flag and an optional text message, and compares,
 * hashes and prints instances by those two fields.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class OtpToggleResponse {
	public boolean success;
	public String message;
	
	public OtpToggleResponse(Message m) {
		// Without a "code" key, success stays false; only a code of 1 sets it true.
		if(m.containsKey("code")){
			success = (m.getInt("code") == 1);
		}
		// A missing message key leaves message null. equals treats two null messages as equal, and
		// hashCode gives null a 0.
		if(m.containsKey("message")){
			message = m.getString("message");
		}
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		OtpToggleResponse other = (OtpToggleResponse) obj;
		if (success != other.success) {
			return false;
		}
		if (message == null) {
			if (other.message != null) {
				return false;
			}
		} else if (!message.equals(other.message)) {
			return false;
		}
		return true;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (success ? 1231 : 1237);
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		return result;
	}
	@Override
	public String toString() {
		// success is printed under the label code, so the text shows true or false rather than the
		// number received.
		return "BINOnOffOtpResponse [code=" + success 
				+ ", message=" + message + "]";
	}
	
}
