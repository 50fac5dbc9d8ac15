/*
 * Scene2d group that draws one Xi To card as stacked front, back and dim-mark images, plus static
 * helpers that place or animate a card into a numbered slot of a seat. Seat 0 is the local hand
 * along the bottom row starting at the shared baseX. Seats 1 and 2 step leftward from x 1530, and
 * seats 3 and 4 step rightward from x 190, at heights 320 and 620. Game fields such as suit, score
 * and index drive equals, hashCode and toString, while actor state does not.
 */
package net.a.a.f.xito;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talrolor.core.Assets;

final public class XitoCard extends Group {

	/**
	 * spacingY is the horizontal step between slots at seats 1 to 4, and spacingX is the step in
	 * the hand row. Both are static, so changing them moves every card laid out afterwards.
	 */
	public static int spacingY = 70;
	public static int spacingX = 90;

	public boolean isSelected = false;
	public boolean isDropped = false;
	public boolean isLock = true;
	public int pos = 0;
	public int suit; // chat
	public int score;// so
	/**
	 * Package-private and set once by the constructor; XitoDeck passes the atlas card number here.
	 */
	int index;
	public int card;
	public int phomId;
	public long sourceId;
	public long destId;

	public XitoCard(AtlasRegion frontRegion, AtlasRegion backCardRegion, int score, int suit, int index) {
		// The origin at the center (107, 140) makes scaling grow and shrink around the middle
		// rather than the bottom-left corner.
		setWidth(214);
		setHeight(280);
		setOrigin(107, 140);
		backImage = new Image(backCardRegion);
		frontImage = new Image(frontRegion);
		markImage = new Image(Assets.instance.skin.getDrawable("mini/mark-big"));
		
		// Each image is centered in the 214 by 280 box, so art of another size still lines up.
		markImage.setPosition(getWidth() / 2 - markImage.getWidth() / 2, getHeight() / 2 - markImage.getHeight() / 2);
		frontImage.setPosition(getWidth() / 2 - frontImage.getWidth() / 2, getHeight() / 2 - frontImage.getHeight() / 2);
		backImage.setPosition(getWidth() / 2 - backImage.getWidth() / 2, getHeight() / 2 - backImage.getHeight() / 2);
		
		// Only the front shows at first; the mark appears only through dim or setCardState.
		markImage.setVisible(false);
		backImage.setVisible(false);

		addActor(frontImage);
		addActor(backImage);
		addActor(markImage);

		// baseX is static, so every new card resets the hand's left edge to 820 for all cards.
		baseX = 820;

		this.suit = suit;
		this.score = score;
		this.index = index;

		// Returning true claims the touch, so this card receives the later touchUp and
		// touchDragged events for that pointer.
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
		});
	}

	/**
	 * smallScale is the starting size of a dealt card, bigScale the size it grows to at seats 1 to
	 * 4, and moveDuration the seconds each move and scale animation takes.
	 */
	private static float smallScale = 0.14f;
	private static float bigScale = 0.5233645f;
	private static float moveDuration = 0.3f;

	Image markImage;
	Image frontImage;
	Image backImage;
	public static float baseX;

	/**
	 * The revealAtSeat methods put a card in slot 1 of a seat, without animation.
	 */
	public static void revealAtSeat1(XitoCard card) {
		card.setPosition(1530 - spacingY * 1, 320);
	}

	public static void revealAtSeat2(XitoCard card) {
		card.setPosition(1530 - spacingY * 1, 620);
	}

	public static void revealAtSeat3(XitoCard card) {
		card.setPosition(spacingY * 1 + 190, 620);
	}

	public static void revealAtSeat4(XitoCard card) {
		card.setPosition(spacingY * 1 + 190, 320);
	}

	/**
	 * Shrinks the card at once, then moves and scales it together over 0.3 seconds, because
	 * actions added separately run side by side. Example: i = 3 with baseX 820 ends at (1090, 15)
	 * at scale 0.65.
	 */
	public static void moveToHand(XitoCard card, int i) {
		card.setScale(smallScale);
		card.addAction(Actions.moveTo(baseX + spacingX * (i), 15, moveDuration));
		card.addAction(Actions.scaleTo(0.65f, 0.65f, moveDuration));
	}

	/**
	 * Slot i at seat 1 is x = 1530 - 70 * i, so i = 2 lands at (1390, 320); larger i moves left.
	 */
	public static void dealToSeat1(XitoCard card, int i) {
		card.setScale(smallScale);
		
		card.addAction(Actions.moveTo(1530 - spacingY * (i), 320, moveDuration));
		card.addAction(Actions.scaleTo(bigScale, bigScale, moveDuration));
	}

	public static void dealToSeat2(XitoCard card, int i) {
		card.setScale(smallScale);
		
		card.addAction(Actions.moveTo(1530 - spacingY * (i), 620, moveDuration));
		card.addAction(Actions.scaleTo(bigScale, bigScale, moveDuration));
	}

	/**
	 * Seat 3 grows rightward: i = 2 lands at (330, 620). Adding scale before move changes nothing,
	 * as both actions run in the same frames.
	 */
	public static void dealToSeat3(XitoCard card, int i) {
		card.setScale(smallScale);
		
		card.addAction(Actions.scaleTo(bigScale, bigScale, moveDuration));
		card.addAction(Actions.moveTo(spacingY * (i) + 190, 620, moveDuration));
	}

	public static void dealToSeat4(XitoCard card, int i) {
		card.setScale(smallScale);
		
		card.addAction(Actions.scaleTo(bigScale, bigScale, moveDuration));
		card.addAction(Actions.moveTo(spacingY * (i) + 190, 320, moveDuration));
	}

	/**
	 * Seat values outside 0 to 4 leave the card untouched.
	 */
	public static void moveToSeat(XitoCard card, int i, int seat) {
		if (seat == 0) {
			moveToHand(card, i);
		} else if (seat == 1) {
			dealToSeat1(card, i);
		} else if (seat == 2) {
			dealToSeat2(card, i);
		} else if (seat == 3) {
			dealToSeat3(card, i);
		} else if (seat == 4) {
			dealToSeat4(card, i);
		}
	}

	/**
	 * Uses the same slot formulas as moveToSeat but applies them at once, with no scale change.
	 */
	public static void setSeatPosition(XitoCard card, int i, int seat) {
		if (seat == 0) {
			card.setPosition(baseX + spacingX * i, 15);
		} else if (seat == 1) {
			card.setPosition(1530 - spacingY * i, 320);
		} else if (seat == 2) {
			card.setPosition(1530 - spacingY * i, 620);
		} else if (seat == 3) {
			card.setPosition(spacingY * i + 190, 620);
		} else if (seat == 4) {
			card.setPosition(spacingY * i + 190, 320);
		}
	}

	/**
	 * Snaps to hand slot i, then runs two effects in parallel. Alpha drops to 0.3 and fades back
	 * to 1 over 0.8 seconds, while scale jumps to 1.5 and settles elastically at 0.65, the same
	 * final scale as moveToHand.
	 */
	public static void setHandPosition(XitoCard card, int i) {
		card.setPosition(baseX + spacingX * i, 15);
		Interpolation.ElasticOut interp = Interpolation.elasticOut;
		card.addAction(Actions.parallel(
				Actions.sequence(Actions.alpha(0.3f), Actions.alpha(1.0f, 0.8f)),
				Actions.sequence(Actions.scaleTo(1.5f, 1.5f), Actions.scaleTo(0.65f, 0.65f, 0.8f, interp))));
	}

	/**
	 * dim only turns the mark on; setCardState(false) is the way to turn it off.
	 */
	public void dim() {
		markImage.setVisible(true);
	}

	public void setCardState(boolean visible) {
		markImage.setVisible(visible);
	}

	/**
	 * Compares only the game fields, including the package-private index; position, scale and
	 * images are ignored. The same eleven fields feed hashCode, so the two stay consistent.
	 * Changing any of them while the card sits in a hash-based collection changes its hash.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		XitoCard other = (XitoCard) obj;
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
		// Long fields are folded to int by XOR-ing their high and low 32 bits, and booleans map to
		// 1231 or 1237, as in the usual generated hashCode.
		result = prime * result + (int) (destId ^ (destId >>> 32));
		result = prime * result + index;
		result = prime * result + (isDropped ? 1231 : 1237);
		result = prime * result + (isLock ? 1231 : 1237);
		result = prime * result + (isSelected ? 1231 : 1237);
		result = prime * result + phomId;
		result = prime * result + pos;
		result = prime * result + score;
		result = prime * result + (int) (sourceId ^ (sourceId >>> 32));
		result = prime * result + suit;
		return result;
	}

	@Override
	public String toString() {
		return "XitoCard [isSelected=" + isSelected + ", isDropped=" + isDropped + ", isLock=" + isLock + ", destId="
				+ destId + ", score=" + score + ", suit=" + suit + ", index=" + index + ", card=" + card + ", phomId="
				+ phomId + ", sourceId=" + sourceId + ", pos=" + pos + "]";
	}
}
