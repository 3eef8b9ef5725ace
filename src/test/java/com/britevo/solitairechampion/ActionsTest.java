/*
 * Tests the menu actions on a game screen set up from piles written as card lists, where a leading
 * "-" marks a face-down card. The actions are undo, new game and redeal, hint, auto-finish after a
 * tap, and auto-flip, which must also survive reopening the screen.
 */
package com.britevo.solitairechampion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampionhd.yukon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game's actions from the game screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
	private GameScreen screen;

	@Before
	public void open() {
		screen = new GameScreen();
	}

	@Test
	public void undoTakesBackTheLastMoveAndThenNothing() {
		screen.arrange("pile1=KS", "pile2=QH");
		screen.drag(screen.card("pile2", 0), "pile1");
		assertEquals("KS,QH", screen.cards("pile1"));
		screen.menu(R.id.undo);
		assertEquals("KS", screen.cards("pile1"));
		assertEquals("QH", screen.cards("pile2"));
		// After undo the queen is laid back at its own pile's x as well as in its list.
		assertEquals(screen.slot("pile2").getPhysical().getPosition().getX(), screen.card("pile2", 0).getDrawable().getX());
		// Only one move was made, so a second undo changes nothing.
		screen.menu(R.id.undo);
		assertEquals("QH", screen.cards("pile2"));
	}

	/**
	 * Pile k holds k-1 face-down cards under its face-up ones: 1, 6, 7, ... 11 cards.
	 */
	private void assertDealShape() {
		for (int k = 1; k <= 7; ++k) {
			String cards = screen.cards("pile" + k);
			// Pile 3, for example, must hold 7 cards, two of them face down.
			assertEquals(k == 1 ? 1 : k + 4, cards.split(",").length);
			assertEquals(k - 1, cards.split("-").length - 1);
		}
	}

	@Test
	public void newGameDealsAFreshDeckAndRedealKeepsTheShape() {
		screen.arrange("pile1=KS", "pile2=QH");
		screen.drag(screen.card("pile2", 0), "pile1");
		screen.menu(R.id.hint);
		screen.menu(R.id.new_game);
		assertDealShape();
		// A new game clears both the hint count and the undo history.
		assertEquals(0, screen.activity.engine.getProgress().getHints());
		assertFalse(screen.activity.game.undo());
		String before = screen.cards("pile7");
		screen.menu(R.id.redeal);
		assertDealShape();
		// Redeal keeps the shape but must not give the same pile 7.
		assertFalse(before.equals(screen.cards("pile7")));
	}

	@Test
	public void hintShowsTheMoveAndCountsItOnlyWhenThereIsOne() {
		screen.arrange("pile1=KS", "pile2=9D");
		// A 9 cannot go on a king, so there is no hint and the count stays 0.
		screen.menu(R.id.hint);
		assertNull(screen.table().getHintSource());
		assertEquals(0, screen.activity.engine.getProgress().getHints());
		screen.arrange("pile1=KS", "pile2=-3D,QH");
		screen.menu(R.id.hint);
		Card queen = screen.card("pile2", 1);
		assertEquals(queen.getDrawable().getPosition(), screen.table().getHintSource());
		assertNotNull(screen.table().getHintTarget());
		assertEquals(1, screen.activity.engine.getProgress().getHints());
		assertTrue(screen.activity.getActionBar().getSubtitle().toString().endsWith("Hints: 1"));
		screen.drag(queen, "pile1");
		// Waiting 200 ms outlasts the 150 ms turn, after which the hint is gone.
		GameScreen.idle(200);
		assertNull(screen.table().getHintSource());
	}

	@Test
	public void autoFinishIsOfferedOnceAndYesPlaysOutTheWin() {
		screen.arrange("pile1=3C,2H", "pile2=2S", "pile3=2D", "pile4=2C",
				"foundation1=AH", "foundation2=AS", "foundation3=AD", "foundation4=AC");
		assertFalse(screen.activity.engine.isGameOver());
		screen.tap(screen.card("pile2", 0));
		// The wait lets the move's turn end, so that the auto-finish offer can appear.
		GameScreen.idle(400);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameScreen.idle(0);
		assertEquals("AC,2C,3C", screen.cards("foundation4"));
		assertTrue(screen.activity.engine.isGameOver());
		assertTrue(screen.activity.getActionBar().getSubtitle().toString().startsWith("You won!"));
	}

	@Test
	public void autoFlipTurnsUpTheCardLeftOnTopAndIsKept() {
		screen.arrange("pile1=-5D,QH", "pile2=KS", "pile3=-4C,JC");
		// Auto-flip is still off, so the 5 stays face down.
		screen.drag(screen.card("pile1", 1), "pile2");
		assertEquals("-5D", screen.cards("pile1"));
		screen.menu(R.id.auto_flip);
		screen.drag(screen.card("pile3", 1), "pile2");
		assertEquals("4C", screen.cards("pile3"));
		// A fresh screen must read auto-flip back as on, so this time the 5 is turned up.
		screen.activity.finish();
		screen = new GameScreen();
		screen.arrange("pile1=-5D,QH", "pile2=KS");
		screen.drag(screen.card("pile1", 1), "pile2");
		assertEquals("5D", screen.cards("pile1"));
	}
}
