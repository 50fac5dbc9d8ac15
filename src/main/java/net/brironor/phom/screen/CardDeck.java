/*
 * Builds the card set from the skin atlas: 52 hidden back cards kept in a map under keys 0 to 51,
 * and one hidden face card for each atlas region named card_<n>, stored in an array at index n.
 * The get methods hand out these shared instances and make them visible, so asking twice for the
 * same id returns the same actor.
 */
package net.brironor.phom.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedHashMap;

import net.talrolor.core.Assets;

/**
 * Card deck: the set of all cards, loaded from the skin atlas
 */
public final class CardDeck extends Group {

	public Card[] cards;
	private LinkedHashMap<Integer, Card> cardsById;
	float cardScale;
	AtlasRegion backRegion;
	
	public CardDeck() {
		// Size 53 lets ids up to 52 index the array directly.
		this.cards = new Card[53];
		this.cardsById = new LinkedHashMap<Integer, Card>();
		this.cardScale = 0.42f;
		this.loadCards();
	}
	
	private void loadCards() {
		cards = new Card[53];
		cardsById = new LinkedHashMap<Integer, Card>();			

		final Array<AtlasRegion> regions = Assets.instance.skin.getAtlas().getRegions();
		backRegion = Assets.instance.skin.getAtlas().findRegion("bg-card-back");
		
		// load all the back card
		for (int i = 0; i < 52; i++) {
			final Card aCard = new Card(backRegion, 0, 0, i);
			aCard.setVisible(false);
    		aCard.setScale(this.cardScale, this.cardScale);
			cardsById.put(i, aCard);
		}
		// load all the cards
		for(final AtlasRegion region : regions) {
			String regionName = region.name;
			if (regionName != null && regionName.matches("card_.*")) {
				
				// The id is the text after the first underscore, so card_15 gives 15; a
				// non-numeric suffix throws NumberFormatException out of the constructor.
				int card_id_number = Integer.parseInt(regionName.split("_")[1]);					
				// Blocks of 13 map to suits: 1 to 13 give 1, 14 to 26 give 2, 27 to 39 give 3, 40
				// and up give 4, and anything else gives 0; id 15 is suit 2.
				int suit_id_number = (card_id_number > 0 && card_id_number <= 13) ? 1 : 
								((14 <= card_id_number && card_id_number <= 26) ? 2 : 
									((27 <= card_id_number && card_id_number <= 39 ) ? 3 : 
										((40 <= card_id_number) ? 4 : 0)));
				Card aCard = new Card(region, card_id_number, suit_id_number, card_id_number);
				aCard.setVisible(false);
				cards[card_id_number] = aCard;
			}
		}
	}
	
	/**
	 * Get a back card for -1, otherwise the back card with the given id
	 * @return
	 */
    public final Card drawCard(int cardId) {
    	// pick the back card
    	Card card = null;
    	if (cardId == -1) {
    		// The loop leaves card holding the entry for key 52; when nothing is stored there, a
    		// fresh back card is built at deck scale.
    		for (int i = 1; i < 53; i++) {
    			card = (Card) cardsById.get(i);
        	}
	    	if (card == null) {
	    		backRegion = Assets.instance.skin.getAtlas().findRegion("bg-card-back");
				card = new Card(backRegion, 0, 0, 0);
        		card.setScale(this.cardScale, this.cardScale);
	    	} else {
	    		card.setVisible(true);
	    	}
    	} else {
    		// pick exactly card
    		card = (Card) cardsById.get(cardId);
    		if (card != null)
				card.setVisible(true);   
    	}
    	return card;
    }
    
    /**
     * Get card
     * @param cardId
     * @return
     */
    public final Card getCard(int cardId, float scale) {
	    // The id is not range-checked, so one outside 0 to 52 throws
	    // ArrayIndexOutOfBoundsException, and an id without a face region returns null.
	    Card card = cards[cardId];
    	if (card != null) {
			card.setVisible(true);
	    	card.setScale(scale, scale);
    	}
    	return card;
    }
    
    /**
     * Get card 
     * @param cardId
     * @return
     */
    public final Card getCardByName(String cardId, float scale) {
	    Card card = null;
		try {
			// Any failure, such as a non-numeric id or one outside the array, returns null instead
			// of throwing.
			card = cards[Integer.parseInt(cardId)];
	    	if (card != null) {
				card.setVisible(true);
				card.setScale(scale, scale);
	    	}
	    } catch (Exception e) {
	    	card = null;
	    }
	    	
    	return card;
    }
}
