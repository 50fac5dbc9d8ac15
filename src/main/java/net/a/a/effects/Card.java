/*
 * A scene2d group that stacks a back image, a face image hidden until reveal, and a centred mark
 * image on top. It also holds the game fields (suit, score, index, ids, pos, flags) that the table
 * code reads and compares. Static helpers place or animate cards at fixed screen points:
 * layoutCards and moveToSlot use a bottom row at x = slotStartX + slotSpacing * pos, and the tray,
 * top, side and centre helpers step by slotStep, several of them also shrinking to 0.45. A tap
 * runs autoSort, which flips this card's selection and may pull matching hand cards in through
 * toggleSelected. enableDrag replaces the tap listener with drag listeners that share draggedCard,
 * state and the drag start fields, and on release reorder the hand vector and lay it out again.
 */
package net.a.a.effects;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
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

import java.util.Vector;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.brironor.sam.SamTableScreen;

public final class Card extends Group {

	/**
	 * Row geometry: slot pos sits at x = slotStartX + slotSpacing * pos, so slot 0 is at 320 and
	 * slot 3 at 680; slotStep spaces cards in the tray and side columns.
	 */
	public static float slotStartX = 320.0F;
	public static int slotSpacing = 120;
	public static int slotStep = 65;

	public int suit;
	public int score;
	public int index;
	Image frontImage;
	Image backImage;
	private Image markImage;
	float dragStartX;
	float dragStartY;
	private float originX;
	private float originY;

	/**
	 * The card last pressed under enableDrag, shared by all cards; moveToTray and dealToPlayer
	 * compare against it to mark a card taken mid-drag as moved instead of resetting its state.
	 */
	public static Card draggedCard;

	/**
	 * Kept so enableDrag can remove it and handle taps in its own touchUp.
	 */
	public InputListener clickListener;
	public boolean selected = false;
	public boolean dropped = false;
	public boolean locked = true;
	public int card;

	public long destId;
	public int phomId;
	public long sourceId;
	/**
	 * 0 at rest, 2 once a drag press begins; dragging and drop reordering act only in state 2, and
	 * moveToTray and dealToPlayer reset it to 0 for cards other than draggedCard.
	 */
	public int state=0;
	/**
	 * Set when a card is sent to the tray or dealt while being dragged, which makes touchUp skip
	 * the reorder.
	 */
	public boolean moved=false;
	/**
	 * Index in the hand vector as last set by layoutCards; part of equals and hashCode.
	 */
	public int pos=0;

	public Card(AtlasRegion backRegion, AtlasRegion frontRegion, int mScore, int mSuit, int mIndex) {

		this.setWidth(214);
		this.setHeight(280);

		// A centred origin makes the scale actions below shrink and grow the card around its
		// middle.
		this.setOrigin((getWidth()/2), (getHeight()/2));

		frontImage = new Image(frontRegion);
		backImage = new Image(backRegion);
		markImage = new Image(Assets.instance.skin, "mini/mark-big");

		markImage.setPosition(getWidth() / 2 - markImage.getWidth() / 2, getHeight() / 2 - markImage.getHeight() / 2);

		backImage.setPosition(getWidth() / 2 - backImage.getWidth() / 2, getHeight() / 2 - backImage.getHeight() / 2);
		frontImage.setPosition(getWidth() / 2 - frontImage.getWidth() / 2, getHeight() / 2 - frontImage.getHeight() / 2);
		frontImage.setVisible(false);
		markImage.setVisible(false);

		this.addActor(backImage);
		this.addActor(frontImage);

		this.suit = mSuit;
		this.score = mScore;
		this.index = mIndex;

		clickListener = new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				// A tap selects or deselects the card against the last play (deskTimes, sessionCount).
				// gameId 17 takes its hand from SamTableScreen. Every other game uses SamScreen.mainHand.
				if (GameState.gameId == 17) {
					autoSort(SamTableScreen.ownSeat.cards, SamScreen.deskTimes, SamScreen.sessionCount);
				} else {
					autoSort(SamScreen.mainHand.cards, SamScreen.deskTimes, SamScreen.sessionCount);
				}

				return true;
			}
		};

		this.addListener(clickListener);

		// Added last so the mark draws over both images.
		this.addActor(markImage);
	}

	/**
	 * Puts every card of the vector on the row in vector order, records that order in pos, and
	 * re-enables touch that a drag turned off; the drop code calls it after each reorder.
	 */
	public static void layoutCards(Stage stage, Vector<Card> cards) {

		for (int i = 0; i < cards.size(); i++) {
			cards.get(i).pos=i;
			cards.get(i).moveToSlot(i);
			// toFront puts each card at the top (re-adding leaves it in place), so draw order
			// follows vector order.
			stage.addActor(cards.get(i));
			cards.get(i).toFront();
			cards.get(i).setTouchable(Touchable.enabled);
		}
	}

	/**
	 * Slides the card to (1000, 820) over 0.25 s without changing its scale.
	 */
	public static void sendAway(Card c) {
		float endX = 0 * slotStep + 1000;
		float endY = 820;
		final MoveToAction moveTo = moveTo(endX, endY, 0.25F);
		c.addAction(moveTo);
	}

	/**
	 * Puts the card straight onto its row slot, then over 0.8 s fades it from 0.3 to full alpha
	 * while it shrinks from scale 2 to 0.77 with an elastic overshoot.
	 */
	public static void dealCard(Card card, int pos) {
		float dealX = slotStartX + slotSpacing * pos;
		float dealY = -10F;
		card.setPosition(dealX, dealY);
		final Interpolation interpolation = Interpolation.elasticOut;
		card.addAction(
				parallel(sequence(alpha(.3f), alpha(1f, .8f)),
						sequence(scaleTo(2, 2), scaleTo(.77f, .77f, .8f, interpolation))));
	}

	/**
	 * Target is x = 900 - slotStep * paramInt1 - byID, y = 380 + byID, reached over 0.25 s while
	 * shrinking to 0.45; for paramInt1 2 and byID 10 that is (760, 390). byID shifts the target
	 * left and up by the same amount.
	 */
	public static void moveToTray(Card card, int paramInt1, int byID) {

		if(card.equals(draggedCard))
			card.moved=true;
		else
			card.state=0;

		card.addAction(moveTo(900 - slotStep * paramInt1 -byID, 380+byID, 0.25F));
		card.addAction(scaleTo(.45f, .45f, 0.25F));
	}

	/**
	 * Starts the card high at (1050, 910) and slides it to 840 - slotStep * paramInt - byID, 410 +
	 * byID at scale 0.45.
	 */
	public static void placeTop(Card paramCard, int paramInt, int byID) {
		paramCard.setPosition(1050, 910);
		paramCard.addAction(moveTo(840 - slotStep * paramInt -byID,410+byID, 0.25F));
		paramCard.addAction(scaleTo(.45f, .45f, 0.25F));
	}


	/**
	 * Same target and state handling as moveToTray, but the card jumps there at once, then fades
	 * in from 0.3 alpha while scaling from 1 to 0.45 over 0.8 s.
	 */
	public static void dealToPlayer(Card paramCard, int paramInt, int byID) {

		if(paramCard.equals(draggedCard))
			paramCard.moved=true;
		else
			paramCard.state=0;

		paramCard.setPosition(900 - slotStep * paramInt -byID,380+byID);
		final Interpolation interpolation = Interpolation.elasticOut;
		paramCard.addAction(
				parallel(sequence(alpha(0.3F), alpha(1F, 0.8F)),
						sequence(scaleTo(1, 1), scaleTo(.45f, .45f, .8f, interpolation))));
	}

	/**
	 * Column at x = 1550: each paramInt step raises y by slotStep, so entry 0 is at y 400 and
	 * entry 2 at 530.
	 */
	public static void moveToRight(Card paramCard, int paramInt) {
		paramCard.addAction(moveTo(1550, slotStep * paramInt + 400, 0.25F));
	}

	/**
	 * Starts at (1620, 490) and slides to 870 + slotStep * paramInt - byID, 390 + byID at scale
	 * 0.45; here the step moves x to the right.
	 */
	public static void placeRight(Card paramCard, int paramInt, int byID) {
		paramCard.setPosition(1620, 490);
		paramCard.addAction(moveTo(870 + slotStep * paramInt -byID,390+byID, 0.25F));
		paramCard.addAction(scaleTo(.45f, .45f, 0.25F));
	}

	/**
	 * Lays cards left to right along y = 640 from x = 850, one slotStep apart, without changing
	 * scale.
	 */
	public static void moveToCenter(Card paramCard, int paramInt) {
		paramCard.addAction(moveTo(850 + slotStep * paramInt, 640, 0.25F));
	}

	/**
	 * Mirror of moveToRight, at x = 160.
	 */
	public static void moveToLeft(Card paramCard, int paramInt) {
		paramCard.addAction(moveTo(160, slotStep * paramInt + 400, 0.25F));
	}

	/**
	 * Starts at (218, 490) and slides to 880 + slotStep * paramInt - byID, 380 + byID at scale
	 * 0.45.
	 */
	public static void placeLeft(Card paramCard, int paramInt, int byID) {
		paramCard.setPosition(218, 490);
		paramCard.addAction(moveTo(880 + slotStep * paramInt -byID, 380+byID, 0.25F));
		paramCard.addAction(scaleTo(.45f, .45f, 0.25F));
	}

	/**
	 * Same slot as moveToSlot, but over 0.25 s, and it also restores the row scale 0.77 that the
	 * tray helpers shrank to 0.45; selection is left alone.
	 */
	public static void returnToRow(Card card, int pos) {
		float wayPointX = slotStartX + slotSpacing * pos;
		float wayPointY = -10;
		card.addAction(moveTo(wayPointX, wayPointY, 0.25F));
		card.addAction(scaleTo(0.77f, 0.77f, 0.25f));
	}

	public final void reveal() {
		backImage.setVisible(false);
		addAction(Actions.removeActor(backImage));

		if (this.markImage != null) {
			this.markImage.getColor().a = .7f;
			this.markImage.setVisible(false);
		}

		// Resetting alpha to 0 only when the face is hidden keeps a face that is already showing
		// from flashing out before the 0.5 s fade.
		if (!this.frontImage.isVisible()) {
			this.frontImage.getColor().a = 0;
			this.frontImage.setVisible(true);
		}
		this.frontImage.addAction(alpha(1f, .5f));
	}

	/**
	 * Slides to the row slot over 0.2 s without changing scale.
	 */
	public final void moveToSlot(int pos) {
		this.addAction(Actions.moveTo(slotStartX + slotSpacing * pos, -10F, 0.2F));
		// autoSort changes nothing while locked, so a locked card keeps its selected flag here.
		if (this.selected) {
			// A selected card is lowered: autoSort deselects it.
			if (GameState.gameId == 17) {
				autoSort(SamTableScreen.ownSeat.cards, SamScreen.deskTimes, SamScreen.sessionCount);
			} else {
				autoSort(SamScreen.mainHand.cards, SamScreen.deskTimes, SamScreen.sessionCount);
			}
		}
	}

	// only ever selects: an already selected card is left as it is
	private void toggleSelected() {
		// The guard admits only unlocked, unselected cards, so the flip always lands on selected
		// and the card rises to y = 20 over 0.1 s; autoSort uses it to add cards without running
		// their own matching.
		if (!locked && !selected) {
			this.selected = !this.selected;
			this.setRotation(0);
			final float orgX = this.getX();
			MoveToAction action = null;
			if (this.selected) {
				action = Actions.moveTo(orgX, 20f, 0.1f);
				this.addAction(Actions.sequence(action, Actions.removeAction(action)));
			} else {
				action = Actions.moveTo(orgX, -10f, 0.1f);
				this.addAction(Actions.sequence(action, Actions.removeAction(action)));
			}
		}
	}
	/**
	 * Flips this card's selection when unlocked. On a new selection it may also select cards of
	 * vecCard: chooseNumOfCard caps the total (0 means no cap), and the selected cards found
	 * decide between a same-rank set and a run. This card then rises to y 20, or drops to -10 when
	 * deselected.
	 */
	public final void autoSort(Vector<Card> vecCard, int[] meldByID, int chooseNumOfCard) {

		int newSelectedCount = 1; // count including current selected card

		if (!locked) {
			selected = !selected;
			this.setRotation(0);
			final float orgX = this.getX();
			// Ranks come from CardUtils.rankOf on the card index and are only compared as numbers;
			// 0 and 12 are excluded from runs below.
			int newRank = CardUtils.rankOf(index);
			MoveToAction action = null;
			if (selected) {

				boolean toAdd = false;
				boolean sameRank = false;
				boolean slide = false;
				int minSliding = -1;
				int maxSliding = -1;

				// With a count of 1 nothing beyond this card is added: sameRank is set only when
				// meldByID[0] has rank 12, and the same-rank loop then adds nothing because
				// newSelectedCount already equals 1. meldByID needs at least one entry here.
				if (chooseNumOfCard == 1) {
					toAdd = true;
					if (CardUtils.rankOf(meldByID[0]) == 12) {
						sameRank = true;
					}
				} else {
					// Stops at the first selected card whose rank equals or neighbours the tapped
					// rank. This card is already flagged selected, so when it is in vecCard the
					// scan ends at it at the latest: an earlier selected card one rank lower
					// starts an upward run, one rank higher a downward run, otherwise sameRank is
					// set.
					for (Card c : vecCard) {
						if (c.selected) {
							int rank = CardUtils.rankOf(c.index);
							toAdd = true;
							if (rank == newRank) { // same rank
								sameRank = true;
								break;
							} else if (rank + 1 == newRank) { // sliding b-a
								slide = true;
								minSliding = newRank;
								break;
							} else if (rank - 1 == newRank) { // sliding b-c
								slide = true;
								maxSliding = newRank;
								break;
							}
						}
					}
				}

				if (toAdd) {
					if (slide) {
						// The earlier selected card and this one already make two.
						int aSlide = 2;
						if (minSliding != -1) {
							// One pass: each card of the next rank up, between 1 and 11, is
							// selected and the run end advances, so the run grows only through
							// ranks that come later in vector order. Example: 5 selected, 6
							// tapped, count 4: 7 then 8 are added and the loop stops at 4 cards.
							for (Card c : vecCard) {
								int rank = CardUtils.rankOf(c.index);
								if (rank > 0 && rank == minSliding + 1 && rank < 12) {
									if (chooseNumOfCard > 0 && aSlide < chooseNumOfCard) {
										c.toggleSelected();
										minSliding++;
										if (++aSlide == chooseNumOfCard)
											break;
									} else if (chooseNumOfCard == 0) {
										c.toggleSelected();
										minSliding++;
									}
								}
							}

						} else if (maxSliding != -1) {
							// With a count set, each card one rank below the low end is selected
							// and the low end moves down until aSlide reaches the count; with 0
							// the low end stays, so only cards exactly one rank below the tapped
							// card are added.
							for (Card c : vecCard) {
								int rank = CardUtils.rankOf(c.index);
								if (rank < 12) {
									if (rank == maxSliding - 1) {
										if (chooseNumOfCard > 0 && aSlide < chooseNumOfCard) {
											c.toggleSelected();
											maxSliding--;
											aSlide++;
											continue;
										} else if (chooseNumOfCard == 0) {
											c.toggleSelected();
										}
									}
								}
							}
						}

					} else if (sameRank) {
						// Selects other cards of this rank, told apart by index, until
						// newSelectedCount reaches the count; 0 selects all. Example: count 3, a 7
						// tapped with three more 7s in hand: two are added, the third skipped.
						for (Card c : vecCard) {
							int rank = CardUtils.rankOf(c.index);
							if (rank == newRank) {
								if (c.index != index) { // skip current card
									if (chooseNumOfCard > 0 && newSelectedCount < chooseNumOfCard) {
										newSelectedCount++;
										c.toggleSelected();
									} else if (chooseNumOfCard == 0) {
										c.toggleSelected();
									}
								}
							}
						}
					}
				}
				action = Actions.moveTo(orgX, 20f, 0.1f);
				this.addAction(Actions.sequence(action, Actions.removeAction(action)));
			} else {
				// Deselecting lowers only this card; other selected cards keep their flag.
				action = Actions.moveTo(orgX, -10f, 0.1f);
				this.addAction(Actions.sequence(action, Actions.removeAction(action)));
			}
		}
	}

	/**
	 * Shows or hides the mark at 0.7 alpha, but only while the face is hidden, so after reveal the
	 * call has no effect.
	 */
	public final void setMarked(boolean isMarked) {
		if (!this.frontImage.isVisible() && this.markImage != null) {
			this.markImage.getColor().a = .7f;
			this.markImage.setVisible(isMarked);
		}
	}




	/**
	 * The listeners read and write the drag fields of this object and of the card passed in, and
	 * the drop code edits cards in place and lays it out again.
	 */
	public final void enableDrag(final Stage stage, final Vector<Card> cards, final Card card) {
		card.removeListener(this.clickListener);

		// Drag start
		card.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Local press point; drag moves the card by the pointer's offset from it.
				dragStartX = x;
				dragStartY = y;

				// Position at press time; touchUp compares against it to tell a tap from a drop
				// and to measure the drag distance.
				originX = card.getX();
				originY = card.getY();

				card.state=2;
				draggedCard = card;
				// Other cards stop taking touch until a layout or a tap re-enables them, so only
				// one card drags at a time.
				for (Card c: cards) {
					if (c != card) {
						c.setTouchable(Touchable.disabled);
					}
				}

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				// An unmoved card counts as a tap: all cards become touchable again and the card
				// is selected or deselected.
				if (card.getX() == originX && originY == card.getY()) {
					for (Card c: cards) {
						c.setTouchable(Touchable.enabled);
					}
					if (GameState.gameId == 17) {
						autoSort(SamTableScreen.ownSeat.cards, SamScreen.deskTimes, SamScreen.sessionCount);
					} else {
						autoSort(SamScreen.mainHand.cards, SamScreen.deskTimes, SamScreen.sessionCount);
					}
				} else if(!card.moved && card.state==2) {

					// setOrigin(1) uses the centre alignment, centring the origin.
					card.setOrigin(1);
					if(cards.size()==1) {
						// moveToSlot here acts on the Card whose enableDrag was called, sending it
						// to slot 1, x = 440.
						moveToSlot(1);
					} else {

						// Walks neighbour pairs until a branch handles the drop. A horizontal move
						// under slotSpacing (120) only relays the row, snapping the card back;
						// otherwise the branch depends on whether the card was last, first or in
						// between, and on which pair of x positions it now lies between.
						for (int i = 0; i < cards.size()-1; i++) {

							cards.get(i).setOrigin(1);
							cards.get(i+1).setOrigin(1);
							if (Math.abs(card.getX() - originX) < slotSpacing) {
								layoutCards(stage, cards);
								break;
							} else {
								// Last card: moving right puts it back, passing the first card
								// moves it to index 0, and landing between a pair inserts it at i
								// + 1. Example: A B C D E, drag E between A and B (i = 0): A E B C
								// D.
								if (((card == (Card) cards.get(cards.size() - 1) ? 1 : 0)) != 0) {
									if (card.getX() > originX) {
										card.addAction(
												Actions.moveTo(originX, originY, 0.2F));
										layoutCards(stage, cards);
									} else if (card.getX() < ((Card) cards.get(0)).getX()) {
										cards.remove(card);
										cards.insertElementAt(draggedCard, 0);
										layoutCards(stage, cards);
										break;
									} else if (((Card) cards.get(i)).getX() < card.getX() && card.getX() < ((Card) cards.get(i + 1)).getX()) {
										cards.remove(card);
										cards.insertElementAt(draggedCard, i + 1);
										layoutCards(stage, cards);
										break;
									}
								} else if (card == (Card) cards.get(0)) {
									if (card.getX() < originX) {
										card.addAction(Actions.moveTo(originX, originY, 0.2F));
										layoutCards(stage, cards);
										break;
									} else if (((Card) cards.get(cards.size() - 1)).getX() < card.getX()) {
										cards.add(draggedCard);
										cards.remove(card);
										layoutCards(stage, cards);
										break;
									} else if (((Card) cards.get(i)).getX() < card.getX() && card.getX() < ((Card) cards.get(i + 1)).getX()) {
										cards.remove(card);
										cards.insertElementAt(draggedCard, i);
										layoutCards(stage, cards);
										break;
									}
								} else if (((Card) cards.get(i)).getX() < card.getX() && card.getX() < ((Card) cards.get(i + 1)).getX()) {
									// Removal shifts later entries down by one, so the target
									// index depends on where the card came from. Example: A B C D
									// E, drag B between D and E (i = 3) gives A C D B E; drag D
									// between A and B (i = 0) gives A D B C E.
									if (cards.indexOf(card) > i) {
										cards.remove(card);
										cards.insertElementAt(draggedCard, i + 1);
									} else {
										cards.remove(card);
										cards.insertElementAt(draggedCard, i);
									}
									layoutCards(stage, cards);
									break;
								} else if (((Card) cards.get(cards.size() - 1)).getX() < card.getX()) {
									// Vector.remove drops the first occurrence, the old position,
									// so after the append the card ends up last.
									cards.add(draggedCard);
									cards.remove(card);
									layoutCards(stage, cards);
									break;
								} else if (card.getX() <= ((Card) cards.get(0)).getX()) {
									cards.remove(card);
									cards.insertElementAt(draggedCard, 0);
									layoutCards(stage, cards);
									break;

								}
							}
						}
					}
				}
			}
		});

		// Drag moving
		card.addListener(new DragListener() {
			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				// Moves only while unlocked and after the press set state 2.
				if(!locked && card.state==2) {
					card.state=2;

					// toFront lifts the card above the others while dragging.
					stage.addActor(card);
					card.toFront();

					card.setOrigin(1);
					// x and y are local to the card, so moving by their offset from the press
					// point keeps that point under the pointer.
					card.moveBy(x - dragStartX, y - dragStartY);

					for (Card c: cards) {
						if (c != card) {
							c.setTouchable(Touchable.disabled);
						}
					}
				}
			}
		});
	}

	@Override
	public final boolean equals(Object obj) {
		// Field equality, not identity: two Card objects with the same ids, flags and pos are
		// equal, and equality shifts as selected, locked, dropped or pos change; state, moved and
		// the images are not compared.
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		Card other = (Card) obj;
		if (card != other.card) return false;
		if (destId != other.destId) return false;
		if (index != other.index) return false;
		if (dropped != other.dropped) return false;
		if (locked != other.locked) return false;
		if (selected != other.selected) return false;
		if (phomId != other.phomId) return false;
		if (pos != other.pos) return false;
		if (score != other.score) return false;
		if (sourceId != other.sourceId) return false;
		if (suit != other.suit) return false;
		return true;
	}

	@Override
	public final int hashCode() {
		// Hashes the fields equals compares, with 1231 and 1237 for booleans and each long folded
		// into an int, so the hash changes with selection, lock or pos.
		final int prime = 31;
		int result = 1;
		result = prime * result + card;
		result = prime * result + (int) (destId ^ (destId >>> 32));
		result = prime * result + index;
		result = prime * result + ((dropped) ? 1231 : 1237);
		result = prime * result + ((locked) ? 1231 : 1237);
		result = prime * result + ((selected) ? 1231 : 1237);
		result = prime * result + phomId;
		result = prime * result + pos;
		result = prime * result + score;
		result = prime * result + (int) (sourceId ^ (sourceId >>> 32));
		result = prime * result + suit;
		return result;
	}

	@Override
	public final String toString() {
		return "SamCard [isSelected=" + selected + ", isDropped=" + dropped + ", isLock=" + locked + ", destId=" + destId + ", score=" + score + ", suit=" + suit
				+ ", index=" + index + ", card=" + card + ", phomId=" + phomId + ", sourceId=" + sourceId + ", pos=" + pos + "]";
	}

}
