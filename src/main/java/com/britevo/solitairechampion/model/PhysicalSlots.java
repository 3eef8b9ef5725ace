package com.britevo.solitairechampion.model;

import java.util.Iterator;

/**
 * The drawn slots of a list of logical slots, in the same order.
 */
final class PhysicalSlots implements Iterable<PhysicalSlot> {
	private final Iterable<Slot> slots;

	PhysicalSlots(Iterable<Slot> slots) {
		this.slots = slots;
	}

	@Override
	public final Iterator<PhysicalSlot> iterator() {
		final Iterator<Slot> i = slots.iterator();
		return new Iterator<PhysicalSlot>() {
			@Override
			public boolean hasNext() {
				return i.hasNext();
			}

			@Override
			public PhysicalSlot next() {
				// Each slot's drawn slot is read as the iteration reaches it. It is null for a
				// slot whose physical was never set.
				return i.next().getPhysical();
			}
		};
	}
}
