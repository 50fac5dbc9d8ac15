/*
 * Unchecked, so code reading messages need not declare it, and it keeps the cause.
 */
package net.talrolor.json;

/** Thrown when a message is not valid JSON or a key that is read is missing or of another type. */
public class PacketException extends RuntimeException {
	public PacketException(String message, Throwable cause) {
		super(message, cause);
	}
}
