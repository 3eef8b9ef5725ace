package com.britevo.solitairechampion.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named place on the table holding cards bottom first; the drawn slot is not saved with it.
 */
public abstract class Slot implements Serializable {
	private static final long serialVersionUID = 1L;
	protected final String name;
	protected final ArrayList<Card> cards = new ArrayList<>();
	/**
	 * Because it is transient, physical is null after loading until it is set again.
	 */
	protected transient PhysicalSlot physical;

	protected Slot(String name) {
		this.name = name;
	}

	/**
	 * Every slot made here is a MutableSlot, so model code can downcast the slots it receives.
	 */
	public static Slot create(String name) {
		return new MutableSlot(name);
	}

	public final String getName() {
		return name;
	}

	public final PhysicalSlot getPhysical() {
		return physical;
	}

	/**
	 * @return The last card placed, or null when the slot is empty.
	 */
	public final Card getTopCard() {
		return cards.isEmpty() ? null : cards.get(cards.size() - 1);
	}

	public final Card getCard(int index) {
		return cards.get(index);
	}

	public final int getCardCount() {
		return cards.size();
	}

	public final int size() {
		return cards.size();
	}

	public final boolean isEmpty() {
		return cards.isEmpty();
	}

	/**
	 * The live list, not a copy: changing it changes the slot.
	 */
	public final List<Card> getCards() {
		return cards;
	}
}
