/*
 * Holds one row of a table list reply, read key by key from a Message into plain int fields, with
 * equals, hashCode and a JSON-like toString over all six fields.
 */
package net.brironor.response;

import net.talrolor.json.Message;

/**
 * The constructor never sets isPlaying, so a freshly parsed table always has it false. It still
 * takes part in equals and hashCode.
 */
public final class TableListItem {
	public int roomId;
	public int position;
	public int capacity;
	public int minBet;
	public int playsNumber;
	public boolean isPlaying;

	/**
	 * Each key is read only when has() finds it, so a missing key leaves its field at the int
	 * default 0. A reply holding only room_id 7 gives roomId 7 and every other field 0.
	 */
	public TableListItem(Message msg) {
		if (msg.has("room_id"))
			this.roomId = msg.getInt("room_id");
		if (msg.has("room_position"))
			this.position = msg.getInt("room_position");
		if (msg.has("capacity"))
			this.capacity = msg.getInt("capacity");
		if (msg.has("min_bet"))
			this.minBet = msg.getInt("min_bet");
		if (msg.has("plays_number"))
			this.playsNumber = msg.getInt("plays_number");
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The six fields are folded in the same order equals compares them, so any two items that
		// are equal by equals get the same hash.
		result = prime * result + minBet;
		result = prime * result + capacity;
		result = prime * result + roomId;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (isPlaying ? 1231 : 1237);
		result = prime * result + playsNumber;
		result = prime * result + position;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TableListItem other = (TableListItem) obj;
		if (minBet != other.minBet)
			return false;
		if (capacity != other.capacity)
			return false;
		if (roomId != other.roomId)
			return false;
		if (isPlaying != other.isPlaying)
			return false;
		if (playsNumber != other.playsNumber)
			return false;
		if (position != other.position)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Some labels differ from the field names: minBet prints as betMoney, and playsNumber
		// prints as numberPlayer.
		String j = "BINTable = {";
		// Every value is wrapped in quotes, so numbers print as strings; for example, roomId 12
		// prints as "12".
		j += "\"id\":\"" + this.roomId + "\"";
		j += ", position\":\"" + this.position + "\"";
		j += ", capacity\":\"" + this.capacity + "\"";
		j += ", betMoney\":\"" + this.minBet + "\"";
		j += ", numberPlayer\":\"" + this.playsNumber + "\"";
		j += ", isPlaying\":\"" + this.isPlaying + "}";
		return j;
	}
}
