/*
 * Combines three roles in one abstract base: switching a load-more footer between its loading,
 * complete, fail and end views, acting as a Decoder and CompositeDecoder, and acting as a Guava
 * Hasher. For decoding, beginStructure and decodeInline hand back this same object, and each
 * element-level call ignores its descriptor and index and goes to the matching single-value
 * decoder. Short, long, int and byte reads are left to subclasses, while char, boolean, enum,
 * string, float and double reads throw SerializationException unless overridden. Hashing input
 * from putString and the one-argument putBytes all ends in the abstract three-argument putBytes.
 */
package app.loadmore

import android.view.View
import android.view.ViewGroup
import app.serialization.CompositeDecoder
import app.serialization.Decoder
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.common.hash.Hasher
import java.nio.charset.Charset
import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.modules.SerializersModule

abstract class AbstractLoadMoreDecoder : Decoder, Hasher, CompositeDecoder {

    abstract val isEnabled: Boolean
    /**
     * The layout created here must contain the views that the four getters below look up, because
     * updateLoadMoreViews calls all four on every change of status.
     */
    abstract fun inflateLoadMoreView(parent: ViewGroup): View
    abstract fun getLoadingView(holder: BaseViewHolder): View
    abstract fun getCompleteView(holder: BaseViewHolder): View
    abstract fun getFailView(holder: BaseViewHolder): View
    abstract fun getEndView(holder: BaseViewHolder): View

    /**
     * Each known status makes exactly one of the four views VISIBLE and the other three GONE; for
     * example, Fail hides the loading, complete and end views and shows only the fail view. Any
     * other status value falls into the else branch and leaves every view as it was.
     */
    fun updateLoadMoreViews(holder: BaseViewHolder, loadMoreStatus: LoadMoreStatus) {
        when (loadMoreStatus) {
            LoadMoreStatus.Complete -> {
                setViewVisible(getLoadingView(holder), false)
                setViewVisible(getCompleteView(holder), true)
                setViewVisible(getFailView(holder), false)
                setViewVisible(getEndView(holder), false)
            }
            LoadMoreStatus.Loading -> {
                setViewVisible(getLoadingView(holder), true)
                setViewVisible(getCompleteView(holder), false)
                setViewVisible(getFailView(holder), false)
                setViewVisible(getEndView(holder), false)
            }
            LoadMoreStatus.Fail -> {
                setViewVisible(getLoadingView(holder), false)
                setViewVisible(getCompleteView(holder), false)
                setViewVisible(getFailView(holder), true)
                setViewVisible(getEndView(holder), false)
            }
            LoadMoreStatus.End -> {
                setViewVisible(getLoadingView(holder), false)
                setViewVisible(getCompleteView(holder), false)
                setViewVisible(getFailView(holder), false)
                setViewVisible(getEndView(holder), true)
            }
            else -> Unit
        }
    }

    /**
     * GONE is used rather than INVISIBLE, so hidden views take up no space in the footer layout.
     */
    fun setViewVisible(view: View, visible: Boolean) {
        view.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * The empty default for typeArgumentsSerializers lets callers look up non-generic classes
     * without passing type arguments.
     */
    abstract fun serializerFor(
        subjectClass: KClass<Any>,
        typeArgumentsSerializers: List<KSerializer<Any?>> = emptyList()
    ): KSerializer<out Any?>?

    override fun <T : Any> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T? {
        // A nullable deserializer is given the value directly, so it can handle null itself.
        // Otherwise decodeNotNullMark decides, and because it returns true in this class, the null
        // branch below is reached only when a subclass overrides it.
        if (deserializer.descriptor.isNullable || decodeNotNullMark()) {
            return decodeSerializableValue(deserializer)
        }

        // The null marker is consumed before null is returned, so that a subclass reading from a
        // stream stays in position; here decodeNull does nothing.
        decodeNull()
        return null
    }

    abstract fun setSerializersModule(newModule: SerializersModule)

    abstract fun findPolymorphicEncoder(
        baseClass: KClass<Any>,
        value: Any
    ): SerializationStrategy<Any?>?

    abstract fun findPolymorphicDecoder(
        baseClass: KClass<Any>,
        serializedClassName: String?
    ): DeserializationStrategy<Any?>?

    abstract override fun putBytes(bytes: ByteArray, off: Int, len: Int): Hasher

    /**
     * The text is encoded with the given charset before it is hashed; for example, "ab" in UTF-8
     * becomes two bytes and ends up as putBytes(bs, 0, 2).
     */
    override fun putString(input: CharSequence, charset: Charset): Hasher {
        return putWholeBytes(input.toString().toByteArray(charset))
    }

    /**
     * The whole array is routed to the abstract three-argument putBytes, so subclasses need to
     * implement only one byte sink.
     */
    fun putWholeBytes(bs: ByteArray): Hasher {
        return putBytes(bs, 0, bs.size)
    }

    abstract override fun putChar(c: Char): Hasher
    /**
     * The descriptor, the index and previousValue are all ignored; the element is decoded as a
     * standalone value.
     */
    override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T? {
        return decodeSerializableValue(deserializer)
    }

    /**
     * The deserializer drives the work by calling back into this object's decode methods, so the
     * outcome depends on which primitive readers the subclass implements.
     */
    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T?>): T? {
        // can be overridden
        return deserializer.deserialize(this)
    }

    /**
     * Nested structures are read by the same object with no state per structure, which is why
     * endStructure has nothing to undo.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder {
        return this
    }

    override fun endStructure(descriptor: SerialDescriptor) {
    }

    /**
     * decodeStringElement delegates here, so string fields also fail unless this is overridden.
     */
    override fun decodeString(): String {
        throwUntypedUnsupported()
    }

    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char {
        return decodeChar()
    }

    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte {
        return decodeByte()
    }

    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean {
        return decodeBoolean()
    }

    override fun putBytes(bytes: ByteArray): Hasher {
        return putWholeBytes(bytes)
    }

    override fun decodeBoolean(): Boolean {
        throwUntypedUnsupported()
    }

    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int {
        throwUntypedUnsupported()
    }

    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short {
        return decodeShort()
    }

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long {
        return decodeLong()
    }

    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double {
        return decodeDouble()
    }

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int {
        return decodeInt()
    }

    /**
     * Always reporting non-null sends decodeNullableSerializableElement down its decoding path for
     * non-nullable deserializers.
     */
    override fun decodeNotNullMark(): Boolean {
        return true
    }

    override fun decodeNull() {
    }

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String {
        return decodeString()
    }

    override fun decodeUnit() {
    }

    override fun decodeInline(descriptor: SerialDescriptor): Decoder {
        return this
    }

    /**
     * The element's own descriptor is looked up by index, then handled like any inline value,
     * which here means returning this object.
     */
    override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder {
        return decodeInline(descriptor.getElementDescriptor(index))
    }

    override fun decodeChar(): Char {
        throwUntypedUnsupported()
    }

    /**
     * Short, long, int and byte are the only primitive reads that subclasses must supply; the
     * element variants above reach them.
     */
    abstract override fun decodeShort(): Short

    abstract override fun decodeLong(): Long

    abstract override fun decodeInt(): Int

    override fun decodeFloat(): Float {
        throwUntypedUnsupported()
    }

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float {
        return decodeFloat()
    }

    override fun decodeDouble(): Double {
        throwUntypedUnsupported()
    }

    abstract override fun decodeByte(): Byte

    /**
     * The Nothing return type lets the throwing overrides compile with no return value, and the
     * message names the concrete runtime class.
     */
    fun throwUntypedUnsupported(): Nothing {
        throw SerializationException("${this::class} can't retrieve untyped values")
    }
}
