/*
 * Singleton comparator using each value's compareTo; reversing it returns ReverseOrder rather than
 * a wrapper.
 */
package app.sorting

internal val NaturalOrderComparator: Comparator<Comparable<Any?>> = object : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrder
}
