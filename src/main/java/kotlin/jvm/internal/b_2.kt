/*
 * Iterates over a byte array from index 0, with b holding the index of the next byte.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

class b_2(
    private val a: ByteArray
) : ByteIterator() {
    private var b: Int = 0

    override fun hasNext(): Boolean {
        return b < a.size
    }

    override fun nextByte(): Byte {
        try {
            return a[b++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so that b stays at the array length after an overrun.
            b--
            throw NoSuchElementException(e.message)
        }
    }
    
}
