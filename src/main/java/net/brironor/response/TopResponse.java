/*
 * Reads a code, a message and a player list built as one UserInfo per element of the data array,
 * keeping array order. Absent keys leave 0 or null, and the list stays null, not empty, when data
 * is missing. equals and hashCode cover all three fields, the list through Vector's element-wise
 * equals and hashCode.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class TopResponse {
	
	public int code;
	/**
	 * message is private with no getter, so callers see it only through toString, equals and
	 * hashCode.
	 */
	private String message;
	public Vector<UserInfo> playerList;
	
	public TopResponse(Message _messageData) {
		
		if (_messageData.has("code")) {
			this.code = _messageData.getInt("code");
		}

		if (_messageData.has("message")) {
			this.message = _messageData.getString("message");
		}

		if (_messageData.has("data")) {
			JsonArray ma = _messageData.getArray("data");
			// The Vector is created only inside this branch, which is why playerList can be null;
			// an empty data array gives an empty Vector.
			this.playerList = new Vector<UserInfo>();
			for (int i = 0; i < ma.items.size(); i++) {
				UserInfo s = new UserInfo(ma.get(i));
				this.playerList.add(s);
			}
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		result = prime * result
				+ ((message == null) ? 0 : message.hashCode());
		result = prime * result
				+ ((playerList == null) ? 0 : playerList.hashCode());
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
		TopResponse other = (TopResponse) obj;
		if (code != other.code)
			return false;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		if (playerList == null) {
			if (other.playerList != null)
				return false;
		} else if (!playerList.equals(other.playerList))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "BINTopResponse [code=" + code + ", message=" + message + ", playerList=" + playerList + "]";
	}
}
