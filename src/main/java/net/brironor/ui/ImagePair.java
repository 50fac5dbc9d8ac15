/*
 * Stacks two skin images on the group origin: the back one centered horizontally and hanging below
 * y=0, the front one centered at y=-150 and stretched 1.3 times horizontally about its own center.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

public final class ImagePair extends Group {
	Image shadow;
	Image icon;

	public ImagePair(final String front, final String back) {
		shadow = new Image(Assets.instance.skin, back);
		shadow.setPosition(-shadow.getWidth() / 2, -shadow.getHeight());
		shadow.setOrigin(Align.center);
		addActor(shadow);

		icon = new Image(Assets.instance.skin, front);
		icon.setPosition(-icon.getWidth() / 2, -150);
		icon.setScale(1.3f, 1f);
		icon.setOrigin(Align.center);
		addActor(icon);
	}
}
