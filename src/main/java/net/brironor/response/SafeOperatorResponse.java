/*
 * Holds a safe-operation reply read from a JSON Message: code, message and two long balances.
 * equals and hashCode both use all four fields.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class SafeOperatorResponse {

	public int code;
	public String message;
	/**
	 * Both balances are read as long from "balances" and "safe_balances", and they stay 0 when
	 * absent.
	 */
	public long balances;
	public long safeBalances;

	public SafeOperatorResponse(Message msg) {
		if (msg.has("code"))
			this.code = msg.getInt("code");
		if (msg.has("message"))
			this.message = msg.getString("message");
		if (msg.has("balances"))
			this.balances = msg.getLong("balances");
		if (msg.has("safe_balances"))
			this.safeBalances = msg.getLong("safe_balances");
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each long is folded into the hash by XOR-ing its upper and lower 32 bits. For example,
		// balances = 2^32 contributes 1.
		result = prime * result + (int) (balances ^ (balances >>> 32));
		result = prime * result + code;
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + (int) (safeBalances ^ (safeBalances >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SafeOperatorResponse other = (SafeOperatorResponse) obj;
		// Fields are compared one by one, and the first mismatch returns false. message is
		// compared null-safely, so two null messages match.
		if (balances != other.balances)
			return false;
		if (code != other.code)
			return false;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		if (safeBalances != other.safeBalances)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "BINSafeOperatorResponse [code=" + code + ", message=" + message + ", balances=" + balances + ", safeBalances=" + safeBalances + "]";
	}

}
