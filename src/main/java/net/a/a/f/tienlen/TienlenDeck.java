/*
 * Holds hidden card actors and makes one visible on request. Face cards come from atlas regions
 * named card_N and are stored in an array at index N. Separately, 52 placeholders that carry the
 * back region on both images are stored in a map under keys 0 to 51. The show methods look a card
 * up, make it visible and return it, or return null when none is stored.
 */
package net.a.a.f.tienlen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedHashMap;

import net.talrolor.core.Assets;

public final class TienlenDeck extends Group {
	/**
	 * 53 slots, so region numbers 0 to 52 fit; a larger number throws during setup.
	 */
	public TienlenCard[] cards = new TienlenCard[53];
	TextureAtlas.AtlasRegion backRegion;

	private LinkedHashMap<Integer, TienlenCard> cardsByIndex = new LinkedHashMap<Integer, TienlenCard>();
	private static float cardScale = 0.45f;

	public TienlenDeck() {
		initCards();
	}

	private void initCards() {
		cards = new TienlenCard[53];
		cardsByIndex = new LinkedHashMap<Integer, TienlenCard>();
		Array<TextureAtlas.AtlasRegion> regions = Assets.instance.skin.getAtlas()
				.getRegions();
		backRegion = Assets.instance.skin.getAtlas().findRegion("bg-card-back");
		for (int i = 0; i < 52; i++) {
    		TienlenCard  mCard = new TienlenCard(backRegion, backRegion, 0, 0, i);
            mCard.setVisible(false);
            mCard.setScale(cardScale, cardScale);
            cardsByIndex.put(i, mCard);
            this.addActor(mCard);
        }
		for (TextureAtlas.AtlasRegion region : regions) {
			String name = region.name;
			// The part after the underscore must be an integer, or parsing throws and the deck is
			// not built.
			if (name != null && name.matches("card_.*")) {
				int index = Integer.parseInt(name.split("_")[1]);
				// Suit is chosen by range: 1-13 gives 1, 14-26 gives 2, 27-39 gives 3, 40 and up
				// gives 4, and anything else gives 0.
				int suit = index > 0 && index <= 13 ? 1 : 14 <= index
						&& index <= 26 ? 2 : 27 <= index && index <= 39 ? 3
						: 40 <= index ? 4 : 0;

				// For example, index 3 → 2 → stored 0; index 13 → 12 → stored 10; index 1 or 14 →
				// remapped to 13 → stored 11; index 2 or 15 → remapped to 14 → stored 12.
				int score = (index - 1) % 13;
				if (score == 0 || score == 1) {
					score += 13;
				}
				// The region goes in as the first, visible image with the back as the hidden
				// second one, and index stays the raw region number.
				TienlenCard card = new TienlenCard(region, backRegion, score - 2, suit,
						index);
				card.setScale(cardScale, cardScale);
				card.setVisible(false);
				cards[index] = card;
				this.addActor(card);
			}
		}
	}
	
	public final TienlenCard showCard(int index) {
		TienlenCard card = cards[index];
		// Null for a number with no region; outside 0 to 52, the array access throws.
		if (card != null) {
			card.setVisible(true);
		}
		return card;
	}
	
	public final TienlenCard showCardExcept(int index,int[] cards2) {
		TienlenCard card = cards[index];
		boolean flag = true;
		// A null list marks every card, and a card whose index is listed in cards2 is shown
		// without the mark.
		if(cards2 !=null) {			
		for (int i : cards2) {
			if(index == i) {
				flag = false;
			}
		}
		}
		if (card != null) {
			card.setMarked(flag);
			card.setVisible(true);
		}
		return card;
	}

	public final TienlenCard showCardByName(String vocName) {
		TienlenCard card = null;
		// The name must be a decimal number: null or empty returns null, and other text throws
		// NumberFormatException.
		if(vocName != null && !vocName.equals("")) {
			int index = Integer.parseInt(vocName);
			card = cards[index];
			
			if (card != null) {
				card.setVisible(true);
			}
		}
		return card; 
	}

	public final TienlenCard showCardOrBack(int index) {
		TienlenCard mc;

		// -1 is never a map key, so each such call builds a fresh back card at index 0, adds it to
		// the deck and returns it visible. Other keys return the placeholder, or null outside 0 to
		// 51.
		if (index == -1) {
			mc = cardsByIndex.get(index);
			if (mc == null) {
				TextureAtlas.AtlasRegion back = Assets.instance.skin.getAtlas().findRegion("bg-card-back");
				mc = new TienlenCard(back, back, 0, 0, 0);
				mc.setScale(cardScale, cardScale);
				this.addActor(mc);
			} else {
				mc.setVisible(true);
			}
		} else {
			mc = cardsByIndex.get(index);
			if (mc != null) {
				mc.setVisible(true);
			}
		}

		return mc;
	}
	

}
