/*
 * Pairs each result status with an integer code and a short text.
 */
package net.talrolor.core.network.client;

public enum ResultCode {
    /** Thất bại */
    FAILURE(0, "that bai"),
    /** Thành công */
    SUCCESS(1, "thanh cong");

    public int code;
    public String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Puts the code in brackets before the message, e.g. SUCCESS gives [1]: thanh cong.
     */
    @Override
    public final String toString() {
        return "[" + this.code + "]: " + this.message;
    }
}
