/*
 * Copies a login response into a fresh GameData held in GameState.account, and copies the
 * account-wide flags and counters into GameState's static fields. Both methods first store the
 * entered username and password in SavedSettings. The two methods map the same fields; the
 * binary-response variant also resets the HUD selection when the uid differs and caps the level at
 * 14. Any exception is printed and swallowed, so GameState can be left partly filled.
 */
package net.talrolor.core;

import com.badlogic.gdx.Gdx;

import net.brironor.response.BinLoginResponse;
import net.brironor.response.OpenIdLoginResponse;
import net.brironor.core.GameState;
import net.brironor.ui.AvatarWidget;
import net.renvatec.request.GameData;

public final class LoginHandler {

	
	private static String logTag = "ProcessMessageLogin";
	
	public static void applyLoginResponse(BinLoginResponse response, String username, String password, int providerId) {
		// Replaced before the try, so even a failed mapping leaves a new, mostly empty account in
		// GameState.
		GameState.account = new GameData();
		try {
			SavedSettings.INSTANCE.username = username;
			SavedSettings.INSTANCE.password = password;
			// Credentials are saved before any response field is read, so they are kept even if a
			// later step throws.
			SavedSettings.INSTANCE.save();
			// When the response uid differs from the uid GameState.account holds at this point,
			// the HUD side selection becomes -1 and both press flags are cleared.
			if (response.uid != GameState.account.uid) {
				net.brironor.ui.GameHud.getInstance().selectedSide = -1;
				net.brironor.ui.GameHud.getInstance().topPressed = false;
				net.brironor.ui.GameHud.getInstance().bottomPressed = false;
			}
			GameState.account.uid = response.uid;
			GameState.account.password = password;
			GameState.account.username = response.username;
			// Only for providerId 0 is the typed username stored, in GameState.lastError.
			if (providerId == 0)
				GameState.lastError = username;
			GameState.account.level = response.level;
			// Levels above 14 are clamped, so a reported 17 is stored as 14.
			if (GameState.account.level > 14)
				GameState.account.level = 14;
			GameState.account.cash = response.cash;
			GameState.account.avatar = response.avatar;
			GameState.account.money = response.money;
			GameState.account.verified = response.phoneConfirm;
			
			GameState.account.otpEnabled  = response.otpStatus;
			GameState.account.vipLevel = response.userVip;
			
			GameState.notice = response.noticeText;
			GameState.noticeBoard = response.noticeBoard;
			GameState.otpPrice =  response.otpPrice;
			GameState.passwordSettable =  response.allowOpenIdChangePass;
			// 1 when providerId is 0, 0 for any other provider.
			GameState.normalLogin = providerId == 0 ? 1 : 0;
			
			GameState.mailCount = response.totalInbox;
			
			GameState.eventCount = response.totalEvent;
			GameState.totalNotify = response.totalNotify;
			GameState.totalMission = response.totalMission;
			GameState.redeemFlag = response.allowConvertActionPoint;
			
			GameState.noticeActionData = response.activeSyntaxSms;
			GameState.transferRef =  response.sendOtpSyntaxSms ;
			GameState.phoneActivation =  response.showActivePopup;
			GameState.showMuster =  response.showMuster;
			GameState.showRanking =  response.showRanking;
			GameState.noticeMessage = response.activeAccountMessage;
			
			GameState.noticeActionType = response.activePhoneNumber;
			GameState.transferCode = response.sendOtpPhoneNumber;
			GameState.getOtpPhoneSyntax =  response.getOtpPhoneSyntax;
			
			// Built last, so it uses the avatar and vipLevel set just above.
			GameState.account.avatarWidget = new AvatarWidget(GameState.account.avatar, 190, 190, 0, GameState.account.vipLevel, 1);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same mapping as applyLoginResponse for the other response type, but it logs the whole
	 * response, does no HUD reset and does not cap the level.
	 */
	public static void applyLoginReply(OpenIdLoginResponse response, String username, String password, int providerId) {
		GameState.account = new GameData();
		try {
			SavedSettings.INSTANCE.username = username;
			SavedSettings.INSTANCE.password = password;
			SavedSettings.INSTANCE.save();
			
			Gdx.app.log(logTag, response.toString());
			// Build Game Data model
			GameState.account.uid = response.uid;
			GameState.account.password = password;
			GameState.account.username = response.username;
			if (providerId == 0)
				GameState.lastError = username;
			GameState.account.level = response.level;
			GameState.account.cash = response.cash;
			GameState.account.avatar = response.avatar;
			GameState.account.money = response.money;
			GameState.account.verified = response.phoneConfirm;
			
			GameState.account.otpEnabled  = response.otpStatus;
			GameState.account.vipLevel = response.userVip;
			
			GameState.notice = response.noticeText;
			GameState.noticeBoard = response.noticeBoard;
			GameState.otpPrice =  response.otpPrice;
			GameState.passwordSettable =  response.allowOpenIdChangePass;
			GameState.normalLogin = providerId == 0 ? 1 : 0;
			
			GameState.mailCount = response.totalInbox;
			
			GameState.eventCount = response.totalEvent;
			GameState.totalNotify = response.totalNotify;
			GameState.totalMission = response.totalMission;
			GameState.redeemFlag = response.allowConvertActionPoint;
			
			GameState.noticeActionData = response.activeSyntaxSms;
			GameState.transferRef =  response.sendOtpSyntaxSms ;
			GameState.phoneActivation =  response.showActivePopup;
			GameState.showMuster =  response.showMuster;
			GameState.showRanking =  response.showRanking;
			GameState.noticeMessage = response.activeAccountMessage;
			
			GameState.noticeActionType = response.activePhoneNumber;
			GameState.transferCode = response.sendOtpPhoneNumber;
			GameState.getOtpPhoneSyntax =  response.getOtpPhoneSyntax;
			
			GameState.account.avatarWidget = new AvatarWidget(GameState.account.avatar, 190, 190, 0, GameState.account.vipLevel, 1);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
