/*
 * Turns an agent record from a reply message into five public string fields, each of which stays
 * null when its key is missing. equals and hashCode both use the same five fields, so two
 * instances built from messages with equal values compare equal and hash alike, and toString
 * prints them all for logging.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class AgentInfo
{
	public String displayName, username, phone, facebook, address;

	/**
	 * Each key is checked with has before it is read, so a message that lacks a key never reaches
	 * getString for it. Fields for absent keys keep their default of null.
	 */
	public AgentInfo(Message response)
	{
		if (response.has("display_name"))
		{
			this.displayName = response.getString("display_name");
		}
		if (response.has("username"))
		{
			this.username = response.getString("username");
		}
		if (response.has("phone"))
		{
			this.phone = response.getString("phone");
		}
		if (response.has("facebook"))
		{
			this.facebook = response.getString("facebook");
		}
        if (response.has("address"))
        {
            this.address = response.getString("address");
        }
	}

	@Override
	public int hashCode()
	{

		// Each field is folded in as result = 31 * result + fieldHash, with null counted as 0.
		// When all five fields are null the value climbs 1, 31, 961, 29791, 923521, 28629151.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		result = prime * result
				+ ((displayName == null) ? 0 : displayName.hashCode());
		result = prime * result
				+ ((facebook == null) ? 0 : facebook.hashCode());
		result = prime * result + ((phone == null) ? 0 : phone.hashCode());
		result = prime * result
				+ ((username == null) ? 0 : username.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		// The fields are compared pair by pair, and a field that is null only equals a null field.
		// The getClass check rejects any object of another type before the cast.
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		AgentInfo other = (AgentInfo) obj;
		if (address == null)
		{
			if (other.address != null) return false;
		}
		else if (!address.equals(other.address)) return false;
		if (displayName == null)
		{
			if (other.displayName != null) return false;
		}
		else if (!displayName.equals(other.displayName)) return false;
		if (facebook == null)
		{
			if (other.facebook != null) return false;
		}
		else if (!facebook.equals(other.facebook)) return false;
		if (phone == null)
		{
			if (other.phone != null) return false;
		}
		else if (!phone.equals(other.phone)) return false;
		if (username == null)
		{
			if (other.username != null) return false;
		}
		else if (!username.equals(other.username)) return false;
		return true;
	}

	@Override
	public String toString()
	{
		return "BINAgent [displayName=" + displayName + ", username="
				+ username + ", phone=" + phone + ", facebook=" + facebook
				+ ", address=" + address + "]";
	}
}
