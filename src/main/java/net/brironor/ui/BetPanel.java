/*
 * Builds a vertical bet menu of five buttons, each with a centred amount label above it, over a
 * nine-patch backdrop. Clicking any button sends one request through GameScreen's static methods:
 * a raise, or a play scaled by 0.25, 0.5, 1 or 2. It then clears the user object on the screen's
 * toggle button and fades and disables the whole panel. updateBets is called separately to refresh
 * the labels and to dim the buttons whose amount exceeds GameState.bestScore.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.brironor.core.GameState;
import net.a.a.f.xito.GameScreen;

public final class BetPanel extends Group {

    private Image background;
    private Image btnBase;
    private Image btnQuarter;
    private Image btnHalf;
    private Image btnX2;
    private Image btnX1;
    private Label labelX2;
    private Label labelX1;
    private Label labelHalf;
    private Label labelQuarter;
    private Label labelBase;

    public BetPanel(final GameScreen screen) {
        background = new Image(Assets.ninePatch("xito-to-bg"));
        background.setWidth(450);
        background.setHeight(1080);
        // The backdrop starts 100 units left of and below the group's origin, so it reaches past
        // the panel's own coordinate space.
        background.setPosition(-100, -100);
        addActor(background);

        // Base bet button
        btnBase = ButtonFactory.createPressableImage("btn-nomal");
        btnBase.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameScreen.requestRaise();
                screen.toggleButton.setUserObject(null);
                // The alpha action and the touch change target this panel group, not the button,
                // so the whole menu fades out over 0.2 seconds and none of its buttons can be
                // clicked while it fades.
                addAction(Actions.alpha(0, 0.2f));
                setTouchable(Touchable.disabled);
            }
        });

        // Quarter pot button
        btnQuarter = ButtonFactory.createPressableImage("btn-14");
        btnQuarter.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The argument is the pot fraction; the amount shown on this button's label is
                // what updateBets derives for the same fraction.
                GameScreen.requestPlay(0.25f);
                screen.toggleButton.setUserObject(null);
                addAction(Actions.alpha(0, 0.2f));
                setTouchable(Touchable.disabled);
            }
        });

        // Half pot button
        btnHalf = ButtonFactory.createPressableImage("btn-12");
        btnHalf.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameScreen.requestPlay(0.5f);
                screen.toggleButton.setUserObject(null);
                addAction(Actions.alpha(0, 0.2f));
                setTouchable(Touchable.disabled);
            }
        });

        // 2x pot button
        btnX2 = ButtonFactory.createPressableImage("btn-x2");
        btnX2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameScreen.requestPlay(2f);
                screen.toggleButton.setUserObject(null);
                addAction(Actions.alpha(0, 0.2f));
                setTouchable(Touchable.disabled);
            }
        });

        // 1x pot button
        btnX1 = ButtonFactory.createPressableImage("btn-11");
        btnX1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameScreen.requestPlay(1f);
                screen.toggleButton.setUserObject(null);
                addAction(Actions.alpha(0, 0.2f));
                setTouchable(Touchable.disabled);
            }
        });

        // Create amount labels
        labelX2 = new Label("", Assets.instance.skin, "utm-avo-25bold-white", new Color(0x808080FF));
        // Each label starts empty and is tinted an opaque mid-grey packed as RGBA8888; text only
        // appears once updateBets finds the amount affordable.
        labelX1 = new Label("", Assets.instance.skin, "utm-avo-25bold-white", new Color(0x808080FF));
        labelHalf = new Label("", Assets.instance.skin, "utm-avo-25bold-white", new Color(0x808080FF));
        labelQuarter = new Label("", Assets.instance.skin, "utm-avo-25bold-white", new Color(0x808080FF));
        labelBase = new Label("", Assets.instance.skin, "utm-avo-25bold-white", new Color(0x808080FF));

        labelX2.setWidth(150);
        labelX1.setWidth(150);
        labelHalf.setWidth(150);
        labelQuarter.setWidth(150);
        labelBase.setWidth(150);

        // Alignment 1 is libGDX Align.center, so each amount centres within the 150-unit width set
        // above.
        labelX2.setAlignment(1);
        labelX1.setAlignment(1);
        labelHalf.setAlignment(1);
        labelQuarter.setAlignment(1);
        labelBase.setAlignment(1);

        // Position buttons
        btnX2.setPosition(130, 758);
        // The buttons step up about 180 units apart, from the base button at the bottom to 2x at
        // the top.
        btnX1.setPosition(130, 576);
        btnHalf.setPosition(130, 396);
        btnQuarter.setPosition(130, 216);
        btnBase.setPosition(130, 35);

        // Position labels over buttons
        labelX2.setPosition(137, 795);
        // Each label sits 7 units right of its button and 36 to 38 units above the button's
        // origin.
        labelX1.setPosition(137, 612);
        labelHalf.setPosition(137, 432);
        labelQuarter.setPosition(137, 253);
        labelBase.setPosition(137, 73);

        addActor(btnX2);
        addActor(btnX1);
        addActor(btnHalf);
        addActor(btnQuarter);
        addActor(btnBase);

        // The labels are added after all the buttons, so they draw on top of them.
        addActor(labelX2);
        addActor(labelX1);
        addActor(labelHalf);
        addActor(labelQuarter);
        addActor(labelBase);
    }

    /**
     * Each amount is recomputed from currentBet and blind and compared with GameState.bestScore.
     * An affordable amount is shown and its button drawn fully opaque; otherwise the label is
     * cleared and the button dimmed to 0.6 alpha. Only alpha changes, so a dimmed button keeps its
     * click listener.
     */
    public void updateBets(long currentBet, long blind) {
        if (currentBet != 0) {
            // Base button
            if (GameState.bestScore >= GameState.session.maxBet + blind) {
                labelBase.setText("" + (GameState.session.maxBet + blind));
                btnBase.getColor().a = 1;
            } else {
                btnBase.getColor().a = 0.6f;
                labelBase.setText("");
            }

            // 2x button
            if (GameState.bestScore >= (currentBet + blind) * 2 + blind) {
                labelX2.setText((currentBet + blind) * 2 + blind + "");
                btnX2.getColor().a = 1;
            } else {
                btnX2.getColor().a = 0.6f;
                labelX2.setText("");
            }

            // 1x button
            if (GameState.bestScore >= currentBet + blind + blind) {
                labelX1.setText("" + (currentBet + blind + blind));
                btnX1.getColor().a = 1;
            } else {
                btnX1.getColor().a = 0.6f;
                labelX1.setText("");
            }

            // Half button
            if (GameState.bestScore >= (currentBet + blind) / 2 + blind) {
                labelHalf.setText((currentBet + blind) / 2 + blind + "");
                btnHalf.getColor().a = 1;
            } else {
                labelHalf.setText("");
                btnHalf.getColor().a = 0.6f;
            }

            // Quarter button
            if (GameState.bestScore >= (currentBet + blind) / 4 + blind) {
                labelQuarter.setText((currentBet + blind) / 4 + blind + "");
                btnQuarter.getColor().a = 1;
            } else {
                labelQuarter.setText("");
                btnQuarter.getColor().a = 0.6f;
            }
        } else {
            // No current bet - pot buttons disabled
            btnQuarter.getColor().a = 0.6f;
            btnHalf.getColor().a = 0.6f;
            btnX2.getColor().a = 0.6f;
            btnX1.getColor().a = 0.6f;

            labelX2.setText("");
            labelX1.setText("");
            labelHalf.setText("");
            labelQuarter.setText("");
        }
    }
}
