/*
 * Glide reuses cached results by key, so updateDiskCacheKey, equals and hashCode all combine the
 * class ID with radius and the centerCrop flag. Two instances with equal values share cache
 * entries, and any difference in radius or flag keeps them apart.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.widget

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide transformation that rounds all four corners by radius pixels; with centerCrop (the
 * default) the image is first centre-cropped to the target size.
 */
class RoundedCornerTransform @JvmOverloads constructor(
    private val radius: Float,
    private val centerCrop: Boolean = true
) : BitmapTransformation() {

    /**
     * Takes whole-pixel radii, converted to the Float the primary constructor expects.
     */
    constructor(radius: Int) : this(radius.toFloat())

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Without centerCrop the bitmap keeps its own size, and outWidth and outHeight are not
        // used.
        val source = if (centerCrop) TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight) else toTransform
        return TransformationUtils.roundedCorners(pool, source, radius, radius, radius, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Charsets.UTF_8))
        // Five bytes: four for the float radius, one for the flag (1 or 0).
        messageDigest.update(ByteBuffer.allocate(5).putFloat(radius).put(if (centerCrop) 1 else 0).array())
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornerTransform && other.radius == radius && other.centerCrop == centerCrop

    /**
     * Equal instances have equal radius and flag, so their hashes match as equals requires.
     */
    override fun hashCode(): Int = ID.hashCode() * 31 + radius.hashCode() * 2 + if (centerCrop) 1 else 0

    companion object {
        private const val ID = "com.welrovan.themes.wallpapers.ai.icons.common.widget.RoundedCornerTransform"
    }
}
