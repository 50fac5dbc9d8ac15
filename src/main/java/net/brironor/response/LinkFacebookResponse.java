/*
 * Turns an account-link reply into a code, a message and a real_money amount, with equality and
 * hashing over all three fields.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class LinkFacebookResponse
{
	public int code;
	public String message;
	public int realMoney;

	public LinkFacebookResponse(Message response)
	{
		// Unlike most sibling types, code is guarded here, so a reply without it gives code 0.
		if (response.has("code"))
		{
			this.code = response.getInt("code");
		}
		if (response.has("message"))
		{
			this.message = response.getString("message");
		}
		if (response.has("real_money"))
		{
			this.realMoney = response.getInt("real_money");
		}
	}

	@Override
	public int hashCode()
	{

		final int prime = 31;
		int result = 1;
		// With code 1, message null and realMoney 500, result goes from 1 to 32, then 992, then 31
		// * 992 + 500 = 31252.
		result = prime * result + code;
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + realMoney;
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		LinkFacebookResponse other = (LinkFacebookResponse) obj;
		// The int fields are compared directly, and message uses a null-aware equals.
		if (code != other.code) return false;
		if (message == null)
		{
			if (other.message != null) return false;
		}
		else if (!message.equals(other.message)) return false;
		if (realMoney != other.realMoney) return false;
		return true;
	}

	@Override
	public String toString()
	{
		return "BINLienKetFBRespon [code=" + code + ", message=" + message
				+ ", real_money=" + realMoney + "]";
	}

}
