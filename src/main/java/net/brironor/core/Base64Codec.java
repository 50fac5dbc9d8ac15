/*
 * Static helpers over java.util.Base64's basic alphabet. decode throws IllegalArgumentException on
 * text outside that alphabet.
 */
package net.brironor.core;

import java.util.Base64;

/** Base64 text for the socket frames and the remote config. */
public final class Base64Codec {
	private Base64Codec() {
	}

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return Base64.getDecoder().decode(text);
	}
}
