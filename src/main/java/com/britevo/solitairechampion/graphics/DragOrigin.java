package com.britevo.solitairechampion.graphics;

/**
 * Where a card leaving the carousel is held: the grab's distance from the card's left edge, and
 * its height on the table.
 */
public final class DragOrigin {
	private final int dx;
	private final int y;

	public DragOrigin(int left, Offset grab) {
		this.dx = grab.getDx();
		// The dy of Strategy.getDragOffset already holds the card's height on the board, so it is
		// kept as a y on the table.
		this.y = grab.getDy();
	}

	final int getDx() {
		return dx;
	}

	final int getY() {
		return y;
	}
}
