/*
 * Parses the zone entry reply into a success flag (true only for code 1), an optional message and
 * a list of Room objects, one per roomList item.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class EnterZoneResponse {

    private boolean success;
    private String message;
    public Vector<Room> channelList;
	public EnterZoneResponse(Message message){
	    if (message.has("code")) {
	        success = message.getInt("code") == 1;
	    }
	    if (message.has("message")) {
            this.message = message.getString("message");
        }
	    Room room;
	    // channelList stays null when roomList is absent, but is an empty Vector for an empty
	    // array.
	    if (message.has("roomList")) {
    		JsonArray array = message.getArray("roomList");
    		this.channelList = new Vector<Room>();
    		for (int i = 0; i < array.items.size(); i++) {
    			room = new Room(array.get(i));
    			this.channelList.add(room);
    		}
	    }
	}

	@Override
	public final String toString() {
		return "BINEnterZoneResponse = {\"code\":\"" + this.success + "\", message\":\"" + this.message + "\", channelList\":\"" + channelList + "}";
	}
}
