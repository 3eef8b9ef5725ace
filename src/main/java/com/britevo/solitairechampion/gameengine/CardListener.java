/*
 * Callbacks that a GameTable sends to the listener given through setCardListener: card selection
 * and placement, foundation moves, slot lookup by name, state changes, wins and auto-finish
 * offers.
 */
package com.britevo.solitairechampion.gameengine;

import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.model.Slot;

public interface CardListener {
	
	void offerAutoFinish();
	
	void clear();
	
	void onGameWon();
	
	void onStateChanged();
	
	void selectCard(Card card);
	
    void deselectCard(Card card);
    
    void placeCard(Card card, Slot slot);
    
    Slot findSlot(String name);
    
	void placeOnFoundation(Card card, Slot slot);

}
