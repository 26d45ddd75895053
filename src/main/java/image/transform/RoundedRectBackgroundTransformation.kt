/*
 * Draws the source bitmap, scaled to fit and centred, over a white rounded rectangle of fixed
 * width and height, on an output canvas that is enlarged by the margin on every side. Glide
 * identifies the transformation through the disk cache key, equals and hashCode, and all three
 * cover the four constructor values.
 */
package image.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.min

class RoundedRectBackgroundTransformation(
    val radius: Int,
    val width: Int,
    val height: Int,
    val margin: Int,
) : BitmapTransformation() {

    companion object {
        /**
         * VERSION goes into the cache key and hash, and it also sets the inset of the image inside
         * the rectangle: 2 * VERSION pixels are taken off each dimension before scaling.
         */
        const val VERSION = 8
        val ID_BYTES = "RoundedRectBackgroundConfigurableSize".toByteArray()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // Twenty bytes hold exactly five 4-byte ints, so changing any one of the values produces a
        // different key.
        val radiusData = ByteBuffer.allocate(20).apply {
            putInt(VERSION)
            putInt(radius)
            putInt(width)
            putInt(height)
            putInt(margin)
        }
        messageDigest.update(radiusData.array())
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        // The requested outWidth and outHeight are ignored; the output is the rectangle plus a
        // margin on both sides, so width 100, height 60 and margin 4 give a 108x68 bitmap.
        val result = pool.get(
            width + margin * 2,
            height + margin * 2,
            Bitmap.Config.ARGB_8888
        ) ?: Bitmap.createBitmap(
            width + margin * 2,
            height + margin * 2,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
            isDither = true
            color = Color.WHITE
        }
        val rect = RectF(
            margin.toFloat(),
            margin.toFloat(),
            (width + margin).toFloat(),
            (height + margin).toFloat()
        )
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)

        // The smaller scale is taken so the image fits in both directions; for width 100, height
        // 60 and a 200x100 source, zoom = min(84/200, 44/100) = 0.42.
        val zoom = min(
            (width - VERSION * 2).toFloat() / toTransform.width,
            (height - VERSION * 2).toFloat() / toTransform.height
        )
        val zw = toTransform.width * zoom
        val zh = toTransform.height * zoom
        // Continuing the example, the 84x42 image is centred with offsets of 8 and 9, so it is
        // drawn from left 4+8=12 and top 4+9=13.
        val horizontalMargin = (width - zw) / 2
        val verticalMargin = (height - zh) / 2
        val zoomRect = RectF(
            margin + horizontalMargin, margin + verticalMargin, margin + horizontalMargin + zw, margin + verticalMargin + zh,
        )
        canvas.drawBitmap(toTransform, null, zoomRect, paint)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other is RoundedRectBackgroundTransformation) {
            return other.radius == radius && other.width == width && other.height == height && other.margin == margin
        }
        return false
    }

    override fun hashCode(): Int {
        var result = 849910791 + VERSION
        result = 31 * result + radius
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + margin
        return result
    }
}
