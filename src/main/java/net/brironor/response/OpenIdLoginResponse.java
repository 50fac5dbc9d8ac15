/*
 * Turns a login reply Message into one flat record of account data, balances, counters and feature
 * switches. The constructor reads code first and uses it to choose a path: on success it copies
 * each known key that is present into its field, and otherwise it keeps only message, so every
 * other field stays 0 or null. Absent keys are skipped rather than failing, so a default value can
 * mean either a missing key or a failed login. equals and hashCode cover the same full set of
 * fields, and toString prints them all.
 */
package net.brironor.response;

import net.talrolor.json.Message;
import net.talrolor.core.network.client.ResultCode;

public final class OpenIdLoginResponse {
	
	/**
	 * Result code of the reply; it is the only field read before the success check, and its value
	 * decides how many of the other fields get filled.
	 */
	public int code;
	/**
	 * Filled on both paths, so on a failed login it still carries the reply text while every other
	 * field keeps its default.
	 */
	public String message;
	public int uid;
	public String username;
	/**
	 * Read with getLong, as money is, so balances beyond the int range fit; uid, level and the
	 * counters stay int.
	 */
	public long cash;
	public int avatar;
	public int level;
	/**
	 * sessionId, openId and allowOtp are private, so other classes cannot read them as fields;
	 * they still count in equals and hashCode and appear in toString.
	 */
	private String sessionId;
	private String openId;
	public long money;
	public int phoneConfirm;
	public int otpStatus;
	public int userVip;
	public String noticeText;
	public String noticeBoard;
	/**
	 * The allow and show flags are kept as raw strings, so callers compare the text themselves;
	 * allowOpenIdChangePass and showMuster are the exceptions, read as ints.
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
	public int otpPrice;
	public int allowOpenIdChangePass;
	public int totalInbox;
	public int totalEvent;
	public int totalNotify;
	public int totalMission;
	public int passwordChanged;
	public String activeSyntaxSms;
	public String sendOtpSyntaxSms;
	public String showActivePopup;
	public int showMuster;
	public String showRanking;
	public String activeAccountMessage;
	public String activePhoneNumber;
	public String sendOtpPhoneNumber;
	public String getOtpPhoneSyntax;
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

	/** ********************** Constructors ************************** */
	public OpenIdLoginResponse(Message msg) {
		// If the key is absent, code keeps its default 0, and the branch below then depends on
		// whether the SUCCESS result code is also 0.
		if (msg.has("code"))
			code = msg.getInt("code");

		// On success every other key is copied when present; on any other code only message is
		// read, so two failed replies with the same code and message compare equal whatever else
		// they contained.
		if (code == ResultCode.SUCCESS.code) {
			if (msg.has("message"))
				message = msg.getString("message");

			if (msg.has("uid"))
				uid = msg.getInt("uid");

			// The wire key is name, stored in username.
			if (msg.has("name"))
				username = msg.getString("name");

			if (msg.has("cash"))
				cash = msg.getLong("cash");

			if (msg.has("avatar"))
				avatar = msg.getInt("avatar");

			if (msg.has("level"))
				level = msg.getInt("level");

			// session_id and open_id fill the private fields; a success reply without them leaves
			// both null.
			if (msg.has("session_id"))
				sessionId = msg.getString("session_id");

			if (msg.has("open_id"))
				openId = msg.getString("open_id");

			// The real_money key fills money, a long like cash.
			if (msg.has("real_money"))
				money = msg.getLong("real_money");

			if (msg.has("phone_confirm"))
				phoneConfirm = msg.getInt("phone_confirm");

			if (msg.has("otp_status"))
				otpStatus = msg.getInt("otp_status");

			// The vip key fills userVip.
			if (msg.has("vip"))
				userVip = msg.getInt("vip");

			if (msg.has("notice_text"))
				noticeText = msg.getString("notice_text");

			if (msg.has("notice_board"))
				noticeBoard = msg.getString("notice_board");

			if (msg.has("allow_card_charge"))
				allowCardCharge = msg.getString("allow_card_charge");

			if (msg.has("allow_sms_charge"))
				allowSmsCharge = msg.getString("allow_sms_charge");

			// The wire key is allow_iap, while the field is allowIapCharge; only that exact key is
			// read.
			if (msg.has("allow_iap"))
				allowIapCharge = msg.getString("allow_iap");

			if (msg.has("allow_giftcode"))
				allowGiftcode = msg.getString("allow_giftcode");

			if (msg.has("allow_cash_transfer"))
				allowCashTransfer = msg.getString("allow_cash_transfer");

			if (msg.has("allow_award"))
				allowAward = msg.getString("allow_award");

			if (msg.has("allow_agent"))
				allowAgent = msg.getString("allow_agent");

			if (msg.has("allow_secure"))
				allowSecure = msg.getString("allow_secure");

			if (msg.has("allow_otp"))
				allowOtp = msg.getString("allow_otp");

			// otp_price is read as an int, unlike the string flags around it.
			if (msg.has("otp_price"))
				otpPrice = msg.getInt("otp_price");

			// Read as an int, unlike the other allow keys, so its value is compared numerically
			// rather than as text.
			if (msg.has("allow_openid_changepass"))
				allowOpenIdChangePass = msg.getInt("allow_openid_changepass");

			// The four total counters are ints and stay 0 when their keys are absent, which looks
			// the same as a real count of zero.
			if (msg.has("total_inbox"))
				totalInbox = msg.getInt("total_inbox");

			if (msg.has("total_event"))
				totalEvent = msg.getInt("total_event");

			if (msg.has("total_notify"))
				totalNotify = msg.getInt("total_notify");

			if (msg.has("total_mission"))
				totalMission = msg.getInt("total_mission");

			if (msg.has("password_changed"))
				passwordChanged = msg.getInt("password_changed");

			if (msg.has("active_syntax_sms"))
				activeSyntaxSms = msg.getString("active_syntax_sms");

			if (msg.has("send_otp_syntax_sms"))
				sendOtpSyntaxSms = msg.getString("send_otp_syntax_sms");

			if (msg.has("show_active_popup"))
				showActivePopup = msg.getString("show_active_popup");

			// show_muster is read as an int, while show_ranking next to it is a string.
			if (msg.has("show_muster"))
				showMuster = msg.getInt("show_muster");

			if (msg.has("show_ranking"))
				showRanking = msg.getString("show_ranking");

			if (msg.has("active_account_message"))
				activeAccountMessage = msg.getString("active_account_message");

			if (msg.has("active_phone_number"))
				activePhoneNumber = msg.getString("active_phone_number");

			if (msg.has("send_otp_phone_number"))
				sendOtpPhoneNumber = msg.getString("send_otp_phone_number");

			if (msg.has("get_otp_phone_syntax"))
				getOtpPhoneSyntax = msg.getString("get_otp_phone_syntax");

			if (msg.has("allow_advance_cash"))
				allowAdvanceCash = msg.getString("allow_advance_cash");

			if (msg.has("allow_notification"))
				allowNotification = msg.getString("allow_notification");

			if (msg.has("allow_event"))
				allowEvent = msg.getString("allow_event");

			if (msg.has("allow_vip_policy"))
				allowVipPolicy = msg.getString("allow_vip_policy");

			if (msg.has("allow_inbox_btn"))
				allowInboxBtn = msg.getString("allow_inbox_btn");

			if (msg.has("fb_fanpage"))
				fbFanpage = msg.getString("fb_fanpage");
			
			if (msg.has("allow_chat"))
				allowChat = msg.getString("allow_chat");
			
			if (msg.has("allow_mission")) {
				allowMission = msg.getString("allow_mission");
			}
			
			if (msg.has("allow_table_money")) {
				allowTableMoney = msg.getString("allow_table_money");
			}
			
			if (msg.has("allow_convert_action_point")) {
				allowConvertActionPoint = msg.getString("allow_convert_action_point");
			}

		} else {
			// Failure path: only message is kept, so keys such as uid are ignored even when the
			// failed reply contains them.
			if (msg.has("message"))
				message = msg.getString("message");
		}
	}

	/** ************************* Override ************************ */

	@Override
	public final boolean equals(Object obj) {
		// Checks all fifty fields, strings null-safely and numbers with !=, and returns false at
		// the first mismatch; the order of checks affects only how soon it stops, not the result.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass equality means only another OpenIdLoginResponse can match; since the class is
		// final, this acts the same as an instanceof test after the null check.
		if (getClass() != obj.getClass())
			return false;
		// The cast cannot fail here because the class check above already matched.
		OpenIdLoginResponse other = (OpenIdLoginResponse) obj;
		// Each string pair matches when both are null or when equals returns true; one null and
		// one set value never match.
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
		// cash and money are longs and are compared directly with !=, not through their folded
		// hash values.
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
		if (level != other.level)
			return false;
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
		if (otpPrice != other.otpPrice)
			return false;
		if (otpStatus != other.otpStatus)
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
		if (userVip != other.userVip)
			return false;
		if (username == null) {
			if (other.username != null)
				return false;
		} else if (!username.equals(other.username))
			return false;
		// Reached only when every field matched.
		return true;
	}

	@Override
	public final int hashCode() {
		// Folds the same fields in the same order as equals, multiplying the running result by 31
		// before each add, so equal objects always give equal hashes; int overflow simply wraps
		// around.
		final int prime = 31;
		int result = 1;
		// A null string adds 0, matching the rule in equals that two nulls are equal.
		result = prime
				* result
				+ ((activeAccountMessage == null) ? 0 : activeAccountMessage
						.hashCode());
		result = prime
				* result
				+ ((activePhoneNumber == null) ? 0 : activePhoneNumber
						.hashCode());
		result = prime
				* result
				+ ((activeSyntaxSms == null) ? 0 : activeSyntaxSms.hashCode());
		result = prime
				* result
				+ ((allowAdvanceCash == null) ? 0 : allowAdvanceCash.hashCode());
		result = prime * result
				+ ((allowAgent == null) ? 0 : allowAgent.hashCode());
		result = prime * result
				+ ((allowAward == null) ? 0 : allowAward.hashCode());
		result = prime * result
				+ ((allowCardCharge == null) ? 0 : allowCardCharge.hashCode());
		result = prime
				* result
				+ ((allowCashTransfer == null) ? 0 : allowCashTransfer
						.hashCode());
		result = prime * result
				+ ((allowGiftcode == null) ? 0 : allowGiftcode.hashCode());
		result = prime * result
				+ ((allowIapCharge == null) ? 0 : allowIapCharge.hashCode());
		// Int fields are added as they are, so allowOpenIdChangePass 1 adds 1 after the multiply.
		result = prime * result + allowOpenIdChangePass;
		result = prime * result
				+ ((allowOtp == null) ? 0 : allowOtp.hashCode());
		result = prime * result
				+ ((allowSecure == null) ? 0 : allowSecure.hashCode());
		result = prime * result
				+ ((allowSmsCharge == null) ? 0 : allowSmsCharge.hashCode());
		result = prime * result
		+ ((allowChat == null) ? 0 : allowChat.hashCode());
		result = prime
				* result
				+ ((allowConvertActionPoint == null) ? 0 : allowConvertActionPoint
						.hashCode());
		result = prime * result
				+ ((allowEvent == null) ? 0 : allowEvent.hashCode());
		result = prime * result
				+ ((allowInboxBtn == null) ? 0 : allowInboxBtn.hashCode());
		result = prime * result
				+ ((allowMission == null) ? 0 : allowMission.hashCode());
		result = prime
				* result
				+ ((allowNotification == null) ? 0 : allowNotification
						.hashCode());
		result = prime
				* result
				+ ((allowTableMoney == null) ? 0 : allowTableMoney.hashCode());
		result = prime * result
				+ ((allowVipPolicy == null) ? 0 : allowVipPolicy.hashCode());
		result = prime * result + avatar;
		// A long is folded to an int by xoring its high and low halves: cash 4294967297 gives
		// 4294967297 ^ 1 = 4294967296, which casts to 0.
		result = prime * result + (int) (cash ^ (cash >>> 32));
		result = prime * result + code;
		result = prime * result
				+ ((fbFanpage == null) ? 0 : fbFanpage.hashCode());
		result = prime * result
				+ ((getOtpPhoneSyntax == null) ? 0 : getOtpPhoneSyntax.hashCode());
		result = prime * result + level;
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		// money is folded the same way as cash.
		result = prime * result + (int) (money ^ (money >>> 32));
		result = prime * result
				+ ((noticeBoard == null) ? 0 : noticeBoard.hashCode());
		result = prime * result
				+ ((noticeText == null) ? 0 : noticeText.hashCode());
		result = prime * result + ((openId == null) ? 0 : openId.hashCode());
		result = prime * result + otpPrice;
		result = prime * result + otpStatus;
		result = prime * result + passwordChanged;
		result = prime * result + phoneConfirm;
		result = prime
				* result
				+ ((sendOtpPhoneNumber == null) ? 0 : sendOtpPhoneNumber
						.hashCode());
		result = prime
				* result
				+ ((sendOtpSyntaxSms == null) ? 0 : sendOtpSyntaxSms.hashCode());
		result = prime * result
				+ ((sessionId == null) ? 0 : sessionId.hashCode());
		result = prime * result
				+ ((showActivePopup == null) ? 0 : showActivePopup.hashCode());
		result = prime * result + showMuster;
		result = prime * result
				+ ((showRanking == null) ? 0 : showRanking.hashCode());
		result = prime * result + totalEvent;
		result = prime * result + totalInbox;
		result = prime * result + totalMission;
		result = prime * result + totalNotify;
		result = prime * result + uid;
		result = prime * result + userVip;
		result = prime * result
				+ ((username == null) ? 0 : username.hashCode());
		return result;
	}

	@Override
	public final String toString() {
		// Prints all fifty fields, private ones included; labels mix camel-case field names with
		// snake-case wire keys, and allowIapCharge appears under the label allowIAPCharge.
		return "BINOpenIdLoginResponse [code=" + code + ", message="
				+ message + ", uid=" + uid + ", username=" + username
				+ ", cash=" + cash + ", avatar=" + avatar + ", level="
				+ level + ", sessionId=" + sessionId + ", openId=" + openId
				+ ", money=" + money + ", phoneConfirm=" + phoneConfirm
				+ ", otpStatus=" + otpStatus + ", userVip=" + userVip
				+ ", noticeText=" + noticeText + ", noticeBoard="
				+ noticeBoard + ", allowCardCharge=" + allowCardCharge
				+ ", allowSmsCharge=" + allowSmsCharge + ", allowIAPCharge="
				+ allowIapCharge + ", allowGiftcode=" + allowGiftcode
				+ ", allowAgent=" + allowAgent + ", allowSecure="
				+ allowSecure + ", allowOtp=" + allowOtp + ", otpPrice="
				+ otpPrice + ", allowOpenIdChangePass="
				+ allowOpenIdChangePass + ", totalInbox=" + totalInbox
				+ ", totalEvent=" + totalEvent + ", totalNotify="
				+ totalNotify + ", totalMission=" + totalMission
				+ ", passwordChanged=" + passwordChanged
				+ ", active_syntax_sms=" + activeSyntaxSms
				+ ", send_otp_syntax_sms=" + sendOtpSyntaxSms
				+ ", show_active_popup=" + showActivePopup
				+ ", show_muster=" + showMuster + ", show_ranking="
				+ showRanking + ", active_account_message="
				+ activeAccountMessage + ", active_phone_number="
				+ activePhoneNumber + ", send_otp_phone_number="
				+ sendOtpPhoneNumber + ", get_otp_phone_syntax="
				+ getOtpPhoneSyntax + ", allowCashTransfer="
				+ allowCashTransfer + ", allowAward=" + allowAward
				+ ", allowAdvanceCash=" + allowAdvanceCash
				+ ", allow_notification=" + allowNotification
				+ ", allow_event=" + allowEvent + ", allow_mission="
				+ allowMission + ", allow_chat=" + allowChat
				+ ", allow_table_money=" + allowTableMoney
				+ ", allow_convert_action_point=" + allowConvertActionPoint
				+ ", allow_vip_policy=" + allowVipPolicy
				+ ", allow_inbox_btn=" + allowInboxBtn + ", fb_fanpage="
				+ fbFanpage + "]";
	}
}
