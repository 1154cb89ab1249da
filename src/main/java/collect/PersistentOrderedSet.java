package collect;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A {@link PersistentSet} that keeps insertion order. It is never changed in place: adding or
 * removing returns a new set (or this one when nothing changes).
 */
final class PersistentOrderedSet extends AbstractSet implements PersistentSet {
    private static final PersistentOrderedSet EMPTY = new PersistentOrderedSet(new LinkedHashSet());

    private final Set elements;

    private PersistentOrderedSet(LinkedHashSet elements) {
        this.elements = Collections.unmodifiableSet(elements);
    }

    /** Returns the shared empty set. */
    static PersistentOrderedSet emptyOf() {
        return EMPTY;
    }

    @Override
    public PersistentSet persistentAdd(Object obj) {
        if (elements.contains(obj)) {
            return this;
        }
        LinkedHashSet copy = new LinkedHashSet(elements);
        copy.add(obj);
        return new PersistentOrderedSet(copy);
    }

    @Override
    public PersistentSet persistentRemove(Object obj) {
        if (!elements.contains(obj)) {
            return this;
        }
        LinkedHashSet copy = new LinkedHashSet(elements);
        copy.remove(obj);
        return copy.isEmpty() ? EMPTY : new PersistentOrderedSet(copy);
    }

    @Override
    public boolean contains(Object obj) {
        return elements.contains(obj);
    }

    @Override
    public Iterator iterator() {
        return elements.iterator();
    }

    @Override
    public int size() {
        return elements.size();
    }
}
