/*
 * Turns a notice that a player joined a match into public fields, plus a private message. Only
 * code is read without a has check. Absent keys leave 0, null or false, and toString prints a
 * JSON-like line for logging.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class JoinedResponse
{
	public boolean success;
	private String message;
	public int matchId, uid, avatar, level, vip;
	public String username;
	public long cash, preMoney;

	public JoinedResponse(Message response)
	{
		// success is true only when code equals 1.
		this.success = response.getInt("code") == 1;
		if (response.has("message"))
		{
			this.message = response.getString("message");
		}
		if (response.has("match_id"))
		{
			this.matchId = response.getInt("match_id");
		}
		if (response.has("uid"))
		{
			this.uid = response.getInt("uid");
		}
		// username stays null when the key is absent. No fallback name is applied here.
		if (response.has("username"))
		{
			this.username = response.getString("username");
		}
		if (response.has("avatar"))
		{
			this.avatar = response.getInt("avatar");
		}
		if (response.has("cash"))
		{
			// cash and pre_money are read as longs into long fields.
			this.cash = response.getLong("cash");
		}
		if (response.has("level"))
		{
			this.level = response.getInt("level");
		}
		if (response.has("pre_money"))
		{
			this.preMoney = response.getLong("pre_money");
		}
		// vip is read as an int, and a missing key leaves it at 0.
		if (response.has("vip"))
		{
			this.vip = response.getInt("vip");
		}
	}

	@Override
	public String toString()
	{
		return "BINJoinedResponse ={\"code\":\"" + success
				+ "\",\"message\":\"" + message + "\",\"matchId\":\""
				+ matchId + "\",\"uid\":\"" + uid + "\",\"name\":\"" + username
				+ "\",\"avatar\":\"" + avatar + "\",\"cash\":\"" + cash
				+ "\",\"level\":\"" + level + "\",\"preMoney\":\"" + preMoney
				+ "\",\"vip\":\"" + vip + "\"}";
	}
}
