/*
 * Builds a Vector of GiftHistory entries, one per element of a Message's history array and in the
 * same order. equals and hashCode delegate to that Vector, which compares element by element in
 * order.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class AwardHistory {

	public Vector<GiftHistory> gifts;

	public AwardHistory(Message DATA) {
		JsonArray arr = DATA.getArray("history");
		// gifts is always assigned a new Vector here, so it is non-null after construction; an
		// empty history array gives an empty list.
		gifts = new Vector<GiftHistory>();
		for (int i = 0; i < arr.items.size(); i++) {
			Message data = arr.get(i);
			GiftHistory g = new GiftHistory(data);
			gifts.add(g);
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		AwardHistory other = (AwardHistory) obj;
		if (this.gifts == null) {
			if (other.gifts != null) {
				return false;
			}
		} else if (!this.gifts.equals(other.gifts)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.gifts == null) ? 0 : this.gifts.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		return "BINAwardHistory [giftHis=" + gifts + "]";
	}

}
