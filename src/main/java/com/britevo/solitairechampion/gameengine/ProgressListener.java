package com.britevo.solitairechampion.gameengine;

/**
 * Has the board drawn again when the progress changes, so that the screen shows it.
 */
final class ProgressListener {
	private final GameEngine engine;

	ProgressListener(GameEngine engine) {
		this.engine = engine;
	}

	final void onProgressChanged() {
		// Repaints through the board view, which has the table redraw itself.
		engine.getBoardView().repaint();
	}
}
