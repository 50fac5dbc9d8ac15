/*
 * Click listener that closes the owning OtpPopup by calling its dismiss method on every click.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class CloseButtonListener extends ClickListener {
  final OtpPopup popup;

  public CloseButtonListener(OtpPopup owner) {
    super();
    popup = owner;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    popup.dismiss();
  }
}
