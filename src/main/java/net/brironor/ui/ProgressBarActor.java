/*
 * Draws a horizontal bar whose fill length is progress times scale. The left texture is drawn at
 * the actor's position, and the middle texture is stretched from 2 pixels to its right at a fixed
 * 33 pixel height. For example, progress 0.5 with scale 400 draws a 200 pixel fill.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public final class ProgressBarActor extends Actor
{
   /**
    * progress and scale are read on every draw, so setting either one resizes the fill on the next
    * frame.
    */
   public float						progress;
   public float						scale;
   NinePatchDrawable				ninePatch;
   Texture							leftTexture;
   Texture							middleTexture;
   Texture							rightTexture;
   public ProgressBarActor(Texture leftTexture, Texture middleTexture, Texture rightTexture)
   {
      this.leftTexture = leftTexture;
      this.middleTexture = middleTexture;

      NinePatch ninePatch = new NinePatch(middleTexture);
      this.ninePatch = new NinePatchDrawable(ninePatch);

      this.rightTexture = rightTexture;
   }

   @Override
   public void draw(Batch batch, float parentAlpha)
   {
      batch.draw(this.leftTexture, this.getX(), this.getY());
      batch.draw(this.middleTexture, this.getX() + 2, this.getY(), (this.progress * this.scale), 33);
   }
}
