/*
 * Turns a parsed server Message into a response that holds a result code, a real-money amount and
 * a message text, with value-based equality and a debug string. A key missing from the message
 * leaves its field at the Java default: 0 for the ints and null for the text.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class ClickHandler {
	
	public int code;
	
	public int realMoney;
	
	public String message;
	
	public ClickHandler(Message msg) {
		if(msg.has("code")){
			this.code = msg.getInt("code");
		}
		
		if(msg.has("real_money")){
			this.realMoney = msg.getInt("real_money");
		}
		
		if(msg.has("message")){
			this.message = msg.getString("message");
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ClickHandler other = (ClickHandler) obj;
		if (code != other.code)
			return false;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		if (realMoney != other.realMoney)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Example: code 1, message null and realMoney 5 give 31*1+1=32, then 31*32+0=992, then
		// 31*992+5=30757.
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + realMoney;
		return result;
	}

	@Override
	public String toString() {
		return "BINAfterIAP [code=" + code + ", realmoney=" + realMoney
				+ ", message=" + message + "]";
	}

}
