/*
 * Holds a fixed table from hex strings of leading file bytes to image extensions, and converts a
 * byte array into a hex string.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.wallpaper

object ImageFormatDetector {
    // Leading file bytes in hex mapped to the image extension.
    val signatures = mapOf(
        "FFD8FF" to "jpg",
        "89504E" to "png",
        "474946" to "gif",
        "524946" to "webp",
        "000001" to "ico",
        "424D36" to "bmp",
        "00000A" to "tga",
        "49492A" to "tif"
    )

    fun toHex(bytes: ByteArray): String {
        if (bytes.isEmpty()) return ""
        val sb = StringBuilder()
        for (b in bytes) {
            // Masking with 0xFF keeps negative bytes at two digits, so the byte -1 becomes "ff".
            sb.append(String.format("%02x", b.toInt() and 0xFF))
        }
        return sb.toString()
    }
}
