package com.britevo.solitairechampion.model;

import java.util.ArrayList;
import java.util.List;

public class MutableSlot extends Slot {
	private static final long serialVersionUID = 1L;

	public MutableSlot(String name) {
		super(name);
	}

	public final void addCard(Card card) {
		cards.add(card);
	}

	public final void addCards(List<Card> moved) {
		cards.addAll(moved);
	}

	/**
	 * Removes the card and every card above it, and returns them bottom first.
	 */
	public final List<Card> removeCardsFrom(Card first) {
		// first must be in the slot; otherwise indexOf gives -1 and subList throws.
		List<Card> tail = cards.subList(cards.indexOf(first), cards.size());
		// A copy is taken before clearing, since clearing the view also empties it.
		List<Card> removed = new ArrayList<>(tail);
		tail.clear();
		return removed;
	}

	/**
	 * Empties the slot; the cards keep their own state for whoever takes them next.
	 */
	public final void normalize() {
		cards.clear();
	}

	public final void setPhysical(PhysicalSlot physical) {
		this.physical = physical;
	}
}
