/*
 * Turns a help reply into a success flag and an optional rule text.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class HelpResponse
{
	public boolean code;
	public String rule;
	private int game;

	public HelpResponse(Message response)
	{
		// code is read unguarded, and only the value 1 gives true.
		this.code = response.getInt("code") == 1;
		if (response.has("rule"))
		{
			this.rule = response.getString("rule");
		}
	}

	@Override
	public String toString()
	{
		return "BINHelp ={\"rule\":\"" + rule + "\",\"game\":\"" + game
				+ "\",\"code\":\"" + code + "\"}";
	}
}
