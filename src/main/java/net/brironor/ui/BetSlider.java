/*
 * Builds a bet picker from a slider, whose range comes from GameState limits, and a label showing
 * the bet that the slider maps to. Moving the slider recomputes the public betAmount, caps it at
 * maxAmount and shows it, so readers of betAmount see the last value the listener produced.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;

public final class BetSlider extends Group {
	public PokerSlider slider;
	private DynamicLabel amountLabel;
	public long betAmount = 0;

	public BetSlider(final long initialRatio, final long maxAmount) {
		Image background = new Image(Assets.instance.skin.getDrawable("join-money"));
		addActor(background);
		PokerSlider.SliderStyle style = new PokerSlider.SliderStyle(
				Assets.ninePatch("poker-yellow"),
				Assets.instance.skin.getDrawable("poker-knod"),
				Assets.ninePatch("poker-blue"));
		// The slider runs from zero to maxHeight - minHeight, and that offset is added to
		// minHeight below.
		slider = new PokerSlider(0, GameState.maxHeight - GameState.minHeight, style);
		slider.setWidth(785);
		slider.setPosition(315, 8);
		// The starting bet uses a zero slider offset and is set without the maxAmount cap.
		betAmount = initialRatio * GameState.minHeight;
		amountLabel = new DynamicLabel(CardUtils.formatWithDots(betAmount),
				Assets.instance.skin, "utm-avo-42");
		amountLabel.setFontScale(0.9f);
		slider.addListener(new ChangeListener() {
			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				// The bet is initialRatio times (minHeight + slider value), truncated to long. For
				// example, ratio 100, minHeight 1 and value 4 give 500, which becomes 300 when
				// maxAmount is 300.
				betAmount = (long) (initialRatio * GameState.minHeight + initialRatio * slider.value);
				if (betAmount > maxAmount) {
					betAmount = maxAmount;
				}
				amountLabel.setNumberValue(betAmount);
			}
		});

		amountLabel.setPosition(80, 12);
		addActor(amountLabel);
		addActor(slider);
	}
}
