/*
 * Shows a modal confirm popup on a second stage, with a full-screen background group placed on a
 * root stage. One method both opens and closes. Each call first strips any PlainImageGroup from
 * the root stage and any Window from the dialog stage. It then either builds a new window with
 * message, OK, cancel and close controls, or, when autoHide is false, tears down the window kept
 * in the public field. Cancel and close reach the teardown by calling the method again with
 * autoHide false, while OK runs only the caller's listener.
 */
package net.a.a.a.mail;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.touchable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.talrolor.core.GameConfig;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.PlainImageGroup;

public final class MessageDialog {

	private Stage rootStage;
	private Stage dialogStage;
	/**
	 * Holds the window from the last open call; the close path clears it and sets it to null, so a
	 * close call needs an earlier open.
	 */
	public Window window;
	private PlainImageGroup backgroundGroup;

	public MessageDialog(Stage rootStage, Stage dialogStage) {

		super();
		this.rootStage = rootStage;
		this.dialogStage = dialogStage;
	}

	/**
	 * autoHide picks the branch: true builds and shows a fresh dialog, false only closes the
	 * current one; message and confirmListener are read only when it is true.
	 */
	public final void showMessage(String message,
			final ClickListener confirmListener, final boolean autoHide) {

		for (Actor act : this.rootStage.getActors()) {
			if (act instanceof PlainImageGroup) {

				act.setVisible(false);
				// Hidden at once, then removed on a later act of the root stage through a
				// removeActor action, so the background of any earlier dialog goes away.
				act.addAction(Actions.removeActor(act));
			}
		}

		for (Actor act : this.dialogStage.getActors()) {
			if (act instanceof Window) {

				// Removed by identity from the stage's actor array, so only that exact window
				// instance is dropped.
				this.dialogStage.getActors().removeValue(act, true);
			}
		}

		if (autoHide) {
			Window window = new Window("", Assets.instance.skin);

			
			window.setWidth(1920);
			window.setHeight(1080);

			window.setBackground(new TextureRegionDrawable(
					Assets.instance.regions.backgroundRegion));
			
			backgroundGroup = new PlainImageGroup();
			// The full-screen group sits at (-300, -100) on the root stage behind the dialog;
			// tapping it only hides the on-screen keyboard.
			backgroundGroup.setPosition(-300, -100);

			backgroundGroup.addListener(new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					
					Gdx.input.setOnscreenKeyboardVisible(false);
					
				}
				
			});
			
			rootStage.addActor(backgroundGroup);
			
			
			window.setWidth(1920);
			window.setHeight(1080);

			window.setBackground(new TextureRegionDrawable(
					Assets.instance.regions.backgroundRegion));



			Image popupBg = new Image(Assets.ninePatch("poopup-bg"));
			popupBg.setWidth(1060);
			popupBg.setHeight(490);
			// Centers the 1060 x 490 frame on the design size: x = designWidth/2 − 530, y =
			// designHeight/2 − 245.
			popupBg.setPosition(
					(GameConfig.designWidth / 2f) - (popupBg.getWidth() / 2),
					(GameConfig.designHeight / 2f) - (popupBg.getHeight() / 2));
			window.addActor(popupBg);

			Image ip = new Image(Assets.ninePatch("inner-bg"));
			ip.setWidth(990);
			ip.setHeight(290);
			// The 990 x 290 inner panel shares the frame's horizontal center but sits 60 units
			// higher, leaving room below for the buttons at y = 320.
			ip.setPosition(
					GameConfig.designWidth / 2f - ip.getWidth() / 2,
					GameConfig.designHeight / 2f - ip.getHeight() / 2 + 60);

			window.addActor(ip);

			Label messageLabel = new Label(message, Assets.instance.skin,
					"default");
			 messageLabel.setAlignment(Align.center);

			final Image okBtn = ButtonFactory.createPressableImage("btn-ok");
			final Image cancelBtn = ButtonFactory
					.createPressableImage("btn-huy");

			cancelBtn.addListener(new ClickListener() {

				@Override
				public final void clicked(InputEvent event, float x, float y) {
					// Calling again with autoHide false runs the cleanup loops and then the
					// teardown branch.
					showMessage("", null, false);
				}
			});

			// OK does not close the dialog here; any closing must come from the caller's listener.
			okBtn.addListener(confirmListener);

			final Image closeImage = ButtonFactory
					.createPressableImage("icon-close");
			closeImage.addListener(new ClickListener() {

				@Override
				public final void clicked(InputEvent event, float x, float y) {
					showMessage("", null, false);

				}
			});
			closeImage.setPosition(1432, 726);

			okBtn.setPosition(620, 320);
			cancelBtn.setPosition(1080, 320);
			messageLabel.setPosition(600, 565);

			window.addActor(messageLabel);
			window.addActor(okBtn);
			window.addActor(cancelBtn);

			window.addActor(closeImage);

			// pack sizes the window to its content, and the next call centers it: x = (designWidth
			// − width) / 2, and likewise for y.
			window.pack();
			window.setPosition(
					(GameConfig.designWidth - window.getWidth()) / 2,
					(GameConfig.designHeight - window.getHeight()) / 2);

			this.window = window;

			this.window.setVisible(true);

			this.dialogStage.addActor(window);

			// Inside this branch autoHide is true, so this always yields Touchable.enabled.
			Touchable touchable = autoHide ? Touchable.enabled
					: Touchable.disabled;

			Interpolation showInterpolation = Interpolation.swingOut;

			ScaleToAction action;

			SequenceAction actions;

			// The window starts at 80% size around (960, 540) and grows to full size over 0.2
			// seconds with a swingOut ease; the touchable action runs first in the sequence.
			this.window.setOrigin(960, 540);
			
			this.window.setScale(0.8f);

			action = scaleTo(1, 1, 0.2f, showInterpolation);
			
			
			
			actions = sequence(touchable(touchable), action);

			this.window.addAction(actions);

		}

		else {

			// Empties the window's children and pending actions before the reference is dropped;
			// System.gc only asks the JVM to collect.
			this.window.clear();
			this.window.clearChildren();
			this.window.clearActions();

			this.window = null;
			System.gc();
		}

	}

}
