/*
 * Reads a Message into a result flag, player and match ids, money amounts and two lists, one Didem
 * per element of the didem array and one KecuaItem per element of the kecua array. Only toString
 * is defined, so equality is by identity, and the private fields are read only by toString.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class CancelResponse {
	public boolean success;
	private String message;
	private int matchId;
	public int uid;

	public int newOwner;

	public int nextId;

	public boolean isNewRound;

	public long money;

	private int sttToi;

	private boolean isPlaying;

	private long ownerMoney;

	public long playerMoney;

	public int action;

	public long chuong;

	/**
	 * Both lists start empty, so when didem or kecua is missing the caller gets an empty Vector
	 * rather than null.
	 */
	public Vector<Didem> didemList = new Vector<Didem>();
	public Vector<KecuaItem> kecuaList = new Vector<KecuaItem>();

	public CancelResponse(Message DATA) {

		// code is read without a has check, and success becomes true only when it equals 1.
		this.success = DATA.getInt("code") == 1 ? true : false;
		if (DATA.has("action"))
			this.action = DATA.getInt("action");
		if (DATA.has("uid"))
			this.uid = DATA.getInt("uid");
		if (DATA.has("match_id"))
			this.matchId = DATA.getInt("match_id");

		if (DATA.has("newOwner"))
			this.newOwner = DATA.getInt("newOwner");

		if (DATA.has("next_id"))
			this.nextId = DATA.getInt("next_id");

		if (DATA.has("isNewRound"))
			this.isNewRound = DATA.getBoolean("isNewRound");

		if (DATA.has("money"))
			this.money = DATA.getLong("money");

		if (DATA.has("sttToi"))
			this.sttToi = DATA.getInt("sttToi");

		this.isPlaying = DATA.getBoolean("isPlaying");

		// ownerCash and cash are read as longs into long fields.
		if (DATA.has("ownerCash"))
			this.ownerMoney = DATA.getLong("ownerCash");

		if (DATA.has("cash"))
			this.playerMoney = DATA.getLong("cash");

		if (DATA.has("message"))
			this.message = DATA.getString("message");

		if (DATA.has("isPlaying"))
			this.isPlaying = DATA.getBoolean("isPlaying");

		// newChuong is read with getInt and widened into the long chuong field, so its range is
		// that of an int.
		if (DATA.has("newChuong"))
			this.chuong = DATA.getInt("newChuong");

		if (DATA.has("didem")) {
			// A new Vector replaces the one made at declaration, so this list is rebuilt from
			// scratch; kecuaList instead appends to its initial Vector.
			this.didemList = new Vector<Didem>();
			JsonArray arr = DATA.getArray("didem");
			for (int i = 0; i < arr.items.size(); i++) {
				Message data = arr.get(i);
				Didem g = new Didem(data);
				this.didemList.add(g);
			}
		}

		if (DATA.has("kecua")) {
			JsonArray arr = DATA.getArray("kecua");
			for (int i = 0; i < arr.items.size(); i++) {
				Message data = arr.get(i);
				KecuaItem g = new KecuaItem(data);
				this.kecuaList.add(g);
			}
		}
	}

	@Override
	public final String toString() {
		return "BINCancelResponse ={\"code\":\"" + this.success + "\",\"message\":\"" + this.message + "\",\"matchId\":\""
				+ this.matchId + "\",\"uid\":\"" + this.uid + "\",\"newOwner\":\"" + this.newOwner + "\",\"nextId\":\""
				+ this.nextId + "\",\"isNewRound\":\"" + this.isNewRound + "\",\"money\":\"" + this.money
				+ "\",\"sttToi\":\"" + this.sttToi + "\",\"isPlaying\":\"" + this.isPlaying + "\",\"ownerMoney\":\""
				+ this.ownerMoney + "\",\"playerMoney\":\"" + this.playerMoney + "\",\"action\":\"" + this.action
				+ "\",\"chuong\":\"" + this.chuong + "\",\"didems\":\"" + this.didemList + "\",\"kecua\":\""
				+ this.kecuaList + "\"}";
	}
}
