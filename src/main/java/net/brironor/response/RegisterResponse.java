/*
 * Reads a registration reply's raw code and message from a JSON Message and renders them as text.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class RegisterResponse {
	public int code;
	public String message;

	public RegisterResponse(Message msg) {
		// code stays 0 and message stays null when their keys are missing.
		if (msg.has("code"))
			this.code = msg.getInt("code");
		if (msg.has("message"))
			this.message = msg.getString("message");
	}

	public String toString() {
		String j = "BINRegisterResponse = {";
		j += "\"code\":\"" + this.code + "\",";
		j += " message\":\"" + this.message + "}";
		return j;
	}
}
