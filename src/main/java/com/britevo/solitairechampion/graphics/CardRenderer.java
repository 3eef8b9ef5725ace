package com.britevo.solitairechampion.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.britevo.solitairechampion.model.Card;
import com.britevo.solitairechampion.model.PhysicalCard;
import com.britevo.solitairechampion.model.PhysicalSlot;

/**
 * Draws cards, slots and marks as plain shapes: a face shows its rank and one solid shape for its
 * suit (spades a triangle up, hearts a triangle down, diamonds a diamond, clubs a disc), red or
 * black; a back is blue.
 */
public final class CardRenderer {
	/**
	 * Indexed by rank ordinal, so the ranks must run from ace to king in this order.
	 */
	private static final String[] RANKS = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
	private static final int FACE = Color.WHITE;
	private static final int EDGE = Color.GRAY;
	/**
	 * Android ARGB ints: the high byte is opacity, so SLOT, SHADOW and PANEL are partly
	 * see-through.
	 */
	private static final int RED = 0xFFC62828;
	private static final int BLACK = 0xFF212121;
	private static final int BACK = 0xFF1565C0;
	private static final int BACK_FRAME = 0xFF90CAF9;
	private static final int SLOT = 0x80FFFFFF;
	private static final int MARK = 0xFFFFD600;
	private static final int SHADOW = 0x60000000;
	private static final int PANEL = 0xC0263238;

	public final void drawCard(Graphics g, PhysicalCard card, Extent box, double angle, boolean tilted, double tiltOffset) {
		Canvas canvas = g.canvas;
		Paint paint = g.paint;
		RectF r = rect(box);
		float w = r.width();
		// save and restore keep the rotation and skew from reaching later drawing.
		canvas.save();
		canvas.rotate((float)angle, r.centerX(), r.centerY());
		if (tilted) {
			// tiltOffset is in degrees; the skew leans the card sideways.
			canvas.skew((float)Math.tan(Math.toRadians(tiltOffset)), 0);
		}
		paint.setStyle(Paint.Style.FILL);
		Card c = card.getCard();
		if (c.isFaceUp()) {
			paint.setColor(FACE);
			drawCardShape(g, r);
			boolean red = c.getSuit() == Card.Suit.HEARTS || c.getSuit() == Card.Suit.DIAMONDS;
			paint.setColor(red ? RED : BLACK);
			// Sizes follow the width: a card 100 wide gets 34 px rank text, drawn 8 px in from its
			// left edge with its baseline 34 px down.
			paint.setTextSize(w * 0.34f);
			canvas.drawText(RANKS[c.getRank().ordinal()], r.left + w * 0.08f, r.top + w * 0.34f, paint);
			// A small suit mark near the top-right corner and a large one just below the middle.
			drawSuit(g, c.getSuit(), r.right - w * 0.22f, r.top + w * 0.22f, w * 0.13f);
			drawSuit(g, c.getSuit(), r.centerX(), r.centerY() + w * 0.12f, w * 0.26f);
		} else {
			paint.setColor(BACK);
			drawCardShape(g, r);
			paint.setColor(BACK_FRAME);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(Math.max(1, w / 20));
			// The frame is inset by an eighth of the width, then put back so that the edge below
			// outlines the whole card.
			r.inset(w / 8, w / 8);
			canvas.drawRoundRect(r, w / 16, w / 16, paint);
			r.inset(-w / 8, -w / 8);
		}
		// The grey edge is drawn last, over both faces and backs.
		paint.setColor(EDGE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		drawCardShape(g, r);
		canvas.restore();
	}

	/**
	 * Draws a lifted card with its shadow below it.
	 */
	public final void drawCardOverlay(Graphics g, PhysicalCard card, Extent box, double angle, boolean tilted, double tiltOffset) {
		RectF r = rect(box);
		// The shadow sits a twelfth of the width down and right. It is drawn first so that the
		// card covers it.
		r.offset(r.width() / 12, r.width() / 12);
		g.paint.setStyle(Paint.Style.FILL);
		g.paint.setColor(SHADOW);
		drawCardShape(g, r);
		drawCard(g, card, box, angle, tilted, tiltOffset);
	}

	/**
	 * An empty place is an outline; a foundation shows an A.
	 */
	public final void drawSlot(Graphics g, PhysicalSlot.SlotType type, Extent box) {
		RectF r = rect(box);
		g.paint.setColor(SLOT);
		g.paint.setStyle(Paint.Style.STROKE);
		g.paint.setStrokeWidth(2);
		drawCardShape(g, r);
		if (type == PhysicalSlot.SlotType.ACE_SLOT) {
			g.paint.setStyle(Paint.Style.FILL);
			g.paint.setTextSize(r.width() * 0.4f);
			// The A is centred, then the alignment goes back to left, because the shared paint
			// also draws the rank text in drawCard.
			g.paint.setTextAlign(Paint.Align.CENTER);
			g.canvas.drawText(RANKS[0], r.centerX(), r.centerY() + r.width() * 0.15f, g.paint);
			g.paint.setTextAlign(Paint.Align.LEFT);
		}
	}

	public final void drawHighlight(Graphics g, Extent box) {
		RectF r = rect(box);
		g.paint.setColor(MARK);
		g.paint.setStyle(Paint.Style.STROKE);
		g.paint.setStrokeWidth(4);
		drawCardShape(g, r);
	}

	/**
	 * Draws a line between two places of the given half size, with a dot where it ends.
	 */
	public final void drawArrow(Graphics g, Point from, Point to, int halfWidth, int halfHeight) {
		g.paint.setColor(MARK);
		g.paint.setStrokeWidth(4);
		g.canvas.drawLine(from.getX() + halfWidth, from.getY() + halfHeight, to.getX() + halfWidth, to.getY() + halfHeight, g.paint);
		g.paint.setStyle(Paint.Style.FILL);
		// halfWidth is half a card, so the dot's radius is a sixth of the card's width.
		g.canvas.drawCircle(to.getX() + halfWidth, to.getY() + halfHeight, halfWidth / 3f, g.paint);
	}

	/**
	 * The dark panel that the carousel shows its cards on.
	 */
	public final void drawPanel(Graphics g, Extent box) {
		g.paint.setColor(PANEL);
		g.paint.setStyle(Paint.Style.FILL);
		g.canvas.drawRect(rect(box), g.paint);
	}

	/**
	 * A card's outline, its corners rounded by a tenth of its width.
	 */
	private static void drawCardShape(Graphics g, RectF r) {
		g.canvas.drawRoundRect(r, r.width() / 10, r.width() / 10, g.paint);
	}

	private static RectF rect(Extent box) {
		return new RectF(box.getLeft(), box.getTop(), box.getRight(), box.getBottom());
	}

	/**
	 * s is half the shape's size, and the shape is centred on (x, y). Any suit other than clubs,
	 * spades or hearts is drawn as a diamond.
	 */
	private static void drawSuit(Graphics g, Card.Suit suit, float x, float y, float s) {
		if (suit == Card.Suit.CLUBS) {
			g.canvas.drawCircle(x, y, s, g.paint);
			return;
		}
		Path p = new Path();
		if (suit == Card.Suit.SPADES) {
			p.moveTo(x, y - s);
			p.lineTo(x + s, y + s);
			p.lineTo(x - s, y + s);
		} else if (suit == Card.Suit.HEARTS) {
			p.moveTo(x - s, y - s);
			p.lineTo(x + s, y - s);
			p.lineTo(x, y + s);
		} else {
			p.moveTo(x, y - s);
			p.lineTo(x + s, y);
			p.lineTo(x, y + s);
			p.lineTo(x - s, y);
		}
		p.close();
		g.canvas.drawPath(p, g.paint);
	}
}
