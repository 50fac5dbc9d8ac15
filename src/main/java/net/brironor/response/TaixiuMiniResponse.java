/*
 * Collects one minigame round update from a decoded message. It holds ids and codes, bet, return
 * and win amounts, dice and countdown, per-side totals for tai and xiu, balances, paging and
 * best-player data, plus a history list. Every scalar key is optional and leaves its field at 0 or
 * null when missing. The history arrives as a string holding array text, which is parsed into a
 * JsonArray and turned into MinigamePlayer entries. equals and hashCode cover all twenty-five
 * fields including history, while toString leaves history out.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class TaixiuMiniResponse {

	/**
	 * The ids, the match number and the money amounts are long and read with getLong, while codes,
	 * counts and types are int.
	 */
	public long uid;
	public int code;
	public int responseCode;
	public String message;
	public long matchNum;
	public int action;
	public int type;
	public long betMoney;
	public long returnMoney;
	public long winMoney;
	/**
	 * hashCode names its accumulator result_1, so this field stays visible there and is hashed by
	 * name.
	 */
	public int result;
	/**
	 * dice is kept as the raw string from the message; no splitting into separate values happens
	 * here.
	 */
	public String dice;
	public int countTime;
	public long totalTaiMoney;
	public long totalXiuMoney;
	public int totalTaiPlayer;
	public int totalXiuPlayer;
	public int moneyType;
	public long realMoney;
	public long gameMoney;
	public int totalPages;
	public long bestMoney;
	public String bestPlayer;
	public long totalReturnMoney;
	/**
	 * Stays null when the message has no history key; a history holding an empty array gives an
	 * empty Vector.
	 */
	public Vector<MinigamePlayer> history;
	
	public TaixiuMiniResponse(Message data) {
		
		// Each key is read only after has confirms it. A partial message, such as one carrying
		// only count_time, leaves every other field at its default.
		if (data.has("response_code")) {
			responseCode = data.getInt("response_code");
		}

		if (data.has("code")) {
			code = data.getInt("code");
		}

		if (data.has("message")) {
			message = data.getString("message");
		}

		if (data.has("uid")) {
			uid = data.getLong("uid");
		}

		if (data.has("match_number")) {
			matchNum = data.getLong("match_number");
		}

		if (data.has("action")) {
			action = data.getInt("action");
		}

		if (data.has("type")) {
			type = data.getInt("type");
		}
		
		if (data.has("bet_money")) {
			betMoney = data.getLong("bet_money");
		}
		
		if (data.has("return_money")) {
			returnMoney = data.getLong("return_money");
		}
		
		if (data.has("win_money")) {
			winMoney = data.getLong("win_money");
		}
		
		if (data.has("result")) {
			result = data.getInt("result");
		}
		
		if (data.has("dice")) {
			dice = data.getString("dice");
		}
		
		if (data.has("count_time")) {
			countTime = data.getInt("count_time");
		}
		
		if (data.has("total_tai_money")) {
			totalTaiMoney = data.getLong("total_tai_money");
		}
		
		if (data.has("total_xiu_money")) {
			totalXiuMoney = data.getLong("total_xiu_money");
		}
		
		if (data.has("total_tai_player")) {
			totalTaiPlayer = data.getInt("total_tai_player");
		}
		
		if (data.has("total_xiu_player")) {
			totalXiuPlayer = data.getInt("total_xiu_player");
		}
		
		if (data.has("money_type")) {
			moneyType = data.getInt("money_type");
		}
		
		if (data.has("real_money")) {
			realMoney = data.getLong("real_money");
		}
		
		if (data.has("game_money")) {
			gameMoney = data.getLong("game_money");
		}
		
		if (data.has("total_pages")) {
			totalPages = data.getInt("total_pages");
		}
		
		if (data.has("best_money")) {
			bestMoney = data.getLong("best_money");
		}
		
		if (data.has("best_player")) {
			bestPlayer = data.getString("best_player");
		}
		
		if (data.has("total_return_money")) {
			totalReturnMoney = data.getLong("total_return_money");
		}
		
		
		// Unlike the other lists in this package, history is read with getString and then parsed
		// by the JsonArray constructor, so the value must be a string holding array text rather
		// than a nested array.
		if (data.has("history")) {
			String _histo = data.getString("history");
			JsonArray playerArray = new JsonArray(_histo);
			history = new Vector<MinigamePlayer>();
			// Entries keep array order, with one MinigamePlayer per element.
			for (int i = 0; i < playerArray.items.size(); i++) {
				MinigamePlayer s = new MinigamePlayer(playerArray.get(i));
				history.add(s);
			}
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result_1 = 1;
		result_1 = prime * result_1 + action;
		// Each long is folded to an int by xoring its high 32 bits into its low 32, the same fold
		// Long.hashCode uses. For example, 5000000000 is 0x12A05F200, so the high part 1 xored
		// with the low part 0x2A05F200 adds 0x2A05F201.
		result_1 = prime * result_1
				+ (int) (bestMoney ^ (bestMoney >>> 32));
		result_1 = prime * result_1
				+ ((bestPlayer == null) ? 0 : bestPlayer.hashCode());
		result_1 = prime * result_1
				+ (int) (betMoney ^ (betMoney >>> 32));
		result_1 = prime * result_1 + code;
		result_1 = prime * result_1 + countTime;
		result_1 = prime * result_1 + ((dice == null) ? 0 : dice.hashCode());
		result_1 = prime * result_1
				+ (int) (gameMoney ^ (gameMoney >>> 32));
		// history's contribution comes from Vector.hashCode, which combines the elements' own
		// hashCode values in order.
		result_1 = prime * result_1
				+ ((history == null) ? 0 : history.hashCode());
		result_1 = prime * result_1
				+ (int) (matchNum ^ (matchNum >>> 32));
		result_1 = prime * result_1
				+ ((message == null) ? 0 : message.hashCode());
		result_1 = prime * result_1 + moneyType;
		result_1 = prime * result_1
				+ (int) (realMoney ^ (realMoney >>> 32));
		result_1 = prime * result_1 + responseCode;
		result_1 = prime * result_1 + result;
		result_1 = prime * result_1
				+ (int) (returnMoney ^ (returnMoney >>> 32));
		result_1 = prime * result_1 + totalPages;
		result_1 = prime * result_1
				+ (int) (totalReturnMoney ^ (totalReturnMoney >>> 32));
		result_1 = prime * result_1
				+ (int) (totalTaiMoney ^ (totalTaiMoney >>> 32));
		result_1 = prime * result_1 + totalTaiPlayer;
		result_1 = prime * result_1
				+ (int) (totalXiuMoney ^ (totalXiuMoney >>> 32));
		result_1 = prime * result_1 + totalXiuPlayer;
		result_1 = prime * result_1 + type;
		result_1 = prime * result_1
				+ (int) (uid ^ (uid >>> 32));
		result_1 = prime * result_1
				+ (int) (winMoney ^ (winMoney >>> 32));
		return result_1;
	}

	/**
	 * Fields are compared in the same alphabetical order as in hashCode. history uses
	 * Vector.equals, which checks size and then each pair of elements with their own equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TaixiuMiniResponse other = (TaixiuMiniResponse) obj;
		if (action != other.action)
			return false;
		if (bestMoney != other.bestMoney)
			return false;
		if (bestPlayer == null) {
			if (other.bestPlayer != null)
				return false;
		} else if (!bestPlayer.equals(other.bestPlayer))
			return false;
		if (betMoney != other.betMoney)
			return false;
		if (code != other.code)
			return false;
		if (countTime != other.countTime)
			return false;
		if (dice == null) {
			if (other.dice != null)
				return false;
		} else if (!dice.equals(other.dice))
			return false;
		if (gameMoney != other.gameMoney)
			return false;
		if (history == null) {
			if (other.history != null)
				return false;
		} else if (!history.equals(other.history))
			return false;
		if (matchNum != other.matchNum)
			return false;
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		if (moneyType != other.moneyType)
			return false;
		if (realMoney != other.realMoney)
			return false;
		if (responseCode != other.responseCode)
			return false;
		if (result != other.result)
			return false;
		if (returnMoney != other.returnMoney)
			return false;
		if (totalPages != other.totalPages)
			return false;
		if (totalReturnMoney != other.totalReturnMoney)
			return false;
		if (totalTaiMoney != other.totalTaiMoney)
			return false;
		if (totalTaiPlayer != other.totalTaiPlayer)
			return false;
		if (totalXiuMoney != other.totalXiuMoney)
			return false;
		if (totalXiuPlayer != other.totalXiuPlayer)
			return false;
		if (type != other.type)
			return false;
		if (uid != other.uid)
			return false;
		if (winMoney != other.winMoney)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// history is not printed. Every other field appears under its field name, which differs
		// from the wire key in places, such as matchNum for match_number.
		return "BINTaixiuMiniResponse [uid=" + uid + ", code=" + code + ", responseCode=" + responseCode + ", message=" + message + ", matchNum=" + matchNum + ", action=" + action + ", type=" + type + ", betMoney=" + betMoney + ", returnMoney=" + returnMoney + ", winMoney=" + winMoney + ", result=" + result
				+ ", dice=" + dice + ", countTime=" + countTime + ", totalTaiMoney=" + totalTaiMoney + ", totalXiuMoney=" + totalXiuMoney + ", totalTaiPlayer=" + totalTaiPlayer + ", totalXiuPlayer=" + totalXiuPlayer + ", moneyType=" + moneyType + ", realMoney=" + realMoney + ", gameMoney=" + gameMoney + ", totalPages=" + totalPages + ", bestMoney=" + bestMoney + ", bestPlayer=" + bestPlayer
				+ ", totalReturnMoney=" + totalReturnMoney + "]";
	}

	
}
