/*
 * Provides a draggable, lazily created singleton panel that lists bet history. The constructor
 * runs buildLayout once. That call places the background, the title, the close button, a header
 * bar with seven column titles and six dividers and, only when GameState.currencyMode is 1 at that
 * moment, the coin and gold toggle pairs. setHistory turns a vector of MinigamePlayer records into
 * alternating TaiXiuBetHistoryRow rows inside a scroll pane placed directly under the header. The
 * public shown flag is written both here and by other classes; the close button clears it.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.renvatec.request.RequestBuilder;
import net.brironor.response.MinigamePlayer;

public final class TaiXiuPanel extends Group
{
  private static TaiXiuPanel instance = null;
  /**
   * This table holds the history scroll pane. setHistory re-sizes it to 1340 by 570 and places it
   * at 300,130 on each call.
   */
  private Table table = new Table();
  public boolean shown = false;
    
  private Image goldButton;
  private Image goldButtonOn;
  
  private Label phaseLabel;
  private Label sessionLabel;
  private Label countLabel;
  private Label resultLabel;
  private Label dateLabel;
  private Label totalLabel;
  private Label numberLabel;
  private Image headerBar;
 
  private Image coinButton;
  private Image coinButtonOn;
  
  private Image divider1;
  private Image divider2;
  private Image divider3;
  private Image divider4;
  private Image divider5;
  private Image divider6;
  
  ScrollPane historyScroll;
  private Label titleLabel;
  private Image closeButton;
  /**
   * Only setCoinMode changes this value. The coin and gold click handlers swap images without
   * touching it.
   */
  public boolean coinMode = true;
  private Image background;

  protected TaiXiuPanel()
  {
    // touchDown records where the press began in panel-local coordinates. The drag listener below
    // moves the panel by the offset from that point, which keeps the pressed spot under the
    // pointer. For example, pressing at 100,200 and dragging to 130,190 moves the panel by 30,-10.
    addListener(new InputListener()
    {
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
      {
        TaiXiuPanel.this.dragStartX = x;
        TaiXiuPanel.this.dragStartY = y;
        return super.touchDown(event, x, y, pointer, button);
      }
    });
    addListener(new DragListener()
    {
      public void drag(InputEvent event, float x, float y, int pointer)
      {
        // A centred origin affects only scaling and rotation, not the moveBy below.
        TaiXiuPanel.this.setOrigin(1);
        

        TaiXiuPanel.this.moveBy(x - TaiXiuPanel.this.dragStartX, y - TaiXiuPanel.this.dragStartY);
      }
    });
    buildLayout();
  }
  
  public static TaiXiuPanel getInstance()
  {
    if (instance == null) {
      instance = new TaiXiuPanel();
    }
    return instance;
  }
  
  public final void setHistory(Vector<MinigamePlayer> players)
  {
    // The old pane leaves through a queued removeActor action, on its next act, not at once.
    if (this.historyScroll != null) {
      this.historyScroll.addAction(Actions.removeActor(this.historyScroll));
    }
    Table scrollContent = new Table();
    scrollContent.setHeight(570.0F);
    
    // date is declared outside the loop. A record whose betTime fails to parse therefore reuses
    // the previous record's date, or the current time for the first record.
    Date date = new Date();
    
    scrollContent.defaults().expandX();
    
    for (MinigamePlayer player : players)
    {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
      try
      {
        date = sdf.parse(player.betTime);
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
      
      // indexOf(...) % 2 gives styles 0, 1, 0, 1. A record that equals an earlier one by equals
      // gets that earlier index, so its shade follows the earlier record.
      TaiXiuBetHistoryRow row = new TaiXiuBetHistoryRow(players.indexOf(player) % 2, 
        player.matchNumber, 
        CardUtils.formatTime(date), 
        CardUtils.formatDate(date), 
        player.type, 
        player.description, 
        player.betMoney, player.returnMoney, player.winMoney);
      
      // Align value 2 is Align.top. Each row is 1340 by 58, so nine full rows (522 units) fit in
      // the 570-high pane.
      scrollContent.add(row).width(1340.0F).height(58.0F).align(2);
      scrollContent.row();
    }
    this.historyScroll = new ScrollPane(scrollContent, Assets.instance.skin);
    this.historyScroll.setZIndex(1);
    // Layout runs first so the pane knows its content size; a scroll percent of 0 then shows the
    // top of the list.
    this.historyScroll.layout();
    this.historyScroll.setScrollPercentY(0.0F);
    this.historyScroll.debug();
    this.historyScroll.setWidth(1340.0F);
    this.historyScroll.setHeight(570.0F);
    this.table.setWidth(1340.0F);
    this.table.setHeight(570.0F);
    this.table.setPosition(300.0F, 130.0F);
    this.table.add(this.historyScroll).expand().align(2);
    addActor(this.table);
  }



  float dragStartX;
  float dragStartY;
  
  /**
   * true highlights the coin image and shows the plain gold image; false does the reverse. The
   * constructor always runs buildLayout, so the images exist before this can be called.
   */
  public final void setCoinMode(boolean mode)
  {
    this.coinMode = mode;
    if (this.coinMode)
    {
      this.coinButton.setVisible(false);
      this.coinButtonOn.setVisible(true);
      this.goldButton.setVisible(true);
      this.goldButtonOn.setVisible(false);
    }
    else
    {
      this.coinButton.setVisible(true);
      this.coinButtonOn.setVisible(false);
      this.goldButton.setVisible(false);
      this.goldButtonOn.setVisible(true);
    }
  }
  

  /**
   * Each call creates and adds a fresh set of actors without removing earlier ones. Only the
   * constructor calls it.
   */
  public final void buildLayout()
  {
    this.background = new Image(Assets.ninePatch("taixiu-bg"));
    this.background.setWidth(1630.0F);
    this.background.setHeight(1050.0F);
    addActor(this.background);
    

    this.closeButton = ButtonFactory.createPressableImage("icon-close");
    this.closeButton.addListener(new ClickListener()
    {
      public void clicked(InputEvent event, float x, float y)
      {
        // The removal is an action queued on the panel, so it happens on the panel's next act,
        // while shown is cleared immediately.
        TaiXiuPanel.this.addAction(Actions.removeActor(TaiXiuPanel.getInstance()));
        TaiXiuPanel.getInstance().shown = false;
      }
    });
    this.titleLabel = new Label(Assets.localize("lc-tab-ls"), Assets.instance.skin, "utm-avo-45-bold-white");
    this.headerBar = new Image(Assets.ninePatch("taixiubg1"));
    
    this.divider1 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
    this.divider2 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
    this.divider3 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
    this.divider4 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
    this.divider5 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
    this.divider6 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
    
    this.phaseLabel = new Label(Assets.localize("tx-ls-ac-ph"), Assets.instance.skin, "utm-avo-25bold-white");
    this.sessionLabel = new Label(Assets.localize("str-tg"), Assets.instance.skin, "utm-avo-25bold-white");
    this.countLabel = new Label(Assets.localize("tx-ls-ac-c"), Assets.instance.skin, "utm-avo-25bold-white");
    this.resultLabel = new Label(Assets.localize("tx-ls-ac-kq"), Assets.instance.skin, "utm-avo-25bold-white");
    this.dateLabel = new Label(Assets.localize("tx-ls-ac-d"), Assets.instance.skin, "utm-avo-25bold-white");
    this.totalLabel = new Label(Assets.localize("tx-ls-ac-tl"), Assets.instance.skin, "utm-avo-25bold-white");
    this.numberLabel = new Label(Assets.localize("tx-ls-ac-n"), Assets.instance.skin, "utm-avo-25bold-white");
    
    // coinButton and goldButton are the plain images and the *On images are the highlighted ones.
    // Only the plain images carry listeners, so clicking a highlighted image does nothing.
    this.coinButton = new Image(Assets.instance.skin.getDrawable("taixiu-btn-coin2"));
    this.coinButton.addListener(new ClickListener()
    {
      public void clicked(InputEvent event, float x, float y)
      {
        super.clicked(event, x, y);
        TaiXiuPanel.this.coinButton.setVisible(false);
        TaiXiuPanel.this.coinButtonOn.setVisible(true);
        TaiXiuPanel.this.goldButton.setVisible(true);
        TaiXiuPanel.this.goldButtonOn.setVisible(false);
        // This request uses 1 where the gold request uses 2; all other arguments are the same.
        BaseGame.sharedStore.send(RequestBuilder.buildBetRecord(7, 0, 0L, 
          1, 0L, 0));
      }
    });
    this.coinButtonOn = new Image(Assets.instance.skin.getDrawable("taixiu-btn-coin1"));
    this.goldButton = new Image(Assets.instance.skin.getDrawable("taixiu-btn-gold2"));
    this.goldButton.addListener(new ClickListener()
    {
      // Swaps the images to gold mode and sends the gold (money type 2) bet record request;
      // coinMode is not changed.
      public void clicked(InputEvent event, float x, float y)
      {
        super.clicked(event, x, y);
        TaiXiuPanel.this.coinButton.setVisible(true);
        TaiXiuPanel.this.coinButtonOn.setVisible(false);
        TaiXiuPanel.this.goldButton.setVisible(false);
        TaiXiuPanel.this.goldButtonOn.setVisible(true);
        BaseGame.sharedStore.send(RequestBuilder.buildBetRecord(7, 0, 0L, 
          2, 0L, 0));
      }
    });
    this.goldButtonOn = new Image(Assets.instance.skin.getDrawable("taixiu-btn-gold1"));
    
    // The panel starts in coin mode, with the highlighted coin image and the plain gold image
    // visible, which matches coinMode starting true.
    this.coinButton.setVisible(false);
    this.goldButtonOn.setVisible(false);
    

    this.headerBar.setWidth(1340.0F);
    this.headerBar.setHeight(90.0F);
    
    this.divider1.setHeight(88.0F);
    this.divider2.setHeight(88.0F);
    this.divider3.setHeight(88.0F);
    this.divider4.setHeight(88.0F);
    this.divider5.setHeight(88.0F);
    this.divider6.setHeight(88.0F);
    
    // These are panel coordinates. The background spans x 150 to 1780 and y -50 to 1000. The
    // header sits at y 700, exactly where the history table ends (130 + 570).
    this.background.setPosition(150.0F, -50.0F);
    this.titleLabel.setPosition(850.0F, 820.0F);
    this.closeButton.setPosition(1625.0F, 855.0F);
    
    this.headerBar.setPosition(300.0F, 700.0F);
    
    // The dividers split the 1340-wide header, which starts at x 300, into seven columns. Each
    // title sits just right of the divider before it; for example, sessionLabel is at 479 after
    // divider1 at 445.
    this.divider1.setPosition(445.0F, 700.0F);
    this.divider2.setPosition(710.0F, 700.0F);
    this.divider3.setPosition(865.0F, 700.0F);
    this.divider4.setPosition(1090.0F, 700.0F);
    this.divider5.setPosition(1278.0F, 700.0F);
    this.divider6.setPosition(1460.0F, 700.0F);
    
    this.phaseLabel.setPosition(323.0F, 725.0F);
    this.sessionLabel.setPosition(479.0F, 725.0F);
    this.countLabel.setPosition(750.0F, 725.0F);
    this.resultLabel.setPosition(906.0F, 725.0F);
    this.dateLabel.setPosition(1144.0F, 725.0F);
    this.totalLabel.setPosition(1305.0F, 725.0F);
    this.numberLabel.setPosition(1495.0F, 725.0F);
    
    this.coinButton.setPosition(1170.0F, 810.0F);
    this.coinButtonOn.setPosition(1170.0F, 810.0F);
    this.goldButton.setPosition(1400.0F, 810.0F);
    this.goldButtonOn.setPosition(1400.0F, 810.0F);
    
    this.titleLabel.setFontScale(1.3F);
    this.phaseLabel.setFontScale(1.3F);
    this.sessionLabel.setFontScale(1.3F);
    this.countLabel.setFontScale(1.3F);
    this.resultLabel.setFontScale(1.3F);
    this.dateLabel.setFontScale(1.3F);
    this.totalLabel.setFontScale(1.3F);
    this.numberLabel.setFontScale(1.3F);

    this.phaseLabel.setWidth(100.0F);
    this.sessionLabel.setWidth(200.0F);
    this.countLabel.setWidth(100.0F);
    this.resultLabel.setWidth(150.0F);
    this.dateLabel.setWidth(100.0F);
    this.totalLabel.setWidth(150.0F);
    this.numberLabel.setWidth(150.0F);
    
    // Align value 8 is Align.left, so each title starts at its x and runs right.
    this.phaseLabel.setAlignment(8);
    this.sessionLabel.setAlignment(8);
    this.countLabel.setAlignment(8);
    this.resultLabel.setAlignment(8);
    this.dateLabel.setAlignment(8);
    this.totalLabel.setAlignment(8);
    this.numberLabel.setAlignment(8);

    
    addActor(this.closeButton);
    addActor(this.titleLabel);
    addActor(this.headerBar);
    
    addActor(this.divider1);
    addActor(this.divider2);
    addActor(this.divider3);
    addActor(this.divider4);
    addActor(this.divider5);
    addActor(this.divider6);
    
    addActor(this.phaseLabel);
    addActor(this.sessionLabel);
    addActor(this.countLabel);
    addActor(this.resultLabel);
    addActor(this.dateLabel);
    addActor(this.totalLabel);
    addActor(this.numberLabel);
    // currencyMode is read only here. When it is not 1, the four toggle images are built but never
    // added, and a later change to currencyMode does not add them.
    if (GameState.currencyMode == 1)
    {
      addActor(this.coinButtonOn);
      addActor(this.coinButton);
      
      addActor(this.goldButtonOn);
      addActor(this.goldButton);
    }
  }
}
