/*
 * Holds a username and a message copied from a Message when their keys are present, with equals,
 * hashCode and toString defined over both strings.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class ChatData {
	public String username;
	public String message;

	/**
	 * A missing key leaves the field null; equals and hashCode treat null as a value of its own,
	 * so two instances with both fields null are equal and hash to 961.
	 */
	public ChatData(Message DATA) {

		if (DATA.has("username")) {
			this.username = DATA.getString("username");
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

		ChatData other = (ChatData) obj;
		if (this.message == null) {
			if (other.message != null) {
				return false;
			}
		} else if (!this.message.equals(other.message)) {
			return false;
		}
		if (this.username == null) {
			if (other.username != null) {
				return false;
			}
		} else if (!this.username.equals(other.username)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.message == null) ? 0 : this.message.hashCode());
		result = prime * result + ((this.username == null) ? 0 : this.username.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		return "BINChatData [username=" + username + ", message=" + message + "]";
	}

}
