/*
 * Copies seven optional keys of a Message into fields, leaving 0 or null for any key that is
 * missing. equals compares all seven fields and hashCode folds the same seven in, so equal objects
 * always hash alike; toString writes them out for logs.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class Award {

	public int awardId;
	public String description;
	public int money;
	public String image;
	public int cash;
	public String code;
	/**
	 * Private and set only from the type key, yet it takes part in equals, hashCode and toString,
	 * so two awards differing only in type are not equal.
	 */
	private int type;

	/**
	 * Constructor
	 */
	public Award(Message DATA) {

		// Each key is read independently of the others, so the order of these reads has no effect
		// on the result.
		if (DATA.has("award_id")) {
			this.awardId = DATA.getInt("award_id");
		}
		if (DATA.has("description")) {
			this.description = DATA.getString("description");
		}
		if (DATA.has("money")) {
			this.money = DATA.getInt("money");
		}
		if (DATA.has("image")) {
			this.image = DATA.getString("image");
		}
		if (DATA.has("type")) {
			this.type = DATA.getInt("type");
		}
		if (DATA.has("code")) {
			this.code = DATA.getString("code");
		}
		if (DATA.has("cash")) {
			this.cash = DATA.getInt("cash");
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

		Award other = (Award) obj;
		if (this.awardId != other.awardId) {
			return false;
		}
		if (this.cash != other.cash) {
			return false;
		}
		if (this.code == null) {
			if (other.code != null) {
				return false;
			}
		} else if (!this.code.equals(other.code)) {
			return false;
		}
		if (this.description == null) {
			if (other.description != null) {
				return false;
			}
		} else if (!this.description.equals(other.description)) {
			return false;
		}
		if (this.image == null) {
			if (other.image != null) {
				return false;
			}
		} else if (!this.image.equals(other.image)) {
			return false;
		}
		if (this.money != other.money) {
			return false;
		}
		if (this.type != other.type) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each step multiplies by 31 before adding, so swapped values give different hashes:
		// awardId 1 and cash 2 give 31*(31+1)+2 = 994 before the next field, while awardId 2 and
		// cash 1 give 1024.
		result = prime * result + this.awardId;
		result = prime * result + this.cash;
		result = prime * result + ((this.code == null) ? 0 : this.code.hashCode());
		result = prime * result + ((this.description == null) ? 0 : this.description.hashCode());
		result = prime * result + ((this.image == null) ? 0 : this.image.hashCode());
		result = prime * result + this.money;
		result = prime * result + this.type;
		return result;
	}

	@Override
	public final String toString() {
		// The description field prints under the label des.
		return "BINAward [awardId=" + awardId + ", des=" + description + ", money=" + money + ", image=" + image + ", cash=" + cash + ", code=" + code + ", type=" + type + "]";
	}

}
