/*
 * Card actor that stacks a face image, a hidden back image and a hidden mark image inside a 214 by
 * 280 group, and toggles a raised selected state on touch once unlocked. Static helpers place or
 * animate a card into one of six seat layouts: seat 0 is the bottom row with wider spacing and a
 * larger scale, and seats 1 to 5 are the side and top rows. equals and hashCode compare only the
 * plain value fields, never the images.
 */
package net.brironor.ui.table;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talrolor.core.Assets;

public final class LiengCard extends Group {

	private static String TAG = "LiengCard";

	public boolean isSelected = false;
	public boolean isDropped = false;
	/**
	 * Starts locked, so touches are ignored until a caller sets this to false.
	 */
	public boolean isLock = true;
	public long destId;
	private int suit;
	private int rank;
	private int index;
	public int card;

	public int phomId;

	public long sourceId;

	public int pos = 0;
	
	Image markImage;
	Image faceImage;
	Image backImage;
	/**
	 * These scales make the 214-wide card render 138 px wide at the bottom and 112 px at the other
	 * seats.
	 */
	public static float bottomScale = 0.6448598F;
	public static float firstSlotX = 0;
	public static float sideScale = 0.5233645F;
	public static int cardWidth = 88;
	public static int stepX = 52;

	public LiengCard(TextureAtlas.AtlasRegion textureRegion, TextureAtlas.AtlasRegion backregion, int rank, int suit, int index) {
		
		setWidth(214);
		setHeight(280);
		setOrigin(getWidth()/2, getHeight()/2);
		
		backImage = new Image(backregion);
		faceImage = new Image(textureRegion);
		
		markImage = new Image(Assets.instance.skin, "mini/mark-big");
		
		markImage.setPosition(getWidth()/2 - markImage.getWidth()/2, getHeight()/2 - markImage.getHeight()/2);
		

		faceImage.setPosition(getWidth()/2 - faceImage.getWidth()/2, getHeight()/2 - faceImage.getHeight()/2);
		backImage.setPosition(getWidth()/2 - backImage.getWidth()/2, getHeight()/2 - backImage.getHeight()/2);
		backImage.setVisible(false);
		
		addActor(faceImage);
		addActor(backImage);
		
		// Static and shared: every new card resets it to 150, which snapToSeat uses for seat 0.
		firstSlotX = 150;
		this.suit = suit;
		this.rank = rank;
		this.index = index;
		// unlocked cards toggle selection and slide up or down on touch
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (!isLock) {
					isSelected = !isSelected;
					setRotation(0);
					// The move is relative to y at touch time, so 60 up then 60 down returns to
					// the start only if the first slide has finished.
					if (isSelected)
						addAction(Actions.moveTo(getX(), getY() + 60, 0.2f));
					else
						addAction(Actions.moveTo(getX(), getY() - 60, 0.2f));
				}

				// InputListener's default touchDown returns false, so this listener gets no
				// touchUp or drag for the press.
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		// Added last so it draws over the face and back.
		addActor(markImage);
		markImage.setVisible(false);
	}


	public static void snapToBottom(LiengCard card, int index){
		// Jumps to the slot at once, e.g. index 2 gives x 830+88*2 = 1006 and y 10; the moveTo to
		// the same point keeps it there while the scale animates.
		card.setPosition(830+cardWidth*index, 10);
		card.addAction(Actions.scaleTo(bottomScale, bottomScale, 0.2f));
		card.addAction(Actions.moveTo(830+cardWidth*index, 10, 0.25f));
	}
	
	public static void moveToSeat(LiengCard card, int index, int seat){
		// Seats outside 0 to 5 leave the card untouched.
		if(seat == 0)
			moveToBottom(card, index);
		else if(seat == 1)
			moveToRightLow(card, index);
		else if(seat == 2)
			moveToRightHigh(card, index);
		else if(seat == 3)
			moveToTop(card, index);
		else if(seat == 4)
			moveToLeftHigh(card, index);
		else if(seat == 5)
			moveToLeftLow(card, index);
	}
	
	public static void moveToBottom(LiengCard card, int index){
		card.addAction(Actions.scaleTo(bottomScale, bottomScale, 0.2f));
		card.addAction(Actions.moveTo(830+cardWidth*index, 10, 0.25f));
	}
	
	public static void snapToSeat(LiengCard card, int index, int seatIndex){
		// Sets position only, with no scaling; seat 3 index 1 lands at 1030+52 = 1082, 850, and
		// seat 0 counts from firstSlotX rather than 830.
		if(seatIndex == 0)
			card.setPosition(firstSlotX + cardWidth*index, 10);
		else if(seatIndex == 1)
			card.setPosition(1430+stepX*index, 315);
		else if(seatIndex == 2)
			card.setPosition(1430+stepX*index, 605);
		else if(seatIndex == 3)
			card.setPosition(1030+stepX*index, 850);
		else if(seatIndex == 4)
			card.setPosition(200+stepX*index, 605);
		else if(seatIndex == 5)
			card.setPosition(200+stepX*index, 315);
	}
	
	public static void moveToRightLow(LiengCard card, int index){
		card.addAction(Actions.moveTo(1430 + stepX * index,
				315, 0.25f));
		card.addAction(Actions.scaleTo(sideScale, sideScale, 0.2f));
	}
	
	public static void moveToRightHigh(LiengCard card, int index){
		card.addAction(Actions.moveTo(1430 + stepX * index,
				605, 0.25f));
		card.addAction(Actions.scaleTo(sideScale, sideScale, 0.2f));
	}
	
	public static void moveToTop(LiengCard card, int index){
		card.addAction(Actions.moveTo(1030 + stepX * index,
				850, 0.25f));
		card.addAction(Actions.scaleTo(sideScale, sideScale, 0.2f));
	}
	
	public static void moveToLeftHigh(LiengCard card, int index){
		card.addAction(Actions.moveTo(200 + stepX * index,
				605, 0.25f));
		card.addAction(Actions.scaleTo(sideScale, sideScale, 0.2f));
	}
	
	public static void moveToLeftLow(LiengCard card, int index){
		card.addAction(Actions.moveTo(200 + stepX * index,
				315, 0.25f));
		card.addAction(Actions.scaleTo(sideScale, sideScale, 0.2f));
	}
	

	@Override
	public boolean equals(Object obj){
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LiengCard other = (LiengCard) obj;
		if (card != other.card)
			return false;
		if (destId != other.destId)
			return false;
		if (index != other.index)
			return false;
		if (isDropped != other.isDropped)
			return false;
		if (isLock != other.isLock)
			return false;
		if (isSelected != other.isSelected)
			return false;
		if (phomId != other.phomId)
			return false;
		if (pos != other.pos)
			return false;
		if (rank != other.rank)
			return false;
		if (sourceId != other.sourceId)
			return false;
		if (suit != other.suit)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same fields equals compares, using Boolean.hashCode's 1231 and 1237 for
		// flags; because isSelected and the public fields change at runtime, a card must not
		// change while kept in a hashed collection.
		final int prime = 31;
		int result = 1;
		result = prime * result + card;
		result = prime * result + (int) (destId ^ (destId >>> 32));
		result = prime * result + index;
		result = prime * result + (isDropped ? 1231 : 1237);
		result = prime * result + (isLock ? 1231 : 1237);
		result = prime * result + (isSelected ? 1231 : 1237);
		result = prime * result + phomId;
		result = prime * result + pos;
		result = prime * result + rank;
		result = prime * result + (int) (sourceId ^ (sourceId >>> 32));
		result = prime * result + suit;
		return result;
	}

	@Override
	public String toString() {
		return "PhomCard [isSelected=" + isSelected + ", isDropped=" + isDropped + ", isLock=" + isLock + ", destId="
				+ destId + ", score=" + rank + ", suit=" + suit + ", index=" + index + ", card=" + card + ", phomId="
				+ phomId + ", sourceId=" + sourceId + ", pos=" + pos + "]";
	}

}
