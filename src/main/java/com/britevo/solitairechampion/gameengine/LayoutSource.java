package com.britevo.solitairechampion.gameengine;

import com.britevo.solitairechampion.graphics.CardPictures;

import java.util.Observable;

/**
 * Makes the layout for a screen size; its observers lay the table out again when it changes.
 */
public abstract class LayoutSource extends Observable {
	public abstract Layout getLayout();

	public abstract void initLayout(CardPictures.CardsStyle cards, int width, int height, double scale);

	public abstract void reset();

	protected final void notifyLayoutChanged() {
		// Always marks the layout as changed, so the observers are told even when nothing else set
		// the flag.
		update(true);
	}

	public final Layout.Settings getCardMetrics() {
		return getLayout().getSettings();
	}

	/**
	 * Tells the observers to lay the table out again, when the layout is to be taken as changed.
	 */
	public final void update(boolean changed) {
		if (changed) {
			setChanged();
		}
		// Observable notifies only when marked changed, so update(false) reaches observers only if
		// a change is still pending.
		notifyObservers();
	}
}
