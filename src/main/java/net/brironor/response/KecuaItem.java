/*
 * Turns one kecua entry into a uid and two long values, with each key guarded by has.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class KecuaItem
{
	public int uid;
	public long money;
	public long destUid;

	public KecuaItem(Message response)
	{
		if (response.has("uid"))
		{
			this.uid = response.getInt("uid");
		}
		if (response.has("money"))
		{
			// money and dest_uid are read with getLong, while uid uses getInt.
			this.money = response.getLong("money");
		}
		if (response.has("dest_uid"))
		{
			this.destUid = response.getLong("dest_uid");
		}
	}

	@Override
	public String toString()
	{
		return "BINKecua ={\"uid\":\"" + uid + "\",\"money\":\"" + money
				+ "\"}";
	}
}
