/*
 * Holds an ordered list of cards, filled with one card of each suit and rank by createDeck or card
 * by card from an empty start. It shuffles the list in place and deals it one card at a time
 * through nextCard. Add and shuffle cards before the first nextCard call.
 */
package com.britevo.solitairechampion.gamestrategies;

import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.model.Card.Rank;
import com.britevo.solitairechampion.model.Card.RankOrder;
import com.britevo.solitairechampion.model.Card.Suit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

public final class CardsShuffler {
    private ArrayList<Card> cards;
    private Iterator<Card> cardIterator;
    private RandomGenerator generator;

    private CardsShuffler() {
        cards = new ArrayList<Card>();
    }

    public static CardsShuffler createDeck() {
        CardsShuffler instance = new CardsShuffler();
        for (Suit suit : Card.allSuits()) {
        	for (Rank rank : Card.ranksInOrder(RankOrder.ACE_TO_KING)) {
                instance.addCard(Card.create(suit, rank));
            }
        }
        return instance;
    }
    
    public static CardsShuffler createEmpty() {
        return new CardsShuffler();
    }

    public final void addCard(Card card) {
        cards.add(card);
    }

    private void shuffleWith(Random random) {
        // The list is shuffled and then reversed, so nextCard deals from what was the end of the
        // shuffled order.
        Collections.shuffle(cards, random);
        Collections.reverse(cards);
    }

    public final void shuffleCards() {
        // Both paths seed from the current time in milliseconds. Two plain shuffles in the same
        // millisecond therefore produce the same permutation.
        if (generator == null) {
        	shuffleWith(new Random(System.currentTimeMillis()));
        } else {
        	shuffleWith(new RandomWithGenerator(System.currentTimeMillis(), generator));
        	
        }
    }

    public final Card nextCard() {
        // The iterator is created once and never reset. Adding a card after dealing starts makes
        // the ArrayList iterator throw ConcurrentModificationException. null is returned once
        // every card has been dealt.
        if (cardIterator == null) {
        	cardIterator = cards.iterator();
        }
        return cardIterator.hasNext() ? cardIterator.next() : null;
    }
    
	public final Iterable<Card> getCards() {
		// Returns the live list, so later adds and shuffles show through it.
		return cards;
	}
}
