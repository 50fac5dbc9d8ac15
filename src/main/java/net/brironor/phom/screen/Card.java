/*
 * Phỏm playing card as a scene2d group: a face image plus hidden overlay images for the highlight,
 * the eat banner and a mark, with static helpers that tween cards to fixed table coordinates for
 * each seat, meld and pile. Touch handling reads shared static state on PhomScreen (state2,
 * selectedCardId, mySeat.handCards) to decide between sending a request and toggling selection,
 * and a selected card rises from y 20 to 60. enableDrag swaps the tap listener for one that also
 * reorders the own hand vector by where a card is dropped, then lays the row out again through
 * addCardsToStage. Cards start locked, and a locked card neither toggles nor drags.
 */
package net.brironor.phom.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;

import java.util.Vector;

import net.talrolor.core.BaseGame;
import net.talrolor.core.Assets;
import net.renvatec.request.RequestBuilder;
import net.brironor.core.GameState;

public final class Card extends Group {
	
	public boolean selected = false;
	public boolean dropped = false;
	/**
	 * Starts true; toggleSelected and the drag handler do nothing until something clears it.
	 */
	public boolean locked = true;
	/**
	 * 0 is idle, 1 follows a tap without movement, and 2 is set at touch-down; drag moves a card
	 * only in state 2.
	 */
	public int dragState = 0;
	/**
	 * Set by discardToBottomRow on the dragged card so that a later touch-up skips the reorder
	 * logic.
	 */
	public boolean pendingRemove = false;
	/**
	 * The card's slot in the hand vector, rewritten by addCardsToStage.
	 */
	public int position = 0;
	
	private int suit;
	private int score;
	/**
	 * Compared with PhomScreen.selectedCardId for the CAN_EAT tap, and used to spare the tapped
	 * card when the others are deselected.
	 */
	int index;
	
	public InputListener touchListener;
	/**
	 * The card last pressed for dragging; the reorder code inserts this reference back into the
	 * hand vector.
	 */
	public static Card selectedCard;
	
	private Image faceImage;
	Image aboveImage;
	Image announceImage;
    Image markImage;
	private AtlasRegion region;
	
	private static float selectedScale = 0.7f;
    /**
     * Hand layout: slot n sits at x = startX + columnSpacing * n and y 20, so slot 3 is at x = 260
     * + 110 * 3 = 590; rowSpacing is the step for opponents' rows and for piles.
     */
    public static float startX = 260f;
    public static int rowSpacing = 55;
    public static int columnSpacing = 110;
    private static float smallScale = 0.42f;
    
    /**
     * Touch point at touch-down in card-local coordinates; drag moves the card by its offset from
     * this point.
     */
    float dragStartX;
    float dragStartY;
    public long timeStamp;
    public int slot;
    /** The discard the own player may eat (mid 1126) by tapping it. */
    public boolean eatable;
    /** Where a "gui bai" sends this card (mid 1128): the meld owner's uid and the meld's index. */
    public long targetId;
    public int targetPile;
    /**
     * Card position at touch-down; an unchanged position at touch-up means a tap, not a drag.
     */
    private float originX;
    private float originY;
    
	public Card() {
	}
	
	/**
	 * Builds a 214 by 280 group with the face image centred, then adds the announce, mark and
	 * highlight images, all hidden; the region argument is used only for the face image.
	 */
	public Card(final AtlasRegion region, final int score, final int suit, final int index) {
		
		this.suit = suit;
		this.score = score;
		setWidth(214f);
    	setHeight(280f);
		
		this.aboveImage = new Image(Assets.instance.skin.getDrawable("mini/above-card"));
		this.aboveImage.setPosition(
				this.getWidth()/2 - this.aboveImage.getWidth()/2, 
				this.getHeight()/2 - this.aboveImage.getHeight()/2);
		
		this.faceImage = new Image(region);
		this.faceImage.setPosition(
				this.getWidth()/2 - this.faceImage.getWidth()/2, 
				this.getHeight()/2 - this.faceImage.getHeight()/2);
		
		this.addActor(this.faceImage);
		
		this.index = index;
		
		this.touchListener = new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				// In CAN_EAT, tapping the card whose index matches PhomScreen.selectedCardId
				// sends the eat request (1126) instead of selecting it.
				if(PhomScreen.state2 == ScreenState.CAN_EAT && PhomScreen.selectedCardId == index) {
					// send the request for this card
					BaseGame.sharedStore.send(RequestBuilder.buildMatchCancel(GameState.session.matchId));
				} else  {
					// normal click card
					if(PhomScreen.state2 == ScreenState.DISCARD) {
						// deselect the other cards
						for(Card c : PhomScreen.mySeat.handCards) {
							if(c.index != index)
								c.deselect();
						}
					}
					// In DISCARD the loop above first lowers every other hand card, so a tap
					// leaves at most one card raised.
					toggleSelected();
				}
				
				// Returning true claims the touch, so the rest of this touch's events go to this
				// listener.
				return true;
			}
		};
		
		// Kept in a field so that enableDrag can remove it later.
		this.addListener(this.touchListener);
		
		this.markImage = new Image(Assets.instance.skin.getDrawable("mini/mark-big"));
        this.markImage.setPosition(
        	this.getWidth()/2 - this.markImage.getWidth()/2, 
        	this.getHeight()/2 - this.markImage.getHeight()/2);
        
        this.announceImage = new Image(Assets.instance.skin.getDrawable("phom-an"));
        // Placed above and to the left of the card's top edge: x = 107 - 160 = -53 and y = 140 +
        // 180 = 320 in card coordinates.
        this.announceImage.setPosition(
        	this.getWidth()/2 - 160, 
        	this.getHeight()/2 + 180);
        this.announceImage.setVisible(false);
        
		this.aboveImage.setVisible(false);
		this.markImage.setVisible(false);
		
        // Children are drawn in the order they are added, so the highlight image, added last,
        // covers the others.
        this.addActor(this.announceImage);        
        this.addActor(this.markImage);
		this.addActor(this.aboveImage);
	}
	
	/**
	 * Renumbers position to vector order and animates each card to its slot, e.g. index 3 to x =
	 * 260 + 110 * 3 = 590; toFront draws later cards on top, and touch is re-enabled.
	 */
	public static void addCardsToStage(Stage stage, Vector<Card> table) {
        for(int i = 0; i < table.size(); i++) {
        	table.get(i).position = i;
        	table.get(i).returnToRow(i);
            stage.addActor(table.get(i));
            table.get(i).toFront();
            table.get(i).setTouchable(Touchable.enabled);
        }
	}
	
	/**
	 * Lowers the card to row height only if it was raised; the flag is cleared either way, and
	 * locked is not checked.
	 */
	public void deselect() {
		if (this.selected) {
			this.addAction(Actions.moveTo(this.getX(), 20f, 0.1f));	
		}
		
		this.selected = false;
	}
	
	/**
	 * Quay card trở về slot cũ
	 * @param position
	 */
	public void returnToRow(int position) {
		// Tweens to the slot's x at row height; a selected card then goes through toggleSelected,
		// which clears its flag only when it is unlocked.
		this.addAction(Actions.moveTo(
				startX + columnSpacing * (position), 
				20f, 
				0.2f));
		
		// card was selected before
		if (selected) {
			// toggle it back
			toggleSelected();
		}
	}
	
	/**
	 * Moves the card to the row of the given player
	 * @param fromPlayer
	 * @param fromRow
	 */
	public void moveToSlot(final int fromRow, final int fromPlayer) {
		// fromPlayer picks the seat: 0 is the own hand row, scaled to selectedScale, and 1 to 3
		// step rowSpacing along fixed rows, so seat 1, row 2 goes to x = 1565 + 55 * 2 = 1675, y
		// 630. Any other value queues nothing.
		if (fromPlayer == 0) {
			// from current player
			this.addAction(Actions.moveTo(startX + columnSpacing * (fromRow), 20f, 0.25f));
			this.addAction(Actions.scaleTo(selectedScale,selectedScale, 0.25f));
		} else if (fromPlayer == 1) {
			this.addAction(Actions.moveTo(1565 + rowSpacing * (fromRow), 630f, 0.3f));
		} else if (fromPlayer == 2) {
			this.addAction(Actions.moveTo(750 + rowSpacing * (fromRow), 910f, 0.3f));
		} else if (fromPlayer == 3) {
			this.addAction(Actions.moveTo(215 + rowSpacing * (fromRow), 360f, 0.3f));
		}
	}
	
	/**
	 * Discard card, animation to left
	 * @param card
	 * @param index
	 */
	public static void slideToLeft(final Card card, final int index, final int fromPlayer) {
		
		// Cards from seats above 1 are removed from the stage once the tween ends, while seats 0
		// and 1 keep theirs. Index stacks vertically: index 2 ends at y = 490 + 55 * 2 = 600.
		if (fromPlayer > 1) {
			card.addAction(Actions.sequence(
					Actions.moveTo(218, 490 + rowSpacing * (index), 0.2f),
					Actions.removeActor()));
		} else {
			card.addAction(Actions.moveTo(218, 490 + rowSpacing * (index), 0.2f));
		}
	}
	
	/**
	 * Animation card go to the top of the table
	 * @param card
	 * @param fromPlayer
	 */
	public static void flyToDiscard(final Card card, final int fromPlayer) {
		
		// Every card goes to the same point (1050, 910), since the index term is fixed at 0; cards
		// from seats above 1 leave the stage afterwards.
		if (fromPlayer > 1) {
			card.addAction(Actions.sequence(
					Actions.moveTo(1050 + rowSpacing * (0), 910, 0.25f),
					Actions.removeActor()));
		} else {
			card.addAction(Actions.moveTo(1050 + rowSpacing * (0), 910, 0.25f));
		}
	}
	
	public static void discardCard(final Card card, final int index, final int fromPlayer) {
        
		// Same pattern as slideToLeft, but at x 1620.
		if (fromPlayer > 1) {
			card.addAction(Actions.sequence(
					Actions.moveTo(1620, 490 + rowSpacing * (index), 0.25f),
					Actions.removeActor()));
		} else {
			card.addAction(Actions.moveTo(1620, 490 + rowSpacing * (index), 0.25f));
		}
	}
	
	public static void moveToMeldLowerRight(final Card card, final int index, final int row) {
		// Dropping running actions first keeps an earlier tween from fighting this move, and
		// toFront draws the card over earlier meld cards. Rows step 52 in y, so index 1, row 2
		// gives (1160 + 55, 260 + 104) = (1215, 364).
		card.clearActions();
		card.addAction(Actions.moveTo(1160 + rowSpacing * (index), 260 + row * 52, 0.2f));
		card.toFront();
	}
	
	public static void moveToMeldUpperRight(final Card card, final int index, final int row) {
		// The other meld corners differ only in base point, and they neither clear running actions
		// nor change draw order.
		card.addAction(Actions.moveTo(1510 + rowSpacing * (index), 660 + row * 52, 0.2f));
	}
	
	public static void moveToMeldUpperLeft(final Card card, final int index, final int row) {
		card.addAction(Actions.moveTo(360 + rowSpacing * (index), 695 + row * 52, 0.2f));
	}
	
	public static void moveToMeldLowerLeft(final Card card, final int index, final int row) {
		card.addAction(Actions.moveTo(360 + rowSpacing * (index), 260 + row * 52, 0.2f));
	}
	
	public static void discardToBottomRow(final Card card, final int index) {
		// the dragged card is marked so that it no longer reacts to drops
		if (card.equals(selectedCard)) {
			card.pendingRemove = true;
		} else {
			// Any card other than the dragged one is reset to idle.
			card.dragState = 0;
		}
		card.addAction(Actions.moveTo(780 + rowSpacing * (index), 270, 0.2f));
		// Shrinks to smallScale 0.42 over 0.3 s, longer than the 0.2 s move into the bottom row.
		card.addAction(Actions.scaleTo(smallScale, smallScale, 0.3f));
	}
	
	public static void moveBottomRow(final Card card, final int index) {
		card.addAction(Actions.moveTo(780 + rowSpacing * (index), 270, 0.2f));
	}
	
	public static void dealToRight(final Card card, final int index) {
		// Every card dealt here starts at (1620, 490), the point discardCard uses for index 0,
		// then slides into the right row.
		card.setPosition(1620, 490);
        card.addAction(Actions.moveTo(1300 + rowSpacing * (index),  487, 0.2f));
	}
	
	public static void moveRightRow(final Card card, final int index) {
        card.addAction(Actions.moveTo(1300 + rowSpacing * (index),  487, 0.2f));
	}
	
	public static void moveToTop(final Card card, final int index) {
        card.addAction(Actions.moveTo(930 + rowSpacing * (index), 810, 0.25f));
	}				
	
	public static void dealToOpponent(final Card card, final int index) {
		// Starts at the point flyToDiscard uses, (1050, 910), and slides down to the top row at y
		// 700.
		card.setPosition(1050, 910);
        card.addAction(Actions.moveTo(780 + rowSpacing * (index), 700, 0.2f));
	}
	
	public static void moveTopRow(final Card card, final int index) {
        card.addAction(Actions.moveTo(780 + rowSpacing * (index), 700, 0.2f));
	}
	
	public static void dealToLeft(final Card card, final int index) {
		// Starts at (218, 490), the point slideToLeft uses for index 0.
		card.setPosition(218, 490);
    	card.addAction(Actions.moveTo(270 + rowSpacing * (index), 487, 0.2f));
	}
	
	public static void moveLeftRow(final Card card, final int index) {
    	card.addAction(Actions.moveTo(270 + rowSpacing * (index), 487, 0.2f));
	}
	
	public static void dealToBottom(final Card card, final int index) {
		// Places the card at its hand slot at once, then in parallel fades it from 0.3 to full
		// alpha over 0.8 s and shrinks it from double size to selectedScale with an elastic
		// bounce.
		card.setPosition(startX + columnSpacing * (index), 20f);
		Interpolation inter = Interpolation.elasticOut;
        card.addAction(Actions.parallel(
        		Actions.sequence(Actions.alpha(0.3f), Actions.alpha(1f, 0.8f)), 
        		Actions.sequence(
        				Actions.scaleTo(2, 2), 
        				Actions.scaleTo(selectedScale, selectedScale, 0.25f, inter))));
	}
	
	public static void slideToStart(final Card card, final int index) {
	    // Like returnToRow's move but without touching selection, and it adds a scale to
	    // selectedScale.
	    card.addAction(Actions.moveTo(startX + columnSpacing * (index), 20f, 0.25f));
	    card.addAction(Actions.scaleTo(selectedScale, selectedScale, 0.25f));
			
    }
	
	public static void animateByIndex(Card card, int index) {
		// Maps 0 to 3 onto four animations, each with slot 0 and seat 0, so none of them adds a
		// removeActor step; any other value does nothing.
		if (index == 0) slideToStart(card, 0);
		else if (index == 1) discardCard(card, 0, 0);
		else if (index == 2) flyToDiscard(card, 0);
		else if (index == 3) slideToLeft(card, 0, 0);
	}

	public void enableDrag(final Stage stage, final Vector<Card> cards, final Card card) {

		// Replaces this card's tap listener with a touch listener and a DragListener; both share
		// dragStartX/Y and originX/Y on this instance and reorder the cards vector in place.
		card.removeListener(this.touchListener);
		
		card.addListener(new InputListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            	Card.this.dragStartX = x;
            	Card.this.dragStartY = y;
            	Card.this.originX = card.getX();
            	Card.this.originY = card.getY();
            	// State 2 allows dragging, and every other hand card stops taking touches, so only
            	// one card moves at a time.
            	card.dragState = 2;
            	
            	selectedCard = card;
            	
                for(Card c : cards) {
                	if (c != card)
                		c.setTouchable(Touchable.disabled);
                }
                return true;
            }
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// An unchanged position counts as a tap: touch is restored on all cards and the
				// tap is handled like the plain listener, including the request sent in CAN_EAT.
				if (card.getX() == originX && originY == card.getY()) {
					for(Card c : cards) {
						c.setTouchable(Touchable.enabled);
					}
					// State 1 marks a finished tap, so later drag events no longer move the card.
					card.dragState = 1;
					
					if(PhomScreen.state2 == ScreenState.CAN_EAT && PhomScreen.selectedCardId == index) {
						// send the request for this card
						BaseGame.sharedStore.send(RequestBuilder.buildMatchCancel(GameState.session.matchId));
					} 
					
					if(PhomScreen.state2 == ScreenState.DISCARD) {
						// deselect the other cards
						for(Card c : PhomScreen.mySeat.handCards) {
							if(c.index != index)
								c.deselect();
						}
					}
					toggleSelected();
					
				} else {
					// dragState 2 means the card is being dragged
					if (card.pendingRemove || card.dragState != 2) {
						return;
					}
					
					// A bottom-left origin gives every card compared below the same reference
					// corner.
					card.setOrigin(Align.bottomLeft);
	            	
					Vector<Card> items = cards;
					
	            	// The loop walks neighbouring pairs, and the first case that matches reorders
	            	// the vector, lays the hand out again and breaks. Which checks apply depends
	            	// on where the dragged card sat: last, first or in between.
	            	if (items.size() != 1) {
		            	
		            	for (int i = 0; i < items.size() - 1; i++) {
		            		
		            		items.get(i).setOrigin(Align.bottomLeft);
		            		items.get(i + 1).setOrigin(Align.bottomLeft);
		            		
		            		if (Math.abs(card.getX() - originX) < columnSpacing) {
		            			// moved less than one slot: lay the row out again
		            			addCardsToStage(stage, items);
		            			break;
		            		}
		            		
		            		// The dragged card was last in the hand.
		            		if (card == items.get(items.size() - 1)) {
		            			
		            			// neu di chuyen khong den vi tri khac
		            			if (card.getX() > originX) {
		            				// Moving right of the last slot has nowhere to go, so the card
		            				// returns to its origin.
		            				card.addAction(Actions.moveTo(originX, originY, 0.2f));
		            				addCardsToStage(stage, items);
		            			} else if (card.getX() < items.get(0).getX()) {
		    	            		items.remove(card);
			            			items.insertElementAt(Card.selectedCard, 0);
			            			addCardsToStage(stage, items);
			            			break;
		            			} else if (items.get(i).getX() < card.getX() && card.getX() < items.get(i + 1).getX()) {
		            				items.remove(card);
		    	            		items.insertElementAt(Card.selectedCard, i + 1);
		    	            		addCardsToStage(stage, items);
			            			break;
		            			}
		            			
		            		} else if (card == items.get(0)) {
		            			
		            			// The dragged card was first, and moving it further left returns
		            			// it to its origin.
		            			if (card.getX() < originX) {
		            				card.addAction(Actions.moveTo(originX, originY, 0.2f));
		            				addCardsToStage(stage, items);
		            				break;
		            			}
		            			
		            			// selectedCard is this same card, set at touch-down, so appending
		            			// and then removing the first occurrence, the one at index 0,
		            			// leaves it last.
		            			if (items.get(items.size() - 1).getX() < card.getX()) {
		            				// last item
		            				items.add(Card.selectedCard);
		            				items.remove(card);
		            				addCardsToStage(stage, items);
		            				break;
		            			}
		            			
		            			if (items.get(i).getX() < card.getX() && card.getX() < items.get(i + 1).getX()) {
		            				items.remove(card);
		            				// Removing the card from index 0 shifts the pair left by one,
		            				// so inserting at i puts it between them.
		            				items.insertElementAt(Card.selectedCard, i);
		            				addCardsToStage(stage, items);
		            				break;
		            			}
		            			
		            		} else {
		            			if (items.get(i).getX() < card.getX() && card.getX() < items.get(i + 1).getX()) {
				            		
				            		// If the old index is after i, removal leaves the gap at i +
				            		// 1; if it is before, the pair shifts left and the gap is at
				            		// i. For [A, B, C, D] with B dropped between C and D (i = 2):
				            		// indexOf is 1, removal gives [A, C, D], and inserting at 2
				            		// gives [A, C, B, D].
				            		if (items.indexOf(card) > i) {
				            			items.remove(card);
						            	items.insertElementAt(Card.selectedCard, i + 1);
				            		} else {
				            			items.remove(card);
						            	items.insertElementAt(Card.selectedCard, i);
				            		}
				            		
					            	addCardsToStage(stage, items);
					    		
				            		break;
				            	}
		            			
		            			// Past the last card: append, then remove the first occurrence,
		            			// the old slot, so the card ends last.
		            			if (items.get(items.size() - 1).getX() < card.getX()) {
		            				// last item
									items.add(Card.selectedCard);
									items.remove(card);
									addCardsToStage(stage, items);
									break;
		            			}
		            			
		            			// At or left of the first card the card moves to index 0.
		            			if (card.getX() <= items.get(0).getX()) {
		            				// first item
		            				items.remove(card);
		            				items.insertElementAt(Card.selectedCard, 0);
		            				addCardsToStage(stage, items);
		            				break;
		            			}
		            		}
		            		
		            		
	            		}
	            	} else {
		            	// With a single card, this card is sent back to slot 1, x = 260 + 110 =
		            	// 370.
		            	returnToRow(1);
	            	}
					
				}
			}
		});
		
		card.addListener(new DragListener() {
        	
            // Moves only an unlocked card whose touch-down set state 2, brought to the front to
            // draw above all others; x and y are card-relative, so their offset from the grab
            // point is the step.
            public void drag(InputEvent event, float x, float y, int pointer) {
            	
            	if (locked)
            		return;
            	
            	if (card.dragState != 2)
            		return;
            	
            	card.dragState = 2;
            	
        		stage.addActor(card);
        		card.toFront();
        		card.setOrigin(Align.bottomLeft);
        		card.moveBy(x - Card.this.dragStartX, y - Card.this.dragStartY);
            	
        		for(Card c : cards) {
                	if (c != card)
                		c.setTouchable(Touchable.disabled);
                }
        		
            }
        });
			
	}

	/**
	 * True shows the announce banner at 2.7x, bobbing 30 up and down forever, and pulses the
	 * highlight alpha between 0.3 and 1 forever. False hides the banner and stops both loops.
	 */
	public void setHint(boolean t) {
		if (t) {
			
			if (this.aboveImage != null) {
 
				
				this.announceImage.setVisible(true);
				this.announceImage.setScale(2.7f);
				// Reset to the constructor's position before the moves are built from getX and
				// getY, so repeated calls bob around the same point instead of drifting.
				this.announceImage.setPosition(
					this.getWidth()/2 - 160, 
		        	this.getHeight()/2 + 180);
				
				this.announceImage.addAction(Actions.alpha(1f, 0.2f));
				this.announceImage.addAction(Actions.forever(Actions.sequence(
						Actions.moveTo(this.announceImage.getX(), this.announceImage.getY() + 30, 0.5f), 
						Actions.moveTo(this.announceImage.getX(), this.announceImage.getY() - 30, 0.5f))));
				
				this.aboveImage.addAction(Actions.alpha(1.0f, 0.2f));
	    		this.aboveImage.addAction(Actions.forever(Actions.sequence(
	    				Actions.alpha(0.3f, 0.5f),
	    				Actions.alpha(1.0f, 0.5f))));
				
			
			}
		} else {
			this.announceImage.setVisible(false);
			this.announceImage.clearActions();
			this.aboveImage.clearActions();
		}		
	}
	
	/**
	 * Raises the card to y 60 or lowers it to y 20 over 0.1 s at its current x; the trailing
	 * removeAction detaches the finished move. A locked card ignores the call, flag included.
	 */
	public void toggleSelected() {
		if(!locked) {
			selected = !selected;
			if (selected) {
				final MoveToAction up = Actions.moveTo(this.getX(), 60f, 0.1f);
				this.addAction(Actions.sequence(
						up,
						Actions.removeAction(up)));
			} else {
				final MoveToAction down = Actions.moveTo(this.getX(), 20f, 0.1f);
				this.addAction(Actions.sequence(
						down,
						Actions.removeAction(down)));
			}
		}
	}
	
	/**
	 * True blinks the highlight 10 times between alpha 1 and 0.5, 0.4 s per cycle and 4 s in all,
	 * and shows it. False stops the blink and sets alpha to 0, leaving the image visible.
	 */
	public void setHighlight(boolean t) {
		if (t) {
			if (this.aboveImage != null) {
				final RepeatAction fade = Actions.repeat(10, Actions.sequence(
					       Actions.alpha(1f, 0.2f),
					       Actions.alpha(0.5f, 0.2f)));
				// hiệu ứng nhấp nháy
				this.aboveImage.addAction(Actions.sequence(
						fade,
						Actions.removeAction(fade)));
				
				this.aboveImage.setVisible(true);
			}
		} else {
			this.aboveImage.clearActions();
			this.aboveImage.getColor().a = 0f;
		}		
	}
	
	@Override
	public boolean equals(Object obj) {
		// Compares region, index, the selected, dropped and locked flags, position, score and
		// suit, so the result for two cards changes as either is selected or moved;
		// discardToBottomRow uses it to recognise the dragged card.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Card other = (Card) obj;
		if (region == null) {
			if (other.region != null)
				return false;
		} else if (!region.equals(other.region))
			return false;
		if (index != other.index)
			return false;
		if (dropped != other.dropped)
			return false;
		if (locked != other.locked)
			return false;
		if (selected != other.selected)
			return false;
		if (position != other.position)
			return false;
		if (score != other.score)
			return false;
		if (suit != other.suit)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Combines the same fields as equals, with the 31 multiplier and 1231/1237 for booleans,
		// so equal cards hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((region == null) ? 0 : region.hashCode());
		result = prime * result + index;
		result = prime * result + (dropped ? 1231 : 1237);
		result = prime * result + (locked ? 1231 : 1237);
		result = prime * result + (selected ? 1231 : 1237);
		result = prime * result + position;
		result = prime * result + score;
		result = prime * result + suit;
		return result;
	}

	@Override
	public String toString() {
		return "Card [isSelected=" + selected + ", isDropped=" + dropped
				+ ", isLock=" + locked + ", score=" + score + ", suit=" + suit
				+ ", index=" + index + ", aregion=" + region + ", pos=" + position + "]";
	}

}
