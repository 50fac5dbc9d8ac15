/*
 * Runs the login screen: show() builds the widgets, and render() draws both stages each frame,
 * drains server messages and drives the connection state. Once connected, render() sends a
 * handshake exactly once. The config reply (mid 99) fills the shared GameState statics and sets
 * state to 2. Only after that can auto-login fire, using the credentials and login type kept in
 * SavedSettings. A successful reply (mid 1000 or 2007) copies feature flags into GameState, hands
 * the response to LoginHandler and switches to LobbyScreen. The screen and its network callbacks
 * share GameState and SavedSettings.INSTANCE as their common state.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Iterator;
import java.util.Vector;

import net.talrolor.core.LoginHandler;
import net.brironor.core.GameState;
import net.talrolor.core.Assets;
import net.talrolor.core.FacebookManager;
import net.talrolor.core.GameConfig;
import net.talrolor.core.BaseGame;
import net.talrolor.core.SavedSettings;
import net.brironor.core.IntPair;
import net.talrolor.core.input.BackKeyListener;
import net.talrolor.core.network.client.NetworkClient;
import net.brironor.response.UserLevelInfo;
import net.brironor.response.BinLoadConfigResponse;
import net.brironor.response.BinLoginResponse;
import net.brironor.response.OpenIdLoginResponse;
import net.renvatec.request.RequestBuilder;
import net.brironor.ui.PlainImageGroup;
import net.brironor.screen.transition.FadeTransition;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.LoadingSpinner;
import net.brironor.ui.DynamicLabel;
import net.a.a.a.mail.PopupHideKeyboardListener;
import net.a.a.a.mail.OpenExternalUrlListener;
import net.ui.widgets.actions.TouchActions;
import net.a.a.a.mail.InputHelper;
import net.a.a.a.mail.PopupPanel;
import net.talrolor.json.Message;

public final class LoginScreen extends GameScreen {

	private Label linkLabel;
	private Image loginButton;
	private Image facebookButton;
	private ImageButton autoLoginCheck;
	private DynamicLabel hotlineLabel;
	private Image hotlineIcon;
	/**
	 * Public because other code may reach it; a forced-update config reply rebuilds its window,
	 * overlay and labels in place.
	 */
	public PopupPanel popup;
	private TextField passwordField;
	private TextField usernameField;
	// 0 = waiting for connection, 1 = config requested, 2 = config received
	private int state = 0;
	/**
	 * Set to true only by a config reply whose forceUpdate is 0; render() needs it before
	 * auto-login may start, so a forced update blocks auto-login for the life of this screen.
	 */
	boolean canLogin = false;
	/**
	 * Field initializers run after the superclass constructor returns, so the helper receives
	 * whatever uiStage and overlayStage hold at that point.
	 */
	InputHelper inputHelper = new InputHelper(uiStage, overlayStage);

	public LoginScreen(BaseGame game) {
		super(game);
		// Cleared on construction so anything reading GameState sees that no game is running while
		// the login screen is up.
		GameState.gameStarted = false;
	}

	/**
	 * Hides the on-screen keyboard, marks login as finished and persists SavedSettings before
	 * switching screens, so the credentials and login type chosen here survive even if the lobby
	 * fails to load.
	 */
	private void enterLobby() {
		Gdx.input.setOnscreenKeyboardVisible(false);
		GameState.inputActive = false;
		GameState.loginFinished = true;
		SavedSettings.INSTANCE.save();
		game.setScreen(new LobbyScreen(game));
	}

	/**
	 * The multiplexer offers events in order: the overlay stage (popups) first, then the main UI
	 * stage, then the back-key handler, so a popup can consume a touch before widgets beneath it
	 * see it.
	 */
	@Override
	public final InputProcessor createInputProcessor() {
		BackKeyListener backHandler = new BackKeyListener(new LoginScreen(game));
		return new InputMultiplexer(overlayStage, uiStage, backHandler);
	}

	/**
	 * Validates in a fixed order: an empty or null username shows one toast and stops, and only
	 * then is the password checked. Nothing is sent unless both are non-empty.
	 */
	public final void login(String username, String password) {
		if (username != null && !username.equals("")) {
			if (password != null && !password.equals("")) {
				GameState.loginFinished = false;
				// Credentials are stored as login type 0 before sending, because the reply
				// handlers later pass SavedSettings.username, password and loginType to
				// LoginHandler rather than these arguments.
				SavedSettings.INSTANCE.loginType = 0;
				SavedSettings.INSTANCE.username = username;
				SavedSettings.INSTANCE.password = password;
				NetworkClient.send(RequestBuilder.buildLogin(username, password, SavedSettings.INSTANCE.loginType));
				// Makes the login button ignore touches for 2 seconds so repeated taps do not
				// queue duplicate login requests while the reply is pending.
				loginButton.addAction(TouchActions.delayTouch(2.0F));
				spinner.setLoading(true);
			} else {
				showToast(Assets.localize("lg-nmk"), 500);
			}
		} else {
			showToast(Assets.localize("lg-ntdn"), 500);
		}
	}

	/**
	 * Runs only when GameState.updated is set, and clears the flag first so a batch that arrives
	 * mid-pass raises it again for the next frame. Every message is dispatched by its integer
	 * "mid" field. The base class then sees the same batch before the vector is cleared, so each
	 * message is handled exactly once.
	 */
	@Override
	public final void processMessages() {
		if (GameState.updated) {
			GameState.updated = false;
			Vector<Message> messages = GameState.messages;
			try {
				// Locks the Vector itself, the same monitor its own methods use, so additions from
				// elsewhere wait until the iteration finishes.
				synchronized (messages) {
					Iterator<Message> iterator = messages.iterator();
					// Any delivered batch stops the spinner, even one holding no login reply.
					spinner.setLoading(false);
					while (iterator.hasNext()) {
						Message packet = iterator.next();
						switch (packet.getInt("mid")) {
						// Config reply. On success it applies the maintenance flag, channel names,
						// per-level values, support and link texts, then sets state to 2.
						case 99: {
							BinLoadConfigResponse config;
							try {
								config = new BinLoadConfigResponse(packet);
								// This break leaves the switch, skipping the label refresh and the
								// state change. State stays 1, so auto-login never fires until
								// another successful config arrives.
								if (!config.success) {
									break;
								}
								GameState.maintenance = config.forceUpdate;
								if (config.forceUpdate == 0) {
									canLogin = true;
								} else {
									PopupPanel popup = this.popup;
									// Hides old PlainImageGroup overlays at once and queues their
									// removal, so at most the new overlay remains on the popup
									// stage.
									for (Actor actor : popup.stage.getActors()) {
										if (actor instanceof PlainImageGroup) {
											actor.setVisible(false);
											actor.addAction(Actions.removeActor(actor));
										}
									}
									// Drops any Window already on the overlay stage so only the
									// forced-update window built below is shown.
									for (Actor actor : popup.overlayStage.getActors()) {
										if (actor instanceof Window) {
											popup.overlayStage.getActors().removeValue(actor, true);
										}
									}
									popup.window = new Window("", Assets.instance.skin);
									popup.overlay = new PlainImageGroup();
									// The overlay is offset to (-300, -100), presumably so it
									// extends past the 1920x1080 window on every side and still
									// catches taps near the edges.
									popup.overlay.setPosition(-300.0F, -100.0F);
									popup.overlay.addListener(new PopupHideKeyboardListener(popup));
									popup.stage.addActor(popup.overlay);
									popup.window.setWidth(1920.0F);
									popup.window.setHeight(1080.0F);
									popup.window.setBackground(new TextureRegionDrawable(Assets.instance.regions.overlay));
									// Placed so its centre lands on the window centre: 383 +
									// 1156/2 = 961 and 230 + 620/2 = 540.
									Image background = new Image(Assets.region("poopup-bg"));
									background.setPosition(383.0F, 230.0F);
									background.setOrigin(1);
									background.setWidth(1156.0F);
									background.setHeight(620.0F);
									popup.window.addActor(background);
									Image innerBackground = new Image(Assets.region("inner-bg"));
									// Also centred horizontally: 418 + 1086/2 = 961. It sits
									// higher than the outer background, leaving room for the OK
									// button below it.
									innerBackground.setPosition(418.0F, 400.0F);
									innerBackground.setOrigin(1);
									innerBackground.setWidth(1086.0F);
									innerBackground.setHeight(410.0F);
									popup.window.addActor(innerBackground);
									popup.titleLabel = new Label(Assets.localize("wdcn-tt"), Assets.instance.skin,
											"utm-avo-25bold-white", new Color(-67623425));
									popup.titleLabel.setWidth(200.0F);
									popup.titleLabel.setFontScale(2.5F);
									// Horizontally centred from the fixed width of 200. With a
									// designWidth of 1920, x = 960 - 100 = 860.
									popup.titleLabel.setPosition(
											GameConfig.designWidth / 2.0F - popup.titleLabel.getWidth() / 2.0F, 710.0F);
									popup.titleLabel.setAlignment(1);
									popup.window.addActor(popup.titleLabel);
									popup.contentLabel = new Label(Assets.localize("wdcn-cn"), Assets.instance.skin,
											"utm-avo-25bold-white", new Color(-6946561));
									popup.contentLabel.setFontScale(1.3F);
									popup.contentLabel.setWidth(600.0F);
									popup.contentLabel.setAlignment(1);
									popup.contentLabel.setPosition(
											GameConfig.designWidth / 2.0F - popup.contentLabel.getWidth() / 2.0F, 500.0F);
									popup.window.addActor(popup.contentLabel);
									Image okButton = ButtonFactory.createPressableImage("btn-ok");
									okButton.setPosition(GameConfig.designWidth / 2.0F - okButton.getWidth() / 2.0F,
											260.0F);
									// The OK button's listener receives the popup; tapping OK is
									// the only action this popup offers.
									okButton.addListener(new OpenExternalUrlListener(popup));
									popup.window.addActor(okButton);
									popup.window = popup.window;
									popup.window.setVisible(true);
									popup.overlayStage.addActor(popup.window);
									Touchable enabled = Touchable.enabled;
									Interpolation.SwingOut swingOut = Interpolation.swingOut;
									// Scales from 0.8 to 1 around the centre (960, 540) over 0.2
									// seconds with a swing-out ease. Touch is enabled at the start
									// of the sequence, so taps work during the animation.
									popup.window.setOrigin(960.0F, 540.0F);
									popup.window.setScale(0.8F);
									ScaleToAction action = Actions.scaleTo(1.0F, 1.0F, 0.2F, swingOut);
									popup.window.addAction(Actions.sequence(Actions.touchable(enabled), action));
								}
								// The names array is sized to the level list and filled in its
								// iteration order, so names[i] matches levelList element i.
								Vector<UserLevelInfo> channels = config.levelList;
								GameState.names = new String[channels.size()];
								Iterator<UserLevelInfo> channelIterator = channels.iterator();
								int index = 0;
								while (channelIterator.hasNext()) {
									GameState.names[index] = channelIterator.next().name;
									index++;
								}
								// Rebuilt from scratch with exactly 20 entries so that list index
								// equals level. Index 0 is a default IntPair, and levels 1 to 19
								// follow. For example, with gameStatus {"3":500}, entry 3 is (3,
								// 500) and every other level gets (level, 0).
								GameState.pendingEvents.clear();
								GameState.pendingEvents.add(new IntPair());
								Message betConfig = new Message(config.gameStatus);
								for (int level = 1; level < 20; level++) {
									if (betConfig.has(String.valueOf(level))) {
										GameState.pendingEvents.add(new IntPair(level, betConfig.getInt(String.valueOf(level))));
									} else {
										GameState.pendingEvents.add(new IntPair(level, 0));
									}
								}
								GameState.supportPhone = config.helpContent;
								GameState.noticeTitle = config.linkWvEv;
								GameState.noticeContent = config.linkWvThongbao;
								GameState.linkUrl = config.webDomain.trim();
							} catch (Exception e) {
								e.printStackTrace();
								break;
							}
							// Same visibility rules as show(), reapplied because the config may
							// have changed the phone or link after the widgets were built. Errors
							// here are swallowed, so the state change below still runs.
							try {
								if (GameState.supportPhone != null && !GameState.supportPhone.equals("")) {
									hotlineLabel.setPosition(175.0F, 80.0F);
									hotlineLabel.setDisplayText(GameState.supportPhone);
									hotlineIcon.setVisible(true);
								} else {
									hotlineIcon.setVisible(false);
								}
								// The link label is shown only for values starting with "http";
								// anything else, including null, hides it.
								if (GameState.linkUrl != null && GameState.linkUrl.startsWith("http")) {
									linkLabel.setText(GameState.linkUrl);
									linkLabel.setVisible(true);
								} else {
									linkLabel.setVisible(false);
								}
							} catch (Exception e) {}
							try {
								GameState.paymentInfo = config.downloadUrl;
								// State 2 is the last condition render() waits for before
								// attempting auto-login.
								state = 2;
								game.onConfigReceived();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
						// Account login reply. Code -3 shows a localized message, code 2 is
						// ignored, and any other code besides 1 shows the server's message for
						// 600.
						case 1000:
							try {
								BinLoginResponse response = new BinLoginResponse(packet);
								switch (response.code) {
								case -3:
									showMessage(Assets.localize("lg-mess1"));
									break;
								case 1:
									// On success every allow flag from the reply is copied into
									// GameState before enterLobby(), so the lobby built next can
									// read them.
									GameState.loginFinished = true;
									GameState.downloadFlag = response.allowAgent;
									GameState.bankTabEnabled = response.allowSecure;
									GameState.mobifoneStatus = response.allowSmsCharge;
									GameState.viettelStatus = response.allowCardCharge;
									GameState.vinaphoneStatus = response.allowIapCharge;
									GameState.allowGiftcode = response.allowGiftcode;
									GameState.passwordChanged = response.passwordChanged;
									GameState.vipTabEnabled = response.allowVipPolicy;
									GameState.allowChat = response.allowChat;
									GameState.allowTableMoney = response.allowTableMoney;
									GameState.allowRankings = response.showRanking;
									GameState.fbFanpageUrl = response.fbFanpage.trim();
									// Each of these reply values is passed through both namePrefix
									// and displayName. The boolean passed to displayName is true
									// only for cash transfer and advance cash.
									GameState.awardEnabled = namePrefix(response.allowAward);
									GameState.tienLen2Enabled = namePrefix(response.allowCashTransfer);
									GameState.cashTransferFlag = displayName(response.allowCashTransfer, true);
									GameState.guideEnabled = namePrefix(response.allowAdvanceCash);
									GameState.advanceCashFlag = displayName(response.allowAdvanceCash, true);
									GameState.notificationLabel = namePrefix(response.allowNotification);
									GameState.notificationFlag = displayName(response.allowNotification, false);
									GameState.eventEnabled = namePrefix(response.allowEvent);
									GameState.eventFlag = displayName(response.allowEvent, false);
									GameState.mailEnabled = namePrefix(response.allowInboxBtn);
									GameState.inboxFlag = displayName(response.allowInboxBtn, false);
									GameState.panelEnabled = namePrefix(response.allowMission);
									GameState.missionFlag = displayName(response.allowMission, false);
									// Called with the credentials saved by login() or kept from an
									// earlier session, not with the current contents of the text
									// fields.
									LoginHandler.applyLoginResponse(response, SavedSettings.INSTANCE.username,
											SavedSettings.INSTANCE.password, SavedSettings.INSTANCE.loginType);
									enterLobby();
									break;
								case 2:
									break;
								default:
									showToast(response.message, 600);
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						// Second login reply type, handled the same way as mid 1000 but parsed as
						// OpenIdLoginResponse and passed to LoginHandler.applyLoginReply.
						case 2007:
							try {
								OpenIdLoginResponse response = new OpenIdLoginResponse(packet);
								switch (response.code) {
								case -3:
									showMessage(Assets.localize("lg-mess1"));
									break;
								case 1:
									GameState.loginFinished = true;
									GameState.downloadFlag = response.allowAgent;
									GameState.bankTabEnabled = response.allowSecure;
									GameState.mobifoneStatus = response.allowSmsCharge;
									GameState.viettelStatus = response.allowCardCharge;
									GameState.vinaphoneStatus = response.allowIapCharge;
									GameState.allowGiftcode = response.allowGiftcode;
									GameState.passwordChanged = response.passwordChanged;
									GameState.vipTabEnabled = response.allowVipPolicy;
									GameState.fbFanpageUrl = response.fbFanpage.trim();
									GameState.allowChat = response.allowChat;
									GameState.allowTableMoney = response.allowTableMoney;
									GameState.allowRankings = response.showRanking;
									GameState.awardEnabled = namePrefix(response.allowAward);
									GameState.tienLen2Enabled = namePrefix(response.allowCashTransfer);
									GameState.cashTransferFlag = displayName(response.allowCashTransfer, true);
									GameState.guideEnabled = namePrefix(response.allowAdvanceCash);
									GameState.advanceCashFlag = displayName(response.allowAdvanceCash, true);
									GameState.notificationLabel = namePrefix(response.allowNotification);
									GameState.notificationFlag = displayName(response.allowNotification, false);
									GameState.eventEnabled = namePrefix(response.allowEvent);
									GameState.eventFlag = displayName(response.allowEvent, false);
									GameState.mailEnabled = namePrefix(response.allowInboxBtn);
									GameState.inboxFlag = displayName(response.allowInboxBtn, false);
									GameState.panelEnabled = namePrefix(response.allowMission);
									GameState.missionFlag = displayName(response.allowMission, false);
									LoginHandler.applyLoginReply(response, SavedSettings.INSTANCE.username,
											SavedSettings.INSTANCE.password, SavedSettings.INSTANCE.loginType);
									enterLobby();
									break;
								case 2:
									break;
								default:
									showToast(response.message, 600);
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						default:
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.processMessages();
			if (GameState.messages != null) {
				GameState.messages.clear();
			}
		}
	}

	/**
	 * Both stages are disposed here before the base class disposes its own resources.
	 */
	@Override
	public final void dispose() {
		uiStage.dispose();
		overlayStage.dispose();
		super.dispose();
	}

	@Override
	public final void render(float delta) {
		// Clears to opaque white every frame. The overlay stage is drawn after the UI stage so
		// popups appear on top.
		Gdx.gl.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
		Gdx.gl.glClear(16384);
		uiStage.act(delta);
		uiStage.getViewport().apply();
		uiStage.draw();
		this.overlayStage.act(delta);
		this.overlayStage.getViewport().apply();
		this.overlayStage.draw();
		// Messages are handled after drawing, so changes they make show up on the next frame.
		processMessages();
		// Sends the handshake once: moving to state 1 stops this branch from firing again, and
		// only a config reply advances the state to 2.
		if (this.state == 0) {
			if (NetworkClient.isConnected()) {
				Message request = RequestBuilder.buildHandshake();
				NetworkClient.send(request);
				this.state = 1;
			}
		}
		// Auto-login needs all four conditions together: a pending request, the saved auto-login
		// setting, a config that allowed login, and a received config. The pending flag is cleared
		// at the end, so this block runs at most once per request.
		if (GameState.autoLoginPending && SavedSettings.INSTANCE.autoLogin && canLogin && this.state == 2) {
			// Both the login button and the checkbox are blocked for 3 seconds so the user cannot
			// start a second login or toggle auto-login while this one is in flight.
			loginButton.addAction(TouchActions.delayTouch(3.0F));
			autoLoginCheck.addAction(TouchActions.delayTouch(3.0F));
			// Type 0 replays the saved username and password through login(), which re-validates
			// them and saves them again.
			if (SavedSettings.INSTANCE.loginType == 0) {
				String username = SavedSettings.INSTANCE.username;
				String password = SavedSettings.INSTANCE.password;
				if (username != null && !username.equals("") && password != null && !password.equals("")) {
					login(username, password);
					spinner.setLoading(true);
				}
			}
			// Type 3 sends the social login request with empty strings for the last two arguments,
			// so it relies on no credentials from this screen.
			if (SavedSettings.INSTANCE.loginType == 3) {
				NetworkClient.send(RequestBuilder.buildSocialLogin(SavedSettings.INSTANCE.loginType, 3, "", ""));
				spinner.setLoading(true);
			}
			// Type 1 blocks its button for 10 seconds, longer than the other paths, before
			// starting the external login flow.
			if (SavedSettings.INSTANCE.loginType == 1) {
				facebookButton.addAction(TouchActions.delayTouch(10.0F));
				spinner.setLoading(true);
				new FacebookManager().login(true);
			}
			GameState.autoLoginPending = false;
		}
		// Runs every frame, after the login logic.
		updatePing(delta);
		checkConnection(delta);
	}

	/**
	 * Builds the whole screen. Actors are added in draw order, so the spinner and hotline label,
	 * added last, sit on top.
	 */
	@Override
	public final void show() {
		// Created before any message handling can rebuild it in processMessages.
		popup = new PopupPanel(uiStage, overlayStage);
		hotlineLabel = new DynamicLabel("", Assets.instance.skin, "utm-avo-25bold-white");
		hotlineLabel.setFontScale(1.4F);
		hotlineLabel.setPosition(180.0F, 80.0F);
		spinner = new LoadingSpinner(11);
		try {
			// Input goes to the UI stage alone here; createInputProcessor supplies the multiplexer
			// that also includes the overlay and back key.
			Gdx.input.setInputProcessor(uiStage);
			Stack stack = new Stack();
			stack.setSize(GameConfig.designWidth, GameConfig.designHeight);
			Table table = new Table();
			table.setFillParent(true);
			table.setBackground(new TextureRegionDrawable(Assets.instance.regions.background));
			// An empty label gives the table one row 1920 wide and 36 high inside the full-size
			// background.
			table.add(new Label("", Assets.instance.skin)).width(1920.0F).height(36.0F);
			table.setTouchable(Touchable.enabled);
			// tapping the background hides the keyboard
			table.addListener(new ClickListener() {
				@Override
				public final void clicked(InputEvent event, float x, float y) {
					Gdx.input.setOnscreenKeyboardVisible(false);
				}
			});
			stack.add(table);
			// Clearing first means showing the screen again replaces the root rather than stacking
			// a second copy.
			uiStage.clear();
			uiStage.addActor(stack);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Image logo = new Image(Assets.instance.skin.getDrawable("logo"));
		logo.setScale(1.3F);
		logo.setPosition(800.0F, 800.0F);
		uiStage.addActor(logo);
		// Starts from the current GameState.linkUrl. Tapping it briefly shrinks it to 0.95 and
		// back, then opens linkUrl as it stands at tap time.
		linkLabel = new Label(GameState.linkUrl, Assets.instance.skin, "utm-avo-25bold-white");
		linkLabel.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				LoginScreen.this.linkLabel.setOrigin(1);
				LoginScreen.this.linkLabel.addAction(Actions.sequence(Actions.scaleTo(0.95F, 0.95F, 0.05F),
						Actions.scaleTo(1.0F, 1.0F, 0.05F)));
				Gdx.net.openURI(GameState.linkUrl);
			}
		});
		linkLabel.setFontScale(1.0F);
		linkLabel.setWidth(400.0F);
		linkLabel.setHeight(50.0F);
		linkLabel.setPosition(1435.0F, 40.0F);
		linkLabel.setWrap(true);
		linkLabel.setAlignment(16);
		uiStage.addActor(linkLabel);
		hotlineIcon = new Image(Assets.instance.skin.getDrawable("hot-line"));
		hotlineIcon.setPosition(70.0F, 20.0F);
		hotlineIcon.setVisible(false);
		uiStage.addActor(hotlineIcon);
		hotlineIcon.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				LoginScreen.this.game.callHotline();
			}
		});
		// Applies values already held from an earlier config; the config handler repeats this when
		// a new one arrives.
		try {
			if (GameState.supportPhone != null && !GameState.supportPhone.equals("")) {
				hotlineLabel.setPosition(175.0F, 80.0F);
				hotlineLabel.setDisplayText(GameState.supportPhone);
				hotlineIcon.setVisible(true);
			} else {
				hotlineIcon.setVisible(false);
			}
			if (GameState.linkUrl != null && GameState.linkUrl.startsWith("http")) {
				linkLabel.setText(GameState.linkUrl);
				linkLabel.setVisible(true);
			} else {
				linkLabel.setVisible(false);
			}
		} catch (Exception e) {}
		Label versionLabel = new DynamicLabel(Assets.localize("su-ver") + " " + GameConfig.versionName, Assets.instance.skin,
				"utm-avo-25bold-white");
		versionLabel.setPosition(32.0F, 1028.0F);
		uiStage.addActor(versionLabel);
		loginButton = ButtonFactory.createPressableImage("btn-login");
		// Uses touchDown, so login fires on press rather than release. Returning true keeps the
		// rest of the touch for this button.
		loginButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				LoginScreen.this.login(LoginScreen.this.usernameField.getText(),
						LoginScreen.this.passwordField.getText());
				return true;
			}
		});
		facebookButton = ButtonFactory.createPressableImage("btn-fb-login");
		facebookButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The external login starts only when an app id is configured; otherwise the tap
				// does nothing.
				if (GameState.fbAppId != null && !GameState.fbAppId.equals("")) {
					new FacebookManager().login(true);
				}
				return true;
			}
		});
		facebookButton.setPosition(978.0F, 150.0F);
		uiStage.addActor(facebookButton);
		Image registerButton = ButtonFactory.createPulseImage("btn-regis", 0.8F, 0.1F);
		// Opens the registration screen with a 0.35 second fade.
		registerButton.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				LoginScreen screen = LoginScreen.this;
				FadeTransition transition = FadeTransition.create(0.35F);
				screen.game.setScreen(new RegisterScreen(screen.game), transition);
			}
		});
		Image fieldsBackground = new Image(Assets.region("bg2"));
		fieldsBackground.setWidth(733.0F);
		fieldsBackground.setHeight(225.0F);
		fieldsBackground.setPosition(600.0F, 498.0F);
		uiStage.addActor(fieldsBackground);
		// One style object is shared by both text fields, so a change to it affects both.
		TextField.TextFieldStyle style = new TextField.TextFieldStyle();
		style.font = Assets.instance.getFont("default-font");
		style.fontColor = new Color(-1358888193);
		style.cursor = Assets.instance.skin.newDrawable("text-cusor", Color.GREEN);
		style.cursor.setMinWidth(2.0F);
		style.messageFont = Assets.instance.getFont("default-font");
		style.messageFontColor = new Color(-1232435201);
		this.usernameField = new TextField(null, style);
		this.usernameField.setMessageText(Assets.localize("login.name"));
		this.usernameField.setWidth(674.0F);
		this.usernameField.setHeight(67.0F);
		// Replaces the default keyboard so the input helper shows the field's current text while
		// the device keyboard is up.
		this.usernameField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
			@Override
			public final void show(boolean visible) {
				Gdx.input.setOnscreenKeyboardVisible(true);
				LoginScreen.this.inputHelper.showWithText(LoginScreen.this.usernameField,
						LoginScreen.this.usernameField.getText());
			}
		});
		// Prefills the last saved username, if any, so a returning user only has to press login.
		if (SavedSettings.INSTANCE.username != null && !SavedSettings.INSTANCE.username.equals("")) {
			this.usernameField.setText(SavedSettings.INSTANCE.username);
		}
		this.usernameField.setPosition(620.0F, 646.0F);
		uiStage.addActor(this.usernameField);
		passwordField = new TextField(null, style);
		passwordField.setPasswordMode(true);
		passwordField.setPasswordCharacter('*');
		passwordField.setMessageText(Assets.localize("login.mk"));
		passwordField.setWidth(674.0F);
		passwordField.setHeight(67.0F);
		if (SavedSettings.INSTANCE.password != null && !SavedSettings.INSTANCE.password.equals("")) {
			passwordField.setText(SavedSettings.INSTANCE.password);
		}
		passwordField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
			@Override
			public final void show(boolean visible) {
				Gdx.input.setOnscreenKeyboardVisible(true);
				LoginScreen.this.inputHelper.showWithText(LoginScreen.this.passwordField,
						LoginScreen.this.passwordField.getText());
				// Password mode is switched on after the helper is shown, so the helper masks the
				// password field's text.
				LoginScreen.this.inputHelper.enablePasswordMode();
			}
		});
		passwordField.setPosition(620.0F, 515.0F);
		uiStage.addActor(passwordField);
		autoLoginCheck = new ImageButton(Assets.instance.skin, "check-autologin");
		autoLoginCheck.setChecked(SavedSettings.INSTANCE.autoLogin);
		// Every toggle writes the auto-login flag, the current login type and, when non-empty,
		// BaseGame.authToken to preferences, then flushes at once so the choice survives an abrupt
		// exit.
		autoLoginCheck.addListener(new ChangeListener() {
			@Override
			public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
				SavedSettings.INSTANCE.autoLogin = LoginScreen.this.autoLoginCheck.isChecked();
				SavedSettings settings = SavedSettings.INSTANCE;
				settings.prefs.putInteger("loginType", settings.loginType);
				settings.prefs.putBoolean("autoLogin", settings.autoLogin);
				if (BaseGame.authToken != null && !BaseGame.authToken.equals("")) {
					settings.prefs.putString("token", BaseGame.authToken);
				}
				settings.prefs.flush();
			}
		});
		autoLoginCheck.setPosition(600.0F, 280.0F);
		uiStage.addActor(autoLoginCheck);
		Label autoLoginLabel = new Label(Assets.localize("login.dntd"), Assets.instance.skin, "roboto-bold-29-white",
				new Color(41010175));
		autoLoginLabel.setFontScale(1.2F);
		autoLoginLabel.setPosition(654.0F, 275.0F);
		autoLoginLabel.setWidth(270.0F);
		autoLoginLabel.setHeight(60.0F);
		uiStage.addActor(autoLoginLabel);
		Label forgotPasswordLabel = new Label(Assets.localize("login.qmk"), Assets.instance.skin, "roboto-bold-29-white",
				new Color(41010175));
		forgotPasswordLabel.setFontScale(1.2F);
		forgotPasswordLabel.setPosition(1080.0F, 275.0F);
		forgotPasswordLabel.setWidth(270.0F);
		forgotPasswordLabel.setHeight(60.0F);
		// Shows a toast with the support phone only when the phone is non-empty. A null phone
		// throws in equals and lands in the empty catch, so nothing is shown.
		forgotPasswordLabel.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				try {
					if (!GameState.supportPhone.equals("")) {
						LoginScreen.this.showToast(
								Assets.localize("lg-str1") + " " + GameState.supportPhone + " " + Assets.localize("lg-str2"), 770);
					}
				} catch (Exception e) {}
			}
		});
		uiStage.addActor(forgotPasswordLabel);
		// Positions are set here, after every listener is attached, with the spinner centred at x
		// 960 over the login area.
		loginButton.setPosition(600.0F, 360.0F);
		registerButton.setPosition(600.0F, 150.0F);
		spinner.setPosition(960.0F, 430.0F);
		uiStage.addActor(registerButton);
		uiStage.addActor(loginButton);
		uiStage.addActor(spinner);
		uiStage.addActor(hotlineLabel);
	}
}
