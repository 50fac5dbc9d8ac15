/*
 * Builds one fixed-layout row of bet history as a scene2d Group. The constructor turns a result
 * code and a '#'-separated description into text, creates one label per column at fixed x
 * positions and picks one of two backgrounds by style. Everything is set once in the constructor
 * and nothing updates afterwards, so a changed record needs a new row. All labels sit at y 12,
 * above dividers that start at y 0.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

/**
 * One row of the bet history list: id, session, date, result, description and three amounts,
 * separated by six dividers.
 */
public final class TaiXiuBetHistoryRow
  extends Group
{
  /**
   * Both texts are read only once, when their labels are created, so changing them later does not
   * alter what is shown.
   */
  String resultText = "";
  String detailText = "";
  
  private Label idLabel;
  
  private Label sessionLabel;
  
  private Label dateLabel;
  private Label resultLabel;
  private Label detailLabel;
  private Label amount1Label;
  private Label amount2Label;
  private Label amount3Label;
  /**
   * Both backgrounds are always added, and visibility alone decides which one shows for styles 0
   * and 1.
   */
  private Image bgWin = new Image(Assets.ninePatch("taixiubg2"));
  private Image bgLose = new Image(Assets.ninePatch("taixiubg3"));
  /**
   * Six separate Image actors share one skin drawable, because each actor holds a single position.
   */
  private Image divider1 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
  private Image divider2 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
  private Image divider3 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
  private Image divider4 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
  private Image divider5 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
  private Image divider6 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
  
  public TaiXiuBetHistoryRow(int style, long id, String sessionText, String dateText, int resultCode, String description, long amount1, long amount2, long amount3)
  {
    // Codes other than 1, 0 and -1 leave the result text empty.
    if (resultCode == 1) {
      // The two localized keys used here are the same ones the session panel uses for its third
      // and fourth headers.
      this.resultText = Assets.localize("tx-lsp-t");
    } else if (resultCode == 0) {
      this.resultText = Assets.localize("tx-lsp-x");
    } else if (resultCode == -1) {
      this.resultText = "- - -";
    }
    // A null or empty description leaves the detail text empty.
    if ((description != null) && (!description.equals("")))
    {
      // description holds four '#'-separated parts
      String[] results = description.split("#", 4);
      // With limit 4, any further '#' stays in the last part, so "a#b#c#d#e" shows "a-b-c" then
      // "d#e". Fewer than four parts throws ArrayIndexOutOfBoundsException.
      this.detailText = (results[0] + "-" + results[1] + "-" + results[2] + "        " + results[3]);
    }
    // The id gets the prefix "# " and is printed as a plain long with no grouping, unlike the
    // three amounts.
    this.idLabel = new Label("# " + id, 
      Assets.instance.skin, 
      "utm-avo-25bold-white", Color.WHITE);
    this.sessionLabel = new Label(sessionText, 
      Assets.instance.skin, 
      "utm-avo-25bold-white", Color.WHITE);
    this.dateLabel = new Label(dateText, 
      Assets.instance.skin, 
      "utm-avo-25bold-white", Color.WHITE);
    this.resultLabel = new Label(this.resultText, 
      Assets.instance.skin, 
      "utm-avo-25bold-white", Color.WHITE);
    this.detailLabel = new Label(this.detailText, 
      Assets.instance.skin, 
      "utm-avo-25bold-white", Color.WHITE);
    // Amounts go through CardUtils.formatWithDots, the same formatter the session panel uses for
    // its totals.
    this.amount1Label = new Label(CardUtils.formatWithDots(amount1), 
      Assets.instance.skin, 
      "utm-avo-25bold-white", Color.WHITE);
    this.amount2Label = new Label(CardUtils.formatWithDots(amount2), 
      Assets.instance.skin, 
      "utm-avo-25bold-white", Color.WHITE);
    this.amount3Label = new Label(CardUtils.formatWithDots(amount3), 
      Assets.instance.skin, 
      "utm-avo-25bold-white", Color.WHITE);
    
    // Each label starts just right of its divider; for example, session starts at 150 after the
    // divider at 144.
    this.idLabel.setPosition(25.0F, 12.0F);
    this.sessionLabel.setPosition(150.0F, 12.0F);
    this.dateLabel.setPosition(250.0F, 12.0F);
    this.resultLabel.setPosition(470.0F, 12.0F);
    this.detailLabel.setPosition(600.0F, 12.0F);
    this.amount1Label.setPosition(800.0F, 12.0F);
    this.amount2Label.setPosition(980.0F, 12.0F);
    this.amount3Label.setPosition(1170.0F, 12.0F);
    
    this.divider1.setPosition(144.0F, 0.0F);
    this.divider2.setPosition(410.0F, 0.0F);
    this.divider3.setPosition(564.0F, 0.0F);
    this.divider4.setPosition(790.0F, 0.0F);
    this.divider5.setPosition(978.0F, 0.0F);
    this.divider6.setPosition(1160.0F, 0.0F);
    
    this.sessionLabel.setScale(0.9F);
    this.dateLabel.setScale(0.9F);
    
    // setAlignment(1) is Align.center, so the text is centred within the label's current width.
    this.idLabel.setAlignment(1);
    this.sessionLabel.setAlignment(1);
    this.dateLabel.setAlignment(1);
    this.resultLabel.setAlignment(1);
    this.detailLabel.setAlignment(1);
    // Amount labels are 175 wide and centred to fit their columns, e.g. 800 to 975 lies between
    // the dividers at 790 and 978.
    this.amount1Label.setWidth(175.0F);
    this.amount1Label.setAlignment(1);
    this.amount2Label.setWidth(175.0F);
    this.amount2Label.setAlignment(1);
    this.amount3Label.setWidth(175.0F);
    this.amount3Label.setAlignment(1);
    
    // Both backgrounds are stretched to 1340 to span the row, and their height stays the
    // nine-patch's own.
    this.bgWin.setWidth(1340.0F);
    this.bgLose.setWidth(1340.0F);
    // Style 1 shows bgWin, 0 shows bgLose, and any other value neither; setHistory passes the row
    // position % 2.
    if (style == 1)
    {
      this.bgWin.setVisible(true);
      this.bgLose.setVisible(false);
    }
    else if (style == 0)
    {
      this.bgWin.setVisible(false);
      this.bgLose.setVisible(true);
    }
    else
    {
      this.bgWin.setVisible(false);
      this.bgLose.setVisible(false);
    }
    // Backgrounds are added first so everything else draws over them; dividers are added last and
    // draw on top.
    addActor(this.bgWin);
    addActor(this.bgLose);
    addActor(this.sessionLabel);
    addActor(this.dateLabel);
    addActor(this.idLabel);
    addActor(this.resultLabel);
    addActor(this.detailLabel);
    addActor(this.amount1Label);
    addActor(this.amount2Label);
    addActor(this.amount3Label);
    
    addActor(this.divider1);
    addActor(this.divider2);
    addActor(this.divider3);
    addActor(this.divider4);
    addActor(this.divider5);
    addActor(this.divider6);
  }
}
