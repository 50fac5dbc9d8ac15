/*
 * Runs the pre-game panel: a message label, a start button, a TimerWidget and a seconds countdown.
 * startCountdown records a wall-clock start second. draw compares that start second, through
 * CountdownTimer.elapsedSeconds, with countdownEnd, updates the label once per new value, and
 * hides the whole panel when no time is left. ready is set by showJoinedState, cleared on hide and
 * reported by refreshStartButton.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.brironor.core.CountdownTimer;
import net.brironor.core.GameState;
import net.renvatec.request.RequestBuilder;

public final class GameStartPanel extends Group {
	/**
	 * The last elapsed value the label was updated for; -1 lets the first draw after
	 * startCountdown update at elapsed 0.
	 */
	private float lastTick = -1;
	public float countdownEnd = -1;
	public long startTime = 0;
	public boolean ready = false;

	private Image background = new Image(Assets.instance.skin.getDrawable("mini/bg-begin"));
	public Image startButton;
	public DynamicLabel messageLabel;
	private TimerWidget timer;
	private DynamicLabel countdownLabel;

	public GameStartPanel(OrthographicCamera camera) {
		background.setAlign(Align.center);
		background.setOrigin(Align.center);
		background.setPosition(this.getX() - background.getWidth() / 2,
				this.getY() - background.getHeight() / 2);
		timer = new TimerWidget(camera);

		addActor(background);
		messageLabel = new DynamicLabel("", Assets.instance.skin, "utm-avo-45-bold-white");
		messageLabel.setOrigin(Align.center);
		messageLabel.setAlignment(Align.center);
		messageLabel.setPosition(this.getX() - messageLabel.getWidth() / 2 + 100,
				this.getY() - messageLabel.getHeight() / 2);

		countdownLabel = new DynamicLabel("", Assets.instance.skin, "utm-avo-45-bold-white");
		countdownLabel.setOrigin(Align.center);
		countdownLabel.setAlignment(Align.center);
		countdownLabel.setFontScale(1.4f);
		countdownLabel.setVisible(false);
		countdownLabel.setPosition(this.getX() - 160, this.getY() + 65);

		startButton = ButtonFactory.createPressableImage("btn-start-game");
		startButton.addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				// Only the owner of a session with more than one player sends the request built by
				// RequestBuilder.buildMatchLeave from the account uid and match id; otherwise the
				// click does nothing.
				if (GameState.session.players.length > 1) {
					if (GameState.session.isOwner()) {
						BaseGame.sharedStore.send(RequestBuilder.buildMatchLeave(GameState.account.uid,
								GameState.session.matchId));
					}
				}
			}
		});
		startButton.setPosition(this.getX() - startButton.getWidth() / 2,
				this.getY() - startButton.getHeight() - 120);
		startButton.setVisible(false);

		addActor(messageLabel);
		addActor(startButton);
		addActor(timer);
		addActor(countdownLabel);
	}

	public final void showWaitingMessage() {
		startButton.setVisible(false);
		messageLabel.setPosition(this.getWidth() / 2 - messageLabel.getWidth() / 2,
				this.getHeight() / 2 - messageLabel.getHeight() / 2);
		messageLabel.setDisplayText(Assets.localize("start-a-xdtnc"));
	}

	public final void startCountdown(int seconds) {
		// The countdown ends one second before the given value: 10 gives countdownEnd 9, and the
		// timer widget is set to 9 as well.
		countdownEnd = seconds - 1;
		startTime = System.currentTimeMillis() / 1000L;
		lastTick = -1;
		if (seconds == 0) {
			countdownLabel.setVisible(false);
			timer.duration = 0;
			timer.setRunning(false);
			timer.setVisible(false);
		} else {
			timer.duration = countdownEnd;
			timer.setRunning(true);
			timer.setVisible(true);
		}

		if (GameState.session.isOwner()) {
			refreshStartButton();
		}
	}

	@Override
	public final void act(float parentAlpha) {
		super.act(parentAlpha);
	}

	public final void showJoinedState() {
		messageLabel.setPosition(this.getWidth() / 2 - messageLabel.getWidth() / 2 + 80,
				this.getHeight() / 2 - messageLabel.getHeight() / 2);
		messageLabel.setDisplayText(Assets.localize("start-a-vmsbd"));

		startButton.setVisible(false);

		if (GameState.session.isOwner()) {
			long elapsed = CountdownTimer.elapsedSeconds(startTime);
			int timeLeft = (int) (countdownEnd - elapsed);

			// The button appears only for the owner while time remains, and it ignores touches for
			// its first second before becoming touchable.
			if (timeLeft > 0) {
				startButton.setVisible(true);
				startButton.addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Actions
						.delay(1), Actions.touchable(Touchable.enabled)));
			}
		}
		// ready is set for every joined viewer, owner or not.
		ready = true;
	}

	public final boolean refreshStartButton() {
		long elapsed = CountdownTimer.elapsedSeconds(startTime);
		int timeLeft = (int) (this.countdownEnd - elapsed);
		// This only shows the button; hiding is left to the other methods.
		if (timeLeft > 0) {
			this.startButton.setVisible(true);
		}
		return ready;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		long tick = CountdownTimer.elapsedSeconds(startTime);
		// Runs once per increase of the elapsed value and only while the timer runs. With
		// countdownEnd 9, elapsed 3 shows 6, and elapsed 9 gives 0, which hides the label and the
		// panel.
		if (tick > lastTick && timer.running) {
			int at = (int) (countdownEnd - tick);
			if (at > 0) {
				countdownLabel.setVisible(true);
				countdownLabel.setNumberValue(at);
			} else if (at <= 0) {
				countdownLabel.setVisible(false);
				ready = false;
				setVisible(false);
			}
			lastTick = tick;
		}
	}

	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		// Keeps the timer at the given point, shifted 250 left and 30 down, whenever the panel
		// moves.
		timer.setPosition(x - 250, y - 30);
	}

	@Override
	public final void setVisible(boolean v) {
		super.setVisible(v);
		// Any hide clears ready, so refreshStartButton reports false after the countdown ends or
		// after a caller hides the panel.
		if (!v) {
			ready = false;
		}
	}
}
