/*
 * Turns a login reply Message into flat account, balance, counter, text and feature-flag fields.
 * The constructor reads code first and branches on it. When code matches ResultCode.SUCCESS.code,
 * every other recognised key is copied; otherwise only the message text is kept and the remaining
 * fields stay at 0 or null. equals and hashCode both cover all 50 fields with the same set, so
 * equal objects hash alike, and toString prints all 50. A field left at 0 looks the same as a key
 * the server sent as 0.
 */
package net.brironor.response;

import net.talrolor.json.Message;
import net.talrolor.core.network.client.ResultCode;

public final class BinLoginResponse {
	/**
	 * code holds the raw result value. It decides which other fields the constructor fills and is
	 * kept on both branches, so callers can test it after construction.
	 */
	public int code;
	public String message;
	public int uid;
	public String username;
	/**
	 * cash and money are read with getLong, so balances above 2147483647 are kept whole; money is
	 * filled from the real_money key.
	 */
	public long cash;
	public long money;
	public int avatar;
	public int level;
	private String sessionId;
	private String openId;
	public int phoneConfirm;
	public int otpStatus;
	public int userVip;
	public String noticeText;
	public String noticeBoard;
	/**
	 * The allow* flags are kept as the strings received, with no conversion to boolean, so each
	 * caller decides how to read their text.
	 */
	public String allowCardCharge;
	public String allowSmsCharge;
	public String allowIapCharge;
	public String allowGiftcode;
	public String allowCashTransfer;
	public String allowAward;
	public String allowAgent;
	public String allowSecure;
	private String allowOtp;
	/**
	 * otpPrice and allowOpenIdChangePass are ints, unlike the string allow* flags, so a 0 here can
	 * mean either an absent key or a value sent as 0.
	 */
	public int otpPrice;
	public int allowOpenIdChangePass;
	public int totalInbox;
	public int totalEvent;
	public int totalNotify;
	public int totalMission;
	public int passwordChanged;
	public String activeSyntaxSms;
	public String sendOtpSyntaxSms;
	public String getOtpPhoneSyntax;
	public String showActivePopup;
	public int showMuster;
	public String showRanking;
	public String activeAccountMessage;
	public String activePhoneNumber;
	public String sendOtpPhoneNumber;
	public String allowAdvanceCash;
	public String allowNotification;
	public String allowEvent;
	public String allowVipPolicy;
	public String allowInboxBtn;
	public String fbFanpage;
	public String allowChat;
	public String allowMission;
	public String allowTableMoney;
	public String allowConvertActionPoint;

	/**
	 * Inside the constructor the parameter named message shadows the String field of the same
	 * name. A bare message therefore means the Message being parsed, and the field is reached only
	 * as this.message.
	 */
	public BinLoginResponse(Message message) {
		// If the key is absent, code stays 0. That 0 is then compared with
		// ResultCode.SUCCESS.code like any other value.
		if (message.has("code")) {
			this.code = message.getInt("code");
		}

		// A non-matching code skips this whole block. Even when the reply carries uid, name or
		// balances, they stay at 0 or null, so a failed response leaves every account field at its
		// default.
		if (code == ResultCode.SUCCESS.code) {
			// message is read on both branches, which makes it the one text field that can be set
			// whatever the code.
			if (message.has("message")) {
				this.message = message.getString("message");
			}
			if (message.has("uid")) {
				this.uid = message.getInt("uid");
			}
			// Several fields take keys that differ from the field name (name, real_money, vip,
			// allow_iap), so searching for a field name will not find its key.
			if (message.has("name")) {
				this.username = message.getString("name");
			}
			if (message.has("cash")) {
				this.cash = message.getLong("cash");
			}
			if (message.has("real_money")) {
				this.money = message.getLong("real_money");
			}
			if (message.has("avatar")) {
				this.avatar = message.getInt("avatar");
			}
			if (message.has("level")) {
				this.level = message.getInt("level");
			}
			// The session and open id strings are copied as given; a missing key leaves the field
			// null without affecting the other reads.
			if (message.has("session_id")) {
				this.sessionId = message.getString("session_id");
			}
			if (message.has("open_id")) {
				this.openId = message.getString("open_id");
			}
			if (message.has("phone_confirm")) {
				this.phoneConfirm = message.getInt("phone_confirm");
			}
			if (message.has("otp_status")) {
				this.otpStatus = message.getInt("otp_status");
			}
			if (message.has("vip")) {
				this.userVip = message.getInt("vip");
			}
			if (message.has("notice_text")) {
				this.noticeText = message.getString("notice_text");
			}
			if (message.has("notice_board")) {
				this.noticeBoard = message.getString("notice_board");
			}
			if (message.has("allow_card_charge")) {
				this.allowCardCharge = message.getString("allow_card_charge");
			}
			if (message.has("allow_sms_charge")) {
				this.allowSmsCharge = message.getString("allow_sms_charge");
			}
			// The allow_iap key fills allowIapCharge; unlike the card and sms keys, it has no
			// _charge suffix.
			if (message.has("allow_iap")) {
				this.allowIapCharge = message.getString("allow_iap");
			}
			if (message.has("allow_giftcode")) {
				this.allowGiftcode = message.getString("allow_giftcode");
			}
			if (message.has("allow_cash_transfer")) {
				this.allowCashTransfer = message.getString("allow_cash_transfer");
			}
			if (message.has("allow_award")) {
				this.allowAward = message.getString("allow_award");
			}
			if (message.has("allow_agent")) {
				this.allowAgent = message.getString("allow_agent");
			}
			if (message.has("allow_secure")) {
				this.allowSecure = message.getString("allow_secure");
			}
			// allowOtp is private, unlike the other allow* strings, but equals, hashCode and
			// toString still handle it like them.
			if (message.has("allow_otp")) {
				this.allowOtp = message.getString("allow_otp");
			}
			if (message.has("otp_price")) {
				this.otpPrice = message.getInt("otp_price");
			}
			if (message.has("allow_openid_changepass")) {
				this.allowOpenIdChangePass = message.getInt("allow_openid_changepass");
			}
			// The total_* counters are ints copied as sent, with no bound or sign check, so a
			// negative count from the server is kept as is.
			if (message.has("total_inbox")) {
				this.totalInbox = message.getInt("total_inbox");
			}
			if (message.has("total_event")) {
				this.totalEvent = message.getInt("total_event");
			}
			if (message.has("total_notify")) {
				this.totalNotify = message.getInt("total_notify");
			}
			if (message.has("total_mission")) {
				this.totalMission = message.getInt("total_mission");
			}
			if (message.has("password_changed")) {
				this.passwordChanged = message.getInt("password_changed");
			}
			// The syntax strings and the phone-number strings below are stored verbatim; nothing
			// here builds or checks an SMS text.
			if (message.has("active_syntax_sms")) {
				this.activeSyntaxSms = message.getString("active_syntax_sms");
			}
			if (message.has("send_otp_syntax_sms")) {
				this.sendOtpSyntaxSms = message.getString("send_otp_syntax_sms");
			}
			if (message.has("get_otp_phone_syntax")) {
				this.getOtpPhoneSyntax = message.getString("get_otp_phone_syntax");
			}
			if (message.has("show_active_popup")) {
				this.showActivePopup = message.getString("show_active_popup");
			}
			// showMuster is the one show_* value read as an int; show_active_popup and
			// show_ranking stay strings.
			if (message.has("show_muster")) {
				this.showMuster = message.getInt("show_muster");
			}
			if (message.has("show_ranking")) {
				this.showRanking = message.getString("show_ranking");
			}
			if (message.has("active_account_message")) {
				this.activeAccountMessage = message.getString("active_account_message");
			}
			if (message.has("active_phone_number")) {
				this.activePhoneNumber = message.getString("active_phone_number");
			}
			if (message.has("send_otp_phone_number")) {
				this.sendOtpPhoneNumber = message.getString("send_otp_phone_number");
			}
			if (message.has("allow_advance_cash")) {
				this.allowAdvanceCash = message.getString("allow_advance_cash");
			}
			if (message.has("allow_notification")) {
				this.allowNotification = message.getString("allow_notification");
			}
			if (message.has("allow_event")) {
				this.allowEvent = message.getString("allow_event");
			}
			if (message.has("allow_vip_policy")) {
				this.allowVipPolicy = message.getString("allow_vip_policy");
			}
			if (message.has("allow_inbox_btn")) {
				this.allowInboxBtn = message.getString("allow_inbox_btn");
			}
			if (message.has("fb_fanpage")) {
				this.fbFanpage = message.getString("fb_fanpage");
			}
			if (message.has("allow_chat")) {
				this.allowChat = message.getString("allow_chat");
			}
			if (message.has("allow_mission")) {
				this.allowMission = message.getString("allow_mission");
			}
			if (message.has("allow_table_money")) {
				this.allowTableMoney = message.getString("allow_table_money");
			}
			if (message.has("allow_convert_action_point")) {
				this.allowConvertActionPoint = message.getString("allow_convert_action_point");
			}
		} else {
			if (message.has("message")) {
				this.message = message.getString("message");
			}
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
		BinLoginResponse other = (BinLoginResponse) obj;
		if (activeAccountMessage == null) {
			if (other.activeAccountMessage != null)
				return false;
		} else if (!activeAccountMessage.equals(other.activeAccountMessage))
			return false;
		if (activePhoneNumber == null) {
			if (other.activePhoneNumber != null)
				return false;
		} else if (!activePhoneNumber.equals(other.activePhoneNumber))
			return false;
		if (activeSyntaxSms == null) {
			if (other.activeSyntaxSms != null)
				return false;
		} else if (!activeSyntaxSms.equals(other.activeSyntaxSms))
			return false;
		if (allowAdvanceCash == null) {
			if (other.allowAdvanceCash != null)
				return false;
		} else if (!allowAdvanceCash.equals(other.allowAdvanceCash))
			return false;
		if (allowAgent == null) {
			if (other.allowAgent != null)
				return false;
		} else if (!allowAgent.equals(other.allowAgent))
			return false;
		if (allowAward == null) {
			if (other.allowAward != null)
				return false;
		} else if (!allowAward.equals(other.allowAward))
			return false;
		if (allowCardCharge == null) {
			if (other.allowCardCharge != null)
				return false;
		} else if (!allowCardCharge.equals(other.allowCardCharge))
			return false;
		if (allowCashTransfer == null) {
			if (other.allowCashTransfer != null)
				return false;
		} else if (!allowCashTransfer.equals(other.allowCashTransfer))
			return false;
		if (allowGiftcode == null) {
			if (other.allowGiftcode != null)
				return false;
		} else if (!allowGiftcode.equals(other.allowGiftcode))
			return false;
		if (allowIapCharge == null) {
			if (other.allowIapCharge != null)
				return false;
		} else if (!allowIapCharge.equals(other.allowIapCharge))
			return false;
		if (allowOpenIdChangePass != other.allowOpenIdChangePass)
			return false;
		if (allowOtp == null) {
			if (other.allowOtp != null)
				return false;
		} else if (!allowOtp.equals(other.allowOtp))
			return false;
		if (allowSecure == null) {
			if (other.allowSecure != null)
				return false;
		} else if (!allowSecure.equals(other.allowSecure))
			return false;
		if (allowSmsCharge == null) {
			if (other.allowSmsCharge != null)
				return false;
		} else if (!allowSmsCharge.equals(other.allowSmsCharge))
			return false;
		if (allowChat == null) {
			if (other.allowChat != null)
				return false;
		} else if (!allowChat.equals(other.allowChat))
			return false;
		if (allowConvertActionPoint == null) {
			if (other.allowConvertActionPoint != null)
				return false;
		} else if (!allowConvertActionPoint.equals(other.allowConvertActionPoint))
			return false;
		if (allowEvent == null) {
			if (other.allowEvent != null)
				return false;
		} else if (!allowEvent.equals(other.allowEvent))
			return false;
		if (allowInboxBtn == null) {
			if (other.allowInboxBtn != null)
				return false;
		} else if (!allowInboxBtn.equals(other.allowInboxBtn))
			return false;
		if (allowMission == null) {
			if (other.allowMission != null)
				return false;
		} else if (!allowMission.equals(other.allowMission))
			return false;
		if (allowNotification == null) {
			if (other.allowNotification != null)
				return false;
		} else if (!allowNotification.equals(other.allowNotification))
			return false;
		if (allowTableMoney == null) {
			if (other.allowTableMoney != null)
				return false;
		} else if (!allowTableMoney.equals(other.allowTableMoney))
			return false;
		if (allowVipPolicy == null) {
			if (other.allowVipPolicy != null)
				return false;
		} else if (!allowVipPolicy.equals(other.allowVipPolicy))
			return false;
		if (avatar != other.avatar)
			return false;
		// cash and money are longs compared directly, so two balances that differ only above the
		// 32-bit range still make the objects unequal.
		if (cash != other.cash)
			return false;
		if (code != other.code)
			return false;
		if (fbFanpage == null) {
			if (other.fbFanpage != null)
				return false;
		} else if (!fbFanpage.equals(other.fbFanpage))
			return false;
		if (getOtpPhoneSyntax == null) {
			if (other.getOtpPhoneSyntax != null)
				return false;
		} else if (!getOtpPhoneSyntax.equals(other.getOtpPhoneSyntax))
			return false;
		if (otpPrice != other.otpPrice)
			return false;

		if (level != other.level)
			return false;
		// Here message is the String field, not the constructor's Message parameter, so this
		// compares the response text.
		if (message == null) {
			if (other.message != null)
				return false;
		} else if (!message.equals(other.message))
			return false;
		if (money != other.money)
			return false;
		if (noticeBoard == null) {
			if (other.noticeBoard != null)
				return false;
		} else if (!noticeBoard.equals(other.noticeBoard))
			return false;
		if (noticeText == null) {
			if (other.noticeText != null)
				return false;
		} else if (!noticeText.equals(other.noticeText))
			return false;
		if (openId == null) {
			if (other.openId != null)
				return false;
		} else if (!openId.equals(other.openId))
			return false;
		if (otpStatus != other.otpStatus)
			return false;
		if (userVip != other.userVip)
			return false;
		if (passwordChanged != other.passwordChanged)
			return false;
		if (phoneConfirm != other.phoneConfirm)
			return false;
		if (sendOtpPhoneNumber == null) {
			if (other.sendOtpPhoneNumber != null)
				return false;
		} else if (!sendOtpPhoneNumber.equals(other.sendOtpPhoneNumber))
			return false;
		if (sendOtpSyntaxSms == null) {
			if (other.sendOtpSyntaxSms != null)
				return false;
		} else if (!sendOtpSyntaxSms.equals(other.sendOtpSyntaxSms))
			return false;
		if (sessionId == null) {
			if (other.sessionId != null)
				return false;
		} else if (!sessionId.equals(other.sessionId))
			return false;
		if (showActivePopup == null) {
			if (other.showActivePopup != null)
				return false;
		} else if (!showActivePopup.equals(other.showActivePopup))
			return false;
		if (showMuster != other.showMuster)
			return false;
		if (showRanking == null) {
			if (other.showRanking != null)
				return false;
		} else if (!showRanking.equals(other.showRanking))
			return false;
		if (totalEvent != other.totalEvent)
			return false;
		if (totalInbox != other.totalInbox)
			return false;
		if (totalMission != other.totalMission)
			return false;
		if (totalNotify != other.totalNotify)
			return false;
		if (uid != other.uid)
			return false;
		if (username == null) {
			if (other.username != null)
				return false;
		} else if (!username.equals(other.username))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((activeAccountMessage == null) ? 0 : activeAccountMessage.hashCode());
		result = prime * result + ((activePhoneNumber == null) ? 0 : activePhoneNumber.hashCode());
		result = prime * result + ((activeSyntaxSms == null) ? 0 : activeSyntaxSms.hashCode());
		result = prime * result + ((allowAdvanceCash == null) ? 0 : allowAdvanceCash.hashCode());
		result = prime * result + ((allowAgent == null) ? 0 : allowAgent.hashCode());
		result = prime * result + ((allowAward == null) ? 0 : allowAward.hashCode());
		result = prime * result + ((allowCardCharge == null) ? 0 : allowCardCharge.hashCode());
		result = prime * result + ((allowCashTransfer == null) ? 0 : allowCashTransfer.hashCode());
		result = prime * result + ((allowGiftcode == null) ? 0 : allowGiftcode.hashCode());
		result = prime * result + ((allowIapCharge == null) ? 0 : allowIapCharge.hashCode());
		result = prime * result + allowOpenIdChangePass;
		result = prime * result + ((allowOtp == null) ? 0 : allowOtp.hashCode());
		result = prime * result + ((allowSecure == null) ? 0 : allowSecure.hashCode());
		result = prime * result + ((allowSmsCharge == null) ? 0 : allowSmsCharge.hashCode());
		result = prime * result + ((allowChat == null) ? 0 : allowChat.hashCode());
		result = prime * result + ((allowConvertActionPoint == null) ? 0 : allowConvertActionPoint.hashCode());
		result = prime * result + ((allowEvent == null) ? 0 : allowEvent.hashCode());
		result = prime * result + ((allowInboxBtn == null) ? 0 : allowInboxBtn.hashCode());
		result = prime * result + ((allowMission == null) ? 0 : allowMission.hashCode());
		result = prime * result + ((allowNotification == null) ? 0 : allowNotification.hashCode());
		result = prime * result + ((allowTableMoney == null) ? 0 : allowTableMoney.hashCode());
		result = prime * result + ((allowVipPolicy == null) ? 0 : allowVipPolicy.hashCode());
		result = prime * result + avatar;
		// Folds the long into an int by XORing the high half into the low half. For cash =
		// 5000000000 (0x12A05F200) the shift gives 1, the XOR gives 0x12A05F201, and the int cast
		// keeps 0x2A05F201, which is 705032705.
		result = prime * result + (int) (cash ^ (cash >>> 32));
		result = prime * result + code;
		result = prime * result + ((fbFanpage == null) ? 0 : fbFanpage.hashCode());
		result = prime * result + ((getOtpPhoneSyntax == null) ? 0 : getOtpPhoneSyntax.hashCode());
		result = prime * result + level;
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		// money is folded the same way as cash above.
		result = prime * result + (int) (money ^ (money >>> 32));
		result = prime * result + ((noticeBoard == null) ? 0 : noticeBoard.hashCode());
		result = prime * result + ((noticeText == null) ? 0 : noticeText.hashCode());
		result = prime * result + ((openId == null) ? 0 : openId.hashCode());
		result = prime * result + otpPrice;
		result = prime * result + otpStatus;
		result = prime * result + passwordChanged;
		result = prime * result + phoneConfirm;
		result = prime * result + ((sendOtpPhoneNumber == null) ? 0 : sendOtpPhoneNumber.hashCode());
		result = prime * result + ((sendOtpSyntaxSms == null) ? 0 : sendOtpSyntaxSms.hashCode());
		result = prime * result + ((sessionId == null) ? 0 : sessionId.hashCode());
		result = prime * result + ((showActivePopup == null) ? 0 : showActivePopup.hashCode());
		result = prime * result + showMuster;
		result = prime * result + ((showRanking == null) ? 0 : showRanking.hashCode());
		result = prime * result + totalEvent;
		result = prime * result + totalInbox;
		result = prime * result + totalMission;
		result = prime * result + totalNotify;
		result = prime * result + uid;
		result = prime * result + userVip;
		result = prime * result + ((username == null) ? 0 : username.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// The header reads BINLoginResponse, not the class name. The labels mix camelCase with the
		// server's snake_case from active_syntax_sms onward, and allowIapCharge is printed as
		// allowIAPCharge. The print order also differs from the declaration order, with
		// allowCashTransfer, allowAward and allowAdvanceCash near the end.
		return "BINLoginResponse [code=" + code + ", message=" + message + ", uid=" + uid + ", username=" + username + ", cash=" + cash + ", money=" + money + ", avatar=" + avatar + ", level=" + level
				+ ", sessionId=" + sessionId + ", openId=" + openId 
				+ ", phoneConfirm=" + phoneConfirm + ", otpStatus=" + otpStatus + ", userVip=" + userVip + ", noticeText=" + noticeText + ", noticeBoard=" + noticeBoard
				+ ", allowCardCharge=" + allowCardCharge + ", allowSmsCharge=" + allowSmsCharge + ", allowIAPCharge=" + allowIapCharge + ", allowGiftcode=" + allowGiftcode + ", allowAgent="
				+ allowAgent + ", allowSecure=" + allowSecure + ", allowOtp=" + allowOtp + ", otpPrice=" + otpPrice + ", allowOpenIdChangePass=" + allowOpenIdChangePass + ", totalInbox=" + totalInbox
				+ ", totalEvent=" + totalEvent + ", totalNotify=" + totalNotify + ", totalMission=" + totalMission + ", passwordChanged=" + passwordChanged + ", active_syntax_sms=" + activeSyntaxSms
				+ ", send_otp_syntax_sms=" + sendOtpSyntaxSms + ", get_otp_phone_syntax=" + getOtpPhoneSyntax + ", show_active_popup=" + showActivePopup + ", show_muster=" + showMuster
				+ ", show_ranking=" + showRanking + ", active_account_message=" + activeAccountMessage + ", active_phone_number=" + activePhoneNumber + ", send_otp_phone_number=" + sendOtpPhoneNumber
				+ ", allowCashTransfer=" + allowCashTransfer + ", allowAward=" + allowAward + ", allowAdvanceCash=" + allowAdvanceCash + ", allow_notification=" + allowNotification + ", allow_event="
				+ allowEvent + ", allow_mission=" + allowMission + ", allow_chat=" + allowChat + ", allow_table_money=" + allowTableMoney + ", allow_convert_action_point=" + allowConvertActionPoint
				+ ", allow_vip_policy=" + allowVipPolicy + ", allow_inbox_btn=" + allowInboxBtn + ", fb_fanpage=" + fbFanpage + "]";
	}

}
