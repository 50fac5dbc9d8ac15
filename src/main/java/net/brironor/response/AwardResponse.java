/*
 * Copies four optional keys of a Message into fields, leaving 0 or null when a key is absent, and
 * defines equals, hashCode and toString over all four fields.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class AwardResponse {
	public int code;
	public String message;
	public long realMoney;
	/**
	 * Private, so callers see it only through toString, yet it still decides equality and the
	 * hash.
	 */
	private int awardId;

	public AwardResponse(Message DATA) {
		if (DATA.has("code")) {
			this.code = DATA.getInt("code");
		}
		if (DATA.has("message")) {
			this.message = DATA.getString("message");
		}
		if (DATA.has("real_money")) {
			this.realMoney = DATA.getLong("real_money");
		}
		if (DATA.has("award_id")) {
			this.awardId = DATA.getInt("award_id");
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

		AwardResponse other = (AwardResponse) obj;
		if (this.awardId != other.awardId) {
			return false;
		}
		if (this.code != other.code) {
			return false;
		}
		if (this.message == null) {
			if (other.message != null) {
				return false;
			}
		} else if (!this.message.equals(other.message)) {
			return false;
		}
		if (this.realMoney != other.realMoney) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.awardId;
		result = prime * result + this.code;
		result = prime * result + ((this.message == null) ? 0 : this.message.hashCode());
		// Folds the long into an int the way Long.hashCode does, e.g. realMoney 4294967296 gives
		// 4294967296 ^ 1 = 4294967297, whose low 32 bits are 1.
		result = prime * result + (int) (this.realMoney ^ (this.realMoney >>> 32));
		return result;
	}

	@Override
	public final String toString() {
		// realMoney prints under the label money.
		return "BINAwardResponse [code=" + code + ", message=" + message + ", money=" + realMoney + ", awardId=" + awardId + "]";
	}

}
