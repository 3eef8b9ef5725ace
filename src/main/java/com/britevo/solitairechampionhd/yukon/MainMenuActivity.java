/*
 * Reuses the shared main menu unchanged under this app's package.
 */
package com.britevo.solitairechampionhd.yukon;

public class MainMenuActivity extends com.britevo.solitairechampion.MainMenuActivity {
}
