/*
 * Holds the popup panel it was made for. On each click it runs the base ClickListener handling and
 * then asks Gdx.input to hide the on-screen keyboard, so tapping the popup closes an open
 * keyboard.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A click hides the on-screen keyboard and does nothing else.
 */
public final class PopupHideKeyboardListener extends ClickListener {
  final PopupPanel panel;

  public PopupHideKeyboardListener(PopupPanel owner) {
    super();
    panel = owner;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    super.clicked(event, x, y);
    Gdx.input.setOnscreenKeyboardVisible(false);
  }
}
