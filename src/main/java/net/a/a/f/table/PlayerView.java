/*
 * Draws and updates one player's seat at the card table. On top of the inherited seat it adds a
 * ke/bien background, three ThreeCardActions panels, a bell, a countdown card pack and a fold
 * image, all placed relative to the seat and on a side that depends on the seat index. Amounts
 * arrive keyed: updateKeTotal, updateBienTotal and showCardPack(key, amount) each keep the latest
 * value per key in a map, sum the map and show the sum. The first two show it as a "bacay-x" image
 * picked by total / maxBet. refreshChips and addWinnings move the inherited money by differences
 * and reformat the money label, and showResult plays the end-of-round points overlay.
 */
package net.a.a.f.table;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.brironor.ui.CountdownWidget;
import net.brironor.ui.ThreeCardActions;
import net.a.a.f.lobby.PlayerSeat;
import net.renvatec.request.PlayerData;

public final class PlayerView
  extends PlayerSeat
{
  public Image bienTotalImage;
  public Image foldImage;
  public Vector<PhomCard> firstBetList = new Vector();
  public Image keTotalImage;
  public Vector<PhomCard> secondBetList = new Vector();
  /**
   * Starts at 5 and is reset to 5 minus the ke count on each updateKeTotal; it goes negative when
   * the count is above 5.
   */
  public int remainingKe = 5;
  /**
   * Holds the chips value last passed to refreshChips, which applies only the difference from it.
   */
  private long lastUpdateTime = 0L;
  private boolean pendingFlag = false;
  /**
   * Each map holds one amount per key; a put replaces that key's earlier amount instead of adding
   * to it, and the shown total is the sum over all keys.
   */
  public HashMap<Long, Long> keTotals = new HashMap();
  /**
   * The last bet seen per key, so that addWinnings charges only the change.
   */
  private HashMap<Long, Long> betsByKey = new HashMap();
  private HashMap<Long, Long> bienTotals = new HashMap();
  private HashMap<Long, Long> packTotals = new HashMap();
  /** The round's result for this seat, set before showResult, which shows a win above zero. */
  public long winAmount;
  public Image backgroundImage;
  private ThreeCardActions pane3;
  private ThreeCardActions pane5;
  private ThreeCardActions pane2;
  public String tableName;
  public Image bellImage;
  protected CountdownWidget cardPack;
  
  public PlayerView(int seat, Stage stage) {super(seat, stage);}
  

  public PlayerView(long playerId, int seat, String name, long chips, OrthographicCamera camera, PlayerData data)
  {
    super(playerId, seat, name, chips, camera, data);
    // The ke/bien background is left out only on the host's own seat.
    if ((playerId != GameState.account.uid) || (GameState.account.uid != GameState.session.ownerId))
    {
      backgroundImage = Assets.image("ke-bien-bg");
      
      // Other players' backgrounds go right of the seat on seats 3 to 5 and left of it elsewhere;
      // the local player's background sits at x -80.
      if (GameState.account.uid != playerId)
      {
        if ((seat == 3) || (seat == 4) || (seat == 5)) {
          backgroundImage.setPosition(0.0F, 190.0F);
        } else {
          backgroundImage.setPosition(-165.0F, 190.0F);
        }
      }
      else
      {
        backgroundImage.setPosition(-80.0F, 190.0F);
      }
      
      addActor(backgroundImage);
    }
    


    // lastUpdateTime starts at 0, so the first refreshChips adds its whole chips argument to
    // money.
    money = chips;
    tableName = name;
    lastUpdateTime = 0L;
    
    pane5 = new ThreeCardActions(this, 5);
    pane3 = new ThreeCardActions(this, 3);
    pane2 = new ThreeCardActions(this, 2);
    pane5.setVisible(false);
    pane3.setVisible(false);
    addActor(pane5);
    addActor(pane3);
    pane2.setVisible(false);
    addActor(pane2);
    
    bellImage = new Image(Assets.instance.skin.getDrawable("bacay-chuong"));
    bellImage.setPosition(-7.0F, -7.0F);
    addActor(bellImage);
    bellImage.setVisible(false);
    
    cardPack = new CountdownWidget(0);
    // Seats 1 and 2 get widget variant 0 to the left of the seat; all other seats get variant 1 to
    // the right.
    if ((seat == 1) || (seat == 2))
    {
      cardPack = new CountdownWidget(0);
      cardPack.setPosition(getX() - 190.0F, getY() - 37.0F);
    }
    else {
      cardPack = new CountdownWidget(1);
      cardPack.setPosition(getX() + 180.0F, getY() - 37.0F);
    }
    cardPack.setVisible(false);
    addActor(cardPack);
    foldImage = new Image(Assets.instance.skin.getDrawable("poker-fold"));
    foldImage.setPosition(getX() - foldImage.getWidth() / 2.0F + 80.0F, getY() - foldImage.getHeight() / 2.0F + 80.0F);
    // The inherited loseImage is added before foldImage, so the fold image is drawn over it.
    addActor(loseImage);
    foldImage.setVisible(false);
    addActor(foldImage);
    
    betsByKey = new HashMap();
    bienTotals = new HashMap();
    keTotals = new HashMap();
  }
  
  /**
   * updateCard(false) runs for every call; a negative points value stops there with no overlay.
   */
  @Override
  public final void showResult(int points)
  {
    updateCard(false);
    if (points >= 0)
    {
      Image image;
      // Ten points gets its own badge and a spinning light. The badge fades in for 1 s, holds 6 s,
      // fades 1 s and removes itself; the light fades in, turns to 1000 degrees over 7 s and fades
      // out.
      if (points == 10)
      {
        image = new Image(Assets.instance.skin.getDrawable("bacay-muoi"));
        image.setOrigin(1);
        
        image.setPosition(-image.getWidth() / 4.0F, -12.0F);
        image.setScale(0.8F);
        lightWinImage.getColor().a = 0.0F;
        lightWinImage.setVisible(true);
        
        image.addAction(Actions.sequence(Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F), Actions.alpha(0.0F, 1.0F), Actions.removeActor(image)));
        
        lightWinImage.addAction(Actions.sequence(Actions.alpha(1.0F, 0.5F), Actions.rotateTo(1000.0F, 7.0F), Actions.alpha(0.0F, 0.5F), Actions.removeActor(image)));
        
        addActor(image);
      } else {
        image = new Image(Assets.instance.skin.getDrawable("diem-bg"));
        image.setPosition(-30.0F, 20.0F);
        
        // The digit drawable is named from the value, so 7 points looks up "n7".
        Image numberImage = new Image(Assets.instance.skin.getDrawable("n" + points));
        numberImage.setScale(1.3F);
        numberImage.setPosition(50.0F, 40.0F);
        
        Image labelImage = new Image(Assets.instance.skin.getDrawable("xito-diem"));
        labelImage.setPosition(15.0F, 22.0F);
        

        image.getColor().a = 0.0F;
        image.setVisible(true);
        
        numberImage.getColor().a = 0.0F;
        numberImage.setVisible(true);
        
        labelImage.getColor().a = 0.0F;
        labelImage.setVisible(true);
        
        // All three parts run the same 8 s timeline (1 s in, 6 s hold, 1 s out) and each removes
        // itself at the end.
        addActor(image);
        addActor(numberImage);
        addActor(labelImage);
        
        image.addAction(Actions.sequence(Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F), Actions.alpha(0.0F, 1.0F), Actions.removeActor(image)));
        
        numberImage.addAction(Actions.sequence(Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F), Actions.alpha(0.0F, 1.0F), Actions.removeActor(numberImage)));
        
        labelImage.addAction(Actions.sequence(Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F), Actions.alpha(0.0F, 1.0F), Actions.removeActor(labelImage)));
        
        // The inherited light and lose backgrounds are only faded, not removed, so they stay
        // children of the seat after the overlay ends.
        if (winAmount > 0L)
        {
          lightWinImage.getColor().a = 0.0F;
          lightWinImage.setVisible(true);
          lightWinImage.addAction(Actions.sequence(Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F), Actions.alpha(0.0F, 1.0F)));
        }
        else
        {
          loseBgImage.getColor().a = 0.0F;
          loseBgImage.setVisible(true);
          loseBgImage.addAction(Actions.sequence(Actions.alpha(1.0F, 0.5F), Actions.rotateTo(1000.0F, 7.0F), Actions.alpha(0.0F, 0.5F)));
        }
      }
    }
  }
  
  /**
   * Type 2 swaps pane2's overlay for the multiple image and type 4 locks pane3; any other type
   * changes nothing.
   */
  public final void showKeEvent(int type, long amount)
  {
    // Example: an amount of 3 × maxBet gives count 3 and the image "bacay-x3".
    int count = (int)(amount / GameState.session.maxBet);
    if (type == 2)
    {
      ThreeCardActions pane = pane2;
      if (pane.overlay != null) pane.removeActor(pane.overlay);
      // A zero count leaves pane2 without a new overlay; the old one was removed just above and is
      // also hidden.
      if (count == 0)
      {
        if (pane.overlay != null) {
          pane.overlay.setVisible(false);
        }
      } else {
        pane.overlay = Assets.image("bacay-x" + count);
        if (pane.overlay != null)
        {
          if ((pane.state.seatIndex == 3) || (pane.state.seatIndex == 4) || (pane.state.seatIndex == 5)) {
            pane.overlay.setPosition(160.0F, 15.0F);
          } else {
            pane.overlay.setPosition(-95.0F, 15.0F);
          }
          pane.addActor(pane.overlay);
        }
      }
    }
    if (type == 4) {
      pane3.setLocked(true);
    }
  }
  
  public final void showCardPack(long time)
  {
    // Builds the widget when it is missing, using the same side rules as the constructor, then
    // always shows it and sets its time.
    if (cardPack == null)
    {
      cardPack = new CountdownWidget(0);
      if ((seatIndex == 1) || (seatIndex == 2))
      {
        cardPack = new CountdownWidget(0);
        cardPack.setPosition(getX() - 190.0F, getY() - 37.0F);
      }
      else {
        cardPack = new CountdownWidget(1);
        cardPack.setPosition(getX() + 180.0F, getY() - 37.0F);
      }
      cardPack.setVisible(false);
      addActor(cardPack);
    }
    cardPack.setVisible(true);
    cardPack.setTime(time);
  }
  
  public final void updateKeTotal(long key, long amount)
  {
    // The previous total image is found by its name and removed before a new one is made, so
    // repeated calls leave at most one.
    removeActor(findActor("totalKe"));
    keTotalImage = null;
    
    keTotals.put(Long.valueOf(key), Long.valueOf(amount));
    
    long total = 0L;
    for (Map.Entry<Long, Long> entry : keTotals.entrySet()) {
      total += entry.getValue().longValue();
    }
    
    // Example: keys holding 1 × and 2 × maxBet give a total of 3 × maxBet, count 3, remainingKe 2
    // and the image "bacay-x3"; a count of 0 shows no image.
    int count = (int)(total / GameState.session.maxBet);
    remainingKe = (5 - count);


    if (count > 0)
    {
      keTotalImage = Assets.image("bacay-x" + count);
      keTotalImage.setName("totalKe");
      
      if (keTotalImage != null)
      {
        if ((seatIndex == 3) || (seatIndex == 4) || (seatIndex == 5)) {
          keTotalImage.setPosition(90.0F, 180.0F);
        } else if (seatIndex == 0) {
          keTotalImage.setPosition(10.0F, 185.0F);
        } else {
          keTotalImage.setPosition(-70.0F, 180.0F);
        }
        addActor(keTotalImage);
      }
    }
  }
  
  public final void setPanelsVisible(boolean visible)
  {
    if (visible)
    {
      // Seats 3 to 5 put both panels right of the seat and other seats put them left; pane5 sits
      // 80 units above pane3.
      if ((seatIndex == 3) || (seatIndex == 4) || (seatIndex == 5))
      {
        pane5.setPosition(180.0F, 70.0F);
        pane3.setPosition(180.0F, -10.0F);
      }
      else {
        pane5.setPosition(-150.0F, 70.0F);
        pane3.setPosition(-150.0F, -10.0F);
      }
      
      pane5.setVisible(true);
      pane5.btnSkip.setVisible(true);
      pane3.setVisible(true);pane3.btnVariant.setVisible(true);
    }
    else
    {
      // Hiding leaves btnSkip and btnVariant unchanged; they are set visible again only when the
      // panels are shown.
      pane5.setVisible(false);
      pane3.setVisible(false);
    }
  }
  
  public final void refreshChips(long chips)
  {
    if (moneyLabel != null) {
      // Example: with lastUpdateTime 0, a call with 500 adds 500 and a later call with 800 adds
      // 300. Without a money label nothing changes and lastUpdateTime is kept, so the next call
      // applies the whole gap.
      money += chips - lastUpdateTime;
      String str;
      // Above 1,000,000 formatShort gets 1 as its second argument, otherwise 0.
      if (money > 1000000L) {
        str = CardUtils.formatShort(money, 1);
      } else {
        str = CardUtils.formatShort(money, 0);
      }
      moneyLabel.setDisplayText(str);
      lastUpdateTime = chips;
    }
  }
  
  public final void addWinnings(long key, long bet)
  {
    if (betsByKey == null) {
      betsByKey = new HashMap();
    }
    // Money changes by the difference between this key's previous bet and the new one.
    long previous = 0L;
    if (betsByKey.containsKey(Long.valueOf(key))) previous = betsByKey.get(Long.valueOf(key)).longValue();
    // Example: a first bet of 300 under a key lowers money by 300, raising it to 500 lowers it by
    // 200 more, and dropping it to 100 gives 400 back.
    long change = previous - bet;
    betsByKey.put(Long.valueOf(key), Long.valueOf(bet));
    
    money += change;
    
    String str;
    // The format choice here tests bet, whereas refreshChips tests money.
    if (bet > 1000000L) {
      str = CardUtils.formatShort(money, 1);
    } else {
      str = CardUtils.formatShort(money, 0);
    }
    moneyLabel.setDisplayText(str);
  }
  
  /**
   * Hiding also hides pane2's overlay, the image that showKeEvent places.
   */
  public final void setPane2Visible(boolean visible) { if (visible)
    {
      if ((seatIndex == 3) || (seatIndex == 4) || (seatIndex == 5)) {
        pane2.setPosition(180.0F, 40.0F);
      } else {
        pane2.setPosition(-150.0F, 40.0F);
      }
      
      pane2.setVisible(true);
      pane2.btnPlace.setVisible(true);
    }
    else
    {
      pane2.setVisible(false);
      pane2.setOverlayVisible(false);
    }
  }
  
  public final void updateBienTotal(long key, long amount)
  {
    removeActor(findActor("totalBien"));
    bienTotalImage = null;
    
    bienTotals.put(Long.valueOf(key), Long.valueOf(amount));
    
    long total = 0L;
    for (Map.Entry<Long, Long> entry : bienTotals.entrySet()) {
      total += entry.getValue().longValue();
    }
    
    // Unlike updateKeTotal, an image is made even for a count of 0, as "bacay-x0".
    bienTotalImage = Assets.image("bacay-x" + (int)(total / GameState.session.maxBet));
    bienTotalImage.setName("totalBien");
    
    if (bienTotalImage != null)
    {
      if ((seatIndex == 3) || (seatIndex == 4) || (seatIndex == 5)) {
        bienTotalImage.setPosition(250.0F, 180.0F);
      } else if (seatIndex != 0) {
        bienTotalImage.setPosition(80.0F, 180.0F);
      }
      if (seatIndex != 0) { addActor(bienTotalImage);
      }
    }
  }
  
  public final void setBellVisible(boolean visible)
  {
    if (bellImage != null) {
      bellImage.setVisible(visible);
    }
  }
  
  /**
   * Toggles pane5's cancel control rather than the panel itself, and does nothing when pane5 is
   * null.
   */
  public final void setPane5Visible(boolean visible) {
    if (pane5 != null) {
      pane5.setCancelVisible(visible);
    }
  }
  
  /**
   * The visible flag becomes pane3's locked state.
   */
  public final void setPane3Visible(boolean visible) {
    pane3.setLocked(visible);
  }
  
  public final void setFoldVisible(boolean visible) {
    if (foldImage != null) {
      foldImage.setVisible(visible);
    }
  }
  
  public final void setCardVisible(boolean visible) {
    if (cardPack != null) {
      cardPack.setVisible(visible);
    }
  }
  
  /**
   * The seat's own ke, kept under its own id, so a later call replaces the earlier amount.
   */
  public final void updateKeTotal(long amount)
  {
    updateKeTotal(playerId, amount);
  }
  
  /**
   * Each key keeps only its latest amount, as in updateBienTotal, and the pack shows their sum.
   */
  public final void showCardPack(long key, long amount)
  {
    packTotals.put(Long.valueOf(key), Long.valueOf(amount));
    long total = 0L;
    for (Map.Entry<Long, Long> entry : packTotals.entrySet()) {
      total += entry.getValue().longValue();
    }
    // The sum is passed as the countdown time, and the widget is built first if it is missing.
    showCardPack(total);
  }
}
