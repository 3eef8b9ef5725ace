package com.britevo.solitairechampion.graphics;

/**
 * A distance between two points, in pixels.
 */
public final class Offset {
	private final int dx;
	private final int dy;

	/**
	 * Either part may be negative.
	 */
	public Offset(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public final int getDx() {
		return dx;
	}

	public final int getDy() {
		return dy;
	}
}
