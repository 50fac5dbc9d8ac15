/*
 * Builds a tall vertical bet picker: a 1 to 100 slider maps its step onto the money range from
 * minValue to maxValue and moves a BetMoneyPanel marker that shows the result. Five point images
 * with 0 to 100% labels mark the track, and the slider's listener restacks them as the marker
 * passes. setValue sets the range floor and resets the slider; the caller sets the public maxValue
 * before use.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

public final class PayoutPanel extends Group {
	public PokerSlider slider;

	public long maxValue;
	/**
	 * minValue is the range floor, rewritten by each setValue call; initialValue is what setValue
	 * falls back to when given 0.
	 */
	private long minValue = 0, initialValue = 0;
	public long value = 0;

	private Image backgroundImage;
	private Image coinPoint0, coinPoint1, coinPoint2, coinPoint3, coinPoint4;
	private Label zeroLabel, quarterLabel, halfLabel, threeQuarterLabel, fullLabel;
	private BetMoneyPanel progressMarker = new BetMoneyPanel();

	public PayoutPanel(long initialValue) {
		value = this.initialValue;
		this.initialValue = initialValue;

		backgroundImage = new Image(Assets.ninePatch("xito-to-bg"));
		backgroundImage.setWidth(450);
		backgroundImage.setHeight(1080);
		addActor(backgroundImage);

		PokerSlider.SliderStyle sliderStyle;

		sliderStyle = new PokerSlider.SliderStyle(Assets.ninePatch("poker-line2"),
				Assets.instance.skin.getDrawable("poker-btn-slider"),
				Assets.ninePatch("poker-line1"));

		slider = new PokerSlider(1, 100, sliderStyle);
		slider.setHeight(755);
		slider.vertical = true;
		slider.setZIndex(2);
		slider.setPosition(300, 160);

		coinPoint0 = new Image(Assets.instance.skin.getDrawable("poker-coin-point"));
		coinPoint1 = new Image(Assets.instance.skin.getDrawable("poker-coin-point"));
		coinPoint2 = new Image(Assets.instance.skin.getDrawable("poker-coin-point"));
		coinPoint3 = new Image(Assets.instance.skin.getDrawable("poker-coin-point"));
		coinPoint4 = new Image(Assets.instance.skin.getDrawable("poker-coin-point"));

		zeroLabel = new DynamicLabel("0", Assets.instance.skin, "utm-avo-25bold-white", new Color(0xF45050FF));
		quarterLabel = new DynamicLabel("25%", Assets.instance.skin, "utm-avo-25bold-white", new Color(0xF45050FF));
		halfLabel = new DynamicLabel("50%", Assets.instance.skin, "utm-avo-25bold-white", new Color(0xF45050FF));
		threeQuarterLabel = new DynamicLabel("75%", Assets.instance.skin, "utm-avo-25bold-white", new Color(0xF45050FF));
		fullLabel = new DynamicLabel("100%", Assets.instance.skin, "utm-avo-25bold-white", new Color(0xF45050FF));

		// Labels are 200 wide and right-aligned from x 150, so their text ends at x 350, just left
		// of the point images at x 358.
		zeroLabel.setWidth(200);
		quarterLabel.setWidth(200);
		halfLabel.setWidth(200);
		threeQuarterLabel.setWidth(200);
		fullLabel.setWidth(200);

		zeroLabel.setAlignment(Align.right);
		quarterLabel.setAlignment(Align.right);
		halfLabel.setAlignment(Align.right);
		threeQuarterLabel.setAlignment(Align.right);
		fullLabel.setAlignment(Align.right);

		coinPoint0.setPosition(358, 200);
		coinPoint1.setPosition(358, 363);
		coinPoint2.setPosition(358, 527);
		coinPoint3.setPosition(358, 690);
		coinPoint4.setPosition(358, 855);

		zeroLabel.setPosition(150, 200);
		quarterLabel.setPosition(150, 363);
		halfLabel.setPosition(150, 527);
		threeQuarterLabel.setPosition(150, 690);
		fullLabel.setPosition(150, 855);

		progressMarker.setPosition(120, 172);

		slider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The step is truncated to a whole amount: maxValue 10000 and minValue 500 give 95
				// per unit, so slider 50 yields 500 + 4750 = 5250 and slider 100 yields 10000; a
				// range of 1050 gives step 10, so the top is minValue + 1000.
				int inc = (int)((maxValue - minValue) / 100);
				value = minValue + (long)(inc * slider.value);
				if (value > maxValue) value = maxValue;

				// The marker rises 6.5 pixels per unit from y 172, so slider values 1 to 100 put
				// it between 178.5 and 822.
				progressMarker.setPosition(120, 172 + (slider.value * 6.5f));
				progressMarker.setMoney(value);

				// The thresholds 313, 477, 640 and 805 are crossed at about steps 21.7, 46.9, 72
				// and 97.4. Past a threshold, that marker's point and label drop to z-index 1,
				// under the slider and marker. Below it, toFront moves them back to the top of
				// the drawing order (addActor alone leaves a child where it is).
				if (progressMarker.getY() >= 313)	{
					coinPoint1.setZIndex(1);
					quarterLabel.setZIndex(1);
				}
				else {
					addActor(coinPoint1);
					addActor(quarterLabel);
					coinPoint1.toFront();
					quarterLabel.toFront();
				}

				if (progressMarker.getY() >= 477)	{
					coinPoint2.setZIndex(1);
					halfLabel.setZIndex(1);
				}
				else {
					addActor(coinPoint2);
					addActor(halfLabel);
					coinPoint2.toFront();
					halfLabel.toFront();
				}

				if (progressMarker.getY() >= 640)	{
					coinPoint3.setZIndex(1);
					threeQuarterLabel.setZIndex(1);
				}
				else {
					addActor(coinPoint3);
					addActor(threeQuarterLabel);
					coinPoint3.toFront();
					threeQuarterLabel.toFront();
				}

				if (progressMarker.getY() > 805)	{
					coinPoint4.setZIndex(1);
					fullLabel.setZIndex(1);
				}
				else {
					addActor(coinPoint4);
					addActor(fullLabel);
					coinPoint4.toFront();
					fullLabel.toFront();
				}
			}
		});

		// Adding the slider and marker before the upper points and labels draws those marks on top
		// until the listener first runs; point 0 and its label stay underneath.
		addActor(coinPoint0);
		addActor(zeroLabel);
		addActor(slider);
		addActor(progressMarker);
		addActor(coinPoint1);
		addActor(coinPoint2);
		addActor(coinPoint3);
		addActor(coinPoint4);
		addActor(quarterLabel);
		addActor(halfLabel);
		addActor(threeQuarterLabel);
		addActor(fullLabel);
	}

	public void setValue(long value) {
		// A zero argument means reset to the initial amount.
		if (value == 0) value = initialValue;

		// The given amount becomes the new floor, so the slider's bottom step equals it; for
		// example, initialValue 200 and setValue(0) give minValue and value 200. Clamping to
		// maxValue applies only once maxValue is positive.
		minValue = value;
		this.value = value;
		if (this.value > maxValue && maxValue > 0) this.value = maxValue;
		slider.setValue(1);
		progressMarker.setMoney(this.value);
	}
}
