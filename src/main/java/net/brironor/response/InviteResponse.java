/*
 * Turns an invitation message into public and private fields, filling in defaults for the sender
 * name and avatar when they are missing. Only code is read without a has check, and toString
 * prints the fields in a JSON-like form for logging.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class InviteResponse
{
	public boolean success;
	private String message;
	private int roomId;
	private int sourceUid;
	public String sourceUsername;
	private int level;
	public int minBet;
	private int zoneId;
	public int avatar;
	public long money;
	public int time;

	public InviteResponse(Message response)
	{
		// success is true only when code is exactly 1, so 0, 2 or -1 all give false.
		this.success = response.getInt("code") == 1;
		if (response.has("message"))
		{
			this.message = response.getString("message");
		}
		if (response.has("room_id"))
		{
			this.roomId = response.getInt("room_id");
		}
		if (response.has("level"))
		{
			this.level = response.getInt("level");
		}
		if (response.has("source_uid"))
		{
			this.sourceUid = response.getInt("source_uid");
		}
		if (response.has("source_username"))
		{
			this.sourceUsername = response.getString("source_username");
		}
		else
		{
			// Unlike the other strings, sourceUsername is never left null: a missing
			// source_username gets this fixed display name instead.
			this.sourceUsername = "Hệ Thống";
		}
		if (response.has("min_bet"))
		{
			this.minBet = response.getInt("min_bet");
		}
		if (response.has("zone_id"))
		{
			this.zoneId = response.getInt("zone_id");
		}
		if (response.has("avatar"))
		{
			
			this.avatar = response.getInt("avatar");
		}
		else
		{
			// A missing avatar gives 1 rather than the int default 0.
			this.avatar = 1;
		}
		if (response.has("money"))
		{
			// money is a long, so it is read with getLong rather than getInt.
			this.money = response.getLong("money");
		}
		if (response.has("time"))
		{
			this.time = response.getInt("time");
		}
	}

	@Override
	public String toString()
	{
		return "BINInviteResponse ={\"code\":\"" + success
				+ "\",\"message\":\"" + message + "\",\"matchId\":\"" + roomId
				+ "\",\"srcUid\":\"" + sourceUid + "\",\"srcName\":\""
				+ sourceUsername + "\",\"minBet\":\"" + minBet
				+ "\",\"zone\":\"" + zoneId + "\",\"avatar\":\"" + avatar
				+ "\",\"srcMoney\":\"" + money + "\",\"level\":\"" + level + "\"}";
	}
}
