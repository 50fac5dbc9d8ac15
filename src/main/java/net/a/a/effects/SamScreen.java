/*
 * Runs the client view of a four-seat card table. The local player is mainHand and up to three
 * opponents are ComboEffectActor views. Server messages come in through countPlayers, which
 * dispatches each by mid to onNetEvent, handleTurnUpdate, onRoomState or an inline handler; these
 * turn the messages into card moves, seat counters, money banners and button visibility. The
 * handlers also set the static screenState, which render then steps frame by frame using
 * readyTimer and idleTimer. show must run first, because it creates the buttons, counters,
 * timerWidget and cardPool that onEnter and every handler use. Seat 0 is the local user, and seats
 * 1, 2 and 3 are right, top and left; the positions, counters and placement calls all follow that
 * mapping.
 */
package net.a.a.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.SoundManager;
import net.brironor.core.CardUtils;
import net.brironor.core.GameHelper;
import net.brironor.core.GameState;
import net.talrolor.core.input.InputHandler;
import net.renvatec.request.CardPool;
import net.renvatec.request.PlayerData;
import net.renvatec.request.RequestBuilder;
import net.brironor.response.CancelResponse;
import net.brironor.response.CashList;
import net.brironor.response.ChatResponse;
import net.brironor.response.EndMatchResponse;
import net.brironor.response.JoinedResponse;
import net.brironor.response.OutOffMoneyResponse;
import net.brironor.response.PokerResponse;
import net.brironor.response.ReadyResponse;
import net.brironor.response.RechargeResponse;
import net.brironor.response.ResultList;
import net.brironor.response.SeatOrderResponse;
import net.brironor.response.StartResponse;
import net.brironor.response.TaixiuMiniResponse;
import net.brironor.response.TurnResponse;
import net.a.a.f.lobby.DeskScreen;
import net.a.a.f.lobby.PlayerSeat;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.CountdownPanel;
import net.brironor.ui.CounterLabel;
import net.brironor.ui.EffectGroup;
import net.brironor.ui.NumberImages;
import net.brironor.ui.ParticleBurst;
import net.brironor.ui.TaiXiuBetPanel;
import net.ui.widgets.actions.TouchActions;
import net.talrolor.json.Message;

/**
 * screenState, pendingState and mainHand are static, so RoundEndTask and other classes in this
 * package can read or change the flow that render follows, and the values outlive any single
 * screen instance.
 */
public final class SamScreen extends DeskScreen<ComboEffectActor>{
	/**
	 * Supplies Card actors by id or name. resetTable and the match-start handler clear it and
	 * build a new one through initCardPool, so each new round draws from a new table.
	 */
	private CardTable cardPool;
	public static ComboEffectActor mainHand;
	/**
	 * Holds the current step of the render state machine. pendingState holds the step that PLAYING
	 * switches to once the join delay passes. onRoomState also sets pendingState to SETTLING, but
	 * render only compares it with WAITING.
	 */
	public static int screenState=GameStates.IDLE;
	public static int pendingState=GameStates.IDLE;
	
	/**
	 * Counters for seats 1 (right), 2 (top) and 3 (left). Dealing adds 1 per card and each card an
	 * opponent plays adds -1. The turn handler shows the one-card marker when a counter's count is
	 * 1.
	 */
	private CounterLabel rightSlot;
	private CounterLabel topSlot;
	private CounterLabel leftSlot;
	
	/**
	 * releaseButton sends the selected cards, and dealButton sends the same request with a null
	 * list and the flag true. Both are placed on the same spots as declineButton and revokeButton.
	 */
	Image releaseButton;
	Image dealButton;
	private Image arrangeButton;
	private CountdownPanel timerWidget;
	private Image declineButton;
	private Image revokeButton;
	private static String TAG="SamScreen";
	/**
	 * Holds opponents with a real player. createPlayerView adds to it only for a present player
	 * who is not out, so the empty seat placeholders are never in it; findPlayer and
	 * getSeatPosition scan it by playerId.
	 */
	private List<ComboEffectActor> players=new ArrayList<ComboEffectActor>();
	/**
	 * Screen point where dealt cards start before their deal animation moves them into place.
	 */
	private float cardStartX=830;
	private float cardStartY=400;
	public SamScreen(BaseGame g) {
		super(g);
		// Cleared so that no hand from an earlier instance is used before onEnter builds a new
		// one.
		mainHand=null;
	}
	/**
	 * Builds the view for one seat. A null or out player gets an empty placeholder bound to
	 * overlayStage. Anyone else gets a full view holding their money, with handCount stored in
	 * state; it is shown as waiting when observing and is added to players. The caller positions
	 * the view and adds it to a stage.
	 */
	private ComboEffectActor createPlayerView(PlayerData p, int seat) {
		ComboEffectActor c=null;
		if(p==null||p.isOut){
			c=new ComboEffectActor(seat,overlayStage);
			c.seatIndex=seat;
		}else{
			c=new ComboEffectActor(p.playerId,seat,p.userName,p.money,camera,p);
			c.seatIndex=seat;
			c.state=p.handCount;
			if(p.isObserve) {
				c.setWaitingVisible(true);
			   }
			players.add(c);
		}
			
			
		return c;
	}
	/**
	 * playedCards collects every card put on the table this round. Resets and match start assign
	 * it a new list, and resetPlayedCards calls reveal on each entry.
	 */
	public List<Card> playedCards=new ArrayList<Card>();
	public List<Card> pendingCards=new ArrayList<Card>();
	/**
	 * Steps deskIndex and sorts the hand in that mode, then lays it out again; after mode 2 the
	 * index wraps to 0. Example: show sets deskIndex to 1, so the first press sorts with 2 and
	 * wraps to 0, and the second press sorts with 1. Match start sets deskIndex to 0, so the next
	 * press sorts with 1.
	 */
	private void arrangeCards(){
		deskIndex++;
		EffectUtils.sortByMode(mainHand.cards, deskIndex);
		if(deskIndex==2){
			deskIndex=0;
		}
		layoutHand();
	}
	// lets RoundEndTask reset the inherited round flag
	void clearInRound() {
		newGame=false;
	}
	@Override
	public void onEnter() {
		 						
		 PlayerData[] xp=GameState.session.players;
		 if(players!=null){
			 players.clear();
		 }
		 // players is emptied and then replaced by a new Vector, so the createPlayerView calls
		 // below fill a new list.
		 players=new Vector<ComboEffectActor>();
		
		if(xp!=null){
			// Table seat s (1..3) shows xp[(mySeatIndex + s) % 4]. For example, rotation 1 puts
			// xp[2], xp[3], xp[0] in seats 1, 2, 3. A rotation outside 0..3 leaves every seat
			// without a player view.
			if(GameState.session.mySeatIndex==0){
				createPlayerView(xp[1],1);
				createPlayerView(xp[2],2);
				createPlayerView(xp[3],3);
			}
			if(GameState.session.mySeatIndex==1){
				createPlayerView(xp[2],1);
				createPlayerView(xp[3],2);
				createPlayerView(xp[0],3);
			}
			if(GameState.session.mySeatIndex==2){
				createPlayerView(xp[3],1);
				createPlayerView(xp[0],2);
				createPlayerView(xp[1],3);
			}
			if(GameState.session.mySeatIndex==3){
				createPlayerView(xp[0],1);
				createPlayerView(xp[1],2);
				createPlayerView(xp[2],3);
			}
		}
		 	 
		 
		 // The stage array is copied before the walk, so removals cannot change the array being
		 // iterated. This step runs after the new views are built but before any of them is added,
		 // so it only removes views left from a previous pass.
		 Array<Actor> actorList2=new SnapshotArray<Actor>(uiStage.getActors());
		 for(Actor p:actorList2){
			 if((p instanceof ComboEffectActor)){
				 p.setVisible(false);
				 p.addAction(Actions.removeActor());
				 p.remove();
			 }
		 }
		 ComboEffectActor p1=null;
		 ComboEffectActor p2=null;
		 ComboEffectActor p3=null;
		 System.gc();
		// Placeholders fill seats 1 to 3 first. Real opponents are added later at positions a few
		// pixels off, so they draw on top. Placeholders do not enter players because their
		// PlayerData is null.
		p1=createPlayerView(null,1);
		p2=createPlayerView(null,2);
		p3=createPlayerView(null,3);
		p1.setPosition(1706,456);
		p2.setPosition(881,876);
		p3.setPosition(41,456);
		uiStage.addActor(p1);
		uiStage.addActor(p2);
		uiStage.addActor(p3);
		 // This PlayerData copy carries only the avatar; the uid, name and cash for mainHand come
		 // straight from GameState.account.
		 PlayerData playerData2=new PlayerData();
		 playerData2.avatar=GameState.account.avatar;
		 mainHand=new ComboEffectActor(GameState.account.uid, 0,GameState.account.username,GameState.account.cash, camera,playerData2);
		
		int i=2;
		for(final ComboEffectActor p:players){
			if(p!=null){
				// Re-adding an actor that already has a parent moves it to the end of the stage's
				// children, so a clicked view draws above the others.
				p.addListener(new ClickListener() {
					
					@Override
					public void clicked(InputEvent event, float x, float y) {
						uiStage.addActor(p);
					}
				});
				if(p.seatIndex==1)p.setPosition(1715,464);
				if(p.seatIndex==2)p.setPosition(890,885);
				if(p.seatIndex==3)p.setPosition(50,464);
				if(p.playerId==GameState.session.ownerId){
					p.setOwnerVisible(true);
				}
				uiStage.addActor(p);	
				 if(screenState==GameStates.PLAYING||screenState ==GameStates.RESTORING){
					 
					 if(!p.empty&&!p.isBot){
						 Card c2;
							c2 =cardPool.getCardOrBack(i*5);
							c2.locked=true;
							c2.setVisible(true);
							uiStage.addActor(c2);
							 pendingCards.add(c2);
							 p.cards.add(c2);
							 if(p.seatIndex==1){
								 rightSlot.setVisible(true);
								 rightSlot.add(p.state);
								c2.setPosition(1550,400);
								uiStage.addActor(rightSlot);
								rightSlot.toFront();
							}else if(p.seatIndex==2){
								 topSlot.setVisible(true);
								 topSlot.add(p.state);
								c2.setPosition(1000,810);
								uiStage.addActor(topSlot);
								topSlot.toFront();
								
							}else if(p.seatIndex==3){
								leftSlot.setVisible(true);
								leftSlot.add(p.state);
								c2.setPosition(160,400);
								uiStage.addActor(leftSlot);
								leftSlot.toFront();
								
							}							
						     
						 }
					
				}
			}
			i++;
		
			}
		
		if(mainHand!=null){
			if(GameState.session.isOwner())
				mainHand.setOwnerVisible(true);
			mainHand.setPosition(55,60);
			uiStage.addActor(mainHand);	
			// In PLAYING the local hand is flagged isBot and shown as waiting. The isBot flag
			// later stops onRoomState from adding the non-winner effect for this user.
			if(screenState==GameStates.PLAYING){
				mainHand.isBot=true;
				mainHand.setWaitingVisible(true);
				statusImage.setVisible(true);
			}
		 }
		// A positive startTime restores the turn: the turn holder gets the release button, plus
		// the deal button when not isReady, and startTime is passed to findPlayer as an id to show
		// that player's marker and timer. Otherwise, a session that is ended and not nonCall
		// reopens the countdown with the two choice buttons; any other case only restores the turn
		// buttons.
		if(screenState==GameStates.RESTORING){
			if(GameState.session.startTime>0){
				if(GameState.session.turnId==GameState.account.uid){
					releaseButton.setVisible(true);
					if(!GameState.session.isReady)
					   dealButton.setVisible(true);
				}
				ComboEffectActor player3 = findPlayer(GameState.session.startTime);
				if(player3!=null){
					player3.setBaoSamVisible(true);
					player3.setCardState(true, GameState.turnTime);
				}
				
            }else
            if(GameState.session.isEnded&&!GameState.session.nonCall){
            	timerWidget.setVisible(true);
            	timerWidget.startCountdown(GameState.session.timeLeft);
            	declineButton.setVisible(true);
            	revokeButton.setVisible(true);
            }else{
            	if(GameState.session.turnId==GameState.account.uid){
					releaseButton.setVisible(true);
					if(!GameState.session.isReady)
					   dealButton.setVisible(true);
				}
			}
			// dealerName holds '#'-separated names of the last play. Each card is shown locked,
			// moved from the table centre through dealToPlayer and recorded in playedCards. The
			// string is then cleared so a later onEnter does not replay it.
			if(GameState.session.dealerName!=null&&!GameState.session.dealerName.equals("")){
				List<Card> cards=new ArrayList<Card>();
				String[] cardIds= GameState.session.dealerName.split("#");
				for(String name:cardIds) {
					Card playCard=cardPool.showCardByName(name);
					playCard.setVisible(true);
					playCard.locked=true;
					cards.add(playCard);
					uiStage.addActor(playCard);
                }
				if(cards.size()>0){
					// Spreads the cards evenly around the centre. For 5 cards startIndex starts at
					// -2 and runs to 2 while the list is walked from its end. offset is a random 0
					// to 99 shared by the whole group.
					int startIndex=-(cards.size()/2);
					Random rand=new Random();
					
					int offset=rand.nextInt(100);
					for(int c=cards.size()-1;c>=0;c--){
						Card card2=cards.get(c);
						card2.setPosition(960,540);
						Card.dealToPlayer(card2,startIndex,offset);
						mainHand.cards.remove(card2);
						startIndex++;
						playedCards.add(card2);
					
					}
			      }
				
			}
			GameState.session.dealerName="";
			// tableTitle holds the local hand as '#'-separated names. Each card takes its z-index
			// and pos from its place in the string and becomes draggable within mainHand.cards;
			// layoutHand then unlocks the cards and puts them in order.
			if(GameState.session.tableTitle!=null&&!GameState.session.tableTitle.equals("")){
				int j=0;
				
				String[] cardIds= GameState.session.tableTitle.split("#");
                for(String id:cardIds) {
               	
					Card card2=cardPool.showCardByName(id);
					card2.setZIndex(j);
					card2.pos=j;
					card2.setVisible(true);
					mainHand.cards.add(card2);
					uiStage.addActor(card2);
					card2.enableDrag(uiStage,mainHand.cards,card2);
					Card.returnToRow(card2,j);
					j++;
					
                }
                layoutHand();
			}
			GameState.session.tableTitle="";
			
		}
		// Starts the timer of whoever holds turnId with the saved timeLeft, then sets timeLeft to
		// 0 so the saved value is used only once.
		if(screenState==GameStates.PLAYING||screenState ==GameStates.RESTORING){
			ComboEffectActor player3 = findPlayer(GameState.session.turnId);
			if(player3!=null){
				player3.setCardState(true,GameState.session.timeLeft);
			}
			GameState.session.timeLeft=0;
		}
		// floatingButton and the board actors are added after all seats, so they draw above them.
		uiStage.addActor(floatingButton);
		addBoardActors();
		
	}
	/**
	 * Maps a uid to a table seat: 0 for the local account, the view's seatIndex for an opponent in
	 * players, and -1 when neither matches. The seat-based banner and card placement branches skip
	 * -1.
	 */
	private int getSeatPosition(long l) {
		int i=-1;
		
		if(GameState.account.uid==l)return 0;
			for (ComboEffectActor p : players) {
				if(p.playerId==l){
					return p.seatIndex;
				}
			}
		
		return i;
}
/**
 * Returns mainHand for its own id, otherwise the first opponent in players with that id, otherwise
 * null. mainHand must already exist. Because placeholders are never in players, an empty seat is
 * never returned.
 */
private ComboEffectActor findPlayer(long l) {
	ComboEffectActor player=null;
	if(mainHand.playerId==l)return mainHand;
		for (ComboEffectActor p : players) {
			if(p.playerId==l){
				return p;
			}
		}
	
	return player;
}

	 
	/**
	 * Called after every change to mainHand.cards, so that the slot, pos and draw order match the
	 * list again.
	 */
	private void layoutHand() {
		// Renumbers pos to the list order, unlocks each card, and brings it to the front
		// (re-adding leaves it in place) so hand cards draw above the rest in order.
		for(int i=0;i<mainHand.cards.size();i++){						
			mainHand.cards.get(i).locked=false;
			mainHand.cards.get(i).pos=i;
			mainHand.cards.get(i).moveToSlot(i);
			uiStage.addActor(mainHand.cards.get(i));
			mainHand.cards.get(i).toFront();
			mainHand.cards.get(i).setTouchable(Touchable.enabled);
		}
		
		
	}
	private void initCardPool() {
	
		cardPool=new CardTable();
		
	}
	/**
	 * Acts only in IDLE: clears newGame, hides both turn buttons and puts the ready panel back
	 * with a zero countdown and a waiting message. Most handlers in countPlayers call it after
	 * their message.
	 */
	private void showReadyState() {
		if(screenState==GameStates.IDLE){
            newGame=false;
            uiStage.addActor(readyPanel);
            readyPanel.startCountdown(0);
            readyPanel.showWaitingMessage();
            releaseButton.setVisible(false);
            dealButton.setVisible(false);
        }
		
	}

	/**
	 * Calls reveal on every card played this round; the turn handler uses it when a new round
	 * begins.
	 */
	private void resetPlayedCards(){
		for(Card c:playedCards){
			c.reveal();
		}
	}
	/**
	 * Clears the table after a match ends. It hides and resets the counters, queues removal of
	 * cards, numbers, bursts and effect groups, and empties every hand. It removes out opponents,
	 * resets the PlayerData of everyone else and replaces cardPool. The ready panel is scheduled
	 * to show again afterwards.
	 */
	private void resetTable() {
		rightSlot.reset();
		topSlot.reset();
		leftSlot.reset();
		rightSlot.setVisible(false);
		topSlot.setVisible(false);
		leftSlot.setVisible(false);
		Array<Actor> actorList2=new SnapshotArray<Actor>(uiStage.getActors());
		 for(Actor p:actorList2){
			 if((p instanceof NumberImages)||(p instanceof ParticleBurst)||(p instanceof EffectGroup)||(p instanceof Card)){
				 // The removal waits 6 s, so the result cards and banners that onRoomState added
				 // just before stay visible for that long.
				 p.addAction(Actions.sequence(Actions.delay(6),Actions.removeActor(p)));
			 }
		 }
		statusImage.setVisible(false);
		mainHand.cards.clear();
		mainHand.setWaitingVisible(false);
		// Resets the deal index and both frame timers, so the next JOINING deal starts again from
		// the first card id.
		pendingCount=0;
		readyTimer=0;
		idleTimer=0;
		playedCards=new ArrayList<Card>();
		for (ComboEffectActor p : players) {
			if(p!=null){
				p.cards.clear();
				p.setWaitingVisible(false);
				p.getColor().a=1;
				p.setCardState(false, 0);
			}
		}
		 for(PlayerData u:GameState.session.players){
			 if(u!=null){
				 // An out opponent fades off after 5 s and leaves players at once. Everyone else,
				 // including an out local user, stays and has their PlayerData state reset and
				 // isObserve cleared.
				 if(u.isOut&&u.playerId!=GameState.account.uid){
					 ComboEffectActor ui=findPlayer(u.playerId);
					    ui.addAction(Actions.sequence(Actions.delay(5),Actions.removeActor(ui)));
						players.remove(ui);
				 }else{
					 u.resetState();
					 u.isObserve=false;
				 }
			 	}
		 }
		GameState.session.clearLeftPlayers();
		if (cardPool != null) {
			cardPool.clear();
					
			}
		 // The old pool is cleared and a new CardTable is built. sessionCount and the 13-slot
		 // deskTimes buffer start empty again.
		 cardPool=null;
			sessionCount=0;
			deskTimes=new int[13];
			System.gc();
		initCardPool();
		readyPanel.startCountdown(0);
        readyPanel.clearActions();
        // The ready panel reappears startTime + 2 s after the reset.
        readyPanel.addAction(Actions.sequence(Actions.delay(GameState.startTime+2), Actions.visible(true)));
		
	}
	/**
	 * Walks the queued messages while holding their lock and dispatches each by its mid. An
	 * unknown mid continues to the next message without the board refresh. Every handled mid
	 * except 1801 and 2006 ends with addBoardActors. An exception stops the rest of the batch and
	 * is printed. The method returns 1 in every case.
	 */
	@Override
	public int countPlayers(Vector<Message> messages) {
		try{
		    synchronized (messages) {
		    	for(final Message m:messages){
			switch (m.getInt("mid")) {
			
			case 1112: {
				  PokerResponse response=new PokerResponse(m);
				  // deskIndex is reset for any 1112 message, even one for another match.
				  deskIndex=0;
				  if(response.matchId==GameState.session.matchId){
					  if(response.matchId==GameState.session.matchId){
						  // A match start while no match is playing first clears the previous
						  // table: it resets the counters, queues removal of numbers, effects,
						  // cards and bursts, empties the hands and drops out players. It then
						  // resets each PlayerData and rebuilds cardPool before the new match data
						  // is applied.
						  if(!GameState.session.playing){
							  
								// mainHand.active is set by onRoomState for a local user in the
								// out-of-money list; such a user is sent to CardMessageHandler,
								// and the cleanup below still runs on this instance.
								if(mainHand.active){
									game.setScreen(new CardMessageHandler(game));
								}
							  leftSlot.reset();
							   topSlot.reset();
							   rightSlot.reset();
								rightSlot.setVisible(false);
								topSlot.setVisible(false);
								leftSlot.setVisible(false);
								 // One snapshot of the stage is walked once per actor type. The
								 // removals are queued actions, so the actors leave on the stage's
								 // next act and not during these loops.
								 Array<Actor> actorList2=new SnapshotArray<Actor>(uiStage.getActors());
								 for(Actor p:actorList2){
									 if((p instanceof NumberImages)){
										 p.addAction(Actions.removeActor(p));
									 }
								 }
								 for(Actor p:actorList2){
									 if((p instanceof EffectGroup)){
										 p.addAction(Actions.removeActor(p));
									 }
								 }
								 for(Actor p:actorList2){
									 if((p instanceof Card)){
										 p.addAction(Actions.removeActor(p));
									 }
								 }
								 for(Actor p:actorList2){
									 if((p instanceof EffectGroup)){
										 p.addAction(Actions.removeActor(p));
									 }
								 }
								 for(Actor p:actorList2){
									 if((p instanceof ParticleBurst)){
										 p.addAction(Actions.removeActor(p));
									 }
								 }
								
								statusImage.setVisible(false);
								mainHand.cards.clear();
								mainHand.setWaitingVisible(false);
								pendingCount=0;
								readyTimer=0;
								idleTimer=0;
								playedCards=new ArrayList<Card>();
								for (ComboEffectActor p : players) {
									if(p!=null){
										p.cards.clear();
										p.setWaitingVisible(false);
									}
								}
								 // Out players have their views hidden and taken out of players
								 // before clearLeftPlayers runs. The PlayerData of every remaining
								 // entry is then reset.
								 for(PlayerData u:GameState.session.players){
									 if(u!=null){
										 if(u.isOut){
											 ComboEffectActor ui=findPlayer(u.playerId);
											    ui.setVisible(false);
											    ui.addAction(Actions.removeActor());
												players.remove(ui);
										 }
									 }
								 }
								GameState.session.clearLeftPlayers();
								 for(PlayerData u:GameState.session.players){
									 if(u!=null){
										 
											 u.resetState();
											 u.isObserve=false;
									 }
								 }
								 if (cardPool != null) {
										cardPool.clear();
												
										}
								 cardPool=null;
									sessionCount=0;
									deskTimes=new int[13];
									for (ComboEffectActor p : players) {
										if(p!=null){
											p.setWaitingVisible(false);
										}
									}
									System.gc();
								initCardPool();
								
						  }
						  // Hiding readyPanel is wrapped so that an exception there does not stop
						  // the match setup that follows.
						  try{
							    readyPanel.clearActions();
								readyPanel.setVisible(false);
						  }catch(Exception ex){
								 
							 }
						  
									GameState.session.playing=true;
									// lastActionId and turnId are set to -1 before the response
									// fills them. A beginUid of 0 or less leaves turnId at -1.
									GameState.session.lastActionId=-1;
									GameState.session.turnId=-1;
									rightSlot.reset();
									topSlot.reset();
									leftSlot.reset();
									Vector<Long> turnOrder=response.orderIds;
									// The server's turn order becomes the new players array;
									// onEnter then rotates it by mySeatIndex to fill the table
									// seats.
									GameState.session.players=GameHelper.arrangeSeats(turnOrder);
									if(response.beginUid>0){
										GameState.session.turnId=response.beginUid;
									}else{
										GameState.session.turnId=-1;
									}
									
									 if(response.cards!=null) //danh sach quan bai
							                {
							                    // Empty ids are skipped, and an id that fails to
							                    // parse still adds 0. For example, "12#x#5#" gives
							                    // extraIds [12, 0, 5], because split drops the
							                    // trailing empty piece.
							                    String[] cardlist = response.cards.split("#");
							                    CardPool.extraIds=new Vector<Integer>();
							                    for(String id : cardlist)
							                    {
							                        if(id!=null){
							                            try{
							                                if(!id.equals(""))
							                                 CardPool.extraIds.add(Integer.valueOf(id));
							                            }catch(Exception ex){
							                                CardPool.extraIds.add(0);
							                                ex.printStackTrace();
							                            }
							                           
							                        }

							                    }
							                }
									 // Only a positive matchNumber replaces playerLimit.
									 if(response.matchNumber>0){
										 GameState.session.playerLimit=response.matchNumber;
									 }
								   
					  }
					  onEnter();
					  // JOINING makes render() start dealing from CardPool.extraIds on the next frame.
					  screenState=GameStates.JOINING;
					}
				  
					showReadyState();
					
			}
				
				break;
				
			case 1103: {
				onNetEvent(new CancelResponse(m));
				showReadyState();
				break;
			}
			case 1110: {
				onPlayerLeave(new ReadyResponse(m));
				showReadyState();
				break;
			}
			case 1300: {
				onChatMessage(new ChatResponse(m));
				break;
			}
			
			case 1104: {
					
					TurnResponse tu=new TurnResponse(m);
					
					handleTurnUpdate(tu);
					
				break;
			}
			// Seats a player who joined the current match. The session seats them first. Then the
			// lowest table seat from 1 to 3 not held by a view in players is chosen, and seatIndex
			// stays 0 if all three are held. Example: with opponents in seats 1 and 3, the
			// newcomer goes to seat 2.
			case 1106: {
				JoinedResponse j=new JoinedResponse(m);
				if(j.success){
					if(j.matchId==GameState.session.matchId){
						PlayerData player=	GameState.session.seatPlayer(j);
					
					int seatIndex=0;
						for(int i=1;i<4;i++){
							boolean seatOccupied=false;
							for (ComboEffectActor p : players) {
								if(p!=null){
									if(p.seatIndex==i){
										 seatOccupied=true;
									}
								 }
								}
							if(!seatOccupied){
								 seatIndex=i;
								break;
							}
						
						}
						
						ComboEffectActor playerView=createPlayerView(player,seatIndex);
						if(playerView.seatIndex==1)playerView.setPosition(1715,464);
						if(playerView.seatIndex==2)playerView.setPosition(890,885);
						if(playerView.seatIndex==3)playerView.setPosition(50,464);
						if(playerView.playerId==GameState.session.ownerId){
							playerView.setOwnerVisible(true);
						}
						// Someone who joins during play is dimmed to alpha 0.7 and shown waiting.
						// Outside play they are shown waiting only when joinTime exceeds
						// startTime.
						if(GameState.session.playing)   {
							playerView.getColor().a=0.7f;
						    playerView.setWaitingVisible(true);
						}else if(GameState.session.joinTime>GameState.startTime){
							playerView.setWaitingVisible(true);
						}
						SoundManager.instance.playSound(116);
						playerView.setZIndex(0);
						uiStage.addActor(playerView);
						// When this join brings the active count to 2 outside a match, the
						// leftover cards, numbers and effect groups leave after 2 s. After a
						// further 1 s, RoundEndTask clears newGame and sets WAITING, which starts
						// render's dealing sequence.
						int playerCount=GameState.session.countActivePlayers();
						if(playerCount==2&&!GameState.session.playing) {
							   Array<Actor> actorList2=new SnapshotArray<Actor>(uiStage.getActors());
							
								 for(Actor p:actorList2){
									 if((p instanceof Card)){
										 if(p!=null)
										 p.addAction(Actions.sequence(Actions.delay(2f),Actions.removeActor()));
									 }
									
								 }
								 for(Actor p:actorList2){
									 if((p instanceof NumberImages)){
										 p.addAction(Actions.sequence(Actions.delay(2),Actions.removeActor()));
									 }
								 }
								 for(Actor p:actorList2){
									 if((p instanceof EffectGroup)){
										 p.addAction(Actions.sequence(Actions.delay(2),Actions.removeActor()));
									 }
								 }
							 if(mainHand.cards!=null)
								 mainHand.cards.clear();
							 playerView.addAction(Actions.sequence(Actions.delay(1),Actions.run(new RoundEndTask(this))));
						   }
					}
					
				}
				
				showReadyState();
				break;
			}
			
			
			case 1114: {
				onRoomState(new EndMatchResponse(m));
				showReadyState();
				break;
			}
			// A successful start with a countTime of 0 or less goes straight to WAITING. A
			// positive countTime or a failure leaves screenState as it is.
			case 1108: {
				StartResponse start=new StartResponse(m);
				if(start.success){
					if(start.countTime<=0){
						screenState=GameStates.WAITING;
						
					}
					
				}
			   
				showReadyState();
				break;
			}
			
			
               case 2006:
            	  
			   if(GameState.coinMode){
				   RechargeResponse res=new RechargeResponse(m);
               // The balance is applied only when status is 1, and the whole block only when
               // coinMode is set.
               if(res.code==1){
           			mainHand.money=res.cash;
           			mainHand.refreshMoney();
           			}
			   }
			   
			   break;
               case 1801:
            	   
				   TaixiuMiniResponse resp=new TaixiuMiniResponse(m);
				   
				   // Types 7, 8 and 9 are ignored. The rest apply only to the local user's current
				   // round while the mini game is joined.
				   if(resp.action!=7&&resp.action!=8&&resp.action!=9&&miniGamePanel!=null){
					if(GameState.miniGameJoined &&  resp.code==1 &&  resp.moneyType==miniGamePanel.page &&  resp.uid==GameState.account.uid){
	            		   
	            		   // Action 3 takes the selected bet off the shown money only when the
	            		   // balance covers it; for example, 1000 with a bet of 200 leaves 800.
	            		   // Actions 5 and 6 add the current page level's streak or score. Each
	            		   // action copies the result into GameState.account.cash.
	            		   if(resp.action==3){
	            		  
	            		   if(mainHand.money>=TaiXiuBetPanel.selectedBet){
	            			   mainHand.money=mainHand.money-TaiXiuBetPanel.selectedBet;
							   GameState.account.cash=mainHand.money;
		            		   mainHand.refreshMoney();
	            		   }
	            		   
	            	   }else 
	            		   if(resp.action==5){
							// page is 1-based here. A value of 0 makes get(-1) throw, and
							// the outer catch handles it.
							mainHand.money=mainHand.money+ miniGamePanel.levels.get(miniGamePanel.page-1).streak;
							GameState.account.cash=mainHand.money;
		            		mainHand.refreshMoney();
	            			   
	            		   }else if(resp.action==6){
								mainHand.money=mainHand.money+ miniGamePanel.levels.get(miniGamePanel.page-1).score;
								GameState.account.cash=mainHand.money;
			            		mainHand.refreshMoney();
		            			   
		            		   }
	            	   }
	               }
			   break;
			default:
				continue;
			}
		// Handled messages other than the two money ones refresh the board actors; unknown mids
		// never reach this point because of the continue above.
		if(m.getInt("mid")!=1801&&m.getInt("mid")!=2006) {
	            addBoardActors();
		}
		     }
		    }
		   
		}catch(Exception e){
			e.printStackTrace();
        }
		
		return 1;
	}

	/**
	 * Applies one turn message for the current match. A samCall message only moves the call
	 * marker, timer and buttons; with nonCall it only hides the local choice buttons. Any other
	 * message shows the play at the mover's seat, settles money when it is positive and tracks
	 * timeouts. It then starts the next player's timer and sets SAM_CALLED or NO_SAM for the local
	 * user. Returns true for nonCall or an exception and false otherwise; countPlayers ignores the
	 * result.
	 */
	private boolean handleTurnUpdate(TurnResponse tu) {
		try{
		    synchronized (tu) {
		if(tu.matchId!=GameState.session.matchId) {
			return false;
		}
		
		if(!tu.success){
			// A failed message shows its text as a toast and changes nothing else.
			showToast(tu.message,500);
			return false;
		}
		if(tu.samCall){
			if(tu.nonCall){
				long currentUid=tu.currId;
				if(GameState.account.uid==currentUid){
					declineButton.setVisible(false);
					revokeButton.setVisible(false);  
				}
				return true;
			}
			// The caller's marker and timer are shown. When the caller is the local user, the
			// other markers are hidden and only the release button is offered. All local cards are
			// unlocked in either case.
			timerWidget.setVisible(false);
			long currentUid=tu.currId;
			declineButton.setVisible(false);
			revokeButton.setVisible(false);
			if(currentUid==GameState.account.uid){
				mainHand.setBaoSamVisible(true);
				for(ComboEffectActor p:players){
					p.setBaoSamVisible(false);
				}
				for(Card c:mainHand.cards){
					c.locked=false;
				}
				mainHand.setCardState(true,GameState.turnTime);
				releaseButton.setVisible(true);
				dealButton.setVisible(false);
			}else{
				ComboEffectActor player3 = findPlayer(currentUid);
				if(player3!=null){
					player3.setBaoSamVisible(true);
					player3.setCardState(true,GameState.turnTime);
				}
			}
			for(Card c:mainHand.cards){
				 c.locked=false;
			  }
			GameState.session.turnId=currentUid;
			return false;
		}
			
			declineButton.setVisible(false);
			revokeButton.setVisible(false);
			timerWidget.clearActions();
			timerWidget.setVisible(false);
			
			// Before the new cards arrive, every card already in playedCards is marked, so the new
			// play is the only unmarked group.
			if(tu.cards!=null&&tu.cards.length()>0){
				for(Card c:playedCards){
					if(c!=null){
						c.setMarked(true);
					}
				}
			   }
			// sessionCount and deskTimes restart for each play and then record the index of each
			// new card in order.
			sessionCount=0;
			deskTimes=new int[13];
			long currentUid = tu.currId;
			long newTurnUid=tu.nextId;
		        String cards = tu.cards;
			// A fold plays its sound and shows the mover's status marker, unless that view is an
			// empty placeholder.
			if(tu.isFold) {
				SoundManager.instance.playSound(127);
                 ComboEffectActor player3 = findPlayer(currentUid);
				
				if(player3!=null&&!player3.empty){
					player3.setStatusVisible(true);
				}
				      
			}else{
			
	        List<Card> cardlist = new ArrayList<Card>();
				
				 if(cards!=null&&!cards.equals("")){
				        String[] cardIds= cards.split("#");
					
	                    for(String name:cardIds) {
	                        Card playCard=cardPool.showCardByName(name);
	                        playCard.setVisible(true);
	                        playCard.locked=true;
	                        cardlist.add(playCard);
	                        uiStage.addActor(playCard);
	                        playCard.toFront();
	                        deskTimes[sessionCount]=playCard.index;
	                        sessionCount++;
	                    }
				      }
				
		    // The spread is centred on the middle card; for 3 cards i runs -1, 0, 1. The local
		    // user's cards are walked from the list's end and leave mainHand.cards. Seat 2 also
		    // walks from the end, while seats 1 and 3 walk in list order. Each opponent card takes
		    // 1 off that seat's counter.
		    if(cardlist.size()>0){
		    	int i=-(cardlist.size()/2);
		    	Random rand=new Random();
				int offset=rand.nextInt(100);
		        if(GameState.account.uid==currentUid){
		            for(int j=cardlist.size()-1;j>=0;j--){
		                   		Card card2=cardlist.get(j);
		                   		Card.moveToTray(card2,i,offset);
		                   		mainHand.cards.remove(card2);
		                   		i++;
		                   		playedCards.add(card2);
		                   	
		            }
		        }else{
		            ComboEffectActor player2 = findPlayer(currentUid);
		            // If the mover has no view, the method returns here and skips money, timeout
		            // and next-turn handling.
		            if(player2==null){
		                return false;
		            }
		               
		            if(player2.seatIndex==2){
		            for(int j=cardlist.size()-1;j>=0;j--){
		                   		Card card2=cardlist.get(j);
		                   		Card.placeTop(card2,i, offset);
		                   		topSlot.add(-1);
		                   		i++;
		                   		playedCards.add(card2);
		                   	
		            }
		            }else{
		            for(Card card2:cardlist){

		                         playedCards.add(card2);
		                            if(player2.seatIndex==1){
		                                 Card.placeRight(card2,i, offset);
		                                 rightSlot.add(-1);

		                            }
		                            if(player2.seatIndex==3){
		                           	 Card.placeLeft(card2,i, offset);
		                           	leftSlot.add(-1);
		                            }
		                   		i++;

		            }
		            }
		            
		        }
		        // The loser loses tu.money and the winner gains it minus feePercent percent; for
		        // example, 1000 at 5 percent gives 1000 - 50 = 950. The local user's banner goes
		        // near the bottom centre. In the seat banners below, win holds the loser's seat
		        // and lose the winner's seat, and seat 2 uses -40 where the others use 40.
		        if(tu.money>0){
					long winnerId=tu.winId;
					long loserId=tu.lostId;
					int rule=tu.action;
					 ComboEffectActor maxPlayer = findPlayer(loserId);
					 ComboEffectActor me = findPlayer(winnerId);
					 maxPlayer.addMoney(-tu.money);
					 me.addMoney(tu.money-GameState.feePercent*tu.money/100);
					 if(loserId==GameState.account.uid)   {
						 EffectUtils.addScoreBanner(uiStage,tu.money,false,800, 270,40); 
					 }else{
						 if(winnerId==GameState.account.uid){
							 EffectUtils.addScoreBanner(uiStage, tu.money-GameState.feePercent*tu.money/100,true,800, 270,40); 
						 }
					 }
					 
					 int win=getSeatPosition(loserId);
					 if(win==1)EffectUtils.addScoreBanner(uiStage,tu.money,false,1400, 520,40);
					 if(win==2)EffectUtils.addScoreBanner(uiStage,tu.money,false,820, 780,-40);
					 if(win==3)EffectUtils.addScoreBanner(uiStage,tu.money,false,230, 520, 40);
				
					 int lose=getSeatPosition(winnerId);
					 if(lose==1)EffectUtils.addScoreBanner(uiStage,tu.money-GameState.feePercent*tu.money/100, true,1400, 520,40);
					 if(lose==2)EffectUtils.addScoreBanner(uiStage,tu.money-GameState.feePercent*tu.money/100, true,820, 780,-40); 
					 if(lose==3)EffectUtils.addScoreBanner(uiStage,tu.money-GameState.feePercent*tu.money/100, true,230, 520,40); 
					
					 if(tu.money>0){
					 // rule 4 has its own effect and sound. Otherwise a 4, 6 or 8 card play picks
					 // an effect by its size, and any other size only plays the default sound.
					 if(rule==4){
						    SoundManager.instance.playSound(133);
						 EffectUtils.addEffect(uiStage,133);
					 }else{
						 switch(cardlist.size()){
						
						    case 4:
						    	     SoundManager.instance.playSound(130);
							      EffectUtils.addEffect(uiStage,130);
							      break;
						    case 6:
							        EffectUtils.addEffect(uiStage,132);
							        SoundManager.instance.playSound(132);
							         break; 
						    case 8:
							       EffectUtils.addEffect(uiStage,131);
							       SoundManager.instance.playSound(131);
								 break;
								
						    default:
							       SoundManager.instance.playSound(129);
								break;
						 }
					 }
					 }else{
						 SoundManager.instance.playSound(129);
						 
					 }
					   	 // Each card of a paid play waits 0.25 s, grows to 0.65 at x*85+900, holds
					   	 // 1.5 s, then shrinks to 0.45 near x*65+880 shifted by offset. For 4
					   	 // cards x runs -2 to 1, so the first card first lands at 730, 460.
					   	 int x= -(cardlist.size()/2);
					   	 
	                   	for(int j=0;j<cardlist.size();j++){
							Card card2=cardlist.get(j);
			    			uiStage.addActor(card2);
			    			card2.toFront();
			    			SequenceAction seq=Actions.sequence(Actions.delay(0.25f),
							Actions.parallel(Actions.scaleTo(0.65f, 0.65f, 0.10f),Actions.moveTo(x*85+900, 460)),
							Actions.delay(1.5f),
							Actions.parallel(Actions.scaleTo(0.45f, 0.45f,0.10f),Actions.moveTo(x*65+880-offset, offset+420)));
							card2.addAction(Actions.sequence(seq,Actions.removeAction(seq)));
							
							x++;
	                   	}
					
		    	}else{
				     SoundManager.instance.playSound(129);
				 }
			}
		   }
		
		{
			// A timed-out move raises the mover's timeoutCount, and any other move resets it to 0.
			boolean isTimeout=tu.isTimeOut;
			ComboEffectActor p = findPlayer(currentUid);
		    if(p!=null){
		    	if(isTimeout){
		    		p.timeoutCount++;
		    	}else{
		    		p.timeoutCount=0;
		    	}
		    	
		    }
		}
		if(mainHand!=null&&mainHand.playerId==currentUid){
			mainHand.updateCard(false);
		}
		
		// The next player gets a full turnTime, or half of it after two or more timeouts in a row
		// (20 becomes 10). Every other opponent has its card state updated to off. The mover's
		// one-card marker shows when their seat counter reads 1.
		for (ComboEffectActor player3 : players) {
			if (player3.playerId == newTurnUid) {
				Gdx.app.log(TAG, "-------- time out time "+player3.timeoutCount);
				if(player3.timeoutCount>=2){
			      player3.setCardState(true,GameState.turnTime/2);
				}else{
				  player3.setCardState(true,GameState.turnTime);	
				}
			} else {
				 player3.updateCard(false);
			}
			if (player3.playerId == currentUid) {

				if (player3.seatIndex == 1) {
					if (rightSlot.count == 1) {
						player3.setBaoMotVisible(true);
					}
				}
				if (player3.seatIndex == 2) {
					if (topSlot.count == 1) {
						player3.setBaoMotVisible(true);
					}
				}
				if (player3.seatIndex == 3) {
					if (leftSlot.count == 1) {
						player3.setBaoMotVisible(true);
					}
				}
			}
		}
			
		 // A new round clears every status marker, unlocks the local hand and reveals the played
		 // cards. A local next player gets SAM_CALLED with only the release button; otherwise the
		 // state is NO_SAM with both buttons hidden. Outside a new round, a local next player also
		 // gets the deal button.
		 if(tu.isNewRound){
				Gdx.app.log(TAG, "-------------------------- sam new round -------------------------");
				for(ComboEffectActor p:players){
					if(p!=null)
					p.setStatusVisible(false);
				}
				mainHand.setStatusVisible(false);
				
				for(Card c:mainHand.cards){
					 c.locked=false;
				  }
				SoundManager.instance.playSound(134);
				resetPlayedCards();
		         
		        timerWidget.setVisible(false);
		          if(newTurnUid==GameState.account.uid){
		          	   screenState = GameStates.SAM_CALLED;
		          	if(mainHand!=null){
	        			if(mainHand.timeoutCount>=2){
	        				mainHand.setCardState(true,GameState.turnTime/2);
	        			}else{
	        				mainHand.setCardState(true,GameState.turnTime);
	        			}
	        		}
		          	   releaseButton.setVisible(true);
		          	   if(playedCards.size()>0){
		          		   dealButton.setVisible(false);
		          	   }else{
		          		   dealButton.setVisible(false);
		          	   }
		             }else{
		            	    releaseButton.setVisible(false);
		            	    dealButton.setVisible(false);
		            	 screenState = GameStates.NO_SAM;  
		              }
		}else{
		
		 if(newTurnUid==GameState.account.uid){
			 
           	   screenState = GameStates.SAM_CALLED;
           	if(mainHand!=null){
    			if(mainHand.timeoutCount>=2){
    				mainHand.setCardState(true,GameState.turnTime/2);
    			}else{
    				mainHand.setCardState(true,GameState.turnTime);
    			}
    		}
           	   releaseButton.setVisible(true);
           	   dealButton.setVisible(true);
              }else{
            	    releaseButton.setVisible(false);
            	    dealButton.setVisible(false);
            	 screenState = GameStates.NO_SAM;  
              }
		 }
		
        // The local hand is laid out again after its own play, so the remaining cards close the
        // gaps.
        if(currentUid==GameState.account.uid){
        	layoutHand();
        }
        return false;
	    }
	  }catch(Exception ex){
		  ex.printStackTrace();
		  return true;
      }
	}
	
	/**
	 * Input reaches overlayStage first, then uiStage, then InputHandler; InputMultiplexer stops at
	 * the first processor that handles an event.
	 */
	@Override
	public InputProcessor createInputProcessor() {
		InputHandler inputHandler=new InputHandler();
		   return new InputMultiplexer(overlayStage,uiStage,inputHandler);
		
	}
	@Override
	public PlayerSeat findDeskPanel(long uid) {
		 return findPlayer(uid);
	}
	/**
	 * Handles a CancelResponse. For action 1, success turns the player's leave marker on and a
	 * failure turns it off; for the local user it also sets leaveRegistered, shows a toast and
	 * closes menuPanel. Any other action means a player left. If it is the local user, the screen
	 * changes to CardMessageHandler. Otherwise the turn, the owner, the seat counter and the
	 * leaver's cards and view are updated, and the session drops the player.
	 */
	@Override
	public void onNetEvent(CancelResponse response) {
       
        long uid = response.uid;
        if(response.action==1){
        	ComboEffectActor player = findPlayer(uid);
        	if(response.success){
        		if(uid==GameState.account.uid)   {
            		showToast("Bạn đã đăng ký rời bàn thành công",400); 
            		GameState.leaveRegistered=true;
   				 if(menuPanel!=null) {
   				 	menuPanel.addAction(Actions.removeActor(menuPanel));
   				 	menuPanel=null;
   				 	System.gc();
   				 	}
            		
            	}
        		if(player!=null){
        			player.setOutVisible(true);
        		}

        		
        	}else{
        		if(uid==GameState.account.uid)   {
            		showToast("Bạn hủy đã đăng ký rời bàn thành công",400); 
            		GameState.leaveRegistered=false;
   				 if(menuPanel!=null) {
   					menuPanel.addAction(Actions.removeActor(menuPanel));
   					menuPanel=null;
   				 	System.gc();
   				 	}
            		
            	}
        		if(player!=null){
        			player.setOutVisible(false);
        		}
        	}
        	
        	
        }else{
        if(uid==GameState.account.uid){
        	
			game.setScreen(new CardMessageHandler(game));
            return;
        }
        // A positive nextId passes the turn on. The local user gets both turn buttons and
        // SAM_CALLED; otherwise that player's timer starts and the state becomes NO_SAM.
        if(response.nextId>0) {
        	long uid2=response.nextId;
        	 if(GameState.account.uid==uid2) {
        	 screenState = GameStates.SAM_CALLED;  
        	 releaseButton.setVisible(true);
        	 dealButton.setVisible(true);
        	 }else{
        		 ComboEffectActor player = findPlayer(uid2);
        		 player.setCardState(true,GameState.turnTime);
        		 screenState = GameStates.NO_SAM;  
        	 }
              
        }
        // Owner marker moves to the new owner on every seat. Only the local user sees the toast
        // and, while the countdown runs, the ready panel's start button.
        if(response.newOwner>0) {
        	GameState.session.ownerId=response.newOwner;
       	 if(GameState.account.uid==GameState.session.ownerId) {
       		readyPanel.refreshStartButton();
       		mainHand.setOwnerVisible(true);
       		showToast(Assets.localize("game-sc-chuphong"),500);
       	 }else{
   		 mainHand.setOwnerVisible(false);
   	 }
       	for(ComboEffectActor p:players) {
       		if(p!=null)
       		if(p.playerId==GameState.session.ownerId){
       		p.setOwnerVisible(true);
       		}else{
       			p.setOwnerVisible(false);
       		}
       	}
             
       }
        // The leaver's PlayerData is flagged out and their seat counter is reset. Their cards are
        // removed at once, and their view leaves players now and fades over 0.4 s after 3 s.
        PlayerData u = GameState.session.findPlayer(uid);
		if(u!=null){
			   u.isOut=true;					   
		   }
        ComboEffectActor player = findPlayer(uid);
		if(player!=null){
			if(player.seatIndex==1){
				    rightSlot.reset();
				    rightSlot.setVisible(false);
				}
			if(player.seatIndex==2){
				   topSlot.reset();
				   topSlot.setVisible(false);
				
				}
			   if(player.seatIndex==3){
				   leftSlot.reset();
				   leftSlot.setVisible(false);
					
				}
			
		    if(player!=null) {
				for(Card c:player.cards){
					if(c!=null){
						c.addAction(Actions.removeActor());
					}
			    	
			     }
				
		    	players.remove(player);
		    	player.addAction(Actions.sequence(Actions.delay(3),Actions.alpha(0, 0.4f),Actions.removeActor(player)));
		    }

			}
			 
        GameState.session.removePlayer(uid);
		GameState.session.clearLeftPlayers();
		System.gc();
        
		// With one active player left outside play, the screen drops to IDLE, unless SETTLING is
		// running so the end-of-match timer can still finish.
		if (GameState.session.countActivePlayers() == 1&&!GameState.session.playing) {
			 if(screenState!=GameStates.SETTLING){
				 screenState = GameStates.IDLE;
			 }
		}
        }       
    }
	/**
	 * Adds the arrange button, which calls arrangeCards on each click, and opens the dialog with
	 * the table id and bet texts.
	 */
	@Override
	public void onLayoutReady() {
		String ban = "BÀN SÂM : "+GameState.session.matchId;
		String cuoc = "MỨC CƯỢC : "+GameState.session.maxBet;
		arrangeButton = ButtonFactory.createPressableImage("btn-arrange");
		arrangeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                	arrangeCards();
                }
            });
		arrangeButton.setPosition(1650, 20);
		uiStage.addActor(arrangeButton);
		
		
		   this.showDialog(ban,cuoc);
	}
	/**
	 * Chooses the starting screenState from the session and sets deskIndex to 1. It then builds
	 * cardPool, the base UI, the buttons, the counters and timerWidget, calls showReadyState, and
	 * calls onEnter last, since onEnter and the handlers use those widgets.
	 */
	@Override
	public void show() {

		super.show();
		deskIndex=1;
		// A match in progress enters PLAYING, which render turns into RESTORING; an existing
		// RESTORING state is kept. Without a match, playerLimit above 1 gives WAITING or a delayed
		// PLAYING. Otherwise the owner waits in IDLE and everyone else goes to WAITING.
		if(GameState.session.playing){
			
			if(screenState!=GameStates.RESTORING){
				    screenState=GameStates.PLAYING;
			}
			readyPanel.setVisible(false);
		}else if(GameState.session.playerLimit>1){
			
			// In a later match where joinTime exceeds newTime, PLAYING waits before switching
			// to WAITING (see the PLAYING case).
			if(GameState.session.joinTime>GameState.newTime){
				   screenState = GameStates.PLAYING;
				   pendingState = GameStates.WAITING;
			}else{
				screenState= GameStates.WAITING;
				
			}
			
			
		}else{
			if(GameState.session.isOwner()){
				screenState = GameStates.IDLE;
			}else{
				screenState= GameStates.WAITING;
				
			}
			
		}
		initCardPool();
		buildUi();
		releaseButton = ButtonFactory.createPressableImage("btn-release");
		releaseButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {           
                  	Gdx.app.log(TAG, "===================== drop ================");
    				try{
						// buildComboKey turns the hand into the request string. An empty result
						// means no card is selected, so a toast is shown instead of sending.
						String list2=  EffectUtils.buildComboKey(mainHand.cards);
						if(list2.length()==0){
							showToast("Bạn chọn quân bài để đánh",500);
							
						}else{
							BaseGame.sharedStore.send(RequestBuilder.buildShowCards(GameState.account.uid,GameState.session.matchId,list2, false));
						
						}
						
						
						}catch(Exception ex){
							ex.printStackTrace();
						}
                }
            });
		dealButton = ButtonFactory.createPressableImage("btn-boluot");
		dealButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                
                		Gdx.app.log("Card Screen", "deal card");
                		  String list = null;
                		  
                		  // Sends the request with a null list and the flag true. It then hides
                		  // both turn buttons and blocks touches on dealButton for 1 s.
                		  BaseGame.sharedStore.send(RequestBuilder.buildShowCards(GameState.account.uid,GameState.session.matchId,list, true));
                   		
	                    
	                    dealButton.addAction(TouchActions.delayTouch(1));
	                    dealButton.setVisible(false);
	                    releaseButton.setVisible(false);
					
                	
                }

              
            });
		revokeButton = ButtonFactory.createPressableImage("btn-huysam");
		revokeButton.setPosition(655, 270);
		revokeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                
                	Gdx.app.log("Card Screen", "deal card");
                	sendPlayChoice(true);
                	
                }
              
            });
		revokeButton.setVisible(false);
		declineButton = ButtonFactory.createPressableImage("btn-baosam");
		declineButton.setPosition(1020, 270);
		declineButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                
                	Gdx.app.log("Card Screen", "deal card");
                	    sendPlayChoice(false);
                	
                }

              
            });
		declineButton.setVisible(false);
		uiStage.addActor(declineButton);
		uiStage.addActor(revokeButton);
		
		
		
		releaseButton.setPosition(1020,270);
		
		dealButton.setPosition(655, 270);
		releaseButton.setVisible(false);
		
		dealButton.setVisible(false);
		
		
		rightSlot=new CounterLabel();
		 topSlot=new CounterLabel();
		 leftSlot=new CounterLabel();
		 rightSlot.setVisible(false);
		 topSlot.setVisible(false);
		 leftSlot.setVisible(false);
	  rightSlot.setPosition(1670,552);
      topSlot.setPosition(1125,972);
      leftSlot.setPosition(285,552);
		uiStage.addActor(rightSlot);
		uiStage.addActor(topSlot);
		uiStage.addActor(leftSlot);
		showReadyState();
		uiStage.addActor(releaseButton);
		uiStage.addActor(dealButton);
		
		// Centred on the 960, 540 point used as the table centre; it stays hidden until a
		// countdown is needed.
		timerWidget=new CountdownPanel(camera);
		timerWidget.setVisible(false);
		timerWidget.setPosition(960-timerWidget.getWidth()/2,540-timerWidget.getHeight()/2);
		uiStage.addActor(timerWidget);
		
		onEnter();
		SoundManager.instance.playSound(116);
	}
	@Override
	public void showParticleBurst() {
		ParticleBurst dialog=new ParticleBurst();
		dialog.reset();
		uiStage.addActor(dialog);
		dialog.start();
		
		
	}
	 /**
	  * Sends the call choice for the local account and match, with revokeButton passing true and
	  * declineButton passing false.
	  */
	 public static void sendPlayChoice(boolean del) {
		 BaseGame.sharedStore.send(RequestBuilder.buildSamCall(GameState.account.uid,GameState.session.matchId,del));
	    }
	/**
	 * Settles a finished match for the current matchId. It hides the turn widgets, clears playing
	 * and sets newGame, and shows the winner's last cards at their seat. It copies final cash,
	 * seat order and per-player results into the session and handles out-of-money players. It then
	 * shows each player's remaining cards, result markers, banners and effects, sets ROOM_READY
	 * with SETTLING pending and calls resetTable. An exception is printed and ends the method
	 * early.
	 */
	private void onRoomState(final EndMatchResponse response) {
		
		lastTick++;
		try{
		int matchId=response.matchId;
		if(GameState.session.matchId==matchId){
			timerWidget.setVisible(false);
			declineButton.setVisible(false);
    		revokeButton.setVisible(false);
    		releaseButton.setVisible(false);
			dealButton.setVisible(false);
			
			GameState.session.playing=false;
			newGame=true;
			mainHand.setBaoMotVisible(false);
			mainHand.setStatusVisible(false);
			mainHand.updateCard(false);
			long winner=response.idWin;
			int rule= response.type;
			readyPanel.setVisible(false);
			rightSlot.setVisible(false);
			topSlot.setVisible(false);
			leftSlot.setVisible(false);
			String cards=response.lastCards;
			   List<Card> cardlist = new ArrayList<Card>();
			   if(cards!=null&&!cards.equals("")){
			        String[] cardIds= cards.split("#");
				
                    for(String name:cardIds) {
                        Card playCard=cardPool.showCardByName(name);
                        playCard.setVisible(true);
                        playCard.locked=true;
                        cardlist.add(playCard);
                        uiStage.addActor(playCard);
                        playCard.toFront();
                    }
			      }
			  if(cardlist.size()>0){
		                   int i=-(cardlist.size()/2);
		                   Random rand=new Random();
		                   int offset=rand.nextInt(100);
		                   // The local winner's cards are walked from the end and leave
		                   // mainHand.cards. Another winner's cards are placed by seat; a seat of
		                   // -1 or 0 adds them to the stage without placing them.
		                   if(GameState.account.uid==winner){
		                   for(int j=cardlist.size()-1;j>=0;j--){
		                   		Card card2=cardlist.get(j);
		                   		Card.moveToTray(card2,i,offset);
		                   		mainHand.cards.remove(card2);
		                   		i++;
		                   		
		                   		playedCards.add(card2);
		                   	
		                   }
		                   }else{
		                	   for(Card card2:cardlist){
			                   		playedCards.add(card2);
					    			uiStage.addActor(card2);
					    			int p=getSeatPosition(winner);
					    			if(p==1){
					    				Card.placeRight(card2,i,offset);
					    			} 
					    			if(p==2){
					    				Card.placeTop(card2,i,offset);
					    			}
					    			if(p==3){
						    			Card.placeLeft(card2,i,offset);
						    			}
					                
					                   		i++;
					    			}
						                 
		                   }
		                   
					  }
				// Final cash is copied to the account for the local user, to the session
				// PlayerData and to the seat view, which refreshes its money label.
				for(CashList l:response.cashList){
					if(l!=null){
						 if(l.uid==GameState.account.uid){
	    					   GameState.account.cash=l.cash;
	                     }
						 PlayerData u = GameState.session.findPlayer(l.uid);
						 if(u!=null){
							   u.money=l.cash;
						   }
						 
				     ComboEffectActor player = findPlayer(l.uid);
						if(player!=null){
							player.money=l.cash;
							player.refreshMoney();
						   }
			    	}
				}
				for(SeatOrderResponse k:response.toiList){
					if(k!=null){
						 PlayerData u = GameState.session.findPlayer(k.uid);
						 if(u!=null){
							   u.order=k.seatOrder;
						   }
					}
				}
				// remainCard, matchMoney and focusCards are stored here and read back below for
				// each seated player.
				for(ResultList l:response.resultList){
					PlayerData u = GameState.session.findPlayer(l.uid);
					if(u!=null){
						   u.remainCard=l.cards;
						   u.matchMoney=l.money;
						   u.focusCards=l.note;
					   }
				}
		    
			// Each listed player is flagged out in the session. For the local user mainHand.active
			// is set; another player's view and cards are removed after 5 s.
			for(OutOffMoneyResponse u:response.outOfMoneyList) {
				
				long uid = u.uid;
				if(uid==GameState.account.uid) {
					mainHand.active=true;
				// For example, maxBet 100 and minHeight 10 show the toast when cash drops below
				// 1000. The screen is left after 4 s either way.
				if(!GameState.leaveRegistered&&GameState.account.cash<GameState.session.maxBet*GameState.minHeight){
					 showToast(Assets.localize("game-sc-thoat"),500);
					
				 }
					mainHand.addAction(Actions.sequence(Actions.delay(4),Actions.run(new Runnable() {
						
						@Override
						public void run() {
							game.setScreen(new CardMessageHandler(game));
						}
					})));
		        }else {
		        	ComboEffectActor player = findPlayer(uid);
					if(player!=null){
						player.active=true;
					player.addAction(Actions.sequence(Actions.delay(5),Actions.removeActor()));
					for(Card p:player.cards){
						if(p!=null){
							p.addAction(Actions.sequence(Actions.delay(5),Actions.removeActor()));
						}
					}
				   }
				}
				PlayerData player = GameState.session.findPlayer(uid);
				if(player!=null){
					player.isOut=true;
				}
			}
			if(response.newOwner>0) {
				GameState.session.ownerId=response.newOwner;
				ComboEffectActor player = findPlayer(GameState.session.ownerId);
				if(player!=null)
				player.setOwnerVisible(true);
			}
			
			
			// Hides the cards shown at the opponent seats and clears their markers before the
			// final hands are revealed.
			for(ComboEffectActor p:players){
				if(p!=null){
					if(!p.empty) {
						if(p.cards!=null)
						for(Card c:p.cards){
							c.setVisible(false);
					}
					p.setBaoMotVisible(false);
					p.setStatusVisible(false);
					p.updateCard(false);
				}
				}
			}
			// For each non-observing player, remainCard holds the leftover card ids, and ids also
			// listed in focusCards are removed through excludeValues. The local user's cards show
			// only for the listed rules and are dealt out only when rule is not 6. Seat 2 spreads
			// its cards to the centre; seats 1 and 3 spread right or left.
			for(PlayerData u:GameState.session.players){
				if(u!=null&&!u.isObserve){
					int playerPos = getSeatPosition(u.playerId);
					long playerId=u.playerId;
					String bySoate=u.remainCard;
					String cards222=u.focusCards;
					if(bySoate!=null&&!bySoate.equals("")){
					int[] excludedIds=null;
					if(cards222!=null&&cards222.length()>0){
						excludedIds=CardUtils.parseIntList(cards222);
					}
					int[] cardsByIDs = CardUtils.parseIntList(bySoate);
					if(excludedIds!=null&&excludedIds.length>0){
					cardsByIDs=	CardUtils.excludeValues(excludedIds, cardsByIDs);
					}
					if(playerId==GameState.account.uid) {
						if(rule==6||rule==8||rule==10||rule==7||rule==9||rule==11||rule==12||rule==13) {
							int i=0;
							
							for(int j:cardsByIDs){
								Card c=cardPool.showCard(j);
								c.setVisible(true);
								c.locked=true;
								if(rule!=6){
								   c.setPosition(cardStartX, cardStartX);
								   uiStage.addActor(c);
								   c.toFront();
								   Card.dealCard(c, i);
								   i++;
								}
					        }
				    	}
				   }else
				   if(playerPos==2){
						// i starts at -(length/2), so 7 cards run from -3 to 3 around the middle.
						int i=-(cardsByIDs.length/2);
						for(int j:cardsByIDs){
							Card c=cardPool.showCardExcept(j,excludedIds);
							c.setVisible(true);
							c.locked=true;
						    c.setScale(0.45f);
							c.setPosition(1000,710);
							uiStage.addActor(c);
							Card.moveToCenter(c, i);
							i++;
						}
				   }else{
						int i=-(cardsByIDs.length/2);
						List<Card> cs=new ArrayList<Card>();
						for(int j:cardsByIDs){
							Card c=cardPool.showCardExcept(j,excludedIds);
							cs.add(c);
							c.setVisible(true);
							c.locked=true;
						    c.setScale(0.45f);
							if(playerPos==1){
								c.setPosition(1550,400);
								Card.moveToRight(c, i);
							}else if(playerPos==3){
								c.setPosition(160,400);
								Card.moveToLeft(c, i);
							}
							i++;
						}
						// The cards are added in reverse, so the first card is added last and
						// draws on top.
						Collections.reverse(cs);
						for(Card p:cs){
							 uiStage.addActor(p);
						}
				   }
					}
				// The winner's marker is chosen by rule. A loser with negative matchMoney under
				// rule 4, 5 or 6 gets createSeatClickListener; any other loser gets marker 0 under
				// rule 2 and marker 1 otherwise.
				ComboEffectActor maxPlayer = findPlayer(u.playerId);
				if(u.playerId==winner){
					if(rule==5||rule==7||rule==8||rule==9||rule==10||rule==11||rule==12||rule==13){
						maxPlayer.showResult(rule);}
					else if(rule==6){
						maxPlayer.showResult(0);
					}else
					if(rule!=2){
					  maxPlayer.showResult(0);
					}else{
						maxPlayer.showResult(1);
					}
				}else{
				  if((rule==4||rule==5||rule==6)&&u.matchMoney<0){
					  maxPlayer.createSeatClickListener();
				  }else
				  if(rule==5&&u.matchMoney<0) maxPlayer.showResult(rule);
				  else
				  if(rule==2){
					  maxPlayer.showResult(0);
				  }else{
					  maxPlayer.showResult(1);
				  }
				}
				
		    	   
		     // Banners are placed by seat. Winners get the true flag and others false, and both
		     // are flipped under rule 2 or 5. Example: a loser at seat 1 under rule 2 gets a true
		     // banner at 1400, 520.
		     if(playerPos==0){
		    	 if(u.playerId==winner){
		    	   if(rule!=2&&rule!=5){
		    		   EffectUtils.addScoreBanner(uiStage,u.matchMoney,true,800, 100,40);
		    	   }else{
		    		   EffectUtils.addScoreBanner(uiStage,u.matchMoney,false,800, 100,40);
		    	   }
		    	}else{
		    		if(rule!=2&&rule!=5){
		    		 EffectUtils.addScoreBanner(uiStage,u.matchMoney,false,800, 100,40);
		    		}else{
			    		   EffectUtils.addScoreBanner(uiStage,u.matchMoney,true,800, 100,40);
			    	   }
		    	}
		      }             
		                
		     if(playerPos==1){
		    	 if(u.playerId==winner){
			    	   if(rule!=2&&rule!=5){
			    		EffectUtils.addScoreBanner(uiStage,u.matchMoney,true,1400, 520,40);
			    	   }else{
			    		   EffectUtils.addScoreBanner(uiStage,u.matchMoney,false,1400, 520,40);
			    	   }
		    	}else{
		    		if(rule!=2&&rule!=5){
		           EffectUtils.addScoreBanner(uiStage,u.matchMoney,false,1400, 520,40);
		    		}else{
			    		EffectUtils.addScoreBanner(uiStage,u.matchMoney,true,1400, 520,40);
			    	}
		    	}
		        }
		     if(playerPos==2){
		    	 if(u.playerId==winner){
			    	   if(rule!=2&&rule!=5){
			    		EffectUtils.addScoreBanner(uiStage,u.matchMoney,true,1000, 930,-40); 
			    	   }else{
			    		   EffectUtils.addScoreBanner(uiStage,u.matchMoney,false,1000, 930,-40);
			    	   }
		    	}else{
		    		if(rule!=2&&rule!=5){
		           EffectUtils.addScoreBanner(uiStage,u.matchMoney,false,1000, 930,-40);
		    		}else{
			    		 EffectUtils.addScoreBanner(uiStage,u.matchMoney,true,1000, 930,-40);
			    	}
		    	}
		       }
		     if(playerPos==3){
		    	 if(u.playerId==winner){
				    	   if(rule!=2&&rule!=5){
				    		EffectUtils.addScoreBanner(uiStage,u.matchMoney,true,230, 520, 40);
				    	   }else{
				    		   EffectUtils.addScoreBanner(uiStage,u.matchMoney,false,230, 520, 40);
				    	   }
			    	}else{
			    		if(rule!=2&&rule!=5){
			         EffectUtils.addScoreBanner(uiStage,u.matchMoney,false,230, 520, 40);
			    		}else{
				    		  EffectUtils.addScoreBanner(uiStage,u.matchMoney,true,230, 520, 40);
				    	  }
			    	}
		       }
				}
		   }
			// A local winner gets rule's own effect for rules 7 to 13, otherwise 0, or 1 under
			// rule 2. A local non-winner not flagged isBot gets rule's effect for rules 7 to 13, 0
			// under rule 2 and 1 otherwise.
			if(GameState.account.uid==winner){
				if(rule==7||rule==8||rule==9||rule==10||rule==11||rule==12||rule==13){
					EffectUtils.addEffect(uiStage,rule);
					
				}else
					if(rule!=2){
						 EffectUtils.addEffect(uiStage,0);
					}else{
						 EffectUtils.addEffect(uiStage,1);
					}
				
			}else{
				 if(!mainHand.isBot){				 	
					if(rule==7||rule==8||rule==9||rule==10||rule==11||rule==12||rule==13){
					EffectUtils.addEffect(uiStage,rule);
					
				}  else
					if((rule!=6||mainHand.money>=0)&&rule==2){
						EffectUtils.addEffect(uiStage,0);
					}else{
						 EffectUtils.addEffect(uiStage,1);
					}
			 }
				
			}
		
		 // On the next frame, ROOM_READY sets ready and switches to SETTLING, which starts the
		 // startTime timer.
		 screenState = GameStates.ROOM_READY;
		 pendingState=GameStates.SETTLING;
		 resetTable();
	
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the frame, ticks the timers and advances screenState by at most one step, then adds
	 * delta to readyTimer and draws through super.render. readyTimer minus idleTimer measures the
	 * time since a step last stamped idleTimer. Flows: WAITING, DEALING, TURN_PLAY, STARTING,
	 * REVEALING. Match start: JOINING, DEAL_DONE, COUNTDOWN, NEW_ROUND, AWAITING_ACTION. Match
	 * end: ROOM_READY, SETTLING, FINISHING, then WAITING or IDLE.
	 */
	@Override
	public void render(float delta) {
		 Gdx.gl.glClearColor( 0.0f, 0.0f, 0.0f, 0.0f );
         Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
         tickTimer(delta);
		 switch (screenState) {
		 case GameStates.JOINING:
			 // Deals one card per 0.1 s tick until every id in CardPool.extraIds is placed, then
			 // moves to DEAL_DONE.
			 if((readyTimer-idleTimer)>0.1){
				  	List<Integer> list=CardPool.extraIds;
				  	int size=list.size();
				  	newGame=true;
	               if(pendingCount<size){
	            	Integer index=list.get(pendingCount);
	            	int cardId=index.intValue();
    				Card c2 = cardPool.showCard(cardId);
    		    	c2.locked=true;
    					c2.setZIndex(pendingCount);
    					c2.pos=pendingCount;
    			       
    					c2.setVisible(true);
    				mainHand.cards.add(c2);
    				SoundManager.instance.playSound(138);
    					c2.setPosition(cardStartX, cardStartY);
    	    			uiStage.addActor(c2);
    	    			c2.enableDrag(uiStage,mainHand.cards,c2);	    				
    					Card.dealCard(c2,pendingCount);
    					
    					 for(ComboEffectActor p:players){
                             	if(p!=null&&!p.empty){
                             			if(!p.isBot){
                             				if(p.seatIndex==1){
    	    				    				Card c3 = cardPool.getCardOrBack(pendingCount);
    		    					    		c3.setPosition(cardStartX,cardStartY);
    		    					    		p.cards.add(c3);
    		    	    			            uiStage.addActor(c3);
    		    	    			            if(!rightSlot.isVisible()){
    		                           			 rightSlot.setVisible(true);
    		                           		 }
    		                           	    rightSlot.add(1);
    		                           	    rightSlot.toFront();
    		                           		Card.moveToRight(c3,0);
    	    				             }else if(p.seatIndex==2){
    	    				            	    Card c3 = cardPool.getCardOrBack(pendingCount+13);
    		    					    		c3.setPosition(cardStartX,cardStartY);
    		    					    		p.cards.add(c3);
    		    	    			            uiStage.addActor(c3);
    		    	    			            if(!topSlot.isVisible()){
    		                           			 topSlot.setVisible(true);
    		                           		 }
    		                           			topSlot.add(1);
    		                           			topSlot.toFront();
    		                           		 Card.sendAway(c3);
    	    				             }else if(p.seatIndex==3){
    	    				            	 
    	    				            	 Card c3 = cardPool.getCardOrBack(pendingCount+26);
    		    					    		c3.setPosition(cardStartX,cardStartY);
    		    					    		p.cards.add(c3);
    		    	    			            uiStage.addActor(c3);
    		    	    			            if(!leftSlot.isVisible()){
    		                           			 leftSlot.setVisible(true);
    		                           		 }
    		                           			leftSlot.add(1);
    		                           			leftSlot.toFront();
    		                           		 Card.moveToLeft(c3,0);
    	    				             }
    	    				    	
    	    				    	p.toFront();
                             			}
                             		}
                             	
    			      }
                    pendingCount++;
           }else{
				      screenState=GameStates.DEAL_DONE;
              }
	           // idleTimer is stamped only when a tick fires, so the next card waits another 0.1 s
	           // from this frame.
	           idleTimer=readyTimer;
			}
			 break;
			 
		 // refreshReady runs while ready is set. After that the step waits for timeTracker to
		 // expire, then hides the ready panel and moves to REVEALING.
		 case GameStates.STARTING:
			 if(ready){
	        		refreshReady();
	        	}else{
	        		
	        			if(timeTracker.isExpired()){
	        				readyPanel.setVisible(false);
	        				screenState=GameStates.REVEALING;
	        			
	        			}

	        	}

			break;
			
		case GameStates.ROOM_READY:
			
				ready=true;
				screenState= GameStates.SETTLING;
			
			break;
	case GameStates.NO_SAM:
			
			
			break;
		case GameStates.SAM_CALLED:
			
	break;
		// Once the roundTime timer started in NEW_ROUND expires, the choice buttons are hidden and
		// the state becomes ACTION_DONE.
		case GameStates.AWAITING_ACTION:
			if(timeTracker.isExpired()){
				        screenState = GameStates.ACTION_DONE;
				        declineButton.setVisible(false);
        				revokeButton.setVisible(false);
				
			}
			break;
		case GameStates.ACTION_DONE:

			
			break;
		// The existing note covers the timer; startTime is cast to int for timeTracker.
		case GameStates.SETTLING:
			// The first frame starts the startTime timer, and later frames wait for it before
			// FINISHING.
			if(ready){
				ready=false;
				timeTracker.start((int) GameState.startTime);
        	}else{
        		if(timeTracker.isExpired()){
        			screenState = GameStates.FINISHING;
        		}
        	}
			break;
		// The first frame stamps idleTimer. After 0.5 s the hand is arranged once, a particle
		// burst plays and NEW_ROUND follows; CLEARING is overwritten within the same frame.
		case GameStates.COUNTDOWN:
			
			if(ready){
        		idleTimer=readyTimer;
        		ready=false;
        	}else{
        		
        			if((readyTimer-idleTimer)>0.5){
        			arrangeCards();
        			
		                  idleTimer=readyTimer;
		                 
		                  screenState=GameStates.CLEARING;
				
	                    	 showParticleBurst();
							 
							 screenState=GameStates.NEW_ROUND; 
	                
		         }
                 
        	}
			

			break;
		case GameStates.NEW_ROUND:
			timeTracker.start(GameState.roundTime);
    		timerWidget.setVisible(true);
        	timerWidget.startCountdown(GameState.roundTime);
        	declineButton.setVisible(true);
        	revokeButton.setVisible(true);
        	screenState=GameStates.AWAITING_ACTION;
			break;
		// Sets ready and zeroes readyTimer so COUNTDOWN measures from here, and sets each seat
		// counter's text to 10.
		case GameStates.DEAL_DONE:
			
			ready=true;
			readyTimer=0;
			screenState=GameStates.COUNTDOWN;
			
			 rightSlot.setText("10");
			 topSlot.setText("10");
			 leftSlot.setText("10");
			
			break;
		case GameStates.PLAYING:			
			if(pendingState==GameStates.WAITING){
				// For example, joinTime 30 and newTime 10 switch to WAITING once readyTimer
				// passes 20 s.
				if(readyTimer>GameState.session.joinTime-GameState.newTime){
	                   	 screenState=pendingState;
	                    newGame=true;
					
				}
			}else{
				
				// Any pendingState other than WAITING sends PLAYING to RESTORING on the next
				// frame.
				screenState=GameStates.RESTORING;
		        
			}
			break;
			
		case GameStates.WAITING:
				
				ready=true;
				readyTimer=0;
				screenState=GameStates.DEALING;
				
			
			break;
		// Leaves for WAITING while more than one player is active or a match is playing, otherwise
		// for IDLE; showReadyState then reopens the ready panel only in the IDLE case.
		case GameStates.FINISHING:
			
			
			 if(GameState.session.countActivePlayers() > 1 || GameState.session.playing) {
                   screenState=GameStates.WAITING;
                   
               }
               else {
            	   screenState=GameStates.IDLE;
                 
               }
			showReadyState();
			break;
		// The first frame stamps idleTimer. After 1 s the state becomes TURN_PLAY with more than
		// one active player, or IDLE otherwise.
		case GameStates.DEALING:
				
				if(ready){
					idleTimer=readyTimer;
					ready=false;
					
				}else{
					if((readyTimer-idleTimer)>1.0f){
					idleTimer=readyTimer;
						
						if(GameState.session.countActivePlayers() > 1 ){
							screenState=GameStates.TURN_PLAY;
						}else{
							screenState=GameStates.IDLE;
						}
					
					}
				}
				break;
				
case GameStates.TURN_PLAY:
				
				
				ready=true;
				screenState=GameStates.STARTING;
				
               break;
		case GameStates.IDLE:

			break;

		default:
			break;
		}
		 
		// readyTimer grows after the state step, so a step that zeroes it starts measuring from
		// the next frame.
		readyTimer+=delta;
		super.render(delta);
	}
	
}
