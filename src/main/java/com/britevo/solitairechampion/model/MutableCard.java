/*
 * Mutable card through which the model changes a card: suit and rank are fixed at construction,
 * and face state, slot, index and drawable change afterwards. The no-argument constructor leaves
 * suit and rank null.
 */
package com.britevo.solitairechampion.model;

public class MutableCard extends Card {
    public MutableCard() {
        super();
    }

    public MutableCard(final Suit suit, final Rank rank) {
        m_suit = suit;
        m_rank = rank;
    }

    public final void setDrawable(final PhysicalCard drawable) {
        this.drawable = drawable;
    }

    public final void setFaceUp() {
        m_faceUp = true;
    }

    public final void setFaceDown() {
        m_faceUp = false;
    }

    public final void flip() {
        m_faceUp = !m_faceUp;
    }

    public final void setSlot(final Slot slot) {
        this.slot = slot;
    }

    public final void setIndex(final int index) {
        m_index = index;
    }
}
