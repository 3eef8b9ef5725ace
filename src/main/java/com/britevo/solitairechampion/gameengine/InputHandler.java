package com.britevo.solitairechampion.gameengine;

/**
 * Takes the touches on the board, in board pixels.
 */
public interface InputHandler {
	/**
	 * @return True when the press starts a drag.
	 */
	boolean onPress(int x, int y);

	void onDrag(int x, int y);

	void onRelease(int x, int y);

	/**
	 * The time for a second tap has passed since a release.
	 */
	void onTimeout();

	/**
	 * Sent when a press is held for the long-press time without moving past the slop.
	 */
	void onLongPress(int x, int y);
}
