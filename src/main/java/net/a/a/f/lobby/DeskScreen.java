/*
 * Abstract scene2d base for a game-table screen: show() builds the chat panel and a waiting ready
 * panel, buildUi() lays the background and scene image by GameState.layoutMode and then hands over
 * to the subclass, and showDialog() adds the title labels and the top-bar buttons. Incoming chat
 * is routed through findDeskPanel to put a bubble on the sender's seat. tickTimer flushes the
 * shared GameState.messages queue into countPlayers. refreshReady picks the countdown from the
 * session or the GameState times. State is shared through the static GameState and the static
 * screenshotActive flag.
 */
package net.a.a.f.lobby;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.Vector;
import java.util.concurrent.TimeUnit;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.talrolor.core.ScreenShots;
import net.talrolor.core.SavedSettings;
import net.brironor.core.CountdownTimer;
import net.brironor.core.GameState;
import net.brironor.response.CancelResponse;
import net.brironor.response.ChatResponse;
import net.brironor.response.HelpResponse;
import net.brironor.response.ReadyResponse;
import net.brironor.screen.GameScreen;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.ChatBubble;
import net.brironor.ui.DealerActor;
import net.brironor.ui.GameMenuPanel;
import net.brironor.ui.GameStartPanel;
import net.brironor.ui.LabelButton;
import net.brironor.ui.ParticleBurst;
import net.a.a.a.mail.ChatIcons;
import net.a.a.a.mail.ControlPanel;
import net.a.a.a.mail.NoticePopup;
import net.renvatec.request.PlayerData;
import net.talrolor.json.Message;

/**
 * DeskScreen — Abstract base for in-game table screens.
 *
 * Provides:
 * - Top bar buttons (chat, coin, camera, menu)
 * - Ready panel (GameStartPanel overlay)
 * - Chat bubble display above player seats
 * - Screenshot functionality
 */
public abstract class DeskScreen<T> extends GameScreen {
   
   
    // ── Public fields ─────────────────────────────────────────────────────────

    public static int sessionCount = 0;

    public static int[] deskTimes = new int[13];

    /** True while a screenshot animation is playing. */
    public static boolean screenshotActive = false;

    // ── Top bar widgets ───────────────────────────────────────────────────────

    protected Image btnMenu;
    protected Image btnMessage;
    protected Image btnCamera;
    protected LabelButton btnCoin;
   
    /**
     * Created hidden and centred in showDialog; nothing in this class makes it visible.
     */
    protected Image statusImage;
    
    /**
     * Built anew on each show(); onChatMessage appends every incoming chat to it, and the message
     * button opens it.
     */
    protected ChatIcons messagePanel;
    /**
     * Set in show() to the inherited settingsPanel; the coin button opens it.
     */
    protected ControlPanel controlPanel;

    /** Overlay shown with the countdown before a game starts. */
    protected GameStartPanel readyPanel;

    // ── Panels ────────────────────────────────────────────────────────────────

    public DealerActor statusPanel;  
    /**
     * Created lazily by the first toggleMenu call and null before that, so every user checks for
     * null.
     */
    public GameMenuPanel menuPanel;
    protected Label titleLabel;
    protected Label subtitleLabel;
    // ── Internal state ─────────────────────────────────────────────────────────

    protected int pendingCount = 0;

    protected int lastTick = 0;

    /** Elapsed time used to delay the first message flush. */
    protected float elapsed = 0.0f;

    /**
     * readyTimer and idleTimer are both reset to zero by refreshReady.
     */
    protected float readyTimer = 0.0f;

    protected float idleTimer = 0.0f;

    /** Whether the ready panel shows the new-game start message. */
    public boolean newGame = false;

    /**
     * Cleared by refreshReady each time the ready panel is redisplayed.
     */
    protected boolean ready = false;

    protected int deskIndex = 0;

    /** Countdown timer tracker. */
    protected CountdownTimer timeTracker = new CountdownTimer();

    // ── Constructor ────────────────────────────────────────────────────────────

    public DeskScreen(final BaseGame game) {
        super(game);
    }

    // ── Abstract hooks ────────────────────────────────────────────────────────

    /**
     * Called at the end of buildUi().
     */
    public abstract void onLayoutReady();

    public abstract void onEnter();

    public abstract void onNetEvent(final CancelResponse response);

    /**
     * Handles the flushed message queue.
     */
    public abstract int countPlayers(final Vector<Message> messages);

    /**
     * Look up the PlayerSeat that displays the given player UID.
     *
     * @return the matching seat panel, or null
     */
    public abstract PlayerSeat findDeskPanel(final long uid);

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void show() {
        super.show();
        // The flag is static, so a capture that was still running on an earlier screen would
        // otherwise keep the camera button blocked here.
        screenshotActive = false;

        // Initialize shared subsystems
        this.controlPanel = this.settingsPanel;
        this.messagePanel = new ChatIcons(this.uiStage, this.overlayStage, this.game);

        // Build a default ready-panel
        this.readyPanel = new GameStartPanel(this.camera);
        this.readyPanel.setPosition(960.0f, 540.0f);
        this.readyPanel.setVisible(true);
        // A zero countdown with the waiting message leaves the panel idle until refreshReady
        // starts a real countdown.
        this.readyPanel.startCountdown(0);
        this.readyPanel.showWaitingMessage();

        GameState.gameStarted = true;
    }

    // ── Chat / message handling ───────────────────────────────────────────────

    /**
     * Display a chat message from player identified by <code>uid</code>.
     * The message appears as a bubble above their seat for 5 seconds.
     */
    public final void onChatMessage(final ChatResponse response) {
        // Any exception, including a null messagePanel when show() has not run, is printed and
        // swallowed.
        try {
            // Find the seat that belongs to the message sender
            final PlayerSeat seat = this.findDeskPanel(response.uid);
            // A sender with no seat gets no bubble, but the text still reaches the chat panel
            // below.
            if (seat != null) {
                final String messageText = response.message;

                // Remove any existing chat bubbles from this seat
                for (final Actor actor : new SnapshotArray<Actor>(seat.getChildren())) {
                    if (actor instanceof ChatBubble) {
                        actor.addAction(Actions.removeActor(actor));
                    }
                }

                // Create a new ChatBubble and position it near the seat
                final ChatBubble chatbubble = new ChatBubble(messageText);
                // Alignment 1 is the centre, so the bubble's origin sits at its middle.
                chatbubble.setOrigin(1);
                seat.addActor(chatbubble);
                // The x value is the seat width minus half the bubble width, plus 80. For example,
                // a 200-wide seat and a 160-wide bubble give 200 - 80 + 80 = 200, which is the
                // seat's right edge. The y value is a fixed 30 in seat coordinates.
                chatbubble.setPosition(seat.getWidth() - chatbubble.getWidth() / 2.0f + 80.0f, 30.0f);

                // Auto-remove after 5 seconds
                chatbubble.addAction(
                    Actions.sequence(
                        Actions.delay(5.0f),
                        Actions.removeActor()
                    )
                );
                // Runs alongside the removal sequence: fade to full alpha over 0.1 s, wait 5 s,
                // then fade toward 0.7 over 1 s; the first sequence removes the actor at the 5 s
                // mark.
                chatbubble.addAction(
                    Actions.sequence(
                        Actions.alpha(1.0f, 0.1f),
                        Actions.delay(5.0f),
                        Actions.alpha(0.7f, 1.0f)
                    )
                );
                System.gc();

                // Raises the seat above its siblings so the bubble is not drawn under neighbouring
                // actors.
                seat.toFront();
            }
            // Runs whether or not a seat was found, so every chat lands in the chat panel.
            this.messagePanel.addMessage(response.message, response.srcName, response.uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ── Screenshot ────────────────────────────────────────────────────────────

    /**
     * Saves a screenshot and shows the returned text as a toast.
     */
    public final void showSavedScreenshot(final String path) {
        // The camera button passes the current Unix time in whole seconds as the path; a toast
        // appears only when the returned text is non-null and non-empty.
        final String saved = ScreenShots.saveScreenshot(path);
        if (saved != null && !saved.equals("")) {
            this.showToast(saved, 700);
        }
    }

    /**
     * Play a short full-screen flash effect.
     */
    public final void showChatEffect() {
        final Image img = new Image(Assets.ninePatch("chat-ingame"));
        // The image is 100 larger than the design size and offset by -50, so it overhangs every
        // edge by 50 and covers the screen fully.
        img.setWidth(GameConfig.designWidth + 100.0f);
        img.setHeight(GameConfig.designHeight + 100.0f);
        img.setPosition(-50.0f, -50.0f);
        this.overlayStage.addActor(img);
        // The flash goes up to 0.8 alpha in 0.05 s and back to 0 in 0.05 s, so it lasts about 0.1
        // s before the image is hidden and removed.
        img.addAction(
            Actions.sequence(
                Actions.alpha(0.8f, 0.05f),
                Actions.visible(true),
                Actions.alpha(0.0f, 0.05f),
                Actions.run(new Runnable() {
                    @Override
                    public final void run() {
                        img.setVisible(false);
                        img.addAction(Actions.removeActor());
                    }
                })
            )
        );
    }

    // ── Top bar ───────────────────────────────────────────────────────────────

    public final void showDialog(String title, String subTitle) {
    	 
        // addActor first detaches an actor from its current parent, so adding readyPanel again
        // here or in refreshReady moves it rather than duplicating it.
        this.uiStage.addActor(this.readyPanel);
    	this.titleLabel = new Label(title, Assets.instance.skin, "utm-avo-25bold-white", "gold");
    	this.subtitleLabel = new Label(subTitle, Assets.instance.skin, "utm-avo-25bold-white", "gold");
    	// Origin and alignment 8 mean left, so each label's text grows rightward from x = 420; the
    	// subtitle sits 33 units below the title.
    	this.titleLabel.setOrigin(8);
    	this.titleLabel.setAlignment(8);
    	this.titleLabel.setPosition(420.0f, 1005.0f);
    	this.titleLabel.getColor().a = 0.8f;
    	this.uiStage.addActor(this.titleLabel);
    	this.subtitleLabel.setOrigin(8);
    	this.subtitleLabel.setAlignment(8);
    	this.subtitleLabel.setPosition(420.0f, 972.0f);
    	this.subtitleLabel.getColor().a = 0.8f;
    	
    	this.uiStage.addActor(this.subtitleLabel);
        // Message button
        this.btnMessage = ButtonFactory.createPressableImage("btn-message");
        this.btnMessage.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                // Opens the chat panel that show() created; calling this before show() would hit a
                // null panel.
                DeskScreen.this.messagePanel.setOpen(true, true, 0);
            }
        });

        // Menu button
        this.btnMenu = ButtonFactory.createPressableImage("btn-menu");
        this.btnMenu.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent event, final float x, final float y) {
                DeskScreen.this.toggleMenu();
            }
        });

        // Camera button
        this.btnCamera = ButtonFactory.createPressableImage("btn-camera");
        // Reads the save-image setting at click time and captures it in the final saveImage for
        // the nested runnables.
        this.btnCamera.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent event, final float x, final float y) {
                final SavedSettings settings = SavedSettings.INSTANCE;
                settings.loadSaveImage();
                final boolean saveImage = settings.saveImage;

                // The anonymous Runnable is invoked directly, not posted, so all of this runs
                // synchronously inside the click handler.
                new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // Taps during the 2 s lock set below do nothing.
                            if (DeskScreen.screenshotActive) {
                                return;
                            }
                            final Image bg = new Image(Assets.ninePatch("bg-shot"));
                            bg.setWidth(GameConfig.designWidth);
                            bg.setHeight(GameConfig.designHeight);
                            bg.setPosition(0.0f, 0.0f);
                            DeskScreen.this.overlayStage.addActor(bg);

                            final Image flash = new Image(Assets.instance.skin.getDrawable("shot"));
                            flash.setOrigin(1);
                            // The origin is centred, so scaling by 4 grows the icon around its
                            // middle, and the centring that uses the unscaled size stays correct.
                            flash.setScale(4.0f);
                            flash.setPosition(
                                GameConfig.designWidth / 2.0f - flash.getWidth() / 2.0f,
                                GameConfig.designHeight / 2.0f - flash.getHeight() / 2.0f
                            );
                            DeskScreen.this.overlayStage.addActor(flash);

                            DeskScreen.this.btnCamera.setOrigin(1);
                            // The button dips to 0.9 and back to 1.0 over 0.1 s, and the capture
                            // step runs after that.
                            DeskScreen.this.btnCamera.addAction(
                                Actions.sequence(
                                    Actions.scaleTo(0.9f, 0.9f, 0.05f),
                                    Actions.scaleTo(1.0f, 1.0f, 0.05f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (!saveImage) {
                                                game.initialize();
                                            }
                                            if (bg != null) {
                                                bg.addAction(Actions.removeActor());
                                            }
                                            if (flash != null) {
                                                flash.addAction(Actions.removeActor());
                                            }
                                            // Below API level 23 a capture is always taken,
                                            // whatever the setting; at 23 or above it happens only
                                            // when saveImage is true. For example, apiLevel 21
                                            // with saveImage false calls initialize(), then
                                            // flashes and saves.
                                            if (BaseGame.apiLevel < 23) {
                                                showChatEffect();
                                                final String timeStr = "" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                                showSavedScreenshot(timeStr);
                                            } else if (saveImage) {
                                                showChatEffect();
                                                final String timeStr2 = "" + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                                showSavedScreenshot(timeStr2);
                                            }
                                        }
                                    })
                                )
                            );
                            // The flag is set after the capture is scheduled and cleared 2 s later
                            // by an action on btnCamera. It is static, so the lock applies to
                            // every DeskScreen, and show() also resets it.
                            screenshotActive = true;
                            DeskScreen.this.btnCamera.addAction(
                                Actions.sequence(
                                    Actions.delay(2.0f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public final void run() {
                                            screenshotActive = false;
                                        }
                                    })
                                )
                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.run();
            }
        });

        // Coin button (top-right)
        this.btnCoin = new LabelButton(Assets.localize("game-str"), "btn_coin", 1.2f, -1);
        this.btnCoin.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent event, final float x, final float y) {
                DeskScreen.this.controlPanel.show(true, true);
            }
        });
        this.btnCoin.setPosition(1640.0f, 940.0f);

        // Position buttons
        this.btnCamera.setPosition(155.0f, 945.0f);
        this.btnMenu.setPosition(15.0f, 945.0f);
        this.btnMessage.setPosition(295.0f, 945.0f);

        // "Đang chơi" status image (centred, hidden at first)
        this.statusImage = new Image(Assets.instance.skin.getDrawable("status-dangchoi"));
        // Centred horizontally, then shifted 50 left and 430 below the vertical centre.
        this.statusImage.setPosition(
            (GameConfig.designWidth - this.statusImage.getWidth()) / 2.0f - 50.0f,
            (GameConfig.designHeight - this.statusImage.getHeight()) / 2.0f - 430.0f
        );
        this.statusImage.setVisible(false);
        this.uiStage.addActor(this.statusImage);

        // Add top-bar buttons to the stages
        this.overlayStage.addActor(this.btnCamera);
        this.uiStage.addActor(this.btnCoin);
        this.overlayStage.addActor(this.btnMenu);
        this.overlayStage.addActor(this.btnMessage);

        this.addBoardActors();
    }

    /**
     * Show the notice popup when the response asks for it.
     */
    @Override
    public final void onNoticeEvent(final HelpResponse response) {
        try {
            // A popup showing response.rule appears only when code is true; otherwise the call
            // does nothing.
            if (response.code) {
                final NoticePopup popup = new NoticePopup(this.uiStage, this.overlayStage, response.rule);
                popup.show(true);
                if (this.menuPanel != null) {
                    // The menu is hidden at once, and its alpha is also run toward 0.
                    this.menuPanel.addAction(Actions.alpha(0.0f, 0.5f));
                    this.menuPanel.setVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the player with the response's uid as removed.
     */
    public void onPlayerLeave(final ReadyResponse response) {
        final long uid = response.uid;
        // An unknown uid is ignored. A known player is only flagged isOut, and no seat is removed
        // here.
        final PlayerData player = GameState.session.findPlayer(uid);
        if (player != null) {
            player.isOut = true;
        }
    }

    /**
     * Once more than a second has elapsed, flushes pending messages; then adds delta to the elapsed time.
     */
    public final void tickTimer(final float delta) {
        // elapsed only grows and is never reset here, so the one-second gate delays only the first
        // flush; after that, messages are flushed whenever GameState.updated is set. It is added
        // after the check, so the frame that crosses 1.0 still waits until the next frame; at
        // 0.016 s per frame the first flush comes around frame 64.
        if (this.elapsed > 1.0f && GameState.updated) {
            super.processMessages();
            GameState.updated = false;
            // countPlayers must finish with the vector before it returns, because the queue is
            // cleared straight after.
            this.countPlayers(GameState.messages);
            GameState.messages.clear();
            GameState.messages.clear();
        }
        this.elapsed += delta;
    }

    // ── Menu ──────────────────────────────────────────────────────────────────

    /**
     * Show or hide the in-game menu panel.
     */
    public final void toggleMenu() {
        if (this.menuPanel == null) {
            // On the first call the menu is created hidden, so the same call falls into the show
            // branch below.
            this.menuPanel = new GameMenuPanel(this);
            this.menuPanel.setVisible(false);
        }
        if (!this.menuPanel.isVisible()) {
            // Layout mode 4 places the menu at y = 550; every other mode uses y = 450.
            if (GameState.layoutMode == 4) {
                this.menuPanel.setPosition(30.0f, 550.0f);
            } else {
                this.menuPanel.setPosition(30.0f, 450.0f);
            }
            // Re-adding it each time it opens puts the menu on top of the overlay stage.
            this.overlayStage.addActor(this.menuPanel);
            this.menuPanel.setTouchable(Touchable.enabled);
            // With no duration, this snaps the scale back to 1 at once; the alpha is then set to 0
            // and faded to 1 over 0.2 s.
            this.menuPanel.addAction(Actions.scaleTo(1.0f, 1.0f));
            this.menuPanel.getColor().a = 0.0f;
            this.menuPanel.setVisible(true);
            this.menuPanel.addAction(Actions.alpha(1.0f, 0.2f));
        } else {
            this.menuPanel.setOrigin(1);
            this.menuPanel.addAction(Actions.alpha(0.0f, 0.2f));
            // The menu stops taking touches and turns invisible at once; the 0.2 s fade is not
            // seen while it is hidden.
            this.menuPanel.setTouchable(Touchable.disabled);
            this.menuPanel.setVisible(false);
        }
    }

    protected final void buildUi() {
        final Table table = new Table();
        table.setFillParent(true);
        table.setBackground(new TextureRegionDrawable(Assets.instance.regions.tableBackground));
        // Clearing drops every actor already on uiStage, including readyPanel, labels and seats,
        // so subclasses must re-add theirs in onLayoutReady.
        this.uiStage.clear();

        // Stage container for table scene
        final Stack root = new Stack();
        root.setSize(GameConfig.designWidth, GameConfig.designHeight);
        root.add(table);

        // Central scene image
        final Image gameScene;
        // Modes 2 and 3 use the dealer background, set 20 lower, with a DealerActor at (760, 693).
        // Other modes use the centre background and do not create statusPanel, which keeps its
        // earlier value.
        if (GameState.layoutMode == 2 || GameState.layoutMode == 3) {
            gameScene = new Image(Assets.instance.regions.dealerBackground);
            gameScene.setPosition(
                GameConfig.designWidth / 2.0f - gameScene.getWidth() / 2.0f,
                GameConfig.designHeight / 2.0f - gameScene.getHeight() / 2.0f - 20.0f
            );
            this.statusPanel = new DealerActor();
            this.statusPanel.setPosition(760.0f, 693.0f);
            // root is added before the scene image, so the image draws above it.
            this.uiStage.addActor(root);
            this.uiStage.addActor(gameScene);
            this.uiStage.addActor(this.statusPanel);
        } else {
            gameScene = new Image(Assets.instance.regions.centerBackground);
            gameScene.setPosition(
                GameConfig.designWidth / 2.0f - gameScene.getWidth() / 2.0f,
                GameConfig.designHeight / 2.0f - gameScene.getHeight() / 2.0f
            );
            this.uiStage.addActor(root);
            this.uiStage.addActor(gameScene);
        }

        // Close popups when clicking on the game scene area
        root.setTouchable(Touchable.enabled);
        // A tap closes the menu and calls hideProfile on every PlayerSeat that is a direct child
        // of uiStage; seats nested inside other groups are not reached.
        root.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent event, final float x, final float y) {
                if (DeskScreen.this.menuPanel != null) {
                    DeskScreen.this.menuPanel.addAction(Actions.alpha(0.0f, 0.5f));
                    DeskScreen.this.menuPanel.setVisible(false);
                }
                for (final Actor actor : new SnapshotArray<Actor>(DeskScreen.this.uiStage.getActors())) {
                    if (actor instanceof PlayerSeat) {
                        ((PlayerSeat)actor).hideProfile();
                    }
                }
            }
        });
        // Hits go to the topmost actor and bubble only to its parents, so taps on the scene image,
        // which is a sibling above root, would never reach root's listener.
        gameScene.setTouchable(Touchable.enabled);
        // Also close popups when clicking on the gameScene image directly
        gameScene.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent event, final float x, final float y) {
                if (DeskScreen.this.menuPanel != null) {
                    DeskScreen.this.menuPanel.addAction(Actions.alpha(0.0f, 0.5f));
                    DeskScreen.this.menuPanel.setVisible(false);
                }
                for (final Actor actor : new SnapshotArray<Actor>(DeskScreen.this.uiStage.getActors())) {
                    if (actor instanceof PlayerSeat) {
                        ((PlayerSeat)actor).hideProfile();
                    }
                }
            }
        });
        // Let subclasses populate the table
        this.onLayoutReady();
    }

    /**
     * Show a particle burst.
     */
    public void showParticleBurst() {
        // A new burst is made on each call and reset before it starts.
        final ParticleBurst particleEffect = new ParticleBurst();
        particleEffect.reset();
        this.uiStage.addActor(particleEffect);
        particleEffect.start();
    }

    /**
     * Refresh the ready panel state based on current GameState
     * and start its countdown.
     */
    public final void refreshReady() {
        // Clears both timers and the ready flag before one of three countdown sources is chosen.
        this.idleTimer = (this.readyTimer = 0.0f);
        this.ready = false;
        this.readyPanel.setVisible(true);
        this.uiStage.addActor(this.readyPanel);

        // A pending session time, for example when joining mid-countdown, is used once and then
        // zeroed, so the next call falls through to the other branches.
        if (GameState.session.timeLeft > 0) {
            this.readyPanel.showJoinedState();
            this.readyPanel.startCountdown(GameState.session.timeLeft);
            this.timeTracker.start(GameState.session.timeLeft);
            GameState.session.timeLeft = 0;
        } else if (this.newGame) {
            final GameStartPanel panel = this.readyPanel;
            // The message label is centred in the panel, then shifted 80 to the right.
            panel.messageLabel.setPosition(panel.getWidth() / 2.0f - panel.messageLabel.getWidth() / 2.0f + 80.0f,
                    panel.getHeight() / 2.0f - panel.messageLabel.getHeight() / 2.0f);
            panel.messageLabel.setDisplayText(Assets.localize("start-a-vtsbd"));
            panel.ready = true;
            panel.startButton.setVisible(false);
            // Only the owner can see the start button, and only while time remains. For example,
            // with countdownEnd 30 and 12 s elapsed since panel.startTime, 30 - 12 = 18 > 0, so
            // the button is shown. It ignores taps for its first second.
            if (GameState.session.isOwner()) {
                final long elapsedSeconds = CountdownTimer.elapsedSeconds(panel.startTime);
                // Show the start button only while waiting time remains
                if ((int) (panel.countdownEnd - elapsedSeconds) > 0) {
                    panel.startButton.setVisible(true);
                    panel.startButton.addAction(Actions.sequence(Actions.touchable(Touchable.disabled),
                            Actions.delay(1.0f), Actions.touchable(Touchable.enabled)));
                }
            }
            // newTime and startTime are the values DeskList.loadFrom copied from the table-list
            // response.
            this.readyPanel.startCountdown((int) GameState.newTime);
            this.timeTracker.start((int) GameState.newTime);
        } else {
            this.readyPanel.showJoinedState();
            this.readyPanel.startCountdown((int) GameState.startTime);
            this.timeTracker.start((int) GameState.startTime);
        }
        // Adding it again after the branch, then calling toFront, leaves the panel topmost above
        // anything the branches touched.
        this.uiStage.addActor(this.readyPanel);
        this.readyPanel.toFront();
    }
}
