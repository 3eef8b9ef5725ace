/*
 * Checks the deal's progress and that the game survives leaving the screen. The first test
 * advances the looper with the activity paused and resumed, and checks that only resumed time
 * counts in the seconds and in the action bar subtitle. It then sets a table with every ace up and
 * checks that the progress value counts up after a tap. The second test plays a move and takes a
 * hint, destroys the activity, and opens a new one that must show the same cards, hint count and
 * undo step. It also checks that this survives recreation.
 */
package com.britevo.solitairechampion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.britevo.solitairechampion.gameengine.GameProgressTracker;
import com.britevo.solitairechampionhd.yukon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The progress of a deal, and the game kept when the screen is left.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressSaveTest {
	@Test
	public void progressTimesTheDealWhileShownAndCountsWhileFinishIsOffered() {
		GameScreen screen = new GameScreen();
		// 5.5 seconds show as 0:05.
		GameScreen.idle(5500);
		assertEquals("0:05 · Hints: 0", screen.activity.getActionBar().getSubtitle().toString());
		// The 5 seconds spent paused are not counted: 5.5 + 1.5 resumed seconds give 7.
		screen.controller.pause();
		GameScreen.idle(5000);
		screen.controller.resume();
		GameScreen.idle(1500);
		GameProgressTracker progress = (GameProgressTracker)screen.activity.engine.getProgress();
		assertEquals(7, progress.getSeconds());
		assertEquals(0, progress.getValue());
		screen.arrange("pile1=2S", "pile2=2H", "foundation1=AH", "foundation2=AS", "foundation3=AD", "foundation4=AC");
		screen.tap(screen.card("pile1", 0));
		GameScreen.idle(2400);
		// The value, 0 before the tap, reaches at least 2 within 2.4 seconds of sending 2S up.
		assertTrue(progress.getValue() >= 2);
	}

	@Test
	public void leavingSavesTheGameAndComingBackRestoresIt() {
		GameScreen screen = new GameScreen();
		screen.arrange("pile1=KS", "pile2=-4C,QH");
		screen.drag(screen.card("pile2", 1), "pile1");
		screen.menu(R.id.hint);
		// The full teardown saves the game, and the next GameScreen's new activity restores it.
		screen.controller.pause().stop().destroy();

		screen = new GameScreen();
		assertEquals("KS,QH", screen.cards("pile1"));
		assertEquals("-4C", screen.cards("pile2"));
		assertEquals(1, screen.activity.engine.getProgress().getHints());
		screen.menu(R.id.undo);
		assertEquals("-4C,QH", screen.cards("pile2"));
		// Only the drag was an undo step, since arranging is not recorded, so a second undo finds
		// nothing.
		assertFalse(screen.activity.game.undo());
		// Recreation keeps the undone table and the hint count.
		screen.recreate();
		assertEquals("-4C,QH", screen.cards("pile2"));
		assertEquals(1, screen.activity.engine.getProgress().getHints());
	}
}
