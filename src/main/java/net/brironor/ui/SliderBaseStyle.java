/*
 * Holds the drawables that a slider-style widget reads from public fields. The three-argument
 * constructor fills background, knob and knobBefore, and leaves every other drawable null.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Drawables of a SliderBase, in the manner of libGDX's ProgressBarStyle. Only background and knob
 * are needed; a null knobBefore or knobAfter is simply not drawn, and the disabled ones fall back
 * to the normal ones.
 */
public class SliderBaseStyle {
	public Drawable background, disabledBackground;
	public Drawable knob, disabledKnob;
	public Drawable knobBefore, knobAfter, disabledKnobBefore, disabledKnobAfter;

	public SliderBaseStyle () {}

	public SliderBaseStyle (Drawable background, Drawable knob, Drawable knobBefore) {
		this.background = background;
		this.knob = knob;
		this.knobBefore = knobBefore;
	}
}
