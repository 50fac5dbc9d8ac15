/*
 * Builds, shows and hides a full-screen popup for choosing a mini game, drawn on the popup stage
 * over the main game. Opening builds a 1920x1080 window if GameState.miniGameMenuBuilt is false,
 * then spins and scales it in from 0.1. Closing spins it back down and removes it, along with
 * every PlainImageGroup on both stages. Tapping the Tai Xiu tile closes the menu, sends bet-record
 * requests and fills the GameHud singleton with the Tai Xiu layout the first time (guarded by
 * GameState.taiXiuPanelBuilt). It then puts the shared backdrop and buttons of GameScreen on the
 * popup stage. State is shared through static GameState flags and the GameHud instance, and
 * setOpen(false) needs an earlier setOpen(true) to have set the window.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.core.GameState;
import net.brironor.screen.GameScreen;
import net.brironor.ui.BetAmountField;
import net.brironor.ui.SelectBottomSideListener;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.TaiXiuCloseListener;
import net.brironor.ui.SwitchToGoldPageListener;
import net.brironor.ui.DiceFaces;
import net.brironor.ui.DiceRollAnimation;
import net.brironor.ui.GameHud;
import net.brironor.ui.SwitchToCoinPageListener;
import net.brironor.ui.TaiXiuHelpListener;
import net.brironor.ui.OpenBetHistoryListener;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.BetPanelToFrontTask;
import net.brironor.ui.TrendNoticeListener;
import net.brironor.ui.PlainImageGroup;
import net.brironor.ui.OpenLeaderboardListener;
import net.brironor.ui.TaiXiuBetPanel;
import net.brironor.ui.SelectTopSideListener;
import net.renvatec.request.RequestBuilder;

public final class MiniGameMenu {

	/**
	 * Null until the first setOpen(true) builds it; closing clears it and removes it from its
	 * stage, but the field keeps the reference.
	 */
	Window window;
	/**
	 * A transparent full-window image whose only job is to catch taps outside the menu and close
	 * it; its touchability is switched during the open animation.
	 */
	Image blackBackground;
	/**
	 * Added to the window only when event 18's value is 1, stacked over the Tai Xiu tile with
	 * resultImage.
	 */
	public Label resultLabel;
	/**
	 * Each tile is an ImageToggle built from an icon plus two state images; the final int argument
	 * picks its state.
	 */
	private ImageToggle taiXiuIcon;
	private ImageToggle tomCuaCaIcon;

	private ImageToggle pokerIcon;
	private ImageToggle xoSoIcon;
	private Image miniGameBackground;
	private Image resultImage;

	/**
	 * mainStage and popupStage are both scanned on close for PlainImageGroup actors to remove; the
	 * menu window itself always lives on popupStage.
	 */
	Stage mainStage;
	Stage popupStage;
	GameScreen game;

	/**
	 * The build flag is static and shared, so it is cleared here to make the first setOpen(true)
	 * on this instance build a fresh window instead of reusing state from an earlier one.
	 */
	public MiniGameMenu(final Stage stage, final Stage popupStage,
			final GameScreen game) {
		mainStage = stage;
		this.popupStage = popupStage;
		this.game = game;
		GameState.miniGameMenuBuilt = false;
	}

	/**
	 * Open path: build the window if needed, add it to popupStage and animate it in. Close path:
	 * animate it out, then tear it down. Passing false before any true call dereferences a null
	 * window.
	 */
	public final void setOpen(final boolean open) {
		if (open) {

			// The menu window is built once and reused until it is closed
			if (!GameState.miniGameMenuBuilt) {
				// The 1920x1080 size matches the origin (960, 540) set below, so the open and
				// close rotation and scale pivot on the window's centre.
				Window mainContent = new Window("", Assets.instance.skin);
				mainContent.setWidth(1920);
				mainContent.setHeight(1080);
				mainContent.setBackground(new TextureRegionDrawable(
						Assets.instance.regions.popupBackground));

				blackBackground = new Image(Assets.ninePatch("blackbg"));
				blackBackground.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						MiniGameMenu.this.setOpen(false);
					}
				});
				// Alpha 0 makes the backdrop invisible while it still receives clicks over the
				// whole design area.
				blackBackground.getColor().a = 0f;
				blackBackground.setPosition(0, 0);
				blackBackground.setWidth(GameConfig.designWidth);
				blackBackground.setHeight(GameConfig.designHeight);
				mainContent.addActor(blackBackground);

				miniGameBackground = new Image(
						Assets.instance.skin.getDrawable("mini-game-bg"));
				miniGameBackground.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						MiniGameMenu.this.setOpen(false);
					}
				});
				// Centres the image in the design area, for example a 400x300 image in a 1920x1080
				// area lands at (960 - 200, 540 - 150) = (760, 390).
				miniGameBackground.setPosition(
						GameConfig.designWidth / 2f - miniGameBackground.getWidth()
								/ 2,
						GameConfig.designHeight / 2f - miniGameBackground.getHeight()
								/ 2);
				mainContent.addActor(miniGameBackground);

				Image closeIcon = ButtonFactory.createPressableImage("mini-game-icon");
				closeIcon.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						setOpen(false);
					}

				});
				// Centred the same way; the four tiles and the result widgets below are placed as
				// offsets from this icon's position, so it must be positioned first.
				closeIcon.setPosition(
						GameConfig.designWidth / 2f - closeIcon.getWidth()
								/ 2,
						GameConfig.designHeight / 2f - closeIcon.getHeight()
								/ 2);
				mainContent.addActor(closeIcon);

				// The tile's state comes from entry 18 of GameState.pendingEvents; the same value
				// decides below whether the result image and label are shown.
				taiXiuIcon = new ImageToggle("minigame-taixiu-icon",
						"sapramat-gamemini", "baotri-gamemini",
						GameState.pendingEvents.get(18).value);
				// Order on click: close this menu, send the record requests, set the joined flag,
				// build the HUD panel once, then show the shared popup actors.
				taiXiuIcon.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						MiniGameMenu.this.setOpen(false);

						BaseGame.sharedStore.send(RequestBuilder
								.buildBetRecord(2, 0, 0L, 1, 0L, 0));
						// Joined: GameScreen applies the Tai Xiu round pushes until TaiXiuCloseListener
						// sends the leave and clears the flag.
						GameState.miniGameJoined = true;

						// The second record request differs only in its fourth argument and is
						// sent only when currencyMode is 1.
						if (GameState.currencyMode == 1) {

							BaseGame.sharedStore
									.send(RequestBuilder
											.buildBetRecord(2, 0, 0L, 2, 0L, 0));
						}

						// The Tai Xiu panel is built on first use only
						if (!GameState.taiXiuPanelBuilt) {
							// Clears both animation flags before the panel's actors are created,
							// so the new panel starts in a non-rolling, non-revealing state.
							GameHud hud = GameHud.getInstance();
							hud.rolling = false;
							hud.revealing = false;
							// A 3x horizontal, 1.5x vertical stretch; it starts at (330, 200) and
							// is slid to (350, 10) further down.
							hud.bonusIcon12 = new Image(
									Assets.ninePatch("taixiu-coin-shadow"));
							hud.bonusIcon12.setScale(3f, 1.5f);
							hud.bonusIcon12.setPosition(330, 200);
							hud.addActor(hud.bonusIcon12);

							// The bet panel is added first so later actors draw over it; it starts
							// at (0, 200) and gets an alpha 0 action over 0.1s.
							hud.overlay = new TaiXiuBetPanel();
							hud.overlay.addAction(Actions.alpha(0, 0.1f));
							hud.addActor(hud.overlay);
							hud.overlay.setPosition(0, 200);

							hud.badge = new Image(Assets.ninePatch("taixiu-bg"));
							hud.badge.setWidth(1285);
							hud.badge.setHeight(770);

							hud.bonusIcon1 = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-text-title"));

							hud.bonusIcon2 = ButtonFactory.createPressableImage("icon-close");
							hud.bonusIcon2.addListener(new TaiXiuCloseListener(hud));

							// The Color int is a packed RGBA8888 value; the label text is "#"
							// followed by the HUD's lastTick.
							hud.rankLabel = new Label("#" + hud.lastTick,
									Assets.instance.skin, "utm-avo-25bold-white",
									new Color(140138239));

							hud.bonusIcon3 = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-dice-bg"));

							hud.topEgg = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-tai-img"));
							hud.bottomEgg = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-xiu-img"));
							hud.bonusIcon4 = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-ketqua"));

							hud.titleLabel = new Label(" ",
									Assets.instance.skin, "utm-avo-25bold-white");

							hud.levelOneIcon = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-coin-switch"));
							// Align.center (1) as origin makes the forever pulse below scale the
							// icon around its middle rather than its corner.
							hud.levelOneIcon.setOrigin(1);
							// One pulse cycle lasts 0.5 + 0.1 + 0.5 + 0.1 = 1.2 seconds and
							// repeats until the action is removed; the action is kept on the HUD.
							hud.idleActionB = Actions.forever(Actions.sequence(
									Actions.scaleTo(1.1f, 1.1f, 0.5f),
									Actions.delay(0.1f),
									Actions.scaleTo(1f, 1f, 0.5f),
									Actions.delay(0.1f)));
							hud.levelOneIcon.addAction(hud.idleActionB);
							// The two switch icons share one spot; the second starts hidden, and
							// their listeners take the HUD to change pages.
							hud.levelOneIcon.addListener(new SwitchToGoldPageListener(
									hud));

							hud.levelTwoIcon = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-gold-switch"));
							hud.idleActionA = Actions.forever(Actions.sequence(
									Actions.scaleTo(1.1f, 1.1f, 0.5f),
									Actions.delay(0.1f),
									Actions.scaleTo(1f, 1f, 0.5f),
									Actions.delay(0.1f)));
							hud.levelTwoIcon.addAction(hud.idleActionA);
							hud.levelTwoIcon.addListener(new SwitchToCoinPageListener(
									hud));
							hud.levelTwoIcon.setVisible(false);

							// With currencyMode 0 the first switch keeps pulsing but ignores
							// touches.
							if (GameState.currencyMode == 0) {
								hud.levelOneIcon.setTouchable(Touchable.disabled);
							}
							hud.bonusIcon10 = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-player"));
							hud.bonusIcon11 = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-player"));

							// Labels take their starting text from HUD fields; numeric fields are
							// turned into strings by appending "".
							hud.starsLabel = new Label(hud.displayA,
									Assets.instance.skin,
									"utm-avo-25bold-white");
							hud.livesLabel = new Label(hud.displayB,
									Assets.instance.skin,
									"utm-avo-25bold-white");

							hud.hitsLabel = new Label(hud.elapsedA + "",
									Assets.instance.skin,
									"utm-avo-25bold-white");
							hud.missesLabel = new Label(hud.elapsedB + "",
									Assets.instance.skin,
									"utm-avo-25bold-white");

							hud.firstScoreLabel = new Label(hud.scoreOne + "",
									Assets.instance.skin,
									"utm-avo-25bold-white");
							hud.secondScoreLabel = new Label(hud.scoreZero + "",
									Assets.instance.skin,
									"utm-avo-25bold-white");
							// Alignment 1 is Align.center, so text stays centred in the label's
							// box as its value changes.
							hud.firstScoreLabel.setAlignment(1);
							hud.secondScoreLabel.setAlignment(1);

							// Each bet field wraps its HUD amount and gets a listener that selects
							// the top or bottom side.
							hud.topScoreCell = new BetAmountField(hud.topScore);
							hud.topScoreCell.addListener(new SelectTopSideListener(
									hud));
							hud.bottomScoreCell = new BetAmountField(
									hud.bottomScore);
							hud.bottomScoreCell
									.addListener(new SelectBottomSideListener(hud));

							// Swing overshoots slightly past its target before settling, so both
							// slides bounce at the end.
							final Interpolation.Swing swing = Interpolation.swing;

							hud.bonusIcon12.addAction(Actions.moveTo(350, 10,
									0.5f, swing));
							// Fade-in over 0.4s runs in parallel with a 0.5s slide from y=200 to
							// y=-10; BetPanelToFrontTask runs only after the slide ends, since it
							// is the last step of the sequence.
							hud.overlay
									.addAction(Actions.parallel(
											Actions.alpha(1, 0.4f),
											Actions.sequence(
													Actions.moveTo(0, -10,
															0.5f, swing),
													Actions.run(new BetPanelToFrontTask(
															hud)))));

							hud.bonusIcon5 = ButtonFactory.createPulseImage("taixiu-btn-xephang", 0.9f, 0.1f);
							hud.bonusIcon5.addListener(new OpenLeaderboardListener(hud));

							hud.bonusIcon6 = ButtonFactory.createPulseImage("taixiu-btn-lichsu", 0.9f, 0.1f);
							hud.bonusIcon6
									.addListener(new OpenBetHistoryListener(hud));

							hud.bonusIcon7 = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-btn-huongdan"));
							hud.bonusIcon7.addListener(new TaiXiuHelpListener(hud));

							hud.bonusIcon8 = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-btn-soicau"));
							hud.bonusIcon8
									.addListener(new TrendNoticeListener(hud));

							hud.bonusIcon9 = new Image(
									Assets.ninePatch("taixiu-bg-thongke"));

							hud.primaryIcon = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-textbg"));
							hud.timerIcon = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-timebg"));
							hud.playIcon = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-chobatdau"));
							hud.resumeIcon = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-datcua"));
							hud.retryIcon = new Image(
									Assets.instance.skin
											.getDrawable("taixiu-hethongcancua"));

							// The timer starts with the static countdown value and, like the
							// panel, timer icons and status images, is hidden until the round
							// logic shows it.
							hud.timerLabel = new Label(
									GameHud.countdown + "",
									Assets.instance.skin,
									"utm-avo-25bold-white",
									new Color(10680317));

							// One roll animation and three dice-face actors are created here; they
							// are positioned relative to timerIcon further down.
							hud.panel = new DiceRollAnimation();
							hud.counterA = new DiceFaces();
							hud.counterB = new DiceFaces();
							hud.counterC = new DiceFaces();

							hud.bonusIcon2.setPosition(1460, 780);
							hud.rankLabel.setPosition(1280, 800);
							hud.badge.setPosition(
									GameConfig.designWidth / 2f - hud.badge.getWidth()
											/ 2,
									GameConfig.designHeight / 2f - hud.badge.getHeight()
											/ 2);
							hud.bonusIcon1.setPosition(
									GameConfig.designWidth / 2f - hud.bonusIcon1.getWidth()
											/ 2, 840);
							hud.bonusIcon3.setPosition(
									GameConfig.designWidth / 2f - hud.bonusIcon3.getWidth()
											/ 2,
									GameConfig.designHeight / 2f - hud.bonusIcon3.getHeight()
											/ 2 + 40);
							hud.topEgg.setPosition(470, 630);
							hud.bottomEgg.setPosition(1230, 630);
							hud.bonusIcon4.setPosition(
									GameConfig.designWidth / 2f - hud.bonusIcon4.getWidth()
											/ 2, 710);
							// Centring uses the label's width when it was built with " " as text,
							// before the 1.7 font scale is applied.
							hud.titleLabel.setPosition(
									GameConfig.designWidth / 2f - hud.titleLabel.getWidth()
											/ 2, 750);
							hud.levelOneIcon.setPosition(
									GameConfig.designWidth / 2f - hud.levelOneIcon.getWidth()
											/ 2, 330);
							hud.levelTwoIcon.setPosition(
									GameConfig.designWidth / 2f - hud.levelOneIcon.getWidth()
											/ 2, 330);
							hud.bonusIcon10.setPosition(530, 550);
							hud.bonusIcon11.setPosition(1280, 550);
							hud.bonusIcon10.setScale(1.25f);
							hud.bonusIcon11.setScale(1.25f);

							hud.starsLabel.setPosition(615, 560);
							hud.livesLabel.setPosition(1365, 560);
							// Centres the label on x = 495 + half the top egg's width; for a
							// 300-wide egg and 40-wide label that is 495 + 150 - 20 = 625.
							hud.hitsLabel
									.setPosition(495 + hud.topEgg.getWidth() / 2
											- hud.hitsLabel.getWidth() / 2, 490);
							hud.missesLabel.setPosition(1215
									+ hud.bottomEgg.getWidth() / 2
									- hud.missesLabel.getWidth() / 2, 490);
							hud.firstScoreLabel
									.setPosition(
											495 + hud.topEgg.getWidth() / 2
													- hud.firstScoreLabel
															.getWidth() / 2,
											340);
							hud.secondScoreLabel
									.setPosition(
											1215 + hud.bottomEgg.getWidth() / 2
													- hud.secondScoreLabel
															.getWidth() / 2,
											340);
							hud.topScoreCell.setPosition(460, 390);
							hud.bottomScoreCell.setPosition(1190, 390);

							hud.bonusIcon5.setPosition(300, 670);
							hud.bonusIcon6.setPosition(300, 570);
							hud.bonusIcon7.setPosition(300, 470);
							hud.bonusIcon8.setPosition(300, 270);
							hud.bonusIcon9.setPosition(420, 260);
							hud.bonusIcon9.setWidth(1073);
							hud.primaryIcon.setPosition(
									GameConfig.designWidth / 2f - hud.primaryIcon.getWidth() / 2,
									575);
							hud.timerIcon.setPosition(
									GameConfig.designWidth / 2f - hud.timerIcon.getWidth() / 2,
									475);
							hud.playIcon.setPosition(
									GameConfig.designWidth / 2f - hud.playIcon.getWidth()
											/ 2, 600);
							hud.retryIcon.setPosition(
									GameConfig.designWidth / 2f - hud.retryIcon.getWidth()
											/ 2, 600);
							hud.resumeIcon.setPosition(
									(GameConfig.designWidth / 2f)
											- (hud.resumeIcon.getWidth() / 2),
									610);
							// timerIcon must be positioned before this line; with its y at 475 the
							// label sits at 500.
							hud.timerLabel.setPosition(
									(GameConfig.designWidth / 2f)
											- (hud.timerLabel.getWidth() / 2),
									hud.timerIcon.getY() + 25);

							// The first die turns to an absolute 20 degrees, the other two by -10
							// and +10 from wherever they are, each over 0.1s.
							hud.counterA.addAction(Actions.rotateTo(20f, 0.1f));
							hud.counterB.addAction(Actions.rotateBy(-10f, 0.1f));
							hud.counterC.addAction(Actions.rotateBy(10f, 0.1f));

							// Dice are placed off timerIcon's y of 475, giving y values 435, 610
							// and 555 for A, B and C; B and C use A's width as well, so they shift
							// by +15 and -130 from A's x.
							hud.counterA.setPosition(
									(GameConfig.designWidth / 2f)
											- (hud.counterA.getWidth() / 2),
									hud.timerIcon.getY() - 40);
							hud.counterB.setPosition(
									(GameConfig.designWidth / 2f)
											- (hud.counterA.getWidth() / 2) + 15,
									hud.timerIcon.getY() + 135);
							hud.counterC.setPosition(
									(GameConfig.designWidth / 2f)
											- (hud.counterA.getWidth() / 2) - 130,
									hud.timerIcon.getY() + 80);
							// Depends on bonusIcon3 having been positioned above; the roll
							// animation sits 60 above it.
							hud.panel.setPosition(800,
									hud.bonusIcon3.getY() + 60);

							hud.panel.setVisible(false);
							hud.primaryIcon.setVisible(false);
							hud.timerIcon.setVisible(false);
							hud.playIcon.setVisible(false);
							hud.retryIcon.setVisible(false);
							hud.resumeIcon.setVisible(false);
							hud.timerLabel.setVisible(false);

							// Font scales are set after positioning, so the earlier centring math
							// used unscaled label widths.
							hud.timerLabel.setFontScale(2.5f);
							hud.starsLabel.setFontScale(1.5f);
							hud.livesLabel.setFontScale(1.5f);
							hud.hitsLabel.setFontScale(1.5f);
							hud.missesLabel.setFontScale(1.5f);
							hud.firstScoreLabel.setFontScale(1.5f);
							hud.secondScoreLabel.setFontScale(1.5f);
							hud.rankLabel.setFontScale(1.5f);
							hud.titleLabel.setFontScale(1.7f);

							hud.hitsLabel.setAlignment(1);
							hud.missesLabel.setAlignment(1);
							// Alignment 8 is Align.left, so these two labels grow to the right
							// from their fixed x.
							hud.starsLabel.setAlignment(8);
							hud.livesLabel.setAlignment(8);
							hud.timerLabel.setAlignment(1);
							hud.titleLabel.setAlignment(1);

							// With centred origins, the 1.1 scale enlarges both images evenly
							// around their middles instead of toward the top right.
							hud.topEgg.setOrigin(1);
							hud.bottomEgg.setOrigin(1);
							hud.topEgg.setScale(1.1f);
							hud.bottomEgg.setScale(1.1f);

							// Order of addActor is draw order within the HUD: badge first as the
							// bottom layer, dice near the top, bonusIcon9 last so it covers
							// everything added before it.
							hud.addActor(hud.badge);
							hud.addActor(hud.bonusIcon2);

							hud.addActor(hud.rankLabel);
							hud.addActor(hud.bonusIcon1);
							hud.addActor(hud.bonusIcon3);
							hud.addActor(hud.topEgg);
							hud.addActor(hud.bottomEgg);
							hud.addActor(hud.bonusIcon10);
							hud.addActor(hud.bonusIcon11);

							hud.addActor(hud.topScoreCell);
							hud.addActor(hud.bottomScoreCell);
							hud.addActor(hud.starsLabel);
							hud.addActor(hud.livesLabel);
							hud.addActor(hud.hitsLabel);
							hud.addActor(hud.missesLabel);
							hud.addActor(hud.firstScoreLabel);
							hud.addActor(hud.secondScoreLabel);
							hud.addActor(hud.bonusIcon4);
							hud.addActor(hud.titleLabel);
							hud.addActor(hud.timerLabel);
							hud.addActor(hud.panel);

							hud.addActor(hud.levelOneIcon);
							hud.addActor(hud.levelTwoIcon);
							hud.addActor(hud.bonusIcon5);
							hud.addActor(hud.bonusIcon6);
							hud.addActor(hud.bonusIcon7);
							hud.addActor(hud.bonusIcon8);
							hud.addActor(hud.primaryIcon);
							hud.addActor(hud.timerIcon);
							hud.addActor(hud.playIcon);
							hud.addActor(hud.resumeIcon);
							hud.addActor(hud.retryIcon);

							hud.addActor(hud.counterA);
							hud.addActor(hud.counterB);
							hud.addActor(hud.counterC);

							hud.addActor(hud.bonusIcon9);

							// Called only once every panel actor has been added to the HUD.
							hud.createCells();

							// Set last, so any exception earlier in the block leaves the flag
							// false and the next click tries the build again.
							GameState.taiXiuPanelBuilt = true;
						}

						// Guarded by the active flag so the shared backdrop and buttons are added
						// only when the HUD is not already showing. toFront moves an actor that is
						// already there to the top of its stage.
						if (!GameHud.getInstance().active) {

							popupStage.addActor(game.blackBackground);
							game.blackBackground.setVisible(true);
							popupStage.addActor(game.floatingButton);
							popupStage.addActor(game.miniGamePanel);
							game.blackBackground.toFront();
							game.floatingButton.toFront();
							game.miniGamePanel.toFront();
							GameHud.getInstance().active = true;

						}
					}
				});

				// The other three tiles get no click listener here; their state ints come from
				// GameState fields.
				pokerIcon = new ImageToggle("minigame-pocker-icon",
						"sapramat-gamemini", "baotri-gamemini",
						GameState.pokerStatus);

				tomCuaCaIcon = new ImageToggle("minigame-tomcuaca-icon",
						"sapramat-gamemini", "baotri-gamemini",
						GameState.tomCuaCaStatus);

				xoSoIcon = new ImageToggle(
						"minigame-xoso-icon",
						"sapramat-gamemini", "baotri-gamemini",
						GameState.pokerStatus);

				// Tiles surround the centre icon: Tai Xiu 280 left and 40 down, Tom Cua Ca 40 left
				// and 210 up, poker 210 right and 40 down; Xo So keeps the x offset of -40 but has
				// a fixed y of 150.
				taiXiuIcon.setPosition(closeIcon.getX() - 280,
						closeIcon.getY() - 40);
				tomCuaCaIcon.setPosition(closeIcon.getX() - 40,
						closeIcon.getY() + 210);
				pokerIcon.setPosition(closeIcon.getX() + 210,
						closeIcon.getY() - 40);
				xoSoIcon.setPosition(closeIcon.getX() - 40, 150);

				// Every tile runs layoutFirstImage before layoutImages, first for all four tiles
				// and then again for all four.
				taiXiuIcon.layoutFirstImage();
				tomCuaCaIcon.layoutFirstImage();
				pokerIcon.layoutFirstImage();
				xoSoIcon.layoutFirstImage();
				taiXiuIcon.layoutImages();
				tomCuaCaIcon.layoutImages();
				pokerIcon.layoutImages();
				xoSoIcon.layoutImages();

				// Placed at the same spot as the Tai Xiu tile and scaled to 0.8 around its centre,
				// so it overlays that tile.
				resultImage = new Image(Assets.instance.skin
						.getDrawable("taixiu-ketqua"));
				resultImage.setPosition(closeIcon.getX() - 280,
						closeIcon.getY() - 40);
				resultImage.setScale(0.8f);
				resultImage.setOrigin(1);

				resultLabel = new Label("", Assets.instance.skin,
						"utm-avo-25bold-white");
				resultLabel.setWidth(100);
				resultLabel.setAlignment(1);

				// The 100-wide centred label is offset 10 right and 60 up from the image, so its
				// text stays centred as it changes.
				resultLabel.setPosition(closeIcon.getX() - 270,
						closeIcon.getY() + 20);
				resultLabel.setFontScale(1.6f);

				mainContent.addActor(taiXiuIcon);
				mainContent.addActor(tomCuaCaIcon);
				mainContent.addActor(pokerIcon);
				mainContent.addActor(xoSoIcon);

				// Reads the same event entry that set the Tai Xiu tile's state when it was built
				// above.
				if (GameState.pendingEvents.get(18).value == 1) {

					mainContent.addActor(resultImage);
					mainContent.addActor(resultLabel);

				}

				window = mainContent;

				GameState.miniGameMenuBuilt = true;
			}
			// Runs on every open, including when the window was kept from an earlier open.
			popupStage.addActor(window);
			window.setOrigin(960, 540);
			// The first run step shrinks the window to 0.1 and blocks taps on the backdrop and
			// floating button; the parallel step then spins it -360 degrees and scales it to 1
			// over 0.2s while its run step turns touch back on.
			window.addAction(Actions.sequence(Actions.run(new Runnable() {
				@Override
				public void run() {
					window.setScale(0.1f);
					blackBackground.setTouchable(Touchable.disabled);
					game.floatingButton.setTouchable(Touchable.disabled);
				}
			}), Actions.parallel(Actions.rotateBy(-360, 0.2f),
					Actions.scaleTo(1, 1, 0.2f), Actions.run(new Runnable() {

						@Override
						public void run() {
							blackBackground.setTouchable(Touchable.enabled);
							game.floatingButton.setTouchable(Touchable.enabled);
						}
					}))));
		} else {
			// Touch stays off for the 0.2s close spin and is turned back on in the final runnable.
			game.floatingButton.setTouchable(Touchable.disabled);
			// Opposite of the open: +360 degrees and a scale down to 0.1 together, then teardown
			// in one runnable.
			window.addAction(Actions.sequence(
					Actions.parallel(Actions.rotateBy(360, 0.2f),
							Actions.scaleTo(0.1f, 0.1f, 0.2f)),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							game.floatingButton.setTouchable(Touchable.enabled);

							// Removal is queued as a removeActor action rather than done during
							// iteration, so the stage's actor arrays are not changed while being
							// looped over.
							for (Actor a : mainStage.getActors()) {
								if (a instanceof PlainImageGroup) {
									a.setVisible(false);
									a.addAction(Actions.removeActor(a));
								}
							}

							for (Actor a : popupStage.getActors()) {
								if (a instanceof PlainImageGroup) {
									a.setVisible(false);

									a.addAction(Actions.removeActor(a));
								}

								// Clearing the flag makes the next setOpen(true) build a whole new
								// window; it is written again for each popup-stage actor, and
								// popupStage always holds at least this window.
								GameState.miniGameMenuBuilt = false;

							}
							// The active flag is cleared only when the Tai Xiu HUD isn't showing,
							// so a game opened from this menu keeps it set.
							if (!GameHud.getInstance().active)
								GameState.miniGameActive = false;
							// Group.clear drops children, actions and listeners; the removeActor
							// action is queued after that, so it is the one action left and takes
							// the window off popupStage.
							window.clear();
							window.clearChildren();
							window.clearActions();
							window.addAction(Actions.removeActor(window));

							System.gc();
						}
					})));
		}

	}

}
