/*
 * Reads a VIP status reply from a Message into seven fields, setting each only when its key is
 * present so absent keys stay 0 or null. All fields but limitAwardToday are read as ints; that one
 * is kept as a string. equals and hashCode cover the same seven fields, and toString prints them
 * under their wire key names.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class VipInfo {
	
	public int awardRemain;
	public int advanceCashFee;
	public int level;
	public String limitAwardToday;
	public int transferCashFee;
	public int cash;
	public int advanceCashLimit;

	public VipInfo(Message msg) {
		if (msg.has("award_remain"))
			awardRemain = msg.getInt("award_remain");

		if (msg.has("advance_cash_fee"))
			advanceCashFee = msg.getInt("advance_cash_fee");

		if (msg.has("level"))
			level = msg.getInt("level");

		// Read as a string, not an int, so its value is stored as sent without any parsing.
		if (msg.has("limit_award_today"))
			limitAwardToday = msg.getString("limit_award_today");

		if (msg.has("transfer_cash_fee"))
			transferCashFee = msg.getInt("transfer_cash_fee");

		if (msg.has("cash"))
			cash = msg.getInt("cash");

		if (msg.has("advance_cash_limit"))
			advanceCashLimit = msg.getInt("advance_cash_limit");
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// The cast cannot fail because the class check above already matched.
		VipInfo other = (VipInfo) obj;
		if (advanceCashFee != other.advanceCashFee)
			return false;
		if (advanceCashLimit != other.advanceCashLimit)
			return false;
		if (awardRemain != other.awardRemain)
			return false;
		if (cash != other.cash)
			return false;
		if (level != other.level)
			return false;
		// Two null limits count as equal, and a null limit never equals a set one.
		if (limitAwardToday == null) {
			if (other.limitAwardToday != null)
				return false;
		} else if (!limitAwardToday.equals(other.limitAwardToday))
			return false;
		if (transferCashFee != other.transferCashFee)
			return false;
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each step multiplies by 31 and then adds a field; with every int 0 and limitAwardToday
		// null the result is 31^7 = 27512614111, which wraps in int arithmetic to 1742810335.
		result = prime * result + advanceCashFee;
		result = prime * result + advanceCashLimit;
		result = prime * result + awardRemain;
		result = prime * result + cash;
		result = prime * result + level;
		result = prime * result
				+ ((limitAwardToday == null) ? 0 : limitAwardToday.hashCode());
		result = prime * result + transferCashFee;
		return result;
	}

	@Override
	public final String toString() {
		// Labels use the wire key names rather than the field names, so the output can be matched
		// against incoming keys.
		return "BINParseVip [award_remain=" + awardRemain
				+ ", advance_cash_fee=" + advanceCashFee + ", level=" + level
				+ ", limit_award_today=" + limitAwardToday
				+ ", transfer_cash_fee=" + transferCashFee + ", cash=" + cash
				+ ", advance_cash_limit=" + advanceCashLimit + "]";
	}
}
