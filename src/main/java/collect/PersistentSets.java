/*
 * Hands out an empty PersistentSet by delegating to PersistentOrderedSet.emptyOf.
 */
package collect;

public abstract class PersistentSets {
    public static final PersistentSet empty() {
        return PersistentOrderedSet.emptyOf();
    }
}
