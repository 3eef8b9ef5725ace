/*
 * Searches for one suggested move for a KlondikeStrategy, reading its tableau and foundations
 * lists and calling its canMove and stacking checks. findHint tries rules in a fixed order and
 * returns the first hit. It first looks for a face-down top card to turn, then a face-up card that
 * can leave a pile, then a face-up non-king bottom card, and finally a search based on the
 * foundations. A hint is an InputListener holding a card and its target, sometimes with a second
 * card and that card's target. When nothing qualifies, the result is null.
 */
package com.britevo.solitairechampion.gamestrategies;

import com.britevo.solitairechampion.gameengine.InputListener;
import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.model.Slot;

final class HintFinder {
	private final KlondikeStrategy owner;

	HintFinder(KlondikeStrategy owner) {
		this.owner = owner;
	}

	/**
	 * Foundations are tried before tableau slots, so a card that fits both is sent to a
	 * foundation. The card's own slot is skipped so it is never suggested onto itself. The result
	 * is null when nothing fits.
	 */
	private Slot findTargetSlot(Card card) {
		Slot parent = card.getSlot();
		for (Slot foundation : owner.foundations) {
			if (owner.canMove(card, foundation) == true) {
				return foundation;
			}
		}
		for (Slot tableau_slot : owner.tableau) {
			if (tableau_slot == parent) {
				continue;
			}
			if (owner.canMove(card, tableau_slot) == true) {
				return tableau_slot;
			}
		}

		return null;
	}

	private boolean isFoundation(Slot slot) {
		for (Slot foundation : owner.foundations) {
			if (foundation == slot) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Only the top card of each tableau slot is tried, in tableau order, and the first one canMove
	 * accepts onto slot becomes the hint; the result is null if none is accepted.
	 */
	private InputListener findMoveOnto(Slot slot) {
		InputListener hint = null;

		for (Slot tableau_slot : owner.tableau) {
			Card top = tableau_slot.getTopCard();
			if (top == null) {
				continue;
			}
			if (owner.canMove(top, slot) == true) {
				hint = new InputListener(top, slot);
				break;
			}
		}

		return hint;
	}

	/**
	 * For each rank in the order ranksInOrder gives, every foundation is walked, and an empty
	 * foundation is tried for a move on every pass. A non-empty foundation is tried when the loop
	 * rank follows its top card's rank. count tallies such matches that produced no move. With
	 * minimum set, the first such miss returns null; otherwise the search gives up once count
	 * exceeds the foundation count, e.g. on the fifth miss with four foundations.
	 */
	private InputListener findFoundationHint(boolean minimum) {
		InputListener result = null;
		int count = 0;

		for (Card.Rank rank : Card.ranksInOrder(Card.RankOrder.TWO_TO_ACE)) {
			for (Slot foundation : owner.foundations) {
				if (foundation.isEmpty() == true) {
					result = findMoveOnto(foundation);
					if (result != null) {
						return result;
					}
					continue;
				}

				Card top = foundation.getTopCard();
				if (Card.isNextRank(rank, top.getRank())) {
					result = findMoveOnto(foundation);
					if (result != null) {
						return result;
					}
					count++;
					if (minimum == true) {
						return null;
					}
				}
				if (count > (owner.foundations.size())) {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Unlike canMove, this does not require the card to be its slot's top, so a covered card can
	 * be judged as if it were already uncovered. A target in neither list gives false.
	 */
	private static boolean canStack( KlondikeStrategy owner, Card card, Slot target )
	{
		for (Slot tableau_slot : owner.tableau) {
			if (tableau_slot == target) {
				return owner.canStackOnTableau(card, target);
			}
		}

		for (Slot foundation : owner.foundations) {
			if (foundation != target) {
				continue;
			}

			return owner.canStackOnFoundation(card, foundation);
		}

		return false;
	}

	/**
	 * Earlier rules take priority, because each one returns as soon as it finds a move.
	 */
	public final InputListener findHint()
	{
		InputListener result = null;

		// A face-down top card comes back with no target, meaning the card should be turned over.
		for (Slot tableau_slot : owner.tableau) {
			Card top = tableau_slot.getTopCard();
			if (top == null) {
				continue;
			}
			if (!top.isFaceUp()) {
				return new InputListener(top, null);
			}
		}

		// Check if a face-up card can be moved off a tableau slot
		for (Slot tableau_slot : owner.tableau) {
			// Walks from the top card down and stops at the first face-down card, so only the
			// face-up run is considered; i is one past the card's index.
			for (int i = tableau_slot.getCardCount() ; i > 0 ; --i ) {
				Card card = tableau_slot.getCard( i - 1 );
				if (!card.isFaceUp()) {
					break;
				}

				Slot to = findTargetSlot(card);
				if (to == null) {
					continue;
				}

				Card base = null;
				if (i > 1) {
					base = tableau_slot.getCard(i-2);
				}

				if (base != null) {
					// Looks for where the card beneath could go once uncovered, trying foundations
					// first and then the other tableau slots.
					Slot baseTarget = null;
					if (base.isFaceUp()) {
						Slot parent = base.getSlot();
						for (Slot foundation : owner.foundations) {
							if (HintFinder.canStack(owner, base, foundation) == true) {
								baseTarget = foundation;
								break;
							}
						}

						if (baseTarget == null) {
							for (Slot other : owner.tableau) {
								if (other == parent) {
									continue;
								}
								if (owner.canMove(base, other) == true) {
									baseTarget = other;
									break;
								}
							}
						}

						// Only a foundation counts as a target for the card beneath
						if ((baseTarget != null) && (isFoundation(baseTarget) == false)) {
							baseTarget = null;
						}
					}

					// Skip moving a card that already lies correctly
					// on a face-up card, unless that card can then
					// go to a foundation.
					if ((base.isFaceUp()) &&
						(card.isOppositeColor(base) == true) &&
						(base.isSuccessorOf(card) == true) &&
						(baseTarget == null)) {
						continue;
					}

					// A combined hint is made only when the card goes to a tableau slot and the
					// card beneath can then go to a foundation.
					if ((baseTarget != null) && (isFoundation(to) == false)) {
						return new InputListener(card, to, base, baseTarget);
					}

					return new InputListener(card, to);
				} else if (card.getRank() != Card.Rank.KING) {
					// A bottom card is moved only if some king
					// lies on a face-down card and waits for an empty slot.
					for (Slot pile : owner.tableau) {
						for (Card candidate : pile.getCards()) {
							// A king counts only when it is face up and the card directly under it
							// is face down.
							if ((candidate.getRank() == Card.Rank.KING) &&
								(candidate.isFaceUp()) &&
								(candidate.getIndex() > 0) &&
								!candidate.getSlot().getCard(candidate.getIndex() - 1).isFaceUp()) {
								return new InputListener(card, to);
							}
						}
					}
				}
			}
		}

		// Check if the bottom card of a tableau slot can be moved elsewhere
		for (Slot tableau_slot : owner.tableau) {
			if (tableau_slot.isEmpty() == true) {
				continue;
			}

			// A face-up non-king at index 0 is suggested whenever it has any target, without the
			// king condition applied above.
			Card bottom = tableau_slot.getCard(0);
			if ((bottom.isFaceUp()) &&
				(bottom.getRank() != Card.Rank.KING)) {
				Slot target = findTargetSlot(bottom);
				if (target != null) {
					return new InputListener(bottom, target);
				}
			}
		}

		// The strict pass runs first, and the full pass is only the fallback.
		result = findFoundationHint(true);
		if (result != null) {
			return result;
		}

		return findFoundationHint(false);
	}
}
