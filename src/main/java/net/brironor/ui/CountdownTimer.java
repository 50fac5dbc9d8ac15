/*
 * Draws a countdown clock whose radial progress grows with frame time while a label counts down by
 * the seconds value derived from the start time. Call restart first to set duration, side and
 * start time, then start to begin drawing. Each frame, act records the delta and moves the clock
 * to the group's position, and draw spends that delta. The clock, side images and label are not
 * children of the group, so draw renders them itself and nothing appears while not running.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.talrolor.core.GameConfig;
import static net.brironor.core.CountdownTimer.elapsedSeconds;
import net.brironor.ui.widget.RadialProgressWithBackground;

/**
 *
 * Countdown clock with a radial progress and the remaining seconds
 *
 */
public final class CountdownTimer extends Group {

	private float lastDelta;

	private RadialProgressWithBackground clock;
	private Image latImage;
	private Image datImage;
	private Label countLabel;

	private boolean running = false;

	private PolygonSpriteBatch batch;

	public CountdownTimer(OrthographicCamera camera) {

		// The clock gets its own batch set to the camera's combined matrix.
		batch = new PolygonSpriteBatch();
		batch.setProjectionMatrix(camera.combined);
		clock = new RadialProgressWithBackground(
				Assets.instance.skin.getAtlas().findRegion("timer-clock"),
				batch, "timer-bg");

		// Swallow touches so they do not reach actors below
		addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

		});

		countLabel = new Label("", Assets.instance.skin,
				"utm-avo-45-bold-white");
		countLabel.setOrigin(Align.center);
		countLabel.setAlignment(Align.center);
		countLabel.setFontScale(1.4f);

		countLabel.setVisible(false);

		datImage = Assets.image("dat-clock");
		latImage = Assets.image("lat-clock");

		datImage.setPosition(
				(GameConfig.designWidth - datImage.getWidth()) / 2 + 30,
				(GameConfig.designHeight - datImage.getHeight()) / 2 - 25);
		latImage.setPosition(
				GameConfig.designWidth / 2f - latImage.getWidth() / 2 + 30,
				(GameConfig.designHeight - latImage.getHeight()) / 2 - 25);
	}

	private float elapsed = 0;
	private float lastSeconds = 0;
	private int duration = 0;
	private long startTime = 0;

	public final void start() {
		elapsed = 0;
		running = true;
	}

	/**
	 * Set the duration here before calling start: with duration 0, the first frame with a positive
	 * delta pushes elapsed past it and stops the clock.
	 */
	public final void restart(int duration, int side) {
		this.side = side;
		lastSeconds = 0;
		this.duration = duration;
		startTime = System.currentTimeMillis() / 1000;
	}

	@Override
	public final void act(float delta) {

		clock.setPosition(getX(), getY());
		lastDelta = delta;

		super.act(delta);
	}

	private int side = 0;

	@Override
	public final void draw(Batch batch, float alpha) {

		if (running) {
			// Progress is time summed from act deltas, e.g. elapsed 3 of duration 10 gives 30
			// percent. Once elapsed passes duration the clock stops, but the label and side image
			// still draw this frame.
			elapsed += lastDelta;
			if (elapsed <= duration) {
				float progress = ((float) elapsed) * 100 / ((float) duration);
				clock.setProgress(progress);
				clock.draw(batch, alpha);
			} else {
				elapsed = 0;
				running = false;
			}

			long countingSeconds = elapsedSeconds(startTime);
			// The label only changes when the count returned for startTime grows, e.g. duration 15
			// at count 4 shows 11. At zero or below, the last number stays.
			if (countingSeconds > lastSeconds) {
				int val = (int) (duration - countingSeconds);
				if (val > 0) {
					countLabel.setPosition(getX() + 95, getY() + 95);
					countLabel.setText("" + val);
				}
				lastSeconds = countingSeconds;
			}

			if (side == 0) {
				datImage.draw(batch, alpha);
			} else {
				latImage.draw(batch, alpha);
			}
			countLabel.draw(batch, alpha);
		}
	}
}
