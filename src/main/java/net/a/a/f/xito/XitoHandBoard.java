/*
 * Player seat for Xi To that adds action badges, a turn countdown and hand-rank banners on top of
 * the shared PlayerSeat. The six-argument constructor builds and places all of these, while the
 * two-argument one builds none. That is why hideActions and reset check each image for null and
 * updateTimer creates the countdown on first use. showResult fades in one banner per result code,
 * setFolded toggles the fold badge, and reset clears the timer and hides the badges after a delay.
 */
package net.a.a.f.xito;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.Vector;

import net.a.a.f.lobby.PlayerSeat;
import net.talrolor.core.Assets;
import net.renvatec.request.PlayerData;
import net.brironor.ui.CountdownWidget;
import net.talrolor.core.SoundManager;

final public class XitoHandBoard extends PlayerSeat {

	/**
	 * Mirrors the last setFolded argument; reset sets it false.
	 */
	public boolean actionVisible;
	public Vector<XitoCard> cards = new Vector<XitoCard>();

	public Image checkImage;
	public Image foldImage;
	public Image callImage;
	public Image raiseImage;
	public Image allInImage;

	public int actionIndex;
	public String message = "";

	public CountdownWidget timer;
	public Image drawImage;
	public Image pairImage;
	public Image highCardImage;
	public Image threeOfKindImage;
	public Image samcoImage;
	public Image straightImage;
	public Image flushImage;
	public Image fullHouseImage;
	public Image fourOfKindImage;
	public Image straightFlushImage;

	public XitoHandBoard(int seatIndex, Stage stage) {
		super(seatIndex, stage);
	}

	public XitoHandBoard(long id, int seatIndex, String username, long chip, OrthographicCamera camera, PlayerData info) {
		super(id, seatIndex, username, chip, camera, info);

		checkImage = new Image(Assets.instance.skin.getDrawable("poker-check"));
		// All five action badges are placed using checkImage's size, so they share one spot
		// centered 80 units right of and above the seat origin.
		checkImage.setPosition(getX() - checkImage.getWidth() / 2 + 80, getY() - checkImage.getHeight() / 2 + 80);

		foldImage = new Image(Assets.instance.skin.getDrawable("poker-fold"));
		foldImage.setPosition(getX() - checkImage.getWidth() / 2 + 80, getY() - checkImage.getHeight() / 2 + 80);

		callImage = new Image(Assets.instance.skin.getDrawable("xito-theo"));
		callImage.setPosition(getX() - checkImage.getWidth() / 2 + 80, getY() - checkImage.getHeight() / 2 + 80);

		raiseImage = new Image(Assets.instance.skin.getDrawable("xito-to"));
		raiseImage.setPosition(getX() - checkImage.getWidth() / 2 + 80, getY() - checkImage.getHeight() / 2 + 80);

		allInImage = new Image(Assets.instance.skin.getDrawable("poker-all-in"));
		allInImage.setPosition(getX() - checkImage.getWidth() / 2 + 80, getY() - checkImage.getHeight() / 2 + 80);
		drawImage = new Image(Assets.instance.skin.getDrawable("poker-hoa"));
		pairImage = new Image(Assets.instance.skin.getDrawable("xito-doi"));
		highCardImage = new Image(Assets.instance.skin.getDrawable("xito-mauthau"));
		threeOfKindImage = new Image(Assets.instance.skin.getDrawable("xito-thu"));
		samcoImage = new Image(Assets.instance.skin.getDrawable("samco"));
		straightImage = new Image(Assets.instance.skin.getDrawable("xito-sanh"));
		flushImage = new Image(Assets.instance.skin.getDrawable("xito-thung"));
		fullHouseImage = new Image(Assets.instance.skin.getDrawable("xito-culu"));
		fourOfKindImage = new Image(Assets.instance.skin.getDrawable("xito-tuquy"));
		straightFlushImage = new Image(Assets.instance.skin.getDrawable("xito-thungphasanh"));

		timer = new CountdownWidget(0);
		// Seats 1 and 2 put the countdown 190 left of the seat with widget argument 0; other seats
		// put it 180 right with argument 1.
		if (seatIndex == 1 || seatIndex == 2) {
			timer = new CountdownWidget(0);
			timer.setPosition(getX() - 190, getY() - 37);
		} else {
			timer = new CountdownWidget(1);
			timer.setPosition(getX() + 180, getY() - 37);
		}
		timer.setVisible(false);
		addActor(timer);

		// Banners sit 57 to 62 units left of the seat's x and at half its y.
		pairImage.setOrigin(Align.center);
		pairImage.setPosition(getX() - 57, getY() / 2 - 5);
		threeOfKindImage.setPosition(getX() - 62, getY() / 2 - 5);
		samcoImage.setPosition(getX() - 62, getY() / 2 - 5);
		straightImage.setPosition(getX() - 62, getY() / 2 - 5);
		flushImage.setPosition(getX() - 57, getY() / 2 - 5);
		fullHouseImage.setPosition(getX() - 57, getY() / 2 - 5);
		fourOfKindImage.setPosition(getX() - 60, getY() / 2 - 5);
		straightFlushImage.setPosition(getX() - 60, getY() / 2 - 5);

		highCardImage.setPosition(getX() - 60, getY() / 2 - 5);
		drawImage.setPosition(getX() - 60, getY() / 2 - 5);
		
		// All banners start hidden and are shown one at a time by showResult.
		drawImage.setVisible(false);
		pairImage.setVisible(false);
		threeOfKindImage.setVisible(false);
		samcoImage.setVisible(false);
		straightImage.setVisible(false);
		flushImage.setVisible(false);
		fullHouseImage.setVisible(false);
		fourOfKindImage.setVisible(false);
		straightFlushImage.setVisible(false);
		highCardImage.setVisible(false);
		
		
		// Actors added later draw on top, so the action badges added below cover the banners if
		// both show.
		addActor(drawImage);
		addActor(highCardImage);
		addActor(pairImage);
		addActor(threeOfKindImage);
		addActor(samcoImage);
		addActor(straightImage);
		addActor(flushImage);
		addActor(fullHouseImage);
		addActor(fourOfKindImage);
		addActor(straightFlushImage);

		callImage.setVisible(false);
		raiseImage.setVisible(false);
		allInImage.setVisible(false);
		foldImage.setVisible(false);

		addActor(callImage);
		addActor(raiseImage);
		addActor(allInImage);
		addActor(foldImage);
	}

	/**
	 * Calls updateCard(false) first, then picks a banner by code. 0 is the draw banner, 53 to 60
	 * each have a rank banner, and any other code, negative ones included, shows the high-card
	 * banner. Each banner starts at alpha 0 so it does not flash, fades in over 1 second, holds
	 * for 6 and fades out over 1, about 8 seconds in all.
	 */
	@Override
	public void showResult(int code) {
		updateCard(false);

		switch (code) {
		case 0:
			drawImage.getColor().a = 0;
			drawImage.setVisible(true);
			drawImage.addAction(sequence(alpha(1.0f, 1), delay(6), alpha(0.0f, 1)));
			break;
		case 53:
			pairImage.getColor().a = 0;
			pairImage.setVisible(true);
			pairImage.addAction(sequence(alpha(1.0f, 1), delay(6), alpha(0.0f, 1)));
			break;
		case 54:
			threeOfKindImage.getColor().a = 0;
			threeOfKindImage.setVisible(true);
			threeOfKindImage.addAction(sequence(alpha(1.0f, 1), delay(6), alpha(0.0f, 1)));
			break;

		case 55:
			samcoImage.getColor().a = 0;
			samcoImage.setVisible(true);
			samcoImage.addAction(sequence(alpha(1.0f, 1), delay(6), alpha(0.0f, 1)));
			break;
		case 56:
			straightImage.getColor().a = 0;
			straightImage.setVisible(true);
			straightImage.addAction(sequence(alpha(1.0f, 1), delay(6), alpha(0.0f, 1)));
			break;
		case 57:
			flushImage.getColor().a = 0;
			flushImage.setVisible(true);
			flushImage.addAction(sequence(alpha(1.0f, 1), delay(6), alpha(0.0f, 1)));
			break;
		case 58:
			fullHouseImage.getColor().a = 0;
			fullHouseImage.setVisible(true);
			fullHouseImage.addAction(sequence(alpha(1.0f, 1), delay(6), alpha(0.0f, 1)));
			break;

		case 59:
			fourOfKindImage.getColor().a = 0;
			fourOfKindImage.setVisible(true);
			fourOfKindImage.addAction(sequence(alpha(1.0f, 1), delay(6), alpha(0.0f, 1)));
			break;

		case 60:
			straightFlushImage.getColor().a = 0;
			straightFlushImage.setVisible(true);
			straightFlushImage.addAction(sequence(alpha(1.0f, 1), delay(6), alpha(0.0f, 1)));
			break;
		default:
			highCardImage.getColor().a = 0;
			highCardImage.setVisible(true);
			
			highCardImage.addAction(sequence(alpha(1.0f, 1), delay(6), alpha(0.0f, 1)));
			break;
		}
	}

	/**
	 * Builds the countdown on first use for seats made with the two-argument constructor, using
	 * the same placement as the main constructor. A nonzero t shows the widget with that time, and
	 * zero hides it.
	 */
	public void updateTimer(long t) {
		if (timer == null) {
			timer = new CountdownWidget(0);
			if (seatIndex == 1 || seatIndex == 2) {
				timer = new CountdownWidget(0);
				timer.setPosition(getX() - 190, getY() - 37);
			} else {
				timer = new CountdownWidget(1);
				timer.setPosition(getX() + 180, getY() - 37);
			}
			timer.setVisible(false);
			addActor(timer);
		}
		if (t != 0) {
			timer.setVisible(true);
			timer.setTime(t);
		} else {
			timer.setVisible(false);
		}
	}

	public void setFolded(boolean fold) {
		// Plays the same sound on every call, folding or not.
		SoundManager.instance.playSound(115);
		
		// Folding fades the badge in over 1 second, from alpha 0 if it was hidden and otherwise
		// from its current alpha.
		if (fold) {
			if (!foldImage.isVisible()) {
				foldImage.getColor().a = 0;
				foldImage.setVisible(true);
			}
			foldImage.addAction(sequence(alpha(1.0f, 1)));
		} else {
			// Unfolding hides the badge right away.
			if (!foldImage.isVisible()) {
				foldImage.getColor().a = 0;
				foldImage.setVisible(true);
			}
			foldImage.setVisible(false);
			foldImage.addAction(sequence(alpha(0.0f, 1)));
		}

		actionVisible = fold;
	}

	public void setOwner(boolean owner) {
		setOwnerVisible(owner);
	}

	public void setLeaveRegistered(boolean registered) {
		setOutVisible(registered);
	}

	/**
	 * Starts or stops this seat's turn clock, running for the given seconds.
	 */
	public void startTurnTimer(boolean run, int seconds) {
		setCardState(run, seconds);
	}

	public void setTurnTimerVisible(boolean run) {
		updateCard(run);
	}

	/**
	 * Zeroes the bet the timer widget shows, for a new betting round.
	 */
	public void resetBet() {
		// Does nothing when the timer was never created.
		if (timer != null)
			timer.setTime(0);
	}

	/**
	 * visible(false) inside an action takes effect when the stage next acts on the image, not
	 * during this call. The null checks cover seats built without badges.
	 */
	public void hideActions() {
		if (foldImage != null)
			foldImage.addAction((sequence(visible(false))));
		if (checkImage != null)
			checkImage.addAction((sequence(visible(false))));
		if (callImage != null)
			callImage.addAction((sequence(visible(false))));
		if (raiseImage != null)
			raiseImage.addAction((sequence(visible(false))));
		if (allInImage != null)
			allInImage.addAction((sequence(visible(false))));
	}

	/**
	 * Hides the countdown at once, but leaves the action badges up for 3 more seconds before
	 * hiding them.
	 */
	public void reset() {
		updateTimer(0);
		actionVisible = false;
		setWaitingVisible(false);

		if (foldImage != null)
			foldImage.addAction((sequence(delay(3), visible(false))));
		if (checkImage != null)
			checkImage.addAction((sequence(delay(3), visible(false))));
		if (callImage != null)
			callImage.addAction((sequence(delay(3), visible(false))));
		if (raiseImage != null)
			raiseImage.addAction((sequence(delay(3), visible(false))));
		if (allInImage != null)
			allInImage.addAction((sequence(delay(3), visible(false))));
	}
}
