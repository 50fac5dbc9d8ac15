/*
 * Builds a configuration snapshot from one Message by copying each recognised key into a field,
 * and leaves any field whose key is absent at its Java default (false, 0, 0.0 or null). Fields are
 * filled from input only in the constructor. equals and hashCode then compare and hash all 19
 * fields, and toString prints the same 19 for logging. The fields are public, so reassigning one
 * after an instance has been stored in a hash-based collection changes that instance's hash.
 */
package net.brironor.response;

import java.util.Vector;
import net.talrolor.json.Message;
import net.talrolor.json.JsonArray;

public final class BinLoadConfigResponse {
	public boolean success;
	public String currency;
	public String realCurrency;
	public String helpContent;
	public Vector<UserLevelInfo> levelList;
	public int taxPlayGame;
	public String gameStatus;

	private int forceUpdateAndroid;
	private int forceUpdateIos;
	private double androidVersion;
	private double iosVersion;
	private String linkDownloadAndroid;
	private String linkDownloadIos;
	private String fbAppId;
	
	public String linkWvEv;
	public String linkWvThongbao;
	public int forceUpdate;
	public String downloadUrl;
	public String webDomain;

	/**
	 * Each key is checked with has before it is read, so a missing key never reaches a getter and
	 * its field keeps the default. The order of keys in the message does not matter, and each read
	 * is independent of the others.
	 */
	public BinLoadConfigResponse(Message message) {
		if (message.has("code")) {
			// Only a code of exactly 1 sets success; 0, 2 or an absent key all leave it false.
			this.success = message.getInt("code") == 1;
		}
		if (message.has("game_money")) {
			this.currency = message.getString("game_money");
		}
		if (message.has("real_money")) {
			this.realCurrency = message.getString("real_money");
		}
		if (message.has("hotline")) {
			this.helpContent = message.getString("hotline");
		}
		// An absent key leaves levelList null, while a present but empty array yields an empty
		// Vector, so callers have to tell these two cases apart.
		if (message.has("level_list")) {
			JsonArray levelData = message.getArray("level_list");
			this.levelList = new Vector<UserLevelInfo>();
			// Elements are converted in array order, so levelList.get(i) matches position i of the
			// received array.
			for (int i = 0; i < levelData.items.size(); i++) {
					UserLevelInfo levelInfo = new UserLevelInfo(levelData.get(i));
					this.levelList.add(levelInfo);
			}
		}
		if (message.has("tax_play_game")) {
			this.taxPlayGame = message.getInt("tax_play_game");
		}
		if (message.has("game_status")) {
			this.gameStatus = message.getString("game_status");
		}
		if (message.has("force_update_android")) {
			this.forceUpdateAndroid = message.getInt("force_update_android");
		}
		if (message.has("force_update_ios")) {
			this.forceUpdateIos = message.getInt("force_update_ios");
		}
		if (message.has("android_version")) {
			// The int that is read widens to double, so a value of 3 is stored as 3.0; iosVersion
			// below is read the same way.
			this.androidVersion = message.getInt("android_version");
		}
		if (message.has("ios_version")) {
			this.iosVersion = message.getInt("ios_version");
		}
		if (message.has("download_android")) {
			this.linkDownloadAndroid = message.getString("download_android");
		}
		if (message.has("wv_ev_url")) {
			this.linkWvEv = message.getString("wv_ev_url");
		}
		if (message.has("wv_ar_url")) {
			this.linkWvThongbao = message.getString("wv_ar_url");
		}
		if (message.has("force_update")) {
			this.forceUpdate = message.getInt("force_update");
		}
		if (message.has("download_url")) {
			this.downloadUrl = message.getString("download_url");
		}
		if (message.has("web_domain")) {
			this.webDomain = message.getString("web_domain");
		}

	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BinLoadConfigResponse other = (BinLoadConfigResponse) obj;
		// doubleToLongBits compares bit patterns, so NaN matches NaN while 0.0 and -0.0 differ,
		// which agrees with how hashCode treats the same field.
		if (Double.doubleToLongBits(androidVersion) != Double.doubleToLongBits(other.androidVersion))
			return false;
		if (success != other.success)
			return false;
		if (currency == null) {
			if (other.currency != null)
				return false;
		} else if (!currency.equals(other.currency))
			return false;
		if (downloadUrl == null) {
			if (other.downloadUrl != null)
				return false;
		} else if (!downloadUrl.equals(other.downloadUrl))
			return false;
		if (fbAppId == null) {
			if (other.fbAppId != null)
				return false;
		} else if (!fbAppId.equals(other.fbAppId))
			return false;
		if (forceUpdate != other.forceUpdate)
			return false;
		if (forceUpdateAndroid != other.forceUpdateAndroid)
			return false;
		if (forceUpdateIos != other.forceUpdateIos)
			return false;
		if (gameStatus == null) {
			if (other.gameStatus != null)
				return false;
		} else if (!gameStatus.equals(other.gameStatus))
			return false;
		if (helpContent == null) {
			if (other.helpContent != null)
				return false;
		} else if (!helpContent.equals(other.helpContent))
			return false;
		if (Double.doubleToLongBits(iosVersion) != Double.doubleToLongBits(other.iosVersion))
			return false;
		if (levelList == null) {
			if (other.levelList != null)
				return false;
		} else if (!levelList.equals(other.levelList))
			return false;
		if (linkDownloadAndroid == null) {
			if (other.linkDownloadAndroid != null)
				return false;
		} else if (!linkDownloadAndroid.equals(other.linkDownloadAndroid))
			return false;
		if (linkDownloadIos == null) {
			if (other.linkDownloadIos != null)
				return false;
		} else if (!linkDownloadIos.equals(other.linkDownloadIos))
			return false;
		if (linkWvEv == null) {
			if (other.linkWvEv != null)
				return false;
		} else if (!linkWvEv.equals(other.linkWvEv))
			return false;
		if (linkWvThongbao == null) {
			if (other.linkWvThongbao != null)
				return false;
		} else if (!linkWvThongbao.equals(other.linkWvThongbao))
			return false;
		if (realCurrency == null) {
			if (other.realCurrency != null)
				return false;
		} else if (!realCurrency.equals(other.realCurrency))
			return false;
		if (taxPlayGame != other.taxPlayGame)
			return false;
		if (webDomain == null) {
			if (other.webDomain != null)
				return false;
		} else if (!webDomain.equals(other.webDomain))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(androidVersion);
		// Folds the 64-bit pattern into 32 bits. For 2.0 the bits are 0x4000000000000000, the
		// unsigned shift gives 0x40000000, and the XOR cast to int is 0x40000000.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		result = prime * result + (success ? 1231 : 1237);
		result = prime * result + ((currency == null) ? 0 : currency.hashCode());
		result = prime * result + ((downloadUrl == null) ? 0 : downloadUrl.hashCode());
		result = prime * result + ((fbAppId == null) ? 0 : fbAppId.hashCode());
		result = prime * result + forceUpdate;
		result = prime * result + forceUpdateAndroid;
		result = prime * result + forceUpdateIos;
		result = prime * result + ((gameStatus == null) ? 0 : gameStatus.hashCode());
		result = prime * result + ((helpContent == null) ? 0 : helpContent.hashCode());
		temp = Double.doubleToLongBits(iosVersion);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((levelList == null) ? 0 : levelList.hashCode());
		result = prime * result + ((linkDownloadAndroid == null) ? 0 : linkDownloadAndroid.hashCode());
		result = prime * result + ((linkDownloadIos == null) ? 0 : linkDownloadIos.hashCode());
		result = prime * result + ((linkWvEv == null) ? 0 : linkWvEv.hashCode());
		result = prime * result + ((linkWvThongbao == null) ? 0 : linkWvThongbao.hashCode());
		result = prime * result + ((realCurrency == null) ? 0 : realCurrency.hashCode());
		result = prime * result + taxPlayGame;
		result = prime * result + ((webDomain == null) ? 0 : webDomain.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "BINLoadConfigurationResponse [code=" + success + ", currency=" + currency + ", realCurrency=" + realCurrency + ", helpContent=" + helpContent + ", levelList=" + levelList
				+ ", taxPlayGame=" + taxPlayGame + ", gameStatus=" + gameStatus + ", forceUpdateAndroid=" + forceUpdateAndroid + ", forceUpdateIos=" + forceUpdateIos + ", androidVersion="
				+ androidVersion + ", iosVersion=" + iosVersion + ", linkDownloadAndroid=" + linkDownloadAndroid + ", linkDownloadIos=" + linkDownloadIos + ", fbAppId=" + fbAppId + ", linkWvEv="
				+ linkWvEv + ", linkWvThongbao=" + linkWvThongbao + ", forceUpdate=" + forceUpdate + ", downloadUrl=" + downloadUrl + ", web_domain=" + webDomain + "]";
	}

}
