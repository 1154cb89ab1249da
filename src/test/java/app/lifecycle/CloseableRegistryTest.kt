/*
 * Checks that a keyed registry closes a closeable exactly once, when its key is replaced or the
 * registry is cleared.
 */
package app.lifecycle

import org.junit.Assert.*
import org.junit.Test

class CloseableRegistryTest {
    @Test
    fun replacedAndClearedCloseablesAreClosedOnce() {
        val closed = mutableListOf<String>()
        fun c(name: String) = AutoCloseable { closed += name }
        val r = CloseableRegistry()
        r.addCloseable("k", c("a"))
        r.addCloseable("k", c("b"))
        // Replacing key k closed "a" at once, while "b" stays open.
        assertEquals(listOf("a"), closed)
        r.addCloseable("j", c("c"))
        r.clear()
        // The second clear closes nothing more.
        r.clear()
        r.addCloseable("k", c("d")) // after clear: closed at once
        assertEquals(listOf("a", "b", "c", "d"), closed)
    }
}
