/*
 * Draws a radial countdown clock that fills over duration seconds once started and then stops
 * itself. act records the frame delta and moves the clock to the widget's position, and draw adds
 * that delta to elapsed, so act must run before draw each frame. The clock renders through its own
 * polygon batch, projected with the camera given at construction.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import net.talrolor.core.Assets;
import net.brironor.ui.widget.RadialProgressWithBackground;

public final class TimerWidget extends Group {
	boolean running;
	private float elapsed;
	public float duration;
	private float delta;
	private RadialProgressWithBackground clockBar;
	private PolygonSpriteBatch batch;

	public TimerWidget(OrthographicCamera cam) {
		this.running = false;
		this.elapsed = 0f;
		this.duration = 20f;
		this.batch = new PolygonSpriteBatch();
		this.batch.setProjectionMatrix(cam.combined);
		clockBar = new RadialProgressWithBackground(Assets.instance.skin.getAtlas().findRegion("timer-clock"), batch,
			"timer-bg");
		this.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true claims every touch-down on this widget.
				return true;
			}
		});
	}

	/**
	 * Resets elapsed on each call, so starting again begins from empty.
	 */
	public final void setRunning(boolean running) {
		this.elapsed = 0f;
		this.running = running;
	}

	@Override
	public final void act(float delta) {
		clockBar.setPosition(this.getX(), this.getY());
		this.delta = delta;
		super.act(delta);
	}

	@Override
	public final void draw(Batch batch2, float parentAlpha) {
		if (running) {
			elapsed += delta;
			if (elapsed <= duration) {
				// progress as a percentage of the total duration
				float progress = (elapsed * 100f) / duration;
				clockBar.setProgress(progress);
				clockBar.draw(batch2, parentAlpha);
			} else {
				this.elapsed = 0f;
				this.running = false;
			}
		}
	}
}
