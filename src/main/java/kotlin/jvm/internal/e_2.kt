/*
 * Steps through a float array one element at a time, tracking the next index in b.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

class e_2(
    private val a: FloatArray
) : FloatIterator() {
    private var b: Int = 0

    override fun nextFloat(): Float {
        try {
            return a[b++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Restore b, which was bumped past the end, then rethrow as NoSuchElementException, as
            // the Iterator contract requires.
            b--
            throw NoSuchElementException(e.message)
        }
    }

    override fun hasNext(): Boolean {
        return b < a.size
    }
    
}
