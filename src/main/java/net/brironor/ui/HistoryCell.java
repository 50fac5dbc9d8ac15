/*
 * Builds one fixed-layout row of a history table as a scene2d group. The int-only constructor
 * makes the background layer: one of two 1340 by 52 nine-patch backgrounds, or neither, chosen by
 * style, plus four vertical dividers. The six-argument constructor makes the text layer: five
 * labels for time, result text, left amount, right amount and total. Neither constructor calls the
 * other, so the background and the text come from separate instances.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

public final class HistoryCell
  extends Group
{
  private Image bgHighlight;
  private Image bgDim;
  private Image divider1;
  private Image divider2;
  private Image divider3;
  private Image divider4;
  private Label dateLabel;
  private Label highlightLabel;
  private Label leftValue;
  private Label rightValue;
  private Label totalValue;
  
  public HistoryCell(int style)
  {
    this.bgHighlight = new Image(Assets.ninePatch("taixiubg2"));
    this.bgDim = new Image(Assets.ninePatch("taixiubg3"));
    this.divider1 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
    this.divider2 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
    this.divider3 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
    this.divider4 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
    

    this.bgHighlight.setWidth(1340.0F);
    this.bgDim.setWidth(1340.0F);
    this.bgHighlight.setHeight(52.0F);
    this.bgDim.setHeight(52.0F);
    // Style 1 shows only the highlight background, style 0 only the dim one, and any other value
    // shows neither, which leaves just the dividers.
    if (style == 1)
    {
      this.bgHighlight.setVisible(true);
      this.bgDim.setVisible(false);
    }
    else if (style == 0)
    {
      this.bgHighlight.setVisible(false);
      this.bgDim.setVisible(true);
    }
    else
    {
      this.bgHighlight.setVisible(false);
      this.bgDim.setVisible(false);
    }
    // These x offsets split the row into columns about 176 wide: 0 to 177, 177 to 353, 353 to 528,
    // 528 to 705, and the rest.
    this.divider1.setPosition(177.0F, 0.0F);
    this.divider2.setPosition(353.0F, 0.0F);
    this.divider3.setPosition(528.0F, 0.0F);
    this.divider4.setPosition(705.0F, 0.0F);
    
    // A group draws its children in insertion order, so adding the backgrounds first keeps the
    // dividers on top of them.
    addActor(this.bgHighlight);
    addActor(this.bgDim);
    addActor(this.divider1);
    addActor(this.divider2);
    addActor(this.divider3);
    addActor(this.divider4);
  }
  
  public HistoryCell(String sessionTime, String resultText, int style, long value1, long value2, long value3)
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
    Date date = new Date();
    try
    {
      // The text must match yyyy-MM-dd HH:mm:ss.S. If parsing fails, the stack trace is printed
      // and the label falls back to the current time from new Date().
      date = sdf.parse(sessionTime);
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    this.dateLabel = new Label(CardUtils.formatTime(date), 
      Assets.instance.skin, 
      "utm-avo-25bold-white", Color.WHITE);
    this.highlightLabel = new Label(resultText, 
      Assets.instance.skin, 
      "utm-avo-25bold-white", new Color(-65281));
    // With style 0, the left column shows "0" and value2 goes on the right. With any other style,
    // value1 goes on the left and the right shows "0". Each branch ignores the other amount, and
    // value3 always fills the total.
    if (style == 0)
    {
      this.leftValue = new Label("0", 
        Assets.instance.skin, 
        "utm-avo-25bold-white", Color.WHITE);
      this.rightValue = new Label("" + CardUtils.formatWithDots(value2), 
        Assets.instance.skin, 
        "utm-avo-25bold-white", Color.WHITE);
    }
    else
    {
      this.leftValue = new Label(CardUtils.formatWithDots(value1), 
        Assets.instance.skin, 
        "utm-avo-25bold-white", Color.WHITE);
      this.rightValue = new Label("0", 
        Assets.instance.skin, 
        "utm-avo-25bold-white", Color.WHITE);
    }
    this.totalValue = new Label("" + CardUtils.formatWithDots(value3), 
      Assets.instance.skin, 
      "utm-avo-25bold-white", Color.WHITE);
    
    // The x positions 40, 220, 400, 565 and 740 fall inside the successive divider columns, and y
    // 12 sits within the 52-high row.
    this.dateLabel.setPosition(40.0F, 12.0F);
    this.highlightLabel.setPosition(220.0F, 12.0F);
    this.leftValue.setPosition(400.0F, 12.0F);
    this.rightValue.setPosition(565.0F, 12.0F);
    this.totalValue.setPosition(740.0F, 12.0F);
    
    // Alignment 1 is Align.center, so each text is centred in the 100-wide box set below.
    this.dateLabel.setAlignment(1);
    this.highlightLabel.setAlignment(1);
    this.leftValue.setAlignment(1);
    this.rightValue.setAlignment(1);
    this.totalValue.setAlignment(1);
    
    this.dateLabel.setWidth(100.0F);
    this.highlightLabel.setWidth(100.0F);
    this.leftValue.setWidth(100.0F);
    this.rightValue.setWidth(100.0F);
    this.totalValue.setWidth(100.0F);
    
    addActor(this.dateLabel);
    addActor(this.highlightLabel);
    addActor(this.leftValue);
    addActor(this.rightValue);
    addActor(this.totalValue);
  }
}
