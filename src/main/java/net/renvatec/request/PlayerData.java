/*
 * Mutable per-seat record of one player at a table, holding identity, money, bets, flags and card
 * lists. CardPool creates one when a player is seated or when a join reply rebuilds the seats. It
 * fills the card vectors from '#'-separated strings, and those vectors stay null until something
 * is parsed. resetState clears the per-hand part between hands.
 */
package net.renvatec.request;

import java.util.Arrays;
import java.util.Vector;

public final class PlayerData {
    public long preMoney;
    public String visibleCards;
    public int[] chiOne;
    public int[] chiTwo;
    public int[] chiThree;
    public int order;
    public String remainCard = "";
    public String focusCards = "";
    public boolean downCarded = false;
    public boolean isFold = false;
    public int cardType = 0;
    public boolean isObserve = false;
    public long playerId = 0L;
    public boolean isReady = false;
    public String userName = "";
    public int level = 1;
    public int handCount = 0;
    public long bet = 0L;
    public int avatar = 1;
    public boolean isOut = false;
    public long money = 0L;
    public Vector<Integer> removedCards = null;
    public Vector<Integer> eatCards = null;

    public int point = 0;
    public Vector<Vector<Integer>> downCards = null;
    /**
     * Six bet slots; resetState replaces the array with a fresh zeroed one rather than clearing it
     * in place.
     */
    public int[] betArr = new int[6];
    public int turn = 0;
    public long matchMoney = 0L;
    /** Balance from a result reply (Poker writes it). */
    public long cash = 0L;
    public int vip;
    public int seatPos;
    public boolean isTurn = false;
    public String displayName = "";
    public int rank;
    public int frame;
    public boolean bot = false;

    /**
     * Clears per-hand state while keeping identity, money, avatar, vip and seat. cardType goes to
     * -1, not its field default of 0, and the card vectors go back to null. isOut and isObserve
     * are cleared too. chiOne to chiThree, matchMoney, focusCards and visibleCards are left
     * untouched.
     */
    public void resetState() {
        this.downCarded = false;
        this.isFold = false;
        this.cardType = -1;
        this.isReady = false;
        this.handCount = 0;
        this.isOut = false;
        this.removedCards = null;
        this.eatCards = null;
        this.point = 0;
        this.downCards = null;
        this.betArr = new int[6];
        this.turn = 0;
        this.remainCard = "";
        this.isObserve = false;
        this.bet = 0L;
    }

    /**
     * Several labels differ from the field names: removedCards prints as cardRemoveds, handCount
     * as numHand, playerId as id and seatPos as pos. Unset arrays and vectors print as "null".
     */
    @Override
    public String toString() {
        return "Player [avatar=" + this.avatar + ", betArr=" + Arrays.toString(this.betArr) + ", cardRemoveds=" + this.removedCards
                + ", eatCards=" + this.eatCards + ", cardType=" + this.cardType + ", chi1="
                + Arrays.toString(this.chiOne) + ", chi2=" + Arrays.toString(this.chiTwo) + ", chi3="
                + Arrays.toString(this.chiThree) + ", downCard=" + this.downCards + ", remainCard=" + this.remainCard
                + ", matchMoney=" + this.matchMoney + ", order=" + this.order + ", downCarded=" + this.downCarded
                + ", id=" + this.playerId + ", isFold=" + this.isFold + ", isObserve=" + this.isObserve + ", isOut="
                + this.isOut + ", isReady=" + this.isReady + ", level=" + this.level + ", money=" + this.money
                + ", vip=" + this.vip + ", numHand=" + this.handCount + ", point=" + this.point + ", userName="
                + this.userName + ", pos=" + this.seatPos + ", turn=" + this.turn + ", focusCards=" + this.focusCards
                + ", preMoney=" + this.preMoney + ", visibleCards=" + this.visibleCards + "]";
    }
}
