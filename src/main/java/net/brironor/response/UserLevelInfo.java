/*
 * Turns a level record into a level, an experience value, a long cash amount and a name, leaving
 * absent keys at 0 or null.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class UserLevelInfo
{
	private int level, exp;
	private long cash;
	public String name;

	public UserLevelInfo(Message response)
	{
		if (response.has("level"))
		{
			this.level = response.getInt("level");
		}
		if (response.has("name"))
		{
			this.name = response.getString("name");
		}
		if (response.has("cash"))
		{
			this.cash = response.getLong("cash");
		}
		if (response.has("exp"))
		{
			this.exp = response.getInt("exp");
		}

	}
}
