/*
 * Wraps a notification reply from a Message: code is always read, the other five keys only when
 * present, so a missing one stays false, 0 or null. equals and hashCode cover all six fields
 * alike, including the private notification flag.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class NotificationResponse {
	public int code;
	public String message;
	public long realMoney;
	public boolean adminMessage;
	public boolean disconnect;
	private boolean notification;

	public NotificationResponse(Message v) {
		// Unlike the other keys, code is read without a has check, so the message is expected to
		// carry it.
		code = v.getInt("code");
		if (v.has("message")) {
			message = v.getString("message");
		}
		if (v.has("admin_message")) {
			adminMessage = v.getBoolean("admin_message");
		}
		if (v.has("disconnect")) {
			disconnect = v.getBoolean("disconnect");
		}
		if (v.has("notification")) {
			notification = v.getBoolean("notification");
		}
		if (v.has("real_money")) {
			realMoney = v.getLong(("real_money"));
		}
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
		// The three leading fields are checked in turn; only if all match are message,
		// notification and realMoney compared, so true needs all six equal.
		NotificationResponse other = (NotificationResponse) v;
		if (adminMessage != other.adminMessage) {
			equal = false;
		} else if (code != other.code) {
			equal = false;
		} else if (disconnect != other.disconnect) {
			equal = false;
		} else {
			if (message == null) {
				if (other.message != null) {
					return false;
				}
			} else if (!message.equals(other.message)) {
				return false;
			}
			if (notification != other.notification) {
				equal = false;
			} else if (realMoney != other.realMoney) {
				equal = false;
			}
		}

		return equal;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// Booleans hash as 1231 for true and 1237 for false, the same values Boolean.hashCode
		// uses.
		result = 31 * result + (adminMessage ? 1231 : 1237);
		result = 31 * result + code;
		result = 31 * result + (disconnect ? 1231 : 1237);
		result = 31 * result + (message == null ? 0 : message.hashCode());
		result = 31 * result + (notification ? 1231 : 1237);
		result = 31 * result + (int) (realMoney ^ (realMoney >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return " \ncode=" + code + "\n message=" + message + "\n realMoney=" + realMoney + "\n adminMessage=" + adminMessage + "\n disconnect=" + disconnect + "\n notification=" + notification + "]";
	}
}
