/*
 * Represents one pagination button that shows a page number in one of two looks. The selected look
 * has a selection image and a label tinted with a fixed colour; the plain look has an untinted
 * label. select and deselect switch which look is visible, write the number into the matching
 * label and store it in page. isSelected reads the state back from the selection image's
 * visibility.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.talrolor.core.Assets;

public final class PageButton extends Group
{
  public int page;
  private Image selectImage = new Image(Assets.instance.skin.getDrawable("taixiu-page-select"));
  private Label selectedLabel = new Label("-", 
    Assets.instance.skin, "utm-avo-25bold-white", new Color(443478527));
  private Label plainLabel = new Label("-", 
    Assets.instance.skin, "utm-avo-25bold-white");
  
  /**
   * Until select or deselect is called, all three actors are visible and both labels read "-".
   */
  public PageButton()
  {
    this.selectedLabel.setAlignment(1);
    this.plainLabel.setAlignment(1);
    this.selectImage.setScale(1.2F);
    this.selectedLabel.setFontScale(1.2F);
    this.plainLabel.setFontScale(1.2F);
    this.selectedLabel.setWidth(50.0F);
    this.plainLabel.setWidth(50.0F);
    
    this.selectImage.setPosition(3.0F, 3.0F);
    this.selectedLabel.setPosition(6.0F, 13.0F);
    this.plainLabel.setPosition(6.0F, 13.0F);
    
    addActor(this.selectImage);
    addActor(this.selectedLabel);
    addActor(this.plainLabel);
  }
  
  public final void select(int index)
  {
    this.selectImage.setVisible(true);
    this.selectedLabel.setVisible(true);
    this.plainLabel.setVisible(false);
    this.selectedLabel.setText(String.valueOf(index));
    this.page = index;
  }
  
  public final boolean isSelected()
  {
    return this.selectImage.isVisible();
  }
  
  public final void deselect(int index)
  {
    this.selectImage.setVisible(false);
    this.selectedLabel.setVisible(false);
    this.plainLabel.setVisible(true);
    this.plainLabel.setText(String.valueOf(index));
    this.page = index;
  }
}
