package app.viewmodel

/**
 * `CreationExtras` is a container for a type safe heterogeneous map to pass information to factories that create
 * ViewModels.
 *
 * In `CreationExtras` information is stored as `(key, value)` pair, where [Key] is used to define the type of the stored
 * value. Values are accessed via the key:
 * ```
 *    extras[key]
 * ```
 */
abstract class CreationExtras internal constructor() {

    abstract operator fun <T> get(key: Key<T>): T?

    private val extras: MutableMap<Key<*>, Any?> = mutableMapOf<Key<*>, Any?>()

    /**
     * Key for [CreationExtras]
     */
    interface Key<T>

    /**
     * Default empty [CreationExtras] implementation
     */
    object Empty : CreationExtras() {
        override fun <T> get(key: Key<T>): T? {
            // empty map, nothing to return
            return null
        }
    }

    /**
     * Returns the live map itself, which MutableCreationExtras reads and writes through.
     */
    internal fun getExtras(): MutableMap<Key<*>, Any?> = extras

    /**
     * Equality and hash use only the stored map, so any two instances holding the same pairs are
     * equal whatever their subclass.
     */
    override fun equals(other: Any?): Boolean = extras == (other as? CreationExtras)?.extras

    override fun hashCode(): Int = extras.hashCode()

    override fun toString(): String {
        return "CreationExtras(extras=$extras)"
    }

    companion object
}
