/*
 * Builds one card actor per atlas region named card_<id>, stores it by id and keeps it hidden
 * until findCard looks it up by the id text and shows it. Each card gets a suit from its id band
 * and a rank of id modulo 13, while newCardBack makes extra face-down cards that are not stored in
 * the array.
 */
package net.brironor.ui.table;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import net.talrolor.core.Assets;

public final class CardDeck extends Group {
	/**
	 * Slots 0 to 52; a slot with no matching region stays null.
	 */
	public LiengCard[] cards = new LiengCard[53];
	TextureAtlas.AtlasRegion backRegion;

	public CardDeck() {
		this.cards = new LiengCard[53];
		Array<TextureAtlas.AtlasRegion> regions = Assets.instance.skin.getAtlas().getRegions();
		this.backRegion = Assets.instance.skin.getAtlas().findRegion("bg-card-back");
		int suit = 0;
		// regions named card_<id> are stored at cards[id]
		for (TextureAtlas.AtlasRegion r : regions) {
			String regionName = r.name;
			if (regionName != null && regionName.matches("card_.*")) {
				String[] s = regionName.split("_");
				int index = Integer.parseInt(s[1]);
				// Bands of thirteen: id 14 gives suit 2 and rank 1, id 13 gives suit 1 and rank 0,
				// and id 0 gives suit 0.
				if (0 < index && index <= 13) {
					suit = 1;
				} else if (14 <= index && index <= 26) {
					suit = 2;
				} else if (27 <= index && index <= 39) {
					suit = 3;
				} else if (40 <= index) {
					suit = 4;
				} else
				{
					suit = 0;
				}
				int rank = index % 13;
				LiengCard card = new LiengCard(r, backRegion, rank, suit, index);
				card.setVisible(false);
				cards[index] = card;
				addActor(card);
			}
		}
	}
	
	public LiengCard newCardBack() {
		TextureAtlas.AtlasRegion faceRegion = Assets.instance.skin.getAtlas().findRegion("bg-card-back");
		TextureAtlas.AtlasRegion backRegion = faceRegion;
		
		LiengCard newcard = new LiengCard(faceRegion, backRegion, 0, 0, 0);
		newcard.setScale(0.65f, 0.65f);
		addActor(newcard);
		
		return newcard;
	}

	public LiengCard findCard(String card) {
		if (card != null && !card.equals("")) {
			// Integer.parseInt throws on text that is not a number.
			int id = Integer.parseInt(card);
			LiengCard card2 = cards[id];
			if (card2 != null)
				card2.setVisible(true);
			return card2;
		}
		return null;
	}
}
