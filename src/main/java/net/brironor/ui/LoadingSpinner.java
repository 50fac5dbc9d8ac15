/*
 * Shows two overlaid loading images that stay hidden until setLoading(true). That call fades both
 * in, holds them, and fades them out over a span of delay seconds, while the outer image rotates.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

public final class LoadingSpinner extends Group {
	Image spinner, innerSpinner;
	private int delay;


	public LoadingSpinner(int delay) {
		this.delay = delay;
		spinner = new Image(Assets.instance.skin.getDrawable("loading"));
		// A new group has zero size, so each image is centred on the group's origin.
		spinner.setPosition(getWidth() / 2 - spinner.getWidth() / 2,
				getHeight() / 2 - spinner.getHeight() / 2);
		spinner.setVisible(false);
		addActor(spinner);

		innerSpinner = new Image(Assets.instance.skin.getDrawable("loadding-inner"));
		innerSpinner.setPosition(getWidth() / 2 - innerSpinner.getWidth() / 2,
				getHeight() / 2 - innerSpinner.getHeight() / 2);
		innerSpinner.setVisible(false);
		addActor(innerSpinner);
	}

	public final void setLoading(boolean visible) {
		if (visible) {
			spinner.getColor().a = 0;
			innerSpinner.getColor().a = 0;
			spinner.setVisible(true);
			innerSpinner.setVisible(true);
			spinner.setOrigin(Align.center);
			spinner.setRotation(0);
			// The timeline totals delay seconds: delay 3 gives a 0.5 fade in, a 2-second hold and
			// a 0.5 fade out, matching the 3-second rotation to -1000 degrees.
			SequenceAction showHidden = Actions.sequence(
					Actions.delay(0), Actions.alpha(1, 0.5f), Actions.delay(delay - 1),
					Actions.alpha(0, 0.5f));
			RotateToAction rotateToAction = Actions.rotateTo(-1000, delay);
			spinner.addAction(rotateToAction);
			// After the fade, this wrapper removes the fade and the rotation from the spinner; the
			// images stay visible at alpha 0.
			spinner.addAction(Actions.sequence(showHidden, Actions.removeAction(showHidden),
					Actions.removeAction(rotateToAction)));

			SequenceAction showHidden2 = Actions.sequence(
					Actions.delay(0), Actions.alpha(1, 0.5f), Actions.delay(delay - 1),
					Actions.alpha(0, 0.5f));
			innerSpinner.addAction(Actions.sequence(showHidden2, Actions.removeAction(showHidden2)));
		} else {
			// Hiding only clears visibility; actions added earlier stay attached.
			spinner.setVisible(false);
			innerSpinner.setVisible(false);
		}
	}
}
