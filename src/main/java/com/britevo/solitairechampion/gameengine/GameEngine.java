/*
 * Builds and owns one game session. It creates the logical model, the physical table derived from
 * it, the renderer, board view, game logic and input controller, and wires listeners between them
 * and the supplied GameTable. The engine observes the logical model. Only while active, from the
 * end of resume() until pause(), it passes each change to its own observers and then to the game
 * logic. Saved state is the model's undo or redo data followed by the serialized progress tracker,
 * and loadState reads the two back in that order.
 */
package com.britevo.solitairechampion.gameengine;

import com.britevo.solitairechampion.settings.Preferences;
import com.britevo.solitairechampion.graphics.BoardView;
import com.britevo.solitairechampion.graphics.CardRenderer;
import com.britevo.solitairechampion.graphics.GameView;
import com.britevo.solitairechampion.graphics.Renderer;
import com.britevo.solitairechampion.model.BaseModel;
import com.britevo.solitairechampion.model.DefaultLogicalModel;
import com.britevo.solitairechampion.model.PhysicalTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.Observable;
import java.util.Observer;

public final class GameEngine extends Observable implements Observer {
	static boolean debugEnabled = false;

	/**
	 * Model used by renderer.
	 */
	private PhysicalTable slotModel;
	/**
	 * Game model, used to store state.
	 */
	private DefaultLogicalModel gameModel;
	/**
	 * Object which controls the game flow.
	 */
	GameLogic gameLogic;
	/**
	 * Flag used to specify whether a game is currently being played. True when a game is in progress.
	 */
	private boolean active = false;
	/**
	 * Table on which the cards are moved.
	 */
	GameTable table;
	/**
	 * Renders the game board on the screen.
	 */
	private BoardView boardView;
	/**
	 * Component responsible for handling user input
	 */
	InputController inputController;
	/**
	 * Renders cards as pictures.
	 */
	private Renderer renderer;
	/**
	 * Source of the current layout.
	 */
	private LayoutSource layoutSource;
	/**
	 * Drawing target given to each BoardView that initModels creates.
	 */
	private CardRenderer display;
	/**
	 * Object which implements a specific mechanics of the game.
	 */
	Strategy strategy;
	/**
	 * Application preferences.
	 */
	private Preferences preferences;
	/**
	 * Object used to track user progress.
	 */
	private GameProgressTracker progress;

	public GameEngine(LayoutSource layoutSource, GameTable table, CardRenderer display,
					  Preferences preferences, Strategy strategy, ProgressSource variant) {
		this.table = table;
		this.layoutSource = layoutSource;
		this.display = display;
		this.strategy = strategy;
		this.preferences = preferences;
		// The tracker must exist before initModels runs, because GameLogic receives it there.
		progress = new GameProgressTracker(variant);
		initTracker();
		initModels();
	}

	private void initTracker() {
		// Each call adds a listener. loadState calls this again so that the freshly read tracker
		// also reports to the engine.
		progress.addListener(new ProgressListener(this));
	}

	protected final void clampProgress() {
		Math.max(progress.getValue(), 9);
	}

	public final GameListener createGameListener() {
		return new GameListenerImpl(this);
	}

	public final InputHandler createInputHandler() {
		return new DefaultInputHandler(this);
	}

	private void initModels() {
		// The model is created and observed only on the first call. Later calls from rebuild()
		// reset the same model, so the engine is not registered as its observer twice.
		if (gameModel == null) {
			gameModel = new DefaultLogicalModel();
			gameModel.addObserver(this);
		} else {
			gameModel.reset();
		}
		// Everything from here on is recreated on every call and shares the one model, layout
		// source, table, strategy, preferences and tracker.
		slotModel = new PhysicalTable(layoutSource, gameModel);

		renderer = new Renderer(new RendererListener(this));
		boardView = new BoardView(display, slotModel, renderer);
		gameLogic = new GameLogic(gameModel, slotModel, layoutSource, table, strategy, preferences, progress, renderer);
		inputController = new InputController(gameModel, slotModel, layoutSource, table, strategy, preferences);
		inputController.setListener(new InputControllerListener(this));
		// Card events from the table go to the newly built GameLogic.
		table.setCardListener(new GameCardListener(gameLogic));
	}

	public final void pause() {
		// Clearing active first stops update() from forwarding model changes while the logic
		// halts.
		active = false;
		gameLogic.halt();
	}

	public final void resume() {
		// active is set last, so model changes fired while the logic begins and the timer starts
		// are not forwarded.
		gameLogic.begin();
		progress.startTimer();
		updateGameState();
		active = true;
	}

	public final void finishTurn() {
		gameLogic.endTurn();
		strategy.refresh();
	}

	public final void rebuild() {
		initModels();
	}

	public final BaseModel getSlotModel() {
		return slotModel;
	}

	public final GameView getBoardView() {
		return boardView;
	}

	private void writeProgress(OutputStream out) {
		try {
			// The tracker is written with Java serialization after whatever the caller already put
			// in the stream. An IOException is only printed, and the caller still returns the
			// buffer.
			ObjectOutputStream so = new ObjectOutputStream(out);
			so.writeObject(progress);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void loadState(byte[] statusBuffer) {
		// The model reads its part from the front of the stream. The rest is deserialized as the
		// tracker, in the layout that saveState and saveSnapshot write.
		ByteArrayInputStream ins = new ByteArrayInputStream(statusBuffer);
		gameModel.load(ins);
		try {
			ObjectInputStream oss = new ObjectInputStream(ins);
			progress = (GameProgressTracker)oss.readObject();
			// The deserialized tracker is a new object, so it gets its own listener and is handed
			// to the game logic. If reading fails, the old tracker stays, the error is only
			// printed, and refreshViews still runs.
			initTracker();
			gameLogic.setProgress(progress);
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		refreshViews();
	}

	public final byte[] saveState() {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// saveSnapshot differs only in writing the model's redo data instead of its undo data.
		gameModel.saveUndo(b);
		writeProgress(b);
		return b.toByteArray();
	}

	public final byte[] saveSnapshot() {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		gameModel.saveRedo(b);
		writeProgress(b);
		return b.toByteArray();
	}

	public final void refreshViews() {
		gameLogic.prepare();
		table.reset();
		layoutSource.update(strategy.isClosed());
	}

	public final void tick() {
		// Nothing happens while input is in progress. On an idle tick, progress advances only when
		// auto-finish is possible, and the table and strategy refresh every time.
		if (inputController.isIdle()) {
			if (gameLogic.canAutoFinish()) {
				progress.advance();
			}
			table.reset();
			strategy.refresh();
		}
	}

	public final void stopAnimation() {
		gameLogic.stopAll();
	}

	public final boolean isGameOver() {
		return gameLogic.isOver();
	}

	public final void requestHint() {
		// Hint mode, the hint count and the refresh all happen only if the logic actually showed a
		// hint.
		if (gameLogic.showHint()) {
			inputController.setMode(InputController.Mode.HINT);
			progress.recordHint();
			strategy.refresh();
		}
	}

	public final GameProgress getProgress() {
		return progress;
	}

	public final boolean isReady() {
		return true;
	}

	public final void setAutoFlip(boolean enabled) {
		table.setAutoFlip(enabled);
	}

	private void updateGameState() {
		gameModel.hasUndo();
	}

	@Override
	public final void update(Observable observable, Object o) {
		// Only notifications from the logical model count, and only while active. The engine's own
		// observers are notified before the game logic reacts.
		if (observable == gameModel && active) {
			setChanged();
			notifyObservers();
			updateGameState();
			gameLogic.onModelChanged();
		}
	}
}
