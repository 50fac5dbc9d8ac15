package net.renvatec.request;

import net.brironor.ui.AvatarWidget;

/**
 * Plain data holder for account data. The field initializers run before the constructor body.
 */
public final class GameData {
    public long sessionId = 1L;
    public long lastLogin = 1L;
    public long lastPlay = 1L;
    public long cash;
    public int age;
    public int rankLevel = 0;
    public AvatarWidget avatarWidget;
    public String avatarUrl = "";
    public long bankroll;
    public long score;
    public int winStreak;
    public int loseStreak;
    public long totalWin;
    public long totalLost;
    public int vipLevel;
    public int status;
    public String displayName;
    public String email = "";
    public String phone = "";
    public boolean isLogged = false;
    public boolean isBlocked = false;
    public long createTime = 0L;

    // Identity and profile. uid is the one account id (read also as userId, id, accountId).
    public long uid;
    public String username = "";
    public String password = "";
    public int avatar;
    public int level;
    public int rank;
    public long exp;
    public long expMax;
    public int levelPercent;
    public int numPlays;
    public int avatarFrame;
    // Balances. cash (declared above) and money are the two amounts of the login reply: cash the
    // real currency (read also as coins, chips, realMoney), money the game one (gold, gameMoney).
    public long money;
    public long balance;
    public long safeBalance;
    public long goldBalance;
    public String bankCode = "";
    public int bankIndex;
    // Verification and security switches (1 on, 0 off): the phone confirmed (phone_confirm, 1998)
    // and the OTP lock (otp_status, 1997).
    public int otpEnabled;
    public int verified;

    public GameData() {
        // This overrides the initializer's 1, so sessionId starts at 0, while lastLogin and
        // lastPlay stay at 1.
        sessionId = 0L;
    }
}
