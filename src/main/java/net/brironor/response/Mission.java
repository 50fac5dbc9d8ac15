/*
 * Reads a mission entry with progress counts and a money value from a Message, copying each key
 * only when present. equals and hashCode both cover all six fields, including the private gameId,
 * so missions from different games with otherwise identical values stay distinct.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class Mission {
	public String name;
	public int currentMatch;
	public int totalMatch;
	public int money;
	public int type;
	private int gameId;
	/**
	 * Fields for keys absent from the message keep Java's defaults, 0 for the numbers and null for
	 * name.
	 */
	public Mission(Message m) {
		if(m.containsKey("name")){
			name = m.getString("name");
		}
		if(m.containsKey("current_match")){
			currentMatch = m.getInt("current_match");
		}
		if(m.containsKey("total_match")){
			totalMatch = m.getInt("total_match");
		}
		if(m.containsKey("money")){
			money = m.getInt("money");
		}
		if(m.containsKey("type")){
			type = m.getInt("type");
		}
		if(m.containsKey("game_id")){
			gameId = m.getInt("game_id");
		}
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Mission other = (Mission) obj;
		if (currentMatch != other.currentMatch) {
			return false;
		}
		if (gameId != other.gameId) {
			return false;
		}
		if (money != other.money) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (totalMatch != other.totalMatch) {
			return false;
		}
		if (type != other.type) {
			return false;
		}
		return true;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + currentMatch;
		result = prime * result + gameId;
		result = prime * result + money;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + totalMatch;
		result = prime * result + type;
		return result;
	}
	@Override
	public String toString() {
		return "BINNhiemVu [name=" + name
				+ ", current_match=" + currentMatch
				+ ", total_match=" + totalMatch
				+ ", money=" + money
				+ ", type=" + type
				+ ", game_id=" + gameId + "]";
	}
}
