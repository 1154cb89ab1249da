/*
 * Extends ImmutableSet with add and remove operations that each return a PersistentSet result.
 */
package collect;

public interface PersistentSet extends ImmutableSet, ImmutableCollection {
    PersistentSet persistentAdd(Object obj);

    PersistentSet persistentRemove(Object obj);
}
