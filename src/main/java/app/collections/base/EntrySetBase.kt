package app.collections.base

/**
 * Entry set whose contains and remove are final and pass straight to addElement and removeElement,
 * which subclasses supply.
 */
abstract class EntrySetBase : AbstractMutableSet<MutableMap.MutableEntry<*, *>>() {
    final override fun contains(element: MutableMap.MutableEntry<*, *>): Boolean = containsElement(element)

    fun containsElement(element: MutableMap.MutableEntry<*, *>): Boolean {
        val contained = addElement(element)
        return contained
    }

    abstract fun addElement(element: MutableMap.MutableEntry<*, *>): Boolean

    abstract fun removeElement(element: MutableMap.MutableEntry<*, *>): Boolean

    final override fun remove(element: MutableMap.MutableEntry<*, *>): Boolean {
        val removed = removeElement(element)
        return removed
    }
}
