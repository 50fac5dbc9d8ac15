/*
 * Describes one room from a JSON Message: id, name, minimum bet, status and two entry limits.
 * equals and hashCode compare all six fields, so two Room objects built from identical messages
 * are equal and share a hash.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class Room {

	public int id;
	public String name;
	public int bet;
	public int status;
	private int minCash;
	private int minLevel;

	public Room(Message msg) {
		// The keys differ from the fields: "room_id" fills id, "min_bet" fills bet and
		// "roomStatus" fills status.
		if (msg.has("room_id"))
			this.id = msg.getInt("room_id");
		if (msg.has("name"))
			this.name = msg.getString("name");
		if (msg.has("min_bet"))
			this.bet = msg.getInt("min_bet");
		if (msg.has("roomStatus")) {
			this.status = msg.getInt("roomStatus");
		}

		if (msg.has("min_cash")) {
			this.minCash = msg.getInt("min_cash");
		}

		if (msg.has("min_level")) {
			this.minLevel = msg.getInt("min_level");
		}
	}

	@Override
	public int hashCode() {
		// The hash starts at 1 and multiplies by 31 before adding each field. A room with all
		// fields 0 and a null name therefore hashes to 31^6 = 887503681.
		final int prime = 31;
		int result = 1;
		result = prime * result + bet;
		result = prime * result + id;
		result = prime * result + minCash;
		result = prime * result + minLevel;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + status;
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
		Room other = (Room) obj;
		// The private minCash and minLevel take part here too, so rooms that differ only in their
		// limits are not equal.
		if (bet != other.bet)
			return false;
		if (id != other.id)
			return false;
		if (minCash != other.minCash)
			return false;
		if (minLevel != other.minLevel)
			return false;
		// Two null names count as equal; a null name never equals a non-null one.
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (status != other.status)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "BINRoom [id=" + id + ", name=" + name + ", bet=" + bet + ", status=" + status + ", minCash=" + minCash + ", minLevel=" + minLevel + "]";
	}

}
