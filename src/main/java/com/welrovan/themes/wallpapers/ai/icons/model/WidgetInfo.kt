/*
 * Holds one widget's settings (images, text style, layout choice, grid position on a home screen,
 * lock state) and passes them between Android components as a Parcelable, with Gson reading the
 * rotation flag from the JSON key is_rotate. writeToParcel and CREATOR.createFromParcel must list
 * the fields in the same order, so any field added to one must be added to the other at the same
 * place. getCategory turns the numeric type into a category name. getViewType combines that name
 * with widgetLayout into a view-type constant, and it rewrites type and widgetLayout when the pair
 * is not recognised. Equality and hashing use only id.
 */
package com.welrovan.themes.wallpapers.ai.icons.model

import android.os.Parcel
import android.os.Parcelable

import com.welrovan.themes.wallpapers.ai.icons.common.model.Lock

import com.google.gson.annotations.SerializedName

/**
 * Although this is a data class, equals and hashCode are replaced below, so two instances with
 * different settings but the same id are equal. copy and toString still use every constructor
 * property. The -1 defaults of screenId, cellX and cellY are the "not placed" values that
 * isThemeWidget checks for.
 */
data class WidgetInfo(
    var id: String? = null,

    var img: String? = null,

    var type: Int = 1,

    var textColor: String? = null,

    var font: String? = null,

    var widgetLayout: Int = 0,

    var vip: Int = 0,

    var dailyQuote: String? = null,

    var name: String? = null,

    var photos: Pair<ArrayList<String>, Int>? = Pair(ArrayList(), 0),

    var photoRandom: Boolean = false,

    var photoPreview: String? = null,

    var widgetId: Int = 0,

    var imgS: String? = null,

    var imgM: String? = null,

    var imgL: String? = null,

    // chọn khung
    var photoFrame: PhotoFrame? = null,

    // chọn vị trí text
    var textGravity: Int = 8388659,

    var text: String? = null,

    // chỉnh kích thước text
    var textSize: Float = 20f,

    var timeUnit: Int = 12,

    var icBattery: String? = null,

    var bg: ArrayList<String>? = null,

    var bgS: String? = null,

    var bgM: String? = null,

    var bgL: String? = null,

    var bgSec: String? = null,

    var layoutSec: Int = 1,

    var dailyPrayer: String? = null,

    var backgroundL: ArrayList<String>? = null,

    var backgroundM: ArrayList<String>? = null,

    var backgroundS: ArrayList<String>? = null,

    var progressL: ArrayList<String>? = null,

    var progressM: ArrayList<String>? = null,

    var progressS: ArrayList<String>? = null,

    @field:SerializedName("is_rotate")
    var isRotate: String? = null,

    var status: ArrayList<String>? = null,

    var ring: ArrayList<String>? = null,

    var key: String? = null,

    var screenId: Int = -1,

    var cellX: Int = -1,

    var cellY: Int = -1,

    var widgetSize: Int = 0,

    val lock: Lock? = null,
) : Parcelable {
    // View-type constants are grouped in numeric blocks per kind: clocks 1–7, digital clocks
    // 50–56, calendars 100–103, quotes 150–152, equipment panels 200–204, photo 301, weather
    // 350–354, prayer 400 and batteries 450–453. Because CLOCK_TYPE_n equals n, a bare layout
    // number from 1 to 7 is already a clock view type.
    companion object {
        const val WIDGETS_LIBRARY = "widgets_library"
        const val WIDGETS_UNLOCK = "widgets_unlock"

        const val CLOCK_TYPE_1 = 1

        const val DIGITALCLOCK_TYPE_1 = 50
        const val DIGITALCLOCK_TYPE_2 = 51
        const val DIGITALCLOCK_TYPE_3 = 52
        const val DIGITALCLOCK_TYPE_4 = 53
        const val DIGITALCLOCK_TYPE_5 = 54
        const val DIGITALCLOCK_TYPE_6 = 55
        const val DIGITALCLOCK_TYPE_7 = 56

        const val CALENDAR_TYPE_1 = 100
        const val CALENDAR_TYPE_2 = 101
        const val CALENDAR_TYPE_3 = 102
        const val CALENDAR_TYPE_4 = 103

        const val DAILY_QUOTE_TYPE_1 = 150
        const val DAILY_QUOTE_TYPE_2 = 151
        const val DAILY_QUOTE_TYPE_3 = 152
        const val EQUIPMENT_PANEL_TYPE_1 = 200
        const val EQUIPMENT_PANEL_TYPE_2 = 201
        const val EQUIPMENT_PANEL_TYPE_3 = 202
        const val EQUIPMENT_PANEL_TYPE_4 = 203
        const val EQUIPMENT_PANEL_TYPE_5 = 204
        const val PHOTO_TYPE_1 = 301
        const val DAILYPRAYER_TYPE_1 = 400
        const val WEATHER_TYPE_1 = 350
        const val WEATHER_TYPE_2 = 351
        const val WEATHER_TYPE_3 = 352
        const val WEATHER_TYPE_4 = 353
        const val WEATHER_TYPE_5 = 354

        const val CLOCK_TYPE_2 = 2
        const val CLOCK_TYPE_3 = 3
        const val CLOCK_TYPE_4 = 4
        const val CLOCK_TYPE_5 = 5
        const val CLOCK_TYPE_6 = 6
        const val CLOCK_TYPE_7 = 7

        const val BATTERY_TYPE_1 = 450
        const val BATTERY_TYPE_2 = 451
        const val BATTERY_TYPE_4 = 453

        @JvmField
        val CREATOR = object : Parcelable.Creator<WidgetInfo> {
            // Each read must match the write at the same position in writeToParcel. If one read is
            // out of place, every value after it is read from the wrong bytes. The photos value is
            // cast without a check, so a wrong type only fails when the pair is used.
            override fun createFromParcel(parcel: Parcel): WidgetInfo {
                return WidgetInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readSerializable() as Pair<ArrayList<String>, Int>?,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else PhotoFrame.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else Lock.CREATOR.createFromParcel(parcel)
                )
            }

            // Returns an array of nulls for the framework to fill one element at a time.
            override fun newArray(size: Int): Array<WidgetInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Type 6 is the value getCategory maps to "weather", so only weather widgets report that they
    // need location.
    val needLocationPermission: Boolean
        get() = type == 6

    // Only id is compared, so two widgets whose ids are both null count as equal.
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (this === other) return true
        if (other !is WidgetInfo) return false
        return this.id == other.id
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null String gives 0, which matches equals treating all null ids
        // as the same.
        return id.hashCode()
    }

    // Only types 1, 3, 4, 5, 6, 9 and 15 have their own names. Every other type, including 2,
    // reads as "clock".
    fun getCategory() = when (type) {
        1 -> "clock"
        3 -> "digital_clock"
        4 -> "calendar"
        5 -> "daily_quote"
        6 -> "weather"
        9 -> "equipment_panel"
        15 -> "battery"
        else -> "clock"
    }


    override fun describeContents(): Int = 0

    // The order of the writes is the wire format that CREATOR reads back. Nullable objects are
    // written as a 0/1 presence flag, followed by their own fields only when the flag is 1.
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(id)
            writeString(img)
            writeInt(type)
            writeString(textColor)
            writeString(font)
            writeInt(widgetLayout)
            writeInt(vip)
            writeString(dailyQuote)
            writeString(name)
            // Kotlin's Pair and java.util.ArrayList are both Serializable, so the whole photos
            // pair goes through Java serialization inside the parcel.
            writeSerializable(photos)
            // Written as an int because the reader turns it back into a Boolean with != 0.
            writeInt(if (photoRandom) 1 else 0)
            writeString(photoPreview)
            writeInt(widgetId)
            writeString(imgS)
            writeString(imgM)
            writeString(imgL)
            if (photoFrame == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The safe call is needed because photoFrame is a var and cannot be smart-cast
                // after the null check.
                photoFrame?.writeToParcel(out, flags)
            }
            writeInt(textGravity)
            writeString(text)
            writeFloat(textSize)
            writeInt(timeUnit)
            writeString(icBattery)
            // A null list is written as a marker that createStringArrayList reads back as null, so
            // null and empty lists stay distinct.
            writeStringList(bg)
            writeString(bgS)
            writeString(bgM)
            writeString(bgL)
            writeString(bgSec)
            writeInt(layoutSec)
            writeString(dailyPrayer)
            writeStringList(backgroundL)
            writeStringList(backgroundM)
            writeStringList(backgroundS)
            writeStringList(progressL)
            writeStringList(progressM)
            writeStringList(progressS)
            writeString(isRotate)
            writeStringList(status)
            writeStringList(ring)
            writeString(key)
            writeInt(screenId)
            writeInt(cellX)
            writeInt(cellY)
            writeInt(widgetSize)
            if (lock == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Here lock is a val, so the null check above smart-casts it and no safe call is
                // needed.
                lock.writeToParcel(out, flags)
            }
        }
    }

    // An unknown layout turns the widget into a clock with a random clock layout
    fun getViewType(isPreview: Boolean = false): Int {
        // For example, type 4 with widgetLayout 2 gives "calendar" and returns CALENDAR_TYPE_2
        // (101). With type 6 and widgetLayout 9, type becomes 1, widgetLayout becomes a random
        // value from 1 to 6 (7 is never picked), and that number is returned as a clock view type.
        // After that fallback, later calls take the clock branch with the stored layout and always
        // return the same value.
        return when (getCategory()) {
            "clock" -> {
                // Layout numbers pass through unchanged, since each CLOCK_TYPE_n equals n.
                when (widgetLayout) {
                    1 -> CLOCK_TYPE_1
                    2 -> CLOCK_TYPE_2
                    3 -> CLOCK_TYPE_3
                    4 -> CLOCK_TYPE_4
                    5 -> CLOCK_TYPE_5
                    6 -> CLOCK_TYPE_6
                    7 -> CLOCK_TYPE_7
                    else -> {
                        this.type = 1
                        val randomClockLayout = (1..6).random()
                        this.widgetLayout = randomClockLayout
                        randomClockLayout
                    }
                }
            }

            "digital_clock" -> {
                // Maps layout n to 49 + n, for example layout 3 gives 52.
                when (widgetLayout) {
                    1 -> DIGITALCLOCK_TYPE_1
                    2 -> DIGITALCLOCK_TYPE_2
                    3 -> DIGITALCLOCK_TYPE_3
                    4 -> DIGITALCLOCK_TYPE_4
                    5 -> DIGITALCLOCK_TYPE_5
                    6 -> DIGITALCLOCK_TYPE_6
                    7 -> DIGITALCLOCK_TYPE_7
                    else -> {
                        // The value returned here is a small clock view type, not one from the 50s
                        // block. This matches type being reset to 1, so the next call takes the
                        // clock branch.
                        this.type = 1
                        val randomDigitalClockLayout = (1..6).random()
                        this.widgetLayout = randomDigitalClockLayout
                        randomDigitalClockLayout
                    }
                }
            }

            "daily_quote" -> {
                when (widgetLayout) {
                    1 -> DAILY_QUOTE_TYPE_1
                    2 -> DAILY_QUOTE_TYPE_2
                    3 -> DAILY_QUOTE_TYPE_3
                    else -> {
                        this.type = 1
                        val randomDailyQuoteLayout = (1..6).random()
                        this.widgetLayout = randomDailyQuoteLayout
                        randomDailyQuoteLayout
                    }
                }
            }

            "calendar" -> {
                when (widgetLayout) {
                    1 -> CALENDAR_TYPE_1
                    2 -> CALENDAR_TYPE_2
                    3 -> CALENDAR_TYPE_3
                    4 -> CALENDAR_TYPE_4
                    else -> {
                        this.type = 1
                        val randomCalendarLayout = (1..6).random()
                        this.widgetLayout = randomCalendarLayout
                        randomCalendarLayout
                    }
                }
            }

            "photo" -> {
                PHOTO_TYPE_1
            }

            "daily_prayer" -> {
                DAILYPRAYER_TYPE_1
            }

            "weather" -> {
                when (widgetLayout) {
                    1 -> WEATHER_TYPE_1
                    2 -> WEATHER_TYPE_2
                    3 -> WEATHER_TYPE_3
                    4 -> WEATHER_TYPE_4
                    5 -> WEATHER_TYPE_5
                    else -> {
                        this.type = 1
                        val randomWeatherLayout = (1..6).random()
                        this.widgetLayout = randomWeatherLayout
                        randomWeatherLayout
                    }
                }
            }

            "equipment_panel" -> {
                when (widgetLayout) {
                    1 -> EQUIPMENT_PANEL_TYPE_1
                    2 -> EQUIPMENT_PANEL_TYPE_2
                    3 -> EQUIPMENT_PANEL_TYPE_3
                    4 -> EQUIPMENT_PANEL_TYPE_4
                    5 -> EQUIPMENT_PANEL_TYPE_5
                    else -> {
                        this.type = 1
                        val randomEquipmentLayout = (1..6).random()
                        this.widgetLayout = randomEquipmentLayout
                        randomEquipmentLayout
                    }
                }
            }

            "battery" -> {
                // Only layouts 1 and 4 are recognised, giving 450 and 453. Layout 2 falls through
                // to the clock fallback.
                when (widgetLayout) {
                    1 -> BATTERY_TYPE_1
                    4 -> BATTERY_TYPE_4
                    else -> {
                        this.type = 1
                        val randomEquipmentLayout = (1..6).random()
                        this.widgetLayout = randomEquipmentLayout
                        randomEquipmentLayout
                    }
                }
            }

            else -> {
                this.type = 1
                val randomClockLayout = (1..6).random()
                this.widgetLayout = randomClockLayout
                randomClockLayout
            }
        }
    }

    fun isPhoto(): Boolean {
        return "photo" == getCategory()
    }

    // All three grid coordinates must differ from -1. For example, screenId 0, cellX 2 and cellY
    // -1 returns false.
    fun isThemeWidget(): Boolean {
        return screenId != -1 && cellX != -1 && cellY != -1
    }

    fun isWeather(): Boolean {
        return "weather" == getCategory()
    }

    // Rotation is on when the flag is "1" or not set at all
    fun isRotate(): Boolean {
        // The match is exact, so "true" or "0" gives false, while an empty string gives true in
        // the same way as null.
        return "1" == isRotate || isRotate.isNullOrEmpty()
    }

}
