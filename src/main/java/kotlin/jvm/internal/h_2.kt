/*
 * Yields the longs of an array in index order; b counts how many have been returned.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

class h_2(
    private val a: LongArray
) : LongIterator() {
    private var b: Int = 0

    override fun hasNext(): Boolean {
        return b < a.size
    }

    override fun nextLong(): Long {
        try {
            return a[b++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo b's increment on an overrun and signal exhaustion with NoSuchElementException.
            b--
            throw NoSuchElementException(e.message)
        }
    }
    
}
