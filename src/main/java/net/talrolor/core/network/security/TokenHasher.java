/*
 * Static utility with a single entry point and no shared state.
 */
package net.talrolor.core.network.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way hash for the "access_token" values the login requests send: the SHA-256 of the text's
 * UTF-8 bytes, as lower-case hex.
 */
public final class TokenHasher {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps a negative byte to 0..255, and %02x pads it, so -1
                // becomes ff and 10 becomes 0a; the 32 digest bytes give 64 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Every Java platform must support SHA-256 and UTF-8, so this only converts the
            // checked exceptions. A null text fails earlier with NullPointerException.
            throw new IllegalStateException(e);
        }
    }
}
