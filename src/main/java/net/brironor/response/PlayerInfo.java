/*
 * Turns one player's JSON Message into a flat record of profile, table, card and money fields,
 * plus two optional lists of sub-entries. The constructor reads uid unconditionally and every
 * other key only when present, so absent keys leave defaults: 0, false or null. Nested "kecua" and
 * "didem" arrays are walked element by element, and each element becomes a KecuaItem or a Didem in
 * array order. toString rebuilds a quoted, JSON-like summary from the stored fields.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class PlayerInfo {

	public int userId;
	public String username;
	public int avatar;
	public int level;
	public long cash;
	public boolean isViewer;
	public String playedCards;
	public String eatedCards;
	public String phoms;
	private boolean doneBocBai;
	public int numHand;
	public boolean isOutGame;
	public String visibleCards;
	public boolean ready;
	public boolean isOwner;
	public long money;
	private long kecuaMoney;
	private long didemMoney;
	public long totalMoney;
	public long preMoney;
	private boolean isWin;
	public int point;
	public boolean notEnoughMoney;
	public String cards;
	public boolean isU;
	public int winOrder;
	public int cardsType;
	public String focusCards;
	public boolean isFold;
	private boolean binhLung;
	private String chi;
	private String chi1;
	private String chi2;
	private String chi3;
	private int winnerId;
	private int numPlays;
	public int vip;
	/**
	 * Both lists stay null when their key is missing. This keeps "key absent" (null)
	 * distinguishable from "key present with an empty array" (an empty Vector).
	 */
	private Vector<KecuaItem> kecuaList;
	private Vector<Didem> didemList;

	public PlayerInfo(Message msg) {
		// uid is the only key read without a has check, so every message passed here is expected
		// to carry it.
		this.userId = msg.getInt("uid");
		if (msg.has("username")) {
			this.username = msg.getString("username");
		}
		if (msg.has("avatar")) {
			this.avatar = msg.getInt("avatar");
		}
		if (msg.has("level")) {
			this.level = msg.getInt("level");
		}
		if (msg.has("cash")) {
			this.cash = msg.getLong("cash");
		}
		// Several keys differ from their field names: "isObserve" fills isViewer, "room_owner"
		// fills isOwner, "isUkhan" fills isU, "idWin" fills winnerId and "plays_number" fills
		// numPlays.
		if (msg.has("isObserve")) {
			this.isViewer = msg.getBoolean("isObserve");
		}

		if (msg.has("playedCards")) {
			this.playedCards = msg.getString("playedCards");
		}
		if (msg.has("eat_cards")) {
			this.eatedCards = msg.getString("eat_cards");
		}
		if (msg.has("phoms"))
			this.phoms = msg.getString("phoms");
		if (msg.has("done_boc_bai")) {
			this.doneBocBai = msg.getBoolean("done_boc_bai");
		}
		if (msg.has("numHand")) {
			this.numHand = msg.getInt("numHand");
		}
		if (msg.has("isOutGame")) {
			this.isOutGame = msg.getBoolean("isOutGame");
		}
		if (msg.has("visibleCards")) {
			this.visibleCards = msg.getString("visibleCards");
		}
		if (msg.has("isReady")) {
			this.ready = msg.getBoolean("isReady");
		}
		if (msg.has("room_owner")) {
			this.isOwner = msg.getBoolean("room_owner");
		}
		// All money amounts are read as long, unlike the int counters around them.
		if (msg.has("money")) {
			this.money = msg.getLong("money");
		}
		if (msg.has("kecua_money")) {
			this.kecuaMoney = msg.getLong("kecua_money");
		}
		if (msg.has("didem_money")) {
			this.didemMoney = msg.getLong("didem_money");
		}
		if (msg.has("total_money")) {
			this.totalMoney = msg.getLong("total_money");
		}
		if (msg.has("pre_money")) {
			this.preMoney = msg.getLong("pre_money");
		}
		if (msg.has("is_win")) {
			this.isWin = msg.getBoolean("is_win");
		}
		if (msg.has("point")) {
			this.point = msg.getInt("point");
		}
		if (msg.has("notEnoughMoney")) {
			this.notEnoughMoney = msg.getBoolean("notEnoughMoney");
		}

		if (msg.has("cards")) {
			this.cards = msg.getString("cards");
		}
		if (msg.has("isUkhan")) {
			this.isU = msg.getBoolean("isUkhan");
		}
		if (msg.has("win_order")) {
			this.winOrder = msg.getInt("win_order");
		}
		if (msg.has("cardsType"))
			this.cardsType = msg.getInt("cardsType");
		if (msg.has("focusCards"))
			this.focusCards = msg.getString("focusCards");
		if (msg.has("isFold"))
			this.isFold = msg.getBoolean("isFold");
		if (msg.has("binh_lung")) {
			this.binhLung = msg.getBoolean("binh_lung");
		}

		if (msg.has("chi")) {
			this.chi = msg.getString("chi");
		}

		if (msg.has("chi1")) {
			this.chi1 = msg.getString("chi1");
		}

		if (msg.has("chi2")) {
			this.chi2 = msg.getString("chi2");
		}

		if (msg.has("chi3")) {
			this.chi3 = msg.getString("chi3");
		}
		if (msg.has("idWin")) {
			this.winnerId = msg.getInt("idWin");
		}
		if (msg.has("plays_number")) {
			this.numPlays = msg.getInt("plays_number");
		}

		if (msg.has("kecua")) {
			// The Vector is created inside this branch, so it exists only when "kecua" was sent.
			// An empty array yields an empty Vector.
			this.kecuaList = new Vector<KecuaItem>();
			JsonArray jo3 = msg.getArray("kecua");
			// Elements are visited by index from 0 up to items.size() - 1. Each one is wrapped in
			// a KecuaItem and appended, so for "kecua": [a, b] the list ends as [KecuaItem(a),
			// KecuaItem(b)].
			for (int j = 0; j < jo3.items.size(); j++) {
				KecuaItem de = new KecuaItem(jo3.get(j));
				kecuaList.add(de);
			}
		}
		if (msg.has("didem")) {
			this.didemList = new Vector<Didem>();
			JsonArray jo4 = msg.getArray("didem");
			// This is the same index walk as for "kecua", building Didem entries in array order.
			for (int j = 0; j < jo4.items.size(); j++) {
				Didem de1 = new Didem(jo4.get(j));
				didemList.add(de1);
			}
		}

		if (msg.has("vip"))
			this.vip = msg.getInt("vip");

	}

	/**
	 * Every value is wrapped in double quotes, including numbers and booleans, so userId 5 appears
	 * as "id":"5". A null String appears as "null" inside the quotes.
	 */
	public String toString() {
		String j = "BINPlayer ={";
		j += "\"id\":\"" + this.userId + "\"";
		j += ",\"name\":\"" + this.username + "\"";
		j += ",\"avatar\":\"" + this.avatar + "\"";
		j += ",\"level\":\"" + this.level + "\"";
		j += ",\"cash\":\"" + this.cash + "\"";
		j += ",\"isViewer\":\"" + this.isViewer + "\"";
		j += ",\"playedCards\":\"" + this.playedCards + "\"";
		j += ",\"eatedCards\":\"" + this.eatedCards + "\"";
		j += ",\"phoms\":\"" + this.phoms + "\"";
		j += ",\"doneBocBai\":\"" + this.doneBocBai + "\"";
		j += ",\"numHand\":\"" + this.numHand + "\"";
		j += ",\"isOutGame\":\"" + this.isOutGame + "\"";
		j += ",\"visibleCards\":\"" + this.visibleCards + "\"";
		j += ",\"ready\":\"" + this.ready + "\"";
		j += ",\"isOwner\":\"" + this.isOwner + "\"";
		j += ",\"money\":\"" + this.money + "\"";
		j += ",\"kecuaMoney\":\"" + this.kecuaMoney + "\"";
		j += ",\"didemMoney\":\"" + this.didemMoney + "\"";
		// the previous money is reported under the totalMoney label
		j += ",\"totalMoney\":\"" + this.preMoney + "\"";

		j += ",\"isWin\":\"" + this.isWin + "\"";
		j += ",\"point\":\"" + this.point + "\"";
		j += ",\"notEnoughMoney\":\"" + this.notEnoughMoney + "\"";

		j += ",\"cards\":\"" + this.cards + "\"";
		j += ",\"isU\":\"" + this.isU + "\"";
		j += ",\"winOrder\":\"" + this.winOrder + "\"";
		j += ",\"cardsType\":\"" + this.cardsType + "\"";
		j += ",\"focusCards\":\"" + this.focusCards + "\"";
		j += ",\"isFold\":\"" + this.isFold + "\"";

		j += ",\"binhLung\":\"" + this.binhLung + "\"";
		j += ",\"chi\":\"" + this.chi + "\"";
		j += ",\"chi1\":\"" + this.chi1 + "\"";
		j += ",\"chi2\":\"" + this.chi2 + "\"";
		j += ",\"chi3\":\"" + this.chi3 + "\"";

		j += ",\"winnerId\":\"" + this.winnerId + "\"";
		j += ",\"numPlays\":\"" + this.numPlays + "\"";
		// The lists print through Vector's own toString: a missing list shows as null, an empty
		// one as [], and a filled one as its elements' toString values in brackets.
		j += ",\"KecuaList\":\"" + this.kecuaList + "\"";
		j += ",\"DidemList\":\"" + this.didemList + "\"";

		j += ",\"vip\":\"" + this.vip + "\"";

		return j + "}";
	}

}
