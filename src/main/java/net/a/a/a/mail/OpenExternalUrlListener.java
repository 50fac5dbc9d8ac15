/*
 * Opens the address held in GameState.externalUrl when its actor is clicked. The field is read at
 * click time, so the newest value is used.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.brironor.core.GameState;

/**
 * Opens GameState.externalUrl through Gdx.net.openURI, which hands it to the platform.
 */
public final class OpenExternalUrlListener extends ClickListener {
  final PopupPanel panel;

  public OpenExternalUrlListener(PopupPanel owner) {
    super();
    panel = owner;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    super.clicked(event, x, y);
    Gdx.net.openURI(GameState.externalUrl);
  }
}
