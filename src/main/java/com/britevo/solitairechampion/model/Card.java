/*
 * Represents one playing card as its suit, rank and face state, together with where it sits: the
 * slot that holds it and its index in that slot. Static lists give the suit order and two rank
 * orders, and they only have content after initialize() runs. Rule helpers (isNextRank,
 * isSuccessorOf, hasSameSuit, isOppositeColor) compare two cards for play, and toCode packs a card
 * into one byte that the logical model uses as a lookup key. All state changes go through the
 * MutableCard subclass, which create and encode construct.
 */
package com.britevo.solitairechampion.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A card.
 */
public class Card implements Serializable, Comparable {
    private static final long serialVersionUID = -4985328967718682270L;

    public enum Suit { CLUBS, DIAMONDS, HEARTS, SPADES }

    public enum Rank { ACE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, JACK, QUEEN, KING }

    public enum RankOrder { ACE_TO_KING, TWO_TO_ACE }

    /**
     * The three static lists are shared by every card and stay empty until initialize() fills
     * them; allSuits and ranksInOrder hand out these same list objects.
     */
    static private List<Suit> suits = new ArrayList<>();
    static private List<Rank> ranksTwoToAce = new ArrayList<>();
    static private List<Rank> ranksAceLow = new ArrayList<>();
    protected Suit m_suit;
    protected Rank m_rank;
    /**
     * Position in the owning slot, 0 for the first card placed; the logical model's placeCard and
     * moveCards keep it equal to the card's place in the slot's list, and nextCard relies on that.
     */
    protected int m_index;
    /**
     * New cards start face up; encode sets the face state explicitly.
     */
    boolean m_faceUp = true;
    /**
     * Both are transient, so a serialized card comes back with null drawable and slot; the logical
     * model's load restores the slot by walking its slots.
     */
    protected transient PhysicalCard drawable;
    protected transient Slot slot;

    /**
     * Leaves suit and rank null; instances come from subclasses such as MutableCard.
     */
    protected Card() {}

    /**
     * The new card is face up with index 0 and no slot or drawable until the model places it.
     */
    public static Card create(final Suit suit, final Rank rank) {
        return new MutableCard(suit, rank);
    }

    public final PhysicalCard getDrawable() {
        return drawable;
    }

    public final Suit getSuit() {
        return m_suit;
    }

    public final Rank getRank() {
        return m_rank;
    }

    public final boolean isFaceUp() {
        return m_faceUp;
    }

    /**
     * Each list is cleared before it is filled, so repeated calls do not duplicate entries.
     */
    public static void initialize() {
        suits.clear();
        suits.add(Suit.CLUBS);
        suits.add(Suit.DIAMONDS);
        suits.add(Suit.HEARTS);
        suits.add(Suit.SPADES);
        ranksTwoToAce.clear();
        ranksTwoToAce.add(Rank.TWO);
        ranksTwoToAce.add(Rank.THREE);
        ranksTwoToAce.add(Rank.FOUR);
        ranksTwoToAce.add(Rank.FIVE);
        ranksTwoToAce.add(Rank.SIX);
        ranksTwoToAce.add(Rank.SEVEN);
        ranksTwoToAce.add(Rank.EIGHT);
        ranksTwoToAce.add(Rank.NINE);
        ranksTwoToAce.add(Rank.TEN);
        ranksTwoToAce.add(Rank.JACK);
        ranksTwoToAce.add(Rank.QUEEN);
        ranksTwoToAce.add(Rank.KING);
        ranksTwoToAce.add(Rank.ACE);
        ranksAceLow.clear();
        ranksAceLow.add(Rank.ACE);
        ranksAceLow.add(Rank.TWO);
        ranksAceLow.add(Rank.THREE);
        ranksAceLow.add(Rank.FOUR);
        ranksAceLow.add(Rank.FIVE);
        ranksAceLow.add(Rank.SIX);
        ranksAceLow.add(Rank.SEVEN);
        ranksAceLow.add(Rank.EIGHT);
        ranksAceLow.add(Rank.NINE);
        ranksAceLow.add(Rank.TEN);
        ranksAceLow.add(Rank.JACK);
        ranksAceLow.add(Rank.QUEEN);
        ranksAceLow.add(Rank.KING);
    }

    public static Iterable<Suit> allSuits() {
        return suits;
    }

    /**
     * Any order other than TWO_TO_ACE, null included, yields the ace-low list.
     */
    public static Iterable<Rank> ranksInOrder(final RankOrder order) {
        return order == RankOrder.TWO_TO_ACE ? ranksTwoToAce : ranksAceLow;
    }

    /**
     * Suits map to 0..3 with SPADES lowest and CLUBS highest, which is the suit order compareTo
     * uses and the two bits toCode stores.
     */
    private static byte suitCode(final Suit suit) {
        byte code = 0x00;
        switch (suit) { // we want code values 0-3
            case SPADES: code = 0x00; break;
            case HEARTS: code = 0x01; break;
            case DIAMONDS: code = 0x02; break;
            case CLUBS: code = 0x03; break;
        }
        return code;
    }

    /**
     * Ace is high here: TWO is 1 and ACE is 13, so every code fits in four bits and compareTo
     * ranks an ace above a king.
     */
    private static byte rankCode(final Rank rank) {
        byte code = 0x00;
        switch (rank) { // we want code values 1-13
            case TWO: code = 0x01; break;
            case THREE: code = 0x02; break;
            case FOUR: code = 0x03; break;
            case FIVE: code = 0x04; break;
            case SIX: code = 0x05; break;
            case SEVEN: code = 0x06; break;
            case EIGHT: code = 0x07; break;
            case NINE: code = 0x08; break;
            case TEN: code = 0x09; break;
            case JACK: code = 0x0a; break;
            case QUEEN: code = 0x0b; break;
            case KING: code = 0x0c; break;
            case ACE: code = 0x0d; break;
        }
        return code;
    }

    /**
     * Builds a throwaway card only to reuse toCode, so the byte equals the code of any card with
     * the same suit, rank and face state.
     */
    public static byte encode(final Suit suit, final Rank rank, final boolean isFaceUp) {
        final MutableCard card = new MutableCard(suit,rank);
        if(isFaceUp) {
            card.setFaceUp();
        } else {
            card.setFaceDown();
        }
        return card.toCode();
    }

    @Override
    public boolean equals(final Object o) {
        if(this == o) return true;
        if(o == null) return false;
        // Cards of different runtime classes never compare equal; slot, index and drawable are not
        // compared.
        if(!getClass().equals(o.getClass())) return false;
        if( m_suit != ((Card)o).m_suit) return false;
        if( m_rank != ((Card)o).m_rank) return false;
        return m_faceUp == ((Card)o).m_faceUp;
    }

    /**
     * Ace can precede Two through the special case; although King and Ace have codes 12 and 13,
     * nothing precedes an ace, so an ace only starts a run.
     */
    public static boolean isNextRank(final Rank successor, final Rank base) {
        boolean result = true;
        // Examples: base ACE with successor TWO takes this branch and stays true; base KING with
        // successor ACE fails because the successor is ACE; base TWO with successor THREE passes
        // since 1 + 1 == 2.
        if(base == Rank.ACE && successor == Rank.TWO) {
            // result is true
        } else if(successor == Rank.ACE || rankCode(base) + 1 != rankCode(successor)) {
            result = false;
        }
        return result;
    }

    /**
     * Only rank is checked, not suit; pair it with hasSameSuit or isOppositeColor for building
     * rules.
     */
    public final boolean isSuccessorOf(final Card that) {
        return isNextRank(m_rank, that.m_rank);
    }

    public final boolean hasSameSuit(final Card that) {
        return m_suit == that.m_suit;
    }

    /**
     * Clubs and spades are one color, hearts and diamonds the other; two cards of the same color
     * give false.
     */
    public final boolean isOppositeColor(final Card that) {
        boolean result = false;
        if(m_suit == Suit.CLUBS || m_suit == Suit.SPADES) {
            if(that.m_suit == Suit.HEARTS || that.m_suit == Suit.DIAMONDS) {
                result = true;
            }
        } else {
            if(that.m_suit == Suit.CLUBS || that.m_suit == Suit.SPADES) {
                result = true;
            }
        }
        return result;
    }

    public final boolean isAce() {
        return m_rank == Rank.ACE;
    }

    @Override
    public String toString() {
        String rankStr = "";
        switch (m_rank) {
            case TWO: rankStr = "Two"; break;
            case THREE: rankStr = "Three"; break;
            case FOUR: rankStr = "Four"; break;
            case FIVE: rankStr = "Five"; break;
            case SIX: rankStr = "Six"; break;
            case SEVEN: rankStr = "Seven"; break;
            case EIGHT: rankStr = "Eight"; break;
            case NINE: rankStr = "Nine"; break;
            case TEN: rankStr = "Ten"; break;
            case JACK: rankStr = "Jack"; break;
            case QUEEN: rankStr = "Queen"; break;
            case KING: rankStr = "King"; break;
            case ACE: rankStr = "Ace"; break;
            // Reached only for a rank missing from the switch; with assertions disabled the rank
            // text stays empty.
            default: assert false;
        }
        String suitStr = "";
        switch (m_suit) {
            case SPADES: suitStr = "Spades"; break;
            case HEARTS: suitStr = "Hearts"; break;
            case DIAMONDS: suitStr = "Diamonds"; break;
            case CLUBS: suitStr = "Clubs"; break;
            default: assert false;
        }
        // Example: a face-down queen of hearts prints "Queen of Hearts face down".
        return rankStr + " of " + suitStr + (m_faceUp ? " face up" : " face down");
    }

    public final byte toCode() {
        // suit in the top bits, then the rank, then the face-up flag in the lowest bit
        byte suitMask = (byte)(suitCode(m_suit) << 5);
        byte rankMask = rankCode(m_rank);
        byte faceMask = (byte)(m_faceUp ? 1 : 0);
        // Worked example: face-up king of hearts gives suitMask 32 and rank 12, sum 44, shifted to
        // 88, plus 1 = 89; face-down ace of clubs gives (96 + 13) << 1 = 218, which the byte cast
        // turns into -38, so every clubs code is negative.
        return (byte)(((byte)(suitMask + rankMask) << 1) + faceMask);
    }

    public final Slot getSlot() {
        return slot;
    }

    public final int getIndex() {
        return m_index;
    }

    @Override
    public int compareTo(final Object o) {
        if(this == o) return 0;
        // Any object of another class gives -1 before its fields are read.
        if(!getClass().equals(o.getClass())) return -1;
        // Order is suit first (SPADES, HEARTS, DIAMONDS, CLUBS), then rank with ace high, then
        // face up before face down.
        if(m_suit != ((Card)o).m_suit) return suitCode(m_suit) - suitCode(((Card)o).m_suit);
        if(m_rank != ((Card)o).m_rank) return rankCode(m_rank) - rankCode(((Card)o).m_rank);
        if(m_faceUp != ((Card)o).m_faceUp) return m_faceUp ? -1 : 1;
        return 0;
    }
}
