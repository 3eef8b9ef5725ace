package com.britevo.logging;

import android.util.Log;

/**
 * Writes to the Android log under the simple name of the class it was made for.
 */
public final class Logger {
	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger getLogger(Class<?> type) {
		// The tag is the simple name only, so classes of the same name in different packages write
		// under the same tag.
		return new Logger(type.getSimpleName());
	}

	public final void debug(String message) {
		Log.d(tag, message);
	}

	public final void info(String message) {
		Log.i(tag, message);
	}
}
