package net.brironor.data;

/**
 * The bet of one game in the server config (LoginScreen fills GameState.betLevels from the
 * per-game JSON, "1".."19" -> value).
 */
public final class BetLevel {
    public int level;
    public int value;

    public BetLevel() {
    }

    public BetLevel(int level, int value) {
        this.level = level;
        this.value = value;
    }
}
