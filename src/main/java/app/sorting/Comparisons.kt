/*
 * Builds comparators that order values by a series of selectors, with nulls first, and exposes the
 * shared natural-order comparator.
 */
package app.sorting

public fun <T> compareBy(vararg selectors: (T) -> Comparable<*>?): Comparator<T> {
    // At least one selector is required; an empty call throws IllegalArgumentException.
    require(selectors.size > 0)
    return Comparator { a, b -> compareBySelectors(a, b, selectors) }
}

// Nulls sort before non-null values.
public fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any>).compareTo(b)
}

private fun <T> compareBySelectors(a: T, b: T, selectors: Array<out (T) -> Comparable<*>?>): Int {
    // The first selector giving a nonzero result decides, and full ties return 0.
    for (fn in selectors) {
        val directResult = compareValues(fn(a), fn(b))
        if (directResult != 0) return directResult
    }
    return 0
}

@Suppress("UNCHECKED_CAST")
public fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>
