/*
 * Checks the byte record that DefaultLogicalModel writes with saveUndo and reads with load. A
 * small model is built with one placed card, one flipped card and one move, plus a property. It is
 * saved, loaded into an empty model, and checked for cards, the slot each card points back to, the
 * property and the undo steps in order. A record whose list holds a Date is then fed both to a
 * model and to the live engine's loadState, and both keep the cards they had.
 */
package com.britevo.solitairechampion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.model.DefaultLogicalModel;
import com.britevo.solitairechampion.model.Slot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * What a saved record of the game's model holds, and that a record of another class is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
	/**
	 * pile1 ends with a face-up King of Spades under a face-down Queen of Hearts. The flip and the
	 * move are the two undoable steps, and the placing is not one, as the third undo below shows.
	 */
	private static DefaultLogicalModel model() {
		DefaultLogicalModel model = new DefaultLogicalModel();
		Slot pile = model.addSlot("pile1");
		Slot other = model.addSlot("pile2");
		model.placeCard(Card.create(Card.Suit.SPADES, Card.Rank.KING), pile);
		model.placeCard(Card.create(Card.Suit.HEARTS, Card.Rank.QUEEN), other);
		model.flipCard(other.getCard(0));
		model.moveCards(other.getCard(0), pile);
		model.setProperty("auto_dismissed", true);
		return model;
	}

	@Test
	public void recordHoldsSlotsCardsPropertiesAndUndoHistory() {
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		model().saveUndo(record);
		DefaultLogicalModel loaded = new DefaultLogicalModel();
		loaded.load(new ByteArrayInputStream(record.toByteArray()));
		Slot pile = loaded.findSlot("pile1");
		assertEquals("King of Spades face up", pile.getCard(0).toString());
		assertEquals("Queen of Hearts face down", pile.getCard(1).toString());
		// The loaded card must point to the very slot object of the loaded model, not to a copy.
		assertSame(pile, pile.getCard(1).getSlot());
		assertEquals(Boolean.TRUE, loaded.getProperty("auto_dismissed", null));
		// Undo runs newest first: the move is reversed (pile1 back to 1 card), then the flip (the
		// queen face up again in pile2), and then nothing is left to undo.
		assertTrue(loaded.undo());
		assertEquals(1, loaded.findSlot("pile1").size());
		assertTrue(loaded.undo());
		assertTrue(loaded.findSlot("pile2").getCard(0).isFaceUp());
		assertFalse(loaded.undo());
	}

	@Test
	public void recordOfAnotherClassIsRefused() throws IOException {
		ByteArrayOutputStream record = new ByteArrayOutputStream();
		// The record is a valid serialized list, but its element is a Date, not a slot.
		ArrayList<Object> slots = new ArrayList<>();
		slots.add(new Date());
		new ObjectOutputStream(record).writeObject(slots);
		DefaultLogicalModel model = model();
		model.load(new ByteArrayInputStream(record.toByteArray()));
		// After the refused load the model still has its king and queen in pile1.
		assertEquals(2, model.findSlot("pile1").size());

		// The same record goes through the engine on a real deal; pile7 is compared as card codes
		// from before and after.
		GameScreen screen = new GameScreen();
		String cards = screen.cards("pile7");
		screen.activity.engine.loadState(record.toByteArray());
		assertEquals(cards, screen.cards("pile7"));
	}
}
