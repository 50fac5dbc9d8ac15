/*
 * Builds a chat record from a parsed Message, copying each of six keys only when it is present, so
 * missing keys keep the Java defaults (false, 0 or null). equals and hashCode cover the same six
 * fields, so two instances built from equal keys compare equal and hash alike. toString renders
 * the fields for logging.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class ChatResponse {

    public String  message;
    public String srcName;
    public long uid;
    private int matchId;
    private int type;
    public boolean success;
	public ChatResponse(Message message){
		if (message.has("code")) {
			// success is true only when code is exactly 1; any other code, or no code key at all,
			// leaves it false.
			success = (message.getInt("code") == 1);
		}
		if (message.has("message")) {
			this.message = message.getString("message");
		}
		if (message.has("match_id")) {
			this.matchId = message.getInt("match_id");
		}
		if (message.has("uid")) {
			this.uid = message.getLong("uid");
		}
		if (message.has("username")) {
			this.srcName = message.getString("username");
		}
		if (message.has("type")) {
			this.type = message.getInt("type");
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
        final ChatResponse other = (ChatResponse) obj;
        if (this.success != other.success) {
            return false;
        }
        if (this.matchId != other.matchId) {
            return false;
        }
        // Strings use a null-safe check: two nulls match, and a null never equals a non-null
        // value.
        if (this.message == null) {
            if (other.message != null) {
                return false;
            }
        } else if (!this.message.equals(other.message)) {
            return false;
        }
        if (this.srcName == null) {
            if (other.srcName != null) {
                return false;
            }
        } else if (!this.srcName.equals(other.srcName)) {
            return false;
        }
        if (this.type != other.type) {
            return false;
        }
        if (this.uid != other.uid) {
            return false;
        }
        return true;
    }
	
	@Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false, so the flag
        // shifts the hash either way.
        result = prime * result + (this.success ? 1231 : 1237);
        result = prime * result + this.matchId;
        result = prime * result + (this.message == null ? 0 : this.message.hashCode());
        result = prime * result + (this.srcName == null ? 0 : this.srcName.hashCode());
        result = prime * result + this.type;
        // Folds the 64-bit uid into an int by XOR of its halves; for uid 0x100000005 the high half
        // 1 XOR the low half 5 gives 4.
        result = prime * result + (int) (this.uid ^ (this.uid >>> 32));
        return result;
    }
    
	@Override
	public final String toString() {
		return "BINChatResponse [code=" + this.success + ", message=" + this.message + ", uid=" + this.uid + ", srcName=" + this.srcName + ", matchId=" + this.matchId
		            + ", type=" + this.type + "]";
	}

}
