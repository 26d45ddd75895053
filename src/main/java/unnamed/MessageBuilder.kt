package unnamed

/**
 * Builds log and error messages: a StringBuilder that starts with a given text, or the plain
 * concatenation of several parts.
 */
object MessageBuilder {

    @JvmStatic
    fun newBuilder(start: String): StringBuilder = StringBuilder(start)

    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}
