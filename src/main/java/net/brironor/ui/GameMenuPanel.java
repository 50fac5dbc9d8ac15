/*
 * Builds the in-game dropdown menu for a desk screen and turns its button clicks into server
 * requests. The constructor reads GameState.gameId to size the panel: game 4 gets a 390-high panel
 * with no leave-game button and its other buttons shifted down, while every other game gets a
 * 500-high panel with all four buttons. Leave clicks are routed by game id to showMessageDialog,
 * showExitDialog or an immediate leave request (match action 0). The dialog methods and the click
 * listeners they create share the confirmDialog field.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.renvatec.request.PlayerData;
import net.renvatec.request.RequestBuilder;
import net.brironor.screen.GameScreen;
import net.a.a.f.lobby.DeskScreen;
import net.a.a.a.mail.ConfirmDialog;

/**
 * Reusable bordered in-game menu panel
 */
public final class GameMenuPanel extends Group {
    private Image background;
    private GameScreen screen;
    /**
     * Reassigned each time a dialog is built; the confirm listeners read this field when clicked,
     * so they act on whatever dialog it holds at that moment.
     */
    ConfirmDialog confirmDialog;

    public GameMenuPanel(final DeskScreen<?> screenBase) {
        super();
        // The DeskScreen is kept for its uiStage and overlayStage, on which the confirmation
        // dialogs are built.
        this.screen = screenBase;
        background = new Image(Assets.ninePatch("bg-menu-down"));
        background.setWidth(290);
        if (GameState.gameId == 4){
            background.setHeight(390);
        } else {
            background.setHeight(500);
        }

        addActor(background);

        //  Out game
        if (GameState.gameId != 4){
            Image imgOutGame = ButtonFactory.createPressableImage("btn-out-game");
            imgOutGame.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Games 3, 2, 13 and 1 pass their own table screen's static canLeave flag to
                    // showMessageDialog, and games 7, 19, 12 and 17 go through showExitDialog. Any
                    // other id sends the leave action at once.
                    if (GameState.gameId == 3) {
                        showMessageDialog(net.brironor.ui.effect.TableScreen.canLeave);
                    } else if (GameState.gameId == 7) {
                        showExitDialog();
                    } else if (GameState.gameId == 19) {
                        showExitDialog();
                    } else if (GameState.gameId == 12) {
                        showExitDialog();
                    } else if (GameState.gameId == 17) {
                        showExitDialog();
                    } else if (GameState.gameId == 4) {
                        BaseGame.sharedStore.send(RequestBuilder.buildMatchAction(
                               GameState.account.uid, GameState.session.matchId, 0));
                    } else if (GameState.gameId == 2) {
                        System.err.println(net.a.a.f.xito.GameScreen.canLeave);
                        showMessageDialog(net.a.a.f.xito.GameScreen.canLeave);
                    } else if (GameState.gameId == 13) {
                        showMessageDialog(net.brironor.ui.table.TableScreen.canLeave);
                    } else if (GameState.gameId == 1) {
                        showMessageDialog(net.a.a.f.table.TableScreen.canLeave);
                    } else {
                        BaseGame.sharedStore.send(RequestBuilder.buildMatchAction(
                                GameState.account.uid, GameState.session.matchId, 0));
                    }

                    // Runs after whichever branch above was taken, so the menu closes whether or
                    // not a dialog opened.
                    screenBase.toggleMenu();
                }
            });
            imgOutGame.setPosition(23, 20);
            addActor(imgOutGame);
        }

        //  Setting
        Image imgOption = ButtonFactory.createPressableImage("btn-out-option");
        imgOption.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Settings also close the menu afterwards, unlike Help, which leaves it open.
                screenBase.openSettings(false);
                screenBase.toggleMenu();
            }
        });

        //  Registration
        Image imgReg;
        // The icon reflects GameState.leaveRegistered at the time the panel is built. The click
        // sends match action 1 whichever icon is shown, and the icon stays the same until a new
        // panel is created.
        if (!GameState.leaveRegistered){
            if (GameState.gameId == 4){
                imgReg = ButtonFactory.createPressableImage("thoat-phom");
            } else {
                imgReg = ButtonFactory.createPressableImage("btn-regisout");
            }
        } else {
            imgReg = ButtonFactory.createPressableImage("btn-cencel-regisout");
        }
        imgReg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BaseGame.sharedStore.send(RequestBuilder.buildMatchAction(
                        GameState.account.uid, GameState.session.matchId, 1));

                screenBase.toggleMenu();
            }
        });

        //  Help
        Image imgHelp = ButtonFactory.createPressableImage("btn-help");
        imgHelp.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Stores the current game id in tableScreenGame before the game-status request is
                // sent.
                GameState.tableScreenGame = GameState.gameId;
                openHelp();
            }
        });
        // Game 4 has no leave button, so its three buttons start at y 25 instead of 140, keeping
        // the same 120-unit step between them.
        if (GameState.gameId == 4){
            imgOption.setPosition(23, 25);
            imgHelp.setPosition(23, 145);
            imgReg.setPosition(23, 265);
        } else {
            imgOption.setPosition(23, 140);
            imgHelp.setPosition(23, 260);
            imgReg.setPosition(23, 380);
        }

        addActor(imgHelp);
        addActor(imgReg);
        addActor(imgOption);



    }

    /**
     * Static, so it can be called without a panel; it only sends a game-status request for
     * GameState.gameId.
     */
    public static void openHelp() {
        BaseGame.sharedStore.send(RequestBuilder.buildGameStatus(GameState.gameId));
    }

    public void showExitDialog() {
        // Outside a running match, or when the local player is only observing, leaving needs no
        // confirmation and action 0 is sent at once.
        if (GameState.session.playing) {
            if (GameState.session.findPlayer(GameState.account.uid).isObserve) {
                // Out game
                BaseGame.sharedStore.send(RequestBuilder.buildMatchAction(GameState.account.uid, GameState.session.matchId, 0));
            } else {
                // Counts the seats that hold a non-observing player; empty (null) seats are
                // skipped.
                int count = 0;
                PlayerData[] playerDatas = GameState.session.players;
                for (PlayerData entry : playerDatas) {
                    if (entry != null && !entry.isObserve) {
                        count++;
                    }
                }

                confirmDialog = new ConfirmDialog(screen.uiStage, screen.overlayStage);
                // The default message puts maxBet times betMultiplier between two localized
                // strings, e.g. a maxBet of 500 and a multiplier of 4 give 2000.
                long money = (GameState.session.maxBet * GameState.betMultiplier);
                String str = Assets.localize("gmn-str1") + " " + CardUtils.formatWithDots(money)
                        + " " + Assets.localize("gmn-str2");
                // With exactly two active players, a separate localized text replaces the amount
                // message.
                if (count == 2) {
                    str = Assets.localize("gmn-str3");
                }

                ClickListener clickListener = new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Out game
                        BaseGame.sharedStore.send(RequestBuilder.buildMatchAction(GameState.account.uid, GameState.session.matchId, 0));
                        confirmDialog.show("", null, false, false);
                    }
                };

                // Every PlainImageGroup on the overlay stage is hidden and removed, and then every
                // Window, so that older overlays are cleared before the confirmation appears.
                Array<Actor> overlayChilds = screen.overlayStage.getActors();
                for (Actor actor : overlayChilds) {
                    if (actor instanceof PlainImageGroup) {
                        actor.setVisible(false);
                        screen.overlayStage.getActors().removeValue(actor, true);
                    }
                }

                overlayChilds = screen.overlayStage.getActors();
                for (Actor actor : overlayChilds) {
                    if (actor instanceof Window) {
                        screen.overlayStage.getActors().removeValue(actor, true);
                    }
                }
                // A new dialog replaces the one stored above and is shown with the chosen text and
                // the leave listener.
                confirmDialog = new ConfirmDialog(screen.uiStage, screen.overlayStage);
                confirmDialog.show(str, clickListener, true, true);
            }
        } else {
            BaseGame.sharedStore.send(RequestBuilder.buildMatchAction(GameState.account.uid, GameState.session.matchId, 0));
        }
    }

    public void showMessageDialog(boolean status) {
        if (GameState.session.playing) {
            // A true canLeave flag sends the leave action directly; false first asks for
            // confirmation with a fixed localized message.
            if (status == true) {
                BaseGame.sharedStore.send(RequestBuilder.buildMatchAction(
                        GameState.account.uid, GameState.session.matchId, 0));
            } else {
                confirmDialog = new ConfirmDialog(screen.uiStage, screen.overlayStage);
                String str = Assets.localize("gmn-str-mes");

                ClickListener clickListener = new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        BaseGame.sharedStore.send(RequestBuilder.buildMatchAction(
                                GameState.account.uid, GameState.session.matchId, 0));
                        confirmDialog.show("", null, false, false);
                    }
                };
                confirmDialog.show(str, clickListener, true, true);
            }
        } else {
            // Outside a running match, the flag is ignored and the player leaves at once.
            BaseGame.sharedStore.send(RequestBuilder.buildMatchAction(
                    GameState.account.uid, GameState.session.matchId, 0));
        }
    }
}
