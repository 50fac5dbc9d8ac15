/*
 * Parses a reply from a server Message into a result code and a Vector of Mission objects built
 * from the data array. Equality and hashing cover both fields.
 */
package net.brironor.response;

import java.util.Vector;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

public final class PlayerInfoMsg {
	
	public int code;
	
	public Vector<Mission> data;

	public PlayerInfoMsg(Message msg) {
		if(msg.has("code")){
			this.code = msg.getInt("code");
		}
		
		// A missing data key leaves data null. An empty array gives an empty Vector, and equals
		// treats those two as unequal.
		if(msg.has("data")){
			JsonArray jsonArray = msg.getArray("data");
			data = new Vector<Mission>();
			for(int i=0; i< jsonArray.items.size(); ++i){
				// Missions are appended in array order.
				Mission mission = new Mission(jsonArray.get(i));
				this.data.add(mission);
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
		PlayerInfoMsg other = (PlayerInfoMsg) obj;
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
		return "BINGetInfoNhiemVuRespon [code=" + code + ", data=" + data + "]";
	}
	
}
