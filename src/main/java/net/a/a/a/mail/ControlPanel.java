/*
 * Builds and runs a full-screen popup window with five tab toggles, and each tab swaps the
 * window's content. Modes 1 to 5 map to tabTcButton (a card entry form), tabSsButton (a filtered
 * Sms list), tabTgButton (a rate table), tabIaButton (an IapPackage list) and tabLsButton (a
 * history view with filter checkboxes). show(true, ...) builds the window once, picks the first
 * mode from the GameState status strings and adds the window to the popup stage; closeWindow drops
 * it, so the next show rebuilds everything. Tab and option handlers share mode and selectedIndex,
 * call clearContent before rebuilding, send a request through NetworkClient and show the spinner.
 * The list views read the public rechargeHistory field, and delayed runnables on closeButton give
 * the tabs back their touch.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.brironor.response.IapPackage;
import net.brironor.response.Sms;
import net.brironor.screen.GameScreen;
import net.brironor.ui.DynamicLabel;
import net.brironor.ui.IapPackageRow;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.LabelButton;
import net.brironor.ui.PlainImageGroup;
import net.talrolor.core.network.client.NetworkClient;
import net.renvatec.request.RequestBuilder;

public final class ControlPanel {
	PlainImageGroup backdrop;
	/**
	 * The delayed resetSubmit sequence queued on submitButton after a card request; resetSubmit
	 * removes it, so an earlier reset cancels the 10 second fallback.
	 */
	Action pendingAction;
	private Label historyTypeLabel;
	public ScrollPane listPane;
	private ScrollPane rateListPane;
	private ScrollPane cardListPane;
	private ScrollPane optionPane;
	private Label statusLabel;
	private Image popupBackground;
	private Image innerBackground;
	private LabelButton downloadButton;
	private LabelButton giftCodeButton;
	private Image innerPanel;
	private IapPackageRow currentCardRow;
	/**
	 * Tabs whose status string is "1" or "2", in the order applyVisibility was called; each tab's
	 * index in this list sets its x position. Refilled on each window build.
	 */
	private ArrayList<ImageToggle> visibleTabs;
	private Table rateTable;
	
	public Window window;
	ImageToggle viettelButton;
	ImageToggle mobifoneButton;
	ImageToggle vinaphoneButton;
	ImageToggle checkboxTc;
	ImageToggle checkboxSs;
	ImageToggle checkboxIa;
	public ImageToggle tabTcButton;
	public ImageToggle tabSsButton;
	public ImageToggle tabIaButton;
	public ImageToggle tabTgButton;
	public ImageToggle tabLsButton;
	Label serialField;
	Label pinField;
	/**
	 * Entries drawn by showRechargeList and showRateTable; each view keeps only the entries whose
	 * provider equals selectedIndex. When it is null, both views are built empty.
	 */
	public Vector<Sms> rechargeHistory;
	DynamicLabel cardTypeLabel;
	public Table contentTable;
	ImageToggle submitButton;
	public ScrollPane contentScroll;
	public ImageButton closeButton;

	/**
	 * Lets the window's click listener tell a tap on an input label from a tap elsewhere; see that
	 * listener in show.
	 */
	int tapCount = 0;
	/**
	 * Text for cardTypeLabel. buildCardForm changes it only when selectedIndex is 0, 1 or 2, so
	 * otherwise the last chosen text is kept, and it starts empty.
	 */
	private String selectedCardType = "";
	/**
	 * Created once and reused: showRechargeList clears and refills it instead of making a new
	 * table.
	 */
	public Table listTable;
	private Table listContainer;
	/**
	 * Which option toggle is chosen: 0 viettelButton, 1 mobifoneButton, 2 vinaphoneButton, -1
	 * none. The same number filters rows by Sms.provider and is sent with a card recharge request.
	 */
	int selectedIndex;
	/**
	 * When it is not -1, buildOptions copies it into selectedIndex before choosing; clearContent
	 * and closeWindow set it back to -1.
	 */
	public int pendingIndex;
	/**
	 * Which view the window shows: 1 to 5 follow the tab handlers in show, and 0 is set on closing
	 * or when leaving for another popup. Option clicks and showRateTable branch on it.
	 */
	public int mode;
	private Table optionContainer;
	private Table optionTable;
	/**
	 * Each flag decides whether its option toggle gets a row in buildOptions and may stay selected
	 * there; all three start false.
	 */
	public boolean viettelEnabled;
	public boolean mobifoneEnabled;
	public boolean vinaphoneEnabled;
	private Stage mainStage;
	BaseGame gameCallback;
	GameScreen gameContext;
	private Stage popupStage;
	InputHelper textInputHelper;
	
	/**
	 * Only stores references and sets starting state; no actors exist until show(true, ...) runs.
	 * mode starts at 1 and both indexes at -1.
	 */
	public ControlPanel(Stage stage, Stage stage2, BaseGame callback, GameScreen context) {
		listTable = new Table();
		listContainer = new Table();
		selectedIndex = -1;
		pendingIndex = -1;
		mode = 1;
		optionContainer = new Table();
		optionTable = new Table();
		viettelEnabled = false;
		mobifoneEnabled = false;
		vinaphoneEnabled = false;
		
		this.mainStage = stage;
		this.gameCallback = callback;
		this.gameContext = context;
		this.popupStage = stage2;
		this.textInputHelper = new InputHelper(stage, stage2);
	}
	
	/**
	 * Maps a status string to tab visibility: "0" hides the tab, "1" or "2" shows it and appends
	 * it to visibleTabs, and any other value leaves visibility unchanged and adds nothing. The
	 * caller clears visibleTabs first, otherwise tabs would be listed twice.
	 */
	private void applyVisibility(String status, ImageToggle toggle) {
        if (status.equals("0")) {
            toggle.setVisible(false);
            return;
        }
        if (status.equals("1") || status.equals("2")) {
            toggle.setVisible(true);
            visibleTabs.add(toggle);
        }
    }
	/**
	 * Replaces the tabIaButton view. It stores the packages in GameState.iapPackages, swaps in a
	 * fresh, wider inner panel and builds a new scroll pane with one IapPackageRow per package
	 * (150 high, with 40 px of padding). Returns the new pane, which is visible only while
	 * tabIaButton is selected, so a call made while another tab is selected builds it hidden.
	 */
	public final ScrollPane showCardList(Vector<IapPackage> packages) {
		// Old actors leave through removeActor actions, so they go when the stage next acts, not
		// at once.
		if (this.cardListPane != null) {
			this.cardListPane.addAction(Actions.removeActor(this.cardListPane));
		}
		GameState.iapPackages = packages;

		if (this.innerPanel != null) {
			this.innerPanel.addAction(Actions.removeActor(this.innerPanel));
		}
		this.innerPanel = new Image(Assets.ninePatch("poopup-inner"));
		this.innerPanel.setWidth(1317.0f);
		this.innerPanel.setHeight(620.0f);
		this.innerPanel.setPosition(300.0f, 170.0f);
		this.window.addActor(this.innerPanel);
		Table contentTable = new Table();
		contentTable.defaults().expandX();

		for (IapPackage pkg : packages) {
			this.currentCardRow = new IapPackageRow(pkg.id, pkg.price, pkg.name, pkg.cash, pkg.productId);
			contentTable.add(this.currentCardRow).width(1200.0f).height(150.0f).padTop(10.0f).padBottom(30.0f);
			contentTable.row();
		}
		this.cardListPane = new ScrollPane(contentTable, Assets.instance.skin);
		this.cardListPane.setZIndex(1);
		this.cardListPane.setHeight(590.0f);
		this.cardListPane.setWidth(1310.0f);
		this.cardListPane.setPosition(280.0f, 180.0f);
		this.window.addActor(this.cardListPane);
		// Tab clicks other than tabTcButton make all five tabs untouchable; this run turns them
		// back on 0.3 s later, with closeButton only carrying the action. It needs show(true, ...)
		// to have built closeButton.
		this.closeButton.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
			@Override
			public final void run() {
				tabSsButton.setTouchable(Touchable.enabled);
				tabTcButton.setTouchable(Touchable.enabled);
				tabTgButton.setTouchable(Touchable.enabled);
				tabIaButton.setTouchable(Touchable.enabled);
				tabLsButton.setTouchable(Touchable.enabled);
			}
		})));
		if (this.tabIaButton.selected) {
			this.cardListPane.setVisible(true);
		} else {
			this.cardListPane.setVisible(false);
		}
		return this.cardListPane;
	}
	
	/**
	 * Rebuilds the three option toggles with their click handlers, works out which one starts
	 * selected, then lays the enabled ones into a scroll pane on the window's left side. The
	 * handlers act by mode: mode 2 refilters the recharge list, mode 3 the rate table, and mode 1
	 * updates the card type text. Every click then stores the index and highlights only that
	 * toggle.
	 */
	public final void buildOptions() {
		boolean shouldSelect = true;
		this.viettelButton = new ImageToggle(new LabelButton(Assets.localize("cpvt")),
				new LabelButton("", "nt-s", 1.4f, -1), false);
		this.viettelButton.layoutSecondaryWidget();
		this.viettelButton.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				if (mode == 2) {
					// selectedIndex has to change before showRechargeList, which filters on it;
					// the assignment after the branches repeats it for mode 1.
					selectedIndex = 0;
					showRechargeList();
				}
				if (mode == 1) {
					// Type 3 matches none of showStatus's colour branches, so this only clears the
					// message and keeps the current colour.
					showStatus("", 3);
					cardTypeLabel.setDisplayText(Assets.localize("textcpvt"));
				}
				if (mode == 3) {
					selectedIndex = 0;
					showRateTable();
				}
				selectedIndex = 0;
				viettelButton.setSelectedWidget(true);
				mobifoneButton.setSelectedWidget(false);
				vinaphoneButton.setSelectedWidget(false);
			}
		});
		this.vinaphoneButton = new ImageToggle(new LabelButton(Assets.localize("cpvn")),
				new LabelButton("", "nt-s", 1.4f, -1), false);
		this.vinaphoneButton.layoutSecondaryWidget();
		this.vinaphoneButton.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				if (mode == 2) {
					selectedIndex = 2;
					showRechargeList();
				}
				if (mode == 1) {
					showStatus("", 3);
					cardTypeLabel.setDisplayText(Assets.localize("textcpvn"));
				}
				if (mode == 3) {
					selectedIndex = 2;
					showRateTable();
				}
				selectedIndex = 2;
				vinaphoneButton.setSelectedWidget(true);
				mobifoneButton.setSelectedWidget(false);
				viettelButton.setSelectedWidget(false);
			}
		});
		this.mobifoneButton = new ImageToggle(new LabelButton(Assets.localize("cpmb")),
				new LabelButton("", "nt-s", 1.4f, -1), false);
		this.mobifoneButton.layoutSecondaryWidget();
		this.mobifoneButton.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				if (mode == 2) {
					selectedIndex = 1;
					showRechargeList();
				}
				if (mode == 1) {
					showStatus("", 3);
					cardTypeLabel.setDisplayText(Assets.localize("textcpmb"));
				}
				if (mode == 3) {
					selectedIndex = 1;
					showRateTable();
				}
				selectedIndex = 1;
				mobifoneButton.setSelectedWidget(true);
				viettelButton.setSelectedWidget(false);
				vinaphoneButton.setSelectedWidget(false);
			}
		});
		// moves on to the next option while the selected one is disabled
		while (shouldSelect) {
			shouldSelect = false;
			// Skipping walks 0 → 1 → 2 → -1. With selectedIndex 0, viettelEnabled false and
			// mobifoneEnabled true, the first pass moves to 1 and the second selects
			// mobifoneButton. Case -1 ends the loop with nothing highlighted, and any other value
			// matches no case and ends it too. A pendingIndex other than -1 is copied back in at
			// the top of every pass.
			if (this.pendingIndex != -1) {
				this.selectedIndex = this.pendingIndex;
			}
			switch (this.selectedIndex) {
			case 0: {
				this.viettelButton.setSelectedWidget(true);
				this.mobifoneButton.setSelectedWidget(false);
				this.vinaphoneButton.setSelectedWidget(false);
				if (!this.viettelEnabled) {
					++this.selectedIndex;
					shouldSelect = true;
					continue;
				}
				if (this.mode == 1) {
					this.showStatus("", 3);
					this.cardTypeLabel.setDisplayText(Assets.localize("textcpvt"));
					break;
				}
				break;
			}
			case 2: {
				this.vinaphoneButton.setSelectedWidget(true);
				this.mobifoneButton.setSelectedWidget(false);
				this.viettelButton.setSelectedWidget(false);
				if (!this.vinaphoneEnabled) {
					this.selectedIndex = -1;
					shouldSelect = true;
					continue;
				}
				if (this.mode == 1) {
					this.showStatus("", 3);
					this.cardTypeLabel.setDisplayText(Assets.localize("textcpvn"));
					break;
				}
				break;
			}
			case 1: {
				this.mobifoneButton.setSelectedWidget(true);
				this.viettelButton.setSelectedWidget(false);
				this.vinaphoneButton.setSelectedWidget(false);
				if (!this.mobifoneEnabled) {
					++this.selectedIndex;
					shouldSelect = true;
					continue;
				}
				if (this.mode == 1) {
					this.showStatus("", 3);
					this.cardTypeLabel.setDisplayText(Assets.localize("textcpmb"));
					break;
				}
				break;
			}
			case -1: {
				this.vinaphoneButton.setSelectedWidget(false);
				this.mobifoneButton.setSelectedWidget(false);
				this.viettelButton.setSelectedWidget(false);
				break;
			}
			}
		}
		this.viettelButton.setOrigin(1);
		this.mobifoneButton.setOrigin(1);
		this.vinaphoneButton.setOrigin(1);
		// Table.clear also drops the actor's actions. That cancels the removeActor clearContent
		// queued on this reused container, which would otherwise remove it right after it is added
		// back below. clear also resets padding and defaults, so these are set again afterwards.
		this.optionContainer.clear();
		this.optionTable.clear();
		this.optionTable.setWidth(350.0f);
		this.optionTable.setHeight(630.0f);
		this.optionTable.padBottom(40.0f).defaults().expandY().space(30.0f);
		if (this.viettelEnabled) {
			this.optionTable.add(this.viettelButton).width(300.0f).height(120.0f).padLeft(50.0f).padTop(45.0f);
			this.optionTable.row();
		}
		if (this.mobifoneEnabled) {
			this.optionTable.add(this.mobifoneButton).width(300.0f).height(120.0f).padLeft(50.0f).padTop(45.0f);
			this.optionTable.row();
		}
		if (this.vinaphoneEnabled) {
			this.optionTable.add(this.vinaphoneButton).width(300.0f).height(120.0f).padLeft(50.0f).padTop(45.0f);
			this.optionTable.row();
		}
		this.optionPane = new ScrollPane(this.optionTable, Assets.instance.skin);
		this.optionPane.setZIndex(1);
		this.optionContainer.setPosition(250.0f, 170.0f);
		this.optionContainer.setWidth(350.0f);
		this.optionContainer.setHeight(630.0f);
		// Alignment 2 is Align.top, so a short list sits at the top of the 630 high container.
		this.optionContainer.add(this.optionPane).expand().align(2);
		this.optionContainer.setZIndex(5);
		this.window.addActor(this.optionContainer);
	}
	
	/**
	 * Adds a header strip for the history view: a background bar, four divider lines and five
	 * column titles at fixed x positions, all near y 665. Each call adds a new set on top of any
	 * earlier one and replaces historyTypeLabel; clearContent is what removes them. The argument
	 * only picks the fourth title: 1, 2 or 3 select a key, and other values keep the text it was
	 * built with.
	 */
	public final void showHistoryHeader(final int mode) {
		final Image whiteBarsBackground = new Image(Assets.ninePatch("naptien-lichsubg"));
		final Image forwardBar = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
		final Image forwardBar2 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
		final Image forwardBar3 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
		final Image forwardBarTmp = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
		final Label nameLabel = new Label(Assets.localize("gs-tt"), Assets.instance.skin,
				"utm-avo-25bold-white", new Color(-6946561));
		final Label timeLabel = new Label(Assets.localize("wdlc-ls-mg"), Assets.instance.skin,
				"utm-avo-25bold-white", new Color(-6946561));
		final Label balanceLabel = new Label(Assets.localize("str-scn"), Assets.instance.skin,
				"utm-avo-25bold-white", new Color(-6946561));
		this.historyTypeLabel = new Label(Assets.localize("wdlc-ls-ssr"), Assets.instance.skin,
				"utm-avo-25bold-white", new Color(-6946561));
		final Label statusLabel = new Label(Assets.localize("str-tg"), Assets.instance.skin,
				"utm-avo-25bold-white", new Color(-6946561));
		nameLabel.setFontScale(1.2f);
		timeLabel.setFontScale(1.2f);
		balanceLabel.setFontScale(1.2f);
		this.historyTypeLabel.setFontScale(1.2f);
		statusLabel.setFontScale(1.2f);
		whiteBarsBackground.setPosition(287.0f, 640.0f);
		forwardBar.setPosition(450.0f, 655.0f);
		forwardBar2.setPosition(800.0f, 655.0f);
		forwardBar3.setPosition(1100.0f, 655.0f);
		forwardBarTmp.setPosition(1400.0f, 655.0f);
		nameLabel.setPosition(320.0f, 665.0f);
		timeLabel.setPosition(550.0f, 665.0f);
		balanceLabel.setPosition(835.0f, 665.0f);
		this.historyTypeLabel.setPosition(1185.0f, 665.0f);
		statusLabel.setPosition(1440.0f, 665.0f);
		whiteBarsBackground.setWidth(1350.0f);
		whiteBarsBackground.setHeight(88.0f);
		this.window.addActor(whiteBarsBackground);
		this.window.addActor(forwardBar);
		this.window.addActor(forwardBar2);
		this.window.addActor(forwardBar3);
		this.window.addActor(forwardBarTmp);
		this.window.addActor(nameLabel);
		this.window.addActor(timeLabel);
		this.window.addActor(balanceLabel);
		this.window.addActor(this.historyTypeLabel);
		this.window.addActor(statusLabel);
		if (mode == 1) {
			this.historyTypeLabel.setText(Assets.localize("wdlc-ls-ssr"));
		} else if (mode == 2) {
			this.historyTypeLabel.setText(Assets.localize("wdlc-tn"));
		} else if (mode == 3) {
			this.historyTypeLabel.setText(Assets.localize("wdlc-tb"));
		}
	}
	
	/**
	 * Writes msg into the card form's status label; type picks the colour (0 orange, 1 green, 2
	 * white), and any other type keeps the current colour. Type 1 also puts both input labels back
	 * to their placeholder text and colour, which the submit handler treats as empty. The label
	 * shows only while tabTcButton is selected. Needs buildCardForm to have created statusLabel
	 * and both inputs.
	 */
	public final void showStatus(final String msg, final int type) {
		if (type == 0) {
			this.statusLabel.setColor(Color.ORANGE);
		} else if (type == 1) {
			this.statusLabel.setColor(Color.GREEN);
			this.serialField.setText(Assets.localize("wdip-nmt"));
			this.pinField.setText(Assets.localize("wdip-nsr"));
			this.serialField.setColor(new Color(2054847231));
			this.pinField.setColor(new Color(2054847231));
		} else if (type == 2) {
			this.statusLabel.setColor(Color.WHITE);
		}
		this.statusLabel.setText(msg);
		if (this.tabTcButton.selected) {
			this.statusLabel.setVisible(true);
		} else {
			this.statusLabel.setVisible(false);
		}
	}
	
	/**
	 * Both branches first remove leftover PlainImageGroup actors from the main stage and Window
	 * actors from the popup stage. With show true it builds the window on first use, then adds it
	 * and plays a grow-in animation; with show false it runs closeWindow. hideButtons only counts
	 * while the window is being built, and a reused window keeps the button visibility it had.
	 */
	public final void show(final boolean show, final boolean hideButtons) {
		for (Actor child : mainStage.getActors()) {
			if (child instanceof PlainImageGroup) {
				child.setVisible(false);
				child.addAction(Actions.removeActor(child));
			}
		}
		for (Actor child : popupStage.getActors()) {
			if (child instanceof Window) {
				popupStage.getActors().removeValue(child, true);
			}
		}
		if (show) {
			if (this.window == null) {
				this.window = new Window("", Assets.instance.skin);
				this.window.setWidth(1920.0f);
				this.window.setHeight(1080.0f);
				this.backdrop = new PlainImageGroup();
				this.backdrop.setPosition(-300.0f, -100.0f);
				// A tap on the backdrop outside the window hides the on-screen keyboard.
				this.backdrop.addListener(new ClickListener() {
					@Override
					public final void clicked(final InputEvent event, final float x, final float y) {
						super.clicked(event, x, y);
						Gdx.input.setOnscreenKeyboardVisible(false);
					}
				});
				this.mainStage.addActor(this.backdrop);
				this.window.setBackground(new TextureRegionDrawable(Assets.instance.regions.windowBackground));
				
				this.popupBackground = new Image(Assets.ninePatch("poopup-bg"));
				this.popupBackground.setWidth(1480.0f);
				this.popupBackground.setHeight(896.0f);
				// Centred on the design size: x = designWidth / 2 - 740 and y = designHeight / 2 -
				// 448, which are half of 1480 and 896.
				this.popupBackground.setPosition(GameConfig.designWidth / 2.0f - this.popupBackground.getWidth() / 2.0f,
						GameConfig.designHeight / 2.0f - this.popupBackground.getHeight() / 2.0f);
				this.window.addActor(this.popupBackground);
				
				this.innerBackground = new Image(Assets.ninePatch("inner-bg"));
				this.innerBackground.setWidth(1400.0f);
				this.innerBackground.setHeight(700.0f);
				// Same horizontal centring (half of 1400 is 700), but y uses popupBackground's
				// height, so the bottom sits 40 px above the popup's bottom edge.
				this.innerBackground
						.setPosition(GameConfig.designWidth / 2.0f - this.innerBackground.getWidth() / 2.0f,
								GameConfig.designHeight / 2.0f - this.popupBackground.getHeight() / 2.0f + 40.0f);
				this.window.addActor(this.innerBackground);
				
				this.downloadButton = new LabelButton();
				final LabelButton downloadBtn = this.downloadButton;
				downloadBtn.background = new Image(Assets.instance.skin.getDrawable("nt-btn-dl"));
				downloadBtn.addActor(downloadBtn.background);
				final Label downloadLabel = new Label(Assets.localize("lc-dl"), Assets.instance.skin,
						"utm-avo-25bold-white");
				downloadLabel.setAlignment(1);
				downloadLabel.setFontScale(1.4f);
				downloadLabel.setWidth(86.0f);
				downloadLabel.setHeight(81.0f);
				downloadLabel.setPosition(73.0f, 38.0f);
				downloadBtn.addActor(downloadLabel);
				// Closes this popup and sets mode 0 before asking for the agent list and showing
				// the chat panel.
				this.downloadButton.addListener(new ClickListener() {
					@Override
					public final void clicked(final InputEvent event, final float x, final float y) {
						super.clicked(event, x, y);
						closeWindow();
						mode = 0;
						NetworkClient client = BaseGame.sharedStore;
						NetworkClient.send(RequestBuilder.buildAnnouncementQuery());
						gameContext.chatPanel.show(true, 1);
					}
				});
				// Shown only when the login's allow_agent is exactly "1"; hideButtons below can
				// still hide it.
				if (GameState.downloadFlag.equals("1")) {
					this.downloadButton.setVisible(true);
				} else {
					this.downloadButton.setVisible(false);
				}
				
				this.giftCodeButton = new LabelButton();
				final LabelButton giftCodeBtn = this.giftCodeButton;
				giftCodeBtn.background = new Image(Assets.instance.skin.getDrawable("nt-btn-gc"));
				giftCodeBtn.addActor(giftCodeBtn.background);
				final Label giftCodeLabel = new Label(Assets.localize("lc-gico"), Assets.instance.skin,
						"utm-avo-25bold-white");
				giftCodeLabel.setAlignment(1);
				giftCodeLabel.setFontScale(1.2f);
				giftCodeLabel.setWidth(100.0f);
				giftCodeLabel.setHeight(81.0f);
				giftCodeLabel.setWrap(true);
				giftCodeLabel.setPosition(73.0f, 38.0f);
				giftCodeBtn.addActor(giftCodeLabel);
				this.giftCodeButton.addListener(new ClickListener() {
					@Override
					public final void clicked(final InputEvent event, final float x, final float y) {
						super.clicked(event, x, y);
						closeWindow();
						mode = 0;
						gameContext.giftPopup.showPopup(true);
					}
				});
				// Only the exact string "0" hides it; any other value shows it.
				if (GameState.allowGiftcode.equals("0")) {
					this.giftCodeButton.setVisible(false);
				} else {
					this.giftCodeButton.setVisible(true);
				}
				this.downloadButton.setPosition(15.0f, 820.0f);
				this.giftCodeButton.setPosition(15.0f, 680.0f);
				this.window.addActor(this.downloadButton);
				this.window.addActor(this.giftCodeButton);
				
				this.closeButton = new ImageButton(Assets.instance.skin, "icon-close");
				this.closeButton.setPosition(1640.0f, 925.0f);
				this.closeButton.addListener(new ClickListener() {
					@Override
					public final void clicked(final InputEvent event, final float x, final float y) {
						// Going through show(false) also clears the backdrop and any Window
						// off the stages before closeWindow runs.
						selectedIndex = -1;
						mode = 0;
						show(false, false);
					}
				});
				this.window.addActor(this.closeButton);
				if (hideButtons) {
					this.downloadButton.setVisible(false);
					this.giftCodeButton.setVisible(false);
				}
				// Picks the first view from the status strings. When viettelStatus and
				// mobifoneStatus are each "0" or "2", vinaphoneStatus "1" opens the tabIaButton
				// view with a task query, and vinaphoneStatus "0" with viettelStatus "2" opens the
				// rate view; other mixes leave mode unchanged. viettelStatus "1" opens the card
				// form, and mobifoneStatus "1" with viettelStatus "0" or "2" opens the recharge
				// list.
				if (GameState.viettelStatus.equals("0") && GameState.mobifoneStatus.equals("0")
						|| GameState.viettelStatus.equals("2") && GameState.mobifoneStatus.equals("2")
						|| GameState.viettelStatus.equals("0") && GameState.mobifoneStatus.equals("2")
						|| GameState.viettelStatus.equals("2") && GameState.mobifoneStatus.equals("0")) {
					if (GameState.vinaphoneStatus.equals("1")) {
						NetworkClient client = BaseGame.sharedStore;
						NetworkClient.send(RequestBuilder.buildTaskQuery());
						this.mode = 4;
					} else if (GameState.vinaphoneStatus.equals("0") && GameState.viettelStatus.equals("2")) {
						this.mode = 3;
						// With -1, no option is chosen until the user taps one.
						this.selectedIndex = -1;
						this.clearContent();
						this.showInnerPanel();
					}
				} else if (GameState.viettelStatus.equals("1") && GameState.mobifoneStatus.equals("0")
						|| GameState.viettelStatus.equals("1") && GameState.mobifoneStatus.equals("2")
						|| GameState.viettelStatus.equals("1") && GameState.mobifoneStatus.equals("1")) {
					mode = 1;
					NetworkClient client = BaseGame.sharedStore;
					NetworkClient.send(RequestBuilder.buildRecordQuery(0));
					buildCardForm();
				} else if (GameState.viettelStatus.equals("2") && GameState.mobifoneStatus.equals("1")
						|| GameState.viettelStatus.equals("0") && GameState.mobifoneStatus.equals("1")) {
					// This runs before the tab toggles below exist. showRechargeList's null check
					// on tabSsButton covers that, and its delayed re-enable runs after they are
					// built.
					mode = 2;
					selectedIndex = 0;
					clearContent();
					buildOptions();
					showRechargeList();
					NetworkClient client = BaseGame.sharedStore;
					NetworkClient.send(RequestBuilder.buildRecordQuery(1));
				}
				this.tabTcButton = new ImageToggle(new LabelButton(Assets.localize("lc-tab-tc"), "btn-usl", 1.4f, -1),
						new LabelButton(Assets.localize("lc-tab-tc"), "btn-sl", 1.4f, -1), true);
				// Card form tab: refused with a toast when viettelStatus is "2". Unlike the other
				// tabs it leaves the tabs touchable, and buildCardForm schedules no re-enable.
				// selectedIndex -1 means buildOptions highlights nothing, and submit asks for a
				// choice first.
				this.tabTcButton.addListener(new ClickListener() {
					@Override
					public final void clicked(final InputEvent event, final float x, final float y) {
						tabTcButton.setOrigin(x, y);
						if (!tabTcButton.selected) {
							if (!GameState.viettelStatus.equals("2")) {
								tabSsButton.setSelectedWidget(false);
								tabTcButton.setSelectedWidget(true);
								tabTgButton.setSelectedWidget(false);
								tabIaButton.setSelectedWidget(false);
								tabLsButton.setSelectedWidget(false);
								mode = 1;
								selectedIndex = -1;
								clearContent();
								buildOptions();
								buildCardForm();
							} else {
								gameContext.showToast(Assets.localize("wdlc-mes1"), 700);
							}
						}
					}
				});
				this.tabSsButton = new ImageToggle(new LabelButton(Assets.localize("lc-tab-ss"), "btn-usl", 1.4f, -1),
						new LabelButton(Assets.localize("lc-tab-ss"), "btn-sl", 1.4f, -1), true);
				// Recharge list tab: clearContent runs first, so its pendingIndex reset lets
				// selectedIndex 0 decide, and buildOptions then skips forward past disabled
				// options. The tabs stay untouchable until showRechargeList's delayed run. The
				// spinner shows on both outcomes, including the toast when mobifoneStatus is "2".
				this.tabSsButton.addListener(new ClickListener() {
					@Override
					public final void clicked(final InputEvent event, final float x, final float y) {
						tabSsButton.setOrigin(1);
						if (!tabSsButton.selected) {
							if (!GameState.mobifoneStatus.equals("2")) {
								tabTcButton.setTouchable(Touchable.disabled);
								tabSsButton.setTouchable(Touchable.disabled);
								tabTgButton.setTouchable(Touchable.disabled);
								tabIaButton.setTouchable(Touchable.disabled);
								tabLsButton.setTouchable(Touchable.disabled);
								tabTcButton.setSelectedWidget(false);
								tabSsButton.setSelectedWidget(true);
								tabTgButton.setSelectedWidget(false);
								tabIaButton.setSelectedWidget(false);
								tabLsButton.setSelectedWidget(false);
								mode = 2;
								selectedIndex = 0;
								clearContent();
								buildOptions();
								showRechargeList();
								NetworkClient client = BaseGame.sharedStore;
								NetworkClient.send(RequestBuilder.buildRecordQuery(1));
							} else {
								gameContext.showToast(Assets.localize("wdlc-mes2"), 700);
							}
							showGameBanner();
						}
					}
				});
				this.tabTgButton = new ImageToggle(new LabelButton(Assets.localize("lc-tab-tg"), "btn-usl", 1.4f, -1),
						new LabelButton(Assets.localize("lc-tab-tg"), "btn-sl", 1.4f, -1), true);
				// Rate tab: builds the options and an empty inner panel but calls no
				// showRateTable. Within this class, rows and tab touch come back only through
				// showRateTable, showRechargeList or showCardList; an option click in mode 3 calls
				// showRateTable.
				this.tabTgButton.addListener(new ClickListener() {
					@Override
					public final void clicked(final InputEvent event, final float x, final float y) {
						if (!tabTgButton.selected) {
							tabTcButton.setTouchable(Touchable.disabled);
							tabSsButton.setTouchable(Touchable.disabled);
							tabTgButton.setTouchable(Touchable.disabled);
							tabIaButton.setTouchable(Touchable.disabled);
							tabLsButton.setTouchable(Touchable.disabled);
							tabTgButton.setSelectedWidget(true);
							tabSsButton.setSelectedWidget(false);
							tabTcButton.setSelectedWidget(false);
							tabIaButton.setSelectedWidget(false);
							tabLsButton.setSelectedWidget(false);
							mode = 3;
							selectedIndex = 0;
							clearContent();
							buildOptions();
							showInnerPanel();
							NetworkClient client = BaseGame.sharedStore;
							NetworkClient.send(RequestBuilder.buildRecordQuery(0));
							showGameBanner();
						}
					}
				});
				this.tabIaButton = new ImageToggle(new LabelButton(Assets.localize("lc-tab-ia"), "btn-usl", 1.4f, -1),
						new LabelButton(Assets.localize("lc-tab-ia"), "btn-sl", 1.4f, -1), true);
				// tabIaButton view: sends the task query and shows the spinner but builds no
				// content. showCardList is the method here that fills this view and gives the tabs
				// their touch back.
				this.tabIaButton.addListener(new ClickListener() {
					@Override
					public final void clicked(final InputEvent event, final float x, final float y) {
						if (!tabIaButton.selected) {
							tabTcButton.setTouchable(Touchable.disabled);
							tabSsButton.setTouchable(Touchable.disabled);
							tabTgButton.setTouchable(Touchable.disabled);
							tabIaButton.setTouchable(Touchable.disabled);
							tabLsButton.setTouchable(Touchable.disabled);
							NetworkClient client = BaseGame.sharedStore;
							NetworkClient.send(RequestBuilder.buildTaskQuery());
							tabTgButton.setSelectedWidget(false);
							tabSsButton.setSelectedWidget(false);
							tabTcButton.setSelectedWidget(false);
							tabIaButton.setSelectedWidget(true);
							tabLsButton.setSelectedWidget(false);
							mode = 4;
							selectedIndex = -1;
							clearContent();
							showGameBanner();
						}
					}
				});
				this.tabLsButton = new ImageToggle(new LabelButton(Assets.localize("lc-tab-ls"), "btn-usl", 1.4f, -1),
						new LabelButton(Assets.localize("lc-tab-ls"), "btn-sl", 1.4f, -1), true);
				// History tab: builds three mutually exclusive filter checkboxes, each with a
				// clickable label, and adds only the pairs whose status string is exactly "1".
				// Nothing in this handler gives the tabs their touch back.
				this.tabLsButton.addListener(new ClickListener() {
					@Override
					public final void clicked(final InputEvent event, final float x, final float y) {
						if (!tabLsButton.selected) {
							tabTcButton.setTouchable(Touchable.disabled);
							tabSsButton.setTouchable(Touchable.disabled);
							tabTgButton.setTouchable(Touchable.disabled);
							tabIaButton.setTouchable(Touchable.disabled);
							tabLsButton.setTouchable(Touchable.disabled);
							tabTgButton.setSelectedWidget(false);
							tabSsButton.setSelectedWidget(false);
							tabTcButton.setSelectedWidget(false);
							tabIaButton.setSelectedWidget(false);
							tabLsButton.setSelectedWidget(true);
							mode = 5;
							selectedIndex = -1;
							clearContent();
							// history filter checkboxes, one per enabled recharge type
							checkboxTc = new ImageToggle("otp-uncheckbox", "otp-checkedbox", true);
							checkboxSs = new ImageToggle("otp-uncheckbox", "otp-checkedbox", true);
							checkboxIa = new ImageToggle("otp-uncheckbox", "otp-checkedbox", true);
							checkboxTc.addListener(new ClickListener() {
								@Override
								public final void clicked(final InputEvent event, final float x, final float y) {
									super.clicked(event, x, y);
									// Only one box is on at a time. The number passed to
									// showHistoryHeader and to buildTypeQuery is the same: 1, 2
									// or 3.
									if (!checkboxTc.selected) {
										checkboxTc.setSelectedImage(true);
										checkboxSs.setSelectedImage(false);
										checkboxIa.setSelectedImage(false);
										showHistoryHeader(1);
										NetworkClient client = BaseGame.sharedStore;
										NetworkClient.send(RequestBuilder.buildTypeQuery(1));
										showGameBanner();
									}
								}
							});
							checkboxTc.setPosition(305.0f, 740.0f);
							checkboxSs.addListener(new ClickListener() {
								@Override
								public final void clicked(final InputEvent event, final float x, final float y) {
									super.clicked(event, x, y);
									if (!checkboxSs.selected) {
										checkboxTc.setSelectedImage(false);
										checkboxSs.setSelectedImage(true);
										checkboxIa.setSelectedImage(false);
										showHistoryHeader(2);
										NetworkClient client = BaseGame.sharedStore;
										NetworkClient.send(RequestBuilder.buildTypeQuery(2));
										showGameBanner();
									}
								}
							});
							checkboxSs.setPosition(640.0f, 740.0f);
							checkboxIa.addListener(new ClickListener() {
								@Override
								public final void clicked(final InputEvent event, final float x, final float y) {
									super.clicked(event, x, y);
									if (!checkboxIa.selected) {
										checkboxTc.setSelectedImage(false);
										checkboxSs.setSelectedImage(false);
										checkboxIa.setSelectedImage(true);
										showHistoryHeader(3);
										NetworkClient client = BaseGame.sharedStore;
										NetworkClient.send(RequestBuilder.buildTypeQuery(3));
										showGameBanner();
									}
								}
							});
							checkboxIa.setPosition(1000.0f, 740.0f);
							final Label tcLabel = new Label(Assets.localize("lc-tab-tc"), Assets.instance.skin,
									"utm-avo-25bold-white");
							// Tapping the label works the same as tapping checkboxTc; the other
							// two labels mirror their boxes the same way.
							tcLabel.addListener(new ClickListener() {
								@Override
								public final void clicked(final InputEvent event, final float x, final float y) {
									super.clicked(event, x, y);
									if (!checkboxTc.selected) {
										checkboxTc.setSelectedImage(true);
										checkboxSs.setSelectedImage(false);
										checkboxIa.setSelectedImage(false);
										showHistoryHeader(1);
										NetworkClient client = BaseGame.sharedStore;
										NetworkClient.send(RequestBuilder.buildTypeQuery(1));
										showGameBanner();
									}
								}
							});
							final Label ssLabel = new Label(Assets.localize("lc-tab-ss"), Assets.instance.skin,
									"utm-avo-25bold-white");
							ssLabel.addListener(new ClickListener() {
								@Override
								public final void clicked(final InputEvent event, final float x, final float y) {
									super.clicked(event, x, y);
									if (!checkboxSs.selected) {
										checkboxTc.setSelectedImage(false);
										checkboxSs.setSelectedImage(true);
										checkboxIa.setSelectedImage(false);
										showHistoryHeader(2);
										NetworkClient client = BaseGame.sharedStore;
										NetworkClient.send(RequestBuilder.buildTypeQuery(2));
										showGameBanner();
									}
								}
							});
							final Label iaLabel = new Label(Assets.localize("lc-tab-ia"), Assets.instance.skin,
									"utm-avo-25bold-white");
							iaLabel.addListener(new ClickListener() {
								@Override
								public final void clicked(final InputEvent event, final float x, final float y) {
									super.clicked(event, x, y);
									if (!checkboxIa.selected) {
										checkboxTc.setSelectedImage(false);
										checkboxSs.setSelectedImage(false);
										checkboxIa.setSelectedImage(true);
										showHistoryHeader(3);
										NetworkClient client = BaseGame.sharedStore;
										NetworkClient.send(RequestBuilder.buildTypeQuery(3));
										showGameBanner();
									}
								}
							});
							ssLabel.setFontScale(1.2f);
							tcLabel.setFontScale(1.2f);
							iaLabel.setFontScale(1.2f);
							tcLabel.setPosition(370.0f, 750.0f);
							ssLabel.setPosition(680.0f, 750.0f);
							iaLabel.setPosition(1020.0f, 750.0f);
							tcLabel.setWidth(150.0f);
							tcLabel.setHeight(50.0f);
							tcLabel.setAlignment(1);
							ssLabel.setWidth(150.0f);
							ssLabel.setHeight(50.0f);
							ssLabel.setAlignment(1);
							iaLabel.setWidth(150.0f);
							iaLabel.setHeight(50.0f);
							iaLabel.setAlignment(1);
							if (GameState.viettelStatus.equals("1")) {
								window.addActor(checkboxTc);
								window.addActor(tcLabel);
							}
							if (GameState.mobifoneStatus.equals("1")) {
								window.addActor(checkboxSs);
								window.addActor(ssLabel);
							}
							if (GameState.vinaphoneStatus.equals("1")) {
								window.addActor(checkboxIa);
								window.addActor(iaLabel);
							}
							// Opens on type 1 and marks checkboxTc even when its box was not added
							// because viettelStatus is not "1".
							checkboxTc.setSelectedImage(true);
							showHistoryHeader(1);
							NetworkClient client = BaseGame.sharedStore;
							NetworkClient.send(RequestBuilder.buildTypeQuery(1));
							showGameBanner();
						}
					}
				});
				// Highlights the tab for the mode chosen above; mode 0 or any other value leaves
				// all five as constructed.
				switch (this.mode) {
				case 1: {
					this.tabTcButton.setSelectedWidget(true);
					this.tabSsButton.setSelectedWidget(false);
					this.tabTgButton.setSelectedWidget(false);
					this.tabIaButton.setSelectedWidget(false);
					this.tabLsButton.setSelectedWidget(false);
					break;
				}
				case 2: {
					this.tabTcButton.setSelectedWidget(false);
					this.tabSsButton.setSelectedWidget(true);
					this.tabTgButton.setSelectedWidget(false);
					this.tabIaButton.setSelectedWidget(false);
					this.tabLsButton.setSelectedWidget(false);
					break;
				}
				case 3: {
					this.tabTgButton.setSelectedWidget(true);
					this.tabSsButton.setSelectedWidget(false);
					this.tabTcButton.setSelectedWidget(false);
					this.tabIaButton.setSelectedWidget(false);
					this.tabLsButton.setSelectedWidget(false);
					break;
				}
				case 4: {
					this.tabTgButton.setSelectedWidget(false);
					this.tabSsButton.setSelectedWidget(false);
					this.tabTcButton.setSelectedWidget(false);
					this.tabIaButton.setSelectedWidget(true);
					this.tabLsButton.setSelectedWidget(false);
					break;
				}
				case 5: {
					this.tabTgButton.setSelectedWidget(false);
					this.tabSsButton.setSelectedWidget(false);
					this.tabTcButton.setSelectedWidget(false);
					this.tabIaButton.setSelectedWidget(false);
					this.tabLsButton.setSelectedWidget(true);
					break;
				}
				}
				if (this.visibleTabs == null) {
					this.visibleTabs = new ArrayList<>();
				}
				// Tabs are placed by their order in visibleTabs: x = index * 283 + 250, y 840.
				// With viettelStatus "1", mobifoneStatus "1" and vinaphoneStatus "0", the order is
				// tabTcButton, tabSsButton, tabTgButton, tabLsButton at x 250, 533, 816 and 1099.
				this.visibleTabs.clear();
				this.applyVisibility(GameState.viettelStatus, this.tabTcButton);
				this.applyVisibility(GameState.mobifoneStatus, this.tabSsButton);
				this.applyVisibility(GameState.vinaphoneStatus, this.tabIaButton);
				// tabTgButton and tabLsButton both follow viettelStatus, not a status of their
				// own.
				this.applyVisibility(GameState.viettelStatus, this.tabTgButton);
				this.applyVisibility(GameState.viettelStatus, this.tabLsButton);
				for (final ImageToggle visible : this.visibleTabs) {
					visible.setPosition(this.visibleTabs.indexOf(visible) * 283 + 250, 840.0f);
				}
				this.window.addActor(this.tabTcButton);
				this.window.addActor(this.tabSsButton);
				this.window.addActor(this.tabTgButton);
				this.window.addActor(this.tabIaButton);
				this.window.addActor(this.tabLsButton);
				this.window.pack();
				this.window.setTouchable(Touchable.enabled);
				// Works with the input labels' handlers. A tap on serialField or pinField sets
				// tapCount to 1 first, because the target's listener fires before its ancestor's;
				// this listener then raises it to 2 and leaves the keyboard up. Any other tap in
				// the window goes from 0 to 1 and hides the keyboard. It always ends at 0 for the
				// next tap.
				this.window.addListener(new ClickListener() {
					@Override
					public final void clicked(final InputEvent event, final float x, final float y) {
						++tapCount;
						if (tapCount == 1) {
							Gdx.input.setOnscreenKeyboardVisible(false);
						}
						tapCount = 0;
					}
				});
				this.window = this.window;
			}
			// Runs for a new or reused window, and re-adds it to the popup stage because the loop
			// above removed every Window from it.
			this.window.setVisible(true);
			this.popupStage.addActor(this.window);
			// show is true in this branch, so this is always enabled.
			final Touchable cursorTouchable = show ? Touchable.enabled : Touchable.disabled;
			final Interpolation.SwingOut swingOut = Interpolation.swingOut;
			// Starts at 0.8 scale around the centre of the 1920×1080 window and grows to 1.0 over
			// 0.2 s with a swing-out overshoot; touch is set at the start of the sequence.
			this.window.setOrigin(960.0f, 540.0f);
			this.window.setScale(0.8f);
			final ScaleToAction action2 = Actions.scaleTo(1.0f, 1.0f, 0.2f, swingOut);
			this.window.addAction(Actions.sequence(Actions.touchable(cursorTouchable), action2));
		} else {
			this.closeWindow();
		}
	}
	
	/**
	 * Rebuilds the options and the recharge list for the current selectedIndex; clearContent runs
	 * first to reset pendingIndex, so buildOptions keeps selectedIndex.
	 */
	public final void refreshPanels() {
		this.clearContent();
		this.buildOptions();
		this.showRechargeList();
	}
	
	/**
	 * Adds the card entry form: a framed panel, the card type title, a status line, serial and pin
	 * input labels, and the submit toggle. For selectedIndex 0, 1 or 2 the matching option toggle
	 * must already exist; it is highlighted and sets the title, and with -1 the title keeps its
	 * last text. The input labels open textInputHelper's editor on tap, and submit validates
	 * before sending buildCardRecharge.
	 */
	final void buildCardForm() {
		Table table = new Table();
		table.setBackground(Assets.ninePatch("poopup-inner"));
		table.setWidth(1020.0f);
		table.setHeight(620.0f);
		table.setPosition(600.0f, 170.0f);
		this.window.addActor(table);
		if (this.selectedIndex == 0) {
			this.viettelButton.setSelectedWidget(true);
			this.selectedCardType = new String(Assets.localize("cpvt"));
		}
		if (this.selectedIndex == 2) {
			this.vinaphoneButton.setSelectedWidget(true);
			this.selectedCardType = new String(Assets.localize("cpvn"));
		}
		if (this.selectedIndex == 1) {
			this.mobifoneButton.setSelectedWidget(true);
			this.selectedCardType = new String(Assets.localize("cpmb"));
		}
		this.cardTypeLabel = new DynamicLabel(this.selectedCardType, Assets.instance.skin, "utm-avo-25bold-white",
				Color.GOLDENROD);
		this.cardTypeLabel.setPosition(900.0f, 500.0f);
		this.cardTypeLabel.setAlignment(1);
		this.cardTypeLabel.setWidth(400.0f);
		this.cardTypeLabel.setFontScale(2.0f);
		this.window.addActor(this.cardTypeLabel);
		// statusLabel is replaced on each build, so showStatus always writes to the latest form.
		this.statusLabel = new Label(Assets.localize("wdlc-cnm"), Assets.instance.skin, "utm-avo-25bold-white",
				Color.WHITE);
		this.statusLabel.setPosition(665.0f, 630.0f);
		this.statusLabel.setAlignment(1);
		this.statusLabel.setWrap(true);
		this.statusLabel.setWidth(890.0f);
		this.statusLabel.setHeight(130.0f);
		this.statusLabel.setFontScale(1.4f);
		final Image statusBackground = new Image(Assets.ninePatch("bg-row-inner"));
		statusBackground.setWidth(890.0f);
		statusBackground.setHeight(130.0f);
		statusBackground.setPosition(665.0f, 630.0f);
		this.window.addActor(statusBackground);
		this.submitButton = new ImageToggle("nt-btn-nt-d", "nt-btn-nt-e", true);
		// Checks run in order: an option is chosen, the serial is typed, the pin is typed (text
		// still equal to its placeholder counts as empty), then the trimmed lengths, with serial
		// 12 to 20 characters and pin 4 to 20. The first failure shows its message and stops.
		// Example: an 11-character serial passes the placeholder check, fails the length check,
		// and shows wdlc-mes5 in orange.
		this.submitButton.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				if (selectedIndex == -1) {
					showStatus(Assets.localize("wdlc-cnm"), 2);
				} else if (serialField.getText().toString().equals(Assets.localize("wdip-nmt"))) {
					showStatus(Assets.localize("wdlc-mes3"), 2);
				} else if (pinField.getText().toString().equals(Assets.localize("wdip-nsr"))) {
					showStatus(Assets.localize("wdlc-mes4"), 2);
				} else {
					final String serialNumber = serialField.getText().toString().trim();
					final String pinNumber = pinField.getText().toString().trim();
					if (serialNumber == null || serialNumber.length() < 12) {
						showStatus(Assets.localize("wdlc-mes5"), 0);
					} else if (serialNumber != null && serialNumber.length() > 20) {
						showStatus(Assets.localize("wdlc-mes6"), 0);
					} else if (pinNumber == null || pinNumber.length() < 4) {
						showStatus(Assets.localize("wdlc-mes7"), 0);
					} else if (pinNumber != null && pinNumber.length() > 20) {
						showStatus(Assets.localize("wdlc-mes8"), 0);
					} else {
						NetworkClient client2 = BaseGame.sharedStore;
						// The request carries the label text as it stands, not the trimmed copies
						// checked above.
						NetworkClient.send(RequestBuilder.buildCardRecharge(selectedIndex, serialField.getText().toString(),
								pinField.getText().toString()));
						showStatus(Assets.localize("wdlc-mes9"), 2);
						// Submit stays untouchable until resetSubmit runs, either by a direct call
						// or through the 10 s fallback queued below.
						submitButton.setTouchable(Touchable.disabled);
						submitButton.setSelectedImage(false);
						showGameBanner();
						pendingAction = Actions.sequence(Actions.delay(10.0f), Actions.run(new Runnable() {
							@Override
							public final void run() {
								resetSubmit();
							}
						}));
						submitButton.addAction(pendingAction);
					}
				}
			}
		});
		this.submitButton.setSelectedImage(true);
		final Image cardFormBackground = new Image(Assets.ninePatch("napthe-bg"));
		cardFormBackground.setWidth(800.0f);
		cardFormBackground.setPosition(665.0f, 220.0f);
		this.window.addActor(cardFormBackground);
		final Image serialIcon = new Image(Assets.instance.skin.getDrawable("nt-mst"));
		final Image pinIcon = new Image(Assets.instance.skin.getDrawable("nt-ssr"));
		serialIcon.setPosition(680.0f, 340.0f);
		pinIcon.setPosition(680.0f, 232.0f);
		this.window.addActor(serialIcon);
		this.window.addActor(pinIcon);
		this.serialField = new Label(Assets.localize("wdip-nmt"), Assets.instance.skin, "default");
		this.serialField.setColor(new Color(2054847231));
		this.serialField.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				// Shows the keyboard and hands this label to textInputHelper with id 1 (the pin
				// uses 2). tapCount ends at 1, so the window listener, which fires after this one,
				// keeps the keyboard open.
				Gdx.input.setOnscreenKeyboardVisible(true);
				textInputHelper.showLabelEditor(serialField, 1);
				tapCount = 0;
				++tapCount;
			}
		});
		this.serialField.setPosition(780.0f, 350.0f);
		this.serialField.setWidth(550.0f);
		this.serialField.setHeight(60.0f);
		// Alignment 8 is Align.left, so typed text starts at the label's left edge.
		this.serialField.setAlignment(8);
		this.pinField = new Label(Assets.localize("wdip-nsr"), Assets.instance.skin, "default");
		this.pinField.setColor(new Color(2054847231));
		this.pinField.addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				Gdx.input.setOnscreenKeyboardVisible(true);
				textInputHelper.showLabelEditor(pinField, 2);
				tapCount = 0;
				++tapCount;
			}
		});
		this.pinField.setPosition(780.0f, 242.0f);
		this.pinField.setWidth(550.0f);
		this.pinField.setHeight(60.0f);
		this.pinField.setAlignment(8);
		this.submitButton.setPosition(1330.0f, 205.0f);
		this.window.addActor(this.statusLabel);
		this.window.addActor(this.serialField);
		this.window.addActor(this.pinField);
		this.window.addActor(this.submitButton);
	}
	
	/**
	 * Cancels the pending 10 s fallback, then makes submit touchable and shows its enabled image
	 * again. Needs buildCardForm to have created submitButton.
	 */
	public final void resetSubmit() {
		this.submitButton.removeAction(this.pendingAction);
		this.submitButton.setTouchable(Touchable.enabled);
		this.submitButton.setSelectedImage(true);
	}
	
	/**
	 * Rebuilds the list view. It drops the old pane and inner panel, refills the reused listTable
	 * with one row per rechargeHistory entry whose provider equals selectedIndex, and wraps the
	 * table in a new scroll pane inside listContainer. Tapping a row shows a toast and passes
	 * smsNumber, plus smsContent joined to the username, to gameCallback.onEvent.
	 */
	public final void showRechargeList() {
		if (this.listPane != null) {
			this.listPane.addAction(Actions.removeActor(this.listPane));
		}
		if (this.innerPanel != null) {
			this.innerPanel.addAction(Actions.removeActor(this.innerPanel));
		}
		this.innerPanel = new Image(Assets.ninePatch("poopup-inner"));
		this.innerPanel.setWidth(1020.0f);
		this.innerPanel.setHeight(620.0f);
		this.innerPanel.setPosition(600.0f, 170.0f);
		this.window.addActor(this.innerPanel);
		// As in buildOptions, Table.clear cancels any removeActor that clearContent queued on
		// listContainer and resets its layout.
		this.listContainer.clear();
		this.listTable.clear();
		this.listTable.setWidth(1000.0f);
		this.listTable.setHeight(618.0f);
		this.listTable.padBottom(40.0f).defaults().expandX().space(30.0f);
		if (this.rechargeHistory != null) {
			for (final Sms sms : this.rechargeHistory) {
				if (sms.provider == this.selectedIndex) {
					final Table historyList = this.listTable;
					// The local names differ from the fields they read: receiveMoney holds
					// paymentMoney, x holds receiveMoney, position holds smsContent and
					// messageBody holds smsNumber.
					final int receiveMoney = sms.paymentMoney;
					final String position = sms.smsContent;
					final int x = sms.receiveMoney;
					final String messageBody = sms.smsNumber;
					final Table container = new Table();
					container.setTouchable(Touchable.enabled);
					container.addListener(new ClickListener() {
						@Override
						public final void clicked(final InputEvent event, final float x, final float y) {
							gameContext.showToast(Assets.localize("wdlc-mes10"), 500);
							gameCallback.onEvent(messageBody, position + " " + GameState.account.username);
						}
					});
					final Image background = new Image(Assets.ninePatch("bg-row-inner"));
					background.setWidth(940.0f);
					background.setHeight(125.0f);
					container.addActor(background);
					final LabelButton button = new LabelButton();
					button.background = new Image(Assets.instance.skin.getDrawable("nt-btn-sn"));
					button.addActor(button.background);
					final Label highlight = new Label(Assets.localize("lc-sn"), Assets.instance.skin,
							"utm-avo-25bold-white", new Color(-847706113));
					highlight.setAlignment(1);
					highlight.setFontScale(1.1f);
					highlight.setWidth(110.0f);
					highlight.setHeight(62.0f);
					highlight.setWrap(true);
					highlight.setPosition(24.0f, 47.0f);
					button.addActor(highlight);
					button.setPosition(-15.0f, -15.0f);
					container.addActor(button);
					final Image moneyBadge = new Image(Assets.instance.skin.getDrawable("nt-mg"));
					moneyBadge.setPosition(830.0f, 45.0f);
					container.addActor(moneyBadge);
					final Label moneyAmount = new Label(
							CardUtils.shortNumber((long) receiveMoney), Assets.instance.skin,
							"utm-avo-25bold-white", Color.GOLDENROD);
					moneyAmount.setWidth(100.0f);
					moneyAmount.setHeight(60.0f);
					moneyAmount.setAlignment(1);
					// Centres the amount on the badge: x = 830 + (badge width - 100) / 2 and y =
					// 45 + (badge height - 60) / 2.
					moneyAmount.setPosition(830.0f + (moneyBadge.getWidth() - moneyAmount.getWidth()) / 2.0f,
							(moneyBadge.getHeight() - moneyAmount.getHeight()) / 2.0f + 45.0f);
					container.addActor(moneyAmount);
					final Label codeLabel = new Label(position + " " + GameState.account.username,
							Assets.instance.skin, "utm-avo-25bold-white", Color.WHITE);
					codeLabel.setPosition(150.0f, 70.0f);
					codeLabel.setFontScale(1.3f);
					final Image arrowImage = new Image(Assets.instance.skin.getDrawable("img-muiten"));
					arrowImage.setPosition(150.0f, 25.0f);
					container.addActor(arrowImage);
					final Label phoneNumberLabel = new Label(messageBody, Assets.instance.skin,
							"utm-avo-25bold-white", Color.WHITE);
					phoneNumberLabel.setPosition(180.0f, 20.0f);
					phoneNumberLabel.setFontScale(1.2f);
					final Label transactionLabel = new Label(
							Assets.localize("wdlc-str-gtn") + " "
									+ CardUtils.shortNumber((long) x) + ": ",
							Assets.instance.skin, "utm-avo-25bold-white", Color.GOLDENROD);
					transactionLabel.setPosition(0.0f, -40.0f);
					final Label moneyValueLabel = new Label(
							Assets.localize("wdlc-ls-mg") + " "
									+ CardUtils.formatWithDots((long) receiveMoney) + " "
									+ Assets.localize("wdlc-v") + " "
									+ CardUtils.formatWithDots((long) x),
							Assets.instance.skin, "utm-avo-25bold-white", Color.WHITE);
					// The bottom line is chained left to right: each label starts at the previous
					// one's right edge, and coinValueLabel is pulled back 65 px onto
					// moneyValueLabel's end.
					moneyValueLabel.setPosition(transactionLabel.getX() + transactionLabel.getWidth(), -40.0f);
					moneyValueLabel.setFontScale(0.8f);
					final Label coinValueLabel = new Label(GameState.coinBalance, Assets.instance.skin,
							"utm-avo-25bold-white", Color.GOLDENROD);
					coinValueLabel.setPosition(
							moneyValueLabel.getX() + moneyValueLabel.getWidth() - 65.0f, -40.0f);
					container.addActor(codeLabel);
					container.addActor(phoneNumberLabel);
					container.addActor(transactionLabel);
					container.addActor(moneyValueLabel);
					container.addActor(coinValueLabel);
					historyList.add(container).width(940.0f).height(150.0f).padBottom(20.0f).align(2);
					this.listTable.row();
				}
			}
		}
		this.listPane = new ScrollPane(this.listTable, Assets.instance.skin);
		this.listPane.setZIndex(1);
		this.listPane.setWidth(1000.0f);
		this.listPane.setHeight(618.0f);
		this.listContainer.setPosition(600.0f, 170.0f);
		this.listContainer.setWidth(1020.0f);
		this.listContainer.setHeight(618.0f);
		this.listContainer.add(this.listPane).expand().align(2);
		this.innerPanel.setZIndex(4);
		this.listContainer.setZIndex(5);
		this.window.addActor(this.listContainer);
		// The same delayed tab re-enable as in showCardList.
		this.closeButton.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
			@Override
			public final void run() {
				tabSsButton.setTouchable(Touchable.enabled);
				tabTcButton.setTouchable(Touchable.enabled);
				tabTgButton.setTouchable(Touchable.enabled);
				tabIaButton.setTouchable(Touchable.enabled);
				tabLsButton.setTouchable(Touchable.enabled);
			}
		})));
		// Shown only while tabSsButton is selected. The null check covers the first show, where
		// this runs before the tabs are built.
		try {
			if (this.tabSsButton != null) {
				if (!this.tabSsButton.selected) {
					this.listContainer.setVisible(false);
				} else {
					this.listContainer.setVisible(true);
				}
			}
		} catch (Exception ex3) {
			ex3.printStackTrace();
		}
	}
	
	/**
	 * Adds an empty framed panel in the content area and points innerPanel at it; unlike
	 * showRechargeList, it does not remove an earlier panel.
	 */
	final void showInnerPanel() {
		this.innerPanel = new Image(Assets.ninePatch("poopup-inner"));
		this.innerPanel.setWidth(1020.0f);
		this.innerPanel.setHeight(620.0f);
		this.innerPanel.setPosition(600.0f, 170.0f);
		this.window.addActor(this.innerPanel);
	}
	
	/**
	 * Rebuilds the rate view. It removes the old pane and table and then, only in mode 3, adds one
	 * row per rechargeHistory entry whose provider equals selectedIndex, showing paymentMoney =
	 * receiveMoney with a coin icon. In any other mode the pane is built empty, and it shows only
	 * while tabTgButton is selected.
	 */
	public final void showRateTable() {
		if (this.rateListPane != null) {
			// removeActor with no argument removes the actor the action is attached to.
			this.rateListPane.addAction(Actions.removeActor());
		}
		if (this.rateTable != null) {
			this.rateTable.addAction(Actions.removeActor());
		}
		this.rateTable = new Table();
		this.rateTable.defaults().expandX().padBottom(10.0f);
		// An exception while filling exits the loop, so later rows are skipped; the trace is
		// printed and the pane is still built.
		try {
			if (this.rechargeHistory != null && this.mode == 3) {
				for (final Sms sms : this.rechargeHistory) {
					if (sms.provider == this.selectedIndex) {
						final Table rateRows = this.rateTable;
						final int paymentMoney = sms.paymentMoney;
						final int receiveMoney = sms.receiveMoney;
						
						final Table container = new Table();
						final Image lineBackground = new Image(Assets.ninePatch("row-tygia-bg"));
						lineBackground.setWidth(980.0f);
						lineBackground.setHeight(100.0f);
						container.addActor(lineBackground);
						final Label tcLabel = new Label(Assets.localize("wdlc-tg-tcmg") + " ",
								Assets.instance.skin, "utm-avo-25bold-white", Color.WHITE);
						tcLabel.setFontScale(1.2f);
						tcLabel.setPosition(30.0f, 30.0f);
						final Label moneyLabel = new Label(
								CardUtils.formatWithDots((long) paymentMoney),
								Assets.instance.skin, "utm-avo-25bold-white", Color.GOLDENROD);
						moneyLabel.setFontScale(1.2f);
						moneyLabel.setPosition(350.0f, 30.0f);
						moneyLabel.setWidth(140.0f);
						// Alignment 16 is Align.right, so amounts line up on the right edge of
						// their 140 px slots.
						moneyLabel.setAlignment(16);
						final Label equalLabel = new Label("=", Assets.instance.skin,
								"utm-avo-25bold-white");
						equalLabel.setFontScale(1.4f);
						equalLabel.setPosition(600.0f, 35.0f);
						final Label receiveLabel = new Label(
								CardUtils.formatWithDots((long) receiveMoney),
								Assets.instance.skin, "utm-avo-25bold-white", Color.GOLDENROD);
						receiveLabel.setFontScale(1.2f);
						receiveLabel.setPosition(720.0f, 30.0f);
						receiveLabel.setWidth(140.0f);
						receiveLabel.setAlignment(16);
						final Image coinImage = new Image(Assets.instance.skin.getDrawable("coin"));
						coinImage.setScale(0.6f);
						coinImage.setPosition(900.0f, 20.0f);
						container.addActor(tcLabel);
						container.addActor(moneyLabel);
						container.addActor(receiveLabel);
						container.addActor(equalLabel);
						container.addActor(coinImage);
						rateRows.add(container).width(980.0f).height(98.0f);
						this.rateTable.row();
					}
				}
			}
		} catch (Exception ex3) {
			ex3.printStackTrace();
		}
		this.rateListPane = new ScrollPane(this.rateTable, Assets.instance.skin);
		this.rateListPane.setZIndex(1);
		this.rateListPane.setPosition(620.0f, 190.0f);
		this.rateListPane.setWidth(980.0f);
		this.rateListPane.setHeight(580.0f);
		this.window.addActor(this.rateListPane);
		this.closeButton.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
			@Override
			public final void run() {
				tabSsButton.setTouchable(Touchable.enabled);
				tabTcButton.setTouchable(Touchable.enabled);
				tabTgButton.setTouchable(Touchable.enabled);
				tabIaButton.setTouchable(Touchable.enabled);
				tabLsButton.setTouchable(Touchable.enabled);
			}
		})));
		if (this.tabTgButton.selected) {
			this.rateListPane.setVisible(true);
		} else {
			this.rateListPane.setVisible(false);
		}
	}
	
	/**
	 * Tears the popup down and drops the window reference, so the next show(true) rebuilds
	 * everything. It also resets mode to 0 and pendingIndex to -1. Needs window to be non-null.
	 */
	public final void closeWindow() {
		this.window.clear();
		this.window.clearChildren();
		this.window.clearActions();
		this.mode = 0;
		this.pendingIndex = -1;
		this.window = null;
		System.gc();
	}
	
	/**
	 * Queues removal of every window child except the fixed parts: the close button, both
	 * backgrounds, the five tabs, the download and gift code buttons, and any PlainImageGroup.
	 * Removal happens when the stage next acts, so the loop does not change the child list it
	 * walks. Needs window to be non-null.
	 */
	public final void clearContent() {
		for (Actor child : this.window.getChildren()) {
			if (!(child instanceof PlainImageGroup) 
					&& child != this.closeButton 
					&& child != this.popupBackground 
					&& child != this.innerBackground 
					&& child != this.tabTcButton 
					&& child != this.tabSsButton 
					&& child != this.tabTgButton 
					&& child != this.tabIaButton 
					&& child != this.tabLsButton 
					&& child != this.downloadButton 
					&& child != this.giftCodeButton) {
				child.addAction(Actions.removeActor(child));
			}
		}
		this.pendingIndex = -1;
	}
	
	/**
	 * Moves gameContext's shared spinner into this window (addActor takes it from any previous
	 * parent), centres it horizontally at y 450, starts its loading state and brings it in front
	 * of the content.
	 */
	public final void showGameBanner() {
		this.gameContext.spinner.setPosition(GameConfig.designWidth / 2.0f - this.gameContext.spinner.getWidth() / 2.0f,
				450.0f);
		this.window.addActor(this.gameContext.spinner);
		this.gameContext.spinner.setLoading(true);
		this.gameContext.spinner.setVisible(true);
		this.gameContext.spinner.toFront();
	}
}
