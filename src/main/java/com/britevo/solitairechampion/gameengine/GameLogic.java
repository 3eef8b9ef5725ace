package com.britevo.solitairechampion.gameengine;

import com.britevo.solitairechampion.graphics.Renderer;
import com.britevo.solitairechampion.model.DefaultLogicalModel;
import com.britevo.solitairechampion.model.PhysicalTable;
import com.britevo.solitairechampion.model.Slot;
import com.britevo.solitairechampion.settings.Preferences;

import java.util.Observable;
import java.util.Observer;

/**
 * Runs the game over the table of rules: starting and dealing, hints, the offer to finish, the
 * end of the game, and laying out the board when the cards or the layout change.
 */
final class GameLogic implements Observer {
	final DefaultLogicalModel model;
	final PhysicalTable slotModel;
	final GameTable table;
	private final Strategy strategy;
	private final Preferences preferences;
	GameProgressTracker progress;
	private final Renderer renderer;
	boolean over = false;
	boolean offered = false;

	GameLogic(DefaultLogicalModel model, PhysicalTable slotModel, LayoutSource layoutSource, GameTable table,
			  Strategy strategy, Preferences preferences, GameProgressTracker progress, Renderer renderer) {
		this.model = model;
		this.slotModel = slotModel;
		this.table = table;
		this.strategy = strategy;
		this.preferences = preferences;
		this.progress = progress;
		this.renderer = renderer;
		// Every change to the layout lays out the board again.
		layoutSource.addObserver(this);
		strategy.setTable(slotModel);
	}

	/**
	 * The table finds its slots, an empty table gets a new deal, and the auto-flip setting applies
	 * again.
	 */
	final void begin() {
		// The table finds its slots before reset and the check below.
		table.attachModel(model);
		table.reset();
		table.setAutoFlip(preferences.isAutoFlip());
		boolean empty = true;
		for (Slot slot : model.getSlots()) {
			// Any card in any slot means that a loaded game is kept.
			empty &= slot.isEmpty();
		}
		if (empty) {
			newGame();
		}
		// A loaded game that is already finished counts as over at once.
		over = table.isFinished();
		slotModel.layoutTable();
	}

	/**
	 * Deals in one transaction, so that the deal's turns are not kept for undo.
	 */
	final void newGame() {
		model.beginTransaction();
		table.newGame();
		model.endTransaction();
		// The history is cleared after the transaction ends, so undo cannot go back past the deal.
		model.clearHistory();
	}

	final void halt() {
		progress.pause();
	}

	/**
	 * The turn is over: the hint that it showed goes.
	 */
	final void endTurn() {
		slotModel.setHint(null);
	}

	/**
	 * After a load the table finds the loaded slots.
	 */
	final void prepare() {
		table.attachModel(model);
	}

	final boolean canAutoFinish() {
		return offered;
	}

	/**
	 * The turn being shown ends now.
	 */
	final void stopAll() {
		renderer.endTurn();
	}

	final boolean isOver() {
		return over;
	}

	/**
	 * Shows the table's hint on the board, when it has one.
	 */
	final boolean showHint() {
		InputListener hint = table.getHint();
		if (hint == null) {
			return false;
		}
		slotModel.setHint(hint);
		return true;
	}

	/**
	 * The cards have changed: an open carousel, which shows cards as they were, closes.
	 */
	final void onModelChanged() {
		// Closed first, so the carousel never shows the cards as they were before the change.
		strategy.close();
		table.reset();
		slotModel.layoutTable();
		renderer.beginTurn();
	}

	final void setProgress(GameProgressTracker progress) {
		this.progress = progress;
	}

	/**
	 * The layout has changed.
	 */
	@Override
	public final void update(Observable layoutSource, Object o) {
		slotModel.layoutTable();
	}
}
