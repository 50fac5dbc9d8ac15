/*
 * Behaves like OtpHelpListener: on click, toasts the localized "lg-str1" text,
 * GameState.supportPhone and "wdfmcf-str1" when supportPhone is non-empty. Any exception,
 * including one from a null supportPhone, is silently ignored.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.brironor.core.GameState;

public final class OtpLinkListener extends ClickListener {
  final OtpPopup popup;

  public OtpLinkListener(OtpPopup owner) {
    super();
    popup = owner;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    super.clicked(event, x, y);
    try {
      if (!GameState.supportPhone.equals("")) {
        popup.context.showToast(Assets.localize("lg-str1") + " " + GameState.supportPhone + " " + Assets.localize("wdfmcf-str1"), 770);
      }
    } catch (Exception ex) {

    }
  }
}
