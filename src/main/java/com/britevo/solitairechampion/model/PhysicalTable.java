/*
 * Places the logical model's slots and cards on the table and keeps their screen state in step
 * with drags, hints and slot selection. layoutTable must run first with a non-null layout: it
 * builds the spacing grid, creates missing physical slots and cards, then calls update to position
 * every card. A drag flows through beginDrag, which raises a run and starts a CardDrag, then
 * moveDrag, which moves and redraws it, and refresh, which lowers all cards and drops it. State
 * changes invalidate regions through changeListener, and redraw tells observers to repaint.
 */
package com.britevo.solitairechampion.model;

import com.britevo.logging.Logger;
import com.britevo.solitairechampion.gameengine.InputListener;
import com.britevo.solitairechampion.gameengine.Layout;
import com.britevo.solitairechampion.gameengine.LayoutSource;
import com.britevo.solitairechampion.graphics.ChangeListener;
import com.britevo.solitairechampion.graphics.Extent;
import com.britevo.solitairechampion.graphics.LayoutMetrics;
import com.britevo.solitairechampion.graphics.NoOpChangeListener;
import com.britevo.solitairechampion.graphics.Point;

import java.util.Iterator;

public final class PhysicalTable extends BaseModel implements PhysicalModel {
	private LayoutSource layoutSource;
	private LogicalModel logicalModel;
	private Logger log;

	private LayoutMetrics layoutMetrics;
	private TableGrid grid;
	private PhysicalSlot selectedSlot = null;
	private CardDrag drag;
	private InputListener hint = null;
	private ChangeListener changeListener = new NoOpChangeListener();
	private int cardSeparation = 0;
	
	public PhysicalTable(LayoutSource layoutSource, LogicalModel logicalModel) {
		this.log = Logger.getLogger(getClass());
		this.layoutSource = layoutSource;
		this.logicalModel = logicalModel;
		this.layoutMetrics = new LayoutMetrics(layoutSource.getLayout());
	}

	@Override
	public final void update() {
		grid.reset();
		Layout layout = layoutSource.getLayout();
		
		for (Slot slot : logicalModel.getSlots()) {
			Point p = layout.getSlotPosition(slot.getName());
			slot.getPhysical().setPosition(p);
			// Only downward piles are counted, each passing its face-up and face-down card counts
			// to the grid.
			if (slot.getPhysical().getDirection() == PhysicalSlot.Direction.DOWN) {
				int currentFaceUp = 0;
				int currentFaceDown = 0;
				for (Card c : slot.getCards()) {
					if (c.isFaceUp()) {
						currentFaceUp++;
					} else {
						currentFaceDown++;
					}
				}

				grid.addPile(currentFaceUp, currentFaceDown);
			}
		}


		// Second pass, after every pile is counted: each card is straightened and placed at its
		// slot's position plus a running offset that grows by the grid's face-up or face-down
		// spacing, so two face-down cards then one face-up card with spacings 8 and 20 sit at
		// offsets 0, 8 and 16.
		for (Slot slot : logicalModel.getSlots()) {
			int offset = 0;
			for (Card card : slot.getCards()) {
				card.getDrawable().setAngle(0.0, changeListener);
				slot.getPhysical().drawCardAt(card.getDrawable(), slot.getPhysical().getPosition(), offset, changeListener);

				offset += (card.isFaceUp() ? grid.getFaceUpSpacing() : grid.getFaceDownSpacing());
			}
			this.updateHighlights();
		}
	}

	@Override
	public final void layoutTable() {
		log.debug("Refreshing physical model");
		Layout layout = layoutSource.getLayout();
		layoutMetrics = new LayoutMetrics(layout);
		
		// With no layout, the grid and slots are left as they were and observers are not told.
		if (layout == null) return;
		
		int viewingDepth = layout.getSettings().getViewingDepth();
		grid = new TableGrid(viewingDepth);
		grid.setCardHeight(layout.getCardHeight());

		// Indices 0, 1 and 2 hold the minimum, comfortable and maximum spacing for each face.
		grid.setFaceDownSpacing(0, layout.getFaceDownSpacing(Layout.Spacing.MINIMUM));
		grid.setFaceDownSpacing(1, layout.getFaceDownSpacing(Layout.Spacing.COMFORTABLE));
		grid.setFaceDownSpacing(2, layout.getFaceDownSpacing(Layout.Spacing.MAXIMUM));

		grid.setFaceUpSpacing(0, layout.getFaceUpSpacing(Layout.Spacing.MINIMUM));
		grid.setFaceUpSpacing(1, layout.getFaceUpSpacing(Layout.Spacing.COMFORTABLE));
		grid.setFaceUpSpacing(2, layout.getFaceUpSpacing(Layout.Spacing.MAXIMUM));
		
		for (Slot slot : logicalModel.getSlots()) {
			PhysicalSlot physical = slot.getPhysical();
			Point p = layout.getSlotPosition(slot.getName());

			// A slot gets its physical form on the first layout only; later layouts just move it.
			// This branch requires the slot to be a MutableSlot.
			if (physical == null) {

				/* Create the PhysicalSlot and add it to the logical slot */
				PhysicalSlot.SlotType type = layout.getSlotType(slot.getName());
				PhysicalSlot.Direction direction = layout.getDirection(slot.getName());

				physical = new PhysicalSlot(slot, type, direction, layoutSource, p.getX(), p.getY());
				((MutableSlot)slot).setPhysical(physical);

			} else {
				physical.setPosition(p);
			}

			// Cards without a drawable get one here, so every card has a PhysicalCard once this
			// loop ends.
			for (Card c : slot.getCards()) {
				if (c.getDrawable() == null) {
					PhysicalCard physicalCard = new PhysicalCard(c, layoutSource);
					logicalModel.setDrawable(c, physicalCard);
				}
			}
		}
		// update puts every card back in its slot; redrawDrag then moves a dragged run back under
		// the pointer before the whole view is invalidated and observers repaint.
		this.update();
		this.redrawDrag();
		changeListener.invalidateAll();
		this.redraw();
	}

	@Override
	public final void reset() {
		// Clears drag and hint without lowering raised cards; refresh is what lowers them.
		drag = null;
		hint = null;
		selectSlot(null);
		redraw();
	}

	@Override
	public final void redrawDrag() {
		if (drag != null) {
			// Dragged cards are spaced by the grid's current face-up spacing.
			drag.draw(changeListener, grid.getFaceUpSpacing());
		}
	}

	@Override
	public final Iterable<PhysicalSlot> getPhysicalSlots() {
		return new PhysicalSlots(logicalModel.getSlots());
	}

	@Override
	public final boolean hasSelection() {
		// True only while a drag exists and its fan holds motion.
		return (drag != null && drag.isActive());
	}

	@Override
	public final void redraw() {
		setChanged();
		notifyObservers();
	}

	@Override
	public final void clearSelection() {
		// Invalidates the whole view; raised and tilted cards keep their state.
		changeListener.invalidateAll();
		this.redraw();
	}

	@Override
	public final void refresh() {
		// Lowers every card and drops the drag, which ends a drag begun by beginDrag; highlights
		// are then refreshed.
		for (Slot slot : logicalModel.getSlots()) {
			for (Card card : slot.getCards()) {
				card.getDrawable().lower(changeListener);
			}
		}
		drag = null;
		updateHighlights();
		redraw();
	}

	@Override
	public final PhysicalCard getDrawableAt(int x, int y, int threshold) {
		Card cardToRaise = null;
		// Starting the best distance at the threshold makes it a cap; because the test uses <=, a
		// tie goes to the card met later, e.g. two cards both at distance 0 return the second.
		int bestDistance = threshold;

		for (Slot slot : logicalModel.getSlots()) {
			for (Card card : slot.getCards()) {
				PhysicalCard drawable = card.getDrawable();
				int d = drawable.distanceTo(x,y);
				if ((d <= threshold) && (d <= bestDistance)) {
					cardToRaise = card;
					bestDistance = d;
				}
			}
			
		}

		if (cardToRaise != null) {
			return cardToRaise.getDrawable();
		} 
		return null;
	}
	
	@Override
	public final PhysicalItem findItemAt(int x, int y, int threshold) {
		PhysicalItem item = null;
		int bestDistance = threshold;
		
		for (Slot slot : logicalModel.getSlots()) {
			// Empty slots are hit-tested as slots and filled ones only through their cards, so a
			// filled slot itself is never returned. Ties again go to the later item.
			if (slot.isEmpty()) {
				PhysicalSlot s = slot.getPhysical();
	
				int d = s.distanceTo(x, y);
				if (d <= bestDistance) {
					/* The user has clicked somewhere that might be a slot */
					item = slot.getPhysical();
					bestDistance = d;
				}
	
			} else {
				/* Otherwise hit-test the slot's cards */
				for (Card c : slot.getCards()) {
					PhysicalCard card = c.getDrawable();
					int d = card.distanceTo(x,y);
					if (d <= bestDistance) {
						bestDistance = d;
						item = c.getDrawable();
					}
				}
			}
		}
		
		return item;
	}

	@Override
	public final boolean beginDrag(Card card, Point grab) {
		for (Slot slot : logicalModel.getSlots()) {
			boolean cardInPile = false;
			// The card is matched by reference, and the CardDrag is built from the slot that holds
			// it.
			for (Card c : slot.getCards()) {
				// Raise the selected card and every card after it in the pile
				if (c == card) {
					cardInPile = true;
					drag = new CardDrag(slot, c, grab);
				}
				if (cardInPile) {
					c.getDrawable().raise(changeListener);
				}
			}
			if (cardInPile) {
				redraw();
				return true;
			}
		}
		// Reached only when no slot holds the card; no drag is created and any earlier drag stays.
		updateHighlights();
		return false;
	}

	@Override
	public final void placeCardAt(Card c, int x, int y) {
		c.getDrawable().setPosition(x, y, changeListener);
		updateHighlights();
		redraw();
	}

	@Override
	public final void selectCard(Card c) {
		c.getDrawable().raise(changeListener);
		updateHighlights();
		redraw();
	}

	@Override
	public final void deselectCard(Card c) {
		c.getDrawable().lower(changeListener);
		updateHighlights();
		redraw();
	}

	@Override
	public final ChangeListener getPainter() {
		return changeListener;
	}

	@Override
	public final void tiltCard(Card card, double offset) {
		// Tilting invalidates the card and hint areas but does not notify observers.
		card.getDrawable().setTilt(offset, changeListener);
		updateHighlights();
	}

	@Override
	public final void straightenCard(Card card) {
		card.getDrawable().clearTilt(changeListener);
		updateHighlights();
	}

	@Override
	public final Extent getBoundsOf(PhysicalSlot slot) {
		Card card = slot.getSlot().getTopCard();
		if (card != null) {
			// The top card's face decides which spacing sizes the box.
			return slot.getCardBounds(card.isFaceUp() ? this.grid.getFaceUpSpacing() : this.grid.getFaceDownSpacing());
		} else {
			return slot.getExtent();
		}
	}

	@Override
	public final void selectSlot(Slot slot) {
		PhysicalSlot physical = slot == null ? null : slot.getPhysical();
		// Acts only when the selection changes: every slot is unhighlighted, then the new one, if
		// any, is highlighted; null clears the selection. Every slot must already have a physical
		// form.
		if (this.selectedSlot != physical) {
			for (Slot s: logicalModel.getSlots()) {
				s.getPhysical().unhighlight(changeListener);
			}
			selectedSlot = null;

			if (slot != null) {
				selectedSlot = physical;
				selectedSlot.highlight(changeListener);
			}
		}
	}

	@Override
	public final Slot getSelectedSlot() {
		return selectedSlot == null ? null : selectedSlot.getSlot();
	}

	@Override
	public final int distanceToSlot(Slot slot, int x, int y) {
		Iterator<Card> i = slot.getCards().iterator();
		Card card = null;
		// Walks to the last card in the slot; the result is the nearer of the slot box and that
		// card, e.g. slot at 40 and card at 5 give 5.
		while (i.hasNext()) {
			card = i.next();
		}
		PhysicalSlot physicalSlot = slot.getPhysical();

		if (card != null) {
			return Math.min(physicalSlot.distanceTo(x, y), card.getDrawable().distanceTo(x, y));
		} else {
			return physicalSlot.distanceTo(x, y);
		}
	}

	/**
	 * Moves the dragged cards to the given point and notifies observers so they can
	 * repaint.
	 */
	@Override
	public final void moveDrag(int x, int y) {
		// Throws NullPointerException if no drag was started by beginDrag.
		drag.moveTo(x, y);
		// Redraws with the grid's face-up spacing and marks the model changed before
		// updateHighlights, so observers are notified once, at the end.
		drag.draw(changeListener, grid.getFaceUpSpacing());
		setChanged();
		updateHighlights();
		notifyObservers();
	}

	@Override
	public final void setHint(InputListener hint) {
		this.hint = hint;
		updateHighlights();
		redraw();
	}

	/**
	 * Invalidates the areas of the hint's card and target slots so the hint marks repaint; it does
	 * not notify observers itself.
	 */
	private void updateHighlights() {
		if (this.hint != null) {
			// Assumes the hint always has a card with a drawable; the target and second
			// entries may be absent.
			changeListener.invalidate(hint.getCard().getDrawable().getBounds());

			if (this.hint.getTargetSlot() != null) {
				changeListener.invalidate(hint.getTargetSlot().getPhysical().computeBounds());
			}
			if (this.hint.getSecondCard() != null) {
				changeListener.invalidate(hint.getSecondCard().getDrawable().getBounds());
			}
			if (this.hint.getSecondTargetSlot() != null) {
				changeListener.invalidate(hint.getSecondTargetSlot().getPhysical().computeBounds());
			}

		}
	}

	@Override
	public final Point getHintSource() {
		// The source point of the hint's first move, or null when there is no hint.
		return hint != null ? layoutMetrics.getSourcePoint(this.hint.getCard(), this.hint.getTargetSlot()) : null;
	}

	@Override
	public final Point getHintTarget() {
		// The target point of the hint's first move, or null when there is no hint.
		return hint != null ? layoutMetrics.getTargetPoint(this.hint.getCard(), this.hint.getTargetSlot()) : null;
	}

	@Override
	public final Point getSecondHintSource() {
		// Null unless a hint with a second card is set.
		return hint != null && this.hint.getSecondCard() != null ? layoutMetrics.getSourcePoint(this.hint.getSecondCard(), this.hint.getSecondTargetSlot()) : null;
	}

	@Override
	public final Point getSecondHintTarget() {
		return hint != null && this.hint.getSecondCard() != null ? layoutMetrics.getTargetPoint(this.hint.getSecondCard(), this.hint.getSecondTargetSlot()) : null;
	}

	@Override
	public final void setCardGap(int gap) {
		this.cardSeparation = gap;
	}

	@Override
	public final int getCardGap() {
		return this.cardSeparation;
	}


}
