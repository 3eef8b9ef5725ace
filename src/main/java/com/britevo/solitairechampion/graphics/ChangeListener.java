package com.britevo.solitairechampion.graphics;

/**
 * Told which parts of the table must be painted again.
 */
public interface ChangeListener {
	/**
	 * Marks only the given area; invalidateAll marks the whole table.
	 */
	void invalidate(Extent area);

	void invalidateAll();
}
