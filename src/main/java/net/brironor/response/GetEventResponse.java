/*
 * Parses an event-list reply from a server Message into a result code and a Vector of Event
 * objects, one per element of the data array. Equality and hashing cover both fields.
 */
package net.brironor.response;

import java.util.Vector;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

public final class GetEventResponse {

	public int code;

	public Vector<Event> data;

	public GetEventResponse(Message msg) {
		if(msg.has("code")){
			this.code = msg.getInt("code");
		}

		// Without a data key the list stays null. An empty array gives an empty Vector, and equals
		// tells the two apart.
		if(msg.has("data")){
			JsonArray jsonArray = msg.getArray("data");
			data = new Vector<Event>();
			for(int i=0; i< jsonArray.items.size(); ++i){
				Event object = new Event(jsonArray.get(i));
				this.data.add(object);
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
		GetEventResponse other = (GetEventResponse) obj;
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
		// Example: code 0 and null data hash to 31*(31*1+0)+0 = 961.
		result = prime * result + code;
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BINGetEventResponse [code=" + code + ", data=" + data + "]";
	}

}
