/*
 * Holds an OTP reply read from a Message: success, message, otp and cash, each copied only when
 * its key is present. equals and hashCode both use these four fields, the private otp included.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class OtpResponse {
	public boolean success;
	public String message;
	private String otp;
	public long cash;

	public OtpResponse(Message m) {
		if (m.has("code")) {
			// Only code 1 counts as success; a missing code leaves it false.
			success = m.getInt("code") == 1;
		}
		if (m.has("message")) {
			message = m.getString("message");
		}
		if (m.has("otp")) {
			otp = m.getString("otp");
		}
		if (m.has("cash")) {
			cash = m.getLong("cash");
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
		// True only when success, cash, message and otp all match; a null String equals only
		// another null.
		OtpResponse other = (OtpResponse) v;
		if (success != other.success) {
			equal = false;
		} else if (cash != other.cash) {
			equal = false;
		} else {
			if (message == null) {
				if (other.message != null) {
					return false;
				}
			} else if (!message.equals(other.message)) {
				return false;
			}
			if (otp == null) {
				if (other.otp != null) {
					equal = false;
				}
			} else if (!otp.equals(other.otp)) {
				equal = false;
			}
		}

		return equal;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + (success ? 1231 : 1237);
		// cash ^ (cash >>> 32) mixes the high half into the low, so cash 2^32 yields 1.
		result = 31 * result + (int) (cash ^ (cash >>> 32));
		result = 31 * result + (message == null ? 0 : message.hashCode());
		result = 31 * result + (otp == null ? 0 : otp.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BINGetOtpResponse [code=" + success + ", message=" + message + ", otp=" + otp + ", currentCash=" + cash + "]";
	}

}
