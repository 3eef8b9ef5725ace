package com.britevo.solitairechampion;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;

import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.model.MutableCard;
import com.britevo.solitairechampion.model.MutableSlot;
import com.britevo.solitairechampion.model.PhysicalCard;
import com.britevo.solitairechampion.model.PhysicalSlot;
import com.britevo.solitairechampion.model.PhysicalTable;
import com.britevo.solitairechampion.model.Slot;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The yukon game screen as a player uses it: touches on its board, its menu, and a way to lay out
 * the table as a test needs it. Cards are written as rank and suit ("TH" is the ten of hearts),
 * with a leading "-" when face down.
 */
final class GameScreen {
	/**
	 * Letters must follow the order of Card.Rank, because rank() and cards() index this string by
	 * ordinal.
	 */
	private static final String RANKS = "A23456789TJQK";
	/**
	 * Letters must follow the order of Card.Suit, for the same reason.
	 */
	private static final String SUITS = "CDHS";
	/**
	 * The controller builds the yukon class; the field holds it as this package's GameActivity so
	 * tests can reach engine, game and carousel.
	 */
	final ActivityController<com.britevo.solitairechampionhd.yukon.GameActivity> controller;
	GameActivity activity;

	GameScreen() {
		this(Robolectric.buildActivity(com.britevo.solitairechampionhd.yukon.GameActivity.class));
	}

	GameScreen(ActivityController<com.britevo.solitairechampionhd.yukon.GameActivity> controller) {
		this.controller = controller;
		activity = controller.setup().get();
		// Runs posted main-looper tasks so the deal is laid out before a test reads it.
		idle(0);
	}

	void recreate() {
		controller.recreate();
		// recreate() builds a new activity, so the old reference would be stale.
		activity = controller.get();
		idle(0);
	}

	View board() {
		return ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	PhysicalTable table() {
		return (PhysicalTable)activity.engine.getSlotModel();
	}

	Slot slot(String name) {
		for (PhysicalSlot physical : table().getPhysicalSlots()) {
			if (physical.getSlot().getName().equals(name)) {
				return physical.getSlot();
			}
		}
		// An unknown slot name fails the test with that name as the message.
		throw new AssertionError(name);
	}

	/**
	 * Empties every slot, then fills the named ones: "pile1=-KS,QH".
	 */
	void arrange(String... piles) {
		for (PhysicalSlot physical : table().getPhysicalSlots()) {
			((MutableSlot)physical.getSlot()).normalize();
		}
		for (String pile : piles) {
			String[] parts = pile.split("=");
			MutableSlot slot = (MutableSlot)slot(parts[0]);
			for (String code : parts[1].split(",")) {
				// Rank is the second-to-last letter and suit the last, so a leading "-" never
				// affects them.
				MutableCard card = (MutableCard)Card.create(suit(code), rank(code));
				if (code.startsWith("-")) {
					card.setFaceDown();
				}
				// The index equals the slot's size before the add, counting from 0 at the bottom.
				card.setIndex(slot.size());
				card.setSlot(slot);
				slot.addCard(card);
			}
		}
		// Without this refresh the drawn cards would not match the new model.
		activity.engine.refreshViews();
	}

	private static Card.Suit suit(String code) {
		// A letter outside SUITS gives index -1 and throws ArrayIndexOutOfBoundsException.
		return Card.Suit.values()[SUITS.indexOf(code.charAt(code.length() - 1))];
	}

	private static Card.Rank rank(String code) {
		return Card.Rank.values()[RANKS.indexOf(code.charAt(code.length() - 2))];
	}

	/**
	 * @return The cards of a slot, bottom first, in the same code.
	 */
	String cards(String name) {
		StringBuilder s = new StringBuilder();
		for (Card card : slot(name).getCards()) {
			s.append(s.length() > 0 ? "," : "").append(card.isFaceUp() ? "" : "-")
					.append(RANKS.charAt(card.getRank().ordinal())).append(SUITS.charAt(card.getSuit().ordinal()));
		}
		return s.toString();
	}

	Card card(String name, int index) {
		return slot(name).getCard(index);
	}

	static int midX(Card card) {
		PhysicalCard c = card.getDrawable();
		return c.getX() + c.getWidth() / 2;
	}

	static int midY(Card card) {
		PhysicalCard c = card.getDrawable();
		// A quarter of the height keeps the press in the top strip, which stays visible when later
		// cards in a pile overlap it.
		return c.getY() + c.getHeight() / 4;
	}

	private long down;

	void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			// Every event of one gesture carries the down time of its ACTION_DOWN.
			down = now;
		}
		MotionEvent event = MotionEvent.obtain(down, now, action, x, y, 0);
		board().dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Presses at a point, moves in steps to another, and lets go.
	 */
	void drag(int x, int y, int toX, int toY) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int step = 1; step <= 4; ++step) {
			// Four even steps; from x = 100 to 180 the moves go to 120, 140, 160 and 180.
			touch(MotionEvent.ACTION_MOVE, x + (toX - x) * step / 4, y + (toY - y) * step / 4);
		}
		touch(MotionEvent.ACTION_UP, toX, toY);
		// Runs tasks due within the double-tap timeout so whatever the release schedules is done
		// before the test checks.
		idle(ViewConfiguration.getDoubleTapTimeout());
	}

	void drag(Card card, String target) {
		Slot to = slot(target);
		PhysicalSlot place = to.getPhysical();
		int x = place.getPosition().getX() + place.getWidth() / 2;
		// An empty slot is hit at its centre; otherwise the drop lands 10 px below the top card's
		// press point.
		int y = to.isEmpty() ? place.getPosition().getY() + place.getHeight() / 2 : midY(to.getTopCard()) + 10;
		drag(midX(card), midY(card), x, y);
	}

	/**
	 * Presses and lets go at once; the tap is played when the time for a second one has passed.
	 */
	void tap(Card card) {
		touch(MotionEvent.ACTION_DOWN, midX(card), midY(card));
		// No idle here: the caller must wait past the double-tap timeout, and a second tap before
		// then makes a double tap.
		touch(MotionEvent.ACTION_UP, midX(card), midY(card));
	}

	void longPress(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The extra 10 ms makes sure the long-press timeout has passed. No ACTION_UP is sent; the
		// caller releases.
		idle(ViewConfiguration.getLongPressTimeout() + 10);
	}

	void menu(int item) {
		shadowOf(activity).clickMenuItem(item);
		idle(0);
	}

	static void idle(long millis) {
		// Advances the looper clock by millis and runs every task now due; 0 runs only what is due
		// already.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}
}
