/*
 * A phom seat that adds per-player card lists, match counters and six result icons to the lobby
 * seat. The six-argument constructor builds the icons hidden and adds them as children, and the
 * two-argument one builds none. showResult picks one icon by winState and fades it in and out. It
 * also fades a shared background image in and out and spins it. resetCards empties the card lists
 * between hands but keeps the counters.
 */
package net.brironor.phom.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.LinkedList;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.renvatec.request.PlayerData;

/**
 * Seat view for one phom player: keeps that player's card lists and stacks the phom result icons
 * on top of the base seat.
 */
public final class PlayerSeat extends net.a.a.f.lobby.PlayerSeat {
    public java.util.Vector<Card> handCards = new java.util.Vector<>();
    /**
     * A LinkedList, so adding or removing at either end takes constant time. The two lists around
     * it are Vectors, whose methods are synchronized.
     */
    public LinkedList<Card> discardPile = new LinkedList<>();
    public java.util.Vector<Card> meldCards = new java.util.Vector<>();
    /**
     * resetCards leaves this list, phomCount and score untouched.
     */
    public Vector<Vector<Card>> meldGroups = new Vector<>();
    /**
     * The icon fields are assigned only by the six-argument constructor.
     */
    protected Image phomuIcon;
    protected Image phomMomIcon;
    protected Image phomNhiIcon;
    protected Image phomBaIcon;
    protected Image phomBetIcon;
    /**
     * Public, unlike the other icons, so code outside the package and its subclasses can reach it.
     */
    public Image samDenlangIcon;

    /**
     * Cleared by resetCards together with the card lists.
     */
    public boolean active3;
    public String title;
    public int phomCount;
    /**
     * Unlike active3, phomCount and score survive resetCards, so they carry across hands.
     */
    public int score;
    /** Turn timeouts in a row; from two on, this player's turn timer is halved. */
    public int timeouts;
    public boolean spectating;
    public boolean instantWin;
    public int level;
    /** Finishing order from the end-of-match result (the base's rank is the profile rank). */
    public int rank;
    /** From the end-of-match result: the money won or lost and the cards left in hand. */
    public long moneyChange;
    public String remainCard;

    /**
     * Builds no icons, so every icon field stays null for seats made this way.
     */
    public PlayerSeat(int seatIndex, Stage stage) {
        // Only the field initialisers run here, so the card lists exist but every Image field
        // declared in this class is null.
        super(seatIndex, stage);
    }

    public PlayerSeat(long userId, int seatIndex, String avatarName,
                           long chip, OrthographicCamera camera, PlayerData user) {
        super(userId, seatIndex, avatarName, chip, camera, user);
        // Each icon is centred on a point offset from the seat's position at construction: 80
        // right, and 80, 83 or 100 up. For a 100-wide icon, x = getX() - 50 + 80.
        this.phomuIcon = new Image(
                Assets.instance.skin.getDrawable("icon-phomu"));
        // The 0.6 scale is applied about the centre, so positioning by the unscaled size still
        // leaves the shrunk icon centred on the same point.
        phomuIcon.setOrigin(Align.center);
        // Only phomuIcon is scaled; the other icons draw at full size.
        phomuIcon.setScale(0.6f);
        phomuIcon
                .setPosition(getX() - phomuIcon.getWidth() / 2.0f + 80, getY()
                        - phomuIcon.getHeight() / 2.0f + 80);
        // Every icon starts hidden; showResult is what makes one visible.
        phomuIcon.setVisible(false);
        this.phomMomIcon = new Image(
                Assets.instance.skin.getDrawable("phom-mom"));
        // This icon and the three after it sit 83 up, three above phomuIcon's 80, and
        // samDenlangIcon sits at 100. For a 100-high icon, y = getY() - 50 + 83 = getY() + 33.
        phomMomIcon.setPosition(
                getX() - phomMomIcon.getWidth() / 2.0f + 80,
                getY() - phomMomIcon.getHeight() / 2.0f + 83);
        phomMomIcon.setVisible(false);
        this.phomNhiIcon = new Image(
                Assets.instance.skin.getDrawable("phom-nhi"));
        this.phomNhiIcon.setPosition(
                getX() - phomNhiIcon.getWidth() / 2.0f + 80,
                getY() - phomNhiIcon.getHeight() / 2.0f + 83);
        phomNhiIcon.setVisible(false);
        this.phomBaIcon = new Image(
                Assets.instance.skin.getDrawable("phom-ba"));
        phomBaIcon.setPosition(getX() - phomBaIcon.getWidth() / 2.0f + 80,
                getY() - phomBaIcon.getHeight() / 2.0f + 83);
        phomBaIcon.setVisible(false);
        this.phomBetIcon = new Image(
                Assets.instance.skin.getDrawable("phom-bet"));
        phomBetIcon.setPosition(getX() - phomBetIcon.getWidth() / 2.0f + 80,
                getY() - phomBetIcon.getHeight() / 2.0f + 83);
        phomBetIcon.setVisible(false);
        this.samDenlangIcon = new Image(
                Assets.instance.skin.getDrawable("sam-denlang"));
        samDenlangIcon.setPosition(getX() - samDenlangIcon.getWidth() / 2.0f + 80,
                getY() - samDenlangIcon.getHeight() / 2.0f + 100);
        samDenlangIcon.setVisible(false);
        // Later children draw on top, so samDenlangIcon is drawn under the other icons.
        addActor(samDenlangIcon);
        // Of the remaining icons, phomBetIcon is added last, so it draws on top when two are
        // visible at once.
        addActor(phomuIcon);
        addActor(phomMomIcon);
        addActor(phomNhiIcon);
        addActor(phomBaIcon);
        addActor(phomBetIcon);

    }

    /**
     * Clears only the hand, discard and meld lists and the active3 flag.
     */
    public final void resetCards() {
        // The lists are cleared in place rather than replaced, so any other holder of these list
        // objects also sees them empty.
        handCards.clear();
        discardPile.clear();
        meldCards.clear();
        active3 = false;
        // System.gc only asks the JVM to collect garbage now; the JVM may ignore the request.
        System.gc();
    }



    /**
     * winState picks the overlay: 1 cup, 2 phomNhi, 3 phomBa, 4 phomBet, 5 phomMom, 6 phomu, 7
     * lose, 8 samDenlang. 1 and 6 pair with lightWinImage, the rest with loseBgImage. Any other
     * value only refreshes the cards.
     */
    @Override
    public final void showResult(int winState) {
        // A seat marked empty gets neither a card refresh nor an overlay.
        if (empty) {
            return;
        }
        // Runs for every non-empty seat, even when winState matches no overlay.
        updateCard(false);
        if (winState == 1) {
            // Alpha is zeroed only while hidden. The fade-out ends at alpha 0 but leaves the image
            // visible, so a repeat call skips this reset and fades in from 0 anyway.
            if (!cupImage.isVisible()) {
                // getColor returns the actor's own Color object, so setting its alpha changes the
                // image directly.
                cupImage.getColor().a = 0;
                cupImage.setVisible(true);
                lightWinImage.getColor().a = 0;
                lightWinImage.setVisible(true);
            }
            // The icon fades in for 1s, holds 6s and fades out for 1s, 8s in all. This matches the
            // background's 0.5 + 7 + 0.5.
            cupImage.addAction(sequence(alpha(1, 1), delay(6), alpha(0, 1)));
            // rotateTo spins the glow to 1000 degrees over 7s while it is shown.
            lightWinImage.addAction(sequence(alpha(1, 0.5f),
                    rotateTo(1000, 7), alpha(0, 0.5f)));
        }
        // States 2 to 5, 7 and 8 all use the shared loseBgImage, while states 1 and 6 share
        // lightWinImage. The tests are separate ifs, but winState holds one value, so at most one
        // branch runs.
        if (winState == 2) {
            if (!phomNhiIcon.isVisible()) {
                phomNhiIcon.getColor().a = 0;
                phomNhiIcon.setVisible(true);
                loseBgImage.getColor().a = 0;
                loseBgImage.setVisible(true);
            }
            // addAction adds to any running actions rather than replacing them. A repeat call
            // while the first sequence is still running therefore runs a second fade on the same
            // icon alongside it.
            phomNhiIcon
                    .addAction(sequence(alpha(1, 1), delay(6f), alpha(0, 1)));
            // rotateTo targets an absolute 1000 degrees. Once the background has reached 1000, a
            // repeat call turns it no further unless something resets its rotation, and the 7
            // seconds then only hold the current angle.
            loseBgImage.addAction(sequence(alpha(1, 0.5f), rotateTo(1000, 7),
                    alpha(0, 0.5f)));
        }
        if (winState == 3) {
            if (!phomBaIcon.isVisible()) {
                phomBaIcon.getColor().a = 0;
                phomBaIcon.setVisible(true);
                loseBgImage.getColor().a = 0;
                loseBgImage.setVisible(true);
            }
            phomBaIcon
                    .addAction(sequence(alpha(1, 1), delay(6f), alpha(0, 1)));
            loseBgImage.addAction(sequence(alpha(1, 0.5f), rotateTo(1000, 7),
                    alpha(0, 0.5f)));
        }
        if (winState == 4) {
            if (!phomBetIcon.isVisible()) {
                phomBetIcon.getColor().a = 0;
                phomBetIcon.setVisible(true);
                loseBgImage.getColor().a = 0;
                loseBgImage.setVisible(true);
            }
            phomBetIcon.addAction(sequence(alpha(1, 1), delay(6f), alpha(0, 1)));
            loseBgImage.addAction(sequence(alpha(1, 0.5f), rotateTo(1000, 7),
                    alpha(0, 0.5f)));
        }
        if (winState == 5) {
            if (!phomMomIcon.isVisible()) {
                phomMomIcon.getColor().a = 0;
                phomMomIcon.setVisible(true);
                loseBgImage.getColor().a = 0;
                loseBgImage.setVisible(true);
            }
            phomMomIcon
                    .addAction(sequence(alpha(1, 1), delay(6f), alpha(0, 1)));
            loseBgImage.addAction(sequence(alpha(1, 0.5f), rotateTo(1000, 7),
                    alpha(0, 0.5f)));
        }
        if (winState == 6) {
            if (!phomuIcon.isVisible()) {
                phomuIcon.getColor().a = 0;
                phomuIcon.setVisible(true);
                lightWinImage.getColor().a = 0;
                lightWinImage.setVisible(true);
            }
            phomuIcon.addAction(sequence(alpha(1, 1), delay(6f), alpha(0, 1)));
            lightWinImage.addAction(sequence(alpha(1, 0.5f),
                    rotateTo(1000, 7), alpha(0, 0.5f)));
        }
        if (winState == 7) {
            if (!loseImage.isVisible()) {
                loseImage.getColor().a = 0;
                loseImage.setVisible(true);
                loseBgImage.getColor().a = 0;
                loseBgImage.setVisible(true);
            }
            loseImage.addAction(sequence(alpha(1, 1), delay(6f), alpha(0, 1)));
            loseBgImage.addAction(sequence(alpha(1, 0.5f), rotateTo(1000, 7),
                    alpha(0, 0.5f)));
        }
        // The null check lets state 8 pass harmlessly on a seat built without icons.
        if (winState == 8 && samDenlangIcon != null) {
            // On seats from the six-argument constructor this icon was added first, so the other
            // icons draw over it when shown together.
            if (!samDenlangIcon.isVisible()) {
                samDenlangIcon.getColor().a = 0;
                samDenlangIcon.setVisible(true);
                loseBgImage.getColor().a = 0;
                loseBgImage.setVisible(true);
            }
            samDenlangIcon.addAction(sequence(alpha(1, 1), delay(6f), alpha(0, 1)));
            loseBgImage.addAction(sequence(alpha(1, 0.5f), rotateTo(1000, 7),
                    alpha(0, 0.5f)));
        }
    }
}
