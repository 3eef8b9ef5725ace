package com.britevo.solitairechampion.graphics;

import com.britevo.solitairechampion.gameengine.Layout;
import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.model.Slot;

/**
 * Finds where a hinted move starts and ends: the top-left corners of the card and of the place it
 * would take in its target slot.
 */
public final class LayoutMetrics {
	private final Layout layout;

	public LayoutMetrics(Layout layout) {
		this.layout = layout;
	}

	public final Point getSourcePoint(Card card, Slot target) {
		// A copy, so the hint point does not move with the card.
		return new Point(card.getDrawable().getPosition());
	}

	/**
	 * @return Null when the move has no target slot.
	 */
	public final Point getTargetPoint(Card card, Slot target) {
		if (target == null) {
			return null;
		}
		// The place is found at the minimum face-up spacing.
		Extent place = target.getPhysical().getCardBounds(layout.getFaceUpSpacing(Layout.Spacing.MINIMUM));
		return new Point(place.getLeft(), place.getTop());
	}
}
