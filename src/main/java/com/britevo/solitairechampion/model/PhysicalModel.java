package com.britevo.solitairechampion.model;

import com.britevo.solitairechampion.gameengine.InputListener;
import com.britevo.solitairechampion.graphics.ChangeListener;
import com.britevo.solitairechampion.graphics.Extent;
import com.britevo.solitairechampion.graphics.Point;

/**
 * Covers the drawn side of the table: layout, sizes, animation, selection and repaint.
 */
public interface PhysicalModel {
	/**
	 * Clears the table.
	 */
	void reset();
	/**
	 * Resets the table layout.
	 */
	void resetTable();
	/**
	 * Lays out the table.
	 */
	void layoutTable();
    /**
     * Refreshes the physical state of the table.
     */
    void refresh();
    /**
     * Retrieves the coordinate of the top-left corner of the table.
     */
    Point getTableOrigin();
    /**
     * Redraws the table.
     */
    void redraw();
	/**
	 * Returns a list of the slots in the card game.
	 * @return List of the slots that the current table layout has.
	 */
	Iterable<PhysicalSlot> getPhysicalSlots();
    /**
     * @return The change listener used for repainting.
     */
    ChangeListener getPainter();
    /**
     * @return Size of card in pixels, as (x,y) pair.
     */
    Point getCardSize();
    /**
     * @return Size of table in pixels, as (x,y) pair.
     */
    Point getTableSize();
    /**
     * @return The total number of cards on the table.
     */
	int getCardCount();
    /**
     * @return A point with the gap between cards (x,y) when overlapping.
     */
    Point getOffset();
    /**
     * Animates a card to another location on the table.
     * @param card The card to animate.
     * @param delay Timing of the animation.
     */
    void animateCard(Card card, double delay);
    /**
     * Places a card at the given position on the table.
     * @param card The card to place.
     * @param x Horizontal position.
     * @param y Vertical position.
     */
    void placeCardAt(Card card, int x, int y);
	/**
	 * Takes a drawn slot and returns an Extent describing its area on the table.
	 */
	Extent getBoundsOf(final PhysicalSlot slot);
    /**
     * @param pixels The space between overlapped cards.
     */
	void setCardGap(int pixels);
    /**
     * @param firstCard The card to reveal.
     */
    void revealCard(final Card firstCard);
    /**
     * @param firstCard The card to be selected.
     */
    void selectCard(final Card firstCard);
    /**
     * @param card The card to be deselected.
     */
    void deselectCard(final Card card);
    /**
     * The selection methods below work with logical slots and cards, not drawn items.
     */
    void clearSelection();
    void selectSlot(final Slot slot);
    void setTableSize(final int x, final int y);
    boolean isCardAt(final Card card, final Point point);
    Slot getSelectedSlot();
    boolean hasSelection();
    void setInputListener(final InputListener newListener);
    PhysicalItem createSlot(int top, int left, int zIndex);
    int computeOffset(Slot slot, int top, int left);
	PhysicalCard getDrawableAt(int index, int top, int left);
}
