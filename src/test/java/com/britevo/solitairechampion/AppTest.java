/*
 * Walks the app from splash to menu to game under Robolectric with native graphics, so views are
 * really measured and drawn. The splash test advances the main looper by the splash's show time
 * and checks that the menu was started and the splash is finishing. The menu test checks that an
 * analytics session is open and that the play button starts the game. The board test reads the
 * fresh deal through GameScreen, then draws the board into a bitmap and samples pixels of a
 * face-up card and a face-down card.
 */
package com.britevo.solitairechampion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampionhd.yukon.GameActivity;
import com.britevo.solitairechampionhd.yukon.MainMenuActivity;
import com.britevo.solitairechampionhd.yukon.R;
import com.britevo.solitairechampionhd.yukon.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import analytics.AnalyticsSession;

/**
 * The splash opens the menu, the menu opens the game, the game shows a Yukon deal.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
	@Test
	public void splashOpensTheMenuAndCloses() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// Nothing is started while the looper is held, so the menu is launched from a delayed post
		// and not from creation itself.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		GameScreen.idle(BaseSplashScreenActivity.SHOW_MILLIS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void menuOpensTheGameWithinAnAnalyticsSession() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// openKey returns a key only while a session is open, so this shows that setting up the
		// menu opened one with this key.
		assertEquals("YOUR_FLURRY_API_KEY", AnalyticsSession.openKey());
		menu.findViewById(R.id.play).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void boardShowsAFreshYukonDealLaidOutForTheScreen() {
		GameScreen screen = new GameScreen();
		// A Yukon pile k holds k-1 face-down cards under its face-up ones: 1 card for pile 1 and
		// k+4 otherwise, so pile 7 is 6 down and 5 up, and 1+6+7+8+9+10+11 = 52.
		for (int k = 1; k <= 7; ++k) {
			int y = -1;
			for (int i = 0; i < screen.slot("pile" + k).size(); ++i) {
				Card card = screen.card("pile" + k, i);
				assertEquals(i >= k - 1, card.isFaceUp());
				// Each card must lie strictly lower than the one beneath it; starting y at -1 lets
				// a first card at y = 0 pass.
				assertTrue(card.getDrawable().getY() > y);
				y = card.getDrawable().getY();
			}
			assertEquals(k == 1 ? 1 : k + 4, screen.slot("pile" + k).size());
		}
		for (int k = 1; k <= 4; ++k) {
			assertTrue(screen.slot("foundation" + k).isEmpty());
		}
		Bitmap picture = Bitmap.createBitmap(screen.board().getWidth(), screen.board().getHeight(), Bitmap.Config.ARGB_8888);
		screen.board().draw(new Canvas(picture));
		Card up = screen.card("pile1", 0);
		Card down = screen.card("pile7", 0);
		// The sample is taken 2 pixels below each card's top edge at its horizontal middle: a
		// face-up card shows white, and a face-down card shows the expected back colour.
		assertEquals(Color.WHITE, picture.getPixel(GameScreen.midX(up), up.getDrawable().getY() + 2));
		assertEquals(0xFF1565C0, picture.getPixel(GameScreen.midX(down), down.getDrawable().getY() + 2));
		// The width is read before the new layout, so the check shows that cards are sized again
		// when the board gets a new size.
		int width = up.getDrawable().getWidth();
		screen.board().layout(0, 0, 600, 400);
		assertNotEquals(width, screen.card("pile1", 0).getDrawable().getWidth());
	}
}
