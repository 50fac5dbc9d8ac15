/*
 * Plain mutable record with public fields and no behaviour, covering a player's profile numbers
 * and the totals of one Tai Xiu round. Numbers start at zero and strings at null until a caller
 * copies values in.
 */
package net.brironor.core;

public final class UserInfo {
   public long userId;
   public int level;
   public String userName;
   public long coins;
   public int wins;
   public int losses;
   public long rank;
   public long score;
   public long streak;
   public int exp;
   public String avatar;
   public int vip;
   public long lastLogin;
   public long createdAt;
   public int gender;
   public int age;
   public int country;
   public long updatedAt;
   public long expireAt;
   public long lastSeen;
   // One Tai Xiu round (copied from TaixiuMiniResponse by GameHud).
   public int result;
   public String dice;
   public int countTime;
   /**
    * The money totals are long while the player counts are int.
    */
   public long totalTaiMoney;
   public long totalXiuMoney;
   public int totalTaiPlayer;
   public int totalXiuPlayer;
   public int moneyType;
   public long realMoney;
   public long gameMoney;
   /** Seconds. */
   public long timestamp;
}
