package com.britevo.solitairechampion.model;

import java.util.Observable;

/**
 * A model that its views observe.
 */
public abstract class BaseModel extends Observable {
	/**
	 * Tells the observers that the model has changed.
	 */
	public void update() {
		// Without setChanged, notifyObservers tells nobody.
		setChanged();
		notifyObservers();
	}
}
