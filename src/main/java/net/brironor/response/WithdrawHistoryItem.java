/*
 * Turns one withdrawal history entry into money, time and type, with equality and hashing over all
 * three fields.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class WithdrawHistoryItem
{
	public int money;
	public String time;
	public int type;

	public WithdrawHistoryItem(Message response)
	{
		if (response.has("money"))
		{
			this.money = response.getInt("money");
		}
		if (response.has("time"))
		{
			this.time = response.getString("time");
		}
		if (response.has("type"))
		{
			this.type = response.getInt("type");
		}
	}

	@Override
	public int hashCode()
	{

		// With money 100, time null and type 2, result goes from 1 to 131, then 4061, then 31 *
		// 4061 + 2 = 125893.
		final int prime = 31;
		int result = 1;
		result = prime * result + money;
		result = prime * result + ((time == null) ? 0 : time.hashCode());
		result = prime * result + type;
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Two entries are equal only when money, time (with null matching null) and type all
		// match.
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		WithdrawHistoryItem other = (WithdrawHistoryItem) obj;
		if (money != other.money) return false;
		if (time == null)
		{
			if (other.time != null) return false;
		}
		else if (!time.equals(other.time)) return false;
		if (type != other.type) return false;
		return true;
	}

	@Override
	public String toString()
	{
		return "BINHisUngTraItem [money=" + money + ", time=" + time
				+ ", type=" + type + "]";
	}
}
