package com.britevo.solitairechampion.gameengine;

import com.britevo.solitairechampion.graphics.CardPictures;
import com.britevo.solitairechampion.graphics.Extent;
import com.britevo.solitairechampion.graphics.Point;
import com.britevo.solitairechampion.model.PhysicalSlot;

import java.util.HashMap;
import java.util.Map;

/**
 * The card size, the pile spacings and the place of each slot, by name, for one screen size.
 */
public final class Layout {
	public enum Spacing { MINIMUM, COMFORTABLE, MAXIMUM }

	/**
	 * The card metrics, and how far down the piles may reach.
	 */
	public final class Settings {
		public final int getWidth() {
			return cardWidth;
		}

		public final int getHeight() {
			return cardHeight;
		}

		public final int getPadding() {
			// For a 100 px wide card this is 5; for cards under 40 px wide it is 1.
			return Math.max(1, cardWidth / 20);
		}

		/**
		 * The part of the bounds' height (maxHeight in percent) below the top of the piles.
		 */
		public final int getViewingDepth() {
			// setBounds must come first. With a height of 1000, maxHeight 80 and a top of 50, this
			// is 1000 × 80 / 100 − 50 = 750.
			return bounds.getHeight() * maxHeight / 100 - bounds.getTop();
		}
	}

	private static final class Entry {
		final Point position;
		final PhysicalSlot.SlotType type;
		PhysicalSlot.Direction direction = PhysicalSlot.Direction.DOWN;

		Entry(Point position, PhysicalSlot.SlotType type) {
			this.position = position;
			this.type = type;
		}
	}

	private final int cardWidth;
	private final int cardHeight;
	private final int maxHeight;
	private final int[] faceUp;
	private final int[] faceDown;
	private final Map<String, Entry> slots = new HashMap<>();
	private final Settings settings = new Settings();
	private Extent bounds;

	Layout(LayoutBuilder builder) {
		cardWidth = builder.cardSize;
		// The height follows from the width through CardPictures.sizeOf.
		cardHeight = CardPictures.sizeOf(builder.cardSize);
		maxHeight = builder.maxHeight;
		// Indexed by the order of Spacing (MINIMUM, COMFORTABLE, MAXIMUM), so that enum's order
		// and these arrays must match.
		faceUp = new int[] {builder.gapDown, builder.stepSmall, builder.stepLarge};
		faceDown = new int[] {builder.gapUp, builder.stepTight, builder.stepMedium};
	}

	public final int getCardWidth() {
		return cardWidth;
	}

	public final int getCardHeight() {
		return cardHeight;
	}

	/**
	 * @return How near a touch must come to a card to reach it: the tightest spacing.
	 */
	public final int getGap() {
		// This is gapUp, the MINIMUM face-down spacing.
		return faceDown[0];
	}

	public final Settings getSettings() {
		return settings;
	}

	public final int getFaceUpSpacing(Spacing spacing) {
		return faceUp[spacing.ordinal()];
	}

	public final int getFaceDownSpacing(Spacing spacing) {
		return faceDown[spacing.ordinal()];
	}

	/**
	 * Registers a slot at the area's top-left corner; its cards fan downward until set otherwise.
	 */
	public final void addSlot(String name, PhysicalSlot.SlotType type, Extent area) {
		// Adding a name again replaces its entry and resets its direction to DOWN.
		slots.put(name, new Entry(new Point(area.getLeft(), area.getTop()), type));
	}

	public final void setDirection(String name, PhysicalSlot.Direction direction) {
		// The name must already be registered with addSlot; this getter and the next ones fail
		// with NullPointerException on an unknown name.
		slots.get(name).direction = direction;
	}

	public final Point getSlotPosition(String name) {
		return slots.get(name).position;
	}

	public final PhysicalSlot.SlotType getSlotType(String name) {
		return slots.get(name).type;
	}

	public final PhysicalSlot.Direction getDirection(String name) {
		return slots.get(name).direction;
	}

	public final void setBounds(Extent bounds) {
		this.bounds = bounds;
	}
}
