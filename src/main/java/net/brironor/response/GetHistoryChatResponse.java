/*
 * Turns a chat-history reply from a server Message into a result code and a Vector of ChatData
 * entries, one per array element in order, and compares instances by both fields.
 */
package net.brironor.response;

import java.util.Vector;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

public final class GetHistoryChatResponse {

	/**
	 * code is private and has no accessor in this class, so callers can read only data directly.
	 */
	private int code;
	
	public Vector<ChatData> data;

	public GetHistoryChatResponse(Message msg) {
		if(msg.has("code")){
			this.code = msg.getInt("code");
		}
		
		// A missing data key leaves data null, which differs from the empty Vector that an empty
		// array produces.
		if(msg.has("data")){
			JsonArray jsonArray = msg.getArray("data");
			data = new Vector<ChatData>();
			for(int i=0; i< jsonArray.items.size(); ++i){
				ChatData chatData = new ChatData(jsonArray.get(i));
				this.data.add(chatData);
			}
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
		GetHistoryChatResponse other = (GetHistoryChatResponse) obj;
		if (code != other.code)
			return false;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BINGetHistoryChat [code=" + code + ", data=" + data + "]";
	}
	
	
}
