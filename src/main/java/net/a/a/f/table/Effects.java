/*
 * Static helpers that put short, self-removing scene2d effects on a Stage: a banner picked by an
 * int type, a floating amount at one of six screen spots, and chip images that fly between two
 * PlayerViews. Each helper builds its actor and gives it an action sequence that fades it in,
 * holds it, fades it out and ends with removeActor. It then adds the actor to the stage, so
 * callers never clean anything up. No state is kept between calls; animateChips reads the local
 * account uid and the session maxBet from GameState.
 */
package net.a.a.f.table;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.GameState;
import net.brironor.ui.EffectGroup;
import net.brironor.ui.NumberImages;

public class Effects {
	static String TAG = Effects.class.getSimpleName();

	/**
	 * Only types 0, 1, 2, 3, 13, 131, 132 and 133 build a group; any other type leaves groupImage
	 * null, and nothing is added to the stage.
	 */
	public static void showBanner(Stage stage, int type) {
		EffectGroup eShowAction = new EffectGroup();
		EffectGroup groupImage = null;

		switch (type) {
		case 0: {
			groupImage = eShowAction.createWinEffect();
			break;
		}
		case 1: {
			groupImage = eShowAction.createLoseEffect();
			break;
		}

		case 2: {
			groupImage = EffectGroup.createEmpty();
			break;
		}
		case 3: {
			groupImage = EffectGroup.createBlank();
			break;
		}
		case 13: {
			groupImage = eShowAction.createSanhRongFullEffect();
			break;
		}

		case 131: {
			groupImage = EffectGroup.createBonDoiCenter();
			break;

		}
		case 132: {
			groupImage = EffectGroup.createTuQuyCenter();
			break;
		}
		case 133: {
			groupImage = EffectGroup.createHaiCenter();
			break;
		}

		}
		// The second switch picks the animation for the group built above; types 131 to 133 have
		// no case of their own and fall to default.
		if (groupImage != null) {

			// The group starts at (960, 540) fully transparent, so each branch below is
			// responsible for fading it in.
			groupImage.setPosition(960, 540 - 0);
			groupImage.getColor().a = 0;
			switch (type) {
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			// Pop-in: after a 0.7 s wait the group appears in 0.05 s, then grows from scale 0.7 to
			// 1.0 around its center over 0.4 s with swingOut. It holds for 4 s, fades out over 0.5
			// s and is removed, about 5.65 s after the call.
			case 13: {

				Interpolation.SwingOut smooth = Interpolation.swingOut;
				ScaleToAction scale;

				groupImage.getColor().a = 0;
				groupImage.setOrigin(Align.center);
				groupImage.setTouchable(Touchable.enabled);
				groupImage.setScale(0.7f);
				scale = Actions.scaleTo(1.0f, 1.0f, 0.4f, smooth);

				groupImage.addAction(Actions.sequence(
						Actions.delay(0.7f), Actions.alpha(1.0f, 0.05f),
						scale, Actions.delay(4f), Actions.alpha(0.0f, 0.5f),
						Actions.removeActor(groupImage)

				));

			}
				;
				break;

			// Same timeline and scaling as type 13 above.
			case 0: {

				Interpolation.SwingOut smooth = Interpolation.swingOut;
				ScaleToAction scale;

				groupImage.getColor().a = 0;
				groupImage.setOrigin(Align.center);
				groupImage.setTouchable(Touchable.enabled);
				groupImage.setScale(0.7f);
				scale = Actions.scaleTo(1.0f, 1.0f, 0.4f, smooth);

				groupImage.addAction(Actions.sequence(
						Actions.delay(0.7f), Actions.alpha(1.0f, 0.05f),
						scale, Actions.delay(4f), Actions.alpha(0.0f, 0.5f),
						Actions.removeActor(groupImage)

				));

			}

				;
				break;

			// alpha over 0.3 s and fadeIn over 1 s run in parallel, so this step lasts 1 s. After
			// the 3 s hold, the 0.7 s fade runs beside a 1 s zero-distance move, so removal comes
			// about 5 s after the call.
			case 1: {
				groupImage.setTouchable(Touchable.enabled);
				groupImage.addAction(Actions.sequence(Actions.parallel(
						Actions.alpha(1.0f, 0.3f), Actions.fadeIn(1.0f)),
						Actions.delay(3.0f),
						Actions.parallel(Actions.alpha(0.0f, 0.7f),
								Actions.moveBy(0f, 0f, 1f, Interpolation.swingIn)),
						Actions.removeActor(groupImage)

				));
			}
				;
				break;
			// Same shape as type 1 but held for 5 s and without the setTouchable call; type 3
			// below uses this identical timeline.
			case 2: {
				groupImage.addAction(Actions.sequence(Actions.parallel(
						Actions.alpha(1.0f, 0.3f), Actions.fadeIn(1.0f)),
						Actions.delay(5.0f),
						Actions.parallel(Actions.alpha(0.0f, 0.7f),
								Actions.moveBy(0f, 0f, 1f, Interpolation.swingIn)),
						Actions.removeActor(groupImage)

				));
			}
				;
				break;

			case 3: {
				groupImage.addAction(Actions.sequence(Actions.parallel(
						Actions.alpha(1.0f, 0.3f), Actions.fadeIn(1.0f)),
						Actions.delay(5.0f),
						Actions.parallel(Actions.alpha(0.0f, 0.7f),
								Actions.moveBy(0f, 0f, 1f, Interpolation.swingIn)),
						Actions.removeActor(groupImage)

				));
			}
				;
				break;

			// Default (types 131 to 133): fade in 0.3 s, hold 1.7 s, then 1 s of fading, so the
			// group is gone 3 s after the call.
			default:

				groupImage.addAction(Actions.sequence(
						Actions.alpha(1.0f, 0.3f),
						Actions.delay(1.7f),
						Actions.parallel(Actions.alpha(0.0f, 0.7f),
								Actions.moveBy(0f, 0f, 1f, Interpolation.swingIn)),
						Actions.removeActor(groupImage)

				));

				break;

			}
			stage.addActor(groupImage);
		}

	}

	/**
	 * An amount of zero adds nothing. pos 0 to 5 picks the anchor and the vertical drift, and any
	 * other pos leaves x, y and the drift at 0.
	 */
	public static void showAmount(Stage stage, long amount, int pos) {
		if (amount != 0) {
			float s = 0f;
			float x = 0f, y = 0f;
			// The magnitude is shown; the sign is passed separately.
			boolean positive = true;
			if (amount < 0) {
				positive = false;
				amount = -amount;
			}
			if (pos == 0) {
				x = 780f;
				y = 60f;
				s = 80;

			}
			if (pos == 1) {
				x = 1440f;
				y = 370f;
				s = 80;

			}
			if (pos == 2) {
				x = 1440f;
				y = 670f;
				s = 80;

			}
			if (pos == 3) {
				x = 900f;
				y = 1000f;
				// Only this spot drifts down by 80 while it fades; the other five rise by 80.
				s = -80;

			}
			if (pos == 4) {
				x = 235f;
				y = 670f;
				s = 80;

			}

			if (pos == 5) {
				x = 235f;
				y = 370f;
				s = 80;

			}

			NumberImages numberImages = new NumberImages(amount, positive, x, y);

			// Fades in over 0.8 s, holds 5 s, then fades out while moving s in y over 1 s;
			// removeActor() with no argument removes the number actor itself.
			numberImages.addAction(Actions.sequence(

			Actions.alpha(1.0f, 0.8f),

			Actions.delay(5f),
					Actions.parallel(Actions.alpha(0.0f, 1f), Actions.moveBy(0f, s, 1f, Interpolation.swingIn)),
					Actions.removeActor()

			));
			stage.addActor(numberImages);
		}
		

	}

	/**
	 * The target is toPos's position plus an offset chosen by seat group and by type; types other
	 * than 2, 4 and 5 get no offset and land on toPos's own position.
	 */
	public static void animateChips(Stage stage, PlayerView fromPos, PlayerView toPos, long amount, int type) {

		float fromX = 0, fromY = 0;
		float toX = 0, toY = 0;

		fromX = fromPos.getX();
		fromY = fromPos.getY();

		toX = toPos.getX();
		toY = toPos.getY();

		// The seat check comes first, so the local account sitting on seat 3, 4 or 5 takes this
		// branch rather than the one for its own uid.
		if (toPos.seatIndex == 3 || toPos.seatIndex == 4 || toPos.seatIndex == 5) {

			if (type == 2) {
				toX += 340;
				toY += 56;
			}
			if (type == 4) {

				toX += 250;
				toY += 180;
			}
			if (type == 5) {

				toX += 90;
				toY += 180;
			}

		} else if (toPos.playerId == GameState.account.uid) {
			if (type == 2) {
				toX += 150;
				toY += 56;
			}
			if (type == 4) {
				toX += 180;
				toY += 180;
			}
			if (type == 5) {
				toX += 10;
				toY += 180;
			}

		} else {

			if (type == 2) {
				toX -= 240;
				toY += 56;
			}
			if (type == 4) {

				toX += 80;
				toY += 180;
			}
			if (type == 5) {

				toX -= 70;
				toY += 180;
			}

		}

		// One chip image per bet unit, each starting a little later.
		int number = (int) (amount / GameState.session.maxBet);
		// The chip count uses truncating division: 2.5 × maxBet yields 2 chips, anything below
		// maxBet yields none, and a maxBet of zero throws ArithmeticException.
		for (int i = 0; i < number; i++) {

			Image betImage = Assets.image("bacay-x1");
			betImage.setName("totalBien");
			betImage.setPosition(fromX, fromY);

			stage.addActor(betImage);
			// Chip i waits 0.2·i s, flies to the target in 0.3 s, fades out in 0.2 s and removes
			// itself; with 3 chips the last one lands at 0.7 s and is gone at 0.9 s.
			betImage.addAction(

			Actions.sequence(

					Actions.delay((float) (0.2 * i)), Actions.moveTo(toX, toY, 0.3f),
					Actions.alpha(0.0f, 0.2f),

					Actions.removeActor()

			));

		}

	}

}
