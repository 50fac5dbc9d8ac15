/*
 * Static helpers for the card table: building a key from the selected cards, reordering a hand,
 * and placing timed effect groups and score banners on a stage. Cards are identified throughout by
 * their index field. buildComboKey relies on the private sortByRank, and sortByMode on the
 * CardUtils grid helpers; both reorder the list they are given in place rather than copying it.
 * addEffect and addScoreBanner each add one actor whose action sequence times its fade in and out.
 */
package net.a.a.effects;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;
import net.brironor.ui.EffectGroup;
import net.brironor.ui.NumberImages;

public class EffectUtils {
	static String TAG = EffectUtils.class.getSimpleName();

	/**
	 * Joins the indexes of selected cards with '#' in the order they appear in cars: selected
	 * indexes 5 then 18 give "5#18". The rank sort only feeds the check. No selection gives "",
	 * while one card, or three or more, always give the key. Two cards give it only when their
	 * score fields are equal, so scores 7 and 9 give "".
	 */
	public static String buildComboKey(List<Card> cars) {
		String comboCarActor = "";
		List<Card> wantToCombo = new ArrayList<>();
		int selectCar = 0;
		for (Card car : cars) {
			if (car.selected) {
				if (selectCar == 0) {
					comboCarActor = car.index + "";
				} else {
					comboCarActor += "#" + car.index;
				}
				selectCar++;
				wantToCombo.add(car);
			}
		}
		wantToCombo = EffectUtils.sortByRank(wantToCombo);

		int validCage = 0;
		switch ((wantToCombo == null) ? 0 : wantToCombo.size()) {
		case 1:
			validCage = 1;
			break;

		case 2:
			if (wantToCombo.get(0).score == wantToCombo.get(1).score) {
				validCage = 1;
				break;
			}
			break;
		default:
			validCage = 1;
			break;

		}

		return (validCage == 0) ? "" : comboCarActor;
	}

	/**
	 * Reorders cards in place and returns the same list. The indexes are laid into a CardUtils
	 * grid in which -1 marks an empty cell. Mode 1 reads the grid column by column, top row first.
	 * Example for mode 2: a column holding one card followed by a column holding two puts those
	 * two first, then the single. Any other mode keeps the original order.
	 */
	public static List<Card> sortByMode(List<Card> cards, int sortMode) {
		int[] intCardDatas = new int[cards.size()];
		for (int i = 0; i < cards.size(); i++) {
			intCardDatas[i] = cards.get(i).index;
		}

		int[][] mtx = CardUtils.toGrid(intCardDatas);
		if (sortMode == 1) {
			intCardDatas = new int[cards.size()];
			int lstIndex = 0;
			// column by column
			for (int c = 0; c < mtx[0].length; c++) {
				int[] r = CardUtils.column(mtx, c);
				for (int rdx = 0; rdx < r.length; rdx++) {
					int rowData = r[rdx];
					if (rowData != -1) {
						intCardDatas[lstIndex] = rowData;
						lstIndex++;
						mtx[rdx][c] = -1;
					}
				}
			}
		} else if (sortMode == 2) {
			intCardDatas = new int[cards.size()];
			int lstIndex = 0;
			// columns holding more than one card first, then the rest
			for (int c = 0; c < mtx[0].length; c++) {
				int[] r = CardUtils.column(mtx, c);

				if (CardUtils.countValid(r) > 1) {
					for (int rdx = 0; rdx < r.length; rdx++) {
						int rowData = r[rdx];
						if (rowData != -1) {
							intCardDatas[lstIndex] = rowData;
							lstIndex++;
							// Clearing a taken cell to -1 stops the second pass from taking the
							// same card again.
							mtx[rdx][c] = -1;
						}
					}
				}
			}

			for (int c = 0; c < mtx[0].length; c++) {
				int[] r = CardUtils.column(mtx, c);
				for (int rdx = 0; rdx < r.length; rdx++) {
					int rowData = r[rdx];
					if (rowData != -1) {
						intCardDatas[lstIndex] = rowData;
						lstIndex++;
						mtx[rdx][c] = -1;
					}
				}
			}
		}

		// The sorted card
		int cardIdx;
		Card scard;
		// For each position x, the card whose index equals intCardDatas[x] is removed and
		// reinserted at x. With distinct indexes, every position before x is therefore already
		// final.
		for (int x = 0; x < intCardDatas.length; x++) {
			cardIdx = intCardDatas[x];

			for (int idx = 0; idx < cards.size(); idx++) {
				scard = cards.get(idx);
				if (scard.index == cardIdx) {
					cards.remove(idx);
					cards.add(x, scard);
				}
			}
		}

		return cards;
	}

	/**
	 * Any id without a case here leaves actor null and adds nothing. base is never added to the
	 * stage: it gives the size used to centre the images of ids 9 to 12 and the instance factories
	 * for ids 0, 1 and 13. Ids 131 and 133 build the same group.
	 */
	public static void addEffect(Stage stage, int effectId) {
		EffectGroup base = new EffectGroup();
		EffectGroup actor = null;

		switch (effectId) {
		case 130:
			actor = EffectGroup.createTuQuyCenter();
			break;

		case 131:
			actor = EffectGroup.createHaiCenter();
			break;

		case 132:
			actor = EffectGroup.createTuQuy();
			break;

		case 133:
			actor = EffectGroup.createHaiCenter();
			break;
		case 0:
			actor = base.createWinEffect();
			break;
		case 1:
			actor = base.createLoseEffect();
			break;
		case 2:
			actor = EffectGroup.createEmpty();
			break;
		case 3:
			actor = EffectGroup.createBlank();
			break;
		case 9:
			// ĐỒNG MẦU
			actor = new EffectGroup();
			// Ids 9 to 12 pair a background scaled 3.5 with a foreground scaled 2. Each has a
			// centred origin, so the scaling grows around the middle of base's area.
			Image bg = new Image(Assets.instance.skin, "sanhrong-effect-bg");
			bg.setOrigin(Align.center);
			bg.setScale(3.5f);
			Image he = new Image(Assets.instance.skin, "tienlen-eff-dongmau");
			he.setOrigin(Align.center);
			he.setScale(2f);

			bg.setPosition(base.getWidth() / 2 - bg.getWidth() / 2, base.getHeight() / 2 - bg.getHeight() / 2);
			he.setPosition(base.getWidth() / 2 - he.getWidth() / 2, base.getHeight() / 2 - he.getHeight() / 2);

			actor.addActor(bg);
			actor.addActor(he);
			break;

		case 10:
			// NĂM ĐÔI
			actor = new EffectGroup();
			Image r1 = new Image(Assets.instance.skin, "sanhrong-effect-bg");
			r1.setOrigin(Align.center);
			r1.setScale(3.5f);
			Image r2 = new Image(Assets.instance.skin, "sam-namdoi");
			r2.setOrigin(Align.center);
			r2.setScale(2f);

			r1.setPosition(base.getWidth() / 2 - r1.getWidth() / 2, base.getHeight() / 2 - r1.getHeight() / 2);
			r2.setPosition(base.getWidth() / 2 - r2.getWidth() / 2, base.getHeight() / 2 - r2.getHeight() / 2);

			actor.addActor(r1);
			actor.addActor(r2);
			break;

		case 11:
			// BA SÁM CÔ
			actor = new EffectGroup();
			r1 = new Image(Assets.instance.skin, "sanhrong-effect-bg");
			r1.setOrigin(Align.center);
			r1.setScale(3.5f);
			r2 = new Image(Assets.instance.skin, "sam-basamco");
			r2.setOrigin(Align.center);
			r2.setScale(2f);

			r1.setPosition(base.getWidth() / 2 - r1.getWidth() / 2, base.getHeight() / 2 - r1.getHeight() / 2);
			r2.setPosition(base.getWidth() / 2 - r2.getWidth() / 2, base.getHeight() / 2 - r2.getHeight() / 2);

			actor.addActor(r1);
			actor.addActor(r2);
			break;

		case 12:
			// TỨ QUÝ HAI
			actor = new EffectGroup();
			r1 = new Image(Assets.instance.skin, "sanhrong-effect-bg");
			r1.setOrigin(Align.center);
			r1.setScale(3.5f);
			r2 = new Image(Assets.instance.skin, "tu-quy-hai");
			r2.setOrigin(Align.center);
			r2.setScale(2f);

			r1.setPosition(base.getWidth() / 2 - r1.getWidth() / 2, base.getHeight() / 2 - r1.getHeight() / 2);
			r2.setPosition(base.getWidth() / 2 - r2.getWidth() / 2, base.getHeight() / 2 - r2.getHeight() / 2);

			actor.addActor(r1);
			actor.addActor(r2);
			break;
		case 13:
			actor = base.createSanhRongFullEffect();
			break;
		}

		if (actor != null) {
			actor.setPosition(960.0F, 540.0F);
			actor.getColor().a = 0f;
			// The actor starts transparent, and every branch below ends with removeActor, so the
			// group leaves the stage once its last fade is done.
			switch (effectId) {
			case 0:
				Interpolation in = Interpolation.swingOut;
				actor.getColor().a = 0f;

				actor.setOrigin(Align.center);
				actor.setTouchable(Touchable.enabled);
				actor.setScale(0.7f);
				ScaleToAction ac = Actions.scaleTo(1f, 1f, 0.4f, in);

				// This takes about 5.65 seconds: wait 0.7, appear in 0.05, grow from 0.7 to full
				// size in 0.4 with overshoot, hold 4, fade out in 0.5. Cases 0 to 3 end with
				// removeActor, so their group leaves the stage once faded out.
				actor.addAction(Actions.sequence(Actions.delay(0.7f), Actions.alpha(1, 0.05f), ac, Actions.delay(4f), Actions.alpha(0, 0.5f), Actions.removeActor(actor)));
				break;

			case 1:
				actor.setTouchable(Touchable.enabled);
				// Alpha over 0.3 s and fadeIn over 1 s run in parallel, so the fade-in step lasts
				// 1 s. moveBy by (0, 0) moves nothing; it only stretches the 0.7 s fade-out step
				// to 1 s. Id 1 is removed after about 5 s (1 + 3 + 1), ids 2 and 3 after about 7
				// s.
				actor.addAction(
						Actions.sequence(Actions.parallel(Actions.alpha(1.0f, 0.3f), Actions.fadeIn(1.0f)), Actions.delay(3f), Actions.parallel(Actions.alpha(0.0f, 0.7f), Actions.moveBy(0.0f, 0.0f, 1.0f, Interpolation.swingIn)), Actions.removeActor(actor)));
				break;

			case 2:
				actor.addAction(
						Actions.sequence(Actions.parallel(Actions.alpha(1.0f, 0.3f), Actions.fadeIn(1.0f)), Actions.delay(5f), Actions.parallel(Actions.alpha(0.0f, 0.7f), Actions.moveBy(0.0f, 0.0f, 1.0f, Interpolation.swingIn)), Actions.removeActor(actor)));
				break;

			case 3:
				actor.addAction(
						Actions.sequence(Actions.parallel(Actions.alpha(1.0f, 0.3f), Actions.fadeIn(1.0f)), Actions.delay(5f), Actions.parallel(Actions.alpha(0.0f, 0.7f), Actions.moveBy(0.0f, 0.0f, 1.0f, Interpolation.swingIn)), Actions.removeActor(actor)));
				break;

			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				// Ids 9 to 13 reuse the pop-in of id 0.
				Interpolation in1 = Interpolation.swingOut;
				actor.getColor().a = 0f;

				actor.setOrigin(Align.center);
				actor.setTouchable(Touchable.enabled);
				actor.setScale(0.7f);
				ScaleToAction ac1 = Actions.scaleTo(1f, 1f, 0.4f, in1);

				actor.addAction(Actions.sequence(Actions.delay(0.7f), Actions.alpha(1, 0.05f), ac1, Actions.delay(4f), Actions.alpha(0, 0.5f), Actions.removeActor(actor)));
				break;

			default:
				// Ids 130 to 133 land here: fade in for 0.3 s, hold 1.7 s, then a 1 s step that
				// fades out over 0.7 s, about 3 s in all.
				actor.addAction(Actions.sequence(Actions.alpha(1.0f, 0.3f), Actions.delay(1.7f), Actions.parallel(Actions.alpha(0.0f, 0.7f), Actions.moveBy(0.0f, 0.0f, 1.0f, Interpolation.swingIn)), Actions.removeActor(actor)));
				break;
			}

			stage.addActor(actor);
		}
	}

	public static void addScoreBanner(Stage stage, long score, boolean remain, int lastIndex, int cageId, int y) {
		// The banner always shows the magnitude, so -250 is passed on as 250. It fades in for 0.8
		// s, holds 3 s, then fades out over 1 s while moving y units vertically. The sequence has
		// no removal step.
		if (score < 0) {
			score = -score;
		}
		NumberImages images = new NumberImages(score, remain, lastIndex, cageId);
		images.addAction(Actions.sequence(Actions.alpha(1f, 0.8f), Actions.delay(3f), Actions.parallel(Actions.alpha(0.0f, 1.0f), Actions.moveBy(0.0f, y, 1.0f, Interpolation.swingIn))));
		stage.addActor(images);
	}

	/**
	 * sắp xếp arr không thứ tự
	 */
	private static List<Card> sortByRank(List<Card> wantToCombo) {
		// Orders the cards by (index - 1) % 13, highest first, using pairwise swaps, then moves
		// the Card objects to match, as sortByMode does, and returns the same list. Example:
		// indexes 14 and 3 give 0 and 2, so 3 comes first. Java's remainder keeps the sign, so an
		// index of 0 gives -1 and sorts last.
		int idx, scmx, nextScmx;
		int[] arr = new int[wantToCombo.size()];
		for (int i = 0; i < wantToCombo.size(); i++) {
			arr[i] = wantToCombo.get(i).index;

		}

		for (int x = 0; x < arr.length - 1; x++) {
			scmx = arr[x];
			scmx = (scmx - 1) % 13;

			for (int y = x + 1; y < arr.length; y++) {
				nextScmx = arr[y];
				nextScmx = (nextScmx - 1) % 13;

				if (scmx < nextScmx) {
					int temp = arr[x];
					arr[x] = arr[y];
					arr[y] = temp;
				}
			}
		}

		// the sorted
		Card card;

		for (int x = 0; x < arr.length; x++) {
			idx = arr[x];
			for (int m = 0; m < wantToCombo.size(); m++) {
				card = wantToCombo.get(m);
				if (card.index == idx) {

					wantToCombo.remove(m);
					wantToCombo.add(x, card);
				}
			}
		}
		return wantToCombo;
	}
}
