package net.renvatec.request;

import net.brironor.ui.AvatarWidget;

/**
 * Plain data holder for account data. The field initializers run before the constructor body.
 */
public final class GameData {
    public long sessionId = 1L;
    public long lastLogin = 1L;
    public long lastPlay = 1L;
    public long coins;
    public int age;
    public int rankLevel = 0;
    public AvatarWidget card;
    public String avatarUrl = "";
    public long bankroll;
    public long score;
    public int winStreak;
    public int loseStreak;
    public long totalWin;
    public long totalLost;
    public int vipLevel;
    public int status;
    public String nickName;
    public String email = "";
    public String phone = "";
    public boolean isLogged = false;
    public boolean isBlocked = false;
    public long createTime = 0L;

    public GameData() {
        // This overrides the initializer's 1, so sessionId starts at 0, while lastLogin and
        // lastPlay stay at 1.
        sessionId = 0L;
    }
}
