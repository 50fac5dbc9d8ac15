/*
 * Builds the whole deck once, at construction. cardMap gets 52 placeholder cards keyed 0 to 51
 * that show only the card-back region, and cards[N] gets one face card for each atlas region named
 * card_N. getCard serves placeholders and getCardByName serves face cards; both return the stored
 * instances and make them visible. No cards are added to this group during setup.
 */
package net.brironor.ui.effect;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedHashMap;

import net.talrolor.core.Assets;

public final class CardDeck extends com.badlogic.gdx.scenes.scene2d.Group {

	public Card[] cards = new Card[53];
	private LinkedHashMap<Integer, Card> cardMap = new LinkedHashMap<Integer, Card>();

	float cardScale = 0.45f;
	TextureAtlas.AtlasRegion backRegion;

	public CardDeck() {
		initCards();
	}

	private void initCards() {
		cards = new Card[53];
		cardMap = new LinkedHashMap<Integer, Card>();
		Array<TextureAtlas.AtlasRegion> regions = Assets.instance.skin.getAtlas().getRegions();
		backRegion = Assets.instance.skin.getAtlas().findRegion("bg-card-back");

		for (int i = 0; i < 52; i++) {
			Card card = new Card(backRegion, backRegion, 0, 0, i);
			card.setVisible(false);
			card.setScale(cardScale, cardScale);
			cardMap.put(i, card);
		}

		for (TextureAtlas.AtlasRegion atlasRegion : regions) {
			if (atlasRegion.name != null && atlasRegion.name.matches("card_.*")) {
				String cardStr = atlasRegion.name.split("_")[1];
				int index = Integer.parseInt(cardStr);
				int suit = 0;
				// Suit comes from the number in blocks of 13: for example, 27 gives suit 3 and 0
				// gives suit 0. Score is the number mod 13, so 13 gives 0 and 14 gives 1.
				if (index > 0 && index <= 13) {
					suit = 1;
				} else if (14 <= index && index <= 26) {
					suit = 2;
				} else if (27 <= index && index <= 39) {
					suit = 3;
				} else if (40 <= index) {
					suit = 4;
				}

				int score = index % 13;

				Card card = new Card(atlasRegion, backRegion, score, suit, index);
				card.setVisible(false);
				card.setScale(cardScale, cardScale);
				// The array holds 53 slots, so N from 0 to 52 fits. A larger N throws, and a
				// non-numeric N fails in parseInt.
				cards[index] = card;
			}
		}
	}

	public Card getCard(int index) {
		Card card = null;
		// cardMap holds only keys 0 to 51, so -1 always misses. Each such call builds a new back
		// card and adds it to this group.
		if (index == -1) {
			card = cardMap.get(index);
			if (card == null) {
				TextureAtlas.AtlasRegion backRegion = Assets.instance.skin
						.getAtlas().findRegion("bg-card-back");
				card = new Card(backRegion, backRegion, 0, 0, 0);
				card.setScale(cardScale, cardScale);
				addActor(card);
			} else {
				card.setVisible(true);
				card.setScale(cardScale, cardScale);
			}

		} else {
			// An index outside 0 to 51 gives null, and the setScale below then throws
			// NullPointerException.
			card = cardMap.get(index);
			if (card != null) {
				card.setVisible(true);
			}
			card.setScale(cardScale, cardScale);
		}
		return card;
	}

	public Card getCardByName(String cardIndex) {
		Card card = null;
		if (cardIndex != null && !cardIndex.equals("")) {
			int value = Integer.parseInt(cardIndex);
			card = cards[value];
			if (card != null) {
				card.setVisible(true);
			}
		}
		return card;
	}
}
