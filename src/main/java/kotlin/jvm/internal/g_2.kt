/*
 * Iterates an array of any element type from first to last, with b as the next index.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

class g_2<T>(
    private val array: Array<T>
) : Iterator<T> {
    private var b: Int = 0

    override fun hasNext(): Boolean {
        return b < array.size
    }

    override fun next(): T {
        try {
            return array[b++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Revert the increment made before the out-of-range read, so repeated calls keep
            // failing the same way.
            b--
            throw NoSuchElementException(e.message)
        }
    }
    
}
