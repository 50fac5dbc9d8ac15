/*
 * A card-game seat that adds the player's hand, per-round flags and three extra result badges to
 * the base lobby seat. The filled-seat constructor builds the badges hidden, as children of the
 * seat. showResult later fades the badge for a result code in and out, together with the inherited
 * glow image lightWinImage. setPassed ties the pass flag to the base seat's status image.
 * setPosition keeps the inherited cardGroup at a fixed offset from the seat.
 */
package net.a.a.f.tienlen;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Vector;

import net.talrolor.core.Assets;
import net.renvatec.request.PlayerData;
import net.a.a.f.lobby.PlayerSeat;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public final class CardEffectGroup extends PlayerSeat {
    /**
     * Card group
     */
    public Vector<TienlenCard> cards = new Vector<TienlenCard>();
    /** Set when the player ran out of money at the end of a match; the seat is then removed. */
    public boolean isOut = false;
    /** Set by setPassed: the player passed in this round of plays. */
    public boolean isPassed = false;
    /** Turns this player let run out; from two on the turn clock gets half the turn time. */
    public int timeoutCount = 0;
    /**
     * Badge for result code 9; effectDongMau serves code 12 and dutMu code 5, and all three stay
     * null unless the filled-seat constructor ran.
     */
    protected Image effectSamco;
    protected Image effectDongMau;
    protected Image dutMu;

    /**
     * Empty seat
     *
     * @param seatIndex Seat index
     * @param stage     Stage
     */
    public CardEffectGroup(int seatIndex, Stage stage) {
        // Builds no badges, so effectSamco, effectDongMau and dutMu stay null on a seat made this
        // way and codes 5, 9 and 12 in showResult need the other constructor.
        super(seatIndex, stage);
    }

    /**
     * Filled seat
     *
     * @param playerId Player ID
     * @param seatIndex Seat index
     * @param displayName Display name
     * @param money Money
     * @param camera Camera
     * @param playerData Player data that bind by seat
     */
    public CardEffectGroup(long playerId, int seatIndex, String displayName, long money, final OrthographicCamera camera, PlayerData playerData) {
        super(playerId, seatIndex, displayName, money, camera, playerData);
        effectSamco = new Image(Assets.instance.skin.getDrawable("tienlen-eff-samco"));
        // Each badge is centred 80 units right of and above the seat position read once here.
        // Example: a 100 by 60 image with the seat at (0, 0) lands at (30, 50), so its centre is
        // (80, 80). The badge is a child of this group, so the coordinates are in the group's own
        // space.
        effectSamco.setPosition(getX() - effectSamco.getWidth() / 2 + 80, getY() - effectSamco.getHeight() / 2 + 80);

        effectDongMau = new Image(Assets.instance.skin.getDrawable("tienlen-eff-dongmau"));
        effectDongMau.setPosition(getX() - effectDongMau.getWidth() / 2 + 80, getY() - effectDongMau.getHeight() / 2 + 80);

        dutMu = new Image(Assets.instance.skin.getDrawable("tienlen-dutmu"));
        dutMu.setPosition(getX() - dutMu.getWidth() / 2 + 80, getY() - dutMu.getHeight() / 2 + 80);

        // Kept hidden until showResult, which checks isVisible to decide whether alpha must first
        // be reset to 0.
        dutMu.setVisible(false);
        effectDongMau.setVisible(false);
        effectSamco.setVisible(false);

        // Added after anything the base constructor added, so these badges draw above the base
        // seat's earlier children.
        this.addActor(dutMu);
        this.addActor(effectDongMau);
        this.addActor(effectSamco);
    }

    /**
     * Shows the result and the special effect that belongs to the result code.
     */
    @Override
    public final void showResult(int resultCode) {
        // Nothing happens for an empty seat. updateCard(false) runs before the base result
        // handling, so the hand is refreshed before the inherited result display.
        if (!this.empty) {
            updateCard(false);
            super.showResult(resultCode);
            //Dut mu
            if (resultCode == 5) {
                // The reset runs only on first use. After a fade-out the badge is still visible at
                // alpha 0, so later calls already start from 0 and skip this block.
                if (!dutMu.isVisible()) {
                    dutMu.getColor().a = 0;
                    dutMu.setVisible(true);
                    lightWinImage.getColor().a = 0;
                    lightWinImage.setVisible(true);
                }
                // Each effect lasts 8 s: the badge fades in over 1 s, holds 6 s and fades out over
                // 1 s. Meanwhile lightWinImage fades in for 0.5 s, turns to 1000 degrees over 7 s
                // and fades out for 0.5 s. rotateTo is absolute, so once the glow sits at 1000
                // degrees a later call no longer spins it. Actions are appended, so a call during
                // a running effect adds a second sequence on the same actor.
                dutMu.addAction(sequence(alpha(1, 1), delay(6), alpha(0, 1)));
                lightWinImage.addAction(sequence(alpha(1, 0.5f), rotateTo(1000, 7), alpha(0, 0.5f)));
            }
            //Ba
            if (resultCode == 7) {
                // Codes 7, 8, 10, 11 and 13 repeat the code 5 timing on badges inherited from
                // PlayerSeat, while 9 and 12 use badges built in this class. Each code is tested
                // separately, and one call can match only one of them.
                if (!tripleImage.isVisible()) {
                    tripleImage.getColor().a = 0;
                    tripleImage.setVisible(true);
                    lightWinImage.getColor().a = 0;
                    lightWinImage.setVisible(true);
                }
                tripleImage.addAction(sequence(alpha(1, 1), delay(6), alpha(0, 1)));
                lightWinImage.addAction(sequence(alpha(1, 0.5f), rotateTo(1000, 7), alpha(0, 0.5f)));
            }

            //Four of kind
            if (resultCode == 8) {
                if (!fourOfKindImage.isVisible()) {
                    fourOfKindImage.getColor().a = 0;
                    fourOfKindImage.setVisible(true);
                    lightWinImage.getColor().a = 0;
                    lightWinImage.setVisible(true);
                }
                fourOfKindImage.addAction(sequence(alpha(1, 1), delay(6), alpha(0, 1)));
                lightWinImage.addAction(sequence(alpha(1, 0.5f), rotateTo(1000, 7), alpha(0, 0.5f)));
            }

            // Samco
            if (resultCode == 9) {
                if (!effectSamco.isVisible()) {
                    lightWinImage.getColor().a = 0;
                    lightWinImage.setVisible(true);
                    effectSamco.getColor().a = 0;
                    effectSamco.setVisible(true);
                }
                effectSamco.addAction(sequence(alpha(1, 1), delay(6), alpha(0, 1)));
                lightWinImage.addAction(sequence(alpha(1, 0.5f), rotateTo(1000, 7), alpha(0, 0.5f)));
            }

            // Double pair
            if (resultCode == 10) {
                if (!doublePairImage.isVisible()) {
                    lightWinImage.getColor().a = 0;
                    lightWinImage.setVisible(true);
                    doublePairImage.getColor().a = 0;
                    doublePairImage.setVisible(true);
                }
                doublePairImage.addAction(sequence(alpha(1, 1), delay(6), alpha(0, 1)));
                lightWinImage.addAction(sequence(alpha(1, 0.5f), rotateTo(1000, 7), alpha(0, 0.5f)));
            }

            // PAIR
            if (resultCode == 11) {
                if (!pairImage.isVisible()) {
                    lightWinImage.getColor().a = 0;
                    lightWinImage.setVisible(true);
                    pairImage.getColor().a = 0;
                    pairImage.setVisible(true);
                }
                pairImage.addAction(sequence(alpha(1, 1), delay(6), alpha(0, 1)));
                lightWinImage.addAction(sequence(alpha(1, 0.5f), rotateTo(1000, 7), alpha(0, 0.5f)));
            }
            //Dong mau
            if (resultCode == 12) {
                if (!effectDongMau.isVisible()) {
                    lightWinImage.getColor().a = 0;
                    lightWinImage.setVisible(true);
                    effectDongMau.getColor().a = 0;
                    effectDongMau.setVisible(true);
                }
                effectDongMau.addAction(sequence(alpha(1, 1), delay(6), alpha(0, 1)));
                lightWinImage.addAction(sequence(alpha(1, 0.5f), rotateTo(1000, 7), alpha(0, 0.5f)));
            }
            //Sanh rong
            if (resultCode == 13) {
                if (!straightImage.isVisible()) {
                    straightImage.getColor().a = 0;
                    straightImage.setVisible(true);
                    lightWinImage.getColor().a = 0;
                    lightWinImage.setVisible(true);
                }
                straightImage.addAction(sequence(alpha(1, 1), delay(6), alpha(0, 1)));
                lightWinImage.addAction(sequence(alpha(1, 0.5f), rotateTo(1000, 7), alpha(0, 0.5f)));
            }

        }
    }

    /**
     * Marks the seat as passed (or clears it at a new round) and shows or hides the pass mark,
     * the base seat's "status-boluot" image.
     */
    public final void setPassed(boolean passed) {
        // Flag and pass mark are changed together here, so through this method isPassed always
        // matches what the seat shows.
        isPassed = passed;
        setStatusVisible(passed);
    }

    @Override
    public final void setPosition(float x, float y) {
        super.setPosition(x, y);
        // cardGroup is inherited and may be null, so the offset is applied only once it exists.
        // Example: a seat at (400, 300) puts the cards at (377, 248).
        if (cardGroup != null) {
            cardGroup.setPosition(x - 23, y - 52);
        }
    }
}
