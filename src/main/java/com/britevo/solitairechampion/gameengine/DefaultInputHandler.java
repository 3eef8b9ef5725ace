package com.britevo.solitairechampion.gameengine;

/**
 * Takes the board's touches for the engine's current input controller. A release leaves a tap
 * waiting: the next press, or the timeout, plays it; only a timeout ends a run of taps.
 */
final class DefaultInputHandler implements InputHandler {
	private final GameEngine engine;
	private boolean moved = false;
	private boolean tapWaiting = false;

	DefaultInputHandler(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final boolean onPress(int x, int y) {
		InputController controller = engine.inputController;
		// A waiting tap is played under the current mode, before the new press can change the
		// mode.
		if (tapWaiting) {
			tapWaiting = false;
			controller.dispatcher.handleTimeout();
		}
		moved = false;
		// Threshold 0: only a card exactly under the press counts; null when there is none.
		controller.tapHandler.card = InputController.findCard(controller, x, y, 0);
		return controller.dispatcher.handlePress(x, y);
	}

	@Override
	public final void onDrag(int x, int y) {
		moved = true;
		engine.inputController.dispatcher.handleDrag(x, y);
	}

	@Override
	public final void onRelease(int x, int y) {
		InputController controller = engine.inputController;
		controller.dispatcher.handleRelease(x, y);
		// Only a drag on the board is ended here; the other modes end their gestures in their own
		// handlers.
		if (controller.mode == InputController.Mode.DRAG) {
			controller.release(moved);
		}
		// Every release leaves a tap waiting, even one after a drag.
		tapWaiting = true;
	}

	@Override
	public final void onTimeout() {
		if (tapWaiting) {
			tapWaiting = false;
			engine.inputController.dispatcher.handleTimeout();
			// The tap count goes back to zero only here, so taps that follow each other before the
			// timeout keep counting.
			engine.inputController.tapCount = 0;
		}
	}

	/**
	 * A long press before any move puts back the cards that the press lifted, so that the idle
	 * handler can open the carousel.
	 */
	@Override
	public final void onLongPress(int x, int y) {
		InputController controller = engine.inputController;
		// A press that has already moved is a drag, so a long press no longer applies.
		if (moved) {
			return;
		}
		if (controller.mode == InputController.Mode.DRAG) {
			// The lifted cards go back before the idle handler takes the long press.
			controller.boardView.endDrag();
			controller.setMode(InputController.Mode.DEFAULT);
		}
		controller.dispatcher.handleLongPress(x, y);
	}
}
