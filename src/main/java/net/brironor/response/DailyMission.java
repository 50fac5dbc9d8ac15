/*
 * Reads one daily-mission record from a Message into public fields, copying only the keys that are
 * present, so absent ones stay null or 0. Equality and hashing both use all five fields, so
 * records built from messages with the same values match as map keys or set members.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class DailyMission {
	public String name;
	public String levelTargets;
	public String currentMatch;
	public int currentPoint;
	public int type;
	/**
	 * Each key is checked with containsKey before it is read, so a partial message leaves the
	 * other fields at their defaults instead of reading missing keys.
	 */
	public DailyMission(Message m) {
		if(m.containsKey("name")){
			name = m.getString("name");
		}
		if(m.containsKey("level_targets")){
			levelTargets = m.getString("level_targets");
		}
		if(m.containsKey("current_match")){
			currentMatch = m.getString("current_match");
		}
		if(m.containsKey("current_point")){
			currentPoint = m.getInt("current_point");
		}
		if(m.containsKey("type")){
			type = m.getInt("type");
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
		DailyMission other = (DailyMission) obj;
		// String fields compare null-safely: two nulls count as equal, and a null never equals a
		// set value.
		if (currentMatch == null) {
			if (other.currentMatch != null) {
				return false;
			}
		} else if (!currentMatch.equals(other.currentMatch)) {
			return false;
		}
		if (currentPoint != other.currentPoint) {
			return false;
		}
		if (levelTargets == null) {
			if (other.levelTargets != null) {
				return false;
			}
		} else if (!levelTargets.equals(other.levelTargets)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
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
		// Combines the same fields that equals checks, so equal records always hash alike; a
		// record with every field null or 0 hashes to 31^5 = 28629151.
		result = prime * result + ((currentMatch == null) ? 0 : currentMatch.hashCode());
		result = prime * result + currentPoint;
		result = prime * result + ((levelTargets == null) ? 0 : levelTargets.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + type;
		return result;
	}
	@Override
	public String toString() {
		return "BINNhiemVuNgay [name=" + name 
				+ ", level_targets=" + levelTargets
				+ ", current_match=" + currentMatch
				+ ", current_point=" + currentPoint
				+ ", type=" + type + "]";
	}
	
}
