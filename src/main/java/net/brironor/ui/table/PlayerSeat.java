/*
 * Liêng seat that adds a turn countdown, four action badges, three hand-result badges and its own
 * card list to the lobby seat. showAction plays the end-of-hand result: either a hand badge with a
 * rotating glow, or a temporary point panel with a win glow or a loss backdrop. setActive shows or
 * hides the fold badge and gates showAction, and createSeatClickListener resets the seat and hides
 * the badges after a delay. lightWinImage, loseBgImage, statusImage, cardGroup, money and
 * seatIndex come from the base seat.
 */
package net.brironor.ui.table;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.SoundManager;
import net.renvatec.request.PlayerData;
import net.brironor.ui.CountdownWidget;

public final class PlayerSeat extends net.a.a.f.lobby.PlayerSeat {


	/**
	 * Filled by callers; lookups through Vector use LiengCard.equals, which compares field values.
	 */
	public Vector<LiengCard> cards = new Vector<LiengCard>();
	private CountdownWidget countdown;
	public Image foldImage;
	public Image callImage;
	public Image raiseImage;
	public Image allInImage;
	public Image highImage;
	public Image liengImage;
	public Image pairImage2;

	public boolean active2;
	public int seatIndex2;
	// Hand type and winnings the table shows with showAction at the hand's end; cards dealt.
	public int handRank;
	public long handInfo;
	public int cardCount;
	/**
	 * Leaves the countdown and every badge null; showChip and createSeatClickListener check for
	 * that, building or skipping them.
	 */
	public PlayerSeat(int seatIndex, Stage stage)
	{
		super(seatIndex, stage);
	}
	
	public PlayerSeat(long id, int seatIndex, String source, long totalGold, OrthographicCamera camera,
			PlayerData pdata) {
		super(id, seatIndex, source, totalGold, camera, pdata);
		
		// Seats 1 and 2 put the countdown 190 px left of the seat, and all others put it 180 px
		// right.
		if(seatIndex == 1 || seatIndex == 2) {
			countdown = new CountdownWidget(0);
			countdown.setPosition(getX() - 190, getY() - 37);
		}
		else {
			countdown = new CountdownWidget(1);
			countdown.setPosition(getX() + 180, getY() - 37);
		}
		countdown.setVisible(false);
		addActor(countdown);
		
		foldImage = new Image(Assets.instance.skin.getDrawable("poker-fold"));
		// The four action badges all centre on the same point, offset 80 from the seat's
		// coordinates, so they overlap.
		foldImage.setPosition(this.getX() - foldImage.getWidth() / 2 + 80, this.getY() - foldImage.getHeight() / 2 + 80);
		
		callImage = new Image(Assets.instance.skin.getDrawable("xito-theo"));
		callImage.setPosition(this.getX() - callImage.getWidth() / 2 + 80, this.getY() - callImage.getHeight() / 2 + 80);
		
		
		raiseImage = new Image(Assets.instance.skin.getDrawable("xito-to"));
		raiseImage.setPosition(this.getX() - raiseImage.getWidth() / 2 + 80, this.getY() - raiseImage.getHeight() / 2 + 80);
		
		allInImage = new Image(Assets.instance.skin.getDrawable("poker-all-in"));
		allInImage.setPosition(this.getX() - allInImage.getWidth() / 2 + 80, this.getY() - allInImage.getHeight() / 2 + 80);
		
		
		// The three hand badges share one spot and a centred origin.
		highImage = new Image(Assets.instance.skin.getDrawable("anh_small"));
		liengImage = new Image(Assets.instance.skin.getDrawable("lieng_small"));
		pairImage2 = new Image(Assets.instance.skin.getDrawable("sap_small"));
		
		
		highImage.setOrigin(Align.center);
		highImage.setPosition(this.getX() - 57, this.getY() / 2 - 10);
		
		liengImage.setOrigin(Align.center);
		liengImage.setPosition(this.getX() - 57, this.getY() / 2 - 10);
		
		pairImage2.setOrigin(Align.center);
		pairImage2.setPosition(this.getX() - 57, this.getY() / 2 - 10);
		
		pairImage2.setVisible(false);
		highImage.setVisible(false);
		liengImage.setVisible(false);
		
		// Added before the action badges, so those draw on top of them.
		addActor(highImage);
		addActor(liengImage);
		addActor(pairImage2);
		
		callImage.setVisible(false);
		raiseImage.setVisible(false);
		allInImage.setVisible(false);
		foldImage.setVisible(false);
		
		addActor(callImage);
		addActor(raiseImage);
		addActor(allInImage);
		addActor(foldImage);
	}

	public void showAction(int action, long money) {
		// Runs updateCard(false) on every call, even when active2 skips the rest.
		updateCard(false);
		// A seat marked active by setActive(true) shows no result.
		if (!active2)
		{
			if(action == 10)
			{
				highImage.getColor().a = 0.0f;
				highImage.setVisible(true);
				lightWinImage.getColor().a = 0.0f;
				lightWinImage.setVisible(true);
				// Fades in over 1 s, holds 6 s and fades out over 1 s, 8 s in all, matching the
				// glow's 0.5+7+0.5 s.
				highImage.addAction(sequence(alpha(1.0f, 1), delay(6.0f), alpha(0f, 1.0f)));
				
				lightWinImage.addAction(sequence(alpha(1.0f, 0.5f), rotateTo(1000.0f, 7), alpha(0f, 0.5f)));
				
			}
			else if(action == 11)
			{
				// Alpha is reset only while the badge is hidden; the fade-out leaves it visible,
				// so later calls animate from its current alpha.
				if (!liengImage.isVisible()) {
					liengImage.getColor().a = 0.0f;
					liengImage.setVisible(true);
					
					lightWinImage.getColor().a = 0.0f;
					lightWinImage.setVisible(true);
				}
			
					
				liengImage.addAction(sequence(alpha(1.0f, 1), delay(6.0f), alpha(0f, 1.0f)));
				
				lightWinImage.addAction(sequence(alpha(1.0f, 0.5f), rotateTo(1000.0f, 7), alpha(0f, 0.5f)));
			}
			else if(action == 12)
			{
				if (!pairImage2.isVisible()) {
					lightWinImage.getColor().a = 0.0f;
					lightWinImage.setVisible(true);
					
					pairImage2.getColor().a = 0.0f;
					pairImage2.setVisible(true);
				}
			
				pairImage2.addAction(sequence(alpha(1.0f, 1), delay(6.0f), alpha(0f, 1.0f)));
				
				lightWinImage.addAction(sequence(alpha(1.0f, 0.5f), rotateTo(1000.0f, 7), alpha(0f, 0.5f)));
			}
			else
			{
				// any other value is shown as a point score
				Image diemBgImage = new Image(Assets.instance.skin.getDrawable("diem-bg"));
				diemBgImage.setPosition(-30, 20);
				
				// The score picks a drawable by name, e.g. action 7 uses n7; a name the skin lacks
				// makes getDrawable throw.
				Image pointImage = new Image(Assets.instance.skin.getDrawable("n" + action));
				pointImage.setScale(1.3f);
				pointImage.setPosition(50, 40);
				
				Image textImage = new Image(Assets.instance.skin.getDrawable("xito-diem"));
				textImage.setPosition(15, 22);
				
				diemBgImage.getColor().a = 0.0f;
				diemBgImage.setVisible(true);
				
				pointImage.getColor().a = 0.0f;
				pointImage.setVisible(true);
				
				textImage.getColor().a = 0.0f;
				textImage.setVisible(true);
				
				this.addActor(diemBgImage);
				this.addActor(pointImage);
				this.addActor(textImage);
				
				
				// New images are made on each call, and removeActor after the fade keeps them from
				// piling up on the seat.
				diemBgImage.addAction(sequence(alpha(1.0f, 1), delay(6.0f), alpha(0f, 1.0f), Actions.removeActor(diemBgImage)));
				
				pointImage.addAction(sequence(alpha(1.0f, 1), delay(6.0f), alpha(0f, 1.0f), Actions.removeActor(pointImage)));
				
				textImage.addAction(sequence(alpha(1.0f, 1), delay(6.0f), alpha(0f, 1.0f), Actions.removeActor(textImage)));
				
				// Only a positive amount gets the win glow; zero or negative shows the loss
				// backdrop.
				if(money > 0)
				{
					lightWinImage.getColor().a = 0.0f;
					lightWinImage.setVisible(true);
					
					lightWinImage.addAction(sequence(alpha(1.0f, 1), delay(6.0f), alpha(0f, 1.0f)));
					
					
				}
				else
				{
					loseBgImage.getColor().a = 0.0f;
					loseBgImage.setVisible(true);
					
					loseBgImage.addAction(sequence(alpha(1.0f, 1), delay(6.0f), alpha(0f, 1.0f)));
				}
				
			}
			
		}
	}
	
	public void showChip(long money) {
		// Built lazily for seats from the short constructor, with the same side rule as the long
		// one.
		if (countdown == null) {
			if(seatIndex == 1 || seatIndex == 2) {
				countdown = new CountdownWidget(0);
				countdown.setPosition(getX() - 190, getY() - 37);
			}
			else {
				countdown = new CountdownWidget(1);
				countdown.setPosition(getX() + 180, getY() - 37);
			}
			countdown.setVisible(false);
			addActor(countdown);
		}
		
		countdown.setVisible(true);
		// The amount is passed straight to the countdown's setTime.
		countdown.setTime(money);
	}
	
	/**
	 * Sets the stack shown on the seat, as when a player rejoins mid-hand.
	 */
	public void setSeatCash(long cash) {
		money = cash;
		refreshMoney();
	}

	public void setActive(boolean active)
	{
		// The sound plays on every call, whether the seat turns active or not.
		SoundManager.playSound(115);
		active2 = active;
		if (active) {
			if (!foldImage.isVisible()) {
				foldImage.getColor().a = 0.0f;
				foldImage.setVisible(true);
			}
			foldImage.addAction(sequence(alpha(1.0f, 1)));
		}
		else
		{
			if (!foldImage.isVisible()) {
				foldImage.getColor().a = 0.0f;
				foldImage.setVisible(true);
			}
			
			// Hidden at once; the queued fade then runs on the hidden badge.
			foldImage.setVisible(false);

			foldImage.addAction(sequence(alpha(0f, 1.0f)));
		}
	}
	
	public void createSeatClickListener() {
		
		// Shows the countdown with 0 and clears active2, so showAction works again.
		showChip(0);
		active2 = false;
		money = 0;
		// Null checks cover seats built by the short constructor; each badge hides after 3 s
		// without changing its alpha.
		if (foldImage != null)
		{
			foldImage.addAction(sequence(delay(3.0f), visible(false)));
			
		}	
		if (statusImage != null)
		{
			statusImage.addAction(sequence(delay(3.0f), visible(false)));
		}	
		if (callImage != null)
		{
			callImage.addAction(sequence(delay(3.0f), visible(false)));
		}
		if (raiseImage != null)
		{
			raiseImage.addAction(sequence(delay(3.0f), visible(false)));
		}
		if (allInImage != null)
		{
			allInImage.addAction(sequence(delay(3.0f), visible(false)));
		}
	}
	
	@Override
	public void updateCard(boolean bool) {
		// cardGroup may be null, and then nothing happens.
		if (cardGroup != null)
		cardGroup.setRunning(bool);
	}
}
