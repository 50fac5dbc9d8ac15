/*
 * Builds a lookup of Xi To cards keyed by the number N in atlas region names of the form card_N,
 * with suit and score derived from N. Cards start hidden, and getCard reveals one by its number
 * string. newCardBack makes a separate visible face-down card.
 */
package net.a.a.f.xito;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import net.talrolor.core.Assets;

final public class XitoDeck extends Group {

	/**
	 * 53 slots, so numbers 0 to 52 index directly; slots with no matching region stay null.
	 */
	public  XitoCard[] cards = new XitoCard[53];

	AtlasRegion backRegion;
	float scale = 0.45f;

	public XitoDeck() {
		super();
		cards = new XitoCard[53];

		Array<AtlasRegion> regions = Assets.instance.skin.getAtlas().getRegions();
		backRegion = Assets.instance.skin.getAtlas().findRegion("bg-card-back");

		for (int i = 0; i < 53; i++) {
			XitoCard card = new XitoCard(backRegion, backRegion, 0, 0, i);
			card.setVisible(false);
			card.setScale(scale,scale);
		}

		for (AtlasRegion region : regions) {
			String name = region.name;
			// The text after the first underscore must parse as an int below 53, or parseInt or
			// the array store throws and construction fails.
			if (name != null && name.matches("card_.*")) {
				String[] parts = name.split("_");
				int i = Integer.parseInt(parts[1]);
				int suit = 0;
				// Every 13 numbers make one suit: 1 to 13 is suit 1, 14 to 26 is suit 2, and so
				// on; 0 keeps suit 0.
				if (i > 0 && i <= 13)
					suit = 1;
				else if (14 <= i && i <= 26)
					suit = 2;
				else if (27 <= i && i <= 39)
					suit = 3;
				else if (40 <= i)
					suit = 4;

				// Score is the remainder by 13, so 13 gives 0 and 14 gives 1.
				int score = i % 13;

				XitoCard card = new XitoCard(region, backRegion, score, suit, i);
				card.setVisible(false);
				cards[i] = card;
			}
		}
	}

	/**
	 * Front and back both use the card-back region, so this card always shows face-down.
	 */
	public XitoCard newCardBack() {
		AtlasRegion front = Assets.instance.skin.getAtlas().findRegion("bg-card-back");
		AtlasRegion back = front;
		XitoCard card = new XitoCard(front, back, 0, 0, 0);
		card.setScale(scale, scale);
		card.setVisible(true);
		
		return card;
	}

	public XitoCard getCard(String name) {
		XitoCard card = null;
		// Null or empty names return null, and a non-numeric name throws NumberFormatException.
		// The returned card is the shared instance, made visible in place.
		if (name != null && !name.equals("")) {
			int i = Integer.parseInt(name);
			card = cards[i];
			if (card != null)
				card.setVisible(true);
		}
		return card;
	}
}
