/*
 * Builds the bet input panel: confirm and cancel buttons, eight chip buttons that add fixed
 * amounts, a ten-digit keypad for typing an amount, a delete button, and a toggle that swaps chips
 * for keypad. Every handler reads game.selectedSide from the shared GameHud to pick the bottom
 * side (0) or the top side (1), then edits that side's score and its BetAmountField cell; any
 * other value makes chip, digit, cancel and delete presses change no score. Confirm copies the
 * chosen side's score into the static selectedBet and sends a bet record through
 * BaseGame.sharedStore unless that amount is zero. Chips and digits share the same two rows, so
 * setKeypadMode keeps only one set visible.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.renvatec.request.RequestBuilder;
import net.brironor.screen.GameScreen;
import net.brironor.screen.GameStateValue;

public final class TaiXiuBetPanel extends Group{
	/**
	 * True while the chips are shown and false while the digit keypad is shown; the constructor
	 * starts in chip mode and the toggle handler flips it on each press.
	 */
	public boolean keypadVisible = true;
	/**
	 * Static, so every panel instance shares it; confirm assigns it before the zero check, which
	 * means a rejected zero bet leaves it at 0.
	 */
	public static long selectedBet = 0L;
	/**
	 * GameHud.getInstance() is read once when the panel is built, and every listener below works
	 * through this reference.
	 */
	GameHud game = GameHud.getInstance();
	private Image confirmButton= ButtonFactory.createPressableImage("taixiu-btn-dongy");
	TaixiuButton chip1k,chip5k,chip10k,chip50k,chip100k,chip500k,chip1m,chip10m;
	private Image toggleKeypadButton,cancelButton,deleteButton;

	TaixiuButton 
	
	digit0,digit1,digit2,digit3,digit4,digit5,digit6,digit7,digit8,digit9;
	
	/**
	 * Wires each button's listener, lays the buttons out in two rows at y 130 and y 40, starts in
	 * chip mode, then adds the actors; the digits are added last, so they draw above the chips.
	 */
	public TaiXiuBetPanel() {
		confirmButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				// Bottom side: if the hud's secondScoreLabel shows anything other than "0", the
				// top cell stops taking touches before the bet is checked; the top branch below
				// mirrors this with firstScoreLabel and the bottom cell.
				if (game.selectedSide == 0) {
					boolean selectedSetIsEmpty = game.secondScoreLabel.getText().toString().equals("0");
					if (!(selectedSetIsEmpty)) {
						game.topScoreCell.setTouchable(Touchable.disabled);
					}
					// A zero amount shows the str-sckhl message and sends nothing.
					selectedBet = game.bottomScore;
					if (selectedBet == 0L) {
						game.showMessage(Assets.localize("str-sckhl"), 600);
					}else {
						// Page 1 bets coins (money type 1), page 2 gold (money type 2).
						if (game.page == 1) {
							// The second argument carries the side, 0 here and 1 in the top
							// branch, and the amount is the side's current score; any page other
							// than 1 takes the type-2 call.
							BaseGame.sharedStore.send(RequestBuilder.buildBetRecord(3, 0, game.bottomScore, 1,0L,0));
						} else {
							BaseGame.sharedStore.send(RequestBuilder.buildBetRecord(3, 0, game.bottomScore, 2,0L,0));
						}
					}
				}else if(game.selectedSide == 1){
					boolean selectedSetIsEmpty = game.firstScoreLabel.getText().toString().equals("0");
					if (!(selectedSetIsEmpty)) {
						game.bottomScoreCell.setTouchable(Touchable.disabled);
					}
					selectedBet = game.topScore;
					if (selectedBet == 0L) {
						game.showMessage(Assets.localize("str-sckhl"), 600);
					}else {
						if (game.page == 1) {
							BaseGame.sharedStore.send(RequestBuilder.buildBetRecord(3, 1, game.topScore, 1,0L,0));
						} else {
							BaseGame.sharedStore.send(RequestBuilder.buildBetRecord(3, 1, game.topScore, 2,0L,0));
						}
					}
				}else if(GameScreen.state == GameStateValue.BETTING){
					game.showMessage(Assets.localize("tx-betac-vlccd"), 600);
				}else{
					game.showMessage(Assets.localize("tx-betac-vlctgd"), 600);
				}
			}
		});
		
		
		chip1k =  new TaixiuButton(1,"1.000");
		chip1k.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				// Moves the origin to the touch point and plays a press pulse: one action scales
				// to 0.8 over 0.05 s while a parallel sequence waits 0.05 s and scales back to 1
				// over 0.05 s, so the pulse ends after 0.1 s. Every chip and digit button repeats
				// this.
				chip1k.setOrigin(x, y);
				chip1k.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				// The chip's fixed amount goes to the hud's add method for the selected side, here
				// 1000 for the "1.000" chip; with no side selected only the animation plays.
				if (game.selectedSide == 0) {
					game.addBottomScore(1000L);
				}else if(game.selectedSide == 1){
					game.addTopScore(1000L);
				}
			}
		});
		
		chip5k =  new TaixiuButton(1,"5.000");
		chip5k.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				chip5k.setOrigin(x, y);
				chip5k.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.addBottomScore(5000L);
				}else if(game.selectedSide == 1){
					game.addTopScore(5000L);
				}
			}
		});
		
		chip10k =  new TaixiuButton(1,"10.000");
		chip10k.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				chip10k.setOrigin(x, y);
				chip10k.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.addBottomScore(10000L);
				}else if(game.selectedSide == 1){
					game.addTopScore(10000L);
				}
			}
		});
		
		chip50k =  new TaixiuButton(1,"50.000");
		chip50k.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				chip50k.setOrigin(x, y);
				chip50k.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.addBottomScore(50000L);
				}else if(game.selectedSide == 1){
					game.addTopScore(50000L);
				}
			}
		});
		cancelButton = ButtonFactory.createPressableImage("taixiu-btn-huy");
		cancelButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				// Zeroes only the selected side's score and shows 0 in its cell; the other side
				// and selectedBet are left as they are.
				if (game.selectedSide == 0) {
					game.bottomScore = 0L;
					game.bottomScoreCell.setAmount(game.bottomScore);
				}else if(game.selectedSide == 1){
					game.topScore = 0L;
					game.topScoreCell.setAmount(game.topScore);
				}
			}
		});
		chip100k =  new TaixiuButton(1,"100K");
		chip100k.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				chip100k.setOrigin(x, y);
				chip100k.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.addBottomScore(100000L);
				}else if(game.selectedSide == 1){
					game.addTopScore(100000L);
				}
			}
		});
		chip500k =  new TaixiuButton(1,"500K");
		chip500k.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				chip500k.setOrigin(x, y);
				chip500k.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.addBottomScore(500000L);
				}else if(game.selectedSide == 1){
					game.addTopScore(500000L);
				}
			}
		});
		chip1m =  new TaixiuButton(1,"1M");
		chip1m.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				chip1m.setOrigin(x, y);
				chip1m.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.addBottomScore(1000000L);
				}else if(game.selectedSide == 1){
					game.addTopScore(1000000L);
				}
			}
		});
		
		chip10m =  new TaixiuButton(1,"10M");
		chip10m.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				chip10m.setOrigin(x, y);
				chip10m.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.addBottomScore(10000000L);
				}else if(game.selectedSide == 1){
					game.addTopScore(10000000L);
				}
			}
		});
		
		// switches between the chip buttons and the digit keypad, resetting both bets
		toggleKeypadButton = ButtonFactory.createPressableImage("taixiu-btn-changebanphim");
		toggleKeypadButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				// Both scores are zeroed whatever the pressed flags say, but only the cells of a
				// pressed side are redrawn: that side shows 0 and the opposite cell shows a
				// placeholder.
				game.topScore 		= 0L;
				game.bottomScore 	= 0L;
				if (game.topPressed) {
					game.topScoreCell.setAmount(game.topScore);
					// page is 1-based here, so page 1 reads levels index 0; a non-zero rank gives
					// "- - -", otherwise the tx-betac-dc text.
					if (game.levels.get(game.page-1).rank != 0L) {
						game.bottomScoreCell.setText("- - -");
					}else {
						game.bottomScoreCell.setText(Assets.localize("tx-betac-dc"));
					}
				}
				// If both flags are set, this block runs last, so the bottom cell ends at 0 and
				// the top cell shows the placeholder.
				if (game.bottomPressed) {
					game.bottomScoreCell.setAmount(game.bottomScore);
					if (game.levels.get(game.page-1).rank != 0L) {
						game.topScoreCell.setText("- - -");
					}else {
						game.topScoreCell.setText(Assets.localize("tx-betac-dc"));
					}
				}
				// The flag's old value picks the mode: true shows the keypad and clears the flag,
				// false shows the chips and sets it.
				if(keypadVisible){
					keypadVisible = !keypadVisible;
					setKeypadMode(true);
				}else{
					keypadVisible = keypadVisible?false:true;
					setKeypadMode(false);
				}
			}
		});
		
		deleteButton = ButtonFactory.createPressableImage("taixiu-btn-dell");
		deleteButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				// Passes selectedSide itself, 0 or 1, which matches the side numbering of
				// backspace; the digit buttons instead pass 1 for bottom and -1 for top to
				// appendDigit.
				if (game.selectedSide == 0) {
					game.bottomScoreCell.backspace(game.selectedSide);
				}else if(game.selectedSide == 1){
					game.topScoreCell.backspace(game.selectedSide);
				}
			}
		});
		
		digit0 = new TaixiuButton(2,"0");
		digit0.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				digit0.setOrigin(x, y);
				digit0.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					// Hud side 0 maps to appendDigit side 1 and hud side 1 to -1, here and in each
					// digit button below.
					game.bottomScoreCell.appendDigit(1,"0");
				}else if(game.selectedSide == 1){
					game.topScoreCell.appendDigit(-1,"0");
				}
			}
		});
		digit1 = new TaixiuButton(2,"1");
		digit1.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				digit1.setOrigin(x, y);
				digit1.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.bottomScoreCell.appendDigit(1,"1");
				}else if(game.selectedSide == 1){
					game.topScoreCell.appendDigit(-1,"1");
				}
			}
		});
		digit2 = new TaixiuButton(2,"2");
		digit2.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				digit2.setOrigin(x, y);
				digit2.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.bottomScoreCell.appendDigit(1,"2");
				}else if(game.selectedSide == 1){
					game.topScoreCell.appendDigit(-1,"2");
				}
			}
		});
		digit3 = new TaixiuButton(2,"3");
		digit3.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				digit3.setOrigin(x, y);
				digit3.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.bottomScoreCell.appendDigit(1,"3");
				}else if(game.selectedSide == 1){
					game.topScoreCell.appendDigit(-1,"3");
				}
			}
		});
		digit4 = new TaixiuButton(2,"4");
		digit4.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				digit4.setOrigin(x, y);
				digit4.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.bottomScoreCell.appendDigit(1,"4");
				}else if(game.selectedSide == 1){
					game.topScoreCell.appendDigit(-1,"4");
				}
			}
		});
		digit5 = new TaixiuButton(2,"5");
		digit5.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				digit5.setOrigin(x, y);
				digit5.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.bottomScoreCell.appendDigit(1,"5");
				}else if(game.selectedSide == 1){
					game.topScoreCell.appendDigit(-1,"5");
				}
			}
		});
		digit6 = new TaixiuButton(2,"6");
		digit6.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				digit6.setOrigin(x, y);
				digit6.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.bottomScoreCell.appendDigit(1,"6");
				}else if(game.selectedSide == 1){
					game.topScoreCell.appendDigit(-1,"6");
				}
			}
		});
		digit7 = new TaixiuButton(2,"7");
		digit7.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				digit7.setOrigin(x, y);
				digit7.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.bottomScoreCell.appendDigit(1,"7");
				}else if(game.selectedSide == 1){
					game.topScoreCell.appendDigit(-1,"7");
				}
			}
		});
		digit8 = new TaixiuButton(2,"8");
		digit8.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				digit8.setOrigin(x, y);
				digit8.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.bottomScoreCell.appendDigit(1,"8");
				}else if(game.selectedSide == 1){
					game.topScoreCell.appendDigit(-1,"8");
				}
			}
		});
		digit9 = new TaixiuButton(2,"9");
		digit9.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent d, float x, float y) {
				super.clicked(d, x, y);
				digit9.setOrigin(x, y);
				digit9.addAction(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.05f),Actions.sequence(Actions.delay(0.05f),Actions.scaleTo(1f, 1f, 0.05f))));
				if (game.selectedSide == 0) {
					game.bottomScoreCell.appendDigit(1,"9");
				}else if(game.selectedSide == 1){
					game.topScoreCell.appendDigit(-1,"9");
				}
			}
		});
		
		// Chip mode fills two rows: confirm and cancel at x 390, chips every 227 px from 617 to
		// 1298, toggle and delete at 1525; the digits sit every 180 px from 640 to 1360 in the
		// same rows.
		confirmButton.setPosition(390, 130);

		chip1k.setPosition(617, 130);
		chip5k.setPosition(844, 130);
		chip10k.setPosition(1071, 130);
		chip50k.setPosition(1298, 130);

		cancelButton.setPosition(390, 40);

		chip100k.setPosition(617, 40);
		chip500k.setPosition(844, 40);
		chip1m.setPosition(1071, 40);
		chip10m.setPosition(1298, 40);

		toggleKeypadButton.setPosition(1525, 130);
		deleteButton.setPosition(1525, 40);

		digit0.setPosition(640, 130);
		digit1.setPosition(820, 130);
		digit2.setPosition(1000, 130);
		digit3.setPosition(1180, 130);
		digit4.setPosition(1360, 130);
		digit5.setPosition(640, 40);
		digit6.setPosition(820, 40);
		digit7.setPosition(1000, 40);
		digit8.setPosition(1180, 40);
		digit9.setPosition(1360, 40);

	
		// Runs before the actors are added, so the panel opens with chips shown and digits hidden,
		// matching the initial true of keypadVisible.
		setKeypadMode(false);
		addActor(confirmButton);
		addActor(chip1k);
		addActor(chip5k);
		addActor(chip10k);
		addActor(chip50k);
		
		addActor(toggleKeypadButton);
		addActor(cancelButton);
		addActor(chip100k);
		addActor(chip500k);
		addActor(chip1m);
		addActor(chip10m);
		addActor(deleteButton);
		
		
		addActor(digit0);
		addActor(digit1);
		addActor(digit2);
		addActor(digit3);
		addActor(digit4);
		addActor(digit5);
		addActor(digit6);
		addActor(digit7);
		addActor(digit8);
		addActor(digit9);
		
	}
	/**
	 * True hides every chip and shows the ten digits, false does the reverse; confirm, cancel,
	 * toggle and delete stay as they are. Only visibility changes, so the scores and keypadVisible
	 * must be kept in step by the caller.
	 */
	public void setKeypadMode(boolean bankerMode) {
		//Chips
		chip1k 		.setVisible(!bankerMode);
		chip5k 		.setVisible(!bankerMode);
		chip10k		.setVisible(!bankerMode);
		chip50k 	.setVisible(!bankerMode);
		chip100k 	.setVisible(!bankerMode);
		chip100k 	.setVisible(!bankerMode);
		chip500k 	.setVisible(!bankerMode);
		chip1m 		.setVisible(!bankerMode);
		chip10m 	.setVisible(!bankerMode);
		//Digits
		digit0		.setVisible(bankerMode);
		digit1		.setVisible(bankerMode);
		digit2		.setVisible(bankerMode);
		digit3		.setVisible(bankerMode);
		digit4		.setVisible(bankerMode);
		digit5		.setVisible(bankerMode);
		digit6		.setVisible(bankerMode);
		digit7		.setVisible(bankerMode);
		digit8		.setVisible(bankerMode);
		digit9		.setVisible(bankerMode);
	}
}
