/*
 * Yukon: a new KlondikeStrategy as the table and a new KlondikeLayoutProvider as the layout, on
 * each call, with the name Yukon.
 */
package com.britevo.solitairechampion.a;

import com.britevo.solitairechampion.gameengine.GameTable;
import com.britevo.solitairechampion.gameengine.LayoutSource;
import com.britevo.solitairechampion.gameengine.GameVariant;
import com.britevo.solitairechampion.gamestrategies.KlondikeLayoutProvider;
import com.britevo.solitairechampion.gamestrategies.KlondikeStrategy;

/**
 * Yukon: the rules and layout that KlondikeStrategy and KlondikeLayoutProvider give.
 */
public final class YukonVariant extends GameVariant {
	@Override
	public final GameTable getTable() {
		// The engine is given this table as the game's rules.
		return new KlondikeStrategy();
	}

	@Override
	public final LayoutSource getLayoutSource() {
		return new KlondikeLayoutProvider();
	}

	@Override
	public final String getName() {
		return "Yukon";
	}
}
