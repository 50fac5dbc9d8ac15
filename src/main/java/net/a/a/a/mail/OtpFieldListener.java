/*
 * Click listener for an OtpPopup's code field: asks the popup's InputHelper to edit otpLabel,
 * passing 6 as second argument.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class OtpFieldListener extends ClickListener {
  final OtpPopup popup;

  public OtpFieldListener(OtpPopup owner) {
    super();
    popup = owner;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    super.clicked(event, x, y);
    popup.helper.showLabelEditor(popup.otpLabel, 6);
  }
}
