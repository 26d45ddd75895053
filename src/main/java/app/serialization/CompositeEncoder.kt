package app.serialization

import kotlinx.serialization.descriptors.e_2
import kotlinx.serialization.g_2

/**
 * Encodes the elements of a structure by index; [endStructure] finishes it.
 */
public interface CompositeEncoder {

    /**
     * Encodes a [value] of type [T] with the given [serializer].
     */
    public fun <T> encodeSerializableElement(
        descriptor: e_2,
        index: Int,
        serializer: g_2<T>,
        value: T
    )

    /**
     * As [encodeSerializableElement] but for an inline type.
     */
    public fun encodeInlineElement(descriptor: e_2, index: Int): Encoder

    /**
     * Encodes a value of type [Boolean] with [index].
     */
    public fun encodeBooleanElement(descriptor: e_2, index: Int, value: Boolean)

    /**
     * Encodes a value of type [Byte] with [index].
     */
    public fun encodeByteElement(descriptor: e_2, index: Int, value: Byte)

    /**
     * Encodes a value of type [Short] with [index].
     */
    public fun encodeShortElement(descriptor: e_2, index: Int, value: Short)

    /**
     * Encodes a value of type [Int] with [index].
     */
    public fun encodeIntElement(descriptor: e_2, index: Int, value: Int)

    /**
     * Encodes a value of type [Long] with [index].
     */
    public fun encodeLongElement(descriptor: e_2, index: Int, value: Long)

    /**
     * Encodes a value of type [Float] with [index].
     */
    public fun encodeFloatElement(descriptor: e_2, index: Int, value: Float)

    /**
     * Encodes a value of type [Double] with [index].
     */
    public fun encodeDoubleElement(descriptor: e_2, index: Int, value: Double)

    /**
     * Encodes a value of type [Char] with [index].
     */
    public fun encodeCharElement(descriptor: e_2, index: Int, value: Char)

    /**
     * Encodes a value of type [String] with [index].
     */
    public fun encodeStringElement(descriptor: e_2, index: Int, value: String)

    /**
     * Encodes a nullable value of type [T] with [index].
     */
    public fun <T : Any> encodeNullableSerializableElement(
        descriptor: e_2,
        index: Int,
        serializer: g_2<T>,
        value: T?
    )

    /**
     * Takes no element index, so one answer covers every element of the descriptor's structure. In
     * kotlinx.serialization, false lets elements equal to their defaults be left out.
     */
    public fun shouldEncodeElementDefault(descriptor: e_2): Boolean

    /**
     * Called to notify that encoding of the current structure is finished.
     */
    public fun endStructure(descriptor: e_2)
}
