/*
 * Shows a radial countdown avatar. setRunning(true) starts it from zero; each draw then advances
 * elapsed by the delta saved in act, passes elapsed to RadialProgress as a 0 to 100 percentage,
 * and stops once total seconds have passed.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;

import net.talrolor.core.Assets;
import net.brironor.ui.widget.RadialProgress;

public final class CountdownClock extends Group {
	RadialProgress avatar;
	PolygonSpriteBatch spriteBatch;
	public boolean running = false;
	float elapsed = 0;
	float delta;
	public float total = 20;

	public CountdownClock(final OrthographicCamera camera) {
		spriteBatch = new PolygonSpriteBatch();
		// The projection is applied once here, so later camera changes do not reach this batch.
		spriteBatch.setProjectionMatrix(camera.combined);
		avatar = new RadialProgress(Assets.instance.skin.getRegion("clock-avatar"), spriteBatch);
	}

	public final void setRunning(final boolean b) {
		elapsed = 0;
		running = b;
	}

	@Override
	public final void act(final float delta) {
		avatar.setPosition(getX(), getY());
		this.delta = delta;
		super.act(delta);
	}

	@Override
	public final void draw(final Batch batch, final float parentAlpha) {
		if (running) {
			elapsed += delta;
			if (elapsed <= total) {
				// Example: 5s of a 20s total gives 25.
				final float progress = elapsed * 100 / total;
				avatar.setProgress(progress);
				avatar.draw(batch, parentAlpha);
			} else {
				elapsed = 0;
				running = false;
			}
		}
	}
}
