/*
 * setValue is the one path that rounds, clamps and fires events; writing the public value field
 * directly skips all three. draw turns getPercent into a knob offset each frame, stores it in
 * position, and sizes the before and after fills around it. The preferred-size methods read the
 * same disabled-aware drawables as draw, so disabled and vertical change both the look and the
 * layout.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;

/**
 * A bar with a knob between min and max, in the manner of libGDX's ProgressBar, with its state in
 * fields the subclasses reach: value, position (the knob offset from the last draw), disabled and
 * vertical (horizontal unless set). Values are rounded to whole steps of 1. A change of value
 * fires a ChangeEvent; a listener that cancels it keeps the old value.
 */
public class SliderBase extends Widget implements Disableable {
	private SliderBaseStyle style;
	float min, max;
	float stepSize = 1;
	public float value;
	float position;
	public boolean vertical;
	boolean disabled;

	public SliderBase (float min, float max, SliderBaseStyle style) {
		// Only min greater than max is rejected. Equal bounds pass, and getPercent then reports 0.
		if (min > max) throw new IllegalArgumentException("max must be > min. min,max: " + min + ", " + max);
		if (style == null) throw new IllegalArgumentException("style cannot be null.");
		this.min = min;
		this.max = max;
		this.style = style;
		this.value = min;
		// Sizing comes after style is assigned because both preferred-size methods read drawables
		// from it.
		setSize(getPrefWidth(), getPrefHeight());
	}

	public SliderBaseStyle getStyle () {
		return style;
	}

	/**
	 * Sets the value, rounded to a whole step and clamped to min..max.
	 * @return false when the value did not change or a listener cancelled the change.
	 */
	public boolean setValue (float value) {
		// Rounding comes before clamping. On 0..10, 7.6 becomes 8, and 12.3 becomes 12 and then
		// 10. With min 0.5, 0.4 rounds to 0 and is clamped up to 0.5.
		value = Math.round(value / stepSize) * stepSize;
		value = Math.max(min, Math.min(max, value));
		float oldValue = this.value;
		// An unchanged value returns before any event, so listeners hear only real changes.
		if (value == oldValue) return false;
		this.value = value;
		ChangeEvent changeEvent = Pools.obtain(ChangeEvent.class);
		boolean cancelled = fire(changeEvent);
		// The event goes back to the pool right after firing. Its cancelled result was already
		// read, and listeners must not hold on to it.
		Pools.free(changeEvent);
		if (cancelled) {
			this.value = oldValue;
			return false;
		}
		return true;
	}

	/** Sets the value at the given fraction of min..max: 0 is min, 1 is max. */
	public void setPercent (float percent) {
		// percent is not clamped here but setValue clamps the result, so 1.5 on 0..10 asks for 15
		// and gets 10.
		setValue(min + (max - min) * percent);
	}

	public float getPercent () {
		if (min == max) return 0;
		return (value - min) / (max - min);
	}

	protected Drawable getKnobDrawable () {
		// Falls back to the normal knob when the style has no disabled one; draw uses the same
		// rule for the background and the fills.
		return (disabled && style.disabledKnob != null) ? style.disabledKnob : style.knob;
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		Drawable knob = getKnobDrawable();
		Drawable bg = (disabled && style.disabledBackground != null) ? style.disabledBackground : style.background;
		Drawable knobBefore = (disabled && style.disabledKnobBefore != null) ? style.disabledKnobBefore : style.knobBefore;
		Drawable knobAfter = (disabled && style.disabledKnobAfter != null) ? style.disabledKnobAfter : style.knobAfter;

		Color color = getColor();
		float x = getX(), y = getY(), width = getWidth(), height = getHeight();
		float knobHeight = knob == null ? 0 : knob.getMinHeight();
		float knobWidth = knob == null ? 0 : knob.getMinWidth();
		float percent = getPercent();

		// Every part is tinted by the actor colour times parentAlpha, and the batch colour is not
		// reset afterwards.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		if (vertical) {
			float positionHeight = height;
			float bgTopHeight = 0, bgBottomHeight = 0;
			if (bg != null) {
				bg.draw(batch, Math.round(x + (width - bg.getMinWidth()) * 0.5f), y, Math.round(bg.getMinWidth()), height);
				bgTopHeight = bg.getTopHeight();
				bgBottomHeight = bg.getBottomHeight();
				positionHeight -= bgTopHeight + bgBottomHeight;
			}
			float knobHeightHalf;
			if (knob == null) {
				knobHeightHalf = knobBefore == null ? 0 : knobBefore.getMinHeight() * 0.5f;
				position = (positionHeight - knobHeightHalf) * percent;
				position = Math.min(positionHeight - knobHeightHalf, position);
			} else {
				knobHeightHalf = knobHeight * 0.5f;
				position = (positionHeight - knobHeight) * percent;
				position = Math.min(positionHeight - knobHeight, position) + bgBottomHeight;
			}
			// Floors position at the smaller of 0 and the bottom inset. A negative percent from a
			// directly set value therefore cannot move the knob below the start.
			position = Math.max(Math.min(0, bgBottomHeight), position);

			if (knobBefore != null) {
				knobBefore.draw(batch, Math.round(x + (width - knobBefore.getMinWidth()) * 0.5f), Math.round(y + bgTopHeight),
					Math.round(knobBefore.getMinWidth()), Math.round(position + knobHeightHalf));
			}
			if (knobAfter != null) {
				knobAfter.draw(batch, Math.round(x + (width - knobAfter.getMinWidth()) * 0.5f), Math.round(y + position + knobHeightHalf),
					Math.round(knobAfter.getMinWidth()), Math.round(height - position - knobHeightHalf));
			}
			if (knob != null) {
				knob.draw(batch, Math.round(x + (width - knobWidth) * 0.5f), Math.round(y + position), Math.round(knobWidth),
					Math.round(knobHeight));
			}
		} else {
			float positionWidth = width;
			float bgLeftWidth = 0, bgRightWidth = 0;
			if (bg != null) {
				bg.draw(batch, x, Math.round(y + (height - bg.getMinHeight()) * 0.5f), width, Math.round(bg.getMinHeight()));
				bgLeftWidth = bg.getLeftWidth();
				bgRightWidth = bg.getRightWidth();
				positionWidth -= bgLeftWidth + bgRightWidth;
			}
			float knobWidthHalf;
			if (knob == null) {
				// With no knob, half of the before fill's minimum width stands in for the knob
				// half, and the left inset is not added to position.
				knobWidthHalf = knobBefore == null ? 0 : knobBefore.getMinWidth() * 0.5f;
				position = (positionWidth - knobWidthHalf) * percent;
				position = Math.min(positionWidth - knobWidthHalf, position);
			} else {
				knobWidthHalf = knobWidth * 0.5f;
				// Example: width 140, insets of 10 and 10, a 20-wide knob and percent 0.5 give
				// positionWidth 120 and position (120 - 20) * 0.5 + 10 = 60. The before fill then
				// spans 70 from x + 10, and the after fill starts at x + 70 and is 70 wide.
				position = (positionWidth - knobWidth) * percent;
				position = Math.min(positionWidth - knobWidth, position) + bgLeftWidth;
			}
			position = Math.max(Math.min(0, bgLeftWidth), position);

			if (knobBefore != null) {
				knobBefore.draw(batch, Math.round(x + bgLeftWidth), Math.round(y + (height - knobBefore.getMinHeight()) * 0.5f),
					Math.round(position + knobWidthHalf), Math.round(knobBefore.getMinHeight()));
			}
			if (knobAfter != null) {
				knobAfter.draw(batch, Math.round(x + position + knobWidthHalf), Math.round(y + (height - knobAfter.getMinHeight()) * 0.5f),
					Math.round(width - position - knobWidthHalf), Math.round(knobAfter.getMinHeight()));
			}
			if (knob != null) {
				knob.draw(batch, Math.round(x + position), Math.round(y + (height - knobHeight) * 0.5f), Math.round(knobWidth),
					Math.round(knobHeight));
			}
		}
	}

	@Override
	public float getPrefWidth () {
		if (vertical) {
			Drawable knob = getKnobDrawable();
			Drawable bg = (disabled && style.disabledBackground != null) ? style.disabledBackground : style.background;
			return Math.max(knob == null ? 0 : knob.getMinWidth(), bg == null ? 0 : bg.getMinWidth());
		}
		return 140;
	}

	@Override
	public float getPrefHeight () {
		if (vertical) return 140;
		Drawable knob = getKnobDrawable();
		Drawable bg = (disabled && style.disabledBackground != null) ? style.disabledBackground : style.background;
		return Math.max(knob == null ? 0 : knob.getMinHeight(), bg == null ? 0 : bg.getMinHeight());
	}

	@Override
	public void setDisabled (boolean isDisabled) {
		// This only stores the flag; draw and the preferred-size methods pick the disabled
		// drawables the next time they run.
		this.disabled = isDisabled;
	}

	@Override
	public boolean isDisabled () {
		return disabled;
	}
}
