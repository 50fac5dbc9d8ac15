/*
 * Builds a button made of a localized label button with a star image placed at (250, 50) that
 * animates in an endless loop. Each loop lasts 5.2 seconds, because the parallel action ends only
 * when both branches end: the sequence takes 0.5 + 0.2 + 0.5 + 4 seconds and the rotation takes 2.
 * So the star turns once, then stays shrunk and transparent until the loop restarts.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

public final class AnimatedStarButton extends Group
{
	private Image		star;

	public AnimatedStarButton()
	{
		this.setOrigin(Align.center);

		LabelButton background = new LabelButton();
		background.setLabelScaled(Assets.localize("btn-nc"), "btn-home-nc", 1.1f);
		background.setOrigin(Align.center);
		this.addActor(background);

		this.star = new Image(Assets.instance.skin.getDrawable("gc-st-pt"));
		this.star.setOrigin(Align.center);
		this.star.setPosition(250, 50);
		// The star is added after the background, so it is drawn on top of the button.
		this.addActor(this.star);

		// Grow, shrink and hide the star while it spins, repeated forever
		this.star.addAction(Actions.forever(Actions.parallel(
			Actions.sequence(
				Actions.scaleTo(3, 3, 0.5f),
				Actions.delay(0.2f),
				Actions.scaleTo(0.01f, 0.01f, 0.5f),
				Actions.alpha(0f),
				Actions.delay(4f),
				Actions.alpha(1f)
			),
			Actions.rotateBy(-360f, 2f)))
		);
	}
}
