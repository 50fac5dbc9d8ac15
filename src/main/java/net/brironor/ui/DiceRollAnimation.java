/*
 * Plays a looping seven-frame rolling animation for up to maxDuration seconds once a caller sets
 * playing to true, then stops and hides the group. act advances time and picks the current frame,
 * and draw renders that frame at the group's position at the region's own size. Nothing here makes
 * the group visible again, so the caller must do that before the next roll.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import net.talrolor.core.Assets;

/**
 * The DiceRollAnimation
 */
public final class DiceRollAnimation extends Group {

    /** The animation. */
    Animation<TextureRegion> animation;

    /** The start time. */
    private float startTime;

    /** The frames. */
    private Array<TextureRegion> frames = new Array<TextureRegion>();

    /** The frame duration. */
    private float frameDuration = 1.5f;

    /** The playing. */
    public boolean playing = false;

    /** The state time. */
    private float stateTime = 0f;

    /** The max duration. */
    public int maxDuration = 2;

    /** The current frame. */
    private TextureRegion currentFrame = new TextureRegion();

    /**
     * Instantiates a new dice roll animation.
     */
    public DiceRollAnimation() {
        frames.add(Assets.instance.skin.getRegion("taixiu-ani1"));
        frames.add(Assets.instance.skin.getRegion("taixiu-ani2"));
        frames.add(Assets.instance.skin.getRegion("taixiu-ani3"));
        frames.add(Assets.instance.skin.getRegion("taixiu-ani4"));
        frames.add(Assets.instance.skin.getRegion("taixiu-ani5"));
        frames.add(Assets.instance.skin.getRegion("taixiu-ani6"));
        frames.add(Assets.instance.skin.getRegion("taixiu-ani7"));
        // Each frame lasts 0.2 / 1.5 ≈ 0.133 s, so one loop of seven frames takes about 0.93 s and
        // a 2 s roll runs a little over two loops.
        animation = new Animation(0.2f / frameDuration, frames, Animation.PlayMode.LOOP);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.badlogic.gdx.scenes.scene2d.Actor#act(float)
     */
    @Override
    public void act(float delta) {
        // While idle, time is reset on every tick and the first frame is held, so a new roll
        // starts from frame one; startTime therefore stays 0.
        if (!playing) {
            stateTime = 0f;
            startTime = stateTime;
            currentFrame = animation.getKeyFrame(0);
        } else {
            // Elapsed time is checked before the frame is picked, so playback stops on the first
            // tick past maxDuration, and that tick's frame is still shown.
            if (stateTime - startTime > maxDuration) {
                playing = false;
                this.setVisible(false);
            }
            currentFrame = animation.getKeyFrame(stateTime);
        }

        // Time advances after use, so the first playing tick uses the delta added on the last idle
        // tick.
        stateTime += delta;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.badlogic.gdx.scenes.scene2d.Group#draw(com.badlogic.gdx.graphics.
     * g2d.Batch, float)
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {

        // Ending and restarting the batch flushes earlier sprites before this frame, and this
        // frame before later ones; parent alpha and colour are not applied, and children are not
        // drawn.
        batch.end();
        batch.begin();
        batch.draw(currentFrame, this.getX(), this.getY());
        batch.end();
        batch.begin();
    }
}
