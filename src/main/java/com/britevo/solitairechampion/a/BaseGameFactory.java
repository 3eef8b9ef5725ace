package com.britevo.solitairechampion.a;

import android.content.Context;

import analytics.AnalyticsSession;

/**
 * Gives the app's analytics key and opens and closes its analytics session.
 */
public abstract class BaseGameFactory {
	private final Context context;

	public BaseGameFactory(Context context) {
		this.context = context;
	}

	/**
	 * The key that the analytics session starts with.
	 */
	public abstract String flurryId();

	public final void startSession() {
		// Each start must be followed by endSession.
		AnalyticsSession.start(context, flurryId());
	}

	public final void endSession() {
		AnalyticsSession.end(context);
	}
}
