package net.a.a.f.lobby;

/**
 * DeskInfo — data for a single game table (bàn chơi).
 *
 * Fields are filled in by DeskList from a TableListItem entry.
 */
public final class DeskInfo {

    // --- Core info ---
    public int    channelId    = 0;
    /**
     * Copied from TableListItem.minBet by DeskList.loadFrom, as are isPlaying, playSize, capacity,
     * roomPosition and roomId.
     */
    public int    minBet       = 0;   // Minimum bet of the desk
    public boolean isPlaying   = false; // Whether the desk is currently playing
    public boolean isSecure    = false;

    // --- Room metadata ---
    public String roomName    = "";
    /**
     * DeskList.loadFrom never sets these, so a loaded desk keeps the empty name and owner,
     * startTime 0 and level 1.
     */
    public String roomOwner   = "";
    public long   startTime   = 0;
    public int    level       = 1;
    public int    playSize    = 0;   // Current number of players
    public int    capacity    = 0;   // Max seats
    public int    roomPosition = 0;

    // --- Unique identifiers ---
    public long roomId = 0;

    @Override
    public final String toString() {
        return "DeskInfo [capacity=" + this.capacity + ", \n\t"
            + "channelId=" + this.channelId + ", \n\t"
            + "isPlaying=" + this.isPlaying + ", \n\t"
            + "isSecure=" + this.isSecure + ", \n\t"
            + "level=" + this.level + ", \n\t"
            + "minBet=" + this.minBet + ", \n\t"
            + "nameList=, \n\t"
            + "playSize=" + this.playSize + ", \n\t"
            + "roomId=" + this.roomId + ", \n\t"
            + "roomName=" + this.roomName + ", \n\t"
            + "roomOwner=" + this.roomOwner + ", \n\t"
            + "roomPosition=" + this.roomPosition + ", \n\t"
            + "startTime=" + this.startTime + "]";
    }
}
