/*
 * Reuses the shared splash screen, passing this package's MainMenuActivity class to its
 * constructor.
 */
package com.britevo.solitairechampionhd.yukon;

import com.britevo.solitairechampion.BaseSplashScreenActivity;

public class SplashScreenActivity extends BaseSplashScreenActivity {
	public SplashScreenActivity() {
		super(MainMenuActivity.class);
	}
}
