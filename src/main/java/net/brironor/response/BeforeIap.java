/*
 * Reads four optional keys of a Message into public fields, leaving 0 or null for a key that is
 * missing. equals compares all four fields and hashCode combines the same four, so the two stay
 * consistent.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class BeforeIap {
	public int code;
	public int auditNumber;
	public String productId;
	public String message;

	/**
	 * No key is required; an empty Message yields code 0, auditNumber 0 and null strings.
	 */
	public BeforeIap(Message DATA) {
		if (DATA.has("code")) {
			this.code = DATA.getInt("code");
		}
		if (DATA.has("audit_number")) {
			this.auditNumber = DATA.getInt("audit_number");
		}
		if (DATA.has("product_id")) {
			this.productId = DATA.getString("product_id");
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

		BeforeIap other = (BeforeIap) obj;
		if (this.auditNumber != other.auditNumber) {
			return false;
		}
		if (this.code != other.code) {
			return false;
		}
		if (this.message == null) {
			if (other.message != null) {
				return false;
			}
		} else if (!this.message.equals(other.message)) {
			return false;
		}
		if (this.productId == null) {
			if (other.productId != null) {
				return false;
			}
		} else if (!this.productId.equals(other.productId)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Fields are combined in the same order equals checks them, starting from 1 and
		// multiplying by 31 each step, e.g. auditNumber 1 and code 0 give 31*(31+1)+0 = 992 before
		// the strings are added.
		result = prime * result + this.auditNumber;
		result = prime * result + this.code;
		result = prime * result + ((this.message == null) ? 0 : this.message.hashCode());
		result = prime * result + ((this.productId == null) ? 0 : this.productId.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		// auditNumber prints under the lowercase label auditnumber.
		return "BINBeforeIAP [code=" + code + ", auditnumber=" + auditNumber + ", productId=" + productId + ", message=" + message + "]";
	}

}
