/*
 * Turns one decoded turn message for a card game into flat fields. These are success from code,
 * the match and current ids, cards, action and target, next player and deck, many boolean flags,
 * fight ids, money and bet limits, and a player list. Optional keys leave their field at 0, false
 * or null, while the player list is always created and is empty when player_list is missing. There
 * is no equals or hashCode, so instances compare by identity. toString renders every field.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class TurnResponse {
	
	public boolean success;
	public String message;
	public int matchId;
	public int currId;
	public String cards;
	public boolean isShow;
	public int action; // action
	public int toUid;
	
	public int nextId;
	public int deck;
	public boolean canEat;
	public boolean canU;
	/**
	 * phom, remainTime, hasTurnInfo and preId, along with preMoney below, are private with no
	 * getter, so they show up only in toString.
	 */
	private String phom;
	private int remainTime;
	public boolean isFold;
	public boolean isNewRound; // new round
	private boolean hasTurnInfo; // have turn;

	public int winId;
	public int lostId;

	private int preId;
	public long money;
	private long preMoney;
	public long minBet;
	public long maxBet;
	public long potMoney;
	public boolean approve;
	public String betDes;

	// never assigned, only printed by toString
	private boolean isSort;
	public boolean isVisible;
	public boolean samCall;
	public boolean nonCall;
	public Vector<PlayerInfo> playerList;
	public boolean isTimeOut;
	
	public TurnResponse(Message messageData) {
		// Prints the raw message to standard error on every construction, before any field is
		// read.
		System.err.println(messageData);
		// code is read without a has check, unlike every other key; success is true only for code
		// 1.
		this.success = messageData.getInt("code") == 1;

		if (messageData.has("message")) {
			this.message = messageData.getString("message");
		}

		if (messageData.has("match_id")) {
			this.matchId = messageData.getInt("match_id");
		}

		if (messageData.has("curr_id")) {
			this.currId = messageData.getInt("curr_id");
		}

		if (messageData.has("cards")) {
			this.cards = messageData.getString("cards");
		}
		// card
		if (messageData.has("card")) {
			// This runs after the cards read, so when both keys arrive the single card number
			// replaces the cards string; card 25 leaves cards as "25".
			this.cards = messageData.getInt("card") + "";
		}

		if (messageData.has("isShow")) {
			this.isShow = messageData.getBoolean("isShow");
		}

		if (messageData.has("action")) {
			this.action = messageData.getInt("action");
		}

		if (messageData.has("dest_uid")) {
			this.toUid = messageData.getInt("dest_uid");
		}

		if (messageData.has("next_id")) {
			this.nextId = messageData.getInt("next_id");
		}

		if (messageData.has("deck")) {
			this.deck = messageData.getInt("deck");
		}

		if (messageData.has("canEat")) {
			this.canEat = messageData.getBoolean("canEat");
		}

		// The wire key u fills canU.
		if (messageData.has("u")) {
			this.canU = messageData.getBoolean("u");
		}

		if (messageData.has("phom")) {
			this.phom = messageData.getString("phom");
		}

		if (messageData.has("remain_time")) {
			this.remainTime = messageData.getInt("remain_time");
		}

		if (messageData.has("isFold")) {
			this.isFold = messageData.getBoolean("isFold");
		}

		if (messageData.has("isNewRound")) {
			this.isNewRound = messageData.getBoolean("isNewRound");
		}

		if (messageData.has("turn")) {
			this.hasTurnInfo = messageData.getBoolean("turn");
		}

		// fighter and be_fight fill winId and lostId, and pre_be_fight below fills preId.
		if (messageData.has("fighter")) {
			this.winId = messageData.getInt("fighter");
		}

		if (messageData.has("be_fight")) {
			this.lostId = messageData.getInt("be_fight");
		}

		if (messageData.has("pre_be_fight")) {
			this.preId = messageData.getInt("pre_be_fight");
		}

		// These money values are read as longs into the long fields.
		if (messageData.has("money")) {
			this.money = messageData.getLong("money");
		}

		if (messageData.has("pre_money")) {
			this.preMoney = messageData.getLong("pre_money");
		}

		if (messageData.has("min_bet")) {
			this.minBet = messageData.getLong("min_bet");
		}

		if (messageData.has("max_bet")) {
			this.maxBet = messageData.getLong("max_bet");
		}

		if (messageData.has("potMoney")) {
			this.potMoney = messageData.getLong("potMoney");
		}

		if (messageData.has("approve")) {
			this.approve = messageData.getBoolean("approve");
		}

		if (messageData.has("betDes")) {
			this.betDes = messageData.getString("betDes");
		}

		if (messageData.has("isVisible")) {
			this.isVisible = messageData.getBoolean("isVisible");
		}

		if (messageData.has("sam_call")) {
			this.samCall = messageData.getBoolean("sam_call");
		}

		if (messageData.has("nonCall")) {
			this.nonCall = messageData.getBoolean("nonCall");
		}

		if (messageData.has("isTimeOut")) {
			this.isTimeOut = messageData.getBoolean("isTimeOut");
		}

		// playerList is created before the check, so it is never null and callers can iterate
		// without a null test.
		this.playerList = new Vector<PlayerInfo>();
		// player_list
		if (messageData.has("player_list")) {

			JsonArray ma = messageData.getArray("player_list");
			for (int i = 0; i < ma.items.size(); i++) {
				// Entries keep array order, with one PlayerInfo per element.
				PlayerInfo s = new PlayerInfo(ma.get(i));
				this.playerList.add(s);
			}
		}
	}
	
	@Override
	public String toString() {
		// The output mimics JSON, with every value quoted, including numbers, booleans and the
		// list's own toString. Several labels differ from the field names: code for success, uid
		// for currId, card for cards, isGiveUp for isFold, isApprove for approve, isVisibleCard
		// for isVisible, isSamCall for samCall and isNonCall for nonCall.
		return "BINTurnResponse ={\"code\":\"" + success + "\",\"message\":\"" + message
												+ "\",\"matchId\":\"" + matchId
												+ "\",\"uid\":\"" + currId
												+ "\",\"card\":\"" + cards
												+ "\",\"isShow\":\"" + isShow
												+ "\",\"action\":\"" + action
												+ "\",\"isApprove\":\"" + approve
												+ "\",\"toUid\":\"" + toUid
												+ "\",\"nextId\":\"" + nextId
												+ "\",\"deck\":\"" + deck
												+ "\",\"canEat\":\"" + canEat
												+ "\",\"canU\":\"" + canU
												+ "\",\"phom\":\"" + phom
												+ "\",\"remainTime\":\"" + remainTime
												+ "\",\"isGiveUp\":\"" + isFold
												+ "\",\"isNewRound\":\"" + isNewRound
												+ "\",\"hasTurnInfo\":\"" + hasTurnInfo
												+ "\",\"winId\":\"" + winId
												+ "\",\"lostId\":\"" + lostId
												+ "\",\"preId\":\"" + preId
												+ "\",\"money\":\"" + money
												+ "\",\"preMoney\":\"" + preMoney
												+ "\",\"minBet\":\"" + minBet
												+ "\",\"maxBet\":\"" + maxBet
												+ "\",\"potMoney\":\"" + potMoney
												+ "\",\"isSort\":\"" + isSort
												+ "\",\"betDes\":\"" + betDes
												+ "\",\"isVisibleCard\":\"" + isVisible
												+ "\",\"isSamCall\":\"" + samCall
												+ "\",\"isNonCall\":\"" + nonCall
												+ "\",\"playerList\":\"" + playerList
												+ "\",\"isTimeOut\":\"" + isTimeOut
												+ "\"}";

	}
}
