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

import net.brironor.client.AppState;
import net.talrolor.core.Assets;
import net.brironor.client.Audio;
import net.brironor.client.Display;
import net.brironor.client.GameApp;
import net.brironor.client.Settings;
import net.brironor.client.message.AvatarChangeMessage;
import net.brironor.client.message.BankMessage;
import net.brironor.client.message.ChipsMessage;
import net.brironor.client.message.ChipsRewardMessage;
import net.brironor.client.message.CurrencyChangeMessage;
import net.brironor.client.message.FramePurchaseMessage;
import net.brironor.client.message.HistoryDataMessage;
import net.brironor.client.message.HistoryEntry;
import net.brironor.client.message.HistoryMessage;
import net.brironor.client.message.ItemEntry;
import net.brironor.client.message.ItemListMessage;
import net.brironor.client.message.ItemStateMessage;
import net.brironor.client.message.LeaderboardEntry;
import net.brironor.client.message.LeaderboardMessage;
import net.brironor.client.message.MiniGameMessage;
import net.brironor.client.message.NoticeMessage;
import net.brironor.client.message.PlatformMessage;
import net.brironor.client.message.PlayerInfo;
import net.brironor.client.message.PlayerInfoMessage;
import net.brironor.client.message.ProfileUpdateMessage;
import net.brironor.client.message.RewardMessage;
import net.brironor.client.message.SecurityResetMessage;
import net.brironor.client.message.SecurityStatusMessage;
import net.brironor.client.message.SecurityToggleMessage;
import net.brironor.client.message.SpinResultMessage;
import net.brironor.client.message.SystemMessage;
import net.brironor.client.message.WheelConfigMessage;
import net.brironor.client.message.WheelStatsMessage;
import net.brironor.client.network.request.Requests;
import net.brironor.client.network.socket.Disconnector;
import net.brironor.client.network.socket.SocketClient;
import net.brironor.client.screen.transition.FadeTransition;
import net.brironor.client.ui.AmountPopup;
import net.brironor.client.ui.ArenaPanel;
import net.brironor.client.ui.AvatarView;
import net.brironor.client.ui.Badge;
import net.brironor.client.ui.DimBackground;
import net.brironor.client.ui.FloatingTimer;
import net.brironor.client.ui.HistoryRow;
import net.brironor.client.ui.Images;
import net.brironor.client.ui.JackpotPanel;
import net.brironor.client.ui.LeaderboardRow;
import net.brironor.client.ui.LoadingIndicator;
import net.brironor.client.ui.LuckyPanel;
import net.brironor.client.ui.MiniGamePanel;
import net.a.a.a.mail.ConfirmDialog;
import net.brironor.client.ui.dialog.EventDialog;
import net.brironor.client.ui.dialog.FloatingMenuDialog;
import net.brironor.client.ui.dialog.GiftCodeDialog;
import net.brironor.client.ui.dialog.LeaderboardDialog;
import net.a.a.a.mail.MessageDialog;
import net.brironor.client.ui.dialog.NewsDialog;
import net.brironor.client.ui.dialog.PaymentDialog;
import net.brironor.client.ui.dialog.ProfileAvatarListener;
import net.brironor.client.ui.dialog.ProfileDialog;
import net.brironor.client.ui.dialog.RewardDialog;
import net.brironor.client.ui.dialog.StoreDialog;
import net.brironor.client.ui.dialog.StoreListReveal;
import net.brironor.client.ui.dialog.WheelDialog;
import net.brironor.client.ui.widget.Toast;
import net.brironor.client.util.Clock;
import net.brironor.client.util.Format;
import net.brironor.client.util.GameData;
import net.brironor.client.util.MiniGameRound;
import net.brironor.client.util.platform.PlatformBridge;
import net.talrolor.json.JsonArray;
import net.talrolor.json.PacketException;
import net.talrolor.json.Message;

/**
 * Base screen with the shared HUD, dialogs, mini game panels and server message handling.
 */
public abstract class GameScreen implements Screen
{
	/**
	 * This field is static, so the phase is shared by every screen and survives screen changes.
	 */
	public static int miniGamePhase = MiniGamePhase.IDLE;
	public Badge mailBadge;
	public LoadingIndicator loadingIndicator;
	float touchX;
	float touchY;
	public FloatingTimer floatingTimer;
	public Image dimImage;
	public MiniGamePanel miniGamePanel;
	public LuckyPanel luckyPanel;
	public JackpotPanel jackpotPanel;
	public ArenaPanel arenaPanel;
	private Toast toast;
	private ImageButton soundButton;
	private ImageButton inviteButton;
	float dragStartX;
	float dragStartY;
	public Image backgroundImage;
	public Window optionsWindow;
	public LeaderboardDialog leaderboardDialog;
	public GiftCodeDialog giftCodeDialog;
	public ProfileDialog profileDialog;
	public StoreDialog storeDialog;
	public WheelDialog wheelDialog;
	public NewsDialog newsDialog;
	public PaymentDialog paymentDialog;
	public ConfirmDialog confirmDialog;
	public MessageDialog messageDialog;
	public FloatingMenuDialog floatingMenuDialog;
	public EventDialog eventDialog;
	public Badge eventBadge;
	public Badge shopBadge;
	public Badge questBadge;
	boolean pingEnabled = true;
	boolean enabled = true;
	float pingTimer = 0.0F;
	float connectionTimer = 0.0F;
	int kickCount = 0;
	public GameApp game;
	public OrthographicCamera camera;
	public Stage stage;
	public Stage overlayStage;

	public GameScreen(GameApp game)
	{
		this.game = game;
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Display.WIDTH, Display.HEIGHT);
		// Both stages use the same camera and the same virtual size, so an actor position means
		// the same point on either stage.
		StretchViewport viewport = new StretchViewport(Display.WIDTH, Display.HEIGHT, camera);
		stage = new Stage(viewport);
		StretchViewport overlayViewport = new StretchViewport(Display.WIDTH, Display.HEIGHT, camera);
		// The overlay stage borrows the first stage's batch and does not own it. Only
		// stage.dispose() releases the batch.
		overlayStage = new Stage(overlayViewport, stage.getBatch());
	}

	/**
	 * Returns the part after the '|' separator. Names longer than seven characters are cut
	 * to six when truncating, unless the prefix is "1" or "2".
	 */
	public static String displayName(String s, boolean truncate)
	{
		String name = "";
		if (s != null && s.contains("|"))
		{
			String prefix = s.substring(0, s.indexOf("|"));
			if (s.length() > 2)
			{
				name = s.substring(s.indexOf("|") + 1);
				// Any prefix except "1" or "2" is truncated when truncate is set. "0|Alexander"
				// gives "Alexan", and "1|Alexander" gives "Alexander". A null input, or one
				// without '|', returns an empty string.
				if (name.length() > 7 && (prefix.equals("0") || !prefix.equals("0") && !prefix.equals("1") && !prefix.equals("2")) && truncate)
				{
					name = name.substring(0, 6);
				}
			}
		}
		return name;
	}

	public static PlayerInfo applyPlayerInfo(PlayerInfoMessage message)
	{
		PlayerInfo info;
		try
		{
			info = message.info;
			GameData.player.avatarId = info.avatarId;
			GameData.player.displayName = info.displayName;
			// The VIP level is clamped to at most 14.
			if (info.vipLevel > 14)
			{
				GameData.player.vipLevel = 14;
			}
			else
			{
				GameData.player.vipLevel = info.vipLevel;
			}
			GameData.player.statusText = info.statusText;
			GameData.player.gender = info.gender;
			GameData.player.gold = info.gold;
			GameData.player.chips = info.chips;
			GameData.player.rank = info.rank;
			GameData.player.exp = info.exp;
			GameData.player.expMax = info.expMax;
			GameData.player.bank = info.bank;
			GameData.player.level = info.level;
			GameData.player.levelPercent = info.levelPercent;
			GameData.onlineStatus = info.onlineStatus;
			// The avatar only exists after the lobby has built it. Before that, only the data
			// fields are updated.
			if (GameData.player.avatar != null)
			{
				GameData.player.avatar.setGold(GameData.player.gold);
				GameData.player.avatar.setChips(GameData.player.chips);
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a message without info, returns null. Fields assigned before
			// the failure keep their new values.
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	public static void showAmountChange(Stage stage, long amount)
	{
		// The popup gets the magnitude plus a sign flag, so -300 is shown as 300 with positive set
		// to false.
		boolean positive = true;
		if (amount < 0L)
		{
			amount = -amount;
			positive = false;
		}
		AmountPopup popup = new AmountPopup(amount, positive, 370.0F, 870.0F);
		// The popup fades in over 1s and holds for 0.5s. It then fades out over 1s while rising 50
		// units over 2s.
		popup.addAction(Actions.sequence(Actions.alpha(1.0F, 1.0F), Actions.delay(0.5F),
				Actions.parallel(Actions.alpha(0.0F, 1.0F), Actions.moveBy(0.0F, 50.0F, 2.0F, Interpolation.swingIn))));
		stage.addActor(popup);
	}

	public static void pulse(Badge badge)
	{
		// Origin 1 is the centre alignment, so the badge scales around its middle.
		badge.setOrigin(1);
		badge.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.5F), Actions.delay(0.1F),
				Actions.scaleTo(0.9F, 0.9F, 0.5F), Actions.delay(0.1F))));
	}

	/** Shows the disconnect dialog once; confirming it closes the socket and returns to the login screen. */
	private boolean showKickDialog(String title, String message)
	{
		// Only the first call builds and shows the dialog. Later calls only increase kickCount,
		// and nothing here resets it, so the screen shows at most one disconnect dialog.
		kickCount++;
		if (kickCount == 1)
		{
			messageDialog = new MessageDialog(stage, overlayStage);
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
					// The socket close is scheduled with zero delay, so it runs after this click
					// handler has finished.
					new Timer().scheduleTask(task, 0.0F);
					GameScreen.this.messageDialog.show("", "", null, false, false);
					GameScreen.this.game.showScreen(new LoginScreen(GameScreen.this.game));
				}
			};
			messageDialog = new MessageDialog(stage, overlayStage);
			messageDialog.show(title, message, listener, true, true);
		}
		return true;
	}

	public static String namePrefix(String s)
	{
		// A null input gives an empty string. Input without '|' is returned whole, and "2|Bob"
		// gives "2".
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

	public static void closeMiniGames()
	{
		if (MiniGamePanel.getInstance().shown)
		{
			// The panels leave through a removeActor action, so each is removed on its stage's
			// next act() rather than during this call.
			MiniGamePanel.getInstance().addAction(Actions.removeActor(MiniGamePanel.getInstance()));
			GameData.miniGameOpen = false;
			MiniGamePanel.getInstance().shown = false;
		}
		if (LuckyPanel.getInstance().shown)
		{
			LuckyPanel.getInstance().addAction(Actions.removeActor(LuckyPanel.getInstance()));
			LuckyPanel.getInstance().shown = false;
		}
		if (JackpotPanel.getInstance().shown)
		{
			JackpotPanel.getInstance().addAction(Actions.removeActor(JackpotPanel.getInstance()));
			JackpotPanel.getInstance().shown = false;
		}
		if (ArenaPanel.getInstance().shown)
		{
			ArenaPanel.getInstance().addAction(Actions.removeActor(ArenaPanel.getInstance()));
		}
	}

	public static void exit()
	{
		Gdx.app.exit();
	}

	public abstract InputProcessor getInputProcessor();

	/** Sends a keep-alive request every 15 seconds. */
	public final void updatePing(float delta)
	{
		if (pingEnabled)
		{
			pingTimer += delta;
			// The timer resets to 0 instead of subtracting 15, so the time past 15 seconds is
			// dropped. No pings are sent while pingEnabled is false.
			if (pingTimer > 15.0F)
			{
				SocketClient.send(Requests.ping());
				pingTimer = 0.0F;
			}
		}
	}

	public final void showToast(String text, int y)
	{
		// A null or empty text shows nothing. The y argument is the toast's bottom edge in virtual
		// coordinates.
		if (text != null && !text.equals(""))
		{
			toast = new Toast(text);
			toast.setOrigin(1);
			toast.setPosition(Display.WIDTH / 2.0F - toast.getWidth() / 2.0F, y);
			// The toast starts squashed to 75 percent height and bounces to full height in 0.2s.
			// It stays 3s and then removes itself, even if later toasts replace the field.
			toast.addAction(Actions.sequence(Actions.sizeTo(toast.getWidth(), toast.getHeight() * 0.75F),
					Actions.sizeTo(toast.getWidth(), toast.getHeight(), 0.2F, Interpolation.bounceOut), Actions.delay(3.0F),
					Actions.removeActor(toast)));
			overlayStage.addActor(toast);
		}
	}

	public void applyCurrencyChange(CurrencyChangeMessage message)
	{
		// Currency 1 is chips and 2 is gold. Any other value is ignored. Only the avatar display
		// is set from balance; GameData.player is not changed here.
		if (message.currency == 1)
		{
			GameData.player.avatar.setChips(message.balance);
			showAmountChange(overlayStage, message.delta);
		}
		else if (message.currency == 2)
		{
			GameData.player.avatar.setGold(message.balance);
			showAmountChange(overlayStage, message.delta);
		}
	}

	public void showReward(RewardMessage message)
	{
		try
		{
			if (message.show)
			{
				new RewardDialog(stage, overlayStage, message.reward).show(true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final boolean confirmLogout(String message)
	{
		ClickListener listener = new ClickListener()
		{
			@Override
			public final void clicked(InputEvent event, float x, float y)
			{
				FadeTransition transition = FadeTransition.create(0.2F);
				// The logout request goes out before the login flags are cleared and the screen is
				// switched. The mini games are closed last.
				SocketClient.send(Requests.logout());
				AppState.authenticated = false;
				AppState.loggedIn = false;
				GameScreen.this.game.showScreen(new LoginScreen(GameScreen.this.game), transition);
				GameScreen.closeMiniGames();
			}
		};
		confirmDialog.show(message, listener, true);
		return true;
	}

	/** Handles the queued server messages by their "mid" id. */
	public void processMessages()
	{
		// GameData.messages is filled elsewhere, so each pass holds the Vector's own lock for the
		// whole loop. Vector's add methods take the same lock, so nothing is added while iterating
		// and the for-each does not throw ConcurrentModificationException. The queue is read here
		// but not emptied. One exception ends the rest of the pass, because the try wraps the loop
		// and not each message.
		Vector<Message> messages = GameData.messages;
		try
		{
			synchronized (messages)
			{
				for (Message data : messages)
				{
					if (data.getInt("mid") == 1602)
					{
						if (loadingIndicator != null)
						{
							loadingIndicator.setActive(false);
						}
						SystemMessage message = new SystemMessage(data);
						// Codes 1003 and 1004 close the mini games first and then show the
						// one-time disconnect dialog. All other codes go through the switch.
						if (message.code != 1003 && message.code != 1004)
						{
							switch (message.code)
							{
								case 1006:
									if (GameData.mailEnabled.equals("1"))
									{
										GameData.mailCount++;
										if (mailBadge != null)
										{
											mailBadge.setCount(GameData.mailCount);
											pulse(mailBadge);
										}
										showToast(message.text, 770);
									}
									break;
								case 1007:
									if (GameData.eventEnabled.equals("1"))
									{
										GameData.eventCount++;
										if (eventBadge != null)
										{
											eventBadge.setCount(GameData.eventCount);
											pulse(eventBadge);
											if (!GameData.eventEnabled.equals("1"))
											{
												eventBadge.setVisible(false);
											}
										}
										showToast(message.text, 770);
									}
									break;
								case 1008:
									if (GameData.chipsUpdateEnabled.equals("1"))
									{
										// Here amount is added to the current chips. The default
										// case below instead replaces chips with amount.
										GameData.player.chips = GameData.player.chips + message.amount;
										GameData.player.avatar.setChips(GameData.player.chips);
										if (profileDialog != null)
										{
											ProfileDialog profile = profileDialog;
											try
											{
												if (profile.tab == 1)
												{
													profile.chipsLabel.setText(Format.money(GameData.player.chips));
												}
												else if (profile.tab == 5 && profile.subTab == 2)
												{
													profile.walletLabel.setText(Format.money(GameData.player.chips));
												}
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
										}
										showToast(message.text, 770);
									}
									break;
								case 1009:
									if (profileDialog != null && profileDialog.statusChanged)
									{
										ProfileDialog profile = profileDialog;
										GameData.player.statusText = profile.pendingStatus;
										profile.refresh();
									}
									showToast(message.text, 770);
									break;
								case 1010:
									if (GameData.firstPaymentOffer.equals("1"))
									{
										GameData.firstPaymentOffer = "0";
										showToast(message.text, 770);
										if (paymentDialog != null)
										{
											paymentDialog.show(false, false);
										}
									}
									// -1 means the message carries no balance, and chips are left
									// unchanged. Any other value replaces the balance.
									if (message.amount != -1L)
									{
										GameData.player.chips = message.amount;
										GameData.player.avatar.setChips(GameData.player.chips);
									}
									break;
								case 1012:
								{
									// The text must hold at least two '|'-separated parts. With
									// fewer, parts[1] throws, and the outer catch skips every
									// message after this one in the pass.
									String[] parts = message.text.split("\\|");
									GameData.supportContact = parts[0];
									GameData.supportDetail = parts[1];
									break;
								}
								default:
									showToast(message.text, 770);
									// In the default case the message amount becomes the chip
									// balance, not a change to it.
									GameData.player.chips = message.amount;
									GameData.player.avatar.setChips(GameData.player.chips);
									break;
							}
						}
						else
						{
							try
							{
								closeMiniGames();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							if (message.code == 1004)
							{
								showKickDialog(Assets.text("ps-bdmkn"), Assets.text("ps-str1"));
							}
							else if (message.code == 1003)
							{
								showKickDialog(Assets.text("ps-bdmkn"), Assets.text("ps-str2"));
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// This second pass walks the same queue again and handles every other message id. mid 1602
		// falls through to the default case here, since the first pass already handled it.
		Vector<Message> queue = GameData.messages;
		try
		{
			synchronized (queue)
			{
				for (Message data : queue)
				{
					// Every message except mid 1120 turns the loading indicator off, including ids
					// this switch ignores.
					if (loadingIndicator != null && data.getInt("mid") != 1120)
					{
						loadingIndicator.setActive(false);
					}
					switch (data.getInt("mid"))
					{
						case 1123:
						{
							NoticeMessage notice = new NoticeMessage(data);
							showToast(notice.text, 770);
							if (notice.success && profileDialog != null)
							{
								showToast(Assets.text("str-cntttc"), 770);
								SocketClient.send(Requests.playerInfo(GameData.player.id));
							}
							break;
						}
						case 1210:
						{
							PlayerInfoMessage infoMessage = new PlayerInfoMessage(data);
							PlayerInfo info = infoMessage.info;
							try
							{
								if (info.id != GameData.player.id)
								{
									// Inside the switch this continue moves on to the next queued
									// message. A player info message for any other id skips the
									// rest of this case, including applyPlayerInfo.
									continue;
								}
								if (info.vipLevel > 14)
								{
									GameData.player.vipLevel = 14;
								}
							}
							catch (Exception e)
							{
							}
							applyPlayerInfo(infoMessage);
							if (profileDialog != null)
							{
								ProfileDialog profile = profileDialog;
								// The bar is 590 wide when exp equals expMax, using long division.
								// For example exp 250 and expMax 1000 give 250*590/1000 = 147. An
								// expMax of 0 throws here, and the outer catch then ends the pass.
								profile.expBarWidth = GameData.player.exp * 590L / GameData.player.expMax;
								profile.expBar.setWidth(profile.expBarWidth);
								profile.expLabel.setText(Format.money(GameData.player.exp) + "/");
								profile.expMaxLabel.setText(Format.money(GameData.player.expMax));
								// The level bar is capped at 99 percent of its background. With a
								// 400 wide background, 100 percent or more gives 396 and 50
								// percent gives 200.
								if (GameData.player.levelPercent < 100)
								{
									profile.levelBarWidth = profile.levelBarBackground.getWidth() / 100.0F * GameData.player.levelPercent;
								}
								else
								{
									profile.levelBarWidth = profile.levelBarBackground.getWidth() / 100.0F * 99.0F;
								}
								profile.levelBar.setWidth(profile.levelBarWidth);
							}
							if (profileDialog != null)
							{
								profileDialog.updateLevel();
							}
							break;
						}
						case 1400:
						{
							AvatarChangeMessage avatarMessage = new AvatarChangeMessage(data);
							if (avatarMessage.success)
							{
								GameData.player.avatar.addAction(Actions.removeActor(GameData.player.avatar));
								GameData.player.avatarId = avatarMessage.avatarId;
								GameData.player.avatar = new AvatarView(GameData.player.avatarId, 190, 190, 0, GameData.player.level, 1.0F);
								GameData.player.avatar.addListener(new ClickListener()
								{
									@Override
									public final void clicked(InputEvent event, float x, float y)
									{
										SocketClient.send(Requests.playerInfo(GameData.player.id));
										GameScreen.this.showProfile();
									}
								});
								GameData.player.avatar.setPosition(106.0F, 90.0F);
								stage.addActor(GameData.player.avatar);
								// keep dim backgrounds above the new avatar
								for (Actor actor : stage.getActors())
								{
									if (actor instanceof DimBackground)
									{
										stage.addActor(actor);
										actor.setZIndex(stage.getActors().size + 1);
									}
								}
								for (Actor actor : overlayStage.getActors())
								{
									if (actor instanceof DimBackground)
									{
										actor.setZIndex(overlayStage.getActors().size + 1);
									}
								}
								// This branch expects profileDialog to exist already, because it
								// is used without a null check.
								ProfileDialog profile = profileDialog;
								profile.avatar.addAction(Actions.removeActor(profile.avatar));
								profile.avatar = new AvatarView(GameData.player.avatarId, 300, 300, 1, GameData.player.level, 1.0F);
								profile.avatar.addListener(new ProfileAvatarListener(profile));
								profile.avatar.setPosition(440.0F, 670.0F);
								profile.content.addActor(profile.avatar);
								showToast(Assets.text("ps-bddatc"), 770);
							}
							break;
						}
						case 1507:
						{
							CurrencyChangeMessage change = new CurrencyChangeMessage(data);
							// Only status 1 changes the balance and the gift code labels. The
							// toast is shown for every status.
							if (change.status == 1)
							{
								applyCurrencyChange(change);
								if (giftCodeDialog != null)
								{
									GiftCodeDialog dialog = giftCodeDialog;
									dialog.titleLabel.setText(Assets.text("wdgc-mgc"));
									dialog.hintLabel.setText(Assets.text("wdgc-sdtkbb"));
									dialog.footerLabel.setText(Assets.text("wdgc-em"));
									dialog.titleLabel.setColor(new Color(2054847231));
									dialog.hintLabel.setColor(new Color(2054847231));
									dialog.footerLabel.setColor(new Color(2054847231));
								}
							}
							showToast(change.text, 770);
							break;
						}
						case 1801:
						{
							MiniGameMessage miniGame = new MiniGameMessage(data);
							switch (miniGame.type)
							{
								case 7:
									jackpotPanel.update(miniGame.data);
									break;
								case 8:
									luckyPanel.update(miniGame.data);
									break;
								case 9:
									arenaPanel.update(miniGame);
									break;
								default:
									break;
							}
							// Types 7, 8 and 9 are handled only by their own panels above. Only
							// the other types reach the shared mini game panel.
							if (miniGamePanel != null && miniGame.type != 7 && miniGame.type != 8 && miniGame.type != 9)
							{
								try
								{
									MiniGamePanel panel = miniGamePanel;
									// rounds always holds two slots, one per table. Table 1 uses
									// index 0 and table 2 uses index 1, and the code below reads
									// slot table - 1.
									if (!panel.roundsReady)
									{
										panel.rounds = new ArrayList<>();
										panel.rounds.add(new MiniGameRound());
										panel.rounds.add(new MiniGameRound());
										panel.roundsReady = true;
									}
									if (miniGame.table == 1)
									{
										MiniGameRound round = new MiniGameRound();
										panel.rounds.set(0, panel.readRound(round, miniGame, 1));
									}
									else if (miniGame.table == 2)
									{
										MiniGameRound round = new MiniGameRound();
										panel.rounds.set(1, panel.readRound(round, miniGame, 2));
									}
									showToast(miniGame.message, 770);
									// The floating timer restarts only for type 1 or 3 on table 1.
									// Table 2 messages never reset it.
									if ((miniGame.type == 1 || miniGame.type == 3) && miniGame.table == 1)
									{
										floatingTimer.duration = miniGame.seconds;
										floatingTimer.restart = true;
									}
									if (miniGamePanel != null && GameData.miniGameJoined && miniGame.result == 1 && miniGame.table == MiniGamePanel.getInstance().table)
									{
										miniGamePanel.applyPhase(miniGame.type, miniGame.table);
										if (miniGame.type == 3)
										{
											// An accepted bet is deducted on the client. Table 1
											// takes it from chips and table 2 from gold. Side 1
											// uses betAmountA and side 0 uses betAmountB. For
											// example, table 2, side 0, betAmountB 500 and gold
											// 2000 leave gold at 1500.
											if (miniGame.userId == GameData.player.id && miniGame.code == 11000)
											{
												if (miniGame.side == 1 && panel.table == 1)
												{
													GameData.player.chips = GameData.player.chips - panel.betAmountA;
												}
												else if (miniGame.side == 0 && panel.table == 1)
												{
													GameData.player.chips = GameData.player.chips - panel.betAmountB;
												}
												GameData.player.avatar.setChips(GameData.player.chips);
												if (miniGame.side == 1 && panel.table == 2)
												{
													GameData.player.gold = GameData.player.gold - panel.betAmountA;
												}
												else if (miniGame.side == 0 && panel.table == 2)
												{
													GameData.player.gold = GameData.player.gold - panel.betAmountB;
												}
												GameData.player.avatar.setGold(GameData.player.gold);
												if (miniGame.side == 1 && panel.table == 1 || miniGame.side == 1 && panel.table == 2)
												{
													MiniGamePanel.showAmountChange(panel.overlayStage, -panel.betAmountA, (int) panel.getX() + 800,
															(int) panel.getY() + 700, 40, 3, panel.rounds.get(panel.table - 1).side);
													panel.betAmountA = 0L;
													panel.betButtonA.showAmount(panel.betAmountA);
													panel.betButtonB.showText("- - -");
													panel.betLabelB.setText("- - -");
												}
												else if (miniGame.side == 0 && panel.table == 1 || miniGame.side == 0 && panel.table == 2)
												{
													MiniGamePanel.showAmountChange(panel.overlayStage, -panel.betAmountB, (int) panel.getX() + 800,
															(int) panel.getY() + 700, 40, 3, panel.rounds.get(panel.table - 1).side);
													panel.betAmountB = 0L;
													panel.betButtonB.showAmount(panel.betAmountB);
													panel.betButtonA.showText("- - -");
													panel.betLabelA.setText("- - -");
												}
											}
										}
										miniGamePanel.updateButtons(miniGame.type, 1);
									}
									else if (miniGame.result == 0 && miniGame.type == 3)
									{
										if (miniGame.code != 11000)
										{
											// On a rejected bet the pending amount is cleared. If
											// the round already holds an amount, only the side
											// already chosen stays touchable. Otherwise both sides
											// are enabled again.
											if (panel.selectedSide == 1)
											{
												if (panel.rounds.get(panel.table - 1).amount != 0L)
												{
													panel.betButtonA.setTouchable(Touchable.enabled);
													panel.betButtonB.setTouchable(Touchable.disabled);
												}
												else
												{
													panel.betButtonA.setTouchable(Touchable.enabled);
													panel.betButtonB.setTouchable(Touchable.enabled);
												}
												panel.betAmountA = 0L;
												panel.betButtonA.showAmount(panel.betAmountA);
											}
											else if (panel.selectedSide == 0)
											{
												if (panel.rounds.get(panel.table - 1).amount != 0L)
												{
													panel.betButtonB.setTouchable(Touchable.enabled);
													panel.betButtonA.setTouchable(Touchable.disabled);
												}
												else
												{
													panel.betButtonA.setTouchable(Touchable.enabled);
													panel.betButtonB.setTouchable(Touchable.enabled);
												}
												panel.betAmountB = 0L;
												panel.betButtonB.showAmount(panel.betAmountB);
											}
											switch (miniGame.code)
											{
												case 11001:
													panel.showToast(Assets.text("txmini-a-mes1"), 770);
													break;
												case 11002:
													panel.showToast(Assets.text("txmini-a-mes2"), 770);
													break;
												case 11030:
													panel.showToast(Assets.text("txmini-a-mes3"), 770);
													break;
												case 11031:
													panel.showToast(Assets.text("txmini-a-mes4"), 770);
													break;
												case 11032:
													panel.showToast(Assets.text("txmini-a-mes5"), 770);
													break;
												case 11033:
													panel.showToast(Assets.text("txmini-a-mes6"), 770);
													break;
												case 11999:
													panel.showToast(Assets.text("txmini-a-mes7"), 770);
													break;
												default:
													break;
											}
										}
									}
									else if (miniGame.result == 2 && miniGame.type == 3)
									{
										if (miniGame.code == 11000)
										{
											// This branch restores the side stored in the round.
											// The other button is disabled and shows dashes, and
											// the chosen one starts blinking with the stored
											// amount on its label.
											if (panel.rounds.get(panel.table - 1).side == 0)
											{
												panel.selectedSide = 0;
												panel.betButtonA.addAction(Actions.parallel(Actions.alpha(1.0F),
														Actions.removeAction(panel.blinkA)));
												panel.betButtonA.setTouchable(Touchable.disabled);
												panel.betButtonA.showText("- - -");
												panel.betLabelA.setText("- - -");
												panel.betButtonB.setTouchable(Touchable.enabled);
												panel.betButtonB.showText("0");
												panel.betLabelB.setText("" + panel.rounds.get(panel.table - 1).amount);
												panel.betButtonB.clearActions();
												panel.blinkB = Actions.forever(Actions.sequence(Actions.alpha(0.6F, 0.2F),
														Actions.delay(0.1F), Actions.alpha(1.0F, 0.3F),
														Actions.delay(0.2F)));
												panel.betButtonB.addAction(panel.blinkB);
												panel.blinkingB = true;
											}
											else if (panel.rounds.get(panel.table - 1).side == 1)
											{
												panel.selectedSide = 1;
												panel.betButtonB.addAction(Actions.parallel(Actions.alpha(1.0F),
														Actions.removeAction(panel.blinkB)));
												panel.betButtonB.showText("- - -");
												panel.betButtonB.setTouchable(Touchable.disabled);
												panel.betLabelB.setText("- - -");
												panel.betButtonA.setTouchable(Touchable.enabled);
												panel.betButtonA.showText("0");
												panel.betLabelA.setText("" + panel.rounds.get(panel.table - 1).amount);
												panel.betButtonA.clearActions();
												panel.blinkA = Actions.forever(Actions.sequence(Actions.alpha(0.6F, 0.2F),
														Actions.delay(0.1F), Actions.alpha(1.0F, 0.3F),
														Actions.delay(0.2F)));
												panel.betButtonA.addAction(panel.blinkA);
												panel.blinkingA = true;
											}
										}
										miniGamePanel.applyPhase(miniGame.type, miniGame.table);
										miniGamePanel.updateButtons(miniGame.type, 1);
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
							ChipsMessage chipsMessage = new ChipsMessage(data);
							showToast(chipsMessage.text, 770);
							if (chipsMessage.success)
							{
								GameData.player.avatar.setChips(chipsMessage.chips);
								if (profileDialog != null)
								{
									ProfileDialog profile = profileDialog;
									long chips = chipsMessage.chips;
									if (profile.tab == 1 && profile.subTab == 1)
									{
										profile.chipsLabel.setText(Format.money(chips));
									}
									else if (profile.tab == 5 && profile.subTab == 2)
									{
										profile.walletLabel.setText(Format.money(chips));
										profile.bankLabel.setText(Format.money(GameData.player.bank));
									}
								}
							}
							break;
						}
						case 1996:
						{
							BankMessage bankMessage = new BankMessage(data);
							showToast(bankMessage.text, 770);
							if (bankMessage.status == 1)
							{
								profileDialog.applyBank(bankMessage.chips, bankMessage.bank);
								GameData.player.avatar.setChips(GameData.player.chips);
							}
							break;
						}
						case 1997:
						{
							SecurityToggleMessage toggle = new SecurityToggleMessage(data);
							if (toggle.success)
							{
								// The lock flag flips between 0 and 1. Any other value stays as it
								// is. The security button is re-enabled whether or not the toggle
								// succeeded.
								if (GameData.player.securityLocked == 1)
								{
									GameData.player.securityLocked = 0;
								}
								else if (GameData.player.securityLocked == 0)
								{
									GameData.player.securityLocked = 1;
								}
								profileDialog.updateSecurity();
							}
							showToast(toggle.text, 770);
							profileDialog.securityButton.setTouchable(Touchable.enabled);
							break;
						}
						case 1998:
						{
							SecurityStatusMessage security = new SecurityStatusMessage(data);
							if (security.status == 1)
							{
								GameData.player.securityEnabled = 1;
								GameData.player.securityLocked = 1;
								profileDialog.refresh();
							}
							else if (security.status == 0)
							{
								GameData.player.securityEnabled = 0;
								GameData.player.securityLocked = 0;
							}
							showToast(security.text, 770);
							break;
						}
						case 1999:
						{
							SecurityResetMessage reset = new SecurityResetMessage(data);
							if (reset.status == 1)
							{
								profileDialog.resetSecurity();
							}
							showToast(reset.text, 770);
							break;
						}
						case 2000:
						{
							String json = new HistoryDataMessage(data).json;
							JsonArray array = new JsonArray(json);
							profileDialog.showHistory(array);
							break;
						}
						case 2003:
						{
							LeaderboardMessage board = new LeaderboardMessage(data);
							if (board.status == 1 && leaderboardDialog.root != null)
							{
								LeaderboardDialog dialog = leaderboardDialog;
								Vector<LeaderboardEntry> entries = board.entries;
								Table table = new Table();
								table.setHeight(626.0F);
								table.defaults().expandX().space(1.0F).expandY();
								int index = 0;
								for (LeaderboardEntry entry : entries)
								{
									if (entry != null)
									{
										table.add(new LeaderboardRow(dialog.rowStyle, index + 1, entry.userId, entry.name, entry.avatarId, entry.level, entry.chips))
												.width(1350.0F).height(110.0F).align(2);
										table.row();
										// index also counts null entries, so each row's rank and
										// its slot in leaderboardNames stay at the entry's
										// position in the list. leaderboardNames needs a slot for
										// every entry in the message.
										GameData.leaderboardNames[index] = entry.name;
									}
									index++;
								}
								ScrollPane pane = new ScrollPane(table, Assets.instance.skin);
								pane.layout();
								pane.setScrollPercentY(0.0F);
								pane.setWidth(1350.0F);
								pane.setHeight(626.0F);
								dialog.listTable.clear();
								dialog.listTable.setPosition(285.0F, 143.0F);
								dialog.listTable.setWidth(1350.0F);
								dialog.listTable.setHeight(582.0F);
								dialog.listTable.add(pane).expand().align(2);
								dialog.root.addActor(dialog.listTable);
							}
							break;
						}
						case 2006:
						{
							FramePurchaseMessage purchase = new FramePurchaseMessage(data);
							if (purchase.status == 1)
							{
								storeDialog.showResult(purchase.text, 1);
								storeDialog.refresh();
								GameData.player.avatar.setChips(purchase.chips);
								GameData.player.level = purchase.level;
								AvatarView avatar = GameData.player.avatar;
								int level = GameData.player.level;
								avatar.setFrame(level, 1.0F);
								avatar.frameImage.addAction(Actions.removeActor(avatar.frameImage));
								avatar.setFrame(level, 1.0F);
							}
							else
							{
								storeDialog.showResult(purchase.text, 0);
								storeDialog.refresh();
							}
							break;
						}
						case 2010:
							showReward(new RewardMessage(data));
							break;
						case 2011:
						{
							HistoryMessage history = new HistoryMessage(data);
							StoreDialog store = storeDialog;
							if (store.listPane != null)
							{
								store.listPane.addAction(Actions.removeActor());
							}
							if (history.status == 1)
							{
								int type = history.type;
								Vector<HistoryEntry> entries = history.entries;
								if (entries != null)
								{
									try
									{
										store.listTable = new Table();
										store.listTable.setHeight(575.0F);
										store.listTable.pad(10.0F).defaults().expandX().space(1.0F);
										for (int i = 0; i < entries.size(); i++)
										{
											try
											{
												Date date = new Date();
												// The pattern uses hh, the 12-hour field. If the
												// time cannot be parsed, the row shows the current
												// date and time.
												SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
												try
												{
													date = format.parse(entries.get(i).time);
												}
												catch (ParseException e)
												{
													e.printStackTrace();
												}
												String day = Format.date(date);
												String time = Format.time(date);
												// Rows with a type other than 1, 2 or 3 are skipped.
												// i % 2 alternates the row style.
												if (type == 1)
												{
													store.listTable.add(new HistoryRow(i % 2, entries.get(i).action, entries.get(i).amount,
															entries.get(i).balance, entries.get(i).detail, day, time, type))
															.width(1340.0F).height(90.0F).align(2);
													store.listTable.row();
												}
												else if (type == 2)
												{
													store.listTable.add(new HistoryRow(i % 2, entries.get(i).action, entries.get(i).amount,
															entries.get(i).balance,
															entries.get(i).sender + "\n" + entries.get(i).receiver, day, time, type))
															.width(1340.0F).height(90.0F).align(2);
													store.listTable.row();
												}
												else if (type == 3)
												{
													store.listTable.add(new HistoryRow(i % 2, entries.get(i).action, entries.get(i).amount,
															entries.get(i).balance,
															entries.get(i).platform == 0 ? "Android" : "IOS", day, time, type))
															.width(1340.0F).height(90.0F).align(2);
													store.listTable.row();
												}
											}
											catch (PacketException e)
											{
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
										store.body.addActor(table);
										store.frame.addAction(Actions.sequence(Actions.delay(0.3F),
												Actions.run(new StoreListReveal(store))));
										// The list is built even when another tab is selected, but
										// it stays hidden until the history tab is selected.
										if (store.historyTab.selected)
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
										store.itemsTab.setTouchable(Touchable.enabled);
										store.framesTab.setTouchable(Touchable.enabled);
										store.giftsTab.setTouchable(Touchable.enabled);
										store.cardsTab.setTouchable(Touchable.enabled);
										store.historyTab.setTouchable(Touchable.enabled);
									}
								}
							}
							showToast(history.text, 770);
							break;
						}
						case 2015:
						{
							ItemListMessage itemList = new ItemListMessage(data);
							if (itemList.status == 1)
							{
								storeDialog.setItems(itemList.items);
							}
							PlatformBridge.finish();
							break;
						}
						case 2016:
						{
							PlatformMessage platform = new PlatformMessage(data);
							if (platform.status == 1)
							{
								GameData.platformState = platform.state;
								PlatformBridge.finish();
								PlatformBridge.update(platform.payload);
							}
							PlatformBridge.finish();
							PlatformBridge.request("net.example.game.block1");
							showToast(platform.text, 670);
							break;
						}
						case 2017:
						{
							ChipsRewardMessage reward = new ChipsRewardMessage(data);
							if (reward.status == 1)
							{
								showToast(reward.text, 770);
								GameData.player.chips = reward.chips;
								GameData.player.avatar.setChips(GameData.player.chips);
							}
							break;
						}
						case 2018:
						{
							ItemStateMessage itemState = new ItemStateMessage(data);
							storeDialog.items = itemState.items;
							StoreDialog store = storeDialog;
							if (store.items != null && store.mode == 1)
							{
								// These flags are only ever set to true here. Flags set by an
								// earlier message stay set.
								for (ItemEntry item : store.items)
								{
									switch (item.type)
									{
										case 0:
											store.hasFrameItems = true;
											break;
										case 1:
											store.hasAvatarItems = true;
											break;
										case 2:
											store.hasCardItems = true;
											break;
										default:
											break;
									}
								}
								store.showItems();
							}
							if (itemState.state == 1 && storeDialog.mode == 2)
							{
								storeDialog.showOwned();
							}
							else if (itemState.state == 0 && storeDialog.mode == 3)
							{
								storeDialog.showEmpty();
							}
							break;
						}
						case 2020:
						{
							WheelConfigMessage config = new WheelConfigMessage(data);
							if (config.status == 1)
							{
								wheelDialog.prizes = config.prizes;
								WheelDialog wheel = wheelDialog;
								String title = config.title;
								int requiredLevel = config.requiredLevel;
								int cost = config.cost;
								int limit = config.limit;
								String description = config.description;
								try
								{
									wheel.title = title;
									if (wheel.costLabel != null)
									{
										wheel.costLabel.setText(Format.money((long) cost));
										// A cost of 0 hides the cost icon, frame and status label.
										if (cost == 0)
										{
											wheel.costIcon.setVisible(false);
											wheel.statusLabel.setVisible(false);
											wheel.costFrame.setVisible(false);
										}
										else
										{
											wheel.costIcon.setVisible(true);
											wheel.statusLabel.setVisible(true);
											wheel.costFrame.setVisible(true);
										}
									}
									if (wheel.limitLabel != null)
									{
										wheel.limitLabel.setText("< " + Format.money((long) limit) + " " + GameData.currencyName);
									}
									if (wheel.descriptionLabel != null)
									{
										wheel.descriptionLabel.setText(description);
									}
									// The spin button is disabled when the player's level is too
									// low. Nothing here enables it again.
									if (GameData.player.level < requiredLevel)
									{
										wheel.spinButton.setEnabled(false);
										wheel.spinButton.setTouchable(Touchable.disabled);
									}
								}
								catch (Exception e)
								{
								}
								wheelDialog.showPrizes();
							}
							break;
						}
						case 2021:
						{
							SpinResultMessage spin = new SpinResultMessage(data);
							showToast(spin.text, 770);
							if (spin.status == 1)
							{
								if (spin.outcome == 1)
								{
									GameData.player.chips = spin.chips;
									GameData.player.avatar.setChips(GameData.player.chips);
									SocketClient.send(Requests.wheelInfo());
									wheelDialog.onSpinResult();
								}
								else if (spin.outcome == 2)
								{
									wheelDialog.statusLabel.setText(Assets.text("wdut-nsctn"));
									GameData.player.chips = spin.chips;
									GameData.player.avatar.setChips(GameData.player.chips);
									SocketClient.send(Requests.wheelInfo());
								}
							}
							break;
						}
						case 2022:
						{
							WheelStatsMessage stats = new WheelStatsMessage(data);
							if (stats.status == 1)
							{
								wheelDialog.history = stats.history;
								WheelDialog wheel = wheelDialog;
								int used = stats.used;
								int total = stats.total;
								wheel.totalLabel.setText(Format.money((long) total));
								wheel.usedLabel.setText(Format.money((long) used));
								wheel.maxLabel.setText(Format.money((long) total));
								wheelDialog.showHistory();
							}
							break;
						}
						case 2029:
						{
							ProfileUpdateMessage update = new ProfileUpdateMessage(data);
							if (update.status == 1)
							{
								profileDialog.applyUpdate(update.data);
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

	/** Every 15 seconds shows the disconnect dialog if the socket reported a lost connection. */
	public final void checkConnection(float delta)
	{
		connectionTimer += delta;
		// The flag is only checked every 15 seconds, so a lost connection can take up to about 15
		// seconds to show.
		if (connectionTimer > 15.0F)
		{
			if (SocketClient.connectionLost)
			{
				// The flag is cleared first, so each lost connection is reported once.
				SocketClient.connectionLost = false;
				showKickDialog(Assets.text("ps-bdmkn"), Assets.text("ps-str3"));
				try
				{
					closeMiniGames();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			connectionTimer = 0.0F;
		}
	}

	public final void showOptions(boolean showLogout)
	{
		// The window is built only once per screen. showLogout affects only that first build, and
		// later calls keep the first layout.
		if (optionsWindow == null)
		{
			optionsWindow = new Window("", Assets.instance.skin);
			optionsWindow.setWidth(1920.0F);
			optionsWindow.setHeight(1080.0F);
			optionsWindow.setPosition((Display.WIDTH - optionsWindow.getWidth()) / 2.0F, (Display.HEIGHT - optionsWindow.getHeight()) / 2.0F);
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
			Label title = new Label(Assets.text("ps-cd"), Assets.instance.skin, "utm-avo-25bold-white", new Color(-67623425));
			title.setWidth(200.0F);
			title.setFontScale(2.0F);
			title.setPosition(Display.WIDTH / 2.0F - title.getWidth() / 2.0F, 740.0F);
			title.setAlignment(1);
			optionsWindow.addActor(title);
			Image inviteIcon = new Image(Assets.instance.skin.getDrawable("notification-icon"));
			Image soundIcon = new Image(Assets.instance.skin.getDrawable("sound-icon"));
			inviteIcon.setPosition(500.0F, 454.0F);
			soundIcon.setPosition(500.0F, 570.0F);
			optionsWindow.addActor(inviteIcon);
			optionsWindow.addActor(soundIcon);
			Label soundLabel = new Label(Assets.text("ps-at"), Assets.instance.skin, "utm-avo-25bold-white");
			Label inviteLabel = new Label(Assets.text("ps-tbmc"), Assets.instance.skin, "utm-avo-25bold-white");
			inviteLabel.setFontScale(1.8F);
			soundLabel.setFontScale(1.8F);
			inviteLabel.setPosition(634.0F, 480.0F);
			soundLabel.setPosition(634.0F, 600.0F);
			optionsWindow.addActor(inviteLabel);
			optionsWindow.addActor(soundLabel);
			Image logoutButton = Images.create("logout-btn-icon");
			logoutButton.setPosition(823.0F, 240.0F);
			logoutButton.addListener(new ClickListener()
			{
				@Override
				public final void clicked(InputEvent event, float x, float y)
				{
					super.clicked(event, x, y);
					GameScreen.this.setOptionsVisible(false);
					GameScreen.this.confirmLogout(Assets.text("str-nccmdx"));
				}
			});
			optionsWindow.addActor(logoutButton);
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
			if (!showLogout)
			{
				// compact layout without the logout button
				logoutButton.setVisible(false);
				popup.setPosition(385.0F, 289.0F);
				popup.setWidth(1156.0F);
				popup.setHeight(517.0F);
				inner.setPosition(418.0F, 320.0F);
				title.setPosition(Display.WIDTH / 2.0F - title.getWidth() / 2.0F, 680.0F);
				soundIcon.setPosition(500.0F, 515.0F);
				inviteIcon.setPosition(500.0F, 400.0F);
				soundLabel.setPosition(634.0F, 540.0F);
				inviteLabel.setPosition(634.0F, 420.0F);
				closeButton.setPosition(1475.0F, 715.0F);
				soundButton.setPosition(1290.0F, 527.0F);
				inviteButton.setPosition(1290.0F, 407.0F);
			}
		}
		// Settings are reloaded on every open so that the toggles show the stored values.
		Settings settings = Settings.instance;
		settings.load();
		inviteButton.setChecked(settings.invite);
		GameData.setInviteEnabled(settings.invite);
		soundButton.setChecked(settings.sound);
		setOptionsVisible(true);
	}

	public final boolean showMessage(String text)
	{
		messageDialog = new MessageDialog(stage, overlayStage);
		messageDialog.show(text, true);
		return true;
	}

	public final void setOptionsVisible(boolean visible)
	{
		// Every DimBackground on the main stage and every Window on the overlay stage is removed,
		// not only the ones added for this window. With visible false nothing else happens.
		for (Actor actor : stage.getActors())
		{
			if (actor instanceof DimBackground)
			{
				stage.getActors().removeValue(actor, true);
			}
		}
		for (Actor actor : overlayStage.getActors())
		{
			if (actor instanceof Window)
			{
				overlayStage.getActors().removeValue(actor, true);
			}
		}
		if (visible)
		{
			DimBackground background = new DimBackground();
			// The negative offset places the dim background so it covers past the screen edges.
			background.setPosition(-300.0F, -100.0F);
			stage.addActor(background);
			overlayStage.addActor(optionsWindow);
			Touchable touchable = visible ? Touchable.enabled : Touchable.disabled;
			Interpolation.SwingOut swingOut = Interpolation.swingOut;
			optionsWindow.setOrigin(1);
			// The window opens at 80 percent scale and swings out to full size in 0.2s.
			optionsWindow.setScale(0.8F);
			ScaleToAction action = Actions.scaleTo(1.0F, 1.0F, 0.2F, swingOut);
			optionsWindow.addAction(Actions.sequence(Actions.touchable(touchable), action));
		}
	}

	@Override
	public void dispose()
	{
		stage.clear();
		stage.dispose();
		overlayStage.clear();
		overlayStage.dispose();
		System.gc();
	}

	public final void saveSettings()
	{
		Settings settings = Settings.instance;
		settings.invite = inviteButton.isChecked();
		GameData.setInviteEnabled(settings.invite);
		settings.sound = soundButton.isChecked();
		settings.preferences.putBoolean("sound", settings.sound);
		settings.preferences.putBoolean("music", settings.music);
		settings.preferences.putBoolean("invite", settings.invite);
		settings.preferences.putFloat("volSound", settings.soundVolume);
		settings.preferences.putFloat("volMusic", settings.musicVolume);
		settings.preferences.putBoolean("autoLogin", settings.autoLogin);
		// The token is written only when it is non-empty, so an empty token leaves the stored one
		// in place.
		if (GameApp.token != null && !GameApp.token.equals(""))
		{
			settings.preferences.putString("token", GameApp.token);
		}
		settings.preferences.flush();
		Audio audio = Audio.instance;
		if (audio.music != null)
		{
			audio.music.setVolume(Settings.instance.musicVolume);
			if (Settings.instance.music)
			{
				if (!audio.music.isPlaying())
				{
					audio.music.play();
				}
			}
			else
			{
				// Music is paused rather than stopped, so turning it back on resumes from the same
				// point.
				audio.music.pause();
			}
		}
	}

	public final void showProfile()
	{
		if (profileDialog == null)
		{
			profileDialog = new ProfileDialog(stage, overlayStage, game, this);
		}
		profileDialog.show(true);
	}

	public final void restorePanels()
	{
		// The panels are singletons that outlive a screen, and hide() clears the stages. Panels
		// that were open are added again to this screen's overlay.
		overlayStage.addActor(floatingTimer);
		if (MiniGamePanel.getInstance().shown)
		{
			overlayStage.addActor(miniGamePanel);
		}
		if (LuckyPanel.getInstance().shown)
		{
			overlayStage.addActor(luckyPanel);
		}
		if (JackpotPanel.getInstance().shown)
		{
			overlayStage.addActor(jackpotPanel);
		}
		if (ArenaPanel.getInstance().shown)
		{
			overlayStage.addActor(arenaPanel);
		}
	}

	@Override
	public void hide()
	{
		// hide() also disposes both stages, the same as dispose().
		stage.clear();
		stage.dispose();
		overlayStage.clear();
		overlayStage.dispose();
		System.gc();
	}

	@Override
	public void pause()
	{
		AppState.lifecycle = 2;
	}

	@Override
	public void render(float delta)
	{
		// The overlay stage acts and draws after the main stage, so it always appears on top.
		stage.act(delta);
		stage.getViewport().apply();
		stage.draw();
		overlayStage.act(delta);
		overlayStage.getViewport().apply();
		overlayStage.draw();
		updatePing(delta);
		checkConnection(delta);
		int phase = miniGamePhase;
		if (phase == MiniGamePhase.COUNTDOWN)
		{
			MiniGamePanel panel = miniGamePanel;
			// *5/5 returns phaseSeconds unchanged as long as the product fits in an int, for
			// example 12 * 5 / 5 = 12.
			int seconds = miniGamePanel.phaseSeconds * 5 / 5;
			panel.countdown.setVisible(true);
			panel.countdown.seconds = seconds;
			panel.countdown.running = true;
		}
		// In these phases miniGamePanel must already be set by show(). It is dereferenced without
		// a null check.
		if (phase == MiniGamePhase.OPENING || phase == MiniGamePhase.BETTING || phase == MiniGamePhase.CLOSING
				|| phase == MiniGamePhase.COUNTDOWN || phase == MiniGamePhase.RESULT || phase == MiniGamePhase.FINISHED)
		{
			miniGamePanel.update();
		}
		if (floatingTimer != null)
		{
			FloatingTimer timer = floatingTimer;
			if (timer.restart)
			{
				// The start time is stored in whole seconds. Setting lastElapsed to -1 makes the
				// next frame write the label, even when elapsed is still 0.
				timer.startTime = System.currentTimeMillis() / 1000L;
				timer.lastElapsed = -1.0F;
				timer.restart = false;
				timer.icon.setVisible(true);
				timer.label.setVisible(true);
				timer.label.setText("" + timer.duration);
			}
			else
			{
				long elapsed = Clock.secondsSince(timer.startTime);
				// Once elapsed passes duration the label shows "..." and countdownSeconds is no
				// longer updated.
				if (elapsed > timer.duration)
				{
					timer.label.setText("...");
				}
				else if (elapsed > timer.lastElapsed)
				{
					int remaining = (int) (timer.duration - elapsed);
					// The remaining seconds are also kept in GameData so that show() on the next
					// screen restarts the timer from this value.
					GameData.countdownSeconds = (int) (timer.duration - elapsed);
					timer.label.setText(String.valueOf(remaining));
					timer.lastElapsed = elapsed;
				}
			}
		}
		if (floatingMenuDialog != null && GameData.miniGameOpen)
		{
			// While a mini game is open the floating menu mirrors the timer text each frame.
			floatingMenuDialog.timerLabel.setText(floatingTimer.label.getText());
		}
	}

	@Override
	public void resize(int width, int height)
	{
		// true re-centres the shared camera. Both viewports apply the same update.
		stage.getViewport().update(width, height, true);
		overlayStage.getViewport().update(width, height, true);
	}

	@Override
	public void resume()
	{
		AppState.lifecycle = 0;
	}

	@Override
	public void show()
	{
		// The dialogs are recreated on every show(). The floating menu is kept if it already
		// exists.
		leaderboardDialog = new LeaderboardDialog(stage, overlayStage, game, this);
		storeDialog = new StoreDialog(stage, overlayStage, game, this);
		wheelDialog = new WheelDialog(stage, overlayStage, this);
		newsDialog = new NewsDialog(stage, overlayStage, game, this);
		paymentDialog = new PaymentDialog(stage, overlayStage, game, this);
		confirmDialog = new ConfirmDialog(stage, overlayStage);
		eventDialog = new EventDialog(stage, overlayStage, this);
		giftCodeDialog = new GiftCodeDialog(stage, overlayStage, game, this);
		if (floatingMenuDialog == null)
		{
			floatingMenuDialog = new FloatingMenuDialog(stage, overlayStage, this);
		}
		if (GameData.player != null && GameData.player.avatar != null)
		{
			// Old actions and listeners are removed from the avatar so that only this screen's
			// profile listener remains.
			GameData.player.avatar.clearActions();
			GameData.player.avatar.clearListeners();
			GameData.player.avatar.addListener(new ClickListener()
			{
				@Override
				public final void clicked(InputEvent event, float x, float y)
				{
					GameScreen.this.showProfile();
				}
			});
		}
		loadingIndicator = new LoadingIndicator(20);
		loadingIndicator.setPosition(1200.0F, 550.0F);
		// Only the main stage receives input from this call.
		Gdx.input.setInputProcessor(stage);
		floatingTimer = new FloatingTimer(stage);
		floatingTimer.setPosition(1820.0F, GameData.floatingButtonY);
		floatingTimer.setScale(0.8F);
		// a tap without movement opens the floating menu; the button then slides back to the edge
		floatingTimer.addListener(new InputListener()
		{
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// The touch point is stored in the timer's own coordinates. drag() moves the timer
				// by the offset from this point, so the timer stays under the finger.
				GameScreen.this.touchX = x;
				GameScreen.this.touchY = y;
				GameScreen.this.dragStartX = GameScreen.this.floatingTimer.getX();
				GameScreen.this.dragStartY = GameScreen.this.floatingTimer.getY();
				GameScreen.this.floatingTimer.clearActions();
				return true;
			}

			@Override
			public final void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				GameData.floatingButtonMoved = true;
				// Any movement between touch down and up counts as a drag. Only an exact match
				// with the start position opens the menu.
				if (GameScreen.this.floatingTimer.getX() == GameScreen.this.dragStartX && GameScreen.this.dragStartY == GameScreen.this.floatingTimer.getY())
				{
					GameScreen.this.floatingMenuDialog.show(true);
					GameScreen.this.floatingTimer.setTouchable(Touchable.disabled);
				}
				// The y position is saved so that the idle motion and the next screen start at the
				// dropped height.
				GameData.floatingButtonY = GameScreen.this.floatingTimer.getY();
				GameScreen.this.floatingTimer.addAction(Actions.forever(Actions.sequence(Actions.moveTo(1780.0F, GameData.floatingButtonY, 1.0F), Actions.delay(1.0F),
						Actions.sequence(Actions.moveTo(1780.0F, GameData.floatingButtonY + 3.0F, 0.1F), Actions.moveTo(1780.0F, GameData.floatingButtonY - 3.0F, 0.2F),
						Actions.moveTo(1780.0F, GameData.floatingButtonY + 3.0F, 0.2F), Actions.moveTo(1780.0F, GameData.floatingButtonY - 3.0F, 0.2F)),
						Actions.delay(3.0F), Actions.moveTo(1820.0F, GameData.floatingButtonY, 1.0F))));
			}
		});
		floatingTimer.addListener(new DragListener()
		{
			@Override
			public final void drag(InputEvent event, float x, float y, int pointer)
			{
				GameScreen.this.floatingTimer.setOrigin(1);
				GameScreen.this.floatingTimer.moveBy(x - GameScreen.this.touchX, y - GameScreen.this.touchY);
			}
		});
		// The idle loop slides in to x 1780 and waits 1s. It shakes ±3 units, waits 3s, slides
		// back to 1820 over 1s, and repeats.
		RepeatAction action = Actions.forever(Actions.sequence(Actions.moveTo(1780.0F, GameData.floatingButtonY, 1.0F), Actions.delay(1.0F),
				Actions.sequence(Actions.moveTo(1780.0F, GameData.floatingButtonY + 3.0F, 0.1F), Actions.moveTo(1780.0F, GameData.floatingButtonY - 3.0F, 0.2F),
				Actions.moveTo(1780.0F, GameData.floatingButtonY + 3.0F, 0.2F), Actions.moveTo(1780.0F, GameData.floatingButtonY - 3.0F, 0.2F)),
				Actions.delay(3.0F), Actions.moveTo(1820.0F, GameData.floatingButtonY, 1.0F)));
		floatingTimer.addAction(action);
		// A value of 0 means no countdown is running. Otherwise the timer restarts with the saved
		// seconds as its full duration, counted from now.
		if (GameData.countdownSeconds != 0)
		{
			floatingTimer.duration = GameData.countdownSeconds;
			floatingTimer.restart = true;
		}
		dimImage = new Image(Assets.region("blackbg"));
		dimImage.addListener(new ClickListener());
		dimImage.getColor().a = 0.7F;
		dimImage.setPosition(0.0F, 0.0F);
		dimImage.setZIndex(10);
		dimImage.setWidth(Display.WIDTH);
		dimImage.setHeight(Display.HEIGHT);
		miniGamePanel = MiniGamePanel.getInstance();
		MiniGamePanel panel = miniGamePanel;
		panel.mainStage = stage;
		panel.overlayStage = overlayStage;
		panel.game = game;
		panel.screen = this;
		// The panel keeps its table across screens. Here it selects that table again on this
		// screen.
		if (panel.content != null)
		{
			if (panel.table == 1)
			{
				panel.selectTable(panel.firstTable);
			}
			else if (panel.table == 2)
			{
				panel.selectTable(panel.secondTable);
			}
		}
		luckyPanel = LuckyPanel.getInstance();
		jackpotPanel = JackpotPanel.getInstance();
		arenaPanel = ArenaPanel.getInstance();
	}
}
