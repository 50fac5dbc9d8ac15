/*
 * Wraps a LabelButton whose background is replaced by the gift image and covered by a centred,
 * wrapping localized label, then adds that button to this group. The button is public so that
 * outside code can reach it.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

public final class GiftButtonGroup extends Group
{
    public LabelButton  button = new LabelButton();
    public GiftButtonGroup()
    {
        this.button.background = new Image(Assets.instance.skin.getDrawable("btn-gift"));
        this.button.addActor(this.button.background);

		final Label recharge = new Label(Assets.localize("gs-ch"), Assets.instance.skin, "utm-avo-45-bold-white",new Color(0xcd7a0dff));
		recharge.setAlignment(Align.center);
		recharge.setFontScale(0.9f);
		// The 169 by 126 box sets where the text wraps, so long translations break into lines over
		// the image.
		recharge.setWidth(169);
		recharge.setHeight(126);
		recharge.setWrap(true);
		recharge.setPosition(58,85);
		this.button.addActor(recharge);
        this.addActor(this.button);
    }
}
