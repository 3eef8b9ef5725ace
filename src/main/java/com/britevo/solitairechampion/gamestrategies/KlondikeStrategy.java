/*
 * Applies Klondike rules to a LogicalModel: dealing, redealing, legality checks for moves and
 * picks, auto-finishing and win detection. Slots are found by the names pile1 to pile7 and
 * foundation1 to foundation4. setCardListener must run before attachModel, and reset must run
 * after it so that the tableau and foundations lists, which HintFinder also reads, hold the
 * model's slots. Placements are handed to the CardListener. After a move, updateGameState reports
 * a win, optionally touches face-down tops and offers auto-finish once.
 */
package com.britevo.solitairechampion.gamestrategies;

import com.britevo.solitairechampion.gameengine.CardListener;
import com.britevo.solitairechampion.gameengine.GameTable;
import com.britevo.solitairechampion.gameengine.InputListener;
import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.model.LogicalModel;
import com.britevo.solitairechampion.model.Slot;

import java.util.ArrayList;

public class KlondikeStrategy implements GameTable {
	/**
	 * Filled by reset in pile order, so index 0 is pile1; package-visible so HintFinder can read
	 * it.
	 */
	ArrayList<Slot> tableau = new ArrayList<Slot>();
	ArrayList<Slot> foundations = new ArrayList<Slot>();
	private LogicalModel model;
	private CardListener cardListener;
	private boolean autoFlip = false;
	private HintFinder hintFinder = new HintFinder(this);

	@Override
	public final void setCardListener(CardListener listener) {
		cardListener = listener;
	}

	@Override
	public final void attachModel(LogicalModel model) {
		this.model = model;

		// The listener's findSlot results are not kept; the strategy's own lists are filled from
		// the model in reset.
		for (int i = 0; i < 7; ++i) {
			String name = "pile" + (i+1);
			cardListener.findSlot(name);
		}

		for (int i = 0; i < 4; ++i) {
			String name = "foundation" + (i+1);
			cardListener.findSlot(name);
		}
	}

	@Override
	public final void reset() {
		tableau.clear();
		foundations.clear();

		for (int i = 0; i < 7; ++i) {
			String name = "pile" + (i+1);
			tableau.add(model.findSlot(name));
		}

		for (int i = 0; i < 4; ++i) {
			String name = "foundation" + (i+1);
			foundations.add(model.findSlot(name));
		}
	}

	@Override
	public final void newGame() {
		reset();

		CardsShuffler deck = CardsShuffler.createDeck();
		deck.shuffleCards();
		cardListener.clear();

		Slot slot = model.findSlot("pile1");
		// pile1 gets a single card that is not flipped here; the final loop turns it face up if
		// needed.
		model.placeCard(deck.nextCard(), slot);

		// Running out of cards ends the dealing.
		dealing:
		{
			// Pile i+1 gets i flipped cards followed by five unflipped ones, so in total 1 + (1+5)
			// + ... + (6+5) = 52 cards are dealt.
			for (int i = 1; i < 7; i++) {
				String key = "pile" + (i+1);
				Slot target = model.findSlot(key);
				for (int pl = 0; pl < i; pl++) {
					Card card = deck.nextCard();
					if (card == null) {
						break dealing;
					}
					model.flipCard(card);
					model.placeCard(card, target);
				}

				for (int j = 0; j < 5; j++) {
					Card card = deck.nextCard();
					if ( card == null ) {
						break dealing;
					}
					model.placeCard(card, target);
				}
			}

			// This step is skipped when the deck ran out, because break dealing leaves the whole
			// block.
			for (Slot pile : tableau) {
				if( pile.isEmpty() == true ) {
					continue;
				}
				Card card = pile.getTopCard();
				if (card.isFaceUp()) {
					continue;
				}

				model.flipCard(card);
			}
		}

		cardListener.onStateChanged();
	}

	/**
	 * Each card of the pile is added to the shuffler before normalizeSlot is applied to the pile.
	 */
	private void recyclePile(Slot pile, CardsShuffler shuffler){
		for (Card card : pile.getCards()) {
			shuffler.addCard(card);
		}

		model.normalizeSlot(pile);
	}

	@Override
	public final void redeal() {
		// Only the seven piles are gathered, so foundations keep their cards; the whole redeal is
		// one model transaction.
		CardsShuffler shuffler = CardsShuffler.createEmpty();
		model.beginTransaction();

		for (int q = 0; q < 7; ++q) {
			String name = "pile" + (q + 1);
			Slot pile = model.findSlot(name);
			recyclePile(pile, shuffler);
		}

		shuffler.shuffleCards();

		// Face-down cards go round-robin over indices 1 to 6, and each time index 7 is reached the
		// start moves one pile right (1..6, then 2..6, then 3..6). Later piles therefore get more
		// face-down cards, and pile1 gets none.
		int rotation = 1;
		int level = 0;
		for (Card c : shuffler.getCards()) {
			if (c.isFaceUp()) {
				continue;
			}

			model.placeCard(c, tableau.get(rotation));

			rotation++;
			if (rotation == 7) {
				level++;
				rotation = level + 1;
			}
		}

		// Face-up cards then go on top, cycling over indices 0 to 6 and afterwards 1 to 6
		// repeatedly, so pile1 receives only the first face-up card.
		rotation = 0;
		for (Card c : shuffler.getCards()) {
			if (c.isFaceUp()) {
				model.placeCard(c, tableau.get(rotation));

				rotation++;
				if (rotation == 7) {
					rotation = 1;
				}
			}
		}

		model.endTransaction();
	}

	@Override
	public final Card pickCard(Card card) {
		Slot parent = model.slotOf(card);

		// Cards on a foundation are returned unchanged.
		if (isFoundation(parent)) {
			return card;
		}

		// If the picked card is not face up,
		// then return the first face up card lying on it.
		if (!card.isFaceUp()) {
			Card iter = card;
			while((iter = model.nextCard(iter)) != null) {
				if (iter.isFaceUp()) {
					return iter;
				}
			}

			// There is no face-up card above the picked face-down card.
			return null;
		}

		// If the picked card cannot be stacked,
		// then try to replace it with one
		// of its neighbours.
		if (canPlaceOnTableau(card) == false) {
			// The card below is tried first and the card above second; each must be face up and
			// fit some tableau slot. Otherwise the picked card itself is returned.
			Card prev = null;
			if (card.getIndex() > 0) {
				prev = parent.getCard(card.getIndex() - 1);
			}

			if (prev != null) {
				if ((prev.isFaceUp()) &&
					(canPlaceOnTableau(prev) == true)) {
					return prev;
				}
			}

			Card next = null;
			if ((card.getIndex() + 1) < parent.getCardCount()) {
				next = parent.getCard(card.getIndex() + 1);
			}

			if (next != null) {
				if ((next.isFaceUp()) &&
					(canPlaceOnTableau(next) == true)) {
					return next;
				}
			}
		}

		return card;
	}

	private boolean isFoundation(Slot slot) {
		for (Slot foundation : foundations) {
			if (foundation == slot) {
				return true;
			}
		}

		return false;
	}

	private void placeCard(Card card, Slot target) {
		if (isFoundation(target)) {
			cardListener.placeOnFoundation(card, target);
		} else {
			cardListener.placeCard(card, target);
		}
	}

	@Override
	public final void moveCard(Card card, Slot dest) {
		// Illegal moves are ignored, and the game state is updated only after a placement.
		if (canMove(card, dest) == false) {
			return;
		}

		placeCard(card, dest);
		updateGameState();
	}

	/**
	 * Returns true if the card fits any tableau slot, its own slot included.
	 */
	private boolean canPlaceOnTableau(Card toPlace) {
		for (Slot tableau_slot : tableau) {
			if (canStackOnTableau(toPlace, tableau_slot)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * An empty slot takes only a king. Otherwise the top must be face up, of the opposite colour,
	 * and a successor of toPlace.
	 */
	static boolean canStackOnTableau( Card toPlace, Slot tableau_slot ) {
		boolean canPlace = false;
		Card top = tableau_slot.getTopCard();
		if (top != null)
		{
			if (top.isOppositeColor(toPlace) &&
				top.isSuccessorOf(toPlace) &&
				top.isFaceUp()) {
				canPlace = true;
			}
		} else {
			if (toPlace.getRank() == Card.Rank.KING) {
				canPlace = true;
			}
		}

		return canPlace;
	}

	/**
	 * An empty foundation takes only an ace. Otherwise the card must share the top's suit and be
	 * its successor.
	 */
	static boolean canStackOnFoundation( Card card, Slot target ) {
		if (target.isEmpty() == true) {
			if (card.getRank() == Card.Rank.ACE) {
				return true;
			}
		} else {
			Card top = target.getTopCard();
			if (top.hasSameSuit(card) &&
				card.isSuccessorOf(top) ) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final boolean canMove(Card card, Slot target) {
		for (Slot tableau_slot : tableau) {
			if (tableau_slot == target) {
				return canStackOnTableau(card, tableau_slot);
			}
		}

		// Only the top card of a slot may go to a foundation.
		Slot parent = model.slotOf(card);
		if (parent.getTopCard() != card) {
			return false;
		}

		for (Slot foundation : foundations) {
			if (foundation != target) {
				continue;
			}

			return canStackOnFoundation(card, foundation);
		}

		return false;
	}

	@Override
	public final boolean canPick(Card card) {
		Slot parent = model.slotOf(card);
		boolean handled = false;

		// The transaction is committed when the pick did something and cancelled otherwise. On an
		// exception it is ended and the exception rethrown.
		try {
			model.beginTransaction();

			if (parent.getTopCard() == card) {
				// A face-down top card is passed to the listener,
				// a face-up one is placed on a matching foundation
				// when possible.
				if (!card.isFaceUp()) {
					cardListener.selectCard(card);
					updateGameState();
					cardListener.deselectCard(card);
					handled = true;
				} else {
					for (Slot foundation : foundations) {
						// An ace goes to the first empty foundation unless it already sits on a
						// foundation. Any other card goes to the first foundation whose top has
						// the same suit and of which the card is a successor.
						if (card.isAce()) {
							if (foundation.isEmpty() == false) {
								continue;
							}
							if (foundations.contains(parent)) {
								continue;
							}
							placeCard(card, foundation);
							updateGameState();
							handled = true;
							break;
						} else {
							if (foundation.isEmpty()) {
								continue;
							}
							Card top = foundation.getTopCard();
							if (card.hasSameSuit(top) &&
								card.isSuccessorOf(top)) {
								placeCard(card, foundation);
								updateGameState();
								handled = true;
								break;
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			model.endTransaction();
			throw e;
		}

		if (handled) {
			model.endTransaction();
			return true;
		}

		model.cancelTransaction();
		return false;
	}

	private boolean isAutoFinishable() {
		// Every foundation must be non-empty. Each pile must be all face up, with alternating
		// colours and each card a successor of the one above it; empty piles pass.
		for (Slot foundation : foundations) {
			if (foundation.isEmpty() == true) {
				return false;
			}
		}

		for (Slot pile : tableau) {
			Card lesser = null;

			for (Card card : pile.getCards()) {
				if (!card.isFaceUp()) {
					return false;
				}

				if (lesser != null) {
					if (lesser.isOppositeColor(card) == false) {
						return false;
					}
					if (lesser.isSuccessorOf(card) == false) {
						return false;
					}
				}

				lesser = card;
			}
		}

		return true;
	}

	@Override
	public final void autoFinish() {
		model.beginTransaction();

		// This assertion is checked only when JVM assertions are enabled; otherwise autoFinish
		// proceeds regardless.
		assert isAutoFinishable();

		// First, aces on pile tops go to empty foundations.
		for (Slot pile : tableau) {
			Card last = pile.getTopCard();
			if (last != null) {
				assert last.isFaceUp();
				if (last.isAce()) {
					for (Slot foundation : foundations) {
						if (foundation.isEmpty() == true) {
							placeCard(last, foundation);
							break;
						}
					}
				}
			}
		}

		// Each pile top is checked once per rank, so a card is placed only if it is on top when
		// its rank comes up. target.getTopCard() relies on every foundation holding a card.
		for (Card.Rank rank : Card.ranksInOrder(Card.RankOrder.TWO_TO_ACE)) {
			for (Slot pile : tableau) {
				if (pile.isEmpty() == true) {
					continue;
				}

				Card top = pile.getTopCard();
				if (top.getRank() == rank) {
					for (Slot target : foundations) {
						assert top.isFaceUp();
						if (top.getSuit() == target.getTopCard().getSuit()) {
							placeCard(top, target);
							break;
						}
					}
				}
			}
		}

		// The transaction is closed before updateGameState, which can then report the win.
		model.endTransaction();

		updateGameState();
	}

	@Override
	public final boolean isFinished() {
		for (Slot tableau_slot : tableau) {
			if (tableau_slot.isEmpty() == false) {
				return false;
			}
		}

		return true;
	}

	private void updateGameState() {
		if (isFinished() == true) {
			cardListener.onGameWon();
		} else {
			// With autoFlip on, each face-down top card is selected and deselected.
			if (autoFlip == true) {
				for (Slot t : tableau) {
					if (t.isEmpty() == false) {
						if (t.getTopCard().isFaceUp()) {
							continue;
						}
						cardListener.selectCard(t.getTopCard());
						cardListener.deselectCard(t.getTopCard());
					}
				}
			}
			// The "auto_dismissed" property makes the offer to finish happen only once per model.
			if ((isAutoFinishable() == true) &&
				(model.getProperty("auto_dismissed", null) == null)) {
				cardListener.offerAutoFinish();
				model.setProperty("auto_dismissed", true);
			}
		}
	}

	@Override
	public final InputListener getHint() {
		return hintFinder.findHint();
	}

	@Override
	public final void setAutoFlip(boolean enabled) {
		autoFlip = enabled;
	}
}
