package com.britevo.solitairechampion.graphics;

import com.britevo.solitairechampion.gameengine.RendererListener;

/**
 * Follows each turn of play from the change of the table until the frame that shows it is drawn,
 * then tells its listener.
 */
public final class Renderer {
	private final RendererListener listener;
	private boolean turn = false;

	public Renderer(RendererListener listener) {
		this.listener = listener;
	}

	public final void beginTurn() {
		turn = true;
	}

	/**
	 * True from a change of the table until it has been drawn.
	 */
	public final boolean isAnimating() {
		return turn;
	}

	public final void frameDrawn() {
		if (turn) {
			turn = false;
			listener.onTurnDrawn();
		}
	}
}
