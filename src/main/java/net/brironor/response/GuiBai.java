/*
 * Holds three ints read from a Message, with equality and hashing over all three.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class GuiBai {
	public int card;
	public int dstUid;
	public int phomId;

	public GuiBai(Message v) {
		if (v.has("card")) {
			card = v.getInt("card");
		}
		// dstUid comes from the key "guiId".
		if (v.has("guiId")) {
			dstUid = v.getInt("guiId");
		}
		if (v.has("phomId")) {
			phomId = v.getInt("phomId");
		}
	}

	@Override
	public boolean equals(Object v) {
		boolean equal = true;
		if (this == v) {
			return true;
		}
		if (v == null) {
			return false;
		}
		if (getClass() != v.getClass()) {
			return false;
		}
		// Stops at the first differing field; true only when card, dstUid and phomId all match.
		GuiBai other = (GuiBai) v;
		if (card != other.card) {
			equal = false;
		} else if (dstUid != other.dstUid) {
			equal = false;
		} else if (phomId != other.phomId) {
			equal = false;
		}
		return equal;
	}

	@Override
	public int hashCode() {
		// With card 2, dstUid 3 and phomId 4 the hash is ((31+2)*31+3)*31+4 = 31810.
		final int prime = 31;
		int result = 1;
		result = prime * result + card;
		result = prime * result + dstUid;
		result = prime * result + phomId;
		return result;
	}

	@Override
	public String toString() {
		return "BINGuiBai [card=" + card + ", dstUid=" + dstUid + ", phomId=" + phomId + "]";
	}

}
