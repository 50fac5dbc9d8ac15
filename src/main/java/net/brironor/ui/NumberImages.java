/*
 * Builds a number as a row of skin images: each character of the formatted value maps to a region
 * named "plus" or "lose" followed by that character, with "plusdot" or "losedot" for dots. A sign
 * image goes first when the value is nonzero. The win flag picks the image set. The first
 * constructor also adds a channel-specific badge for orders 5 and 6, and builds nothing for order
 * 3 with value 0. Any exception while building, such as a missing region, is printed, and the
 * actors added before it remain.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

public final class NumberImages extends Group {

	private float originX;
	private float originY;
	private boolean win = false;

	public NumberImages(long value, int order, int channel, boolean win,
			float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
		this.win = win;

		// Only order 3 with value 0 leaves the group empty; other zero values still draw their
		// digits, without a sign.
		if (order != 3 || value != 0) {
			try {
				String displayValue = CardUtils.formatWithDots(value);

				char[] charArray = (String.valueOf(displayValue)).toCharArray();

				// Used as is when no sign image is drawn
				float offsetX = 10;

				if (win) {
					if (value != 0) {
						// For orders 5 and 6, a badge is placed left of originX, its right edge 10
						// units before it and raised 10 like the sign. Channels 0 and 1 choose its
						// region; any other channel uses the plus image.
						if (order == 5) {
							Image plusTxImage;
							if (channel == 0) {
								plusTxImage = new Image(
										Assets.instance.skin, "taixiu-hoanxiu");
							} else if (channel == 1) {
								plusTxImage = new Image(
										Assets.instance.skin, "taixiu-hoantai");
							} else {
								plusTxImage = new Image(
										Assets.instance.skin, "plus");
							}
							plusTxImage.setOrigin(Align.center);
							plusTxImage.setPosition(
									originX - plusTxImage.getWidth() - 10f,
									originY + 10f);
							addActor(plusTxImage);
						} else if (order == 6) {
							Image plusTxImage;
							if (channel == 0) {
								plusTxImage = new Image(
										Assets.instance.skin, "taixiu-thangxiu");
							} else if (channel == 1) {
								plusTxImage = new Image(
										Assets.instance.skin, "taixiu-thangtai");
							} else {
								plusTxImage = new Image(
										Assets.instance.skin, "plus");
							}
							plusTxImage.setOrigin(Align.center);
							plusTxImage.setPosition(
									originX - plusTxImage.getWidth() - 10f,
									originY + 10f);
							addActor(plusTxImage);
						}

						Image plusImage = new Image(
								Assets.instance.skin, "plus");
						plusImage.setX(originX);
						plusImage.setY(10 + originY);

						// Digits start right after the sign, so its width replaces the default 10.
						offsetX = plusImage.getWidth();
						addActor(plusImage);
					}
					for (char c : charArray) {
						Image image;
						if (c == '.') {
							image = new Image(
									Assets.instance.skin, "plusdot");
						} else {
							image = new Image(Assets.instance.skin, "plus"
									+ c);
						}
						image.setX(originX + offsetX);
						image.setY(originY);
						// Each glyph advances by its width less 2, so neighbours overlap by 2
						// units; e.g. a 30-wide sign and 20-wide digits put the digits at
						// originX+30, +48 and +66.
						offsetX += image.getWidth() - 2;
						addActor(image);
					}
				} else {

					if (value != 0) {

						Image minusImage = new Image(
								Assets.instance.skin, "lose");
						minusImage.setX(originX);
						minusImage.setY(10 + originY);
						offsetX = minusImage.getWidth();
						addActor(minusImage);
					}

					for (char c : charArray) {
						Image image;
						if (c == '.') {
							image = new Image(
									Assets.instance.skin, "losedot");
						} else {
							image = new Image(
									Assets.instance.skin, "lose"
											+ c);
						}
						image.setX(originX + offsetX);
						image.setY(originY);
						offsetX += image.getWidth() - 2;
						addActor(image);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same layout as the first constructor but without the order and channel checks, so a zero
	 * value always builds digits starting at originX+10 with no sign.
	 */
	public NumberImages(long value, boolean win, float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
		this.win = win;

		try {
			String displayValue = CardUtils.formatWithDots(value);

			char[] charArray = (String.valueOf(displayValue)).toCharArray();

			// Used as is when no sign image is drawn
			float offsetX = 10;

			if (win) {

				if (value != 0) {
					Image plusImage = new Image(
							Assets.instance.skin, "plus");
					plusImage.setX(originX);
					plusImage.setY(10 + originY);

					offsetX = plusImage.getWidth();
					addActor(plusImage);
				}
				for (char c : charArray) {
					Image image;
					if (c == '.') {
						image = new Image(Assets.instance.skin, "plusdot");
					} else {
						image = new Image(Assets.instance.skin, "plus" + c);
					}
					image.setX(originX + offsetX);
					image.setY(originY);
					offsetX += image.getWidth() - 2;
					addActor(image);
				}
			} else {

				if (value != 0) {

					Image minusImage = new Image(Assets.instance.skin, "lose");
					minusImage.setX(originX);
					minusImage.setY(10 + originY);
					offsetX = minusImage.getWidth();
					addActor(minusImage);
				}

				for (char c : charArray) {
					Image image;
					if (c == '.') {
						image = new Image(Assets.instance.skin, "losedot");
					} else {
						image = new Image(Assets.instance.skin, "lose" + c);
					}
					image.setX(originX + offsetX);
					image.setY(originY);
					offsetX += image.getWidth() - 2;
					addActor(image);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
