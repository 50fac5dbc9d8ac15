/*
 * Turns a reply to a new-match request into fields, deriving success from the code key and copying
 * the other keys only when present. toString renders every field, including the private capacity.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class MatchNewResponse {
	public boolean success;
	public int matchId;
	public String message;
	public int minBet;
	public long ownerCash;
	public int available;
	public int totalTime;
	public long preMoney;
	private int capacity;
	public MatchNewResponse(Message m) {
		// Only a code of exactly 1 counts as success, so 0, 2 or -1 all give false. This key is
		// read without a containsKey check, unlike the others.
		success = m.getInt("code")==1;
		if(m.containsKey("match_id")) {
			matchId = m.getInt("match_id");
		}
		if(m.containsKey("message")) {
			message = m.getString("message");
		}
		if(m.containsKey("min_bet")) {
			minBet = m.getInt("min_bet");
		}
		if(m.containsKey("ownerCash")) {
			ownerCash = m.getLong("ownerCash");
		}
		if(m.containsKey("available")) {
			available = m.getInt("available");
		}
		if(m.containsKey("totalTime")) {
			totalTime = m.getInt("totalTime");
		}
		if(m.containsKey("pre_money")) {
			preMoney = m.getLong("pre_money");
		}
		if(m.containsKey("capacity")) {
			capacity = m.getInt("capacity");
		}
	}
	@Override
	public String toString() {
		return "BINMatchNewResponse = {"
				+ "\"code\":\"" + success + "\", "
				+ "message\":\"" + message + "\", "
				+ "matchId\":\"" + matchId + "\", "
				+ "minBet\":\"" + minBet + "\", "
				+ "ownerCash\":\"" + ownerCash + "\", "
				+ "premoney\":\"" + preMoney + "\", "
				+ "avail\":\"" + available + "\", "
				+ "totalTime\":\"" + totalTime + "\", "
				+ "capacity\":\"" + capacity + "}";
	}
}
