package com.britevo.solitairechampion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;


/**
 * Shows the splash for a moment, then opens the screen it was given and closes.
 */
public class BaseSplashScreenActivity extends Activity {
	static final long SHOW_MILLIS = 1500;
	private final Class<? extends Activity> next;

	public BaseSplashScreenActivity(Class<? extends Activity> next) {
		this.next = next;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// After SHOW_MILLIS (1.5 s) on the main thread the next screen opens, and finish() closes
		// the splash so that Back does not lead to it.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			startActivity(new Intent(this, next));
			finish();
		}, SHOW_MILLIS);
	}
}
