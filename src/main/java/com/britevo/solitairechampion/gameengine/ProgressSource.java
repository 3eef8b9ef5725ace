package com.britevo.solitairechampion.gameengine;

/**
 * The game whose progress is kept.
 */
public interface ProgressSource {
	/**
	 * The name under which this game's progress is kept.
	 */
	String getName();
}
