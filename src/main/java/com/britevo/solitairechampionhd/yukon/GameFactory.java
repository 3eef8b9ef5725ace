/*
 * Extends the shared factory, forwarding the context to its base and answering flurryId with a
 * constant string.
 */
package com.britevo.solitairechampionhd.yukon;

import android.content.Context;

import com.britevo.solitairechampion.a.BaseGameFactory;

public class GameFactory extends BaseGameFactory {

	public GameFactory(final Context context) {
		super(context);
	}

	@Override
	public String flurryId() {
		return "YOUR_FLURRY_API_KEY";
	}
}
