package com.britevo.solitairechampion.gameengine;

/**
 * The progress of the current deal, as the screen shows it.
 */
public interface GameProgress {
	String getName();

	/**
	 * Whole seconds, which the screen splits into minutes and seconds.
	 */
	long getSeconds();

	int getHints();
}
