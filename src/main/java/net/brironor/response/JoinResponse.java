/*
 * Turns a room join or state reply into a large set of public fields plus nested lists of
 * PlayerInfo, KecuaItem and Didem items and a list of player order ids. Apart from code and each
 * order entry's id, every key is checked with has first, so an absent key leaves its field at its
 * Java default or its declared initializer. Each nested array is walked by index, and each element
 * Message is passed to that element type's own constructor, keeping the array order. toString
 * prints every field for logging.
 */
package net.brironor.response;

import java.util.Vector;

import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class JoinResponse
{
	/**
	 * Both flags default to false. isViewer is set only when the message carries isPlaying.
	 */
	public boolean success, isViewer;
	public String message, cards, lastCards;
	public int matchId, zoneId, matchNum, minBet, totalTime;
	private int capacity;
	public int deck;
	private boolean hasDeck;
	public long preMoney, potMoney;
	public Vector<PlayerInfo> playerList;
	/**
	 * Both fields are longs but are filled from getInt reads, so their values always fit in an
	 * int.
	 */
	public long turnId, chuongId;
	public boolean isNewRound, isBoc, isAn, resume;
	public long minTo, maxTo;
	public String visibleCards;
	public Vector<KecuaItem> kecuaList;
	public Vector<Didem> didemList;
	private String roomName;
	public int newOwner;
	private int remainTime;
	public int time;
	public boolean isInvite;
	/**
	 * These initializers match the Java defaults and apply whenever sam_call, nonCall or sam_id is
	 * absent.
	 */
	public boolean samCall = false;
	public boolean nonCall = false;
	public long samId = 0;
	public int minPreMoney;
	public int startTime, endTime;
	public int newTime, finesMoney, callTime, roundTime, maxPreMoney,
			gameStatus;
	public boolean haBai, canU;
	public String phom;
	/**
	 * orderList is the only list that the constructor always creates.
	 */
	public Vector<Long> orderList;

	public JoinResponse(Message response)
	{
		// Read unguarded. Only the value 1 counts as success.
		this.success = response.getInt("code") == 1;
		if (response.has("minPreMoney"))
		{
			this.minPreMoney = response.getInt("minPreMoney");
		}
		if (response.has("maxPreMoney"))
		{
			this.maxPreMoney = response.getInt("maxPreMoney");
		}
		if (response.has("startTime"))
		{
			this.startTime = response.getInt("startTime");
		}
		if (response.has("endTime"))
		{
			this.endTime = response.getInt("endTime");
		}
		if (response.has("newtime"))
		{
			this.newTime = response.getInt("newtime");
		}
		if (response.has("finesMoney"))
		{
			this.finesMoney = response.getInt("finesMoney");
		}
		if (response.has("callTime"))
		{
			this.callTime = response.getInt("callTime");
		}
		if (response.has("roundTime"))
		{
			this.roundTime = response.getInt("roundTime");
		}
		if (response.has("message"))
		{
			this.message = response.getString("message");
		}
		if (response.has("isNewRound"))
		{
			this.isNewRound = response.getBoolean("isNewRound");
		}
		if (response.has("match_id"))
		{
			this.matchId = response.getInt("match_id");
		}
		if (response.has("isPlaying"))
		{
			this.isViewer = response.getBoolean("isPlaying");
		}
		if (response.has("turn"))
		{
			// The int read for turn is widened into the long turnId.
			this.turnId = response.getInt("turn");
		}
		if (response.has("deck"))
		{
			this.deck = response.getInt("deck");
		}
		if (response.has("potMoney"))
		{
			this.potMoney = response.getLong("potMoney");
		}
		if (response.has("cards"))
		{
			this.cards = response.getString("cards");
		}
		if (response.has("remain_time"))
		{
			this.remainTime = response.getInt("remain_time");
		}
		if (response.has("time"))
		{
			this.time = response.getInt("time");
		}
		if (response.has("isInvite"))
		{
			this.isInvite = response.getBoolean("isInvite");
		}
		if (response.has("zone_id"))
		{
			this.zoneId = response.getInt("zone_id");
		}
		if (response.has("match_number"))
		{
			this.matchNum = response.getInt("match_number");
		}
		if (response.has("min_bet"))
		{
			this.minBet = response.getInt("min_bet");
		}
		if (response.has("room_name"))
		{
			this.roomName = response.getString("room_name");
		}
		if (response.has("totalTime"))
		{
			this.totalTime = response.getInt("totalTime");
		}
		if (response.has("capacity"))
		{
			this.capacity = response.getInt("capacity");
		}
		if (response.has("newChuong"))
		{
			this.chuongId = response.getInt("newChuong");
		}
		// playerList is created only inside this branch, so it stays null when table_values is
		// absent, but it is an empty vector when the array is empty. Callers must handle both
		// cases.
		if (response.has("table_values"))
		{
			playerList = new Vector<PlayerInfo>();
			JsonArray array = response.getArray("table_values");
			// Elements are read from index 0 upward, so playerList keeps the server's order. For a
			// 3-element array, the PlayerInfo objects sit at positions 0, 1 and 2.
			for (int i = 0; i < array.items.size(); i++)
			{
				PlayerInfo item = new PlayerInfo(array.get(i));
				playerList.add(item);
			}
		}
		if (response.has("pre_money"))
		{
			// pre_money is read as a long into a long field.
			this.preMoney = response.getLong("pre_money");
		}
		if (response.has("lastCards"))
		{
			this.lastCards = response.getString("lastCards");
		}
		if (response.has("roomOwner_id"))
		{
			this.newOwner = response.getInt("roomOwner_id");
		}
		if (response.has("min_to"))
		{
			this.minTo = response.getLong("min_to");
		}
		if (response.has("max_bet"))
		{
			this.maxTo = response.getLong("max_bet");
		}
		if (response.has("visibleCards"))
		{
			this.visibleCards = response.getString("visibleCards");
		}
		if (response.has("done_boc_bai"))
		{
			this.isBoc = response.getBoolean("done_boc_bai");
		}
		if (response.has("isAn"))
		{
			this.isAn = response.getBoolean("isAn");
		}
		if (response.has("sam_call"))
		{
			this.samCall = response.getBoolean("sam_call");
		}
		if (response.has("nonCall"))
		{
			this.nonCall = response.getBoolean("nonCall");
		}
		if (response.has("sam_id"))
		{
			this.samId = response.getLong("sam_id");
		}
		if (response.has("resume"))
		{
			this.resume = response.getBoolean("resume");
		}

		// kecuaList follows the same rule as playerList: it is null when kecua is absent and empty
		// when the array is empty.
		if (response.has("kecua"))
		{
			kecuaList = new Vector<KecuaItem>();
			JsonArray array = response.getArray("kecua");
			for (int i = 0; i < array.items.size(); i++)
			{
				KecuaItem item = new KecuaItem(array.get(i));
				kecuaList.add(item);
			}
		}
		if (response.has("phoms"))
		{
			this.phom = response.getString("phoms");
		}
		// didemList also follows the same rule: it is null when didem is absent and empty when the
		// array is empty.
		if (response.has("didem"))
		{
			didemList = new Vector<Didem>();
			JsonArray array = response.getArray("didem");
			for (int i = 0; i < array.items.size(); i++)
			{
				Didem item = new Didem(array.get(i));
				didemList.add(item);
			}
		}
		if (response.has("haBaiFlag"))
		{
			this.haBai = response.getBoolean("haBaiFlag");
		}
		if (response.has("u"))
		{
			this.canU = response.getBoolean("u");
		}
		if (response.has("game_status"))
		{
			this.gameStatus = response.getInt("game_status");
		}
		// orderList is created before the has check, so a reply without order still yields an
		// empty, non-null list.
		orderList = new Vector<Long>();
		if (response.has("order"))
		{
			JsonArray array = response.getArray("order");
			for (int i = 0; i < array.items.size(); i++)
			{
				Message item = array.get(i);
				// Only each element's id is kept, as a long, and it is read without a has check.
				// For order [{id:5},{id:9}], orderList becomes [5, 9].
				orderList.add(item.getLong("id"));
			}
		}
	}

	/**
	 * Concatenates every field, including the lists, whose elements print through their own
	 * toString.
	 */
	@Override
	public String toString()
	{
		return "BINJoinResponse [code=" + success + ", message=" + message
				+ ", matchId=" + matchId + ", isViewer=" + isViewer
				+ ", turnId=" + turnId + ", deck=" + deck + ", hasDeck="
				+ hasDeck + ", potMoney=" + potMoney + ", minTo=" + minTo
				+ ", maxTo=" + maxTo + ", cards=" + cards + ", lastCards="
				+ lastCards + ", remainTime=" + remainTime + ", time=" + time
				+ ", isInvite=" + isInvite + ", zoneId=" + zoneId
				+ ", matchNum=" + matchNum + ", minBet=" + minBet
				+ ", roomName=" + roomName + ", totalTime=" + totalTime
				+ ", capacity=" + capacity + ", chuongId=" + chuongId
				+ ", playerList=" + playerList + ", preMoney=" + preMoney
				+ ", newOwner=" + newOwner + ", isNewRound=" + isNewRound
				+ ", isBoc=" + isBoc + ", isAn=" + isAn + ", resume=" + resume
				+ ", visibleCard=" + visibleCards + ", kecuaList=" + kecuaList
				+ ", didemList=" + didemList + ", samCall=" + samCall
				+ ", nonCamCall=" + nonCall + ", samId=" + samId
				+ ", minPreMoney=" + minPreMoney + ", startTime=" + startTime
				+ ", endTime=" + endTime + ", newTime=" + newTime
				+ ", finesMoney=" + finesMoney + ", callTime=" + callTime
				+ ", roundTime=" + roundTime + ", maxPreMoney=" + maxPreMoney
				+ ", haBai=" + haBai + ", canU=" + canU + ", phom=" + phom
				+ ", orderList=" + orderList + "]";
	}
}
