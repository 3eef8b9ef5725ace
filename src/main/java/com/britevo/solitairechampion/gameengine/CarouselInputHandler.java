/*
 * Handles input in the mode where a press can become a drag or a scroll and a long press on a card
 * opens the carousel. It keeps no state of its own. It reads the drag detector, gesture, layout
 * and models from the shared InputController and switches that controller's mode.
 */
package com.britevo.solitairechampion.gameengine;

import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.model.PhysicalCard;
import com.britevo.solitairechampion.model.PhysicalItem;
import com.britevo.solitairechampion.model.PhysicalSlot;

final class CarouselInputHandler implements InputHandler {

	final InputController controller;

	CarouselInputHandler(InputController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onPress(int x, int y) {
		// A press that the drag detector accepts is reported as handled and switches to DRAG.
		// Otherwise SCROLL is entered only if the gesture allows it, and the press is reported as
		// unhandled.
		boolean handled = controller.dragDetector.isDrag(x, y);
		if (handled) {
			controller.setMode(InputController.Mode.DRAG);
		} else if (controller.gesture.canScroll()) {
			controller.setMode(InputController.Mode.SCROLL);
		}
		// The gesture ends on every press, whichever branch ran.
		controller.gesture.endGesture();
		return handled;
	}

	@Override
	public final void onDrag(int x, int y) {
	}

	@Override
	public final void onRelease(int x, int y) {
		int gap = controller.layoutSource.getLayout().getGap();
		PhysicalItem slot = controller.slotModel.findItemAt(x, y, gap);
		if (slot instanceof PhysicalSlot) {
			((PhysicalSlot)slot).getSlot();
		} else if (slot instanceof PhysicalCard) {
			Card card = ((PhysicalCard)slot).getCard();
			if (!card.getDrawable().isRaised()) {
				PhysicalItem item = controller.slotModel.findItemAt(x, y, 0);
				card.getDrawable().equals(item);
				controller.table.canPick(card);
			}
		}
	}

	@Override
	public final void onTimeout() {
	}

	@Override
	public final void onLongPress(int x, int y) {
		// Only a card found with a gap of 0 counts, and the gesture must allow a carousel. The
		// mode switches to CAROUSEL before the dispatcher receives the long press.
		if (InputController.findCard(controller, x, y, 0) != null && controller.gesture.canCarousel()) {
			controller.setMode(InputController.Mode.CAROUSEL);
			controller.dispatcher.handleLongPress(x, y);
		}
	}

}
