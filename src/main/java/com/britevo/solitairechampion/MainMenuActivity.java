package com.britevo.solitairechampion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.britevo.solitairechampion.a.BaseGameFactory;

/**
 * The main menu: Play opens the app's own game screen. While it shows, the app's analytics
 * session, with the key from the app's GameFactory, is open.
 */
public class MainMenuActivity extends Activity {
	private BaseGameFactory factory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		findViewById(R.id.play).setOnClickListener(v ->
				startActivity(new Intent().setClassName(this, getPackageName() + ".GameActivity")));
		try {
			// The app must have a GameFactory in its package with a Context constructor; if it has
			// none, the menu fails with IllegalStateException.
			factory = (BaseGameFactory)Class.forName(getPackageName() + ".GameFactory").getConstructor(Context.class).newInstance(this);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Opened in onStart and closed in onStop, so a session spans exactly the time the menu is
		// visible.
		factory.startSession();
	}

	@Override
	protected void onStop() {
		factory.endSession();
		super.onStop();
	}
}
