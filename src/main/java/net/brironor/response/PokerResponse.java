/*
 * Parses one poker match message into fields for the match, bets, timers, results and two lists.
 * code is read unconditionally and mapped to success; every other scalar is copied only when its
 * key is present. The order and chuong_card arrays become Vectors that are created even when the
 * key is missing, so callers see an empty list rather than null. Only toString is overridden, so
 * instances compare by identity.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class PokerResponse {
	private boolean success;
	private String message;
	public int matchId;
	public int beginUid;
	public int matchNumber;
	public String cards;
	public long potMoney;
	public long minBet;
	public long maxBet;
	public int countTime;
	public boolean isChuong;
	public int newChuong;
	private long winMoney;
	private long cash;
	private int result;
	private int randomResult;
	private int preResult;
	public Vector<Long> orderIds;
	public Vector<ChuongCard> chuongCards;
	public boolean canU;
	public String phom;

	public PokerResponse(Message m) {
		// success is true only for code 1; code is read without a has check.
		success = m.getInt("code") == 1;
		if (m.has("message")) {
			message = m.getString("message");
		}
		if (m.has("match_id")) {
			matchId = m.getInt("match_id");
		}
		if (m.has("begin_uid")) {
			beginUid = m.getInt("begin_uid");
		}
		if (m.has("match_number")) {
			matchNumber = m.getInt("match_number");
		}
		if (m.has("cards")) {
			cards = m.getString("cards");
		}
		if (m.has("potMoney")) {
			potMoney = m.getLong("potMoney");
		}
		if (m.has("min_bet")) {
			minBet = m.getLong("min_bet");
		}
		if (m.has("max_bet")) {
			maxBet = m.getLong("max_bet");
		}
		if (m.has("count_time")) {
			countTime = m.getInt("count_time");
		}
		if (m.has("is_chuong")) {
			isChuong = m.getBoolean("is_chuong");
		}
		if (m.has("newChuong")) {
			newChuong = m.getInt("newChuong");
		}
		if (m.has("win_money")) {
			winMoney = m.getLong("win_money");
		}
		if (m.has("cash")) {
			cash = m.getLong("cash");
		}
		if (m.has("result")) {
			result = m.getInt("result");
		}
		if (m.has("random_result")) {
			randomResult = m.getInt("random_result");
		}
		if (m.has("pre_result")) {
			preResult = m.getInt("pre_result");
		}
		if (m.has("u")) {
			canU = m.getBoolean("u");
		}
		// Created before the has check, so orderIds is empty, never null, when "order" is absent.
		orderIds = new Vector<Long>();
		if (m.has("order")) {
			JsonArray messageArray = m.getArray("order");
			// Each array item is a message object whose "id" is read as a long, e.g.
			// [{"id":7},{"id":9}] gives [7, 9].
			for (int index = 0; index < messageArray.items.size(); ++index) {
				Message item = messageArray.get(index);
				orderIds.add(item.getLong("id"));
			}
		}

		chuongCards = new Vector<ChuongCard>();
		if (m.has("chuong_card")) {
			JsonArray messageArray = m.getArray("chuong_card");
			for (int index = 0; index < messageArray.items.size(); ++index) {
				// Each item is handed whole to ChuongCard to parse.
				ChuongCard item = new ChuongCard(messageArray.get(index));
				chuongCards.add(item);
			}
		}
		if (m.has("phom")) {
			phom = m.getString("phom");
		}
	}

	@Override
	public String toString() {
		// Lists the fields in a JSON-like form; canU and phom are not part of it, and the Vectors
		// print through their own toString.
		return "BINGetPokerResponse =" + "{\"code\":\"" + success + "\"," + "\"message\":\"" + message + "\"," + "\"matchId\":\"" + matchId + "\"," + "\"beginId\":\"" + beginUid + "\"," + "\"matchNum\":\"" + matchNumber + "\"," + "\"card\":\"" + cards + "\"," + "\"potMoney\":\"" + potMoney + "\"," + "\"minBet\":\"" + minBet + "\"," + "\"maxBet\":\"" + maxBet + "\"," + "\"timeCount\":\"" + countTime + "\"," + "\"isChuong\":\"" + isChuong + "\"," + "\"newChuong\":\"" + newChuong + "\"," + "\"winMoney\":\"" + winMoney + "\"," + "\"cash\":\"" + cash + "\"," + "\"result\":\"" + result + "\"," + "\"resultRandom\":\"" + randomResult + "\"," + "\"resultPre\":\"" + preResult + "\"," + "\"orderList\":\"" + orderIds + "\"," + "\"chuongCard\":\"" + chuongCards + "\"}";
	}
}
