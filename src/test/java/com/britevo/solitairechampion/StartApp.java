/*
 * Starts the app from its launcher intent and follows each started intent through splash, menu and
 * game. Each activity is built from the intent that the previous one started. Its decor view is
 * drawn into a PNG under target/screens and the file path is printed. The only check is that each
 * intent exists.
 */
package com.britevo.solitairechampion;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app from its launcher as a player would, to the game screen, and saves a picture of
 * each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void startToGame() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent's component names the launcher activity, which start() loads by class
		// name.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = start(launch);
		save(splash, "1-splash");
		// Advancing the looper by the splash's show time lets the splash start the menu.
		ShadowLooper.idleMainLooper(BaseSplashScreenActivity.SHOW_MILLIS, TimeUnit.MILLISECONDS);
		Activity menu = start(shadowOf(splash).getNextStartedActivity());
		save(menu, "2-menu");
		menu.findViewById(com.britevo.solitairechampionhd.yukon.R.id.play).performClick();
		Activity game = start(shadowOf(menu).getNextStartedActivity());
		save(game, "3-game");
	}

	/**
	 * The class comes from a name in the intent, so the cast is unchecked; an unknown name throws
	 * ClassNotFoundException.
	 */
	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws ClassNotFoundException {
		assertNotNull(intent);
		ComponentName component = intent.getComponent();
		Class<? extends Activity> type = (Class<? extends Activity>)Class.forName(component.getClassName());
		// The activity is built with the intent that started it, so it sees that intent. Idling
		// the looper afterwards runs the work posted during setup before the screen is drawn.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap matches the laid-out decor view; createBitmap refuses a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// The folder is made relative to the working directory.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getAbsolutePath());
	}
}
