/*
 * Singleton comparator with compareTo's arguments swapped; reversing it returns
 * NaturalOrderComparator.
 */
package app.sorting

internal val ReverseOrder: Comparator<Comparable<Any?>> = object : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrderComparator
}
