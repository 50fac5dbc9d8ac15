/*
 * Lays out a dock with a background, a card image, a count badge and a hidden pressable image.
 * setHighlighted shows that image and nudges it sideways, and setCount updates the badge. Offsets
 * are taken from the group's height at construction.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talrolor.core.Assets;

public final class PhomDock extends Group {
	Image dockImage, cardImage, phomImage;
	Image bocBaiImage;
	public int count = 0;
	DynamicLabel countLabel;

	public PhomDock() {
		cardImage = new Image(Assets.instance.skin.getDrawable("card-dock-phom"));
		dockImage = new Image(Assets.instance.skin.getDrawable("dock-bg"));
		dockImage.setPosition(dockImage.getWidth()/2 - 85, this.getHeight() - 10);

		phomImage = new Image(Assets.instance.skin.getDrawable("phom-dock-bg"));
		phomImage.setPosition(phomImage.getWidth()/2 - 25, this.getHeight() + 50);

		countLabel = new DynamicLabel("", Assets.instance.skin, "utm-avo-45-bold-white");
		countLabel.setPosition(phomImage.getWidth()/2 + 3, this.getHeight() + 92);

		addActor(dockImage);
		addActor(cardImage);
		addActor(phomImage);
		addActor(countLabel);

		bocBaiImage = ButtonFactory.createPressableImage("phom-boc-bai");
		bocBaiImage.setPosition(-145, 60);
		addActor(bocBaiImage);
		bocBaiImage.setVisible(false);
	}

	public void setCount(int c) {
		this.count = c;
		// Two-digit counts shift the label 9 pixels left and shrink it to 0.9; smaller counts
		// restore the +3 offset and full scale.
		if(this.count > 9){
			countLabel.setPosition(phomImage.getWidth()/2 - 6, this.getHeight() + 92);
			countLabel.setFontScale(0.9f);
		}
		else{
			countLabel.setPosition(phomImage.getWidth()/2 + 3, this.getHeight() + 92);
			countLabel.setFontScale(1f);
		}
		countLabel.setNumberValue(this.count);
	}

	public void setHighlighted(boolean highlighted){
		if(highlighted){
			if(bocBaiImage != null){
				bocBaiImage.setVisible(true);
				bocBaiImage.addAction(Actions.alpha(1, 0.2f));
				// The position is reset before the moves are built, so the loop always runs
				// between x -145 and -115.
				bocBaiImage.setPosition(-145, 60);
				// Twenty rounds of 0.6 s out and 0.6 s back last about 24 seconds; the trailing
				// removeAction then drops the finished repeat from the image.
				RepeatAction repeatAction = Actions.repeat(20,
								Actions.sequence(
										Actions.moveTo(bocBaiImage.getX() + 30, bocBaiImage.getY(), 0.6f),
										Actions.moveTo(bocBaiImage.getX(), bocBaiImage.getY(), 0.6f)
				));
				bocBaiImage.addAction(
						Actions.sequence(
								repeatAction,
								Actions.removeAction(repeatAction)
						)
				);
			}
		} else{
			if(bocBaiImage != null) {
				bocBaiImage.addAction(Actions.alpha(0, 0.2f));
				bocBaiImage.setVisible(false);
			}
		}
	}
}
