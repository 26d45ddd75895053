package app.ads2

/**
 * Base holder for a loaded ad object.
 */
open class ValueHolder<T>(value: T) {
    /**
     * Reassignable after construction; the base reset() leaves it untouched.
     */
    var value: T = value

    /**
     * Does nothing by default; subclasses may override it.
     */
    open fun reset() {
    }
}
