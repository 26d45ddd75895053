/*
 * Applies an image file as the system wallpaper and center-crops an image to the screen's aspect
 * ratio, with all work on Dispatchers.IO. Both setters return success as a Boolean and turn any
 * exception into false. transformationTargetWallpaperFiles returns the source file unchanged when
 * the ratios already match or when any step fails. Otherwise it returns the file that
 * WallpaperUtils.saveBitmapToFile produces for the cropped bitmap.
 */
package com.welrovan.themes.wallpapers.ai.icons.common.wallpaper

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils

import java.io.File
import java.io.FileInputStream

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun setWallpaperByWallpaperManager(context: Context, file: File): Boolean =
    withContext(Dispatchers.IO) {
        try {
            FileInputStream(file).use {
                WallpaperManager.getInstance(context.applicationContext).setStream(it)
            }
            true
        } catch (e: Exception) {
            false
        }
    }

/**
 * A null crop hint uses the whole image, true allows backup, and which selects the system and/or
 * lock wallpaper using WallpaperManager's flags.
 */
suspend fun setWallpaperByWallpaperManager(context: Context, file: File, which: Int): Boolean =
    withContext(Dispatchers.IO) {
        try {
            FileInputStream(file).use { stream ->
                WallpaperManager.getInstance(context.applicationContext).setStream(
                    stream, null, true, which
                )
            }
            true
        } catch (e: Exception) {
            false
        }
    }

suspend fun transformationTargetWallpaperFiles(context: Context, srcFile: File): File =
    withContext(Dispatchers.IO) {
        try {
            val imgPath = srcFile.absolutePath
            val localSize = WallpaperUtils.readImageSize(imgPath)
            val localRatio = localSize.width.toFloat() / localSize.height

            // SystemUtils.density is used here as a cached screen width/height ratio and is filled
            // on first use while it is still 0f.
            if (SystemUtils.density == 0f) {
                SystemUtils.density = SystemUtils.screenWidth.toFloat() / SystemUtils.screenHeight
            }
            val targetRatio = SystemUtils.density

            // 计算拉伸比例
            val scale = targetRatio / localRatio

            // 拉伸比例在目标范围内时直接使用原图，否则进行图片裁剪
            if (abs(1 - scale) < 0.01) {
                return@withContext srcFile
            }
            // 计算剪裁区域的宽高
            val width: Int
            val height: Int
            // Continuing the example, 0.5625 > 0.45, so the height stays 1920 and the width
            // becomes 864; x = (1080 - 864) / 2 = 108 and y = 0, which gives a centred crop.
            if (localRatio > targetRatio) {
                // 当原图宽高比大于目标宽高比时，我们需要减小宽度，保持高度不变
                height = localSize.height
                width = (height * targetRatio).toInt()
            } else {
                // 当原图宽高比小于目标宽高比时，我们需要减小高度，保持宽度不变
                width = localSize.width
                height = (width / targetRatio).toInt()
            }
            // 计算剪裁区域的左上角坐标
            val x = (localSize.width - width) / 2
            val y = (localSize.height - height) / 2

            // 裁剪图片
            val srcBitmap = BitmapFactory.decodeFile(imgPath)
            val bitmapUpdated = Bitmap.createBitmap(srcBitmap, x, y, width, height)

            // 保存裁剪后的图片
            WallpaperUtils.saveBitmapToFile(context, srcFile, bitmapUpdated)
        } catch (e: Exception) {
            e.printStackTrace()
            srcFile
        }
    }
