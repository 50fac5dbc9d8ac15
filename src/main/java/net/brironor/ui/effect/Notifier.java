/*
 * Shows an amount as NumberImages on the stage: a positive amount with isForYou true, a negative
 * one as its absolute value with isForYou false, and 0 shows nothing. Positions 0 to 6 pick a
 * fixed anchor and rise distance; any other value leaves all three at 0. The number fades in over
 * 0.8 s, stays 5 s, then fades out over 1 s while rising by deltaY, and removes itself.
 */
package net.brironor.ui.effect;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;

import net.brironor.ui.NumberImages;

public class Notifier {
	static String TAG=Notifier.class.getSimpleName();

	public static void show(Stage stage, long rewardAmt, int position) {
		if (rewardAmt == 0) return;

		boolean isForYou = true;
		if (rewardAmt < 0) { // send
			rewardAmt = -rewardAmt;
			isForYou = false;
		}

		float posX=0, posY=0, deltaY=0;
		if(position==0) {
			posX = 670;
			posY = 250;
			deltaY = 80;
		}
		if(position==1){
			posX = 180;
			posY = 218 + 80;
			deltaY = 80;
		}
		if(position==2) {
			posX = 180;
			posY = 218 + 80 + 250;
			deltaY = 80;

		}
		// Only position 3 rises 40 instead of 80.
		if(position==3) {
			posX = 390;
			posY = 679 + 40 + 40;
			deltaY = 40;
		}
		if(position==4) {
			posX = 670 + 620;
			posY = 679 + 40 + 40;
			deltaY = 80;
		}
		if(position==5) {
			posX = 1510;
			posY = 548;
			deltaY = 80;
		}
		if(position==6) {
			posX = 1510;
			posY = 218 + 80;
			deltaY = 80;
		}

		NumberImages num = new NumberImages(rewardAmt, isForYou, posX, posY);

		num.addAction(sequence(alpha(1f, .8f), delay(5), parallel(alpha(0f, 1f),
				moveBy(0, deltaY, 1, Interpolation.swingIn)), removeActor()));
		stage.addActor(num);
	}
}
