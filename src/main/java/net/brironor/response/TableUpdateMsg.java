/*
 * Turns a server Message into a reply with a result code, a private message text, a Vector of
 * DailyMission entries, a current point count and rule text. Each key is read only if it is
 * present, so a missing one leaves its field at 0 or null. equals, hashCode and toString all take
 * every one of the five fields into account.
 */
package net.brironor.response;

import java.util.Vector;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

public final class TableUpdateMsg {
	
	public int code;
	
	/**
	 * message has no accessor in this class and is seen only through equals, hashCode and
	 * toString.
	 */
	private String message;
	
	public Vector<DailyMission> data;
	
	public int currentPoint;
	
	public String rule;

	public TableUpdateMsg(Message msg) {
		if(msg.has("code")){
			this.code = msg.getInt("code");
		}
		
		if(msg.has("message")){
			this.message = msg.getString("message");
		}
		
		// The list exists only when the data key does. An empty array still yields an empty,
		// non-null Vector, with one DailyMission per element in order.
		if(msg.has("data")){
			JsonArray jsonArray = msg.getArray("data");
			data = new Vector<DailyMission>();
			for(int i=0; i< jsonArray.items.size(); ++i){
				DailyMission mis = new DailyMission(jsonArray.get(i));
				this.data.add(mis);
			}
		}
		
		if(msg.has("current_point")){
			this.currentPoint = msg.getInt("current_point");
		}
		
		if(msg.has("rule")){
			this.rule = msg.getString("rule");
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
		TableUpdateMsg other = (TableUpdateMsg) obj;
		if (code != other.code)
			return false;
		if (currentPoint != other.currentPoint)
			return false;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		// A null rule on both sides counts as equal; a null on one side only does not.
		if (rule == null) {
			if (other.rule != null)
				return false;
		} else if (!rule.equals(other.rule))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		result = prime * result + currentPoint;
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		result = prime * result + ((rule == null) ? 0 : rule.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BINGetInfoNhiemVuNgayRespon [code=" + code + ", message=" + message
				+ ", data=" + data + ", current_point=" + currentPoint
				+ ", rule=" + rule + "]";
	}
	
}
