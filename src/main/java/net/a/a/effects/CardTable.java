/*
 * Builds all card actors once at construction, hidden at scale 0.4 and added to this group, and
 * shows them on request. loadCards makes 52 back-only cards keyed 0 to 51 in cardsById and one
 * face card per atlas region named card_N, stored in cards[N]. The lookup methods make the found
 * card visible and return it, or return null.
 */
package net.a.a.effects;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedHashMap;

import net.talrolor.core.Assets;

public final class CardTable extends Group {
	public Card[] cards = new Card[53];
	private LinkedHashMap<Integer, Card> cardsById = new LinkedHashMap<Integer, Card>();
	AtlasRegion backRegion;
	private static float CARD_SCALE = .4f;

	public CardTable() {
		loadCards();
	}

	private void loadCards() {
		// 53 slots so ids 0 to 52 fit; a larger N from the atlas throws
		// ArrayIndexOutOfBoundsException.
		cards = new Card[53];
		cardsById = new LinkedHashMap<Integer, Card>();

		Array<AtlasRegion> allCards = Assets.instance.skin.getAtlas().getRegions();

		backRegion = Assets.instance.skin.getAtlas().findRegion("bg-card-back");
		for (int i = 0; i < 52; i++) {
			Card c = new Card(backRegion, backRegion, 0, 0, i);
			c.setVisible(false);
			c.setScale(CARD_SCALE, CARD_SCALE);
			cardsById.put(i, c);
			this.addActor(c);
		}

		for (AtlasRegion cardRegion : allCards) {
			String cardName = ((AtlasRegion) cardRegion).name;
			if (cardName == null)
				continue;
			if (!cardName.matches("card_.*")) continue;
			// The id is the text after the first underscore, so card_14 gives 14.
			int cardId = Integer.parseInt(cardName.split("_")[1]);

			// Suit by id range: 1 to 13 gives 1, 14 to 26 gives 2, 27 to 39 gives 3, 40 and up
			// gives 4, 0 gives 0. Score is id mod 13, so 14 gives suit 2, score 1, and 13 gives
			// suit 1, score 0.
			int cardSuit = cardId > 0 && cardId <= 13 ? 1
					: (14 <= cardId && cardId <= 26 ? 2
							: (27 <= cardId && cardId <= 39 ? 3
									: (40 <= cardId ? 4 : 0)));
			int cardScore = cardId % 13;
			// The atlas region fills the first constructor slot, the image a Card shows at once;
			// the back region fills the slot that stays hidden until reveal.
			Card c = new Card(cardRegion, backRegion, cardScore, cardSuit, cardId);
			c.setScale(CARD_SCALE, CARD_SCALE);
			c.setVisible(false);

			cards[cardId] = c;
			this.addActor(c);

		}
	}

	public final Card showCard(int cardID) {
		Card card = cards[cardID];
		if (card != null) card.setVisible(true);
		return card;
	}

	/**
	 * Marks the card unless its id is in skippedCards (null skips nothing); setMarked has effect
	 * only while the face is hidden.
	 */
	public final Card showCardExcept(int cardID, int[] skippedCards) {
		Card card = cards[cardID];

		boolean marked = true;
		if (skippedCards != null) {
			for (int id : skippedCards) {
				if (cardID == id) {
					marked = false;
				}
			}
		}
		if (card != null) card.setMarked(marked);
		if (card != null) card.setVisible(true);
		return card;

	}

	public final Card showCardByName(String id) {
		Card card = null;
		// Null or empty text gives null; non-numeric text throws NumberFormatException.
		if (id == null || id.equals("")) return card;
		int cid = Integer.parseInt(id);
		card = cards[cid];
		if (card != null) card.setVisible(true);
		return card;
	}

	/**
	 * Looks up the back-only cards by id. For -1 with no stored entry it builds a visible back
	 * card at table scale and adds it to the group without storing it, so each such call adds
	 * another actor.
	 */
	public final Card getCardOrBack(int id) {
		Card card = null;

		if (id == -1) {
			card = cardsById.get(id);
			if (card == null) {
				AtlasRegion back = Assets.instance.skin.getAtlas().findRegion("bg-card-back");
				card = new Card(back, back, 0, 0, 0);
				card.setScale(CARD_SCALE, CARD_SCALE);
				addActor(card);
			} else card.setVisible(true);

		} else {
			card = cardsById.get(id);
			if (card != null) card.setVisible(true);
		}
		return card;
	}
}
