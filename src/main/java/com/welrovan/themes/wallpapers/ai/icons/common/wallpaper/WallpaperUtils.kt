/*
 * Works with wallpaper image files. readImageSize reports an image's display size from its header
 * and EXIF orientation without decoding pixels. saveBitmapToFile reads the leading bytes of a
 * source file to choose a name and format, then writes a bitmap into app-private storage.
 * shareImage hands a file to other apps through a FileProvider URI in an ACTION_ATTACH_DATA
 * chooser. The methods share no state, but shareImage needs a file under a path the FileProvider
 * authority exposes, because getUriForFile throws before its try block otherwise.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.wallpaper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Size
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

object WallpaperUtils {

    @JvmStatic
    fun readImageSize(path: String): Size {
        // This is a bounds-only decode: BitmapFactory fills outWidth and outHeight without
        // allocating pixels, and if the file cannot be decoded both stay at -1 and that pair is
        // returned.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(path, options)

        val physicalW = options.outWidth
        val physicalH = options.outHeight

        // Normal is the default, so a missing tag or an unreadable EXIF block leaves the stored
        // dimensions unswapped.
        var orientation = ExifInterface.ORIENTATION_NORMAL

        try {
            val exif = ExifInterface(path)
            orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Only the 90 and 270 degree rotations swap the axes; for example, a 4000x3000 stored
        // image tagged ROTATE_90 is reported as 3000x4000.
        return if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            Size(physicalH, physicalW)
        } else {
            Size(physicalW, physicalH)
        }
    }

    @JvmStatic
    fun saveBitmapToFile(context: Context, file: File, bitmap: Bitmap): File {
        // The incoming file is read only for its first three bytes; the bitmap is written to a
        // separate file under filesDir, and that new File is what gets returned.
        val signatureExtensions = ImageFormatDetector.signatures
        var fileInputStream: FileInputStream? = null
        var suffix: String? = null
        try {
            // Detect the image type from the first three bytes of the file
            fileInputStream = FileInputStream(file.path)
            val bytes = ByteArray(3)
            fileInputStream.read(bytes, 0, 3)
            // The detector's text form of the three bytes, uppercased with a fixed locale, is the
            // key into the signature table; an unknown key yields null, which is then treated like
            // a read failure.
            val detect = ImageFormatDetector.toHex(bytes)
            suffix = signatureExtensions[detect.uppercase(Locale.ENGLISH)]
        } catch (e: IOException) {
            e.printStackTrace()
            suffix = ""
        } finally {
            try {
                fileInputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val safeSuffix = suffix ?: ""
        val DEFAULT_STORAGE_FILENAME = "def_wallpaper"
        // If no extension was found, or the extension text already occurs inside the base name,
        // the bare name is used; otherwise a dot and the extension are appended.
        val fileName = if (DEFAULT_STORAGE_FILENAME.contains(safeSuffix)) {
            DEFAULT_STORAGE_FILENAME
        } else {
            "$DEFAULT_STORAGE_FILENAME.$safeSuffix"
        }
        // Only an exact "png" suffix selects PNG; every other suffix, including none, is encoded
        // as JPEG at quality 100.
        val compressFormat = if ("png".equals(safeSuffix)) {
            Bitmap.CompressFormat.PNG
        } else {
            Bitmap.CompressFormat.JPEG
        }
        val file = File(context.filesDir, fileName)
        // The name is fixed per suffix, so a later save with the same suffix overwrites the
        // earlier file; use closes the stream even if compress throws.
        FileOutputStream(file).use { bitmap.compress(compressFormat, 100, it) }
        return file
    }

    /**
     * Returns true once a chooser has been started and false if building or starting it throws;
     * the URI is obtained outside the try, so a path the provider does not expose throws to the
     * caller instead of returning false.
     */
    fun shareImage(context: Context, file: File): Boolean {
        val authority = "com.welrovan.themes.wallpapers.ai.icons.provider"
        val uriForFile = FileProvider.getUriForFile(context.applicationContext, authority, file)
        return try {
            val intent = Intent(Intent.ACTION_ATTACH_DATA)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.setDataAndType(uriForFile, "image/*")
            intent.putExtra("mimeType", "image/*")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // From an Activity the chooser starts for a result with request code 123; from any
            // other context the chooser intent needs FLAG_ACTIVITY_NEW_TASK, since there is no
            // activity task to join.
            if (context is Activity) {
                (context as Activity).startActivityForResult(
                    Intent.createChooser(intent, "Set as:"),
                    123
                )
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(Intent.createChooser(intent, "Set as:").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            true

        } catch (e: Exception) {
            false
        }
    }

}
