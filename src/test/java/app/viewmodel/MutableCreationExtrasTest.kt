package app.viewmodel

import org.junit.Assert.*
import org.junit.Test

class MutableCreationExtrasTest {
    @Test
    fun copyIsIndependentOfItsSource() {
        val key = object : CreationExtras.Key<String> {}
        val source = MutableCreationExtras()
        source[key] = "a"
        val copy = MutableCreationExtras(source)
        assertEquals("a", copy[key])
        copy[key] = "b"
        assertEquals("a", source[key])
    }
}
