/*
 * Parses a reply with a code, an optional message and a real_money amount, each left at its
 * default when the key is missing; equals, hashCode and toString use all three.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class DoiDiemResponse {

    public int code;
    public String message;
    public int realMoney;
	public DoiDiemResponse(Message message){
		if (message.has("code")) {
			this.code = message.getInt("code");
		}
		if (message.has("message")) {
			this.message = message.getString("message");
		}
		if (message.has("real_money")) {
			this.realMoney = message.getInt("real_money");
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
        final DoiDiemResponse other = (DoiDiemResponse) obj;
        if (this.code != other.code) {
            return false;
        }
        // Null messages match only each other, mirroring the 0 that hashCode adds for a null
        // message.
        if (this.message == null) {
            if (other.message != null) {
                return false;
            }
        } else if (!this.message.equals(other.message)) {
            return false;
        }
        if (this.realMoney != other.realMoney) {
            return false;
        }
        return true;
    }
	
	@Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.code;
        // Worked value: code 1, a null message and realMoney 0 give 32, then 992, then 30752.
        result = prime * result + (this.message == null ? 0 : this.message.hashCode());
        result = prime * result + this.realMoney;
        return result;
    }
    

	@Override
	public final String toString() {
		return "BINDoiDiemRespon [code=" + this.code + ", message=" + this.message + ", real_money=" + this.realMoney + "]";
	}

}
