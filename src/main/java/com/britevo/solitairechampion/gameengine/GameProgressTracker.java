package com.britevo.solitairechampion.gameengine;

import android.os.SystemClock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Times the current deal while the game runs and counts its hints and its value; it is saved with
 * the game, stopped, and without its listeners.
 */
public final class GameProgressTracker implements GameProgress, Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;
	private long elapsed = 0;
	private int hints = 0;
	private int value = 0;
	/**
	 * Not serialized: a loaded tracker is stopped and has no listeners until they are added again.
	 */
	private transient boolean running;
	private transient long startedAt;
	private transient List<ProgressListener> listeners;

	GameProgressTracker(ProgressSource source) {
		name = source.getName();
	}

	final void addListener(ProgressListener listener) {
		// Made on first use, since the field is null after loading.
		if (listeners == null) {
			listeners = new ArrayList<>();
		}
		listeners.add(listener);
	}

	final void startTimer() {
		if (!running) {
			running = true;
			// Does nothing while running, so a second call does not restart the count.
			startedAt = SystemClock.elapsedRealtime();
		}
	}

	final void pause() {
		if (running) {
			// elapsedRealtime is monotonic and counts sleep: started at 10000 and paused at 12500,
			// this adds 2500 ms.
			elapsed += SystemClock.elapsedRealtime() - startedAt;
			running = false;
			changed();
		}
	}

	final void recordHint() {
		hints++;
		changed();
	}

	final void advance() {
		value++;
		changed();
	}

	/**
	 * Starts the count again for a new deal; a running timer goes on from zero.
	 */
	final void reset() {
		elapsed = 0;
		hints = 0;
		value = 0;
		// A running timer counts on from now; a stopped one gets a new start from startTimer.
		startedAt = SystemClock.elapsedRealtime();
		changed();
	}

	private void changed() {
		if (listeners != null) {
			for (ProgressListener listener : listeners) {
				listener.onProgressChanged();
			}
		}
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final long getSeconds() {
		long time = elapsed + (running ? SystemClock.elapsedRealtime() - startedAt : 0);
		// Whole seconds, truncated: 1999 ms gives 1.
		return time / 1000;
	}

	@Override
	public final int getHints() {
		return hints;
	}

	public final int getValue() {
		return value;
	}
}
