/*
 * Shows a seconds countdown over a timer backdrop, driven only from the frame loop: act stores the
 * frame delta, and draw adds it to elapsed and refreshes the label. Callers restart it through the
 * public duration, elapsed and lastSecond fields.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

import net.talrolor.core.Assets;

public final class ChooseCardCountdown extends Group {
	/**
	 * lastSecond must start above duration - elapsed, for example at duration, for any second to
	 * appear. At 0, no newSecond passes both checks in draw, so the label stays hidden.
	 */
	public int lastSecond = 0;
	public float duration = 20;
	public float elapsed = 0;
	float delta;

	public DynamicLabel timerLabel;
	public TimerWidget backdrop;

	public ChooseCardCountdown(OrthographicCamera camera) {
		backdrop = new TimerWidget(camera);
		addActor(backdrop);

		timerLabel = new DynamicLabel("", Assets.instance.skin, "utm-avo-45-bold-white");
		timerLabel.setOrigin(1);
		timerLabel.setAlignment(1);
		timerLabel.setFontScale(1.4f);
		timerLabel.setVisible(false);
		// getX and getY are still 0 at this point, so the label sits at (-160, 65) inside the
		// group.
		timerLabel.setPosition(getX() - 160, getY() + 65);
		addActor(timerLabel);
	}

	@Override
	public void act(float delta) {
		// This delta is kept for draw, which advances elapsed. Time only counts on frames that are
		// drawn.
		this.delta = delta;
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		elapsed += delta;

		// For example, duration 20 and elapsed 5.3 give newSecond 14, shown as 15. The label
		// changes only when the whole second drops below lastSecond and is not negative.
		int newSecond = (int) (duration - elapsed);
		if (lastSecond > newSecond && newSecond >= 0) {
			timerLabel.setVisible(true);
			timerLabel.setNumberValue(newSecond + 1);
			lastSecond = newSecond;
		}
	}

	@Override
	public void setPosition(final float wd, final float da) {
		super.setPosition(wd, da);
		// The backdrop follows the panel at an offset of (-250, -30).
		backdrop.setPosition(wd - 250f, da - 30f);
	}
}
