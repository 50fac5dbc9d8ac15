/*
 * Public mutable fields with no methods; each field holds 0 or null until a caller fills it.
 */
package net.renvatec.request;

/**
 * Plain copy of one Tai Xiu bet record (the fields of MinigamePlayer).
 */
public final class BetItem {
    public long uid;
    public long matchNumber;
    public String betTime;
    public int type;
    public long betMoney;
    public long returnMoney;
    public long winMoney;
    public String description;
    public String username;
}
