/*
 * Passes each of the screen's game actions to the engine's GameLogic or table.
 */
package com.britevo.solitairechampion.gameengine;

/**
 * Carries the screen's actions to the engine's game.
 */
final class GameListenerImpl implements GameListener {
	private final GameEngine engine;

	GameListenerImpl(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final boolean undo() {
		return engine.gameLogic.model.undo();
	}

	@Override
	public final void newGame() {
		engine.gameLogic.newGame();
	}

	@Override
	public final void redeal() {
		engine.table.redeal();
	}

	@Override
	public final boolean offersAutoFinish() {
		return engine.gameLogic.canAutoFinish();
	}

	@Override
	public final void autoFinish(boolean accept) {
		// The offer is withdrawn whether or not it is accepted, so offersAutoFinish() then returns
		// false and the screen stops asking.
		engine.gameLogic.offered = false;
		if (accept) {
			engine.table.autoFinish();
		}
	}
}
