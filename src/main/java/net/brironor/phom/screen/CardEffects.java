/*
 * Static helpers for a card-game screen: timed scene2d effects and in-place ordering of a hand.
 * The show methods build an actor and place it, either at the centre point 960,540 or at per-seat
 * coordinates for chip amounts. They then attach an action sequence that fades it in, holds, fades
 * it out and finally removes it from the stage, so callers need no cleanup. sortByRank and
 * sortIntoMelds reorder a Vector<Card> by card.index. sortIntoMelds lays the indexes out on a 4×13
 * row-by-rank grid and passes that one grid through four extractors in a fixed order, each
 * clearing the cells it takes so later passes see only leftovers. The remaining methods read the
 * selected flag of a card list.
 */
package net.brironor.phom.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;
import net.brironor.ui.EffectGroup;
import net.brironor.ui.NumberImages;

public final class CardEffects {
    public static String[] labels = null;
    public static void showBanner(Stage stage, int skillId) {
        EffectGroup effect = (new EffectGroup()).createCard(skillId);
        effect.setPosition(960.0F, 540.0F);
        // Alpha starts at 0 so the first alpha action has something to fade from; without it the
        // effect would show at full opacity at once.
        effect.getColor().a = 0.0F;
        stage.addActor(effect);
        // Fade in 0.3 s and hold 1.7 s. The 0.7 s fade-out runs beside a zero-distance moveBy
        // whose 1.0 s duration makes the parallel last 1.0 s, so removal comes about 3.0 s after
        // start.
        effect.addAction(sequence(alpha(1.0F, 0.3F), delay(1.7F), parallel(alpha(0.0F, 0.7F), moveBy(0.0F, 0.0F, 1.0F, Interpolation.swingIn)), removeActor(effect)));
    }

    /**
     * Two stages: the first switch picks or builds the group for skillId, the second picks its
     * timeline; ids with no case in the first switch leave effect null and nothing is shown.
     */
    public static void showAnnouncement(Stage stage, int skillId) {
        // effectGroup serves as the factory for the prebuilt effects and, in cases 1 and 2, as the
        // size reference for centring the images.
        EffectGroup effectGroup = new EffectGroup();
        EffectGroup effect = null;
        switch(skillId) {
            case 1:
                effect = new EffectGroup();
                Image mEffect = new Image(Assets.instance.skin, "sanhrong-effect-bg");
                mEffect.setOrigin(1);
                mEffect.setScale(3.5F);
                Image mu = new Image(Assets.instance.skin, "icon-phomu");
                mu.setOrigin(1);
                mu.setScale(2.3F);
                // Centres each image on effectGroup's width and height rather than the new
                // group's; the centre origin makes the scale grow around that point.
                mEffect.setPosition(effectGroup.getWidth() / 2.0F - mEffect.getWidth() / 2.0F, effectGroup.getHeight() / 2.0F - mEffect.getHeight() / 2.0F);
                mu.setPosition(effectGroup.getWidth() / 2.0F - mu.getWidth() / 2.0F, effectGroup.getHeight() / 2.0F - mu.getHeight() / 2.0F);
                effect.addActor(mEffect);
                effect.addActor(mu);
                break;
            case 2:
                effect = new EffectGroup();
                mEffect = new Image(Assets.instance.skin, "sanhrong-effect-bg");
                mEffect.setOrigin(1);
                mEffect.setScale(3.5F);
                Image uKhan = new Image(Assets.instance.skin, "u-khan");
                uKhan.setOrigin(1);
                uKhan.setScale(2.0F);
                mEffect.setPosition(effectGroup.getWidth() / 2.0F - mEffect.getWidth() / 2.0F, effectGroup.getHeight() / 2.0F - mEffect.getHeight() / 2.0F);
                uKhan.setPosition(effectGroup.getWidth() / 2.0F - uKhan.getWidth() / 2.0F, effectGroup.getHeight() / 2.0F - uKhan.getHeight() / 2.0F);
                effect.addActor(mEffect);
                effect.addActor(uKhan);
                break;
            case 3:
            case 4:
            case 5:
                effect = effectGroup.createSanhRongEffect();
                break;
            case 117:
                effect = effectGroup.createLoseEffect();
                break;
            case 135:
                effect = effectGroup.createWinEffect();
                break;
            case 140:
                // Skill 140 reuses the card effect built for id 10.
                effect = effectGroup.createCard(10);
                break;
        }

        if (effect != null) {
            effect.setPosition(960.0F, 540.0F);
            effect.getColor().a = 0.0F;
            // Ids 5, 117, 135 and 140 fall to default, which uses showBanner's timeline.
            switch(skillId) {
                case 0:
                    Interpolation interp = Interpolation.swingOut;
                    effect.getColor().a = 0.0F;
                    effect.setOrigin(1);
                    effect.setTouchable(Touchable.enabled);
                    effect.setScale(0.7F);
                    ScaleToAction act = scaleTo(1.0F, 1.0F, 0.4F, interp);
                    effect.addAction(sequence(delay(0.7F), alpha(1.0F, 0.05F), act, delay(4.0F), alpha(0.0F, 0.5F), removeActor(effect)));
                    break;
                case 1:
                    effect.setTouchable(Touchable.enabled);
                    // Both fades target alpha 1, so the parallel simply lasts the longer 1.0 s;
                    // removal comes at 1.0 + 3.0 + 1.0 = 5.0 s.
                    effect.addAction(sequence(parallel(alpha(1.0F, 0.3F), fadeIn(1.0F)), delay(3.0F), parallel(alpha(0.0F, 0.7F), moveBy(0.0F, 0.0F, 1.0F, Interpolation.swingIn)), removeActor(effect)));
                    break;
                case 2:
                    // Like case 1 but with no touchable setting and a 5.0 s hold, so removal comes
                    // at 7.0 s.
                    effect.addAction(sequence(parallel(alpha(1.0F, 0.3F), fadeIn(1.0F)), delay(5.0F), parallel(alpha(0.0F, 0.7F), moveBy(0.0F, 0.0F, 1.0F, Interpolation.swingIn)), removeActor(effect)));
                    break;
                case 3:
                    interp = Interpolation.swingOut;
                    effect.getColor().a = 0.0F;
                    effect.setOrigin(1);
                    effect.setTouchable(Touchable.enabled);
                    // Pop-in: hidden for 0.7 s, opaque within 0.05 s, then grows from 0.7 to full
                    // scale in 0.4 s with swingOut overshoot; with the 4.0 s hold and 0.5 s fade
                    // it is removed at 5.65 s.
                    effect.setScale(0.7F);
                    act = scaleTo(1.0F, 1.0F, 0.4F, interp);
                    effect.addAction(sequence(delay(0.7F), alpha(1.0F, 0.05F), act, delay(4.0F), alpha(0.0F, 0.5F), removeActor(effect)));
                    break;
                case 4:
                    // Shorter hold than default: 0.3 + 2.0 + 1.0 = 3.3 s before removal.
                    effect.addAction(sequence(alpha(1.0F, 0.3F), delay(2.0F), parallel(alpha(0.0F, 0.7F), moveBy(0.0F, 0.0F, 1.0F, Interpolation.swingIn)), removeActor(effect)));
                    break;
                default:
                    effect.addAction(sequence(alpha(1.0F, 0.3F), delay(1.7F), parallel(alpha(0.0F, 0.7F), moveBy(0.0F, 0.0F, 1.0F, Interpolation.swingIn)), removeActor(effect)));
            }

            stage.addActor(effect);
        }
    }

    /**
     * A zero or positive chip sets cong true and a negative one false; the seat index picks the
     * screen spot and the drift direction.
     */
    public static void showPlayerEffect(Stage stage, long chip, PlayerSeat actor) {
        boolean cong = true;
        if (chip < 0L) {
            cong = false;
        }

        // Seats 0, 1 and 3 drift 40 px up as they fade, seat 2 drifts 40 px down, and seat indexes
        // outside 0–3 show nothing.
        if (actor.seatIndex == 0) {
            showAmount(stage, chip, cong, 300, 270, 40);
        }

        if (actor.seatIndex == 1) {
            showAmount(stage, chip, cong, 1500, 520, 40);
        }

        if (actor.seatIndex == 2) {
            showAmount(stage, chip, cong, 900, 780, -40);
        }

        if (actor.seatIndex == 3) {
            showAmount(stage, chip, cong, 230, 520, 40);
        }
    }

    /**
     * Zero amounts are skipped; negatives are flipped so NumberImages gets the magnitude while the
     * sign travels in cong. Example: chip −500 at seat 2 shows 500 with cong false, built at (900,
     * 780) and moving 40 px down as it fades.
     */
    private static void showAmount(Stage stage, long chip, boolean cong, int x, int y, int y2) {
        if (chip != 0L) {
            if (chip < 0L) {
                chip = -chip;
            }

            NumberImages number = new NumberImages(chip, cong, x, y);
            // Fade to opaque over 0.8 s, hold 3.0 s, then fade out over 1.0 s while moving y2 px
            // vertically; removed at 4.8 s.
            number.addAction(sequence(alpha(1.0F, 0.8F), delay(3.0F), parallel(alpha(0.0F, 1.0F), moveBy(0.0F, y2, 1.0F, Interpolation.swingIn)), removeActor(number)));
            stage.addActor(number);
        }
    }

    /**
     * Rank is (index − 1) % 13, so indexes 1, 14, 27 and 40 all share rank 0 and index 13 has rank
     * 12.
     */
    public static void sortByRank(java.util.Vector<Card> cards) {
        int a[] = new int[cards.size()];
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            a[i] = card.index;
        }
        // Exchange sort on the copied indexes: slot i ends with the lowest remaining rank by
        // swapping whenever a later value ranks lower. Equal ranks can still change order through
        // other swaps. Example: [13, 2, 14] → [2, 13, 14] → [14, 13, 2] → [14, 2, 13], ranks 0, 1,
        // 12.
        for (int i = 0; i < a.length - 1; i++) {
            for (int j = i + 1; j < a.length; j++) {
                if ((a[i] - 1) % 13 > (a[j] - 1) % 13) {
                    int temp = a[i];
                    a[i] = a[j];
                    a[j] = temp;
                }
            }
        }
        // Moves the card matching each sorted value to slot i. Since slots before i already hold
        // earlier values, the match sits at j ≥ i and those slots stay put. Matching is by value,
        // so each index is expected once in the hand.
        for (int i = 0; i < a.length; i++) {
            int t = a[i];
            for (int j = 0; j < cards.size(); j++) {
                Card card = cards.get(j);
                if (card.index == t) {
                    cards.remove(j);
                    cards.add(i, card);
                }
            }
        }
    }

    /**
     * Puts three-or-more groups first, then two-card partial groups and near-runs, then leftovers.
     */
    public static void sortIntoMelds(java.util.Vector<Card> cards) {
        int tmpArray[] = new int[cards.size()];
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            tmpArray[i] = card.index;
        }
        // Row is CardUtils.suitOf(index) − 1 and column is (index − 1) % 13, with −1 marking empty
        // cells; a suitOf result outside 1–4 makes the array access throw.
        int a[][] = new int[4][13];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 13; j++) {
                a[i][j] = -1;
            }
        }
        for (int i = 0; i < tmpArray.length; i++) {
            a[CardUtils.suitOf(tmpArray[i]) - 1][(tmpArray[i] - 1) % 13] = tmpArray[i];
        }
        java.util.Vector<Integer> indexes0 = new java.util.Vector<Integer>();
        java.util.Vector<Integer> indexes1 = new java.util.Vector<Integer>();
        java.util.Vector<Integer> indexes2 = new java.util.Vector<Integer>();
        // Order matters: each extractor clears what it takes, so triples claim cards before
        // straights can, and the two-card passes only see what the three-card passes left.
        extractTriples(indexes0, a);
        extractStraights(indexes0, a);
        extractSameRank(indexes1, a);
        extractRuns(indexes1, a);
        // Leftovers are read column by column, so they come out by rank and, within a rank, in row
        // order.
        for (int j = 0; j < 13; j++) {
            for (int i = 0; i < 4; i++) {
                if (a[i][j] != -1) {
                    indexes2.add(a[i][j]);
                }
            }
        }
        java.util.Vector<Integer> indexes = new java.util.Vector<Integer>();
        indexes.addAll(indexes0);
        indexes.addAll(indexes1);
        indexes.addAll(indexes2);
        // Reorders by value as in sortByRank; add(i, …) accepts i up to the current size, and the
        // guard appends when i is larger.
        Integer[] sortedArray = indexes.toArray(new Integer[indexes.size()]);
        for (int i = 0; i < sortedArray.length; i++) {
            int t = sortedArray[i];
            for (int j = 0; j < cards.size(); j++) {
                Card card = cards.get(j);
                if (card.index == t) {
                    cards.remove(j);
                    if (i > cards.size()) {
                        cards.add(card);
                    } else {
                        cards.add(i, card);
                    }
                }
            }
        }
    }

    /**
     * Per row, takes each stretch of three or more filled consecutive columns from its lowest
     * column; columns do not wrap. Example: row filled at 2, 3, 4 and 6: j = 2 counts 3 and takes
     * 2, 3, 4; column 6 stays for later passes.
     */
    private static void extractStraights(java.util.Vector<Integer> moves, int[][] a) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 13; j++) {
                int count = 0;
                if (a[i][j] != -1) {
                    count++;
                    for (int k = j + 1; k < 13; k++) {
                        if (a[i][k] == -1) {
                            break;
                        } else if (a[i][k] != -1) {
                            count++;
                        }
                    }
                    if (count >= 3) {
                        for (int k = j; k < 13; k++) {
                            if (a[i][k] != -1) {
                                moves.add(a[i][k]);
                                a[i][k] = -1;
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes a card plus everything after it reachable through single gaps when that covers at
     * least two cards. Example: row filled at 0, 2, 5: from j = 0, gap at 1, card at 2, gap at 3,
     * second gap at 4 breaks, so span is 3 and cards 0 and 2 are taken, leaving 5.
     */
    private static void extractRuns(java.util.Vector<Integer> moves, int[][] a) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 13; j++) {
                if (a[i][j] != -1) {
                    // span covers the cards and single gaps after j; two gaps in a row end it
                    int span = 0;
                    int count = 1;
                    int nulls = 0;
                    for (int k = j + 1; k < 13; k++) {
                        if (a[i][k] == -1) {
                            // The break comes before span++, so the second gap never enters the
                            // span and j + span stays within column 12.
                            if (++nulls >= 2) {
                                break;
                            }
                        } else {
                            count++;
                            nulls = 0;
                        }
                        span++;
                    }
                    if (count >= 2) {
                        for (int k = 0; k <= span; k++) {
                            if (a[i][j + k] != -1) {
                                moves.add(a[i][j + k]);
                                a[i][j + k] = -1;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For each rank column holding three or four cards, takes them all in row order; columns with
     * two are left for extractSameRank.
     */
    private static void extractTriples(java.util.Vector<Integer> moves, int a[][]) {
        for (int j = 0; j < 13; j++) {
            int count = 0;
            for (int i = 0; i < 4; i++) {
                if (a[i][j] != -1) {
                    count++;
                }
            }
            if (count >= 3) {
                for (int i = 0; i < 4; i++) {
                    if (a[i][j] != -1) {
                        moves.add(a[i][j]);
                        a[i][j] = -1;
                    }
                }
            }
        }
    }

    /**
     * Runs after extractTriples in sortIntoMelds, so count ≥ 2 here means exactly a pair. For each
     * pair it first pulls same-row cards below it, then the pair itself.
     */
    private static void extractSameRank(java.util.Vector<Integer> moves, int a[][]) {
        for (int j = 0; j < 13; j++) {
            int count = 0;
            for (int i = 0; i < 4; i++) {
                if (a[i][j] != -1) {
                    count++;
                }
            }
            if (count >= 2) {
                for (int i = 0; i < 4; i++) {
                    // Columns 0 and 1 skip the downward scan. Every cell in row i shares one suit
                    // by construction, so the suitOf test holds for each filled cell met.
                    if (a[i][j] != -1 && j > 1) {
                        int nulls = 0;
                        // Walks down from j − 1 taking each filled cell and resetting nulls. A gap
                        // bumps nulls, and a second gap in a row ends the walk. Example: pair at
                        // column 5 with a row card at 3: gap at 4, 3 taken, gaps at 2 and 1 end
                        // it.
                        for (int k = j - 1; k >= 0 && (a[i][k] != -1 || ++nulls < 2); k--) {
                            if (a[i][k] != -1 && CardUtils.suitOf(a[i][k]) == CardUtils.suitOf(a[i][j])) {
                                moves.add(a[i][k]);
                                a[i][k] = -1;
                                nulls = 0;
                            }
                        }
                    }
                }
                // The pair follows its lower neighbours in moves and leaves column j empty.
                for (int i = 0; i < 4; i++) {
                    if (a[i][j] != -1) {
                        moves.add(a[i][j]);
                        a[i][j] = -1;
                    }
                }
                for (int i = 0; i < 4; i++) {
                    if (a[i][j] != -1) {
                        int nulls = 0;
                        if (j > 11) {
                            for (int k = j + 1; k < 13; k++) {
                                count = 0;
                                for (int i2 = 0; i2 < 4; i2++) {
                                    if (a[i2][k] != -1) {
                                        count++;
                                    }
                                }

                                if (count >= 2) {
                                    break;
                                } else if (a[i][k] == -1) {
                                    nulls++;
                                    if (nulls >= 2) {
                                        break;
                                    }
                                }
                                if (a[i][k] != -1 && CardUtils.suitOf(a[i][k]) == CardUtils.suitOf(a[i][j])) {
                                    moves.add(a[i][k]);
                                    a[i][j - 1] = -1;
                                    nulls = 0;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Counts cards whose selected flag is set; an empty list gives 0.
     */
    public static int countSelected(List<Card> cards) {
        int count = 0;
        for (Card card : cards) {
            if (card.selected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns a new Vector of the selected cards in list order, empty when none are selected.
     */
    public static Vector<Card> selectedCards(List<Card> cards) {
        Vector<Card> sel = new Vector<>();
        for (Card card : cards) {
            if (card.selected) {
                sel.add(card);
            }
        }
        return sel;
    }



    /**
     * Gives the first selected card in list order, or null when none is, so callers must check the
     * result.
     */
    public static Card firstSelected(List<Card> cards) {
        for (Card card : cards) {
            if (card.selected) {
                return card;
            }
        }
        return (Card) null;
    }


    /**
     * Joins the index of each selected card with '#' in list order, with no leading separator and
     * an empty string when none are selected. Example: selected indexes 5 and 18 give "5#18".
     */
    public static String joinSelectedKeys(List<Card> cards) {
        int n = 0;
        String result = "";
        List<Card> k = new ArrayList<>();
        for (Card card : cards) {
            if (card.selected) {
                if (n == 0) {
                    result = result
                            + card.index;
                } else {
                    result = result
                            + "#"
                            + card.index;
                }

                n++;
                k.add(card);
            }
        }
        return result;
    }


}
