package app.collections.base

import org.junit.Assert.*
import org.junit.Test
import java.util.AbstractMap.SimpleEntry

class EntrySetBaseTest {
    @Test
    fun containsAsksContainsEntryNotTheAddHook() {
        var adds = 0
        val set = object : EntrySetBase() {
            override fun containsEntry(element: MutableMap.MutableEntry<*, *>) = element.key == "a"
            override fun removeElement(element: MutableMap.MutableEntry<*, *>) = false
            override fun add(element: MutableMap.MutableEntry<*, *>): Boolean { adds++; return true }
            override val size get() = 1
            override fun iterator() = mutableSetOf<MutableMap.MutableEntry<*, *>>().iterator()
        }
        assertTrue(set.contains(SimpleEntry("a", 1)))
        assertFalse(set.contains(SimpleEntry("b", 1)))
        assertEquals(0, adds)
    }
}
