/*
 * Coin sprite whose value field lets CoinEffectLayer group, stack and remove coins of one
 * denomination.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talrolor.core.Assets;

public final class RewardCoin extends Group {
	long value = 0;

	public RewardCoin(final String icon, final long value) {
		this.value = value;
		this.addActor(new Image(Assets.instance.skin.getDrawable(icon)));
	}
}
