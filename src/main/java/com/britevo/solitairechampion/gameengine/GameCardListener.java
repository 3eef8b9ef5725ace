package com.britevo.solitairechampion.gameengine;

import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.model.Slot;

/**
 * Carries out on the game's model what the table of rules decides.
 */
final class GameCardListener implements CardListener {
	private final GameLogic logic;

	GameCardListener(GameLogic logic) {
		this.logic = logic;
	}

	/**
	 * The cards can all go up: the player is offered the finish.
	 */
	@Override
	public final void offerAutoFinish() {
		logic.offered = true;
	}

	/**
	 * Empties every slot before a new deal, and starts the game's state and progress again.
	 */
	@Override
	public final void clear() {
		for (Slot slot : logic.model.getSlots()) {
			logic.model.normalizeSlot(slot);
		}
		// Cleared together with the other state of the game.
		logic.model.setProperty("auto_dismissed", null);
		logic.over = false;
		logic.offered = false;
		// The layout and the progress start again for the new deal.
		logic.slotModel.reset();
		logic.progress.reset();
	}

	@Override
	public final void onGameWon() {
		logic.over = true;
	}

	/**
	 * A new deal is on the table: it is laid out.
	 */
	@Override
	public final void onStateChanged() {
		logic.slotModel.layoutTable();
	}

	/**
	 * A face-down card that is picked turns face up.
	 */
	@Override
	public final void selectCard(Card card) {
		// A card that is already face up is left as it is.
		if (!card.isFaceUp()) {
			logic.model.flipCard(card);
		}
	}

	@Override
	public final void deselectCard(Card card) {
		logic.slotModel.deselectCard(card);
	}

	@Override
	public final void placeCard(Card card, Slot slot) {
		logic.model.moveCards(card, slot);
	}

	/**
	 * Finds the slot, adding it to the model the first time.
	 */
	@Override
	public final Slot findSlot(String name) {
		Slot slot = logic.model.findSlot(name);
		// A name not yet in the model is added, so every name that is asked for gets a slot.
		return slot != null ? slot : logic.model.addSlot(name);
	}

	/**
	 * Puts the card on a foundation.
	 */
	@Override
	public final void placeOnFoundation(Card card, Slot slot) {
		logic.model.moveCards(card, slot);
	}
}
