package com.britevo.solitairechampion.gameengine;

/**
 * Ends the engine's turn once the board has shown it.
 */
public final class RendererListener {
	private final GameEngine engine;

	RendererListener(GameEngine engine) {
		this.engine = engine;
	}

	public final void onTurnDrawn() {
		// Called by the renderer once a turn's time has passed.
		engine.finishTurn();
	}
}
