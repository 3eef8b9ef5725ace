package com.britevo.solitairechampion.graphics;

/**
 * A mutable point on the table, in pixels.
 */
public final class Point {
	private int x;
	private int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point(Point p) {
		this(p.x, p.y);
	}

	public Point(Point start, Offset offset) {
		this(start.x + offset.getDx(), start.y + offset.getDy());
	}

	/**
	 * The point at which a card whose left edge is at x is held, by the origin of its drag.
	 */
	public Point(int x, DragOrigin origin) {
		// The origin's y is already on the table, so only x is shifted: left 50 and dx 12 give
		// (62, y).
		this(x + origin.getDx(), origin.getY());
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void set(Point p) {
		set(p.x, p.y);
	}

	public final void shift(int dx, int dy) {
		set(x + dx, y + dy);
	}

	public final void add(Offset offset) {
		shift(offset.getDx(), offset.getDy());
	}

	/**
	 * @return The offset that leads from this point to the other.
	 */
	public final Offset offsetFrom(Point other) {
		// The other point minus this one: from (2, 3) to (5, 1) gives (3, -2).
		return new Offset(other.x - x, other.y - y);
	}

	/**
	 * @return A copy of this point, for use as the origin of an area.
	 */
	public final Point getOrigin() {
		return new Point(this);
	}

	/**
	 * Hashed by value yet mutable, so a point changed while it is a key in a hash set or map is no
	 * longer found there.
	 */
	@Override
	public final boolean equals(Object o) {
		return o instanceof Point && ((Point)o).x == x && ((Point)o).y == y;
	}

	@Override
	public final int hashCode() {
		return x * 31 + y;
	}
}
