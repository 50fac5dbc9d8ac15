/*
 * Runs one Phỏm table of up to four seats on top of DeskScreen. Server messages arrive in batches
 * through countPlayers, which switches on each message's "mid". Each parsed response goes to a
 * handler that moves Card actors, updates PlayerSeat objects and GameState, and sets the static
 * state2. Once per frame, render advances state2 as a small state machine: it deals cards one at a
 * time, waits out timers and loops back to a restart or waiting state. updateButtons turns the
 * current state2 into button visibility. Meld piles live in cardPiles keyed by uid: declared piles
 * use my plain uid, laid-down piles my negated uid.
 */
package net.brironor.phom.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.talrolor.core.SoundManager;
import net.brironor.core.GameHelper;
import net.brironor.core.GameState;
import net.talrolor.core.input.InputHandler;
import net.renvatec.request.CardPool;
import net.renvatec.request.PlayerData;
import net.renvatec.request.RequestBuilder;
import net.brironor.response.AnPhomResponse;
import net.brironor.response.BocPhomResponse;
import net.brironor.response.CancelResponse;
import net.brironor.response.ChatResponse;
import net.brironor.response.EndMatchResponse;
import net.brironor.response.GuiBai;
import net.brironor.response.GuiPhomResponse;
import net.brironor.response.JoinedResponse;
import net.brironor.response.PhomResponse;
import net.brironor.response.PlayerInfo;
import net.brironor.response.PokerResponse;
import net.brironor.response.ReadyResponse;
import net.brironor.response.StartResponse;
import net.brironor.response.TaixiuMiniResponse;
import net.brironor.response.TurnResponse;
import net.brironor.response.UserInfoResponse;
import net.a.a.f.lobby.DeskScreen;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.EffectGroup;
import net.brironor.ui.NumberImages;
import net.brironor.ui.ParticleBurst;
import net.brironor.ui.PlainImageGroup;
import net.brironor.ui.PhomDock;
import net.brironor.ui.TaiXiuBetPanel;
import net.talrolor.json.Message;

/** Màn hình ván đấu Phỏm (4 người). */
public final class PhomScreen extends DeskScreen<PlayerSeat>
{
    /**
     * The local player's seat, always at screen seat 0. Being static, it outlives a screen
     * instance, so the constructor clears it and createMyTable builds it again from onEnter.
     * findTable reads it before anything else, so it must be set before any handler looks up a
     * seat.
     */
    public static PlayerSeat	mySeat;
    private static String		logTag				= "PhomScreen";

    public static int			selectedCardId		= -1;

    /**
     * Current screen state. render switches on it every frame and updateButtons reads it; message
     * handlers and click code write it between frames.
     */
    public static int			state2				= ScreenState.WAITING;

    public static int			nextState			= ScreenState.WAITING;

    /**
     * Deck widget at the table centre. It shows the remaining card count, and a click on it sends
     * sendReadyRequest; onPlayCard enables or disables touch on it depending on whose turn is
     * next.
     */
    private PhomDock			playerControls;
    private CardDeck			cardFactory;
    private Image				arrangeButton, guiBaiButton, phomButton, releaseButton, habaiButton;

    /**
     * Cards the server lets me send onto other players' melds. Each carries the owner uid in
     * targetId and the pile key in targetPile. It is null between rounds, and onDealCards and
     * onRoundStart build it again.
     */
    public Vector<Card>		pendingCards;
    public List<Card>		cardList			= new ArrayList<Card>();
    /**
     * Point that newly dealt and revealed cards start from; show also centres playerControls on
     * it.
     */
    private float			deckCenterX			= 900.0F, deckCenterY = 480.0F;
    /**
     * Grows by one on every draw, so each drawn card gets a higher z-index than the dealt hand and
     * earlier draws; resets reset it to 0.
     */
    private int				zIndexCounter		= 0;
    /**
     * Running z-index used while the remaining cards of other players are shown at match end.
     */
    private int				cardAtStationIndex	= 0;

    // Seat positions: 0 = me, 1 = right, 2 = top, 3 = left
    private List<PlayerSeat>	playerTables	= new ArrayList<PlayerSeat>();
    /**
     * Pile maps by key. Other players use their uid. For me, the negated uid holds piles already
     * laid on the table, and the plain uid holds candidate piles from loadPiles that the phom and
     * lay-down buttons send.
     */
    HashMap<Long, CardPileMap>	cardPiles		= new HashMap<Long, CardPileMap>();

    public PhomScreen(BaseGame game)
    {
        super(game);
        // Clears the seat left over from an earlier screen; createMyTable sets it again during
        // onEnter.
        mySeat = null;
    }

    /**
     * Builds one opponent seat at screen position index. An absent or departed player gets an
     * empty placeholder seat that is not put in playerTables. A present player gets a full seat
     * rebuilt from the server's seat data, and that seat is appended to playerTables.
     */
    private PlayerSeat createPlayerTable(PlayerData seat, int index)
	{
		PlayerSeat table = null;
		// A placeholder only shows the empty chair; the caller is left to place it and add it to
		// the stage.
		if(seat == null || seat.isOut)
		{
			table = new PlayerSeat(index, uiStage);
			table.seatIndex = index;

		}
		else
		{
			table = new PlayerSeat(seat.playerId, index, seat.userName, seat.money, camera, seat);
			table.level = seat.level;
			if(seat.isObserve) table.setWaitingVisible(true);
			
			// Each discarded card comes back as a small locked card, placed on the stage and in
			// the seat's discard pile. onEnter lays it out in a row when a game resumes.
			if(seat.removedCards != null && seat.removedCards.size() > 0)
			{
				for(Integer cv : seat.removedCards)
				{
					Card con = cardFactory.getCard(cv.intValue(), 0.42F);
					con.setVisible(true);
					con.locked = true;
					uiStage.addActor(con);
					table.discardPile.add(con);
				}
			}
			// Eaten cards are rebuilt the same way into meldCards.
			if(seat.eatCards != null && seat.eatCards.size() > 0)
			{
				for(Integer cv : seat.eatCards)
				{
					Card con = cardFactory.getCard(cv.intValue(), 0.42F);
					con.setVisible(true);
					con.locked = true;
					uiStage.addActor(con);
					table.meldCards.add(con);
				}
			}
			
			// Laid-down piles are keyed 0, 1, 2… in server order. These cards are not added to the
			// stage here; onEnter places and adds them when the game is resumed or spectated.
			if(seat.downCards != null && seat.downCards.size() > 0)
			{
				CardPileMap pileCartMap = new CardPileMap();
				int indexPile = 0;
				for(Vector<Integer> pileId : seat.downCards)
				{
					Vector<Card> pile = new Vector<Card>();
					for(Integer cv : pileId)
					{
						Card con = cardFactory.getCard(cv.intValue(), 0.42F);
						con.setVisible(true);
						con.locked = true;
						pile.add(con);
					}
					pileCartMap.setCards(pile, indexPile);
					indexPile++;
				}
				cardPiles.put(table.playerId, pileCartMap);
			}
			// Only real seats are listed, so findTable and the per-seat loops never see
			// placeholders.
			playerTables.add(table);
		}
		return table;
	}

    /**
     * Applies a card sent onto an existing meld. The cards are appended to the target pile and
     * animated there, then every pile of that owner is laid out again. Input whose match id
     * differs, or whose card string is null or empty, is ignored.
     */
    private void applyMove(GuiPhomResponse m)
	{
		if(m.matchId == GameState.session.matchId && m.cards != null && m.cards.length() != 0)
		{
			// to_uid holds the sender (sourceUid) and from_uid the owner of the pile being added
			// to (destUid).
			long to_uid = m.sourceUid;
			long from_uid = m.destUid;
			String[] phoms = m.cards.split("#");
			// My own laid-down piles sit under my negated uid, as onDealCards and createMyTable
			// store them, so the owner key is negated when the owner is me.
			CardPileMap fromMap = cardPiles.get(from_uid == GameState.account.uid ? -from_uid : from_uid);
			int sortId = m.phomId;
			// phomId picks the pile within the owner's map.
			Vector<Card> fromPiles = fromMap.cardsByPlayer.get(sortId);
			PlayerSeat fromTable = findTable(from_uid);
			PlayerSeat toTable = findTable(to_uid);
			Card lastCard = fromPiles.get(0);
			
			// The anchor is the pile's first card, except for seat 1: there piles run right to
			// left, so its last card is the anchor.
			if(fromTable != null && fromTable.seatIndex == 1)
			{
				lastCard = fromPiles.get(fromPiles.size() - 1);
			}
			else
			{
				lastCard = fromPiles.get(0);
			}
			
			float lastx = lastCard.getX();
			float lasty = lastCard.getY();
			// Each name in the "#"-separated list becomes a locked small card that slides to the
			// anchor and joins the pile.
			for(String phom : phoms)
			{
				Card con = cardFactory.getCardByName(phom, 0.42F);
				con.locked = true;
				con.setVisible(true);
				if(to_uid == GameState.account.uid)
				{
					mySeat.handCards.remove(con);
					pendingCards.remove(con);
				}
				else
				{
					uiStage.addActor(con);
					if(toTable.seatIndex == 1)
					{
						con.setPosition(1620.0F, 490.0F);
					}
					else
						if(toTable.seatIndex == 2)
						{
							con.setPosition(1050.0F, 910.0F);
						}
						else
							if(toTable.seatIndex == 3)
							{
								con.setPosition(218.0F, 490.0F);
							}
				}
				
				// Clears any send hint the card had and shows its mark.
				con.setHint(false);
				con.setColor(Color.WHITE);
				if(con.markImage != null)
				{
					con.markImage.addAction(Actions.alpha(1, 0.2f));
					con.markImage.setVisible(true);
				}
				else
				{
					con.markImage.clearActions();
					con.markImage.getColor().a = 0f;
				}
				con.addAction(Actions.moveTo(lastx, lasty, 0.2f));
				fromPiles.add(con);
				
			}
			// Spreads the grown pile from the anchor by Card.rowSpacing. With spacing s and three
			// cards at lastx, the positions are lastx, lastx+s, lastx+2s; seat 1 gets lastx,
			// lastx-s, lastx-2s.
			if(fromTable != null && fromTable.seatIndex == 1)
			{
				for(int i = 0; i < fromPiles.size(); i++)
				{
					fromPiles.get(i).position = i;
					fromPiles.get(i).addAction(Actions.moveTo(lastx - Card.rowSpacing * i, lasty, 0.2f));
				}
			}
			else
			{
				for(int i = 0; i < fromPiles.size(); i++)
				{
					fromPiles.get(i).position = i;
					fromPiles.get(i).addAction(Actions.moveTo(Card.rowSpacing * i + lastx, lasty, 0.2f));
				}
			}
			
			// Sorts the pile by rank after the positions are set; the full re-layout below then
			// moves the cards to their sorted slots.
			CardEffects.sortByRank(fromPiles);
			// For seats other than 1, row numbers count down from the pile count minus one. With
			// three piles, the first map entry goes to row 2, the next to row 1 and the last to
			// row 0. Each seat uses its own corner helper.
			if(fromTable.seatIndex != 1)
			{
				int indexPile = 0;
				Vector<Card> fils = new Vector<Card>();
				indexPile = fromMap.cardsByPlayer.size() - 1;
				for(Map.Entry<Integer, Vector<Card>> entry : fromMap.cardsByPlayer.entrySet())
				{
					Vector<Card> Value = entry.getValue();
					CardEffects.sortByRank(Value);
					for(int j = 0; j < Value.size(); j++)
					{
						Card con = Value.get(j);
						fils.add(con);
						if(fromTable.seatIndex == 0)
						{
							Card.moveToMeldLowerRight(con, j, indexPile);
							mySeat.handCards.remove(con);
							
						}
						else
							if(fromTable.seatIndex == 2)
							{
								Card.moveToMeldUpperLeft(con, j, indexPile);
							}
							else
								if(fromTable.seatIndex == 3)
								{
									Card.moveToMeldLowerLeft(con, j, indexPile);
								}
					}
					indexPile--;
				}
				for(Card con : fils)
				{
					uiStage.addActor(con);
					con.toFront();
				}
				fils.clear();
			}
			else
			{
				// Seat 1 mirrors the layout: rows count up from 0, and within a pile k runs 0, -1,
				// -2 from the highest-ranked card.
				int indexPile = 0;
				Vector<Card> fils = new Vector<Card>();
				for(Map.Entry<Integer, Vector<Card>> entry : fromMap.cardsByPlayer.entrySet())
				{
					Vector<Card> Value = entry.getValue();
					CardEffects.sortByRank(Value);
					int k = 0;
					for(int j = Value.size() - 1; j >= 0; j--)
					{
						Card con = Value.get(j);
						fils.add(con);
						Card.moveToMeldUpperRight(con, k, indexPile);
						k--;
					}
					indexPile++;
				}
				// Adding the mirrored cards in reverse keeps the stacking right for the
				// right-to-left fan.
				for(int j = fils.size() - 1; j >= 0; j--)
				{
					uiStage.addActor(fils.get(j));
					fils.get(j).toFront();
				}
				fils.clear();
			}
			
			System.gc();
			
			// Once nothing is left to send, the send button is hidden.
			if(pendingCards == null || pendingCards.size() == 0)
			{
				guiBaiButton.setVisible(false);
			}
		}
	}

    /**
     * Handles a player's lay-down. For me, it shows the send and release buttons and stores piles
     * under my negated uid. Other players' piles go under their uid. An empty pile string shows my
     * release button, or for another player passes the turn on.
     */
    private void onDealCards(PhomResponse m)
	{
		// A rejected lay-down only shows the server's message; the ordering and button refresh at
		// the end are skipped as well.
		if(!m.success)
		{
			showToast(m.message, 500);
		}
		else
		{
			try
			{
				if(m.phoms != null && m.phoms.length() > 0)
				{
					String cardContent = m.phoms;
					long uid = m.uid;
					String[] fail = null;
					Vector<GuiBai> guiBais = m.guiBai;
					// Pending sends are rebuilt at hand scale (0.7) from the server's list,
					// whether or not the lay-down is mine.
					if(guiBais != null && guiBais.size() > 0)
					{
						pendingCards = new Vector<Card>();
						for(int i = 0; i < guiBais.size(); i++)
						{
							GuiBai con = guiBais.get(i);
							Card card = cardFactory.getCard(con.card, 0.7F);
							card.targetId = con.dstUid;
							card.targetPile = con.phomId;
							pendingCards.add(card);
						}
						
					}
					if(cardContent != null && cardContent.length() != 0)
					{
						// This local mySeat is the seat of the player laying down and shadows the
						// static field; the static one is reached as this.mySeat.
						PlayerSeat mySeat = findTable(uid);
						
						if(uid == GameState.account.uid)
						{
							if(pendingCards != null && pendingCards.size() > 0)
							{
								for(Card c : pendingCards)
								{
									c.setHint(true);
								}
								guiBaiButton.setVisible(true);
							}
							
							releaseButton.setVisible(true);
						}
						else
						{
							state2 = ScreenState.OTHER_LAID_DOWN;
						}
						
						// Piles are ";"-separated and cards within a pile "#"-separated, each pile
						// read backwards. "a#b#c;d#e" gives pile 0 = [c,b,a] and pile 1 = [e,d],
						// and both are sorted by rank before layout.
						fail = cardContent.split(";");
						CardPileMap pileCartMap = null;
						if(uid == GameState.account.uid)
						{
							pileCartMap = cardPiles.get(-uid);
						}
						else
						{
							pileCartMap = cardPiles.get(uid);
						}
						
						if(pileCartMap == null)
						{
							pileCartMap = new CardPileMap();
						}
						
						// Numbering starts at the number of piles already stored, so a second
						// lay-down by the same player continues after the earlier piles.
						int indexPile = pileCartMap.cardsByPlayer.size();
						for(String pcards : fail)
						{
							String[] ids = pcards.split("#");
							Vector<Card> pile = new Vector<Card>();
							for(int i = ids.length - 1; i >= 0; i--)
							{
								String id = ids[i];
								Card con = cardFactory.getCardByName(id, 0.42F);
								pile.add(con);
							}
							pileCartMap.setCards(pile, indexPile);
							indexPile++;
						}
						
						// Stored again under the same key rule used above, so a newly created map
						// is kept.
						if(uid == GameState.account.uid)
						{
							cardPiles.put(-uid, pileCartMap);
						}
						else
						{
							cardPiles.put(uid, pileCartMap);
						}
						
						// Same corner layout as applyMove. Before sliding, opponents' cards are
						// first put at their seat's spot; my own cards also leave my hand.
						if(mySeat.seatIndex != 1)
						{
							indexPile = pileCartMap.cardsByPlayer.size() - 1;
							Vector<Card> fils = new Vector<Card>();
							for(Map.Entry<Integer, Vector<Card>> entry : pileCartMap.cardsByPlayer.entrySet())
							{
								Vector<Card> Value = entry.getValue();
								CardEffects.sortByRank(Value);
								for(int j = 0; j < Value.size(); j++)
								{
									Card con = Value.get(j);
									con.locked = true;
									con.setVisible(true);
									fils.add(con);
									if(mySeat.seatIndex == 0)
									{
										Card.moveToMeldLowerRight(con, j, indexPile);
										this.mySeat.handCards.remove(con);
									}
									else
										if(mySeat.seatIndex == 2)
										{
											con.setPosition(1050.0F, 910.0F);
											Card.moveToMeldUpperLeft(con, j, indexPile);
										}
										else
											if(mySeat.seatIndex == 3)
											{
												con.setPosition(218.0F, 490.0F);
												Card.moveToMeldLowerLeft(con, j, indexPile);
											}
								}
								indexPile--;
							}
							for(Card con : fils)
							{
								uiStage.addActor(con);
								con.toFront();
							}
							fils.clear();
						}
						else
						{
							indexPile = 0;
							Vector<Card> fils = new Vector<Card>();
							for(Map.Entry<Integer, Vector<Card>> entry : pileCartMap.cardsByPlayer.entrySet())
							{
								Vector<Card> Value = entry.getValue();
								CardEffects.sortByRank(Value);
								int k = 0;
								for(int j = Value.size() - 1; j >= 0; j--)
								{
									Card con = Value.get(j);
									con.locked = true;
									con.setVisible(true);
									con.setPosition(1620.0F, 490.0F);
									fils.add(con);
									Card.moveToMeldUpperRight(con, k, indexPile);
									k--;
								}
								indexPile++;
							}
							// The right seat's cards are brought to the front in reverse. This makes
							// the stacking order follow the mirrored, right-to-left layout.
							for(int j = fils.size() - 1; j >= 0; j--)
							{
								uiStage.addActor(fils.get(j));
								fils.get(j).toFront();
							}
							fils.clear();
						}
						
						System.gc();
					}
					else
					{
						if(uid == GameState.account.uid)
						{
							releaseButton.setVisible(true);
						}
						else
						{
							state2 = ScreenState.OTHER_TURN;
						}
					}
				}
				else
				{
					
					if(m.uid == GameState.account.uid)
					{
						releaseButton.setVisible(true);
					}
					else
					{
						state2 = ScreenState.OTHER_TURN;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// Seats are raised above the cards just placed, then the buttons and my hand order are
			// brought up to date.
			for(PlayerSeat player : playerTables)
			{
				if(player != null)
				{
					player.toFront();
				}
			}
			updateButtons();
			refreshZOrder();
		}
	}

	/**
	 * Handles a draw from the deck. The deck count drops by one for every draw. My own draw adds a
	 * face-up card to my hand, and any draw by another player sends a face-down card to that seat.
	 * Afterwards state2 is set so updateButtons shows the right actions.
	 */
	private void onRoundStart(BocPhomResponse m)
	{
		zIndexCounter++;
		selectedCardId = -1;
		try
		{
			phomButton.setVisible(false);
			this.playerControls.setHighlighted(false);
			long uid = m.uid;

			// One card fewer left in the deck; setCount shows the new value.
			playerControls.count--;
			playerControls.setCount(playerControls.count);
			if(GameState.account.uid == uid)
			{
				Vector<GuiBai> guiBais = m.guiBai;
				if(guiBais != null && guiBais.size() > 0)
				{
					pendingCards = new Vector<Card>();
					for(int i = 0; i < guiBais.size(); i++)
					{
						GuiBai con = guiBais.get(i);
						Card card = cardFactory.getCard(con.card, 0.7F);
						card.setHighlight(true);
						card.targetId = con.dstUid;
						card.targetPile = con.phomId;
						pendingCards.add(card);
					}
					if(pendingCards != null && pendingCards.size() > 0)
					{
						for(Card c : pendingCards)
						{
							c.setHint(true);
						}
						guiBaiButton.setVisible(true);
					}
				}
				// A card value of 0 or less means no face-up card is given.
				if(m.card > 0)
				{
					int id = m.card;
					
					Card karte = cardFactory.getCard(id, 0.42F);
					karte.setPosition(960.0F, 540.0F);
					karte.locked = false;
					
					// Example: after 9 dealt cards (pendingCount 9), the first draw gets z-index
					// 10 and the second 11, so the newest card sits on top.
					karte.setZIndex(pendingCount + zIndexCounter);
					// A temporary slot; refreshZOrder below sets each hand card's position from
					// its list order.
					karte.position = 9;
					mySeat.handCards.add(karte);
					uiStage.addActor(karte);
					karte.enableDrag(uiStage, mySeat.handCards, karte);
					
					int lastPos = mySeat.handCards.size() - 1;
					Card.slideToStart(karte, lastPos);
				}
				// Candidate piles from the server replace my plain-uid pile map.
				if(m.phom != null && m.phom.length() > 0)
				{
					loadPiles(m.phom);
				}
				// Priority is canU, then haBai, then a plain discard. haBai leads to LAY_DOWN only
				// if loadPiles stored at least one candidate pile.
				if(m.canU)
				{
					state2 = ScreenState.DECLARE_PHOM;
				}
				else if(m.haBai)
				{
					if(cardPiles.get(mySeat.playerId) != null && cardPiles.get(mySeat.playerId).cardsByPlayer.size() > 0)
					{
						state2 = ScreenState.LAY_DOWN;
					}
					else
					{
						state2 = ScreenState.DISCARD;
					}
				}
				else
				{
					state2 = ScreenState.DISCARD;
				}
			}
			else
			{
				// For another player, a face-down card (drawCard(-1)) starts at the table centre
				// and is routed by seat index with that seat's animation.
				PlayerData[] players = GameState.session.players;
				Card karte = cardFactory.drawCard(-1);
				karte.setPosition(960.0F, 540.0F);
				uiStage.addActor(karte);
				for(PlayerData player : players)
				{
					if(player != null && uid == player.playerId)
					{
						PlayerSeat table = findTable(player.playerId);
						table.handCards.add(karte);
						if(table.seatIndex == 1)
						{
							Card.discardCard(karte, 0, 2);
						}
						if(table.seatIndex == 2)
						{
							Card.flyToDiscard(karte, 2);
						}
						if(table.seatIndex == 3)
						{
							Card.slideToLeft(karte, 0, 2);
						}
					}
				}
				state2 = ScreenState.OTHER_TURN;
			}
			// The stage actors are copied and walked to clear every card's highlight after the
			// draw.
			Iterator<Actor> it = new SnapshotArray<Actor>(uiStage.getActors()).iterator();
			while(it.hasNext())
			{
				Actor act = it.next();
				if(act instanceof Card)
				{
					((Card) act).setHighlight(false);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		refreshZOrder();
		updateButtons();
	}

    /**
     * Ends a match. Results are ignored if the match id is not the current one; in that case
     * resetTable is not reached either. Otherwise hands are hidden and money and rank are copied
     * into PlayerData and seats, and seats that are out are removed. Other players' remaining
     * cards are shown, each seat gets its result mark and an announcement, then state2 goes to
     * GAME_OVER and resetTable runs.
     */
    private void onPlayerWon(EndMatchResponse m)
	{
		try
		{
			int mid = m.matchId;
			if(mid != GameState.session.matchId)
			{
				Gdx.app.log(logTag, "match id khong chinh xac " + mid);
				return;
			}
			lastTick++;
			long winer = m.idWin;
			GameState.session.playing = false;
			int endType = m.type;

			readyPanel.setVisible(false);
			playerControls.setHighlighted(false);
			guiBaiButton.setVisible(false);
			// Every card left in any listed seat's hand is hidden and queued for removal;
			// remaining cards are shown again from remainCard below.
			Iterator<PlayerSeat> itActor = playerTables.iterator();
			while(itActor.hasNext())
			{
				PlayerSeat act = itActor.next();
				if(act.handCards != null)
				{
					for(Card karte : act.handCards)
					{
						karte.setVisible(false);
						karte.addAction(Actions.removeActor(karte));
					}
				}
			}
			
			// Each result row is matched to both PlayerData and a seat; rows missing either are
			// skipped.
			for(PlayerInfo oArr : m.playerList)
			{
				long id = oArr.userId;
				PlayerData data = GameState.session.findPlayer(id);
				PlayerSeat table = findTable(id);
				
				if(data != null && table != null)
				{
					data.money = oArr.cash;
					data.matchMoney = oArr.money;
					data.remainCard = oArr.cards;
					data.isOut = oArr.isOutGame;
					data.rank = oArr.winOrder;
					data.point = oArr.point;
					// A result row with isU raises endType 0 to 1, so the winner branch and the
					// announcement below take the endType path.
					if(oArr.isU && oArr.isU)
					{
						if(endType == 0)
						{
							endType = 1;
						}
					}
					
					if(GameState.account.uid == id)
					{
						GameState.account.money = oArr.cash;
					}
					
					table.money = oArr.cash;
					table.refreshMoney();
					table.moneyChange = oArr.money;
					table.remainCard = oArr.cards;
					table.active = oArr.isOutGame;
					table.rank = oArr.winOrder;
					
					// A point value of exactly 1000 marks the seat as an instant win, which picks
					// result 5 below for a non-winner in the default end type.
					if(oArr.point == 1000)
					{
						table.instantWin = true;
					}
					
					table.score = oArr.point;
					
					// A player without enough money, or out of the game, is marked out. For me,
					// the screen switches to BoardScreen after 5 seconds, with a toast first if no
					// leave was registered and my money is below maxBet * minHeight. Other seats
					// are removed after 5 seconds.
					if(oArr.notEnoughMoney || oArr.isOutGame)
					{
						data.isOut = true;
						table.active = true;
						if(id == GameState.account.uid && table.active)
						{
							mySeat.active = true;
							if(!GameState.leaveRegistered)
							{
								if(GameState.account.money < GameState.session.maxBet * GameState.minHeight)
								{
									showToast(Assets.localize("game-sc-thoat"), 500);
								}
							}
							mySeat.addAction(Actions.sequence(Actions.delay(5f), Actions.run(new Runnable()
							{
								@Override
								public final void run()
								{
									game.setScreen(new BoardScreen(game));
								}
							})));
						}
						else
						{
							table.addAction(Actions.sequence(Actions.delay(5f), Actions.removeActor()));
						}
					}
				}
			}
			// A new owner reported at match end replaces the stored owner id.
			if(m.newOwner > 0L)
			{
				GameState.session.ownerId = m.newOwner;
			}
			// Remaining cards are shown for every seated player who is not observing. getTableType
			// gives that player's screen seat, 0 for me and -1 if unknown.
			for(int i = 0; i < GameState.session.players.length; i++)
			{
				PlayerData data = GameState.session.players[i];
				if(data != null && !data.isObserve)
				{
					int hands = getTableType(data.playerId);
					
					if(data.remainCard != null && !data.remainCard.equals(""))
					{
						int t = 0;
						String[] id = data.remainCard.split("#");
						// With endType 2, my remaining cards come back face up into my hand,
						// sliding from the deck centre into slots 0, 1, 2…
						if(GameState.account.uid == data.playerId && endType == 2)
						{
							Gdx.app.log(logTag, "-------------------- an them bai khi ket thuc ------------");
							for(String con : id)
							{
								Card karte = cardFactory.getCardByName(con, 0.7F);
								karte.setPosition(deckCenterX, deckCenterY);
								mySeat.handCards.add(karte);
								karte.setZIndex(t);
								karte.locked = true;
								karte.setVisible(true);
								uiStage.addActor(karte);
								Card.slideToStart(karte, t);
								t++;
							}
						}
						if(GameState.account.uid != data.playerId)
						{
							// The top seat spreads its cards centred on offset -(n/2), with
							// z-index counting up. For n = 9 the offsets run -4 to 4 and the
							// z-index from 1 to 9.
							if(hands == 2)
							{
								int startzeigerIndex = -(id.length / 2);
								cardAtStationIndex = 1;
								Vector<Card> fils = new Vector<Card>();
								for(String con : id)
								{
									Card karte = cardFactory.getCardByName(con, 0.42F);
									karte.setZIndex(cardAtStationIndex);
									karte.setVisible(true);
									karte.locked = true;
									karte.setPosition(1050.0F, 910.0F);
									fils.add(karte);
									Card.moveToTop(karte, startzeigerIndex);
									cardAtStationIndex++;
									startzeigerIndex++;
								}
								for(Card con : fils)
								{
									uiStage.addActor(con);
								}
							}
							else
							{
								// The side seats use the same centred offsets, but z-index counts
								// down from n. For n = 3 the z-indexes are 3, 2, 1 at offsets -1,
								// 0, 1, and the cards are added to the stage in reverse.
								int startzeigerIndex = -(id.length / 2);
								if(id != null)
								{
									cardAtStationIndex = id.length;
								}
								Vector<Card> fils = new Vector<Card>();
								for(String con : id)
								{
									Card karte = cardFactory.getCardByName(con, 0.42F);
									karte.setZIndex(cardAtStationIndex);
									karte.setVisible(true);
									karte.locked = true;
									fils.add(karte);
									if(hands == 1)
									{
										karte.setPosition(1620.0F, 490.0F);
										Card.discardCard(karte, startzeigerIndex, 0);
									}
									else
										if(hands == 3)
										{
											karte.setPosition(218.0F, 490.0F);
											Card.slideToLeft(karte, startzeigerIndex, 0);
										}
									cardAtStationIndex--;
									startzeigerIndex++;
								}
								for(int j = fils.size() - 1; j >= 0; j--)
								{
									uiStage.addActor(fils.get(j));
								}
							}
							
						}
					}
					PlayerSeat table = findTable(data.playerId);
					table.updateCard(false);
					// The winner shows result 6 when endType is above 0, else 1. For other
					// players, endType 3–5 picks by sign of match money (negative 8, zero 4,
					// positive 7), and endType 1 or 2 gives 7.
					if(data.playerId == winer)
					{
						if(endType > 0)
						{
							table.showResult(6);
						}
						else
						{
							table.showResult(1);
						}
						
					}
					else
					{
						if(endType == 3 || endType == 4 || endType == 5)
						{
							if(data.matchMoney < 0L)
							{
								table.showResult(8);
							}
							else
								if(data.matchMoney == 0L)
								{
									table.showResult(4);
								}
								else
								{
									table.showResult(7);
								}
						}
						else
							if(endType == 1 || endType == 2)
							{
								table.showResult(7);
							}
							else
							{
								// In the default end type, an instant win shows 5. The last rank,
								// equal to the active-player count, shows 4; any other rank shows
								// the rank itself.
								if(table.instantWin)
								{
									table.showResult(5);
								}
								else
									if(table.rank == GameState.session.countActivePlayers())
									{
										table.showResult(4);
									}
									else
									{
										table.showResult(table.rank);
									}
							}
					}
					CardEffects.showPlayerEffect(uiStage, data.matchMoney, table);
				}
			}
			// Spectators get no announcement. A positive endType is used directly as the id;
			// otherwise the winner and the others each get their own fixed id.
			if(!mySeat.spectating)
			{
				if(GameState.account.uid == winer)
				{
					if(endType > 0)
					{
						CardEffects.showAnnouncement(uiStage, endType);
					}
					else
					{
						CardEffects.showAnnouncement(uiStage, 135);
					}
				}
				else
				{
					if(endType > 0)
					{
						CardEffects.showAnnouncement(uiStage, endType);
					}
					else
					{
						CardEffects.showAnnouncement(uiStage, 117);
					}
				}
			}
			if(m.newOwner > 0L)
			{
				GameState.session.ownerId = m.newOwner;
			}
			// render moves GAME_OVER on to RESULT_SHOWN on the next frame, and that state starts
			// the result timer.
			state2 = ScreenState.GAME_OVER;
			nextState = ScreenState.RESULT_SHOWN;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// resetTable schedules removal of the table cards after 6 seconds, which leaves the
		// results visible until then.
		resetTable();
	}

    /**
     * Applies a played card. It joins the player's discard pile and animates to that seat's row.
     * Timeout counts and turn timers are updated, and touch, state2 and the eat offer are set for
     * whoever plays next. Another match id, a failed turn or an unknown seat leaves the screen
     * unchanged.
     */
    private boolean onPlayCard(TurnResponse turn)
	{
		try
		{
			
			if(turn.matchId != GameState.session.matchId) return false;
			if(!turn.success)
			{
				showToast(turn.message, 500);
				return false;
			}
			
			habaiButton.setVisible(false);
			arrangeButton.setVisible(true);
			
			// turn.deck is the number of cards left in the deck; eating is allowed only while it
			// is above 0.
			int numOfCards = turn.deck;
			playerControls.setCount(numOfCards);
			
			phomButton.setVisible(false);
			
			guiBaiButton.setVisible(false);
			
			long params = turn.currId;
			long nextUid = turn.nextId;
			// uid here holds the played card's name from turn.cards.
			String uid = turn.cards;
			
			Card card = cardFactory.getCardByName(uid, 0.42F);
			card.setVisible(true);
			card.locked = true;
			uiStage.addActor(card);
			PlayerSeat table = findTable(params);
			if(table == null) return false;
			
			// My played card leaves my hand, and the release button hides until my next turn.
			if(GameState.account.uid == params)
			{
				mySeat.handCards.remove(card);
				releaseButton.setVisible(false);
			}
			
			table.updateCard(false);
			table.discardPile.add(card);
			// The pile size after adding is passed in, so the new card takes the next slot in that
			// seat's discard row.
			if(table.seatIndex == 0)
			{
				Card.discardToBottomRow(card, table.discardPile.size());
			}
			if(table.seatIndex == 1)
			{
				Card.dealToRight(card, table.discardPile.size());
			}
			if(table.seatIndex == 2)
			{
				Card.dealToOpponent(card, table.discardPile.size());
			}
			if(table.seatIndex == 3)
			{
				Card.dealToLeft(card, table.discardPile.size());
			}
			
			// A timed-out turn adds one; any other turn resets it.
			{
				boolean isTimeout = turn.isTimeOut;
				PlayerSeat playerSeat = findTable(params);
				if(playerSeat != null)
				{
					if(isTimeout)
					{
						playerSeat.timeouts += 1;
					}
					else
					{
						playerSeat.timeouts = 0;
					}
				}
			}
			// Only the next player's timer is started; every other seat's timer is stopped.
			for(PlayerSeat player : playerTables)
			{
				if(player.playerId == nextUid)
				{
					Gdx.app.log(logTag, "-------- time out time " + player.timeouts);
					// After two timed-out turns in a row, the player gets half the turn time. With
					// turnTime 20 and 2 timeouts, the timer is 10.
					if(player.timeouts >= 2)
					{
						player.setCardState(true, GameState.turnTime / 2);
					}
					else
					{
						player.setCardState(true, GameState.turnTime);
					}
				}
				else
				{
					player.updateCard(false);
				}
			}
			table.toFront();
			
			if(GameState.account.uid == nextUid)
			{
				if(mySeat != null)
				{
					if(mySeat.timeouts >= 2)
					{
						mySeat.setCardState(true, GameState.turnTime / 2);
					}
					else
					{
						mySeat.setCardState(true, GameState.turnTime);
					}
				}
				
				playerControls.setTouchable(Touchable.enabled);
				playerControls.setHighlighted(true);
				if(turn.canU)
				{
					state2 = ScreenState.DECLARE_PHOM;
				}
				
				// Eating is offered only while the deck still has cards. It overrides
				// DECLARE_PHOM, which otherwise stays.
				if(turn.canEat && numOfCards > 0)
				{
					state2 = ScreenState.CAN_EAT;
					card.eatable = true;
					selectedCardId = card.index;
					card.setHighlight(true);
					card.toFront();
				}
				else if(!turn.canU)
				{
					state2 = ScreenState.MY_TURN;
				}
				
			}
			else
			{
				playerControls.setTouchable(Touchable.disabled);
				state2 = ScreenState.OTHER_TURN;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		updateButtons();
		refreshZOrder();
		return false;
	}

    /**
     * DeskScreen looks up seats through this, by the same rules as findTable.
     */
    @Override
    public final PlayerSeat findDeskPanel(long uid) {
        return findTable(uid);
    }

    /** Tìm PlayerSeat theo uid. */
    private PlayerSeat findTable(long id) {
        // mySeat must be non-null here; it is checked before playerTables, so my own uid never
        // falls through to -1 or null.
        if (mySeat.playerId == id) return mySeat;
        for (PlayerSeat player : playerTables)
            if (player.playerId == id) return player;
        return null;
    }

    /** Vị trí ghế của người chơi, -1 nếu không tìm thấy. */
    private int getTableType(long id)
	{
		// My own uid maps to seat 0 without searching.
		if(GameState.account.uid == id) return 0;
		for(PlayerSeat player : playerTables)
		{
			if(player.playerId == id)
			{
				return player.seatIndex;
			}
		}
		return -1;
	}

    /** Nạp các phỏm của mình từ chuỗi "id#id;id#id". */
    private void loadPiles(String piles)
	{
		// Example: "a#b#c;d#e#f" gives pile 0 = [a,b,c] and pile 1 = [d,e,f] at hand scale 0.7, in
		// string order with no reversal.
		if(piles == null || piles.length() == 0) return;
		String[] pile = piles.split(";");
		CardPileMap cards = new CardPileMap();
		int index = 0;
		for(String p : pile)
		{
			Vector<Card> fils = new Vector<Card>();
			String[] ids = p.split("#");
			if(ids != null && ids.length > 0)
			{
				for(int i = 0; i < ids.length; i++)
				{
					fils.add(cardFactory.getCardByName(ids[i], 0.7F));
				}
			}
			cards.setCards(fils, index);
			index++;
		}
		// Stored under my plain uid, apart from laid-down piles under the negated uid, and
		// replacing any earlier candidate map.
		cardPiles.put(mySeat.playerId, cards);
	}

    /**
     * Sends a match-join request for the current match id; the deck widget's click handler calls
     * this.
     */
    public static void sendReadyRequest()
	{
		BaseGame.sharedStore.send(RequestBuilder.buildMatchJoin((long) GameState.session.matchId));
	}
    
    /**
     * A new CardDeck is made at show time and after each reset, once the old one has been cleared.
     */
    private void initCardFactory()
	{
		cardFactory = new CardDeck();
	}

    /**
     * Renumbers my hand by list order and unlocks each card. Each card returns to its row slot and
     * is brought to front in order, so later cards stack above earlier ones. Visible
     * PlainImageGroup actors are then raised above the cards.
     */
    private void refreshZOrder()
	{
		try
		{
			for(int i = 0; i < mySeat.handCards.size(); i++)
			{
				Card item = mySeat.handCards.get(i);
				item.locked = false;
				item.position = i;
				item.returnToRow(i);
				item.setTouchable(Touchable.enabled);
				item.toFront();
			}
			// Brings any visible PlainImageGroup overlays back above the cards just raised.
			Iterator<Actor> it = uiStage.getActors().iterator();
			while(it.hasNext())
			{
				Actor item = it.next();
				if(item instanceof PlainImageGroup)
				{
					if(item.isVisible()) item.toFront();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

    /**
     * Turns state2 into button visibility. States not named here, such as MY_TURN or OTHER_TURN,
     * leave the buttons as they are.
     */
    private void updateButtons()
	{
		// The ready panel fades in over one second from alpha 0, with its countdown cleared and a
		// waiting message shown.
		if(state2 == ScreenState.WAITING)
		{
			readyPanel.getColor().a = 0.0f;
			readyPanel.addAction(Actions.alpha(1f, 1));
			readyPanel.startCountdown(0);
			readyPanel.showWaitingMessage();
			
			releaseButton.setVisible(false);
		}
		else
			if(state2 == ScreenState.RESULT_DONE)
			{
				releaseButton.setVisible(false);
			}
			else
				if(state2 == ScreenState.DEALT)
				{
					showParticleBurst();
					if(GameState.session.turnId == GameState.account.uid)
					{
						releaseButton.setVisible(true);
					}
					else
					{
						releaseButton.setVisible(false);
					}
					for(Card card : mySeat.handCards)
					{
						card.locked = false;
					}
				}
				else
					if(state2 == ScreenState.LAY_DOWN)
					{
						arrangeButton.setVisible(false);
						releaseButton.setVisible(true);
						habaiButton.setVisible(true);
					}
					else
						if(state2 == ScreenState.DECLARE_PHOM)
						{
							arrangeButton.setVisible(false);
							releaseButton.setVisible(true);
							phomButton.setVisible(true);
						}
						else
							if(state2 == ScreenState.RESUMED)
							{
								releaseButton.setVisible(false);
							}
							else
								if(state2 == ScreenState.DISCARD)
								{
									releaseButton.setVisible(true);
								}
								else
									if(state2 == ScreenState.GAME_OVER)
									{
										releaseButton.setVisible(false);
									}
									else
										if(state2 == ScreenState.RESULT_SHOWN)
										{
											releaseButton.setVisible(false);
										}
	}

    /**
     * Sorts my hand into melds, then refreshZOrder moves the cards to their new slots; render
     * calls it once after dealing, and the arrange button does too.
     */
    private void arrangeCards()
	{
		CardEffects.sortIntoMelds(mySeat.handCards);
		
		refreshZOrder();
	}

    /**
     * Builds my seat at screen seat 0 from account data and my PlayerData. Any laid-down piles are
     * stored under my negated uid and laid out in the lower-right meld area with the same
     * countdown row order used for other seats.
     */
    private PlayerSeat createMyTable()
	{
		PlayerData myData = GameState.session.findPlayer(GameState.account.uid);
		myData.avatar = GameState.account.avatar;
		mySeat = new PlayerSeat(GameState.account.uid, 0, GameState.account.username, GameState.account.money, camera, myData);
		
		if(myData != null)
		{
			if(myData.downCards != null && myData.downCards.size() > 0)
			{
				CardPileMap pileCartMap = new CardPileMap();
				int indexPile = 0;
				for(Vector<Integer> pileId : myData.downCards)
				{
					Vector<Card> pile = new Vector<Card>();
					for(Integer cv : pileId)
					{
						Card con = cardFactory.getCard(cv.intValue(), 0.42F);
						con.setVisible(true);
						con.locked = true;
						pile.add(con);
					}
					pileCartMap.setCards(pile, indexPile);
					indexPile++;
				}
				
				// Negated key, matching onDealCards and applyMove, which look my laid-down piles
				// up this way.
				cardPiles.put(-GameState.account.uid, pileCartMap);
				
				int oIndex = 0;
				Vector<Card> fils = new Vector<Card>();
				// Rows count down, so with two piles the first map entry is row 1 and the second
				// row 0.
				oIndex = pileCartMap.cardsByPlayer.size() - 1;
				for(Map.Entry<Integer, Vector<Card>> entry : pileCartMap.cardsByPlayer.entrySet())
				{
					Vector<Card> Value = entry.getValue();
					CardEffects.sortByRank(Value);
					for(int j = 0; j < Value.size(); j++)
					{
						Card con = Value.get(j);
						con.locked = true;
						con.setVisible(true);
						fils.add(con);
						Card.moveToMeldLowerRight(con, j, oIndex);
						mySeat.handCards.remove(con);
					}
					oIndex--;
				}
				for(Card con : fils)
				{
					uiStage.addActor(con);
				}
				fils.clear();
				
			}
		}
		return mySeat;
	}

    /**
     * Clears the table after a match. Buttons hide, the card factory is replaced and piles and my
     * hand are emptied, and timers and counters go back to zero. Departed players' seats are
     * removed, and the ready panel is set to reappear after GameState.startTime + 2 seconds.
     */
    private void resetTable()
	{
		guiBaiButton.setVisible(false);
		habaiButton.setVisible(false);
		
		playerControls.setVisible(false);
		
		phomButton.setVisible(false);
		// No sends remain between rounds.
		pendingCards = null;
		if(cardFactory != null)
		{
			cardFactory.clearChildren();
			cardFactory.clear();
		}
		cardFactory = null;
		
		statusImage.setVisible(false);
		// Cards, numbers and effects are removed after 6 seconds rather than at once, so the match
		// result stays on screen.
		Iterator<Actor> it = new SnapshotArray<Actor>(uiStage.getActors()).iterator();
		while(it.hasNext())
		{
			Actor act = it.next();
			if((act instanceof NumberImages) || (act instanceof ParticleBurst) || (act instanceof EffectGroup) || (act instanceof Card))
			{
				act.addAction(Actions.sequence(Actions.delay(6f), Actions.removeActor(act)));
			}
		}
		
		cardPiles.clear();
		
		mySeat.handCards.clear();
		
		// pendingCount is the DEALING cursor, so it must return to 0 before the next deal reads
		// extraIds from the start.
		pendingCount = 0;
		readyTimer = 0.0F;
		idleTimer = 0.0F;
		cardList = new ArrayList<Card>();
		zIndexCounter = 0;
		
		for(PlayerSeat ph : playerTables)
		{
			if(ph != null)
			{
				ph.resetCards();
				ph.setWaitingVisible(false);
			}
		}
		
		GameState.session.clearLeftPlayers();
		
		// Each player's round state is reset. Those marked out lose their seat after 3 seconds and
		// are dropped from playerTables so later loops skip them.
		for(PlayerData data : GameState.session.players)
		{
			if(data != null)
			{
				data.resetState();
				if(data.isOut)
				{
					PlayerSeat table = findTable(data.playerId);
					table.addAction(Actions.sequence(Actions.delay(3f), Actions.removeActor(table)));
					data.isObserve = false;
					playerTables.remove(table);
				}
			}
		}
		mySeat.spectating = false;
		GameState.session.clearLeftPlayers();
		sessionCount = 0;
		deskTimes = new int[13];
		System.gc();
		initCardFactory();
		
		readyPanel.startCountdown(0);
		readyPanel.clearActions();
		// The ready panel becomes visible again after the start time plus two seconds.
		readyPanel.addAction(Actions.sequence(Actions.delay(GameState.startTime + 2), Actions.visible(true)));
	}

    /**
     * Handles a batch of server messages while holding the list's lock, dispatching on "mid". One
     * exception stops the rest of the batch, since the try surrounds the whole loop. Unknown ids
     * and failed chats hit continue and skip the trailing addBoardActors. The method returns 1
     * whatever happens.
     */
    @Override
    public final int countPlayers(Vector<Message> msglist)
	{
		try
		{
			synchronized(msglist)
			{
				for(Message msg : msglist)
				{
					
					switch(msg.getInt("mid"))
					{
						// Leave registration, cancellation or departure; the buttons are refreshed
						// afterwards.
						case 1103:
						{
							onNetEvent(new CancelResponse(msg));
							
							updateButtons();
							break;
						}
						case 1104:
						{
							TurnResponse turn = new TurnResponse(msg);
							onPlayCard(turn);
							break;
						}
						case 1106:
						{
							JoinedResponse player = new JoinedResponse(msg);
							if(player.success && player.matchId == GameState.session.matchId)
							{
								PlayerData data = GameState.session.seatPlayer(player);
								int vt = 0;
								// The newcomer takes the lowest free screen seat among 1 to 3. For
								// example, if seats 1 and 3 are taken, vt becomes 2. If all are
								// taken, vt stays 0.
								for(int i = 1; i < 4; i++)
								{
									boolean isfound = false;
									for(PlayerSeat table : playerTables)
									{
										if(table != null)
										{
											if(table.seatIndex == i)
											{
												isfound = true;
											}
										}
									}
									if(!isfound)
									{
										vt = i;
										break;
									}
								}
								
								PlayerSeat table = createPlayerTable(data, vt);
								// Seats sit at the same fixed spots used by onEnter.
								if(table.seatIndex == 1)
								{
									table.setPosition(1715.0F, 464.0F);
								}
								else
									if(table.seatIndex == 2)
									{
										table.setPosition(890.0F, 885.0F);
									}
									else
										if(table.seatIndex == 3)
										{
											table.setPosition(50.0F, 464.0F);
										}
								if(table.playerId == GameState.session.ownerId)
								{
									table.setOwnerVisible(true);
								}
								// Someone joining during a match is dimmed to alpha 0.7 and marked
								// as waiting.
								if(GameState.session.playing)
								{
									table.getColor().a = 0.7f;
									table.setWaitingVisible(true);
								}
								else
									if(GameState.session.joinTime > GameState.startTime)
									{
										table.setWaitingVisible(true);
									}
								SoundManager.playSound(116);
								
								uiStage.addActor(table);
								table.toFront();
								// When this join brings the table to two players between matches,
								// leftover cards and effects are removed after 2 seconds and my
								// hand is cleared. One second later state2 goes to RESTART, which
								// starts the countdown.
								if(GameState.session.countPlayers() == 2 && !GameState.session.playing)
								{
									Iterator<Actor> itActor = new SnapshotArray<Actor>(uiStage.getActors()).iterator();
									while(itActor.hasNext())
									{
										Actor a = itActor.next();
										if(a instanceof Card || a instanceof NumberImages || a instanceof EffectGroup)
										{
											if(a != null)
											{
												a.addAction(Actions.sequence(Actions.delay(2f), Actions.removeActor(a)));
											}
										}
									}
									
									if(mySeat.handCards != null)
									{
										mySeat.handCards.clear();
									}
									table.addAction(Actions.sequence(Actions.delay(1f), Actions.run(new Runnable()
									{
										@Override
										public final void run()
										{
											newGame = false;

											state2 = ScreenState.RESTART;
										}
									})));
								}
							}
							updateButtons();
							break;
						}
						case 1108:
						{
							StartResponse m = new StartResponse(msg);
							// A start with no time left goes straight to COUNTDOWN_START.
							if(m.success && m.countTime <= 0)
							{
								state2 = ScreenState.COUNTDOWN_START;
							}
							updateButtons();
							break;
						}
						case 1110:
						{
							onPlayerLeave(new ReadyResponse(msg));
							
							updateButtons();
							break;
						}
						case 1112:
						{
							// Starts a new deal. The table is cleared as resetTable does, but
							// actors are removed at once instead of after a delay. For the current
							// match, seats are then rebuilt in the server's order and the card ids
							// stored, and state2 becomes DEALING so render hands out the cards.
							PokerResponse m = new PokerResponse(msg);
							
							deskIndex = 0;
							// A seat marked active here, which onPlayerWon sets for a player who
							// must leave, switches to BoardScreen; the rest of the case still
							// runs.
							if(mySeat.active)
							{
								game.setScreen(new BoardScreen(game));
							}
							guiBaiButton.setVisible(false);
							habaiButton.setVisible(false);
							
							playerControls.setVisible(false);
							
							phomButton.setVisible(false);
							pendingCards = null;
							statusImage.setVisible(false);
							Iterator<Actor> it = new SnapshotArray<Actor>(uiStage.getActors()).iterator();
							while(it.hasNext())
							{
								Actor act = it.next();
								if(act instanceof NumberImages || act instanceof Card || act instanceof EffectGroup || act instanceof ParticleBurst)
								{
									act.addAction(Actions.removeActor(act));
								}
							}
							
							cardPiles.clear();
							
							mySeat.handCards.clear();
							
							pendingCount = 0;
							readyTimer = 0.0F;
							idleTimer = 0.0F;
							cardList = new ArrayList<Card>();
							zIndexCounter = 0;
							
							for(PlayerSeat ph : playerTables)
							{
								if(ph != null)
								{
									ph.resetCards();
									ph.setWaitingVisible(false);
								}
							}
							
							GameState.session.clearLeftPlayers();
							
							for(PlayerData data : GameState.session.players)
							{
								if(data != null)
								{
									data.resetState();
									if(data.isOut)
									{
										PlayerSeat table = findTable(data.playerId);
										table.setVisible(false);
										table.addAction(Actions.removeActor());
										data.isObserve = false;
										playerTables.remove(table);
									}
								}
							}
							
							for(PlayerSeat ph : playerTables)
							{
								if(ph != null)
								{
									ph.setWaitingVisible(false);
								}
							}
							mySeat.spectating = false;
							GameState.session.clearLeftPlayers();
							sessionCount = 0;
							deskTimes = new int[13];
							
							// The old deck is cleared and replaced before any card for the new
							// deal is built.
							if(cardFactory != null)
							{
								cardFactory.clearChildren();
								cardFactory.clear();
							}
							cardFactory = null;
							System.gc();
							initCardFactory();
							
							// Round setup and DEALING happen only for the current match.
							if(m.matchId == GameState.session.matchId)
							{
								try
								{
									
									readyPanel.clearActions();
									readyPanel.setVisible(false);
								}
								catch(Exception e)
								{
								}
								
								GameState.session.playing = true;
								GameState.session.lastActionId = -1L;
								GameState.session.turnId = -1L;
								
								playerControls.setVisible(true);
								
								arrangeButton.setVisible(true);
								
								// Initial deck count is active players * 4 - 1; with 3 active
								// players it shows 11.
								playerControls.setCount(GameState.session.countActivePlayers() * 4 - 1);
								
								Vector<Long> uid = m.orderIds;
								
								// Players are rearranged into the server's turn order before
								// onEnter maps them to screen seats.
								GameState.session.players = GameHelper.arrangeSeats(uid);
								
								if(m.cards != null && m.cards.length() > 0)
								{
									String cardContent = m.cards;
									String[] fail = cardContent.split("#");
									// My dealt card ids, "#"-separated. Empty entries are skipped,
									// and an entry that fails to parse is stored as 0 so the list
									// still has one slot per entry.
									CardPool.extraIds = new Vector<Integer>();
									for(String c : fail)
									{
										if(c != null)
										{
											try
											{
												if(!c.equals(""))
												{
													CardPool.extraIds.add(Integer.valueOf(c));
												}
											}
											catch(Exception e)
											{
												CardPool.extraIds.add(0);
												e.printStackTrace();
											}
										}
									}
								}
								if(m.matchNumber > 0)
								{
									GameState.session.playerLimit = m.matchNumber;
								}
								// Seats are rebuilt with the new player order before the first
								// turn's timer is set.
								onEnter();
								if(m.beginUid > 0)
								{
									GameState.session.turnId = m.beginUid;
									if(GameState.session.turnId == GameState.account.uid && m.canU)
									{
										arrangeButton.setVisible(false);
										phomButton.setVisible(true);
										String content = m.phom;
										String[] fail = content.split(";");
										CardPileMap pileCartMap = new CardPileMap();
										int indexPile = 0;
										for(String str : fail)
										{
											Vector<Card> fils = new Vector<Card>();
											String[] ids = str.split("#");
											if(ids != null && ids.length > 0)
											{
												for(int i = 0; i < ids.length; i++)
												{
													fils.add(cardFactory.getCardByName(ids[i], 0.7F));
												}
											}
											pileCartMap.setCards(fils, indexPile);
											indexPile++;
										}
										cardPiles.put(mySeat.playerId, pileCartMap);
									}
									PlayerSeat table = findTable(GameState.session.turnId);
									if(table != null)
									{
										table.setCardState(true, GameState.turnTime);
									}
								}
								else
								{
									GameState.session.turnId = -1L;
								}
								// render now deals one card every 0.1 seconds until every stored
								// id is used.
								state2 = ScreenState.DEALING;
							}
							updateButtons();
							break;
						}
						case 1114:
						{
							EndMatchResponse m = new EndMatchResponse(msg);
							if(m.success)
							{
								onPlayerWon(m);
								updateButtons();
							}
							break;
						}
						// Only successful draws are applied.
						case 1125:
						{
							BocPhomResponse m = new BocPhomResponse(msg);
							if(m.success)
							{
								onRoundStart(m);
							}
							break;
						}
						case 1126:
						{
							AnPhomResponse m = new AnPhomResponse(msg);
							if(m.success)
							{
								try
								{
									playerControls.setHighlighted(false);
									long oid = m.uid;
									int uid = m.preUid;
									long money = m.money;
									int oid1 = m.swapOne;
									int oid2 = m.swapTwo;
									PlayerSeat moneyTable = findTable(oid);
									PlayerSeat winnerTable = findTable(uid);
									
									PlayerSeat tau1Table = findTable(oid1);
									PlayerSeat tau2Table = findTable(oid2);
									// winnerTable is found by preUid; the card taken is the last
									// one in its discard pile.
									Card con = winnerTable.discardPile.removeLast();
									// A transfer of exactly maxBet * 4 shows a banner with the
									// card and its own sound; any other amount plays a different
									// sound.
									if(money == GameState.session.maxBet * 4L)
									{
										CardEffects.showBanner(uiStage, con.index);
										SoundManager.playSound(140);
									}
									else
									{
										SoundManager.playSound(120);
									}
									// winnerTable loses the full amount and moneyTable gains it
									// less feePercent. With money 2000 and feePercent 5, the
									// credit is 2000 - 5 * 2000 / 100 = 1900.
									winnerTable.addMoney(-money);
									moneyTable.addMoney(money - GameState.feePercent * money / 100L);
									CardEffects.showPlayerEffect(uiStage, -money, winnerTable);
									CardEffects.showPlayerEffect(uiStage, money - GameState.feePercent * money / 100L, moneyTable);
									// When both extra uids name seats, the last discard of the
									// first moves to the end of the second's discard row, using
									// that seat's row animation.
									if(tau1Table != null && tau2Table != null)
									{
										Card tauCon = tau1Table.discardPile.removeLast();
										if(tauCon != null)
										{
											
											tau2Table.discardPile.add(tauCon);
											if(tau2Table.seatIndex == 0)
											{
												Card.moveBottomRow(tauCon, tau2Table.discardPile.size());
											}
											else
												if(tau2Table.seatIndex == 1)
												{
													Card.moveRightRow(tauCon, tau2Table.discardPile.size());
												}
												else
													if(tau2Table.seatIndex == 2)
													{
														Card.moveTopRow(tauCon, tau2Table.discardPile.size());
													}
													else
														if(tau2Table.seatIndex == 3)
														{
															Card.moveLeftRow(tauCon, tau2Table.discardPile.size());
														}
										}
									}
									// The eaten card is counted in moneyTable's meld cards whoever
									// ate it.
									moneyTable.meldCards.add(con);
									if(GameState.account.uid == oid)
									{
										
										con.locked = false;
										con.selected = false;
										int id = mySeat.handCards.size();
										con.moveToSlot(id, 0);
										mySeat.handCards.add(con);
										con.enableDrag(uiStage, mySeat.handCards, con);
										con.setHighlight(false);
										con.setColor(Color.WHITE);
										if(con.announceImage != null)
										{
											con.announceImage.addAction(Actions.alpha(1, 0.2f));
											con.announceImage.setVisible(true);
										}
										else
										{
											con.announceImage.clearActions();
											con.announceImage.getColor().a = 0f;
										}
										loadPiles(m.phom);
										if(m.canU)
										{
											// With perfectType 4 only the phom button appears and
											// state2 is not changed.
											if(m.perfectType == 4)
											{
												phomButton.setVisible(true);
											}
											else
											{
												state2 = ScreenState.DECLARE_PHOM;
												updateButtons();
											}
										}
										else
											if(m.haBai)
											{
												state2 = ScreenState.LAY_DOWN;
												updateButtons();
											}
											else
											{
												state2 = ScreenState.DISCARD;
												updateButtons();
											}
										refreshZOrder();
									}
									else
									{
										// For another eater, the card slides into that seat's meld
										// slot, where the slot index is the meld count minus one.
										if(moneyTable.seatIndex == 1)
										{
											con.moveToSlot(moneyTable.meldCards.size() - 1, 1);
										}
										if(moneyTable.seatIndex == 2)
										{
											con.moveToSlot(moneyTable.meldCards.size() - 1, 2);
										}
										if(moneyTable.seatIndex == 3)
										{
											con.moveToSlot(moneyTable.meldCards.size() - 1, 3);
										}
										nextState = ScreenState.OTHER_TURN;
									}
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
							}
							break;
						}
						case 1127:
						{
							PhomResponse m = new PhomResponse(msg);
							onDealCards(m);
							break;
						}
						case 1128:
						{
							GuiPhomResponse gm = new GuiPhomResponse(msg);
							applyMove(gm);
							break;
						}
						case 1210:
						{
							UserInfoResponse info = new UserInfoResponse(msg);
							
							// Info about myself is skipped; only other users' info is handled.
							if(info.userInfo.uid != GameState.account.uid)
							{
								onUserInfo(info);
							}
							break;
						}
						case 1300:
						{
							ChatResponse res = new ChatResponse(msg);
							// A failed chat is skipped and the rest of this batch is still
							// handled.
							if(!res.success) continue;
							onChatMessage(res);
							break;
						}
						case 1801:
						{
							TaixiuMiniResponse tregistermm = new TaixiuMiniResponse(msg);
							// Mini-game results update my money only when all of these hold: the
							// action is not 7, 8 or 9, the panel exists and is joined, the code is
							// 1, moneyType equals the panel page, and the uid is mine.
							if(tregistermm.action != 7 && tregistermm.action != 8 && tregistermm.action != 9)
							{
								if(miniGamePanel != null)
								{
									if(GameState.miniGameJoined)
									{
										if(tregistermm.code == 1 && tregistermm.moneyType == miniGamePanel.page)
										{
											if(tregistermm.uid == GameState.account.uid)
											{
												if(tregistermm.action == 3)
												{
													if(mySeat.money >= TaiXiuBetPanel.selectedBet)
													{
														mySeat.money -= TaiXiuBetPanel.selectedBet;
													}
													GameState.account.money = mySeat.money;
													mySeat.refreshMoney();
												}
												else
													if(tregistermm.action == 5)
													{
														mySeat.money += miniGamePanel.levels.get(miniGamePanel.page - 1).streak;
														GameState.account.money = mySeat.money;
														mySeat.refreshMoney();
													}
													else
														if(tregistermm.action == 6)
														{
															mySeat.money += miniGamePanel.levels.get(miniGamePanel.page - 1).score;
															GameState.account.money = mySeat.money;
															mySeat.refreshMoney();
														}
											}
										}
									}
								}
							}
							break;
						}
						// Unknown message ids skip the addBoardActors call below.
						default:
							continue;
					}
					// After each handled message except ids 1801 and 2006, the board actors are
					// added again.
					if(msg.getInt("mid") != 1801 && msg.getInt("mid") != 2006)
                    {
						addBoardActors();
                    }
				}
			}
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
		
		return 1;
	}

    @Override
    public final InputProcessor createInputProcessor() {
        // Overlay stage first, then the table stage, then the generic handler. InputMultiplexer
        // offers each event in that order and stops at the first processor that handles it.
        InputHandler inputProcesser = new InputHandler();
        InputMultiplexer plex = new InputMultiplexer(overlayStage, uiStage, inputProcesser);

        return plex;
    }

    @Override
    public final void onPlayerLeave(ReadyResponse data) {
        long uid = data.uid;
        // Only another player's data is marked out; the seat itself goes away later, in resetTable
        // or at the next deal.
        if (GameState.account.uid != uid) {
            // mark the player as disconnected
            PlayerData seat = GameState.session.findPlayer(uid);
            if (seat != null) seat.isOut = true;
        }
    }

    /** Đăng ký / huỷ đăng ký rời bàn, hoặc một người chơi rời bàn. */
    @Override
    public final void onNetEvent(CancelResponse m) {
        long userId = m.uid;
        if (m.action == 1)
		{
			PlayerSeat table = findTable(userId);
			if (m.success)
			{
				if (userId == GameState.account.uid)
				{
					showToast("Bạn đã đăng ký rời bàn thành công", 500);
					GameState.leaveRegistered = true;
					if(menuPanel != null)
					{
						menuPanel.addAction(Actions.removeActor(menuPanel));
						menuPanel = null;
						System.gc();
					}
				}
				if(table != null)
				{
					table.setOutVisible(true);
				}
			}
			else
			{
				if(userId == GameState.account.uid)
				{
					showToast("Bạn hủy đã đăng ký rời bàn thành công", 500);
					GameState.leaveRegistered = false;
					if(menuPanel != null)
					{
						menuPanel.addAction(Actions.removeActor(menuPanel));
						menuPanel = null;
						System.gc();
					}
				}
				if(table != null)
				{
					table.setOutVisible(false);
				}
			}
			
		}
		else
		{
			if(userId == GameState.account.uid)
			{
				game.setScreen(new BoardScreen(game));
			}
			else
			{
				// The turn passes to nextId. If that is me, state2 becomes DISCARD; otherwise that
				// seat's timer starts with the full turn time.
				if(m.nextId > 0)
				{
					long nextId = m.nextId;
					if(GameState.account.uid == nextId)
					{
						state2 = ScreenState.DISCARD;
					}
					else
					{
						PlayerSeat table = findTable(nextId);
						table.setCardState(true, GameState.turnTime);
						state2 = ScreenState.OTHER_TURN;
					}
				}

				if(m.newOwner > 0)
				{
					GameState.session.ownerId = m.newOwner;
					if(GameState.account.uid == GameState.session.ownerId)
					{
						readyPanel.refreshStartButton();
						mySeat.setOwnerVisible(true);
						showToast(Assets.localize("game-sc-chuphong"), 500);
					}
					else
					{
						mySeat.setOwnerVisible(false);
					}
					for(PlayerSeat table : playerTables)
					{
						if(table != null)
						{
							if(table.playerId == GameState.session.ownerId)
							{
								table.setOwnerVisible(true);
							}
							else
							{
								table.setOwnerVisible(false);
							}
						}
					}
				}
				PlayerData data = GameState.session.findPlayer(userId);
				if(data != null)
				{
					data.isOut = true;
				}
				PlayerSeat table = findTable(userId);
				if(table != null && table != null)
				{
					for(Card karte : table.handCards)
					{
						if(karte != null)
						{
							karte.setVisible(false);
							karte.addAction(Actions.removeActor());
						}
					}
					playerTables.remove(table);
					table.getColor().a = 0.0f;
					table.setVisible(false);
					table.addAction(Actions.removeActor(table));
				}
				GameState.session.removePlayer(userId);
				GameState.session.clearLeftPlayers();
				System.gc();
				// A lone player between matches goes back to WAITING, unless results are still on
				// screen.
				if(GameState.session.countPlayers() == 1 && !GameState.session.playing && state2 != ScreenState.RESULT_SHOWN)
				{
					state2 = ScreenState.WAITING;
				}
			}
		}
	}

    /** Desk layout & widgets setup */
    @Override
    public final void onLayoutReady() {
        // Title and bet text for the table dialog.
        String caputre = "BÀN PHỎM : " + GameState.session.matchId;
        String betName2 = "MỨC CƯỢC : " + GameState.session.maxBet;

        arrangeButton = ButtonFactory.createPressableImage("btn-arrange");
		arrangeButton.addListener(new ClickListener()
		{
			@Override
			public final void clicked(InputEvent event, float x, float y)
			{
				arrangeCards();
			}
		});
        arrangeButton.setPosition(1650.0F, 20.0F);
        
        uiStage.addActor(arrangeButton);

        showDialog(caputre, betName2);

        // Centres the status image horizontally plus 50, and vertically minus 430.
        statusImage.setPosition((GameConfig.designWidth - statusImage.getWidth()) / 2.0F + 50.0F,
                (GameConfig.designHeight - statusImage.getHeight()) / 2.0F - 430.0F);
    }

    /** Dựng lại các ghế, bài trên bàn và ghế của mình theo trạng thái phòng. */
    @Override
    public final void onEnter() {
        // The old seat list is replaced with a new one, so only seats created below are tracked.
        PlayerData[] memb = GameState.session.players;
        if (playerTables != null) playerTables.clear();
        playerTables = new ArrayList<PlayerSeat>();

        if (memb != null) {
            if (GameState.session.mySeatIndex == 0) {
                createPlayerTable(memb[1], 1);
                createPlayerTable(memb[2], 2);
                createPlayerTable(memb[3], 3);
            }
            if (GameState.session.mySeatIndex == 1) {
                createPlayerTable(memb[2], 1);
                createPlayerTable(memb[3], 2);
                createPlayerTable(memb[0], 3);
            }
            if (GameState.session.mySeatIndex == 2) {
                createPlayerTable(memb[3], 1);
                createPlayerTable(memb[0], 2);
                createPlayerTable(memb[1], 3);
            }
            if (GameState.session.mySeatIndex == 3) {
                createPlayerTable(memb[0], 1);
                createPlayerTable(memb[1], 2);
                createPlayerTable(memb[2], 3);
            }
        }

        // Removes every seat actor already on the stage, including old placeholders, before the
        // new ones are added.
        for (Actor act : new SnapshotArray<Actor>(uiStage.getActors())) {
            if (act instanceof PlayerSeat) {
                act.setVisible(false);
                act.addAction(Actions.removeActor());
				act.remove();

            }
        }
        System.gc();

        // Empty placeholder seats go on all three opponent spots, a few pixels off the real seat
        // spots. Real seats are added after them, so they draw on top.
        PlayerSeat botLeft = createPlayerTable(null, 1);

        PlayerSeat botTop = createPlayerTable(null, 2);

        PlayerSeat botRight = createPlayerTable(null, 3);
        
        botLeft.setPosition(1706.0F, 456.0F);
		botTop.setPosition(881.0F, 876.0F);
		botRight.setPosition(41.0F, 456.0F);
		uiStage.addActor(botLeft);
		uiStage.addActor(botTop);
		uiStage.addActor(botRight);

        for (PlayerSeat player : playerTables)
		{
			if(player != null)
			{
				if(player.seatIndex == 1)
				{
					player.setPosition(1715.0F, 464.0F);
				}
				else
					if(player.seatIndex == 2)
					{
						player.setPosition(890.0F, 885.0F);
					}
					else
						if(player.seatIndex == 3)
						{
							player.setPosition(50.0F, 464.0F);
						}

				if(player.playerId == GameState.session.ownerId)
				{
					player.setOwnerVisible(true);
				}

				// Real seats get z-index 0 and are then added at their fixed spots.
				player.setZIndex(0);
				uiStage.addActor(player);
			}
			// A resumed or spectated game rebuilds each active opponent's table from stored data:
			// a face-down hand card, the discard row, the eaten row and laid-down piles.
			if(state2 == ScreenState.RESUMED || state2 == ScreenState.SPECTATING)
			{
				if(!player.empty && !player.spectating)
				{
					// The face-down card stands for the whole hand and is placed at the seat's
					// spot.
					Card con = cardFactory.drawCard(player.seatIndex);
					con.locked = true;
					con.setVisible(true);
					uiStage.addActor(con);
					player.handCards.add(con);
					Card.animateByIndex(con, player.seatIndex);
					if(player.seatIndex == 1)
					{
						con.setPosition(1620.0F, 490.0F);
					}
					if(player.seatIndex == 2)
					{
						con.setPosition(1050.0F, 910.0F);
					}
					if(player.seatIndex == 3)
					{
						con.setPosition(218.0F, 490.0F);
					}
					// Discards are laid out left to right from fixed per-seat origins; card i sits
					// at (i + 1) * rowSpacing from that origin.
					if(player.discardPile != null && player.discardPile.size() > 0)
					{
						for(int i = 0; i < player.discardPile.size(); i++)
						{
							Card item = player.discardPile.get(i);
							if(player.seatIndex == 1)
							{
								item.setPosition((i + 1) * Card.rowSpacing + 1300, 487.0F);
							}
							if(player.seatIndex == 2)
							{
								item.setPosition((i + 1) * Card.rowSpacing + 780, 700.0F);
							}
							if(player.seatIndex == 3)
							{
								item.setPosition((i + 1) * Card.rowSpacing + 270, 487.0F);
							}
						}
					}
					if(player.meldCards != null && player.meldCards.size() > 0)
					{
						for(int i = 0; i < player.meldCards.size(); i++)
						{
							Card item = player.meldCards.get(i);
							if(player.seatIndex == 1)
							{
								item.setPosition((i + 1) * Card.rowSpacing + 1565, 630.0F);
							}
							if(player.seatIndex == 2)
							{
								item.setPosition((i + 1) * Card.rowSpacing + 750, 910.0F);
							}
							if(player.seatIndex == 3)
							{
								item.setPosition((i + 1) * Card.rowSpacing + 215, 360.0F);
							}
						}
					}
					// Laid-down piles stored by createPlayerTable are spread with the same corner
					// layouts as onDealCards, mirrored for seat 1.
					if(cardPiles != null && cardPiles.size() > 0)
					{
						if(cardPiles.containsKey(player.playerId))
						{
							CardPileMap pileCartMap = cardPiles.get(player.playerId);
							if(player.seatIndex != 1)
							{
								Vector<Card> fils = new Vector<Card>();
								int oIndex = pileCartMap.cardsByPlayer.size() - 1;
								for(Map.Entry<Integer, Vector<Card>> entry : pileCartMap.cardsByPlayer.entrySet())
								{
									Vector<Card> Value = entry.getValue();
									CardEffects.sortByRank(Value);
									for(int j = 0; j < Value.size(); j++)
									{
										Card pileCard = Value.get(j);
										pileCard.locked = true;
										pileCard.setVisible(true);
										fils.add(pileCard);
										if(player.seatIndex == 2)
										{
											pileCard.setPosition(1050.0F, 910.0F);
											Card.moveToMeldUpperLeft(pileCard, j, oIndex);
										}
										else
											if(player.seatIndex == 3)
											{
												pileCard.setPosition(218.0F, 490.0F);
												Card.moveToMeldLowerLeft(pileCard, j, oIndex);
											}
									}
									oIndex--;
								}
								for(Card pileCard : fils)
								{
									uiStage.addActor(pileCard);
									pileCard.toFront();
								}
								fils.clear();
								
							}
							else
							{
								int indexPile = 0;
								Vector<Card> fils = new Vector<Card>();
								for(Map.Entry<Integer, Vector<Card>> entry : pileCartMap.cardsByPlayer.entrySet())
								{
									Vector<Card> Value = entry.getValue();
									CardEffects.sortByRank(Value);
									int k = 0;
									for(int j = Value.size() - 1; j >= 0; j--)
									{
										Card pileCard = Value.get(j);
										pileCard.locked = true;
										pileCard.setVisible(true);
										pileCard.setPosition(1620.0F, 490.0F);
										fils.add(pileCard);
										Card.moveToMeldUpperRight(pileCard, k, indexPile);
										k--;
									}
									indexPile++;
								}
								for(int j = fils.size() - 1; j >= 0; j--)
								{
									uiStage.addActor(fils.get(j));
									fils.get(j).toFront();
								}
								fils.clear();
								
							}
							
						}
					}
				}
			}
		}

        // My seat is built last, at the bottom-left. createMyTable resets the static mySeat, so
        // every handler that uses findTable needs it.
        PlayerSeat bot = createMyTable();
        if (bot != null) {
            if (GameState.session.isOwner()) {
                bot.setOwnerVisible(true);
            }
            bot.setPosition(55.0F, 60.0F);
            uiStage.addActor(bot);
            // A spectator's seat is marked waiting, and the status image and deck with the room's
            // count are shown.
            if (state2 == ScreenState.SPECTATING) {
                bot.spectating = true;
                bot.setWaitingVisible(true);
                statusImage.setVisible(true);
                playerControls.setCount(GameState.session.roomLevel);
                playerControls.setVisible(true);
            }
        }

        // Resuming rebuilds my candidate piles and deck count. If it is my turn, the state, eat
        // offer and buttons are restored from session flags.
        if (state2 == ScreenState.RESUMED) {
            loadPiles(GameState.session.password);
            PlayerData bots = GameState.session.findPlayer(bot.playerId);
            playerControls.setCount(GameState.session.roomLevel);
            playerControls.setVisible(true);
            if (GameState.session.turnId == GameState.account.uid) {
                // isPaused leads to DECLARE_PHOM and isLocked to LAY_DOWN; the eat offer below can
                // still override either with CAN_EAT.
                if (GameState.session.isPaused) {
                    state2 = ScreenState.DECLARE_PHOM;
                    arrangeButton.setVisible(false);
                    releaseButton.setVisible(true);
                    phomButton.setVisible(true);

                } else
                    if (GameState.session.isLocked) {
                        state2 = ScreenState.LAY_DOWN;
                        arrangeButton.setVisible(false);
                        releaseButton.setVisible(true);
                        habaiButton.setVisible(true);
                    }

                // With isBanned set and a card name in dealerName, that card is offered for
                // eating, as onPlayCard does.
                if (GameState.session.isBanned && GameState.session.dealerName != null && GameState.session.dealerName.length() > 0) {

                    Card cardJ = cardFactory.getCardByName(GameState.session.dealerName, 0.42F);
                    if (cardJ != null) {
                        cardJ.locked = false;
                        cardJ.eatable = true;
                        selectedCardId = cardJ.index;
                        cardJ.setHighlight(true);
                        cardJ.toFront();
                        state2 = ScreenState.CAN_EAT;
                    }
                }

                if (GameState.session.mustDraw) {
                    playerControls.setHighlighted(true);
                    playerControls.setTouchable(Touchable.enabled);
                } else {
                    releaseButton.setVisible(true);
                    uiStage.addActor(releaseButton);
                    releaseButton.toFront();
                }
            }
            // My own discards are laid in a row at y 270, each at (x + 1) * rowSpacing + 780.
            if (bots != null && bots.playerId == GameState.account.uid) if (bots.removedCards != null && bots.removedCards.size() > 0) {
                int x = 0;
                for (Integer cv : bots.removedCards) {
                    Card con = cardFactory.getCard(cv.intValue(), 0.42F);
                    con.setVisible(true);
                    con.locked = true;
                    uiStage.addActor(con);
                    bot.discardPile.add(con);
                    con.setPosition((x + 1) * Card.rowSpacing + 780, 270.0F);
                    x++;
                }
            }
            // My hand card names come from GameState.session.tableTitle, "#"-separated, and are
            // dealt into bottom slots 0, 1, 2… as draggable cards.
            if (GameState.session.tableTitle != null && !GameState.session.tableTitle.equals("")) {
                String[] listHabai = GameState.session.tableTitle.split("#");
                int index = 0;
                for (String c : listHabai) {
                    Card karte = cardFactory.getCardByName(c, 0.42F);
                    karte.setZIndex(index);
                    karte.position = index;
                    karte.setVisible(true);
                    bot.handCards.add(karte);
                    uiStage.addActor(karte);
                    karte.enableDrag(uiStage, bot.handCards, karte);
                    Card.dealToBottom(karte, index);
                    index++;
                }
                refreshZOrder();
            }

            // Cleared so a later onEnter does not deal the same hand twice.
            GameState.session.tableTitle = "";
        }
        // The current turn's timer continues from timeLeft, which is then zeroed so it is used
        // only once.
        if (state2 == ScreenState.RESUMED || state2 == ScreenState.SPECTATING) {
            PlayerSeat table = findTable(GameState.session.turnId);
            if (table != null) {
                table.setCardState(true, GameState.session.timeLeft);
            }
            GameState.session.timeLeft = 0;
        }

        uiStage.addActor(floatingButton);
        addBoardActors();
    }

    @Override
    public final void showParticleBurst() {
        ParticleBurst p = new ParticleBurst();
        p.reset();
        uiStage.addActor(p);
        p.start();
    }

    @Override
    public final void render(float arg0)
	{
		Gdx.gl.glClearColor(0f, 0, 0f, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The ready flag marks the first frame of a timed state. That frame records idleTimer, and
		// later frames compare readyTimer, which grows by the frame delta at the end of render.
		tickTimer(arg0);
		switch(state2)
		{
			// A restart waits one second, then goes to COUNTDOWN_START if more than one player is
			// seated, else to WAITING.
			case ScreenState.RESTART:
			{
				ready = true;
				readyTimer = 0;
				state2 = ScreenState.RESTART_WAIT;
				break;
			}
			case ScreenState.RESTART_WAIT:
			{
				if(ready)
				{
					idleTimer = readyTimer;
					ready = false;
				}
				else
				{
					if(readyTimer - idleTimer > 1.0f)
					{
						idleTimer = readyTimer;

						if(GameState.session.countPlayers() > 1)
						{
							state2 = ScreenState.COUNTDOWN_START;
						}
						else
						{
							state2 = ScreenState.WAITING;
						}
					}
				}
				break;
			}
			// A spectated game is handled as a resumed one from the next frame on.
			case ScreenState.SPECTATING:
			{
				state2 = ScreenState.RESUMED;
				break;
			}
			case ScreenState.COUNTDOWN_START:
			{
				ready = true;
				readyTimer = 0;
				state2 = ScreenState.COUNTDOWN;
				break;
			}
			// While ready is set, refreshReady runs each frame; afterwards the countdown ends when
			// timeTracker expires, which hides the ready panel.
			case ScreenState.COUNTDOWN:
			{
				if(ready)
				{
					refreshReady();
				}
				else
				{
					if(timeTracker.isExpired())
					{
						readyPanel.setVisible(false);
						state2 = ScreenState.COUNTDOWN_DONE;
					}
				}
				break;
			}

			case ScreenState.DEALING:
			{
				// chia từng lá cho mọi người chơi
				if(readyPanel.isVisible()) readyPanel.setVisible(false);
				
				// Deals one step every 0.1 seconds. Each step gives me the card id at pendingCount
				// and one face-down card to each occupied opponent seat, using drawCard indices
				// pendingCount, +13 and +26. With 9 ids, dealing takes 9 steps, about a second.
				if(readyTimer - idleTimer > 0.1)
				{
					Vector<Integer> cardsSentList = CardPool.extraIds;
					int listIndex = cardsSentList.size();
					if(pendingCount < listIndex)
					{
						int index = cardsSentList.get(pendingCount).intValue();
						Card con = cardFactory.getCard(index, 0.42F);
						con.locked = true;
						con.setZIndex(pendingCount);
						con.position = pendingCount;
						con.setVisible(true);
						SoundManager.playSound(138);
						con.setPosition(deckCenterX, deckCenterY);
						mySeat.handCards.add(con);
						uiStage.addActor(con);
						con.enableDrag(uiStage, mySeat.handCards, con);
						
						int i1 = pendingCount;
						
						Card.slideToStart(con, i1);
						
						for(PlayerSeat ph : playerTables)
						{
							if(ph != null && !ph.empty)
							{
								if(ph.seatIndex == 1)
								{
									Card item = cardFactory.drawCard(pendingCount);
									ph.handCards.add(item);
									item.setPosition(deckCenterX, deckCenterY);
									uiStage.addActor(item);
									Card.discardCard(item, 0, i1);
									
								}
								else
									if(ph.seatIndex == 2)
									{
										Card item = cardFactory.drawCard(pendingCount + 13);
										ph.handCards.add(item);
										item.setPosition(deckCenterX, deckCenterY);
										uiStage.addActor(item);
										Card.flyToDiscard(item, i1);
									}
									else
										if(ph.seatIndex == 3)
										{
											Card item = cardFactory.drawCard(pendingCount + 26);
											ph.handCards.add(item);
											item.setPosition(deckCenterX, deckCenterY);
											uiStage.addActor(item);
											Card.slideToLeft(item, 0, i1);
										}
								ph.toFront();
							}
						}
						// The cursor moves on only after every seat got its card, so all hands
						// grow together.
						pendingCount++;
					}
					else
					{
						// Once all ids are dealt, the buttons are refreshed and sorting is
						// scheduled.
						state2 = ScreenState.ARRANGE_START;
						updateButtons();
					}
					
					idleTimer = readyTimer;
				}
				break;
			}
			case ScreenState.ARRANGE_START:
			{
				ready = true;
				readyTimer = 0;
				state2 = ScreenState.ARRANGE_WAIT;
				break;
			}
			
			case ScreenState.ARRANGE_WAIT:
			{
				if(ready)
				{
					idleTimer = readyTimer;
					ready = false;
				}
				else
				{
					// Half a second after dealing ends, my hand is sorted into melds and state2
					// becomes DEALT.
					if(readyTimer - idleTimer > 0.5)
					{
						arrangeCards();
						idleTimer = readyTimer;
						state2 = ScreenState.DEALT;
						updateButtons();
					}
				}
				break;
			}
			case ScreenState.GAME_OVER:
			{
				state2 = ScreenState.RESULT_SHOWN;
				ready = true;
				break;
			}
			// Result display lasts GameState.startTime, counted by timeTracker from the first
			// frame of this state.
			case ScreenState.RESULT_SHOWN:
			{
				if(ready)
				{
					ready = false;
					timeTracker.start((int) GameState.startTime);
				}
				else
				{
					if(timeTracker.isExpired())
					{
						state2 = ScreenState.RESULT_DONE;
					}
				}
				break;
			}
			// After results, a lone player between matches waits and anyone else restarts.
			case ScreenState.RESULT_DONE:
			{
				int numPlayers = GameState.session.countPlayers();
				if(numPlayers <= 1 && !GameState.session.playing)
				{
					state2 = ScreenState.WAITING;
					
					updateButtons();
				}
				else
				{
					state2 = ScreenState.RESTART;
					updateButtons();
				}
				break;
			}
			default:
				break;
		}
		// Advances the clock all timed states compare against, after this frame's state step.
		readyTimer += arg0;
		super.render(arg0);
	}

    @Override
    public final void show()
	{
		super.show();
		deskIndex = 1;
		// Joining a running match means spectating unless a resume was already set. Between
		// matches, a late joiner with playerLimit set spectates until the restart. Otherwise the
		// owner waits and everyone else restarts.
		if(GameState.session.playing)
		{
			if(state2 != ScreenState.RESUMED)
			{
				state2 = ScreenState.SPECTATING;
			}
			readyPanel.setVisible(false);
		}
		else
		{
			if(GameState.session.playerLimit > 0)
			{
				if(GameState.session.joinTime > GameState.newTime)
				{
					state2 = ScreenState.SPECTATING;
					nextState = ScreenState.RESTART;
					mySeat.setWaitingVisible(true);
				}
				else
				{
					state2 = ScreenState.RESTART;
				}
			}
			else
				if(GameState.session.isOwner())
				{
					state2 = ScreenState.WAITING;
				}
				else
				{
					state2 = ScreenState.RESTART;
				}
		}
		
		guiBaiButton = ButtonFactory.createPressableImage("btn-guibai");
		guiBaiButton.setVisible(false);
		guiBaiButton.addListener(new ClickListener()
		{
			@Override
			public final void clicked(InputEvent event, float x, float y)
			{
				if(CardEffects.countSelected(mySeat.handCards) <= 0)
				{
					String msgg = "Bạn vui lòng chọn quân bài để gửi.";
					showToast(msgg, 500);
				}
				else
				{
					List<Card> tempCards = CardEffects.selectedCards(mySeat.handCards);
					for(Card temp : tempCards)
					{
						// Sends one request per selected card, using the target uid and pile each
						// card got from the server's send list.
						BaseGame.sharedStore.send(RequestBuilder.buildMeldCards(GameState.session.matchId, "" + temp.index, temp.targetId, temp.targetPile));
						Gdx.app.log(logTag, "================= gui bai -1 ====================");
					}
				}
			}
		});
		
		phomButton = ButtonFactory.createPressableImage("phom-hau");
		phomButton.setVisible(false);
		phomButton.addListener(new ClickListener()
		{
			@Override
			public final void clicked(InputEvent event, float x, float y)
			{
				CardPileMap pileCartMap = cardPiles.get(mySeat.playerId);
				if(pileCartMap != null)
				{
					// Joins my candidate piles as card indexes, "#" within a pile and ";" between
					// piles. Piles [3,5,7] and [10,11] give "3#5#7;10#11", sent with the flag 1.
					String pileData = "";
					int i = 0;
					for(Map.Entry<Integer, Vector<Card>> entry : pileCartMap.cardsByPlayer.entrySet())
					{
						Gdx.app.log(CardPileMap.gameName, "Key : " + entry.getKey() + " Value : " + entry.getValue());
						Vector<Card> Value = entry.getValue();
						int j = 0;
						for(Card conz : Value)
						{
							if(j == Value.size() - 1)
							{
								pileData += conz.index;
							}
							else
							{
								pileData += conz.index + "#";
							}
							j++;
						}
						// No ";" follows the last pile.
						if(i < pileCartMap.cardsByPlayer.size() - 1) pileData += ";";
						i++;
					}
					BaseGame.sharedStore.send(RequestBuilder.buildCardMove(GameState.session.matchId, pileData, "0", 1));
				}
			}
		});
		
		releaseButton = ButtonFactory.createPressableImage("btn-release");
		releaseButton.setZIndex(100);
		releaseButton.addListener(new ClickListener()
		{
			@Override
			public final void clicked(InputEvent event, float x, float y)
			{
				try
				{
					// Exactly one card must be selected to play; zero or several only show a
					// toast.
					if(CardEffects.countSelected(mySeat.handCards) == 1)
					{
						Card con = CardEffects.firstSelected(mySeat.handCards);
						int cid = con != null ? con.index : -1;
						if(cid != -1) BaseGame.sharedStore.send(RequestBuilder.buildPlayCard(GameState.account.uid, GameState.session.matchId, cid));
					}
					else
					{
						String msgg = "Bạn vui lòng chọn quân bài để đánh.";
						showToast(msgg, 500);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
			}
		});
		
		habaiButton = ButtonFactory.createPressableImage("btn-habai");
		habaiButton.setZIndex(100);
		habaiButton.addListener(new ClickListener()
		{
			@Override
			public final void clicked(InputEvent event, float x, float y)
			{
				// The selected cards' keys are sent; if none are selected, my candidate piles are
				// sent in the same format as the phom button, with the flag 0.
				String cidStr = CardEffects.joinSelectedKeys(mySeat.handCards);
				if(cidStr.length() == 0)
				{
					CardPileMap pileCartMap = cardPiles.get(mySeat.playerId);
					if(pileCartMap != null)
					{
						String pileData = "";
						int i = 0;
						for(Map.Entry<Integer, Vector<Card>> entry : pileCartMap.cardsByPlayer.entrySet())
						{
							Gdx.app.log(CardPileMap.gameName, "Key : " + entry.getKey() + " Value : " + entry.getValue());
							Vector<Card> Value = entry.getValue();
							int j = 0;
							for(Card conz : Value)
							{
								if(j == Value.size() - 1)
								{
									pileData += conz.index;
								}
								else
								{
									pileData += conz.index + "#";
								}
								j++;
							}
							if(i < pileCartMap.cardsByPlayer.size() - 1) pileData += ";";
							i++;
						}
						cidStr = pileData;
					}
					
				}
				BaseGame.sharedStore.send(RequestBuilder.buildCardMove(GameState.session.matchId, cidStr, "0", 0));
			}
		});
		
		// The card factory must exist before onEnter rebuilds seats and piles.
		initCardFactory();
		
		buildUi();

		// The deck widget is created and placed before onEnter, which sets its count and
		// visibility.
		playerControls = new PhomDock();
		playerControls.addListener(new ClickListener()
		{
			@Override
			public final void clicked(InputEvent event, float x, float y)
			{
				sendReadyRequest();
			}
		});
		
		float pw = playerControls.getWidth(), ph = playerControls.getHeight();
		playerControls.setPosition(deckCenterX - pw / 2.0F, deckCenterY - ph / 2.0F);
		playerControls.setVisible(false);
		uiStage.addActor(playerControls);

		releaseButton.setPosition(1420, 120);
		releaseButton.setVisible(false);
		guiBaiButton.setPosition(1420, 20);
		guiBaiButton.setVisible(false);

		phomButton.setPosition(1650, 20);
		phomButton.setVisible(false);

		habaiButton.setVisible(false);
		habaiButton.setPosition(1650, 20);

		uiStage.addActor(releaseButton);
		uiStage.addActor(habaiButton);
		uiStage.addActor(phomButton);

		uiStage.addActor(guiBaiButton);

		SoundManager.playSound(116);

		updateButtons();

		// Runs last: it needs the buttons, deck widget and card factory above, and it sets mySeat.
		onEnter();
	}
}
