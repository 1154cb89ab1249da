package app.collections.base

/**
 * Entry set whose contains and remove are final: contains looks the entry up among the elements,
 * remove passes straight to removeElement. Subclasses supply addElement and removeElement.
 */
abstract class EntrySetBase : AbstractMutableSet<MutableMap.MutableEntry<*, *>>() {
    final override fun contains(element: MutableMap.MutableEntry<*, *>): Boolean = containsElement(element)

    fun containsElement(element: MutableMap.MutableEntry<*, *>): Boolean {
        return super.contains(element)
    }

    abstract fun addElement(element: MutableMap.MutableEntry<*, *>): Boolean

    abstract fun removeElement(element: MutableMap.MutableEntry<*, *>): Boolean

    final override fun remove(element: MutableMap.MutableEntry<*, *>): Boolean {
        return removeElement(element)
    }
}
