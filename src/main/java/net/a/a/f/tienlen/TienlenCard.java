/*
 * A card actor: a scene2d Group that stacks two card images and a mark overlay, plus static
 * helpers that animate cards to the local hand row, the table pile, and the right, top and left
 * seats. A tap runs selectAndRaise, which flips the card's selection and may also pick companion
 * cards of the same rank or a consecutive run, capped by the size of the last play. The hand and
 * the last play are read from TienlenSoloScreen when GameState.gameType is 19, and from
 * TienlenScreen otherwise. enableDrag swaps the tap listener for drag handling that reorders the
 * hand vector on drop and lays it out again through layoutCards. The static selected, startX,
 * spacing and offsetX are shared by every card.
 */
package net.a.a.f.tienlen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;

import java.util.Vector;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.a.a.f.tienlen2.TienlenSoloScreen;

public final class TienlenCard extends Group {
	/**
	 * Flipped by selectAndRaise and only ever set true by toggleSelect; a selected card rests at y
	 * 20 and an unselected one at y -10.
	 */
	public boolean isSelected = false;
	public boolean isDropped = false;
	/**
	 * Starts true; while it is set, taps, selection and dragging change nothing.
	 */
	public boolean isLock = true;
	public long destId;
	public int score;
	public int suit;
	public int index;
	public int card;
	public int phomId;
	public long sourceId;
	/**
	 * Index in the hand vector, renumbered by layoutCards; it also feeds equals and hashCode.
	 */
	public int pos = 0;
	/**
	 * Card last pressed in drag mode, shared by all cards; the drop code reinserts this reference,
	 * and the table helpers compare against it.
	 */
	public static TienlenCard selected;
	Image faceImage;
	Image backImage;
	private Image markImage;
	/**
	 * Set to 2 on a drag press; drag moves and drop reordering act only at 2, and moving a card
	 * that is not selected to the table resets it to 0.
	 */
	public int selectState = 0; // 0:afterSelect, 2:dragmode
	/**
	 * Set when the selected card is sent to the table; while it is true, the drop code does no
	 * reordering.
	 */
	public boolean wasSelectedOnDrag = false;
	/**
	 * The hand row x is startX + spacing * slot, so slot 3 sits at 230 + 3 * 100 = 530; offsetX is
	 * the step between cards on the table and in the seat rows.
	 */
	public static float startX = 230f;
	public static int spacing = 100;
	public static int offsetX = 65;
	private static String TAG = TienlenCard.class.getSimpleName();
	/**
	 * Card position at the drag press; a drop at exactly this spot counts as a tap.
	 */
	private float dragStartY;
	private float dragOriginX;
	/**
	 * Touch point in card coordinates at the press, used as the base of each drag delta.
	 */
	float dragStartTouchX;
	float dragStartTouchY;
	
	/**
	 * Kept so enableDrag can remove this exact listener.
	 */
	public InputListener touchListener;
	

	/**
	 * The first region is drawn at once and the second stays hidden until showFace swaps them; the
	 * mark is added last, so it draws over both.
	 */
	public TienlenCard(TextureAtlas.AtlasRegion backRegion, TextureAtlas.AtlasRegion faceRegion, int score, int suit, int index) {		
		// Size is 214 x 280 with the origin at the centre, so scaling and rotation pivot around
		// the middle.
		this.setWidth(214);
		this.setHeight(280);
		this.setOrigin(107, 140);

		faceImage = new Image(faceRegion);
		backImage = new Image(backRegion);
		markImage = new Image(Assets.instance.skin, "mini/mark-big");
		markImage.setPosition(this.getWidth() / 2 - markImage.getWidth() / 2,this.getHeight() / 2 - markImage.getHeight() / 2);
		backImage.setPosition(this.getWidth() / 2 - backImage.getWidth() / 2,this.getHeight() / 2 - backImage.getHeight() / 2);
		faceImage.setPosition(this.getWidth() / 2 - faceImage.getWidth() / 2,this.getHeight() / 2 - faceImage.getHeight() / 2);
		faceImage.setVisible(false);
		markImage.setVisible(false);
		this.addActor(backImage);
		this.addActor(faceImage);
		this.suit = suit;
		this.score = score;
		this.index = index;
		touchListener = new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// A tap selects this card, with the cards that answer the last play, or clears it.
				// In game type 19 the hand and the last play are the solo screen's.
				if(GameState.gameType == 19) {
					TienlenCard.this.selectAndRaise(TienlenSoloScreen.localPlayer.cards, TienlenSoloScreen.playedIds, TienlenSoloScreen.playedCount);
				}else {
					TienlenCard.this.selectAndRaise(TienlenScreen.mySeat.cards, TienlenScreen.playedIndices, TienlenScreen.playedCount);
				}
				// Returning true claims the touch, so the rest of this press is delivered to this
				// listener.
				return true;
			}
		};
		addListener(touchListener);
		addActor(markImage);
	}

	////////////////////////////////////////////////////////////////////////////////
	/////////////////// LAY OUT CAC VI TRI CUA CAC QUAN BAI //////////////////
	////////////////////////////////////////////////////////////////////////////////
	public static void layoutCards(Stage stage, Vector<TienlenCard> cards) {
		// pos is renumbered to match the vector order. toFront moves each card to the top
		// (re-adding leaves it in place), so later cards draw over earlier ones. Touch is
		// re-enabled for cards a drag disabled.
		for (int i = 0; i < cards.size(); i++) {
			cards.get(i).pos = i;
			cards.get(i).moveToSlot(i);
			stage.addActor(cards.get(i));
			cards.get(i).toFront();
			cards.get(i).setTouchable(Touchable.enabled);
		}
	}

	/**
	 * Slides to the fixed point (1000, 820) in 0.25 s; the offsetX term is multiplied by 0 and
	 * adds nothing.
	 */
	public static void moveOutOfTable(TienlenCard card) {
		card.addAction(Actions.moveTo(offsetX * 0 + 1000,
				820, 0.25F));
	}
	/**
	 * Uses the same x as moveToSlot and shrinks to 0.75 while it slides.
	 */
	public static void moveToRow(TienlenCard card, int pos) {
		card.addAction(Actions.moveTo(startX + spacing * pos, -10f, 0.25F));
		card.addAction(Actions.scaleTo(0.75f, 0.75f, 0.25f));
	}
	//dropHand
	public static void moveToTable(TienlenCard card, int rowIndex, int rowOffset) {
		if(card.equals(TienlenCard.selected)) {
			card.wasSelectedOnDrag = true;
		}else {
			card.selectState = 0;
		}
		
		card.addAction(Actions.moveTo(900 - offsetX*rowIndex - rowOffset, 380 + rowOffset, 0.25F));
		card.addAction(Actions.scaleTo(0.45f, 0.45f, 0.25f));
	}

	// only selects and raises an unselected card; never deselects
	private void toggleSelect() {
		// Called by selectAndRaise for companion cards, so they are raised from -10 to 20 without
		// starting another round of companion selection.
		if (!isLock && !isSelected) {
			isSelected = !isSelected;
			setRotation(0);
			if (isSelected) {
				MoveToAction move = Actions.moveTo(getX(), 20, 0.1f);
				this.addAction(Actions.sequence(move, Actions.removeAction(move)));
			} else {
				MoveToAction move = Actions.moveTo(getX(), -10, 0.1f);
				this.addAction(Actions.sequence(move, Actions.removeAction(move)));
			}
		}
	}

	//SetUpTab
	public static void dealToRow(TienlenCard card, int pos) {
		card.setPosition(startX + spacing * pos, -10f);
		Interpolation interpolation = Interpolation.elasticOut;
		card.addAction(Actions.parallel(
				Actions.sequence(Actions.alpha(0.3f), Actions.alpha(1f, 0.8f)),
				Actions.sequence(Actions.scaleTo(2f, 2f),
						Actions.scaleTo(0.77f, 0.77f, .8f, interpolation)))
				);
	}
	/**
	 * Table counterpart of dealToRow: jumps to the moveToTable spot and eases scale from 1 to 0.45
	 * while fading in.
	 */
	public static void dealToTable(TienlenCard card, int rowIndex, int rowOffset) {
		if(card.equals(TienlenCard.selected)) {
			card.wasSelectedOnDrag = true;
		}else {
			card.selectState = 0;
		}
		card.setPosition(900 - offsetX*rowIndex - rowOffset, 380 + rowOffset);
		Interpolation interpolation = Interpolation.elasticOut;
		card.addAction(Actions.parallel(
				Actions.sequence(Actions.alpha(0.3f), Actions.alpha(1f, 0.8f)),
				Actions.sequence(
						Actions.scaleTo(1f, 1f),
						Actions.scaleTo(0.45f, 0.45f, .8f, interpolation)
						)
				));
	}
	/**
	 * Seat rows: the right and left rows stack upward at x 1550 and x 160 with y = 400 + offsetX *
	 * rowIndex (rowIndex 3 gives y 595), and the top row runs along y 640.
	 */
	public static void moveToRightRow(TienlenCard card, int rowIndex) {
		card.addAction(Actions.moveTo(
				(1550),
				(400 + offsetX*rowIndex), 0.25F));
	}
	//dropHand
	public static void moveToRightTable(TienlenCard card, int rowIndex, int rowOffset) {
		card.setPosition(1620f, 490f);
		card.addAction(Actions.moveTo(
				(870) + offsetX*rowIndex - rowOffset,
				(390 + rowOffset) , 0.25F));
	}
	
	public static void moveToTopRow(TienlenCard card, int rowIndex) {
		card.addAction(Actions.moveTo(
				(850 + offsetX*rowIndex),
				640, 0.25F));
	}
	//dropHand
	public static void moveToTopTable(TienlenCard card, int rowIndex, int rowOffset) {
		card.setPosition(1050f, 910f);
		card.addAction(Actions.moveTo(
				(840) - offsetX*rowIndex - rowOffset,
				(410 + rowOffset) , 0.25F));
	}
	
	public static void moveToLeftRow(TienlenCard card, int rowIndex) {
		card.addAction(Actions.moveTo(
				160,
				(400 + offsetX*rowIndex), 0.25F));
	}
	//dropHand 
	public static void moveToLeftTable(TienlenCard card, int rowIndex, int rowOffset) {
		card.setPosition(218f, 490f);
		card.addAction(Actions.moveTo(
				(880) + offsetX*rowIndex - rowOffset,
				(380 + rowOffset) , 0.25F));
	}
	

	/**
	 * Hides the first image and detaches it on the next act. The second image fades in from alpha
	 * 0 over 0.5 s on the first call; a repeat call only fades it toward 1 from its current alpha.
	 */
	public final void showFace() {
		backImage.setVisible(false);
		this.addAction(Actions.removeActor(backImage));
		if(markImage != null) {
			markImage.getColor().a = 0.7f;
			markImage.setVisible(false);
		}
		
		if(!faceImage.isVisible()){
			faceImage.getColor().a = 0;
			faceImage.setVisible(true);
		}
		faceImage.addAction(Actions.alpha(1f, 0.5f));
	}
	
	/**
	 * Returns to the row over 0.2 s. A selected card is also deselected through selectAndRaise.
	 */
	public final void moveToSlot(int position) {
		this.addAction(Actions.moveTo(startX + spacing * position, -10f, 0.2f));
		// selectAndRaise flips isSelected, so a selected card is deselected and lowered toward y
		// -10 while the slot move runs.
		if(isSelected) { 
			if(GameState.gameType == 19) {
				TienlenCard.this.selectAndRaise(TienlenSoloScreen.localPlayer.cards, TienlenSoloScreen.playedIds, TienlenSoloScreen.playedCount);		
			}else {
				TienlenCard.this.selectAndRaise(TienlenScreen.mySeat.cards, TienlenScreen.playedIndices, TienlenScreen.playedCount);		
			}
		}
	}
	
	public final void enableDrag(final Stage stage, final Vector<TienlenCard> cards, final TienlenCard card) {
		// The tap listener is swapped for drag handling. The tap's select moves into touchUp.
		card.removeListener(this.touchListener);
		card.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Records where the card and the finger started, so touchUp can tell a tap from a
				// drag and drag can move by deltas.
				dragStartTouchX = x;
				dragStartTouchY = y;
				dragOriginX = card.getX();
				dragStartY = card.getY();
				card.selectState = 2;
				selected = card;
				// Other cards in the hand stop taking touches until a tap below or layoutCards
				// turns them back on.
				for (TienlenCard cardOnDrag : cards) {
					if (cardOnDrag != card) {
						cardOnDrag.setTouchable(Touchable.disabled); 
					}
				}
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				// Exact position equality means the card never moved, so the press counts as a tap
				// and selects through selectAndRaise.
				if(card.getX() == dragOriginX && dragStartY == card.getY()){//chi tap
					for (TienlenCard cardInPlay : cards) {
						cardInPlay.setTouchable(Touchable.enabled); 
					}
					if(GameState.gameType == 19) {
						TienlenCard.this.selectAndRaise(TienlenSoloScreen.localPlayer.cards, TienlenSoloScreen.playedIds, TienlenSoloScreen.playedCount);		
					}else {
						TienlenCard.this.selectAndRaise(TienlenScreen.mySeat.cards, TienlenScreen.playedIndices, TienlenScreen.playedCount);		
					}
				}else {
					// Reordering is skipped once the card has been sent to the table or has left
					// drag mode.
					if(!card.wasSelectedOnDrag) {
						if(card.selectState == 2) {
							card.setOrigin(Align.center);
							if(cards.size() == 1 ) {//Thanh 1 quan
								TienlenCard.this.moveToSlot(1);
							}else {//Tu' 2 quan tro len
								// devai walks the adjacent pairs (devai, devai + 1) of the hand;
								// each branch that finds the drop spot reorders the vector, lays
								// it out and returns.
								int devai = 0;
								while(devai < cards.size() - 1){
									cards.get(devai).setOrigin(Align.center);
									cards.get(devai +1 ).setOrigin(Align.center);
									// A drop less than one spacing from the start changes nothing:
									// moving from 530 to 600 is 70 < 100, so the hand snaps back.
									if (Math.abs(card.getX() - dragOriginX) < spacing) {
										layoutCards(stage, cards);
										return;
									}
									// Last card: removing it shifts no earlier index, so inserting
									// at devai + 1 lands it between the pair it was dropped
									// between.
									if(card == cards.get(cards.size() - 1)){
										if(card.getX() > dragOriginX) {
											card.addAction(Actions.moveTo(dragOriginX, dragStartY, 0.2f));
											layoutCards(stage, cards);
										} else if(card.getX() < cards.get(0).getX()){
											cards.remove(card);
											cards.insertElementAt(selected, 0);
											layoutCards(stage, cards);
											return;
										} else if(cards.get(devai).getX() < card.getX() && card.getX() < cards.get(devai + 1).getX()){
											cards.remove(card);
											cards.insertElementAt(selected, devai+1);
											layoutCards(stage, cards);
											return;
										}
									} else if(card == cards.get(0)){//Quan thu' nhat
										if(card.getX() < dragOriginX){
											card.addAction(Actions.moveTo(dragOriginX, dragStartY, 0.2f));
											layoutCards(stage, cards);
											return;
										} else if(cards.get(cards.size() - 1).getX() < card.getX()){
											cards.add(selected);
											cards.remove(card);
											layoutCards(stage, cards);
											return;
										} else if(cards.get(devai).getX() < card.getX() && card.getX() < cards.get(devai + 1).getX()){
											cards.remove(card);
											cards.insertElementAt(selected, devai);
											layoutCards(stage, cards);
											return;
										}
									} else if(cards.get(devai).getX() < card.getX() && card.getX() < cards.get(devai + 1).getX()){
										if(cards.indexOf(card)  > devai) {
											cards.remove(card);
											cards.insertElementAt(selected, devai+1);
										} else {
											cards.remove(card);
											cards.insertElementAt(selected, devai);
										}
										layoutCards(stage, cards);
										return;
									} else if(cards.get(cards.size() - 1).getX() < card.getX()){
										// Appending first and then removing works because
										// Vector.remove drops the first equal element, which is
										// the card's old position; selected is the card set on the
										// press.
										cards.add(selected);
										cards.remove(card);
										layoutCards(stage, cards);
										return;
									} else if(card.getX() <= cards.get(0).getX()){
										cards.remove(card);
										cards.insertElementAt(selected, 0);
										layoutCards(stage, cards);
										return;
									}
									devai++;
								}
							}
						}
					}   
				}
			}
		});
		card.addListener(new DragListener() {
			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				// Moving by the delta from the start touch keeps the same spot of the card under
				// the finger. toFront draws the dragged card on top.
				if(!isLock){
					// Only unlocked cards in drag mode follow the finger; addActor makes the stage
					// root the card's parent, so it can move over the whole table.
					if(card.selectState == 2) {
						card.selectState = 2;
						stage.addActor(card);
						card.toFront();
						card.setOrigin(Align.center);
						card.moveBy(x - dragStartTouchX, y - dragStartTouchY);// cho di chuyen la cai nay
						// Other cards are disabled again on every drag event, so a finger sliding
						// over them triggers nothing.
						for (TienlenCard cardOnDrag : cards) {
							if (cardOnDrag != card) {
								cardOnDrag.setTouchable(Touchable.disabled); 
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Flips this card's selection; when the flip selects it, companion cards may be picked too.
	 * numberNeedDrop is the size of the play to answer, with 0 meaning no limit, and matchForDrop
	 * holds that play's cards. A deselect lowers only this card, and companions stay selected.
	 */
	public final void selectAndRaise(Vector<TienlenCard> cards, int[] matchForDrop, int numberNeedDrop) {
		int numberSelected = 1;
		if (!isLock) {
			isSelected = !isSelected;
			setRotation(0);

			// devai holds the rank being extended and advances along a run.
			int devai = CardUtils.rankOf(index);
			if (isSelected) {
				boolean isSamecard = false;
				boolean isRun = false;
				boolean started = false;
				boolean isAsrank = false;
				// Answering a single card: same-rank mode is chosen only when that card's rank is
				// 12, and even then no companion is added, because numberSelected already equals
				// the limit of 1.
				if(numberNeedDrop==1) {
					if(CardUtils.rankOf(matchForDrop[0]) ==12) {
						isSamecard = true;
					}
					started = true;
				}else {
					// The first selected card in hand order picks the mode, and that can be this
					// card, whose flag is already set. A card of the same rank gives same-rank
					// mode, one rank lower gives an upward run, and one rank higher gives a
					// downward run; any other rank keeps the scan going.
					for (TienlenCard c : cards) {
						if (c.isSelected) {
							if (CardUtils.rankOf(c.index) == devai) {
								isSamecard = true;
								started = true;
								break;
							}
							
							else if (CardUtils.rankOf(c.index)  + 1 == devai) {
								isAsrank = true;
								isRun = true;
								started = true;
								break;
							}else if (CardUtils.rankOf(c.index) - 1 == devai) {
								isRun = true;
								started = true;
								break;
							}
							started = true;
						}
					}
				}
				
				if (started) {
					if(isSamecard) { // chon nhieu quan same card.
						// Companions are same-rank cards, and with a limit the count includes this
						// card, so needing 3 while holding four 7s selects two more and stops.
						for (TienlenCard c : cards) {
							int innerCard = CardUtils.rankOf(c.index);
							if (started && innerCard == devai && c.index!= index) {
								if(numberNeedDrop>0 && numberNeedDrop > numberSelected) {
									numberSelected++;
									c.toggleSelect();
								}else if(numberNeedDrop == 0) {
									c.toggleSelect();
								}
								
							}
						}
					} else if(isRun) { //chon nhieu quan chay 
						if(isAsrank == true) {// co them quan nho hon.
							Gdx.app.log(TAG, "------------------- chay vao chon quan 1------------------" + numberNeedDrop);
							// This local index shadows the field and counts the run's cards,
							// starting at 2 for this card and the lower neighbour already
							// selected.
							int index = 2;
							for (TienlenCard c : cards) {
								int innerCard = CardUtils.rankOf(c.index);
								// Runs as one pass over the hand, so each next rank must come
								// later in the vector, and rank 12 never joins. Needing 4 from a
								// tapped 5 with a 4 already selected picks 6 and then 7, and index
								// reaching 4 ends it.
								if(innerCard > 0 && innerCard == (devai + 1) && innerCard < 12) {
									if(numberNeedDrop > 0 && index < numberNeedDrop) {//> Neu can hon 1 quan
										c.toggleSelect();
										index++;
										if(index == numberNeedDrop) {
											break;
										}
										devai = innerCard;
									}else if(numberNeedDrop == 0) {
										c.toggleSelect();
										devai = innerCard;
									}
								} 
							}
						}
						else {
							int index = 2;
							for (TienlenCard c : cards) {
								int innerCard = CardUtils.rankOf(c.index);
								// Downward step: with a limit, devai moves down after each pick;
								// without one it stays, so only cards exactly one rank below are
								// taken.
								if(innerCard <12 && innerCard == (devai -1 )) {
									if(numberNeedDrop > 0 && numberNeedDrop > index){//> Neu can hon 1 quan
										c.toggleSelect();
										devai = innerCard;
										index++;
									} else if(numberNeedDrop == 0) {
										c.toggleSelect();
									}
								}
							}	
						}
					}
				}
				
				// The tapped card is raised after its companions.
				MoveToAction move = Actions.moveTo(getX(), 20, 0.1f);
				this.addAction(Actions.sequence(move, Actions.removeAction(move)));

			} else {
				MoveToAction move = Actions.moveTo(getX(), -10, 0.1f);
				this.addAction(Actions.sequence(move, Actions.removeAction(move)));
			}
		}

	}
	/**
	 * Shows or hides the mark, at 0.7 alpha, only while the second image is hidden; once showFace
	 * has run, it has no effect.
	 */
	public final void setMarked(boolean b) {
		if(!faceImage.isVisible() && markImage != null){
			markImage.getColor().a = 0.7f;
			markImage.setVisible(b);
		}
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TienlenCard other = (TienlenCard) obj;
		if (card != other.card)
			return false;
		if (destId != other.destId)
			return false;
		if (index != other.index)
			return false;
		if (isDropped != other.isDropped)
			return false;
		if (isLock != other.isLock)
			return false;
		if (isSelected != other.isSelected)
			return false;
		if (phomId != other.phomId)
			return false;
		if (pos != other.pos)
			return false;
		if (score != other.score)
			return false;
		if (sourceId != other.sourceId)
			return false;
		if (suit != other.suit)
			return false;
		return true;
	}
	@Override
	public int hashCode() {
		// Mixes the same fields as equals using the usual multiplier 31, 1231/1237 for booleans,
		// and each long folded by xor of its halves. Since isSelected and pos are included, the
		// hash changes on selection or relayout.
		final int prime = 31;
		int result = 1;
		result = prime * result + card;
		result = prime * result + (int) (destId ^ (destId >>> 32));
		result = prime * result + index;
		result = prime * result + (isDropped ? 1231 : 1237);
		result = prime * result + (isLock ? 1231 : 1237);
		result = prime * result + (isSelected ? 1231 : 1237);
		result = prime * result + phomId;
		result = prime * result + pos;
		result = prime * result + score;
		result = prime * result + (int) (sourceId ^ (sourceId >>> 32));
		result = prime * result + suit;
		return result;
	}
	@Override
	public String toString() {
		return "TienlenCard [isSelected=" + isSelected + ", isDropped=" + isDropped + ", isLock="
				+ isLock + ", destId=" + destId + ", score=" + score + ", suit=" + suit + ", index=" + index
				+ ", card=" + card + ", phomId=" + phomId + ", sourceId=" + sourceId + ", pos=" + pos + "]";
	}
	
	
}
