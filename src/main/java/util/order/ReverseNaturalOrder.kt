/*
 * Orders comparables by b.compareTo(a), and reversed returns NaturalOrder, so the two objects flip
 * into each other.
 */
package util.order

internal object ReverseNaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return b.compareTo(a)
    }
    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrder
}
