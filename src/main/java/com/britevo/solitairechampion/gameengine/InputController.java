package com.britevo.solitairechampion.gameengine;

import com.britevo.solitairechampion.graphics.GameView;
import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.model.LogicalModel;
import com.britevo.solitairechampion.model.PhysicalCard;
import com.britevo.solitairechampion.model.PhysicalTable;
import com.britevo.solitairechampion.model.Slot;
import com.britevo.solitairechampion.settings.Preferences;

import java.util.EnumMap;

/**
 * Sends each touch to the handler of the current mode: CarouselInputHandler while idle or while
 * a hint shows, TapInputHandler while a card is dragged on the board, DragInputHandler while the
 * carousel is open or scrolled.
 */
public final class InputController {
	enum Mode { DEFAULT, DRAG, SCROLL, CAROUSEL, HINT }

	final LogicalModel model;
	final PhysicalTable slotModel;
	final LayoutSource layoutSource;
	final GameTable table;
	final Strategy strategy;
	GameView boardView;
	InputControllerListener gesture;
	final Dispatcher dispatcher = new Dispatcher();
	final DragDetector dragDetector = new DragDetector();
	final TapHandler tapHandler = new TapHandler();
	int tapCount = 0;
	Mode mode = Mode.DEFAULT;
	/**
	 * Every Mode needs an entry here, since the dispatcher looks up the handler for the current
	 * mode with no fallback.
	 */
	private final EnumMap<Mode, InputHandler> handlers = new EnumMap<>(Mode.class);

	InputController(LogicalModel model, PhysicalTable slotModel, LayoutSource layoutSource, GameTable table,
					Strategy strategy, Preferences preferences) {
		this.model = model;
		this.slotModel = slotModel;
		this.layoutSource = layoutSource;
		this.table = table;
		this.strategy = strategy;
		// DEFAULT and HINT share one handler, and SCROLL and CAROUSEL share another, so what a
		// handler holds carries across those two modes.
		InputHandler idle = new CarouselInputHandler(this);
		InputHandler carousel = new DragInputHandler(this);
		handlers.put(Mode.DEFAULT, idle);
		handlers.put(Mode.HINT, idle);
		handlers.put(Mode.DRAG, new TapInputHandler(this));
		handlers.put(Mode.SCROLL, carousel);
		handlers.put(Mode.CAROUSEL, carousel);
	}

	final void setListener(InputControllerListener listener) {
		gesture = listener;
		// The board view comes from the listener's engine, so setListener must come before any
		// release or long press.
		boardView = listener.engine.getBoardView();
	}

	final void setMode(Mode mode) {
		this.mode = mode;
	}

	final boolean isIdle() {
		return mode == Mode.DEFAULT || mode == Mode.HINT;
	}

	/**
	 * The threshold widens the reach around a card; 0 means only a card exactly under the point.
	 */
	static Card findCard(InputController controller, int x, int y, int threshold) {
		PhysicalCard drawable = controller.slotModel.getDrawableAt(x, y, threshold);
		return drawable == null ? null : drawable.getCard();
	}

	/**
	 * Ends a drag on the board at the release. The dragged cards go back to their slot; after a
	 * drag that moved they then go to the slot marked under them when the rules allow it, and
	 * after a press that did not move the mode waits for the tap's timeout.
	 */
	final void release(boolean moved) {
		Card card = boardView.endDrag();
		Slot target = slotModel.getSelectedSlot();
		// The selection is cleared whether or not a move follows.
		slotModel.selectSlot(null);
		// A press that did not move stays in DRAG until its tap plays out.
		if (moved) {
			setMode(Mode.DEFAULT);
			if (card != null && target != null) {
				// The move runs in one transaction, like a deal.
				model.beginTransaction();
				table.moveCard(card, target);
				model.endTransaction();
			}
		}
	}

	/**
	 * Hands each touch to the handler of the current mode.
	 */
	final class Dispatcher {
		final boolean handlePress(int x, int y) {
			return handlers.get(mode).onPress(x, y);
		}

		final void handleDrag(int x, int y) {
			handlers.get(mode).onDrag(x, y);
		}

		final void handleRelease(int x, int y) {
			handlers.get(mode).onRelease(x, y);
		}

		final void handleLongPress(int x, int y) {
			handlers.get(mode).onLongPress(x, y);
		}

		final void handleTimeout() {
			handlers.get(mode).onTimeout();
		}
	}

	/**
	 * Tells whether a press starts a drag on the board, and starts it.
	 */
	final class DragDetector {
		final boolean isDrag(int x, int y) {
			// Asks the drag handler's own onPress, so a yes has already started the drag.
			return handlers.get(Mode.DRAG).onPress(x, y);
		}
	}

	/**
	 * Plays a tap on the card that was pressed: it goes to its foundation, or turns face up.
	 */
	final class TapHandler {
		Card card;

		final void handle() {
			// Null when the press hit no card; then the tap does nothing.
			if (card != null) {
				table.canPick(card);
			}
		}
	}
}
