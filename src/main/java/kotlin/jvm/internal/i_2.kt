/*
 * Returns the shorts of an array one by one, with b pointing at the next unread slot.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

class i_2(
    private val a: ShortArray
) : ShortIterator() {
    private var b: Int = 0

    override fun nextShort(): Short {
        try {
            return a[b++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // The increment has already happened, so decrementing keeps b equal to the array size.
            b--
            throw NoSuchElementException(e.message)
        }
    }

    override fun hasNext(): Boolean {
        return b < a.size
    }
    
}
