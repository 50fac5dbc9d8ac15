/*
 * Shared state for a one-time-code popup. The listeners in this package read its fields (otpLabel,
 * otpToggle, helper, context, game) and call dismiss to close it. Only the stages, game, screen
 * and helper are set by the constructor; the widgets and window are public fields set from
 * outside.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import net.talrolor.core.BaseGame;
import net.brironor.screen.GameScreen;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.PlainImageGroup;

public final class OtpPopup {
  public ImageToggle otpToggle;
  public Label otpLabel;
  public Window window;
  GameScreen context;
  public Stage stage;
  public Stage overlayStage;
  BaseGame game;
  /**
   * Created once from both stages; OtpFieldListener uses it to edit otpLabel.
   */
  InputHelper helper;

  public OtpPopup(Stage stage, Stage overlayStage, BaseGame game, GameScreen context) {
    this.context = context;
    this.stage = stage;
    this.overlayStage = overlayStage;
    this.game = game;
    this.helper = new InputHelper(this.stage, this.overlayStage);
  }

  /**
   * Needs window to be set. Backdrop groups are hidden and taken off the stage at once, while
   * the window fades out.
   */
  public final void dismiss() {
    // Backdrops are removed from the stage's actor array within this loop, as well as hidden.
    for (Actor actor : stage.getActors()) {
      if (actor instanceof PlainImageGroup) {
        actor.setVisible(false);
        stage.getActors().removeValue(actor, true);
        actor.addAction(Actions.sequence(
            Actions.alpha(0.0f, 0.2f),
            Actions.removeActor(actor)
        ));
      }
    }
    // The window first stops taking input, so clicks during the 0.2 s fade are ignored, then
    // removes itself from its parent.
    Touchable tochability = Touchable.disabled;
    window.addAction(Actions.sequence(
        Actions.touchable(tochability),
        Actions.alpha(0.0f, 0.2f),
        Actions.removeActor()
    ));

  }

}
