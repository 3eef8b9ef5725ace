/*
 * Contract for the table the engine plays on. It covers dealing and redealing, checking and making
 * picks and moves, auto-finish, completion and hints, and it sends card events to the CardListener
 * it is given.
 */
package com.britevo.solitairechampion.gameengine;

import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.model.LogicalModel;
import com.britevo.solitairechampion.model.Slot;

public interface GameTable {
	void newGame();

	void reset();

	void setAutoFlip(boolean enabled);

	Card pickCard(Card card);

	void moveCard(Card card, Slot slot);

	boolean canMove(Card card, Slot slot);

	void setCardListener(CardListener listener);

	boolean canPick(Card card);

	void attachModel(LogicalModel model);

	void autoFinish();

	void redeal();

	boolean isFinished();

	InputListener getHint();
}
