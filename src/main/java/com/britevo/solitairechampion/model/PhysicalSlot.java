package com.britevo.solitairechampion.model;

import com.britevo.solitairechampion.gameengine.LayoutSource;
import com.britevo.solitairechampion.graphics.CardRenderer;
import com.britevo.solitairechampion.graphics.ChangeListener;
import com.britevo.solitairechampion.graphics.Extent;
import com.britevo.solitairechampion.graphics.Graphics;
import com.britevo.solitairechampion.graphics.Point;

/**
 * A position where one or more cards may be placed in the layout of a game.
 */
public class PhysicalSlot extends PhysicalItem {

    /** A tableau pile, or a foundation that starts with an ace. */
    public enum SlotType { REGULAR_SLOT, ACE_SLOT }

    /** Where each card of a slot lies from the one below it. */
    public enum Direction { RIGHT, LEFT, DOWN, UP, STACKED }
    
    /** The direction in which stacked cards fan out within this slot. */
    private Direction direction;
    /** The type of slot. */
    private SlotType type;
    /** The logical data holder for this slot's cards. */
    private Slot slot;
    /** Whether this slot is visually highlighted. */
    private boolean highlighted = false;
    /** Work variable for calculations. */
    private Extent drawRect = new Extent(0,0,0);
    /** Work variables to get offset points. */
    private Point tmpPoint = new Point(0,0);
    /**
     * These are scratch objects reused on every call to avoid allocation; their contents are only
     * valid until the next call.
     */
    private Point cellPoint = new Point(0,0);
    /** Supplies the card metrics used for sizing the slot. */
    private LayoutSource style;
    
    /**
     * Creates and positions a slot in the layout.
     * @param slot The logical data holder for this slot's cards.
     * @param type The type of slot.
     * @param direction The direction in which stacked cards fan out within this slot.
     * @param style Supplies the card metrics used for sizing the slot.
     * @param x Horizontal position of the slot on the table.
     * @param y Vertical position of the slot on the table.
     */
    public PhysicalSlot(final Slot slot, final SlotType type, final Direction direction, final LayoutSource style, final int x, final int y) {
        // Direction is not checked here, but shiftPoint switches on it.
        super(new Point(x,y));
        assert(slot != null);
        this.slot = slot;
        assert(type != null);
        this.type = type;
        this.direction = direction;
        // Card metrics are read on every size query, so the style must supply them from
        // construction on.
        assert(style.getCardMetrics() != null);
        this.style = style;
    }

    /**
     * Figures out how much space this slot takes up on the table when drawn, and stores that in drawRect and returns a reference to it.
     */
    public final Extent computeBounds() {
        final int minX = position.getX();
        final int minY = position.getY();
        final int maxX = getWidth() + minX;
        final int maxY = getHeight() + minY;
        if(slot.isEmpty()) {
            drawRect.setCorners(minX, minY, maxX, maxY);
        } else {
            // A non-empty slot reaches to the far corner of its top card, in whichever direction it
            // fans, so a fanned pile's bounds cover the whole fan.
            final PhysicalCard topCard = slot.getTopCard().getDrawable();
            final int topX = topCard.getPosition().getX();
            final int topY = topCard.getPosition().getY();
            drawRect.setCorners(Math.min(minX, topX), Math.min(minY, topY), Math.max(maxX, topX + topCard.getWidth()), Math.max(maxY, topCard.getHeight() + topY));
        }
        drawRect.inflate(style.getCardMetrics().getPadding(), style.getCardMetrics().getPadding());
        return drawRect;
    }

    /**
     * @return A reference to the logical data holder for this slot's cards.
     */
    public final Slot getSlot() {
        return slot;
    }

    /**
     * Figures out how much space this slot takes up on the table when drawn, including padding on both sides.
     * @return A new extent with the slot's position and size.
     */
    public final Extent getOuterBounds() {
    	// Example: a 70x100 card with padding 5 gives a 80x110 extent anchored at the slot
    	// position.
    	return new Extent(position, style.getCardMetrics().getWidth() + (style.getCardMetrics().getPadding() * 2), style.getCardMetrics().getHeight() + (style.getCardMetrics().getPadding() * 2));
    }
    
    /**
     * The offset is in pixels. STACKED and any other direction leave the point unchanged.
     */
    private void shiftPoint(Point newPoint, final int offset) {
        switch(direction) {
            case RIGHT: newPoint.set(newPoint.getX() + offset, newPoint.getY()); break;
            case LEFT: newPoint.set(newPoint.getX() - offset, newPoint.getY()); break;
            case DOWN: newPoint.set(newPoint.getX(), newPoint.getY() + offset); break;
            case UP: newPoint.set(newPoint.getX(), newPoint.getY() - offset); break;
            default: {}
        }
    }
    
    /**
     * Positions a card relative to a point in this slot.
     * @param drawable The card to arrange.
     * @param pointTo The point to position the card relative to.
     * @param offset The offset in pixels along this slot's direction.
     * @param listener The graphics manager that is responsible for this card's position.
     */
    public final void drawCardAt(final PhysicalCard drawable, final Point pointTo, final int offset, final ChangeListener listener) {
        // The work point is copied into first so the caller's pointTo is never shifted.
        tmpPoint.set(pointTo.getX(), pointTo.getY());
        shiftPoint(tmpPoint, offset);
        drawable.setPosition(tmpPoint, listener);
    }

    /**
     * The slot outline is drawn first so the cards paint over it.
     */
    public final void draw(final Graphics gc, final CardRenderer painter) {
        drawRect.set(position, style.getCardMetrics().getWidth(), style.getCardMetrics().getHeight());
        drawRect.inflate(style.getCardMetrics().getPadding(), style.getCardMetrics().getPadding());
        painter.drawSlot(gc, type, drawRect);
        int drawX = position.getX();
        int drawY = position.getY();
        // This tracks the last visible card, so the highlight frames the top visible card. If none
        // is visible, the highlight sits at the slot's own position.
        for(Card card : slot.getCards()) {
            final PhysicalCard drawable = card.getDrawable();
            if(!drawable.isRaised()) {
                drawable.draw(gc, painter);
                drawX = drawable.getX();
                drawY = drawable.getY();
            }
        }
        if(highlighted) {
            drawRect.setCorners(drawX, drawY, drawX + style.getCardMetrics().getWidth(), drawY + style.getCardMetrics().getHeight());
            painter.drawHighlight(gc, drawRect);
        }
    }
    
    /**
     * Draws slot with a distinct highlight.
     * @param listener The graphics manager that is responsible for this slot's position.
     */
    public final void highlight(final ChangeListener listener) {
        // The slot is invalidated before and after the flag changes, so both the old area and the
        // new area get repainted.
        if(!highlighted) {
            listener.invalidate(computeBounds());
            highlighted = true;
            listener.invalidate(computeBounds());
        }
    }
    
    /**
     * Figures out where the next card in this slot would be drawn.
     * @param gap Offset in pixels between cards when fanned.
     * @return A new extent with the position and size of that card.
     */
    public final Extent getCardBounds(final int gap) {
    	final Extent result;
        // In a stacked or empty slot the next card lands on the slot itself. Otherwise it lands
        // one gap beyond the current top card along the fan direction.
        if(slot.isEmpty() || direction == Direction.STACKED) {
            result = getOuterBounds();
        } else {
            cellPoint.set(slot.getTopCard().getDrawable().getPosition());
            shiftPoint(cellPoint, gap);
            result = new Extent(cellPoint, style.getCardMetrics().getWidth(), style.getCardMetrics().getHeight());
        }
        return result;
    }

    /**
     * Draws slot back to its normal appearance.
     * @param listener The graphics manager that is responsible for this slot's position.
     */
    public final void unhighlight(final ChangeListener listener) {
        // This mirrors highlight: both areas are invalidated, and the flag is only flipped if the
        // slot is currently highlighted.
        if(highlighted) {
            listener.invalidate(computeBounds());
            highlighted = false;
            listener.invalidate(computeBounds());
        }
    }

    @Override
    public final int getHeight() {
        return style.getCardMetrics().getHeight();
    }

    @Override
    public final int getWidth() {
        return style.getCardMetrics().getWidth();
    }

    /**
     * @return Position of top-left corner of slot in the layout.
     */
    public final Point getPosition() {
        return position;
    }

    /**
     * @return The direction in which stacked cards fan out within this slot.
     */
    public final Direction getDirection() {
        return direction;
    }

    /**
     * @param position The new position of top-left corner of slot in the layout.
     */
    public final void setPosition(final Point position) {
        this.position = position;
    }
}
