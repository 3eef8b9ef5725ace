package com.britevo.solitairechampion.model;

import com.britevo.solitairechampion.graphics.Extent;
import com.britevo.solitairechampion.graphics.Point;

/**
 * Abstract base class for graphical items on the table (cards and slots)
 *
 */
public abstract class PhysicalItem {
	protected Point position;
	
	public PhysicalItem(Point p) {
		position = p;
	}
	
	/**
	 * Computes the distance between the point and the item's bounding box 
	 */
	public final int distanceTo(int x, int y) {
		// The box is rebuilt from the current width and height on each call, so a layout change is
		// picked up without caching.
		Extent bounds = new Extent(position, getWidth(), getHeight());
		return bounds.distanceTo(x, y);
	}
	
	public abstract int getWidth();
	public abstract int getHeight();
	
	/**
	 * Returns a new Extent each time; callers may keep or change it without affecting the item.
	 */
	public final Extent getExtent() {
		return new Extent(position, getWidth(), getHeight());
	}
}
