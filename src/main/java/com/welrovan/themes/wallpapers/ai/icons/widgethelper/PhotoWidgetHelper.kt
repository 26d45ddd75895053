/*
 * Fills in a photo widget. It picks the layout, styles an optional text overlay, and loads the
 * background photo and an optional frame image in parallel with Glide. When a remote flag is on
 * and the widget has neither text nor a frame, it also shows captions taken from the photo's EXIF
 * data: the area name on top and the date below. EXIF results are cached per photo URL in a shared
 * map; scheduleUpdate clears the entries for the widget's photos so they are read again.
 * drawBgView hides both captions whenever a frame is drawn, and onPhotoChanged hides them again on
 * every call that fails its own conditions.
 */
package com.welrovan.themes.wallpapers.ai.icons.widgethelper

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.location.Geocoder
import android.media.ExifInterface
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import com.bumptech.glide.Glide
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RoundedCornerTransform
import com.welrovan.themes.wallpapers.ai.icons.manager.WidgetManager
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetInfo
import com.welrovan.themes.wallpapers.ai.icons.model.WidgetSize
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import extensions.toGlideModel

class PhotoWidgetHelper : BaseWidgetHelper() {

    companion object {
        /**
         * Cache keyed by photo URL, holding (EXIF date string, area name); either side may be
         * null. ConcurrentHashMap allows reads and writes from different threads without outside
         * locking.
         */
        @get:JvmName("photoInfoMapLazy") private val photoInfoMap by lazy { ConcurrentHashMap<String, Pair<String?, String?>>() }

        // 经纬度度分秒转换
        fun toCoordinate(coordinate: String, ref: String?): Float {
            // Parses an EXIF rational triple "deg/den,min/den,sec/den" into decimal degrees. For
            // example, "40/1,26/1,4620/100" with ref "N" gives 40 + 26/60 + 46.2/3600 ≈ 40.4462,
            // and ref "S" or "W" negates it. Any parse error, such as fewer than three parts or no
            // "/", returns 0f.
            return try {
                val splitCoordinates = coordinate.split(",".toRegex()).toTypedArray()
                val degrees: Double = splitCoordinates[0].split("/".toRegex()).toTypedArray()[0].trim { it <= ' ' }.toDouble() / splitCoordinates[0].split("/".toRegex()).toTypedArray()[1].trim { it <= ' ' }.toDouble()
                val minutes: Double = splitCoordinates[1].split("/".toRegex()).toTypedArray()[0].trim { it <= ' ' }.toDouble() / splitCoordinates[1].split("/".toRegex()).toTypedArray()[1]
                    .trim { it <= ' ' }.toDouble()
                val seconds: Double = splitCoordinates[2].split("/".toRegex()).toTypedArray()[0].trim { it <= ' ' }.toDouble() / splitCoordinates[2].split("/".toRegex()).toTypedArray()[1]
                    .trim { it <= ' ' }.toDouble()
                val value = degrees + minutes / 60 + seconds / 3600
                if ("S" == ref || "W" == ref) {
                    (-value).toFloat()
                } else {
                    value.toFloat()
                }
            } catch (e: Exception) {
                0f
            }
        }

        // 根据经纬度获取所在地名称
        fun getAreaName(latitude: Double, longitude: Double): String? {
            // Returns the first Geocoder match's adminArea, resolved with the default locale. It
            // gives null when there is no match or when the lookup throws, for example with no
            // geocoding backend or network. The call blocks the calling thread.
            var result: String? = null
            try {
                val geocoder = Geocoder(LauncherApplication.context, Locale.getDefault())
                val addressList = geocoder.getFromLocation(latitude, longitude, 1)
                if (addressList != null && addressList.size > 0) {
                    val address = addressList[0]
                    result = address.adminArea
                }
            } catch (e: Exception) {
            }
            return result
        }

        /**
         * Accessor so instance methods and scheduleUpdate all work on the same companion-level
         * map.
         */
        fun getPhotoInfoMap(): ConcurrentHashMap<String, Pair<String?, String?>> {
            return photoInfoMap
        }
    }


    /**
     * Returns the same photo layout for every widget and size.
     */
    override fun getAsyncLayoutId(info: WidgetInfo, widgetSize: WidgetSize): Int {
        return R.layout.widget_layout_photo
    }

    override fun createRemoteViews(context: Context, info: WidgetInfo, widgetSize: WidgetSize): RemoteViews {
        // The when has only an else branch, so every size uses the async photo layout.
        return RemoteViews(context!!.packageName, when(widgetSize) {
            else -> {
                R.layout.widget_layout_photo_async
            }
        })
    }

    /**
     * No preparation is needed here, since all drawing happens in drawBgView and onPhotoChanged on
     * rootView.
     */
    override suspend fun prepareLayout(context: Context, views: RemoteViews, info: WidgetInfo, id: Int, widgetSize: WidgetSize, rootView: View?, appWidgetManager: AppWidgetManager) {
        return
    }

    override suspend fun drawBgView(rv: RemoteViews, info: WidgetInfo, widgetSize: WidgetSize, context: Context, id: Int, url: String, rootView: View?, appWidgetManager: AppWidgetManager, photoUrl: String?): Any? {
        val photoFrame = info.photoFrame
        // Empty or null text hides the full-text overlay.
        val hasText = !info.text.isNullOrEmpty()


        val textView = rootView?.findViewById<TextView>(R.id.tvFullText)
        textView?.apply {
            if (hasText) {
                text = info.text
                try {
                    // A null or unparsable colour string throws, so the text falls back to white.
                    setTextColor(Color.parseColor(info.textColor))
                } catch (e: Exception) {
                    setTextColor(Color.parseColor("#ffffff"))
                }
                gravity = info.textGravity
                val widgetManager = WidgetManager
                // Font size is scaled from a 360-wide baseline, e.g. textSize 20 on a 1080-wide
                // screen gives 60px. The line count is then chosen against
                // SystemUtils.widthPercent thresholds. LARGE always gets 10 lines. MEDIUM gets 4
                // below the 26 threshold, otherwise 3. SMALL gets 3 at or above 28, then 4, 5 or 6
                // at the 22, 18 and 16 steps, and 10 below 16.
                val textSize = info.textSize * (SystemUtils.screenWidth / 360f)
                setLines(when(widgetSize) {
                    WidgetSize.MEDIUM -> if (textSize < SystemUtils.widthPercent(26)) 4 else 3
                    WidgetSize.LARGE -> 10
                    else -> if (textSize < SystemUtils.widthPercent(28)) {
                        when {
                            textSize >= SystemUtils.widthPercent(22) -> 4
                            textSize >= SystemUtils.widthPercent(18) -> 5
                            textSize >= SystemUtils.widthPercent(16) -> 6
                            else -> 10
                        }
                    } else 3
                })
                setTextSize(TypedValue.COMPLEX_UNIT_PX, info.textSize * (SystemUtils.screenWidth / 360f))
                try {
                    // If the cached font cannot be obtained or applied, the current typeface is
                    // kept.
                    val cachedFont = widgetManager.getCachedFont(info.font)
                    setTypeface(cachedFont, Typeface.NORMAL)
                } catch (e: Exception) {
                }
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }


        // Without a frame, the frame image is cleared and the background scale is reset to 1, so a
        // frame from an earlier render does not linger. The base implementation then loads the
        // background.
        if (photoFrame == null) {
            val bgView = rootView?.findViewById<ImageView>(R.id.imgBackground)
            val frameView = rootView?.findViewById<ImageView>(R.id.imgLogo)

            try {
                frameView?.setImageBitmap(null)
            } catch (throwable: Exception) {
            }

            bgView?.scaleX = 1f
            bgView?.scaleY = 1f

            return super.drawBgViewImpl(widgetSize, context, url)
        }

        // Pixel width and height for this widget size, used as the Glide target size for both
        // images.
        val size = WidgetManager.getSizePixels(widgetSize)

        val frameView = rootView?.findViewById<ImageView>(R.id.imgLogo)
        val bgView = rootView?.findViewById<ImageView>(R.id.imgBackground)

        var scaleX = photoFrame.scale
        var scaleY = photoFrame.scale

        // MEDIUM widgets shrink the background only half as much. A frame scale of 0.8 becomes 1 -
        // 0.2/2 = 0.9.
        scaleX = if (widgetSize == WidgetSize.MEDIUM) {
            1 - (1 - scaleX) / 2f
        } else {
            scaleX
        }

        scaleY = if (widgetSize == WidgetSize.MEDIUM) {
            1 - (1 - scaleY) / 2f
        } else {
            scaleY
        }

        // Both axes are capped at 1, so a scale of 1.2 leaves the background at full size and it
        // never grows past the frame.
        val scale = Pair(if (scaleX > 1f) 1f else scaleX, if (scaleY > 1f) 1f else scaleY)

        bgView?.scaleX = scale.first
        bgView?.scaleY = scale.second

        // Picks the frame image for the size. The when covers SMALL, MEDIUM and LARGE without an
        // else.
        val photoFrameUrl = when (widgetSize) {
            WidgetSize.SMALL -> {
                photoFrame.imgS
            }
            WidgetSize.MEDIUM -> {
                photoFrame.imgM
            }
            WidgetSize.LARGE -> {
                photoFrame.imgL
            }
        }
        // Captions are hidden while a frame is shown, matching the no-frame requirement in
        // onPhotoChanged.
        rootView?.findViewById<TextView>(R.id.tvTitleTop)?.visibility = View.GONE
        rootView?.findViewById<TextView>(R.id.tvTitleBottom)?.visibility = View.GONE


        // Runs the background and frame loads as two concurrent IO jobs and waits for both. Any
        // exception outside the jobs is logged and null is returned.
        return withContext(Dispatchers.IO) {
            try {
                // widget 背景
                val bgJob = async(Dispatchers.IO) {
                    try {
                        // submit(...).get() blocks this IO thread until Glide decodes the image,
                        // centre-cropped and given 15dp rounded corners. If it throws, the empty
                        // catch makes the lambda's result Unit instead of a Bitmap.
                        return@async Glide.with(context!!)
                                .asBitmap()
                                .load(url.toGlideModel())
                                .centerCrop()
                                .transform(RoundedCornerTransform(SystemUtils.dpToPxFloat(15)))
                                .submit(size.first,size.second)
                                .get()
                    } catch (ex: Exception) {
                    }

                }
                // widget 背景 边框
                val frameJob: Deferred<Any?> = async(Dispatchers.IO) {
                    try {
                        return@async Glide.with(context!!)
                                .asBitmap()
                                .load(photoFrameUrl.toGlideModel())
                                .centerCrop()
                                .transform(RoundedCornerTransform(SystemUtils.dpToPxFloat(15), false))
                                .submit(size.first,size.second)
                                .get()
                    } catch (ex: Exception) {
                    }
                }
                // The background result is returned as-is to the caller: a Bitmap, or Unit when
                // its load failed.
                val bgFile = bgJob.await()
                val frameFile = frameJob.await()
                // The frame is applied only if it decoded to a live Bitmap. The view is touched on
                // the Main dispatcher.
                if (frameFile is Bitmap && !frameFile.isRecycled) {
                    withContext(Dispatchers.Main) {
                        frameView?.setImageBitmap(frameFile)
                    }
                }
                return@withContext bgFile
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
        }
    }

    /**
     * Evicts the cached EXIF captions for every URL in the widget's photo list, so the next
     * onPhotoChanged reads the files again.
     */
    override fun scheduleUpdate(context: Context, id: Int, widgetSize: WidgetSize, info: WidgetInfo?) {
        info?.photos?.first?.let {
            for (url in it) {
                PhotoWidgetHelper.getPhotoInfoMap().remove(url)
            }
        }
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun onPhotoChanged(context: Context, info: WidgetInfo, rootView: View?, imageUrl: String?, id: Int, widgetSize: WidgetSize, remoteViews: RemoteViews) {
        var photoUrl = imageUrl
        val tvTitleTop = rootView?.findViewById<TextView>(R.id.tvTitleTop)
        val tvTitleBottom = rootView?.findViewById<TextView>(R.id.tvTitleBottom)
        val isContentEmpty = info.text.isNullOrEmpty()
        val isFrameEmpty = info.photoFrame == null

        // Captions appear only when remote config "photo_local_show" is "1" and the widget has no
        // text and no frame. Otherwise both are hidden in the else branch.
        if ("1" == RemoteConfigRepository.getString2(
                "photo_local_show",
                "0"
            ) && isContentEmpty
            && isFrameEmpty
        ) {
            if (photoUrl.isNullOrEmpty()) {
                // With no URL passed in, the photo at list position id is used; an empty list
                // leaves it null.
                photoUrl = info.photos?.first?.let {
                    if (it.isNotEmpty())
                        return@let it[id]
                    return@let null
                }
            }

            // Caption sizes grow with the widget, e.g. SMALL uses widthPercent 20 for the top line
            // and 12 for the bottom.
            when (widgetSize) {
                WidgetSize.SMALL -> {
                    tvTitleTop?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(20))
                    tvTitleBottom?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(12))
                }
                WidgetSize.MEDIUM -> {
                    tvTitleTop?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(25))
                    tvTitleBottom?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(15))
                }
                WidgetSize.LARGE -> {
                    tvTitleTop?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(30))
                    tvTitleBottom?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtils.widthPercent(18))
                }
            }
            // Only URLs containing "photo" are treated as local files whose EXIF can be read; any
            // other URL hides both captions.
            if (photoUrl.isNullOrEmpty() || !photoUrl.contains("photo")) {
                tvTitleTop?.visibility = View.GONE
                tvTitleBottom?.visibility = View.GONE
            } else {
                // On a cache miss, the date and GPS tags are read from the file. The place name is
                // looked up only when all four GPS tags exist.
                var infoPair = PhotoWidgetHelper.getPhotoInfoMap()[photoUrl]
                if (infoPair == null) {
                    try {
                        val exif = ExifInterface(photoUrl)
                        val dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME)
                        val latitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE)
                        val longitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)
                        val latitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF)
                        val longitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF)
                        val addressStr = if (latitude != null && latitudeRef != null && longitude != null && longitudeRef != null) {
                            PhotoWidgetHelper.getAreaName(
                                PhotoWidgetHelper.toCoordinate(latitude, latitudeRef).toDouble(), PhotoWidgetHelper.toCoordinate(longitude, longitudeRef).toDouble())
                        } else {
                            null
                        }
                        // The pair is cached even when both sides are null, so a photo without
                        // EXIF is not read again until scheduleUpdate evicts it. If reading
                        // throws, nothing is cached and infoPair stays null, which hides both
                        // captions.
                        infoPair = Pair(dateTime, addressStr)
                        try {
                            PhotoWidgetHelper.getPhotoInfoMap()[photoUrl] = infoPair
                        } catch (e: Exception) {
                        }
                    } catch (e: Exception) {
                    }
                }
                try {
                    val address = infoPair?.second
                    if (address.isNullOrEmpty()) {
                        tvTitleTop?.visibility = View.GONE
                    } else {
                        tvTitleTop?.text = address
                        tvTitleTop?.visibility = View.VISIBLE
                    }

                    val dateTimeStr = infoPair?.first
                    if (dateTimeStr.isNullOrEmpty()) {
                        tvTitleBottom?.visibility = View.GONE
                    } else {
                        // The parse pattern follows the device's 24-hour setting. For example,
                        // "2021:07:15 14:30:00" is reformatted to "15/07/2021" for the bottom
                        // caption.
                        val dateTimeFormat = if (DateFormat.is24HourFormat(context)) {
                            "yyyy:MM:dd HH:mm:ss"
                        } else {
                            "yyyy:MM:dd hh:mm:ss"
                        }
                        val inputDateFormat = SimpleDateFormat(dateTimeFormat)
                        val date = inputDateFormat.parse(dateTimeStr)
                        val outputDateFormat = SimpleDateFormat("dd/MM/yyyy")
                        val dateStrFormat3: String = outputDateFormat.format(date)
                        tvTitleBottom?.text = dateStrFormat3
                        tvTitleBottom?.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            tvTitleTop?.visibility = View.GONE
            tvTitleBottom?.visibility = View.GONE
        }
    }
}
