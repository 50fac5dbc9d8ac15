/*
 * Provides the shared screen layer for the game: two scene2d stages over one camera and one batch,
 * a keep-alive and lost-connection check driven from render, and a dispatcher that walks the
 * shared GameState.messages queue and pushes server replies into GameState.account, badges,
 * dialogs and the mini-game panels. show builds the popups and the floating mini-game button and
 * binds the singleton mini-game panels to this screen's stages, so it has to run before render or
 * the message handlers touch those fields. Account values flow from a reply into
 * GameState.account, then into the avatar widget and, when it exists, the profile dialog.
 * Subclasses supply createInputProcessor.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import net.talrolor.core.MainGame;
import net.talrolor.core.Assets;
import net.talrolor.core.SoundManager;
import net.talrolor.core.GameConfig;
import net.talrolor.core.BaseGame;
import net.talrolor.core.SavedSettings;
import net.brironor.response.GetInboxResponse;
import net.brironor.response.GetEventResponse;
import net.brironor.response.GetGopyResponse;
import net.brironor.response.NewsListResponse;
import net.brironor.response.BuyAvatarResponse;
import net.brironor.response.SafeOperatorResponse;
import net.brironor.response.OtpResponse;
import net.brironor.response.ClickHandler;
import net.brironor.response.GiftCodeResponse;
import net.brironor.response.RechargeResponse;
import net.brironor.response.SafeHistoryResponse;
import net.brironor.response.CardCashHistory;
import net.brironor.response.RechargeHistoryResponse;
import net.brironor.response.Sms;
import net.brironor.response.GetIapPackagesResponse;
import net.brironor.response.ChargingResponse;
import net.brironor.response.AgentInfo;
import net.brironor.response.TransferResultMessage;
import net.brironor.response.TaixiuMiniResponse;
import net.brironor.response.UpdateInfoResponse;
import net.brironor.response.BeforeIap;
import net.brironor.response.UserInfoResponse;
import net.brironor.response.UserInfoResponse;
import net.brironor.response.VipPolicy;
import net.brironor.response.HelpResponse;
import net.brironor.response.PhoneChangeResponse;
import net.brironor.response.PhoneConfirmResponse;
import net.brironor.response.OtpToggleResponse;
import net.brironor.response.AdvanceCashResponse;
import net.brironor.response.NotificationResponse;
import net.brironor.response.UngTienListResponse;
import net.brironor.response.GetAdvanceHistoryResponse;
import net.renvatec.request.RequestBuilder;
import net.brironor.client.network.socket.Disconnector;
import net.talrolor.core.network.client.NetworkClient;
import net.brironor.screen.transition.FadeTransition;
import net.brironor.ui.NumberImages;
import net.brironor.ui.TaiXiuSessionPanel;
import net.brironor.ui.AvatarWidget;
import net.brironor.ui.CountBadge;
import net.brironor.ui.PlainImageGroup;
import net.brironor.ui.TaixiuIconGroup;
import net.brironor.ui.RechargeHistoryRow;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.TaiXiuPanel;
import net.brironor.client.ui.LeaderboardRow;
import net.brironor.ui.LoadingSpinner;
import net.brironor.ui.TaixiuPanel;
import net.brironor.ui.GameHud;
import net.a.a.a.mail.ConfirmDialog;
import net.brironor.app.ui.mail.MissionDialog;
import net.a.a.a.mail.MiniGameMenu;
import net.a.a.a.mail.GiftCodePopup;
import net.a.a.a.mail.TransactionHistoryPopup;
import net.a.a.a.mail.MessageDialog;
import net.a.a.a.mail.NoticePanel;
import net.a.a.a.mail.AccountActivationPopup;
import net.a.a.a.mail.OpenAvatarPanelListener;
import net.a.a.a.mail.AccountDialog;
import net.a.a.a.mail.NoticePopup;
import net.a.a.a.mail.ControlPanel;
import net.a.a.a.mail.TabEnabler;
import net.a.a.a.mail.ConfirmTargetB;
import net.a.a.a.mail.MailPopup;
import net.a.a.a.mail.EventPopup;
import net.a.a.a.mail.FeedbackPopup;
import net.brironor.app.ui.toast.ToastMessage;
import net.brironor.core.CountdownTimer;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.brironor.core.UserInfo;
import net.brironor.core.iap.IapManager;
import net.talrolor.json.JsonArray;
import net.talrolor.json.PacketException;
import net.talrolor.json.Message;

/**
 * Base screen with the shared HUD, dialogs, mini game panels and server message handling.
 */
public abstract class GameScreen implements Screen
{
	/**
	 * Static, so every screen instance reads the same phase; render compares it with
	 * GameStateValue constants to decide when the mini-game panel's timer is shown and when the
	 * panel is updated each frame.
	 */
	public static int state = GameStateValue.IDLE;
	public CountBadge mailIcon;
	public MailPopup mailPopup;
	public EventPopup eventPopup;
	public FeedbackPopup feedbackPopup;
	public LoadingSpinner spinner;
	/**
	 * Touch point inside the floating button, recorded on touchDown; the drag listener moves the
	 * button by the distance from this point.
	 */
	float touchX;
	float touchY;
	public TaixiuIconGroup floatingButton;
	public Image blackBackground;
	public GameHud miniGamePanel;
	public TaixiuPanel luckyPanel;
	public TaiXiuPanel jackpotPanel;
	public TaiXiuSessionPanel arenaPanel;
	private ToastMessage toast;
	private ImageButton soundButton;
	private ImageButton inviteButton;
	/**
	 * Button position at touchDown; touchUp compares the position with these two values to tell a
	 * tap, which opens the menu, from a drag.
	 */
	float dragStartX;
	float dragStartY;
	public Image backgroundImage;
	public Window optionsWindow;
	public TransactionHistoryPopup chatPanel;
	public GiftCodePopup giftPopup;
	public AccountDialog profileDialog;
	public ControlPanel settingsPanel;
	public ConfirmTargetB rewardPanel;
	public NoticePanel newsDialog;
	public AccountActivationPopup noticePopup;
	public MessageDialog confirmDialog;
	public ConfirmDialog messageDialog;
	public MiniGameMenu floatingMenuDialog;
	public MissionDialog hub;
	public CountBadge eventBadge;
	public CountBadge shopBadge;
	public CountBadge questBadge;
	/**
	 * When false, updatePing neither advances its timer nor sends anything.
	 */
	boolean pingEnabled = true;
	boolean enabled = true;
	/**
	 * Seconds gathered since the last keep-alive; updatePing resets it to zero after each send.
	 */
	float pingTimer = 0.0F;
	/**
	 * Seconds gathered since the last disconnect check; checkConnection resets it every time it
	 * passes 15.
	 */
	float connectionTimer = 0.0F;
	/**
	 * Counts calls to showKickDialog; only the call that brings it to 1 builds a dialog. This
	 * class never resets it, so on the same screen later calls only count.
	 */
	int kickCount = 0;
	public BaseGame game;
	public OrthographicCamera camera;
	public Stage uiStage;
	public Stage overlayStage;

	/**
	 * Both stages use a StretchViewport of the design size over the same camera, so the UI is
	 * scaled to fill the window whatever its aspect ratio.
	 */
	public GameScreen(BaseGame game)
	{
		this.game = game;
		camera = new OrthographicCamera();
		// yDown false puts the origin at the bottom left, which all the fixed positions in this
		// class assume.
		camera.setToOrtho(false, GameConfig.designWidth, GameConfig.designHeight);
		StretchViewport viewport = new StretchViewport(GameConfig.designWidth, GameConfig.designHeight, camera);
		uiStage = new Stage(viewport);
		StretchViewport overlayViewport = new StretchViewport(GameConfig.designWidth, GameConfig.designHeight, camera);
		// The overlay stage draws with the UI stage's batch, so both stages render through one
		// SpriteBatch; render still applies each viewport before drawing.
		overlayStage = new Stage(overlayViewport, uiStage.getBatch());
	}

	/**
	 * Returns the part after the '|' separator. Names longer than seven characters are cut
	 * to six when truncating, unless the prefix is "1" or "2".
	 */
	public static String displayName(String s, boolean truncate)
	{
		// Example: "3|Alexander" with truncate gives "Alexan", because prefix "3" is neither "1"
		// nor "2"; "1|Alexander" keeps "Alexander". A null string or one without '|' gives the
		// empty string, and "0|" gives the empty string through the length check.
		String name = "";
		if (s != null && s.contains("|"))
		{
			String prefix = s.substring(0, s.indexOf("|"));
			// The length test is on the whole string, so the name part may be empty, as for "0|",
			// which leaves name as "".
			if (s.length() > 2)
			{
				name = s.substring(s.indexOf("|") + 1);
				// The prefix test reduces to the prefix being neither "1" nor "2"; a name of
				// exactly seven characters is never cut.
				if (name.length() > 7 && (prefix.equals("0") || !prefix.equals("0") && !prefix.equals("1") && !prefix.equals("2")) && truncate)
				{
					name = name.substring(0, 6);
				}
			}
		}
		return name;
	}

	/**
	 * Copies the reply's player fields into GameState.account and refreshes the gold and coin
	 * counters of the avatar widget. Returns the reply's UserInfo, or null if any step throws,
	 * such as a null userInfo or account; fields assigned before the failure keep their new
	 * values.
	 */
	public static net.brironor.response.UserInfo applyPlayerInfo(UserInfoResponse message)
	{
		net.brironor.response.UserInfo info;
		try
		{
			info = message.userInfo;
			GameState.account.avatar = info.avatar;
			GameState.account.displayName = info.username;
			// VIP is capped at 14, so a reply with vip 17 stores 14 while vip 9 stores 9.
			if (info.vip > 14)
			{
				GameState.account.vipLevel = 14;
			}
			else
			{
				GameState.account.vipLevel = info.vip;
			}
			GameState.account.phone = info.phone;
			GameState.account.email = info.email;
			GameState.account.money = info.money;
			GameState.account.cash = info.realMoney;
			GameState.account.exp = info.currentVipRecharge;
			GameState.account.expMax = info.nextVipRecharge;
			GameState.account.safeBalance = info.safeCash;
			GameState.account.level = info.level;
			GameState.account.levelPercent = info.expPercent;
			// The avatar widget may not exist yet, for example before the first screen has built
			// it, so the counters are only updated when it does.
			if (GameState.account.avatarWidget != null)
			{
				GameState.account.avatarWidget.setGold(GameState.account.money);
				GameState.account.avatarWidget.setCoins(GameState.account.cash);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	/**
	 * Shows a floating number for a balance change at a fixed point on the given stage; the sign
	 * is passed separately from the magnitude.
	 */
	public static void showAmountChange(Stage stage, long amount)
	{
		boolean positive = true;
		// NumberImages takes the size and a sign flag, so -5000 becomes 5000 with positive false.
		if (amount < 0L)
		{
			amount = -amount;
			positive = false;
		}
		NumberImages popup = new NumberImages(amount, positive, 370.0F, 870.0F);
		// Fades in over 1 s, holds 0.5 s, then fades out over 1 s while rising 50 units over 2 s
		// with a swing-in ease; the actor is left on the stage at zero alpha.
		popup.addAction(Actions.sequence(Actions.alpha(1.0F, 1.0F), Actions.delay(0.5F),
				Actions.parallel(Actions.alpha(0.0F, 1.0F), Actions.moveBy(0.0F, 50.0F, 2.0F, Interpolation.swingIn))));
		stage.addActor(popup);
	}

	/**
	 * Makes a badge breathe around its centre (align value 1): scale 1 over 0.5 s, pause 0.1 s,
	 * scale 0.9 over 0.5 s, pause 0.1 s, repeated without end. Each call adds one more endless
	 * action beside any already running.
	 */
	public static void pulse(CountBadge badge)
	{
		badge.setOrigin(1);
		badge.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.5F), Actions.delay(0.1F),
				Actions.scaleTo(0.9F, 0.9F, 0.5F), Actions.delay(0.1F))));
	}

	/** Shows the disconnect dialog once; confirming it closes the socket and returns to the login screen. */
	private boolean showKickDialog(String title, String message)
	{
		// Counting before the test means a second lost-connection notice while the first dialog is
		// up does not stack another dialog.
		kickCount++;
		if (kickCount == 1)
		{
			messageDialog = new ConfirmDialog(uiStage, overlayStage);
			// On confirm, the socket close is handed to a libGDX Timer task with zero delay, so it
			// runs on a later timer pass rather than inside this click handler, and the screen
			// switches to the login screen right away.
			ClickListener listener = new ClickListener()
			{
				@Override
				public final void clicked(InputEvent event, float x, float y)
				{
					Timer.Task task = new Timer.Task()
					{
						@Override
						public final void run()
						{
							new Disconnector().close();
						}
					};
					new Timer().scheduleTask(task, 0.0F);
					// Calls showReconnectDialog again with empty texts, no listener and both flags
					// false before the screen switch.
					GameScreen.this.messageDialog.showReconnectDialog("", "", null, false, false);
					GameScreen.this.game.setScreen(new LoginScreen(GameScreen.this.game));
				}
			};
			messageDialog = new ConfirmDialog(uiStage, overlayStage);
			messageDialog.showReconnectDialog(title, message, listener, true, true);
		}
		// Always returns true, whether or not a dialog was built.
		return true;
	}

	/**
	 * Returns the text before the first '|', such as "3" for "3|Alex". A string without '|' comes
	 * back unchanged and null becomes the empty string.
	 */
	public static String namePrefix(String s)
	{
		if (s != null)
		{
			if (s.contains("|"))
			{
				s = s.substring(0, s.indexOf("|"));
			}
		}
		else
		{
			s = "";
		}
		return s;
	}

	/**
	 * Each open singleton mini-game panel gets a removeActor action, so it leaves its stage on
	 * that stage's next act rather than at once, and its open flag is cleared here. For the
	 * session panel only the removal is queued.
	 */
	public static void closeMiniGames()
	{
		if (GameHud.getInstance().active)
		{
			GameHud.getInstance().addAction(Actions.removeActor(GameHud.getInstance()));
			// Clearing miniGameOpen stops render from copying the floating button's countdown text
			// into the floating menu.
			GameState.miniGameOpen = false;
			GameHud.getInstance().active = false;
		}
		if (TaixiuPanel.getInstance().opened)
		{
			TaixiuPanel.getInstance().addAction(Actions.removeActor(TaixiuPanel.getInstance()));
			TaixiuPanel.getInstance().opened = false;
		}
		if (TaiXiuPanel.getInstance().shown)
		{
			TaiXiuPanel.getInstance().addAction(Actions.removeActor(TaiXiuPanel.getInstance()));
			TaiXiuPanel.getInstance().shown = false;
		}
		if (TaiXiuSessionPanel.getInstance().showing)
		{
			TaiXiuSessionPanel.getInstance().addAction(Actions.removeActor(TaiXiuSessionPanel.getInstance()));
		}
	}

	public static void exit()
	{
		Gdx.app.exit();
	}

	/**
	 * Subclasses return the input processor for their own screen.
	 */
	public abstract InputProcessor createInputProcessor();

	/** Sends a keep-alive request every 15 seconds. */
	public final void updatePing(float delta)
	{
		// Runs from render each frame; at 60 frames per second the timer passes 15 after about 900
		// frames. The reset to zero drops any time beyond 15, so sends drift slightly later than
		// every 15 s.
		if (pingEnabled)
		{
			pingTimer += delta;
			if (pingTimer > 15.0F)
			{
				NetworkClient.send(RequestBuilder.buildPendingCount());
				pingTimer = 0.0F;
			}
		}
	}

	/**
	 * Ignores null or empty text. The toast is centred horizontally at the given y on the overlay
	 * stage, so it draws above the UI stage.
	 */
	public final void showToast(String text, int y)
	{
		if (text != null && !text.equals(""))
		{
			toast = new ToastMessage(text);
			toast.setOrigin(1);
			toast.setPosition(GameConfig.designWidth / 2.0F - toast.getWidth() / 2.0F, y);
			// The first sizeTo has no duration, so the toast starts at 75% height at once, bounces
			// back to full height over 0.2 s, stays 3 s and is then removed. The toast field only
			// keeps the latest one.
			toast.addAction(Actions.sequence(Actions.sizeTo(toast.getWidth(), toast.getHeight() * 0.75F),
					Actions.sizeTo(toast.getWidth(), toast.getHeight(), 0.2F, Interpolation.bounceOut), Actions.delay(3.0F),
					Actions.removeActor(toast)));
			overlayStage.addActor(toast);
		}
	}

	/**
	 * moneyType 1 updates the coin counter and 2 the gold counter, both with the new total from
	 * the reply, then floats the gift value; any other type changes nothing. Needs the avatar
	 * widget to exist.
	 */
	public void applyCurrencyChange(GiftCodeResponse message)
	{
		if (message.moneyType == 1)
		{
			GameState.account.avatarWidget.setCoins(message.cash);
			showAmountChange(overlayStage, message.valueGiftCode);
		}
		else if (message.moneyType == 2)
		{
			GameState.account.avatarWidget.setGold(message.cash);
			showAmountChange(overlayStage, message.valueGiftCode);
		}
	}

	/**
	 * Shows the notice popup with the reply's rule text only when code is true; any failure is
	 * printed and otherwise ignored.
	 */
	public void onNoticeEvent(HelpResponse message)
	{
		try
		{
			if (message.code)
			{
				new NoticePopup(uiStage, overlayStage, message.rule).show(true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Asks the player to confirm. On confirm it sends the session close request, clears both login
	 * flags, fades to the login screen over 0.2 s and then closes the singleton mini-game panels
	 * so they do not carry over. Always returns true.
	 */
	public final boolean confirmLogout(String message)
	{
		ClickListener listener = new ClickListener()
		{
			@Override
			public final void clicked(InputEvent event, float x, float y)
			{
				FadeTransition transition = FadeTransition.create(0.2F);
				NetworkClient.send(RequestBuilder.buildSessionClose());
				GameState.loggedIn = false;
				GameState.loginFinished = false;
				GameScreen.this.game.setScreen(new LoginScreen(GameScreen.this.game), transition);
				GameScreen.closeMiniGames();
			}
		};
		confirmDialog.showMessage(message, listener, true);
		return true;
	}

	/** Handles the queued server messages by their "mid" id. */
	public void processMessages()
	{
		// Two passes over the same queue: the first handles only mid 1602 notifications, the
		// second every other id, and 1602 also reaches the second pass where only the spinner is
		// touched. Neither pass removes entries from the queue.
		Vector<Message> messages = GameState.messages;
		try
		{
			// Vector methods lock on the vector itself, so holding that lock keeps other threads
			// from changing the queue while the iterator walks it, which would otherwise throw
			// ConcurrentModificationException.
			synchronized (messages)
			{
				for (Message data : messages)
				{
					// Any 1602 message stops the loading spinner, whatever its code.
					if (data.getInt("mid") == 1602)
					{
						if (spinner != null)
						{
							spinner.setLoading(false);
						}
						NotificationResponse message = new NotificationResponse(data);
						// Codes 1003 and 1004 close the mini games and show the disconnect dialog;
						// every other code goes through the switch below.
						if (message.code != 1003 && message.code != 1004)
						{
							switch (message.code)
							{
								case 1006:
									// The feature flags here are strings; only "1" counts as
									// enabled.
									if (GameState.mailEnabled.equals("1"))
									{
										// Each mail notice adds one to the count, and the badge
										// shows the new total and starts pulsing.
										GameState.mailCount++;
										if (mailIcon != null)
										{
											mailIcon.setCount(GameState.mailCount);
											pulse(mailIcon);
										}
										showToast(message.message, 770);
									}
									break;
								case 1007:
									if (GameState.eventEnabled.equals("1"))
									{
										GameState.eventCount++;
										if (eventBadge != null)
										{
											eventBadge.setCount(GameState.eventCount);
											pulse(eventBadge);
											if (!GameState.eventEnabled.equals("1"))
											{
												eventBadge.setVisible(false);
											}
										}
										showToast(message.message, 770);
									}
									break;
								case 1008:
									if (GameState.chipsUpdateEnabled.equals("1"))
									{
										// Code 1008 adds the reply's amount to the current coins,
										// so 1000 coins with realMoney 500 become 1500; the
										// default case below replaces the balance instead.
										GameState.account.cash = GameState.account.cash + message.realMoney;
										GameState.account.avatarWidget.setCoins(GameState.account.cash);
										if (profileDialog != null)
										{
											AccountDialog profile = profileDialog;
											try
											{
												// Only the label of the tab now on view is updated;
												// tab 1 shows the balance, tab 5 with sub tab 2 the
												// coins.
												if (profile.currentTab == 1)
												{
													profile.balanceLabel.setText(CardUtils.formatWithDots(GameState.account.cash));
												}
												else if (profile.currentTab == 5 && profile.subTab == 2)
												{
													profile.coinsLabel.setText(CardUtils.formatWithDots(GameState.account.cash));
												}
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
										}
										showToast(message.message, 770);
									}
									break;
								case 1009:
									// The phone number is taken from the dialog's caption only
									// when the dialog has flagged a status change; the toast shows
									// either way.
									if (profileDialog != null && profileDialog.statusChanged)
									{
										AccountDialog profile = profileDialog;
										GameState.account.phone = profile.caption;
										profile.refresh();
									}
									showToast(message.message, 770);
									break;
								case 1010:
									// The first-payment offer is handled once: the flag is set to
									// "0" so a later 1010 shows neither the toast nor the popup
									// again.
									if (GameState.firstPaymentOffer.equals("1"))
									{
										GameState.firstPaymentOffer = "0";
										showToast(message.message, 770);
										if (noticePopup != null)
										{
											noticePopup.show(false, false);
										}
									}
									// A realMoney of -1 means the reply carries no balance, so
									// coins are left as they are.
									if (message.realMoney != -1L)
									{
										GameState.account.cash = message.realMoney;
										GameState.account.avatarWidget.setCoins(GameState.account.cash);
									}
									break;
								case 1012:
								{
									// The split uses an escaped pipe because split takes a regular
									// expression: "a|b" gives contact "a" and detail "b". Text
									// without '|' throws on parts[1], which the outer catch
									// prints, ending this pass.
									String[] parts = message.message.split("\\|");
									GameState.supportContact = parts[0];
									GameState.supportDetail = parts[1];
									break;
								}
								default:
									// Any other code shows its text and replaces the coin balance
									// with the reply's value.
									showToast(message.message, 770);
									GameState.account.cash = message.realMoney;
									GameState.account.avatarWidget.setCoins(GameState.account.cash);
									break;
							}
						}
						else
						{
							try
							{
								// Wrapped on its own so a failure while closing the panels still
								// lets the disconnect dialog show.
								closeMiniGames();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							// Both codes use the same title key with different message keys.
							if (message.code == 1004)
							{
								showKickDialog(Assets.localize("ps-bdmkn"), Assets.localize("ps-str1"));
							}
							else if (message.code == 1003)
							{
								showKickDialog(Assets.localize("ps-bdmkn"), Assets.localize("ps-str2"));
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// An exception from any message ends the whole first pass, so later messages in the
			// queue are not handled by it.
			e.printStackTrace();
		}
		// Second pass over the same queue for every other message id.
		Vector<Message> queue = GameState.messages;
		try
		{
			synchronized (queue)
			{
				for (Message data : queue)
				{
					// Every id except 1120 stops the spinner, so the spinner keeps spinning only
					// while 1120 messages are the ones arriving.
					if (spinner != null && data.getInt("mid") != 1120)
					{
						spinner.setLoading(false);
					}
					switch (data.getInt("mid"))
					{
						// After a successful update the player's details are requested again; the
						// reply comes back as mid 1210 and refreshes the profile.
						case 1123:
						{
							UpdateInfoResponse notice = new UpdateInfoResponse(data);
							showToast(notice.message, 770);
							if (notice.success && profileDialog != null)
							{
								showToast(Assets.localize("str-cntttc"), 770);
								NetworkClient.send(RequestBuilder.buildUserDetail(GameState.account.uid));
							}
							break;
						}
						case 1210:
						{
							UserInfoResponse infoMessage = new UserInfoResponse(data);
							net.brironor.response.UserInfo info = infoMessage.userInfo;
							try
							{
								// A reply for another player skips to the next message; continue
								// works here because the try sits inside the loop.
								if (info.uid != GameState.account.uid)
								{
									continue;
								}
								if (info.vip > 14)
								{
									GameState.account.vipLevel = 14;
								}
							}
							catch (Exception e)
							{
							}
							// applyPlayerInfo repeats the VIP cap and copies the rest; the profile
							// is only redrawn when the dialog exists.
							applyPlayerInfo(infoMessage);
							if (profileDialog != null)
							{
								AccountDialog profile = profileDialog;
								// The bar is 590 wide when exp equals expMax, using long division.
								// For example exp 250 and expMax 1000 give 250*590/1000 = 147. An
								// expMax of 0 leaves the previous width in place.
								if (GameState.account.expMax != 0L)
								{
									profile.progressWidth = GameState.account.exp * 590L / GameState.account.expMax;
								}
								profile.progressBar.setWidth(profile.progressWidth);
								profile.quotaLabel.setText(CardUtils.formatWithDots(GameState.account.exp) + "/");
								profile.quotaMaxLabel.setText(CardUtils.formatWithDots(GameState.account.expMax));
								if (GameState.account.levelPercent < 100)
								{
									profile.lineWidth = profile.blueLine.getWidth() / 100.0F * GameState.account.levelPercent;
								}
								else
								{
									profile.lineWidth = profile.blueLine.getWidth() / 100.0F * 99.0F;
								}
								profile.lineImage.setWidth(profile.lineWidth);
							}
							if (profileDialog != null)
							{
								profileDialog.updateLevel();
							}
							break;
						}
						case 1400:
						{
							// A bought avatar replaces the HUD avatar widget: the old one is
							// queued for removal, a new 190 by 190 widget is built for the new id
							// and level, and its click requests fresh details before opening the
							// profile.
							BuyAvatarResponse avatarMessage = new BuyAvatarResponse(data);
							if (avatarMessage.success)
							{
								GameState.account.avatarWidget.addAction(Actions.removeActor(GameState.account.avatarWidget));
								GameState.account.avatar = avatarMessage.avatarId;
								GameState.account.avatarWidget = new AvatarWidget(GameState.account.avatar, 190, 190, 0, GameState.account.level, 1.0F);
								GameState.account.avatarWidget.addListener(new ClickListener()
								{
									@Override
									public final void clicked(InputEvent event, float x, float y)
									{
										NetworkClient.send(RequestBuilder.buildUserDetail(GameState.account.uid));
										GameScreen.this.showPlayerPanel();
									}
								});
								GameState.account.avatarWidget.setPosition(106.0F, 90.0F);
								uiStage.addActor(GameState.account.avatarWidget);
								// keep dim backgrounds above the new avatar
								for (Actor actor : uiStage.getActors())
								{
									if (actor instanceof PlainImageGroup)
									{
										// Re-adding moves the actor to the end of the stage's
										// list, and a z-index beyond the last slot is clamped to
										// the top.
										uiStage.addActor(actor);
										actor.setZIndex(uiStage.getActors().size + 1);
									}
								}
								for (Actor actor : overlayStage.getActors())
								{
									if (actor instanceof PlainImageGroup)
									{
										actor.setZIndex(overlayStage.getActors().size + 1);
									}
								}
								// Expects profileDialog to exist; the dialog's own avatar is
								// rebuilt at 300 by 300 with the listener that opens the avatar
								// panel.
								AccountDialog profile = profileDialog;
								profile.profileAvatar.addAction(Actions.removeActor(profile.profileAvatar));
								profile.profileAvatar = new AvatarWidget(GameState.account.avatar, 300, 300, 1, GameState.account.level, 1.0F);
								profile.profileAvatar.addListener(new OpenAvatarPanelListener(profile));
								profile.profileAvatar.setPosition(440.0F, 670.0F);
								profile.dialogWindow.addActor(profile.profileAvatar);
								showToast(Assets.localize("ps-bddatc"), 770);
							}
							break;
						}
						case 1507:
						{
							// Code 1 applies the currency change and puts the gift code form's
							// three labels back to their default texts and colour; the toast shows
							// for any code.
							GiftCodeResponse change = new GiftCodeResponse(data);
							if (change.code == 1)
							{
								applyCurrencyChange(change);
								if (giftPopup != null)
								{
									GiftCodePopup dialog = giftPopup;
									dialog.nameLabel.setText(Assets.localize("wdgc-mgc"));
									dialog.phoneLabel.setText(Assets.localize("wdgc-sdtkbb"));
									dialog.emailLabel.setText(Assets.localize("wdgc-em"));
									dialog.nameLabel.setColor(new Color(2054847231));
									dialog.phoneLabel.setColor(new Color(2054847231));
									dialog.emailLabel.setColor(new Color(2054847231));
								}
							}
							showToast(change.message, 770);
							break;
						}
						case 1801:
						{
							// Actions 7, 8 and 9 only feed history or room state to the three
							// other panels; all remaining actions update the mini-game HUD below.
							TaixiuMiniResponse miniGame = new TaixiuMiniResponse(data);
							switch (miniGame.action)
							{
								case 7:
									jackpotPanel.setHistory(miniGame.history);
									break;
								case 8:
									luckyPanel.setRecords(miniGame.history);
									break;
								case 9:
									arenaPanel.showRoomState(miniGame);
									break;
								default:
									break;
							}
							if (miniGamePanel != null && miniGame.action != 7 && miniGame.action != 8 && miniGame.action != 9)
							{
								try
								{
									GameHud panel = miniGamePanel;
									// On first use two level slots are made: index 0 for moneyType
									// 1 and index 1 for moneyType 2, which later code reads as
									// levels.get(page - 1).
									if (!panel.ready)
									{
										panel.levels = new ArrayList<>();
										panel.levels.add(new UserInfo());
										panel.levels.add(new UserInfo());
										panel.ready = true;
									}
									if (miniGame.moneyType == 1)
									{
										UserInfo round = new UserInfo();
										panel.levels.set(0, panel.copyLevel(round, miniGame, 1));
									}
									else if (miniGame.moneyType == 2)
									{
										UserInfo round = new UserInfo();
										panel.levels.set(1, panel.copyLevel(round, miniGame, 2));
									}
									showToast(miniGame.message, 770);
									// Actions 1 and 3 for moneyType 1 restart the floating
									// button's countdown; render stamps the start time on its next
									// frame.
									if ((miniGame.action == 1 || miniGame.action == 3) && miniGame.moneyType == 1)
									{
										floatingButton.result = miniGame.countTime;
										floatingButton.running = true;
									}
									// Only a successful reply for the money type of the page now
									// shown on the panel, with the player joined, updates the
									// table.
									if (miniGamePanel != null && GameState.miniGameJoined && miniGame.code == 1 && miniGame.moneyType == GameHud.getInstance().page)
									{
										miniGamePanel.setMode(miniGame.action, miniGame.moneyType);
										if (miniGame.action == 3)
										{
											// When the player's own bet is accepted (11000) the
											// pending stake is taken off the balance: coins on
											// page 1, gold on page 2, topScore for type 1 and
											// bottomScore for type 0. For example 10000 coins with
											// topScore 2000 on page 1 and type 1 leave 8000.
											if (miniGame.uid == GameState.account.uid && miniGame.responseCode == 11000)
											{
												if (miniGame.type == 1 && panel.page == 1)
												{
													GameState.account.cash = GameState.account.cash - panel.topScore;
												}
												else if (miniGame.type == 0 && panel.page == 1)
												{
													GameState.account.cash = GameState.account.cash - panel.bottomScore;
												}
												GameState.account.avatarWidget.setCoins(GameState.account.cash);
												if (miniGame.type == 1 && panel.page == 2)
												{
													GameState.account.money = GameState.account.money - panel.topScore;
												}
												else if (miniGame.type == 0 && panel.page == 2)
												{
													GameState.account.money = GameState.account.money - panel.bottomScore;
												}
												GameState.account.avatarWidget.setGold(GameState.account.money);
												if (miniGame.type == 1 && panel.page == 1 || miniGame.type == 1 && panel.page == 2)
												{
													// Floats the stake as a negative amount, then clears
													// it and shows dashes on the other side's cell and
													// label.
													GameHud.showBonus(panel.overlayStage, -panel.topScore, (int) panel.getX() + 800,
															(int) panel.getY() + 700, 40, 3, panel.levels.get(panel.page - 1).losses);
													panel.topScore = 0L;
													panel.topScoreCell.setAmount(panel.topScore);
													panel.bottomScoreCell.setText("- - -");
													panel.secondScoreLabel.setText("- - -");
												}
												else if (miniGame.type == 0 && panel.page == 1 || miniGame.type == 0 && panel.page == 2)
												{
													GameHud.showBonus(panel.overlayStage, -panel.bottomScore, (int) panel.getX() + 800,
															(int) panel.getY() + 700, 40, 3, panel.levels.get(panel.page - 1).losses);
													panel.bottomScore = 0L;
													panel.bottomScoreCell.setAmount(panel.bottomScore);
													panel.topScoreCell.setText("- - -");
													panel.firstScoreLabel.setText("- - -");
												}
											}
										}
										miniGamePanel.refresh(miniGame.action, 1);
									}
									else if (miniGame.code == 0 && miniGame.action == 3)
									{
										if (miniGame.responseCode != 11000)
										{
											if (panel.selectedSide == 1)
											{
												// A non-zero rank keeps only the chosen side
												// touchable; a zero rank opens both sides again.
												if (panel.levels.get(panel.page - 1).rank != 0L)
												{
													panel.topScoreCell.setTouchable(Touchable.enabled);
													panel.bottomScoreCell.setTouchable(Touchable.disabled);
												}
												else
												{
													panel.topScoreCell.setTouchable(Touchable.enabled);
													panel.bottomScoreCell.setTouchable(Touchable.enabled);
												}
												panel.topScore = 0L;
												panel.topScoreCell.setAmount(panel.topScore);
											}
											else if (panel.selectedSide == 0)
											{
												if (panel.levels.get(panel.page - 1).rank != 0L)
												{
													panel.bottomScoreCell.setTouchable(Touchable.enabled);
													panel.topScoreCell.setTouchable(Touchable.disabled);
												}
												else
												{
													panel.topScoreCell.setTouchable(Touchable.enabled);
													panel.bottomScoreCell.setTouchable(Touchable.enabled);
												}
												panel.bottomScore = 0L;
												panel.bottomScoreCell.setAmount(panel.bottomScore);
											}
											// Only these seven response codes show a message; any
											// other rejection is silent.
											switch (miniGame.responseCode)
											{
												case 11001:
													panel.showMessage(Assets.localize("txmini-a-mes1"), 770);
													break;
												case 11002:
													panel.showMessage(Assets.localize("txmini-a-mes2"), 770);
													break;
												case 11030:
													panel.showMessage(Assets.localize("txmini-a-mes3"), 770);
													break;
												case 11031:
													panel.showMessage(Assets.localize("txmini-a-mes4"), 770);
													break;
												case 11032:
													panel.showMessage(Assets.localize("txmini-a-mes5"), 770);
													break;
												case 11033:
													panel.showMessage(Assets.localize("txmini-a-mes6"), 770);
													break;
												case 11999:
													panel.showMessage(Assets.localize("txmini-a-mes7"), 770);
													break;
												default:
													break;
											}
										}
									}
									else if (miniGame.code == 2 && miniGame.action == 3)
									{
										if (miniGame.responseCode == 11000)
										{
											if (panel.levels.get(panel.page - 1).losses == 0)
											{
												panel.selectedSide = 0;
												panel.topScoreCell.addAction(Actions.parallel(Actions.alpha(1.0F),
														Actions.removeAction(panel.topPulse)));
												panel.topScoreCell.setTouchable(Touchable.disabled);
												panel.topScoreCell.setText("- - -");
												panel.firstScoreLabel.setText("- - -");
												panel.bottomScoreCell.setTouchable(Touchable.enabled);
												panel.bottomScoreCell.setText("0");
												panel.secondScoreLabel.setText("" + panel.levels.get(panel.page - 1).rank);
												panel.bottomScoreCell.clearActions();
												// Each pulse cycle lasts 0.8 s: alpha to 0.6 in 0.2
												// s, wait 0.1 s, back to 1 in 0.3 s, wait 0.2 s. The
												// action is kept so the opposite branch can remove
												// it by reference.
												panel.bottomPulse = Actions.forever(Actions.sequence(Actions.alpha(0.6F, 0.2F),
														Actions.delay(0.1F), Actions.alpha(1.0F, 0.3F),
														Actions.delay(0.2F)));
												panel.bottomScoreCell.addAction(panel.bottomPulse);
												panel.bottomPressed = true;
											}
											else if (panel.levels.get(panel.page - 1).losses == 1)
											{
												panel.selectedSide = 1;
												panel.bottomScoreCell.addAction(Actions.parallel(Actions.alpha(1.0F),
														Actions.removeAction(panel.bottomPulse)));
												panel.bottomScoreCell.setText("- - -");
												panel.bottomScoreCell.setTouchable(Touchable.disabled);
												panel.secondScoreLabel.setText("- - -");
												panel.topScoreCell.setTouchable(Touchable.enabled);
												panel.topScoreCell.setText("0");
												panel.firstScoreLabel.setText("" + panel.levels.get(panel.page - 1).rank);
												panel.topScoreCell.clearActions();
												panel.topPulse = Actions.forever(Actions.sequence(Actions.alpha(0.6F, 0.2F),
														Actions.delay(0.1F), Actions.alpha(1.0F, 0.3F),
														Actions.delay(0.2F)));
												panel.topScoreCell.addAction(panel.topPulse);
												panel.topPressed = true;
											}
										}
										miniGamePanel.setMode(miniGame.action, miniGame.moneyType);
										miniGamePanel.refresh(miniGame.action, 1);
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							break;
						}
						case 1995:
						{
							// On success the coin counter shows the reply's cash, and the profile
							// label for the tab on view is updated; tab 5 sub tab 2 also shows the
							// stored safe balance.
							OtpResponse chipsMessage = new OtpResponse(data);
							showToast(chipsMessage.message, 770);
							if (chipsMessage.success)
							{
								GameState.account.avatarWidget.setCoins(chipsMessage.cash);
								if (profileDialog != null)
								{
									AccountDialog profile = profileDialog;
									long chips = chipsMessage.cash;
									if (profile.currentTab == 1 && profile.subTab == 1)
									{
										profile.balanceLabel.setText(CardUtils.formatWithDots(chips));
									}
									else if (profile.currentTab == 5 && profile.subTab == 2)
									{
										profile.coinsLabel.setText(CardUtils.formatWithDots(chips));
										profile.totalLabel.setText(CardUtils.formatWithDots(GameState.account.safeBalance));
									}
								}
							}
							break;
						}
						case 1996:
						{
							// Expects profileDialog to exist; after applyBalance the counter is
							// set from GameState.account.cash as it stands then.
							SafeOperatorResponse bankMessage = new SafeOperatorResponse(data);
							showToast(bankMessage.message, 770);
							if (bankMessage.code == 1)
							{
								profileDialog.applyBalance(bankMessage.balances, bankMessage.safeBalances);
								GameState.account.avatarWidget.setCoins(GameState.account.cash);
							}
							break;
						}
						case 1997:
						{
							// Flips the OTP flag between 1 and 0 on success; any other stored
							// value stays. The toggle button is made touchable again whether or
							// not the change worked.
							OtpToggleResponse toggle = new OtpToggleResponse(data);
							if (toggle.success)
							{
								if (GameState.account.otpEnabled == 1)
								{
									GameState.account.otpEnabled = 0;
								}
								else if (GameState.account.otpEnabled == 0)
								{
									GameState.account.otpEnabled = 1;
								}
								profileDialog.updateOtpButtons();
							}
							showToast(toggle.message, 770);
							profileDialog.otpToggle.setTouchable(Touchable.enabled);
							break;
						}
						case 1998:
						{
							// Code 1 marks the account verified with OTP on and redraws the
							// profile; code 0 turns both off without a redraw; other codes leave
							// both as they are.
							PhoneConfirmResponse security = new PhoneConfirmResponse(data);
							if (security.code == 1)
							{
								GameState.account.verified = 1;
								GameState.account.otpEnabled = 1;
								profileDialog.refresh();
							}
							else if (security.code == 0)
							{
								GameState.account.verified = 0;
								GameState.account.otpEnabled = 0;
							}
							showToast(security.message, 770);
							break;
						}
						case 1999:
						{
							PhoneChangeResponse reset = new PhoneChangeResponse(data);
							if (reset.code == 1)
							{
								profileDialog.resetToInfo();
							}
							showToast(reset.message, 770);
							break;
						}
						case 2000:
						{
							// The history arrives as a JSON string, which is parsed into an array
							// before the profile dialog builds its list.
							String json = new SafeHistoryResponse(data).data;
							JsonArray array = new JsonArray(json);
							profileDialog.buildHistory(array);
							break;
						}
						case 2001:
							// Mails were deleted: fetch the list again.
							NetworkClient.send(RequestBuilder.buildInboxPage(0));
							break;
						case 2002:
							// A null window means the mail popup is not built, so the inbox reply
							// is dropped.
							if (mailPopup.window != null)
							{
								mailPopup.showMails(new GetInboxResponse(data).listInbox);
							}
							break;
						case 2003:
						{
							// The agent list is only built when the reply succeeds and the popup
							// window exists; rows alternate style by index parity and show rank
							// index + 1.
							TransferResultMessage board = new TransferResultMessage(data);
							if (board.code == 1 && chatPanel.window != null)
							{
								TransactionHistoryPopup dialog = chatPanel;
								Vector<AgentInfo> entries = board.agentList;
								Table table = new Table();
								table.setHeight(626.0F);
								table.defaults().expandX().space(1.0F).expandY();
								int index = 0;
								for (AgentInfo entry : entries)
								{
									if (entry != null)
									{
										// Align value 2 places each row at the top of its cell.
										table.add(new LeaderboardRow(index % 2, index + 1, entry.displayName, entry.username, entry.phone, entry.facebook, entry.address))
												.width(1350.0F).height(110.0F).align(2);
										table.row();
										// index also counts null entries, so each row's rank and
										// its slot in slotNames stay at the entry's
										// position in the list. slotNames needs a slot for
										// every entry in the message.
										GameState.slotNames[index] = entry.displayName;
									}
									index++;
								}
								ScrollPane pane = new ScrollPane(table, Assets.instance.skin);
								pane.layout();
								pane.setScrollPercentY(0.0F);
								pane.setWidth(1350.0F);
								pane.setHeight(626.0F);
								// The popup's table is cleared and re-added each time, so a second
								// reply replaces the list rather than adding to it.
								dialog.table.clear();
								dialog.table.setPosition(285.0F, 143.0F);
								dialog.table.setWidth(1350.0F);
								dialog.table.setHeight(582.0F);
								dialog.table.add(pane).expand().align(2);
								dialog.window.addActor(dialog.table);
							}
							break;
						}
						case 2006:
						{
							// Code 1 shows the message, re-enables submit, sets the coin counter
							// and stores the reply's vip in the account level; setVipLevel is
							// called, the badge it leaves is queued for removal and setVipLevel
							// runs again. Other codes only show the message and re-enable submit.
							RechargeResponse purchase = new RechargeResponse(data);
							if (purchase.code == 1)
							{
								settingsPanel.showStatus(purchase.message, 1);
								settingsPanel.resetSubmit();
								GameState.account.avatarWidget.setCoins(purchase.cash);
								GameState.account.level = purchase.vip;
								AvatarWidget avatar = GameState.account.avatarWidget;
								int level = GameState.account.level;
								avatar.setVipLevel(level, 1.0F);
								avatar.vipBadge.addAction(Actions.removeActor(avatar.vipBadge));
								avatar.setVipLevel(level, 1.0F);
							}
							else
							{
								settingsPanel.showStatus(purchase.message, 0);
								settingsPanel.resetSubmit();
							}
							break;
						}
						case 2010:
							// Same handling as the notice path: the rule popup shows only when the
							// reply's code is true.
							onNoticeEvent(new HelpResponse(data));
							break;
						case 2013:
							// The award screen reads its history from the same reply.
							if (eventPopup.window != null)
							{
								eventPopup.showEvents(new GetEventResponse(data).data);
							}
							break;
						case 2039:
							// Expects newsDialog, built in show, to exist.
							newsDialog.showNews(new NewsListResponse(data).data);
							break;
						case 2041:
							showToast(new GetGopyResponse(data).message, 770);
							break;
						case 2011:
						{
							// The old list is queued for removal first, so an error reply still
							// clears it; the toast shows for every reply.
							RechargeHistoryResponse history = new RechargeHistoryResponse(data);
							ControlPanel store = settingsPanel;
							if (store.listPane != null)
							{
								store.listPane.addAction(Actions.removeActor());
							}
							if (history.code == 1)
							{
								int type = history.type;
								Vector<CardCashHistory> entries = history.data;
								if (entries != null)
								{
									try
									{
										store.listTable = new Table();
										store.listTable.setHeight(575.0F);
										store.listTable.pad(10.0F).defaults().expandX().space(1.0F);
										// Rows alternate style by i parity; type 1 shows the
										// message, type 2 the serial and sms number on two lines,
										// type 3 "Android" for os 0 and "IOS" otherwise. Other
										// types add no row.
										for (int i = 0; i < entries.size(); i++)
										{
											try
											{
												Date date = new Date();
												// The pattern uses HH, the 24-hour field. If the
												// time cannot be parsed, the row shows the current
												// date and time.
												SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
												try
												{
													date = format.parse(entries.get(i).time);
												}
												catch (ParseException e)
												{
													e.printStackTrace();
												}
												String day = CardUtils.formatDate(date);
												String time = CardUtils.formatTime(date);
												if (type == 1)
												{
													store.listTable.add(new RechargeHistoryRow(i % 2, entries.get(i).result, entries.get(i).money,
															entries.get(i).cash, entries.get(i).message, day, time, type))
															.width(1340.0F).height(90.0F).align(2);
													store.listTable.row();
												}
												else if (type == 2)
												{
													store.listTable.add(new RechargeHistoryRow(i % 2, entries.get(i).result, entries.get(i).money,
															entries.get(i).cash,
															entries.get(i).serial + "\n" + entries.get(i).smsNumber, day, time, type))
															.width(1340.0F).height(90.0F).align(2);
													store.listTable.row();
												}
												else if (type == 3)
												{
													store.listTable.add(new RechargeHistoryRow(i % 2, entries.get(i).result, entries.get(i).money,
															entries.get(i).cash,
															entries.get(i).os == 0 ? "Android" : "IOS", day, time, type))
															.width(1340.0F).height(90.0F).align(2);
													store.listTable.row();
												}
											}
											catch (PacketException e)
											{
												// A row whose fields fail to read is skipped and the
												// rest of the list is still built.
												e.printStackTrace();
											}
										}
										store.listPane = new ScrollPane(store.listTable, Assets.instance.skin);
										store.listPane.layout();
										store.listPane.setScrollPercentY(0.0F);
										store.listPane.setWidth(1370.0F);
										store.listPane.setHeight(575.0F);
										Table table = new Table();
										table.setPosition(275.0F, 145.0F);
										table.setWidth(1370.0F);
										table.setHeight(495.0F);
										table.add(store.listPane).expand().align(2);
										store.window.addActor(table);
										// The tabs are re-enabled through TabEnabler after 0.3 s,
										// run as an action on the close button.
										store.closeButton.addAction(Actions.sequence(Actions.delay(0.3F),
												Actions.run(new TabEnabler(store))));
										// The list is only visible when its own tab is selected,
										// so a reply arriving after the player switched tabs stays
										// hidden.
										if (store.tabLsButton.selected)
										{
											table.setVisible(true);
										}
										else
										{
											table.setVisible(false);
										}
									}
									catch (Exception e)
									{
										// the list could not be built, so the tabs are enabled again right away
										store.tabTcButton.setTouchable(Touchable.enabled);
										store.tabSsButton.setTouchable(Touchable.enabled);
										store.tabIaButton.setTouchable(Touchable.enabled);
										store.tabTgButton.setTouchable(Touchable.enabled);
										store.tabLsButton.setTouchable(Touchable.enabled);
									}
								}
							}
							showToast(history.message, 770);
							break;
						}
						case 2015:
						{
							// finish runs for every reply, success or not.
							GetIapPackagesResponse itemList = new GetIapPackagesResponse(data);
							if (itemList.code == 1)
							{
								settingsPanel.showCardList(itemList.packageList);
							}
							IapManager.finish();
							break;
						}
						case 2016:
						{
							// Code 1 stores the audit number and passes the product id to
							// IapManager.update. Whatever the code, finish runs again and a
							// purchase is started for the fixed product id; this toast sits lower,
							// at y 670.
							BeforeIap platform = new BeforeIap(data);
							if (platform.code == 1)
							{
								GameState.transactionType = platform.auditNumber;
								IapManager.finish();
								IapManager.update(platform.productId);
							}
							IapManager.finish();
							IapManager.purchase("net.example.game.block1");
							showToast(platform.message, 670);
							break;
						}
						case 2017:
						{
							// Only code 1 shows the message and replaces the coin balance.
							ClickHandler reward = new ClickHandler(data);
							if (reward.code == 1)
							{
								showToast(reward.message, 770);
								GameState.account.cash = reward.realMoney;
								GameState.account.avatarWidget.setCoins(GameState.account.cash);
							}
							break;
						}
						case 2018:
						{
							// The item list is stored for any reply; provider flags are only set
							// to true here, never cleared, so a provider stays enabled once seen.
							ChargingResponse itemState = new ChargingResponse(data);
							settingsPanel.rechargeHistory = itemState.items;
							ControlPanel store = settingsPanel;
							if (store.rechargeHistory != null && store.mode == 1)
							{
								for (Sms item : store.rechargeHistory)
								{
									// Providers 0, 1 and 2 each switch on one flag; other values
									// are ignored before buildOptions lays out the choices.
									switch (item.provider)
									{
										case 0:
											store.viettelEnabled = true;
											break;
										case 1:
											store.mobifoneEnabled = true;
											break;
										case 2:
											store.vinaphoneEnabled = true;
											break;
										default:
											break;
									}
								}
								store.buildOptions();
							}
							// The list or rate table is only redrawn when the reply type matches
							// the panel mode on view: type 1 with mode 2, type 0 with mode 3.
							if (itemState.type == 1 && settingsPanel.mode == 2)
							{
								settingsPanel.showRechargeList();
							}
							else if (itemState.type == 0 && settingsPanel.mode == 3)
							{
								settingsPanel.showRateTable();
							}
							break;
						}
						case 2020:
						{
							// Code 1 stores the levels, fills the labels and builds the level
							// list; any failure while filling labels is swallowed and
							// buildLevelList still runs.
							UngTienListResponse config = new UngTienListResponse(data);
							if (config.code == 1)
							{
								rewardPanel.levelInfos = config.data;
								ConfirmTargetB wheel = rewardPanel;
								String title = config.utRemain;
								int requiredLevel = config.minVip;
								int cost = config.totalNt;
								int limit = config.minCash;
								String description = config.helpContent;
								try
								{
									wheel.lowerValueLabel.setText(title);
									if (wheel.vipPointsLabel != null)
									{
										wheel.vipPointsLabel.setText(CardUtils.formatWithDots((long) cost));
										// A cost of 0 hides the claim button, its label and
										// background together; any other cost shows all three.
										if (cost == 0)
										{
											wheel.claimButton.setVisible(false);
											wheel.claimLabel.setVisible(false);
											wheel.claimBackground.setVisible(false);
										}
										else
										{
											wheel.claimButton.setVisible(true);
											wheel.claimLabel.setVisible(true);
											wheel.claimBackground.setVisible(true);
										}
									}
									if (wheel.upperValueLabel != null)
									{
										// Shows "< " followed by the formatted limit and the
										// currency name.
										wheel.upperValueLabel.setText("< " + CardUtils.formatWithDots((long) limit) + " " + GameState.currencyName);
									}
									if (description != null)
									{
										wheel.rulesText = description;
									}
									// The spin button is disabled when the player's VIP level is
									// too low. Nothing here enables it again.
									if (GameState.account.vipLevel < requiredLevel)
									{
										wheel.ungToggle.setEnabled(false);
										wheel.ungToggle.setTouchable(Touchable.disabled);
									}
								}
								catch (Exception e)
								{
								}
								rewardPanel.buildLevelList();
							}
							break;
						}
						case 2021:
						{
							// The toast shows for any reply. Type 1 updates coins, asks for the
							// mission list and closes the panel; type 2 relabels the claim button,
							// updates coins and asks for the mission list while the panel stays
							// open.
							AdvanceCashResponse spin = new AdvanceCashResponse(data);
							showToast(spin.message, 770);
							if (spin.code == 1)
							{
								if (spin.type == 1)
								{
									GameState.account.cash = spin.realMoney;
									GameState.account.avatarWidget.setCoins(GameState.account.cash);
									NetworkClient.send(RequestBuilder.buildMissionQuery());
									rewardPanel.close();
								}
								else if (spin.type == 2)
								{
									rewardPanel.claimLabel.setText(Assets.localize("wdut-nsctn"));
									GameState.account.cash = spin.realMoney;
									GameState.account.avatarWidget.setCoins(GameState.account.cash);
									NetworkClient.send(RequestBuilder.buildMissionQuery());
								}
							}
							break;
						}
						case 2022:
						{
							// Code 1 stores the history, fills the three counters and rebuilds the
							// history list.
							GetAdvanceHistoryResponse stats = new GetAdvanceHistoryResponse(data);
							if (stats.code == 1)
							{
								rewardPanel.historyEntries = stats.data;
								ConfirmTargetB wheel = rewardPanel;
								int used = stats.totalTt;
								int total = stats.totalNt;
								wheel.historyCountLabel.setText(CardUtils.formatWithDots((long) used));
								wheel.historyAmountLabel.setText(CardUtils.formatWithDots((long) stats.totalUt));
								wheel.historyRateLabel.setText(CardUtils.formatWithDots((long) total));
								rewardPanel.buildHistoryList();
							}
							break;
						}
						case 2029:
						{
							// Expects profileDialog to exist when the reply succeeds.
							VipPolicy update = new VipPolicy(data);
							if (update.code == 1)
							{
								profileDialog.addTransactions(update.data);
							}
							break;
						}
						default:
							break;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Player info (mid 1210) as the base handles it, for the table screens that read the reply
	 * themselves. A reply for another player is ignored.
	 */
	public void onUserInfo(UserInfoResponse infoMessage)
	{
		// A null userInfo throws to the caller here, since this path has no try around the uid
		// check.
		net.brironor.response.UserInfo info = infoMessage.userInfo;
		if (info.uid != GameState.account.uid)
		{
			return;
		}
		if (info.vip > 14)
		{
			GameState.account.vipLevel = 14;
		}
		applyPlayerInfo(infoMessage);
		if (profileDialog != null)
		{
			AccountDialog profile = profileDialog;
			// Same bar maths as the 1210 case: exp 250 of 1000 gives 147 out of 590, and an expMax
			// of 0 keeps the previous width.
			if (GameState.account.expMax != 0L)
			{
				profile.progressWidth = GameState.account.exp * 590L / GameState.account.expMax;
			}
			profile.progressBar.setWidth(profile.progressWidth);
			profile.quotaLabel.setText(CardUtils.formatWithDots(GameState.account.exp) + "/");
			profile.quotaMaxLabel.setText(CardUtils.formatWithDots(GameState.account.expMax));
			// Capped at 99% of the blue line, as in the 1210 case.
			if (GameState.account.levelPercent < 100)
			{
				profile.lineWidth = profile.blueLine.getWidth() / 100.0F * GameState.account.levelPercent;
			}
			else
			{
				profile.lineWidth = profile.blueLine.getWidth() / 100.0F * 99.0F;
			}
			profile.lineImage.setWidth(profile.lineWidth);
			profileDialog.updateLevel();
		}
	}

	/** Every 15 seconds shows the disconnect dialog if the socket reported a lost connection. */
	public final void checkConnection(float delta)
	{
		// Checked at most every 15 s, so a lost connection can take up to 15 s to show.
		connectionTimer += delta;
		if (connectionTimer > 15.0F)
		{
			if (NetworkClient.disconnected)
			{
				// The flag is cleared before the dialog so one disconnect is reported once.
				NetworkClient.disconnected = false;
				showKickDialog(Assets.localize("ps-bdmkn"), Assets.localize("ps-str3"));
				try
				{
					closeMiniGames();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// The timer restarts whether or not a disconnect was found.
			connectionTimer = 0.0F;
		}
	}

	/**
	 * Builds the options window on the first call and reuses it later, so showLogout only affects
	 * the layout on that first call. Every call reloads the saved settings, syncs both toggles and
	 * shows the window.
	 */
	public final void openSettings(boolean showLogout)
	{
		if (optionsWindow == null)
		{
			optionsWindow = new Window("", Assets.instance.skin);
			optionsWindow.setWidth(1920.0F);
			optionsWindow.setHeight(1080.0F);
			// Centres the window in the design space; for a 1920 by 1080 design size it sits at 0,
			// 0.
			optionsWindow.setPosition((GameConfig.designWidth - optionsWindow.getWidth()) / 2.0F, (GameConfig.designHeight - optionsWindow.getHeight()) / 2.0F);
			optionsWindow.setBackground(new TextureRegionDrawable(Assets.instance.regions.dim));
			optionsWindow.pack();
			Image popup = new Image(Assets.region("poopup-bg"));
			popup.setPosition(385.0F, 215.0F);
			popup.setOrigin(1);
			popup.setWidth(1156.0F);
			popup.setHeight(647.0F);
			optionsWindow.addActor(popup);
			ImageButton closeButton = new ImageButton(Assets.instance.skin, "icon-close");
			closeButton.addListener(new ClickListener()
			{
				@Override
				public final void clicked(InputEvent event, float x, float y)
				{
					GameScreen.this.setOptionsVisible(false);
				}
			});
			Image inner = new Image(Assets.region("inner-bg"));
			inner.setPosition(422.0F, 377.0F);
			inner.setOrigin(1);
			inner.setWidth(1088.0F);
			inner.setHeight(455.0F);
			optionsWindow.addActor(inner);
			Label title = new Label(Assets.localize("ps-cd"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-67623425));
			title.setWidth(200.0F);
			title.setFontScale(2.0F);
			title.setPosition(GameConfig.designWidth / 2.0F - title.getWidth() / 2.0F, 740.0F);
			title.setAlignment(1);
			optionsWindow.addActor(title);
			Image inviteIcon = new Image(Assets.instance.skin.getDrawable("notification-icon"));
			Image soundIcon = new Image(Assets.instance.skin.getDrawable("sound-icon"));
			inviteIcon.setPosition(500.0F, 454.0F);
			soundIcon.setPosition(500.0F, 570.0F);
			optionsWindow.addActor(inviteIcon);
			optionsWindow.addActor(soundIcon);
			Label soundLabel = new Label(Assets.localize("ps-at"), Assets.instance.skin, "utm-avo-25bold-white");
			Label inviteLabel = new Label(Assets.localize("ps-tbmc"), Assets.instance.skin, "utm-avo-25bold-white");
			inviteLabel.setFontScale(1.8F);
			soundLabel.setFontScale(1.8F);
			inviteLabel.setPosition(634.0F, 480.0F);
			soundLabel.setPosition(634.0F, 600.0F);
			optionsWindow.addActor(inviteLabel);
			optionsWindow.addActor(soundLabel);
			Image logoutButton = ButtonFactory.createPressableImage("logout-btn-icon");
			logoutButton.setPosition(823.0F, 240.0F);
			logoutButton.addListener(new ClickListener()
			{
				@Override
				public final void clicked(InputEvent event, float x, float y)
				{
					super.clicked(event, x, y);
					GameScreen.this.setOptionsVisible(false);
					GameScreen.this.confirmLogout(Assets.localize("str-nccmdx"));
				}
			});
			optionsWindow.addActor(logoutButton);
			// Both toggle buttons save straight away on click; saveSettings reads their checked
			// state.
			soundButton = new ImageButton(Assets.instance.skin, "btn-option");
			soundButton.addListener(new ClickListener()
			{
				@Override
				public final void clicked(InputEvent event, float x, float y)
				{
					super.clicked(event, x, y);
					GameScreen.this.saveSettings();
				}
			});
			inviteButton = new ImageButton(Assets.instance.skin, "btn-option");
			inviteButton.addListener(new ClickListener()
			{
				@Override
				public final void clicked(InputEvent event, float x, float y)
				{
					super.clicked(event, x, y);
					GameScreen.this.saveSettings();
				}
			});
			closeButton.setPosition(1475.0F, 800.0F);
			soundButton.setPosition(1290.0F, 585.0F);
			inviteButton.setPosition(1290.0F, 460.0F);
			optionsWindow.addActor(closeButton);
			optionsWindow.addActor(soundButton);
			optionsWindow.addActor(inviteButton);
			// Without logout the popup is 130 units shorter and every element moves down to close
			// the gap.
			if (!showLogout)
			{
				// compact layout without the logout button
				logoutButton.setVisible(false);
				popup.setPosition(385.0F, 289.0F);
				popup.setWidth(1156.0F);
				popup.setHeight(517.0F);
				inner.setPosition(418.0F, 320.0F);
				title.setPosition(GameConfig.designWidth / 2.0F - title.getWidth() / 2.0F, 680.0F);
				soundIcon.setPosition(500.0F, 515.0F);
				inviteIcon.setPosition(500.0F, 400.0F);
				soundLabel.setPosition(634.0F, 540.0F);
				inviteLabel.setPosition(634.0F, 420.0F);
				closeButton.setPosition(1475.0F, 715.0F);
				soundButton.setPosition(1290.0F, 527.0F);
				inviteButton.setPosition(1290.0F, 407.0F);
			}
		}
		// Settings are loaded before the toggles are set, so the window always shows the stored
		// values.
		SavedSettings settings = SavedSettings.INSTANCE;
		settings.load();
		inviteButton.setChecked(settings.inviteOn);
		GameState.setSortEnabled(settings.inviteOn);
		soundButton.setChecked(settings.soundOn);
		setOptionsVisible(true);
	}

	/**
	 * Builds a new dialog each call and stores it in messageDialog, replacing the previous
	 * reference. Always returns true.
	 */
	public final boolean showMessage(String text)
	{
		messageDialog = new ConfirmDialog(uiStage, overlayStage);
		messageDialog.toggleDialog(text, true);
		return true;
	}

	public final void setOptionsVisible(boolean visible)
	{
		// Clears every dim group from the UI stage and every Window from the overlay stage, which
		// closes any open window there, not only the options one.
		for (Actor actor : uiStage.getActors())
		{
			if (actor instanceof PlainImageGroup)
			{
				actor.remove();
			}
		}
		for (Actor actor : overlayStage.getActors())
		{
			if (actor instanceof Window)
			{
				actor.remove();
			}
		}
		if (visible)
		{
			// The dim group is offset to -300, -100 so it covers past the screen edges behind the
			// window.
			PlainImageGroup background = new PlainImageGroup();
			background.setPosition(-300.0F, -100.0F);
			uiStage.addActor(background);
			overlayStage.addActor(optionsWindow);
			Touchable touchable = visible ? Touchable.enabled : Touchable.disabled;
			Interpolation.SwingOut swingOut = Interpolation.swingOut;
			optionsWindow.setOrigin(1);
			// The window opens from 80% to full size around its centre in 0.2 s with a swing-out
			// ease, becoming touchable first.
			optionsWindow.setScale(0.8F);
			ScaleToAction action = Actions.scaleTo(1.0F, 1.0F, 0.2F, swingOut);
			optionsWindow.addAction(Actions.sequence(Actions.touchable(touchable), action));
		}
	}

	@Override
	public void dispose()
	{
		// Clears and disposes both stages; hide does the same, so a screen is not reusable after
		// being hidden.
		uiStage.clear();
		uiStage.dispose();
		overlayStage.clear();
		overlayStage.dispose();
		// System.gc only asks the JVM to collect; it does not force it.
		System.gc();
	}

	/**
	 * Copies the toggle states into the settings, writes every preference key and flushes once so
	 * all are stored together.
	 */
	public final void saveSettings()
	{
		SavedSettings settings = SavedSettings.INSTANCE;
		settings.inviteOn = inviteButton.isChecked();
		GameState.setSortEnabled(settings.inviteOn);
		settings.soundOn = soundButton.isChecked();
		settings.prefs.putBoolean("sound", settings.soundOn);
		settings.prefs.putBoolean("music", settings.musicOn);
		settings.prefs.putBoolean("invite", settings.inviteOn);
		settings.prefs.putFloat("volSound", settings.soundVolume);
		settings.prefs.putFloat("volMusic", settings.musicVolume);
		settings.prefs.putBoolean("autoLogin", settings.autoLogin);
		// The token is only written when non-empty, so a stored token is not overwritten with
		// nothing.
		if (BaseGame.authToken != null && !BaseGame.authToken.equals(""))
		{
			settings.prefs.putString("token", BaseGame.authToken);
		}
		settings.prefs.flush();
		SoundManager audio = SoundManager.instance;
		// Music follows the stored musicOn and volume, which this method does not change; it
		// starts playing only if it is not already playing.
		if (audio.music != null)
		{
			audio.music.setVolume(SavedSettings.INSTANCE.musicVolume);
			if (SavedSettings.INSTANCE.musicOn)
			{
				if (!audio.music.isPlaying())
				{
					audio.music.play();
				}
			}
			else
			{
				audio.music.pause();
			}
		}
	}

	/**
	 * The profile dialog is built on first use and reused afterwards.
	 */
	public final void showPlayerPanel()
	{
		if (profileDialog == null)
		{
			profileDialog = new AccountDialog(uiStage, overlayStage, game, this);
		}
		profileDialog.setOpen(true);
	}

	/**
	 * Re-adds the floating button and each open singleton panel to this screen's overlay stage;
	 * addActor takes an actor off its previous parent, so the panels move over from the last
	 * screen.
	 */
	public final void addBoardActors()
	{
		overlayStage.addActor(floatingButton);
		if (GameHud.getInstance().active)
		{
			overlayStage.addActor(miniGamePanel);
		}
		if (TaixiuPanel.getInstance().opened)
		{
			overlayStage.addActor(luckyPanel);
		}
		if (TaiXiuPanel.getInstance().shown)
		{
			overlayStage.addActor(jackpotPanel);
		}
		if (TaiXiuSessionPanel.getInstance().showing)
		{
			overlayStage.addActor(arenaPanel);
		}
	}

	@Override
	public void hide()
	{
		// Same teardown as dispose, both stages are cleared and disposed.
		uiStage.clear();
		uiStage.dispose();
		overlayStage.clear();
		overlayStage.dispose();
		System.gc();
	}

	@Override
	public void pause()
	{
		// The value stored on pause is reset to 0 by resume.
		MainGame.gameState = 2;
	}

	@Override
	public void render(float delta)
	{
		// The UI stage is drawn first and the overlay second, so overlay actors appear on top;
		// each applies its viewport before drawing because both share the camera.
		uiStage.act(delta);
		uiStage.getViewport().apply();
		uiStage.draw();
		overlayStage.act(delta);
		overlayStage.getViewport().apply();
		overlayStage.draw();
		updatePing(delta);
		checkConnection(delta);
		int phase = state;
		if (phase == GameStateValue.REFUNDED)
		{
			// Expects miniGamePanel, set in show, to exist when the phase matches.
			GameHud panel = miniGamePanel;
			// *5/5 returns the countdown unchanged as long as the product fits in an int, for
			// example 12 * 5 / 5 = 12.
			int seconds = GameHud.countdown * 5 / 5;
			panel.panel.setVisible(true);
			panel.panel.maxDuration = seconds;
			panel.panel.playing = true;
		}
		// In any of these six phases the mini-game panel is updated each frame.
		if (phase == GameStateValue.REFUNDING || phase == GameStateValue.BETTING || phase == GameStateValue.BETS_CLOSED
				|| phase == GameStateValue.REFUNDED || phase == GameStateValue.RESULT || phase == GameStateValue.WAITING_NEXT)
		{
			miniGamePanel.update();
		}
		if (floatingButton != null)
		{
			TaixiuIconGroup timer = floatingButton;
			// running is set by the 1801 handler or by show; the first frame after that stamps the
			// start time in whole seconds and shows the full count, and timer -1 makes the next
			// frame update the label.
			if (timer.running)
			{
				timer.lastTime = System.currentTimeMillis() / 1000L;
				timer.timer = -1.0F;
				timer.running = false;
				timer.resultImage.setVisible(true);
				timer.resultLabel.setVisible(true);
				timer.resultLabel.setText("" + timer.result);
			}
			else
			{
				// Once elapsed passes result the label shows "..."; an equal value still shows 0.
				long elapsed = CountdownTimer.elapsedSeconds(timer.lastTime);
				if (elapsed > timer.result)
				{
					timer.resultLabel.setText("...");
				}
				else if (elapsed > timer.timer)
				{
					// The label only changes when a new second has passed: with result 30 and 12 s
					// elapsed it shows 18. The remaining count is also stored in GameState so the
					// next screen's show can resume it.
					int remaining = (int) (timer.result - elapsed);
					GameState.countdownSeconds = (int) (timer.result - elapsed);
					timer.resultLabel.setText(String.valueOf(remaining));
					timer.timer = elapsed;
				}
			}
		}
		if (floatingMenuDialog != null && GameState.miniGameOpen)
		{
			// Mirrors the countdown text into the floating menu while a mini game is open.
			floatingMenuDialog.resultLabel.setText(floatingButton.resultLabel.getText());
		}
	}

	@Override
	public void resize(int width, int height)
	{
		// centerCamera true recentres the shared camera; both calls act on it.
		uiStage.getViewport().update(width, height, true);
		overlayStage.getViewport().update(width, height, true);
	}

	@Override
	public void resume()
	{
		MainGame.gameState = 0;
	}

	@Override
	public void show()
	{
		// Popups are rebuilt on every show for this screen's stages; the floating menu dialog is
		// only built once per screen instance.
		chatPanel = new TransactionHistoryPopup(uiStage, overlayStage, game, this);
		settingsPanel = new ControlPanel(uiStage, overlayStage, game, this);
		rewardPanel = new ConfirmTargetB(uiStage, overlayStage, this);
		newsDialog = new NoticePanel(uiStage, overlayStage, game, this);
		noticePopup = new AccountActivationPopup(uiStage, overlayStage, game, this);
		confirmDialog = new MessageDialog(uiStage, overlayStage);
		hub = new MissionDialog(uiStage, overlayStage, this);
		giftPopup = new GiftCodePopup(uiStage, overlayStage, game, this);
		mailPopup = new MailPopup(this, Assets.instance.skin, uiStage, overlayStage, game);
		eventPopup = new EventPopup(uiStage, overlayStage, game);
		feedbackPopup = new FeedbackPopup(uiStage, overlayStage, game, this);
		if (floatingMenuDialog == null)
		{
			floatingMenuDialog = new MiniGameMenu(uiStage, overlayStage, this);
		}
		if (GameState.account != null && GameState.account.avatarWidget != null)
		{
			// The shared avatar widget loses its old actions and listeners so its click opens this
			// screen's profile panel rather than a previous screen's.
			GameState.account.avatarWidget.clearActions();
			GameState.account.avatarWidget.clearListeners();
			GameState.account.avatarWidget.addListener(new ClickListener()
			{
				@Override
				public final void clicked(InputEvent event, float x, float y)
				{
					GameScreen.this.showPlayerPanel();
				}
			});
		}
		spinner = new LoadingSpinner(20);
		spinner.setPosition(1200.0F, 550.0F);
		// Input goes to the UI stage only; the overlay stage's actors receive no input from this
		// call.
		Gdx.input.setInputProcessor(uiStage);
		floatingButton = new TaixiuIconGroup(uiStage);
		// The button's vertical position is kept in GameState so it stays where the player left it
		// across screens.
		floatingButton.setPosition(1820.0F, GameState.floatingButtonY);
		floatingButton.setScale(0.8F);
		// a tap without movement opens the floating menu; the button then slides back to the edge
		floatingButton.addListener(new InputListener()
		{
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				GameScreen.this.touchX = x;
				GameScreen.this.touchY = y;
				GameScreen.this.dragStartX = GameScreen.this.floatingButton.getX();
				GameScreen.this.dragStartY = GameScreen.this.floatingButton.getY();
				GameScreen.this.floatingButton.clearActions();
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				// The button's idle animation cycles every 6.7 s: slide to x 1780 in 1 s, wait 1
				// s, shake 3 units up and down in 0.7 s, wait 3 s, slide back to 1820 in 1 s.
				// touchUp restarts it at the new height.
				GameState.floatingButtonMoved = true;
				if (GameScreen.this.floatingButton.getX() == GameScreen.this.dragStartX && GameScreen.this.dragStartY == GameScreen.this.floatingButton.getY())
				{
					GameScreen.this.floatingMenuDialog.setOpen(true);
					// The button becomes untouchable while the menu is open, so a second tap
					// cannot open it again.
					GameScreen.this.floatingButton.setTouchable(Touchable.disabled);
				}
				GameState.floatingButtonY = GameScreen.this.floatingButton.getY();
				GameScreen.this.floatingButton.addAction(Actions.forever(Actions.sequence(Actions.moveTo(1780.0F, GameState.floatingButtonY, 1.0F), Actions.delay(1.0F),
						Actions.sequence(Actions.moveTo(1780.0F, GameState.floatingButtonY + 3.0F, 0.1F), Actions.moveTo(1780.0F, GameState.floatingButtonY - 3.0F, 0.2F),
						Actions.moveTo(1780.0F, GameState.floatingButtonY + 3.0F, 0.2F), Actions.moveTo(1780.0F, GameState.floatingButtonY - 3.0F, 0.2F)),
						Actions.delay(3.0F), Actions.moveTo(1820.0F, GameState.floatingButtonY, 1.0F))));
			}
		});
		floatingButton.addListener(new DragListener()
		{
			@Override
			public final void drag(InputEvent event, float x, float y, int pointer)
			{
				GameScreen.this.floatingButton.setOrigin(1);
				// The origin is reset to the centre and the button moves by the pointer's offset
				// from the touchDown point.
				GameScreen.this.floatingButton.moveBy(x - GameScreen.this.touchX, y - GameScreen.this.touchY);
			}
		});
		RepeatAction action = Actions.forever(Actions.sequence(Actions.moveTo(1780.0F, GameState.floatingButtonY, 1.0F), Actions.delay(1.0F),
				Actions.sequence(Actions.moveTo(1780.0F, GameState.floatingButtonY + 3.0F, 0.1F), Actions.moveTo(1780.0F, GameState.floatingButtonY - 3.0F, 0.2F),
				Actions.moveTo(1780.0F, GameState.floatingButtonY + 3.0F, 0.2F), Actions.moveTo(1780.0F, GameState.floatingButtonY - 3.0F, 0.2F)),
				Actions.delay(3.0F), Actions.moveTo(1820.0F, GameState.floatingButtonY, 1.0F)));
		floatingButton.addAction(action);
		// A countdown left running on an earlier screen resumes here; render restarts its clock
		// from the stored remaining seconds.
		if (GameState.countdownSeconds != 0)
		{
			floatingButton.result = GameState.countdownSeconds;
			floatingButton.running = true;
		}
		blackBackground = new Image(Assets.region("blackbg"));
		// An empty click listener makes the dim image take the clicks that would otherwise reach
		// actors beneath it.
		blackBackground.addListener(new ClickListener());
		blackBackground.getColor().a = 0.7F;
		blackBackground.setPosition(0.0F, 0.0F);
		blackBackground.setZIndex(10);
		blackBackground.setWidth(GameConfig.designWidth);
		blackBackground.setHeight(GameConfig.designHeight);
		// The mini-game panels are singletons shared across screens, so they are rebound to this
		// screen's stages and game objects on every show.
		miniGamePanel = GameHud.getInstance();
		GameHud panel = miniGamePanel;
		panel.stage = uiStage;
		panel.overlayStage = overlayStage;
		panel.app = game;
		panel.game = this;
		// Non-null levels mean the panel has already received data, so the table of the page last
		// shown is selected again.
		if (panel.levels != null)
		{
			if (panel.page == 1)
			{
				panel.selectTable(1);
			}
			else if (panel.page == 2)
			{
				panel.selectTable(2);
			}
		}
		luckyPanel = TaixiuPanel.getInstance();
		jackpotPanel = TaiXiuPanel.getInstance();
		arenaPanel = TaiXiuSessionPanel.getInstance();
	}
}
