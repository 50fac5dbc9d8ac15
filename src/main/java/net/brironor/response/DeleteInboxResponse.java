/*
 * Parses the reply to an inbox deletion into a numeric code and an optional message, each left at
 * 0 or null when its key is absent; equals, hashCode and toString all use both fields.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class DeleteInboxResponse {

    public int code;
    private String message;
	
    public DeleteInboxResponse(Message msg) {
        if (msg.has("code")) {
            this.code = msg.getInt("code");
        }
        if (msg.has("message")) {
            this.message = msg.getString("message");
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
        final DeleteInboxResponse other = (DeleteInboxResponse) obj;
        if (this.code != other.code) {
            return false;
        }
        // A null message equals only another null message; otherwise String.equals decides.
        if (this.message == null) {
            if (other.message != null) {
                return false;
            }
        } else if (!this.message.equals(other.message)) {
            return false;
        }
        return true;
    }
    
	@Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.code;
        // A null message adds 0, which matches equals treating two nulls as equal, so equal
        // objects always hash alike.
        result = prime * result + (this.message == null ? 0 : this.message.hashCode());
        return result;
    }
    
	@Override
	public final String toString() {
		return "BINDeleteInboxResponse [code=" + this.code + ", message=" + this.message + "]";
	}
}
