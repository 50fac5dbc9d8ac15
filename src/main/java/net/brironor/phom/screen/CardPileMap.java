package net.brironor.phom.screen;

import java.util.HashMap;
import java.util.Vector;

/**
 * Phỏm model:
 * holds the card piles of the table, keyed by player
 */
public final class CardPileMap {
	
	static String gameName = "Phom";
	HashMap<Integer, Vector<Card>> cardsByPlayer;
	
	public CardPileMap() {
		this.cardsByPlayer = new HashMap<Integer, Vector<Card>>();
	}
	
	/**
	 * Replaces any earlier pile for this player and keeps the given vector itself, not a copy.
	 */
	public final void setCards(final Vector<Card> cards, final int playerId) {
		this.cardsByPlayer.put(playerId, cards);
	}
}
