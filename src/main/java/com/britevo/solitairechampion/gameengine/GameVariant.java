package com.britevo.solitairechampion.gameengine;

/**
 * A variant of the game: its table of rules and the layout of its slots.
 */
public abstract class GameVariant implements ProgressSource {
	/**
	 * A variant also names itself, through ProgressSource, for the progress and the title.
	 */
	public abstract GameTable getTable();

	public abstract LayoutSource getLayoutSource();
}
