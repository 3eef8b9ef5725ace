package com.britevo.solitairechampion.model;

/**
 * Card and slot state changes go through this interface, which casts to the mutable types
 * internally.
 */
public interface LogicalModel {
    /**
     * @return A list of the slots that the current table layout has.
     */
    Iterable<Slot> getSlots();
    /**
     * @return The slot where the card is located.
     */
    Slot slotOf(final Card card);
    /**
     * @return The first slot with the specified name, or null if there is none.
     */
    Slot findSlot(final String name);
    /**
     * @return The next card in the slot, or null if the given card is the slot's top card.
     */
    Card nextCard(final Card card);
    /**
     * Creates a new empty slot with the specified name and adds it to the game.
     * @return The new empty slot.
     */
    Slot addSlot(final String name);
    /**
     * Adds the card to the slot and creates the association between the card and the slot.
     * @param card The card to place in the given slot.
     * @param slot The slot that will receive the card.
     */
    void placeCard(final Card card, final Slot slot);
    /**
     * Moves one or more cards to another slot.
     * @param firstCard The card that is chosen to perform a move.
     * @param slot The slot where that card and any cards on top of that card will be moved to.
     */
    void moveCards(final Card firstCard, final Slot slot);
    /**
     * Flips the face state of the given card.
     * @param card The card whose face state will be flipped.
     */
    void flipCard(final Card card);
    /**
     * Restores the most recently recorded state.
     * @return false if there was nothing to undo.
     */
    boolean undo();
    /**
     * Postpones recording undo history and change notifications until the outermost transaction ends.
     */
    void beginTransaction();
    /**
     * Ends a transaction; the outermost one stores a history record of the table.
     */
    void endTransaction();
    /**
     * Ends a transaction without storing its history record.
     */
    void cancelTransaction();
    /**
     * @param name The name of the property.
     * @param value The value of the property.
     */
    <T> void setProperty(final String name, final T value);
    /**
     * Returns the value of a model-specific property.
     * @param name The name of the property.
     * @param defaultValue The default value if the named property cannot be found.
     * @return The property value.
     */
    <T> T getProperty(final String name, final T defaultValue);
    /**
     * @param card The card to associate with the physical card.
     * @param drawable The graphics resource to associate with the logical card.
     */
    void setDrawable(final Card card, final PhysicalCard drawable);
    /**
     * @param slot The slot to normalize.
     */
    void normalizeSlot(final Slot slot);
    /**
     * Discards the undo history.
     */
	void clearHistory();
}
