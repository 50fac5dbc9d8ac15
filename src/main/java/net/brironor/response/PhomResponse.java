/*
 * Turns a phom reply into fields and an optional list of GuiBai items built from the guiBai array.
 * Every key, code included, is guarded by has, so an empty message gives success false, null
 * strings and a null list.
 */
package net.brironor.response;

import java.util.Vector;

import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class PhomResponse
{
	public int uid;
	private int type, card;
	public String phoms;
	public boolean success;
	public String message;
	private int matchId;
	public Vector<GuiBai> guiBai;

	public PhomResponse(Message response)
	{
		// A missing code leaves success false, the same result as any code other than 1.
		if (response.has("code"))
		{
			this.success = response.getInt("code") == 1 ? true : false;
		}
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
		if (response.has("type"))
		{
			this.type = response.getInt("type");
		}
		if (response.has("phoms"))
		{
			this.phoms = response.getString("phoms");
		}
		if (response.has("card"))
		{
			this.card = response.getInt("card");
		}
		// guiBai is created only when the key is present, so it is null when the key is absent and
		// empty when the array is empty.
		if (response.has("guiBai"))
		{
			JsonArray array = response.getArray("guiBai");
			guiBai = new Vector<GuiBai>();
			for (int i = 0; i < array.items.size(); i++)
			{
				// Each element Message is passed to the GuiBai constructor, and the array order is
				// kept.
				GuiBai gb = new GuiBai(array.get(i));
				guiBai.add(gb);
			}
		}
	}

	@Override
	public String toString()
	{
		return "BINHaPhomResponse = {\"code\":\"" + success
				+ "\", message\":\"" + message + "\", matchID\":\"" + matchId
				+ "\", uid\":\"" + uid + "\", uType\":\"" + type + "\", phoms\":\""
				+ phoms + "\", card\":\"" + card + "\", guiBai\":\"" + guiBai
				+ "}";
	}

}
