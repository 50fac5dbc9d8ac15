/*
 * Holds a user id and that user's seat order, read from the uid and sttToi keys when present.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class SeatOrderResponse {
	
	public int uid;
	public int seatOrder;
	
	public SeatOrderResponse(Message _messageData) {

		if (_messageData.has("uid")) {
			this.uid = _messageData.getInt("uid");
		}

		if (_messageData.has("sttToi")) {
			this.seatOrder = _messageData.getInt("sttToi");
		}
	}
}
