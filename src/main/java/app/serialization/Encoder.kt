package app.serialization

import app.loadmore.AbstractLoadMoreDecoder
import kotlinx.serialization.descriptors.e_2
import kotlinx.serialization.g_2

/**
 * Writes primitive values, enums, inline values and structures in a strict order.
 */
public interface Encoder {

    public val serializersModule: AbstractLoadMoreDecoder

    public fun <T> encodeSerializableValue(serializer: g_2<T>, value: T)

    /**
     * Encodes a boolean value.
     */
    public fun encodeBoolean(value: Boolean)

    /**
     * Encodes a byte value.
     */
    public fun encodeByte(value: Byte)

    /**
     * Encodes a short value.
     */
    public fun encodeShort(value: Short)

    /**
     * Encodes an int value.
     */
    public fun encodeInt(value: Int)

    /**
     * Encodes a long value.
     */
    public fun encodeLong(value: Long)

    /**
     * Encodes a float value.
     */
    public fun encodeFloat(value: Float)

    /**
     * Encodes a double value.
     */
    public fun encodeDouble(value: Double)
    /**
     * Encodes a char value.
     */
    public fun encodeChar(value: Char)
    /**
     * Encodes a string value.
     */
    public fun encodeString(value: String)

    /**
     * Encodes the enum entry at [index] of the enum type defined by its [enumDescriptor].
     */
    public fun encodeEnum(enumDescriptor: e_2, index: Int)

    /**
     * Returns an encoder for an inline value described by [descriptor].
     */
    public fun encodeInline(descriptor: e_2): Encoder

    /**
     * Begins structured encoding into this encoder. Returns a [CompositeEncoder] which should be used
     * to encode the content of the current element as specified by the given [descriptor].
     */
    public fun beginStructure(descriptor: e_2): CompositeEncoder

    /**
     * Encodes a `null` value.
     */
    public fun encodeNull()

    /**
     * Takes only the descriptor, with no element count.
     */
    public fun beginCollection(
        descriptor: e_2
    ): CompositeEncoder

    /**
     * Pairs with Decoder.decodeNotNullMark and decodeNull, so the reader must check the mark
     * before decoding the value.
     */
    public object EncoderHelper {
        /**
         * Encodes [value] directly when the serializer's descriptor reports `b()`; otherwise writes
         * [Encoder.encodeNull] for `null`, or [Encoder.encodeNotNullMark] followed by the value.
         */
        public fun <T> encodeNullableSerializableValue(encoder: Encoder, serializer: g_2<T>, value: T) {
            // When b() is true, the value is passed through unchanged, null included, and no mark
            // is written.
            if (serializer.descriptor.b()) {
                encoder.encodeSerializableValue(serializer, value)
                return
            }
            // A null writes only encodeNull. A non-null value writes the mark first and then the
            // value, and this order is what the decoder expects.
            if (value == null) {
                encoder.encodeNull()
            } else {
                encoder.encodeNotNullMark()
                encoder.encodeSerializableValue(serializer, value)
            }
        }
    }

    /**
     * Marks that a non-null value follows.
     */
    public fun encodeNotNullMark()
}
