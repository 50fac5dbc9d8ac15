/*
 * Draws one player's seat at a poker table on top of PlayerSeat, adding badges for dealer and
 * blinds, for the last action and for the final hand rank, plus a countdown widget. Server-driven
 * calls show these badges, mostly with alpha fades, and hideBoardOverlays clears the per-round
 * ones. showBlind stores blindLevel, which showPot later reads to charge the blind. The timer is
 * created lazily by whichever of showTimer or showPot runs first and is reused afterwards. Only
 * the first constructor creates the badges.
 */
package net.brironor.ui.effect;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.SoundManager;
import net.brironor.core.GameState;
import net.renvatec.request.PlayerData;
import net.a.a.f.lobby.PlayerSeat;
import net.brironor.ui.CountdownWidget;
import net.brironor.ui.DynamicLabel;

public final class PokerBoardView extends PlayerSeat {

	/** id ghe ngoi */
	public int seat;
	/**
	 * Cleared by hideBoardOverlays.
	 */
	public boolean isDealing = false;
	public Image dealerImage, smallBlindImage, bigBlindImage, checkImage,
			foldImage, callImage, raiseImage, allInImage, pairImage3,
			twoPairImage, highCardImage, threeKindImage, flushImage,
			straightImage2, fullHouseImage, quadImage, straightFlushImage,
			royalFlushImage;;
	/** bai tren tay */
	public Vector<Card> hand = new Vector<Card>();
	public boolean isReady = false;
	/**
	 * Null until showTimer or showPot creates it; built once, then reused.
	 */
	protected CountdownWidget timer;
	/**
	 * The default 3 matches no blind type, so showPot deducts nothing until showBlind sets
	 * 1 or 2.
	 */
	public int blindLevel = 3;
	
	public DynamicLabel nameFont = new DynamicLabel("",
			Assets.instance.skin, "utm-avo-bold2292");
	
	public PokerBoardView(long pId, int seat, String nickName,
			long chipsAmount, OrthographicCamera camera, PlayerData pInfo) {
		// Every badge offset below is computed once from getX and getY as they stand after the
		// super constructor, and it is not updated if the seat moves later.
		super(pId, seat, nickName, chipsAmount, camera, pInfo);

		dealerImage = new Image(Assets.instance.skin.getDrawable("dealer"));
		// The dealer, small-blind and big-blind badges share the same spot, 30 pixels to the
		// right.
		dealerImage.setPosition(this.getX() + 30, this.getY());
		
		smallBlindImage = new Image(Assets.instance.skin.getDrawable("poker-sb"));
		smallBlindImage.setPosition(this.getX() + 30, this.getY());
		
		bigBlindImage = new Image(Assets.instance.skin.getDrawable("poker-bb"));
		bigBlindImage.setPosition(this.getX() + 30, this.getY());
		
		checkImage = new Image(Assets.instance.skin.getDrawable("poker-check"));
		checkImage.setPosition(this.getX() - checkImage.getWidth() / 2 + 80,
				this.getY() - checkImage.getHeight() / 2 + 80);
		
		foldImage = new Image(Assets.instance.skin.getDrawable("poker-fold"));
		// Fold, call, raise and all-in reuse checkImage's size for centring, so all five action
		// badges share one anchor point.
		foldImage.setPosition(this.getX() - checkImage.getWidth() / 2 + 80,
				this.getY() - checkImage.getHeight() / 2 + 80);
		
		callImage = new Image(Assets.instance.skin.getDrawable("xito-theo"));
		callImage.setPosition(this.getX() - checkImage.getWidth() / 2 + 80,
				this.getY() - checkImage.getHeight() / 2 + 80);

		raiseImage = new Image(Assets.instance.skin.getDrawable("xito-to"));
		raiseImage.setPosition(this.getX() - checkImage.getWidth() / 2 + 80,
				this.getY() - checkImage.getHeight() / 2 + 80);

		allInImage = new Image(Assets.instance.skin.getDrawable("poker-all-in"));
		allInImage.setPosition(this.getX() - checkImage.getWidth() / 2 + 80,
				this.getY() - checkImage.getHeight() / 2 + 80);

		dealerImage.setVisible(false);
		smallBlindImage.setVisible(false);
		bigBlindImage.setVisible(false);

		this.addActor(dealerImage);
		this.addActor(smallBlindImage);
		this.addActor(bigBlindImage);
		callImage.setVisible(false);
		raiseImage.setVisible(false);
		allInImage.setVisible(false);
		foldImage.setVisible(false);
		checkImage.setVisible(false);

		this.addActor(callImage);
		this.addActor(raiseImage);
		this.addActor(allInImage);
		this.addActor(foldImage);
		this.addActor(checkImage);

		pairImage3 = new Image(Assets.instance.skin.getDrawable("poker-hoa"));
		twoPairImage = new Image(Assets.instance.skin.getDrawable("xito-doi"));
		highCardImage = new Image(Assets.instance.skin.getDrawable("xito-mauthau"));
		threeKindImage = new Image(Assets.instance.skin.getDrawable("xito-thu"));
		flushImage = new Image(Assets.instance.skin.getDrawable("samco"));
		straightImage2 = new Image(Assets.instance.skin.getDrawable("xito-sanh"));
		fullHouseImage = new Image(Assets.instance.skin.getDrawable("xito-thung"));
		quadImage = new Image(Assets.instance.skin.getDrawable("xito-culu"));
		straightFlushImage = new Image(Assets.instance.skin.getDrawable("xito-tuquy"));
		royalFlushImage = new Image(Assets.instance.skin.getDrawable("xito-thungphasanh"));

		// Origin 1 is the centre alignment flag. Hand-rank badges sit at half the seat's y minus
		// 5, with x offsets of 57 to 62 pixels to the left.
		twoPairImage.setOrigin(1);
		twoPairImage.setPosition(this.getX() - 57, this.getY() / 2 - 5);
		threeKindImage.setPosition(this.getX() - 62, this.getY() / 2 - 5);
		flushImage.setPosition(this.getX() - 62, this.getY() / 2 - 5);
		straightImage2.setPosition(this.getX() - 62, this.getY() / 2 - 5);
		fullHouseImage.setPosition(this.getX() - 57, this.getY() / 2 - 5);
		quadImage.setPosition(this.getX() - 57, this.getY() / 2 - 5);
		straightFlushImage.setPosition(this.getX() - 60, this.getY() / 2 - 5);
		royalFlushImage.setPosition(this.getX() - 60, this.getY() / 2 - 5);
		highCardImage.setPosition(this.getX() - 60, this.getY() / 2 - 5);
		pairImage3.setPosition(this.getX() - 60, this.getY() / 2 - 5);
		pairImage3.setVisible(false);
		twoPairImage.setVisible(false);
		threeKindImage.setVisible(false);
		flushImage.setVisible(false);
		straightImage2.setVisible(false); // sanh
		fullHouseImage.setVisible(false); // thung
		quadImage.setVisible(false);
		straightFlushImage.setVisible(false);
		royalFlushImage.setVisible(false); // Thung pha sanh

		highCardImage.setVisible(false); // mau thau

		// Later children draw on top, so hand-rank badges cover the action badges.
		this.addActor(pairImage3);
		this.addActor(highCardImage);
		this.addActor(twoPairImage);
		this.addActor(threeKindImage);
		this.addActor(flushImage);
		this.addActor(straightImage2);
		this.addActor(fullHouseImage);
		this.addActor(quadImage);
		this.addActor(straightFlushImage);
		this.addActor(royalFlushImage);

	}

	@Override
	public final void showResult(int type) {
		updateCard(false);
		// Type 0 and types 53 to 60 each pick one badge, and any other value shows highCardImage.
		// Each badge fades in over 1 second, holds for 6 and fades out over 1, so 8 seconds in
		// all, and stays visible at alpha 0 afterwards.
		switch (type) {
		case 0:
			// Alpha is zeroed before the badge is shown, so it never flashes at full opacity.
			pairImage3.getColor().a = 0f;
			pairImage3.setVisible(true);
			pairImage3.addAction(Actions.sequence(Actions.alpha(1.0f, 1.0f),
					Actions.delay(6.0f), Actions.alpha(0.0f, 1.0f)));
			break;
		case 53:
			twoPairImage.getColor().a = 0f;
			twoPairImage.setVisible(true);
			twoPairImage.addAction(Actions.sequence(Actions.alpha(1.0f, 1.0f),
					Actions.delay(6.0f), Actions.alpha(0.0f, 1.0f)));
			break;
		case 54:
			threeKindImage.getColor().a = 0f;
			threeKindImage.setVisible(true);
			threeKindImage.addAction(Actions.sequence(Actions.alpha(1.0f, 1.0f),
					Actions.delay(6.0f), Actions.alpha(0.0f, 1.0f)));
			break;
		case 55:
			flushImage.getColor().a = 0f;
			flushImage.setVisible(true);
			flushImage.addAction(Actions.sequence(Actions.alpha(1.0f, 1.0f),
					Actions.delay(6.0f), Actions.alpha(0.0f, 1.0f)));
			break;
		case 56:
			straightImage2.getColor().a = 0f;
			straightImage2.setVisible(true);
			straightImage2.addAction(Actions.sequence(Actions.alpha(1.0f, 1.0f),
					Actions.delay(6.0f), Actions.alpha(0.0f, 1.0f)));
			break;
		case 57:
			fullHouseImage.getColor().a = 0f;
			fullHouseImage.setVisible(true);
			fullHouseImage.addAction(Actions.sequence(Actions.alpha(1.0f, 1.0f),
					Actions.delay(6.0f), Actions.alpha(0.0f, 1.0f)));
			break;
		case 58:
			quadImage.getColor().a = 0f;
			quadImage.setVisible(true);
			quadImage.addAction(Actions.sequence(Actions.alpha(1.0f, 1.0f),
					Actions.delay(6.0f), Actions.alpha(0.0f, 1.0f)));
			break;
		case 59:
			straightFlushImage.getColor().a = 0f;
			straightFlushImage.setVisible(true);
			straightFlushImage.addAction(Actions.sequence(Actions.alpha(1.0f,
					1.0f), Actions.delay(6.0f), Actions.alpha(0.0f, 1.0f)));
			break;
		case 60:
			royalFlushImage.getColor().a = 0f;
			royalFlushImage.setVisible(true);
			royalFlushImage.addAction(Actions.sequence(Actions.alpha(1.0f, 1.0f),
					Actions.delay(6.0f), Actions.alpha(0.0f, 1.0f)));
			break;
		default:
			highCardImage.getColor().a = 0f;
			highCardImage.setVisible(true);
			highCardImage.addAction(Actions.sequence(Actions.alpha(1.0f, 1.0f),
					Actions.delay(6.0f), Actions.alpha(0.0f, 1.0f)));
			break;
		}
	}
	

	public final void showTimer(long millis) {
		if (timer == null) {
			// Seats 0 to 3 get widget type 1 on the right at (180, -37); any other seat gets type
			// 0 on the left at (-190, -37). The widget is added hidden and then shown just below.
			if (seatIndex == 0 || seatIndex == 1 || seatIndex == 2 || seatIndex == 3) {
				timer = new CountdownWidget(1);
				timer.setPosition(180, -37);
			} else {
				timer = new CountdownWidget(0);
				timer.setPosition(-190, -37);
			}
			timer.setVisible(false);
			addActor(timer);
		}
		timer.setVisible(true);
		// When called from showPot, the value passed is a chip amount; for example, 100 for a
		// small blind on a bet of 200.
		timer.setTime(millis);
	}

	public final void showAction(String action) {
		// Null, empty and unknown codes do nothing. "0" hides call, raise, all-in and check at
		// once but leaves foldImage alone.
		if (action != null && !action.equals("")) {
			if (action.equals("0")) {
				callImage.setVisible(false);
				raiseImage.setVisible(false);
				allInImage.setVisible(false);
				checkImage.setVisible(false);
			} else if (action.equals("1")) {
				// Alpha is reset only when the badge is hidden. After fading to 0 the badge stays
				// visible, so a repeat action fades in from its current alpha with no reset.
				if (!callImage.isVisible()) {
					callImage.getColor().a = 0f;
					callImage.setVisible(true);
				}
				SoundManager.instance.playSound(106);
				callImage.addAction(Actions.sequence(Actions.alpha(1.0f, 1.5f),
						Actions.alpha(0.0f, 3f)));
			} else if (action.equals("2")) {
				SoundManager.instance.playSound(106);
				if (!raiseImage.isVisible()) {
					raiseImage.getColor().a = 0f;
					raiseImage.setVisible(true);
				}
				raiseImage.addAction(Actions.sequence(Actions.alpha(1.0f, 1.5f),
						Actions.alpha(0.0f, 3f)));
			} else if (action.equals("3")) {
				SoundManager.instance.playSound(102);
				if (!allInImage.isVisible()) {
					allInImage.getColor().a = 0f;
					allInImage.setVisible(true);
				}
				// Unlike the other actions, all-in fades only to 0.7, so its badge stays faintly
				// on screen until it is hidden.
				allInImage.addAction(Actions.sequence(Actions.alpha(1.0f, 1.5f),
						Actions.alpha(0.7f, 3f)));
			} else if (action.equals("4")) { // check
				SoundManager.instance.playSound(107);
				if (!checkImage.isVisible()) {
					checkImage.getColor().a = 0f;
					checkImage.setVisible(true);
				}
				checkImage.addAction(Actions.sequence(Actions.alpha(1.0f, 1.5f),
						Actions.alpha(0.0f, 3f)));
			}
		}
	}

	public final void showBlind(int type) {
		// Badges are only shown here, never hidden, so calling 1 and then 2 leaves both visible
		// until hideBoardOverlays. Type 0 stores a blindLevel that showPot does not charge.
		blindLevel = type;
		if (type == 0) {
			dealerImage.setVisible(true);
		}
		if (type == 1) {
			smallBlindImage.setVisible(true);
		}
		if (type == 2) {
			bigBlindImage.setVisible(true);
		}
	}

	/**
	 * If no timer exists yet, its side is chosen by getX() > 700, and showTimer then reuses this
	 * timer because it is non-null. For example, with bet 200 a small blind loses 100 and a big blind 200.
	 * GameState.bestScore changes only for the local account.
	 */
	public final void showPot(long bet) {
		if (timer == null) {
			if (getX() > 700) {
				timer = new CountdownWidget(0);
				timer.setPosition(-190, -37);
			} else {
				timer = new CountdownWidget(1);
				timer.setPosition(180, -37);
			}
			this.addActor(timer);
		}
		timer.setVisible(true);
		// Levels other than 1 and 2 charge nothing. Halving truncates, so a bet of 201 charges a
		// small blind 100.
		if (blindLevel == 1) {
			if(playerId == GameState.account.uid) {
				GameState.bestScore -= bet/2;
			}
			this.addMoney(-(bet / 2));
			this.showTimer(bet / 2);
		}
		if (blindLevel == 2) {
			if(playerId == GameState.account.uid) {
				GameState.bestScore -= bet;
			}
			this.addMoney(-bet);
			this.showTimer(bet);
		}
	}

	public final void showFolded() {
		SoundManager.instance.playSound(115);
		if (!foldImage.isVisible()) {
			foldImage.getColor().a = 0f;
			foldImage.setVisible(true);
		}
		// The fold badge fades in over 1 second and stays; only the delayed hide in
		// hideBoardOverlays removes it.
		foldImage.addAction(Actions
				.sequence(Actions.alpha(1.0f, 1.0f)));
	}

	public final void hideBoardOverlays() {
		isDealing = false;
		isBot = false;
		// Dealer and blind badges hide at once, and action badges hide after a 3 second delay.
		// Hand-rank badges, the timer and blindLevel are left as they are, so a later showPot
		// still charges the previous level unless showBlind runs first.
		this.dealerImage.setVisible(false);
		this.smallBlindImage.setVisible(false);
		this.bigBlindImage.setVisible(false);

		if (foldImage != null) {
			foldImage.addAction(Actions.sequence(Actions.delay(3), Actions.visible(false)));
		}
		if (checkImage != null) {
			checkImage.addAction(Actions.sequence(Actions.delay(3), Actions.visible(false)));
		}
		if (callImage != null) {
			callImage.addAction(Actions.sequence(Actions.delay(3), Actions.visible(false)));
		}
		if (raiseImage != null) {
			raiseImage.addAction(Actions.sequence(Actions.delay(3), Actions.visible(false)));
		}

		if (allInImage != null) {
			allInImage.addAction(Actions.sequence(Actions.delay(3), Actions.visible(false)));
		}

	}

	/**
	 * Builds no badges, so every Image field stays null. showResult, showAction, showBlind,
	 * showFolded and hideBoardOverlays dereference these fields and need a seat made by the first
	 * constructor.
	 */
	public PokerBoardView(int seat,Stage stage) {
		super(seat,stage);
	}

}
