/*
 * Runs the dealer sprite as a small state machine driven by act. When idle it shows a still frame.
 * startSpeaking plays the talk loop for 0.5s and startPleading plays the please loop for 0.8s, and
 * both then fall back to idle. resetState(true) leaves phase at 0, so the talk loop then runs with
 * no time limit.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import net.talrolor.core.Assets;

public final class DealerActor extends Group {
	private TextureRegion frame;
	private Array<TextureRegion> talkFrames = new Array<>();
	private Array<TextureRegion> pleaseFrames = new Array<>();
	private float speed = 1.5f;
	private float stateTime = 0.0f;
	private boolean busy = false;
	private int phase = 0;
	private boolean pleading = false;
	Animation<TextureRegion> talkAnimation;
	Animation<TextureRegion> pleaseAnimation;

	public DealerActor() {
		pleaseFrames.add(Assets.instance.skin.getRegion("dealer_0"));
		pleaseFrames.add(Assets.instance.skin.getRegion("dealer_please_1"));
		pleaseFrames.add(Assets.instance.skin.getRegion("dealer_please_2"));
		talkFrames.add(Assets.instance.skin.getRegion("dealer_1"));
		talkFrames.add(Assets.instance.skin.getRegion("dealer_2"));
		talkFrames.add(Assets.instance.skin.getRegion("dealer_3"));
		// Frame times are divided by speed: 0.2/1.5 is about 0.133s per talk frame and 0.4/1.5 is
		// about 0.267s per please frame.
		talkAnimation = new Animation(0.2f / speed, talkFrames, Animation.PlayMode.LOOP);
		pleaseAnimation = new Animation(0.4f / speed, pleaseFrames, Animation.PlayMode.LOOP);
	}

	public final void startSpeaking() {
		phase = 1;
		pleading = false;
		busy = true;
		stateTime = 0;
	}

	public final void resetState(final boolean isBusy) {
		phase = 0;
		pleading = false;
		busy = isBusy;
	}

	@Override
	public final void act(final float delta) {
		if (!busy)
			frame = pleaseAnimation.getKeyFrame(0);
		else if (pleading) {
			if (stateTime > 0.8f) {
				busy = false;
				stateTime = 0;
			}
			frame = pleaseAnimation.getKeyFrame(stateTime);
		} else {
			if (phase != 0 && stateTime > 0.5f) {
				busy = false;
				stateTime = 0;
			}
			frame = talkAnimation.getKeyFrame(stateTime);
		}
		stateTime += delta;
	}

	public final void startPleading() {
		busy = true;
		pleading = true;
		stateTime = 0;
	}

	@Override
	public final void draw(final Batch batch, final float parentAlpha) {
		// frame is only set in act, so act must run before the first draw; ending and restarting
		// the batch flushes earlier draws both before and after this frame.
		batch.end();
		batch.begin();
		batch.draw(frame, getX(), getY());
		batch.end();
		batch.begin();
	}
}
