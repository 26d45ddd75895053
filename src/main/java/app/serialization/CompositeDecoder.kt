package app.serialization

import app.loadmore.AbstractLoadMoreDecoder
import kotlinx.serialization.b_2
import kotlinx.serialization.descriptors.e_2

/**
 * Mirror interface for [CompositeEncoder].
 */
interface CompositeDecoder {

    /**
     * As in kotlinx.serialization, callers loop on decodeElementIndex, decode the element at each
     * returned index, and call endStructure once.
     */
    public val serializersModule: AbstractLoadMoreDecoder

    /**
     * Marks the end of the structure with the given [descriptor].
     */
    public fun endStructure(descriptor: e_2)

    /**
     * Decodes a possibly null element, optionally merged with [previousValue].
     */
    public fun <T> decodeNullableSerializableElement(
        descriptor: e_2,
        index: Int,
        deserializer: b_2<T?>,
        previousValue: T?
    ): T?

    /**
     * Returns the index of the next element to be decoded.
     */
    public fun decodeElementIndex(descriptor: e_2): Int

    /**
     * Decodes a single value of type [T] with the given [deserializer].
     */
    public fun <T> decodeSerializableElement(
        descriptor: e_2,
        index: Int,
        deserializer: b_2<T>,
        previousValue: T?
    ): T

    /**
     * As [decodeSerializableElement] but for an inline type.
     */
    public fun decodeInlineElement(descriptor: e_2, index: Int): Decoder

    /**
     * Decodes a value of type [Boolean] with [index].
     */
    public fun decodeBooleanElement(descriptor: e_2, index: Int): Boolean

    /**
     * Decodes a value of type [Byte] with [index].
     */
    public fun decodeByteElement(descriptor: e_2, index: Int): Byte

    /**
     * Decodes a value of type [Short] with [index].
     */
    public fun decodeShortElement(descriptor: e_2, index: Int): Short

    /**
     * Decodes a value of type [Int] with [index].
     */
    public fun decodeIntElement(descriptor: e_2, index: Int): Int

    /**
     * Decodes a value of type [Long] with [index].
     */
    public fun decodeLongElement(descriptor: e_2, index: Int): Long

    /**
     * Decodes a value of type [Float] with [index].
     */
    public fun decodeFloatElement(descriptor: e_2, index: Int): Float

    /**
     * Decodes a value of type [Double] with [index].
     */
    public fun decodeDoubleElement(descriptor: e_2, index: Int): Double

    /**
     * Decodes a value of type [Char] with [index].
     */
    public fun decodeCharElement(descriptor: e_2, index: Int): Char

    /**
     * Decodes a value of type [String] with [index].
     */
    public fun decodeStringElement(descriptor: e_2, index: Int): String

    public fun decodeUnit()
}
