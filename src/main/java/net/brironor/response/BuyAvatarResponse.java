/*
 * Reads a Message into a success flag, a message, an avatar id and a cash amount, and defines
 * equals, hashCode and toString over all four fields.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class BuyAvatarResponse {
	public boolean success;
	/**
	 * message and cash are private and have no accessor here, yet they still take part in equals
	 * and hashCode.
	 */
	private String message;
	public int avatarId;
	private long cash;

	public BuyAvatarResponse(Message DATA) {

		if (DATA.has("code")) {
			// success is true only for a code of exactly 1; an absent code also leaves it false.
			this.success = DATA.getInt("code") == 1 ? true : false;
		}
		if (DATA.has("message")) {
			this.message = DATA.getString("message");
		}
		if (DATA.has("avatar")) {
			this.avatarId = DATA.getInt("avatar");
		}
		if (DATA.has("cash")) {
			this.cash = DATA.getLong("cash");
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

		BuyAvatarResponse other = (BuyAvatarResponse) obj;
		if (this.avatarId != other.avatarId) {
			return false;
		}
		if (this.cash != other.cash) {
			return false;
		}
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
		final int prime = 31;
		int result = 1;
		result = prime * result + this.avatarId;
		result = prime * result + (int) (this.cash ^ (this.cash >>> 32));
		result = prime * result + (this.success ? 1231 : 1237);
		result = prime * result + ((this.message == null) ? 0 : this.message.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		// The label code prints the success flag, so the log shows true or false rather than the
		// numeric code.
		return "BINBuyAvatarResponse [code=" + success + ", message=" + message + ", avatarId=" + avatarId + ", cash=" + cash + "]";
	}

}
