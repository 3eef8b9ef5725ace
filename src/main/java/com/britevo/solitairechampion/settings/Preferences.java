/*
 * Keeps the auto-flip setting in the private "settings" store, where it is off until set, and
 * keeps one saved game as the private file game.sav. saveGame writes the record whole and loadGame
 * reads it back whole as bytes.
 */
package com.britevo.solitairechampion.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The player's settings, and the game saved when the game screen is left.
 */
public final class Preferences {
	private static final String AUTO_FLIP = "auto_flip";
	private static final String SAVED_GAME = "game.sav";
	private final Context context;
	private final SharedPreferences settings;

	public Preferences(Context context) {
		this.context = context;
		this.settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public final boolean isAutoFlip() {
		return settings.getBoolean(AUTO_FLIP, false);
	}

	public final void setAutoFlip(boolean enabled) {
		settings.edit().putBoolean(AUTO_FLIP, enabled).apply();
	}

	public final void saveGame(byte[] record) {
		// MODE_PRIVATE replaces any earlier save; a failed write is only logged, and the caller is
		// not told.
		try (FileOutputStream out = context.openFileOutput(SAVED_GAME, Context.MODE_PRIVATE)) {
			out.write(record);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return The saved game, or null when there is none.
	 */
	public final byte[] loadGame() {
		try (FileInputStream in = context.openFileInput(SAVED_GAME)) {
			ByteArrayOutputStream record = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read gives -1 at the end of the file, which ends the loop; a missing file throws and
			// gives null.
			for (int n; (n = in.read(buffer)) > 0; ) {
				record.write(buffer, 0, n);
			}
			return record.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
