/*
 * Draws the table in layers: every slot, then every raised card over all of them, then up to two
 * hinted moves. It also carries a drag. beginDrag remembers the card and hands it to the table,
 * moveDrag moves it and picks the slot it would drop on, and endDrag lets it go and has the table
 * update and refresh. The field dragged is the only state between these calls, so moveDrag and
 * endDrag do nothing unless beginDrag came first.
 */
package com.britevo.solitairechampion.graphics;

import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.model.PhysicalCard;
import com.britevo.solitairechampion.model.PhysicalSlot;
import com.britevo.solitairechampion.model.PhysicalTable;
import com.britevo.solitairechampion.model.Slot;

/**
 * Draws the table (slots, resting cards, dragged cards above them, then the hint) and moves the
 * dragged cards, marking the slot that they would drop on.
 */
public final class BoardView implements GameView {
	private final CardRenderer cards;
	private final PhysicalTable table;
	private final Renderer renderer;
	private Card dragged;

	public BoardView(CardRenderer cards, PhysicalTable table, Renderer renderer) {
		this.cards = cards;
		this.table = table;
		this.renderer = renderer;
	}

	@Override
	public final void draw(Graphics g) {
		// The last slot drawn gives the size of the hint boxes; with no slot drawn, nothing more
		// is drawn.
		PhysicalSlot any = null;
		for (PhysicalSlot slot : table.getPhysicalSlots()) {
			if (slot != null) {
				slot.draw(g, cards);
				any = slot;
			}
		}
		if (any == null) {
			return;
		}
		// Raised cards are drawn in their own pass, so that they lie above every slot and not only
		// those drawn before them.
		for (PhysicalSlot slot : table.getPhysicalSlots()) {
			for (Card card : slot.getSlot().getCards()) {
				if (card.getDrawable().isRaised()) {
					card.getDrawable().drawOverlay(g, cards);
				}
			}
		}
		drawMove(g, table.getHintSource(), table.getHintTarget(), any);
		drawMove(g, table.getSecondHintSource(), table.getSecondHintTarget(), any);
	}

	private void drawMove(Graphics g, Point from, Point to, PhysicalSlot size) {
		if (from == null) {
			return;
		}
		// A hint without a source draws nothing; one without a target marks only the card.
		cards.drawHighlight(g, new Extent(from, size.getWidth(), size.getHeight()));
		if (to != null) {
			cards.drawHighlight(g, new Extent(to, size.getWidth(), size.getHeight()));
			cards.drawArrow(g, from, to, size.getWidth() / 2, size.getHeight() / 2);
		}
	}

	@Override
	public final void beginDrag(Card card, Point grab) {
		dragged = card;
		table.beginDrag(card, grab);
	}

	/**
	 * The dragged card drops on the nearest other slot that its middle is within a card's width
	 * of.
	 */
	@Override
	public final void moveDrag(int x, int y) {
		if (dragged == null) {
			return;
		}
		table.moveDrag(x, y);
		PhysicalCard card = dragged.getDrawable();
		int midX = card.getX() + card.getWidth() / 2;
		int midY = card.getY() + card.getHeight() / 2;
		Slot target = null;
		// Starting at the card's width and using <= means a later slot at the same distance wins;
		// with width 80, slots at 30 and 30 give the second, and one at 90 is never chosen.
		int best = card.getWidth();
		for (PhysicalSlot slot : table.getPhysicalSlots()) {
			int d = table.distanceToSlot(slot.getSlot(), midX, midY);
			if (slot.getSlot() != dragged.getSlot() && d <= best) {
				target = slot.getSlot();
				best = d;
			}
		}
		// Null is passed when no other slot is near enough.
		table.selectSlot(target);
	}

	@Override
	public final Card endDrag() {
		Card card = dragged;
		dragged = null;
		// The table is updated only when a drag was under way.
		if (card != null) {
			table.update();
			table.refresh();
		}
		return card;
	}

	@Override
	public final boolean isAnimating() {
		return renderer.isAnimating();
	}

	@Override
	public final void repaint() {
		table.redraw();
	}
}
