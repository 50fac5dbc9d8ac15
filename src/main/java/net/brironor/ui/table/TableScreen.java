/*
 * Runs a six-seat card table screen. countPlayers turns queued server messages into seat, card,
 * chip and pot changes, and render advances a static phase state machine once per frame. show
 * builds the action buttons, pot panel and bet slider; onEnter then lays out the seats rotated so
 * the local player is seat 0, and refreshPhase applies the current phase. A round start message
 * fills CardPool.extraIds, which render deals one card per step during DEALING. Turn results
 * enable the four action buttons when the turn passes to the local player, and a round result
 * reveals hands, animates winnings and schedules cleanup. State is shared through the static phase
 * and mySeat fields and through GameState.session.
 */
package net.brironor.ui.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.talrolor.core.SoundManager;
import net.talrolor.core.Assets;
import net.renvatec.request.PlayerData;
import net.renvatec.request.RequestBuilder;
import net.renvatec.request.CardPool;
import net.talrolor.core.network.client.NetworkClient;
import net.talrolor.core.input.InputHandler;
import net.brironor.response.TurnResponse;
import net.brironor.response.CancelResponse;
import net.brironor.response.ChatResponse;
import net.brironor.response.JoinedResponse;
import net.brironor.response.RechargeResponse;
import net.brironor.response.PlayerInfo;
import net.brironor.response.StartResponse;
import net.brironor.response.EndMatchResponse;
import net.brironor.response.PokerResponse;
import net.brironor.response.ReadyResponse;
import net.brironor.response.UserInfoResponse;
import net.brironor.core.GameHelper;
import net.brironor.core.GameState;
import net.a.a.f.lobby.DeskScreen;
import net.a.a.f.xito.NoticeBanner;
import net.brironor.ui.PayoutPanel;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.RewardCoin;
import net.brironor.ui.CoinEffectLayer;
import net.brironor.ui.NumberImages;
import net.brironor.ui.PotPanel;
import net.brironor.ui.EffectGroup;
import net.brironor.ui.ParticleBurst;
import net.talrolor.json.Message;

public final class TableScreen extends DeskScreen<PlayerSeat> {
   /**
    * Current state of the table, written by message handlers, refreshPhase, show and render. Being
    * static, its value carries over between TableScreen instances, and show keeps PLAYING rather
    * than replacing it with SPECTATING.
    */
   public static int phase = Phase.WAITING;
   /**
    * Set to STARTING in show for a late arrival who must spectate, and to RESULT_WAIT when a round
    * result arrives.
    */
   public static int secondaryPhase = Phase.WAITING;
   /**
    * The local player's seat, built in onEnter with seat index 0 and placed at (660, 60). It is
    * kept out of seats, so findSeat checks it separately and first.
    */
   public static PlayerSeat mySeat;
   // Read by GameMenuPanel: true lets the player leave at once during a round, false asks first.
   public static boolean canLeave;
   /**
    * Bet slider panel. setButtonsTouchable slides it in to x 1470 or parks it at x 2000. Its
    * maxValue and value track the maximum and call amounts, and toThemButton sends its value as
    * the bet.
    */
   PayoutPanel balanceBar;
   private ImageButton upButton;
   private ImageButton toThemButton;
   private ImageButton theoButton;
   private ImageButton tattayButton;
   private PotPanel potDisplay;
   /**
    * Card source for the round: findCard looks up by name, cards is indexed by numeric card id,
    * and newCardBack makes face-down cards. It is cleared and replaced by createChipPool after
    * every round.
    */
   private CardDeck chipPool;
   /**
    * Point where dealt cards appear before they animate to their seat slots.
    */
   private float chipSpawnX = 830.0F;
   private float chipSpawnY = 400.0F;
   /**
    * Coin layer on uiStage: spawnCoins sends coins from a seat toward the pot, and round results
    * fly the RewardCoin actors to a winner.
    */
   private CoinEffectLayer chipAnimator;
   /**
    * Holds only occupied seats of other players. Empty placeholder seats are never added, so loops
    * over seats and findSeat skip them.
    */
   List<PlayerSeat> seats = new ArrayList<>();

   public TableScreen(BaseGame client) {
      super(client);
   }

   /**
    * Builds an occupied seat and registers it in seats when the player exists and is not out.
    * Otherwise it returns an unregistered empty placeholder bound to overlayStage. The caller
    * positions the seat and adds it to a stage.
    */
   private PlayerSeat createSeat(PlayerData player, int index) {
      PlayerSeat seat;
      if(player != null && !player.isOut) {
         seat = new PlayerSeat(player.playerId, index, player.userName, player.money, this.camera, player);
         seat.seatIndex = index;
         seat.cardCount = player.handCount;
         // When rejoining a round in progress, the seat shows its current cash and the bet already
         // on the table.
         if(phase == Phase.PLAYING) {
            seat.setSeatCash(player.money);
            seat.showChip(player.bet);
         }

         if(player.isObserve) {
            seat.setWaitingVisible(true);
         }

         this.seats.add(seat);
      } else {
         seat = new PlayerSeat(index, this.overlayStage);
         seat.seatIndex = index;
      }

      return seat;
   }

   /**
    * Enabled: clears the checked state of all four buttons and slides balanceBar in to x 1470 over
    * 0.2s at full alpha. Disabled: checks them and slides the bar out to x 2000 over 0.5s while
    * fading. Both paths reset the slider to 100 percent.
    */
   private void setButtonsTouchable(Touchable touchable) {
      this.tattayButton.setTouchable(touchable);
      this.theoButton.setTouchable(touchable);
      this.toThemButton.setTouchable(touchable);
      this.upButton.setTouchable(touchable);
      if(touchable == Touchable.enabled) {
         this.tattayButton.setChecked(false);
         this.theoButton.setChecked(false);
         this.toThemButton.setChecked(false);
         this.upButton.setChecked(false);
         // Re-adding the bar and calling toFront keeps it drawn above seats and cards added since
         // it was last shown.
         this.uiStage.addActor(this.balanceBar);
         this.balanceBar.slider.setPercent(1.0F);
         this.balanceBar.addAction(Actions.parallel(Actions.moveTo(1470.0F, 0.0F, 0.2F), Actions.alpha(1.0F)));
         this.balanceBar.toFront();
      } else {
         this.tattayButton.setChecked(true);
         this.theoButton.setChecked(true);
         this.toThemButton.setChecked(true);
         this.upButton.setChecked(true);
         this.balanceBar.slider.setPercent(1.0F);
         this.balanceBar.addAction(Actions.parallel(Actions.moveTo(2000.0F, 0.0F, 0.5F), Actions.alpha(0.0F)));
      }

   }

   /**
    * Results for any match other than the current session's are ignored. Otherwise the method
    * settles money, reveals hands, moves the coins, shows the win or loss labels, then resets the
    * seats, players and deck for the next round.
    */
   private void handleRoundResult(EndMatchResponse result) {
      if(GameState.session.matchId == result.matchId) {
         GameState.session.playing = false;
         this.lastTick++;
         this.readyPanel.setVisible(false);
         long pot = result.potMoney;
         this.potDisplay.setPotA(pot);
         this.setButtonsTouchable(Touchable.disabled);
         // Counts players who folded this round. Hands are revealed only when countActivePlayers
         // minus this count is at least 2. For example, 4 active with 2 folded gives 2 and reveals
         // the hands, while 3 active with 2 folded gives 1 and does not.
         int finishedCount = 0;

         for(PlayerInfo entry : result.playerList) {
            long playerId = entry.userId;
            PlayerData player = GameState.session.findPlayer(playerId);
            PlayerSeat seat = this.findSeat(playerId);
            if(player != null && seat != null) {
               if(entry.isFold) {
                  ++finishedCount;
               }

               seat.updateCard(false);
               // matchMoney keeps this round's gain or loss for the label and coin animation
               // below. money is set back to preMoney, the balance before settlement.
               player.point = entry.point;
               player.matchMoney = entry.money;
               player.remainCard = entry.cards;
               player.cardType = entry.cardsType;
               seat.handRank = entry.cardsType;
               seat.handInfo = entry.money;
               player.money = entry.preMoney;
               if(playerId == GameState.account.uid) {
                  GameState.bestScore = entry.preMoney;
               }

               seat.money = entry.preMoney;
               seat.refreshMoney();
               if(entry.isFold) {
                  seat.active2 = true;
                  seat.setActive(true);
               }

               // A player who cannot cover the next round is marked out. For the local player a
               // toast appears when no leave is registered and the balance is below maxBet times
               // minHeight; after 5s the screen switches to LiengBoardScreen. continue skips the
               // other-player removal for that entry.
               if(entry.notEnoughMoney) {
                  player.isOut = true;
                  if(playerId == GameState.account.uid) {
                     mySeat.active = true;
                     if(!GameState.leaveRegistered && GameState.account.balance < GameState.session.maxBet * GameState.minHeight) {
                        this.showToast(Assets.localize("game-sc-thoat"), 500);
                     }

                     mySeat.addAction(Actions.sequence(Actions.delay(5.0F), Actions.run(new Runnable() {
                        @Override
                        public final void run() {
                           TableScreen.this.game.setScreen(new LiengBoardScreen(TableScreen.this.game));
                        }
                     })));
                     continue;
                  }

                  // Another player's seat and its cards are removed 5s later, leaving time for the
                  // result animations.
                  PlayerSeat leavingSeat = this.findSeat(playerId);
                  if(leavingSeat != null) {
                     leavingSeat.active = true;
                     leavingSeat.addAction(Actions.sequence(Actions.delay(5.0F), Actions.removeActor()));

                     for(LiengCard card : leavingSeat.cards) {
                        if(card != null) {
                           card.addAction(Actions.sequence(Actions.delay(5.0F), Actions.removeActor()));
                        }
                     }
                  }
               }
            }
         }

         // isBot is set on mySeat while spectating, so a spectator gets no hand display.
         if(!mySeat.isBot) {
            mySeat.showAction(mySeat.handRank, mySeat.handInfo);
         }

         if(this.countActivePlayers() - finishedCount >= 2) {
            for(PlayerSeat seat : this.seats) {
               if(seat != null && seat.cards != null && seat.playerId != GameState.account.uid && !seat.active2 && !seat.isBot) {
                  seat.showAction(seat.handRank, seat.handInfo);

                  // The face-down card actors are hidden. The visible faces are placed separately
                  // below from player.remainCard.
                  for(LiengCard card : seat.cards) {
                     card.setVisible(false);
                  }
               }
            }
         }

         if(result.newOwner > 0L) {
            GameState.session.ownerId = result.newOwner;
         }

         // Second pass over the session players. Each player is mapped to a screen seat index: 0
         // for the local player, the matching entry in seats for others, or -1 if none is found.
         for(int index = 0; index < GameState.session.players.length; ++index) {
            PlayerData player = GameState.session.players[index];
            if(player != null && !player.isObserve) {
               long playerId = player.playerId;
               int seatIndex;
               if(GameState.account.uid != playerId) {
                  seatIndex = -1;

                  for(PlayerSeat other : this.seats) {
                     if(other.playerId == playerId) {
                        seatIndex = other.seatIndex;
                        break;
                     }
                  }
               } else {
                  seatIndex = 0;
               }

               PlayerSeat seat = this.findSeat(player.playerId);
               // Only opponents who did not fold get their hand shown face up, and only when at
               // least two unfolded players remain.
               if(this.countActivePlayers() - finishedCount >= 2 && player.remainCard != null && !player.remainCard.equals("") && player.playerId != GameState.account.uid && !seat.active2) {
                  String[] cardNames = player.remainCard.split("#");
                  // Cards are placed from last to first, starting at slot length/2 - 1 and z-index
                  // length. For "A#B#C" this gives C slot 0 z 3, B slot 1 z 2, and A slot 2 z 1.
                  // Each card starts at its seat's edge point and is animated by the helper for
                  // that seat.
                  int slot = cardNames.length / 2 - 1;
                  int zIndex = cardNames.length;

                  for(int cardIndex = cardNames.length - 1; cardIndex >= 0; --cardIndex) {
                     String cardName = cardNames[cardIndex].trim();
                     LiengCard card = this.chipPool.findCard(cardName);
                     card.setZIndex(zIndex);
                     card.setVisible(true);
                     card.isLock = true;
                     card.setScale(LiengCard.sideScale);
                     this.uiStage.addActor(card);
                     if(seatIndex == 1) {
                        card.setPosition(1430.0F, 315.0F);
                        LiengCard.moveToRightLow(card, slot);
                     } else if(seatIndex == 2) {
                        card.setPosition(1430.0F, 605.0F);
                        LiengCard.moveToRightHigh(card, slot);
                     } else if(seatIndex == 3) {
                        card.setPosition(1070.0F, 850.0F);
                        LiengCard.moveToTop(card, slot);
                     } else if(seatIndex == 4) {
                        card.setPosition(200.0F, 605.0F);
                        LiengCard.moveToLeftHigh(card, slot);
                     } else if(seatIndex == 5) {
                        card.setPosition(200.0F, 315.0F);
                        LiengCard.moveToLeftLow(card, slot);
                     }

                     --zIndex;
                     ++slot;
                  }
               }

               // A winner draws every RewardCoin on the coin layer to its seat position, which
               // matches the seat layout used in onEnter. Each coin moves in 0.3s, fades in 0.1s
               // and is removed. A seat index of -1 sends the coins off screen to (-100, -100).
               if(player.matchMoney > 0L) {
                  CoinEffectLayer animator = this.chipAnimator;
                  int targetX;
                  int targetY;
                  if(seatIndex == 0) {
                     targetX = 660;
                     targetY = 60;
                  } else if(seatIndex == 1) {
                     targetX = 1718;
                     targetY = 378;
                  } else if(seatIndex == 2) {
                     targetX = 1718;
                     targetY = 668;
                  } else if(seatIndex == 3) {
                     targetX = 889;
                     targetY = 900;
                  } else if(seatIndex == 4) {
                     targetX = 63;
                     targetY = 668;
                  } else if(seatIndex == 5) {
                     targetX = 63;
                     targetY = 378;
                  } else {
                     targetX = -100;
                     targetY = -100;
                  }

                  // Iterates a SnapshotArray copy of the stage's actor list rather than the live
                  // list.
                  for(Actor actor : new SnapshotArray<Actor>(animator.stage.getActors())) {
                     if(actor instanceof RewardCoin) {
                        actor.addAction(Actions.sequence(Actions.moveTo(targetX, targetY, 0.3F), Actions.alpha(0.0F, 0.1F), Actions.removeActor(actor)));
                     }
                  }
               }

               // Only the local player gets the banner: type 0 for a gain, 1 for a loss, and none
               // when the result is exactly zero.
               if(seatIndex == 0) {
                  if(player.matchMoney > 0L) {
                     NoticeBanner.showBanner(this.uiStage, 0);
                  } else if(player.matchMoney < 0L) {
                     NoticeBanner.showBanner(this.uiStage, 1);
                  }
               }

               Stage targetStage = this.uiStage;
               long amount = player.matchMoney;
               // The label shows the absolute amount with a won flag. It fades in over 0.8s, holds
               // for 5s, then fades out while rising by rise over 1s with swingIn. The top seat
               // (index 3) rises only 40 because it sits near the top edge. An unmatched seat
               // leaves the label at (0, 0) with no rise.
               if(amount != 0L) {
                  boolean won = true;
                  if(amount < 0L) {
                     amount = -amount;
                     won = false;
                  }

                  float rise = 0.0F;
                  float labelX = 0.0F;
                  float labelY = 0.0F;
                  if(seatIndex == 0) {
                     rise = 80.0F;
                     labelX = 670.0F;
                     labelY = 150.0F;
                  }

                  if(seatIndex == 1) {
                     rise = 80.0F;
                     labelX = 1490.0F;
                     labelY = 380.0F;
                  }

                  if(seatIndex == 2) {
                     rise = 80.0F;
                     labelX = 1490.0F;
                     labelY = 670.0F;
                  }

                  if(seatIndex == 3) {
                     rise = 40.0F;
                     labelX = 1040.0F;
                     labelY = 900.0F;
                  }

                  if(seatIndex == 4) {
                     rise = 80.0F;
                     labelX = 240.0F;
                     labelY = 670.0F;
                  }

                  if(seatIndex == 5) {
                     rise = 80.0F;
                     labelX = 240.0F;
                     labelY = 380.0F;
                  }

                  NumberImages label = new NumberImages(amount, won, labelX, labelY);
                  label.addAction(Actions.sequence(Actions.alpha(1.0F, 0.8F), Actions.delay(5.0F), Actions.parallel(Actions.alpha(0.0F, 1.0F), Actions.moveBy(0.0F, rise, 1.0F, Interpolation.swingIn)), Actions.removeActor()));
                  targetStage.addActor(label);
               }
            }
         }

         // render moves RESULT on to RESULT_WAIT, which waits startTime before ROUND_END.
         phase = Phase.RESULT;
         secondaryPhase = Phase.RESULT_WAIT;

         // Labels, particles, effects and cards, including the revealed hands, stay visible for 6s
         // and are then removed.
         for(Actor actor : new SnapshotArray<Actor>(this.uiStage.getActors())) {
            if(actor instanceof NumberImages || actor instanceof ParticleBurst || actor instanceof EffectGroup || actor instanceof LiengCard) {
               actor.addAction(Actions.sequence(Actions.delay(6.0F), Actions.removeActor(actor)));
            }
         }

         // Resets the table for the next round. pendingCount is set back to 0 so the next deal
         // starts from the first card id, and the timers restart from zero.
         this.setButtonsTouchable(Touchable.disabled);
         this.chipAnimator.clearCoins();
         this.statusImage.setVisible(false);
         mySeat.cards.clear();
         this.pendingCount = 0;
         this.readyTimer = 0.0F;
         this.idleTimer = 0.0F;
         GameState.session.clearLeftPlayers();
         mySeat.showChip(0L);
         // Seat click listeners are recreated for every seat, including mySeat, once the round is
         // over.
         mySeat.createSeatClickListener();
         this.potDisplay.addAction(Actions.sequence(Actions.delay(6.0F), Actions.visible(false)));

         for(PlayerSeat seat : this.seats) {
            if(seat != null) {
               seat.cards.clear();
               seat.setWaitingVisible(false);
               seat.getColor().a = 1.0F;
               seat.showChip(0L);
               seat.updateCard(false);
               seat.createSeatClickListener();
            }
         }

         PlayerData[] players = GameState.session.players;
         if(players != null) {
            for(PlayerData player : players) {
               if(player != null) {
                  player.resetState();
               }
            }
         }

         // The old deck is cleared and replaced by a fresh one, so the next round's findCard and
         // cards lookups do not return the card actors still shown on stage until their 6s
         // removal.
         if(this.chipPool != null) {
            this.chipPool.clear();
         }

         System.gc();
         this.createChipPool();
         // Resetting the countdown and cancelling earlier ready-panel actions leaves only the
         // delayed show below queued.
         this.readyPanel.startCountdown(0);
         this.readyPanel.clearActions();
         // The ready panel returns after startTime plus 2 seconds, once the delayed cleanup
         // above has run.
         this.readyPanel.addAction(Actions.sequence(Actions.delay(GameState.startTime + 2), Actions.visible(true)));
      }

   }

   /**
    * Unlike setButtonsTouchable, this only changes visibility and leaves the slider and checked
    * state alone.
    */
   private void setButtonsVisible(boolean visible) {
      this.tattayButton.setVisible(visible);
      this.theoButton.setVisible(visible);
      this.toThemButton.setVisible(visible);
      this.upButton.setVisible(visible);
   }

   /**
    * Applies one turn result. On a server failure it shows the message and returns false. On
    * success it updates the bets, the acting seat, its badge and chips, then hands the turn on. It
    * returns true only when an exception interrupts it; countPlayers ignores the value.
    */
   private boolean handleActionResult(TurnResponse result) {
      boolean failed = false;

      try {
         if(!result.success) {
            this.showToast(result.message, 500);
            return false;
         }

         long playerId = result.currId;
         long nextPlayerId = result.nextId;
         boolean folded = result.isFold;
         long amount = 0L;
         // A negative or zero amount is treated as 0, so no chips move.
         if(result.money > 0L) {
            amount = result.money;
         }

         // The session fields are filled crosswise: session.minBet holds the pot (pot A), roundId
         // holds the response's minBet (pot B and the slider value), and bankLimit holds its
         // maxBet (the slider maximum).
         GameState.session.minBet = result.potMoney;
         this.potDisplay.setPotA(GameState.session.minBet);
         GameState.session.roundId = result.minBet;
         GameState.session.bankLimit = result.maxBet;
         this.potDisplay.setPotB(GameState.session.roundId);
         this.balanceBar.maxValue = result.maxBet;
         this.balanceBar.setValue(result.minBet);
         GameState.session.lastActionId = nextPlayerId;
         PlayerSeat seat = this.findSeat(playerId);
         seat.updateCard(false);
         // Action badge by code: "1" shows callImage, "2" raiseImage and "3" allInImage, each with
         // sound 106, 106 or 102, fading in over 1.5s and out over 3s. Any other non-empty code
         // plays sound 115 and animates foldImage. A null or empty code shows no badge.
         String code = result.betDes;
         if(code != null && !code.equals("")) {
            if(code.equals("1")) {
               SoundManager.playSound(106);
               if(!seat.callImage.isVisible()) {
                  seat.callImage.getColor().a = 0.0F;
                  seat.callImage.setVisible(true);
               }

               seat.callImage.addAction(Actions.sequence(Actions.alpha(1.0F, 1.5F), Actions.alpha(0.0F, 3.0F)));
            } else if(code.equals("2")) {
               SoundManager.playSound(106);
               if(!seat.raiseImage.isVisible()) {
                  seat.raiseImage.getColor().a = 0.0F;
                  seat.raiseImage.setVisible(true);
               }

               seat.raiseImage.addAction(Actions.sequence(Actions.alpha(1.0F, 1.5F), Actions.alpha(0.0F, 3.0F)));
            } else if(code.equals("3")) {
               SoundManager.playSound(102);
               if(!seat.allInImage.isVisible()) {
                  seat.allInImage.getColor().a = 0.0F;
                  seat.allInImage.setVisible(true);
               }

               seat.allInImage.addAction(Actions.sequence(Actions.alpha(1.0F, 1.5F), Actions.alpha(0.0F, 3.0F)));
            } else {
               SoundManager.playSound(115);
               if(!seat.foldImage.isVisible()) {
                  seat.foldImage.getColor().a = 0.0F;
                  seat.foldImage.setVisible(true);
               }

               seat.foldImage.setVisible(false);
               seat.foldImage.addAction(Actions.alpha(1.0F, 1.5F));
            }
         }

         // The acting seat displays the amount it just put in; for the local player it is also
         // taken off GameState.bestScore.
         seat.showChip(amount);
         if(seat.playerId == GameState.account.uid) {
            GameState.bestScore -= amount;
         }

         // A fold greys the seat and fades in the mark on each of its cards, with no coins or
         // money change. Any other action sends coins toward the pot and lowers the seat's money
         // by the amount.
         if(folded) {
            seat.setActive(true);

            for(LiengCard card : seat.cards) {
               if(card.markImage != null) {
                  card.markImage.setVisible(true);
                  card.markImage.getColor().a = 0.0F;
                  card.markImage.addAction(Actions.alpha(1.0F, 1.0F));
               }
            }
         } else {
            this.chipAnimator.spawnCoins(seat.seatIndex, amount, GameState.session.maxBet);
            seat.addMoney(-amount);
         }

         // The next player's seat starts its turn timer of GameState.turnTime.
         PlayerSeat nextSeat = this.findSeat(nextPlayerId);
         if(nextSeat != null) {
            nextSeat.setCardState(true, GameState.turnTime);
         }

         mySeat.toFront();
         seat.toFront();
         // Only the local player's turn enables the action buttons; every other case disables them
         // and sets OTHER_TURN.
         if(nextPlayerId == GameState.account.uid) {
            phase = Phase.MY_TURN;
            this.setButtonsTouchable(Touchable.enabled);
         } else {
            this.setButtonsTouchable(Touchable.disabled);
            phase = Phase.OTHER_TURN;
         }
      } catch (Exception e) {
         e.printStackTrace();
         failed = true;
      }

      return failed;
   }

   /**
    * Looks in mySeat first, then in seats. It returns null when no occupied seat has the id, and
    * mySeat must already have been set by onEnter.
    */
   private PlayerSeat findSeat(long playerId) {
      if(mySeat.playerId == playerId) {
         return mySeat;
      } else {
         for(PlayerSeat seat : this.seats) {
            if(seat.playerId == playerId) {
               return seat;
            }
         }

         return null;
      }
   }

   /**
    * All three requests go through buildFoldBet with an amount and a fold flag. This one sends
    * bankLimit, the latest maximum bet, without folding; tattayButton triggers it.
    */
   public static void sendRaiseRequest() {
      NetworkClient.send(RequestBuilder.buildFoldBet(GameState.account.uid, GameState.session.matchId, GameState.session.bankLimit, false));
   }

   /**
    * Sends amount 0 with the fold flag set; upButton triggers it.
    */
   public static void sendFoldRequest() {
      NetworkClient.send(RequestBuilder.buildFoldBet(GameState.account.uid, GameState.session.matchId, 0L, true));
   }

   /**
    * Sends roundId, the latest call amount, without folding; theoButton triggers it.
    */
   public static void sendCallRequest() {
      NetworkClient.send(RequestBuilder.buildFoldBet(GameState.account.uid, GameState.session.matchId, GameState.session.roundId, false));
   }

   private void createChipPool() {
      this.chipPool = new CardDeck();
      // setOrigin(1) uses the libGDX Align.center value.
      this.chipPool.setOrigin(1);
   }

   /**
    * Acts on only two phases. WAITING resets the ready countdown and shows the waiting message.
    * TURN_START highlights the seat whose id equals session.roomId, the first player to act set at
    * round start, then moves to MY_TURN with the buttons enabled or to OTHER_TURN. All other
    * phases are left as they are.
    */
   private void refreshPhase() {
      if(phase == Phase.WAITING) {
         this.readyPanel.startCountdown(0);
         this.readyPanel.showWaitingMessage();
      } else if(phase == Phase.TURN_START) {
         for(PlayerSeat seat : this.seats) {
            if(seat.playerId == GameState.session.roomId) {
               seat.updateCard(true);
            }
         }

         if(GameState.session.roomId == GameState.account.uid) {
            mySeat.updateCard(true);
            phase = Phase.MY_TURN;
            this.setButtonsTouchable(Touchable.enabled);
         } else {
            phase = Phase.OTHER_TURN;
         }

         // The opening pot is shown as the entry bet times the number of player ids: 100 with four
         // ids shows 400.
         this.potDisplay.setPotA(GameState.session.maxBet * GameState.session.playerIds.length);
         this.potDisplay.setVisible(true);
      }

   }

   /**
    * Counts non-bot players among the occupied seats plus the local player unless mySeat is a bot.
    * Two opponent seats and a playing local player give 3.
    */
   private int countActivePlayers() {
      int count = 0;

      for(PlayerSeat seat : this.seats) {
         if(seat != null && !seat.isBot) {
            ++count;
         }
      }

      return !mySeat.isBot ? count + 1 : count;
   }

   /**
    * Dispatches each queued message by its "mid" value. The vector's monitor is held for the whole
    * loop, so other Vector operations on it wait until dispatch ends. An exception stops the rest
    * of the batch and is only printed, and the method returns 1 in every case.
    */
   @Override
   public final int countPlayers(Vector<Message> packets) {
      try {
         synchronized(packets) {
            for(Message packet : packets) {
               switch(packet.getInt("mid")) {
               // Leave registration or departure, then the phase is refreshed.
               case 1103:
                  this.onNetEvent(new CancelResponse(packet));
                  this.refreshPhase();
                  continue;
               case 1104:
                  this.handleActionResult(new TurnResponse(packet));
                  continue;
               case 1106: {
                  // A join for this match is seated at the lowest screen index from 1 to 5 that no
                  // seat in seats holds; if all five are taken it falls back to 0. With indices 1
                  // and 2 in use the player gets 3.
                  JoinedResponse join = new JoinedResponse(packet);
                  if(join.success && join.matchId == GameState.session.matchId) {
                     PlayerData joined = GameState.session.seatPlayer(join);
                     int freeIndex = 1;

                     while(true) {
                        if(freeIndex >= 6) {
                           freeIndex = 0;
                           break;
                        }

                        boolean taken = false;

                        for(PlayerSeat seat : this.seats) {
                           if(seat != null && seat.seatIndex == freeIndex) {
                              taken = true;
                           }
                        }

                        if(!taken) {
                           break;
                        }

                        ++freeIndex;
                     }

                     PlayerSeat newSeat = this.createSeat(joined, freeIndex);
                     if(newSeat.seatIndex == 1) {
                        newSeat.setPosition(1718.0F, 378.0F);
                     } else if(newSeat.seatIndex == 2) {
                        newSeat.setPosition(1718.0F, 668.0F);
                     } else if(newSeat.seatIndex == 3) {
                        newSeat.setPosition(889.0F, 900.0F);
                     } else if(newSeat.seatIndex == 4) {
                        newSeat.setPosition(63.0F, 668.0F);
                     } else if(newSeat.seatIndex == 5) {
                        newSeat.setPosition(63.0F, 378.0F);
                     }

                     if(newSeat.playerId == GameState.session.ownerId) {
                        newSeat.setOwnerVisible(true);
                     }

                     // A player who joins during a round is dimmed to 0.7 alpha and marked as
                     // waiting. Between rounds the waiting mark is shown only when joinTime is
                     // later than startTime.
                     if(GameState.session.playing) {
                        newSeat.getColor().a = 0.7F;
                        newSeat.setWaitingVisible(true);
                     } else if(GameState.session.joinTime > GameState.startTime) {
                        newSeat.setWaitingVisible(true);
                     }

                     SoundManager.playSound(116);
                     this.uiStage.addActor(newSeat);
                     newSeat.toFront();
                     // When this join makes two players at an idle table, leftover cards, labels
                     // and effects are removed after 3s, and 1s later phase becomes STARTING so
                     // render begins the countdown.
                     if(GameState.session.countPlayers() == 2 && !GameState.session.playing) {
                        for(Actor actor : new SnapshotArray<Actor>(this.uiStage.getActors())) {
                           if((actor instanceof LiengCard || actor instanceof NumberImages || actor instanceof EffectGroup) && actor != null) {
                              actor.addAction(Actions.sequence(Actions.delay(3.0F), Actions.removeActor()));
                           }
                        }

                        if(mySeat.cards != null) {
                           mySeat.cards.clear();
                        }

                        newSeat.addAction(Actions.sequence(Actions.delay(1.0F), Actions.run(new Runnable() {
                           @Override
                           public final void run() {
                              TableScreen.this.newGame = false;
                              phase = Phase.STARTING;
                           }
                        })));
                     }
                  }

                  this.refreshPhase();
                  continue;
               }
               case 1108: {
                  // A start reply with no countdown left moves straight to READY.
                  StartResponse ready = new StartResponse(packet);
                  if(ready.success && ready.countTime <= 0) {
                     phase = Phase.READY;
                  }

                  this.refreshPhase();
                  continue;
               }
               case 1110:
                  this.onPlayerLeave(new ReadyResponse(packet));
                  continue;
               case 1112: {
                  // Round start. A message for another match is skipped entirely. Otherwise
                  // leftover actors are removed at once and the seats, players and deck are reset
                  // as after a result. The session is then refilled from the message, the seats
                  // are rebuilt, and every seat posts the entry bet before DEALING.
                  PokerResponse start = new PokerResponse(packet);
                  if(start.matchId == GameState.session.matchId) {
                     GameState.session.playing = false;
                     if(!GameState.session.playing) {
                        for(Actor actor : new SnapshotArray<Actor>(this.uiStage.getActors())) {
                           if(actor instanceof LiengCard || actor instanceof NumberImages || actor instanceof EffectGroup || actor instanceof ParticleBurst) {
                              actor.remove();
                           }
                        }

                        this.setButtonsTouchable(Touchable.disabled);
                        this.chipAnimator.clearCoins();
                        this.statusImage.setVisible(false);
                        mySeat.cards.clear();
                        this.pendingCount = 0;
                        this.readyTimer = 0.0F;
                        this.idleTimer = 0.0F;
                        GameState.session.clearLeftPlayers();
                        this.potDisplay.setPotA(0L);
                        this.potDisplay.setVisible(false);

                        for(PlayerSeat seat : this.seats) {
                           if(seat != null) {
                              seat.cards.clear();
                              seat.setWaitingVisible(false);
                              seat.active2 = false;
                              seat.showChip(0L);
                              seat.createSeatClickListener();
                           }
                        }

                        PlayerData[] players = GameState.session.players;
                        if(players != null) {
                           for(PlayerData player : players) {
                              if(player != null) {
                                 player.resetState();
                              }
                           }
                        }

                        if(this.chipPool != null) {
                           this.chipPool.clear();
                        }

                        System.gc();
                        this.createChipPool();
                     }

                     this.setButtonsVisible(true);

                     try {
                        this.readyPanel.clearActions();
                        this.readyPanel.setVisible(false);
                     } catch (Exception ignored) {
                     }

                     this.statusImage.setVisible(false);
                     this.readyPanel.setVisible(false);
                     GameState.session.playing = true;
                     GameState.session.lastActionId = -1L;
                     GameState.session.roomId = -1L;
                     Vector<Long> playerIds = start.orderIds;
                     // The session's player array is rebuilt in the server's order, and beginUid,
                     // when positive, becomes roomId, the first player to act.
                     GameState.session.players = GameHelper.arrangeSeats(playerIds);
                     if(start.beginUid > 0) {
                        GameState.session.roomId = start.beginUid;
                        this.findSeat(GameState.session.roomId).setCardState(true, GameState.turnTime);
                     } else {
                        GameState.session.roomId = -1L;
                     }

                     // The local hand arrives as card ids separated by "#". Each id goes into
                     // CardPool.extraIds for render to deal, and a value that is not a number is
                     // stored as 0. The local player's handCount grows by one per id and is copied
                     // to session.cardCount.
                     if(start.cards != null) {
                        String[] cardIds = start.cards.split("#");
                        CardPool.extraIds = new Vector<>();

                        for(String cardId : cardIds) {
                           GameState.session.players[GameState.session.mySeatIndex].handCount++;

                           try {
                              CardPool.extraIds.add(Integer.valueOf(cardId));
                           } catch (Exception e) {
                              CardPool.extraIds.add(Integer.valueOf(0));
                              e.printStackTrace();
                           }
                        }

                        GameState.session.cardCount = GameState.session.players[GameState.session.mySeatIndex].handCount;
                     }

                     GameState.session.playerLimit = start.matchNumber;
                     // The message's minBet becomes the session entry bet (maxBet) and the first
                     // call amount (roundId), its maxBet the bankLimit, and its potMoney the
                     // session's minBet field.
                     GameState.session.maxBet = start.minBet;
                     this.balanceBar.maxValue = start.maxBet;
                     this.balanceBar.setValue(start.minBet);
                     GameState.session.roundId = GameState.session.maxBet;
                     this.potDisplay.setPotB(start.minBet);
                     GameState.session.bankLimit = start.maxBet;
                     GameState.session.minBet = start.potMoney;
                     this.potDisplay.setPotA(start.potMoney);
                     this.balanceBar.slider.setPercent(1.0F);
                  } else {
                     continue;
                  }

                  for(int index = 0; index < GameState.session.players.length; ++index) {
                     if(GameState.session.players[index] != null) {
                        GameState.session.players[index].isObserve = false;
                        GameState.session.players[index].cardType = -1;
                     }
                  }

                  // onEnter rebuilds the seats from the new player array. Every seat then shows
                  // the entry bet and loses it from its money, and the local bestScore drops by
                  // the same amount.
                  this.onEnter();
                  mySeat.showChip(GameState.session.maxBet);
                  mySeat.addMoney(-GameState.session.maxBet);
                  GameState.bestScore -= GameState.session.maxBet;

                  for(PlayerSeat seat : this.seats) {
                     seat.showChip(GameState.session.maxBet);
                     seat.addMoney(-GameState.session.maxBet);
                  }

                  phase = Phase.DEALING;
                  continue;
               }
               case 1114:
                  this.handleRoundResult(new EndMatchResponse(packet));
                  continue;
               case 1210: {
                  UserInfoResponse info = new UserInfoResponse(packet);
                  // Info about the local user is not passed on.
                  if(info.userInfo.uid != GameState.account.uid) {
                     this.onUserInfo(info);
                  }
                  continue;
               }
               case 1300:
                  this.onChatMessage(new ChatResponse(packet));
                  continue;
               // Money is synced only when coinMode is set and the update type is 1.
               case 2006:
                  if(GameState.coinMode) {
                     RechargeResponse update = new RechargeResponse(packet);
                     if(update.code == 1) {
                        mySeat.money = update.cash;
                        mySeat.refreshMoney();
                     }
                  }
                  continue;
               default:
                  continue;
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return 1;
   }

   @Override
   public final InputProcessor createInputProcessor() {
      // Events go to overlayStage first, then uiStage, then the key handler; InputMultiplexer
      // passes an event on only while earlier processors return false.
      InputHandler keyInput = new InputHandler();
      return new InputMultiplexer(this.overlayStage, this.uiStage, keyInput);
   }

   @Override
   public final PlayerSeat findDeskPanel(long playerId) {
      return this.findSeat(playerId);
   }

   @Override
   public final void onNetEvent(CancelResponse response) {
      long playerId = response.uid;
      if(response.action == 1) {
         PlayerSeat seat = this.findSeat(playerId);
         if(response.success) {
            if(playerId == GameState.account.uid) {
               this.showToast("Bạn đã đăng ký rời bàn thành công", 500);
               GameState.leaveRegistered = true;
               if(this.menuPanel != null) {
                  this.menuPanel.addAction(Actions.removeActor(this.menuPanel));
                  this.menuPanel = null;
                  System.gc();
               }
            }

            if(seat != null) {
               seat.setOutVisible(true);
            }
         } else {
            if(playerId == GameState.account.uid) {
               this.showToast("Bạn hủy đã đăng ký rời bàn thành công", 500);
               GameState.leaveRegistered = false;
               if(this.menuPanel != null) {
                  this.menuPanel.addAction(Actions.removeActor(this.menuPanel));
                  this.menuPanel = null;
                  System.gc();
               }
            }

            if(seat != null) {
               seat.setOutVisible(false);
            }
         }
      } else if(playerId == GameState.account.uid) {
         this.game.setScreen(new LiengBoardScreen(this.game));
      } else {
         // A positive nextId hands the turn on. Only another player's seat gets a timer, since the
         // local player has no seat timer here.
         if(response.nextId > 0) {
            long nextTurnId = response.nextId;
            if(GameState.account.uid == nextTurnId) {
               phase = Phase.MY_TURN;
            } else {
               this.findSeat(nextTurnId).setCardState(true, GameState.turnTime);
               phase = Phase.OTHER_TURN;
            }
         }

         // Ownership moves to newOwner. The start button is refreshed and a toast shown only when
         // the local player becomes owner, and the owner mark is moved to the matching seat.
         if(response.newOwner > 0) {
            GameState.session.ownerId = response.newOwner;
            if(GameState.account.uid == GameState.session.ownerId) {
               this.readyPanel.refreshStartButton();
               mySeat.setOwnerVisible(true);
               this.showToast(Assets.localize("game-sc-chuphong"), 500);
            } else {
               mySeat.setOwnerVisible(false);
            }

            for(PlayerSeat seat : this.seats) {
               if(seat != null) {
                  if(seat.playerId == GameState.session.ownerId) {
                     seat.setOwnerVisible(true);
                  } else {
                     seat.setOwnerVisible(false);
                  }
               }
            }
         }

         PlayerData leaving = GameState.session.findPlayer(playerId);
         if(leaving != null) {
            leaving.isOut = true;
         }

         // The seat leaves seats at once, so findSeat and countActivePlayers stop counting it. Its
         // cards and the seat itself fade out over 0.4s after a 3s delay and are then removed.
         PlayerSeat leavingSeat = this.findSeat(playerId);
         if(leavingSeat != null && leavingSeat != null) {
            for(LiengCard card : leavingSeat.cards) {
               if(card != null) {
                  card.addAction(Actions.sequence(Actions.delay(3.0F), Actions.alpha(0.0F, 0.4F), Actions.removeActor()));
               }
            }

            this.seats.remove(leavingSeat);
            leavingSeat.addAction(Actions.sequence(Actions.delay(3.0F), Actions.alpha(0.0F, 0.4F), Actions.removeActor()));
         }

         GameState.session.removePlayer(playerId);
         GameState.session.clearLeftPlayers();
         System.gc();
         // With one player left, no round running and no result pending, the table goes back to
         // WAITING.
         if(GameState.session.countPlayers() == 1 && !GameState.session.playing && phase != Phase.RESULT_WAIT) {
            phase = Phase.WAITING;
         }
      }

   }

   @Override
   public final void onLayoutReady() {
      // statusImage is centred on the design size, then shifted 110 right and 440 down.
      this.showDialog("BÀN LIÊNG : " + GameState.session.matchId, "MỨC CƯỢC : " + GameState.session.maxBet);
      this.statusImage.setPosition((GameConfig.designWidth - this.statusImage.getWidth()) / 2.0F + 110.0F, (GameConfig.designHeight - this.statusImage.getHeight()) / 2.0F - 440.0F);
   }

   @Override
   public final void onEnter() {
      PlayerData[] players = GameState.session.players;
      if(this.seats != null) {
         this.seats.clear();
      }

      this.seats = new Vector<>();
      // Seats are rotated so that the local player always sits at index 0.
      if(players != null) {
         // Each block computes players[(mySeatIndex + k) % 6] for seat k. With mySeatIndex 2, seat
         // 1 shows players[3] and seat 5 shows players[1]. The array must hold six entries.
         if(GameState.session.mySeatIndex == 0) {
            this.createSeat(players[1], 1);
            this.createSeat(players[2], 2);
            this.createSeat(players[3], 3);
            this.createSeat(players[4], 4);
            this.createSeat(players[5], 5);
         }

         if(GameState.session.mySeatIndex == 1) {
            this.createSeat(players[2], 1);
            this.createSeat(players[3], 2);
            this.createSeat(players[4], 3);
            this.createSeat(players[5], 4);
            this.createSeat(players[0], 5);
         }

         if(GameState.session.mySeatIndex == 2) {
            this.createSeat(players[3], 1);
            this.createSeat(players[4], 2);
            this.createSeat(players[5], 3);
            this.createSeat(players[0], 4);
            this.createSeat(players[1], 5);
         }

         if(GameState.session.mySeatIndex == 3) {
            this.createSeat(players[4], 1);
            this.createSeat(players[5], 2);
            this.createSeat(players[0], 3);
            this.createSeat(players[1], 4);
            this.createSeat(players[2], 5);
         }

         if(GameState.session.mySeatIndex == 4) {
            this.createSeat(players[5], 1);
            this.createSeat(players[0], 2);
            this.createSeat(players[1], 3);
            this.createSeat(players[2], 4);
            this.createSeat(players[3], 5);
         }

         if(GameState.session.mySeatIndex == 5) {
            this.createSeat(players[0], 1);
            this.createSeat(players[1], 2);
            this.createSeat(players[2], 3);
            this.createSeat(players[3], 4);
            this.createSeat(players[4], 5);
         }
      }

      // Every PlayerSeat, including old placeholders and the previous mySeat, is taken off uiStage
      // before new ones are added.
      for(Actor actor : new SnapshotArray<Actor>(this.uiStage.getActors())) {
         if(actor instanceof PlayerSeat) {
            actor.setVisible(false);
            actor.addAction(Actions.removeActor());
            actor.remove();
         }
      }

      System.gc();
      // Placeholders sit 8 units left of and below the occupied seat positions. They are added
      // before the occupied seats so those draw over them.
      PlayerSeat emptySeat1 = this.createSeat((PlayerData) null, 1);
      PlayerSeat emptySeat2 = this.createSeat((PlayerData) null, 2);
      PlayerSeat emptySeat3 = this.createSeat((PlayerData) null, 3);
      PlayerSeat emptySeat4 = this.createSeat((PlayerData) null, 4);
      PlayerSeat emptySeat5 = this.createSeat((PlayerData) null, 5);
      emptySeat1.setPosition(1710.0F, 370.0F);
      emptySeat2.setPosition(1710.0F, 660.0F);
      emptySeat3.setPosition(880.0F, 892.0F);
      emptySeat4.setPosition(55.0F, 660.0F);
      emptySeat5.setPosition(55.0F, 370.0F);
      this.uiStage.addActor(emptySeat1);
      this.uiStage.addActor(emptySeat2);
      this.uiStage.addActor(emptySeat3);
      this.uiStage.addActor(emptySeat4);
      this.uiStage.addActor(emptySeat5);
      // The local seat gets a fresh PlayerData carrying only the avatar, with money taken from
      // GameState.bestScore.
      PlayerData self = new PlayerData();
      self.avatar = GameState.account.avatar;
      mySeat = new PlayerSeat(GameState.account.uid, 0, GameState.account.username, GameState.bestScore, this.camera, self);

      for(PlayerSeat seat : this.seats) {
         if(seat != null) {
            if(seat.seatIndex == 1) {
               seat.setPosition(1718.0F, 378.0F);
            } else if(seat.seatIndex == 2) {
               seat.setPosition(1718.0F, 668.0F);
            } else if(seat.seatIndex == 3) {
               seat.setPosition(889.0F, 900.0F);
            } else if(seat.seatIndex == 4) {
               seat.setPosition(63.0F, 668.0F);
            } else if(seat.seatIndex == 5) {
               seat.setPosition(63.0F, 378.0F);
            }

            if(seat.playerId == GameState.session.ownerId) {
               seat.setOwnerVisible(true);
            }

            this.uiStage.addActor(seat);
            // Rejoining a running round gives each non-bot occupied opponent three face-down
            // cards, snapped to their slots and then animated.
            if((phase == Phase.PLAYING || phase == Phase.SPECTATING) && !seat.empty && !seat.isBot) {
               for(int slot = 0; slot < 3; ++slot) {
                  LiengCard card = this.chipPool.newCardBack();
                  card.isLock = true;
                  card.setVisible(true);
                  LiengCard.snapToSeat(card, slot, seat.seatIndex);
                  this.uiStage.addActor(card);
                  seat.cards.add(card);
                  LiengCard.moveToSeat(card, slot, seat.seatIndex);
               }
            }
         }
      }

      if(mySeat != null) {
         if(GameState.session.isOwner()) {
            mySeat.setOwnerVisible(true);
         }

         mySeat.setPosition(660.0F, 60.0F);
         this.uiStage.addActor(mySeat);
         // A spectating local player is flagged as a bot, which leaves them out of
         // countActivePlayers and the result display, and the action buttons are hidden.
         if(phase == Phase.SPECTATING) {
            this.potDisplay.setVisible(true);
            mySeat.isBot = true;
            mySeat.setWaitingVisible(true);
            this.statusImage.setVisible(true);
            this.setButtonsVisible(false);
         }
      }

      if(phase == Phase.PLAYING) {
         this.potDisplay.setVisible(true);
         this.setButtonsVisible(true);
         // Restores the local hand when rejoining mid-round, then empties tableTitle. Later onEnter
         // calls, such as the one at round start, then do not place these cards again.
         if(GameState.session.tableTitle != null && !GameState.session.tableTitle.equals("")) {
            String[] cardNames = GameState.session.tableTitle.split("#");
            int order = 0;

            for(String cardName : cardNames) {
               LiengCard card = this.chipPool.findCard(cardName);
               card.isLock = true;
               card.setZIndex(order);
               card.pos = order;
               card.setVisible(true);
               mySeat.cards.add(card);
               this.uiStage.addActor(card);
               LiengCard.snapToBottom(card, order);
               ++order;
            }
         }

         // The pot, call amount and slider are restored from the session. The local player must be
         // present in session.players for the cash lookup.
         this.potDisplay.setPotA(GameState.session.minBet);
         this.potDisplay.setPotB(GameState.session.roundId);
         this.balanceBar.maxValue = GameState.session.bankLimit;
         this.balanceBar.setValue(GameState.session.roundId);
         mySeat.setSeatCash(GameState.session.findPlayer(GameState.account.uid).money);
         this.balanceBar.slider.setPercent(1.0F);
         GameState.session.tableTitle = "";
      }

      if(phase == Phase.PLAYING || phase == Phase.SPECTATING) {
         // The player on turn resumes with the remaining time from the session. timeLeft is then
         // zeroed, so it is used only once.
         PlayerSeat turnSeat = this.findSeat(GameState.session.roomId);
         if(turnSeat != null) {
            turnSeat.setCardState(true, GameState.session.timeLeft);
         }

         GameState.session.timeLeft = 0;
      }

   }

   @Override
   public final void render(float delta) {
      Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      // 16384 is GL_COLOR_BUFFER_BIT, so only the colour buffer is cleared.
      Gdx.gl.glClear(16384);
      this.tickTimer(delta);
      // readyTimer grows by delta at the end of each frame and idleTimer marks when the last step
      // happened. ready is set when a phase is entered, so the next frame can record the start
      // time. STARTING leads to COUNTDOWN, which moves to READY once more than 1s has passed.
      if(phase == Phase.STARTING) {
         this.ready = true;
         this.readyTimer = 0.0F;
         phase = Phase.COUNTDOWN;
      } else if(phase == Phase.COUNTDOWN) {
         if(this.ready) {
            this.idleTimer = this.readyTimer;
            this.ready = false;
         } else if(this.readyTimer - this.idleTimer > 1.0F) {
            this.idleTimer = this.readyTimer;
            phase = Phase.READY;
         }
      } else if(phase == Phase.SPECTATING) {
         phase = Phase.PLAYING;
      } else if(phase == Phase.READY) {
         this.ready = true;
         this.readyTimer = 0.0F;
         phase = Phase.READY_WAIT;
      } else if(phase == Phase.READY_WAIT) {
         if(this.ready) {
            this.refreshReady();
         } else if(this.timeTracker.isExpired()) {
            this.readyPanel.setVisible(false);
            phase = Phase.READY_DONE;
         }
      } else if(phase == Phase.DEALING) {
         // Every 0.1s one step: the next id in extraIds picks the local card from chipPool.cards,
         // and it flies from the spawn point to bottom slot pendingCount. Each opponent seat gets
         // a face-down card at the same slot. With 3 ids, three steps deal and the fourth switches
         // to DEALT.
         if(this.readyTimer - this.idleTimer > 0.1) {
            Vector<Integer> dealtCards = CardPool.extraIds;
            int size = dealtCards.size();
            if(this.pendingCount < size) {
               int cardIndex = dealtCards.get(this.pendingCount).intValue();
               LiengCard card = this.chipPool.cards[cardIndex];
               if(card != null) {
                  card.setVisible(true);
               }

               card.isLock = true;
               card.setZIndex(this.pendingCount);
               card.pos = this.pendingCount;
               card.setVisible(true);
               mySeat.cards.add(card);
               SoundManager.playSound(138);
               card.setPosition(this.chipSpawnX, this.chipSpawnY);
               LiengCard.moveToBottom(card, this.pendingCount);
               this.uiStage.addActor(card);

               for(PlayerSeat seat : this.seats) {
                  if(seat != null) {
                     LiengCard back = this.chipPool.newCardBack();
                     back.setPosition(this.chipSpawnX, this.chipSpawnY);
                     this.uiStage.addActor(back);
                     if(seat.seatIndex == 1) {
                        LiengCard.moveToRightLow(back, this.pendingCount);
                     } else if(seat.seatIndex == 2) {
                        LiengCard.moveToRightHigh(back, this.pendingCount);
                     } else if(seat.seatIndex == 3) {
                        LiengCard.moveToTop(back, this.pendingCount);
                     } else if(seat.seatIndex == 4) {
                        LiengCard.moveToLeftHigh(back, this.pendingCount);
                     } else if(seat.seatIndex == 5) {
                        LiengCard.moveToLeftLow(back, this.pendingCount);
                     }

                     seat.cards.add(back);
                     seat.toFront();
                  }
               }

               ++this.pendingCount;
            } else {
               phase = Phase.DEALT;
               this.refreshPhase();
            }

            // Marks the step time whether a card was dealt or the deal finished.
            this.idleTimer = this.readyTimer;
         }
      } else if(phase == Phase.DEALT) {
         this.ready = true;
         this.readyTimer = 0.0F;
         phase = Phase.DEALT_WAIT;
      } else if(phase == Phase.DEALT_WAIT) {
         if(this.ready) {
            this.idleTimer = this.readyTimer;
            this.ready = false;
         } else if(this.readyTimer - this.idleTimer > 0.5) {
            this.idleTimer = this.readyTimer;
            phase = Phase.TURN_START;
            this.refreshPhase();
         }
      } else if(phase == Phase.RESULT) {
         phase = Phase.RESULT_WAIT;
         this.ready = true;
      } else if(phase == Phase.RESULT_WAIT) {
         if(this.ready) {
            this.ready = false;
            this.timeTracker.start((int) GameState.startTime);
         } else if(this.timeTracker.isExpired()) {
            phase = Phase.ROUND_END;
         }
      } else if(phase == Phase.ROUND_END) {
         if(GameState.session.countPlayers() > 1) {
            phase = Phase.STARTING;
            this.refreshPhase();
         } else {
            phase = Phase.WAITING;
            this.refreshPhase();
         }
      }

      // The increment comes after the state step, so a marker set this frame measures from before
      // this frame's delta.
      this.readyTimer += delta;
      super.render(delta);
   }

   /**
    * Picks the starting phase. During a round it is SPECTATING unless already PLAYING. After a
    * round, a late arrival beyond newTime spectates; otherwise play starts. At a fresh table
    * the host waits and others start.
    */
   @Override
   public final void show() {
      super.show();
      if(GameState.session.playing) {
         if(phase != Phase.PLAYING) {
            phase = Phase.SPECTATING;
         }

         this.readyPanel.setVisible(false);
      } else if(GameState.session.playerLimit > 0) {
         if(GameState.session.joinTime > GameState.newTime) {
            phase = Phase.SPECTATING;
            secondaryPhase = Phase.STARTING;
         } else {
            phase = Phase.STARTING;
         }
      } else if(GameState.session.isOwner()) {
         phase = Phase.WAITING;
      } else {
         phase = Phase.STARTING;
      }

      // buildUi runs first, since it provides the stages and panels the rest of show uses. Each
      // button gets its up, down and disabled drawable names.
      this.buildUi();
      this.upButton = ButtonFactory.createImageButton("btn-upbo2", "btn-upbo2", "btn-upbo2-disable");
      this.upButton.addListener(new ClickListener() {
         @Override
         public final void clicked(InputEvent event, float x, float y) {
            TableScreen.sendFoldRequest();
         }
      });
      this.toThemButton = ButtonFactory.createImageButton("btn-tothem", "btn-tothem", "btn-tothem-disable");
      this.toThemButton.addListener(new ClickListener() {
         @Override
         public final void clicked(InputEvent event, float x, float y) {
            // Bets the amount currently chosen on balanceBar.
            NetworkClient.send(RequestBuilder.buildFoldBet(GameState.account.uid, GameState.session.matchId, TableScreen.this.balanceBar.value, false));
         }
      });
      this.theoButton = ButtonFactory.createImageButton("btn-theo", "btn-theo", "btn-theo-disable");
      this.theoButton.addListener(new ClickListener() {
         @Override
         public final void clicked(InputEvent event, float x, float y) {
            TableScreen.sendCallRequest();
         }
      });
      this.tattayButton = ButtonFactory.createImageButton("btn-tattay2", "btn-tattay2", "btn-tattay2-disable");
      this.tattayButton.addListener(new ClickListener() {
         @Override
         public final void clicked(InputEvent event, float x, float y) {
            TableScreen.sendRaiseRequest();
         }
      });
      this.potDisplay = new PotPanel();
      this.potDisplay.setPosition(960.0F, 500.0F);
      this.upButton.setPosition(385.0F, 20.0F);
      this.theoButton.setPosition(385.0F, 125.0F);
      this.tattayButton.setPosition(1230.0F, 20.0F);
      this.toThemButton.setPosition(1230.0F, 125.0F);
      this.potDisplay.setVisible(false);
      this.uiStage.addActor(this.upButton);
      this.uiStage.addActor(this.tattayButton);
      this.uiStage.addActor(this.toThemButton);
      this.uiStage.addActor(this.theoButton);
      this.uiStage.addActor(this.potDisplay);
      // The slider is built for the current entry bet and parked off screen at x 2000 until the
      // buttons are enabled.
      long betLevel = GameState.session.maxBet;
      this.balanceBar = new PayoutPanel(betLevel);
      this.balanceBar.setPosition(2000.0F, 0.0F);
      this.uiStage.addActor(this.balanceBar);
      SoundManager.playSound(116);
      Stage animatorStage = this.uiStage;
      this.chipAnimator = new CoinEffectLayer(animatorStage);
      // The deck must exist before onEnter, which draws card backs and hand cards from it, and
      // onEnter must run before refreshPhase, which looks up seats.
      this.createChipPool();
      this.onEnter();
      this.refreshPhase();
      // Buttons start touchable only when rejoining during play on the local player's own turn.
      if(phase == Phase.PLAYING) {
         if(GameState.session.roomId == GameState.account.uid) {
            this.setButtonsTouchable(Touchable.enabled);
         } else {
            this.setButtonsTouchable(Touchable.disabled);
         }
      } else {
         this.setButtonsTouchable(Touchable.disabled);
      }

   }
}
