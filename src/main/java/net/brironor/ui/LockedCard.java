/*
 * A locked reward card drawn as a scene2d group. It stacks a toggle that ignores touch, a yellow
 * label made of a localized prefix and the card position, the coin amount formatted with dots, a
 * coin icon and a second icon. A lock overlay is added last, so it draws above all of them.
 * reveal() swaps the position label for a dark-coloured copy and marks the card claimed. Nothing
 * in this class changes selected, coins or the overlay after construction.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

public final class LockedCard extends Group {
	public Label coinLabel;
	public Image lockOverlay;
	public Image passwordIcon;
	public Label positionLabel;
	private Image coinIcon;
	public ImageToggle toggle;
	public boolean selected = false;
	public int coins;
	public int position;
	public boolean claimed = false;

	public LockedCard(int position, int coins) {
		this.position = position;
		this.coins = coins;

		toggle = new ImageToggle("ung-unselect", "ung-select", true);
		toggle.layoutSecondaryImage(-10, -15);
		// With touch disabled the toggle is never the hit target of input, so it only changes when
		// code calls it directly.
		toggle.setTouchable(Touchable.disabled);
		// Origin 1 is Align.center, so any scaling or rotation of the toggle pivots on its middle.
		toggle.setOrigin(1);
		addActor(toggle);
		positionLabel = new Label(Assets.localize("play-in-a-v") + " " + position, Assets.instance.skin,
				"utm-avo-25bold-white", new Color(0xFBF825FF));

		positionLabel.setPosition(55, 75);
		positionLabel.setWidth(50);
		addActor(positionLabel);

		coinLabel = new Label(CardUtils.formatWithDots(coins), Assets.instance.skin, "roboto-bold-29-white");
		coinLabel.setPosition(10, 18);
		coinLabel.setFontScale(0.9f);
		coinLabel.setWidth(125);
		coinLabel.setAlignment(Align.right);
		// The label spans x 10 to 135 and is right-aligned with wrapping. A long amount wraps
		// inside those 125 px instead of running into the coin icon at x 140.
		coinLabel.setWrap(true);
		addActor(coinLabel);

		coinIcon = new Image(Assets.instance.skin.getDrawable("coin"));
		coinIcon.setPosition(140, 20);
		coinIcon.setScale(0.35f);

		addActor(coinIcon);

		passwordIcon = new Image(Assets.instance.skin.getDrawable("profile-icon-matkhaumoi"));
		passwordIcon.setPosition(50, 20);
		passwordIcon.setOrigin(1);
		passwordIcon.setScale(0.7f);

		addActor(passwordIcon);

		// The overlay is 201 by 135 at (-6, -3), so it reaches 6 px left of and 3 px below the
		// group origin and covers every child added before it.
		lockOverlay = new Image(Assets.ninePatch("ungtien-khoa"));
		lockOverlay.setWidth(201);
		lockOverlay.setHeight(135);
		lockOverlay.setPosition(-6, -3);
		addActor(lockOverlay);

	}

	/**
	 * The old label is removed through an action, so it leaves the group on the next act pass
	 * rather than at once. The replacement is added immediately. Calling reveal again repeats the
	 * swap, and claimed stays true.
	 */
	public void reveal() {
		positionLabel.addAction(Actions.removeActor());
		positionLabel = new Label(Assets.localize("play-in-a-v") + " " + position, Assets.instance.skin,
				"utm-avo-25bold-white", new Color(0x1C0335FF));
		positionLabel.setPosition(55, 75);
		positionLabel.setWidth(50);
		addActor(positionLabel);
		claimed = true;
	}
}
