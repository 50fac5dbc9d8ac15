/*
 * Turns encoded text back into a string: the bytes after the first are put through
 * ByteInterleaver.interleave once, and then again as many times as the first character asks for.
 */
package net.talrolor.core;

import net.brironor.core.ByteInterleaver;

public final class StringDecoder {

	
	public static String decodeKeyOne() {
		return decode("EdyDajxa03gbtuRaoudwayz//hfjl");
	}
	
	public static String decodeKeyTwo() {
		return decode("HduiytyagEdCfRa3a7/KaLt/aje");
	}
	
	public static String decodeKeyThree() {
		return decode("Bdd8agjtyXay6/uXaj8a/5fm");
	}
	/**
	 * @param text
	 *            encoded text
	 * @return decoded text
	 */
	public static String decode(String text) {
		// The first byte holds the round count; only the remaining bytes carry the text.
		byte[] bytes = text.getBytes();
		byte[] s = new byte[1];
		System.arraycopy(bytes, 0, s, 0, 1);
		byte[] sss = new byte[bytes.length - 1];

		int sInt = 64;
		System.arraycopy(bytes, 1, sss, 0, bytes.length - 1);
		// This first pass always happens, so a leading 'A' (65) gives two passes in all and '@'
		// gives one.
		byte[] sEnd = ByteInterleaver.interleave(sss);

		// the first character, minus 64, gives the number of extra rounds
		s[0] -= sInt;
		// A leading character below '@' makes the count negative, so no extra round runs.
		for (int i = 0; i < s[0]; i++)
			sEnd = ByteInterleaver.interleave(sEnd);
		// trim removes leading and trailing whitespace from the result.
		return new String(sEnd).trim();
	}
	
}
