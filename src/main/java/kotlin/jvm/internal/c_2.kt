/*
 * Walks a char array in order; b is the index of the next char to return.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

class c_2(
    private val a: CharArray
) : CharIterator() {
    private var b: Int = 0

    override fun nextChar(): Char {
        try {
            return a[b++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // b++ has already run before the failed read, so step back before reporting that the
            // iterator is exhausted.
            b--
            throw NoSuchElementException(e.message)
        }
    }

    override fun hasNext(): Boolean {
        return b < a.size
    }
    
}
