/*
 * Builds the account registration screen and handles the server replies that follow. show lays out
 * the username, password and confirm fields, the register, Facebook and back buttons, and the
 * optional link and note labels, and wires each one to a listener class that reads this screen's
 * package-private fields. RegisterClickListener sends the registration. render then calls
 * processMessages every frame: a successful registration saves the credentials and sends a login,
 * and a successful login reply copies server flags into GameState and moves to LobbyScreen. State
 * is shared through static GameState and SavedSettings fields.
 */
package net.brironor.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.talrolor.core.LoginHandler;
import net.talrolor.core.MainGame;
import net.talrolor.core.SavedSettings;
import net.talrolor.core.input.InputMultiplexerHelper;
import net.brironor.core.GameState;
import net.renvatec.request.RequestBuilder;
import net.brironor.response.BinLoginResponse;
import net.brironor.response.OpenIdLoginResponse;
import net.brironor.response.RegisterResponse;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.DynamicLabel;
import net.a.a.a.mail.InputHelper;
import net.talrolor.json.Message;

public final class RegisterScreen extends GameScreen {
    /**
     * Overwritten from the username field on each register click. processMessages reads it when
     * the registration reply arrives, so it holds the last submitted value rather than what is
     * currently typed.
     */
    String username = "sigup";
    /**
     * Set together with username by RegisterClickListener and copied into SavedSettings when
     * registration succeeds. It is null until the first click.
     */
    String password;

    /**
     * Package-private so the keyboard and register listeners can read the field text directly. All
     * three fields are created in show and replaced each time show runs.
     */
    TextField usernameField;
    TextField passwordField;
    TextField confirmPasswordField;
    /**
     * RegisterClickListener adds a touch-delay action to this image once validation passes.
     */
    Image registerButton;
    /**
     * This initializer runs after super(game) returns, so the helper receives whatever uiStage and
     * overlayStage the superclass constructor left in place.
     */
    InputHelper keyboardHelper = new InputHelper(this.uiStage,
            this.overlayStage);
	/**
	 * Shows GameState.note at the bottom left when a note is set, and clicking it calls
	 * game.onStart.
	 */
	private DynamicLabel messageLabel;
	private Image fbLoginButton;

    /**
     * Only forwards to GameScreen; all widgets are built later, in show.
     */
    public RegisterScreen(BaseGame game) {
        super(game);
    }

    /**
     * Desktop builds the id from the hardware address of the interface bound to the local host
     * address. Android and iOS use BaseGame.message. Any other application type, or a lookup
     * exception, returns an empty string.
     */
    public static String getDeviceId() {
        String deviceId = "";
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            StringBuilder sb = new StringBuilder();
            try {
                // getLocalHost can throw UnknownHostException and the interface lookups can throw
                // SocketException. Both are printed and leave deviceId empty.
                NetworkInterface ni = NetworkInterface
                        .getByInetAddress(InetAddress.getLocalHost());
                // no matching interface or no hardware address leaves the id empty
                byte[] mac = ni == null ? null : ni.getHardwareAddress();
                if (mac != null) {
                    for (int i = 0; i < mac.length; i++) {
                        // Each byte becomes two uppercase hex digits with no separator, and
                        // String.format treats a negative byte as unsigned, so the bytes 0x0A and
                        // -1 give "0AFF".
                        sb.append(String.format("%02X%s", mac[i], ""));
                    }
                }
                deviceId = sb.toString();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        } else {
			// Android and iOS both read BaseGame.message, so on those platforms the id is whatever
			// that static holds when the registration is sent.
			if (Gdx.app.getType() == Application.ApplicationType.Android)
				deviceId = BaseGame.message;
				else if (Gdx.app.getType() == Application.ApplicationType.iOS)
					deviceId = BaseGame.message;
        }

        return deviceId;
    }

    /**
     * InputMultiplexer offers each event first to overlayStage, then to uiStage, then to the
     * helper built with a new LoginScreen, and stops at the first one that handles it. A new
     * LoginScreen object is made on every call.
     */
    @Override
    public final InputProcessor createInputProcessor() {
        return new InputMultiplexer(this.overlayStage, this.uiStage,
                new InputMultiplexerHelper(this.game, new LoginScreen(
                        this.game)));
    }

    /**
     * Reads the shared GameState.messages queue, but only in frames where GameState.updated is
     * set. The flag is reset before the queue is read.
     */
    @Override
    public final void processMessages() {
        // The base class handling runs before this screen looks at the queue.
        super.processMessages();

        if (GameState.updated) {
            GameState.updated = false;
            Vector<Message> messages = GameState.messages;

            try {
                // The loop holds the Vector's own monitor, the same lock Vector's methods use, so
                // other threads adding messages wait until the whole batch has been read.
                synchronized (messages) {
                    for (Message message : messages) {
                        // Messages are dispatched on mid: 1115 is read as a RegisterResponse, 1000
                        // as a BinLoginResponse and 2007 as an OpenIdLoginResponse. Any other id
                        // is skipped and later cleared with the rest.
                        if (message.getInt("mid") == 1115) {
                            // This branch has no try of its own, so an exception here reaches the
                            // outer catch and skips every remaining message in the batch.
                            RegisterResponse response = new RegisterResponse(
                                    message);
                            // On code 1, the credentials from the last register click become the
                            // saved login, and a login request built from them is sent at once.
                            if (response.code == 1) {
                                // sucess
                                GameState.lastError = username;
                                // loginPending stays true until a successful 1000 or 2007 reply
                                // sets it back to false.
                                GameState.loginPending = true;

                                SavedSettings.INSTANCE.username = username;
                                SavedSettings.INSTANCE.password = password;

                                Message request = RequestBuilder.buildLogin(
                                        username, password,
                                        SavedSettings.INSTANCE.loginType);
                                BaseGame.sharedStore.send(request);
                            }

                            // The server's message is shown for every 1115 reply, whether it
                            // succeeded or failed.
                            showToast(response.message, 820);
                        } else if (message.getInt("mid") == 1000) {
                            // This per-message try stops one bad login reply from ending the loop:
                            // the exception is printed and the next message is read.
                            try {
                                BinLoginResponse response = new BinLoginResponse(
                                        message);

                                switch (response.code) {
                                    case 1: {

                                        // Copies the server's permission fields into static
                                        // GameState, where later screens read them after the
                                        // switch to LobbyScreen.
                                        MainGame.vibrationEnabled = true;
                                        GameState.downloadFlag = response.allowAgent;
                                        GameState.bankTabEnabled = response.allowSecure;
                                        GameState.mobifoneStatus = response.allowSmsCharge;
                                        GameState.viettelStatus = response.allowCardCharge;
                                        GameState.vinaphoneStatus = response.allowIapCharge;
                                        GameState.allowGiftcode = response.allowGiftcode;
                                        GameState.vipTabEnabled = response.allowVipPolicy;
                                        GameState.fbFanpageUrl = response.fbFanpage
                                                .trim();
                                        GameState.allowChat = response.allowChat;
                                        GameState.allowTableMoney = response.allowTableMoney;
                                        GameState.allowRankings = response.showRanking;

                                        // Each allow value is passed to namePrefix, and most are
                                        // also passed to displayName. The second argument is true
                                        // for cash transfer and advance cash and false for the
                                        // rest, and the results fill paired GameState fields.
                                        GameState.awardEnabled = this.namePrefix(
                                                response.allowAward);
                                        GameState.tienLen2Enabled = this.namePrefix(
                                                response.allowCashTransfer);
                                        GameState.cashTransferFlag = this
                                                .displayName(response.allowCashTransfer, true);

                                        GameState.guideEnabled = this.namePrefix(
                                                response.allowAdvanceCash);
                                        GameState.advanceCashFlag = this
                                                .displayName(response.allowAdvanceCash,
                                                        true);

                                        GameState.notificationLabel = this.namePrefix(
                                                response.allowNotification);
                                        GameState.notificationFlag = this
                                                .displayName(response.allowNotification,
                                                        false);

                                        GameState.eventEnabled = this.namePrefix(
                                                response.allowEvent);
                                        GameState.eventFlag = this
                                                .displayName(response.allowEvent,
                                                        false);

                                        GameState.mailEnabled = this.namePrefix(
                                                response.allowInboxBtn);
                                        GameState.inboxFlag = this
                                                .displayName(response.allowInboxBtn,
                                                        false);

                                        GameState.panelEnabled = this.namePrefix(
                                                response.allowMission);
                                        GameState.missionFlag = this
                                                .displayName(response.allowMission,
                                                        false);

                                        // This reads the credentials from SavedSettings, which the
                                        // 1115 success branch filled from the form.
                                        LoginHandler.applyLoginResponse(
                                                response,
                                                SavedSettings.INSTANCE.username,
                                                SavedSettings.INSTANCE.password,
                                                SavedSettings.INSTANCE.loginType);
                                        // The finishing order is: hide the keyboard, clear
                                        // loginPending, save the settings, then switch to
                                        // LobbyScreen.
                                        Gdx.input
                                                .setOnscreenKeyboardVisible(false);
                                        GameState.loginPending = false;
                                        MainGame.vibrationEnabled = true;
                                        SavedSettings.INSTANCE.save();
                                        // The break ends only the switch, so the loop goes on
                                        // reading the rest of this batch on this screen object
                                        // after the screen change.
                                        this.game.setScreen(new LobbyScreen(this.game));
                                        break;
                                    }

                                    default:
                                        // Any code other than 1 shows the server's message as a
                                        // toast.
                                        this.showToast(response.message,
                                                600);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (message.getInt("mid") == 2007) {
                            try {
                                OpenIdLoginResponse response = new OpenIdLoginResponse(
                                        message);

                                switch (response.code) {
                                    case 1: {

                                        // The same flag copy as in the 1000 branch, plus
                                        // passwordChanged, which only this reply sets here.
                                        MainGame.vibrationEnabled = true;
                                        GameState.downloadFlag = response.allowAgent;
                                        GameState.bankTabEnabled = response.allowSecure;
                                        GameState.mobifoneStatus = response.allowSmsCharge;
                                        GameState.viettelStatus = response.allowCardCharge;
                                        GameState.vinaphoneStatus = response.allowIapCharge;
                                        GameState.allowGiftcode = response.allowGiftcode;
                                        GameState.passwordChanged = response.passwordChanged;

                                        GameState.vipTabEnabled = response.allowVipPolicy;
                                        GameState.fbFanpageUrl = response.fbFanpage
                                                .trim();
                                        GameState.allowChat = response.allowChat;
                                        GameState.allowTableMoney = response.allowTableMoney;
                                        GameState.allowRankings = response.showRanking;

                                        GameState.awardEnabled = this.namePrefix(
                                                response.allowAward);
                                        GameState.tienLen2Enabled = this.namePrefix(
                                                response.allowCashTransfer);
                                        GameState.cashTransferFlag = this
                                                .displayName(response.allowCashTransfer, true);

                                        GameState.guideEnabled = this.namePrefix(
                                                response.allowAdvanceCash);
                                        GameState.advanceCashFlag = this
                                                .displayName(response.allowAdvanceCash,
                                                        true);

                                        GameState.notificationLabel = this.namePrefix(
                                                response.allowNotification);
                                        GameState.notificationFlag = this
                                                .displayName(response.allowNotification,
                                                        false);

                                        GameState.eventEnabled = this.namePrefix(
                                                response.allowEvent);
                                        GameState.eventFlag = this
                                                .displayName(response.allowEvent,
                                                        false);

                                        GameState.mailEnabled = this.namePrefix(
                                                response.allowInboxBtn);
                                        GameState.inboxFlag = this
                                                .displayName(response.allowInboxBtn,
                                                        false);

                                        GameState.panelEnabled = this.namePrefix(
                                                response.allowMission);
                                        GameState.missionFlag = this
                                                .displayName(response.allowMission,
                                                        false);

                                        // Applied through LoginHandler.applyLoginReply rather than
                                        // applyLoginResponse, with the same saved credentials and
                                        // login type.
                                        LoginHandler.applyLoginReply(response,
                                                SavedSettings.INSTANCE.username,
                                                SavedSettings.INSTANCE.password,
                                                SavedSettings.INSTANCE.loginType);
                                        Gdx.input
                                                .setOnscreenKeyboardVisible(false);
                                        GameState.loginPending = false;

                                        MainGame.vibrationEnabled = true;
                                        SavedSettings.INSTANCE.save();
                                        this.game.setScreen(new LobbyScreen(this.game));
                                        break;
                                    }

                                    // Code 2 leaves the state and the screen as they are and shows
                                    // nothing.
                                    case 2:
                                        break;

                                    // Code -3 shows a localized message through showMessage
                                    // instead of a toast.
                                    case -3: {
                                        this.showMessage(Assets
                                                .localize("lg-mess1"));
                                        break;
                                    }

                                    default:
                                        this.showToast(response.message,
                                                600);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Errors that escape the loop, such as those from the 1115 branch, are printed
                // here. The clear below still runs, so the unread rest of that batch is dropped.
                e.printStackTrace();
            }
            // Every message in the queue is removed after one pass, handled or not, so unmatched
            // ids are discarded.
            GameState.messages.clear();
        }
    }

    /**
     * Clears to white, then acts and draws uiStage before overlayStage so the overlay paints on
     * top. Each stage applies its own viewport before it draws.
     */
    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        this.uiStage.act(deltaTime);
        this.uiStage.getViewport().apply();
        this.uiStage.draw();

        this.overlayStage.act(deltaTime);
        this.overlayStage.getViewport().apply();
        this.overlayStage.draw();

        // Server replies are checked once per frame, after both stages have drawn.
        this.processMessages();

        // updatePing and checkConnection get the same frame delta every frame, after the messages
        // are handled.
        updatePing(deltaTime);
        checkConnection(deltaTime);
    }

    /**
     * Rebuilds the whole widget tree. Clearing uiStage first means a second call to show does not
     * stack duplicate actors.
     */
    @Override
    public void show() {
        this.uiStage.clear();

        Stack topLayer = new Stack();
        topLayer.setSize(GameConfig.designWidth, GameConfig.designHeight);

        // Sets uiStage as the only input processor at this point.
        Gdx.input.setInputProcessor(this.uiStage);

        // A full-screen table holding the background image. Because it is touchable and carries
        // both hide listeners, a tap on empty space closes the on-screen keyboard.
        Table tblAnonymous = new Table();
        tblAnonymous.setFillParent(true);
        tblAnonymous.setBackground(new TextureRegionDrawable(
                Assets.instance.regions.background));
        tblAnonymous.addListener(new HideKeyboardListener(this));

        // Actors added after this table sit above it, so taps on fields and buttons reach them
        // rather than the table.
        tblAnonymous.setTouchable(Touchable.enabled);
        tblAnonymous.addListener(new HideKeyboardOnTapListener(this));

        topLayer.add(tblAnonymous);
        this.uiStage.addActor(topLayer);

        Image logo = new Image(Assets.instance.skin.getDrawable("logo"));
        logo.setScale(1.3f);
        logo.setPosition(800, 800);
        this.uiStage.addActor(logo);

        Label lbApplication = null;

        // Its visibility is set at the end of show, depending on whether GameState.note is
        // non-empty.
        Image hotLine = new Image(Assets.instance.skin.getDrawable("hot-line"));
        hotLine.setPosition(70, 20);
        this.uiStage.addActor(hotLine);

        // bg
        Image bg = new Image(Assets.ninePatch("bg1"));
        // The panel covers x 600 to 1333 and y 420 to 765, and the three text fields are placed by
        // offsets from its corner at (600, 420).
        bg.setWidth(733);
        bg.setHeight(345);
        bg.setPosition(600, 420);
        this.uiStage.addActor(bg);

        // One style object is shared by all three fields, so changing it changes each of them.
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.font = Assets.instance.getFont("default-font");
        // Color(int) reads RGBA8888, so the trailing ff means fully opaque.
        textFieldStyle.fontColor = new Color(0xaf0102ff);
        textFieldStyle.cursor = Assets.instance.skin.newDrawable("text-cusor",
                Color.GREEN);
        textFieldStyle.cursor.setMinWidth(2f);
        textFieldStyle.messageFont = Assets.instance.getFont("default-font");
        textFieldStyle.messageFontColor = new Color(0xb68a87ff);

        // Each field gets its own OnscreenKeyboard listener, which the field calls to show the
        // keyboard instead of using libGDX's default.
        this.usernameField = new TextField("", textFieldStyle);
        this.usernameField.setMessageText(Assets.localize("login.name"));
        this.usernameField.setOnscreenKeyboard(new LoginNameKeyboardListener(this));
        this.usernameField.setWidth(680);
        this.usernameField.setHeight(67);
        // The offsets give y 686 for the username, 562 for the password and 440 for the confirm
        // field, each 67 high and all at x 624.
        this.usernameField.setPosition(600 + 24, 420 + 266);
        this.uiStage.addActor(this.usernameField);

        this.passwordField = new TextField("", textFieldStyle);
        // Password mode with '*' masks the typed characters, and the matching keyboard listener
        // also puts the keyboard helper into password mode.
        this.passwordField.setPasswordMode(true);
        this.passwordField.setPasswordCharacter('*');
        this.passwordField.setMessageText(Assets.localize("su-mk"));
        this.passwordField
                .setOnscreenKeyboard(new PasswordKeyboardListener(this));
        this.passwordField.setWidth(680);
        this.passwordField.setHeight(67);
        this.passwordField.setPosition(600 + 24, 420 + 142);
        this.uiStage.addActor(this.passwordField);

        this.confirmPasswordField = new TextField("", textFieldStyle);
        this.confirmPasswordField.setPasswordMode(true);
        this.confirmPasswordField.setPasswordCharacter('*');
        this.confirmPasswordField.setMessageText(Assets
                .localize("su-nlmk"));
        this.confirmPasswordField
                .setOnscreenKeyboard(new ConfirmPasswordKeyboardListener(this));
        this.confirmPasswordField.setWidth(680);
        this.confirmPasswordField.setHeight(67);
        this.confirmPasswordField.setPosition(600 + 24, 420 + 20);
        this.uiStage.addActor(this.confirmPasswordField);

        // The register, Facebook and back buttons are images from ButtonFactory with listeners
        // from this package. Register sits at (600, 288), back at (600, 150) and Facebook at (978,
        // 150).
        this.registerButton = ButtonFactory.createPressableImage("btn_register");
        this.registerButton
                .addListener(new RegisterClickListener(this));
        this.registerButton.setPosition(600, 288);
        this.uiStage.addActor(this.registerButton);

        this.fbLoginButton = ButtonFactory.createPressableImage("btn-fb-login");
        this.fbLoginButton
                .addListener(new FacebookLoginListener(this));
        this.fbLoginButton.setPosition(978, 150);
        this.uiStage.addActor(fbLoginButton);

        Image btnBack = ButtonFactory.createPressableImage("btn-quaylai");
        btnBack.addListener(new BackListener(this));
        btnBack.setPosition(600, 150);
        this.uiStage.addActor(btnBack);

        // The link label is built only when GameState.externalUrl is non-null and starts with
        // "http". Otherwise lbApplication stays null and nothing is added.
        if (GameState.externalUrl != null
                && GameState.externalUrl.startsWith("http")) {
            lbApplication = new Label(GameState.externalUrl,
                    Assets.instance.skin, "utm-avo-25bold-white");
            lbApplication
                    .addListener(new UrlClickListener(this, lbApplication));
            lbApplication.setFontScale(1f);
            lbApplication.setWidth(400);
            lbApplication.setHeight(50);
            lbApplication.setPosition(1435, 40);

            // Wrapping at width 400 with right alignment keeps a long URL inside the box from x
            // 1435 to 1835.
            lbApplication.setWrap(true);
            lbApplication.setAlignment(Align.right);
            this.uiStage.addActor(lbApplication);
        }

        // The version text joins the localized prefix, a space and GameConfig.versionName.
        DynamicLabel lbVersion = new DynamicLabel(
                Assets.localize("su-ver") + " "
                        + GameConfig.versionName, Assets.instance.skin, "utm-avo-25bold-white");
        lbVersion.setPosition(32, 1028);
        this.uiStage.addActor(lbVersion);

		messageLabel = new DynamicLabel("", Assets.instance.skin,
				"utm-avo-25bold-white");
		messageLabel.setFontScale(1.4f);
		messageLabel.setPosition(180, 80);
		// Clicking the note label calls game.onStart on the shared game.
		messageLabel.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				messageLabel.getText().toString();
				game.onStart();
			}
		});
		
		// A non-empty GameState.note moves the label to x 175, shows the note and makes the
		// hotline image visible. Otherwise the label stays empty at x 180 and the hotline is
		// hidden. Exceptions here are ignored.
		try {
			if (GameState.note != null && !GameState.note.equals("")) {
				messageLabel.setPosition(175, 80);
				messageLabel.setDisplayText(GameState.note);
				hotLine.setVisible(true);
			}else{
				hotLine.setVisible(false);
			}
		} catch (Exception e) {
			
		}

		// Added last, so it draws above the earlier actors and receives hits before them,
		// including hotLine at (70, 20).
		this.uiStage.addActor(messageLabel);
    }
   
}
