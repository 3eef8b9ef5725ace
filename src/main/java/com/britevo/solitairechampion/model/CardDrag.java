/*
 * Moves a slot's raised run of cards as one group while the pointer drags it. The constructor
 * records the grabbed card's position and the pointer's offset from it. moveTo updates the tracked
 * point and feeds the fan. draw lays out the run from that point, and the painter hears of each
 * position and angle change.
 */
package com.britevo.solitairechampion.model;

import com.britevo.solitairechampion.animation.Fan;
import com.britevo.solitairechampion.graphics.ChangeListener;
import com.britevo.solitairechampion.graphics.Offset;
import com.britevo.solitairechampion.graphics.Point;

import java.util.Iterator;

public class CardDrag {
	private Offset offset;
	private Point grab;
	private Slot slot;
	private Fan fan;
	private static int spread = 0;
	
	public CardDrag(Slot slot, Card card, Point grab) {
		// The tracked point starts at the card's current position, not at the pointer; offset
		// holds the pointer's offset from that position.
		this.grab = new Point(card.getDrawable().getX(), card.getDrawable().getY());
		this.offset = grab.offsetFrom(this.grab);
		this.slot = slot;
		this.fan = new Fan();
	}
	
	public void draw(ChangeListener painter, int cardSeparation) {
		fan.reset();
		Iterator<Card> i = slot.getCards().iterator();
		assert i.hasNext();
		
		PhysicalCard dragCard = null;
		
		// If no card is raised, the loop stops on the last card, which then becomes the lead card.
		while (i.hasNext()) {
			Card c = i.next();
			dragCard = c.getDrawable();
			if (dragCard.isRaised()) {
				break;
			}
		}
		
		if (dragCard != null) {
			int pos = 0;
			Point p = new Point(grab);
			p.add(offset);
			dragCard.setPosition(p.getX(), p.getY(), painter);
			dragCard.setAngle(fan.angle(), painter);
			
			while (i.hasNext()) {
				Card card = i.next();
				pos++;
				
				// Each later card steps down by cardSeparation from the one before, plus fan terms
				// scaled by spread and negated.
				p.shift((int) (Fan.spacing() * spread * -1.0), (int)(fan.offsetFor(pos)*spread*-1.0) + cardSeparation);
				card.getDrawable().setPosition(p, painter);
				card.getDrawable().setAngle(fan.angle(), painter);
				
			}
		}
	}
	
	public void moveTo(int x, int y) {
		grab.set(x, y);
		fan.accumulate(x, y);
	}
	
	public boolean isActive() {
		return !fan.isEmpty();
	}


}
