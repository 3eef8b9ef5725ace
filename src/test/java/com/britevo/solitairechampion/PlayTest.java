/*
 * Plays by touch on the game board. Each test gets a fresh GameScreen, sets the slots with card
 * codes, and then sends touch events through the GameScreen helpers. Results are read back as slot
 * codes and as card drawable positions. Between taps the looper is advanced so that a single tap
 * is played, and left still when two taps must count as a double tap.
 */
package com.britevo.solitairechampion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.britevo.solitairechampion.model.Card;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Play by touch on the game screen's board.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private GameScreen screen;

	@Before
	public void open() {
		screen = new GameScreen();
	}

	@Test
	public void dragMovesARunWhereTheRulesAllowAndElseBack() {
		// QH may not go on KH because both are red, but it may go on KS. JS lies on the queen, so
		// dragging the queen carries JS as a run.
		screen.arrange("pile1=KS", "pile2=-2C,QH,JS", "pile3=KH");
		Card queen = screen.card("pile2", 1);
		int x = queen.getDrawable().getX();
		screen.drag(queen, "pile3");
		assertEquals("-2C,QH,JS", screen.cards("pile2"));
		// A refused drop puts the queen back at its starting x.
		assertEquals(x, queen.getDrawable().getX());
		screen.drag(queen, "pile1");
		assertEquals("KS,QH,JS", screen.cards("pile1"));
		// The face-down 2C left on top of pile2 stays face down after a drag.
		assertEquals("-2C", screen.cards("pile2"));
		// The moved queen is laid in line with the king it now sits on.
		assertEquals(screen.card("pile1", 0).getDrawable().getX(), queen.getDrawable().getX());
	}

	@Test
	public void draggedCardsStayUnderTheFinger() {
		screen.arrange("pile2=QH,JS");
		Card queen = screen.card("pile2", 0);
		int x = GameScreen.midX(queen);
		int y = GameScreen.midY(queen);
		assertFalse(screen.table().hasSelection());
		// One move after the press is enough to pick the queen up. Its midpoint then follows the
		// finger by exactly (+40, +50), and JS is still drawn below it.
		screen.touch(MotionEvent.ACTION_DOWN, x, y);
		screen.touch(MotionEvent.ACTION_MOVE, x + 40, y + 50);
		assertTrue(screen.table().hasSelection());
		assertEquals(x + 40, GameScreen.midX(queen));
		assertEquals(y + 50, GameScreen.midY(queen));
		assertTrue(screen.card("pile2", 1).getDrawable().getY() > queen.getDrawable().getY());
	}

	@Test
	public void tapSendsATopCardUpOrTurnsItAndTwoTapsReachTheDoubleTap() {
		// The 400 ms waits let the time for a second tap run out, so each tap plays alone. AS goes
		// to foundation2 because foundation1 already holds a heart, the face-down 5D is turned up,
		// and 9C, which lies under 8D, stays put.
		screen.arrange("pile1=AS", "pile2=-5D", "pile3=9C,8D", "pile4=2S", "foundation1=AH");
		screen.tap(screen.card("pile1", 0));
		GameScreen.idle(400);
		assertEquals("AS", screen.cards("foundation2"));
		screen.tap(screen.card("pile2", 0));
		GameScreen.idle(400);
		assertEquals("5D", screen.cards("pile2"));
		screen.tap(screen.card("pile3", 0));
		GameScreen.idle(400);
		assertEquals("9C,8D", screen.cards("pile3"));
		assertEquals(0, screen.activity.engine.getProgress().getHints());
		// Two taps on 8D without a wait between them count as a double tap, which raises the hint
		// count from 0 to 1.
		screen.tap(screen.card("pile3", 1));
		screen.tap(screen.card("pile3", 1));
		GameScreen.idle(400);
		assertEquals(1, screen.activity.engine.getProgress().getHints());
	}

	@Test
	public void longPressOpensTheCarouselWhichScrollsAndGivesACardToTheBoard() {
		// pile2 holds twelve face-up cards over one face-down card. A long press on the queen
		// followed by a release opens the carousel instead of starting a drag.
		screen.arrange("pile2=-2C,QH,JC,TD,9S,8H,7C,6D,5S,4H,3C,2D,AS", "pile3=QD");
		Card queen = screen.card("pile2", 1);
		int x = GameScreen.midX(queen);
		screen.longPress(x, GameScreen.midY(queen));
		screen.touch(MotionEvent.ACTION_UP, x, GameScreen.midY(queen));
		assertFalse(screen.activity.carousel.isClosed());
		// The step is half a card's height, and y is the middle of the first step below the pile's
		// top, 2 pixels down. The drag from y+step to y scrolls the carousel by one step and
		// leaves it open.
		int step = queen.getDrawable().getHeight() / 2;
		int y = screen.slot("pile2").getPhysical().getPosition().getY() + 2 + step / 2;
		screen.drag(x, y + step, x, y);
		assertFalse(screen.activity.carousel.isClosed());
		Card pile3 = screen.card("pile3", 0);
		// Dragging from the carousel onto QD moves JC and every card above it, so pile3 starts
		// QD,JC,TD and pile2 is left as -2C,QH. The carousel closes.
		screen.drag(x, y, GameScreen.midX(pile3), GameScreen.midY(pile3) + 10);
		assertTrue(screen.activity.carousel.isClosed());
		assertTrue(screen.cards("pile3").startsWith("QD,JC,TD"));
		assertEquals("-2C,QH", screen.cards("pile2"));
		screen.longPress(x, GameScreen.midY(queen));
		screen.touch(MotionEvent.ACTION_UP, x, GameScreen.midY(queen));
		// With the carousel opened again, a tap on pile3's queen closes it.
		screen.tap(pile3);
		assertTrue(screen.activity.carousel.isClosed());
	}
}
