/*
 * Runs one game variant on screen. onCreate builds the engine from createVariant()'s table and
 * layout, loads a game from the instance state or the preferences, and shows a BoardSurface that
 * passes touches to the engine's input handler. The activity observes the engine and its slot
 * model, and each change redraws the board and refreshes the title, the subtitle and the offer to
 * finish. A one-second timer ticks the engine only between onResume and onPause, and onPause saves
 * the game.
 */
package com.britevo.solitairechampion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.britevo.solitairechampion.gameengine.GameEngine;
import com.britevo.solitairechampion.gameengine.GameListener;
import com.britevo.solitairechampion.gameengine.GameProgress;
import com.britevo.solitairechampion.gameengine.GameVariant;
import com.britevo.solitairechampion.gameengine.InputHandler;
import com.britevo.solitairechampion.gameengine.LayoutSource;
import com.britevo.solitairechampion.gameengine.Strategy;
import com.britevo.solitairechampion.graphics.CardPictures;
import com.britevo.solitairechampion.graphics.CardRenderer;
import com.britevo.solitairechampion.graphics.Graphics;
import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.settings.Preferences;

import java.util.Observable;
import java.util.Observer;

/**
 * The game screen for the variant that createVariant() gives: it draws the engine's board,
 * sends it the touches, offers the game's actions in the action bar and shows the time and hints
 * under the title. Leaving it saves the game; it comes back from the instance state or the saved
 * game.
 */
public abstract class GameActivity extends Activity implements Observer {
	/**
	 * Bundle key for the engine's snapshot when the activity is recreated.
	 */
	static final String SNAPSHOT = "snapshot";
	static final long TICK_MILLIS = 1000;
	GameEngine engine;
	GameListener game;
	private LayoutSource layout;
	Strategy carousel;
	private Preferences preferences;
	private final CardRenderer cards = new CardRenderer();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private View board;
	/**
	 * True while the finish dialog shows, so that showState(), which runs on every change, does
	 * not open a second one.
	 */
	private boolean asking = false;
	/**
	 * Ticks the engine, then posts itself again, so it runs every TICK_MILLIS until onPause
	 * removes it.
	 */
	private final Runnable timer = new Runnable() {
		@Override
		public void run() {
			engine.tick();
			handler.postDelayed(this, TICK_MILLIS);
		}
	};

	/**
	 * Called once, in onCreate, for the table, the layout and the engine.
	 */
	protected abstract GameVariant createVariant();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Card.initialize();
		GameVariant variant = createVariant();
		layout = variant.getLayoutSource();
		carousel = new Strategy(layout);
		preferences = new Preferences(this);
		engine = new GameEngine(layout, variant.getTable(), cards, preferences, carousel, variant);
		game = engine.createGameListener();
		// When there is instance state, only its snapshot is read and the saved game is not; a
		// null record loads nothing.
		byte[] record = savedInstanceState != null ? savedInstanceState.getByteArray(SNAPSHOT) : preferences.loadGame();
		if (record != null) {
			engine.loadState(record);
		}
		// The board is built after the engine, because its fields take an input handler from the
		// engine.
		board = new BoardSurface(this);
		setContentView(board);
		// Observers are added only once the board exists, because update() invalidates it.
		engine.addObserver(this);
		engine.getSlotModel().addObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		engine.resume();
		handler.postDelayed(timer, TICK_MILLIS);
		showState();
	}

	@Override
	protected void onPause() {
		// The timer is removed first, so no tick reaches the engine after it pauses; the game is
		// then saved to the preferences.
		handler.removeCallbacks(timer);
		engine.pause();
		preferences.saveGame(engine.saveState());
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putByteArray(SNAPSHOT, engine.saveSnapshot());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game, menu);
		// The check mark starts from the stored setting.
		menu.findItem(R.id.auto_flip).setChecked(preferences.isAutoFlip());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.undo) {
			game.undo();
		} else if (id == R.id.new_game) {
			game.newGame();
		} else if (id == R.id.redeal) {
			game.redeal();
		} else if (id == R.id.hint) {
			engine.requestHint();
		} else if (id == R.id.auto_flip) {
			// The platform does not toggle a checkable item itself, so the mark is flipped here,
			// and the new value is stored and given to the engine.
			boolean enabled = !item.isChecked();
			item.setChecked(enabled);
			preferences.setAutoFlip(enabled);
			engine.setAutoFlip(enabled);
		} else {
			return super.onOptionsItemSelected(item);
		}
		// Any handled action may change the game, so the title and subtitle are refreshed.
		showState();
		return true;
	}

	/**
	 * The game or its board has changed.
	 */
	@Override
	public void update(Observable observable, Object o) {
		board.invalidate();
		showState();
	}

	/**
	 * Shows the progress, or that the game is won, and offers the finish when the game does.
	 */
	private void showState() {
		GameProgress progress = engine.getProgress();
		long seconds = progress.getSeconds();
		setTitle(progress.getName());
		// Seconds are split into minutes and seconds for the string: 125 seconds gives 2 and 5,
		// passed with the hint count.
		getActionBar().setSubtitle(getString(engine.isGameOver() ? R.string.won : R.string.progress,
				seconds / 60, seconds % 60, progress.getHints()));
		if (!asking && game.offersAutoFinish()) {
			asking = true;
			new AlertDialog.Builder(this)
					.setMessage(R.string.auto_finish)
					.setCancelable(false)
					.setPositiveButton(R.string.yes, (dialog, which) -> answer(true))
					.setNegativeButton(R.string.no, (dialog, which) -> answer(false))
					.show();
		}
	}

	private void answer(boolean accept) {
		asking = false;
		// autoFinish() withdraws the offer, so the showState() that follows does not ask again.
		game.autoFinish(accept);
		showState();
	}

	/**
	 * The board: laid out for its size, drawn with the carousel over it, and the way touches reach
	 * the engine (a long press, and the timeout for a second tap, are timed here).
	 */
	private final class BoardSurface extends View {
		private final InputHandler input = engine.createInputHandler();
		private final int slop;
		private int downX;
		private int downY;
		private boolean moved;
		private final Runnable longPress = () -> input.onLongPress(downX, downY);
		private final Runnable timeout = () -> input.onTimeout();

		BoardSurface(Context context) {
			super(context);
			setBackgroundColor(context.getColor(R.color.table));
			slop = ViewConfiguration.get(context).getScaledTouchSlop();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// The layout is rebuilt for each new view size, scaled by the screen density.
			layout.initLayout(CardPictures.CardsStyle.CLASSIC, w, h, getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Graphics g = new Graphics(canvas);
			engine.getBoardView().draw(g);
			// The carousel is drawn last, over the board.
			carousel.draw(g, cards);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int x = (int)event.getX();
			int y = (int)event.getY();
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downX = x;
					downY = y;
					moved = false;
					input.onPress(x, y);
					// The long press fires unless a move past the slop, or the release, cancels it
					// first.
					postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
					break;
				case MotionEvent.ACTION_MOVE:
					// A move inside the touch slop is not a drag: with a slop of 8, a move of 6
					// right and 6 down is about 8.5 and starts one.
					if (!moved && Math.hypot(x - downX, y - downY) > slop) {
						moved = true;
						removeCallbacks(longPress);
					}
					if (moved) {
						input.onDrag(x, y);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					removeCallbacks(longPress);
					input.onRelease(x, y);
					// After the timeout the input handler plays a waiting tap if no second press
					// came.
					postDelayed(timeout, ViewConfiguration.getDoubleTapTimeout());
					break;
				default:
					break;
			}
			// Taking every event keeps the rest of the gesture coming to this view.
			return true;
		}
	}
}
