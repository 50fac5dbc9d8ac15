/*
 * Builds and shows a confirm popup that offers a named player's item and coin amount, with a
 * full-screen background group on a back stage and the window on a front stage. Values come in
 * through the constructor and are read when the window is first built. display both opens and
 * closes: each call first removes background groups and windows from the two stages. Opening
 * builds the window once and reuses it until a close. Closing tears it down, sets the field to
 * null and clears GameState.withdrawOpen. The OK button closes the dialog and then sends a
 * quick-play request through the shared store.
 */
package net.a.a.a.mail;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.touchable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.core.CardUtils;
import net.brironor.core.GameHelper;
import net.brironor.core.GameState;
import net.renvatec.request.RequestBuilder;
import net.brironor.ui.AvatarWidget;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.PlainImageGroup;

public final class WithdrawDialog {

	private Stage backStage;
	private Stage frontStage;
	/**
	 * Built lazily on the first show and set back to null on each hide, so a show after a hide
	 * rebuilds every widget.
	 */
	private Window window;
	private Image popupBg;

	private Image closeButton;
	private Image innerBg;
	private Label titleLabel;
	private Label subtitleLabel;
	private Image overlay;

	private String name = "";

	/**
	 * Passed as the item id of the quick-play request; the int cast there keeps only its low 32
	 * bits.
	 */
	long itemId = 0;

	/**
	 * Shown through CardUtils.formatWithDots in the coin row.
	 */
	private int coins = 0;
	/**
	 * Handed to AvatarWidget as its first argument.
	 */
	private int quantity = 1;

	public WithdrawDialog(
			Stage backStage,
			Stage frontStage,
			String name,
			long itemId,
			int coins,
			int quantity) {

		super();
		this.backStage = backStage;
		this.frontStage = frontStage;
		this.name = name;

		this.itemId = itemId;
		this.quantity = quantity;
		this.coins = coins;

	}

	/**
	 * show picks open or close; animated only sets the length of the grow animation, 0.2 seconds
	 * or none, and has no effect on a close.
	 */
	public final void display(boolean show, boolean animated) {

		for (Actor act : this.backStage.getActors()) {
			if (act instanceof PlainImageGroup) {

				act.setVisible(false);
				// Hidden at once and removed on a later act of the back stage, clearing the
				// background of any earlier dialog.
				act.addAction(Actions.removeActor(act));
			}
		}

		for (Actor act : this.frontStage.getActors()) {
			if (act instanceof Window) {

				this.frontStage.getActors().removeValue(act, true);
			}
		}

		if (show) {
			// Only the first show after construction or after a hide builds widgets; a repeated
			// show re-adds the existing window.
			if (this.window == null) {
				this.window = new Window("", Assets.instance.skin);

				window.setWidth(1920);
				window.setHeight(1080);

				PlainImageGroup backgroundGroup = new PlainImageGroup();
				backgroundGroup.setPosition(-300, -100);
				backStage.addActor(backgroundGroup);

				window.setBackground(new TextureRegionDrawable(
						Assets.instance.regions.backgroundRegion));

				this.popupBg = new Image(Assets.ninePatch("poopup-bg"));
				this.popupBg.setWidth(1120);
				this.popupBg.setHeight(700);
				this.popupBg.setPosition(
						(GameConfig.designWidth / 2f)
								- (this.popupBg.getWidth() / 2),
						(GameConfig.designHeight / 2f)
								- (this.popupBg.getHeight() / 2));
				window.addActor(this.popupBg);

				closeButton = ButtonFactory.createPressableImage("icon-close");
				closeButton.addListener(new ClickListener() {
					@Override
					public final void clicked(InputEvent event, float x, float y) {

						// Stores the current time in whole seconds since the epoch before closing.
						GameState.startTime = System.currentTimeMillis() / 1000;

						display(false, true);

					}
				});
				closeButton.setPosition(1460, 825);

				window.addActor(closeButton);

				innerBg = new Image(Assets.ninePatch("inner-bg"));
				innerBg.setWidth(1020);
				innerBg.setHeight(415);
				// Centered horizontally, with its bottom fixed at y = 350 rather than centered
				// like the frame.
				innerBg.setPosition(
						(GameConfig.designWidth / 2f - innerBg.getWidth() / 2),
						350);

				window.addActor(innerBg);

				titleLabel = new Label(Assets.localize("wdiv-tt"),
						Assets.instance.skin, "utm-avo-45-bold-white",
						new Color(0xFF9600FF));

				// Centers the label by its width as measured when it was built: x = (designWidth −
				// label width) / 2.
				titleLabel.setPosition(
						(GameConfig.designWidth - titleLabel.getWidth()) / 2,
						800);
				window.addActor(titleLabel);

				// Text is the upper-cased name, a localized phrase and the name of the current
				// game, joined with spaces.
				subtitleLabel = new Label(this.name.toUpperCase() + " "
						+ Assets.localize("wdiv-mbc") + " "
						+ GameHelper.getGameName(GameState.gameId),
						Assets.instance.skin,
						"utm-avo-45-bold-white", new Color(0xFF9600FF));

				subtitleLabel
						.setPosition(
								(GameConfig.designWidth - subtitleLabel
										.getWidth()) / 2,
								670);
				window.addActor(subtitleLabel);

				Label coinsCaption = new Label(Assets.localize("wdiv-mc"),
						Assets.instance.skin,
						"utm-avo-45-bold-white", new Color(0xFF9600FF));
				coinsCaption.setPosition(900, 510);

				window.addActor(coinsCaption);

				Image coinBg = new Image(
						Assets.instance.skin.getDrawable("coin-small-bg"));
				coinBg.setPosition(900, 410);
				window.addActor(coinBg);

				Label coins = new Label(CardUtils.formatWithDots(this.coins),
						Assets.instance.skin,
						"utm-avo-45-bold-white",
						new Color(0x00EAFFFF));

				coins.setPosition(980, 415);
				window.addActor(coins);

				AvatarWidget widget = new AvatarWidget(quantity, 210, 210, 1, 0,
						1f);
				widget.setPosition(750, 485);

				window.addActor(widget);

				this.overlay = new Image(Assets.ninePatch("blackbg"));

				overlay.setWidth(GameConfig.designWidth);
				overlay.setHeight(GameConfig.designHeight);
				overlay.setVisible(false);

				overlay.setPosition(0, 0);

				final Image rejectButton = ButtonFactory
						.createPressableImage("btn-tuchoi");

				final Image rejectButtonDisabled = ButtonFactory
						.createPressableImage("btn-tuchoihet");

				Image okButton = ButtonFactory.createPressableImage("btn-ok");

				// The three buttons share y = 210 and sit left to right at x = 440, 740 and 1210.
				rejectButton.setPosition(440, 210);
				rejectButtonDisabled.setPosition(740, 210);
				okButton.setPosition(1210, 210);

				rejectButton.addListener(new ClickListener() {
					@Override
					public final void clicked(InputEvent event, float x, float y) {
						// Closes first and only then records the start time, the reverse of the
						// close icon's order.
						display(false, false);

						GameState.startTime = System.currentTimeMillis() / 1000;
					}
				});

				rejectButtonDisabled.addListener(new ClickListener() {
					@Override
					public final void clicked(InputEvent event, float x, float y) {
						// Turns sorting off in GameState before closing.
						GameState.setSortEnabled(false);
						display(false, false);

					}
				});

				okButton.addListener(new ClickListener() {
					@Override
					public final void clicked(InputEvent event, float x, float y) {
						// The dialog is closed before the request goes out, so the request is sent
						// after the window is already gone.
						display(false, false);

						// games 13, 3 and 2 are joined without the item id
						if (GameState.gameId != 13
								&& GameState.gameId != 3
								&& GameState.gameId != 2) {
							BaseGame.sharedStore
									.send(RequestBuilder
											.buildQuickPlay(
													GameState.gameId,
													GameState.account.uid,
													0, (int) itemId, false));

						} else {
							BaseGame.sharedStore
									.send(RequestBuilder.buildQuickPlay(
											GameState.gameId,
											GameState.account.uid, 0,
											0, false));
						}

					}
				});

				window.addActor(rejectButton);
				window.addActor(rejectButtonDisabled);
				window.addActor(okButton);

				// pack sizes the window to its children; no position is set afterwards, so the
				// window keeps the position it had when created.
				window.pack();

			}

			window.setVisible(true);

			// Added to the front stage on each show, after the loop above removed any window
			// there, including this one.
			frontStage.addActor(window);

			// A duration of 0 makes the scale action jump straight to full size on its first act.
			float duration = animated ? 0.2f : 0;

			// Inside this branch show is true, so this always yields Touchable.enabled.
			Touchable touchable = show ? Touchable.enabled : Touchable.disabled;

			Interpolation showInterpolation = Interpolation.swingOut;

			ScaleToAction action;
			SequenceAction actions;

			window.setOrigin(960, 540);
			window.setScale(0.8f);
			action = scaleTo(1, 1, duration, showInterpolation);
			actions = sequence(touchable(touchable), action);

			window.addAction(actions);
		}

		else {

			window.clear();
			window.clearChildren();
			window.clearActions();

			// Dropping the reference makes the next show rebuild; System.gc only asks the JVM to
			// collect.
			window = null;
			System.gc();

			// Clears the shared flag on every close, whichever button led here.
			GameState.withdrawOpen = false;

		}

	}

}
