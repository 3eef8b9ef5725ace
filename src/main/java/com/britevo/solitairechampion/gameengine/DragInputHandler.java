/*
 * Handles input while the strategy's carousel is open. Presses, drags and releases inside the
 * strategy's area go to the carousel. Leaving the area closes it and hands control back. A drag
 * that leaves with a card held becomes a board drag in DRAG mode. A press or release outside
 * returns to DEFAULT mode and passes the same event to the dispatcher.
 */
package com.britevo.solitairechampion.gameengine;

import com.britevo.solitairechampion.graphics.DragOrigin;
import com.britevo.solitairechampion.graphics.Point;
import com.britevo.solitairechampion.model.Card;

final class DragInputHandler implements InputHandler {

	final InputController controller;

	DragInputHandler(InputController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onPress(int x, int y) {
		boolean drag;
		// Outside the area the carousel closes and the press goes to the dispatcher in DEFAULT
		// mode.
		boolean inside = controller.strategy.contains(x, y);
		if (inside) {
			controller.strategy.dragTo(x, y);
			drag = true;
		} else {
			controller.strategy.close();
			controller.setMode(InputController.Mode.DEFAULT);
			drag = controller.dispatcher.handlePress(x, y);
		}
		return drag;
	}

	@Override
	public final void onDrag(int x, int y) {
		// Inside the area only the y coordinate is used, to scroll the carousel.
		boolean inside = controller.strategy.contains(x, y);
		if (inside) {
			controller.strategy.scrollTo(y);
		} else {
			// With no dragged card, a move outside the area does nothing and the handler stays in
			// this mode.
			Card card = controller.strategy.getDraggedCard();
			if (card != null) {
				// The origin records the card's drawable x and the strategy's drag offset before
				// close() runs.
				DragOrigin origin = new DragOrigin(card.getDrawable().getX(), controller.strategy.getDragOffset());
				controller.strategy.close();
				controller.setMode(InputController.Mode.DRAG);
				Point position = new Point(card.getDrawable().getX(), origin);
				controller.boardView.beginDrag(card, position);
				// The current point is passed to the dispatcher so that the new board drag starts
				// where the pointer is.
				controller.dispatcher.handleDrag(x, y);
			}
		}
	}

	@Override
	public final void onRelease(int x, int y) {
		boolean inside = controller.strategy.contains(x, y);
		// A release inside the area is absorbed. Only a release outside closes the carousel and
		// leaves the mode.
		if (!inside) {
			controller.strategy.close();
			controller.setMode(InputController.Mode.DEFAULT);
			controller.dispatcher.handleRelease(x, y);
		}
	}

	@Override
	public final void onTimeout() {
	}

	@Override
	public final void onLongPress(int x, int y) {
		// A long press inside the area during a drag is ignored. Outside the area, the open
		// carousel is closed before a new one is tried at this point.
		if (controller.strategy.isDragging()) {
			boolean inside = controller.strategy.contains(x, y);
			if (inside) {
				return;
			}
			controller.strategy.close();
		}
		// If the carousel opens, the long press is treated as a press at the same point. The tap
		// count is reset so it cannot add to a double tap. If the carousel does not open, input
		// falls back to DEFAULT mode.
		boolean started = controller.strategy.openAt(x, y);
		if (started) {
			onPress(x, y);
			controller.tapCount = 0;
		} else {
			controller.setMode(InputController.Mode.DEFAULT);
		}
	}

}
