/*
 * Reads a Message into public fields plus a list of GuiBai entries, one per element of the guiBai
 * array. Only toString is defined, not equals or hashCode, so two instances are equal only when
 * they are the same object.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class BocPhomResponse {

	private String message;
	private int matchId;
	public int uid;
	public int card;

	public String phom;
	public boolean canU;
	public boolean haBai;
	private int deck;
	public boolean success;

	public Vector<GuiBai> guiBai;

	public BocPhomResponse(Message DATA) {
		if (DATA.has("code"))
			this.success = DATA.getInt("code") == 1 ? true : false;
		if (DATA.has("message"))
			this.message = DATA.getString("message");
		if (DATA.has("match_id"))
			this.matchId = DATA.getInt("match_id");
		// uid is read from curr_id first and then overwritten by uid when both are present, so
		// curr_id 5 with uid 7 leaves 7.
		if (DATA.has("curr_id"))
			this.uid = DATA.getInt("curr_id");
		if (DATA.has("uid"))
			this.uid = DATA.getInt("uid");
		if (DATA.has("card"))
			this.card = DATA.getInt("card");
		if (DATA.has("phom"))
			this.phom = DATA.getString("phom");
		if (DATA.has("haBaiFlag"))
			this.haBai = DATA.getBoolean("haBaiFlag");
		if (DATA.has("u"))
			this.canU = DATA.getBoolean("u");
		if (DATA.has("deck"))
			this.deck = DATA.getInt("deck");
		// guiBai stays null when the key is absent, while an empty array gives an empty Vector.
		if (DATA.has("guiBai")) {
			JsonArray arr = DATA.getArray("guiBai");
			this.guiBai = new Vector<GuiBai>();
			for (int i = 0; i < arr.items.size(); i++) {
				Message data = arr.get(i);
				GuiBai g = new GuiBai(data);
				this.guiBai.add(g);
			}
		}
	}

	@Override
	public final String toString() {
		return "BINBocPhomResponse ={\"code\":\"" + this.success + "\",\"message\":\"" + this.message + "\",\"matchID\":\""
				+ this.matchId + "\",\"uid\":\"" + this.uid + "\",\"card\":\"" + this.card + "\",\"phom\":\"" + this.phom
				+ "\",\"haBai\":\"" + this.haBai + "\",\"canU\":\"" + this.canU + "\",\"deck\":\"" + this.deck
				+ "\",\"guiBai\":\"" + this.guiBai + "\"}";
	}

}
