package com.britevo.solitairechampion.graphics;

/**
 * A change listener for a table that is painted whole on each redraw, so that no part needs to
 * be marked.
 */
public final class NoOpChangeListener implements ChangeListener {
	/**
	 * Empty, since the whole table is painted on each redraw.
	 */
	@Override
	public final void invalidate(Extent area) {
	}

	@Override
	public final void invalidateAll() {
	}
}
