/*
 * Passes the card style, table width, height and scale straight to CardLayoutStrategy and adds no
 * behaviour of its own.
 */
package com.britevo.solitairechampion.gamestrategies;

import com.britevo.solitairechampion.graphics.CardPictures;

public final class ClassicLayoutBuilder extends CardLayoutStrategy {
	public ClassicLayoutBuilder(CardPictures.CardsStyle cards, int width, int height, double scale) {
		super(cards, width, height, scale);
	}
}
