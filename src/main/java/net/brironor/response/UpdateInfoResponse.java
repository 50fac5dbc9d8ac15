/*
 * Reduces a Message to a success flag and a message string, with equals and hashCode over both.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class UpdateInfoResponse {
	public boolean success;
	public String message;

	public UpdateInfoResponse(Message DATA) {
		if (DATA.has("code")) {
			// Only a code of exactly 1 counts as success; a missing code or any other value gives
			// false.
			this.success = DATA.getInt("code") == 1 ? true : false;
		}
		if (DATA.has("message")) {
			this.message = DATA.getString("message");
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

		UpdateInfoResponse other = (UpdateInfoResponse) obj;
		if (this.success != other.success) {
			return false;
		}
		if (this.message == null) {
			if (other.message != null) {
				return false;
			}
		} else if (!this.message.equals(other.message)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		int result = 1;
		// For example, success true and message null give 31*1+1231 = 1262, then 31*1262+0 =
		// 39122.
		result = 31 * result + (this.success ? 1231 : 1237);
		result = 31 * result + ((this.message == null) ? 0 : this.message.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		// The label code prints the boolean flag, not the numeric code.
		return "BINUpdateInfoResponse [code=" + this.success + ", message=" + this.message + "]";
	}
}
