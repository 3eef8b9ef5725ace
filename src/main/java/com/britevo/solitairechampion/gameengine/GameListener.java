package com.britevo.solitairechampion.gameengine;

/**
 * The game's actions, for the screen that offers them.
 */
public interface GameListener {
	/**
	 * @return False when there is nothing to undo.
	 */
	boolean undo();

	void newGame();

	void redeal();

	/**
	 * True while an offer to finish waits for an answer.
	 */
	boolean offersAutoFinish();

	/**
	 * Answers the offer to finish: yes plays the remaining cards to the foundations.
	 */
	void autoFinish(boolean accept);
}
