/*
 * Copies one card-game reply from a JSON Message into fields, reading each key only when the
 * message has it. Keys that are absent leave the Java defaults in place: false, 0 or null.
 * toString then renders every value except the message key's own name as text.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class AnPhomResponse {

	public boolean success;
	public int uid;
	private String message;
	private int matchId;
	public int preUid;
	private int card;
	public String phom;
	public boolean haBai;
	public boolean canU;
	public long money;
	public int swapOne;
	public int swapTwo;
	public int perfectType;

	@Override
	public String toString() {
		return "BINAnPhomResponse [code=" + success + ", message=" + message + ", matchID=" + matchId + ", uid=" + uid + ", preUid=" + preUid + ", card=" + card + ", phom=" + phom
				+ ", haBai=" + haBai + ", money=" + money + ", canU=" + canU + ", swapOne=" + swapOne + ", swapTwo=" + swapTwo + ", perfectType=" + perfectType + "]";
	}

	public AnPhomResponse(Message msg) {
		if (msg.has("code"))
			this.success = msg.getInt("code") == 1;
		if (msg.has("message"))
			this.message = msg.getString("message");
		if (msg.has("match_id"))
			this.matchId = msg.getInt("match_id");

		if (msg.has("uid"))
			this.uid = msg.getInt("uid");

		// The wire key names differ from the fields: "prePlayer" fills preUid, "type" fills
		// perfectType, "haBaiFlag" fills haBai and "u" fills canU.
		if (msg.has("prePlayer"))
			this.preUid = msg.getInt("prePlayer");

		if (msg.has("type"))
			this.perfectType = msg.getInt("type");

		if (msg.has("card"))
			this.card = msg.getInt("card");

		if (msg.has("phom"))
			this.phom = msg.getString("phom");

		if (msg.has("haBaiFlag"))
			this.haBai = msg.getBoolean("haBaiFlag");

		if (msg.has("u"))
			this.canU = msg.getBoolean("u");

		if (msg.has("money"))
			this.money = msg.getLong("money");

		if (msg.has("swap1"))
			this.swapOne = msg.getInt("swap1");

		if (msg.has("swap2"))
			this.swapTwo = msg.getInt("swap2");

	}

}
