package com.britevo.solitairechampion.graphics;

/**
 * The kinds of card pictures and their proportions.
 */
public final class CardPictures {
	public enum CardsType { SCALABLE, LARGE, XSMALL }

	public enum CardsStyle { CLASSIC }

	private CardPictures() {
	}

	/**
	 * @return The height of a card of the given width; cards are 7 by 5.
	 */
	public static int sizeOf(int width) {
		// Integer division rounds down: width 71 gives 497 / 5 = 99.
		return width * 7 / 5;
	}
}
