package com.britevo.solitairechampion.graphics;

/**
 * A mutable rectangle on the table, held by its corners in pixels.
 */
public final class Extent {
	private int left;
	private int top;
	private int right;
	private int bottom;

	/**
	 * A square of the given size at (x, y).
	 */
	public Extent(int x, int y, int size) {
		setCorners(x, y, x + size, y + size);
	}

	public Extent(Point p, int width, int height) {
		set(p, width, height);
	}

	public final void setCorners(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public final void set(Point p, int width, int height) {
		setCorners(p.getX(), p.getY(), p.getX() + width, p.getY() + height);
	}

	/**
	 * Grows the rectangle by dx on the left and right and by dy at the top and bottom.
	 */
	public final void inflate(int dx, int dy) {
		// Negative values shrink the rectangle. inflate(10, 0) on an area 100 wide makes it 120
		// wide.
		setCorners(left - dx, top - dy, right + dx, bottom + dy);
	}

	/**
	 * @return 0 inside the rectangle, else the larger of the horizontal and vertical distances.
	 */
	public final int distanceTo(int x, int y) {
		// Points on the right and bottom edges count as inside. A point 5 to the left and 3 above
		// gives 5.
		int dx = Math.max(Math.max(left - x, x - right), 0);
		int dy = Math.max(Math.max(top - y, y - bottom), 0);
		return Math.max(dx, dy);
	}

	public final int getLeft() {
		return left;
	}

	public final int getTop() {
		return top;
	}

	public final int getRight() {
		return right;
	}

	public final int getBottom() {
		return bottom;
	}

	public final int getWidth() {
		// Corners at 10 and 30 give a width of 20.
		return right - left;
	}

	public final int getHeight() {
		return bottom - top;
	}
}
