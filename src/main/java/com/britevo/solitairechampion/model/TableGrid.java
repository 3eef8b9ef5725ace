package com.britevo.solitairechampion.model;

import java.util.Arrays;

/**
 * Picks the widest of three pile spacings (0 minimum, 1 comfortable, 2 maximum) at which every
 * downward pile added since the last reset still fits in the viewing depth.
 */
final class TableGrid {
	private final int viewingDepth;
	private int cardHeight;
	private final int[] faceUp = new int[3];
	private final int[] faceDown = new int[3];
	private final int[] tallest = new int[3];

	TableGrid(int viewingDepth) {
		this.viewingDepth = viewingDepth;
	}

	final void reset() {
		// Spacings and card height stay; only the piles are forgotten.
		Arrays.fill(tallest, 0);
	}

	final void setCardHeight(int height) {
		cardHeight = height;
	}

	final void setFaceUpSpacing(int level, int pixels) {
		faceUp[level] = pixels;
	}

	final void setFaceDownSpacing(int level, int pixels) {
		faceDown[level] = pixels;
	}

	final void addPile(int faceUpCount, int faceDownCount) {
		for (int level = 0; level < 3; ++level) {
			// Example: 4 face-up cards at 30, 3 face-down at 10 and a card 140 high give 120 + 30
			// + 140 = 290.
			int height = faceUpCount * faceUp[level] + faceDownCount * faceDown[level] + cardHeight;
			tallest[level] = Math.max(tallest[level], height);
		}
	}

	private int level() {
		int level = 2;
		// Falls back from maximum toward minimum. The minimum is taken even when the piles do not
		// fit it.
		while (level > 0 && tallest[level] > viewingDepth) {
			--level;
		}
		return level;
	}

	final int getFaceUpSpacing() {
		return faceUp[level()];
	}

	final int getFaceDownSpacing() {
		return faceDown[level()];
	}
}
