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

import net.brironor.AccountStore;
import net.brironor.AppState;
import net.talrolor.core.Assets;
import net.brironor.FacebookLogin;
import net.talrolor.core.GameConfig;
import net.talrolor.core.MainGame;
import net.brironor.UserSettings;
import net.brironor.data.BetLevel;
import net.brironor.data.GameData;
import net.brironor.input.BackHandler;
import net.brironor.message.ChannelInfo;
import net.brironor.message.ConfigResponse;
import net.brironor.message.LoginResponse;
import net.brironor.message.SocialLoginResponse;
import net.brironor.network.client.Connection;
import net.brironor.network.request.RequestFactory;
import net.brironor.screen.transition.FadeTransition;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.LoadingIndicator;
import net.brironor.ui.OutlinedLabel;
import net.brironor.ui.Overlay;
import net.brironor.ui.action.ButtonActions;
import net.a.a.a.mail.InputHelper;
import net.a.a.a.mail.PopupPanel;
import net.talrolor.json.Message;

public final class LoginScreen extends GameScreen {

	private Label linkLabel;
	private Image loginButton;
	private Image facebookButton;
	private ImageButton autoLoginCheck;
	private OutlinedLabel hotlineLabel;
	private Image hotlineIcon;
	public PopupPanel popup;
	private TextField passwordField;
	private TextField usernameField;
	// 0 = waiting for connection, 1 = config requested, 2 = config received
	private int state = 0;
	boolean canLogin = false;
	InputHelper inputHelper = new InputHelper(stage, popupStage);

	public LoginScreen(MainGame game) {
		super(game);
		GameData.gameStarted = false;
	}

	private void enterLobby() {
		Gdx.input.setOnscreenKeyboardVisible(false);
		GameData.inputActive = false;
		AppState.loginFinished = true;
		UserSettings.current.save();
		game.switchScreen(new LobbyScreen(game));
	}

	@Override
	public final InputProcessor createInputProcessor() {
		BackHandler backHandler = new BackHandler(new LoginScreen(game));
		return new InputMultiplexer(popupStage, stage, backHandler);
	}

	public final void login(String username, String password) {
		if (username != null && !username.equals("")) {
			if (password != null && !password.equals("")) {
				AppState.loginFinished = false;
				UserSettings.current.loginType = 0;
				UserSettings.current.username = username;
				UserSettings.current.password = password;
				Connection.send(RequestFactory.login(username, password, UserSettings.current.loginType));
				loginButton.addAction(ButtonActions.cooldown(2.0F));
				loading.show(true);
			} else {
				showMessage(Assets.text("lg-nmk"), 500);
			}
		} else {
			showMessage(Assets.text("lg-ntdn"), 500);
		}
	}

	@Override
	public final void handleMessages() {
		if (GameData.hasMessages) {
			GameData.hasMessages = false;
			Vector<Message> messages = GameData.messages;
			try {
				synchronized (messages) {
					Iterator<Message> iterator = messages.iterator();
					loading.show(false);
					while (iterator.hasNext()) {
						Message packet = iterator.next();
						switch (packet.getInt("mid")) {
						case 99: {
							ConfigResponse config;
							try {
								config = new ConfigResponse(packet);
								if (!config.success) {
									break;
								}
								GameData.maintenance = config.maintenance;
								GameData.maintenanceEnd = config.maintenanceEnd;
								if (config.maintenance == 0) {
									canLogin = true;
								} else {
									PopupPanel popup = this.popup;
									for (Actor actor : popup.stage.getActors()) {
										if (actor instanceof Overlay) {
											actor.setVisible(false);
											actor.addAction(Actions.removeActor(actor));
										}
									}
									for (Actor actor : popup.popupStage.getActors()) {
										if (actor instanceof Window) {
											popup.popupStage.getActors().removeValue(actor, true);
										}
									}
									popup.window = new Window("", Assets.ui.skin);
									popup.overlay = new Overlay();
									popup.overlay.setPosition(-300.0F, -100.0F);
									popup.overlay.addListener(new PopupPanel.CloseListener(popup));
									popup.stage.addActor(popup.overlay);
									popup.window.setWidth(1920.0F);
									popup.window.setHeight(1080.0F);
									popup.window.setBackground(new TextureRegionDrawable(Assets.ui.textures.overlay));
									Image background = new Image(Assets.region("poopup-bg"));
									background.setPosition(383.0F, 230.0F);
									background.setOrigin(1);
									background.setWidth(1156.0F);
									background.setHeight(620.0F);
									popup.window.addActor(background);
									Image innerBackground = new Image(Assets.region("inner-bg"));
									innerBackground.setPosition(418.0F, 400.0F);
									innerBackground.setOrigin(1);
									innerBackground.setWidth(1086.0F);
									innerBackground.setHeight(410.0F);
									popup.window.addActor(innerBackground);
									popup.titleLabel = new Label(Assets.text("wdcn-tt"), Assets.ui.skin,
											"utm-avo-25bold-white", new Color(-67623425));
									popup.titleLabel.setWidth(200.0F);
									popup.titleLabel.setFontScale(2.5F);
									popup.titleLabel.setPosition(
											GameConfig.screenWidth / 2.0F - popup.titleLabel.getWidth() / 2.0F, 710.0F);
									popup.titleLabel.setAlignment(1);
									popup.window.addActor(popup.titleLabel);
									popup.contentLabel = new Label(Assets.text("wdcn-cn"), Assets.ui.skin,
											"utm-avo-25bold-white", new Color(-6946561));
									popup.contentLabel.setFontScale(1.3F);
									popup.contentLabel.setWidth(600.0F);
									popup.contentLabel.setAlignment(1);
									popup.contentLabel.setPosition(
											GameConfig.screenWidth / 2.0F - popup.contentLabel.getWidth() / 2.0F, 500.0F);
									popup.window.addActor(popup.contentLabel);
									Image okButton = ButtonFactory.create("btn-ok");
									okButton.setPosition(GameConfig.screenWidth / 2.0F - okButton.getWidth() / 2.0F,
											260.0F);
									okButton.addListener(new PopupPanel.OkListener(popup));
									popup.window.addActor(okButton);
									popup.window = popup.window;
									popup.window.setVisible(true);
									popup.popupStage.addActor(popup.window);
									Touchable enabled = Touchable.enabled;
									Interpolation.SwingOut swingOut = Interpolation.swingOut;
									popup.window.setOrigin(960.0F, 540.0F);
									popup.window.setScale(0.8F);
									ScaleToAction action = Actions.scaleTo(1.0F, 1.0F, 0.2F, swingOut);
									popup.window.addAction(Actions.sequence(Actions.touchable(enabled), action));
								}
								Vector<ChannelInfo> channels = config.channels;
								GameData.channelNames = new String[channels.size()];
								Iterator<ChannelInfo> channelIterator = channels.iterator();
								int index = 0;
								while (channelIterator.hasNext()) {
									GameData.channelNames[index] = channelIterator.next().name;
									index++;
								}
								GameData.betLevels.clear();
								GameData.betLevels.add(new BetLevel());
								Message betConfig = new Message(config.betConfig);
								for (int level = 1; level < 20; level++) {
									if (betConfig.has(String.valueOf(level))) {
										GameData.betLevels.add(new BetLevel(level, betConfig.getInt(String.valueOf(level))));
									} else {
										GameData.betLevels.add(new BetLevel(level, 0));
									}
								}
								GameData.hotline = config.hotline;
								GameData.noticeTitle = config.noticeTitle;
								GameData.noticeContent = config.noticeContent;
								GameData.minVersion = config.minVersion;
								GameData.latestVersion = config.latestVersion;
								GameData.linkUrl = config.link.trim();
							} catch (Exception e) {
								e.printStackTrace();
								break;
							}
							try {
								if (GameData.hotline != null && !GameData.hotline.equals("")) {
									hotlineLabel.setPosition(175.0F, 80.0F);
									hotlineLabel.updateText(GameData.hotline);
									hotlineIcon.setVisible(true);
								} else {
									hotlineIcon.setVisible(false);
								}
								if (GameData.linkUrl != null && GameData.linkUrl.startsWith("http")) {
									linkLabel.setText(GameData.linkUrl);
									linkLabel.setVisible(true);
								} else {
									linkLabel.setVisible(false);
								}
							} catch (Exception e) {}
							try {
								GameData.paymentInfo = config.paymentInfo;
								state = 2;
								game.onConfigReceived();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
						case 1000:
							try {
								LoginResponse response = new LoginResponse(packet);
								switch (response.status) {
								case -3:
									showAlert(Assets.text("lg-mess1"));
									break;
								case 1:
									AppState.loginFinished = true;
									GameData.money = response.money;
									GameData.gold = response.gold;
									GameData.username = response.username;
									GameData.userId = response.userId;
									GameData.displayName = response.displayName;
									GameData.avatar = response.avatar;
									GameData.level = response.level;
									GameData.vipLevel = response.vipLevel;
									GameData.phone = response.phone;
									GameData.email = response.email;
									GameData.experience = response.experience;
									GameData.userNotice = response.notice.trim();
									GameData.levelList = toList(response.levels);
									GameData.gameList = toList(response.games);
									GameData.gameValues = toValues(response.games, true);
									GameData.roomList = toList(response.rooms);
									GameData.roomValues = toValues(response.rooms, true);
									GameData.itemList = toList(response.items);
									GameData.itemValues = toValues(response.items, false);
									GameData.giftList = toList(response.gifts);
									GameData.giftValues = toValues(response.gifts, false);
									GameData.cardList = toList(response.cards);
									GameData.cardValues = toValues(response.cards, false);
									GameData.rewardList = toList(response.rewards);
									GameData.rewardValues = toValues(response.rewards, false);
									AccountStore.save(response, UserSettings.current.username,
											UserSettings.current.password, UserSettings.current.loginType);
									enterLobby();
									break;
								case 2:
									break;
								default:
									showMessage(response.message, 600);
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 2007:
							try {
								SocialLoginResponse response = new SocialLoginResponse(packet);
								switch (response.status) {
								case -3:
									showAlert(Assets.text("lg-mess1"));
									break;
								case 1:
									AppState.loginFinished = true;
									GameData.money = response.money;
									GameData.gold = response.gold;
									GameData.username = response.username;
									GameData.userId = response.userId;
									GameData.displayName = response.displayName;
									GameData.avatar = response.avatar;
									GameData.level = response.level;
									GameData.vipLevel = response.vipLevel;
									GameData.userNotice = response.notice.trim();
									GameData.phone = response.phone;
									GameData.email = response.email;
									GameData.experience = response.experience;
									GameData.levelList = toList(response.levels);
									GameData.gameList = toList(response.games);
									GameData.gameValues = toValues(response.games, true);
									GameData.roomList = toList(response.rooms);
									GameData.roomValues = toValues(response.rooms, true);
									GameData.itemList = toList(response.items);
									GameData.itemValues = toValues(response.items, false);
									GameData.giftList = toList(response.gifts);
									GameData.giftValues = toValues(response.gifts, false);
									GameData.cardList = toList(response.cards);
									GameData.cardValues = toValues(response.cards, false);
									GameData.rewardList = toList(response.rewards);
									GameData.rewardValues = toValues(response.rewards, false);
									AccountStore.save(response, UserSettings.current.username,
											UserSettings.current.password, UserSettings.current.loginType);
									enterLobby();
									break;
								case 2:
									break;
								default:
									showMessage(response.message, 600);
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
			super.handleMessages();
			if (GameData.messages != null) {
				GameData.messages.clear();
			}
		}
	}

	@Override
	public final void dispose() {
		stage.dispose();
		popupStage.dispose();
		super.dispose();
	}

	@Override
	public final void render(float delta) {
		Gdx.gl.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
		Gdx.gl.glClear(16384);
		stage.act(delta);
		stage.getViewport().apply();
		stage.draw();
		this.popupStage.act(delta);
		this.popupStage.getViewport().apply();
		this.popupStage.draw();
		handleMessages();
		if (this.state == 0) {
			if (Connection.isConnected()) {
				Message request = RequestFactory.config();
				Connection.send(request);
				this.state = 1;
			}
		}
		if (AppState.autoLoginPending && UserSettings.current.autoLogin && canLogin && this.state == 2) {
			loginButton.addAction(ButtonActions.cooldown(3.0F));
			autoLoginCheck.addAction(ButtonActions.cooldown(3.0F));
			if (UserSettings.current.loginType == 0) {
				String username = UserSettings.current.username;
				String password = UserSettings.current.password;
				if (username != null && !username.equals("") && password != null && !password.equals("")) {
					login(username, password);
					loading.show(true);
				}
			}
			if (UserSettings.current.loginType == 3) {
				Connection.send(RequestFactory.loginWithType(UserSettings.current.loginType, 3, "", ""));
				loading.show(true);
			}
			if (UserSettings.current.loginType == 1) {
				facebookButton.addAction(ButtonActions.cooldown(10.0F));
				loading.show(true);
				new FacebookLogin().login(true);
			}
			AppState.autoLoginPending = false;
		}
		renderToasts(delta);
		renderDialogs(delta);
	}

	@Override
	public final void show() {
		popup = new PopupPanel(stage, popupStage);
		hotlineLabel = new OutlinedLabel("", Assets.ui.skin, "utm-avo-25bold-white");
		hotlineLabel.setFontScale(1.4F);
		hotlineLabel.setPosition(180.0F, 80.0F);
		loading = new LoadingIndicator(11);
		try {
			Gdx.input.setInputProcessor(stage);
			Stack stack = new Stack();
			stack.setSize(GameConfig.screenWidth, GameConfig.screenHeight);
			Table table = new Table();
			table.setFillParent(true);
			table.setBackground(new TextureRegionDrawable(Assets.ui.textures.background));
			table.add(new Label("", Assets.ui.skin)).width(1920.0F).height(36.0F);
			table.setTouchable(Touchable.enabled);
			// tapping the background hides the keyboard
			table.addListener(new ClickListener() {
				@Override
				public final void clicked(InputEvent event, float x, float y) {
					Gdx.input.setOnscreenKeyboardVisible(false);
				}
			});
			stack.add(table);
			stage.clear();
			stage.addActor(stack);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Image logo = new Image(Assets.ui.skin.getDrawable("logo"));
		logo.setScale(1.3F);
		logo.setPosition(800.0F, 800.0F);
		stage.addActor(logo);
		linkLabel = new Label(GameData.linkUrl, Assets.ui.skin, "utm-avo-25bold-white");
		linkLabel.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				LoginScreen.this.linkLabel.setOrigin(1);
				LoginScreen.this.linkLabel.addAction(Actions.sequence(Actions.scaleTo(0.95F, 0.95F, 0.05F),
						Actions.scaleTo(1.0F, 1.0F, 0.05F)));
				Gdx.net.openURI(GameData.linkUrl);
			}
		});
		linkLabel.setFontScale(1.0F);
		linkLabel.setWidth(400.0F);
		linkLabel.setHeight(50.0F);
		linkLabel.setPosition(1435.0F, 40.0F);
		linkLabel.setWrap(true);
		linkLabel.setAlignment(16);
		stage.addActor(linkLabel);
		hotlineIcon = new Image(Assets.ui.skin.getDrawable("hot-line"));
		hotlineIcon.setPosition(70.0F, 20.0F);
		hotlineIcon.setVisible(false);
		stage.addActor(hotlineIcon);
		hotlineIcon.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				LoginScreen.this.game.callHotline();
			}
		});
		try {
			if (GameData.hotline != null && !GameData.hotline.equals("")) {
				hotlineLabel.setPosition(175.0F, 80.0F);
				hotlineLabel.updateText(GameData.hotline);
				hotlineIcon.setVisible(true);
			} else {
				hotlineIcon.setVisible(false);
			}
			if (GameData.linkUrl != null && GameData.linkUrl.startsWith("http")) {
				linkLabel.setText(GameData.linkUrl);
				linkLabel.setVisible(true);
			} else {
				linkLabel.setVisible(false);
			}
		} catch (Exception e) {}
		Label versionLabel = new OutlinedLabel(Assets.text("su-ver") + " " + GameConfig.version, Assets.ui.skin,
				"utm-avo-25bold-white");
		versionLabel.setPosition(32.0F, 1028.0F);
		stage.addActor(versionLabel);
		loginButton = ButtonFactory.create("btn-login");
		loginButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				LoginScreen.this.login(LoginScreen.this.usernameField.getText(),
						LoginScreen.this.passwordField.getText());
				return true;
			}
		});
		facebookButton = ButtonFactory.create("btn-fb-login");
		facebookButton.addListener(new InputListener() {
			@Override
			public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (GameData.facebookAppId != null && !GameData.facebookAppId.equals("")) {
					new FacebookLogin().login(true);
				}
				return true;
			}
		});
		facebookButton.setPosition(978.0F, 150.0F);
		stage.addActor(facebookButton);
		Image registerButton = ButtonFactory.create("btn-regis", 0.8F, 0.1F);
		registerButton.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				LoginScreen screen = LoginScreen.this;
				FadeTransition transition = FadeTransition.create(0.35F);
				screen.game.switchScreen(new RegisterScreen(screen.game), transition);
			}
		});
		Image fieldsBackground = new Image(Assets.region("bg2"));
		fieldsBackground.setWidth(733.0F);
		fieldsBackground.setHeight(225.0F);
		fieldsBackground.setPosition(600.0F, 498.0F);
		stage.addActor(fieldsBackground);
		TextField.TextFieldStyle style = new TextField.TextFieldStyle();
		style.font = Assets.ui.font("default-font");
		style.fontColor = new Color(-1358888193);
		style.cursor = Assets.ui.skin.newDrawable("text-cusor", Color.GREEN);
		style.cursor.setMinWidth(2.0F);
		style.messageFont = Assets.ui.font("default-font");
		style.messageFontColor = new Color(-1232435201);
		this.usernameField = new TextField(null, style);
		this.usernameField.setMessageText(Assets.text("login.name"));
		this.usernameField.setWidth(674.0F);
		this.usernameField.setHeight(67.0F);
		this.usernameField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
			@Override
			public final void show(boolean visible) {
				Gdx.input.setOnscreenKeyboardVisible(true);
				LoginScreen.this.inputHelper.open(LoginScreen.this.usernameField,
						LoginScreen.this.usernameField.getText());
			}
		});
		if (UserSettings.current.username != null && !UserSettings.current.username.equals("")) {
			this.usernameField.setText(UserSettings.current.username);
		}
		this.usernameField.setPosition(620.0F, 646.0F);
		stage.addActor(this.usernameField);
		passwordField = new TextField(null, style);
		passwordField.setPasswordMode(true);
		passwordField.setPasswordCharacter('*');
		passwordField.setMessageText(Assets.text("login.mk"));
		passwordField.setWidth(674.0F);
		passwordField.setHeight(67.0F);
		if (UserSettings.current.password != null && !UserSettings.current.password.equals("")) {
			passwordField.setText(UserSettings.current.password);
		}
		passwordField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
			@Override
			public final void show(boolean visible) {
				Gdx.input.setOnscreenKeyboardVisible(true);
				LoginScreen.this.inputHelper.open(LoginScreen.this.passwordField,
						LoginScreen.this.passwordField.getText());
				LoginScreen.this.inputHelper.maskInput();
			}
		});
		passwordField.setPosition(620.0F, 515.0F);
		stage.addActor(passwordField);
		autoLoginCheck = new ImageButton(Assets.ui.skin, "check-autologin");
		autoLoginCheck.setChecked(UserSettings.current.autoLogin);
		autoLoginCheck.addListener(new ChangeListener() {
			@Override
			public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
				UserSettings.current.autoLogin = LoginScreen.this.autoLoginCheck.isChecked();
				UserSettings settings = UserSettings.current;
				settings.preferences.putInteger("loginType", settings.loginType);
				settings.preferences.putBoolean("autoLogin", settings.autoLogin);
				if (MainGame.token != null && !MainGame.token.equals("")) {
					settings.preferences.putString("token", MainGame.token);
				}
				settings.preferences.flush();
			}
		});
		autoLoginCheck.setPosition(600.0F, 280.0F);
		stage.addActor(autoLoginCheck);
		Label autoLoginLabel = new Label(Assets.text("login.dntd"), Assets.ui.skin, "roboto-bold-29-white",
				new Color(41010175));
		autoLoginLabel.setFontScale(1.2F);
		autoLoginLabel.setPosition(654.0F, 275.0F);
		autoLoginLabel.setWidth(270.0F);
		autoLoginLabel.setHeight(60.0F);
		stage.addActor(autoLoginLabel);
		Label forgotPasswordLabel = new Label(Assets.text("login.qmk"), Assets.ui.skin, "roboto-bold-29-white",
				new Color(41010175));
		forgotPasswordLabel.setFontScale(1.2F);
		forgotPasswordLabel.setPosition(1080.0F, 275.0F);
		forgotPasswordLabel.setWidth(270.0F);
		forgotPasswordLabel.setHeight(60.0F);
		forgotPasswordLabel.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				try {
					if (!GameData.hotline.equals("")) {
						LoginScreen.this.showMessage(
								Assets.text("lg-str1") + " " + GameData.hotline + " " + Assets.text("lg-str2"), 770);
					}
				} catch (Exception e) {}
			}
		});
		stage.addActor(forgotPasswordLabel);
		loginButton.setPosition(600.0F, 360.0F);
		registerButton.setPosition(600.0F, 150.0F);
		loading.setPosition(960.0F, 430.0F);
		stage.addActor(registerButton);
		stage.addActor(loginButton);
		stage.addActor(loading);
		stage.addActor(hotlineLabel);
	}
}
