/*
 * Keeps one card's table position, rotation, tilt and raised state, and computes the screen box
 * these cover. Each setter that changes state invalidates the box through the given painter before
 * and after the change, so both the vacated and the newly covered areas repaint. Setting a value
 * it already holds triggers nothing. Width and height are read from the current layout on every
 * call, so a new layout takes effect at once.
 */
package com.britevo.solitairechampion.model;

import com.britevo.solitairechampion.gameengine.LayoutSource;
import com.britevo.solitairechampion.graphics.CardRenderer;
import com.britevo.solitairechampion.graphics.ChangeListener;
import com.britevo.solitairechampion.graphics.Extent;
import com.britevo.solitairechampion.graphics.Graphics;
import com.britevo.solitairechampion.graphics.Point;

public final class PhysicalCard extends PhysicalItem {
	private Card card;
	private LayoutSource layoutSource;
	private double angle;
	private boolean tilted = false;
	private double tiltOffset = 0;
	private boolean raised = false;
	
	/**
	 * The angle is stored in steps of this many degrees; draw and drawOverlay pass angle times 45
	 * to the renderer.
	 */
	private static int ROTATE_DEGREES = 45;
	
	/**
	 * Shared scratch box: getBounds, draw and drawOverlay all overwrite it, so an Extent returned
	 * by getBounds changes on the next such call.
	 */
	private Extent bounds = new Extent(0,0,0);
	
	public PhysicalCard(Card card, LayoutSource layoutSource) {
		super(new Point(0,0));
		this.card = card;
		this.layoutSource = layoutSource;
	}
	
	/**
	 * Returns a bounding box for the card.
	 * 
	 * Accounts for cards that might be rotated or tilted
	 */
	public final Extent getBounds() {
		int x = position.getX();
		int y = position.getY();
		int w = getWidth();
		int h = getHeight();
		if (raised) {
			// A raised card grows by a fifth of its width in both directions, e.g. w = 70 gives
			// grow 14, so the box is 84 wide and h + 14 high.
			int grow = w/5;
			w += grow;
			h += grow;
		}
		
		if (angle == 0) {
			if (!tilted) {
				bounds.setCorners(x,y,x+w,y+h);
			} else {
				// With w = 70 the box widens by 36 on each side to leave room for the tilt.
				int grow = (w + 2) / 2;
				bounds.setCorners(x - grow, y, x+w+grow,y+h);
			}
		} else {
			// Converts angle steps to radians; with angle 1 this is 45 degrees, and for w = 70, h
			// = 100 a sine of about 0.707 gives adjw 49 and adjh 70, widening the box by 70 left
			// and right and by 49 above and below.
			double rad = ((angle*ROTATE_DEGREES*2*Math.PI)/360);
			int adjw = (int)(w * Math.sin(Math.abs(rad)));
			int adjh = (int)(h * Math.sin(Math.abs(rad)));
		    bounds.setCorners(x - adjh, y - adjw, x+w+adjh,y+h+adjw);
		}
		bounds.inflate(1, 1);
		return bounds;
	}
	
	@Override
	public final int getWidth() {
		return layoutSource.getLayout().getCardWidth();
	}
	@Override
	public final int getHeight() {
		return layoutSource.getLayout().getCardHeight();
	}
	
	public final void draw(Graphics g, CardRenderer r) {
		// Drawing uses the plain unrotated box at normal size; the renderer receives rotation and
		// tilt as separate arguments.
		bounds.set(position, getWidth(), getHeight());
		r.drawCard(g, this, bounds, angle * ROTATE_DEGREES, tilted, tiltOffset);
	}

	public final void drawOverlay(Graphics g, CardRenderer r) {
		bounds.set(position, getWidth(), getHeight());
		r.drawCardOverlay(g, this, bounds, angle * ROTATE_DEGREES, tilted, tiltOffset);
	}
	
	public final void setPosition(int x, int y, ChangeListener painter) {
		if (position.getX() != x || position.getY() != y) {
			painter.invalidate(getBounds());
			position.set(x,y);
			painter.invalidate(getBounds());
		}
	}
	
	/**
	 * Sets the position of the card.
	 * 
	 * @param p The new position of the card.
	 */
	public final void setPosition(Point p, ChangeListener painter) {
		// Compares by value, so passing the same coordinates in a different Point does nothing.
		if (!position.equals(p)) {
			painter.invalidate(getBounds());
			position.set(p);
			painter.invalidate(getBounds());
		}
	}
	
	public final Point getPosition() {
		return position;
	}
	
	public final int getX() {
		return position.getX();
	}
	
	public final int getY() {
		return position.getY();
	}
	
	public final void setAngle(double angle, ChangeListener painter) {
		if (angle != this.angle) {
			painter.invalidate(getBounds());
			this.angle = angle;
			painter.invalidate(getBounds());
		}
	}
	
	public final void setTilt(double offset, ChangeListener painter) {
		// A repeated tilt to the same offset is ignored; a first tilt or any new offset
		// invalidates.
		if (!tilted || tiltOffset != offset) {
			painter.invalidate(getBounds());
			tilted = true;
			tiltOffset = offset;
			painter.invalidate(getBounds());
		}
	}
	
	public final void clearTilt(ChangeListener painter) {
		if (tilted) {
			painter.invalidate(getBounds());
			tilted = false;
			tiltOffset = 0;
			painter.invalidate(getBounds());
		}
	}
	
	public final Card getCard() {
		return card;
	}
	
	@Override
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		if ((o==null) || !getClass().equals(o.getClass())) {
			return false;
		}
		
		// Equality depends only on the class and the wrapped card; position, angle and raised or
		// tilted state are ignored.
		return card.equals(((PhysicalCard)o).card);
	}

	public final void raise(ChangeListener painter) {
		if (!raised) {
			painter.invalidate(getBounds());
			raised = true;
			painter.invalidate(getBounds());
		}
	}

	public final void lower(ChangeListener painter) {
		if (raised) {
			painter.invalidate(getBounds());
			raised = false;
			painter.invalidate(getBounds());
		}
	}
	public final boolean isRaised() {
		return raised;
	}

	public final boolean isActive() {
		return raised || tilted;
	}
	

}
