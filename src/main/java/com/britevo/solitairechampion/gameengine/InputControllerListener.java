package com.britevo.solitairechampion.gameengine;

/**
 * Answers the input handlers' questions about the game, and carries their gestures to it.
 */
final class InputControllerListener {
	final GameEngine engine;

	InputControllerListener(GameEngine engine) {
		this.engine = engine;
	}

	/**
	 * An open carousel can be scrolled.
	 */
	final boolean canScroll() {
		// The reverse of canCarousel: a closed carousel can be opened, and an open one can be
		// scrolled.
		return !engine.strategy.isClosed();
	}

	final boolean canCarousel() {
		return engine.strategy.isClosed();
	}

	/**
	 * A new gesture ends the turn before it, which clears the hint.
	 */
	final void endGesture() {
		engine.finishTurn();
	}

	final void onDoubleTap() {
		engine.requestHint();
	}
}
