/*
 * Checks that compareBy applies its selectors in order, with ties on length falling back to text,
 * and that compareValues sorts null first.
 */
package app.sorting

import org.junit.Assert.*
import org.junit.Test

class ComparisonTest {
    @Test
    fun selectorsInOrderAndNullsFirst() {
        val byLengthThenText = app.sorting.compareBy<String>({ it.length }, { it })
        assertEquals(listOf("b", "ab", "cd", "aaa"), listOf("cd", "b", "ab", "aaa").sortedWith(byLengthThenText))
        assertEquals(-1, app.sorting.compareValues(null, 1))
        assertEquals(1, app.sorting.compareValues(1, null))
    }
}
