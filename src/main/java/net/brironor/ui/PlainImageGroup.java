package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talrolor.core.Assets;

public final class PlainImageGroup extends Group {
	public PlainImageGroup() {
		// Single full-size image of the backdrop region, with no other children.
		addActor(new Image(Assets.instance.regions.backdrop));
	}
}
