/*
 * Keeps one shared, draggable HUD group for the Tai Xiu mini-game. copyLevel turns each server
 * response into a UserInfo and fills the history marker arrays for its table. refresh and setMode
 * then redraw the labels, bet fields, eggs, dice and history cells for the current page. update
 * runs the countdown; it works with setMode through GameScreen.state, the static countdown and the
 * timerRunning flag, so setMode picks a phase and a duration and update advances the phase once
 * that time runs out. createCells must run before reset, setMode or fillCells touch the cells or
 * the indicator, and levels needs an entry for each page that is shown.
 */
package net.brironor.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.core.CardUtils;
import net.brironor.core.CountdownTimer;
import net.brironor.core.GameState;
import net.brironor.core.UserInfo;
import net.renvatec.request.BetItem;
import net.brironor.response.MinigamePlayer;
import net.brironor.response.TaixiuMiniResponse;
import net.brironor.screen.GameScreen;
import net.brironor.screen.GameStateValue;
import net.brironor.app.ui.toast.ToastMessage;

/**
 * Singleton heads-up display of the Tai Xiu mini-game.
 *
 * <p>Shows the bet fields, the countdown, the dice result and the row of
 * history markers, and can be dragged around the screen.</p>
 */
public final class GameHud extends Group {
    /**
     * Scales the whole HUD by 1.1 and installs the drag handling. The two listeners share
     * touchX/touchY: touchDown records the local grab point, and drag moves the group by the
     * offset from it, so the grabbed spot stays under the pointer. For example, grabbing at (40,
     * 30) and dragging to local (55, 20) moves the group by (15, -10).
     */
    protected GameHud() {
        this.setScale(1.1f);
        this.setPosition(-100, 0);
        
        this.addListener(new InputListener() {
            @Override
            public boolean touchDown(final InputEvent event, final float nX, final float nY, final int nPointer, final int nButton) {
                touchX = nX;
                touchY = nY;
                return super.touchDown(event, nX, nY, nPointer, nButton);
            }
        });
        
        this.addListener(new DragListener() {
            @Override
            public void drag(final InputEvent event, final float x, final float y, final int pointer) {
                // 1 is libGDX Align.center, so any scaling of the group happens around its middle.
                setOrigin(1);
                moveBy(x - touchX, y - touchY);
            }
        });
        
        // The cell list starts empty; createCells fills it. Both state arrays have 19 slots and
        // start all null until copyLevel or a caller fills them.
        this.cells = new ArrayList<>();
        this.topRecords = new Vector<>();
        this.bottomRecords = new Vector<>();
        this.topStates = new String[19];
        this.bottomStates = new String[19];
    }
    
    /**
     * Creates the HUD lazily on the first call; every later call returns that same object, which
     * other code reaches through this method and the public fields.
     */
    public static GameHud getInstance() {
        if (GameHud.instance == null) {
            GameHud.instance = new GameHud();
        }
        return GameHud.instance;
    }
    
    /**
     * Shows a floating amount on the given stage. A negative amount is shown by its magnitude with
     * isWin false, so -500 appears as 500 in the losing style. The number is placed 200 units
     * right of origin.
     */
    public static void showBonus(final Stage stage, long amount, final int origin, final int posReference, final int offset, final int type, final int whoIndicator) {
        boolean isWin = true;
        if (amount < 0L) {
            amount = -amount;
            isWin = false;
        }
        
        final NumberImages numberImages = new NumberImages(amount, type, whoIndicator, isWin, origin + 200, posReference);
        // The animation fades to full alpha over 1 s and holds 0.5 s. It then fades out over 1 s
        // while it drifts vertically by offset over 2 s with a swing-in ease, so the number is
        // already invisible halfway through the drift.
        numberImages.addAction(Actions.sequence(
                Actions.alpha(1.0f, 1.0f),
                Actions.delay(0.5f),
                Actions.parallel(
                        Actions.alpha(0.0f, 1.0f),
                        Actions.moveBy(0.0f, (float)offset, 2.0f, Interpolation.swingIn)
                )
        ));
        stage.addActor(numberImages);
    }
    
    /**
     * Clears the side selection and stops the pulse actions on both bet fields, restoring full
     * alpha. Each field's text depends on its touchable flag at the moment of the call. A disabled
     * field shows "- - -" and keeps its score, while an enabled field has its score zeroed and
     * shows the localized prompt. Callers therefore set touchability first: reset enables both, so
     * both are zeroed, and setMode cases 4, 5 and 6 disable both, so both show dashes.
     */
    private void resetButtons() {
        this.selectedSide = -1;
        this.bottomScoreCell.addAction(Actions.parallel(Actions.alpha(1.0f), Actions.removeAction(this.bottomPulse)));
        this.topScoreCell.addAction(Actions.parallel(Actions.alpha(1.0f), Actions.removeAction(this.topPulse)));
        
        if (!this.topScoreCell.isTouchable()) {
            this.topScoreCell.setText("- - -");
        }
        else {
            this.topScore = 0L;
            this.topScoreCell.setText(Assets.localize("txmini-a-dc"));
        }
        
        if (!this.bottomScoreCell.isTouchable()) {
            this.bottomScoreCell.setText("- - -");
        }
        else {
            this.bottomScore = 0L;
            this.bottomScoreCell.setText(Assets.localize("txmini-a-dc"));
        }
        
        this.topPressed = false;
        this.bottomPressed = false;
    }
    
    /**
     * Hides the four status icons. The timer icon and label stay visible only while
     * GameScreen.state is BETTING, so a running betting countdown survives calls made during that
     * phase.
     */
    private void hideAll() {
        this.primaryIcon.setVisible(false);
        this.playIcon.setVisible(false);
        this.retryIcon.setVisible(false);
        this.resumeIcon.setVisible(false);
        
        if (GameScreen.state != GameStateValue.BETTING) {
            this.timerIcon.setVisible(false);
            this.timerLabel.setVisible(false);
        }
    }
    
    /**
     * Leaves only the play and primary icons visible, apart from a betting timer that hideAll
     * keeps.
     */
    private void showWin() {
        this.hideAll();
        this.playIcon.setVisible(true);
        this.primaryIcon.setVisible(true);
    }
    
    /**
     * Copies one server response into target, field by field, and rebuilds the history markers of
     * the table that res.moneyType names. Note the renamed fields: level holds res.code, userName
     * holds res.message, coins holds res.matchNum, wins holds res.type's neighbour res.action, and
     * losses holds res.type. refresh and setMode read these renamed fields. The same target is
     * returned.
     */
    public final UserInfo copyLevel(final UserInfo target, final TaixiuMiniResponse res, final int index) {
        target.userId = res.uid;
        target.level = res.code;
        target.userName = res.message;
        target.coins = res.matchNum;
        target.wins = res.action;
        target.losses = res.type;
        
        // For the account's own uid, rank takes the response's betMoney. For anyone else, rank
        // keeps the value already stored in levels at index - 1, so index must then be at least 1
        // and within levels.
        if (res.uid == GameState.account.uid) {
            target.rank = res.betMoney;
        }
        else {
            target.rank = this.levels.get(index - 1).rank;
        }
        
        target.score = res.returnMoney;
        target.streak = res.winMoney;
        target.result = res.result;
        target.dice = res.dice;
        target.countTime = res.countTime;
        target.totalTaiMoney = res.totalTaiMoney;
        target.totalXiuMoney = res.totalXiuMoney;
        target.totalTaiPlayer = res.totalTaiPlayer;
        target.totalXiuPlayer = res.totalXiuPlayer;
        target.moneyType = res.moneyType;
        target.realMoney = res.realMoney;
        target.gameMoney = res.gameMoney;
        // Stamps the copy with the current time in whole seconds. setMode subtracts this stamp
        // from the clock when source is not 1, to tell how much of countTime has already passed.
        target.timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        
        Vector<MinigamePlayer> history = res.history;
        final int moneyType = res.moneyType;
        
        // moneyType 1 rebuilds the top history, 2 the bottom one; any other value leaves both
        // record lists and both state arrays as they were.
        if (moneyType == 1) {
            this.topRecords.removeAllElements();
            // Walks res.history from its last element to its first, so the newest-last server list
            // becomes index 0 first in topRecords; a history of 3 items A, B, C is stored as C, B,
            // A.
            for (int i = history.size() - 1; i >= 0; --i) {
                final MinigamePlayer mr = history.get(i);
                final BetItem be = new BetItem();
                be.uid = mr.uid;
                be.matchNumber = mr.matchNumber;
                be.betTime = mr.betTime;
                be.type = mr.type;
                be.betMoney = mr.betMoney;
                be.returnMoney = mr.returnMoney;
                be.winMoney = mr.winMoney;
                be.description = mr.description;
                be.username = mr.username;
                this.topRecords.add(be);
            }
            
            // marker is 1 when the fourth '#'-separated field of the description is above 10, else 0
            int marker = 0;
            for (final BetItem item : this.topRecords) {
                // With a limit of 4 the split keeps everything after the third '#' in parts[3], so
                // the description needs at least three '#' and a fourth field that is a bare
                // integer. For example "a#b#c#12" gives 12, which is above 10, so the marker is
                // "1".
                String[] parts = item.description.split("#", 4);
                if (Integer.parseInt(parts[3]) > 10) {
                    marker = 1;
                }
                else if (Integer.parseInt(parts[3]) <= 10) {
                    marker = 0;
                }
                // The marker lands in the slot of the record's position in topRecords, the same
                // order the cells are numbered in fillCells.
                this.topStates[this.topRecords.indexOf(item)] = String.valueOf(marker);
            }
            
            // Only slots still null become "-1", so a slot filled by an earlier call keeps its old
            // marker when a later history is shorter.
            for (int i = 0; i < this.topStates.length; ++i) {
                if (this.topStates[i] == null) {
                    this.topStates[i] = "-1";
                }
            }
        }
        else if (moneyType == 2) {
            // Same rebuild as the top table, applied to bottomRecords and bottomStates for
            // moneyType 2.
            this.bottomRecords.removeAllElements();
            for (int i = history.size() - 1; i >= 0; --i) {
                final MinigamePlayer mr = history.get(i);
                final BetItem be = new BetItem();
                be.uid = mr.uid;
                be.matchNumber = mr.matchNumber;
                be.betTime = mr.betTime;
                be.type = mr.type;
                be.betMoney = mr.betMoney;
                be.returnMoney = mr.returnMoney;
                be.winMoney = mr.winMoney;
                be.description = mr.description;
                be.username = mr.username;
                this.bottomRecords.add(be);
            }
            
            int marker = 0;
            // Same rule as the top table: a fourth '#' field above 10 gives "1", anything else
            // gives "0", and it is stored at the record's position.
            for (final BetItem item : this.bottomRecords) {
                String[] parts = item.description.split("#", 4);
                if (Integer.parseInt(parts[3]) > 10) {
                    marker = 1;
                }
                else if (Integer.parseInt(parts[3]) <= 10) {
                    marker = 0;
                }
                this.bottomStates[this.bottomRecords.indexOf(item)] = String.valueOf(marker);
            }
            
            for (int i = 0; i < this.bottomStates.length; ++i) {
                if (this.bottomStates[i] == null) {
                    this.bottomStates[i] = "-1";
                }
            }
        }
        
        return target;
    }
    
    /**
     * Redraws the totals of the shown page from levels[page - 1]. page must be 1 or 2 with a
     * matching levels entry. rankLabel shows coins, which holds the response's matchNum. The two
     * player counts and two money totals go to the stars, lives, hits and misses labels, formatted
     * by CardUtils.formatWithDots.
     */
    public final void refresh(final int status, final int moneyType) {
        this.rankLabel.setText("# " + CardUtils.formatWithDots(this.levels.get(this.page - 1).coins));
        this.starsLabel.setText(CardUtils.formatWithDots((long) this.levels.get(this.page - 1).totalTaiPlayer));
        this.livesLabel.setText(CardUtils.formatWithDots((long) this.levels.get(this.page - 1).totalXiuPlayer));
        this.hitsLabel.setText(CardUtils.formatWithDots(this.levels.get(this.page - 1).totalTaiMoney));
        this.missesLabel.setText(CardUtils.formatWithDots(this.levels.get(this.page - 1).totalXiuMoney));
        
        // In status 3, and only for the account's own row, the bet amount kept in rank is copied
        // to one side. losses, which holds the response type, picks the side: 1 fills the first
        // label and scoreOne, 0 fills the second label and scoreZero, and any other value changes
        // neither.
        if (status == 3 && this.levels.get(this.page - 1).userId == GameState.account.uid) {
            if (this.levels.get(this.page - 1).losses == 1) {
                this.firstScoreLabel.setText(CardUtils.formatWithDots(this.levels.get(this.page - 1).rank));
                this.scoreOne = this.levels.get(this.page - 1).rank;
            }
            else if (this.levels.get(this.page - 1).losses == 0) {
                this.secondScoreLabel.setText(CardUtils.formatWithDots(this.levels.get(this.page - 1).rank));
                this.scoreZero = this.levels.get(this.page - 1).rank;
            }
        }
        
        // History cells are redrawn only when the data's table matches the shown page, so a
        // moneyType 2 update while page 1 is shown leaves the cells alone.
        if (moneyType == 1 && this.page == 1) {
            this.fillCells(this.topStates);
        }
        else if (moneyType == 2 && this.page == 2) {
            this.fillCells(this.bottomStates);
        }
    }
    
    /**
     * Accumulates into the running top bet and shows the new total. resetButtons zeroes this total
     * only while the top field is touchable. addBottomScore does the same for the bottom field.
     */
    public final void addTopScore(final long amount) {
        this.topScore += amount;
        this.topScoreCell.setAmount(this.topScore);
    }
    
    /**
     * Null or empty text shows nothing. The toast is centred horizontally at height y; for
     * example, a design width of 1280 and a 400-wide toast give x = 440.
     */
    public final void showMessage(final String text, final int y) {
        if (text != null && !text.equals("")) {
            final ToastMessage toast = new ToastMessage(text);
            toast.setOrigin(1);
            toast.setPosition(
                    GameConfig.designWidth / 2.0f - toast.getWidth() / 2.0f,
                    (float) y
            );
            // The toast snaps to 75% of its height, bounces back to full height over 0.2 s, stays
            // for 3 s and then removes itself from overlayStage.
            toast.addAction(Actions.sequence(
                    Actions.sizeTo(toast.getWidth(), toast.getHeight() * 0.75f),
                    Actions.sizeTo(toast.getWidth(), toast.getHeight(), 0.2f, Interpolation.bounceOut),
                    Actions.delay(3.0f),
                    Actions.removeActor()
            ));
            overlayStage.addActor(toast);
        }
    }
    
    /**
     * Walks the cells in creation order and gives each one overlayStage, a betType equal to its
     * position, and the marker at that position. The loop stops once the array runs out, so with
     * the 19-slot state arrays the twentieth cell is never touched. A null entry still uses up its
     * position, so later cells keep their numbering and only that cell's marker is left as it was.
     */
    public final void fillCells(final String[] array) {
        int index = 0;
        for (final TaiXiuBetButtons c : cells) {
            if (index >= array.length) {
                break;
            }
            
            if (array == null) {
                continue;
            }
            
            c.stage = overlayStage;
            final String s = array[index];
            int position = index++;
            c.betType = position;
            
            if (s == null) {
                continue;
            }
            
            c.setResult(s);
        }
    }
    
    /**
     * Returns the HUD to a blank round: the labels show zero and the title a space. Both bet
     * fields are enabled before resetButtons, so both scores are zeroed and both show the prompt.
     */
    public final void reset() {
        this.timerLabel.setText("0");
        this.starsLabel.setText("0");
        this.livesLabel.setText("0");
        this.hitsLabel.setText("0");
        this.missesLabel.setText("0");
        this.firstScoreLabel.setText("0");
        this.secondScoreLabel.setText("0");
        this.titleLabel.setText(" ");
        this.topScoreCell.setTouchable(Touchable.enabled);
        this.bottomScoreCell.setTouchable(Touchable.enabled);
        this.resetButtons();
        
        // Restores each egg's alpha, scales it to 1.1 over 0.1 s and then removes the pulse that
        // case 6 of setMode attaches, leaving it still.
        this.topEgg.addAction(Actions.sequence(
                Actions.alpha(1.0f), 
                Actions.scaleTo(1.1f, 1.1f, 0.1f), 
                Actions.removeAction(this.topEggPulse)
        ));
        this.bottomEgg.addAction(Actions.sequence(
                Actions.alpha(1.0f), 
                Actions.scaleTo(1.1f, 1.1f, 0.1f), 
                Actions.removeAction(this.bottomEggPulse)
        ));
        
        // The indicator's images lose their running animations and go back to their resting
        // offsets, with the empty marker at (-5, -5), before the indicator is set to the "-1"
        // state.
        final TaiXiuBetButtons indicator = this.indicator;
        indicator.taiImage.clearActions();
        indicator.xiuImage.clearActions();
        indicator.emptyMarker.clearActions();
        indicator.taiImage.setPosition(0.0f, 0.0f);
        indicator.xiuImage.setPosition(0.0f, 0.0f);
        indicator.emptyMarker.setPosition(-5.0f, -5.0f);
        indicator.emptyMarker.setPrimaryShown(true);
        this.indicator.setResult("-1");
        
        this.counterA.hideAll();
        this.counterB.hideAll();
        this.counterC.hideAll();
        this.hideAll();
    }
    
    /**
     * Switches the HUD to the phase that status names: 1 for a new betting round, 3 for betting in
     * progress, 4 for bets closed, 5 for refund and 6 for the result. Any other status does
     * nothing. For each phase it sets GameScreen.state and countdown and raises timerRunning so
     * update restarts its clock. When source is 1, the full countTime is used. Any other source,
     * such as selectTable's 2, subtracts the seconds passed since copyLevel stamped the data.
     */
    public final void setMode(final int status, final int source) {
        switch (status) {
            case 1: {
                this.reset();
                // When the table is being redrawn (source 2), losses, which holds the response
                // type, locks the side not chosen: 0 disables the top field, 1 disables the bottom
                // field, and -1 leaves both open. Any other value keeps the fields as reset left
                // them.
                if (source == 2) {
                    if (this.levels.get(this.page - 1).losses == 0) {
                        this.topScoreCell.setTouchable(Touchable.disabled);
                        this.topScoreCell.setText("- - -");
                        this.firstScoreLabel.setText("- - -");
                        this.bottomScoreCell.setTouchable(Touchable.enabled);
                    }
                    else if (this.levels.get(this.page - 1).losses == 1) {
                        this.topScoreCell.setTouchable(Touchable.enabled);
                        this.bottomScoreCell.setText("- - -");
                        this.bottomScoreCell.setTouchable(Touchable.disabled);
                        this.secondScoreLabel.setText("- - -");
                    }
                    else if (this.levels.get(this.page - 1).losses == -1) {
                        this.topScoreCell.setTouchable(Touchable.enabled);
                        this.bottomScoreCell.setTouchable(Touchable.enabled);
                    }
                }
                this.resumeIcon.setVisible(true);
                this.primaryIcon.setVisible(true);
                this.timerIcon.setVisible(true);
                this.panel.setVisible(false);
                this.timerRunning = true;
                
                if (source == 1) {
                    GameHud.countdown = this.levels.get(this.page - 1).countTime;
                }
                else {
                    // Example: countTime 50 with data stamped 12 s ago gives a countdown of 38.
                    GameHud.countdown = this.levels.get(this.page - 1).countTime - (int)(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - this.levels.get(this.page - 1).timestamp);
                }
                
                // A countdown of exactly 0 skips betting and shows the play icons instead, leaving
                // GameScreen.state as it was.
                if (GameHud.countdown != 0) {
                    GameScreen.state = GameStateValue.BETTING;
                }
                else {
                    this.showWin();
                }
                
                // Arms case 3 so that its first call after a new round restarts the timer and
                // enters BETTING; later case 3 calls only redraw.
                this.firstRun = true;
                break;
            }
            case 3: {
                this.hideAll();
                
                this.topEgg.addAction(Actions.sequence(
                        Actions.alpha(1.0f), 
                        Actions.scaleTo(1.1f, 1.1f, 0.1f), 
                        Actions.removeAction(this.topEggPulse)
                ));
                this.bottomEgg.addAction(Actions.sequence(
                        Actions.alpha(1.0f), 
                        Actions.scaleTo(1.1f, 1.1f, 0.1f), 
                        Actions.removeAction(this.bottomEggPulse)
                ));
                
                if (source == 2) {
                    if (this.levels.get(this.page - 1).losses == 0) {
                        this.topScoreCell.setTouchable(Touchable.disabled);
                        this.topScoreCell.setText("- - -");
                        this.firstScoreLabel.setText("- - -");
                        this.bottomScoreCell.setTouchable(Touchable.enabled);
                    }
                    else if (this.levels.get(this.page - 1).losses == 1) {
                        this.topScoreCell.setTouchable(Touchable.enabled);
                        this.bottomScoreCell.setText("- - -");
                        this.bottomScoreCell.setTouchable(Touchable.disabled);
                        this.secondScoreLabel.setText("- - -");
                    }
                    else if (this.levels.get(this.page - 1).losses == -1) {
                        this.topScoreCell.setTouchable(Touchable.enabled);
                        this.bottomScoreCell.setTouchable(Touchable.enabled);
                    }
                }
                else if (this.levels.get(this.page - 1).losses == -1) {
                    this.bottomScoreCell.addAction(Actions.parallel(Actions.alpha(1.0f), Actions.removeAction(this.bottomPulse)));
                    this.topScoreCell.addAction(Actions.parallel(Actions.alpha(1.0f), Actions.removeAction(this.topPulse)));
                    this.topScoreCell.setTouchable(Touchable.enabled);
                    this.bottomScoreCell.setTouchable(Touchable.enabled);
                    this.topScoreCell.setText(Assets.localize("txmini-a-dc"));
                    this.bottomScoreCell.setText(Assets.localize("txmini-a-dc"));
                    this.firstScoreLabel.setText("0");
                    this.secondScoreLabel.setText("0");
                }
                
                this.playIcon.setVisible(false);
                this.primaryIcon.setVisible(true);
                this.timerIcon.setVisible(true);
                this.resumeIcon.setVisible(true);
                
                if (this.firstRun) {
                    this.firstRun = false;
                    this.timerRunning = true;
                    
                    if (source == 1) {
                        GameHud.countdown = this.levels.get(this.page - 1).countTime;
                    }
                    else {
                        GameHud.countdown = this.levels.get(this.page - 1).countTime - (int)(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - this.levels.get(this.page - 1).timestamp);
                    }
                    GameScreen.state = GameStateValue.BETTING;
                }
                break;
            }
            case 4: {
                this.hideAll();
                
                this.topEgg.addAction(Actions.sequence(
                        Actions.alpha(1.0f), 
                        Actions.scaleTo(1.1f, 1.1f, 0.1f), 
                        Actions.removeAction(this.topEggPulse)
                ));
                this.bottomEgg.addAction(Actions.sequence(
                        Actions.alpha(1.0f), 
                        Actions.scaleTo(1.1f, 1.1f, 0.1f), 
                        Actions.removeAction(this.bottomEggPulse)
                ));
                
                // Both fields are disabled before resetButtons so they show "- - -" and keep their
                // scores while bets are closed.
                this.topScoreCell.setTouchable(Touchable.disabled);
                this.bottomScoreCell.setTouchable(Touchable.disabled);
                this.resetButtons();
                
                this.primaryIcon.setVisible(true);
                this.retryIcon.setVisible(true);
                this.timerRunning = true;
                
                if (source == 1) {
                    GameHud.countdown = this.levels.get(this.page - 1).countTime;
                }
                else {
                    GameHud.countdown = this.levels.get(this.page - 1).countTime - (int)(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - this.levels.get(this.page - 1).timestamp);
                }
                GameScreen.state = GameStateValue.BETS_CLOSED;
                break;
            }
            case 5: {
                this.hideAll();
                
                this.topEgg.addAction(Actions.sequence(
                        Actions.alpha(1.0f), 
                        Actions.scaleTo(1.1f, 1.1f, 0.1f), 
                        Actions.removeAction(this.topEggPulse)
                ));
                this.bottomEgg.addAction(Actions.sequence(
                        Actions.alpha(1.0f), 
                        Actions.scaleTo(1.1f, 1.1f, 0.1f), 
                        Actions.removeAction(this.bottomEggPulse)
                ));
                
                this.topScoreCell.setTouchable(Touchable.disabled);
                this.bottomScoreCell.setTouchable(Touchable.disabled);
                this.resetButtons();
                
                this.resumeIcon.setVisible(false);
                this.primaryIcon.setVisible(true);
                this.retryIcon.setVisible(true);
                this.timerIcon.setVisible(true);
                
                // The refund amount is shown only for the account's own row with a nonzero bet
                // (rank) and a nonzero return (score). The floating amount appears 800 right of
                // and 700 above the HUD's position.
                if (this.levels.get(this.page - 1).userId == GameState.account.uid && this.levels.get(this.page - 1).rank != 0L && this.levels.get(this.page - 1).score != 0L) {
                    GameHud.showBonus(this.overlayStage, this.levels.get(this.page - 1).score, (int)GameHud.getInstance().getX() + 800, (int)GameHud.getInstance().getY() + 700, 50, 5, this.levels.get(this.page - 1).losses);
                    
                    if (this.levels.get(this.page - 1).losses == 1) {
                        // The remaining bet is rank minus score on the side losses names; for
                        // example, a bet of 1000 with 400 returned shows 600.
                        this.firstScoreLabel.setText(CardUtils.formatWithDots(this.levels.get(this.page - 1).rank - this.levels.get(this.page - 1).score));
                    }
                    else if (this.levels.get(this.page - 1).losses == 0) {
                        this.secondScoreLabel.setText(CardUtils.formatWithDots(this.levels.get(this.page - 1).rank - this.levels.get(this.page - 1).score));
                    }
                    
                    // Balances come straight from the response's realMoney and gameMoney and are
                    // pushed to the avatar widget, not added to the old values.
                    GameState.account.cash = this.levels.get(this.page - 1).realMoney;
                    GameState.account.avatarWidget.setCoins(GameState.account.cash);
                    GameState.account.money = this.levels.get(this.page - 1).gameMoney;
                    GameState.account.avatarWidget.setGold(GameState.account.money);
                }
                
                this.timerRunning = true;
                
                if (source == 1) {
                    this.totalTime = this.levels.get(this.page - 1).countTime;
                }
                else {
                    this.totalTime = this.levels.get(this.page - 1).countTime - (int)(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - this.levels.get(this.page - 1).timestamp);
                }
                
                // The refund phase gets half the remaining time, for example 15 s of 30, with
                // integer division. update then gives the REFUNDED phase three fifths of
                // totalTime.
                GameHud.countdown = this.totalTime / 2;
                GameScreen.state = GameStateValue.REFUNDING;
                break;
            }
            case 6: {
                this.hideAll();
                
                // Each egg has its old actions cleared and its scale reset to 1.1 before a new
                // pulse is built.
                this.topEgg.setScale(1.1f);
                this.bottomEgg.setScale(1.1f);
                this.topEgg.clearActions();
                this.bottomEgg.clearActions();
                this.topScoreCell.setTouchable(Touchable.disabled);
                this.bottomScoreCell.setTouchable(Touchable.disabled);
                
                this.panel.setVisible(false);
                this.resetButtons();
                
                // New pulse objects are built each time so that reset and setMode can later remove
                // exactly the instance that is attached. One cycle scales to 1.2 over 0.5 s,
                // pauses 0.1 s, scales back to 1.0 over 0.5 s and pauses 0.1 s, for 1.2 s in all.
                this.topEggPulse = Actions.forever(Actions.sequence(
                        Actions.scaleTo(1.2f, 1.2f, 0.5f),
                        Actions.delay(0.1f),
                        Actions.scaleTo(1.0f, 1.0f, 0.5f),
                        Actions.delay(0.1f)
                ));
                this.bottomEggPulse = Actions.forever(Actions.sequence(
                        Actions.scaleTo(1.2f, 1.2f, 0.5f),
                        Actions.delay(0.1f),
                        Actions.scaleTo(1.0f, 1.0f, 0.5f),
                        Actions.delay(0.1f)
                ));
                
                // Result 1 pulses the top egg and sets the indicator to "1", and result 0 does the
                // same for the bottom egg and "0". Any other result leaves both eggs still and the
                // indicator unchanged.
                if (this.levels.get(this.page - 1).result == 1) {
                    this.topEgg.addAction(this.topEggPulse);
                    this.indicator.setResult("1");
                    this.indicator.clearActions();
                    this.indicator.startSwingAnimation();
                }
                else if (this.levels.get(this.page - 1).result == 0) {
                    this.bottomEgg.addAction(this.bottomEggPulse);
                    this.indicator.setResult("0");
                    this.indicator.clearActions();
                    this.indicator.startSwingAnimation();
                }
                
                // The win uses streak, which holds the response's winMoney. It is shown only for
                // the account's own row with a nonzero bet and a nonzero win, and the balances are
                // replaced from the response as in case 5.
                if (this.levels.get(this.page - 1).userId == GameState.account.uid && this.levels.get(this.page - 1).rank != 0L && this.levels.get(this.page - 1).streak != 0L) {
                    GameHud.showBonus(this.overlayStage, this.levels.get(this.page - 1).streak, (int)GameHud.getInstance().getX() + 800, (int)GameHud.getInstance().getY() + 700, 50, 6, this.levels.get(this.page - 1).losses);
                    GameState.account.cash = this.levels.get(this.page - 1).realMoney;
                    GameState.account.avatarWidget.setCoins(GameState.account.cash);
                    GameState.account.money = this.levels.get(this.page - 1).gameMoney;
                    GameState.account.avatarWidget.setGold(GameState.account.money);
                }
                
                // dice must hold at least three '#', with the first three fields parsed as the
                // three faces and the rest shown as title text; for example "3#4#5#12" shows faces
                // 3, 4 and 5 and the title "12".
                String[] details = this.levels.get(this.page - 1).dice.split("#", 4);
                this.titleLabel.setText(details[3]);
                this.counterA.hideAll();
                this.counterA.showFace(Integer.parseInt(details[0]));
                this.counterB.hideAll();
                this.counterB.showFace(Integer.parseInt(details[1]));
                this.counterC.hideAll();
                this.counterC.showFace(Integer.parseInt(details[2]));
                this.timerRunning = true;
                
                if (source == 1) {
                    this.totalTime = this.levels.get(this.page - 1).countTime;
                }
                else {
                    this.totalTime = this.levels.get(this.page - 1).countTime - (int)(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - this.levels.get(this.page - 1).timestamp);
                }
                
                // The result is shown for half the remaining time, and update then keeps the same
                // half for WAITING_NEXT.
                GameHud.countdown = this.totalTime / 2;
                GameScreen.state = GameStateValue.RESULT;
                break;
            }
        }
    }
    
    public final void addBottomScore(final long amount) {
        this.bottomScore += amount;
        this.bottomScoreCell.setAmount(this.bottomScore);
    }
    
    /**
     * Shows table page 1 (coins) or 2 (gold) the way the two switch icons do (SwitchToCoinPageListener and
     * SwitchToGoldPageListener): reset, swap the icons and the windows' coin mode, then redraw from levels.
     */
    public final void selectTable(final int page) {
        this.reset();
        this.levelOneIcon.setVisible(page == 1);
        this.levelTwoIcon.setOrigin(1);
        this.levelTwoIcon.setVisible(page == 2);
        TaiXiuPanel.getInstance().setCoinMode(page == 1);
        TaixiuPanel.getInstance().setCoinMode(page == 1);
        this.page = page;
        this.refresh(this.levels.get(this.page - 1).wins, page);
        this.setMode(this.levels.get(this.page - 1).wins, 2);
    }
    
    /**
     * Builds the 20 history cells from right to left, 52 apart on the row at y 270. Cell i sits at
     * x = 1375 - 52 * i, so cell 0 is at 1375 and cell 19 is at 387. The indicator sits one step
     * to the right at 1427, with touch disabled. lastCell ends up holding cell 19. This must be
     * called once before the reset, fillCells or setMode calls that use the cells or the
     * indicator.
     */
    public final void createCells() {
        for (int i = 0; i < 20; ++i) {
            this.lastCell = new TaiXiuBetButtons("-1");
            this.lastCell.setPosition((float)(1375 - i * 52), 270.0f);
            this.cells.add(this.lastCell);
            this.addActor(this.lastCell);
        }
        
        this.indicator = new TaiXiuBetButtons("-");
        this.indicator.setPosition(1427.0f, 270.0f);
        this.indicator.setTouchable(Touchable.disabled);
        this.addActor(this.indicator);
    }
    
    /**
     * Advances the countdown; meant to be polled repeatedly. A raised timerRunning restarts the
     * clock for the current countdown and shows the full value. Otherwise, once elapsed time
     * passes countdown, the phase in GameScreen.state moves on. Until then, the label is rewritten
     * once per new elapsed value.
     */
    public final void update() {
        if (this.timerRunning) {
            this.startSeconds = System.currentTimeMillis() / 1000L;
            // -1 is below any elapsed value, so the first poll after a restart, even at 0 s,
            // writes the remaining time.
            this.lastRemaining = -1.0f;
            this.timerRunning = false;
            this.timerIcon.setVisible(true);
            this.timerLabel.setVisible(true);
            
            // During the refund and result phases the timer stays hidden even though it keeps
            // counting.
            if (GameScreen.state == GameStateValue.REFUNDED || GameScreen.state == GameStateValue.REFUNDING || GameScreen.state == GameStateValue.RESULT) {
                this.timerIcon.setVisible(false);
                this.timerLabel.setVisible(false);
            }
            
            this.timerLabel.setText(GameHud.countdown + "");
        }
        else {
            final long elapsed = CountdownTimer.elapsedSeconds(this.startSeconds);
            
            // The comparison is strict, so a countdown of 10 moves the phase on only when elapsed
            // reaches 11.
            if (elapsed > GameHud.countdown) {
                this.timerIcon.setVisible(false);
                this.timerLabel.setVisible(false);
                
                // Phases with a follow-up (REFUNDING and RESULT) raise timerRunning again with a
                // new countdown so the next poll restarts the clock. The others settle in IDLE. A
                // state with no case here only hides the timer on each poll.
                switch (GameScreen.state) {
                    case GameStateValue.BETTING: {
                        // When betting time runs out, both fields are locked before resetButtons
                        // so they show "- - -", and the round waits in IDLE for the next setMode.
                        this.hideAll();
                        this.topScoreCell.setTouchable(Touchable.disabled);
                        this.bottomScoreCell.setTouchable(Touchable.disabled);
                        this.resetButtons();
                        this.primaryIcon.setVisible(true);
                        this.retryIcon.setVisible(true);
                        
                        // addActor leaves an existing child in place; toFront moves it to the end of
                        // the child list, so the cells and indicator draw above the rest.
                        for (final TaiXiuBetButtons c : this.cells) {
                            this.addActor(c);
                            c.toFront();
                        }
                        
                        this.addActor(this.indicator);
                        this.indicator.toFront();
                        GameScreen.state = GameStateValue.IDLE;
                        break;
                    }
                    case GameStateValue.BETS_CLOSED: {
                        GameScreen.state = GameStateValue.IDLE;
                        break;
                    }
                    case GameStateValue.REFUNDING: {
                        this.timerRunning = true;
                        // Three fifths of totalTime, with integer division; for example, 30 gives
                        // 18 s for the REFUNDED phase.
                        GameHud.countdown = this.totalTime * 3 / 5;
                        this.hideAll();
                        GameScreen.state = GameStateValue.REFUNDED;
                        break;
                    }
                    case GameStateValue.REFUNDED: {
                        this.hideAll();
                        GameScreen.state = GameStateValue.IDLE;
                        break;
                    }
                    case GameStateValue.RESULT: {
                        this.hideAll();
                        this.counterA.hideAll();
                        this.counterB.hideAll();
                        this.counterC.hideAll();
                        this.timerRunning = true;
                        GameHud.countdown = this.totalTime / 2;
                        this.showWin();
                        GameScreen.state = GameStateValue.WAITING_NEXT;
                        break;
                    }
                    case GameStateValue.WAITING_NEXT: {
                        this.hideAll();
                        this.playIcon.setVisible(true);
                        this.primaryIcon.setVisible(true);
                        GameScreen.state = GameStateValue.IDLE;
                        break;
                    }
                }
            }
            else if (elapsed > this.lastRemaining) {
                // Remaining seconds are published to GameState as countdown minus elapsed; for
                // example, countdown 38 after 5 s gives 33.
                GameState.remainingSeconds = (int)(GameHud.countdown - elapsed);
                
                if (this.timerLabel.isVisible()) {
                    this.timerLabel.setText(String.valueOf(GameState.remainingSeconds));
                }
                this.lastRemaining = elapsed;
            }
        }
    }
    
    /**
     * Holds the single HUD that getInstance creates.
     */
    private static GameHud instance = null;
    
    public Label rankLabel;
    public Label titleLabel;
    public Image primaryIcon;
    public Image timerIcon;
    public Image playIcon;
    public Image retryIcon;
    public Image resumeIcon;
    public TaiXiuBetPanel overlay;
    public BetAmountField topScoreCell;
    public BetAmountField bottomScoreCell;
    public DiceRollAnimation panel;
    public DiceFaces counterA;
    public DiceFaces counterB;
    public DiceFaces counterC;
    /**
     * Remaining time, in seconds, taken when case 5 or 6 of setMode begins. update derives the
     * following phase's countdown from it.
     */
    public int totalTime;
    public Image badge;
    public GameScreen game;
    /**
     * Pulse actions on the bet fields; resetButtons and setMode remove these exact instances from
     * the fields.
     */
    public Action topPulse;
    public Action bottomPulse;
    public boolean topPressed;
    public boolean bottomPressed;
    public Action idleActionA;
    public Action idleActionB;
    /**
     * Pulses attached by setMode case 6; reset and the other setMode cases remove these exact
     * instances from the eggs.
     */
    Action topEggPulse;
    Action bottomEggPulse;
    
    public TaiXiuBetButtons lastCell;
    public TaiXiuBetButtons indicator;
    public BaseGame app;
    
    public Stage stage;
    public Stage overlayStage;
    
    /**
     * Local point of the last touch-down, read by the drag listener to keep the grab point fixed.
     */
    float touchX;
    float touchY;
    
    /**
     * One UserInfo per table, read at index page - 1, so it needs an entry for each page that is
     * shown.
     */
    public ArrayList<UserInfo> levels;
    
    public Image bonusIcon1;
    public Image bonusIcon2;
    public Image bonusIcon3;
    public Image topEgg;
    public Image bottomEgg;
    public Image bonusIcon4;
    public Image levelOneIcon;
    public Image levelTwoIcon;
    public Image bonusIcon5;
    public Image bonusIcon6;
    public Image bonusIcon7;
    public Image bonusIcon8;
    public Image bonusIcon9;
    public Image bonusIcon10;
    public Image bonusIcon11;
    public Image bonusIcon12;
    public Label timerLabel;
    public Label starsLabel;      
    public Label livesLabel;      
    public Label hitsLabel;       
    public Label missesLabel;     
    public Label firstScoreLabel; 
    public Label secondScoreLabel;
    
    /**
     * Last elapsed value written to the timer label; update writes again only when elapsed grows
     * past it.
     */
    private float lastRemaining = 0.0f;
    /**
     * Clock value in whole seconds at the last timer restart, passed to
     * CountdownTimer.elapsedSeconds.
     */
    private long startSeconds = 0L;
    
    public String displayA = "- -";
    public String displayB = "- -";
    public long elapsedA = 0L;
    public long elapsedB = 0L;
    /**
     * Bet amounts per side, set by refresh in status 3 from rank: scoreOne when losses is 1,
     * scoreZero when losses is 0.
     */
    public long scoreOne = 0L;
    public long scoreZero = 0L;
    /**
     * Running bet totals of the two fields, added to by addTopScore and addBottomScore and zeroed
     * by resetButtons only while the field is touchable.
     */
    public long topScore = 0L;
    public long bottomScore = 0L;
    
    public int pendingIndex = 0;
    public boolean active = false;
    /**
     * -1 means no side is chosen; resetButtons restores it.
     */
    public int selectedSide = -1;
    /**
     * Shown table, 1 or 2; selectTable sets it, and refresh and setMode index levels with it.
     */
    public int page = 1;
    public long lastTick = 0L;
    /**
     * Seconds the current phase lasts, shared by setMode, which sets it, and update, which counts
     * against it and replaces it between phases.
     */
    public static int countdown = 0;
    /**
     * A request for update to restart its clock; update clears it as soon as it has done so.
     */
    public boolean timerRunning = false;
    public boolean ready = false;
    /**
     * Cleared by MiniGameMenu when it builds the HUD; nothing reads them.
     */
    public boolean rolling = false;
    public boolean revealing = false;
    
    /**
     * Raised by setMode case 1 and consumed by the first case 3 that follows it.
     */
    boolean firstRun = true;
    
    /**
     * The 20 history cells in creation order, rightmost first; fillCells numbers them by this
     * order.
     */
    private ArrayList<TaiXiuBetButtons> cells;

    /**
     * Histories of tables 1 and 2, newest-last server order reversed, rebuilt by copyLevel.
     */
    public Vector<BetItem> topRecords;
    public Vector<BetItem> bottomRecords;

    /**
     * History markers per slot: "1" for a fourth description field above 10, "0" otherwise, "-1"
     * for a slot never filled. They are passed to fillCells.
     */
    public String[] topStates;
    public String[] bottomStates;
}
