/*
 * Stand-in for the outside analytics service that the app opens a session with. It keeps the
 * session on the device, logs it, and sends nothing anywhere.
 */
package analytics;

import android.content.Context;
import android.util.Log;

public final class AnalyticsSession {
	private static String key;

	private AnalyticsSession() {
	}

	public static void start(Context context, String apiKey) {
		key = apiKey;
		Log.i("AnalyticsSession", "session opened by " + context.getPackageName());
	}

	public static void end(Context context) {
		key = null;
		Log.i("AnalyticsSession", "session closed by " + context.getPackageName());
	}

	/**
	 * @return The key of the open session, or null when none is open.
	 */
	public static String openKey() {
		return key;
	}
}
