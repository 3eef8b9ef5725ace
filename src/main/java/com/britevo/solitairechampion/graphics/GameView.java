package com.britevo.solitairechampion.graphics;

import com.britevo.solitairechampion.model.Card;

/**
 * The drawn game board: it draws the table and carries the cards that the player drags.
 */
public interface GameView {
	void draw(Graphics g);

	/**
	 * Lifts the card and the cards above it, held at the given point.
	 */
	void beginDrag(Card card, Point grab);

	/**
	 * Moves the dragged cards so that they follow the point.
	 */
	void moveDrag(int x, int y);

	/**
	 * Lays the dragged cards back in their slot.
	 * @return The card that was dragged, or null when there was no drag.
	 */
	Card endDrag();

	/**
	 * True while a turn is still being shown.
	 */
	boolean isAnimating();

	void repaint();
}
