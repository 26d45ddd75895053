/*
 * A kotlin.random.Random whose every call goes to ThreadLocalRandom.current(). Each calling thread
 * therefore uses its own generator, and one instance can be shared between threads. The file-level
 * suppression allows extending AbstractPlatformRandom, which is internal to the Kotlin standard
 * library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

internal class ThreadLocalRandomSource2 : AbstractPlatformRandom() {
    /**
     * Fetched on each access rather than stored, so the generator always belongs to the thread
     * that is calling.
     */
    override val impl: Random
        get() = ThreadLocalRandom.current()

    override fun nextDouble(until: Double): Double =
        ThreadLocalRandom.current().nextDouble(until)

    override fun nextInt(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(until: Long): Long =
        ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: Long, until: Long): Long =
        ThreadLocalRandom.current().nextLong(from, until)
}
