package com.britevo.solitairechampion.gameengine;

import com.britevo.solitairechampion.graphics.CardPictures;

/**
 * The values that a layout is built from: the card width, the spacings, and the part of the
 * screen's height (in percent) that the piles may use.
 */
public final class LayoutBuilder {
	public int cardSize;
	public CardPictures.CardsType cardsType;
	public CardPictures.CardsStyle cardsStyle;
	public int stepLarge;
	public int stepMedium;
	public int stepSmall;
	public int stepTight;
	public int gapDown;
	public int gapUp;
	public int fanCount;
	public int maxRows;
	public int maxHeight;

	/**
	 * Every call makes a new Layout from the values as they are now; later changes to the builder
	 * leave built layouts as they are.
	 */
	public final Layout build() {
		return new Layout(this);
	}
}
