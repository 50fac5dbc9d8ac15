/*
 * A scene2d group that draws one playing card: a 175 by 235 frame holding a back image, a hidden
 * face image and two hidden mark images, all centred on the frame. The static helpers place or
 * animate a card to the own hand row, to one of six other seats or to a centre row, using layout
 * numbers kept in the static fields. Each helper adds separate actions, so moving and scaling run
 * at the same time. The public fields carry game state, and equals and hashCode compare that
 * state.
 */
package net.brironor.ui.effect;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talrolor.core.Assets;

public final class Card extends com.badlogic.gdx.scenes.scene2d.Group {

	/**
	 * Cards start locked, unselected and not dropped; these flags, pos and the ids below all take
	 * part in equals and hashCode.
	 */
	public boolean isSelected = false, isDropped = false, isLocked = true;
	public int pos = 0;
	public long destId;
	public int score, suit;
	/**
	 * Set only by the constructor; read by toString, equals and hashCode.
	 */
	private int index;
	public int card, phomId;
	public long sourceId;
	Image faceImage, backImage;
	Image markDrawable;
	private Image markImage;

	public Card(TextureAtlas.AtlasRegion back, TextureAtlas.AtlasRegion face, int score,
			int suit, int index) {
		setWidth(175);
		setHeight(235);
		// Integer division gives an origin of (87, 117), so scaling pivots half a pixel off the
		// true centre on each axis.
		setOrigin(175 / 2, 235 / 2);

		// The first region goes to backImage, which stays visible; the second goes to faceImage,
		// which starts hidden. When both regions are the same, as for placeholder cards, the two
		// images look alike.
		faceImage = new Image(face);
		backImage = new Image(back);
		
		markImage = new Image(Assets.instance.skin, "mini/mark-big");
		// Each image is centred by half the difference in sizes; for example, an image 100 wide
		// gets x = 87.5 - 50 = 37.5.
		markImage.setPosition(this.getWidth() / 2 - markImage.getWidth() / 2, this.getHeight() / 2
				- markImage.getHeight() / 2);
		
		markDrawable = new Image(
				Assets.instance.skin.getDrawable("mini/mark-big"));
		markDrawable.setPosition(this.getWidth() / 2
				- markDrawable.getWidth() / 2, this.getHeight() / 2
				- markDrawable.getHeight() / 2);

		backImage.setPosition(this.getWidth() / 2 - backImage.getWidth() / 2,
				this.getHeight() / 2 - backImage.getHeight() / 2);

		faceImage.setPosition(this.getWidth() / 2 - faceImage.getWidth() / 2,
				this.getHeight() / 2 - faceImage.getHeight() / 2);

		markDrawable.setVisible(false);
		markImage.setVisible(false);
		faceImage.setVisible(false);
		// Children draw in the order they are added, and markImage is added last at the end of the
		// constructor so it sits on top.
		addActor(backImage);
		addActor(faceImage);
		addActor(markDrawable);
		
		// Assigning the shared static here means that building any Card resets baseX to 830 for
		// every card; until the first Card exists, it is 0.
		baseX = 830;

		this.suit = suit;
		this.score = score;
		this.index = index;
		
		// Returning true claims the touch-down, so this card receives the matching touch-up and
		// drag events for that pointer.
		addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}
		});
		addActor(markImage);
	}

	public static float baseX = 0;
	/**
	 * spacingX is the gap between cards in the own row, and stepX is the tighter gap used for the
	 * six other seats.
	 */
	public static int spacingX = 85;
	public static int stepX = 45;
	/**
	 * Dealt cards start at smallScale and grow to cardScale over scaleDuration seconds.
	 */
	private static float smallScale = 0.14f;
	private static float scaleDuration = 0.3f;
	private static float cardScale = 0.5233645f;

	public String toString() {
		return "TienlenCard [isSelected=" + isSelected + ", isDropped="
				+ isDropped + ", isLock=" + isLocked + ", destId=" + destId
				+ ", score=" + score + ", suit=" + suit + ", index=" + index
				+ ", card=" + card + ", phomId=" + phomId + ", sourceId="
				+ sourceId + ", pos=" + pos + "]";
	}

	public static void moveToSlot(Card card, int i) {
		// The position is set at once, so the moveTo targets the point the card already holds and
		// only the scale to 0.65 visibly animates. For i = 2 the card lands at x = 830 + 85 * 2 =
		// 1000.
		card.addAction(Actions.scaleTo(0.65f, 0.65f, 0.25f));
		card.setPosition(baseX + spacingX * i, 0);
		card.addAction(Actions.moveTo(baseX + spacingX * i, 0, 0.25f));
	}
	
	/**
	 * pos 0 is the own row at y = 0, and 1 to 6 are the other seats. Seats 4, 5 and 6 fan leftwards.
	 * Any other pos leaves the position unchanged.
	 */
	public static void placeAt(Card card, int i, int pos) {
		// Seats 1 to 3 step right by stepX and seats 4 to 6 subtract it; for example, pos 3 with i
		// = 2 gives (480, 710). Placement is immediate, with no animation.
		if (pos == 0) {
			card.setPosition(baseX + spacingX * i, 0);
		} else if (pos == 1) {
			card.setPosition(185 + stepX * i, 250);
		} else if (pos == 2) {
			card.setPosition(185 + stepX * i, 500);
		} else if (pos == 3) {
			card.setPosition(390 + stepX * i, 710);
		} else if (pos == 4) {
			card.setPosition(1295 - stepX * i, 710);
		} else if (pos == 5) {
			card.setPosition(1550 - stepX * i, 500);
		} else if (pos == 6) {
			card.setPosition(1550 - stepX * i, 250);
		}
	}
	
	public static void dealToSlot(Card card, int i) {
		// The card drops to 0.14 first, then grows to 0.65 while sliding into slot i over 0.25
		// seconds; slot 1 ends at x = 915.
		card.setScale(smallScale);
		card.addAction(Actions.moveTo(baseX + spacingX * i, 0, 0.25f));
		card.addAction(Actions.scaleTo(0.65f, 0.65f, 0.25f));
	}
	
	/**
	 * Any pos outside 0 to 6 adds no action. The seat targets used here sit 10 to 55 pixels from
	 * the matching placeAt positions; for example, pos 4 starts at 1350 rather than 1295.
	 */
	public static void dealTo(Card card, int i, int pos) {
		if (pos == 0) {
			dealToSlot(card, i);
		} else if (pos == 1) {
			moveToBottomLeft(card, i);
		} else if (pos == 2) {
			moveToTopLeft(card, i);
		} else if (pos == 3) {
			moveToTopMid(card, i);
		} else if (pos == 4) {
			moveToTopRight(card, i);
		} else if (pos == 5) {
			moveToRightTop(card, i);
		} else if (pos == 6) {
			moveToRightBottom(card, i);
		}
	}

	public static void moveToBottomLeft(Card card, int i) {
		// Movement takes 0.25 seconds and scaling takes 0.3, so the card arrives 0.05 seconds
		// before it reaches full size.
		card.addAction(Actions.moveTo(195 + stepX * i, 250, 0.25f));
		card.setScale(smallScale);
		card.addAction(Actions.scaleTo(cardScale, cardScale, scaleDuration));
	}

	public static void moveToTopLeft(Card card, int i) {
		card.setScale(smallScale);
		card.addAction(Actions.scaleTo(cardScale, cardScale, scaleDuration));
		card.addAction(Actions.moveTo(195 + stepX * i, 500, 0.25f));
	}
	
	public static void moveToTopMid(Card card, int i) {
		card.setScale(smallScale);
		card.addAction(Actions.scaleTo(cardScale, cardScale, scaleDuration));
		card.addAction(Actions.moveTo(400 + stepX * i, 710, 0.25f));
	}
	
	public static void moveToTopRight(Card card, int i) {
		card.setScale(smallScale);
		card.addAction(Actions.scaleTo(cardScale, cardScale, scaleDuration));
		card.addAction(Actions.moveTo(1350 - stepX * i, 710, 0.25f));
	}
	
	public static void moveToRightTop(Card card, int i) {
		card.setScale(smallScale);
		card.addAction(Actions.scaleTo(cardScale, cardScale, scaleDuration));
		card.addAction(Actions.moveTo(1570 - stepX * i, 500, 0.25f));
	}

	public static void moveToRightBottom(Card card, int i) {
		card.setScale(smallScale);
		card.addAction(Actions.scaleTo(cardScale, cardScale, scaleDuration));
		card.addAction(Actions.moveTo(1570 - stepX * i, 250, 0.25f));
	}
	
	public static void moveToCenter(Card card, int i) {
		// Centre slots sit 129 apart starting at x = 615, so i = 3 ends at 1002. Scaling starts
		// from whatever scale the card already has.
		card.addAction(Actions.scaleTo(0.43f, 0.43f, 0.2f));
		card.addAction(Actions.moveTo(615 + i * 129, 518, 0.25f));
	}

	public void setMarkVisible(boolean b) {
		// Only markImage is toggled here; markDrawable is not touched.
		if(markImage != null) {
			markImage.setVisible(b);
		}
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Card other = (Card) obj;
		if (card != other.card)
			return false;
		if (destId != other.destId)
			return false;
		if (index != other.index)
			return false;
		if (isDropped != other.isDropped)
			return false;
		if (isLocked != other.isLocked)
			return false;
		if (isSelected != other.isSelected)
			return false;
		if (phomId != other.phomId)
			return false;
		if (pos != other.pos)
			return false;
		if (score != other.score)
			return false;
		if (sourceId != other.sourceId)
			return false;
		if (suit != other.suit)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + card;
		// Long fields are folded by xor-ing their high and low 32 bits. Booleans map to 1231 or
		// 1237, as Boolean.hashCode does.
		result = prime * result + (int) (destId ^ (destId >>> 32));
		result = prime * result + index;
		result = prime * result + (isDropped ? 1231 : 1237);
		result = prime * result + (isLocked ? 1231 : 1237);
		result = prime * result + (isSelected ? 1231 : 1237);
		result = prime * result + phomId;
		result = prime * result + pos;
		result = prime * result + score;
		result = prime * result + (int) (sourceId ^ (sourceId >>> 32));
		result = prime * result + suit;
		return result;
	}

}
