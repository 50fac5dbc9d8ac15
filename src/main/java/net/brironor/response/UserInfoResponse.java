/*
 * Pairs a success flag and message from a reply with a UserInfo built from that same whole
 * Message. equals and hashCode use these three fields, deferring to UserInfo for its part.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class UserInfoResponse {
	private boolean success;
	private String message;
	public UserInfo userInfo;

	public UserInfoResponse(Message m) {
		if (m.has("code")) {
			success = m.getInt("code") == 1;
		}

		if (m.has("message")) {
			message = m.getString("message");
		}

		// The whole message, not a nested key, is passed to UserInfo, and userInfo is set whatever
		// keys are present.
		userInfo = new UserInfo(m);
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
		// A success mismatch skips the rest; otherwise message and then userInfo must match for
		// true.
		UserInfoResponse other = (UserInfoResponse) v;
		if (success != other.success) {
			equal = false;
		} else {
			if (message == null) {
				if (other.message != null) {
					return false;
				}
			} else if (!message.equals(other.message)) {
				return false;
			}
			if (userInfo == null) {
				if (other.userInfo != null)
				{equal = false;}
			} else if (!userInfo.equals(other.userInfo))
			{equal = false;}
		}

		return equal;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + (success ? 1231 : 1237);
		result = 31 * result + (message == null ? 0 : message.hashCode());
		result = 31 * result + ((userInfo == null) ? 0 : userInfo.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BINGetUserInfoResponse [code=" + success + ", message=" + message + ", userInfo=" + userInfo + "]";
	}
}
