/*
 * Shows a panel with a title, a TimerWidget and a seconds countdown label. startCountdown sets the
 * duration and drives the timer widget. act records each frame's delta, and draw adds it to
 * elapsed and updates the label when a new whole second is reached. Because elapsed only grows
 * inside draw, the countdown does not advance while the panel is not drawn.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

public final class CountdownPanel extends Group {
	float delta;
	float elapsed = 0;
	float duration = 20;
	int secondsLeft = 0;
	private Image background = new Image(Assets.instance.skin.getDrawable("mini/bg-begin"));
	private DynamicLabel titleLabel;
	TimerWidget timer;
	DynamicLabel countdownLabel;

	public CountdownPanel(OrthographicCamera camera) {
		background.setAlign(Align.center);
		background.setOrigin(Align.center);
		background.setScale(1f, .9f);
		background.setPosition(this.getX() - background.getWidth() / 2,
				this.getY() - background.getHeight() / 2 + 15);
		addActor(background);
		titleLabel = new DynamicLabel(Assets.localize("sam-c-a-bs"), Assets.instance.skin, "utm-avo-45-bold-white");
		titleLabel.setOrigin(Align.center);
		titleLabel.setAlignment(Align.center);
		titleLabel.setPosition(this.getX() - titleLabel.getWidth() / 2 + 85,
				this.getY() - titleLabel.getHeight() / 2 + 20);
		titleLabel.setScale(1.5f);
		addActor(titleLabel);
		timer = new TimerWidget(camera);
		addActor(timer);
		countdownLabel = new DynamicLabel("", Assets.instance.skin, "utm-avo-45-bold-white");
		countdownLabel.setOrigin(Align.center);
		countdownLabel.setAlignment(Align.center);
		countdownLabel.setFontScale(1.4f);
		countdownLabel.setVisible(false);
		countdownLabel.setPosition(this.getX() - 160, this.getY() + 65);
		addActor(countdownLabel);
	}

	public final void startCountdown(int time) {
		duration = time;
		secondsLeft = time;
		elapsed = 0;
		// A zero time hides the label and stops and hides the timer; with secondsLeft at 0, the
		// check in draw can then never show a number.
		if (time == 0) {
			countdownLabel.setVisible(false);
			timer.duration = 0;
			timer.setRunning(false);
			timer.setVisible(false);
		} else {
			timer.duration = time;
			timer.setRunning(true);
			timer.setVisible(true);
		}
	}

	@Override
	public final void act(float delta) {
		this.delta = delta;
		super.act(delta);
	}

	@Override
	public final void draw(Batch batch, float alpha) {
		super.draw(batch, alpha);
		// the remaining seconds are derived from the frame time accumulated since the start
		elapsed += delta;
		// Example with duration 20: at elapsed 0.5, sec is 19, which is below secondsLeft 20, so
		// the label shows 20; at 19.5 it shows 1. The cast truncates toward zero, so slightly
		// negative remainders give 0 again and change nothing, and from -1 on, sec fails the range
		// check.
		int sec = (int) (this.duration - this.elapsed);
		if (secondsLeft > sec && sec >= 0) {
			countdownLabel.setVisible(true);
			countdownLabel.setNumberValue(sec + 1);
			secondsLeft = sec;
		}
	}

	@Override
	public final void setPosition(float x, float y) {
		// Moving the panel also places the timer at the given point, shifted 250 left and 30 down.
		super.setPosition(x, y);
		timer.setPosition(x - 250, y - 30);
	}
}
