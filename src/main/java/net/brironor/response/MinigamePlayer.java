/*
 * Holds one player's bet line in a minigame round, filled from a Message key by key. Keys missing
 * from the message leave numbers at 0 and strings null, and toString prints every field.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class MinigamePlayer {
	public long uid;
	public long matchNumber;
	public String betTime;
	public int type;
	public long betMoney;
	public long returnMoney;
	public long winMoney;
	public String description;
	public String username;
	
	public MinigamePlayer(Message m) {
		// uid and match_number are read with getInt and widened into long fields, while the money
		// keys are read with getLong.
		if(m.containsKey("uid")){
			uid = m.getInt("uid");
		}
		if(m.containsKey("match_number")){
			matchNumber = m.getInt("match_number");
		}
		if(m.containsKey("bet_time")){
			betTime = m.getString("bet_time");
		}
		if(m.containsKey("type")){
			type = m.getInt("type");
		}
		if(m.containsKey("bet_money")){
			betMoney = m.getLong("bet_money");
		}
		if(m.containsKey("return_money")){
			returnMoney = m.getLong("return_money");
		}
		if(m.containsKey("win_money")){
			winMoney = m.getLong("win_money");
		}
		// toString prints description under the label dice.
		if(m.containsKey("description")){
			description = m.getString("description");
		}
		if(m.containsKey("username")){
			username = m.getString("username");
		}
	}
	@Override
	public String toString() {
		return "BINMinigamePlayer = {" 
				+ "\"uid\":\"" + uid + "\", "
				+ "matchNum\":\"" + matchNumber + "\", "
				+ "betTime\":\"" + betTime + "\", "
				+ "type\":\"" + type + "\", "
				+ "betMoney\":\"" + betMoney + "\", "
				+ "returnMoney\":\"" + returnMoney + "\", "
				+ "winMoney\":\"" + winMoney + "\", "
				+ "dice\":\"" + description + "\", "
				+ "username\":\"" + username + "}";
	}
}
