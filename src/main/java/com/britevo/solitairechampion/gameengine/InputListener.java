package com.britevo.solitairechampion.gameengine;

import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.model.Slot;

/**
 * A hint: a card and the slot it may go to (none for a face-down card to turn), and sometimes a
 * second card that may then go to a second slot.
 */
public final class InputListener {
	private final Card card;
	private final Slot target;
	private final Card secondCard;
	private final Slot secondTarget;

	public InputListener(Card card, Slot target) {
		this(card, target, null, null);
	}

	/**
	 * For a one-step hint the second card and slot are null; for a face-down card to turn, target
	 * is null.
	 */
	public InputListener(Card card, Slot target, Card secondCard, Slot secondTarget) {
		this.card = card;
		this.target = target;
		this.secondCard = secondCard;
		this.secondTarget = secondTarget;
	}

	public final Card getCard() {
		return card;
	}

	public final Slot getTargetSlot() {
		return target;
	}

	public final Card getSecondCard() {
		return secondCard;
	}

	public final Slot getSecondTargetSlot() {
		return secondTarget;
	}
}
