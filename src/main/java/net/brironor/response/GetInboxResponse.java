/*
 * Builds an inbox reply from a server Message: a result code, a private message text and a Vector
 * of Announcement objects taken from list_inbox. Instances are compared and hashed over all three
 * fields. Each key is read only when present, so a missing one leaves its field at 0 or null.
 */
package net.brironor.response;

import java.util.Vector;

import net.talrolor.json.JsonArray;
import net.talrolor.json.Message;

public final class GetInboxResponse {
	
	public int code;
	
	/**
	 * message has no accessor in this class; it shows only through equals, hashCode and toString.
	 */
	private String message;
	
	public Vector<Announcement> listInbox;

	public GetInboxResponse(Message msg) {
		if(msg.has("code")){
			this.code = msg.getInt("code");
		}
		
		if(msg.has("message")){
			this.message = msg.getString("message");
		}
		
		// Each list_inbox element becomes one Announcement in the same order. A missing key leaves
		// listInbox null rather than empty.
		if(msg.has("list_inbox")){
			JsonArray jsonArray = msg.getArray("list_inbox");
			listInbox = new Vector<Announcement>();
			for(int i=0; i< jsonArray.items.size(); ++i){
				Announcement item = new Announcement(jsonArray.get(i));
				listInbox.add(item);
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
		GetInboxResponse other = (GetInboxResponse) obj;
		if (code != other.code)
			return false;
		if (listInbox == null) {
			if (other.listInbox != null)
				return false;
		} else if (!listInbox.equals(other.listInbox))
			return false;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
		result = prime * result
				+ ((listInbox == null) ? 0 : listInbox.hashCode());
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BINGetInboxResponse [code=" + code + ", message=" + message
				+ ", listInbox=" + listInbox + "]";
	}
	
	
}
