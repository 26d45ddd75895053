package app.serialization

import kotlinx.serialization.b_2
import kotlinx.serialization.descriptors.e_2

/**
 * Reads primitive values, enums, inline values and structures in the order they were written.
 */
public interface Decoder {

    /**
     * Decodes single [Boolean] value from the input.
     */
    public fun decodeBoolean(): Boolean

    /**
     * Decodes single signed [Byte] value from the input.
     */
    public fun decodeByte(): Byte

    /**
     * Decodes single signed [Short] value from the input.
     */
    public fun decodeShort(): Short

    /**
     * Decodes single signed [Int] value from the input.
     */
    public fun decodeInt(): Int

    /**
     * Decodes single signed [Long] value from the input.
     */
    public fun decodeLong(): Long

    /**
     * Decodes single [Float] value from the input.
     */
    public fun decodeFloat(): Float

    /**
     * Decodes single [Double] value from the input.
     */
    public fun decodeDouble(): Double

    /**
     * Decodes single [Char] value from the input.
     */
    public fun decodeChar(): Char

    /**
     * Decodes single non-nullable [String] value from the input.
     */
    public fun decodeString(): String

    /**
     * Decodes an enum value described by [enumDescriptor] and returns its index.
     */
    public fun decodeEnum(enumDescriptor: e_2): Int

    /**
     * Returns a decoder for an inline value described by [descriptor].
     */
    public fun decodeInline(descriptor: e_2): Decoder

    /**
     * Begins decoding of a structure described by [descriptor].
     */
    public fun beginStructure(descriptor: e_2): CompositeDecoder

    /**
     * Decode a value of type [T] using deserialization strategy [deserializer].
     */
    public fun <T : Any> decodeSerializableValue(
        deserializer: b_2<T>
    ): T

    /**
     * Returns true when a non-null value follows. On false, the caller should call decodeNull,
     * matching Encoder.encodeNotNullMark and encodeNull.
     */
    public fun decodeNotNullMark(): Boolean

    /**
     * Consumes the null written by Encoder.encodeNull.
     */
    public fun decodeNull()

}
