/*
 * Reads a transfer reply into a success flag, a message and the remaining balance. The numeric
 * code itself is not kept: only whether it equals 1 survives, so other codes cannot be told apart
 * afterwards. equals and hashCode cover the three fields.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class TransferCashResponse {
	
	public boolean success;
	public String message;
	public long remainMoney;
	
	public TransferCashResponse(Message _messageData) {
		
		// An absent code leaves success false, the same as any code other than 1; code 0 and code
		// 2 both give false.
		if (_messageData.has("code")) {
			success = _messageData.getInt("code") == 1;
		}

		if (_messageData.has("message")) {
			this.message = _messageData.getString("message");
		}

		if (_messageData.has("remain_money")) {
			this.remainMoney = _messageData.getLong("remain_money");
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Booleans hash as 1231 for true and 1237 for false, matching Boolean.hashCode.
		result = prime * result + (success ? 1231 : 1237);
		result = prime * result
				+ ((message == null) ? 0 : message.hashCode());
		result = prime * result
				+ (int) (remainMoney ^ (remainMoney >>> 32));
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
		TransferCashResponse other = (TransferCashResponse) obj;
		if (success != other.success)
			return false;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		if (remainMoney != other.remainMoney)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// The label code prints the boolean success, and the label money prints remainMoney.
		return "BINTransferCashResponse [code=" + success + ", message=" + message + ", money=" + remainMoney + "]";
	}
}
