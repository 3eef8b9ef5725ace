package com.britevo.solitairechampion.graphics;

import android.os.Handler;
import android.os.Looper;

import com.britevo.solitairechampion.gameengine.RendererListener;

/**
 * Times each turn of play: from a change of the table until its cards have had the time to be
 * shown in their new places; then it tells its listener.
 */
public final class Renderer {
	static final long TURN_MILLIS = 150;
	private final RendererListener listener;
	/**
	 * The main looper, so endTurn runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable end = this::endTurn;
	private boolean turn = false;

	public Renderer(RendererListener listener) {
		this.listener = listener;
	}

	public final void beginTurn() {
		turn = true;
		// A new turn before the end restarts the 150 ms wait, so the listener hears once, after
		// the last change.
		handler.removeCallbacks(end);
		handler.postDelayed(end, TURN_MILLIS);
	}

	public final boolean isAnimating() {
		return turn;
	}

	public final void endTurn() {
		// It may also be called early. It cancels the timer and tells the listener only while a
		// turn is open, so never twice for one turn.
		handler.removeCallbacks(end);
		if (turn) {
			turn = false;
			listener.onTurnDrawn();
		}
	}
}
