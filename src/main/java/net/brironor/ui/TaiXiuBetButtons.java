/*
 * Shows a per-session result marker, with the image picked from a result code string, and can make
 * it bob up and down forever. setResult starts with both images visible and narrows them to one or
 * none. Clicking a visible image swaps the two history panels for the session panel, which is fed
 * betType and one of GameHud's record lists chosen by its page. stage and betType are package
 * fields that this class never assigns.
 */
package net.brironor.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.brironor.core.GameState;

/**
 * Result badge for one session: shows the tai image, the xiu image or neither, plus an empty
 * marker when built with "-". Clicking either image opens TaiXiuSessionPanel with this badge's betType
 * and closes the TaiXiuPanel and TaixiuPanel singletons.
 */
public final class TaiXiuBetButtons extends Group
{
  Image taiImage = new Image(Assets.instance.skin.getDrawable("taixiu-tai"));
  Image xiuImage = new Image(Assets.instance.skin.getDrawable("taixiu-xiu"));
  ImageToggle emptyMarker;
  int betType;
  Stage stage;
  private Action taiAction;
  private Action xiuAction;
  private Action emptyAction;
  
  
  public TaiXiuBetButtons(String result)
  {
    this.taiImage.addListener(new ClickListener()
    {
      public void clicked(InputEvent event, float x, float y)
      {
        super.clicked(event, x, y);
        // The panel's constructor builds its layout; building it again here added a second set.
        // stage must be set before a click. The panel is added only while its showing flag is
        // false, so it is never added twice.
        if (!TaiXiuSessionPanel.getInstance().showing)
        {
          TaiXiuBetButtons.this.stage.addActor(TaiXiuSessionPanel.getInstance());
          TaiXiuSessionPanel.getInstance().showing = true;
        }
        // The removeActor actions are queued on this badge, so both history panels leave on its
        // next act. Their shown and opened flags are cleared at once, before those actions run.
        TaiXiuBetButtons.this.addAction(Actions.removeActor(TaiXiuPanel.getInstance()));
        TaiXiuPanel.getInstance().shown = false;
        TaiXiuBetButtons.this.addAction(Actions.removeActor(TaixiuPanel.getInstance()));
        TaixiuPanel.getInstance().opened = false;
        
        TaiXiuSessionPanel.getInstance().applyBetMode();
        // Page 1 uses topRecords; any other page value uses bottomRecords.
        if (GameHud.getInstance().page == 1)
          TaiXiuSessionPanel.getInstance().showSession(TaiXiuBetButtons.this.betType, GameHud.getInstance().topRecords);
        else
          TaiXiuSessionPanel.getInstance().showSession(TaiXiuBetButtons.this.betType, GameHud.getInstance().bottomRecords);
      }
    });
    this.xiuImage.addListener(new ClickListener()
    {
      public void clicked(InputEvent event, float x, float y)
      {
        super.clicked(event, x, y);
        if (!TaiXiuSessionPanel.getInstance().showing)
        {
          TaiXiuBetButtons.this.stage.addActor(TaiXiuSessionPanel.getInstance());
          TaiXiuSessionPanel.getInstance().showing = true;
        }
        TaiXiuBetButtons.this.addAction(Actions.removeActor(TaiXiuPanel.getInstance()));
        TaiXiuPanel.getInstance().shown = false;
        TaiXiuBetButtons.this.addAction(Actions.removeActor(TaixiuPanel.getInstance()));
        TaixiuPanel.getInstance().opened = false;
        
        TaiXiuSessionPanel.getInstance().applyBetMode();
        
        TaiXiuSessionPanel.getInstance().applyBetMode();
        if (GameHud.getInstance().page == 1)
          TaiXiuSessionPanel.getInstance().showSession(TaiXiuBetButtons.this.betType, GameHud.getInstance().topRecords);
        else
          TaiXiuSessionPanel.getInstance().showSession(TaiXiuBetButtons.this.betType, GameHud.getInstance().bottomRecords);
      }
    });
    // Only "-" creates emptyMarker, offset by -5,-5. For any other result it stays null.
    if (result.equals("-"))
    {
      this.emptyMarker = new ImageToggle("taixiu-empty", "taixiu-empty1");
      this.emptyMarker.setPrimaryShown(true);
      this.emptyMarker.setOrigin(1);
      this.emptyMarker.setPosition(-5.0F, -5.0F);
      addActor(this.emptyMarker);
    }
    // setResult runs before the images are added, so they join the group already shown or hidden.
    setResult(result);
    
    this.taiImage.setOrigin(1);
    this.xiuImage.setOrigin(1);
    
    // These are added after emptyMarker, so tai and xiu draw above it.
    addActor(this.taiImage);
    addActor(this.xiuImage);
  }
  
  /**
   * Each of the three forever sequences rises 50 units in 0.5 s with swing easing, drops back in
   * 0.3 s and pauses 0.5 s, a 1.3 s cycle. The marker moves between y -5 and 45, so it keeps its
   * -5 offset. Afterwards the marker shows its primary image when tai is visible and its alternate
   * image when xiu is visible.
   */
  public final void startSwingAnimation()
  {
    Interpolation swing = Interpolation.swing;
    this.taiAction = Actions.forever(Actions.sequence(new Action[] { 
      Actions.moveTo(0.0F, 50.0F, 0.5F, swing), 
      Actions.moveTo(0.0F, 0.0F, 0.3F), 
      Actions.delay(0.5F) }));
    this.xiuAction = Actions.forever(Actions.sequence(new Action[] { 
      Actions.moveTo(0.0F, 50.0F, 0.5F, swing), 
      Actions.moveTo(0.0F, 0.0F, 0.3F), 
      Actions.delay(0.5F) }));
    this.emptyAction = Actions.forever(Actions.sequence(new Action[] { 
      Actions.moveTo(-5.0F, 45.0F, 0.5F, swing), 
      Actions.moveTo(-5.0F, -5.0F, 0.3F), 
      Actions.delay(0.5F) }));
    
    this.taiImage.addAction(this.taiAction);
    this.xiuImage.addAction(this.xiuAction);
    this.emptyMarker.addAction(this.emptyAction);
    if (this.taiImage.isVisible()) {
      this.emptyMarker.setPrimaryShown(true);
    }
    if (this.xiuImage.isVisible()) {
      this.emptyMarker.setPrimaryShown(false);
    }
  }
  
  public final void setResult(String result)
  {
    this.taiImage.setVisible(true);
    this.xiuImage.setVisible(true);
    // "1" shows only tai, "0" shows only xiu, and "-1" or "-" shows neither. Any other string
    // leaves both visible because of the reset above. emptyMarker is not touched here.
    if (result.equals("1"))
    {
      this.xiuImage.setVisible(false);
      this.taiImage.setVisible(true);
    }
    else if (result.equals("0"))
    {
      this.taiImage.setVisible(false);
      this.xiuImage.setVisible(true);
    }
    else if ((result.equals("-1")) || (result.equals("-")))
    {
      this.taiImage.setVisible(false);
      this.xiuImage.setVisible(false);
    }
  }
}
