/*
 * Contract for a card animation that reports its progress and draws itself with front and back
 * textures at a given alpha.
 */
package net.talrolor.core.screen.animation;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface CardAnimation {
	public float getProgress();
	void draw(SpriteBatch batch, Texture frontTexture, Texture backTexture, float alpha);
}
