/*
 * Turns one card cash history entry from a reply message into public fields: four strings and four
 * ints. A missing key leaves its field at null or 0. equals and hashCode use the same eight
 * fields, so they stay consistent, and toString prints them all for logging.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class CardCashHistory
{
	public String serial;
	public int money;
	public int cash;
	public int result;
	public String time;
	public String message;
	public String smsNumber;
	public int os;

	/**
	 * Every key is guarded by has, so an empty message gives an object with all strings null and
	 * all ints 0. The message key sms_number fills smsNumber.
	 */
	public CardCashHistory(Message response)
	{
		if (response.has("serial"))
		{
			this.serial = response.getString("serial");
		}
		if (response.has("money"))
		{
			this.money = response.getInt("money");
		}
		if (response.has("cash"))
		{
			this.cash = response.getInt("cash");
		}
		if (response.has("result"))
		{
			this.result = response.getInt("result");
		}
		if (response.has("time"))
		{
			this.time = response.getString("time");
		}
		if (response.has("message"))
		{
			this.message = response.getString("message");
		}
		if (response.has("sms_number"))
		{
			this.smsNumber = response.getString("sms_number");
		}
		if (response.has("os"))
		{
			this.os = response.getInt("os");
		}
	}

	@Override
	public int hashCode()
	{

		// Int fields are added directly, and string fields add their hashCode, or 0 when null,
		// after each multiplication by 31. The field order here must not change if stored hashes
		// are compared across runs.
		final int prime = 31;
		int result = 1;
		result = prime * result + cash;
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + money;
		result = prime * result + os;
		// The local accumulator is also named result, so this.result is needed to add the field.
		// Without it the line would add the accumulator to itself.
		result = prime * result + this.result;
		result = prime * result + ((serial == null) ? 0 : serial.hashCode());
		result = prime * result
				+ ((smsNumber == null) ? 0 : smsNumber.hashCode());
		result = prime * result + ((time == null) ? 0 : time.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		CardCashHistory other = (CardCashHistory) obj;
		// The four int fields are compared with != and the strings with a null-aware equals. Any
		// one mismatch returns false at once.
		if (cash != other.cash) return false;
		if (message == null)
		{
			if (other.message != null) return false;
		}
		else if (!message.equals(other.message)) return false;
		if (money != other.money) return false;
		if (os != other.os) return false;
		if (result != other.result) return false;
		if (serial == null)
		{
			if (other.serial != null) return false;
		}
		else if (!serial.equals(other.serial)) return false;
		if (smsNumber == null)
		{
			if (other.smsNumber != null) return false;
		}
		else if (!smsNumber.equals(other.smsNumber)) return false;
		if (time == null)
		{
			if (other.time != null) return false;
		}
		else if (!time.equals(other.time)) return false;
		return true;
	}

	@Override
	public String toString()
	{
		return "BINLoadCashHisThecao [serial=" + serial + ", money=" + money
				+ ", cash=" + cash + ", result=" + result + ", time=" + time
				+ ", message=" + message + ", sms_number=" + smsNumber
				+ ", os=" + os + "]";
	}
}
