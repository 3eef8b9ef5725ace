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
	 * Draws the dragged cards again where the drag holds them.
	 */
	void redrawDrag();
	/**
	 * Lays out the table.
	 */
	void layoutTable();
    /**
     * Refreshes the physical state of the table.
     */
    void refresh();
    /**
     * @return Where the hint's card lies, or null when there is no hint.
     */
    Point getHintSource();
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
     * @return Where the hint's second card lies, or null when the hint has none.
     */
    Point getSecondHintSource();
    /**
     * @return Where the hint's card would go, or null when it has no target.
     */
    Point getHintTarget();
    /**
     * @return The space between overlapped cards, as set by setCardGap.
     */
	int getCardGap();
    /**
     * @return Where the hint's second card would go, or null when it has none.
     */
    Point getSecondHintTarget();
    /**
     * Tilts a card on the table.
     * @param card The card to tilt.
     * @param offset The tilt.
     */
    void tiltCard(Card card, double offset);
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
     * @param firstCard The card to straighten from its tilt.
     */
    void straightenCard(final Card firstCard);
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
    void moveDrag(final int x, final int y);
    boolean beginDrag(final Card card, final Point grab);
    Slot getSelectedSlot();
    boolean hasSelection();
    void setHint(final InputListener newHint);
    PhysicalItem findItemAt(int x, int y, int threshold);
    int distanceToSlot(Slot slot, int x, int y);
	PhysicalCard getDrawableAt(int x, int y, int threshold);
}
