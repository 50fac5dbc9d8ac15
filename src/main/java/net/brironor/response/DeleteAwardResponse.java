/*
 * Parses the reply to an award deletion: id, code, message text and cash are copied from the
 * Message when their keys are present. Equality and hashing rely on id, code and cash alone, so
 * two replies that differ only in message are equal.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class DeleteAwardResponse {

    private int id;
    public int code;
    public String message;
    public long cash;
	public DeleteAwardResponse(Message message){
		if (message.has("id")) {
			this.id = message.getInt("id");
		}
		if (message.has("code")) {
			this.code = message.getInt("code");
		}
		if (message.has("message")) {
			this.message = message.getString("message");
		}
		if (message.has("cash")) {
			this.cash = message.getLong("cash");
		}
	}
	
	@Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final DeleteAwardResponse other = (DeleteAwardResponse) obj;
        if (this.cash != other.cash) {
            return false;
        }
        if (this.code != other.code) {
            return false;
        }
        if (this.id != other.id) {
            return false;
        }
        return true;
    }
	
	@Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // The long cash is folded to an int by XOR of its upper and lower 32 bits, as
        // Long.hashCode does, before being mixed in with factor 31.
        result = prime * result + (int) (this.cash ^ (this.cash >>> 32));
        result = prime * result + this.code;
        result = prime * result + this.id;
        return result;
    }
    
	@Override
	public final String toString() {
		return "BINDeleteAwardResponse [id=" + this.id + ", code=" + this.code + ", cash=" + this.cash + "]";
	}

}
