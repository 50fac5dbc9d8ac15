/*
 * Static helpers for the card table: checking a selection, sorting a hand, and timed pop-up
 * effects on a stage. buildSelectionKey and sortCards identify each TienlenCard by its integer
 * index. sortCards gets its grid layout from net.brironor.core.CardUtils, then reorders the given
 * list in place. buildSelectionKey applies the private sortByRank to a copy holding only the
 * selected cards. showEffect and showScoreEffect build an actor, attach a scene2d action sequence
 * and add it to the stage, whose act calls then drive all timing.
 */
package net.a.a.f.tienlen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import net.brironor.ui.EffectGroup;
import net.brironor.ui.NumberImages;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public final class CardUtils {

    /**
     * Sinh ra key cho selected card
     *
     * @param cards danh bai
     * @return key
     */
    public static String buildSelectionKey(List<TienlenCard> cards) {
        // The key is the selected cards' indexes joined by '#' in list order; selected indexes 5
        // and 18 give "5#18". It is reset to "" when the selection's shape is not accepted.
        boolean ok = false;
        String key = "";

        // cs is a new list of the selected cards only, so sortByRank reorders this copy and leaves
        // the caller's list order untouched.
        List<TienlenCard> cs = new ArrayList<TienlenCard>();
        int t = 0;
        for (TienlenCard c : cards) {
            if (c.isSelected) {
                if (t == 0) {
                    key = key + c.index;
                } else {
                    key = key + "#" + c.index;
                }

                t++;
                cs.add(c);
            }
        }

        cs = CardUtils.sortByRank(cs);


        int src = cs == null ? 0 : cs.size();
        // Shape rule: no selection gives "". One card is always accepted. Two cards need equal
        // score, so scores 7 and 7 keep the key while 7 and 9 clear it. Three or more are accepted
        // without further checks here.
        if (src != 0) {
            if (src == 1) {
                ok = true;
            } else if (src == 2) {
                if (cs.get(0).score == cs.get(1).score) {
                    ok = true;
                }
            } else {
                ok = true;
            }
        }
        if (!ok) {
            key = "";
        }
        return key;
    }

    /**
     * Sap xep la bai
     *
     * @param cards danh bai
     * @param sortType kieu sap xep
     * @return sorted cards
     */
    public static List<TienlenCard> sortCards(List<TienlenCard> cards, int sortType) {
        // Cards are matched by index alone, so the final reorder step relies on indexes being
        // distinct within the list.
        int[] data = new int[cards.size()];
        for (int i = 0; i < cards.size(); i++) {
            data[i] = cards.get(i).index;
        }

        // The loops below read map as rows by columns, with -1 marking an empty cell; column(map,
        // x) supplies one column at a time.
        int[][] map = net.brironor.core.CardUtils.toGrid(data);

        //Sort by value
        if (sortType == 1) {
            // Type 1 walks columns left to right and takes each filled cell top to bottom, so the
            // result follows the grid's column order.
            data = new int[cards.size()];
            int count = 0;
            for (int x = 0; x < map[0].length; x++) {
                int[] vs = net.brironor.core.CardUtils.column(map, x);
                for (int y = 0; y < vs.length; y++) {
                    if (vs[y] != -1) {
                        data[count] = vs[y];
                        count++;
                        map[y][x] = -1;
                    }
                }
            }
        } else if (sortType == 2) {
            //Sort by group
            data = new int[cards.size()];
            int count = 0;

            //Two or more cards of a column first
            for (int x = 0; x < map[0].length; x++) {
                int[] vs = net.brironor.core.CardUtils.column(map, x);

                // Columns holding two or more cards go first, so a pair in column 3 comes before a
                // single card in column 1. Cells taken here are set to -1, which keeps the second
                // pass from emitting them again.
                if (net.brironor.core.CardUtils.countValid(vs) > 1) {
                    for (int y = 0; y < vs.length; y++) {
                        if (vs[y] != -1) {
                            data[count] = vs[y];
                            count++;
                            map[y][x] = -1;
                        }
                    }
                }
            }

            //Remaining cards
            for (int x = 0; x < map[0].length; x++) {
                int[] vs = net.brironor.core.CardUtils.column(map, x);
                for (int y = 0; y < vs.length; y++) {
                    if (vs[y] != -1) {
                        data[count] = vs[y];
                        count++;
                        map[y][x] = -1;
                    }
                }
            }
        }

        //Sort
        for (int i = 0; i < data.length; i++) {
            int index = data[i];
            for (int j = 0; j < cards.size(); j++) {
                TienlenCard card = cards.get(j);
                if (card.index == index) {
                    cards.remove(j);
                    cards.add(i, card);
                }
            }
        }
        return cards;
    }


    /**
     * type selects the EffectGroup to build; a type with no factory branch below leaves end null,
     * and the method then adds nothing.
     */
    public static void showEffect(Stage stage, int type) {
        EffectGroup e = new EffectGroup();
        EffectGroup end = null;
        if (type == 0) {
            end = e.createWinEffect();
        }
        if (type == 1) {
            end = e.createLoseEffect();
        }
        if (type == 2) {
            end = EffectGroup.createEmpty();
        }
        if (type == 3) {
            end = EffectGroup.createBlank();
        }
        if (type == 13) {
            end = e.createSanhRongFullEffect();
        }
        if (type == 128) {
            end = EffectGroup.createBonDoiCenter();
        }
        if (type == 132) {
            end = EffectGroup.createTuQuyCenter();
        }
        if (type == 133) {
            end = EffectGroup.createTuQuy();

        }

        if (end != null) {
            // Each branch starts from alpha 0, so every effect fades in from invisible at (960,
            // 540) in stage coordinates.
            end.setPosition(960, 540);
            end.getColor().a = 0;
            // Type 0 and types 6 to 13 pop in. They wait 0.7 s, then scale from 0.7 to 1 with
            // swingOut over 0.4 s. Both branches remove the actor afterwards.
            if (type == 0) {
                Interpolation swingIn = Interpolation.swingOut;
                end.getColor().a = 0;
                end.setOrigin(Align.center);
                end.setTouchable(Touchable.enabled);
                end.setScale(0.7f);

                // swingOut overshoots past the target before settling, so the group briefly grows
                // past full size. The whole run takes 0.7 + 0.05 + 0.4 + 4 + 0.5 = 5.65 s before
                // removal.
                ScaleToAction s1 = scaleTo(1, 1, 0.4f, swingIn);
                end.addAction(sequence(delay(0.7f), alpha(1, 0.05f), s1, delay(4), alpha(0, 0.5f), removeActor(end)));
            } else if (type == 1) {
                // alpha(1, 0.3f) and fadeIn(1) run in parallel on the same colour, so the fade-in
                // step lasts 1 s. With the 3 s hold and 1 s fade-out, the effect is gone after 5
                // s.
                end.setTouchable(Touchable.enabled);
                // Types 2 and 3 stay on the stage at alpha 0 when finished; type 1 is removed. The
                // zero moveBy only takes up 1 s of the fade-out.
                end.addAction(sequence(parallel(alpha(1, 0.3f), fadeIn(1)), delay(3), parallel(alpha(0, 0.7f), moveBy(0, 0, 1, Interpolation.swingIn)), removeActor(end)));
            } else if (type == 2) {
                // Same steps with a 5 s hold, so types 2 and 3 reach alpha 0 after 7 s.
                end.addAction(sequence(parallel(alpha(1, 0.3f), fadeIn(1)), delay(5), parallel(alpha(0, 0.7f), moveBy(0, 0, 1, Interpolation.swingIn))));
            } else if (type == 3) {
                end.addAction(sequence(parallel(alpha(1, 0.3f), fadeIn(1)), delay(5), parallel(alpha(0, 0.7f), moveBy(0, 0, 1, Interpolation.swingIn))));
            } else if (type == 6 || type == 7 || type == 8 || type == 9 || type == 10 || type == 11 || type == 12 || type == 13) {
                Interpolation swingIn = Interpolation.swingOut;
                end.getColor().a = 0;
                end.setOrigin(Align.center);
                end.setTouchable(Touchable.enabled);
                end.setScale(0.7f);

                ScaleToAction s1 = scaleTo(1, 1, 0.4f, swingIn);
                end.addAction(sequence(delay(0.7f), alpha(1, 0.05f), s1, delay(4), alpha(0, 0.5f), removeActor(end)));
            } else {
                // Remaining types, 128, 132 and 133 among them, fade in over 0.3 s, hold 1.7 s and
                // fade out during the 1 s zero move: 3 s before removal.
                end.addAction(sequence(alpha(1, 0.3f), delay(1.7f), parallel(alpha(0, 0.7f), moveBy(0, 0, 1, Interpolation.swingIn)), removeActor(end)));
            }

            // Added only after its actions are attached; nothing runs until the stage acts.
            stage.addActor(end);
        }
    }

    /**
     * Show money
     *
     * @param stage stage
     * @param score money
     * @param plus cong hay tru
     * @param color color
     * @param x x
     * @param y vertical distance the number moves while fading out
     */
    public static void showScoreEffect(Stage stage, long score, boolean plus, int color, int x, int y) {
        // Only the magnitude is drawn; plus carries the sign. Long.MIN_VALUE has no positive
        // counterpart and stays negative after negation.
        if (score < 0) {
            score = -score;
        }
        NumberImages numberImages = new NumberImages(score, plus, color, x);
        // Fades in over 0.8 s, holds 3 s, then fades out over 1 s while moving y units, 4.8 s in
        // all. The actor is not removed afterwards.
        numberImages.addAction(sequence(alpha(1, 0.8f), delay(3),
                parallel(alpha(0, 1f), moveBy(0, y, 1, Interpolation.swingIn))));
        stage.addActor(numberImages);
    }

    /**
     * Rank is (index - 1) % 13, so indexes 1, 14, 27 and 40 share rank 0 and 13 has rank 12. score
     * is read once from values[i] per outer step, and every later value with a higher rank swaps
     * into slot i. Example: indexes 14, 5, 9 (ranks 0, 4, 8) become 5, 14, 9, then 9, 14, 5, then
     * 9, 5, 14. The list passed in is reordered in place and returned.
     */
    private static List<TienlenCard> sortByRank(List<TienlenCard> cards) {
        int[] values = new int[cards.size()];
        for (int i = 0; i < cards.size(); i++) {
            values[i] = cards.get(i).index;
        }

        for (int i = 0; i < values.length - 1; i++) {
            int score = (values[i] - 1) % 13;
            for (int j = i + 1; j < values.length; j++) {
                int save = values[j];
                if (score < (save - 1) % 13) {
                    int tmp = values[i];
                    values[i] = values[j];
                    values[j] = tmp;
                }
            }
        }

        for (int i = 0; i < values.length; i++) {
            int index = values[i];
            for (int j = 0; j < cards.size(); j++) {
                TienlenCard card = cards.get(j);
                if (card.index == index) {
                    cards.remove(j);
                    cards.add(i, card);
                }
            }
        }
        return cards;
    }
}
