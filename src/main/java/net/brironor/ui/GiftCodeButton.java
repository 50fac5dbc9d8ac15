/*
 * Shows the gift code background image turning a full circle about its centre every 7 seconds,
 * without end.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

public final class GiftCodeButton extends Group {

	public Image icon = new Image(Assets.instance.skin.getDrawable("btn-gift-code-bg"));

	public GiftCodeButton() {
		icon.setOrigin(Align.center);
		icon.addAction(Actions.forever(Actions.rotateBy(360, 7)));
		addActor(icon);
	}
}
