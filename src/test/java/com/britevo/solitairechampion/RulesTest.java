/*
 * Tests the Yukon rules directly on the live GameTable of a fresh game screen, taken from the
 * engine by reflection. Each test sets the slots with GameScreen.arrange and then calls canMove,
 * canPick or getHint, or watches the finish offer. canPick both judges and performs a pick, so
 * later asserts read the slots it changed.
 */
package com.britevo.solitairechampion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.britevo.solitairechampion.gameengine.GameEngine;
import com.britevo.solitairechampion.gameengine.GameTable;
import com.britevo.solitairechampion.gameengine.InputListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * The Yukon rules that the board rests on, on the game screen's own table: the deal, what may
 * move where, what a tap does, the hints and the offer to finish.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private GameScreen screen;
	private GameTable table;

	@Before
	public void open() throws ReflectiveOperationException {
		screen = new GameScreen();
		// The engine keeps its table in a private field named "table". Renaming that field breaks
		// every test here at setup.
		Field field = GameEngine.class.getDeclaredField("table");
		field.setAccessible(true);
		table = (GameTable)field.get(screen.activity.engine);
	}

	@Test
	public void dealUsesEachCardOnce() {
		// Removing "-" lets face-down and face-up codes compare alike. add returns false on a
		// repeated card, and 52 distinct codes mean a full deck.
		Set<String> cards = new HashSet<>();
		for (int k = 1; k <= 7; ++k) {
			for (String card : screen.cards("pile" + k).split(",")) {
				assertTrue(cards.add(card.replace("-", "")));
			}
		}
		assertEquals(52, cards.size());
	}

	@Test
	public void canMoveTakesOppositeColourOneLowerKingsOnEmptyAndFoundationsBySuit() {
		// QH goes on KS: opposite colour and one lower. QC is the same colour as KS, and 3D is not
		// one lower. Only a king goes on an empty pile, and a card may not go on a face-down top.
		// A foundation takes the next card of its suit (2H on AH), but not a covered card such as
		// 9S. An empty foundation takes an ace but not 3D. Once rearranged, KD may not go on AS.
		screen.arrange("pile1=KS", "pile2=-9C,QH,3D", "pile3=QC", "pile5=-KD", "pile6=9S,2H", "pile7=AS",
				"foundation1=AH");
		assertTrue(table.canMove(screen.card("pile2", 1), screen.slot("pile1")));
		assertFalse(table.canMove(screen.card("pile3", 0), screen.slot("pile1")));
		assertFalse(table.canMove(screen.card("pile2", 2), screen.slot("pile1")));
		assertTrue(table.canMove(screen.card("pile1", 0), screen.slot("pile4")));
		assertFalse(table.canMove(screen.card("pile3", 0), screen.slot("pile4")));
		assertFalse(table.canMove(screen.card("pile3", 0), screen.slot("pile5")));
		assertTrue(table.canMove(screen.card("pile6", 1), screen.slot("foundation1")));
		assertFalse(table.canMove(screen.card("pile6", 0), screen.slot("foundation1")));
		assertTrue(table.canMove(screen.card("pile7", 0), screen.slot("foundation2")));
		assertFalse(table.canMove(screen.card("pile2", 2), screen.slot("foundation2")));
		screen.arrange("pile1=AS", "pile5=KD");
		assertFalse(table.canMove(screen.card("pile5", 0), screen.slot("pile1")));
	}

	@Test
	public void canPickSendsAFittingTopCardUpOrTurnsAFaceDownOne() {
		// A successful pick moves the card: 2H joins AH, the face-down 5C is turned up, and AD
		// goes to foundation3, the first empty one. A covered card, a face-up card with no
		// foundation to go to, and a card already on a foundation are refused.
		screen.arrange("pile1=9S,2H", "pile2=-5C", "pile3=QC", "pile4=AD", "foundation1=AH", "foundation2=AS");
		assertFalse(table.canPick(screen.card("pile1", 0)));
		assertTrue(table.canPick(screen.card("pile1", 1)));
		assertEquals("AH,2H", screen.cards("foundation1"));
		assertFalse(table.canPick(screen.card("pile3", 0)));
		assertTrue(table.canPick(screen.card("pile2", 0)));
		assertEquals("5C", screen.cards("pile2"));
		assertTrue(table.canPick(screen.card("pile4", 0)));
		assertEquals("AD", screen.cards("foundation3"));
		assertFalse(table.canPick(screen.card("foundation3", 0)));
	}

	@Test
	public void hintTurnsFaceDownTopsFirstThenMovesCardsThatGainSomething() {
		// A face-down top comes first, even when a move such as QH onto KS is open; a null target
		// means "turn it". Next, 6S onto 7D is hinted with the follow-up 2H to foundation1, which
		// moving 6S uncovers. With only QH able to move between kings, nothing is gained and no
		// hint is given.
		screen.arrange("pile1=KS", "pile2=-3C,QH", "pile3=-5D");
		InputListener hint = table.getHint();
		assertEquals(screen.card("pile3", 0), hint.getCard());
		assertNull(hint.getTargetSlot());
		screen.arrange("pile1=-8C,2H,6S", "pile3=7D", "foundation1=AH");
		hint = table.getHint();
		assertEquals(screen.card("pile1", 2), hint.getCard());
		assertEquals(screen.slot("pile3"), hint.getTargetSlot());
		assertEquals(screen.card("pile1", 1), hint.getSecondCard());
		assertEquals(screen.slot("foundation1"), hint.getSecondTargetSlot());
		screen.arrange("pile1=KS,QH", "pile2=KC");
		assertNull(table.getHint());
	}

	@Test
	public void finishIsOfferedOnceAndOnlyForAnOrderedTable() {
		// While 2D lies on 4D the table is out of order, so sending 2S up offers nothing. Picking
		// 2D leaves only descending runs of alternating colour, and the offer appears after the
		// looper runs. After it is declined with the negative button, the next pick does not offer
		// it again.
		screen.arrange("pile1=3C,2H", "pile2=2S", "pile3=4D,2D", "foundation1=AH", "foundation2=AS",
				"foundation3=AD", "foundation4=AC");
		assertTrue(table.canPick(screen.card("pile2", 0)));
		assertFalse(screen.activity.game.offersAutoFinish());
		table.canPick(screen.card("pile3", 1));
		GameScreen.idle(0);
		assertTrue(screen.activity.game.offersAutoFinish());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameScreen.idle(0);
		assertFalse(screen.activity.game.offersAutoFinish());
		table.canPick(screen.card("pile1", 1));
		assertFalse(screen.activity.game.offersAutoFinish());
	}
}
