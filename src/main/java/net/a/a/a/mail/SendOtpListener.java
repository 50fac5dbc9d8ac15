/*
 * On click, resets the popup's code label to the localized "str-nmotp" text in grey and locks the
 * send toggle. It then calls game.onEvent with GameState.transferCode and transferRef.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.brironor.core.GameState;

public final class SendOtpListener extends ClickListener {
  final OtpPopup popup;

  public SendOtpListener(OtpPopup owner) {
    super();
    popup = owner;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    super.clicked(event, x, y);
    popup.otpLabel.setText(Assets.localize("str-nmotp"));
    // The RGBA8888 value gives mid grey at full opacity.
    popup.otpLabel.setColor(new Color(0x7A7A7AFF));
    popup.otpToggle.setSelectedWidget(true);
    popup.otpToggle.setTouchable(Touchable.disabled);
    // The toggle stays selected and untouchable for 30 s of stage time, blocking repeat sends,
    // then is re-enabled and deselected. The delay only advances while the toggle is on an acting
    // stage.
    popup.otpToggle.addAction(Actions.sequence(
        Actions.delay(30.0f),
        Actions.run(new Runnable() {
          @Override
          public void run() {
            popup.otpToggle.setTouchable(Touchable.enabled);
            popup.otpToggle.setSelectedWidget(false);
          }
        })
    ));
    popup.game.onEvent(GameState.transferCode, GameState.transferRef);
  }
}
