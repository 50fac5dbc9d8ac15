/*
 * Describes one SMS payment option read from a JSON Message: the amount paid, the provider, the
 * SMS text, the amount received and the number to send to. Every key is optional, and missing ones
 * stay 0 or null. equals, hashCode and toString all cover the same five fields.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class Sms {
	/**
	 * paymentMoney and receiveMoney are read as int from "payment_money" and "receive_money", not
	 * as long.
	 */
	public int paymentMoney;
	public int provider;
	public String smsContent;
	public int receiveMoney;
	public String smsNumber;

	public Sms(Message msg) {
		if (msg.has("payment_money"))
			this.paymentMoney = msg.getInt("payment_money");
		if (msg.has("provider"))
			this.provider = msg.getInt("provider");
		if (msg.has("sms_content"))
			this.smsContent = msg.getString("sms_content");
		if (msg.has("receive_money"))
			this.receiveMoney = msg.getInt("receive_money");
		if (msg.has("sms_number"))
			this.smsNumber = msg.getString("sms_number");
	}

	@Override
	public int hashCode() {
		// The hash starts at 1 and applies result = 31 * result + field for each of the five
		// fields in turn. With every int at 0 and both strings null, the result is 31^5 =
		// 28629151.
		final int prime = 31;
		int result = 1;
		result = prime * result + paymentMoney;
		result = prime * result + provider;
		result = prime * result + receiveMoney;
		// Null strings contribute 0, which keeps hashCode consistent with the null-safe string
		// checks in equals.
		result = prime * result + ((smsContent == null) ? 0 : smsContent.hashCode());
		result = prime * result + ((smsNumber == null) ? 0 : smsNumber.hashCode());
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
		// The three ints are compared first, then both strings. Any single difference makes the
		// two objects unequal.
		Sms other = (Sms) obj;
		if (paymentMoney != other.paymentMoney)
			return false;
		if (provider != other.provider)
			return false;
		if (receiveMoney != other.receiveMoney)
			return false;
		if (smsContent == null) {
			if (other.smsContent != null)
				return false;
		} else if (!smsContent.equals(other.smsContent))
			return false;
		if (smsNumber == null) {
			if (other.smsNumber != null)
				return false;
		} else if (!smsNumber.equals(other.smsNumber))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "BINSms [paymentMoney=" + paymentMoney + ", provider=" + provider + ", smsContent=" + smsContent + ", receiveMoney=" + receiveMoney + ", smsNumber=" + smsNumber + "]";
	}
}
