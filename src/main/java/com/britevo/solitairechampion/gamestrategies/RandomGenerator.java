package com.britevo.solitairechampion.gamestrategies;

/**
 * A source of random bits for shuffling.
 */
public interface RandomGenerator {
	/**
	 * Called once by RandomWithGenerator's constructor, before any bits are drawn.
	 */
	void setSeed(long seed);

	/**
	 * @return An int whose low bits are random.
	 */
	int next(int bits);
}
