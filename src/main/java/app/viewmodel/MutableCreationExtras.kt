package app.viewmodel

import app.viewmodel.CreationExtras.Empty
import app.viewmodel.CreationExtras.Key

/**
 * An implementation of [CreationExtras] that allows updating by [set] method.
 *
 * @param initialExtras Key/Value set of extras the new instance starts with.
 */
public class MutableCreationExtras(initialExtras: Map<out Key<*>, Any?>) : CreationExtras() {

    /**
     * Copies the extras of [initialExtras]; empty store of extras by default.
     */
    @JvmOverloads
    public constructor(initialExtras: CreationExtras = Empty) : this(initialExtras.getExtras())

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: Key<T>): T? {
        // Unchecked cast: only the key's type parameter ties the stored value to T.
        return getExtras()[key] as T?
    }

    /**
     * Associates the given key with given value.
     *
     * @param key the Key of type T
     * @param t the value of type T
     */
    public operator fun <T> set(key: Key<T>, t: T) {
        getExtras()[key] = t
    }

    /**
     * Copies entries into this instance's own map, so later set calls never change the source
     * extras.
     */
    init {
        getExtras()
            .putAll(initialExtras)
    }
}
