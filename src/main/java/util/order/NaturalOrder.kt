/*
 * Orders comparables by a.compareTo(b), and reversed returns the ReverseNaturalOrder object rather
 * than a new wrapper.
 */
package util.order

internal object NaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return a.compareTo(b)
    }
    override fun reversed(): Comparator<Comparable<Any?>> = ReverseNaturalOrder
}
