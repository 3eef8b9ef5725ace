package com.britevo.solitairechampion.animation;

/**
 * The fan of a dragged run of cards: it follows the points of the drag, and on each frame leans
 * the run a little with the drag's latest sideways motion.
 */
public final class Fan {
	private static final double LEAN_PER_PIXEL = 0.004;
	private static final double MAX_LEAN = 0.2;
	private int points = 0;
	private int lastX;
	private int motion;
	private double lean;

	public final void accumulate(int x, int y) {
		// The first point only sets lastX; each later point adds its sideways step to the motion.
		if (points++ > 0) {
			motion += x - lastX;
		}
		lastX = x;
	}

	public final boolean isEmpty() {
		return points == 0;
	}

	/**
	 * Starts a frame: the lean eases toward the motion since the last frame, which is then spent.
	 */
	public final void reset() {
		// The result is halved, then clamped to ±0.2: from lean 0 with 20 px of motion, (0 + 0.08)
		// / 2 = 0.04.
		lean = Math.max(-MAX_LEAN, Math.min(MAX_LEAN, (lean + motion * LEAN_PER_PIXEL) / 2));
		motion = 0;
	}

	/**
	 * @return The lean, in the card's units of rotation.
	 */
	public final double angle() {
		return lean;
	}

	/**
	 * @return The sideways room between fanned cards, in pixels.
	 */
	public static double spacing() {
		return 4;
	}

	/**
	 * @return How far a card at the given place in the run rises as the run leans.
	 */
	public final double offsetFor(int position) {
		// With a lean of 0.04, the card at position 3 rises by 3 × 0.04 × 10 = 1.2.
		return position * Math.abs(lean) * 10;
	}
}
