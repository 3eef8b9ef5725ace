/*
 * Handles tap mode. A press on a card that the table lets be picked starts a board drag, and drags
 * move that card. The timeout counts the tap and returns to DEFAULT mode.
 */
package com.britevo.solitairechampion.gameengine;

import com.britevo.solitairechampion.graphics.Point;
import com.britevo.solitairechampion.model.Card;

final class TapInputHandler implements InputHandler {

	final InputController controller;

	TapInputHandler(InputController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onPress(int x, int y) {
		boolean drag = false;
		Card card = InputController.findCard(controller, x, y, controller.layoutSource.getLayout().getGap());
		if (card != null) {
			Card pickedCard = controller.table.pickCard(card);
			// The drag uses the card that pickCard returns. A null return means no drag starts and
			// the press is reported as unhandled.
			if (pickedCard != null) {
				controller.boardView.beginDrag(pickedCard, new Point(x, y));
				drag = true;
			}
		}
		return drag;
	}

	@Override
	public final void onDrag(int x, int y) {
		controller.boardView.moveDrag(x, y);
	}

	@Override
	public final void onRelease(int x, int y) {
	}

	@Override
	public final void onTimeout() {
		// A timeout during an animation resets the count. Otherwise the tap is handled and
		// counted, and only the count reaching exactly 2 fires a double tap. For example, counts
		// 0, 1, 2 fire once, and a third tap makes 3 with no fire.
		if (!controller.boardView.isAnimating()) {
			controller.tapHandler.handle();
			++controller.tapCount;
			if (controller.tapCount == 2) {
				controller.gesture.onDoubleTap();
			}
		} else {
			controller.tapCount = 0;
		}
		controller.setMode(InputController.Mode.DEFAULT);
	}

	@Override
	public final void onLongPress(int x, int y) {
	}
}
