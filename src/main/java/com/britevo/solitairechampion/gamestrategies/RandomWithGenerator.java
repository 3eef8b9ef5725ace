package com.britevo.solitairechampion.gamestrategies;

import java.util.Random;

/**
 * A Random that draws its bits from a generator, seeded with the given seed.
 */
final class RandomWithGenerator extends Random {
	private static final long serialVersionUID = 1L;
	private final RandomGenerator generator;

	RandomWithGenerator(long seed, RandomGenerator generator) {
		this.generator = generator;
		// Random's own seed is not used for drawing, so the generator gets the seed here.
		generator.setSeed(seed);
	}

	@Override
	protected final int next(int bits) {
		// Random's other methods draw their bits through next, so nextInt and shuffles follow the
		// generator.
		return generator.next(bits);
	}
}
