/*
 * Builds the card actors for a table and hands them out. Each atlas region named card_<n> becomes
 * a face card stored at slot n. Separately, 52 back-faced placeholders are keyed 0–51 in a map.
 * Every card is added to this group hidden, and each lookup method makes visible the card it
 * returns. Incoming card ids are mapped to slots by toCardIndex.
 */
package net.a.a.f.table;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedHashMap;

import net.talrolor.core.Assets;

public final class CardDeck extends Group {
    TextureAtlas atlas;
    TextureAtlas.AtlasRegion cardBackRegion;
    public PhomCard[] cards;
    private LinkedHashMap<Integer, PhomCard> cardsById;

    public CardDeck() {
        this.cards = new PhomCard[53];
        this.cardsById = new LinkedHashMap<>();
        this.atlas = (TextureAtlas) Assets.instance.assetManager.get("data/aafdgyyuj/adob9ln");
        this.loadCards();
    }

    private void loadCards() {
        this.cards = new PhomCard[53];
        this.cardsById = new LinkedHashMap<>();
        Array<TextureAtlas.AtlasRegion> textureList = this.atlas.getRegions();
        this.cardBackRegion = this.atlas.findRegion("bg-card-back");

        PhomCard card;
        for (int i = 0; i < 52; i++) {
            card = new PhomCard(this.cardBackRegion, this.cardBackRegion, 0, 0, i);
            card.setVisible(false);
            this.cardsById.put(i, card);
            this.addActor(card);
        }

        int suit;
        for (TextureAtlas.AtlasRegion texture : textureList) {
            String name = texture.name;
            if (name != null && name.matches("card_.*")) {
                // The text after the first underscore must parse as an int. Suit follows bands of
                // 13: 1–13 gives 1, 14–26 gives 2, 27–39 gives 3, 40 and up gives 4, and anything
                // else gives 0.
                int id = Integer.parseInt(name.split("_")[1]);
                suit = 0;
                if (0 < id && id <= 13) {
                    suit = 1;
                } else if (14 <= id && id <= 26) {
                    suit = 2;
                } else if (27 <= id && id <= 39) {
                    suit = 3;
                } else if (40 <= id) {
                    suit = 4;
                }

                // Remainder by 13, so id 13 and id 26 score 0 while id 14 scores 1.
                int score = id % 13;
                card = new PhomCard(texture, this.cardBackRegion, score, suit, id);
                card.setVisible(false);
                // Slots run 0–52, so a region number of 53 or more would throw here.
                this.cards[id] = card;
                this.addActor(card);
            }
        }
    }

    /**
     * The tens digit of id − 1 picks a set and the units digit a rank. For example, 15 becomes 14,
     * which is set 1 and index 4 + 1 + 13 = 18. Likewise, 40 becomes 39, which is index 10 + 39 =
     * 49. Sets above 3 get no offset.
     */
    private static int toCardIndex(int id) {
        id--; // incoming ids start at 1
        int set = id / 10;
        int index = id % 10;
        index += 1;
        switch (set) {
            case 1:
                index += 13;
                break;
            case 2:
                index += 26;
                break;
            case 3:
                index += 39;
                break;
        }

        return index;
    }

    public final PhomCard getCard(int id) {
        int cardId = toCardIndex(id);
        PhomCard card = this.cards[cardId];
        if (card != null) {
            card.setVisible(true);
        }

        return card;
    }

    public final PhomCard getCardByName(String s) {
        PhomCard card;
        // Null or empty text returns null; any other text must parse as an int, or parseInt
        // throws.
        if (s != null && !s.equals("")) {
            int index = Integer.parseInt(s);
            index = toCardIndex(index);
            card = this.cards[index];
            if (card != null) {
                card.setVisible(true);
            }
        } else {
            card = null;
        }

        return card;
    }

    public final PhomCard getCardOrBack(int cardId) {
        PhomCard card;
        // The map holds only keys 0–51, so -1 finds nothing and a fresh back-faced card is added
        // to the group; it is not stored, so each such call adds one more actor.
        if (cardId == -1) {
            card = this.cardsById.get(cardId);
            if (card == null) {
                TextureAtlas.AtlasRegion region = this.atlas.findRegion("bg-card-back");
                card = new PhomCard(region, region, 0, 0, 0);
                this.addActor(card);
            } else {
                card.setVisible(true);
            }
        } else {
            card = this.cardsById.get(cardId);
            if (card != null) {
                card.setVisible(true);
            }
        }

        return card;
    }
}
