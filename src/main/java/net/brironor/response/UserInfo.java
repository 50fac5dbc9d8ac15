/*
 * Copies up to eighteen optional keys of a Message into fields describing a user record, leaving 0
 * or null for each missing key. equals compares all eighteen fields and hashCode folds the same
 * eighteen in, so equal instances always hash alike, including the private exp and dateTime.
 * toString prints every field for logs.
 */
package net.brironor.response;

import net.talrolor.json.Message;

public final class UserInfo {

	public int uid;
	public String username;
	public int avatar;
	public int level;
	public long money;
	public int numPlays;
	/**
	 * exp and dateTime are private and have no accessor here; they are visible only through
	 * toString but still decide equality and the hash.
	 */
	private int exp;
	public String email;
	public String phone;
	private long dateTime;

	public long updateLevelMoney;
	public long realMoney;
	public long currentVipRecharge;
	public long nextVipRecharge;
	public int vip;
	public long safeCash;
	public String securityRules;
	public int expPercent;

	/**
	 * constructor
	 */
	public UserInfo(Message DATA) {

		if (DATA.has("uid")) {
			uid = DATA.getInt("uid");
		}
		if (DATA.has("username")) {
			username = DATA.getString("username");
		}
		if (DATA.has("avatar")) {
			avatar = DATA.getInt("avatar");
		}
		if (DATA.has("level")) {
			level = DATA.getInt("level");
		}
		if (DATA.has("money")) {
			// money, update_level_money, real_money, the two vip recharge amounts, safe_cash and
			// time are read with getLong into long fields, while counts, levels and ids use
			// getInt.
			money = DATA.getLong("money");
		}
		// Several keys differ from field names: plays_number fills numPlays, curr_vip_recharge
		// fills currentVipRecharge and time fills dateTime.
		if (DATA.has("plays_number")) {
			numPlays = DATA.getInt("plays_number");
		}
		if (DATA.has("exp")) {
			exp = DATA.getInt("exp");
		}
		if (DATA.has("email")) {
			email = DATA.getString("email");
		}
		if (DATA.has("phone")) {
			phone = DATA.getString("phone");
		}
		if (DATA.has("update_level_money")) {
			updateLevelMoney = DATA.getLong("update_level_money");
		}
		if (DATA.has("real_money")) {
			realMoney = DATA.getLong("real_money");
		}
		if (DATA.has("curr_vip_recharge")) {
			currentVipRecharge = DATA.getLong("curr_vip_recharge");
		}
		if (DATA.has("next_vip_recharge")) {
			nextVipRecharge = DATA.getLong("next_vip_recharge");
		}
		if (DATA.has("vip")) {
			vip = DATA.getInt("vip");
		}
		if (DATA.has("safe_cash")) {
			safeCash = DATA.getLong("safe_cash");
		}
		if (DATA.has("security_rules")) {
			securityRules = DATA.getString("security_rules");
		}
		// time is stored as the raw long; nothing here interprets its unit.
		if (DATA.has("time")) {
			dateTime = DATA.getLong("time");
		}
		if (DATA.has("exp_percent")) {
			expPercent = DATA.getInt("exp_percent");
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		UserInfo other = (UserInfo) obj;
		// The checks return at the first mismatch, so their order affects only how soon a
		// difference is found, not the result.
		if (this.avatar != other.avatar) {
			return false;
		}
		if (this.currentVipRecharge != other.currentVipRecharge) {
			return false;
		}
		if (this.dateTime != other.dateTime) {
			return false;
		}
		if (this.email == null) {
			if (other.email != null) {
				return false;
			}
		} else if (!this.email.equals(other.email)) {
			return false;
		}
		if (this.exp != other.exp) {
			return false;
		}
		if (this.expPercent != other.expPercent) {
			return false;
		}
		if (this.level != other.level) {
			return false;
		}
		if (this.money != other.money) {
			return false;
		}
		if (this.username == null) {
			if (other.username != null) {
				return false;
			}
		} else if (!this.username.equals(other.username)) {
			return false;
		}
		if (this.nextVipRecharge != other.nextVipRecharge) {
			return false;
		}
		if (this.numPlays != other.numPlays) {
			return false;
		}
		if (this.phone == null) {
			if (other.phone != null) {
				return false;
			}
		} else if (!this.phone.equals(other.phone)) {
			return false;
		}
		if (this.realMoney != other.realMoney) {
			return false;
		}
		if (this.safeCash != other.safeCash) {
			return false;
		}
		if (this.securityRules == null) {
			if (other.securityRules != null) {
				return false;
			}
		} else if (!this.securityRules.equals(other.securityRules)) {
			return false;
		}
		if (this.uid != other.uid) {
			return false;
		}
		if (this.updateLevelMoney != other.updateLevelMoney) {
			return false;
		}
		if (this.vip != other.vip) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each step multiplies the running value by 31, so moving these lines would change the
		// hash values even though equality stays the same.
		result = prime * result + this.avatar;
		// Each long is folded to an int as Long.hashCode does, e.g. 5 gives 5 ^ 0 = 5, while
		// 4294967296 gives 4294967297, which truncates to 1.
		result = prime * result + (int) (this.currentVipRecharge ^ (this.currentVipRecharge >>> 32));
		result = prime * result + (int) (this.dateTime ^ (this.dateTime >>> 32));
		result = prime * result + ((this.email == null) ? 0 : this.email.hashCode());
		result = prime * result + this.exp;
		result = prime * result + this.expPercent;
		result = prime * result + this.level;
		result = prime * result + (int) (this.money ^ (this.money >>> 32));
		result = prime * result + ((this.username == null) ? 0 : this.username.hashCode());
		result = prime * result + (int) (this.nextVipRecharge ^ (this.nextVipRecharge >>> 32));
		result = prime * result + this.numPlays;
		result = prime * result + ((this.phone == null) ? 0 : this.phone.hashCode());
		result = prime * result + (int) (this.realMoney ^ (this.realMoney >>> 32));
		result = prime * result + (int) (this.safeCash ^ (this.safeCash >>> 32));
		result = prime * result + ((this.securityRules == null) ? 0 : this.securityRules.hashCode());
		result = prime * result + this.uid;
		result = prime * result + (int) (this.updateLevelMoney ^ (this.updateLevelMoney >>> 32));
		result = prime * result + this.vip;
		return result;
	}

	@Override
	public final String toString() {
		// username prints under the label name and expPercent under exp_percent.
		return "BINUserInfo [uid=" + uid + ", name=" + username + ", avatar=" + avatar + ", level=" + level + ", money=" + money + ", numPlays=" + numPlays + ", exp=" + exp
				+ ", email=" + email + ", phone=" + phone + ", dateTime=" + dateTime + ", updateLevelMoney=" + updateLevelMoney + ", realMoney=" + realMoney + ", currentVipRecharge=" + currentVipRecharge
				+ ", nextVipRecharge=" + nextVipRecharge + ", vip=" + vip + ", safeCash=" + safeCash + ", securityRules=" + securityRules + ", exp_percent=" + this.expPercent + "]";
	}

}
