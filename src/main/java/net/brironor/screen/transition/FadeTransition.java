/*
 * Draws one frame of a screen cross-fade from two textures and a linear progress value passed as
 * alpha. create is the only place duration is set, and getProgress hands it back; draw clears the
 * screen, then draws both textures flipped at the front texture's size.
 */
package net.brironor.screen.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

import net.talrolor.core.screen.animation.CardAnimation;

/**
 * Cross-fade between two screens: the old screen is drawn, then the new one over it with the
 * given alpha.
 */
public class FadeTransition implements CardAnimation
{
	private float duration;

	public static FadeTransition create(float duration)
	{
		FadeTransition transition = new FadeTransition();
		transition.duration = duration;
		return transition;
	}

	/** The length of the transition in seconds. */
	@Override
	public float getProgress()
	{
		return duration;
	}

	@Override
	public void draw(SpriteBatch batch, Texture frontTexture, Texture backTexture, float alpha)
	{
		float width = frontTexture.getWidth();
		float height = frontTexture.getHeight();
		// Interpolation.fade eases the linear alpha so the fade starts and ends slowly: 0 and 1
		// map to themselves, and 0.5 stays 0.5.
		alpha = Interpolation.fade.apply(alpha);
		// Clearing to opaque black first makes transparent texture pixels show black rather than
		// the previous frame.
		Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		// Frame buffer textures are upside down, so both are drawn flipped on y.
		batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		batch.draw(frontTexture, 0, 0, 0, 0, width, height, 1, 1, 0, 0, 0, (int) width, (int) height, false, true);
		batch.setColor(1.0F, 1.0F, 1.0F, alpha);
		batch.draw(backTexture, 0, 0, 0, 0, width, height, 1, 1, 0, 0, 0, (int) width, (int) height, false, true);
		batch.end();
		// Resetting the tint after end stops later draws with this shared batch from inheriting
		// the fade alpha.
		batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
	}
}
