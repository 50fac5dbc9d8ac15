/*
 * Decodes the end-of-match message into one object: scalar outcome fields are copied first, then
 * five arrays are turned into Vectors of per-item objects in array order. Each scalar key is read
 * only when present, so missing ones keep 0, false or null. Four of the lists are created before
 * their key is checked and are never null, while resultList is built only when the result key
 * exists. toString concatenates every field, including the lists, for logging.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class EndMatchResponse {

    public boolean success;
    private String message;
    public int matchId;
    public long newChuong;
    public long newOwner;
    public int idWin;
    private boolean isDraw;
    private long ownerCash;
    private long cash;
    public int type;
    private int outId;
    private int currId;
    public String lastCards;
    public Vector<OutOffMoneyResponse> outOfMoneyList;
    public Vector<CashList> cashList;
    public Vector<SeatOrderResponse> toiList;
    public Vector<ResultList> resultList;
    public Vector<PlayerInfo> playerList;
    private boolean isFight;
    private int beFight;
    private int fighter;
    private long fightMoney;
    private boolean isOverFight;
    private int preBeFight;
    private long oldMoney;
    public String poker;
    public long potMoney;
    private boolean isMauBinh;
    
	public EndMatchResponse(Message message){
		// success is true only when code equals exactly 1.
		this.success = (message.getInt("code") == 1);
		if (message.has("message")) {
			this.message = message.getString("message");
		}
		if (message.has("match_id")) {
			this.matchId = message.getInt("match_id");
		}
		if (message.has("newChuong")) {
			this.newChuong = message.getLong("newChuong");
		}
		if (message.has("newOwner")) {
			// newOwner is read with getInt and widened into the long field.
			this.newOwner = message.getInt("newOwner");
		}
		if (message.has("idWin")) {
			this.idWin = message.getInt("idWin");
		}
		if (message.has("is_draw")) {
			this.isDraw = message.getBoolean("is_draw");
		}
		// ownerCash, cash, fightMoney, oldMoney and potMoney are read as longs into long fields.
		if (message.has("ownerCash")) {
			this.ownerCash = message.getLong("ownerCash");
		}
		if (message.has("cash")) {
			this.cash = message.getLong("cash");
		}
		if (message.has("type")) {
			this.type = message.getInt("type");
		}
		if (message.has("out_id")) {
			this.outId = message.getInt("out_id");
		}
		if (message.has("curr_id")) {
			this.currId = message.getInt("curr_id");
		}
		// lastCards and poker are kept as raw strings; their content is not parsed here.
		if (message.has("lastCards")) {
			this.lastCards = message.getString("lastCards");
		}
		if (message.has("isFight")) {
			this.isFight = message.getBoolean("isFight");
		}
		if (message.has("be_fight")) {
			this.beFight = message.getInt("be_fight");
		}
		if (message.has("fighter")) {
			this.fighter = message.getInt("fighter");
		}
		if (message.has("fight_money")) {
			this.fightMoney = message.getLong("fight_money");
		}
		if (message.has("isOverFight")) {
			this.isOverFight = message.getBoolean("isOverFight");
		}
		if (message.has("pre_be_fight")) {
			this.preBeFight = message.getInt("pre_be_fight");
		}
		if (message.has("old_money")) {
			this.oldMoney = message.getLong("old_money");
		}
		if (message.has("poker")) {
			this.poker = message.getString("poker");
		}
		if (message.has("potMoney")) {
			this.potMoney = message.getLong("potMoney");
		}
		if (message.has("isMauBinh")) {
			this.isMauBinh = message.getBoolean("isMauBinh");
		}
		// The out-of-money list is allocated before the key check, so it is empty, not null, when
		// HetTienList is absent; each array item becomes one OutOffMoneyResponse in order.
		OutOffMoneyResponse outOfMoney;
		this.outOfMoneyList = new Vector<OutOffMoneyResponse>();
		if (message.has("HetTienList")) {
			JsonArray array = message.getArray("HetTienList");
			// The loop bound is items.size(), so an empty array leaves the list empty.
			for (int i = 0; i < array.items.size(); i++) {
				outOfMoney = new OutOffMoneyResponse(array.get(i));
				this.outOfMoneyList.add(outOfMoney);
			}
		}
		CashList cashInfo;
		// CashList follows the same pattern: it is always allocated and gets one CashList per
		// array item.
		this.cashList = new Vector<CashList>();
		if (message.has("CashList")) {
			JsonArray array = message.getArray("CashList");
			for (int i = 0; i < array.items.size(); i++) {
				cashInfo = new CashList(array.get(i));
				this.cashList.add(cashInfo);
			}
		}
		SeatOrderResponse seatOrder;
		// toiList is likewise never null; each toiList item becomes a SeatOrderResponse.
		this.toiList = new Vector<SeatOrderResponse>();
		if (message.has("toiList")) {
			JsonArray array = message.getArray("toiList");
			for (int i = 0; i < array.items.size(); i++) {
				seatOrder = new SeatOrderResponse(array.get(i));
				this.toiList.add(seatOrder);
			}
		}
		ResultList result;
		// Unlike the other lists, resultList is allocated inside this branch, so it stays null
		// when the result key is missing; code reading it must check for null.
		if (message.has("result")) {
			this.resultList = new Vector<ResultList>();
			JsonArray array = message.getArray("result");
			for (int i = 0; i < array.items.size(); i++) {
				result = new ResultList(array.get(i));
				this.resultList.add(result);
			}
		}
		PlayerInfo playerInfo;
		// playerList is always allocated and holds one PlayerInfo per player_list item, in array
		// order.
		this.playerList = new Vector<PlayerInfo>();
		if (message.has("player_list")) {
			JsonArray array = message.getArray("player_list");
			for (int i = 0; i < array.items.size(); i++) {
				playerInfo = new PlayerInfo(array.get(i));
				this.playerList.add(playerInfo);
			}
		}
	}
	
	@Override
	public final String toString() {
		// Null fields, including a null resultList, print as the text null through string
		// concatenation.
		return "BINEndMatchResponse ={\"code\":\"" + this.success + "\",\"message\":\"" + this.message + "\",\"matchId\":\"" + this.matchId 
				+ "\",\"playerList\":\"" + this.playerList + "\",\"newChuong\":\"" + this.newChuong + "\",\"newOwner\":\"" + this.newOwner 
				+ "\",\"idWin\":\"" + this.idWin + "\",\"isDraw\":\"" + this.isDraw + "\",\"ownerMoney\":\"" + this.ownerCash 
				+ "\",\"playerMoney\":\"" + this.cash + "\",\"perfectType\":\"" + this.type + "\",\"outId\":\"" + this.outId 
				+ "\",\"uidTurn\":\"" + this.currId + "\",\"lastCards\":\"" + this.lastCards + "\",\"OutOffMoneyList\":\"" + this.outOfMoneyList 
				+ "\",\"CashList\":\"" + this.cashList + "\",\"ToiList\":\"" + this.toiList + "\",\"ResultList\":\"" + this.resultList 
				+ "\",\"isFight\":\"" + this.isFight + "\",\"be_fight\":\"" + this.beFight + "\",\"fighter\":\"" + this.fighter 
				+ "\",\"fightMoney\":\"" + this.fightMoney + "\",\"isOverFight\":\"" + this.isOverFight + "\",\"pre_be_fight\":\"" + this.preBeFight 
				+ "\",\"oldMoney\":\"" + this.oldMoney + "\",\"poker\":\"" + this.poker + "\",\"potMoney\":\"" + this.potMoney 
				+ "\",\"isMauBinh\":\"" + this.isMauBinh + "\"}";
	}

}
