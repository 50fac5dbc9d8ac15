/*
 * Holds a recharge reply read from a JSON Message: raw code, message, cash and vip. equals and
 * hashCode both cover the same four fields, so equal replies always hash alike.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class RechargeResponse {

	public int code;
	public String message;
	public long cash;
	public int vip;

	public RechargeResponse(Message msg) {
		if (msg.has("code"))
			this.code = msg.getInt("code");
		if (msg.has("message"))
			this.message = msg.getString("message");
		if (msg.has("cash"))
			this.cash = msg.getLong("cash");
		if (msg.has("vip"))
			this.vip = msg.getInt("vip");
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The long is folded into an int by XOR-ing its high and low halves. For example, cash =
		// 4294967297 (2^32 + 1) gives 1 ^ 4294967297, whose low 32 bits are 1.
		result = prime * result + (int) (cash ^ (cash >>> 32));
		result = prime * result + code;
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + vip;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The class is final, so this exact-class check works like instanceof here.
		if (getClass() != obj.getClass())
			return false;
		RechargeResponse other = (RechargeResponse) obj;
		if (cash != other.cash)
			return false;
		if (code != other.code)
			return false;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		if (vip != other.vip)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "BINRechargeResponse [code=" + code + ", message=" + message + ", cash=" + cash + ", vip=" + vip + "]";
	}

}
