/*
 * Reads a table-list reply from a Message into public fields: a success flag, room and bet limits,
 * several time and money settings, and a Vector of TableListItem rows from "waiting_rooms". Each
 * key is copied only when present, leaving missing ints at 0. There is no equals or hashCode, so
 * instances compare by identity, and toString renders the fields in a JSON-like form.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class TableListResponse {
	public boolean success;
	public int maxRoom;
	public int defMinBet;
	public Vector<TableListItem> tables;
	public int minPreMoney;
	public int maxPreMoney;
	public int startTime;
	public int endTime;
	public int newTime;
	public int finesMoney;
	public int callTime;
	public int roundTime;

	public TableListResponse(Message m) {
		if (m.has("code")) {
			// success is true only for code 1.
			success = m.getInt("code") == 1;
		}
		if (m.has("minPreMoney")) {
			minPreMoney = m.getInt("minPreMoney");
		}
		if (m.has("maxPreMoney")) {
			maxPreMoney = m.getInt("maxPreMoney");
		}
		if (m.has("startTime")) {
			startTime = m.getInt("startTime");
		}
		if (m.has("endTime")) {
			endTime = m.getInt("endTime");
		}
		// The key is lowercase "newtime", unlike the other camelCase keys.
		if (m.has("newtime")) {
			newTime = m.getInt("newtime");
		}
		if (m.has("maxRoom")) {
			maxRoom = m.getInt("maxRoom");
		}
		if (m.has("min_bet")) {
			// defMinBet is read from "min_bet".
			defMinBet = m.getInt("min_bet");
		}
		if (m.has("waiting_rooms")) {
			JsonArray messageArray = m.getArray("waiting_rooms");
			// tables stays null when "waiting_rooms" is absent, and is empty when the array has no
			// items.
			tables = new Vector<TableListItem>();
			for (int index = 0; index < messageArray.items.size(); ++index) {
				TableListItem table = new TableListItem(messageArray.get(index));
				tables.add(table);
			}
		}
		if (m.has("finesMoney")) {
			finesMoney = m.getInt("finesMoney");
		}

		if (m.has("callTime")) {
			callTime = m.getInt("callTime");
		}
		if (m.has("roundTime")) {
			roundTime = m.getInt("roundTime");
		}
	}

	@Override
	public String toString() {
		String result = "BINGetTableListResponse = {";
		result += "\"code\":\"" + success + "\", ";
		result += "maxTable\":\"" + maxRoom + "\", ";
		result += "defMinBet\":\"" + defMinBet + "\", ";
		result += "tableList\":\"" + tables + "\", ";
		result += "minPreMoney\":\"" + minPreMoney + "\", ";
		result += "startTime\":\"" + startTime + "\", ";
		result += "endTime\":\"" + endTime + "\", ";
		result += "newTime\":\"" + newTime + "\", ";
		result += "finesMoney\":\"" + finesMoney + "\", ";
		result += "callTime\":\"" + callTime + "\", ";
		result += "roundTime\":\"" + roundTime + "\", ";
		result += "maxPreMoney\":\"" + maxPreMoney + "}";
		return result;
	}
}
