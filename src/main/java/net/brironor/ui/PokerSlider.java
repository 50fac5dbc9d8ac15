/*
 * Extends SliderBase with pointer handling: one touch at a time drives updateFromTouch, which
 * turns the touch coordinate into a value along the vertical or horizontal track, optionally snaps
 * it, and stores it through setValue. Mouse hover and an active press are tracked so
 * getKnobDrawable can swap the knob image.
 */
package net.brironor.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;

public final class PokerSlider extends SliderBase {
	public static final class SliderStyle extends SliderBaseStyle {
		public Drawable hover, pressed;
		public SliderStyle () {}
		public SliderStyle (Drawable background, Drawable knob, Drawable knobBefore) {
			super(background, knob, knobBefore);
		}
	}

	boolean hovered;
	/**
	 * -1 means no press is in progress; touchDown accepts a new press only then.
	 */
	int activePointer = -1;
	private Interpolation interpolation = Interpolation.linear;

	private float[] snapPoints;
	private float snapTolerance;

	/** @param min the lowest value
	 * @param max the highest value
	 * @param style the drawables of this slider */
	public PokerSlider (float min, float max, SliderStyle style) {
		super(min, max, style);
		addListener(new InputListener() {
			@Override
			public void enter (InputEvent event, float x, float y, int pointer, Actor fromActor) {
				// Pointer -1 comes from mouse movement without a pressed button, so only hover
				// counts here.
				if (pointer == -1) hovered = true;
			}

			@Override
			public void exit (InputEvent event, float x, float y, int pointer, Actor fromActor) {
				if (pointer == -1) hovered = false;
			}

			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				if (disabled) return false;
				if (activePointer != -1) return false;
				activePointer = pointer;
				updateFromTouch(x, y);
				return true;
			}

			@Override
			public void touchDragged (InputEvent event, float x, float y, int pointer) {
				updateFromTouch(x, y);
			}

			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if (pointer == activePointer) {
					activePointer = -1;
					// When the release does not set a new value, a change event is still fired
					// from the pool so listeners hear the release.
					if (!updateFromTouch(x, y)) {
						ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
						fire(changeEvent);
						Pools.free(changeEvent);
					}
				}
			}
		});
	}

	/** Called when the slider is dragged or clicked.
	 * @return the result of setting the new value. */
	boolean updateFromTouch (float pxlX, float pxlY) {
		SliderStyle style = (SliderStyle)super.getStyle();
		Drawable knob = getKnobDrawable(), bg;
		if (disabled && style.disabledBackground != null) {
			bg = style.disabledBackground;
		} else
			bg = style.background;
		float oldPosition = this.position;
		float min = this.min, max = this.max, newValue;
		if (vertical) {
			float height = getHeight() - bg.getTopHeight() - bg.getBottomHeight();
			float halfKnobHeight = knob == null ? 0 : knob.getMinHeight() * 0.5f;
			// The position is measured from the track start minus half the knob; the value uses
			// the unclamped ratio, and only the stored position is clamped. With no padding, a
			// 755-pixel track and a 40-pixel knob, a touch at y 377.5 gives position 357.5, ratio
			// 0.5 and value 1 + 99 x 0.5 = 50.5.
			this.position = pxlY - bg.getBottomHeight() - halfKnobHeight;
			newValue = min + (max - min) * interpolation.apply(this.position / (height - halfKnobHeight * 2));
			this.position = Math.max(0, this.position);
			this.position = Math.min(height - halfKnobHeight * 2, this.position);
		} else {
			float width = getWidth() - bg.getLeftWidth() - bg.getRightWidth();
			float halfKnobWidth = knob == null ? 0 : knob.getMinWidth() * 0.5f;
			this.position = pxlX - bg.getLeftWidth() - halfKnobWidth;
			newValue = min + (max - min) * interpolation.apply(this.position / (width - halfKnobWidth * 2));
			this.position = Math.max(0, this.position);
			this.position = Math.min(width - halfKnobWidth * 2, this.position);
		}
		float unsnappedValue = newValue;

		// Holding shift disables snapping.
		if (!Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) && !Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {
			if (snapPoints != null) {
				for (int i = 0; i < snapPoints.length; i++) {
					// The first snap point within tolerance wins, even if a later one is closer.
					if (Math.abs(newValue - snapPoints[i]) <= snapTolerance) {
						newValue = snapPoints[i];
						break;
					}
				}
			}
		}

		boolean valueSet = setValue(newValue);
		// Without a snap, the position reverts to its value before the touch; only a snapped value
		// keeps the newly computed position.
		if (newValue == unsnappedValue) this.position = oldPosition;
		return valueSet;
	}

	@Override
	protected Drawable getKnobDrawable () {
		SliderStyle style = (SliderStyle)super.getStyle();
		// Priority is the disabled knob, then the pressed knob while a pointer is down, then the
		// hover knob, falling back to the plain knob when a style entry is null.
		Drawable knob = style.knob;
		if (disabled && style.disabledKnob != null)
			knob = style.disabledKnob;
		else if (activePointer != -1 && style.pressed != null)
			knob = style.pressed;
		else if (hovered && style.hover != null) knob = style.hover;
		return knob;
	}
}
