/*
 * Plain holder for a window, a backdrop group, title and content labels and two stages. The
 * constructor sets only the stages; the other public fields start null.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import net.brironor.ui.PlainImageGroup;

public final class PopupPanel {
  public Window window;
  public PlainImageGroup overlay;
  public Label titleLabel;
  public Label contentLabel;
  public Stage stage;
  public Stage overlayStage;

  public PopupPanel(Stage stage, Stage overlayStage) {
    this.stage = stage;
    this.overlayStage = overlayStage;
  }
}
