/*
 * Holds one seat's betting controls: a trigger button chosen by the mode (place for 2, variant
 * plus a disabled twin for 3, skip for 5), a cancel button and five multiplier buttons. Clicking
 * the trigger toggles the multiplier row and the optional overlay. Clicking multiplier k sends a
 * bet action of k times the session's maxBet, tagged with this panel's mode, closes the row and
 * shows the overlay. In mode 3 a placed bet swaps the variant button for cancel, which sends the
 * same action with amount 0 and swaps back.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Map;

import net.talrolor.core.BaseGame;
import net.brironor.core.GameState;
import net.renvatec.request.RequestBuilder;
import net.a.a.f.table.PlayerView;

/**
 * Action buttons for three-card game.
 * Handles betting and cancelling bets.
 */
public final class ThreeCardActions extends Group {

    /**
     * Starts null; setOverlayVisible does nothing until it is assigned.
     */
    public Image overlay;
    /**
     * True while the multiplier row is open; hideButtons resets it, so each path that closes the
     * row rearms the trigger.
     */
    private boolean confirmed = false;
    public PlayerView state;
    /**
     * Bet-type code fixed at construction; it decides which trigger button exists and is sent with
     * every bet and cancel request.
     */
    private int mode;
    public Image btnCancel;
    public Image btnPlace;
    public Image btnVariant;
    public Image btnVariantDisabled;
    public Image btnSkip;
    private Image btnX1;
    private Image btnX2;
    private Image btnX3;
    private Image btnX4;
    private Image btnX5;

    public ThreeCardActions(final PlayerView playerState, int actionMode) {
        state = playerState;
        mode = actionMode;

        // Shared by whichever trigger button the mode creates, so all three kinds of trigger
        // toggle the same way.
        final ClickListener confirmListener = new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // On an opening click confirmed is false, so the overlay is hidden before the row
                // appears; on a closing click the overlay is shown and the row hidden.
                setOverlayVisible(confirmed);
                if (confirmed) {
                    hideButtons();
                } else {
                    // Mode 2 opens four buttons and mode 3 all five; other modes size the row by
                    // what the rest of the table already holds.
                    if (mode == 2 || mode == 3) {
                        // The raise (2) adds to the table's bet, one of the five units a seat shows.
                        showButtons(mode == 2 ? 4 : 5);
                    } else {
                        // Sum of other players' bets, excluding the local player
                        long betMulti = 0;
                        for (Map.Entry<Long, Long> e : playerState.keTotals.entrySet()) {
                            if (e.getKey() != GameState.account.uid) {
                                betMulti += e.getValue();
                            }
                        }
                        // Each full maxBet staked by others removes one button: with maxBet 100
                        // and others totalling 250, 250 / 100 truncates to 2 and three buttons
                        // show.
                        showButtons(5 - (int) (betMulti / GameState.session.maxBet));
                    }
                    confirmed = true;
                }
            }
        };

        btnCancel = ButtonFactory.createPressableImage("bacay-huy");
        btnCancel.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                setCancelVisible(false);
                BaseGame.sharedStore.send(RequestBuilder.buildBetAction(
                    state.playerId, GameState.session.matchId, 0, mode, true));
            }
        });

        // Cancel starts hidden; setCancelVisible can show it only when the mode is 3.
        btnCancel.setVisible(false);
        addActor(btnCancel);

        if (mode == 2) {
            btnCancel.setTouchable(Touchable.disabled);

            btnPlace = ButtonFactory.createPressableImage("bacay-dat");
            btnPlace.setVisible(false);
            addActor(btnPlace);
            btnPlace.addListener(confirmListener);
        }

        if (mode == 3) {
            btnVariant = ButtonFactory.createPressableImage("bacay-bien");
            btnVariant.setVisible(false);
            addActor(btnVariant);
            btnVariant.addListener(confirmListener);

            // The disabled variant image has no listener; setLocked shows it in place of the live
            // button.
            btnVariantDisabled = ButtonFactory.createPressableImage("btn-bien-disable");
            btnVariantDisabled.setVisible(false);
            addActor(btnVariantDisabled);
        }

        if (mode == 5) {
            btnSkip = ButtonFactory.createPressableImage("bacay-ke");
            btnSkip.setVisible(false);
            addActor(btnSkip);
            btnSkip.addListener(confirmListener);
        }

        btnX1 = ButtonFactory.createPressableImage("bacay-x1");
        btnX1.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                hideButtons();
                setOverlayVisible(true);
                // The row is hidden before sending. In every mode except 5 setCancelVisible then
                // runs, though it changes nothing outside mode 3; the other four multipliers
                // repeat this with 2 to 5 times maxBet.
                BaseGame.sharedStore.send(RequestBuilder.buildBetAction(
                    state.playerId, GameState.session.matchId, GameState.session.maxBet, mode, true));
                if (mode != 5) {
                    setCancelVisible(true);
                }
            }
        });

        btnX2 = ButtonFactory.createPressableImage("bacay-x2");
        btnX2.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                hideButtons();
                setOverlayVisible(true);
                BaseGame.sharedStore.send(RequestBuilder.buildBetAction(
                    state.playerId, GameState.session.matchId, 2L * GameState.session.maxBet, mode, true));
                if (mode != 5) {
                    setCancelVisible(true);
                }
            }
        });

        btnX3 = ButtonFactory.createPressableImage("bacay-x3");
        btnX3.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                hideButtons();
                setOverlayVisible(true);
                BaseGame.sharedStore.send(RequestBuilder.buildBetAction(
                    state.playerId, GameState.session.matchId, 3L * GameState.session.maxBet, mode, true));
                if (mode != 5) {
                    setCancelVisible(true);
                }
            }
        });

        btnX4 = ButtonFactory.createPressableImage("bacay-x4");
        btnX4.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                hideButtons();
                setOverlayVisible(true);
                BaseGame.sharedStore.send(RequestBuilder.buildBetAction(
                    state.playerId, GameState.session.matchId, 4L * GameState.session.maxBet, mode, true));
                if (mode != 5) {
                    setCancelVisible(true);
                }
            }
        });

        btnX5 = ButtonFactory.createPressableImage("bacay-x5");
        btnX5.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                hideButtons();
                setOverlayVisible(true);
                BaseGame.sharedStore.send(RequestBuilder.buildBetAction(
                    state.playerId, GameState.session.matchId, 5L * GameState.session.maxBet, mode, true));
                if (mode != 5) {
                    setCancelVisible(true);
                }
            }
        });

        // hideButtons runs before the multipliers are added, so all five start invisible and
        // confirmed starts false.
        hideButtons();
        addActor(btnX1);
        addActor(btnX2);
        addActor(btnX3);
        addActor(btnX4);
        addActor(btnX5);
    }

    public void hideButtons() {
        btnX1.setVisible(false);
        btnX2.setVisible(false);
        btnX3.setVisible(false);
        btnX4.setVisible(false);
        btnX5.setVisible(false);
        confirmed = false;
    }

    /**
     * Shows the first count buttons from x1 upward, 85 units apart at height 15. Seats 3 to 5 use
     * positive x with x1 nearest at 165. Other seats mirror to negative x with the last shown
     * button nearest: count 3 puts x1 at -250, x2 at -165 and x3 at -80. A count of zero or less
     * shows none, and indices past 4 match no button.
     */
    public void showButtons(int count) {
        btnX1.setVisible(false);
        btnX2.setVisible(false);
        btnX3.setVisible(false);
        btnX4.setVisible(false);
        btnX5.setVisible(false);

        for (int i = 0; i < count; i++) {
            float xOffset;
            if (state.seatIndex == 3 || state.seatIndex == 4 || state.seatIndex == 5) {
                xOffset = 80 + (i + 1) * 85;
            } else {
                xOffset = 80 + (count - i - 1) * 85;
            }

            // Seats 3 to 5 lay the buttons out to the right, the others to the left
            if (state.seatIndex == 3 || state.seatIndex == 4 || state.seatIndex == 5) {
                if (i == 0) {
                    btnX1.setPosition(0 + xOffset, 15);
                    btnX1.setVisible(true);
                }
                if (i == 1) {
                    btnX2.setPosition(0 + xOffset, 15);
                    btnX2.setVisible(true);
                }
                if (i == 2) {
                    btnX3.setPosition(0 + xOffset, 15);
                    btnX3.setVisible(true);
                }
                if (i == 3) {
                    btnX4.setPosition(0 + xOffset, 15);
                    btnX4.setVisible(true);
                }
                if (i == 4) {
                    btnX5.setPosition(0 + xOffset, 15);
                    btnX5.setVisible(true);
                }
            } else {
                if (i == 0) {
                    btnX1.setPosition(0 - xOffset, 15);
                    btnX1.setVisible(true);
                }
                if (i == 1) {
                    btnX2.setPosition(0 - xOffset, 15);
                    btnX2.setVisible(true);
                }
                if (i == 2) {
                    btnX3.setPosition(0 - xOffset, 15);
                    btnX3.setVisible(true);
                }
                if (i == 3) {
                    btnX4.setPosition(0 - xOffset, 15);
                    btnX4.setVisible(true);
                }
                if (i == 4) {
                    btnX5.setPosition(0 - xOffset, 15);
                    btnX5.setVisible(true);
                }
            }
        }
    }

    /**
     * Only mode 3 has a variant button to swap with, so in other modes the call does nothing and
     * cancel stays hidden.
     */
    public void setCancelVisible(boolean visible) {
        if (mode == 3) {
            btnCancel.setVisible(visible);
            btnVariant.setVisible(!visible);
        }
    }

    public void setOverlayVisible(boolean visible) {
        if (overlay != null) {
            overlay.setVisible(visible);
        }
    }

    /**
     * Uses btnVariant and btnVariantDisabled, which exist only in mode 3, so it needs a mode-3
     * panel. Locking hides and disables cancel and variant, shows the disabled twin and closes the
     * row; unlocking re-enables both and shows the live variant with cancel hidden.
     */
    public void setLocked(boolean locked) {
        if (locked) {
            btnCancel.setVisible(false);
            btnVariant.setVisible(false);
            btnVariant.setTouchable(Touchable.disabled);
            btnCancel.setTouchable(Touchable.disabled);
            btnVariantDisabled.setVisible(true);
            hideButtons();
        } else {
            btnCancel.setTouchable(Touchable.enabled);
            btnCancel.setVisible(false);
            btnVariant.setVisible(true);
            btnVariant.setTouchable(Touchable.enabled);
            hideButtons();
        }
    }
}
