/*
 * Holds the game's slots and their cards, applies placements, moves and flips to them, and keeps
 * an undo history of serialized snapshots. Each undoable change first serializes slots, properties
 * and overrides into a byte array through saveState, and undo pops the newest one and reads it
 * back through loadState, whose stream only resolves the game's own classes and a fixed list of
 * platform classes. Transactions nest through a depth counter: while the depth is above zero only
 * the first change's snapshot is kept and observer notifications are held back, and the outermost
 * endTransaction pushes that snapshot and notifies once. The history keeps at most ten entries,
 * and property lookups prefer the override map, which only loading a record fills.
 */
package com.britevo.solitairechampion.model;

import com.britevo.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

/**
 * A logical arrangement of slots and their cards.
 */
public final class DefaultLogicalModel extends BaseModel implements LogicalModel {
    /** The logical locations. */
    private List<Slot> slots = new ArrayList<>();
    /** The stacks of record snapshots of the table. */
    private Stack<byte[]> undoStack = new Stack<>(), redoStack = new Stack<>();
    /** A map to properties specific to a model implementation. */
    private TreeMap<String, Object> properties = new TreeMap<>(), overrideProperties = new TreeMap<>();
    /** The current nested transaction depth. */
    private int transactionDepth = 0;
    /** State captured before the first change of the current transaction; pushed on the undo stack when the outermost transaction ends. */
    private byte[] snapshotBytes;
    /** Logger for this model. */
    private Logger log = Logger.getLogger(getClass());
    /** A map used to identify cards given a one-byte key. */
    private transient TreeMap<Byte, Card> cardsByKey = new TreeMap<>();
    /** Platform classes that may appear in a saved record. */
    private static final Set<String> RECORD_CLASSES = new HashSet<>(Arrays.asList(
            "java.lang.Object", "java.lang.String", "java.lang.Boolean", "java.lang.Byte", "java.lang.Short",
            "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Double",
            "java.lang.Character", "java.lang.Number", "java.lang.Enum",
            "java.util.ArrayList", "java.util.LinkedList", "java.util.Stack", "java.util.Vector",
            "java.util.TreeMap", "java.util.HashMap", "java.util.LinkedHashMap",
            "java.util.TreeSet", "java.util.HashSet", "java.util.LinkedHashSet"));

    /**
     * Accepts a class name as the serialization stream writes it: leading '[' marks are stripped
     * for arrays, a single remaining letter means a primitive array such as "[B" for the byte[]
     * snapshots, and "[Lname;" is unwrapped to name. Example: "[Ljava.lang.String;" becomes
     * java.lang.String, which is listed; "[[I" passes as a primitive array; any other array form
     * is rejected.
     */
    private static boolean isRecordClass(final String name) {
        String element = name;
        while(element.startsWith("[")) {
            element = element.substring(1);
        }
        if(element.length() != name.length()) {
            if(element.length() == 1) {
                return true;
            }
            if(!element.startsWith("L") || !element.endsWith(";")) {
                return false;
            }
            element = element.substring(1, element.length() - 1);
        }
        // Nested types such as Card$Suit match the package prefix too; platform names must match
        // RECORD_CLASSES exactly.
        return element.startsWith("com.britevo.solitairechampion.") || RECORD_CLASSES.contains(element);
    }

    /**
     * Clears the slots, the card map, the undo history and the properties.
     */
    public final void reset() {
        // The redo stack and override properties are left as they are, and no change notification
        // is sent.
        log.debug("Clearing logical model");
        cardsByKey.clear();
        // clear all slots on table
        slots.clear();
        undoStack.clear();
        transactionDepth = 0;
        snapshotBytes = null;
        properties.clear();
    }

    @Override
    public final Iterable<Slot> getSlots() {
        return slots;
    }

    @Override
    public final Slot slotOf(Card card) {
        // Reads the card's own back-reference, so a card that was never placed gives null.
        return card.getSlot();
    }

    @Override
    public final Slot findSlot(final String name) {
        for (final Slot slot : slots) {
            if(slot.getName().equals(name)) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public final Card nextCard(Card card) {
        final Slot cardSlot = card.getSlot();
        // Uses the stored index instead of searching the slot. Example: in a slot of three cards,
        // index 1 yields the card at 2, and index 2 yields null.
        int index = card.getIndex();
        if(index + 1 < cardSlot.size()) {
            index++;
            card = cardSlot.getCard(index);
        } else {
            card = null;
        }
        return card;
    }

    /**
     * Notifications are dropped while a transaction is open; endTransaction calls this again once
     * the depth is back to zero, so observers see one change per outermost transaction.
     */
    private void notifyChange() {
        if(transactionDepth == 0) {
            setChanged();
            notifyObservers();
        }
    }

    @Override
    public final Slot addSlot(final String name) {
        // Unlike moveCards and flipCard, neither this nor placeCard records an undo snapshot, so
        // building a layout leaves the history unchanged.
        final Slot slot = Slot.create(name);
        slots.add(slot);
        notifyChange();
        return slot;
    }

    @Override
    public final void placeCard(final Card card, final Slot slot) {
        ((MutableCard) card).setIndex(slot.size());
        ((MutableSlot) slot).addCard(card);
        ((MutableCard) card).setSlot(slot);
        // The index was taken from the slot's size before the card was added, which makes it the
        // card's list position; a card with the same code (same suit, rank and face) replaces an
        // earlier map entry.
        cardsByKey.put(card.toCode(), card);
        notifyChange();
    }

    @Override
    public final void moveCards(final Card firstCard, final Slot destination) {
        // The snapshot is taken before any card leaves its slot, so undo restores the table as it
        // was before the move.
        recordUndo();
        final Slot initialSlot = firstCard.getSlot();
        final List<Card> movingCards = ((MutableSlot) initialSlot).removeCardsFrom(firstCard);
        // Indices continue from the destination's current size and are set before addCards appends
        // the cards; moving three cards onto a slot of four gives them 4, 5 and 6.
        int newIndex = destination.size();
        for(Card card : movingCards) {
            ((MutableCard) card).setSlot(destination);
            ((MutableCard) card).setIndex(newIndex);
            ++newIndex;
        }
        ((MutableSlot) destination).addCards(movingCards);
        notifyChange();
    }

    @Override
    public final void flipCard(final Card card) {
        // The snapshot precedes the flip, so undo restores the previous face state.
        recordUndo();
        ((MutableCard) card).flip();
        notifyChange();
    }

    /**
     * Card's slot field is transient, so cards read from a record come back with no slot; this
     * sets it from the slot list that holds each card, while indices were serialized and need no
     * rebuilding.
     */
    private void relinkCards() {
        for(final Slot slot : slots) {
            for(final Card existingCard : slot.getCards()) {
                ((MutableCard) existingCard).setSlot(slot);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private boolean loadState(final InputStream theFile) {
        log.info("Loading logical model");
        try {
            // resolveClass runs for each class descriptor in the stream; an unlisted class raises
            // InvalidClassException, an IOException, so loadState returns false instead of loading
            // it.
            final ObjectInputStream inputStream = new ObjectInputStream(theFile) {
                @Override
                protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if(!isRecordClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "unexpected class in record");
                    }
                    return super.resolveClass(desc);
                }
            };
            // Objects must be read in the order saveState writes them: slots, properties, stack
            // (an undo entry has none), then overrides.
            slots = (List<Slot>)inputStream.readObject();
            relinkCards();
            properties = (TreeMap<String, Object>)inputStream.readObject();
            Object next = inputStream.readObject();
            // A record from saveUndo or saveRedo holds a Stack here, and it becomes the undo stack
            // either way; a snapshot has none, so the object just read is already the overrides
            // map and the current undo stack is kept.
            if(next instanceof Stack) {
                undoStack = (Stack<byte[]>)next;
                next = inputStream.readObject();
            }
            // retrieve overrides
            overrideProperties = (TreeMap<String, Object>)next;
            // rebuild key map
            cardsByKey.clear();
            // cardsByKey is transient and not part of the record, so the keys are recomputed from
            // each card's current code.
            for(final Slot curSlot : slots) {
                for(final Card curCard : curSlot.getCards()) {
                    cardsByKey.put(curCard.toCode(), curCard);
                }
            }
            // A read failure returns false, so the caller knows that loading stopped.
            notifyChange();
            return true;
        } catch(final StreamCorruptedException err) {
            // an unreadable record is ignored
        } catch(final IOException | ClassNotFoundException | ClassCastException err) {
            // an incompatible record is ignored
        }
        return false;
    }

    public final void load(final InputStream record) {
        // The boolean from loadState is discarded, so callers of load cannot tell whether the
        // record was read.
        loadState(record);
    }

    /**
     * Writes in the order loadState reads: slots, properties, the given stack when it is not null,
     * then overrides; an IOException is printed and swallowed.
     */
    private void saveState(final OutputStream theFile, final Stack<byte[]> theStack) {
        log.info("Saving logical model");
        try {
            final ObjectOutputStream outputStream = new ObjectOutputStream(theFile);
            outputStream.writeObject(slots);
            // save properties
            outputStream.writeObject(properties);
            // save stack
            if(theStack != null) {
                outputStream.writeObject(theStack);
            }
            // save overrides
            outputStream.writeObject(overrideProperties);
        } catch(IOException err) {
            err.printStackTrace();
        }
    }

    public final void saveUndo(final OutputStream recordFile) {
        saveState(recordFile, undoStack);
    }

    public final void saveRedo(final OutputStream recordFile) {
        saveState(recordFile, redoStack);
    }

    /**
     * A snapshot passes no stack, so restoring it never replaces the undo stack it was popped
     * from.
     */
    private byte[] snapshot() {
        final ByteArrayOutputStream theFile = new ByteArrayOutputStream();
        saveState(theFile, null);
        return theFile.toByteArray();
    }

    /**
     * Outside a transaction each call pushes a fresh snapshot; inside one, only the first call per
     * outermost transaction takes a snapshot, so the whole transaction undoes as one step.
     */
    private void recordUndo() {
        if(transactionDepth > 0) {
            if(snapshotBytes == null) {
                snapshotBytes = snapshot();
            }
        } else {
            undoStack.push(snapshot());
            // Stack pushes at the end of its list, so index 0 is the oldest entry; an eleventh
            // push makes the size 11, and removing index 0 leaves the newest ten.
            if(undoStack.size() > 10) {
                undoStack.remove(0);
            }
        }
    }

    @Override
    public final boolean undo() {
        final boolean actionComplete;
        // The entry is popped before it is read, so a record that fails to load is also gone from
        // the history.
        if(undoStack.isEmpty()) {
            actionComplete = false;
        } else {
            // Restoring replaces slots, properties and overrides with the contents of the popped
            // record, which holds no undo stack; a record that can't be read returns false.
            actionComplete = loadState(new ByteArrayInputStream(undoStack.pop()));
        }
        return actionComplete;
    }

    @Override
    public final void beginTransaction() {
        // Only the outermost begin clears the pending snapshot; nested begins just raise the
        // depth.
        if(transactionDepth == 0) {
            snapshotBytes = null;
        }
        transactionDepth++;
    }

    @Override
    public final void endTransaction() {
        transactionDepth--;
        if(transactionDepth == 0) {
            // A transaction with no undoable change leaves snapshotBytes null and adds nothing to
            // the history, but still notifies observers.
            if(snapshotBytes != null) {
                undoStack.push(snapshotBytes);
                if(undoStack.size() > 10) {
                    undoStack.remove(0);
                }
                snapshotBytes = null;
            }
            notifyChange();
        }
    }

    @Override
    public final void cancelTransaction() {
        // Changes made inside the cancelled transaction stay applied; only the pending snapshot is
        // dropped, and no notification is sent.
        transactionDepth--;
        if(transactionDepth == 0) {
            snapshotBytes = null;
        }
    }

    public final boolean hasUndo() {
        return !undoStack.isEmpty();
    }

    @Override
    public final <T> void setProperty(final String name, final T value) {
        // Writes only the regular map, so an override of the same name loaded from a record keeps
        // hiding the new value from getProperty.
        properties.put(name, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getProperty(final String name, final T defaultValue) {
        T result = defaultValue;
        try {
            // Lookup order is a non-null override first, then a non-null regular value, otherwise
            // the default; a name mapped to null counts as absent.
            final Object override = overrideProperties.get(name);
            if(override != null) {
                result = (T)override;
            } else {
                final Object value = properties.get(name);
                if(value != null) {
                    result = (T)value;
                }
            }
        } catch(ClassCastException err) {}
        return result;
    }

    @Override
    public final void setDrawable(final Card card, final PhysicalCard drawable) {
        ((MutableCard)card).setDrawable(drawable);
    }

    @Override
    public final void normalizeSlot(final Slot slot) {
        ((MutableSlot)slot).normalize();
    }

    @Override
    public final void clearHistory() {
        // Empties only the undo stack; the notification is held back while a transaction is open.
        undoStack.clear();
        notifyChange();
    }
}
