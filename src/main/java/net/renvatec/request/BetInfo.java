/*
 * Plain mutable holder of bet values; rank starts at 1, and the rest start at zero or empty.
 */
package net.renvatec.request;

public final class BetInfo {
    public int rank = 1;
    public int count = 0;
    public long amount = 0L;
    public int slot = 0;
    public long cost = 0L;
    public String note = "";
}
