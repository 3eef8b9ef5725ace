package com.britevo.solitairechampion.gameengine;

import com.britevo.solitairechampion.graphics.CardRenderer;
import com.britevo.solitairechampion.graphics.Extent;
import com.britevo.solitairechampion.graphics.Graphics;
import com.britevo.solitairechampion.graphics.Offset;
import com.britevo.solitairechampion.graphics.Point;
import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.model.PhysicalCard;
import com.britevo.solitairechampion.model.PhysicalTable;
import com.britevo.solitairechampion.model.Slot;

import java.util.ArrayList;
import java.util.List;

/**
 * The card carousel: a column over one pile, from the pile's top to the bottom of the piles' room,
 * that shows the pile's face-up cards half a card apart. A drag in it scrolls it; the card held
 * can be carried out of it onto the board.
 */
public final class Strategy {
	private final LayoutSource layoutSource;
	private PhysicalTable table;
	private Slot slot;
	private final List<Card> cards = new ArrayList<>();
	private int scroll;
	private int lastX;
	private int lastY;
	private boolean dragging = false;
	private Card dragged;

	public Strategy(LayoutSource layoutSource) {
		this.layoutSource = layoutSource;
	}

	final void setTable(PhysicalTable table) {
		this.table = table;
	}

	private Layout layout() {
		return layoutSource.getLayout();
	}

	private int step() {
		// Cards in the column overlap by half: a card 140 high puts the next one 70 lower.
		return layout().getCardHeight() / 2;
	}

	private int padding() {
		return layout().getSettings().getPadding();
	}

	private Extent area() {
		Point p = slot.getPhysical().getPosition();
		// Starts at the pile's top, a card wide and as deep as the piles' room, then padded on the
		// left and right only.
		Extent area = new Extent(p, layout().getCardWidth(), layout().getSettings().getViewingDepth());
		area.inflate(padding(), 0);
		return area;
	}

	private int cardTop(int index) {
		// Example: padding 10, step 70 and scroll 30 put card 2 at the pile's top + 10 + 140 - 30
		// = top + 120.
		return slot.getPhysical().getPosition().getY() + padding() + index * step() - scroll;
	}

	/**
	 * Opens the carousel over the pile of the card at the point, when the pile has a face-up card.
	 */
	public final boolean openAt(int x, int y) {
		PhysicalCard pressed = table.getDrawableAt(x, y, 0);
		if (pressed == null) {
			return false;
		}
		slot = pressed.getCard().getSlot();
		// Each opening starts at the top of the column.
		scroll = 0;
		refresh();
		// refresh clears the slot when the pile has no face-up card, so this tells whether the
		// carousel stayed open.
		return slot != null;
	}

	public final boolean contains(int x, int y) {
		// distanceTo is 0 on the edges too, so a point on the border counts as inside.
		return slot != null && area().distanceTo(x, y) == 0;
	}

	/**
	 * Takes hold of the card under the point, the uppermost where cards overlap.
	 */
	public final void dragTo(int x, int y) {
		dragging = true;
		lastX = x;
		lastY = y;
		dragged = null;
		// No break: later cards lie on top, so the last match is the uppermost card. Over a gap
		// below the cards, dragged stays null.
		for (int i = 0; i < cards.size(); ++i) {
			if (y >= cardTop(i) && y < cardTop(i) + layout().getCardHeight()) {
				dragged = cards.get(i);
			}
		}
	}

	/**
	 * Scrolls the column with the finger, within its cards.
	 */
	public final void scrollTo(int y) {
		// Example: 3 cards, step 70, card 140 and padding 10 give 140 + 140 + 20 = 300; an area
		// 250 deep then scrolls up to 50.
		int content = (cards.size() - 1) * step() + layout().getCardHeight() + 2 * padding();
		int most = Math.max(0, content - area().getHeight());
		// Moving the finger up scrolls further down the column; the result is kept within 0 to
		// most.
		scroll = Math.max(0, Math.min(most, scroll + lastY - y));
		lastY = y;
		table.redraw();
	}

	public final boolean isDragging() {
		return dragging;
	}

	public final Card getDraggedCard() {
		return dragged;
	}

	/**
	 * @return Where the held card is held: across from its left edge as in the carousel, and down
	 * the table from its place on the board.
	 */
	public final Offset getDragOffset() {
		int index = cards.indexOf(dragged);
		int left = area().getLeft() + padding();
		// dragged must be a card that dragTo found. The grab's depth below the card's top in the
		// column is added to the card's y on the board.
		return new Offset(lastX - left, dragged.getDrawable().getY() + lastY - cardTop(index));
	}

	/**
	 * Lets go of the held card and closes the carousel.
	 */
	public final void close() {
		dragging = false;
		dragged = null;
		slot = null;
		cards.clear();
		table.redraw();
	}

	public final boolean isClosed() {
		return slot == null;
	}

	/**
	 * Shows the open pile's face-up cards as they are now, closing the carousel when it has none,
	 * and has the board drawn again.
	 */
	public final void refresh() {
		if (slot != null) {
			// Rebuilt from the pile each time, so cards that left the pile drop out of the column.
			cards.clear();
			for (Card card : slot.getCards()) {
				if (card.isFaceUp()) {
					cards.add(card);
				}
			}
			if (cards.isEmpty()) {
				slot = null;
			}
		}
		table.redraw();
	}

	public final void draw(Graphics g, CardRenderer renderer) {
		if (slot == null) {
			return;
		}
		Extent area = area();
		renderer.drawPanel(g, area);
		for (int i = 0; i < cards.size(); ++i) {
			Point corner = new Point(area.getLeft() + padding(), cardTop(i));
			Extent box = new Extent(corner, layout().getCardWidth(), layout().getCardHeight());
			renderer.drawCard(g, cards.get(i).getDrawable(), box, 0, false, 0);
		}
	}
}
